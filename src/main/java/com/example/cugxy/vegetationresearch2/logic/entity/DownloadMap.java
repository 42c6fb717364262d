package com.example.cugxy.vegetationresearch2.logic.entity;

/** One map tile (x, y, zoom z) of a layer to download. */
public class DownloadMap {
    public int x;
    public int y;
    /**
     * z is the zoom level. x and y are tile indexes at that zoom.
     */
    public int z;
    public String layerId;

    public DownloadMap(int x, int y, int z, String layerId) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.layerId = layerId;
    }
}
