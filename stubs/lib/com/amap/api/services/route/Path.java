// Stand-in for AMap's route Path (AMap search is answered locally): the straight line's great-circle length and the time at a given speed.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class Path {
    private final float distance;
    private final long duration;

    Path(LatLonPoint from, LatLonPoint to, double metersPerSecond) {
        distance = RouteSearch.distance(from, to);
        duration = Math.round(distance / metersPerSecond);
    }

    public float getDistance() { return distance; }

    public long getDuration() { return duration; }
}
