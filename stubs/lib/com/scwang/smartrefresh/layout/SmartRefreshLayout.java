// Stand-in for SmartRefreshLayout 1.x (library not served): a FrameLayout around its content that starts the
// refresh listener on a pull down from the content's top and the load-more listener on a pull up from its end,
// each once until the app's finish call for it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.f.b_2;
import com.scwang.smartrefresh.layout.f.d_2;

public class SmartRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private d_2 refreshListener;
    private b_2 loadMoreListener;
    private boolean refreshing, loading;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pull;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ViewGroup getLayout() { return this; }

    public SmartRefreshLayout a(d_2 listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout a(b_2 listener) {
        loadMoreListener = listener;
        return this;
    }

    /** finishRefresh */
    public SmartRefreshLayout b() {
        refreshing = false;
        return this;
    }

    /** finishLoadMore */
    public SmartRefreshLayout a() {
        loading = false;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return track(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        track(e);
        return true;
    }

    /** Follows a vertical drag; true once it has become a pull that the content cannot scroll. */
    private boolean track(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - downY;
                if (pull == 0 && getChildCount() > 0) {
                    if (dy > touchSlop && !getChildAt(0).canScrollVertically(-1)) pull = 1;
                    else if (dy < -touchSlop && !getChildAt(0).canScrollVertically(1)) pull = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pull > 0 && !refreshing && refreshListener != null) {
                    refreshing = true;
                    refreshListener.onRefresh(this);
                } else if (pull < 0 && !loading && loadMoreListener != null) {
                    loading = true;
                    loadMoreListener.onLoadMore(this);
                }
                pull = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                pull = 0;
                break;
        }
        return pull != 0;
    }
}
