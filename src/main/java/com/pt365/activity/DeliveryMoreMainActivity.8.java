package com.pt365.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.PickerView;
import com.pt365.overlay.RideRouteOverlay;
import com.pt365.model.OrderInfoModel;
import com.pt365.model.lReceCostModel;
import com.pt365.utils.DateUtils;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Screen for an order with up to three drop-off points. It keeps the weight, the distances and the
 * quote in sync with the server's freight calculation, and shows a rotating subsidy banner.
 */
@ContentView(R.layout.delivery_more_main_activity)
public class DeliveryMoreMainActivity extends BaseActivity implements PickerView.OnoptionsSelectListener ,RouteSearch.OnRouteSearchListener,AMap.OnMapTouchListener {

	/**
	 * Weight limits in kg. resetWeightInput clamps every typed weight into this range.
	 */
	public static int minWeight = 1;
	public static int maxWeight = 50;
	private Map<Integer, Float> priceMap;// 根据重量获取费用  Key:重量、Value:费用
	public static WalkRouteResult walkRouteResult;
	private int weightCount, goodsCount2, goodsCount3;// 重量

	@ViewInject(R.id.delivery_main_cost)
	private TextView costText;//花费

	private LinearLayout.LayoutParams layoutParams;
	private NumberFormat numberFormat ;
	@ViewInject(R.id.delivery_main_goods_view_v)
	private LinearLayout goodsLayout;

	@ViewInject(R.id.delivery_main_low)
	private ImageView decreaseBtn;
	@ViewInject(R.id.delivery_main_add)
	private ImageView addButton;
	@ViewInject(R.id.weightnum_edt)
	private EditText weightEdit;
	private boolean isLocating;
	@ViewInject(R.id.weightnum_txt)
	private TextView weightText;
	private boolean flagUnused;

	@ViewInject(R.id.more_top_img_bg)
	private ImageView topImage;

	@ViewInject(R.id.delivery_scroll)
	private ScrollView scrollView;

	@ViewInject(R.id.delivery_main_zhankai_content)
	private LinearLayout expandContent;
	@ViewInject(R.id.delivery_main_zhankai_txt)
	private TextView expandText;
	@ViewInject(R.id.delivery_main_zhankai_img)
	private ImageView expandImage;

	@ViewInject(R.id.delivery_lunbo_view)
	private LinearLayout bannerLayout;//广播
	@ViewInject(R.id.weather_animator)
	private ViewAnimator weatherAnimator;


	private boolean isRefreshing = false;

	float baseFee;
	/**
	 * Although named for a latitude, this holds the first leg's distance. It is sent as distance1
	 * and stored as the order distance.
	 */
	private double curLatitude;// 起始地终点距离
	private double distance2;// 第一配送点和第二配送点距离
	/**
	 * Despite the name, this holds the third leg's distance. It is sent as distance3 and stored
	 * via setDistance2.
	 */
	private double baseCost;// 第二配送点和第三配送点距离
	private List<View> viewList = new ArrayList<>();
	Handler handler;
	@SuppressLint("HandlerLeak")
	Handler delayHandler;


	private RouteSearch routeSearch;// 路线规划控件
	RideRouteOverlay mapHelper2;

	AddressSelectDialog activityHelper;
	private JSONArray priceArray;


	private String carSubsidyFee;
	private String colorCostCar;
	private String costSuperEmp;
	private String colorSuperEmp;
	private String extraText;
	private String colorCostCoupon;
	private ArrayList<lReceCostModel> costList;
	private ArrayList<Map<String, String>> detailList;
	private List<Map<String, String>> addressList;

	private int waitPayCancelCost;//待支付取消费
	// =================save parameter=================
	private OrderInfoModel orderInfo = new OrderInfoModel();
	/**
	 * currentStep picks the leg in planRoute (1 to 3), and activeParcelCount is sent as
	 * receiverNum.
	 */
	private int currentStep, activeParcelCount;// 当前配送地址点 共3个

	private boolean addressValid;
	private String addressErrorText;


