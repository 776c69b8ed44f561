/*
 * Focuses the field and asks the input method to show the keyboard, or hides the keyboard of the
 * field's window; a null view or missing service does nothing.
 */
package com.pt365.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows or hides the soft keyboard for a field. */
public class KeyboardUtils {

	public static void setSoftInputVisible(Activity activity, View view, boolean visible) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null || view == null) {
			return;
		}
		if (visible) {
			// Focus comes first because showSoftInput acts on the view that holds input focus.
			view.requestFocus();
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
