/*
 * Runs the app's main map screen. It builds an AMap map through MapBaseView, stacks the base and
 * thematic tile overlays chosen in preferences, and shows the user's records as photo markers
 * fetched from the server for the visible area. One integer, toolMode, decides what map taps and
 * the bottom buttons do: plain browsing, marking a point, navigating, planning a route, drawing an
 * area or measuring a distance. updateWidgetVisibility keeps the controls in step with that mode.
 * Camera-finish events drive most refreshes, and the static mapSource flag, set by the layer
 * switches, decides which CoordConverter conversion each coordinate goes through. Server replies
 * arrive in loopj JSON handlers that fill the marker maps, popups and location texts, and every
 * resume rebuilds the layers.
 */
package com.example.cugxy.vegetationresearch2.activity.main;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import app.logging.core.Logger;
import app.ui.adapter.RecordDetailAdapter;
import app.core.lib.common.data.db.WmsLayerManager;
import app.data.db.CoordConverter;
import app.data.db.DataBaseUtil;
import app.data.db.DeviceInfo;
import app.data.db.DisplayUtil;
import app.data.db.ImageUtil;
import app.data.db.LocationCallback;
import app.data.db.LocationHelper;
import app.data.db.MapUtil;
import app.data.db.PrefsStore;
import app.data.db.ShareUtil;
import app.data.db.TextFileUtil;
import app.data.db.TiandituTileProvider;
import app.data.db.ToastUtil;
import app.data.db.ToastUtil2;
import app.data.db.WmsTileProvider;
import app.data.db.WmsTileProvider2;
import lib.vege.app.common.util.route.RouteFormat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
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
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.login.CaptureLoginActivity;
import com.example.cugxy.vegetationresearch2.activity.maplayer.MapLayerActivity;
import com.example.cugxy.vegetationresearch2.activity.maplayer.TracksActivity;
import com.example.cugxy.vegetationresearch2.activity.poi.POIListActivity2;
import com.example.cugxy.vegetationresearch2.activity.record.RecordActivity;
import com.example.cugxy.vegetationresearch2.activity.record.RecordDescActivity;
import com.example.cugxy.vegetationresearch2.activity.setting.InformActivity;
import com.example.cugxy.vegetationresearch2.activity.setting.UserActivity;
import com.example.cugxy.vegetationresearch2.activity.tools.CompassActivity;
import com.example.cugxy.vegetationresearch2.activity.tools.EmergencyActivity;
import com.example.cugxy.vegetationresearch2.activity.tools.TransformActivity;
import com.example.cugxy.vegetationresearch2.activity.tools.overlay.DriveRouteOverlay;
import com.example.cugxy.vegetationresearch2.activity.tools.overlay.RideRouteOverlay;
import com.example.cugxy.vegetationresearch2.activity.tools.overlay.RouteOverlay;
import com.example.cugxy.vegetationresearch2.activity.tools.overlay.WalkRouteOverlay;
import com.example.cugxy.vegetationresearch2.activity.update.UpdateActivity;
import com.example.cugxy.vegetationresearch2.base.ActivityStack;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.ServerApi;
import com.example.cugxy.vegetationresearch2.fragment.RecordTrackFragment;
import com.example.cugxy.vegetationresearch2.logic.entity.MapBaseView;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.example.cugxy.vegetationresearch2.logic.entity.WMSLayer;
import com.example.cugxy.vegetationresearch2.logic.entity.gson.FormationRootBean;
import com.example.cugxy.vegetationresearch2.logic.entity.record.Record;
import com.example.cugxy.vegetationresearch2.logic.entity.record.RecordDetail;
import com.example.cugxy.vegetationresearch2.widget.dialog.MapNavigationDialog;
import com.example.cugxy.vegetationresearch2.widget.dialog.TwoButtonDialog;
import com.example.cugxy.vegetationresearch2.widget.popup.SharePopupWindow;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.xuexiang.xui.widget.tabbar.TabControlView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.Pivot;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The route-search callbacks below serve planning mode (toolMode 3), and onLocationChanged only
 * logs; live location updates arrive through the MapBaseView callback set in onCreate instead.
 */
