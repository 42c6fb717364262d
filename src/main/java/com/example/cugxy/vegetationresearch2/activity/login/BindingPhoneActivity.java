/*
 * Shows the user's bound phone number with its middle digits hidden, and lets the user unbind it
 * or move to a screen for changing or binding a number. onCreate reads the number from the
 * "phone_num" extra. A null phoneNumber is the unbound state, which hides the unbind button and
 * relabels the change button. Unbinding calls the server and clears phoneNumber when the status is
 * 1. Changing starts ChangePhoneNoActivity with the old number. onClick finishes the activity
 * after back and change, but not after unbind.
 */
package com.example.cugxy.vegetationresearch2.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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

public class BindingPhoneActivity extends BaseActivity {

    @BindView(R.id.textview_phone_number)
    public TextView textViewPhoneNum;
    @BindView(R.id.btn_unbinding)
    public Button mButtonUnBinding;
    @BindView(R.id.btn_change)
    public Button mButtonChange;
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_number);
        ButterKnife.bind(this);
        // A missing extra yields null, which means no phone is bound.
        phoneNumber = getIntent().getStringExtra("phone_num");
        setTitle("手机号绑定");
        if (phoneNumber != null) {
            // Needs at least 7 characters, or substring throws. For example, "13812345678" gives
            // "1234", so the screen shows "+86 138****5678".
            String pattern = phoneNumber.substring(3, 7);
            // Only the text shown gets the "+86 " prefix; the raw number is passed on as "old_phone".
            textViewPhoneNum.setText(("+86 " + phoneNumber).replace(pattern, "****"));
            mButtonChange.setText("更换手机号");
        } else {
            textViewPhoneNum.setText("未绑定");
            mButtonChange.setText("绑定手机号");
            // With no number there is nothing to unbind, so the button is hidden.
            mButtonUnBinding.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btn_toolbar_back, R.id.btn_unbinding, R.id.btn_change})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_toolbar_back:
                // Breaks out to finish(), so back simply closes the screen.
                break;
            case R.id.btn_unbinding:
                if (phoneNumber != null) {
                    mButtonUnBinding.setText("解绑中...");
                    // The label change and the disabled click block repeat requests until a
                    // response arrives; resetUnbindButton restores both.
                    mButtonUnBinding.setClickable(false);
                    // Sends the current user's id with the account type "Phone".
                    ServerApi.disconnectThirdPartAccount(this, MyApplication.getInstance().getCurrentUser().getmUserId(), "Phone", new JsonHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    super.onSuccess(statusCode, headers, response);
                                    // The button is reset before parsing so that it is usable
                                    // again even if the JSON is malformed.
                                    resetUnbindButton();
                                    try {
                                        int status = response.getInt("status");
                                        // A missing "msg" key throws as well and lands in the
                                        // catch below.
                                        response.getString("msg");
                                        // -1 and 0 mean failure, 1 means success, and any other
                                        // value is shown as an unknown error.
                                        switch (status) {
                                            case -1:
                                            case 0:
                                                ToastUtil.showShortToast(MyApplication.getAppContext(), "解除绑定失败");
                                                break;
                                            case 1:
                                                ToastUtil.showShortToast(MyApplication.getAppContext(), "解除绑定成功");
                                                // Only the field is cleared; the shown number and
                                                // the button are unchanged. Later taps therefore
                                                // report "not bound" and open the change screen in
                                                // bind mode.
                                                phoneNumber = null;
                                                break;
                                            default:
                                                ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_unknown_err));
                                                break;
                                        }
                                    } catch (JSONException e) {
                                        ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_unknown_err));
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                    super.onFailure(statusCode, headers, throwable, errorResponse);
                                    ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_try));
                                    // A network failure also re-enables the button so the user can
                                    // retry.
                                    resetUnbindButton();

                                }
                            }
                    );
                } else {
                    ToastUtil.showShortToast(this, "当前账号未绑定手机号!");
                }
                // Returning skips finish(), keeping the screen open while the request runs and its
                // result is toasted.
                return;
            case R.id.btn_change:
                Intent intent = new Intent(this, ChangePhoneNoActivity.class);
                if (phoneNumber != null) {
                    // When a number is bound, "change" is true and "old_phone" carries the raw
                    // number. Otherwise only "change" is sent, set to false.
                    intent.putExtra("change", true);
                    intent.putExtra("old_phone", phoneNumber);
                } else {
                    intent.putExtra("change", false);
                }
                startActivity(intent);
                break;
            default:
                // Any other id returns without closing the activity.
                return;
        }
        // Reached only after the back and change cases.
        finish();
    }

    /**
     * Shared by the success and failure callbacks so both restore the same label and clickability.
     */
    private void resetUnbindButton() {
        mButtonUnBinding.setClickable(true);
        mButtonUnBinding.setText("解除绑定");
    }
}
