/*
 * Records a track on an AMap map. A location client delivers fixes every two seconds, and while a
 * map is set and MainActivity2 has recording switched on, each accurate fix more than one metre
 * from the last stored point is appended to points, added to the running distance and redrawn as a
 * polyline. Pause stops location updates. Resume builds a notification once so the client can keep
 * locating in the background. Stop opens a dialog: saving hands the points to
 * SaveTrajectoryActivity, and saving or deleting calls reset, which clears the state, hides the
 * fragment and switches recording off.
 */
package com.example.cugxy.vegetationresearch2.fragment;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import app.data.db.DeviceInfo;
import app.data.db.ToastUtil;
import app.data.db.ToastUtil2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.activity.record.SaveTrajectoryActivity;
import com.example.cugxy.vegetationresearch2.base.BaseFragment;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.widget.dialog.SaveTrajectoryDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 功能描述：记录轨迹的fragment
 */
public class RecordTrackFragment extends BaseFragment {
    /**
     * Recreated by initViews each time the view is created; any previous client is destroyed
     * first.
     */
    public AMapLocationClient locationClient;
    public AMapLocationClientOption locationOption = null;
    public AMapLocationListener locationListener = null;
    private AMap aMap;
    //轨迹点
    public ArrayList<LatLng> points = new ArrayList<LatLng>();
    public Polyline trackLine;
    //记录按钮
    @BindView(R.id.btn_pause_play)
    public ImageButton mBtnPausePlay;
    @BindView(R.id.text_distance)
    public TextView mTextDistance;
    @BindView(R.id.btn_stop)
    public ImageButton mBtnStop;
    /**
     * 是否暂停记录
     * */
    private boolean paused = false;
    /**
     * Sum of accepted steps in whole metres; each step is truncated before it is added.
     */
    private long distance;
    /**
     * 通知管理器
     * */
    private NotificationManager notificationManager = null;
    /**
     * 通知渠道是否已创建
     * */
    boolean channelCreated = false;
    /**
     * 记录通知
     * */
    private Notification notification;


    /**
     * 地球半径（千米）
     */
    private static double earthRadius = 6378.137;

