// Stand-in for jwenfeng PullToRefreshLayout (library not served): a FrameLayout around its content.
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PullToRefreshLayout extends FrameLayout {
    public PullToRefreshLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setRefreshListener(BaseRefreshListener listener) { }

    public void finishRefresh() { }

    public void finishLoadMore() { }

    /** finishRefresh */
    public void b() { finishRefresh(); }

    /** finishLoadMore */
    public void a() { finishLoadMore(); }
}
