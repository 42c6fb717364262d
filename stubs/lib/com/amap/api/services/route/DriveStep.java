// Stand-in for AMap's DriveStep (AMap search is answered locally).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class DriveStep extends Step {
    DriveStep(LatLonPoint from, LatLonPoint to) { super(from, to); }
}