    /**
     * Converts degrees to radians, e.g. 180 becomes π.
     */
    private static double toRadians(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * 根据经纬度计算距离
     *
     * @return 距离（千米）
     */
    public static double calculateDistance(double lat1, double long1, double lat2, double long2) {
        double radiansLong1 = toRadians(long1);
        double radiansLat1 = toRadians(lat1);
        double radiansLong2 = toRadians(long2);
        double radiansLat2 = toRadians(lat2);
        double a = radiansLat1 - radiansLat2;
        double b = radiansLong1 - radiansLong2;
        // Haversine central angle, e.g. two points 0.001° of latitude apart give a ≈ 1.745e-5 rad,
        // so s ≈ 1.745e-5 and after scaling ≈ 0.111 km.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radiansLat1) * Math.cos(radiansLat2) * Math.pow(Math.sin(b / 2), 2)));
        // The result is in kilometres because earthRadius is; the caller multiplies by 1000 to get
        // metres.
        s = s * earthRadius;
        return s;
    }

    private void initViews(View v) {
        Log.d("RecordTrackFragment", "initViews: ");
        boolean wasStarted = false;
        // When the view is recreated, remember whether the old client was running, then destroy
        // it.
        if (locationClient != null) {
            wasStarted = locationClient.isStarted();
            locationClient.disableBackgroundLocation(true);
            locationClient.onDestroy();
            // Clearing the notification makes resume enable background location again on the new
            // client.
            notification = null;
        }
        locationOption = new AMapLocationClientOption();
        locationClient = new AMapLocationClient(getActivity());
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                //当地图引用不为空且处于录制状态时
                if (aMap != null && MainActivity2.isRecordingTrack) {
                    if (aMapLocation != null) {
                        // A zero error code is treated as a valid fix; any other code goes to the
                        // error branch.
                        if (aMapLocation.getErrorCode() == 0) {

                            Log.d("RecordTrackFragment", "onLocationChanged: 定位结果来源：" + aMapLocation.getLocationType());
                            double latitude = aMapLocation.getLatitude();//获取纬度
                            double longitude = aMapLocation.getLongitude();//获取经度
                            Log.d("RecordTrackFragment", "onLocationChanged: 精度信息：" + aMapLocation.getAccuracy());
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = new Date(aMapLocation.getTime());
                            LatLng newPoint = new LatLng(latitude, longitude);//经纬度

                            // The first fix is stored without any distance or accuracy check, and
                            // no line is drawn until a second point is accepted.
                            if (points.size() == 0) {
                                points.add(newPoint);

                            } else {
                                LatLng lastPoint = points.get(points.size() - 1);
                                double lastPointLatitude = lastPoint.latitude;
                                double lastPointLongitude = lastPoint.longitude;
                                int accuracy = (int) aMapLocation.getAccuracy();
                                // Metres, truncated: e.g. 0.0015 km gives 1.5, which becomes 1 and
                                // then fails the temp > 1 test below.
                                int temp = (int) (calculateDistance(latitude, longitude, lastPointLatitude, lastPointLongitude) * 1000);
                                Log.d("RecordTrackFragment", "onLocationChanged: 移动距离：" + temp);
                                // A fix is accepted only if it moved at least 2 m and its accuracy
                                // truncates to 1–15 m. For example, accuracy 15.9 becomes 15 and
                                // passes, while 0 is rejected.
                                if (temp > 1 && accuracy <=15 && accuracy > 0 ) {
                                    distance += temp;
                                    // The label shows the running total in metres, e.g. "37m".
                                    mTextDistance.setText(distance + "m");
                                    //添加点到轨迹
                                    points.add(newPoint);
                                    // Removing the old line keeps a single polyline on the map.
                                    // While paused, the point is still stored but nothing is drawn
                                    // until a later accepted fix arrives unpaused.
                                    if (trackLine != null) {
                                        trackLine.remove();
                                    }
                                    //如果没有暂停就绘制

                                    if (!paused) {
                                        // Each redraw rebuilds the whole line from every stored
                                        // point.
                                        trackLine = aMap.addPolyline(new PolylineOptions().
                                                addAll(points).width(15).color(Color.argb(255, 225, 10, 30)));
                                        //设置轨迹的显示层级
                                        trackLine.setZIndex(5000);
                                    }
                                }
                            }
                        } else {
                            //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                            Log.e("AmapError", "location Error, ErrCode:"
                                    + aMapLocation.getErrorCode() + ", errInfo:"
                                    + aMapLocation.getErrorInfo());
                            Log.d("RecordTrackFragment", "AmapError: GPS是否开启" + DeviceInfo.isGpsEnabled(getHostContext()));
                            // On a failed fix, the user is warned only when GPS is disabled on the
                            // device.
                            if (!DeviceInfo.isGpsEnabled(getHostContext())) {
                                ToastUtil2.showToast("GPS定位不准，请在系统设置中设置");
                            }
                        }
                    }
                }
            }
        };
        locationClient.setLocationListener(locationListener);
        //设置为高精度定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        locationOption.setInterval(2000L);
        // The option is set to high-accuracy mode with a 2000 ms interval, and is applied only
        // after it is fully configured.
        locationClient.setLocationOption(locationOption);
        // A fresh client starts counting from zero.
        distance = 0;
        mTextDistance.setText( distance + "m");
        // Restart only if the old client was running, so rebuilding the view keeps an active
        // recording going.
        if (wasStarted) {
            resume();
        }

    }

    /**
     * 创建通知，以便定位SDK在后台工作
     *
     * @return notification
     */
    @SuppressLint("NewApi")
    private Notification createNotification() {
        Notification.Builder builder = null;
        Notification notification = null;
        // API 26 and later require a channel; it uses the package name as its id and is created at
        // most once per fragment instance, as tracked by channelCreated.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            //Android O上对Notification进行了修改，如果设置的targetSDKVersion>=26建议使用此种方式创建通知
            if (notificationManager == null) {
                // Fetched lazily and then reused for later channel work.
                notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            }

            String channelId = getActivity().getPackageName();
            if (!channelCreated) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        "BackgroundLocation", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);//设置提示灯
                notificationChannel.setLightColor(Color.GREEN);//设置提示灯颜色
                notificationChannel.setShowBadge(true);//显示logo
                notificationManager.createNotificationChannel(notificationChannel);
                channelCreated = true;
            }
            builder = new Notification.Builder(getHostContext().getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(getHostContext().getApplicationContext());
        }
        builder.setSmallIcon(R.mipmap.ic_app)
                .setContentTitle(getHostContext().getString(R.string.app_name))
                .setContentText(getString(R.string.running_in_background))
                .setWhen(System.currentTimeMillis());

        Intent nfIntent = new Intent(getHostContext(), MainActivity2.class);
        nfIntent.setAction(Intent.ACTION_MAIN);
        nfIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Request code 0 and flags 0; tapping the notification opens MainActivity2 as a launcher
        // intent.
        builder.setContentIntent(PendingIntent.getActivity(getHostContext(), 0, nfIntent, 0)); // 设置PendingIntent

        // build() is used on API 16 and later; older levels fall back to getNotification().
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        return notification;
    }

    private Context getHostContext() {
        // Uses getContext() on API 23 and later, and the hosting activity otherwise.
        if (Build.VERSION.SDK_INT >= 23) {
            return getContext();
        } else {
            return getActivity();
        }
    }

    /**
     * 暂停记录
     */
    private void pauseTracking() {
        // With location stopped, no fixes arrive while paused; the button switches to the play
        // icon.
        locationClient.stopLocation();
        paused = true;
        mBtnStop.setVisibility(View.VISIBLE);
        mBtnPausePlay.setBackgroundResource(R.mipmap.play);
    }

    private boolean saveTrajectory() {
        // Fewer than two points cannot form a line, so the method returns false and the caller
        // skips reset.
        if (points.size() < 2) {
            ToastUtil.showShortToast(MyApplication.getAppContext(), "数据不全无法形成轨迹，请稍后再试！");
            return false;
        }
        Intent intent = new Intent(getHostContext(), SaveTrajectoryActivity.class);
        // The whole point list is passed to the save screen as a parcelable list.
        intent.putParcelableArrayListExtra("data", points);
        startActivity(intent);
        return true;
    }

    /**
     * 停止记录的对话框
     */
    private void showStopDialog() {
        final SaveTrajectoryDialog dialog = new SaveTrajectoryDialog(getHostContext());
        dialog.setTitleText(getString(R.string.dialog_hint));
        dialog.setMessageText(getString(R.string.save_this_track));
        dialog.setListener(new SaveTrajectoryDialog.SaveTrajectoryListener() {
            @Override
            public void onSave() {
                Log.i("RecordTrackFragment", "onPositiveClick: ");
                // Reset runs only when the save screen was launched; the dialog is dismissed
                // either way.
                if (saveTrajectory()) {
                    reset();
                }
                dialog.dismiss();
            }

            @Override
            public void onDelete() {
                Log.i("RecordTrackFragment", "onNegativeClick: ");
                dialog.dismiss();
                // Delete discards the track without saving it.
                reset();
            }

            @Override
            public void onWrongClick() {
                Log.i("RecordTrackFragment", "onCancelClick: ");
                // Cancel only closes the dialog and leaves recording state untouched.
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Leaves the fragment in a state where the next pause/play press calls resume.
     */
    public void reset() {
        if (trackLine != null) {
            trackLine.remove();
        }
        // paused = true makes the next button press call resume rather than pause.
        paused = true;
        mTextDistance.setText("0m");
        distance = 0;
        points.clear();
        // Needs the fragment to be attached, since it uses getFragmentManager().
        getFragmentManager().beginTransaction().hide(this).commit();
        locationClient.stopLocation();
        // Background location is turned off and the notification dropped, so the next resume
        // creates and enables it again.
        locationClient.disableBackgroundLocation(true);
        notification = null;
        // With the flag false, the location listener ignores every fix.
        MainActivity2.isRecordingTrack =false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // The client exists only after initViews has run, hence the null check.
        if (locationClient != null) {
            locationClient.disableBackgroundLocation(true);
            locationClient.onDestroy();
        }
        super.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.add_overlay, container, false);
        // Binding must come before initViews, which writes to mTextDistance.
        ButterKnife.bind(this, rootView);
        initViews(rootView);
        return rootView;
    }


    /**
     * Until a map is set, the location listener drops every fix.
     */
    public void setAMap(AMap aMap) {
        this.aMap = aMap;
    }

    /**
     * 继续记录
     */
    public void resume() {

        // The notification is null on first use and again after reset or view recreation; 2001 is
        // the notification id passed along with it.
        if (notification == null) {
            notification = createNotification();
            locationClient.enableBackgroundLocation(2001, notification);//开启后台定位
        }
        locationClient.startLocation();
        paused = false;
        mBtnStop.setVisibility(View.VISIBLE);
        mBtnPausePlay.setBackgroundResource(R.mipmap.pause);
    }

    @OnClick({R.id.btn_pause_play, R.id.btn_stop})
    public void onClick(View view) {
        // Both bound buttons share this handler and are told apart by view id.
        switch (view.getId()) {
            case R.id.btn_pause_play://继续/暂停
                Log.i("RecordTrackFragment", "onClick: 开始/暂停");
                // Toggles between paused and running based on the current paused flag.
                if (!paused) {
                    pauseTracking();
                } else {
                    resume();
                }
                break;
            case R.id.btn_stop://停止
                Log.i("RecordTrackFragment", "onClick: 停止");
                showStopDialog();
                break;
        }
    }
}
