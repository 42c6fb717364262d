/*
 * Serializable holder for one committed record: position values, time stamps, a description,
 * review state and result, a score, an owner id, permission flags and two lists of image URLs.
 * Every private field has a getter and a setter that pass the value straight through. The public
 * checked flag sits outside that pattern and holds selection state.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.record;

import java.io.Serializable;
import java.util.List;

public class CommitRecord2 implements Serializable {

    /**
     * Public boxed Boolean rather than boolean, so code writing it directly could store null, and
     * an unboxing read such as if (checked) would then throw; it starts as false.
     */
    public Boolean checked=false;//用来判断是否被选中

    private double altitude;
    private boolean can_del;
    private boolean can_edit;
    private long commit_time;
    private String description;
    private double gps_lat;
    private double gps_lng;
    /**
     * An int, not a boolean, so callers compare it against numbers; its value is 0 when unset.
     */
    private int has_img;
    private long img_time;
    private String img_uuid;
    /**
     * Kept separately from gps_lat and gps_lng; the two pairs are read and written independently,
     * and nothing here keeps them in step.
     */
    private double latitude;
    private double longitude;
    private int record_id;
    private String review_result;
    private int review_state;
    private int score;
    private String user_id;
    /**
     * Both list fields are assigned and returned by reference, so a caller's later changes to a
     * list it passed in or got back show up in this record; the lists stay null until set.
     */
    private List<String> thumbnail_urls_600;
    private List<String> img_urls;

    public double getAltitude() {
        return altitude;
    }

    /**
     * Getters for the boolean flags use the get prefix with the field name, getCan_del and
     * getCan_edit, rather than is.
     */
    public boolean getCan_del() {
        return can_del;
    }

    public boolean getCan_edit() {
        return can_edit;
    }

    public long getCommit_time() {
        return commit_time;
    }

    public String getDescription() {
        return description;
    }

    public double getGps_lat() {
        return gps_lat;
    }

    public double getGps_lng() {
        return gps_lng;
    }

    public int getHas_img() {
        return has_img;
    }

    public long getImg_time() {
        return img_time;
    }

    public String getImg_uuid() {
        return img_uuid;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getRecord_id() {
        return record_id;
    }

    public String getReview_result() {
        return review_result;
    }

    public int getReview_state() {
        return review_state;
    }

    public int getScore() {
        return score;
    }

    public String getUser_id() {
        return user_id;
    }

    public List<String> getThumbnail_urls_600() {
        return thumbnail_urls_600;
    }

    public List<String> getImg_urls() {
        return img_urls;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setCan_del(boolean can_del) {
        this.can_del = can_del;
    }

    public void setCan_edit(boolean can_edit) {
        this.can_edit = can_edit;
    }

    public void setCommit_time(long commit_time) {
        this.commit_time = commit_time;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGps_lat(double gps_lat) {
        this.gps_lat = gps_lat;
    }

    public void setGps_lng(double gps_lng) {
        this.gps_lng = gps_lng;
    }

    public void setHas_img(int has_img) {
        this.has_img = has_img;
    }

    public void setImg_time(long img_time) {
        this.img_time = img_time;
    }

    public void setImg_uuid(String img_uuid) {
        this.img_uuid = img_uuid;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setRecord_id(int record_id) {
        this.record_id = record_id;
    }

    public void setReview_result(String review_result) {
        this.review_result = review_result;
    }

    public void setReview_state(int review_state) {
        this.review_state = review_state;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setThumbnail_urls_600(List<String> thumbnail_urls_600) {
        this.thumbnail_urls_600 = thumbnail_urls_600;
    }

    public void setImg_urls(List<String> img_urls) {
        this.img_urls = img_urls;
    }
}
