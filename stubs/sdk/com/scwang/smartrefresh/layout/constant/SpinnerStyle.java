// Stand-in for SmartRefreshLayout 1.1.x, with the obfuscated names the app uses: not the library's code; only what this app uses.
package com.scwang.smartrefresh.layout.constant;

/** How a header moves with the content; a is the one this app uses (the header slides with the content). */
public class SpinnerStyle {

    public static final SpinnerStyle a = new SpinnerStyle();

    private SpinnerStyle() {
    }
}
