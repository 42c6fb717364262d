/*
 * Maps CacheEntity objects to rows of the CACHE_ENTITY table through greenDAO's AbstractDao, keyed
 * by the string key. Properties fixes the column order 0 to 2, and createTable, the bind methods
 * and the read methods all depend on it. Statements bind the columns at positions 1 to 3, while
 * cursors read them at offset+0 to offset+2. DaoMaster calls the static create and drop methods,
 * and DaoSession builds the instance with its own config.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CacheEntityDao extends AbstractDao<CacheEntity, String> {

    public static final String TABLENAME = "CACHE_ENTITY";

    public static class Properties {
        /**
         * The true flag marks key as the primary key. These ordinals must match the column order
         * in createTable and the cursor offsets in readEntity.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
        public final static Property UpdateTime = new Property(2, long.class, "updateTime", false, "UPDATE_TIME");
    }


    public CacheEntityDao(DaoConfig config) {
        super(config);
    }

    public CacheEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CACHE_ENTITY\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"VALUE\" TEXT," + // 1: value
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 2: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CacheEntity entity) {
        // Clearing first matters because a null key or value is skipped rather than bound. Without
        // the clear, a reused statement would keep the previous entity's value in that slot
        // instead of NULL.
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            // A null key leaves position 1 unbound, so it goes in as NULL and the NOT NULL primary
            // key column rejects the row.
            stmt.bindString(1, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
        // updateTime is a primitive long, so it is always bound. For example, 0 is stored as 0,
        // not as NULL.
        stmt.bindLong(3, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CacheEntity entity) {
        // Same binding as the SQLiteStatement overload, written for greenDAO's Database wrapper.
        // Both overloads must stay in step.
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
        stmt.bindLong(3, entity.getUpdateTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor, so the key is read at
        // offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CacheEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order key, value, updateTime. A NULL text column
        // becomes null, while updateTime is read directly because its column is NOT NULL.
        CacheEntity entity = new CacheEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // value
            cursor.getLong(offset + 2) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CacheEntity entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the constructor
        // version.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpdateTime(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CacheEntity entity, long rowId) {
        // The key is a string set by the caller, so the SQLite rowId is ignored and the entity's
        // own key is returned.
        return entity.getKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CacheEntity entity) {
        // Null-safe: a null entity gives a null key.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CacheEntity entity) {
        // Unlike getKey, this method uses entity without a null check, so callers must pass a
        // non-null entity. An entity whose key is null counts as having no key.
        return entity.getKey() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements on rows of this table.
        return true;
    }
    
}
