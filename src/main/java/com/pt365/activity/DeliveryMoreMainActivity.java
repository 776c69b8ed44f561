package com.pt365.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.pt365.common.BaseActivity;
import com.pt365.common.pop.AskDialog;
import com.pt365.common.view.ClearEditText;
import com.pt365.common.view.PickerView;
import com.pt365.model.OrderInfoModel;
import com.pt365.model.lReceCostModel;
import com.pt365.overlay.DriveRouteOverlay;
import com.pt365.overlay.RideRouteOverlay;
import com.pt365.overlay.WalkRouteOverlay;
import com.pt365.utils.AnimUtil;
import com.pt365.utils.ToastUtils;
import com.pt365.utils.DensityUtil;
import com.fenvilin.errands.R;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.delivery_more_main_activity)
public class DeliveryMoreMainActivity extends BaseActivity implements PickerView.OnoptionsSelectListener,
        RouteSearch.OnRouteSearchListener, AMap.OnMapTouchListener {
    /**
     * These public statics are shared by every instance and keep their values across activity
     * restarts. minWeight and maxWeight are the clamp bounds used when a weight is committed.
     */
    public static int maxDistance = 1600;
    public static int minWeight = 1;
    public static int maxWeight = 50;
    /**
     * The route results are static, so they outlive this activity and hold the last result until
     * it is replaced.
     */
    public static DriveRouteResult driveRouteResult;
    public static WalkRouteResult walkRouteResult;
    public static RideRouteResult rideRouteResult;
    private OrderInfoModel orderInfo = new OrderInfoModel();

    private LinearLayout.LayoutParams layoutParams;
    private List<View> viewList = new ArrayList<>();
    private boolean isRefreshing = false;
    private final long refreshDelay = (long) 5000;
    // 刷新时每5秒重复一次
    @SuppressLint("HandlerLeak")
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isRefreshing) {
                refresh();
            }
            // The handler reposts itself on every message, whether or not isRefreshing is set, so
            // once started the 5000 ms loop keeps running. isRefreshing only decides whether
            // refresh() runs on a given tick.
            DeliveryMoreMainActivity.this.refreshHandler.sendMessageDelayed(new Message(), 5000L);
        }
    };
    @ViewInject(R.id.weather_animator)
    private ViewAnimator weatherAnimator;
    @ViewInject(R.id.delivery_map_view)
    private RelativeLayout mapView;
    @ViewInject(R.id.service_tip_btn)
    private ImageView serviceTipBtn;
    @ViewInject(R.id.delivery_main_zhankai_img)
    private ImageView expandImage;
    @ViewInject(R.id.delivery_main_zhankai)
    private LinearLayout expandView;
    @ViewInject(R.id.delivery_main_zhankai_txt)
    private TextView expandText;
    @ViewInject(R.id.delivery_main_zhankai_content)
    private LinearLayout expandContent;
    @ViewInject(R.id.delivery_main_shou_addr1)
    private TextView receiverAddr1;
    @ViewInject(R.id.delivery_main_shou_name1)
    private TextView receiverName1;
    @ViewInject(R.id.delivery_main_shou_phone1)
    private TextView receiverPhone1;
    @ViewInject(R.id.delivery_main_shou_people_view1)
    private LinearLayout receiverView1;
    @ViewInject(R.id.delivery_main_shou_addr2)
    private TextView receiverAddr2;
    @ViewInject(R.id.delivery_main_shou_name2)
    private TextView receiverName2;
    @ViewInject(R.id.delivery_main_shou_phone2)
    private TextView receiverPhone2;
    @ViewInject(R.id.delivery_main_shou_people_view2)
    private LinearLayout receiverView2;
    @ViewInject(R.id.more_addr1_view)
    private LinearLayout addr1Layout;
    @ViewInject(R.id.more_addr2_view)
    private LinearLayout addr2Layout;
    @ViewInject(R.id.more_addr_add_view)
    private LinearLayout addAddrLayout;
    @ViewInject(R.id.more_addr_add_txt)
    private TextView addAddrText;
    @ViewInject(R.id.sender_tip)
    private TextView senderTip;
    @ViewInject(R.id.sender_tip1)
    private TextView recipientTip;
    @ViewInject(R.id.goods_tip)
    private TextView goodsTip;
    @ViewInject(R.id.main_view)
    private View mainView;
    @ViewInject(R.id.delivery_main_ji_name)
    private TextView jiNameText;
    @ViewInject(R.id.delivery_main_ji_phone)
    private TextView jiPhoneText;
    @ViewInject(R.id.delivery_main_ji_addr)
    private TextView jiAddrText;
    @ViewInject(R.id.delivery_main_ji_people_view)
    private LinearLayout jiPeopleView;
    @ViewInject(R.id.delivery_main_shou_people_view)
    private LinearLayout receiverPeopleView;
    @ViewInject(R.id.delivery_main_shou_name)
    private TextView receiverName;
    @ViewInject(R.id.delivery_main_shou_phone)
    private TextView receiverPhone;
    @ViewInject(R.id.delivery_main_shou_addr)
    private TextView receiverAddr;
    @ViewInject(R.id.delivery_main_dispatch_select)
    private LinearLayout dispatchSelect1;
    @ViewInject(R.id.delivery_main_dispatch_car)
    private TextView dispatchCar;
    @ViewInject(R.id.delivery_main_service_select)
    private LinearLayout serviceSelect;
    @ViewInject(R.id.delivery_main_service_view)
    private RelativeLayout serviceView;
    @ViewInject(R.id.delivery_main_service_special)
    private TextView serviceSpecial;
    @ViewInject(R.id.delivery_main_service_other)
    private TextView serviceOtherText;
    @ViewInject(R.id.delivery_main_service_img)
    private TextView serviceImg;
    @ViewInject(R.id.delivery_main_daishou_view)
    private RelativeLayout daishouView;
    @ViewInject(R.id.delivery_main_daishou_edt)
    private ClearEditText agentAmountEdit;
    @ViewInject(R.id.delivery_main_service)
    private TextView serviceText;
    @ViewInject(R.id.delivery_main_shou_r)
    private LinearLayout shouRView;
    @ViewInject(R.id.delivery_main_ji_r)
    private LinearLayout jiRView;
    @ViewInject(R.id.delivery_main_dispatch_other)
    private TextView dispatchOtherText;
    @ViewInject(R.id.delivery_main_time)
    private TextView timeText;
    @ViewInject(R.id.delivery_main_youhui_txt)
    private TextView youhuiText;
    @ViewInject(R.id.delivery_main_bottom)
    private TextView bottomButton;
    @ViewInject(R.id.delivery_main_cost)
    private TextView costText;
    @ViewInject(R.id.delivery_main_goods)
    private TextView goodsText;
    @ViewInject(R.id.delivery_main_saoma_edt)
    private ClearEditText saomaEdit;
    @ViewInject(R.id.delivery_main_saoma_view)
    private RelativeLayout saomaView;
    @ViewInject(R.id.delivery_main_youhui_view)
    private RelativeLayout youhuiView;
    @ViewInject(R.id.delivery_main_goods_view)
    private RelativeLayout goodsView;
    @ViewInject(R.id.delivery_main_goods_view_v)
    private LinearLayout goodsListLayout;
    @ViewInject(R.id.delivery_main_tipping_view)
    private RelativeLayout tippingView;
    @ViewInject(R.id.delivery_main_time_select1)
    private LinearLayout timeSelect1;
    @ViewInject(R.id.delivery_main_tipping_txt)
    private TextView tippingText;
    @ViewInject(R.id.delivery_main_time_current)
    private TextView timeCurrentText;
    @ViewInject(R.id.delivery_main_dazhe_view)
    private RelativeLayout dazheLayout;
    @ViewInject(R.id.delivery_main_time_reser)
    private TextView timeReserText;
    @ViewInject(R.id.delivery_main_dazhe_txt)
    private TextView dazheText;
    @ViewInject(R.id.weightnum_edt)
    private EditText weightEdit;
    @ViewInject(R.id.weightnum_txt)
    private TextView weightText;
    @ViewInject(R.id.delivery_main_add)
    private ImageView addButton;
    @ViewInject(R.id.delivery_main_low)
    private ImageView decreaseBtn;
    @ViewInject(R.id.delivery_main_add1)
    private ImageView addImg1;
    @ViewInject(R.id.weightnum_edt1)
    private EditText weightEdit1;
    @ViewInject(R.id.weightnum_txt1)
    private TextView weightText1;
    @ViewInject(R.id.delivery_main_low1)
    private ImageView decreaseBtn1;
    @ViewInject(R.id.delivery_main_add2)
    private ImageView addButton2;
    @ViewInject(R.id.weightnum_edt2)
    private EditText weightEdit2;
    @ViewInject(R.id.weightnum_txt2)
    private TextView weightText2;
    @ViewInject(R.id.delivery_main_low2)
    private ImageView decreaseBtn2;
    @ViewInject(R.id.more_top_img_bg)
    private ImageView topImage;
    @ViewInject(R.id.delivery_scroll)
    private ScrollView scrollView;
    @ViewInject(R.id.tmap)
    private TextureMapView mapView2;
    @ViewInject(R.id.delivery_main_youhui_line)
    private ImageView discountLine;
    @ViewInject(R.id.delivery_main_daishou_line)
    private ImageView daishouLine;
    @ViewInject(R.id.delivery_main_daishou_line2)
    private ImageView collectionLine;
    @ViewInject(R.id.delivery_lunbo_view)
    private LinearLayout bannerLayout;
    private String[] addressArray;
    @ViewInject(R.id.delivery_main_jige)
    private TextView jigeText;
    @ViewInject(R.id.delivery_main_jige1)
    private TextView jigeText1;
    @ViewInject(R.id.delivery_main_jige2)
    private TextView jigeText2;
    private Intent intent;
    private GeocodeSearch geocodeSearch;
    private AMap aMap;//高德地图sdk
    private RouteSearch routeSearch;
    private UiSettings uiSettings;
    private PickerView pickerView;
    private int dispatchMode = 4;
    private Map<Integer, Float> priceMap = new HashMap<Integer, Float>();
    /**
     * goodsCount2 and goodsCount3 start at 1, the default minWeight, so the untouched parcels
     * already sit inside the allowed range.
     */
    private int weightCount = 1;//重量
    private int goodsCount2 = 1;
    private int goodsCount3 = 1;
    private int freeWeight = 0;
    private int youhuiState = 0;
    private boolean isCurrentTime = true;
    public int option;
    private String remark = "";
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates it. Created
     * as a field initialiser, it posts back to the thread that constructed the activity.
     */
    Handler senderTipHandler = new Handler();
    private NumberFormat numberFormat = null;
    private String couponState = "0";
    private String lastInput = "";
    /**
     * The delayed hide fades the tip out over 200 ms, and only if it is still visible. The showing
     * flag is cleared either way, so a tip that was already hidden does not stay marked as
     * showing.
     */
    Runnable senderTipHide = new Runnable() {
        public void run() {
            if (senderTip.getVisibility() == View.VISIBLE) {
                senderTip.setAnimation(AnimUtil.alphaAnimation(1.0f, 0.0f, 200L));
                senderTip.setVisibility(View.GONE);
            }
            senderTipShowing = false;
        }
    };
    private boolean senderTipShowing = false;
    Handler receiverTipHandler = new Handler();
    /**
     * Same delayed hide for recipientTip, also clearing receiverTipShowing in every case.
     */
    Runnable receiverTipHide = new Runnable() {
        public void run() {
            if (recipientTip.getVisibility() == View.VISIBLE) {
                recipientTip.setAnimation(AnimUtil.alphaAnimation(1.0f, 0.0f, 200L));
                recipientTip.setVisibility(View.GONE);
            }
            receiverTipShowing = false;
        }
    };
    private boolean receiverTipShowing = false;
    Handler goodsTipHandler = new Handler();
    /**
     * Same delayed hide for goodsTip, also clearing goodsTipShowing in every case.
     */
    Runnable goodsTipHide = new Runnable() {
        public void run() {
            if (goodsTip.getVisibility() == View.VISIBLE) {
                goodsTip.setAnimation(AnimUtil.alphaAnimation(1.0f, 0.0f, 200L));
                goodsTip.setVisibility(View.GONE);
            }
            goodsTipShowing = false;
        }
    };
    private boolean goodsTipShowing = false;
    private boolean isLocating = false;
    private boolean awaitingBridgeCheck = false;
    private boolean flagUnused = false;
    float baseFee = 0;
    float extraFee = 0;
    /**
     * While this is true and fewer than five attempts have been made, pendingRunnable keeps
     * re-requesting the route plan.
     */
    private boolean carRouting = false;//重复规划标识
    private int retryCount = 0;//重新规划次数
    //触发路径规划
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            planRoute(dispatchMode);
        }
    };

    /**
     * Retry loop: each pass posts one planning request, then sleeps 1 s, 2 s, 3 s, 4 s and 5 s, so
     * five passes span about 15 s. It stops early once carRouting turns false. retryCount only
     * ever goes up here, so a fresh round of five needs it set back to 0 first.
     */
    Runnable pendingRunnable = new Runnable() {
        @Override
        public void run() {
            //路径规划重复机制，最多5次，间隔逐次加长
            while (carRouting && retryCount < 5) {
                handler.sendEmptyMessage(0);
                Log.d("路线规划线程运行", "次数：" + retryCount);
                retryCount++;
                try {
                    // This sleeps the calling thread. The planning itself runs through handler on
                    // that handler's own thread, not on the thread sleeping here.
                    Thread.sleep(retryCount * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    AskDialog askDialog = null;
    private double curLatitude = 0;
    private double distance2 = 0;
    private double baseCost = 0.0;
    LatLonPoint senderPoint, endPoint;
    private int currentStep = 1;
    private DriveRouteOverlay orderDispatcher = null;
    WalkRouteOverlay mapHelper = null;
    RideRouteOverlay mapHelper2 = null;
    private int activeParcelCount = 0;
    AddressSelectDialog activityHelper = null;
    private int carType = 0;
    private JSONArray priceArray = new JSONArray();
    private int carDispatchState = 1;
    private int couponFlag = 1;
    private int addressSlot = 1;
    private int openAssignEmp = 1;
    private ArrayList<String> remarkList = new ArrayList<String>();
    private String cityCode = "";
    private String cityName = "";
    private String discountRate = "0";
    private boolean addressValid = true;
    private String addressErrorText = "";
    private String carSubsidyFee = "5";
    private String colorCostCar = "#436EEE";
    private String costSuperEmp = "5";
    private String colorSuperEmp = "#436EEE";
    private String extraText = "0";
    private String deliveryFee = "0";
    private String overweightColor = "#000000";
    private String colorCostCoupon = "#FF3030";
    private String insuranceFee = "0";
    private String accentColor = "#436EEE";
    private ArrayList<lReceCostModel> costList = new ArrayList<lReceCostModel>();
    private ArrayList<Map<String, String>> detailList = null;
    private List<Map<String, String>> addressList = null;
    private int waitPayCancelCost = 0;
    private String oneNetMessage = "";
    private String availableDiscountNum = "";
    private String availableCouponNum = "";
    private String availableTipTicketNum = "";

    /**
     * Commits the typed weight for the first extra parcel. It hides the editor and keyboard, then
     * clamps the value into [minWeight, maxWeight] with a toast for each correction. It shows the
     * result in weightText1 and greys out the step buttons at the ends of the range.
     */
    private void setWeightOne() {
        weightEdit1.setVisibility(View.GONE);//取消编辑框可见
        weightEdit1.clearFocus();
        DensityUtil.toggleSoftInput(DeliveryMoreMainActivity.this, weightEdit1, false);
        String msg = weightEdit1.getText().toString();
        msg = trimLeadingZeros(msg);
        // Empty input falls back to minWeight as text, so the parse below always gets a value.
        if (TextUtils.isEmpty(msg)) {
            msg = String.valueOf(DeliveryMoreMainActivity.minWeight);
            ToastUtils.showToast(DeliveryMoreMainActivity.this, "重量不能为空");
        }
        goodsCount2 = DensityUtil.parseInt(msg);
        // The zero check runs before the lower-bound check so that 0 gets its own message. With
        // minWeight = 1, "0" becomes 1 here and passes the next check silently.
        if (goodsCount2 == 0) {
            goodsCount2 = DeliveryMoreMainActivity.minWeight;
            ToastUtils.showToast(DeliveryMoreMainActivity.this, "重量不能为0");
        }
        // This catches negative values and anything under a raised minWeight. The toast shows the
        // clamped value, for example "重量不能小于1kg".
        if (goodsCount2 < DeliveryMoreMainActivity.minWeight) {
            goodsCount2 = DeliveryMoreMainActivity.minWeight;
            ToastUtils.showToast(DeliveryMoreMainActivity.this, "重量不能小于" + String.valueOf(
                    goodsCount2) + "kg");
        }
        // Example: typing 60 with maxWeight = 50 stores 50 and shows "重量不能大于50kg".
        if (goodsCount2 > DeliveryMoreMainActivity.maxWeight) {
            goodsCount2 = DeliveryMoreMainActivity.maxWeight;
            ToastUtils.showToast(DeliveryMoreMainActivity.this, "重量不能大于" + String.valueOf(
                    goodsCount2) + "kg");
        }
        weightText1.setText(String.valueOf(goodsCount2));
        // The editor is cleared so the next edit starts empty instead of showing the last typed
        // text.
        weightEdit1.setText("");
        // This compares with the literal 1, not minWeight, so the greyed decrease button matches
        // the lower bound only while minWeight stays 1.
        if (goodsCount2 == 1) {
            decreaseBtn1.setBackgroundResource(R.drawable.jian_huise);
            addImg1.setBackgroundResource(R.drawable.jiahao_liang);
        } else {
            decreaseBtn1.setBackgroundResource(R.drawable.jian_liangse);
            // The increase button greys out only at exactly maxWeight. The clamp above guarantees
            // the count never goes past it.
            if (goodsCount2 == DeliveryMoreMainActivity.maxWeight) {
                addImg1.setBackgroundResource(R.drawable.jia_huise);
            } else {
                addImg1.setBackgroundResource(R.drawable.jiahao_liang);
            }
        }
    }

    /**
     * Same commit and clamp as setWeightOne, applied to weightEdit2, weightText2 and goodsCount3.
     */
    private void setWeightTwo() {
        weightEdit2.setVisibility(View.GONE);//取消编辑框可见
        weightEdit2.clearFocus();
        //去掉软键盘
        DensityUtil.toggleSoftInput(DeliveryMoreMainActivity.this, weightEdit2, false);
        String msg = weightEdit2.getText().toString();
        msg = trimLeadingZeros(msg);
        // Empty input falls back to minWeight before parsing.
        if (TextUtils.isEmpty(msg)) {
            msg = String.valueOf(DeliveryMoreMainActivity.minWeight);
            ToastUtils.showToast(DeliveryMoreMainActivity.this, "重量不能为空");
        }
        goodsCount3 = DensityUtil.parseInt(msg);
        // Zero is checked before the lower bound so that it gets its own toast.
        if (goodsCount3 == 0) {
            goodsCount3 = DeliveryMoreMainActivity.minWeight;
            ToastUtils.showToast(DeliveryMoreMainActivity.this, "重量不能为0");
        }
        if (goodsCount3 < DeliveryMoreMainActivity.minWeight) {
            goodsCount3 = DeliveryMoreMainActivity.minWeight;
            ToastUtils.showToast(DeliveryMoreMainActivity.this, "重量不能小于" + String.valueOf(
                    goodsCount3) + "kg");
        }
        if (goodsCount3 > DeliveryMoreMainActivity.maxWeight) {
            goodsCount3 = DeliveryMoreMainActivity.maxWeight;
            ToastUtils.showToast(DeliveryMoreMainActivity.this, "重量不能大于" + String.valueOf(
                    goodsCount3) + "kg");
        }
        weightText2.setText(String.valueOf(goodsCount3));
        weightEdit2.setText("");
        // This uses the literal 1, as in setWeightOne, to grey out the decrease button.
        if (goodsCount3 == 1) {
            decreaseBtn2.setBackgroundResource(R.drawable.jian_huise);
            addButton2.setBackgroundResource(R.drawable.jiahao_liang);
        } else {
            decreaseBtn2.setBackgroundResource(R.drawable.jian_liangse);
            if (goodsCount3 == DeliveryMoreMainActivity.maxWeight) {
                addButton2.setBackgroundResource(R.drawable.jia_huise);
            } else {
                addButton2.setBackgroundResource(R.drawable.jiahao_liang);
            }
        }
    }

}
