/*
 * Shows the waiting screen for an order: it draws the order and a fixed map, then polls the
 * issue-info endpoint and switches between calling, stopped, timed-out and failed states by the
 * returned disposeFlag. The intent's TAG picks the start: types 1, 2 and 4 bring a model object,
 * and type 3 fetches the order by id. While calling, HandlerCountDownTimer ticks into
 * timeoutHandler, pollHandler re-queries after the server's nextCallTime, and callCountHandler
 * animates the notified-rider count. Static flags are shared across instances, and orderEnded
 * stops the poll loop. A rider assignment, pushed or polled, ends calling and leads to the order
 * status screen.
 */
package com.pt365.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialog;
import com.pt365.common.pop.CancelOrderDialog;
import com.pt365.common.pop.TipDialog;
import com.pt365.common.view.CircleWaveView;
import com.pt365.common.view.ImaginaryLine;
import com.pt365.common.view.LoadingDialog;
import com.pt365.model.OrderBuyInfoModel;
import com.pt365.model.OrderHelpInfoModel;
import com.pt365.model.OrderInfoModel;
import com.pt365.thirdPartSDK.PushNotificationManager;
import com.pt365.utils.AnimUtil;
import com.pt365.utils.DateUtils;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.HandlerCountDownTimer;
import com.pt365.utils.MapStyleLoader;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements four callbacks wired up inside this class: onMapLoaded is registered in initMap,
 * onPayResult is passed to PaymentDialog, onConfirm is passed to CancelOrderDialog, and
 * onPushMessage is registered with PushNotificationManager in onCreate. onCreate uses the injected
 * views right after super.onCreate, so view injection from the ContentView layout must be done by
 * then.
 */
@ContentView(R.layout.wait_orders_main)
public class WaitingOrdersActivity extends BaseActivity implements AMap.OnMapLoadedListener, PaymentDialog.PayResultListener, CancelOrderDialog.ConfirmCallBack, PushNotificationManager.PushListener {

    /**
     * True while the activity is resumed; onResume and onPause flip it. stopWait reissues the
     * order only when calling has ended and this is true, and otherwise sends the pause request.
     * It is static, so the last instance to resume or pause sets it for all instances.
     */
    private static boolean foreground = true;
    /**
     * Gate for onPushMessage: pushes are dropped once onDestroy sets this false. onCreate sets it
     * true again, and because it is static, a new instance re-enables pushes for any older
     * instance still registered.
     */
    private static boolean pushEnabled = true;
    /**
     * True whenever no calling round is running. startCalling clears it; showCallEnded,
     * stopCalling, a confirmed pause, a pushed assignment, disposeFlag 4 and onDestroy set it.
     * pollHandler skips its query while it is true, which is how the poll loop stops. stopWait and
     * the disposeFlag 2 and 3 branches of the poll read it too.
     */
    private static boolean orderEnded = false;

    @ViewInject(R.id.title_text_addr1)
    private TextView titleText;//header title

    /********************************订单信息*********************************/
    @ViewInject(R.id.wait_order_view)
    private LinearLayout orderInfoLayout;//订单信息容器

    @ViewInject(R.id.wait_order_name)
    private TextView orderNameText;

    @ViewInject(R.id.wait_order_phone)
    private TextView orderPhoneText;

    @ViewInject(R.id.wait_order_address)
    private TextView orderAddressText;
    @ViewInject(R.id.wait_order_received_name)
    private TextView receiverNameText;
    @ViewInject(R.id.wait_order_received_phone)
    private TextView receiverPhoneText;
    @ViewInject(R.id.wait_order_received_address)
    private TextView receiverAddressText;
    @ViewInject(R.id.wait_order_goods_tip)
    private TextView goodsTipText;
    @ViewInject(R.id.wait_order_goods)
    private TextView goodsText;
    @ViewInject(R.id.wait_order_weight)
    private TextView weightText;

    @ViewInject(R.id.wait_order_cost)
    private TextView costText;
    @ViewInject(R.id.wait_orde_lin1)
    private LinearLayout costLayout;
    @ViewInject(R.id.wait_order_costpay)
    private TextView costPayText; //支付标签

    @ViewInject(R.id.jijianren_img_wait)
    private ImageView senderIcon;
    @ViewInject(R.id.jijianren_img_wait_line)
    private ImaginaryLine senderDivider;
    @ViewInject(R.id.wait_continue_btn)
    private Button continueButton;
    /**
     * Cancel reasons from loadCancelReasons, replaced only on errorcode 100. It stays null until
     * that reply arrives, and each cancel dialog is built with whatever it holds at tap time.
     */
    private JSONArray cancelReasons;
    /******************************订单信息end*********************************/

    //收货人labels
    @ViewInject(R.id.wait_order_received_view1)
    private LinearLayout receiverLayout;//收货信息容器
    /**
     * Shown alone for a single receiver; with two or three receivers showSendOrderView hides it
     * and shows receiverIconLayout instead.
     */
    @ViewInject(R.id.shoujianren_img_wait)
    private ImageView receiverIcon;
    @ViewInject(R.id.shoujianren_img_wait11)
    private RelativeLayout receiverIconLayout;
    @ViewInject(R.id.xuxian_1)
    private ImaginaryLine receiverDivider;
    @ViewInject(R.id.wait_order_received_name1)
    private TextView receiverNameText1;
    @ViewInject(R.id.wait_order_received_phone1)
    private TextView receiverPhoneText1;
    @ViewInject(R.id.wait_order_received_address1)
    private TextView receiverAddressText1;
    /**
     * 第三个收货人
     */
    @ViewInject(R.id.wait_order_received_view2)
    private LinearLayout receiverLayout2;
    @ViewInject(R.id.xuxian_2)
    private ImaginaryLine receiverDivider2;
    @ViewInject(R.id.wait_order_received_name2)
    private TextView receiverNameText2;
    @ViewInject(R.id.wait_order_received_phone2)
    private TextView receiverPhoneText2;
    @ViewInject(R.id.wait_order_received_address2)
    private TextView receiverAddressText2;

    /**
     * Taken from the intent's TAG extra. Types 1, 2 and 4 start from a model passed in, and type 3
     * reopens an existing order by id. A missing extra gives 0, which matches no branch in
     * onCreate or setupOrderView and makes moveMapCamera show its data-error toast.
     */
    private int orderType = 1;
    private String orderStatus = "";

    /**
     * Default instances so that getters can be called before data arrives. onCreate replaces the
     * one matching the type with the intent's object, and applyDispatchInfo fills the one matching
     * the server's orderFlag.
     */
    private OrderInfoModel orderInfo = new OrderInfoModel();
    private OrderBuyInfoModel buyOrderInfo = new OrderBuyInfoModel();
    private OrderHelpInfoModel helpOrderInfo = new OrderHelpInfoModel();

    /**
     * Coordinates kept as strings, read only when issueOrder builds a PaymentDialog. Type 1 uses
     * the sender point, type 2 the receiver point and type 4 the help address, while
     * applyDispatchInfo takes the sender fields of the server data.
     */
    private String senderLat = "";
    private String senderLon = "";
    /******************************AMap*********************************/
    @ViewInject(R.id.map)
    private MapView mapView;
    /**
     * Fetched once in setupOrderView from mapView; initMap, moveMapCamera and showEmployeeMarkers
     * all need it non-null.
     */
    private AMap aMap;
    /**
     * Markers currently on the map. showEmployeeMarkers removes them before adding a new batch, so
     * rider markers do not pile up across refreshes.
     */
    private List<Marker> markers = new ArrayList<>();
    private UiSettings uiSettings;
    /******************************AMap*********************************/

    @ViewInject(R.id.wait_qishi_shu)
    private TextView countText;
    @ViewInject(R.id.wait_qishi_shu1)
    private TextView statusText;
    @ViewInject(R.id.wait_qishi_shu2)
    private TextView countHintText;
    @ViewInject(R.id.wait_qishi_shu3)
    private TextView positionText;
    @ViewInject(R.id.wait_qishi_tishi_time)
    private TextView timeText;
    @ViewInject(R.id.wait_qishi_tishi_time_view)
    private LinearLayout timeLayout;
    @ViewInject(R.id.wait_qishi_tishi_time_line)
    private ImageView timeLine;
    @ViewInject(R.id.wait_qishi_tishi_time1)
    private TextView timeText1;

    @ViewInject(R.id.wait_qishi_tishi)
    private TextView tipText;
    @ViewInject(R.id.wait_qishi_tishi_r)
    private TextView tipTextRight;
    //扫描界面变化
    @ViewInject(R.id.wait_img_scan)
    private ImageView scanIcon;
    /**
     * Loaded in setupOrderView and started on scanIcon by startCalling; showCallEnded and
     * stopCalling clear it again.
     */
    private Animation scanAnimation;
    //地图弹出气泡
    @ViewInject(R.id.wait_current_addr_pop)
    private LinearLayout addrPopLayout;
    /**
     * Map centre pin; showHelpOrderView swaps its image for help orders, and other kinds keep the
     * layout's image.
     */
    @ViewInject(R.id.main_current_img)
    private ImageView mainIcon;
    @ViewInject(R.id.wait_current_addr_pop1)
    private ImageView addrPopIcon;

    //等待动画View
    @ViewInject(R.id.waiting_waveview)
    private CircleWaveView waveView;
    /**
     * Bar shown while waiting; startCalling shows it, and showDispatchFailed swaps it for
     * bottomLayout1.
     */
    @ViewInject(R.id.wait_bottom_view)
    private LinearLayout bottomLayout;
    @ViewInject(R.id.wait_bottom_view1)
    private LinearLayout bottomLayout1;
    /**
     * Filled with the server's msg1 followed by msg2 on failure, with msg1 drawn in orange by
     * createColoredText.
     */
    @ViewInject(R.id.wait_message1)
    private TextView messageText1;
    @ViewInject(R.id.wait_message3)
    private TextView messageText3;

    @ViewInject(R.id.wait_recall1)
    private TextView recallButton1;
    @ViewInject(R.id.ll_order)
    private LinearLayout orderContainer;
    @ViewInject(R.id.wait_recall2)
    private TextView recallButton2;
    @ViewInject(R.id.rl_bangbang)
    private RelativeLayout helpLayout;
    @ViewInject(R.id.wait_cancel1)
    private TextView cancelButton;
    @ViewInject(R.id.tv_bang_address)
    private TextView helpAddressText;
    @ViewInject(R.id.wait_back_btn1)
    private TextView backButton;
    @ViewInject(R.id.tv_bang_phone)
    private TextView helpPhoneText;
    /**
     * Waiting panel; startCalling shows it and showDispatchFailed hides it.
     */
    @ViewInject(R.id.wait_rel)
    private RelativeLayout waitLayout;
    @ViewInject(R.id.tv_bang_mark)
    private TextView helpMarkText;
    /**
     * Failure panel; showDispatchFailed slides it in and startCalling slides it out.
     */
    @ViewInject(R.id.wait_order_view1)
    private LinearLayout orderInfoLayout1;

    /**
     * While true, disposeFlag 1 replies keep the locally animated callCount instead of taking the
     * server's callEmployeeNum. applyDispatchInfoRequest clears it on success (type 3 starts and
     * refused reissues), and showCallEnded sets it back.
     */
    private boolean firstLoad = true;
    /**
     * True until a disposeFlag 1 reply has been handled. In pollOrderIssueInfo the first such
     * reply starts the calling round and later ones only update the rider total.
     * loadOrderIssueInfo also clears it, so polls after that reply go straight to count updates.
     */
    private boolean dispatchPending = true;
    /**
     * Delay in milliseconds before the next poll, taken from the server's nextCallTime and floored
     * per flag: 100 ms for flag 0, and 3500 ms when a flag 1 or unknown-flag reply asks for less
     * than 3000.
     */
    private long nextCallDelay = 3 * 1000;
    /**
     * Stage hints from the server; each entry holds a time in seconds and a dispMsg text, read by
     * updateCountdownText.
     */
    private JSONArray dispMsgList = null;

    //付款相关
    private int confirmCode = 0;    //是否确认确认或支付下单
    /**
     * Extra cost from the server's last refusal in issueOrder; onPayResult and the case 4 confirm
     * add it to the shown cost.
     */
    public String repayCost = "";    //需要继续支付的费用
    /**
     * Length of a calling round in seconds; replaced by the server's timeoutTime each time a
     * disposeFlag 1 reply starts a round.
     */
    public long timeoutSeconds = 300;
    /**
     * Server's callTime; startCalling subtracts it from timeoutSeconds before scaling, e.g. 300
     * and 60 give a 240 000 ms countdown.
     */
    public long callTime = 0;
    private PaymentDialog payHelper = null;

    /**
     * Keeps a single callCountHandler chain: pollOrderIssueInfo clears it when it queues the first
     * step, and the handler sets it back once the count reaches the total.
     */
    private boolean callAllowed = true;
    private CancelOrderDialog cancelDialog;

    private String orderFlag = "";
    /**
     * Sent with cancel-reason requests and passed to CancelOrderDialog; help orders overwrite it
     * with their service type, other kinds keep 1600.
     */
    private String transport = "1600";

