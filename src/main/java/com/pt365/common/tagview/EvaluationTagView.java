package com.pt365.common.tagview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tag rows of the Evaluation screens: the flowing tag rows of TagView, one tap reports the tag.
 */
public class EvaluationTagView extends TagView {

    public EvaluationTagView(Context context) {
        super(context);
    }

    public EvaluationTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
