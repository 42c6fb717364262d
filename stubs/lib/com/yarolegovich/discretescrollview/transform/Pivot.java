// Stand-in for DiscreteScrollView's Pivot (library not served): where an item is scaled around.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class Pivot {
    public enum X {
        LEFT, CENTER, RIGHT;

        void set(View v) { v.setPivotX(ordinal() * v.getWidth() / 2f); }
    }

    public enum Y {
        TOP, CENTER, BOTTOM;

        void set(View v) { v.setPivotY(ordinal() * v.getHeight() / 2f); }
    }
}