	@Event(R.id.delivery_main_coupon_layout)
	private void xiaofeiquan(View view) {
		Intent intent = new Intent(this, TippingVoucherActivity.class);
		intent.putExtra("payOffersID", orderInfo.getCouponId());
		intent.putExtra("payOffers", StringUtils.formatMoney(orderInfo.getCouponAccount()));
		// The stored total has every overweight charge removed (see calculateFreight), so only the
		// first point's overweight price is added back here for the voucher screen.
		float cost = Float.parseFloat(orderInfo.getTotalCost())+getOverweightPrice(priceMap.get(weightCount));
		// The second argument 4 is BigDecimal.ROUND_HALF_UP, so for example 12.3456 becomes 12.35
		// before formatting.
		intent.putExtra("cost", StringUtils.formatMoney(new BigDecimal(cost).setScale(2, 4).floatValue()));//计算运费
		intent.putExtra("lon",  String.valueOf(this.orderInfo.getSender_longitude()));
		intent.putExtra("lat", String.valueOf(this.orderInfo.getSender_latitude()));
		intent.putExtra("areaId", AppSession.CurrentCityCode);
		intent.putExtra("from", 1);
		startActivityForResult(intent, 5);
	}

	@Event(R.id.delivery_main_price_layout)
	private void youhuijuan(View view) {
		Intent intent = new Intent(this, OrderActivityP395MyWallet.class);

		// The current coupon is passed on only when defCouType is "0". Otherwise the wallet opens
		// with no preselected coupon and an amount of "0".
		if("0".equals(this.orderInfo.getDefCouType())) {

			intent.putExtra("payOffersID",this.orderInfo.getCouponId());
			intent.putExtra("payOffers", StringUtils.formatMoney(this.orderInfo.getCouponAccount()));
		}else{
			intent.putExtra("payOffersID", "");
			intent.putExtra("payOffers", "0");
		}
		intent.putExtra("cost", costText.getText().toString());
		intent.putExtra("lon",  String.valueOf(this.orderInfo.getSender_longitude()));
		intent.putExtra("lat", String.valueOf(this.orderInfo.getSender_latitude()));
		intent.putExtra("areaId", AppSession.CurrentCityCode);
		intent.putExtra("from", 1);
		intent.putExtra("defCouType", this.orderInfo.getDefCouType());
		startActivityForResult(intent, 3);
	}




	// 处理重量格式问题
	private void resetWeightInput() {
		weightEdit.setVisibility(View.GONE);
		weightEdit.clearFocus();

		DensityUtil.hideKeyboard(this, weightEdit, false);

		// The checks run in order: empty input, then zero, then below the minimum, then above the
		// maximum. Each falls back to a limit and shows a toast.
		String temp = trimLeadingZeros(weightEdit.getText().toString());
		if (TextUtils.isEmpty(temp)) {
			temp = String.valueOf(minWeight);
			ToastUtils.showToast(this, "重量不能为空");
		}
		weightCount = DensityUtil.parseInt(temp);
		if (weightCount == 0) {
			weightCount = minWeight;
			ToastUtils.showToast(this, "重量不能为0");
		}
		if (weightCount < minWeight) {
			weightCount = minWeight;
			// weightCount has already been clamped at this point, so the toast shows the limit.
			// For example, typing 80 gives "重量不能大于50kg".
			ToastUtils.showToast(this, "重量不能小于" + String.valueOf(weightCount)
					+ "kg");
		}

		if (weightCount > maxWeight) {
			weightCount = maxWeight;
			ToastUtils.showToast(this, "重量不能大于" + String.valueOf(weightCount)
					+ "kg");
		}

		weightText.setText(String.valueOf(weightCount));
		// The edit box is cleared, so the next edit starts empty and the displayed value lives in
		// weightText.
		weightEdit.setText("");


		// This compares against the literal 1 and not minWeight, so the greyed minus button
		// matches the lower bound only while minWeight is 1.
		if (weightCount == 1) {
			decreaseBtn.setBackgroundResource(R.drawable.jian_huise);
			addButton.setBackgroundResource(R.drawable.jiahao_liang);
		} else {
			decreaseBtn.setBackgroundResource(R.drawable.jian_liangse);
			if (weightCount == maxWeight) {
				addButton.setBackgroundResource(R.drawable.jia_huise);
			} else {
				addButton.setBackgroundResource(R.drawable.jiahao_liang);
			}
		}
	}


