package com.pt365.common.tagview;

import android.content.Context;
import android.util.TypedValue;

/**
 * Size helper of the tag views.
 */
public class Utils {

    /** dp to whole pixels on the context's screen. */
    public static int dipToPx(Context context, float dip) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
