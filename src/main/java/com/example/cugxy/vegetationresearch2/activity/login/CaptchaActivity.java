/*
 * Runs phone-code verification: it shows the masked number, sends an SMS code on entry, collects
 * six digits and asks the server to check them. onCreate reads the intent flags and wires a shared
 * TextWatcher and key listener that move focus between the six fields. It then calls
 * sendVerificationCode, which starts a background countdown that posts to timerHandler to update
 * the button. The confirm button joins the digits with getInputCode and sends them with
 * mCheckPhoneCodeHandler. On status 1, that handler chooses binding, unbinding then rebinding, or
 * login according to the flags binding, changeBinding and forgetPassword.
 */
package com.example.cugxy.vegetationresearch2.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.data.db.PrefsStore;
import app.data.db.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.activity.setting.NewPassword;
import com.example.cugxy.vegetationresearch2.base.ActivityStack;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.ServerApi;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.google.android.material.textfield.TextInputEditText;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 手机验证码发送界面
 */
public class CaptchaActivity extends BaseActivity {
    @BindView(R.id.btn_send_code)
    public Button mBtnSendCode;
    @BindView(R.id.text_phone_number)
    public TextView mTextPhoneNumber;
    @BindView(R.id.code_1)
    public TextInputEditText mEditCode1;
    @BindView(R.id.code_2)
    public TextInputEditText mEditCode2;
    @BindView(R.id.code_3)
    public TextInputEditText mEditCode3;
    @BindView(R.id.code_4)
    public TextInputEditText mEditCode4;
    @BindView(R.id.code_5)
    public TextInputEditText mEditCode5;
    @BindView(R.id.code_6)
    public TextInputEditText mEditCode6;
    /**
     * Number taken from the phoneNumber intent extra; it is sent to every server call and needs at
     * least four characters for the masking in onCreate.
     */
    private String phoneNumber;
    /**
     * Seconds left before the send button is enabled again; the countdown thread decrements it and
     * timerHandler resets it to 60 on message -2.
     */
    private int countdownSeconds = 60;
    /**
     * Mode flags from the intent: binding wins over changeBinding when both are set, and
     * forgetPassword is only checked on the login path.
     */
    private boolean forgetPassword;
    private boolean binding;
    private boolean changeBinding;


