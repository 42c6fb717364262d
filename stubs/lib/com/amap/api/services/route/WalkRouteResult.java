// Stand-in for AMap's WalkRouteResult (AMap search is answered locally).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class WalkRouteResult extends RouteResult<WalkPath> {
    WalkRouteResult(LatLonPoint start, LatLonPoint target, WalkPath path) { super(start, target, path); }
}
