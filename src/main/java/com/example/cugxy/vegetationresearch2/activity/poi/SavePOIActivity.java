/*
 * Screen for creating or editing a single point of interest passed in the intent extras. onCreate
 * binds the views, registers a reverse-geocoding listener, reads the "poi" and "modify" extras,
 * and then calls initView, which fills the form from the POI, starts an address lookup, and sets
 * color, type and size either from the POI or to defaults. The picker dialogs store the chosen
 * color, type and size in fields; savePoi copies these and the form text into the POI, and once
 * poi.check passes it updates the stored POI if its uuid is already known or adds it otherwise,
 * then finishes. The back button and the back key both open a confirmation dialog instead of
 * closing directly.
 */
package com.example.cugxy.vegetationresearch2.activity.poi;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import app.data.db.PoiIcons;
import app.data.db.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.logic.entity.POI;
import com.example.cugxy.vegetationresearch2.widget.SelectPropertyView;
import com.example.cugxy.vegetationresearch2.widget.dialog.PickColorDialog;
import com.example.cugxy.vegetationresearch2.widget.dialog.PickPoiSizeDialog;
import com.example.cugxy.vegetationresearch2.widget.dialog.PickPoiTypeDialog;
import com.example.cugxy.vegetationresearch2.widget.dialog.TwoButtonDialog;

import app.research.common.lib.data.dao.PoiDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 保存POI
 */

public class SavePOIActivity extends BaseActivity {
    @BindView(R.id.buttonFunction)
    public Button mBtnSave;
    @BindView(R.id.btn_back)
    public ImageButton mBtnBack;
    @BindView(R.id.edittext_poi_name)
    public EditText mEditTextPOIName;
    @BindView(R.id.edittext_poi_desc)
    public EditText mEditTextPOIDesc;
    @BindView(R.id.text_time)
    public TextView mTextTime;
    @BindView(R.id.text_gps)
    public TextView mTextGps;
    @BindView(R.id.switch_map_load)
    public Switch mSwitch;
    @BindView(R.id.text_address)
    public TextView mTextAddress;
    @BindView(R.id.poi_color)
    public SelectPropertyView selectPOIColorWidget;
    @BindView(R.id.poi_type)
    public SelectPropertyView selectPOITypeWidget;
    @BindView(R.id.poi_size)
    public SelectPropertyView selectPOISizeWidget;
    @BindView(R.id.text_altitude)
    TextView textAltitude;

    /**
     * Comes from the "poi" extra and stays null if reading the extras fails; initView and savePoi
     * then return early and nothing is saved.
     */
    private POI poi;
    private GeocodeSearch geocodeSearch;
    /**
     * True when editing an existing POI. It selects the title and the discard message, and decides
     * whether initView takes color, type and size from the POI or uses defaults.
     */
    private boolean modify;
    /**
     * Set once in initView so that the time shown on screen and the time saved are the same; a
     * POI's existing creation time is kept.
     */
    private Date createTime;
    /**
     * The color, type and size selections are pending values that are applied to the POI only when
     * it is saved.
     */
    private POI.PoiColor poiColor;
    private POI.PoiType poiType;
    /**
     * A value of 0 means no size has been chosen, and in that case savePoi leaves the POI's own
     * size unchanged.
     */
    private int poiSize;

    public SavePOIActivity() {
        poi = null;
        poiSize = 0;
    }

    @OnClick({R.id.btn_back, R.id.buttonFunction})
    public void onClick(View view) {
        // Only the two listed ids reach here; any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.btn_back:
                confirmExit();
                break;
            case R.id.buttonFunction:
                savePoi();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Overridden so that the back key goes through the same confirmation as the back button
        // rather than closing the screen.
        confirmExit();
    }

    private void confirmExit() {
        // The dialog text depends on the mode: drop_edit when editing, drop_intrest_point when
        // creating.
        TwoButtonDialog.showConfirmReturn(this,
                getString(modify ?
                        R.string.drop_edit : R.string.drop_intrest_point));
    }

    private void loadAddress() {
        // A POI without a data-info map gets its address from an asynchronous reverse-geocode of
        // its lat/lng with radius 100 in GPS coordinates, and the result arrives in the listener
        // set in onCreate. Otherwise the stored "address" entry is shown directly.
        if (poi.getmDataInfo() == null) {
            RegeocodeQuery query = new RegeocodeQuery(
                    new LatLonPoint(poi.getmLat(), poi.getmLng()),
                    100, GeocodeSearch.GPS);
            geocodeSearch.getFromLocationAsyn(query);  //查询
        } else {
            String address = poi.getmDataInfo().get("address");
            mTextAddress.setText(address);
        }
    }

