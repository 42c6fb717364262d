// Stand-in for AMap's RideStep (AMap search is answered locally).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class RideStep extends Step {
    RideStep(LatLonPoint from, LatLonPoint to) { super(from, to); }
}
