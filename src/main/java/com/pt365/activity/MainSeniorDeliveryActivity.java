/*
 * Runs the order screen for a single-recipient delivery. It gathers sender and recipient
 * addresses, goods type, weight, pickup time, tip, coupon and insurance into one OrderInfoModel,
 * then hands that model to a payment activity. Pricing is a chain started by refreshOrderQuote:
 * area configuration from getAreaInfo sets dispatchMode and the weight table, a background retry
 * loop posts to routeHandler, and planRoute asks the AMap RouteSearch for a route. The route
 * callbacks set distanceKm and call requestPrice, whose reply feeds updateCostDisplay, the
 * default-coupon query and finally updatePriceDisplay. Flags such as priceValid, addressValid and
 * quoteRequested carry state between these asynchronous steps.
 */
package com.pt365.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.pt365.adapter.DeliveryTypeAdapter;
import com.pt365.adapter.MainItemAdapter;
import com.pt365.adapter.OrderDetailsAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.TimeBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialog;
import com.pt365.common.pop.AskDialogNew;
import com.pt365.common.pop.BaseDialog;
import com.pt365.common.pop.OrderGoodsTypePopwindow;
import com.pt365.common.pop.OrderInsurancePopwindow;
import com.pt365.common.pop.OrderRemarkPopwindow;
import com.pt365.common.pop.OrderTipsPopwindow;
import com.pt365.common.view.ClearNewEditText;
import com.pt365.common.view.HorizontalListView;
import com.pt365.common.view.PickerView;
import com.pt365.model.GoodsTypeBean;
import com.pt365.model.OrderInfoModel;
import com.pt365.model.SeniorGoodsTypeBean;
import com.pt365.model.SubsidyInfoModel;
import com.pt365.model.lReceCostModel;
import com.pt365.overlay.BusRouteOverlay;
import com.pt365.overlay.DriveRouteOverlay;
import com.pt365.overlay.RideRouteOverlay;
import com.pt365.overlay.StraightRouteOverlay;
import com.pt365.overlay.WalkRouteOverlay;
import com.pt365.utils.AnimUtil;
import com.pt365.utils.DateUtils;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.FileUtils;
import com.pt365.utils.MapStyleLoader;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;
import com.yinglan.scrolllayout.ScrollLayout;
import com.yinglan.scrolllayout.content.ContentScrollView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for view clicks, time-picker choices and AMap route results. onClick,
 * onOptionsSelect and the four on*RouteSearched methods below are all entered through these
 * interfaces.
 */
