package com.pt365.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView of the home tabs' content, inside the home bottom sheet.
 */
public class MainContentRecyclerView extends RecyclerView {

    public MainContentRecyclerView(Context context) {
        super(context);
    }

    public MainContentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
