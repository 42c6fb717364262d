/*
 * Gives an activity's status bar a solid colour.
 */
package app.statusbar.core;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/** Sets the window's status-bar colour. */
public final class ColorBarUtil {
    private ColorBarUtil() {
    }

    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // Translucent status must be off and system-bar background drawing on, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
