package com.pt365.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/** A short vibration that points the user at something left to do (the unticked agreement). */
public class HintUtils {

	public static void remind(Activity activity) {
		try {
			Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null && vibrator.hasVibrator()) {
				vibrator.vibrate(200);
			}
		} catch (SecurityException ignored) {
			// no vibrate permission: the toast that follows is the hint
		}
	}
}
