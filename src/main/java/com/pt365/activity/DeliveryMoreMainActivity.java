/*
 * Builds a delivery order with one sender and up to three recipients, prices it and hands it to a
 * pay screen. Address picks, weight steppers, transport and service choices, tickets and the
 * pickup time all write into orderInfo and then call refreshAddrState. That method redraws every
 * address row, fetches the area settings when isCurrentTime is set and, once the sender and first
 * recipient are placed, starts startQuoteTask. That task's background thread posts to handler,
 * which calls planRoute for the leg named by currentStep. The walk, ride or drive callback stores
 * that leg's distance and either plans the next leg or calls calculateFreight. The freight reply
 * fills the cost fields, refreshCostAndWeights shows the price and asks loadDefaultCoupon for a
 * ticket, and that reply ends in calculateTotalPrice.
 */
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import com.amap.api.services.core.AMapException;
import com.pt365.common.AppSession;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StringUtils;
import com.pt365.utils.MapStyleLoader;
import com.pt365.utils.KeyboardUtils;
import java.math.BigDecimal;
import java.math.RoundingMode;
import com.alibaba.fastjson.JSONObject;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import android.Manifest;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.pt365.utils.PermissionUtils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import android.view.Gravity;
import com.pt365.common.pop.OrderMorePopwinPrice;
import org.xutils.view.annotation.Event;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.pt365.common.pop.ToolDialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import com.pt365.utils.DateUtils;
import com.pt365.utils.DialogUtils;
import android.os.Bundle;
import android.widget.Toast;
import com.pt365.utils.StatusBarUtil;
import android.support.annotation.NonNull;
import com.pt365.common.bean.TimeBean;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.WalkPath;

