/*
 * Shows one shop, passed in as the "shop" intent extra: its name, address and description, plus an
 * image banner made of the logo followed by the comma-separated environment pictures. A Handler
 * advances the banner ViewPager every bannerChangeTime milliseconds by reposting AD_PLAYER to
 * itself; touching the pager pauses it, and releasing restarts the delay. For a logged-in user,
 * searchData asks the base class to fetch queryShopInfo.action, and the NetDataAble callback
 * loadData sets the favourite button from the returned collect_flag. Tapping favourite runs
 * updateFavourite on the thread pool, and it posts the result to favouriteHandler, which flips the
 * label and info's collect_flag.
 */
package com.fenvilin.errands.home.takeout;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.custom.view.BaseActivity;
import com.custom.view.viewpageindicator.CirclePageIndicator;
import com.green.pt365_data_interface.shop.ShopFormBean;
import com.green.pt365_data_interface.user.UserCollectDto;
import com.fenvilin.errands.R;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.biz.FavouriteBiz;
import com.fenvilin.errands.biz.bizimpl.FavouriteBizImpl;
import com.util.CommonUtils;
import com.util.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailActivity extends BaseActivity implements BaseActivity.NetDataAble{

	private static final int AD_SUCCEED = 2;
	private static final int AD_PLAYER = 4;
	private RelativeLayout banner_layout;
	private ViewPager bannerVP;
	private CirclePageIndicator bannerCPI;
	private int bannerChangeTime = 5000;
	private List<String> shopImagUrls;
	private ShopFormBean shop;
	private ShopFormBean info;
	private User user;
	private String type;
	private ImageButton btn_close;
	private Button btn_favourite;
	private ProgressBar progressbar; 
	
	private Handler handler = null;
	private AdAdapter adAdapter = null;
	private FavouriteBiz favouriteBiz = new FavouriteBizImpl();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_detail);
		
		// A null user, or an isLogOut value of "-1", is treated as logged out here and in the
		// click handler and searchData.
		user = CommonUtils.getUserInfo(ShopDetailActivity.this);
		// Registers this activity so the base class calls loadData once the network data arrives.
		setNetDataAble(this);
				
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		btn_favourite = (Button) findViewById(R.id.btn_favourite);
		btn_favourite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(user == null || "-1".equals(user.getIsLogOut())){			
					showMessage("您还没有登录，请到\"我的\"进行登录!");
				} else {
					ThreadPoolManager.getInstance().addTask(updateFavourite);
				}								
			}
		});
		
		if(user != null && !"-1".equals(user.getIsLogOut())){			
			progressbar.setVisibility(View.GONE);
			btn_favourite.setVisibility(View.VISIBLE);
		}
		
		// The shop extra must be present, since its getters are called without null checks below
		// and in initShopDetailWindow.
		shop = (ShopFormBean) getIntent().getSerializableExtra("shop");
		// The handler must exist before initShopDetailWindow runs, because that method's touch
		// listener and its final send use it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (ShopDetailActivity.AD_PLAYER == msg.what) {
					// Clears any pending tick first, so a tick already queued by a touch release
					// cannot stack with this one into double-speed paging.
					handler.removeMessages(AD_PLAYER);
					int index = nextAdItem();
					// A positive index moves forward with animation; index 0 means wrapping back
					// from the last page, which jumps without scrolling back through every page.
					if (index > 0) {
						bannerVP.setCurrentItem(nextAdItem(), true);
					} else {
						bannerVP.setCurrentItem(nextAdItem(), false);
					}					
					handler.sendEmptyMessageDelayed(AD_PLAYER, bannerChangeTime);
				}
			}

		};
		
		initShopDetailWindow();			
		
		// 店铺logo加环境图片作为轮播图
		shopImagUrls = new ArrayList<String>();
		// With a logo plus "a.jpg,b.jpg" the list becomes [logo, a.jpg, b.jpg], giving three
		// banner pages.
		String shop_environment_pictures = shop.getShop_environment_pictures();    //店铺图片
		shopImagUrls.add(shop.getShop_log());
		if(!CommonUtils.isEmpty(shop_environment_pictures)){  //多张情况
			String[] environmentPictures = shop_environment_pictures.split(",");
			if (!CommonUtils.isEmpty(environmentPictures)){
				for(int i=0;i<environmentPictures.length;i++){
					shopImagUrls.add(environmentPictures[i]);
				}
			}
		}
					
		// On a fresh create adAdapter is always null, so the else branch only matters if the
		// adapter is already set.
		if (null == adAdapter) {
			adAdapter = new AdAdapter(shopImagUrls);
			bannerVP.setAdapter(adAdapter);
		} else {
			adAdapter.setData(shopImagUrls);
			if (null == bannerVP.getAdapter()) {
				bannerVP.setAdapter(adAdapter);
			} else {
				adAdapter.notifyDataSetChanged();
			}
		}
		bannerCPI.setViewPager(bannerVP);
		if (adAdapter.getCount() > 0) {
			banner_layout.setVisibility(View.VISIBLE);
		} else {
			banner_layout.setVisibility(View.GONE);
		}
		// Auto-play starts only when there is more than one image to rotate through.
		if (1 < adAdapter.getCount()) {
			handler.sendEmptyMessageDelayed(AD_PLAYER, bannerChangeTime);
		}
		searchData();
	}

	@Override
	protected void onDestroy() {
		// Drops pending ticks so the handler stops driving the pager after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
			
	private int nextAdItem() {
		int i = 0;
		if ((null != adAdapter) && (adAdapter.getCount() > 0)) {
			int index = bannerVP.getCurrentItem();
			// With 3 pages: current 0 gives 1, 1 gives 2, and 2 wraps to 0.
			i = (index + 1 <= adAdapter.getCount() - 1) ? index + 1 : 0;
		}
		return i;
	}

	protected void initShopDetailWindow() {
		btn_close = (ImageButton) findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				finish();
			}
		});
		
		banner_layout = (RelativeLayout) findViewById(R.id.banner_layout);
		bannerVP = (ViewPager) findViewById(R.id.bannerVP);
		// Any touch cancels the pending tick; only ACTION_UP schedules a new one, so the banner
		// waits a full interval after the user lets go.
		bannerVP.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				handler.removeMessages(AD_PLAYER);
				if (MotionEvent.ACTION_UP == event.getAction()) {
					handler.sendEmptyMessageDelayed(AD_PLAYER,
							bannerChangeTime);
				}
				// Returning false leaves the event to the ViewPager so swiping still works.
				return false;
			}
		});
		bannerCPI = (CirclePageIndicator) findViewById(R.id.bannerCPI);

		// 餐厅名称
		TextView titleTV = (TextView) findViewById(R.id.head_center);
		titleTV.setText(shop.getShop_name());

		// 地址和介绍
		TextView addressTV = (TextView) findViewById(R.id.edit_01);
		TextView describeTV = (TextView) findViewById(R.id.edit_02);

		addressTV.setText(shop.getShop_address());
		describeTV.setText(shop.getShop_description());

		shopImagUrls = new ArrayList<String>();
		String shop_environment_pictures = shop.getShop_environment_pictures();

		shopImagUrls.add(shop.getShop_log());
		if (!CommonUtils.isEmpty(shop_environment_pictures)) {
			String[] environmentPictures = shop_environment_pictures.split(",");
			if (CommonUtils.isEmpty(environmentPictures)){
				for (int i = 0; i < environmentPictures.length; i++) {
					shopImagUrls.add(environmentPictures[i]);
				}
			}
		}

		handler.sendEmptyMessage(AD_SUCCEED);
	}

	/**
	 * Each page is a new AdFragment created with its image address from mData under the "url"
	 * argument.
	 */
	private class AdAdapter extends FragmentPagerAdapter {

		private List<String> mData = null;

		public AdAdapter(List<String> data) {
			super(getSupportFragmentManager());
			mData = data;
		}

		@Override
		public Fragment getItem(int position) {
			Bundle bundle = new Bundle();
			bundle.putString("url", mData.get(position));
			return Fragment.instantiate(ShopDetailActivity.this,
					AdFragment.class.getName(), bundle);
		}

		public void setData(List<String> data) {
			mData = data;
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages, which hides banner_layout in onCreate.
			return (mData != null) ? mData.size() : 0;
		}
	}

	@Override
	public void loadData() {	
		// The label defaults to "收藏" and switches to "已收藏" only when collect_flag is exactly "1".
		progressbar.setVisibility(View.GONE);
		info = parameterObject.getShopInfo();
		btn_favourite.setText("收藏");
		if(info != null){
			if(!CommonUtils.isEmpty(info.getCollect_flag())&& "1".equals(info.getCollect_flag())){
				btn_favourite.setText("已收藏");		        	    				
        	}
		}
	}
	
	private void searchData(){
		// Logged-out users send no request, so loadData is never called and info stays null.
		if(user == null || "-1".equals(user.getIsLogOut())){			
			return;
		}
		ShopFormBean shopFormBean = new ShopFormBean();		
		shopFormBean.setShop_id(shop.getShop_id());
		shopFormBean.setUser_id(user.getUserId());
		shopFormBean.setQuery_num_flag("more");
		loadDataFromNet(shopFormBean,"queryShopInfo.action");
    }	
	
	/**
	 * Runs on a pool thread. The message defaults to -1 with a network error text, becomes 1 when
	 * the result flag is "0", and otherwise carries the server's tips; the finally block posts it
	 * in every case so the UI always gets an answer.
	 */
	Runnable updateFavourite = new Runnable() {
		
		@Override
		public void run() {			
			Message msg = new Message();
			try{
				UserCollectDto userCollectDto = new UserCollectDto();
				userCollectDto.setUser_id(user.getUserId());
				userCollectDto.setShop_id(shop.getShop_id());
				
				userCollectDto = favouriteBiz.updateFavourite(ShopDetailActivity.this, userCollectDto);
				msg.what = -1;
		 		msg.obj = "当前网络不稳定，请稍后重试！";
		 		if(userCollectDto != null){
		 			if("0".equals(userCollectDto.getResultFlag())){
		 				msg.what = 1;		 								 					
		 			}else{
		 				msg.obj = userCollectDto.getResultTips();
		 			}
		 		}
		 		
			} catch (Exception e){
				msg.what = -1;
	    	} finally {
	    		favouriteHandler.sendMessage(msg);
			}
			
		}
	};
	
	/**
	 * Builds the same request and posts its result to favouriteHandler exactly as updateFavourite
	 * does.
	 */
	Runnable getSHopInfo = new Runnable() {		
		@Override
		public void run() {			
			Message msg = new Message();
			try{
				UserCollectDto userCollectDto = new UserCollectDto();
				userCollectDto.setUser_id(user.getUserId());
				userCollectDto.setShop_id(shop.getShop_id());				
				userCollectDto = favouriteBiz.updateFavourite(ShopDetailActivity.this, userCollectDto);
				
				msg.what = -1;
			 	msg.obj = "当前网络不稳定，请稍后重试！";
			 		
				if(userCollectDto != null){
		 			if("0".equals(userCollectDto.getResultFlag())){
		 				msg.what = 1;		 								 					
		 			}else{
		 				msg.obj = userCollectDto.getResultTips();
		 			}
		 		}
		 		
			} catch (Exception e){
				msg.what = -1;
	    	} finally {
	    		favouriteHandler.sendMessage(msg);
			}
			
		}
	};
	
	/**
	 * Created in a field initializer during construction on the main thread, so its messages run
	 * on the UI thread where the button can be changed.
	 */
	private Handler favouriteHandler = new Handler() { 
        @Override
        public void dispatchMessage(Message msg) {
        	switch (msg.what) {  
	        	case -1:
	        		String obj = (String)msg.obj;
	        		showMessage(String.valueOf(obj));
	        		break;
	            case 1: 
	        	    // Toggles from the locally known collect_flag: "1" becomes "0" with the 收藏
	        	    // label, anything else becomes "1" with 已收藏. While info is null, a success
	        	    // changes nothing on screen.
	        	    if (info != null){
	        	    	if(!CommonUtils.isEmpty(info.getCollect_flag())&& "1".equals(info.getCollect_flag())){
	        	    		btn_favourite.setText("收藏");
	        	    		info.setCollect_flag("0");
	        	    		showMessage("取消收藏成功");
	        	    	}else{
	        	    		btn_favourite.setText("已收藏");
	        	    		info.setCollect_flag("1");
	        	    		showMessage("收藏成功");
	        	    	}
	        		}	        	    
	        	    break;
        	}        	
        }
    };
	
}
