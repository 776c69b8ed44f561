/*
 * Builds an animator that resizes a RecyclerView item from its current height to the height it
 * measures now, once the caller has changed its content. The height animation comes from
 * HeightAnimUtils. RecyclableListener keeps the holder from being recycled while the animation
 * runs. LayoutParamsListener restores match-parent width and wrap-content height at the end, so
 * the item is no longer pinned to a fixed pixel height.
 */
package com.pt365.activity.shopui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class ItemAnimUtils {

    public static Animator createItemAnimator(RecyclerView.ViewHolder holder) {
        View parent = (View) holder.itemView.getParent();
        // Sanity check to prevent issues.
        if (parent == null) {
            throw new IllegalStateException("Cannot animate the layout of a view that has no parent");
        }
        // Get the current height.
        int startHeight = holder.itemView.getMeasuredHeight();

        // Measure the height it will have after the change.
        holder.itemView.measure(
                View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Width is capped at the parent's and height is unbounded, so this is the wrap-content
        // height the content needs now; e.g. 120 before and 300 here animates the item from 120 to
        // 300.
        int endHeight = holder.itemView.getMeasuredHeight();

        Animator animator = HeightAnimUtils.createHeightAnimator(holder.itemView, startHeight, endHeight);
        animator.addListener(new RecyclableListener(holder));
        animator.addListener(new LayoutParamsListener(holder.itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return animator;
    }

    /** Make the view non recycleable while animating. */
    public static class RecyclableListener extends AnimatorListenerAdapter {
        private final RecyclerView.ViewHolder holder;

        public RecyclableListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override public void onAnimationCancel(Animator animation) {
            holder.setIsRecyclable(true);
        }

        @Override public void onAnimationEnd(Animator animation) {
            holder.setIsRecyclable(true);
        }

        @Override public void onAnimationStart(Animator animation) {
            holder.setIsRecyclable(false);
        }
    }

    /** Reset the layout params width and height. */
    public static class LayoutParamsListener extends AnimatorListenerAdapter {
        private final int targetWidth;
        private final int targetHeight;
        private final View target;

        public LayoutParamsListener(View view, int width, int height) {
            this.target = view;
            this.targetWidth = width;
            this.targetHeight = height;
        }

        /**
         * Android also calls onAnimationEnd after onAnimationCancel, so the params are reset on
         * both paths.
         */
        @Override public void onAnimationEnd(Animator animation) {
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            layoutParams.width = targetWidth;
            layoutParams.height = targetHeight;
            target.setLayoutParams(layoutParams);
        }
    }
}
