/*
 * Serializable holder for one cached string value under a string key, plus the time it was last
 * updated. CacheEntityDao maps each field to one column of its table.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

import java.io.Serializable;

public class CacheEntity implements Serializable {
    /**
     * Fixed version id for Java serialization. Changing it makes instances serialized earlier fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1;
    private String key;

    private String value;

    /**
     * Primitive long, so it can never be null. It maps to a NOT NULL column.
     */
    private long updateTime;

    public CacheEntity() {

    }

    public CacheEntity(String key, String value, long updateTime) {
        this.key = key;
        this.value = value;
        this.updateTime = updateTime;
    }

    public String getKey() {
        return this.key;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public String getValue() {
        return this.value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
