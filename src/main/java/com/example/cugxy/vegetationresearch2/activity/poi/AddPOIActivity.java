/*
 * Lets the user pick a point of interest by panning the map under a marker. onCreate binds the
 * views, sets up the map through mapDelegate, places the marker at screen centre and starts
 * location. While the camera moves, the marker follows the camera target, and when movement ends
 * the labels show its converted coordinates. The add button converts the marker position with
 * CoordConverter.gcj02ToWgs84, builds a POI for the current user and opens SavePOIActivity for a
 * result. A RESULT_OK reply closes this screen too.
 */
package com.example.cugxy.vegetationresearch2.activity.poi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.data.db.CoordConverter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseMapActivty;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.POI;
import com.example.cugxy.vegetationresearch2.logic.entity.User;

import java.util.UUID;

public class AddPOIActivity extends BaseMapActivty {

    /**
     * This is sent with the request to SavePOIActivity and checked in onActivityResult. Being
     * static, it is shared by every instance.
     */
    private static int requestCode = 200;

    @BindView(R.id.buttonFunction)
    public Button btnFunction;

    @BindView(R.id.btn_back)
    public ImageButton btnClose;

    @BindView(R.id.btn_add_poi)
    public Button mBtnAddPOI;

    @BindView(R.id.add_text1)
    public TextView tvAddLng;

    @BindView(R.id.add_text2)
    public TextView tvAddLat;

    private Marker poiMarker;

    //保存POI
    private void startSavePOI() {
        // The marker position is converted by CoordConverter.gcj02ToWgs84 before it is stored on
        // the POI.
        LatLng result = CoordConverter.gcj02ToWgs84(poiMarker.getPosition());
        POI poi = new POI();
        poi.setmUuid(UUID.randomUUID().toString());
        poi.setmMapLoad(true);
        User user = ((MyApplication) getApplication()).getCurrentUser();
        // With no current user, nothing is saved and no screen opens, and the UUID set above is
        // dropped.
        if(user == null) return;
        poi.setmUserId(user.getmUserId());

        poi.setmLat(result.latitude);
        poi.setmLng(result.longitude);
        Intent intent = new Intent(this, SavePOIActivity.class);
        Bundle bundle = new Bundle();
        // The POI goes to SavePOIActivity as a Serializable extra under "poi".
        bundle.putSerializable("poi", poi);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    //在地图中间添加一个Marker
    private void addCenterMarker() {
        // The null check means the marker is created only once, however often this runs.
        if(poiMarker == null) {
            //获取中心点屏幕坐标
            WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(dm);
            // This takes the display centre with 96 pixels removed from the height first. For
            // example, a 1080x1920 display gives x = 540 and y = (1920 - 96) / 2 = 912.
            int x = dm.widthPixels / 2;
            int y = (dm.heightPixels - 96) / 2;
            MarkerOptions poiMarkerOptions = new MarkerOptions();
            poiMarkerOptions.title("添加兴趣点");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            poiMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.pin_purple_64,options)));
            // mapDelegate.mMap must already exist, which is why onCreate calls initMap before this
            // method.
            poiMarker = mapDelegate.mMap.addMarker(poiMarkerOptions);
            poiMarker.setPositionByPixels(x, y);
            poiMarker.setZIndex(2000);

            LatLng result = CoordConverter.gcj02ToWgs84(poiMarker.getPosition());
            double latitude = result.latitude;
            double longitude = result.longitude;
            String strPOIInfo = "经度：" + String.valueOf(latitude) + "\n" + "纬度：" + String.valueOf(longitude);
            poiMarkerOptions.snippet(strPOIInfo);
        }
    }

    /**
     * Reads the marker position, which the camera listener keeps at the camera target. It converts
     * the position and writes longitude into tvAddLng and latitude into tvAddLat.
     */
    private void updateCoordinateLabels() {
        LatLng mapCenter = poiMarker.getPosition();
        Projection projection = mapDelegate.mMap.getProjection();
        Point pos = projection.toScreenLocation(mapCenter);
        LatLng result = CoordConverter.gcj02ToWgs84(mapCenter);
        double latitude = result.latitude;
        double longitude = result.longitude;

        tvAddLng.setText(String.valueOf(longitude));
        tvAddLat.setText(String.valueOf(latitude));
    }

    protected void initMap(Bundle savedInstanceState) {
        // The decor view is passed so that mapDelegate can find the map view in the layout set by
        // onCreate.
        mapDelegate.initMap(getWindow().getDecorView(), savedInstanceState);
    }

    protected void initView() {
        btnClose.setImageResource(R.mipmap.close_nor);
        mapDelegate.initView(getWindow().getDecorView());
        setTitle(getString(R.string.point_interest_add));
        // The function button is hidden with INVISIBLE, so it still takes up its space in the
        // toolbar layout.
        btnFunction.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void onActivityResult(int mRequestCode, int resultCode, Intent data) {
        super.onActivityResult(mRequestCode, resultCode, data);
        // Only RESULT_OK for this request code closes the screen; a cancel leaves the user here to
        // choose again.
        if(requestCode == mRequestCode && Activity.RESULT_OK == resultCode) {
            finish();
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_add_poi})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_add_poi:
                startSavePOI();
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_poi);
        ButterKnife.bind(this);
        // initView runs after ButterKnife.bind because it uses the bound btnClose and btnFunction.
        initView();
        initMap(savedInstanceState);
        addCenterMarker();
        mapDelegate.initLocation(true);
        mapDelegate.mUiSettings.setZoomPosition(1);
        mapDelegate.mMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                if (poiMarker != null) {
                    // The marker follows the camera target on every camera step, so it stays at
                    // the point being chosen while the map pans.
                    poiMarker.setPosition(cameraPosition.target);
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (poiMarker != null) {
                    // Labels are updated only when movement ends, not on every camera step.
                    updateCoordinateLabels();
                }
            }
        });
    }
}
