/*
 * Contract for activities hosting a sliding menu: overloads set the view behind the content,
 * getSlidingMenu exposes the menu, and the rest show or toggle content and menus.
 */
package com.custom.view.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup;

import com.custom.view.slidingmenu.lib.SlidingMenu;

public interface SlidingActivityBase {

	public abstract void setBehindContentView(View view,
			ViewGroup.LayoutParams layoutParams);

	public abstract void setBehindContentView(View view);

	public abstract void setBehindContentView(int layoutResID);

	public abstract SlidingMenu getSlidingMenu();

	public abstract void showContent();

	public abstract void showMenu();

	public abstract void showSecondaryMenu();

	public void toggle();

	public void setSlidingActionBarEnabled(boolean b);

}
