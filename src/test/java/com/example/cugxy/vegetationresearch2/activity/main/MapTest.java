/*
 * Exercises the main map screen under Robolectric, with the MapCamera shadow in place of the
 * native engine. Each test logs in through openMain and may feed a GPS fix. It then simulates the
 * SDK's callbacks by calling the screen's own listeners, read from private fields, and checks
 * texts, markers, overlays, preferences and started intents. cameraStops stands for the end of a
 * pan or zoom and makes the screen load nearby records; tool opens an entry of the tools popup.
 */
package com.example.cugxy.vegetationresearch2.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.example.cugxy.vegetationresearch2.AppTest;
import com.example.cugxy.vegetationresearch2.MapCamera;
import com.example.cugxy.vegetationresearch2.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.data.db.PrefsStore;

/** The map and its tools. */
@Config(shadows = MapCamera.class)
public class MapTest extends AppTest {

    /** Logs in on the map and hands the device a GPS fix, which AMap's location client passes to the app. */
    private static MainActivity2 openWithFix(double lat, double lng) {
        MainActivity2 m = openMain(newAccount("pw"), "pw");
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // The accuracy of 12 comes back as the "12m," text in the browsing test.
        l.setAccuracy(12);
        // A text ending in "m," is taken as the sign that the fix has reached the screen.
        fixUntil(l, () -> text(m, R.id.text_altitude).endsWith("m,"));
        return m;
    }

    /** The map at a fix, showing the marker of one record nearby. */
    private static MainActivity2 openWithRecord() {
        MainActivity2 m = openWithFix(30.5, 114.3);
        // The record is added after the fix, so only a later camera report fetches it.
        server.addRecord(newAccount("x"), 30.5, 114.3, 1);
        cameraStops(m);
        // Nearby records arrive as markers keyed by uuid, so one record gives one marker.
        waitUntil(() -> ((Map<?, ?>) getField(m, "markersByUuid")).size() == 1);
        return m;
    }

    /** The user stops panning or zooming: the SDK reports the camera to the app's listener. */
    private static void cameraStops(MainActivity2 m) {
        ((AMap.OnCameraChangeListener) getField(m, "cameraChangeListener")).onCameraChangeFinish(m.mapBaseView.mMap.getCameraPosition());
        idle();
    }

    /** The user taps the map: the SDK hands the point to the app's click listener. */
    private static void tap(MainActivity2 m, double lat, double lng) {
        ((AMap.OnMapClickListener) getField(m, "mapClickListener")).onMapClick(new LatLng(lat, lng));
        idle();
    }

    private static void tool(MainActivity2 m, int id) {
        click(m, R.id.btn_tools);
        // The tools button shows a popup, and the entry is clicked inside the latest one.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        idle();
    }

