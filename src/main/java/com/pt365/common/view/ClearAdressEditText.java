package com.pt365.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ClearEditText of the address fields: a clear button shows while the field has focus and text.
 */
public class ClearAdressEditText extends ClearEditText {

    public ClearAdressEditText(Context context) {
        super(context);
    }

    public ClearAdressEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
