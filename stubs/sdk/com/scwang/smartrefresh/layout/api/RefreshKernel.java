// Stand-in for SmartRefreshLayout 1.1.x: not the library's code; only what this app uses.
package com.scwang.smartrefresh.layout.api;

/** What a header is handed to talk back to the layout. */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
