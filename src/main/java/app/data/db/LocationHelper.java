/*
 * Keeps one process-wide LocationManager client. The first getInstance call picks an enabled
 * provider, seeds lastLocation with the last known fix and registers a listener; after that, each
 * new fix updates lastLocation and goes to the single static callback. Static helpers convert
 * between EXIF-style degree/minute/second rationals, three-element lists and signed decimal
 * degrees, and ImageUtil uses dmsToDegrees to read photo coordinates.
 */
package app.data.db;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LocationHelper {
    private volatile static LocationHelper instance;
    /**
     * Static and shared by every caller. Each getInstance call with a non-null callback replaces
     * it, so only the latest callback receives fixes.
     */
    private static LocationCallback callback;
    private Context context;
    private LocationManager locationManager;
    private Location lastLocation;
    private String provider;

    private LocationHelper(Context context) {
        this.context = context;
        initLocation();
    }

    /**
     * Parses the EXIF rational triple degrees,minutes,seconds. For example, "30/1,15/1,3000/100"
     * with ref "N" gives 30 + 15/60 + 30/3600 ≈ 30.2583, and ref "S" or "W" negates it. Null or
     * empty arguments, fewer than three parts, or a part without a slash return 0x100. An
     * unparsable numerator counts as 0 and an unparsable denominator as 1.
     */
    public static double dmsToDegrees(String dms, String ref) {
        double result;

        if (dms != null && dms.length() != 0 && ref != null && ref.length() != 0) {
            try {
                String[] split = dms.split(",");
                String[] ds = split[0].split("/");
                double degrees = parseDoubleOr(ds[0].trim(), 0.0);
                double d2 = parseDoubleOr(ds[1].trim(), 1.0);
                degrees /= d2;

                ds = split[1].split("/");
                double minutes = parseDoubleOr(ds[0].trim(), 0.0);
                d2 = parseDoubleOr(ds[1].trim(), 1.0);
                minutes /= d2;

                ds = split[2].split("/");
                double seconds = parseDoubleOr(ds[0].trim(), 0.0);
                d2 = parseDoubleOr(ds[1].trim(), 1.0);
                seconds /= d2;


                result = degrees + (minutes / 60) + (seconds / 3600);
                if ("S".equals(ref) || "W".equals(ref)) {
                    result = -result;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                result = 0x100;

            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
                result = 0x100;
            } catch (Throwable e) {
                e.printStackTrace();
                result = 0x100;
            }
            return result;
        }
        return 0x100;

    }

    /**
     * Any failure to parse, including a null string, returns the supplied default instead of
     * throwing.
     */
    private static double parseDoubleOr(String str, double defaultVal) {
        try {
            double result = Double.parseDouble(str);
            return result;
        } catch (Throwable t) {
            return defaultVal;
        }
    }

    /**
     * Expects degrees, minutes and seconds at indexes 0 to 2, as produced by degreesToDms. A null
     * list, fewer than three items or a null item returns 0x100, and the only sign is the sign of
     * the items themselves.
     */
    public static double dmsListToDegrees(ArrayList<Double> dms) {
        double result;
        try {
            double degrees = dms.get(0);
            double minutes = dms.get(1);
            double seconds = dms.get(2);

            result = degrees + (minutes / 60) + (seconds / 3600);
        } catch (Exception e) {
            result = 0x100;
        }
        return result;
    }

    public static LocationHelper getInstance(Context context, LocationCallback locationCallback) {
        if (locationCallback != null) {
            LocationHelper.callback = locationCallback;
        }
        // Double-checked locking on the volatile field builds the helper once. The context from
        // that first call is kept, and later contexts are ignored.
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper(context);
                }
            }
        }
        return instance;
    }

    public static ArrayList<Double> degreesToDms(double coordinate) {
        // Splits by floor: 30.2583 gives 30 degrees, 15 minutes and about 29.88 seconds. For
        // negative input floor moves away from zero, so -30.5 gives -31, 30, 0, which
        // dmsListToDegrees sums back to -30.5.
        double degrees = Math.floor(coordinate);
        double minTmp = (coordinate - degrees) * 60;
        double minutes = Math.floor(minTmp);
        double seconds = (coordinate - degrees) * 3600 - minutes * 60;
        ArrayList<Double> dmsList = new ArrayList<>();
        dmsList.add(degrees);
        dmsList.add(minutes);
        dmsList.add(seconds);
        return dmsList;
    }

    /**
     * 设置当前位置并输出日志
     */
    private void updateLocation(Location location) {
        // Requires a non-null location. Both the first known fix and listener updates pass through
        // here.
        this.lastLocation = location;
        Log.d("LocationUtil", "纬度：" + location.getLatitude() + "经度：" + location.getLongitude());
    }

    /**
     * Builds EXIF rational text with denominators of 1 and the seconds written as a decimal:
     * 30.2583 becomes 30/1,15/1 followed by the full double text of about 29.88 over 1.
     */
    public static String degreesToExifString(double coordinate) {
        double degrees = Math.floor(coordinate);
        double minTmp = (coordinate - degrees) * 60;
        double minutes = Math.floor(minTmp);
        double seconds = (coordinate - degrees) * 3600 - 60 * minutes;

        int nume = 1;
        int degree = (int) degrees;
        int denom = 1;
        int minute = (int) minutes;
        return degree * nume + "/" + denom + "," + minute * nume + "/" + denom + "," + seconds + "/" + denom;
    }

    /**
     * Produces the same string as degreesToExifString, because the int cast binds before the
     * multiplication.
     */
    public static String degreesToExifStringCopy(double coordinate) {
        double degrees = Math.floor(coordinate);
        double minTmp = (coordinate - degrees) * 60;
        double minutes = Math.floor(minTmp);
        double seconds = (coordinate - degrees) * 3600 - 60 * minutes;

        int nume = 1;
        int denom = 1;
        return (int) degrees * nume + "/" + denom + "," + (int) minutes * nume + "/" + denom + "," + seconds + "/" + denom;
    }

    /**
     * 检查定位权限并获取位置信息
     */
    private void initLocation() {
        // 获取定位管理者
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // 确定Provider：
        List<String> providers = locationManager.getProviders(true);
        // Network is preferred over GPS among enabled providers. With neither, nothing is
        // registered, and since the singleton constructor runs only once, there is no later retry.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
            Log.d("LocationUtil", "如果是网络定位");
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
            Log.d("LocationUtil", "如果是GPS定位");
        } else {
            Log.d("LocationUtil", "没有可用的位置提供器");
            return;
        }

        // Without fine or coarse permission, the method returns before any LocationManager call
        // that would throw SecurityException; lastLocation stays null and no listener is
        // registered.
        if (Build.VERSION.SDK_INT >= 23) {
            // 检查定位权限
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
            ) {
                return;
            }
        }
        // The same check, repeated without the SDK guard, also covers levels below 23.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // 获取Location
        Location location = locationManager.getLastKnownLocation(provider);
        // The cached last fix is reported at once, so callers need not wait for the first update,
        // though it may be old.
        if (location != null) {
            // 更新当前设备的位置信息
            updateLocation(location);
            if (callback != null) {
                callback.LocationChange(location);
            }
        }

        // 设置监听器，自动更新的最小时间为间隔N秒(1000为1秒)或最小位移变化超过N米
        locationManager.requestLocationUpdates(provider, 2000, 5, locationListener);
    }

    public String getLocationJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only horizontalAccuracy is written, in meters; -1.0 is written while lastLocation is
            // still null.
            if (lastLocation != null) {
                jsonObject.put("horizontalAccuracy", lastLocation.getAccuracy());
            } else {
                jsonObject.put("horizontalAccuracy", -1.0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * Package-visible listener registered in initLocation; only onLocationChanged acts.
     */
    LocationListener locationListener = new LocationListener() {
        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        // Provider被enable时触发此函数，比如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {

        }

        // Provider被disable时触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {

        }

        // 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
        @Override
        public void onLocationChanged(Location location) {
            // The callback runs before updateLocation, so during the callback getLastLocation
            // still returns the previous fix.
            if (callback != null) {
                callback.LocationChange(location);
            }
            location.getAccuracy();
            updateLocation(location);
        }
    };
}
