/*
 * Mutable holder for one image's full URL, thumbnail URL and local thumbnail path.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

public class DownloadImage {
    public String imageUrl;
    public String thumbUrl;
    public String thumbPath;
}
