/*
 * A mutable holder for the expert application form. Each accessor reads or writes its field
 * directly with no checks, so any field stays null until it is set. The accessor names keep the
 * fields' underscore spelling, for example getActual_name.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

/** Expert application form; field names are the server's JSON keys. */
public class ExpertInfo {
    private String actual_name;
    private String email;
    private String phone;
    private String employer;
    private String province;
    private String fuzeren;

    public String getActual_name() {
        return actual_name;
    }

    public void setActual_name(String actual_name) {
        this.actual_name = actual_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmployer() {
        return employer;
    }

    public void setEmployer(String employer) {
        this.employer = employer;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getFuzeren() {
        return fuzeren;
    }

    public void setFuzeren(String fuzeren) {
        this.fuzeren = fuzeren;
    }
}
