// Stand-in for AMap's DrivePath (AMap search is answered locally): one step along the straight line, at 12 m/s driving.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class DrivePath extends Path {
    private final List<DriveStep> steps;

    DrivePath(LatLonPoint from, LatLonPoint to) {
        super(from, to, 12);
        steps = Collections.singletonList(new DriveStep(from, to));
    }

    public List<DriveStep> getSteps() { return steps; }
}
