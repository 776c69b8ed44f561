// Stand-in for SmartRefreshLayout 1.1.x, with the obfuscated names the app uses: not the library's code; only what this app uses.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.b.j;

/** The refresh layout as the listeners receive it (j is its obfuscated name); M() finishes a load-more. */
public interface RefreshLayout extends j {
    RefreshLayout M();
}
