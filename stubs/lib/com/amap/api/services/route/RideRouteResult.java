// Stand-in for AMap's RideRouteResult (AMap search is answered locally).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class RideRouteResult extends RouteResult<RidePath> {
    RideRouteResult(LatLonPoint start, LatLonPoint target, RidePath path) { super(start, target, path); }
}
