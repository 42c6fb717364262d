// Stand-in for AMap's DriveRouteResult (AMap search is answered locally): the taxi cost follows a common city tariff (13 yuan for 3 km, then 2.3 yuan/km).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class DriveRouteResult extends RouteResult<DrivePath> {
    DriveRouteResult(LatLonPoint start, LatLonPoint target, DrivePath path) { super(start, target, path); }

    public float getTaxiCost() { return 13f + 2.3f * Math.max(0f, getPaths().get(0).getDistance() / 1000f - 3f); }
}
