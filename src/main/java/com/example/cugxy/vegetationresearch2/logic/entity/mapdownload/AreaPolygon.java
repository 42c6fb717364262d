/*
 * Mutable holder for an area record: province, city and county names, a long PAC value and a
 * polygon kept as a single String that is not parsed here.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.mapdownload;

public class AreaPolygon {

    /**
     * Field names start with capitals, and the setters assign through this. because their
     * parameters share those names.
     */
    private String City;
    private String County;
    private long PAC;
    private String Polygon;
    private String Province;

    public String getCity() {
        return City;
    }

    public String getCounty() {
        return County;
    }

    public long getPAC() {
        return PAC;
    }

    public String getPolygon() {
        return Polygon;
    }

    public String getProvince() {
        return Province;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public void setCounty(String County) {
        this.County = County;
    }

    public void setPAC(long PAC) {
        this.PAC = PAC;
    }

    public void setPolygon(String Polygon) {
        this.Polygon = Polygon;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }
}
