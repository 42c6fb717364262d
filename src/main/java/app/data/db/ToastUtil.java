/*
 * Shows toasts one at a time. The previous toast, kept in a static field, is cancelled before each
 * new one, so messages replace each other rather than queue.
 */
package app.data.db;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	private static Toast lastToast;
	public static void showLongToast(Context c, String s){
		if(lastToast!=null){
			lastToast.cancel();
		}
		lastToast = Toast.makeText(c, s, Toast.LENGTH_LONG);
		lastToast.show();
	}
	public static void showShortToast(Context c, String s){
		if(lastToast!=null){
			lastToast.cancel();
		}
		lastToast = Toast.makeText(c, s, Toast.LENGTH_SHORT);
		lastToast.show();
	}
}
