/*
 * Shows a shop's details inside EvaluationTab: name, address, description, advert text, an
 * auto-advancing image banner and a favourite toggle button. The banner pages are the shop logo
 * followed by each comma-separated environment picture. Its handler re-posts AD_PLAYER to itself
 * every bannerChangeTime ms, and touches and onDestroyView cancel that loop. For a logged-in user,
 * searchData starts a base-class load of the shop info, and loadData then labels the button from
 * its collect flag. Pressing the button runs updateFavourite on the thread pool, and
 * favouriteHandler relabels the button from the reply.
 */
package com.fenvilin.errands.evaluation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.custom.view.MyBaseFragment;
import com.custom.view.viewpageindicator.CirclePageIndicator;
import com.green.pt365_data_interface.shop.ShopFormBean;
import com.green.pt365_data_interface.user.UserCollectDto;
import com.fenvilin.errands.R;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.biz.FavouriteBiz;
import com.fenvilin.errands.biz.bizimpl.FavouriteBizImpl;
import com.fenvilin.errands.home.takeout.AdFragment;
import com.util.CommonUtils;
import com.util.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户信息
 * 
 */

public class ShopInfoFragment extends MyBaseFragment implements
		MyBaseFragment.NetDataAble {

	private EvaluationTab activity;
	private ProgressBar progressbar;
	private Button btn_favourite;
	private ShopFormBean shop;
	private ShopFormBean info;
	private User user;
	private ImageButton btn_close;
	private TextView shop_activity;
	private ViewPager bannerVP;
	private CirclePageIndicator bannerCPI;
	private List<String> shopImagUrls;
	/**
	 * Milliseconds between automatic banner moves; it is also the delay before the first move and
	 * after a touch ends.
	 */
	private int bannerChangeTime = 5000;
	private RelativeLayout banner_layout;
	private Handler handler = null;
	private AdAdapter adAdapter = null;
	private String type;
	private static final int AD_SUCCEED =2;
	/**
	 * Message code that drives the banner; removing it before each resend keeps at most one
	 * pending.
	 */
	private static final int AD_PLAYER =4 ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNetDataAble(this);
		// Assumes the host is an EvaluationTab; the shop is read once and used for every field and
		// request.
		activity = (EvaluationTab) getActivity();
		shop = activity.getShop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shop_detail, null);
		user = CommonUtils.getUserInfo(getActivity());
		// Each new view turns outer pager swiping back on; onPageSelected may turn it off again.
		activity.setViewpagerEnable(true);
		setNetDataAble(this);
		progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
		btn_favourite = (Button) view.findViewById(R.id.btn_favourite);
		btn_favourite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label picks only the dialog text. The request sends just the user and shop
				// ids, so the collect flag in the reply decides the new state.
				if (user != null && !"-1".equals(user.getIsLogOut())) {
					if ("收藏".equals(btn_favourite.getText().toString())) {
						createLoadingDialog(getActivity(), "正在保存收藏", true);
					} else {

						createLoadingDialog(getActivity(), "正在取消收藏", true);
					}
					ThreadPoolManager.getInstance().addTask(updateFavourite);
				} else {
					showMessage("您还没有登录，请到\"我的\"进行登录!");
				}

			}
		});

		// Logged-in users see a spinner until loadData reveals the button; anonymous users get the
		// button at once, and a click asks them to log in.
		if (user != null && !"-1".equals(user.getIsLogOut())) {
			progressbar.setVisibility(View.VISIBLE);
			btn_favourite.setVisibility(View.GONE);
		} else {
			progressbar.setVisibility(View.GONE);
			btn_favourite.setVisibility(View.VISIBLE);
		}

		// Created before initShopDetailWindow, which sends a message through handler and installs
		// a touch listener that uses it.
		handler = new Handler() {
			public void handleMessage(Message msg) {

				if (AD_PLAYER == msg.what) {
					handler.removeMessages(AD_PLAYER);
					// When the next page is after the current one, the move is animated; when it
					// wraps back to 0, it jumps without animation.
					int index = nextAdItem();
					if (index > 0) {
						bannerVP.setCurrentItem(nextAdItem(), true);
					} else {
						bannerVP.setCurrentItem(nextAdItem(), false);
					}
					// Reschedules itself, so the banner keeps cycling until a touch or
					// onDestroyView removes the message.
					handler.sendEmptyMessageDelayed(AD_PLAYER, bannerChangeTime);
				}
			};
		};

		// 初始化广告页面
		initShopDetailWindow(view);
		// Logo first, then each picture, e.g. "a.jpg,b.jpg" gives three pages.
		shopImagUrls = new ArrayList<String>();
		String shop_environment_pictures = shop.getShop_environment_pictures();
		shopImagUrls.add(shop.getShop_log());
		if (!CommonUtils.isEmpty(shop_environment_pictures)) {
			String[] environmentPictures = shop_environment_pictures.split(",");
			if (!CommonUtils.isEmpty(environmentPictures)) {
				for (int i = 0; i < environmentPictures.length; i++) {
					shopImagUrls.add(environmentPictures[i]);
				}
			}
		}

		// When the adapter survives a view recreation, it gets the new list and is either attached
		// to the new pager or told the data changed.
		if (adAdapter == null) {
			adAdapter = new AdAdapter(shopImagUrls);
			bannerVP.setAdapter(adAdapter);
		} else {
			adAdapter.setData(shopImagUrls);
			if (bannerVP.getAdapter() == null) {
				bannerVP.setAdapter(adAdapter);
			} else {
				adAdapter.notifyDataSetChanged();
			}
		}
		// 绑定指示器
		bannerCPI.setViewPager(bannerVP);
		if (adAdapter.getCount() > 0) {
			banner_layout.setVisibility(View.VISIBLE);
		} else {
			banner_layout.setVisibility(View.GONE);
		}
		// Auto-advance starts only with two or more pages; with just the logo, no timer is posted.
		if (1 < adAdapter.getCount()) {
			handler.sendEmptyMessageDelayed(AD_PLAYER, bannerChangeTime);
		}

		searchData();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onDestroyView() {
		// Drops the pending banner message so the loop stops touching views that are being
		// destroyed.
		if (handler != null) {
			handler.removeMessages(AD_PLAYER);
		}
		super.onDestroyView();
	}

	private FavouriteBiz favouriteBiz = new FavouriteBizImpl();
	private UserCollectDto userCollectDto;
	private UserCollectDto outUserCollectDto;
	Runnable updateFavourite = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			try {
				userCollectDto = new UserCollectDto();
				userCollectDto.setUser_id(user.getUserId());
				userCollectDto.setShop_id(shop.getShop_id());
				outUserCollectDto = favouriteBiz.updateFavourite(getActivity(),
						userCollectDto);
				// The default is the network-error message; a "0" result flag turns it into
				// success, and any other flag shows the server's tips.
				msg.what = -1;
				msg.obj = "当前网络不稳定，请稍后重试！";
				if (outUserCollectDto != null) {
					if (("0").equals(outUserCollectDto.getResultFlag()))
						msg.what = 1;
					else
						msg.obj = outUserCollectDto.getResultTips();
				}
			} catch (Exception ex) {
				msg.what = -1;
			} finally {
				favouriteHandler.sendMessage(msg);
			}
		}
	};

	private Handler favouriteHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			// The loading dialog opened by the click is closed before the result is handled.
			dismisProgressDialog();
			switch (msg.what) {
			case -1:
				String obj = (String) msg.obj;
				showMessage(obj + "");
				break;
			case 1:
				if (outUserCollectDto != null) {
					// A collect flag of "1" means the shop is now a favourite; any other value
					// means it was removed.
					if (!CommonUtils.isEmpty(outUserCollectDto.getCollect_flag()) && ("1").equals(outUserCollectDto.getCollect_flag())) {
						btn_favourite.setText("已收藏");
						showMessage("收藏成功");
					} else {
						btn_favourite.setText("收藏");
						showMessage("取消收藏成功");
					}
				}
				break;
			}
		}
	};

	/**
	 * Returns the page after the current one, wrapping to 0 after the last, e.g. 3 pages at index
	 * 2 gives 0; with no adapter or no pages it returns 0.
	 */
	private int nextAdItem() {
		int nextItem = 0;
		if (adAdapter != null && adAdapter.getCount() > 0) {
			// 取得当前页
			int index = bannerVP.getCurrentItem();

			// 循环判断是否超过最大页
			if (index + 1 > adAdapter.getCount() - 1) {
				nextItem = 0;
			} else {
				nextItem = index + 1;
			}
		}
		return nextItem;
	}

	// 初始化详细信息
	protected void initShopDetailWindow(View view) {
		// 取得活动信息
		shop_activity = (TextView) view.findViewById(R.id.desc);
		// Fills the static text fields and wires the banner listeners; it needs handler to be
		// non-null already.
		shop_activity.setText(shop.getShop_advertisement());
		btn_close = (ImageButton) view.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		banner_layout = (RelativeLayout) view.findViewById(R.id.banner_layout);
		bannerVP = (ViewPager) view.findViewById(R.id.bannerVP);
		// 滚动条滚动时，取消自动切换，屏蔽手动切换时的冲突
		bannerVP.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch cancels the pending move; ACTION_UP restarts the full delay, and
				// returning false lets the ViewPager still handle the swipe.
				handler.removeMessages(AD_PLAYER);
				if (MotionEvent.ACTION_UP == event.getAction()) {
					handler.sendEmptyMessageDelayed(AD_PLAYER, bannerChangeTime);
				}
				return false;
			}
		});
		bannerVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int arg0) {
				// 页码等于图片数时禁止外层页面滑动
				if (arg0 != shopImagUrls.size()) {
					activity.setViewpagerEnable(true);
				} else {
					activity.setViewpagerEnable(false);
				}
			}
		});
		bannerCPI = (CirclePageIndicator) view.findViewById(R.id.bannerCPI);// 广告指示器
		TextView titleTV = (TextView) view.findViewById(R.id.head_center);
		titleTV.setText(shop.getShop_name());
		TextView addressTV = (TextView) view.findViewById(R.id.edit_01);
		TextView describeTV = (TextView) view.findViewById(R.id.edit_02);
		addressTV.setText(shop.getShop_address());
		describeTV.setText(shop.getShop_description());

		shopImagUrls = new ArrayList<String>();
		String shop_environment_pictures = shop.getShop_environment_pictures();
		shopImagUrls.add(shop.getShop_log());
		if (!CommonUtils.isEmpty(shop_environment_pictures)) {
			String[] environmentPictures = shop_environment_pictures.split(",");
			if (CommonUtils.isEmpty(environmentPictures)) {
				for (int i = 0; i < environmentPictures.length; i++) {
					shopImagUrls.add(environmentPictures[i]);
				}
			}
		}
		handler.sendEmptyMessage(AD_SUCCEED);
	}

	@Override
	public void loadData() {
		// Hides the spinner and shows the button labelled "收藏", switching to "已收藏" only when the
		// loaded info has collect flag "1"; null info keeps the default.
		progressbar.setVisibility(View.GONE);
		btn_favourite.setVisibility(View.VISIBLE);
		info = parameterObject.getShopInfo();
		btn_favourite.setText("收藏");
		if (info != null) {
			if (!CommonUtils.isEmpty(info.getCollect_flag()) && ("1").equals(info.getCollect_flag()))
				btn_favourite.setText("已收藏");
		}
	}

	/**
	 * 检索后台数据
	 */
	private void searchData() {
		// Runs only for logged-in users; the query carries the shop id, the user id and the "more"
		// flag.
		if (user != null && !"-1".equals(user.getIsLogOut())) {
			progressbar.setVisibility(View.VISIBLE);
			btn_favourite.setVisibility(View.GONE);
			ShopFormBean infoSp = new ShopFormBean();
			infoSp.setShop_id(shop.getShop_id());
			infoSp.setUser_id(user.getUserId());
			infoSp.setQuery_num_flag("more");
			loadDataFromNet(infoSp, "queryShopInfo.action");
		}
	}

	private class AdAdapter extends FragmentPagerAdapter {

		private List<String> mData = null;

		/**
		 * Each page is an AdFragment created with its image URL under the "url" argument; it is
		 * built on the fragment's own FragmentManager.
		 */
		public AdAdapter(List<String> data) {
			super(getFragmentManager());
			mData = data;
		}

		@Override
		public Fragment getItem(int position) {
			Bundle bundle = new Bundle();
			bundle.putString("url", mData.get(position));
			return Fragment.instantiate(getActivity(),
					AdFragment.class.getName(), bundle);
		}

		public void setData(List<String> data) {
			mData = data;
		}

		@Override
		public int getCount() {
			// A null list gives zero pages instead of throwing.
			return mData != null ? mData.size() : 0;
		}
	}

}
