/*
 * Lists map layers so the user can center the previous screen on one, add or delete WMS layers,
 * and view shared base layers in a second list. onCreate binds the views, sets up both adapters
 * and fills the shared list from MapLayerStore. Each onResume then replaces the WMS entries in
 * displayedLayers with the current set from WmsLayerManager. displayedLayers and
 * checkedLayerStates are static, so their contents outlive a single activity instance. Deleting
 * goes through a confirm dialog and the deletePosition field, which both the dialog callback and
 * the server response handler read.
 */
package com.example.cugxy.vegetationresearch2.activity.maplayer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import app.ui.adapter.MapLayerAdapter;
import app.core.lib.common.data.db.MapLayerStore;
import app.core.lib.common.data.db.WmsLayerManager;
import app.data.db.CoordConverter;
import app.data.db.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.LayerType;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.ServerApi;
import com.example.cugxy.vegetationresearch2.logic.entity.MapLayer;
import com.example.cugxy.vegetationresearch2.logic.entity.WMSLayer;
import com.example.cugxy.vegetationresearch2.widget.dialog.AddWMSLayerDialog;
import com.example.cugxy.vegetationresearch2.widget.dialog.ConfirmDialog;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapLayerActivity2 extends BaseActivity {

    @BindView(R.id.btn_back)
    public ImageButton btnBack;

    @BindView(R.id.list_view)
    public ListView list_view;

    @BindView(R.id.listview_share_layer)
    public ListView shareLayerListView;

    @BindView(R.id.buttonFunction)
    public Button btnAdd;

    /**
     * Mixed list of MapLayer and WMSLayer objects shown by list_view; changes to it are followed
     * by layerAdapter.notifyDataSetChanged so the list redraws.
     */
    public static List<Object> displayedLayers = new ArrayList<>();
    /**
     * Maps a layer_id to a state string; only the value "1" makes loadLayers mark a parsed layer
     * as checked.
     */
    public static Map<String, String> checkedLayerStates = new HashMap<>();
    /**
     * Filled once by loadShareLayers with satellite and vegetation base layers and shown by
     * shareLayerListView.
     */
    private List<Object> shareLayers = new ArrayList<>();
    private MapLayerAdapter layerAdapter;
    private MapLayerAdapter shareLayerAdapter;
    private WmsLayerManager wmsLayerManager;
    private MapLayerStore mapLayerManager;

    private String projectId;
    /**
     * Index into displayedLayers chosen by a row's delete button; the confirm dialog and
     * deleteHandler both read it later.
     */
    private int deletePosition;

    @OnClick({R.id.btn_back, R.id.buttonFunction})
    public void onClick(View view) {
        // Only the function button acts here. btn_back gets its own listener in initView, which
        // runs after ButterKnife.bind and replaces any click listener bound to that view earlier.
        if (view.getId() == R.id.buttonFunction) {
            new AddWMSLayerDialog().show(getFragmentManager(), "add_wmslayer_dialog");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_layer);
        // Must come before initView, which reads the bound view fields.
        ButterKnife.bind(this);

        wmsLayerManager = WmsLayerManager.getInstance();  // wms图层管理器
        mapLayerManager = MapLayerStore.getInstance();    // 地图图层管理器

        initView();
        // Runs after initView because it notifies shareLayerAdapter, which initView creates.
        loadShareLayers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs right after onCreate, so the first display already includes the WMS
        // layers.
        refreshLayers();  // 刷新WMS图层
    }

    /**
     * 初始化界面
     */
    private void initView() {

        setTitle(getString(R.string.map_select_plevel));

        btnAdd.setText(getString(R.string.map_add));

        btnAdd.setVisibility(View.VISIBLE);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 适配图层列表
        layerAdapter = new MapLayerAdapter(this, displayedLayers);
        layerAdapter.setDeleteListener(new MapLayerAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // Only the position is stored here; the deletion itself waits until the user
                // confirms.
                deletePosition = position;
                showDeleteConfirm();
            }
        });
        list_view.setAdapter(layerAdapter);

        // 适配分享图层列表
        shareLayerAdapter = new MapLayerAdapter(this, shareLayers);
        shareLayerListView.setAdapter(shareLayerAdapter);

        // 点击图层，将其中心坐标回传给上一个界面
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Object layer = displayedLayers.get(i);
                Log.d("MapLayerActivity", "onItemClick layer : " + layer.toString());
                // 获取bbox
                List<Double> mBbox = null;
                // 256 lies outside both the ±90 latitude and ±180 longitude ranges. It stays in
                // place when the layer is neither a MapLayer nor a WMSLayer and is then passed to
                // isValidLatLng.
                double centerLat = 256;
                double centerLng =  256;
                if (layer instanceof MapLayer) {
                    MapLayer mapLayer = (MapLayer) layer;
                    // Clicks on these base layer types return at once, without a result and
                    // without closing the screen.
                    if (mapLayer.type == LayerType.gaode_satellite || mapLayer.type == LayerType.google_satellite
                            || mapLayer.type == LayerType.tianditu_satellite || mapLayer.type == LayerType.vege
                            || mapLayer.type == LayerType.vege50) {
                        return;
                    }
                    // Only a layer that is switched on can be centered on; otherwise a toast asks
                    // the user to turn it on first.
                    if (!mapLayer.checked) {
                        ToastUtil.showShortToast(MapLayerActivity2.this, "请先打开该图层显示开关！");
                        return;
                    }
                    mBbox = mapLayer.mBbox;
                    // The bbox is read as [lng1, lat1, lng2, lat2]. For example, [110.0, 30.0,
                    // 112.0, 32.0] gives a center of lng 111.0 and lat 31.0. A null list, fewer
                    // than four entries or a null element throws, and the click is then dropped
                    // silently.
                    try {
                        Double lng1 = mBbox.get(0);
                        Double lat1 = mBbox.get(1);
                        Double lng2 = mBbox.get(2);
                        Double lat2 = mBbox.get(3);
                        centerLng = (lng1 + lng2) / 2.0;
                        centerLat = (lat1 + lat2) / 2.0;
                    } catch (Exception e) {
                        return;
                    }
                } else if (layer instanceof WMSLayer) {
                    WMSLayer wmsLayer = (WMSLayer) layer;
                    if (!wmsLayer.getmMapLoad()) {
                        ToastUtil.showShortToast(MapLayerActivity2.this, "请先打开该图层显示开关！");
                        return;
                    }
                    // Same bbox order and failure handling as for MapLayer above.
                    mBbox = wmsLayer.getmBbox();
                    try {
                        Double lng1 = mBbox.get(0);
                        Double lat1 = mBbox.get(1);
                        Double lng2 = mBbox.get(2);
                        Double lat2 = mBbox.get(3);
                        centerLng = (lng1 + lng2) / 2.0;
                        centerLat = (lat1 + lat2) / 2.0;
                    } catch (Exception e) {
                        return;
                    }
                }
                if (!CoordConverter.isValidLatLng(centerLat, centerLng)) {
                    return;
                }
                // The coordinates are written as extras directly and again through a bundle with
                // the same keys. The caller receives them with result code 102, and this screen
                // then closes.
                Intent intent = new Intent();
                intent.putExtra("lat", centerLat);
                intent.putExtra("lng", centerLng);

                Bundle bundle = new Bundle();
                bundle.putDouble("lat", centerLat);
                bundle.putDouble("lng", centerLng);
                intent.putExtras(bundle);
                setResult(102, intent);//将坐标回传

                finish();
            }
        });
    }

    /**
     * 重新加载WMS图层并刷新列表
     */
    private void refreshLayers() {

        // Removing first stops each resume from appending a second copy of every WMS layer;
        // MapLayer entries are left in place.
        removeWMSLayers();
        loadWMSLayers();
        layerAdapter.notifyDataSetChanged();

    }

    /**
     * 移除 displayedLayers 中类型不属于以下类型的 MapLayer：
     * gaode_satellite, google_satellite, tianditu_satellite
     * vege vege50
     * contour_line vege50_plaque
     */
    private void filterMapLayers() {
        // Walks backwards so that removing an item does not shift the indices still to be visited.
        for (int i = displayedLayers.size() - 1; i >= 0; i--) {
            Object layer = displayedLayers.get(i);
            if (layer instanceof MapLayer){
                MapLayer mapLayer = (MapLayer) layer;
                LayerType layerType = mapLayer.type;
                // Keeps MapLayers of the listed base, contour and plaque types and drops every
                // other MapLayer; WMSLayer entries are untouched.
                if (layerType != LayerType.vege && layerType != LayerType.google_satellite
                        && layerType != LayerType.tianditu_satellite && layerType != LayerType.gaode_satellite
                        && layerType != LayerType.vege && layerType != LayerType.vege50
                        && layerType != LayerType.contour_line && layerType != LayerType.vege50_plaque) {
                    displayedLayers.remove(layer);
                }
            }
        }
    }

    /**
     * 加载WMS图层
     */
    private void loadWMSLayers() {

        // WMS layers are appended after whatever MapLayers are already in the list.
        List<WMSLayer> wmsLayers = wmsLayerManager.getAllLayers();
        for (WMSLayer layer : wmsLayers) {
            Log.d("MapLayerActivity", "getWMSLayers: " + layer.getmName());
            displayedLayers.add(layer);
        }
    }

    /**
     * 移除 WMS图层
     */
    private void removeWMSLayers() {

        // Backward loop, as in filterMapLayers: removes every WMSLayer and keeps all MapLayers.
        for (int i = displayedLayers.size() - 1; i >= 0; i--) {
            Object layer = displayedLayers.get(i);
            if (layer instanceof WMSLayer) {
                displayedLayers.remove(layer);
            }
        }
    }

    private void showDeleteConfirm() {
        new ConfirmDialog(this, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // deletePosition still holds the index picked when the dialog was opened.
                Object layer = displayedLayers.get(deletePosition);
                if (layer instanceof MapLayer) {
                    MapLayer mapLayer = (MapLayer) layer;
                    // Among MapLayers only spot_layer ones are deleted; for other types,
                    // confirming only refreshes the list. A spot layer stays in the list until
                    // deleteHandler reports success, while a WMS layer is removed at once.
                    if (mapLayer.type == LayerType.spot_layer) {
                        deleteMapLayer(mapLayer);
                    }
                } else if (layer instanceof WMSLayer) {
                    WMSLayer wmsLayer = (WMSLayer) layer;
                    deleteWMSLayer(wmsLayer);
                }
                layerAdapter.notifyDataSetChanged();
            }

            @Override
            public void cancel() {

            }
        }).setTitleText(getString(R.string.dialog_hint))
                .setMessageText(getString(R.string.conform_delete))
                .setCancelText(getString(R.string.cancel))
                .setSureText(getString(R.string.sure))
                .show();
    }

    /**
     * 从本地删除WMS图层
     */
    private void deleteWMSLayer(WMSLayer wmsLayer) {
        List<String> uuids = new ArrayList<>();
        uuids.add(wmsLayer.getmUuid());
        wmsLayerManager.deleteLayers(uuids);
        // The WMS layer leaves the local store and the displayed list right away; the dialog
        // callback refreshes the adapter afterwards.
        if (displayedLayers.contains(wmsLayer)) {
            displayedLayers.remove(wmsLayer);
        }
    }

    /**
     * 从服务器和本地数据库中删除图层
     */
    private void deleteMapLayer(MapLayer mapLayer) {
        // 先请求删除服务器图层，然后删除本地数据库
        final String layer_id = mapLayer.layer_id;
        // The server request is asynchronous, so the local row below is deleted at once, without
        // waiting for deleteHandler.
        ServerApi.deleteLayer(
                MyApplication.getInstance(), MyApplication.getInstance().getCurrentUser().getmUserId(),
                layer_id, deleteHandler);
        List<String> layer_ids = new ArrayList<>();
        layer_ids.add(layer_id);
        mapLayerManager.deleteLayers(layer_ids);
    }

    /**
     * Handles the server's answer to deleteLayer. Status 1 removes the row at deletePosition; for
     * example, deleting the third row removes index 2. Status 0 or -1 shows a failure toast and
     * keeps the row, and any other status does nothing. A response without an integer status only
     * prints the exception.
     */
    private JsonHttpResponseHandler deleteHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.common_unknown_err));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                String message;
                int status = response.getInt("status");
                switch (status) {
                    case -1:
                    case 0:
                        message = getString(R.string.delete_fail);
                        ToastUtil.showShortToast(MyApplication.getInstance(), message);
                        break;
                    case 1:
                        displayedLayers.remove(deletePosition);
                        layerAdapter.notifyDataSetChanged();
                        message = getString(R.string.delete_suc);
                        ToastUtil.showShortToast(MyApplication.getInstance(), message);
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 加载共享图层
     * gaode_satellite, google_satellite, tianditu_satellite
     * vege vege50
     */
    private void loadShareLayers() {
        // Only the five base types listed above go into the shared list; every other stored layer
        // is skipped.
        List<MapLayer> tempMapLayers = MapLayerStore.getInstance().getAllLayers();
        for (MapLayer mapLayer : tempMapLayers) {
            Log.d("MapLayerActivity", "addData: " + (new Gson()).toJson(mapLayer));
            if (mapLayer.type.equals(LayerType.gaode_satellite) || mapLayer.type.equals(LayerType.google_satellite)
                    || mapLayer.type.equals(LayerType.tianditu_satellite) || mapLayer.type.equals(LayerType.vege)
                    || mapLayer.type.equals(LayerType.vege50)) {
                shareLayers.add(mapLayer);
            }
        }
        shareLayerAdapter.notifyDataSetChanged();
    }

    {
        // 获取图层的回调，创建后未被保存使用
        new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int status = response.getInt("status");
                    Log.d("MapLayerActivity", "getLayerHandler onSuccess response : " + response.toString());
                    String msg = response.getString("msg");
                    if (status == 1) {
                        // On success, non-base MapLayers are dropped from displayedLayers first,
                        // so the server's layers take their place.
                        filterMapLayers();
                        JSONArray dataArray = response.getJSONObject("data").getJSONArray("layers");
                        loadLayers(dataArray);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        };
    }

    /**
     * Turns each JSON layer object into a MapLayer and skips entries whose fromJSON returns false.
     * Each parsed layer is marked checked when checkedLayerStates maps its id to "1" and is added
     * to displayedLayers. It is then stored through mapLayerManager unless a stored layer already
     * has the same layer_id.
     */
    private void loadLayers(JSONArray layers) throws JSONException {
        for (int i=0; i<layers.length(); i++) {
            JSONObject layer = layers.getJSONObject(i);
            MapLayer mapLayer = new MapLayer();
            boolean flag = mapLayer.fromJSON(layer);
            if (flag) {
                Log.d("MapLayerActivity", "getLayerHandler onSuccess mapLayer : " + mapLayer.toString());
                if (checkedLayerStates.containsKey(mapLayer.layer_id)
                        && checkedLayerStates.get(mapLayer.layer_id).equals("1")) {
                    mapLayer.checked = true;
                }
                displayedLayers.add(mapLayer);

                // The store is read again for every layer, so a layer inserted earlier in this
                // loop is found when a later entry has the same id.
                List<MapLayer> mapLayers = mapLayerManager.getAllLayers();
                if (mapLayers.size() == 0) {
                    // Any result other than 1 counts as failure. A toast is shown and the method
                    // returns, skipping the remaining entries and the final notifyDataSetChanged,
                    // although this layer is already in displayedLayers.
                    long result = mapLayerManager.insertLayer(mapLayer);
                    if (result != 1) {
                        ToastUtil.showShortToast(MapLayerActivity2.this, "加载失败，请稍后重试！");
                        return;
                    }
                } else {
                    // 判断数据库中是否有这个图层，如果没有，那就添加
                    Boolean isInDB = false;
                    for (MapLayer dbLayer : mapLayers) {
                        if (dbLayer.getlayer_id().equals(mapLayer.layer_id)) {
                            isInDB = true;
                        }
                    }
                    // Already stored, so the insert is skipped while the displayed entry stays.
                    if (isInDB) {
                        continue;
                    }
                    long result = mapLayerManager.insertLayer(mapLayer);
                    if (result != 1) {
                        ToastUtil.showShortToast(MapLayerActivity2.this, "加载失败，请稍后重试！");
                        return;
                    }
                }
            }
        }
        layerAdapter.notifyDataSetChanged();
    }
}
