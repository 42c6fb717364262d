/*
 * Holds a web map service layer's id, url, name, bounding box and map-load flag, with accessors
 * that read and replace each field directly.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

import java.util.List;

public class WMSLayer {

    private String mUuid;
    private String mUrl;
    private String mName;
    private List<Double> mBbox;
    private Boolean mMapLoad;

    /**
     * Leaves the box null rather than empty, unlike MapLayer, so callers must check for null
     * before iterating. The load flag starts false.
     */
    public WMSLayer() {
        mUuid = null;
        mUrl = null;
        mName = null;
        mBbox = null;
        mMapLoad = false;
    }

    public WMSLayer(String mUuid, String mUrl, String mName,List<Double> bbox, Boolean mMapLoad) {
        this.mUuid = mUuid;
        this.mUrl = mUrl;
        this.mName = mName;
        this.mBbox = bbox;
        this.mMapLoad = mMapLoad;
    }

    public List<Double> getmBbox() { return mBbox; }

    public Boolean getmMapLoad() {
        return mMapLoad;
    }

    public String getmName() {
        return mName;
    }

    public String getmUrl() {
        return mUrl;
    }

    public String getmUuid() {
        return mUuid;
    }

    public void setmBbox(List<Double> bbox) { this.mBbox = bbox; }

    public void setmMapLoad(Boolean mMapLoad) {
        this.mMapLoad = mMapLoad;
    }

    public void setmName(String name) {
        this.mName = name;
    }

    public void setmUrl(String url) {
        this.mUrl = url;
    }

    public void setmUuid(String uuid) {
        this.mUuid = uuid;
    }
}
