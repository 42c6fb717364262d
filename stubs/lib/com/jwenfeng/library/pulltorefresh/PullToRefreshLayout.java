// Stand-in for jwenfeng PullToRefreshLayout (library not served): a FrameLayout around its content that calls
// refresh() on a pull down from the content's top and loadMore() on a pull up from its end, each once until the
// app's finish call for it.
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PullToRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private BaseRefreshListener listener;
    private boolean refreshing, loading;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pull;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        this.listener = listener;
    }

    public void finishRefresh() {
        refreshing = false;
    }

    public void finishLoadMore() {
        loading = false;
    }

    /** finishRefresh */
    public void b() { finishRefresh(); }

    /** finishLoadMore */
    public void a() { finishLoadMore(); }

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
                if (pull > 0 && !refreshing && listener != null) {
                    refreshing = true;
                    listener.refresh();
                } else if (pull < 0 && !loading && listener != null) {
                    loading = true;
                    listener.loadMore();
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
