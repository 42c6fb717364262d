package com.example.cugxy.vegetationresearch2.base;

/**
 * VT_Unknown covers places the data source does not yet cover.
 */
public enum VegetationType {
    VT_Unknown, // 数据源尚未覆盖或暂缺修复
    VT_Herb, // 草本
    VT_Shrub, // 灌木
    VT_Arbor, // 乔木
    VT_Desert, // 盐漠
    VT_ArableLand // 耕地
}
