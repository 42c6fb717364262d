/*
 * Edits one profile field of the current user, chosen by the intent's "type" extra: 1 is the user
 * name and 2 is the description. initData sets the title and hint and fills the field with the
 * stored value. A confirm button sends the trimmed text to the server through the handler for that
 * type. Each handler disables the field when its request starts; on success it updates the user
 * and finishes. On a failure status, an unexpected status, a malformed reply or a network error,
 * restoreInput re-enables the field and puts back the stored value.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class EditActivity extends BaseActivity {
    @BindView(R.id.text_edit)
    public EditText mEditText;
    @BindView(R.id.btn_confirm)
    public Button mBtnConfirm;
    @BindView(R.id.btn_toolbar_confirm)
    public Button mBtnToolBarConfirm;
    @BindView(R.id.btn_toolbar_back)
    public Button mBtnToolBarBack;
    /**
     * This is -1 when the extra is missing. Any value other than 1 or 2 leaves the title and text
     * unset and makes confirm do nothing.
     */
    private int editType;
    MyApplication app;
    User currentUser;
    private void initData() {
        editType = getIntent().getIntExtra("type", -1);
        //取出缓存中Application的信息
        app=(MyApplication)getApplication();
        // With no current user the field starts empty, and confirm later does nothing.
        currentUser=app.getCurrentUser();
        if (1 == editType) {
            this.setTitle(getString(R.string.edit_username));
            if (currentUser != null) {
                String username = currentUser.getmUserName();
                mEditText.setText(username);
            }
            this.mEditText.setHint(getString(R.string.user_id_hint));
        } else if (2 == editType) {
            this.setTitle(getString(R.string.edit_profile));
            if (currentUser != null) {
                String description = currentUser.getMDesc();
                mEditText.setText(description);
            }
            this.mEditText.setHint(getString(R.string.please_enter_your_profile));
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initData writes the title, text and hint.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        ButterKnife.bind(this);
        initData();
    }

    @OnClick({R.id.btn_toolbar_confirm, R.id.btn_toolbar_back, R.id.btn_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
            case R.id.btn_toolbar_confirm:
                // Without a signed-in user a confirm click is ignored, and no request or toast
                // follows.
                if (currentUser == null) {
                    break;
                }
                if (1 == editType) {
                    String userId = currentUser.getmUserId();
                    String username = mEditText.getText().toString().trim();
                    // The user id identifies the account, and the trimmed text is sent as the new
                    // name.
                    ServerApi.modifyUserInfo(MyApplication.getAppContext(), userId, username, null, usernameHandler);
                } else if (2 == editType) {
                    String desc = mEditText.getText().toString().trim();
                    // The user's current sex is sent with the new description, so only the
                    // description changes.
                    ServerApi.updateUserProfile(MyApplication.getAppContext(), desc, currentUser.getmSex(), descriptionHandler);
                }
                break;
            // Back closes the screen without sending anything.
            case R.id.btn_toolbar_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Re-enables the field and replaces the typed text with the stored value, so a failed edit
     * must be typed again; with no current user the typed text stays.
     */
    private void restoreInput() {
        mEditText.setEnabled(true);
        mEditText.setEnabled(true);

        if (currentUser != null) {
            if (1 == editType) {
                String username = currentUser.getmUserName();
                mEditText.setText(username);
            } else if (2 == editType) {
                String desc = currentUser.getMDesc();
                mEditText.setText(desc);
            }
        }
    }
    private JsonHttpResponseHandler usernameHandler = new JsonHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
            mEditText.setEnabled(false);
            mEditText.setEnabled(false);
        }
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                int status = response.getInt("status");
                String msg = response.getString("msg");
                // Status -1 or 0 means the change was refused, 1 means it succeeded, and any other
                // value is treated as an unknown error.
                if (-1 == status || 0 == status) {
                    restoreInput();
                    ToastUtil.showShortToast(MyApplication.getAppContext(), "修改失败");
                } else if (1 == status) {
                    ToastUtil.showShortToast(MyApplication.getAppContext(), "修改成功");
                    JSONObject data = response.getJSONObject("data");
                    JSONObject jsonUser = data.getJSONObject("user");
                    // The server's user object refreshes the current user, which is then handed to
                    // the application and saved only if it parses. Either way the success toast
                    // has already shown and the screen closes.
                    if (currentUser.fromJSON(jsonUser)) {
                        app.setUser(currentUser);
                        currentUser.save();
                    }
                    finish();
                } else {
                    restoreInput();
                    ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_unknown_err));
                }
            } catch (JSONException e) {
                restoreInput();
                e.printStackTrace();
            }
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
            super.onFailure(statusCode, headers, throwable, response);
            restoreInput();
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_err));
        }
    };

    private JsonHttpResponseHandler descriptionHandler = new JsonHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
            mEditText.setEnabled(false);
            mEditText.setEnabled(false);
        }
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                int status = response.getInt("status");
                String msg = response.getString("msg");
                if (-1 == status || 0 == status) {
                    restoreInput();
                    ToastUtil.showShortToast(MyApplication.getAppContext(), "修改失败");
                } else if (1 == status) {
                    ToastUtil.showShortToast(MyApplication.getAppContext(), "修改成功");
                    JSONObject data = response.getJSONObject("data");
                    // The server's copy of the description is stored on currentUser. Unlike the
                    // name path, nothing calls app.setUser or save here.
                    String desc = data.getString("desc");
                    currentUser.setmDesc(desc);
                    finish();
                } else {
                    restoreInput();
                    ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_unknown_err));
                }
            } catch (JSONException e) {
                restoreInput();
                e.printStackTrace();
            }
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
            super.onFailure(statusCode, headers, throwable, response);
            // On a network failure the field is restored before the toast, so the user can retry.
            restoreInput();
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_err));
        }
    };
}
