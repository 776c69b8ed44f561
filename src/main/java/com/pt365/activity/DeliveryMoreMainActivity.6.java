package com.pt365.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.services.route.RouteSearch;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.pop.OrderMorePopwinPrice;
import com.pt365.common.view.PickerView;
import com.pt365.overlay.RideRouteOverlay;
import com.pt365.model.OrderInfoModel;
import com.pt365.model.lReceCostModel;
import com.pt365.utils.AnimUtil;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.delivery_more_main_activity)
public class DeliveryMoreMainActivity extends BaseActivity implements PickerView.OnoptionsSelectListener, RouteSearch.OnRouteSearchListener, AMap.OnMapTouchListener {
	/**
	 * These bounds are public static fields, so changing them affects every instance and every
	 * weight stepper in this screen.
	 */
	public static int minWeight = 1;
	public static int maxWeight = 50;

	@ViewInject(R.id.delivery_map_view)
	private RelativeLayout mapView;// 地图主布局

	@ViewInject(R.id.delivery_main_cost)
	private TextView costText;// 计价

	@ViewInject(R.id.delivery_main_shou_people_view2)
	private LinearLayout receiverPeopleView2;// 收货人信息布局
	@ViewInject(R.id.more_addr2_view)
	private LinearLayout addr2Layout;

	@ViewInject(R.id.delivery_main_shou_addr2)
	private TextView receiverAddr2;// 收货地址
	@ViewInject(R.id.delivery_main_shou_name2)
	private TextView receiverName2;// 收货人
	@ViewInject(R.id.delivery_main_shou_phone2)
	private TextView receiverPhone2;// 收货人电话

	@ViewInject(R.id.delivery_main_shou_people_view)
	private LinearLayout receiverPeopleView;// 收货人信息布局
	@ViewInject(R.id.delivery_main_shou_addr)
	private TextView receiverAddr;// 收货地址
	@ViewInject(R.id.delivery_main_shou_name)
	private TextView receiverName;// 收货人
	@ViewInject(R.id.delivery_main_shou_phone)
	private TextView receiverPhone;// 收货人电话

	@ViewInject(R.id.delivery_main_goods_view_v)
	private LinearLayout goodsViewLayout;// 商品框布局

	@ViewInject(R.id.delivery_main_low)
	private ImageView decreaseBtn;// 减号
	@ViewInject(R.id.delivery_main_add)
	private ImageView addButton;// 加号
	@ViewInject(R.id.weightnum_txt)
	private TextView weightText;// 公斤数

	@ViewInject(R.id.delivery_main_low1)
	private ImageView decreaseBtn1;// 减号
	@ViewInject(R.id.sender_tip)
	private TextView senderTip;// 发件人提示
	@ViewInject(R.id.sender_tip1)
	private TextView recipientTip;// 收件人提示
	@ViewInject(R.id.goods_tip)
	private TextView goodsTip;// 物品提示

	@ViewInject(R.id.delivery_main_add1)
	private ImageView addImg1;// 加号
	@ViewInject(R.id.weightnum_txt1)
	private TextView weightText1;// 公斤数
	@ViewInject(R.id.delivery_main_low2)
	private ImageView decreaseBtn2;// 减号
	@ViewInject(R.id.delivery_main_add2)
	private ImageView addButton2;// 加号
	@ViewInject(R.id.weightnum_txt2)
	private TextView weightText2;// 公斤数
	@ViewInject(R.id.delivery_main_ji_people_view)
	private LinearLayout jiPeopleView;// 寄件人信息布局

	@ViewInject(R.id.delivery_main_ji_addr)
	private TextView jiAddrText;// 寄件人地址文本

	@ViewInject(R.id.delivery_lunbo_view)
	private LinearLayout bannerLayout;//广告布局
	@ViewInject(R.id.delivery_main_ji_name)
	private TextView jiNameText;// 寄件人名字
	@ViewInject(R.id.delivery_main_ji_phone)
	private TextView jiPhoneText;// 寄件人电话
	@ViewInject(R.id.delivery_main_shou_people_view1)
	private LinearLayout receiverView1;// 收货人信息布局

	@ViewInject(R.id.more_addr1_view)
	private LinearLayout addr1Layout;

