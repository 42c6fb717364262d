// Stand-in for XUI's CookieBar (library not served): a bar with title and message at the top of the activity; b_3 = its Builder.
package com.xuexiang.xui.o.e.a;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class b_2 {
    private final LinearLayout bar;

    private b_2(b_3 b) {
        bar = new LinearLayout(b.activity);
        bar.setOrientation(LinearLayout.VERTICAL);
        bar.setBackgroundColor(b.activity.getColor(b.background));
        int pad = (int) (16 * b.activity.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        bar.addView(text(b, b.title, b.titleColor));
        bar.addView(text(b, b.message, b.messageColor));
        ViewGroup root = b.activity.findViewById(android.R.id.content);
        // Added at once, without the slide animation or swipe-to-dismiss that XUI's CookieBar has.
        root.addView(bar, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
        if (b.duration >= 0) bar.postDelayed(this::a, b.duration);
    }

    private static TextView text(b_3 b, String s, int colorRes) {
        TextView t = new TextView(b.activity);
        t.setText(s);
        t.setTextColor(b.activity.getColor(colorRes));
        return t;
    }

    public static b_3 a(Activity activity) { return new b_3(activity); }

    /** Dismisses the bar. */
    public void a() {
        if (bar.getParent() != null) ((ViewGroup) bar.getParent()).removeView(bar);
    }

    public static class b_3 {
        final Activity activity;
        String title, message;
        int background = android.R.color.darker_gray, titleColor = android.R.color.white, messageColor = android.R.color.white;
        long duration = 2000;

        b_3(Activity activity) { this.activity = activity; }

        public b_3 b(String title) { this.title = title; return this; }

        public b_3 a(String message) { this.message = message; return this; }

        public b_3 a(int backgroundColorRes) { background = backgroundColorRes; return this; }

        public b_3 c(int titleColorRes) { titleColor = titleColorRes; return this; }

        public b_3 b(int messageColorRes) { messageColor = messageColorRes; return this; }

        /** Duration in ms; negative keeps the bar until dismissed. */
        public b_3 a(long duration) { this.duration = duration; return this; }

        public b_2 b() { return new b_2(this); }
    }
}
