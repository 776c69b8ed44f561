/*
 * Builds styled spannable text for Android views: price strings split at the decimal point,
 * colored substrings, inline icons and click targets. Each helper finds its target as the first
 * occurrence of the given substring in the source text and attaches one span over that range. The
 * price helpers pass the chosen substring and size to DensityUtil.sizeSubstring, and return an
 * unstyled span if any exception is thrown.
 */
package com.pt365.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * 文本span工具
 */
public class SpanUtils {

    /**
     * 获取点之前的价格样式
     *
     * @param str
     * @return
     */
    public static SpannableString spanBeforeDot(String str, int size) {
        try {
            // Text without a dot comes back unstyled. Otherwise the part before the first dot
            // loses any ¥ and keeps the dot, so "¥12.50" gives "12." as the text to resize.
            if (!str.contains(".")) {
                return new SpannableString(str);
            }
            String changeStr = str.split("\\.")[0].replace("¥", "") + ".";
            SpannableString strSpan = DensityUtil.sizeSubstring(str, changeStr, size);
            return strSpan;
        } catch (Exception e) {
            return new SpannableString(str);
        }
    }

    /**
     * 获取点之后的价格样式
     *
     * @param str
     * @return
     */
    public static SpannableString spanAfterDot(String str, int size) {
        try {
            if (!str.contains(".")) {
                return new SpannableString(str);
            }
            // The dot plus the second segment is resized, so "¥12.50" gives ".50"; when there are
            // more dots, later segments are left out.
            SpannableString strSpan = DensityUtil.sizeSubstring(str, "." + str.split("\\.")[1], size);
            return strSpan;
        } catch (Exception e) {
            return new SpannableString(str);
        }
    }

    /**
     * 给文字染色
     *
     * @param sourceStr   需要设置的源文字
     * @param color       想要改变的颜色
     * @param changeStrs  要改变颜色的具体文字
     * @return  成型的spannableString
     */
    public static SpannableString colorize(@NonNull String sourceStr, int color, @NonNull String... changeStrs) {
        SpannableString spannableString = new SpannableString(sourceStr);
        // With no targets, an unstyled copy of the source is returned.
        if (changeStrs.length == 0) {
            return spannableString;
        }

        for (String changeStr : changeStrs) {
            // A null target becomes an empty string, which matches at index 0 with zero length.
            changeStr = changeStr == null ?  "" : changeStr;

            // Only the first occurrence of each target is colored, and targets that aren't found
            // are skipped.
            int start = sourceStr.indexOf(changeStr);
            if (start < 0) {
                continue;
            }
            int end = start + changeStr.length();
            spannableString.setSpan(
                    new ForegroundColorSpan(color),
                    start,
                    end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
        }
        return spannableString;
    }

    /**
     * 给文字添加一个图标
     *
     * @param context      上下文
     * @param sourceStr    需要设置的源文字
     * @param changeStr    要替换为图标的文字
     * @param iconResId    对应图标ID
     *
     * @return  成型的spannableString
     */
    public static SpannableString addIcon(Context context, @NonNull String sourceStr,
                                          @NonNull String changeStr, int iconResId) {
        SpannableString spannableString = new SpannableString(sourceStr);
        if (TextUtils.isEmpty(changeStr)) {
            return spannableString;
        }
        // changeStr must occur in sourceStr, because otherwise start is -1 and setSpan rejects the
        // range. The matched characters are drawn as the icon instead of as text.
        int start = sourceStr.indexOf(changeStr);
        int end = start + changeStr.length();
        spannableString.setSpan(
                new ImageSpan(context, iconResId, ImageSpan.ALIGN_BASELINE),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spannableString;
    }
    /**
     * 给文字添加一个图标
     *
     * @param context      上下文
     * @param sourceStr    需要设置的源文字
     * @param changeStr    要替换为图标的文字
     * @param iconResId    对应图标ID
     * @param width        图片的宽
     * @param height       图片的高
     *
     * @return  成型的spannableString
     */
    public static SpannableString addSizedIcon(Context context, @NonNull String sourceStr, @NonNull String changeStr, int iconResId, int width, int height) {
        SpannableString spannableString = new SpannableString(sourceStr);
        if (TextUtils.isEmpty(changeStr)) {
            return spannableString;
        }
        int start = sourceStr.indexOf(changeStr);
        int end = start + changeStr.length();
        // Bounds must be set before the ImageSpan draws the drawable; width and height are used as
        // given, in pixels.
        Drawable drawable = context.getResources().getDrawable(iconResId);
        drawable.setBounds(0, 0, width, height);
        spannableString.setSpan(
                new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spannableString;
    }

    // 让span里面的文字可以点击的span
    private static class ClickSpan extends ClickableSpan {
        /**
         * Holds the color applied when the text is drawn and the callback fired on a tap; with a
         * null listener, taps do nothing.
         */
        private ClickListener listener;
        private int color;

        public ClickSpan(int color, ClickListener clickListener) {
            this.color = color;
            this.listener = clickListener;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onClick2();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) { //改变颜色但是不带下划线
            ds.setColor(color);
        }
    }

    /**
     * The callback that ClickSpan invokes from onClick.
     */
    public interface ClickListener {
        void onClick2();
    }

    public static SpannableStringBuilder makeClickable(String sourceStr,
                                                       String changeStr, final int color, final ClickListener clickListener) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(sourceStr);
        // Follows the same first-occurrence rule as addIcon, and changeStr must occur in
        // sourceStr. The result is a SpannableStringBuilder rather than a SpannableString.
        int start = sourceStr.indexOf(changeStr);
        int end = start + changeStr.length();
        spannableString.setSpan(new ClickSpan(color, clickListener),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
