/*
 * Runs the home screen: four category tiles, an advertisement banner carousel and a network status
 * bar. Advertisement data comes from the Session cache or from a thread-pool fetch, and it always
 * reaches the UI through handler as message 1 (the ad list) or -1 (a single fallback image). Once
 * there are several ads, banner_handler posts AD_PLAYER to itself every bannerChangeTime ms and
 * uses nextAdItem to wrap the pages. The market tile reopens the isFirstLoc gate and starts the
 * location service. LocationReceiver takes the first broadcast and queues GetRoundMarket, which
 * picks a market from cached data and hands it to myHandler to open SuperIndexActivity.
 */
package com.fenvilin.errands;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.custom.baidu.ErrandsBDLocation;
import com.custom.view.BaseActivityForLocation;
import com.custom.view.BaseFragment;
import com.custom.view.ListViewWithHeaderForHome;
import com.custom.view.MyViewPager;
import com.custom.view.viewpageindicator.CirclePageIndicator;
import com.google.gson.Gson;
import com.green.pt365_data_interface.agencyOnOffRule.AgencyOnOffRuleDto;
import com.green.pt365_data_interface.appAdvertisement.AppAdvertisementDto;
import com.green.pt365_data_interface.appAdvertisement.AppAdvertisementFormBean;
import com.green.pt365_data_interface.appFirstPage.AppFirstPageFormBean;
import com.green.pt365_data_interface.businessCircle.BusinessCircleDto;
import com.green.pt365_data_interface.businessCircle.BusinessCircleFormBean;
import com.green.pt365_data_interface.dispatchEmployee.DispatchEmployeeFormBean;
import com.green.pt365_data_interface.market.MarketFormBean;
import com.green.pt365_data_interface.shop.ShopFormBean;
import com.net.http.GsonErrorListener;
import com.net.http.GsonRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvilin.errands.agency.AgencyActivity;
import com.fenvilin.errands.banner.ImageInfo;
import com.fenvilin.errands.biz.bizimpl.AppAdvertisementBizImpl;
import com.fenvilin.errands.biz.bizimpl.AreaBizImpl;
import com.fenvilin.errands.home.market.SuperIndexActivity;
import com.fenvilin.errands.home.takeout.TakeoutQuickActivity;
import com.fenvilin.errands.listener.AnimateFirstDisplayListener;
import com.fenvilin.errands.receive.NetChangeReceiver;
import com.fenvilin.errands.service.BaiduLocationService;
import com.util.CommonUtils;
import com.util.FileUtil;
import com.util.NetUtil;
import com.util.Session;
import com.util.SingleRequestQueue;
import com.util.ThreadPoolManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*******************************************************************************************************
 * 首页.
 *******************************************************************************************************/
