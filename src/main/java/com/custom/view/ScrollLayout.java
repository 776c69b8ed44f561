/*
 * Lays the children left to right at their measured widths and moves between them only through the
 * horizontal scroll offset. On finger lift the offset snaps to the nearest multiple of the
 * container width, and that page index is kept in currentScreen so a relayout returns to the same
 * page. The touch handling assumes each page is exactly as wide as the container.
 */
package com.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A paging container: each child fills the container and the children stand side by side; a horizontal
 * drag moves between them and lets go on the nearest page (PageControlView shows one dot a child).
 */
public class ScrollLayout extends ViewGroup {

	private int currentScreen;
	private float lastX;

	public ScrollLayout(Context context) {
		super(context);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Children get the container's own specs, so each measures as wide as the container.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
		// Restores the current page after every layout, e.g. after a rotation changes the width.
		scrollTo(currentScreen * getWidth(), 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (lastX - event.getX());
			lastX = event.getX();
			// Scrolling is clamped between page 0 and the last page's left edge; with at most one
			// child the limit is 0.
			int max = Math.max(0, (getChildCount() - 1) * getWidth());
			scrollTo(Math.max(0, Math.min(max, getScrollX() + dx)), 0);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int width = getWidth();
			// Rounds to the nearest page: width 480 and scrollX 700 give (700 + 240) / 480 = 1,
			// while scrollX 730 gives 2. A zero width, before layout, gives page 0 instead of a
			// division by zero.
			currentScreen = width == 0 ? 0 : (getScrollX() + width / 2) / width;
			scrollTo(currentScreen * width, 0);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
