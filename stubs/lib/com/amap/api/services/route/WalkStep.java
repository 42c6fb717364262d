// Stand-in for AMap's WalkStep (AMap search is answered locally).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class WalkStep extends Step {
    WalkStep(LatLonPoint from, LatLonPoint to) { super(from, to); }
}
