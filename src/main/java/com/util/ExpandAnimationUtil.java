package com.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's height between a collapsed and an expanded value.
 */
public class ExpandAnimationUtil {

	/**
	 * expand true grows the view from collapsedHeight to expandedHeight, false shrinks it back; duration in ms.
	 */
	public static Animation expand(final View view, final boolean expand, long duration, final int collapsedHeight,
			final int expandedHeight) {
		final int from = expand ? collapsedHeight : expandedHeight;
		final int to = expand ? expandedHeight : collapsedHeight;
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				ViewGroup.LayoutParams lp = view.getLayoutParams();
				lp.height = (int) (from + (to - from) * interpolatedTime);
				view.setLayoutParams(lp);
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		animation.setDuration(duration);
		return animation;
	}
}
