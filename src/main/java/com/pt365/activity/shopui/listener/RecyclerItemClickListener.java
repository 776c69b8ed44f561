/*
 * Turns the touch events of a RecyclerView into row callbacks. onInterceptTouchEvent builds a
 * gesture detector for the RecyclerView it is called with and feeds it every event. The detector's
 * tap-up and long-press hooks call dispatch. dispatch finds the row under the touch point and
 * turns its adapter position into a data position. findChild then searches the row's view tree,
 * and its result decides between the child and item callbacks. Interception always returns false,
 * so the RecyclerView and its rows go on handling every event as before.
 */
package com.pt365.activity.shopui.listener;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Reports taps and long presses on the rows of a RecyclerView fed by a BaseQuickAdapter. A tap on
 * a clickable child view that has an id is a child click, any other tap on a row an item click.
 * Positions are data positions: the adapter's header rows are not counted. Override the callbacks
 * that are needed; the others do nothing.
 */
public abstract class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetectorCompat gestureDetector;
    private RecyclerView recyclerView;

    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Builds the detector on the first event and again when the listener moves to another
        // RecyclerView, so dispatch always reads the view the current gesture came from.
        if (recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetectorCompat(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    dispatch(e, false);
                    // This value only becomes the result of gestureDetector.onTouchEvent, and the
                    // caller ignores that result.
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    dispatch(e, true);
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void dispatch(MotionEvent e, boolean longPress) {
        View row = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (row == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        // Header rows shift the adapter positions: with 2 headers, adapter position 5 gives data
        // position 3. A header row gives a negative number and a footer or load-more row gives one
        // at or past the data size; both are dropped below.
        int position = recyclerView.getChildAdapterPosition(row) - adapter.getHeaderLayoutCount();
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        // Raw screen coordinates are passed because contains compares against getLocationOnScreen,
        // not against the row's local coordinates.
        View child = findChild(row, e.getRawX(), e.getRawY());
        if (child != null) {
            if (longPress) {
                onItemChildLongClick(adapter, child, position);
            } else {
                onItemChildClick(adapter, child, position);
            }
        } else if (longPress) {
            onItemLongClick(adapter, row, position);
        } else {
            onItemClick(adapter, row, position);
        }
    }

    /** The deepest visible, clickable view with an id under the screen point, below parent. */
    private View findChild(View parent, float rawX, float rawY) {
        if (!(parent instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) parent;
        // Walks the children from last to first, so where siblings overlap, the one drawn on top
        // is tried first.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE || !contains(child, rawX, rawY)) {
                continue;
            }
            // Searching deeper first lets a clickable view inside a clickable layout win over it:
            // a tap on a button inside a clickable card reports the button.
            View deeper = findChild(child, rawX, rawY);
            if (deeper != null) {
                return deeper;
            }
            // A hit view that is not clickable or has no id is skipped, and the search goes on
            // with its earlier siblings.
            if (child.isClickable() && child.getId() != View.NO_ID) {
                return child;
            }
        }
        return null;
    }

    private boolean contains(View view, float rawX, float rawY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The bounds are half-open, so a point exactly on the right or bottom edge belongs to the
        // next view.
        return rawX >= location[0] && rawX < location[0] + view.getWidth()
                && rawY >= location[1] && rawY < location[1] + view.getHeight();
    }
}
