// Stand-in for the ScrollLayout library (com.yinglan.scrolllayout): not the library's code; only the members this app calls.
package com.yinglan.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A sheet that slides between an open position (minOffset from the top) and a closed position
 * (maxOffset from the top). The stand-in moves at once, without drag gestures or animation, and
 * tells the listener the new progress and state as the library does when a scroll ends.
 */
public class ScrollLayout extends FrameLayout {

    public enum Status {
        OPENED, CLOSED
    }

    public interface OnScrollChangedListener {
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        void onChildScroll(int top);
    }

    private int minOffset;
    private int maxOffset;
    private Status status = Status.CLOSED;
    private OnScrollChangedListener listener;

    public ScrollLayout(Context context) {
        super(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public void setToOpen() {
        scrollTo(0, -minOffset);
        status = Status.OPENED;
        report(1f);
    }

    private void report(float progress) {
        if (listener != null) {
            listener.onScrollProgressChanged(progress);
            listener.onScrollFinished(status);
        }
    }
}