    /**
     * @description: 键盘监听(只监听点击Delete删除操作，监听是否为空)
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // The cast holds because onCreate attaches this listener only to the six code fields.
            TextInputEditText editText = (TextInputEditText) v;
            String str = editText.getText().toString();
            // Acts only on the key-down of Delete in a field that is already empty; Delete in a
            // field with text is left to the default handling, which erases the character.
            if (str.isEmpty() && event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Example: with the fourth field empty, Delete moves focus to the third field and
                // clears its digit. Clearing does not bounce focus forward again, because
                // codeWatcher ignores empty text.
                View leftView = v.focusSearch(View.FOCUS_LEFT);
                if (leftView != null && leftView instanceof TextInputEditText) {
                    leftView.requestFocus();
                    ((TextInputEditText) leftView).setText("");
                    // Returning true consumes the event, so the editor does not process it as
                    // well.
                    return true;
                }
            }
            return false;
        }
    };


    /**
     * @description: 移动监听(输入完成后即可寻找下一个TextEdit)
     */
    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }


        @Override
        public void afterTextChanged(Editable s) {
            if (!s.toString().isEmpty()) {
                // The watcher is shared by all six fields and receives no view, so it steps right
                // from whichever view has focus, which is the field being typed in. Example:
                // typing 7 in field 2 moves focus to field 3.
                View rightView  = getCurrentFocus();
                if (rightView != null) {
                    rightView  = rightView.focusSearch(View.FOCUS_RIGHT);
                    if (rightView != null) {
                        rightView.requestFocus();
                    }
                }
            }
        }
    };


    /**
     * @description: onClick事件
     */
    @OnClick({R.id.btn_back, R.id.btn_send_code, R.id.btn_sure})
    public void onClick(View view) {
        // The ids match the three buttons that CaptchaActivity$$ViewBinder binds, and it routes
        // their clicks here.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_send_code:
                sendVerificationCode();
                break;
            case R.id.btn_sure:
                String code = getInputCode();
                // An incomplete code is rejected locally, so no check request goes out.
                if (code.isEmpty()) {
                    ToastUtil.showShortToast( MyApplication.getAppContext(), getString(R.string.code_error));
                } else {
                    ServerApi.checkPhoneCode( null, phoneNumber, code, mCheckPhoneCodeHandler);
                }
                break;
            default:
                break;
        }
    }


    /**
     * @description: 拼接六个输入框中的验证码，有空位时返回空串
     */
    private String getInputCode() {
        // Any blank field makes the whole result empty, which onClick treats as an input error.
        if (mEditCode1.getText().toString().isEmpty() || mEditCode2.getText().toString().isEmpty() ||
                mEditCode3.getText().toString().isEmpty() || mEditCode4.getText().toString().isEmpty() ||
                mEditCode5.getText().toString().isEmpty() || mEditCode6.getText().toString().isEmpty()) {
            return "";
        }
        // Example: fields holding 1, 2, 3, 4, 5 and 6 yield "123456". The 6 is only an initial
        // capacity, so longer field text is still appended in full.
        StringBuilder null_phone = new StringBuilder(6);
        null_phone.append(mEditCode1.getText().toString()).append(mEditCode2.getText().toString()).append(mEditCode3.getText().toString())
                .append(mEditCode4.getText().toString()).append(mEditCode5.getText().toString()).append(mEditCode6.getText().toString());
        return null_phone.toString();
    }


    /**
     * @description: 倒计时按钮文字更新
     */
    @SuppressLint("HandlerLeak")
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message -1 shows the current count, such as "60 s". Message -2 ends the countdown by
            // restoring the send-again label, making the button clickable and resetting the count
            // for the next send.
            if (msg.what == -1) {
                mBtnSendCode.setText(countdownSeconds + " s");
            } else if (msg.what == -2) {
                mBtnSendCode.setText(getString(R.string.send_again));
                mBtnSendCode.setClickable(true);
                countdownSeconds = 60;
            }
        }
    };


    /**
     * @description: 发送验证码并开始倒计时
     */
    private void sendVerificationCode() {
        // The request goes out first, and the button is made unclickable right away so a second
        // tap cannot start another request and countdown.
        ServerApi.sendPhoneCode( this, phoneNumber, mSendPhoneCodeHandler);
        mBtnSendCode.setClickable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Trace from 60: each pass posts -1, sleeps a second and decrements, so the button
                // shows 60 s down to 1 s. When the count reaches 0 the loop exits and -2 is
                // posted.
                while (countdownSeconds > 0) {
                    timerHandler.sendEmptyMessage(-1);
                    if (countdownSeconds <= 0) {
                        break;
                    }
                    // If the sleep is interrupted, the trace is printed and the loop still
                    // decrements, so that second is just cut short.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    countdownSeconds--;
                }
                timerHandler.sendEmptyMessage(-2);
            }
        }).start();
    }


    /**
     * @description: 验证码返回情况判断
     */
    private JsonHttpResponseHandler mSendPhoneCodeHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                // Status 1 confirms the send with a toast. Statuses -1 and 0 end without any
                // message, and any other value shows the generic error.
                int pro = response.getInt("status");
                String msg = response.getString("msg");
                Log.d("ZZZ", "mSendPhoneCodeHandler onSuccess " + pro);
                switch (pro) {
                    case -1:
                    case 0:
                        break;
                    case 1:
                        ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.captcha_sent));
                        return;
                    default:
                        ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_unknown_err));
                        break;
                }
            } catch (JSONException e) {
                ToastUtil.showShortToast( MyApplication.getAppContext(), getString(R.string.common_unknown_err));
                e.printStackTrace();
            }
        }


        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // Transport or HTTP failures show the retry-network message, while the countdown
            // started in sendVerificationCode keeps running.
            ToastUtil.showShortToast( MyApplication.getAppContext(), getString(R.string.common_net_try));
        }
    };


    /**
     * @description: 登录情况判断
     */
    private JsonHttpResponseHandler mCheckPhoneCodeHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                int pro = response.getInt("status");
                String msg = response.getString("msg");
                Log.d("ZZZ", "mCheckPhoneCodeHandler onSuccess " + pro);
                // On 1 the code is accepted and the next step depends on the flags. binding
                // attaches the phone to the current user, and changeBinding first detaches the
                // current phone link. Otherwise the phone number is used as the open id to log in.
                switch (pro) {
                    case -1:
                    case 0:
                        // Statuses -1 and 0 mean the server did not accept the code; this toast is
                        // tied to the activity rather than the application context.
                        ToastUtil.showShortToast( CaptchaActivity.this, getString(R.string.code_error));
                        break;
                    case 1:
                        if (binding) {
                            String mUserId = ((MyApplication)getApplication()).getCurrentUser().getmUserId();
                            bindThirdParty("Phone", phoneNumber, mUserId);
                        } else if (changeBinding) {
                            unbindPhone();
                        } else {
                            loginWithOpenId("Phone", phoneNumber);
                        }
                        break;
                    default:
                        ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_unknown_err));
                }
            } catch (JSONException e) {
                ToastUtil.showShortToast( MyApplication.getAppContext(), getString(R.string.common_unknown_err));
                e.printStackTrace();
            }
        }


        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            ToastUtil.showShortToast( MyApplication.getAppContext(),getString(R.string.common_net_try));
        }
    };


    /**
     * @description: 第三方绑定
     */
    private void bindThirdParty(String type, final String phoneNumber, String userId) {
        // The account is identified by userId, and the phone number is passed as the third-party
        // id. The activity finishes on success, on a malformed reply and on network failure. It
        // stays open when the status is not 1, so the bond_other message is shown over this
        // screen.
        ServerApi.connectThirdPartAccount(MyApplication.getAppContext(), userId, type, phoneNumber, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int pro = response.getInt("status");
                    String msg = response.getString("msg");
                    switch (pro) {
                        case 1:
                            ToastUtil.showShortToast( MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.bind_success));
                            finish();
                            break;
                        default:
                            ToastUtil.showShortToast( MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.bond_other));
                            break;
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast( MyApplication.getAppContext(), getString(R.string.common_net_try));
                    e.printStackTrace();
                    finish();
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastUtil.showShortToast( MyApplication.getAppContext(), getString(R.string.common_net_try));
                finish();
            }
        });
    }


    /**
     * @description: 第三方登录
     */
    private void loginWithOpenId(final String type, final String openID) {
        // The phone number serves as the open id, so phone login goes through the same third-party
        // login call, with type "Phone".
        ServerApi.loginWithThirdPart( null, type, openID, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int pro = response.getInt("status");
                    String msg = response.getString("msg");
                    switch (pro) {
                        case 1:
                            // The user object is read from data.user; a missing key throws
                            // JSONException and ends in the generic-error toast.
                            JSONObject user = response.getJSONObject("data").getJSONObject("user");
                            User mUser = new User();
                            // setUser runs before save, so the application holds the parsed user
                            // even when saving it returns false.
                            if (mUser.fromJSON(user)) {
                                ((MyApplication) getApplication()).setUser(mUser);
                                if (mUser.save()) {
                                    // In forgot-password mode the login only leads to the reset
                                    // screen: the login type and open id are not stored, and the
                                    // main screen is skipped.
                                    if (forgetPassword) {
                                        goToResetPassword();
                                        finish();
                                        return;
                                    }
                                    // LOGIN_TYPE and LOGIN_OPEN_ID are written only on this path,
                                    // after a successful save and outside forgot-password mode.
                                    PrefsStore preferencesStore = new PrefsStore(MyApplication.getAppContext());
                                    preferencesStore.put("LOGIN_TYPE", type);
                                    preferencesStore.put("LOGIN_OPEN_ID", openID);
                                    goToMain();
                                } else {
                                    ToastUtil.showShortToast( MyApplication.getAppContext(), getString(R.string.user_info_wrong));
                                }
                            } else {
                                ToastUtil.showShortToast( MyApplication.getAppContext(), getString(R.string.user_info_wrong));
                            }
                            return;
                        default:
                            // Any status other than 1 opens the sign-up screen, passing the number
                            // as the phoneNumber extra, and this activity stays open underneath.
                            Intent intent = new Intent(CaptchaActivity.this, SignupActivity.class);
                            intent.putExtra("phoneNumber", phoneNumber);
                            startActivity(intent);
                            break;
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast( MyApplication.getAppContext(), getString(R.string.common_unknown_err));
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastUtil.showShortToast( MyApplication.getAppContext(), getString(R.string.common_net_try));
            }
        });
    }


    /**
     * @description: 解绑手机
     */
    private void unbindPhone() {
        // Removes the current user's Phone link, and on status 1 binds phoneNumber in its place
        // through bindThirdParty. On any other outcome no bind is attempted and the activity stays
        // open.
        ServerApi.disconnectThirdPartAccount( this,
                MyApplication.getInstance().getCurrentUser().getmUserId(),
                "Phone",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            int pro = response.getInt("status");
                            String msg = response.getString("msg");
                            switch (pro) {
                                case -1:
                                case 0:
                                    ToastUtil.showShortToast( MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.unbind_failed));
                                    break;
                                case 1:
                                    // The user id is read again from the application at this point
                                    // rather than captured before the request.
                                    String mUserId = ((MyApplication) getApplication()).getCurrentUser().getmUserId();
                                    bindThirdParty("Phone", phoneNumber, mUserId);
                                    break;
                                default:
                                    ToastUtil.showShortToast( MyApplication.getAppContext(), getString(R.string.common_unknown_err));
                            }
                        } catch (JSONException e) {
                            ToastUtil.showShortToast( MyApplication.getAppContext(), getString(R.string.common_unknown_err));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        ToastUtil.showShortToast( MyApplication.getAppContext(), getString(R.string.common_net_try));
                    }
                });
    }


    /**
     * @description: 重置密码跳转
     */
    private void goToResetPassword() {
        Intent intent = new Intent(this, NewPassword.class);
        startActivity(intent);
    }


    /**
     * @description: 登录成功后跳转
     */
    private void goToMain() {
        // ActivityStack.finishAll runs before the main screen starts; goToResetPassword does not
        // call it and leaves finishing to its caller.
        ActivityStack.getInstance().finishAll();
        Intent intent = new Intent(this, MainActivity2.class);
        startActivity(intent);
    }


    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_use_phone_step2);
        ButterKnife.bind(this);
        // A missing phoneNumber extra leaves this null, and the masking below then throws.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        forgetPassword = getIntent().getBooleanExtra("forget_password", false);
        binding = getIntent().getBooleanExtra("binding", false);
        changeBinding = getIntent().getBooleanExtra("change_binding", false);
        // 获取从前一活动传递过来的电话号码，显示在TextView里
        int length = phoneNumber.length();
        // Keeps the first three and last four characters, so 12345678901 is shown as "+86
        // 123****8901". A number shorter than four characters throws here.
        mTextPhoneNumber.setText("+86 " + phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(length - 4, length));

        // The same watcher and key listener serve all six fields, because each finds its neighbour
        // by focus search rather than by a fixed field.
        mEditCode1.addTextChangedListener(codeWatcher);
        mEditCode2.addTextChangedListener(codeWatcher);
        mEditCode3.addTextChangedListener(codeWatcher);
        mEditCode4.addTextChangedListener(codeWatcher);
        mEditCode5.addTextChangedListener(codeWatcher);
        mEditCode6.addTextChangedListener(codeWatcher);
        mEditCode1.setOnKeyListener(keyListener);
        mEditCode2.setOnKeyListener(keyListener);
        mEditCode3.setOnKeyListener(keyListener);
        mEditCode4.setOnKeyListener(keyListener);
        mEditCode5.setOnKeyListener(keyListener);
        mEditCode6.setOnKeyListener(keyListener);
        // 进入界面即触发的方法（发送验证码）
        sendVerificationCode();
    }
}
