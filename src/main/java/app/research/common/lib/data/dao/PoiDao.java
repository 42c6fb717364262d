package app.research.common.lib.data.dao;

import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.POI;

import java.util.List;

import app.data.db.DataBaseUtil;

/** POI store over DataBaseUtil's "poi" table; int results: 1 ok, 0 bad input, -1 SQL error. */
public class PoiDao {
    private static PoiDao instance;

    public static synchronized PoiDao getInstance() {
        if (instance == null) instance = new PoiDao();
        return instance;
    }

    /** A mutable list, or null for an empty user id. */
    public List<POI> getPoisByUser(String userId) {
        return db().getPoisByUser(userId);
    }

    public POI findByUuid(String uuid) {
        return db().getPoi(uuid);
    }

    public int addPoi(POI poi) {
        return db().insertPoi(poi);
    }

    public int updatePoi(POI poi) {
        return db().updatePoi(poi);
    }

    public int deletePois(List<String> uuids) {
        return db().deletePois(uuids);
    }

    private static DataBaseUtil db() {
        return new DataBaseUtil(MyApplication.getAppContext());
    }
}
