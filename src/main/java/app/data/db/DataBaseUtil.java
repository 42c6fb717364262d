/*
 * Stores and reads the app's local records in one SQLite file opened through LocalDbHelper: cached
 * map tiles, downloaded-area records with their polygons, map and WMS layer settings, points of
 * interest, trajectories and avatar images. Each public method gets a writable handle and builds
 * its SQL with a StringBuilder. Values are bound through ? placeholders, except tile x, y and
 * zoom, which are concatenated as integers, and most paths close the handle before returning.
 * Cached tiles are shared between download areas through a reference column: insertTile starts it
 * at 1, hasTile adds one when a tile is reused, and deleteDownloadMaps subtracts one per tile and
 * then deletes rows that reached 0. Bounding boxes travel as four-element lists in lng1, lat1,
 * lng2, lat2 order, and POIs and trajectories keep creation times as whole seconds.
 */
package app.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.example.cugxy.vegetationresearch2.base.LayerType;
import com.example.cugxy.vegetationresearch2.logic.entity.DownloadMap;
import com.example.cugxy.vegetationresearch2.logic.entity.DownloadMapRecord;
import com.example.cugxy.vegetationresearch2.logic.entity.MapLayer;
import com.example.cugxy.vegetationresearch2.logic.entity.POI;
import com.example.cugxy.vegetationresearch2.logic.entity.TrajectoryRecord;
import com.example.cugxy.vegetationresearch2.logic.entity.WMSLayer;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;
import com.vividsolutions.jts.io.WKBWriter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.logging.core.Logger;

