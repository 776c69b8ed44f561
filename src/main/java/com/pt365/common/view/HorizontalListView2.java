package com.pt365.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * HorizontalListView that can also be moved by code (move), as the group list of the shop home does.
 */
public class HorizontalListView2 extends HorizontalListView {

    public HorizontalListView2(Context context) {
        super(context);
    }

    public HorizontalListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves the rows left by dx pixels, as far as the end allows. */
    public void move(int dx) {
        scrollToX(scrollX + dx);
    }
}
