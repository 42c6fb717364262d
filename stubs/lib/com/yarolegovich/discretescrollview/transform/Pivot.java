// Stand-in for DiscreteScrollView's Pivot (library not served): where an item is scaled around.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class Pivot {
    public enum X {
        CENTER;

        void set(View v) { v.setPivotX(v.getWidth() / 2f); }
    }

    public enum Y {
        CENTER;

        void set(View v) { v.setPivotY(v.getHeight() / 2f); }
    }
}
