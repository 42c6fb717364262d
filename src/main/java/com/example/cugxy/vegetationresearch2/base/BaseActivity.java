/*
 * Base screen class that builds shared helpers in onCreate and keeps each instance in
 * ActivityStack until onDestroy. It gives subclasses runtime permission handling, a top-bar title
 * setter, a loading dialog and a login prompt. Permission work runs through the check* methods,
 * which use a saved preference flag and the platform rationale check to decide whether to ask. The
 * request* methods then set that flag, build permissionBar and call
 * ActivityCompat.requestPermissions, and the results return through onRequestPermissionsResult.
 * Touch dispatch also drops any ACTION_DOWN that arrives within 100 ms of the last accepted one.
 */
package com.example.cugxy.vegetationresearch2.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.data.db.ContextHolder;
import app.data.db.LocaleUtil;
import app.data.db.PrefsStore;
import app.data.db.StatusBarHelper;
import app.data.db.ToastUtil2;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.login.LoginActivity;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.example.cugxy.vegetationresearch2.widget.dialog.ConfirmDialog;
import com.example.cugxy.vegetationresearch2.widget.dialog.LoadingDialog;
import com.xuexiang.xui.o.e.a.b_2;

/**
 * Implementing OnRequestPermissionsResultCallback lets the results of
 * ActivityCompat.requestPermissions arrive at onRequestPermissionsResult below.
 */
public class BaseActivity extends AppCompatActivity implements BaseView, ActivityCompat.OnRequestPermissionsResultCallback
{

    /**
     * Uses the runtime class name, so log lines show the concrete subclass rather than
     * BaseActivity.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Request codes go to requestPermissions and are matched in the onRequestPermissionsResult
     * switch, so the four values must stay distinct.
     */
    protected static final int REQUEST_CAMERA_PERMISSION = 1;
    protected static final int REQUEST_EXTERNAL_STORAGE_PERMISSION = 2;
    protected static final int REQUEST_LOCATION_PERMISSION = 3;
    protected static final int REQUEST_PHONE_STATE_PERMISSION = 4;

    protected static final String FRAGMENT_PERMISSION = "permission";
    /**
     * Set to true by requestAllPermission and read in onRequestPermissionsResult to move on to the
     * next permission; nothing in this class sets it back to false.
     */
    private boolean requestAll = false;

    /**
     * Starts at construction time, so a press within 100 ms of the activity being created is also
     * swallowed by isFastDoubleClick.
     */
    private long lastClickTime = System.currentTimeMillis();

    /**
     * Holds the object built by the most recent request* call so the result callback can call a()
     * on it; each new request overwrites it.
     */
    protected com.xuexiang.xui.o.e.a.b_2 permissionBar;
    protected LoadingDialog loadingDialog;
    /**
     * Preference store: the REQUEST_*_STATE keys mark a permission as already asked, and
     * "language" is read by initLanguage.
     */
    protected PrefsStore spUtil;
    protected ContextHolder mPermissionUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");

