package com.pt365.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * HorizontalListView for a page of a ViewPager: while a finger is on it, the pager does not take the swipe.
 */
public class ViewPagerHorizontalListView extends HorizontalListView {

    public ViewPagerHorizontalListView(Context context) {
        super(context);
    }

    public ViewPagerHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(ev.getAction() != MotionEvent.ACTION_UP && ev.getAction() != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
