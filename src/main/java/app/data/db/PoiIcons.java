/*
 * Maps a POI to a map marker image: its color picks one of five icon arrays, and the enum ordinal
 * of its type picks the entry within that array. getPoiIcon decodes the chosen resource into a new
 * Bitmap through the application context on each call. getTypeDrawableRes returns one multicolor
 * resource id per type without decoding anything. Both depend on POI.PoiType: the arrays on its
 * ordinal order, the switch on its constant names.
 */
package app.data.db;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.POI;

/**
 *双色图标和多色图标
 */

public class PoiIcons {

    //双色图标
    private static int[] bluePoiIcons = {
            R.mipmap.blue_poi_type5,
            R.mipmap.blue_poi_type1,
            R.mipmap.blue_poi_type2,
            R.mipmap.blue_poi_type3,
            R.mipmap.blue_poi_type4
    };
    /**
     * Each color array lists the same five shapes in the same order, starting with type5, so one
     * ordinal picks the same shape in every array.
     */
    private static int[] orangePoiIcons = {
            R.mipmap.orange_poi_type5,
            R.mipmap.orange_poi_type1,
            R.mipmap.orange_poi_type2,
            R.mipmap.orange_poi_type3,
            R.mipmap.orange_poi_type4
    };
    private static int[] greenPoiIcons = {
            R.mipmap.green_poi_type5,
            R.mipmap.green_poi_type1,
            R.mipmap.green_poi_type2,
            R.mipmap.green_poi_type3,
            R.mipmap.green_poi_type4
    };
    private static int[] purplePoiIcons = {
            R.mipmap.purple_poi_type5,
            R.mipmap.purple_poi_type1,
            R.mipmap.purple_poi_type2,
            R.mipmap.purple_poi_type3,
            R.mipmap.purple_poi_type4
    };
    private static int[] redPoiIcons = {
            R.mipmap.red_poi_type5,
            R.mipmap.red_poi_type1,
            R.mipmap.red_poi_type2,
            R.mipmap.red_poi_type3,
            R.mipmap.red_poi_type4
    };

    /**
     * 多色图标
     *包括各种各样的类型
     */
    public static int getTypeDrawableRes(POI.PoiType type) {
        // A type without a case here throws at runtime instead of falling back to some resource.
        switch (type) {
            case CROSS:
                return R.mipmap.poi_type1;
            case RALLY:
                return R.mipmap.poi_type2;
            case START:
                return R.mipmap.poi_type3;
            case END:
                return R.mipmap.poi_type4;
            case OTHER:
                return R.mipmap.poi_type5;
            default:
                throw new RuntimeException("poi type not specified a drawable");
        }
    }

    /**
     * 获取POI的图标
     */
    public static Bitmap getPoiIcon(POI poi) {
        // Any missing part yields null instead of an icon, so callers must handle a null Bitmap.
        if (poi == null || poi.getColor() == null || poi.getType() == null) {
            return null;
        }

        //PoiType
        int typeIndex = poi.getType().ordinal();
        // The type ordinal must be below five, the length of each array, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        POI.PoiColor color = poi.getColor();
        int res;

        //依照颜色选择图标组
        switch (color) {
            case BLUE:
                res = bluePoiIcons[typeIndex];
                break;
            case RED:
                res = redPoiIcons[typeIndex];
                break;
            case ORANGE:
                res = orangePoiIcons[typeIndex];
                break;
            case GREEN:
                res = greenPoiIcons[typeIndex];
                break;
            // Purple and any color without its own case share this array.
            default:
                res = purplePoiIcons[typeIndex];
                break;
        }
        return BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(), res);
    }
}
