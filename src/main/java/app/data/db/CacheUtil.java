/*
 * Caches string values by key in the database through the DAO session. Each save is stamped with
 * the current time, so a read can demand a recent entry (getFreshValue) or take any stored value
 * whatever its age (getValue).
 */
package app.data.db;

import android.util.Log;

import app.base.core.lib.data.db.DatabaseManager;
import com.example.cugxy.vegetationresearch2.logic.entity.CacheEntity;

public class CacheUtil {
    /**
     * Freshness window in milliseconds: 600000, ten minutes. It is public and mutable, so changing
     * it affects every later getFreshValue call.
     */
    public static long validDuration = 10 * 60 * 1000;

    public static String getFreshValue(String key) {
        CacheEntity cacheEntity = DatabaseManager.getInstance().getDaoSession()
                .load(CacheEntity.class, key);
        if (cacheEntity == null)
            return null;
        long timeDiff = System.currentTimeMillis() - cacheEntity.getUpdateTime();
        // The comparison is strict, so an entry exactly 600000 ms old counts as stale and gives
        // null, the same as a missing key.
        if (validDuration > timeDiff) {
            Log.d("CacheUtil", "findByKey key : " + key + " , value : " + cacheEntity.getValue());
            return cacheEntity.getValue();
        } else
            return null;
    }

    public static void saveOrUpdate(String key, String result) {
        CacheEntity cacheEntity = new CacheEntity(key, result, System.currentTimeMillis());
        // Replacing by key keeps one row per key, overwriting both the value and the timestamp.
        DatabaseManager.getInstance().getDaoSession().insertOrReplace(cacheEntity);
        Log.d("CacheUtil", "saveOrUpdate key : " + key + " , value : " + result);
    }

    public static String getValue(String key) {
        CacheEntity cacheEntity = DatabaseManager.getInstance().getDaoSession()
                .load(CacheEntity.class, key);
        if (cacheEntity == null)
            return null;
        return cacheEntity.getValue();
    }
}
