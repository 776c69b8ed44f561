/*
 * Builds and prices a single-recipient delivery order on one screen, collecting sender and
 * recipient addresses, goods, transport, rider level, pickup time and coupons into the shared
 * orderInfo model. Every change funnels into refreshOrderView, which redraws the address rows and,
 * once both ends have coordinates, starts a background loop that posts route queries to the main
 * thread through routeHandler and planRoute. The AMap route callbacks turn the first path into
 * distanceKm and call calculateFreight; its reply fills the cost fields and runs
 * updateCostDisplay, which asks for a default coupon, and that reply runs updateTotalPriceView.
 * Flags such as priceValid, calculating, routeDirty, locateOnRefresh, routeSearching and
 * searchRetryCount carry state between these asynchronous steps. inputPay checks the form and
 * hands orderInfo to the payment screen, and onActivityResult feeds the results of the child
 * screens back into the same refresh path.
 */
package com.pt365.activity;

import android.Manifest;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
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
import com.pt365.common.pop.OrderMorePopwinPrice;
import com.pt365.common.pop.ToolDialog;
import com.pt365.common.view.ClearEditText;
import com.pt365.common.view.PickerView;
import com.pt365.overlay.DriveRouteOverlay;
import com.pt365.overlay.RideRouteOverlay;
import com.pt365.overlay.WalkRouteOverlay;
import com.pt365.model.OrderInfoModel;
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

import android.support.annotation.NonNull;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is bound by the xUtils ContentView annotation, and the fields marked ViewInject are
 * filled from it before onCreate's body reads them. The class is also the route, geocode and
 * map-touch listener for the AMap objects that initMap creates, so all of those callbacks arrive
 * here.
 */
