// Stand-in for SmartRefreshLayout 1.x (library not served): a FrameLayout around its content; autoRefresh/autoLoadMore start what a pull would.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.f.b_2;
import com.scwang.smartrefresh.layout.f.d_2;

public class SmartRefreshLayout extends FrameLayout {
    private d_2 refreshListener;
    private b_2 loadMoreListener;
    private boolean refreshing, loading;

    public SmartRefreshLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public ViewGroup getLayout() { return this; }

    public SmartRefreshLayout a(d_2 listener) { refreshListener = listener; return this; }

    public SmartRefreshLayout a(b_2 listener) { loadMoreListener = listener; return this; }

    public boolean autoRefresh() {
        if (refreshing || loading || refreshListener == null) return false;
        refreshing = true;
        refreshListener.onRefresh(this);
        return true;
    }

    public boolean autoLoadMore() {
        if (refreshing || loading || loadMoreListener == null) return false;
        loading = true;
        loadMoreListener.onLoadMore(this);
        return true;
    }

    /** finishRefresh */
    public SmartRefreshLayout b() { refreshing = false; return this; }

    /** finishLoadMore */
    public SmartRefreshLayout a() { loading = false; return this; }
}
