/*
 * Builds the rows of a takeout shop list whose items are ShopFormBean objects. A row of type "1"
 * becomes a header whose banner pager shows shop-type pages made by the hosting
 * TakeoutQuickActivity; any other row displays one shop with its icon, name, distance, delivery
 * line, hours, open state and optional links that start other apps. The shared views list feeds
 * MyPageAdapter and nextAdItem. The handler moves the pager forward on a timer; touching the
 * banner pauses it and releasing restarts it.
 */
package com.fenvilin.errands.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.custom.view.BaseActivity;
import com.custom.view.BaseCommonAdapter;
import com.custom.view.MyViewPager;
import com.custom.view.viewpageindicator.CirclePageIndicator;
import com.green.pt365_data_interface.shop.ShopFormBean;
import com.green.pt365_data_interface.shopType.ShopTypeFormBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvilin.errands.R;
import com.fenvilin.errands.home.takeout.TakeoutQuickActivity;
import com.fenvilin.errands.listener.AnimateFirstDisplayListener;
import com.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * getView casts every list entry to ShopFormBean, so the list must contain nothing else.
 */
public class DinningAdapter extends BaseCommonAdapter {
	private LayoutInflater inflater;
	private MyPageAdapter adAdapter;
	/**
	 * The constructor casts the context here, so it must be a BaseActivity; the handler checks
	 * isFinishing on it.
	 */
	private BaseActivity activity;
	/**
	 * Null when the host is not a TakeoutQuickActivity, which leaves the banner with no pages.
	 */
	private TakeoutQuickActivity takeoutQuickActivity;
	/**
	 * Replaced by a fresh list whenever a header row is built; the pager adapter and nextAdItem
	 * read the current one.
	 */
	private List<View> views;
	private View view1,view2,view3;
	/**
	 * Rows keyed by position; a hit is returned straight away and convertView is never used.
	 */
	private Map<Integer, View> map = new HashMap<Integer, View>();
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private String locationName;
	private Context context;
	private RelativeLayout banner_layout;
	private MapView mapview;
	private CirclePageIndicator bannerCPI;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private MyViewPager bannerVP;
	private LinearLayout ll;
	/**
	 * Pause between automatic advances, in milliseconds: 5000 ms, five seconds.
	 */
	private int bannerChangeTime = 5000;
	/**
	 * What identifies an advance step; each send is preceded by removeMessages, so no more than
	 * one waits in the queue.
	 */
	private static final int AD_PLAYER = 4;
	private static final int AD_SUCCEED = 2;
	public DinningAdapter(List list, Context context, String locationName) {
		super(list, context);
		activity = (BaseActivity)context;
		if(activity instanceof TakeoutQuickActivity){
			takeoutQuickActivity=(TakeoutQuickActivity)activity;
		}
 
		imageLoader = ImageLoader.getInstance();
		this.context = context;
		// One placeholder drawable covers loading, an empty URI and failure; images are cached in
		// memory and on disk.
		options = new DisplayImageOptions.Builder()
		  		.showStubImage(R.drawable.collection_smiling_face)
		  		.showImageForEmptyUri(R.drawable.collection_smiling_face)
		  		.showImageOnFail(R.drawable.collection_smiling_face)
			  	.cacheInMemory(true)
			  	.cacheOnDisc(true)
			  	.build();
		inflater = LayoutInflater.from(context);
		this.locationName = locationName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row already held in map is returned without binding it to the current bean.
		View view = map.get(position);
		if (view == null) {
			ShopFormBean shop = (ShopFormBean)list.get(position);
			// Only type "1" builds the header; any other value, null included, gives a shop row.
			if("1".equals(shop.getType())){
				view = layoutInflater.inflate(R.layout.takeout_quick_head, parent, false);
				
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,activity.getResources().getDimensionPixelSize(R.dimen.view_pager_height));
				 
				views = new ArrayList<View>();
				
				if(takeoutQuickActivity!=null){
					int pageNum = takeoutQuickActivity.getShopTypePaseSize();
				    // Page numbers run from 1 to getShopTypePaseSize(): 2 pages means
				    // getPageList(1) then getPageList(2), each turned into one view.
				    for (int i = 1; i <= pageNum; i++) {
				    	ShopTypeFormBean[]  shopTypeFormBeans = takeoutQuickActivity.getPageList(i);
				    	View pageView = takeoutQuickActivity.createShopTypeView(shopTypeFormBeans);
				    	views.add(pageView);
					}
				}
			    
				banner_layout = (RelativeLayout)view.findViewById(R.id.banner_layout);
				bannerVP = (MyViewPager)view.findViewById(R.id.bannerVP);
				bannerVP.setLayoutParams(lp);
				bannerVP.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Every touch event cancels the pending advance, so the page stays still
						// while touched.
						handler.removeMessages(AD_PLAYER);
						// Action 1 is MotionEvent.ACTION_UP, so the timer restarts for
						// bannerChangeTime once the finger lifts.
						if(1==event.getAction()){
							handler.sendEmptyMessageDelayed(AD_PLAYER,bannerChangeTime);
						}
						// Returning false passes the touch on, so the pager still scrolls.
						return false;
					}
				});
				bannerCPI = (CirclePageIndicator)view.findViewById(R.id.bannerCPI);
				// nextAdItem counts through adAdapter; all MyPageAdapter instances share views, so
				// the count equals that of the pager's adapter.
				adAdapter = new MyPageAdapter();
				bannerVP.setAdapter(adAdapter);
				bannerCPI = (CirclePageIndicator)view.findViewById(R.id.bannerCPI);
				bannerVP.setAdapter(new MyPageAdapter());
					banner_layout.setVisibility(View.VISIBLE);
					bannerCPI.setViewPager(bannerVP);
					bannerVP.setCurrentItem(0);
			}
			else {
				view = inflater.inflate(R.layout.takeout_shop_item, parent, false);
				ImageView iconIV = (ImageView)view.findViewById(R.id.user_icon);
				TextView nameTV = (TextView)view.findViewById(R.id.name);
				TextView distanceTV = (TextView)view.findViewById(R.id.distance);
				TextView timeTV = (TextView)view.findViewById(R.id.time);
				TextView yingyeTV = (TextView)view.findViewById(R.id.shop_yingye);
				TextView addressTV = (TextView)view.findViewById(R.id.address);
				TextView meituanTV = (TextView)view.findViewById(R.id.relative_meituan);
				TextView baiduTV = (TextView)view.findViewById(R.id.relative_baidu);
				// Starts another app's search screen by explicit component; if startActivity
				// throws, such as ActivityNotFoundException when it is not installed, a message
				// says so.
				meituanTV.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							Intent i = new Intent();
							ComponentName cn = new ComponentName("com.sankuai.meituan",
								"com.sankuai.meituan.search.SearchActivity");
							i.setComponent(cn);
							i.setAction("android.intent.action.MAIN");
							context.startActivity(i);
							} catch (Exception e) {
								((BaseActivity)context).showMessage("您没有安装美团应用！");
							}
					}
				});
				baiduTV.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							Intent i = new Intent();
							ComponentName cn = new ComponentName("com.baidu.lbs.waimai",
									"com.baidu.lbs.waimai.Splash");
									i.setComponent(cn);
									i.setAction("android.intent.action.MAIN");
									context.startActivity(i);
							} catch (Exception e) {
								((BaseActivity)context).showMessage("您没有安装外度外卖应用！");
							}
					}
				});
				// The link container and both labels start hidden; only non-empty URLs below bring
				// them back.
				view.findViewById(R.id.container_gone).setVisibility(View.GONE);
				meituanTV.setVisibility(View.GONE);
				baiduTV.setVisibility(View.GONE);
				imageLoader.displayImage(shop.getShop_log(), iconIV, options, animateFirstListener);
				nameTV.setText(shop.getShop_name());
				// E.g. a distance of 3 shows as "<3km".
				distanceTV.setText("<" + shop.getDistance() + "km");
				addressTV.setText("0元起送/配餐时间:"+shop.getArrive_time()+"分 / 配送费用 :"+ shop.getShipping_costs()+"元");
				timeTV.setText("营业时间："+ shop.getShop_start_date() +"-"+ shop.getShop_end_date());
				// Flag "1" gives the open label on bg_navigate; anything else, null included,
				// gives the closed label on color_hei.
				if("1".equals(shop.getBussiness_flag())){
					yingyeTV.setText("营业中");
					yingyeTV.setBackgroundDrawable(context.getResources().getDrawable(R.color.bg_navigate));
				}else{
					yingyeTV.setText("已打烊");
					yingyeTV.setBackgroundDrawable(context.getResources().getDrawable(R.color.color_hei));
				}
				if(!CommonUtils.isEmpty(shop.getShop_meituan_url())){
					view.findViewById(R.id.container_gone).setVisibility(View.VISIBLE);
					meituanTV.setVisibility(View.VISIBLE);
				}
				if(!CommonUtils.isEmpty(shop.getShop_baidu_url())){
					view.findViewById(R.id.container_gone).setVisibility(View.VISIBLE);
					baiduTV.setVisibility(View.VISIBLE);
				}
			}
		}
		return view;
	}

	private void updateData() {
		
	}

	 class MyPageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// addView throws when a View already has a parent, so the page is removed from any
			// previous container first.
			ViewGroup  vp = (ViewGroup)views.get(position).getParent();
			if(vp!=null){
				vp.removeView(views.get(position));
			}
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are their own keys, so identity comparison works.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}
	}
	 
	 
	 
	 // Index of the next banner page, wrapping back to the first one
	 private int nextAdItem(){
		 int cur = 0;
		 if (adAdapter == null || (adAdapter != null && adAdapter.getCount() <= 0)) {
			}else{
				int index = bannerVP.getCurrentItem();
				// After the last page it wraps: with 4 pages, current 3 gives 0 and current 1
				// gives 2.
				if(index +1>adAdapter.getCount()-1){
					cur = 0;
				}else{
					cur = index + 1;
				}
			}
		 return cur;
	 }
	 // Advances the banner and schedules the next step
	 private Handler handler = new Handler(){
		 // The first step is queued by a touch release; each step then queues the next one
		 // bannerChangeTime later until the activity is finishing.
		 public void handleMessage(Message msg) {
			 if(AD_PLAYER == msg.what){
				 handler.removeMessages(AD_PLAYER);
				 // Stops without requeueing once the activity is finishing, which ends the loop.
				 if (activity.isFinishing()) {
					 return;
				 }
				 int index = nextAdItem();
				 // Moving forward animates; wrapping to page 0 jumps without animation.
				 if(index>0){
					 bannerVP.setCurrentItem(nextAdItem(), true);
				 }else{
					 bannerVP.setCurrentItem(nextAdItem(), false);
				 }
				 handler.sendEmptyMessageDelayed(AD_PLAYER, bannerChangeTime);
			}
		 }
	 };
	public void destoryMapView() {
		
	}

	public void clearMap() {
		if (CommonUtils.isEmpty(map)) {
			map.clear();
		}
	}
}
