/*
 * Holds one DAO per table for a single session. Each DAO gets its own copy of the master's config,
 * so the identity scope chosen for this session stays separate from other sessions. The
 * constructor must clone each config and set up its scope before building the DAO that receives
 * it. clear empties the caches of both tables.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

import com.example.cugxy.vegetationresearch2.logic.entity.record.LocalRecord;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cacheEntityDaoConfig;
    private final DaoConfig localRecordDaoConfig;

    private final CacheEntityDao cacheEntityDao;
    private final LocalRecordDao localRecordDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from changing the master's shared config. get returns
        // null if the class was not registered in DaoMaster, and the clone call then throws.
        cacheEntityDaoConfig = daoConfigMap.get(CacheEntityDao.class).clone();
        cacheEntityDaoConfig.initIdentityScope(type);

        localRecordDaoConfig = daoConfigMap.get(LocalRecordDao.class).clone();
        localRecordDaoConfig.initIdentityScope(type);

        cacheEntityDao = new CacheEntityDao(cacheEntityDaoConfig, this);
        localRecordDao = new LocalRecordDao(localRecordDaoConfig, this);

        // Registering by entity class lets the base session send its generic entity-based calls to
        // the right DAO.
        registerDao(CacheEntity.class, cacheEntityDao);
        registerDao(LocalRecord.class, localRecordDao);
    }
    
    /**
     * Drops the cached entities of both tables, so the next load reads fresh objects from the
     * database.
     */
    public void clear() {
        cacheEntityDaoConfig.clearIdentityScope();
        localRecordDaoConfig.clearIdentityScope();
    }

    public CacheEntityDao getCacheEntityDao() {
        return cacheEntityDao;
    }

    public LocalRecordDao getLocalRecordDao() {
        return localRecordDao;
    }

}
