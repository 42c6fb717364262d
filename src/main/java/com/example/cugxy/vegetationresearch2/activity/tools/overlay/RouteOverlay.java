/*
 * Turns per-step point lists into map objects. addToMap draws one polyline per non-empty step in
 * the colour lineColor(index), an optional azure marker at each step's first point, then a green
 * start marker and a red end marker. Every drawn point is gathered into spanPoints, so zoomToSpan
 * can only frame the route after addToMap. removeFromMap deletes every drawn object and empties
 * all three lists. Calling addToMap again without removeFromMap draws everything a second time.
 */
package com.example.cugxy.vegetationresearch2.activity.tools.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/** Draws a searched route on the map: one polyline per step, start/end markers and optional step nodes. */
public abstract class RouteOverlay {
    protected final AMap mAMap;
    /**
     * Either point is null when the given LatLonPoint was null, and addMarker then skips that
     * marker.
     */
    protected final LatLng startPoint, endPoint;
    protected boolean nodeIconVisible = true;
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    /**
     * Holds both line points and marker positions; zoomToSpan builds its camera bounds from this
     * list.
     */
    private final List<LatLng> spanPoints = new ArrayList<>();

    protected RouteOverlay(AMap aMap, LatLonPoint start, LatLonPoint end) {
        mAMap = aMap;
        startPoint = toLatLng(start);
        endPoint = toLatLng(end);
    }

    /** Each step's polyline, in route order. */
    protected abstract List<List<LatLonPoint>> stepLines();

    /** The polyline of one step (AMap's step classes share no type). */
    protected interface StepLine<S> {
        List<LatLonPoint> of(S step);
    }

    /** The polylines of the given steps, in route order. */
    protected static <S> List<List<LatLonPoint>> stepLines(List<S> steps, StepLine<S> line) {
        // Keeps one entry per step in the same order, so index i in addToMap is step i for
        // lineColor.
        List<List<LatLonPoint>> lines = new ArrayList<>();
        for (S step : steps) {
            lines.add(line.of(step));
        }
        return lines;
    }

    protected int lineColor(int step) {
        return 0xFF537EDC;
    }

    public void addToMap() {
        List<List<LatLonPoint>> lines = stepLines();
        for (int i = 0; i < lines.size(); i++) {
            List<LatLng> points = new ArrayList<>();
            for (LatLonPoint p : lines.get(i)) points.add(toLatLng(p));
            // An empty step is skipped, but i still advances, so the following steps keep their
            // colour parity. For example, if step 1 is empty, step 2 is still coloured as an even
            // step.
            if (points.isEmpty()) continue;
            spanPoints.addAll(points);
            // Each polyline is 18 wide and is stored so removeFromMap can delete it.
            polylines.add(mAMap.addPolyline(new PolylineOptions().addAll(points).width(18).color(lineColor(i))));
            if (nodeIconVisible) addMarker(points.get(0), BitmapDescriptorFactory.HUE_AZURE);
        }
        addMarker(startPoint, BitmapDescriptorFactory.HUE_GREEN);
        addMarker(endPoint, BitmapDescriptorFactory.HUE_RED);
    }

    protected void addMarker(LatLng position, float hue) {
        if (position == null) return;
        spanPoints.add(position);
        markers.add(mAMap.addMarker(new MarkerOptions().position(position).icon(BitmapDescriptorFactory.defaultMarker(hue))));
    }

    /**
     * Removing the objects and clearing the lists lets a later addToMap start fresh, with no stale
     * bounds.
     */
    public void removeFromMap() {
        for (Polyline line : polylines) line.remove();
        for (Marker marker : markers) marker.remove();
        polylines.clear();
        markers.clear();
        spanPoints.clear();
    }

    public void zoomToSpan() {
        // With nothing drawn there are no bounds to build, so the camera stays where it is.
        if (spanPoints.isEmpty()) return;
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng p : spanPoints) builder.include(p);
        // Animates the camera to fit every drawn point, with 100 of padding around the bounds.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }

    protected static LatLng toLatLng(LatLonPoint p) {
        return p == null ? null : new LatLng(p.getLatitude(), p.getLongitude());
    }
}
