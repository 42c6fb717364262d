// Stand-in for AMap's GeocodeResult (AMap search is answered locally; forward geocoding is never requested, so none is made).
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
    private List<GeocodeAddress> addresses;

    public List<GeocodeAddress> getGeocodeAddressList() { return addresses; }
}
