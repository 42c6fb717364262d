/*
 * Maps LocalRecord objects to rows of the LOCAL_RECORD table through greenDAO's AbstractDao, keyed
 * by the mImgUuid string. Properties fixes sixteen columns in order 0 to 15, and createTable, both
 * bindValues overloads and both readEntity methods index into that same order. Statements bind
 * column n at position n+1, while cursors read it at offset+n. String fields map to nullable TEXT
 * columns, while int, double and boolean fields map to NOT NULL columns. Booleans are stored as 0
 * or 1. DaoMaster calls the static create and drop methods, and DaoSession builds the instance
 * with its config.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.cugxy.vegetationresearch2.logic.entity.record.LocalRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class LocalRecordDao extends AbstractDao<LocalRecord, String> {

    public static final String TABLENAME = "LOCAL_RECORD";

    public static class Properties {
        /**
         * Ordinal 0 is the primary key. Each ordinal n equals cursor offset n in readEntity and
         * statement position n+1 in bindValues. For example, MgpsLat is ordinal 5, is bound at
         * position 6 and is read at offset+5.
         */
        public final static Property MImgUuid = new Property(0, String.class, "mImgUuid", true, "M_IMG_UUID");
        public final static Property MUserId = new Property(1, String.class, "mUserId", false, "M_USER_ID");
        public final static Property MDesc = new Property(2, String.class, "mDesc", false, "M_DESC");
        /**
         * The int properties map to NOT NULL INTEGER columns, so a record always stores a number
         * here, with 0 when the field was never set.
         */
        public final static Property MVegeType = new Property(3, int.class, "mVegeType", false, "M_VEGE_TYPE");
        public final static Property MReviewState = new Property(4, int.class, "mReviewState", false, "M_REVIEW_STATE");
        /**
         * double properties map to NOT NULL REAL columns and are bound with bindDouble.
         */
        public final static Property MgpsLat = new Property(5, double.class, "mgpsLat", false, "MGPS_LAT");
        public final static Property MgpsLng = new Property(6, double.class, "mgpsLng", false, "MGPS_LNG");
        public final static Property MStrImgTime = new Property(7, String.class, "mStrImgTime", false, "M_STR_IMG_TIME");
        public final static Property MGpsInfo = new Property(8, String.class, "mGpsInfo", false, "M_GPS_INFO");
        public final static Property MOther = new Property(9, String.class, "mOther", false, "M_OTHER");
        /**
         * SQLite has no boolean type, so this is stored as INTEGER 0 or 1.
         */
        public final static Property Checked = new Property(10, boolean.class, "checked", false, "CHECKED");
        public final static Property ImagePath1 = new Property(11, String.class, "imagePath1", false, "IMAGE_PATH1");
        public final static Property ImagePath2 = new Property(12, String.class, "imagePath2", false, "IMAGE_PATH2");
        public final static Property ImagePath3 = new Property(13, String.class, "imagePath3", false, "IMAGE_PATH3");
        public final static Property ImagePathMore = new Property(14, String.class, "imagePathMore", false, "IMAGE_PATH_MORE");
        public final static Property IsPoint = new Property(15, boolean.class, "isPoint", false, "IS_POINT");
    }


    public LocalRecordDao(DaoConfig config) {
        super(config);
    }

    public LocalRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This column order defines the row layout. Adding a column means updating Properties,
        // both bindValues overloads and both readEntity methods, and raising the schema version in
        // DaoMaster so existing databases get rebuilt.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_RECORD\" (" + //
                "\"M_IMG_UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: mImgUuid
                "\"M_USER_ID\" TEXT," + // 1: mUserId
                "\"M_DESC\" TEXT," + // 2: mDesc
                "\"M_VEGE_TYPE\" INTEGER NOT NULL ," + // 3: mVegeType
                "\"M_REVIEW_STATE\" INTEGER NOT NULL ," + // 4: mReviewState
                "\"MGPS_LAT\" REAL NOT NULL ," + // 5: mgpsLat
                "\"MGPS_LNG\" REAL NOT NULL ," + // 6: mgpsLng
                "\"M_STR_IMG_TIME\" TEXT," + // 7: mStrImgTime
                "\"M_GPS_INFO\" TEXT," + // 8: mGpsInfo
                "\"M_OTHER\" TEXT," + // 9: mOther
                "\"CHECKED\" INTEGER NOT NULL ," + // 10: checked
                "\"IMAGE_PATH1\" TEXT," + // 11: imagePath1
                "\"IMAGE_PATH2\" TEXT," + // 12: imagePath2
                "\"IMAGE_PATH3\" TEXT," + // 13: imagePath3
                "\"IMAGE_PATH_MORE\" TEXT," + // 14: imagePathMore
                "\"IS_POINT\" INTEGER NOT NULL );"); // 15: isPoint
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is true, dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalRecord entity) {
        // Clearing is required because null strings are skipped, not bound. Without it, a reused
        // statement would keep the previous record's text in that slot instead of NULL.
        stmt.clearBindings();

        String mImgUuid = entity.getMImgUuid();
        if (mImgUuid != null) {
            // A null mImgUuid leaves position 1 unbound, so it becomes NULL and the NOT NULL
            // primary key column rejects the row.
            stmt.bindString(1, mImgUuid);
        }

        String mUserId = entity.getMUserId();
        if (mUserId != null) {
            stmt.bindString(2, mUserId);
        }

        String mDesc = entity.getMDesc();
        if (mDesc != null) {
            stmt.bindString(3, mDesc);
        }
        // Primitive fields are always bound. mVegeType and mReviewState widen from int to long,
        // and the two coordinates go in as REAL with bindDouble.
        stmt.bindLong(4, entity.getMVegeType());
        stmt.bindLong(5, entity.getMReviewState());
        stmt.bindDouble(6, entity.getMgpsLat());
        stmt.bindDouble(7, entity.getMgpsLng());

        String mStrImgTime = entity.getMStrImgTime();
        if (mStrImgTime != null) {
            stmt.bindString(8, mStrImgTime);
        }

        String mGpsInfo = entity.getMGpsInfo();
        if (mGpsInfo != null) {
            stmt.bindString(9, mGpsInfo);
        }

        String mOther = entity.getMOther();
        if (mOther != null) {
            stmt.bindString(10, mOther);
        }
        // true is stored as 1 and false as 0. readEntity turns the value back into a boolean with
        // != 0.
        stmt.bindLong(11, entity.getChecked() ? 1L : 0L);

        String imagePath1 = entity.getImagePath1();
        if (imagePath1 != null) {
            stmt.bindString(12, imagePath1);
        }

        String imagePath2 = entity.getImagePath2();
        if (imagePath2 != null) {
            stmt.bindString(13, imagePath2);
        }

        String imagePath3 = entity.getImagePath3();
        if (imagePath3 != null) {
            stmt.bindString(14, imagePath3);
        }

        String imagePathMore = entity.getImagePathMore();
        if (imagePathMore != null) {
            stmt.bindString(15, imagePathMore);
        }
        // Position 16 binds the last of the sixteen columns, ordinal 15.
        stmt.bindLong(16, entity.getIsPoint() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalRecord entity) {
        // Same position mapping as the SQLiteStatement overload, written for greenDAO's Database
        // abstraction. The two overloads must be changed together.
        stmt.clearBindings();

        String mImgUuid = entity.getMImgUuid();
        if (mImgUuid != null) {
            stmt.bindString(1, mImgUuid);
        }

        String mUserId = entity.getMUserId();
        if (mUserId != null) {
            stmt.bindString(2, mUserId);
        }

        String mDesc = entity.getMDesc();
        if (mDesc != null) {
            stmt.bindString(3, mDesc);
        }
        stmt.bindLong(4, entity.getMVegeType());
        stmt.bindLong(5, entity.getMReviewState());
        stmt.bindDouble(6, entity.getMgpsLat());
        stmt.bindDouble(7, entity.getMgpsLng());

        String mStrImgTime = entity.getMStrImgTime();
        if (mStrImgTime != null) {
            stmt.bindString(8, mStrImgTime);
        }

        String mGpsInfo = entity.getMGpsInfo();
        if (mGpsInfo != null) {
            stmt.bindString(9, mGpsInfo);
        }

        String mOther = entity.getMOther();
        if (mOther != null) {
            stmt.bindString(10, mOther);
        }
        stmt.bindLong(11, entity.getChecked() ? 1L : 0L);

        String imagePath1 = entity.getImagePath1();
        if (imagePath1 != null) {
            stmt.bindString(12, imagePath1);
        }

        String imagePath2 = entity.getImagePath2();
        if (imagePath2 != null) {
            stmt.bindString(13, imagePath2);
        }

        String imagePath3 = entity.getImagePath3();
        if (imagePath3 != null) {
            stmt.bindString(14, imagePath3);
        }

        String imagePathMore = entity.getImagePathMore();
        if (imagePathMore != null) {
            stmt.bindString(15, imagePathMore);
        }
        stmt.bindLong(16, entity.getIsPoint() ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the primary key, found at the entity's first column offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public LocalRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches column order 0 to 15.
        // A NULL text column becomes null, while the NOT NULL numeric columns are read directly
        // with getInt, getDouble or getShort.
        LocalRecord entity = new LocalRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mImgUuid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mUserId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mDesc
                cursor.getInt(offset + 3), // mVegeType
                cursor.getInt(offset + 4), // mReviewState
                cursor.getDouble(offset + 5), // mgpsLat
                cursor.getDouble(offset + 6), // mgpsLng
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mStrImgTime
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mGpsInfo
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // mOther
                cursor.getShort(offset + 10) != 0, // checked
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // imagePath1
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // imagePath2
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // imagePath3
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // imagePathMore
                cursor.getShort(offset + 15) != 0 // isPoint
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, LocalRecord entity, int offset) {
        // Overwrites every field of an existing instance, using the same offsets as the
        // constructor version. For example, with offset 0 the uuid comes from column 0 and isPoint
        // from column 15.
        entity.setMImgUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMVegeType(cursor.getInt(offset + 3));
        entity.setMReviewState(cursor.getInt(offset + 4));
        entity.setMgpsLat(cursor.getDouble(offset + 5));
        entity.setMgpsLng(cursor.getDouble(offset + 6));
        entity.setMStrImgTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMGpsInfo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMOther(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // getShort(...) != 0 turns the stored 0 or 1 back into a boolean. Any nonzero value reads
        // as true.
        entity.setChecked(cursor.getShort(offset + 10) != 0);
        entity.setImagePath1(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setImagePath2(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setImagePath3(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setImagePathMore(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsPoint(cursor.getShort(offset + 15) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(LocalRecord entity, long rowId) {
        // The primary key is the uuid string the caller sets, so the SQLite rowId is ignored and
        // the existing uuid is returned.
        return entity.getMImgUuid();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(LocalRecord entity) {
        // Null-safe: a null entity gives a null key.
        if (entity != null) {
            return entity.getMImgUuid();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(LocalRecord entity) {
        // Uses entity without a null check, so it must be non-null. A record whose mImgUuid is
        // null counts as having no key.
        return entity.getMImgUuid() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements on existing rows of this table.
        return true;
    }

}
