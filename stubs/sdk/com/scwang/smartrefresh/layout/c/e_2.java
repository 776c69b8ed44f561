// Stand-in for SmartRefreshLayout 1.1.x, with the obfuscated names the app uses: not the library's code; only what this app uses.
package com.scwang.smartrefresh.layout.c;

/** OnRefreshLoadMoreListener: both m (refresh) and i (load more). */
public interface e_2 extends d_2, b_2 {
}
