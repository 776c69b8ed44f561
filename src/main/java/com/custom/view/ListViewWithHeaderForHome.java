package com.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The home screen's list under its header views (the home fragment keeps a field of this type only).
 */
public class ListViewWithHeaderForHome extends ListView {

	public ListViewWithHeaderForHome(Context context) {
		super(context);
	}

	public ListViewWithHeaderForHome(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
