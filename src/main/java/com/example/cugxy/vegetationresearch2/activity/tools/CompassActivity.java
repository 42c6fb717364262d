/*
 * Shows a compass screen driven by the orientation sensor. onCreate inflates the layout and binds
 * views, then initView and initSensor set up the top bar, the sensor and one reusable rotation
 * animation; binding must come first because initSensor touches compassTv1. onResume registers the
 * activity as sensor listener and onPause unregisters it, so readings arrive only while the screen
 * is in the foreground. Each reading picks a direction label, shows the whole-degree heading and
 * animates the compass image from the previous angle to the negated new one.
 */
package com.example.cugxy.vegetationresearch2.activity.tools;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.widget.animation.PivotRotateAnimation;

/**
 * 电子指南针
 */
public class CompassActivity extends BaseActivity implements SensorEventListener{

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_topbar)
    TextView txtTopbar;
    @BindView(R.id.buttonFunction)
    Button buttonFunction;
    @BindView(R.id.compass_tv1)
    TextView compassTv1;
    @BindView(R.id.compass_iv)
    ImageView compassIv;
    @BindView(R.id.compass_tv2)
    TextView compassTv2;
    @BindView(R.id.compass_tv3)
    TextView compassTv3;

    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Holds the last rotation applied to the image, that is the negated azimuth; it starts at 0,
     * so the first animation begins from an unrotated image.
     */
    private float lastAzimuth;
    private PivotRotateAnimation compassAnimation;

    private void initSensor() {
        // 获取传感器管理器的实例
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // For TYPE_ORIENTATION the azimuth arrives in values[0]; getDefaultSensor returns null if
        // the device has no such sensor.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        compassAnimation = new PivotRotateAnimation();
        compassAnimation.setDuration(200);
        // setFillAfter keeps the image at the end angle after each 200 ms animation, so the next
        // animation starts from where this one left it.
        compassAnimation.setFillAfter(true);
        compassTv1.bringToFront();
    }

    private void initView(){
        buttonFunction.setVisibility(View.GONE);
        txtTopbar.setText(R.string.compass);
    }

    @OnClick({R.id.btn_back} )
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);
        ButterKnife.bind(this);
        initView();
        initSensor();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onSensorChanged(SensorEvent event){
        // get the angle around the z-axis rotated
        float degree = event.values[0];

        // lastAzimuth stores the negated value, hence the comparison with -degree; an unchanged
        // reading skips both the label update and restarting the animation.
        if(lastAzimuth == -degree) return;

        // North spans 340 to 20 and each other cardinal sector is 40 degrees wide, with the
        // diagonal labels filling the gaps; for example 45 lands in northeast and 300 falls
        // through to northwest.
        if((degree >= 340 && degree <= 360) || (degree >= 0 && degree <= 20)){
            compassTv3.setText("北");
        }else if(degree > 20 && degree < 70){
            compassTv3.setText("东北");
        }else if(degree >= 70 && degree <= 110){
            compassTv3.setText("东");
        }else if(degree > 110 && degree < 160){
            compassTv3.setText("东南");
        }else if(degree >= 160 && degree <= 200){
            compassTv3.setText("南");
        }else if(degree > 200 && degree < 250){
            compassTv3.setText("西南");
        }else if(degree >= 250 && degree <= 290){
            compassTv3.setText("西");
        }else{
            compassTv3.setText("西北");
        }
        // The cast truncates, so a reading of 359.7 is shown as 359°.
        compassTv2.setText(((int)degree)+"°");

        //rotate the needle(指南针)
        compassAnimation.setStartDegrees(lastAzimuth);
        // The image turns opposite to the heading so its north mark keeps facing north; a heading
        // of 90 rotates it to -90.
        compassAnimation.setEndDegrees(-degree);
        compassIv.startAnimation(compassAnimation);

        lastAzimuth = -degree;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy){}

}
