/*
 * Account sign-up screen that registers a user, logs in with the new credentials, and optionally
 * links a phone number from the previous screen. A valid click disables the button and sends the
 * registration; signUpHandler then calls login, and loginHandler parses and saves the user. If a
 * phone number came in the intent, bindPhoneAccount links it before the app goes to the main
 * screen. Each failure path shown calls resetSignUpButton. userName and password are captured on
 * click and read again by the handlers when the responses arrive.
 */
package com.example.cugxy.vegetationresearch2.activity.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import app.data.db.PrefsStore;
import app.data.db.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.LoginType;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.ServerApi;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.google.android.material.textfield.TextInputEditText;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity  extends LoginBaseActivity {

    private String captcha = null;

    @BindView(R.id.signup_btn)
    public Button signUpBtn;
    @BindView(R.id.text_input_account)
    public TextInputEditText userNameT;
    @BindView(R.id.text_input_password)
    public TextInputEditText passWordT;
    @BindView(R.id.text_input_password_sure)
    public TextInputEditText passWordConfirm;

    /**
     * userName and password are set in onClick and read later by the handlers, so they hold the
     * values from the most recent submit.
     */
    private String userName = null;
    /**
     * Filled from the intent in onCreate; null when the screen opens without a "phoneNumber"
     * extra.
     */
    private String phoneNumber;
    private String password = null;

    /**
     * Handles the registration response. Status 1 continues to login with the same credentials;
     * any other status is shown as a duplicate-username failure.
     */
    private  JsonHttpResponseHandler signUpHandler= new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // The button was disabled by setSigningUpState; without this reset the user could not
            // retry after a network error.
            resetSignUpButton();
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_try));
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            resetSignUpButton();
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_try));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            try {
                int status = response.getInt("status");
                // getString throws when "msg" is absent, so such a response goes to the catch even
                // when status is 1.
                String msg = response.getString("msg");



                if (status!=1) {
                    resetSignUpButton();
                    ToastUtil.showShortToast(MyApplication.getAppContext(), "注册失败，用户名重复，请修改后重试");
                } else {
                    // Uses the fields captured at click time, not the values now in the inputs.
                    login(userName, password);
                }
            } catch (JSONException e) {
                resetSignUpButton();
                ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_unknown_err));
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles the login that follows a successful registration and, on status 1, turns the
     * response into the current saved user.
     */
    private  JsonHttpResponseHandler loginHandler= new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_try));
            resetSignUpButton();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            try {
                int status = response.getInt("status");
                String msg = response.getString("msg");

                // Status -1 or 0 shows the wrong-credentials message, status 2 (for example) shows
                // the unknown-error message, and only status 1 moves on to parse the user.
                if (status == -1 || status == 0) {
                    ToastUtil.showShortToast(MyApplication.getAppContext(), "用户名或密码错误");
                    resetSignUpButton();
                } else if (status != 1) {
                    ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_unknown_err));
                    resetSignUpButton();
                } else {
                    // A missing "data" or "user" object throws JSONException and ends in the catch
                    // below.
                    JSONObject userJson = response.getJSONObject("data").getJSONObject("user");
                    User user = new User();
                    if (user.fromJSON(userJson)) {
                        // The password is taken from the field captured at submit, not from the
                        // response.
                        user.setmPassword(password);
                        ((MyApplication) getApplication()).setUser(user);
                        if (user.save()) {
                            // a phone number from the previous step still has to be bound to the new account
                            if (phoneNumber != null) {
                                // Returns with the button still disabled; the phone-binding
                                // callback then resets it or leaves the screen.
                                bindPhoneAccount(userName, phoneNumber);
                                return;
                            }
                            ToastUtil.showShortToast(MyApplication.getAppContext(), "注册成功");
                            resetSignUpButton();
                            // Records the user login type in preferences before going to the main
                            // screen.
                            new PrefsStore(MyApplication.getAppContext()).put("LOGIN_TYPE", LoginType.LT_User.toString());
                            goToMain();
                            return;
                        }
                        // Reached when user.save() returns false.
                        ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.user_info_wrong));
                        resetSignUpButton();
                    } else {
                        ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.user_info_wrong));
                        resetSignUpButton();
                    }
                }
            } catch (JSONException e) {
                ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_unknown_err));
                resetSignUpButton();
                e.printStackTrace();
            }
        }
    };

    /**
     * Links number to userName as a "Phone" account. Status 1 records the login type, opens the
     * main screen and closes this one; any other status reports the number as already bound to
     * another user.
     */
    private void bindPhoneAccount(String userName, String number) {
        if (number != null) {
            ServerApi.connectThirdPartAccount(MyApplication.getAppContext(), userName, "Phone", number, new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_try));
                    resetSignUpButton();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        int status = response.getInt("status");
                        String msg = response.getString("msg");

                        if (status != 1) {
                            ToastUtil.showShortToast(MyApplication.getAppContext(), "该QQ/微信/手机号已绑定其他用户");
                            resetSignUpButton();
                        } else {
                            ToastUtil.showShortToast(MyApplication.getAppContext(), "注册成功");
                            new PrefsStore(MyApplication.getAppContext()).put("LOGIN_TYPE", LoginType.LT_User.toString());
                            goToMain();
                            // Closing this screen keeps Back from returning to the sign-up form
                            // after success.
                            finish();
                        }

                    } catch (JSONException e) {
                        ToastUtil.showShortToast(MyApplication.getAppContext(),getString(R.string.common_net_try));
                        e.printStackTrace();
                        resetSignUpButton();
                    }
                }
            });
        }
    }

    private void signUp(String username, String password, String captcha){
        // The result arrives in signUpHandler, which starts the login chain.
        ServerApi.registerUser(MyApplication.getAppContext(), username, password, captcha, signUpHandler);

    }

    private void login(String username, String password) {
        // The response goes to loginHandler, which reads the password field again when status is
        // 1.
        ServerApi.login(null, username, password, loginHandler);
    }

    /**
     * Compares against the password field, so it must run after onClick has set that field; on a
     * mismatch it shows its own toast.
     */
    private boolean checkPasswordConfirm(String passwordConfirm) {
        if (password.equals(passwordConfirm)) {
            return true;
        } else {
            ToastUtil.showShortToast(MyApplication.getAppContext(), "两次密码输入不一致！");
            return false;
        }
    }

    private void setSigningUpState() {
        signUpBtn.setText("注册中...");
        // Making the button unclickable blocks a second submission while a request is pending.
        signUpBtn.setClickable(false);
    }

    private void resetSignUpButton() {
        signUpBtn.setText("注册");
        signUpBtn.setClickable(true);
    }

    private void hidePasswordText() {
        // Combining the text class with the password variation masks both inputs as the user
        // types.
        passWordT.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        passWordConfirm.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
    }

    @Override
    @OnClick(R.id.signup_btn)
    public void onClick(View v) {
        // The base class handles its own views first; the code below acts only on signup_btn.
        super.onClick(v);
        if (v.getId() == R.id.signup_btn) {
            userName = userNameT.getText().toString().trim();
            // Trimming means "  abc  " is registered as "abc"; the confirmation is trimmed the
            // same way, so the two still match.
            password = passWordT.getText().toString().trim();

            String passwordConfirm = passWordConfirm.getText().toString().trim();
            // An empty username or password stops here, before the confirmation check, and no
            // request is sent.
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                ToastUtil.showShortToast(this, getString(R.string.login_msg_empty));
                return;
            }
            if (checkPasswordConfirm(passwordConfirm)) {
                setSigningUpState();
                signUp(userName, password, captcha);
            } else {
                return;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singup_2);
        // Binding must come before hidePasswordText, which uses the bound password fields.
        ButterKnife.bind(this);
        hidePasswordText();
        // When the extra is absent, loginHandler skips bindPhoneAccount and goes straight to the
        // main screen.
        phoneNumber = getIntent().getStringExtra("phoneNumber");


    }
}
