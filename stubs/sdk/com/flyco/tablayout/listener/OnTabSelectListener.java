// Stand-in for FlycoTabLayout: not the library's code; only what this app uses.
package com.flyco.tablayout.listener;

/** onTabSelect(position) when another tab is selected, onTabReselect(position) when the current tab is tapped again. */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
