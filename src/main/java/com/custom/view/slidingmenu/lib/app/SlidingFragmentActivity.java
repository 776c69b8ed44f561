/*
 * Wraps every content view the screen sets in one SlidingMenu and makes that menu the activity's
 * real content, while behind views go to the menu's lower layer. The menu is built in onCreate, so
 * subclasses must call super.onCreate before any setContentView or setBehindContentView. The show,
 * toggle and getter methods pass straight through to that one menu.
 */
package com.custom.view.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.custom.view.slidingmenu.lib.SlidingMenu;

/**
 * A FragmentActivity whose content sits in a SlidingMenu, over a behind view that the screen sets with
 * setBehindContentView.
 */
public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated with no parent, then sent through the View overload so every content path ends
		// in the three-argument form.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		slidingMenu.setContent(view);
		// The given params apply to the SlidingMenu, not to the content view, which the menu
		// always lays out at full size.
		super.setContentView(slidingMenu, params);
	}

	@Override
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		// The params are not used; setMenu always lays the behind view out at full size.
		slidingMenu.setMenu(view);
	}

	@Override
	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
	}

	@Override
	public void setBehindContentView(int layoutResID) {
		slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public void showContent() {
		slidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		slidingMenu.showMenu();
	}

	@Override
	public void showSecondaryMenu() {
		// The menu has one behind view, so the secondary menu opens the same one as showMenu.
		slidingMenu.showMenu();
	}

	@Override
	public void toggle() {
		slidingMenu.toggle();
	}

	@Override
	public void setSlidingActionBarEnabled(boolean b) {
		// the menu holds only the content view, so the action bar never slides with it
	}
}
