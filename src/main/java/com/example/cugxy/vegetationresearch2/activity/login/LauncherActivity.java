/*
 * Decides where the app goes at launch: a guide pager on the first start, then the login screen or
 * MainActivity2, depending on stored credentials and the network. onCreate applies the saved
 * language, then either clears the first-start flag and builds the guide pages, or goes straight
 * to checkLocalLogin. With a network, loginByType picks password or third-party login, and the two
 * JSON handlers store the returned user and open the main screen. Without a network, the locally
 * saved user decides. Each branch of the login check ends in goLogin or goMain, and both finish
 * this activity.
 */
package com.example.cugxy.vegetationresearch2.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.data.db.HttpClientUtil;
import app.data.db.LocaleUtil;
import app.data.db.NetworkUtil;
import app.data.db.PrefsStore;
import app.ui.adapter.ImagePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.LoginType;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.ServerApi;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.statusbar.core.ColorBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LauncherActivity extends BaseActivity {


    /**
     * Only loginWithPassword fills userId and password. Both handlers copy password into the user
     * they save; on the third-party path it still holds its initial null.
     */
    private String userId = null;
    private String password = null;
    /**
     * Created in onCreate before applyLanguage and loginByType read it.
     */
    private PrefsStore prefs;
    @BindView(R.id.iv_launch)
    ImageView ivLaunch;

    @BindView(R.id.startView1)
    public RelativeLayout mImageView;
    @BindView(R.id.startView2)
    public RelativeLayout mGuideView;
    @BindView(R.id.start_jump_btn)
    public Button mJumpBtn;

    private ViewPager viewPager;
    private ImagePagerAdapter guideAdapter;
    private List<View> pageViews;

    /**
     * There are four guide pages per language. applyLanguage swaps currentGuideImages to the
     * English set, which must happen before initGuidePages builds the pages and before
     * onPageScrolled compares positions with its length.
     */
    private final int[] guideImages = {
            R.mipmap.start_1,
            R.mipmap.start_2,
            R.mipmap.start_3,
            R.mipmap.start_4
    };

    private final int[] guideImagesEn = {
            R.mipmap.start_1_en,
            R.mipmap.start_2_en,
            R.mipmap.start_3_en,
            R.mipmap.start_4_en
    };
    private int[] currentGuideImages = guideImages;


    /**
     * Only the stored value "en" changes anything. Otherwise the default images and locale stay as
     * they are.
     */
    private void applyLanguage() {
        if(prefs.get("language").equals("en")){
            Log.d("LauncherActivity", "getSysLanguage: ");
            LocaleUtil.setLanguage(this,LocaleUtil.getLocaleThreadLocal(),"English");
            Glide.with(this).load(R.mipmap.ic_launch_en).into(ivLaunch);
            currentGuideImages = guideImagesEn;
        }

    }

    private void initGuidePages() {
        pageViews = new ArrayList<>();
        ImageView imageView;
        // init guide images
        for (int currentGuideImage : currentGuideImages) {
            imageView = new ImageView(this);
            imageView.setImageResource(currentGuideImage);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            pageViews.add(imageView);
        }

        // The adapter is built from pageViews, so the list must be complete before setupViewPager
        // runs.
        setupViewPager();
    }

    private void setupViewPager(){
        guideAdapter = new ImagePagerAdapter(pageViews);
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires when the position equals the last guide index (3 with four images).
                // proceed() then starts the login check.
                if (position == currentGuideImages.length -1){
                    // Detaching first stops further scroll callbacks on the last page from calling
                    // proceed again.
                    viewPager.removeOnPageChangeListener(this);
                    proceed();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
        viewPager.setAdapter(guideAdapter);
        viewPager.setCurrentItem(0);
    }

    private void checkLocalLogin(){
        // A type of 0 is treated as no network; any other value tries an online login.
        int netType = NetworkUtil.getNetworkType(MyApplication.getAppContext());

        //如果有网络连接
        if (netType != 0){
            loginByType();
            return;
        }

        // Offline, existing expired cookies send the user to login instead of trusting the stored
        // user.
        if (HttpClientUtil.hasCookies() && HttpClientUtil.hasExpiredCookies()){
            goLogin();
            return;
        }

        //判断有无用户登录
        User user = new User();
        // read reports whether a saved user could be loaded. On success that user becomes the
        // application's current user without contacting the server.
        boolean readOk = user.read();
        if (!readOk){
            goLogin();
        }else {
            MyApplication application = (MyApplication)getApplication();
            application.setUser(user);
            goMain();
        }
    }

    private JsonHttpResponseHandler passwordLoginHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            boolean needLogin = false;
            try {
                Log.d("LauncherActivity", "mLoginHandle---onSuccess: "+response);
                int status = response.getInt("status");
                response.getString("msg");
                // Any status other than 1 sets needLogin. A missing data or user object throws and
                // is handled the same way in the catch.
                switch (status){
                    default:{
                        needLogin = true;
                        break;
                    }
                    case 1:{
                        JSONObject datajo = response.getJSONObject("data");
                        JSONObject ujo = datajo.getJSONObject("user");
                        User user = new User();
                        if (user.fromJSON(ujo)){
                            user.setmPassword(password);
                            MyApplication application = (MyApplication)getApplication();
                            application.setUser(user);
                            // The break inside this if leaves the switch before needLogin is set,
                            // so goMain and goLogin never both run. If fromJSON or save fails,
                            // control falls to the line below and login is requested.
                            boolean b = user.save();
                            if (b){
                                goMain();
                                break;
                            }

                        }
                        needLogin = true;
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                needLogin = true;
            }

            if (needLogin)
                goLogin();
        }

        // This overload handles error responses whose body is not JSON, and the next one handles
        // JSON error bodies; both route to login.
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            Log.d("LauncherActivity", "mLoginHandle---------------onFailure: "+statusCode);
            goLogin();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            Log.d("LauncherActivity", "mLoginHandle---onFailure: "+statusCode);
            goLogin();
        }
    };

    /**
     * Same parsing and outcome as passwordLoginHandler, without the logging.
     */
    private JsonHttpResponseHandler thirdPartyLoginHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            boolean needLogin = false;
            try {
                int status = response.getInt("status");
                response.getString("msg");
                switch (status){
                    default:{
                        needLogin = true;
                        break;
                    }
                    case 1:{
                        JSONObject datajo = response.getJSONObject("data");
                        JSONObject ujo = datajo.getJSONObject("user");
                        User user = new User();
                        if (user.fromJSON(ujo)){
                            user.setmPassword(password);
                            MyApplication application = (MyApplication)getApplication();
                            application.setUser(user);
                            boolean b = user.save();
                            if (b){
                                goMain();
                                break;
                            }

                        }
                        needLogin = true;
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                needLogin = true;
            }

            if (needLogin)
                goLogin();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            goLogin();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            goLogin();
        }
    };

    private void loginWithPassword(){
        User user = new User();
        boolean ok = user.read();
        if (!ok){
            goLogin();
            return;
        }
        userId = user.getmUserId();
        password = user.getmPassword();
        // Both the stored id and password must be non-empty; otherwise no request is sent and the
        // login screen opens.
        if (userId == null || userId.length() == 0 || password == null || password.length() == 0){
            goLogin();
            return;
        }
        ServerApi.login(MyApplication.getAppContext(), userId, password, passwordLoginHandler);
    }

    private void loginWithThirdParty(){
        // The type and open id saved from an earlier third-party sign-in are sent to the server
        // again.
        String loginType = prefs.get("LOGIN_TYPE");
        String openId = prefs.get("LOGIN_OPEN_ID");

        ServerApi.loginWithThirdPart(MyApplication.getAppContext(), loginType, openId, thirdPartyLoginHandler);
    }

    private void loginByType(){
        String loginType = prefs.get("LOGIN_TYPE");
        boolean login = false;

        // An empty type or the LT_User name selects password login. The LT_NoLogin name goes to
        // the login screen, and any other value uses third-party login.
        if (!loginType.isEmpty() && !loginType.equals(LoginType.LT_User.toString())){
            login = true;
        }

        if (login){
            if (loginType.equals(LoginType.LT_NoLogin.toString())){
                goLogin();
                return;
            }else{
                loginWithThirdParty();
                return;
            }
        }

        if (!login){
            loginWithPassword();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        ButterKnife.bind(this);
        Log.d("LauncherActivity", "onCreate: ");
        prefs = new PrefsStore(MyApplication.getAppContext());

        Context ctx = MyApplication.getAppContext();

        SharedPreferences sp = ctx.getSharedPreferences("SHARE_APP_TAG", Context.MODE_PRIVATE);
        // The flag defaults to true, so a missing entry counts as a first start.
        Boolean isFirstIn = sp.getBoolean("FIRSTStart",true);

        applyLanguage();
        // initialize guide data
        if (isFirstIn){
            // commit writes synchronously, so the flag is stored before the guide appears and
            // later launches skip it.
            sp.edit().putBoolean("FIRSTStart",false).commit();
            // The skip button is made visible only for the guide; on later starts it keeps its
            // layout visibility.
            mJumpBtn.setVisibility(View.VISIBLE);

            initGuidePages();
        }else{
            proceed();
        }
    }

    @OnClick(R.id.start_jump_btn)
    public void onClick(View v){

        switch (v.getId()){
            case R.id.start_jump_btn:{
                // Both branches end in checkLocalLogin, since proceed only delegates to it.
                if (Build.VERSION.SDK_INT < 23){
                    checkLocalLogin();
                }else {
                    proceed();
                }
                break;
            }
        }
    }

    private void proceed() {

        checkLocalLogin();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions,  int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void goLogin() {
        String TAG = "LauncherActivity";
        Log.i(TAG, "goLogin: ");
        Intent intent = new Intent(LauncherActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Also finishes, removing the launcher from the back stack.
     */
    private void goMain(){

        Intent intent = new Intent(this, MainActivity2.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void initStatusStyle() {
        ColorBarUtil.setColor(this, ContextCompat.getColor(this,R.color.white));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
