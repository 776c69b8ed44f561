/*
 * Draws three translucent filled rings that grow from the centre and fade as they grow, redrawing
 * about every 16 ms while running is true. start() records the time the phases are counted from,
 * and stop() makes the next onDraw return without scheduling another frame, which ends the loop.
 */
package com.pt365.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radar waves of the waiting screen: rings grow from the centre and fade out, from start() until stop().
 */
public class CircleWaveView extends View {

    private static final int WAVES = 3;
    private static final long PERIOD = 3000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running = false;
    private long startTime;

    public CircleWaveView(Context context) {
        this(context, null);
    }

    public CircleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFA4122);
    }

    public void start() {
        if (!running) {
            running = true;
            startTime = System.currentTimeMillis();
            invalidate();
        }
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        long elapsed = System.currentTimeMillis() - startTime;
        for (int i = 0; i < WAVES; i++) {
            // The rings are offset by a third of the period: at 500 ms elapsed the phases are
            // 0.17, 0.5 and 0.83, which gives alpha 100, 60 and 20.
            float phase = ((elapsed + i * PERIOD / WAVES) % PERIOD) / (float) PERIOD;
            paint.setAlpha((int) (120 * (1 - phase)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * phase, paint);
        }
        postInvalidateDelayed(16);
    }
}
