/*
 * Holds both pages in one ViewPager in a fixed order, with the header tabs jumping to a page by
 * index. The shop read at start is handed out through getShop, and setViewpagerEnable decides
 * whether touches on the pager reach it.
 */
package com.fenvilin.errands.evaluation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.custom.view.BaseActivity;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.HomeViewPagerAdapter;
import com.green.pt365_data_interface.shop.ShopFormBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop's two tabs, the shop's details (ShopInfoFragment) and its evaluations (EvaluationFragment), for the
 * shop given as extra "shop". The details page turns swiping between the tabs off while its own banner is
 * being swiped.
 */
public class EvaluationTab extends BaseActivity {

	private ShopFormBean shop;
	private ViewPager viewPager;
	/**
	 * Starts true, so swiping works until a page turns it off.
	 */
	private boolean viewpagerEnable = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation_tab);
		// Null when the starting Intent carries no such extra.
		shop = (ShopFormBean) getIntent().getSerializableExtra("shop");
		((TextView) findViewById(R.id.tab_01)).setText("商家");
		((TextView) findViewById(R.id.tab_02)).setText("评价");
		List<Fragment> fragments = new ArrayList<Fragment>();
		// The add order fixes the page indexes, details at 0 and evaluations at 1, which onClick
		// relies on.
		fragments.add(new ShopInfoFragment());
		fragments.add(new EvaluationFragment());
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new HomeViewPagerAdapter(getSupportFragmentManager(), fragments));
		// Returning true consumes the touch so the pager cannot be swiped; returning false lets it
		// handle the touch as usual.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return !viewpagerEnable;
			}
		});
	}

	public ShopFormBean getShop() {
		return shop;
	}

	public void setViewpagerEnable(boolean enable) {
		viewpagerEnable = enable;
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first; only the two tab ids are handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tab_01:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tab_02:
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
}
