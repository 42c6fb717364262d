// Stand-in for SmartRefreshLayout 1.x OnLoadMoreListener (library not served).
package com.scwang.smartrefresh.layout.f;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public interface b_2 {
    void onLoadMore(SmartRefreshLayout layout);
}
