/*
 * Simple record summary with public mutable fields. The no-argument constructor leaves strings
 * null and numbers zero, and the full constructor sets everything except imgCount, which stays 0
 * whatever hasImg is.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.record;

public class Record {
    public String username;
    public String description;
    public String otherDescription;
    public String imgUuid;
    public  int score;
    public int reviewState;
    public boolean hasImg = false;
    public int imgCount = 0;

    public Record(){
    }

    public Record(String username, String description, String otherDescription, String imgUuid, int score, int reviewState, boolean hasImg) {
        this.username = username;
        this.description = description;
        this.otherDescription = otherDescription;
        this.imgUuid = imgUuid;
        this.score = score;
        this.reviewState = reviewState;
        this.hasImg = hasImg;
    }
}
