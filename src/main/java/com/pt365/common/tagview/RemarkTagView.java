package com.pt365.common.tagview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tag rows of the Remark screens: the flowing tag rows of TagView, one tap reports the tag.
 */
public class RemarkTagView extends TagView {

    public RemarkTagView(Context context) {
        super(context);
    }

    public RemarkTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
