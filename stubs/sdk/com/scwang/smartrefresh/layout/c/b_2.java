// Stand-in for SmartRefreshLayout 1.1.x, with the obfuscated names the app uses: not the library's code; only what this app uses.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.b.j;

/**
 * OnLoadMoreListener: i is the load more. The app's classes override it with the parameter typed
 * either as j or as RefreshLayout (two names of one type in the library), so both are here and the
 * layout always calls i(j), which hands on to i(RefreshLayout) unless overridden.
 */
public interface b_2 {
    default void i(j refreshLayout) {
        if (refreshLayout instanceof RefreshLayout) {
            i((RefreshLayout) refreshLayout);
        }
    }

    default void i(RefreshLayout refreshLayout) {
    }
}
