/*
 * Builds an image page for each resource id, in order, then appends the caller's last view, and
 * sets a PagerAdapter over that fixed list on the activity's guideviewpager. The pages are made up
 * front and only added to and removed from the pager's container as it asks. init must run after
 * the activity's layout holding the pager is set, because it looks the pager up there.
 */
package com.custom.view.guidepager;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the guide screen's pager (guideviewpager): one full-screen page an image, then the given last page.
 */
public class GuideContoler {

	private final Activity activity;

	public GuideContoler(Activity activity) {
		this.activity = activity;
	}

	public void init(int[] imgIds, View lastView) {
		final List<View> pages = new ArrayList<View>();
		for (int imgId : imgIds) {
			ImageView imageView = new ImageView(activity);
			// FIT_XY stretches each image over the whole page, ignoring its aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(imgId);
			pages.add(imageView);
		}
		pages.add(lastView);
		ViewPager viewPager = (ViewPager) activity.findViewById(R.id.guideviewpager);
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key, so identity is the
				// match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Only detaches the view; it stays in pages and is added again when the pager
				// comes back to it.
				container.removeView((View) object);
			}
		});
	}
}
