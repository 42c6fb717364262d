/*
 * Shows whether the current user's account is linked to a phone number, WeChat and QQ, and lets
 * the user link or unlink each one. Every onResume hides the three status labels, shows three
 * progress bars and sends one status request per platform. A reply with status 0 or 1 fills its
 * row, hides its bar and sets the matching bound flag. onClick treats a visible progress bar as a
 * busy marker and uses the flags to choose between starting authorization and asking to unlink. A
 * QQ login result comes back through onActivityResult into QqLoginListener, which sends the bind
 * request, while unlinking goes through a confirm dialog to a per-platform handler.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.data.db.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.login.BindingPhoneActivity;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.ServerApi;
import com.example.cugxy.vegetationresearch2.widget.dialog.ConfirmDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.mm.sdk.openapi.SendAuth;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingActivity extends BaseActivity {
    @BindView(R.id.binding_phone_status)
    public TextView bindingPhoneStatus;

    @BindView(R.id.binding_weixin_status)
    public TextView bindingWeixinStatus;

    @BindView(R.id.binding_qq_status)
    public TextView bindingQQStatus;

    @BindView(R.id.progress_phone)
    public ProgressBar progressBarPhone;

    @BindView(R.id.progress_weixin)
    public ProgressBar progressBarWeixin;


    @BindView(R.id.progress_qq)
    public ProgressBar progressBarQQ;

    /**
     * Taken from the application in onCreate; used only to check the session and to start a QQ
     * login.
     */
    private com.tencent.tauth.Tencent tencentApi;
    /**
     * Handed both to the QQ login call and to onActivityResult. It stays null until authorizeQq
     * starts a login.
     */
    private com.tencent.tauth.IUiListener authListener;
    /**
     * Set from the QQ login reply just before bindThirdParty sends it.
     */
    private String qqOpenId = null;
    private String platform;

    /**
     * These flags mirror the last status or unlink reply. Taps reach onClick only after a reply
     * has hidden the row's progress bar, so the flags are read after loadBindStatus has set them.
     */
    private boolean weixinBound = false;
    private boolean qqBound = false;
    private boolean phoneBound;

    /**
     * Last phone number reported by the server, or null when none is bound; openBindPhone passes
     * it to the next screen.
     */
    private String phoneNumber;

    {
        // handler for the captcha reply; created but never kept
        new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] h, Throwable e, JSONObject response) {
                super.onFailure(statusCode, h, e, response);
                ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.common_net_try));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int status = response.getInt("status");
                    String msg = response.getString("msg");
                    switch (status) {
                        case -1:
                        case 0:
                            break;
                        case 1:
                            ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.captcha_sent));
                            break;
                        default:
                            ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.common_unknown_err));
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.common_unknown_err));
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Shared handler for QQ unlink replies. Status 1 sets the QQ row to unbound and clears
     * qqBound, so the next tap starts authorization again. Status -1 and 0 only show a failure
     * toast and leave the row as it is.
     */
    private JsonHttpResponseHandler qqUnbindHandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] h, Throwable e, JSONObject response) {
            super.onFailure(statusCode, h, e, response);
            ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.common_net_try));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                // A reply without status or msg makes getInt or getString throw, which lands in
                // the catch and shows the unknown-error toast.
                int status = response.getInt("status");
                String msg = response.getString("msg");
                switch (status) {
                    case -1:
                    case 0:
                        ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.unbind_failed));
                        break;
                    case 1:
                        ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.unbind_success));
                        bindingQQStatus.setText(R.string.unbound);
                        qqBound = false;
                        break;
                    default:
                        ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.common_unknown_err));
                }
            } catch (JSONException e) {
                ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.common_unknown_err));
                e.printStackTrace();
            }
        }
    };
    /**
     * The same flow as the QQ handler, but on status 1 it resets the WeChat label and weixinBound.
     */
    private JsonHttpResponseHandler weixinUnbindHandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] h, Throwable e, JSONObject response) {
            super.onFailure(statusCode, h, e, response);
            ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.common_net_try));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                int status = response.getInt("status");
                String msg = response.getString("msg");
                switch (status) {
                    case -1:
                    case 0:
                        ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.unbind_failed));
                        break;
                    case 1:
                        ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.unbind_success));
                        bindingWeixinStatus.setText(R.string.unbound);
                        weixinBound = false;
                        break;
                    default:
                        ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.common_unknown_err));
                }
            } catch (JSONException e) {
                ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.common_unknown_err));
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, because it looks the views up in the layout
        // that was just set.
        setContentView(R.layout.activity_bling);
        ButterKnife.bind(this);
        // authorizeQq depends on this instance being set.
        tencentApi = ((MyApplication) getApplication()).getTencentAuth();
    }

    /**
     * Links a third-party account to the user. It sends socialId, which is the current user id,
     * with the platform key and open id. Status 1 toasts success and sets the QQ label to bound,
     * and any other status shows the bond_other toast. A network failure or an unreadable reply
     * closes the activity. The only caller is QqLoginListener, which passes platform "QQ".
     */
    private void bindThirdParty( String platform, String qqOpenId ,String socialId) {
        ServerApi.connectThirdPartAccount(MyApplication.getInstance(),socialId, platform, qqOpenId, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] h, Throwable e, JSONObject response) {
                super.onFailure(statusCode, h, e, response);
                ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.common_net_try));
                finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int status = response.getInt("status");
                    String msg = response.getString("msg");
                    if (status != 1) {
                        ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.bond_other));
                    } else {
                        ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.bind_success));
                        bindingQQStatus.setText(R.string.bound);
                    }

                } catch (JSONException e) {
                    ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.common_net_try));
                    e.printStackTrace();
                    finish();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from BindingPhoneActivity or from the QQ
        // login screen shows fresh status.
        refreshBindStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the login result to the Tencent SDK together with authListener. If authorizeQq
        // has not started a login, the listener is still null.
        com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, authListener);
    }

    @OnClick({R.id.btn_toolbar_back, R.id.layout_phone, R.id.layout_weixin, R.id.layout_qq})
    public void onClick(View view) {
        String platform;
        // Each platform branch first returns while its progress bar is visible, that is, while the
        // status request is pending or its reply had an unexpected status. For example, tapping
        // the QQ row when qqBound is true opens the confirm dialog for "QQ".
        switch (view.getId()) {
            case R.id.btn_toolbar_back:
                finish();
                break;

            // The phone row always opens the phone binding screen, whether a number is bound or
            // not; it has no unlink path here.
            case R.id.layout_phone:
                if (progressBarPhone.getVisibility() == View.VISIBLE) {
                    return;
                }
                openBindPhone();
                break;

            case R.id.layout_weixin:
                if (progressBarWeixin.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (!weixinBound) {
                    authorizeWeChat();
                } else {
                    // "WeChart" is the platform key this class sends to the server and compares
                    // against. unbindPlatform and loadBindStatus match this exact spelling.
                    platform = "WeChart";
                    showUnbindConfirm(platform);
                }
                break;

            case R.id.layout_qq:
                if (progressBarQQ.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (!qqBound) {
                    authorizeQq();
                } else {
                    platform = "QQ";
                    showUnbindConfirm(platform);
                }
                break;
        }
    }

    /**
     * No request is sent until the user confirms; cancel only closes the dialog.
     */
    private void showUnbindConfirm( final String platformName ) {
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                unbindPlatform(platformName);
            }

            @Override
            public void cancel() {
            }
        });

        dialog.setCancelText(getString(android.R.string.cancel));
        dialog.setSureText(getString(android.R.string.ok));
        dialog.setMessageText(getString(R.string.unbind_this_account));
        dialog.setTitleText(getString(R.string.dialog_hint));
        dialog.show();
    }

    /**
     * getCurrentUser must return a user here. Any name other than "QQ" or "WeChart" returns
     * without a request, so only those two keys reach disconnectThirdPartAccount.
     */
    private void unbindPlatform( String platformName ) {
        String socialId = ((MyApplication) getApplication()).getCurrentUser().getmUserId();
        JsonHttpResponseHandler handler;
        if (platformName.equals("QQ")) {
            handler = qqUnbindHandler;
        } else if (platformName.equals("WeChart")) {
            handler = weixinUnbindHandler;
        } else {
            return;
        }
        ServerApi.disconnectThirdPartAccount(this, socialId, platformName, handler);
    }

    /**
     * Fetches the link state for one key ("Phone", "WeChart" or "QQ") and updates only that row.
     * Status 0 shows unbound and clears the flag, and status 1 shows bound and sets it. In both
     * cases the progress bar is hidden, which re-enables the row in onClick. Any other status, a
     * failed request or a malformed reply shows a network toast and leaves the bar visible, so the
     * row ignores taps until the next onResume.
     */
    private void loadBindStatus( final String type ) {
        String userId = ((MyApplication) getApplication()).getCurrentUser().getmUserId();
        final String _type = type;
        ServerApi.getThirdPartConnection(MyApplication.getInstance(), userId, type, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] h, Throwable e, JSONObject response) {
                super.onFailure(statusCode, h, e, response);
                ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.common_net_try));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    String openId = null;
                    int status = response.getInt("status");
                    String msg = response.getString("msg");
                    switch (status) {
                        case 0:
                            if (_type.equals("Phone")) {
                                phoneNumber = null;
                                bindingPhoneStatus.setVisibility(View.VISIBLE);
                                bindingPhoneStatus.setText(R.string.unbound);
                                progressBarPhone.setVisibility(View.GONE);
                                phoneBound=false;
                            } else if (_type.equals("WeChart")) {
                                weixinBound = false;
                                bindingWeixinStatus.setVisibility(View.VISIBLE);
                                bindingWeixinStatus.setText(R.string.unbound);
                                progressBarWeixin.setVisibility(View.GONE);
                            } else if (_type.equals("QQ")) {
                                bindingQQStatus.setVisibility(View.VISIBLE);
                                bindingQQStatus.setText(R.string.unbound);
                                progressBarQQ.setVisibility(View.GONE);
                                qqBound = false;
                            }
                            break;
                        case 1:
                            if (_type.equals("Phone")) {
                                JSONObject data = response.getJSONObject("data");
                                phoneNumber = data.getString("phone");
                                // Masks the middle digits. For "13812345678", substring(3, 7) is
                                // "1234" and the label shows "138****5678". The number needs at
                                // least seven characters, and replace changes every place those
                                // four characters occur.
                                String toReplace = phoneNumber.substring(3, 7);
                                bindingPhoneStatus.setVisibility(View.VISIBLE);
                                bindingPhoneStatus.setText(phoneNumber.replace(toReplace, "****"));
                                progressBarPhone.setVisibility(View.GONE);
                                phoneBound = true;
                            } else if (_type.equals("WeChart")) {
                                bindingWeixinStatus.setVisibility(View.VISIBLE);
                                bindingWeixinStatus.setText(R.string.bound);
                                progressBarWeixin.setVisibility(View.GONE);
                                weixinBound = true;
                            } else if (_type.equals("QQ")) {
                                // A bound QQ reply must carry data.qq, otherwise the catch shows
                                // the network toast and the QQ bar stays visible.
                                JSONObject data = response.getJSONObject("data");
                                openId = data.getString("qq");
                                bindingQQStatus.setVisibility(View.VISIBLE);
                                bindingQQStatus.setText(R.string.bound);
                                progressBarQQ.setVisibility(View.GONE);
                                qqBound = true;
                            }
                            break;
                        default:
                            ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.common_net_try));
                            break;
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.common_net_try));
                    e.printStackTrace();
                }
            }
        });
    }

    private void openBindPhone() {
        Intent intent = new Intent(this, BindingPhoneActivity.class);
        // When no number is bound, the extra is left out and the next screen gets no phone_num
        // key.
        if (phoneNumber != null) {
            intent.putExtra("phone_num", phoneNumber);
        }
        startActivity(intent);
    }

    private void authorizeQq() {
        // When the SDK reports a valid session nothing happens: no login starts and no bind
        // request is sent.
        if (!tencentApi.isSessionValid()) {
            // A new listener is created for each login and stored so that onActivityResult can
            // route the result to it.
            authListener = new QqLoginListener();
            tencentApi.login(this, "all", authListener);
        }
    }

    private void authorizeWeChat() {
        // wxApi is a static on the application. Without WeChat installed, only a toast is shown.
        if (!MyApplication.wxApi.isWXAppInstalled()) {
            ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.uninstall_wechat));
            return;
        }
        // send oauth request
        SendAuth.Req req = new SendAuth.Req();
        // The scope asks for user info, and the state string travels with the request and comes
        // back in WeChat's reply.
        req.scope = "snsapi_userinfo";
        req.state = "wx_bling";
        MyApplication.wxApi.sendReq(req);
    }

    private void refreshBindStatus() {
        // The labels are hidden and the bars shown before the three requests, so each row stays
        // busy until its own reply arrives. The requests are independent and may finish in any
        // order.
        setTitle(getString(R.string.account_binding));
        bindingPhoneStatus.setVisibility(View.GONE);
        bindingWeixinStatus.setVisibility(View.GONE);
        bindingQQStatus.setVisibility(View.GONE);
        progressBarPhone.setVisibility(View.VISIBLE);
        progressBarWeixin.setVisibility(View.VISIBLE);
        progressBarQQ.setVisibility(View.VISIBLE);
        loadBindStatus("Phone");
        loadBindStatus("WeChart");
        loadBindStatus("QQ");
    }

    /**
     * Receives the QQ login outcome. onComplete reads openid from the response and binds it to the
     * current user as platform "QQ". A response without openid only prints a stack trace after the
     * success toast has already shown. onError and onCancel show a toast only.
     */
    public class QqLoginListener implements com.tencent.tauth.IUiListener {

        @Override
        public void onComplete( Object response ) {
            ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.authorize_suc));
            Log.i("BindingActivity", "response received");
            // The SDK response is cast to JSONObject; any other type throws a ClassCastException
            // here.
            JSONObject json = (JSONObject) response;
            try {
                qqOpenId = json.getString("openid");
                MyApplication app = (MyApplication) getApplication();
                platform="QQ";
                bindThirdParty(platform,qqOpenId,app.getCurrentUser().getmUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError( com.tencent.tauth.UiError error ) {
            ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.authorize_fail));
        }

        @Override
        public void onCancel() {
            ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.authorize_cancel));
        }
    }
}
