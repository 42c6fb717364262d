// Stand-in for AMap's RidePath (AMap search is answered locally): one step along the straight line, at 4 m/s riding.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class RidePath extends Path {
    private final List<RideStep> steps;

    RidePath(LatLonPoint from, LatLonPoint to) {
        super(from, to, 4);
        steps = Collections.singletonList(new RideStep(from, to));
    }

    public List<RideStep> getSteps() { return steps; }
}
