/*
 * Collects a name and a line style (solid or dashed, colour, width) for a recorded track, then
 * inserts a new trajectory record or updates an existing one through DataBaseUtil. onCreate binds
 * the views, initView wires the three property pickers, and initData reads the track points and an
 * optional uuid from the intent. A uuid that resolves to a record switches the screen to edit
 * mode, and fillFromRecord loads that record's style. The picker callbacks write lineType,
 * lineColor and lineWidth, which saveTrajectory encodes into the record's dataInfo JSON on a
 * worker thread before the screen closes.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import app.data.db.DataBaseUtil;
import app.data.db.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.TrajectoryRecord;
import com.example.cugxy.vegetationresearch2.widget.SelectPropertyView;
import com.example.cugxy.vegetationresearch2.widget.dialog.PickColorDialog;
import com.example.cugxy.vegetationresearch2.widget.dialog.PickLineTypeDialog;
import com.example.cugxy.vegetationresearch2.widget.dialog.PickWidthDialog;
import com.example.cugxy.vegetationresearch2.widget.dialog.TwoButtonDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveTrajectoryActivity extends BaseActivity {
    private final String TAG = SaveTrajectoryActivity.class.getSimpleName();

    @BindView(R.id.buttonFunction)
    public Button mSave;
    /** 轨迹名称 **/
    @BindView(R.id.edittext_name)
    public EditText editTextTrackName;
    @BindView(R.id.line_color)
    public SelectPropertyView lineColorView;

    @BindView(R.id.line_type)
    public SelectPropertyView lineTypeView;

    @BindView(R.id.line_width)
    public SelectPropertyView lineWidthView;

    /** 轨迹点数组 **/
    private ArrayList<LatLng> trackPoints;
    /** 若为修改轨迹，则会有编辑记录 **/
    private TrajectoryRecord editingRecord;

    /** 保存信息相关变量 **/
    /** 线条类型值：1-虚线，0-实线 **/
    private int lineType;
    /** 线条颜色值 **/
    private int lineColor = 0xffff3535;
    /** 线条宽度 **/
    private int lineWidth;

    /** 保存数据相关变量 **/
    private DataBaseUtil trajectoryDao;

    /**
     * The layout must be set before ButterKnife.bind, and binding must come before initView and
     * initData because both touch the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_trajectory);
        ButterKnife.bind(this);

        /** 初始化视图 **/
        initView();
        /** 初始化数据 **/
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 拿到用户定义的属性数据
     */
    private void fillFromRecord(TrajectoryRecord recd) {
        // With a record, reads "linear", "line_width" and a three-element "color" array of red,
        // green and blue from the record's dataInfo JSON.
        if (recd != null) {
            setTitle("修改轨迹");
            editTextTrackName.setText(recd.getName());
            try {
                JSONObject dataInfo = new JSONObject(recd.getDataInfo());
                lineType = dataInfo.getInt("linear");
                if (lineType == 1) lineTypeView.setDescribeImage(R.drawable.dash_line_1);
                else lineTypeView.setDescribeImage(R.drawable.solid_line);
                lineWidth = dataInfo.getInt("line_width");
                lineWidthView.setDescribeText(lineWidth + "mm");
                JSONArray jsonArray = dataInfo.getJSONArray("color");
                int r = jsonArray.getInt(0);
                int g = jsonArray.getInt(1);
                int b = jsonArray.getInt(2);
                // For example, [255, 53, 53] gives (255<<16)|(53<<8)|53 = 0xFF3535. The rebuilt
                // value has no alpha byte, which is why colorToDrawableRes compares against
                // resource colours masked to 24 bits.
                int color = (r << 16) | (g << 8) | b;
                lineColor = color;
                lineColorView.setDescribeImage(colorToDrawableRes(lineColor));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // Without a record, the style resets to a solid line of width 15. lineColor is not
            // reset here, so it keeps its initial value or any earlier pick, and the row shows the
            // first swatch.
            setTitle("保存轨迹");
            lineType = 0;
            lineTypeView.setDescribeImage(R.drawable.solid_line);
            lineColorView.setDescribeImage(R.drawable.pick_color_1);
            lineWidth = 15;
            lineWidthView.setDescribeText(lineWidth + "mm");

        }
    }

    /**
     * 逆编码获取坐标对应地址
     * @param latitude 坐标纬度
     * @param longitude 坐标经度
     * @return 地址描述，失败时返回"获取失败"
     */
    private String reverseGeocode(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // Asks for at most one address; the Geocoder call may block, and it runs on the
            // calling thread, the save's worker thread.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // A null or empty result falls through to the failure text below.
            if (addresses != null && addresses.size() > 0) {
                String address = addresses.get(0).toString();
                //Address[addressLines=[0:"..."],feature=...,admin=...,sub-admin=...,locality=...,...]
                int province_start = address.indexOf("1:\"");
                int province_end = address.indexOf("\"", province_start + 3);
                String province = address.substring(province_start + 3, province_end);
                int v1 = address.indexOf("feature=");
                int v2 = address.indexOf(",", v1 + 8);
                // The result is the first address line: the text of Address.toString() between
                // "[0:" and the next "]", with quotes removed. For example, [0:"Main Road 1"]
                // yields Main Road 1.
                int v3 = address.indexOf("[0:");
                int v4 = address.indexOf("]", v3 + 3);
                String fearure = address.substring(v3 + 3, v4);
                String feature2 = address.substring(v1 + 8, v2);
                fearure = fearure.replace("\"", "");
                return fearure;
            }
        } catch (IOException | StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return "获取失败";
    }

    /**
     * 保存轨迹
     */
    private void saveTrajectory(String trackName) throws JSONException {
        /** 初始化数据库 **/
        if (trajectoryDao == null) {
            // initData creates the DAO only in edit mode, so a new save creates it here on first
            // use.
            trajectoryDao = new DataBaseUtil(SaveTrajectoryActivity.this);
        }
        /** 若为修改轨迹 **/
        if (editingRecord != null) {
            // Edit branch: parses the stored dataInfo and overwrites only the style keys, so keys
            // such as "start" and "end" keep their saved values, and trackPoints is not used.
            // Invalid stored JSON throws a JSONException up to saveRecord.
            editingRecord.setName(trackName);
            JSONObject dataInfo = new JSONObject(editingRecord.getDataInfo());
            dataInfo.put("linear", lineType);
            JSONArray color = new JSONArray();
            // Colour is stored as [red, green, blue] with the alpha byte dropped. For example, the
            // initial 0xffff3535 becomes [255, 53, 53].
            color.put((lineColor >> 16) & 0xFF);
            color.put((lineColor >> 8) & 0xFF);
            color.put(lineColor & 0xFF);
            dataInfo.put("color", color);
            dataInfo.put("line_width", lineWidth);
            editingRecord.setDataInfo(dataInfo.toString());
            trajectoryDao.updateTrajectory(editingRecord);
        } else {
            /** 若为保存轨迹 **/
            if (trackPoints == null || trackPoints.isEmpty()) {
                // This method runs on the worker thread started by onClick, so the toast is posted
                // to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShortToast(MyApplication.getAppContext(), "数据不全无法形成轨迹，请稍后再试！");
                    }
                });
                return;
            }
            TrajectoryRecord trajectory = new TrajectoryRecord();
            trajectory.setUuid(UUID.randomUUID().toString());
            trajectory.setUserId(((MyApplication) getApplication()).getCurrentUser().getmUserId());

            //设置起点 终点
            LatLng start = trackPoints.get(0);
            // The first and last points are reverse-geocoded into "start" and "end", and a
            // one-point track uses the same coordinate for both. Each lookup may block, and a
            // failed lookup stores the failure text instead of aborting the save.
            LatLng end = trackPoints.get(trackPoints.size() - 1);

            String start_address = reverseGeocode(start.latitude, start.longitude);
            String end_address = reverseGeocode(end.latitude, end.longitude);

            String track_name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            Date track_time = new Date();
            trajectory.setName(trackName);
            trajectory.setDescription("");
            trajectory.setCreateTime(track_time);

            //自定义属性
            JSONObject dataInfo = new JSONObject();
            // Stores the keys start, end, linear (0 solid, 1 dashed), color and line_width;
            // fillFromRecord reads back linear, line_width and color.
            dataInfo.put("start", start_address);
            dataInfo.put("end", end_address);
            dataInfo.put("linear", lineType);

            JSONArray color = new JSONArray();
            android.util.Log.i(TAG, "save:lineColor: " + lineColor);
            // Uses the same [red, green, blue] encoding as the edit branch.
            color.put((lineColor >> 16) & 0xFF);
            color.put((lineColor >> 8) & 0xFF);
            color.put(lineColor & 0xFF);
            dataInfo.put("color", color);
            dataInfo.put("line_width", lineWidth);
            trajectory.setDataInfo(dataInfo.toString());

            JSONArray jsonArray = new JSONArray();
            // Each point becomes [longitude, latitude], the GeoJSON coordinate order, so a
            // two-point track gives [[lng0, lat0], [lng1, lat1]].
            for (int i = 0; i < trackPoints.size(); i++) {
                JSONArray tempArr = new JSONArray();
                LatLng lo = trackPoints.get(i);
                tempArr.put(lo.longitude);
                tempArr.put(lo.latitude);
                jsonArray.put(tempArr);
            }
            if (trackPoints != null) {
                // The list is emptied after encoding, so a second save on this activity would take
                // the empty-points branch and show the toast.
                trackPoints.clear();
            }
            JSONObject geomJson = new JSONObject();
            // The geometry is a GeoJSON LineString object, stored on the record as a string.
            geomJson.put("type", "LineString");
            geomJson.put("coordinates", jsonArray);
            trajectory.setGeomJson(geomJson.toString());


            // The insert runs inside the log call; its result is only logged.
            android.util.Log.d("zzz", "save trajectory result " + trajectoryDao.insertTrajectory(trajectory));

        }
    }

    private void confirmDiscard() {
        String message;
        // The message depends on the mode: discarding a new recording or discarding edits to an
        // existing one.
        if (editingRecord == null) {
            message = "确定放弃本次轨迹记录？";
        } else {
            message = "确定放弃修改轨迹记录？";
        }
        TwoButtonDialog.showConfirmReturn(this, message);
    }

    /**
     * 保存记录
     */
    private void saveRecord() {
        //命名，为空时自动命名
        String name = editTextTrackName.getText().toString();

        String trackName;
        // An empty name gets an automatic one, made of a fixed prefix, the current user id and a
        // 14-digit yyyyMMddHHmmss timestamp joined by hyphens. TextUtils.isEmpty does not trim, so
        // a name of only spaces is kept as typed.
        if (TextUtils.isEmpty(name)) {
            trackName = "未命名-" + ((MyApplication) getApplication()).getCurrentUser().getmUserId() + "-"
                    + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        } else {
            trackName = name;
        }
        // JSON failures are printed and swallowed here, so no exception reaches the worker
        // thread's run.
        try {
            saveTrajectory(trackName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showColorPicker() {
        PickColorDialog dialog = new PickColorDialog();
        dialog.setColorPickListener(new PickColorDialog.ColorPickListener() {
            @Override
            public void onColorPicked(Drawable image, int color) {
                SelectPropertyView lineColor = (SelectPropertyView) findViewById(R.id.line_color);
                lineColor.setDescribeImage(image);
                // The picked value is resolved as a colour resource into a full ARGB int with
                // alpha. A later save keeps only its red, green and blue bytes.
                SaveTrajectoryActivity.this.lineColor = ContextCompat.getColor(SaveTrajectoryActivity.this, color);
                android.util.Log.i(TAG, "showPickColorDialog:lineColor： " + SaveTrajectoryActivity.this.lineColor);
            }
        });
        dialog.show(getFragmentManager(), "pick_color");
    }

    private void showLineTypePicker() {
        PickLineTypeDialog dialog = new PickLineTypeDialog();
        dialog.setLineTypeListener(new PickLineTypeDialog.LineTypeListener() {
            @Override
            public void onLineTypeSelected(PickLineTypeDialog.LineType lineType) {
                SelectPropertyView lineTypeView = (SelectPropertyView) findViewById(R.id.line_type);
                // DASH_LINE maps to 1 and SOLID_LINE to 0, the codes stored under "linear". Any
                // other value leaves both the field and the image unchanged.
                if (lineType.equals(PickLineTypeDialog.LineType.DASH_LINE)) {
                    lineTypeView.setDescribeImage(R.drawable.dash_line_1);
                    SaveTrajectoryActivity.this.lineType = 1;
                } else if (lineType.equals(PickLineTypeDialog.LineType.SOLID_LINE)) {
                    lineTypeView.setDescribeImage(R.drawable.solid_line);
                    SaveTrajectoryActivity.this.lineType = 0;
                } else {
                    return;
                }
            }
        });
        dialog.show(getFragmentManager(), "pick_line_type");
    }

    private void showWidthPicker() {
        PickWidthDialog dialog = new PickWidthDialog();
        dialog.setWidthListener(new PickWidthDialog.WidthListener() {
            @Override
            public void onWidthPicked(int width) {
                SelectPropertyView lineWidth = (SelectPropertyView) findViewById(R.id.line_width);
                lineWidth.setDescribeText(width + "mm");
                // The width is kept as a plain int and shown with an "mm" suffix, so 15 shows as
                // "15mm".
                SaveTrajectoryActivity.this.lineWidth = width;
            }
        });
        dialog.show(getFragmentManager(), "pick_width");
    }

    private void initData() {
        Intent intent = getIntent();
        // trackPoints is null when the intent has no "data" extra. Only the new-save branch reads
        // it, and that branch treats null like an empty list.
        trackPoints = intent.getParcelableArrayListExtra("data");

        editTextTrackName.clearFocus();

        String uuid = getIntent().getStringExtra("uuid");
        // A uuid marks edit mode. If no record matches it, editingRecord stays null and the screen
        // acts as a new save with the default style.
        if (uuid != null) {
            trajectoryDao = new DataBaseUtil(SaveTrajectoryActivity.this);
            editingRecord = trajectoryDao.getTrajectory(uuid);
            if (editingRecord != null) {
                fillFromRecord(editingRecord);
            } else {
                Log.e("zzz", "can't get track of uuid " + uuid);
            }
        }
        // Runs in both modes: with a record it loads that record's title and style, and with none
        // it sets the new-track title and defaults.
        fillFromRecord(editingRecord);
    }

    private void initView() {
        // Each property row opens its picker dialog from its pull-down control. The dialog's
        // listener then updates both the row's display and the matching field.
        lineColorView.setName("线条颜色:");
        lineColorView.setOnPullDownListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPicker();
            }
        });
        lineTypeView.setName("线条类型:");
        lineTypeView.setOnPullDownListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLineTypePicker();
            }
        });
        lineWidthView.setName("线条宽度:");
        lineWidthView.setOnPullDownListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWidthPicker();
            }
        });
        mSave.setText("保存");
    }

    /**
     * Maps a 24-bit colour to one of five swatch drawables by comparing it with the pick_color
     * resources masked to 0xFFFFFF, because colours rebuilt from stored JSON have no alpha. If
     * nothing matches, it falls back to the first swatch.
     */
    public int colorToDrawableRes(int color) {
        Log.d("ZZZ",
                "------- " + getResources().getColor(R.color.pick_color2));
        if (color == ((getResources().getColor(R.color.pick_color1)) & 0xFFFFFF)) {
            return R.drawable.pick_color_1;
        } else if (color == ((getResources().getColor(R.color.pick_color2)) & 0xFFFFFF)) {
            return R.drawable.pick_color_2;
        } else if (color == ((getResources().getColor(R.color.pick_color3)) & 0xFFFFFF)) {
            return R.drawable.pick_color_3;
        } else if (color == ((getResources().getColor(R.color.pick_color4)) & 0xFFFFFF)) {
            return R.drawable.pick_color_4;
        } else if (color == ((getResources().getColor(R.color.pick_color5)) & 0xFFFFFF)) {
            return R.drawable.pick_color_5;
        }
        return R.drawable.pick_color_1;
    }

    @Override
    public void onBackPressed() {
        confirmDiscard();
    }

    @OnClick({R.id.btn_back, R.id.buttonFunction})
    public void onClick(View view) {
        switch (view.getId()) {
            // The save looks both track ends up with the geocoder, which may block on the network,
            // so it runs off the UI thread. finish() runs right after saveRecord, so the screen
            // closes even when the save returned early or threw a JSONException.
            case R.id.buttonFunction:
                // Disabling the button stops a second tap from starting another save thread. It is
                // never re-enabled because the activity finishes afterwards.
                mSave.setEnabled(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveRecord();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                }).start();
                break;
            case R.id.btn_back:
                confirmDiscard();
                break;
        }
    }
}