	@ViewInject(R.id.delivery_main_shou_addr1)
	private TextView receiverAddr1;// 收货地址

	@ViewInject(R.id.delivery_main_shou_name1)
	private TextView receiverName1;// 收货人

	@ViewInject(R.id.delivery_main_shou_phone1)
	private TextView receiverPhone1;// 收货人电话

	private OrderInfoModel orderInfo = new OrderInfoModel();

	private Map<Integer,Float> priceMap;


	private int weightCount;

	private int goodsCount2;
	private int goodsCount3;

	private int freeWeight;



	@SuppressLint("HandlerLeak")
	Handler delayHandler;



	private String couponState;

	private int activeParcelCount;

	private  boolean flagUnused;
	private	 boolean flagModify;

	Handler handler;
	Runnable pendingRunnable;



	private double baseCost;

	private int pickerOptionIndex;
	private int pickerSubOptionIndex;

	private ArrayList<String> remarkList;
	private String superEmp;
	private String discountRate;




	RideRouteOverlay mapHelper2;

	private String costSuperEmp;
	private String colorSuperEmp;
	private String colorCostCoupon;
	private String overweightColor;
	private String insuranceFee;

	private ArrayList<lReceCostModel> costList;
	private List<Map<String,String>> addressList;








	/**
	 * Passing 1 reveals the second address block and passing 2 reveals the third. Each sets
	 * activeParcelCount to match and shows that parcel's current weight. Any other value reveals
	 * both blocks but leaves activeParcelCount unchanged.
	 */
	private void showMoreAddrPanel(int s){
		switch (s)
		{
			case 1: 	addr1Layout.setVisibility(View.VISIBLE);
				activeParcelCount =2;
				weightText1.setText(String.valueOf(goodsCount2));
				break;
			case 2:
				addr2Layout.setVisibility(View.VISIBLE);
				activeParcelCount =3;
				weightText2.setText(String.valueOf(goodsCount3));
				break;
			default:
				addr1Layout.setVisibility(View.VISIBLE);
				addr2Layout.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Index 0 is the sender and indices 1 to 3 are the receivers. This switches the chosen block
	 * to its filled-in look, and it hides the name line while that name is empty.
	 */
	private void selectAddrSection(int addrIndex){
		if (addrIndex == 0) {
			jiAddrText.setTextColor(getResources().getColor(
					R.color.nowFontColor));
			jiAddrText.setTextSize(14);
			jiPeopleView.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(orderInfo.getSender_name())) {
				jiNameText.setVisibility(View.GONE);
			} else {
				jiNameText.setVisibility(View.VISIBLE);
			}

			jiPhoneText.setTextColor(getResources().getColor(
					R.color.grayFontColor));
		} else if (addrIndex == 1) {
			receiverAddr.setTextColor(getResources().getColor(
					R.color.nowFontColor));
			receiverAddr.setTextSize(14);
			receiverPeopleView.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(orderInfo.getRecipient_name())) {
				receiverName.setVisibility(View.GONE);
			} else {
				receiverName.setVisibility(View.VISIBLE);
			}

			receiverPhone.setTextColor(getResources().getColor(
					R.color.grayFontColor));
		} else if (addrIndex == 2) {
			receiverAddr1.setTextColor(getResources().getColor(
					R.color.nowFontColor));
			receiverAddr1.setTextSize(14);
			receiverView1.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(orderInfo.getRecipient_name1())) {
				receiverName1.setVisibility(View.GONE);
			} else {
				receiverName1.setVisibility(View.VISIBLE);
			}

			receiverPhone1.setTextColor(getResources().getColor(
					R.color.grayFontColor));
		} else if (addrIndex == 3) {
			receiverAddr2.setTextColor(getResources().getColor(
					R.color.nowFontColor));
			receiverAddr2.setTextSize(14);
			receiverPeopleView2.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(orderInfo.getRecipient_name2())) {
				receiverName2.setVisibility(View.GONE);
			} else {
				receiverName2.setVisibility(View.VISIBLE);
			}

