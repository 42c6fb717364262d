// Stand-in for jwenfeng pulltorefresh BaseRefreshListener (library not served).
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {
    void refresh();

    void loadMore();
}
