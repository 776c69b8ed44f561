package com.custom.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * The address search box: a search icon at its left end, and the clear icon of EditTextWithDelete at its right.
 */
public class EditTextWithSearch extends EditTextWithDelete {

	public EditTextWithSearch(Context context) {
		super(context);
		addSearchIcon();
	}

	public EditTextWithSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
		addSearchIcon();
	}

	public EditTextWithSearch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addSearchIcon();
	}

	private void addSearchIcon() {
		Drawable search = getContext().getResources().getDrawable(android.R.drawable.ic_menu_search);
		search.setBounds(0, 0, search.getIntrinsicWidth() / 2, search.getIntrinsicHeight() / 2);
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(search, d[1], d[2], d[3]);
	}
}
