/*
 * Shows the offline map packages saved for one map layer and lets the user open, delete or add
 * them. The layer's id, url, name and type arrive in the launching intent's extras and are passed
 * on to each download screen. Records are requested from the database with the layer id into
 * mapRecords, which backs the list adapter and is refilled on resume and whenever a download
 * screen returns RESULT_OK. Adding opens either the free-drawing download screen or a
 * province-city-county picker whose choice is matched against polygon.json to start a tile
 * download for that county. Deletion runs on a worker thread and reports back through a Handler
 * that refreshes the list.
 */
package com.example.cugxy.vegetationresearch2.activity.maplayer.mapdownload;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import app.data.db.DataBaseUtil;
import app.data.db.ToastUtil;
import app.data.db.ToastUtil2;
import app.ui.adapter.DownloadMapAdapter;
import app.util.json.JsonUtil;
import app.util.resource.ResourceUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.DownloadMapRecord;
import com.example.cugxy.vegetationresearch2.logic.entity.mapdownload.AreaPolygon;
import com.example.cugxy.vegetationresearch2.widget.dialog.ConfirmDialog;
import com.google.gson.reflect.TypeToken;
import com.vividsolutions.jts.geom.Coordinate;
import com.xuexiang.xui.o.e.b.d_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 离线地图列表界面，提供离线地图的下载，删除，查看，下载方式一共两种：
 * 1.按县市下载
 * 2.自定义区域绘图下载
 */
public class OfflineMapListActivity extends BaseActivity {
    @BindView(R.id.btn_toolbar_back)
    public Button btn_toolbar_back;
    @BindView(R.id.btn_add)
    public Button btn_add;
    @BindView(R.id.map_record_list_view)
    public ListView map_record_list_view;

    // 离线包列表显示
    private ArrayList<DownloadMapRecord> mapRecords = new ArrayList<>();
    /**
     * Created in initView over mapRecords; reloadRecords notifies it after refilling that list.
     */
    private DownloadMapAdapter adapter;
    private DataBaseUtil downloadMapDb;
    /**
     * Created lazily by showProgress and then reused; the handler dismisses it when a delete
     * finishes.
     */
    private ProgressDialog progressDialog = null;
    public String layerId = null;        // 图层ID
    public String layerUrl = null;       // 图层url
    public String layerName = null;      // 图层名称
    public String layerType = null;   // 图层类型

    /**
     * Option order matters: the menu callback treats index 0 as the county picker and any other
     * index as custom drawing.
     */
    public static String[] downloadOptions = new String[]{"按县市下载", "自定义区域"};
    private com.xuexiang.xui.o.e.b.d_2 actionPopup;

    // 城市选择器部分成员
    private List<Province> provinces = new ArrayList<>();
    /**
     * Built by setProvinces in the same order as provinces, so one picker index triple addresses
     * all three lists, e.g. countyNames.get(p).get(c).get(k) is county k of city c of province p.
     */
    private List<List<String>> cityNames = new ArrayList<>();   // 城市名称
    private List<List<List<String>>> countyNames = new ArrayList<>();   // 县区名称

    /**
     * 普通浮动菜单
     */
    private void showAddMenu(View btnAdd) {
        actionPopup = new d_2<>(this, downloadOptions);
        actionPopup.a((wheelView, item, index) -> {
            if (index == 0) {
                showCityPicker();
            } else {
                // 绘制区域下载
                Intent intent = new Intent(this, DownloadMapActivity.class);
                Bundle bundle = new Bundle();
                bundle.putDouble("latitude", 256);
                bundle.putDouble("longitude", 256);
                // 添加layerId，layerUrl，layerName
                bundle.putString("layer_id", layerId);
                bundle.putString("layer_url", layerUrl);
                bundle.putString("layer_name", layerName);
                bundle.putString("LayerType", layerType);
                intent.putExtras(bundle);
                // Request code 1 is used here and in openTileDownload; onActivityResult ignores
                // the code and reloads on any RESULT_OK.
                this.startActivityForResult(intent, 1);
            }
        });
        actionPopup.d(btnAdd);
    }

