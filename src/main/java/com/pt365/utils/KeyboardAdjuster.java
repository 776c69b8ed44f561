package com.pt365.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A screen drawn under the status bar gets no resize from the window when the keyboard opens:
 * this shrinks the screen's layout to the part the keyboard leaves visible, and gives the room
 * back when the keyboard closes.
 */
public class KeyboardAdjuster {

    private final View child;
    private int usableHeightPrevious;

    private KeyboardAdjuster(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
    }

    public static KeyboardAdjuster assistActivity(Activity activity) {
        return new KeyboardAdjuster(activity);
    }

    public void addLayoutListener() {
        if (child == null) {
            return;
        }
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeToVisibleFrame();
            }
        });
    }

    private void resizeToVisibleFrame() {
        Rect visible = new Rect();
        child.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom;
        if (usableHeight == usableHeightPrevious) {
            return;
        }
        int fullHeight = child.getRootView().getHeight();
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // more than a quarter of the screen hidden: the keyboard is open
        if (fullHeight - usableHeight > fullHeight / 4) {
            params.height = usableHeight;
        } else {
            params.height = fullHeight;
        }
        child.requestLayout();
        usableHeightPrevious = usableHeight;
    }
}
