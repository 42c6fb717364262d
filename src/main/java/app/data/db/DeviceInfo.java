/*
 * Static helpers about the device and the installed app. Loading the class runs the static block,
 * which fixes the lowercased brand and the model. Below Android O it also loads the system
 * build.prop into a Properties object before looking up two keys through getSystemProperty. The
 * other methods stand alone: they read the package version, compare it with a dotted server
 * version, test brand or manufacturer, derive a small-screen flag from display metrics, query GPS
 * and send a broadcast to a settings component.
 */
package app.data.db;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.example.cugxy.vegetationresearch2.base.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Properties;

@SuppressLint("PrivateApi")
public class DeviceInfo {
    /**
     * Lowercased once at class load, so isOppo matches without regard to case.
     */
    private static final String brand;
    private static final String model;

    public static String buildDate = "2021-04-22";

    static {
        String[] smallScreen = new String[]{"m9", "M9", "mx", "MX"};
        brand = Build.BRAND.toLowerCase();
        model = android.os.Build.MODEL;

        Properties properties = new Properties();
        // 读取 ro.miui.ui.version.name
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // From Android O this read is skipped, so properties stays empty and every lookup
            // falls through to the reflective call.
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(
                        new File(Environment.getRootDirectory(), "build.prop"));
                properties.load(fileInputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CloseUtils.closeQuietly(fileInputStream);

            }
        }
        try {
            // Any failure to find SystemProperties or its get(String) method is caught below, and
            // both lookups are then skipped.
            Class<?> systemProperties = Class
                    .forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getDeclaredMethod("get",
                    String.class);
            getSystemProperty(properties,
                    getMethod, "ro.miui.ui.version.name");
            getSystemProperty(properties, getMethod,
                    "ro.build.display.id");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the version code, or 0 when the package lookup fails; from Android P the long code
     * is narrowed to int.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try { //获取版本号
            PackageInfo pi = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                versionCode = (int) pi.getLongVersionCode();
            } else {
                versionCode = pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("DeviceUtil", e.getMessage());
        }
        return versionCode;
    }

    /**
     * A key found in the loaded build.prop wins; otherwise it is read through the reflective get,
     * whose errors are swallowed so the result stays null. Non-null results are lowercased.
     */
    private static String getSystemProperty(Properties properties,
                                            Method getMethod, String KEY) {
        String property = properties.getProperty(KEY);
        if (property == null) {
            try {
                property = (String) getMethod.invoke(null, KEY);
            } catch (Exception e) {
            }
        }
        if (property != null) {
            property = property.toLowerCase();
        }
        return property;
    }


    public static boolean isOppo() {
        return brand.contains("oppo");
    }

    /**
     * 比较是否为比本地版本更新的版本
     *
     * @param theServerApiVersion 服务器版本"2.9.9"
     * @return 是否
     */
    public static boolean isVersionOlderThan(String theServerApiVersion) {
        boolean result = false;

        try {
            String currentApkVersion = DeviceInfo.getVersionName(MyApplication.getAppContext());
            Log.i("DeviceUtil", "当前版本: " + currentApkVersion);

            // Dots are stripped and the rest parsed as one integer, so "2.9.9" becomes 299, which
            // is then compared with the installed version code. Any other non-digit character
            // throws NumberFormatException and the method returns false.
            int currentUpdateApkVersionInt = Integer.parseInt(theServerApiVersion.replace(".", ""));

            int currentApkVersionInt = DeviceInfo.getVersionCode(MyApplication.getAppContext());

            //如果服务器返回的apk更新版本数字较大
            if (currentApkVersionInt < currentUpdateApkVersionInt) {
                result = true;
            } else {
                result = false;
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        try { //获取版本号
            PackageInfo pi = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return versionName;
    }


    /**
     * Exact match on the manufacturer, whereas isOppo tests the brand by substring.
     */
    public static boolean isXiaomi() {
        return Build.MANUFACTURER.toLowerCase().equals("xiaomi");
    }

    /**
     * 判断是否小屏手机
     *
     * @return true小屏手机 false非小屏手机
     */
    public static boolean isSmallScreen(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        int height = metric.heightPixels;
        float density = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = metric.densityDpi;
        int dpWidth = (int) (width / density);
        int dpHeight = (int) (height / density);
        Log.i("DeviceUtil", "手机型号：" + brand + " " + model);
        Log.i("DeviceUtil", "屏幕宽高：" + dpWidth + "," + dpHeight);
        // Integer division truncates the ratio to two decimals. For 1080x1920 at density 3.0 the
        // size is 360x640 dp, 64000/360 = 177, ratio 1.77, so small. For 1080x2340 at 2.75 it is
        // 392x850 dp, 85000/392 = 216, ratio 2.16, not small. In landscape the ratio falls below
        // 1, giving true.
        double height2 = Math.round(dpHeight * 100 / dpWidth) / 100.0;
        return height2 <= 1.86;
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager loctionManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return loctionManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private static final String PACKAGE_NAME = "com.android.settings";
    private static final String WIDGET_CLASS_NAME = "com.android.settings.widget.SettingsAppWidgetProvider";
    private static final String URL_WIFI = "custom:3";

    /**
     * 向Android 系统设置发送广播
     */
    public static void sendWidgetBroadcast(Context context) {
        // Wraps an explicit intent for the settings component, with the ALTERNATIVE category and
        // URL_WIFI as data, in a broadcast PendingIntent with request code 0 and sends it at once;
        // cancellation is only logged.
        Intent intent = new Intent();
        intent.setClassName(PACKAGE_NAME, WIDGET_CLASS_NAME);
        intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        intent.setData(Uri.parse(URL_WIFI));
        try {
            PendingIntent.getBroadcast(context, 0, intent, 0).send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

}
