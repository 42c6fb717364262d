// Stand-in for jwenfeng PullToRefreshLayout (library not served): a PullLayout around its content that calls
// refresh() on a pull down from the content's top and loadMore() on a pull up from its end, each once until the
// app's finish call for it.
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import standin.refresh.PullLayout;

public class PullToRefreshLayout extends PullLayout {
    private BaseRefreshListener listener;

    public PullToRefreshLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setRefreshListener(BaseRefreshListener listener) {
        this.listener = listener;
    }

    public void finishRefresh() {
        refreshFinished();
    }

    public void finishLoadMore() {
        loadMoreFinished();
    }

    @Override
    protected boolean startRefresh() {
        if (listener == null) return false;
        listener.refresh();
        return true;
    }

    @Override
    protected boolean startLoadMore() {
        if (listener == null) return false;
        listener.loadMore();
        return true;
    }
}
