/*
 * Base for the animated drawers behind LoadingView: subclasses keep their own animation state,
 * draw onto the view's canvas and call redrawListener.requestRedraw when a frame changes. Shared
 * fields are package-visible so subclasses read padding, duration, state, size and bounds
 * directly.
 */
package com.renretia.loadingviewlib.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.renretia.loadingviewlib.listener.RedrawListener;

public abstract class LoadingDrawer {
    /**
     * String names of the drawer types; NumberLoadingDrawer uses the int style constants as values
     * of state.
     */
    public static final String CHASE_LOADING = "ChaseLoading";
    public static final String NUMBER_LOADING = "NumberLoading";

    static final int STYLE_CHASE = 1;
    static final int STYLE_NUMBER = 2;
    static final int STYLE_SIMPLE = 3;

    /**
     * Padding in pixels until LoadingView calls setContentPadding, which it does right after
     * creating the drawer, before any layout.
     */
    int contentPadding = 1;
    /**
     * Length in milliseconds of NumberLoadingDrawer's 0 to 100 count.
     */
    int duration = 5000;

    RedrawListener redrawListener;
    int state;
    int width, height;
    RectF bounds;

    public abstract boolean isRunning();

    public abstract void finishLoading();

    public abstract void stopLoading();

    public abstract void start();

    public abstract void draw(Canvas canvas);

    public abstract void setSize(int width, int height);

    /**
     * Anti-aliased paint with a 3 px stroke; a null style keeps Paint's default fill style.
     */
    public Paint createPaint(int color, Paint.Style style) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(3);
        if (style != null)
            paint.setStyle(style);
        return paint;
    }

    public void setContentPadding(int contentPadding) {
        this.contentPadding = contentPadding;
    }

    public void setRedrawListener(RedrawListener redrawListener) {
        this.redrawListener = redrawListener;
    }
}
