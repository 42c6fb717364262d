// Stand-in for what AMap's WalkStep/RideStep/DriveStep share (AMap search is answered locally): the step's polyline.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.List;

abstract class Step {
    private final List<LatLonPoint> polyline;

    Step(LatLonPoint from, LatLonPoint to) { polyline = Arrays.asList(from, to); }

    public List<LatLonPoint> getPolyline() { return polyline; }
}