        // The helpers are created before initLanguage runs, because initLanguage reads spUtil.
        spUtil = new PrefsStore(this);
        mPermissionUtil = new ContextHolder(this);
        loadingDialog = new LoadingDialog(this);
        // Paired with removeActivity in onDestroy, so the stack holds only activities that have
        // not been destroyed.
        ActivityStack.getInstance().addActivity(this);//Activity加入堆栈
        initStatusStyle();
        initLanguage();
    }

    @Override
    protected void onDestroy()
    {
        ActivityStack.getInstance().removeActivity(this);//Activity堆栈移除，踢掉要退出的Activity
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: ");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i(TAG, "onRestoreInstanceState: ");
        // Reloads the user through User.read() and sets it on the application only when read()
        // returns true; otherwise the application's user is left unchanged.
        User user = new User();
        if (user.read())
        {
            // The cast requires the application class to be MyApplication.
            MyApplication app = (MyApplication) getApplication();
            app.setUser(user);
        }

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState)
    {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        Log.d(TAG, "onRestoreInstanceState: ");
    }

    /**
     * Empty here; subclasses override it to show feedback.
     */
    public void showToast(int resId)
    {

    }

    /**
     * Request lifecycle hooks (start, progress, failure) that do nothing in this class.
     */
    public void reqStart()
    {

    }

    public void reqProgress(long loaded, long total)
    {

    }

    public void reqFailure()
    {

    }

    protected void initStatusStyle()
    {
        // onCreate calls this method, so a subclass can override it to use a different status bar
        // style.
        StatusBarHelper.setStatusBarColor(this, R.color.white, R.color.black);
    }

    protected void setTitle(String title)
    {
        // Looks up txt_topbar in the current content view, so it works only after setContentView;
        // a layout without that id makes the call do nothing.
        TextView textView = (TextView) findViewById(R.id.txt_topbar);
        if (textView != null)
        {
            textView.setText(title);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Only ACTION_DOWN is checked. Returning true consumes it, so no child sees the press.
        // Example: downs at 1000 and 1080 ms give delta 80 ≤ 100, so the second is dropped.
        // lastClickTime stays at 1000, so a third down at 1120 ms (delta 120) passes.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (isFastDoubleClick())
            {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Reached only for touches no child consumed, such as taps on empty space. It hides the
        // keyboard of the focused view and returns hideSoftInputFromWindow's result instead of
        // calling super.
        if (BaseActivity.this.getCurrentFocus() != null)
        {
            return ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(BaseActivity.this.getCurrentFocus().getWindowToken(),
                    0);

        }
        return super.onTouchEvent(event);
    }

    /**
     * 判断是否有权限
     *
     * @param permission 权限
     * @return true 允许授权，false 不允许授权
     */
    public boolean permissionAccept(String permission)
    {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * 申请获取所有权限
     */
    protected void requestAllPermission()
    {
        // The chain runs location, then phone state, then storage. Each later step starts from
        // onRequestPermissionsResult, except that phone state starts at once when location is
        // already granted.
        requestAll = true;
        // Only fine location is tested as the sign that the location step is done.
        if (permissionAccept(Manifest.permission.ACCESS_FINE_LOCATION))
        {
            checkPhoneStatePermission();
        } else
        {
            checkLocationPermission();
        }
    }

    /**
     * 申请获取相机权限
     */
    protected void requestCameraPermission()
    {
        // All four request* methods build permissionBar the same way with different text and store
        // it before requesting, so onRequestPermissionsResult can reach it.
        b_2.b_3 builder = b_2.a(this);
        builder.b("设备权限使用说明");
        builder.a("用于拍摄照片、从相册选取图片等功能");
        builder.a(R.color.color_primary);
        builder.c(R.color.black);
        builder.b(R.color.black);
        builder.a(-1L);
        permissionBar = builder.b();

        String[] permissions = {Manifest.permission.CAMERA};
        // The flag is written before asking, so later check calls can tell a first request from a
        // repeat.
        spUtil.put("REQUEST_CAMERA_STATE", "1");
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CAMERA_PERMISSION);
    }

    /**
     * 申请获取电话状态权限
     */
    protected void requestPhoneStatePermission()
    {
        b_2.b_3 builder = b_2.a(this);
        builder.b("设备权限使用说明");
        builder.a("用于识别设备，进行推送和安全保证等功能");
        builder.a(R.color.color_primary);
        builder.c(R.color.black);
        builder.b(R.color.black);
        builder.a(-1L);
        permissionBar = builder.b();

        String[] permissions = {Manifest.permission.READ_PHONE_STATE};
        spUtil.put("REQUEST_PHONE_STATE", "1");
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PHONE_STATE_PERMISSION);
    }

    /**
     * 申请获取存储权限
     */
    protected void requestExternalStoragePermission()
    {
        b_2.b_3 builder = b_2.a(this);
        builder.b("设备权限使用说明");
        builder.a("用于保存图片、缓存文件到手机存储等功能");
        builder.a(R.color.color_primary);
        builder.c(R.color.black);
        builder.b(R.color.black);
        builder.a(-1L);
        permissionBar = builder.b();

        // Write and read storage are asked for together in one request under one code.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        spUtil.put("REQUEST_STORAGE_STATE", "1");
        ActivityCompat.requestPermissions(this, permissions, REQUEST_EXTERNAL_STORAGE_PERMISSION);
    }

    /**
     * 申请定位权限
     */
    protected void requestLocationPermission()
    {
        b_2.b_3 builder = b_2.a(this);
        builder.b("设备权限使用说明");
        builder.a("用于显示您所在位置信息");
        builder.a(R.color.color_primary);
        builder.c(R.color.black);
        builder.b(R.color.black);
        builder.a(-1L);
        permissionBar = builder.b();

        // Coarse and fine location are requested together.
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        spUtil.put("REQUEST_LOCATION_STATE", "1");
        ActivityCompat.requestPermissions(this, permissions, REQUEST_LOCATION_PERMISSION);
    }

    /**
     * 检查相机权限
     */
    protected void checkCameraPermission()
    {
        if (permissionAccept(Manifest.permission.CAMERA))
        {
            Log.d(TAG, "checkLocationPermission: 已获取权限：" + Manifest.permission.CAMERA);
        } else
        {
            // Below API 23 permissions are granted at install, so nothing is requested.
            if (Build.VERSION.SDK_INT >= 23)
            {
                // Asks when no flag is stored (never asked) or when the system says to show a
                // rationale (denied before, but not with "don't ask again"). A stored flag with no
                // rationale means the dialog will not appear, so the user is sent to settings by a
                // toast.
                if (!spUtil.contains("REQUEST_CAMERA_STATE") || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
                {
                    requestCameraPermission();
                } else
                {
                    ToastUtil2.showToast("没有相机权限，请到系统设置中授权");
                }
            }

        }
    }

    /**
     * 检查手机存储权限
     */
    protected void checkStoragePermission()
    {
        // Only read storage decides whether the permission counts as granted; the rationale test
        // covers both.
        if (permissionAccept(Manifest.permission.READ_EXTERNAL_STORAGE))
        {
            Log.d(TAG, "checkLocationPermission: 已获取权限：" + Manifest.permission.READ_EXTERNAL_STORAGE);
        } else
        {
            if (Build.VERSION.SDK_INT >= 23)
            {
                if (!spUtil.contains("REQUEST_STORAGE_STATE") || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
                {
                    requestExternalStoragePermission();
                } else
                {
                    ToastUtil2.showToast("没有存储权限将无法保存文件到相册，请到系统设置中授权");
                }
            }

        }
    }

    /**
     * 检查定位权限
     */
    protected void checkLocationPermission()
    {
        if (permissionAccept(Manifest.permission.ACCESS_FINE_LOCATION))
        {
            Log.d(TAG, "checkLocationPermission: 已获取权限：" + Manifest.permission.ACCESS_FINE_LOCATION);
        } else
        {
            if (Build.VERSION.SDK_INT >= 23)
            {
                // Unlike camera and storage, a permanent denial here shows no toast; nothing
                // happens.
                if (!spUtil.contains("REQUEST_LOCATION_STATE") || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))
                {
                    requestLocationPermission();
                }
            }
        }
    }

    /**
     * 检查手机电话权限
     */
    protected void checkPhoneStatePermission()
    {
        // No permissionAccept test here. After a grant the flag exists and the rationale check
        // returns false, so no request is made.
        if (Build.VERSION.SDK_INT >= 23)
        {
            if (!spUtil.contains("REQUEST_PHONE_STATE") || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE))
            {
                requestPhoneStatePermission();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        Log.d(TAG, "onRequestPermissionsResult: " + requestCode);
        // Calls a() on the bar built by the last request* call before handling the result.
        if (permissionBar != null)
        {
            permissionBar.a();
        }
        // grantResults is not inspected, so the chain moves on whether the user granted or denied.
        // Location leads to phone state, and phone state leads to storage. Storage and camera end
        // it.
        switch (requestCode)
        {
            case REQUEST_EXTERNAL_STORAGE_PERMISSION:
                break;
            case REQUEST_LOCATION_PERMISSION:
                if (requestAll)
                {
                    checkPhoneStatePermission();
                }
                break;
            case REQUEST_PHONE_STATE_PERMISSION:
                if (requestAll)
                {
                    checkStoragePermission();
                }
                break;
        }
    }

    private void initLanguage()
    {
        // Value of the "language" preference key, passed to LocaleUtil together with its
        // thread-local locale.
        String language = spUtil.get("language");
        Log.d(TAG, "initLanguage: " + language);
        LocaleUtil.setLanguage(this, LocaleUtil.getLocaleThreadLocal(), language);
    }

    protected void showLoadingDialog()
    {
        // loadingDialog is created in onCreate, so this method must not be called before it.
        loadingDialog.show();
    }

    protected void dismissLoadingDialog()
    {
        loadingDialog.dismiss();
    }

    private boolean isFastDoubleClick()
    {
        long curTime = System.currentTimeMillis();
        // 100 毫秒内按钮无效，这样可以控制快速点击
        long MIN_CLICK_DELAY_TIME = 100;
        long delta = curTime - lastClickTime;
        // A negative delta (clock moved back) is treated as a new click and resets lastClickTime
        // instead of blocking presses.
        if (delta >= 0 && delta <= MIN_CLICK_DELAY_TIME)
        {
            return true;
        }
        lastClickTime = curTime;
        return false;
    }

    protected void goLogin()
    {
        // Starts LoginActivity without finishing this activity, so Back returns here.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    protected void loginTips()
    {
        // Confirm opens the login screen through goLogin; cancel just closes with no further
        // action.
        new ConfirmDialog(this, new ConfirmDialog.ConfirmDialogListener()
        {
            @Override
            public void onConfirm()
            {
                goLogin();
            }

            @Override
            public void cancel()
            {

            }
        }).setTitleText(getString(R.string.dialog_hint)).setMessageText(getString(R.string.need_login)).show();
    }

}
