/*
 * Turns a polygon's bounding box into Web Mercator tile ranges for each zoom from startZoom to
 * endZoom. buildDownloadMaps makes one DownloadMap per x, y, zoom cell, and countTiles counts the
 * same cells without building them, so the count equals the list size. Both overwrite the shared
 * bounding-box fields on each call, so one instance must not run two calls at once.
 */
package app.data.db;

import com.example.cugxy.vegetationresearch2.logic.entity.DownloadMap;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Polygon;

import java.util.ArrayList;
import java.util.List;

public class TileCalculator {
    private double minLon;
    private double maxLon;
    private double minLat;
    private double maxLat;

    private double toRadians(double degrees) {
        return degrees / 180 * 3.141592654;
    }

    /**
     * Column number before flooring; for example, longitude 0 at zoom 1 gives (180/360) × 2 = 1.0,
     * column 1.
     */
    private double lonToTileX(double lon, int zoom) {
        return ((lon + 180) / 360) * (int) Math.pow(2, zoom);
    }

    /**
     * Latitudes at or beyond about ±85.0511, the Mercator limit, return -1. Row numbers grow
     * southward: at zoom 2, latitude 0 gives (1 - ln(0 + 1)/π)/2 × 4 = 2.0, row 2.
     */
    private double latToTileY(double lat, int zoom) {
        if (lat >= 85.05112877980659 || lat <= -85.05112877980659) return -1;
        double arc = toRadians(lat);
        int n = (int) Math.pow(2, zoom);
        return ((1 - (Math.log(Math.tan(arc) + (1 / Math.cos(arc))) / 3.141592654)) / 2.0) * n;
    }

    public List<DownloadMap> buildDownloadMaps(int startZoom, int endZoom, Polygon polygon, String layerId) {
        List<DownloadMap> result = new ArrayList<>();
        Envelope envelope = polygon.getEnvelopeInternal();
        maxLon = envelope.getMaxX();
        minLon = envelope.getMinX();
        maxLat = envelope.getMaxY();
        minLat = envelope.getMinY();

        for (int z = startZoom; z <= endZoom; z++) {
            int minX = (int) Math.floor(lonToTileX(minLon, z));
            int maxX = (int) Math.floor(lonToTileX(maxLon, z));
            // The northern edge gives the smaller row, so minY comes from maxLat and maxY from
            // minLat.
            int minY = (int) Math.floor(latToTileY(maxLat, z));
            int maxY = (int) Math.floor(latToTileY(minLat, z));
            for (int x = minX; x <= maxX; x++) {
                for (int y = minY; y <= maxY; y++) {
                    result.add(new DownloadMap(x, y, z, layerId));
                }
            }
        }
        return result;
    }

    public long countTiles(int startZoom, int endZoom, Polygon polygon, String layerId) {
        Envelope envelope = polygon.getEnvelopeInternal();
        maxLon = envelope.getMaxX();
        minLon = envelope.getMinX();
        maxLat = envelope.getMaxY();
        minLat = envelope.getMinY();

        long count = 0;
        for (int z = startZoom; z <= endZoom; z++) {
            int minX = (int) Math.floor(lonToTileX(minLon, z));
            int maxX = (int) Math.floor(lonToTileX(maxLon, z));
            int minY = (int) Math.floor(latToTileY(maxLat, z));
            int maxY = (int) Math.floor(latToTileY(minLat, z));
            for (int x = minX; x <= maxX; x++) {
                for (int y = minY; y <= maxY; y++) {
                    count++;

                }
            }
        }
        return count;
    }
}
