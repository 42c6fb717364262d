/*
 * Drives the password login screen. A login tap checks the trimmed inputs, disables the button and
 * sends them to the server. loginHandler then either saves the returned user, records the login
 * type and opens the main screen, or shows an error and re-enables the button. The guest link
 * switches to the nologin user, and the other links open the phone login, sign-up, password
 * recovery and privacy screens.
 */
package com.example.cugxy.vegetationresearch2.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import app.data.db.PrefsStore;
import app.data.db.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.setting.ForgetPassActivity;
import com.example.cugxy.vegetationresearch2.activity.setting.ForgetPassPhone;
import com.example.cugxy.vegetationresearch2.activity.setting.PrivacyPolicyActivity;
import com.example.cugxy.vegetationresearch2.base.LoginType;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.ServerApi;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.google.android.material.textfield.TextInputEditText;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Password login, guest mode, and the way on to phone login, sign-up and password recovery.
 */
public class LoginActivity extends LoginBaseActivity {

    /**
     * Public rather than private so the binder in this package can assign them directly.
     */
    @BindView(R.id.text_input_account)
    public TextInputEditText mEditUserId;
    @BindView(R.id.text_input_password)
    public TextInputEditText mEditPassword;
    @BindView(R.id.btn_login)
    public Button mBtnLogin;

    /**
     * Kept after the tap so the asynchronous handler can store the trimmed password with the user
     * it receives.
     */
    private String userId;
    private String password;

    /**
     * The guest state: the "nologin" user (no password, so User.read() fails and the launcher asks
     * for a login again) and LOGIN_TYPE LT_NoLogin. Records made meanwhile are kept under "nologin".
     */
    public static void useNoLoginUser(MyApplication application) {
        User user = new User("nologin", "");
        application.setUser(user);
        user.save();
        new PrefsStore(MyApplication.getAppContext()).put("LOGIN_TYPE", LoginType.LT_NoLogin.toString());
    }

    /**
     * Handles the login reply; every path that does not reach the main screen calls
     * resetLoginButton so the user can try again.
     */
    private JsonHttpResponseHandler loginHandler = new JsonHttpResponseHandler() {
        // This overload covers failures with a JSON body and the next one covers bodies that are
        // not JSON; both show the same retry toast.
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_try));
            resetLoginButton();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_try));
            resetLoginButton();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                // A reply without status or msg throws JSONException and ends in the unknown-error
                // branch below.
                int status = response.getInt("status");
                String msg = response.getString("msg");

                // Status -1 or 0 means the credentials were rejected, 1 means success, and any
                // other value, for example 2, is treated as an unknown error.
                if (status == -1 || status == 0) {
                    ToastUtil.showShortToast(MyApplication.getAppContext(), "用户名或密码错误");
                    resetLoginButton();
                } else if (status != 1) {
                    ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_unknown_err));
                    resetLoginButton();
                } else {
                    // Missing data or user objects also throw into the catch.
                    JSONObject userJson = response.getJSONObject("data").getJSONObject("user");
                    User user = new User();
                    if (user.fromJSON(userJson)) {
                        // The stored password is the trimmed text from the last tap, not a value
                        // from the server.
                        user.setmPassword(password);
                        ((MyApplication) getApplication()).setUser(user);
                        // LOGIN_TYPE is written only after save succeeds; if fromJSON or save
                        // returns false, the code falls through to the user-info toast.
                        if (user.save()) {
                            new PrefsStore(MyApplication.getAppContext()).put("LOGIN_TYPE", LoginType.LT_User.toString());
                            goToMain();
                            // Returning skips the toast and the button reset, since goToMain
                            // closes this screen.
                            return;
                        }
                    }
                    ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.user_info_wrong));
                    resetLoginButton();
                }
            } catch (JSONException e) {
                ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_unknown_err));
                resetLoginButton();
                e.printStackTrace();
            }
        }
    };

    /**
     * Undoes the text and clickability set by the login tap.
     */
    private void resetLoginButton() {
        mBtnLogin.setText(getString(R.string.login));
        mBtnLogin.setClickable(true);
    }

    @Override
    @OnClick({R.id.btn_login, R.id.tv_guest, R.id.tv_login_phone, R.id.tv_signup, R.id.tv_forget_pass,
            R.id.tv_forget_pass_email, R.id.tv_privacy_policy})
    public void onClick(View v) {
        // Lets the base class finish the screen for btn_back, which none of the cases below
        // handle.
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_login:
                // Trimmed, so input of only spaces counts as empty, while "  abc " becomes "abc".
                userId = mEditUserId.getText().toString().trim();
                password = mEditPassword.getText().toString().trim();
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(password)) {
                    ToastUtil.showShortToast(this, getString(R.string.login_msg_empty));
                    return;
                }
                // Disabled until the handler answers, so a second tap sends no second request.
                mBtnLogin.setText("登录中...");
                mBtnLogin.setClickable(false);
                ServerApi.login(MyApplication.getAppContext(), userId, password, loginHandler);
                break;
            // Guest mode switches to the nologin user and opens the main screen without any server
            // call.
            case R.id.tv_guest:
                useNoLoginUser((MyApplication) getApplication());
                goToMain();
                break;
            // The navigation cases only pick the target screen; the single startActivity below
            // launches it, while login and guest leave intent null.
            case R.id.tv_login_phone:
                intent = new Intent(this, LoginUsePhoneActivity.class);
                break;
            case R.id.tv_signup:
                intent = new Intent(this, SignupActivity.class);
                break;
            case R.id.tv_forget_pass:
                intent = new Intent(this, ForgetPassPhone.class);
                break;
            case R.id.tv_forget_pass_email:
                intent = new Intent(this, ForgetPassActivity.class);
                break;
            case R.id.tv_privacy_policy:
                intent = new Intent(this, PrivacyPolicyActivity.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding needs the layout set first, because the binder looks the views up in the
        // inflated content.
        ButterKnife.bind(this);
    }
}
