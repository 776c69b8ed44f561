// Stand-in for SmartRefreshLayout 1.1.x, with the obfuscated names the app uses: not the library's code; only what this app uses.
package com.scwang.smartrefresh.layout.b;

/** The refresh layout as the obfuscated listeners receive it. */
public interface j {
}
