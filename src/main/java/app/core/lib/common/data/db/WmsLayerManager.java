/*
 * Forwards WMS layer listing, lookup by uuid, add, update and batch delete to DataBaseUtil and
 * passes back whatever it returns; the singleton itself keeps no state.
 */
package app.core.lib.common.data.db;

import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.WMSLayer;

import java.util.List;

import app.data.db.DataBaseUtil;

/** WMS layer store over DataBaseUtil's "wms_layer" table; int results: 1 ok, 0 bad input, -1 SQL error. */
public class WmsLayerManager {
    private static WmsLayerManager instance;

    public static synchronized WmsLayerManager getInstance() {
        if (instance == null) instance = new WmsLayerManager();
        return instance;
    }

    public List<WMSLayer> getAllLayers() {
        return db().getWmsLayers();
    }

    public WMSLayer getLayer(String uuid) {
        return db().getWmsLayer(uuid);
    }

    public int addLayer(WMSLayer layer) {
        return db().insertWmsLayer(layer);
    }

    public int updateLayer(WMSLayer layer) {
        return db().updateWmsLayer(layer);
    }

    public int deleteLayers(List<String> uuids) {
        return db().deleteWmsLayers(uuids);
    }

    /**
     * Creates a new DataBaseUtil per call on the application context, so each operation works with
     * its own helper instance.
     */
    private static DataBaseUtil db() {
        return new DataBaseUtil(MyApplication.getAppContext());
    }
}
