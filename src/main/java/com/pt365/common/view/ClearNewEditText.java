package com.pt365.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ClearEditText of the newer forms: a clear button shows while the field has focus and text.
 */
public class ClearNewEditText extends ClearEditText {

    public ClearNewEditText(Context context) {
        super(context);
    }

    public ClearNewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
