package com.example.cugxy.vegetationresearch2.logic.entity.preview;

import android.graphics.Rect;

import com.xuexiang.xui.widget.imageview.preview.enitity.IPreviewInfo;

/** An image for the XUI previewer: its url and the on-screen bounds it opens from (the click logs both as JSON). */
public class ImageViewInfo implements IPreviewInfo {
    private final String url;
    /**
     * This is null until setBounds is called.
     */
    private Rect bounds;

    public ImageViewInfo(String url) {
        this.url = url;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