    /** The tile the overlay's provider hands the SDK for x, y, z, as an image. */
    private static Bitmap tile(TileOverlay overlay, int x, int y, int z) {
        // Asks the overlay's own tile provider, as the SDK would, and decodes the bytes it
        // returns; a null tile here ends in a NullPointerException.
        byte[] png = ((TileOverlayOptions) getField(overlay, "options")).getTileProvider().getTile(x, y, z).data;
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    @Test
    public void browseTheMapShowsPositionAltitudeAndNearbyRecords() {
        MainActivity2 m = openWithFix(30.5, 114.3);
        // Latitude and longitude are shown in degrees, minutes and seconds, with a hemisphere
        // letter and a trailing comma.
        assertEquals("30°29′51″N,", text(m, R.id.text_latitude));
        assertEquals("114°18′20″E,", text(m, R.id.text_longitude));
        assertEquals("12m,", text(m, R.id.text_accuracy));
        assertEquals("426m,", text(m, R.id.text_altitude));
        String user = newAccount("x");
        // The near record is added with 2, and its detail list below holds 2 rows; the far one
        // lies well outside the view.
        String near = server.addRecord(user, 30.5, 114.3, 2);
        String far = server.addRecord(user, 35.0, 100.0, 1);
        cameraStops(m);
        assertEquals("17", text(m, R.id.text_zoom));
        Map<String, Marker> markers = getField(m, "markersByUuid");
        waitUntil(() -> markers.containsKey(near));
        // Only the near marker is expected; the far one stays off the map.
        assertFalse(markers.containsKey(far));
        ((AMap.OnMarkerClickListener) getField(m, "markerClickListener")).onMarkerClick(markers.get(near));
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow detail = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(detail.isShowing());
        assertEquals(2, ((RecyclerView) detail.getContentView()).getAdapter().getItemCount());
    }

    @Test
    public void belowZoomEightRecordsGiveWayToTheClusterLayer() {
        MainActivity2 m = openWithRecord();
        Map<String, Marker> markers = getField(m, "markersByUuid");
        // Zoom 7 is below 8, where single markers give way to the cluster layer.
        m.mapBaseView.mMap.moveCamera(CameraUpdateFactory.zoomTo(7));
        cameraStops(m);
        assertTrue(markers.isEmpty());
        assertTrue((boolean) getField(m, "pointOverlayAdded"));
        // back from another screen the map is rebuilt, and the cluster layer is added again
        Object cluster = getField(m, "pointOverlay");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(m);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(m);
        cameraStops(m);
        assertNotSame(cluster, getField(m, "pointOverlay"));
    }

    @Test
    public void chosenLayersAreSavedAndOverlaidOnTheMap() {
        MainActivity2 m = openWithFix(30.5, 114.3);
        click(m, R.id.btn_map_layer);
        Activity layers = follow(m);
        // The layers screen covers the map, so the map is paused while the switches are set.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(m);
        // Turns on four layers, and the back button then returns.
        for (int id : new int[]{R.id.sb_tianditu, R.id.sb_1_100, R.id.sb_contour_line, R.id.sb_1_50_plaque, R.id.btn_back})
            click(layers, id);
        PrefsStore prefs = new PrefsStore(app());
        assertEquals("tianditu", prefs.get("satellite_map"));
        assertEquals("vege100", prefs.get("vege_map"));
        assertEquals("vege50_plaque", prefs.get("plaque_map"));
        assertEquals("contour_line", prefs.get("contour_line"));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(m);
        assertEquals(132, MainActivity2.mapSource);
        for (String name : new String[]{"tiandituOverlay", "tiandituNoteOverlay", "vegeOverlay100", "contourOverlay", "vegePlaqueOverlay"})
            assertNotNull(name, tile(getField(m, name), 837, 420, 10));
        // Each of the three paths must have been requested from the test server while the tiles
        // were produced.
        assertTrue(server.requests().containsAll(List.of("GET /img_w/wmts", "GET /cia_w/wmts", "GET /geoserver/vege/wms")));
    }

    @Test
    public void switchingStraightToAnotherBaseMapKeepsTheNewChoice() {
        MainActivity2 m = openMain(newAccount("pw"), "pw");
        click(m, R.id.btn_map_layer);
        Activity layers = follow(m);
        click(layers, R.id.sb_gaode);
        click(layers, R.id.sb_google);
        // Choosing a second base map unchecks the first, and its name replaces the saved one.
        assertFalse(((CompoundButton) layers.findViewById(R.id.sb_gaode)).isChecked());
        assertEquals("google", new PrefsStore(app()).get("satellite_map"));
        click(layers, R.id.sb_google);
        // A second click on the chosen base map turns it off and saves an empty string.
        assertEquals("", new PrefsStore(app()).get("satellite_map"));
    }

    private static DialogFragment openNavigation(MainActivity2 m) {
        // The camera is reported first, as a stopped pan would be; then the destination tool's OK
        // button opens the navigation dialog, which is found by its tag.
        cameraStops(m);
        tool(m, R.id.tools_destination);
        click(m, R.id.ok_btn);
        return (DialogFragment) m.getFragmentManager().findFragmentByTag("dialog_navigation");
    }

    @Test
    public void navigateToTheTargetWithTheInstalledMapApp() {
        MainActivity2 m = openWithFix(30.5, 114.3);
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        // Registering the package makes the app's check for that map app pass.
        shadowOf(app().getPackageManager()).installPackage(gaode);
        LatLng pin = m.mapBaseView.mMap.getCameraPosition().target;
        openNavigation(m).getView().findViewById(R.id.map_gaode).performClick();
        idle();
        // The navigation intent's data carries the app's scheme and the target as lat and lon.
        Uri nav = shadowOf(m).getNextStartedActivity().getData();
        assertEquals("androidamap", nav.getScheme());
        // the pin, in the GCJ-02 that dev=0 declares
        assertEquals(pin.latitude, Double.parseDouble(nav.getQueryParameter("lat")), 5e-4);
        assertEquals(pin.longitude, Double.parseDouble(nav.getQueryParameter("lon")), 5e-4);
    }

    @Test
    public void withoutTheAppNavigationOpensItsMarketPage() {
        MainActivity2 m = openMain(newAccount("pw"), "pw");
        // With no such package installed, the button opens the market page and shows a toast.
        openNavigation(m).getView().findViewById(R.id.map_baidu).performClick();
        idle();
        assertEquals("market://details?id=com.baidu.BaiduMap", shadowOf(m).getNextStartedActivity().getDataString());
        assertEquals("您尚未安装百度地图", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void targetShowsDistanceBearingAndAddress() {
        MainActivity2 m = openWithFix(30.5, 114.3);
        cameraStops(m);
        tool(m, R.id.tools_destination);
        AMapLocation here = getField(m, "currentLocation");
        // Pans 0.01° north and 0.02° east of the current location.
        pan(m, new LatLng(here.getLatitude() + 0.01, here.getLongitude() + 0.02));
        // 0.01° of latitude is about 1.11 km and 0.02° of longitude at 30.5° is about 1.92 km, so
        // the straight distance is about 2.2 km. The 63° equals atan(0.02 / 0.01), 63.4°, rounded
        // down.
        assertEquals("2.2Km", text(m, R.id.add_text3));
        assertEquals("63°", text(m, R.id.add_text4));
        // The pinned point's latitude is shown in add_text2 and its longitude in add_text1.
        assertEquals(30.51, Double.parseDouble(text(m, R.id.add_text2)), 1e-3);
        assertEquals(114.32, Double.parseDouble(text(m, R.id.add_text1)), 1e-3);
        LatLng pin = getField(m, "pinnedLatLng");
        // The address text is expected as the pin's coordinates to six decimals.
        assertEquals(String.format(Locale.US, "lat %.6f, lng %.6f", pin.latitude, pin.longitude), text(m, R.id.target_address));
        assertTrue(((Polyline) getField(m, "routeLine")).isDottedLine());
    }

    @Test
    public void measureAnAreaWithUndoAndClear() {
        MainActivity2 m = openWithRecord();
        // Reaches the SDK's internal table of drawn objects and snapshots its keys before the tool
        // draws anything.
        Map<String, ?> drawn = getField(getField(getField(m.mapBaseView.mMap, "mapDelegate"), "E"), "h");
        Set<String> before = new HashSet<>(drawn.keySet());
        tool(m, R.id.tools_area_calc);
        tap(m, 30.5, 114.3);
        tap(m, 30.51, 114.3);
        // Two points are not an area yet, so the result shows the hint asking for more.
        String hint = m.getString(R.string.map_confrom_area);
        assertEquals(hint, text(m, R.id.tv_area_result));
        tap(m, 30.51, 114.31);
        // This is a right triangle with legs of 0.01° latitude, about 1112 m, and 0.01° longitude,
        // about 960 m at this latitude. Half their product is about 533,000 m², which matches the
        // shown value.
        assertEquals("533811.8㎡", text(m, R.id.tv_area_result));
        // Undo removes the last point, leaving two points and the hint again.
        click(m, R.id.btn_area_previous);
        assertEquals(hint, text(m, R.id.tv_area_result));
        click(m, R.id.btn_area_clear);
        assertTrue(((List<?>) getField(m, "points")).isEmpty());
        // only the tool's own shape and points are gone: the record and the map's centre mark stay
        assertEquals(before, drawn.keySet());
        click(m, R.id.btn_area_next);
        assertEquals(View.GONE, m.findViewById(R.id.rl_tools_area_calc).getVisibility());
    }

    @Test
    public void measureADistance() {
        MainActivity2 m = openMain(newAccount("pw"), "pw");
        tool(m, R.id.tools_ranging);
        tap(m, 30.5, 114.3);
        tap(m, 30.51, 114.3);
        // 0.01° of latitude is about 1.1 km.
        assertEquals("1.1Km", text(m, R.id.tv_area_result));
        tap(m, 30.51, 114.301);
        // The third tap adds about 96 m east, 0.001° of longitude here, so the total rounds to 1.2
        // km.
        assertEquals("1.2Km", text(m, R.id.tv_area_result));
        click(m, R.id.btn_area_previous);
        // Undoing the last point restores the two-point total.
        assertEquals("1.1Km", text(m, R.id.tv_area_result));
    }

    @Test
    public void planAWalkThenADriveBetweenTwoTappedPoints() {
        MainActivity2 m = openMain(newAccount("pw"), "pw");
        tool(m, R.id.tools_planning);
        tap(m, 30.5, 114.3);
        tap(m, 30.51, 114.31);
        tap(m, 30.52, 114.32);
        // The expected route runs between the first two taps only, and the third tap leaves it
        // unchanged.
        List<LatLng> path = List.of(new LatLng(30.5, 114.3), new LatLng(30.51, 114.31));
        List<Polyline> walk = getField(getField(m, "walkRouteOverlay"), "polylines");
        assertEquals(path, walk.get(0).getPoints());
        ((RadioGroup) m.findViewById(R.id.tcv_transportation)).getChildAt(2).performClick();
        idle();
        List<Polyline> drive = getField(getField(m, "driveRouteOverlay"), "polylines");
        assertEquals(path, drive.get(0).getPoints());
    }
}
