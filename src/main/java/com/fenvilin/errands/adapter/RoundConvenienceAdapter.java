/*
 * Shows convenience shops in a list, where a row whose shop id is "-1111" becomes a header holding
 * an auto-advancing advertisement banner and every other row becomes a shop row. The constructor
 * inflates one banner page per advertisement into views, and the inner MyPageAdapter serves those
 * pages to the pager. A Handler, bound to the looper of the thread that builds the adapter,
 * advances the pager each time an AD_PLAYER message arrives and then posts the next one. Attach,
 * detach and touch listeners cancel or reschedule that message, so the banner stops while it is
 * off-window or being touched.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.custom.view.MyViewPager;
import com.custom.view.viewpageindicator.CirclePageIndicator;
import com.green.pt365_data_interface.appAdvertisement.AppAdvertisementFormBean;
import com.green.pt365_data_interface.convinienceShop.ConvinienceShopFormBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvilin.errands.R;
import com.fenvilin.errands.listener.AnimateFirstDisplayListener;
import com.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoundConvenienceAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private List<ConvinienceShopFormBean> list = null;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * getView looks here by position before building a row, and returns any view it finds without
	 * binding it again.
	 */
	private Map<Integer, View> map = new HashMap<Integer, View>();
	
	private RelativeLayout banner_layout;
	private MyViewPager bannerVP;
	private ArrayList<View> views = new ArrayList<View>();
	/**
	 * The Message.what code for a banner step, so removeMessages(AD_PLAYER) drops only a pending
	 * step.
	 */
	private static final int AD_PLAYER = 4;
	private MyPageAdapter adAdapter = null;
	private CirclePageIndicator bannerCPI;
	private List<AppAdvertisementFormBean> appAdvertisementFormBeans;
	/**
	 * Milliseconds between banner steps, and also the wait after a finger is lifted.
	 */
	private int bannerChangeTime = 2500;
	
	public RoundConvenienceAdapter(Context context, List<ConvinienceShopFormBean> list,List<AppAdvertisementFormBean> appAdvertisementFormBeans) {
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.appAdvertisementFormBeans=appAdvertisementFormBeans;
		// A null or empty list is swapped for a new ArrayList, so getCount and addList always have
		// a mutable list; a non-empty list is kept as the caller passed it.
		if(CommonUtils.isEmpty(this.list)){
			this.list = new ArrayList<ConvinienceShopFormBean>();
		}
		this.context = context;
		views = new ArrayList<View>();
		imageLoader = ImageLoader.getInstance();
		// Shows main_default while an image loads, for an empty URI and on failure, and caches
		// results in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.main_default)
		.showImageForEmptyUri(R.drawable.main_default)
		.showImageOnFail(R.drawable.main_default)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		if(appAdvertisementFormBeans==null){
			layoutInflater = LayoutInflater.from(context);
			if(CommonUtils.isEmpty(this.list)){
				this.list = new ArrayList<ConvinienceShopFormBean>();
			}
			this.context = context;
			views = new ArrayList<View>();
		}else {
			// Builds one banner page per advertisement, and its image loads asynchronously into
			// that page.
			for (AppAdvertisementFormBean appAdvertisementFormBean : appAdvertisementFormBeans) {
				View advertisementView = layoutInflater.inflate(R.layout.makert_view,null);
				ImageView image_view = (ImageView) advertisementView.findViewById(R.id.image_view);
				imageLoader.displayImage(appAdvertisementFormBean.getApp_ad_img(), image_view, options, animateFirstListener);
				views.add(advertisementView);
			}
		}
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ConvinienceShopFormBean convinienceShopFormBean = list.get(position);
		View _view = map.get(position);
		if(_view==null){
			// The id "-1111" marks the header row, and the null check stops a null bean from
			// reaching getShop_id.
			if((convinienceShopFormBean!=null)&&"-1111".equals(convinienceShopFormBean.getShop_id())){
				try {
					convertView = layoutInflater.inflate(R.layout.convenience_head, parent, false);
					RelativeLayout.LayoutParams lp = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.pager_height));
					banner_layout = (RelativeLayout)convertView.findViewById(R.id.banner_layout);
					bannerVP = (MyViewPager) convertView.findViewById(R.id.bannerVP);
					bannerVP.setLayoutParams(lp);
					bannerVP.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
						@Override
						public void onViewAttachedToWindow(View v) {
							// Only a banner with more than one page restarts, and earlier messages
							// are cancelled first so that just one step is ever pending.
							if(v == bannerVP && adAdapter != null && adAdapter.getCount() > 1){
								handler.removeMessages(AD_PLAYER);
								handler.sendEmptyMessageDelayed(AD_PLAYER, bannerChangeTime);
							}
						}

						@Override
						public void onViewDetachedFromWindow(View v) {
							if(v == bannerVP){
								handler.removeMessages(AD_PLAYER);
							}
						}
					});
					
					// the first touch installs the listener that pauses auto-play while touching
					bannerVP.setOnTouchListener(new View.OnTouchListener() {					
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							bannerVP.setOnTouchListener(new View.OnTouchListener() {								
								@Override
								public boolean onTouch(View v, MotionEvent event) {									
									// Every touch event cancels the pending step, and only
									// ACTION_UP schedules a new one. Returning false leaves the
									// event to the pager, so swiping still works.
									handler.removeMessages(AD_PLAYER);
									if(MotionEvent.ACTION_UP == event.getAction()){
										handler.sendEmptyMessageDelayed(AD_PLAYER, bannerChangeTime);
									}
									return false;
								}
							});
							return false;
						}
					});
					
					bannerCPI = (CirclePageIndicator)convertView.findViewById(R.id.bannerCPI);
					
					adAdapter = new MyPageAdapter();
					bannerVP.setAdapter(adAdapter);
					banner_layout.setVisibility(View.VISIBLE);
					bannerCPI.setViewPager(bannerVP);
				
					// A banner with zero or one advertisement never auto-advances.
					if(adAdapter.getCount() > 1){
						handler.sendEmptyMessageDelayed(AD_PLAYER, bannerChangeTime);
					}
					
					bannerVP.setCurrentItem(0);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				_view = convertView;
			}else{
				// A recycled header view has no R.id.name, so it is thrown away and a shop row is
				// inflated in its place.
				if(convertView == null || convertView.findViewById(R.id.name) == null){
					convertView = layoutInflater.inflate(R.layout.service_main_item, null);
				}
				
				TextView shop_name = (TextView)convertView.findViewById(R.id.name);
				TextView shop_type = (TextView)convertView.findViewById(R.id.shop_type);
				TextView business_time = (TextView)convertView.findViewById(R.id.time);
				TextView distance = (TextView)convertView.findViewById(R.id.distince);
				ImageView shop_logo = (ImageView)convertView.findViewById(R.id.shop_icon);
				if(convinienceShopFormBean!=null){
					shop_name.setText(convinienceShopFormBean.getShop_name());
					
					business_time.setText(convinienceShopFormBean.getBusiness_time());
					// The distance value is shown with "Km" appended, so 1.5 is shown as "1.5Km".
					distance.setText(convinienceShopFormBean.getDistance()+"Km");
					imageLoader.displayImage(convinienceShopFormBean.getShop_logo(), shop_logo, options, animateFirstListener);
				}
				_view = convertView;
			}
			
		}
		return _view;
	}
	
	/**
	 * Appends to the list the adapter holds, and if the constructor kept the caller's list, that
	 * list grows too.
	 */
	public void addList(List<ConvinienceShopFormBean> list){
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces the list reference without the constructor's empty-list substitution, so passing
	 * null would make getCount throw.
	 */
	public void updateList(List<ConvinienceShopFormBean> list){
		this.list = list;
		notifyDataSetChanged();
	}
	/**
	 * Each step animates when the target page is after the first one, and jumps without animation
	 * when it wraps back to page 0. It then posts the next step.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(AD_PLAYER == msg.what){
				handler.removeMessages(AD_PLAYER);
				int mCurrent = nextAdItem();
				if(mCurrent > 0){
					bannerVP.setCurrentItem(nextAdItem(), true);
				}else{
					bannerVP.setCurrentItem(nextAdItem(), false);
				}
				handler.sendEmptyMessageDelayed(AD_PLAYER, bannerChangeTime);
			}
		}
	};
	/**
	 * Gives the page after the current one and wraps to 0. With 3 pages, current 1 gives 2 and
	 * current 2 gives 0. With no adapter or no pages it gives 0.
	 */
	private int nextAdItem(){
		int mCurrent = 0;
		if(adAdapter != null && adAdapter.getCount() > 0){
			mCurrent = bannerVP.getCurrentItem();
			mCurrent = (mCurrent + 1 > adAdapter.getCount()-1) ? 0 : mCurrent + 1;
		}
		return mCurrent;
	}
	class MyPageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// A View can have only one parent, so a page still held by an earlier container is
			// detached before addView, which would otherwise throw IllegalStateException.
			ViewGroup parent = (ViewGroup) views.get(position).getParent();
			if(parent!=null){
				parent.removeView(views.get(position));
			}
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view,Object object) {
			// instantiateItem returns the page view itself as its key, so a plain identity check
			// pairs the two.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}
	}
	
}
