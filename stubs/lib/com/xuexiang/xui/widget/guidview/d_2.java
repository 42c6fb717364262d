// Stand-in for XUI's GuideCaseView (library not served): a dimmed overlay with a title and a ring around the focused view, closed by a tap; g = its Builder, d() = show.
package com.xuexiang.xui.widget.guidview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class d_2 extends FrameLayout {
    private final g b;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Runnable onDismiss;

    private d_2(g b) {
        super(b.activity);
        this.b = b;
        setWillNotDraw(false);
        setBackgroundColor(0xB0000000);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(b.color);
        TextView title = new TextView(b.activity);
        title.setText(b.title);
        title.setTextColor(Color.WHITE);
        title.setTypeface(title.getTypeface(), b.titleStyle);
        if (b.titleSize > 0) title.setTextSize(b.titleUnit, b.titleSize);
        addView(title, new LayoutParams(-2, -2, b.titleGravity));
        setOnClickListener(v -> dismiss());
    }

    public void d() {
        ((ViewGroup) b.activity.findViewById(android.R.id.content)).addView(this, -1, -1);
    }

    void dismiss() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        if (onDismiss != null) onDismiss.run();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (b.focus == null) return;
        int[] at = new int[2], me = new int[2];
        b.focus.getLocationInWindow(at);
        getLocationInWindow(me);
        float r = (float) (Math.max(b.focus.getWidth(), b.focus.getHeight()) / 2f * b.radiusFactor);
        // Only an outlined ring is drawn, and the area inside it stays dimmed. The library's
        // GuideCaseView instead clears a see-through hole around the focused view.
        canvas.drawCircle(at[0] - me[0] + b.focus.getWidth() / 2f, at[1] - me[1] + b.focus.getHeight() / 2f, r, paint);
    }

    public static class g {
        final Activity activity;
        View focus;
        String title;
        double radiusFactor = 1;
        int color = Color.WHITE, titleStyle, titleGravity = android.view.Gravity.CENTER, titleSize, titleUnit = TypedValue.COMPLEX_UNIT_SP;

        public g(Activity activity) { this.activity = activity; }

        public g a(View focusOn) { focus = focusOn; return this; }

        public g a(double focusCircleRadiusFactor) { radiusFactor = focusCircleRadiusFactor; return this; }

        public g a(String title) { this.title = title; return this; }

        public g a(int focusBorderColor) { color = focusBorderColor; return this; }

        /** titleStyle(typeface style, gravity) */
        public g b(int style, int gravity) { titleStyle = style; titleGravity = gravity; return this; }

        /** titleSize(size, TypedValue unit) */
        public g a(int size, int unit) { titleSize = size; titleUnit = unit; return this; }

        public d_2 a() { return new d_2(this); }
    }
}
