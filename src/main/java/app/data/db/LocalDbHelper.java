/*
 * Opens the app's SQLite database and keeps its schema. onCreate creates the avatar, record, map
 * download, POI and image count tables inside one transaction, then applyUpdate adds a missing
 * gps_info column and creates the trajectory, WMS layer and map layer tables. onUpgrade reruns
 * onCreate, which is repeatable because every CREATE TABLE and the trigger use IF NOT EXISTS, and
 * then applies column additions tied to specific versions. Callers share one helper through
 * getInstance.
 */
package app.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LocalDbHelper extends SQLiteOpenHelper {

    private static LocalDbHelper instance;

    public LocalDbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * Synchronized so concurrent first calls create one helper; name and version from the first
     * call stick and later arguments are ignored.
     */
    public static synchronized LocalDbHelper getInstance(Context context, String name, int version) {
        if (instance == null) {
            instance = new LocalDbHelper(context, name, version);
        }
        return instance;
    }

    private String createImgCountSql() {
        return "CREATE TABLE IF NOT EXISTS " + "img_count"
                + " ( " + "uuid" + " VARCHAR(36) PRIMARY KEY, "
                + "count" + " INT"
                + ");";
    }

    /**
     * The index statement has no IF NOT EXISTS, so when onUpgrade reruns onCreate it throws
     * because map_index already exists; catching it here keeps the rest of onCreate's steps
     * running.
     */
    private void createMapIndex(SQLiteDatabase db) {
        try {
            String sql = "CREATE INDEX map_index ON " + "download_map_data"
                    + "(" + "tile_x"
                    + "," + "tile_y"
                    + "," + "zoom_z"
                    + "," + "layerId"
                    + ")";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A LIMIT 0 query returns no rows, but its cursor still lists the table's columns, so
     * getColumnIndex tells whether the column exists.
     */
    private boolean hasColumn(SQLiteDatabase database, String tableName, String columnName) {
        boolean hasColumnFlag = false;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                hasColumnFlag = true;
            }
        } catch (Exception e) {
            // a failed query is treated as a missing column
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return hasColumnFlag;
    }


    private String createAvatarSql() {
        return "CREATE TABLE IF NOT EXISTS " + "avatar"
                + " ( " + "uuid" + " VARCHAR(36) PRIMARY KEY, "
                + "img_data" + " BLOB, "
                + "time" + " DATETIME" + ");";
    }

   /**
    * After each insert, once avatar holds more than 500 rows, deletes every row after the 500
    * newest by time; for example, a 501st row removes the one with the oldest time.
    */
   private String createAvatarTriggerSql() {
       String tableName = "avatar";
       return "CREATE TRIGGER IF NOT EXISTS trigger_delete_top"
               + " AFTER INSERT ON " + tableName
               + " BEGIN delete from " + tableName
               + " WHERE ( SELECT COUNT( uuid ) FROM " + tableName + " ) > 500"
               + " AND uuid IN ( SELECT uuid FROM " + tableName
               + " ORDER BY time DESC LIMIT (SELECT COUNT( uuid ) FROM " + tableName + " ) OFFSET 500"
               + " ); END;";
   }

    private String createMapLayerSql() {
        return "CREATE TABLE IF NOT EXISTS " + "map_layer"
                + " ( " + "layer_id" + " VARCHAE(36) PRIMARY KEY,"
                + "layer_name" + " VARCHAR(64),"
                + "name" + " TEXT,"
                + "url" + " TEXT,"
                + "bbox_lat1" + " DOUBLE,"
                + "bbox_lat2" + " DOUBLE,"
                + "bbox_lng1" + " DOUBLE,"
                + "bbox_lng2" + " DOUBLE,"
                + "checked" + " INT,"
                + "type" + " TEXT)";
    }


    /**
     * Tiles are keyed by x, y, zoom and layer together, so the same tile coordinates can be stored
     * once per layer.
     */
    private String createDownloadMapDataSql() {
        return "CREATE TABLE  IF NOT EXISTS " + "download_map_data"
                + " ( " + "tile_x"
                + " INTEGER , "
                + "tile_y"
                + " INTEGER , "
                + "zoom_z"
                + " INTEGER , "
                + "layerId"
                + " VARCHAR(36),"
                + "tile_data"
                + " BLOB , "
                + "reference"
                + " INTEGER ,"
                + "  PRIMARY KEY (" + "tile_x"
                + "," + "tile_y"
                + "," + "zoom_z"
                + "," + "layerId"
                + "))";
    }

    private String createDownloadMapSql() {
        return "CREATE TABLE  IF NOT EXISTS " + "download_map"
                + " ( " + "uuid"
                + " VARCHAR(36) PRIMARY KEY, "
                + "name"
                + " VARCHAR(200), "
                + "layerId"
                + " VARCHAR(36), "
                + "createtime"
                + " VARCHAR(32),"
                + "maxLevel"
                + " INTEGER,"
                + "geometry"
                + " BLOB);";
    }


    private String createPoiSql() {
        return "CREATE TABLE IF NOT EXISTS " + "poi"
                + " ( " + "uuid" + " VARCHAE(36) PRIMARY KEY,"
                + "user_id" + " VARCHAE(64)," //用户名
                + "name" + " VARCHAE(64)," //POI点名
                + "description" + " TEXT," //POI描述
                + "create_time" + " INT," //创建时间
                + "lat" + " DOUBLE,"
                + "lng" + " DOUBLE,"
                + "data_info" + " DOUBLE,"
                + "sync" + " INT,"
                + "type" + " INT,"
                + "map_load" + " INT)";
    }

    /**
     * gps_info is already declared here, so on a fresh database applyUpdate finds it and skips its
     * ALTER; the ALTER only runs where an existing local_record lacks the column.
     */
    private String createLocalRecordSql() {
        return "CREATE TABLE IF NOT EXISTS " + "local_record"
                + " ( " + "uuid" + " VARCHAR(36) PRIMARY KEY, "
                + "user_id" + " VARCHAR(64), "
                + "description" + " VARCHAR(1024), "
                + "review_result" + " VARCHAR(1024), "
                + "vege_type" + " INTEGER, "
                + "review_state" + " INTEGER, "
                + "gps_lat" + " DOUBLE, "
                + "gps_lng" + " DOUBLE, "
                + "img_time" + " VARCHAR(32), "
                + "gps_info" + " VARCHAR(1024)); ";
    }

    private String createTrajectorySql() {
        return "CREATE TABLE IF NOT EXISTS " + "trajectory"
                + " ( " + "uuid" + " VARCHAE(36) PRIMARY KEY,"
                + "user_id" + " VARCHAE(64),"
                + "start_point" + " VARCHAE(64),"
                + "finish_point" + " VARCHAE(64),"
                + "line" + " TEXT,"
                + "create_time" + " INT,"
                + "map_load" + " INT,"
                + "data_info" + " TEXT,"
                + "sync" + " INT,"
                + "name" + " VARCHAR(128),"
                + "description" + " VARCHAR(128),"
                + "geomJson" + " MEDIUMTEXT)";
    }

    private String createWmsLayerSql() {
        return "CREATE TABLE IF NOT EXISTS " + "wms_layer"
                + " ( " + "uuid" + " VARCHAE(36) PRIMARY KEY,"
                + "name" + " TEXT,"
                + "url" + " TEXT,"
                + "bbox_lat1" + " DOUBLE,"
                + "bbox_lat2" + " DOUBLE,"
                + "bbox_lng1" + " DOUBLE,"
                + "bbox_lng2" + " DOUBLE,"
                + "map_load" + " INT)";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The statements commit together. A failure undoes the transaction's statements and, since
        // the exception is only printed, onCreate still returns normally.
        db.beginTransaction();
        try {
            Log.d("hz","DataBaseUtil-->onCreate");
            // The avatar table must exist before its trigger, and download_map_data before the
            // index built on it.
            db.execSQL(createAvatarSql());
            db.execSQL(createAvatarTriggerSql());
            db.execSQL(createLocalRecordSql());
            db.execSQL(createDownloadMapSql());
            db.execSQL(createDownloadMapDataSql());
            db.execSQL(createPoiSql());
            db.execSQL(createImgCountSql());
            createMapIndex(db);
            applyUpdate(db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs inside onCreate's transaction, so its ALTER and CREATE statements commit or roll back
     * with the rest.
     */
    private void applyUpdate(SQLiteDatabase db)
    {
        String proNameColumn = "gps_info";
        String tableName = "local_record";

        boolean hasColumn = hasColumn(db, tableName, proNameColumn);
        String sql = null;
        StringBuilder stringBuilder = new StringBuilder();
        if (!hasColumn) {
            // Builds ALTER TABLE local_record ADD gps_info VARCHAR(1024); only when the column is
            // missing, since adding an existing column would fail.
            stringBuilder.append("ALTER TABLE ").append(tableName)
                    .append(" ADD ").append(proNameColumn)
                    .append("")
                    .append(" VARCHAR(").append(1024).append(")").append(";");
            sql = stringBuilder.toString();
        }

        if (sql != null) {
            db.execSQL(sql);
        }

        Log.d("hz","DataBaseUtil-->update");
        // These three tables are created here, so both a fresh install and any upgrade, which
        // reruns onCreate, get them.
        db.execSQL(createTrajectorySql());
        db.execSQL(createWmsLayerSql());
        db.execSQL(createMapLayerSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("hz","DataBaseUtil-->onUpgrade--oldVersion --"+oldVersion+"--newVersion"+newVersion);
        // Running onCreate first creates any table missing from the old schema before the
        // version-specific ALTERs below. Upgrading 4 to 6 runs onCreate, the three trajectory
        // ALTERs, then the poi type check; 5 to 6 runs only onCreate and the check.
        onCreate(db);
        // Only an upgrade from exactly version 4 takes this branch. It expects an existing
        // trajectory table without these three columns, since adding a column that already exists
        // makes execSQL throw, and these statements are not inside onCreate's catch.
        if (oldVersion == 4 && newVersion >= 5) {
            db.execSQL("ALTER TABLE " + "trajectory"
                    + " ADD " + "name"
                    + " VARCHAR(128);");
            db.execSQL("ALTER TABLE " + "trajectory"
                    + " ADD " + "description"
                    + " VARCHAR(128);");
            db.execSQL("ALTER TABLE " + "trajectory"
                    + " ADD " + "geomJson"
                    + " MEDIUMTEXT;");
            Log.d("zzz", "upgrade database from 4 to 5");
        }
        // This runs for any upgrade ending at version 6, whatever the old version; poi from
        // createPoiSql already has type, so the ALTER runs only when the column is missing.
        if (newVersion == 6 && !hasColumn(db, "poi", "type")) {
            db.execSQL("ALTER TABLE " + "poi"
                    + " ADD " + "type"
                    + " INT;");
        }
    }
}
