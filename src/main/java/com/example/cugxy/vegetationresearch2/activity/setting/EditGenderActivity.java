/*
 * Lets the user change their recorded sex and saves it to the server. onCreate inflates the layout
 * and binds views, then initData reads the starting value from the intent's "sex" extra, tracks
 * radio changes into selectedSex and checks the matching button. Confirm sends the profile update
 * only when the choice differs from the starting value. saveHandler then either updates the
 * in-memory current user and closes, or resets the radio group.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import app.data.db.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.ServerApi;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class EditGenderActivity extends BaseActivity {

    @BindView(R.id.buttonFunction)
    public Button mButtonOk;

    @BindView(R.id.radiogroup_sex)
    public RadioGroup mRadioGroupSex;

    /**
     * originalSex comes from the intent and is not changed afterwards; selectedSex follows the
     * radio group and starts equal to it.
     */
    private String originalSex, selectedSex;//原来的性别信息

    //确认 处理
    private JsonHttpResponseHandler saveHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            ToastUtil.showShortToast(MyApplication.getAppContext(),getString(R.string.common_net_err));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try{
                int responseCode = response.getInt("status");
                String responseMsg = response.getString("msg");
                // Status -1 and 0 are handled alike: a failure toast, then the radio group is
                // reset to originalSex, discarding the user's pick.
                switch (responseCode){
                    case -1:
                    case 0://修改失败

                        ToastUtil.showShortToast(MyApplication.getAppContext(),getString(R.string.fail_to_edit));
                        checkSelectedGender();
                        break;
                    case 1://修改成功
                        ToastUtil.showShortToast(MyApplication.getAppContext(),getString(R.string.edit_success));

                        // On success, the sex echoed in the response's data object is written to
                        // the current user, not selectedSex.
                        JSONObject responseData = response.getJSONObject("data");
                        String sex = responseData.getString("sex");
                        ((MyApplication)getApplication()).getCurrentUser().setmSex(sex);
                        finish();
                        break;
                    default:
                        ToastUtil.showShortToast(MyApplication.getAppContext(),getString(R.string.common_unknown_err));
                        break;
                }
            }catch (JSONException e){
                // A missing status, msg or data field lands here and is only logged: no toast, and
                // the screen stays open.
                e.printStackTrace();
            }
        }
    };

    /**
     * Maps originalSex to a radio button. "male" and "female" pick their own buttons; null or any
     * other string falls back to radiobutton_other. For example, an extra of "female" checks
     * radiobutton_female.
     */
    private void checkSelectedGender() {
        int id = R.id.radiobutton_other;
        RadioGroup radioGroup = mRadioGroupSex;
        if(originalSex!=null) {
            if (originalSex.equals("male")) {
                id = R.id.radiobutton_male;
            } else if (originalSex.equals("female")) {
                id = R.id.radiobutton_female;
            }
        }
        radioGroup.check(id);
    }

    private void initData(){
        setTitle(getString(R.string.edit_gender));
        mButtonOk.setText(getString(R.string.confirm));

        originalSex = getIntent().getStringExtra("sex");
        selectedSex = originalSex;

        // Registered before checkSelectedGender runs. Ids other than the three buttons leave
        // selectedSex unchanged.
        mRadioGroupSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radiobutton_male:
                        selectedSex = "male";
                        break;
                    case R.id.radiobutton_female:
                        selectedSex = "female";
                        break;
                    case R.id.radiobutton_other:
                        selectedSex = "other";
                        break;
                }
            }
        });

        checkSelectedGender();
    }

    @OnClick({R.id.btn_back, R.id.buttonFunction})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.buttonFunction:
                // An unchanged choice skips the request and just finishes.
                if(!selectedSex.equals(originalSex)) {
                    User user = MyApplication.getInstance().getCurrentUser();

                    // Sends the current user's description unchanged along with the new sex; the
                    // result arrives in saveHandler.
                    ServerApi.updateUserProfile(this,
                            user.getMDesc(),
                            selectedSex,
                            saveHandler);
                    // Returns instead of finishing, so the screen stays open until saveHandler
                    // decides.
                    return;
                }
                finish();
                break;
            default:break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sex);
        // Binding must come before initData, which uses mButtonOk and mRadioGroupSex.
        ButterKnife.bind(this);
        initData();
    }
}
