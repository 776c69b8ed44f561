/*
 * A ListView that sizes itself to exactly visibleCount rows and moves on one row every INTERVAL by
 * reposting a runnable on its own message queue. setAdapter reads the row height and visible count
 * from an AutoScroll adapter and starts the cycle; stopAutoScroll and detaching from the window
 * remove the pending runnable.
 */
package com.pt365.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A short list (a notice strip) that shows getVisiableCount() rows of its AutoScroll adapter and moves on one row
 * every few seconds, round and round, until stopAutoScroll.
 */
public class AutoScrollListView extends ListView {

    /** What an adapter tells the list: the height of one row and how many rows stand in view. */
    public interface AutoScroll {
        int getListItemHeight(Context context);

        int getVisiableCount();
    }

    /**
     * Milliseconds between steps; the first step also waits this long.
     */
    private static final long INTERVAL = 3000;

    private int itemHeight;
    private int visibleCount;
    private int current = 0;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            ListAdapter adapter = getAdapter();
            // The cycle ends without reposting when every row fits, e.g. 2 rows with 2 visible
            // stop, while 3 rows with 2 visible keep going.
            if (adapter == null || adapter.getCount() <= visibleCount) {
                return;
            }
            // Wraps around: with 5 rows, current goes 1, 2, 3, 4, 0.
            current = (current + 1) % adapter.getCount();
            if (current == 0) {
                // At the wrap it jumps back to the top without animation.
                setSelection(0);
            } else {
                // A 500 ms scroll that brings row current to the top edge.
                smoothScrollToPositionFromTop(current, 0, 500);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollListView(Context context) {
        super(context);
    }

    public AutoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // A new adapter always starts again from the first row.
        current = 0;
        // Only AutoScroll adapters set the sizes and start the cycle.
        if (adapter instanceof AutoScroll) {
            AutoScroll auto = (AutoScroll) adapter;
            itemHeight = auto.getListItemHeight(getContext());
            visibleCount = auto.getVisiableCount();
            startAutoScroll();
        }
    }

    public void startAutoScroll() {
        // Removing first means repeated starts never leave two runnables queued.
        removeCallbacks(scrollRunnable);
        postDelayed(scrollRunnable, INTERVAL);
    }

    public void stopAutoScroll() {
        removeCallbacks(scrollRunnable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight > 0 && visibleCount > 0) {
            // A fixed height, e.g. 40 px rows with 2 visible make the list exactly 80 px, whatever
            // the parent allows.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * visibleCount, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the reposting loop so no step runs on a detached view.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
