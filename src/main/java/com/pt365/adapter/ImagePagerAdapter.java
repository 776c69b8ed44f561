/*
 * Pages through a fixed list of prebuilt views. instantiateItem adds the view at that position to
 * the container and returns the view itself as the page key. isViewFromObject matches pages by
 * identity, and destroyItem detaches the same view.
 */
package com.pt365.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
	private List<View> views = null;
	
	public ImagePagerAdapter(List<View> mViews) {
		super();
		views = mViews;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size()>0?views.size():0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
