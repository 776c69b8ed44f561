/*
 * Caches the screen width and height in pixels in static fields on the first request, reading them
 * from the default display through WindowManager. 0 means not yet fetched, so a missing window
 * service leaves the value at 0 and the next call tries again. Once set, the values are kept for
 * the life of the process and do not change with later rotation.
 */
package com.pt365.activity.shopui.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenSize {

    private static int screenWidth = 0;

    private static int screenHeight = 0;

    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (systemService != null) {
                DisplayMetrics outMetrics = new DisplayMetrics();
                systemService.getDefaultDisplay().getMetrics(outMetrics);
                screenHeight = outMetrics.heightPixels;
            }
        }
        return screenHeight;
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (systemService != null) {
                DisplayMetrics outMetrics = new DisplayMetrics();
                systemService.getDefaultDisplay().getMetrics(outMetrics);
                screenWidth = outMetrics.widthPixels;
            }
        }
        return screenWidth;
    }
}
