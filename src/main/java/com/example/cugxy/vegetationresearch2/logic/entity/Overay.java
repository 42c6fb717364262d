/*
 * Carries a saved overlay's id, owner, name, description and creation time, two JSON payloads, and
 * display flags for map visibility and list selection. Java serialization writes the plain fields
 * by default and then writes the two JSON objects as strings in a fixed order. readObject reads
 * them back in that same order and parses them.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A saved overlay record. The JSONObject fields are transient and serialized as JSON text, since
 * JSONObject is not itself Serializable.
 */
public class Overay implements Serializable {
    private String mcreate_time;
    private transient JSONObject mdata_info;
    private String mdescription;
    private String mid;
    private String muser_id;
    private String mname;
    private transient JSONObject mgeojson;
    /**
     * UUID, showOnMap and checked are not transient, so defaultWriteObject carries them.
     */
    public String UUID;
    public boolean showOnMap;
    /**
     * This is a boxed value that starts false, so unboxing it only fails if something assigns
     * null.
     */
    public Boolean checked = false;

    public Overay(){

    }

    public Overay(String mcreate_time, JSONObject mdata_info, String mdescription, String mid, String muser_id, String mname, JSONObject mgeojson) {
        this.mcreate_time = mcreate_time;
        this.mdata_info = mdata_info;
        this.mdescription = mdescription;
        this.mid = mid;
        this.muser_id = muser_id;
        this.mname = mname;
        this.mgeojson = mgeojson;
    }

    public String getUUID() {
        return UUID;
    }

    public String getmcreate_time() {
        return mcreate_time;
    }

    public JSONObject getmdata_info() {
        return mdata_info;
    }

    public String getmdescription() {
        return mdescription;
    }

    public JSONObject getmgeojson() {
        return mgeojson;
    }

    public String getmid() { return mid; }

    public String getmname() {
        return mname;
    }

    public String getmuser_id() {
        return muser_id;
    }

    public boolean isShowOnMap() {
        return showOnMap;
    }

    public void setShowOnMap(boolean showOnMap) {
        this.showOnMap = showOnMap;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public void setmcreate_time(String mcreate_time) {
        this.mcreate_time = mcreate_time;
    }

    public void setmdata_info(JSONObject mdata_info) {
        this.mdata_info = mdata_info;
    }

    public void setmdescription(String mdescription) {
        this.mdescription = mdescription;
    }

    public void setmgeojson(JSONObject mgeojson) {
        this.mgeojson = mgeojson;
    }

    public void setmid(String mid) {
        this.mid = mid;
    }

    public void setmname(String mname) {
        this.mname = mname;
    }

    public void setmuser_id(String muser_id) {
        this.muser_id = muser_id;
    }

    /**
     * The two strings must follow defaultWriteObject in this order, data info and then geojson,
     * because readObject reads them by position. A null object is written as null, so it stays
     * null after the round trip.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(mdata_info == null ? null : mdata_info.toString());
        out.writeObject(mgeojson == null ? null : mgeojson.toString());
    }

    /**
     * Restores the transient fields in the order writeObject stored them. Swapping the two reads
     * would put the geojson into mdata_info.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        mdata_info = toJson((String) in.readObject());
        mgeojson = toJson((String) in.readObject());
    }

    /**
     * Maps null back to null. A JSON parse failure is rethrown as InvalidObjectException, so a
     * corrupt stream shows up as a serialization error instead of a JSONException.
     */
    private static JSONObject toJson(String s) throws IOException {
        if (s == null) {
            return null;
        }
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            throw new InvalidObjectException(e.getMessage());
        }
    }
}
