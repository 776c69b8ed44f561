package com.pt365.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

/**
 * Number parsing and price text for the shop lists. The server sends amounts and counts as
 * strings that may be empty or missing; those read as 0.
 */
public class CommonUtil {

    public static float toFloat(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static float parseFloat(String value) {
        return toFloat(value);
    }

    public static int toInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return (int) toFloat(value);
        }
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int toPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    /**
     * "¥" followed by the price; the currency sign is drawn at signSizePx, the figure at the
     * text view's own size.
     */
    public static CharSequence formatPrice(String price, int signSizePx) {
        SpannableString text = new SpannableString("¥" + (price == null ? "" : price));
        text.setSpan(new AbsoluteSizeSpan(signSizePx), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
