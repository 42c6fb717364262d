/*
 * Hosts a single MapBaseView and forwards the activity's resume, pause, state-saving and destroy
 * events to it, so the map follows the activity's lifecycle. When a result for request code 101
 * comes back with RESULT_OK, it centres the map on the returned coordinates at level 18. The view
 * is created in onCreate, so every other override here depends on onCreate having run first.
 */
package com.example.cugxy.vegetationresearch2.base;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.logic.entity.MapBaseView;

import org.json.JSONObject;

public class BaseMapActivty extends BaseActivity{

    /**
     * Assigned once in onCreate, together with the three alias fields, so all four refer to the
     * same object.
     */
    protected MapBaseView mapView;
    /** The same view under the names the subclasses use (MapGPSActivity, DownloadMapActivity, AddPOIActivity). */
    protected MapBaseView mapBaseView, mapHelper, mapDelegate;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 is handled; every other result is ignored after the superclass
        // sees it.
        switch (requestCode){
            case 101:
                if(RESULT_OK == resultCode){
                    // 返回结果处理
                    double toLat = data.getDoubleExtra("lat", 256.0);
                    double toLng = data.getDoubleExtra("lng", 256.0);

                    //移动地图中心到这个地点
                    JSONObject option = new JSONObject();
                    try {
                        option.put("latitude",toLat);
                        option.put("longitude",toLng);
                        option.put("level",18.0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mapView.showLocation(option);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_map);

        //获取地图元素
        mapView = mapBaseView = mapHelper = mapDelegate = new MapBaseView(this, new MapBaseView.LocationCallBack() {
            @Override
            public void userLocationCallBack(AMapLocation aMapLocation) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle call is forwarded after the superclass call, so the map stays in step
        // with the activity.
        mapView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.pause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.saveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, and it is the last call made on the map view.
        mapView.destroy();
    }

}
