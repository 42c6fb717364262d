// Stand-in for AMap's WalkPath (AMap search is answered locally): one step along the straight line, at 1.2 m/s walking.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class WalkPath extends Path {
    private final List<WalkStep> steps;

    WalkPath(LatLonPoint from, LatLonPoint to) {
        super(from, to, 1.2);
        steps = Collections.singletonList(new WalkStep(from, to));
    }

    public List<WalkStep> getSteps() { return steps; }
}
