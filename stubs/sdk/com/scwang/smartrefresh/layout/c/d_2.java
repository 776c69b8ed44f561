// Stand-in for SmartRefreshLayout 1.1.x, with the obfuscated names the app uses: not the library's code; only what this app uses.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.b.j;

/** OnRefreshListener: m is the refresh. */
public interface d_2 {
    void m(j refreshLayout);
}
