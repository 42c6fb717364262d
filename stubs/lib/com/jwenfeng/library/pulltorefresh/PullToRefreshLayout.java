// Stand-in for jwenfeng PullToRefreshLayout (library not served): a FrameLayout around its content; autoRefresh/autoLoadMore start what a pull would.
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PullToRefreshLayout extends FrameLayout {
    private BaseRefreshListener listener;
    private boolean busy;

    public PullToRefreshLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setRefreshListener(BaseRefreshListener listener) { this.listener = listener; }

    public void autoRefresh() {
        if (busy || listener == null) return;
        busy = true;
        listener.refresh();
    }

    public void autoLoadMore() {
        if (busy || listener == null) return;
        busy = true;
        listener.loadMore();
    }

    public void finishRefresh() { busy = false; }

    public void finishLoadMore() { busy = false; }

    /** finishRefresh */
    public void b() { finishRefresh(); }

    /** finishLoadMore */
    public void a() { finishLoadMore(); }
}
