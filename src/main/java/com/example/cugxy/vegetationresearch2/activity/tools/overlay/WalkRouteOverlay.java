/*
 * Draws a walking route by handing each WalkStep's polyline to RouteOverlay, with every step in a
 * single green colour.
 */
package com.example.cugxy.vegetationresearch2.activity.tools.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.List;

public class WalkRouteOverlay extends RouteOverlay {
    private final WalkPath path;

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(aMap, start, end);
        this.path = path;
    }

    @Override
    protected int lineColor(int step) {
        // The step index is ignored, so the whole walk is one colour.
        return 0xFF6DB74D;
    }

    @Override
    protected List<List<LatLonPoint>> stepLines() {
        return stepLines(path.getSteps(), WalkStep::getPolyline);
    }
}