public class MainActivity2 extends BaseActivity
        implements
        ActivityCompat.OnRequestPermissionsResultCallback,
        RouteSearch.OnRouteSearchListener,
        AMapLocationListener {

    //region<变量>
    private static final String TAG = "MainActivity2";

    /**
     * These ButterKnife views belong to the area and ranging panel and to the route bottom bar.
     * They are null until ButterKnife.bind runs in onCreate, so nothing may touch them before that
     * call.
     */
    @BindView(R.id.btn_area_previous)
    Button btnAreaPrevious;
    @BindView(R.id.btn_area_next)
    Button btnAreaNext;
    @BindView(R.id.btn_area_clear)
    Button btnAreaClear;
    @BindView(R.id.tv_tools_ranging_info)
    TextView tvToolsRangingInfo;
    @BindView(R.id.ll_tools_area_bottom)
    LinearLayout llToolsAreaBottom;
    @BindView(R.id.rl_tools_area_calc)
    RelativeLayout rlToolsAreaCalc;
    @BindView(R.id.tv_area_result)
    TextView tvAreaResult;

    /**
     * Filled in initSetting from the first configured locale (or the legacy locale field before
     * API 24); only its language code is kept, in the static language field.
     */
    Locale locale;
    /**
     * 主内容
     */
    private View rootView;
    /**
     * Captures the activity itself at construction; the route callbacks and searchRoute use it as
     * the toast and overlay context.
     */
    private Context context = this;

    private TextView latitudeText;
    private TextView longitudeText;
    private TextView accuracyText;
    private TextView altitudeText;
    private TextView zoomText;
    /**
     * The last fix passed to showLocationInfo. showDistance and drawLineToTarget measure from it,
     * so before the first fix those calls throw inside their try blocks and draw nothing.
     */
    private AMapLocation currentLocation;

    /**
     * Owns the AMap instance (mMap), its MapView and the my-location style; almost every map call
     * in this class goes through it, so it must exist before initView and initMap.
     */
    protected MapBaseView mapBaseView;
    /**
     * 左上角用户头像
     */
    private ImageView avatarView;
    private MyApplication app;

    /**
     * 主页下方悬浮按钮
     */
    public RelativeLayout superimposeButton = null;//叠加按钮
    public RelativeLayout mapLayerButton = null;//图层按钮

    /**
     * Time in milliseconds of the last Back press that showed the exit toast; onKeyDown compares
     * against it to detect a second press within 2000 ms.
     */
    private long lastBackPressTime = 0;

    /**
     * 地图图层（互斥）
     */
    private TileOverlay googleOverlay = null;
    /**
     * The base and thematic overlays are each held so clearOverlays can remove them one by one
     * before updateMapLayers adds whichever ones the preferences now ask for.
     */
    private TileOverlay tiandituOverlay = null;
    private TileOverlay contourOverlay = null;
    private TileOverlay vegeOverlay100 = null;
    private TileOverlay vegeOverlay50 = null;
    private TileOverlay vegePlaqueOverlay = null;
    private TileOverlay pointOverlay = null;

    /**
     * 地图图层（可共存）
     */
    private TileOverlay tiandituNoteOverlay = null;
    /**
     * The boundary polygon added together with the Tianditu layers; clearOverlays removes it in
     * the same branch that removes those layers.
     */
    private Polygon gridPolygon;

    /**
     * 辅助工具
     */
    private RelativeLayout toolsButton = null;

    /**
     * 兴趣点标记
     */
    private RelativeLayout pointButton = null;

    /**
     * 轨迹
     */
    private RelativeLayout trackButton = null;

    /**
     * 用户中心
     */
    private RelativeLayout userButton = null;

    /**
     * 定位当前位置
     */
    private RelativeLayout userLocationButton = null;

    // zoom
    private ImageView zoomInView = null;
    private ImageView zoomOutView = null;

    private ImageView cameraView = null;
    private ImageView thumbnailView = null;
    /**
     * The record whose detail popup is being built. showRecordDetail sets it, and
     * recordDetailHandler refills its imgList with the downloaded Base64 images before handing it
     * to the adapter.
     */
    private RecordDetail currentRecord;
    /**
     * The shared-record JSON last passed to showRecordOnMap; recordImageHandler reads its
     * coordinates and texts when the image reply arrives, so a later share replaces what an
     * earlier pending reply will use.
     */
    private JSONObject recordJson;
    /**
     * Maps an AMap marker id to the record shown by that marker; markerClickListener uses it to
     * open the detail popup, and clearMarkers empties it with the markers.
     */
    private Map<String, Record> recordsByMarkerId = new HashMap<>();
    /**
     * Maps an image uuid to its marker, so thumbnailHandler can swap the placeholder icon. Markers
     * without an image get a random UUID key instead, which still lets clearMarkers find and
     * remove them.
     */
    private Map<String, Marker> markersByUuid = new HashMap<>();

    // 添加标记时必要的界面元素
    private Button okButton = null;
    private Button cancelButton = null;
    private RelativeLayout addPointContainer = null;
    private LinearLayout addPointButtons = null; // 仅在addPoint模式下显示
    private TextView pointLongitudeText = null;
    private TextView pointLatitudeText = null;
    private TextView pointDistanceText = null;
    private TextView pointAngleText = null;
    private TextView targetAddressText = null;
    /**
     * The single marker used by mark, navigate and ranging modes; showPointInfo creates it only
     * while it is null, and cancelPoint removes it and sets it back to null.
     */
    private Marker pointMarker = null;
    private List<TileOverlay> tileOverlays = new ArrayList<>();
    /**
     * Holds one entry per WMS layer from the manager, including null for layers not set to load;
     * updateWmsOverlays skips the nulls when removing.
     */
    private List<TileOverlay> wmsOverlays = new ArrayList<>();
    private WmsLayerManager wmsLayerManager = WmsLayerManager.getInstance();
    /**
     * One decimal place with US symbols, so the text always uses a dot and Double.parseDouble in
     * the camera listener can read it back whatever the device locale.
     */
    private DecimalFormat zoomFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Pattern "#" rounds each degree, minute and second part to a whole number for the location
     * bar.
     */
    private DecimalFormat integerFormat = new DecimalFormat("#");
    /**
     * Set by showRecordLocation so that the camera move it causes does not clear and reload the
     * record markers; the next camera finish consumes it and resets it to false.
     */
    private boolean skipCameraChange = false;
    private PrefsStore settings = null;
    private View.OnClickListener mainClickListener = null;
    /**
     * Once a location has been shown from an intent or a shared record, onResume stops moving the
     * camera back to the last saved center.
     */
    private boolean initialLocationShown = false;
    // 记录上一次的触摸动作
    private int lastTouchAction = 0;
    /**
     * Guards addPointOverlay against stacking the cluster layer on repeated zoomed-out camera
     * events; it is reset wherever the layer is removed, including by mMap.clear in
     * updateMapLayers.
     */
    private boolean pointOverlayAdded = false;
    // 工具模式
    private int toolMode = 0; // 0正常模式，1 标记 2 导航 3 规划 4勾画面 5测距
    /**
     * Vertices tapped in planning, area and ranging modes, kept in tap order; pointMarkers holds
     * the vertex marker for each one at the same index, which undoLastPoint relies on.
     */
    private List<LatLng> points = new ArrayList<>();
    private List<Marker> pointMarkers = new ArrayList<>();
    /**
     * Camera target at the end of the last camera move, converted with wgs84ToGcj02 when mapSource
     * is 132; reverse geocoding, the distance text and the target line all read it.
     */
    private LatLng pinnedLatLng;
    private GeocodeSearch geocodeSearch;
    /**
     * Written with every non-null location fix while the Tianditu source (132) is active.
     */
    private AMapLocation tiandituLocation;
    private User currentUser;
    private WalkRouteResult walkRouteResult;
    private RideRouteResult rideRouteResult;
    private DriveRouteResult driveRouteResult;
    TabControlView transportTabs;
    /**
     * Key of the selected transport tab: "1", "2" or "3", parsed into the searchRoute mode for
     * walking, riding or driving.
     */
    String transportMode = "1";
    private WalkRouteOverlay walkRouteOverlay;
    private DriveRouteOverlay driveRouteOverlay;
    private Polyline routeLine;
    private ProgressDialog progressDialog = null; // 显示搜索进度
    /**
     * Database helper built in onCreate.
     */
    private DataBaseUtil helper;
    private RecordTrackFragment trackFragment;//记录轨迹的Frgment
    /**
     * Filled polygon drawn in area mode once three or more points exist; redrawShape and clearArea
     * remove it before anything new is drawn.
     */
    private Polygon areaPolygon;
    String[] letters = {
            "A",
            "B",
            "C",
            "D",
            "E",
            "F",
            "G",
            "H",
            "I",
            "J",
            "K",
            "L",
            "M",
            "N",
            "O",
            "P",
            "Q",
            "R",
            "S",
            "T",
            "U",
            "V",
    };
    /**
     * switchToTianditu sets this to 132, and clearOverlays sets it back to 131 on every layer
     * rebuild. Each coordinate conversion in this class branches on it.
     */
    public static int mapSource = 131; //默认高德
    /**
     * Set to true on every layer rebuild and back to false only when the 1:50W plaque layer is
     * switched on.
     */
    public static boolean plaqueHidden;
    public static boolean flagUnused;
    public static String language;
    /**
     * Last known location from LocationHelper, read once in initMyLocation.
     */
    public static Location lastKnownLocation;
    private File filesDirectory;
    /**
     * formation.txt in the app's files directory. classifyUpdate creates it if missing before
     * requesting the list, and classifyHandler overwrites it with the server's formation names.
     */
    private File formationFile;
    private SharePopupWindow toolsPopup;
    /**
     * Created on the first record-detail reply and reused afterwards; each reply only swaps its
     * content view.
     */
    private PopupWindow popupWindow;
    /**
     * True while the track fragment is shown. While it holds, map touches keep the follow location
     * style and camera moves do not reload records.
     */
    public static boolean isRecordingTrack;
    /**
     * Request code for the system location-settings screen; onActivityResult checks GPS again when
     * this code returns.
     */
    private static int locationSettingRequestCode = 887;
    //endregion

    //region<重写>
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main2);
        // Both update checks start their network requests right away. classifyUpdate also sets
        // formationFile, which its reply handler later writes to.
        checkUpdate();
        classifyUpdate();
        requestAllPermission();
        DisplayUtil.logDisplayInfo(this);
        // Binding must come before updateWidgetVisibility and the area handlers, which use the
        // bound panel views.
        ButterKnife.bind(this);
        settings = new PrefsStore(MyApplication.getAppContext());

        // 设置全局监听
        mapBaseView = new MapBaseView(this, new MapBaseView.LocationCallBack() {
            @Override
            public void userLocationCallBack(AMapLocation sLocationOnce) {
            }
        });

        rootView = findViewById(R.id.rootview);
        // initView first calls mapBaseView.initView, so the MapBaseView built just above must
        // already exist.
        initView(rootView);
        initSetting();
        // initMap runs after initView because it uses pointButton and zoomText, which initView
        // looks up.
        initMap(rootView, savedInstanceState);
        helper = new DataBaseUtil(MyApplication.getAppContext());

        // toolMode is still 0 here, so this shows the normal-mode buttons and hides the point,
        // route and area panels.
        updateWidgetVisibility();
        mapBaseView.initLocation(true);
        // Replaces the empty callback given to the constructor. Each non-null fix updates the
        // location bar and asks the server for altitude.
        mapBaseView.setmLocationCallBack(new MapBaseView.LocationCallBack() {
            @Override
            public void userLocationCallBack(AMapLocation sLocation) {
                if (null == sLocation)
                    return;
                Log.d(TAG, "userLocationCallBack: ");

                //界面显示
                showLocationInfo(sLocation);

                // Only under the Tianditu source is the fix also kept in tiandituLocation.
                if (mapSource == 132) {
                    // 在天地图上保存当前位置
                    if (null != sLocation) {
                        tiandituLocation = sLocation;
                    }

                }
            }
        });
        // The fragment must be found before setAMap and the hide or show transactions that use it.
        trackFragment = (RecordTrackFragment) getFragmentManager().findFragmentById(R.id.fragment_add_overay);
        // The track fragment draws on the same AMap instance as the rest of the screen.
        trackFragment.setAMap(mapBaseView.mMap);
        // When launched to record a track, the GPS check runs and may start recording; otherwise
        // the track toolbar starts hidden and reset.
        if (getIntent().getBooleanExtra("add_overlay", false)) {
            checkGpsAndStart();
        } else {
            hideTrackToolbar();
        }
        // Asks the server for a notification; informHandler opens InformActivity if the reply
        // carries a URL.
        requestInform();
        mapBaseView.changeLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        // Moves the camera to the last known system location, if any, after the show location
        // style has been set.
        initMyLocation();
    }

    @Override
    protected void onResume() {
        // Resuming the map view comes first, so the move to the last center and the layer rebuild
        // act on a live map.
        Log.d(TAG, "onResume");
        mapBaseView.resume();
        // Skipped once an intent or shared record has shown a specific location, so that view is
        // not overwritten.
        if (!initialLocationShown) {
            mapBaseView.moveToLastCenter();
        }
        super.onResume();
        initUser();
        // Layers are rebuilt on every resume so that choices made in MapLayerActivity take effect.
        // updateMapLayers clears the whole map, which is why shared-record markers are added after
        // this step.
        updateMapLayers();
        updateWmsOverlays();
        // The clipboard share check runs 500 ms later on the main thread.
        scheduleDelayedStart();
    }
    //endregion

    //region<生命周期方法>
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

        super.onSaveInstanceState(outState, outPersistentState);
        Log.d(TAG, "onSaveInstanceState: ");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent: ");
        if (intent == null) {
            return;
        }

        // A "show_location" tag carries a shared record as JSON in the "json" extra.
        String tag = intent.getStringExtra("tag");
        if (tag != null) {
            if (tag.equals("show_location")) {
                String recordJson = intent.getStringExtra("json");
                Log.d(TAG, "onNewIntent: 显示位置" + recordJson);
                JSONObject jsonObject = null;
                // A JSON that fails to parse leaves jsonObject null. showRecordLocation then only
                // sets initialLocationShown and returns.
                try {
                    jsonObject = new JSONObject(recordJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showRecordLocation(jsonObject);

            }
        }

        if (intent.getBooleanExtra("add_overlay", false)) {
            Log.d(TAG, "onNewIntent: 显示轨迹");
            // Once the user has ticked "do not remind" (stored as "1"), recording starts without
            // the background-run dialog.
            if (settings.contains("noRemindBackProcess") && settings.get("noRemindBackProcess").equals("1")) {
                checkGpsAndStart();
            } else {
                //确定按钮
                final TwoButtonDialog dialog = new TwoButtonDialog(MainActivity2.this);
                dialog.setTitleText("后台运行设置").setPositiveText("查看").setNegativeText("取消").
                        setShowNoRemind(true)
                        .setListener(new TwoButtonDialog.TwoButtonListener() {

                            @Override
                            public void onPositive() {
                                // Opens the background-run settings screen; recording is not
                                // started from this button.
                                Intent intent = new Intent(MainActivity2.this, BackProcessSetActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onNegative() {
                                dialog.dismiss();
                                // Cancelling the dialog still goes on to the GPS check and track
                                // recording.
                                checkGpsAndStart();
                            }

                            @Override
                            public void onNoRemindChanged(boolean checked) {
                                Log.d(TAG, "onNoRemindChecked: 选中 不再提示");
                                // The tick box state is saved as "1" or "0" under
                                // noRemindBackProcess, the value checked above.
                                String remind = "0";
                                if (checked) {
                                    remind = "1";
                                } else {
                                    remind = "0";
                                }
                                settings.put("noRemindBackProcess", remind);
                            }
                        }).setMessageText("为保证app后台运行时能继续记录轨迹，需要您在系统设置中将绿途加入后台保护名单").show();

            }
        }

        // launchWithLocation puts "lat" and "lng" extras; a missing extra defaults to 0, so a
        // latitude of exactly 0 is treated as absent.
        double lat = intent.getDoubleExtra("lat", 0D);
        if (lat != 0d) {
            Log.i(TAG, "onNewIntent: lat");
            // Setting the flag before showing the location keeps the next onResume from moving the
            // camera back to the last center.
            initialLocationShown = true;
            mapBaseView.showLocation(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
        // Pauses the map view after the activity itself has paused; onResume resumes it again.
        mapBaseView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view once the activity is destroyed.
        mapBaseView.destroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map view's state into the same bundle that onCreate later passes to initMap.
        mapBaseView.saveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "onRestoreInstanceState: ");
        try {
            // Any failure while reloading the user after a restore is only printed.
            initUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    /**
     * 隐藏记录轨迹的工具栏
     */
    private void hideTrackToolbar() {
        // Clears the recording flag first, then hides the fragment and resets it, so camera moves
        // reload records again.
        Log.d(TAG, "hideTrackToolbar: ");
        isRecordingTrack = false;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(trackFragment).commit();
        trackFragment.reset();
    }

    private void initMyLocation() {
        // The singleton helper is given locationListener, whose callback only logs.
        LocationHelper helper = LocationHelper.getInstance(MyApplication.getAppContext(), locationListener);

        // If there is no last location, the exception is caught and the camera stays where it was.
        try {
            lastKnownLocation = helper.getLastLocation();
            Log.d(TAG, "initMyLocation：" + lastKnownLocation.getLatitude() + "," + lastKnownLocation.getLongitude());
            mapBaseView.moveCameraToLocation(new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initSetting() {
        // settings was already built in onCreate; this builds it again from the application
        // context.
        settings = new PrefsStore(MyApplication.getAppContext());

        // The locale list API exists only from API 24 (N); older releases use the deprecated
        // single locale field.
        locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                getResources().getConfiguration().getLocales().get(0) :
                getResources().getConfiguration().locale;

        // Kept in a public static field so it stays readable after this method returns.
        language = locale.getLanguage();
        Log.i(TAG, "initSetting: " + language);
    }

    private void initUser() {
        // Reads the user from the application on each resume. When no one is logged in, the avatar
        // keeps whatever image it already had.
        app = (MyApplication) getApplication();
        currentUser = app.getCurrentUser();
        Log.i(TAG, "initUser: " + new Gson().toJson(currentUser));
        //设置头像
        if (currentUser != null) {
            if (currentUser.getmAvatarImgData() != null) {
                // The avatar bytes are turned into a round bitmap; the 200 and 100 arguments are
                // passed through to ImageUtil.toRoundBitmap.
                Bitmap bm = ImageUtil.toRoundBitmap(currentUser.getmAvatarImgData(), 200, 100);
                avatarView.setImageBitmap(bm);
            } else {
                avatarView.setImageResource(R.mipmap.icon_person_default);
            }
        }

    }

    //region<底部图层按钮 相关代码>

    private void openMapLayers() {
        Log.i(TAG, "mapLayerClicked: ");
        // Request code 102 is excluded from the branches in onActivityResult; only the layer
        // rebuild in the following onResume applies the choices.
        startActivityForResult(new Intent(MainActivity2.this, MapLayerActivity.class), 102);
    }
    //endregion

    //region<自定义区域内容勾画面积和长度>
    @OnClick({R.id.btn_area_previous, R.id.btn_area_next, R.id.btn_area_clear})
    public void onViewClicked(View view) {
        // The area panel buttons: clear drops every point, next closes the tool, previous removes
        // the last point.
        switch (view.getId()) {
            case R.id.btn_area_clear:
                clearArea();
                break;
            case R.id.btn_area_next:
                closeAreaTool();
                break;
            case R.id.btn_area_previous:
                undoLastPoint();
                break;
            default:
                break;
        }
    }

    private void closeAreaTool() {
        // Closing the panel hides both area views, returns to mode 0 and restores the normal
        // controls and location style.
        rlToolsAreaCalc.setVisibility(View.GONE);
        llToolsAreaBottom.setVisibility(View.GONE);
        toolMode = 0;
        updateWidgetVisibility();
        // clearArea runs after toolMode is already 0, so it removes shapes and markers but skips
        // both hint-text branches.
        clearArea();
        mapBaseView.changeLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
    }

    private void clearArea() {
        // Removing the shapes and then clearing points and pointMarkers together keeps the two
        // lists the same length, as undoLastPoint expects.
        if (areaPolygon != null) {
            areaPolygon.remove();
        }

        if (routeLine != null) {
            routeLine.remove();
        }
        points.clear();
        for (Marker marker : pointMarkers) {
            marker.remove();
        }
        pointMarkers.clear();
        // After clearing there are zero points, so in ranging or area mode this always resets the
        // result text to the start hint.
        if (toolMode == 5) {
            if (points.size() < 2) {
                tvAreaResult.setText(R.string.click_choose_start_end);
            }
        } else if (toolMode == 4) {
            if (points.size() < 3) {
                tvAreaResult.setText(getString(R.string.map_confrom_area));
            }
        }
    }

    // 回退到上一个点
    private void undoLastPoint() {

        // Point and marker are removed separately and each only when its list is non-empty, so
        // undoing with no points does nothing but redraw.
        if (points.size() > 0) {
            points.remove(points.size() - 1);
        }
        if (pointMarkers.size() > 0) {
            int index = pointMarkers.size() - 1;
            Marker last = pointMarkers.get(index);
            last.remove();
            pointMarkers.remove(index);
        }
        // The shape is redrawn from the shortened list before the result text is recomputed.
        redrawShape();
        if (toolMode == 4) {
            // 面积或距离计算
            if (points.size() >= 3) {
                // Example: undoing the fourth point of a square leaves three points, and the area
                // shown becomes that of the remaining triangle in square metres.
                float area = AMapUtils.calculateArea(points);
                tvAreaResult.setText(area + "㎡");
            } else {
                tvAreaResult.setText(getString(R.string.map_confrom_area));
            }
        } else if (toolMode == 5) {
            if (points.size() < 2) {
                tvAreaResult.setText(R.string.click_choose_start_end);
            } else {
                tvAreaResult.setText(MapUtil.formatTotalDistance(points));
            }
        }
    }

    /**
     * Removes whichever shape is on the map, then draws again from points. With fewer than two
     * points nothing is drawn.
     */
    private void redrawShape() {
        if (areaPolygon != null) {
            areaPolygon.remove();
        }

        if (routeLine != null) {
            routeLine.remove();
        }

        if (points.size() < 2) {
            return;
        } else {
            // In area mode, two points give a line and three or more a polygon; planning and
            // ranging always draw a line. Example: the third tap in area mode swaps the line for a
            // filled triangle.
            if (toolMode == 4 && points.size() >= 3) {
                drawAreaPolygon();
            } else {
                drawRoutePolyline();
            }
        }
    }

    private void drawAreaPolygon() {
        // Vertices go in tap order; zIndex 100 puts the shape at the same level as the thematic
        // tile layers.
        PolygonOptions options = new PolygonOptions();
        for (LatLng point : points) {
            options.add(point);
        }
        options.strokeWidth(6).strokeColor(0xFF7B81E8).fillColor(0x88646CEC).zIndex(100);
        areaPolygon = mapBaseView.mMap.addPolygon(options);
    }

    private void drawRoutePolyline() {
        // The line uses the same stroke colour and width as the area polygon.
        PolylineOptions options = new PolylineOptions().addAll(points).width(6).color(0xFF7B81E8).zIndex(100);
        routeLine = mapBaseView.mMap.addPolyline(options);
    }

    // 开始面积绘制
    private void showAreaHint() {
        // Shown when area mode starts, before any point is tapped.
        tvAreaResult.setText(getString(R.string.map_confrom_area));
    }

    //改变所有控件的可见性
    private void updateWidgetVisibility() {
        // The bottom buttons share one visibility rule: visible only in mode 0. The panels are
        // turned on per mode below.
        Log.d(TAG, "changeWidgetVisibility: " + toolMode);
        int visibility = 0;
        // Mode 0 shows the layer button again and hides every tool panel, resetting the confirm
        // button text to the default label.
        if (toolMode == 0) { // 普通模式
            mapBaseView.hideLayerBtn(false);
            addPointContainer.setVisibility(View.INVISIBLE);
            addPointButtons.setVisibility(View.INVISIBLE);
            transportTabs.setVisibility(View.INVISIBLE);
            okButton.setText("下一步");
            tvToolsRangingInfo.setVisibility(View.GONE);
            cameraView.setVisibility(View.VISIBLE);
            userButton.setVisibility(View.VISIBLE);
            trackButton.setVisibility(View.VISIBLE);
            superimposeButton.setVisibility(View.VISIBLE);
            toolsButton.setVisibility(View.VISIBLE);
            pointButton.setVisibility(View.VISIBLE);
        } else {
            // Any tool mode hides all main buttons before the mode-specific panel is shown.
            cameraView.setVisibility(View.INVISIBLE);
            userButton.setVisibility(View.INVISIBLE);
            trackButton.setVisibility(View.INVISIBLE);
            superimposeButton.setVisibility(View.INVISIBLE);
            toolsButton.setVisibility(View.INVISIBLE);
            pointButton.setVisibility(View.INVISIBLE);

            // Mark and navigate modes hide the layer button and show the drop-down bar with
            // coordinates and the confirm and cancel buttons.
            if (toolMode == 1 || toolMode == 2) { // 标记 导航
                mapBaseView.hideLayerBtn(true);
                visibility = View.VISIBLE;
                // 下拉栏浮现（带按钮和和位置信息)
                addPointContainer.setVisibility(visibility);
                addPointButtons.setVisibility(visibility);

            } else if (toolMode == 3) { // 规划
                // Planning mode shows the shared bottom bar plus the transport tabs.
                llToolsAreaBottom.setVisibility(View.VISIBLE);
                transportTabs.setVisibility(View.VISIBLE);
            } else if (toolMode == 4 || toolMode == 5) {
                // Area and ranging modes share the result panel and bottom bar; which hint they
                // show is set by the tool that started them.
                visibility = View.VISIBLE;
                rlToolsAreaCalc.setVisibility(visibility);
                llToolsAreaBottom.setVisibility(visibility);
            }

        }
    }

    //endregion

    private void exitApp() {
        // Finishes every activity the stack holds, not just this one.
        ActivityStack.getInstance().finishAll();
    }

    private void scheduleDelayedStart() {
        // A plain Handler here posts to the main thread, so the clipboard check runs on the UI
        // thread 500 ms after each resume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // 检测剪切板的分享信息
                ShareUtil.checkClipboardShare(MainActivity2.this);
            }
        }, 500);

    }

    private LatLng getMapCenter() {
        // Only the difference between right and left (and bottom and top) is used, which gives the
        // view's own width and height.
        int left = mapBaseView.mMapView.getLeft();
        int top = mapBaseView.mMapView.getTop();
        int right = mapBaseView.mMapView.getRight();
        int bottom = mapBaseView.mMapView.getBottom();
        // Example: a 1080×1920 px map view gives the screen point (540, 960), which the projection
        // turns into the LatLng at the map's middle.
        int centerX = (right - left) / 2;
        int centerY = (bottom - top) / 2;
        Point point = new Point(centerX, centerY);
        return mapBaseView.mMap.getProjection().fromScreenLocation(point);
    }

    /**
     * 请求当前地图范围内的记录
     */
    private JsonHttpResponseHandler mapRangeHandler = new JsonHttpResponseHandler() {

        // A failed request does nothing beyond the library's default handling, so the map simply
        // keeps no record markers for this view.
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // Only a reply with status 1 is turned into markers; any JSON error or other exception
            // is printed and leaves the map as it was.
            super.onSuccess(statusCode, headers, response);
            try {
                Logger.log("获取当前地图范围图片：" + response.toString());
                int status = response.getInt("status");

                if (status == 1) {// 正常
                    addRecordsFromJson(response);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    private void loadRecordsInView() {
        // Records are only requested for a logged-in user, because the request is keyed by the
        // user id.
        if (currentUser == null) {
            return;
        }

        // The four corners of the visible region are read and sent to the server as the query
        // polygon.
        VisibleRegion visibleRegion = mapBaseView.mMap.getProjection().getVisibleRegion();
        double farLeftLongitude = visibleRegion.nearLeft.longitude;
        double farLeftLatitude = visibleRegion.nearLeft.latitude;
        double farRightLongitude = visibleRegion.nearRight.longitude;
        double farRightLatitude = visibleRegion.nearRight.latitude;

        double nearRightLongitude = visibleRegion.farRight.longitude;
        double nearRightLatitude = visibleRegion.farRight.latitude;
        double nearLeftLongitude = visibleRegion.farLeft.longitude;
        double nearLeftLatitude = visibleRegion.farLeft.latitude;

        // Under the Tianditu source the corners are passed through wgs84ToGcj02 before being sent.
        if (mapSource == 132) {
            farLeftLongitude = CoordConverter.wgs84ToGcj02(visibleRegion.nearLeft).longitude;
            farLeftLatitude = CoordConverter.wgs84ToGcj02(visibleRegion.nearLeft).latitude;
            farRightLongitude = CoordConverter.wgs84ToGcj02(visibleRegion.nearRight).longitude;
            farRightLatitude = CoordConverter.wgs84ToGcj02(visibleRegion.nearRight).latitude;

            nearRightLongitude = CoordConverter.wgs84ToGcj02(visibleRegion.farRight).longitude;
            nearRightLatitude = CoordConverter.wgs84ToGcj02(visibleRegion.farRight).latitude;
            nearLeftLongitude = CoordConverter.wgs84ToGcj02(visibleRegion.farLeft).longitude;
            nearLeftLatitude = CoordConverter.wgs84ToGcj02(visibleRegion.farLeft).latitude;
        }

        // The map size in dp decides how many grid cells the server thins results into.
        int widthDp = ImageUtil.pxToDp(MyApplication.getAppContext(), mapBaseView.mMapView.getWidth());
        int heightDp = ImageUtil.pxToDp(MyApplication.getAppContext(), mapBaseView.mMapView.getHeight());
        // Example: if pxToDp gives 360 × 640 dp, the integer divisions give width 7 and height 13.
        int width = widthDp / 48; // 抽稀
        int height = heightDp / 48;

        String userId = currentUser.getmUserId();// 得到用户ID
        // The reply lands in mapRangeHandler, which adds a marker per returned record.
        ServerApi.getRecordsInRange(MyApplication.getAppContext(), userId, farLeftLongitude, farLeftLatitude, farRightLongitude, farRightLatitude, nearRightLongitude, nearRightLatitude,
                nearLeftLongitude, nearLeftLatitude, width, height, mapRangeHandler);
    }

    //region <设置监听器（head） >

    /**
     * 记录标记的点击事件
     */
    private AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Markers that were not built from a record, such as vertex or point markers, find no
            // entry and are ignored.
            final String id = marker.getId();
            Record record = recordsByMarkerId.get(id);
            if (record != null) {
                // The image list starts empty; recordDetailHandler fills it when the full images
                // arrive.
                RecordDetail detail = new RecordDetail(record.username, record.description, record.otherDescription,
                        record.imgUuid, record.score, record.reviewState, record.hasImg,
                        new ArrayList<String>());

                showRecordDetail(detail);
            }

            // Returning true for every marker, including those without a record, suppresses AMap's
            // default marker behaviour.
            return true; // 标示事件已被处理
        }
    };

    private AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {

        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // Runs once each pan or zoom ends and drives the pinned point, the zoom text, record
            // reloading and the zoom buttons.
            Log.d(TAG, "onCameraChangeFinish : " + mapBaseView.mMap.getCameraPosition().zoom);
            // pinnedLatLng follows every camera move, including moves made by the program.
            pinnedLatLng = cameraPosition.target;
            if (mapSource == 132) {
                pinnedLatLng = CoordConverter.wgs84ToGcj02(pinnedLatLng);
            }
            // The rounded text is also used for the zoom threshold. Example: zoom 7.96 formats to
            // "8" and so counts as zoom 8.
            String zoomLevel = zoomFormat.format(mapBaseView.mMap.getCameraPosition().zoom);
            zoomText.setText(zoomLevel);

            // 更新点设置时的位置
            if (pointMarker != null) {
                // While a point marker exists, the coordinate bar, address and target line are
                // refreshed for the new screen center.
                showPointInfo(toolMode, getMapCenter());
            }
            //根据是否是程序移动Camera决定是否需要更新
            if (skipCameraChange) {
                // A camera move the program asked for skips reloading once; the flag is cleared so
                // the next user move reloads normally.
                skipCameraChange = false;
            } else if (!isRecordingTrack && mapBaseView.myLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_SHOW) {
                // Reloading only happens in the plain show style and when no track is recording.
                // From zoom 8 upward, individual markers are fetched for the view and the cluster
                // layer is removed.
                if (Double.parseDouble(zoomLevel) >= 8) {
                    clearMarkers();
                    loadRecordsInView();
                    if (pointOverlay != null) {//移除聚合标记
                        pointOverlay.remove();
                        pointOverlayAdded = false;
                    }
                } else if (Double.parseDouble(zoomLevel) < 8) {
                    // Below zoom 8 the individual markers are dropped and the cluster tile layer
                    // is added; addPointOverlay adds it only once.
                    clearMarkers();
                    addPointOverlay();
                }
            }

            // 更新缩放按钮
            if (zoomLevel.equals("20")) {
                // "20" is the maximum zoom set in switchToGaodeMap, so the zoom-in icon turns
                // gray; "3" grays the zoom-out icon. Example: zoom 19.96 formats to "20".
                zoomInView.setImageResource(R.mipmap.icon_zoom_in_gray);
            } else if (zoomLevel.equals("3")) {
                zoomOutView.setImageResource(R.mipmap.icon_zoom_out_gray);
            } else {
                zoomInView.setImageResource(R.mipmap.icon_zoom_in);
                zoomOutView.setImageResource(R.mipmap.icon_zoom_out);
            }
        }
    };

    private AMap.OnMapTouchListener mapTouchListener = new AMap.OnMapTouchListener() {
        @Override
        public void onTouch(MotionEvent motionEvent) {
            // Only logs the end of a drag; the previous action is kept in lastTouchAction for this
            // comparison.
            if (lastTouchAction == MotionEvent.ACTION_MOVE && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                Log.d(TAG, "onTouch: 移动地图结束");
            }
            lastTouchAction = motionEvent.getAction();
            // Touching the map while not recording returns to the show style. The camera listener
            // needs that style before it reloads records.
            if (mapBaseView.myLocationStyle.getMyLocationType() != MyLocationStyle.LOCATION_TYPE_SHOW && !isRecordingTrack) {
                //未记录轨迹时，触摸地图即切回展示模式
                mapBaseView.changeLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
            }
        }
    };

    private AMap.OnMapClickListener mapClickListener = new AMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            Log.d(TAG, "onMapClick: 地图点击");
            // In area mode each tap adds a vertex, redraws the shape and adds a vertex marker; the
            // area text appears only from the third point on.
            if (toolMode == 4) {
                points.add(latLng);
                redrawShape();
                addVertexMarker(latLng);
                if (points.size() >= 3) {
                    tvAreaResult.setText(AMapUtils.calculateArea(points) + "㎡");
                }
            } else if (toolMode == 5) {
                points.add(latLng);
                redrawShape();
                addVertexMarker(latLng);
                if (points.size() >= 2) {
                    // Ranging needs at least two points before a total distance can be shown.
                    tvAreaResult.setText(MapUtil.formatTotalDistance(points));
                }
            } else if (toolMode == 3) {
                // Planning accepts exactly two taps, start then end; later taps are ignored until
                // the points are cleared.
                if (points.size() >= 2) {
                    return;
                }
                points.add(latLng);
                redrawShape();
                addVertexMarker(latLng);
                // 起点和终点都已选好，开始规划路线
                if (points.size() == 2) {
                    // The second tap starts a search with the transport mode already selected in
                    // the tabs.
                    transportTabs.a(transportMode);
                    searchRoute(Integer.parseInt(transportMode));
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 with RESULT_OK (-1) carries lat and lng extras to show on the map.
        if (requestCode == 101) {
            if (-1 == resultCode) {
                showLocationFromIntent(data);
            }
        } else if (requestCode != 102 && requestCode == locationSettingRequestCode) {
            if (DeviceInfo.isGpsEnabled(MyApplication.getAppContext())) {
                startTrackRecording();
            } else {
                ToastUtil2.showToast("请前往 设置-隐私-定位服务，开启位置信息");
            }
        }
        try {
            // Every result is also offered to the barcode scanner parser, which returns null for
            // results that are not from a scan.
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            Log.i(TAG, "onActivityResult:扫码结果： " + scanResult);
            if (scanResult != null) {
                if (scanResult.getContents() != null) {
                    String uuid = "";
                    String content = scanResult.getContents();
                    // Only scanned text containing "vegetation" counts as a login code; anything
                    // else shows an invalid-code toast.
                    if (content.contains("vegetation")) {
                        // Example: the content "x/vegetation/abc" gives the uuid "abc", everything
                        // after the last slash.
                        uuid = content.substring(content.lastIndexOf("/") + 1, content.length());
                        Intent intent = new Intent(MainActivity2.this, CaptureLoginActivity.class);
                        intent.putExtra("uuid", uuid);
                        startActivity(intent);
                    } else {
                        ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.invalid_code));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the marker for a shared record from its image reply; the marker does not exist before
     * this reply arrives.
     */
    private JsonHttpResponseHandler recordImageHandler = new JsonHttpResponseHandler() {//获取marker圆图
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                int status = response.getInt("status");

                if (status == 1) {// 正常
                    Logger.tag("MainActivity2").print(response.toString());
                    JSONObject data = response.getJSONObject("data");
                    JSONArray imgArray = data.getJSONArray("img_data");
                    final String imgUuid = data.getString("img_uuid");

                    for (int i = 0; i < imgArray.length(); i++) {

                        String imgData = (String) imgArray.get(i);
                        // Each element is a Base64 image string; decodeByteArray returns null for
                        // bytes that are not an image.
                        byte[] decodedString = Base64.decode(imgData, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        // Only the first image becomes the marker icon.
                        if (i == 0) {
                            // Position and texts come from the record JSON stored by
                            // showRecordOnMap, not from this reply.
                            LatLng markerPoint = new LatLng(recordJson.getDouble("latitude"), recordJson.getDouble("longitude"));
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(markerPoint);
                            markerOptions.draggable(false);
                            View viewMarker = LayoutInflater.from(MainActivity2.this).inflate(R.layout.marker_item, mapBaseView.mMapView, false);
                            ImageView markerIcon = viewMarker.findViewById(R.id.img_marker);
                            markerIcon.setImageBitmap(ImageUtil.toRoundBitmap(decodedByte, 100, 50));
                            markerOptions.icon(BitmapDescriptorFactory.fromView(viewMarker));
                            markerOptions.setFlat(false);
                            // zIndex −1 keeps record markers below the point marker (4000) and the
                            // target line (5000).
                            markerOptions.zIndex(-1);
                            Marker marker = mapBaseView.mMap.addMarker(markerOptions);
                            final String markerId = marker.getId();

                            int score = 0;
                            // Score and review state default to 0 when the shared JSON leaves them
                            // out.
                            if (recordJson.has("score")) {
                                score = recordJson.getInt("score");
                            }
                            int reviewState = 0;
                            if (recordJson.has("reviewState")) {
                                reviewState = recordJson.getInt("reviewState");
                            }

                            Record record = new Record(currentUser.getmUserName(), recordJson.getString("description"),
                                    recordJson.getString("other_description"), imgUuid, score, reviewState, true);
                            Log.d(TAG, "onSuccess: -----------" + new Gson().toJson(record));
                            // Registered in both maps so a tap opens its detail and clearMarkers
                            // can remove it.
                            recordsByMarkerId.put(markerId, record);
                            markersByUuid.put(imgUuid, marker);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Replaces the placeholder icon of a record marker with the downloaded 48 px thumbnail.
     */
    private JsonHttpResponseHandler thumbnailHandler = new JsonHttpResponseHandler() {//获取缩略图
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                int status = response.getInt("status");

                if (status == 1) {// 正常
                    Logger.tag("MainActivity2").print(response.toString());
                    JSONObject data = response.getJSONObject("data");
                    JSONArray imgArray = data.getJSONArray("img_data");
                    String imgUuid = data.getString("img_uuid");

                    for (int i = 0; i < imgArray.length(); i++) {

                        String imgData = (String) imgArray.get(i);
                        byte[] decodedString = Base64.decode(imgData, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        if (i == 0) {
                            // The marker is found by the reply's img_uuid. If it was cleared in
                            // the meantime, or the image does not decode, the placeholder stays.
                            Marker imageMarker = markersByUuid.get(imgUuid);
                            if (imageMarker != null && decodedByte != null) {
                                imageMarker.setIcon(BitmapDescriptorFactory
                                        .fromBitmap(ImageUtil.toRoundBitmap(decodedByte, 100, 50)));
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * ============请求隐患完整信息（含图片）============
     */
    private JsonHttpResponseHandler recordDetailHandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            // On failure no popup is shown; currentRecord keeps whatever images it had before.
            Log.e(TAG, "onFailure: ");
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        @SuppressLint("ResourceType")
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                int status = response.getInt("status");

                if (status == 1) {// 正常
                    Logger.tag("MainActivity2").print(response.toString());
                    // The image list is cleared before filling, so images from an earlier request
                    // for the same record are not repeated.
                    currentRecord.imgList.clear();
                    JSONObject data = response.getJSONObject("data");
                    JSONArray imgArray = data.getJSONArray("img_data");
                    String imgUuid = data.getString("img_uuid");

                    for (int i = 0; i < imgArray.length(); i++) {
                        String imgData = (String) imgArray.get(i);
                        currentRecord.imgList.add(imgData);
                    }

                    // 显示图片和记录的界面
                    DiscreteScrollView itemPicker = (DiscreteScrollView) View.inflate(MainActivity2.this, R.layout.vege_detail, null);
                    // The current item is drawn at 1.05 scale and its neighbours shrink toward
                    // 0.9, all scaled around the item's center.
                    itemPicker.setItemTransformer(new ScaleTransformer.Builder()
                            .setMaxScale(1.05f)
                            .setMinScale(0.9f)
                            .setPivotX(Pivot.X.CENTER)
                            .setPivotY(Pivot.Y.CENTER)
                            .build());
                    // With 0 off-screen items, no items outside the visible area are kept laid
                    // out.
                    itemPicker.setOffscreenItems(0);
                    itemPicker.setOverScrollEnabled(true);
                    itemPicker.setAdapter(new RecordDetailAdapter(MainActivity2.this, currentRecord));

                    // 弹出来的位置
                    if (popupWindow == null) {

                        // The popup is built once with full width, a transparent background and
                        // outside-touch dismissal; later replies reuse it.
                        popupWindow = new PopupWindow(MainActivity2.this);
                        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent, null));
                        popupWindow.setFocusable(true);
                        popupWindow.setOutsideTouchable(true);
                    }

                    // Each reply installs a newly inflated picker, so the adapter always shows the
                    // latest record.
                    popupWindow.setContentView(itemPicker);
                    // Shown at the bottom of the map view, 10 px up.
                    popupWindow.showAtLocation(mapBaseView.mMapView, Gravity.BOTTOM, 0, 10);
                    popupWindow.update();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The "lat" and "lng" extras are read by onNewIntent, which shows the location when lat is
     * non-zero.
     */
    public static void launchWithLocation(Context context, double lng, double lat) {
        Intent intent = new Intent(context, MainActivity2.class);
        intent.putExtra("lng", lng);
        intent.putExtra("lat", lat);
        context.startActivity(intent);
    }

    /**
     * Decodes one Base64 image from data.img_data and puts it in the thumbnail view when status is
     * 1.
     */
    private JsonHttpResponseHandler markerImageHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                int status = response.getInt("status");
                String msg = response.getString("msg");
                if (status == 1) {
                    byte[] decodedString = Base64.decode(response.getJSONObject("data").getString("img_data"), Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                    thumbnailView.setImageBitmap(decodedByte);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handed to LocationHelper in initMyLocation; its change callback only logs.
     */
    LocationCallback locationListener = new LocationCallback() {
        @Override
        public void LocationChange(Location location) {
            Log.d(TAG, "LocationChange");
        }
    };

    /**
     * currentLocation is stored before the null check, so a null fix also clears the stored
     * location used for distances.
     */
    private void showLocationInfo(final AMapLocation sLocation) {
        currentLocation = sLocation;
        if (sLocation == null) {
            return;
        }
        Log.i(TAG, "location.getLatitude():" + sLocation.getLatitude());
        Log.i(TAG, "location.getLongitude():" + sLocation.getLongitude());
        Log.d(TAG, "location.getAltitude():" + sLocation.getAltitude());
        Log.d(TAG, "location.getStreet():" + sLocation.getStreet());
        Log.d(TAG, "location.getAddress():" + sLocation.getAddress());
        // Each coordinate is split into degrees, minutes and seconds by
        // LocationHelper.degreesToDms.
        ArrayList<Double> lng = LocationHelper.degreesToDms(sLocation.getLongitude());
        ArrayList<Double> lat = LocationHelper.degreesToDms(sLocation.getLatitude());
        String N = "N,";
        String E = "E,";
        // Example: a list of [114, 23, 45.6] becomes "114°23′46″E,".
        String sLng = integerFormat.format(lng.get(0)) + "°" + integerFormat.format(lng.get(1)) + "′" + integerFormat.format(lng.get(2)) + "″" + E;
        String sLat = integerFormat.format(lat.get(0)) + "°" + integerFormat.format(lat.get(1)) + "′" + integerFormat.format(lat.get(2)) + "″" + N;
        longitudeText.setText(sLng);
        latitudeText.setText(sLat);
        // Accuracy in metres is truncated to an int.
        accuracyText.setText((int) sLocation.getAccuracy() + "m,");

        // Every fix sends an altitude request; altitudeHandler fills the altitude text from the
        // reply.
        ServerApi.getAltitude(MainActivity2.this, sLocation.getLatitude(), sLocation.getLongitude(), altitudeHandler);
    }

    /**
     * Parses status, msg and data together, then branches on status.
     */
    private JsonHttpResponseHandler altitudeHandler = new JsonHttpResponseHandler() {
        /**
         * Called when request is started
         */
        @Override
        public void onStart() {
            super.onStart();
            Log.d(TAG, "mGetAltHandler onStart ");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            Log.d(TAG, "mGetAltHandler onSuccess  : " + response);

            try {
                int status = response.getInt("status");
                String msg = response.getString("msg");
                // data is read before status is checked, so a reply whose data is not a number
                // goes straight to the catch and shows no message.
                double data = response.getDouble("data");
                if (status == -1) {
                    ToastUtil.showShortToast(MainActivity2.this, msg);
                } else if (status == 0) {
                    ToastUtil.showShortToast(MainActivity2.this, msg);
                } else if (status == 1) { //返回成功
                    // Status 1 shows the altitude truncated to whole metres; −1 and 0 show the
                    // server's message instead.
                    altitudeText.setText((int) data + "m,");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);

            responseString.contains("500");
        }
    };

    /**
     * Compares the server's version string with the installed app and opens UpdateActivity when
     * the installed one is older.
     */
    private void checkUpdate() {
        Log.d(TAG, "checkUpdate: " + ActivityStack.getPackageInfo(MyApplication.getAppContext()).versionName);
        ServerApi.getVersion(MyApplication.getAppContext(), new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A network failure shows a toast from the application context.
                ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_err));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    Log.d(TAG, "checkUpdate : " + response.toString());
                    int status = response.getInt("status");
                    Log.d(TAG, "checkUpdate : " + status);
                    if (status == 1) {
                        JSONObject jsonData = response.getJSONObject("data");
                        String serverVersion = jsonData.getString("version");
                        //如果本地app的当前版本号小于 后台的最新版本号
                        if (DeviceInfo.isVersionOlderThan(serverVersion)) {
                            // DeviceInfo.isVersionOlderThan decides the comparison; a newer or
                            // equal installed version leaves the screen as it is.
                            Intent updateIntent = new Intent(MainActivity2.this, UpdateActivity.class);
                            startActivity(updateIntent);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Stores the server's formation names in formation.txt, one per line.
     */
    private JsonHttpResponseHandler classifyHandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            Log.e(TAG, "mClassifyUpdateHandler:onFailure: ");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            try {
                Logger.tag("MainActivity2").print("mClassifyUpdateHandler:" + response.toString());
                int status = response.getInt("status");

                if (status == 1) {// 正常
                    Gson gson = new Gson();
                    // Gson parses the whole reply into FormationRootBean, whose data list holds
                    // the names.
                    FormationRootBean formationRootBean = gson.fromJson(response.toString(), FormationRootBean.class);
                    List<String> list = formationRootBean.getData();
                    Log.i(TAG, "onSuccess: list:" + list.size());
                    // Example: ["A", "B"] is written as "A\nB\n", with a newline after the last
                    // name too.
                    StringBuffer sb = new StringBuffer();
                    for (String formation : list
                    ) {
                        sb.append(formation + "\n");
                    }
                    // An empty list writes nothing, so the file keeps its previous contents.
                    if (list.size() > 0) {
                        TextFileUtil.writeTextFile(formationFile.getAbsolutePath(), sb.toString());
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "mClassifyUpdateHandler:" + e.toString());
                e.printStackTrace();
            }
        }
    };

    /**
     * Sets formationFile before the request so the reply handler always has a file to write.
     */
    private void classifyUpdate() {
        Log.d(TAG, "classifyUpdate: ");
        filesDirectory = this.getFilesDir();
        formationFile = new File(filesDirectory, "formation.txt");

        // A creation failure is only printed; the request below is still sent.
        if (!formationFile.exists()) {
            try {
                formationFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "classifyUpdate: file: " + formationFile.getAbsolutePath());
        ServerApi.getFormation(MyApplication.getAppContext(), classifyHandler);
    }

    /**
     * Looks up every view, wires the transport tabs and the shared click listener, and shows the
     * first-run guide.
     */
    public void initView(View rootView) {
        mapBaseView.initView(rootView);

        toolsButton = rootView.findViewById(R.id.btn_tools);
        superimposeButton = rootView.findViewById(R.id.btn_superimpose);//叠加按钮
        mapLayerButton = rootView.findViewById(R.id.btn_map_layer);//图层按钮

        pointButton = rootView.findViewById(R.id.btn_point);

        okButton = rootView.findViewById(R.id.ok_btn);
        cancelButton = rootView.findViewById(R.id.cancel_btn);

        trackButton = rootView.findViewById(R.id.btn_guiji);
        userButton = rootView.findViewById(R.id.btn_user);
        zoomInView = rootView.findViewById(R.id.iv_zoom_in);
        zoomOutView = rootView.findViewById(R.id.iv_zoom_out);

        userLocationButton = rootView.findViewById(R.id.rl_user_location);
        cameraView = rootView.findViewById(R.id.btn_camera);
        addPointContainer = rootView.findViewById(R.id.main_addpoint_container);
        addPointButtons = rootView.findViewById(R.id.main_addpoint_button_container);
        pointLongitudeText = rootView.findViewById(R.id.add_text1);
        pointLatitudeText = rootView.findViewById(R.id.add_text2);
        pointDistanceText = rootView.findViewById(R.id.add_text3);
        pointAngleText = rootView.findViewById(R.id.add_text4);
        targetAddressText = rootView.findViewById(R.id.target_address);
        latitudeText = rootView.findViewById(R.id.text_latitude);
        longitudeText = rootView.findViewById(R.id.text_longitude);
        accuracyText = rootView.findViewById(R.id.text_accuracy);
        altitudeText = rootView.findViewById(R.id.text_altitude);
        TextView haibaText = rootView.findViewById(R.id.text_haiba);
        zoomText = rootView.findViewById(R.id.text_zoom);
        avatarView = rootView.findViewById(R.id.main_touxiang);
        transportTabs = rootView.findViewById(R.id.tcv_transportation);
        // Tab labels are walk, ride and drive; keys "1" to "3" are the mode numbers searchRoute
        // expects.
        String[] items = {"步行", "骑行", "驾车"};
        String[] keys = {"1", "2", "3"};
        // An exception from setItems is only printed, so the tab view stays without items.
        try {
            transportTabs.setItems(items, keys);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Changing the tab stores the key and searches again; searchRoute shows a toast when start
        // and end are not both set.
        transportTabs.setOnTabSelectionChangedListener(new TabControlView.OnTabSelectionChangedListener() {
            @Override
            public void newSelection(String name, String key) {
                Log.d(TAG, "newSelection: " + name + key);
                transportMode = key;
                searchRoute(Integer.parseInt(transportMode));
            }
        });

        //创建点击事件//统一
        mainClickListener = view -> {
            // Cases that set intent break to the shared startActivity at the end; cases that act
            // in place return early.
            Intent intent = null;
            switch (view.getId()) {
                case R.id.btn_guiji: {//点击 轨迹 启动TracksActivity
                    intent = new Intent(MainActivity2.this, TracksActivity.class);
                    break;
                }
                case R.id.btn_point: {
                    // Marking starts at the screen center in mode 1.
                    LatLng mapCenter = getMapCenter();
                    showPointAt(mapCenter);
                    return;
                }
                case R.id.btn_superimpose: {
                    intent = new Intent(MainActivity2.this, POIListActivity2.class);
                    break;
                }
                case R.id.btn_map_layer: {
                    openMapLayers();
                    return;
                }
                case R.id.btn_user: {//点击"启动UserActivity"
                    intent = new Intent(MainActivity2.this, UserActivity.class);
                    break;
                }
                case R.id.btn_camera: {
                    intent = new Intent(MainActivity2.this, RecordActivity.class);
                    break;
                }
                case R.id.btn_tools: {
                    Log.d(TAG, "initView: tools");
                    showToolsPopup();
                    return;
                }
                case R.id.ok_btn: {
                    // Reads the point marker's position; this button is only shown while that
                    // marker exists.
                    LatLng markerPosition = pointMarker.getPosition();
                    if (toolMode == 1) { // 下一步
                        // Under the AMap source the position is converted with gcj02ToWgs84 before
                        // it is saved to a record.
                        if (mapSource == 131) {
                            markerPosition = CoordConverter.gcj02ToWgs84(markerPosition);
                        }
                        // An empty mark_tips setting is set to "1" the first time a point is
                        // confirmed.
                        if (settings.get("mark_tips").equals("")) {
                            HashMap<String, String> settingList = new HashMap<>();
                            settingList.put("mark_tips", "1");
                            settings.putAll(settingList);
                        }
                        // The record screen is opened with the point, and the marking mode is then
                        // closed.
                        openRecordDesc(markerPosition.latitude, markerPosition.longitude);
                        cancelPoint();
                    } else if (toolMode == 2) { // 导航
                        try {
                            // Navigate mode shows the navigation dialog for the marker position;
                            // any failure shows an error toast instead.
                            MapNavigationDialog.newInstance(markerPosition.latitude, markerPosition.longitude)
                                    .show(getFragmentManager(), "dialog_navigation");
                        } catch (Exception e){
                            e.printStackTrace();
                            ToastUtil.showShortToast(MainActivity2.this, "错误，未获取到轨迹经纬度信息！");
                        }
                    } else if (toolMode == 5) {
                        // In ranging mode the confirm button only leaves the mode.
                        cancelPoint();
                    }
                    return;
                }
                case R.id.cancel_btn: {
                    cancelPoint();
                    return;
                }
                default:
                    return;
            }
            startActivity(intent);
        };
        // One listener serves every bottom and point button; ids without a case do nothing.
        toolsButton.setOnClickListener(mainClickListener);
        superimposeButton.setOnClickListener(mainClickListener);
        pointButton.setOnClickListener(mainClickListener);
        cancelButton.setOnClickListener(mainClickListener);
        okButton.setOnClickListener(mainClickListener);
        trackButton.setOnClickListener(mainClickListener);
        userButton.setOnClickListener(mainClickListener);
        userLocationButton.setOnClickListener(mainClickListener);
        cameraView.setOnClickListener(mainClickListener);


        // The guide runs only when the newbieGuide key has never been written; showNewbieGuide
        // writes it.
        if (!settings.contains("newbieGuide")) {
            showNewbieGuide();
        }
    }

    /**
     * Hooks this activity's marker, camera, touch and click listeners onto the map built by
     * MapBaseView.
     */
    public void initMap(View view, Bundle savedInstanceState) {
        mapBaseView.initMap(view, savedInstanceState);
        mapBaseView.mMap.setOnMarkerClickListener(markerClickListener);
        mapBaseView.mMap.setOnCameraChangeListener(cameraChangeListener);
        mapBaseView.mMap.setOnMapTouchListener(mapTouchListener);
        mapBaseView.mMap.setOnMapClickListener(mapClickListener);
        mapBaseView.mMap.getProjection().getVisibleRegion();
        pointButton.setVisibility(View.VISIBLE);
        Log.d(TAG, "initMap mShow50vege mBaseView.mMap.getCameraPosition().zoom : "
                + mapBaseView.mMap.getCameraPosition().zoom);
        // Shows the starting zoom before any camera event fires, with the same one-decimal format.
        zoomText.setText(zoomFormat.format(mapBaseView.mMap.getCameraPosition().zoom));
        mapBaseView.mMap.setOnMapLongClickListener(new AMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                Log.d(TAG, "onMapLongClick: 长按地图");
            }
        });
    }

    /**
     * Back to mode 0 with the normal controls, then the point marker and any target line are
     * removed.
     */
    private void cancelPoint() {
        toolMode = 0;
        updateWidgetVisibility();
        if (pointMarker != null) {
            pointMarker.remove();
            pointMarker = null;
        }
        if (routeLine != null) {
            routeLine.remove();
        }
        // Restores the default label, because navigate mode changes it.
        okButton.setText(getString(R.string.next));
    }

    // Show point info bar
    private void showPointAt(LatLng center) {
        // Mode is set before the visibility update so the point bar is shown for mark mode.
        toolMode = 1;
        updateWidgetVisibility();
        showPointInfo(toolMode, center);
    }

    /**
     * Fills the point bar from center and draws the marker once. Later calls only refresh the
     * texts, address and target line.
     */
    private void showPointInfo(int toolMode, LatLng center) {
        Point markerLocation = mapBaseView.mMap.getProjection().toScreenLocation(center);

        double longitude;
        double latitude;
        LatLng wgsCenter;
        // The bar always shows WGS-84 values; under the AMap source (131) the center goes through
        // gcj02ToWgs84 first.
        if (mapSource == 131) {
            wgsCenter = CoordConverter.gcj02ToWgs84(center);
        } else {
            wgsCenter = center;
        }
        latitude = wgsCenter.latitude;
        longitude = wgsCenter.longitude;

        pointLongitudeText.setText(String.valueOf(longitude));
        pointLatitudeText.setText(String.valueOf(latitude));

        // The marker is created only while pointMarker is null, so repeated camera moves do not
        // add markers.
        if (pointMarker == null) {
            Log.d(TAG, "showPointInfo: " + toolMode);
            MarkerOptions options = new MarkerOptions();
            options.title(getString(R.string.map_add_recoder));
            options.snippet(getString(R.string.lng) + String.valueOf(longitude)
                    + "\n" + getString(R.string.lat) + String.valueOf(latitude));
            // Navigate and ranging modes use the destination icon; mark mode uses the purple pin.
            int iconResId = R.mipmap.pin_purple_64;
            if (toolMode == 2 || toolMode == 5) {
                iconResId = R.mipmap.destination;
            }
            options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                    iconResId)));
            options.position(center);
            pointMarker = mapBaseView.mMap.addMarker(options);
            // Positioning by pixels fixes the marker 16 px below the projected center on screen,
            // so it stays put as the map pans beneath it.
            pointMarker.setPositionByPixels(markerLocation.x, markerLocation.y + 16);
            // zIndex 4000 keeps the pin above record markers and shapes but below the target line
            // at 5000.
            pointMarker.setZIndex(4000);
        }
        // The address lookup uses pinnedLatLng from the last camera finish rather than the center
        // passed in.
        reverseGeocode(pinnedLatLng);

        // 在地图上画出到目标的连线
        boolean isDotLine = (toolMode == 2 || toolMode == 5);
        // Navigate and ranging modes draw a dotted line to the target; mark mode draws a solid
        // one.
        tvToolsRangingInfo.setVisibility(View.INVISIBLE);
        showDistance(isDotLine);
    }


    /**
     * Builds five guide steps, each pairing a hint text with one bottom button, and runs them as
     * one sequence in this order.
     */
    private void showNewbieGuide() {
        com.xuexiang.xui.widget.guidview.d_2.g builder = new com.xuexiang.xui.widget.guidview.d_2.g(this);
        builder.a("兴趣点，标记感兴趣的区域");
        builder.a(64, 0);
        builder.a(superimposeButton);
        com.xuexiang.xui.widget.guidview.d_2 guideView1 = builder.a();
        builder = new com.xuexiang.xui.widget.guidview.d_2.g(this);
        builder.a("图层，选择和添加图层");
        builder.a(64, 0);
        builder.a(mapLayerButton);
        com.xuexiang.xui.widget.guidview.d_2 guideView2 = builder.a();
        builder = new com.xuexiang.xui.widget.guidview.d_2.g(this);
        builder.a("轨迹，查看和新增轨迹记录");
        builder.a(64, 0);
        builder.a(trackButton);
        com.xuexiang.xui.widget.guidview.d_2 guideView3 = builder.a();
        builder = new com.xuexiang.xui.widget.guidview.d_2.g(this);
        builder.a("工具箱，实用的户外小工具");
        builder.a(64, 0);
        builder.a(toolsButton);
        com.xuexiang.xui.widget.guidview.d_2 guideView4 = builder.a();
        builder = new com.xuexiang.xui.widget.guidview.d_2.g(this);
        builder.a("打点，选择地图上的点来记录");
        builder.a(64, 0);
        builder.a(pointButton);
        com.xuexiang.xui.widget.guidview.d_2 guideView5 = builder.a();

        com.xuexiang.xui.widget.guidview.c_2
                sequence = new com.xuexiang.xui.widget.guidview.c_2();
        sequence.a(guideView1);
        sequence.a(guideView2);
        sequence.a(guideView3);
        sequence.a(guideView4);
        sequence.a(guideView5);
        sequence.a();

        // Writing the key means initView will not start the guide again.
        settings.put("newbieGuide", "1");
    }

    /**
     * A new popup is created on every open; its listener handles the tool choices below.
     */
    private void showToolsPopup() {
        toolsPopup = new SharePopupWindow(MainActivity2.this, toolsClickListener);
        // 设置透明背景
        ColorDrawable dw = new ColorDrawable(0);
        toolsPopup.setBackgroundDrawable(dw);
        // The window behind the popup is dimmed to half opacity while it is open.
        toolsPopup.setWindowAlpha(this, 0.5f);
        // 显示窗口
        toolsPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Tools that open a screen fall through to startActivity; the map tools set toolMode, refresh
     * the controls and return.
     */
    private View.OnClickListener toolsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup is dismissed first, whichever tool was chosen.
            toolsPopup.dismiss();
            Intent intent = null;

            switch (v.getId()) {
                case R.id.tools_emergency: {
                    Log.d(TAG, "onClick: tools_emergency");
                    intent = new Intent(MainActivity2.this, EmergencyActivity.class);
                    break;
                }
                case R.id.tools_transform: {
                    intent = new Intent(MainActivity2.this, TransformActivity.class);
                    break;
                }
                case R.id.tools_compass: {
                    intent = new Intent(MainActivity2.this, CompassActivity.class);
                    break;
                }
                case R.id.tools_area_calc: {
                    // Area mode shows the area hint until three points exist.
                    toolMode = 4;
                    updateWidgetVisibility();
                    showAreaHint();
                    return;
                }
                case R.id.tools_destination: {
                    // Navigate mode reuses the point bar with the marker at the screen center.
                    toolMode = 2;
                    updateWidgetVisibility();
                    showNavigateButton();
                    return;
                }
                case R.id.tools_planning: {
                    // Planning mode waits for two map taps, start then end.
                    toolMode = 3;
                    updateWidgetVisibility();
                    startPlanning();
                    return;
                }
                case R.id.tools_ranging: {
                    // Ranging mode shows the start and end hint until two points exist.
                    toolMode = 5;
                    updateWidgetVisibility();
                    startRanging();
                    return;
                }
                default:
                    return;
            }
            startActivity(intent);
        }
    };

    /**
     * The confirm button reads "导航" in this mode; cancelPoint restores the default label.
     */
    private void showNavigateButton() {
        okButton.setText("导航");
        showPointInfo(toolMode, getMapCenter());
    }

    private void startPlanning() {

    }

    /**
     * Sets the start hint; the points themselves are added by the map click listener.
     */
    private void startRanging() {
        Log.d(TAG, "ranging: ");
        tvAreaResult.setText(R.string.click_choose_start_end);
    }
    //endregion

    //region<切换图层,在updateMapLayers()中被调用>
    private void clearOverlays() {
        // 默认下高德地图
        switchToGaodeMap();
        // Every rebuild starts from the AMap source and normal map type; updateMapLayers then
        // switches to Tianditu, satellite or the overlay base.
        mapSource = 131;
        mapBaseView.mMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // The Tianditu image and note layers are removed together with the boundary polygon added
        // alongside them.
        if (tiandituOverlay != null || tiandituNoteOverlay != null) {
            tiandituOverlay.remove();
            tiandituOverlay = null;
            tiandituNoteOverlay.remove();
            tiandituNoteOverlay = null;
            Log.d(TAG, "updateOverlay: gridPolygon.remove()");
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

        if (vegeOverlay100 != null) {
            vegeOverlay100.remove();
            vegeOverlay100 = null;
        }
        if (vegeOverlay50 != null) {
            vegeOverlay50.remove();
            vegeOverlay50 = null;
        }

        // The plaque flag is reset here; updateMapLayers sets it back to false only when the
        // plaque layer is chosen.
        plaqueHidden = true;
        if (vegePlaqueOverlay != null) {
            vegePlaqueOverlay.remove();
            vegePlaqueOverlay = null;
        }
    }

    /**
     * Rebuilds every layer from preferences: resets the location style, clears the map, removes
     * the old overlays, then adds the base, vegetation, plaque and contour layers that are
     * switched on.
     */
    private void updateMapLayers() {
        mapBaseView.changeLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        // clear() removes every marker, shape and overlay from the map, including record markers
        // and the cluster layer.
        mapBaseView.mMap.clear();
        // The cluster layer went with clear(), so the flag is reset to let addPointOverlay add it
        // again.
        pointOverlayAdded = false;
        clearOverlays();
        for (TileOverlay tileOverlay : tileOverlays) {
            tileOverlay.remove();
        }
        tileOverlays.clear();

        // Each layer switch is stored as a string in preferences and matched against fixed values
        // below.
        String showBase = settings.get("satellite_map");
        String showVege50 = settings.get("vege_map");
        String showVege50Plaque = settings.get("plaque_map");//1-50万斑块开关的状态
        String showContour = settings.get("contour_line");//等高线的开关状态
        Log.d(TAG, "显示图层: " + showBase);
        Log.d(TAG, "显示图层:vege_map: " + showVege50);
        Log.d(TAG, "显示图层:plaque_map: " + showVege50Plaque);
        Log.d(TAG, "显示图层:contour_line: " + showContour);
        // Any base value other than these three keeps the normal AMap map set by clearOverlays.
        switch (showBase) {
            case "tianditu":
                switchToTianditu();
                break;
            case "gaode":
                mapBaseView.mMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                break;
            case "google":
                addGoogleOverlay();
                break;
        }

        // The 1:100W and 1:50W vegetation layers are alternatives; a single preference value picks
        // at most one.
        switch (showVege50) {
            case "vege100":
                Log.d(TAG, "updateOverlay: 1:100W checked");
                addVegeOverlay();
                break;
            case "vegeNew50":
                Log.d(TAG, "updateOverlay: 1:50W checked");
                addVege50Overlay();
                break;
        }

        // Only the exact value "vege50_plaque" turns the plaque layer on and clears the hidden
        // flag.
        switch (showVege50Plaque) {
            case "vege50_plaque":
                plaqueHidden = false;
                Log.d(TAG, "updateOverlay: 1:50W斑块 checked");
                addVege50PlaqueOverlay();
                break;
        }

        // The contour layer is added only when its preference holds "contour_line".
        switch (showContour) {
            case "contour_line":
                addContourOverlay();
                break;
        }
    }

    /**
     * Removes every WMS overlay added last time, then adds one per layer from the manager,
     * including null entries for layers not set to load.
     */
    private void updateWmsOverlays() {
        for (TileOverlay overlay : wmsOverlays) {
            if (overlay != null) {
                overlay.remove();
            }
        }
        wmsOverlays.clear();
        // The manager's layers are added in the order it returns them, one overlay entry each.
        for (WMSLayer layer : wmsLayerManager.getAllLayers()) {
            TileOverlay overlay = addWmsLayer(layer);
            wmsOverlays.add(overlay);
        }
    }

    /**
     * Layers whose load flag is off are skipped and give null.
     */
    private TileOverlay addWmsLayer(WMSLayer layer) {
        if (!layer.getmMapLoad()) {
            return null;
        }
        WmsTileProvider tileProvider = new WmsTileProvider(this,
                layer.getmUuid(), layer.getmUrl(), layer.getmName(),
                null, null, null, null, layer.getmUuid());
        // WMS overlays sit at zIndex 100, above the base map, with disk and memory caches enabled.
        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions()
                .tileProvider(tileProvider)
                .zIndex(100f)
                .diskCacheDir("/storage/emulated/0/amap/wms")
                .diskCacheEnabled(true)
                .diskCacheSize(10000)
                .memoryCacheEnabled(true)
                .memCacheSize(10000);
        return mapBaseView.mMap.addTileOverlay(tileOverlayOptions);
    }

    /**
     * Corners come out lower-left, lower-right, upper-right, upper-left. lngOffset moves longitude
     * and latOffset moves latitude.
     */
    private List<LatLng> buildSquare(LatLng latLng, double lngOffset, double latOffset) {
        List<LatLng> points = new ArrayList<>();
        points.add(new LatLng(latLng.latitude - latOffset, latLng.longitude - lngOffset));
        points.add(new LatLng(latLng.latitude - latOffset, latLng.longitude + lngOffset));
        points.add(new LatLng(latLng.latitude + latOffset, latLng.longitude + lngOffset));
        points.add(new LatLng(latLng.latitude + latOffset, latLng.longitude - lngOffset));
        return points;
    }

    /**
     * Starts the record-description screen for a new point, with no vegetation type (−1) and
     * review state 1.
     */
    private void openRecordDesc(double currentLatitude, double currentLongitude) {
        Intent intent = new Intent(this, RecordDescActivity.class);
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", currentLatitude);
        bundle.putDouble("longitude", currentLongitude);
        bundle.putString("full", null);
        bundle.putString("single", null);
        bundle.putString("max_ratio", null);
        bundle.putInt("vegetation_type", -1);
        bundle.putInt("review_state", 1);
        bundle.putString("activity_from", TAG);
        bundle.putBoolean("ispoint", true);
        intent.putExtras(bundle);
        // Request code 121 has no branch in onActivityResult.
        this.startActivityForResult(intent, 121);
    }

    /**
     * 分享的点位点击后，显示位置
     */
    public void showRecordLocation(JSONObject recordJson) {
        // The record is logged as given, even when it is null.
        Logger.tag("MainActivity2").printFormat(String.valueOf(recordJson), new Object[0]);

        // Set before the null check, so even an unreadable share stops onResume from moving to the
        // last center.
        initialLocationShown = true;
        if (recordJson == null) {
            return;
        }
        // The camera moves to the shared record first; a record without imgUuid gets no marker.
        mapBaseView.showLocation(recordJson);
        if (!recordJson.has("imgUuid")) {
            return;
        }

        // The camera move started above must not trigger a reload that would clear the marker
        // about to be added.
        skipCameraChange = true;

        // 添加标记
        // The marker is added once the current lifecycle step is done: onResume, which follows
        // onNewIntent, clears the whole map when it rebuilds the layers.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                clearMarkers();
                showRecordOnMap(recordJson);
            }
        });

        // The show style is set so later user moves reload records normally.
        mapBaseView.changeLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
    }

    /**
     * Shows a location chosen on another screen at zoom 18.
     */
    public void showLocationFromIntent(Intent intent) {
        double lat = intent.getDoubleExtra("lat", 256.0);
        double lng = intent.getDoubleExtra("lng", 256.0);
        JSONObject js = new JSONObject();
        try {
            js.put("latitude", lat);
            js.put("longitude", lng);
            // A missing lat or lng extra falls back to 256.0, which is outside any valid
            // coordinate range.
            js.put("level", 18D);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapBaseView.showLocation(js);
    }

    // 创建点标记
    private void addVertexMarker(LatLng point) {
        // The tapped point is projected to the screen so the marker can be shifted in pixels.
        Point locationMarker = mapBaseView.mMap.getProjection().toScreenLocation(point);
        MarkerOptions options = new MarkerOptions();
        Bitmap markerBitmap = createPointIcon();
        options.icon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
        // AMap anchors a marker at its bottom center, so moving the position down by half the 60
        // px icon (30 px) centers the circle on the tapped point.
        Point p = new Point(locationMarker.x, locationMarker.y + markerBitmap.getHeight() / 2);
        LatLng realPoint = mapBaseView.mMap.getProjection().fromScreenLocation(p);
        options.position(realPoint);
        Marker marker = mapBaseView.mMap.addMarker(options);
        // Stored in pointMarkers at the same index as its point, so undoLastPoint can remove the
        // matching pair.
        pointMarkers.add(marker);
    }

    /**
     * Draws a 60×60 px vertex icon: a translucent filled disc with an opaque ring in the
     * area-shape colours.
     */
    private Bitmap createPointIcon() {
        int width = 60, height = 60;
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);

        Paint pic = new Paint();
        pic.setColor(Color.parseColor("#88646CEC"));
        // Filled disc of radius 27 centered at (30, 30).
        canvas.drawCircle(width / 2, height / 2, 27, pic);

        RectF oval = new RectF();
        // The ring's oval spans 3 to 57, radius 27. With stroke width 6 the ring covers 24 to 30
        // px from the center, exactly filling the 60 px bitmap.
        oval.left = oval.top = 3;
        oval.right = oval.bottom = 57;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#FF7B81E8"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        canvas.drawArc(oval, 0, 360, false, paint);

        return bm;
    }

    /**
     * 将当前地图范围内的记录添加为标记
     */
    private void addRecordsFromJson(JSONObject response) throws JSONException {
        // Builds one marker per record in data.records; a missing field throws JSONException and
        // stops the loop, and mapRangeHandler prints the error.
        JSONArray records = response.getJSONObject("data").getJSONArray("records");
        int count = records.length();

        for (int i = 0; i < count; i++) {

            JSONObject item = records.getJSONObject(i);
            String description = item.getString("description");
            String recordOtherDescription = item.getString("other_description");
            String imgUuid = item.getString("img_uuid");
            // The server sends the text "null" for records without an image; it becomes a real
            // null here.
            if (imgUuid.equals("null")) {
                imgUuid = null;
            }
            String username = item.getString("username");
            double longitude = item.getDouble("longitude");
            double latitude = item.getDouble("latitude");
            int recordScore = item.getInt("score");
            int reviewState = item.getInt("review_state");
            LatLng position = new LatLng(latitude, longitude);

            // Under the Tianditu source each position is converted with gcj02ToWgs84 before use.
            if (mapSource == 132) {
                position = CoordConverter.gcj02ToWgs84(position);
            }
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(position);
            markerOptions.draggable(false);
            // zIndex −1 keeps record markers under the point pin and lines.
            markerOptions.zIndex(-1);

            // Records without an image show the "not found" placeholder permanently.
            if (item.getInt("has_img") == 0) { // no image
                markerOptions.icon(BitmapDescriptorFactory
                        .fromBitmap(ImageUtil.toRoundBitmap(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.img_not_found), 100, 50)));
                markerOptions.setFlat(false);
                Marker marker = mapBaseView.mMap.addMarker(markerOptions);

                final String markerId = marker.getId();

                Record record = new Record(username, description, recordOtherDescription, imgUuid, recordScore, reviewState, false);

                recordsByMarkerId.put(markerId, record);

                // No thumbnail will ever look this marker up, but a random key still puts it in
                // markersByUuid so clearMarkers can remove it.
                String uuid = UUID.randomUUID().toString();
                markersByUuid.put(uuid, marker);
            } else {
                // Image records start with the placeholder inside the marker layout;
                // thumbnailHandler later swaps in the real picture.
                View viewMarker = LayoutInflater.from(this).inflate(R.layout.marker_item, mapBaseView.mMapView, false);
                ImageView markerIcon = viewMarker.findViewById(R.id.img_marker);
                Bitmap bitmapResource = BitmapFactory.decodeResource(getResources(), R.mipmap.img_not_found);
                if (reviewState == 1) {
                    bitmapResource = BitmapFactory.decodeResource(getResources(), R.mipmap.img_not_found);
                }
                Bitmap bmOne = ImageUtil.toRoundBitmap(bitmapResource, 100, 50);
                markerIcon.setImageBitmap(bmOne);
                markerOptions.icon(BitmapDescriptorFactory.fromView(viewMarker));
                markerOptions.setFlat(false);
                Marker marker = this.mapBaseView.mMap.addMarker(markerOptions);
                final String markerId = marker.getId();

                Record record = new Record(username, description, recordOtherDescription, imgUuid, recordScore, reviewState, true);

                recordsByMarkerId.put(markerId, record);

                // Keyed by image uuid so the thumbnail reply finds this marker. A duplicate uuid
                // keeps only the last marker in this map.
                markersByUuid.put(imgUuid, marker);


                // Thumbnails are only requested for a logged-in user; 48 px is the small size.
                if (currentUser != null) {
                    String userId = currentUser.getmUserId();// 得到用户ID
                    // 获取缩略图2种方式 512为大图，48为缩略图，单位px
                    Log.d(TAG, "---------获取缩略图-----------");
                    ServerApi.getFullThumbImages(MyApplication.getAppContext(), imgUuid, userId, 48, thumbnailHandler);
                }

            }
        }

    }

    /**
     * Adds the marker for a shared record. Records without an image get it at once; records with
     * one wait for recordImageHandler.
     */
    private void showRecordOnMap(JSONObject recordJson) {
        // Kept in a field because recordImageHandler reads the coordinates and texts from it.
        this.recordJson = recordJson;
        try {
            // With no logged-in user this call throws and the catch leaves the map without a
            // marker.
            String recordUsername = currentUser.getmUserName();
            String recordDescription = recordJson.getString("description");
            String recordOtherDescription = recordJson.getString("other_description");
            String uuid = recordJson.getString("imgUuid");
            double recordLon = recordJson.getDouble("longitude");
            double recordLat = recordJson.getDouble("latitude");
            int recordScore = 0;
            if (recordJson.has("score")) {
                recordScore = recordJson.getInt("score");
            }
            int reviewState = 0;
            if (recordJson.has("reviewState")) {
                reviewState = recordJson.getInt("reviewState");
            }
            int hasImg = 0;
            if (recordJson.has("has_img")) {
                hasImg = recordJson.getInt("has_img");
            }

            LatLng markerPoint = new LatLng(recordLat, recordLon);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(markerPoint);
            markerOptions.draggable(false);
            // No image: the marker uses the placeholder, is registered in both maps, and no
            // request is sent.
            if (hasImg == 0) { // no image
                markerOptions.icon(BitmapDescriptorFactory
                        .fromBitmap(ImageUtil.toRoundBitmap(BitmapFactory.decodeResource(reviewState == 1 ? getResources() : getResources(),
                                R.mipmap.img_not_found), 100, 50)));
                markerOptions.setFlat(false);
                markerOptions.zIndex(-1);

                Marker marker = mapBaseView.mMap.addMarker(markerOptions);
                final String markerId = marker.getId();

                Record record = new Record(recordUsername, recordDescription, recordOtherDescription, uuid, recordScore, reviewState, false);
                recordsByMarkerId.put(markerId, record);

                // As in addRecordsFromJson, a random key lets clearMarkers remove a marker that
                // has no image uuid.
                uuid = UUID.randomUUID().toString();
                markersByUuid.put(uuid, marker);
            } else {

                // With an image, the marker only appears after the 48 px reply, and only for a
                // logged-in user.
                if (currentUser != null) {
                    String userId = currentUser.getmUserId();// 得到用户ID
                    // 获取缩略图2种方式 512为大图，48为缩略图，单位px
                    ServerApi.getFullThumbImages(MyApplication.getAppContext(), uuid, userId, 48, recordImageHandler);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests the record's full images at 512 px; the reply builds the detail popup.
     */
    private void showRecordDetail(RecordDetail recordDetail) {
        Logger.tag("MainActivity2").print(new Gson().toJson(recordDetail));
        // 显示图片和描述界面
        currentRecord = recordDetail;
        // currentRecord is set even when logged out, but without a user nothing is requested and
        // no popup appears.
        if (currentUser == null) {// 未登录时不请求
            Log.d(TAG, "RecordClick: ------------");
            return;
        }
        String uuid = recordDetail.imgUuid;
        String userId = currentUser.getmUserId();// 得到用户ID
        // 获取缩略图2种方式 512为大图，48为缩略图，单位px
        ServerApi.getFullThumbImages(MyApplication.getAppContext(), uuid, userId, 512, recordDetailHandler);
    }

    /**
     * Fills the distance and bearing texts from the current fix to pinnedLatLng, then draws the
     * line. Without a fix the call throws and is caught, leaving the texts unchanged.
     */
    private void showDistance(boolean isDotLine) {
        try {
            Log.d(TAG, "showDistance: " + isDotLine);
            Logger.tag("MainActivity2").print("当前位置经度：" + currentLocation.getLongitude()
                    + "\n当前位置纬度：" + currentLocation.getLatitude()
                    + "\n打点位置经度：" + pinnedLatLng.longitude
                    + "\n打点位置纬度：" + pinnedLatLng.latitude);
            // The distance text is produced by MapUtil.formatDistance from the fix to the pinned
            // point.
            pointDistanceText.setText(MapUtil.formatDistance(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), pinnedLatLng));
            // The bearing is computed by MapUtil.calculateBearing from the fix toward the pinned
            // point and shown in degrees.
            pointAngleText.setText(MapUtil.calculateBearing(currentLocation.getLongitude(), currentLocation.getLatitude(),
                    pinnedLatLng.longitude, pinnedLatLng.latitude) + "°");
            Log.d(TAG, "角度: " + MapUtil.calculateBearing(currentLocation.getLongitude(), currentLocation.getLatitude(), pinnedLatLng.longitude, pinnedLatLng.latitude));
            // The line is drawn only after both texts have been set.
            drawLineToTarget(isDotLine);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier line with one from the pinned point to the current fix.
     */
    private void drawLineToTarget(boolean isDottedLine) {
        List<LatLng> linePoints = new ArrayList<>();
        linePoints.clear();
        if (routeLine != null) {
            routeLine.remove();
        }
        LatLng point1;
        // Under the AMap source both points are used as they are; under any other source both pass
        // through gcj02ToWgs84.
        if (mapSource == 131) {
            linePoints.add(pinnedLatLng);
            point1 = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        } else {
            linePoints.add(CoordConverter.gcj02ToWgs84(pinnedLatLng));
            point1 = CoordConverter.gcj02ToWgs84(new LatLng(currentLocation.getLatitude(),
                    currentLocation.getLongitude()));
        }
        linePoints.add(point1);

        // The line is red and 10 px wide, dotted or solid as the caller asks.
        routeLine = mapBaseView.mMap.addPolyline(new PolylineOptions().addAll(linePoints)
                .width(10).setDottedLine(isDottedLine).color(Color.argb(255, 255, 0, 0)));
        // zIndex 5000 puts the line above the point pin (4000).
        routeLine.setZIndex(5000);
    }

    /**
     * 逆地理编码：地理坐标转地名
     */
    private void reverseGeocode(LatLng latLonPoint) {
        // The address text shows a loading message until the asynchronous reply replaces it.
        targetAddressText.setText(R.string.obtaining_location);
        // Each call builds a new search object with its own listener.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                Log.i(TAG,
                        "onRegeocodeSearched: 的地址为：\n" + regeocodeAddress.getFormatAddress());
                String formatAddress = null;
                // An empty formatted address shows the failure text instead.
                if (regeocodeAddress.getFormatAddress().length() > 0) {
                    formatAddress = regeocodeAddress.getFormatAddress();
                } else {
                    formatAddress = getString(R.string.get_location_failed);
                }

                targetAddressText.setText(formatAddress);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                // Forward geocoding is never requested here; this callback only logs the first
                // result.
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                LatLonPoint loc = address.getLatLonPoint();
                Log.i(TAG, "onGeocodeSearched: 的经度是:" + loc.getLongitude() + "、"
                        + "纬度是:" + loc.getLatitude());
            }

        });
        LatLonPoint latLonPoint1 = new LatLonPoint(latLonPoint.latitude, latLonPoint.longitude);
        // Queries within 20 around the point in AMap coordinates.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint1, 20, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * Adds the gray, red-edged rectangle drawn with the Tianditu layers.
     */
    private void addBoundaryPolygon() {
        double halfLength = 25d;
        double halfWidth = 31d;
        LatLng p = new LatLng(28.7d, 104.315d);
        // Example: around (28.7, 104.315), halfWidth 31 moves longitude and halfLength 25 moves
        // latitude, giving latitudes 3.7 to 53.7 and longitudes 73.315 to 135.315.
        List<LatLng> vertices = buildSquare(p, halfWidth, halfLength);//左下、右下、右上、左上

        PolygonOptions options = new PolygonOptions()
                .addAll(vertices)
                .fillColor(0xffcccccc)
                .strokeColor(0xffff0000)
                .strokeWidth(1);
        gridPolygon = mapBaseView.mMap.addPolygon(options);
    }

    /**
     * Adds the contour WMS layer and stores it in contourOverlay for removal on the next rebuild.
     */
    private void addContourOverlay() {//等高线
        Log.d(TAG, "addContourLine: ");
        WmsTileProvider tileProvider = new WmsTileProvider(this, "contour_line",
                "http://203.0.113.10:9003/geoserver/CONTOUR/wms?",
                "CONTOUR:contour", "", null, null, null, "contour_line");
        TileOverlayOptions tileOverlayOptions;
        // zIndex 100 with a 50000 disk cache in its own folder, the same settings the vegetation
        // layers use.
        tileOverlayOptions = new TileOverlayOptions().tileProvider(tileProvider)
                .zIndex(100f)
                .diskCacheDir("/storage/emulated/0/amap/contour_line")
                .diskCacheEnabled(true)
                .diskCacheSize(50000)
                .memoryCacheEnabled(true)
                .memCacheSize(10000);
        contourOverlay = mapBaseView.mMap.addTileOverlay(tileOverlayOptions);
    }

    /**
     * Adds the base layer used for the "google" preference and stores it in googleOverlay.
     */
    private void addGoogleOverlay() {
        Log.d(TAG, "addGoogleOverlay: ");
        WmsTileProvider tileProvider = new WmsTileProvider(this, "google", "http://203.0.113.10:9003/geoserver/tianditu/wms?",
                "tianditu:gm_layer", null, null, null, null, "google");
        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions().tileProvider(tileProvider)
                .zIndex(100f)
                .diskCacheDir("/storage/emulated/0/amap/google")
                .diskCacheEnabled(true)
                .diskCacheSize(50000)
                .memoryCacheEnabled(true)
                .memCacheSize(10000);
        googleOverlay = mapBaseView.mMap.addTileOverlay(tileOverlayOptions);

    }

    /**
     * Adds the cluster tile layer shown below zoom 8.
     */
    private void addPointOverlay() {//聚合标记点的图层
        // The flag keeps repeated zoomed-out camera events from stacking copies of this layer.
        if (!pointOverlayAdded) {
            Log.d(TAG, "addPointCountWMS: ");
            WmsTileProvider2 tileProvider = new WmsTileProvider2(this);
            // zIndex 1111 puts the clusters above the thematic layers at 100.
            TileOverlayOptions tileOverlayOptions = new TileOverlayOptions().tileProvider(tileProvider)
                    .zIndex(1111f)
                    .diskCacheDir("/storage/emulated/0/amap/point")
                    .diskCacheEnabled(true)
                    .diskCacheSize(100);
            pointOverlay = mapBaseView.mMap.addTileOverlay(tileOverlayOptions);
            pointOverlayAdded = true;
        }
    }

    /**
     * 添加天地图影像和注记图层
     */
    private void addTiandituOverlays() {
        // Adds the boundary polygon, the Tianditu image layer and its note layer, then caps the
        // zoom.
        addBoundaryPolygon();
        TileOverlayOptions tileOverlayOptions;

        String url = "http://t%d.tianditu.gov.cn/img_w/wmts?tk=YOUR_TIANDITU_KEY"
                + "&SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0&LAYER=img"
                + "&STYLE=default&TILEMATRIXSET=w&FORMAT=tiles"
                + "&TILECOL=%d&TILEROW=%d&TILEMATRIX=%d";
        tileOverlayOptions = new TileOverlayOptions().tileProvider(new TiandituTileProvider(MainActivity2.this, url, true));
        // Image tiles use the memory cache only; disk caching is off for this layer.
        tileOverlayOptions.diskCacheEnabled(false)
                .diskCacheDir("/storage/emulated/0/amap/tianditu")
                .diskCacheSize(10000)
                .memoryCacheEnabled(true)
                .memCacheSize(1000 * 100)
                .zIndex(-9999);
        tiandituOverlay = mapBaseView.mMap.addTileOverlay(tileOverlayOptions);

        url = "http://t%d.tianditu.gov.cn/cia_w/wmts?tk=YOUR_TIANDITU_KEY"
                + "&SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0&LAYER=cia"
                + "&STYLE=default&TILEMATRIXSET=w&FORMAT=tiles"
                + "&TILECOL=%d&TILEROW=%d&TILEMATRIX=%d";
        tileOverlayOptions = new TileOverlayOptions().tileProvider(new TiandituTileProvider(MainActivity2.this, url, false));
        // The note layer keeps its disk cache on; both layers sit at zIndex −9999, under
        // everything else.
        tileOverlayOptions.diskCacheEnabled(true)
                .diskCacheDir("/storage/emulated/0/amap/tdtnote")
                .diskCacheSize(10000)
                .memoryCacheEnabled(true)
                .memCacheSize(1000 * 100)
                .zIndex(-9999);
        tiandituNoteOverlay = mapBaseView.mMap.addTileOverlay(tileOverlayOptions);

        // The Tianditu source caps zoom at 18.9, below the 20 set for the AMap source.
        mapBaseView.mMap.setMaxZoomLevel(18.9f);
    }

    /**
     * Adds the 1:50W vegetation layer, used for the "vegeNew50" preference.
     */
    private void addVege50Overlay() {
        Log.d(TAG, "addVege50Overlay: ");
        WmsTileProvider tileProvider = new WmsTileProvider(this, "vegeNew50",
                "http://203.0.113.10:9003/geoserver/vegenew/wms?",
                "vegenew:vege21", null, null, null, null, "vegeNew50");
        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions().tileProvider(tileProvider)
                .zIndex(100f)
                .diskCacheDir("/storage/emulated/0/amap/1_50")
                .diskCacheEnabled(true)
                .diskCacheSize(50000)
                .memoryCacheEnabled(true)
                .memCacheSize(10000);
        vegeOverlay50 = mapBaseView.mMap.addTileOverlay(tileOverlayOptions);
    }

    /**
     * Adds the 1:50W plaque layer, used for the "vege50_plaque" preference.
     */
    private void addVege50PlaqueOverlay() {
        Log.d(TAG, "addVege50PlaqueOverlay: ");
        WmsTileProvider tileProvider = new WmsTileProvider(this, "vege50_plaque",
                "http://203.0.113.10:9003/geoserver/zbt50/wms?",
                "zbt50:zbt50bk", null, null, null, null, "vege50_plaque");
        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions().tileProvider(tileProvider)
                .zIndex(100f)
                .diskCacheDir("/storage/emulated/0/amap/1_50_plaque")
                .diskCacheEnabled(true)
                .diskCacheSize(50000)
                .memoryCacheEnabled(true)
                .memCacheSize(10000);
        vegePlaqueOverlay = mapBaseView.mMap.addTileOverlay(tileOverlayOptions);
    }

    /**
     * Adds the 1:100W vegetation layer, used for the "vege100" preference.
     */
    private void addVegeOverlay() {
        Log.d(TAG, "addVegeOverlay: ");
        WmsTileProvider tileProvider = new WmsTileProvider(this, "vege100",
                "http://203.0.113.10:9003/geoserver/vege/wms?",
                "vege:zhibeituWGS1984", null, null, null, null, "vege100");
        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions().tileProvider(tileProvider)
                .zIndex(100f)
                .diskCacheDir("/storage/emulated/0/amap/1_100")
                .diskCacheEnabled(true)
                .diskCacheSize(50000)
                .memoryCacheEnabled(true)
                .memCacheSize(10000);
        vegeOverlay100 = mapBaseView.mMap.addTileOverlay(tileOverlayOptions);
    }

    /**
     * Turns AMap text and buildings back on and allows zoom up to 20, the level at which the
     * zoom-in button turns gray.
     */
    private void switchToGaodeMap() {
        Log.d(TAG, "switchGaode: 切换高德");
        mapBaseView.mMap.showMapText(true);
        mapBaseView.mMap.showBuildings(true);
        mapBaseView.resume();
        mapBaseView.mMap.setMaxZoomLevel(20);
    }

    /**
     * Sets the source flag to 132 first, so later coordinate conversions use the Tianditu
     * branches, then hides AMap's own labels and buildings under the added tiles.
     */
    private void switchToTianditu() {
        Log.d(TAG, "switchTDT: 切换天地图");
        mapSource = 132;
        mapBaseView.mMap.showMapText(false);
        mapBaseView.mMap.showBuildings(false);
        mapBaseView.resume();
        addTiandituOverlays();
    }
    //endregion

    /**
     * 检查手机GPS是否开启
     */
    private void checkGpsAndStart() {
        // A widget broadcast is sent on every call. Recording starts at once only if GPS is on.
        DeviceInfo.sendWidgetBroadcast(MyApplication.getAppContext());
        Log.d(TAG, "start: 是否开启GPS：" + DeviceInfo.isGpsEnabled(MyApplication.getAppContext()));
        if (!DeviceInfo.isGpsEnabled(MyApplication.getAppContext())) {
            final TwoButtonDialog dialog = new TwoButtonDialog(this);
            dialog.setTitleText(getString(R.string.dialog_hint)).setPositiveText(getString(R.string.sure))
                    .setNegativeText(getString(R.string.cancel))
                    .setListener(new TwoButtonDialog.TwoButtonListener() {

                        @Override
                        public void onPositive() {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // The settings screen returns with request code 887, and
                            // onActivityResult checks GPS again and starts recording if it is now
                            // on.
                            startActivityForResult(intent, locationSettingRequestCode);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegative() {
                            // Cancelling just closes the dialog; recording does not start.
                            dialog.dismiss();

                        }

                        @Override
                        public void onNoRemindChanged(boolean isChecked) {}
                    }).setMessageText("使用地图定位、轨迹相关功能，需开启手机「定位」服务").show();
        } else {
            startTrackRecording();
        }
    }

    /**
     * 接上"checkGpsAndStart"，开启记录轨迹
     */
    private void startTrackRecording() {
        // Sets the recording flag before showing the fragment, so touches and camera moves stop
        // switching styles and reloading records.
        Log.d(TAG, "开始记录轨迹: ");
        isRecordingTrack = true;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.show(trackFragment).commit();
        trackFragment.resume();
        // Switches to the follow style so the camera tracks the user during recording.
        if (mapBaseView.myLocationStyle.getMyLocationType() != MyLocationStyle.LOCATION_TYPE_FOLLOW) {
            mapBaseView.changeLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW);
        }
    }

    // 添加规划路线用 起点和终点
    private void searchRoute(int mode) {
        // Planning needs exactly two points, start and end; otherwise only a toast is shown.
        if (points.size() != 2) {
            ToastUtil.showShortToast(context, "起点或终点未设置");
            return;
        }

        LatLonPoint start = new LatLonPoint(points.get(0).latitude, points.get(0).longitude);
        LatLonPoint stop = new LatLonPoint(points.get(1).latitude, points.get(1).longitude);

        // The progress dialog stays until one of the route callbacks dismisses it.
        showSearchProgress();
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, stop);
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        // Modes 1 to 3 start an asynchronous walk, ride or drive search; the matching callback
        // below receives the result.
        if (mode == 1) {
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
            routeSearch.calculateWalkRouteAsyn(query);//异步
        } else if (mode == 2) {
            RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo);
            routeSearch.calculateRideRouteAsyn(query);
        } else if (mode == 3) {
            // Driving uses strategy 0 with no waypoints, no avoided areas and an empty avoided
            // road.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
            routeSearch.calculateDriveRouteAsyn(query);
        }
    }

    /**
     * A single dialog is created once and reused for every search.
     */
    private void showSearchProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("正在搜索...");
        progressDialog.show();
    }

    /**
     * Safe to call before any search, because it does nothing while no dialog exists.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Each result first closes the progress dialog and rebuilds the map, then draws the first
        // path found.
        dismissProgress();
        // clear() also removes the start and end vertex markers and any record markers, which is
        // why the layers and WMS overlays are added back straight after.
        mapBaseView.mMap.clear();// 清理地图上的所有覆盖物
        updateMapLayers();
        updateWmsOverlays();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    driveRouteResult = result;
                    // Only the first of the returned paths is drawn.
                    final DrivePath drivePath = driveRouteResult.getPaths()
                            .get(0);
                    driveRouteOverlay = new DriveRouteOverlay(
                            context, mapBaseView.mMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(), null);
                    driveRouteOverlay.setNodeIconVisible(false);
                    driveRouteOverlay.setColorfulLine(true);
                    // Removing before adding means repeated draws do not duplicate the overlay's
                    // lines.
                    driveRouteOverlay.removeFromMap();
                    driveRouteOverlay.addToMap();
                    driveRouteOverlay.zoomToSpan(); // 调整视野使到route
                    // Distance and duration are truncated to ints and only logged, in the text
                    // built by RouteFormat.
                    int dis = (int) drivePath.getDistance();
                    int dur = (int) drivePath.getDuration();
                    String des = RouteFormat.formatDuration(dur) + "(" + RouteFormat.formatDistance(dis) + ")";
                    Log.d(TAG, "onDriveRouteSearched:时间： " + des);
                    int taxiCost = (int) driveRouteResult.getTaxiCost();

                } else if (result != null && result.getPaths() == null) {
                    ToastUtil.showShortToast(context, getString(R.string.no_result));
                }

            } else {
                ToastUtil.showShortToast(context, getString(R.string.no_result));
            }
        } else {
            // A non-success code is shown as the bare number.
            ToastUtil.showShortToast(getApplicationContext(), errorCode + "");
        }

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        // The ride result goes through the same clear, rebuild and draw-first-path steps as the
        // drive result.
        dismissProgress();
        mapBaseView.mMap.clear();// 清理地图上的所有覆盖物
        updateMapLayers();
        updateWmsOverlays();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // A new ride overlay is built for each result and not kept in a field.
                    rideRouteResult = result;
                    final RidePath ridePath = rideRouteResult.getPaths()
                            .get(0);
                    RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(
                            this, mapBaseView.mMap, ridePath,
                            rideRouteResult.getStartPos(),
                            rideRouteResult.getTargetPos());
                    // The ride overlay is removed before being added, just as the drive overlay
                    // is.
                    rideRouteOverlay.removeFromMap();
                    rideRouteOverlay.addToMap();
                    rideRouteOverlay.zoomToSpan(); // 调整视野使到route
                    int dis = (int) ridePath.getDistance();
                    int dur = (int) ridePath.getDuration();
                    String des = RouteFormat.formatDuration(dur) + "(" + RouteFormat.formatDistance(dis) + ")";
                    Log.d(TAG, "onRideRouteSearched: 时间：" + des);

                } else if (result != null && result.getPaths() == null) {
                    ToastUtil.showShortToast(context, getString(R.string.no_result));
                }

            } else {
                ToastUtil.showShortToast(context, getString(R.string.no_result));
            }
        } else {
            ToastUtil.showShortToast(getApplicationContext(), errorCode + "");
        }

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        // The walk result is handled like the drive and ride results, except that the walk overlay
        // is kept in a field.
        dismissProgress();
        mapBaseView.mMap.clear();// 清理地图上的所有覆盖物
        updateMapLayers();
        updateWmsOverlays();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    walkRouteResult = result;
                    final WalkPath walkPath = walkRouteResult.getPaths()
                            .get(0);
                    // The previous walk overlay is removed before a new one replaces it.
                    RouteOverlay previousOverlay = walkRouteOverlay;
                    if (previousOverlay != null) {
                        previousOverlay.removeFromMap();
                    }
                    walkRouteOverlay = new WalkRouteOverlay(
                            this, mapBaseView.mMap, walkPath,
                            walkRouteResult.getStartPos(),
                            walkRouteResult.getTargetPos());
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan(); // 调整视野使到route
                    int dis = (int) walkPath.getDistance();
                    int dur = (int) walkPath.getDuration();
                    String des = RouteFormat.formatDuration(dur) + "(" + RouteFormat.formatDistance(dis) + ")";
                    Log.d(TAG, "onWalkRouteSearched: 路径规划时间：" + des);

                } else if (result != null && result.getPaths() == null) {
                    ToastUtil.showShortToast(context, getString(R.string.no_result));
                }

            } else {
                ToastUtil.showShortToast(context, getString(R.string.no_result));
            }
        } else {
            ToastUtil.showShortToast(getApplicationContext(), errorCode + "");
        }
    }

    /**
     * The activity is declared as an AMap location listener, but live fixes come through the
     * MapBaseView callback; this one only logs.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        Log.d(TAG, "onLocationChanged: ");
    }

    /**
     * Shows a server notification: a reply with status 1 and a non-empty data.url opens
     * InformActivity with that URL.
     */
    private JsonHttpResponseHandler informHandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            Log.d(TAG, "fds" + response.toString());
            try {
                int status = response.getInt("status");
                String url = "";
                if (status == 1) {// 正常
                    // 获取通知成功
                    JSONObject jsonObject = response.getJSONObject("data");
                    url = jsonObject.getString("url");
                    // An empty or missing URL opens nothing.
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(MainActivity2.this, InformActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Sent once from onCreate; informHandler handles the reply.
     */
    private void requestInform() {
        ServerApi.getNotifications(MainActivity2.this, informHandler);
    }

    /**
     * Removes every record marker and empties both maps together, so stale marker ids cannot point
     * to removed records.
     */
    private void clearMarkers() {
        Log.d(TAG, "clearMarkers: ");
        for (Marker marker : markersByUuid.values()) {
            marker.remove();
        }
        // recordsByMarkerId is cleared too, even though its markers were removed through
        // markersByUuid.
        recordsByMarkerId.clear();
        markersByUuid.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is Back. The first press shows the exit toast; a second press within 2000 ms
        // finishes every activity. Example: presses at 0 ms and 1500 ms exit, but a second press
        // at 2500 ms only shows the toast again.
        if (4 == keyCode) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.showShortToast(MyApplication.getAppContext(), getResources().getString(R.string.exit));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                exitApp();
            }
            // Back always returns false here, so it is never passed on to the superclass and does
            // not close just this screen.
            return false;
        } else return super.onKeyDown(keyCode, event);
    }

}
