/*
 * Serializable value object for one image slot of a record: a file path, a description, a category
 * index and two display flags. An item can also stand for an "add" button instead of a real image,
 * in which case path and description may be left unset.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import java.io.Serializable;

public class RecordImageInfo implements Serializable {
    /**
     * pathIndex is meant to hold one of these values; its default of 0 matches none of them, so a
     * freshly built item has no category.
     */
    public static final int INDEX_1_QUAN_JING = 1;
    public static final int INDEX_2_ZHENGTI = 2;
    public static final int INDEX_3_XIJIE = 3;
    public static final int INDEX_4_OTHER = 4;
    // 对应 INDEX_1 ~ INDEX_4
    private int pathIndex = 0;

    // 显示和隐藏删除按键
    private boolean couldDelete = false;
    // 当前项不是真正的图片，而只是一个“添加”按钮
    private boolean isAddButton = false;
    private String imagePath;
    private String imageDescription;

    /**
     * Leaves imagePath and imageDescription null, pathIndex at 0 and both flags false.
     */
    public RecordImageInfo(){

    }

    /**
     * pathIndex is stored without checking it against the four constants, and both flags stay
     * false.
     */
    public RecordImageInfo(String imagePath, String imageDescription, int pathIndex) {
        this.imagePath = imagePath;
        this.imageDescription = imageDescription;
        this.pathIndex = pathIndex;
    }

    public boolean isAddButton() {
        return isAddButton;
    }

    /**
     * The setter drops the "is" prefix of the field it sets.
     */
    public void setAddButton(boolean addButton) {
        isAddButton = addButton;
    }

    public boolean isCouldDelete() {
        return couldDelete;
    }

    public void setCouldDelete(boolean couldDelete) {
        this.couldDelete = couldDelete;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageDescription() {
        return imageDescription;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageDescription(String imageDescription) {
        this.imageDescription = imageDescription;
    }

    public void setPathIndex(int pathIndex) {
        this.pathIndex = pathIndex;
    }

    public int getPathIndex() {
        return pathIndex;
    }
}
