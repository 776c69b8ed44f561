/*
 * Places children in reading order and starts a new row whenever the next child would cross the
 * right padding edge. onMeasure and onLayout run the same wrapping rule, so the measured size
 * matches the placement. Children in a row are spaced by tagMargin and rows by lineMargin.
 */
package com.pt365.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right in rows that wrap at the view's width.
 */
public class WarpLinearLayout extends ViewGroup {

    private int tagMargin;
    private int lineMargin;

    public WarpLinearLayout(Context context) {
        this(context, null);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Rounded to the nearest pixel: at density 2.75, 10 dp is 27.5 and becomes 28.
        tagMargin = (int) (10 * density + 0.5f);
        lineMargin = (int) (8 * density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit every child fits on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A child wider than the row still gets a row of its own, since the first child of a
            // row never wraps.
            if (x > 0 && x + tagMargin + w > contentWidth) {
                height += rowHeight + lineMargin;
                x = 0;
                rowHeight = 0;
            }
            x += (x > 0 ? tagMargin : 0) + w;
            widest = Math.max(widest, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // Unless the width is fixed, the view shrinks to its widest row plus padding.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? maxWidth : Math.min(maxWidth, widest + getPaddingLeft() + getPaddingRight());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + tagMargin + w > contentWidth) {
                y += rowHeight + lineMargin;
                x = 0;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x + (x > 0 ? tagMargin : 0);
            child.layout(left, y, left + w, y + h);
            // x is kept relative to the left padding, as in the measure pass.
            x = left - getPaddingLeft() + w;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