    private void savePoi() {
        if (poi == null) return;

        String name = mEditTextPOIName.getText().toString();
        // An empty name stops the save with a toast and leaves the form open, with the POI
        // untouched.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShortToast(this, getString(R.string.input_intrest_point_name));
            return;
        }
        poi.setmName(name);
        poi.setmDesc(mEditTextPOIDesc.getText().toString());
        // Every save marks the POI as not synced, including saves of edits.
        poi.setmSync(false);
        poi.setmCreateTime(createTime);
        poi.setmMapLoad(mSwitch.isChecked());
        // The data-info map is rebuilt on every save from the displayed address text, which may be
        // the reverse-geocoded result, and a fixed altitude of "0.0". It replaces any earlier
        // entries.
        Map<String, String> map = new HashMap<>();
        map.put("address", mTextAddress.getText().toString());
        map.put("altitude", "0.0");
        poi.setmDataInfo(map);
        // Color, type and size are applied only when they are set, so values already on the POI
        // survive when nothing was picked.
        if (this.poiSize > 0) {
            poi.setSize(this.poiSize);
        }
        if (this.poiType != null) {
            poi.setType(this.poiType);
        }
        if (this.poiColor != null) {
            poi.setColor(this.poiColor);
        }

        // check returns 0 when the POI can be saved or a code from -1 to -7 otherwise. Each code
        // picks a message that is shown after the switch; for example -6 shows no_color and the
        // screen stays open. Any other value returns with no message.
        int canSave = poi.check();
        int resString;
        PoiDao dao;
        switch (canSave) {
            case -7:
                resString = R.string.no_size;
                break;
            case -6:
                resString = R.string.no_color;
                break;
            case -5:
                resString = R.string.no_type;
                break;
            case -4:
                resString = R.string.common_position_try;
                break;
            case -3:
                resString = R.string.common_time_try;
                break;
            case -2:
                resString = R.string.common_user_try;
                break;
            case -1:
                resString = R.string.common_name_try;
                break;
            case 0:// 0：通过检查，进行保存POI
                dao = PoiDao.getInstance();
                /**修改POI，直接更新保存点*/
                if (dao.findByUuid(poi.getmUuid()) != null) {
                    int isOk = dao.updatePoi(poi);
                    ToastUtil.showShortToast(this,
                            getString(isOk == 1 ? R.string.upload_suc : R.string.common_update_try));
                } else {/**保存POI*/
                    int isOk = dao.addPoi(poi);
                    ToastUtil.showShortToast(this,
                            getString(isOk == 1 ? R.string.common_save_suc : R.string.common_save_try));
                    // Returns -1 (RESULT_OK) to the caller only on the add path; the update path
                    // finishes without setting a result.
                    setResult(-1);
                }
                // Finishes after either path, whatever the DAO returned.
                this.finish();// 保存结束后，结束此Activity
                return;
            default:
                return;
        }

