package com.pt365.activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialog;
import com.pt365.common.view.ClearEditText;
import com.pt365.common.view.PickerView;
import com.pt365.helper.MapHelper;
import com.pt365.model.OrderInfoModel;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.pt365.utils.MapStyleLoader;
import com.fenvilin.errands.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.delivery_more_main_activity)
public class DeliveryMoreMainActivity extends BaseActivity implements PickerView.OnoptionsSelectListener, RouteSearch.OnRouteSearchListener,
        AMap.OnMapTouchListener {
    @ViewInject(R.id.main_view)
    private View mainView;
    private Intent intent;
    @ViewInject(R.id.delivery_main_youhui_line)
    private ImageView discountLine;
    @ViewInject(R.id.delivery_main_daishou_line2)
    private ImageView collectionLine;
    @ViewInject(R.id.delivery_main_youhui_view)
    private RelativeLayout youhuiView;
    @ViewInject(R.id.delivery_main_goods_view_v)
    private LinearLayout goodsView;
    @ViewInject(R.id.delivery_main_dazhe_view)
    private RelativeLayout dazheLayout;
    @ViewInject(R.id.delivery_main_daishou_edt)
    private ClearEditText agentAmountEdit;

    @ViewInject(R.id.weightnum_edt)
    private EditText weightEdit;
    @ViewInject(R.id.weightnum_txt)
    private TextView weightText;

    @ViewInject(R.id.weightnum_edt1)
    private EditText weightEdit1;
    @ViewInject(R.id.weightnum_txt1)
    private TextView weightText1;

    @ViewInject(R.id.weightnum_edt2)
    private EditText weightEdit2;
    @ViewInject(R.id.weightnum_txt2)
    private TextView weightText2;


    @ViewInject(R.id.delivery_main_bottom)
    private TextView bottomButton;

    @ViewInject(R.id.delivery_main_tipping_view)
    private RelativeLayout tippingView;
    @ViewInject(R.id.delivery_main_cost)
    private TextView costText;
    /**
     * Public static fields are shared by every instance and can be changed from outside this
     * class.
     */
    public static int maxDistance = 1600;
    public static int minWeight = 1;
    @ViewInject(R.id.delivery_main_ji_people_view)
    private LinearLayout jiPeopleView;
    @ViewInject(R.id.delivery_main_shou_people_view)
    private LinearLayout receiverPeopleView;
    @ViewInject(R.id.delivery_main_shou_addr)
    private TextView receiverAddr;
    @ViewInject(R.id.delivery_main_ji_addr)
    private TextView jiAddrText;
    private LinearLayout.LayoutParams layoutParams;

    @ViewInject(R.id.delivery_main_shou_people_view1)
    private LinearLayout receiverView1;
    @ViewInject(R.id.more_addr1_view)
    private LinearLayout addr1Layout;
    @ViewInject(R.id.delivery_main_shou_addr1)
    private TextView receiverAddr1;

    @ViewInject(R.id.delivery_main_shou_people_view2)
    private LinearLayout receiverPeopleView2;
    @ViewInject(R.id.more_addr2_view)
    private LinearLayout addr2Layout;
    @ViewInject(R.id.delivery_main_shou_addr2)
    private TextView receiverAddr2;

    private OrderInfoModel orderInfo = new OrderInfoModel();
    private List<View> viewList = new ArrayList<>();
    private Map<Integer,Float> priceMap;
    private int weightCount;
    private int goodsCount2;
    private int goodsCount3;
    private boolean isCurrentTime;
    private String remark;
    private NumberFormat numberFormat;

    @ViewInject(R.id.tmap)
    private TextureMapView mapView2;
    private AMap aMap;
    private UiSettings uiSettings;
    private GeocodeSearch geocodeSearch;
    private String couponState;
    private String couponCode;
    float extraFee;
    float baseFee;
    private boolean carRouting;
    private int retryCount;
    Handler handler;
    Runnable pendingRunnable;
    AskDialog askDialog;

    private RouteSearch routeSearch;
    LatLonPoint startPoint;
    LatLonPoint endPoint;

    private double baseCost;

    /**
     * Static, so the last walk route result outlives this screen.
     */
    public static WalkRouteResult walkRouteResult;

    private int currentStep;
    MapHelper mapHelper2;
    private int carType;
    private String costSuperEmp;

    private void updateTotalCost() {
        // A zero in any sender or first-recipient coordinate means the route is incomplete, and no
        // total is shown.
        if (orderInfo.getSender_latitude() == 0 || orderInfo.getSender_longitude() == 0 || orderInfo.getRecipient_latitude() == 0 || orderInfo.getRecipient_longitude() == 0) {
            return;
        }
        // The total is the base cost plus the overweight price of all three goods slots. Service
        // level 1 also adds costSuperEmp, and that string must parse as a float.
        if (orderInfo.getServiceLevel()==1){
            //超级员工
            if("1".equals(couponState)){
                // When couponState is "1", the coupon amount is added back into the displayed
                // total.
                BigDecimal b = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost())+ Float.parseFloat(costSuperEmp)+ getOverweightPrice(priceMap.get(weightCount))+getOverweightPrice(priceMap.get(goodsCount2))+getOverweightPrice(priceMap.get(goodsCount3))+orderInfo.getCouponAccount());
                // Rounds half up to two places, for example 12.345 becomes 12.35, before
                // formatting.
                costText.setText(StringUtils.formatPrice(b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));
            }else{
                BigDecimal b = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost())+ Float.parseFloat(costSuperEmp)+ getOverweightPrice(priceMap.get(weightCount))+getOverweightPrice(priceMap.get(goodsCount2))+getOverweightPrice(priceMap.get(goodsCount3)));
                costText.setText(StringUtils.formatPrice(b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));
            }
        }else{
            //普通员工
            if("1".equals(couponState)){
                BigDecimal b = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost())+ getOverweightPrice(priceMap.get(weightCount))+getOverweightPrice(priceMap.get(goodsCount2))+getOverweightPrice(priceMap.get(goodsCount3))+orderInfo.getCouponAccount());
                costText.setText(StringUtils.formatPrice(b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));
            }else{
                BigDecimal b = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost())+ getOverweightPrice(priceMap.get(weightCount))+getOverweightPrice(priceMap.get(goodsCount2))+getOverweightPrice(priceMap.get(goodsCount3)));
                costText.setText(StringUtils.formatPrice(b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));
            }
        }
    }
    /**
     * Unlike updateTotalCost, this never adds the coupon amount. It also asks for a default coupon
     * against the new displayed total.
     */
    private void refreshCostAndWeights() {
        if (orderInfo.getSender_latitude() != 0 && orderInfo.getSender_longitude() != 0 && orderInfo.getRecipient_latitude() != 0 && orderInfo.getRecipient_longitude() != 0) {
            if (orderInfo.getServiceLevel()==1){
                BigDecimal b = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost())+ Float.parseFloat(costSuperEmp)+ getOverweightPrice(priceMap.get(weightCount))+getOverweightPrice(priceMap.get(goodsCount2))+getOverweightPrice(priceMap.get(goodsCount3)));
                costText.setText(StringUtils.formatPrice(b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));
            }else{
                BigDecimal b = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost())+ getOverweightPrice(priceMap.get(weightCount))+getOverweightPrice(priceMap.get(goodsCount2))+getOverweightPrice(priceMap.get(goodsCount3)));
                costText.setText(StringUtils.formatPrice(b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));
            }
            loadDefaultCoupon(costText.getText().toString());
            // The submit button is enabled only once all four coordinates are non-zero.
            bottomButton.setBackgroundResource(R.drawable.changyongbg);
            bottomButton.setClickable(true);
            bottomButton.setEnabled(true);
        }
        // Weights and their overweight prices are stored on the order even when no total could be
        // shown.
        orderInfo.setGoodsWeight(weightCount);
        orderInfo.setGoodsWeight1(goodsCount2);
        orderInfo.setGoodsWeight2(goodsCount3);
        orderInfo.setGoodsWeightCost(getOverweightPrice(priceMap.get(weightCount)));
        orderInfo.setGoodsWeightCost1(getOverweightPrice(priceMap.get(goodsCount2)));
        orderInfo.setGoodsWeightCost2(getOverweightPrice(priceMap.get(goodsCount3)));
    }

    private void clearAddrSection(int which) {
        switch (which) {
            case 1:
                addr1Layout.setVisibility(View.GONE);
                orderInfo.setRecipient_tableId1("");
                orderInfo.setRecipientId1("");
                orderInfo.setRecipient_name1("");
                orderInfo.setRecipient_phone1("");
                orderInfo.setRecipient_address1("");
                orderInfo.setRecipient_address_details1("");
                orderInfo.setRecipient_latitude1(0);
                orderInfo.setRecipient_longitude1(0);
                orderInfo.setRecipient_areaId1("");
                orderInfo.setRecipient_address_defaultFlag1("");
                // Slot 2 is copied into slot 1 before slot 2 is cleared, so the blanking just
                // above is overwritten whenever slot 2 held data. Clearing slot 2 first would lose
                // the address being moved up.
                orderInfo.setRecipient_tableId1(orderInfo.getRecipient_tableId2());
                orderInfo.setRecipientId1(orderInfo.getRecipientId2());
                orderInfo.setRecipient_name1(orderInfo.getRecipient_name2());
                orderInfo.setRecipient_phone1(orderInfo.getRecipient_phone2());
                orderInfo.setRecipient_address1(orderInfo.getRecipient_address2());
                orderInfo.setRecipient_address_details1(orderInfo.getRecipient_address_details2());
                orderInfo.setRecipient_latitude1(orderInfo.getRecipient_latitude2());
                orderInfo.setRecipient_longitude1(orderInfo.getRecipient_longitude2());
                orderInfo.setRecipient_areaId1(orderInfo.getRecipient_areaId2());
                orderInfo.setRecipient_address_defaultFlag1(orderInfo.getRecipient_address_defaultFlag2());
                // Only the address moves up. The weight count of slot 2 is not carried over: slot
                // 1 always restarts at 1.
                goodsCount2 = 1;   //第二件货物输入框默认为1。
                weightText1.setText("1");
                // 2号收货地址已移到1号，再清空2号
                clearAddrSection(2);
                break;
            case 2:
                addr2Layout.setVisibility(View.GONE);
                goodsCount3 = 1;
                weightText2.setText("1");
                orderInfo.setRecipient_tableId2("");
                orderInfo.setRecipientId2("");
                orderInfo.setRecipient_name2("");
                orderInfo.setRecipient_phone2("");
                orderInfo.setRecipient_address2("");
                orderInfo.setRecipient_address_details2("");
                orderInfo.setRecipient_latitude2(0);
                orderInfo.setRecipient_longitude2(0);
                orderInfo.setRecipient_areaId2("");
                orderInfo.setRecipient_address_defaultFlag2("");

                // Slot 1 is shown again only when it has both a non-zero longitude and a non-empty
                // address. After a shift from case 1, that means slot 2 had data.
                if (orderInfo.getRecipient_longitude1() != 0 && !TextUtils.isEmpty(orderInfo.getRecipient_address1())) {
                    addr1Layout.setVisibility(View.VISIBLE);
                }
                refreshAddrState();
                break;
            // Any other value clears both extra recipients at once. Unlike cases 1 and 2, it
            // leaves goodsCount2 and goodsCount3 untouched.
            default:
                addr1Layout.setVisibility(View.GONE);
                addr2Layout.setVisibility(View.GONE);
                orderInfo.setRecipient_tableId1("");
                orderInfo.setRecipientId1("");
                orderInfo.setRecipient_name1("");
                orderInfo.setRecipient_phone1("");
                orderInfo.setRecipient_address1("");
                orderInfo.setRecipient_address_details1("");
                orderInfo.setRecipient_latitude1(0);
                orderInfo.setRecipient_longitude1(0);
                orderInfo.setRecipient_areaId1("");
                orderInfo.setRecipient_address_defaultFlag1("");
                orderInfo.setRecipient_tableId2("");
                orderInfo.setRecipientId2("");
                orderInfo.setRecipient_name2("");
                orderInfo.setRecipient_phone2("");
                orderInfo.setRecipient_address2("");
                orderInfo.setRecipient_address_details2("");
                orderInfo.setRecipient_latitude2(0);
                orderInfo.setRecipient_longitude2(0);
                orderInfo.setRecipient_areaId2("");
                orderInfo.setRecipient_address_defaultFlag2("");
                refreshAddrState();
                break;
        }
    }

    /**
     * 0 is the sender and 1 to 3 are the recipients. Other values change nothing.
     */
    private void resetFieldView(int which) {
        if (which == 0) {
            jiAddrText.setTextColor(getResources().getColor(R.color.grayFontColor));
            jiAddrText.setTextSize(15);
            jiPeopleView.setVisibility(View.GONE);
        } else if (which == 1) {
            receiverAddr.setTextColor(getResources().getColor(R.color.grayFontColor));
            receiverAddr.setTextSize(15);
            receiverPeopleView.setVisibility(View.GONE);
        } else if (which == 2) {
            receiverAddr1.setTextColor(getResources().getColor(R.color.grayFontColor));
            receiverAddr1.setTextSize(15);
            receiverView1.setVisibility(View.GONE);
        } else if (which == 3) {
            receiverAddr2.setTextColor(getResources().getColor(R.color.grayFontColor));
            receiverAddr2.setTextSize(15);
            receiverPeopleView2.setVisibility(View.GONE);
        }
    }

    /**判断触摸范围是不是在 增减 中（重量框）*/
    private boolean isTouchInsideView(View view, MotionEvent touch) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        if ((touch.getRawX() < left)
                || touch.getRawX() > (left + view.getWidth())
                || touch.getRawY() < top
                || touch.getRawY() > (top + view.getHeight())) {

            return false;
        } else {
            return true;
        }
    }

    private void initMapAndViews() {

        // Map, route search and geocoder are set up only once. Later calls skip straight to the
        // view setup below.
        if (aMap == null) {
            aMap = mapView2.getMap();
            uiSettings = aMap.getUiSettings();
            aMap.setCustomMapStyle(new MapStyleLoader().getMapStyleOptions(this));
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
            aMap.setMyLocationEnabled(false);
            try {
                routeSearch = new RouteSearch(this);
            } catch (AMapException e1) {
                e1.printStackTrace();
            }
            routeSearch.setRouteSearchListener(this);
            aMap.setOnMapTouchListener(this);
            try {
                geocodeSearch = new GeocodeSearch(this);
            } catch (AMapException e1) {
                e1.printStackTrace();
            }
        }
        // Keeps at most six decimals, rounding half up: 1.23456789 formats as "1.234568".
        numberFormat = NumberFormat.getNumberInstance();
        // 设置保留多少位小数
        numberFormat.setMaximumFractionDigits(6);
        // 设置数字处理舍入模式
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);

        // These rows start out not clickable.
        youhuiView.setClickable(false);
        dazheLayout.setClickable(false);
        tippingView.setClickable(false);

