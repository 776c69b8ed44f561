/*
 * Stacks a behind view and a content view at full size; opening slides the content right by the
 * container's full width so the behind view shows, and closing puts it back and hides the behind
 * view. A gesture is taken from the children only while the menu is closed and the touch mode is
 * not TOUCHMODE_NONE, and only once the finger has moved right past the touch slop by more than it
 * moved vertically. After that, onTouchEvent drags the content and, on release, opens or closes
 * depending on whether it passed a third of the width. menuShowing is the state that showMenu,
 * showContent, toggle and the touch code all read and write.
 */
package com.custom.view.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A container that keeps a behind view under the screen's content. Dragging the content to the right
 * (when the touch mode allows it) opens the menu; an opened menu reports to its OnOpenedListener.
 */
public class SlidingMenu extends FrameLayout {

	/** Touch mode: the whole content can be dragged. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** Touch mode: the content cannot be dragged. */
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenedListener {
		void onOpened();
	}

	private View behind;
	private View above;
	private int touchModeAbove = TOUCHMODE_FULLSCREEN;
	private OnOpenedListener onOpenedListener;
	private boolean menuShowing;
	private float downX;
	private float downY;
	private boolean dragging;
	/**
	 * Minimum movement in pixels before a drag counts, taken from the platform's scaled touch
	 * slop.
	 */
	private final int touchSlop;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenu(View view) {
		if (behind != null) {
			removeView(behind);
		}
		behind = view;
		// Index 0 makes the behind view the first child, so it is drawn under the content.
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// A replaced menu takes the current open state, so swapping it while closed keeps it
		// hidden.
		behind.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
	}

	public void setContent(View view) {
		if (above != null) {
			removeView(above);
		}
		above = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		onOpenedListener = listener;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		if (behind != null) {
			behind.setVisibility(View.VISIBLE);
		}
		if (above != null) {
			// Shifting by the full width moves the content entirely off screen to the right.
			above.setTranslationX(getWidth());
		}
		menuShowing = true;
		// Runs on every showMenu, including a drag release and a call while the menu is already
		// open.
		if (onOpenedListener != null) {
			onOpenedListener.onOpened();
		}
	}

	public void showContent() {
		if (above != null) {
			above.setTranslationX(0);
		}
		if (behind != null) {
			behind.setVisibility(View.INVISIBLE);
		}
		menuShowing = false;
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While the menu is open no gesture is intercepted, so it closes only through showContent
		// or toggle.
		if (touchModeAbove == TOUCHMODE_NONE || menuShowing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// Example: slop 8, finger moved 20 right and 5 vertically; 20 > 8 and 20 > 5, so
			// dragging starts and later events go to onTouchEvent. A leftward or mainly vertical
			// move stays with the children.
			if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
				dragging = true;
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return super.onTouchEvent(ev);
		}
		// Clamped at 0, so dragging left of the start point never moves the content left of its
		// resting place.
		float dx = Math.max(0, ev.getX() - downX);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (behind != null) {
				behind.setVisibility(View.VISIBLE);
			}
			if (above != null) {
				above.setTranslationX(dx);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// This is integer division: on a 900-pixel-wide view the threshold is 300, so a
			// release at dx 301 opens the menu and one at dx 300 snaps back.
			if (dx > getWidth() / 3) {
				showMenu();
			} else {
				showContent();
			}
			break;
		}
		return true;
	}
}
