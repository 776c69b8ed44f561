/*
 * Builds and submits an errand "buy for me" order: the user picks nearby-purchase or fixed-address
 * mode, the purchase and receiver addresses, a goods price, a shopping note, an optional courier
 * code, a service level and a time, and the order then goes to BuyPayActivity. Every input handler
 * writes into the shared OrderBuyInfoModel and calls refreshView, which clears the derived fee
 * state and starts pricing again. In nearby mode the freight is requested at once. In address mode
 * a background loop asks AMap route search for a path, and the route callback turns the path
 * length into kilometres before calling calculateFreight. Each freight response flows on through
 * refresh_price, loadDefaultCoupon and updateTotalFee, and results from the coupon, discount,
 * address and scanner screens arrive in onActivityResult.
 */
package com.pt365.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.TimeBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialog;
import com.pt365.common.tagview.GoodsTagView;
import com.pt365.common.view.ClearEditText;
import com.pt365.common.view.PickerView;
import com.pt365.overlay.DriveRouteOverlay;
import com.pt365.overlay.RideRouteOverlay;
import com.pt365.overlay.WalkRouteOverlay;
import com.pt365.model.OrderBuyInfoModel;
import com.pt365.model.TagModel;
import com.pt365.model.lReceCostModel;
import com.pt365.utils.AnimUtil;
import com.pt365.utils.DateUtils;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.PermissionUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@Deprecated
@ContentView(R.layout.buy_main_activity)
public class BuyOrderMainActivity extends BaseActivity implements PickerView.OnoptionsSelectListener,GeocodeSearch.OnGeocodeSearchListener,RouteSearch.OnRouteSearchListener,AMap.OnMapTouchListener,AMap.OnMapLoadedListener{
	@ViewInject(R.id.delivery_main_jige1)
	private TextView jigeOneText;
	@ViewInject(R.id.delivery_main_jige2)
	private TextView jigeTwoText;
	@ViewInject(R.id.delivery_main_saoma_edt)
	private ClearEditText saomaEdt;
	@ViewInject(R.id.buy_main_remark)
	private EditText buyRemark;
	@ViewInject(R.id.buy_main_label_gridView)
	private GoodsTagView goodstagView;

	/**
	 * Single order model shared by every handler; in onCreate, entry option 5 replaces it with the
	 * order passed in the Intent, so nothing may cache it before onCreate ends.
	 */
	private OrderBuyInfoModel orderinfo=new OrderBuyInfoModel();

	// 时间选择器
	private PickerView pvOptions;
	/**
	 * Filled from R.array.bridge each time hasBridgeOnPath runs.
	 */
	private  String[] bridgeNames;

	@ViewInject(R.id.delivery_main_time)
	private TextView shoutime;
	@ViewInject(R.id.delivery_main_ji_addr)
	private TextView jiAddr;
	@ViewInject(R.id.delivery_main_shou_people_view)
	private LinearLayout shouPeopleView;
	@ViewInject(R.id.delivery_main_shou_addr)
	private TextView shouAddr;
	@ViewInject(R.id.delivery_main_shou_name)
	private TextView shouName;
	@ViewInject(R.id.delivery_main_shou_phone)
	private TextView shouPhone;

	/**
	 * Both search clients are created once in initView and report back to this Activity through
	 * the listener interfaces it implements.
	 */
	private GeocodeSearch geocoderSearch;
	private RouteSearch routeSearch; // 路径规划相关
	// 发货点对象
	LatLonPoint latLonPointSender;
	// 收货点对象
	LatLonPoint latLonPointReceiver;

	@ViewInject(R.id.delivery_main_youhui_view)
	private RelativeLayout youhuijuanView; // 优惠券
	@ViewInject(R.id.delivery_main_youhui_txt)
	private TextView youhuijuanTxt;
	@ViewInject(R.id.delivery_main_dazhe_view)  
	private RelativeLayout discountRelate;  // 打折券
	@ViewInject(R.id.delivery_main_dazhe_txt)
	private TextView dazhequanText;
	@ViewInject(R.id.buy_main_radiobtn1)
	private LinearLayout radiobtn1;
	@ViewInject(R.id.buy_main_radiobtn2)
	private LinearLayout radiobtn2;
	@ViewInject(R.id.buy_main_radiobtn1_tip)
	private TextView isapho;
	@ViewInject(R.id.buy_main_radiobtn2_tip)
	private TextView isppho;
	@ViewInject(R.id.delivery_main_service_other)
	private TextView serviceOther;
	@ViewInject(R.id.delivery_main_service_car)
	private TextView serviceCar;
	@ViewInject(R.id.delivery_main_service_select)
	private LinearLayout serviceSelect;
	@ViewInject(R.id.delivery_main_service_view_line)
	private ImageView serviceLine;
	@ViewInject(R.id.delivery_scroll)
	private ScrollView scrollView;
	@ViewInject(R.id.delivery_main_service_view)
	private RelativeLayout serviceView;
	@ViewInject(R.id.tmap)
	private TextureMapView mMapView;
	@ViewInject(R.id.buy_main_mai_view)
	private RelativeLayout maiView;
	private AMap aMap;
	@ViewInject(R.id.buy_main_mai_viewlin)
	private ImageView maiLine;
	private UiSettings uiSettings;
	@ViewInject(R.id.buy_main_none)
	private CheckBox noPriceCb;
	@ViewInject(R.id.delivery_main_zhankai_content)
	private LinearLayout zhankaiContent;
	@ViewInject(R.id.delivery_main_remark_view)
	private LinearLayout remarkView;
	@ViewInject(R.id.delivery_main_zhankai)
	private LinearLayout zhankai;
	@ViewInject(R.id.delivery_main_mai_r)
	private LinearLayout maiAddr;
	@ViewInject(R.id.delivery_main_zhankai_txt)
	private TextView zhankaiTxt;
	@ViewInject(R.id.delivery_main_shou_r)
	private LinearLayout shouAddr_r;
	@ViewInject(R.id.delivery_main_zhankai_img)
	private ImageView zhankaiImg;
	@ViewInject(R.id.sender_tip)
	private TextView senderTip;
	@ViewInject(R.id.delivery_main_bottom)
	private TextView bottomtView;
	@ViewInject(R.id.sender_tip1)
	private TextView sheouTip;
	@ViewInject(R.id.delivery_lunbo_view)
	private LinearLayout lunboView;
	@ViewInject(R.id.remark_tip)
	private TextView remarkTip;
	@ViewInject(R.id.weather_animator)
	private ViewAnimator weatherAnimator;
	@ViewInject(R.id.delivery_main_time_view1)
	private RelativeLayout timeView1;
	@ViewInject(R.id.delivery_main_time_select1)
	private LinearLayout timeSel1;
	@ViewInject(R.id.delivery_main_time_current)
	private TextView currentTime;
	@ViewInject(R.id.delivery_main_time_reser)
	private TextView reserTime;
	private LinearLayout.LayoutParams lParams;

	@ViewInject(R.id.delivery_map_view)
	private RelativeLayout MapView;
	@ViewInject(R.id.delivery_main_distance)
	private TextView distanceText;

	/**
	 * Static, so the value written by loadAreaInfo is seen by every instance of this screen.
	 */
	public static int transportationOther = 1600;

	/**
	 * Latest successful route results; each is kept only to read its start and target positions
	 * when drawing the overlay.
	 */
	public static DriveRouteResult mDriveRouteResult;
	public static WalkRouteResult mWalkRouteResult;
	public static RideRouteResult mRideRouteResult;

	@ViewInject(R.id.delivery_main_cost)
	private TextView costtext;// 链接费用
	@ViewInject(R.id.delivery_main_remark)
	private EditText remark; // 备注
	@ViewInject(R.id.delivery_main_remark_txt)
	private TextView remark_txt;
	@ViewInject(R.id.delivery_main_jige)
	private TextView jigetext; // 计价

	/**
	 * Views added to weatherAnimator by getLuobo; cleared together with the animator on every
	 * reload.
	 */
	private List<View> dots = new ArrayList<View>();
	/**
	 * Gates flipping only; intervalHandler keeps rescheduling itself whether or not this is set.
	 */
	private boolean isStartInterval = false;

	/**
	 * 轮播时间间隔
	 */
	private final long intervalTime = 5 * 1000;

	/**
	 * Goods tags built from the second loadGoodsList response; the tag click handler reads names
	 * from here by position.
	 */
	private List<TagModel> tagModel = new ArrayList<TagModel>();

	/**
	 * Route mode passed to searchRoute: 1 plans a driving route, 3 a walking route, 4 a riding
	 * route. It starts at 4 and loadAreaInfo overwrites it with the area's dispatchOther value.
	 */
	private int dispatchType = 4;
	private Map<Integer, Float> priceMap = new HashMap<Integer, Float>();

	private int current_service = 0;

	/**
	 * When true, refreshView also reloads area settings and base distance. Handlers that reach
	 * refreshView from a server response set it false first, so that loadAreaInfo, which calls
	 * refreshView itself, cannot loop forever.
	 */
	private boolean isCountFee = true;