        // Reached only through the break statements of the non-zero check codes.
        ToastUtil.showShortToast(this, getString(resString));
    }

    private void showColorPicker() {
        // Picking a color sets both the preview drawable and poiColor, which is mapped back from
        // the picked color int with fromColor.
        PickColorDialog dialog = PickColorDialog.newInstance(POI.getColors(this));
        dialog.setColorPickListener(new PickColorDialog.ColorPickListener() {
            @Override
            public void onColorPicked(Drawable drawable, int color) {
                selectPOIColorWidget.setDescribeImage(drawable);
                SavePOIActivity.this.poiColor = POI.PoiColor.fromColor(color);
            }
        });
        dialog.show(getFragmentManager(), "poi_pick_color");
    }

    private void showTypePicker() {
        // Picking a type stores it and shows that type's icon in the widget.
        PickPoiTypeDialog dialog = new PickPoiTypeDialog();
        dialog.setPoiTypeListener(new PickPoiTypeDialog.PoiTypeListener() {
            @Override
            public void onPoiTypePicked(POI.PoiType type) {
                SavePOIActivity.this.poiType = type;
                selectPOITypeWidget.setDescribeImage(PoiIcons.getTypeDrawableRes(type));
            }
        });

        dialog.show(getFragmentManager(), "poi_pick_type");
    }

    private void showSizePicker() {
        PickPoiSizeDialog dialog = new PickPoiSizeDialog();
        dialog.setSizeListener(new PickPoiSizeDialog.PoiSizeListener() {
            @Override
            public void onSizePicked(int size) {
                // The size is shown with a "mm" suffix, so a pick of 20 displays "20mm".
                SavePOIActivity.this.poiSize = size;
                SavePOIActivity.this.selectPOISizeWidget.setDescribeText(size + "mm");
            }
        });

        dialog.show(getFragmentManager(), "poi_pick_size");
    }

    private void initView() {
        // The title and button are set before the null check, so the screen is still labelled when
        // no POI was passed.
        setTitle(getString(modify ? R.string.poi_edit_point : R.string.poi_save_interest));
        mBtnSave.setText(getString(R.string.common_save));
        mBtnSave.setTextColor(getApplicationContext().getResources().getColor(R.color.green));

        if (poi == null) return;

        if (poi.getmName() != null) {
            mEditTextPOIName.setText(poi.getmName());
        }
        if (poi.getmDesc() != null) {
            mEditTextPOIDesc.setText(poi.getmDesc());
        }
        // Falls back to the current time for a POI that has no creation time yet.
        createTime = (poi.getmCreateTime() == null) ? (new Date(System.currentTimeMillis()))
                : poi.getmCreateTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mTextTime.setText(format.format(createTime));

        // The poi_gt string is formatted with longitude first and latitude second.
        mTextGps.setText(getString(R.string.poi_gt, poi.getmLng(), poi.getmLat()));
        loadAddress();

        mSwitch.setChecked(poi.getmMapLoad());

        selectPOIColorWidget.setName(getString(R.string.color));
        selectPOIColorWidget.setOnPullDownListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPicker();
            }
        });

        selectPOITypeWidget.setName(getString(R.string.type_choose));
        selectPOITypeWidget.setOnPullDownListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypePicker();
            }
        });

        selectPOISizeWidget.setName(getString(R.string.intrest_point));
        selectPOISizeWidget.setOnPullDownListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSizePicker();
            }
        });

        // In edit mode the widgets show the POI's existing values. A null color or type leaves its
        // image unset and its field null, and poiSize takes the POI's size, possibly 0.
        if (this.modify) {
            this.poiColor = poi.getColor();
            if (this.poiColor != null) {
                int color = this.getResources().getColor(this.poiColor.color);
                selectPOIColorWidget.setDescribeImage(PickColorDialog.createCornerDrawable(this, color));
            }
            this.poiType = poi.getType();
            if (this.poiType != null) {
                selectPOITypeWidget.setDescribeImage(
                        PoiIcons.getTypeDrawableRes(this.poiType));
            }

            this.poiSize = poi.getSize();

        } else {
            // A new POI starts as red, cross type and size 20, so it already has these values even
            // if the user opens no picker.
            this.poiColor = POI.PoiColor.RED;
            int color = this.getResources().getColor(this.poiColor.color);
            selectPOIColorWidget.setDescribeImage(PickColorDialog.createCornerDrawable(this, color));

            this.poiType = POI.PoiType.CROSS;
            selectPOITypeWidget.setDescribeImage(PoiIcons.getTypeDrawableRes(this.poiType));

            this.poiSize = 20;
        }

        // Runs in both modes, for example "20mm" for a new POI.
        selectPOISizeWidget.setDescribeText(this.poiSize + "mm");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_poi);

        ButterKnife.bind(this);

        // This must be set up before initView, because loadAddress may start a query that reports
        // back to this listener.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // Only result code 1000 updates the address; any other code leaves the address
                // text unchanged.
                if (i != 1000) return;
                String format = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                mTextAddress.setText(format);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });

        // If getExtras returns null, the getSerializable call throws a NullPointerException, which
        // is caught and logged; poi then stays null and modify stays false.
        Bundle data = this.getIntent().getExtras();
        try {
            poi = (POI) data.getSerializable("poi");
            modify = data.getBoolean("modify");
        } catch (Exception e) {
            Log.e("SavePOIActivity", e.toString());
        }

        // Runs after the extras are read, because its labels and defaults depend on poi and
        // modify.
        initView();
    }
}
