// Stand-in for DiscreteScrollView (library not served): a horizontal RecyclerView that snaps one item at a time and applies the item transformer while scrolling.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

public class DiscreteScrollView extends RecyclerView {
    private ScaleTransformer transformer;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public void setItemTransformer(ScaleTransformer transformer) { this.transformer = transformer; }

    public void setOffscreenItems(int items) { setItemViewCacheSize(items); }

    public void setOverScrollEnabled(boolean enabled) { setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER); }

    /**
     * Items are scaled only here, after a scroll, so until the first scroll they keep full size.
     * The library also transforms them when it lays them out.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        if (transformer == null) return;
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            transformer.transformItem(c, ((c.getLeft() + c.getRight()) / 2f - centre) / Math.max(1, c.getWidth()));
        }
    }
}
