/*
 * Plain bean for one recorded trajectory: identity, owner, name, description, creation time,
 * geometry and data info kept as raw strings, integer map-load and sync markers, a selection flag,
 * and start, finish and line strings. Nothing here parses or checks the strings. Each getter
 * returns exactly what the matching setter last stored, and every field starts at its Java default
 * (null, 0 or false).
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding or changing
 * fields therefore makes previously serialized records fail to deserialize.
 */
public class TrajectoryRecord implements Serializable {

    private String uuid;
    private String userId;
    private String geomJson;
    private String dataInfo;
    private String name;
    private String description;
    private Date createTime;
    /**
     * loadMap and sync are ints rather than booleans, so callers decide what any value beyond 0
     * and 1 means.
     */
    private int loadMap;
    private int sync;

    private boolean checked;

    private String finishPoints;
    private String startPoints;
    private String line;

    public Date getCreateTime() {
        return createTime;
    }

    public String getDataInfo() {
        return dataInfo;
    }

    public String getDescription() {
        return description;
    }

    public String getFinishPoints() {
        return finishPoints;
    }

    public String getGeomJson() {
        return geomJson;
    }

    public String getLine() {
        return line;
    }

    public int getLoadMap() {
        return loadMap;
    }

    public String getName() {
        return name;
    }

    public String getStartPoints() {
        return startPoints;
    }

    public int getSync() {
        return sync;
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDataInfo(String dataInfo) {
        this.dataInfo = dataInfo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFinishPoints(String finishPoints) {
        this.finishPoints = finishPoints;
    }

    public void setGeomJson(String geomJson) {
        this.geomJson = geomJson;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public void setLoadMap(int loadMap) {
        this.loadMap = loadMap;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartPoints(String startPoints) {
        this.startPoints = startPoints;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
