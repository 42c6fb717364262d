/*
 * Lets the user outline an area on an AMap map by tapping points, then hands that outline to
 * DownloadMapTileActivity for tile download. onCreate reads the camera target and layer identity
 * from the intent, sets the title and installs the map listeners, and onResume adds a tile overlay
 * chosen by layerType or layerId. The points list and the markers list are shared state kept in
 * step by index: taps append to both, undo and clear remove from both, and a finished camera move
 * rebuilds the markers from the points. Next sends the closed outline with request code 1, and
 * this screen finishes with RESULT_OK when that child succeeds.
 */
package com.example.cugxy.vegetationresearch2.activity.maplayer.mapdownload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import app.data.db.CoordConverter;
import app.data.db.ToastUtil;
import app.data.db.WmsTileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseMapActivty;
import com.example.cugxy.vegetationresearch2.base.MyApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线瓦片地图下载activity对应的类
 */

public class DownloadMapActivity extends BaseMapActivty {
    private static final String TAG = "DownloadMapActivity";
    @BindView(R.id.btn_toolbar_back)
    public Button btn_toolbar_back;
    @BindView(R.id.btn_previous)
    public Button btn_previous;
    @BindView(R.id.btn_next)
    public Button btn_next;
    @BindView(R.id.btn_clear)
    public Button btn_clear;
    @BindView(R.id.map)
    public TextureMapView mMapView;
    private String[] keyes = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V"};
    private Polygon polygon;
    private Polyline polyline;
    /**
     * Tapped positions in tap order; these are the outline's vertices, and markers holds one
     * marker for each of them in the same order.
     */
    private List<LatLng> points = new ArrayList<LatLng>();
    private List<Marker> markers = new ArrayList<>();
    //共享wms的名字
    public String layerId = null;
    //共享wms的网址
    public String layerUrl = null;
    public String layerName = null;
    public String layerType = null;

