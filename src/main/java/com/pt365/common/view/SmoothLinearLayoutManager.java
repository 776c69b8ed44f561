/*
 * Replaces the default smooth scroll with one that lines the target item's left edge up with the
 * list's start and moves at a fixed time per pixel, set from the screen density.
 */
package com.pt365.common.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * Horizontal LinearLayoutManager whose smoothScrollToPosition glides slowly and stops with the item at the start.
 */
public class SmoothLinearLayoutManager extends LinearLayoutManager {

    public SmoothLinearLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: on a 480 dpi screen 100 / 480 is about 0.21, so 1000 px
                // take about 208 ms, four times the default of 25 divided by dpi.
                return 100f / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
