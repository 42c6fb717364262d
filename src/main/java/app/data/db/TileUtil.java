/*
 * Turns a map tile address into a WMS bbox query fragment. The tile's pixel edges become Mercator
 * metres and then degrees. The box corners are converted from GCJ-02 to WGS-84, and a fixed 256 by
 * 256 image size is appended.
 */
package app.data.db;

import com.amap.api.maps.model.LatLng;

public class TileUtil {
    public static int TILE_SIZE = 256;

    private static double tileYToLat(double y) {
        // Inverse Mercator: the metre value is scaled to degrees and then to radians, and lat =
        // 2·atan(e^y) − π/2 gives the geographic latitude in degrees.
        return (2 * Math.atan(Math.exp(metersToDegrees(y) * (Math.PI / 180))) - Math.PI / 2) * (180 / Math.PI);
    }

    private static double resolution(int zoom) {
        return 156543.03392804062 / Math.pow(2, zoom);
    }

    private static double tileToMercator(int tile, int zoom) {
        // Example at zoom 1: the resolution is 78271.5169..., so pixel 256 gives about 0 and pixel
        // 0 gives -20037508.34.
        return tile * resolution(zoom) - 20037508.342789244;
    }

    public static String getBboxParam(int tileX, int tileY, int zoom) {
        double min_lon = tileToMercator(tileX * TILE_SIZE, zoom);
        // Negated because tile rows count downward while northing grows upward; the bottom edge
        // (tileY+1) therefore gives the smaller value.
        double min_lat = -tileToMercator(tileY * TILE_SIZE, zoom);
        double max_lon = tileToMercator((tileX + 1) * TILE_SIZE, zoom);
        double max_lat = -tileToMercator((tileY + 1) * TILE_SIZE, zoom);
        // Kept aside because min_lat is overwritten before max_lat is computed from it.
        double mercator_min_lat = min_lat;

        min_lon = metersToDegrees(min_lon);
        min_lat = tileYToLat(max_lat);
        max_lon = metersToDegrees(max_lon);
        max_lat = tileYToLat(mercator_min_lat);

        LatLng convertedLatLng = CoordConverter.gcj02ToWgs84(new LatLng(min_lat, min_lon));
        min_lat = convertedLatLng.latitude;
        min_lon = convertedLatLng.longitude;

        convertedLatLng = CoordConverter.gcj02ToWgs84(new LatLng(max_lat, max_lon));
        max_lat = convertedLatLng.latitude;
        max_lon = convertedLatLng.longitude;

        String bbox = "";
        bbox += Double.toString(min_lon) + ",";
        bbox += Double.toString(min_lat) + ",";
        bbox += Double.toString(max_lon) + ",";
        bbox += Double.toString(max_lat) + "&width=256&height=256";
        return bbox;
    }

    private static double metersToDegrees(double meters) {
        // Example: 20037508.342789244 metres times this factor gives 180.0 degrees.
        return meters * 8.983152841195214e-06;
    }
}
