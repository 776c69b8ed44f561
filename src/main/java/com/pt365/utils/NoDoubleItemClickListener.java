/*
 * Passes an item tap on to onNoDoubleItemClick only when more than a second has gone by since the
 * last tap that got through. lastClickTime starts a second in the past, so the first tap passes.
 */
package com.pt365.utils;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/** The list form of NoDoubleClickListener: one item tap a second goes through. */
public abstract class NoDoubleItemClickListener implements AdapterView.OnItemClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = SystemClock.elapsedRealtime();
        // Example: a tap at 5000 ms passes, and one at 5800 is dropped and leaves lastClickTime at
        // 5000, so a tap at 6001 passes.
        if (now - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleItemClick(parent, view, position, id);
        }
    }

    public abstract void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id);
}