    @OnClick({R.id.btn_toolbar_back, R.id.btn_add})
    public void onClick(View v) {
        // Ids match those bound in the view binder; any other id is ignored.
        switch (v.getId()) {
            case R.id.btn_toolbar_back:
                finish();
                break;
            case R.id.btn_add:
                showAddMenu(v);
                break;
            default:
                break;
        }
    }

    /**
     * A Handler made without a looper argument posts to the thread that built the activity, so the
     * worker in deleteRecord reports through it; what 1 means the delete succeeded and 2 means it
     * threw.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //dismiss progress dialog
            progressDialog.dismiss();
            //handle msg
            switch (msg.what) {
                case 1:
                    ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.delete_suc));
                    // Reloading only on success makes the deleted record leave the list.
                    reloadRecords();
                    break;
                case 2:
                    ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.delete_fail));
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Nothing is deleted unless the user confirms; cancel does nothing.
     */
    private void confirmDelete(final DownloadMapRecord record) {
        new ConfirmDialog(this,
                new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        deleteRecord(record);
                    }

                    @Override
                    public void cancel() {

                    }
                })
                .setTitleText(getString(R.string.dialog_hint))
                .setMessageText(getString(R.string.conform_delete))
                .setCancelText(getString(R.string.cancel))
                .setSureText(getString(R.string.sure))
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_map_list);
        // Binding must come before initView, which uses map_record_list_view; the layer fields are
        // also read first because initView picks the title from layerId.
        ButterKnife.bind(this);

        downloadMapDb = new DataBaseUtil(MyApplication.getAppContext());

        Bundle bundle;
        bundle = this.getIntent().getExtras();
        // A failure while reading the extras is only logged, leaving the layer fields not yet read
        // as null.
        try {
            bundle.getDouble("latitude");
            bundle.getDouble("longitude");
            layerId = bundle.getString("layer_id");
            layerUrl = bundle.getString("layer_url");
            layerName = bundle.getString("layer_name");
            layerType = bundle.getString("LayerType");
        } catch (Exception e) {
            Log.e("OfflineMapListActivity", e.toString());
        }
        // initView creates the adapter before onResume calls reloadRecords, which needs it.
        initView();
        initData();
    }

    private void initData() {
        // province.json is parsed into Province objects, which setProvinces flattens into the
        // picker's name lists.
        setProvinces((List<Province>) JsonUtil.fromJson(ResourceUtil.readAsset("province.json"),
                new TypeToken<List<Province>>() {
                }.getType()));
    }

    private void initView() {
        // 初始化title
        String title = layerName;
        // Known layer ids get a fixed localized title; any other id keeps layerName.
        if (layerId.equals("google")) {
            title = getString(R.string.map_googlemap_down);
        } else if (layerId.equals("tianditu")) {
            title = getString(R.string.map_tianditu_down);
        } else if (layerId.equals("vege100")) {
            title = getString(R.string.map_vege);
        } else if (layerId.equals("vegeNew50")) {
            title = getString(R.string.map_vege_50);
        } else if (layerId.equals("vege50_plaque")) {
            title = getString(R.string.map_vege_50_plaque);
        } else if (layerId.equals("contour_line")) {
            title = getString(R.string.map_contour_line);
        }
        this.setTitle(title);

        // 初始化离线包列表
        adapter = new DownloadMapAdapter(getLayoutInflater(), mapRecords);
        map_record_list_view.setAdapter(adapter);

        // 长按删除offline map
        map_record_list_view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long press only asks for confirmation; returning true marks the long press as
                // handled.
                confirmDelete(mapRecords.get(position));
                return true;
            }
        });

        // 单击跳转到地图上，在该区域展示
        map_record_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DownloadMapRecord record = mapRecords.get(position);
                double maxLevel = record.maxLevel;
                // A record whose polygon has no coordinates cannot be centred, so the click does
                // nothing.
                Coordinate[] coordinates = record.polygon.getCoordinates();
                if (coordinates == null || coordinates.length == 0) {
                    return;
                }
                // The centre is the plain mean of the vertices, with y as latitude and x as
                // longitude; e.g. vertices (x 114, y 30) and (x 116, y 32) give latitude 31 and
                // longitude 115.
                double la = 0, lo = 0;
                for (Coordinate coordinate : coordinates) {
                    la += coordinate.y;
                    lo += coordinate.x;
                }

                la = la / coordinates.length;
                lo = lo / coordinates.length;
                Intent intent = new Intent(OfflineMapListActivity.this, MainActivity2.class);

                JSONObject regionJson = new JSONObject();
                try{
                    regionJson.put("level", maxLevel);
                    regionJson.put("latitude", la);
                    regionJson.put("longitude", lo);
                }catch(Exception e){
                    e.printStackTrace();
                }
                // The record's max level and centre go to MainActivity2 as one JSON string under
                // "json", with tag "show_location".
                intent.putExtra("json", regionJson.toString());
                intent.putExtra("tag", "show_location");
                startActivity(intent);

            }

        });
    }


    private void reloadRecords() {
        // Refills the same list object handed to the adapter instead of replacing the field, then
        // notifies the adapter.
        mapRecords.clear();
        ArrayList<DownloadMapRecord> records = downloadMapDb.getDownloadMaps(layerId);
        mapRecords.addAll(records);
        adapter.notifyDataSetChanged();
    }

    private void deleteRecord(final DownloadMapRecord record) {
        // show progress
        showProgress();

        // start a thread to delete the offline map record
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from the database call becomes message 2 and skips the success
                    // message; otherwise message 1 is sent.
                    downloadMapDb.deleteDownloadMaps(record.downloadMapList, record.uuid);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                    return;
                }
                handler.sendEmptyMessage(1);
            }
        }).start();
    }


    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // 设置ProgressDialog 标题
            progressDialog.setTitle("");
            // 设置Progress信息
            progressDialog.setMessage(getString(R.string.deleting));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            // Back is swallowed while the dialog is up, so the user waits for the delete to end;
            // other keys pass through.
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        progressDialog.show();
    }

    /**
     * 下载页面返回成功时刷新离线包列表。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so a RESULT_OK from either download screen triggers a
        // reload.
        if (Activity.RESULT_OK == resultCode) {
            reloadRecords();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after returning from any screen.
        reloadRecords();
    }

    /**
     * 省市县三级联动选择器
     */
    private void showCityPicker() {
        // 选择器初始位置
        int[] defaultPosition = findDefaultPosition();
        // The three positions index provinces, then cityNames of that province, then countyNames
        // of that city; the same triple builds the toast text and the names passed to
        // openCountyPolygon.
        com.xuexiang.xui.o.d.a.e.a_2 cityOptions = new com.xuexiang.xui.o.d.a.e.a_2(this, (v, options1, option2, option3) -> {
            //返回的分别是三个级别的选中位置
            ToastUtil2.showToast(provinces.get(options1).a()
                    + "-" + cityNames.get(options1).get(option2)
                    + "-" + countyNames.get(options1).get(option2).get(option3));
            openCountyPolygon(provinces.get(options1).a(), cityNames.get(options1).get(option2), countyNames.get(options1).get(option2).get(option3));
            return false;
        });//选项选择监听
        cityOptions.a("城市选择");
        cityOptions.b(Color.BLACK);
        cityOptions.b(true);
        cityOptions.c(Color.BLACK);
        cityOptions.a(20);
        cityOptions.a(false);
        cityOptions.a(defaultPosition[0], defaultPosition[1], defaultPosition[2]);
        com.xuexiang.xui.o.d.a.b_2 pvCustomOptions = cityOptions.a();
        pvCustomOptions.a(provinces, cityNames, countyNames);
        pvCustomOptions.j();

    }

    /**
     * Looks for the province 北京市, its city 北京市 and the county 东城区, returning their indices; any
     * level not found stays 0, so an empty or unmatched list yields {0, 0, 0}.
     */
    private int[] findDefaultPosition() {
        int[] defaultPosition = new int[3];
        for (int i = 0; i < provinces.size(); i++) {
            Province province = provinces.get(i);
            if ("北京市".equals(province.getName())) {
                defaultPosition[0] = i;
                List<Province.City> cities = province.getCities();
                for (int j = 0; j < cities.size(); j++) {
                    Province.City city = cities.get(j);
                    if ("北京市".equals(city.getName())) {
                        defaultPosition[1] = j;
                        List<String> counties = city.getCounties();
                        for (int k = 0; k < counties.size(); k++) {
                            if ("东城区".equals(counties.get(k))) {
                                defaultPosition[2] = k;
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }

        return defaultPosition;
    }

    /**
     * Replaces provinces but appends to cityNames and countyNames without clearing them; initData
     * calls it once. A city with no counties gets one empty name so the third level still has an
     * entry at that index.
     */
    private void setProvinces(List<Province> provinces) {
        this.provinces = provinces;
        for (Province province : provinces) {
            List<String> cityNameList = new ArrayList<>();
            List<List<String>> countyNameLists = new ArrayList<>();
            for (Province.City city : province.getCities()) {
                cityNameList.add(city.getName());
                List<String> countyNameList = new ArrayList<>();
                if (city.getCounties() == null || city.getCounties().size() == 0) {
                    countyNameList.add("");
                } else {
                    countyNameList.addAll(city.getCounties());
                }
                countyNameLists.add(countyNameList);
            }
            cityNames.add(cityNameList);
            countyNames.add(countyNameLists);
        }
    }

    private void openCountyPolygon(String province, String city, String county) {
        // polygon.json is read and parsed again on each pick.
        List<AreaPolygon> polygons = (List<AreaPolygon>) JsonUtil.fromJson(ResourceUtil.readAsset("polygon.json"),
                new TypeToken<List<AreaPolygon>>() {
                }.getType());
        Log.d("OfflineMapListActivity", "getAreaPolygon: " + polygons.size());
        AreaPolygon targetPolygon = null;
        for (AreaPolygon temp : polygons) {
            // The first entry whose city and county both match is used; the province name is not
            // compared.
            if (city.equals(temp.getCity()) && county.equals(temp.getCounty())) {
                targetPolygon = temp;
                break;
            }
        }

        if (targetPolygon != null) {
            Log.d("OfflineMapListActivity", "getAreaPolygon: " + targetPolygon.getPolygon());
            openTileDownload(targetPolygon);
        } else {
            ToastUtil2.showToast("暂无该区域数据");
        }

    }
    //将某个图层下的某个区域下载到本地
    private void openTileDownload(AreaPolygon targetPolygon) {
        String polygonStr = targetPolygon.getPolygon();
        ArrayList<LatLng> list = new ArrayList<>();
        // The text holds vertices separated by ", ", each written "x y" with longitude first; e.g.
        // "116.3 39.9, 116.4 40.0" yields LatLng(39.9, 116.3) and LatLng(40.0, 116.4).
        String[] split = polygonStr.split(", ");
        for (int i = 0; i < split.length; i++) {
            String[] split1 = split[i].split(" ");
            list.add(new LatLng(Double.parseDouble(split1[1]), Double.parseDouble(split1[0])));
        }

        Intent intent = new Intent(OfflineMapListActivity.this, DownloadMapTileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", 256);
        bundle.putDouble("longitude", 256);
        // 添加layerId，layerUrl，layerName
        bundle.putString("layer_id", layerId);
        bundle.putString("layer_url", layerUrl);
        bundle.putString("layer_name", layerName);
        // area_name joins the matched polygon's province, city and county with "-".
        bundle.putString("area_name", targetPolygon.getProvince() + "-" + targetPolygon.getCity() + "-" + targetPolygon.getCounty());
        bundle.putSerializable("points", list);
        intent.putExtras(bundle);
        this.startActivityForResult(intent, 1);
    }
}
