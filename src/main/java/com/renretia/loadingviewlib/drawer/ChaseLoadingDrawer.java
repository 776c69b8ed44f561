/*
 * Draws a spinning arc that grows and shrinks, then, once loading ends, traces a figure over it.
 * start resets the angles, sets running and posts tickRunnable on a Handler; each tick advances
 * the angles and reposts itself after 2 ms. When sweepAngle reaches a positive multiple of 360 it
 * is negated. If finishLoading or stopLoading has cleared running by then, the loop ends and
 * either the outline or the two diagonal segments are animated into path. setSize must run before
 * start, since it creates the paths, the paint and tickRunnable.
 */
package com.renretia.loadingviewlib.drawer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Handler;
import android.view.animation.DecelerateInterpolator;

import com.renretia.loadingviewlib.path.ArcPath;

public class ChaseLoadingDrawer extends LoadingDrawer {
    private Paint paint;
    private Path path;
    private Path startPath;
    private Path forwardPath;
    private Path backwardPath;
    private PathMeasure pathMeasure;
    private float[] position = new float[2];
    private float strokeSpan = 20;
    private boolean running = false;
    private RectF arcBounds;
    private float startAngle = 0;
    private float sweepAngle = 0;
    private Handler handler = new Handler();
    private boolean reversing = false;
    private Runnable tickRunnable;
    private boolean finishing;

    /**
     * Animates one diagonal. The forward pass resets path and traces forwardPath, and its end
     * starts the backward pass on backwardPath, which is added to the same path so both strokes
     * stay visible.
     */
    private void animateSegment(final boolean forward) {
        if (forward)
            path.reset();

        pathMeasure.setPath(forward ? forwardPath : backwardPath, false);
        pathMeasure.getPosTan(0, position, null);
        path.moveTo(position[0], position[1]);

        // Animates the distance from 0 to the full measured length over 200 ms, slowing near the
        // end; each step appends a quad to the point at that distance and asks for a redraw.
        ValueAnimator lengthAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        lengthAnimator.setDuration(200);
        lengthAnimator.setInterpolator(new DecelerateInterpolator());
        lengthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Updates take effect only while not running: if start is called again
                // mid-animation, path stops growing and draw no longer shows it.
                if (running)
                    return;
                float value = (Float) animation.getAnimatedValue();
                float[] last = position;
                pathMeasure.getPosTan(value, position, null);
                path.quadTo(last[0], last[1], position[0], position[1]);
                redrawListener.requestRedraw();
            }
        });

        lengthAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (forward)
                    animateSegment(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        lengthAnimator.start();
    }

    /**
     * Traces startPath, built by ArcPath.buildWavePath, into path over 500 ms; unlike
     * animateSegment it chains nothing after it.
     */
    private void animateOutline() {
        path.reset();
        pathMeasure.setPath(startPath, false);
        pathMeasure.getPosTan(0.0f, position, null);
        path.moveTo(position[0], position[1]);

        ValueAnimator lengthAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        lengthAnimator.setDuration(500);
        lengthAnimator.setInterpolator(new DecelerateInterpolator());

        lengthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (running)
                    return;
                float value = (Float) animation.getAnimatedValue();
                float[] last = position;
                pathMeasure.getPosTan(value, position, null);
                path.quadTo(last[0], last[1], position[0], position[1]);
                redrawListener.requestRedraw();
            }
        });

        lengthAnimator.start();


    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * Neither call stops the tick loop at once: clearing running only lets the next tick that
     * lands on a full turn end it, and finishing picks which figure is traced then.
     */
    @Override
    public void finishLoading() {
        running = false;
        finishing = true;
    }

    @Override
    public void stopLoading() {
        running = false;
        finishing = false;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
        // The traced figure shows only once running is cleared, so during loading only the arc is
        // drawn.
        if (!running && path != null)
            canvas.drawPath(path, paint);
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        arcBounds = new RectF();
        path = new Path();
        startPath = new Path();
        forwardPath = new Path();
        backwardPath = new Path();
        pathMeasure = new PathMeasure();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(5);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                // Per tick the start advances 4 degrees and the sweep 8, so the arc's leading edge
                // moves 12 degrees. Example: after 45 ticks sweepAngle is 45 * 8 = 360.
                startAngle += 360 / 90.f;
                sweepAngle += 2 * 360 / 90.f;
                if (reversing) {
                    // While reversing, the sweep climbs from -360; after 45 more ticks it reaches
                    // 0 and growth resumes.
                    if (sweepAngle >= 0) {
                        reversing = false;
                    }
                } else {
                    // Each step adds exactly 8.0, so the float sweep hits 360 exactly and the
                    // modulo test matches.
                    reversing = sweepAngle > 0 && (sweepAngle % 360 == 0);
                    if (reversing) {
                        // Negating turns a full circle into -360, so the arc is drawn the other
                        // way round and shrinks as later ticks add to it.
                        sweepAngle = -sweepAngle;
                        redrawListener.requestRedraw();
                        if (!running) {
                            if (finishing)
                                animateOutline();
                            else
                                animateSegment(true);
                            // Returning without reposting ends the loop; start posts it again.
                            return;
                        }
                    }

                }

                // Each tick schedules the next, so the loop runs until the branch above returns.
                handler.postDelayed(tickRunnable, 2);
                redrawListener.requestRedraw();
            }
        };
        // Builds the outline and diagonal paths inside the square box computed by
        // ArcPath.layoutArc.
        int arc = ArcPath.layoutArc(arcBounds, width, height, contentPadding);
        startPath.reset();
        ArcPath.buildWavePath(arcBounds, arc, startPath);
        forwardPath.reset();
        backwardPath.reset();
        ArcPath.buildArrowPaths(arcBounds, arc, forwardPath, backwardPath);
    }

    @Override
    public void start() {
        if (running)
            return;
        startAngle = 0;
        sweepAngle = 0;
        // Clears any figure traced by the previous finish or stop; path is null until setSize has
        // run.
        if (path != null)
            path.reset();
        running = true;
        // running is set before posting so that the first tick sees it and keeps looping.
        handler.postDelayed(tickRunnable, 5);
    }
}
