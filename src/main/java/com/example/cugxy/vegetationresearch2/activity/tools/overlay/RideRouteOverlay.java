/*
 * Draws a cycling route by handing each RideStep's polyline to RouteOverlay, with the base line
 * colour and step markers.
 */
package com.example.cugxy.vegetationresearch2.activity.tools.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;

import java.util.List;

public class RideRouteOverlay extends RouteOverlay {
    private final RidePath path;

    public RideRouteOverlay(Context context, AMap aMap, RidePath path, LatLonPoint start, LatLonPoint end) {
        super(aMap, start, end);
        this.path = path;
    }

    @Override
    protected List<List<LatLonPoint>> stepLines() {
        // One point list per step, in the order the path returns its steps.
        return stepLines(path.getSteps(), RideStep::getPolyline);
    }
}
