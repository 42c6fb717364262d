/*
 * Keeps one process-wide greenDAO session. getInstance creates the manager lazily, init opens the
 * database file and builds the session, and getDaoSession hands that session out. init must run
 * first, or getDaoSession returns null.
 */
package app.base.core.lib.data.db;

import android.content.Context;

import com.example.cugxy.vegetationresearch2.logic.entity.DaoMaster;
import com.example.cugxy.vegetationresearch2.logic.entity.DaoSession;

/** Holds the greenDAO session (CACHE_ENTITY, LOCAL_RECORD) over its own file, apart from LocalDbHelper's data.db. */
public class DatabaseManager {
    private static final String DB_NAME = "vegetation-greendao.db";
    private static DatabaseManager instance;
    private DaoSession daoSession;

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) instance = new DatabaseManager();
        return instance;
    }

    public void init(Context context) {
        // Uses the application context so the helper holds no activity; greenDAO's DevOpenHelper
        // drops and recreates all tables on a schema upgrade.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME).getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
