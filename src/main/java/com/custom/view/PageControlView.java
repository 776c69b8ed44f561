/*
 * Draws a page indicator: a left arrow, one dot per page and a right arrow. The selected page's
 * dot is highlighted. Call bindScrollLayout first, because count is 0 until then and
 * generatePageControl changes nothing.
 */
package com.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvilin.errands.R;
import com.util.DensityUtil;

public class PageControlView extends LinearLayout {

	private Context context;
	private int count; //页码数

	public PageControlView(Context context) {
		super(context);
		this.context = context;
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	public void bindScrollLayout(ScrollLayout scrollLayout) {
		// Takes the page count from the ScrollLayout's children, rebuilds the images and selects
		// the first page.
		count = scrollLayout.getChildCount();
		
		bindScrollLayout();

		generatePageControl(0);
	}

	// 重新绘制PageControlView
	public void bindScrollLayout() {
		//重置，需要先删除自身所有子控件（ImageView）
		removeAllViews();
		// 不是系统控件需要手动添加相关子元素，在这里是一个左按钮和一个右按钮
		addImageView(R.drawable.page_left_normal);

		for (int i = 0; i < count; i++) {
			addImageView(R.drawable.point_unselect);
		}
		
		addImageView(R.drawable.page_right_normal);
	}

	/**
	 * Each image gets 10dp of horizontal padding on both sides, converted by DensityUtil.dip2px.
	 */
	private void addImageView(int resId) {
		ImageView imageView = new ImageView(context);
		imageView.setPadding(DensityUtil.dip2px(context, 10), 0,
				DensityUtil.dip2px(context, 10), 0);
		imageView.setImageResource(resId);
		addView(imageView);
	}

	@SuppressWarnings("deprecation")
	public void generatePageControl(int currentIndex) {

		// Child 0 is the left arrow, so page n's dot is child n+1. With count 3 and currentIndex
		// 1, child 2 becomes selected and children 1 and 3 unselected.
		int current = currentIndex + 1;

		for (int i = 1; i < count + 1; i++) {
			ImageView imageView = (ImageView) getChildAt(i);
			if (i == current) {
				imageView.setImageResource(R.drawable.point_select);
			} else {
				imageView.setImageResource(R.drawable.point_unselect);
			}
		}
	}
}