    /**
     * Base label of continueButton. recallTimer reads it on every tick and at finish, so a change
     * made while the timer runs still shows up. It is 重新呼叫 when calling is stopped and 暂停呼叫 while
     * it runs or is being reissued.
     */
    private String callButtonText = "重新呼叫";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar painted white at alpha 0 before the util's dark mode is applied.
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0.0F);

        StatusBarUtil.setStatusBarDarkMode(WaitingOrdersActivity.this);
        // The MapView has to receive onCreate before setupOrderView calls getMap; the later
        // lifecycle callbacks are forwarded the same way.
        mapView.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so this instance takes pushes only while it is
        // alive.
        PushNotificationManager.listeners.add(this);

        // Both flags are static and can still hold the end state left by an earlier instance's
        // onDestroy (orderEnded true, pushEnabled false), so they are reset before anything polls
        // or listens.
        pushEnabled = true;
        orderEnded = false;

        orderType = getIntent().getIntExtra("TAG", 0);
        Log.d("呼叫骑士界面进入", "TAG=>>>>" + orderType);
        // Type 1 reads its order from the intent's model; callCount is reset so the notified-rider
        // counter starts from 0.
        if (1 == orderType) {
            //快递
            callCount = 0;
            // The extra must be present: a null model would throw on the next line.
            orderInfo = (OrderInfoModel) getIntent().getSerializableExtra("orderInfo");

            senderLat = orderInfo.getSender_latitude() + "";
            senderLon = orderInfo.getSender_longitude() + "";
            orderFlag = "2901";

            loadCancelReasons(orderFlag);

        } else if (2 == orderType) {
            //购买
            callCount = 0;
            buyOrderInfo = (OrderBuyInfoModel) getIntent().getSerializableExtra("orderInfo");

            // For type 2 the stored coordinates come from the receiver's address, not from a
            // sender.
            senderLat = buyOrderInfo.getReceiverAddressLat() + "";
            senderLon = buyOrderInfo.getReceiverAddressLon() + "";
            orderFlag = "2902";

            loadCancelReasons(orderFlag);

        } else if (3 == orderType) {
            // Type 3 gets no model, only an order id, which goes into AppSession.ORDER_ID, the
            // field the order-id requests here read. Types 1, 2 and 4 rely on it being set
            // already.
            AppSession.ORDER_ID = getIntent().getStringExtra("orderId");
            orderFlag = getIntent().getStringExtra("orderFlag");
            transport = getIntent().getStringExtra("transport");

            // Same rule as the type 4 branch below: for the 2903 flag with transport 1603 the
            // continue button is hidden. The transport extra must be present for equals to run.
            if ("2903".equals(orderFlag) && transport.equals("1603")) {
                continueButton.setVisibility(View.INVISIBLE);
            }


            // The type 3 screen is drawn later by applyDispatchInfo when this reply arrives;
            // setupOrderView below only prepares the map, loading dialog and timer, since it has
            // no type 3 branch.
            applyDispatchInfoRequest();
        } else if (4 == orderType) {
            Log.d("呼叫骑士界面进入帮帮", "TAG=>>>>" + orderType);
            callCount = 0;
            helpOrderInfo = (OrderHelpInfoModel) getIntent().getSerializableExtra("orderInfo");

            senderLat = helpOrderInfo.getHelpAddrLat() + "";
            senderLon = helpOrderInfo.getHelpAddrLon() + "";
            orderFlag = "2903";
            // For type 4 the request reads the service type straight from the model, so calling it
            // before transport is assigned below still sends the right value.
            loadCancelReasons(orderFlag);


            // Service type 1603 gets no continue button, so calling cannot be paused or resumed
            // from it.
            if (helpOrderInfo.getServiceType() == 1603) {
                continueButton.setVisibility(View.INVISIBLE);
            }

            transport = helpOrderInfo.getServiceType() + "";
        }

        // Runs for every type after the type-specific state is set, because its branches read
        // orderType and the models.
        setupOrderView();
    }

    /**
     * Posts orderFlag with a transport code to fetch cancel reasons. Transport comes from the help
     * model for type 4, from the transport field for type 3 or the 2903 flag, and is 1600
     * otherwise. A reply with errorcode 100 replaces cancelReasons; other replies and errors leave
     * the old value.
     */
    private void loadCancelReasons(String orderFlag) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tDispatchOrder/cancelOrderMessage.do");
        params.addBodyParameter("orderFlag", orderFlag);
        if (orderType == 4) {
            params.addBodyParameter("transport", "" + helpOrderInfo.getServiceType());
        } else if (orderType == 3 || "2903".equals(orderFlag)) {
            params.addBodyParameter("transport", "" + transport);
        } else {
            params.addBodyParameter("transport", "1600");
        }

        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // canContinue and obj are HttpCallback members read after the super call; when
                // canContinue is false the reply is ignored, as in every callback below.
                if (!canContinue) {
                    return;
                }

                if (100 == obj.getInteger("errorcode")) {
                    cancelReasons = obj.getJSONArray("data");
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Forwards resume to the MapView and marks the screen as in front for stopWait.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        foreground = true;
    }

    /**
     * Forwards pause to the MapView; with foreground false, a continue tap sends the pause request
     * instead of reissuing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        foreground = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Tears down the map, the timers and the push registration so that no queued work touches the
     * finished screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();

        try {
            // Puts the UI into the stopped state and sets orderEnded; any exception is printed so
            // the rest of teardown still runs.
            showCallEnded();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //停止请求任务
        timeoutHandler.removeMessages(0);
        // Poll and count messages are all sent as new Message(), whose what is 0, so
        // removeMessages(0) drops every queued one; otherwise a queued poll could still fire after
        // destroy.
        pollHandler.removeMessages(0);
        callCountHandler.removeMessages(0);

        // Left set so late callbacks stop: pollHandler skips while orderEnded is true and
        // onPushMessage returns while pushEnabled is false.
        orderEnded = true;
        pushEnabled = false;
        // With the dialog dropped, onPushMessage and dialogHandler no longer show or dismiss it.
        loadingDialog = null;

        PushNotificationManager.listeners.remove(this);
    }

    /**
     * Registered in initMap, so centring waits until the map has loaded; applyDispatchInfo also
     * calls moveMapCamera directly after a redraw.
     */
    @Override
    public void onMapLoaded() {
        moveMapCamera();
    }

    /**
     * Applies the custom style and turns off zoom controls, the location button and layer, and
     * every gesture, so the map is a fixed backdrop positioned only by moveMapCamera.
     */
    private void initMap() {
        MapStyleLoader mapStyleLoader = new MapStyleLoader();
        aMap.setCustomMapStyle(mapStyleLoader.getMapStyleOptions(WaitingOrdersActivity.this));

        //地图logo距离设置
        uiSettings.setLogoLeftMargin(0);
        // Logo kept flush left and lifted 550 from the bottom edge.
        uiSettings.setLogoBottomMargin(550);
        //隐藏缩放控件
        uiSettings.setZoomControlsEnabled(false);
        //设置定位按钮是否显示
        uiSettings.setMyLocationButtonEnabled(false);
        //设置旋转手势是否可用
        uiSettings.setRotateGesturesEnabled(false);
        //设置缩放角度的手势是否可用
        uiSettings.setTiltGesturesEnabled(false);
        //设置滑动手势是否可用
        uiSettings.setScrollGesturesEnabled(false);
        //设置双指缩放手势是否可用
        uiSettings.setZoomGesturesEnabled(false);
        //地图的当前位置不显示
        aMap.setMyLocationEnabled(false);

        aMap.setOnMapLoadedListener(this);
    }


    /**
     * Zooms to level 15 and centres on one point chosen by order kind: the sender for deliveries,
     * the help address for help orders, and for purchases the receiver when nearbyPurchase is 00
     * and the sender address otherwise. Type 3 picks the same way by orderFlag because it has no
     * model type of its own. Any other type only shows a data-error toast.
     */
    private void moveMapCamera() {
        if (orderType == 1) {
            //快送
            LatLng sender = new LatLng(orderInfo.getSender_latitude(), orderInfo.getSender_longitude());

            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(sender));
        } else if (orderType == 2) {
            //代购
            LatLng sender;
            if ("00".equals(buyOrderInfo.getNearbyPurchase())){
                sender = new LatLng(buyOrderInfo.getReceiverAddressLat(), buyOrderInfo.getReceiverAddressLon());
            }else {
                sender = new LatLng(buyOrderInfo.getSenderAddressLat(), buyOrderInfo.getSenderAddressLon());
            }

            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(sender));

        } else if (orderType == 3) {
            //代购
            if ("2902".equals(orderFlag)) {
                LatLng sender;
                if ("00".equals(buyOrderInfo.getNearbyPurchase())){
                    sender = new LatLng(buyOrderInfo.getReceiverAddressLat(), buyOrderInfo.getReceiverAddressLon());
                }else {
                    sender = new LatLng(buyOrderInfo.getSenderAddressLat(), buyOrderInfo.getSenderAddressLon());
                }

                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(sender));
            } else if ("2903".equals(orderFlag)) {
                LatLng sender = new LatLng(helpOrderInfo.getHelpAddrLat(), helpOrderInfo.getHelpAddrLon());
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(sender));

            } else {
                //快送
                LatLng sender = new LatLng(orderInfo.getSender_latitude(), orderInfo.getSender_longitude());

                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(sender));
            }

        } else if (orderType == 4) {
            //帮我帮
            LatLng helpCenter = new LatLng(helpOrderInfo.getHelpAddrLat(), helpOrderInfo.getHelpAddrLon());
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(helpCenter));
        } else {
            ToastUtils.showToast(this, "数据出错！");
        }
    }

    /*****************************************************************
     * events
     ***************************************************************/
    @Event(value = R.id.wait_continue_btn)
    private void stopWait(View view) {

        // One button both pauses and resumes: with calling ended and the screen in front it
        // reissues the order, and in every other case it asks the server to stop calling. It is
        // disabled first and recallTimer re-enables it after 4 s with the label current at that
        // moment.
        continueButton.setClickable(false);
        continueButton.setEnabled(false);
        if (orderEnded && foreground) { //继续呼叫
            issueOrder(); //确认下单，呼叫骑士
        } else { //暂停呼叫
            cancelCallOrder();
        }
        recallTimer.start();
    }

    /**
     * Asks the server to assign a rider; the button stays disabled until requestOrderAssign's
     * onFinished re-enables it, so one request runs at a time.
     */
    @Event(value = R.id.wait_recall1)
    private void waitRecall1(View view) {
        recallButton1.setClickable(false);
        recallButton1.setEnabled(false);
        requestOrderAssign();
    }

    /**
     * Reissues the order from the failure view; issueOrder's onFinished re-enables the button
     * whatever the outcome.
     */
    @Event(value = R.id.wait_recall2)
    private void waitRecall2(View view) {
        recallButton2.setClickable(false);
        recallButton2.setEnabled(false);
        issueOrder();
    }

    /**
     * Bound by a raw resource id rather than R.id; closes without opening the main screen, going
     * through the overridden finish so the main screen refreshes later.
     */
    @Event(2131299062)
    private void back(View view) {
        finish();
    }

    /**
     * Opens MainActivity and closes this screen; the overridden finish flags the main fragments
     * for refresh.
     */
    @Event(value = R.id.wait_back_btn1)
    private void waitBackBtn1(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Same as waitBackBtn1, bound by a raw resource id.
     */
    @Event(2131299656)
    private void backHome(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Event(value = R.id.wait_cancel1)
    private void waitCancel1(View view) {
        // A new dialog is built per tap with the cancel reasons loaded so far (null if the reply
        // has not arrived) and the current orderFlag and transport; its confirmation comes back
        // through onConfirm.
        cancelDialog = new CancelOrderDialog(this, this, this, cancelReasons, orderFlag, transport);
        cancelDialog.show();
    }

    /**
     * Same as waitCancel1, for the second cancel button.
     */
    @Event(value = R.id.wait_cancel)
    private void cancelOrder(View view) {
        cancelDialog = new CancelOrderDialog(this, this, this, cancelReasons, orderFlag, transport);
        cancelDialog.show();
    }

    /**
     * Submits the cancellation first and then dismisses the dialog last shown by either cancel
     * button.
     */
    @Override
    public void onConfirm(String cancelCause, String cancelReasonId) {
        submitCancelOrder(cancelCause, cancelReasonId);
        cancelDialog.dismiss();
    }

    /**
     * 显示订单界面
     */
    private void setupOrderView() {
        // The map is fetched and styled only once, so a repeated call does not run initMap again.
        if (null == aMap) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();

            initMap();
        }

        // dialogHandler is handed to this dialog; its what 0 branch later dismisses the dialog and
        // opens the order status screen.
        loadingDialog = new LoadingDialog(this, dialogHandler);

        // Order details and scan line start hidden; startCalling, showCallEnded or
        // showDispatchFailed decide what appears next.
        scanIcon.setVisibility(View.GONE);
        orderInfoLayout.setVisibility(View.GONE);

        scanAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_load_animation1);
        // Type 1 draws the delivery and queries the issue state, and the calling visuals only
        // start once that query returns disposeFlag 1. Type 2 starts the calling visuals at once.
        // Type 3 has no branch because applyDispatchInfo draws it when its data arrives.
        if (1 == orderType) {

            //快递
            Log.d("呼叫骑士界面进入快递", "TAG=>>>>" + orderType);
            showSendOrderView();
            Log.d("呼叫骑士界面进入快递1", "TAG=>>>>" + orderType);
            loadOrderIssueInfo();


            Log.d("呼叫骑士界面进入快递2", "TAG=>>>>" + orderType);
            loadNearbyEmployees();
        } else if (2 == orderType) {
            //购买
            showBuyOrderView();
            loadOrderIssueInfo();
            startCalling();
            loadNearbyEmployees();
        } else if (4 == orderType) {
            Log.d("呼叫骑士界面进入帮帮", "TAG=>>>>" + orderType);
            //帮帮
            showHelpOrderView();
            loadOrderIssueInfo();
            loadNearbyEmployees();
        }

        // The continue button starts disabled; recallTimer enables it after 4 s with the current
        // callButtonText.
        continueButton.setClickable(false);
        continueButton.setEnabled(false);
        recallTimer.start(); //hint user of the process status
    }

    /**
     * Fills the delivery view from orderInfo. receiverNum selects one, two or three receiver
     * blocks; any other count leaves the receiver views as they were. An empty receiver name hides
     * its name field rather than showing a blank line.
     */
    private void showSendOrderView() {
        orderNameText.setText(orderInfo.getSender_name());
        orderPhoneText.setText(orderInfo.getSender_phone());
        orderAddressText.setText(orderInfo.getSender_address() + " " + orderInfo.getSender_address_details());

        int receiverNum = orderInfo.getReceiverNum();
        switch (receiverNum) {
            case 1:
                receiverIcon.setVisibility(View.VISIBLE);
                receiverIconLayout.setVisibility(View.GONE);
                receiverLayout.setVisibility(View.GONE);
                receiverDivider.setVisibility(View.GONE);
                receiverLayout2.setVisibility(View.GONE);
                receiverDivider2.setVisibility(View.GONE);
                receiverNameText.setText(orderInfo.getRecipient_name());
                if (TextUtils.isEmpty(orderInfo.getRecipient_name())) {
                    receiverNameText.setVisibility(View.GONE);
                }
                receiverPhoneText.setText(orderInfo.getRecipient_phone());
                receiverAddressText.setText(orderInfo.getRecipient_address() + " " + orderInfo.getRecipient_address_details());
                break;
            case 2:
                //第一个收件人
                receiverIcon.setVisibility(View.GONE);
                receiverIconLayout.setVisibility(View.VISIBLE);
                receiverLayout.setVisibility(View.VISIBLE);
                receiverDivider.setVisibility(View.VISIBLE);
                receiverLayout2.setVisibility(View.GONE);
                receiverDivider2.setVisibility(View.GONE);
                receiverNameText.setText(orderInfo.getRecipient_name());
                receiverPhoneText.setText(orderInfo.getRecipient_phone());
                if (TextUtils.isEmpty(orderInfo.getRecipient_name())) {
                    receiverNameText.setVisibility(View.GONE);
                }
                receiverAddressText.setText(orderInfo.getRecipient_address() + " " + orderInfo.getRecipient_address_details());
                //第二个收件人
                receiverNameText1.setText(orderInfo.getRecipient_name1());
                receiverPhoneText1.setText(orderInfo.getRecipient_phone1());
                if (TextUtils.isEmpty(orderInfo.getRecipient_name1())) {
                    receiverNameText1.setVisibility(View.GONE);
                }
                receiverAddressText1.setText(orderInfo.getRecipient_address1() + " " + orderInfo.getRecipient_address_details1());
                break;
            case 3:
                //第一个收件人
                receiverIcon.setVisibility(View.GONE);
                receiverIconLayout.setVisibility(View.VISIBLE);
                receiverLayout.setVisibility(View.VISIBLE);
                receiverDivider.setVisibility(View.VISIBLE);
                receiverLayout2.setVisibility(View.VISIBLE);
                receiverDivider2.setVisibility(View.VISIBLE);
                receiverNameText.setText(orderInfo.getRecipient_name());
                receiverPhoneText.setText(orderInfo.getRecipient_phone());
                if (TextUtils.isEmpty(orderInfo.getRecipient_name())) {
                    receiverNameText.setVisibility(View.GONE);
                }
                receiverAddressText.setText(orderInfo.getRecipient_address() + " " + orderInfo.getRecipient_address_details());
                //第二个收件人
                receiverNameText1.setText(orderInfo.getRecipient_name1());
                receiverPhoneText1.setText(orderInfo.getRecipient_phone1());
                if (TextUtils.isEmpty(orderInfo.getRecipient_name1())) {
                    receiverNameText1.setVisibility(View.GONE);
                }
                receiverAddressText1.setText(orderInfo.getRecipient_address1() + " " + orderInfo.getRecipient_address_details1());
                //第三个收件人
                receiverNameText2.setText(orderInfo.getRecipient_name2());
                receiverPhoneText2.setText(orderInfo.getRecipient_phone2());
                if (TextUtils.isEmpty(orderInfo.getRecipient_name2())) {
                    receiverNameText2.setVisibility(View.GONE);
                }
                receiverAddressText2.setText(orderInfo.getRecipient_address2() + " " + orderInfo.getRecipient_address_details2());
                break;
            default:
                break;
        }

        goodsTipText.setText("所寄物品");
        goodsText.setText(orderInfo.getGoodsName());
        weightText.setText(orderInfo.getGoodsWeight() + orderInfo.getGoodsWeight1() + orderInfo.getGoodsWeight2() + "公斤");

        BigDecimal b;
        // Cost is totalCost plus the three weight costs, plus costSuperEmp only for serviceLevel
        // 1, minus the coupon. E.g. total 12.5, weight costs 2, 0 and 0, super cost 3 and coupon 5
        // give 12.5 for level 1 and 9.5 otherwise. totalCost and costSuperEmp are strings and must
        // parse as floats.
        if (orderInfo.getServiceLevel() == 1) {
            b = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) + orderInfo.getGoodsWeightCost() + orderInfo.getGoodsWeightCost1() + orderInfo.getGoodsWeightCost2() + Float.parseFloat(orderInfo.getCostSuperEmp()) - orderInfo.getCouponAccount());

        } else {
            b = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) + orderInfo.getGoodsWeightCost() + orderInfo.getGoodsWeightCost1() + orderInfo.getGoodsWeightCost2() - orderInfo.getCouponAccount());

        }
        // Rounded half-up to two decimals, then clamped so that a coupon larger than the total
        // shows 0 instead of a negative price.
        float f = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        if (f < 0) {
            f = 0;
        }

        //更新费用
        costText.setText(String.format("%s元", StringUtils.formatPrice(f)));

        // The sender icon is icon_send_01 either way; only the receiver icon changes for orders
        // with several receivers.
        senderIcon.setBackgroundResource(R.drawable.icon_send_01);
        if (orderInfo.getReceiverNum() > 1) {
            senderIcon.setBackgroundResource(R.drawable.icon_send_01);
            receiverIcon.setBackgroundResource(R.mipmap.shou1_icon);
        }

        costLayout.setVisibility(View.VISIBLE);
        // Only four pay-way codes change the label: 1406 and 1407 show 已支付, 1402 and 1403 show
        // 未支付, and any other code leaves costPayText unchanged.
        if (orderInfo.getPayWay() == 1406
                || orderInfo.getPayWay() == 1402
                || orderInfo.getPayWay() == 1403
                || orderInfo.getPayWay() == 1407
        ) {
            if(orderInfo.getPayWay() == 1406
                    || orderInfo.getPayWay() == 1407){
                costPayText.setText("(已支付)");

            }else{
                costPayText.setText("(未支付)");

            }
        }
    }

    /**
     * Fills the purchase view from buyOrderInfo with the cost row and pay label hidden, and paints
     * the purchase icon and link line.
     */
    private void showBuyOrderView() {
        BigDecimal b;

        costLayout.setVisibility(View.GONE);
        costPayText.setVisibility(View.GONE);

        // For nearbyPurchase 00 there is no fixed buying address, so the text 就近购买 takes its
        // place.
        if ("00".equals(buyOrderInfo.getNearbyPurchase())){
            orderAddressText.setText("就近购买");
        }else {
            orderAddressText.setText(buyOrderInfo.getSenderAddress() + " " + buyOrderInfo.getSenderAddress_r());
        }

        receiverNameText.setText(buyOrderInfo.getReceiverName());
        receiverPhoneText.setText(buyOrderInfo.getReceiverPhone());
        receiverAddressText.setText(buyOrderInfo.getReceiverAddress() + " " + buyOrderInfo.getReceiverAddress_r());

        goodsTipText.setText("所买物品");
        goodsText.setText(buyOrderInfo.getGoodsName());
        weightText.setText("");

        //设置费用
        b = new BigDecimal(Float.parseFloat(buyOrderInfo.getDispatchCost()) + Float.parseFloat(buyOrderInfo.getCostSuperEmp()) + Float.parseFloat(buyOrderInfo.getBridgeCost()));
        // Cost is dispatchCost + costSuperEmp + bridgeCost, each parsed from a string, rounded
        // half-up to two decimals and floored at 0; e.g. 10, 2.5 and 0 give 12.5. costText is set
        // even though its row is hidden, and onPayResult rewrites it later.
        float f = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

        if (f < 0) {
            f = 0;
        }

        costText.setText(String.format("%s元", StringUtils.formatPrice(f)));

        senderIcon.setBackgroundResource(R.drawable.icon_purchase);
        // Purchase orders draw the sender link line in the red #FA4122.
        senderDivider.setLineColor(Color.parseColor("#FA4122"));
    }

        /**
         * Hides the normal order block, shows the help block and fills address, phone and note
         * from helpOrderInfo. The views are looked up again by id even though they are injected
         * fields. Address and detail are joined with no separator.
         */
        private void showHelpOrderView(){
            orderContainer = (LinearLayout) findViewById(R.id.ll_order);
            orderContainer.setVisibility(View.GONE);
            helpLayout = (RelativeLayout) findViewById(R.id.rl_bangbang);
            helpLayout.setVisibility(View.VISIBLE);
            helpAddressText = (TextView) findViewById(R.id.tv_bang_address);
            helpAddressText.setText(helpOrderInfo.getHelpAddr() + helpOrderInfo.getHelpAddrDetail());
            helpPhoneText = (TextView) findViewById(R.id.tv_bang_phone);
            helpPhoneText.setText(helpOrderInfo.getUserPhone());
            helpMarkText = (TextView) findViewById(R.id.tv_bang_mark);
            helpMarkText.setText(helpOrderInfo.getOrderNote());
            // Only help orders swap the map pin; other kinds keep the layout's image.
            mainIcon.setImageResource(R.drawable.map_bang);
        }

    /**
     * Puts the screen into the stopped state used after a pause, a pushed assignment, a failure or
     * on destroy. It sets orderEnded and firstLoad, cancels the countdown, stops the wave and
     * scan, slides the order details back in if hidden and resets callCount while keeping the
     * count and time rows visible. Unlike stopCalling it does not restart recallTimer, so the new
     * 重新呼叫 label appears when that timer next ticks or finishes.
     */
    private void showCallEnded() {
        orderEnded = true;
        firstLoad = true;

        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        //hide waving view
        waveView.stop();

        //hide scan-line image icon
        scanIcon.clearAnimation();
        scanIcon.setVisibility(View.GONE);

        // The slide-in runs only when the panel was hidden, so repeated calls do not replay it.
        if (orderInfoLayout.getVisibility() == View.GONE) {
            orderInfoLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimUtil.slideIn(200);
            orderInfoLayout.setAnimation(animation);
        }

        // Resets the counter; the last shown number stays in countText until something rewrites
        // it.
        callCount = 0;

        addrPopLayout.setVisibility(View.GONE);
        addrPopIcon.setVisibility(View.GONE);

        timeLine.setVisibility(View.VISIBLE);
        timeLayout.setVisibility(View.VISIBLE);

        countText.setVisibility(View.VISIBLE);
        statusText.setText("已通知");
        countHintText.setVisibility(View.GONE);
        positionText.setText("位骑士");
        timeText.setVisibility(View.VISIBLE);
        titleText.setText("订单已停止呼叫");

        callButtonText = "重新呼叫";

    }

    /**
     * Counts 4 s in 1 s ticks, showing the label with the seconds left, e.g. 暂停呼叫(3), then
     * re-enables continueButton with the bare label.
     */
    CountDownTimer recallTimer = new CountDownTimer(4 * 1000, 1000) {
        @Override
        public void onFinish() {
            continueButton.setClickable(true);
            continueButton.setEnabled(true);
            continueButton.setText("" + callButtonText);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished / 1000 is integer division, so 3999 ms shows as 3.
            continueButton.setText(callButtonText + "(" + millisUntilFinished / 1000 + ")");
        }
    };

    /**
     * Notified-rider count shown in countText. It is static, so it outlives the instance; the type
     * 1, 2 and 4 starts, showCallEnded and stopCalling set it to 0, and flag 1 replies after a
     * type 3 reopen set it from the server.
     */
    private static int callCount = 0;
    /**
     * Target for callCountHandler, taken from callEmployeeNum in later flag 1 polls.
     */
    private int callEmployeeTotal = 0;
    /**
     * Receiver count from lReceiverInfo in applyDispatchInfo; copied into orderInfo, it picks the
     * receiver blocks in showSendOrderView.
     */
    private int receiverNum = 1;
    /**
     * Source of the random count steps.
     */
    Random random = new Random();


    /**
     * Each message moves callCount toward callEmployeeTotal by a random step and queues the next
     * message 2 s later. The step is nextInt(total - count), i.e. 0 to total - count - 1, with 0
     * raised to 1; e.g. count 2 and total 10 allow steps from 1 to 7. The shown value is capped at
     * the total.
     */
    Handler callCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (callCount < callEmployeeTotal) {

                int callCountInc = random.nextInt(callEmployeeTotal - callCount);
                if (callCountInc == 0) {
                    callCountInc = 1;
                }
                callCount += callCountInc;
                if (callCount >= callEmployeeTotal) {
                    countText.setText(callEmployeeTotal + "");
                } else {
                    countText.setText("" + callCount);
                }

                //next call
                Message nextCallMsg = new Message();
                // The next step is queued even when this one reached the total; that message then
                // takes the else branch below.
                callCountHandler.sendMessageDelayed(nextCallMsg, 2000);

            } else {
                // Ends the chain and lets the next flag 1 poll start a new one if the total has
                // grown.
                callCountHandler.removeMessages(0);
                callAllowed = true;
            }
        }
    };


    /**
     * Milliseconds into the round, stored on each tick; updateCountdownText subtracts it from the
     * timeout.
     */
    private long elapsedMs = 0;
    /**
     * Receives the countdown messages of the HandlerCountDownTimer built in startCalling. arg1 0
     * is a tick whose obj is the elapsed time in ms: it shows the time left, e.g. timeoutSeconds
     * 300 and obj 60000 give 240 000 ms, stores elapsedMs and refreshes the stage hint. arg1 1
     * ends the round through stopCalling(1), which also restarts recallTimer.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {

                case 0: {
                    timeText.setVisibility(View.VISIBLE);
                    timeText.setText(DateUtils.formatMillisClock(timeoutSeconds * 1000 - Long.valueOf(msg.obj.toString())));
                    elapsedMs = Long.valueOf(msg.obj.toString());
                    updateCountdownText();

                }
                break;

                case 1: {
                    stopCalling(1);
                }
                break;

            }
        }
    };

    /**
     * Picks the stage hint from dispMsgList by the time left. With one entry its message is shown.
     * With several, entries 1 to 3 give stage lengths t1, t2 and t3 in seconds, and the list is
     * read from the end as time runs out: at least t1+t2+t3 left shows entry 3, t1+t2 up to that
     * shows entry 2, t1 up to t1+t2 shows entry 1, and under t1 shows entry 0 with a countdown.
     * E.g. lengths 60, 120 and 120 with 250 s left show entry 2, 100 s entry 1, 30 s entry 0.
     */
    private void updateCountdownText() {

        // Nothing changes until a poll reply has filled the list.
        if (dispMsgList != null && dispMsgList.size() > 0) {
            if (dispMsgList.size() > 1) {
                long elapsedMsLeft = timeoutSeconds * 1000 - elapsedMs;
                if (elapsedMsLeft < dispMsgList.getJSONObject(1).getLong("time") * 1000) {
                    timeText1.setVisibility(View.VISIBLE);
                    // The extra line shows t1 × 1000 − left + 1000 ms, e.g. t1 60 with 30 s left
                    // gives 31 000 ms.
                    timeText1.setText(DateUtils.formatHms(dispMsgList.getJSONObject(1).getLong("time") * 1000 - elapsedMsLeft + 1000));
                    tipText.setText(dispMsgList.getJSONObject(0).getString("dispMsg"));
                    tipTextRight.setText(dispMsgList.getJSONObject(0).getString("dispMsg"));
                } else if (elapsedMsLeft >= dispMsgList.getJSONObject(1).getLong("time") * 1000
                        && elapsedMsLeft < dispMsgList.getJSONObject(1).getLong("time") * 1000 + dispMsgList.getJSONObject(2).getLong("time") * 1000) {
                    timeText1.setVisibility(View.GONE);
                    tipText.setText(dispMsgList.getJSONObject(1).getString("dispMsg"));
                    tipTextRight.setText(dispMsgList.getJSONObject(1).getString("dispMsg"));
                } else if (elapsedMsLeft >= dispMsgList.getJSONObject(2).getLong("time") * 1000
                        && elapsedMsLeft < dispMsgList.getJSONObject(1).getLong("time") * 1000 + dispMsgList.getJSONObject(2).getLong("time") * 1000 + dispMsgList.getJSONObject(3).getLong("time") * 1000) {
                    timeText1.setVisibility(View.GONE);
                    tipText.setText(dispMsgList.getJSONObject(2).getString("dispMsg"));
                    tipTextRight.setText(dispMsgList.getJSONObject(2).getString("dispMsg"));
                } else {
                    timeText1.setVisibility(View.GONE);
                    tipText.setText(dispMsgList.getJSONObject(3).getString("dispMsg"));
                    tipTextRight.setText(dispMsgList.getJSONObject(3).getString("dispMsg"));
                }
            } else {
                timeText1.setVisibility(View.GONE);
                tipText.setText(dispMsgList.getJSONObject(0).getString("dispMsg"));
            }
        }
    }

    /**
     * Timer of the current round; startCalling creates it, and showCallEnded and stopCalling
     * cancel it.
     */
    private HandlerCountDownTimer countDownTimer;

    /**
     * Puts the screen into the calling state: clears orderEnded, runs the wave and scan
     * animations, starts a countdown into timeoutHandler, hides the order and failure panels,
     * shows the waiting bar and panel, and sets the label to 暂停呼叫. For the views it touches, it
     * reverses what stopCalling and showDispatchFailed do.
     */
    private void startCalling() {
        orderEnded = false;

        //show waving view
        waveView.start();

        //show scan-line image icon
        scanIcon.startAnimation(scanAnimation);
        scanIcon.setVisibility(View.VISIBLE);

        // The duration is scaled to milliseconds here, e.g. 300 − 0 gives 300 000 ms; the second
        // argument is the timer's own interval value.
        countDownTimer = new HandlerCountDownTimer((timeoutSeconds - callTime) * 1000, 1, timeoutHandler);
        countDownTimer.start();

        if (orderInfoLayout.getVisibility() == View.VISIBLE) {
            orderInfoLayout.setVisibility(View.GONE);
            Animation animation = AnimUtil.slideOut(200);
            orderInfoLayout.setAnimation(animation);
        }

        addrPopLayout.setVisibility(View.VISIBLE);
        addrPopIcon.setVisibility(View.VISIBLE);

        timeLine.setVisibility(View.VISIBLE);
        timeLayout.setVisibility(View.VISIBLE);

        countText.setVisibility(View.VISIBLE);
        statusText.setText("已通知");
        countHintText.setVisibility(View.GONE);
        positionText.setText("位骑士");
        timeText.setVisibility(View.VISIBLE);
        titleText.setText("等待骑士接单");

        callButtonText = "暂停呼叫";

        bottomLayout1.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);

        if (orderInfoLayout1.getVisibility() == View.VISIBLE) {
            orderInfoLayout1.setVisibility(View.GONE);
            Animation animation = AnimUtil.slideOut(200);
            orderInfoLayout1.setAnimation(animation);
        }

        waitLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the screen into the timed-out state. complete 1 comes from the countdown's end and also
     * restarts recallTimer so the button re-enables; applyDispatchInfo passes 0 for status 1107
     * and leaves the timer alone. Unlike showCallEnded it hides the count and time rows and turns
     * the status line into a prompt to call again.
     */
    private void stopCalling(int complete) {
        if (complete == 1) {
            recallTimer.start(); //hint user of the process status
        }

        orderEnded = true;

        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        //hide waving view
        waveView.stop();

        //hide scan-line image icon
        scanIcon.clearAnimation();
        scanIcon.setVisibility(View.GONE);

        if (orderInfoLayout.getVisibility() == View.GONE) {
            orderInfoLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimUtil.slideIn(200);
            orderInfoLayout.setAnimation(animation);
        }

        callCount = 0;
        timeText.setVisibility(View.GONE);

        addrPopLayout.setVisibility(View.GONE);
        addrPopIcon.setVisibility(View.GONE);

        timeLine.setVisibility(View.GONE);
        timeLayout.setVisibility(View.GONE);

        countText.setVisibility(View.GONE);
        statusText.setText("订单");
        countHintText.setVisibility(View.VISIBLE);
        positionText.setText("，请点击重新呼叫");
        timeText.setVisibility(View.GONE);
        titleText.setText("订单呼叫超时");


        callButtonText = "重新呼叫";
    }

    /**
     * Asks the server to stop calling this order. The label switches to 重新呼叫 before the request
     * because recallTimer, started by stopWait, reads it as it ticks; a refused reply puts 暂停呼叫
     * back and toasts the server message.
     */
    private void cancelCallOrder() {
        callButtonText = "重新呼叫";

        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tDispatchOrder/cancelCallOrder.do");
        params.addBodyParameter("orderId", AppSession.ORDER_ID);

        DialogUtils.showDefaultLoadingDialog(this);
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

                // Only a confirmed stop changes the screen; with orderEnded set, the next
                // pollHandler message does not query again.
                if (100 == obj.getInteger("errorcode")) {
                    orderEnded = true;
                    showCallEnded();
                } else {
                    DialogUtils.showToast(WaitingOrdersActivity.this, obj.getString("message"));
                    callButtonText = "暂停呼叫";
                }
            }
        });
    }

    /**
     * Cancels the whole order, sending the typed cause or, when no cause was typed, the chosen
     * reason id as message. On success it opens the order list and closes this screen; a refused
     * reply only shows the server message.
     */
    private void submitCancelOrder(String cancelCause, String cancelReasonId) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "OrderOperation/cancelOrder.do");
        params.addBodyParameter("ordersId", AppSession.ORDER_ID);
        if (StringUtils.isBlank(cancelCause)) {
            params.addBodyParameter("message", cancelReasonId);
        } else {
            params.addBodyParameter("message", cancelCause);
        }

        DialogUtils.showDefaultLoadingDialog(this);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (!canContinue) {
                    return;
                }

                if (100 == obj.getInteger("errorcode")) {
                    startActivity(new Intent(WaitingOrdersActivity.this, OrderActivityP281MyOrder.class));
                    finish();
                } else {
                    DialogUtils.showToast(WaitingOrdersActivity.this, obj.getString("message"));
                }
            }
        });

    }

    /**
     * Every close of this screen passes through here and flags MainActivity to refresh its
     * fragments; dropping loadingDialog keeps push and dialog callbacks from touching it
     * afterwards.
     */
    @Override
    public void finish() {
        super.finish();
        MainActivity.refreshFragments = true;

        loadingDialog = null;
    }

    /**
     * Created in setupOrderView; a pushed assignment shows it and dialogHandler dismisses it.
     */
    LoadingDialog loadingDialog = null;
    /**
     * True until dialogHandler has opened the order status screen once. While it is true,
     * pollOrderIssueInfo still handles replies for an ended order; after that, those replies are
     * ignored.
     */
    private boolean startStatusPending = true;

    /**
     * Called once PaymentDialog has paid the extra cost: the cost text adds repayCost to the
     * purchase dispatch cost or to the delivery totalCost, e.g. 20 and 5 show 25.0元 on the
     * purchase path, and then the order is issued again.
     */
    @Override
    public void onPayResult(JSONObject message, int payWayOption) {
        if ("2902".equals(orderFlag)) {
            costText.setText(String.valueOf(Float.parseFloat(buyOrderInfo.getDispatchCost()) + Float.parseFloat(repayCost)) + "元");
        } else {
            costText.setText(StringUtils.formatPrice((Float.parseFloat(orderInfo.getTotalCost()) + Float.parseFloat(repayCost))) + "元");

        }

        //issue again after pay
        issueOrder();
    }

    /**
     * Each delayed message triggers one pollOrderIssueInfo unless orderEnded is set, so the loop
     * stops at the first message after calling ends; every reply that keeps polling queues the
     * next message.
     */
    Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("Ordering", "end-handle>>" + orderEnded);
            if (!orderEnded) {

                pollOrderIssueInfo();
            }
        }
    };

    /**
     * First issue-state query, made at start, after a 1101 reopen, after a successful reissue and
     * after an assign. It shows the blocking progress dialog, which is hidden on error or on any
     * disposeFlag but 0. The flag picks the branch: 0 re-queries with the dialog kept up, 1 starts
     * the calling round, 2 opens the order list and closes, 3 hands the rider to onPushMessage, 4
     * shows the failure view, and any other value re-queries. The repeating queries then run
     * through pollOrderIssueInfo.
     */
    public void loadOrderIssueInfo() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "OrderQuery/getOrderIssueInfo.do");
        params.addBodyParameter("orderId", AppSession.ORDER_ID);

        showLoading(this, false, false);

        Log.d("Ordering", "start");
        HttpUtil.doPost(this, params, new HttpCallback(this, params, false) {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

                hideLoading();
                Log.d("Ordering", "end error>>" + ex.getMessage());
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                Log.d("Ordering", "end>>" + result);

                if (!canContinue) {
                    return;
                }

                if (100 == obj.getInteger("errorcode")) {
                    JSONObject data = obj.getJSONObject("data");

                    // A successful reply without data only hides the dialog; no poll is queued.
                    if (data == null) {
                        hideLoading();
                    } else {

                        // Flag 0 keeps the progress dialog up across its short re-query.
                        if (!"0".equals(data.getString("disposeFlag"))) {
                            hideLoading();
                        }

                        if ("0".equals(data.getString("disposeFlag"))) {
                            //轮询等待

                            dispMsgList = data.getJSONArray("dispMsgList");
                            nextCallDelay = data.getLong("nextCallTime");
                            // Flag 0 polls soon, floored at 100 ms so a zero or negative
                            // nextCallTime cannot make the loop spin.
                            if (nextCallDelay < 100) {
                                nextCallDelay = 100;
                            }

                            pollHandler.sendMessageDelayed(new Message(), nextCallDelay);

                        } else if ("1".equals(data.getString("disposeFlag"))) {
                            // Cleared here so later polls treat flag 1 as a count update instead
                            // of starting another round.
                            dispatchPending = false;
                            dispMsgList = obj.getJSONObject("data").getJSONArray("dispMsgList");
                            orderStatus = obj.getJSONObject("data").getString("orderStatus");

                            // On a fresh start the count animates up from 0; after a type 3 reopen
                            // (firstLoad false) it resumes from the server's callEmployeeNum.
                            if (!firstLoad) {
                                callCount = obj.getJSONObject("data").getInteger("callEmployeeNum");
                            }

                            nextCallDelay = data.getLong("nextCallTime");
                            // Flag 1 polls no faster than every 3.5 s: e.g. 1200 becomes 3500,
                            // while 5000 stays 5000.
                            if (nextCallDelay < 3 * 1000) {
                                nextCallDelay = 3 * 1000 + 500;
                            }

                            pollHandler.sendMessageDelayed(new Message(), nextCallDelay);

                            countText.setText("" + callCount);
                            String timeoutTimeString = "300";
                            // The defaults of 300 and 0 are kept only when reading the field
                            // throws.
                            try {
                                timeoutTimeString = obj.getJSONObject("data").getString("timeoutTime");
                            } catch (Exception ex) {

                            }
                            timeoutSeconds = Long.parseLong(timeoutTimeString); //秒

                            String callTimeString = "0";
                            try {
                                callTimeString = obj.getJSONObject("data").getString("callTime");
                            } catch (Exception ex) {

                            }
                            callTime = Long.parseLong(callTimeString);

                            //启动呼叫
                            if (null != countDownTimer) {
                                countDownTimer = null;
                            }

                            orderEnded = false;
                            // elapsedMs starts from the server's callTime so the first stage hint
                            // accounts for time already spent.
                            elapsedMs = callTime;
                            updateCountdownText();

                            startCalling();

                            // Refreshes the rider markers for the round just started.
                            loadNearbyEmployees();
                        } else if ("2".equals(data.getString("disposeFlag"))) {
                            // Flag 2 leaves for the order list and closes this screen.
                            Intent goIntent = new Intent(WaitingOrdersActivity.this, OrderActivityP281MyOrder.class);
                            startActivity(goIntent);

                            finish();
                        } else if ("3".equals(data.getString("disposeFlag"))) {

                            // Flag 3 carries the rider in empInfo. It is repackaged under pushFlg
                            // 4006 with the push field names (totalOrder as num, empEvaluateLevel
                            // as favourableComment, empLon and empLat as startAddressLon and
                            // startAddressLat) so onPushMessage handles it the same way as a
                            // pushed assignment.
                            JSONObject empInfo = data.getJSONObject("empInfo");
                            if (empInfo != null) {
                                JSONObject pushData = new JSONObject();
                                pushData.put("pushFlg", "4006");

                                pushData.put("empRealname", empInfo.getString("empRealname"));
                                pushData.put("empId", empInfo.getString("empId"));
                                pushData.put("empPhone", empInfo.getString("empPhone"));
                                pushData.put("empLevel", empInfo.getString("empLevel"));
                                pushData.put("num", empInfo.getString("totalOrder"));
                                pushData.put("empLevelName", empInfo.getString("empLevelName"));

                                pushData.put("favourableComment", empInfo.getString("empEvaluateLevel"));

                                pushData.put("startAddressLon", empInfo.getDouble("empLon"));
                                pushData.put("startAddressLat", empInfo.getDouble("empLat"));
                                pushData.put("empTransport", empInfo.getString("empTransport"));


                                pushData.put("orderId", AppSession.ORDER_ID);

                                onPushMessage(pushData);
                            }
                        } else if ("4".equals(data.getString("disposeFlag"))) {
                            // Flag 4 stops the round and shows the failure view with the server's
                            // three messages.
                            orderEnded = true;
                            //停止呼叫

                            showCallEnded();
                            //统一显示为配送失败

                            String p1 = data.getString("msg1");
                            String p2 = data.getString("msg2");

                            // msg1 is drawn in #ff8549 and msg2 in the default colour, e.g. msg1
                            // abc and msg2 de colour characters 0 to 2 of abcde.
                            messageText1.setText(createColoredText(p1 + p2, 0, p1.length(), Color.parseColor("#ff8549")));
                            messageText3.setText(data.getString("msg3"));

                            // A reopened order (type 3) is drawn by its orderFlag, as the rider
                            // search does.
                            if (orderType == 1 || "2901".equals(orderFlag)) {
                                showSendOrderView();
                            } else if (orderType == 4 || "2903".equals(orderFlag)) {
                                showHelpOrderView();
                            } else {
                                showBuyOrderView();
                            }

                            showDispatchFailed();
                        } else {
                            // Unknown flags keep polling at the 3.5 s floor.
                            if (nextCallDelay < 3 * 1000) {
                                nextCallDelay = 3 * 1000 + 500;
                            }
                            pollHandler.sendMessageDelayed(new Message(), nextCallDelay);
                        }
                    }
                } else {
                    // A refused reply only toasts; no poll is queued, and the progress dialog is
                    // left as it is.
                    DialogUtils.showToast(WaitingOrdersActivity.this, obj.getString("message"));
                }
            }
        });
    }

    /**
     * Colours the range [start, end) of text; with SPAN_INCLUSIVE_EXCLUSIVE, text later inserted
     * at start takes the colour and text inserted at end does not.
     */
    public static SpannableString createColoredText(String text, int start, int end, int color) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(color), start,
                end, // 字符区间，前闭后开
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Repeating query driven by pollHandler, on the same endpoint as loadOrderIssueInfo but
     * without its dialog. The first flag 1 reply starts a round, and later ones only raise the
     * target for the count animation. Flags 2 and 3 and unknown flags also check orderEnded, so a
     * reply that arrives after calling stopped can still take the user to the order list.
     */
    public void pollOrderIssueInfo() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "OrderQuery/getOrderIssueInfo.do");
        params.addBodyParameter("orderId", AppSession.ORDER_ID);

        Log.d("Cycle", "start");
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

                Log.d("Cycle", "end>>" + result);

                if (!canContinue) {
                    return;
                }

                // The dialog from loadOrderIssueInfo is hidden on the first non-0 reply, before
                // the ended check below can return.
                if (100 == obj.getInteger("errorcode") && !"0".equals(obj.getJSONObject("data").getString("disposeFlag"))) {
                    hideLoading();
                }

                // Once the status screen has been opened, replies for an ended order are ignored;
                // before that they still go through so an assignment can be picked up.
                if (orderEnded && !startStatusPending) {
                    return;
                }

                if (100 == obj.getInteger("errorcode")) {
                    JSONObject data = obj.getJSONObject("data");


                    if ("0".equals(data.getString("disposeFlag"))) {
                        //轮询等待

                        nextCallDelay = data.getLong("nextCallTime");
                        if (nextCallDelay < 100) {
                            nextCallDelay = 100;
                        }
                        // Flag 0 here only queues the next poll with the 100 ms floor; dispMsgList
                        // is not updated.
                        pollHandler.sendMessageDelayed(new Message(), nextCallDelay);

                    } else if ("1".equals(data.getString("disposeFlag"))) {
                        // Only the first flag 1 reply starts calling; dispatchPending keeps later
                        // ones from restarting the countdown.
                        if (dispatchPending) {

                            dispMsgList = obj.getJSONObject("data").getJSONArray("dispMsgList");
                            orderStatus = obj.getJSONObject("data").getString("orderStatus");

                            if (!firstLoad) {
                                callCount = obj.getJSONObject("data").getInteger("callEmployeeNum");
                            }


                            nextCallDelay = data.getLong("nextCallTime");
                            if (nextCallDelay < 3 * 1000) {
                                nextCallDelay = 3 * 1000 + 500;
                            }
                            pollHandler.sendMessageDelayed(new Message(), nextCallDelay);

                            countText.setText("" + callCount);

                            String timeoutTimeString = "300";
                            try {
                                timeoutTimeString = obj.getJSONObject("data").getString("timeoutTime");
                            } catch (Exception ex) {

                            }
                            timeoutSeconds = Long.parseLong(timeoutTimeString); //秒

                            String callTimeString = "0";
                            try {
                                callTimeString = obj.getJSONObject("data").getString("callTime");
                            } catch (Exception ex) {

                            }
                            callTime = Long.parseLong(callTimeString);

                            //启动呼叫
                            if (null != countDownTimer) {
                                countDownTimer = null;
                            }

                            orderEnded = false;
                            elapsedMs = callTime;
                            updateCountdownText();

                            startCalling();

                            // Unlike the first-load path, this start also restarts recallTimer so
                            // the button reads 暂停呼叫 after 4 s.
                            recallTimer.start(); //hint user of the process status

                            loadNearbyEmployees();

                            dispatchPending = false;
                        } else {
                            dispMsgList = obj.getJSONObject("data").getJSONArray("dispMsgList");
                            orderStatus = obj.getJSONObject("data").getString("orderStatus");

                            // Later flag 1 replies only raise the target; callCount is not
                            // overwritten but walked up by the animation.
                            callEmployeeTotal = obj.getJSONObject("data").getInteger("callEmployeeNum");

                            nextCallDelay = data.getLong("nextCallTime");
                            if (nextCallDelay < 3 * 1000) {
                                nextCallDelay = 3 * 1000 + 500;
                            }
                            pollHandler.sendMessageDelayed(new Message(), nextCallDelay);

                            // callAllowed keeps to one chain at a time; a reply arriving
                            // mid-animation only changes the total that the running chain reads.
                            if (callCount < callEmployeeTotal && callAllowed) {
                                callAllowed = false;
                                callCountHandler.sendMessageDelayed(new Message(), 2000);
                            }
                        }
                    } else if ("2".equals(data.getString("disposeFlag"))) {
                        // Flag 2 opens the order list only when calling has ended, but closes this
                        // screen either way.
                        if (orderEnded) {
                            Intent goIntent = new Intent(WaitingOrdersActivity.this, OrderActivityP281MyOrder.class);
                            startActivity(goIntent);
                        }

                        finish();
                    } else if ("3".equals(data.getString("disposeFlag"))) {

                        JSONObject empInfo = data.getJSONObject("empInfo");
                        if (empInfo != null) {
                            JSONObject pushData = new JSONObject();
                            pushData.put("pushFlg", "4006");

                            pushData.put("empRealname", empInfo.getString("empRealname"));
                            pushData.put("empId", empInfo.getString("empId"));
                            pushData.put("empPhone", empInfo.getString("empPhone"));
                            pushData.put("empLevel", empInfo.getString("empLevel"));
                            pushData.put("num", empInfo.getString("totalOrder"));
                            pushData.put("empLevelName", empInfo.getString("empLevelName"));

                            pushData.put("favourableComment", empInfo.getString("empEvaluateLevel"));

                            pushData.put("startAddressLon", empInfo.getDouble("empLon"));
                            pushData.put("startAddressLat", empInfo.getDouble("empLat"));
                            pushData.put("empTransport", empInfo.getString("empTransport"));


                            pushData.put("orderId", AppSession.ORDER_ID);

                            onPushMessage(pushData);
                        } else if (orderEnded) {
                            Intent goIntent = new Intent(WaitingOrdersActivity.this, OrderActivityP281MyOrder.class);
                            startActivity(goIntent);
                        }
                    } else if ("4".equals(data.getString("disposeFlag"))) {
                        //停止呼叫
                        orderEnded = true;

                        // Same failure handling as the flag 4 branch of loadOrderIssueInfo.
                        showCallEnded();
                        //统一显示为配送失败

                        String p1 = data.getString("msg1");
                        String p2 = data.getString("msg2");

                        messageText1.setText(createColoredText(p1 + p2, 0, p1.length(), Color.parseColor("#ff8549")));
                        messageText3.setText(data.getString("msg3"));

                        if (orderType == 1 || "2901".equals(orderFlag)) {
                            showSendOrderView();
                        } else if (orderType == 4 || "2903".equals(orderFlag)) {
                            showHelpOrderView();
                        } else {
                            showBuyOrderView();
                        }

                        showDispatchFailed();

                    } else if (orderEnded) {
                        Intent goIntent = new Intent(WaitingOrdersActivity.this, OrderActivityP281MyOrder.class);
                        startActivity(goIntent);
                    }
                }
            }
        });
    }

    /**
     * Failure layout: title 指派失败, the failure bar and panel shown, the order details and waiting
     * panel hidden. Each slide plays only when the panel's visibility actually changes.
     */
    private void showDispatchFailed() {
        titleText.setText("指派失败");

        bottomLayout1.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);

        if (orderInfoLayout1.getVisibility() == View.GONE) {
            orderInfoLayout1.setVisibility(View.VISIBLE);
            Animation animation = AnimUtil.slideIn(200);
            orderInfoLayout1.setAnimation(animation);
        }

        if (orderInfoLayout.getVisibility() == View.VISIBLE) {
            orderInfoLayout.setVisibility(View.GONE);

            Animation animation = AnimUtil.slideOut(200);
            orderInfoLayout.setAnimation(animation);
        }

        waitLayout.setVisibility(View.GONE);
    }


    /**
     * GETs the order's dispatch info and passes it to applyDispatchInfo. It runs for type 3 starts
     * and to redraw after issueOrder is refused without a dialog case. Clearing firstLoad makes
     * later flag 1 replies take the server's rider count.
     */
    public void applyDispatchInfoRequest() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "OrderQuery/getOrderDispatchInfo.do");
        params.addBodyParameter("orderId", AppSession.ORDER_ID);

        DialogUtils.showDefaultLoadingDialog(this);
        HttpUtil.doGet(this, params, new HttpCallback(this, params) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject data = obj.getJSONObject("data");

                    if (data != null) {
                        firstLoad = false;

                        applyDispatchInfo(data);
                    }
                } else {
                    DialogUtils.showToast(WaitingOrdersActivity.this, obj.getString("message"));
                }
            }
        });
    }

    /**
     * Rebuilds the screen from server data. The data's orderFlag replaces the local one and picks
     * the model to fill: 2902 the purchase model, 2903 the help model, others the delivery model.
     * orderStatus picks the state: 1101 redraws and queries issue info again, 1100 and 1106 end in
     * the stopped state, 1107 in the timed-out state, and any other status hands the data to
     * OrderStatusActivity and closes. After a redraw the map is centred and rider markers
     * reloaded.
     */
    private void applyDispatchInfo(JSONObject data) {
        orderFlag = data.getString("orderFlag");
        loadCancelReasons(orderFlag);

        JSONArray receivers = data.getJSONArray("lReceiverInfo");

        // lReceiverInfo must be present; its size decides how many receiver blocks the delivery
        // branches fill.
        receiverNum = receivers.size();

        senderLat = data.getDouble("senderAddressLat") + "";
        senderLon = data.getDouble("senderAddressLon") + "";

        if ("1101".equals(data.getString("orderStatus"))) {
            if ("2902".equals(data.getString("orderFlag"))) {
                buyOrderInfo.setSenderAddress(data.getString("senderAddress"));
                buyOrderInfo.setSenderAddress_r(data.getString("senderAddressDetail"));
                buyOrderInfo.setSenderAddressLat(data.getDouble("senderAddressLat"));
                buyOrderInfo.setSenderAddressLon(data.getDouble("senderAddressLon"));

                // In this status the purchase receiver comes from the first lReceiverInfo entry,
                // while the 1100/1106 and 1107 branches read top-level receiver fields.
                buyOrderInfo.setReceiverName(receivers.getJSONObject(0).getString("receiverName"));
                buyOrderInfo.setReceiverPhone(receivers.getJSONObject(0).getString("receiverPhone"));
                buyOrderInfo.setReceiverAddress(receivers.getJSONObject(0).getString("receiverAddress"));
                buyOrderInfo.setReceiverAddressLat(receivers.getJSONObject(0).getDouble("receiverAddressLat"));
                buyOrderInfo.setReceiverAddressLon(receivers.getJSONObject(0).getDouble("receiverAddressLon"));
                buyOrderInfo.setReceiverAddress_r(receivers.getJSONObject(0).getString("receiverAddressDetail"));

                // dispCost becomes the dispatch cost; showBuyOrderView then recomputes the cost
                // from it and the model's other cost fields.
                buyOrderInfo.setDispatchCost(data.getString("dispCost"));
                buyOrderInfo.setNearbyPurchase(data.getString("nearbyPurchase"));
                showBuyOrderView();
                // The server's goodsInfo replaces the model's goods name, and the weight row is
                // blanked.
                goodsText.setText(data.getString("goodsInfo"));
                weightText.setText("");

            } else if ("2903".equals(data.getString("orderFlag"))) {

                helpOrderInfo.setHelpAddr(data.getString("senderAddress"));
                helpOrderInfo.setHelpAddrDetail(data.getString("senderAddressDetail"));
                helpOrderInfo.setHelpAddrLat(data.getDouble("senderAddressLat"));
                helpOrderInfo.setHelpAddrLon(data.getDouble("senderAddressLon"));
                helpOrderInfo.setUserPhone(data.getString("senderPhone"));
                helpOrderInfo.setOrderNote(data.getString("orderNote"));
                // Help orders take transport from the server, and 1603 hides the continue button
                // as in onCreate.
                transport = data.getString("transport");
                if (transport.equals("1603")) {
                    continueButton.setVisibility(View.INVISIBLE);
                }
                showHelpOrderView();

            } else {

                orderInfo.setSender_name(data.getString("senderName"));
                orderInfo.setSender_phone(data.getString("senderPhone"));
                orderInfo.setSender_address(data.getString("senderAddress"));
                orderInfo.setSender_address_details(data.getString("senderAddressDetail"));
                orderInfo.setSender_latitude(data.getDouble("senderAddressLat"));
                orderInfo.setSender_longitude(data.getDouble("senderAddressLon"));

                orderInfo.setReceiverNum(receiverNum);
                // Receiver counts other than 1 to 3 leave the recipient fields as they were.
                switch (receiverNum) {
                    case 1:
                        orderInfo.setRecipient_name(receivers.getJSONObject(0).getString("receiverName"));
                        orderInfo.setRecipient_phone(receivers.getJSONObject(0).getString("receiverPhone"));
                        orderInfo.setRecipient_address(receivers.getJSONObject(0).getString("receiverAddress"));
                        orderInfo.setRecipient_address_details(receivers.getJSONObject(0).getString("receiverAddressDetail"));
                        orderInfo.setRecipient_latitude(receivers.getJSONObject(0).getDouble("receiverAddressLat"));
                        orderInfo.setRecipient_longitude(receivers.getJSONObject(0).getDouble("receiverAddressLon"));
                        break;
                    case 2:
                        orderInfo.setRecipient_name(receivers.getJSONObject(0).getString("receiverName"));
                        orderInfo.setRecipient_phone(receivers.getJSONObject(0).getString("receiverPhone"));
                        orderInfo.setRecipient_address(receivers.getJSONObject(0).getString("receiverAddress"));
                        orderInfo.setRecipient_address_details(receivers.getJSONObject(0).getString("receiverAddressDetail"));
                        orderInfo.setRecipient_latitude(receivers.getJSONObject(0).getDouble("receiverAddressLat"));
                        orderInfo.setRecipient_longitude(receivers.getJSONObject(0).getDouble("receiverAddressLon"));
                        //receiver1
                        orderInfo.setRecipient_name1(receivers.getJSONObject(1).getString("receiverName"));
                        orderInfo.setRecipient_phone1(receivers.getJSONObject(1).getString("receiverPhone"));
                        orderInfo.setRecipient_address1(receivers.getJSONObject(1).getString("receiverAddress"));
                        orderInfo.setRecipient_address_details1(receivers.getJSONObject(1).getString("receiverAddressDetail"));
                        orderInfo.setRecipient_latitude1(receivers.getJSONObject(1).getDouble("receiverAddressLat"));
                        orderInfo.setRecipient_longitude1(receivers.getJSONObject(1).getDouble("receiverAddressLon"));
                        break;
                    case 3:
                        orderInfo.setRecipient_name(receivers.getJSONObject(0).getString("receiverName"));
                        orderInfo.setRecipient_phone(receivers.getJSONObject(0).getString("receiverPhone"));
                        orderInfo.setRecipient_address(receivers.getJSONObject(0).getString("receiverAddress"));
                        orderInfo.setRecipient_address_details(receivers.getJSONObject(0).getString("receiverAddressDetail"));
                        orderInfo.setRecipient_latitude(receivers.getJSONObject(0).getDouble("receiverAddressLat"));
                        orderInfo.setRecipient_longitude(receivers.getJSONObject(0).getDouble("receiverAddressLon"));
                        //receiver1
                        orderInfo.setRecipient_name1(receivers.getJSONObject(1).getString("receiverName"));
                        orderInfo.setRecipient_phone1(receivers.getJSONObject(1).getString("receiverPhone"));
                        orderInfo.setRecipient_address1(receivers.getJSONObject(1).getString("receiverAddress"));
                        orderInfo.setRecipient_address_details1(receivers.getJSONObject(1).getString("receiverAddressDetail"));
                        orderInfo.setRecipient_latitude1(receivers.getJSONObject(1).getDouble("receiverAddressLat"));
                        orderInfo.setRecipient_longitude1(receivers.getJSONObject(1).getDouble("receiverAddressLon"));
                        //receiver2
                        orderInfo.setRecipient_name2(receivers.getJSONObject(2).getString("receiverName"));
                        orderInfo.setRecipient_phone2(receivers.getJSONObject(2).getString("receiverPhone"));
                        orderInfo.setRecipient_address2(receivers.getJSONObject(2).getString("receiverAddress"));
                        orderInfo.setRecipient_address_details2(receivers.getJSONObject(2).getString("receiverAddressDetail"));
                        orderInfo.setRecipient_latitude2(receivers.getJSONObject(2).getDouble("receiverAddressLat"));
                        orderInfo.setRecipient_longitude2(receivers.getJSONObject(2).getDouble("receiverAddressLon"));
                        break;
                    default:
                        break;
                }

                orderInfo.setTotalCost(data.getString("dispCost"));
                orderInfo.setPayWay(data.getInteger("payWay"));
                showSendOrderView();
                goodsText.setText(data.getString("goodsInfo"));
                weightText.setText("");
            }
            // Status 1101 queries the issue state again for every order kind, which restarts
            // calling when the reply is flag 1.
            loadOrderIssueInfo();
        } else if ("1100".equals(data.getString("orderStatus")) || "1106".equals(data.getString("orderStatus"))) {
            // For 1100 and 1106 the order is redrawn and then left in the stopped state by
            // showCallEnded below.
            if ("2902".equals(data.getString("orderFlag"))) {
                buyOrderInfo.setSenderAddress(data.getString("senderAddress"));
                buyOrderInfo.setSenderAddress_r(data.getString("senderAddressDetail"));
                buyOrderInfo.setSenderAddressLat(data.getDouble("senderAddressLat"));
                buyOrderInfo.setSenderAddressLon(data.getDouble("senderAddressLon"));

                buyOrderInfo.setReceiverName(data.getString("receiverName"));
                buyOrderInfo.setReceiverPhone(data.getString("receiverPhone"));
                buyOrderInfo.setReceiverAddress(data.getString("receiverAddress"));
                buyOrderInfo.setReceiverAddressLat(data.getDouble("receiverAddressLat"));
                buyOrderInfo.setReceiverAddressLon(data.getDouble("receiverAddressLon"));
                buyOrderInfo.setReceiverAddress_r(data.getString("receiverAddressDetail"));

                buyOrderInfo.setDispatchCost(data.getString("dispCost"));
                buyOrderInfo.setNearbyPurchase(data.getString("nearbyPurchase"));

                showBuyOrderView();
                goodsText.setText(data.getString("goodsInfo"));
                weightText.setText("");
            } else if ("2903".equals(data.getString("orderFlag"))) {

                helpOrderInfo.setHelpAddr(data.getString("senderAddress"));
                helpOrderInfo.setHelpAddrDetail(data.getString("senderAddressDetail"));
                helpOrderInfo.setHelpAddrLat(data.getDouble("senderAddressLat"));
                helpOrderInfo.setHelpAddrLon(data.getDouble("senderAddressLon"));
                helpOrderInfo.setUserPhone(data.getString("senderPhone"));
                helpOrderInfo.setOrderNote(data.getString("orderNote"));
                transport = data.getString("transport");
                if (transport.equals("1603")) {
                    continueButton.setVisibility(View.INVISIBLE);
                }
                showHelpOrderView();

            } else {

                orderInfo.setSender_name(data.getString("senderName"));
                orderInfo.setSender_phone(data.getString("senderPhone"));
                orderInfo.setSender_address(data.getString("senderAddress"));
                orderInfo.setSender_address_details(data.getString("senderAddressDetail"));
                orderInfo.setSender_latitude(data.getDouble("senderAddressLat"));
                orderInfo.setSender_longitude(data.getDouble("senderAddressLon"));
                // Top-level receiver fields are written first and then overwritten from
                // lReceiverInfo when it holds 1 to 3 entries.
                orderInfo.setRecipient_name(data.getString("receiverName"));
                orderInfo.setRecipient_phone(data.getString("receiverPhone"));
                orderInfo.setRecipient_address(data.getString("receiverAddress"));
                orderInfo.setRecipient_address_details(data.getString("receiverAddressDetail"));
                orderInfo.setRecipient_latitude(data.getDouble("receiverAddressLat"));
                orderInfo.setRecipient_longitude(data.getDouble("receiverAddressLon"));

                orderInfo.setReceiverNum(receiverNum);
                switch (receiverNum) {
                    case 1:
                        orderInfo.setRecipient_name(receivers.getJSONObject(0).getString("receiverName"));
                        orderInfo.setRecipient_phone(receivers.getJSONObject(0).getString("receiverPhone"));
                        orderInfo.setRecipient_address(receivers.getJSONObject(0).getString("receiverAddress"));
                        orderInfo.setRecipient_address_details(receivers.getJSONObject(0).getString("receiverAddressDetail"));
                        orderInfo.setRecipient_latitude(receivers.getJSONObject(0).getDouble("receiverAddressLat"));
                        orderInfo.setRecipient_longitude(receivers.getJSONObject(0).getDouble("receiverAddressLon"));
                        break;
                    case 2:
                        orderInfo.setRecipient_name(receivers.getJSONObject(0).getString("receiverName"));
                        orderInfo.setRecipient_phone(receivers.getJSONObject(0).getString("receiverPhone"));
                        orderInfo.setRecipient_address(receivers.getJSONObject(0).getString("receiverAddress"));
                        orderInfo.setRecipient_address_details(receivers.getJSONObject(0).getString("receiverAddressDetail"));
                        orderInfo.setRecipient_latitude(receivers.getJSONObject(0).getDouble("receiverAddressLat"));
                        orderInfo.setRecipient_longitude(receivers.getJSONObject(0).getDouble("receiverAddressLon"));
                        //receiver1
                        orderInfo.setRecipient_name1(receivers.getJSONObject(1).getString("receiverName"));
                        orderInfo.setRecipient_phone1(receivers.getJSONObject(1).getString("receiverPhone"));
                        orderInfo.setRecipient_address1(receivers.getJSONObject(1).getString("receiverAddress"));
                        orderInfo.setRecipient_address_details1(receivers.getJSONObject(1).getString("receiverAddressDetail"));
                        orderInfo.setRecipient_latitude1(receivers.getJSONObject(1).getDouble("receiverAddressLat"));
                        orderInfo.setRecipient_longitude1(receivers.getJSONObject(1).getDouble("receiverAddressLon"));
                        break;
                    case 3:
                        orderInfo.setRecipient_name(receivers.getJSONObject(0).getString("receiverName"));
                        orderInfo.setRecipient_phone(receivers.getJSONObject(0).getString("receiverPhone"));
                        orderInfo.setRecipient_address(receivers.getJSONObject(0).getString("receiverAddress"));
                        orderInfo.setRecipient_address_details(receivers.getJSONObject(0).getString("receiverAddressDetail"));
                        orderInfo.setRecipient_latitude(receivers.getJSONObject(0).getDouble("receiverAddressLat"));
                        orderInfo.setRecipient_longitude(receivers.getJSONObject(0).getDouble("receiverAddressLon"));
                        //receiver1
                        orderInfo.setRecipient_name1(receivers.getJSONObject(1).getString("receiverName"));
                        orderInfo.setRecipient_phone1(receivers.getJSONObject(1).getString("receiverPhone"));
                        orderInfo.setRecipient_address1(receivers.getJSONObject(1).getString("receiverAddress"));
                        orderInfo.setRecipient_address_details1(receivers.getJSONObject(1).getString("receiverAddressDetail"));
                        orderInfo.setRecipient_latitude1(receivers.getJSONObject(1).getDouble("receiverAddressLat"));
                        orderInfo.setRecipient_longitude1(receivers.getJSONObject(1).getDouble("receiverAddressLon"));
                        //receiver2
                        orderInfo.setRecipient_name2(receivers.getJSONObject(2).getString("receiverName"));
                        orderInfo.setRecipient_phone2(receivers.getJSONObject(2).getString("receiverPhone"));
                        orderInfo.setRecipient_address2(receivers.getJSONObject(2).getString("receiverAddress"));
                        orderInfo.setRecipient_address_details2(receivers.getJSONObject(2).getString("receiverAddressDetail"));
                        orderInfo.setRecipient_latitude2(receivers.getJSONObject(2).getDouble("receiverAddressLat"));
                        orderInfo.setRecipient_longitude2(receivers.getJSONObject(2).getDouble("receiverAddressLon"));
                        break;
                    default:
                        break;
                }

                orderInfo.setTotalCost(data.getString("dispCost"));
                orderInfo.setPayWay(data.getInteger("payWay"));
                showSendOrderView();
                goodsText.setText(data.getString("goodsInfo"));
                weightText.setText("");

                // Only the delivery branch with status 1100 queries the issue state again;
                // purchase and help orders and status 1106 do not.
                if ("1100".equals(data.getString("orderStatus"))) {
                    loadOrderIssueInfo();
                }
            }
            showCallEnded();
        } else if ("1107".equals(data.getString("orderStatus"))) {
            // Status 1107 fills the models the same way and ends in the timed-out view;
            // stopCalling(0) does not restart recallTimer.
            if ("2902".equals(data.getString("orderFlag"))) {
                buyOrderInfo.setSenderAddress(data.getString("senderAddress"));
                buyOrderInfo.setSenderAddress_r(data.getString("senderAddressDetail"));
                buyOrderInfo.setSenderAddressLat(data.getDouble("senderAddressLat"));
                buyOrderInfo.setSenderAddressLon(data.getDouble("senderAddressLon"));

                buyOrderInfo.setReceiverName(data.getString("receiverName"));
                buyOrderInfo.setReceiverPhone(data.getString("receiverPhone"));
                buyOrderInfo.setReceiverAddress(data.getString("receiverAddress"));
                buyOrderInfo.setReceiverAddressLat(data.getDouble("receiverAddressLat"));
                buyOrderInfo.setReceiverAddressLon(data.getDouble("receiverAddressLon"));
                buyOrderInfo.setReceiverAddress_r(data.getString("receiverAddressDetail"));

                buyOrderInfo.setDispatchCost(data.getString("dispCost"));
                buyOrderInfo.setNearbyPurchase(data.getString("nearbyPurchase"));

                showBuyOrderView();
                goodsText.setText(data.getString("goodsInfo"));
                weightText.setText("");
            } else if ("2903".equals(data.getString("orderFlag"))) {

                helpOrderInfo.setHelpAddr(data.getString("senderAddress"));
                helpOrderInfo.setHelpAddrDetail(data.getString("senderAddressDetail"));
                helpOrderInfo.setHelpAddrLat(data.getDouble("senderAddressLat"));
                helpOrderInfo.setHelpAddrLon(data.getDouble("senderAddressLon"));
                helpOrderInfo.setUserPhone(data.getString("senderPhone"));
                helpOrderInfo.setOrderNote(data.getString("orderNote"));
                showHelpOrderView();

            } else {
                orderInfo.setSender_name(data.getString("senderName"));
                orderInfo.setSender_phone(data.getString("senderPhone"));
                orderInfo.setSender_address(data.getString("senderAddress"));
                orderInfo.setSender_address_details(data.getString("senderAddressDetail"));
                orderInfo.setSender_latitude(data.getDouble("senderAddressLat"));
                orderInfo.setSender_longitude(data.getDouble("senderAddressLon"));
                orderInfo.setRecipient_name(data.getString("receiverName"));
                orderInfo.setRecipient_phone(data.getString("receiverPhone"));
                orderInfo.setRecipient_address(data.getString("receiverAddress"));
                orderInfo.setRecipient_address_details(data.getString("receiverAddressDetail"));
                orderInfo.setRecipient_latitude(data.getDouble("receiverAddressLat"));
                orderInfo.setRecipient_longitude(data.getDouble("receiverAddressLon"));

                orderInfo.setReceiverNum(receiverNum);
                switch (receiverNum) {
                    case 1:
                        orderInfo.setRecipient_name(receivers.getJSONObject(0).getString("receiverName"));
                        orderInfo.setRecipient_phone(receivers.getJSONObject(0).getString("receiverPhone"));
                        orderInfo.setRecipient_address(receivers.getJSONObject(0).getString("receiverAddress"));
                        orderInfo.setRecipient_address_details(receivers.getJSONObject(0).getString("receiverAddressDetail"));
                        orderInfo.setRecipient_latitude(receivers.getJSONObject(0).getDouble("receiverAddressLat"));
                        orderInfo.setRecipient_longitude(receivers.getJSONObject(0).getDouble("receiverAddressLon"));
                        break;
                    case 2:
                        orderInfo.setRecipient_name(receivers.getJSONObject(0).getString("receiverName"));
                        orderInfo.setRecipient_phone(receivers.getJSONObject(0).getString("receiverPhone"));
                        orderInfo.setRecipient_address(receivers.getJSONObject(0).getString("receiverAddress"));
                        orderInfo.setRecipient_address_details(receivers.getJSONObject(0).getString("receiverAddressDetail"));
                        orderInfo.setRecipient_latitude(receivers.getJSONObject(0).getDouble("receiverAddressLat"));
                        orderInfo.setRecipient_longitude(receivers.getJSONObject(0).getDouble("receiverAddressLon"));
                        //receiver1
                        orderInfo.setRecipient_name1(receivers.getJSONObject(1).getString("receiverName"));
                        orderInfo.setRecipient_phone1(receivers.getJSONObject(1).getString("receiverPhone"));
                        orderInfo.setRecipient_address1(receivers.getJSONObject(1).getString("receiverAddress"));
                        orderInfo.setRecipient_address_details1(receivers.getJSONObject(1).getString("receiverAddressDetail"));
                        orderInfo.setRecipient_latitude1(receivers.getJSONObject(1).getDouble("receiverAddressLat"));
                        orderInfo.setRecipient_longitude1(receivers.getJSONObject(1).getDouble("receiverAddressLon"));
                        break;
                    case 3:
                        orderInfo.setRecipient_name(receivers.getJSONObject(0).getString("receiverName"));
                        orderInfo.setRecipient_phone(receivers.getJSONObject(0).getString("receiverPhone"));
                        orderInfo.setRecipient_address(receivers.getJSONObject(0).getString("receiverAddress"));
                        orderInfo.setRecipient_address_details(receivers.getJSONObject(0).getString("receiverAddressDetail"));
                        orderInfo.setRecipient_latitude(receivers.getJSONObject(0).getDouble("receiverAddressLat"));
                        orderInfo.setRecipient_longitude(receivers.getJSONObject(0).getDouble("receiverAddressLon"));
                        //receiver1
                        orderInfo.setRecipient_name1(receivers.getJSONObject(1).getString("receiverName"));
                        orderInfo.setRecipient_phone1(receivers.getJSONObject(1).getString("receiverPhone"));
                        orderInfo.setRecipient_address1(receivers.getJSONObject(1).getString("receiverAddress"));
                        orderInfo.setRecipient_address_details1(receivers.getJSONObject(1).getString("receiverAddressDetail"));
                        orderInfo.setRecipient_latitude1(receivers.getJSONObject(1).getDouble("receiverAddressLat"));
                        orderInfo.setRecipient_longitude1(receivers.getJSONObject(1).getDouble("receiverAddressLon"));
                        //receiver2
                        orderInfo.setRecipient_name2(receivers.getJSONObject(2).getString("receiverName"));
                        orderInfo.setRecipient_phone2(receivers.getJSONObject(2).getString("receiverPhone"));
                        orderInfo.setRecipient_address2(receivers.getJSONObject(2).getString("receiverAddress"));
                        orderInfo.setRecipient_address_details2(receivers.getJSONObject(2).getString("receiverAddressDetail"));
                        orderInfo.setRecipient_latitude2(receivers.getJSONObject(2).getDouble("receiverAddressLat"));
                        orderInfo.setRecipient_longitude2(receivers.getJSONObject(2).getDouble("receiverAddressLon"));
                        break;
                    default:
                        break;
                }

                orderInfo.setTotalCost(data.getString("dispCost"));
                orderInfo.setPayWay(data.getInteger("payWay"));
                showSendOrderView();
                goodsText.setText(data.getString("goodsInfo"));
                weightText.setText("");
            }

            stopCalling(0);
        } else {
            // Any other status leaves this screen: the data goes to OrderStatusActivity as obj,
            // and the early return skips the camera and marker refresh.
            Intent intent = new Intent(WaitingOrdersActivity.this, OrderStatusActivity.class);
            intent.putExtra("obj", data);
            startActivity(intent);
            finish();
            return;
        }

        moveMapCamera();
        loadNearbyEmployees();
    }

    /**
     * Last marker list built from a rider query, rebuilt on each successful reply.
     */
    private ArrayList<MarkerOptions> markerOptions;

    /**
     * Replaces the rider markers: removes the previous ones, adds the new batch without moving the
     * camera, and makes each one non-clickable.
     */
    public void showEmployeeMarkers(ArrayList<MarkerOptions> markerlst) {
        if (markers != null) {
            Iterator<Marker> iter = markers.iterator();
            while (iter.hasNext()) {
                iter.next().remove();
            }
        }

        markers = aMap.addMarkers(markerlst, false);

        if (markers != null) {
            Iterator<Marker> iterNew = markers.iterator();
            while (iterNew.hasNext()) {
                iterNew.next().setClickable(false);
            }
        }
    }

    /**
     * Handles pushes and the repackaged flag 3 poll reply. 4006 for this order ends calling, shows
     * the loading dialog if the status hand-off is still pending, and keeps pushData for
     * dialogHandler. 4019 ends calling whatever the order id. Everything is dropped once
     * pushEnabled is false.
     */
    @Override
    public void onPushMessage(JSONObject obj) {
        if (!pushEnabled) {
            return;
        }

        if ("4006".equals(obj.getString("pushFlg"))) {

            // pushData is stored before the order-id check, so a 4006 for another order still
            // replaces it.
            pushData = obj;

            if (AppSession.ORDER_ID.equals(obj.getString("orderId"))) {
                // runOnUiThread runs the block at once on the main thread and posts it otherwise,
                // so view changes stay on the main thread whichever thread calls this.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        orderEnded = true;

                        if (startStatusPending) {
                            // The dialog is shown only if it still exists and is not already up,
                            // so repeated assignments do not show it twice.
                            if (loadingDialog != null && !loadingDialog.isShowing()) {
                                startStatusPending = true;

                                loadingDialog.show();
                            }
                        }

                        showCallEnded();

                    }
                });
            }
        } else if ("4019".equals(obj.getString("pushFlg"))) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    orderEnded = true;

                    showCallEnded();
                }
            });
        }
    }

    /**
     * On what 0 it dismisses the loading dialog unless the activity is finishing, and the first
     * time only it opens OrderStatusActivity with pushData and closes this screen; clearing
     * startStatusPending stops later messages from opening it again.
     */
    Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
                    loadingDialog.dismiss();
                }

                if (startStatusPending) {
                    loadingDialog = null;

                    Intent intent = new Intent(WaitingOrdersActivity.this, OrderStatusActivity.class);
                    intent.putExtra("obj", pushData);
                    startActivity(intent);
                    finish();

                    startStatusPending = false;
                }

            }
        }
    };

    /**
     * Last 4006 payload, pushed or built from a flag 3 reply; passed to OrderStatusActivity as
     * obj.
     */
    JSONObject pushData = null;

    /**
     * Request code 1423 with resultCode 0, Activity.RESULT_CANCELED, passes the same code to
     * PaymentDialog's static confirm method; other results only reach super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1423 && 0 == resultCode) {
            PaymentDialog.confirmAlipayPay(1423);
        }
    }

    /**
     * Shows the shared progress dialog, creating it on first use. With isDismiss set, a dialog
     * already showing is hidden first; any exception is printed and ignored.
     */
    public void showLoading(Activity context, boolean cancelAble, boolean isDismiss) {
        try {
            if (progressDialog != null && progressDialog.isShowing() && isDismiss) {
                hideLoading();
            }
            if (progressDialog == null) {
                progressDialog = DialogUtils.createLoadingDialog(context, "");
            }
            progressDialog.show();
            progressDialog.setCancelable(cancelAble);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dialog shared by showLoading and hideLoading, separate from loadingDialog and from the
     * dialogs DialogUtils shows.
     */
    private Dialog progressDialog;

    /**
     * Dismisses only a showing dialog; a failure is printed and ignored.
     */
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queries riders around the order's centre and draws them. Deliveries centre on the sender,
     * help orders on the help address, and purchases on the receiver for nearbyPurchase 00 and on
     * the sender otherwise. The area id falls back to AppSession.CurrentCityCode when the model
     * has none, and a latitude or longitude of exactly 0 returns before any request is sent.
     */
    public void loadNearbyEmployees() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "dispatchEmployee/querySurroundingDispatchEmployeeLbs.do");
        if (orderType == 1 || "2901".equals(orderFlag)) {
            if (TextUtils.isEmpty(orderInfo.getSender_areaId())) {
                params.addBodyParameter("area_id", AppSession.CurrentCityCode);
            } else {
                params.addBodyParameter("area_id", orderInfo.getSender_areaId());
            }
            params.addBodyParameter("center_lat", String.valueOf(orderInfo.getSender_latitude()));
            params.addBodyParameter("center_lon", String.valueOf(orderInfo.getSender_longitude()));

            if (orderInfo.getSender_latitude() == 0 || orderInfo.getSender_longitude() == 0) {
                return;
            }

        } else if (orderType == 4 || "2903".equals(orderFlag)) {

            if (TextUtils.isEmpty(helpOrderInfo.getHelpAddrAreaId())) {
                params.addBodyParameter("area_id", AppSession.CurrentCityCode);
            } else {
                params.addBodyParameter("area_id", helpOrderInfo.getHelpAddrAreaId());
            }
            params.addBodyParameter("center_lat", String.valueOf(helpOrderInfo.getHelpAddrLat()));
            params.addBodyParameter("center_lon", String.valueOf(helpOrderInfo.getHelpAddrLon()));
            if (helpOrderInfo.getHelpAddrLat() == 0 || helpOrderInfo.getHelpAddrLon() == 0) {
                return;
            }

        } else {
            //购买
            if (TextUtils.isEmpty(buyOrderInfo.getReceiverAreaId())) {
                params.addBodyParameter("area_id", AppSession.CurrentCityCode);
            } else {
                params.addBodyParameter("area_id", buyOrderInfo.getReceiverAreaId());

            }

            if ("00".equals(buyOrderInfo.getNearbyPurchase())){
                params.addBodyParameter("center_lat", String.valueOf(buyOrderInfo.getReceiverAddressLat()));
                params.addBodyParameter("center_lon", String.valueOf(buyOrderInfo.getReceiverAddressLon()));
                if (buyOrderInfo.getReceiverAddressLat() == 0 || buyOrderInfo.getReceiverAddressLon() == 0) {
                    return;
                }
            }else {
                params.addBodyParameter("center_lat", String.valueOf(buyOrderInfo.getSenderAddressLat()));
                params.addBodyParameter("center_lon", String.valueOf(buyOrderInfo.getSenderAddressLon()));
                if (buyOrderInfo.getSenderAddressLat() == 0 || buyOrderInfo.getSenderAddressLon() == 0) {
                    return;
                }
            }
        }

        params.addBodyParameter("info_from", "1301");

        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    markerOptions = new ArrayList<>();
                    JSONArray dispatchEmployee = obj.getJSONObject("data").getJSONArray("dispatchEmployeeList");

                    // An empty or missing list leaves the previous markers on the map.
                    if (dispatchEmployee != null && dispatchEmployee.size() > 0) {
                        for (int i = 0; i < dispatchEmployee.size(); i++) {
                            MarkerOptions options = new MarkerOptions();
                            JSONObject emp = dispatchEmployee.getJSONObject(i);
                            String lon = emp.getString("empLon");
                            String lat = emp.getString("empLat");
                            // LatLng takes latitude first, so empLat goes first even though empLon
                            // is read first.
                            options.position(new LatLng(Double.valueOf(lat), Double.valueOf(lon)));
                            options.title("骑士").snippet("骑士坐标");

                            // A blank transport and 1600 get the motorcycle icon; any other value
                            // gets the car icon.
                            if (StringUtils.isBlank(emp.getString("empTransport"))) {
                                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_motorcycle));
                            } else if ("1600".equals(emp.getString("empTransport"))) {
                                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_motorcycle));
                            } else {
                                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_car));
                            }


                            markerOptions.add(options);
                        }
                        showEmployeeMarkers(markerOptions);
                    }
                }
            }
        });
    }

    /**
     * Reissues the order with confirmCode as isConfirm. errorcode 100 restarts the issue-state
     * query. Otherwise data.result picks a dialog: 2 asks to confirm and resends with isConfirm 1,
     * 3 offers to pay repayCost through PaymentDialog, whose onPayResult resends, and 4 confirms
     * the call, adds repayCost to the shown cost and resends. Any other result, or no data,
     * redraws through applyDispatchInfoRequest and toasts the message.
     */
    public void issueOrder() {
        callButtonText = "暂停呼叫";

        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "OrderOperation/issueOrder.do");
        params.addBodyParameter("ordersId", AppSession.ORDER_ID);
        params.addBodyParameter("isConfirm", "" + confirmCode);
        confirmCode = 0;

        // Loading dialog the user cannot cancel; this callback dismisses it only for refused
        // replies.
        DialogUtils.showLoadingDialogCancelable(this,false);
        HttpUtil.doPost(this, params, new HttpCallback(this, params, true, false) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Re-enabled whatever the outcome, pairing with the disable in waitRecall2.
                recallButton2.setClickable(true);
                recallButton2.setEnabled(true);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (!canContinue) {
                    return;
                }

                if (100 != obj.getInteger("errorcode")) {
                    DialogUtils.dismissLoadingDialog();
                }

                if (100 == obj.getInteger("errorcode")) {
                    loadOrderIssueInfo();
                } else {
                    callButtonText = "重新呼叫";
                    if (obj.getJSONObject("data") != null) {
                        int errorCode = obj.getJSONObject("data").getInteger("result");
                        switch (errorCode) {
                            case 2:
                                final AskDialog askDialog = new AskDialog(WaitingOrdersActivity.this);
                                askDialog.setCancelable(false);
                                askDialog.show();

                                askDialog.getTxt_askDialog_content().setGravity(Gravity.START | Gravity.TOP);
                                final JSONObject askData = obj.getJSONObject("data");
                                askDialog.setTitle(askData.getString("title1"));
                                askDialog.setConfirmText("确认");

                                // repayCost is kept for onPayResult and for the case 4 cost
                                // update.
                                repayCost = askData.getString("repayCost");
                                JSONArray jsonArray2 = askData.getJSONArray("lmRst");
                                String message2 = "";
                                // Messages are joined with a line break between them and none
                                // after the last, e.g. a and b give a, break, b.
                                for (int i = 0; i < jsonArray2.size(); i++) {
                                    if (i == jsonArray2.size() - 1) {
                                        message2 = message2 + jsonArray2.getJSONObject(i).getString("message");
                                    } else {
                                        message2 = message2 + jsonArray2.getJSONObject(i).getString("message") + "\n";
                                    }
                                }

                                askDialog.setContent(message2 + "");
                                askDialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        askDialog.dismiss();
                                        // The confirmation travels in confirmCode to exactly the
                                        // next issueOrder request.
                                        confirmCode = 1;
                                        callButtonText = "暂停呼叫";
                                        issueOrder();
                                    }
                                });
                                break;
                            case 3:
                                final TipDialog tipDialog = new TipDialog(WaitingOrdersActivity.this);
                                tipDialog.setCancelable(true);
                                tipDialog.show();

                                tipDialog.getTxt_askDialog_content().setGravity(Gravity.START | Gravity.TOP);
                                final JSONObject tipData = obj.getJSONObject("data");
                                tipDialog.setConfirmText("支付");
                                tipDialog.setTitle(tipData.getString("title1"));

                                repayCost = tipData.getString("repayCost");

                                // A new payment helper is built for each such reply, with the
                                // sender coordinates and the server's payWay; its result returns
                                // to onPayResult.
                                payHelper = new PaymentDialog(WaitingOrdersActivity.this, tipData.getString("title2"), tipData.getString("repayCost"), AppSession.ORDER_ID, senderLat, senderLon, tipData.getInteger("payWay"), WaitingOrdersActivity.this);
                                JSONArray jsonArray3 = tipData.getJSONArray("lmRst");

                                String message3 = "";
                                for (int i = 0; i < jsonArray3.size(); i++) {
                                    if (i == jsonArray3.size() - 1) {
                                        message3 = message3 + jsonArray3.getJSONObject(i).getString("message");
                                    } else {
                                        message3 = message3 + jsonArray3.getJSONObject(i).getString("message") + "\n";
                                    }
                                }
                                tipDialog.setContent(message3 + "");
                                tipDialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        tipDialog.dismiss();
                                        payHelper.showDialog();
                                    }
                                });
                                break;

                            case 4:
                                final AskDialog askDialog4 = new AskDialog(WaitingOrdersActivity.this);
                                askDialog4.setCancelable(false);
                                askDialog4.show();

                                askDialog4.getTxt_askDialog_content().setGravity(Gravity.START | Gravity.TOP);
                                final JSONObject askData4 = obj.getJSONObject("data");
                                askDialog4.setTitle(askData4.getString("title1"));
                                askDialog4.setConfirmText("确认呼叫");

                                repayCost = askData4.getString("repayCost");
                                JSONArray jsonArray4 = askData4.getJSONArray("lmRst");
                                String message4 = "";
                                for (int i = 0; i < jsonArray4.size(); i++) {
                                    if (i == jsonArray4.size() - 1) {
                                        message4 = message4 + jsonArray4.getJSONObject(i).getString("message");
                                    } else {
                                        // This case separates the lines with a space on each side
                                        // of the break.
                                        message4 = message4 + jsonArray4.getJSONObject(i).getString("message") + " \n ";
                                    }
                                }

                                askDialog4.setContent(message4 + "");
                                askDialog4.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        askDialog4.dismiss();
                                        confirmCode = 1;

                                        // Adds repayCost to the delivery totalCost, e.g. 20 and 5
                                        // show 25.0元, before resending.
                                        costText.setText(String.valueOf(Float.parseFloat(orderInfo.getTotalCost()) + Float.parseFloat(repayCost)) + "元");
                                        callButtonText = "暂停呼叫";
                                        issueOrder();
                                    }
                                });
                                break;
                            default:
                                applyDispatchInfoRequest();

                                DialogUtils.showToast(WaitingOrdersActivity.this, obj.getString("message"));
                        }
                    } else {
                        applyDispatchInfoRequest();

                        DialogUtils.showToast(WaitingOrdersActivity.this, obj.getString("message"));
                    }
                }
            }
        });
    }

    /**
     * GETs an assignment attempt for the order. disposeFlag 1 hands back to loadOrderIssueInfo,
     * which starts the next round when it also gets flag 1. Any other flag toasts msg2, and flag 4
     * also rewrites the failure messages with msg1 coloured.
     */
    public void requestOrderAssign() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "OrderOperation/orderAssignEmp.do");
        params.addBodyParameter("orderId", AppSession.ORDER_ID);

        DialogUtils.showDefaultLoadingDialog(this);
        HttpUtil.doGet(this, params, new HttpCallback(this, params) {

            @Override
            public void onFinished() {
                super.onFinished();
                // Re-enabled whatever the outcome, pairing with the disable in waitRecall1.
                recallButton1.setClickable(true);
                recallButton1.setEnabled(true);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject data = obj.getJSONObject("data");

                    if ("1".equals(data.getString("disposeFlag"))) {
                        //确认下单

                        loadOrderIssueInfo();

                    } else {
                        DialogUtils.showToast(WaitingOrdersActivity.this, data.getString("msg2"));

                        if ("4".equals(data.getString("disposeFlag"))) {
                            String p1 = data.getString("msg1");
                            String p2 = data.getString("msg2");

                            messageText1.setText(createColoredText(p1 + p2, 0, p1.length(), Color.parseColor("#ff8549")));
                            messageText3.setText(data.getString("msg3"));
                        }
                    }

                } else {
                    DialogUtils.showToast(WaitingOrdersActivity.this, obj.getString("message"));
                }
            }
        });
    }


}
