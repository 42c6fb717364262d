/*
 * Holds two strings, base64 and utoken, with plain getters and setters and no checks; unset fields
 * stay null.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.gson;

public class HblBean {
    private String base64;
    private String utoken;

    public String getBase64() {
        return base64;
    }

    public String getUtoken() {
        return utoken;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public void setUtoken(String utoken) {
        this.utoken = utoken;
    }
}
