package com.custom.view.viewpageindicator;

/**
 * Interface for a PagerAdapter to supply icons for each page.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
	/**
	 * 获取这个适配器index当前的的icon图标
	 */
    int getIconResId(int index);

    // From PagerAdapter
    /**
     * Return the number of pages in the ViewPagerIcon.
     */
    /**
     * 获取viewPager页面的总数
     */
    int getCount();
}
