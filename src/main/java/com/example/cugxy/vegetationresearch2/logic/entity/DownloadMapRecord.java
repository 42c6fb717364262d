/*
 * Mutable record for one map download: its uuid, name, creation time, a list of DownloadMap
 * entries, a max level, an area polygon and a layer id.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

import com.vividsolutions.jts.geom.Polygon;

import java.util.ArrayList;
import java.util.List;

public class DownloadMapRecord {
    public String uuid;
    public String name;
    public String createTime;
    public List<DownloadMap> downloadMapList;
    public int maxLevel;
    public Polygon polygon;
    public String layerId;

    public DownloadMapRecord() {
        // Starts with an empty list so callers can add entries without a null check. layerId
        // starts null.
        this.downloadMapList = new ArrayList<>();
        this.layerId = null;
    }
}
