/*
 * Creates one child per adapter row on every setAdapter or data change and lays all children out
 * left to right, shifted by scrollX within 0..maxScrollX. Drags, flings and setSelection go
 * through scrollToX, which requests a layout; onLayout then recomputes maxScrollX from the
 * children's widths and places them. A tap maps to the row under it, because rebuild adds the
 * children in adapter order.
 */
package com.pt365.common.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list that lays its adapter's rows side by side and scrolls them sideways; a tap on a row reaches the
 * OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * This is the content offset in pixels: 0 puts the first row at the left edge. It is protected
     * so subclasses can move the rows.
     */
    protected int scrollX = 0;
    private int maxScrollX = 0;
    private final Scroller scroller;
    private final GestureDetector gesture;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling. Returning true lets the detector follow the rest
                // of the gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which raises scrollX and moves
                // the rows left.
                scrollToX(scrollX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because the content moves against the finger.
                // postInvalidate starts the computeScroll steps.
                scroller.fling(scrollX, 0, (int) -velocityX, 0, 0, maxScrollX, 0, 0);
                postInvalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter's observer is removed so that its changes stop rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scrollX = 0;
        rebuild();
    }

    private void rebuild() {
        // Rows are not recycled: each row's view is built anew with a null convertView.
        // addViewInLayout skips per-child layout requests, and the single requestLayout below
        // covers them all.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls so that the row at this position stands at the left edge. */
    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // getLeft is an on-screen position, so adding scrollX gives the row's content offset:
            // a row left of 50 with scrollX 100 scrolls to 150.
            scrollToX(getChildAt(position).getLeft() + scrollX);
        }
    }

    protected void scrollToX(int x) {
        // With maxScrollX 150, x = -30 becomes 0 and x = 500 becomes 150. Positions are applied in
        // onLayout, so a layout is requested.
        scrollX = Math.max(0, Math.min(maxScrollX, x));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // The child height is unspecified when the parent gives no bound or the row wraps.
            // Otherwise it is exact, using a fixed height or, for values such as MATCH_PARENT, the
            // parent's size.
            int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || lp.height == LayoutParams.WRAP_CONTENT
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(lp.height > 0 ? lp.height : MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
            // Widths are unbounded unless fixed, so rows keep their natural width and may reach
            // past the view.
            int childWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, childHeightSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        // Three rows 200 px wide in a 450 px view give a total of 600 and maxScrollX 150. scrollX
        // is clamped again in case the rows shrank.
        maxScrollX = Math.max(0, total - (r - l));
        scrollX = Math.min(scrollX, maxScrollX);
        int left = -scrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public void computeScroll() {
        // This runs at draw time. While the fling is active, each frame applies the scroller's
        // position and asks for another frame.
        if (scroller.computeScrollOffset()) {
            scrollToX(scroller.getCurrX());
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // Children get the event first and the detector still sees it, so scrolling works even
        // over rows that handle touches.
        return gesture.onTouchEvent(ev) || handled;
    }
}
