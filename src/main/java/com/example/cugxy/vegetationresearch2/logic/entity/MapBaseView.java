/*
 * Wraps an AMap map view inside a host Activity and wires up its controls, search suggestions,
 * device location, compass rotation and the user's saved POI and trajectory overlays. The host
 * must call initView before initSearchView's listeners can fire, and initMap before any method
 * that touches mMap or myLocationStyle. After that it forwards lifecycle calls to resume, pause,
 * saveInstanceState and destroy. Positions are handled as GCJ-02 by default and converted to
 * WGS-84 when the "satellite_map" preference is "tianditu" or MainActivity2.mapSource is 132.
 * pause stores the view centre in GCJ-02 so that moveToLastCenter can restore it under either base
 * map.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.data.db.CacheUtil;
import app.data.db.CoordConverter;
import app.data.db.ContextHolder;
import app.data.db.DataBaseUtil;
import app.data.db.DeviceInfo;
import app.data.db.LocationCallback;
import app.data.db.LocationHelper;
import app.data.db.MapUtil;
import app.data.db.PoiIcons;
import app.data.db.PrefsStore;
import app.data.db.StringUtils;
import app.data.db.ToastUtil;
import app.data.db.ToastUtil2;

import app.research.common.lib.data.dao.PoiDao;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.activity.maplayer.MapLayerActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements InputtipsListener so that the asynchronous suggestion requests started by startSearch
 * deliver their results to onGetInputtips on this same object.
 */
public class MapBaseView implements Inputtips.InputtipsListener {
    /**
     * Request code passed to startActivityForResult when the layer screen is opened; the host
     * Activity receives it back in its onActivityResult.
     */
    public static final int MAP_LAYER_RESULT_CODE = 102;
    public static final int MAP_FLY_RESULT_CODE = 101;
    private static final String TAG = "MapBaseView";
    public RelativeLayout mCompassBtn = null;
    public RelativeLayout mLocationBtn = null;
    public ImageView ivGetLocation = null;
    public RelativeLayout rlLocation = null;
    public RelativeLayout btnZoomIn = null;
    public RelativeLayout btnZoomOut = null;
    public ImageView ivZoomIn = null;
    public ImageView ivZoomOut = null;
    public TextureMapView mMapView = null;
    public AMap mMap = null;
    public UiSettings mUiSettings = null;
    public LinearLayout resultContainer = null;
    /**
     * Set to true by getUserLocation and cleared by the location listener after each successful
     * fix.
     */
    public boolean mLocation = false;
    public EditText mInputText;
    public ListView mListView;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationListener mLocationListener = null;
    /**
     * Always kept in GCJ-02, even while a WGS-84 base map is shown; pause writes it and
     * moveToLastCenter reads it.
     */
    public LatLng lastCenterGcjLatLng;
    /**
     * Replaced by both initMap and initLocation; changeLocationType and the button handler read
     * and mutate whichever instance is current.
     */
    public MyLocationStyle myLocationStyle;
    private View.OnClickListener mBaseClickListener = null;
    private RelativeLayout mMapLayerBtn = null;
    private SensorManager mSM;
    private Sensor mSensor;
    /**
     * Latest successful fix. It stays null until the first fix arrives, and showUserLocationIcon
     * draws nothing while it is null.
     */
    private AMapLocation userAMapLocation;
    private ArrayAdapter<String> mAdapter;
    private LocationCallBack mLocationCallBack;
    /**
     * This list instance is the adapter's backing list, so it is changed in place and then
     * announced with notifyDataSetChanged rather than replaced.
     */
    private List<String> mListString;
    private Activity activity;
    /**
     * Maps a suggestion name to its Tip. Entries with duplicate names overwrite each other, so the
     * last tip with a given name wins.
     */
    private Map<String, Tip> mTipMap;
    /**
     * Markers and polylines are kept so showPOI and showTrajectory can remove the previous
     * overlays before drawing again, which stops repeated resume calls from stacking copies.
     */
    private List<Marker> mPoiMarkers = null;
    private List<Polyline> mTrackPolyline = null;
    private PrefsStore spUtil;
    private ContextHolder permissionUtils;
    /**
     * The single custom position marker, removed and recreated on each showUserLocationIcon call.
     */
    private Marker userLocationMarker;

