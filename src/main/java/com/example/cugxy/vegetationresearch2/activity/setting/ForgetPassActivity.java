/*
 * Requests a password reset for an account by user name and email address. onClick trims both
 * inputs and rejects empty ones or an email that StringUtils.isEmail refuses. It then calls
 * sendResetEmail, which posts them through ServerApi. The response handler toasts the outcome and
 * closes the screen only when the server reports status 1.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.data.db.StringUtils;
import app.data.db.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.ServerApi;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassActivity extends BaseActivity {
    //UI引用
    @BindView(R.id.forgetpassword_UserName)
    public EditText mUserName;

    /**
     * Whatever its name, this field's text is read as the email address and validated as one.
     */
    @BindView(R.id.forgetpassword_PassWord)
    public EditText mPassWord;

    @BindView(R.id.forgetpassword_btn)
    public Button mBtn;

    @BindView(R.id.btn_toolbar_back)
    public Button backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        ButterKnife.bind(this);
        // There is no separate init step; the title is set right after binding.
        setTitle(getString(R.string.forget_pass));
    }

    @OnClick({R.id.forgetpassword_btn,R.id.btn_toolbar_back})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.forgetpassword_btn:
                // Because of the trim, input made only of spaces counts as empty below.
                String userName = mUserName.getText().toString().trim();
                String email = mPassWord.getText().toString().trim();
                // Each validation failure breaks out of the switch, so no request is sent after a
                // validation toast.
                if(TextUtils.isEmpty(userName) || TextUtils.isEmpty(email)){
                    ToastUtil.showShortToast(this,getString(R.string.account_email_empty));
                    break;
                }
                else if(!StringUtils.isEmail(email)){
                    ToastUtil.showShortToast(this,getString(R.string.apply_right_email));
                    break;
                }
                // Reached only when both fields are filled and the email passes
                // StringUtils.isEmail.
                sendResetEmail(userName,email);
                break;
            case R.id.btn_toolbar_back:
                finish();
                break;
        }
    }

    /**
     * The second parameter, named mPassWord, carries the validated email address, which the
     * success toast also shows.
     */
    private void sendResetEmail(String mUserName,String mPassWord){
        ServerApi.resetPasswordByEmail(MyApplication.getAppContext(),
                mUserName,
                mPassWord,new JsonHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A transport failure only toasts and keeps the screen open for another try.
                ToastUtil.showShortToast(MyApplication.getAppContext(),ForgetPassActivity.this.getString(R.string.common_net_try));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try{
                    int status = response.getInt("status");
                    // Status 0 shows account_email_error. Status 1 shows a toast built from
                    // pass_sent_to, the email and five_minutes_valid, then closes. Any other
                    // status reports a service error.
                    switch (status){
                        case 0:
                            ToastUtil.showShortToast(MyApplication.getAppContext(),MyApplication.getAppContext().getString(R.string.account_email_error));
                            break;
                        case 1:
                            ToastUtil.showShortToast(MyApplication.getAppContext(),MyApplication.getAppContext().getString(R.string.pass_sent_to)+mPassWord+MyApplication.getAppContext().getString(R.string.five_minutes_valid));
                            finish();
                            break;
                        default:
                            ToastUtil.showShortToast(MyApplication.getAppContext(),ForgetPassActivity.this.getString(R.string.service_error));
                            break;
                    }
                }catch (JSONException e){
                    // A body without a status field also shows the retry toast, not just a log
                    // line.
                    ToastUtil.showShortToast(MyApplication.getAppContext(),ForgetPassActivity.this.getString(R.string.common_net_try));
                    e.printStackTrace();
                }
            }
        });
    }
}
