/*
 * Shows a percent counter inside an arc that fills as the count rises, then replaces the text with
 * a traced figure. start sets state to STYLE_SIMPLE and runs a 0 to 100 animator over duration;
 * each new value sets the arc's sweep and the text. When the count reaches 100 it calls
 * finishLoading, which traces the three-point outline; stopLoading cancels the count and traces
 * the two diagonals instead. The percent callbacks check state, so they do nothing once the drawer
 * has left STYLE_SIMPLE. setSize must run before start because it creates path and pathMeasure.
 */
package com.renretia.loadingviewlib.drawer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import com.renretia.loadingviewlib.path.ArcPath;

public class NumberLoadingDrawer extends LoadingDrawer {
    private ValueAnimator percentAnimator;
    private PathMeasure pathMeasure;
    private Path path;
    private int percent = 0;
    private Paint arcPaint, textPaint;
    private Path finishPath;
    private Path forwardPath;
    private Path backwardPath;
    private int textBaseline;

    /**
     * The figure paths exist from construction; setSize fills them and creates path, pathMeasure
     * and bounds on its first call.
     */
    public NumberLoadingDrawer(int arcColor, int textColor, int textSize) {
        arcPaint = createPaint(arcColor, Paint.Style.STROKE);
        textPaint = createPaint(textColor, Paint.Style.STROKE);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        finishPath = new Path();
        forwardPath = new Path();
        backwardPath = new Path();
    }

    private void animatePercent() {
        percentAnimator = ValueAnimator.ofInt(0, 100);
        percentAnimator.setDuration(duration);
        percentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Once stop or finish has changed state, leftover updates must not overwrite
                // percent = 100.
                if (state != STYLE_SIMPLE)
                    return;
                int v = (Integer) animation.getAnimatedValue();
                // Skips the redraw when the int value repeats, which happens on many frames when
                // 101 values are spread over 5000 ms.
                if (v == percent)
                    return;
                percent = v;
                redrawListener.requestRedraw();
            }
        });

        percentAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel also ends the animator through onAnimationEnd, so this check keeps a
                // cancel from stopLoading from starting the finish trace.
                if (state != STYLE_SIMPLE)
                    return;
                finishLoading();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        percentAnimator.start();
    }

    /**
     * Traces one diagonal into path over 200 ms; the forward pass then starts the backward one,
     * and both add to the same path. start holds the last traced point and is copied into last
     * before each step, so each quad joins the previous point to the new one.
     */
    private void animatePath(final boolean forward) {
        final float[] start = new float[2];
        pathMeasure.setPath(forward ? forwardPath : backwardPath, false);
        pathMeasure.getPosTan(0, start, null);
        path.moveTo(start[0], start[1]);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                float[] last = new float[]{start[0], start[1]};
                pathMeasure.getPosTan(value, start, null);
                path.quadTo(last[0], last[1], start[0], start[1]);
                redrawListener.requestRedraw();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (forward)
                    animatePath(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        valueAnimator.start();
    }

    @Override
    public boolean isRunning() {
        return state == STYLE_SIMPLE;
    }

    @Override
    public void finishLoading() {
        path.reset();
        final float[] fp = new float[2];
        state = STYLE_CHASE;
        pathMeasure.setPath(finishPath, false);
        pathMeasure.getPosTan(0, fp, null);
        path.moveTo(fp[0], fp[1]);

        ValueAnimator pathAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        pathAnimator.setDuration(500);
        pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                float[] last = new float[]{fp[0], fp[1]};
                pathMeasure.getPosTan(value, fp, null);
                path.quadTo(last[0], last[1], fp[0], fp[1]);
                redrawListener.requestRedraw();
            }
        });
        // The arc is drawn full behind the traced figure, whatever count was reached.
        percent = 100;
        pathAnimator.start();
    }

    @Override
    public void stopLoading() {
        // Clears any earlier figure, then changes state before cancel so that the percent
        // animator's end callback sees a state other than STYLE_SIMPLE.
        path.reset();
        state = STYLE_NUMBER;
        if (percentAnimator != null && percentAnimator.isRunning()) {
            percentAnimator.cancel();
        }

        animatePath(true);
        percent = 100;
    }

    @Override
    public void draw(Canvas canvas) {
        // Maps percent to a sweep in degrees: 25 gives (25 / 100) * 360 = 90 and 100 gives 360.
        // The arc starts at 0 degrees, the three o'clock position.
        int arc = (int) ((((float) percent) / 100) * 360);
        canvas.drawArc(bounds, 0, arc, false, arcPaint);

        // The text shows only while counting; afterwards path holds the finish or stop figure.
        if (state == STYLE_SIMPLE)
            canvas.drawText(String.valueOf(percent) + '%', bounds.centerX(), textBaseline, textPaint);
        else
            canvas.drawPath(path, arcPaint);
    }

    @Override
    public void setSize(int width, int height) {
        if (pathMeasure == null)
            pathMeasure = new PathMeasure();
        if (bounds == null)
            bounds = new RectF();
        if (path == null)
            path = new Path();

        int arc = ArcPath.layoutArc(bounds, width, height, contentPadding);
        finishPath.reset();
        ArcPath.buildWavePath(bounds, arc, finishPath);
        forwardPath.reset();
        backwardPath.reset();
        ArcPath.buildArrowPaths(bounds, arc, forwardPath, backwardPath);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Centers the text vertically, since top is negative and bottom positive in font metrics.
        // Example: height 100, top -30, bottom 8 gives (100 - 8 - 30) / 2 + 30 = 61, so the text
        // box spans 31 to 69 around 50.
        int baselineInt = (height - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
        textBaseline = baselineInt;
    }

    @Override
    public void start() {
        state = STYLE_SIMPLE;
        percent = 0;
        animatePercent();
        // Clears the previous figure; path must already exist, so setSize comes first.
        path.reset();

    }
}
