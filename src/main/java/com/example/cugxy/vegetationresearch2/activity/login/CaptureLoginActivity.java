/*
 * Confirms a login for the current user against a uuid passed in the launching intent. onCreate
 * binds the views, reads the uuid extra, sets the title and fills the avatar, name and userId from
 * the application's current user. Tapping login sends userId and uuid through ServerApi.setUserId.
 * loginHandler turns the JSON status into a toast and closes the screen on success. Back and
 * cancel just finish.
 */
package com.example.cugxy.vegetationresearch2.activity.login;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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

public class CaptureLoginActivity extends BaseActivity {

    /**
     * uuid comes from the "uuid" intent extra and is null if the caller left it out. userId stays
     * null when no current user is loaded.
     */
    private String uuid;
    private String userId;

    @BindView(R.id.btn_toolbar_back)
    public Button btn_toolbar_back;
    @BindView(R.id.btn_cancel)
    public Button btn_cancel;
    @BindView(R.id.btn_login)
    public Button btn_login;

    @BindView(R.id.img_user_avatar)
    public ImageView img_user_avatar;
    @BindView(R.id.txt_username)
    public TextView txt_username;

    @OnClick({R.id.btn_toolbar_back, R.id.btn_cancel, R.id.btn_login})
    public void onClick(View v){
        // Back and cancel share one branch; only the login button contacts the server.
        switch (v.getId()){
            case R.id.btn_login:{
                performLogin();
                break;
            }
            case R.id.btn_cancel:
            case R.id.btn_toolbar_back:{
                finish();
                break;
            }
        }
    }

    private void performLogin(){
        ServerApi.setUserId(MyApplication.getAppContext(), userId, uuid, loginHandler);
    }

    private JsonHttpResponseHandler loginHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                // Status -1 or 0 shows the failure toast, and 1 shows success and finishes. Any
                // other status falls through with no feedback. The msg lookup throws if that key
                // is absent; the catch below then runs and no toast is shown either.
                int status = response.getInt("status");
                response.getString("msg");
                switch (status) {
                    case -1:
                    case 0:
                        ToastUtil.showShortToast(MyApplication.getAppContext(),
                                getString(R.string.login_fail));
                        break;
                    case 1:{
                        ToastUtil.showShortToast(MyApplication.getAppContext(),
                                getString(R.string.login_success));
                        finish();
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            ToastUtil.showShortToast(MyApplication.getAppContext(),
                    getString(R.string.common_net_err));
        }
    };

    private void initView(){
        setTitle(getString(R.string.login));
    }

    private void loadUser(){
        // With no current user the views keep their layout defaults, and userId stays null, which
        // is then what performLogin sends.
        User user = ((MyApplication)getApplication()).getCurrentUser();
        if (user == null)
            return ;
        Bitmap btp = user.getmAvatarImgData();
        if (btp != null)
            img_user_avatar.setImageBitmap(btp);
        String username = user.getmUserName();
        // An empty name leaves the layout's own text in place.
        if (username.length() > 0)
            txt_username.setText(username);
        userId = user.getmUserId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_login);
        // Binding must come before loadUser, which writes into the bound avatar and name views.
        ButterKnife.bind(this);

        this.uuid = getIntent().getStringExtra("uuid");

        initView();
        loadUser();

    }
}
