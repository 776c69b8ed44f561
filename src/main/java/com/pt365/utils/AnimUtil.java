/*
 * Builds the small view animations used by the screens: fades, centre rotations, bottom-panel and
 * sideways slides, a fade-in or fade-out that also sets the view's visibility, and a horizontal
 * shake. Each group has one real builder and several one-line aliases that only forward to it, so
 * changing the builder changes every alias. The returned Animation objects are not started here;
 * callers pass them to View.startAnimation. The exceptions are animateVisibility and shake, which
 * start the animation themselves.
 */
package com.pt365.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * The screens' small animations. Each group of names is one animation under the names the screens
 * use: fades, arrow turns, panels sliding up from / down to the bottom, a view shown or hidden with
 * a fade, a shake that points at a field left empty, and the sender/recipient cards sliding sideways.
 */
public class AnimUtil {

	// ---- fade from one alpha to another
	public static Animation alphaAnimation(float from, float to, long duration) {
		// Alpha runs from 0 (invisible) to 1 (opaque).
		AlphaAnimation animation = new AlphaAnimation(from, to);
		animation.setDuration(duration);
		// The view keeps the end alpha after the animation ends; without this it would jump back
		// to its own alpha.
		animation.setFillAfter(true);
		return animation;
	}

	public static Animation createAlphaAnimation(float from, float to, long duration) {
		return alphaAnimation(from, to, duration);
	}

	public static Animation createAnimation(float from, float to, long duration) {
		return alphaAnimation(from, to, duration);
	}

	public static Animation fade(float from, float to, long duration) {
		return alphaAnimation(from, to, duration);
	}

	// ---- turn about the centre (the open/close arrows)
	public static Animation rotateAnimation(float fromDegrees, float toDegrees, long duration) {
		// Pivot at half the view's own width and height, so an arrow turns in place instead of
		// about its top-left corner.
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(duration);
		// The arrow stays at toDegrees, so a later turn should start from that angle.
		animation.setFillAfter(true);
		return animation;
	}

	public static Animation rotate(float fromDegrees, float toDegrees, long duration) {
		return rotateAnimation(fromDegrees, toDegrees, duration);
	}

	// ---- a panel slides up from the bottom
	public static Animation showAnimation(long duration) {
		// Y starts one full own height below the resting place and ends at it; for example, a 300
		// px tall panel starts 300 px lower.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
		// No fillAfter: the view ends where its layout puts it, which is the animation's end point
		// here.
		animation.setDuration(duration);
		return animation;
	}

	public static Animation inAnimation(long duration) {
		return showAnimation(duration);
	}

	public static Animation showAnim(long duration) {
		return showAnimation(duration);
	}

	public static Animation popInAnimation(long duration) {
		return showAnimation(duration);
	}

	public static Animation enterAnimation(long duration) {
		return showAnimation(duration);
	}

	public static Animation createShowAnimation(long duration) {
		return showAnimation(duration);
	}

	public static Animation getShowAnimation(long duration) {
		return showAnimation(duration);
	}

	public static Animation slideIn(long duration) {
		return showAnimation(duration);
	}

	public static Animation slideInAnimation(long duration) {
		return showAnimation(duration);
	}

	// ---- a panel slides down out of sight
	public static Animation hideAnimation(long duration) {
		// Y moves from the resting place to one own height lower.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
		// Without fillAfter the view jumps back when the slide ends, so the caller must hide it
		// then.
		animation.setDuration(duration);
		return animation;
	}

	public static Animation outAnimation(long duration) {
		return hideAnimation(duration);
	}

	public static Animation hideAnim(long duration) {
		return hideAnimation(duration);
	}

	public static Animation popOutAnimation(long duration) {
		return hideAnimation(duration);
	}

	public static Animation exitAnimation(long duration) {
		return hideAnimation(duration);
	}

	public static Animation createHideAnimation(long duration) {
		return hideAnimation(duration);
	}

	public static Animation getHideAnimation(long duration) {
		return hideAnimation(duration);
	}

	public static Animation slideOut(long duration) {
		return hideAnimation(duration);
	}

	public static Animation slideOutAnimation(long duration) {
		return hideAnimation(duration);
	}

	// ---- a view shown or hidden with a fade
	public static void animateVisibility(Context context, final View view, final boolean show, long duration) {
		if (view == null) {
			return;
		}
		// Show fades 0 to 1 and hide fades 1 to 0.
		Animation animation = alphaAnimation(show ? 0f : 1f, show ? 1f : 0f, duration);
		// Turned off because the visibility set on the next line decides what stays on screen
		// after the fade.
		animation.setFillAfter(false);
		view.setVisibility(show ? View.VISIBLE : View.GONE);
		view.startAnimation(animation);
	}

	public static void toggleView(Context context, View view, boolean show, long duration) {
		animateVisibility(context, view, show, duration);
	}

	public static void slideView(Context context, View view, boolean show, long duration) {
		animateVisibility(context, view, show, duration);
	}

	public static void animateView(Context context, View view, boolean show, long duration) {
		animateVisibility(context, view, show, duration);
	}

	// ---- a short shake that points at a field to fill in
	public static void shake(Context context, View view) {
		if (view == null) {
			return;
		}
		// The amplitude is 10 dp converted to pixels by screen density; at density 3 it is 30 px.
		TranslateAnimation animation = new TranslateAnimation(0, 10 * view.getResources().getDisplayMetrics().density, 0, 0);
		animation.setDuration(500);
		// The interpolator follows a sine over three full cycles, so in 500 ms the view swings
		// between plus and minus the amplitude three times and ends back at its start.
		animation.setInterpolator(new CycleInterpolator(3));
		view.startAnimation(animation);
	}

	public static void remindIncomplete(Context context, View view) {
		shake(context, view);
	}

	public static void remindMissing(Context context, View view) {
		shake(context, view);
	}

	public static void highlight(Context context, View view) {
		shake(context, view);
	}

	// ---- the sender card leaves / enters on the left, the recipient card on the right
	public static Animation showLeftAnimation(View view) {
		return sideways(-1f, 0f);
	}

	public static Animation hideLeftAnimation(View view) {
		return sideways(0f, -1f);
	}

	public static Animation showRightAnimation(View view) {
		return sideways(1f, 0f);
	}

	public static Animation hideRightAnimation(View view) {
		return sideways(0f, 1f);
	}

	/**
	 * X is given in fractions of the view's own width: -1 is one width to the left and 1 is one
	 * width to the right, while Y does not move.
	 */
	private static Animation sideways(float fromX, float toX) {
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		// Fixed at 300 ms with no fillAfter, so after a hide slide the caller must hide the view
		// itself.
		animation.setDuration(300);
		return animation;
	}
}
