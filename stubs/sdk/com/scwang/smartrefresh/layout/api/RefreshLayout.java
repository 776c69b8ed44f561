// Stand-in for SmartRefreshLayout 1.1.x: not the library's code; only what this app uses.
package com.scwang.smartrefresh.layout.api;

/** The refresh layout as the listeners receive it; finishLoadMore() ends a load-more. */
public interface RefreshLayout {
    RefreshLayout finishLoadMore();
}
