// Stand-in for XUI's DividerItemDecoration (library not served): draws a line of the given height and colour between items.
package com.xuexiang.xui.adapter.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Each child gets a size-pixel gap below it (vertical) or to its right (horizontal), last child
 * included, painted in the given colour.
 */
public class a_2 extends RecyclerView.ItemDecoration {
    private final boolean vertical;
    private final int size;
    private final Paint paint = new Paint();

    public a_2(Context context, int orientation, int dividerHeight, int dividerColor) {
        vertical = orientation == LinearLayoutManager.VERTICAL;
        size = dividerHeight;
        paint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect out, View view, RecyclerView parent, RecyclerView.State state) {
        if (vertical) out.set(0, 0, 0, size); else out.set(0, 0, size, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (vertical) c.drawRect(v.getLeft(), v.getBottom(), v.getRight(), v.getBottom() + size, paint);
            else c.drawRect(v.getRight(), v.getTop(), v.getRight() + size, v.getBottom(), paint);
        }
    }
}
