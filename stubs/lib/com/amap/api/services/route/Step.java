// Stand-in for what AMap's WalkStep/RideStep/DriveStep share (AMap search is answered locally): the step's polyline, length and time.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.List;

abstract class Step {
    private final List<LatLonPoint> polyline;
    private final float distance, duration;

    Step(LatLonPoint from, LatLonPoint to, Path path) {
        polyline = Arrays.asList(from, to);
        distance = path.getDistance();
        duration = path.getDuration();
    }

    public List<LatLonPoint> getPolyline() { return polyline; }

    public float getDistance() { return distance; }

    public float getDuration() { return duration; }
}