	/**
	 * Carousel timer: every message flips one view if rotation is on, then posts the next message
	 * five seconds later. onDestroy removes the pending messages to break the chain.
	 */
	@SuppressLint("HandlerLeak")
	Handler intervalHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isStartInterval) {
				flipView();
			}
			// Rescheduled unconditionally, so once started the chain runs until onDestroy clears
			// it.
			intervalHandler.sendMessageDelayed(new Message(), intervalTime);
		}
	};

	// 入口类型：3 地图上选择的购买地址 4 地图上选择的收货地址 5 传入已有订单
	public  int entryOption = 0;
	/**
	 * Goods id, name and insured amount come from the Intent; loadGoodsList fills them from the
	 * first goods item when no id was passed.
	 */
	private String mainGoodsId = "",remark1="",goodsName="",insuredMoney="";
	/**
	 * Last accepted text of the shopping note, restored when an emoji is typed.
	 */
	private String oldString1 = "";
	/**
	 * Last accepted goods price text; the price watcher puts it back when new input breaks the
	 * format rules.
	 */
	private String oldString = "";

	private Intent intent;

	/**
	 * Touch-down point on the map; onTouch counts a release at exactly the same point as a tap.
	 */
	float touchDownX = 0;
	float touchDownY = 0;

	/**
	 * The route loop in mRunnable runs while this is true and fewer than five attempts have been
	 * made; a successful route callback turns it off.
	 */
	private boolean lopperSwitch = false;// 轮循开关
	private  int lopperCount = 0;// 轮循计数

	/**
	 * Lets the background loop start route searches on the main thread.
	 */
	Handler lopperHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			searchRoute(dispatchType);
		}
	};

	/**
	 * Background route retry loop: each pass posts one search, counts it, then sleeps count
	 * seconds. So searches go out at 0, 1, 3, 6 and 10 seconds until a callback clears
	 * lopperSwitch or the count reaches 5.
	 */
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			while (lopperSwitch && lopperCount < 5) {
				lopperHandler.sendEmptyMessage(0);
				Log.d("路线规划线程运行", "次数：" + lopperCount);
				lopperCount++;
				try {
					// The sleep grows with the attempt number: 1 s after the first search, 2 s
					// after the second, and so on.
					Thread.sleep(lopperCount * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Retry dialog shown by the route callbacks; it is kept in a field so a second failure does
	 * not open a second copy.
	 */
	AskDialog ask;
	private DriveRouteOverlay drivingRouteOverlay = null;
	WalkRouteOverlay walkRouteOverlay = null;
	RideRouteOverlay rideRouteOverlay = null;
	AddressSelectDialog addressDialog = null;

	/**
	 * Each of the three tips has its own handler, flag and hide task, so each hides three seconds
	 * after it first appears without affecting the others.
	 */
	Handler mHandlerSt = new Handler();
	/**
	 * True while a hide task is pending, so repeated calls to showStartTip do not queue extra hide
	 * tasks.
	 */
	private boolean isStShow = false;
	/**
	 * Fades out the purchase-address tip and allows the next showStartTip call to schedule a new
	 * hide.
	 */
	Runnable runnablest = new Runnable() {
		@Override
		public void run() {
			if (senderTip.getVisibility() == View.VISIBLE) {
				senderTip.setAnimation(AnimUtil.alphaAnimation(1, 0, 200));
				senderTip.setVisibility(View.GONE);
			}
			isStShow = false;
		}
	};

	/**
	 * Hide task for the receiver tip, used the same way as the purchase-address tip.
	 */
	Handler mHandlerRt = new Handler();
	private boolean isRtShow = false;
	Runnable runnablert = new Runnable() {
		@Override
		public void run() {
			if (sheouTip.getVisibility() == View.VISIBLE) {
				sheouTip.setAnimation(AnimUtil.alphaAnimation(1, 0, 200));
				sheouTip.setVisibility(View.GONE);
			}
			isRtShow = false;
		}
	};

	/**
	 * Hide task for the note-required tip shown by inputPay.
	 */
	Handler mHandlerRk = new Handler();
	private boolean isRkShow = false;
	Runnable runnablerk = new Runnable() {
		@Override
		public void run() {
			if (remarkTip.getVisibility() == View.VISIBLE) {
				remarkTip.setAnimation(AnimUtil.alphaAnimation(1, 0, 200));
				remarkTip.setVisibility(View.GONE);
			}
			isRkShow = false;
		}
	};

	// 状态标识
	private String statusFlag = "0";

	/**
	 * Used in nearby mode, where no route is drawn: it removes all overlays, puts the receiver
	 * icon on the map and centres there at zoom level 15.
	 */
	private void showReceiverMarker() {
		aMap.clear();
		LatLng latlng = new LatLng(orderinfo.getReceiverAddressLat(), orderinfo.getReceiverAddressLon());
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(latlng);
		markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_shou_01));
		aMap.addMarker(markerOption);
		// Zoom is set before the camera is moved, so the marker ends up centred at the new zoom.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
	}

	/**
	 * Radius in kilometres for nearby purchase, as text from loadBaseDistance; it is empty until
	 * that response arrives, so prompt texts built earlier show no number.
	 */
	private String baseDistance = "";// 基准距离
	/**
	 * Raw goods list from the last loadGoodsList response.
	 */
	private JSONArray goodsArray = new JSONArray();
	private int defaultFlag = 1;

	// 刷新金额
	private void refresh_price() {
		// Shows the freight fee, adding superEmpCost at service level 1; for example a dispatch
		// cost of 8.5 plus 5 gives 13.5, rounded half-up to two places. Nearby mode ("00") needs
		// only receiver coordinates, while address mode also needs sender coordinates; if any is
		// 0.0 nothing changes. It then asks for a default coupon for this fee and enables the
		// submit button.
		if("00".equals(orderinfo.getNearbyPurchase())){
			if(!(orderinfo.getReceiverAddressLat()==0.0) && !(orderinfo.getReceiverAddressLon()==0.0)){
				if (orderinfo.getServicelevel()==1) {
					BigDecimal bigDecimal = new BigDecimal(Float.parseFloat(orderinfo.getDispatchCost()) + Float.parseFloat(superEmpCost));
					costtext.setText(StringUtils.formatFloat(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));
				} else {
					BigDecimal bigDecimal = new BigDecimal(Float.parseFloat(orderinfo.getDispatchCost()));
					costtext.setText(StringUtils.formatFloat(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));
				}
				// Each refresh sends a new coupon request for the fee just shown. Because this
				// runs on every price keystroke, one request goes out per change.
				loadDefaultCoupon(costtext.getText().toString());
				bottomtView.setBackgroundResource(R.drawable.changyongbg);
				bottomtView.setClickable(true);
				bottomtView.setEnabled(true);
			}
		}else{
			// Address mode needs both ends; a 0.0 coordinate means that end has not been set.
			if(!(orderinfo.getSenderAddressLat()==0.0) && !(orderinfo.getSenderAddressLon()==0.0)
					&& !(orderinfo.getReceiverAddressLat()==0.0) && !(orderinfo.getReceiverAddressLon()==0.0)){
				if (orderinfo.getServicelevel()==1) {
					BigDecimal bigDecimal = new BigDecimal(Float.parseFloat(orderinfo.getDispatchCost()) + Float.parseFloat(superEmpCost));
					costtext.setText(StringUtils.formatFloat(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));
				} else {
					BigDecimal bigDecimal = new BigDecimal(Float.parseFloat(orderinfo.getDispatchCost()));
					costtext.setText(StringUtils.formatFloat(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));
				}
				loadDefaultCoupon(costtext.getText().toString());
				bottomtView.setBackgroundResource(R.drawable.changyongbg);
				bottomtView.setClickable(true);
				bottomtView.setEnabled(true);
			}
		}
	}

	/**
	 * Option 0 greys the purchase-address line; any other value greys the receiver line, sets its
	 * text size to 15 and hides the name and phone row.
	 */
	private void resetStyle(int option) {
		if (option == 0) {
			jiAddr.setTextColor(getResources().getColor(R.color.grayFontColor));
		} else {
			shouAddr.setTextColor(getResources().getColor(R.color.grayFontColor));
			shouAddr.setTextSize(15);
			shouPeopleView.setVisibility(View.GONE);
		}
	}

	/**
	 * Called once at the end of onCreate. The aMap null check keeps the map and search clients
	 * from being set up twice, and the rest wires the input listeners, then starts the first
	 * refreshView with area loading on, the carousel request and, for entry option 3, a reverse
	 * geocode.
	 */
	private void initView() {
		// 初始化高德地图
		if (aMap == null) {
			aMap = mMapView.getMap();
			uiSettings = aMap.getUiSettings();
			
			// Applies the app-wide custom map style path kept in AppSession.
			aMap.setCustomMapStylePath(AppSession.mapConfig);
			aMap.setMapCustomEnable(true);

			uiSettings.setZoomControlsEnabled(false);
			uiSettings.setMyLocationButtonEnabled(false);// 不显示默认的定位按钮
			uiSettings.setRotateGesturesEnabled(false);// 旋转
			uiSettings.setTiltGesturesEnabled(false);// 倾斜
			aMap.setMyLocationEnabled(false);

			// If either constructor throws, the exception is only printed and the next line uses
			// the field as it is.
			try {
				// 初始化路径规划
				routeSearch = new RouteSearch(this);
			} catch (AMapException e) {
				e.printStackTrace();
			}
			routeSearch.setRouteSearchListener(this);
			aMap.setOnMapTouchListener(this);
			aMap.setOnMapLoadedListener(this);

			try {
                // 初始化geo
                geocoderSearch = new GeocodeSearch(this);
            } catch (AMapException e) {
				e.printStackTrace();
			}
			geocoderSearch.setOnGeocodeSearchListener(this);
		}
		// Coupon rows stay disabled until loadDefaultCoupon reports something usable.
		youhuijuanView.setClickable(false);
		discountRelate.setClickable(false);
		// Copies the goods name and insured amount from the Intent; loadGoodsList may overwrite
		// them with the first goods item.
		orderinfo.setGoodsName(goodsName);
		orderinfo.setInsuredCost(insuredMoney);
		loadGoodsList(AppSession.AREA_ID,mainGoodsId);
		// A tag click appends the name of the tag at that position to the note and moves the
		// cursor to the end.
		goodstagView.setOnTagClickListener(new GoodsTagView.OnTagClickListener() {
            @Override
            public void onTagClick(TagModel tag, int position) {
                buyRemark.setText(buyRemark.getText().toString()+tagModel.get(position).getTabName());
				buyRemark.setSelection(buyRemark.getText().toString().length());
            }
        });
		// Checked means the price is unknown: the price box is swapped for a fixed text and the
		// goods cost becomes "0". Unchecked restores the typed price, or "0" when it is empty.
		// Both paths re-price.
		noPriceCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					noPriceCb.setTextColor(getResources().getColor(R.color.nowFontColor));
					remark.setVisibility(View.GONE);
					remark_txt.setVisibility(View.VISIBLE);
					orderinfo.setGoodsCost("0");
				} else {
					noPriceCb.setTextColor(getResources().getColor(R.color.grayFontColor));
					remark.setVisibility(View.VISIBLE);
					remark_txt.setVisibility(View.GONE);
					if (TextUtils.isEmpty(remark.getText().toString())) {
						orderinfo.setGoodsCost("0");
					} else {
						orderinfo.setGoodsCost(remark.getText().toString());
					}
				}
				refresh_price();
			}
		});
		// First watcher on the price box: copies each change into the goods cost, with "0" for
		// empty text, and re-prices. It runs before the format watcher, which may then put older
		// text back.
		remark.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s.toString())) {
					orderinfo.setGoodsCost("0");
				} else {
					orderinfo.setGoodsCost(s.toString());
				}
				refresh_price();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Both focus branches write the same value: the typed price, or "0" when empty. Re-pricing
		// then runs on focus gain and on focus loss.
		remark.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (TextUtils.isEmpty(remark.getText().toString())) {
						orderinfo.setGoodsCost("0");
					} else {
						orderinfo.setGoodsCost(remark.getText().toString());
					}
				} else {
					if (TextUtils.isEmpty(remark.getText().toString())) {
						orderinfo.setGoodsCost("0");
					} else {
						orderinfo.setGoodsCost(remark.getText().toString());
					}
				}
				refresh_price();

			}
		});
		// Format guard for the price box: it accepts values below 10000 with at most one decimal
		// digit. "12.3" is kept, while "12.34" (two digits after the point) and "10000" put back
		// the last accepted text. Putting the text back fires both watchers again, so the goods
		// cost ends up holding the restored text.
		remark.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s) == false) {
					try {
						float num = Float.parseFloat(s.toString());
						// Checked before the decimal rule, so "10000.5" fails here.
						if (num >= 10000) {
							remark.setText(oldString);
							if (oldString.length() > 0) {
								remark.setSelection(remark.length());
							}
							return;
						} else if(s.toString().contains(".")){
							if(s.length()-1-s.toString().indexOf(".") > 1){
								remark.setText(oldString);
								if (oldString.length() > 0) {
									remark.setSelection(remark.length());
								}
								return;
							}
						}

					} catch (Exception e) {
						// Text that Float.parseFloat rejects, such as a lone ".", is also
						// reverted.
						remark.setText(oldString);
						return;
					}

				}
				// Only text that passed every check becomes the new fallback value.
				oldString = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Emoji guard for the shopping note.
		buyRemark.addTextChangedListener(textWatcher);

		// The first refresh must load area settings and base distance, since nothing else has
		// fetched them yet.
		isCountFee = true;
		refreshView();

		// Shared layout params for the carousel views added by getLuobo.
		lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		getLuobo();

		// Entry option 3 arrives with a purchase address, so the city code is resolved before
		// routing; onRegeocodeSearched refreshes again when it succeeds.
		if(entryOption == 3) {
			queryRegeocode();
		}
	}

	@Event(value = R.id.back)
	private void back(View view) {
		finish();
	}

	/**
	 * Nearby mode: the purchase address row is hidden and its line shows the base-distance prompt.
	 * The order is marked "00", so pricing needs only the receiver.
	 */
	@Event(value = R.id.buy_main_radiobtn1)
	private void buy_main_radiobtn1(View view) {
		radiobtn1.setBackgroundResource(R.drawable.common_select_orange_side);
		radiobtn2.setBackgroundResource(R.drawable.common_select_gary_side);
		isapho.setTextColor(getResources().getColor(R.color.orangeFontColor1));
		isppho.setTextColor(getResources().getColor(R.color.grayFontColor));
		maiAddr.setVisibility(View.GONE);
		jiAddr.setTextColor(getResources().getColor(R.color.grayFontColor));
		jiAddr.setText("请确认附近" + baseDistance + "公里以内有您需要的商品");
		orderinfo.setNearbyPurchase("00");
		// Area settings are already loaded, so switching modes reprices without reloading them.
		isCountFee = false;
		refreshView();
	}

	/**
	 * Address mode ("01"): shows the purchase address row, so routing between both ends decides
	 * the fee.
	 */
	@Event(value = R.id.buy_main_radiobtn2)
	private void buy_main_radiobtn2(View view) {
		radiobtn1.setBackgroundResource(R.drawable.common_select_gary_side);
		radiobtn2.setBackgroundResource(R.drawable.common_select_orange_side);
		isapho.setTextColor(getResources().getColor(R.color.grayFontColor));
		isppho.setTextColor(getResources().getColor(R.color.orangeFontColor1));
		maiAddr.setVisibility(View.VISIBLE);
		orderinfo.setNearbyPurchase("01");
		isCountFee = false;
		refreshView();
	}

	// 获取优惠券
	private void loadDefaultCoupon(String ordercost) {
		// Asks the server for the best default coupon for the given fee. It stores the available
		// counts for onActivityResult. Type "0" is a money-off coupon and any other non-empty type
		// is a discount coupon. Either way the other kind's row shows how many are usable. An
		// empty type or an error code clears all coupon fields.
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "UserCoupon/getDefaultCoupon.do");
		params.addBodyParameter("cost", ordercost);
		params.addBodyParameter("areaId", AppSession.CurrentCityCode);
		HttpUtil.doPost(this, params, new HttpCallback(this,params){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (!canContinue) {
				}else{
					// The server's success code is 100; any other code clears the coupon state
					// below without recomputing the total.
					if (100 == obj.getInteger("errorcode")) {
						JSONObject data = obj.getJSONObject("data");
						if(data !=null){
							// Kept so that onActivityResult can show the counts again after the
							// user changes a selection.
							oneNetMsgText = data.getString("oneNetMsg");
							discountCountText=data.getString("availableDiscountNum");
							couponCountText=data.getString("availableCouponNum");
							if(!TextUtils.isEmpty(data.getString("defCouType"))){
								// Money-off coupon: its amount is shown with "元", and the discount
								// row shows a count only when more than zero discount coupons are
								// available.
								if ("0".equals(data.getString("defCouType"))) {
									youhuijuanView.setClickable(true);
									orderinfo.setCouponId(data.getString("defCouId"));
									orderinfo.setCouponAccount(data.getString("defCouCost"));
									orderinfo.setDefCouType(data.getString("defCouType"));
									orderinfo.setDefCouDiscount(data.getString("defCouDiscount"));

									// The amount goes through float before BigDecimal and is then
									// rounded half-up to two places for display.
									BigDecimal bigDecimal = new BigDecimal(data.getFloat("defCouCost"));
									youhuijuanTxt.setText(StringUtils.formatFloat(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元优惠券");
									youhuijuanTxt.setTextColor(getResources().getColor(R.color.orangeFontColor));
									if(!TextUtils.isEmpty(data.getString("availableDiscountNum")) && data.getInteger("availableDiscountNum")>0){
										discountRelate.setClickable(true);
										dazhequanText.setText(data.getString("availableDiscountNum") + "张可用");
										dazhequanText.setTextColor(getResources().getColor(R.color.orangeFontColor));
									}else{
										discountRelate.setClickable(false);
										dazhequanText.setText("暂无可用打折券");
										dazhequanText.setTextColor(getResources().getColor(R.color.grayFontColor));
									}
								} else {
									// Discount coupon: the discount row is enabled, and the coupon
									// row shows how many money-off coupons are still available.
									discountRelate.setClickable(true);
									orderinfo.setCouponId(data.getString("defCouId"));
									orderinfo.setCouponAccount(data.getString("defCouCost"));
									orderinfo.setDefCouType(data.getString("defCouType"));
									orderinfo.setDefCouDiscount(data.getString("defCouDiscount"));
									// The discount value is divided by 10 for the label, so a
									// value of 85 is shown as 8.5 followed by "折打折券".
									BigDecimal bigDecimal = new BigDecimal((data.getFloat("defCouDiscount")/10));
									dazhequanText.setText(StringUtils.formatFloat(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())+ "折打折券");
									dazhequanText.setTextColor(getResources().getColor(R.color.orangeFontColor));
									if(!TextUtils.isEmpty(data.getString("availableCouponNum")) && data.getInteger("availableCouponNum")>0){
										youhuijuanView.setClickable(true);
										youhuijuanTxt.setText(data.getString("availableCouponNum") + "张可用");
										youhuijuanTxt.setTextColor(getResources().getColor(R.color.orangeFontColor));
									}else{
										youhuijuanView.setClickable(false);
										youhuijuanTxt.setText("暂无可用优惠券");
										youhuijuanTxt.setTextColor(getResources().getColor(R.color.grayFontColor));
									}
								}
							}else{
								// No default coupon: the coupon amount becomes "0", so
								// updateTotalFee subtracts nothing.
								orderinfo.setCouponAccount("0");
								orderinfo.setCouponId("");
								orderinfo.setDefCouType("");
								orderinfo.setDefCouDiscount("");
								youhuijuanView.setClickable(false);
								youhuijuanTxt.setText("暂无可用优惠券");
								youhuijuanTxt.setTextColor(getResources().getColor(R.color.grayFontColor));
								discountRelate.setClickable(false);
								dazhequanText.setText("暂无可用打折券");
								dazhequanText.setTextColor(getResources().getColor(R.color.grayFontColor));
							}
							// Recomputed only when data is present; on an error code the earlier
							// total stays on screen.
							updateTotalFee();
						}
					}else{
						// Same reset as the no-coupon case, but the total is not recomputed.
						orderinfo.setCouponAccount("0");
						orderinfo.setCouponId("");
						orderinfo.setDefCouType("");
						orderinfo.setDefCouDiscount("");
						youhuijuanView.setClickable(false);
						youhuijuanTxt.setText("暂无可用优惠券");
						youhuijuanTxt.setTextColor(getResources().getColor(R.color.grayFontColor));
						discountRelate.setClickable(false);
						dazhequanText.setText("暂无可用打折券");
						dazhequanText.setTextColor(getResources().getColor(R.color.grayFontColor));
					}
				}
			}
		});
	}
	
	/**
	 * Hides the map panel with a 500 ms animation.
	 */
	@Event(value = R.id.delivery_map_close)
	private void colseMap(View view) {
		AnimUtil.animateVisibility(BuyOrderMainActivity.this, MapView, false, 500L);
	}

	// 获取区域属性 lat,lon经纬度
	private void loadAreaInfo(Double lat,Double lon) {
		// Loads the area's dispatch modes and feature switches for a point: the receiver's
		// position, or the session location when no receiver is set.
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tShippingCosts/getAreaInfo.do");
		params.addBodyParameter("lat", String.valueOf(lat));
		params.addBodyParameter("lon", String.valueOf(lon));
		params.addBodyParameter("orderFlag", "2902");
		HttpUtil.doPost(this, params, new HttpCallback(this,params){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (!canContinue) {
				}else{
					if (100 == obj.getInteger("errorcode")) {
						// Cleared before the refreshView call below, so that call does not fetch
						// area info again.
						isCountFee = false;

						JSONObject data = obj.getJSONObject("data");

						// Both modes are stored in AppSession, where refreshView and the drive
						// callback read dispatchCar and dispatchOther.
						AppSession.dispatchOther = data.getInteger("dispatchOther");
						AppSession.dispatchCar = data.getInteger("dispatchCar");
						transportationOther = AppSession.Transportation_Other;
						// The route mode resets to the area's default on each load.
						dispatchType = AppSession.dispatchOther;

						// If either key is missing or cannot be read as a number, the exception is
						// swallowed and both flags keep their earlier values.
						try {
							assignEmpFlag = data.getInteger("openAssignEmp");
							superEmpFlag = data.getInteger("openSuperEmp");
						}catch (Exception e){
							
						}
						// A flag of 1 hides the expandable courier-code section; otherwise the
						// section is shown and any typed code is cleared.
						if(assignEmpFlag == 1){
							zhankai.setVisibility(View.GONE);
						}else{
							zhankai.setVisibility(View.VISIBLE);
							saomaEdt.setText("");
						}
						// A flag of 0 shows the service-level selector. Any other value hides it
						// and forces level 0, so superEmpCost is never added.
						if(superEmpFlag == 0){
							serviceLine.setVisibility(View.VISIBLE);
							serviceView.setVisibility(View.VISIBLE);
						}else{
							serviceView.setVisibility(View.GONE);
							serviceLine.setVisibility(View.GONE);
							serviceCar.setBackgroundResource(R.drawable.common_bule_btn1);
							serviceOther.setBackgroundResource(R.drawable.common_orange_btn1);
							orderinfo.setServicelevel(0);
						}
						// Refreshes with the new settings and dispatch type in effect.
						refreshView();
					}else{
						DialogUtils.showToast(BuyOrderMainActivity.this, obj.getString("message"));
					}
				}
			}
		});
	}

	// 打折券
	@Event(value = R.id.delivery_main_dazhe_view)
	private void dazhequan(View view) {
		// Opens the discount picker with request code 2. The current coupon is passed only when it
		// is a discount coupon (type "1"); otherwise empty values are passed.
		Intent intent = new Intent(BuyOrderMainActivity.this, DiscountActivity.class);
		// Type "1" marks a discount coupon, type "0" a money-off coupon.
		if("1".equals(orderinfo.getDefCouType())){
			intent.putExtra("payOffersID", orderinfo.getCouponId());
			intent.putExtra("payOffers",orderinfo.getCouponAccount());
			intent.putExtra("defCouDiscount", orderinfo.getDefCouDiscount());
		}else{
			intent.putExtra("payOffersID","");
			intent.putExtra("payOffers","0");
			intent.putExtra("defCouDiscount","");
		}
		intent.putExtra("cost", costtext.getText().toString());
		intent.putExtra("lon", String.valueOf(orderinfo.getReceiverAddressLon()));
		intent.putExtra("lat", String.valueOf(orderinfo.getReceiverAddressLat()));
		intent.putExtra("areaId", AppSession.CurrentCityCode);
		intent.putExtra("from", 3);
		startActivityForResult(intent, 2);

	}

	// 费用明细
	@Event(value = R.id.delivery_main_jige_img)
	private void deliveryDetails(View view) {
		// Returns at once until a freight response has filled receiveCosts.
		if (receiveCosts == null || receiveCosts.size() == 0) {
			return;
		}
		// Copies the cost rows and subsidy rows, so the coupon and service-fee rows are added to
		// new lists and do not change the stored ones.
		ArrayList<lReceCostModel> currList = new ArrayList<>();
		currList.addAll(receiveCosts);

		List<Map<String, String>> subList = new ArrayList<>();
		subList.addAll(subsidyItems);

		// A non-zero coupon amount is added as a negative row, labelled by coupon type; 3 shows as
		// -3 followed by "元".
		if(Float.parseFloat(orderinfo.getCouponAccount()) != 0){
			Map<String, String> map = new HashMap<>();
			if("0".equals(orderinfo.getDefCouType())){
				map.put("detailL", "优惠券抵价");
			}else {
				map.put("detailL", "打折券抵价");
			}
			map.put("detailColor", couponColor);
			map.put("detailR", StringUtils.formatFloat(0 - (Float.parseFloat(orderinfo.getCouponAccount()))) + "元");
			subList.add(map);
		}

		// Service level 1 adds the extra service fee as its own row.
		if(orderinfo.getServicelevel() == 1){
			Map<String, String> map = new HashMap<>();
			map.put("detailL", "圣骑士服务费");
			map.put("detailColor", superEmpColor);
			map.put("detailR", StringUtils.formatFloat(Float.parseFloat(superEmpCost))+"元");
			subList.add(map);
		}
	}

	/**
	 * Loads the goods options for the area. With no goods id yet, it takes the first item's id,
	 * name and insured amount and calls itself again with that id. When an id is known, the
	 * response replaces tagModel and shows the tags.
	 */
	private void loadGoodsList(String areaId,final String mainGoodsId) {
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "homePage/getGoodsInfo.do");
		params.addBodyParameter("orderFlag", "2902");
		params.addBodyParameter("areaId", areaId);
		params.addBodyParameter("mainGoodsId", mainGoodsId);
		HttpUtil.doPost(this, params, new HttpCallback(this,params){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (!canContinue) {
				}else{
					if (100 == obj.getInteger("errorcode")) {
						// On success the returned list replaces the previous one even when it is
						// empty or missing; then no tags are built.
						goodsArray = obj.getJSONArray("data");
						if(goodsArray!=null && goodsArray.size()>0){
							// Reads the field, not the parameter, so this check sees the id stored
							// by the first round.
							if(TextUtils.isEmpty(BuyOrderMainActivity.this.mainGoodsId)){
								BuyOrderMainActivity.this.mainGoodsId = goodsArray.getJSONObject(0).getString("goodsId");
								goodsName = goodsArray.getJSONObject(0).getString("goodsName");
								insuredMoney = goodsArray.getJSONObject(0).getString("insuredMoney");
								orderinfo.setGoodsName(goodsName);
								orderinfo.setInsuredCost(insuredMoney);
								// Second request with the chosen id; its response takes the
								// tag-building branch.
								loadGoodsList(AppSession.AREA_ID,BuyOrderMainActivity.this.mainGoodsId);
							}else{
								// The list is cleared first so that tags from an earlier response
								// do not stay in the list.
								if(tagModel!=null){
									tagModel.clear();
								}
								for (int i = 0; i < goodsArray.size(); i++) {
									TagModel model = new TagModel();
									model.setTabId(goodsArray.getJSONObject(i).getString("goodsId"));
									model.setTabName(goodsArray.getJSONObject(i).getString("goodsName"));
									tagModel.add(model);
								}
								showTags();
							}
						}
					}else{
						DialogUtils.showToast(BuyOrderMainActivity.this, obj.getString("message"));
					}
				}
			}
		});
	}

	/**
	 * Central recompute step. It clears the validity, bridge and fee-in-progress flags and the
	 * price and button state. If isCountFee is set it reloads area settings. It then draws the
	 * address lines from orderinfo and starts pricing: freight directly in nearby mode, or the
	 * route loop in address mode. The submit button stays disabled until refresh_price enables it.
	 */
	private void refreshView() {
		resetStyle(0);
		resetStyle(1);
		// Stays false until a successful freight response, so inputPay refuses to submit while
		// pricing is still running.
		addressValid = false;
		hasBridge = false;
		// Releases the guard in calculateFreight. This is the only place it is cleared, so at most
		// one freight request goes out per refresh.
		isCountingFee = false;
		jiAddr.setText("请编辑购买位置信息");
		jigetext.setText("");
		costtext.setText("--");
		bottomtView.setBackgroundResource(R.drawable.common_gray_btn);
		bottomtView.setClickable(false);
		bottomtView.setEnabled(false);
		jigeOneText.setVisibility(View.GONE);
		jigeTwoText.setVisibility(View.GONE);
		shouAddr.setText("请输入收件人地址和电话");
		shouName.setText(orderinfo.getReceiverName());
		shouPhone.setText(orderinfo.getReceiverPhone());
		sheouTip.setVisibility(View.GONE);
		senderTip.setVisibility(View.GONE);
		remarkTip.setVisibility(View.GONE);
		// Fee detail rows are dropped until the next freight response.
		receiveCosts = new ArrayList<>();
		if (isCountFee) {
			// A receiver latitude of 0.0 means no receiver yet, so the area is looked up at the
			// session location.
			if (orderinfo.getReceiverAddressLat() == 0.0) {
				loadAreaInfo(AppSession.LAT, AppSession.LON);
				loadBaseDistance(AppSession.LAT, AppSession.LON);
			} else {
				loadAreaInfo(orderinfo.getReceiverAddressLat(), orderinfo.getReceiverAddressLon());
				loadBaseDistance(orderinfo.getReceiverAddressLat(), orderinfo.getReceiverAddressLon());
			}
		}
		if (orderinfo != null) {
			// Mode buttons are restyled only in address mode; nearby mode keeps the default
			// styling.
			if("00".equals(orderinfo.getNearbyPurchase())){
				jiAddr.setText("请确认附近" + baseDistance + "公里以内有您需要的商品");
			}else{
				radiobtn1.setBackgroundResource(R.drawable.common_select_gary_side);
				radiobtn2.setBackgroundResource(R.drawable.common_select_orange_side);
				isapho.setTextColor(getResources().getColor(R.color.grayFontColor));
				isppho.setTextColor(getResources().getColor(R.color.orangeFontColor1));
				maiAddr.setVisibility(View.VISIBLE);
			}
			// A purchase address counts only with both text and a non-zero latitude.
			if (!TextUtils.isEmpty(orderinfo.getSenderAddress()) && !(orderinfo.getSenderAddressLat()==0.0)) {
				setNotCompleteColor(0);
				jiAddr.setText(orderinfo.getSenderAddress() + " " + orderinfo.getSenderAddress_r());
			} else {
				resetStyle(0);
				jiAddr.setText("请编辑购买位置信息");
			}
			// With neither name nor phone, the receiver line shows only the address, with the
			// "please complete" hint in the phone slot; otherwise name, phone and address are all
			// shown.
			if (TextUtils.isEmpty(orderinfo.getReceiverName()) && TextUtils.isEmpty(orderinfo.getReceiverPhone())) {

				if (!TextUtils.isEmpty(orderinfo.getReceiverAddress()) && !(orderinfo.getReceiverAddressLat()==0.0)) {
					setNotCompleteColor(1);
					shouAddr.setText(orderinfo.getReceiverAddress() + " " + orderinfo.getReceiverAddress_r());
				} else {
					resetStyle(1);
					shouAddr.setText("请输入收件人地址和电话");
				}
			} else {
				// 设置部分资料
				setSelectedColor(1);
				shouAddr.setText(orderinfo.getReceiverAddress() + " " + orderinfo.getReceiverAddress_r());
				shouName.setText(orderinfo.getReceiverName());
				shouPhone.setText(orderinfo.getReceiverPhone());

			}
		}
		// In nearby mode no route is planned; the fee depends on the receiver position alone.
		if("00".equals(orderinfo.getNearbyPurchase())){
			jiAddr.setTextColor(getResources().getColor(R.color.grayFontColor));
			jiAddr.setText("请确认附近" + baseDistance + "公里以内有您需要的商品");
			if (!TextUtils.isEmpty(orderinfo.getReceiverAddress()) && !(orderinfo.getReceiverAddressLat()==0.0)) {
				if (MapView.getVisibility() == View.GONE) {
					AnimUtil.animateVisibility(BuyOrderMainActivity.this, MapView, true, 200L);
				}
				// Shows the receiver marker and requests the freight straight away; distanceCount
				// is sent as 0 in this mode.
				showReceiverMarker();
				hasBridge = false;
				calculateFreight();
			} else {
				if (MapView.getVisibility() == View.VISIBLE) {
					AnimUtil.animateVisibility(BuyOrderMainActivity.this, MapView, false, 200L);
				}
				distanceText.setText("--");
			}
		}else{
			// Address mode needs both addresses before any route is planned; otherwise the map is
			// hidden and the distance shows "--".
			if (!TextUtils.isEmpty(orderinfo.getSenderAddress()) && !(orderinfo.getSenderAddressLat()==0.0)
					&& !TextUtils.isEmpty(orderinfo.getReceiverAddress()) && !(orderinfo.getReceiverAddressLat()==0.0)) {

				AnimUtil.animateVisibility(BuyOrderMainActivity.this, MapView, true, 200L);
				// Without a city code, a reverse geocode runs first; its callback calls
				// refreshView again once a code is known.
				if(TextUtils.isEmpty(AppSession.CurrentCityCode)){
					queryRegeocode();
				}else{
					// For city code "027" a driving route is searched first, unless the mode is
					// already car with car transport. The drive callback uses that route only to
					// detect bridges, switches back to the default mode and restarts the loop, and
					// then the actual route is planned.
					if("027".equals(AppSession.CurrentCityCode)){
						if(dispatchType == AppSession.dispatchCar
								&& orderinfo.getTransport().equals(String.valueOf(AppSession.Transportation_Car))){
							isCarSearch = false;
						}else{
							dispatchType = AppSession.dispatchCar;
							isCarSearch = true;
						}
					}else{
						isCarSearch = false;
					}
					// 开启线程 循环路线规划
					startCircularSearch();
				}
			} else {
				// Incomplete address mode keeps the submit button disabled.
				if (MapView.getVisibility() == View.VISIBLE) {
					AnimUtil.animateVisibility(BuyOrderMainActivity.this, MapView, false, 200L);
				}
				distanceText.setText("--");
				bottomtView.setBackgroundResource(R.drawable.common_gray_btn);
				bottomtView.setClickable(false);
				bottomtView.setEnabled(false);
			}
		}
	}

	// 通过查询地址 获取地址详情 包括数据库地址id
	private void loadUserAddress(String address) {
		// Looks up a saved address by its text and, on a match, fills all receiver fields from the
		// first entry, including the coordinates and the stored ids.
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/getUserAddress.do");
		params.addBodyParameter("address", address);
		HttpUtil.doPost(this, params, new HttpCallback(this,params){
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				super.onError(arg0, arg1);
			}
			@Override
			public void onFinished() {

				super.onFinished();
			}
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (!canContinue) {
				}else{
					// No match or an error code leaves the receiver fields as onCreate set them.
					if (100 == obj.getInteger("errorcode")) {
						JSONObject data = obj.getJSONObject("data");
						if(data!=null){
							JSONArray addressInfo = data.getJSONArray("addressInfo");
							if(addressInfo != null && addressInfo.size()>0){
								orderinfo.setReceiverName(addressInfo.getJSONObject(0).getString("name"));
								orderinfo.setReceiverPhone(addressInfo.getJSONObject(0).getString("phone"));
								orderinfo.setReceiverAddress(addressInfo.getJSONObject(0).getString("address"));
								orderinfo.setReceiverAddress_r(addressInfo.getJSONObject(0).getString("addressDetail"));
								orderinfo.setReceiverAddressLat(StringUtils.parseDouble(addressInfo.getJSONObject(0).getString("addressLat")));
								orderinfo.setReceiverAddressLon(StringUtils.parseDouble(addressInfo.getJSONObject(0).getString("addressLon")));
								orderinfo.setReceivertableId(addressInfo.getJSONObject(0).getString("tableId"));
								orderinfo.setReceiverAddressId(addressInfo.getJSONObject(0).getString("addressId"));
								// A refresh without reloading the area, since onCreate's first
								// refresh has already loaded it.
								isCountFee = false;
								refreshView();
							}
						}
					}
				}
			}
		});
	}

	// 支付
	@Event(value = R.id.delivery_main_bottom)
	private void inputPay(View view) {
		// Checks run in a fixed order: note, addresses for the current mode, price, then address
		// validity. The first failure shows its tip or toast and stops.
		if(TextUtils.isEmpty(buyRemark.getText().toString())){
			showRemarkTip();
			return;
		}
		// Nearby mode requires only receiver coordinates and a phone number.
		if("00".equals(orderinfo.getNearbyPurchase())){
			if(orderinfo.getReceiverAddressLat()==0.0 || orderinfo.getReceiverAddressLon()==0.0){
				sheouTip.setText("请输入收货信息");
				showShouTip();
				return;
			}
			if(TextUtils.isEmpty(orderinfo.getReceiverPhone())){
				sheouTip.setText("请补全收货信息");
				showShouTip();
				return;
			}
		}else{
			// Address mode also requires purchase coordinates.
			if(orderinfo.getSenderAddressLat()==0.0 || orderinfo.getSenderAddressLon()==0.0){
				senderTip.setText("请输入购买地址");
				showStartTip();
				return;
			}
			if(TextUtils.isEmpty(orderinfo.getReceiverAddress_r())){
				senderTip.setText("请补全购买信息");
				showStartTip();
				return;
			}
			if(orderinfo.getReceiverAddressLat()==0.0 || orderinfo.getReceiverAddressLon()==0.0){
				sheouTip.setText("请输入收货信息");
				showShouTip();
				return;
			}
			if(TextUtils.isEmpty(orderinfo.getReceiverPhone()) || TextUtils.isEmpty(orderinfo.getReceiverAddress_r())){
				sheouTip.setText("请补全收货信息");
				showShouTip();
				return;
			}
		}
		// Either a typed price or the "price unknown" checkbox is required.
		if(TextUtils.isEmpty(remark.getText().toString()) && !noPriceCb.isChecked()){
			ToastUtils.showToast(this, "请输入商品金额或选择不知道价格！");
			return;
		}
		// addressValid is true only after a successful freight response since the last refresh;
		// the server's message is shown when it gave one.
		if(!addressValid){
			if(TextUtils.isEmpty(addressError)){
				addressError="地址出错请重新选取地址";
			}
			ToastUtils.showToast(this, addressError);
			return;
		}
		// hasBridge is set only by the car pre-search in onDriveRouteSearched, and then the stored
		// bridgeCost is charged once.
		if(hasBridge){
			orderinfo.setBridgeCost(bridgeCost);
			orderinfo.setBridgeNum("1");
		}else{
			orderinfo.setBridgeCost("0");
			orderinfo.setBridgeNum("0");
		}
		// Copies the typed courier code, the service fee and the note into the order just before
		// handing it on.
		orderinfo.setDispatchEmp(saomaEdt.getText().toString());
		if(orderinfo.getServicelevel()==1){
			orderinfo.setCostSuperEmp((superEmpCost));
		}
		orderinfo.setGoodsDescribe(buyRemark.getText().toString());
		orderinfo.setOrderNote(buyRemark.getText().toString());
		// Request code 500: onActivityResult closes this screen with RESULT_OK when payment
		// returns OK.
		Intent intent = new Intent(this, BuyPayActivity.class);
		intent.putExtra("orderInfo", orderinfo);
		startActivityForResult(intent, 500);
		// The receiver is saved as a user address when the order is submitted, without waiting for
		// the payment result.
		saveUserAddress(orderinfo.getReceiverAddress(), orderinfo.getReceiverAddressLat(),
				orderinfo.getReceiverAddressLon(),
				orderinfo.getReceiverAreaId(),
				orderinfo.getReceiverAddress_r(), orderinfo.getReceiverName(),
				orderinfo.getReceiverPhone(),
				orderinfo.getReceivertableId(), 4);
	}

	/**
	 * Opens the full route map with the current dispatch mode and order; onTouch also calls this
	 * for a tap on the map.
	 */
	@Event(value = R.id.delivery_main_tis_btn)
	private void intoMap(View view) {
		Intent intent = new Intent(BuyOrderMainActivity.this, PlanMapActivity.class);
		intent.putExtra("TAG", dispatchType);
		intent.putExtra("orderinfo", orderinfo);
		intent.putExtra("option", 2);
		startActivity(intent);
	}

	@Event(value =R.id.delivery_main_tis_btn1)
	private void intoRules(View view) {
		HttpUtil.getUrlLink(this,"buyRule","代买规则",1);

	}

	/**
	 * Returns true if any step instruction of the path contains any name from R.array.bridge; the
	 * names are reloaded on each call.
	 */
	private boolean hasBridgeOnPath(DrivePath driverPat) {
		bridgeNames = getResources().getStringArray(R.array.bridge);
		List<DriveStep> steps = driverPat.getSteps();
		for (DriveStep driveStep : steps) {
			String step = driveStep.getInstruction();
			for (int i = 0; i < bridgeNames.length; i++) {
				if (step.contains(bridgeNames[i])) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Opens the address picker for the purchase address; the result comes back as request code 3.
	 */
	@Event(value = 2131296832)
	private void jiAddr(View view) {
		Intent intentu = new Intent(BuyOrderMainActivity.this, DeliverySelectAddressActivity.class);
		intentu.putExtra("option", 3);
		intentu.putExtra("orderInfo", orderinfo);
		startActivityForResult(intentu, 3);
	}

	/**
	 * Maps null to 0.
	 */
	private float floatOrZero(Float float1) {
		return (float1 == null) ? 0.0f : float1;
	}

	/**
	 * Runs the QR scanner for a courier code under request code 8888, asking for camera permission
	 * at most once through the app's own dialog.
	 */
	private void requestCameraPermission() {//校验手机权限
		// The preference defaults to true until the dialog has been answered, and either answer
		// writes false.
		boolean permissionCamera = SpUtil.getBoolean(this,"permissionCamera",true);
		// Once the dialog has been answered, the scanner opens only if the camera is already
		// allowed; otherwise the tap does nothing.
		if(!permissionCamera){
			// 已有相机权限时直接扫码
			if (PermissionUtils.isPermissionGranted(this, "android.permission.CAMERA")) {
				startActivityForResult(new Intent(this, CaptureActivity.class), 8888);
			}
			return;
		}
		// Without camera permission the app's explanation dialog comes first; the system request
		// starts only from its confirm button.
		boolean access1 = PermissionUtils.isPermissionGranted(this, "android.permission.CAMERA");
		if (!access1) {
			final AskDialog dialog = new AskDialog(this);
			dialog.setTitle("权限申请");
			dialog.setContent("拍摄图片，更准确的提供代买服务");
			dialog.show();
			// Cancelling still marks the dialog as answered, so it is not shown again.
			dialog.getBtn_askDialog_cancel().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					SpUtil.putBoolean(BuyOrderMainActivity.this,"permissionCamera",false);
				}
			});
			// Request code 1888 also reaches onRequestPermissionsResult, which opens the scanner
			// when the permission is granted.
			dialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					SpUtil.putBoolean(BuyOrderMainActivity.this,"permissionCamera",false);
					PermissionUtils.requestPermissionWithReasonCallback(BuyOrderMainActivity.this,
							"android.permission.CAMERA", 1888, "", new PermissionUtils.HasPermissionCallback() {
								@Override
								public void onHasPermission() {
									Intent intent = new Intent(BuyOrderMainActivity.this, CaptureActivity.class);
									startActivityForResult(intent, 8888);
								}
							});
				}
			});
		} else {
			// Permission already granted: the scanner opens directly.
			startActivityForResult(new Intent(this, CaptureActivity.class), 8888);
		}
	}
	
	  /**
	   * Starts or prolongs the route loop. A count from 1 to 4 means a loop thread is still
	   * counting, so resetting the count to 0 gives it five fresh attempts. Otherwise a new thread
	   * is started.
	   */
	  private void startCircularSearch(){  
          this.lopperSwitch=true;
          if(lopperCount>0 && lopperCount<5){
              lopperCount=0; 
          }else{
              lopperCount=0;
              Thread t=new Thread(mRunnable);
              t.start();  
          } 
      } 

	//轮播视图
	public void getLuobo() {
		// Loads the subsidy messages for the top carousel. One message is shown without rotation,
		// several rotate every five seconds, and none hides the bar.
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "homePage/getHomePageInfo.do");
		params.addBodyParameter("city_id", AppSession.AREA_ID);
		HttpUtil.doPost(this, params, new HttpCallback(this,params){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (!canContinue) {
				}else{
					if (100 == obj.getInteger("errorcode")) {
						JSONArray subsidyInfo = obj.getJSONObject("data").getJSONArray("subsidyInfo");
						// Old carousel views are removed before the new list is added.
						if (dots != null) {
							dots.clear();
							weatherAnimator.removeAllViews();
						}
						if (subsidyInfo != null && subsidyInfo.size() != 0) {
							// A single message that is empty hides the bar.
							if (subsidyInfo.size() == 1) {
								isStartInterval = false;
								String message = subsidyInfo.getJSONObject(0).getString("dispMessage");
								if (StringUtils.isNotEmpty(message)) {
									lunboView.setVisibility(View.VISIBLE);
									BuyOrderMainActivity.this.getLayoutInflater();
									View childView = LayoutInflater.from(BuyOrderMainActivity.this).inflate(R.layout.weather_view, null);
									TextView tv_weather = (TextView) childView.findViewById(R.id.weather_text);
									tv_weather.setText(message);
									tv_weather.setTextColor(Color.WHITE);
									dots.add(childView);
									weatherAnimator.addView(childView, 0, lParams);
								} else {
									lunboView.setVisibility(View.GONE);
								}
							} else {
								// Each message is added at its own index; the first timer message
								// is posted five seconds later, and intervalHandler keeps the
								// chain going.
								lunboView.setVisibility(View.VISIBLE);
								for (int i = 0; i < subsidyInfo.size(); i++) {
									String message = subsidyInfo.getJSONObject(i).getString("dispMessage");
									BuyOrderMainActivity.this.getLayoutInflater();
									View childView = LayoutInflater.from(BuyOrderMainActivity.this).inflate(R.layout.weather_view, null);
									TextView tv_weather = (TextView) childView.findViewById(R.id.weather_text);
									tv_weather.setText(message);
									tv_weather.setTextColor(Color.WHITE);
									dots.add(childView);
									weatherAnimator.addView(childView, i, lParams);
								}
								// Set before the first delayed message, so the first flip happens
								// at that message.
								isStartInterval = true;
								intervalHandler.sendMessageDelayed(new Message(), intervalTime);
							}
						} else {
							isStartInterval = false;
							lunboView.setVisibility(View.GONE);
						}
					}else{
						isStartInterval = false;
						DialogUtils.showToast(BuyOrderMainActivity.this, obj.getString("message"));
					}
				}
			}
		});
	}

	/**
	 * Hands the rebuilt tag list to the tag view.
	 */
	private void showTags() {
		goodstagView.addTags(tagModel);
	}

	/**
	 * Total = dispatch + goods - coupon, plus superEmpCost at service level 1, rounded half-up to
	 * two places and floored at 0. For example 8.5 + 20 - 5 + 5 = 28.5, while a coupon of 40 with
	 * dispatch 8.5 and goods 0 gives -31.5, which is shown as 0.
	 */
	private void updateTotalFee() {
		if (orderinfo.getServicelevel()==1){
			BigDecimal tmp = new BigDecimal(Float.parseFloat(orderinfo.getDispatchCost()) + Float.parseFloat(orderinfo.getGoodsCost()) - Float.parseFloat(orderinfo.getCouponAccount()) + Float.parseFloat(superEmpCost));
			float f = tmp.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			// The total never goes below zero when a coupon is larger than the costs.
			if(f <= 0){
				f = 0;
			}
			jigetext.setText(StringUtils.formatFloat(f));
			jigeOneText.setVisibility(View.VISIBLE);
			jigeTwoText.setVisibility(View.VISIBLE);
		}else{
			BigDecimal tmp = new BigDecimal(Float.parseFloat(orderinfo.getDispatchCost()) + Float.parseFloat(orderinfo.getGoodsCost()) - Float.parseFloat(orderinfo.getCouponAccount()));
			float f = tmp.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			if(f <= 0){
				f = 0;
			}
			jigetext.setText(StringUtils.formatFloat(f));
			jigeOneText.setVisibility(View.VISIBLE);
			jigeTwoText.setVisibility(View.VISIBLE);
		}
	}

	// 资料完整时的样式
	private void setSelectedColor(int option) {
		// Option 0 styles the purchase line; any other value styles the receiver line as complete
		// and shows the name only when one is set.
		if (option == 0) {
			jiAddr.setTextColor(getResources().getColor(R.color.nowFontColor));
		} else {
			shouAddr.setTextColor(getResources().getColor(R.color.nowFontColor));
			shouAddr.setTextSize(14);
			shouPeopleView.setVisibility(View.VISIBLE);
			shouPhone.setTextColor(getResources().getColor(R.color.grayFontColor));
			if (TextUtils.isEmpty(orderinfo.getReceiverName())) {
				shouName.setVisibility(View.GONE);
			} else {
				shouName.setVisibility(View.VISIBLE);
			}
		}
	}

	// 资料未补全时的样式
	private void setNotCompleteColor(int option) {
		// Receiver line with an address but no contact: the phone slot shows a prompt in orange
		// and the name is hidden.
		if (option == 0) {
			jiAddr.setTextColor(getResources().getColor(R.color.nowFontColor));
		} else {
			shouAddr.setTextColor(getResources().getColor(R.color.nowFontColor));
			shouAddr.setTextSize(14);
			shouPeopleView.setVisibility(View.VISIBLE);
			shouPhone.setText("请补全信息");
			shouPhone.setTextColor(getResources().getColor(R.color.orangeFontColor1));
			shouName.setVisibility(View.GONE);
		}
	}

	/**
	 * Area switches from loadAreaInfo, starting at 1 until a response arrives. The service-level
	 * selector shows only when superEmpFlag is 0, and the courier-code section shows only when
	 * assignEmpFlag is not 1.
	 */
	private int superEmpFlag = 1;//1关  0开
	private int assignEmpFlag = 1;//骑手开关
	// 选择地址
	@Event(value = 2131296831)
	private void selectjiAddr(View view) {
		// In-page purchase address chooser; a selection fills the sender fields and reprices
		// without reloading the area.
		addressDialog = new AddressSelectDialog(this, 1, 1, new AddressSelectDialog.OnAddressSelectedListener() {
			@Override
			public void onAddressSelected(JSONObject object, int option) {
				orderinfo.setSenderAddress(object.getString("address"));
				orderinfo.setSenderAddressLat(object.getDouble("addressLat"));
				orderinfo.setSenderAddressLon(object.getDouble("addressLon"));
				orderinfo.setSenderAddress_r(object.getString("addressDetail"));
				orderinfo.setSenderAreaId(object.getString("areaId"));
				addressDialog.dismiss();
				isCountFee = false;
				refreshView();
			}
		});
		addressDialog.show();
	}

	/**
	 * In-page receiver chooser. The receiver may lie in another area, so the city code is updated
	 * and the area settings are reloaded.
	 */
	@Event(value = 2131296880)
	private void selectshouAddr(View view) {
		addressDialog = new AddressSelectDialog(this, 2, 1, new AddressSelectDialog.OnAddressSelectedListener() {
			@Override
			public void onAddressSelected(JSONObject object, int option) {
				orderinfo.setReceiverAddress(object.getString("address"));
				orderinfo.setReceiverAddressLat(object.getDouble("addressLat"));
				orderinfo.setReceiverAddressLon(object.getDouble("addressLon"));
				orderinfo.setReceiverAddress_r(object.getString("addressDetail"));
				orderinfo.setReceiverName(object.getString("name"));
				orderinfo.setReceiverPhone(object.getString("phone"));
				orderinfo.setReceiverAreaId(object.getString("areaId"));
				// Also changes the session-wide city code, which later coupon and routing calls
				// read.
				AppSession.CurrentCityCode=object.getString("areaId");
				addressDialog.dismiss();
				isCountFee = true;
				refreshView();
			}
		});
		addressDialog.show();
	}


	/**
	 * Opens the delivery service description page.
	 */
	@Event(value = R.id.delivery_main_service_tip_btn)
	private void service_tip_btn(View view) {
		HttpUtil.getUrlLink(this,"deliveryService","配送服务");
	}

	/**
	 * Scans a courier code into the code field.
	 */
	@Event(value = R.id.delivery_main_shou_sm)
	private void setCode(View view) {
		requestCameraPermission();
	}

	// 收件人信息
	@Event(value = 2131296883)
	private void shouAddr(View view) {
		// Opens the address picker for the receiver; the result comes back as request code 4.
		Intent intent = new Intent(BuyOrderMainActivity.this, DeliverySelectAddressActivity.class);
		intent.putExtra("option", 4);
		intent.putExtra("orderInfo", orderinfo);
		startActivityForResult(intent, 4);
	}

	// 购买地址详情提示
	private void showStartTip() {
		// Fades the purchase tip in only when it is hidden, and schedules one hide three seconds
		// after the first showing. Calls made while a hide is pending do not extend the time.
		if (senderTip.getVisibility() == View.GONE) {
			senderTip.setAnimation(AnimUtil.alphaAnimation(0,1,200));
			senderTip.setVisibility(View.VISIBLE);
		}
		if (!isStShow) {
			isStShow = true;
			mHandlerSt.postDelayed(runnablest, 3000);
		}
	}

	// 收货地址详情提示
	private void showShouTip() {
		// Same pattern for the receiver tip; inputPay sets its text before calling.
		if (sheouTip.getVisibility() == View.GONE) {
			sheouTip.setAnimation(AnimUtil.alphaAnimation(0,1,200));
			sheouTip.setVisibility(View.VISIBLE);
		}
		if (!isRtShow) {
			isRtShow = true;
			mHandlerRt.postDelayed(runnablert, 3000);
		}
	}

	// 备注提示
	private void showRemarkTip() {
		// Same pattern for the note-required tip.
		if (remarkTip.getVisibility() == View.GONE) {
			remarkTip.setAnimation(AnimUtil.alphaAnimation(0,1,200));
			remarkTip.setVisibility(View.VISIBLE);
		}
		if (!isRkShow) {
			isRkShow = true;
			mHandlerRk.postDelayed(runnablerk, 3000);
		}
	}

	/**
	 * Highlights "now". It hides the appointment text but leaves any stored appointment time as it
	 * is.
	 */
	@Event(value = R.id.delivery_main_time_current)
	private void timeCurrent(View view) {
		reserTime.setBackgroundResource(R.drawable.common_bule_btn1);
		currentTime.setBackgroundResource(R.drawable.common_orange_btn1);
		if (shoutime.getVisibility() == View.VISIBLE) {
			shoutime.setVisibility(View.GONE);
		}
	}

	/**
	 * Highlights "reserve" and opens the time picker.
	 */
	@Event(value = R.id.delivery_main_time_reser)
	private void timeReservation(View view) {
		reserTime.setBackgroundResource(R.drawable.common_orange_btn1);
		currentTime.setBackgroundResource(R.drawable.common_bule_btn1);
		reservationTime(null);
	}

	/**
	 * Service level 1 adds superEmpCost to the fee; the refresh reprices without reloading the
	 * area.
	 */
	@Event(value = R.id.delivery_main_service_car)
	private void transportation_car(View view) {
		serviceCar.setBackgroundResource(R.drawable.common_orange_btn1);
		serviceOther.setBackgroundResource(R.drawable.common_bule_btn1);
		orderinfo.setServicelevel(1);
		isCountFee = false;
		refreshView();
	}

	/**
	 * Service level 0, where no extra service fee is added.
	 */
	@Event(value = R.id.delivery_main_service_other)
	private void transportation_notlimited(View view) {
		serviceCar.setBackgroundResource(R.drawable.common_bule_btn1);
		serviceOther.setBackgroundResource(R.drawable.common_orange_btn1);
		orderinfo.setServicelevel(0);
		isCountFee = false;
		refreshView();
	}

	/**
	 * Opens the money-off coupon picker with request code 1. The current coupon is passed only
	 * when it is of type "0".
	 */
	@Event(value = R.id.delivery_main_youhui_view)
	private void youhuijuan(View view) {
		Intent intent = new Intent(BuyOrderMainActivity.this, DiscountMessageActivity.class);
		if("0".equals(orderinfo.getDefCouType())){
			intent.putExtra("payOffersID", orderinfo.getCouponId());
			intent.putExtra("payOffers",orderinfo.getCouponAccount());
		}else{
			intent.putExtra("payOffersID","");
			intent.putExtra("payOffers","0");
		}
		intent.putExtra("cost", costtext.getText().toString());
		intent.putExtra("lon", String.valueOf(orderinfo.getReceiverAddressLon()));
		intent.putExtra("lat", String.valueOf(orderinfo.getReceiverAddressLat()));
		intent.putExtra("areaId", AppSession.CurrentCityCode);
		intent.putExtra("from", 3);
		startActivityForResult(intent, 1);
	}

	/**
	 * Toggles the extra options section and its label and arrow icon.
	 */
	@Event(value = R.id.delivery_main_zhankai)
	private void zhankai(View view) {	// 展开
		if (zhankaiContent.getVisibility() == View.VISIBLE) {
			zhankaiContent.setVisibility(View.GONE);
			zhankaiTxt.setText("点击展开更多");
			zhankaiImg.setBackgroundResource(R.drawable.icon_xiala_1_1_1);
		} else {
			zhankaiContent.setVisibility(View.VISIBLE);
			zhankaiTxt.setText("    点击缩起    ");
			zhankaiImg.setBackgroundResource(R.drawable.icon_xiala_1_1_2);
			// Posted so the scroll runs after the expanded content has been laid out, which brings
			// it into view.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		}
	}

	/**
	 * Shows the time picker, with "即刻购买" as the immediate option; onOptionsSelect handles a
	 * choice.
	 */
	@Event(value = 2131296886)
	private void reservationTime(View view) {
		pvOptions = new PickerView(this, "即刻购买");
		pvOptions.setOnoptionsSelectListener(this);
		pvOptions.getPvOptions().setOnDismissListener(new com.bigkoo.pickerview.listener.OnDismissListener() {
			@Override
			public void onDismiss(Object o) {
				// Closing the picker without any appointment set goes back to the "now" style.
				if (TextUtils.isEmpty(orderinfo.getAppointmentTime())) {
					timeCurrent(null);

				}
			}
		});
		pvOptions.show();
	}

	//保存收货人地址信息
	public void saveUserAddress(String address, double addressLat, double addressLon,String areaId,
										 String addressDetail,String name, String phone,String tableId,int dispatchFlag) {
		// Stores the receiver as a user address with the given dispatch flag; the response is not
		// used.
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/addUserAddressInfo.do");
		params.addBodyParameter("addressType", "01");
		params.addBodyParameter("address", address);
		params.addBodyParameter("lat", String.valueOf(addressLat));
		params.addBodyParameter("lon", String.valueOf(addressLon));
		params.addBodyParameter("areaId", areaId);
		params.addBodyParameter("detail", addressDetail);
		params.addBodyParameter("name", name);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("tableId", tableId);
		params.addBodyParameter("dispatchFlag", dispatchFlag+"");
		params.addBodyParameter("pageFlag","2");
		HttpUtil.doPost(this, params, new HttpCallback(this,params) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (!canContinue) {
				}else{

				}
			}
		});
	}

	// 逆地址解析
	public void queryRegeocode(){
		// Looks up the city for the receiver coordinates within 200 m; onRegeocodeSearched handles
		// the result.
		LatLonPoint latLonPoint = new LatLonPoint(orderinfo.getReceiverAddressLat(), orderinfo.getReceiverAddressLon());
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint,200, GeocodeSearch.AMAP);
		query.setExtensions(GeocodeSearch.ALL);
		geocoderSearch.getFromLocationAsyn(query);
	}

	/**
	 * True while the preliminary car route for bridge detection is pending; refreshView sets it
	 * only for city code "027".
	 */
	private boolean isCarSearch = false;//是否是骑手切换至汽车骑手
	//获取基准距离
	public void loadBaseDistance(Double lat,Double lon){
		// Fetches the nearby-purchase radius and writes it into the mode label and, in nearby
		// mode, into the purchase prompt.
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tShippingCosts/getBaseDistance.do");
		params.addBodyParameter("lat", String.valueOf(lat));
		params.addBodyParameter("lon", String.valueOf(lon));
		params.addBodyParameter("orderFlag", "2902");
		HttpUtil.doPost(this, params, new HttpCallback(this,params){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (!canContinue) {
				}else{
					if (100 == obj.getInteger("errorcode")) {
						JSONObject data = obj.getJSONObject("data");
						// Stored for later prompts; distanceText shows it after a freight response
						// in nearby mode.
						baseDistance = data.getString("baseDistance");
						isapho.setText("（"+baseDistance+"公里以内）");
						if("00".equals(orderinfo.getNearbyPurchase())) {
							jiAddr.setText("请确认附近" + baseDistance + "公里以内有您需要的商品");
						}
					}
				}
			}
		});
	}

	/**
	 * Route length in kilometres with two decimals, set by the route callbacks; nearby mode resets
	 * it to 0 before each freight request.
	 */
	private double distanceCount = 0;//获取距离
	private ArrayList<Map<String, String>> detailItems = null;
	/**
	 * Requests the freight for the current order. The isCountingFee guard lets only the first call
	 * after a refresh through. Success stores the dispatch cost, extra fees, colours and detail
	 * rows, then calls refresh_price; failure marks the address as invalid so inputPay refuses to
	 * submit.
	 */
	public void calculateFreight(){	//计算链接费用
		// Duplicate calls, such as from several route callbacks, are dropped until refreshView
		// clears the flag.
		if(isCountingFee){
			return;
		}
		isCountingFee = true;
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "CalculationCosts/calculationFreight.do");
		params.addBodyParameter("systemType", "2601");
		params.addBodyParameter("orderFlag", "2902");
		params.addBodyParameter("transPort", AppSession.Transportation_Other+"");
		params.addBodyParameter("bridgeNum1", orderinfo.getBridgeNum());
		// Nearby mode sends the receiver as both start and end, with distance 0; address mode
		// starts from the purchase point.
		if("00".equals(orderinfo.getNearbyPurchase())){
			params.addBodyParameter("startLat", String.valueOf(orderinfo.getReceiverAddressLat()));
			params.addBodyParameter("startLon", String.valueOf(orderinfo.getReceiverAddressLon()));
			distanceCount = 0;
		}else{
			params.addBodyParameter("startLat", String.valueOf(orderinfo.getSenderAddressLat()));
			params.addBodyParameter("startLon", String.valueOf(orderinfo.getSenderAddressLon()));
		}
		// Must be set before the request goes out; the route callbacks assign distanceCount before
		// calling this method.
		params.addBodyParameter("distance1", String.valueOf(distanceCount));
		params.addBodyParameter("endLat1", String.valueOf(orderinfo.getReceiverAddressLat()));
		params.addBodyParameter("endLon1", String.valueOf(orderinfo.getReceiverAddressLon()));
		params.addBodyParameter("receiverNum", String.valueOf(1));
		params.addBodyParameter("weight", "1");
		// The stored appointment text has the TimeBean label replaced by its date plus a space, so
		// it matches "yyyy-MM-dd H点m分", and is then sent as "yyyy-MM-dd HH:mm:ss". With no
		// appointment an empty string is sent.
		if(StringUtils.isNotEmpty(orderinfo.getAppointmentTime())){
			params.addBodyParameter("appoTime",DateUtils.convertDateFormat(orderinfo.getAppointmentTime().replace(orderinfo.getTimeBean().getTime(),orderinfo.getTimeBean().getData()+ " "),"yyyy-MM-dd H点m分","yyyy-MM-dd HH:mm:ss"));
		}else{
			params.addBodyParameter("appoTime","");
		}
		HttpUtil.doPost(this, params, new HttpCallback(this,params){
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				// A network failure leaves isCountingFee set, so there is no further freight
				// request until the next refresh.
				super.onError(arg0, arg1);
				addressValid =false;
				hasBridge = false;
				addressError ="地址出错请重新选取地址";
			}
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (!canContinue) {
				}else{
					if (100 == obj.getInteger("errorcode")) {
						// Only a successful response makes the address valid for submission.
						addressValid =true;
						addressError = "";

						// Detail lists are rebuilt from scratch on each response.
						subsidyItems = new ArrayList<>();
						receiveCosts = new ArrayList<>();

						JSONObject data = obj.getJSONObject("data");
						// CostTotal becomes the dispatch cost that refresh_price and
						// updateTotalFee parse as a float.
						orderinfo.setDispatchCost(data.getString("CostTotal"));
						orderinfo.setDistance(distanceCount);
						distanceText.setText(distanceCount+"");
						carCost = data.getString("costCar");
						carColor = data.getString("colorCostCar");
						couponColor = data.getString("colorCostCoupon");
						orderinfo.setReceiverNum(1);

						// Replaces the default "5" service fee with the server's value.
						superEmpCost = data.getString("costSuperEmp");
						superEmpColor = data.getString("ColorSuperEmp");

						JSONArray subsidyDetail = data.getJSONArray("lsubsidyDetail");
						if(subsidyDetail != null && subsidyDetail.size() > 0) {
							for (int i = 0; i < subsidyDetail.size(); i++) {
								JSONObject detail = subsidyDetail.getJSONObject(i);
								Map<String, String> map = new HashMap<>();
								map.put("detailL", detail.getString("detailL"));
								map.put("detailColor", detail.getString("detailColor"));
								map.put("detailR", detail.getString("detailR"));
								subsidyItems.add(map);
							}
						}
						JSONArray lReceCost = data.getJSONArray("lReceCost");
						if(lReceCost != null && lReceCost.size() > 0) {
							for (int i = 0; i < lReceCost.size(); i++) {
								lReceCostModel model = new lReceCostModel();
								JSONObject object = lReceCost.getJSONObject(i);
								// A new list is made for each cost row, so each model keeps its
								// own details.
								detailItems = new ArrayList<>();
								model.setTitleL(object.getString("titleL"));
								model.setTitleColor(object.getString("titleColor"));
								model.setTitleR(object.getString("titleR"));
								JSONArray DetailList = object.getJSONArray("DetailList");
								for (int j = 0; j < DetailList.size(); j++) {
									JSONObject detail = DetailList.getJSONObject(j);
									Map<String, String> map = new HashMap<>();
									map.put("detailL", detail.getString("detailL"));
									map.put("detailColor", detail.getString("detailColor"));
									map.put("detailR", detail.getString("detailR"));
									detailItems.add(map);
								}
								model.setDetailList(detailItems);
								receiveCosts.add(model);
							}
						}
						// Nearby mode shows the base radius as the distance; address mode shows
						// "--" when the distance is 0.
						if("00".equals(orderinfo.getNearbyPurchase())) {
							distanceText.setText(baseDistance);
						}else if(distanceCount==0){
							distanceText.setText("--");
						}
						refresh_price();
					}else{
						addressValid =false;
						hasBridge = false;
						addressError =obj.getString("message");
						DialogUtils.showToast(BuyOrderMainActivity.this, obj.getString("message"));
					}
				}
			}
		});

	}

	/**
	 * 轮播视图
	 */
	public void flipView() {
		// Slides the current message up and out and the next one down and in.
		weatherAnimator.setOutAnimation(this, R.anim.slide_out_up);
		weatherAnimator.setInAnimation(this, R.anim.slide_in_down);
		weatherAnimator.showNext();
	}

	// 备注输入时禁止输入表情
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Only inserts of two or more characters are checked, since an emoji takes two UTF-16
			// chars; a match puts back the last accepted note text.
			if (count >= 2 && StringUtils.containsEmoji(s.toString())) {
				DialogUtils.showToast(BuyOrderMainActivity.this, "不允许输入表情");
				buyRemark.setText("" + oldString1);
				if (!TextUtils.isEmpty(oldString1)) {
					buyRemark.setSelection(oldString1.length());
				}
				return;
			}
			oldString1 = s.toString();
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	};

	/**
	 * Applies a time choice. Column 1 gives the day, column 2 the hour and column 3 the minute.
	 * The first hour entry reading "即刻购买" means immediate purchase. Anything else is stored as an
	 * appointment, with its TimeBean kept for calculateFreight, and the order is then repriced.
	 */
	@Override
	public void onOptionsSelect(int options1, ArrayList<TimeBean> data1, int options2, ArrayList<ArrayList<String>> data2, int options3, ArrayList<ArrayList<ArrayList<com.bigkoo.pickerview.model.IPickerViewData>>> data3) {
		// A "--" minute entry cannot be booked today, so the user is asked to pick tomorrow.
		if ("--".equals(data3.get(options1).get(options2).get(options3).getPickerViewText())){
			DialogUtils.showToast(this,"请预约明天时间！");
			return;
		}
		// The three column texts are joined, and dashes are removed before parsing and storing.
		String time1 = data1.get(options1).getPickerViewText();
		String time2 = data2.get(options1).get(options2);
		String time3 = data3.get(options1).get(options2).get(options3).getPickerViewText();
		String time = time1 + time2 + time3;
		// Formatted as a "今天" time first; if that time has already passed, it is formatted again
		// with the "明天" pattern.
		String exetime = DateUtils.convertDateFormat(time.replace("-", ""), "今天H点m分", "今天HH:mm");
		if(StringUtils.isPastTime(exetime)){
			exetime = DateUtils.convertDateFormat(time.replace("-", ""), "明天H点m分", "明天HH:mm");
		}

		// The immediate choice clears the appointment, so calculateFreight sends an empty
		// appoTime.
		if ("0".equals(options2 + "") && "即刻购买".equals(data2.get(options1).get(options2))) {
			timeCurrent(null);
			shoutime.setText("骑士接单后即刻购买");
			orderinfo.setAppointmentTime("");
		} else {
			shoutime.setText("预约"+exetime+"购买");
			orderinfo.setAppointmentTime(time.replace("-", ""));
			if (shoutime.getVisibility() == View.GONE) {
				shoutime.setVisibility(View.VISIBLE);
			}
		}
		// Stored even for the immediate choice; calculateFreight reads it only when an appointment
		// time is set.
		TimeBean timeBean = new TimeBean(data1.get(options1).getTime(), data1.get(options1).getData());
		orderinfo.setTimeBean(timeBean);
		isCountFee = false;
		refreshView();

	}

	/**
	 * 路径规划请求
	 */
	public void searchRoute(int carType) {
		// Both ends come from orderinfo, so this must run only after both coordinates are set;
		// refreshView checks that before starting the loop.
		LatLonPoint latPointStart = new LatLonPoint(orderinfo.getSenderAddressLat(), orderinfo.getSenderAddressLon());
		LatLonPoint latLonPointReceiver = new LatLonPoint(orderinfo.getReceiverAddressLat(), orderinfo.getReceiverAddressLon());

		// The loading dialog is dismissed by the route callbacks on success or after the fifth
		// failure.
		DialogUtils.showLoadingDialog(this,"","正在搜索");
		// 起点和终点
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(latPointStart, latLonPointReceiver);
		// The route type follows dispatchType: 1 drive, 3 walk, 4 ride; other values send no
		// query.
		switch (carType) {
			case 1:
				RouteSearch.DriveRouteQuery drivingQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "");// 第一个参数表示路径规划的起点和终点，
				// 第二个参数表示驾车模式，第三个表示途经点，第四个表示避让区域，第五个表示避让道路
				routeSearch.calculateDriveRouteAsyn(drivingQuery);// 异步路径规划驾车模式查询
				break;
			case 3:
				RouteSearch.WalkRouteQuery walkQuery = new RouteSearch.WalkRouteQuery(fromAndTo);// 步行
				routeSearch.calculateWalkRouteAsyn(walkQuery);
				break;
			case 4:
				RouteSearch.RideRouteQuery rideQuery = new RouteSearch.RideRouteQuery(fromAndTo);
				routeSearch.calculateRideRouteAsyn(rideQuery);
				break;
			default:
				break;
		}
	}

	/**
	 * Set only by the car pre-search and cleared on each refresh or freight failure; inputPay uses
	 * it to add the bridge fee.
	 */
	private boolean hasBridge = false;

	// 计算路程成功回调
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		// Clears all overlays, including the receiver marker, before drawing the new result.
		aMap.clear();
		// Only 1000 goes down the success path; other codes are ignored until the loop has made
		// five attempts.
		if (errorCode == 1000) {
			DialogUtils.dismissLoadingDialog();
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					mDriveRouteResult = result;
					final DrivePath drivePath = mDriveRouteResult.getPaths().get(0);

					Log.d("路线>>", drivePath.getRestriction() + ">>>" + drivePath.getStrategy() + ">>>"
							+ drivePath.getTotalTrafficlights() + ">>>" + drivePath.getTollDistance() + ">>>>"
							+ drivePath.getTolls() + ">>>" + drivePath.getSteps());
					for (int i = 0; i < drivePath.getSteps().size(); i++) {
						Log.d("路线>>" + i,drivePath.getSteps().get(i).getAction() 
						+ ">>>" + drivePath.getSteps().get(i).getAssistantAction()
								+ ">>>" + drivePath.getSteps().get(i).getInstruction()
								+ ">>>" + drivePath.getSteps().get(i).getOrientation() + ">>>>"
								+ drivePath.getSteps().get(i).getRoad() + ">>>"
								+ drivePath.getSteps().get(i).getDistance() + ">>>"
								+ drivePath.getSteps().get(i).getDuration());
					}
					// Car pre-search: the route is used only for bridge detection. The mode then
					// goes back to the area default and the loop restarts for the route that is
					// drawn and priced.
					if (isCarSearch) {
						hasBridge = hasBridgeOnPath(drivePath);
						dispatchType = AppSession.dispatchOther;
						isCarSearch = false;
						startCircularSearch();
					} else {
						drivingRouteOverlay = new DriveRouteOverlay(BuyOrderMainActivity.this, aMap,
								drivePath,
								mDriveRouteResult.getStartPos(), mDriveRouteResult.getTargetPos(), null);
						drivingRouteOverlay.setNodeIconVisibility(false);
						drivingRouteOverlay.setIsColorfulline(false);
						drivingRouteOverlay.removeFromMap();
						drivingRouteOverlay.addToMap();
						drivingRouteOverlay.zoomToSpan();
						// Metres to kilometres with two decimals: 12345 m → 12345 / 10.0 = 1234.5
						// → round 1235 → 12.35 km.
						int dis = (int) drivePath.getDistance();
						double kd = Math.round(dis / 10.0) / 100.0;
						distanceCount = kd;
						calculateFreight();
						// A drawn and priced route stops the retry loop.
						lopperSwitch = false;
						lopperCount = 0;
					}
				} else if (result.getPaths() == null) {
					ToastUtils.showToastResId(this, R.string.no_result);
				}
			} else {
				ToastUtils.showToastResId(this, R.string.no_result);
			}
		} else if (lopperCount>=5) {
			// After the fifth failure the loading dialog closes and the count resets. A retry
			// dialog is offered, and its confirm button runs refreshView, which starts a new loop.
			DialogUtils.dismissLoadingDialog();
			lopperCount=0;
			// Parallel failures share one dialog.
			if(ask!=null&&ask.isShowing()){//对话框已显示时不再重复弹出
				return;
			}
			ask=new AskDialog(this);
			ask.show();	
			ask.setCancelText("取消");
			ask.setConfirmText("重试");
			ask.setContent("规划路线出错，是否重试？");  
	    	ask.setContent_Color();
	    	ask.setTitle_GONE();
		   	// Retry reprices without reloading the area settings.
		   	ask.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ask.dismiss();
					isCountFee = false;
					refreshView();
				}
			});
		}
	}

	private String orderCost = "0";
	private String extraCost = "0";
	private String darkColor = "#000000";
	/**
	 * Cost rows from the last freight response, read by deliveryDetails.
	 */
	private ArrayList<lReceCostModel> receiveCosts = new ArrayList<>();

	/**
	 * Starts true but is set to false by every refreshView, so it is true only after a successful
	 * freight response.
	 */
	private boolean addressValid = true;//送货地址校验
	private String addressError = "";
	private String carCost = "5";
	private String carColor = "#436EEE";
	/**
	 * Used by the price and total until the freight response replaces it.
	 */
	private String superEmpCost = "5";
	private String superEmpColor = "#436EEE";
	/**
	 * Charged in inputPay only when a bridge was found on the car route.
	 */
	private String bridgeCost = "0";
	private String bridgeColor = "#436EEE";
	private List<Map<String, String>> subsidyItems;

	/**
	 * In nearby mode the receiver marker is drawn once the map has loaded.
	 */
	@Override
	public void onMapLoaded() {
		if("00".equals(orderinfo.getNearbyPurchase())){
			aMap.clear();
			showReceiverMarker();
		}
	}

	/**
	 * Bus routes are never requested here.
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult arg0, int arg1) {

	}

	/**
	 * Only RESULT_OK results are handled. Each address case writes into orderinfo and calls
	 * refreshView; codes 1 and 2 switch between money-off and discount coupons; 500 closes this
	 * screen after payment; 8888 fills the scanned courier code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// 100 and 200 close the in-page address chooser if it is still open before
				// applying the returned address.
				case 100:
					if (addressDialog != null) {
						if (addressDialog.isShowing()) {
							addressDialog.dismiss();
						}
					}
					orderinfo.setSenderAddress(data.getStringExtra("address"));
					orderinfo.setSenderAddressLat(data.getDoubleExtra("lat", 0));
					orderinfo.setSenderAddressLon(data.getDoubleExtra("lon", 0));
					orderinfo.setSenderAddress_r(data.getStringExtra("detail"));
					isCountFee = false;
					refreshView();
					break;
				// A new receiver takes the current session city code and reloads area settings,
				// like code 4.
				case 200:
					if (addressDialog != null) {
						if (addressDialog.isShowing()) {
							addressDialog.dismiss();
						}
					}
					orderinfo.setReceiverAddress(data.getStringExtra("address"));
					orderinfo.setReceiverAddressLat(data.getDoubleExtra("lat", 0));
					orderinfo.setReceiverAddressLon(data.getDoubleExtra("lon", 0));
					orderinfo.setReceiverAddress_r(data.getStringExtra("detail"));
					orderinfo.setReceiverName(data.getStringExtra("name"));
					orderinfo.setReceiverPhone(data.getStringExtra("phone"));
					orderinfo.setReceiverAreaId(AppSession.CurrentCityCode);
					isCountFee = true;
					refreshView();
					break;
				// The purchase address picker uses its own extra keys: addr, addr_r, latitude and
				// longitude.
				case 3:
					orderinfo.setSenderAddress(data.getStringExtra("addr"));
					orderinfo.setSenderAddressLat(data.getDoubleExtra("latitude", 0));
					orderinfo.setSenderAddressLon(data.getDoubleExtra("longitude", 0));			
					orderinfo.setSenderAddress_r(data.getStringExtra("addr_r"));
					isCountFee = false;
					refreshView();
					break;
				// Receiver from the picker; area settings are reloaded since the position may be
				// in another area.
				case 4:
					orderinfo.setReceiverAddress(data.getStringExtra("addr"));
					orderinfo.setReceiverAddressLat(data.getDoubleExtra("latitude", 0));
					orderinfo.setReceiverAddressLon(data.getDoubleExtra("longitude", 0));
					orderinfo.setReceiverAddress_r(data.getStringExtra("addr_r"));
					orderinfo.setReceiverName(data.getStringExtra("name"));
					orderinfo.setReceiverPhone(data.getStringExtra("phone"));
					orderinfo.setReceiverAreaId(AppSession.CurrentCityCode);
					isCountFee = true;
					refreshView();
					break;
				// Discount picker result. A non-zero amount selects the discount coupon as type
				// "1", so the coupon row falls back to showing its available count. Clearing
				// zeroes the amount only when a discount coupon was selected.
				case 2:
					if (!TextUtils.isEmpty(data.getStringExtra("payOffers"))&&!"0".equals(data.getStringExtra("payOffers"))) {
						// The saved count from loadDefaultCoupon decides whether the coupon row
						// stays clickable.
						if (!TextUtils.isEmpty(couponCountText)&& Integer.parseInt(couponCountText)>0) {
							youhuijuanView.setClickable(true);
							youhuijuanTxt.setText(couponCountText + "张可用");
							youhuijuanTxt.setTextColor(getResources().getColor(R.color.orangeFontColor));
						}else{
							youhuijuanView.setClickable(false);
							youhuijuanTxt.setText("暂无可用优惠券");
							youhuijuanTxt.setTextColor(getResources().getColor(R.color.grayFontColor));
						}
						orderinfo.setDefCouType("1");
						orderinfo.setCouponId(data.getStringExtra("payOffersID"));
						orderinfo.setCouponAccount(data.getStringExtra("payOffers"));
						orderinfo.setDefCouDiscount(data.getStringExtra("defCouDiscount"));
						// The chosen discount is divided by 10 for the label, as in
						// loadDefaultCoupon.
						BigDecimal bigDecimal = new BigDecimal(Float.parseFloat(data.getStringExtra("defCouDiscount"))/10);
						dazhequanText.setText(StringUtils.formatFloat(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())+ "折打折券");
					}else{
						// A money-off coupon already chosen stays when the discount picker returns
						// nothing.
						if("1".equals(orderinfo.getDefCouType())){
							orderinfo.setCouponAccount("0");
							orderinfo.setCouponId("");
						}
						if(!TextUtils.isEmpty(discountCountText) && Integer.parseInt(discountCountText)>0){
							dazhequanText.setText(discountCountText + "张可用");
							dazhequanText.setTextColor(getResources().getColor(R.color.orangeFontColor));
						}else{
							dazhequanText.setText("暂无可用打折券");
							dazhequanText.setTextColor(getResources().getColor(R.color.grayFontColor));
						}
					}
					updateTotalFee();
					break;
				// Coupon picker result, mirroring code 2 with the roles swapped: the money-off
				// coupon becomes type "0", and the discount row shows its saved count.
				case 1:
					if (!TextUtils.isEmpty(data.getStringExtra("payOffers"))&&!"0".equals(data.getStringExtra("payOffers"))) {
						orderinfo.setDefCouType("0");
						orderinfo.setCouponId(data.getStringExtra("payOffersID"));
						orderinfo.setCouponAccount(data.getStringExtra("payOffers"));
						BigDecimal bigDecimal = new BigDecimal(Float.parseFloat(data.getStringExtra("payOffers")));
						youhuijuanTxt.setText(StringUtils.formatFloat(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())+"元优惠券");
						if(!TextUtils.isEmpty(discountCountText) && Integer.parseInt(discountCountText)>0){
							discountRelate.setClickable(true);
							dazhequanText.setText(discountCountText + "张可用");
							dazhequanText.setTextColor(getResources().getColor(R.color.orangeFontColor));
						}else{
							discountRelate.setClickable(false);
							dazhequanText.setText("暂无可用打折券");
							dazhequanText.setTextColor(getResources().getColor(R.color.grayFontColor));
						}
					}else{
						// Zeroes the amount only if the current selection is a money-off coupon.
						if("0".equals(orderinfo.getDefCouType())){
							orderinfo.setCouponAccount("0");
							orderinfo.setCouponId("");
						}
						if(!TextUtils.isEmpty(couponCountText) && Integer.parseInt(couponCountText)>0){
							youhuijuanTxt.setText(couponCountText + "张可用");
							youhuijuanTxt.setTextColor(getResources().getColor(R.color.orangeFontColor));
						}else{
							youhuijuanTxt.setText("暂无可用优惠券");
							youhuijuanTxt.setTextColor(getResources().getColor(R.color.grayFontColor));
						}
					}
					updateTotalFee();
					break;
				// Payment finished, so this screen ends and passes RESULT_OK to its caller.
				case 500:
					setResult(Activity.RESULT_OK);
					finish();
					break;
				// Scanner result: type 1 puts the decoded text in the courier code field, and type
				// 2 shows a decode failure toast.
				case 8888://code码回调
					if (data != null) {
						Bundle bundle = data.getExtras();
						if (bundle == null) {
							return;
						}
						if (bundle.getInt("result_type") == 1) {
							String result = bundle.getString("result_string");
							saomaEdt.setText(result);
						} else if (bundle.getInt("result_type") == 2) {
							Toast.makeText(BuyOrderMainActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
						}
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Fallback colour for the coupon row in fee details, until a freight response gives one.
	 */
	private String couponColor = "#FF3030";

	/**
	 * Reads the entry option and extras into orderinfo before initView, because initView's first
	 * refreshView draws and prices from that model. Nearby mode is the default, and only option 3
	 * switches to address mode.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the layout draw behind a fully transparent status bar.
		StatusBarUtil.disableActivityFitsSystemWindows(this);
		StatusBarUtil.makeStatusBarTransparentWithAlpha(this,0.0F);
		// 此方法必须重写
		mMapView.onCreate(savedInstanceState);

		// Kept so later code can read the starting extras.
		intent = getIntent();
		entryOption=getIntent().getIntExtra("option", 0);
		mainGoodsId=getIntent().getStringExtra("mainGoodsId");
		remark1 = getIntent().getStringExtra("remark");
		goodsName = getIntent().getStringExtra("goodsName");
		insuredMoney = getIntent().getStringExtra("insuredMoney");
		// Set before the option checks, so options 3 and 5 can override it.
		orderinfo.setNearbyPurchase("00");
		// Option 3 brings a purchase address and therefore switches to address mode.
		if(entryOption == 3){
			orderinfo.setSenderAddress(intent.getStringExtra("addr"));
			orderinfo.setSenderAddress_r(intent.getStringExtra("addr_r"));
			orderinfo.setSenderAddressLat(intent.getDoubleExtra("latitude", 0));
			orderinfo.setSenderAddressLon(intent.getDoubleExtra("longitude", 0));
			orderinfo.setNearbyPurchase("01");
		}else if(entryOption == 4){
			orderinfo.setReceiverAddress(intent.getStringExtra("addr"));
			orderinfo.setReceiverAddress_r(intent.getStringExtra("addr_r"));
			orderinfo.setReceiverAddressLat(intent.getDoubleExtra("latitude", 0));
			orderinfo.setReceiverAddressLon(intent.getDoubleExtra("longitude", 0));

			orderinfo.setReceiverName(intent.getStringExtra("name"));
			orderinfo.setReceiverPhone(intent.getStringExtra("phone"));
		}else if(entryOption == 5) {
			// Option 5 replaces the whole model with the passed order, dropping the defaults set
			// above.
			orderinfo = (OrderBuyInfoModel) getIntent().getSerializableExtra("orderInfo");
		}else{
			// With a plain address extra, the text and coordinates are used at once, and
			// loadUserAddress later fills name, phone and ids from the saved address.
			if(!TextUtils.isEmpty(intent.getStringExtra("address"))){
				loadUserAddress(intent.getStringExtra("address"));
				orderinfo.setReceiverAddress(intent.getStringExtra("address"));
				orderinfo.setReceiverAddressLat(intent.getDoubleExtra("latitude", 0));
				orderinfo.setReceiverAddressLon(intent.getDoubleExtra("longitude", 0));
			}
		}
		// A passed note is prefilled with the cursor at its end.
		if(!TextUtils.isEmpty(remark1)){
			buyRemark.setText(""+remark1);
			buyRemark.setSelection(remark1.length());
		}
      	// Must come last: it needs the extras and model set up above.
      	initView();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// Stops the route loop after its current sleep and cancels the carousel timer chain.
		lopperSwitch = false;
		intervalHandler.removeCallbacksAndMessages(null);
	}
	
	
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	/**
	 * Forward geocoding is not used here.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

	}

	/**
	 * 逆地址解析
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Any failure or missing address leaves the city code unchanged and asks for a new
		// address.
		if (rCode != 1000 || result == null || result.getRegeocodeAddress() == null) {
			ToastUtils.showToast(this, "请重新选取地址！");
			return;
		}
		// The resolved city code replaces the session value; a non-empty code lets refreshView go
		// on to route planning.
		AppSession.CurrentCityCode=result.getRegeocodeAddress().getCityCode();
		if(TextUtils.isEmpty(AppSession.CurrentCityCode)){
			ToastUtils.showToast(this, "请重新选取地址！");
		}else{
			refreshView();
		}

	}

	/**
	 * Handles the answer to the camera request from requestCameraPermission.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
		switch (requestCode){
			case 1888:
				// When granted the scanner opens under request code 8888; otherwise the user is
				// asked to enable the camera in settings.
				if (PermissionUtils.isGrantResultOk(grantResults)) {
					Intent intent = new Intent(BuyOrderMainActivity.this, CaptureActivity.class);
					startActivityForResult(intent, 8888);
				}else {
					DialogUtils.showToast(this, "请您开启本应用的相机权限");
				}
				break;
		}
	}

	/**
	 * Ride route result, handled like the drive result but without the car pre-search step.
	 */
	@Override
	public void onRideRouteSearched(RideRouteResult result, int errorCode) {
		// Removes the marker and any earlier route before drawing.
		aMap.clear();// 清理地图上的所有覆盖物
		if (errorCode == 1000) {
			DialogUtils.dismissLoadingDialog();
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					mRideRouteResult = result;
					RidePath ridePath = mRideRouteResult.getPaths().get(0);
					rideRouteOverlay = new RideRouteOverlay(this, aMap, ridePath,
							mRideRouteResult.getStartPos(),
							mRideRouteResult.getTargetPos());
					rideRouteOverlay.removeFromMap();
					rideRouteOverlay.addToMap();
					rideRouteOverlay.zoomToSpan();
					// Same metres-to-kilometres rounding as the drive callback.
					int dis = (int) ridePath.getDistance();
					double kd = Math.round(dis / 10.0) / 100.0;
					distanceCount = kd;
					calculateFreight();
					lopperSwitch=false;
					lopperCount=0;
				} else if (result.getPaths() == null) {
					ToastUtils.showToastResId(this, R.string.no_result);
				}
			} else {
				ToastUtils.showToastResId(this, R.string.no_result);
			}
		} else if (lopperCount>=5){
			DialogUtils.dismissLoadingDialog();
			lopperCount=0;
			if(ask!=null&&ask.isShowing()){//对话框已显示时不再重复弹出
				return;
			}
			ask=new AskDialog(this);
			ask.show();	
			ask.setCancelText("取消");
			ask.setConfirmText("重试");
			ask.setContent("规划路线出错，是否重试？");  
	    	ask.setContent_Color();
	    	ask.setTitle_GONE();
		   	ask.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ask.dismiss();
					isCountFee = false;
					refreshView();
				}
			});
		}
	}

	/**
	 * Map touch handling inside the scroll view: on touch-down the scroll view may not take the
	 * gesture, so the map can be panned. A release at exactly the touch-down point counts as a tap
	 * and opens the route map.
	 */
	@Override
	public void onTouch(MotionEvent event) {
		switch (event.getAction()) {
		// Records the start point and keeps the scroll view from stealing the gesture.
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			touchDownY = event.getY();
			scrollView.requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			// Any movement, even one pixel, means it is not a tap.
			if (touchDownX == event.getX() && touchDownY == event.getY()) {
				intoMap(null);
			}
			scrollView.requestDisallowInterceptTouchEvent(false);
			break;
		}
	}

	/**
	 * 步行查询结果回调
	 */
	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
		// Walk route result, handled the same way as the ride result.
		aMap.clear();// 清理地图上的所有覆盖物
		if (errorCode == 1000) {
			DialogUtils.dismissLoadingDialog();
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					mWalkRouteResult = result;
					WalkPath walkPath = mWalkRouteResult.getPaths().get(0);
					walkRouteOverlay = new WalkRouteOverlay(this, aMap, walkPath,
							mWalkRouteResult.getStartPos(),
							mWalkRouteResult.getTargetPos());
					walkRouteOverlay.removeFromMap();
					walkRouteOverlay.addToMap();
					walkRouteOverlay.zoomToSpan();
					int dis = (int) walkPath.getDistance();
					double kd = Math.round(dis / 10.0) / 100.0;
					distanceCount = kd;
					calculateFreight();
					lopperSwitch=false;
					lopperCount=0;
				} else if (result.getPaths() == null) {
					ToastUtils.showToastResId(this, R.string.no_result);
				}
			} else {
				ToastUtils.showToastResId(this, R.string.no_result);
			}
		} else if (lopperCount>=5) {
			DialogUtils.dismissLoadingDialog();
			lopperCount=0;
			if(ask!=null&&ask.isShowing()){//对话框已显示时不再重复弹出
				return;
			}
			ask=new AskDialog(this);
			ask.show();	
			ask.setCancelText("取消");
			ask.setConfirmText("重试");
			ask.setContent("规划路线出错，是否重试？");  
	    	ask.setContent_Color();
	    	ask.setTitle_GONE();
		   	ask.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ask.dismiss();
					isCountFee = false;
					refreshView();
				}
			});
		}

	}

	/**
	 * Values saved from the last loadDefaultCoupon response; the two counts are parsed as integers
	 * in onActivityResult.
	 */
	private String oneNetMsgText="";
	private String discountCountText="";	//打折券可用数量
	private String couponCountText="";	//优惠券可用数量

	/**
	 * Guard for calculateFreight, set when a request starts and cleared only by refreshView.
	 */
	private boolean isCountingFee = false;

}
