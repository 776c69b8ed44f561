/*
 * A grid whose vertical scrolling is refused while the flag is off.
 */
package com.pt365.common.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager whose vertical scrolling can be switched off.
 */
public class NoGridLayoutManager extends GridLayoutManager {

    private boolean isScrollEnabled = true;

    public NoGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must allow it: turning the flag back on restores the grid's own orientation check,
        // and a horizontal grid still never scrolls vertically.
        return isScrollEnabled && super.canScrollVertically();
    }
}
