package com.pt365.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A tab of the shop's bottom bar: an icon above a label, whose look follows the selected state.
 */
public class IconText extends TextView {

    public IconText(Context context) {
        super(context);
    }

    public IconText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
