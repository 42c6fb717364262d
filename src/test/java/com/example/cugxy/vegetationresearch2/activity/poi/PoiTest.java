/*
 * Adds, edits, syncs, shares and imports points of interest through POIListActivity2, checking the
 * database, the test server and the map markers. POIs are stored in WGS-84 while the map works in
 * GCJ-02: a point added at the map centre is stored as gcj02ToWgs84 of that centre, and seeded or
 * imported points show on the map at wgs84ToGcj02 of their stored position. seedPoi writes a POI
 * straight to the database so that sync, share and paging tests start from known data.
 */
package com.example.cugxy.vegetationresearch2.activity.poi;

import static com.example.cugxy.vegetationresearch2.activity.maplayer.TracksTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.widget.ListView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.example.cugxy.vegetationresearch2.AppTest;
import com.example.cugxy.vegetationresearch2.MapCamera;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.logic.entity.POI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.data.db.CoordConverter;
import app.data.db.DataBaseUtil;
import app.data.db.PrefsStore;

/** Add or edit a POI, manage POIs, share a POI and import it. */
@Config(shadows = MapCamera.class)
public class PoiTest extends AppTest {
    /**
     * The seeded POIs' stored WGS-84 position; the tests expect the map and navigation to use its
     * GCJ-02 conversion.
     */
    private static final LatLng SEED = new LatLng(30.51, 114.35);

    @Before
    public void newProcess() {
        parcelStartedIntents();
    }

    private static List<POI> pois(String user) {
        return new DataBaseUtil(app()).getPoisByUser(user);
    }

    private static POI seedPoi(String user) {
        POI p = new POI(UUID.randomUUID().toString(), user, "camp", "", new Date(1700000000000L),
                SEED.latitude, SEED.longitude, new HashMap<>(), false, true, POI.PoiType.START);
        p.setColor(POI.PoiColor.GREEN);
        p.setSize(15);
        // insertPoi must report one row written.
        assertEquals(1, new DataBaseUtil(app()).insertPoi(p));
        return p;
    }

    private static POIListActivity2 openList(MainActivity2 main) {
        click(main, R.id.btn_superimpose);
        return follow(main);
    }

    private static SavePOIActivity openSave(POIListActivity2 list) {
        click(list, R.id.tv_add);
        AddPOIActivity add = follow(list);
        // The new POI is placed at the map centre, so panning sets its position to this GCJ-02
        // point.
        pan(add, new LatLng(30.52, 114.36));
        click(add, R.id.btn_add_poi);
        return follow(add);
    }

