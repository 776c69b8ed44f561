/*
 * Hosts four tabbed hotline pages (all, insurance, medical, education) under a TabPageIndicator,
 * plus a back button that closes the screen. onCreate attaches a pager adapter whose getCount is 0
 * and fires requestTypeData. When the server returns type beans, the callback stores them and
 * notifies both the pager adapter and the indicator. getCount then reports four pages, and the tab
 * fragments are created. Each category tab takes a type_id from that list, so the fragments can
 * only be built after the response arrives.
 */
package com.fenvilin.errands.convenience;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.custom.view.SingleLayoutListView;
import com.custom.view.viewpageindicator.TabPageIndicator;
import com.google.gson.Gson;
import com.green.pt365_data_interface.convinienceShopType.ConvinienceShopTypeDto;
import com.green.pt365_data_interface.convinienceShopType.ConvinienceShopTypeFormBean;
import com.net.http.GsonErrorListener;
import com.net.http.GsonRequest;
import com.fenvilin.errands.R;
import com.util.CommonUtils;
import com.util.SingleRequestQueue;

import java.util.HashMap;
import java.util.List;

public class ConvenienceHotline extends FragmentActivity {
	
	/**
	 * These are the tab labels; their count also sets how many pages getCount reports once data
	 * exists.
	 */
	private static final String[] TITLE = new String[] { "全部", "保险", "医疗",
			"教育" };
	private ViewPager containerVpager;
	/**
	 * This stays null until the type request succeeds; the pager adapter reads it, and getCount
	 * treats null as no pages.
	 */
	public List<ConvinienceShopTypeFormBean> convinienceShopTypeFormBeans;
	private ImageButton backbutton;
	private EditText search_text;
	private SingleLayoutListView list_02;
	 /**
	  * This is sent as the query start and never changes in this class, so the response handler
	  * always takes its first-page branch.
	  */
	 private int startPageNum = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convenience_hotline);
		backbutton = (ImageButton) findViewById(R.id.refresh_search_ads_ib);
		backbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Volley delivers the response asynchronously after onCreate returns, so containerVpager
		// is already set when the callback uses it.
		requestTypeData();
		
		FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
		containerVpager = (ViewPager)findViewById(R.id.vp_main_container);
        containerVpager.setAdapter(adapter);
        TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.indicator);
        indicator.setViewPager(containerVpager);
	
	}
	/**
	 * 请求类别数据
	 */
	private void requestTypeData() {
		try {
			Gson mGson = new Gson();

			final ConvinienceShopTypeDto convinienceShopTypeDto = new ConvinienceShopTypeDto();

			// 设置查询条件
			convinienceShopTypeDto.setStart(startPageNum + "");
			convinienceShopTypeDto.setPageSize("20");

			HashMap<String, String> saleParams = new HashMap<String, String>();
			saleParams
					.put("inputParameter", mGson.toJson(convinienceShopTypeDto));
			RequestQueue mQueue = SingleRequestQueue
					.getRequestQueue(ConvenienceHotline.this);
			GsonRequest<ConvinienceShopTypeDto> gsonRequest = new GsonRequest<ConvinienceShopTypeDto>(
					ConvenienceHotline.this,
					Request.Method.POST,
					"http://203.0.113.10:8090/pt365_app_server/queryConvinienceHotLineType.action",
					ConvinienceShopTypeDto.class,
					new Response.Listener<ConvinienceShopTypeDto>() {
						@Override
						public void onResponse(
								ConvinienceShopTypeDto convinienceShopTypeDto) {
							

							try {
								// Only a "0" result flag with a non-empty type list changes the
								// screen; failures and empty lists leave the pager with no tabs
								// and show no message.
								if ("0".equals(convinienceShopTypeDto
										.getResultFlag())) {

									if (startPageNum == 0) {
										if (CommonUtils
												.isEmpty(convinienceShopTypeDto
														.getConvinienceShopTypeFormBeans())) {
										} else {
											convinienceShopTypeFormBeans = convinienceShopTypeDto
													.getConvinienceShopTypeFormBeans();
											// notifyDataSetChanged makes the pager re-query
											// getCount, which is now 4, and build the pages; the
											// indicator needs its own refresh to draw the tab
											// titles.
											containerVpager.getAdapter().notifyDataSetChanged();
											((TabPageIndicator) findViewById(R.id.indicator)).notifyDataSetChanged();

										}
									} else {
										if (CommonUtils
												.isEmpty(convinienceShopTypeDto
														.getConvinienceShopFormBeans())) {
										} else {
										}
									}

								} else {
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}, new GsonErrorListener(ConvenienceHotline.this) {
						// Network errors are dropped silently, leaving the tab area empty.
						@Override
						public void onGsonErrorRespinse(VolleyError error) {
							
						}

					}, saleParams);
			gsonRequest.setShouldCache(false);
			mQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}
		public TabPageIndicatorAdapter(FragmentManager fm,Context context){
			super(fm);
			    
		}

			@Override
		public Fragment getItem(int position) {
				Fragment fragment = null;
				// Every tab, including tab 0, reads the entry at position+1, so the list must hold
				// at least position+2 beans. For the last tab (position 3) that is index 4,
				// meaning five beans, or get throws IndexOutOfBoundsException.
				ConvinienceShopTypeFormBean convinienceShopTypeFormBean=convinienceShopTypeFormBeans.get(position+1);
			// Position 0 shows the unfiltered list, and positions 1 to 3 pass the looked-up
			// type_id to their category fragments. getCount never exceeds 4, so the null default
			// is not reached.
			switch (position) {
			case 0:
				fragment = AllTypeHotlineFrg.newInstance();
				break;
			case 1:
				fragment = SafeTypeHotlineFrg.newInstance(convinienceShopTypeFormBean.getType_id());
				break;
			case 2:
				fragment = HospitalTypeHotlineFrg.newInstance(convinienceShopTypeFormBean.getType_id());
				break;
			case 3:
				fragment = TeachTypeHotlineFrg.newInstance(convinienceShopTypeFormBean.getType_id());
				break;

			default:
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return convinienceShopTypeFormBeans == null ? 0 : TITLE.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside TITLE even if a larger position is requested.
			return TITLE[position % TITLE.length];
		}
		@Override
		public int getItemPosition(Object object) {
		    // POSITION_NONE marks every existing page as stale, so after notifyDataSetChanged the
		    // pager recreates the fragments instead of keeping the old ones.
		    return POSITION_NONE; }

	}

}