/**
 * The rawtypes and unchecked suppression covers the raw Iterator loops over POI data keys, where
 * each key is cast back to String.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class DataBaseUtil {

	// Source of every SQLiteDatabase handle in this class; each method asks it for a writable
	// database, even the ones that only read.
	private LocalDbHelper databaseHelper;

	public DataBaseUtil(Context context) {
		Log.d("hz","DataBaseUtil-->构造");
		// The file name and the version number 6 are handed to LocalDbHelper.getInstance, which
		// supplies the helper used by every method below.
		databaseHelper = LocalDbHelper.getInstance(context, "data.db", 6);
	}

	// Changes the use count of one cached tile, keyed by x, y, zoom and layer id. Only value 1
	// increments; any other value, such as -1 or 0, decrements. Returns 1 when the statement runs,
	// even if no row matched, and 0 when execSQL throws.
	public int updateTileReference(final int tile_x, final int tile_y, final int zoom_z, final String layerId, final int value) {
		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE ");
		builder.append("download_map_data");
		builder.append(" SET ");
		builder.append("reference").append(" = ");
		// Example: value 1 gives "reference = (reference+1)", while value -1 gives "reference =
		// (reference-1)".
		builder.append(value == 1 ? "(reference+1)" : "(reference-1)");

		// The three int coordinates go into the SQL text directly, while layerId is the only bound
		// argument.
		builder.append(" WHERE tile_x=" + tile_x);
		builder.append(" AND tile_y=" + tile_y);
		builder.append(" AND zoom_z=" + zoom_z);
		builder.append(" AND layerId=?;");

		// Starts as success and is set to 0 only in the catch.
		int result = 1; // 1为成功
		try {
			database.execSQL(builder.toString(), new Object[] { layerId });
		} catch (Exception e) {
			e.printStackTrace();
			result = 0;
		} finally {
			// Closing in finally releases the handle on both the success and the failure path.
			database.close();
		}
		return result;
	}

	// Adds one tile row with its image bytes and a reference count of 1. No existing row is
	// checked for here; hasTile is the method that tests for one. Returns 1 on success and 0 if
	// execSQL throws.
	public int insertTile(final int tile_x, final int tile_y, final int zoom_z, final String layerId, final byte[] tile_data) {
		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		StringBuilder builder = new StringBuilder();
		builder.append("INSERT INTO ");
		builder.append("download_map_data");
		builder.append(" ( ");
		builder.append("tile_x, ").append("tile_y, ").append("zoom_z, ")
				.append("layerId, ")
				.append("reference, ")
				.append("tile_data");

		builder.append(" ) VALUES (?,?,?,?,?,?)");

		int result = 0;
		try {
			// The literal 1 is the starting reference count, which deleteDownloadMaps later
			// decrements and clearUnreferencedTiles removes once it reaches 0.
			database.execSQL(builder.toString(), new Object[] { tile_x, tile_y, zoom_z, layerId, 1, tile_data });
			result = 1;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.close();
		}
		return result;
	}

	// Saves one download-area record, serializing its polygon to WKB bytes for the geometry
	// column; getDownloadMaps turns those bytes back into a Polygon with WKBReader. Returns 1 on
	// success and 0 if either the WKB writing or the insert throws.
	public int insertDownloadMap(DownloadMapRecord record) {

		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		StringBuilder builder = new StringBuilder();
		builder.append("INSERT INTO ");
		builder.append("download_map");
		builder.append(" (");
		builder.append("uuid,");
		builder.append("name,");
		builder.append("layerId,");
		builder.append("createtime,");
		builder.append("maxLevel,");
		builder.append("geometry");
		builder.append(") VALUES (?,?,?,?,?,?)");

		int result = 0;
		try {
			WKBWriter writer = new WKBWriter();
			// Runs inside the try, so an exception from the writer is caught the same way as a
			// failed insert.
			byte[] geomBytes = writer.write(record.polygon);
			database.execSQL(builder.toString(), new Object[] { record.uuid, record.name, record.layerId, record.createTime, record.maxLevel, geomBytes });
			result = 1;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.close();
		}
		return result;
	}

	// Inserts one map layer row. The LayerType is stored as a name string and the checked flag as
	// 1 or 0. Returns 1 when execSQL succeeds and -1 when it throws.
	public int insertMapLayer(MapLayer layer) {
		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		StringBuilder builder = new StringBuilder();
		builder.append("INSERT INTO ");
		builder.append("map_layer");
		builder.append(" (");
		builder.append("layer_id,").append("layer_name,").append("name,").append("url,")
				.append("bbox_lat1,").append("bbox_lat2,").append("bbox_lng1,").append("bbox_lng2,")
				.append("checked,").append("type");
		builder.append(") VALUES (?,?,?,?,?,?,?,?,?,?)");


		String layer_id = layer.getlayer_id();
		String layer_name = layer.getlayer_name();
		String name = layer.getname();
		String url = layer.geturl();
		// Only these six LayerType values get a string; null or any other value leaves type null
		// and the column NULL. The strings must stay identical to the ones compared in
		// getMapLayers and getMapLayer.
		String type = null;
		LayerType mtype = layer.gettype();
		if (mtype == LayerType.gaode_satellite) {
			type = "gaode_satellite";
		} else if (mtype == LayerType.google_satellite) {
			type = "google_satellite";
		} else if (mtype == LayerType.tianditu_satellite) {
			type = "tianditu_satellite";
		}else if (mtype == LayerType.vege) {
			type = "vege";
		} else if  (mtype == LayerType.vege50) {
			type = "vege50";
		} else if (mtype == LayerType.spot_layer) {
			type = "spot_layer";
		}
		int checked = 0;
		boolean mchecked = layer.getchecked();
		if (mchecked == true) {
			checked = 1;
		}

		// 256.0 lies outside every latitude and longitude range and stays in any slot the bbox
		// list does not fill.
		double bbox_lng1 = 256.0;
		double bbox_lng2 = 256.0;
		double bbox_lat1 = 256.0;
		double bbox_lat2 = 256.0;

		List<Double> mBbox = layer.getmBbox();
		// A null list, or one with fewer than four entries, throws inside this try; the exception
		// is ignored and the slots filled so far are kept. Example: a two-value list sets lng1 and
		// lat1, while lng2 and lat2 stay 256.0.
		try {
			bbox_lng1 = mBbox.get(0);
			bbox_lat1 = mBbox.get(1);
			bbox_lng2 = mBbox.get(2);
			bbox_lat2 = mBbox.get(3);

		} catch (Exception e) {
		}

		int result = 1;
		try {
			// Bound in column order lat1, lat2, lng1, lng2, which differs from the lng1, lat1,
			// lng2, lat2 order of the list.
			database.execSQL(builder.toString(), new Object[] { layer_id, layer_name, name, url, bbox_lat1, bbox_lat2, bbox_lng1, bbox_lng2, checked, type });
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		} finally {
			database.close();
		}
		return result;
	}

	// Inserts one POI. Returns 0 for a null POI or null uuid, 1 on success and -1 if execSQL
	// throws.
	public int insertPoi(POI poi) {
		if (poi == null || poi.getmUuid() == null)
			return 0;
		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		StringBuilder builder = new StringBuilder();
		builder.append("INSERT INTO ");
		builder.append("poi");
		builder.append(" (");
		builder.append("uuid,").append("user_id,").append("name,")
				.append("description,").append("create_time,").append("lat,").append("lng,")
				.append("data_info,").append("sync,").append("type,").append("map_load");
		builder.append(") VALUES (?,?,?,?,?,?,?,?,?,?,?)");

		String uuid = poi.getmUuid();
		String user_id = poi.getmUserId();
		String name = poi.getmName();
		String desc = poi.getmDesc();
		// Converts milliseconds to whole seconds by integer division. For example,
		// 1,500,000,000,999 ms becomes 1,500,000,000. getPoi multiplies by 1000 to rebuild the
		// Date, so the sub-second part is lost.
		int create_time = (int) (poi.getmCreateTime().getTime() / 1000);
		double lat = poi.getmLat();
		double lng = poi.getmLng();
		Map<String, String> dataMap = poi.getmDataInfo();


		// Each key and value of the data map is copied into one JSON object. A null map stores
		// NULL in data_info, while an empty map stores the text "{}".
		JSONObject info = null;
		if (dataMap != null) {
			info = new JSONObject();
			Set<String> key = dataMap.keySet();
			for (Iterator it = key.iterator(); it.hasNext(); ) {
				String key_str = (String) it.next();
				try {
					info.put(key_str, dataMap.get(key_str));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}


		String data_info = null;
		if (info != null)
			data_info = info.toString();
		Boolean sync = poi.getmSync();
		Boolean map_load = poi.getmMapLoad();
		// Unboxing the Boolean flags throws NullPointerException when either getter returns null,
		// before execSQL is reached.
		int sync_int = sync ? 1 : 0;
		int map_load_int = map_load ? 1 : 0;

		// The enum ordinal is stored, and getPoi and getPoisByUser map it back with
		// PoiType.fromValue. Reordering the enum constants would therefore change the meaning of
		// rows already saved.
		int type = poi.getType().ordinal();

		int result = 1;
		try {

			database.execSQL(builder.toString(), new Object[] { uuid, user_id, name, desc, create_time, lat, lng, data_info, sync_int, type, map_load_int });
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}

	// Inserts one WMS layer. Returns 0 for a null layer or null uuid, 1 on success and -1 if
	// execSQL throws.
	public int insertWmsLayer(WMSLayer layer) {
		if (layer == null || layer.getmUuid() == null)
			return 0;

		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		StringBuilder builder = new StringBuilder();
		builder.append("INSERT INTO ");
		builder.append("wms_layer");
		builder.append(" (");
		builder.append("uuid,");
		builder.append("url,");
		builder.append("name,");
		builder.append("bbox_lat1,");
		builder.append("bbox_lat2,");
		builder.append("bbox_lng1,");
		builder.append("bbox_lng2,");
		builder.append("map_load");
		builder.append(") VALUES (?,?,?,?,?,?,?,?)");


		String uuid = layer.getmUuid();
		String name = layer.getmName();
		String url = layer.getmUrl();

		// Same 256.0 fill values and bbox handling as insertMapLayer; a null or short list leaves
		// the unfilled slots at 256.0.
		double bbox_lng1 = 256.0;
		double bbox_lng2 = 256.0;
		double bbox_lat1 = 256.0;
		double bbox_lat2 = 256.0;

		List<Double> mBbox = layer.getmBbox();
		try {
			bbox_lng1 = mBbox.get(0);
			bbox_lat1 = mBbox.get(1);
			bbox_lng2 = mBbox.get(2);
			bbox_lat2 = mBbox.get(3);
		} catch (Exception e) {
		}


		// A null map-load flag throws NullPointerException on unboxing.
		Boolean map_load = layer.getmMapLoad();
		int map_load_int = map_load ? 1 : 0;

		int result = 1;
		try {
			// Bound in the column order listed above, with lat1 and lat2 before lng1 and lng2.
			database.execSQL(builder.toString(), new Object[] { uuid, url, name, bbox_lat1, bbox_lat2, bbox_lng1, bbox_lng2, map_load_int });
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}

		return result;
	}

	// Deletes map layers whose layer_id is in the list. Null and empty ids are dropped first.
	// Returns 0 when nothing is left, 1 on success and -1 if execSQL throws.
	public int deleteMapLayers(List<String> layerIds) {
		if (layerIds == null || layerIds.size() == 0)
			return 0;

		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		StringBuilder builder = new StringBuilder();
		builder.append("DELETE FROM ");
		builder.append("map_layer");
		builder.append(" WHERE ");
		builder.append("layer_id IN (");

		// Example: ids ["a", "", null, "b"] leave targets ["a", "b"], the placeholder text "?,?"
		// and the clause "layer_id IN (?,?)".
		List<String> targets = new ArrayList<String>();
		for (String mTid : layerIds) {
			if (mTid != null && !mTid.equals(""))
				targets.add(mTid);
		}
		StringBuilder sb = new StringBuilder();
		if (targets.size() == 0)
			return 0;
		for (String target : targets) {
			sb.append("?");
			sb.append(',');
		}
		// targets is non-empty here, so there is always one trailing comma to remove.
		sb.deleteCharAt(sb.length() - 1);
		builder.append(sb);
		builder.append(")");
		int result = 1;
		try {
			// targets.toArray() supplies one bound value per placeholder, in the same order.
			database.execSQL(builder.toString(), targets.toArray());
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		} finally {
			database.close();
		}

		return result;
	}

	// Releases a downloaded area. Every tile in downloadMaps loses one reference, the area's
	// record is deleted when uuid is not null, and clearUnreferencedTiles runs last. Each step
	// opens and closes its own handle and their results are ignored, so the method returns 1 in
	// every case.
	public int deleteDownloadMaps(List<DownloadMap> downloadMaps, String uuid) {
		// The decrements must run before the purge. A tile shared with another area goes from 2 to
		// 1 and survives, while a tile used only here goes from 1 to 0 and is deleted.
		for (DownloadMap map : downloadMaps) {
			updateTileReference(map.x, map.y, map.z, map.layerId, -1);
		}
		if (uuid != null) {
			deleteDownloadMap(uuid);
		}
		// 清除reference为0的数据
		clearUnreferencedTiles();
		return 1;
	}

	// Removes the download_map row with this uuid; its tile rows are handled separately through
	// their reference counts. Returns 1 on success and 0 if execSQL throws.
	private int deleteDownloadMap(String uuid) {
		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		StringBuilder builder = new StringBuilder();
		builder.append("DELETE FROM ");
		builder.append("download_map");
		builder.append(" WHERE ");
		builder.append("uuid=?");

		int result = 0;
		try {
			database.execSQL(builder.toString(), new Object[] { uuid });
			result = 1;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.close();
		}
		return result;
	}

	// Deletes only tile rows whose reference equals exactly 0. Returns 1 on success and 0 if
	// execSQL throws.
	private int clearUnreferencedTiles() {
		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		StringBuilder builder = new StringBuilder();
		builder.append("DELETE FROM ");
		builder.append("download_map_data");
		builder.append(" WHERE ");
		builder.append("reference=?");

		int result = 1;
		try {
			database.execSQL(builder.toString(), new Object[] { 0 });
		} catch (Exception e) {
			e.printStackTrace();
			result = 0;
		} finally {
			database.close();
		}

		return result;
	}

	// Returns the image stored for this uuid, decoded into a Bitmap, or null when no row matches.
	// Only the first matching row is read.
	public Bitmap getAvatar(String mUuid) {
		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT * FROM ");
		builder.append("avatar");
		builder.append(" WHERE ");
		builder.append("uuid=?");

		Cursor cursor = database.rawQuery(builder.toString(), new String[] { mUuid });

		Bitmap resultBitmap = null;
		if (cursor.moveToFirst()) {
			byte[] imgData = cursor.getBlob(cursor.getColumnIndex("img_data"));
			// BitmapFactory.decodeByteArray returns null when the bytes cannot be decoded, so a
			// null result can also mean an unreadable image.
			resultBitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
		}
		cursor.close();
		database.close();
		return resultBitmap;
	}

	// Loads every row of map_layer into MapLayer objects, in whatever order SQLite returns them,
	// since there is no ORDER BY.
	public List<MapLayer> getMapLayers() {

		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT * FROM ");
		builder.append("map_layer");
		Cursor cursor = database.rawQuery(builder.toString(), null);

		List<MapLayer> layers = new ArrayList<MapLayer>();
		while (cursor.moveToNext()) {
			MapLayer mLayer = new MapLayer();
			String layer_id = cursor.getString(cursor.getColumnIndex("layer_id"));
			mLayer.setlayer_id(layer_id);

			String layer_name = cursor.getString(cursor.getColumnIndex("layer_name"));
			mLayer.setlayer_name(layer_name);

			// Reverses the type strings written by insertMapLayer and updateMapLayer; an
			// unrecognised string leaves the layer's type unset.
			String mType = cursor.getString(cursor.getColumnIndex("type"));
			if (mType.equals("gaode_satellite")) {
				LayerType type = LayerType.gaode_satellite;
				mLayer.settype(type);
			} else if (mType.equals("google_satellite")) {
				LayerType type = LayerType.google_satellite;
				mLayer.settype(type);
			} else if (mType.equals("tianditu_satellite")) {
				LayerType type = LayerType.tianditu_satellite;
				mLayer.settype(type);
			}else if (mType.equals("vege")) {
				LayerType type = LayerType.vege;
				mLayer.settype(type);
			} else if (mType.equals("vege50")) {
				LayerType type = LayerType.vege50;
				mLayer.settype(type);
			} else if (mType.equals("spot_layer")) {
				LayerType type = LayerType.spot_layer;
				mLayer.settype(type);
			}

			// Any stored value other than 1 reads as unchecked.
			boolean checked = cursor.getInt(cursor.getColumnIndex("checked")) == 1 ? true : false;
			mLayer.setchecked(checked);

			String name = cursor.getString(cursor.getColumnIndex("name"));
			mLayer.setname(name);

			String url = cursor.getString(cursor.getColumnIndex("url"));
			mLayer.seturl(url);

			double bbox_lat1 = cursor.getDouble(cursor.getColumnIndex("bbox_lat1"));
			double bbox_lat2 = cursor.getDouble(cursor.getColumnIndex("bbox_lat2"));
			double bbox_lng1 = cursor.getDouble(cursor.getColumnIndex("bbox_lng1"));
			double bbox_lng2 = cursor.getDouble(cursor.getColumnIndex("bbox_lng2"));

			// Rebuilds the list in lng1, lat1, lng2, lat2 order, the same order in which the
			// insert and update methods read it.
			List<Double> mBbox = new ArrayList<Double>();
			mBbox.add(bbox_lng1);
			mBbox.add(bbox_lat1);
			mBbox.add(bbox_lng2);
			mBbox.add(bbox_lat2);
			mLayer.setmBbox(mBbox);

			layers.add(mLayer);
		}
		database.close();
		return layers;

	}

	// Stores a bitmap as PNG bytes, together with a time string, for this uuid. No exception is
	// caught here, so a failed compress or insert reaches the caller.
	public void saveAvatar(String uuid, Bitmap bitmap) {
		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		StringBuilder builder = new StringBuilder();
		builder.append("INSERT INTO ");
		builder.append("avatar");
		builder.append(" (");
		builder.append("uuid,");
		builder.append("img_data,");
		builder.append("time");
		builder.append(") VALUES (?,?,?)");

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so Bitmap.compress ignores the quality value 100.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] imageBytes = baos.toByteArray();

		TimeFormat timeFormat = new TimeFormat();
		// Logs only the SQL text; the bound values are not passed to the logger.
		Logger.tag("DataBaseUtil").log(builder.toString(), new Object[0]);
		database.execSQL(builder.toString(), new Object[] { uuid, imageBytes, timeFormat.toString() });
		database.close();

	}

	// Reports whether a tile row exists for this key. As a side effect it adds one reference when
	// it does, so each true result counts as one more use of the tile. Any exception is printed
	// and the method returns false.
	public boolean hasTile(int tile_x, int tile_y, int zoom_z, String layerId) {
		boolean result = false;
		Cursor cursor = null;
		try {
			SQLiteDatabase database = databaseHelper.getWritableDatabase();
			String tx = " WHERE tile_x=" + tile_x;
			String ty = " AND tile_y=" + tile_y;
			String tz = " AND zoom_z=" + zoom_z;
			String lId = " AND layerId=?;";
			// COUNT(*) always yields one row, so moveToFirst succeeds unless the query itself
			// fails.
			cursor = database.rawQuery("SELECT COUNT(*) FROM download_map_data" + tx + ty + tz + lId, new String[] { layerId });
			long total = 0;
			if (cursor.moveToFirst()) {
				total = cursor.getLong(0);
			}
			cursor.close();
			// When the count is positive, updateTileReference runs through its own
			// getWritableDatabase call before database.close below.
			if (total > 0) {
				result = true;
				// 此瓦片复用，reference增加
				updateTileReference(tile_x, tile_y, zoom_z, layerId, 1);
			}
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	// Returns the stored tile bytes, or null when no row matches or the query throws. It is
	// synchronized on this DataBaseUtil instance, so threads sharing one instance read tiles one
	// at a time.
	public synchronized byte[] getTileData(int tile_x, int tile_y, int zoom_z, String layerId) {
		byte[] tile = null;
		Cursor cursor = null;

		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT ").append("tile_data").append(" FROM ").append("download_map_data");
		builder.append(" WHERE tile_x=" + tile_x);
		builder.append(" AND tile_y=" + tile_y);
		builder.append(" AND zoom_z=" + zoom_z);
		builder.append(" AND layerId=?;");

		try {
			cursor = database.rawQuery(builder.toString(), new String[] { layerId });
			if (cursor.moveToFirst()) {
				tile = cursor.getBlob(cursor.getColumnIndex("tile_data"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// cursor stays null if rawQuery threw, hence the check before closing.
			if (cursor != null) {
				cursor.close();
			}
			database.close();
		}

		return tile;
	}

	// Inserts one trajectory, passing the record's getter values straight through as bind
	// arguments. Returns false for a null record or null uuid, true on success and false if
	// execSQL throws.
	public boolean insertTrajectory(TrajectoryRecord mTrackRecord) {
		if (mTrackRecord == null || mTrackRecord.getUuid() == null)
			return false;
		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		StringBuilder builder = new StringBuilder();
		builder.append("INSERT INTO ");
		builder.append("trajectory");
		builder.append(" (");
		builder.append("uuid,").append("user_id,").append("start_point,").append("finish_point,")
				.append("line,").append("create_time,").append("map_load,").append("data_info,")
				.append("sync,").append("name,").append("description,").append("geomJson");
		builder.append(") VALUES (?,?,?,?,?,?,?,?,?,?,?,?)");

		try {
			// The creation time is divided by 1000 and stored in whole seconds, the same unit POIs
			// use.
			database.execSQL(builder.toString(),
					new Object[] { mTrackRecord.getUuid(), mTrackRecord.getUserId(), mTrackRecord.getStartPoints(), mTrackRecord.getFinishPoints(), mTrackRecord.getLine(),
							(int) (mTrackRecord.getCreateTime().getTime() / 1000), mTrackRecord.getLoadMap(), mTrackRecord.getDataInfo(), mTrackRecord.getSync(),
							mTrackRecord.getName(), mTrackRecord.getDescription(), mTrackRecord.getGeomJson() });
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	// Updates only line, map_load, name, data_info and sync for the row with this uuid; the other
	// columns keep their stored values. Returns true unless the record or uuid is null or execSQL
	// throws.
	public boolean updateTrajectory(TrajectoryRecord mTrackRecord) {
		if (mTrackRecord == null || mTrackRecord.getUuid() == null)
			return false;
		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE ");
		builder.append("trajectory");
		builder.append(" SET ");
		builder.append("line=?,");
		builder.append("map_load=?,");
		builder.append("name=?,");
		builder.append("data_info=?,");
		builder.append("sync=? WHERE ");
		builder.append("uuid=?");

		try {
			database.execSQL(builder.toString(), new Object[] { mTrackRecord.getLine(), mTrackRecord.getLoadMap(), mTrackRecord.getName(), mTrackRecord.getDataInfo(),
					mTrackRecord.getSync(), mTrackRecord.getUuid() });
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// Returns download-area records, newest createtime first. It returns all of them, or only
	// those for layerId when it is not null. For each row it parses the WKB polygon and asks
	// TileCalculator for the list of tiles that cover it up to maxLevel.
	public ArrayList<DownloadMapRecord> getDownloadMaps(final String layerId) {
		TileCalculator tileCalculator = new TileCalculator();
		ArrayList<DownloadMapRecord> downloadMapRecords = new ArrayList<DownloadMapRecord>();

		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT * FROM ");
		builder.append("download_map");
		// The placeholder and its argument are added together, so a null layerId yields a query
		// with no bound arguments.
		if (layerId != null) {
			builder.append(" WHERE layerId=?");
		}
		builder.append(" ORDER BY ");
		builder.append("createtime");
		builder.append(" DESC");

		Cursor cursor = null;
		try {
			// Only ParseException is caught below. A parse failure stops the loop, and the records
			// built before it are still returned. Other exceptions propagate after the finally
			// block closes the cursor and handle.
			cursor = database.rawQuery(builder.toString(),	layerId != null ? new String[] { layerId } : null);
			while (cursor.moveToNext()) {
				DownloadMapRecord record = new DownloadMapRecord();
				record.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
				record.name = cursor.getString(cursor.getColumnIndex("name"));
				record.maxLevel = cursor.getInt(cursor.getColumnIndex("maxLevel"));
				byte[] geomBytes = cursor.getBlob(cursor.getColumnIndex("geometry"));
				WKBReader reader = new WKBReader();
				record.polygon = (Polygon) reader.read(geomBytes);
				record.createTime = cursor.getString(cursor.getColumnIndex("createtime"));
				record.layerId = cursor.getString(cursor.getColumnIndex("layerId"));

				// tileType is 0 when the layer id is exactly "google" and 8 for every other id.
				// That includes null, since equals is called on the literal.
				int tileType = 8;
				if ("google".equals(record.layerId)) {
					tileType = 0;
				}
				// 这个类是将矢量图转换为一个个瓦片实现的。
				record.downloadMapList = tileCalculator.buildDownloadMaps(tileType, record.maxLevel, record.polygon, record.layerId);
				downloadMapRecords.add(record);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.close();
		}
		return downloadMapRecords;
	}

	// Deletes WMS layers by uuid, dropping null and empty ids first. Returns 0 when none remain, 1
	// on success and -1 if execSQL throws.
	public int deleteWmsLayers(List<String> wmsLayers) {
		if (wmsLayers == null || wmsLayers.size() == 0)
			return 0;

		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		StringBuilder builder = new StringBuilder();
		builder.append("DELETE FROM ");
		builder.append("wms_layer");
		builder.append(" WHERE ");
		builder.append("uuid IN (");

		List<String> targets = new ArrayList<String>();
		for (String mTid : wmsLayers) {
			if (mTid != null && !mTid.equals(""))
				targets.add(mTid);
		}
		StringBuilder sb = new StringBuilder();
		if (targets.size() == 0)
			return 0;
		for (String target : targets) {
			sb.append("?");
			sb.append(',');
		}
		sb.deleteCharAt(sb.length() - 1);
		builder.append(sb);
		builder.append(")");
		int result = 1;
		try {
			database.execSQL(builder.toString(), targets.toArray());
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}

		return result;
	}

	// Rewrites every column of the map_layer row with this layer_id, using the same type, checked
	// and bbox conversions as insertMapLayer. Returns 0 for a null layer or id and -1 if execSQL
	// throws. Otherwise it returns 1, even when no row matched.
	public int updateMapLayer(MapLayer layer) {
		if (layer == null || layer.getlayer_id() == null)
			return 0;

		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE ");
		builder.append("map_layer");
		builder.append(" SET ");
		builder.append("layer_name=?,").append("name=?,").append("url=?,").append("bbox_lat1=?,")
				.append("bbox_lat2=?,").append("bbox_lng1=?,").append("bbox_lng2=?,").append("checked=?,")
				.append("type=?");
		builder.append(" WHERE ");
		builder.append("layer_id=?");

		String layer_id = layer.getlayer_id();
		String layer_name = layer.getlayer_name();
		String name = layer.getname();
		String url = layer.geturl();

		String type = null;
		LayerType mtype = layer.gettype();
		if (mtype == LayerType.gaode_satellite) {
			type = "gaode_satellite";
		} else if (mtype == LayerType.google_satellite) {
			type = "google_satellite";
		} else if (mtype == LayerType.tianditu_satellite) {
			type = "tianditu_satellite";
		} else if (mtype == LayerType.vege) {
			type = "vege";
		} else if  (mtype == LayerType.vege50) {
			type = "vege50";
		} else if (mtype == LayerType.spot_layer) {
			type = "spot_layer";
		}
		int checked = 0;
		boolean mchecked = layer.getchecked();
		if (mchecked == true) {
			checked = 1;
		}

		double bbox_lng1 = 256.0;
		double bbox_lng2 = 256.0;
		double bbox_lat1 = 256.0;
		double bbox_lat2 = 256.0;
		List<Double> mBbox = layer.getmBbox();
		try {
			bbox_lng1 = mBbox.get(0);
			bbox_lat1 = mBbox.get(1);
			bbox_lng2 = mBbox.get(2);
			bbox_lat2 = mBbox.get(3);

		} catch (Exception e) {
		}

		int result = 1;
		try {
			// layer_id comes last because it binds the WHERE placeholder after the nine SET
			// placeholders.
			database.execSQL(builder.toString(), new Object[] { layer_name, name, url, bbox_lat1, bbox_lat2, bbox_lng1, bbox_lng2, checked, type, layer_id });
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		} finally {
			database.close();
		}
		return result;
	}

	// Rewrites every column of the POI row with this uuid, including create_time, with the same
	// conversions as insertPoi. Returns 0 for a null POI or uuid, 1 on success and -1 if execSQL
	// throws.
	public int updatePoi(POI poi) {

		if (poi == null || poi.getmUuid() == null)
			return 0;

		SQLiteDatabase database = databaseHelper.getWritableDatabase();

		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE ");
		builder.append("poi");
		builder.append(" SET ");
		builder.append("user_id=?,").append("name=?,").append("description=?,").append("create_time=?,")
				.append("lat=?,").append("lng=?,").append("data_info=?,").append("sync=?,")
				.append("type=?,").append("map_load=?");
		builder.append(" WHERE ");
		builder.append("uuid=?");

		String uuid = poi.getmUuid();
		String user_id = poi.getmUserId();
		String name = poi.getmName();
		String desc = poi.getmDesc();
		// Same truncation to whole seconds as insertPoi.
		int create_time = (int) (poi.getmCreateTime().getTime() / 1000);
		double lat = poi.getmLat();
		double lng = poi.getmLng();
		Map<String, String> dataMap = poi.getmDataInfo();


		JSONObject info = null;
		if (dataMap != null) {
			info = new JSONObject();
			Set<String> key = dataMap.keySet();
			for (Iterator it = key.iterator(); it.hasNext(); ) {
				String key_str = (String) it.next();
				try {
					info.put(key_str, dataMap.get(key_str));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		String data_info = null;

		if (info != null)
			data_info = info.toString();


		Boolean sync = poi.getmSync();

		Boolean map_load = poi.getmMapLoad();
		// Unboxing a null flag throws NullPointerException here.
		int sync_int = sync ? 1 : 0;
		int map_load_int = map_load ? 1 : 0;
		int type = poi.getType().ordinal();

		int result = 1;
		try {
			// uuid is last so that it fills the WHERE placeholder.
			database.execSQL(builder.toString(), new Object[] { user_id, name, desc, create_time, lat, lng, data_info, sync_int, type, map_load_int, uuid });
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}

		return result;
	}

	// Rewrites the name, url, bbox and map-load columns for the WMS row with this uuid. Returns 0
	// for a null layer or uuid, 1 on success and -1 if execSQL throws.
	public int updateWmsLayer(WMSLayer layer) {
		if (layer == null || layer.getmUuid() == null)
			return 0;

		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE ");
		builder.append("wms_layer");
		builder.append(" SET ");
		builder.append("name=?,");
		builder.append("url=?,");
		// The SET list runs lng1, lat1, lng2, lat2, unlike the insert's column list, and the bound
		// array at the end follows this SET order.
		builder.append("bbox_lng1=?,");
		builder.append("bbox_lat1=?,");
		builder.append("bbox_lng2=?,");
		builder.append("bbox_lat2=?,");
		builder.append("map_load=?");
		builder.append(" WHERE ");
		builder.append("uuid=?");

		String uuid = layer.getmUuid();
		String name = layer.getmName();
		String url = layer.getmUrl();

		double bbox_lng1 = 256.0;
		double bbox_lng2 = 256.0;
		double bbox_lat1 = 256.0;
		double bbox_lat2 = 256.0;
		List<Double> mBbox = layer.getmBbox();
		try {
			bbox_lng1 = mBbox.get(0);
			bbox_lat1 = mBbox.get(1);
			bbox_lng2 = mBbox.get(2);
			bbox_lat2 = mBbox.get(3);
		} catch (Exception e) {
		}

		Boolean map_load = layer.getmMapLoad();
		int map_load_int = map_load ? 1 : 0;

		int result = 1;
		try {
			database.execSQL(builder.toString(), new Object[] { name, url, bbox_lng1, bbox_lat1, bbox_lng2, bbox_lat2, map_load_int, uuid });
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}

	// Deletes POIs by uuid after dropping null and empty ids. Returns 0 when none remain, 1 on
	// success and -1 if execSQL throws.
	public int deletePois(List<String> pois) {
		if (pois == null || pois.size() == 0)
			return 0;
		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		StringBuilder builder = new StringBuilder();
		builder.append("DELETE FROM ");
		builder.append("poi");
		builder.append(" WHERE ");
		builder.append("uuid IN (");

		List<String> targets = new ArrayList<String>();
		for (String mTid : pois) {
			if (mTid != null && !mTid.equals(""))
				targets.add(mTid);
		}
		StringBuilder sb = new StringBuilder();
		if (targets.size() == 0)
			return 0;
		for (String target : targets) {
			sb.append("?");
			sb.append(',');
		}
		sb.deleteCharAt(sb.length() - 1);
		builder.append(sb);
		builder.append(")");
		int result = 1;
		try {
			database.execSQL(builder.toString(), targets.toArray());
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}

		return result;
	}

	// Sets only the map_load column of one trajectory, storing true as 1 and false as 0. Returns
	// false for a null or empty uuid or when execSQL throws.
	public boolean updateTrajectoryMapLoad(String mUuid, boolean map_load) {

		if (mUuid == null || mUuid.isEmpty())
			return false;
		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE ");
		builder.append("trajectory");
		builder.append(" SET ");
		builder.append("map_load=? WHERE ");
		builder.append("uuid=?");
		try {
			database.execSQL(builder.toString(), new Object[] { map_load ? 1 : 0, mUuid });
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	// Looks up one WMS layer by uuid. Returns null for a null or empty id or when no row matches.
	// The uuid is taken from the argument rather than read from the row.
	public WMSLayer getWmsLayer(String mTid) {

		if (mTid == null || mTid.equals(""))
			return null;

		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		String query = " WHERE uuid=?";
		String full_name = "wms_layer" + query;
		Cursor cursor = database.rawQuery("SELECT * FROM " + full_name, new String[] { mTid });

		WMSLayer mtask = null;

		if (cursor.moveToFirst()) {
			mtask = new WMSLayer();

			mtask.setmUuid(mTid);

			String url = cursor.getString(cursor.getColumnIndex("url"));
			mtask.setmUrl(url);

			String name = cursor.getString(cursor.getColumnIndex("name"));
			mtask.setmName(name);

			double bbox_lat1 = cursor.getDouble(cursor.getColumnIndex("bbox_lat1"));
			double bbox_lat2 = cursor.getDouble(cursor.getColumnIndex("bbox_lat2"));
			double bbox_lng1 = cursor.getDouble(cursor.getColumnIndex("bbox_lng1"));
			double bbox_lng2 = cursor.getDouble(cursor.getColumnIndex("bbox_lng2"));

			List<Double> mBbox = new ArrayList<Double>();
			mBbox.add(bbox_lng1);
			mBbox.add(bbox_lat1);
			mBbox.add(bbox_lng2);
			mBbox.add(bbox_lat2);
			mtask.setmBbox(mBbox);

			// Any stored value other than 1 becomes false.
			int map_load_int = cursor.getInt(cursor.getColumnIndex("map_load"));
			Boolean map_load = map_load_int == 1 ? true : false;
			mtask.setmMapLoad(map_load);
		}

		cursor.close();
		database.close();

		return mtask;

	}

	// Looks up one map layer by id, using the same conversions as getMapLayers. Exceptions are
	// printed and the method returns whatever layer holds, which is null if no row was read.
	public MapLayer getMapLayer(String layer_id) {

		if (layer_id == null || layer_id.equals(""))
			return null;

		MapLayer layer = null;

		try {
			SQLiteDatabase database = databaseHelper.getWritableDatabase();
			String query = " WHERE layer_id=?";
			String full_name = "map_layer" + query;
			Cursor cursor = database.rawQuery("SELECT * FROM " + full_name, new String[] { layer_id });

			if (cursor.moveToFirst()) {
				layer = new MapLayer();
				layer.setlayer_id(layer_id);

				String layer_name = cursor.getString(cursor.getColumnIndex("layer_name"));
				layer.setlayer_name(layer_name);

				String mType = cursor.getString(cursor.getColumnIndex("type"));
				if (mType.equals("gaode_satellite")) {
					LayerType type = LayerType.gaode_satellite;
					layer.settype(type);
				} else if (mType.equals("google_satellite")) {
					LayerType type = LayerType.google_satellite;
					layer.settype(type);
				} else if (mType.equals("tianditu_satellite")) {
					LayerType type = LayerType.tianditu_satellite;
					layer.settype(type);
				} else if (mType.equals("vege")) {
					LayerType type = LayerType.vege;
					layer.settype(type);
				} else if (mType.equals("vege50")) {
					LayerType type = LayerType.vege50;
					layer.settype(type);
				} else if (mType.equals("spot_layer")) {
					LayerType type = LayerType.spot_layer;
					layer.settype(type);
				}

				boolean checked = cursor.getInt(cursor.getColumnIndex("checked")) == 1 ? true : false;
				layer.setchecked(checked);

				String name = cursor.getString(cursor.getColumnIndex("name"));
				layer.setname(name);

				String url = cursor.getString(cursor.getColumnIndex("url"));
				layer.seturl(url);

				double bbox_lat1 = cursor.getDouble(cursor.getColumnIndex("bbox_lat1"));
				double bbox_lat2 = cursor.getDouble(cursor.getColumnIndex("bbox_lat2"));
				double bbox_lng1 = cursor.getDouble(cursor.getColumnIndex("bbox_lng1"));
				double bbox_lng2 = cursor.getDouble(cursor.getColumnIndex("bbox_lng2"));

				List<Double> mBbox = new ArrayList<Double>();
				mBbox.add(bbox_lng1);
				mBbox.add(bbox_lat1);
				mBbox.add(bbox_lng2);
				mBbox.add(bbox_lat2);
				layer.setmBbox(mBbox);
			}
			cursor.close();
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return layer;

	}

	// Looks up one POI by uuid, turning seconds back into a Date, the JSON text back into a map
	// and the stored ordinal back into a PoiType. Returns null for a null or empty id or when no
	// row matches.
	public POI getPoi(String mTid) {
		POI mtask = null;
		if (mTid == null || mTid.equals(""))
			return mtask;
		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		String q2 = " WHERE uuid=?";
		Cursor cursor = database.rawQuery("SELECT * FROM poi" + q2, new String[] { mTid });

		if (cursor.moveToFirst()) {
			mtask = new POI();
			mtask.setmUuid(mTid);
			String user_id = cursor.getString(cursor.getColumnIndex("user_id"));
			mtask.setmUserId(user_id);
			String name = cursor.getString(cursor.getColumnIndex("name"));
			mtask.setmName(name);
			String desc = cursor.getString(cursor.getColumnIndex("description"));
			mtask.setmDesc(desc);
			// The value is widened to long before multiplying: 1,500,000,000 seconds times 1000 is
			// 1,500,000,000,000, which fits in a long but would overflow an int.
			long create_time = cursor.getInt(cursor.getColumnIndex("create_time"));
			mtask.setmCreateTime(new Date(create_time * 1000));

			double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
			mtask.setmLat(lat);
			double lng = cursor.getDouble(cursor.getColumnIndex("lng"));
			mtask.setmLng(lng);
			String data_info = cursor.getString(cursor.getColumnIndex("data_info"));
			JSONObject json = null;
			// Text that is not valid JSON is printed and leaves json null, so the POI's data map
			// is not set at all.
			if (data_info != null) {
				try {
					json = new JSONObject(data_info);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Map<String, String> mDataInfo = null;
			if (json != null) {
				mDataInfo = new HashMap<String, String>();
				for (Iterator<String> it = json.keys(); it.hasNext(); ) {
					String tmp_key = it.next();
					String data_ = null;
					try {
						// getString coerces non-string values to text; a key whose value still
						// cannot be read keeps a null value in the map.
						data_ = json.getString(tmp_key);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					mDataInfo.put(tmp_key, data_);
				}
			}
			if (mDataInfo != null)
				mtask.setmDataInfo(mDataInfo);

			int sync_int = cursor.getInt(cursor.getColumnIndex("sync"));
			Boolean sync = sync_int == 1 ? true : false;

			int type = cursor.getInt(cursor.getColumnIndex("type"));
			mtask.setType(POI.PoiType.fromValue(type));

			int map_load_int = cursor.getInt(cursor.getColumnIndex("map_load"));
			Boolean map_load = map_load_int == 1 ? true : false;

			mtask.setmSync(sync);
			mtask.setmMapLoad(map_load);

		}

		cursor.close();
		database.close();

		return mtask;

	}

	// Loads all trajectories for one user and returns null for a null or empty user id. Rows with
	// a null or empty uuid are skipped. An exception stops the loop and the rows built so far are
	// returned.
	public List<TrajectoryRecord> getTrajectoriesByUser(String user_id) {
		if (user_id == null || user_id.equals(""))
			return null;
		List<TrajectoryRecord> results = new ArrayList<TrajectoryRecord>();
		try {
			SQLiteDatabase database = databaseHelper.getWritableDatabase();
			String query = " WHERE user_id=?";
			String full_name = "trajectory" + query;
			Cursor cursor = database.rawQuery("SELECT * FROM " + full_name, new String[] { user_id });
			while (cursor.moveToNext()) {
				TrajectoryRecord mTR = null;
				String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
				if (uuid == null || uuid.equals(""))
					continue;
				mTR = new TrajectoryRecord();
				mTR.setUuid(uuid);
				mTR.setUserId(user_id);
				// Seconds are widened to long and scaled back to milliseconds, as in getPoi.
				long create_time = cursor.getInt(cursor.getColumnIndex("create_time"));
				mTR.setCreateTime(new Date(create_time * 1000));
				// sync and map_load stay as the stored ints here rather than being turned into
				// booleans.
				int sync = cursor.getInt(cursor.getColumnIndex("sync"));
				mTR.setSync(sync);

				String line = cursor.getString(cursor.getColumnIndex("line"));
				mTR.setLine(line);
				String data_info = cursor.getString(cursor.getColumnIndex("data_info"));
				mTR.setDataInfo(data_info);
				String start_pts = cursor.getString(cursor.getColumnIndex("start_point"));
				mTR.setStartPoints(start_pts);
				String fin_pts = cursor.getString(cursor.getColumnIndex("finish_point"));
				mTR.setFinishPoints(fin_pts);

				int loadMap = cursor.getInt(cursor.getColumnIndex("map_load"));
				mTR.setLoadMap(loadMap);
				String name = cursor.getString(cursor.getColumnIndex("name"));
				mTR.setName(name);
				String desc = cursor.getString(cursor.getColumnIndex("description"));
				mTR.setDescription(desc);
				String geomJson = cursor.getString(cursor.getColumnIndex("geomJson"));
				mTR.setGeomJson(geomJson);

				results.add(mTR);
			}
			cursor.close();
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return results;

	}

	// Loads the trajectory with this uuid. Returns null for a null or empty uuid or when no row
	// matches. If several rows share the uuid, each pass builds a new record and the last one read
	// is returned.
	public TrajectoryRecord getTrajectory(String uuid) {
		if (uuid == null || uuid.equals(""))
			return null;
		TrajectoryRecord mTR = null;

		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		String query = " WHERE uuid=?";
		String full_name = "trajectory" + query;
		Cursor cursor = database.rawQuery("SELECT * FROM " + full_name, new String[] { uuid });
		while (cursor.moveToNext()) {
			mTR = new TrajectoryRecord();

			String uuid_cursor = cursor.getString(cursor.getColumnIndex("uuid"));
			if (uuid == null || uuid.equals(""))
				continue;
			mTR.setUuid(uuid_cursor);
			String user_id = cursor.getString(cursor.getColumnIndex("user_id"));
			mTR.setUserId(user_id);
			long create_time = cursor.getInt(cursor.getColumnIndex("create_time"));
			mTR.setCreateTime(new Date(create_time * 1000));
			int sync = cursor.getInt(cursor.getColumnIndex("sync"));
			mTR.setSync(sync);

			String line = cursor.getString(cursor.getColumnIndex("line"));
			mTR.setLine(line);
			String data_info = cursor.getString(cursor.getColumnIndex("data_info"));
			mTR.setDataInfo(data_info);
			String start_pts = cursor.getString(cursor.getColumnIndex("start_point"));
			mTR.setStartPoints(start_pts);
			String fin_pts = cursor.getString(cursor.getColumnIndex("finish_point"));
			mTR.setFinishPoints(fin_pts);

			int loadMap = cursor.getInt(cursor.getColumnIndex("map_load"));
			mTR.setLoadMap(loadMap);
			String name = cursor.getString(cursor.getColumnIndex("name"));
			mTR.setName(name);
			String desc = cursor.getString(cursor.getColumnIndex("description"));
			mTR.setDescription(desc);
			String geomJson = cursor.getString(cursor.getColumnIndex("geomJson"));
			mTR.setGeomJson(geomJson);

		}

		cursor.close();
		database.close();

		return mTR;

	}

	// Deletes trajectories by uuid after dropping null and empty ids. Returns false when none
	// remain or execSQL throws, and true otherwise.
	public boolean deleteTrajectories(List<String> trajectories) {
		if (trajectories == null || trajectories.size() == 0)
			return false;
		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		StringBuilder builder = new StringBuilder();
		builder.append("DELETE FROM ");
		builder.append("trajectory");
		builder.append(" WHERE ");
		builder.append("uuid IN (");

		List<String> targets = new ArrayList<String>();
		for (String mTid : trajectories) {
			if (mTid != null && !mTid.equals(""))
				targets.add(mTid);
		}
		StringBuilder sb = new StringBuilder();
		if (targets.size() == 0)
			return false;
		for (String target : targets) {
			sb.append("?");
			sb.append(',');
		}
		sb.deleteCharAt(sb.length() - 1);
		builder.append(sb);
		builder.append(")");
		boolean result = true;
		try {
			database.execSQL(builder.toString(), targets.toArray());
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	// Loads all POIs for one user with the same conversions as getPoi, skipping rows with a null
	// or empty uuid. Returns null for a null or empty user id, and an empty list when the user has
	// none.
	public List<POI> getPoisByUser(String user_id) {
		if (user_id == null || user_id.equals(""))
			return null;
		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		String q2 = " WHERE user_id=?";
		Cursor cursor = database.rawQuery("SELECT * FROM poi" + q2, new String[] { user_id });
		List<POI> results = new ArrayList<POI>();
		while (cursor.moveToNext()) {
			POI mPoi = null;
			String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
			if (uuid == null || uuid.equals(""))
				continue;
			mPoi = new POI();
			mPoi.setmUuid(uuid);
			// The user id is taken from the argument, which equals the row's value because of the
			// WHERE clause.
			mPoi.setmUserId(user_id);
			String name = cursor.getString(cursor.getColumnIndex("name"));
			mPoi.setmName(name);
			String desc = cursor.getString(cursor.getColumnIndex("description"));
			mPoi.setmDesc(desc);
			long create_time = cursor.getInt(cursor.getColumnIndex("create_time"));
			mPoi.setmCreateTime(new Date(create_time * 1000));

			double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
			mPoi.setmLat(lat);
			double lng = cursor.getDouble(cursor.getColumnIndex("lng"));
			mPoi.setmLng(lng);
			String data_info = cursor.getString(cursor.getColumnIndex("data_info"));
			JSONObject json = null;
			if (data_info != null) {
				try {
					json = new JSONObject(data_info);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Map<String, String> mDataInfo = null;
			if (json != null) {
				mDataInfo = new HashMap<String, String>();
				for (Iterator<String> it = json.keys(); it.hasNext(); ) {
					String tmp_key = it.next();
					String data_ = null;
					try {
						data_ = json.getString(tmp_key);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					mDataInfo.put(tmp_key, data_);
				}
			}
			if (mDataInfo != null)
				mPoi.setmDataInfo(mDataInfo);

			int sync_int = cursor.getInt(cursor.getColumnIndex("sync"));
			Boolean sync = sync_int == 1 ? true : false;

			int type = cursor.getInt(cursor.getColumnIndex("type"));

			int map_load_int = cursor.getInt(cursor.getColumnIndex("map_load"));
			Boolean map_load = map_load_int == 1 ? true : false;

			mPoi.setmSync(sync);
			mPoi.setType(POI.PoiType.fromValue(type));
			mPoi.setmMapLoad(map_load);

			results.add(mPoi);
		}
		cursor.close();
		database.close();
		return results;
	}

	// Loads every row of wms_layer into WMSLayer objects. The bbox is rebuilt in lng1, lat1, lng2,
	// lat2 order, and a map_load of 1 is read as true.
	public List<WMSLayer> getWmsLayers() {

		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT * FROM ");
		builder.append("wms_layer");
		Cursor cursor = database.rawQuery(builder.toString(), null);
		List<WMSLayer> tasks = new ArrayList<WMSLayer>();
		while (cursor.moveToNext()) {
			WMSLayer mTask = new WMSLayer();
			String mUuid = cursor.getString(cursor.getColumnIndex("uuid"));
			mTask.setmUuid(mUuid);

			String url = cursor.getString(cursor.getColumnIndex("url"));
			mTask.setmUrl(url);

			String name = cursor.getString(cursor.getColumnIndex("name"));
			mTask.setmName(name);

			double bbox_lat1 = cursor.getDouble(cursor.getColumnIndex("bbox_lat1"));
			double bbox_lat2 = cursor.getDouble(cursor.getColumnIndex("bbox_lat2"));
			double bbox_lng1 = cursor.getDouble(cursor.getColumnIndex("bbox_lng1"));
			double bbox_lng2 = cursor.getDouble(cursor.getColumnIndex("bbox_lng2"));

			List<Double> mBbox = new ArrayList<Double>();
			mBbox.add(bbox_lng1);
			mBbox.add(bbox_lat1); // 与setBbox保持一致!
			mBbox.add(bbox_lng2);
			mBbox.add(bbox_lat2);
			mTask.setmBbox(mBbox);

			int map_load_int = cursor.getInt(cursor.getColumnIndex("map_load"));
			Boolean map_load = map_load_int == 1 ? true : false;
			mTask.setmMapLoad(map_load);

			tasks.add(mTask);
		}
		return tasks;
	}
}