public class MainSeniorDeliveryActivity extends BaseActivity
		implements View.OnClickListener, PickerView.OnoptionsSelectListener, RouteSearch.OnRouteSearchListener {

	private HorizontalListView typeListView; // 物品类型list
	/**
	 * Set to AppSession.Transportation_Other whenever area configuration loads. Being public and
	 * static, the value can be read by other classes and outlives this activity.
	 */
	public static int transportMode = 1600; // 默认最初工具类型
	// 静态变量 保存每次计算的路线信息
	public static DriveRouteResult lastDriveResult;
	public static WalkRouteResult lastWalkResult;
	public static RideRouteResult lastRideResult;
	// 订单详情内容
	private OrderInfoModel orderInfo = new OrderInfoModel();
	// 物品类型数据
	private List<GoodsTypeBean.DeliveryTypeBean> deliveryTypes = new ArrayList<GoodsTypeBean.DeliveryTypeBean>();
	/**
	 * Created in showGoodsTypePopup once the categories have loaded. selectGoodsType and the
	 * list's touch listener switch its enabled state.
	 */
	private DeliveryTypeAdapter deliveryTypeAdapter;
	/**
	 * Index into deliveryTypes of the chosen goods type. Index 0 is a blank placeholder, so real
	 * choices start at 1. submitOrder refuses to continue while this is still below 0.
	 */
	private int selectedGoodsIndex = -1; //默认没有选中

	// 天气预报关联变量
	private ViewAnimator weatherAnimator;
	private List<View> weatherViews = new ArrayList<>();
	private LinearLayout.LayoutParams weatherItemParams;
	/**
	 * Delay between carousel flips. carouselHandler re-posts itself with this delay.
	 */
	private final long pollIntervalMs = 5000;  // 轮询间隔
	/**
	 * Set once buildWeatherViews sees more than one subsidy message. While it is false,
	 * carouselHandler keeps ticking but does not flip the view.
	 */
	private boolean carouselEnabled = false; // 标识动态变量
	public List<SubsidyInfoModel> subsidyInfos = new ArrayList<>();

	/**
	 * Replaced by kgBaseInfo.kg on every successful area query. It is public and static, so other
	 * classes can read the last value.
	 */
	public static String baseWeightKg = "10";
	private FrameLayout leftItemFrame;
	private FrameLayout rightItemFrame;

	private View mainView;
	private RelativeLayout totalView, maskView, topView, top2View;
	private LinearLayout weatherLayout, timeSelectLayout, expandLayout, senderInfoLayout;
	private LinearLayout couponLayout, tippingLayout, senderLayout, recipientLayout;
	private TextView senderAddressText, senderAddressTitle, recipientAddressTitle, topRightText, top2RightText;
	private TextView senderContentText, senderTipText;
	private TextView recipientAddressText, recipientContentText, recipientTipText;
	private TextView senderAddressBtn, recipientAddressBtn;
	private RelativeLayout addressLayout, weightLayout, detailsPopView;
	private LinearLayout addressEmptyLayout, detailsLayout, tipsLayout;
	private RelativeLayout cashOnDeliveryLayout;
	private EditText weightEdit, cashOnDeliveryEdit;
	private TextView weightText, currentTimeText, timeText, timeTipText;
	private ClearNewEditText goodsInputEdit;
	private View rightLine, goodsInputLine, insuranceLine;
	private ImageView editAddressIcon, refreshIcon, addWeightIcon, detailsBoxIcon, insuranceIcon;
	private ImageView detailsCloseIcon, topBackIcon, top2BackIcon;
	private ImageView centerLine;
	private ScrollLayout scrollLayout;
	private ContentScrollView contentScrollView;
	private ImageView reduceWeightIcon, detailsArrowIcon, top2TitleIcon;
	private TextView costText, price_tv, priceUnitText, couponText, timeTipText2, timeEndText, routeTimeText, distanceText, top2TitleText, top2TitleDot;
	private TextView bottomButton, remarkText, tippingText, detailsTipText, detailsErrorText, detailsLeftText;
	private TextView insuranceText;
	private LinearLayout mapWindowLayout, insuranceLayout;
	private TextView tipsText;
	private RelativeLayout topBar, top2Bar;
	private ListView detailsListView;
	private Typeface customFont; //自定义字体

	// 配置变量
	private MapView mapView;
	private AMap aMap;
	private UiSettings uiSettings;
	private GeocodeSearch geocodeSearch;
	private RouteSearch routeSearch;
	/**
	 * Largest kg in the area's weight table whose kgCost is 0, recomputed from 0 on every area
	 * query. It becomes the starting weight, and weights above it get an overweight row in the
	 * cost details.
	 */
	private int freeWeightKg;// 免费重量
	/**
	 * Chooses the branch of refreshOrderQuote. When true, that method fetches area configuration
	 * for the sender, or for the device position if the sender has no coordinates, before
	 * planning. When false, the fetch is skipped unless dispatchMode is still -1. A successful
	 * area query clears this flag.
	 */
	private boolean useCurrentLocation = true; // 是否使用当前定位作为发件

	@SuppressLint("HandlerLeak")
	Handler carouselHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (carouselEnabled) {
				flipWeatherView();
			}
			carouselHandler.sendMessageDelayed(new Message(), pollIntervalMs);
		}
	};

	private void initViews() {
		useCurrentLocation = true;
		mapView = (MapView) findViewById(R.id.delivery_map);
		topBackIcon = (ImageView) findViewById(R.id.delivery_main_top_back);
		top2BackIcon = (ImageView) findViewById(R.id.delivery_main_top2_back);
		top2TitleIcon = (ImageView) findViewById(R.id.delivery_main_top2_title_icon);
		topBar = (RelativeLayout) findViewById(R.id.delivery_main_top);
		topView = (RelativeLayout) findViewById(R.id.delivery_main_top_view);
		top2Bar = (RelativeLayout) findViewById(R.id.delivery_main_top2);
		top2View = (RelativeLayout) findViewById(R.id.delivery_main_top2_view);
		totalView = (RelativeLayout) findViewById(R.id.delivery_main_total_view);
		topRightText = (TextView) findViewById(R.id.delivery_main_top_right);
		detailsLeftText = (TextView) findViewById(R.id.delivery_main_details_left);
		top2RightText = (TextView) findViewById(R.id.delivery_main_top2_right);
		top2TitleText = (TextView) findViewById(R.id.delivery_main_top2_title);
		top2TitleDot = (TextView) findViewById(R.id.delivery_main_top2_title_dian);
		scrollLayout = (ScrollLayout) findViewById(R.id.scroll_down_layout);
		contentScrollView = (ContentScrollView) findViewById(R.id.content_scroll_layout);
		typeListView = (HorizontalListView) findViewById(R.id.delivery_main_type_listview); // 物品类型listview
		rightItemFrame = (FrameLayout) findViewById(R.id.delivery_main_item_riget);
		leftItemFrame = (FrameLayout) findViewById(R.id.delivery_main_item_left);
		mainView = findViewById(R.id.main_view);
		weightEdit = (EditText) findViewById(R.id.weightnum_edt);
		weightText = (TextView) findViewById(R.id.weightnum_txt);
		weightLayout = (RelativeLayout) findViewById(R.id.delivery_main_weight_view);

		goodsInputEdit = (ClearNewEditText) findViewById(R.id.delivery_main_type_input);
		goodsInputLine = findViewById(R.id.delivery_main_input_line);

		addressEmptyLayout = (LinearLayout) findViewById(R.id.delivery_main_address_view);
		addressLayout = (RelativeLayout) findViewById(R.id.delivery_main_address_view1);

		editAddressIcon = (ImageView) findViewById(R.id.delivery_main_edit_address);
		senderAddressTitle = (TextView) findViewById(R.id.delivery_main_address_ji_title);
		recipientAddressTitle = (TextView) findViewById(R.id.delivery_main_address_shou_title);

		senderInfoLayout = (LinearLayout) findViewById(R.id.main_item_type0_view);
		senderAddressText = (TextView) findViewById(R.id.item_type0_ji_address);
		senderContentText = (TextView) findViewById(R.id.item_type0_ji_content);
		senderTipText = (TextView) findViewById(R.id.item_type0_ji_tip);

		recipientAddressText = (TextView) findViewById(R.id.item_type0_shou_address);
		recipientContentText = (TextView) findViewById(R.id.item_type0_shou_content);
		recipientTipText = (TextView) findViewById(R.id.item_type0_shou_tip);

		senderAddressBtn = (TextView) findViewById(R.id.item_type0_ji_address_btn);
		recipientAddressBtn = (TextView) findViewById(R.id.item_type0_shou_address_btn);
		timeText = (TextView) findViewById(R.id.delivery_main_time);
		currentTimeText = (TextView) findViewById(R.id.delivery_main_time_current);
		timeTipText = (TextView) findViewById(R.id.delivery_main_time_tip);
		timeSelectLayout = (LinearLayout) findViewById(R.id.delivery_main_time_select_view);
		expandLayout = (LinearLayout) findViewById(R.id.delivery_main_zhankai_view);
		cashOnDeliveryLayout = (RelativeLayout) findViewById(R.id.delivery_main_daishou_view);
		cashOnDeliveryEdit = (EditText) findViewById(R.id.delivery_main_daishou_edt);
		costText = (TextView) findViewById(R.id.delivery_main_cost);

		price_tv = (TextView) findViewById(R.id.delivery_main_jige);
		// customFont must already be loaded here. onCreate creates it before calling initViews;
		// otherwise the price text would get a null typeface.
		price_tv.setTypeface(customFont);//设置自定义字体
		priceUnitText = (TextView) findViewById(R.id.delivery_main_jige2);
		couponLayout = (LinearLayout) findViewById(R.id.delivery_main_youhui_view);
		tippingLayout = (LinearLayout) findViewById(R.id.delivery_main_tipping_view);
		couponText = (TextView) findViewById(R.id.delivery_main_youhui_txt);
		tippingText = (TextView) findViewById(R.id.delivery_main_tipping_txt);
		senderLayout = (LinearLayout) findViewById(R.id.item_type0_ji_view);
		recipientLayout = (LinearLayout) findViewById(R.id.item_type0_shou_view);
		bottomButton = (TextView) findViewById(R.id.delivery_main_bottom);
		remarkText = (TextView) findViewById(R.id.delivery_main_remark_edt);
		maskView = (RelativeLayout) findViewById(R.id.main_delivery_bg_view);

		detailsTipText = (TextView) findViewById(R.id.delivery_main_details_tip);
		reduceWeightIcon = (ImageView) findViewById(R.id.delivery_main_low);
		addWeightIcon = (ImageView) findViewById(R.id.delivery_main_add);
		detailsLayout = (LinearLayout) findViewById(R.id.delivery_main_details);
		detailsErrorText = (TextView) findViewById(R.id.delivery_main_details_error_tip);
		detailsBoxIcon = (ImageView) findViewById(R.id.delivery_main_details_box);
		weatherLayout = (LinearLayout) findViewById(R.id.delivery_main_info_view);
		refreshIcon = (ImageView) findViewById(R.id.delivery_main_refresh);
		mapWindowLayout = (LinearLayout) findViewById(R.id.order_mao_window);

		detailsPopView = (RelativeLayout) findViewById(R.id.delivery_main_details_pop);
		detailsListView = (ListView) findViewById(R.id.delivery_main_details_list);
		detailsCloseIcon = (ImageView) findViewById(R.id.delivery_main_details_close);
		detailsArrowIcon = (ImageView) findViewById(R.id.delivery_main_details_img);
		distanceText = (TextView) findViewById(R.id.order_map_window_info_distance);
		routeTimeText = (TextView) findViewById(R.id.order_map_window_info_time);
		timeTipText2 = (TextView) findViewById(R.id.order_map_window_info_time_tip);
		timeEndText = (TextView) findViewById(R.id.order_map_window_info_time_end);
		insuranceText = (TextView) findViewById(R.id.delivery_main_insurance);
		insuranceIcon = (ImageView) findViewById(R.id.delivery_main_insurance_into);
		insuranceLine = findViewById(R.id.delivery_main_insurance_view_line);
		insuranceLayout = (LinearLayout) findViewById(R.id.delivery_main_insurance_view);

		tipsLayout = (LinearLayout) findViewById(R.id.delivery_main_tips_view);
		tipsText = (TextView) findViewById(R.id.delivery_main_tips);
		rightLine = findViewById(R.id.line_right);
		centerLine = (ImageView) findViewById(R.id.line_center);
		weatherAnimator = (ViewAnimator) findViewById(R.id.weather_animator);

		//调整内容区域边距
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentScrollView.getLayoutParams();
		// Keeps the scrolling content clear of a 50 dp strip at the bottom. The same 50 dp is
		// subtracted from totalView's height just below.
		params.setMargins(0, 0, 0, MainActivity.dpToPx(this, 50.0F));
		contentScrollView.setLayoutParams(params);
		RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) totalView.getLayoutParams();
		topParams.height = MainActivity.getScreenHeight(this) - MainActivity.dpToPx(this, 50.0F);
		totalView.setLayoutParams(topParams);
		//添加顶部状态栏高度边距
		statusBarHeight = MainActivity.getStatusBarHeight(this);
		RelativeLayout.LayoutParams params_top = (RelativeLayout.LayoutParams) topView.getLayoutParams();
		params_top.setMargins(0, statusBarHeight, 0, 0);
		topView.setLayoutParams(params_top);
		RelativeLayout.LayoutParams params_top2 = (RelativeLayout.LayoutParams) top2View.getLayoutParams();
		params_top2.setMargins(0, statusBarHeight, 0, 0);
		top2View.setLayoutParams(params_top2);
		// 根据 tipTicketFlag 值显示或隐藏小费和优惠券布局
		tipTicketFlag = SpUtil.getString(this, "tipTicketFlag");
		if ("1".equals(tipTicketFlag)) {
			tippingLayout.setVisibility(View.VISIBLE);
			couponLayout.setVisibility(View.GONE);
		} else {
			tippingLayout.setVisibility(View.GONE);
			couponLayout.setVisibility(View.VISIBLE);
		}
		// The cost-details button stays disabled until a goods type is chosen while the addresses
		// are valid. selectGoodsType and the insurance popup's callback enable it.
		detailsBoxIcon.setClickable(false);
		detailsBoxIcon.setEnabled(false);
	}

	// 顶部动态边距管理
	private int statusBarHeight = 60;

	/**
	 * The order of steps matters. The font is loaded before initViews applies it, the map view
	 * receives onCreate before initMap asks it for its map, and listeners are bound before the
	 * first quote refresh. The intent must carry a non-null orderInfo, because refreshOrderQuote
	 * writes bridge fields to it before its own null check and the remark check below reads it
	 * directly.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_senior_delivery_main);
		StatusBarUtil.setTransparent(this, 0.f);
		StatusBarUtil.setLightMode(this);

		orderInfo = (OrderInfoModel) getIntent().getSerializableExtra("orderInfo");
		// subsidyInfos is initialised at its declaration, so this copies the subsidy list
		// MainActivity already holds. loadHomeSubsidy later replaces the contents for the sender's
		// area.
		if (subsidyInfos != null){
			subsidyInfos.addAll(MainActivity.subsidyList);
		}
		//设置字体样式
		customFont = Typeface.createFromAsset(getAssets(), "fonts/"+"ABWEB.TTF");
		initViews();// 初始化控件
		mapView.onCreate(savedInstanceState);// 显示地图
		initMap();// 初始化
		bindClickListeners();// 添加监听
		refreshOrderQuote();// 计算

		// When there is no sender address, the user's address for MainActivity.address is fetched.
		// Its callback fills the sender fields and runs refreshOrderQuote again.
		if (orderInfo == null || TextUtils.isEmpty(orderInfo.getSender_address())) {
			queryUserAddress(MainActivity.address);
		}

		if (!TextUtils.isEmpty(orderInfo.getRemark())) {
			remarkText.setText(orderInfo.getRemark());
		}

		// Immediate pickup is the initial time choice. showTimePicker and onOptionsSelect move the
		// highlight.
		currentTimeText.setSelected(true);
		timeText.setSelected(false);
		// The counter is reset so loadGoodsCategories gets its full set of attempts each time the
		// screen opens.
		loadRetryCount = 0;
		loadGoodsCategories();
	}

	private int loadRetryCount = 0;

	/**
	 * Builds the goods-type list from the JSON cached under "category_upscale". When parsing
	 * yields no list, it calls FileUtils.downloadTextAndSave with the stored setupFile3Url and
	 * tries again 3 seconds later. loadRetryCount rises on each failure, and a retry is scheduled
	 * while the count is 5 or less. The sixth consecutive failure shows a toast instead, so there
	 * are at most six reads.
	 */
	private void loadGoodsCategories() {
		// 从共享参数中获取 高端配送的物品类型
		String myJson = SpUtil.getString(this, "category_upscale");
		List<SeniorGoodsTypeBean> seniorGoodsTypes = JSON.parseArray(myJson, SeniorGoodsTypeBean.class);
		if (seniorGoodsTypes != null) {
			GoodsTypeBean goodsTypeData = new GoodsTypeBean();
			for (int i = 0; i < seniorGoodsTypes.size(); i++) {
				GoodsTypeBean.DeliveryTypeBean deliveryTypeBean = new GoodsTypeBean.DeliveryTypeBean();
				deliveryTypeBean.setGoodsId(seniorGoodsTypes.get(i).getGoodsId());
				deliveryTypeBean.setGoodsName(seniorGoodsTypes.get(i).getGoodsName());
				deliveryTypeBean.setIconFlag(seniorGoodsTypes.get(i).getIconFlag());
				deliveryTypeBean.setInsuredMoney(seniorGoodsTypes.get(i).getIconFlag()); // 保险金额 默认等于iconFlag
				goodsTypeData.getDeliveryType().add(deliveryTypeBean);
			}

			// On success the old list is emptied and rebuilt with an empty bean at index 0, so
			// real goods types sit at indices 1 and up. selectGoodsType and the insurance callback
			// both treat index 0 as no choice.
			if (goodsTypeData.getDeliveryType() != null) {
				if (deliveryTypes != null && deliveryTypes.size() > 0) {
					deliveryTypes.clear();
				}
				// 首位占位项
				GoodsTypeBean.DeliveryTypeBean deliveryTypeOther = new GoodsTypeBean.DeliveryTypeBean();
				deliveryTypes.add(0, deliveryTypeOther);
				deliveryTypes.addAll(goodsTypeData.getDeliveryType());

				// The goods-type popup opens as soon as the list is ready. The counter is reset so
				// a later reload starts fresh.
				showGoodsTypePopup();
				loadRetryCount = 0;
			} else {
				String setupFile3Url = SpUtil.getString(this, "setupFile3Url");
				FileUtils.downloadTextAndSave(this, setupFile3Url, "category_upscale");
				loadRetryCount++;
				if (loadRetryCount > 5) {
					ToastUtils.showToast(this, "获取数据失败，请重试！");
				} else {
					// 等待3秒再重新调用
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							loadGoodsCategories();
						}
					}, 3000);
				}
			}
		} else {
			String setupFile3Url = SpUtil.getString(this, "setupFile3Url");
			FileUtils.downloadTextAndSave(this, setupFile3Url, "category_upscale");
			loadRetryCount++;
			if (loadRetryCount > 5) {
				ToastUtils.showToast(this, "获取数据失败，请重试！");
			} else {
				// 等待3秒再重新调用
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						loadGoodsCategories();
					}
				}, 3000);
			}
		}
	}

	/**
	 * Tip amounts kept as strings, refilled from tipList when area configuration arrives.
	 * selectedTipIndex indexes into this list, with -1 meaning no tip.
	 */
	private ArrayList<String> tipOptions = new ArrayList<String>();
	private AddressSelectDialog addressPicker = null;
	private int selectedTipIndex = -1;
	private OrderRemarkPopwindow remarkPopup = null;
	private OrderInsurancePopwindow insurancePopup = null;
	private OrderDetailsAdapter detailAdapter = null;

	/**
	 * Restarts pricing from the current orderInfo. It clears the quote state, including
	 * quoteRequested, which is what lets requestPrice send again. Area configuration is fetched
	 * first when needed. If the sender has no area id, one is looked up and this method runs again
	 * on success. With both addresses located, it decides whether a car pass is needed and starts
	 * the route retry loop; the route callbacks then call requestPrice.
	 */
	private void refreshOrderQuote() {
		priceValid = false;
		hasBridge = false;
		quoteRequested = false;
		orderInfo.setBridgeCost("0");
		orderInfo.setBridgeNum("0");
		if (orderInfo != null) {
			// A fresh sender takes this branch: area configuration is requested, but the method
			// carries on without waiting, so the route below uses whatever dispatchMode holds now.
			// On first open that value is -1 and planRoute returns at once. When the area reply
			// then brings a different dispatchOther, it sets dispatchMode and calls this method
			// again, this time with useCurrentLocation false.
			if (useCurrentLocation) {
				// A sender coordinate of 0.0 counts as unset, so the device position stored in
				// AppSession is used instead.
				if (orderInfo.getSender_latitude() != 0.0 && orderInfo.getSender_longitude() != 0.0){
					queryAreaInfo(orderInfo.getSender_latitude(), orderInfo.getSender_longitude());
				}else{
					queryAreaInfo(AppSession.LAT, AppSession.LON); // 根据经纬度获取订单运输工具
				}
			} else {
				// Without area configuration there is no mode to plan with, so the method stops
				// here. The area reply calls it again.
				if (dispatchMode == -1) {
					// 根据经纬度获取订单运输工具
					queryAreaInfo(orderInfo.getSender_latitude(), orderInfo.getSender_longitude());
					return;
				}
			}
			refreshAddressInfo();
			// The sender area id is needed for the subsidy query and as the city for bus routes.
			// When it is missing, it is looked up asynchronously and the rest of this pass is
			// skipped.
			if (TextUtils.isEmpty(orderInfo.getSender_areaId())) {
				new HttpUtil().getAreaId(MainSeniorDeliveryActivity.this, orderInfo.getSender_latitude(), orderInfo.getSender_longitude(), new HttpUtil.setAreaIdResultListener() {
					@Override
					public void onResult(boolean isSuccess, String areaId, String areaName) {
						if (isSuccess) {
							orderInfo.setSender_areaId(areaId);
							AppSession.CurrentCityCode = areaId;
							orderInfo.setSender_areaId(AppSession.CurrentCityCode);
							// Cleared so the repeated call does not take the fresh-location branch
							// again for the same sender.
							useCurrentLocation = false;
							refreshOrderQuote();
						} else {
							ToastUtils.showToast(MainSeniorDeliveryActivity.this, "请重新选取地址！");
						}
					}
				});
				return;
			} else {
				loadHomeSubsidy(orderInfo.getSender_areaId());
			}
		}
		// Route planning needs both addresses and non-zero latitudes. Otherwise the method stops
		// after updating the address views.
		if (!TextUtils.isEmpty(orderInfo.getSender_address()) && orderInfo.getSender_latitude() != 0.0) {
			if (!TextUtils.isEmpty(orderInfo.getRecipient_address()) && orderInfo.getRecipient_latitude() != 0.0) {
				// For the city code "027" a driving pass is forced first: dispatchMode becomes
				// AppSession.dispatchCar and carRouteNeeded is set. If planRoute answers that mode
				// with a drive query, onDriveRouteSearched uses the pass only to check for bridges
				// and then switches back to dispatchOther. The pass is skipped when dispatchMode
				// and transport both already say car.
				if ("027".equals(AppSession.CurrentCityCode)) {
					// 重新计算配送方式
					if (dispatchMode == AppSession.dispatchCar && orderInfo.getTransport() == AppSession.Transportation_Car) {
						carRouteNeeded = false;
					} else {
						dispatchMode = AppSession.dispatchCar;
						carRouteNeeded = true;
					}
				} else {
					carRouteNeeded = false;
				}
				startRouteRetry();
			}
		}
	}

	private void queryUserAddress(String queryAddress) {
		// 默认寄件人地址
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/getUserAddress.do");
		params.addBodyParameter("address", queryAddress);
		HttpUtil.doPost(MainSeniorDeliveryActivity.this, params, new HttpCallback(MainSeniorDeliveryActivity.this, params) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// canContinue and obj come from the HttpCallback base class after super.onSuccess.
				// When canContinue is false, the reply is ignored; the other HTTP callbacks here
				// follow the same pattern.
				if (canContinue == false) {
					return;
				}
				if (100 == obj.getInteger("errorcode")) {
					//成功
					JSONObject jsonObject = obj.getJSONObject("data");
					if (jsonObject != null) {
						JSONArray jsonArray = jsonObject.getJSONArray("addressInfo");
						if (jsonArray != null && jsonArray.size() > 0) {
							//更新最新数据
							String named = jsonArray.getJSONObject(0).getString("name");
							String phone = jsonArray.getJSONObject(0).getString("phone");
							String address = jsonArray.getJSONObject(0).getString("address");
							String addressDetail = jsonArray.getJSONObject(0).getString("addressDetail");
							String addressLat = jsonArray.getJSONObject(0).getString("addressLat");
							String addressLon = jsonArray.getJSONObject(0).getString("addressLon");
							String tableId = jsonArray.getJSONObject(0).getString("tableId");
							String addressId = jsonArray.getJSONObject(0).getString("addressId");

							orderInfo.setSender_name(named);
							orderInfo.setSender_phone(phone);
							orderInfo.setSender_address(address);
							orderInfo.setSender_address_details(addressDetail);
							orderInfo.setSender_latitude(StringUtils.toDouble(addressLat));
							orderInfo.setSender_longitude(StringUtils.toDouble(addressLon));
							orderInfo.setSender_tableId(tableId);
							orderInfo.setSenderId(addressId);
							refreshOrderQuote();
						}
					}
				}
			}
		});
	}

	/**
	 * Writes the sender and recipient texts from orderInfo and recomputes addressValid and
	 * addressErrorMsg. addressValid starts true and each missing-field case clears it, so the last
	 * case hit supplies the message that selectGoodsType later shows. A missing phone only shows a
	 * prompt to complete the info and leaves addressValid true. The final block shows the filled
	 * layout when both addresses and both detail strings are present, and the empty entry layout
	 * otherwise.
	 */
	private void refreshAddressInfo() {
		if (orderInfo != null) {
			addressValid = true;
			senderAddressTitle.setText(orderInfo.getSender_address() + orderInfo.getSender_address_details());
			recipientAddressTitle.setText(orderInfo.getRecipient_address() + orderInfo.getRecipient_address_details());
			senderAddressText.setText(orderInfo.getSender_address() + orderInfo.getSender_address_details());
			//填充寄件人姓名手机号
			String senderDesc = TextUtils.isEmpty(orderInfo.getSender_name()) ? orderInfo.getSender_phone() : orderInfo.getSender_name() + "  " + orderInfo.getSender_phone();
			senderContentText.setText(senderDesc);
			if (TextUtils.isEmpty(orderInfo.getSender_address())) {
				senderAddressText.setText("");
				senderContentText.setText("");
				senderTipText.setText("请填写寄件人信息");
				addressValid = false;
				addressErrorMsg = "请填写寄件人信息";
			} else {
				if ((TextUtils.isEmpty(orderInfo.getSender_phone()))) {
					senderContentText.setText("请补全信息");
					senderTipText.setText("");
				} else {
					senderTipText.setText("");
				}
			}

			recipientAddressText
					.setText(orderInfo.getRecipient_address() + orderInfo.getRecipient_address_details());
			String recipientDesc = TextUtils.isEmpty(orderInfo.getRecipient_name()) ? orderInfo.getRecipient_phone() : orderInfo.getRecipient_name() + "  " + orderInfo.getRecipient_phone();
			recipientContentText.setText(recipientDesc);
			// This case needs all three recipient fields empty while the sender address and
			// details are filled. The recipient prompt then shakes and the map shows a single
			// sender marker. If the sender is incomplete too, the recipient texts written above
			// stay as they are.
			if (TextUtils.isEmpty(orderInfo.getRecipient_address()) && TextUtils.isEmpty(orderInfo.getRecipient_address_details()) && TextUtils.isEmpty(orderInfo.getRecipient_phone())) {
				if (!TextUtils.isEmpty(orderInfo.getSender_address()) && !TextUtils.isEmpty(orderInfo.getSender_address_details())) {
					recipientAddressText.setText("");
					recipientContentText.setText("");
					recipientTipText.setText("请填写收件人信息");
					addressValid = false;
					addressErrorMsg = "请填写收件人信息";
					AnimUtil.shake(this, recipientTipText);
					showMarker(0);
				}
			} else {
				// Some recipient field is set here. The check reads the text already written
				// above, which joins the address and its details.
				if (TextUtils.isEmpty(recipientAddressText.getText().toString())) {
					recipientAddressText.setText("");
					recipientContentText.setText("");
					recipientTipText.setText("请填写收件人信息");
					addressValid = false;
					addressErrorMsg = "请填写收件人信息";
					recipientTipText.setTextColor(Color.parseColor("#ACB3C7"));
				} else {
					if (TextUtils.isEmpty(recipientContentText.getText().toString())) {
						recipientContentText.setText("请补全信息");
						recipientTipText.setText("");
					} else {
						recipientTipText.setText("");
					}
				}
			}
			// Sender
			if (TextUtils.isEmpty(orderInfo.getSender_address()) && TextUtils.isEmpty(orderInfo.getSender_address_details())
					&& TextUtils.isEmpty(orderInfo.getSender_phone())) {
				// Recipient
				if (!TextUtils.isEmpty(orderInfo.getRecipient_address()) && !TextUtils.isEmpty(orderInfo.getRecipient_phone())) {
					// Reached when the sender is entirely empty but the recipient has an address
					// and a phone. The sender prompt shakes and the map centres on a single
					// recipient marker. addressValid was already cleared by the sender check
					// earlier.
					senderAddressText.setText("");
					senderContentText.setText("");
					senderTipText.setText("请填写寄件地址");
					AnimUtil.shake(this, senderTipText);
					showMarker(1);
				}
			}
			// Each side needs both an address and its detail string before the compact filled
			// layout replaces the empty one.
			if (!TextUtils.isEmpty(orderInfo.getSender_address()) && !TextUtils.isEmpty(orderInfo.getSender_address_details())
					&& !TextUtils.isEmpty(orderInfo.getRecipient_address()) && !TextUtils.isEmpty(orderInfo.getRecipient_address_details())) {
				addressEmptyLayout.setVisibility(View.GONE);
				addressLayout.setVisibility(View.VISIBLE);
				centerLine.setVisibility(View.VISIBLE);
				rightLine.setVisibility(View.VISIBLE);
			} else {
				addressLayout.setVisibility(View.GONE);
				addressEmptyLayout.setVisibility(View.VISIBLE);
				centerLine.setVisibility(View.GONE);
				rightLine.setVisibility(View.GONE);
			}
		}
	}

	private String totalPriceText = "0";


	// 请求默认优惠券
	private void queryDefaultCoupon(String cost) {
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "UserCoupon/getDefaultCoupon.do");
		params.addBodyParameter("cost", cost);
		params.addBodyParameter("orderFlag", "2901");
		params.addBodyParameter("areaId", AppSession.CurrentCityCode);
		HttpUtil.doPost(MainSeniorDeliveryActivity.this, params, new HttpCallback(MainSeniorDeliveryActivity.this, params) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (canContinue == false) {
					return;
				}
				if (100 == obj.getInteger("errorcode")) {
					JSONObject jsonObject = obj.getJSONObject("data");
					if (jsonObject != null) {
						// The counts are kept as strings for onActivityResult, which uses them to
						// restore the "available" label when the user deselects a coupon or
						// ticket.
						oneNetMsg = jsonObject.getString("oneNetMsg");
						discountCouponNum = jsonObject.getString("availableDiscountNum"); //返回打折券
						couponNum = jsonObject.getString("availableCouponNum"); //返回抵价券
						tipTicketNum = jsonObject.getString("availableTipTicketNum"); //返回小费券
						// 根据不同的 tipTicketFlag 值显示不同的金额
						if ("1".equals(tipTicketFlag)) {
							// With at least one tip ticket, only the ticket type is recorded and
							// the count shown. Otherwise every coupon field is reset.
							if (!TextUtils.isEmpty(tipTicketNum)  && Integer.parseInt(tipTicketNum) > 0) {
								// 有可用小费券
								orderInfo.setDefCouType(jsonObject.getString("defCouType"));
								tippingText.setText(tipTicketNum + "张可用");
							}else{
								// 无可用小费券
								orderInfo.setCouponAccount(0);
								orderInfo.setCouponId("");
								orderInfo.setDefCouType("");
								orderInfo.setDefCouDiscount("");
								tippingText.setText("");
							}
							// 重新计算并显示价格，不显示优惠券
							updatePriceDisplay();
						} else {
							// 设置优惠券信息
							if (!TextUtils.isEmpty(jsonObject.getString("defCouType"))) {
								// Both coupon types store the same four fields and show the amount
								// rounded to two places. For example, defCouCost 3.456 is scaled
								// to 3.46 with HALF_UP before StringUtils.formatAmount builds the
								// label.
								if ("0".equals(jsonObject.getString("defCouType"))) {
									// 显示抵价券文本
									orderInfo.setCouponId(jsonObject.getString("defCouId"));
									orderInfo.setCouponAccount(jsonObject.getFloat("defCouCost"));
									orderInfo.setDefCouType(jsonObject.getString("defCouType"));
									orderInfo.setDefCouDiscount(jsonObject.getString("defCouDiscount"));
									BigDecimal bd = new BigDecimal(jsonObject.getFloat("defCouCost"));
									couponText.setText("-" + StringUtils.formatAmount(bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
								} else {
									// 显示打折券文本
									orderInfo.setCouponId(jsonObject.getString("defCouId"));
									orderInfo.setCouponAccount(jsonObject.getFloat("defCouCost"));
									orderInfo.setDefCouType(jsonObject.getString("defCouType"));
									orderInfo.setDefCouDiscount(jsonObject.getString("defCouDiscount"));
									BigDecimal bd = new BigDecimal(jsonObject.getFloat("defCouCost"));
									couponText.setText("-" + StringUtils.formatAmount(bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
								}
								// 无可用券时清空文本
								if ((TextUtils.isEmpty(jsonObject.getString("availableDiscountNum")) || jsonObject.getInteger("availableDiscountNum") <= 0)
										&& (TextUtils.isEmpty(jsonObject.getString("availableCouponNum")) || jsonObject.getInteger("availableCouponNum") <= 0)) {
									couponText.setText("");
								}
							} else {
								orderInfo.setCouponAccount(0);
								orderInfo.setCouponId("");
								orderInfo.setDefCouType("");
								orderInfo.setDefCouDiscount("");
								couponText.setText("");
							}
							// 重新计算并显示价格，显示优惠券
							updatePriceDisplay();
						}
					}
				} else {
					// 清空优惠券相关信息
					orderInfo.setCouponAccount(0);
					orderInfo.setCouponId("");
					orderInfo.setDefCouType("");
					orderInfo.setDefCouDiscount("");
					couponText.setText("");
					tippingText.setText("");
				}
			}
		});
	}

	/**
	 * oneNetMsg from the coupon reply is forwarded to the payment screen. tipTicketFlag is read
	 * from SpUtil in initViews, and the three counts are set by queryDefaultCoupon.
	 */
	private String oneNetMsg = "";
	private String discountCouponNum = "", couponNum = "", tipTicketNum = "", tipTicketFlag = "0";

	/**
	 * Holds -1 until area configuration arrives, and planRoute does nothing for -1. After that it
	 * holds AppSession.dispatchOther, or AppSession.dispatchCar during the forced car pass.
	 * planRoute maps it to a straight line (0), drive (1), bus (2), ride plus walk (3) or ride
	 * (4).
	 */
	private int dispatchMode = -1;
	/**
	 * Maps a weight in kg to its surcharge, filled from kgInfo. Lookups use the exact weight; a
	 * weight with no entry returns null, which floatOrZero turns into a surcharge of 0.
	 */
	private Map<Integer, Float> weightCostMap = new HashMap<Integer, Float>();

	/**
	 * Area feature switches that queryAreaInfo overwrites. An openGoodsInsured of 0 is what shows
	 * the insurance row.
	 */
	private int openCarWay = 1, openAgentCost = 1, openAssignEmp = 1, openGoodsInsured = 1;

	/**
	 * Raw dispatch values from the area reply. submitOrder refuses to open payment unless both are
	 * non-empty, and re-queries the area instead.
	 */
	private String dispatchOtherConfig = "", dispatchCarConfig = "";

	/**
	 * Weight in kg and its bounds, all replaced by queryAreaInfo. The plus and minus buttons and
	 * confirmWeightInput keep currentWeight within minWeight and maxWeight.
	 */
	private int currentWeight = 1, maxWeight = 30, minWeight = 1;

	// 请求区域配置：配送方式、重量、小费选项
	private void queryAreaInfo(Double latitude, Double longitude) {
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tShippingCosts/getAreaInfo.do");
		params.addBodyParameter("lat", String.valueOf(latitude));//纬度
		params.addBodyParameter("lon", String.valueOf(longitude));//经度
		params.addBodyParameter("orderFlag", "2901");
		HttpUtil.doPost(MainSeniorDeliveryActivity.this, params, new HttpCallback(MainSeniorDeliveryActivity.this, params) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (canContinue == false) {
					return;
				}
				if (100 == obj.getInteger("errorcode")) {
					//成功
					freeWeightKg = 0;
					useCurrentLocation = false;
					JSONObject jsonObject = obj.getJSONObject("data");
					AppSession.dispatchOther = jsonObject.getInteger("dispatchOther");
					dispatchOtherConfig = jsonObject.getString("dispatchOther");
					AppSession.dispatchCar = jsonObject.getInteger("dispatchCar");
					dispatchCarConfig = jsonObject.getString("dispatchCar");

					// getInteger returns null for a missing key, and unboxing that null into an
					// int throws. The catch then leaves the failing flag and every flag after it
					// at their previous values.
					try {
						openCarWay = jsonObject.getInteger("openCarWay");
						openAgentCost = jsonObject.getInteger("openAgentCost");
						openAssignEmp = jsonObject.getInteger("openAssignEmp");
						openGoodsInsured = jsonObject.getInteger("openGoodsInsured");
					} catch (Exception e) {
					}
					if (openGoodsInsured == 0) {
						insuranceLine.setVisibility(View.VISIBLE);
						insuranceLayout.setVisibility(View.VISIBLE);
					} else {
						insuranceLine.setVisibility(View.GONE);
						insuranceLayout.setVisibility(View.GONE);
					}

					orderInfo.setTransport(AppSession.Transportation_Other);
					transportMode = AppSession.Transportation_Other;
					// The recursive refreshOrderQuote runs before the tip list and weight table
					// below are rebuilt. Its route is planned from a routeHandler message, which
					// the main thread handles only after this callback returns, so route planning
					// and the pricing after it see the new tables.
					if (dispatchMode != jsonObject.getInteger("dispatchOther")) { //返回和获取的当前定位值不同 刷新计算
						dispatchMode = AppSession.dispatchOther;
						refreshOrderQuote(); //重新计算费用
					}
					dispatchMode = AppSession.dispatchOther;
					orderInfo.setTransport(AppSession.Transportation_Other);
					//小费选项
					JSONArray array_tip = jsonObject.getJSONArray("tipList");
					// An empty or missing tipList keeps the previous options.
					if (array_tip != null && array_tip.size() > 0) {
						tipOptions.clear();
						for (int t = 0; t < array_tip.size(); t++) {
							tipOptions.add(array_tip.getString(t));
						}
					}
					baseWeightKg = jsonObject.getJSONObject("kgBaseInfo").getString("kg");
					JSONArray kgInfos = jsonObject.getJSONArray("kgInfo");
					weightCostMap = new HashMap<Integer, Float>();
					// Each entry updates the tables. kgFlag 0 sets minWeight, with the last such
					// entry winning; kgFlag 1 sets maxWeight; a kgCost of 0 can raise
					// freeWeightKg. Example: {kg 1, kgFlag 0, kgCost 0}, {kg 5, kgFlag 2, kgCost
					// 0}, {kg 6, kgFlag 2, kgCost 2}, {kg 30, kgFlag 1, kgCost 20} give minWeight
					// 1, maxWeight 30, freeWeightKg 5, and a map of 1:0, 5:0, 6:2, 30:20.
					for (int w = 0; w < kgInfos.size(); w++) {
						if (kgInfos.getJSONObject(w).getInteger("kgFlag") == 0) {
							if (currentWeight < kgInfos.getJSONObject(w).getInteger("kg")) {
								currentWeight = kgInfos.getJSONObject(w).getInteger("kg");
							}
							minWeight = kgInfos.getJSONObject(w).getInteger("kg");
						} else if ((kgInfos.getJSONObject(w).getInteger("kgFlag") == 1)) {
							maxWeight = kgInfos.getJSONObject(w).getInteger("kg");
						}
						if (kgInfos.getJSONObject(w).getFloat("kgCost") == 0) {
							int minWeights = kgInfos.getJSONObject(w).getInteger("kg");
							if (minWeights > freeWeightKg) {
								freeWeightKg = minWeights;
							}
						}
						weightCostMap.put(kgInfos.getJSONObject(w).getInteger("kg"), kgInfos.getJSONObject(w).getFloat("kgCost"));
					}
					//存储最小重量
					SpUtil.putInt(MainSeniorDeliveryActivity.this, "weight_index", minWeight);
					//重新刷新默认数据
					currentWeight = freeWeightKg;
					weightText.setText(String.valueOf(currentWeight));
				} else {
					DialogUtils.showToast(MainSeniorDeliveryActivity.this, obj.getString("message"));
				}
			}
		});
	}

	/**
	 * Opens the address editor for the sender with the whole order attached. The result comes back
	 * to onActivityResult as request code 1.
	 */
	private void openSenderAddressEdit() {
		Intent intent = new Intent(MainSeniorDeliveryActivity.this, EditAddressActivity.class);
		intent.putExtra("option", 1); // 寄件
		intent.putExtra("orderInfo", orderInfo);
		startActivityForResult(intent, 1);
	}

	/**
	 * Same as openSenderAddressEdit for the recipient. The result returns as request code 2.
	 */
	private void openRecipientAddressEdit() {
		Intent intent = new Intent(MainSeniorDeliveryActivity.this, EditAddressActivity.class);
		intent.putExtra("option", 2); // 收件
		intent.putExtra("orderInfo", orderInfo);
		startActivityForResult(intent, 2);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.delivery_main_top_back:
			case R.id.delivery_main_top2_back:
				showCancelDialog();
				break;

			case R.id.delivery_main_top_right:
			case R.id.delivery_main_top2_right:
			case R.id.delivery_main_details_left:
				HttpUtil.getUrlLink(this, "deliveryRule", "配送费规则", 1);
				break;

			// Opens the insurance popup with the sender position, goods list, current selection,
			// typed goods text and insured amount. Its result updates the insured amount and
			// premium, and it can also change the goods selection. That change repeats what
			// selectGoodsType does, but it also copies the popup's remark into the goods input.
			case R.id.delivery_main_insurance:
			case R.id.delivery_main_insurance_into:
				// 物品保价
				insurancePopup = new OrderInsurancePopwindow(MainSeniorDeliveryActivity.this,
						orderInfo.getSender_longitude(),
						orderInfo.getSender_latitude(),
						deliveryTypes,
						selectedGoodsIndex,
						goodsInputEdit.getText().toString(),
						orderInfo.getInsureAmount1(),
						new OrderInsurancePopwindow.setOnResultListener() {
					@SuppressLint("NewApi")
					@Override
					public void onResult(boolean flag, String amountMoney, String PremiumMoney, int select, String remarkStr) {
						// A flag of true turns insurance on. Both amounts are parsed as floats and
						// rounded to two places with HALF_UP before StringUtils.formatAmount. The
						// label shows the raw PremiumMoney string, while orderInfo stores the
						// rounded one.
						if (flag) {
							// 开启保险金额 并设置最大额 保费
							String amount = StringUtils.formatAmount(new BigDecimal(Float.parseFloat(amountMoney)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
							// 构造包含 HTML 的字符串
							String amountText = "物品价值" + amount + "元";
							String premiumText = "<b><font>" + PremiumMoney + "</font></b>";
							String htmlString = amountText + "  保费" + premiumText + "元";
							// 设置 HTML 文本到 insuranceText
							try {
								// The flags form of Html.fromHtml exists only from API 24. On
								// older devices it throws NoSuchMethodError, and the catch sets
								// the same text without bold.
								insuranceText.setText(Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY));
							} catch (NoSuchMethodError | Exception e) {
								// 兼容低版本
								insuranceText.setText("物品价值" + amount + "元" + "  保费" +  PremiumMoney  + "元");
							}
							insuranceText.setTextColor(Color.parseColor("#333333"));
							orderInfo.setInsureAmount1(amount);
							//获得保险费金额
							String premium = StringUtils.formatAmount(new BigDecimal(Float.parseFloat(PremiumMoney)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
							orderInfo.setInsurancePremium1(premium);
						} else {
							insuranceText.setText("");
							orderInfo.setInsureAmount1("0");
							orderInfo.setInsurancePremium1("0");
						}
						// A select of 0 is the placeholder and deliveryTypes.size() is past the
						// end, so only real types change the selection. A priceValid failure
						// caused by the over-limit message from selectGoodsType is lifted here;
						// other price errors stay.
						if (select > 0 && select != deliveryTypes.size()) {
							if ("物品价值超上限，请修改".equals(priceErrorMsg)){
								priceValid = true;
							}
							if (addressValid) {
								detailsBoxIcon.setEnabled(true);
								detailsBoxIcon.setClickable(true);
								detailsErrorText.setVisibility(View.GONE);
								detailsLayout.setVisibility(View.VISIBLE);
								for (int i = 0; i < deliveryTypes.size(); i++) {
									deliveryTypes.get(i).setSelect(false);
								}
								deliveryTypes.get(select).setSelect(true);
								deliveryTypeAdapter.notifyDataSetChanged();
								selectedGoodsIndex = select;
								if ("1".equals(deliveryTypes.get(select).getIconFlag())) {
									goodsInputEdit.setText(remarkStr);
									if (goodsInputEdit.getVisibility() == View.GONE) {
										AnimUtil.animateVisibility(MainSeniorDeliveryActivity.this, goodsInputEdit, true, 200);
										goodsInputLine.setVisibility(View.GONE);
									}
								} else {
									goodsInputEdit.setText("");
									if (goodsInputEdit.getVisibility() == View.VISIBLE) {
										AnimUtil.animateVisibility(MainSeniorDeliveryActivity.this, goodsInputEdit, false, 200);
										goodsInputLine.setVisibility(View.VISIBLE);
									}
								}
								// Recomputes the fee, which also requests the default coupon and
								// then the amount to pay.
								updateCostDisplay(); // 刷新
							} else {
								// 地址设置有问题
								ToastUtils.showToast(MainSeniorDeliveryActivity.this, addressErrorMsg);
							}
						}
					}
				});
				insurancePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						maskView.setVisibility(View.GONE);
						hideSoftInputDelayed();
					}
				});

				insurancePopup.showAtLocation(insuranceText, Gravity.BOTTOM, 0, 0);
				maskView.setVisibility(View.VISIBLE);
				insurancePopup.showSoft();
				break;

			// Switches the address area back to the empty entry layout.
			case R.id.delivery_main_edit_address:
				// 添加或编辑地址
				hideAddressEdit();
				break;

			case R.id.delivery_main_time:
				showTimePicker();
				break;

			case R.id.delivery_main_time_current:
				selectImmediateTime();
				break;

			case R.id.delivery_main_time_tip:
				showTimePicker();
				break;

			case R.id.delivery_main_youhui_view:
				openDiscountMessage();
				break;

			case R.id.delivery_main_tipping_view:
				openTippingVoucher();
				break;

			case R.id.item_type0_ji_view:
				openSenderAddressEdit();
				break;
			case R.id.item_type0_shou_view:
				openRecipientAddressEdit();
				break;
			case R.id.delivery_main_bottom:
				submitOrder();
				break;
			case R.id.delivery_main_low:
				decreaseWeight();
				break;
			// One click toggles the cost-details pane. Hiding it reverses the arrow rotation and
			// slides the pane out; showing it goes through showDetailsPopup.
			case R.id.delivery_main_details:
			case R.id.delivery_main_details_box:
				if (detailsPopView.getVisibility() == View.VISIBLE) {
					detailsPopView.setVisibility(View.GONE);
					detailsArrowIcon.startAnimation(AnimUtil.rotateAnimation(-180f, 0f, 300));
					detailsPopView.setAnimation(AnimUtil.slideOutAnimation(300));
					maskView.setVisibility(View.GONE);
				} else {
					showDetailsPopup();
				}
				break;
			
			case R.id.delivery_main_details_close:
				detailsPopView.setVisibility(View.GONE);
				detailsArrowIcon.startAnimation(AnimUtil.rotateAnimation(-180f, 0f, 300));
				detailsPopView.setAnimation(AnimUtil.slideOutAnimation(300));
				maskView.setVisibility(View.GONE);
				break;
			
			case R.id.delivery_main_add:
				increaseWeight();
				break;

			case R.id.delivery_main_address_ji_title:
				openSenderAddressEdit();
				break;

			case R.id.delivery_main_address_shou_title:
				openRecipientAddressEdit();
				break;

			// A sender picked from the saved-address dialog also sets the app-wide city code from
			// its areaId. Later steps send that code as areaId and compare it with "027".
			case R.id.item_type0_ji_address_btn:
				// 选择寄件人地址
				addressPicker = new AddressSelectDialog(this, 1, 1,
						new AddressSelectDialog.OnAddressSelectedListener() {
							@Override
							public void onAddressSelected(JSONObject address, int pickerType) {
								orderInfo.setSender_address(address.getString("address"));
								orderInfo.setSender_address_details(address.getString("addressDetail"));
								orderInfo.setSender_latitude(address.getDouble("addressLat"));
								orderInfo.setSender_longitude(address.getDouble("addressLon"));
								orderInfo.setSender_name(address.getString("name"));
								orderInfo.setSender_phone(address.getString("phone"));
								AppSession.CurrentCityCode = address.getString("areaId");
								orderInfo.setSender_areaId(AppSession.CurrentCityCode);
								addressPicker.dismiss();
								//刷新费用计算
								refreshOrderQuote();
							}
						});
				addressPicker.show();
				break;
			// Picking a recipient leaves the city code unchanged. Pricing restarts in both cases.
			case R.id.item_type0_shou_address_btn:
				// 选择收件人地址
				addressPicker = new AddressSelectDialog(this, 2, 1,
						new AddressSelectDialog.OnAddressSelectedListener() {
							@Override
							public void onAddressSelected(JSONObject address, int pickerType) {
								orderInfo.setRecipient_address(address.getString("address"));
								orderInfo.setRecipient_address_details(address.getString("addressDetail"));
								orderInfo.setRecipient_latitude(address.getDouble("addressLat"));
								orderInfo.setRecipient_longitude(address.getDouble("addressLon"));
								orderInfo.setRecipient_name(address.getString("name"));
								orderInfo.setRecipient_phone(address.getString("phone"));
								addressPicker.dismiss();
								//刷新费用计算
								refreshOrderQuote();
							}
						});
				addressPicker.show();
				break;
			// Edits the sender note in a popup seeded with the current text. The note is copied
			// into orderInfo only in submitOrder.
			case R.id.delivery_main_remark_edt:
				// Sender note
				remarkPopup = new OrderRemarkPopwindow(MainSeniorDeliveryActivity.this, remarkText.getText().toString(), new OrderRemarkPopwindow.setOnResultListener() {
					@Override
					public void onResult(String remarks) {
						remarkText.setText(remarks);
					}
				});

				// 设置dismiss的监听器
				remarkPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						maskView.setVisibility(View.GONE);
						hideSoftInputDelayed();
					}
				});

				remarkPopup.showAtLocation(remarkText, Gravity.BOTTOM, 0, 0);
				maskView.setVisibility(View.VISIBLE);
				remarkPopup.showSoft();

				break;

			// A tap on the mask closes the remark popup and the cost-details pane.
			case R.id.main_delivery_bg_view:
				// 关闭备注弹窗
				if (remarkPopup != null && remarkPopup.isShowing()) {
					remarkPopup.dismiss();
				}
				//关闭费用详情
				if (detailsPopView.getVisibility() == View.VISIBLE) {
					detailsPopView.setVisibility(View.GONE);
					detailsArrowIcon.startAnimation(AnimUtil.rotateAnimation(-180f, 0f, 300));
					detailsPopView.setAnimation(AnimUtil.slideOutAnimation(300));
					maskView.setVisibility(View.GONE);
				}
				break;

			case R.id.delivery_main_refresh:
				refreshOrderQuote();
				break;

			// Opens inline weight entry prefilled with the shown weight, with the cursor at the
			// end. The value is applied only on the next touch outside the field, through the
			// mainView touch listener and confirmWeightInput.
			case R.id.delivery_main_weight_view:
				// 输入重量
				weightEdit.setVisibility(View.VISIBLE);
				weightEdit.setText(weightText.getText().toString());
				weightEdit.setSelection(weightEdit.getText().length());
				weightEdit.setFocusable(true);
				weightEdit.requestFocus();
				DensityUtil.toggleSoftInput(MainSeniorDeliveryActivity.this, weightEdit, true); // 展开软键盘
				
				break;
			
			// Tip choice. An index of 0 or more stores that option's string as the tip cost and
			// shows it with the currency suffix; a negative index resets the tip to "0". In both
			// cases the amount to pay is recomputed without a new quote.
			case R.id.delivery_main_tips_view:
				PopupWindow tipsPopWindow = new OrderTipsPopwindow(MainSeniorDeliveryActivity.this, tipOptions, selectedTipIndex, new OrderTipsPopwindow.setOnResultListener() {
					@Override
					public void onResult(int select) {
						selectedTipIndex = select;
						if (select >= 0) {
							tipsText.setText(tipOptions.get(selectedTipIndex) + "元");
							orderInfo.setTipCost(tipOptions.get(selectedTipIndex));
						} else {
							tipsText.setText("");
							orderInfo.setTipCost("0");
						}
						updatePriceDisplay();
					}
				});
				tipsPopWindow.showAtLocation(tipsLayout, Gravity.BOTTOM, 0, 0);
				// 设置dismiss的监听器
				tipsPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						maskView.setVisibility(View.GONE);
					}
				});
				maskView.setVisibility(View.VISIBLE);
				hideSoftInputDelayed();
				break;
			default:
				break;
		}
	}

	/**
	 * Recomputed by refreshAddressInfo. While it is false, goods selection is refused and
	 * addressErrorMsg is shown instead.
	 */
	private boolean addressValid = false; // 地址
	private String addressErrorMsg = "";
	/**
	 * Set by requestPrice and cleared only by refreshOrderQuote, so one refresh sends at most one
	 * freight request even when several route callbacks arrive.
	 */
	private boolean quoteRequested = false; //控制 请求价格次数 每次计算一次

	//刷新 费用 重量
	private void updateCostDisplay() {
		if (orderInfo.getSender_latitude() != 0.0 && orderInfo.getSender_longitude() != 0.0 && orderInfo.getRecipient_latitude() != 0.0 && orderInfo.getRecipient_longitude() != 0.0) {
			//前面获取各项费用 重新计算费用
			BigDecimal bd2;
			if (orderInfo.getServiceLevel() == 1) {
				bd2 = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) + Float.parseFloat(superEmpCost) + floatOrZero(weightCostMap.get(currentWeight)));
				costText.setText("配送费" + StringUtils.formatAmount(bd2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
			} else {
				bd2 = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) + floatOrZero(weightCostMap.get(currentWeight)));
				costText.setText("配送费" + StringUtils.formatAmount(bd2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
			}
			queryDefaultCoupon(StringUtils.formatAmount(bd2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));
		}
		orderInfo.setGoodsWeight(currentWeight);
		orderInfo.setGoodsWeightCost(floatOrZero(weightCostMap.get(currentWeight)));
		// The details summary pairs the weight with the distance set by the last route callback.
		detailsTipText.setText(currentWeight + "公斤以内" + "    " + distanceKm + "公里");
	}

	// 刷新配送费文本
	private void updateFeeText() {
		if (orderInfo.getSender_latitude() != 0.0 && orderInfo.getSender_longitude() != 0.0 && orderInfo.getRecipient_latitude() != 0.0 && orderInfo.getRecipient_longitude() != 0.0) {
			BigDecimal bd2;
			if (orderInfo.getServiceLevel() == 1) {
				if ("1".equals(tipTicketFlag)) {
					bd2 = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) + Float.parseFloat(superEmpCost) + floatOrZero(weightCostMap.get(currentWeight)) + orderInfo.getCouponAccount());
					costText.setText("配送费" + StringUtils.formatAmount(bd2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
				} else {
					bd2 = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) + Float.parseFloat(superEmpCost) + floatOrZero(weightCostMap.get(currentWeight)));
					costText.setText("配送费" + StringUtils.formatAmount(bd2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
				}
			} else {
				if ("1".equals(tipTicketFlag)) {
					bd2 = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) + floatOrZero(weightCostMap.get(currentWeight)) + orderInfo.getCouponAccount());
					costText.setText("配送费" + StringUtils.formatAmount(bd2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
				} else {
					bd2 = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) + floatOrZero(weightCostMap.get(currentWeight)));
					costText.setText("配送费" + StringUtils.formatAmount(bd2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
				}
			}
		}
	}

	

	/**
	 * Turns a missing weightCostMap entry into a surcharge of 0.
	 */
	private float floatOrZero(Float v) {
		if (v == null) {
			return 0;
		}
		return v;
	}

	/**
	 * Lowers the weight by 1 kg while it is above minWeight, then reprices. After the step, the
	 * minus icon is icon_reduce while the weight is still above the minimum and icon_reduce_nor at
	 * the minimum. With minWeight 1, going from 3 to 2 shows icon_reduce and going from 2 to 1
	 * leaves icon_reduce_nor. At the minimum, weight and price stay the same and the icon is set
	 * to icon_reduce.
	 */
	private void decreaseWeight() {
		if (currentWeight > minWeight) {
			currentWeight -= 1;
			weightText.setText(String.valueOf(currentWeight));
			reduceWeightIcon.setImageResource(R.drawable.icon_reduce_nor);
			if (currentWeight > minWeight) {
				reduceWeightIcon.setImageResource(R.drawable.icon_reduce);
			}
			//刷新 费用 重量
			updateCostDisplay();
		} else {
			reduceWeightIcon.setImageResource(R.drawable.icon_reduce);
		}
		if (currentWeight >= maxWeight) {
			addWeightIcon.setImageResource(R.drawable.icon_add_nor);
		}
	}

	/**
	 * Raises the weight by 1 kg while it is below maxWeight, then reprices. Reaching maxWeight
	 * switches the plus icon to icon_add_dis. With maxWeight 30, going from 29 to 30 shows
	 * icon_add_dis, and later clicks leave the weight at 30.
	 */
	private void increaseWeight() {
		if (currentWeight < maxWeight) {
			currentWeight += 1;
			weightText.setText(String.valueOf(currentWeight));
			addWeightIcon.setImageResource(R.drawable.icon_add_nor);
			if (currentWeight >= maxWeight) {
				addWeightIcon.setImageResource(R.drawable.icon_add_dis);
			}
			//刷新 费用 重量
			updateCostDisplay();
		} else {
			addWeightIcon.setImageResource(R.drawable.icon_add_dis);
		}
		if (currentWeight <= minWeight) {
			reduceWeightIcon.setImageResource(R.drawable.icon_reduce_nor);
		}
	}

	/**
	 * Removes leading zeros one at a time. "007" becomes "7", and "000" becomes the empty string,
	 * which confirmWeightInput treats as an empty entry.
	 */
	private String trimLeadingZeros(String input) {
		while (input.startsWith("0")) {
			input = input.replaceFirst("0", "");
		}
		return input;
	}

	/**
	 * Highlights the scheduled-time option and opens the time picker, whose first choice is
	 * immediate pickup. The choice arrives in onOptionsSelect. Closing the picker while no
	 * reservation time is stored moves the highlight back to immediate pickup.
	 */
	private void showTimePicker() {
		currentTimeText.setSelected(false);
		timeText.setSelected(true);

		currentTimeText.setTextColor(Color.parseColor("#666666"));
		timeText.setTextColor(Color.parseColor("#E89B61"));
		pickerView = new PickerView(MainSeniorDeliveryActivity.this, "即时取件");
		pickerView.setOnoptionsSelectListener(this);
		pickerView.getPvOptions().setOnDismissListener(new com.bigkoo.pickerview.listener.OnDismissListener() {
			@Override
			public void onDismiss(Object o) {
				if (TextUtils.isEmpty(orderInfo.getReservation_time())) {
					selectImmediateTime();
				}
			}
		});
		pickerView.show();
	}

	/**
	 * Route distance in km with two decimals. Once a route callback has run it is at least 0.1;
	 * 0.0 means no route yet.
	 */
	private double distanceKm = 0.0;// 距离

	// 延迟收起软键盘
	public void hideSoftInputDelayed() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				DensityUtil.toggleSoftInput(MainSeniorDeliveryActivity.this, weightEdit, false);
			}
		}, 200);
	}

	public void noStep(View view) {
	}

	/**
	 * Defaults used until the first quote. requestPrice replaces carSubsidy, colorCostCar,
	 * superEmpCost and colorSuperEmp from the reply. superEmpCost is added to every total at
	 * service level 1.
	 */
	private String carSubsidy = "5", colorCostCar = "#436EEE";
	private String superEmpCost = "5", colorSuperEmp = "#436EEE", insuranceCostDefault = "0";
	private String superEmpCostAlt = "0";
	private String defaultColor = "#436EEE";


	private String detailTextColor = "#000000";
	private String couponColor = "#FF3030";
	private String insuranceColor = "#FF3030";

	/**
	 * Read from waitPayCancelCost in the quote, or 0 when it is missing, and passed on to the
	 * payment screen.
	 */
	private int waitPayCancelCost = 0;
	private String insurancePremiumText = "0";

	//请求订单费用
	public void requestPrice() {
		if (quoteRequested) {
			return;
		}
		quoteRequested = true;
		priceValid = false;
		String docType = "CalculationCosts/calculationFreight.do";
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + docType);
		params.addBodyParameter("systemType", "2601");
		params.addBodyParameter("orderFlag", "2901");
		params.addBodyParameter("transPort", orderInfo.getTransport() + "");
		params.addBodyParameter("startLat", String.valueOf(orderInfo.getSender_latitude()));//纬度
		params.addBodyParameter("startLon", String.valueOf(orderInfo.getSender_longitude()));//经度
		params.addBodyParameter("endLat1", String.valueOf(orderInfo.getRecipient_latitude()));//纬度
		params.addBodyParameter("endLon1", String.valueOf(orderInfo.getRecipient_longitude()));//经度
		params.addBodyParameter("distance1", String.valueOf(distanceKm));//距离 公里数
		// Only the first destination carries the real distance. The weight is sent as 1 here; the
		// surcharge for heavier goods is added on the client from weightCostMap. Slots 2 and 3
		// carry the *1 and *2 recipient coordinates with zero distance, and the request declares
		// one receiver.
		params.addBodyParameter("weight1", "1");
		params.addBodyParameter("bridgeNum1", orderInfo.getBridgeNum());

		params.addBodyParameter("endLat2", String.valueOf(orderInfo.getRecipient_latitude1()));
		params.addBodyParameter("endLon2", String.valueOf(orderInfo.getRecipient_longitude1()));
		params.addBodyParameter("distance2", String.valueOf(0));
		params.addBodyParameter("weight2", "1");
		params.addBodyParameter("bridgeNum2", orderInfo.getBridgeNum1());

		params.addBodyParameter("endLat3", String.valueOf(orderInfo.getRecipient_latitude2()));
		params.addBodyParameter("endLon3", String.valueOf(orderInfo.getRecipient_longitude2()));
		params.addBodyParameter("distance3", String.valueOf(0));
		params.addBodyParameter("weight3", "1");
		params.addBodyParameter("bridgeNum3", orderInfo.getBridgeNum2());
		params.addBodyParameter("receiverNum", String.valueOf(1)); //收件人数量

		// A booked pickup is sent as a full timestamp. Inside the stored time, the day label from
		// TimeBean.getTime() is replaced by TimeBean.getData() plus a space, so the text fits
		// "yyyy-MM-dd H点m分". It is then reformatted to "yyyy-MM-dd HH:mm:ss", so a time part of
		// 9点5分 becomes 09:05:00. Immediate pickup sends an empty appoTime.
		if (StringUtils.isNotEmpty(orderInfo.getReservation_time()) && orderInfo.getReservation() != 0) {
			String rTime = DateUtils.convertDateFormat(
					orderInfo.getReservation_time()
							.replace(orderInfo.getTimeBean().getTime(), orderInfo.getTimeBean().getData() + " "),
					"yyyy-MM-dd H点m分",
					"yyyy-MM-dd HH:mm:ss");
			params.addBodyParameter("appoTime", rTime);
		} else {
			params.addBodyParameter("appoTime", "");
		}
		params.addBodyParameter("useSuperEmp", "1");
		HttpUtil.doPost(this, params, new HttpCallback(this, params) {

			@Override
			public void onError(Throwable ex, boolean arg1) {
				super.onError(ex, arg1);
				priceValid = false;
				hasBridge = false;
				priceErrorMsg = "地址出错请重新选取地址";
			}

			@Override
			public void onFinished() {
				super.onFinished();
				DialogUtils.dismissLoadingDialog();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (canContinue == false) {
					return;
				}
				if (100 == obj.getInteger("errorcode")) {
					//初始化价格可用
					priceValid = true;
					priceErrorMsg = "";
					//刷新变量
					subsidyDetailMaps = new ArrayList<>();
					costModels = new ArrayList<>();
					JSONObject jsonObject = obj.getJSONObject("data");
					//待支付取消费用
					try {
						waitPayCancelCost = jsonObject.getInteger("waitPayCancelCost");
					} catch (Exception e) {
						waitPayCancelCost = 0;
					}
					// CostTotal becomes the base of every later total. updateDistanceText reads
					// distanceKm and estimateMinutes, which the route step set just before this
					// request.
					orderInfo.setTotalCost(StringUtils.formatAmount(jsonObject.getFloat("CostTotal")));
					orderInfo.setDistance(distanceKm + "");// 公里数
					updateDistanceText();
					orderInfo.setDistance1("0");// 公里数
					orderInfo.setDistance2("0");// 公里数
					orderInfo.setReceiverNum(1);

					carSubsidy = jsonObject.getString("costCar"); //车次费
					colorCostCar = jsonObject.getString("colorCostCar");
					couponColor = jsonObject.getString("colorCostCoupon");
					insuranceColor = jsonObject.getString("colorCostInsurancePremium");
					superEmpCost = jsonObject.getString("costSuperEmp");
					colorSuperEmp = jsonObject.getString("ColorSuperEmp");

					// The lsubsidyDetail rows become extra lines in the cost pane. Each lReceCost
					// entry becomes an lReceCostModel with its own DetailList rows, and
					// showDetailsPopup uses the first model's rows.
					JSONArray jsonArray2 = jsonObject.getJSONArray("lsubsidyDetail");
					if (jsonArray2 != null && jsonArray2.size() > 0) {
						for (int a = 0; a < jsonArray2.size(); a++) {
							JSONObject jsonObject2 = jsonArray2.getJSONObject(a);
							Map<String, String> map = new HashMap<String, String>();
							map.put("detailL", jsonObject2.getString("detailL"));
							map.put("detailColor", jsonObject2.getString("detailColor"));
							map.put("detailR", jsonObject2.getString("detailR"));

							subsidyDetailMaps.add(map);
						}
					}

					// 请求成功解析汇总列表数据
					JSONArray jsonArray1 = jsonObject.getJSONArray("lReceCost");

					if (jsonArray1 != null && jsonArray1.size() > 0) {
						for (int a = 0; a < jsonArray1.size(); a++) {
							lReceCostModel model = new lReceCostModel();
							JSONObject jsonObject1 = jsonArray1.getJSONObject(a);
							// A new list is made for each entry, so every model keeps its own
							// rows.
							detailMaps = new ArrayList<Map<String, String>>();
							model.setTitleL(jsonObject1.getString("titleL")); //标题
							model.setTitleColor(jsonObject1.getString("titleColor"));
							model.setTitleR(jsonObject1.getString("titleR"));
							JSONArray jsonArray = jsonObject1.getJSONArray("DetailList");
							for (int i = 0; i < jsonArray.size(); i++) {
								JSONObject jsonObject11 = jsonArray.getJSONObject(i);
								Map<String, String> map = new HashMap<String, String>();
								map.put("detailL", jsonObject11.getString("detailL"));
								map.put("detailColor", jsonObject11.getString("detailColor"));
								map.put("detailR", jsonObject11.getString("detailR"));

								detailMaps.add(map);
							}
							model.setDetailList(detailMaps);
							costModels.add(model);
						}
					}
					//刷新费用 重量
					updateCostDisplay();
				} else {
					priceValid = false;
					hasBridge = false;
					priceErrorMsg = obj.getString("message");
					DialogUtils.showToast(MainSeniorDeliveryActivity.this, obj.getString("message"));
				}
			}

		});

	}

	/**
	 * costModels becomes non-empty only after a successful quote, and that quote also creates
	 * subsidyDetailMaps, so showDetailsPopup can copy both.
	 */
	private ArrayList<lReceCostModel> costModels = new ArrayList<lReceCostModel>();
	private ArrayList<Map<String, String>> detailMaps = null;
	private List<Map<String, String>> subsidyDetailMaps = null;

	/**
	 * Fills the map window with distance and time. dispatchMode 0, the straight-line case where
	 * estimateMinutes is empty, omits the arrival suffix. A distance of 0.1 km or less is shown as
	 * under 100 m. Because route callbacks raise shorter distances to 0.1, an 80 m route shows
	 * that way, while 120 m (0.12) shows in km. With distanceKm still 0.0, the texts are left as
	 * they were.
	 */
	public void updateDistanceText() {
		if (dispatchMode == 0) {
			timeEndText.setText("");
			if (distanceKm != 0) {
				if (distanceKm <= 0.1) {
					timeTipText2.setText("米");
					distanceText.setText("小于100");
				} else {
					timeTipText2.setText("公里");
					distanceText.setText("" + distanceKm);
				}
				routeTimeText.setText(estimateMinutes);
			}
		} else {
			timeEndText.setText("分钟内送达");
			if (distanceKm != 0) {
				if (distanceKm <= 0.1) {
					timeTipText2.setText("米，预计");
					distanceText.setText("小于100");
				} else {
					timeTipText2.setText("公里，预计");
					distanceText.setText("" + distanceKm);
				}
				routeTimeText.setText(estimateMinutes);
			}
		}
	}

	public void noStep0(View view) {
	}

	public void noStep1(View view) {
	}

	private PickerView pickerView;

	private AskDialogNew cancelDialog;

	/**
	 * Asks before leaving, and does not open a second dialog while one is showing. Only the
	 * dialog's onCancel callback finishes the activity; onConfirm does nothing. The back key also
	 * comes here.
	 */
	private void showCancelDialog() {
		if (cancelDialog != null && cancelDialog.isShowing()) {
			return;
		}
		cancelDialog = new AskDialogNew(
				this, "是否要取消服务？", "取消服务后信息将会清除",
				"取消服务", "继续服务");
		cancelDialog.show();
		cancelDialog.setCallback(new BaseDialog.DialogBtnCallback() {
			@Override
			public void onConfirm(Bundle bundle) {
			}

			@Override
			public void onCancel() {
				finish();
			}
		});
	}

	/**
	 * Moves to the next subsidy message using the slide_out_up and slide_in_down animations.
	 * ViewAnimator wraps from the last view back to the first.
	 */
	public void flipWeatherView() {
		weatherAnimator.setOutAnimation(this, R.anim.slide_out_up);
		weatherAnimator.setInAnimation(this, R.anim.slide_in_down);
		weatherAnimator.showNext();
	}

	@Override
	public void finish() {
		super.finish();
		MainActivity.cityAutoSelect = true;
		MainActivity.refreshFragments = true;
		//设置显示标志
		MainItemAdapter.deliveryPending = true;
	}

	// 保存收件人地址，完成后保存寄件人地址
	public void saveRecipientAddress(String address, double lat, double lon, String adCode, String addDetail,
									 String name, String mobile, String tableId, int Dispatch) {
		// Saves the recipient to the user's addresses with dispatchFlag 2. It then chains
		// saveSenderAddress with dispatchFlag 1 from onFinished, so the sender is saved after the
		// recipient request ends, whether it succeeded or failed, unless canContinue is false.
		// Neither reply changes the screen.
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/addUserAddressInfo.do");
		params.addBodyParameter("addressType", "01");
		params.addBodyParameter("address", address);
		params.addBodyParameter("lat", String.valueOf(lat));//纬度
		params.addBodyParameter("lon", String.valueOf(lon));//经度
		params.addBodyParameter("areaId", adCode);
		params.addBodyParameter("detail", addDetail);
		params.addBodyParameter("name", name);
		params.addBodyParameter("phone", mobile);
		params.addBodyParameter("tableId", tableId);
		params.addBodyParameter("dispatchFlag", "" + Dispatch);
		params.addBodyParameter("pageFlag", "1");
		HttpUtil.doPost(this, params, new HttpCallback(this, params) {

			@Override
			public void onFinished() {
				super.onFinished();
				if (canContinue == false) {
					return;
				}
				//保存寄件人地址
				saveSenderAddress(orderInfo.getSender_address(), orderInfo.getSender_latitude(), orderInfo.getSender_longitude(), orderInfo.getSender_areaId(), orderInfo.getSender_address_details(), orderInfo.getSender_name(), orderInfo.getSender_phone(), orderInfo.getSender_tableId(), 1);
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (canContinue == false) {
					return;
				}
			}

		});
	}

	//保存发件人
	public void saveSenderAddress(String address, double lat, double lon, String adCode, String addDetail,
								  String name, String mobile, String tableId, int Dispatch) {
		// Same request as saveRecipientAddress, for the sender. Nothing beyond the base callback
		// uses the reply.
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/addUserAddressInfo.do");
		params.addBodyParameter("addressType", "01");
		params.addBodyParameter("address", address);
		params.addBodyParameter("lat", String.valueOf(lat));//纬度
		params.addBodyParameter("lon", String.valueOf(lon));//经度
		params.addBodyParameter("areaId", adCode);
		params.addBodyParameter("detail", addDetail);
		params.addBodyParameter("name", name);
		params.addBodyParameter("phone", mobile);
		params.addBodyParameter("tableId", tableId);
		params.addBodyParameter("dispatchFlag", "" + Dispatch);
		params.addBodyParameter("pageFlag", "1");
		HttpUtil.doPost(this, params, new HttpCallback(this, params) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (canContinue == false) {
					return;
				}
			}

		});
	}

	/**
	 * Applies activity results, but only when the result is RESULT_OK. Codes 1, 2, 3, 4 and 500
	 * match the startActivityForResult calls in this class. Codes 100 and 200 deliver a picked
	 * sender or recipient through the extras address, detail, lat and lon. Every address result
	 * restarts pricing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
					// 寄件人返回
					orderInfo.setSender_address(intent.getStringExtra("addr"));
					orderInfo.setSender_address_details(intent.getStringExtra("addr_r"));
					orderInfo.setSender_latitude(intent.getDoubleExtra("latitude", 0));
					orderInfo.setSender_longitude(intent.getDoubleExtra("longitude", 0));
					orderInfo.setSender_name(intent.getStringExtra("name"));
					orderInfo.setSender_phone(intent.getStringExtra("phone"));
					// The sender takes the app-wide city code as its area id. useCurrentLocation
					// is set so refreshOrderQuote reads area configuration again at the new
					// sender.
					orderInfo.setSender_areaId(AppSession.CurrentCityCode);
					useCurrentLocation = true;
					refreshOrderQuote();
					break;

				case 2:
					// 收件人返回
					orderInfo.setRecipient_address(intent.getStringExtra("addr"));
					orderInfo.setRecipient_address_details(intent.getStringExtra("addr_r"));
					orderInfo.setRecipient_latitude(intent.getDoubleExtra("latitude", 0));
					orderInfo.setRecipient_longitude(intent.getDoubleExtra("longitude", 0));
					orderInfo.setRecipient_name(intent.getStringExtra("name"));
					orderInfo.setRecipient_phone(intent.getStringExtra("phone"));
					// A new recipient does not change the area, so the area query is skipped
					// unless dispatchMode is still -1.
					useCurrentLocation = false;
					refreshOrderQuote();
					break;
				case 100:
					// 寄件人地址选择返回
					if (addressPicker != null && addressPicker.isShowing()) {
						addressPicker.dismiss();
					}
					orderInfo.setSender_address(intent.getStringExtra("address"));
					orderInfo.setSender_address_details(intent.getStringExtra("detail"));
					orderInfo.setSender_latitude(intent.getDoubleExtra("lat", 0));
					orderInfo.setSender_longitude(intent.getDoubleExtra("lon", 0));
					orderInfo.setSender_name(intent.getStringExtra("name"));
					orderInfo.setSender_phone(intent.getStringExtra("phone"));
					orderInfo.setSender_areaId(AppSession.CurrentCityCode);
					useCurrentLocation = true;
					refreshOrderQuote();
					break;

				case 200:
					// 收件人地址选择返回
					if (addressPicker != null && addressPicker.isShowing()) {
						addressPicker.dismiss();
					}
					orderInfo.setRecipient_address(intent.getStringExtra("address"));
					orderInfo.setRecipient_address_details(intent.getStringExtra("detail"));
					orderInfo.setRecipient_latitude(intent.getDoubleExtra("lat", 0));
					orderInfo.setRecipient_longitude(intent.getDoubleExtra("lon", 0));
					orderInfo.setRecipient_name(intent.getStringExtra("name"));
					orderInfo.setRecipient_phone(intent.getStringExtra("phone"));
					useCurrentLocation = false;
					refreshOrderQuote();
					break;

				case 500:
					// A completed payment screen closes this one and passes RESULT_OK back.
					setResult(RESULT_OK);
					finish();
					break;

				case 4:
					// 小费券选择返回
					if (!TextUtils.isEmpty(intent.getStringExtra("payOffers")) && !"0".equals(intent.getStringExtra("payOffers"))) {
						if (!TextUtils.isEmpty(intent.getStringExtra("defCouType"))) {
							orderInfo.setDefCouType(intent.getStringExtra("defCouType"));
						}
						orderInfo.setCouponId(intent.getStringExtra("payOffersID"));
						BigDecimal bd = new BigDecimal(Float.parseFloat(intent.getStringExtra("payOffers")));
						orderInfo.setCouponAccount(bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
						tippingText.setText("-" + StringUtils.formatAmount(bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
					} else {
						//设置小费券为0
						orderInfo.setCouponAccount(0);
						orderInfo.setCouponId("");
						orderInfo.setDefCouType("");
						if (!TextUtils.isEmpty(tipTicketNum)  && Integer.parseInt(tipTicketNum) > 0) {
							tippingText.setText(tipTicketNum + "张可用");
						}else{
							tippingText.setText("");
						}
					}
					// Both the fee label, which adds the ticket in tip-ticket mode, and the amount
					// to pay are refreshed. No new quote is requested.
					updateFeeText();
					updatePriceDisplay();
					break;

				case 3:
					// 优惠券选择返回
					if (!TextUtils.isEmpty(intent.getStringExtra("payOffers")) && !"0".equals(intent.getStringExtra("payOffers"))) {
						// 判断是否携带参数
						if (!TextUtils.isEmpty(intent.getStringExtra("defCouType"))) {
							orderInfo.setDefCouType(intent.getStringExtra("defCouType"));
						}
						// The chosen coupon's amount goes into couponAccount unrounded; only the
						// label is rounded.
						orderInfo.setCouponId(intent.getStringExtra("payOffersID"));
						orderInfo.setCouponAccount(Float.parseFloat(intent.getStringExtra("payOffers")));
						BigDecimal bd = new BigDecimal(Float.parseFloat(intent.getStringExtra("payOffers")));
						//设置新值
						orderInfo.setDefCouDiscount(intent.getStringExtra("defCouDiscount"));
						couponText.setText("-" + StringUtils.formatAmount(bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
					} else {
						//设置优惠券为0
						orderInfo.setCouponAccount(0);
						orderInfo.setCouponId("");
						//判断查询参数值
						if ((!TextUtils.isEmpty(couponNum) && Integer.parseInt(couponNum) > 0) || (!TextUtils.isEmpty(discountCouponNum) && Integer.parseInt(discountCouponNum) > 0)) {
							// With no coupon chosen, the label shows the coupon and discount
							// counts added together: couponNum "2" and discountCouponNum "1" show
							// 3 available.
							int totalAvailable = 0;
							if (!TextUtils.isEmpty(couponNum)) {
								totalAvailable += Integer.parseInt(couponNum);
							}
							if (!TextUtils.isEmpty(discountCouponNum)) {
								totalAvailable += Integer.parseInt(discountCouponNum);
							}
							couponText.setText(totalAvailable + "张可用");
						} else {
							couponText.setText("");
						}
					}
					updatePriceDisplay();
					break;

				case 8888:
					// Code 8888 carries a scan result. A result_type of 2 reports a failed QR
					// decode with a toast, and a missing bundle ends the method.
					if (intent == null) {
						break;
					}
					Bundle bundle = intent.getExtras();
					if (bundle == null) {
						return;
					}
					if (bundle.getInt("result_type") == 1) {
						String result = bundle.getString("result_string");
					} else if (bundle.getInt("result_type") == 2) {
						Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
					}
					break;
			}
		}
	}

	// 计算并显示应付金额
	private void updatePriceDisplay() {
		if ("1".equals(tipTicketFlag)) {
			if (orderInfo.getServiceLevel() == 1) {
				BigDecimal bd = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost())  + Float.parseFloat(superEmpCost) + Float.parseFloat(orderInfo.getInsurancePremium1()) + (floatOrZero(weightCostMap.get(currentWeight)) + Float.parseFloat(orderInfo.getTipCost())));
				float priceValue = bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
				if (priceValue <= 0) {
					priceValue = 0;
				}
				price_tv.setText(StringUtils.formatAmount(priceValue));
				priceUnitText.setVisibility(View.VISIBLE);
			} else {
				BigDecimal bd = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost())  + Float.parseFloat(orderInfo.getInsurancePremium1()) + floatOrZero(weightCostMap.get(currentWeight)) + Float.parseFloat(orderInfo.getTipCost()));
				float priceValue = bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
				if (priceValue <= 0) {
					priceValue = 0;
				}
				price_tv.setText(StringUtils.formatAmount(priceValue));
				priceUnitText.setVisibility(View.VISIBLE);
			}
		} else {
			if (orderInfo.getServiceLevel() == 1) {
				BigDecimal bd = new BigDecimal(
						Float.parseFloat(orderInfo.getTotalCost())
								- orderInfo.getCouponAccount()
								+ Float.parseFloat(orderInfo.getInsurancePremium1())
								+ Float.parseFloat(superEmpCost)
								+ floatOrZero(weightCostMap.get(currentWeight))
								+ Float.parseFloat(orderInfo.getTipCost())
				);
				float priceValue = bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
				if (priceValue <= 0) {
					priceValue = 0;
				}
				price_tv.setText(StringUtils.formatAmount(priceValue));
				priceUnitText.setVisibility(View.VISIBLE);
			} else {
				BigDecimal bd = new BigDecimal(
						Float.parseFloat(orderInfo.getTotalCost())
								- orderInfo.getCouponAccount()
								+ Float.parseFloat(orderInfo.getInsurancePremium1())
								+ floatOrZero(weightCostMap.get(currentWeight))
								+ Float.parseFloat(orderInfo.getTipCost())
				);
				float priceValue = bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
				if (priceValue <= 0) {
					priceValue = 0;
				}
				price_tv.setText(StringUtils.formatAmount(priceValue));
				priceUnitText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Starts true. refreshOrderQuote and failed quote or premium requests clear it, and
	 * submitOrder refuses to continue while it is false, showing priceErrorMsg.
	 */
	private boolean priceValid = true;

	private String priceErrorMsg = "";

	/**
	 * Validates the order, copies the screen state into orderInfo and opens payment with request
	 * code 500. The checks run in this order, and each failure shows a toast and returns: sender
	 * located with a phone, recipient located with a phone, goods type chosen, goods text when the
	 * type needs it, a numeric cash-on-delivery amount, and a valid quote. A non-zero premium or
	 * tip opens DeliveryInsurancePayActivity; otherwise DeliveryMorePayActivity opens. Both
	 * addresses are then saved.
	 */
	private void submitOrder() {
		if (orderInfo.getSender_latitude() != 0.0 && orderInfo.getSender_longitude() != 0.0) {
			// 验证寄件人手机号
			if (TextUtils.isEmpty(orderInfo.getSender_phone())) {
				ToastUtils.showToastMessage(MainSeniorDeliveryActivity.this, "请补全寄件信息");
				return;
			}
		} else {
			ToastUtils.showToastMessage(MainSeniorDeliveryActivity.this, "请输入寄件信息");
			return;
		}

		if (orderInfo.getRecipient_latitude() != 0.0 && orderInfo.getRecipient_longitude() != 0.0) {
			if (TextUtils.isEmpty(orderInfo.getRecipient_phone())) {
				ToastUtils.showToastMessage(MainSeniorDeliveryActivity.this, "请补全收件信息");
				return;
			}
		} else {
			ToastUtils.showToastMessage(MainSeniorDeliveryActivity.this, "请输入收件信息");
			return;
		}
		if (selectedGoodsIndex < 0) {
			ToastUtils.showToastMessage(MainSeniorDeliveryActivity.this, "请选择物品信息");
			return;
		}
		// 根据图标是否需填写判断获取输入内容
		if (("1").equals(deliveryTypes.get(selectedGoodsIndex).getIconFlag())) { // 需要填写
			if (TextUtils.isEmpty(goodsInputEdit.getText().toString())) {
				ToastUtils.showToastMessage(MainSeniorDeliveryActivity.this, "请输入物品信息");
				return;
			} else {
				// 物品ID
				orderInfo.setGoodsId(deliveryTypes.get(selectedGoodsIndex).getGoodsId());
				// 物品类型名称 从输入框中获取
				orderInfo.setGoodsName(goodsInputEdit.getText().toString());
				orderInfo.setInsuredCost(deliveryTypes.get(selectedGoodsIndex).getInsuredMoney()); //赋值默认金额
			}
		} else { // 不需要填写
			orderInfo.setGoodsId(deliveryTypes.get(selectedGoodsIndex).getGoodsId());
			orderInfo.setGoodsName(deliveryTypes.get(selectedGoodsIndex).getGoodsName());
			orderInfo.setInsuredCost(deliveryTypes.get(selectedGoodsIndex).getInsuredMoney()); //赋值默认金额
		}

		// The cash-on-delivery text is rounded to two places, so "12.345" becomes 12.35. Text that
		// is not a number stops the submit with a toast.
		if (!TextUtils.isEmpty(cashOnDeliveryEdit.getText().toString())) {
			try {
				BigDecimal bd = new BigDecimal(Float.parseFloat(cashOnDeliveryEdit.getText().toString()));
				orderInfo.setAgentAmount(StringUtils.formatAmount(bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));
			} catch (Exception e) {
				ToastUtils.showToast(MainSeniorDeliveryActivity.this, "代收货款金额有误！请重新输入");
				return;
			}
		}

		if (!priceValid) {
			if (TextUtils.isEmpty(priceErrorMsg))
				priceErrorMsg = "地址出错请重新选取地址";
			ToastUtils.showToast(MainSeniorDeliveryActivity.this, priceErrorMsg);
			return;
		}
		// hasBridge comes from the driving pass. When it is set, bridgeCostText becomes the bridge
		// cost.
		if (hasBridge) {
			orderInfo.setBridgeCost(bridgeCostText);
			orderInfo.setBridgeNum("1");// 有桥
		} else {
			orderInfo.setBridgeCost("0");
			orderInfo.setBridgeNum("0");// 无桥
		}

		orderInfo.setUseSuperEmp("1");
		orderInfo.setCarSubsidy(carSubsidy);
		orderInfo.setCostSuperEmp(superEmpCost);

		orderInfo.setRemark(remarkText.getText().toString());

		// Both dispatch values come from the area query. Without them the area is queried again
		// and the order is not sent.
		if (!TextUtils.isEmpty(dispatchOtherConfig) && !TextUtils.isEmpty(dispatchCarConfig)) {
			if (!TextUtils.isEmpty(orderInfo.getInsurancePremium1())
					&& Float.parseFloat(orderInfo.getInsurancePremium1()) != 0) {
				Intent intent = new Intent(MainSeniorDeliveryActivity.this, DeliveryInsurancePayActivity.class);
				intent.putExtra("orderInfo", orderInfo);
				intent.putExtra("oneNetMsg", oneNetMsg);
				intent.putExtra("transportSelf", dispatchMode);
				intent.putExtra("transportConfig1", dispatchOtherConfig);
				intent.putExtra("transportConfig2", dispatchCarConfig);
				intent.putExtra("waitPayCancelCost", waitPayCancelCost);

				startActivityForResult(intent, 500);
			} else {
				if (!TextUtils.isEmpty(orderInfo.getTipCost()) && Float.parseFloat(orderInfo.getTipCost()) != 0) {
					Intent intent = new Intent(MainSeniorDeliveryActivity.this, DeliveryInsurancePayActivity.class);
					intent.putExtra("orderInfo", orderInfo);
					intent.putExtra("oneNetMsg", oneNetMsg);
					intent.putExtra("transportSelf", String.valueOf(dispatchMode));
					intent.putExtra("transportConfig1", dispatchOtherConfig);
					intent.putExtra("transportConfig2", dispatchCarConfig);
					intent.putExtra("waitPayCancelCost", waitPayCancelCost);

					startActivityForResult(intent, 500);
				} else {
					Intent intent = new Intent(MainSeniorDeliveryActivity.this, DeliveryMorePayActivity.class);
					intent.putExtra("orderInfo", orderInfo);
					intent.putExtra("oneNetMsg", oneNetMsg);
					intent.putExtra("transportSelf", String.valueOf(dispatchMode));
					intent.putExtra("transportConfig1", dispatchOtherConfig);
					intent.putExtra("transportConfig2", dispatchCarConfig);
					intent.putExtra("waitPayCancelCost", waitPayCancelCost);
					startActivityForResult(intent, 500);
				}
			}
			// 再次保存收件人地址
			saveRecipientAddress(orderInfo.getRecipient_address(), orderInfo.getRecipient_latitude(), orderInfo.getRecipient_longitude(), orderInfo.getRecipient_areaId(), orderInfo.getRecipient_address_details(), orderInfo.getRecipient_name(), orderInfo.getRecipient_phone(), orderInfo.getRecipient_tableId(), 2);
		} else {
			queryAreaInfo(orderInfo.getSender_latitude(),orderInfo.getSender_longitude()); //重新请求区域配置
			ToastUtils.showToast(MainSeniorDeliveryActivity.this, "计算运费出错请重试！");
		}
	}

	/**
	 * Receives the picker's three-level choice. A third-level label of "--" is refused with a hint
	 * to book for tomorrow. Choosing the immediate-pickup entry at second-level index 0 clears the
	 * reservation. Any other choice shows the booked time and stores reservation 1. The combined
	 * label with "-" removed and the chosen day's TimeBean are kept for requestPrice, and pricing
	 * restarts.
	 */
	@Override
	public void onOptionsSelect(int options1, ArrayList<TimeBean> options1Items, int option2, ArrayList<ArrayList<String>> options2Items,
								int options3, ArrayList<ArrayList<ArrayList<com.bigkoo.pickerview.model.IPickerViewData>>> options3Items) {
		// 返回的分别是选择的第一级二级三级位置的索引
		if ("--".equals(options3Items.get(options1).get(option2).get(options3).getPickerViewText())) {
			DialogUtils.showToast(this, "请预约明天时间！");
			return;
		}
		//预约时间
		String tx = options1Items.get(options1).getPickerViewText() + options2Items.get(options1).get(option2)
				+ options3Items.get(options1).get(option2).get(options3).getPickerViewText();

		// The label is tried as today first; for example 今天14点30分 becomes 今天14:30 for the
		// booked-time hint. When that gives nothing, the tomorrow pattern is tried.
		String result = DateUtils.convertDateFormat(tx.replace("-", ""), "今天H点m分", "今天HH:mm");
		if (StringUtils.isEmpty(result)) {
			result = DateUtils.convertDateFormat(tx.replace("-", ""), "明天H点m分", "明天HH:mm");
		}
		if ("0".equals(option2 + "") && "即时取件".equals(options2Items.get(options1).get(option2))) {
			orderInfo.setReservation(0);
			selectImmediateTime();
			timeTipText.setText("");
			tx = "";
		} else {
			timeTipText.setText("预约" + result + "取件");
			orderInfo.setReservation(1);
			// 点击某一时间后 展示预约提示
			if (timeSelectLayout.getVisibility() == View.VISIBLE) {
				timeSelectLayout.setVisibility(View.INVISIBLE);
				timeTipText.setVisibility(View.VISIBLE);
			}
		}
		// tx was emptied for immediate pickup, so no reservation time is stored in that case.
		orderInfo.setReservation_time(tx.replace("-", ""));
		orderInfo.setTimeBean(new TimeBean(options1Items.get(options1).getTime(), options1Items.get(options1).getData()));

		//刷新重新计算费用
		useCurrentLocation = false;
		refreshOrderQuote();
	}

	/**
	 * Brings the empty address entry layout into view with a 200 ms animation and hides the filled
	 * layout and its divider lines.
	 */
	private void hideAddressEdit() {
		if (addressEmptyLayout.getVisibility() == View.GONE) {
			AnimUtil.animateVisibility(this, addressEmptyLayout, true, 200);
		}
		addressLayout.setVisibility(View.GONE);
		centerLine.setVisibility(View.GONE);
		rightLine.setVisibility(View.GONE);
	}

	// 选择即时取件
	private void selectImmediateTime() {
		if (timeSelectLayout.getVisibility() == View.INVISIBLE) {
			timeSelectLayout.setVisibility(View.VISIBLE);
			timeTipText.setVisibility(View.GONE);
		}
		currentTimeText.setSelected(true);
		timeText.setSelected(false);

		currentTimeText.setTextColor(Color.parseColor("#E89B61"));
		timeText.setTextColor(Color.parseColor("#666666"));
	}

	// 显示物品类型popup窗口
	private void showGoodsTypePopup() {
		deliveryTypeAdapter = new DeliveryTypeAdapter(this, deliveryTypes, new DeliveryTypeAdapter.OnTypeStateListener() {
			@Override
			public void onStateChanged(int selected) {
			}
		});
		typeListView.setAdapter(deliveryTypeAdapter);

		goodsTypePopup = new OrderGoodsTypePopwindow(this, deliveryTypes, -1, 1, orderInfo, 1, new OrderGoodsTypePopwindow.setOnResultListener() {
			@Override
			public void onResult(int select, String remarkStr) {
				if (select < 0) {
					finish();
				} else {
					selectGoodsType(select);
					goodsInputEdit.setText(remarkStr);
				}
			}
		});

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				goodsTypePopup.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
				// 设置dismiss的监听器
				goodsTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						maskView.setVisibility(View.GONE);
					}
				});

				maskView.setVisibility(View.VISIBLE);
			}
		}, 1000);
	}

	// 选择物品类型
	private void selectGoodsType(int position) {
		// Applies a goods-type choice. Position 0 (the placeholder) and deliveryTypes.size() are
		// ignored, and with invalid addresses only addressErrorMsg is shown. A valid choice
		// becomes the single selected item and enables the details box. It shows the goods input
		// only for iconFlag "1", and when insurance is on it recomputes the premium for the new
		// type.
		if (position != 0 && position != deliveryTypes.size()) {
			if (addressValid) {
				detailsBoxIcon.setEnabled(true);
				detailsBoxIcon.setClickable(true);
				detailsErrorText.setVisibility(View.GONE);
				detailsLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < deliveryTypes.size(); i++) {
					deliveryTypes.get(i).setSelect(false);
				}
				deliveryTypes.get(position).setSelect(true);
				// Clears the adapter's selecting state so a later drag can block clicks again
				// through enabled.
				deliveryTypeAdapter.setEnabled(true);
				selectedGoodsIndex = position;
				if ("1".equals(deliveryTypes.get(position).getIconFlag())) {
					if (goodsInputEdit.getVisibility() == View.GONE) {
						AnimUtil.animateVisibility(this, goodsInputEdit, true, 200);
						goodsInputLine.setVisibility(View.GONE);
					}
				} else if (goodsInputEdit.getVisibility() == View.VISIBLE) {
					AnimUtil.animateVisibility(this, goodsInputEdit, false, 200);
					goodsInputLine.setVisibility(View.VISIBLE);
				}
				// 已开启保价时重新计算保费
				if (!TextUtils.isEmpty(orderInfo.getInsurancePremium1()) && Float.parseFloat(orderInfo.getInsurancePremium1()) > 0) {
					if ("蛋糕".equals(deliveryTypes.get(position).getGoodsName())) {
						if (Float.parseFloat(orderInfo.getInsureAmount1()) > 500) {
							insuranceText.setText("物品价值超上限，请修改");
							insuranceText.setTextColor(Color.parseColor("#FF3344"));
							priceValid = false;
							priceErrorMsg = "物品价值超上限，请修改";
						} else {
							queryInsurancePremium(deliveryTypes.get(position).getGoodsName());
						}
					} else {
						queryInsurancePremium(deliveryTypes.get(position).getGoodsName());
					}
				}
				return;
			}
			ToastUtils.showToast(this, addressErrorMsg);
		}
	}

	private OrderGoodsTypePopwindow goodsTypePopup = null;
	private String bridgeCostText = "0";
	/**
	 * carRouteNeeded is true only while the forced driving pass from refreshOrderQuote is pending.
	 * hasBridge records whether that pass found a bridge.
	 */
	private boolean carRouteNeeded = false;
	private boolean hasBridge = false;

	// 打开小费券页
	private void openTippingVoucher() {
		Intent intent = new Intent(MainSeniorDeliveryActivity.this, TippingVoucherActivity.class);
		intent.putExtra("payOffersID", orderInfo.getCouponId());
		intent.putExtra("payOffers", StringUtils.formatAmount(orderInfo.getCouponAccount()));
		BigDecimal bd = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) + floatOrZero(weightCostMap.get(currentWeight)));
		intent.putExtra("cost", StringUtils.formatAmount(bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));

		intent.putExtra("lon", String.valueOf(orderInfo.getSender_longitude()));
		intent.putExtra("lat", String.valueOf(orderInfo.getSender_latitude()));
		intent.putExtra("areaId", AppSession.CurrentCityCode);
		intent.putExtra("from", 1);
		startActivityForResult(intent, 4);
	}

	/**
	 * Same as openTippingVoucher for coupons, with request code 3. The discount value is also
	 * passed unless the current coupon type is "0".
	 */
	private void openDiscountMessage() {
		Intent intent = new Intent(MainSeniorDeliveryActivity.this, DiscountMessageActivity.class);
		//优惠券选项判断
		if ("0".equals(orderInfo.getDefCouType())) {
			intent.putExtra("payOffersID", orderInfo.getCouponId());
			intent.putExtra("payOffers", StringUtils.formatAmount(orderInfo.getCouponAccount()));
		} else {
			intent.putExtra("payOffersID", orderInfo.getCouponId());
			intent.putExtra("payOffers", StringUtils.formatAmount(orderInfo.getCouponAccount()));
			intent.putExtra("defCouDiscount", orderInfo.getDefCouDiscount());
		}
		intent.putExtra("defCouType", orderInfo.getDefCouType()); //类型
		BigDecimal bd = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) + floatOrZero(weightCostMap.get(currentWeight)));
		intent.putExtra("cost", StringUtils.formatAmount(bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));
		intent.putExtra("lon", String.valueOf(orderInfo.getSender_longitude()));
		intent.putExtra("lat", String.valueOf(orderInfo.getSender_latitude()));
		intent.putExtra("areaId", AppSession.CurrentCityCode);
		intent.putExtra("from", 1);
		//跳转界面
		startActivityForResult(intent, 3);
	}

	// Sender=0, Recipient=1
	private void showMarker(int options) {
		LatLng latLng;
		aMap.clear();
		MarkerOptions markerOptions = new MarkerOptions();
		if (options == 0) {
			latLng = new LatLng(orderInfo.getSender_latitude(), orderInfo.getSender_longitude());
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_send_high));
		} else {
			latLng = new LatLng(orderInfo.getRecipient_latitude(), orderInfo.getRecipient_longitude());
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_inbox_high));
		}
		markerOptions.position(latLng);
		aMap.addMarker(markerOptions);
		try {
			LatLngBounds.Builder builder = LatLngBounds.builder();
			builder.include(latLng);
			LatLngBounds bounds = builder.build();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int height = dm.heightPixels;
			aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 100, 100, MainActivity.dpToPx(this, 100.0F),
					height - MainActivity.dpToPx(this, 200.0F)));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// MapView needs each lifecycle call from its activity; this and the following overrides
		// forward them.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// deliveryPending is raised when the screen is paused as well as when it finishes.
		MainItemAdapter.deliveryPending = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Both handlers send messages with what 0, so these calls drop their pending messages. The
		// carousel loop stops because it depends on its next pending message.
		carouselHandler.removeMessages(0);
		routeHandler.removeMessages(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation through showCancelDialog and consumes the key.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			showCancelDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 根据触摸点来判断view的点击区域
	private boolean isTouchInView(View view, MotionEvent event) {
		// Compares the event's raw screen coordinates with the view's on-screen rectangle, edges
		// included. A view at x 100 with width 200 accepts raw x from 100 to 300.
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];

		return !(event.getRawX() < x || event.getRawX() > x + view.getWidth() || event.getRawY() < y
				|| event.getRawY() > y + view.getHeight());
	}

	/**
	 * Binds every click to onClick, builds the subsidy carousel, and sets up the bottom sheet, the
	 * goods list and touch handling outside the weight field. It must run after initViews and
	 * after subsidyInfos is filled in onCreate, because buildWeatherViews reads both.
	 */
	private void bindClickListeners() {
		topBackIcon.setOnClickListener(this);
		top2BackIcon.setOnClickListener(this);
		topRightText.setOnClickListener(this);
		detailsLeftText.setOnClickListener(this);
		top2RightText.setOnClickListener(this);
		weightLayout.setOnClickListener(this);
		editAddressIcon.setOnClickListener(this);
		timeText.setOnClickListener(this);
		currentTimeText.setOnClickListener(this);
		timeTipText.setOnClickListener(this);
		bottomButton.setOnClickListener(this);
		reduceWeightIcon.setOnClickListener(this);
		addWeightIcon.setOnClickListener(this);
		detailsLayout.setOnClickListener(this);
		detailsBoxIcon.setOnClickListener(this);
		senderAddressBtn.setOnClickListener(this);
		recipientAddressBtn.setOnClickListener(this);
		refreshIcon.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
		tippingLayout.setOnClickListener(this);
		senderLayout.setOnClickListener(this);
		senderAddressTitle.setOnClickListener(this);
		recipientLayout.setOnClickListener(this);
		recipientAddressTitle.setOnClickListener(this);
		remarkText.setOnClickListener(this);
		detailsCloseIcon.setOnClickListener(this);
		maskView.setOnClickListener(this);
		insuranceText.setOnClickListener(this);
		tipsLayout.setOnClickListener(this);

		buildWeatherViews();
		// The sheet starts open with a fully transparent background. Its maximum offset is the
		// screen height minus 180 dp. loadHomeSubsidy later raises the minimum offset to the value
		// buildWeatherViews returns.
		scrollLayout.getBackground().mutate().setAlpha(0);
		scrollLayout.setMinOffset(0);
		scrollLayout.setMaxOffset(MainActivity.getScreenHeight(this) - MainActivity.dpToPx(this, 180.0F));
		scrollLayout.setToOpen();
		scrollLayout.setOnScrollChangedListener(scrollListener);

		// Positions include the placeholder at 0, which selectGoodsType ignores.
		typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				selectGoodsType(arg2);
			}
		});

		// 防止滑动时点击发生
		typeListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A drag disables the adapter until selectGoodsType enables it again. Returning
				// false lets the list keep scrolling.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					deliveryTypeAdapter.enabled = false;
				}
				return false;
			}
		});
		
		// A touch while the weight field is open applies the entry when the touch lands outside
		// the field, and reprices in either case. Returning false lets mainView's own handling
		// continue.
		mainView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isTouched = false;
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// 点击输入框外时确认重量输入
						if (weightEdit.getVisibility() == View.VISIBLE) {
							isTouched = isTouchInView(weightEdit, event);

							if (!isTouched) {
								confirmWeightInput();
							}
							updateCostDisplay();
						}
						System.out.println("---action down-----" + isTouched);
						break;
					case MotionEvent.ACTION_UP:
						System.out.println("---action up-----");
						break;

					case MotionEvent.ACTION_MOVE:
						System.out.println("---action move-----");
						break;

					case MotionEvent.ACTION_CANCEL:
						System.out.println("---action cancel-----");
						break;
				}
				return false;
			}
		});
	}

	// 收起键盘并验证input
	private void confirmWeightInput() {
		weightEdit.setVisibility(View.GONE);
		weightEdit.clearFocus();
		DensityUtil.toggleSoftInput(this, weightEdit, false); // 收起软键盘
		// 获取输入重量
		String weightNum = weightEdit.getText().toString();
		// 去除多余的0
		weightNum = trimLeadingZeros(weightNum);
		if (TextUtils.isEmpty(weightNum)) {
			weightNum = String.valueOf(minWeight);
			ToastUtils.showToast(this, "重量不能为空");
		}
		currentWeight = DensityUtil.toInt(weightNum);

		if (currentWeight == 0) {
			currentWeight = minWeight;
			ToastUtils.showToast(this, "重量不能为0");
		}
		// 不能低于最小值
		if (currentWeight < minWeight) {
			currentWeight = minWeight;
			ToastUtils.showToast(this, "最小重量" + String.valueOf(currentWeight) + "公斤");
		}
		// 不能超过最大值
		if (currentWeight > maxWeight) {
			currentWeight = maxWeight;
			ToastUtils.showToast(this, "最大重量" + String.valueOf(currentWeight) + "公斤");
		}
		weightText.setText(String.valueOf(currentWeight));

		if (currentWeight <= minWeight) {
			reduceWeightIcon.setImageResource(R.drawable.icon_reduce);
		} else {
			addWeightIcon.setImageResource(R.drawable.icon_reduce_nor);
		}
		if (currentWeight >= maxWeight) {
			addWeightIcon.setImageResource(R.drawable.icon_add_dis);
		} else {
			addWeightIcon.setImageResource(R.drawable.icon_add_nor);
		}

		weightEdit.setText("");
	}

	/**
	 * Opens the cost pane and rebuilds its rows. The order is the first quote model's details, an
	 * overweight row, the quote's subsidy rows, then service-fee, coupon, premium, tip-ticket and
	 * tip rows. Rows are rebuilt only after a quote has produced models; otherwise the pane opens
	 * with its earlier rows.
	 */
	private void showDetailsPopup() {
		if (detailsPopView.getVisibility() == View.VISIBLE) {
			return;
		}
		maskView.setVisibility(View.VISIBLE);
		detailsPopView.setVisibility(View.VISIBLE);
		detailsPopView.setAnimation(AnimUtil.slideInAnimation(300)); // 显示动画
		detailsArrowIcon.startAnimation(AnimUtil.rotateAnimation(0f, -180f, 300));
		if (costModels != null && costModels.size() != 0) {
			ArrayList<lReceCostModel> models = new ArrayList<lReceCostModel>(costModels);
			ArrayList<Map<String, String>> maps = new ArrayList<Map<String, String>>(costModels.get(0).getDetailList());

			List<Map<String, String>> maps1 = new ArrayList<Map<String, String>>(subsidyDetailMaps);
			// 超重费
			if (currentWeight > freeWeightKg) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("detailL", "超重费（" + (currentWeight - freeWeightKg) + "公斤）");
				map.put("detailColor", detailTextColor);
				map.put("detailR", StringUtils.formatAmount(floatOrZero(weightCostMap.get(currentWeight))) + "元");
				maps.add(map);
			}
			// At service level 1 a row for superEmpCost is added. totalPriceText is recomputed in
			// both branches, minus the coupon only outside tip-ticket mode, and never below 0.
			if (orderInfo.getServiceLevel() == 1) {
				if (subsidyDetailMaps != null) {
					if ("1".equals(tipTicketFlag)) {
						float number = Float.parseFloat(orderInfo.getTotalCost()) + Float.parseFloat(superEmpCost) + floatOrZero(weightCostMap.get(currentWeight));
						totalPriceText = StringUtils.formatAmount(number < 0 ? 0 : number);
					} else {
						float number = Float.parseFloat(orderInfo.getTotalCost()) - orderInfo.getCouponAccount() + Float.parseFloat(superEmpCost) + floatOrZero(weightCostMap.get(currentWeight));
						totalPriceText = StringUtils.formatAmount(number < 0 ? 0 : number);
					}
				}

				Map<String, String> map = new HashMap<String, String>();
				map.put("detailL", "圣骑士服务费");
				map.put("detailColor", colorSuperEmp);
				map.put("detailR", StringUtils.formatAmount(Float.parseFloat(superEmpCost)) + "元");
				maps1.add(map);
			} else {
				// 根据 tipTicketFlag 值决定是否扣除 couponAccount
				if ("1".equals(tipTicketFlag)) {
					float number = Float.parseFloat(orderInfo.getTotalCost()) + floatOrZero(weightCostMap.get(currentWeight));
					totalPriceText = StringUtils.formatAmount(number < 0 ? 0 : number);
				} else {
					float number = Float.parseFloat(orderInfo.getTotalCost()) - orderInfo.getCouponAccount() + floatOrZero(weightCostMap.get(currentWeight));
					totalPriceText = StringUtils.formatAmount(number < 0 ? 0 : number);
				}
			}

			// 优惠券 / 打折券
			if (orderInfo.getCouponAccount() != 0 && !"2".equals(orderInfo.getDefCouType())) {
				Map<String, String> map = new HashMap<String, String>();
				if ("0".equals(orderInfo.getDefCouType())) {
					map.put("detailL", "优惠券抵价");
				} else {
					map.put("detailL", "打折券抵价");
				}
				map.put("detailColor", couponColor);
				map.put("detailR", StringUtils.formatAmount(-orderInfo.getCouponAccount()) + "元");
				maps1.add(map);
			}
			// 物品保价
			if (!TextUtils.isEmpty(orderInfo.getInsurancePremium1()) && !"0".equals(orderInfo.getInsurancePremium1())) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("detailL", "保险费");
				map.put("detailColor", insuranceColor);
				map.put("detailR", orderInfo.getInsurancePremium1() + "元");
				maps1.add(map);
			}


			// 小费券
			if (orderInfo.getCouponAccount() > 0 && "2".equals(orderInfo.getDefCouType())) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("detailL", "小费券");
				map.put("detailColor", couponColor);
				map.put("detailR", orderInfo.getCouponAccount() + "元");
				maps1.add(map);
			}
			// 小费
			if (!TextUtils.isEmpty(orderInfo.getTipCost()) && Float.parseFloat(orderInfo.getTipCost()) > 0) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("detailL", "小费");
				map.put("detailColor", couponColor);
				map.put("detailR", orderInfo.getTipCost() + "元");
				maps1.add(map);
			}

			maps.addAll(maps1);

			// The adapter is created once and later given fresh copies, so these added rows never
			// change the quote's own lists.
			if (detailAdapter == null) {
				detailAdapter = new OrderDetailsAdapter(this, maps);
				detailsListView.setAdapter(detailAdapter);
			} else {
				detailAdapter.setItems(maps);
			}
		}
	}

	// 构建补贴信息轮播，返回滚动布局最小偏移
	private int buildWeatherViews() {
		if (weatherViews != null) {
			weatherViews.clear();
		}
		if (weatherAnimator != null) {
			weatherAnimator.removeAllViews();
		}
		weatherItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int offset = statusBarHeight + MainActivity.dpToPx(this, 45.0F) + MainActivity.dpToPx(this, 5.0F) - MainActivity.dpToPx(this, 30.0F);
		if (subsidyInfos != null && subsidyInfos.size() > 0) {
			//多条时开启轮播
			if (subsidyInfos.size() > 1) {
				if (!carouselEnabled) {
					carouselEnabled = true;
					carouselHandler.sendMessageDelayed(new Message(), pollIntervalMs);
				}
			} else {
				carouselHandler.removeMessages(0);
			}

			// Each view is tagged with its index and added in list order, so showNext steps
			// through the messages in that order.
			for (int i = 0; i < subsidyInfos.size(); i++) {
				getLayoutInflater();
				View layout = LayoutInflater.from(this).inflate(R.layout.weather_view, null);
				TextView textTextView = (TextView) layout.findViewById(R.id.weather_text);
				textTextView.setTextColor(Color.parseColor("#FF7C40"));
				textTextView.setText(subsidyInfos.get(i).getDispMessage());

				weatherViews.add(layout);
				weatherAnimator.addView(layout, i, weatherItemParams);
				layout.setTag(Integer.valueOf(i));
			}

			weatherLayout.setVisibility(View.VISIBLE);
		} else {
			weatherLayout.setVisibility(View.GONE);
		}
		return offset;
	}

	/**
	 * Estimated delivery minutes as text. Each route callback replaces it, and the straight-line
	 * case sets it to empty.
	 */
	private String estimateMinutes = "5";// 预计时间

	/**
	 * Swaps the two title bars as the sheet moves. Fully open shows the first bar, the refresh
	 * icon and the map window; fully closed or any positive progress hides them. Progress also
	 * fades the second bar's background, icons and text: a ratio of 0.4 gives 255 × 0.4 = 102, so
	 * alpha 153.
	 */
	ScrollLayout.OnScrollChangedListener scrollListener = new ScrollLayout.OnScrollChangedListener() {
		@Override
		public void onScrollFinished(ScrollLayout.Status currentStatus) {
			if (currentStatus.equals(ScrollLayout.Status.OPENED)) {
				topBar.setVisibility(View.VISIBLE);
				top2Bar.setVisibility(View.GONE);
				refreshIcon.setAlpha(255);
				mapWindowLayout.setAlpha(1f);
			}
			if (currentStatus.equals(ScrollLayout.Status.CLOSED)) {
				topBar.setVisibility(View.GONE);
				refreshIcon.setAlpha(0);
				mapWindowLayout.setAlpha(0f);
			}
		}

		@Override
		public void onScrollProgressChanged(float ratio) {
			if (ratio >= 0) {
				float value = 255 * ratio;
				if (value > 255) {
					value = 255;
				} else if (value < 0) {
					value = 0;
				}

				Drawable background = scrollLayout.getBackground().mutate();
				background.setAlpha(255 - (int) value);
				if (top2Bar.getVisibility() == View.GONE) {
					top2Bar.setVisibility(View.VISIBLE);
				}
				top2Bar.getBackground().mutate().setAlpha(255 - (int) value);

				top2BackIcon.setAlpha(255 - (int) value);
				top2TitleIcon.setAlpha(255 - (int) value);
				top2TitleText.setTextColor(Color.argb(255 - (int) value, 0x33, 0x33, 0x33));
				top2TitleDot.getBackground().mutate().setAlpha(255 - (int) value);
				top2RightText.setTextColor(Color.argb(255 - (int) value, 0x33, 0x33, 0x33));
			}
			if (ratio > 0) {
				topBar.setVisibility(View.GONE);
				refreshIcon.setAlpha(0);
				mapWindowLayout.setAlpha(0f);
			}
		}

		@Override
		public void onChildScroll(int top) {
		}
	};

	/**
	 * Shared by startRouteRetry, the retry thread and the route callbacks. A callback clears both
	 * once a usable route arrives. A failed search shows the retry dialog only once the count has
	 * reached 5.
	 */
	private boolean routeRetryRunning = false; // 路线规划线程运行状态标志
	private int routeRetryCount = 0;

	/**
	 * Starts the route retry loop or extends one that is running. A count between 1 and 4 is
	 * treated as a loop still running, so resetting it to 0 allows five more sends. A count of 0
	 * or 5 starts a new thread.
	 */
	private void startRouteRetry(){
		routeRetryRunning = true;
		if (routeRetryCount > 0 && routeRetryCount < 5){
			// 线程正在运行，只重置计数
			routeRetryCount = 0;
		}else{
			// 启动线程
			routeRetryCount = 0;
			Thread countThread = new Thread(routeRetryTask);
			countThread.start(); // 启动线程
		}
	}

	/**
	 * Runs planRoute on the main thread for each message from the retry thread. It reads
	 * dispatchMode when the message is handled, so a switch made by the driving pass applies to
	 * the next send.
	 */
	Handler routeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			planRoute(dispatchMode);
		}
	};

	// 路线规划重试线程，每次间隔递增
	Runnable routeRetryTask = new Runnable() {
		public void run() {
			while(routeRetryRunning && routeRetryCount < 5) {
				routeHandler.sendEmptyMessage(0); // 发送空消息
				Log.d("路线规划线程运行","次数："+routeRetryCount);
				routeRetryCount++;
				try {
					Thread.sleep(routeRetryCount*1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	// 初始化地图
	private void initMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
			uiSettings = aMap.getUiSettings();

			aMap.setCustomMapStyle(new MapStyleLoader().getMapStyleOptions(this));

			// logo 位置
			uiSettings.setLogoLeftMargin(0);
			uiSettings.setLogoBottomMargin(550);
			// 隐藏缩放按钮
			uiSettings.setZoomControlsEnabled(false);
			// 隐藏默认定位按钮
			uiSettings.setMyLocationButtonEnabled(false);
			// 设置禁止手势旋转地图
			uiSettings.setRotateGesturesEnabled(false);
			//设置禁止手势倾斜地图
			uiSettings.setTiltGesturesEnabled(false);

			//取消显示定位蓝点
			aMap.setMyLocationEnabled(false);
			try {
				routeSearch = new RouteSearch(this);
			} catch (AMapException e) {
				e.printStackTrace();
			}
			routeSearch.setRouteSearchListener(this);
			try {
				geocodeSearch = new GeocodeSearch(this);
			} catch (AMapException e) {
				e.printStackTrace();
			}
		}
		// 坐标格式化，保留6位小数
		distanceFormat = NumberFormat.getNumberInstance();
		distanceFormat.setMaximumFractionDigits(6);// 设置小数位数
		distanceFormat.setRoundingMode(RoundingMode.HALF_UP);
	}

	/**
	 * Used for coordinate comparison: 30.1234564 and 30.1234561 both format to 30.123456 and count
	 * as equal.
	 */
	private NumberFormat distanceFormat = null;
	AskDialog retryDialog = null;
	/**
	 * Decides what the ride callback does. "RideRoute" prices the ride result; "WalkRoute", set
	 * for the combined ride and walk query, only shows its minutes in a toast.
	 */
	private String routeTypeTag = "RideRoute";

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		aMap.clear();
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					busRouteResult = result;
					BusPath busPath = busRouteResult.getPaths().get(0);
					// 判断数据是否为原来的才做处理
					if (Double.parseDouble(distanceFormat.format(busRouteResult.getStartPos().getLatitude())) == Double.parseDouble(distanceFormat.format(orderInfo.getSender_latitude()))
							&& Double.parseDouble(distanceFormat.format(busRouteResult.getStartPos().getLongitude())) == Double.parseDouble(distanceFormat.format(orderInfo.getSender_longitude()))
							&& Double.parseDouble(distanceFormat.format(busRouteResult.getTargetPos().getLatitude())) == Double.parseDouble(distanceFormat.format(orderInfo.getRecipient_latitude()))
							&& Double.parseDouble(distanceFormat.format(busRouteResult.getTargetPos().getLongitude())) == Double.parseDouble(distanceFormat.format(orderInfo.getRecipient_longitude()))) {
						busOverlay = new BusRouteOverlay(this, aMap, busPath, busRouteResult.getStartPos(), busRouteResult.getTargetPos());
						busOverlay.removeFromMap();
						busOverlay.addToMap();
						busOverlay.zoomToSpan();

						int distance = (int) busPath.getDistance();
						distanceKm = Math.round((double) distance / 10) / 100.0;
						if (distanceKm <= 0.1) {
							distanceKm = 0.1;
						}
						double PHARMACY_TIME_FACTOR = 1.5;
						int seconds = (int) busPath.getDuration();
						if (seconds <= 300) {
							seconds = 300;
						}
						estimateMinutes = String.valueOf((int) Math.ceil(seconds * PHARMACY_TIME_FACTOR / 60));
						requestPrice();
					}
					// The retry loop stops here when transport is Transportation_Other or no car
					// pass is pending.
					if (orderInfo.getTransport() == AppSession.Transportation_Other || !carRouteNeeded) {
						routeRetryRunning = false;
						routeRetryCount = 0;
					}
				} else if (result.getPaths() == null) {
					ToastUtils.showToastResId(this, R.string.no_result);
				}

			} else {
				ToastUtils.showToastResId(this, R.string.no_result);
			}
		} else if (routeRetryCount >= 5) {
			// After the fifth failed send, the loading dialog closes and the loop state is reset
			// before the retry dialog. A retry dialog that is already open is not duplicated, and
			// its confirm button restarts pricing.
			DialogUtils.dismissLoadingDialog();routeRetryCount = 0;routeRetryRunning = false;
			if (retryDialog != null && retryDialog.isShowing()) {
				return;
			}
			retryDialog = new AskDialog(MainSeniorDeliveryActivity.this);
			retryDialog.show();
			retryDialog.setCancelText("取消");
			retryDialog.setConfirmText("重试");
			retryDialog.setContent("规划路线出错，是否重试？");
			retryDialog.setContent_Color();
			retryDialog.setTitle_GONE();
			retryDialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					retryDialog.dismiss();
					useCurrentLocation = false;
					refreshOrderQuote();
				}
			});
		}
	}

	private BusRouteOverlay busOverlay = null;

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		aMap.clear();
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					lastDriveResult = result;

					DrivePath drivePath = result.getPaths().get(0);
					Log.d("路线>>", drivePath.getRestriction() + ">>>" + drivePath.getStrategy() + ">>>"
							+ drivePath.getTotalTrafficlights() + ">>>" + drivePath.getTollDistance() + ">>>>"
							+ drivePath.getTolls() + ">>>" + drivePath.getSteps());
					for (int i = 0; i < drivePath.getSteps().size(); i++) {
						Log.d("路线>>" + i,
								drivePath.getSteps().get(i).getAction() + ">>>"
										+ drivePath.getSteps().get(i).getAssistantAction() + ">>>"
										+ drivePath.getSteps().get(i).getInstruction() + ">>>"
										+ drivePath.getSteps().get(i).getOrientation() + ">>>>"
										+ drivePath.getSteps().get(i).getRoad() + ">>>"
										+ drivePath.getSteps().get(i).getDistance() + ">>>"
										+ drivePath.getSteps().get(i).getDuration());
					}

					// 判断数据是否为原来的才做处理
					if (Double.parseDouble(distanceFormat.format(lastDriveResult.getStartPos().getLatitude())) == Double.parseDouble(distanceFormat.format(orderInfo.getSender_latitude()))
							&& Double.parseDouble(distanceFormat.format(lastDriveResult.getStartPos().getLongitude())) == Double.parseDouble(distanceFormat.format(orderInfo.getSender_longitude()))
							&& Double.parseDouble(distanceFormat.format(lastDriveResult.getTargetPos().getLatitude())) == Double.parseDouble(distanceFormat.format(orderInfo.getRecipient_latitude()))
							&& Double.parseDouble(distanceFormat.format(lastDriveResult.getTargetPos().getLongitude())) == Double.parseDouble(distanceFormat.format(orderInfo.getRecipient_longitude()))) {

						// The hasBridge value found here is what submitOrder later uses to mark
						// the order as crossing a bridge.
						if (carRouteNeeded && (orderInfo.getTransport() == AppSession.Transportation_Other)) {
							// 更新桥标志
							hasBridge = hasBridgeOnPath(drivePath);
							if (hasBridge) {
								orderInfo.setBridgeCost(bridgeCostText);
								orderInfo.setBridgeNum("1");
							} else {
								orderInfo.setBridgeCost("0");
								orderInfo.setBridgeNum("0");
							}
							dispatchMode = AppSession.dispatchOther;
							carRouteNeeded = false;
							startRouteRetry();
							return;
						}
						// 路线规划覆盖物
						driveOverlay = new DriveRouteOverlay(this, aMap, drivePath, lastDriveResult.getStartPos(),
								lastDriveResult.getTargetPos(), null);
						driveOverlay.setNodeIconVisibility(false);
						driveOverlay.setColorfulLine(false);
						driveOverlay.removeFromMap();
						driveOverlay.addToMap();
						driveOverlay.zoomToSpan();

						int distance = (int) drivePath.getDistance();
						distanceKm = Math.round((double) distance / 10) / 100.0;
						if (distanceKm <= 0.1) {
							distanceKm = 0.1;
						}
						// 预计时间：至少300秒，乘以1.5后换算为分钟
						double PHARMACY_TIME_FACTOR = 1.5;
						int seconds = (int) drivePath.getDuration();
						if (seconds <= 300) {
							seconds = 300;
						}
						estimateMinutes = String.valueOf((int) Math.ceil(seconds * PHARMACY_TIME_FACTOR / 60));

						requestPrice();
					}
					// Here the loop stops for Transportation_Car transport or when no car pass is
					// pending. During the car pass, the early return above skips this step.
					if (orderInfo.getTransport() == AppSession.Transportation_Car || !carRouteNeeded) {
						routeRetryRunning = false;
						routeRetryCount = 0;
					}
				} else if (result.getPaths() == null) {
					ToastUtils.showToastResId(this, R.string.no_result);
				}
			} else {
				ToastUtils.showToastResId(this, R.string.no_result);
			}
		} else if (routeRetryCount >= 5) {
			DialogUtils.dismissLoadingDialog();routeRetryCount = 0;routeRetryRunning = false;
			if (retryDialog != null && retryDialog.isShowing()) {
				return;
			}
			retryDialog = new AskDialog(MainSeniorDeliveryActivity.this);
			retryDialog.show();
			retryDialog.setCancelText("取消");
			retryDialog.setConfirmText("重试");
			retryDialog.setContent("规划路线出错，是否重试？");
			retryDialog.setContent_Color();
			retryDialog.setTitle_GONE();
			retryDialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					retryDialog.dismiss();
					useCurrentLocation = false;
					refreshOrderQuote();
				}
			});
		}
	}

	private DriveRouteOverlay driveOverlay = null;

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		aMap.clear();
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					lastWalkResult = result;
					WalkPath walkPath = result.getPaths().get(0);
					walkOverlay = new WalkRouteOverlay(this, aMap, walkPath, lastWalkResult.getStartPos(),
							lastWalkResult.getTargetPos());
					walkOverlay.removeFromMap();
					walkOverlay.addToMap();
					walkOverlay.zoomToSpan();

					int distance = (int) walkPath.getDistance();
					distanceKm = Math.round((double) distance / 10) / 100.0;
					if (distanceKm <= 0.1) {
						distanceKm = 0.1;
					}
					double PHARMACY_TIME_FACTOR = 1.5;
					int seconds = (int) walkPath.getDuration();
					if (seconds <= 300) {
						seconds = 300;
					}
					estimateMinutes = String.valueOf((int) Math.ceil(seconds * PHARMACY_TIME_FACTOR / 60));

					requestPrice();
					if (orderInfo.getTransport() == AppSession.Transportation_Other || !carRouteNeeded) {
						routeRetryRunning = false;
						routeRetryCount = 0;
					}
				} else if (result.getPaths() == null) {
					ToastUtils.showToastResId(this, R.string.no_result);
				}

			} else {
				ToastUtils.showToastResId(this, R.string.no_result);
			}
		} else if (routeRetryCount >= 5) {
			DialogUtils.dismissLoadingDialog();routeRetryCount = 0;routeRetryRunning = false;
			if (retryDialog != null && retryDialog.isShowing()) {
				return;
			}
			retryDialog = new AskDialog(MainSeniorDeliveryActivity.this);
			retryDialog.show();
			retryDialog.setCancelText("取消");
			retryDialog.setConfirmText("重试");
			retryDialog.setContent("规划路线出错，是否重试？");
			retryDialog.setContent_Color();
			retryDialog.setTitle_GONE();
			retryDialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					retryDialog.dismiss();
					useCurrentLocation = false;
					refreshOrderQuote();
				}
			});
		}
	}

	WalkRouteOverlay walkOverlay = null;
	RideRouteOverlay rideOverlay = null;

	// 骑行路线规划
	@Override
	public void onRideRouteSearched(RideRouteResult result, int rCode) {
		aMap.clear();
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					lastRideResult = result;
					RidePath ridePath = result.getPaths().get(0);
					for (int i = 0; i < ridePath.getSteps().size(); i++) {
						Log.d("路线>>" + i,
								ridePath.getSteps().get(i).getAction() + ">>>"
										+ ridePath.getSteps().get(i).getAssistantAction() + ">>>"
										+ ridePath.getSteps().get(i).getInstruction() + ">>>"
										+ ridePath.getSteps().get(i).getOrientation() + ">>>>"
										+ ridePath.getSteps().get(i).getRoad() + ">>>"
										+ ridePath.getSteps().get(i).getDistance() + ">>>"
										+ ridePath.getSteps().get(i).getDuration());
					}

					// 判断数据是否为原来的才做处理
					if (Double.parseDouble(distanceFormat.format(lastRideResult.getStartPos().getLatitude())) == Double.parseDouble(distanceFormat.format(orderInfo.getSender_latitude()))
							&& Double.parseDouble(distanceFormat.format(lastRideResult.getStartPos().getLongitude())) == Double.parseDouble(distanceFormat.format(orderInfo.getSender_longitude()))
							&& Double.parseDouble(distanceFormat.format(lastRideResult.getTargetPos().getLatitude())) == Double.parseDouble(distanceFormat.format(orderInfo.getRecipient_latitude()))
							&& Double.parseDouble(distanceFormat.format(lastRideResult.getTargetPos().getLongitude())) == Double.parseDouble(distanceFormat.format(orderInfo.getRecipient_longitude()))) {
						
						// 路线规划覆盖物
						rideOverlay = new RideRouteOverlay(this, aMap, ridePath, lastRideResult.getStartPos(),
								lastRideResult.getTargetPos());
						rideOverlay.removeFromMap();
						rideOverlay.addToMap();
						rideOverlay.zoomToSpan();

						if (routeTypeTag.equals("RideRoute")) {
							int distance = (int) ridePath.getDistance();
							distanceKm = Math.round((double) distance / 10) / 100.0;
							if (distanceKm <= 0.1) {
								distanceKm = 0.1;
							}
							double PHARMACY_TIME_FACTOR = 1.5;
							int seconds = (int) ridePath.getDuration();
							if (seconds <= 300) {
								seconds = 300;
							}
							estimateMinutes = String.valueOf((int) Math.ceil(seconds * PHARMACY_TIME_FACTOR / 60));
							requestPrice();
						} else {
							int seconds = (int) ridePath.getDuration();
							double PHARMACY_TIME_FACTOR = 1.5;
							if (seconds <= 300) {
								seconds = 300;
							}
							estimateMinutes = String.valueOf((int) Math.ceil(seconds * PHARMACY_TIME_FACTOR / 60));
							ToastUtils.showToast(MainSeniorDeliveryActivity.this, estimateMinutes);
						}
					}
					if (orderInfo.getTransport() == AppSession.Transportation_Other || !carRouteNeeded) {
						routeRetryRunning = false;
						routeRetryCount = 0;
					}

				} else if (result.getPaths() == null) {
					ToastUtils.showToastResId(this, R.string.no_result);
				}

			} else {
				ToastUtils.showToastResId(this, R.string.no_result);
			}
		} else if (routeRetryCount >= 5) {
			DialogUtils.dismissLoadingDialog();routeRetryCount = 0;routeRetryRunning = false;
			if (retryDialog != null && retryDialog.isShowing()) {
				return;
			}
			retryDialog = new AskDialog(MainSeniorDeliveryActivity.this);
			retryDialog.show();
			retryDialog.setCancelText("取消");
			retryDialog.setConfirmText("重试");
			retryDialog.setContent("规划路线出错，是否重试？");
			retryDialog.setContent_Color();
			retryDialog.setTitle_GONE();
			retryDialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					retryDialog.dismiss();
					useCurrentLocation = false;
					refreshOrderQuote();
				}
			});
		}
	}

	// 判断驾车路线是否经过桥
	private boolean hasBridgeOnPath(DrivePath drivePath) {
		// 从资源文件中获取桥列表
		bridgeNames = getResources().getStringArray(R.array.bridge);

		// 遍历路径中的每个步骤
		for (DriveStep step : drivePath.getSteps()) {
			// 检查每一步骤是否包含桥的名字
			for (String bridgeName : bridgeNames) {
				// Returns true as soon as any step instruction contains any name from
				// R.array.bridge. A path with no steps gives false.
				if (step.getInstruction().contains(bridgeName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Reloaded from resources on every hasBridgeOnPath call.
	 */
	private String[] bridgeNames;

	private BusRouteResult busRouteResult;

	// 加载区域补贴信息
	public void loadHomeSubsidy(final String areaId) {
		// Loads the area's subsidy messages, replaces subsidyInfos with them and rebuilds the
		// carousel. It then sets the sheet's minimum offset to the value buildWeatherViews
		// returns. A reply without data changes nothing, while a reply with an empty subsidyInfo
		// still clears the list and hides the row.
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "homePage/queryHomePageInfo.do");
		params.addBodyParameter("areaId", areaId);
		HttpUtil.doPost(this, params, new HttpCallback(this, params) {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onFinished() {
				super.onFinished();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (canContinue == false) {
					return;
				}
				if (100 == obj.getInteger("errorcode")) {
					JSONObject jsonObject = obj.getJSONObject("data");
					if (jsonObject != null) {
						if (subsidyInfos != null) {
							subsidyInfos.clear();
						} else {
							subsidyInfos = new ArrayList<>();
						}
						JSONArray jsonArray = jsonObject.getJSONArray("subsidyInfo");
						if (jsonArray != null && jsonArray.size() > 0) {
							for (int i = 0; i < jsonArray.size(); i++) {
								SubsidyInfoModel model = new SubsidyInfoModel();
								model.setDispMessage(jsonArray.getJSONObject(i).getString("dispMessage"));
								model.setSubsidyMoney(jsonArray.getJSONObject(i).getString("subsidyMoney"));
								subsidyInfos.add(model);
							}
						}
						int offset = buildWeatherViews();
						scrollLayout.setMinOffset(offset);
					}
				}
			}
		});
	}

	// 重新计算保险费
	public void queryInsurancePremium(String goodsName) {
		// Recomputes the premium for the stored insured amount and a goods name. On success the
		// premium is rounded to two places and stored, and the label is rebuilt, as plain text on
		// devices without the flags form of Html.fromHtml. The label is then highlighted and the
		// fee redone through updateCostDisplay. Any failure clears priceValid and keeps a message
		// for submitOrder.
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "CalculationCosts/calculationInsurancePremium.do");
		params.addBodyParameter("startLon", "" + orderInfo.getSender_longitude());
		params.addBodyParameter("startLat", "" + orderInfo.getSender_latitude());
		params.addBodyParameter("goodsName", goodsName);
		params.addBodyParameter("insuredAmount", orderInfo.getInsureAmount1());
		HttpUtil.doPost(this, params, new HttpCallback(this, params) {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				priceValid = false;
				priceErrorMsg = "保险信息出错请重新填写";
			}

			@Override
			public void onFinished() {
				super.onFinished();
			}

			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (canContinue == false) {
					return;
				}
				if (100 == obj.getInteger("errorcode")) {
					priceValid = true;
					insurancePremiumText = obj.getJSONObject("data").getString("insurancePremium");
					insuranceText.setTextColor(Color.parseColor("#333333"));
					String htmlString = "物品价值" + orderInfo.getInsureAmount1() + "元  保费<b><font>" + insurancePremiumText + "</font></b>元";
					try {
						insuranceText.setText(Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY));
					} catch (NoSuchMethodError | Exception e) {
						// 兼容低版本
						insuranceText.setText("物品价值" + orderInfo.getInsureAmount1() + "元  保费" + insurancePremiumText + "元");
					}
					String premium = StringUtils.formatAmount(new BigDecimal(Float.parseFloat(insurancePremiumText)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
					orderInfo.setInsurancePremium1(premium);
					AnimUtil.highlight(MainSeniorDeliveryActivity.this, insuranceText);
					updateCostDisplay();
				} else {
					priceValid = false;
					priceErrorMsg = obj.getString("message");
					DialogUtils.showToast(MainSeniorDeliveryActivity.this, obj.getString("message"));
				}
			}
		});
	}

	/**
	 * Starts one route request for a mode; -1 returns before the loading dialog is shown. Mode 0
	 * draws a straight line, prices it at once and stops the retry loop. Modes 1 to 4 query AMap
	 * asynchronously, and the on*RouteSearched callbacks finish the work. Any other mode only
	 * shows a toast that delivery info is missing.
	 */
	public void planRoute(int gongju) {
		if (gongju == -1)
			return;

		LatLonPoint startPoint = new LatLonPoint(orderInfo.getSender_latitude(), orderInfo.getSender_longitude());
		LatLonPoint endPoint = new LatLonPoint(orderInfo.getRecipient_latitude(), orderInfo.getRecipient_longitude());
		DialogUtils.showLoadingDialog(this, "", "正在搜索");
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		switch (gongju) {
			case 0: // 绘制直线
				aMap.clear();
				StraightRouteOverlay straightOverlay = new StraightRouteOverlay(this, aMap, startPoint, endPoint);
				straightOverlay.removeFromMap();
				straightOverlay.addToMap();
				straightOverlay.zoomToSpan();
				int distance = (int) straightOverlay.getDistance();
				distanceKm = Math.round((double) distance / 10) / 100.0;
				if (distanceKm <= 0.1) {
					distanceKm = 0.1;
				}
				estimateMinutes = "";
				requestPrice();
				routeRetryRunning = false;
				routeRetryCount = 0;
				break;
			case 1: // 驾车
				RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2,
						null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
				routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
				break;
			case 2: // 公交
				RouteSearch.BusRouteQuery query1 = new RouteSearch.BusRouteQuery(fromAndTo, 2,
						orderInfo.getSender_areaId(), 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
				routeSearch.calculateBusRouteAsyn(query1);// 异步路径规划 公交模式
				break;
			case 3: // 骑行与步行
				RouteSearch.RideRouteQuery query2 = new RouteSearch.RideRouteQuery(fromAndTo);
				routeSearch.calculateRideRouteAsyn(query2);// 异步路径规划 骑行模式
				// The tag is set after the ride query has started. Its callback arrives later, so
				// the ride result sees "WalkRoute" and only the walking result is priced.
				routeTypeTag = "WalkRoute";

				RouteSearch.WalkRouteQuery query3 = new RouteSearch.WalkRouteQuery(fromAndTo);
				routeSearch.calculateWalkRouteAsyn(query3);// 异步路径规划 步行模式
				break;
			case 4: // 骑行
				RouteSearch.RideRouteQuery query4 = new RouteSearch.RideRouteQuery(fromAndTo);
				routeSearch.calculateRideRouteAsyn(query4);// 异步路径规划 骑行模式
				routeTypeTag = "RideRoute";
				break;
			default:
				ToastUtils.showToast(MainSeniorDeliveryActivity.this, "未获取配送信息，请重试！");
				break;
		}
	}
}