    @Test
    public void addAPoiAtTheMapCentreSeeItOnTheMapAndEditIt() {
        String id = newAccount("pw");
        MainActivity2 main = openMain(id, "pw");
        POIListActivity2 list = openList(main);
        SavePOIActivity save = openSave(list);
        type(save, R.id.edittext_poi_name, "spring");
        type(save, R.id.edittext_poi_desc, "clear water");
        pullDown(save, R.id.poi_color);
        // Colour index 2 and these type and size choices are later read back as BLUE, RALLY and
        // 30.
        pick(save, "poi_pick_color", 2);
        pullDown(save, R.id.poi_type);
        pick(save, "poi_pick_type", R.id.layout_poi_type2);
        pullDown(save, R.id.poi_size);
        pick(save, "poi_pick_size", R.id.size5);
        click(save, R.id.buttonFunction);
        assertEquals("保存成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());

        POI p = pois(id).get(0);
        LatLng wgs = CoordConverter.gcj02ToWgs84(new LatLng(30.52, 114.36));
        assertAt(wgs.latitude, wgs.longitude, new LatLng(p.getmLat(), p.getmLng()));
        assertEquals("spring clear water BLUE RALLY 30", p.getmName() + " " + p.getmDesc() + " " + p.getColor() + " " + p.getType() + " " + p.getSize());
        // The address info holds the stored WGS-84 coordinates to six decimals.
        assertEquals(String.format("lat %.6f, lng %.6f", p.getmLat(), p.getmLng()), p.getmDataInfo().get("address"));
        back(list);
        assertEquals(1, rows(list));
        back(main);
        Marker m = ((List<Marker>) ReflectionHelpers.getField(map(main), "mPoiMarkers")).get(0);
        assertEquals("spring", m.getTitle());
        // The marker is drawn at the GCJ-02 point it was added at, not at the stored WGS-84 value.
        assertAt(30.52, 114.36, m.getPosition());
        new PrefsStore(app()).put("superimpose_poi", "0");
        back(main);
        // With the superimpose_poi preference set to 0, returning to the map clears all POI
        // markers.
        assertTrue(((List<?>) ReflectionHelpers.getField(map(main), "mPoiMarkers")).isEmpty());

        click(list, R.id.tv_manage);
        tapRow(list, 0);
        click(list, R.id.btn_modify);
        SavePOIActivity edit = follow(list);
        type(edit, R.id.edittext_poi_name, "spring 2");
        pullDown(edit, R.id.poi_size);
        pick(edit, "poi_pick_size", R.id.size1);
        click(edit, R.id.buttonFunction);
        assertEquals("更新成功", toast());
        List<POI> rows = pois(id);
        assertEquals(1, rows.size());
        // Editing keeps the same uuid and a single row while name and size change; size1 is read
        // back as 10.
        assertEquals(p.getmUuid() + " spring 2 RALLY 10",
                rows.get(0).getmUuid() + " " + rows.get(0).getmName() + " " + rows.get(0).getType() + " " + rows.get(0).getSize());
    }

    @Test
    public void aPoiNeedsAName() {
        String id = newAccount("pw");
        SavePOIActivity save = openSave(openList(openMain(id, "pw")));
        click(save, R.id.buttonFunction);
        assertEquals("请输入兴趣点名称", toast());
        assertFalse(save.isFinishing());
        assertTrue(pois(id).isEmpty());
    }

    /**
     * Uploads a seeded POI, hands its GCJ-02 position to navigation, deletes it locally, downloads
     * it back from the cloud tab, and deletes the cloud copy.
     */
    @Test
    public void uploadNavigateDeleteDownloadAndDeleteInTheCloud() {
        String id = newAccount("pw");
        String uuid = seedPoi(id).getmUuid();
        POIListActivity2 list = openList(openMain(id, "pw"));
        click(list, R.id.tv_manage);
        tapRow(list, 0);
        click(list, R.id.btn_local_sync);
        waitUntil(() -> toast().equals("上传数量：1"));
        assertTrue(server.pois().stream().anyMatch(p -> p.id.equals(uuid) && p.user.equals(id)));
        // A successful upload marks the local row as synced.
        assertTrue(pois(id).get(0).getmSync());

        tapRow(list, 0);
        click(list, R.id.btn_guide);
        LatLng gcj = CoordConverter.wgs84ToGcj02(SEED);
        DialogFragment nav = (DialogFragment) list.getFragmentManager().findFragmentByTag("dialog_navigation");
        // Navigation gets the seed converted to GCJ-02, compared with zero tolerance.
        assertArrayEquals(new double[]{gcj.latitude, gcj.longitude}, nav.getArguments().getDoubleArray("location"), 0);
        click(list, R.id.btn_local_delete);
        confirm(R.id.dialogSure);
        assertEquals("删除成功", toast());
        assertTrue(pois(id).isEmpty());

        tab(list, 1);
        waitUntil(() -> rows(list) == 1);
        tapRow(list, 0);
        click(list, R.id.btn_local_sync);
        assertEquals("下载数量：1", toast());
        // The downloaded copy keeps the original uuid and type.
        assertEquals(uuid + " START", pois(id).get(0).getmUuid() + " " + pois(id).get(0).getType());
        tapRow(list, 0);
        click(list, R.id.btn_local_delete);
        confirm(R.id.dialogSure);
        // Deleting from the cloud tab removes every server POI of this user.
        waitUntil(() -> server.pois().stream().noneMatch(p -> p.user.equals(id)));
    }

    @Test
    public void shareAPoiAndImportItOnAnotherPhone() {
        String a = newAccount("pw");
        String uuid = seedPoi(a).getmUuid();
        MainActivity2 mainA = openMain(a, "pw");
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        POIListActivity2 list = openList(mainA);
        click(list, R.id.tv_manage);
        tapRow(list, 0);
        click(list, R.id.btn_share);
        String code = clip();
        // A shared POI code starts with type:2.
        assertTrue(code.startsWith("type:2"));
        assertNotNull(list.getFragmentManager().findFragmentByTag("share_poi_dialog"));

        // the other phone has no copy of it
        new DataBaseUtil(app()).deletePois(Arrays.asList(uuid));
        String b = newAccount("pw");
        MainActivity2 mainB = importShare(code, b);
        POI p = pois(b).get(0);
        assertEquals("camp START", p.getmName() + " " + p.getType());
        assertAt(SEED.latitude, SEED.longitude, new LatLng(p.getmLat(), p.getmLng()));
        bringBack(mainB, next(mainB, MainActivity2.class));
        LatLng gcj = CoordConverter.wgs84ToGcj02(SEED);
        // After the import the map is centred on the POI's GCJ-02 position.
        assertAt(gcj.latitude, gcj.longitude, centre(mainB));
    }

    /**
     * The cloud tab shows 10 of 12 server POIs at first; a pull-up past the last row loads the
     * remaining 2.
     */
    @Test
    public void aPullUpOnTheCloudTabLoadsTheNextPage() {
        String id = newAccount("pw");
        for (int i = 0; i < 12; i++) server.addPoi(id, "p" + i, 30.5, 114.4);
        POIListActivity2 list = openList(openMain(id, "pw"));
        tab(list, 1);
        waitUntil(() -> rows(list) == 10);
        ((ListView) list.findViewById(R.id.list_view_date)).setSelection(9);
        idle();
        drag(list.findViewById(R.id.sss), -400);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        waitUntil(() -> rows(list) == 12);
    }

    /** Drags the list up by finger, letting each scroll settle, until its last row shows. */
    private static void scrollToEnd(POIListActivity2 list) {
        ListView lv = list.findViewById(R.id.list_view_date);
        // Stops once the last row is visible; each drag moves 150 pixels up and three seconds of
        // looper time let the scroll and any load finish.
        while (lv.getLastVisiblePosition() < lv.getCount() - 1) {
            drag(list.findViewById(R.id.sss), -150);
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }
    }

    /**
     * Scrolling the cloud tab to its end brings in the second page without repeats, while
     * scrolling the local tab to its end leaves its 15 rows as they were.
     */
    @Test
    public void aFingerScrollToTheEndLoadsTheNextCloudPageAndLeavesTheLocalTab() {
        String id = newAccount("pw");
        for (int i = 0; i < 12; i++) server.addPoi(id, "p" + i, 30.5, 114.4);
        for (int i = 0; i < 15; i++) seedPoi(id);
        POIListActivity2 list = openList(openMain(id, "pw"));
        tab(list, 1);
        waitUntil(() -> rows(list) == 10);
        scrollToEnd(list);
        waitUntil(() -> rows(list) >= 12);
        ListView lv = list.findViewById(R.id.list_view_date);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < lv.getCount(); i++) names.add(((POI) lv.getItemAtPosition(i)).getmName());
        assertEquals(12, lv.getCount());
        // Twelve rows with twelve different names show the second page was appended without
        // repeating the first.
        assertEquals(12, names.size());

        tab(list, 0);
        assertEquals(15, rows(list));
        scrollToEnd(list);
        answered();
        // The local tab still holds exactly its 15 seeded rows after the scroll to its end.
        assertEquals(15, rows(list));
    }
}
