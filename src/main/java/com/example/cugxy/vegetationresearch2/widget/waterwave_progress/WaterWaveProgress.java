/*
 * Draws a static gauge: a ring, water filling the inner circle up to the progress level, and the
 * percentage centred on top. setProgress clamps the value and redraws; startWave only requests a
 * redraw.
 */
package com.example.cugxy.vegetationresearch2.widget.waterwave_progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A round gauge filled with water up to the progress (0..100), the percentage written across it. */
public class WaterWaveProgress extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private int progress;

    public WaterWaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0xFF4FC3F7);
        waterPaint.setColor(0xFF29B6F6);
        textPaint.setColor(0xFF37474F);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Values outside 0..100 are clamped, so 130 draws as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void startWave() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2f, cx = w / 2f, cy = h / 2f;
        // Before layout the view has zero size, so there is nothing to draw.
        if (r <= 0) return;
        ringPaint.setStrokeWidth(r / 20f);
        // With r = 100, the stroke is 5 and the inner radius is 100 - 7.5 = 92.5, which leaves a
        // gap inside the ring.
        float inner = r - ringPaint.getStrokeWidth() * 1.5f;
        clip.reset();
        clip.addCircle(cx, cy, inner, Path.Direction.CW);
        // Progress 0 puts the level at the circle's bottom, so the rectangle is empty; 50 puts it
        // at cy; 100 puts it at the top.
        float level = cy + inner - 2 * inner * progress / 100f;
        // Saving and restoring keeps the circular clip from cutting off the ring and the text
        // drawn afterwards.
        canvas.save();
        canvas.clipPath(clip);
        canvas.drawRect(cx - inner, level, cx + inner, cy + inner, waterPaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, r - ringPaint.getStrokeWidth() / 2f, ringPaint);
        textPaint.setTextSize(r / 3f);
        // Shifting the baseline by half of (ascent + descent) centres the text vertically, because
        // ascent is negative.
        canvas.drawText(progress + "%", cx, cy - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
    }
}
