// Stand-in for XUI's XToast (library not served): normal/long/info/warning as real android Toasts; a_2 = XToast.Config.
package com.xuexiang.xui.o.g;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Toast;

public class b_2 {
    private static Toast last;

    public static Toast a(Context ctx, int resId) { return a(ctx, ctx.getText(resId)); }

    public static Toast a(Context ctx, CharSequence text) { return make(ctx, text, Toast.LENGTH_SHORT); }

    public static Toast b(Context ctx, CharSequence text) { return make(ctx, text, Toast.LENGTH_LONG); }

    /**
     * This and d() show a plain toast, without the coloured background and icon that XToast's info
     * and warning styles give.
     */
    public static Toast c(Context ctx, CharSequence text) { return make(ctx, text, Toast.LENGTH_SHORT); }

    public static Toast d(Context ctx, CharSequence text) { return make(ctx, text, Toast.LENGTH_SHORT); }

    private static Toast make(Context ctx, CharSequence text, int duration) {
        if (!a_2.INSTANCE.allowQueue && last != null) last.cancel();
        return last = Toast.makeText(ctx, text, duration);
    }

    public static class a_2 {
        static final a_2 INSTANCE = new a_2();
        boolean allowQueue = true;

        public static a_2 a() { return INSTANCE; }

        public void a(int alpha) { }

        public void a(Typeface typeface) { }

        public void a(boolean allowQueue) { this.allowQueue = allowQueue; }
    }
}