//        代收欲输入的金额限制为四位数
        agentAmountEdit.addTextChangedListener(new TextWatcher() {
            // couponCode holds the last text this box accepted. Any rejected input is replaced by
            // it, and setText fires this watcher again with that older value.
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!TextUtils.isEmpty(s.toString())) {
                    try {
                        // Amounts of 10000 or more are refused, so the accepted value is 9999.9 at
                        // most.
                        if (Float.parseFloat(s.toString()) >= 10000) {
                            agentAmountEdit.setText(couponCode);
                            if (!TextUtils.isEmpty(couponCode)) {
                                agentAmountEdit.setSelection(agentAmountEdit.length());
                            }
                            return;
                        } else if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 1) {
                            agentAmountEdit.setText(couponCode);
                            if (!TextUtils.isEmpty(couponCode)) {
                                agentAmountEdit.setSelection(agentAmountEdit.length());
                            }
                            return;
                        }
                    } catch (Exception e) {
                        agentAmountEdit.setText(couponCode);
                        return;
                    }
                }
                // Reached only for empty or accepted text, so an emptied box stores "".
                couponCode = s.toString();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        // 点到重量输入框以外时，提交输入的数量并重新计算费用
        mainView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent touch) {
                // A press outside the visible weight box commits its number, and carType picks
                // which of the three boxes is checked. Integer.parseInt needs the box to hold a
                // whole number.
                int action = touch.getAction();
                boolean inside = false;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        switch (carType){
                            case 0 :
                                if (weightEdit.getVisibility() == View.VISIBLE) {
                                    inside = isTouchInsideView(weightEdit, touch);
                                    if (!inside) {
                                        weightCount = Integer.parseInt(weightEdit.getText().toString());
                                        weightText.setText(String.valueOf(weightEdit.getText().toString()));
                                        resetWeightInput();
                                        refreshCostAndWeights();
                                    }
                                }
                                break;
                            case 1:
                                 if (weightEdit1.getVisibility() == View.VISIBLE) {
                                     inside = isTouchInsideView(weightEdit1, touch);
                                     if (!inside) {
                                         goodsCount2 = Integer.parseInt(weightEdit1.getText().toString());
                                         weightText1.setText(String.valueOf(weightEdit1.getText().toString()));
                                         setWeightOne();
                                         refreshCostAndWeights();
                                     }
                                 }
                                break;
                            case 2:
                                if (weightEdit2.getVisibility() == View.VISIBLE) {
                                    inside = isTouchInsideView(weightEdit2, touch);
                                    if (!inside) {
                                        goodsCount3 = Integer.parseInt(weightEdit2.getText().toString());
                                        weightText2.setText(String.valueOf(weightEdit2.getText().toString()));
                                        resetWeightTwoInput();
                                        refreshCostAndWeights();
                                    }
                                }
                                break;
                        }
                        System.out.println("---action down-----" + inside);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        System.out.println("---action cancel-----");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        System.out.println("---action move-----");
                        break;
                    case MotionEvent.ACTION_UP:
                        System.out.println("---action up-----");
                        break;
                }
                // Returning false leaves the touch unconsumed, so the views under it still get the
                // event.
                return false;
            }
        });

        isCurrentTime = true;
        refreshAddrState();
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // When an adCode is already present, the stored area id is used directly. Otherwise the
        // area id is looked up from the sender's coordinates.
        if (!TextUtils.isEmpty(orderInfo.getSender_adCode())) {
            loadWeatherBanner(orderInfo.getSender_areaId());
        } else {
            new HttpUtil().getAreaId(this, orderInfo.getSender_latitude(), orderInfo.getSender_longitude(), new HttpUtil.setAreaIdResultListener() {
                @Override
                public void onResult(boolean done, String areaId, String areaName) {
                    if (done) {
                        orderInfo.setSender_areaId(areaId);
                        // This also replaces the app-wide current city code, not just this order's
                        // area.
                        AppSession.CurrentCityCode = areaId;
                        orderInfo.setSender_areaId(AppSession.CurrentCityCode);
                        // Cleared after the lookup succeeds, before the address state is
                        // refreshed.
                        isCurrentTime = false;
                        refreshAddrState();
                    } else {
                        ToastUtils.showToast(DeliveryMoreMainActivity.this, "请重新选取地址！");
                    }
                }
            });
        }

        // The "tipTicketFlag" preference, when "1", shows the tipping row and hides the discount
        // rows. The same value makes updateTotalCost add the coupon amount.
        couponState =SpUtil.getString(this, "tipTicketFlag");
        if("1".equals(couponState)){
            tippingView.setVisibility(View.VISIBLE);
            discountLine.setVisibility(View.GONE);
            youhuiView.setVisibility(View.GONE);
            dazheLayout.setVisibility(View.GONE);
        }else{
            tippingView.setVisibility(View.GONE);
            discountLine.setVisibility(View.VISIBLE);
            youhuiView.setVisibility(View.VISIBLE);
            dazheLayout.setVisibility(View.VISIBLE);
        }
    }
}
