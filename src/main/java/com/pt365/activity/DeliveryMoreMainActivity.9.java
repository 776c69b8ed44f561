package com.pt365.activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.view.ClearEditText;
import com.pt365.common.view.PickerView;
import com.pt365.model.OrderInfoModel;
import com.pt365.overlay.DriveRouteOverlay;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import java.math.BigDecimal;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 多收货地址的配送下单页面
 */
@ContentView(R.layout.delivery_more_main_activity)
public class DeliveryMoreMainActivity extends BaseActivity implements  PickerView.OnoptionsSelectListener, RouteSearch.OnRouteSearchListener, AMap.OnMapTouchListener{

    @ViewInject(R.id.delivery_main_service)
    private TextView serviceText;
    @ViewInject(R.id.delivery_main_youhui_view)
    private RelativeLayout youhuiView;
    @ViewInject(R.id.delivery_main_youhui_txt)
    private TextView youhuiText;
    @ViewInject(R.id.delivery_main_goods_view_v)
    private LinearLayout goodsLayout;
    @ViewInject(R.id.delivery_main_tipping_view)
    private RelativeLayout tippingView;
    @ViewInject(R.id.delivery_main_tipping_txt)
    private TextView tippingText;
    @ViewInject(R.id.delivery_main_dazhe_view)
    private RelativeLayout dazheLayout;
    @ViewInject(R.id.delivery_main_dazhe_txt)
    private TextView dazheText;
    @ViewInject(R.id.delivery_main_saoma_edt)
    private ClearEditText saomaEdit;
    @ViewInject(R.id.weightnum_txt)
    private TextView weightText;
    @ViewInject(R.id.delivery_main_goods)
    private TextView goodsText;
    @ViewInject(R.id.weightnum_txt1)
    private TextView weightText1;
    @ViewInject(R.id.delivery_main_low2)
    private ImageView decreaseBtn2;
    private Intent intent;
    @ViewInject(R.id.delivery_main_add2)
    private ImageView addButton2;
    @ViewInject(R.id.tmap)
    private TextureMapView mapView2;
    @ViewInject(R.id.weightnum_txt2)
    private TextView weightText2;
    @ViewInject(R.id.weather_animator)
    private ViewAnimator weatherAnimator;

    private OrderInfoModel orderInfo = new OrderInfoModel();//创建模型对象
    private int dispatchMode;//配送方式，车辆，非车辆
    private int weightCount;//物品1的重量
    private int goodsCount2;//物品2的重量
    private int goodsCount3;//物品3的重量
    private boolean isCurrentTime;

    private String remark;
    public int option;   //跳转类型
    // 1 = 发货地址
    // 2 = 收货地址
    // 3 = 再次下单
    private boolean carRouting;
    private int retryCount;
    private double baseCost;
    private DriveRouteOverlay orderDispatcher;
    private int activeParcelCount;
    LatLonPoint endPoint;
    AddressSelectDialog activityHelper;//选择地址的对话框
    private int couponFlag;
    private int addressSlot;
    private String cityCode;
    private String availableDiscountNum;
    private String availableCouponNum;
    private String availableTipTicketNum;
    public void flipWeatherView() {
        weatherAnimator.setOutAnimation(this, R.anim.slide_out_up);
        weatherAnimator.setInAnimation(this, R.anim.slide_in_down);
        // showNext moves to the next child view, with the new view sliding in downward and the old
        // one sliding out upward.
        weatherAnimator.showNext();
    }

