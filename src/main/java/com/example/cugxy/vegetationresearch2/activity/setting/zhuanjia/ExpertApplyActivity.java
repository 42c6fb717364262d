/*
 * Lets the user fill in or edit an expert application and send it to the server. onCreate binds
 * the views, marks the required titles, then prefills the fields from an "ExpertInfo_json" extra
 * when one is given, so the same form serves a new application and an edit started from
 * ExpertInfoActivity. Pressing apply reads and trims every field, and checkCanApply validates them
 * in a fixed order and toasts the first failure. Only a passing form is turned into ExpertInfo
 * JSON and posted by applyExpertAccount. The screen closes on a reply status of 1 and stays open
 * otherwise.
 */
package com.example.cugxy.vegetationresearch2.activity.setting.zhuanjia;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.data.db.ToastUtil;
import app.data.db.StringUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.ServerApi;
import com.example.cugxy.vegetationresearch2.activity.login.LoginUsePhoneActivity;
import com.example.cugxy.vegetationresearch2.logic.entity.ExpertInfo;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description  申请专家
 */
public class ExpertApplyActivity extends BaseActivity {


    @BindView(R.id.btn_toolbar_back)
    public Button mBtnBack;

    @BindView(R.id.apply_name_content)
    public EditText editRealName;

    @BindView(R.id.apply_email_content)
    public EditText editEmail;

    @BindView(R.id.apply_phone_content)
    public EditText editPhone;

    @BindView(R.id.apply_danwei_content)
    public EditText danweiEdit;

    @BindView(R.id.apply_zhuanjia_content)
    public EditText fuzerenEditText;

    @BindView(R.id.apply_province_content)
    public EditText provinceEditText;

    @BindView(R.id.btn_apply)
    public Button btnApply;


    @BindView(R.id.apply_province_title)
    public TextView provinceTitleTextView;
    @BindView(R.id.apply_name_title)
    public TextView nameTitleTextView;
    @BindView(R.id.apply_danwei_title)
    public TextView danweiTitleTextView;
    @BindView(R.id.apply_email_title)
    public TextView emailTitleTextView;
    @BindView(R.id.apply_phone_title)
    public TextView phoneTitleTextView;

    private final String TAG = "ApplyExpertAccount";