			receiverPhone2.setTextColor(getResources().getColor(
					R.color.grayFontColor));
		}
	}

	/**
	 * This uses the same index rule as selectAddrSection. The phone line shows a "please complete"
	 * prompt in orange and the name line is hidden.
	 */
	private void showAddrIncomplete(int addrIndex){
		if (addrIndex == 0) {
			jiAddrText.setTextColor(getResources().getColor(
					R.color.nowFontColor));
			jiAddrText.setTextSize(14);
			jiPeopleView.setVisibility(View.VISIBLE);
			jiPhoneText.setText("请补全信息");
			jiPhoneText.setTextColor(getResources().getColor(
					R.color.orangeFontColor1));
			jiNameText.setVisibility(View.GONE);
		} else if (addrIndex == 1) {
			receiverAddr.setTextColor(getResources().getColor(
					R.color.nowFontColor));
			receiverAddr.setTextSize(14);
			receiverPeopleView.setVisibility(View.VISIBLE);
			receiverPhone.setText("请补全信息");
			receiverPhone.setTextColor(getResources().getColor(
					R.color.orangeFontColor1));
			receiverName.setVisibility(View.GONE);
		} else if (addrIndex == 2) {
			receiverAddr1.setTextColor(getResources().getColor(
					R.color.nowFontColor));
			receiverAddr1.setTextSize(14);
			receiverView1.setVisibility(View.VISIBLE);


			receiverPhone1.setText("请补全信息");
			receiverPhone1.setTextColor(getResources().getColor(
					R.color.orangeFontColor1));
			receiverName1.setVisibility(View.GONE);
		} else if (addrIndex == 3) {
			receiverAddr2.setTextColor(getResources().getColor(
					R.color.nowFontColor));
			receiverAddr2.setTextSize(14);
			receiverPeopleView2.setVisibility(View.VISIBLE);
			receiverPhone2.setText("请补全信息");
			receiverPhone2.setTextColor(getResources().getColor(
					R.color.orangeFontColor1));
			receiverName2.setVisibility(View.GONE);
		}

	}

	/**
	 * The tip fades in only if it is currently gone. The flag allows only one delayed hide to be
	 * queued, so repeated calls within the 3 seconds do not extend how long the tip is shown.
	 */
	private void showSenderTip(){
		if(senderTip.getVisibility() ==View.GONE){
			senderTip.setAnimation(AnimUtil.createAnimation(0.0f, 1.0f,200));
			senderTip.setVisibility(View.VISIBLE);
		}
		if(!senderTipShowing){
			senderTipShowing = true;
			senderTipHandler.postDelayed(senderTipHide, 3000); // 延迟3秒
		}
	}

	Handler senderTipHandler;
	Runnable senderTipHide;

	private boolean senderTipShowing;


	@Event(2131298290)
	private void addrRAddr(View v){
		if(activeParcelCount ==1){
			showMoreAddrPanel(1);
		} else if(activeParcelCount ==2){
			showMoreAddrPanel(2);
		}
		refreshAddrState();
	}


	@Event(R.id.delivery_main_add)
	private void addweight(View v) {
		if (weightCount < maxWeight) {
			weightText.setText(String.valueOf(++weightCount));
			refreshCostAndWeights();

			if (weightCount > minWeight) {
				decreaseBtn.setBackgroundResource(R.drawable.jian_liangse);
				if (weightCount == maxWeight) {
					addButton.setBackgroundResource(R.drawable.jia_huise);
				} else {
					addButton.setBackgroundResource(R.drawable.jiahao_liang);
				}
			} else {
				decreaseBtn.setBackgroundResource(R.drawable.jian_huise);
				addButton.setBackgroundResource(R.drawable.jiahao_liang);
			}
		}

	}

	@Event(2131296760)
	private void addweight1(View v) {
		if (goodsCount2 < maxWeight) {
			weightText1.setText(String.valueOf(++goodsCount2));
			refreshCostAndWeights();

			if (goodsCount2 > minWeight) {
				decreaseBtn1.setBackgroundResource(R.drawable.jian_liangse);
				if (goodsCount2 == maxWeight) {
					addImg1.setBackgroundResource(R.drawable.jia_huise);
				} else {
					addImg1.setBackgroundResource(R.drawable.jiahao_liang);
				}
			} else {
				decreaseBtn1.setBackgroundResource(R.drawable.jian_huise);
				addImg1.setBackgroundResource(R.drawable.jiahao_liang);
			}
		}

	}

	@Event(2131296761)
	private void addweight2(View v) {
		if (goodsCount3 < maxWeight) {
			weightText2.setText(String.valueOf(++goodsCount3));
			refreshCostAndWeights();

			if (goodsCount3 > minWeight) {
				decreaseBtn2.setBackgroundResource(R.drawable.jian_liangse);
				if (goodsCount3 == maxWeight) {
					addButton2.setBackgroundResource(R.drawable.jia_huise);
				} else {
					addButton2.setBackgroundResource(R.drawable.jiahao_liang);
				}
			} else {
				decreaseBtn2.setBackgroundResource(R.drawable.jian_huise);
				addButton2.setBackgroundResource(R.drawable.jiahao_liang);
			}
		}

	}

	/**
	 * This follows the same show-once-then-hide rule as showSenderTip, for the recipient tip.
	 */
	private void showRecipientTip(){
		if(recipientTip.getVisibility() ==View.GONE){
			recipientTip.setAnimation(AnimUtil.createAnimation(0.0f, 1.0f,200));
			recipientTip.setVisibility(View.VISIBLE);
		}
		if(!receiverTipShowing){
			receiverTipShowing = true;
			receiverTipHandler.postDelayed(receiverTipHide, 3000); // 延迟3秒
		}
	}


	Handler receiverTipHandler;
	Runnable receiverTipHide;

	private boolean receiverTipShowing;


	@Event(2131296804)
	private void back(View v) {
		finish();
	}

	/**
	 * This follows the same show-once-then-hide rule as showSenderTip, for the goods tip.
	 */
	private void showGoodsTip(){
		if(goodsTip.getVisibility() ==View.GONE){
			goodsTip.setAnimation(AnimUtil.createAnimation(0.0f, 1.0f,200));
			goodsTip.setVisibility(View.VISIBLE);
		}
		if(!goodsTipShowing){
			goodsTipShowing = true;
			goodsTipHandler.postDelayed(goodsTipHide, 3000); // 延迟3秒
		}
	}


	Handler goodsTipHandler;
	Runnable goodsTipHide;

	private boolean goodsTipShowing;




	@Event(2131296753)
	private void colseMap(View v) {
		AnimUtil.animateView(this, mapView, false, 500);
	}

	@Event(2131296780)
	private void dazhequan(View v) {
		Intent intent = new Intent(this, DiscountActivity.class);
		if ("1".equals(orderInfo.getDefCouType())) {
			intent.putExtra("payOffersID", orderInfo.getCouponId());
			intent.putExtra("payOffers",
					StringUtils.formatPrice(orderInfo.getCouponAccount()));
			intent.putExtra("defCouDiscount",
					orderInfo.getDefCouDiscount());
		} else {
			intent.putExtra("payOffersID", "");
			intent.putExtra("payOffers", "0");
			intent.putExtra("defCouDiscount", "");
		}
		// The cost is passed as the text currently displayed, not as a recalculated number.
		intent.putExtra("cost", costText.getText().toString());
		intent.putExtra("lon", String.valueOf(orderInfo.getSender_longitude()));
		intent.putExtra("lat", String.valueOf(orderInfo.getSender_latitude()));
		intent.putExtra("areaId", AppSession.CurrentCityCode);
		intent.putExtra("from", 1);
		startActivityForResult(intent, 4);
	}





	@Event(2131298282)
	private void delAddr1(View v){
		clearAddrSection(1);
		refreshAddrState();
	}

	@Event(2131298287)
	private void delAddr2(View v){
		clearAddrSection(2);
		refreshAddrState();
	}

	@Event(2131296781)
	private void deliveryDetails(View v) {
		// With no cost data there is nothing to break down, so the popup is not shown.
		if(costList ==null || costList.size() ==0)
			return;

		// These are new lists, so adding overweight rows below never changes the detail lists held
		// by the cost models in costList.
		ArrayList<lReceCostModel> costInfos = new ArrayList<lReceCostModel>();
		costInfos.addAll(costList);

		ArrayList<Map<String, String>> detailList = new ArrayList<Map<String, String>>();
		detailList.addAll(costList.get(0).getDetailList());

		ArrayList<Map<String, String>> detailList2 = new ArrayList<Map<String, String>>();
		if(costList.size() >1){
			detailList2.addAll(costList.get(1).getDetailList());
		}
		ArrayList<Map<String, String>> detailList3 = new ArrayList<Map<String, String>>();
		if(costList.size() >2){
			detailList3.addAll(costList.get(2).getDetailList());
		}



		// The address-level rows begin as a copy of addressList. Service fee and coupon rows are
		// then appended after them.
		List<Map<String, String>> detailList1 = new ArrayList<Map<String, String>>();
		detailList1.addAll(addressList);

		// An overweight row is added only when the parcel's weight is above freeWeight and that
		// parcel is active (activeParcelCount counts parcels, so the second parcel needs at least
		// 2). Example: weightCount 7 with freeWeight 5 gives the label "超重费（2公斤）".
		if(weightCount> freeWeight && activeParcelCount > 0){
			Map<String, String> detailMap = new HashMap<String, String>();
			detailMap.put("detailL", "超重费（" + (weightCount - freeWeight) + "公斤）");
			detailMap.put("detailColor", overweightColor);
			detailMap.put("detailR", StringUtils.formatPrice(getOverweightPrice(priceMap.get(weightCount))) + "元");
			detailList.add(detailMap);
		}
		// 第二组重量信息
		if(goodsCount2> freeWeight && activeParcelCount > 1){
			Map<String, String> detailMap = new HashMap<String, String>();
			detailMap.put("detailL", "超重费（" + (goodsCount2 - freeWeight) + "公斤）");
			detailMap.put("detailColor", overweightColor);
			detailMap.put("detailR", StringUtils.formatPrice(getOverweightPrice(priceMap.get(goodsCount2))) + "元");
			detailList2.add(detailMap);
		}
		// 第三组重量信息
		if(goodsCount3> freeWeight && activeParcelCount > 2){
			Map<String, String> detailMap = new HashMap<String, String>();
			detailMap.put("detailL", "超重费（" + (goodsCount3 - freeWeight) + "公斤）");
			detailMap.put("detailColor", overweightColor);

			detailMap.put("detailR", StringUtils.formatPrice(getOverweightPrice(priceMap.get(goodsCount3))) + "元");
			detailList3.add(detailMap);
		}

		// The payable total is rebuilt here from totalCost and the overweight price for each of
		// the three weights. Service level 1 also adds costSuperEmp, and flagUnused adds
		// insuranceFee. When couponState is "1", the coupon amount is not subtracted. Any negative
		// result is clamped to 0 before formatting.
		if(orderInfo.getServiceLevel() == 1){
			if(addressList != null){
				if(flagUnused){
					if("1".equals(couponState)){
						// Float.parseFloat throws on a null or non-numeric string, so totalCost,
						// costSuperEmp and insuranceFee must all hold numbers before this popup is
						// opened.
						float fee1=  Float.parseFloat(orderInfo.getTotalCost()) + Float.parseFloat(costSuperEmp)+ getOverweightPrice(priceMap.get(weightCount))
								+ getOverweightPrice(priceMap.get(goodsCount2))
								+ getOverweightPrice(priceMap.get(goodsCount3))+ Float.parseFloat(insuranceFee);
						if (fee1 < 0) {
							fee1 = 0;
						}

						discountRate = StringUtils.formatPrice(fee1);
					}else {
						float fee1 = Float.parseFloat(orderInfo.getTotalCost())-orderInfo.getCouponAccount() + Float.parseFloat(costSuperEmp) + getOverweightPrice(priceMap.get(weightCount))
								+ getOverweightPrice(priceMap.get(goodsCount2))
								+ getOverweightPrice(priceMap.get(goodsCount3))+ Float.parseFloat(insuranceFee);


						if (fee1 < 0) {
							fee1 = 0;
						}

						discountRate = StringUtils.formatPrice(fee1);
					}
				}else{
					if("1".equals(couponState)){
						float fee=  Float.parseFloat(orderInfo.getTotalCost()) + Float.parseFloat(costSuperEmp)+ getOverweightPrice(priceMap.get(weightCount))
								+ getOverweightPrice(priceMap.get(goodsCount2))
								+ getOverweightPrice(priceMap.get(goodsCount3));

						if (fee < 0) {
							fee = 0;
						}

						discountRate = StringUtils.formatPrice(fee);
					}else{
						float fee1 = Float.parseFloat(orderInfo.getTotalCost())-orderInfo.getCouponAccount() + Float.parseFloat(costSuperEmp) + getOverweightPrice(priceMap.get(weightCount))
								+ getOverweightPrice(priceMap.get(goodsCount2))
								+ getOverweightPrice(priceMap.get(goodsCount3));


						if (fee1 < 0) {
							fee1 = 0;
						}
						discountRate = StringUtils.formatPrice(fee1);
					}
				}
			}

			// This row is only added at service level 1, and it goes into the address-level list
			// rather than into a parcel's list.
			Map<String, String> detailMap = new HashMap<String, String>();

			detailMap.put("detailL", "圣骑士服务费");
			detailMap.put("detailColor", colorSuperEmp);
			detailMap.put("detailR", StringUtils.formatPrice(Float.parseFloat(costSuperEmp)) + "元");
			detailList1.add(detailMap);
		}else{
			if(flagUnused){

				if("1".equals(couponState)){
					float fee1 = Float.parseFloat(orderInfo.getTotalCost())+ getOverweightPrice(priceMap.get(weightCount))
							+ getOverweightPrice(priceMap.get(goodsCount2))
							+ getOverweightPrice(priceMap.get(goodsCount3)) + Float.parseFloat(insuranceFee);

					if (fee1 < 0) {
						fee1 = 0;
					}

					discountRate = StringUtils.formatPrice(fee1);
				}else{
					float fee1 = Float.parseFloat(orderInfo.getTotalCost())-orderInfo.getCouponAccount() + getOverweightPrice(priceMap.get(weightCount))
							+ getOverweightPrice(priceMap.get(goodsCount2))
							+ getOverweightPrice(priceMap.get(goodsCount3)) + Float.parseFloat(insuranceFee);

					if (fee1 < 0) {
						fee1 = 0;
					}
					discountRate = StringUtils.formatPrice(fee1);
				}

			}else{
				if("1".equals(couponState)){
					float fee1 = Float.parseFloat(orderInfo.getTotalCost())+ getOverweightPrice(priceMap.get(weightCount))
							+ getOverweightPrice(priceMap.get(goodsCount2))
							+ getOverweightPrice(priceMap.get(goodsCount3));

					if (fee1 < 0) {
						fee1 = 0;
					}

					discountRate = StringUtils.formatPrice(fee1);
				}else{
					float fee1 = Float.parseFloat(orderInfo.getTotalCost())-orderInfo.getCouponAccount()+ getOverweightPrice(priceMap.get(weightCount))
							+ getOverweightPrice(priceMap.get(goodsCount2))
							+ getOverweightPrice(priceMap.get(goodsCount3));

					if (fee1 < 0) {
						fee1 = 0;
					}

					discountRate = StringUtils.formatPrice(fee1);
				}
			}

		}

		// The coupon row appears only when there is a nonzero coupon amount and defCouType is not
		// "2". Type "0" is labelled as a coupon and any other type as a discount voucher. The
		// amount is negated so it shows as a deduction.
		if (orderInfo.getCouponAccount() != 0&&!"2".equals(orderInfo.getDefCouType())) {
			Map<String, String> detailMap = new HashMap<String, String>();
			if("0".equals(orderInfo.getDefCouType())){
				detailMap.put("detailL", "优惠券抵价");
			}else{
				detailMap.put("detailL", "打折券抵价");
			}

			detailMap.put("detailColor", colorCostCoupon);
			detailMap.put("detailR",
					StringUtils.formatPrice(-orderInfo.getCouponAccount()) + "元");
			detailList1.add(detailMap);
		}


		OrderMorePopwinPrice morePopwinPrice = new OrderMorePopwinPrice(
				this,
				this,
				discountRate,
				orderInfo,
				detailList1,
				costInfos,
				detailList,detailList2,detailList3);


		// The popup is anchored to the banner layout and opens at the bottom of the screen.
		morePopwinPrice.showAtLocation(bannerLayout, Gravity.BOTTOM, 0, 0);
	}
}
