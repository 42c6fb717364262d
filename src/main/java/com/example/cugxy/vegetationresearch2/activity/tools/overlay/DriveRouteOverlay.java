/*
 * Draws a driving route by handing each DriveStep's polyline to RouteOverlay. It can also colour
 * alternate steps differently, and it exposes the node-marker flag.
 */
package com.example.cugxy.vegetationresearch2.activity.tools.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.List;

public class DriveRouteOverlay extends RouteOverlay {
    private final DrivePath path;
    private boolean colorfulLine;

    public DriveRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPoints) {
        super(aMap, start, end);
        this.path = path;
    }

    public void setNodeIconVisible(boolean visible) {
        // addToMap reads this flag, so it must be set before addToMap to take effect.
        nodeIconVisible = visible;
    }

    /** Colourful: consecutive steps alternate colours so each step can be told apart. */
    public void setColorfulLine(boolean colorful) {
        colorfulLine = colorful;
    }

    @Override
    protected int lineColor(int step) {
        // When colourful, odd steps (1, 3, …) are green and even steps keep the base blue; when it
        // is off, every step uses the base colour.
        return colorfulLine && step % 2 == 1 ? 0xFF2FB36B : super.lineColor(step);
    }

    @Override
    protected List<List<LatLonPoint>> stepLines() {
        return stepLines(path.getSteps(), DriveStep::getPolyline);
    }
}
