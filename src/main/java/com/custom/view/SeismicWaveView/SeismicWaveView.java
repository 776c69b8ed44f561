/*
 * Draws three rings that each grow from the centre to the smaller half-side while fading out over
 * a two-second cycle, spaced a third of a cycle apart. While running, each onDraw schedules the
 * next frame, so the animation goes on until stop clears the flag.
 */
package com.custom.view.SeismicWaveView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that spread from the centre and fade while the courier search runs (start / stop).
 */
public class SeismicWaveView extends View {

	private static final long PERIOD = 2000;
	private static final int RINGS = 3;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean running;
	private long startTime;

	public SeismicWaveView(Context context) {
		super(context);
		paint.setColor(Color.rgb(255, 128, 0));
	}

	public SeismicWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.rgb(255, 128, 0));
	}

	public void start() {
		running = true;
		// Phases are measured from this moment, so each start begins with a ring at radius zero.
		startTime = System.currentTimeMillis();
		invalidate();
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
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float max = Math.min(cx, cy);
		long elapsed = System.currentTimeMillis() - startTime;
		for (int i = 0; i < RINGS; i++) {
			// Phase lies in [0, 1): at elapsed 500, ring 0 is 0.25, ring 1 is (500 + 666) % 2000 /
			// 2000 ≈ 0.58 and ring 2 ≈ 0.92; the alpha falls as the radius grows.
			float phase = ((elapsed + i * PERIOD / RINGS) % PERIOD) / (float) PERIOD;
			paint.setAlpha((int) (255 * (1 - phase)));
			canvas.drawCircle(cx, cy, max * phase, paint);
		}
		// Requests the next frame; after stop, the early return above ends the loop.
		postInvalidateOnAnimation();
	}
}
