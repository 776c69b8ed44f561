package com.pt365.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages at the bottom of the screen. One toast is reused, so a new message replaces the
 * one still showing.
 */
public class ToastUtils {

	private static Toast toast;

	public static void showToast(Context context, String message) {
		if (context == null || message == null) {
			return;
		}
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void showToastResId(Context context, int resId) {
		if (context != null) {
			showToast(context, context.getString(resId));
		}
	}

	public static void showToastMessage(Context context, String message) {
		showToast(context, message);
	}

	public static void show(Context context, String message) {
		showToast(context, message);
	}

	public static void showText(Context context, String message) {
		showToast(context, message);
	}

	public static void showTextRes(Context context, int resId) {
		showToastResId(context, resId);
	}
}
