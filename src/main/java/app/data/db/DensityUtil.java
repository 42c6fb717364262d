/*
 * Scales a size by screen density over the default 160 dpi; at 480 dpi, 10 becomes 30.
 */
package app.data.db;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {
    /**
     * 转换dpi
     */
    public static int scaleForDensity(Context context , int size) {
        return size * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }
}
