/*
 * Lets a signed-in user type a new password twice and send it to the server. On OK, both entries
 * are trimmed and must be non-empty and equal. Only when the application also reports a current
 * user does it call ServerApi.setNewPassword with an asynchronous JSON handler. That handler reads
 * a "status" number: 1 means success, which opens the login screen and finishes the stacked
 * activities, while 0 and any other value show error toasts. The newPassword field is written in
 * onClick and then read by checkPasswordsMatch, so the match check relies on that order.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import app.data.db.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.login.LoginActivity;
import com.example.cugxy.vegetationresearch2.activity.login.LoginBaseActivity;
import com.example.cugxy.vegetationresearch2.base.ActivityStack;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.ServerApi;
import com.google.android.material.textfield.TextInputEditText;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPassword extends LoginBaseActivity {
    /**
     * These fields are public because the view binder assigns them directly.
     */
    @BindView(R.id.text_input_password)
    public TextInputEditText mEditTextPassward;
    @BindView(R.id.text_input_password_again)
    public TextInputEditText mEditTextPasswardConfirm;
    @BindView(R.id.btn_ok)
    public Button mBtnOk;
    /**
     * Holds the trimmed first entry between onClick and checkPasswordsMatch, and is null until OK
     * is first pressed.
     */
    private String newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        // Binding must follow setContentView, since the lookups search the layout that was just
        // inflated.
        ButterKnife.bind(this);
    }

    @Override
    @OnClick({R.id.btn_ok, R.id.btn_back})
    public void onClick(View view) {
        // The base class sees every click first. btn_back has no case below and falls to default,
        // so anything the back button does comes from super.onClick.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_ok:
                // Trimming means an entry of only spaces, such as "   ", becomes empty and
                // triggers the hint toast instead of being sent.
                newPassword = mEditTextPassward.getText().toString().trim();
                String confirmNewPassword = mEditTextPasswardConfirm.getText().toString().trim();
                if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmNewPassword)) {
                    ToastUtil.showShortToast(this, getString(R.string.user_password_hint));
                } else {
                    // On a mismatch checkPasswordsMatch shows its own toast, which is why there is
                    // no else branch here.
                    if (checkPasswordsMatch(confirmNewPassword)) {
                        MyApplication application = (MyApplication) getApplication();
                        // Without a current user no request is made, and only the user_info_wrong
                        // toast is shown.
                        if (application.getCurrentUser() != null) {
                            ServerApi.setNewPassword(this, newPassword, new JsonHttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                    super.onFailure(statusCode, headers, throwable, errorResponse);
                                    // Network errors and non-success HTTP replies land here and
                                    // ask the user to retry; the toast uses the application
                                    // context rather than the activity.
                                    ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.common_net_try));
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    super.onSuccess(statusCode, headers, response);
                                    try {
                                        // getInt throws JSONException when "status" is absent or
                                        // not numeric, which the catch below turns into the retry
                                        // toast.
                                        int status = response.getInt("status");
                                        switch (status) {
                                            case 1:
                                                ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.set_pass_success));
                                                // The login screen is started before ActivityStack
                                                // finishes its activities, so a screen is ready to
                                                // show once the others close.
                                                Intent intent = new Intent(NewPassword.this, LoginActivity.class);
                                                startActivity(intent);
                                                ActivityStack.getInstance().finishAll();
                                                break;
                                            case 0:
                                                ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.account_email_error));
                                                break;
                                            default:
                                                ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.common_net_err));
                                                break;
                                        }
                                    } catch (JSONException e) {
                                        ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.common_net_try));
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.user_info_wrong));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * The comparison is exact and case-sensitive on the already trimmed strings. For example,
     * "Abc" against "abc" returns false and shows the inconsistency toast, while "abc " against
     * "abc" matches because both were trimmed in onClick.
     */
    private boolean checkPasswordsMatch(String newConfirmPassword) {
        if (newPassword.equals(newConfirmPassword)) {
            return true;
        } else {
            ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.two_password_input_is_inconsistent));
            return false;
        }
    }

}
