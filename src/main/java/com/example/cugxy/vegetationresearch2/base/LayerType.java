package com.example.cugxy.vegetationresearch2.base;

/**
 * Renaming a constant changes its name() and valueOf() strings.
 */
public enum LayerType {
    gaode_satellite, // 高德卫星
    google_satellite, // 谷歌卫星
    tianditu_satellite, // 天地图卫星
    contour_line, // 等高线
    vege, // 区域植被指数
    vege50, // 50米层
    vege50_plaque, // 50米空间分布
    spot_layer // 样点
}
