// Stand-in for jwenfeng pulltorefresh BaseRefreshListener under its obfuscated name (library not served): a() = refresh, b() = loadMore.
package com.jwenfeng.library.pulltorefresh;

public interface a_2 extends BaseRefreshListener {
    void a();

    void b();

    default void refresh() { a(); }

    default void loadMore() { b(); }
}
