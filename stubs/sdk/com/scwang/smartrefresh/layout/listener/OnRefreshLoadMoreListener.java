// Stand-in for SmartRefreshLayout 1.1.x, with the obfuscated names the app uses: not the library's code; only what this app uses.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Both at once, with the obfuscated method names the app overrides: m is refresh, i is load more. */
public interface OnRefreshLoadMoreListener {
    void m(RefreshLayout refreshLayout);

    void i(RefreshLayout refreshLayout);
}
