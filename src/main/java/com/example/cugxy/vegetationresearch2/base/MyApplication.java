/*
 * Process-wide application object that sets up shared services in onCreate and exposes them
 * through static fields and getters. It also holds session state that other code sets: the login
 * type and the current user. Before onCreate reaches each assignment, the static instance,
 * context, request queue and SDK handles are null. onCreate needs a set order: the preference
 * store comes first so the daily cache reset and default settings can use it, and the application
 * context is stored before the QQ SDK instance is created from it. A main-process check limits
 * push registration to the main process.
 */
package com.example.cugxy.vegetationresearch2.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import app.base.core.lib.data.db.DatabaseManager;
import app.data.db.HttpClientUtil;
import app.data.db.PrefsStore;
import app.data.db.TimeFormat;
import app.logging.core.DefaultLogAdapter;
import app.logging.core.Logger;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.loopj.android.http.AsyncHttpClient;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xuexiang.xui.XUI;

import java.io.File;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class MyApplication extends Application {

    /**
     * Assigned in onCreate after the push registration, so getInstance returns null until then.
     */
    private static MyApplication instance;

    public static IWXAPI wxApi;
    public static RequestQueue requestQueue;

    private LoginType loginType;
    private User user = null;
    private Tencent tencentAuth;
    /**
     * Set in onCreate from getApplicationContext(); getAppContext casts it back, which relies on
     * that call returning this Application.
     */
    static Context appContext;

    // 偏好设置k-v存储
    private PrefsStore keyValueStore;

    /**
     * Deletes files, recurses into subdirectories, and then removes the now-empty directory. A
     * null, missing or non-directory argument returns without doing anything.
     */
    static public void deleteDirWithFile(File dir) {
        Log.d("MyApplication", "deleteDirWithFile: 删除log");
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWithFile(file); // 递规的方式删除文件夹
        }
        dir.delete();    // 删除目录本身
    }
    /**
     * Only reads the field; it returns null if called before onCreate stores the context.
     */
    public static synchronized MyApplication getAppContext() {
        return (MyApplication) appContext;
    }

    // 检查是否风跨天首次访问App
    private void checkDailyReset() {
        // Any exception is printed, and the stored time is then not updated. This includes a
        // StringIndexOutOfBoundsException when a stored time text is shorter than ten characters.
        try {
            // 第一次访问
            if (keyValueStore.get("lastAccessTime").isEmpty()) {
                Log.i("MyApplication", "App第一次打开: " + TimeFormat.currentTimeText());
                // The first launch only records the time and returns, so no cache is deleted.
                keyValueStore.put("lastAccessTime", TimeFormat.currentTimeText());
                return;
            } else if (!keyValueStore.get("lastAccessTime").substring(5, 10).equals(
                    TimeFormat.currentTimeText().substring(5, 10))) {
                // Reached when characters 5 to 9 of the stored and current time texts differ; the
                // vege directory under the app's files folder is then deleted.
                Log.i("MyApplication", "今天第一次打开: " + TimeFormat.currentTimeText());
                // 跨天首次访问

                // 清空植被信息的缓存
                String filePath = getFilesDir().getAbsolutePath() + File.separator + "vege";
                deleteDirWithFile(new File(filePath));
            }

            // The time is refreshed on every normal launch, so the next comparison is made against
            // this launch.
            keyValueStore.put("lastAccessTime", TimeFormat.currentTimeText());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Null until some caller sets it; nothing in onCreate gives it a value.
     */
    public LoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Tencent getTencentAuth() {
        return tencentAuth;
    }

    /**
     * Null until setUser is called, for example when no one is logged in.
     */
    public User getCurrentUser() {
        return user;
    }

    public static MyApplication getInstance() { // 静态方法，供Activity调用本会话的Application实例
        return instance;
    }

    // 忽略CA证书验证
    public static void trustAllCertificates() {
        try {
            TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
                public X509Certificate[] getAcceptedIssuers() {
                    X509Certificate[] myTrustedAnchors = new X509Certificate[0];
                    return myTrustedAnchors;
                }

                @Override
                public void checkClientTrusted(X509Certificate[] certs, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] certs, String authType) {
                }
            }};

            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return defaultVerifier.verify(hostname, session);
                }
            });

        } catch (Exception e) {
        }
    }

    private void initHttpClient() {
        AsyncHttpClient client = new AsyncHttpClient();
        HttpClientUtil.init(client);
    }


    private void initComponent() {
        // 初始化数据库，请注意只需在application中初始化一次
        DatabaseManager.getInstance().init(this);
    }

    private void initWeChat() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        // 将应用的appId注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 判断是否为主进程
     *
     * @return 是主进程
     */
    private boolean isMainProcess() {
        // Returns true only when a running process has this pid and also the application's default
        // process name. Any other process of the app returns false.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getApplicationInfo().processName;
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        Log.i("MyApplication", "onCreate: ");
        super.onCreate();

        XUI.init(this);
        XUI.debug(true);
        // Must be created before checkDailyReset and before the default-settings block, since both
        // read and write through it.
        keyValueStore = new PrefsStore(this);
        checkDailyReset();


        // Push registration is skipped in any process other than the main one.
        if (isMainProcess()) {
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }

        instance = this;
        initComponent();

        // 设置日志输出
        Logger.setLogger(new DefaultLogAdapter());

        appContext = getApplicationContext();
        initHttpClient();
        // One Volley queue is shared app-wide through getRequestQueue.
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        //初始化腾讯sdk
        tencentAuth = Tencent.createInstance("YOUR_QQ_APP_ID", this.getAppContext());

        // 初始化微信SDK
        initWeChat();

        // The crash handler is installed only when HttpClientUtil.baseUrl differs from the one
        // host compared here.
        if (!HttpClientUtil.baseUrl.equals("https://203.0.113.10")) {
            CrashHandler.getInstance().init(this);
        }

        // 额外功能的默认设置
        Map<String, String> map = new HashMap<String, String>();
        // Defaults are filled in only for keys that are still empty, so a value the user has
        // already stored is never overwritten.
        if (keyValueStore.get("superimpose_poi").isEmpty()) {
            map.put("superimpose_poi", "1");
        }
        if (keyValueStore.get("save_photo").isEmpty()) {
            map.put("save_photo", "1");
        }
        // Nothing is written when both keys already have values.
        if (!map.isEmpty()) {
            keyValueStore.putAll(map);
        }

        // 忽略https安全证书
        trustAllCertificates();
    }

    @Override
    public void onTerminate() {
        Log.d("MyApplication", "onTerminate: ");
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        Log.d("MyApplication", "onTrimMemory: ");
        super.onTrimMemory(level);

    }
}
