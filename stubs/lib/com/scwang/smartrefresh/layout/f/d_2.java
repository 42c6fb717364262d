// Stand-in for SmartRefreshLayout 1.x OnRefreshListener (library not served).
package com.scwang.smartrefresh.layout.f;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public interface d_2 {
    void onRefresh(SmartRefreshLayout layout);
}
