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

    /** The same listener under the obfuscated name some callers use: a(Status) is onScrollFinished. */
    public interface f_2 {
        void onScrollProgressChanged(float currentProgress);

        void a(Status currentStatus);

        void onChildScroll(int top);
    }

    private int minOffset;
    private int maxOffset;
    private Status status = Status.CLOSED;
    private OnScrollChangedListener listener;
    private f_2 obfuscatedListener;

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
        this.obfuscatedListener = null;
    }

    public void setOnScrollChangedListener(f_2 listener) {
        this.obfuscatedListener = listener;
        this.listener = null;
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
        } else if (obfuscatedListener != null) {
            obfuscatedListener.onScrollProgressChanged(progress);
            obfuscatedListener.a(status);
        }
    }
}
