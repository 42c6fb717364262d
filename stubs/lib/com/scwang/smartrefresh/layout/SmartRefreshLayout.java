// Stand-in for SmartRefreshLayout 1.x (library not served): a PullLayout around its content that starts the
// refresh listener on a pull down from the content's top and the load-more listener on a pull up from its end,
// each once until the app's finish call for it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.f.b_2;
import com.scwang.smartrefresh.layout.f.d_2;

import standin.refresh.PullLayout;

public class SmartRefreshLayout extends PullLayout {
    private d_2 refreshListener;
    private b_2 loadMoreListener;

    public SmartRefreshLayout(Context context, AttributeSet attrs) { super(context, attrs); }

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
        refreshFinished();
        return this;
    }

    /** finishLoadMore */
    public SmartRefreshLayout a() {
        loadMoreFinished();
        return this;
    }

    @Override
    protected boolean startRefresh() {
        if (refreshListener == null) return false;
        refreshListener.onRefresh(this);
        return true;
    }

    @Override
    protected boolean startLoadMore() {
        if (loadMoreListener == null) return false;
        loadMoreListener.onLoadMore(this);
        return true;
    }
}
