/*
 * Reads the default display's metrics for an activity and writes them to the debug log.
 */
package app.data.db;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

public class DisplayUtil {

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        final int sdk = Build.VERSION.SDK_INT;
        Display display = activity.getWindowManager().getDefaultDisplay();
        // From API 17 getRealMetrics reports the whole display, including areas taken by system
        // decorations; older releases only offer getMetrics, which gives the app's usable area.
        if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(dm);
        } else {
            display.getMetrics(dm);
        }
        return dm;
    }

    /**
     * 打印手机信息
     */
    public static void logDisplayInfo(Activity activity) {
        // Logs density, dpi, pixel size and the full metrics under the DisplayUtil tag, using the
        // real size where available.
        DisplayMetrics dm = getDisplayMetrics(activity);
        Log.d("DisplayUtil", "DisplayUtil density : " + dm.density);
        Log.d("DisplayUtil", "DisplayUtil densityDpi: " + dm.densityDpi);
        Log.d("DisplayUtil", "DisplayUtil widthPixels: " + dm.widthPixels);
        Log.d("DisplayUtil", "DisplayUtil heightPixels: " + dm.heightPixels);
        Log.d("DisplayUtil", "DisplayUtil : " + dm.toString());
        float displayDensity = dm.density;
    }
}
