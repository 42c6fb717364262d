/*
 * Builds WMS GetMap URLs for AMap tile requests. Each x, y, zoom tile becomes a Web Mercator box,
 * which is turned into degrees. Each corner is converted as a GPS coordinate with
 * CoordinateConverter, shifted back by the same offset, and sent as an EPSG:3857 BBOX. The fixed
 * base URL carries the layer, the PNG format and transparency, and the final URL passes through
 * HttpClientUtil.route.
 */
package app.data.db;

import android.content.Context;
import android.util.Log;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.UrlTileProvider;
import com.example.cugxy.vegetationresearch2.base.MyApplication;

import java.net.MalformedURLException;
import java.net.URL;

public class WmsTileProvider2 extends UrlTileProvider {
    private static int tileSize = 256;
    private String wmsBaseUrl = "http://203.0.113.10:9003/geoserver/vege/wms?LAYERS=vege:commit_view&FORMAT=image%2Fpng&TRANSPARENT=TRUE&SERVICE=WMS&VERSION=1.3.0&REQUEST=GetMap&STYLES=&SRS=EPSG:3857&BBOX=";

    public WmsTileProvider2(Context context) {
        super(tileSize, tileSize);
    }

    private double toMercatorY(double y) {
        double dy = y + 90.0;
        // Turns latitude degrees into Mercator meters, the inverse of toLatitude. Example: 0 gives
        // dy 90, tan of pi/4 is 1, and log 1 is 0.
        return Math.log(Math.tan(dy * (Math.PI / 360))) / (Math.PI / 180) * 111319.49079327358;

    }

    private double resolutionAtZoom(int zoom) {
        // Meters per pixel at zoom 0 for 256-pixel tiles; each zoom level halves it.
        double initialResolution = 156543.03392804062;
        return (initialResolution / Math.pow(2, zoom));
    }

    private double tileCoordToMeters(int px, int zoom) {
        // Half the Mercator world width in meters. Example: zoom 0 with px 256 gives 256 times the
        // resolution minus this, which is about 20037508, the eastern edge.
        double originShift = 2.0037508342789244E7;
        double res = resolutionAtZoom(zoom);
        return px * res - originShift;
    }

    private String buildBboxUrl(int x, int y, int zoom) {
        double minX = tileCoordToMeters(x * tileSize, zoom);
        // Tile y grows southward, so the sign flips: miny holds the northern edge and maxy the
        // southern one, despite their names.
        double miny = -tileCoordToMeters(y * tileSize, zoom);
        double maxX = tileCoordToMeters((x + 1) * tileSize, zoom);
        double maxy = -tileCoordToMeters((y + 1) * tileSize, zoom);
        double minLon = metersToDegrees(minX);
        double minLat = toLatitude(maxy);
        double maxLon = metersToDegrees(maxX);
        double maxLat = toLatitude(miny);
        CoordinateConverter converter = new CoordinateConverter(MyApplication.getAppContext());
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(new LatLng(minLat, minLon));
        LatLng gMin = converter.convert();
        converter.coord(new LatLng(maxLat, maxLon));
        LatLng gMax = converter.convert();
        // 反向抵消坐标转换带来的偏移
        double gminLon = 2 * minLon - gMin.longitude;
        // Each value equals the original minus the shift the converter applied. Example: 30.000
        // converted to 30.003 gives 29.997.
        double gminLat = 2 * minLat - gMin.latitude;
        double gmaxLon = 2 * maxLon - gMax.longitude;
        double gmaxLat = 2 * maxLat - gMax.latitude;
        // The box is written as x,y pairs and requests a 512-pixel image, though the provider
        // reports 256-pixel tiles.
        return Double.toString(toMercatorX(gminLon)) + "," + Double.toString(toMercatorY(gminLat)) + "," + Double.toString(toMercatorX(gmaxLon)) + "," + Double.toString(
                toMercatorY(gmaxLat)) + "&WIDTH=512&HEIGHT=512";
    }

    private double toMercatorX(double x) {
        // Example: 180 degrees gives about 20037508, the originShift value.
        return x * 111319.49079327358;
    }

    private double toLatitude(double y) {
        // Example: y of 0 gives exp(0) = 1, and atan 1 = pi/4, so the latitude is 0.
        return (180 / Math.PI * (2 * Math.atan(Math.exp(y * 8.983152841195214e-06 * (Math.PI / 180))) - Math.PI / 2));
    }

    private double metersToDegrees(double x) {
        return x * 8.983152841195214e-06;
    }

    @Override
    public URL getTileUrl(int x, int y, int zoom) {
        try {
            String url = wmsBaseUrl + buildBboxUrl(x, y, zoom);
            Log.i("PointCountProviderUtil", "PointCountProviderUtil: " + url);
            // Returns null when the routed string is not a valid URL.
            return new URL(HttpClientUtil.route(url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
