// Stand-in for AMap's GeocodeAddress (AMap search is answered locally; forward geocoding is never requested, so none is made).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private LatLonPoint point;

    public LatLonPoint getLatLonPoint() { return point; }
}
