/*
 * Moves the content by scrolling the layout itself, so the content's top is the negative of
 * scrollY. Drags arrive through onInterceptTouchEvent, which claims a mostly vertical move past
 * the touch slop. They continue in onTouchEvent, which keeps each step between the two offsets. On
 * release the nearer offset is chosen and settleTo animates there with the Scroller; computeScroll
 * steps it frame by frame until finish records the status and tells the listener. Every scroll
 * change, dragged or animated, passes through onScrollChanged, which reports progress and the top;
 * minOffset and maxOffset both start at 0 until set.
 */
package com.pt365.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * The home screen's bottom sheet: its content can be dragged between two tops, minOffset (OPENED) and
 * maxOffset (CLOSED), measured in pixels from the layout's top. A released drag settles on the nearer one;
 * listeners hear the moving top, the progress (1 at OPENED, 0 at CLOSED), the release and the status reached.
 */
public class MainScrollLayout extends FrameLayout {

    /**
     * The state kept in currentStatus and passed to onScrollFinished.
     */
    public enum Status {
        EXIT, OPENED, CLOSED
    }

    public interface OnScrollChangedListener {
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        void onChildScroll(int top);

        /** The finger left the sheet after a drag: isShow is whether it settles open. */
        default void onToACTION_UP(boolean isShow) {
        }
    }

    /**
     * Length of a settle animation in milliseconds, whatever the distance to travel.
     */
    private static final int SETTLE_DURATION = 300;

    private final Scroller scroller;
    /**
     * Smallest finger travel, in pixels for this screen, that counts as a drag rather than a tap.
     */
    private final int touchSlop;
    private int minOffset = 0;
    private int maxOffset = 0;
    private boolean isSupportExit = false;
    private boolean allowHorizontalScroll = false;
    /**
     * Changed by setToOpen and finish, so it holds the state last reached, not the one an
     * animation is heading for.
     */
    private Status currentStatus = Status.OPENED;
    private OnScrollChangedListener listener;
    /**
     * downX and downY mark where the gesture began, for the slop test; lastY is the previous
     * event's y, so each move shifts the content only by the step since then.
     */
    private float downX, downY, lastY;
    private boolean dragging;

    public MainScrollLayout(Context context) {
        this(context, null);
    }

    public MainScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setIsSupportExit(boolean isSupportExit) {
        this.isSupportExit = isSupportExit;
    }

    public void setAllowHorizontalScroll(boolean allowHorizontalScroll) {
        this.allowHorizontalScroll = allowHorizontalScroll;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public Status getCurrentStatus() {
        return currentStatus;
    }

    /** The content's top, in pixels from the layout's top. */
    private int getContentTop() {
        // scrollY grows as the content moves up, so the top is its negation: a scrollY of -300
        // means a top of 300.
        return -getScrollY();
    }

    /**
     * Jumps with no animation; unlike setToClosed it sets the status without calling
     * onScrollFinished, though onScrollChanged still reports the new top.
     */
    public void setToOpen() {
        // Stops any running settle first, otherwise computeScroll would keep moving the content
        // after the jump.
        scroller.forceFinished(true);
        scrollTo(0, -minOffset);
        currentStatus = Status.OPENED;
    }

    public void setToClosed() {
        scroller.forceFinished(true);
        scrollTo(0, -maxOffset);
        finish(Status.CLOSED);
    }

    public void scrollToOpen() {
        settleTo(minOffset);
    }

    public void scrollToClose() {
        settleTo(maxOffset);
    }

    /** The default place of the sheet is the closed one. */
    public void setToDefault() {
        setToClosed();
    }

    public void scrollToDefault() {
        scrollToClose();
    }

    /**
     * dy is positive when the content must move up: from a top of 800 to a target of 200, dy is
     * 600 and scrollY runs from -800 to -200 over 300 ms.
     */
    private void settleTo(int top) {
        scroller.forceFinished(true);
        int dy = getContentTop() - top;
        // Already at the target, no animation would run and computeScroll would never call finish,
        // so the status is reported at once.
        if (dy == 0) {
            finish(top == minOffset ? Status.OPENED : Status.CLOSED);
            return;
        }
        scroller.startScroll(0, getScrollY(), 0, dy, SETTLE_DURATION);
        // The redraw is what makes the framework call computeScroll, which drives the animation.
        invalidate();
    }

    @Override
    public void computeScroll() {
        // False once the animation is over or when none was started, so ordinary redraws do
        // nothing.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            if (scroller.isFinished()) {
                // The status depends on an exact match with minOffset; any other resting top
                // counts as CLOSED.
                finish(getContentTop() == minOffset ? Status.OPENED : Status.CLOSED);
            } else {
                // Asks for another frame so the animation keeps stepping.
                postInvalidate();
            }
        }
    }

    private void finish(Status status) {
        currentStatus = status;
        if (listener != null) {
            listener.onScrollFinished(status);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        int top = getContentTop();
        // Skipped when both offsets are equal, which would divide by zero.
        if (maxOffset != minOffset) {
            // Linear in the top: with maxOffset 800 and minOffset 200, a top of 500 gives (500 -
            // 800) / (200 - 800) = 0.5; the clamp keeps any overshoot inside 0 to 1.
            float progress = (float) (top - maxOffset) / (minOffset - maxOffset);
            listener.onScrollProgressChanged(Math.max(0f, Math.min(1f, progress)));
        }
        listener.onChildScroll(top);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a vertical drag is claimed, so taps and small moves still reach the children.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                // a touch above the content passes through to what lies behind it
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // When horizontal scrolling is allowed, a mostly sideways move is left to the
                // children.
                if (allowHorizontalScroll && dx > dy) {
                    return false;
                }
                // Claiming here sends the rest of the gesture to onTouchEvent; lastY is reset so
                // the content does not jump by the slop distance.
                if (dy > touchSlop && dy > dx) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                // Event y is in the layout's own coordinates, which do not move with the scroll,
                // so it compares directly with the content's top.
                return event.getY() >= getContentTop();
            case MotionEvent.ACTION_MOVE:
                // high and low let the clamp work whichever offset is the smaller number.
                int high = Math.min(minOffset, maxOffset);
                int low = Math.max(minOffset, maxOffset);
                // Moves by the finger's step since the last event: a top of 500 and a 30 px move
                // down give 530, then clamped between the offsets.
                int top = (int) (getContentTop() + event.getY() - lastY);
                top = Math.max(high, Math.min(low, top));
                scrollTo(0, -top);
                lastY = event.getY();
                dragging = true;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int current = getContentTop();
                    // A tie settles open: at a top of 500 between 200 and 800 both distances are
                    // 300.
                    boolean open = Math.abs(current - minOffset) <= Math.abs(current - maxOffset);
                    if (listener != null) {
                        listener.onToACTION_UP(open);
                    }
                    // The listener hears the choice before the settle starts; onScrollFinished
                    // follows when the animation ends.
                    settleTo(open ? minOffset : maxOffset);
                }
                return true;
            default:
                return true;
        }
    }
}
