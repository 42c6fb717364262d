/*
 * Runs the offline-map and custom WMS layer features end to end, driving real activities through
 * Robolectric and checking the test server's request log and the local database. The first four
 * tests share one path: the package list is opened from MapLayerActivity, Add leads to a county
 * pick or a drawn area, DownloadMapTileActivity fetches tiles, and the list shows the stored
 * record. Tile providers are then read out of the map's overlays by reflection and asked for tiles
 * after serverDown(), so any tile returned must come from local storage. The last test adds, draws
 * and deletes a WMS layer looked up by uuid.
 */
package com.example.cugxy.vegetationresearch2.activity.maplayer.mapdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Tile;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.TileProvider;
import com.example.cugxy.vegetationresearch2.AppTest;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.activity.maplayer.MapLayerActivity;
import com.example.cugxy.vegetationresearch2.activity.maplayer.MapLayerActivity2;
import com.example.cugxy.vegetationresearch2.logic.entity.WMSLayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.lib.common.data.db.WmsLayerManager;
import app.data.db.DataBaseUtil;
import app.data.db.WmsTileProvider;

/** Offline tile packages, WMS layers by uuid. */
public class OfflineMapTest extends AppTest {

    /**
     * Downloads the 東城区 package at zoom 8..10, checks the list row, then shows that the map
     * overlay serves its tiles offline only until the package is deleted.
     */
    @Test
    public void countyPackageIsDownloadedListedAndServedOfflineThenDeleted() throws Exception {
        MainActivity2 main = openMain(newAccount("pw"), "pw");
        click(main, R.id.btn_map_layer);
        MapLayerActivity layers = follow(main);
        // AMap's own offline-map screen comes up with its views (its art is in the app's assets)
        click(layers, R.id.tv_download_gaode);
        Activity amap = follow(layers);
        ArrayList<View> shown = new ArrayList<>();
        amap.getWindow().getDecorView().findViewsWithText(shown, "离线地图", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(shown.isEmpty());
        // Switches the 1:100万 layer on before opening its package list, so the main map later has
        // a vegeOverlay100 overlay to test.
        layers.findViewById(R.id.sb_1_100).performClick();
        click(layers, R.id.tv_download_1_100);
        OfflineMapListActivity list = follow(layers);
        // Counted after the list opens and before the county is picked, so the difference below
        // counts only the download's own requests.
        long before = wmsRequests("vege");
        DownloadMapTileActivity tile = pickCounty(list);
        assertEquals("北京市-北京市-东城区", text(tile, R.id.edit_name));
        download(list, tile, 10);
        assertEquals(6, wmsRequests("vege") - before); // zoom 8..10: 2 tiles each
        ListView lv = list.findViewById(R.id.map_record_list_view);
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("北京市-北京市-东城区", ((TextView) row.findViewById(R.id.txt_map_name)).getText().toString());
        assertEquals("6个瓦片", ((TextView) row.findViewById(R.id.text_level)).getText().toString());
        assertEquals("300.00KB", ((TextView) row.findViewById(R.id.text_size)).getText().toString());

        // back on the map: the switched-on layer's overlay serves the package with the server gone
        list.finish();
        click(layers, R.id.btn_back);
        // MainActivity2 goes through pause and resume, as on coming back from the layer screen,
        // before its overlay field is read.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        TileProvider map = provider((TileOverlay) field(main, "vegeOverlay100"));
        serverDown();
        // The two columns differ by one at the same row and zoom: the first lies in the package
        // and comes back from storage, the second does not and cannot be fetched with the server
        // down.
        assertTrue(served(map, 843, 387, 10));
        assertFalse(served(map, 844, 387, 10));

        // Deleting the only package empties the list and takes its stored tiles with it, so the
        // same tile that was served just above now fails.
        deletePackage(list, 0);
        assertEquals(0, lv.getAdapter().getCount());
        assertFalse(served(map, 843, 387, 10));
    }

    /**
     * Two identical level-8 packages share their tiles; the test shows a shared tile stays served
     * after one package is deleted and goes only when the last one using it is deleted.
     */
    @Test
    public void tileSharedByTwoPackagesOutlivesTheFirstDelete() {
        OfflineMapListActivity list = offlineList();
        download(list, pickCounty(list), 8);
        download(list, pickCounty(list), 8);
        // Built with the same layer name under which the 1:50万 downloads are recorded, so it reads
        // the same stored tiles as the app's overlay would.
        TileProvider map = new WmsTileProvider(app(), "vegeNew50", "http://203.0.113.10:9003/geoserver/vegenew/wms?",
                "vegenew:vege21", null, null, null, null, "vegeNew50"); // as MainActivity2.addVege50Overlay
        serverDown();
        deletePackage(list, 0);
        assertTrue(served(map, 210, 96, 8));
        deletePackage(list, 0);
        assertFalse(served(map, 210, 96, 8));
    }

    /**
     * A drawn area needs at least three map taps before Next starts the tile screen.
     */
    @Test
    public void drawnAreaNeedsThreePoints() throws Exception {
        OfflineMapListActivity list = offlineList();
        click(list, R.id.btn_add);
        menuItem(1); // 自定义区域
        DownloadMapActivity draw = follow(list);
        AMap.OnMapClickListener tap = (AMap.OnMapClickListener) field(draw, "clickListener");
        // Taps are fed straight to the activity's map-click listener read by reflection, since the
        // map view is not touched in the test.
        tap.onMapClick(new LatLng(30.50, 114.30));
        tap.onMapClick(new LatLng(30.55, 114.35));
        click(draw, R.id.btn_next);
        assertTrue(ShadowToast.showedToast("请至少选择三个点"));
        // With only two points Next shows the toast and starts nothing.
        assertNull(shadowOf(draw).getNextStartedActivity());
        tap.onMapClick(new LatLng(30.50, 114.35));
        click(draw, R.id.btn_next);
        assertEquals(DownloadMapTileActivity.class.getName(), shadowOf(draw).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Download is refused while the name is blank and still saves a record when every tile fails.
     */
    @Test
    public void downloadNeedsANameAndTheServer() {
        OfflineMapListActivity list = offlineList();
        DownloadMapTileActivity tile = pickCounty(list);
        setLevel(tile, 8);
        // A single space counts as no name: the toast appears and no DownloadDialog opens.
        type(tile, R.id.edit_name, " ");
        click(tile, R.id.btn_download);
        assertEquals("请填写名称", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof DownloadMapTileActivity.DownloadDialog);
        type(tile, R.id.edit_name, "样地");
        serverDown();
        click(tile, R.id.btn_download);
        TextView failed = ShadowDialog.getLatestDialog().findViewById(R.id.text_fail);
        // With the server down both level-8 tiles fail, so the dialog's fail counter reaches 2.
        waitUntil(() -> failed.getText().toString().equals("2"));
        assertEquals("下载出错", ShadowToast.getTextOfLatestToast());
        // The failed download still leaves a record named 样地 under the vegeNew50 layer.
        assertTrue(new DataBaseUtil(app()).getDownloadMaps("vegeNew50").stream().anyMatch(r -> r.name.equals("样地")));
    }

    /**
     * A layer looked up by uuid is stored with the name, URL and bounding box the server returned,
     * refused a second time without a new lookup, drawn from its own WMS, and deleted from its
     * row.
     */
    @Test
    public void wmsLayerAddedByUuidIsStoredDrawnAndDeleted() throws Exception {
        String id = newAccount("pw");
        MainActivity2 main = openMain(id, "pw");
        String uuid = server.addLayer(id, "user:plots", "114.2,30.4,114.5,30.7");
        MapLayerActivity2 screen = Robolectric.buildActivity(MapLayerActivity2.class, new Intent(main, MapLayerActivity2.class)).setup().get();

        // An unknown uuid ends in the failure toast and stores nothing.
        addLayer(screen, "no-such-layer");
        waitUntil(() -> "加载失败，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
        DialogFragment dialog = addLayer(screen, uuid);
        waitUntil(() -> "加载成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isAdded());
        WMSLayer row = WmsLayerManager.getInstance().getLayer(uuid);
        assertEquals("user:plots", row.getmName());
        // The URL is built from the server address and the workspace before the colon in
        // user:plots.
        assertEquals(server.url() + "/geoserver/user/wms?", row.getmUrl());
        assertEquals(Arrays.asList(114.2, 30.4, 114.5, 30.7), row.getmBbox());
        // The number of layer lookups so far, so the duplicate add below can be shown to make no
        // new request.
        long asked = server.requests().stream().filter("GET /map/layer"::equals).count();
        addLayer(screen, uuid);
        assertEquals("当前 uuid 对应图层已存在，请核对后重试！", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, server.requests().stream().filter("GET /map/layer"::equals).count());

        // the map draws it from the layer's own WMS
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        List<?> overlays = (List<?>) field(main, "wmsOverlays");
        // The newest overlay is taken as the added layer; serving a tile from it must have sent a
        // request to that layer's own WMS path.
        assertTrue(served(provider((TileOverlay) overlays.get(overlays.size() - 1)), 843, 387, 10));
        assertTrue(server.requests().contains("GET /geoserver/user/wms"));

        // back on the layer screen, delete its row
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        ListView lv = screen.findViewById(R.id.list_view);
        View item = null;
        // If no row shows the uuid, item stays null and the click below throws, failing the test.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) { // the row showing the uuid
            View v = lv.getAdapter().getView(i, null, lv);
            if (uuid.equals(((TextView) v.findViewById(R.id.text_name)).getText().toString())) item = v;
        }
        item.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogSure).performClick();
        assertNull(WmsLayerManager.getInstance().getLayer(uuid));
    }

    /** The 1:50万 vegetation layer's package list, as MapLayerActivity opens it. */
    private static OfflineMapListActivity offlineList() {
        // Built on its own without MainActivity2, since these tests only need the package list.
        MapLayerActivity layers = Robolectric.buildActivity(MapLayerActivity.class).setup().get();
        click(layers, R.id.tv_download_1_50);
        return follow(layers);
    }

    private static void menuItem(int index) {
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, index, index);
        idle();
    }

    /** Add → 按县市下载 → OK on the picker's preselected county (北京市-北京市-东城区). */
    private static DownloadMapTileActivity pickCounty(OfflineMapListActivity list) {
        click(list, R.id.btn_add);
        menuItem(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return follow(list);
    }

    /** The device has free space; the level bar is dragged to level. */
    private static void setLevel(DownloadMapTileActivity tile, int level) {
        // Gives external storage plenty of free blocks so a free-space check does not stop the
        // download.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        SeekBar bar = tile.findViewById(R.id.seekbar);
        bar.setProgress(level);
        // setProgress alone does not call onStopTrackingTouch, which only comes from a finger
        // release, so the listener is called by hand to apply the level.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** Zoom 8..level, download, OK on the finished dialog; the list gets the screen's result. */
    private static void download(OfflineMapListActivity list, DownloadMapTileActivity tile, int level) {
        setLevel(tile, level);
        click(tile, R.id.btn_download);
        // The screen sets RESULT_OK once the download ends, which is the signal that the finished
        // dialog is up.
        waitUntil(() -> shadowOf(tile).getResultCode() == Activity.RESULT_OK);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertTrue(tile.isFinishing());
        // Robolectric does not hand the finished screen's result back by itself, so it is given to
        // the list here to make it reload its records.
        shadowOf(list).receiveResult(tile.getIntent(), Activity.RESULT_OK, null);
    }

    private static void deletePackage(OfflineMapListActivity list, int position) {
        ListView lv = list.findViewById(R.id.map_record_list_view);
        int count = lv.getAdapter().getCount();
        // A long press on the row opens the delete confirmation dialog.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, position);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogSure).performClick();
        // Deletion finishes off the main thread, so this waits until the list has shrunk by
        // exactly one row.
        waitUntil(() -> lv.getAdapter().getCount() == count - 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    private static DialogFragment addLayer(MapLayerActivity2 screen, String uuid) {
        // The add button has to be visible before it can be tapped.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.buttonFunction).getVisibility());
        click(screen, R.id.buttonFunction);
        // The uuid is entered into the add dialog found by its fragment tag; idle() then lets the
        // lookup's callbacks run.
        DialogFragment d = (DialogFragment) screen.getFragmentManager().findFragmentByTag("add_wmslayer_dialog");
        ((TextView) d.getView().findViewById(R.id.edittext_uuid)).setText(uuid);
        d.getView().findViewById(R.id.ok).performClick();
        idle();
        return d;
    }

    private static long wmsRequests(String workspace) {
        // Counts only request lines that equal the workspace's WMS path exactly.
        return server.requests().stream().filter(("GET /geoserver/" + workspace + "/wms")::equals).count();
    }

    private static boolean served(TileProvider p, int x, int y, int z) {
        Tile t = p.getTile(x, y, z);
        // A tile counts as served only when it is not NO_TILE and holds at least one byte.
        return t != TileProvider.NO_TILE && t.data != null && t.data.length > 0;
    }

    private static TileProvider provider(TileOverlay overlay) throws Exception {
        // The provider behind an overlay is read from TileOverlay's declared options field by
        // reflection.
        Field f = TileOverlay.class.getDeclaredField("options");
        f.setAccessible(true);
        return ((TileOverlayOptions) f.get(overlay)).getTileProvider();
    }

    private static Object field(Object o, String name) throws Exception {
        // Looks only at fields declared on the object's own runtime class, so a field inherited
        // from a superclass throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
