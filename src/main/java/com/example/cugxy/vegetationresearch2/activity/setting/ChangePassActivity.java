/*
 * Lets the logged-in user change their password. onCreate binds the views, then initView fills the
 * user id label and the title from the application's current user. Tapping confirm checks that
 * both fields are non-empty after trimming and sends the user id with the old and new passwords to
 * the server. A reply with status 1 closes the screen; any other status shows the server's msg.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.data.db.ToastUtil;
import com.example.cugxy.vegetationresearch2.base.BaseView;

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

public class ChangePassActivity extends BaseActivity implements BaseView {
    @BindView(R.id.modify_user_name)
    public TextView usernameTextView;
    @BindView(R.id.modify_user_old_password)
    public EditText oldPassEditText;
    @BindView(R.id.modify_user_new_password)
    public EditText newPassEditText;
    @BindView(R.id.btn_toolbar_back)
    public Button mBtnBack;
    @BindView(R.id.modify_user_sure)
    Button sureButton;
    /**
     * Set by initView, and it stays null when the application has no current user.
     */
    User currentUser;
    MyApplication app;


    /**
     * 验证输入的旧密码和新密码
     */
    private boolean validateInputs() {
        // Input is trimmed, so a field with only spaces fails like an empty one. The old password
        // is checked first, so when both fields are empty only the old-password hint shows.
        String oldPwd = oldPassEditText.getText().toString().trim();
        String newPwd = newPassEditText.getText().toString().trim();
        String hintMsg = null;
        if (TextUtils.isEmpty(oldPwd)) {
            hintMsg = getString(R.string.old_pass_cannot_be_empty);
        } else if (TextUtils.isEmpty(newPwd)) {
            hintMsg = getString(R.string.new_pass_cannot_be_empty);
        } else {
            return true;
        }
        ToastUtil.showShortToast(this, hintMsg);
        return false;
    }

    /**
     * 提交修改操作
     */
    private void submitPasswordChange() {
        if (!validateInputs()) {
            return;
        }
        // The fields are read again after validation, trimmed the same way, so leading and
        // trailing spaces are never sent.
        final String oldPwd = oldPassEditText.getText().toString().trim();
        String newPwd = newPassEditText.getText().toString().trim();
        // currentUser is null if initView returned early, and the request is then not sent.
        if (currentUser == null) {
            return;
        }
        ServerApi.changePassword(currentUser.getmUserId(), oldPwd, newPwd, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] h, Throwable e, JSONObject response) {
                super.onFailure(statusCode, h, e, response);
                ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.common_net_err));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d("ModifyUserInfoActivity", response.toString());
                try {
                    int status = response.getInt("status");
                    if (status == 1) {  // 修改成功
                        ToastUtil.showShortToast(MyApplication.getInstance(), "修改成功！");
                        finish();   // 关闭当前页面
                    } else {
                        // A reply whose status is not 1 must carry msg, otherwise the catch shows
                        // the network error toast.
                        String msg = response.getString("msg");
                        ToastUtil.showShortToast(MyApplication.getInstance(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.common_net_err));
                }
            }
        });
    }

    private void initView() {
        app = (MyApplication) getApplication();
        currentUser = app.getCurrentUser();
        // With no user, the name label and the title keep whatever the layout sets.
        if (currentUser == null) return;

        String username = currentUser.getmUserId();
        // getmUserId must not return null here; an empty id leaves the label unchanged.
        if (username.length() > 0) usernameTextView.setText(username);

        setTitle(getString(R.string.modify_pw));
    }

    @OnClick({R.id.btn_toolbar_back, R.id.modify_user_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modify_user_sure:
                submitPasswordChange();
                break;
            case R.id.btn_toolbar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_info);
        ButterKnife.bind(this);

        // initView runs after bind because it writes into usernameTextView.
        initView();
    }
}
