/*
 * Colors the status bar and picks its icon tone on API level 23 and above; earlier versions are
 * left untouched.
 */
package app.data.db;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.statusbar.core.ColorBarUtil;

import com.example.cugxy.vegetationresearch2.R;

public class StatusBarHelper {

    public static void setStatusBarColor(Activity activity, int bgcolor, int colorStyle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ColorBarUtil.setColor(activity, ContextCompat.getColor(activity, bgcolor));
            //根据colorStyle设置状态栏图标的颜色
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Only when colorStyle equals the R.color.black resource id does the light-status-bar
            // flag make the icons dark. Any other value sets visibility to 0, which clears every
            // system UI flag on the decor view.
            window.getDecorView().setSystemUiVisibility(colorStyle == R.color.black ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
        }
    }

}
