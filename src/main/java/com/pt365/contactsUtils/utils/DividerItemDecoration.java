/*
 * getItemOffsets reserves room after every item equal to the drawable's intrinsic height
 * (vertical) or width (horizontal). onDraw paints the drawable into that room for each child
 * attached at the time, so both methods must use the same dimension.
 */
package com.pt365.contactsUtils.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a drawable as the line between rows: below each row in a vertical list (orientation 1),
 * right of each item in a horizontal one (0). inset is kept clear at the line's start, in pixels.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = 0;
    /**
     * Any orientation other than 1 is drawn as horizontal.
     */
    public static final int VERTICAL_LIST = 1;

    private final Drawable divider;
    private final int orientation;
    private final int inset;

    public DividerItemDecoration(Context context, int orientation, int drawableId, int inset) {
        this.divider = context.getResources().getDrawable(drawableId);
        this.orientation = orientation;
        this.inset = inset;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Every child of a RecyclerView carries RecyclerView.LayoutParams, which is why this
            // cast holds.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == VERTICAL_LIST) {
                // The line starts after the child's bottom margin, inside the offset reserved
                // below it. Example: bottom 200, margin 0 and a 2px drawable paint rows 200 to
                // 202.
                int top = child.getBottom() + params.bottomMargin;
                // The inset moves only the left edge; the right edge stops at the parent's
                // padding.
                divider.setBounds(parent.getPaddingLeft() + inset, top,
                        parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop() + inset,
                        left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL_LIST) {
            // The last row also gets the offset, so a line is drawn under it too.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