    /**
     * Both ids share one handler, which the binder also wires to these views; any other id falls
     * through with no effect.
     */
    @OnClick({R.id.btn_toolbar_back, R.id.btn_apply})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_toolbar_back:
                finish();
                break;
            case R.id.btn_apply:
                apply();
                break;

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_expert_account);

        // Binding must come after setContentView and before initView and initData, because both of
        // those write to the bound fields, which are null until binding runs.
        ButterKnife.bind(this);

        initView();
        initData();

    }


    /**
     * 初始化数据
     */
    private void initData() {
        // An absent or empty extra leaves every field blank, meaning a new application; a
        // non-empty one is parsed with Gson.
        String expertInfoJson = getIntent().getStringExtra("ExpertInfo_json");
        if (!TextUtils.isEmpty(expertInfoJson)){
            ExpertInfo expertInfo = new Gson().fromJson(expertInfoJson, ExpertInfo.class);
            // A null parse result also leaves the form blank.
            if (expertInfo!=null) {
                editRealName.setText( expertInfo.getActual_name());
                editEmail.setText(expertInfo.getEmail());
                editPhone.setText(expertInfo.getPhone());
                danweiEdit.setText(expertInfo.getEmployer());
                provinceEditText.setText(expertInfo.getProvince());
                fuzerenEditText.setText(expertInfo.getFuzeren());
            }
        }
    }

    private void initView() {
        // 必填项标题前加红色星号
        provinceTitleTextView.setText(Html.fromHtml("<font color='#FF0000'>*</font>"+" 省份"));
        nameTitleTextView.setText(Html.fromHtml("<font color='#FF0000'>*</font>"+" 真实姓名"));
        danweiTitleTextView.setText(Html.fromHtml("<font color='#FF0000'>*</font>"+" 工作单位"));
        emailTitleTextView.setText(Html.fromHtml("<font color='#FF0000'>*</font>"+" 邮箱"));
        phoneTitleTextView.setText(Html.fromHtml("<font color='#FF0000'>*</font>"+" 手机号码"));
    }

    /**
     * 执行申请专家账号
     */
    private void apply() {
        // Trimming first means a field holding only spaces counts as empty in checkCanApply; for
        // example "  " becomes "" and fails isEmpty.
        String realName = editRealName.getText().toString().trim();
        String email = editEmail.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();
        String employer = danweiEdit.getText().toString().trim();
        String province = provinceEditText.getText().toString().trim();
        String fuzeren = fuzerenEditText.getText().toString().trim();

        // On failure checkCanApply has already shown its own toast, so nothing more happens here
        // when it returns false.
        if (checkCanApply(province, realName, email, phone, employer)) {
            ExpertInfo expertInfo = new ExpertInfo();
            expertInfo.setActual_name(realName);
            expertInfo.setEmail(email);
            expertInfo.setPhone(phone);
            expertInfo.setEmployer(employer);
            expertInfo.setProvince(province);
            expertInfo.setFuzeren(fuzeren);
            // The whole form travels as one JSON string; ExpertInfoActivity parses an
            // application's remarks back into this same ExpertInfo type.
            String ExpertJson = new Gson().toJson(expertInfo);
            applyExpertAccount(ExpertJson);
        }
    }




    /**
     * 判断用户输入的内容是否都符合格式,都符合格式才可以提交
     */
    private boolean checkCanApply(String province, String realName, String email, String phone, String employer) {
        // Checks run in a fixed order (province, name, email, phone, employer), and only the first
        // failure is reported; for example, an empty province together with a bad email toasts
        // only input_province.
        int toastContent;
        if (TextUtils.isEmpty(province)){
            toastContent = R.string.input_province;
        }else if (TextUtils.isEmpty(realName)) {
                toastContent = R.string.apply_right_name;
        }else if (TextUtils.isEmpty(email) || !StringUtils.isEmail(email)) {
            toastContent = R.string.apply_right_email;
        }else if (TextUtils.isEmpty(phone) || LoginUsePhoneActivity.checkPhoneNumber(phone) == null) {
            toastContent = R.string.apply_right_phone;
        }else if (TextUtils.isEmpty(employer)) {
            toastContent = R.string.apply_right_address;
        }else {
            // Returning here skips the toast below, which runs only after some branch has set
            // toastContent.
            return true;
        }
        ToastUtil.showShortToast(ExpertApplyActivity.this, getString(toastContent));
        return false;
    }


    /**
     * 申请专家账号
     */
    public void applyExpertAccount(String expertjson) {
        // With no logged-in user, the request still goes out, with an empty user id.
        String userId = "";
        MyApplication application  = (MyApplication) this.getApplication();
        if (application.getCurrentUser()!=null){
            userId = application.getCurrentUser().getmUserId();
        }
        // The request is asynchronous: apply returns at once and the result arrives in one of the
        // callbacks below.
        ServerApi.submitExpertApplication(userId,expertjson, new JsonHttpResponseHandler()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode,headers,throwable,errorResponse);
                // MyApplication.getAppContext() is used so the toast does not depend on this activity
                // still being alive when the response arrives.
                ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_err));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d(TAG, response.toString() );
                try {
                    // getInt throws JSONException when "status" is missing or not numeric, and the
                    // catch turns that into the network error toast.
                    int state = response.getInt("status");
                    // Any status other than 1 is treated as a refusal: the server's "msg" is shown
                    // and the form stays open for correction.
                    if (state == 1) {
                        // 申请成功!
                        ToastUtil.showShortToast(MyApplication.getAppContext(),getString(R.string.upload_success));
                        // Because the form finishes only on success, the entered data stays on
                        // screen after any failure.
                        ExpertApplyActivity.this.finish();
                    }else {
                        // 申请失败
                        String msg = response.getString("msg");
                        ToastUtil.showShortToast(MyApplication.getAppContext(),msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_err));
                }

            }

        });


    }

}