@ContentView(R.layout.delivery_more_main_activity)
public class DeliveryMoreMainActivity extends BaseActivity implements PickerView.OnoptionsSelectListener,
        RouteSearch.OnRouteSearchListener, AMap.OnMapTouchListener {
    /**
     * Public and static, so the value is shared by every instance of this screen and by any other
     * code. requestAreaInfo overwrites it with AppSession.Transportation_Other on each successful
     * area reply, so the initial 1600 holds only until the first reply.
     */
    public static int maxDistance = 1600;
    /**
     * Lower bound for all three parcel weights, shared statically. requestAreaInfo replaces it
     * with the kg of the last kgFlag 0 entry in the area's weight table and writes it through
     * SpUtil under "weight_index". The minus buttons stop here, and the commit methods clamp typed
     * input up to it with a toast.
     */
    public static int minWeight = 1;
    /**
     * Upper bound for all three weights, replaced by the kg of any kgFlag 1 entry in the area
     * reply. The plus buttons stop here, and the commit methods clamp typed input down to it with
     * a toast.
     */
    public static int maxWeight = 50;
    /**
     * Holds the latest successful drive result of whichever leg was searched last.
     * onDriveRouteSearched assigns it before reading the path; the bridge check and the leg
     * matching then read its start and target positions.
     */
    public static DriveRouteResult driveRouteResult;
    /**
     * Latest walk result, assigned in onWalkRouteSearched only when at least one path came back.
     */
    public static WalkRouteResult walkRouteResult;
    /**
     * Latest ride result, assigned in onRideRouteSearched only when at least one path came back.
     */
    public static RideRouteResult rideRouteResult;
    /**
     * The order under construction. Address picks, weights, tickets, the reservation and the
     * transport choice all write into it. Option 3 in onCreate swaps it for the order passed in,
     * and the whole object goes to the map, address and pay screens.
     */
    private OrderInfoModel orderInfo = new OrderInfoModel();

    /**
     * Wrap-content params for banner entries. initMapAndViews builds them before it can trigger
     * loadWeatherBanner, which passes them to addView for each entry.
     */
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Mirrors the children of weatherAnimator; loadWeatherBanner clears both together before
     * adding the new entries, so stale views never stay behind.
     */
    private List<View> viewList = new ArrayList<>();
    /**
     * Read on each tick of refreshHandler. Only the multi-entry branch of loadWeatherBanner sets
     * it to true, so a banner with one entry or none never flips even while the tick loop keeps
     * running.
     */
    private boolean isRefreshing = false;
    private final long refreshDelay = (long) 5000;
    // 刷新时每5秒重复一次
    @SuppressLint("HandlerLeak")
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isRefreshing) {
                flipWeatherView();
            }
            // The handler reposts itself on every message, whether or not isRefreshing is set, so
            // once started the 5000 ms loop keeps running until onDestroy removes it. isRefreshing
            // only decides whether refresh() runs on a given tick.
            DeliveryMoreMainActivity.this.refreshHandler.sendMessageDelayed(new Message(), 5000L);
        }
    };
    /**
     * Holds one inflated weather_view per banner entry; flipWeatherView slides from one child to
     * the next.
     */
    @ViewInject(R.id.weather_animator)
    private ViewAnimator weatherAnimator;
    /**
     * Container of the map preview. refreshAddrState animates it in once the sender and first
     * recipient are placed, and colseMap animates it out again.
     */
    @ViewInject(R.id.delivery_map_view)
    private RelativeLayout mapView;
    /**
     * Hidden when carDispatchState and couponFlag are both 0, when the summary row serviceView is
     * used instead; shown for every other pair of values.
     */
    @ViewInject(R.id.service_tip_btn)
    private ImageView serviceTipBtn;
    @ViewInject(R.id.delivery_main_zhankai_img)
    private ImageView expandImage;
    /**
     * Toggle for the extra options block. requestAreaInfo hides it when addressSlot and
     * openAssignEmp are both 1 and shows it otherwise.
     */
    @ViewInject(R.id.delivery_main_zhankai)
    private LinearLayout expandView;
    @ViewInject(R.id.delivery_main_zhankai_txt)
    private TextView expandText;
    /**
     * Shown and hidden by zhankai, which also switches the toggle text and arrow.
     */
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
    /**
     * Row of the second recipient. showMoreAddrPanel(1) reveals it and clearAddrSection hides it.
     * refreshAddrState keeps the add button disabled while this row is visible but its recipient
     * has no contact.
     */
    @ViewInject(R.id.more_addr1_view)
    private LinearLayout addr1Layout;
    /**
     * Row of the third recipient, handled like addr1Layout through showMoreAddrPanel(2) and
     * clearAddrSection(2).
     */
    @ViewInject(R.id.more_addr2_view)
    private LinearLayout addr2Layout;
    /**
     * The add-recipient button. refreshAddrState enables it only after the last filled recipient
     * has a name or phone and no empty extra row is showing, so the user fills one new row at a
     * time.
     */
    @ViewInject(R.id.more_addr_add_view)
    private LinearLayout addAddrLayout;
    @ViewInject(R.id.more_addr_add_txt)
    private TextView addAddrText;
    /**
     * Sender warning. inputPay sets its text before showSenderTip fades it in, and senderTipHide
     * fades it out three seconds later.
     */
    @ViewInject(R.id.sender_tip)
    private TextView senderTip;
    /**
     * Recipient warning, shown by showRecipientTip with a text chosen in inputPay.
     */
    @ViewInject(R.id.sender_tip1)
    private TextView recipientTip;
    /**
     * Goods warning, shown by showGoodsTip when checkout is tried without goods.
     */
    @ViewInject(R.id.goods_tip)
    private TextView goodsTip;
    /**
     * Root view. The touch listener set in initMapAndViews commits a typed weight when a press
     * lands outside the weight box that is open.
     */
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
    /**
     * With dispatchOtherText it forms a two-way choice. The chosen button gets common_orange_btn1
     * and the other gets common_bule_btn1, and the click handlers set the transport in orderInfo
     * to match.
     */
    @ViewInject(R.id.delivery_main_dispatch_car)
    private TextView dispatchCar;
    /**
     * Row of service-level buttons. requestAreaInfo shows it when couponFlag is 0 and
     * carDispatchState is not.
     */
    @ViewInject(R.id.delivery_main_service_select)
    private LinearLayout serviceSelect;
    /**
     * Summary row that opens DeliveryMainServiceActivity. It is clickable only when
     * carDispatchState and couponFlag are both 0; otherwise it is disabled and its texts are
     * hidden.
     */
    @ViewInject(R.id.delivery_main_service_view)
    private RelativeLayout serviceView;
    @ViewInject(R.id.delivery_main_service_special)
    private TextView serviceSpecial;
    @ViewInject(R.id.delivery_main_service_other)
    private TextView serviceOtherText;
    @ViewInject(R.id.delivery_main_service_img)
    private TextView serviceImg;
    /**
     * Collection-on-delivery row. requestAreaInfo shows it only when addressSlot is 0.
     */
    @ViewInject(R.id.delivery_main_daishou_view)
    private RelativeLayout daishouView;
    /**
     * Amount to collect. The watcher in initMapAndViews limits what may be typed, and inputPay
     * parses it into orderInfo's agent amount.
     */
    @ViewInject(R.id.delivery_main_daishou_edt)
    private ClearEditText agentAmountEdit;
    /**
     * Summary of transport and service, rewritten from the result of DeliveryMainServiceActivity
     * under request 2222.
     */
    @ViewInject(R.id.delivery_main_service)
    private TextView serviceText;
    @ViewInject(R.id.delivery_main_shou_r)
    private LinearLayout shouRView;
    @ViewInject(R.id.delivery_main_ji_r)
    private LinearLayout jiRView;
    @ViewInject(R.id.delivery_main_dispatch_other)
    private TextView dispatchOtherText;
    /**
     * Reservation text. onOptionsSelect fills it and shows it, and timeCurrent hides it again.
     */
    @ViewInject(R.id.delivery_main_time)
    private TextView timeText;
    @ViewInject(R.id.delivery_main_youhui_txt)
    private TextView youhuiText;
    /**
     * Order button. refreshAddrState greys and disables it while the sender or first recipient
     * lacks an address or a latitude. refreshCostAndWeights re-enables it once all four first-leg
     * coordinates are non-zero.
     */
    @ViewInject(R.id.delivery_main_bottom)
    private TextView bottomButton;
    /**
     * Price before tickets. Its text is sent as "cost" to loadDefaultCoupon and to the coupon and
     * discount screens, so it must be written before those calls.
     */
    @ViewInject(R.id.delivery_main_cost)
    private TextView costText;
    /**
     * Goods summary written from the goods screen's result. inputPay stops and scrolls to the
     * goods row while its text is empty.
     */
    @ViewInject(R.id.delivery_main_goods)
    private TextView goodsText;
    /**
     * Courier code, typed or filled from a scan result; inputPay sends its text as dispatchEmp.
     */
    @ViewInject(R.id.delivery_main_saoma_edt)
    private ClearEditText saomaEdit;
    @ViewInject(R.id.delivery_main_saoma_view)
    private RelativeLayout saomaView;
    @ViewInject(R.id.delivery_main_youhui_view)
    private RelativeLayout youhuiView;
    @ViewInject(R.id.delivery_main_goods_view)
    private RelativeLayout goodsView;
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
    /**
     * Editable box for the first weight, visible only while the user types. weightText shows the
     * committed value that the price uses.
     */
    @ViewInject(R.id.weightnum_edt)
    private EditText weightEdit;
    @ViewInject(R.id.weightnum_txt)
    private TextView weightText;
    /**
     * Plus button for the first weight; its background turns jia_huise once the weight reaches
     * maxWeight.
     */
    @ViewInject(R.id.delivery_main_add)
    private ImageView addButton;
    /**
     * Minus button for the first weight; jian_huise marks the bottom of the range.
     */
    @ViewInject(R.id.delivery_main_low)
    private ImageView decreaseBtn;
    @ViewInject(R.id.delivery_main_add1)
    private ImageView addImg1;
    /**
     * Typing box of the second weight, committed by setWeightOne when a press lands outside it.
     */
    @ViewInject(R.id.weightnum_edt1)
    private EditText weightEdit1;
    @ViewInject(R.id.weightnum_txt1)
    private TextView weightText1;
    @ViewInject(R.id.delivery_main_low1)
    private ImageView decreaseBtn1;
    @ViewInject(R.id.delivery_main_add2)
    private ImageView addButton2;
    /**
     * Typing box of the third weight, committed by setWeightTwo when a press lands outside it.
     */
    @ViewInject(R.id.weightnum_edt2)
    private EditText weightEdit2;
    @ViewInject(R.id.weightnum_txt2)
    private TextView weightText2;
    @ViewInject(R.id.delivery_main_low2)
    private ImageView decreaseBtn2;
    /**
     * Header image. loadWeatherBanner pins it to the bottom at a height of 140 dp whenever the
     * banner has entries.
     */
    @ViewInject(R.id.more_top_img_bg)
    private ImageView topImage;
    /**
     * Scrolled to the goods row by inputPay and to the bottom by zhankai. The map touch handler
     * stops it from taking map gestures while a finger is down.
     */
    @ViewInject(R.id.delivery_scroll)
    private ScrollView scrollView;
    /**
     * Embedded map. Each lifecycle callback of this activity is forwarded to it, starting with
     * onCreate before initMapAndViews takes the map object.
     */
    @ViewInject(R.id.tmap)
    private TextureMapView mapView2;
    /**
     * Divider above the coupon rows, hidden in tip-ticket mode together with those rows.
     */
    @ViewInject(R.id.delivery_main_youhui_line)
    private ImageView discountLine;
    /**
     * Divider below the collection row, shown when addressSlot and openAssignEmp are both 0 or
     * both 1.
     */
    @ViewInject(R.id.delivery_main_daishou_line)
    private ImageView daishouLine;
    @ViewInject(R.id.delivery_main_daishou_line2)
    private ImageView collectionLine;
    /**
     * Banner container. It is also the anchor view for the price popup shown by deliveryDetails.
     */
    @ViewInject(R.id.delivery_lunbo_view)
    private LinearLayout bannerLayout;
    /**
     * Filled from R.array.bridge on each hasBridgeOnRoute call.
     */
    private String[] addressArray;
    /**
     * Total after tickets, written by calculateTotalPrice; jigeText1 and jigeText2 are made
     * visible with it.
     */
    @ViewInject(R.id.delivery_main_jige)
    private TextView jigeText;
    @ViewInject(R.id.delivery_main_jige1)
    private TextView jigeText1;
    @ViewInject(R.id.delivery_main_jige2)
    private TextView jigeText2;
    /**
     * The launching intent, kept by onCreate.
     */
    private Intent intent;
    private GeocodeSearch geocodeSearch;
    /**
     * Taken from mapView2 only once; the null check keeps repeated setup from applying the style
     * or registering listeners again.
     */
    private AMap aMap;//高德地图sdk
    /**
     * Route planner whose listener is this activity, so every walk, ride and drive result comes
     * back to the matching on...RouteSearched method.
     */
    private RouteSearch routeSearch;
    private UiSettings uiSettings;
    /**
     * A fresh picker is built on each reservationTime call; its selection arrives in
     * onOptionsSelect.
     */
    private PickerView pickerView;
    /**
     * Route type handed to planRoute: 1 plans a drive, 3 a walk and 4 a ride, while 0 and 2 only
     * show a toast. It starts at 4. The area reply, the transport buttons, the service result and
     * the bridge check later set it from AppSession.dispatchOther or AppSession.dispatchCar.
     */
    private int dispatchMode = 4;
    /**
     * Maps a weight in kg to its surcharge and is rebuilt from the area's kgInfo. Every lookup
     * goes through getOverweightPrice, so a weight missing from the table costs 0; with keys 1 to
     * 5 a weight of 7 adds nothing.
     */
    private Map<Integer, Float> priceMap = new HashMap<Integer, Float>();
    /**
     * Weight of the first parcel in kg, kept between minWeight and maxWeight by the steppers and
     * resetWeightInput.
     */
    private int weightCount = 1;//重量
    /**
     * Weight of the second parcel; clearAddrSection and a new second address from request 21 set
     * it back to 1.
     */
    private int goodsCount2 = 1;
    /**
     * Weight of the third parcel, set back to 1 when that slot is cleared or chosen anew under
     * request 22.
     */
    private int goodsCount3 = 1;
    /**
     * Largest kg whose surcharge is 0 in the area table. deliveryDetails labels overweight as
     * weight minus this value: with free entries up to 5 kg, an 8 kg parcel shows 3 kg of
     * overweight.
     */
    private int freeWeight = 0;
    private int youhuiState = 0;
    /**
     * Works as a request flag. refreshAddrState calls requestAreaInfo only while it is true.
     * Sender changes set it and most other edits clear it, and the area reply clears it so that
     * reply's own refreshAddrState call does not ask again.
     */
    private boolean isCurrentTime = true;
    /**
     * Launch mode read in onCreate. 1 prefills the sender, 2 prefills the first recipient and 3
     * loads a whole order; any other value looks up the sender from an address string.
     */
    public int option;
    /**
     * Remark text returned by the goods screen. It goes back to that screen on the next visit, and
     * inputPay copies it into orderInfo.
     */
    private String remark = "";
    /**
     * Posts senderTipHide three seconds after a sender tip is shown.
     */
    Handler senderTipHandler = new Handler();
    /**
     * Configured in initMapAndViews with six fraction digits and HALF_UP, so 30.1234567 formats as
     * "30.123457". The route callbacks parse this output back to double to match a result's end
     * points with the order's points.
     */
    private NumberFormat numberFormat = null;
    /**
     * Read from SpUtil under "tipTicketFlag". "1" is tip-ticket mode: the tip row replaces the
     * coupon and discount rows, calculateTotalPrice does not subtract couponAccount, and
     * updateTotalCost adds it to costText.
     */
    private String couponState = "0";
    private String lastInput = "";
    /**
     * Fades the sender tip out over 200 ms if it is still showing, then clears senderTipShowing so
     * a later tip can schedule a new hide.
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
    /**
     * True while a hide is pending, so showSenderTip schedules at most one hide for each time the
     * tip is shown.
     */
    private boolean senderTipShowing = false;
    /**
     * Posts receiverTipHide three seconds after showRecipientTip.
     */
    Handler receiverTipHandler = new Handler();
    /**
     * Same fade-out as senderTipHide, applied to the recipient tip and its own flag.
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
    /**
     * Posts goodsTipHide three seconds after showGoodsTip.
     */
    Handler goodsTipHandler = new Handler();
    /**
     * Same fade-out as senderTipHide, applied to the goods tip and its own flag.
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
    /**
     * Guard for calculateFreight. It is set there and cleared only by refreshAddrState, so each
     * refresh cycle sends at most one freight request, even after that request fails.
     */
    private boolean isLocating = false;
    /**
     * True while drive results are used only to count bridges. refreshAddrState sets it when
     * AppSession.CurrentCityCode is "027" and car transport with the car route type is not already
     * chosen. The drive callback clears it once the last leg's bridge count is stored.
     */
    private boolean awaitingBridgeCheck = false;
    private boolean flagUnused = false;
    float baseFee = 0;
    float extraFee = 0;
    /**
     * The retry thread loops while this is true. A route callback clears it once the last leg has
     * been handled, and onDestroy clears it too.
     */
    private boolean carRouting = false;//重复规划标识
    /**
     * The thread sleeps one second longer after each post, so its five posts come at about 0, 1,
     * 3, 6 and 10 seconds. onDestroy sets it to 10 so the loop ends.
     */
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
     * Runs on a thread started by startQuoteTask. Each pass posts one planning message and then
     * sleeps retryCount seconds, so a slow or failed search is asked again with growing gaps.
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
                    Thread.sleep(retryCount * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Kept so a second failure while the retry dialog is still open returns early instead of
     * stacking another dialog.
     */
    AskDialog askDialog = null;
    /**
     * Length in km of the leg from the first to the second recipient. The route callbacks set it,
     * and calculateFreight sends it as distance2.
     */
    private double distance2 = 0;
    LatLonPoint senderPoint, endPoint;
    /**
     * Which leg planRoute searches: 1 from the sender to the first recipient, 2 from the first to
     * the second recipient, 3 from the second to the third. refreshAddrState sets it to 1, and the
     * route callbacks advance it.
     */
    private int currentStep = 1;
    private DriveRouteOverlay orderDispatcher = null;
    WalkRouteOverlay mapHelper = null;
    /**
     * Latest ride overlay, also published to PlanMapActivity in the slot of its leg.
     */
    RideRouteOverlay mapHelper2 = null;
    /**
     * Number of recipients with a name or phone, from 0 to 3, recounted by refreshAddrState. It
     * decides how many legs are planned and which overweight rows deliveryDetails adds, and
     * calculateFreight sends it as receiverNum.
     */
    private int activeParcelCount = 0;
    /**
     * The address dialog most recently opened. Results 100, 200 and 300 dismiss it if it is still
     * showing.
     */
    AddressSelectDialog activityHelper = null;
    private int carType = 0;
    private JSONArray priceArray = new JSONArray();
    /**
     * openCarWay from the area reply. With couponFlag also 0 the summary row is used; otherwise it
     * only decides whether service_tip_btn shows the car note.
     */
    private int carDispatchState = 1;
    /**
     * openSuperEmp from the area reply. When carDispatchState is not 0, this value alone picks the
     * row: 0 shows the service row and any other value shows the transport row. service_tip_btn
     * opens the service page when it is 0.
     */
    private int couponFlag = 1;
    /**
     * openAgentCost from the area reply. 0 shows the collection row; any other value hides it.
     */
    private int addressSlot = 1;
    /**
     * openAssignEmp from the area reply. The courier-code row shows when this is 0, or when both
     * this and addressSlot are 1; otherwise the row is hidden and its text emptied.
     */
    private int openAssignEmp = 1;
    /**
     * Remark presets from the area reply, cleared and refilled on each reply and handed to the
     * goods screen.
     */
    private ArrayList<String> remarkList = new ArrayList<String>();
    /**
     * Holds the text form of the area reply's dispatchOther; inputPay passes it to the pay screen
     * as transportConfig1.
     */
    private String cityCode = "";
    /**
     * Holds the text form of dispatchCar; passed to the pay screen as transportConfig2.
     */
    private String cityName = "";
    /**
     * Total computed by deliveryDetails and handed to the price popup.
     */
    private String discountRate = "0";
    /**
     * Set only by a successful freight reply. It is cleared when a refresh starts or a quote
     * fails, and inputPay refuses to continue while it is false.
     */
    private boolean addressValid = true;
    /**
     * Message inputPay shows when the quote failed: the server message when there is one,
     * otherwise a default text.
     */
    private String addressErrorText = "";
    /**
     * costCar from the freight reply; inputPay stores it as carSubsidy.
     */
    private String carSubsidyFee = "5";
    private String colorCostCar = "#436EEE";
    /**
     * Service-level fee from the freight reply, kept as text. The totals parse it with
     * Float.parseFloat, so it has to hold a number whenever service level 1 is chosen.
     */
    private String costSuperEmp = "5";
    /**
     * Colour string for the service-fee row in the price popup, taken from the freight reply.
     */
    private String colorSuperEmp = "#436EEE";
    private String extraText = "0";
    private String deliveryFee = "0";
    /**
     * Colour for the overweight rows that deliveryDetails adds.
     */
    private String overweightColor = "#000000";
    /**
     * Colour for the ticket deduction row, taken from the freight reply.
     */
    private String colorCostCoupon = "#FF3030";
    private String insuranceFee = "0";
    private String accentColor = "#436EEE";
    /**
     * One block per recipient from the freight reply's lReceCost, with overweight lines left out.
     * deliveryDetails copies these blocks for the popup.
     */
    private ArrayList<lReceCostModel> costList = new ArrayList<lReceCostModel>();
    private ArrayList<Map<String, String>> detailList = null;
    /**
     * Subsidy lines from lsubsidyDetail. It starts null and is set together with costList, so
     * deliveryDetails, which needs a non-empty costList, reads it only after a successful reply.
     */
    private List<Map<String, String>> addressList = null;
    /**
     * waitPayCancelCost from the freight reply. It is 0 when the key is missing or not a number,
     * and it is forwarded to the pay screen.
     */
    private int waitPayCancelCost = 0;
    /**
     * oneNetMsg from the coupon reply, forwarded to the pay screen.
     */
    private String oneNetMessage = "";
    /**
     * Count of usable discount tickets, kept as text from the coupon reply and parsed again when a
     * ticket screen returns.
     */
    private String availableDiscountNum = "";
    /**
     * Count of usable coupons, kept as text from the coupon reply.
     */
    private String availableCouponNum = "";
    /**
     * Count of usable tip tickets, kept as text from the coupon reply.
     */
    private String availableTipTicketNum = "";

    /**
     * Commits the second weight box. It hides the box, trims leading zeros, falls back to
     * minWeight on empty input and clamps to minWeight..maxWeight with a toast, then writes the
     * result to weightText1. For example "007" gives 7, "0" trims to empty and becomes minWeight,
     * and "80" with maxWeight 50 gives 50.
     */
    private void setWeightOne() {
        weightEdit1.setVisibility(View.GONE);//取消编辑框可见
        weightEdit1.clearFocus();
        DensityUtil.toggleSoftInput(DeliveryMoreMainActivity.this, weightEdit1, false);
        String msg = weightEdit1.getText().toString();
        msg = trimLeadingZeros(msg);
        if (TextUtils.isEmpty(msg)) {
            msg = String.valueOf(DeliveryMoreMainActivity.minWeight);
            ToastUtils.showToast(DeliveryMoreMainActivity.this, "重量不能为空");
        }
        goodsCount2 = DensityUtil.parseInt(msg);
        if (goodsCount2 == 0) {
            goodsCount2 = DeliveryMoreMainActivity.minWeight;
            ToastUtils.showToast(DeliveryMoreMainActivity.this, "重量不能为0");
        }
        if (goodsCount2 < DeliveryMoreMainActivity.minWeight) {
            goodsCount2 = DeliveryMoreMainActivity.minWeight;
            ToastUtils.showToast(DeliveryMoreMainActivity.this, "重量不能小于" + String.valueOf(
                    goodsCount2) + "kg");
        }
        if (goodsCount2 > DeliveryMoreMainActivity.maxWeight) {
            goodsCount2 = DeliveryMoreMainActivity.maxWeight;
            ToastUtils.showToast(DeliveryMoreMainActivity.this, "重量不能大于" + String.valueOf(
                    goodsCount2) + "kg");
        }
        // Clearing the box after copying makes the next setUpWieght1 start from the label's
        // committed value.
        weightText1.setText(String.valueOf(goodsCount2));
        weightEdit1.setText("");
        // The minus button greys out at exactly 1 kg; above that the plus button greys out at
        // maxWeight.
        if (goodsCount2 == 1) {
            decreaseBtn1.setBackgroundResource(R.drawable.jian_huise);
            addImg1.setBackgroundResource(R.drawable.jiahao_liang);
        } else {
            decreaseBtn1.setBackgroundResource(R.drawable.jian_liangse);
            if (goodsCount2 == DeliveryMoreMainActivity.maxWeight) {
                addImg1.setBackgroundResource(R.drawable.jia_huise);
            } else {
                addImg1.setBackgroundResource(R.drawable.jiahao_liang);
            }
        }
    }

    /**
     * Commits the third weight box with the same rules as setWeightOne: trimmed, defaulted to
     * minWeight, clamped with a toast, copied to weightText2 and the box emptied, with the button
     * backgrounds updated.
     */
    private void setWeightTwo() {
        weightEdit2.setVisibility(View.GONE);//取消编辑框可见
        weightEdit2.clearFocus();
        //去掉软键盘
        DensityUtil.toggleSoftInput(DeliveryMoreMainActivity.this, weightEdit2, false);
        String msg = weightEdit2.getText().toString();
        msg = trimLeadingZeros(msg);
        if (TextUtils.isEmpty(msg)) {
            msg = String.valueOf(DeliveryMoreMainActivity.minWeight);
            ToastUtils.showToast(DeliveryMoreMainActivity.this, "重量不能为空");
        }
        goodsCount3 = DensityUtil.parseInt(msg);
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










    /**
     * Name and phone line of the third recipient, shown or hidden by selectAddrSection,
     * showAddrIncomplete and resetFieldView.
     */
    @ViewInject(R.id.delivery_main_shou_people_view2)
    private LinearLayout receiverPeopleView2;


    /**
     * Last text of agentAmountEdit that passed the watcher's checks. Rejected input is replaced by
     * it.
     */
    private String couponCode;

    LatLonPoint startPoint;




    /**
     * Writes costText from the quote plus the three weight surcharges. It adds costSuperEmp at
     * service level 1 and, in tip-ticket mode, the ticket amount. It does nothing until all four
     * first-leg coordinates are non-zero. Example: a total of 12, surcharges 0, 2 and 0, a tip
     * ticket of 3 and level 0 give 17.00.
     */
    private void updateTotalCost() {
        if (orderInfo.getSender_latitude() == 0 || orderInfo.getSender_longitude() == 0 || orderInfo.getRecipient_latitude() == 0 || orderInfo.getRecipient_longitude() == 0) {
            return;
        }
        if (orderInfo.getServiceLevel()==1){
            //超级员工
            if("1".equals(couponState)){
                // The float sum is wrapped in BigDecimal only to round it to two places with
                // HALF_UP before formatting.
                BigDecimal b = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost())+ Float.parseFloat(costSuperEmp)+ getOverweightPrice(priceMap.get(weightCount))+getOverweightPrice(priceMap.get(goodsCount2))+getOverweightPrice(priceMap.get(goodsCount3))+orderInfo.getCouponAccount());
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
     * Shows the quote plus surcharges in costText and asks for the default ticket for that price,
     * but only once the first leg is placed. The weights and their surcharges are copied into
     * orderInfo in every case, even before any address is set.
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
            // Reads costText as just written, so the coupon request carries the price currently on
            // screen.
            loadDefaultCoupon(costText.getText().toString());
            bottomButton.setBackgroundResource(R.drawable.changyongbg);
            bottomButton.setClickable(true);
            bottomButton.setEnabled(true);
        }
        orderInfo.setGoodsWeight(weightCount);
        orderInfo.setGoodsWeight1(goodsCount2);
        orderInfo.setGoodsWeight2(goodsCount3);
        orderInfo.setGoodsWeightCost(getOverweightPrice(priceMap.get(weightCount)));
        orderInfo.setGoodsWeightCost1(getOverweightPrice(priceMap.get(goodsCount2)));
        orderInfo.setGoodsWeightCost2(getOverweightPrice(priceMap.get(goodsCount3)));
    }

    /**
     * Empties a recipient slot. 1 moves the third recipient into the second slot and then clears
     * the third; 2 clears the third; any other value clears both. The last two cases end with
     * refreshAddrState.
     */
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
                // The copy has to run before clearAddrSection(2), which blanks the third slot's
                // fields.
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
                // The moved recipient gets weight 1; the third parcel's weight is not carried
                // over.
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

                // Re-shows the second row if it now holds the moved address, since case 1 hid it
                // before the move.
                if (orderInfo.getRecipient_longitude1() != 0 && !TextUtils.isEmpty(orderInfo.getRecipient_address1())) {
                    addr1Layout.setVisibility(View.VISIBLE);
                }
                refreshAddrState();
                break;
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
     * Returns a slot to its empty look: a grey 15 sp address and a hidden contact line. 0 is the
     * sender and 1 to 3 are the recipients; other values do nothing.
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
        // Compares the raw screen position of the press with the view's on-screen rectangle, edges
        // included. A view at left 100 with width 200 accepts x from 100 to 300.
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

    /**
     * Sets up the map style and gestures once, registers the route search listener and prepares
     * the number format used for leg matching. It then adds the amount watcher and the
     * weight-commit touch listener, runs a first refreshAddrState, resolves the sender's area and
     * chooses between coupon mode and tip-ticket mode.
     */
    private void initMapAndViews() {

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
        // Has to exist before any route callback runs, since the callbacks format the order's
        // coordinates with it.
        numberFormat = NumberFormat.getNumberInstance();
        // 设置保留多少位小数
        numberFormat.setMaximumFractionDigits(6);
        // 设置数字处理舍入模式
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);

        // The ticket rows start unclickable; loadDefaultCoupon enables them when tickets are
        // usable.
        youhuiView.setClickable(false);
        dazheLayout.setClickable(false);
        tippingView.setClickable(false);

//        代收欲输入的金额限制为四位数
        agentAmountEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Rejects values of 10000 or more, more than one decimal place, or text that is
                // not a number, and restores couponCode. For "12.34" the point is at index 2, and
                // 5 - 1 - 2 = 2 places, so the box goes back to "12.3"; "12." passes with 1.
                if (!TextUtils.isEmpty(s.toString())) {
                    try {
                        if (Float.parseFloat(s.toString()) >= 10000) {
                            // setText calls this watcher again with the restored text, which
                            // passes the checks and is stored again.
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
                // A press outside the visible weight box commits its number, and editingWeightIndex
                // picks which of the three boxes is checked. Integer.parseInt needs the box to hold
                // a whole number.
                int action = touch.getAction();
                boolean inside = false;
                switch (action) {
                    // Only a press starts the commit. The listener returns false, so the touch
                    // still reaches the view's normal handling.
                    case MotionEvent.ACTION_DOWN:
                        switch (editingWeightIndex){
                            case 0 :
                                if (weightEdit.getVisibility() == View.VISIBLE) {
                                    inside = isTouchInsideView(weightEdit, touch);
                                    if (!inside) {
                                        if (!TextUtils.isEmpty(weightEdit.getText().toString()))
                                            weightCount = Integer.parseInt(weightEdit.getText().toString());
                                        // The label briefly shows the raw text until the commit
                                        // writes the clamped value.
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
                                         if (!TextUtils.isEmpty(weightEdit1.getText().toString()))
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
                                        if (!TextUtils.isEmpty(weightEdit2.getText().toString()))
                                            goodsCount3 = Integer.parseInt(weightEdit2.getText().toString());
                                        weightText2.setText(String.valueOf(weightEdit2.getText().toString()));
                                        setWeightTwo();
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
                return false;
            }
        });

        // Set so the refreshAddrState below fetches the area settings for the sender.
        isCurrentTime = true;
        refreshAddrState();
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The branch tests the sender's adCode but loads the banner by the sender's areaId.
        if (!TextUtils.isEmpty(orderInfo.getSender_adCode())) {
            loadWeatherBanner(orderInfo.getSender_areaId());
        } else {
            // The reply stores the area id in both orderInfo and AppSession.CurrentCityCode, then
            // refreshes without another area request.
            new HttpUtil().getAreaId(this, orderInfo.getSender_latitude(), orderInfo.getSender_longitude(), new HttpUtil.setAreaIdResultListener() {
                @Override
                public void onResult(boolean done, String areaId, String areaName) {
                    if (done) {
                        orderInfo.setSender_areaId(areaId);
                        AppSession.CurrentCityCode = areaId;
                        orderInfo.setSender_areaId(AppSession.CurrentCityCode);
                        isCurrentTime = false;
                        refreshAddrState();
                    } else {
                        ToastUtils.showToast(DeliveryMoreMainActivity.this, "请重新选取地址！");
                    }
                }
            });
        }

        // Read once here, so the rows shown follow this value for the life of the screen.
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




    //获取默认优惠券
    private void loadDefaultCoupon(String acc) {
        // Posts the price and city to getDefaultCoupon. On success the reply's counts are saved,
        // and either the tip-ticket row or the coupon and discount rows are set up, ending in
        // calculateTotalPrice. An error code clears all ticket state without recomputing the
        // total.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "UserCoupon/getDefaultCoupon.do");
        params.addBodyParameter("cost", acc);
        params.addBodyParameter("orderFlag", "2901");
        params.addBodyParameter("areaId", AppSession.CurrentCityCode);
        HttpUtil.doPost(DeliveryMoreMainActivity.this, params, new HttpCallback(DeliveryMoreMainActivity.this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    if (jsonObject != null) {
                        oneNetMessage = jsonObject.getString("oneNetMsg");
                        availableDiscountNum = jsonObject.getString("availableDiscountNum");
                        availableCouponNum = jsonObject.getString("availableCouponNum");
                        availableTipTicketNum = jsonObject.getString("availableTipTicketNum");

                        //判断小费券是否可用
                        if ("1".equals(couponState)) {
                            // Integer.parseInt needs the count to be a whole number whenever it is
                            // present.
                            if (!TextUtils.isEmpty(availableTipTicketNum) && Integer.parseInt(availableTipTicketNum) > 0) {
                                youhuiView.setClickable(true);
                                tippingView.setClickable(true);
                                // Only the ticket type is stored here; the ticket amount stays as
                                // it was until the user picks one on the tip-ticket screen.
                                orderInfo.setDefCouType(jsonObject.getString("defCouType"));
                                tippingText.setText(availableTipTicketNum + "张可用");
                                tippingText.setTextColor(getResources().getColor(R.color.orangeFontColor));
                            } else {
                                orderInfo.setCouponAccount(0.0f);
                                orderInfo.setCouponId("");
                                orderInfo.setDefCouType("");
                                orderInfo.setDefCouDiscount("");
                                youhuiView.setClickable(false);
                                tippingView.setClickable(false);
                                tippingText.setText("暂无可用小费券");
                                tippingText.setTextColor(getResources().getColor(R.color.grayFontColor));
                            }
                            calculateTotalPrice();
                        } else {
                            // A default of type "0" is applied as a coupon; any other non-empty
                            // type is applied as a discount ticket.
                            if (!TextUtils.isEmpty(jsonObject.getString("defCouType"))) {
                                if ("0".equals(jsonObject.getString("defCouType")))   //优惠券
                                {
                                    youhuiView.setClickable(true);
                                    orderInfo.setCouponId(jsonObject.getString("defCouId"));
                                    orderInfo.setCouponAccount(jsonObject.getFloat("defCouCost"));
                                    orderInfo.setDefCouType(jsonObject.getString("defCouType"));
                                    orderInfo.setDefCouDiscount(jsonObject.getString("defCouDiscount"));
                                    BigDecimal amount = new BigDecimal(jsonObject.getFloat("defCouCost"));
                                    youhuiText.setText(StringUtils.formatNumber(amount.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元优惠券");
                                    youhuiText.setTextColor(getResources().getColor(R.color.orangeFontColor));
                                    // With a coupon applied, the discount row only shows how many
                                    // discount tickets are usable.
                                    if (!TextUtils.isEmpty(jsonObject.getString("availableDiscountNum")) && jsonObject.getInteger("availableDiscountNum") > 0) {
                                        dazheLayout.setClickable(true);
                                        dazheText.setText(jsonObject.getString("availableDiscountNum") + "张可用");
                                        dazheText.setTextColor(getResources().getColor(R.color.orangeFontColor));
                                    } else {
                                        dazheLayout.setClickable(false);
                                        dazheText.setText("暂无可用打折券");
                                        dazheText.setTextColor(getResources().getColor(R.color.grayFontColor));
                                    }
                                } else {
                                    dazheLayout.setClickable(true);
                                    orderInfo.setCouponId(jsonObject.getString("defCouId"));
                                    orderInfo.setCouponAccount(jsonObject.getFloat("defCouCost"));
                                    orderInfo.setDefCouType(jsonObject.getString("defCouType"));
                                    orderInfo.setDefCouDiscount(jsonObject.getString("defCouDiscount"));
                                    // The discount rate is shown divided by 10, so 85 becomes 8.5
                                    // before formatting.
                                    BigDecimal amount = new BigDecimal(jsonObject.getFloat("defCouDiscount") / 10);
                                    dazheText.setText(StringUtils.formatNumber(amount.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "折打折券");
                                    dazheText.setTextColor(getResources().getColor(R.color.orangeFontColor));
                                    // With a discount ticket applied, the coupon row shows how
                                    // many coupons are usable.
                                    if (!TextUtils.isEmpty(jsonObject.getString("availableCouponNum")) && jsonObject.getInteger("availableCouponNum") > 0) {
                                        youhuiView.setClickable(true);
                                        youhuiText.setText(jsonObject.getString("availableCouponNum") + "张可用");
                                        youhuiText.setTextColor(getResources().getColor(R.color.orangeFontColor));
                                    } else {
                                        youhuiView.setClickable(false);
                                        youhuiText.setText("暂无可用优惠券");
                                        youhuiText.setTextColor(getResources().getColor(R.color.grayFontColor));
                                    }
                                }
                            } else {     //空
                                // No default ticket: the applied ticket is cleared and both rows
                                // are greyed.
                                orderInfo.setCouponAccount(0.0f);
                                orderInfo.setCouponId("");
                                orderInfo.setDefCouType("");
                                orderInfo.setDefCouDiscount("");
                                youhuiView.setClickable(false);
                                youhuiText.setText("暂无可用优惠券");
                                youhuiText.setTextColor(getResources().getColor(R.color.grayFontColor));
                                dazheLayout.setClickable(false);
                                dazheText.setText("暂无可用打折券");
                                dazheText.setTextColor(getResources().getColor(R.color.grayFontColor));
                            }
                            calculateTotalPrice();
                        }
                    }
                } else {
                    // Error code: the applied ticket is cleared and all three ticket rows are
                    // greyed.
                    orderInfo.setCouponAccount(0.0f);
                    orderInfo.setCouponId("");
                    orderInfo.setDefCouType("");
                    orderInfo.setDefCouDiscount("");
                    youhuiView.setClickable(false);
                    youhuiText.setText("暂无可用优惠券");
                    youhuiText.setTextColor(getResources().getColor(R.color.grayFontColor));
                    dazheLayout.setClickable(false);
                    dazheText.setText("暂无可用打折券");
                    dazheText.setTextColor(getResources().getColor(R.color.grayFontColor));
                    tippingView.setClickable(false);
                    tippingText.setText("暂无可用小费券");
                    tippingText.setTextColor(getResources().getColor(R.color.grayFontColor));
                }
            }
        });
    }



	/**
	 * Transport choice row. requestAreaInfo shows it when couponFlag is not 0 and carDispatchState
	 * and couponFlag are not both 0.
	 */
	@ViewInject(R.id.delivery_main_dispatch_select) private LinearLayout dispatchSelect;



	/**
	 * Asks getAreaInfo for the settings of the area around a point. On success it stores the
	 * dispatch route types, feature flags, remark presets and the weight table, sets up the option
	 * rows, then calls refreshAddrState. Any other error code shows the server message.
	 */
	private void requestAreaInfo(Double lati, Double longi) {
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tShippingCosts/getAreaInfo.do");
		params.addBodyParameter("lat", String.valueOf(lati));
    	params.addBodyParameter("lon", String.valueOf(longi));
		params.addBodyParameter("orderFlag","2901");
    	HttpUtil.doPost(DeliveryMoreMainActivity.this, params, new HttpCallback(DeliveryMoreMainActivity.this, params) {
			
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				
				if (canContinue == false) {
					return;
				}
				
				JSONObject obj = this.obj;
				
				int errorcode = obj.getInteger("errorcode");
				if (100 == errorcode) {
					// Reset here and recomputed from kgInfo below.
					freeWeight  = 0;
					// Cleared before the refreshAddrState at the end, so that call does not
					// request the area again.
					isCurrentTime  = false;
					JSONObject jsobDate = obj.getJSONObject("data");
					AppSession.dispatchOther = jsobDate.getInteger("dispatchOther");
					// cityCode and cityName take the text form of dispatchOther and dispatchCar.
					cityCode = jsobDate.getString("dispatchOther");
					AppSession.dispatchCar = jsobDate.getInteger("dispatchCar");
					cityName = jsobDate.getString("dispatchCar");
					// A missing key fails when its null is unboxed, and the catch keeps the values
					// read before it. If openCarWay is present but openAgentCost is missing, only
					// carDispatchState changes.
					try{
						carDispatchState =jsobDate.getInteger("openCarWay");
						addressSlot =jsobDate.getInteger("openAgentCost");
						openAssignEmp =jsobDate.getInteger("openAssignEmp");
						couponFlag=jsobDate.getInteger("openSuperEmp");
					}catch (Exception e){
						//错误或者不存在
					}
					JSONArray currentRemarkInfoArray = jsobDate.getJSONArray("remarkInfo");
					// Cleared first so presets from a previous area do not remain.
					remarkList.clear();

					for (int i = 0; i < currentRemarkInfoArray.size(); i++) {
						remarkList.add(currentRemarkInfoArray.getString(i));
					}
					//附加功能开放呈现控制
					if (addressSlot == 1 && openAssignEmp == 1){
						expandView.setVisibility(View.GONE);

						daishouView.setVisibility(View.GONE);
						daishouLine.setVisibility(View.VISIBLE);
						saomaView.setVisibility(View.VISIBLE);

					}else{
						expandView.setVisibility(View.VISIBLE);
						// The divider shows only when both rows are shown.
						if (addressSlot == 0 && openAssignEmp == 0){
							daishouLine.setVisibility(View.VISIBLE);
						}else{
							daishouLine.setVisibility(View.GONE);
						}
						if (addressSlot == 0) {
							daishouView.setVisibility(View.VISIBLE);
						}else{
							daishouView.setVisibility(View.GONE);
							// Emptied so a hidden row leaves no amount for inputPay to send.
							agentAmountEdit.setText("");
						}


						if (openAssignEmp == 0){
							saomaView.setVisibility(View.VISIBLE);
						}else{
							saomaView.setVisibility(View.GONE);
							// Emptied so a hidden row sends no courier code.
							saomaEdit.setText("");
						}
					}

					//分配设置 开放区
					if (carDispatchState == 0 && couponFlag == 0){ //都未开放
						serviceTipBtn.setVisibility(View.GONE);

						serviceView.setClickable(true);
						serviceView.setEnabled(true);

						serviceText.setVisibility(View.VISIBLE);
						serviceImg.setVisibility(View.VISIBLE);

						dispatchSelect.setVisibility(View.GONE);
						dispatchCar.setBackgroundResource(R.drawable.common_bule_btn1);
						dispatchOtherText.setBackgroundResource(R.drawable.common_orange_btn1);
						orderInfo.setTransport(AppSession.Transportation_Other);

						//服务类型模块
						serviceSelect.setVisibility(View.GONE);
						serviceSpecial.setBackgroundResource(R.drawable.common_bule_btn1);
						serviceOtherText.setBackgroundResource(R.drawable.common_orange_btn1);
						orderInfo.setServiceLevel(0);
					}else{
						serviceView.setClickable(false);
						serviceView.setEnabled(false);

						serviceText.setVisibility(View.GONE);
						serviceImg.setVisibility(View.GONE);
						serviceTipBtn.setVisibility(View.VISIBLE);

						if (carDispatchState == 0){
							dispatchSelect.setVisibility(View.VISIBLE);
							serviceSelect.setVisibility(View.GONE);
						}else{
							dispatchSelect.setVisibility(View.GONE);
							serviceSelect.setVisibility(View.VISIBLE);
							dispatchCar.setBackgroundResource(R.drawable.common_bule_btn1);
							dispatchOtherText.setBackgroundResource(R.drawable.common_orange_btn1);
							orderInfo.setTransport(AppSession.Transportation_Other);
						}

						if (couponFlag == 0){
							serviceSelect.setVisibility(View.VISIBLE);
							dispatchSelect.setVisibility(View.GONE);
						}else{
							serviceSelect.setVisibility(View.GONE);
							dispatchSelect.setVisibility(View.VISIBLE);
							serviceSpecial.setBackgroundResource(R.drawable.common_bule_btn1);
							serviceOtherText.setBackgroundResource(R.drawable.common_orange_btn1);

							orderInfo.setServiceLevel(0);
						}
					}


					
					// dispatchMode goes back to the non-car route type on every area reply,
					// whatever transport was chosen before.
					maxDistance = AppSession.Transportation_Other;
					dispatchMode = AppSession.dispatchOther;
					
					// kgFlag 0 entries raise each weight to at least their kg and set minWeight,
					// the last such entry winning; kgFlag 1 sets maxWeight. With kg 3 and 5 at
					// flag 0 and kg 50 at flag 1, a weight of 1 ends at 5, with minWeight 5 and
					// maxWeight 50.
					JSONArray kgArray = jsobDate.getJSONArray("kgInfo");
					priceMap = new HashMap<Integer, Float>();
					for (int i = 0; i < kgArray.size(); i++) {
						if (kgArray.getJSONObject(i).getInteger("kgFlag")==0){
							//kgFlag为0：文本框显示最大的kg
							if(weightCount<kgArray.getJSONObject(i).getInteger("kg")){
								weightCount=kgArray.getJSONObject(i).getInteger("kg");
							}
							if(goodsCount2<kgArray.getJSONObject(i).getInteger("kg")){
								goodsCount2=kgArray.getJSONObject(i).getInteger("kg");
							}
							if(goodsCount3<kgArray.getJSONObject(i).getInteger("kg")){
								goodsCount3=kgArray.getJSONObject(i).getInteger("kg");
							}
							//取最后一个kgFlag为0的kg
							minWeight=kgArray.getJSONObject(i).getInteger("kg");
							weightText.setText(weightCount+"");
							weightText1.setText(goodsCount2+"");
							weightText2.setText(goodsCount3+"");
						}else if (kgArray.getJSONObject(i).getInteger("kgFlag")==1){
							//kgFlag为1：最大公斤数
							maxWeight=kgArray.getJSONObject(i).getInteger("kg");
						}

						// Free entries raise freeWeight to the largest kg that costs 0.
						if(kgArray.getJSONObject(i).getFloat("kgCost")==0.0F){
							int w = kgArray.getJSONObject(i).getInteger("kg");
							if(w> freeWeight)freeWeight=w;
						}
						// Every entry, flag rows included, goes into priceMap; a repeated kg keeps
						// the last cost.
						priceMap.put(kgArray.getJSONObject(i).getInteger("kg"), kgArray.getJSONObject(i).getFloat("kgCost"));
					}

					// Stores the new lower bound through SpUtil under "weight_index".
					SpUtil.putInt(DeliveryMoreMainActivity.this,"weight_index",minWeight);

					refreshAddrState();
					
				} else {
					ToastUtils.show(DeliveryMoreMainActivity.this, obj.getString("message"));
				}
			}
		});
	}






    /**
     * Scroll target used by inputPay before it shows the goods tip.
     */
    @ViewInject(R.id.delivery_main_goods_view_v)
    private LinearLayout goodsLayout;





































    /**
     * Central redraw and entry point to pricing. It resets the quote guards, bridge fields,
     * currentStep and every slot's look, then redraws the sender and recipients in order while
     * counting activeParcelCount. When the sender and first recipient are placed and a city code
     * is known, it starts route planning through startQuoteTask.
     */
    private void refreshAddrState() {
        // Cleared until a new freight reply succeeds, so checkout waits for the fresh quote.
        addressValid = false;
        flagUnused = false;
        // Lets the coming round of legs call calculateFreight again.
        isLocating = false;

        // 状态复位
        currentStep = 1;

        resetFieldView(0);
        resetFieldView(1);
        resetFieldView(2);
        resetFieldView(3);
        recipientTip.setVisibility(View.GONE);
        senderTip.setVisibility(View.GONE);

        jiAddrText.setText("请输入寄件人地址和电话");
        jiNameText.setText(orderInfo.getSender_name());
        jiPhoneText.setText(orderInfo.getSender_phone());

        receiverAddr.setText("请输入收件人地址和电话");
        receiverName.setText(orderInfo.getRecipient_name());
        receiverPhone.setText(orderInfo.getRecipient_phone());

        receiverAddr1.setText("请输入收件人地址和电话");
        receiverName1.setText(orderInfo.getRecipient_name1());
        receiverPhone1.setText(orderInfo.getRecipient_phone1());

        receiverAddr2.setText("请输入收件人地址和电话");
        receiverName2.setText(orderInfo.getRecipient_name2());
        receiverPhone2.setText(orderInfo.getRecipient_phone2());

        // All bridge fields start at "0"; the drive callback fills them again when a bridge check
        // runs.
        orderInfo.setBridgeCost("0");                //跨河费用
        orderInfo.setBridgeNum("0");                //跨河次数
        orderInfo.setBridgeCost1("0");                //跨河费用
        orderInfo.setBridgeNum1("0");                //跨河次数
        orderInfo.setBridgeCost2("0");                //跨河费用
        orderInfo.setBridgeNum2("0");                //跨河次数

        // Recounted from zero by the slot checks below.
        activeParcelCount = 0;
        addAddrLayout.setClickable(false);
        addAddrLayout.setEnabled(false);//不可选中
        addAddrText.setTextColor(getResources().getColor(R.color.grayFontColor));


        //加减号背景切换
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
        if (goodsCount2 == 1) {
            decreaseBtn1.setBackgroundResource(R.drawable.jian_huise);
            addImg1.setBackgroundResource(R.drawable.jiahao_liang);
        } else {
            decreaseBtn1.setBackgroundResource(R.drawable.jian_liangse);
            if (goodsCount2 == maxWeight) {
                addImg1.setBackgroundResource(R.drawable.jia_huise);
            } else {
                addImg1.setBackgroundResource(R.drawable.jiahao_liang);
            }
        }
        if (goodsCount3 == 1) {
            decreaseBtn2.setBackgroundResource(R.drawable.jian_huise);
            addButton2.setBackgroundResource(R.drawable.jiahao_liang);
        } else {
            decreaseBtn2.setBackgroundResource(R.drawable.jian_liangse);
            if (goodsCount3 == maxWeight) {
                addButton2.setBackgroundResource(R.drawable.jia_huise);
            } else {
                addButton2.setBackgroundResource(R.drawable.jiahao_liang);
            }
        }

        if (orderInfo != null) {

            // Only when requested; otherwise the settings from the last area reply stay.
            if (isCurrentTime) {
                if (orderInfo.getSender_latitude() != 0 && orderInfo.getSender_longitude() != 0) {
                    requestAreaInfo(orderInfo.getSender_latitude(), orderInfo.getSender_longitude());
                } else {
                    // Falls back to AppSession.LAT and AppSession.LON when the sender has no
                    // coordinates yet.
                    requestAreaInfo(AppSession.LAT, AppSession.LON);
                }
            }

            // A slot with neither name nor phone shows the "fill in" look if it has an address and
            // a latitude, or the placeholder otherwise. Any contact shows the slot in full.
            if (TextUtils.isEmpty(orderInfo.getSender_name()) && TextUtils.isEmpty(orderInfo.getSender_phone())) {
                if (!TextUtils.isEmpty(orderInfo.getSender_address()) && orderInfo.getSender_latitude() != 0) {
                    showAddrIncomplete(0);
                    jiAddrText.setText(orderInfo.getSender_address() + " " + orderInfo.getSender_address_details());

                } else {
                    resetFieldView(0);
                    jiAddrText.setText("请输入寄件人地址和电话");
                }
            } else {
                selectAddrSection(0);
                jiAddrText.setText(orderInfo.getSender_address() + " " + orderInfo.getSender_address_details());
                jiNameText.setText(orderInfo.getSender_name());
                jiPhoneText.setText(orderInfo.getSender_phone());
            }

            // Later recipients are drawn and counted only when the first one has a name or phone.
            if (TextUtils.isEmpty(orderInfo.getRecipient_name()) && TextUtils.isEmpty(orderInfo.getRecipient_phone())) {
                if (!TextUtils.isEmpty(orderInfo.getRecipient_address()) && orderInfo.getRecipient_latitude() != 0) {
                    showAddrIncomplete(1);
                    receiverAddr.setText(orderInfo.getRecipient_address() + " " + orderInfo.getRecipient_address_details());
                } else {
                    resetFieldView(1);
                    receiverAddr.setText("请输入收件人地址和电话");
                }
                activeParcelCount = 0;
                addAddrLayout.setClickable(false);
                addAddrLayout.setEnabled(false);//不可选中
                addAddrText.setTextColor(getResources().getColor(R.color.grayFontColor));
            } else {
                selectAddrSection(1);
                receiverAddr.setText(orderInfo.getRecipient_address() + " " + orderInfo.getRecipient_address_details());
                receiverName.setText(orderInfo.getRecipient_name());
                receiverPhone.setText(orderInfo.getRecipient_phone());

                // The add button is enabled once the first recipient has a contact.
                addAddrLayout.setClickable(true);
                addAddrLayout.setEnabled(true);//选中
                addAddrText.setTextColor(getResources().getColor(R.color.orangeFontColor1));
                activeParcelCount = 1;


                if (TextUtils.isEmpty(orderInfo.getRecipient_name1()) && TextUtils.isEmpty(orderInfo.getRecipient_phone1())) {
                    if (!TextUtils.isEmpty(orderInfo.getRecipient_address1()) && orderInfo.getRecipient_latitude1() != 0) {
                        showAddrIncomplete(2);
                        receiverAddr1.setText(orderInfo.getRecipient_address1() + " " + orderInfo.getRecipient_address_details1());
                    } else {
                        resetFieldView(2);
                        receiverAddr1.setText("请输入收件人地址和电话");
                    }
                    // An open but still empty second row disables it again, so only one empty row
                    // shows at a time.
                    if (addr1Layout.getVisibility() == View.VISIBLE) {
                        addAddrLayout.setClickable(false);
                        addAddrLayout.setEnabled(false);//不可选中
                        addAddrText.setTextColor(getResources().getColor(R.color.grayFontColor));
                    }
                } else {
                    selectAddrSection(2);
                    receiverAddr1.setText(orderInfo.getRecipient_address1() + " " + orderInfo.getRecipient_address_details1());
                    receiverName1.setText(orderInfo.getRecipient_name1());
                    receiverPhone1.setText(orderInfo.getRecipient_phone1());
                    // Two recipients: the first two have contacts.
                    activeParcelCount = 2;

                    addAddrLayout.setClickable(true);
                    addAddrLayout.setEnabled(true);//选中
                    addAddrText.setTextColor(getResources().getColor(R.color.orangeFontColor1));

                    if (TextUtils.isEmpty(orderInfo.getRecipient_name2()) && TextUtils.isEmpty(orderInfo.getRecipient_phone2())) {
                        if (!TextUtils.isEmpty(orderInfo.getRecipient_address2()) && orderInfo.getRecipient_latitude2() != 0) {
                            showAddrIncomplete(3);
                            receiverAddr2.setText(orderInfo.getRecipient_address2() + " " + orderInfo.getRecipient_address_details2());
                        } else {
                            resetFieldView(3);
                            receiverAddr2.setText("请输入收件人地址和电话");
                        }

                        if (addr2Layout.getVisibility() == View.VISIBLE) {
                            addAddrLayout.setClickable(false);
                            addAddrLayout.setEnabled(false);//不可选中
                            addAddrText.setTextColor(getResources().getColor(R.color.grayFontColor));
                        }
                    } else {
                        selectAddrSection(3);
                        receiverAddr2.setText(orderInfo.getRecipient_address2() + " " + orderInfo.getRecipient_address_details2());
                        receiverName2.setText(orderInfo.getRecipient_name2());
                        receiverPhone2.setText(orderInfo.getRecipient_phone2());

                        if (addr2Layout.getVisibility() == View.VISIBLE) {
                            addAddrLayout.setClickable(false);
                            addAddrLayout.setEnabled(false);//不可选中
                            addAddrText.setTextColor(getResources().getColor(R.color.grayFontColor));
                            // A third recipient counts only while its row is visible.
                            activeParcelCount = 3;
                        }

                        // Shows both extra rows.
                        showMoreAddrPanel(3);
                    }
                }

            }

        }

        // Without the sender's and first recipient's address and latitude there is nothing to
        // price, so the order button greys out and planning is skipped.
        if (TextUtils.isEmpty(orderInfo.getSender_address()) || orderInfo.getSender_latitude() == 0 ||
                TextUtils.isEmpty(orderInfo.getRecipient_address()) || orderInfo.getRecipient_latitude() == 0) {
            bottomButton.setBackgroundResource(R.drawable.common_gray_btn);
            bottomButton.setClickable(false);
            bottomButton.setEnabled(false);
            return;
        }

        if (mapView.getVisibility() == View.GONE) {
            // The map container slides in the first time both ends are placed.
            AnimUtil.animateView(this, mapView, true, 200L);
        }

        // Without a city code the area id is looked up from the sender first, and planning waits
        // for that reply's own refreshAddrState.
        if (TextUtils.isEmpty(AppSession.CurrentCityCode)) {
            new HttpUtil().getAreaId(this, orderInfo.getSender_latitude(), orderInfo.getSender_longitude(), new HttpUtil.setAreaIdResultListener() {
                @Override
                public void onResult(boolean has, String id, String name) {
                    if (has) {
                        AppSession.CurrentCityCode = id;
                        orderInfo.setSender_areaId(AppSession.CurrentCityCode);
                        isCurrentTime = false;
                        refreshAddrState();
                    } else {
                        ToastUtils.show(DeliveryMoreMainActivity.this, "请重新选取地址！");
                    }

                }
            });
            return;
        }

        // For the city code "027", planning switches to the drive route type and flags a bridge
        // check, unless car transport with the car route type is already set.
        if ("027".equals(AppSession.CurrentCityCode)) {
            if (dispatchMode == AppSession.dispatchCar && orderInfo.getTransport() == AppSession.Transportation_Car) {
                awaitingBridgeCheck = false;
            } else {
                dispatchMode = AppSession.dispatchCar;
                awaitingBridgeCheck = true;
            }
        } else {
            awaitingBridgeCheck = false;
        }

        // Starts the retry loop that plans each leg, or gives a running loop a fresh budget.
        startQuoteTask();
    }

    /**
     * 加载用户地址信息
     */
    private void loadSenderAddress(String address) {
        // Posts an address string to getUserAddress. When the reply lists entries, the first one
        // becomes the sender with its contact, coordinates and ids, and the screen refreshes
        // without an area request.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/getUserAddress.do");
        params.addBodyParameter("address", address);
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
                if (!canContinue) {
                    return;
                }

                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    if (jsonObject != null) {
                        JSONArray jsonArray = jsonObject.getJSONArray("addressInfo");
                        if (jsonArray != null && jsonArray.size() > 0) {
                            orderInfo.setSender_name(jsonArray.getJSONObject(0).getString("name"));
                            orderInfo.setSender_phone(jsonArray.getJSONObject(0).getString("phone"));
                            orderInfo.setSender_address(jsonArray.getJSONObject(0).getString("address"));
                            orderInfo.setSender_address_details(jsonArray.getJSONObject(0).getString("addressDetail"));
                            orderInfo.setSender_latitude(StringUtils.toDouble(jsonArray.getJSONObject(0).getString("addressLat")));
                            orderInfo.setSender_longitude(StringUtils.toDouble(jsonArray.getJSONObject(0).getString("addressLon")));
                            orderInfo.setSender_tableId(jsonArray.getJSONObject(0).getString("tableId"));
                            orderInfo.setSenderId(jsonArray.getJSONObject(0).getString("addressId"));

                            isCurrentTime = false;
                            refreshAddrState();
                        }
                    }
                }
            }
        });
    }

    /**
     * True when any step's instruction contains any name from R.array.bridge as a substring, so
     * one match anywhere on the path is enough.
     */
    private boolean hasBridgeOnRoute(DrivePath path) {
        addressArray = getResources().getStringArray(R.array.bridge);
        List<DriveStep> routeNodes = path.getSteps();
        for (DriveStep node : routeNodes) {
            for (int idx = 0; idx < addressArray.length; idx++) {
                if (node.getInstruction().contains(addressArray[idx])) { //判断每个节点名称中是否包含桥名称
                    return true;                    //包含返回true
                }
            }
        }
        return false;
    }

    /**
     * Turns a missing priceMap entry into 0, so weights that are not in the area table add no
     * surcharge.
     */
    private float getOverweightPrice(Float price) {
        return price == null ? 0 : price;
    }

    /**
     * Exact-equality check of a point against the other recipient slots: type 0 is checked against
     * slots 1 and 2, type 1 against 0 and 2, type 2 against 0 and 1, and other types return false.
     * Callers nudge a match by 1e-5, 2e-5 or 3e-5 depending on the slot, so the points differ.
     */
    private boolean isDuplicateLocation(double lat, double lon, int inputType) {
        if (orderInfo != null) {
            switch (inputType) {
                case 0:
                    if ((orderInfo.getRecipient_latitude1() == lat && orderInfo.getRecipient_longitude1() == lon) ||
                            (orderInfo.getRecipient_latitude2() == lat && orderInfo.getRecipient_longitude2() == lon)) {
                        return true;
                    }
                    break;
                case 1:
                    if ((orderInfo.getRecipient_latitude() == lat && orderInfo.getRecipient_longitude() == lon) ||
                            (orderInfo.getRecipient_latitude2() == lat && orderInfo.getRecipient_longitude2() == lon)) {
                        return true;
                    }
                    break;
                case 2:
                    if ((orderInfo.getRecipient_latitude() == lat && orderInfo.getRecipient_longitude() == lon) ||
                            (orderInfo.getRecipient_latitude1() == lat && orderInfo.getRecipient_longitude1() == lon)) {
                        return true;
                    }
                    break;
            }
        }
        return false;
    }


    /**
     * Strips leading zeros one at a time: "0050" gives "50" and "000" gives "", which the callers
     * treat as empty input.
     */
    private String trimLeadingZeros(String original) {
        String processed = original;
        while (processed.startsWith("0")) {
            processed = processed.replaceFirst("0", "");
        }
        return processed;
    }

    /**
     * Asks for the camera under request code 1888. The granted callback starts CaptureActivity
     * under request 8888, and onRequestPermissionsResult handles a later answer to 1888.
     */
    private void scanCourierCode() {
        PermissionUtils.requestPermission(this, Manifest.permission.CAMERA, 1888, "获取摄像头权限用于扫码骑士工号", new PermissionUtils.HasPermissionCallback() {
            @Override
            public void onHasPermission() {
                Intent intent = new Intent(DeliveryMoreMainActivity.this, CaptureActivity.class);
                startActivityForResult(intent, 8888);
            }
        });
    }

    /**
     * Turns on carRouting and resets retryCount. A loop in passes 1 to 4 simply continues with a
     * fresh budget; otherwise a new thread is started. For example, resetting a retryCount of 3
     * gives the sleeping thread five more posts once it wakes.
     */
    private void startQuoteTask() {
        carRouting = true;

        if (retryCount > 0 && retryCount < 5) {
            retryCount = 0;
        } else {
            retryCount = 0;
            new Thread(pendingRunnable).start();
        }
    }

    /**
     * Writes jigeText as the quote plus the three surcharges, plus costSuperEmp at service level
     * 1, minus couponAccount outside tip-ticket mode. The sum is rounded to two places and floored
     * at 0, so a total of 10 with a coupon of 12 gives -2 and shows 0.
     */
    private void calculateTotalPrice() {
        if ("1".equals(couponState)) {
            if (orderInfo.getServiceLevel() == 1) {
                float puTTalCost = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) + Float.parseFloat(costSuperEmp) + getOverweightPrice(priceMap.get(weightCount)) + getOverweightPrice(priceMap.get(goodsCount2)) + getOverweightPrice(priceMap.get(goodsCount3))).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();        //合计
                puTTalCost = puTTalCost <= 0 ? 0 : puTTalCost;
                jigeText.setText(StringUtils.formatPrice(puTTalCost));
                jigeText1.setVisibility(View.VISIBLE);
                jigeText2.setVisibility(View.VISIBLE);
            } else {
                float i = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) + getOverweightPrice(priceMap.get(weightCount)) + getOverweightPrice(priceMap.get(goodsCount2)) + getOverweightPrice(priceMap.get(goodsCount3))).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                i = i <= 0 ? 0 : i;
                jigeText.setText(StringUtils.formatPrice(i));
                jigeText1.setVisibility(View.VISIBLE);
                jigeText2.setVisibility(View.VISIBLE);
            }
        } else {
            if (orderInfo.getServiceLevel() == 1) {
                float putTalCost = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) - orderInfo.getCouponAccount() + Float.parseFloat(costSuperEmp) + getOverweightPrice(priceMap.get(weightCount)) + getOverweightPrice(priceMap.get(goodsCount2)) + getOverweightPrice(priceMap.get(goodsCount3))).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();        //合计
                putTalCost = putTalCost <= 0 ? 0 : putTalCost;
                jigeText.setText(StringUtils.formatPrice(putTalCost));
                jigeText1.setVisibility(View.VISIBLE);
                jigeText2.setVisibility(View.VISIBLE);
            } else {
                float i = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) - orderInfo.getCouponAccount() + getOverweightPrice(priceMap.get(weightCount)) + getOverweightPrice(priceMap.get(goodsCount2)) + getOverweightPrice(priceMap.get(goodsCount3))).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                i = i <= 0 ? 0 : i;
                jigeText.setText(StringUtils.formatPrice(i));
                jigeText1.setVisibility(View.VISIBLE);
                jigeText2.setVisibility(View.VISIBLE);
            }
        }
    }































	private	 boolean flagModify;





	private int pickerOptionIndex;
	private int pickerSubOptionIndex;

	private String superEmp;














	/**
	 * 1 shows the second row and sets the count to 2; 2 shows the third row and sets the count to
	 * 3. Any other value shows both rows and leaves the count and labels alone.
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
	 * Shows a slot in full: a dark 14 sp address and a visible contact line, with the name hidden
	 * when empty and the phone in grey. 0 is the sender and 1 to 3 are the recipients.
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
	 * Shows a slot that has an address but no contact: the phone field reads "请补全信息" in the
	 * highlight colour and the name is hidden.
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
	 * Fades the sender tip in over 200 ms if it is hidden and schedules one hide three seconds
	 * later. Calls during those three seconds may change the text but do not extend the timer.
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




	/**
	 * Reveals the next recipient row: the second after one recipient, the third after two. The
	 * refresh that follows keeps the add button disabled while that row is empty.
	 */
	@Event(2131298290)
	private void addrRAddr(View v){
		if(activeParcelCount ==1){
			showMoreAddrPanel(1);
		} else if(activeParcelCount ==2){
			showMoreAddrPanel(2);
		}
		refreshAddrState();
	}


	/**
	 * Steps the first weight up by 1 to at most maxWeight and reprices. Minus lights up once the
	 * weight is above minWeight, and plus greys out at maxWeight.
	 */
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

	/**
	 * Same upward step for the second weight, with its own buttons.
	 */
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

	/**
	 * Same upward step for the third weight, with its own buttons.
	 */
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
	 * Same behaviour as showSenderTip, for the recipient tip and its own handler and flag.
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





	/**
	 * Closes the screen without setting a result.
	 */
	@Event(2131296804)
	private void back(View v) {
		finish();
	}

	/**
	 * Same behaviour as showSenderTip, for the goods tip and its own handler and flag.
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







	/**
	 * Slides the map container out over 500 ms.
	 */
	@Event(2131296753)
	private void colseMap(View v) {
		AnimUtil.animateView(this, mapView, false, 500);
	}

	/**
	 * Opens the discount screen under request 4. The current discount goes along only when a
	 * discount ticket, type "1", is applied; otherwise empty values are passed.
	 */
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
		intent.putExtra("cost", costText.getText().toString());
		intent.putExtra("lon", String.valueOf(orderInfo.getSender_longitude()));
		intent.putExtra("lat", String.valueOf(orderInfo.getSender_latitude()));
		intent.putExtra("areaId", AppSession.CurrentCityCode);
		intent.putExtra("from", 1);
		startActivityForResult(intent, 4);
	}





	/**
	 * Removes the second recipient, moving the third into its place, and redraws.
	 */
	@Event(2131298282)
	private void delAddr1(View v){
		clearAddrSection(1);
		refreshAddrState();
	}

	/**
	 * Removes the third recipient and redraws.
	 */
	@Event(2131298287)
	private void delAddr2(View v){
		clearAddrSection(2);
		refreshAddrState();
	}

	/**
	 * Builds and shows the price popup. It needs at least one cost block and copies the server
	 * lines into new lists, so the overweight rows added here do not pile up in costList across
	 * openings. It then adds the service-fee and ticket rows and computes discountRate as the
	 * shown total.
	 */
	@Event(2131296781)
	private void deliveryDetails(View v) {
		if(costList ==null || costList.size() ==0)
			return;

		ArrayList<lReceCostModel> costInfos = new ArrayList<lReceCostModel>();
		costInfos.addAll(costList);

		ArrayList<Map<String, String>> detailList = new ArrayList<Map<String, String>>();
		// Block 0 is always present here; blocks 1 and 2 are used only when the reply had them.
		detailList.addAll(costList.get(0).getDetailList());

		ArrayList<Map<String, String>> detailList2 = new ArrayList<Map<String, String>>();
		if(costList.size() >1){
			detailList2.addAll(costList.get(1).getDetailList());
		}
		ArrayList<Map<String, String>> detailList3 = new ArrayList<Map<String, String>>();
		if(costList.size() >2){
			detailList3.addAll(costList.get(2).getDetailList());
		}



		List<Map<String, String>> detailList1 = new ArrayList<Map<String, String>>();
		detailList1.addAll(addressList);

		// An overweight row is added for each active parcel above freeWeight. With freeWeight 5
		// and an 8 kg parcel it reads 3 kg, priced at priceMap's entry for 8.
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

		// discountRate follows the same sum as calculateTotalPrice, plus insuranceFee while
		// flagUnused is set, floored at 0. At service level 1 it is updated only when addressList
		// is set.
		if(orderInfo.getServiceLevel() == 1){
			if(addressList != null){
				if(flagUnused){
					if("1".equals(couponState)){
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

			// At level 1 the service-fee row goes into the shared list.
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

		// Shows the applied ticket as a negative row. It is skipped for type "2" and for a zero
		// amount; type "0" is labelled as a coupon and anything else as a discount.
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


		// The popup appears at the bottom of the window that holds bannerLayout.
		morePopwinPrice.showAtLocation(bannerLayout, Gravity.BOTTOM, 0, 0);
	}



    private int chargeType;

    //正在编辑的重量输入框序号
    private int editingWeightIndex;

    private String configValue;



    //派送方式

    //服务等级

    //物品信息

    //物品配送时间







    private boolean optionFlag;



    /**
     * Opens the route map with the route type, the order and option 3. The route callbacks have
     * already stored the drawn overlays and results in PlanMapActivity's static fields.
     */
    @Event(R.id.card_msg_right_layout)
    private void intoMap(View view){
        Intent intentMap = new Intent(this,PlanMapActivity.class);
        intentMap.putExtra("TAG",dispatchMode);
        intentMap.putExtra("orderinfo",orderInfo);
        intentMap.putExtra("option",3);//走更多地图
        startActivity(intentMap);
    }

    //点击选择即时取件
    @Event(R.id.delivery_main_time_current)
    private void timeCurrent(View view) {
        // Moves the highlight back to immediate pickup and hides the reservation text; orderInfo
        // is not touched here.
        timeReserText.setBackgroundResource(R.drawable.common_bule_btn1);
        timeCurrentText.setBackgroundResource(R.drawable.common_orange_btn1);
        if(timeText.getVisibility() == View.VISIBLE){
            timeText.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights the reservation button and opens the time picker at once.
     */
    @Event(R.id.delivery_main_time_reser)
    private void timeReservation(View view){

        timeReserText.setBackgroundResource(R.drawable.common_orange_btn1);

        timeCurrentText.setBackgroundResource(R.drawable.common_bule_btn1);
        reservationTime(null);

    }
    /**
     * Builds a new picker each time. If it closes with no reservation time stored, the buttons go
     * back to immediate pickup.
     */
    @Event(R.id.delivery_main_time)
    private void reservationTime(View view){
        pickerView = new PickerView(this, "即时取件");
        pickerView.setOnoptionsSelectListener(this);
        pickerView.getPvOptions().setOnDismissListener(new OnDismissListener() {   // 选择框关闭时
            @Override
            public void onDismiss(Object o) {
                if(TextUtils.isEmpty(orderInfo.getReservation_time())){   //取件时间为空时设置为即时取件
                    timeCurrent(null);
                }
            }
        }) ;
        pickerView.show();
    }

    //点击寄件标签
    @Event(R.id.ji_btn_rl)
    private void selectjiAddr(View view){
        // Sender picked from the address dialog. The city code comes from the chosen address's
        // areaId, and isCurrentTime is set so the area settings reload for it.
        activityHelper = new AddressSelectDialog(this, 1, 1, new AddressSelectDialog.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(JSONObject address,int weigh) {
                orderInfo.setSender_address(address.getString("address"));
                orderInfo.setSender_address_details(address.getString("addressDetail"));
                orderInfo.setSender_latitude(address.getDouble("addressLat"));
                orderInfo.setSender_longitude(address.getDouble("addressLon"));
                orderInfo.setSender_name(address.getString("name"));
                orderInfo.setSender_phone(address.getString("phone"));
                AppSession.CurrentCityCode = address.getString("areaId");
                orderInfo.setSender_areaId(AppSession.CurrentCityCode);

                isCurrentTime = true;
                refreshAddrState();

                activityHelper.dismiss();
            }
        });
        activityHelper.show();
    }

    //点击收件标签
    @Event(R.id.shou_btn_rl)
    private void selectshouAddr(View view){
        activityHelper = new AddressSelectDialog(this, 1, 1, new AddressSelectDialog.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(JSONObject address,int weigh) {
                activityHelper.dismiss();
                // A point that matches another recipient slot is nudged by 1e-5 for the first
                // recipient.
                if(isDuplicateLocation(address.getDouble("addressLat"), address.getDouble("addressLon"), 0)){           //判断坐标是否有重复,并进行微调
                    orderInfo.setRecipient_latitude(address.getDouble("addressLat") + 0.00001);
                    orderInfo.setRecipient_longitude(address.getDouble("addressLon") + 0.00001);
                }else {
                    orderInfo.setRecipient_latitude(address.getDouble("addressLat"));
                    orderInfo.setRecipient_longitude(address.getDouble("addressLon"));
                }
                orderInfo.setRecipient_address(address.getString("address"));
                orderInfo.setRecipient_address_details(address.getString("addressDetail"));
                orderInfo.setRecipient_name(address.getString("name"));
                orderInfo.setRecipient_phone(address.getString("phone"));
                isCurrentTime = false;
                refreshAddrState();
            }
        });
        activityHelper.show();
    }

    /**
     * Second recipient picked from the address dialog; a point that matches another slot is nudged
     * by 2e-5.
     */
    @Event(R.id.ji_btn_rl1)
    private void selectshouAddr1(View view){
        activityHelper = new AddressSelectDialog(this, 2, 1, new AddressSelectDialog.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(JSONObject address,int weigh) {
                activityHelper.dismiss();
                if(isDuplicateLocation(address.getDouble("addressLat"), address.getDouble("addressLon"), 1)){           //判断坐标是否有重复,并进行微调
                    orderInfo.setRecipient_latitude1(address.getDouble("addressLat") + 0.00002);
                    orderInfo.setRecipient_longitude1(address.getDouble("addressLon")+ 0.00002);
                }else {
                    orderInfo.setRecipient_latitude1(address.getDouble("addressLat"));
                    orderInfo.setRecipient_longitude1(address.getDouble("addressLon"));
                }
                orderInfo.setRecipient_address1(address.getString("address"));
                orderInfo.setRecipient_address_details1(address.getString("addressDetail"));
                orderInfo.setRecipient_name1(address.getString("name"));
                orderInfo.setRecipient_phone1(address.getString("phone"));
                isCurrentTime = false;
                refreshAddrState();
            }
        });
        activityHelper.show();
    }

    /**
     * Third recipient picked from the address dialog; a point that matches another slot is nudged
     * by 3e-5.
     */
    @Event(R.id.ji_btn_rl2)
    private void selectshouAddr2(View view){
        activityHelper = new AddressSelectDialog(this, 3, 1, new AddressSelectDialog.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(JSONObject address,int weigh) {
                activityHelper.dismiss();
                if(isDuplicateLocation(address.getDouble("addressLat"), address.getDouble("addressLon"), 2)){           //判断坐标是否有重复,并进行微调
                    orderInfo.setRecipient_latitude2(address.getDouble("addressLat") + 0.00003);
                    orderInfo.setRecipient_longitude2(address.getDouble("addressLon") + 0.00003);
                }else {
                    orderInfo.setRecipient_latitude2(address.getDouble("addressLat"));
                    orderInfo.setRecipient_longitude2(address.getDouble("addressLon"));
                }
                orderInfo.setRecipient_address2(address.getString("address"));
                orderInfo.setRecipient_address_details2(address.getString("addressDetail"));
                orderInfo.setRecipient_name2(address.getString("name"));
                orderInfo.setRecipient_phone2(address.getString("phone"));
                isCurrentTime = false;
                refreshAddrState();
            }
        });
        activityHelper.show();
    }

    /**
     * Opens the full address screen for the sender; the result arrives under request 1.
     */
    @Event(R.id.left_layout)
    private void jiAddr(View view){
        Intent intent = new Intent(DeliveryMoreMainActivity.this,DeliverySelectAddressActivity.class);
        intent.putExtra("option",1);
        intent.putExtra("orderInfo",orderInfo);
        startActivityForResult(intent,1);
    }

    /**
     * Steps the first weight down by 1 to no less than minWeight and reprices, updating both
     * button backgrounds.
     */
    @Event(R.id.delivery_main_low)
    private void lowweight(View view){
        if (weightCount > minWeight) {
            weightCount--;
            weightText.setText(String.valueOf(weightCount));
            refreshCostAndWeights();

            if (weightCount >minWeight) {                                                 //数量大于一，证明可以再减，加号随之点亮
                decreaseBtn.setBackgroundResource(R.drawable.jian_liangse);
                if(weightCount == maxWeight){
                    addButton.setBackgroundResource(R.drawable.jia_huise);
                }else {
                    addButton.setBackgroundResource(R.drawable.jiahao_liang);
                }
            } else {
                decreaseBtn.setBackgroundResource(R.drawable.jian_huise);
                addButton.setBackgroundResource(R.drawable.jiahao_liang);
            }
        }
    }

    /**
     * Same downward step for the second weight.
     */
    @Event(R.id.delivery_main_low1)
    private void lowweight1(View view){
        if (goodsCount2 > minWeight) {
            goodsCount2--;
            weightText1.setText(String.valueOf(goodsCount2));
            refreshCostAndWeights();

            if (goodsCount2 >minWeight) {                                                 //数量大于一，证明可以再减，加号随之点亮
                decreaseBtn1.setBackgroundResource(R.drawable.jian_liangse);
                if(goodsCount2 == maxWeight){
                    addImg1.setBackgroundResource(R.drawable.jia_huise);                    //到达最大值加变灰
                }else {
                    addImg1.setBackgroundResource(R.drawable.jiahao_liang);
                }
            } else {
                decreaseBtn1.setBackgroundResource(R.drawable.jian_huise);
                addImg1.setBackgroundResource(R.drawable.jiahao_liang);
            }
        }
    }

    /**
     * Same downward step for the third weight.
     */
    @Event(R.id.delivery_main_low2)
    private void lowweight2(View view){
        if (goodsCount3 > minWeight) {
            goodsCount3--;
            weightText2.setText(String.valueOf(goodsCount3));
            refreshCostAndWeights();

            if (goodsCount3 >minWeight) {                                                 //数量大于一，证明可以再减，加号随之点亮
                decreaseBtn2.setBackgroundResource(R.drawable.jian_liangse);
                if(goodsCount3 == maxWeight){
                    addButton2.setBackgroundResource(R.drawable.jia_huise);                    //到达最大值加变灰
                }else {
                    addButton2.setBackgroundResource(R.drawable.jiahao_liang);
                }
            } else {
                decreaseBtn2.setBackgroundResource(R.drawable.jian_huise);
                addButton2.setBackgroundResource(R.drawable.jiahao_liang);
            }
        }
    }

    //设置物品信息
    @Event(R.id.delivery_main_info)
    private void setGoodsInfo(View view){
        // Opens the goods screen with the current goods, remark, presets and first weight; the
        // result arrives under request 1111.
        Intent intent = new Intent(this,DeliveryMainGoodsActivity.class);
        intent.putExtra("goodsId",orderInfo.getGoodsId());
        intent.putExtra("goodsName",orderInfo.getGoodsName());
        intent.putExtra("remark",remark);
        intent.putStringArrayListExtra("remarkInfo",remarkList);
        intent.putExtra("weight",weightCount);
        intent.putExtra("TAG",1);//更多
        startActivityForResult(intent,1111);
    }

    /**
     * Opens the service screen with the current transport and level; the result arrives under
     * request 2222.
     */
    @Event(R.id.delivery_main_service_info)
    private void setServiceInfo(View view){
        Intent intent = new Intent(this,DeliveryMainServiceActivity.class);
        intent.putExtra("dispatch",orderInfo.getTransport());
        intent.putExtra("service",orderInfo.getServiceLevel());
        startActivityForResult(intent,2222);
    }

    /**
     * Starts the permission check and the scanner for the courier code.
     */
    @Event(R.id.delivery_main_saoma_txt)
    private void setCode(View view){
        DeliveryMoreMainActivity.this.scanCourierCode();
    }

    //点击重量数字后改为手动输入
    @Event(2131296917)
    private void setUpWieght(View view){
        // Records which box is open so the root touch listener commits the right one. It then
        // opens the box with the label's value, puts the caret at the end and shows the keyboard.
        editingWeightIndex = 0;
        weightEdit.setVisibility(View.VISIBLE);
        weightEdit.setText(weightText.getText().toString());
        weightEdit.setSelection(weightEdit.getText().length());
        weightEdit.setFocusable(true);
        weightEdit.requestFocus();
        KeyboardUtils.setSoftInputVisible(this, weightEdit, true);
    }

    /**
     * Same as setUpWieght, for the second weight box.
     */
    @Event(2131296918)
    private void setUpWieght1(View view){
        editingWeightIndex = 1;
        weightEdit1.setVisibility(View.VISIBLE);
        weightEdit1.setText(weightText1.getText().toString());
        weightEdit1.setSelection(weightEdit1.getText().length());
        weightEdit1.setFocusable(true);
        weightEdit1.requestFocus();
        KeyboardUtils.setSoftInputVisible(this, weightEdit1, true);
    }

    /**
     * Same as setUpWieght, for the third weight box.
     */
    @Event(2131296919)
    private void setUpWieght2(View view){
        editingWeightIndex = 2;
        weightEdit2.setVisibility(View.VISIBLE);
        weightEdit2.setText(weightText2.getText().toString());
        weightEdit2.setSelection(weightEdit2.getText().length());
        weightEdit2.setFocusable(true);
        weightEdit2.requestFocus();
        KeyboardUtils.setSoftInputVisible(this, weightEdit2, true);
    }

    @Event(value = R.id.card_title_deliveryrules)
    private void intoRules(View view){
        HttpUtil.getUrlLink(this,"deliveryRule","配送费规则",1);

    }
    /**
     * Checks run in this order: sender point, sender phone, recipient point, recipient phone,
     * goods, collection amount, quote. The first failure shows its tip or toast and stops; a zero
     * latitude or longitude counts as unset. On success the order goes to the pay screen and the
     * first recipient's address is saved.
     */
    @Event(value = R.id.card_calculate)//开启支付
    private void inputPay(View view){

        if (!(orderInfo.getSender_latitude()==0.0 || orderInfo.getSender_longitude() == 0.0)){

            if(TextUtils.isEmpty(orderInfo.getSender_phone())){
                senderTip.setText("请补全寄件信息");
                showSenderTip();
                return;
            }
            if(!(orderInfo.getRecipient_latitude()==0.0 || orderInfo.getRecipient_longitude()==0.0)){
                if(TextUtils.isEmpty(orderInfo.getRecipient_phone())){
                    recipientTip.setText("请补全收件信息");
                    showRecipientTip();
                    return;
                }

                if(TextUtils.isEmpty(goodsText.getText().toString())){
                    scrollView.smoothScrollTo(0, goodsLayout.getTop());
                    showGoodsTip();
                    return;
                }

                if (!TextUtils.isEmpty(agentAmountEdit.getText().toString())){
                    try {
                        // The amount is rounded to two places before formatting; text that is not
                        // a number stops checkout with a toast.
                        float paySum = Float.parseFloat(agentAmountEdit.getText().toString());
                        BigDecimal b = new BigDecimal(paySum);
                        paySum = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                        String tip = StringUtils.formatAmount(paySum);
                        orderInfo.setAgentAmount(tip);
                    }catch (Exception e){
                        ToastUtils.showToast(this,"代收货款金额有误！请重新输入");
                        return;
                    }
                }
                // addressValid is set only by a successful freight reply, so checkout waits for
                // the current quote.
                if(!addressValid){//地址无效
                    if(TextUtils.isEmpty(addressErrorText))
                        addressErrorText = "地址出错请重新选取地址";
                    ToastUtils.showToast(this,addressErrorText);
                    return;
                }
                // Sent even when the box is empty.
                orderInfo.setDispatchEmp(saomaEdit.getText().toString());//接单代码
                orderInfo.setCarSubsidy(carSubsidyFee);
                orderInfo.setCostSuperEmp(costSuperEmp);

                orderInfo.setRemark(remark);

                // Pay screen under request 500; RESULT_OK from it closes this screen as well.
                Intent intent = new Intent(this,DeliveryMorePayActivity.class);
                intent.putExtra("TAG",1);
                intent.putExtra("orderInfo",orderInfo);
                intent.putExtra("oneNetMsg",oneNetMessage);
                intent.putExtra("transportSelf",String.valueOf(dispatchMode));
                intent.putExtra("transportConfig1",cityCode);
                intent.putExtra("transportConfig2",cityName);
                intent.putExtra("waitPayCancelCost",waitPayCancelCost);
                startActivityForResult(intent,500);

                // Posts the first recipient's address with dispatchFlag 2 while the pay screen
                // opens.
                saveSenderAddress(orderInfo.getRecipient_address(),orderInfo.getRecipient_latitude(),orderInfo.getRecipient_longitude(),orderInfo.getRecipient_areaId(),orderInfo.getRecipient_address_details(),orderInfo.getRecipient_name(),orderInfo.getRecipient_phone(),orderInfo.getRecipient_tableId(),2);        //保存收件地址

            } else{
                recipientTip.setText("请输入收件信息");
                showRecipientTip();
                return;
            }
        } else {
            senderTip.setText("请输入寄件信息");
            showSenderTip();
            return;
        }
    }

    /**
     * Opens the address screen for the first recipient; the result arrives under request 2.
     */
    @Event(R.id.shou_btn_rl1)
    private void shouAddr(View view){
        Intent intent = new Intent(DeliveryMoreMainActivity.this,DeliverySelectAddressActivity.class);
        intent.putExtra("option",2);
        intent.putExtra("orderInfo",orderInfo);
        startActivityForResult(intent,2);
    }

    /**
     * Opens the address screen for the second recipient with option 21; the result arrives under
     * request 21.
     */
    @Event(R.id.shou_btn_rl2)
    private void shouAddr1(View view){
        Intent intent = new Intent(DeliveryMoreMainActivity.this,DeliverySelectAddressActivity.class);
        intent.putExtra("option",21);
        intent.putExtra("orderInfo",orderInfo);
        startActivityForResult(intent,21);
    }

    /**
     * Opens the address screen for the third recipient with option 22; the result arrives under
     * request 22.
     */
    @Event(R.id.shou_btn_rl3)
    private void shouAddr2(View view){
        Intent intent = new Intent(DeliveryMoreMainActivity.this,DeliverySelectAddressActivity.class);
        intent.putExtra("option",22);
        intent.putExtra("orderInfo",orderInfo);
        startActivityForResult(intent,22);
    }



    //汽车配送
    @Event(R.id.delivery_main_dispatch_car)
    private void transportation_car(View view){
        // Car transport: planning uses the car route type, and clearing isCurrentTime means the
        // area is not fetched again.
        dispatchCar.setBackgroundResource(R.drawable.common_orange_btn1);
        dispatchOtherText.setBackgroundResource(R.drawable.common_bule_btn1);
        orderInfo.setTransport(AppSession.Transportation_Car);
        dispatchMode = AppSession.dispatchCar;
        isCurrentTime = false;
        refreshAddrState();
    }

    //不限制
    @Event(R.id.delivery_main_dispatch_other)
    private void transportation_notlimited(View view){
        // Non-car transport: planning uses the non-car route type, without fetching the area
        // again.
        dispatchCar.setBackgroundResource(R.drawable.common_bule_btn1);
        dispatchOtherText.setBackgroundResource(R.drawable.common_orange_btn1);
        orderInfo.setTransport(AppSession.Transportation_Other);
        dispatchMode = AppSession.dispatchOther;
        isCurrentTime = false;
        refreshAddrState();
    }

    //特殊服务
    @Event(R.id.delivery_main_service_special)
    private void service_special(View view){
        // Service level 1 makes the totals add costSuperEmp.
        serviceSpecial.setBackgroundResource(R.drawable.common_orange_btn1);
        serviceOtherText.setBackgroundResource(R.drawable.common_bule_btn1);
        orderInfo.setServiceLevel(1);
        isCurrentTime = false;
        refreshAddrState();
    }

    /**
     * Service level 0 drops costSuperEmp from the totals.
     */
    @Event(R.id.delivery_main_service_other)
    private void service_notlimited(View view){
        serviceSpecial.setBackgroundResource(R.drawable.common_bule_btn1);
        serviceOtherText.setBackgroundResource(R.drawable.common_orange_btn1);
        orderInfo.setServiceLevel(0);
        isCurrentTime = false;
        refreshAddrState();
    }

    //配送服务规则
    @Event(R.id.card_tip_btn)
    private void service_tip_btn(View view){
        // carDispatchState 0 shows the car note and couponFlag 0 opens the service page; with both
        // at 0, both appear.
        if(carDispatchState == 0){
            ToolDialog dialog = new ToolDialog(this);
            dialog.setCancelable(true);
            dialog.show();
            dialog.getTxt_askDialog_content().setGravity(Gravity.TOP | Gravity.START);
            dialog.setContent("   汽车配送：为私家小汽车配送！");
        }

        if(couponFlag == 0){
            HttpUtil.getUrlLink(this,"deliveryService","配送服务");
        }
    }


















	// =================save parameter=================



	@Event(R.id.delivery_main_coupon_layout)
	private void xiaofeiquan(View view) {
		// Opens the tip-ticket screen under request 5. The cost passed is the quote plus only the
		// first parcel's surcharge, rounded with mode 4, which is BigDecimal.ROUND_HALF_UP.
		Intent intent = new Intent(this, TippingVoucherActivity.class);
		intent.putExtra("payOffersID", orderInfo.getCouponId());
		intent.putExtra("payOffers", StringUtils.formatMoney(orderInfo.getCouponAccount()));
		float cost = Float.parseFloat(orderInfo.getTotalCost())+getOverweightPrice(priceMap.get(weightCount));
		intent.putExtra("cost", StringUtils.formatMoney(new BigDecimal(cost).setScale(2, 4).floatValue()));//计算运费
		intent.putExtra("lon",  String.valueOf(this.orderInfo.getSender_longitude()));
		intent.putExtra("lat", String.valueOf(this.orderInfo.getSender_latitude()));
		intent.putExtra("areaId", AppSession.CurrentCityCode);
		intent.putExtra("from", 1);
		startActivityForResult(intent, 5);
	}

	/**
	 * Opens the coupon screen under request 3. The applied ticket goes along only when it is a
	 * coupon, type "0"; otherwise empty values are passed.
	 */
	@Event(R.id.delivery_main_price_layout)
	private void youhuijuan(View view) {
		Intent intent = new Intent(this, OrderActivityP395MyWallet.class);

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
		// Commits the first weight box with the same rules as setWeightOne: trimmed, defaulted to
		// minWeight, clamped with a toast, copied to weightText and the box emptied, with the
		// buttons updated.
		weightEdit.setVisibility(View.GONE);
		weightEdit.clearFocus();

		DensityUtil.hideKeyboard(this, weightEdit, false);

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
			ToastUtils.showToast(this, "重量不能小于" + String.valueOf(weightCount)
					+ "kg");
		}

		if (weightCount > maxWeight) {
			weightCount = maxWeight;
			ToastUtils.showToast(this, "重量不能大于" + String.valueOf(weightCount)
					+ "kg");
		}

		weightText.setText(String.valueOf(weightCount));
		weightEdit.setText("");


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


	/**
	 * Toggles the extra options block and switches the toggle text and arrow to match.
	 */
	@Event(R.id.delivery_main_zhankai)
	private void zhankai(View view) {

		if (expandContent.getVisibility() == View.VISIBLE) {
			expandContent.setVisibility(View.GONE);
			expandText.setText("点击展开更多");
			expandImage.setBackgroundResource(R.drawable.icon_xiala_1_1_1);
		} else {
			// On expand, the scroll to the bottom is posted rather than run inline, so it happens
			// in a later message than the visibility change.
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
		// Posts the three legs to calculationFreight. All three slots are always sent: with one
		// recipient the unused slots carry 0.0 coordinates and whatever weights they hold, and
		// receiverNum says how many count. isLocating allows one request per refresh cycle.
		if (isLocating)
			return;
		isLocating = true;
		addressValid = false;

		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS+"CalculationCosts/calculationFreight.do");
		params.addBodyParameter("systemType", "2601");
		params.addBodyParameter("orderFlag", "2901") ; // 运输订单
		params.addBodyParameter("transPort", ""+orderInfo.getTransport());
		params.addBodyParameter("startLat", String.valueOf(this.orderInfo.getSender_latitude())); // 起点纬度
		params.addBodyParameter("startLon", String.valueOf(this.orderInfo.getSender_longitude())); // 起点经度
		params.addBodyParameter("endLat1", String.valueOf(this.orderInfo.getRecipient_latitude())); // 终点纬度
		params.addBodyParameter("endLon1", String.valueOf(this.orderInfo.getRecipient_longitude())); // 终点经度
		params.addBodyParameter("distance1", String.valueOf(this.distance1)); // 起点终点距离
		params.addBodyParameter("weight1", String.valueOf(this.weightCount)); // 第一配送点重量
		params.addBodyParameter("bridgeNum1",this.orderInfo.getBridgeNum());// 第一配送点桥梁数


		params.addBodyParameter("endLat2", String.valueOf(this.orderInfo.getRecipient_latitude1())); // 收件人1纬度
		params.addBodyParameter("endLon2", String.valueOf(this.orderInfo.getRecipient_longitude1())); // 收件人1经度
		params.addBodyParameter("distance2", String.valueOf(this.distance2)); // 第一配送点和第二配送点距离
		params.addBodyParameter("weight2", String.valueOf(this.goodsCount2)); // 第二配送点重量
		params.addBodyParameter("bridgeNum2", this.orderInfo.getBridgeNum1());// 第二配送点桥梁数

		params.addBodyParameter("endLat3", String.valueOf(this.orderInfo.getRecipient_latitude2())); // 收件人2纬度
		params.addBodyParameter("endLon3", String.valueOf(this.orderInfo.getRecipient_longitude2())); // 收件人2经度
		params.addBodyParameter("distance3", String.valueOf(this.distance3)); // 第二配送点和第三配送点距离
		params.addBodyParameter("weight3", String.valueOf(this.goodsCount3)); // 第三配送点重量
		params.addBodyParameter("bridgeNum3", this.orderInfo.getBridgeNum2());// 第三配送点桥梁数


		params.addBodyParameter("receiverNum",String.valueOf(activeParcelCount)); // 收件人数


		// For a reservation, the picker's day label in reservation_time is swapped for the
		// TimeBean's date and a space. convertDateFormat then turns the "yyyy-MM-dd H点m分" text
		// into "yyyy-MM-dd HH:mm:ss", so 9点5分 becomes 09:05:00.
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
				// isLocating stays set, so no new quote is asked for until refreshAddrState runs.
				super.onError(ex, isOnCallback);
				addressValid = false;
				flagUnused = false;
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


					addressList = new ArrayList<Map<String, String>>();
					costList = new ArrayList<lReceCostModel>();
					JSONObject json = obj.getJSONObject("data");

					// 待支付订单取消费，缺失时为0
					try {
						waitPayCancelCost = json.getInteger("waitPayCancelCost");
					}catch (Exception e ){
						waitPayCancelCost = 0;
					}
					// CostTotal minus the three surcharges, since the totals add them back from
					// priceMap. CostTotal 20 with surcharges 2, 0 and 1.5 stores 16.5, and with
					// the same weights refreshCostAndWeights shows 20 again.
					float totalCost=json.getFloat("CostTotal");
					totalCost =totalCost-getOverweightPrice(priceMap.get(weightCount));
					totalCost =totalCost-getOverweightPrice(priceMap.get(goodsCount2));
					totalCost =totalCost-getOverweightPrice(priceMap.get(goodsCount3));
					orderInfo.setTotalCost(StringUtils.formatMoney(totalCost));
					// The leg distances in km are stored in orderInfo as text.
					orderInfo.setDistance(distance1+"");
					orderInfo.setDistance1(distance2+"");
					orderInfo.setDistance2(distance3+"");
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
							// A new list for each block, so every lReceCostModel keeps its own
							// lines.
							detailList = new ArrayList<Map<String, String>>();
							lReceCostModel.setTitleL(j.getString("titleL"));
							lReceCostModel.setTitleColor(j.getString("titleColor"));
							lReceCostModel.setTitleR(j.getString("titleR"));
							JSONArray jsarr = j.getJSONArray("DetailList");
							for (int k = 0; k < jsarr.size(); k++) {
								JSONObject detail = jsarr.getJSONObject(k);
								String detailL=detail.getString("detailL");
								// Overweight lines from the server are dropped; deliveryDetails
								// adds its own from priceMap and the current weights.
								if(detailL!=null && detailL.contains("超重")) {
									continue;
								}
								Map<String, String> map = new HashMap<String, String>();
								map.put("detailL", detailL);
								map.put("detailColor", detail.getString("detailColor"));
								map.put("detailR", detail.getString("detailR"));
								detailList.add(map);
							}
							lReceCostModel.setDetailList(detailList);
							costList.add(lReceCostModel);
						}
					}
					// Shows the new price and triggers the coupon lookup for it.
					refreshCostAndWeights();
				} else {
					// The server message becomes addressErrorText, which inputPay shows.
					addressValid = false;
					flagUnused = false;
					addressErrorText = obj.getString("message");
					DialogUtils.showToast(DeliveryMoreMainActivity.this, obj.getString("message"));
				}
			}
		});
	}

	/**
	 * Loads the area's banner texts from queryHomePageInfo. Old entries are removed first. One
	 * entry is shown without flipping if its text is non-empty, while several entries are all
	 * added and the flip loop restarted. Any entries pin topImage to the bottom at 140 dp, and
	 * none hide the banner.
	 */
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
					if (viewList != null) {
						viewList.clear();
						weatherAnimator.removeAllViews();
					}
					if (array != null && array.size() != 0) {
						// A single entry stops the flipping.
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
							// With several entries, isRefreshing is set, a running loop is removed
							// and a message goes to delayHandler after 5000 ms.
							isRefreshing = true;
							refreshHandler.removeCallbacksAndMessages(null);
							refreshHandler.sendMessageDelayed(new Message(), 5000);
						}
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topImage
								.getLayoutParams();
						params.gravity = Gravity.BOTTOM;
						// 140 dp converted to pixels through the display density; at density 3
						// this is 420 px.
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
	 * Plans the leg named by currentStep with the given route type: 1 plans a drive, 3 a walk and
	 * 4 a ride, while 0 and 2 only show a toast. Results arrive asynchronously in the matching
	 * callback, which decides what comes next.
	 */
	public void planRoute(int routeType) {
		LatLonPoint startPoint=null;// 起点
		LatLonPoint endPoint= null;//目的地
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

		// Both points stay null only when currentStep is outside 1 to 3.
		if(startPoint==null){
			ToastUtils.showToast(this, "定位中，稍后再试...");
			return;
		}
		if(endPoint==null){
			ToastUtils.showToast(this,"终点未设置");
			return;
		}
		// The loading dialog is dismissed by a success callback or after five failed passes.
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





    // 1 = 发货地址
    // 2 = 收货地址
    // 3 = 再次下单
    public void flipWeatherView() {
        // The slide animations are set on each call before moving to the next child, and the
        // animator wraps from the last child back to the first.
        weatherAnimator.setOutAnimation(this, R.anim.slide_out_up);
        weatherAnimator.setInAnimation(this, R.anim.slide_in_down);
        weatherAnimator.showNext();
    }

    //    选择配送地址后，返回执行操作
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. Each request code writes its part of the order; most
        // end in refreshAddrState, and the ticket screens end in a total recomputation instead.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Sender from the full address screen. The area id comes from
                // AppSession.CurrentCityCode, and isCurrentTime is set so the area settings
                // reload.
                case 1://发货地址的返回；
                    orderInfo.setSender_address(data.getStringExtra("addr"));//得到的大模糊地址
                    orderInfo.setSender_address_details(data.getStringExtra("addr_r"));//得到的小详细地址
                    orderInfo.setSender_latitude(data.getDoubleExtra("latitude", 0));
                    orderInfo.setSender_longitude(data.getDoubleExtra("longitude", 0));
                    orderInfo.setSender_name(data.getStringExtra("name"));
                    orderInfo.setSender_phone(data.getStringExtra("phone"));
                    orderInfo.setSender_areaId(AppSession.CurrentCityCode);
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
                    // A new first recipient resets the first weight to 1.
                    weightCount = 1;//重量为1;
                    weightText.setText("1");
                    refreshAddrState();
                    break;
                case 3://选择的优惠券返回
                    // A non-zero coupon is applied as type "0". Otherwise the applied ticket is
                    // cleared only if it was a coupon, so an applied discount ticket stays.
                    if (!TextUtils.isEmpty(data.getStringExtra("payOffers")) && !"0".equals(data.getStringExtra("payOffers"))) {
                        orderInfo.setDefCouType("0");
                        orderInfo.setCouponId(data.getStringExtra("payOffersID"));
                        orderInfo.setCouponAccount(Float.parseFloat(data.getStringExtra("payOffers")));
                        BigDecimal b = new BigDecimal(Float.parseFloat(data.getStringExtra("payOffers")));
                        youhuiText.setText(StringUtils.formatFloat(b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())+"元优惠券");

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
                    // A non-zero discount is applied as type "1" with its amount and rate.
                    // Otherwise the applied ticket is cleared only if it was a discount.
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
                        orderInfo.setDefCouType("1");
                        orderInfo.setCouponId(data.getStringExtra("payOffersID"));
                        orderInfo.setCouponAccount(Float.parseFloat(data.getStringExtra("payOffers")));
                        orderInfo.setDefCouDiscount(data.getStringExtra("defCouDiscount"));
                        // The rate is divided by 10 for display, so 85 shows as 8.5 折.
                        BigDecimal b = new BigDecimal(Float.parseFloat(data.getStringExtra("defCouDiscount"))/10);
                        dazheText.setText(StringUtils.formatFloat(b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())+"折打折券");
                    } else {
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
                    // A non-zero tip ticket is applied, rounded to two places, and its type is
                    // stored only when one was returned. Otherwise all ticket fields are cleared.
                    if (!TextUtils.isEmpty(data.getStringExtra("payOffers")) && !"0".equals(data.getStringExtra("payOffers"))) {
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
                        orderInfo.setCouponAccount(b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                        tippingText.setText(StringUtils.formatFloat(b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())+"元小费券");
                    } else {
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
                    // Both totals are redrawn: costText with the ticket added, then jigeText.
                    updateTotalCost();
                    calculateTotalPrice();
                    break;
                // Second recipient from the full address screen. A point that matches another slot
                // is nudged by 2e-5, and the second weight is reset to 1.
                case 21://收货地址2的返回
                    //与已选地址坐标重复时稍作偏移
                    if (isDuplicateLocation(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0), 1)) {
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
                // Third recipient from the full address screen. A point that matches another slot
                // is nudged by 3e-5, and the third weight is reset to 1.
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
                    decreaseBtn2.setBackgroundResource(R.drawable.jian_huise);
                    addButton2.setBackgroundResource(R.drawable.jiahao_liang);
                    refreshAddrState();
                    break;
                // Sender from the address dialog's sub-screen, which returns lat, lon, address and
                // detail keys. A point that matches the second or third recipient is nudged by
                // 1e-5.
                case 100:  //发货地址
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
                // Second recipient from the dialog's sub-screen; unlike request 21, the second
                // weight is kept.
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
                // Third recipient from the dialog's sub-screen; unlike request 22, the third
                // weight is kept.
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
                // Checkout finished: RESULT_OK is passed up and this screen closes.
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
                    // Names longer than five characters are cut to five characters plus "...", so
                    // a six-character name shows its first five and an ellipsis.
                    if (name.length() > 5) {
                        name=name.substring(0, 5)+"...";
                    }
                   if (TextUtils.isEmpty(remark)) {
                       goodsText.setText(name+"/无备注");
                   }else {
                       goodsText.setText(name+"/已添加备注");

                   }

                    goodsText.setHint("");
                    break;

                // Transport defaults to AppSession.Transportation_Other and level to 0 when
                // missing, and the route type follows the transport.
                case 2222:  //配送方式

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
                    // result_type 1 is a decoded code; 2 is a failed decode.
                    if (bundle.getInt("result_type") == 1) {
                        String scanResult = bundle.getString("result_string");
                        Log.d("二维码扫描解析结果",scanResult+">>");
                        if (!TextUtils.isEmpty(scanResult)) {


                            // Keeps what follows the last "phone=", so "a?id=1&phone=123" gives
                            // "123"; any other text is used whole.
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
    /**
     * Makes the status bar transparent, starts the map view, fills orderInfo according to the
     * launch option, then runs the shared setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.disableActivityFitsSystemWindows(DeliveryMoreMainActivity.this);
        StatusBarUtil.makeStatusBarTransparentWithAlpha(this, 0);//透明状态栏，设置透明
        // The map view gets onCreate here, before initMapAndViews asks it for the map.
        mapView2.onCreate(savedInstanceState);// 创建地图，保存地图绘制状态


        intent = getIntent();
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
            // The passed order replaces the new one; a receiverNum of 1 reveals the
            // second-recipient row and 2 reveals the third.
            orderInfo = (OrderInfoModel) getIntent().getSerializableExtra("orderInfo");//获得订单详情
            if (orderInfo.getReceiverNum() == 1) {
                showMoreAddrPanel(1);
            } else if (orderInfo.getReceiverNum() == 2) {
                showMoreAddrPanel(2);
            }
        }else {
            // The intent's point is set now; loadSenderAddress later overwrites the sender with
            // the first stored match.
            if (!TextUtils.isEmpty(intent.getStringExtra("address"))) {
                loadSenderAddress(intent.getStringExtra("address"));
                orderInfo.setSender_address(intent.getStringExtra("address"));//发货地址
                orderInfo.setSender_latitude(intent.getDoubleExtra("latitude",0));
                orderInfo.setSender_longitude(intent.getDoubleExtra("longitude",0));
            }
        }

        // Runs last so orderInfo is filled before the first refreshAddrState.
        initMapAndViews();
    }

    /**
     * Forwards destruction to the map and stops both background loops.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView2.onDestroy();
        // Stops the banner loop by dropping its pending message.
        refreshHandler.removeCallbacksAndMessages(null);
        // Ends the retry loop, since both loop conditions now fail.
        carRouting=false;
        retryCount=10;
    }




    private boolean routeHasBridge;
    /**
     * Length in km of the first leg, sent as distance1.
     */
    private double distance1;
    /**
     * Length in km of the leg from the second to the third recipient, sent as distance3.
     */
    private double distance3;
    /**
     * Latest drive overlay, also published to PlanMapActivity in the slot of its leg.
     */
    private DriveRouteOverlay routeOverlay;
    private String bridgeFee;

    /**
     * Handles a drive result. Code 1000 means success. During a bridge check it only records the
     * leg's bridge count and moves on without drawing. Otherwise it draws the leg, stores its
     * distance and overlay, and then either plans the next leg or asks for the freight. Other
     * codes do nothing until five passes have run, then offer a retry.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult res, int i) {
        if(i == 1000){
            DialogUtils.dismissLoadingDialog();

            if (res != null && res.getPaths() != null) {
                if (res.getPaths().size() > 0) {
                    driveRouteResult = res;
                    final DrivePath drivePath = driveRouteResult.getPaths()
                            .get(0);
                    Log.d("路线>>",drivePath.getRestriction()+">>>"+drivePath.getStrategy()+">>>"+drivePath.getTotalTrafficlights()+">>>"+drivePath.getTollDistance()+">>>>"+drivePath.getTolls()+">>>"+drivePath.getSteps());
                    for (int j = 0; j < drivePath.getSteps().size(); j++) {
                        Log.d("路线>>"+j,drivePath.getSteps().get(j).getAction()+">>>"+drivePath.getSteps().get(j).getAssistantAction()+">>>"+drivePath.getSteps().get(j).getInstruction()+">>>"+drivePath.getSteps().get(j).getOrientation()+">>>>"+drivePath.getSteps().get(j).getRoad()+">>>"+drivePath.getSteps().get(j).getDistance()+">>>"+drivePath.getSteps().get(j).getDuration());
                    }
                    // 逐段检查路线是否经过收费路桥
                    if(awaitingBridgeCheck && orderInfo.getTransport() ==AppSession.Transportation_Other){
                        switch (activeParcelCount){
                            case 1:
                                routeHasBridge = hasBridgeOnRoute(drivePath);
                                if(routeHasBridge){
                                    orderInfo.setBridgeCost(bridgeFee);
                                    orderInfo.setBridgeNum("1");
                                }else {
                                    orderInfo.setBridgeCost("0");
                                    orderInfo.setBridgeNum("0");
                                }
                                // One recipient: the single leg is checked, then planning returns
                                // to the non-car route for pricing.
                                dispatchMode = AppSession.dispatchOther;
                                awaitingBridgeCheck = false;
                                startQuoteTask();
                                return;
                            case 2:
                                // Legs are told apart by the result's end points, compared with
                                // the order's points after rounding through numberFormat.
                                if(driveRouteResult.getStartPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getSender_latitude()))
                                        && driveRouteResult.getStartPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getSender_longitude()))
                                        && driveRouteResult.getTargetPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude()))
                                        && driveRouteResult.getTargetPos().getLongitude() ==Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude()))){//第一段路
                                    currentStep =2;
                                    routeHasBridge = hasBridgeOnRoute(drivePath);
                                    if(routeHasBridge){
                                        orderInfo.setBridgeCost(bridgeFee);
                                        orderInfo.setBridgeNum("1");
                                    }else {
                                        orderInfo.setBridgeCost("0");
                                        orderInfo.setBridgeNum("0");
                                    }
                                    awaitingBridgeCheck = true;
                                    startQuoteTask();
                                    return;
                                }else if(driveRouteResult.getStartPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude()))
                                        && driveRouteResult.getStartPos().getLongitude() ==Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude()))
                                        && driveRouteResult.getTargetPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude1()))
                                        && driveRouteResult.getTargetPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude1()))){//第二段路
                                    // Second and last leg checked: currentStep goes back to 1 so
                                    // the non-car round starts from the sender.
                                    currentStep =1;
                                    routeHasBridge  = hasBridgeOnRoute(drivePath);
                                    if(routeHasBridge){
                                        orderInfo.setBridgeCost1(bridgeFee);
                                        orderInfo.setBridgeNum1("1");
                                    }else {
                                        orderInfo.setBridgeCost1("0");
                                        orderInfo.setBridgeNum1("0");
                                    }
                                    dispatchMode = AppSession.dispatchOther;
                                    awaitingBridgeCheck = false;
                                    startQuoteTask();
                                    return;
                                }
                                break;
                            case 3:
                                if(driveRouteResult.getStartPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getSender_latitude()))
                                        && driveRouteResult.getStartPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getSender_longitude()))
                                        && driveRouteResult.getTargetPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude()))
                                        && driveRouteResult.getTargetPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude()))){//第一段路
                                    currentStep =2;
                                    routeHasBridge = hasBridgeOnRoute(drivePath);
                                    if(routeHasBridge){
                                        orderInfo.setBridgeCost(bridgeFee);
                                        orderInfo.setBridgeNum("1");
                                    }else {
                                        orderInfo.setBridgeCost("0");
                                        orderInfo.setBridgeNum("0");
                                    }
                                    awaitingBridgeCheck = true;
                                    startQuoteTask();
                                    return;
                                }else if(driveRouteResult.getStartPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude()))
                                        && driveRouteResult.getStartPos().getLongitude() ==Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude()))
                                        && driveRouteResult.getTargetPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude1()))
                                        && driveRouteResult.getTargetPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude1()))){//第二段路
                                    // Second of three legs checked; the third follows while the
                                    // check stays on.
                                    currentStep =3;
                                    routeHasBridge = hasBridgeOnRoute(drivePath);
                                    if(routeHasBridge){
                                        orderInfo.setBridgeCost1(bridgeFee);
                                        orderInfo.setBridgeNum1("1");
                                    }else {
                                        orderInfo.setBridgeCost1("0");
                                        orderInfo.setBridgeNum1("0");
                                    }
                                    awaitingBridgeCheck = true;
                                    startQuoteTask();
                                    return;
                                }else if(driveRouteResult.getStartPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude1()))
                                        && driveRouteResult.getStartPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude1()))
                                        && driveRouteResult.getTargetPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude2()))
                                        && driveRouteResult.getTargetPos().getLongitude() ==Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude2()))){//第三段路
                                    // Last of three legs checked: back to leg 1 with the non-car
                                    // route type.
                                    currentStep =1;
                                    routeHasBridge  = hasBridgeOnRoute(drivePath);
                                    if(routeHasBridge){
                                        orderInfo.setBridgeCost2(bridgeFee);
                                        orderInfo.setBridgeNum2("1");
                                    }else {
                                        orderInfo.setBridgeCost2("0");
                                        orderInfo.setBridgeNum2("0");
                                    }
                                    dispatchMode = AppSession.dispatchOther;
                                    awaitingBridgeCheck = false;
                                    startQuoteTask();
                                    return;
                                }
                                break;
                        }
                    }


                    routeOverlay = new DriveRouteOverlay(this, aMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(), null);
                    routeOverlay.setNodeIconVisibility(false);
                    routeOverlay.setColorfulLine(false);
                    // Metres to km with two decimals: 12345.6 m truncates to 12345, dividing by 10
                    // gives 1234.5, rounding gives 1235, and dividing by 100 gives 12.35.
                    double dis = drivePath.getDistance();
                    int dis_l = (int) dis;
                    double distance = Math.round(dis_l / 10.0) / 100.0;


                    // The first leg clears the map and draws fresh; later legs are appended to it.
                    if(driveRouteResult.getStartPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getSender_latitude()))
                            && driveRouteResult.getStartPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getSender_longitude()))
                            && driveRouteResult.getTargetPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude()))
                            && driveRouteResult.getTargetPos().getLongitude() ==Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude()))){
                        aMap.clear();
                        routeOverlay.removeFromMap();
                        routeOverlay.addToMap();
                    }else {
                        routeOverlay.appendToMap();
                    }
                    routeOverlay.setOrderInfo(orderInfo);
                    switch (activeParcelCount){
                        case 1:
                            PlanMapActivity.driveOverlay1 = routeOverlay;
                            PlanMapActivity.driveRouteSegment1 = driveRouteResult;
                            distance1 = distance;
                            // One recipient: the only leg is done, so the freight is asked for.
                            calculateFreight();
                            break;
                        case 2:
                            if(driveRouteResult.getStartPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getSender_latitude()))
                                    && driveRouteResult.getStartPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getSender_longitude()))
                                    && driveRouteResult.getTargetPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude()))
                                    && driveRouteResult.getTargetPos().getLongitude() ==Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude()))){//第一段路
                                distance1 = distance;
                                currentStep =2;
                                PlanMapActivity.driveOverlay1 = routeOverlay;
                                PlanMapActivity.driveRouteSegment1 = driveRouteResult;
                                // More legs follow: the next one is planned with currentStep 2,
                                // and the return skips the loop reset below.
                                startQuoteTask();
                                return;
                            }else if(driveRouteResult.getStartPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude()))
                                    && driveRouteResult.getStartPos().getLongitude() ==Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude()))
                                    && driveRouteResult.getTargetPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude1()))
                                    && driveRouteResult.getTargetPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude1()))){//第二段路
                                distance2 = distance;
                                PlanMapActivity.driveOverlay2 = routeOverlay;
                                PlanMapActivity.driveRouteSegment2 = driveRouteResult;
                                // Second of two legs: all distances are known, so the freight is
                                // asked for.
                                calculateFreight();
                            }
                            break;
                        case 3:

                            if(driveRouteResult.getStartPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getSender_latitude()))
                                    && driveRouteResult.getStartPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getSender_longitude()))
                                    && driveRouteResult.getTargetPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude()))
                                    && driveRouteResult.getTargetPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude()))){//第一段路
                                distance1 = distance;
                                currentStep =2;
                                PlanMapActivity.driveOverlay1 = routeOverlay;
                                PlanMapActivity.driveRouteSegment1 = driveRouteResult;
                                startQuoteTask();
                                return;
                            }else if(driveRouteResult.getStartPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude()))
                                    && driveRouteResult.getStartPos().getLongitude() ==Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude()))
                                    && driveRouteResult.getTargetPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude1()))
                                    && driveRouteResult.getTargetPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude1()))){//第二段路
                                distance2 = distance;
                                // Second of three legs: plan the third.
                                currentStep =3;
                                PlanMapActivity.driveOverlay2 = routeOverlay;
                                PlanMapActivity.driveRouteSegment2 = driveRouteResult;
                                startQuoteTask();
                                return;
                            }else if(driveRouteResult.getStartPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude1()))
                                    && driveRouteResult.getStartPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude1()))
                                    && driveRouteResult.getTargetPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude2()))
                                    && driveRouteResult.getTargetPos().getLongitude() ==Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude2()))){//第三段路
                                distance3 = distance;
                                PlanMapActivity.driveOverlay3 = routeOverlay;
                                PlanMapActivity.driveRouteSegment3 = driveRouteResult;
                                // Third of three legs: the freight is asked for.
                                calculateFreight();
                            }
                            break;
                    }

                    // For car transport the drive result ends the retry loop.
                    if(orderInfo.getTransport() ==AppSession.Transportation_Car){
                        carRouting = false;
                        retryCount = 0;
                    }
                } else if (res == null || res.getPaths() == null) {
                    ToastUtils.showToastResId(this, R.string.no_result);
                }
            } else {
                ToastUtils.showToastResId(this, R.string.no_result);
            }
        }else{
            // Failure codes are ignored until the fifth pass; then the loop stops and a retry
            // dialog opens once.
            if(retryCount >= 5){
                DialogUtils.dismissLoadingDialog();
                retryCount = 0;
                carRouting = false;
                if(askDialog != null && askDialog.isShowing()){
                    return;
                }
                askDialog = new AskDialog(this);
                askDialog.show();
                askDialog.setCancelText("取消");
                askDialog.setConfirmText("重试");
                askDialog.setContent("规划路线出错，是否重试？");
                askDialog.setContent_Color();
                askDialog.setTitle_GONE();
                askDialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        askDialog.dismiss();
                        // The drive retry runs a full refresh, so planning starts again from the
                        // first leg.
                        isCurrentTime = false;
                        refreshAddrState();
                    }
                });
            }
        }
    }

    /**
     * On 1888, a grant starts the scanner under request 8888 and a refusal shows a toast; other
     * codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {

        switch (requestCode) {
            case 1888: {
                if (PermissionUtils.isGrantResultOk(grantResults)) {
                    startActivityForResult(new Intent(DeliveryMoreMainActivity.this, CaptureActivity.class), 8888);
                } else {
                    DialogUtils.showToast(DeliveryMoreMainActivity.this, "请您开启本应用的相机权限");

                }
            }
                break;
        }
    }

    /**
     * Handles the pickup time picker. "--" in the third column marks a slot that cannot be booked
     * today. Index 0 labelled "即时取件" means immediate pickup with an empty reservation time; any
     * other pick is a reservation shown like "今天09:05". The TimeBean is kept for calculateFreight,
     * and the order is priced again.
     */
    @Override
    public void onOptionsSelect(int options1, ArrayList<TimeBean> options1Items, int options2, ArrayList<ArrayList<String>> options2Items_01, int options3, ArrayList<ArrayList<ArrayList<com.bigkoo.pickerview.model.IPickerViewData>>> options3Items_01) {
        //返回的分别是三个级别的选中位置
        String tx = options3Items_01.get(options1).get(options2).get(options3).getPickerViewText();
        if ("--".equals(tx)) {
            DialogUtils.showToast(this, "请预约明天时间！");
            return;
        }
        String opt3tx = options1Items.get(options1).getPickerViewText() + options2Items_01.get(options1).get(
                options2) + tx;
        // Dashes are removed before parsing "今天H点m分"; if that fails the "明天" form is tried, so
        // "今天9点5分" shows as "今天09:05".
        String opt3tx_01 = DateUtils.convertDateFormat(opt3tx.replace("-", ""), "今天H点m分", "今天HH:mm");
        if(StringUtils.isEmpty(opt3tx_01)){
            opt3tx_01 = DateUtils.convertDateFormat(opt3tx.replace("-", ""), "明天H点m分", "明天HH:mm");
        }


        if ("0".equals(options2 + "") && "即时取件".equals(options2Items_01.get(options1).get(
                options2))) {
            this.timeCurrent(null);
            timeText.setText("接单后即时上门取件");
            opt3tx = "";
        } else {
            timeText.setText("预约" + opt3tx_01 + "取件");
            orderInfo.setReservation(1);//设置为预约状态
            if(timeText.getVisibility() ==View.GONE){
                timeText.setVisibility(View.VISIBLE);
            }
        }

        // Stored without dashes; calculateFreight builds appoTime from it.
        orderInfo.setReservation_time(opt3tx.replace("-", ""));
        TimeBean timeBean = new TimeBean(options1Items.get(options1).getTime(),options1Items.get(options1).getData());
        orderInfo.setTimeBean(timeBean);
        isCurrentTime = false;
        refreshAddrState();
    }

    /**
     * Forwards the pause to the map view.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView2.onPause();
    }

    /**
     * Forwards the resume to the map view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView2.onResume();
    }

    /**
     * These result fields are static, so the latest result of each kind outlives this activity
     * instance and is shared with any other code reading them.
     */
    // 步行规划结果
    // 骑行规划结果
    private LinearLayout.LayoutParams params1;
    // 地图
    private UiSettings mUiSettings;//地图
    //代收
    private String[] transport_types;
    private boolean isMoreGoods;
    /**
     * x position of a map press; onTouch compares it with the release to tell a tap from a drag.
     */
    float ax;//第一次按下坐标
    float ay;//第一次按下坐标
    /**
     * Latest walk overlay, also published to PlanMapActivity in the slot of its leg.
     */
    WalkRouteOverlay walkRouteOverlay;
    private int stateFlag;

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {
        // 1000 is the only code treated as success. Any other code does nothing here until
        // retryCount has reached 5, so the loading dialog stays up in the meantime.
        if (rCode == 1000) {
            DialogUtils.dismissLoadingDialog();
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // Stored before the path is read, so on success it matches the overlay built
                    // below.
                    rideRouteResult = result;
                    RidePath ridePath = result.getPaths()
                            .get(0);
                    for (int i = 0; i < ridePath.getSteps().size(); i++) {
                        Log.d("路线>>" + i, ridePath.getSteps().get(i).getAction() + ">>>"
                                + ridePath.getSteps().get(i).getAssistantAction() + ">>>" + ridePath.getSteps().get(i).getInstruction() + ">>>"
                                + ridePath.getSteps().get(i).getOrientation() + ">>>>"+ridePath.getSteps().get(i).getRoad() + ">>>"
                                + ridePath.getSteps().get(i).getDistance() + ">>>" + ridePath.getSteps().get(i).getDuration());
                    }
                    mapHelper2 = new RideRouteOverlay(
                            this, aMap, ridePath,
                            rideRouteResult.getStartPos(),
                            rideRouteResult.getTargetPos());
                    Log.d("路线起始>>", rideRouteResult.getStartPos().getLatitude() + "," + rideRouteResult.getStartPos().getLongitude());
                    Log.d("路线寄一>>", orderInfo.getSender_latitude() + "," + orderInfo.getSender_longitude());
                    Log.d("路线结束>>", rideRouteResult.getTargetPos().getLatitude() + "," + rideRouteResult.getTargetPos().getLongitude());
                    Log.d("路线收一>>", orderInfo.getRecipient_latitude() + "," + orderInfo.getRecipient_longitude());
                    Log.d("路线收二>>", orderInfo.getRecipient_latitude1() + "," + orderInfo.getRecipient_longitude1());
                    Log.d("路线收三>>", orderInfo.getRecipient_latitude2() + "," + orderInfo.getRecipient_longitude2());
                    // Same metre-to-km rounding as the drive callback: 12345.6 m gives 12.35 km.
                    double distance = Math.round((int) ridePath
                            .getDistance() / 10.0) / 100.0;// 相隔距离

                    // Coordinates are compared with exact double equality, after passing the
                    // order's values through numberFormat and back. Both sides only match if
                    // numberFormat rounds exactly like the points used for the search. Its output
                    // must also be plain digits with a '.' separator, or parseDouble throws.
                    if (rideRouteResult.getStartPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getSender_latitude()))
                            && rideRouteResult.getStartPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getSender_longitude()))
                            && rideRouteResult.getTargetPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude()))
                            && rideRouteResult.getTargetPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude()))) {//首单行程处理
                        // First leg: the map is cleared before the overlay is drawn, while later
                        // legs only add their part.
                        aMap.clear();
                        mapHelper2.removeFromMap();
                        mapHelper2.addToMap();
                    } else {
                        mapHelper2.addPartToMap();
                    }
                    mapHelper2.setOrderInfo(orderInfo);
                    // activeParcelCount picks how many legs make up the trip, from 1 to 3. Any other
                    // value stores no distance or overlay. Overlays and results are published to
                    // PlanMapActivity in slots 1 to 3, matching the leg.
                    switch (activeParcelCount) {
                        case 1:
                            // One recipient: the first leg is the whole trip, so the freight is
                            // asked for at once.
                            distance1 = distance;
                            PlanMapActivity.rideOverlay1 = mapHelper2;
                            PlanMapActivity.rideRouteSegment1 = rideRouteResult;
                            calculateFreight();
                            break;
                        case 2://两单
                            if (rideRouteResult.getStartPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getSender_latitude()))
                                    && rideRouteResult.getStartPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getSender_longitude()))
                                    && rideRouteResult.getTargetPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude()))
                                    && rideRouteResult.getTargetPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude()))) {//首单行程处理
                                distance1 = distance;
                                currentStep = 2;
                                PlanMapActivity.rideOverlay1 = mapHelper2;
                                PlanMapActivity.rideRouteSegment1 = rideRouteResult;
                                // The early return skips the carRouting and retry reset below, so
                                // that reset only runs once the last leg has arrived.
                                startQuoteTask();
                                return;
                            } else if (rideRouteResult.getStartPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude()))
                                    && rideRouteResult.getStartPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude()))
                                    && rideRouteResult.getTargetPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude1()))
                                    && rideRouteResult.getTargetPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude1()))) {//第二单
                                distance2 = distance;
                                PlanMapActivity.rideOverlay2 = mapHelper2;
                                PlanMapActivity.rideRouteSegment2 = rideRouteResult;
                                // The second leg is the last one for two orders, so the freight
                                // is asked only now.
                                calculateFreight();
                            }
                            break;
                        case 3://三单
                            if (rideRouteResult.getStartPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getSender_latitude()))
                                    && rideRouteResult.getStartPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getSender_longitude()))
                                    && rideRouteResult.getTargetPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude()))
                                    && rideRouteResult.getTargetPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude()))) {//首单行程处理
                                distance1 = distance;
                                // Three recipients: first leg done, plan leg 2.
                                currentStep = 2;
                                PlanMapActivity.rideOverlay1 = mapHelper2;
                                PlanMapActivity.rideRouteSegment1 = rideRouteResult;
                                startQuoteTask();
                                return;
                            } else if (rideRouteResult.getStartPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude()))
                                    && rideRouteResult.getStartPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude()))
                                    && rideRouteResult.getTargetPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude1()))
                                    && rideRouteResult.getTargetPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude1()))) {//第二单
                                distance2 = distance;
                                // Second of three legs done, plan leg 3.
                                currentStep = 3;
                                PlanMapActivity.rideOverlay2 = mapHelper2;
                                PlanMapActivity.rideRouteSegment2 = rideRouteResult;
                                startQuoteTask();
                                return;
                            } else if (rideRouteResult.getStartPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude1()))
                                    && rideRouteResult.getStartPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude1()))
                                    && rideRouteResult.getTargetPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude2()))
                                    && rideRouteResult.getTargetPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude2()))) {//第三单
                                distance3 = distance;
                                PlanMapActivity.rideOverlay3 = mapHelper2;
                                PlanMapActivity.rideRouteSegment3 = rideRouteResult;
                                // Last of three legs: all distances are known, so the freight is
                                // asked for.
                                calculateFreight();
                            }
                            break;
                    }
                    // Ride results end the retry loop only for non-car transport.
                    if (orderInfo.getTransport() == AppSession.Transportation_Other) {
                        carRouting = false;
                        retryCount = 0;
                    }

                } else if (result == null || result.getPaths() == null) {
                    ToastUtils.showToastResId(DeliveryMoreMainActivity.this, R.string.no_result);
                }

            } else {
                ToastUtils.showToastResId(DeliveryMoreMainActivity.this, R.string.no_result);
            }
        } else if (retryCount >= 5) {
            DialogUtils.dismissLoadingDialog();
            retryCount = 0;
            carRouting = false;
            if (null != askDialog && askDialog.isShowing()) {
                return;
            }
            // Opened once; a later failure while it is showing returns early.
            askDialog = new AskDialog(DeliveryMoreMainActivity.this);
            askDialog.show();
            askDialog.setCancelText("取消");
            askDialog.setConfirmText("重试");
            askDialog.setContent("规划路线出错，是否重试？");
            askDialog.setContent_Color();
            askDialog.setTitle_GONE();
            askDialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    askDialog.dismiss();
                    // The retry clears isCurrentTime before planning again.
                    isCurrentTime = false;
                    // The ride retry plans the current leg again directly, keeping currentStep and
                    // the distances already gathered.
                    planRoute(dispatchMode);
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView2.onSaveInstanceState(outState);
    }

    /**
     * Map touch. A press records its position and stops the scroll view from taking the gesture. A
     * release at exactly the same point counts as a tap and opens the route map; any movement
     * counts as a drag.
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ax = motionEvent.getX();
                ay = motionEvent.getY();
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                if (ax == motionEvent.getX() && ay == motionEvent.getY()) {//单击事件
                    intoMap(null);
                }
                scrollView.requestDisallowInterceptTouchEvent(false);
                break;
        }

    }

    /**
     * Mirrors the ride callback for walking: it draws the leg, stores its distance and overlay in
     * the walk slots, then plans the next leg or asks for the freight. After the last leg it ends
     * the retry loop for non-car transport.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        if (rCode == 1000) {
            DialogUtils.dismissLoadingDialog();
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    walkRouteResult = result;
                    WalkPath walkPath = result.getPaths()
                            .get(0);
                    walkRouteOverlay = new WalkRouteOverlay(
                            this, aMap, walkPath,
                            walkRouteResult.getStartPos(),
                            walkRouteResult.getTargetPos());
                    // Same metre-to-km rounding as the other route callbacks.
                    double distance = Math.round((int) walkPath
                            .getDistance() / 10.0) / 100.0;// 相隔距离

                    // Exact match against the numberFormat-rounded sender and first recipient.
                    // This only works if the search used points rounded the same way.
                    if (walkRouteResult.getStartPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getSender_latitude()))
                            && walkRouteResult.getStartPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getSender_longitude()))
                            && walkRouteResult.getTargetPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude()))
                            && walkRouteResult.getTargetPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude()))) {//首单行程处理
                        aMap.clear();
                        walkRouteOverlay.removeFromMap();
                        walkRouteOverlay.addToMap();
                    } else {
                        walkRouteOverlay.addPartToMap();
                    }
                    walkRouteOverlay.setOrderInfo(orderInfo);
                    switch (activeParcelCount) {
                        case 1:
                            PlanMapActivity.walkOverlay1 = walkRouteOverlay;
                            PlanMapActivity.walkRouteSegment1 = walkRouteResult;
                            // One recipient: the only leg is done, so the freight is asked for.
                            distance1 = distance;
                            calculateFreight();
                            break;
                        case 2://两单
                            if (walkRouteResult.getStartPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getSender_latitude()))
                                    && walkRouteResult.getStartPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getSender_longitude()))
                                    && walkRouteResult.getTargetPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude()))
                                    && walkRouteResult.getTargetPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude()))) {//首单行程处理
                                distance1 = distance;
                                currentStep = 2;
                                PlanMapActivity.walkOverlay1 = walkRouteOverlay;
                                PlanMapActivity.walkRouteSegment1 = walkRouteResult;
                                // More legs follow: plan leg 2, skipping the loop reset below.
                                startQuoteTask();
                                return;
                            } else if (walkRouteResult.getStartPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude()))
                                    && walkRouteResult.getStartPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude()))
                                    && walkRouteResult.getTargetPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude1()))
                                    && walkRouteResult.getTargetPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude1()))) {//第二单
                                distance2 = distance;
                                PlanMapActivity.walkOverlay2 = walkRouteOverlay;
                                PlanMapActivity.walkRouteSegment2 = walkRouteResult;
                                // Second of two legs: the freight is asked for.
                                calculateFreight();
                            }
                            break;
                        case 3://三单
                            if (walkRouteResult.getStartPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getSender_latitude()))
                                    && walkRouteResult.getStartPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getSender_longitude()))
                                    && walkRouteResult.getTargetPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude()))
                                    && walkRouteResult.getTargetPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude()))) {//首单行程处理
                                distance1 = distance;
                                // Three recipients: first leg done, plan leg 2.
                                currentStep = 2;
                                PlanMapActivity.walkOverlay1 = walkRouteOverlay;
                                PlanMapActivity.walkRouteSegment1 = walkRouteResult;
                                startQuoteTask();
                                return;
                            } else if (walkRouteResult.getStartPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude()))
                                    && walkRouteResult.getStartPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude()))
                                    && walkRouteResult.getTargetPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude1()))
                                    && walkRouteResult.getTargetPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude1()))) {//第二单
                                distance2 = distance;
                                // Second of three legs done, plan leg 3.
                                currentStep = 3;
                                PlanMapActivity.walkOverlay2 = walkRouteOverlay;
                                PlanMapActivity.walkRouteSegment2 = walkRouteResult;
                                startQuoteTask();
                                return;
                            } else if (walkRouteResult.getStartPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude1()))
                                    && walkRouteResult.getStartPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude1()))
                                    && walkRouteResult.getTargetPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude2()))
                                    && walkRouteResult.getTargetPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude2()))) {//第三单
                                distance3 = distance;
                                PlanMapActivity.walkOverlay3 = walkRouteOverlay;
                                PlanMapActivity.walkRouteSegment3 = walkRouteResult;
                                // Last of three legs: the freight is asked for.
                                calculateFreight();
                            }
                            break;
                    }
                    // Walk results end the retry loop only for non-car transport.
                    if (orderInfo.getTransport() == AppSession.Transportation_Other) {
                        carRouting = false;
                        retryCount = 0;
                    }

                } else if (result == null || result.getPaths() == null) {
                    ToastUtils.showToastResId(DeliveryMoreMainActivity.this, R.string.no_result);
                }

            } else {
                ToastUtils.showToastResId(DeliveryMoreMainActivity.this, R.string.no_result);
            }
        } else if (retryCount >= 5) {
            DialogUtils.dismissLoadingDialog();
            retryCount = 0;
            carRouting = false;
            if (null != askDialog && askDialog.isShowing()) {
                return;
            }
            askDialog = new AskDialog(DeliveryMoreMainActivity.this);
            askDialog.show();
            askDialog.setCancelText("取消");
            askDialog.setConfirmText("重试");
            askDialog.setContent("规划路线出错，是否重试？");
            askDialog.setContent_Color();
            askDialog.setTitle_GONE();
            askDialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    askDialog.dismiss();
                    isCurrentTime = false;
                    // The walk retry plans the current leg again directly, keeping currentStep and
                    // the distances gathered.
                    planRoute(dispatchMode);
                }
            });
        }
    }

    /**
     * Posts one address to addUserAddressInfo with the given dispatchFlag. When that request ends,
     * it posts the sender's address with flag 1 through saveSenderAddress.
     */
    public void uploadAddress(final String address, final double latitude, final double longitude, final String areaId, final String detail
            , final String name, final String phone, final String tableId, final int dispatchFlag) {
        HttpCommonParams m = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/addUserAddressInfo.do");
        m.addBodyParameter("addressType", "01");
        m.addBodyParameter("address", address);
        m.addBodyParameter("lat", String.valueOf(latitude));
        m.addBodyParameter("lon", String.valueOf(longitude));
        m.addBodyParameter("areaId", areaId);
        m.addBodyParameter("detail", detail);
        m.addBodyParameter("name", name);
        m.addBodyParameter("phone", phone);
        m.addBodyParameter("tableId", tableId);
        m.addBodyParameter("dispatchFlag", "" + dispatchFlag);
        m.addBodyParameter("pageFlag", "1");

        HttpUtil.doPost(this, m, new HttpCallback(this, m) {

            @Override
            public void onFinished() {
                super.onFinished();
                // onFinished runs once the request ends, whatever the result, so the sender save
                // follows either outcome while canContinue holds.
                if (!canContinue) {
                    return;
                }
                // 收货地址保存后再保存寄件人地址
                saveSenderAddress(orderInfo.getSender_address(), orderInfo.getSender_latitude(), orderInfo.getSender_longitude(),
                        orderInfo.getSender_areaId(), orderInfo.getSender_address_details(), orderInfo.getSender_name(), orderInfo.getSender_phone(),
                        orderInfo.getSender_tableId(), 1);
            }

            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                if (!canContinue) {
                    return;
                }
            }
        });
    }

    /**
     * Posts the given address with its contact, ids and dispatchFlag to addUserAddressInfo; the
     * reply is not used. inputPay calls it for the first recipient.
     */
    public void saveSenderAddress(final String address, final double latitude, final double longitude, final String areaId, final String detail
            , final String name, final String phone, final String tableId, final int dispatchFlag) {
        HttpCommonParams m = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/addUserAddressInfo.do");
        m.addBodyParameter("addressType", "01");
        m.addBodyParameter("address", address);
        m.addBodyParameter("lat", String.valueOf(latitude));
        m.addBodyParameter("lon", String.valueOf(longitude));
        m.addBodyParameter("areaId", areaId);
        m.addBodyParameter("detail", detail);
        m.addBodyParameter("name", name);
        m.addBodyParameter("phone", phone);
        m.addBodyParameter("tableId", tableId);
        m.addBodyParameter("dispatchFlag", "" + dispatchFlag);
        m.addBodyParameter("pageFlag", "1");

        HttpUtil.doPost(this, m, new HttpCallback(this, m) {

            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                if (!canContinue) {
                    return;
                }
            }
        });
    }

    /**
     * Left empty: planRoute never requests a bus route and shows a toast for type 2 instead.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {
    }

}
