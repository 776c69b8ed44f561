// Stand-in for SmartRefreshLayout 1.1.x: not the library's code; only what this app uses.
package com.scwang.smartrefresh.layout.constant;

/** How a header moves with the content; Translate, the one this app uses, slides the header with the content. */
public class SpinnerStyle {

    public static final SpinnerStyle Translate = new SpinnerStyle();

    private SpinnerStyle() {
    }
}
