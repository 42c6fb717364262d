/*
 * Shows the profile screen of the current user: avatar, name, id, score, role, and counts of
 * contributions, points of interest and tracks. It also routes taps on menu items to other screens
 * or to a share popup. onCreate binds views with ButterKnife, registers with EventBus and reads
 * the current user once. onResume then fills the header from that user, starts the role and
 * statistics server requests, and computes local POI and track counts that include records stored
 * under the "nologin" id. Several menu items check the LOGIN_TYPE preference first and show a
 * login prompt for guests. Sharing goes through a PopupWindow whose buttons send a page to WeChat
 * or QQ, and the callbacks from both close that popup.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.data.db.DataBaseUtil;
import app.data.db.ImageUtil;
import app.data.db.PrefsStore;
import app.data.db.ToastUtil;

import app.research.common.lib.data.dao.PoiDao;
import app.base.core.lib.data.db.DatabaseManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.login.CaptureLoginActivity;
import com.example.cugxy.vegetationresearch2.activity.login.LoginActivity;
import com.example.cugxy.vegetationresearch2.activity.maplayer.TracksActivity;
import com.example.cugxy.vegetationresearch2.activity.notification.NotificationActivity;
import com.example.cugxy.vegetationresearch2.activity.poi.POIListActivity2;
import com.example.cugxy.vegetationresearch2.activity.record.CommitRecordActivity2;
import com.example.cugxy.vegetationresearch2.activity.record.LocalRecordActivity;
import com.example.cugxy.vegetationresearch2.activity.setting.faq.FaqActivity;
import com.example.cugxy.vegetationresearch2.activity.setting.zhuanjia.ExpertApplyActivity;
import com.example.cugxy.vegetationresearch2.activity.setting.zhuanjia.ExpertApplyInfo;
import com.example.cugxy.vegetationresearch2.activity.setting.zhuanjia.ExpertInfoActivity;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.LoginType;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.ServerApi;
import com.example.cugxy.vegetationresearch2.logic.entity.ExpertInfo;
import com.example.cugxy.vegetationresearch2.logic.entity.LocalRecordDao;
import com.example.cugxy.vegetationresearch2.logic.entity.POI;
import com.example.cugxy.vegetationresearch2.logic.entity.TrajectoryRecord;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.example.cugxy.vegetationresearch2.logic.entity.VegeMessage;
import com.example.cugxy.vegetationresearch2.logic.entity.record.LocalRecord;
import com.example.cugxy.vegetationresearch2.util.qrcode.QRCodeActivity;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class UserActivity extends BaseActivity implements androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback{


    /**
     * Created by the first showSharePopup and reused after that. QqShareListener and onGetMessage
     * call dismiss on it without a check, so they rely on a popup having been shown first.
     */
    private PopupWindow popupWindow;

    @BindView(R.id.img_user_avatar)
    public ImageView mAvatarImg; //头像
    @BindView(R.id.txt_username)
    public TextView mUserNameText;  //姓名
    @BindView(R.id.txt_username2)
    public TextView mUserNameText2; //用户id
    @BindView(R.id.textview_gongxian)
    public TextView mGongxianText;  //贡献值
    @BindView(R.id.textview_track)
    public TextView mTrackText; //轨迹数目
    @BindView(R.id.textview_poi)
    public TextView mPoiText;   //poi数量
    @BindView(R.id.textview_user_role)
    public TextView mUserRoleText;  //用户身份
    @BindView(R.id.textview_user_score)
    public TextView mUserScoreText; //用户积分
    @BindView(R.id.layout_my_record)
    public LinearLayout mRecordLayout; //我的记录
    @BindView(R.id.layout_leaderboard)
    public LinearLayout mBoradLayout; //排行榜

    /**
     * Package-private rather than private because the binder class in this package assigns it
     * directly.
     */
    @BindView(R.id.ll_username)
    LinearLayout llUsername; //游客登录时不显示用户名的ui

    @BindView(R.id.user_back)
    public ImageView backView; //返回键

    @BindView(R.id.layout_commit)
    public LinearLayout mCommitLayout;  //可提交的记录
    @BindView(R.id.layout_feedback)
    public LinearLayout mFeedbackLayout;//意见反馈
    @BindView(R.id.layout_setting)
    public ImageView mSettingLayout;    //设置
    @BindView(R.id.layout_capture)
    public ImageView mCaptureLayout;    //扫码
    @BindView(R.id.layout_poi)
    public LinearLayout mPOILayout;     //POI
    @BindView(R.id.layout_apply_expert_account)
    public LinearLayout mApplyExpert;   //申请专家账号
    /**
     * Found in initView() and used as the anchor view when the share popup is shown.
     */
    private View rootView=null;

    private MyApplication app;
    private PoiDao poiService;           //POI本地存储服务
    /**
     * Built in initData and queried by user id for track lists in refreshTrackCount.
     */
    private DataBaseUtil trackDb=null;

    private PrefsStore prefs = null;    //sharedPreferences存储
    /**
     * Null when the application has no current user. onResume stops early in that case, and
     * loadUserStats and openLocalRecords also return early.
     */
    private User user;
    /**
     * Role string cached from the server. Once it is set, refreshUserRole sends no further
     * request, so the role text from the first successful reply stays on screen.
     */
    private String userRole;

    /**
     * Created and registered in initData, then used by shareWebpageToWeixin to send requests.
     */
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_main);
        // Binding must follow setContentView so the annotated fields point at views of this layout
        // before onResume writes to them.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy. onGetMessage receives events only while this
        // activity is registered.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }


    /**
     * The user is read once here. A later login that swaps the application's user is not seen
     * until the activity is recreated, because onResume reads this field and not app.getCurrentUser().
     */
    private void initData(){
        // The API object is created and registered under the same app id string, and every WeChat
        // share goes through it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        trackDb = new DataBaseUtil(MyApplication.getAppContext());
        app = (MyApplication)this.getApplication();
        user = app.getCurrentUser();
        // The return value is discarded here. The share methods fetch it again through
        // MyApplication.getInstance().
        app.getTencentAuth();
        prefs = new PrefsStore(MyApplication.getAppContext());
    }

    private void initView(){
        rootView = findViewById(R.id.rootview);
    }

    /**
     * For guests, overwrites the header: when LOGIN_TYPE equals LT_NoLogin, the name shows the
     * not-logged-in text, the username row is hidden and the contribution count reads 0. INVISIBLE
     * keeps the row's space in the layout. onResume calls this after setting the name, so the
     * guest text wins.
     */
    private void initView(View v) {
        String Login_Type = prefs.get("LOGIN_TYPE");
        if (Login_Type.equals(LoginType.LT_NoLogin.toString())){
            mUserNameText.setText(getString(R.string.not_logged_in));
            llUsername.setVisibility(View.INVISIBLE);
            mGongxianText.setText("0");
        }
    }

    /**
     * 点击事件
     * @param v
     */
    @OnClick({R.id.user_back,R.id.layout_Overlay,R.id.layout_my_record,R.id.layout_leaderboard,R.id.layout_commit,R.id.layout_feedback
            ,R.id.layout_setting,R.id.layout_capture,R.id.layout_poi,R.id.layout_apply_expert_account,
            R.id.img_user_avatar,R.id.txt_username,R.id.layout_notification,R.id.layout_share})
    public void onClick(View v){
        // Read again on every click, so a login type changed by another screen takes effect
        // without recreating this activity.
        String Login_Type = prefs.get("LOGIN_TYPE");
        Intent intent = null;
        switch (v.getId()){
            case R.id.user_back:
                this.finish();
                break;
            // Avatar and name share one branch. A guest is sent to LoginActivity, and a tap by a
            // logged-in user does nothing.
            case R.id.img_user_avatar:
            case R.id.txt_username:
                if (Login_Type.equals(LoginType.LT_NoLogin.toString())){
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.layout_my_record:
                if (Login_Type.equals(LoginType.LT_NoLogin.toString())){
                    loginTips();
                }else {
                    intent = new Intent(this, CommitRecordActivity2.class);
                    startActivity(intent);
                }
                break;

            case R.id.layout_leaderboard:
                if (Login_Type.equals(LoginType.LT_NoLogin.toString())){
                    loginTips();
                }else {
                    intent = new Intent(this, ChartActivity.class);
                    startActivity(intent);
                }
                break;

            // Not gated on login type here. openLocalRecords itself returns when no user is set
            // and otherwise checks that records exist.
            case R.id.layout_commit:
                openLocalRecords();
                break;
            case R.id.layout_notification:
                intent = new Intent(this, NotificationActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_feedback:
                intent = new Intent(this, FaqActivity.class);
                startActivity(intent);
                break;

            case R.id.layout_setting:
                intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                break;

            case R.id.layout_about:
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_share:
                // The popup is opened with a fixed download page address, and every share button
                // inside it sends that address.
                showSharePopup("https://sj.qq.com/myapp/detail.htm?apkName=com.example.cugxy.vegetationresearch2");
                break;
            case R.id.layout_capture:
                if (Login_Type.equals(LoginType.LT_NoLogin.toString())){
                    loginTips();
                }else {
                    Intent intent2 = new Intent();
                    intent2.setClass(this, QRCodeActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing QRCodeActivity in the task to the
                    // front and finishes the activities above it, instead of stacking a second
                    // one.
                    intent2.setFlags(intent2.FLAG_ACTIVITY_CLEAR_TOP);
                    // onActivityResult matches this request code to recognise the scan result.
                    startActivityForResult(intent2,49374);
                }
                break;

            case R.id.layout_poi:
                if (Login_Type.equals(LoginType.LT_NoLogin.toString())){
                    loginTips();
                }else {
                    intent = new Intent(this, POIListActivity2.class);
                    startActivity(intent);
                }
                break;

            case R.id.layout_apply_expert_account:
                if (Login_Type.equals(LoginType.LT_NoLogin.toString())) {
                    loginTips();
                }else {
                    checkExpertApply();
                }
                break;

            case R.id.layout_Overlay:
                if (Login_Type.equals(LoginType.LT_NoLogin.toString())){
                    loginTips();
                }else {
                    intent = new Intent(this, TracksActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 分享弹窗按钮：微信好友、朋友圈、QQ、QQ空间、取消
     */
    class Listener implements View.OnClickListener{
        private String mUrl;
        public Listener(String url){
            this.mUrl = url;
        }
        @Override
        public void onClick(View v) {
            Bitmap backBitmap;
            switch(v.getId()){
                case R.id.user_share_qq:{
                    // QQ and Qzone results come back through qqShareListener, which closes the
                    // popup.
                    shareToQq(UserActivity.this, mUrl, "绿途", "绿途应用下载链接", qqShareListener);
                    break;
                }
                case R.id.user_share_qqkongjian:{
                    shareToQzone(UserActivity.this, mUrl, "绿途", "绿途应用下载链接", qqShareListener);
                    break;
                }
                case R.id.user_share_cancel: {
                    popupWindow.dismiss();
                    break;
                }
                case R.id.user_share_weixin: {
                    // 1. 组装backBitmap
                    backBitmap = loadScaledBitmap(getApplicationContext(), R.drawable.ic_app);
                    Log.d("UserActivity", String.valueOf(backBitmap));

                    // 2. 组装WXWebpageObject
                    shareWebpageToWeixin(mUrl, backBitmap, 0);
                    break;
                }
                case R.id.user_share_pengyouquan: {
                    // 1. 组装backBitmap
                    backBitmap = loadScaledBitmap(getApplicationContext(), R.drawable.ic_app);

                    // 2. 组装WXWebpageObject
                    shareWebpageToWeixin(mUrl, backBitmap, 1);
                    break;
                }
            }
        }
    }

    /**
     * Decodes the resource at full size and returns the 80 by 80 copy. The decoded original is
     * recycled because scaleBitmap is called with recycle true.
     */
    public static Bitmap loadScaledBitmap(Context context, int id) {
        // 1. load bitmap resource
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);

        return scaleBitmap(bitmap, true);
    }

    /**
     * Scales each axis independently to 80 pixels, so the aspect ratio is not kept. For example, a
     * 192 by 96 image gets factors 80/192 ≈ 0.417 and 80/96 ≈ 0.833 and comes out 80 by 80.
     */
    public static Bitmap scaleBitmap(Bitmap origin, boolean recycle) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        final float THUMB_SIZE = 80;
        Matrix matrix = new Matrix();
        matrix.postScale(THUMB_SIZE / width, THUMB_SIZE / height);

        Bitmap result = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        // The source is recycled only when the caller asks, as loadScaledBitmap does for a bitmap
        // it decoded itself and holds nowhere else.
        if (recycle) {
            origin.recycle();
        }
        return result;

    }

    private void shareWebpageToWeixin(String url, Bitmap backBitmap, int scence) {
        WXWebpageObject localWXWebpageObject = new WXWebpageObject();
        localWXWebpageObject.webpageUrl = url;

        WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
        localWXMediaMessage.title = "绿途";
        localWXMediaMessage.description = "绿途app，欢迎使用！";
        localWXMediaMessage.setThumbImage(backBitmap);

        SendMessageToWX.Req localReq = new SendMessageToWX.Req();
        // The current time in milliseconds serves as this request's transaction id.
        localReq.transaction = String.valueOf(System.currentTimeMillis());
        localReq.message = localWXMediaMessage;
        // scence 0 picks WXSceneSession, and any other value picks WXSceneTimeline.
        localReq.scene = scence == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        // The outcome is not handled here. onGetMessage closes the popup when a share_to_weixin
        // success event arrives.
        wxApi.sendReq(localReq);
    }


    /**
     * Expects status 1 with data.share_info.data as the address to share, and opens the popup with
     * it. Any other status shows the server's msg. A missing key or a network failure shows the
     * common network error.
     */
    private JsonHttpResponseHandler shareJsonHttpResponseHandler = new JsonHttpResponseHandler(){
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

            Log.d("UserActivity", response.toString());
            try {
                int status = response.getInt("status");
                if(status==1){
                    String jo = response.getJSONObject("data").getJSONObject("share_info").getString("data");
                    showSharePopup(jo);
                }else{
                    String msg = response.getString("msg");
                    ToastUtil.showShortToast(MyApplication.getAppContext(), msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_err));
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_err));
        }
    };

    /**
     * Inflates a new share view on each call but creates the PopupWindow only once, replacing its
     * content each time. The window fills the screen and is shown at the bottom of rootView.
     */
    private void showSharePopup(String url){
        final View view = View.inflate(MyApplication.getAppContext(), R.layout.pop_window_share, null);
        // Alpha 10 out of 255 makes the inflated background nearly transparent.
        view.getBackground().setAlpha(10);
        Button btnPopupQQ = (Button) view.findViewById(R.id.user_share_qq);
        Button btnPopupQQzone = (Button) view.findViewById(R.id.user_share_qqkongjian);
        Button btnPopupWeixin = (Button) view.findViewById(R.id.user_share_weixin);
        final TextView text_share = (TextView) view.findViewById(R.id.text_share);
        Button btnPopupPengyouquan = (Button) view.findViewById(R.id.user_share_pengyouquan);
        Button btnPopupCancel = (Button) view.findViewById(R.id.user_share_cancel);

        // 选择语言，显示相应文字
        PrefsStore p = new PrefsStore(MyApplication.getAppContext());
        String language = p.get("language");
        // Only "en" or "English" switch the labels to English. Any other value keeps the layout's
        // text.
        if (language.equals("en") || language.equals("English")) {
            text_share.setText("Share");
            btnPopupWeixin.setText("Wechat");
            btnPopupQQzone.setText("Qzone");
            btnPopupPengyouquan.setText("moments");
            btnPopupCancel.setText("Cancel");
        }

        Listener share = new Listener(url);
        btnPopupQQ.setOnClickListener(share);
        btnPopupQQzone.setOnClickListener(share);
        btnPopupWeixin.setOnClickListener(share);
        btnPopupPengyouquan.setOnClickListener(share);
        btnPopupCancel.setOnClickListener(share);
        // A tap on the background outside the buttons closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }

        popupWindow.setContentView(view);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }


    /**
     * 查询专家账号申请状态，
     * 根据结果进入申请信息界面或申请界面
     */
    private void checkExpertApply() {
        // Falls back to an empty id when the application has no current user, and the request is
        // sent anyway.
        String mUserId = "";
        if(app.getCurrentUser()!=null) {
            mUserId = app.getCurrentUser().getmUserId();
        }
        Log.d("UserActivity", "queryExpertAccount mUserId : "+mUserId);
        ServerApi.applyExpertAccount(mUserId, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("UserActivity", "onFailure");
                ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_err));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.i("UserActivity", "queryExpertAccount---onSuccess:" + response.toString());
                Intent intent;
                try {
                    int status = response.getInt("status");
                    // Status 1 means the reply carries an application record as a json string
                    // under data.applies.
                    if (status == 1) {
                        JSONObject jsonObject = response.getJSONObject("data");

                        /**
                         * 根据返回的申请状态，
                         * 展示申请的信息或重新申请
                         */
                        String zhuanjiaApplyInfo = jsonObject.getString("applies");
                        Log.d("UserActivity", "onSuccess: zhuanjiaApplyInfo："+zhuanjiaApplyInfo);

                        // Gson yields null for an empty or "null" json string, and then no screen
                        // opens.
                        ExpertApplyInfo info = new Gson().fromJson(zhuanjiaApplyInfo, ExpertApplyInfo.class);

                        if (info==null) {
                            return;
                        }
                        // States 0, 1, 2 and -1 open ExpertInfoActivity with the raw applies json,
                        // but only if remarks parse to an ExpertInfo. Every other state opens a
                        // fresh application screen.
                        if (info.getState()==0 ||info.getState()==1
                                ||info.getState()==2 ||info.getState()==-1) {
                            String jsonExpertInfo = info.getRemarks();
                            ExpertInfo expertInfo =  new Gson().fromJson(jsonExpertInfo, ExpertInfo.class);

                            if (expertInfo == null) {
                                return;
                            }
                            intent = new Intent(UserActivity.this, ExpertInfoActivity.class);
                            intent.putExtra("applies", zhuanjiaApplyInfo);
                            startActivity(intent);
                        }else {
                            intent = new Intent(UserActivity.this, ExpertApplyActivity.class);
                            startActivity(intent);
                        }

                    } else {
                        String msg = response.getString("msg");

                        // For any status other than 1, the role text already on screen decides. An
                        // expert or final expert gets a notice instead of the apply screen, which
                        // relies on refreshUserRole having filled that text.
                        String userRole = mUserRoleText.getText().toString();
                        if (userRole.equals(getString(R.string.login_expert))|| userRole.equals(getString(R.string.final_expert))) {
                            ToastUtil.showShortToast(UserActivity.this, getString(R.string.already_expert));
                            return;
                        }else {
                            intent = new Intent(UserActivity.this, ExpertApplyActivity.class);
                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    // A missing key or wrong type in the reply is reported as the network error.
                    e.printStackTrace();
                    ToastUtil.showShortToast(MyApplication.getAppContext(),getString(R.string.common_net_err));
                }
            }
        });
    }


    /**
     * Requests server counts and writes commit_count to the contribution field, and poi_count and
     * track_count to the POI and track fields. The reply is asynchronous, so it normally lands
     * after the local counts that onResume computes synchronously, and replaces them.
     */
    private void loadUserStats(){
        if(user==null){
            mGongxianText.setText("--");
            return;
        }
        ServerApi.getUserInfo(this,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                int commit_cont;
                int poi_count;
                int track_count;
                try {
                    Log.d("UserActivity", "getUserInfo onSuccess: " + response);
                    int status = response.getInt("status");
                    String message = response.getString("msg");
                    // -1 shows the unknown-error toast. Any status other than 1 or -1 leaves the
                    // fields unchanged.
                    if(status==-1){
                        ToastUtil.showShortToast(MyApplication.getAppContext(),getString(R.string.common_unknown_err));
                    }else if(status==1) {
                        JSONObject json1 = response.getJSONObject("data");
                        commit_cont = json1.getInt("commit_count");
                        poi_count = json1.getInt("poi_count");
                        track_count = json1.getInt("track_count");
                        mGongxianText.setText(String.valueOf(commit_cont));
                        mPoiText.setText(String.valueOf(poi_count));
                        mTrackText.setText(String.valueOf(track_count));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failure with a text body is only logged, while a JSON failure also shows the
            // network error toast.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.d("UserActivity", "getUserInfo onFailure: 1");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("UserActivity", "getUserInfo onFailure: 2");
                ToastUtil.showShortToast(MyApplication.getAppContext(),getString(R.string.common_net_err));
            }
        });
    }

    private void openLocalRecords(){
        if(user==null){
            return;
        }
        String mUserId = user.getmUserId();
        // Counts records stored under the user's id or under the guest id nologin, because whereOr
        // matches either one. The list screen opens only when that count is above zero.
        QueryBuilder<LocalRecord> qb = DatabaseManager.getInstance().getDaoSession().getLocalRecordDao().queryBuilder();
        qb.whereOr(LocalRecordDao.Properties.MUserId.eq(mUserId),LocalRecordDao.Properties.MUserId.eq("nologin"));
        if (qb.count()<=0){
            ToastUtil.showShortToast(this, getString(R.string.local_un_data));
            return;
        }
        Intent intent = new Intent(UserActivity.this, LocalRecordActivity.class);
        startActivity(intent);
    }


    private void refreshPoiCount(){
        Log.i("UserActivity", "setPoiText: "+user.getmUserId());
        String mUserId = "";
        List<POI> poiList = new ArrayList<>();
        if(user==null){
            mPoiText.setText("--");
            trackDb.getTrajectoriesByUser(user.getmUserId());
            return;
        }

        // The id comes from app.getCurrentUser(), not from the user field read at creation, so
        // these two can differ after a login.
        mUserId = app.getCurrentUser().getmUserId();
        poiService = PoiDao.getInstance();
        List<POI> localPoiList = poiService.getPoisByUser(mUserId);
        // Skipped when the id is itself nologin, so guest POIs are not counted twice.
        if (!mUserId.equals("nologin")) {
            List<POI> noLoginPoiList = poiService.getPoisByUser("nologin");
            // getPoisByUser must return a mutable list, since the guest list is appended to it in
            // place.
            localPoiList.addAll(noLoginPoiList);
        }

        if (localPoiList != null && !localPoiList.isEmpty()) {
            poiList.addAll(localPoiList);
        }

        // Example: 3 POIs under the user's id and 2 under nologin show 5.
        mPoiText.setText(String.valueOf(poiList.size()));
    }

    private void refreshTrackCount(){
        Log.i("UserActivity", "setTrackText: "+user.getmUserId());
        if(user==null){
            mTrackText.setText("--");
            return;
        }
        // Track records under the user's id and under nologin are added. For example, 4 and 1 show
        // 5.
        List<TrajectoryRecord> recordList = trackDb.getTrajectoriesByUser(user.getmUserId());
        List<TrajectoryRecord> noLoginrecord = trackDb.getTrajectoriesByUser("nologin");
        mTrackText.setText(String.valueOf(recordList.size()+noLoginrecord.size()));
    }

    private void refreshUserRole(){
        Log.d("UserActivity", "setUserRoleText: "+ new Gson().toJson(user));
        // A missing user or the guest id shows the visitor text without any request.
        if(user==null||user.getmUserId().equals("nologin")){
            mUserRoleText.setText(getString(R.string.visitor));
            return;
        }

        // The request is sent only while no role has been cached. The reply maps user, expert and
        // final_expert to their texts, and any other role to the general user text.
        if(userRole ==null){
            ServerApi.getUserRole(this, new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.i("UserActivity", "onSuccess: "+response);
                    try{
                        int status = response.getInt("status");
                        String message = response.getString("msg");
                        if(status==-1){
                            ToastUtil.showShortToast(MyApplication.getAppContext(),getString(R.string.common_unknown_err));
                        }else if(status==1){
                            JSONObject json1 = response.getJSONObject("data");
                            // Stored before mapping, so later calls to onResume skip the request
                            // even if the role turns out unknown.
                            userRole = json1.getString("role");
                            if(userRole.equals("user")){
                                mUserRoleText.setText(getString(R.string.general_user));
                            }else if(userRole.equals("expert")){
                                mUserRoleText.setText(getString(R.string.login_expert));
                            }else if (userRole.equals("final_expert")) {
                                mUserRoleText.setText(R.string.final_expert);
                            }else {
                                mUserRoleText.setText(getString(R.string.general_user));
                            }
                        }
                    }catch(JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    ToastUtil.showShortToast(MyApplication.getAppContext(),getString(R.string.common_net_err));
                }
            });
        }
    }

    // 分享到QQ
    public void shareToQq(Activity activity, String url, String title, String content, IUiListener listener) {
        // Builds the key-value bundle the Tencent SDK reads for a QQ share: page address, title,
        // summary, app name and a fixed preview image address.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", url);
        params.putString("appName", "绿途");
        params.putString("imageUrl", "https://pic.cr173.com/up/2019-4/20194161929321321.png");
        MyApplication.getInstance().getTencentAuth().shareToQQ(activity, params, listener);
    }



    // 分享到QQ空间
    public void shareToQzone(Activity activity, String url, String title, String content, IUiListener listener) {
        final Bundle params = new Bundle();
        // Same keys as shareToQq except req_type 0, with the preview image passed as a one-element
        // string list.
        params.putInt("req_type", 0);
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", url);
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add("https://pic.cr173.com/up/2019-4/20194161929321321.png");
        params.putStringArrayList("imageUrl", imageUrls);
        params.putString("appName","绿途");
        MyApplication.getInstance().getTencentAuth().shareToQzone(activity, params, listener);
    }


    /**
     * QQ Share 监听器
     */
    private class QqShareListener implements IUiListener {
        @Override
        public void onComplete(Object response) {

            Log.d("UserActivity", "IUiListener onComplete");

            popupWindow.dismiss();
            ToastUtil.showLongToast(UserActivity.this, "分享成功!");
        }

        @Override
        public void onError(UiError uiError) {
            Log.d("UserActivity", "IUiListener onError");
            popupWindow.dismiss();
        }

        @Override
        public void onCancel() {

            Log.d("UserActivity", "IUiListener onCancel");
            popupWindow.dismiss();
        }
    }

    /**
     * One shared instance is passed both to the share calls and to Tencent.handleResultData, so
     * both routes end in the same callbacks.
     */
    private IUiListener qqShareListener = new QqShareListener();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d("UserActivity", "onActivityResult: "+requestCode+","+resultCode+","+data);
        super.onActivityResult(requestCode, resultCode, data);
        // 扫描二维码
        if (requestCode == 49374 && resultCode == com.example.cugxy.vegetationresearch2.util.qrcode.QRCodeActivity.RESULT_CODE) {
            String result = data.getStringExtra("result");
            Log.i("UserActivity", "onActivityResult:扫码结果： "+result);
            if (result!=null){
                // Text containing vegetation opens CaptureLoginActivity with everything after the
                // last slash as uuid, so "a/vegetation/k9" gives "k9". lastIndexOf returns -1 when
                // there is no slash, and then the whole string is used.
                if (result.contains("vegetation")){
                    String param = result.substring(result.lastIndexOf("/")+1, result.length());
                    Intent intent = new Intent(UserActivity.this,CaptureLoginActivity.class);
                    intent.putExtra("uuid",param);
                    startActivity(intent);
                }else {
                    ToastUtil.showShortToast(MyApplication.getAppContext(),UserActivity.this.getString(R.string.invalid_code));
                }
            }
        }
        // qq分享
        if (requestCode == 10100 && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)) {
            // Hands the QQ share result to the SDK, which reports it through qqShareListener.
            Tencent.handleResultData(data, qqShareListener);
        }
    }


    /**
     * event bus 收到信息，注解
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(VegeMessage messageEvent) {
        // Runs on the main thread because it touches the popup. Only the key share_to_weixin with
        // content success has an effect.
        if ("share_to_weixin".equals(messageEvent.getKey()) && "success".equals(messageEvent.getContent())) {
            //此处做分享后的回调
            popupWindow.dismiss();
            ToastUtil.showLongToast(this, "分享成功!");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a user the header keeps its layout defaults and no request is made.
        if (user == null) {
            return;
        }

        Bitmap mHeadCornersBitmap = user.getmAvatarImgData();
        if (mHeadCornersBitmap != null) {
            mHeadCornersBitmap = ImageUtil.toRoundBitmap(mHeadCornersBitmap,200,100);
            mAvatarImg.setImageBitmap(mHeadCornersBitmap);
        }

        String userName = user.getmUserName();
        // An empty name keeps the text already shown.
        if(userName.length()>0){
            mUserNameText.setText(userName);
        }

        mUserNameText2.setText(user.getmUserId());

        mUserScoreText.setText(this.getString(R.string.integral)+user.getmScores());
        // Called after the name is set, so a guest login type replaces it.
        initView(rootView);
        // Role and statistics come back asynchronously, while track and POI counts are filled
        // synchronously before this method returns.
        refreshUserRole();
        loadUserStats();
        refreshTrackCount();
        refreshPoiCount();
    }
}
