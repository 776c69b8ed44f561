/*
 * Watches touches without consuming them: every event goes to a GestureDetector, and only a
 * completed single tap turns the child under the finger into a data index. The detector is rebuilt
 * whenever a different RecyclerView calls in, so one instance can move between lists.
 */
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Touch listener for a RecyclerView that holds a BaseQuickAdapter: a tap on a row calls onSimpleItemClick
 * with the row's position in the adapter's data.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector's callback reads the recyclerView field, so both are replaced together.
        if (recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    View child = recyclerView.findChildViewUnder(ev.getX(), ev.getY());
                    // Taps between rows and lists with other adapters are ignored.
                    if (child == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
                        return false;
                    }
                    BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
                    int position = recyclerView.getChildLayoutPosition(child) - adapter.getHeaderLayoutCount();
                    // Header and footer rows fall outside 0..size-1: with a header and 4 items,
                    // positions 0 and 5 give -1 and 4, and both are skipped.
                    if (position < 0 || position >= adapter.getData().size()) {
                        return false;
                    }
                    onSimpleItemClick(adapter, child, position);
                    return true;
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        // Returning false leaves every event, scrolls included, to the RecyclerView and its rows.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
