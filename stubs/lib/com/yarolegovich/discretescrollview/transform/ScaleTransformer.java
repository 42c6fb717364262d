// Stand-in for DiscreteScrollView's ScaleTransformer (library not served): scales items from maxScale at the centre to minScale one item away.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class ScaleTransformer {
    private float max = 1f, min = 0.8f;
    private Pivot.X pivotX = Pivot.X.CENTER;
    private Pivot.Y pivotY = Pivot.Y.CENTER;

    /** @param position offset from the centre in item widths, -1..1 */
    public void transformItem(View item, float position) {
        pivotX.set(item);
        pivotY.set(item);
        float scale = max - (max - min) * Math.min(1f, Math.abs(position));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer t = new ScaleTransformer();

        public Builder setMaxScale(float scale) { t.max = scale; return this; }

        public Builder setMinScale(float scale) { t.min = scale; return this; }

        public Builder setPivotX(Pivot.X pivot) { t.pivotX = pivot; return this; }

        public Builder setPivotY(Pivot.Y pivot) { t.pivotY = pivot; return this; }

        public ScaleTransformer build() { return t; }
    }
}
