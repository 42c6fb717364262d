/*
 * Shows an AMap map with a pin held at the screen centre so the user can pick a point and send it
 * back to the caller as latitude and longitude extras. onCreate reads an optional starting point
 * from the intent. Each onResume rebuilds the map layers from stored layer settings, centres the
 * map on that point when it is valid, and adds the pin. Confirming reads the pin's position,
 * converts it to WGS-84 when mapSource is 131, and finishes with RESULT_OK; the back button
 * finishes without calling setResult here. The overlay fields are shared state: the add methods
 * set them, and clearOverlays removes and nulls them.
 */
package com.example.cugxy.vegetationresearch2.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import app.data.db.CoordConverter;
import app.data.db.PrefsStore;
import app.data.db.WmsTileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.TileProvider;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseMapActivty;
import com.example.cugxy.vegetationresearch2.base.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MapGPSActivity extends BaseMapActivty {

    @BindView(R.id.btn_toolbar_back)
    public Button mBtnBack;
    @BindView(R.id.btn_sure_gps)
    public Button mBtnSureGps;

    private Marker positionMarker;
    private Polygon gridPolygon;

    /**
     * Created in onCreate and read in refreshOverlays for the satellite_map, vege_map, plaque_map
     * and contour_line keys, so it is always ready by the first onResume.
     */
    private PrefsStore layerSettings = null;
    /**
     * Starting point taken from the intent extras, in WGS-84 as the caller sent it. It stays 0
     * when no extras arrive, and confirmPosition overwrites both values with the picked point.
     */
    private double targetLatitude=0;
    private double targetLongitude=0;
    private List<TileOverlay> overlays = new ArrayList<>();
    // 所有图层
    private TileOverlay googleOverlay = null;
    private TileOverlay satelliteTileOverlay = null;
    private TileOverlay contourOverlay = null;
    private TileOverlay vege100Overlay = null;
    private TileOverlay vege50Overlay = null;
    private TileOverlay plaqueOverlay = null;
    private TileOverlay gridTileOverlay = null;

    // 网格
    private List<LatLng> List = new ArrayList<>();
    private String[] strArr = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O","P","Q","R","S","T","U","V"};
    /**
     * Builds a WMS tile provider for the contour layer and adds it with its own disk cache
     * directory. The returned overlay is kept in contourOverlay so that clearOverlays can remove
     * it on the next refresh.
     */
    private void addContourOverlay() {
        Log.d("MapGPSActivity", "addContourLine: ");
        // 等高线图层
        TileProvider wmsTileProvider = new WmsTileProvider(this, "contour_line",
                "http://203.0.113.10:9003/geoserver/CONTOUR/wms?", "CONTOUR:contour",
                "GetCapabilities", null, null, null, "contour_line");
        // Every tile overlay here uses zIndex 100, so the pin, set to zIndex 2000, draws above all
        // of them.
        contourOverlay = mapBaseView.mMap.addTileOverlay(new TileOverlayOptions()
                .tileProvider(wmsTileProvider)
                .zIndex(100)
                .diskCacheDir("/storage/emulated/0/amap/contour_line")
                .diskCacheEnabled(true)
                .diskCacheSize(50000)
                .memoryCacheEnabled(true)
                .memCacheSize(10000));
    }
    /**
     * Same pattern as the contour layer, for the 'google' choice of satellite_map; the result is
     * kept in googleOverlay.
     */
    private void addGoogleOverlay() {
        Log.d("MapGPSActivity", "addGoogleOverlay: ");
        // Google卫星图层
        TileProvider wmsTileProvider = new WmsTileProvider(this, "google",
                "http://203.0.113.10:9003/geoserver/tianditu/wms?", "tianditu:gm_layer",
                null, null, null, null, "google");
        googleOverlay = mapBaseView.mMap.addTileOverlay(new TileOverlayOptions()
                .tileProvider(wmsTileProvider)
                .zIndex(100)
                .diskCacheDir("/storage/emulated/0/amap/google")
                .diskCacheEnabled(true)
                .diskCacheSize(50000)
                .memoryCacheEnabled(true)
                .memCacheSize(10000));
    }

    /**
     * Added when vege_map is 'vegeNew50'; vege50Overlay keeps the overlay for later removal.
     */
    private void addVege50Overlay() {
        Log.d("MapGPSActivity", "addVege50Overlay: ");
        // 1:50万植被图
        TileProvider wmsTileProvider =
                new WmsTileProvider(this, "vegeNew50", "http://203.0.113.10:9003/geoserver/vegenew/wms?",
                        "vegenew:vege21", null, null, null, null, "vegeNew50");
        vege50Overlay = mapBaseView.mMap.addTileOverlay(new TileOverlayOptions()
                .tileProvider(wmsTileProvider)
                .zIndex(100)
                .diskCacheDir("/storage/emulated/0/amap/1_50")
                .diskCacheEnabled(true)
                .diskCacheSize(50000)
                .memoryCacheEnabled(true)
                .memCacheSize(10000));
    }

    /**
     * Added when plaque_map is 'vege50_plaque'; it caches tiles in a directory separate from the
     * 1:50 vegetation layer.
     */
    private void addVege50PlaqueOverlay() {
        Log.d("MapGPSActivity", "addVege50PlaqueOverlay: ");
        // 1:50万植被斑块图
        TileProvider wmsTileProvider = new WmsTileProvider(this, "vege50_plaque",
                "http://203.0.113.10:9003/geoserver/zbt50/wms?", "zbt50:zbt50bk",
                null, null, null, null, "vege50_plaque");
        plaqueOverlay = mapBaseView.mMap.addTileOverlay(new TileOverlayOptions()
                .tileProvider(wmsTileProvider)
                .zIndex(100)
                .diskCacheDir("/storage/emulated/0/amap/1_50_plaque")
                .diskCacheEnabled(true)
                .diskCacheSize(50000)
                .memoryCacheEnabled(true)
                .memCacheSize(10000));
    }

    /**
     * Added when vege_map is 'vege100'. Unlike the other layers it sets no diskCacheDir.
     */
    private void addVege100Overlay(){
        Log.d("MapGPSActivity", "addVegeOverlay: ");
        // 1:100万植被图
        TileProvider wmsTileProvider = new WmsTileProvider(this, "vege100",
                "http://203.0.113.10:9003/geoserver/vege/wms?", "vege:zhibeituWGS1984",
                null, null, null, null, "vege100");
        vege100Overlay = mapBaseView.mMap.addTileOverlay(new TileOverlayOptions()
                .tileProvider(wmsTileProvider)
                .zIndex(100)
                .diskCacheEnabled(true)
                .diskCacheSize(50000)
                .memoryCacheEnabled(true)
                .memCacheSize(10000));
    }

    /**
     * Builds the pin only while positionMarker is null, so a repeated call does not stack markers.
     * refreshOverlays nulls the field after map.clear(), which makes the next call build a fresh
     * pin. The marker is placed by screen pixels rather than by coordinates, so it stays at one
     * screen point while the map moves under it.
     */
    private void addPinMarker(){
        // 地图中心点添加一个marker
        if (positionMarker == null) {
            // 获取屏幕分辨率作为地图中心点
            WindowManager wm = (WindowManager) getSystemService(
                    Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            int centerHorizontal = screenWidth / 2;
            // Example on a 1080x1920 display: centerHorizontal = 540 and centerVertical = (1920 -
            // 96) / 2 = 912. Integer division drops any half pixel.
            int centerVertical = (screenHeight - 96) / 2;
            MarkerOptions options = new MarkerOptions();
            options.title("添加兴趣点");
            options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                    getResources(), R.mipmap.pin_purple_64)));
            positionMarker = mapBaseView.mMap.addMarker(options);
            positionMarker.setPositionByPixels(centerHorizontal, centerVertical);
            positionMarker.setZIndex(2000);
            // 显示当前经纬度
            LatLng tmp = CoordConverter.gcj02ToWgs84(positionMarker.getPosition());
            options.snippet( "经度：" +String.valueOf(tmp.latitude) +"\n纬度：" + String.valueOf(tmp.longitude));
        }
    }

    /**
     * Resets the map to the normal map type with buildings and labels on, then removes and nulls
     * each overlay it holds. The null checks let it run when a layer was never added. Because it
     * sets mapSource to 131 on every refresh, confirmPosition converts the pin from GCJ-02.
     */
    private void clearOverlays() {
        switchToGaode();
        // 131: 高德地图
        MainActivity2.mapSource = 131;
        mapBaseView.mMap.setMapType(AMap.MAP_TYPE_NORMAL);

        if (satelliteTileOverlay != null || gridTileOverlay != null) {
            satelliteTileOverlay.remove();
            satelliteTileOverlay = null;
            gridTileOverlay.remove();
            gridTileOverlay = null;
            Log.d("MapGPSActivity", "updateOverlay: gridPolygon.remove()");
            gridPolygon.remove();
        }

        if (googleOverlay != null) {
            googleOverlay.remove();
            googleOverlay = null;
        }
        if (contourOverlay != null) {
            contourOverlay.remove();
            contourOverlay = null;
        }
        if (vege100Overlay != null) {
            vege100Overlay.remove();
            vege100Overlay = null;
        }
        if (vege50Overlay != null) {
            vege50Overlay.remove();
            vege50Overlay = null;
        }
        if (plaqueOverlay != null) {
            plaqueOverlay.remove();
            plaqueOverlay = null;
        }
    }

    /**
     * Reads the pin's map position and converts it to WGS-84 when mapSource is 131, so the caller
     * gets the same datum it sent. It then stores the result in the target fields and returns it.
     */
    private void confirmPosition(){
        LatLng position = positionMarker.getPosition();
        Log.d("MapGPSActivity", "sureBtnClicked:====="+targetLatitude+","+targetLongitude);
        if(MainActivity2.mapSource==131){
            position =CoordConverter.gcj02ToWgs84(position);
        }
        targetLatitude = position.latitude;
        targetLongitude = position.longitude;
        Log.d("MapGPSActivity", "sureBtnClicked:-----"+targetLatitude+","+targetLongitude);
        // Reuses the launching intent as the result, so its original extras come back as well;
        // putExtras adds latitude and longitude and replaces any incoming values under those keys.
        Intent data = getIntent();
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude",targetLatitude);
        bundle.putDouble("longitude",targetLongitude);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }


    /**
     * Resumes the map view and turns buildings and map labels back on; clearOverlays calls this
     * first on every refresh.
     */
    private void switchToGaode(){
        Log.d("MapGPSActivity", "switchGaode: 切换高德");
        //高德地图开启3D建筑物
        mapBaseView.resume();
        mapBaseView.mMap.showBuildings(true);
        mapBaseView.mMap.showMapText(true);
    }

    /**
     * Clears the map and every tile overlay, then re-adds only the layers chosen in layerSettings.
     * satellite_map picks the base: satellite map type for 'gaode', a tile overlay for 'google',
     * nothing extra otherwise. The contour, vegetation and plaque layers are then added
     * independently. Example: 'gaode', 'vege100', 'none', 'contour_line' gives a satellite base
     * plus the contour and 1:100W layers.
     */
    private void refreshOverlays() {
        mapBaseView.changeLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        // clear() also drops the marker, so positionMarker is reset here. addPinMarker
        // only builds a new marker while that field is null.
        mapBaseView.mMap.clear();
        positionMarker = null;
        // Must run before the switch below, because it sets the normal map type, which the 'gaode'
        // case then overrides with the satellite type.
        clearOverlays();
        // 清空所有图层
        for (TileOverlay overlay: overlays) {
            overlay.remove();
        }
        overlays.clear();
        // 更新图层
        String selected = layerSettings.get("satellite_map");
        String vegeSelected = layerSettings.get("vege_map");
        String plaqueSelected = layerSettings.get("plaque_map");
        String contourSelected = layerSettings.get("contour_line");
        Log.d("MapGPSActivity", "显示图层: " + selected);
        Log.d("MapGPSActivity", "显示图层:vege_map: " + vegeSelected);
        Log.d("MapGPSActivity", "显示图层:plaque_map: " + plaqueSelected);
        // selected, vegeSelected and plaqueSelected must be non-null, because a switch on a null
        // String throws NullPointerException; calling equals on a null contourSelected throws too.
        switch (selected) {
            case "gaode":
                // 高德卫星图
                mapBaseView.mMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                break;
            case "tianditu":
                break;
            case "google":
                // Google卫星图层
                addGoogleOverlay();
                break;
            default:
                break;
        }
        if (contourSelected.equals("contour_line")) {
            // 等高线图层
            addContourOverlay();
        }
        switch (vegeSelected) {
            case "vege100":
                Log.d("MapGPSActivity", "updateOverlay: 1:100W checked");
                addVege100Overlay();
                break;
            case "vegeNew50":
                Log.d("MapGPSActivity", "updateOverlay: 1:50W checked");
                addVege50Overlay();
                break;
            default:
                break;
        }
        switch (plaqueSelected) {
            case "vege50_plaque":
                Log.d("MapGPSActivity", "updateOverlay: 1:50W斑块 checked");
                addVege50PlaqueOverlay();
                break;
            default:
                break;
        }
    }

    protected void initMapView(Bundle savedInstanceState) {
        // Passes the decor view so that mapBaseView can find its map inside the layout set in
        // onCreate.
        mapBaseView.initMap(getWindow().getDecorView(), savedInstanceState);
    }

    protected void initView() {
        mapBaseView.initView(getWindow().getDecorView());
        setTitle(getString(R.string.map_gps));
        mapBaseView.hideLayerBtn(true);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
    }
    /**
     * Both buttons reach this method through the binder's debounced listeners. Confirm returns the
     * pin position to the caller, and back just finishes.
     */
    @OnClick({R.id.btn_sure_gps, R.id.btn_toolbar_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure_gps:
                confirmPosition();
                break;
            case R.id.btn_toolbar_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind; otherwise findRequiredView cannot
        // locate btn_toolbar_back or btn_sure_gps and binding throws.
        setContentView(R.layout.activity_map_gps);
        // 注解绑定
        ButterKnife.bind(this);
        layerSettings = new PrefsStore(MyApplication.getAppContext());
        positionMarker=null;
        Bundle extras = getIntent().getExtras();
        // With no extras, getExtras() returns null and the resulting exception is caught here,
        // leaving the target at 0,0. A bundle that lacks either key yields 0.0 for it.
        try{
            targetLatitude = extras.getDouble("latitude");
            targetLongitude = extras.getDouble("longitude");
        }catch (Exception e){
            Log.e("MapGPSActivity", e.toString());
        }
        initView();
        initMapView(savedInstanceState);
    }

    /**
     * Runs on every return to the activity, so the layers always reflect the current settings. The
     * map is recentred on the target at level 17 only when the point is valid, and the pin is
     * added last.
     */
    @Override
    public void onResume() {
        Log.d("MapGPSActivity", "onResume");
        mapBaseView.resume();
        super.onResume();
        refreshOverlays();

        // params carries the target in GCJ-02 together with a 'changePosition' type and a zoom
        // level for showLocation.
        if (CoordConverter.isValidLatLng(targetLatitude, targetLongitude)) {
            JSONObject params = new JSONObject();
            try {
                params.put("type","changePosition");
                // The form's point is WGS-84; showLocation takes GCJ-02, as confirmPosition returns.
                LatLng target = CoordConverter.wgs84ToGcj02(new LatLng(targetLatitude, targetLongitude));
                params.put("latitude",target.latitude);
                params.put("longitude",target.longitude);
                params.put("level",17.0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mapBaseView.showLocation(params);
        }
        mapBaseView.initLocation(false);
        // Must follow refreshOverlays, whose map.clear() removed the previous pin and reset
        // positionMarker to null.
        addPinMarker();
    }


}
