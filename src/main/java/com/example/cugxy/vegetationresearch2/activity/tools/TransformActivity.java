/*
 * Converts angles between decimal degrees and degree, minute, second form as the user types.
 * initView, run after the views are bound, attaches one watcher to the decimal field that writes
 * its degree, minute, second form into etDegreeResult, and one shared dmsTextWatcher to the three
 * part fields that writes their decimal value into etPercentResult. Both parse the text on each
 * change and post the LocationHelper conversion to the main-thread handler, so the result is set
 * after the current text-change callback returns. Cleared or unparsable decimal input empties its
 * result, while an empty or unparsable part field counts as zero.
 */
package com.example.cugxy.vegetationresearch2.activity.tools;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.data.db.LocationHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;

import java.util.ArrayList;

/**
 * 坐标转换页
 */
public class TransformActivity extends BaseActivity{

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_topbar)
    TextView txtTopbar;
    @BindView(R.id.buttonFunction)
    Button buttonFunction;
    @BindView(R.id.et_degree)
    EditText etDegree;
    @BindView(R.id.et_degree_result)
    EditText etDegreeResult;
    @BindView(R.id.et_de)
    EditText etDe;
    @BindView(R.id.et_min)
    EditText etMin;
    @BindView(R.id.et_sec)
    EditText etSec;
    @BindView(R.id.et_percent_result)
    EditText etPercentResult;

    private final String tag = TransformActivity.class.getSimpleName();

    /**
     * Bound to the main looper, so posted conversions run on the UI thread after the current text
     * callback has finished.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    //度分秒坐标改变监听器
    TextWatcher dmsTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            // The result is cleared only when all three fields are empty; otherwise an empty or
            // unparsable field counts as 0, so typing just 30 in minutes converts the parts 0, 30
            // and 0.
            if (TextUtils.isEmpty(etDe.getText())
                    && TextUtils.isEmpty(etMin.getText())
                    && TextUtils.isEmpty(etSec.getText())) {
                etPercentResult.setText("");
            } else {
                // The list is filled with degrees, minutes and seconds at indices 0, 1 and 2, in
                // that order, for dmsListToDegrees.
                final ArrayList<Double> values = new ArrayList<>();
                double de = (TextUtils.isEmpty(etDe.getText()))
                        ? 0
                        : parseOrZero(etDe.getText().toString());
                double min = (TextUtils.isEmpty(etMin.getText()))
                        ? 0
                        : parseOrZero(etMin.getText().toString());
                double sec = (TextUtils.isEmpty(etSec.getText()))
                        ? 0
                        : parseOrZero(etSec.getText().toString());
                values.add(de);
                values.add(min);
                values.add(sec);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        double degrees = LocationHelper.dmsListToDegrees(values);
                        Log.d(tag, "afterTextChanged: "+degrees);
                        etPercentResult.setText(""+degrees);
                    }
                });
            }
        }
    };

    /**
     * Returns 0 for text that Double.parseDouble rejects, such as a lone "-" or ".", so half-typed
     * input yields a number instead of an exception.
     */
    private static double parseOrZero(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void initView(){
        buttonFunction.setVisibility(View.GONE);
        txtTopbar.setText("坐标转换");

        //监听
        etDegree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field clears the result, and text that does not parse, for example "-",
                // clears it too and skips the post.
                if (!TextUtils.isEmpty(etDegree.getText())) {
                    // Declared final so the posted Runnable can capture it.
                    final double degree;
                    try {
                        degree = Double.parseDouble(etDegree.getText().toString());
                    } catch (NumberFormatException e) {
                        etDegreeResult.setText("");
                        return;
                    }
                    Log.d(tag, "afterTextChanged: "+degree);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<Double> list = LocationHelper.degreesToDms(degree);
                            // intValue truncates each part, so a seconds value of 59.9 is shown as
                            // 59 rather than rounded up.
                            etDegreeResult.setText(String.valueOf(list.get(0).intValue()) + "°"
                                    + String.valueOf(list.get(1).intValue()) + "\'"
                                    + String.valueOf(list.get(2).intValue()) + "\"");
                        }
                    });
                } else {
                    etDegreeResult.setText("");
                }
            }
        });

        // One watcher instance serves all three fields, since its afterTextChanged rereads every
        // field instead of using the Editable it is handed.
        etDe.addTextChangedListener(dmsTextWatcher);
        etMin.addTextChangedListener(dmsTextWatcher);
        etSec.addTextChangedListener(dmsTextWatcher);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transform);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.btn_back} )
    public void onViewClicked() {
        finish();
    }
}
