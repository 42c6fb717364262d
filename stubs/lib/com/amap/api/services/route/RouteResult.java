// Stand-in for AMap's RouteResult (AMap search is answered locally): the start, the end and the paths found.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class RouteResult<P extends Path> {
    private final LatLonPoint start, target;
    private final List<P> paths;

    RouteResult(LatLonPoint start, LatLonPoint target, P path) {
        this.start = start;
        this.target = target;
        paths = Collections.singletonList(path);
    }

    public LatLonPoint getStartPos() { return start; }

    public LatLonPoint getTargetPos() { return target; }

    public List<P> getPaths() { return paths; }
}
