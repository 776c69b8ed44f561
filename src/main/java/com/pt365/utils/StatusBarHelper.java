package com.pt365.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/** A screen that draws under the status bar: whether it can, and the room the status bar takes. */
public class StatusBarHelper {

    public static class Compat {

        /** Drawing under a transparent status bar needs Android 4.4 or later. */
        public static boolean isSupported(Activity activity) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        }

        /** The screen's own layout goes up under the status bar (the screen puts a bar-high view on top). */
        public static void adjustContentView(View contentFrame) {
            if (contentFrame instanceof ViewGroup && ((ViewGroup) contentFrame).getChildCount() > 0) {
                ((ViewGroup) contentFrame).getChildAt(0).setFitsSystemWindows(false);
            }
        }

        public static int getStatusBarHeight(Context context) {
            int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
        }
    }
}
