/*
 * Forwards map layer listing, inserts, updates and batch deletes to DataBaseUtil and returns its
 * results unchanged; the singleton holds no state of its own.
 */
package app.core.lib.common.data.db;

import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.MapLayer;

import java.util.List;

import app.data.db.DataBaseUtil;

/** Map layer store over DataBaseUtil's "map_layer" table; int results: 1 ok, 0 bad input, -1 SQL error. */
public class MapLayerStore {
    private static MapLayerStore instance;

    public static synchronized MapLayerStore getInstance() {
        if (instance == null) instance = new MapLayerStore();
        return instance;
    }

    public List<MapLayer> getAllLayers() {
        return db().getMapLayers();
    }

    public int insertLayer(MapLayer layer) {
        return db().insertMapLayer(layer);
    }

    public int updateLayer(MapLayer layer) {
        return db().updateMapLayer(layer);
    }

    public int deleteLayers(List<String> layerIds) {
        return db().deleteMapLayers(layerIds);
    }

    /**
     * Builds a fresh DataBaseUtil on the application context for every call, so no helper instance
     * is kept between calls.
     */
    private static DataBaseUtil db() {
        return new DataBaseUtil(MyApplication.getAppContext());
    }
}
