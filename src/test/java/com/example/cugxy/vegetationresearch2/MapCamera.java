/*
 * Under Robolectric this shadow replaces the AMap map delegate's camera and projection. moveCamera
 * writes the centre and zoom into the delegate's MapConfig. The two projection methods read them
 * back, converting between screen pixels and latitude and longitude through level-20 Web Mercator
 * pixels measured from the view's centre.
 */
package com.example.cugxy.vegetationresearch2;

import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.VirtualEarthProjection;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;
import com.autonavi.base.amap.mapcore.MapConfig;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** AMap keeps camera and projection in its native GL engine, which never starts here: this keeps the camera
 *  in the SDK's MapConfig and projects with the SDK's own Web Mercator maths (pixels of zoom level 20). */
@Implements(className = "com.amap.api.mapcore.util.b", isInAndroidSdk = false)
public class MapCamera {
    @RealObject IAMapDelegate real;

    @Implementation
    protected void moveCamera(AbstractCameraUpdateMessage m) {
        MapConfig c = real.getMapConfig();
        if (m.geoPoint != null) {
            c.setSX(m.geoPoint.x);
            c.setSY(m.geoPoint.y);
        }
        // A zoom of 0 or less leaves the current zoom as it is.
        if (m.zoom > 0) c.setSZ(m.zoom);
    }

    @Implementation
    protected int getMapWidth() {
        return real.getGLMapView().getWidth();
    }

    @Implementation
    protected int getMapHeight() {
        return real.getGLMapView().getHeight();
    }

    private double scale() {
        // This is the number of level-20 pixels per screen pixel: at zoom 17 it is 2^3 = 8.
        return Math.pow(2, 20 - real.getMapConfig().getSZ());
    }

    @Implementation
    protected void getPixel2LatLng(int x, int y, DPoint out) {
        MapConfig c = real.getMapConfig();
        // The screen offset from the view's centre is scaled up and added to the camera centre.
        // For example, x = 0 on a 1080-pixel-wide view at zoom 17 lands 540 × 8 = 4320 level-20
        // pixels west of it.
        DPoint p = VirtualEarthProjection.pixelsToLatLong(c.getSX() + (x - getMapWidth() / 2.0) * scale(),
                c.getSY() + (y - getMapHeight() / 2.0) * scale(), 20);
        out.x = p.x;
        out.y = p.y;
    }

    @Implementation
    protected void getLatLng2Pixel(double lat, double lng, IPoint out) {
        MapConfig c = real.getMapConfig();
        DPoint p = VirtualEarthProjection.latLongToPixelsDouble(lat, lng, 20);
        // This is the inverse of getPixel2LatLng, and the int cast drops the fraction toward zero.
        out.x = (int) ((p.x - c.getSX()) / scale() + getMapWidth() / 2.0);
        out.y = (int) ((p.y - c.getSY()) / scale() + getMapHeight() / 2.0);
    }
}
