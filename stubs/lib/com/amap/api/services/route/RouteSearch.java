// Stand-in for AMap's RouteSearch (its web service can't be reached): each search answers, on the main looper, with one straight path from start to end, its great-circle length, and a duration from a typical speed per mode.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Every calculate call answers with the success code, built at once from the query's two points,
 * whereas AMap's RouteSearch asks its web service and can report failure codes.
 */
public class RouteSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class WalkRouteQuery {
        final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) { this.fromAndTo = fromAndTo; }
    }

    public static class RideRouteQuery {
        final FromAndTo fromAndTo;

        public RideRouteQuery(FromAndTo fromAndTo) { this.fromAndTo = fromAndTo; }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;

        /**
         * In this stub mode, passedBy, avoidPolygons and avoidRoad are dropped, unlike AMap, which
         * routes by them.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy, List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    public RouteSearch(Context context) { }

    public void setRouteSearchListener(OnRouteSearchListener listener) { this.listener = listener; }

    public void calculateWalkRouteAsyn(WalkRouteQuery q) {
        FromAndTo f = q.fromAndTo;
        WalkRouteResult r = new WalkRouteResult(f.from, f.to, new WalkPath(f.from, f.to));
        main.post(() -> listener.onWalkRouteSearched(r, AMapException.CODE_AMAP_SUCCESS));
    }

    public void calculateRideRouteAsyn(RideRouteQuery q) {
        FromAndTo f = q.fromAndTo;
        RideRouteResult r = new RideRouteResult(f.from, f.to, new RidePath(f.from, f.to));
        main.post(() -> listener.onRideRouteSearched(r, AMapException.CODE_AMAP_SUCCESS));
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery q) {
        FromAndTo f = q.fromAndTo;
        DriveRouteResult r = new DriveRouteResult(f.from, f.to, new DrivePath(f.from, f.to));
        main.post(() -> listener.onDriveRouteSearched(r, AMapException.CODE_AMAP_SUCCESS));
    }

    static float distance(LatLonPoint a, LatLonPoint b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()), new LatLng(b.getLatitude(), b.getLongitude()));
    }
}
