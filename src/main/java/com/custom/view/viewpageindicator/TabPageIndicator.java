/*
 * Builds a horizontally scrolling row of TextView tabs, one per adapter page and titled by
 * getPageTitle, and keeps the selected tab matched to a bound ViewPager. Binding registers this
 * view as the pager's listener and rebuilds the tabs. A tab click sets the pager's page, and the
 * pager's onPageSelected callback then marks that tab and scrolls it toward the middle.
 * selectedIndex carries the chosen tab across rebuilds, and every pager callback is also forwarded
 * to the optional outer listener.
 */
package com.custom.view.viewpageindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs over a pager, one tab a page titled by the adapter's page title; a tap on a tab
 * shows its page and the selected tab follows the pager.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	/**
	 * The single child a HorizontalScrollView allows; all tabs live in it and it wraps its
	 * content, so the row can be wider than the screen.
	 */
	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int selectedIndex;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Rebinding the same pager does nothing, so the listener is not registered twice.
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = view;
		viewPager.addOnPageChangeListener(this);
		// Rebuilding here keeps the tabs in line with the new pager's adapter.
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	/**
	 * Requires a bound pager. It removes all tabs and makes new ones, so call it again whenever
	 * the adapter's pages or titles change.
	 */
	@Override
	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		// Ten density-scaled pixels of side padding; at density 2 this is 20 pixels.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			final int index = i;
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			// A null title shows an empty tab rather than failing.
			tab.setText(title == null ? "" : title);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only moves the pager; the tab selection follows through onPageSelected.
					viewPager.setCurrentItem(index);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// Keeps the selection in range after pages are removed; example selectedIndex 4 with 3
		// pages becomes 2, and with 0 pages it becomes -1, which Math.max turns into 0.
		if (selectedIndex >= count) {
			selectedIndex = count - 1;
		}
		setCurrentItem(Math.max(0, selectedIndex));
		requestLayout();
	}

	@Override
	public void setCurrentItem(int item) {
		selectedIndex = item;
		viewPager.setCurrentItem(item);
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			View tab = tabLayout.getChildAt(i);
			tab.setSelected(i == item);
			if (i == item) {
				// Scrolls so the tab is centered; example tab left 300, tab width 100, view width
				// 400 gives 300 - 150 = 150.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Marks the new tab before telling the outer listener, so that listener already sees the
		// updated selection.
		setCurrentItem(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
