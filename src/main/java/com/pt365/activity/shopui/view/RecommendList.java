package com.pt365.activity.shopui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The recommended goods block at the foot of the order detail: a vertical container for its rows.
 */
public class RecommendList extends LinearLayout {

    public RecommendList(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RecommendList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
