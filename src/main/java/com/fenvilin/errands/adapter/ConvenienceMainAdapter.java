/*
 * Builds the rows of a shop list whose items are ShopFormBean objects. A row of type "1" becomes a
 * header holding a paging banner of shop-type pages built by the hosting TakeoutQuickActivity; any
 * other row shows one shop's icon, name, distance, delivery line, hours, open state and optional
 * links that start other apps. The banner pages sit in the shared views list, which MyPageAdapter
 * serves and nextAdItem measures. The handler advances the pager on a timer that any touch on the
 * banner pauses and a finger release restarts.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * Each position of the inherited list is cast to ShopFormBean in getView, so the list must hold
 * only that type.
 */
public class ConvenienceMainAdapter extends BaseCommonAdapter {
	private LayoutInflater inflater;
	private MyPageAdapter adAdapter;
	/**
	 * The context is cast here, so it must be a BaseActivity; the handler later asks it whether it
	 * is finishing.
	 */
	private BaseActivity activity;
	/**
	 * Stays null unless the host is a TakeoutQuickActivity, and then the header banner gets no
	 * pages.
	 */
	private TakeoutQuickActivity takeoutQuickActivity;
	/**
	 * Banner pages, replaced by a new list each time a header row is built; MyPageAdapter and
	 * nextAdItem read whichever list is current.
	 */
	private List<View> views;
	private View view1,view2,view3;
	/**
	 * Rows keyed by position; getView returns an entry found here and never uses convertView.
	 */
	private Map<Integer, View> map = new HashMap<Integer, View>();
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private String locationName;
	private Context context;
	private RelativeLayout banner_layout;
	private CirclePageIndicator bannerCPI;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private MyViewPager bannerVP;
	/**
	 * Milliseconds between automatic banner advances: 5000 ms, five seconds.
	 */
	private int bannerChangeTime = 5000;
	/**
	 * Message code for one advance step; every send of it is preceded by removeMessages, so at
	 * most one is queued.
	 */
	private static final int AD_PLAYER = 4;
	private static final int AD_SUCCEED = 2;
	public ConvenienceMainAdapter(List list, Context context, String locationName) {
		super(list, context);
		activity = (BaseActivity)context;
		if(activity instanceof TakeoutQuickActivity){
			takeoutQuickActivity=(TakeoutQuickActivity)activity;
		}
 
		imageLoader = ImageLoader.getInstance();
		this.context = context;
		// The same placeholder drawable shows while loading, for an empty URI and on failure;
		// images are cached in memory and on disk.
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
		// A row found in map is returned as it is, without being bound to the current bean again.
		View view = map.get(position);
		if (view == null) {
			ShopFormBean shop = (ShopFormBean)list.get(position);
			// Type "1" selects the banner header; any other value, null included, builds a shop
			// row.
			if("1".equals(shop.getType())){
				view = layoutInflater.inflate(R.layout.service_main_head, parent, false);
				
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,activity.getResources().getDimensionPixelSize(R.dimen.view_pager_height));
				 
				views = new ArrayList<View>();
				
				// Pages are numbered from 1 up to getShopTypePaseSize(): with 3 pages, getPageList
				// is called with 1, 2 and 3, and each array becomes one page view.
				if(takeoutQuickActivity!=null){
					int pageNum = takeoutQuickActivity.getShopTypePaseSize();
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
						// Any touch cancels the pending advance, so the banner does not move under
						// the finger.
						handler.removeMessages(AD_PLAYER);
						// Action 1 is MotionEvent.ACTION_UP, so auto-advance resumes
						// bannerChangeTime after the finger lifts.
						if(1==event.getAction()){
							handler.sendEmptyMessageDelayed(AD_PLAYER,bannerChangeTime);
						}
						// Returning false leaves the event to the pager, so swiping still works.
						return false;
					}
				});
				bannerCPI = (CirclePageIndicator)view.findViewById(R.id.bannerCPI);
				// nextAdItem counts pages through adAdapter; every MyPageAdapter reads the same
				// views list, so its count matches the adapter the pager ends up with.
				adAdapter = new MyPageAdapter();
				bannerVP.setAdapter(adAdapter);
				bannerCPI = (CirclePageIndicator)view.findViewById(R.id.bannerCPI);
				bannerVP.setAdapter(new MyPageAdapter());
					banner_layout.setVisibility(View.VISIBLE);
					// The indicator is bound once the pager has its adapter, and the banner then
					// starts on page 0.
					bannerCPI.setViewPager(bannerVP);
					bannerVP.setCurrentItem(0);
			}else{
				view = inflater.inflate(R.layout.service_main_item, parent, false);
				ImageView iconIV = (ImageView)view.findViewById(R.id.user_icon);
				TextView nameTV = (TextView)view.findViewById(R.id.name);
				TextView distanceTV = (TextView)view.findViewById(R.id.distance);
				TextView timeTV = (TextView)view.findViewById(R.id.time);
				TextView yingyeTV = (TextView)view.findViewById(R.id.shop_yingye);
				TextView addressTV = (TextView)view.findViewById(R.id.address);
				TextView meituanTV = (TextView)view.findViewById(R.id.relative_meituan);
				TextView baiduTV = (TextView)view.findViewById(R.id.relative_baidu);
				// Starts another app's search screen by explicit component with the MAIN action;
				// if startActivity throws, such as ActivityNotFoundException when that app is
				// absent, a not-installed message is shown.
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
				// Hides the link container and both labels first; the URL checks below reveal only
				// what applies.
				view.findViewById(R.id.container_gone).setVisibility(View.GONE);
				meituanTV.setVisibility(View.GONE);
				baiduTV.setVisibility(View.GONE);
				imageLoader.displayImage(shop.getShop_log(), iconIV, options, animateFirstListener);
				nameTV.setText(shop.getShop_name());
				// A distance of 1.2 is shown as "<1.2km".
				distanceTV.setText("<" + shop.getDistance() + "km");
				addressTV.setText("0元起送/配餐时间:"+shop.getArrive_time()+"分 / 配送费用 :"+ shop.getShipping_costs()+"元");
				timeTV.setText("营业时间："+ shop.getShop_start_date() +"-"+ shop.getShop_end_date());
				// Flag "1" shows the open label on bg_navigate; any other value, null included,
				// shows the closed label on color_hei.
				if("1".equals(shop.getBussiness_flag())){
					yingyeTV.setText("营业中");
					yingyeTV.setBackgroundDrawable(context.getResources().getDrawable(R.color.bg_navigate));
				}else{
					yingyeTV.setText("已打烊");
					yingyeTV.setBackgroundDrawable(context.getResources().getDrawable(R.color.color_hei));
				}
				// Either URL alone makes the shared container visible along with its own label.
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
			// A View can have only one parent and addView throws if it already has one, so the
			// page is first detached from any earlier container.
			ViewGroup  vp = (ViewGroup)views.get(position).getParent();
			if(vp!=null){
				vp.removeView(views.get(position));
			}
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity is enough.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}
	}
	 
	 
	 
	 // Index of the next banner page, wrapping back to the first one
	 private int nextAdItem(){
		 // With no adapter or zero pages the result stays 0.
		 int cur = 0;
		 if (adAdapter == null || (adAdapter != null && adAdapter.getCount() <= 0)) {
			}else{
				int index = bannerVP.getCurrentItem();
				// Wraps after the last page: with 3 pages, current 2 gives 0 and current 0 gives
				// 1.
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
		 // Within this class the first AD_PLAYER comes from a touch release; each run then
		 // schedules the next after bannerChangeTime, until the activity is finishing.
		 public void handleMessage(Message msg) {
			 if(AD_PLAYER == msg.what){
				 // Drops any other queued step so only one stays pending.
				 handler.removeMessages(AD_PLAYER);
				 // Ends the cycle without rescheduling once the activity is finishing.
				 if(activity.isFinishing()){
					 return;
				 }
				 int index = nextAdItem();
				 // A forward step scrolls with animation; a wrap back to page 0 jumps there
				 // without it.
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
