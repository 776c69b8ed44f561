/*
 * Expands and collapses a detail view inside a RecyclerView item, with or without animation. hide
 * and show switch the view's visibility just before ItemAnimUtils measures the item, so the
 * measured end height is the collapsed or the expanded one, and then they animate the item's
 * height. ExpandStateHelper remembers the single expanded adapter position and calls them while
 * binding and on toggles.
 */
package com.pt365.activity.shopui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewAnimUtils {

    public static void hide(final RecyclerView.ViewHolder holder, final View v, boolean animate) {
        if (animate) {
            v.setVisibility(View.GONE);
            Animator animator = ItemAnimUtils.createItemAnimator(holder);

            // The collapsed height was measured with the view gone; keep it visible while the item shrinks
            v.setVisibility(View.VISIBLE);

            animator.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

                @Override public void onAnimationCancel(Animator animation) {
                    v.setVisibility(View.GONE);
                    v.setAlpha(0);
                }

                @Override public void onAnimationEnd(Animator animator) {
                    // Only after the shrink does the view leave the layout, and alpha 0 lets a
                    // later show fade it back in.
                    v.setVisibility(View.GONE);
                    v.setAlpha(0);
                }
            });
            animator.start();
        } else {
            v.setVisibility(View.GONE);
            v.setAlpha(0);
        }
    }

    public static void show(final RecyclerView.ViewHolder holder, final View v, boolean animate) {
        if (animate) {
            // Made visible first, so the measure includes the view and yields the expanded height.
            v.setVisibility(View.VISIBLE);
            Animator animator = ItemAnimUtils.createItemAnimator(holder);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Fades from the current alpha, 0 after a hide, up to 1 while the item grows;
                    // its own RecyclableListener keeps the holder unrecyclable during the fade
                    // too.
                    ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(v, View.ALPHA, 1);
                    fadeInAnimator.addListener(new ItemAnimUtils.RecyclableListener(holder));
                    fadeInAnimator.start();
                }

                @Override public void onAnimationEnd(Animator animation) {
                }
            });
            animator.start();
        } else {
            v.setVisibility(View.VISIBLE);
            v.setAlpha(1);
        }
    }

    /** Implemented by view holders that have an expandable view. */
    public static interface ExpandableView {
        View getExpandableView();
    }

    public static class ExpandStateHelper<VH extends RecyclerView.ViewHolder & ExpandableView> {
        /**
         * Adapter position of the one expanded item, or -1 when none is; only one position is
         * kept.
         */
        private int expandedPosition = -1;

        public void bindState(VH holder, int position) {
            if (position == expandedPosition) {
                show(holder, holder.getExpandableView(), false);
            } else {
                hide(holder, holder.getExpandableView(), false);
            }
        }

        public void toggle(VH holder) {
            // Tapping the expanded item collapses it and tapping another expands it; only this
            // holder animates, so a previously expanded row changes on its next bindState.
            if (expandedPosition == holder.getPosition()) {
                expandedPosition = -1;
                hide(holder, holder.getExpandableView(), true);
            } else {
                expandedPosition = holder.getPosition();
                show(holder, holder.getExpandableView(), true);
            }
        }
    }
}
