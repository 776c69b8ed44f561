// Stand-in for SmartRefreshLayout 1.1.x: not the library's code; only what this app uses.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, Refreshing, RefreshFinish, Loading, LoadFinish
}
