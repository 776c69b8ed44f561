/*
 * Animates a view's layout height: the returned ValueAnimator runs from start to end,
 * HeightUpdateListener writes each value into the target's LayoutParams, and the caller must start
 * it.
 */
package com.pt365.activity.shopui.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class HeightAnimUtils {

    public static Animator createHeightAnimator(View view, int start, int end) {
        ValueAnimator heightAnim = ValueAnimator.ofInt(start, end);
        heightAnim.addUpdateListener(new HeightUpdateListener(view));
        return heightAnim;
    }

    public static class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final View target;

        public HeightUpdateListener(View view) {
            target = view;
        }

        @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            int value = (int) valueAnimator.getAnimatedValue();
            layoutParams.height = value;
            // Reassigning the params makes the view request a new layout, so each frame's height
            // takes effect.
            target.setLayoutParams(layoutParams);
        }
    }
}
