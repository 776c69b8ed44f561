/*
 * Sub-page screen that closes itself once its sliding menu opens: onCreate puts menu_frame behind
 * the content, keeps the menu in sm, sets touch mode 1 and registers an opened listener that calls
 * finishingToDo, which subclasses may override.
 */
package com.custom.view.slidingmenu.lib;

import android.os.Bundle;
import android.view.MenuItem;

import com.custom.view.slidingmenu.lib.app.SlidingFragmentActivity;
import com.fenvilin.errands.R;
import com.util.CommonUtils;

public class SubPageFragmentActivity extends SlidingFragmentActivity {
	/**
	 * Assigned only in onCreate, so setSlidingMenu and setTouchMode must run after it.
	 */
	private SlidingMenu sm = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.menu_frame);
		sm = getSlidingMenu();
		sm.setTouchModeAbove(1);
		sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

			@Override
			public void onOpened() {
				finishingToDo();
			}
		});
	}

	//滑出界面
	protected void finishingToDo() {
		// Runs on each menu open; an override replaces both the finish and the keyboard close.
		finish();
		CommonUtils.closeSoftKeyboard(this);
	}

	/**
	 * True restores the mode 1 set in onCreate and false sets mode 2; setTouchMode behaves
	 * identically.
	 */
	protected void setSlidingMenu(boolean bol) {
		if (bol) {
			sm.setTouchModeAbove(1);
		} else {
			sm.setTouchModeAbove(2);
		}
	}

	protected void setTouchMode(boolean bol) {
		if (bol) {
			sm.setTouchModeAbove(1);
		} else {
			sm.setTouchModeAbove(2);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home item finishes the screen and returns true to consume the event; other items go
		// to the superclass.
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