    /**
     * Only allocates collections and helpers; every view, mMap and the location client stay null
     * until initView, initMap and initLocation run.
     */
    public MapBaseView(Activity activity, LocationCallBack locationCallBack) {
        this.activity = activity;
        this.mLocationCallBack = locationCallBack;
        mPoiMarkers = new ArrayList<>();
        mTrackPolyline = new ArrayList<>();
        mListString = new ArrayList<>();
        mTipMap = new HashMap<String, Tip>();
        mAdapter = new ArrayAdapter<String>(activity, R.layout.string_item,
                R.id.text_string, mListString);
        spUtil = new PrefsStore(MyApplication.getAppContext());
        permissionUtils = new ContextHolder(activity);
    }

    /**
     * Builds the centre point relative to the view itself, because the projection expects
     * view-local pixels; for a view spanning left 0 to right 1080 and top 0 to bottom 1920 this
     * gives (540, 960).
     */
    private LatLng getMapCenterPoint() {
        int left = mMapView.getLeft();
        int top = mMapView.getTop();
        int right = mMapView.getRight();
        int bottom = mMapView.getBottom();
        // 获得中心点的屏幕坐标
        Point centerPoint = new Point((right - left) / 2, (bottom - top) / 2);
        // 将中心点的屏幕坐标转换成经纬度坐标
        LatLng centerLatlng = mMap.getProjection().fromScreenLocation(centerPoint);
        return centerLatlng;
    }

    /**
     * Centres the camera on the platform's last known location. Any failure, such as a missing
     * last location, is caught and only printed, so the camera simply stays where it is.
     */
    private void initEquipLocation() {
        LocationHelper locationHelper = LocationHelper.getInstance(MyApplication.getAppContext(), callBack);
        try {
            Location lastLocation = locationHelper.getLastLocation();
            LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            // Platform locations are WGS-84, and moveCameraToLocation expects GCJ-02 input, so the
            // point is converted first.
            latLng = CoordConverter.wgs84ToGcj02(latLng);
            Log.d(TAG, "initMyLocation：" + lastLocation.getLatitude() + "," + lastLocation.getLongitude());
            moveCameraToLocation(new LatLng(latLng.latitude, latLng.longitude));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects the search box, its suggestion list and the result container. The fields it uses
     * are set in initView, which calls it last.
     */
    private void initSearchView() {
        mListView.setAdapter(mAdapter);
        mInputText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                String newText = s.toString();
                // Empty text hides the list but still issues a search with an empty keyword.
                if (newText != null && newText.length() > 0) {
                    resultContainer.setVisibility(View.VISIBLE);
                } else {
                    resultContainer.setVisibility(View.INVISIBLE);
                }
                startSearch(newText);
            }
        });

        mInputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus alone also toggles the list, so leaving the box hides suggestions even
                // when text remains.
                if (hasFocus) {
                    resultContainer.setVisibility(View.VISIBLE);
                } else {
                    resultContainer.setVisibility(View.INVISIBLE);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // onGetInputtips fills mListString and mTipMap together, so the name at this
                // position resolves to its Tip; a missing entry ends the click silently.
                String newText = mListString.get(position);
                if (newText == null) return;
                Tip tip = mTipMap.get(newText);
                if (tip == null) return;

                mInputText.setText(newText);
                LatLonPoint point = tip.getPoint();
                // A suggestion with no coordinates only shows a toast, and the camera does not
                // move.
                if (point == null) {
                    ToastUtil.showShortToast(MyApplication.getAppContext(), activity.getString(R.string.map_position_empty));
                    return;
                }
                double lat = point.getLatitude();
                double lng = point.getLongitude();

                // showLocation(Intent) reads the "lat" and "lng" keys, which is why the
                // suggestion's coordinates are packed under those names.
                Intent searchResult = new Intent();
                searchResult.putExtra("lat", lat);
                searchResult.putExtra("lng", lng);

                Bundle bundle = new Bundle();
                bundle.putDouble("lat", lat);
                bundle.putDouble("lng", lng);
                searchResult.putExtras(bundle);

                // Hides the suggestion list before the camera moves so the list does not cover the
                // map.
                resultContainer.setVisibility(View.INVISIBLE);
                showLocation(searchResult);
            }
        });
    }

    /**
     * Disables the button so a second tap cannot open the layer screen twice; resume re-enables it
     * when the host comes back.
     */
    private void mapLayerClicked() {
        mMapLayerBtn.setEnabled(false);
        Intent i = new Intent(activity,
                MapLayerActivity.class);
        activity.startActivityForResult(i, MAP_LAYER_RESULT_CODE);
    }

    /**
     * Redraws the current user's POIs. Old markers are always cleared first, and drawing happens
     * only when the "superimpose_poi" preference is "1" and a user is logged in.
     */
    private void showPOI() {
        for (Marker m : mPoiMarkers) {
            m.remove();
        }
        mPoiMarkers.clear();
        PrefsStore prefsUtil = new PrefsStore(MyApplication.getAppContext());
        String superimposePOI = prefsUtil.get("superimpose_poi");
        // Any value other than "1" leaves the map with no POI markers, because they were already
        // removed above.
        if (!superimposePOI.equals("1")) return;
        List<POI> mPois;
        PoiDao poiDao = PoiDao.getInstance();
        MyApplication application = (MyApplication) activity.getApplication();
        if (application.getCurrentUser() == null) return;
        mPois = poiDao.getPoisByUser(application.getCurrentUser().getmUserId());
        for (POI p : mPois) {
            // POIs flagged as not loaded on the map are skipped.
            if (!p.getmMapLoad()) continue;

            MarkerOptions opt = new MarkerOptions();
            LatLng latLng = new LatLng(p.getmLat(), p.getmLng());
            // 131: 高德地图
            if (MainActivity2.mapSource == 131) {
                // Stored POI coordinates are treated as WGS-84 and converted only for map source
                // 131; other sources use them unchanged.
                latLng = CoordConverter.wgs84ToGcj02(latLng);
            }
            opt.position(latLng);
            opt.title(p.getmName()).snippet(p.getmDesc());
            opt.draggable(false);
            Bitmap icon;
            // A POI with a null type or a null colour gets the fixed red pin; otherwise PoiIcons
            // builds the icon from the POI itself.
            if ((p.getType() == null) || (p.getColor() == null)) {
                icon = BitmapFactory.decodeResource(
                        activity.getResources(), R.mipmap.ic_poi_red);
            } else {
                icon = PoiIcons.getPoiIcon(p);
            }
            opt.icon(BitmapDescriptorFactory.fromBitmap(icon));
            opt.setFlat(true);
            Marker marker = mMap.addMarker(opt);
            marker.showInfoWindow();
            mPoiMarkers.add(marker);
        }
    }

    /**
     * Follows the same clear-then-redraw pattern as showPOI, drawing only trajectories whose
     * load-map flag is non-zero for the logged-in user.
     */
    private void showTrajectory() {
        // 首先清空所有的轨迹
        for (Polyline p : mTrackPolyline) {
            p.remove();
        }
        mTrackPolyline.clear();
        MyApplication application = (MyApplication) activity.getApplication();
        if (application.getCurrentUser() == null) {
            return;
        }
        String mUserId = application.getCurrentUser().getmUserId();
        DataBaseUtil dbUtil = new DataBaseUtil(this.activity);
        List<TrajectoryRecord> trajectoryRecords = dbUtil.getTrajectoriesByUser(mUserId);
        // 遍历所有的轨迹
        for (TrajectoryRecord a : trajectoryRecords) {
            if (a.getLoadMap() == 0) continue;

            Polyline polyline = MapUtil.drawTrajectory(mMap, a);
            // drawTrajectory can return null, and only non-null lines are kept for later removal.
            if (polyline != null)
                mTrackPolyline.add(polyline);
        }
    }

    /**
     * 开始进行poi搜索
     */
    private void startSearch(String keyWord) {
        // Each keystroke starts a separate asynchronous request; whichever response is delivered
        // last fills the list.
        InputtipsQuery inputquery = new InputtipsQuery(keyWord, null);
        Inputtips inputTips = new Inputtips(mInputText.getContext(), inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    /**
     * Keeps the location button icon in step with the style type. A type outside the three handled
     * ones keeps the old icon but is still applied to the style, and myLocationStyle must already
     * exist, which requires initMap to have run.
     */
    public void changeLocationType(int type) {
        Log.d(TAG, "changeLocationType: " + type);

        if (type == MyLocationStyle.LOCATION_TYPE_SHOW) {
            ivGetLocation.setImageResource(R.mipmap.icon_dingwei);
        } else if (type == MyLocationStyle.LOCATION_TYPE_FOLLOW) {
            ivGetLocation.setImageResource(R.mipmap.location_type_2);
        } else if (type == MyLocationStyle.LOCATION_TYPE_MAP_ROTATE) {
            ivGetLocation.setImageResource(R.mipmap.location_type_3);
        }

        myLocationStyle.myLocationType(type);
        mMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * Unregisters the orientation listener and shuts down the location client before destroying
     * the map view, so no callback reaches the map after its destruction.
     */
    public void destroy() {
        if (null != mSM) {
            mSM.unregisterListener(myListener);
        }
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mMapView.onDestroy();
    }

    /**
     * mLocationClient must already exist, meaning initLocation has been called, or this fails on
     * null.
     */
    public void getUserLocation() {
        Log.d(TAG, "showUserLocation: ");
        mLocationClient.startLocation();
        mLocation = true;
    }

    public void hideLayerBtn(boolean isHidden) {
        if (isHidden) {
            mMapLayerBtn.setVisibility(View.INVISIBLE);
        } else {
            mMapLayerBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new client on each call, stopping and destroying the previous one first, so only
     * one client runs at a time.
     */
    public void initLocation(final boolean isMoveToLocal) {
        Log.d(TAG, "initLocation: ");
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(MyApplication.getAppContext());

        // Continuous positioning every 1000 ms with a 30000 ms network timeout, requesting
        // addresses and using Wi-Fi scanning and the cache.
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setGpsFirst(false);
        mLocationOption.setOnceLocationLatest(false);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setInterval(1000L);
        mLocationOption.setHttpTimeOut(30000L);
        mLocationOption.setWifiScan(true);
        mLocationOption.setLocationCacheEnable(true);
        mLocationClient.setLocationOption(mLocationOption);

        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);

        mLocationClient.startLocation();

        mLocationClient.setLocationListener(new AMapLocationListener() {
            // The flag belongs to this listener instance, and initLocation creates a new listener
            // each time, so the camera jumps at most once per initLocation call rather than once
            // per fix.
            private boolean mMovedToLocal = false;

            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    Log.d(TAG, "onLocationChanged: 定位来源：" + amapLocation.getLocationType());
                    Log.d(TAG, "onLocationChanged: " + amapLocation.toString());
                    // An error code of 0 marks a successful fix; other codes are logged, and only
                    // code 12 additionally shows a toast.
                    if (amapLocation.getErrorCode() == 0) {
                        mLocationCallBack.userLocationCallBack(amapLocation);
                        // The fix is stored before showUserLocationIcon runs, because that method
                        // draws from userAMapLocation.
                        userAMapLocation = amapLocation;
                        showUserLocationIcon();
                        if (isMoveToLocal && !mMovedToLocal) {
                            mMovedToLocal = true;
                            // The raw fix is GCJ-02 input for moveCameraToLocation, which converts
                            // it itself for map source 132.
                            LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                            moveCameraToLocation(latLng);
                        }
                        mLocation = false;
                    } else {
                        String errText = "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo();
                        Log.e("AMapError", errText);
                        if (amapLocation.getErrorCode() == 12) {
                            ToastUtil2.showToast("缺少定位权限，定位服务没有开启，请在设置中打开定位服务开关");
                        }
                    }
                }
            }
        });
        // Replaces the style created in initMap. The built-in location dot is hidden, and the user
        // position is shown through the custom marker drawn by showUserLocationIcon instead.
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);

        PrefsStore prefsUtil = new PrefsStore(MyApplication.getAppContext());
        Log.d(TAG, "initLocation: " + prefsUtil.get("satellite_map"));
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        mMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * Must run before any method that touches mMap. The map view receives the saved state, mMap is
     * fetched only once per instance, UI gestures are configured, and the orientation listener is
     * registered here, with destroy unregistering it.
     */
    public void initMap(View view, android.os.Bundle savedInstanceState) {
        mMapView = (TextureMapView) view.findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        if (mMap == null) {
            mMap = mMapView.getMap();
        }
        // The map language is switched to English only when MainActivity2.language is exactly
        // "en"; otherwise the default is kept.
        if (MainActivity2.language != null && MainActivity2.language.equals("en")) {
            mMap.setMapLanguage(AMap.ENGLISH);
        }
        mUiSettings = mMap.getUiSettings();
        /**
         * 设置比例尺是否显示
         */
        mUiSettings.setScaleControlsEnabled(true);
        /**
         * 设置指南针是否显示
         */
        mUiSettings.setCompassEnabled(false);
        /**
         * 设置缩放按钮是否显示
         */
        mUiSettings.setZoomControlsEnabled(false);
        /**
         * 设置缩放按钮的位置
         */
        mUiSettings.setZoomPosition(2);
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setScrollGesturesEnabled(true);
        mUiSettings.setZoomGesturesEnabled(true);
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);

        // Small screens get the smaller negative logo offset of -35, and other screens get -50.
        if (DeviceInfo.isSmallScreen(MyApplication.getAppContext())) {
            mUiSettings.setLogoBottomMargin(-35);
        } else {
            mUiSettings.setLogoBottomMargin(-50);
        }
        mMap.showIndoorMap(true);
        mMap.setMyLocationEnabled(true);
        // 调整放大缩小的等级
        mMap.setMinZoomLevel(3);

        mMap.getProjection().getVisibleRegion();
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类

        mMap.setMyLocationStyle(myLocationStyle);
        StringUtils.configureMap(mMap);

        // 监听方向传感器
        mSM = (SensorManager) MyApplication.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSM.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        mSM.registerListener(myListener, mSensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Binds the controls, routes four buttons through one shared click listener that dispatches on
     * view id, and finally wires the search views.
     */
    public void initView(View view) {
        mCompassBtn = (RelativeLayout) view.findViewById(R.id.btn_compass);
        mLocationBtn = (RelativeLayout) view.findViewById(R.id.btn_user_location);
        btnZoomIn = (RelativeLayout) view.findViewById(R.id.btn_zoom_in);
        btnZoomOut = (RelativeLayout) view.findViewById(R.id.btn_zoom_out);
        ivZoomIn = (ImageView) view.findViewById(R.id.iv_zoom_in);
        ivZoomOut = (ImageView) view.findViewById(R.id.iv_zoom_out);
        ivGetLocation = (ImageView) view.findViewById(R.id.iv_get_location);
        mMapLayerBtn = (RelativeLayout) view.findViewById(R.id.btn_map_layer);
        mInputText = (EditText) view.findViewById(R.id.search_edit);
        mListView = (ListView) view.findViewById(R.id.search_list_view);
        resultContainer = (LinearLayout) view.findViewById(R.id.search_list_layout);
        mBaseClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time, so the handler uses whichever map initMap has set
                // by then.
                AMap mMap = MapBaseView.this.mMap;
                CameraUpdate cameraUpdate;
                switch (v.getId()) {
                    case R.id.btn_map_layer:
                        mapLayerClicked();
                        break;
                    case R.id.btn_user_location:
                        Log.i(TAG, "onClick: btn_user_location");
                        // In MainActivity2 each tap restarts location and cycles the style: FOLLOW
                        // goes to MAP_ROTATE, and any other type, such as SHOW or MAP_ROTATE, goes
                        // to FOLLOW.
                        if (activity instanceof MainActivity2) {
                            int type = MyLocationStyle.LOCATION_TYPE_FOLLOW;
                            if (myLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_FOLLOW) {
                                type = MyLocationStyle.LOCATION_TYPE_MAP_ROTATE;
                            }
                            initLocation(true);
                            changeLocationType(type);
                        } else {
                            // Other hosts only restart location, moving the camera once on the
                            // next fix, without changing the style.
                            initLocation(true);
                        }
                        break;
                    case R.id.btn_zoom_in:
                        Log.i(TAG, "onClick: btn_zoom_in");
                        cameraUpdate = CameraUpdateFactory.zoomIn();
                        mMap.animateCamera(cameraUpdate);
                        break;
                    case R.id.btn_zoom_out:
                        Log.i(TAG, "onClick: btn_zoom_out");
                        cameraUpdate = CameraUpdateFactory.zoomOut();
                        mMap.animateCamera(cameraUpdate);
                        break;
                    default:
                        break;
                }
            }
        };

        mLocationBtn.setOnClickListener(mBaseClickListener);
        mMapLayerBtn.setOnClickListener(mBaseClickListener);
        btnZoomIn.setOnClickListener(mBaseClickListener);
        btnZoomOut.setOnClickListener(mBaseClickListener);

        initSearchView();
    }

    /**
     * Expects a GCJ-02 point and converts it to WGS-84 only for map source 132 inside
     * MainActivity2.
     */
    public void moveCameraToLocation(LatLng latLng) {
        // 132: 天地图
        if (MainActivity2.mapSource == 132 && activity instanceof MainActivity2) {
            latLng = CoordConverter.gcj02ToWgs84(latLng);
        }

        String level = CacheUtil.getValue("map_default_scale_level");
        Log.d(TAG, "initUserLocation level : " + level);
        // The first move keeps the current zoom. The second applies the cached level when it is
        // numeric, for example "15" gives zoom 15, and falls back to zoom 17 for non-numeric
        // values.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, mMap.getCameraPosition().zoom));
        if (StringUtils.isNumeric(level)) {
            int scaleLevel = Integer.parseInt(level);
            Log.d(TAG, "initUserLocation scaleLevel : " + scaleLevel);
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, scaleLevel));
        } else {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        }
    }

    /**
     * Restores the centre saved by pause, or restarts location when none is usable.
     */
    public void moveToLastCenter() {
        String satellite_map = spUtil.get("satellite_map");
        Log.d(TAG, "moveToLastCenter:当前显示" + satellite_map);
        // The check truncates to int, so a centre whose latitude and longitude both lie strictly
        // between -1 and 1, for example (0.5, 0.3), counts as unset and falls back to
        // initLocation(true), while (30.5, 114.3) is restored.
        if (lastCenterGcjLatLng != null && (((int) lastCenterGcjLatLng.latitude != 0) ||
                (int) lastCenterGcjLatLng.longitude != 0)) {
            Log.d(TAG, "resume: 上一次浏览位置：" + lastCenterGcjLatLng.latitude + "," + lastCenterGcjLatLng.longitude);
            // The saved centre is GCJ-02, so it is converted for the WGS-84 base map. The other
            // branch also resets the location type to SHOW; both keep the current zoom.
            if (satellite_map.equals("tianditu")) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        CoordConverter.gcj02ToWgs84(lastCenterGcjLatLng),
                        mMap.getCameraPosition().zoom
                ));
            } else {
                changeLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        lastCenterGcjLatLng,
                        mMap.getCameraPosition().zoom
                ));
            }
        } else {
            initLocation(true);
        }
    }

    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // Both collections are cleared, so a null result empties the list, and
        // notifyDataSetChanged then refreshes the adapter that wraps mListString.
        mListString.clear();
        mTipMap.clear();
        if (list != null) {
            for (Tip t : list) {
                // Duplicate names appear twice in the list but share one map entry, so tapping
                // either resolves to the later Tip.
                mListString.add(t.getName());
                mTipMap.put(t.getName(), t);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Records the current view centre for moveToLastCenter.
     */
    public void pause() {
        mMapView.onPause();
        lastCenterGcjLatLng = new LatLng(getMapCenterPoint().latitude,
                getMapCenterPoint().longitude);
        // On the WGS-84 base map the centre is converted back, so lastCenterGcjLatLng is always
        // stored in GCJ-02.
        if (spUtil.get("satellite_map").equals("tianditu")) {
            lastCenterGcjLatLng = CoordConverter.wgs84ToGcj02(lastCenterGcjLatLng);
        }
        Log.d(TAG, "上一次浏览位置: " + (MainActivity2.mapSource == 131 ? "高德" : "天地图") + lastCenterGcjLatLng.toString());

    }

    /**
     * Re-enables the layer button disabled by mapLayerClicked, then redraws the user icon, POIs
     * and trajectories. Both overlay calls share one try block, so an exception in showPOI also
     * skips showTrajectory.
     */
    public void resume() {
        Log.d(TAG, "resume: ");
        mMapLayerBtn.setEnabled(true);
        mMapView.onResume();
        showUserLocationIcon();
        try {
            showPOI();
            showTrajectory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveInstanceState(Bundle savedInstanceState) {
        mMapView.onSaveInstanceState(savedInstanceState);
    }

    public void setmLocationCallBack(LocationCallBack mLocationCallBack) {
        this.mLocationCallBack = mLocationCallBack;
    }

    public void showLocation(Intent intent) {
        // Missing extras default to 256.0. The values are repackaged as JSON with a fixed level of
        // 18 and passed to the JSON overload.
        double lat = intent.getDoubleExtra("lat",
                256.0);
        double lng = intent.getDoubleExtra("lng",
                256.0);
        JSONObject initLat = new JSONObject();
        try {
            initLat.put("latitude", lat);
            initLat.put("longitude", lng);
            initLat.put("level", 18.0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showLocation(initLat);
    }

    /**
     * A missing latitude or longitude throws inside the try block, so the exception is printed and
     * the camera stays put. The zoom defaults to the map's maximum unless a "level" key is
     * present.
     */
    public void showLocation(JSONObject jsonObject) {
        if (jsonObject == null)
            return;

        try {
            double lat = jsonObject.getDouble("latitude");
            double lng = jsonObject.getDouble("longitude");
            double level = mMap.getMaxZoomLevel();
            Log.d(TAG, "showLocation: " + jsonObject);
            if (jsonObject.has("level")) {
                level = jsonObject.getDouble("level");
            }
            CameraUpdateFactory cuf = new CameraUpdateFactory();
            CameraUpdate cu;
            Log.d(TAG, "showLocation: " + lat + "," + lng);
            LatLng latLng = new LatLng(lat, lng);
            // This overload decides on conversion from the "satellite_map" preference, not from
            // mapSource.
            if (spUtil.get("satellite_map").equals("tianditu")) {
                latLng = CoordConverter.gcj02ToWgs84(latLng);
            }
            cu = CameraUpdateFactory
                    .newLatLngZoom(latLng,
                            (float) level);
            mMap.moveCamera(cu);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns before touching the old marker when no fix exists. Otherwise the previous marker is
     * removed, and a new one is added at z-index 1, converted to WGS-84 for "tianditu" inside
     * MainActivity2.
     */
    public void showUserLocationIcon() {
        Log.d(TAG, "showUserLocationIcon: 显示用户位置图标");
        if (userAMapLocation == null) return;
        String mapType = spUtil.get("satellite_map");
        if (userLocationMarker != null) {
            userLocationMarker.remove();
        }
        LatLng latLng = new LatLng(
                userAMapLocation.getLatitude(), userAMapLocation.getLongitude());
        if (mapType.equals("tianditu") && activity instanceof MainActivity2) {
            latLng = CoordConverter.gcj02ToWgs84(latLng);
        }
        MarkerOptions opt = new MarkerOptions();
        opt.title("tdtCenter");
        opt.position(latLng);
        opt.draggable(false);

        Bitmap icon = BitmapFactory.decodeResource(
                MyApplication.getAppContext().getResources(), R.mipmap.my_location_icon_21_32);
        opt.icon(BitmapDescriptorFactory.fromBitmap(icon));
        opt.setFlat(false);
        opt.zIndex(1);

        userLocationMarker = mMap.addMarker(opt);
    }

    /**
     * Rotates the location arrow by the sensor's azimuth plus the camera bearing, wrapping above
     * 360. For example, 300 + 90 = 390 becomes 30, while exactly 360 is kept. Updates are skipped
     * while the style's type equals 3.
     */
    final SensorEventListener myListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {

            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {

                if (myLocationStyle != null && myLocationStyle.getMyLocationType() == 3) {
                    return;
                }

                float x = event.values[0];
                float targetCameraRotete = x + mMap.getCameraPosition().bearing;

                if (targetCameraRotete > 360) {
                    mMap.setMyLocationRotateAngle(targetCameraRotete - 360);
                } else {
                    mMap.setMyLocationRotateAngle(targetCameraRotete);
                }
            }
        }

        @Override
        public void onAccuracyChanged(
                Sensor sensor, int accuracy) {
        }

    };
    /**
     * Passed to LocationHelper.getInstance in initEquipLocation; its only action on a location
     * change is to log.
     */
    LocationCallback callBack = new LocationCallback() {

        @Override
        public void LocationChange(Location location) {
            Log.d(TAG, "LocationChange");
        }
    };

    /**
     * Receives every successful fix before it is stored and drawn; it is set through the
     * constructor or setmLocationCallBack.
     */
    public interface LocationCallBack {
        public void userLocationCallBack(AMapLocation location);
    }
}