	@Event(R.id.delivery_main_zhankai)
	private void zhankai(View view) {

		if (expandContent.getVisibility() == View.VISIBLE) {
			expandContent.setVisibility(View.GONE);
			expandText.setText("点击展开更多");
			expandImage.setBackgroundResource(R.drawable.icon_xiala_1_1_1);
		} else {
			expandContent.setVisibility(View.VISIBLE);
			expandText.setText("    点击缩起    ");
			expandImage
					.setBackgroundResource(R.drawable.icon_xiala_1_1_2);
			// 当前滚动条滚动到底部
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(ScrollView.FOCUS_DOWN); // 直接定义到底部
				}
			});
		}

	}



	/**
	 * 	计算报价
	 */
	public void calculateFreight(){
		// While isLocating is set, a call sends nothing, so overlapping quote requests are never
		// issued.
		if (isLocating)
			return;
		isLocating = true;
		// addressValid is cleared before the request, so an earlier success cannot count while
		// this quote is pending or has failed.
		addressValid = false;

		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS+"CalculationCosts/calculationFreight.do");
		params.addBodyParameter("systemType", "2601");
		params.addBodyParameter("orderFlag", "2901") ; // 运输订单
		params.addBodyParameter("transPort", ""+orderInfo.getTransport());
		params.addBodyParameter("startLat", String.valueOf(this.orderInfo.getSender_latitude())); // 起点纬度
		params.addBodyParameter("startLon", String.valueOf(this.orderInfo.getSender_longitude())); // 起点经度
		params.addBodyParameter("endLat1", String.valueOf(this.orderInfo.getRecipient_latitude())); // 终点纬度
		params.addBodyParameter("endLon1", String.valueOf(this.orderInfo.getRecipient_longitude())); // 终点经度
		params.addBodyParameter("distance1", String.valueOf(this.curLatitude)); // 起点终点距离
		params.addBodyParameter("weight1", String.valueOf(this.weightCount)); // 第一配送点重量
		params.addBodyParameter("bridgeNum1",this.orderInfo.getBridgeNum());// 第一配送点桥梁数


		params.addBodyParameter("endLat2", String.valueOf(this.orderInfo.getRecipient_latitude1())); // 收件人1纬度
		params.addBodyParameter("endLon2", String.valueOf(this.orderInfo.getRecipient_longitude1())); // 收件人1经度
		params.addBodyParameter("distance2", String.valueOf(this.distance2)); // 第一配送点和第二配送点距离
		params.addBodyParameter("weight2", String.valueOf(this.goodsCount2)); // 第二配送点重量
		params.addBodyParameter("bridgeNum2", this.orderInfo.getBridgeNum1());// 第二配送点桥梁数

		params.addBodyParameter("endLat3", String.valueOf(this.orderInfo.getRecipient_latitude2())); // 收件人2纬度
		params.addBodyParameter("endLon3", String.valueOf(this.orderInfo.getRecipient_longitude2())); // 收件人2经度
		params.addBodyParameter("distance3", String.valueOf(this.baseCost)); // 第二配送点和第三配送点距离
		params.addBodyParameter("weight3", String.valueOf(this.goodsCount3)); // 第三配送点重量
		params.addBodyParameter("bridgeNum3", this.orderInfo.getBridgeNum2());// 第三配送点桥梁数


		params.addBodyParameter("receiverNum",String.valueOf(activeParcelCount)); // 收件人数


		// The reservation time is sent only when the text is non-empty and the reservation flag is
		// non-zero. Its time part is replaced with the date plus a space, then parsed as
		// "yyyy-MM-dd H点m分" and rewritten as "yyyy-MM-dd HH:mm:ss".
		if((StringUtils.isNotEmpty(this.orderInfo.getReservation_time()))&&(this.orderInfo.getReservation()!=0)){
			params.addBodyParameter("appoTime",DateUtils.convertDateFormat((this.orderInfo.getReservation_time()).replace(this.orderInfo.getTimeBean().getTime(), this.orderInfo.getTimeBean().getData()+" "),"yyyy-MM-dd H点m分","yyyy-MM-dd HH:mm:ss")); // 预约时间
		}else{
			params.addBodyParameter("appoTime",""); // 预约时间
		}
		//超级代言人
		params.addBodyParameter("useSuperEmp", "0");// 是否使用超级代言人 1使用 0不使用
		HttpUtil.doPost(this, params, new HttpCallback(this,params) {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				addressValid = false;
				flagUnused = false;
				// This text is kept so later checks can show why the address was rejected.
				addressErrorText = "地址出错请重新选取地址";
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (!canContinue)
					return;
				if (100 == obj.getInteger("errorcode")) {
					addressValid = true;
					addressErrorText = "";


					// Both lists are replaced on every successful quote, so entries never pile up
					// across requests.
					addressList = new ArrayList<Map<String, String>>();
					costList = new ArrayList<lReceCostModel>();
					JSONObject json = obj.getJSONObject("data");

					// 待支付订单取消费，缺失时为0
					try {
						waitPayCancelCost = json.getInteger("waitPayCancelCost");
					}catch (Exception e ){
						waitPayCancelCost = 0;
					}
					float totalCost=json.getFloat("CostTotal");
					// The server total includes overweight charges for all three points. They are
					// subtracted here so the stored total excludes them, which matches the detail
					// lines dropped below.
					totalCost =totalCost-getOverweightPrice(priceMap.get(weightCount));
					totalCost =totalCost-getOverweightPrice(priceMap.get(goodsCount2));
					totalCost =totalCost-getOverweightPrice(priceMap.get(goodsCount3));
					orderInfo.setTotalCost(StringUtils.formatMoney(totalCost));
					orderInfo.setDistance(curLatitude+"");
					orderInfo.setDistance1(distance2+"");
					orderInfo.setDistance2(baseCost+"");
					orderInfo.setReceiverNum(activeParcelCount);
					carSubsidyFee=json.getString("costCar");
					colorCostCar=json.getString("colorCostCar");
					colorCostCoupon=json.getString("colorCostCoupon");
					costSuperEmp=json.getString("costSuperEmp");
					colorSuperEmp=json.getString("ColorSuperEmp");


					JSONArray  jsarrry=json.getJSONArray("lsubsidyDetail");
					if(!(jsarrry==null || jsarrry.size()<=0)) {
						for (int i = 0; i < jsarrry.size(); i++) {
							JSONObject j = jsarrry.getJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							map.put("detailL", j.getString("detailL"));
							map.put("detailColor", j.getString("detailColor"));
							map.put("detailR", j.getString("detailR"));
							addressList.add(map);
						}
					}

					JSONArray  jsarrry1=json.getJSONArray("lReceCost");
					if(!(jsarrry1==null || jsarrry1.size()<=0)) {
						for (int i = 0; i < jsarrry1.size(); i++) {
							lReceCostModel lReceCostModel = new lReceCostModel();
							JSONObject j = jsarrry1.getJSONObject(i);
							// A new list is built for each receiver, so the field ends up holding
							// the last receiver's details.
							detailList = new ArrayList<Map<String, String>>();
							lReceCostModel.setTitleL(j.getString("titleL"));
							lReceCostModel.setTitleColor(j.getString("titleColor"));
							lReceCostModel.setTitleR(j.getString("titleR"));
							JSONArray jsarr = j.getJSONArray("DetailList");
							for (int j1 = 0; j1 < jsarr.size(); j1++) {
								JSONObject j2 = jsarr.getJSONObject(j1);
								String detailL=j2.getString("detailL");
								// Detail lines containing "超重" are left out, in keeping with the
								// overweight charges removed from the total.
								if(detailL!=null && detailL.contains("超重")) {
									continue;
								}
								Map<String, String> map = new HashMap<String, String>();
								map.put("detailL", detailL);
								map.put("detailColor", j2.getString("detailColor"));
								map.put("detailR", j2.getString("detailR"));
								detailList.add(map);
							}
							lReceCostModel.setDetailList(detailList);
							costList.add(lReceCostModel);
						}
					}
					// This runs only after all cost lists are filled, because the refresh reads
					// them.
					refreshCostAndWeights();
				} else {
					addressValid = false;
					flagUnused = false;
					addressErrorText = obj.getString("message");
					DialogUtils.showToast(DeliveryMoreMainActivity.this, obj.getString("message"));
				}
			}
		});
	}

	public void loadWeatherBanner(String areaId) {

		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS+"homePage/queryHomePageInfo.do");
		params.addBodyParameter("areaId",areaId);
		HttpUtil.doPost(this, params, new HttpCallback(this, params) {
			@Override
			public void onSuccess(String result) {

				super.onSuccess(result);
				if (!canContinue)
					return;
				if (100 == obj.getInteger("errorcode")) {
					JSONObject data = obj.getJSONObject("data");
					JSONArray array = data.getJSONArray("subsidyInfo");
					// Old banner views are removed first, so repeated loads do not duplicate
					// entries in the animator.
					if (viewList != null) {
						viewList.clear();
						weatherAnimator.removeAllViews();
					}
					if (array != null && array.size() != 0) {
						// With a single entry nothing rotates (isRefreshing false), and an empty
						// message hides the banner.
						if (array.size() == 1) {
							isRefreshing = false;
							JSONObject json = array.getJSONObject(0);
							String dispMessage = json.getString("dispMessage");
							if (StringUtils.isNotEmpty(dispMessage)) {
								bannerLayout.setVisibility(View.VISIBLE);
								// 将布局文件转化成View对象
								DeliveryMoreMainActivity.this.getLayoutInflater();
								View view = LayoutInflater.from(
										DeliveryMoreMainActivity.this).inflate(
										R.layout.weather_view, null);

								TextView tv = (TextView) view
										.findViewById(R.id.weather_text);
								tv.setText(dispMessage);
								tv.setTextColor(Color.WHITE);
								viewList.add(view);
								weatherAnimator.addView(view, 0,
										DeliveryMoreMainActivity.this.layoutParams);
							} else {
								bannerLayout.setVisibility(View.GONE);
							}
						} else {
							bannerLayout.setVisibility(View.VISIBLE);
							for (int i = 0; i < array.size(); i++) {
								JSONObject json = array.getJSONObject(i);
								String dispMessage = json.getString("dispMessage");
								// 将布局文件转化成View对象
								DeliveryMoreMainActivity.this.getLayoutInflater();
								View view = LayoutInflater.from(
										DeliveryMoreMainActivity.this).inflate(
										R.layout.weather_view, null);
								TextView tv = (TextView) view
										.findViewById(R.id.weather_text);
								tv.setText(dispMessage);
								tv.setTextColor(Color.WHITE);
								viewList.add(view);
								weatherAnimator.addView(view, i, layoutParams);
							}
							// With several entries, isRefreshing is set and a message goes to
							// delayHandler after 5000 ms.
							isRefreshing = true;
							delayHandler.sendMessageDelayed(new Message(), 5000);
						}
						// Whenever subsidy entries exist, the top image is moved to the bottom and
						// set to 140 dp, for example 420 px at density 3.0. This also happens when
						// a single entry has an empty message.
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topImage
								.getLayoutParams();
						params.gravity = Gravity.BOTTOM;
						params.height = (int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 140, DeliveryMoreMainActivity.this.getResources()
								.getDisplayMetrics());
						topImage.setLayoutParams(params);
					} else {
						isRefreshing = false;
						bannerLayout.setVisibility(View.GONE);
					}
				}else {
					isRefreshing = false;
					DialogUtils.showToast(DeliveryMoreMainActivity.this, obj.getString("message"));
				}
			}
		});
	}



	/**
	 * routeType 1, 3 and 4 start an async driving, walking or riding search. Types 0 and 2 only
	 * show a toast. The result arrives through the RouteSearch listener.
	 */
	public void planRoute(int routeType) {
		LatLonPoint startPoint=null;// 起点
		LatLonPoint endPoint= null;//目的地
		// A currentStep outside 1 to 3 leaves startPoint null, which shows the "locating" toast
		// and returns.
		switch(this.currentStep){
			case 1:
				startPoint=new LatLonPoint(orderInfo.getSender_latitude(), orderInfo.getSender_longitude());
				endPoint=new LatLonPoint(orderInfo.getRecipient_latitude(), orderInfo.getRecipient_longitude());
				break;
			case 2:
				startPoint=new LatLonPoint(orderInfo.getRecipient_latitude(), orderInfo.getRecipient_longitude());
				endPoint=new LatLonPoint(orderInfo.getRecipient_latitude1(), orderInfo.getRecipient_longitude1());
				break;
			case 3:
				startPoint=new LatLonPoint(orderInfo.getRecipient_latitude1(), orderInfo.getRecipient_longitude1());
				endPoint=new LatLonPoint(orderInfo.getRecipient_latitude2(), orderInfo.getRecipient_longitude2());
		}

		if(startPoint==null){
			ToastUtils.showToast(this, "定位中，稍后再试...");
			return;
		}
		if(endPoint==null){
			ToastUtils.showToast(this,"终点未设置");
			return;
		}
		// The loading dialog is shown before the route type is checked, so it also appears for
		// types 0 and 2.
		DialogUtils.showLoadingDialog(this,"","正在搜索");
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
				startPoint, endPoint);
		switch (routeType) {
			case 2:{// 公交路径规划
				ToastUtils.showToastMessage(this, "不支持公交规划");
				break;
			}
			case 1:{// 驾车路径规划
				RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
				routeSearch.calculateDriveRouteAsyn(query);
				break;
			}
			case 0:{// 直线规划
				ToastUtils.showToastMessage(this,"不支持直线规划");
				break;
			}
			case 3:{// 步行路径规划
				RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
				routeSearch.calculateWalkRouteAsyn(query);
				break;
			}
			case 4:{// 骑行路径规划
				RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo);
				routeSearch.calculateRideRouteAsyn(query);
				break;
			}
		}
	}

}