public class HomeFregment extends BaseFragment implements
		BaseFragment.NetDataAble, OnGetGeoCoderResultListener, NetChangeReceiver.EventHandler {
	private static final String TAG = "ErrandsHomeFregment";
	private ListViewWithHeaderForHome listView;
	private ViewGroup listFirstView;
	private View clickView;
	private View view1;
	/** 百度相关 begin **/
	BaiduMap mBaiduMap;
	MapView mMapView;
	private ErrandsBDLocation errandsBDLocation;
	private BitmapDescriptor icon_water_normal;
	private MapStatus mapStatus;
	private float maxZoomLevel;
	private float minZoomLevel;
	private GeoCoder mSearch;
	/** 百度相关 end **/
	/** 底下的 **/
	private LinearLayout dw_ll;
	private ImageView list_mode;
	private Button list_rb;
	private Button map_rb;
	private boolean clickAble = true;
	private BaseActivityForLocation activity;
	/**
	 * Gate that lets LocationReceiver handle only one broadcast per request. refresh and the
	 * market tile set it to true, and the receiver sets it back to false as soon as it acts.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	private LinearLayout loading_ll;
	private TextView address;
	private TextView locationTV;

	private SuggestionResult.SuggestionInfo sgi;
	private String currentCity;
	private boolean isFirstLoad = true;
	/** ROUND_MARKET相关 begin **/
	Map<String, ShopFormBean> shopFormBeanMaps = new HashMap<String, ShopFormBean>();
	/**
	 * Written by GetRoundMarket on a pool thread and read by myHandler on the main thread. It
	 * keeps its last value across attempts, so a later failed lookup can still open the market
	 * found before.
	 */
	private MarketFormBean currMarketFromBean = null;
	public AppFirstPageFormBean appFirstPageFormBean;
	/** 定位信息监听 **/
	private LocationReceiver locationReceiver;
	/** ROUND_MARKET相关 end **/
	/** 延迟绑定的 **/
	private int operationFlg = 0;
	/** 标签页相关 begin **/

	Map<String, DispatchEmployeeFormBean> dispatchEmployeeMaps = new HashMap<String, DispatchEmployeeFormBean>();

	private TextView context;
	private ImageView advertisingImageView;
	private RelativeLayout banner_layout;
	private MyViewPager bannerVP;
	private ArrayList<View> views;
	private MyPageAdapter adAdapter;
	private CirclePageIndicator bannerCPI;
	/**
	 * Delay in milliseconds between automatic banner advances, and also the pause after a finger
	 * is lifted from the banner.
	 */
	private int bannerChangeTime = 3500;

	private View mNetErrorView;// 对于网络状态显示Layout

	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader imageLoader;

	/** 标签页相关 end **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this fragment, which implements BaseFragment.NetDataAble, as that callback;
		// loadData and loadFail below are its methods.
		setNetDataAble(this);
		// Joins the static listener list so onNetChange is called. onDestroy removes it again, and
		// without that removal the static list would keep a destroyed fragment.
		NetChangeReceiver.ehList.add(this);

		// Geocoder results are delivered to onGetGeoCodeResult and onGetReverseGeoCodeResult
		// further down.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		imageLoader = ImageLoader.getInstance();
		// Shows main_default for an empty URI or a failed load, and caches each image in both
		// memory and disk.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.main_default)
				.showImageOnFail(R.drawable.main_default).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
	}

	/**
	 * Stores the flag, reopens the location gate and shows the loading overlay. The position
	 * itself arrives later as a broadcast that LocationReceiver handles.
	 */
	public void refresh(int _operationFlg) {
		operationFlg = _operationFlg;
		isFirstLoc = true;
		loading_ll.setVisibility(View.VISIBLE);
		getActivity().startService(
				new Intent(getActivity(), BaiduLocationService.class));
	}

	/**
	 * 主要处理网络改变
	 */
	@Override
	public void onNetChange(boolean isNetConnected) {
		// The network state is checked again through NetUtil instead of being taken from the
		// isNetConnected argument.
		if (!NetUtil.isNetConnected(getActivity())) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		// Repeats the check on every resume, so the bar also reflects network changes that
		// happened while the fragment was paused.
		if (!NetUtil.isNetConnected(getActivity())) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
		super.onResume();
	}

	private RelativeLayout dc, cs,bm, pt;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager inserts the returned view into the
		// container itself.
		View view = inflater.inflate(R.layout.home, container, false);
		/** 初始化网络状态显示Layout **/
		mNetErrorView = view.findViewById(R.id.net_status_bar_top);
		context = (TextView) view.findViewById(R.id.context);
		dc = (RelativeLayout) view.findViewById(R.id.dc);
		// Takeout tile: opens TakeoutQuickActivity with the current value of the location field as
		// the "location" extra.
		dc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(getActivity(),TakeoutQuickActivity.class );
				it.putExtra("location", location);
				startActivity(it);
			}
		});
		cs = (RelativeLayout) view.findViewById(R.id.cs);
		// Market tile: shows a loading dialog, reopens the isFirstLoc gate and starts the location
		// service. The next location broadcast then runs LocationReceiver, GetRoundMarket and
		// myHandler in that order.
		cs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				createLoadingDialog(getActivity(),"正在获取商超信息", true);
				isFirstLoc = true;
				getActivity().startService(
						new Intent(getActivity(),
								BaiduLocationService.class));
			}
		});

		pt = (RelativeLayout) view.findViewById(R.id.pt);
		// Agency tile: posts a default AgencyOnOffRuleDto as JSON under "inputParameter" through
		// the shared Volley queue, and opens AgencyActivity only when the server allows it.
		pt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				createLoadingDialog(getActivity(), "正在努力加载", false);
				Gson mGson = new Gson();
				HashMap<String, String> params = new HashMap<String, String>();
				AgencyOnOffRuleDto agencyOnOffRuleDto = new AgencyOnOffRuleDto();
				params.put("inputParameter", mGson.toJson(agencyOnOffRuleDto));
				RequestQueue mQueue = SingleRequestQueue
						.getRequestQueue(getActivity());
				GsonRequest<AgencyOnOffRuleDto> gosnRequest = new GsonRequest<AgencyOnOffRuleDto>(
						getActivity(),
						Request.Method.POST,
						"http://203.0.113.10:8090/pt365_app_server/queryAgencyOnOffRule.action",
						AgencyOnOffRuleDto.class,
						new Response.Listener<AgencyOnOffRuleDto>() {
							@Override
							public void onResponse(
									AgencyOnOffRuleDto agencyOnOffRuleDto) {
								try {
									dismisProgressDialog();
									// resultFlag "0" means open. The main height is put into
									// Session before AgencyActivity starts, and the cast requires
									// the host to be an IndexActivity.
									if ("0".equals(agencyOnOffRuleDto
											.getResultFlag())) {
										Intent it = new Intent(getActivity(),AgencyActivity.class );
										Session.put("main_height",((IndexActivity)getActivity()).getMainHeight());
										startActivity(it);
									} else {
										// A null response already throws at getResultFlag above,
										// so in practice the catch block below shows the server
										// tips if there are any, otherwise the generic network
										// message.
										if (agencyOnOffRuleDto != null) {
											if (!CommonUtils
													.isEmpty(agencyOnOffRuleDto
															.getResultTips())) {
												showMessage(
														agencyOnOffRuleDto
																.getResultTips(),
														Toast.LENGTH_LONG,
														R.drawable.shizhong);
											} else {
												showMessage("网络不稳定,请稍后重试！",
														Toast.LENGTH_LONG,
														R.drawable.shizhong);
											}
										} else {
											showMessage("网络不稳定,请稍后重试！",
													Toast.LENGTH_LONG,
													R.drawable.shizhong);
										}
									}
								} catch (Exception e) {
									// Any exception in the success path, including a failed cast
									// or startActivity, still gives the user a message, and the
									// dialog is already gone by then.
									if (agencyOnOffRuleDto != null) {
										if (!CommonUtils
												.isEmpty(agencyOnOffRuleDto
														.getResultTips())) {
											showMessage(
													agencyOnOffRuleDto
															.getResultTips(),
													Toast.LENGTH_LONG,
													R.drawable.shizhong);
										} else {
											showMessage("网络不稳定,请稍后重试！",
													Toast.LENGTH_LONG,
													R.drawable.shizhong);
										}
									} else {
										showMessage("网络不稳定,请稍后重试！",
												Toast.LENGTH_LONG,
												R.drawable.shizhong);
									}
									e.printStackTrace();
								}
							}
						}, new GsonErrorListener(getActivity()) {
							@Override
							public void onGsonErrorRespinse(VolleyError error) {
								// A transport or parse error only closes the loading dialog here;
								// no message is shown in this listener.
								dismisProgressDialog();
							}
						}, params);

				/**** 不缓存。 ****/
				gosnRequest.setShouldCache(false);
				/**** 向服务器发送请求。 ****/
				mQueue.add(gosnRequest);
			}
		});
		bm = (RelativeLayout) view.findViewById(R.id.bm);
		bm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Placeholder tile: shows a toast and does nothing else.
				showMessage("努力建设中,敬请期待");
			}
		});
		// Closed here so that location broadcasts arriving before any tile is tapped are ignored.
		isFirstLoc = false;
		banner_layout = (RelativeLayout) view
				.findViewById(R.id.banner_layout);
		bannerVP = (MyViewPager) view.findViewById(R.id.bannerVP);
		// Each touch removes pending AD_PLAYER messages from handler, and lifting the finger posts
		// a new one after bannerChangeTime. Case 1 of handler replaces this listener with one that
		// drives banner_handler.
		bannerVP.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				handler.removeMessages(AD_PLAYER);// 先把事件中的抬起的状态给移掉
				if (MotionEvent.ACTION_UP == event.getAction()) {
					// 设置广告显示的时间为3.5秒
					handler.sendEmptyMessageDelayed(AD_PLAYER, bannerChangeTime);
				}

				// Returning false leaves the touch to the ViewPager, so swiping keeps working.
				return false;
			}
		});
		bannerCPI = (CirclePageIndicator) view
				.findViewById(R.id.bannerCPI);

		// Ads cached in Session by an earlier load are reused. Only an empty or missing list
		// triggers a network fetch.
		ArrayList<AppAdvertisementFormBean> list = (ArrayList<AppAdvertisementFormBean>) Session
				.get("appAdvertisementFormBeans");
		if (CommonUtils.isEmpty(list)) {
			// The fetch runs on a pool thread, and its result is passed to handler so that views
			// are touched only on the main thread.
			ThreadPoolManager.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					AppAdvertisementBizImpl bizImpl = new AppAdvertisementBizImpl();
					AppAdvertisementDto appAdvertisementDto = new AppAdvertisementDto();
					appAdvertisementDto.setApp_ad_type("0");
					Message msg = new Message();
					// Starts as a failure so that an exception, a non-"0" flag or an empty list
					// all end in the fallback banner.
					msg.what = -1;
					msg.obj = "当前网络不稳定，请稍后重试！";
					try {
						AppAdvertisementDto out = bizImpl.getAppAdvertisement(
								appAdvertisementDto, getActivity());
						if ("0".equals(out.getResultFlag())) {
							if (CommonUtils.isEmpty(out
									.getAppAdvertisementFormBeans())) {
								msg.what = -1;
								msg.obj = "暂无信息！";
							} else {
								msg.what = 1;
								msg.obj = out.getAppAdvertisementFormBeans();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Sent in finally, so the UI always gets a result and always leaves the
						// loading state.
						handler.sendMessage(msg);
					}
				}
			});
		} else {
			// The cached path also goes through handler. handleMessage runs later on the looper,
			// after onCreateView has returned and every view field is assigned.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = list;
			handler.sendMessage(msg);
		}
		return view;
	}

	/**
	 *
	 * @param msg
	 *            显示内容
	 * @param duration
	 *            持续时间(Toast.LENGTH_LONG,Toast.LENGTH_SHORT)
	 * @param drawableId
	 *            图片
	 */
	public void showMessage(String msg, int duration, int drawableId) {
		/** 为此处单独写一个布局,主要设置Toast的提示效果 **/
		View v = getActivity().getLayoutInflater().inflate(R.layout.toast, null);
		// Inflates the custom toast layout with no parent and fills in its text and icon.
		TextView tv = (TextView) v.findViewById(R.id.text);
		ImageView image = (ImageView) v.findViewById(R.id.image);
		tv.setText(msg);
		image.setImageResource(drawableId);

		// Built on the application context, shown centred, with the inflated layout as its view.
		Toast toast = new Toast(getActivity().getApplicationContext());
		toast.setGravity(Gravity.CENTER, 0, 0);// 设置位置
		toast.setDuration(duration);
		toast.setView(v);
		toast.show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast requires the host activity to extend BaseActivityForLocation; any other host
		// throws ClassCastException here.
		activity = (BaseActivityForLocation) getActivity();

	}

	private ErrandsBDLocation location;

	class LocationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Get extra data included in the Intent
			if (isFirstLoc) {
				// The gate closes before any work, so a second broadcast from the same service
				// start cannot begin a second lookup.
				isFirstLoc = false;
				// The position is read from the serialized "service_baidu_location" extra, which
				// the service is expected to include.
				errandsBDLocation = (ErrandsBDLocation) intent
						.getSerializableExtra("service_baidu_location");
				MyLocationData.Builder builder = new MyLocationData.Builder()
						.accuracy(errandsBDLocation.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(errandsBDLocation.getLatitude())
						.longitude(errandsBDLocation.getLongitude());
				MyLocationData data = builder.build();
				loactionName = errandsBDLocation.getAddrStr();// 标识地址信息
				currentCity = errandsBDLocation.getCity();
				// Accepts the city with or without its suffix. A match queues the market lookup;
				// any other city closes the dialog and tells the user the feature is not available
				// there.
				if ("沈阳市".equals(errandsBDLocation.getCity()) || "沈阳".equals(errandsBDLocation.getCity())) {
					ThreadPoolManager.getInstance().addTask(GetRoundMarket);
				} else {
					dismisProgressDialog();
					showMessage("您所在城市,尚未开通此功能");
				}
			}
		}
	}

	public void clear() {
		mBaiduMap.clear();
	}

	public void loding() {
		loading_ll.setVisibility(View.VISIBLE);

	}

	@Override
	public void loadData() {

	}

	/**
	 * 广告轮播页适配器
	 */
	class MyPageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Reads the views field on every call, so handler must replace views before it builds
			// a new adapter.
			return views.size();
		}

		@Override
		public Object instantiateItem(View view, int position) {
			// A View can have only one parent, so a page still attached from an earlier adapter is
			// detached first. Otherwise addView would throw IllegalStateException.
			ViewGroup viewGroup = (ViewGroup) views.get(position).getParent();
			if (viewGroup != null) {
				viewGroup.removeView(views.get(position));
			}
			((ViewPager) view).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key.
			return view == object;
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView(views.get(position));
		}
	}

	/**
	 * 当定位不成功的时候就会被调用
	 */
	@Override
	public void receiveLocationFail() {
		// Location failure shows a toast and hides the loading overlay if it exists; no retry is
		// started.
		showMessage("无法获取位置信息,获取数据失败");
		if (loading_ll != null) {
			loading_ll.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The receiver is registered in onStart and unregistered in onStop, so location broadcasts
		// sent while the fragment is stopped are not received.
		locationReceiver = new LocationReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_service_baidu_location");
		getActivity().registerReceiver(locationReceiver, filter);
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(locationReceiver);
	}

	@Override
	public void onDestroy() {
		// banner_handler reposts AD_PLAYER to itself forever, so removing its pending message here
		// is what stops the carousel after destruction.
		NetChangeReceiver.ehList.remove(this);
		banner_handler.removeMessages(AD_PLAYER);
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {

	}

	@Override
	public void loadFail() {
		if (loading_ll != null) {
			loading_ll.setVisibility(View.GONE);
		}
	}

	private String loactionName;
	/**
	 * Main-thread handler for ad results: what -1 builds the single fallback page and what 1
	 * builds one page per ad.
	 */
	private Handler handler = new Handler() {
		LayoutInflater layoutInflater;

		@Override
		public void handleMessage(Message msg) {
			// The fragment may already be detached when a late result arrives; getActivity is then
			// null and every later step would fail.
			if (getActivity() == null) {
				return;
			}
			dismisProgressDialog();
			layoutInflater = LayoutInflater.from(getActivity());
			super.handleMessage(msg);
			switch (msg.what) {
			// Fallback path: sets the default text, shows one local image and starts no auto-play.
			case -1: {
				/**
				 * 默认简单字符串内容
				 */

				context.setText("铁西区已开发,其他区努力覆盖");
				String mainImage = "drawable://2130837755";

				views = new ArrayList<View>();
				View ad = layoutInflater.inflate(R.layout.main_img, null);

				ImageView image = (ImageView) ad.findViewById(R.id.image);
				imageLoader.displayImage(mainImage, image, options,
						animateFirstListener);
				views.add(ad);
				adAdapter = new MyPageAdapter();
				bannerVP.setAdapter(adAdapter);
				bannerVP.setAdapter(new MyPageAdapter());
				banner_layout.setVisibility(View.VISIBLE);
				// The indicator is bound after the adapter is set, so it draws one dot per page.
				bannerCPI.setViewPager(bannerVP);
				bannerVP.setCurrentItem(0);// 从第一个开始
				break;
			}
			case 1:
				// The list is never empty here: both the fetch path and the Session path check
				// isEmpty first, so get(0) below is in range.
				ArrayList<AppAdvertisementFormBean> list = (ArrayList<AppAdvertisementFormBean>) msg.obj;
				/**
				 * 将对象保存到Session上面，提高缓存速度
				 */
				Session.put("appAdvertisementFormBeans", list);
				context.setText(list.get(0).getApp_ad_content());
				views = new ArrayList<View>();
				// Each listener captures its own final bean, so tapping a page opens ImageInfo
				// with that page's ad.
				for (final AppAdvertisementFormBean appAdvertisementFormBean : list) {
					View ad = layoutInflater.inflate(R.layout.main_img, null);

					ImageView image = (ImageView) ad.findViewById(R.id.image);
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent it = new Intent(getActivity(),
									ImageInfo.class);
							it.putExtra("appAdvertisement",
									appAdvertisementFormBean);
							startActivity(it);
						}
					});
					imageLoader.displayImage(
							appAdvertisementFormBean.getApp_ad_img(), image,
							options, animateFirstListener);
					views.add(ad);
				}

				adAdapter = new MyPageAdapter();
				bannerVP.setAdapter(adAdapter);
				bannerVP.setAdapter(new MyPageAdapter());
				banner_layout.setVisibility(View.VISIBLE);
				bannerCPI.setViewPager(bannerVP);
				bannerVP.setCurrentItem(0);// 从第一个开始
				// Auto-play needs at least two pages. With 3 ads the first tick is posted after
				// 3500 ms; with 1 ad no tick is posted.
				if (1 < adAdapter.getCount()) {
					banner_handler
							.sendEmptyMessageDelayed(AD_PLAYER, bannerChangeTime);
				}
				// The first touch only installs the inner listener. From the next touch on, a
				// press pauses auto-play on banner_handler and lifting the finger restarts it.
				bannerVP.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						bannerVP.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								banner_handler.removeMessages(AD_PLAYER);// 先把事件中的抬起的状态给移掉
								if (MotionEvent.ACTION_UP == event.getAction()) {
									banner_handler.sendEmptyMessageDelayed(AD_PLAYER,
											bannerChangeTime);
								}
								return false;
							}
						});
						return false;
					}
				});
				break;
			}
		}
	};

	/**
	 * Main-thread ticker: each AD_PLAYER moves the banner one page and posts the next tick
	 * bannerChangeTime later.
	 */
	private Handler banner_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (AD_PLAYER == msg.what) {
				// Clears any duplicate ticks so that only one AD_PLAYER is ever pending.
				banner_handler.removeMessages(AD_PLAYER);

				// A wrap back to 0 jumps without animation instead of scrolling back across every
				// page. With 3 pages at index 2 the next item is 0, so the pager jumps; at index 0
				// the next item is 1, so it animates. The second nextAdItem call returns the same
				// value because the current item has not changed in between.
				int tmp = nextAdItem();
				if (tmp > 0) {
					bannerVP.setCurrentItem(nextAdItem(), true);
				} else {
					bannerVP.setCurrentItem(nextAdItem(), false);
				}
				banner_handler.sendEmptyMessageDelayed(AD_PLAYER, bannerChangeTime);
			}
		}
	};

	/**
	 * Returns the index after the current page, or 0 past the end or when there is no adapter or
	 * no page. With count 3 and current 2: 3 > 2, so the result is 0.
	 */
	private int nextAdItem() {
		int tmp = 0;
		if (adAdapter != null && adAdapter.getCount() > 0) {
			int currentAdId = bannerVP.getCurrentItem();
			if ((currentAdId + 1) > adAdapter.getCount() - 1) {
				tmp = 0;
			} else {
				tmp = currentAdId + 1;
			}
		}
		return tmp;
	}

	private final static int AD_SUCCEED = 2;
	private final static int AD_PLAYER = 4;

	/**
	 * 根据当前位置查找所在商圈的超市信息
	 */
	private Runnable GetRoundMarket = new Runnable() {
		@Override
		public void run() {
			// Runs on a pool thread. The message starts as a failure and is always posted to
			// myHandler in finally.
			Message msg = new Message();
			msg.what = -1;
			msg.obj = "当前网络不稳定，请稍后重试！";

			AreaBizImpl areaBizImpl = new AreaBizImpl();
			BusinessCircleDto businessCircleDto = new BusinessCircleDto();
			businessCircleDto.setCity_name(errandsBDLocation.getCity());
			businessCircleDto.setDistrict_name(errandsBDLocation.getDistrict());
			// The point to test is the position from the broadcast handled by LocationReceiver.
			LatLng currlatLng = new LatLng(errandsBDLocation.getLatitude(),
					errandsBDLocation.getLongitude());
			try {
				// Reads markets from Session first and falls back to the file cache; this runnable
				// makes no network request.
				List<MarketFormBean> out = (List<MarketFormBean>) Session
						.get("沈阳marketFormBeans");
				if (CommonUtils.isEmpty(out)) {
					out = (List<MarketFormBean>) FileUtil.getFile(
							getActivity(), "沈阳marketFormBeans");
				}
				if (!CommonUtils.isEmpty(out)) {
					boolean temp = false;
					for (MarketFormBean marketFormBean : out) {
						List<BusinessCircleFormBean> businessCircleFormBeans = marketFormBean
								.getBusinessCircleFormBean();
						if (!CommonUtils.isEmpty(businessCircleFormBeans)) {
							// Builds each market's polygon from its business-circle points in list
							// order and skips points with an empty latitude or longitude. A
							// malformed number throws NumberFormatException, which ends in the
							// catch block below.
							List<LatLng> l = new ArrayList<LatLng>();
							for (BusinessCircleFormBean businessCircleFormBean : businessCircleFormBeans) {
								if (!CommonUtils
										.isEmpty(businessCircleFormBean
												.getBusiness_circle_lat())
										&& !CommonUtils
												.isEmpty(businessCircleFormBean
														.getBusiness_circle_lon())) {
									Double lat = Double
											.parseDouble(businessCircleFormBean
													.getBusiness_circle_lat());
									Double lon = Double
											.parseDouble(businessCircleFormBean
													.getBusiness_circle_lon());
									LatLng latLng = new LatLng(lat, lon);
									l.add(latLng);
								}
							}
							// The first market whose polygon contains the point is chosen, and the
							// loop stops there.
							temp = SpatialRelationUtil.isPolygonContainsPoint(
									l, currlatLng);
							if (temp) {
								currMarketFromBean = marketFormBean;
								break;
							}
						}
					}
					// When no polygon contains the point, the first market in the list is used, so
					// a non-empty list always gives what 1.
					if (!temp) {
						/**
						 * 如果没有找到，显示 marketFormBeans 的第一个。
						 **/
						MarketFormBean marketFormBean1 = out.get(0);
						currMarketFromBean = marketFormBean1;
					}
					msg.what = 1;
				} else {
					msg.what = -1;
					msg.obj = "暂无商圈信息！";
				}
			} catch (Exception e) {
				// On an exception the network message stays in obj, and currMarketFromBean keeps
				// whatever an earlier lookup stored.
				msg.what = -1;
				e.printStackTrace();
			} finally {

				myHandler.sendMessage(msg);
			}
		}
	};
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Closes the dialog opened by the market tile. The text in msg.obj is never shown
			// here; failure either reopens the last market found or shows a fixed toast.
			dismisProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			// Success opens SuperIndexActivity with the chosen market as the "marketFormBean"
			// extra.
			case 1:
				Intent intent = new Intent(getActivity(),
						SuperIndexActivity.class);
				intent.putExtra("marketFormBean", currMarketFromBean);
				startActivity(intent);
				break;
			case -1:
				// A failed lookup still opens the market from an earlier successful lookup if
				// there was one; only with none at all does the user get the failure toast.
				if (null != currMarketFromBean) {
					Intent intent1 = new Intent(getActivity(),
							SuperIndexActivity.class);
					intent1.putExtra("marketFormBean", currMarketFromBean);
					startActivity(intent1);
				} else {
					showMessage("获取商圈失败");
				}
				break;
			}
		}
	};
}