    //    选择配送地址后，返回执行操作
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Every case except 8888 reads data directly, so a
        // screen that returns RESULT_OK must also return an Intent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1://发货地址的返回；
                    orderInfo.setSender_address(data.getStringExtra("addr"));//得到的大模糊地址
                    orderInfo.setSender_address_details(data.getStringExtra("addr_r"));//得到的小详细地址
                    orderInfo.setSender_latitude(data.getDoubleExtra("latitude", 0));
                    orderInfo.setSender_longitude(data.getDoubleExtra("longitude", 0));
                    orderInfo.setSender_name(data.getStringExtra("name"));
                    orderInfo.setSender_phone(data.getStringExtra("phone"));
                    // The sender area is taken from the session's current city when the result
                    // arrives, not from the chosen point.
                    orderInfo.setSender_areaId(AppSession.CurrentCityCode);
                    // isCurrentTime is set to true only when the sender changes. Every recipient,
                    // goods or dispatch change sets it to false before refreshAddrState.
                    isCurrentTime = true;
                    refreshAddrState();
                    break;
                case 2://收货地址的返回；
                    orderInfo.setRecipient_address(data.getStringExtra("addr"));//得到的大模糊地址
                    orderInfo.setRecipient_address_details(data.getStringExtra("addr_r"));//得到的小详细地址
                    orderInfo.setRecipient_latitude(data.getDoubleExtra("latitude", 0));
                    orderInfo.setRecipient_longitude(data.getDoubleExtra("longitude", 0));
                    orderInfo.setRecipient_name(data.getStringExtra("name"));
                    orderInfo.setRecipient_phone(data.getStringExtra("phone"));
                    isCurrentTime = false;
                    // A new main recipient resets item 1 to weight 1, both in the field and in the
                    // text. Codes 21 and 22 do the same for items 2 and 3. Codes 200 and 300 leave
                    // the counts unchanged.
                    weightCount = 1;//重量为1;
                    weightText.setText("1");
                    refreshAddrState();
                    break;
                case 3://选择的优惠券返回
                    if (!TextUtils.isEmpty(data.getStringExtra("payOffers")) && !"0".equals(data.getStringExtra("payOffers"))) {
                        // Picking a coupon replaces any discount ticket in the shared slot, so the
                        // discount row below is reset to its available count.
                        orderInfo.setDefCouType("0");
                        orderInfo.setCouponId(data.getStringExtra("payOffersID"));
                        orderInfo.setCouponAccount(Float.parseFloat(data.getStringExtra("payOffers")));
                        // The amount is rounded to two places, half up, for display only. For
                        // example, "8" shows as 8.00 before formatFloat. couponAccount keeps the
                        // unrounded float.
                        BigDecimal b = new BigDecimal(Float.parseFloat(data.getStringExtra("payOffers")));
                        youhuiText.setText(StringUtils.formatFloat(b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())+"元优惠券");

                        // Integer.parseInt throws on a non-numeric count, so the available counts
                        // must be empty or digits.
                        if (!TextUtils.isEmpty(availableDiscountNum) && Integer.parseInt(availableDiscountNum) > 0) {
                            //可用折扣卷不为空的情况
                            dazheLayout.setClickable(true);
                            dazheText.setText(availableDiscountNum + "张可用");
                            dazheText.setTextColor(getResources().getColor(R.color.orangeFontColor));
                        } else {
                            //可用折扣卷为空
                            dazheLayout.setClickable(false);
                            dazheText.setText("暂无可用打折券");
                            dazheText.setTextColor(getResources().getColor(R.color.grayFontColor));
                        }


                    } else {
                        //优惠卷返回0的情况
                        if("0".equals(orderInfo.getDefCouType())){
                            // Coupon, discount and tip tickets all share one couponId and
                            // couponAccount. Clear them only when the held ticket is a coupon
                            // (type "0"), so an empty coupon result does not wipe a discount
                            // ticket that is still selected.
                            orderInfo.setCouponAccount(0f);
                            orderInfo.setCouponId("");
                        }
                        if (!TextUtils.isEmpty(availableCouponNum) && Integer.parseInt(availableCouponNum) > 0) {
                            //可用优惠卷不为空的情况
                            youhuiText.setText(availableCouponNum + "张可用");
                            youhuiText.setTextColor(getResources().getColor(R.color.orangeFontColor));
                        } else {
                            //可用优惠卷为空的情况
                            youhuiText.setText("暂无可用优惠券");
                            youhuiText.setTextColor(getResources().getColor(R.color.grayFontColor));
                        }


                    }
                    calculateTotalPrice();
                    break;
                case 4://选择的打折券返回
                    if (!TextUtils.isEmpty(data.getStringExtra("payOffers")) && !"0".equals(data.getStringExtra("payOffers"))) {
                        if (!TextUtils.isEmpty(availableCouponNum) && Integer.parseInt(availableCouponNum) > 0) {
                            //可用优惠卷不为空的情况
                            youhuiView.setClickable(true);
                            youhuiText.setText(availableCouponNum + "张可用");
                            youhuiText.setTextColor(getResources().getColor(R.color.orangeFontColor));
                        } else {
                            //可用优惠卷为空的情况,不可点击
                            youhuiView.setClickable(false);
                            youhuiText.setText("暂无可用优惠券");
                            youhuiText.setTextColor(getResources().getColor(R.color.grayFontColor));
                        }
                        // Choosing a discount ticket overwrites the single shared ticket slot.
                        // That is why the coupon row above goes back to showing its available
                        // count instead of a chosen coupon.
                        orderInfo.setDefCouType("1");
                        orderInfo.setCouponId(data.getStringExtra("payOffersID"));
                        orderInfo.setCouponAccount(Float.parseFloat(data.getStringExtra("payOffers")));
                        orderInfo.setDefCouDiscount(data.getStringExtra("defCouDiscount"));
                        // defCouDiscount is on a 100-point scale and is shown in 折. For example,
                        // "85" becomes 8.5 and shows as 8.5折. It must parse as a number whenever
                        // payOffers is non-zero.
                        BigDecimal b = new BigDecimal(Float.parseFloat(data.getStringExtra("defCouDiscount"))/10);
                        dazheText.setText(StringUtils.formatFloat(b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())+"折打折券");
                    } else {
                        // This is the same guard for discount tickets (type "1"). An empty
                        // discount result leaves a chosen coupon in place.
                        if("1".equals(orderInfo.getDefCouType())){
                            orderInfo.setCouponAccount(0f);
                            orderInfo.setCouponId("");
                        }
                        if (!TextUtils.isEmpty(availableDiscountNum) && Integer.parseInt(availableDiscountNum) > 0) {
                            dazheText.setText(availableDiscountNum + "张可用");
                            dazheText.setTextColor(getResources().getColor(R.color.orangeFontColor));
                        } else {
                            dazheText.setText("暂无可用打折券");
                            dazheText.setTextColor(getResources().getColor(R.color.grayFontColor));
                        }
                    }
                    calculateTotalPrice();
                    break;
                case 5://选择的小费券返回
                    if (!TextUtils.isEmpty(data.getStringExtra("payOffers")) && !"0".equals(data.getStringExtra("payOffers"))) {
                        // A tip ticket keeps the current ticket type unless the result supplies
                        // one.
                        if (!TextUtils.isEmpty(data.getStringExtra("defCouType")) ) {
                            orderInfo.setDefCouType(data.getStringExtra("defCouType"));
                        }
                        if (!TextUtils.isEmpty(availableTipTicketNum) && Integer.parseInt(availableTipTicketNum) > 0) {
                            //可用小费卷不为空的情况
                            tippingText.setText(availableTipTicketNum + "张可用");
                            tippingText.setTextColor(getResources().getColor(R.color.orangeFontColor));
                        } else {
                            //可用小费卷为空的情况
                            tippingView.setClickable(false);
                            tippingText.setText("暂无可用小费券");
                            tippingText.setTextColor(getResources().getColor(R.color.grayFontColor));
                            tippingText.setText("");
                        }
                        orderInfo.setCouponId(data.getStringExtra("payOffersID"));
                        BigDecimal b = new BigDecimal(Float.parseFloat(data.getStringExtra("payOffers")));
                        // Here, unlike the coupon case, the stored amount is also the two-place
                        // rounded value.
                        orderInfo.setCouponAccount(b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                        tippingText.setText(StringUtils.formatFloat(b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())+"元小费券");
                    } else {
                        // Unlike the coupon and discount branches, an empty tip result clears the
                        // shared ticket fields and the ticket type whatever was held before.
                        orderInfo.setCouponAccount(0f);
                        orderInfo.setCouponId("");
                        orderInfo.setDefCouType("");
                        if (!TextUtils.isEmpty(availableTipTicketNum) && Integer.parseInt(availableTipTicketNum) > 0) {
                            //可用小费卷不为空的情况
                            tippingText.setText(availableTipTicketNum + "张可用");
                            tippingText.setTextColor(getResources().getColor(R.color.orangeFontColor));
                        } else {
                            //可用小费卷为空的情况
                            tippingView.setClickable(false);
                            tippingText.setText("暂无可用小费券");
                            tippingText.setTextColor(getResources().getColor(R.color.grayFontColor));
                            tippingText.setText("");
                        }
                    }
                    // The tip branch calls updateTotalCost before calculateTotalPrice. The other
                    // ticket branches call only calculateTotalPrice.
                    updateTotalCost();
                    calculateTotalPrice();
                    break;
                case 21://收货地址2的返回
                    //与已选地址坐标重复时稍作偏移
                    if (isDuplicateLocation(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0), 1)) {
                        // Each slot gets its own offset (sender 1e-5, second recipient 2e-5, third
                        // 3e-5), so two points that land on the same spot are moved apart by
                        // different amounts and still end up apart. About 1e-5 degree of latitude
                        // is roughly one metre. For example, a duplicate latitude of 30.0 in this
                        // slot is stored as 30.00002.
                        orderInfo.setRecipient_latitude1(data.getDoubleExtra("latitude", 0) + 2e-5);
                        orderInfo.setRecipient_longitude1(data.getDoubleExtra("longitude", 0) + 2e-5);
                    } else {
                        orderInfo.setRecipient_latitude1(data.getDoubleExtra("latitude", 0));
                        orderInfo.setRecipient_longitude1(data.getDoubleExtra("longitude", 0));
                    }
                    orderInfo.setRecipient_address1(data.getStringExtra("addr"));
                    orderInfo.setRecipient_address_details1(data.getStringExtra("addr_r"));
                    orderInfo.setRecipient_name1(data.getStringExtra("name"));
                    orderInfo.setRecipient_phone1(data.getStringExtra("phone"));
                    isCurrentTime = false;
                    goodsCount2 = 1;
                    weightText1.setText("1");
                    refreshAddrState();
                    break;
                case 22://收货地址3的返回
                    //与已选地址坐标重复时稍作偏移
                    if (isDuplicateLocation(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0), 2)) {
                        orderInfo.setRecipient_latitude2(data.getDoubleExtra("latitude", 0) + 3e-5);
                        orderInfo.setRecipient_longitude2(data.getDoubleExtra("longitude", 0) + 3e-5);
                    } else {
                        orderInfo.setRecipient_latitude2(data.getDoubleExtra("latitude", 0));
                        orderInfo.setRecipient_longitude2(data.getDoubleExtra("longitude", 0));
                    }
                    orderInfo.setRecipient_address2(data.getStringExtra("addr"));
                    orderInfo.setRecipient_address_details2(data.getStringExtra("addr_r"));
                    orderInfo.setRecipient_name2(data.getStringExtra("name"));
                    orderInfo.setRecipient_phone2(data.getStringExtra("phone"));
                    isCurrentTime = false;
                    goodsCount3 = 1;
                    weightText2.setText("1");
                    // With the count back at 1, the minus button is shown greyed out and the plus
                    // button lit.
                    decreaseBtn2.setBackgroundResource(R.drawable.jian_huise);
                    addButton2.setBackgroundResource(R.drawable.jiahao_liang);
                    refreshAddrState();
                    break;
                case 100:  //发货地址
                    // The address dialog may still be open when the picker returns, so it is
                    // closed before the order is updated.
                    if(activityHelper!=null&&activityHelper.isShowing()){
                        activityHelper.dismiss();
                    }
                    //与已选地址坐标重复时稍作偏移
                    if (isDuplicateLocation(data.getDoubleExtra("lat", 0),data.getDoubleExtra("lon", 0),0)) {
                        orderInfo.setSender_latitude(data.getDoubleExtra("lat", 0)+1e-5);
                        orderInfo.setSender_longitude(data.getDoubleExtra("lon", 0)+1e-5);
                    }else {
                        orderInfo.setSender_latitude(data.getDoubleExtra("lat", 0));
                        orderInfo.setSender_longitude(data.getDoubleExtra("lon", 0));
                    }

                    orderInfo.setSender_address(data.getStringExtra("address"));
                    orderInfo.setSender_address_details(data.getStringExtra("detail"));
                    orderInfo.setSender_name(data.getStringExtra("name"));
                    orderInfo.setSender_phone(data.getStringExtra("phone"));
                    orderInfo.setSender_areaId(AppSession.CurrentCityCode);
                    isCurrentTime = true;
                    refreshAddrState();
                    break;
                case 200://收货地址2
                    if(activityHelper!=null&&activityHelper.isShowing()){
                        activityHelper.dismiss();
                    }

                  if (isDuplicateLocation(data.getDoubleExtra("lat", 0),data.getDoubleExtra("lon", 0),1)) {
                      orderInfo.setRecipient_latitude1(data.getDoubleExtra("lat", 0)+2e-5);
                      orderInfo.setRecipient_longitude1(data.getDoubleExtra("lon", 0)+2e-5);
                  }else {
                      orderInfo.setRecipient_latitude1(data.getDoubleExtra("lat", 0));
                      orderInfo.setRecipient_longitude1(data.getDoubleExtra("lon", 0));
                  }
                    orderInfo.setRecipient_address1(data.getStringExtra("address"));
                    orderInfo.setRecipient_address_details1(data.getStringExtra("detail"));
                    orderInfo.setRecipient_name1(data.getStringExtra("name"));
                    orderInfo.setRecipient_phone1(data.getStringExtra("phone"));
                    isCurrentTime = false;
                    refreshAddrState();
                    break;
                case 300://收货地址3

                    if(activityHelper!=null&&activityHelper.isShowing()){
                        activityHelper.dismiss();
                    }

                    if (isDuplicateLocation(data.getDoubleExtra("lat", 0),data.getDoubleExtra("lon", 0),2)) {
                        orderInfo.setRecipient_latitude2(data.getDoubleExtra("lat", 0)+3e-5);
                        orderInfo.setRecipient_longitude2(data.getDoubleExtra("lon", 0)+3e-5);
                    }else {
                        orderInfo.setRecipient_latitude2(data.getDoubleExtra("lat", 0));
                        orderInfo.setRecipient_longitude2(data.getDoubleExtra("lon", 0));
                    }
                    orderInfo.setRecipient_address2(data.getStringExtra("address"));
                    orderInfo.setRecipient_address_details2(data.getStringExtra("detail"));
                    orderInfo.setRecipient_name2(data.getStringExtra("name"));
                    orderInfo.setRecipient_phone2(data.getStringExtra("phone"));
                    isCurrentTime = false;
                    refreshAddrState();
                    break;
                // This passes the success result up and closes this screen too.
                case 500:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 1111:  //物品1

                    orderInfo.setGoodsName(data.getStringExtra("goodsName"));
                    orderInfo.setInsuredCost(data.getStringExtra("goodsPrice"));
                    orderInfo.setGoodsId(data.getStringExtra("goodsId"));
                    remark = data.getStringExtra("remark");
                    //货品名称
                    String name = data.getStringExtra("goodsName");
                    // getStringExtra("goodsName") must not be null here. Names longer than five
                    // characters are cut. For example, "ABCDEFG" becomes "ABCDE...".
                    if (name.length() > 5) {
                        name=name.substring(0, 5)+"...";
                    }
                   if (TextUtils.isEmpty(remark)) {
                       goodsText.setText(name+"/无备注");
                   }else {
                       goodsText.setText(name+"/已添加备注");

                   }

                    // Once a goods text is set, the placeholder hint is removed.
                    goodsText.setHint("");
                    break;

                case 2222:  //配送方式

                    // When no extra is returned, the transport defaults to Transportation_Other
                    // and the service level to 0. Level 0 is shown as no rider-level limit, and
                    // any other level as the premium service.
                    orderInfo.setTransport(data.getIntExtra("dispatch", AppSession.Transportation_Other));
                    orderInfo.setServiceLevel(data.getIntExtra("service", 0));
                    if (orderInfo.getTransport() == AppSession.Transportation_Car) {
                        dispatchMode =  AppSession.dispatchCar;//车辆配送
                       if( orderInfo.getServiceLevel() == 0){
                           serviceText.setText("汽车配送/不限骑士级别");
                       }else {
                           serviceText.setText("汽车配送/圣骑士服务");
                       }

                    } else {

                        dispatchMode =  AppSession.dispatchOther;//非车辆配送
                        if( orderInfo.getServiceLevel() == 0) {
                            serviceText.setText("不限工具/不限骑士级别");
                        }else {
                            serviceText.setText("不限工具/圣骑士服务");}

                    }
                    isCurrentTime = false;
                    refreshAddrState();
                    break;
                case 8888://二维码扫描
                    if (null == data) {
                        return;
                    }
                    //处理扫描结果（在界面上显示）
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    // result_type 1 carries a decoded string and 2 means decoding failed. Any
                    // other value is ignored.
                    if (bundle.getInt("result_type") == 1) {
                        String scanResult = bundle.getString("result_string");
                        Log.d("二维码扫描解析结果",scanResult+">>");
                        if (!TextUtils.isEmpty(scanResult)) {


                            // This keeps everything after the last "phone=" and removes the
                            // marker. For example, "a?phone=138&b=1" fills in "138&b=1". A result
                            // without the marker is used as is.
                            if (scanResult.contains("phone=")) {
                                saomaEdit.setText(scanResult.substring(scanResult.lastIndexOf("phone=")).replace("phone=", ""));
                            }else {
                                saomaEdit.setText(scanResult);
                            }


                        } else {
                            ToastUtils.showToastMessage(this,"扫描出错请重试！");
                        }
                    }
                    else if (bundle.getInt("result_type") == 2) {
                        Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.disableActivityFitsSystemWindows(DeliveryMoreMainActivity.this);
        StatusBarUtil.makeStatusBarTransparentWithAlpha(this, 0);//透明状态栏，设置透明
        // The map view needs the saved state forwarded in onCreate, and the matching onDestroy
        // below, or it cannot restore or release its drawing state.
        mapView2.onCreate(savedInstanceState);// 创建地图，保存地图绘制状态


        intent = getIntent();
        // option picks the prefill source: 1 fills the sender, 2 the main recipient, and 3
        // restores a whole order. Any other value, including a missing one, falls through to the
        // plain "address" prefill.
        option = getIntent().getIntExtra("option", 0);
        if (option == 1/*1 = 发货地址*/) {
            //地址列表获得
            orderInfo.setSender_address(intent.getStringExtra("addr"));//发货地址
            orderInfo.setSender_latitude(intent.getDoubleExtra("latitude",0));
            orderInfo.setSender_longitude(intent.getDoubleExtra("longitude",0));
            orderInfo.setSender_address_details(intent.getStringExtra("addr_r"));//发货小地址
            orderInfo.setSender_name(intent.getStringExtra("name"));//发货人
            orderInfo.setSender_phone(intent.getStringExtra("phone"));//发货人电话
        } else if (option == 2) {
            orderInfo.setRecipient_address(intent.getStringExtra("addr"));//收货地址
            orderInfo.setRecipient_latitude(intent.getDoubleExtra("latitude",0));
            orderInfo.setRecipient_longitude(intent.getDoubleExtra("longitude",0));
            orderInfo.setRecipient_address_details(intent.getStringExtra("addr_r"));
            orderInfo.setRecipient_name(intent.getStringExtra("name"));//收货人
            orderInfo.setRecipient_phone(intent.getStringExtra("phone"));//收货人电话

        } else if (option == 3) {
            // This replaces the model created at field init, so the "orderInfo" extra must be
            // present when option is 3. The extra-address panel opens only for a receiverNum of 1
            // or 2. Other counts leave it closed.
            orderInfo = (OrderInfoModel) getIntent().getSerializableExtra("orderInfo");//获得订单详情
            if (orderInfo.getReceiverNum() == 1) {
                showMoreAddrPanel(1);
            } else if (orderInfo.getReceiverNum() == 2) {
                showMoreAddrPanel(2);
            }
        }else {
            // The sender is prefilled only when a non-empty address is passed in. Otherwise the
            // order starts with no sender.
            if (!TextUtils.isEmpty(intent.getStringExtra("address"))) {
                loadSenderAddress(intent.getStringExtra("address"));
                orderInfo.setSender_address(intent.getStringExtra("address"));//发货地址
                orderInfo.setSender_latitude(intent.getDoubleExtra("latitude",0));
                orderInfo.setSender_longitude(intent.getDoubleExtra("longitude",0));
            }
        }

        // This runs last so the views are set up from orderInfo after every prefill path has run.
        initMapAndViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView2.onDestroy();
        carRouting=false;
        retryCount=10;
    }

}
