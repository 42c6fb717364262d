/*
 * Lets the user pick which map layers to show and opens the download screens for those layers. The
 * switch states are kept in PrefsStore under four keys: satellite_map, vege_map, plaque_map and
 * contour_line. onCreate binds the views, then initView restores the switches from those keys
 * before bindSwitchListeners attaches onCheckedChanged, so restoring writes nothing back.
 * onCheckedChanged keeps at most one of the three satellite switches on, and at most one of the
 * two vege switches, storing the chosen value or an empty string. onViewClicked maps each download
 * label to a method that starts an activity, most often OfflineMapListActivity with a bundle
 * describing the layer.
 */
package com.example.cugxy.vegetationresearch2.activity.maplayer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import app.data.db.PrefsStore;
import app.data.db.ToastUtil2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.maplayer.mapdownload.OfflineMapListActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.xuexiang.xui.widget.button.switchbutton.SwitchButton;

/**
 * Acts as the single checked-change listener for all seven switches and tells them apart by view
 * id.
 */
public class MapLayerActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Created in initView; initView reads it, and onCheckedChanged writes it.
     */
    private PrefsStore layerPrefs;
    private final String tag = MapLayerActivity.class.getSimpleName();


    /**
     * These fields are package-private so the binder in this package can assign and clear them;
     * they are set by ButterKnife.bind in onCreate and set back to null by the binding's unbind.
     */
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_topbar)
    TextView txtTopbar;
    @BindView(R.id.buttonFunction)
    Button buttonFunction;
    @BindView(R.id.title_share_layer)
    TextView titleShareLayer;
    @BindView(R.id.tv_download_gaode)
    TextView tvDownloadGaode;
    @BindView(R.id.sb_gaode)
    SwitchButton sbGaode;
    @BindView(R.id.tv_download_google)
    TextView tvDownloadGoogle;
    @BindView(R.id.sb_google)
    SwitchButton sbGoogle;
    @BindView(R.id.tv_download_tianditu)
    TextView tvDownloadTianditu;
    @BindView(R.id.sb_tianditu)
    SwitchButton sbTianditu;
    @BindView(R.id.tv_download_1_100)
    TextView tvDownload1100;
    @BindView(R.id.sb_1_100)
    SwitchButton sb1100;
    @BindView(R.id.tv_download_1_50)
    TextView tvDownload150;
    @BindView(R.id.sb_1_50)
    SwitchButton sb150;
    @BindView(R.id.sb_contour_line)
    SwitchButton sbContourLine;
    @BindView(R.id.sb_1_50_plaque)
    SwitchButton sb150Plaque;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_layer);
        // Must run after setContentView, because the binder looks the views up in the inflated
        // layout, and before initView, which uses the bound fields.
        ButterKnife.bind(this);

        // Switches are restored before any listener is attached; swapping these two calls would
        // run onCheckedChanged for each restored switch and write the same preferences back again.
        initView();
        bindSwitchListeners();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    private void initView() {
        // Uses the application context, so the store keeps no reference to this activity.
        layerPrefs = new PrefsStore(MyApplication.getAppContext());
        txtTopbar.setText("选择图层");
        buttonFunction.setVisibility(View.GONE);

        // An empty string is what onCheckedChanged stores when a switch is turned off; it matches
        // none of the branches below, so every switch in that group stays off.
        String satelliteMap = layerPrefs.get("satellite_map");
        String vegeMap = layerPrefs.get("vege_map");
        String plaqueMap = layerPrefs.get("plaque_map");
        String contourLine = layerPrefs.get("contour_line");

        // At most one satellite switch is turned on: for example "google" checks sbGoogle alone,
        // and any value other than the three listed leaves all three off.
        if (satelliteMap.equals("gaode")) {
            sbGaode.setChecked(true);
        } else if (satelliteMap.equals("google")) {
            sbGoogle.setChecked(true);
        } else if (satelliteMap.equals("tianditu")) {
            sbTianditu.setChecked(true);
        }


        // The two vege switches follow the same pattern, with the values vege100 and vegeNew50.
        if (vegeMap.equals("vege100")) {
            sb1100.setChecked(true);
        } else if (vegeMap.equals("vegeNew50")) {
            sb150.setChecked(true);
        }


        // Plaque and contour line are independent toggles, each restored from its own key.
        if (plaqueMap.equals("vege50_plaque")) {
            sb150Plaque.setChecked(true);
        }

        if (contourLine.equals("contour_line")) {
            sbContourLine.setChecked(true);
        }


    }

    /**
     * 绑定监听器
     */
    private void bindSwitchListeners() {
        sbGaode.setOnCheckedChangeListener(this);
        sbGoogle.setOnCheckedChangeListener(this);
        sbTianditu.setOnCheckedChangeListener(this);

        sbContourLine.setOnCheckedChangeListener(this);

        sb1100.setOnCheckedChangeListener(this);
        sb150.setOnCheckedChangeListener(this);
        sb150Plaque.setOnCheckedChangeListener(this);

    }


    /**
     * Runs for user toggles and also for setChecked calls made from inside this method, so a
     * sibling that was on comes back through here with isChecked false.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        Log.d(tag, "onCheckedChanged: " + isChecked);
        switch (buttonView.getId()) {
            case R.id.sb_gaode:
                // Worked case: with sbGoogle on, turning sbGaode on calls
                // sbGoogle.setChecked(false), and that switch's callback stores an empty
                // satellite_map. The put of gaode comes after it, so gaode is the value left;
                // putting it first would let the sibling's callback erase it.
                if (isChecked) {
                    sbGoogle.setChecked(false);
                    sbTianditu.setChecked(false);
                    layerPrefs.put("satellite_map", "gaode");
                } else {
                    // Runs both when the user turns this switch off and when a sibling switch
                    // turns it off, leaving satellite_map empty until the sibling's put that
                    // follows.
                    layerPrefs.put("satellite_map", "");
                }

                break;
            case R.id.sb_google:
                if (isChecked) {
                    sbGaode.setChecked(false);
                    sbTianditu.setChecked(false);
                    layerPrefs.put("satellite_map", "google");
                } else {
                    layerPrefs.put("satellite_map", "");
                }
                break;
            case R.id.sb_tianditu:
                if (isChecked) {
                    sbGoogle.setChecked(false);
                    sbGaode.setChecked(false);
                    layerPrefs.put("satellite_map", "tianditu");
                } else {
                    layerPrefs.put("satellite_map", "");
                }
                break;


            // Contour line is a single on/off layer with no sibling switches to clear.
            case R.id.sb_contour_line:
                if (isChecked) {
                    sbContourLine.setChecked(true);
                    layerPrefs.put("contour_line", "contour_line");
                } else {
                    layerPrefs.put("contour_line", "");
                }
                break;


            // Same exclusive pattern as the satellite group, applied to vege_map with the two vege
            // switches.
            case R.id.sb_1_100:
                if (isChecked) {
                    sb150.setChecked(false);
                    layerPrefs.put("vege_map", "vege100");

                } else {
                    layerPrefs.put("vege_map", "");
                }

                break;
            case R.id.sb_1_50:
                if (isChecked) {
                    sb1100.setChecked(false);
                    layerPrefs.put("vege_map", "vegeNew50");
                } else {
                    layerPrefs.put("vege_map", "");
                }

                break;
            // The plaque toggle is stored under its own key and does not affect the two vege
            // switches.
            case R.id.sb_1_50_plaque:
                if (isChecked) {
                    sb150Plaque.setChecked(true);
                    layerPrefs.put("plaque_map", "vege50_plaque");

                } else {
                    layerPrefs.put("plaque_map", "");
                }
                break;

        }
    }


    /**
     * The listed ids must match the cases below; a bound id with no case does nothing when
     * clicked.
     */
    @OnClick({R.id.btn_back, R.id.tv_download_gaode, R.id.tv_download_google, R.id.tv_download_tianditu,
            R.id.tv_download_1_100, R.id.tv_download_1_50, R.id.tv_download_contour_line,
            R.id.tv_download_1_50_plaque})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_download_gaode:
                openGaodeMap();
                break;
            case R.id.tv_download_google:
                downloadGoogle();
                break;
            case R.id.tv_download_tianditu:
                // The tianditu label only shows a message and opens no screen.
                ToastUtil2.showToast("暂不支持天地图下载");
                break;
            case R.id.tv_download_contour_line:
                downloadContourLine();
                break;
            case R.id.tv_download_1_100:
                download1100();
                break;
            case R.id.tv_download_1_50:
                download150();
                break;
            case R.id.tv_download_1_50_plaque:
                downloadPlaque();
                break;
            // Back only closes the screen; each switch choice has already been saved when it
            // changed.
            case R.id.btn_back:
                finish();
                break;
        }
    }


    /**
     * Opens the map library's own offline map screen instead of OfflineMapListActivity, so no
     * layer bundle is passed.
     */
    private void openGaodeMap(){
        startActivity(new Intent(this, OfflineMapActivity.class));
    }

    /**
     * Each OfflineMapListActivity launcher passes the same bundle keys: latitude and longitude
     * fixed at 256, a layer_id equal to the value the matching switch stores, the WMS endpoint
     * URL, the layer name, and LayerType. Only the three layer fields differ between these
     * methods.
     */
    private void downloadGoogle() {
        Log.d(tag, "downloadGoogle: ");
        Intent intent = new Intent(this, OfflineMapListActivity.class);

        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", 256);
        bundle.putDouble("longitude", 256);

        bundle.putString("layer_id", "google");
        bundle.putString("layer_url", "http://203.0.113.10:9003/geoserver/tianditu/wms?");
        bundle.putString("layer_name", "tianditu:gm_layer");
        bundle.putString("LayerType", "Layer");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Same bundle as downloadGoogle, with layer_id contour_line matching the value stored by
     * sbContourLine.
     */
    private void downloadContourLine() {
        Log.d(tag, "downloadContourLine: ");
        Intent intent = new Intent(this, OfflineMapListActivity.class);

        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", 256);
        bundle.putDouble("longitude", 256);

        bundle.putString("layer_id", "contour_line");
        bundle.putString("layer_url", "http://203.0.113.10:9003/geoserver/CONTOUR/wms?");
        bundle.putString("layer_name", "CONTOUR:contour");
        bundle.putString("LayerType", "Layer");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Same bundle layout, with layer_id vege100, the value sb1100 stores in vege_map.
     */
    private void download1100() {
        Log.d(tag, "downloadGoogle: ");
        Intent intent = new Intent(this, OfflineMapListActivity.class);

        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", 256);
        bundle.putDouble("longitude", 256);

        bundle.putString("layer_id", "vege100");
        bundle.putString("layer_url", "http://203.0.113.10:9003/geoserver/vege/wms?");
        bundle.putString("layer_name", "vege:zhibeituWGS1984");
        bundle.putString("LayerType", "Layer");
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Same bundle layout, with layer_id vegeNew50, the value sb150 stores in vege_map.
     */
    private void download150() {
        Intent intent = new Intent(this, OfflineMapListActivity.class);

        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", 256);
        bundle.putDouble("longitude", 256);

        bundle.putString("layer_id", "vegeNew50");
        bundle.putString("layer_url", "http://203.0.113.10:9003/geoserver/vegenew/wms?");
        bundle.putString("layer_name", "vegenew:vege21");
        bundle.putString("LayerType", "Layer");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Same bundle layout, with layer_id vege50_plaque, the value sb150Plaque stores in plaque_map.
     */
    private void downloadPlaque() {
        Intent intent = new Intent(this, OfflineMapListActivity.class);

        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", 256);
        bundle.putDouble("longitude", 256);

        bundle.putString("layer_id", "vege50_plaque");
        bundle.putString("layer_url", "http://203.0.113.10:9003/geoserver/zbt50/wms?");
        bundle.putString("layer_name", "zbt50:zbt50bk");
        bundle.putString("LayerType", "Layer");
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
