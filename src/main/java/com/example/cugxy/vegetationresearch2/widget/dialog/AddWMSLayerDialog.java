/*
 * A dialog fragment where the user types a layer uuid. On ok the uuid is checked for being empty
 * and for matching a layer WmsLayerManager already holds. The layer record is then fetched from
 * the server, turned into a WMSLayer with its URL and four-value bbox, and added through the
 * manager. Each outcome is reported with a toast. The dialog closes only when cancel is pressed or
 * the add returns 1. onCreateView must run before any click, since it binds the views and fetches
 * the manager.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.data.db.ToastUtil;

import app.core.lib.common.data.db.WmsLayerManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.ServerApi;
import com.example.cugxy.vegetationresearch2.logic.entity.WMSLayer;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddWMSLayerDialog extends DialogFragment {
    @BindView(R.id.edittext_uuid)
    public EditText mTextUuid;

    /**
     * Set in onCreateView and used both by the duplicate check in checkUuid and by the add after a
     * successful response.
     */
    private WmsLayerManager layerManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_wms_layer, container, false);
        ButterKnife.bind(this, view);

        layerManager = WmsLayerManager.getInstance();
        return view;
    }

    @OnClick({R.id.ok, R.id.cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                loadLayer(mTextUuid.getText().toString());
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    // 根据 uuid 加载图层信息
    private void loadLayer(String uuid) {
        if (!checkUuid(uuid)) {
            return;
        }

        // The request is asynchronous. On an HTTP failure only a network-error toast is shown and
        // the dialog stays open.
        ServerApi.getLayer(MyApplication.getAppContext(), uuid, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_err));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    // Only status 1 is handled as a found layer. A missing or mistyped key
                    // anywhere in the parsing below jumps to the JSONException catch, which prints
                    // a stack trace and shows no toast.
                    if (response.getInt("status") == 1) {
                        JSONObject object = response.getJSONObject("data");
                        WMSLayer layer = new WMSLayer();
                        String layerId = object.getString("layer_id");
                        String layerName = object.getString("layer_name");
                        JSONObject info = object.getJSONObject("layer_info");
                        String url = info.getString("url");
                        String bbox = info.getString("bbox");

                        layer.setmUuid(layerId);
                        layer.setmName(layerName);
                        layer.setmUrl(url);
                        layer.setmMapLoad(true);

                        String[] boxes = bbox.split(",");
                        // Each of the four slots starts at 256.0. The loop stops at the first part
                        // that is missing or not a number, so "10,20,abc" gives 10.0, 20.0, 256.0,
                        // 256.0 and "1,2" gives 1.0, 2.0, 256.0, 256.0. A bbox with more than four
                        // parts uses only the first four.
                        Double[] doubleBoxes = new Double[]{256.0, 256.0, 256.0, 256.0};
                        try {
                            for (int i = 0; i < doubleBoxes.length; i++) {
                                doubleBoxes[i] = Double.valueOf(boxes[i]);
                            }
                        } catch (Exception e) {
                            // 未能解析的值保留默认值 256
                        }

                        List<Double> boxList = new ArrayList<>();
                        boxList.add(doubleBoxes[0]);
                        boxList.add(doubleBoxes[1]);
                        boxList.add(doubleBoxes[2]);
                        boxList.add(doubleBoxes[3]);
                        layer.setmBbox(boxList);

                        // Only a return of 1 counts as success. Any other value keeps the dialog
                        // open so the user can retry.
                        if(layerManager.addLayer(layer) == 1){
                            ToastUtil.showShortToast(MyApplication.getAppContext(), "加载成功！");
                            dismiss();
                        }else {
                            ToastUtil.showShortToast(MyApplication.getAppContext(), "加载失败，请稍后重试！");
                        }

                    } else {
                        ToastUtil.showShortToast(MyApplication.getAppContext(), "加载失败，请稍后重试！");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 输入检测
     */
    private boolean checkUuid(String uuid) {
        // Returns false with a toast for a null or empty uuid, or for one the manager already has,
        // which stops loadLayer before any network call.
        if (uuid == null || uuid.isEmpty()) {
            ToastUtil.showShortToast(MyApplication.getAppContext(), "uuid 错误，请核对后重试！");
            return false;
        }
        WMSLayer layer = layerManager.getLayer(uuid);
        if (layer != null){
            ToastUtil.showShortToast(MyApplication.getAppContext(), "当前 uuid 对应图层已存在，请核对后重试！");
            return false;
        }
        return true;
    }
}
