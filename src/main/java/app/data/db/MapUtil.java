/*
 * Map helpers built on the AMap SDK. They compute a compass bearing between two points, draw a
 * stored trajectory as a styled polyline, and format straight-line and path distances. They also
 * hand a destination to an installed navigation app or, when it is missing, to its store listing.
 * The three navigation methods take position[0] as latitude and position[1] as longitude, and each
 * relies on isAppInstalled.
 */
package app.data.db;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.logic.entity.TrajectoryRecord;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapUtil {
    /**
     * 计算两个坐标点之间的方位角
     */
    public static int calculateBearing(double longitudeA, double latitudeA, double longitudeB, double latitudeB) {
        // Returns the bearing in whole degrees, clockwise from north. If B is one unit east and
        // one unit north of A, atan(1) = 45 and the first branch returns 90 - 45 = 45; due east
        // gives 90, due south 180 and due west 270.
        double pi = Math.PI;
        double longitudeDiff = longitudeB - longitudeA;
        double latitudeDiff = latitudeB - latitudeA;

        //用于存储经过计算得到的方位角
        float bearing;

        //用于获取经纬度差值的反正切值
        bearing = (float) (Math.atan(Math.abs(latitudeDiff / longitudeDiff)) * 180.0 / pi);
        //按所在象限换算为方位角
        if (longitudeB >= longitudeA && latitudeB > latitudeA) {
            bearing = 90 - bearing;
        } else if (longitudeB <= longitudeA && latitudeB > latitudeA) {
            bearing = 270 + bearing;
        } else if (longitudeB < longitudeA && latitudeB <= latitudeA) {
            bearing = 270 - bearing;
        } else {
            bearing = 90 + bearing;
        }
        // Keeps the truncated result in 0 to 359.
        if (bearing == 360) bearing = 0;

        return (int) bearing;
    }

    public static Polyline drawTrajectory(AMap aMap, TrajectoryRecord trajectoryRecord) {
        Log.i("MapUtil", "generatePolyline: ");
        try {
            // The geometry JSON holds a coordinates array of [longitude, latitude] pairs, and
            // LatLng takes them in the reverse order.
            JSONObject jsonObjectGeom = new JSONObject(trajectoryRecord.getGeomJson());
            JSONArray jsonArrayPOSs = jsonObjectGeom.getJSONArray("coordinates");
            int posSize = jsonArrayPOSs.length();
            List<LatLng> list = new ArrayList<>();
            for (int j = 0; j < posSize; j++) {
                JSONArray pos;
                pos = (JSONArray) jsonArrayPOSs.get(j);
                Log.d("MapUtil", "generatePolyline: " + j + ":" + pos.getDouble(0) + "-----" + pos.getDouble(1));
                LatLng latlng = new LatLng(pos.getDouble(1), pos.getDouble(0));
                // When mapSource equals 132, points are converted from GCJ-02 to WGS-84.
                if (MainActivity2.mapSource == 132) {
                    latlng = CoordConverter.gcj02ToWgs84(latlng);
                }
                list.add(latlng);
            }
            // Style comes from the record's data info: linear == 1 draws a dotted line, line_width
            // sets the width, and color holds RGB components drawn fully opaque.
            JSONObject jsonObject = new JSONObject(trajectoryRecord.getDataInfo());
            int islinear = jsonObject.getInt("linear");
            int linewidth = jsonObject.getInt("line_width");
            JSONArray jsonArrayCol = jsonObject.getJSONArray("color");
            int colorR = jsonArrayCol.getInt(0);
            int colorG = jsonArrayCol.getInt(1);
            int colorB = jsonArrayCol.getInt(2);
            // A line needs at least two points. With fewer points, or on any JSONException while
            // parsing, the method returns null and nothing is added to the map.
            if (list.size() > 1) {
                Polyline polyline = aMap.addPolyline(new PolylineOptions().
                        addAll(list).width(linewidth).setDottedLine(islinear == 1).color(Color.argb(255, colorR, colorG, colorB)));
                // The high z-index keeps the trajectory drawn above overlays with lower values.
                polyline.setZIndex(5000);
                return polyline;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String formatDistance(LatLng latLngA, LatLng latLngB) {
        String distance = "0m";
        try {
            int distanceInt = Math.round(AMapUtils.calculateLineDistance(latLngA, latLngB));
            // Above 1000 m, the integer division truncates to tenths of a kilometre: 1567 m gives
            // 15 and then 1.5Km. Exactly 1000 m stays 1000m.
            if (distanceInt > 1000) {
                distance = Math.round((distanceInt / 100)) / 10.0 + "Km";
            } else {
                distance = distanceInt + "m";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return distance;
    }

    public static String formatTotalDistance(List<LatLng> positions) {
        String distance = "";
        int distanceInt = 0;
        // Each segment is rounded to whole meters before it is added. An empty or one-point list
        // gives 0m, and the kilometre format matches formatDistance.
        for (int i = 1; i < positions.size(); i++) {
            distanceInt += Math.round(AMapUtils.calculateLineDistance(positions.get(i - 1), positions.get(i)));
        }
        if (distanceInt > 1000) {
            distance = Math.round((distanceInt / 100)) / 10.0 + "Km";
        } else {
            distance = distanceInt + "m";
        }
        return distance;
    }

    public static void navigateWithBaidu(Context context, double[] position) {
        Intent intent;
        // The direction URI passes the point as latlng in GCJ-02 coordinates with driving mode.
        // Without the app, a toast is shown and the store listing is used instead; either intent
        // is started at the end.
        if (isAppInstalled(context, "com.baidu.BaiduMap")) {
            //启动百度地图
            intent = new Intent();
            StringBuilder uri = new StringBuilder();
            uri.append("baidumap://map/direction?destination=latlng:");
            uri.append(position[0]).append(",").append(position[1]);
            uri.append("|name:我的目的地&mode=driving&coord_type=gcj02&src=andr.cugxy.vegetationresearch2");
            intent.setData(Uri.parse(uri.toString()));
        } else {
            ToastUtil.showLongToast(context, "您尚未安装百度地图");
            Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        context.startActivity(intent);
    }

    public static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        // Compares the argument as an exact package name against every installed package the
        // package manager returns.
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(uri);
    }

    public static void navigateWithAmap(Context context, double[] position) {
        if (isAppInstalled(context, "com.autonavi.minimap")) {
            //启动高德地图
            try {
                // A URISyntaxException while building the intent is printed and no activity
                // starts; otherwise navigation opens to the given lat and lon.
                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=" +
                        context.getResources().getString(R.string.app_name) +
                        "&poiname=我的目的地&lat=" + position[0] +
                        "&lon=" + position[1] +
                        "&dev=0");
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            //跳转至应用商店
            ToastUtil.showLongToast(context, "您尚未安装高德地图");
            Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }

    public static void navigateWithTencent(Context context, double[] position) {
        // The URL is built before the install check, with the start point left empty and tocoord
        // set to latitude,longitude. A URISyntaxException while parsing it starts nothing.
        String params = "routeplan?type=drive&from=&fromcoord=&to=&tocoord=" + position[0] + "," + position[1] + "&policy=1";
        String url = "qqmap://map/" + params + "&referer=" + context.getResources().getString(R.string.app_name);
        if (isAppInstalled(context, "com.tencent.map")) {
            try {
                Intent intent = Intent.parseUri(url, 0);
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            //跳转至应用商店
            ToastUtil.showLongToast(context, "您尚未安装腾讯地图");
            Uri uri = Uri.parse("market://details?id=com.tencent.map");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }
}
