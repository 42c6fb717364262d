// Stand-in for AMap's RegeocodeQuery (AMap search is answered locally: its web service can't be reached).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;

    /**
     * radius and latLonType are ignored in this stub, unlike AMap, which searches within that
     * radius.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) { this.point = point; }
}
