/*
 * Extends Record with a list of image strings. The full constructor delegates to Record's
 * seven-argument constructor, while the list-only constructor leaves every inherited field at
 * Record's defaults.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.record;

import java.util.List;

public class RecordDetail extends Record {
    public List<String> imgList;

    public RecordDetail(String username, String description, String otherDescription, String imgUuid, int score, int reviewState, boolean hasImg, List<String> imgList) {
        super(username, description, otherDescription, imgUuid, score, reviewState, hasImg);
        this.imgList = imgList;
    }
    public RecordDetail(List<String> imgList) {
        this.imgList = imgList;
    }
}