@ContentView(R.layout.delivery_main_activity)
@Deprecated
public class DeliveryMainActivity extends BaseActivity implements PickerView.OnoptionsSelectListener, GeocodeSearch.OnGeocodeSearchListener,
    RouteSearch.OnRouteSearchListener, AMap.OnMapTouchListener {

    /**
     * Taken from aMap once, inside initMap, and used only to switch off the map's zoom, location
     * and gesture controls.
     */
    private UiSettings uiSettings;
    /**
     * Stays null until initMap first runs. The null check there keeps the map from being set up
     * more than once, and each route callback clears its overlays before drawing.
     */
    private AMap aMap;

    /**
     * Holds the most recent drive result that had at least one path. The callback compares its
     * start and target with orderInfo's current coordinates before drawing it, because a reply to
     * an older query can arrive after the user has picked a new address.
     */
    public static DriveRouteResult lastDriveResult;
    /**
     * Holds the most recent walk result with at least one path. Unlike the drive and ride results,
     * it is drawn without comparing its endpoints to orderInfo.
     */
    public static WalkRouteResult lastWalkResult;
    /**
     * Holds the most recent ride result with at least one path. The ride callback compares its
     * endpoints with orderInfo before using it.
     */
    public static RideRouteResult lastRideResult;
    /**
     * Set up in initMap with the US locale, at most six fraction digits and HALF_UP rounding.
     * Route endpoints and order coordinates are formatted through it and parsed back, so the two
     * sides are compared after rounding to six decimals rather than as raw doubles.
     */
    private NumberFormat numberFormat;

    /**
     * Created in initMap. reverseGeocodeSender uses it, and its reply in onRegeocodeSearched
     * supplies AppSession.CurrentCityCode, which routing needs before it can start.
     */
    private GeocodeSearch geocodeSearch;
    //默认交通方式
    public static int defaultTransport = 1600;
    //重量（默认为1）
    public static int weightIndex = 1;
    //附加重量（默认为50）
    public static int extraWeight = 50;
    /**
     * Replaced by the kg value in kgBaseInfo on every successful area query.
     */
    public static String baseWeight = "10";

    /**
     * Any other value, 0 included, takes the default branch of onCreate. There the address extra,
     * if present, prefills the sender and triggers a lookup of the saved address.
     */
    public int entryOption = 0;//启动方式：1寄件人地址，2收件人地址，3传入订单信息
    /**
     * Holds the last collect-payment text that the TextWatcher accepted. The watcher restores it
     * whenever a new edit breaks the amount rules.
     */
    private String lastValidText = "";
    /**
     * Reset to 0 at the start of each successful area query. It then becomes the largest kg among
     * the weight tiers whose kgCost is 0.
     */
    private int freeWeightLimit; //金额为0的最大重量

    /**
     * Set to true whenever the sender changes, because area settings follow the sender.
     * queryAreaInfo sets it back to false on success, so the refresh it triggers does not query
     * again.
     */
    private boolean locateOnRefresh = true; //刷新页面时是否查询区域信息

    /**
     * Created in initMap with this activity as its listener. Results come back in the
     * onDriveRouteSearched, onWalkRouteSearched and onRideRouteSearched callbacks.
     */
    private RouteSearch routeSearch;
    LatLonPoint startPoint;
    LatLonPoint endPoint;
    /**
     * Delay in milliseconds between banner slides. weatherHandler re-posts itself after this delay
     * each time it runs.
     */
    private final long refreshInterval = 5000;//banner间隔时间
    /**
     * The mode code passed to planRoute, where 1 means drive, 3 means walk and 4 means ride. It
     * starts at 4 and is later set from AppSession.dispatchCar or AppSession.dispatchOther, which
     * the area query fills from the server.
     */
    private int dispatchType = 4; //派单方式

    /**
     * Rebuilt on each successful area query, mapping each tier's kg to its kgCost. When two tiers
     * share a kg, the later one wins.
     */
    private Map<Integer, Float> weightCostMap = new HashMap<Integer, Float>();//重量对应的费用
    /**
     * Sent as weight1 in the freight request. The area query raises it to the base tier's kg when
     * it is smaller, and the goods screen result replaces it.
     */
    private int goodsWeight = 1;//物品重量，最小选择为1kg
    /**
     * Both this and weightUpperLimit are set to the base tier's kg by the area query.
     */
    private int weightLowerLimit = 1;
    private int weightUpperLimit = 1;
    /**
     * Route length in kilometres with two decimals, computed from the path's metres as round(m /
     * 10) / 100. It is sent as distance1 and copied into orderInfo when the freight reply arrives.
     */
    private double distanceKm = 0; //距离，单位千米
    /**
     * Cleared by every refresh and by failed freight replies. It is set only by the drive callback
     * when routeDirty is on, and inputPay reads it to fill in the bridge cost and bridge count.
     */
    private boolean hasBridge;//路线是否经过桥

    /**
     * Starts hidden. refreshOrderView slides it in once both addresses have coordinates, and the
     * close button slides it out again.
     */
    @ViewInject(R.id.delivery_map_view)
    private RelativeLayout mapContainer;
    @ViewInject(R.id.goods_tip)
    private TextView goodsTip;
    @ViewInject(R.id.delivery_main_dispatch_select)
    private LinearLayout dispatchSelectLayout;
    @ViewInject(R.id.delivery_main_service_select)
    private LinearLayout serviceSelectLayout;
    @ViewInject(R.id.service_tip_btn)
    private ImageView serviceTipButton;
    @ViewInject(R.id.delivery_main_service_view)
    private RelativeLayout serviceView;
    @ViewInject(R.id.delivery_main_service)
    private TextView serviceText;
    @ViewInject(R.id.delivery_main_service_img)
    private TextView serviceImgText;
    @ViewInject(R.id.delivery_main_service_other)
    private TextView serviceOtherText;
    @ViewInject(R.id.delivery_main_service_special)
    private TextView serviceSpecialText;
    @ViewInject(R.id.delivery_main_goods_view)
    private RelativeLayout goodsViewLayout;
    @ViewInject(R.id.delivery_main_time_select1)
    private LinearLayout timeSelectLayout;
    @ViewInject(R.id.delivery_main_zhankai_content)
    private LinearLayout expandContent;
    @ViewInject(R.id.delivery_main_zhankai)
    private LinearLayout expandLayout;
    @ViewInject(R.id.delivery_main_zhankai_txt)
    private TextView expandText;
    @ViewInject(R.id.delivery_main_zhankai_img)
    private ImageView expandImage;
    @ViewInject(R.id.delivery_main_shou_r)
    private LinearLayout recipientRightLayout;

    private int pendingFlag = 0;
    /**
     * Filled from the goods screen result. It is sent back to that screen and copied into
     * orderInfo on submit.
     */
    private String remark = "";
    /**
     * Keeps the most recently created address dialog so that its own callback, and result codes
     * 100 and 200, can dismiss it.
     */
    private AddressSelectDialog addressDialog = null;
    private JSONArray infoArray = new JSONArray();
    /**
     * The four open flags come from the area query, where 0 means the feature is offered (the
     * query's layout branches show the matching view only for 0). The default of 1 hides these
     * features until the server says otherwise.
     */
    private int openCarWay = 1;
    private int openSuperEmp = 1;
    private int openAgentCost = 1;
    private int openAssignEmp = 1;
    /**
     * Cleared and refilled from the area query's remarkInfo array. It is handed to the goods
     * screen as remarkInfo.
     */
    private ArrayList<String> remarkList = new ArrayList<>();
    /**
     * Recomputed only by deliveryDetails, as the payable amount shown in the price breakdown
     * popup.
     */
    private String discountedCost = "0";//折扣后费用
    /**
     * False from the moment a freight request starts until a successful reply arrives. inputPay
     * submits only while it is true and otherwise shows costErrorMsg.
     */
    private boolean priceValid = true; //价格是否有效
    /**
     * Holds the server's message from a failed freight reply, or a fixed address message after a
     * network error. It is cleared on success.
     */
    private String costErrorMsg = "";
    /**
     * These cost strings and colours start with defaults and are replaced by the costCar,
     * colorCostCar, costSuperEmp and ColorSuperEmp fields of every successful freight reply.
     */
    private String carSubsidy = "5";
    private String carSubsidyColor = "#436EEE";
    private String superEmpCost = "5";
    private String superEmpColor = "#436EEE";
    private String extraCost = "0";
    private String extraCostNum = "0";
    private String defaultTextColor = "#000000";
    private String couponColor = "#FF3030";
    /**
     * Copied into orderInfo's bridge cost, with a bridge count of 1, whenever the drive route is
     * found to cross a bridge.
     */
    private String bridgeCost = "0";
    private String defaultColor = "#436EEE";
    /**
     * Rebuilt on every successful freight reply, with one model per lReceCost entry.
     * deliveryDetails returns early while it is empty.
     */
    private ArrayList<lReceCostModel> costModelList = new ArrayList<>();//费用明细
    /**
     * Rebuilt for each lReceCost entry, so after the loop it points at the last entry's detail
     * rows.
     */
    private ArrayList<Map<String, String>> detailList=null;
    /**
     * Set to a new list on every successful freight reply, before the list in costModelList is
     * filled. So whenever costModelList has entries, this list is non-null.
     */
    private List<Map<String, String>> subsidyDetailList =null;
    /**
     * The oneNetMsg text from the default-coupon reply. It is forwarded unchanged to the payment
     * screen.
     */
    private String oneNetMessage = "";
    /**
     * Available discount-voucher and coupon counts, kept as strings from the default-coupon reply.
     * Results 3 and 4 reuse them to rebuild the "N available" labels.
     */
    private String discountNum = ""; //可用打折券
    private String couponNum = "";

    /**
     * Each message shows the next banner while the carousel is on, then schedules another empty
     * message after refreshInterval. Once started, the chain keeps ticking until onDestroy removes
     * all its messages.
     */
    @SuppressLint("HandlerLeak")
    Handler weatherHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The flag lets the tick skip the slide when there are fewer than two banners, without
            // stopping the timer chain.
            if(weatherCarouselOn){
                showNextBanner();
            }
            weatherHandler.sendMessageDelayed(new Message(), refreshInterval);
        }
    };

    //寄件人提示自动隐藏
    Handler senderTipHandler = new Handler();
    /**
     * Fades the sender tip out if it is still visible. It then clears senderTipPending so the next
     * showSenderTip can schedule a new hide.
     */
    Runnable hideSenderTipTask = new Runnable() {
        @Override
        public void run() {
            if (senderTipText.getVisibility() == View.VISIBLE) {
                senderTipText.setAnimation(AnimUtil.createAlphaAnimation(1.0F, 0.0F, 200L));
                senderTipText.setVisibility(View.GONE);
            }
            senderTipPending = false;
        }
    };
    private boolean senderTipPending = false;

    //收件人提示自动隐藏
    Handler recipientTipHandler = new Handler();
    /**
     * Works like the sender task, for the recipient tip and its pending flag.
     */
    Runnable hideRecipientTipTask = new Runnable() {
        @Override
        public void run() {
            if (recipientTipText.getVisibility() == View.VISIBLE) {
                recipientTipText.setAnimation(AnimUtil.createAlphaAnimation(1.0F, 0.0F, 200L));
                recipientTipText.setVisibility(View.GONE);
            }
            recipientTipPending = false;
        }
    };
    private boolean recipientTipPending = false;

    //物品提示自动隐藏
    Handler goodsTipHandler = new Handler();
    /**
     * Works like the sender task, for the goods tip and its pending flag.
     */
    Runnable hideGoodsTipTask = new Runnable() {
        @Override
        public void run() {
            if (goodsTip.getVisibility() == View.VISIBLE) {
                goodsTip.setAnimation(AnimUtil.createAlphaAnimation(1.0F, 0.0F, 200L));
                goodsTip.setVisibility(View.GONE);
            }
            goodsTipPending = false;
        }
    };
    private boolean goodsTipPending = false;

    /**
     * 费用页面显示
     */
    private void updateCostDisplay() {
        // A coordinate of 0 is treated as unset, so nothing is priced or enabled until all four
        // values are non-zero. The goods weight is still saved at the end either way.
        if (orderInfo.getSender_latitude() != 0 && orderInfo.getSender_longitude()!= 0 &&
                orderInfo.getRecipient_latitude() !=0 && orderInfo.getRecipient_longitude()!=0) {
            // Service level 1 adds the superEmpCost fee. For example, a total of "12.5" and a fee
            // of "5" give 17.5, which is rounded HALF_UP to two decimals and formatted by
            // StringUtils.formatFloat.
            if (orderInfo.getServiceLevel() == 1) {
                BigDecimal bigDecimal = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) +
                        Float.parseFloat(superEmpCost));
                costText.setText(StringUtils.formatFloat(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));
            } else {
                BigDecimal bigDecimal = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()));
                costText.setText(StringUtils.formatFloat(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));
            }
            //查询默认优惠券
            queryDefaultCoupon(costText.getText().toString());
            // Turns the submit button back on after calculateFreight disabled it at the start of
            // the request.
            submitButton.setBackgroundResource(R.drawable.changyongbg);
            submitButton.setClickable(true);
            submitButton.setEnabled(true);
        }
        orderInfo.setGoodsWeight(goodsWeight);
    }

    /**
     * 显示默认提示语
     *
     * @param option 0寄件人，1收件人
     */
    private void resetAddressHint(int option) {
        // Puts one address row back into its empty look, grey at 15sp with the name and phone
        // layout hidden. Option 0 means the sender and any other value means the recipient.
        if (option == 0) {
            senderAddressText.setTextColor(this.getResources().getColor(R.color.grayFontColor));
            senderAddressText.setTextSize(15);
            senderInfoLayout.setVisibility(View.GONE);
        } else {
            recipientAddressText.setTextColor(this.getResources().getColor(R.color.grayFontColor));
            recipientAddressText.setTextSize(15);
            recipientInfoLayout.setVisibility(View.GONE);
        }
    }

    private void resetAddressHintCopy(int option) {
        if (option == 0) {
            senderAddressText.setTextColor(this.getResources().getColor(R.color.grayFontColor));
            senderAddressText.setTextSize(15);
            senderInfoLayout.setVisibility(View.GONE);
        } else {
            recipientAddressText.setTextColor(this.getResources().getColor(R.color.grayFontColor));
            recipientAddressText.setTextSize(15);
            recipientInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 触摸点是否在控件范围内
     */
    private boolean isTouchInView(View view, MotionEvent ev) {
        // Compares the event's raw screen coordinates with the view's position on screen, and both
        // edges count as inside. For example, a view at x 100 that is 50 wide accepts a raw x from
        // 100 to 150.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        return !(ev.getRawX() < left) && !(ev.getRawX() > left + view.getWidth()) && !(ev.getRawY() < top)
                && !(ev.getRawY() > top + view.getHeight());
    }

    /**
     * Turned on only when the banner reply has two or more items, and off for zero, one or an
     * error.
     */
    private boolean weatherCarouselOn = false;

    @Event(R.id.service_tip_btn)
    private void service_tip_btn(View view) {

        // The two checks are independent. The tip button is made visible only by queryAreaInfo's
        // mixed branch, where the car and super-rider flags do not both match.
        if (openCarWay == 0) {
            ToolDialog toolDialog = new ToolDialog(DeliveryMainActivity.this);
            toolDialog.setCancelable(true);
            toolDialog.show();
            toolDialog. getTxt_askDialog_content().setGravity( Gravity.TOP| Gravity.START);
            toolDialog.setContent("   汽车配送：为私家小汽车配送！");
        }
        // Hands the key deliveryService and its title to HttpUtil.getUrlLink to show the delivery
        // service description.
        if (openSuperEmp == 0) {
            HttpUtil.getUrlLink(this, "deliveryService", "配送服务");
        }
    }

    @Event(R.id.delivery_main_back_btn)
    private void back(View v) {
        finish();
    }

    /**
     * 关闭地图
     *
     * @param v
     */
    @Event(R.id.delivery_main_map_check)
    private void colseMap(View v) {
        // Hides the map container with a 500 ms animation. The next refresh that has both
        // addresses shows it again.
        AnimUtil.toggleView(this, mapContainer, false, 500);
    }

    /**
     * 优惠卷
     *
     * @param v
     */
    @Event(R.id.delivery_main_youhui_view)
    private void youhuijuan(View v) {
        // The current selection is passed only when the default voucher is a coupon (type "0").
        // Otherwise the picker gets an empty id and "0", and its reply comes back as request code
        // 3.
        Intent intent = new Intent(DeliveryMainActivity.this, DiscountMessageActivity.class);
        if ("0".equals(orderInfo.getDefCouType())) {
            intent.putExtra("payOffersID", orderInfo.getCouponId());
            intent.putExtra("payOffers", StringUtils.formatFloat(orderInfo.getCouponAccount()));
        } else {
            intent.putExtra("payOffersID", "");
            intent.putExtra("payOffers", "0");
        }
        // The picker receives the displayed pre-coupon cost together with the sender's position
        // and the current city.
        intent.putExtra("cost", costText.getText().toString());
        intent.putExtra("lon", String.valueOf(orderInfo.getSender_longitude()));
        intent.putExtra("lat", String.valueOf(orderInfo.getSender_latitude()));
        intent.putExtra("areaId", AppSession.CurrentCityCode);
        intent.putExtra("from", 1);
        startActivityForResult(intent, 3);
    }

    /**
     * 打折卷
     *
     * @param v
     */
    @Event(R.id.delivery_main_dazhe_view)
    private void dazhequan(View v) {
        // Mirrors the coupon picker for discount vouchers (type "1"), and also passes the discount
        // value. The reply comes back as request code 4.
        Intent intent = new Intent(DeliveryMainActivity.this, DiscountActivity.class);
        if ("1".equals(orderInfo.getDefCouType())) {
            intent.putExtra("payOffersID", orderInfo.getCouponId());
            intent.putExtra("payOffers", StringUtils.formatFloat(orderInfo.getCouponAccount()));
            intent.putExtra("defCouDiscount", orderInfo.getDefCouDiscount());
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
     * 提交订单
     *
     * @param v
     */
    @Event(R.id.delivery_main_bottom)
    private void inputPay(View v) {
        // Checks run in order: sender coordinates, sender phone, recipient coordinates, recipient
        // phone, goods, collect amount, then price. The first failure shows its tip or toast and
        // stops.
        if (orderInfo.getSender_latitude() == 0 || orderInfo.getSender_longitude() == 0){
            senderTipText.setText("请输入寄件信息");
            showSenderTip();
            return;
        } else if (TextUtils.isEmpty(orderInfo.getSender_phone())){
            senderTipText.setText("请补全寄件信息");
            showSenderTip();
            return;
        }
        //收件人
        if (orderInfo.getRecipient_latitude() == 0 || orderInfo.getRecipient_longitude() == 0) {
            // The recipient checks use the same pattern on the recipient tip view.
            recipientTipText.setText("请输入收件信息");
            showRecipientTip();
            return;
        } else if (TextUtils.isEmpty(orderInfo.getRecipient_phone())){
            recipientTipText.setText("请补全收件信息");
            showRecipientTip();
            return;
        }
        //物品信息
        if (TextUtils.isEmpty(goodsText.getText().toString())) {
            // Scrolls the goods row into view before the tip appears, because it may be off
            // screen.
            scrollView.smoothScrollTo(0, goodsViewLayout.getTop());
            showGoodsTip();
            return;
        }
        // A non-empty collect amount is rounded to two decimals before it is stored. For example,
        // "12.3" is stored as formatFloat(12.3), and text that will not parse shows a toast and
        // stops the submit.
        if (!TextUtils.isEmpty(collectPayEdit.getText().toString())) {
            try {
                BigDecimal bigDecimal = new BigDecimal(Float.parseFloat(collectPayEdit.getText().toString()));
                orderInfo.setAgentAmount(StringUtils.formatFloat(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));
            } catch (Exception e) {
                ToastUtils.showToast(this, "代收货款金额有误！请重新输入");
                return;
            }
        }
        //判断费用（价格拿到的前提）
        if (priceValid) {
            // The assigned rider comes from the scan field, which the QR scan result or typing
            // fills. queryAreaInfo clears that field when the feature is off.
            orderInfo.setDispatchEmp(scanEdit.getText().toString());
            if (hasBridge) {
                orderInfo.setBridgeCost(bridgeCost);
                orderInfo.setBridgeNum("1");
            } else {
                orderInfo.setBridgeCost("0");
                orderInfo.setBridgeNum("0");
            }
            // Car subsidy, super-rider fee and remark are copied into orderInfo just before it is
            // handed on, so the payment screen sees the latest freight reply.
            orderInfo.setCarSubsidy(carSubsidy);
            orderInfo.setCostSuperEmp(superEmpCost);
            orderInfo.setRemark(remark);
            Intent intent = new Intent(DeliveryMainActivity.this, DeliveryMorePayActivity.class);
            intent.putExtra("orderInfo", orderInfo);
            intent.putExtra("oneNetMsg", oneNetMessage);
            // Request code 500 comes back as RESULT_OK once the payment screen is done, and this
            // screen then closes itself.
            startActivityForResult(intent, 500);
            //保存收件人地址数据
            addRecipientAddress(orderInfo.getRecipient_address(), orderInfo.getRecipient_latitude(),
                    orderInfo.getRecipient_longitude(), orderInfo.getRecipient_areaId(),
                    orderInfo.getRecipient_address_details(), orderInfo.getRecipient_name(),
                    orderInfo.getRecipient_phone(), orderInfo.getRecipient_tableId(),2);
        } else {
            // A network error sets this message, but a server failure without a message can leave
            // it empty, so a fixed address message is used as the fallback.
            if (TextUtils.isEmpty(costErrorMsg)) {
                costErrorMsg = "地址出错请重新选取地址";
            }
            ToastUtils.showToast(this, costErrorMsg);
        }
    }

    /**
     * 派件地址
     *
     * @param v
     */
    @Event(R.id.delivery_main_ji_people_view)
    private void jiAddr(View v) {
        // Opens the full address screen for the sender, with option 1 and the current order. The
        // reply is handled under request code 1.
        Intent tent = new Intent(this,DeliverySelectAddressActivity.class);
        tent.putExtra("option",1);//寄件
        tent.putExtra("orderInfo", orderInfo);
        startActivityForResult(tent,1);
    }

    /**
     * 选择派件地址
     *
     * @param v
     */
    @Event(R.id.delivery_main_service_select)
    private void selectjiAddr(View v) {
         // The dialog's sender choice also switches AppSession.CurrentCityCode to the chosen area
         // and sets locateOnRefresh, so the refresh fetches area settings for the new sender.
         addressDialog = new AddressSelectDialog(this, 1, 1, new AddressSelectDialog.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(JSONObject jsonObject, int type) {

                orderInfo.setSender_address(jsonObject.getString("address"));
                orderInfo.setSender_address_details(jsonObject.getString("addressDetail"));
                orderInfo.setSender_latitude(jsonObject.getDouble("addressLat"));
                orderInfo.setSender_longitude(jsonObject.getDouble("addressLon"));
                orderInfo.setSender_name(jsonObject.getString("name"));
                orderInfo.setSender_phone(jsonObject.getString("phone"));

                AppSession.CurrentCityCode=jsonObject.getString("areaId");
                orderInfo.setSender_areaId(AppSession.CurrentCityCode);
                locateOnRefresh = true;
                refreshOrderView();
                addressDialog.dismiss();
            }
        });
        addressDialog.show();
    }

    /**
     * 收件地址
     *
     * @param v
     */
    @Event(R.id.delivery_main_shou_people_view)
    private void shouAddr(View v) {
        // Opens the full address screen for the recipient, with option 2. The reply is handled
        // under request code 2.
        Intent tent = new Intent(this,DeliverySelectAddressActivity.class);
        tent.putExtra("option",2);//收件
        tent.putExtra("orderInfo", orderInfo);
        startActivityForResult(tent,2);

    }

    /**
     * 选择收件地址
     *
     * @param v
     */
    @Event(R.id.delivery_main_shou_addr)
    private void selectshouAddr(View v) {
         // Recipient choices leave locateOnRefresh false, because area settings are looked up only
         // from the sender's position.
         addressDialog = new AddressSelectDialog(this, 2, 1, new AddressSelectDialog.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(JSONObject jsonObject, int type) {
                orderInfo.setRecipient_address(jsonObject.getString("address"));
                orderInfo.setRecipient_address_details(jsonObject.getString("addressDetail"));
                orderInfo.setRecipient_latitude(jsonObject.getDouble("addressLat"));
                orderInfo.setRecipient_longitude(jsonObject.getDouble("addressLon"));
                orderInfo.setRecipient_name(jsonObject.getString("name"));
                orderInfo.setRecipient_phone(jsonObject.getString("phone"));
                addressDialog.dismiss();
                locateOnRefresh = false;
                refreshOrderView();
            }
        });
        addressDialog.show();
    }

    /**
     * 物品信息
     *
     * @param v
     */
    @Event(R.id.delivery_main_goods_view)
    private void setGoodsInfo(View v) {
        // Sends the current goods, remark, remark options from the area query and weight. The
        // reply is handled under request code 1111.
        Intent intent = new Intent(DeliveryMainActivity.this, DeliveryMainGoodsActivity.class);
        intent.putExtra("goodsId", orderInfo.getGoodsId());
        intent.putExtra("goodsName", orderInfo.getGoodsName());
        intent.putExtra("remark", remark);
        intent.putStringArrayListExtra("remarkInfo", remarkList);
        intent.putExtra("weight", goodsWeight);
        startActivityForResult(intent, 1111);

    }

    /**
     * 车辆信息
     *
     * @param v
     */
    @Event(R.id.delivery_main_service_view)
    private void setServiceInfo(View v) {
        // Sends the current transport and service level. The reply is handled under request code
        // 2222.
        Intent intent = new Intent(DeliveryMainActivity.this, DeliveryMainServiceActivity.class);
        intent.putExtra("dispatch", orderInfo.getTransport());
        intent.putExtra("service", orderInfo.getServiceLevel());
        startActivityForResult(intent, 2222);
    }

    /**
     * 扫一扫
     *
     * @param v
     */
    @Event(R.id.delivery_main_jige)
    private void setCode(View v) {
        //跳入扫码页面后需要授权  申请权限
        requestCameraPermission();
    }

    //请求相机权限
    private void requestCameraPermission() {
        // When the camera permission is already held, the callback opens the scanner right away.
        // Otherwise the grant result is handled in onRequestPermissionsResult under code 1888, and
        // both paths open the scanner with request code 8888.
        PermissionUtils.requestPermissionWithReasonCallback(this, Manifest.permission.CAMERA, 1888, "申请摄像头权限用于扫码获取工号",
                new PermissionUtils.HasPermissionCallback() {
            @Override
            public void onHasPermission() {
                Intent intent = new Intent(DeliveryMainActivity.this, CaptureActivity.class);
                startActivityForResult(intent, 8888);
            }
        });
    }

    /**
     * 选择寄件时间
     *
     * @param v
     */
    @Event(R.id.delivery_main_time)
    private void reservationTime(View v) {
        // A new picker is built on every open, with "即时取件" as the immediate option. Choices arrive
        // in onOptionsSelect.
        timePicker = new PickerView(this, "即时取件");
        timePicker.setOnoptionsSelectListener(this);//设置监听
        timePicker.getPvOptions().setOnDismissListener(new com.bigkoo.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // Closing the picker without a stored reservation time puts the buttons back into
                // the immediate look.
                if (TextUtils.isEmpty(orderInfo.getReservation_time())) {
                    timeCurrent(null);
                }
            }
        });
        timePicker.show();
    }

    @Event(R.id.delivery_main_time_current)
    private void timeCurrent(View view) {
        // Changes only the button highlight and hides the reservation hint. The stored reservation
        // time and flag are left as they are.
        reservationTimeText.setBackgroundResource(R.drawable.common_bule_btn1);
        currentTimeText.setBackgroundResource(R.drawable.common_orange_btn1);
        if (reservationHintText.getVisibility() == View.VISIBLE) {
            reservationHintText.setVisibility(View.GONE);
        }
    }

    @Event(R.id.delivery_main_time_reser)
    private void timeReservation(View view) {
        // Highlights the reservation button first, then opens the time picker.
        reservationTimeText.setBackgroundResource(R.drawable.common_orange_btn1);
        currentTimeText.setBackgroundResource(R.drawable.common_bule_btn1);
        reservationTime(null);
    }

    /**
     * 选择交通工具
     *
     * @param v 汽车
     */
    @Event(R.id.delivery_main_dispatch_car)
    private void transportation_car(View v) {
        // Picks car transport and the server-supplied car mode code. The refresh re-plans the
        // route in that mode and prices it again without a new area query.
        dispatchCarText.setBackgroundResource(R.drawable.common_orange_btn1);
        dispatchOtherText.setBackgroundResource(R.drawable.common_bule_btn1);
        orderInfo.setTransport(AppSession.Transportation_Car);
        dispatchType = AppSession.dispatchCar;
        locateOnRefresh = false;
        refreshOrderView();
    }

    /**
     * 不限工具
     *
     * @param v
     */
    @Event(R.id.delivery_main_dispatch_other)
    private void transportation_notlimited(View v) {
        // Picks unlimited transport and the dispatchOther mode code, then re-plans and re-prices.
        dispatchCarText.setBackgroundResource(R.drawable.common_bule_btn1);
        dispatchOtherText.setBackgroundResource(R.drawable.common_orange_btn1);
        orderInfo.setTransport(AppSession.Transportation_Other);
        dispatchType = AppSession.dispatchOther;
        locateOnRefresh = false;
        refreshOrderView();
    }

    /**
     * 骑手级别：不限
     *
     * @param v
     */
    @Event(R.id.delivery_main_service_other)
    private void service_notlimited(View v) {
        // Level 0 drops the super-rider fee from the displayed cost on the next pricing.
        serviceSpecialText.setBackgroundResource(R.drawable.common_bule_btn1);
        serviceOtherText.setBackgroundResource(R.drawable.common_orange_btn1);
        orderInfo.setServiceLevel(0);
        locateOnRefresh = false;
        refreshOrderView();
    }

    /**
     * 骑手级别：圣骑士
     *
     * @param v
     */
    @Event(R.id.delivery_main_service_special)
    private void service_special(View v) {
        // Level 1 makes updateCostDisplay, updateTotalPriceView and the breakdown popup add
        // superEmpCost.
        serviceSpecialText.setBackgroundResource(R.drawable.common_orange_btn1);
        serviceOtherText.setBackgroundResource(R.drawable.common_bule_btn1);
        orderInfo.setServiceLevel(1);
        locateOnRefresh = false;
        refreshOrderView();
    }

    /**
     * 物品备注
     */
    @ViewInject(R.id.delivery_main_goods)
    private TextView goodsText;

    /**
     * 距离
     */
    @ViewInject(R.id.delivery_main_distance)
    private TextView distanceText;

    /**
     * 服务费
     */
    @ViewInject(R.id.delivery_main_cost)
    private TextView costText;


    /**
     * 小汽车
     */
    @ViewInject(R.id.delivery_main_dispatch_car)
    private TextView dispatchCarText;

    /**
     * 不限工具
     */
    @ViewInject(R.id.delivery_main_dispatch_other)
    private TextView dispatchOtherText;

    /**
     * Shows the payable total that updateTotalPriceView writes, after coupons and with the level 1
     * fee.
     */
    @ViewInject(R.id.delivery_main_jige)
    private TextView totalPriceText;

    @ViewInject(R.id.delivery_main_jige1)
    private TextView priceDetailText1;

    @ViewInject(R.id.delivery_main_jige2)
    private TextView priceDetailText2;

    /**
     * Needs a loaded freight reply. It copies the stored lists so that the rows added for the
     * popup do not pile up in the stored data on later opens.
     */
    @Event(R.id.delivery_main_jige1_view)
    private void deliveryDetails(View v) {
        if (costModelList == null || costModelList.size() == 0) {
            return;
        }
        ArrayList<lReceCostModel> totalCostModels = new ArrayList<>(costModelList);
        ArrayList<Map<String,String>> detail = new ArrayList<>(costModelList.get(0).getDetailList());
        // This copy relies on costModelList being non-empty, which is checked above. Both lists
        // are filled in the same success branch of calculateFreight.
        ArrayList<Map<String,String>> subsidy =new ArrayList<>(subsidyDetailList);

        // For level 1 the payable amount is total minus coupon plus fee, floored at 0. For
        // example, 20 - 3 + 5 = 22, and a fee row is added.
        if (orderInfo.getServiceLevel() == 1) {
            if (subsidyDetailList != null) {
                float freight = Float.parseFloat(orderInfo.getTotalCost()) - orderInfo.getCouponAccount() +
                        Float.parseFloat(superEmpCost);
                discountedCost = StringUtils.formatFloat(freight < 0 ? 0 : freight);
            }
            Map<String, String> map = new HashMap<>();
            map.put("detailL", "圣骑士服务费");
            map.put("detailColor", superEmpColor);
            map.put("detailR", StringUtils.formatFloat(Float.parseFloat(superEmpCost)) + "元");
            subsidy.add(map);
        } else {
            // Without the fee, a total of 20 and a coupon of 3 give 17. A coupon larger than the
            // total gives 0.
            float freight = Float.parseFloat(orderInfo.getTotalCost()) - orderInfo.getCouponAccount();
            discountedCost = StringUtils.formatFloat(freight < 0 ? 0 : freight);
        }
        // A non-zero coupon adds a negative row, labelled as coupon or discount according to the
        // default voucher type. For example, 3 is shown as -3元.
        if(orderInfo.getCouponAccount()!=0){
            Map<String, String> map = new HashMap<>();
            if ("0".equals(orderInfo.getDefCouType())){
                map.put("detailL", "优惠券抵价");
            }else {
                map.put("detailL", "打折券抵价");
            }
            map.put("detailColor", couponColor);
            map.put("detailR", StringUtils.formatFloat(-orderInfo.getCouponAccount())+ "元");
            subsidy.add(map);
        }
        // The popup is anchored at the bottom of the window that holds bannerLayout, and it gets
        // the same detail list for all three of its detail arguments.
        new OrderMorePopwinPrice(this, DeliveryMainActivity.this,discountedCost, orderInfo, subsidy, totalCostModels, detail,detail,detail).showAtLocation(bannerLayout, Gravity.BOTTOM, 0, 0);

    }

    @Event(R.id.delivery_main_zhankai)
    private void zhankai(View v) {
        // Toggles the extra options section and swaps the text and arrow icon to match.
        if (expandContent.getVisibility() == View.VISIBLE) {
            expandContent.setVisibility(View.GONE);
            expandText.setText("点击展开更多");
            expandImage.setBackgroundResource(R.drawable.icon_xiala_1_1_1);
        } else {
            expandContent.setVisibility(View.VISIBLE);
            expandText.setText("    点击缩起    ");
            expandImage.setBackgroundResource(R.drawable.icon_xiala_1_1_2);
            // The scroll to the bottom is posted so that it runs after the newly shown content has
            // been laid out. Otherwise the new height would not be counted yet.
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    //寄件人信息
    //------------------------Start----------------------------------

    @ViewInject(R.id.delivery_main_ji_name)
    private TextView senderNameText;

    /**
     * 寄件人手机号
     **/
    @ViewInject(R.id.delivery_main_ji_phone)
    private TextView senderPhoneText;

    @ViewInject(R.id.delivery_main_ji_addr)
    private TextView senderAddressText;

    /**
     * Sender tip line, shown by showSenderTip and hidden again by every refresh.
     */
    @ViewInject(R.id.sender_tip)
    private TextView senderTipText;
    @ViewInject(R.id.delivery_scroll)
    private ScrollView scrollView;

    @ViewInject(R.id.delivery_main_ji_people_view)
    private LinearLayout senderInfoLayout;

    //------------------------End----------------------------------

    //收件人信息
    //------------------------Start----------------------------------

    @ViewInject(R.id.delivery_main_shou_name)
    private TextView recipientNameText;

    /**
     * 收件人手机号
     **/
    @ViewInject(R.id.delivery_main_shou_phone)
    private TextView recipientPhoneText;

    /**
     * Recipient tip line, bound to the sender_tip1 id.
     */
    @ViewInject(R.id.sender_tip1)
    private TextView recipientTipText;

    @ViewInject(R.id.delivery_main_shou_addr)
    private TextView recipientAddressText;

    @ViewInject(R.id.delivery_main_shou_people_view)
    private LinearLayout recipientInfoLayout;
    //------------------------End----------------------------------

    @ViewInject(R.id.delivery_main_baowenxiang_btn)
    private TextView insuranceButton;

    //代收货款
    @ViewInject(R.id.delivery_main_daishou_line)
    private ImageView collectPayLine;

    @ViewInject(R.id.delivery_main_daishou_line2)
    private ImageView collectPayLine2;

    @ViewInject(R.id.delivery_main_daishou_view)
    private RelativeLayout collectPayView;

    @ViewInject(R.id.delivery_main_saoma_view)
    private RelativeLayout scanView;

    /**
     * The coupon and discount rows start unclickable. The coupon query and results 3 and 4 turn
     * them on when a voucher applies or some are available.
     */
    @ViewInject(R.id.delivery_main_youhui_view)
    private RelativeLayout couponView;

    @ViewInject(R.id.delivery_main_dazhe_view)
    private RelativeLayout discountView;

    //折扣
    @ViewInject(R.id.delivery_main_dazhe_txt)
    private TextView discountText;

    //优惠卷
    @ViewInject(R.id.delivery_main_youhui_txt)
    private TextView couponText;

    /**
     * Holds one inflated banner view per message, and showNextBanner cycles through them.
     */
    @ViewInject(R.id.weather_animator)
    private ViewAnimator weatherAnimator;

    /**
     * Hidden when there is no banner text. It also serves as the anchor for the price breakdown
     * popup.
     */
    @ViewInject(R.id.delivery_lunbo_view)
    private LinearLayout bannerLayout;

    private boolean insuranceChecked = false;

    @Event(R.id.delivery_main_baowenxiang_btn)
    private void setBaoWen(View v) {
        // Only the button background reflects this flag in this class.
        if(insuranceChecked) {
            insuranceButton.setBackgroundResource(R.drawable.baowenxiang);
            insuranceChecked = false;
        } else {
            insuranceButton.setBackgroundResource(R.drawable.baowenxiang_01);
            insuranceChecked = true;
        }
    }

    //轮播效果
    private List<View> weatherViews = new ArrayList<>();

    /**
     * Opens the full map page with the current mode code. A tap on the small map in onTouch calls
     * this as well.
     */
    @Event(R.id.delivery_main_skimap)
    private void intoMap(View v) {
        //点击进入地图页面
        Intent intent = new Intent(DeliveryMainActivity.this, PlanMapActivity.class);
        intent.putExtra("TAG", dispatchType);
        intent.putExtra("option", 1);
        startActivity(intent);
    }

    //跳到配送费规则
    @Event(R.id.delivery_jiufei_btn)
    private void intoRules(View v) {
        // Hands the key deliveryRule and its title to HttpUtil.getUrlLink to show the delivery fee
        // rules.
        HttpUtil.getUrlLink(this, "deliveryRule", "配送费规则", 1);
    }

    /**
     * The watcher in initMap limits this field to amounts below 10000 with at most one decimal
     * digit.
     */
    @ViewInject(R.id.delivery_main_daishou_edt)
    private ClearEditText collectPayEdit;

    /**
     * Holds the rider code from a QR scan or from typing. queryAreaInfo empties it when rider
     * assignment is hidden.
     */
    @ViewInject(R.id.delivery_main_saoma_edt)
    private ClearEditText scanEdit;

    /**
     * Disabled while a price is pending or the addresses are incomplete, and enabled again by
     * updateCostDisplay.
     */
    @ViewInject(R.id.delivery_main_bottom)
    private TextView submitButton;

    /**
     * 预约时间
     **/
    @ViewInject(R.id.delivery_main_time_current)
    private TextView currentTimeText;

    @ViewInject(R.id.delivery_main_time_reser)
    private TextView reservationTimeText;

    /**
     * Shows the chosen pickup time, or the immediate pickup note after that option is picked.
     */
    @ViewInject(R.id.delivery_main_time)
    private TextView reservationHintText;

    private PickerView timePicker;

    /**
     * Fades the tip in only if it is hidden, and schedules a single hide 3 s after the first call.
     * For example, calls at 0 s and 2 s still hide it at 3 s, because the pending flag blocks a
     * second task.
     */
    private void showSenderTip() {
        if (senderTipText.getVisibility() == View.GONE) {
            senderTipText.setAnimation(AnimUtil.createAlphaAnimation(0.0F, 1.0F, 200L));
            senderTipText.setVisibility(View.VISIBLE);
        }
        if (!senderTipPending) {
            senderTipPending = true;
            senderTipHandler.postDelayed(hideSenderTipTask, 3000L);
        }
    }

    /**
     * Same rule as the sender tip, for the recipient tip.
     */
    private void showRecipientTip() {
        if (recipientTipText.getVisibility() == View.GONE) {
            recipientTipText.setAnimation(AnimUtil.createAlphaAnimation(0.0F, 1.0F, 200L));
            recipientTipText.setVisibility(View.VISIBLE);
        }
        if (!recipientTipPending) {
            recipientTipPending = true;
            recipientTipHandler.postDelayed(hideRecipientTipTask, 3000L);
        }
    }

    /**
     * Same rule as the sender tip, for the goods tip.
     */
    private void showGoodsTip() {
        if (goodsTip.getVisibility() == View.GONE) {
            goodsTip.setAnimation(AnimUtil.createAlphaAnimation(0.0F, 1.0F, 200L));
            goodsTip.setVisibility(View.VISIBLE);
        }
        if (!goodsTipPending) {
            goodsTipPending = true;
            goodsTipHandler.postDelayed(hideGoodsTipTask, 3000L);
        }
    }

    /**
     * @param address      地址
     * @param lat          纬度
     * @param lon          经度
     * @param areaId       区域ID
     * @param detail       地址详情
     * @param name         用户姓名
     * @param phone        用户电话号码
     * @param tableId      用户地址标识
     * @param dispatchFlag 1寄件人，2收件人
     */

    public void addSenderAddress(String address, double lat, double lon, String areaId, String detail, String name, String phone, String tableId, int dispatchFlag) {
        // Saves the sender as a user address with dispatchFlag 1 on addUserAddressInfo. Nothing in
        // the reply is used apart from the base callback's handling.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/addUserAddressInfo.do");
        params.addBodyParameter("addressType", "01");
        params.addBodyParameter("address", address);
        params.addBodyParameter("lat", String.valueOf(lat));
        params.addBodyParameter("lon", String.valueOf(lon));
        params.addBodyParameter("areaId", areaId);
        params.addBodyParameter("detail", detail);
        params.addBodyParameter("name", name);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("tableId", tableId);
        params.addBodyParameter("dispatchFlag", "" + dispatchFlag);
        params.addBodyParameter("pageFlag", "1");
        HttpUtil.doPost(DeliveryMainActivity.this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
            }
        });

    }

    /**
     * Sends the same save request for the recipient, which inputPay calls with flag 2.
     */
    public void addRecipientAddress(String address, double lat, double lon, String areaId, String detail, String name, String phone, String tableId, int dispatchFlag) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/addUserAddressInfo.do");
        params.addBodyParameter("addressType", "01");
        params.addBodyParameter("address", address);
        params.addBodyParameter("lat", String.valueOf(lat));
        params.addBodyParameter("lon", String.valueOf(lon));
        params.addBodyParameter("areaId", areaId);
        params.addBodyParameter("detail", detail);
        params.addBodyParameter("name", name);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("tableId", tableId);
        params.addBodyParameter("dispatchFlag", "" + dispatchFlag);
        params.addBodyParameter("pageFlag", "1");
        // The sender save is chained from onFinished, so it is sent only after the recipient
        // request ends and only while HttpCallback's canContinue is set.
        HttpUtil.doPost(DeliveryMainActivity.this, params, new HttpCallback(this, params) {

            @Override
            public void onFinished() {
                super.onFinished();
                if (!canContinue) {
                    return;
                }
                //保存寄件人地址数据
                addSenderAddress(orderInfo.getSender_address(), orderInfo.getSender_latitude(), orderInfo.getSender_longitude(), orderInfo.getSender_areaId(),
                        orderInfo.getSender_address_details(), orderInfo.getSender_name(), orderInfo.getSender_phone(), orderInfo.getSender_tableId(), 1);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                }

            }
        });
    }

    /**
     * 地址转换(高德地图）
     */

    public void reverseGeocodeSender() {
        // Reverse-geocodes the sender within 200 m in the AMap coordinate system.
        // onRegeocodeSearched then stores the city code and refreshes.
        LatLonPoint latLonPoint = new LatLonPoint(orderInfo.getSender_latitude(), orderInfo.getSender_longitude());
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示点坐标，第2个参数表示查询范围，第3个参数表示坐标系类型
        query.setExtensions("all");
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * 计算运费
     *
     */
    private boolean calculating = false;
    /**
     * When set, the drive result is used only to detect bridges. The route is then planned again
     * with dispatchOther before anything is drawn or priced.
     */
    private boolean routeDirty = false; // 需先判断是否经过桥再重新规划

    /**
     * Sends one freight request per route result. The guard drops further calls until
     * refreshOrderView clears calculating, so repeated route replies from the retry loop do not
     * send duplicate requests.
     */
    public void calculateFreight() {
        if (calculating) {
            return;
        }
        calculating = true;
        // The price is marked invalid and submit is disabled right away, so an order cannot go out
        // with the previous route's cost while this request is pending.
        priceValid = false;
        submitButton.setBackgroundResource(R.drawable.common_gray_btn);
        submitButton.setClickable(false);
        submitButton.setEnabled(false);
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "CalculationCosts/calculationFreight.do");
        params.addBodyParameter("systemType", "2601");
        params.addBodyParameter("orderFlag", "2901");
        params.addBodyParameter("transPort", "" + orderInfo.getTransport());
        params.addBodyParameter("startLat", String.valueOf(orderInfo.getSender_latitude()));
        params.addBodyParameter("startLon", String.valueOf(orderInfo.getSender_longitude()));
        //第1个收件人信息
        params.addBodyParameter("endLat1", String.valueOf(orderInfo.getRecipient_latitude()));
        params.addBodyParameter("endLon1", String.valueOf(orderInfo.getRecipient_longitude()));
        // Only the first recipient carries the real distance and weight. Slots 2 and 3 are sent
        // with distance 0 and weight 1, and receiverNum is 1.
        params.addBodyParameter("distance1", String.valueOf(distanceKm));
        params.addBodyParameter("weight1", String.valueOf(goodsWeight));
        params.addBodyParameter("bridgeNum1", orderInfo.getBridgeNum());
        //第2个收件人信息
        params.addBodyParameter("endLat2", String.valueOf(orderInfo.getRecipient_latitude1()));
        params.addBodyParameter("endLon2", String.valueOf(orderInfo.getRecipient_longitude1()));
        params.addBodyParameter("distance2", String.valueOf(0));
        params.addBodyParameter("weight2", "1");
        params.addBodyParameter("bridgeNum2", orderInfo.getBridgeNum1());
        //第3个收件人信息
        params.addBodyParameter("endLat3", String.valueOf(orderInfo.getRecipient_latitude2()));
        params.addBodyParameter("endLon3", String.valueOf(orderInfo.getRecipient_longitude2()));
        params.addBodyParameter("distance3", String.valueOf(0));
        params.addBodyParameter("weight3", "1");
        params.addBodyParameter("bridgeNum3", orderInfo.getBridgeNum2());

        params.addBodyParameter("receiverNum", String.valueOf(1));
        //预约时间补充
        if (StringUtils.isNotEmpty(orderInfo.getReservation_time()) && orderInfo.getReservation() != 0) {
            // The reservation text starts with the day label taken from the stored TimeBean. That
            // label is swapped for the bean's data plus a space, then converted from "yyyy-MM-dd
            // H点m分" to "yyyy-MM-dd HH:mm:ss", so a time of 9点30分 is sent as 09:30:00.
            params.addBodyParameter("appoTime", DateUtils.convertDateFormat(orderInfo.getReservation_time().replace(orderInfo.getTimeBean().getTime(), orderInfo.getTimeBean().getData() + " "),
                    "yyyy-MM-dd H点m分", "yyyy-MM-dd HH:mm:ss"));
        } else {
            params.addBodyParameter("appoTime", "");
        }

        HttpUtil.doPost(DeliveryMainActivity.this, params, new HttpCallback(this, params) {

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network failure leaves the price invalid and clears the bridge flag, so
                // inputPay shows the address message.
                super.onError(throwable, b);
                priceValid = false;
                hasBridge = false;
                costErrorMsg = "地址出错请重新选取地址";
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                // 100 is the success code these endpoints use.
                if (100 == obj.getInteger("errorcode")) {
                    priceValid = true;
                    costErrorMsg = "";
                    subsidyDetailList = new ArrayList<>();
                    costModelList = new ArrayList<>();
                    JSONObject jsonObject = obj.getJSONObject("data");
                    // The total is kept as a formatted string, and later totals are built by
                    // parsing it back with Float.parseFloat.
                    orderInfo.setTotalCost(StringUtils.formatFloat(jsonObject.getFloat("CostTotal")));
                    orderInfo.setDistance(distanceKm+"");
                    // A zero-length route is shown as 0.1 km, while orderInfo keeps the real value
                    // of 0.
                    if (distanceKm == 0) {
                        distanceText.setText("0.1");
                    } else {
                        distanceText.setText(distanceKm + "");
                    }
                    orderInfo.setDistance1("0");
                    orderInfo.setDistance2("0");
                    orderInfo.setReceiverNum(1);
                    // These fee values and colours replace the defaults, and inputPay, the totals
                    // and the breakdown popup all read them.
                    carSubsidy = jsonObject.getString("costCar");
                    carSubsidyColor = jsonObject.getString("colorCostCar");
                    couponColor = jsonObject.getString("colorCostCoupon");
                    superEmpCost = jsonObject.getString("costSuperEmp");
                    superEmpColor = jsonObject.getString("ColorSuperEmp");

                    //明细
                    JSONArray subsidyArray = jsonObject.getJSONArray("lsubsidyDetail");
                    // Each lsubsidyDetail item becomes a left, colour and right map, the same row
                    // shape that deliveryDetails adds to.
                    if (subsidyArray != null && subsidyArray.size() > 0) {
                        for (int j = 0; j < subsidyArray.size(); j++) {
                            JSONObject subsidy = subsidyArray.getJSONObject(j);
                            Map<String, String> map = new HashMap<>();
                            map.put("detailL", subsidy.getString("detailL"));
                            map.put("detailColor", subsidy.getString("detailColor"));
                            map.put("detailR", subsidy.getString("detailR"));
                            subsidyDetailList.add(map);
                        }
                    }
                    //lReceCost
                    JSONArray receCostArray = jsonObject.getJSONArray("lReceCost");
                    // Each lReceCost item becomes a model holding its title fields and its own
                    // list of DetailList rows.
                    if (receCostArray != null && receCostArray.size() > 0) {
                        for (int j = 0; j < receCostArray.size(); j++) {
                            lReceCostModel lReceCost=new lReceCostModel();
                            JSONObject obj = receCostArray.getJSONObject(j);
                            detailList=new ArrayList<>();
                            lReceCost.setTitleL(obj.getString("titleL"));
                            lReceCost.setTitleColor(obj.getString("titleColor"));
                            lReceCost.setTitleR(obj.getString("titleR"));

                            JSONArray detailArray = obj.getJSONArray("DetailList");
                            for(int i=0;i<detailArray.size();i++){
                                JSONObject detailobj = detailArray.getJSONObject(i);
                                Map<String, String> map = new HashMap<>();
                                map.put("detailL", detailobj.getString("detailL"));
                                map.put("detailColor", detailobj.getString("detailColor"));
                                map.put("detailR", detailobj.getString("detailR"));
                                detailList.add(map);
                            }
                            lReceCost.setDetailList(detailList);
                            costModelList.add(lReceCost);
                        }
                    }

                    // Runs only after all the lists are rebuilt, so the coupon query and the popup
                    // see the new data.
                    updateCostDisplay();
                } else {
                    // A server failure keeps the price invalid and stores the message, so inputPay
                    // shows it again later.
                    priceValid = false;
                    hasBridge = false;
                    costErrorMsg = obj.getString("message");
                    DialogUtils.showToast(DeliveryMainActivity.this, obj.getString("message"));
                }
            }


        });
    }

    /**
     * Asks for the best voucher for this cost and city. The reply picks a coupon (type "0"), a
     * discount (any other non-empty type) or nothing, then sets the labels, clickability and
     * orderInfo's voucher fields.
     */
    private void queryDefaultCoupon(String cost) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "UserCoupon/getDefaultCoupon.do");
        params.addBodyParameter("cost", cost);
        params.addBodyParameter("areaId", AppSession.CurrentCityCode);
        HttpUtil.doPost(DeliveryMainActivity.this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    // A success with no data leaves the earlier voucher state and total as they
                    // were.
                    if (jsonObject == null) {
                        return;
                    }
                    oneNetMessage = jsonObject.getString("oneNetMsg");//提示语

                    // The available counts are saved for results 3 and 4, which rebuild the labels
                    // when a picker comes back.
                    discountNum = jsonObject.getString("availableDiscountNum");//可用打折券
                    couponNum = jsonObject.getString("availableCouponNum");//可用优惠券
                    //优惠券
                    if (TextUtils.isEmpty(jsonObject.getString("defCouType"))) {
                        // An empty default type clears every voucher field and disables both rows.
                        orderInfo.setCouponAccount(0);
                        orderInfo.setCouponId("");
                        orderInfo.setDefCouType("");
                        orderInfo.setDefCouDiscount("");
                        couponView.setClickable(false);
                        couponText.setText("暂无可用优惠券");
                        couponText.setTextColor(getResources().getColor(R.color.grayFontColor));
                        discountView.setClickable(false);
                        discountText.setText("暂无可用打折券");
                        discountText.setTextColor(getResources().getColor(R.color.grayFontColor));
                    } else {
                        // With a coupon chosen, the discount row shows how many discount vouchers
                        // are available. It is clickable only when that count parses above 0.
                        if ("0".equals(jsonObject.getString("defCouType"))) {
                            couponView.setClickable(true);
                            orderInfo.setCouponId(jsonObject.getString("defCouId"));
                            orderInfo.setCouponAccount(jsonObject.getFloat("defCouCost"));
                            orderInfo.setDefCouType(jsonObject.getString("defCouType"));
                            orderInfo.setDefCouDiscount(jsonObject.getString("defCouDiscount"));
                            BigDecimal bigDecimal = new BigDecimal(jsonObject.getFloat("defCouCost"));
                            couponText.setText(StringUtils.formatFloat(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元优惠券");
                            couponText.setTextColor(getResources().getColor(R.color.orangeFontColor));

                            if (!TextUtils.isEmpty(jsonObject.getString("availableDiscountNum")) && jsonObject.getInteger("availableDiscountNum") > 0) {
                                discountView.setClickable(true);
                                discountText.setText(jsonObject.getString("availableDiscountNum") + "张可用");
                                discountText.setTextColor(getResources().getColor(R.color.orangeFontColor));
                            } else {
                                discountView.setClickable(false);
                                discountText.setText("暂无可用打折券");
                                discountText.setTextColor(getResources().getColor(R.color.grayFontColor));
                            }
                        } else {
                            // With a discount chosen, its value is shown divided by ten. For
                            // example, a defCouDiscount of 85 becomes 8.5 on the label, and the
                            // coupon row shows its available count.
                            discountView.setClickable(true);
                            orderInfo.setCouponId(jsonObject.getString("defCouId"));
                            orderInfo.setCouponAccount(jsonObject.getFloat("defCouCost"));
                            orderInfo.setDefCouType(jsonObject.getString("defCouType"));
                            orderInfo.setDefCouDiscount(jsonObject.getString("defCouDiscount"));
                            BigDecimal bigDecimal = new BigDecimal(jsonObject.getFloat("defCouDiscount") / 10.0f);
                            discountText.setText(StringUtils.formatFloat(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "折打折券");
                            discountText.setTextColor(getResources().getColor(R.color.orangeFontColor));

                            if (!TextUtils.isEmpty(jsonObject.getString("availableCouponNum")) && jsonObject.getInteger("availableCouponNum") > 0) {
                                couponView.setClickable(true);
                                couponText.setText(jsonObject.getString("availableCouponNum") + "张可用");
                                couponText.setTextColor(getResources().getColor(R.color.orangeFontColor));
                            } else {
                                couponView.setClickable(false);
                                couponText.setText("暂无可用优惠券");
                                couponText.setTextColor(getResources().getColor(R.color.grayFontColor));
                            }
                        }
                    }

                    //价格状态补充
                    updateTotalPriceView();

                } else {
                    // Any failure code clears the voucher fields and disables both rows. The total
                    // is not recomputed on this path.
                    orderInfo.setCouponAccount(0);
                    orderInfo.setCouponId("");
                    orderInfo.setDefCouType("");
                    orderInfo.setDefCouDiscount("");
                    couponView.setClickable(false);
                    couponText.setText("暂无可用优惠券");
                    couponText.setTextColor(getResources().getColor(R.color.grayFontColor));
                    discountView.setClickable(false);
                    discountText.setText("暂无可用打折券");
                    discountText.setTextColor(getResources().getColor(R.color.grayFontColor));
                }
            }
        });
    }

    /**
     * 查询区域信息
     */
    private void queryAreaInfo(Double latitude, Double longitude) {

        // Fetches area settings for the given position: dispatch mode codes, feature flags, remark
        // options and weight tiers. Success ends by refreshing without another area query.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tShippingCosts/getAreaInfo.do");
        params.addBodyParameter("lat", String.valueOf(latitude));
        params.addBodyParameter("lon", String.valueOf(longitude));
        params.addBodyParameter("orderFlag", "2901");
        HttpUtil.doPost(DeliveryMainActivity.this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    freeWeightLimit = 0;
                    locateOnRefresh = false; //已获取区域信息，不再重新查询
                    JSONObject jsonObject = obj.getJSONObject("data");
                    // These mode codes feed dispatchType and planRoute for every later route
                    // search.
                    AppSession.dispatchOther = jsonObject.getInteger("dispatchOther");
                    AppSession.dispatchCar = jsonObject.getInteger("dispatchCar");
                    // getInteger returns null for a missing key, and unboxing that null throws.
                    // Flags read before the missing key keep their new values, and those after it
                    // keep their old ones.
                    try {
                        openCarWay = jsonObject.getInteger("openCarWay");
                        openAgentCost =jsonObject.getInteger("openAgentCost");
                        openAssignEmp = jsonObject.getInteger("openAssignEmp");
                        openSuperEmp = jsonObject.getInteger("openSuperEmp");
                    } catch (Exception e) {

                    }

                    JSONArray remarkArray = jsonObject.getJSONArray("remarkInfo");
                    remarkList.clear();
                    for (int i = 0; i < remarkArray.size(); i++) {
                        remarkList.add(remarkArray.getString(i));
                    }
                    //代收货款、扫码显示情况
                    if (openAgentCost == 1 && openAssignEmp == 1 ) {
                        // With both collect payment and rider assignment at 1, the expand toggle
                        // and the collect row are hidden while the scan row stays visible.
                        expandLayout.setVisibility(View.GONE);
                        collectPayView.setVisibility(View.GONE);
                        collectPayLine.setVisibility(View.VISIBLE);
                        scanView.setVisibility(View.VISIBLE);
                    } else {
                        expandLayout.setVisibility(View.VISIBLE);
                        // The divider under collect payment shows only when both features are
                        // open.
                        if (openAgentCost == 0 && openAssignEmp == 0) {
                            collectPayLine.setVisibility(View.VISIBLE);
                        } else {
                            collectPayLine.setVisibility(View.GONE);
                        }

                        if (openAgentCost == 0) {
                            collectPayView.setVisibility(View.VISIBLE);
                        } else {
                            collectPayView.setVisibility(View.GONE);
                            // A hidden collect row has its text cleared, because inputPay still
                            // reads this field and would store a stale amount.
                            collectPayEdit.setText("");
                        }

                        if (openAssignEmp == 0) {
                            scanView.setVisibility(View.VISIBLE);
                        } else {
                            scanView.setVisibility(View.GONE);
                            // A hidden scan row has its text cleared, because inputPay copies this
                            // field into dispatchEmp.
                            scanEdit.setText("");
                        }
                    }

                    //车辆信息显示情况
                    if (openCarWay == 0 && openSuperEmp == 0) {
                        // With both car delivery and super riders open, the summary row is
                        // clickable and opens the service screen, and the inline selectors are
                        // hidden.
                        serviceView.setVisibility(View.VISIBLE);
                        serviceTipButton.setVisibility(View.GONE);
                        serviceView.setClickable(true);
                        serviceView.setEnabled(true);
                        serviceText.setVisibility(View.VISIBLE);
                        serviceImgText.setVisibility(View.VISIBLE);
                        dispatchSelectLayout.setVisibility(View.GONE);
                        serviceSelectLayout.setVisibility(View.GONE);
                    } else if (openCarWay == 1 && openSuperEmp == 1) {
                        // With both closed, the service row is hidden and the order is forced to
                        // unlimited transport and level 0.
                        serviceView.setVisibility(View.GONE);
                        dispatchCarText.setBackgroundResource(R.drawable.common_bule_btn1);
                        dispatchOtherText.setBackgroundResource(R.drawable.common_orange_btn1);
                        orderInfo.setTransport(AppSession.Transportation_Other);
                        serviceSpecialText.setBackgroundResource(R.drawable.common_bule_btn1);
                        serviceOtherText.setBackgroundResource(R.drawable.common_orange_btn1);
                        orderInfo.setServiceLevel(0);
                    } else {
                        // In the mixed case the row is shown but not clickable, the tip button
                        // appears, and the second check below decides which single inline selector
                        // stays visible.
                        serviceView.setVisibility(View.VISIBLE);
                        serviceView.setClickable(false);
                        serviceView.setEnabled(false);
                        serviceText.setVisibility(View.GONE);
                        serviceImgText.setVisibility(View.GONE);
                        serviceTipButton.setVisibility(View.VISIBLE);
                        // For example, with car open and super riders closed, this block shows the
                        // transport selector. The block below keeps it and resets the level to 0.
                        if (openCarWay == 0) {
                            dispatchSelectLayout.setVisibility(View.VISIBLE);
                            serviceSelectLayout.setVisibility(View.GONE);
                        } else {
                            dispatchSelectLayout.setVisibility(View.GONE);
                            serviceSelectLayout.setVisibility(View.VISIBLE);
                            dispatchCarText.setBackgroundResource(R.drawable.common_bule_btn1);
                            dispatchOtherText.setBackgroundResource(R.drawable.common_orange_btn1);
                            orderInfo.setTransport(AppSession.Transportation_Other);
                        }
                        if (openSuperEmp == 0) {
                            dispatchSelectLayout.setVisibility(View.GONE);
                            serviceSelectLayout.setVisibility(View.VISIBLE);
                        } else {
                            dispatchSelectLayout.setVisibility(View.VISIBLE);
                            serviceSelectLayout.setVisibility(View.GONE);
                            serviceSpecialText.setBackgroundResource(R.drawable.common_bule_btn1);
                            serviceOtherText.setBackgroundResource(R.drawable.common_orange_btn1);
                            orderInfo.setServiceLevel(0);
                        }
                    }
                    // Every successful area query resets transport to unlimited and the mode to
                    // dispatchOther, which drops any earlier car choice.
                    defaultTransport = AppSession.Transportation_Other;
                    dispatchType = AppSession.dispatchOther;
                    dispatchCarText.setBackgroundResource(R.drawable.common_bule_btn1);
                    dispatchOtherText.setBackgroundResource(R.drawable.common_orange_btn1);
                    orderInfo.setTransport(AppSession.Transportation_Other);


                    // The base weight text comes from kgBaseInfo.kg.
                    JSONObject kgBaseInfo = jsonObject.getJSONObject("kgBaseInfo");
                    baseWeight = kgBaseInfo.getString("kg");

                    JSONArray kgInfo = jsonObject.getJSONArray("kgInfo");
                    // For example, tiers {5 kg, flag 0, cost 0} and {50 kg, flag 1, cost 2} raise
                    // goodsWeight from 1 to 5, set both limits to 5, set extraWeight to 50, set
                    // freeWeightLimit to 5 and map 5 to 0 and 50 to 2.
                    weightCostMap = new HashMap<>();
                    for (int i = 0; i < kgInfo.size(); i++) {
                        if (kgInfo.getJSONObject(i).getInteger("kgFlag") == 0) {
                            if (goodsWeight < kgInfo.getJSONObject(i).getInteger("kg")) {
                                goodsWeight = kgInfo.getJSONObject(i).getInteger("kg");
                            }
                            weightLowerLimit = kgInfo.getJSONObject(i).getInteger("kg");
                            weightUpperLimit = kgInfo.getJSONObject(i).getInteger("kg");
                            weightIndex = kgInfo.getJSONObject(i).getInteger("kg");
                        } else if (kgInfo.getJSONObject(i).getInteger("kgFlag") == 1) {
                            extraWeight = kgInfo.getJSONObject(i).getInteger("kg");
                        }
                        // Any tier with a zero cost can raise the free weight limit, whatever its
                        // kgFlag.
                        if (kgInfo.getJSONObject(i).getFloat("kgCost") == 0) {
                            int freeWeightLimitTemp = kgInfo.getJSONObject(i).getInteger("kg");
                            if (freeWeightLimitTemp > freeWeightLimit) {
                                freeWeightLimit = freeWeightLimitTemp;
                            }
                        }
                        weightCostMap.put(kgInfo.getJSONObject(i).getInteger("kg"), kgInfo.getJSONObject(i).getFloat("kgCost"));
                    }

                    // Saves the base tier's kg under weight_index for other screens.
                    SpUtil.putInt(DeliveryMainActivity.this, "weight_index", weightIndex);
                    // locateOnRefresh is already false at this point, so this refresh does not
                    // start another area query.
                    refreshOrderView();
                } else {
                    DialogUtils.showToast(DeliveryMainActivity.this, obj.getString("message"));
                }
            }
        });
    }

    @ViewInject(R.id.tmap)
    private TextureMapView textureMap;

    private boolean hasBridgeOnPathResult(DrivePath drivePath) {
        // Loads the bridge names from resources on every call. A path counts as crossing a bridge
        // if any step's instruction contains any of the names as a substring.
        bridgeNames = getResources().getStringArray(R.array.bridge);
        for (DriveStep step : drivePath.getSteps()) {
            for (int j = 0; j < bridgeNames.length; j++) {
                if (step.getInstruction().contains(bridgeNames[j])) {
                    return true;
                }
            }
        }

        return false;
    }

    private float floatOrZero(Float value) {
        // Returns 0 for a null Float, so that boxed values from JSON can be used as plain floats.
        if (value == null) {
            return 0;
        }
        return value;
    }

    private String[] bridgeNames;

    /**
     * Shared by every step on this screen. It is replaced whole when entryOption is 3, and it is
     * what is passed to the address, pay and discount screens.
     */
    private OrderInfoModel orderInfo = new OrderInfoModel();


    /**
     * 设置地址样式，显示有地址的样式
     *
     * @param option 0寄件人，1收件人
     */
    private void showAddressInfo(int option) {
        // Full look for an address row, darker at 14sp, with the name hidden when it is empty.
        if (option == 0) {
            senderAddressText.setTextColor(getResources().getColor(R.color.nowFontColor));
            senderAddressText.setTextSize(14);
            senderInfoLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(orderInfo.getSender_name())) {
                senderNameText.setVisibility(View.GONE);
            } else {
                senderNameText.setVisibility(View.VISIBLE);
            }
            senderPhoneText.setTextColor(getResources().getColor(R.color.nowFontColor));
        } else {
            recipientAddressText.setTextColor(getResources().getColor(R.color.nowFontColor));
            recipientAddressText.setTextSize(14);
            recipientInfoLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(orderInfo.getRecipient_name())) {
                recipientNameText.setVisibility(View.GONE);
            } else {
                recipientNameText.setVisibility(View.VISIBLE);
            }
            recipientPhoneText.setTextColor(getResources().getColor(R.color.nowFontColor));
        }
    }

    /**
     * 设置地址样式，显示信息不完整样式
     *
     * @param option 0寄件人，1收件人
     */
    private void showAddressIncomplete(int option) {
        // Look for an address that has coordinates but no name or phone. The phone line is
        // replaced by an orange prompt to complete it.
        if (option == 0) {
            senderAddressText.setTextColor(getResources().getColor(R.color.nowFontColor));
            senderAddressText.setTextSize(14);
            senderInfoLayout.setVisibility(View.VISIBLE);
            senderPhoneText.setText("请补全信息");
            senderPhoneText.setTextColor(getResources().getColor(R.color.orangeFontColor1));
            senderNameText.setVisibility(View.GONE);
        } else {
            recipientAddressText.setTextColor(getResources().getColor(R.color.nowFontColor));
            recipientAddressText.setTextSize(14);
            recipientInfoLayout.setVisibility(View.VISIBLE);
            recipientPhoneText.setText("请补全信息");
            recipientPhoneText.setTextColor(getResources().getColor(R.color.orangeFontColor1));
            recipientNameText.setVisibility(View.GONE);
        }
    }

    private void refreshOrderView() {
        //刷新数据
        priceValid = false;
        // Pricing state is reset before anything else, so a new route and freight reply are needed
        // before submit. Clearing calculating lets the next route result send its request.
        hasBridge = false;
        calculating = false;
        // Both rows go back to their empty look first, and the branches below then pick the
        // correct style from orderInfo.
        resetAddressHint(0);
        resetAddressHint(1);
        recipientTipText.setVisibility(View.GONE);
        senderTipText.setVisibility(View.GONE);
        //默认显示信息
        senderAddressText.setText("请输入寄件人地址和电话");
        senderNameText.setText(orderInfo.getSender_name());
        senderPhoneText.setText(orderInfo.getSender_phone());
        recipientAddressText.setText("请输入收件人地址和电话");
        recipientNameText.setText(orderInfo.getRecipient_name());
        recipientPhoneText.setText(orderInfo.getRecipient_phone());

        // Bridge fields start at zero on each refresh. Only the drive callback with routeDirty can
        // set them again.
        orderInfo.setBridgeCost("0");
        orderInfo.setBridgeNum("0");

        if (orderInfo != null) {
            //寄件人
            if (locateOnRefresh) {
                // Looks up area settings at the sender's coordinates, or at AppSession.LAT and LON
                // when the sender has none yet.
                if (orderInfo.getSender_latitude() != 0 && orderInfo.getSender_longitude() !=0 ){
                    queryAreaInfo(orderInfo.getSender_latitude(), orderInfo.getSender_longitude());
                }else {
                    queryAreaInfo(AppSession.LAT, AppSession.LON);
                }
            }
            // A row with neither name nor phone shows the incomplete style if it has an address
            // and latitude, and the empty hint otherwise. A row with either one shows full
            // details.
            if (TextUtils.isEmpty(orderInfo.getSender_name()) && TextUtils.isEmpty(orderInfo.getSender_phone())) {
                if (!TextUtils.isEmpty(orderInfo.getSender_address()) && orderInfo.getSender_latitude() != 0) {
                    showAddressIncomplete(0);
                    senderAddressText.setText(orderInfo.getSender_address() + " " + orderInfo.getSender_address_details());
                } else {
                    resetAddressHint(0);
                    senderAddressText.setText("请输入寄件人地址和电话");
                }
            } else {
                showAddressInfo(0);
                senderAddressText.setText(orderInfo.getSender_address() + " " + orderInfo.getSender_address_details());
                senderNameText.setText(orderInfo.getSender_name());
                senderPhoneText.setText(orderInfo.getSender_phone());
            }

            //收件人
            if (TextUtils.isEmpty(orderInfo.getRecipient_name()) && TextUtils.isEmpty(orderInfo.getRecipient_phone())) {
                if (!TextUtils.isEmpty(orderInfo.getRecipient_address()) && orderInfo.getRecipient_latitude() != 0) {
                    showAddressIncomplete(1);
                    recipientAddressText.setText(orderInfo.getRecipient_address() + " " + orderInfo.getRecipient_address_details());
                } else {
                    resetAddressHint(1);
                    recipientAddressText.setText("请输入收件人地址和电话");
                }
            } else {
                showAddressInfo(1);
                recipientAddressText.setText(orderInfo.getRecipient_address() + " " + orderInfo.getRecipient_address_details());
                recipientNameText.setText(orderInfo.getRecipient_name());
                recipientPhoneText.setText(orderInfo.getRecipient_phone());
            }

        }

        //同时都有经纬度，则显示地图并规划路线
        if (!TextUtils.isEmpty(orderInfo.getSender_address()) && orderInfo.getSender_latitude() != 0 &&
                !TextUtils.isEmpty(orderInfo.getRecipient_address()) && orderInfo.getRecipient_latitude() != 0) {

            // Both addresses must have text and a latitude before the map appears and routing
            // starts.
            if (mapContainer.getVisibility() == View.GONE) {
                AnimUtil.toggleView(DeliveryMainActivity.this, mapContainer, true, 200);
            }

            // Routing waits for a city code. The reverse geocode reply calls refreshOrderView
            // again once it has one.
            if (TextUtils.isEmpty(AppSession.CurrentCityCode)) {
                reverseGeocodeSender(); //地址反编码，可以获得城市的code
            } else {
                // For city code 027, unless car is already both the mode and the transport, the
                // first query uses dispatchCar with routeDirty set. The drive result then only
                // fills the bridge fields and re-plans with dispatchOther.
                if ("027".equals(AppSession.CurrentCityCode)) {
                    if (dispatchType == AppSession.dispatchCar && orderInfo.getTransport() == AppSession.Transportation_Car) {
                        routeDirty = false;
                    } else {
                        dispatchType = AppSession.dispatchCar;
                        routeDirty = true;
                    }
                } else {
                    routeDirty = false;
                }
                // Starts the background loop, or resets it if it is still running. The loop calls
                // planRoute with the current dispatchType.
                startRouteSearchLoop();
            }

        } else {
            //信息不完整
            distanceText.setText("--");
            // With either address incomplete, the distance shows "--" and submit stays disabled.
            submitButton.setBackgroundResource(R.drawable.common_gray_btn);
            submitButton.setClickable(false);
            submitButton.setEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.disableActivityFitsSystemWindows(DeliveryMainActivity.this);
        StatusBarUtil.makeStatusBarTransparentWithAlpha(DeliveryMainActivity.this, 0);
        // The TextureMapView must receive onCreate with the saved state before its map is used, so
        // this comes before initMap.
        textureMap.onCreate(savedInstanceState);
        launchIntent = getIntent();
        // The option extra decides how orderInfo is prefilled before the first refresh.
        entryOption = getIntent().getIntExtra("option", 0);
        if (entryOption == 1) {
            orderInfo.setSender_address(launchIntent.getStringExtra("addr"));
            orderInfo.setSender_latitude(launchIntent.getDoubleExtra("latitude", 0));
            orderInfo.setSender_longitude(launchIntent.getDoubleExtra("longitude", 0));
            orderInfo.setSender_address_details(launchIntent.getStringExtra("addr_r"));
            orderInfo.setSender_name(launchIntent.getStringExtra("name"));
            orderInfo.setSender_phone(launchIntent.getStringExtra("phone"));
        } else if (entryOption == 2){
            orderInfo.setRecipient_address(launchIntent.getStringExtra("addr"));
            orderInfo.setRecipient_latitude(launchIntent.getDoubleExtra("latitude", 0));
            orderInfo.setRecipient_longitude(launchIntent.getDoubleExtra("longitude", 0));
            orderInfo.setRecipient_address_details(launchIntent.getStringExtra("addr_r"));
            orderInfo.setRecipient_name(launchIntent.getStringExtra("name"));
            orderInfo.setRecipient_phone(launchIntent.getStringExtra("phone"));
        }else if (entryOption == 3){
            // Option 3 replaces the whole model with a serialized one. initMap then
            // reverse-geocodes its sender to get a city code.
            orderInfo=(OrderInfoModel) getIntent().getSerializableExtra("orderInfo");
        }  else {
            // The default entry prefills the sender's coordinates from the extras and looks up a
            // saved address with the same text to fill in name and phone.
            if (!TextUtils.isEmpty(launchIntent.getStringExtra("address"))) {
                queryUserAddress(launchIntent.getStringExtra("address"));
                orderInfo.setSender_address(launchIntent.getStringExtra("address"));
                orderInfo.setSender_latitude(launchIntent.getDoubleExtra("latitude", 0));
                orderInfo.setSender_longitude(launchIntent.getDoubleExtra("longitude", 0));
            }
        }

        initMap();
    }

    private void queryUserAddress(String address) {
        // Looks up saved user addresses matching the text. The first match overwrites every sender
        // field, including coordinates, table id and sender id, then refreshes without an area
        // query.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/getUserAddress.do");
        params.addBodyParameter("address", address);

        HttpUtil.doPost(DeliveryMainActivity.this, params, new HttpCallback(this, params) {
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
                    if (jsonObject == null) {
                        return;
                    }
                    JSONArray addressInfo = jsonObject.getJSONArray("addressInfo");
                    if (addressInfo != null && addressInfo.size() > 0) {
                        orderInfo.setSender_name(addressInfo.getJSONObject(0).getString("name"));
                        orderInfo.setSender_phone(addressInfo.getJSONObject(0).getString("phone"));
                        orderInfo.setSender_address(addressInfo.getJSONObject(0).getString("address"));
                        orderInfo.setSender_address_details(addressInfo.getJSONObject(0).getString("addressDetail"));
                        orderInfo.setSender_latitude(StringUtils.toDouble(addressInfo.getJSONObject(0).getString("addressLat")));
                        orderInfo.setSender_longitude(StringUtils.toDouble(addressInfo.getJSONObject(0).getString("addressLon")));
                        orderInfo.setSender_tableId(addressInfo.getJSONObject(0).getString("tableId"));
                        orderInfo.setSenderId(addressInfo.getJSONObject(0).getString("addressId"));
                        locateOnRefresh = false;
                        refreshOrderView();
                    }
                }
            }
        });
    }

    public void loadHomeBanner() {
        // Loads the banner messages for AppSession.AREA_ID and rebuilds the animator's children
        // from subsidyInfo.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "homePage/getHomePageInfo.do");
        params.addBodyParameter("city_id", AppSession.AREA_ID);
        HttpUtil.doPost(DeliveryMainActivity.this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject object = obj.getJSONObject("data");
                    JSONArray array = object.getJSONArray("subsidyInfo");
                    // Old banners are removed before new ones are added, so reloads do not stack
                    // views.
                    if (weatherViews != null) {
                        weatherViews.clear();
                        weatherAnimator.removeAllViews();
                    }
                    if (array == null || array.size() == 0) {
                        weatherCarouselOn = false;
                        bannerLayout.setVisibility(View.GONE);
                    } else {
                        // A single message is shown without the carousel, and only if its text is
                        // not empty.
                        if (array.size() == 1) {
                            weatherCarouselOn = false;
                            String disMessage = array.getJSONObject(0).getString("dispMessage");
                            if (StringUtils.isNotEmpty(disMessage)) {
                                bannerLayout.setVisibility(View.VISIBLE);
                                getLayoutInflater();
                                View wView = LayoutInflater.from(DeliveryMainActivity.this).inflate(R.layout.weather_view, null);
                                TextView text = (TextView) wView.findViewById(R.id.weather_text);
                                text.setText(disMessage);
                                text.setTextColor(Color.WHITE);
                                weatherViews.add(wView);
                                weatherAnimator.addView(wView, 0, childParams);
                            } else {
                                bannerLayout.setVisibility(View.GONE);
                            }

                        } else {
                            // Two or more messages each get an inflated view at their own index.
                            // The carousel flag and the first delayed tick then start the slides.
                            bannerLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < array.size(); i++) {
                                String mes = array.getJSONObject(i).getString("dispMessage");
                                getLayoutInflater();
                                View view = LayoutInflater.from(DeliveryMainActivity.this).inflate(R.layout.weather_view, null);
                                TextView text = (TextView) view.findViewById(R.id.weather_text);
                                text.setText(mes);
                                text.setTextColor(Color.WHITE);
                                weatherViews.add(view);
                                weatherAnimator.addView(view, i, childParams);
                            }
                            weatherCarouselOn = true;
                            weatherHandler.sendMessageDelayed(new Message(), refreshInterval);
                        }
                    }
                } else {
                    weatherCarouselOn = false;
                    DialogUtils.showToast(DeliveryMainActivity.this, obj.getString("message"));
                }
            }
        });
    }

    public void showNextBanner() {
        // Each slide moves the current banner up and out while the next one slides down into
        // place.
        weatherAnimator.setOutAnimation(this, R.anim.slide_out_up);
        weatherAnimator.setInAnimation(this, R.anim.slide_in_down);
        weatherAnimator.showNext();
    }

    /**
     * Built in initMap before loadHomeBanner runs, so banner views always get wrap-content params.
     */
    private LinearLayout.LayoutParams childParams;
    /**
     * The Intent that started this activity, read again in onCreate's branches.
     */
    private Intent launchIntent;

    /**
     * 初始化地图
     */
    private void initMap() {
        // The map, its UI settings, the route search and the geocode search are set up only on the
        // first call, while aMap is null.
        if (aMap == null) {
            aMap = textureMap.getMap();
            uiSettings = aMap.getUiSettings();
            // Applies the custom style file named by AppSession.mapConfig and turns custom styling
            // on.
            aMap.setCustomMapStylePath(AppSession.mapConfig);
            aMap.setMapCustomEnable(true);
            uiSettings.setZoomControlsEnabled(false);// 设置地图缩放按钮
            uiSettings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
            uiSettings.setRotateGesturesEnabled(false);//不允许旋转地图
            uiSettings.setTiltGesturesEnabled(false);//不允许倾斜地图
            aMap.setMyLocationEnabled(false);// false表示隐藏定位点并不进行定位
            try {
                //构造 RouteSearch 对象，并设置监听。
                routeSearch = new RouteSearch(this);
            } catch (AMapException e) {
                e.printStackTrace();
            }
            routeSearch.setRouteSearchListener(this);
            aMap.setOnMapTouchListener(this);
            try {
                geocodeSearch = new GeocodeSearch(this);
            } catch (AMapException e) {
                e.printStackTrace();
            }
            geocodeSearch.setOnGeocodeSearchListener(this);
        }

        // Six decimal digits is the precision used in the callbacks to match route endpoints with
        // orderInfo.
        numberFormat = NumberFormat.getNumberInstance(Locale.US);
        numberFormat.setMaximumFractionDigits(6);
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);

        // Both voucher rows start unclickable until the coupon reply enables them.
        couponView.setClickable(false);
        discountView.setClickable(false);

        // Limits the collect amount by putting back the last accepted text. For example, "12.3" is
        // accepted, "12.34" returns to "12.3", and "10000" or a lone "." returns to the previous
        // text.
        collectPayEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    try {
                        // Values of 10000 or more are rejected. The setText call runs the watcher
                        // again with the old text, which passes and becomes lastValidText again.
                        if (Float.parseFloat(charSequence.toString()) >= 10000) {
                            collectPayEdit.setText(lastValidText);
                            // The cursor is moved to the end only when there is restored text.
                            if (!TextUtils.isEmpty(lastValidText)) {
                                collectPayEdit.setSelection(collectPayEdit.length());
                            }
                            return;
                        }
                        // Counts the digits after the point. For example, "1.25" gives 4 - 1 - 1 =
                        // 2, which is more than 1, so it is rejected.
                        if (charSequence.toString().contains(".")
                                && charSequence.length() - 1 - charSequence.toString().indexOf(".") > 1) {
                            collectPayEdit.setText(lastValidText);
                            if (!TextUtils.isEmpty(lastValidText)) {
                                collectPayEdit.setSelection(collectPayEdit.length());
                            }
                            return;
                        }
                    } catch (Exception e) {
                        // Text that will not parse as a float is replaced without moving the
                        // cursor.
                        collectPayEdit.setText(lastValidText);
                        return;
                    }
                }
                // Empty text is accepted too, so clearing the field resets the fallback to empty.
                lastValidText = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The first refresh also fetches area settings, for the sender or for the device location.
        locateOnRefresh = true;
        refreshOrderView();

        childParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadHomeBanner();

        // A passed-in order already has a sender, so its city code is fetched right away.
        if(entryOption==3){
            reverseGeocodeSender();

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarding the activity lifecycle to the TextureMapView is required for the map to save,
        // pause, resume and free its state.
        textureMap.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        textureMap.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        textureMap.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        textureMap.onDestroy();
        // Stops the banner timer chain.
        weatherHandler.removeCallbacksAndMessages(null);
        // Ending routeSearching makes the background loop exit at its next check, and resetting
        // the count means a later start launches a fresh thread.
        routeSearching = false;
        searchRetryCount = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, so cancelled child screens leave the order unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The result of the full sender screen uses the addr, addr_r, latitude and
                // longitude keys. The sender's area is taken from the current city code, and area
                // settings are fetched again.
                case 1://寄件人
                    orderInfo.setSender_address(data.getStringExtra("addr"));
                    orderInfo.setSender_address_details(data.getStringExtra("addr_r"));
                    orderInfo.setSender_latitude(data.getDoubleExtra("latitude", 0));
                    orderInfo.setSender_longitude(data.getDoubleExtra("longitude", 0));
                    orderInfo.setSender_name(data.getStringExtra("name"));
                    orderInfo.setSender_phone(data.getStringExtra("phone"));
                    orderInfo.setSender_areaId(AppSession.CurrentCityCode);
                    locateOnRefresh = true;
                    refreshOrderView();
                    break;
                // This sender result uses different keys (address, detail, lat, lon) and also
                // dismisses any open address dialog.
                case 100://寄件人
                    if (addressDialog != null && addressDialog.isShowing()) {
                        addressDialog.dismiss();
                    }
                    orderInfo.setSender_address(data.getStringExtra("address"));
                    orderInfo.setSender_address_details(data.getStringExtra("detail"));
                    orderInfo.setSender_latitude(data.getDoubleExtra("lat", 0));
                    orderInfo.setSender_longitude(data.getDoubleExtra("lon", 0));
                    orderInfo.setSender_name(data.getStringExtra("name"));
                    orderInfo.setSender_phone(data.getStringExtra("phone"));
                    orderInfo.setSender_areaId(AppSession.CurrentCityCode);
                    locateOnRefresh = true;
                    refreshOrderView();
                    break;

                // The recipient results use the same two key sets as the sender results but do not
                // refetch area settings.
                case 2://收件人
                    orderInfo.setRecipient_address(data.getStringExtra("addr"));
                    orderInfo.setRecipient_address_details(data.getStringExtra("addr_r"));
                    orderInfo.setRecipient_latitude(data.getDoubleExtra("latitude", 0));
                    orderInfo.setRecipient_longitude(data.getDoubleExtra("longitude", 0));
                    orderInfo.setRecipient_name(data.getStringExtra("name"));
                    orderInfo.setRecipient_phone(data.getStringExtra("phone"));
                    locateOnRefresh = false;
                    refreshOrderView();
                    break;

                case 200://收件人
                    if (addressDialog != null && addressDialog.isShowing()) {
                        addressDialog.dismiss();
                    }
                    orderInfo.setRecipient_address(data.getStringExtra("address"));
                    orderInfo.setRecipient_address_details(data.getStringExtra("detail"));
                    orderInfo.setRecipient_latitude(data.getDoubleExtra("lat", 0));
                    orderInfo.setRecipient_longitude(data.getDoubleExtra("lon", 0));
                    orderInfo.setRecipient_name(data.getStringExtra("name"));
                    orderInfo.setRecipient_phone(data.getStringExtra("phone"));
                    locateOnRefresh = false;
                    refreshOrderView();
                    break;

                // A non-empty, non-zero amount makes the coupon the selected voucher and resets
                // the discount row to its available count. An empty or zero amount clears the
                // voucher only if a coupon was selected.
                case 3://优惠券
                    if (!TextUtils.isEmpty(data.getStringExtra("payOffers"))
                            && !"0".equals(data.getStringExtra("payOffers"))) {
                        orderInfo.setDefCouType("0");
                        orderInfo.setCouponId(data.getStringExtra("payOffersID"));
                        orderInfo.setCouponAccount(Float.parseFloat(data.getStringExtra("payOffers")));

                        // The amount is shown rounded HALF_UP to two decimals with the coupon
                        // suffix.
                        BigDecimal bigDecimal = new BigDecimal(Float.parseFloat(data.getStringExtra("payOffers")));
                        couponText.setText(StringUtils.formatFloat(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元优惠券");

                        if (!TextUtils.isEmpty(discountNum) && Integer.parseInt(discountNum) > 0) {
                            discountView.setClickable(true);
                            discountText.setText(discountNum + "张可用");
                            discountText.setTextColor(getResources().getColor(R.color.orangeFontColor));
                        } else {
                            discountView.setClickable(false);
                            discountText.setText("暂无可用打折券");
                            discountText.setTextColor(getResources().getColor(R.color.grayFontColor));
                        }

                    } else {
                        // Dropping the coupon leaves a selected discount voucher in place, because
                        // type "1" does not match here.
                        if ("0".equals(orderInfo.getDefCouType())) {
                            orderInfo.setCouponAccount(0);
                            orderInfo.setCouponId("");
                        }

                        if (!TextUtils.isEmpty(couponNum) && Integer.parseInt(couponNum) > 0) {
                            couponText.setText(couponNum + "张可用");
                            couponText.setTextColor(getResources().getColor(R.color.orangeFontColor));
                        } else {
                            couponText.setText("暂无可用优惠券");
                            couponText.setTextColor(getResources().getColor(R.color.grayFontColor));
                        }

                    }

                    updateTotalPriceView();

                    break;

                // Mirrors the coupon case for discount vouchers. Picking one resets the coupon row
                // to its count, and the discount value is shown divided by ten, so "90" becomes 9.
                case 4://打折券
                    if (!TextUtils.isEmpty(data.getStringExtra("payOffers"))
                            && !"0".equals(data.getStringExtra("payOffers"))) {

                        if (!TextUtils.isEmpty(couponNum) && Integer.parseInt(couponNum) > 0) {
                            couponView.setClickable(true);
                            couponText.setText(couponNum + "张可用");
                            couponText.setTextColor(getResources().getColor(R.color.orangeFontColor));
                        } else {
                            couponView.setClickable(false);
                            couponText.setText("暂无可用优惠券");
                            couponText.setTextColor(getResources().getColor(R.color.grayFontColor));
                        }

                        orderInfo.setDefCouType("1");
                        orderInfo.setCouponId(data.getStringExtra("payOffersID"));
                        orderInfo.setCouponAccount(Float.parseFloat(data.getStringExtra("payOffers")));
                        orderInfo.setDefCouDiscount(data.getStringExtra("defCouDiscount"));
                        BigDecimal bigDecimal = new BigDecimal(Float.parseFloat(data.getStringExtra("defCouDiscount")) / 10.0f);
                        discountText.setText(StringUtils.formatFloat(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "折打折券");
                    } else {
                        // An empty or zero result clears the voucher only if a discount was
                        // selected.
                        if ("1".equals(orderInfo.getDefCouType())) {
                            orderInfo.setCouponAccount(0);
                            orderInfo.setCouponId("");
                        }

                        if (!TextUtils.isEmpty(discountNum) && Integer.parseInt(discountNum) > 0) {
                            discountText.setText(discountNum + "张可用");
                            discountText.setTextColor(getResources().getColor(R.color.orangeFontColor));
                        } else {
                            discountText.setText("暂无可用打折券");
                            discountText.setTextColor(getResources().getColor(R.color.grayFontColor));
                        }
                    }
                    updateTotalPriceView();
                    break;

                case 500:
                    // The payment screen has finished, so OK is passed on to whoever opened this
                    // screen and it closes.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;

                case 1111:
                    orderInfo.setGoodsName(data.getStringExtra("goodsName"));
                    orderInfo.setInsuredCost(data.getStringExtra("goodsPrice"));
                    orderInfo.setGoodsId(data.getStringExtra("goodsId"));
                    // The weight defaults to 1 when the goods screen sends none.
                    goodsWeight = data.getIntExtra("weight", 1);
                    remark = data.getStringExtra("remark");
                    String goodsName = data.getStringExtra("goodsName");

                    // Long names are cut to five characters plus "...". For example, "Documents"
                    // is shown as "Docum...".
                    if (goodsName.length() > 5) {
                        goodsName = goodsName.substring(0, 5) + "...";
                    }
                    if (TextUtils.isEmpty(remark)) {
                        goodsText.setText(goodsName + "/无备注/" + goodsWeight + "KG");
                    } else {
                        goodsText.setText(goodsName + "/已添加备注/" + goodsWeight + "KG");
                    }
                    goodsText.setHint("");
                    // This refresh leaves locateOnRefresh as it was, then re-plans and re-prices
                    // with the new weight.
                    refreshOrderView();
                    break;

                case 2222:
                    // Transport and level default to unlimited and 0. The mode code and the
                    // summary label follow the four possible combinations.
                    orderInfo.setTransport(data.getIntExtra("dispatch", AppSession.Transportation_Other));
                    orderInfo.setServiceLevel(data.getIntExtra("service", 0));
                    if (orderInfo.getTransport() == AppSession.Transportation_Car) {
                        dispatchType = AppSession.dispatchCar;
                        if (orderInfo.getServiceLevel() == 0) {
                            serviceText.setText("汽车配送/不限骑士级别");
                        } else {
                            serviceText.setText("汽车配送/圣骑士服务");
                        }
                    } else {
                        dispatchType = AppSession.dispatchOther;
                        if (orderInfo.getServiceLevel() == 0) {
                            serviceText.setText("不限工具/不限骑士级别");
                        } else {
                            serviceText.setText("不限工具/圣骑士服务");
                        }
                    }
                    locateOnRefresh = false;
                    refreshOrderView();
                    break;

                case 8888:
                    // The scanner's result_type 1 carries the decoded text in result_string, and
                    // type 2 means decoding failed.
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle == null) {
                            return;
                        }
                        if (bundle.getInt("result_type") == 1) {
                            String result = bundle.getString("result_string");
                            scanEdit.setText(result);
                        } else if (bundle.getInt("result_type") == 2) {
                            Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;

            }
        }
    }

    /**
     * Computes the payable total as total cost minus voucher, plus the fee for level 1, rounded
     * HALF_UP to two decimals and floored at 0. For example, a total of 8 with a coupon of 10
     * gives 0.
     */
    private void updateTotalPriceView(){
        float totalPrice;
        if (orderInfo.getServiceLevel() == 1) {//圣骑士服务
            totalPrice = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) -
                    orderInfo.getCouponAccount() + Float.parseFloat(superEmpCost))
                    .setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            if (totalPrice <= 0) {
                totalPrice = 0;
            }
            totalPriceText.setText(StringUtils.formatFloat(totalPrice));
            priceDetailText1.setVisibility(View.VISIBLE);
            priceDetailText2.setVisibility(View.VISIBLE);

        } else {
            totalPrice = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) - orderInfo.getCouponAccount())
                    .setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            if (totalPrice <= 0) {
                totalPrice = 0;
            }
            totalPriceText.setText(StringUtils.formatFloat(totalPrice));
            priceDetailText1.setVisibility(View.VISIBLE);
            priceDetailText2.setVisibility(View.VISIBLE);

        }
    }

    //寄件时间
    @Override
    public void onOptionsSelect(int options1, ArrayList<TimeBean> options1Items, int option2,
                                ArrayList<ArrayList<String>> options2Items, int options3,
                                ArrayList<ArrayList<ArrayList<com.bigkoo.pickerview.model.IPickerViewData>>> options3Items) {
        // A "--" minute slot cannot be booked, so the user is asked to pick tomorrow and nothing
        // is stored.
        if ("--".equals(options3Items.get(options1).get(option2).get(options3).getPickerViewText())) {
            DialogUtils.showToast(this, "请预约明天时间！");
            return;
        }
        // The raw text joins the day label, the hour column and the minute column. Dashes are
        // removed and the text is tried first as a today pattern, then as a tomorrow pattern, to
        // get HH:mm for display.
        String timeText = options1Items.get(options1).getPickerViewText() + options2Items.get(options1).get(option2) +
                options3Items.get(options1).get(option2).get(options3).getPickerViewText();
        String timeTextShow = DateUtils.convertDateFormat(timeText.replace("-", ""), "今天H点m分", "今天HH:mm");
        if (StringUtils.isEmpty(timeTextShow)) {
            timeTextShow = DateUtils.convertDateFormat(timeText.replace("-", ""), "明天H点m分", "明天HH:mm");
        }
        // The first hour entry labelled "即时取件" means immediate pickup. It stores an empty
        // reservation time and shows the immediate note.
        if ("0".equals(option2 + "") && "即时取件".equals(options2Items.get(options1).get(option2))) {
            timeCurrent(null);
            reservationHintText.setText("接单后即时上门取件");
            timeText = "";
        } else {
            reservationHintText.setText("预约" + timeTextShow + "取件");
            // Only a real reservation sets the flag to 1. calculateFreight sends appoTime only
            // when both the flag and the time are set.
            orderInfo.setReservation(1);
            if (reservationHintText.getVisibility() == View.GONE) {
                reservationHintText.setVisibility(View.VISIBLE);
            }
        }
        orderInfo.setReservation_time(timeText.replace("-", ""));
        // The day's time label and data are kept so that calculateFreight can rebuild the full
        // date.
        orderInfo.setTimeBean(new TimeBean(options1Items.get(options1).getTime(), options1Items.get(options1).getData()));
        // The refresh re-plans and re-prices, because the pickup time is part of the freight
        // request.
        locateOnRefresh = false;
        refreshOrderView();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // A missing address or an empty city code asks the user to pick the address again, and
        // routing stays paused.
        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            ToastUtils.showToast(this, "请重新选取地址！");
            return;
        }
        // Storing a non-empty code lets refreshOrderView go past its city check and start routing.
        AppSession.CurrentCityCode = regeocodeResult.getRegeocodeAddress().getCityCode();
        if (!TextUtils.isEmpty(AppSession.CurrentCityCode)) {
            refreshOrderView();
        } else {
            ToastUtils.showToast(this, "请重新选取地址！");
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // Old overlays are cleared on every reply, failures included.
        aMap.clear();// 清理地图上的所有覆盖物
        // 1000 is the AMap search success code. Any other code falls to the retry handling below.
        if (errorCode == 1000) {
            DialogUtils.dismissLoadingDialog();
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    lastDriveResult = driveRouteResult;
                    final DrivePath drivePath = driveRouteResult.getPaths()
                            .get(0);
                    Log.d("路线>>",drivePath.getRestriction()+">>>"+drivePath.getStrategy()+">>>"+drivePath.getTotalTrafficlights()+">>>"+drivePath.getTollDistance()+">>>>"
                            +drivePath.getTolls()+">>>"+drivePath.getSteps());

                    for(int i = 0;i<drivePath.getSteps().size();i++){
                        Log.d("路线>>"+(i),drivePath.getSteps().get(i).getAction()+">>>"+
                                drivePath.getSteps().get(i).getAssistantAction()+">>>"+
                                drivePath.getSteps().get(i).getInstruction()+">>>"+
                                drivePath.getSteps().get(i).getOrientation()+">>>>"+
                                drivePath.getSteps().get(i).getRoad()+">>>"+
                                drivePath.getSteps().get(i).getDistance()+">>>"+
                                drivePath.getSteps().get(i).getDuration()
                        );
                    }

                    // Compares both endpoints after rounding to six decimals, so replies for
                    // outdated coordinates are not drawn or priced. For example, 30.123456789 and
                    // 30.1234569 both become 30.123457 and match.
                    if(Double.parseDouble(numberFormat.format(lastDriveResult.getStartPos().getLatitude()))
                            ==Double.parseDouble(numberFormat.format(orderInfo.getSender_latitude()))
                            && Double.parseDouble(numberFormat.format(lastDriveResult.getStartPos().getLongitude()))
                            ==Double.parseDouble(numberFormat.format(orderInfo.getSender_longitude()))
                            && Double.parseDouble(numberFormat.format(lastDriveResult.getTargetPos().getLatitude()))
                            ==Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude()))
                            && Double.parseDouble(numberFormat.format(lastDriveResult.getTargetPos().getLongitude()))
                            == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude()))){

                        // When routeDirty is set, this drive route only sets the bridge fields.
                        // The route is then planned again with the dispatchOther mode before
                        // anything is drawn or priced.
                        if (routeDirty && orderInfo.getTransport() == AppSession.Transportation_Other) {
                            hasBridge = hasBridgeOnPathResult(drivePath);
                            if (hasBridge) {
                                orderInfo.setBridgeCost(bridgeCost);
                                orderInfo.setBridgeNum("1");
                            } else {
                                orderInfo.setBridgeCost("0");
                                orderInfo.setBridgeNum("0");
                            }
                            dispatchType = AppSession.dispatchOther;
                            routeDirty = false;
                            // Resets the loop so the next query uses the new mode. The
                            // routeSearching flag stays on, so the running loop keeps sending.
                            startRouteSearchLoop();
                            return;
                        }

                        // Draws the first path without node icons or multi-coloured lines, after
                        // removing any earlier copy, and zooms the map to fit it.
                        driveOverlay = new DriveRouteOverlay(this, aMap, drivePath,
                                lastDriveResult.getStartPos(),
                                lastDriveResult.getTargetPos(), null);
                        driveOverlay.setNodeIconVisibility(false);
                        driveOverlay.setColorfulLine(false);
                        driveOverlay.removeFromMap();
                        driveOverlay.addToMap();
                        driveOverlay.zoomToSpan();
                        // Converts metres to kilometres with two decimals. For example, 12345 m
                        // gives 1234.5, which rounds to 1235, and 1235 / 100 = 12.35 km.
                        distanceKm = Math.round((int) drivePath.getDistance() / 10.0) / 100.0;
                        calculateFreight();
                    }
                    // A successful reply stops the loop even when the endpoints did not match.
                    // Resetting the count lets the next start launch a new thread.
                    routeSearching = false;
                    searchRetryCount = 0;
                } else if (driveRouteResult.getPaths() == null) {
                    ToastUtils.showToastResId(this, R.string.no_result);
                }
            } else {
                ToastUtils.showToastResId(this, R.string.no_result);
            }
        } else {
            // Failed replies are left to the loop's own retries. Only once five queries have gone
            // out is the loop stopped and a retry dialog offered.
            if (searchRetryCount >= 5) {
                DialogUtils.dismissLoadingDialog();
                searchRetryCount = 0;
                routeSearching = false;
                // Only one retry dialog is shown at a time, even when several failed replies
                // arrive.
                if (retryDialog != null && retryDialog.isShowing()) {
                    return;
                }
                retryDialog = new AskDialog(this);
                retryDialog.show();

                retryDialog.setCancelText("取消");
                retryDialog.setConfirmText("重试");
                retryDialog.setContent("规划路线出错，是否重试？");
                retryDialog.setContent_Color();
                retryDialog.setTitle_GONE();
                // Retry runs a full refresh without an area query, which resets pricing and starts
                // a new loop.
                retryDialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryDialog.dismiss();
                        locateOnRefresh = false;
                        refreshOrderView();
                    }
                });
            }
        }
    }


    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
        // Follows the same path as the drive reply but draws the walk path without comparing
        // endpoints, and it has no bridge step.
        aMap.clear();// 清理地图上的所有覆盖物
        if (errorCode == 1000) {
            DialogUtils.dismissLoadingDialog();
            if (walkRouteResult != null && walkRouteResult.getPaths() != null) {
                if (walkRouteResult.getPaths().size() > 0) {
                    lastWalkResult = walkRouteResult;
                    final WalkPath walkPath = walkRouteResult.getPaths()
                            .get(0);
                    walkOverlay = new WalkRouteOverlay(this, aMap, walkPath,
                            lastWalkResult.getStartPos(),
                            lastWalkResult.getTargetPos());
                    walkOverlay.removeFromMap();
                    walkOverlay.addToMap();
                    walkOverlay.zoomToSpan();
                    // Uses the same metre-to-kilometre rounding as the drive reply.
                    distanceKm = Math.round((int) walkPath.getDistance() / 10.0) / 100.0;
                    calculateFreight();
                    routeSearching = false;
                    searchRetryCount = 0;
                } else if (walkRouteResult.getPaths() == null) {
                    ToastUtils.showToastResId(this, R.string.no_result);
                }
            } else {
                ToastUtils.showToastResId(this, R.string.no_result);
            }
        } else {
            if (searchRetryCount >= 5) {
                DialogUtils.dismissLoadingDialog();
                searchRetryCount = 0;
                routeSearching = false;
                if (retryDialog != null && retryDialog.isShowing()) {
                    return;
                }
                retryDialog = new AskDialog(this);
                retryDialog.show();

                retryDialog.setCancelText("取消");
                retryDialog.setConfirmText("重试");
                retryDialog.setContent("规划路线出错，是否重试？");
                retryDialog.setContent_Color();
                retryDialog.setTitle_GONE();
                retryDialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryDialog.dismiss();
                        locateOnRefresh = false;
                        refreshOrderView();
                    }
                });
            }

        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
        // Follows the same path as the drive reply for the first ride path, including the
        // six-decimal endpoint check, but has no bridge step.
        aMap.clear();// 清理地图上的所有覆盖物
        if (errorCode == 1000) {
            DialogUtils.dismissLoadingDialog();
            if (rideRouteResult != null && rideRouteResult.getPaths() != null) {
                if (rideRouteResult.getPaths().size() > 0) {
                    lastRideResult = rideRouteResult;
                    final RidePath ridePath = rideRouteResult.getPaths().get(0);
                    for(int i = 0;i<ridePath.getSteps().size();i++){
                        Log.d("路线>>"+(i),ridePath.getSteps().get(i).getAction()+">>>"+
                                ridePath.getSteps().get(i).getAssistantAction()+">>>"+
                                ridePath.getSteps().get(i).getInstruction()+">>>"+
                                ridePath.getSteps().get(i).getOrientation()+">>>>"+
                                ridePath.getSteps().get(i).getRoad()+">>>"+
                                ridePath.getSteps().get(i).getDistance()+">>>"+
                                ridePath.getSteps().get(i).getDuration()
                        );
                    }
                    if(Double.parseDouble(numberFormat.format(lastRideResult.getStartPos().getLatitude()))
                            ==Double.parseDouble(numberFormat.format(orderInfo.getSender_latitude()))
                            && Double.parseDouble(numberFormat.format(lastRideResult.getStartPos().getLongitude()))
                            ==Double.parseDouble(numberFormat.format(orderInfo.getSender_longitude()))
                            && Double.parseDouble(numberFormat.format(lastRideResult.getTargetPos().getLatitude()))
                            ==Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude()))
                            && Double.parseDouble(numberFormat.format(lastRideResult.getTargetPos().getLongitude()))
                            == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude()))){
                        rideOverlay = new RideRouteOverlay(this, aMap, ridePath,
                                lastRideResult.getStartPos(),
                                lastRideResult.getTargetPos());
                        rideOverlay.removeFromMap();
                        rideOverlay.addToMap();
                        rideOverlay.zoomToSpan();
                        distanceKm = Math.round((int) ridePath.getDistance() / 10.0) / 100.0;
                        calculateFreight();
                    }
                    routeSearching = false;
                    searchRetryCount = 0;
                } else if (rideRouteResult.getPaths() == null) {
                    ToastUtils.showToastResId(this, R.string.no_result);
                }
            } else {
                ToastUtils.showToastResId(this, R.string.no_result);
            }
        } else {
            if (searchRetryCount >= 5) {
                DialogUtils.dismissLoadingDialog();
                searchRetryCount = 0;
                routeSearching = false;
                if (retryDialog != null && retryDialog.isShowing()) {
                    return;
                }
                retryDialog = new AskDialog(this);
                retryDialog.show();
                retryDialog.setCancelText("取消");
                retryDialog.setConfirmText("重试");
                retryDialog.setContent("规划路线出错，是否重试？");
                retryDialog.setContent_Color();
                retryDialog.setTitle_GONE();
                retryDialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryDialog.dismiss();
                        locateOnRefresh = false;
                        refreshOrderView();
                    }
                });
            }
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Handles touches on the small map. On down, the scroll view is stopped from taking the
        // gesture so the map can be dragged, and on up it may take gestures again.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                // Only an up event at exactly the same local point as the down event counts as a
                // tap and opens the full map. Any movement at all skips it.
                if (touchDownX == motionEvent.getX() && touchDownY == motionEvent.getY()) {
                    intoMap(null);
                }
                scrollView.requestDisallowInterceptTouchEvent(false);
                break;

            case MotionEvent.ACTION_DOWN:
                touchDownX = motionEvent.getX();
                touchDownY = motionEvent.getY();
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            default:
                break;
        }
    }


    /**
     * Message code posted by the loop. routeHandler plans a route whatever the code is.
     */
    private static final int ROUTE_START_SEARCH = 0;
    /**
     * Written by the background loop and reset on the main thread. It counts queries sent by the
     * current loop, with 5 as the cap.
     */
    private int searchRetryCount = 0;

    float touchDownX = 0;
    float touchDownY = 0;
    /**
     * True while a loop should keep sending queries. Successful route replies and onDestroy turn
     * it off.
     */
    private boolean routeSearching = false;
    /**
     * This handler is created with the activity, on the main thread, so planRoute and the AMap
     * calls it makes run there rather than on the loop thread.
     */
    Handler routeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            planRoute(dispatchType);
        }
    };

    /**
     * Sends a query, increments the count, then sleeps for count seconds. Up to five queries go
     * out over about 15 s, unless a reply clears routeSearching first.
     */
    Runnable routeSearchTask = new Runnable() {
        @Override
        public void run() {
            while (routeSearching && searchRetryCount < 5) {
                routeHandler.sendEmptyMessage(ROUTE_START_SEARCH);
                Log.d("路线规划线程运行", "次数：" + searchRetryCount);
                ++searchRetryCount;
                try {
                    Thread.sleep(searchRetryCount * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * If a loop is part way through (count 1 to 4), only the count is reset so it runs five more
     * rounds. Otherwise a new thread is started.
     */
    private void startRouteSearchLoop(){
        routeSearching = true;
        if (searchRetryCount > 0 && searchRetryCount < 5) {
            //线程仍在运行，重置次数即可
            searchRetryCount = 0;
        } else {
            searchRetryCount = 0;
            new Thread(routeSearchTask).start();
        }
    }

    /**
     * Only one retry dialog is kept. The route callbacks check whether it is showing before
     * creating another.
     */
    AskDialog retryDialog = null;
    private DriveRouteOverlay driveOverlay = null;
    WalkRouteOverlay walkOverlay = null;
    RideRouteOverlay rideOverlay = null;
    /**
     * Queries the route from sender to recipient in the given mode and shows a loading dialog,
     * which the reply dismisses. Codes other than 1, 3 and 4 send no query.
     */
    public void planRoute(int patch) {
        LatLonPoint startPoint = new LatLonPoint(orderInfo.getSender_latitude(), orderInfo.getSender_longitude()); // 起点
        LatLonPoint endPoint = new LatLonPoint(orderInfo.getRecipient_latitude(), orderInfo.getRecipient_longitude()); // 终点
        DialogUtils.showLoadingDialog(this, "", "正在搜索");
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        switch (patch) {
            case 1:
                // The drive query passes the mode value 2 with no waypoints, no avoid areas and no
                // avoid road.
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                        2, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
                break;

            case 3:
                RouteSearch.WalkRouteQuery query3 = new RouteSearch.WalkRouteQuery(fromAndTo);
                routeSearch.calculateWalkRouteAsyn(query3);// 异步路径规划步行模式查询
                break;

            case 4:
                RouteSearch.RideRouteQuery query2 = new RouteSearch.RideRouteQuery(fromAndTo);
                routeSearch.calculateRideRouteAsyn(query2);// 异步路径规划骑行模式查询
                break;

            default:

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // 1888 is the request code used by requestCameraPermission. When it is granted, the
        // scanner opens with request code 8888, and when refused a toast asks for the camera
        // permission.
        if (requestCode == 1888) {
            if (PermissionUtils.isGrantResultOk(grantResults)){
                Intent intent = new Intent(DeliveryMainActivity.this, CaptureActivity.class);
                startActivityForResult(intent, 8888);
            } else {
                DialogUtils.showToast(this, "请您开启本应用的相机权限");
            }
        }
    }
}
