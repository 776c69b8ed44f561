/*
 * Custom View that hands drawing and animation to a LoadingDrawer chosen when it is built.
 * initAttributes reads the type and padding, builds the drawer through LoadingDrawerFactory and
 * registers the view as the drawer's RedrawListener. Each requestRedraw then becomes invalidate,
 * and onDraw calls drawer.draw. onLayout passes the measured size to the drawer, which builds its
 * geometry in setSize, so layout has to happen before useful drawing. In the layout editor no
 * drawer is created; type and padding are kept and PreviewRenderer paints a static gray image
 * instead.
 */
package com.renretia.loadingviewlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.fenvilin.errands.R;
import com.renretia.loadingviewlib.drawer.LoadingDrawer;
import com.renretia.loadingviewlib.drawer.PreviewRenderer;
import com.renretia.loadingviewlib.listener.RedrawListener;
import com.renretia.loadingviewlib.path.LoadingDrawerFactory;

public class LoadingView extends View implements RedrawListener {
    private LoadingDrawer drawer;
    private String type;
    private int contentPadding;

    /**
     * Called by the drawer from its animator and handler callbacks; invalidate schedules onDraw
     * instead of drawing at once.
     */
    @Override
    public void requestRedraw() {
        invalidate();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, null);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, null);
    }

    private void initAttributes(Context context, AttributeSet attrs, String givenType) {
        // The type given in code, else the type attribute, selects the drawer. contentPadding
        // defaults to 5 when unset.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        String t = givenType != null ? givenType : array.getString(R.styleable.LoadingView_type);
        int padding = (int) array.getDimension(R.styleable.LoadingView_contentPadding, 5);

        if (!isInEditMode()) {
            drawer = LoadingDrawerFactory.create(t, array);
            drawer.setContentPadding(padding);
            drawer.setRedrawListener(this);
        } else {
            type = t;
            contentPadding = padding;
        }

        array.recycle();
    }

    public boolean isRunning() {
        return drawer.isRunning();
    }

    /**
     * Lets code create the view without XML; the given type takes the place of any type attribute,
     * and with null attrs the styled attributes fall back to their defaults.
     */
    public LoadingView(Context context, String type) {
        super(context);
        initAttributes(context, null, type);
    }

    /**
     * finishLoading and stopLoading end loading with different figures: the drawers trace the
     * three-point outline on finish and the two diagonal strokes on stop.
     */
    public void finishLoading() {
        drawer.finishLoading();
    }

    public void stopLoading() {
        drawer.stopLoading();
    }

    public void startLoading() {
        drawer.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode())
            PreviewRenderer.render(type, canvas, getWidth(), getHeight(), contentPadding, Color.GRAY);
        else
            drawer.draw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A running drawer keeps posting its ticks; stopping it lets them end. The owner starts it
        // again when it shows the view again (WaitPayResultDialog.show).
        if (!isInEditMode() && drawer.isRunning())
            drawer.stopLoading();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Size is pushed on every layout pass, and the drawers build their arc box and paths
        // there.
        if (!isInEditMode())
            drawer.setSize(getMeasuredWidth(), getMeasuredHeight());
    }
}
