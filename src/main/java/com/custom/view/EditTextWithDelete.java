/*
 * Keeps a half-size clear icon in the right compound-drawable slot only while the text is
 * non-empty, driven by a TextWatcher that each constructor installs through init. A finger lifted
 * over the icon's strip at the right edge empties the text. The left, top and bottom drawables set
 * by XML or a subclass are kept as they are.
 */
package com.custom.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText that shows a clear icon at its right end while it holds text; tapping the icon empties it.
 */
public class EditTextWithDelete extends EditText {

	private Drawable deleteIcon;

	public EditTextWithDelete(Context context) {
		super(context);
		init();
	}

	public EditTextWithDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditTextWithDelete(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		deleteIcon = getContext().getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// Bounds at half the intrinsic size; setCompoundDrawables uses these bounds as given, and
		// onTouchEvent uses their width for the hit zone.
		deleteIcon.setBounds(0, 0, deleteIcon.getIntrinsicWidth() / 2, deleteIcon.getIntrinsicHeight() / 2);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showDeleteIcon(s.length() > 0);
			}
		});
		// Starts with the icon hidden; the watcher only updates it on later text changes.
		showDeleteIcon(false);
	}

	protected void showDeleteIcon(boolean show) {
		// Indexes 0 to 3 are left, top, right and bottom; only the right slot is replaced.
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], show ? deleteIcon : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The lift counts as a tap on the icon when the icon shows and x falls within the icon's
		// width left of the right padding, e.g. width 400, padding 10, icon 24 gives x > 366. The
		// event still goes to super, so focus and cursor handling stay.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getPaddingRight() - deleteIcon.getBounds().width()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}
}
