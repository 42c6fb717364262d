package com.example.cugxy.vegetationresearch2.logic.entity;

/** One entry of the user's "actions" list. */
public class Permission {
    /**
     * This stays null if the entry has no "code" key.
     */
    private String code;

    public String getCode() {
        return code;
    }
}
