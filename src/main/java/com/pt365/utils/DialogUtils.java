/*
 * Shows toasts, alert dialogs and a single shared loading dialog. Every showLoading overload
 * funnels into one private method, which either updates the loading dialog already showing for the
 * same screen or dismisses it and builds a new one. The dismiss aliases all clear the static
 * field, so a later showLoading always starts fresh. Dialogs are skipped for a null context or a
 * finishing Activity.
 */
package com.pt365.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The app's loading dialog (one at a time, shared by every screen), message dialogs and toasts.
 */
public class DialogUtils {

	private static final String DEFAULT_LOADING_TEXT = "加载中...";

	/**
	 * The one loading dialog across all screens; it is null when none has been created or after a
	 * dismiss.
	 */
	private static Dialog loadingDialog;

	public static void showToast(Context context, String message) {
		ToastUtils.showToast(context, message);
	}

	/** Same as showToast: the server's message to the user. */
	public static void showMessage(Context context, String message) {
		// Delegates to ToastUtils exactly as showToast does.
		ToastUtils.showToast(context, message);
	}

	/** A message with one confirm button. */
	public static void showMessageDialog(Context context, String message) {
		// Building a dialog on a finishing Activity would fail when the window is added, so it is
		// skipped.
		if (!canShow(context)) {
			return;
		}
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
	}

	public static void showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener onConfirm) {
		if (!canShow(context)) {
			return;
		}
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", onConfirm).setNegativeButton("取消", null).show();
	}

	public static void showDefaultLoadingDialog(Context context) {
		showLoading(context, true, DEFAULT_LOADING_TEXT);
	}

	public static void showLoadingDialog(Context context) {
		showLoading(context, true, DEFAULT_LOADING_TEXT);
	}

	public static void showLoadingDialog(Context context, String title, String message) {
		showLoading(context, title, message);
	}

	public static void showLoadingDialogCancelable(Context context, boolean cancelable) {
		showLoading(context, cancelable, DEFAULT_LOADING_TEXT);
	}

	public static void showLoading(Context context) {
		showLoading(context, true, DEFAULT_LOADING_TEXT);
	}

	public static void showLoading(Context context, boolean cancelable) {
		showLoading(context, cancelable, DEFAULT_LOADING_TEXT);
	}

	public static void showLoading(Context context, String title, String message) {
		// An empty message falls back to the title, so callers passing only a title still see
		// text.
		showLoading(context, true, TextUtils.isEmpty(message) ? title : message);
	}

	private static void showLoading(Context context, boolean cancelable, String message) {
		if (!canShow(context)) {
			return;
		}
		// a dialog of another screen is closed; on the same screen the showing one gets the new text
		if (loadingDialog != null && loadingDialog.getContext() != null && loadingDialog.isShowing()
				&& ownerOf(loadingDialog) == context) {
			// Reusing the showing dialog avoids a flicker; it is found by the message view id that
			// createLoadingDialog sets.
			loadingDialog.setCancelable(cancelable);
			TextView text = (TextView) loadingDialog.findViewById(android.R.id.message);
			if (text != null) {
				text.setText(message);
			}
			return;
		}
		// Any older dialog, from this or another screen, is closed first so only one exists.
		dismissLoadingDialog();
		loadingDialog = createLoadingDialog(context, message, cancelable);
		loadingDialog.show();
	}

	/**
	 * Unwraps nested ContextWrappers until it reaches an Activity, or a context that is not a
	 * wrapper, because a Dialog's own context is a themed wrapper around the Context it was built
	 * with.
	 */
	private static Context ownerOf(Dialog dialog) {
		Context c = dialog.getContext();
		while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
			c = ((android.content.ContextWrapper) c).getBaseContext();
		}
		return c;
	}

	public static void dismissLoadingDialog() {
		if (loadingDialog != null) {
			// dismiss can throw once its window has been torn down; the field is cleared either
			// way.
			try {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			} catch (Exception ignored) {
				// the window of its screen is already gone
			}
			loadingDialog = null;
		}
	}

	public static void dismissLoading() {
		dismissLoadingDialog();
	}

	public static void dismissDialog() {
		dismissLoadingDialog();
	}

	/** A loading dialog that the caller shows and closes itself. */
	public static Dialog createLoadingDialog(Context context, String message) {
		return createLoadingDialog(context, message, true);
	}

	public Dialog createLoadingDialogInstance(Context context, String message, boolean cancelable) {
		return createLoadingDialog(context, message, cancelable);
	}

	/**
	 * Builds the whole layout in code: a translucent dark rounded panel holding a spinner above a
	 * white 14 sp label.
	 */
	public static Dialog createLoadingDialog(Context context, String message, boolean cancelable) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		float dp = context.getResources().getDisplayMetrics().density;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// 20 dp padding; at density 3 this is 60 px.
		int pad = (int) (20 * dp);
		layout.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xCC000000);
		bg.setCornerRadius(8 * dp);
		layout.setBackground(bg);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		// This id lets showLoading find the label and change its text on a dialog that is already
		// showing.
		text.setId(android.R.id.message);
		text.setTextColor(Color.WHITE);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		text.setText(TextUtils.isEmpty(message) ? DEFAULT_LOADING_TEXT : message);
		text.setPadding(0, (int) (10 * dp), 0, 0);
		layout.addView(text);
		dialog.setContentView(layout);
		dialog.setCancelable(cancelable);
		// A touch outside never closes it, even when cancelable; the back key closes it only when
		// cancelable is true.
		dialog.setCanceledOnTouchOutside(false);
		if (dialog.getWindow() != null) {
			// A transparent window background makes only the rounded panel visible, not the
			// default dialog frame.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		return dialog;
	}

	private static boolean canShow(Context context) {
		if (context == null) {
			return false;
		}
		// Non-Activity contexts, such as the application context, pass this check.
		return !(context instanceof Activity) || !((Activity) context).isFinishing();
	}
}
