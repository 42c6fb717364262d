/*
 * Represents a user-placed point of interest: owner, name, description, time, coordinates, sync
 * and map-load flags, and a string map of display settings. Color and point size live in that map
 * as text. Color is a JSON array of three 0–255 components and size is a decimal integer. getColor
 * and setColor translate between that array and the PoiColor enum by comparing resolved RGB
 * values. check() reports the first missing or invalid field as a negative code, and
 * getmDataInfoJson turns the map back into typed JSON.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

import android.content.Context;
import android.util.Log;

import app.data.db.CoordConverter;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.MyApplication;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class POI implements Serializable {
    private static final String TAG = "POI";

    /**
     * A fixed id keeps serialized POIs readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 882997562122048334L;

    private String mUuid;
    //user_id
    private String mUserId;
    private String mName;
    private String mDesc;
    private Date mCreateTime;
    private double mLng;
    private double mLat;
    //{color: [123, 234, 231], point_size: 10, altitude: 20}
    private Map<String, String> mDataInfo;
    private Boolean mSync;
    private Boolean mMapLoad;
    public Boolean checked = false;
    private PoiType mType;

    /**
     * 128 and 256 lie outside the ranges a latitude (±90) or longitude (±180) can take, which
     * marks the position as not yet set. The data info map is null here, so setmDataInfo must be
     * called before the color and size accessors.
     */
    public POI() {
        mUuid = null;
        mUserId = null;
        mUserId = null;
        mName = null;
        mDesc = null;
        mCreateTime = null;
        mLat = 128.0;
        mLng = 256.0;
        mDataInfo = null;
        mSync = false;
        mMapLoad = false;
    }

    public POI(String mUuid, String mUserId, String mName, String mDesc, Date mCreateTime,
               double mLat, double mLng, Map<String, String> mDataInfo, Boolean mSync,
               Boolean mMapLoad, PoiType type) {
        this.mUuid = mUuid;
        this.mUserId = mUserId;
        this.mName = mName;
        this.mDesc = mDesc;
        this.mCreateTime = mCreateTime;
        this.mLat = mLat;
        this.mLng = mLng;
        this.mDataInfo = mDataInfo;
        this.mSync = mSync;
        this.mMapLoad = mMapLoad;
        this.mType = type;
    }

    /**
     * Returns the color resource ids in enum declaration order, not resolved color values; callers
     * resolve them through resources.
     */
    public static int[] getColors(Context context) {
        PoiColor[] pcs = PoiColor.values();
        int[] colors = new int[pcs.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = pcs[i].color;
        }
        return colors;
    }

    /**
     * Returns 0 when every check passes, otherwise the code of the first failure in this order: -1
     * uuid, -2 user id, -3 time, -4 coordinates, -5 type, -6 color, -7 point size. mDataInfo must
     * be non-null once the first five checks pass.
     */
    public int check() {
        if (mUuid == null || mUuid.isEmpty()) return -1;
        if (mUserId == null || mUserId.isEmpty()) return -2;
        if (mCreateTime == null) return -3;
        if (!CoordConverter.isValidLatLng(mLat, mLng)) return -4;
        if (mType == null) return -5;

        if (!mDataInfo.containsKey("color")) return -6;
        if (!mDataInfo.containsKey("point_size")) return -7;
        return 0;
    }

    /**
     * Parses the stored array and maps it to an enum constant. Returns null when the key is
     * absent, when the text is not an array of at least three integers, or when no constant's
     * color matches.
     */
    public PoiColor getColor() {
        if (mDataInfo.containsKey("color")) {
            try {
                JSONArray json = new JSONArray(mDataInfo.get("color"));
                int r = json.getInt(0);//R
                int g = json.getInt(1);//G
                int b = json.getInt(2);//B
                // Packs the components into 0xRRGGBB with no alpha. For example, [51, 102, 153]
                // gives 0x336699. Only r is masked, so g and b must already be 0–255.
                int value = ((r & 0xFF) << 8 | g) << 8 | b;
                return PoiColor.fromColorValue(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setColor(PoiColor color) {
        // Resolves the resource to an ARGB int and stores only its RGB bytes. For example,
        // 0xFF336699 becomes "[51,102,153]", which getColor packs back to 0x336699 and matches
        // through fromColorValue's alpha mask.
        int value = MyApplication.getAppContext().getColor(color.color);
        JSONArray json = new JSONArray();
        json.put((value >> 16) & 0xFF);
        json.put((value >> 8) & 0xFF);
        json.put(value & 0xFF);
        mDataInfo.put("color", json.toString());
    }

    /**
     * Falls back to 10 when no size is stored. A non-numeric stored value throws
     * NumberFormatException.
     */
    public int getSize() {
        if (mDataInfo.containsKey("point_size")) {
            return Integer.valueOf(mDataInfo.get("point_size"));
        }
        return 10;
    }

    public void setSize(int size) {
        mDataInfo.put("point_size", String.valueOf(size));
    }


    public PoiType getType() {
        return mType;
    }

    public void setType(PoiType type) {
        this.mType = type;
    }

    public Date getmCreateTime() {
        return mCreateTime;
    }


    public Map<String, String> getmDataInfo() {
        return mDataInfo;
    }

    public void setmDataInfo(Map<String, String> mDataInfo) {
        this.mDataInfo = mDataInfo;
    }

    /**
     * Rebuilds a JSON object from the string map, restoring color as an array, point_size as an
     * integer and altitude as a float; any other key stays a string. If a color's text is not a
     * valid array, its JSONException is printed and that key is left out. Returns null when the
     * map is null.
     */
    public JSONObject getmDataInfoJson() {
        if (mDataInfo != null) {
            JSONObject json = new JSONObject();
            for (String key : mDataInfo.keySet()) {
                String value = mDataInfo.get(key);
                try {
                    if (key.equals("color")) {
                        json.put("color", new JSONArray(value));
                    } else if (key.equals("point_size")) {
                        json.put("point_size", Integer.valueOf(value));
                    } else if (key.equals("altitude")) {
                        json.put("altitude", Float.valueOf(value));
                    } else {
                        json.put(key, value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return json;
        }
        return null;
    }

    public String getmDesc() {
        return mDesc;
    }

    public double getmLat() {
        return mLat;
    }

    public double getmLng() {
        return mLng;
    }

    public Boolean getmMapLoad() {
        return mMapLoad;
    }

    public String getmName() {
        return mName;
    }

    public Boolean getmSync() {
        return mSync;
    }

    public String getmUserId() {
        return mUserId;
    }

    public String getmUuid() {
        return mUuid;
    }

    public void setmCreateTime(Date mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public void setmDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public void setmLat(double mLat) {
        this.mLat = mLat;
    }

    public void setmLng(double mLng) {
        this.mLng = mLng;
    }

    public void setmMapLoad(Boolean mMapLoad) {
        this.mMapLoad = mMapLoad;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public void setmSync(Boolean mSync) {
        this.mSync = mSync;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public void setmUuid(String mUuid) {
        this.mUuid = mUuid;
    }

    /**
     * Each constant holds a color resource id. fromColor maps an id back to its constant, and
     * fromColorValue maps a resolved 0xRRGGBB value back.
     */
    public enum PoiColor {
        RED(R.color.red),
        PURPLE(R.color.purple),
        BLUE(R.color.blue),
        ORANGE(R.color.orange),
        GREEN(R.color.green2);
        public int color;

        PoiColor(int color) {
            this.color = color;
        }

        public static PoiColor fromColor(int color) {
            switch (color) {
                case R.color.red:
                    return RED;
                case R.color.blue:
                    return BLUE;
                case R.color.green2:
                    return GREEN;
                case R.color.orange:
                    return ORANGE;
                case R.color.purple:
                    return PURPLE;
            }
            Log.w(TAG, "PoiColor.fromColor() failed");
            return null;
        }

        public static PoiColor fromColorValue(int value) {
            for (PoiColor c : PoiColor.values()) {
                // Masking with 0xFFFFFF drops the alpha byte, so the comparison matches the
                // alpha-free value built in getColor.
                if (value == (MyApplication.getAppContext().getColor(c.color) & 0xFFFFFF)) return c;
            }
            Log.w(TAG, "PoiColor.fromColorValue() failed");
            return null;
        }
    }

    /**
     * Declaration order makes each constant's ordinal equal the value fromValue maps to it: 0 for
     * OTHER through 4 for END.
     */
    public enum PoiType {
        OTHER, CROSS, RALLY, START, END;

        public static PoiType fromValue(int value) {
            switch (value) {
                case 1:
                    return CROSS;
                case 2:
                    return RALLY;
                case 3:
                    return START;
                case 4:
                    return END;
                case 0:
                // Any value outside 1–4, negatives included, becomes OTHER rather than failing.
                default:
                    return OTHER;
            }
        }
    }
}
