/*
 * Static helpers that each pass l.a() and a resource id or text to a static method of b_2, a
 * different one per helper, and call show() on what it returns. The static block configures a
 * b_2.a_2 object once when the class loads, before any helper runs.
 */
package app.data.db;

import com.xuexiang.xui.l;
import com.xuexiang.xui.o.g.b_2;

public final class ToastUtil2 {

    static {
        b_2.a_2 config = b_2.a_2.a();
        config.a(200);
        config.a(l.b());
        config.a(false);

    }
    /**
     * 显示Toast
     */
    public static void showToast(int resId) {
        b_2.a(l.a(), resId).show();
    }

    /**
     * 显示Toast
     */
    public static void showToast(CharSequence content) {
        b_2.a(l.a(), content).show();
    }

    public static void showLongToast(CharSequence content) {
        b_2.b(l.a(), content).show();
    }

    /**
     * 显示Info
     */
    public static void showInfoToast(CharSequence content) {
        b_2.c(l.a(), content).show();
    }


    /**
     * 显示警告Toast
     */
    public static void showWarningToast(CharSequence content) {
        b_2.d(l.a(), content).show();
    }
}
