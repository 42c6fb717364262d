/*
 * Supplies overlay tiles for the AMap view from a WMS server. The constructor builds a GetMap
 * query ending in "bbox=" from defaults, each overridden by any non-empty argument. getTile
 * returns a tile from the local store when one exists for (x, y, zoom, cacheTag); otherwise it
 * appends the bbox from TileUtil and downloads a 256-pixel PNG over OkHttp. Low-zoom or
 * hidden-layer requests yield NO_TILE.
 */
package app.data.db;

import android.content.Context;
import android.util.Log;

import com.amap.api.maps.model.Tile;
import com.amap.api.maps.model.TileProvider;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.base.MyApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class WmsTileProvider implements TileProvider {
    private static int defaultTileSize = TileUtil.TILE_SIZE;
    private okhttp3.OkHttpClient okHttpClient;
    /**
     * Tile cache lookups go to this store, keyed by cacheTag, which may be null.
     */
    DataBaseUtil tileStore = new DataBaseUtil(MyApplication.getAppContext());
    private String baseUrl = "http://203.0.113.10:9003/geoserver/seg/wms";

    private String layers = "seg:zhibeitu";
    private String styles = "";
    private String service = "WMS";
    private String version = "1.1.0";
    private String layerId = "";
    private String cacheTag = null;

    protected String wmsUrl;

    public WmsTileProvider(Context context, String url, String baseUrl, String layers, String styles,
                           String service, String version, String layerId, String cacheTag) {
        if (url != null && url.length() != 0) {
        } else {
        }
        if (baseUrl != null && baseUrl.length() != 0) {
            this.baseUrl = baseUrl;
        }

        if (layers != null && layers.length() != 0) {
            this.layers = layers;
        }

        if (styles != null && styles.length() != 0) {
            this.styles = styles;
        }

        if (service != null && service.length() != 0) {
            this.service = service;
        }

        if (version != null && version.length() != 0) {
            this.version = version;
        }

        if (layerId != null && layerId.length() != 0) {
            this.layerId = layerId;
        }

        this.cacheTag = cacheTag;

        wmsUrl = this.baseUrl;
        wmsUrl += "?";

        wmsUrl += "service=";
        wmsUrl += this.service;

        wmsUrl += "&version=";
        wmsUrl += this.version;

        wmsUrl += "&request=GetMap&layers=";
        wmsUrl += this.layers;

        wmsUrl += "&styles=";
        wmsUrl += this.styles;

        // Only a non-empty layerId argument replaces the empty default, so the filter is added
        // just in that case; for example, layerId "7" appends "&cql_filter=layer_id='7'".
        if (this.layerId != null && this.layerId != "") {
            wmsUrl += "&cql_filter=layer_id=";
            wmsUrl += "'" + this.layerId + "'";
        }

        // EPSG:4326 matches the degree bbox that TileUtil produces. The URL is left ending in
        // "bbox=" so getTile can append the box.
        wmsUrl += "&srs=EPSG:4326&format=image%2Fpng&transparent=true&bbox=";

        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        okHttpClient = builder.build();
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        // Zoom levels below 5 are never looked up or fetched.
        if (zoom < 5)
            return TileProvider.NO_TILE;
        // Layers whose URL contains "zbt50" are suppressed while MainActivity2.plaqueHidden is
        // set. The flag is read on each request, so changing it affects only later tiles.
        if (wmsUrl.contains("zbt50") && MainActivity2.plaqueHidden)
            return TileProvider.NO_TILE;
        byte[] tileData = tileStore.getTileData(x, y, zoom, cacheTag);
        if (tileData != null) {
            Tile tile = Tile.obtain(getTileWidth(), getTileHeight(), tileData);
            return tile;
        }
        String bboxParam = TileUtil.getBboxParam(x, y, zoom);
        // route runs for each tile, so the vege.server property is read at request time rather
        // than at construction.
        String url = HttpClientUtil.route(wmsUrl);
        url = url + bboxParam;
        Log.d("UrlTitleProviderUtil", "getTile: " + url);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(url);
        okhttp3.Request request = builder.build();
        byte[] tile;
        try {
            // The call blocks until the body arrives or a 10-second timeout expires. The body is
            // used whatever the HTTP status, and an IOException yields NO_TILE.
            tile = okHttpClient.newCall(request)
                    .execute().body().bytes();
        } catch (IOException e) {
            e.printStackTrace();
            return TileProvider.NO_TILE;
        }
        if (tile != null)
            return Tile.obtain(getTileWidth(), getTileHeight(), tile);
        else
            return TileProvider.NO_TILE;
    }

    @Override
    public int getTileHeight() {
        return defaultTileSize;
    }

    @Override
    public int getTileWidth() {
        return defaultTileSize;
    }

}