    /**
     * 256.0 lies outside any valid latitude or longitude, so it stays as a "no target" value when
     * the extras cannot be read.
     */
    public double latitude = 256.0;
    public double longitude = 256.0;
    //归属图斑相关
    private List<TileOverlay> tileOverlays = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_map);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // A missing bundle makes these calls throw, and the catch leaves the fields at their
        // defaults. A missing key instead returns 0.0 or null.
        try {
            latitude = bundle.getDouble("latitude");
            longitude = bundle.getDouble("longitude");
            layerId = bundle.getString("layer_id");
            layerUrl = bundle.getString("layer_url");
            layerName = bundle.getString("layer_name");
            layerType = bundle.getString("LayerType");
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        initView();
        //初始化地图界面
        initMap(savedInstanceState);
        mapHelper.initLocation(true);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume mLayerId : " + layerId);
        float curZoom = mapHelper.mMap.getCameraPosition().zoom;
        mapHelper.initLocation(true);
        mapHelper.hideLayerBtn(true);
        // layerType is checked first. "OtherLayer" and "WMSLayer" both build their overlay from
        // the id, URL and name passed in the intent, and only other types fall through to the
        // built-in layers keyed by layerId.
        if(layerType.equals("OtherLayer")){
            addLayerOverlay();
        }else if(layerType.equals("WMSLayer")){
            addWmsOverlay();
        }else {
            // An id with no case here, such as contour_line, adds no overlay.
            switch (layerId) {
                case "vege100":
                    addVege100Overlay();
                    break;
                case "vege50_plaque":
                    addVege50Overlay();
                    break;
                case "google":
                    addGoogleOverlay();
                    //设置定位蓝点是否显示
                    mapHelper.myLocationStyle.showMyLocation(false);
                    break;
                case "tianditu":
                    //天地图不添加图层
                    break;
                case "vegeNew50":
                    addNewVege50Overlay();
                    break;
            }
        }
    }

    protected void initMap(Bundle savedInstanceState) {
        mapHelper.initMap(getWindow().getDecorView(),savedInstanceState);
        //设置缩放控件的位置
        mapHelper.mUiSettings.setZoomPosition(1);
        // Taps record outline points, any touch changes the location display mode, and finished
        // camera moves redraw the markers.
        mapHelper.mMap.setOnMapClickListener(clickListener);
        mapHelper.mMap.setOnMapTouchListener(touchListener);
        mapHelper.mMap.setOnCameraChangeListener(cameraListener);
        // The camera moves only after the listeners are set, so the finish event from this
        // animation also reaches cameraListener.
        moveCameraToTarget();
    }

    protected void initView() {
        mapHelper.initView(getWindow().getDecorView());
        String title = null;
        // Known ids map to string resources; any other layer uses the name passed in the intent as
        // its title.
        if (layerId.equals("google")) {
            title = getString(R.string.map_googlemap_down);
        } else if (layerId.equals("vege100")) {
            title = getString(R.string.map_vege);
        } else if (layerId.equals("vegeNew50")) {
            title = getString(R.string.map_vege_50);
        } else if (layerId.equals("tianditu")) {
            title = getString(R.string.map_tianditu_down);
        } else if (layerId.equals("vege50_plaque")) {
            title = getString(R.string.map_vege_50_plaque);
        }else if (layerId.equals("contour_line")){
            title = getString(R.string.map_contour_line);
        }  else {
            title = layerName;
        }
        setTitle(title);
    }

    /**
     * 添加地图图层以后调用addTileOverlay方法再添加图层,下载wmslayer
     * 设置瓦片的缓存目录、缓存大小及是否开启缓存
     */
    private void addWmsOverlay() {
        //google地图不在此处添加
        if (layerId.equals("google")) {
            return;
        }
        WmsTileProvider wmsTileProvider = new WmsTileProvider(this, layerId, layerUrl, layerName, null, null,
                null, null, layerId);
        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions()
                .tileProvider(wmsTileProvider)
                .zIndex(100)
                .diskCacheDir("/storage/vege/amap/scache")
                .diskCacheEnabled(true)
                .diskCacheSize(10000)
                .memoryCacheEnabled(true)
                .memCacheSize(10000);
        mapHelper.mMap.addTileOverlay(tileOverlayOptions);
    }

    private void addMarker(AMap map, LatLng latLng) {
        // The tap is converted to screen pixels so the icon can be offset in pixels. With a
        // 60-pixel bitmap the point moves 30 pixels down, so under the marker's default
        // bottom-center anchor the circle's center lands on the tapped spot.
        Point point = map.getProjection().toScreenLocation(latLng);
        MarkerOptions options = new MarkerOptions();

        Bitmap bitmap = createMarkerBitmap();
        options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        point.y += +bitmap.getHeight() / 2;

        // The pixel offset is turned back into a LatLng at the current zoom, so it only fits that
        // zoom. This is why redrawMarkers rebuilds every marker when a camera move finishes.
        options.position(map.getProjection().fromScreenLocation(point));
        Marker marker = map.addMarker(options);
        markers.add(marker);
    }

    /**
     * 清除所有覆盖物
     */
    private void clearOverlays() {
        if (!(polygon == null)) {
            polygon.remove();
        }
        if (!(polyline == null)) {
            polyline.remove();
        }
        points.clear();
        // Each marker is first taken off the map and then the list is emptied, which keeps markers
        // and points both empty together.
        for (int i = 0; i < markers.size(); i++) {
            markers.get(i).remove();
        }
        markers.clear();
    }

    /**
     * 添加google地图图层
     */
    private void addGoogleOverlay() {
        Log.d(TAG, "addGoogleOverlay: ");
        WmsTileProvider tileProvider = new WmsTileProvider(this, "google",
                "http://203.0.113.18:9003/geoserver/tianditu/wms?", "tianditu:gm_layer",
                null, null, null, null,
                "google");
        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions()
                .tileProvider(tileProvider)
                .zIndex(100)
                .diskCacheDir("/storage/emulated/0/amap/google")
                .diskCacheEnabled(true)
                .diskCacheSize(50000)
                .memoryCacheEnabled(true)
                .memCacheSize(10000);
        mapHelper.mMap.addTileOverlay(tileOverlayOptions);
    }

    /**
     * 生成标记点图标
     *
     * @return 圆圈标志
     */
    private Bitmap createMarkerBitmap() {
        //设置圆圈标志
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint p = new Paint();
        p.setColor(Color.parseColor("#88646CEC"));
        canvas.drawCircle(30, 30, 27, p);
        //RectF对象
        RectF rectF = new RectF();
        rectF.left = 3;
        rectF.top = 3;
        rectF.right = 57;
        rectF.bottom = 57;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#FF7B81E8"));
        paint.setStyle(Paint.Style.STROKE); // 设置paint的样式为空心圆
        paint.setStrokeWidth(6);
        canvas.drawArc(rectF, 0, 360, false, paint);//画弧
        return bitmap;
    }

    /**
     * 移除原先的多边形和线，并按点数重新绘制
     */
    private void updatePolygonAndLine() {
        if (!(polygon == null)) {
            polygon.remove();
        }
        if (!(polyline == null)) {
            polyline.remove();
        }
        // With zero or one point only markers show, two points give a line, and three or more give
        // a filled polygon.
        if (points.size() == 2) {
            drawPolyline();
        } else if (points.size() > 2) {
            drawPolygon();
        }
    }

    /**
     * 绘制多边形
     */
    private void drawPolygon() {
        PolygonOptions polygonOptions = new PolygonOptions();
        for (LatLng latLng : points) {
            polygonOptions.add(latLng);
        }
        polygonOptions.strokeWidth(6)
                .strokeColor(0xFF7B81E8)
                .fillColor(0x88646CEC)
                .zIndex(100);
        polygon = mapHelper.mMap.addPolygon(polygonOptions);
    }

    /**
     * 绘制线
     */
    private void drawPolyline() {
        PolylineOptions options = new PolylineOptions().addAll(points).width(6).color(0xFF7B81E8).zIndex(100);
        polyline = mapHelper.mMap.addPolyline(options);
    }

    /**
     * 事件：点击地图保存点
     */
    private AMap.OnMapClickListener clickListener = new AMap.OnMapClickListener() {
        //对地图添加监听事件，事件为点击地图，经纬度存入集合之中
        @Override
        public void onMapClick(LatLng latLng) {
            // The point is appended before the redraw so that the new vertex is part of the shape,
            // and the marker is added last.
            points.add(latLng);
            updatePolygonAndLine();
            addMarker(mapHelper.mMap, latLng);
        }
    };
    /**
     *地图触摸事件，切换定位模式
     */
    private AMap.OnMapTouchListener touchListener = new AMap.OnMapTouchListener() {
        @Override
        public void onTouch(MotionEvent motionEvent) {
            // Any touch switches the location display to LOCATION_TYPE_SHOW.
            mapHelper.changeLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        }
    };
    /**
     * 地图变化事件，这里用来判断是否载入归属图斑
     */
    private AMap.OnCameraChangeListener cameraListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {

        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            Log.d(TAG, "onCameraChangeFinish");
            redrawMarkers();
            Log.d(TAG, "onCameraChangeFinish mLayerId : " + layerId);
            // On the vege50_plaque layer the load is retried after every camera stop for as long
            // as tileOverlays stays empty.
            if (layerId.equals("vege50_plaque")) {
                Log.d(TAG, "onCameraChangeFinish cameraPosition.zoom : " + cameraPosition.zoom);
                Log.d(TAG, "onCameraChangeFinish vegeArr.size() : " + tileOverlays.size());
                if (tileOverlays.size() <= 0)
                    addVege50Overlay();
            }
        }
    };

    /**
     * 添加当前地图显示区附近的归属图斑
     */
    private void addVege50Overlay() {
        Log.d(TAG, "addVege50Overlay zoom : " + mapHelper.mMap.getCameraPosition().zoom);
        // The check is strict, so zoom 10 itself loads nothing and zoom 10.5 does.
        if (mapHelper.mMap.getCameraPosition().zoom > 10) {
            loadVege50Data();
        }
    }

    /**
     * 图斑数据加载入口，仅输出日志
     */
    private void loadVege50Data() {
        Log.d(TAG, "getVege50Date ");
    }

    /**
     * 添加新版本vege50地图图层
     */
    private void addNewVege50Overlay() {
        Log.d(TAG, "addNewVege50Overlay: ");
        WmsTileProvider tileProvider = new WmsTileProvider(this, "vegeNew50",
                "http://203.0.113.18:9003/geoserver/vegenew/wms?", "vegenew:vege21",
                null, null, null, null, "vegeNew50");
        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions()
                .tileProvider(tileProvider)
                .zIndex(100)
                .diskCacheDir("/storage/emulated/0/amap/1_50_new")
                .diskCacheEnabled(true)
                .diskCacheSize(50000)
                .memoryCacheEnabled(true)
                .memCacheSize(10000);
        mapHelper.mMap.addTileOverlay(tileOverlayOptions);

    }
    private void addVege100Overlay() {
        WmsTileProvider tileProvider = new WmsTileProvider(this, "vege100",
                "http://203.0.113.18:9003/geoserver/vege/wms?", "vege:zhibeituWGS1984",
                null, null, null, null, "vege100");
        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions()
                .tileProvider(tileProvider)
                .zIndex(100)
                .diskCacheDir("/storage/vege/amap/scache")
                .diskCacheEnabled(true)
                .diskCacheSize(10000)
                .memoryCacheEnabled(true)
                .memCacheSize(10000);
        mapHelper.mMap.addTileOverlay(tileOverlayOptions);
    }
    /**
     * 按钮点击事件
     */
    @OnClick({R.id.btn_toolbar_back, R.id.btn_previous, R.id.btn_next, R.id.btn_clear})
    public void onClick(View view) {
        // The back button closes the screen, previous removes the last point, next moves on to
        // download, and clear erases the outline.
        switch (view.getId()) {
            case R.id.btn_toolbar_back:
                finish();
                break;
            case R.id.btn_previous:
                undoLastPoint();
                break;
            case R.id.btn_next:
                openDownloadTileActivity();
                break;
            case R.id.btn_clear:
                clearOverlays();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: "+requestCode+resultCode+data);
        // Request code 1 matches the launch in openDownloadTileActivity. When the download screen
        // succeeds, this screen also finishes and passes RESULT_OK on to its own caller.
        if (requestCode == 1 && Activity.RESULT_OK == resultCode) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * 如果满足点数条件，就跳转到DownloadMapTileActivity下载
     */
    private void openDownloadTileActivity() {

        // With fewer than three points no area is defined, so the user sees a toast and the points
        // stay as they are.
        if(points.size()<3){
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.local_three_point));
            return;
        }
        // Repeating the first point closes the ring: A, B, C is sent as A, B, C, A.
        points.add(points.get(0));
        Intent i = new Intent(this, DownloadMapTileActivity.class);
        Bundle b = new Bundle();
        // Fixed 256.0 values are sent instead of the current camera position.
        b.putDouble("latitude", 256.0);
        b.putDouble("longitude", 256.0);
        b.putString("layer_id", layerId);
        b.putString("layer_url", layerUrl);
        b.putString("layer_name", layerName);
        b.putSerializable("points", (Serializable) points);
        i.putExtras(b);
        startActivityForResult(i, 1);
        // The outline is wiped from the map after the launch, so the user starts with an empty
        // drawing on return.
        clearOverlays();
    }

    /**
     * 该方法作用是将地图移动到你输入的经度附近
     */
    private void moveCameraToTarget() {

        //移动前先校验 经纬度
        if (!CoordConverter.isValidLatLng(latitude, longitude)) {
            return;
        }
        CameraUpdateFactory cameraUpdateFactory = new CameraUpdateFactory();
        //创建一个LatLng对象
        LatLng target = new LatLng(latitude, longitude);
        //生成一个CameraUpdate的实例
        CameraUpdate cameraUpdate = cameraUpdateFactory.newLatLngZoom(target, 15);
        mapHelper.mMap.animateCamera(cameraUpdate);
    }

    /**
     * 撤销上一个点
     */
    private void undoLastPoint() {
        // The points list and the markers list are each guarded separately against being empty, so
        // pressing previous with no points does nothing beyond the redraw.
        if (points.size() > 0) {
            points.remove(points.size() - 1);
        }
        if (markers.size() > 0) {
            int index = markers.size() - 1;
            markers.get(index).remove();
            markers.remove(index);
        }
        updatePolygonAndLine();
    }

    /**
     * 显示标记点
     */
    private void redrawMarkers() {
        // Every marker is rebuilt from points so that its pixel offset matches the new zoom.
        for (int i = 0; i < markers.size(); i++) {
            markers.get(i).remove();
        }
        markers.clear();
        for (LatLng l : points) {
            addMarker(mapHelper.mMap, l);
        }
    }

    private List<TileOverlay> mTileOverlays = new ArrayList<>();

    /**
     * 添加地图图层以后调用addTileOverlay方法再添加图层
     * 设置瓦片的缓存目录、缓存大小及是否开启缓存
     */
    private void addLayerOverlay() {
        //google地图不在此处添加
        if (layerId.equals("google")) {
            return;
        }
        WmsTileProvider wmsTileProvider = new WmsTileProvider(this, layerId, layerUrl, layerName, null, null,
                null, null, layerId);
        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions()
                .tileProvider(wmsTileProvider)
                .zIndex(100)
                .diskCacheDir("/storage/vege/amap/scache")
                .diskCacheEnabled(true)
                .diskCacheSize(10000)
                .memoryCacheEnabled(true)
                .memCacheSize(10000);
        mapHelper.mMap.addTileOverlay(tileOverlayOptions);
    }

}
