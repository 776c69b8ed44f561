/*
 * Drives the live tracking screen for one order. Each onResume calls loadDispatchInfo, which
 * stores the server's order JSON in orderInfo. Statuses 1104, 1110 and 1116 are handed off to
 * OrderCompleteActivity; any other status fills the panels, action buttons and dispatch log,
 * derives stage and ends in showReceivers, which places markers on the AMap map. Outside stage 3,
 * showReceivers starts a refreshHandler loop that fetches the rider position every
 * refreshIntervalMs and passes it to updateDriverMarker and planRoute; the asynchronous route
 * callbacks draw an overlay, fit the camera, set distanceMeters or distanceKm and call
 * updateDriverMarker again so the info window shows the new distance. onCreate runs initViews,
 * which builds aMap and routeSearch, before onResume triggers the first request, and push messages
 * with certain flags re-run the load through dispatchHandler.
 */
package com.pt365.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.pt365.adapter.OrderTrackAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.CancelOrderDialog;
import com.pt365.common.pop.ComplaintDialog;
import com.pt365.common.pop.EvaluateDialog;
import com.pt365.common.pop.SelectEmpowermentDialog;
import com.pt365.model.OrderBuyInfoModel;
import com.pt365.model.OrderHelpInfoModel;
import com.pt365.model.OrderInfoModel;
import com.pt365.overlay.DriveRouteOverlay;
import com.pt365.overlay.RideRouteOverlay;
import com.pt365.overlay.WalkRouteOverlay;
import com.pt365.thirdPartSDK.PushNotificationManager;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.MapStyleLoader;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;

/**
 * The activity is its own push listener, its own map info window adapter and its own route search
 * listener, so push reloads, info window rendering and route results all come back into this one
 * class and share its fields (orderInfo, stage, the LatLng and LatLonPoint positions and the
 * distance values).
 */
public class OrderStatusActivity extends BaseActivity implements PushNotificationManager.PushListener, AMap.InfoWindowAdapter, RouteSearch.OnRouteSearchListener {
    private MapView mapView;
    private AMap aMap;
    /**
     * Public and static, so code outside this class can reach the most recently created screen;
     * onCreate assigns it.
     */
    public static OrderStatusActivity instance = null;
    private UiSettings uiSettings;
    private RouteSearch routeSearch;
    private ListView logListView;
    /**
     * screenHeight and screenWidth hold the display size in pixels, read in onCreate; every camera
     * fit derives its padding from them.
     */
    private int screenHeight = 0;
    private int screenWidth = 0;
    private float density;
    /**
     * pickupLatLng is set by addPickupMarker, dropLatLng by addDropMarker or addDeliveredMarker,
     * and driverLatLng by updateDriverMarker; the camera fits build their LatLngBounds from these
     * three.
     */
    private LatLng pickupLatLng;
    private LatLng dropLatLng;
    private LatLng driverLatLng;
    /**
     * rightButton is reused for several roles: evaluate or view evaluation, cancel order, and call
     * again after a call-cancel; each role replaces the click listener set by the previous one.
     */
    private TextView rightButton;
    private TextView diffButton;
    private TextView leftButton;
    /**
     * authButton first serves the btnAccredit action, but loadDispatchInfo turns it into the
     * complaint button when btnComplaints is display.
     */
    private TextView authButton;
    private TextView cancelCostButton;
    private TextView addCostButton;
    /**
     * senderPoint is mutated in place by showReceivers from the sender coordinates and then read
     * by planRoute as a route end point; the starting coordinates only matter if planRoute runs
     * before showReceivers has set them.
     */
    private LatLonPoint senderPoint = new LatLonPoint(41.805072, 123.331973);
    /**
     * receiverPoint is the first receiver's position, overwritten in place by showReceivers;
     * planRoute uses it for single-stop routes and as the start of the second stage-3 leg.
     */
    private LatLonPoint receiverPoint = new LatLonPoint(41.8307645101306, 123.32587569952011);

    /**
     * driverPoint is the route origin for every stage except 3; updateDriverMarker copies each new
     * rider position into it.
     */
    private LatLonPoint driverPoint = new LatLonPoint(41.8307645101306, 123.32587569952011);
    private ImageView callRiderButton;
    private ScrollView infoScrollView;
    private RelativeLayout includeLayout;
    private RelativeLayout moreLayout;
    private LinearLayout statusLayout;
    /**
     * Shared by the tv_more and rl_more listeners, so either control can collapse what the other
     * expanded.
     */
    private boolean expanded;
    private Intent launchIntent;
    /**
     * Height of the info ScrollView, measured when the log is expanded and then set as a fixed
     * height so the panel keeps that size while the log list is shown.
     */
    private int scrollHeight = 0;
    private Marker pickupMarker = null;
    private Marker dropMarker = null;
    //放置收件人marker集合
    private List<Marker> receiverMarkers = new ArrayList<Marker>();
    /**
     * driverMarker is created once by updateDriverMarker and then moved in place; aMap.clear in
     * showReceivers takes it off the map while this field keeps the reference.
     */
    private Marker driverMarker = null;
    /**
     * Field-level options reused only for the driver marker; position, icon, title and snippet are
     * set again before each addMarker call.
     */
    private MarkerOptions markerOptions = new MarkerOptions();
    /**
     * Filled in receiverList order by showReceivers when there is more than one receiver;
     * planRoute reads indexes 1, 2 and nextReceiverIndex from it.
     */
    private List<LatLonPoint> receiverPoints = new ArrayList<LatLonPoint>();
    private ImageOptions imageOptions;
    /**
     * empId is sent to the LBS position endpoint; empDistanceType "1" makes planRoute issue
     * driving queries, and any other value makes it issue riding queries.
     */
    private String empId = "", empDistanceType;
    /**
     * Stays empty until loadOrderDetailUrl succeeds; the title bar's detail button does nothing
     * while it is empty.
     */
    private String orderDetailUrl = "";
    /**
     * Taken from the launch parameters' orderDate entry and compared with today by daysBetween,
     * which hides the right button for orders 30 or more days old.
     */
    private String orderDate = "";
    /**
     * An orderState of "07" from the launching intent hides the button bar and the title's right
     * text, keeps the order-share image from being offered, and is passed on to
     * OrderCompleteActivity.
     */
    private String orderState = "";

    /**
     * Set in loadDispatchInfo: 1 for statuses 1102 and 1108, 3 for 1104, 1105 and 1110, 2 for the
     * rest. It decides which markers showReceivers places, which end points planRoute uses, and
     * whether the position loop keeps running.
     */
    private int stage;
    /**
     * Set by bindOrderInfo only for orderFlag 2902; the value "00" moves the stage-1 target from
     * the sender to the first receiver.
     */
    private String nearbyPurchaseFlag = "";
    /**
     * 投诉弹窗
     */
    private ComplaintDialog complaintDialog;

    /**
     * Drops the time of day from both dates by formatting them to yyyy-MM-dd and parsing them
     * back, then divides the millisecond gap by one day. For example, 23:00 on one day and 01:00
     * on the next give 1, not 0, because both are first moved to midnight. The result is negative
     * when bdate is the earlier day.
     */
    public static int daysBetween(Date smdate, Date bdate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        smdate = sdf.parse(sdf.format(smdate));
        bdate = sdf.parse(sdf.format(bdate));
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        long time1 = cal.getTimeInMillis();
        cal.setTime(bdate);
        long time2 = cal.getTimeInMillis();
        // 1000 * 3600 * 24 is 86,400,000, which fits in an int, so the divisor does not overflow
        // before the long division.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);

        // Goes through String and Integer.parseInt, so a day count outside the int range throws
        // NumberFormatException instead of wrapping.
        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * dp转换px
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (int) (dp * scale + 0.5f);
    }

    /*
     * 获取订单详情界面的url
     */
    private void loadOrderDetailUrl() {
        // Asks the dispatch-URL service for the "orderDetail" template once, from onCreate; the
        // title bar's detail button uses the result.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.AD_ADDRESS + "appActionDispatchUrlController/queryAppActionDispatchUrlInfo.do");
        params.addBodyParameter("key", "orderDetail");
        HttpUtil.doPost(OrderStatusActivity.this, params, new HttpCallback(OrderStatusActivity.this, params) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // When canContinue is false the response is dropped and orderDetailUrl stays
                // empty.
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    String url = obj.getJSONObject("data").getString("url");
                    // Substitutes the literal token *orderId* with the current order id, so a
                    // template ending in id=*orderId* with order A1 becomes id=A1.
                    orderDetailUrl = url.replace("*orderId*", (String) orderParams.get("orderId"));
                }
            }
        });
    }

    /**
     * Runs last in a successful loadDispatchInfo, after stage and receiverList are set. It first
     * adds a marker per receiver for multi-stop orders and finds the next receiver, then fills the
     * second and third address rows. Next it places the pickup or drop marker the stage calls for
     * and updates senderPoint and receiverPoint. Outside stage 3 it starts the position loop.
     */
    private void showReceivers() {
        if (receiverList.size() > 1) {
            // The flag keeps only the lowest qualifying index: receiver statuses 1104, 1104, 1102
            // give nextReceiverIndex 2. If every receiver is 1104, nextReceiverIndex keeps its
            // earlier value.
            boolean firstNotPicked = true;
            for (int i = 0; i < receiverList.size(); i++) {
                // This local shadows the receiverPoint field; each receiver gets its own point,
                // and the coordinates in the constructor are replaced on the next two lines.
                LatLonPoint receiverPoint = new LatLonPoint(41.8307645101306, 123.32587569952011);
                receiverPoint.setLatitude(Double.parseDouble(receiverList.getJSONObject(i).getString("receiverAddressLat")));
                receiverPoint.setLongitude(Double.parseDouble(receiverList.getJSONObject(i).getString("receiverAddressLon")));
                receiverPoints.add(receiverPoint);
                addReceiverMarker(aMap,
                        receiverList.getJSONObject(i).getDouble("receiverAddressLat"),
                        receiverList.getJSONObject(i).getDouble("receiverAddressLon"));
                // Every receiver entry must carry orderStatus, since equals is called on it
                // directly.
                if (!receiverList.getJSONObject(i).getString("orderStatus").equals("1104")) {
                    if (firstNotPicked) {
                        nextReceiverIndex = i;
                        firstNotPicked = false;
                    }
                }
            }
        }
        // Only receivers at index 1 and 2 get an address row; a list longer than three still gets
        // a marker for each receiver but no further rows.
        if (receiverList.size() >= 2) {
            findViewById(R.id.rl_raddress1).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_line1).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.textView3)).setText(receiverList.getJSONObject(1).getString("receiverAddress") + " " + receiverList.getJSONObject(1).getString("receiverAddressDetail"));
            ((TextView) findViewById(R.id.textView)).setText(receiverList.getJSONObject(1).getString("receiverName"));
            ((TextView) findViewById(R.id.textView2)).setText(receiverList.getJSONObject(1).getString("receiverPhone"));
        }
        if (receiverList.size() > 2) {
            findViewById(R.id.rl_address2).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_line2).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.textView4)).setText(receiverList.getJSONObject(2).getString("receiverAddress") + " " + receiverList.getJSONObject(2).getString("receiverAddressDetail"));
            ((TextView) findViewById(R.id.textView22)).setText(receiverList.getJSONObject(2).getString("receiverName"));
            ((TextView) findViewById(R.id.textView33)).setText(receiverList.getJSONObject(2).getString("receiverPhone"));
        }
        // Stage 1: for an ordinary order the pickup marker goes on the sender; for a nearby
        // purchase ("00") there is no fixed sender, so the first receiver's drop marker is used.
        if (stage == 1) {
            if (nearbyPurchaseFlag.equals("00") == false) {
                senderPoint.setLatitude(Double.parseDouble(orderInfo.getString("senderAddressLat")));
                senderPoint.setLongitude(Double.parseDouble(orderInfo.getString("senderAddressLon")));
                // The marker is added only when both sender coordinate strings are non-empty.
                if (StringUtils.isNotEmpty(orderInfo.getString("senderAddressLat")) && StringUtils.isNotEmpty(orderInfo.getString("senderAddressLon")))
                    addPickupMarker(aMap, orderInfo.getDouble("senderAddressLat"),
                            orderInfo.getDouble("senderAddressLon"), orderInfo.getString("orderFlag"));
            } else {
                receiverPoint.setLatitude(Double.parseDouble(receiverList.getJSONObject(0).getString("receiverAddressLat")));
                receiverPoint.setLongitude(Double.parseDouble(receiverList.getJSONObject(0).getString("receiverAddressLon")));
                if (StringUtils.isNotEmpty(receiverList.getJSONObject(0).getString("receiverAddressLat")) && StringUtils.isNotEmpty(receiverList.getJSONObject(0).getString("receiverAddressLon")))
                    addDropMarker(aMap, receiverList.getJSONObject(0).getDouble("receiverAddressLat"),
                            receiverList.getJSONObject(0).getDouble("receiverAddressLon"), orderInfo.getString("orderFlag"));
            }

        } else if (stage == 3) {
            // Stage 3 stops the position loop by removing its pending message and refreshes the
            // pickup marker's info window text.
            if (refreshHandler != null) {
                refreshHandler.removeMessages(1);
                if (pickupMarker != null) {
                    refreshInfoWindow(pickupMarker);
                }
            }
            // aMap.clear removes every marker and overlay, including the driver marker and earlier
            // route overlays, before the pickup and drop markers are added again below.
            if (driverMarker != null) {
                aMap.clear();
            }
            // Reads nearbyPurchase straight from orderInfo rather than nearbyPurchaseFlag; the two
            // differ for orders other than 2902, where nearbyPurchaseFlag stays empty.
            if (orderInfo.getString("nearbyPurchase").equals("00") == false) {
                senderPoint.setLatitude(Double.parseDouble(orderInfo.getString("senderAddressLat")));
                senderPoint.setLongitude(Double.parseDouble(orderInfo.getString("senderAddressLon")));
                if (StringUtils.isNotEmpty(orderInfo.getString("senderAddressLat")) && StringUtils.isNotEmpty(orderInfo.getString("senderAddressLon")))
                    addPickupMarker(aMap, orderInfo.getDouble("senderAddressLat"),
                            orderInfo.getDouble("senderAddressLon"), orderInfo.getString("orderFlag"));
                receiverPoint.setLatitude(Double.parseDouble(receiverList.getJSONObject(0).getString("receiverAddressLat")));
                receiverPoint.setLongitude(Double.parseDouble(receiverList.getJSONObject(0).getString("receiverAddressLon")));
                if (StringUtils.isNotEmpty(receiverList.getJSONObject(0).getString("receiverAddressLat")) && StringUtils.isNotEmpty(receiverList.getJSONObject(0).getString("receiverAddressLon")))
                    addDropMarker(aMap, receiverList.getJSONObject(0).getDouble("receiverAddressLat"),
                            receiverList.getJSONObject(0).getDouble("receiverAddressLon"), orderInfo.getString("orderFlag"));
                // In stage 3 planRoute draws the sender-to-first-receiver leg plus the legs
                // between receivers, using the points updated just above.
                planRoute();
            } else {
                receiverPoint.setLatitude(Double.parseDouble(receiverList.getJSONObject(0).getString("receiverAddressLat")));
                receiverPoint.setLongitude(Double.parseDouble(receiverList.getJSONObject(0).getString("receiverAddressLon")));
                if (StringUtils.isNotEmpty(receiverList.getJSONObject(0).getString("receiverAddressLat")) && StringUtils.isNotEmpty(receiverList.getJSONObject(0).getString("receiverAddressLon")))
                    addDropMarker(aMap, receiverList.getJSONObject(0).getDouble("receiverAddressLat"),
                            receiverList.getJSONObject(0).getDouble("receiverAddressLon"), orderInfo.getString("orderFlag"));
                // A nearby purchase in stage 3 has no pickup point, so the camera fits the drop
                // point alone and planRoute is not called.
                LatLngBounds bounds2 = new LatLngBounds.Builder()
                        .include(dropLatLng)
                        .build();
                // Padding is left and right width/9, top height/5 and bottom 2/3 of the height,
                // which keeps the point in the upper part of the map; at 1080x1920 that is 120,
                // 120, 384 and 1280 pixels, with each integer division done before the multiply.
                aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds2, screenWidth / 9, screenWidth / 9, screenHeight / 5 * 1, screenHeight / 3 * 2));
            }
        } else {
            // Stage 2 (and stage 0) updates receiverPoint but places no pickup marker. For
            // transport 1603 the drop marker is skipped here, because bindOrderInfo has already
            // placed a delivered marker for 2903/1603 orders.
            receiverPoint.setLatitude(Double.parseDouble(receiverList.getJSONObject(0).getString("receiverAddressLat")));
            receiverPoint.setLongitude(Double.parseDouble(receiverList.getJSONObject(0).getString("receiverAddressLon")));
            if (!"1603".equals(orderInfo.getString("transport")))
                if (StringUtils.isNotEmpty(receiverList.getJSONObject(0).getString("receiverAddressLat")) && StringUtils.isNotEmpty(receiverList.getJSONObject(0).getString("receiverAddressLon")))
                    addDropMarker(aMap, receiverList.getJSONObject(0).getDouble("receiverAddressLat"),
                            receiverList.getJSONObject(0).getDouble("receiverAddressLon"), orderInfo.getString("orderFlag"));
        }
        // Outside stage 3 this starts the position loop. refreshHandler re-posts message 1 every
        // refreshIntervalMs for as long as stage is not 3 and alive is set. onPause stops it and
        // the reload in onResume starts it again.
        if (stage != 3) {
            // getDouble returns a boxed Double, so both null checks come before the values are
            // unboxed into updateDriverMarker's double parameters.
            if (orderInfo.getDouble("empLat") != null && orderInfo.getDouble("empLon") != null)
                updateDriverMarker(orderInfo.getDouble("empLat"), orderInfo.getDouble("empLon"));
            // Removing any queued message before sending a new one keeps repeated reloads from
            // starting several overlapping polling chains.
            refreshHandler.removeMessages(1);
            refreshHandler.sendEmptyMessageDelayed(1, refreshIntervalMs);
        }
    }

    /**
     * Called once from onCreate, after setContentView and mapView.onCreate, so findViewById and
     * mapView.getMap have their views ready. It binds views, builds the map and wires the buttons;
     * the button listeners read orderInfo and costDiff when tapped, so they use the data of the
     * latest reload.
     */
    private void initViews() {
        cancelCostButton = (TextView) findViewById(R.id.tv_cancle_cost);
        infoScrollView = (ScrollView) findViewById(R.id.sv_info);
        includeLayout = (RelativeLayout) findViewById(R.id.include);
        statusLayout = (LinearLayout) findViewById(R.id.ll_status);
        expandArrow = (ImageView) findViewById(R.id.iv_zhankai);
        receiverExpandImage = (ImageView) findViewById(R.id.iv_shou1);
        dispatchLogAdapter = new OrderTrackAdapter(this);
        logListView = (ListView) findViewById(R.id.listview);
        logListView.setAdapter(dispatchLogAdapter);
        addCostButton = (TextView) findViewById(R.id.tv_zhuijia);
        rightButton = (TextView) findViewById(R.id.tv_btn_right);
        diffButton = (TextView) findViewById(R.id.tv_btn_diff);
        leftButton = (TextView) findViewById(R.id.tv_btn_left);
        authButton = (TextView) findViewById(R.id.tv_btn_shouquan);
        healthTipImage = (ImageView) findViewById(R.id.health_tip);
        // aMap is obtained only here; initMap then sets up the UI settings and routeSearch, which
        // later code uses without checking.
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            initMap();
        }
        // Options for the rider avatar loaded in bindOrderInfo: drawn as a circle, stretched to
        // fit, with the bronze level icon shown while loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.mipmap.icon_qingtong) //加载失败后默认显示图片
                .setLoadingDrawableId(R.mipmap.icon_qingtong) //加载中默认显示图片
                .setCircular(true)
                .build();
        // Registering a listener makes the info panel clickable, so taps on it are consumed by the
        // panel.
        findViewById(R.id.ll_main_info).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("");
            }
        });
        density = this.getResources().getDisplayMetrics().density;
        callRiderButton = (ImageView) findViewById(R.id.order_activity_p162_rider_call);
        moreText = (TextView) findViewById(R.id.tv_more);
        // A final local copy is captured by the two anonymous listeners below.
        final TextView moreText = this.moreText;
        expanded = false;
        // Expanding shows the dispatch log, hides the status row and turns the arrow 180 degrees.
        // The ScrollView's current measured height is set as a fixed height first, so the log
        // scrolls inside the panel rather than making it taller. Collapsing applies the same
        // stored height and reverses the other changes.
        moreText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expanded == false) {
                    expanded = true;
                    logListView.setVisibility(View.VISIBLE);
                    scrollHeight = infoScrollView.getMeasuredHeight();
                    infoScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scrollHeight));
                    moreText.setText("点击收起");
                    statusLayout.setVisibility(View.GONE);
                    expandArrow.animate().rotation(180);
                } else {
                    expanded = false;
                    moreText.setText("点击展开");
                    infoScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scrollHeight));
                    logListView.setVisibility(View.GONE);
                    statusLayout.setVisibility(View.VISIBLE);
                    expandArrow.animate().rotation(0);
                }
            }
        });
        moreLayout = (RelativeLayout) findViewById(R.id.rl_more);
        // Same toggle as tv_more on the whole rl_more row, sharing the expanded flag and
        // scrollHeight.
        moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expanded == false) {
                    expanded = true;
                    moreText.setText("点击收起");
                    scrollHeight = infoScrollView.getMeasuredHeight();
                    infoScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scrollHeight));
                    logListView.setVisibility(View.VISIBLE);
                    statusLayout.setVisibility(View.GONE);
                    expandArrow.animate().rotation(180);

                } else {
                    expanded = false;
                    moreText.setText("点击展开");
                    infoScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scrollHeight));
                    logListView.setVisibility(View.GONE);
                    statusLayout.setVisibility(View.VISIBLE);
                    expandArrow.animate().rotation(0);
                }
            }
        });
        redPacketImage = (ImageView) findViewById(R.id.iv_hongbao);
        // A null orderState is allowed here and leaves the bar visible.
        if (orderState != null && orderState.equals("07")){
            findViewById(R.id.ll_btns).setVisibility(View.GONE);
            findViewById(R.id.title_right_text).setVisibility(View.GONE);
        }
        // Opens TheDifferenceActivity with the costDiff from the last reload plus pay amounts,
        // worker pictures and the sender coordinates read from orderInfo when tapped.
        diffButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderStatusActivity.this, TheDifferenceActivity.class);
                intent.putExtra("orderId", (String) orderParams.get("orderId"));
                intent.putExtra("costDiff", costDiff);
                intent.putExtra("costUserPay", orderInfo.getString("costUserPay"));
                intent.putExtra("costEmpPay", orderInfo.getString("costEmpPay"));
                intent.putExtra("pictureEmp1", orderInfo.getString("pictureEmp1"));
                intent.putExtra("pictureEmp2", orderInfo.getString("pictureEmp2"));
                intent.putExtra("lon", orderInfo.getString("senderAddressLon"));
                intent.putExtra("lat", orderInfo.getString("senderAddressLat"));
                startActivity(intent);
            }
        });
        // Opens AdditionalCostActivity with the order id, costDiff and sender coordinates.
        addCostButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderStatusActivity.this, AdditionalCostActivity.class);
                intent.putExtra("orderId", (String) orderParams.get("orderId"));
                intent.putExtra("costDiff", costDiff);
                intent.putExtra("lon", orderInfo.getString("senderAddressLon"));
                intent.putExtra("lat", orderInfo.getString("senderAddressLat"));
                startActivity(intent);
            }
        });
        // Opens CancelOrderCostActivity with costDiff and costAll from the last reload; a push
        // with flag 4025 opens the same screen with values from the push.
        cancelCostButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderStatusActivity.this, CancelOrderCostActivity.class);
                intent.putExtra("orderId", (String) orderParams.get("orderId"));
                intent.putExtra("costDiff", costDiff);
                intent.putExtra("costAll", costAll);
                intent.putExtra("lon", orderInfo.getString("senderAddressLon"));
                intent.putExtra("lat", orderInfo.getString("senderAddressLat"));
                startActivity(intent);
            }
        });
        // onCreate makes the status bar transparent and turns off fitsSystemWindows, so the title
        // include needs a top margin of the status bar's height to sit below it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) includeLayout.getLayoutParams();
        params.topMargin = MainActivity.getStatusBarHeight(this);
        includeLayout.setLayoutParams(params);
    }

    private TextView moreText;
    private OrderTrackAdapter dispatchLogAdapter;
    private ImageView expandArrow;
    private ImageView receiverExpandImage;
    private ImageView redPacketImage;
    /**
     * The data object of the last successful dispatch query, replaced on each reload;
     * submitComplaint and clearComplaintFlag write complaint flags into it, which last until the
     * next reload replaces it.
     */
    private JSONObject orderInfo;
    /**
     * Stays null until loadCancelMessages succeeds; showCancelOrderDialog passes whatever it holds
     * at that moment.
     */
    private JSONArray cancelMessages;

    /**
     * Read by CancelOrderConfirmListener so the dialog can be dismissed when a reason is
     * confirmed.
     */
    CancelOrderDialog cancelDialog;
    /**
     * The Serializable Map from the launch extra "obj"; its "orderId" entry identifies the order
     * in every request on this screen.
     */
    Map orderParams;
    /**
     * 健康上报相关
     */
    private ImageView healthTipImage;

    /**
     * 评价
     */
    private JSONObject assessInfo;
    /**
     * Created each time the invite image is tapped.
     */
    private ShareRecommendPopup invitePopup;

    /**
     * Called on every successful dispatch reload, so the cancel reasons follow the current
     * orderFlag and transport; an empty transport is sent as "1600".
     */
    private void loadCancelMessages() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tDispatchOrder/cancelOrderMessage.do");
        params.addBodyParameter("orderFlag", orderInfo.getString("orderFlag"));
        if (!TextUtils.isEmpty(orderInfo.getString("transport")))
            params.addBodyParameter("transport", orderInfo.getString("transport"));
        else params.addBodyParameter("transport", "1600");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            // onFinished is overridden without calling super, so the base class's finish handling
            // does not run for this request.
            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    // Kept for the next showCancelOrderDialog call.
                    cancelMessages = obj.getJSONArray("data");
                }
            }
        });

    }

    /**
     * True from onCreate until onDestroy; showEvaluateDialog shows its loading dialog only while
     * it is true.
     */
    private boolean loading = false;

    /**
     * The launching intent must carry the "obj" Map, since orderParams is used without a null
     * check. The push listener is registered and alive set before anything else. setContentView
     * must come before findViewById, and mapView.onCreate before initViews calls getMap. The first
     * data load happens in onResume, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        loading = true;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A static listener list; onDestroy removes this instance again.
        PushNotificationManager.listeners.add(this);
        // alive is static, so one value is shared by every instance of this screen; the position
        // loop in refreshHandler runs only while it is true.
        alive = true;
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        launchIntent = getIntent();
        orderParams = (Map) launchIntent.getSerializableExtra("obj");
        orderState= launchIntent.getStringExtra("orderState");
        if (orderParams.get("orderDate") != null) {
            orderDate = orderParams.get("orderDate").toString();
        }
        setContentView(R.layout.activity_order_status);
        //沉浸式状态栏
        StatusBarUtil.disableActivityFitsSystemWindows(this);
        StatusBarUtil.makeStatusBarTransparentWithAlpha(this, 0.0F);
        mapView = (MapView) findViewById(R.id.mv_map);
        mapView.onCreate(savedInstanceState);
        // The title's right button opens the web order detail only once both the detail URL and
        // orderInfo have loaded, sending the order JSON, cost fields and pictures with it.
        super.initTitleRight("订单状态", "订单详情", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!orderDetailUrl.equals("") && orderInfo != null && !"".equals(orderInfo)) {
                    Intent intent = new Intent(OrderStatusActivity.this, OrderActivityWebView.class);
                    intent.putExtra("title", "订单详情");
                    intent.putExtra("obj", orderInfo.toString());
                    intent.putExtra("orderId", (String) orderParams.get("orderId"));
                    intent.putExtra("costDiff", orderInfo.getString("costDiff"));
                    intent.putExtra("costUserPay", orderInfo.getString("costUserPay"));
                    intent.putExtra("costEmpPay", orderInfo.getString("costEmpPay"));
                    intent.putExtra("pictureEmp1", orderInfo.getString("pictureEmp1"));
                    intent.putExtra("pictureEmp2", orderInfo.getString("pictureEmp2"));
                    intent.putExtra("url", orderDetailUrl);
                    startActivity(intent);
                }
            }
        });
        initViews();
        // Started after initViews, in parallel with the first dispatch load that onResume will
        // trigger.
        loadOrderDetailUrl();
    }

    /**
     * Stops the position loop and unregisters the push listener, so neither a queued refresh nor a
     * push reaches this screen after the map has been destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        loading = false;
        mapView.onDestroy();
        refreshHandler.removeMessages(1);
        PushNotificationManager.listeners.remove(this);
    }

    /**
     * Removing the queued message stops the position loop while the screen is hidden; the reload
     * in onResume starts it again through showReceivers.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        refreshHandler.removeMessages(1);
    }

    /**
     * Reloads on every resume, including the first one after onCreate, so returning from the cost,
     * detail or cancel screens shows fresh data. Exceptions thrown while sending the request are
     * swallowed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        try {
            loadDispatchInfo();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Moves the map logo to the left edge, 550 pixels up, applies the custom style, hides the zoom
     * and location controls, turns off the own-location layer and makes this activity both the
     * info window adapter and the route listener; route results come back to the on*RouteSearched
     * methods.
     */
    private void initMap() {
        uiSettings.setLogoLeftMargin(0);
        uiSettings.setLogoBottomMargin(550);
        aMap.setCustomMapStyle( new MapStyleLoader().getMapStyleOptions(this));
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(false);
        aMap.setMyLocationType(1);
        aMap.setInfoWindowAdapter(this);
        try {
            routeSearch = new RouteSearch(this);
        } catch (AMapException ex) {
            ex.printStackTrace();
        }
        routeSearch.setRouteSearchListener(this);
    }

    /**
     * Records pickupLatLng for the camera fits and adds a non-clickable pickup marker whose icon
     * depends on orderFlag (2901 versus every other flag). The title and snippet set here are only
     * read by refreshInfoWindow, which replaces the visible text in most statuses. orderFlag and
     * orderInfo's orderStatus must be non-null, as equals is called on them.
     */
    private void addPickupMarker(AMap aMap, Double lat, Double lon, String orderFlag) {
        pickupLatLng = new LatLng(lat, lon);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(pickupLatLng);
        if (orderFlag.equals("2901")) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_send));
        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_buy));
        }
        // refreshInfoWindow shows this title only for statuses 1104 and 1100; in other statuses
        // the window shows lastStatusMessage.
        markerOptions.title("配送完成,感谢您的支持");
        // refreshInfoWindow hides this snippet, or replaces it with the appointment time for 1102
        // or the finish date for 1104 and 1110.
        markerOptions.snippet("送达时间今日10:00");
        markerOptions.draggable(true);
        pickupMarker = aMap.addMarker(markerOptions);
        pickupMarker.setClickable(false);
        // The info window opens at creation only for statuses 1105, 1104 and 1100.
        if (orderInfo.getString("orderStatus").equals("1105") || orderInfo.getString("orderStatus").equals("1104") || orderInfo.getString("orderStatus").equals("1100"))
            pickupMarker.showInfoWindow();
    }

    /**
     * Same marker as addDropMarker, but the info window is opened every time. bindOrderInfo uses
     * it for 2903 orders with transport 1603, where the receiver's location is the service point.
     */
    private void addDeliveredMarker(AMap aMap, Double lat, Double lon, String orderFlag) {
        dropLatLng = new LatLng(lat, lon);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(dropLatLng);
        if (orderFlag.equals("2901") || orderFlag.equals("2902")) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_collect));
        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_help));
        }
        markerOptions.title("配送完成,感谢您的支持");
        markerOptions.snippet("送达时间今日10:00");
        markerOptions.draggable(true);
        dropMarker = aMap.addMarker(markerOptions);
        dropMarker.setClickable(false);
        dropMarker.showInfoWindow();
    }

    /**
     * Records dropLatLng and adds the receiver marker, using the collect icon for orderFlag 2901
     * and 2902 and the help icon otherwise. The info window opens only when the order status is
     * 1104 and the order is a nearby purchase ("00").
     */
    private void addDropMarker(AMap aMap, Double lat, Double lon, String orderFlag) {
        dropLatLng = new LatLng(lat, lon);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(dropLatLng);
        if (orderFlag.equals("2901") || orderFlag.equals("2902")) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_collect));
        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_help));
        }
        markerOptions.title("配送完成,感谢您的支持");
        markerOptions.snippet("送达时间今日10:00");
        markerOptions.draggable(true);
        dropMarker = aMap.addMarker(markerOptions);
        dropMarker.setClickable(false);
        if (orderInfo.getString("orderStatus").equals("1104") && nearbyPurchaseFlag.equals("00")) {
            dropMarker.showInfoWindow();
        }
    }

    /**
     * Adds one non-clickable collect-icon marker per receiver of a multi-stop order, with no title
     * or info window, and keeps it in receiverMarkers.
     */
    private void addReceiverMarker(AMap aMap, Double lat, Double lon) {
        LatLng receiverLatLng = new LatLng(lat, lon);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(receiverLatLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_collect));
        markerOptions.draggable(true);
        Marker receiverMarker = aMap.addMarker(markerOptions);
        receiverMarker.setClickable(false);
        receiverMarkers.add(receiverMarker);
    }

    /**
     * Stores the position in driverLatLng and driverPoint on every call, so the next planRoute
     * starts from it. If the driver marker exists it is moved and its info window refreshed (stage
     * 3 leaves it in place). Otherwise the marker is created, after an optional camera fit over
     * pickup, drop and driver. The route callbacks call this again after setting the distance, so
     * the label shows the latest value.
     */
    private void updateDriverMarker(double lat, double lon) {
        driverLatLng = new LatLng(lat, lon);
        driverPoint.setLatitude(lat);
        driverPoint.setLongitude(lon);
        if (driverMarker != null) {
            if (stage != 3) {
                driverMarker.setPosition(driverLatLng);
                refreshInfoWindow(driverMarker);
            }
            return;
        }

        if (driverMarker == null || driverMarker.isRemoved()) {
            // autoFitCamera stays true until a route result arrives with the driver known, so the
            // first marker creation also frames the whole trip.
            if (autoFitCamera) {
                LatLngBounds bounds= null;
                if(driverLatLng==null){
                    bounds = new LatLngBounds.Builder()
                            .include(pickupLatLng)
                            .include(dropLatLng)
                            .build();
                }else {
                    bounds = new LatLngBounds.Builder()
                            .include(pickupLatLng)
                            .include(dropLatLng)
                            .include(driverLatLng)
                            .build();
                }
                // Padding at 1080x1920 is 135 pixels left and right, 1920/10*3 = 576 on top and
                // 1920/8*5 = 1200 at the bottom, so the trip is framed in the map area above the
                // bottom panel.
                aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, screenWidth / 8, screenWidth / 8, screenHeight / 10 * 3, screenHeight / 8 * 5));
            }
            markerOptions.position(driverLatLng);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.zuobiao));
            // Stage 1 labels the distance as distance to the sender; every other stage labels it
            // as distance to the receiver.
            if (stage == 1) {
                markerOptions.title("距离寄件人");
                DecimalFormat df2 = new DecimalFormat("#######.##");
                // distanceMeters is checked first: a nonzero value is shown in meters, otherwise
                // distanceKm in kilometers. The pattern drops trailing zeros, so 3.0 km prints as
                // 3 and 1.25 prints as 1.25.
                if (distanceMeters != 0) {
                    markerOptions.snippet(df2.format(distanceMeters) + "米");
                } else {
                    markerOptions.snippet(df2.format(distanceKm) + "公里");
                }
                markerOptions.draggable(true);
            } else {
                markerOptions.title("距离收件人");
                DecimalFormat df2 = new DecimalFormat("#######.##");
                if (distanceMeters != 0) {
                    markerOptions.snippet(df2.format(distanceMeters) + "米");
                } else {
                    markerOptions.snippet(df2.format(distanceKm) + "公里");
                }
                markerOptions.draggable(true);
            }
            driverMarker = aMap.addMarker(markerOptions);
            driverMarker.setClickable(false);
            driverMarker.showInfoWindow();
        }
    }

    /**
     * Push delivery posts message 1 here; the handler's no-argument constructor binds it to the
     * looper of the thread that created the activity, so the reload and its view updates run on
     * that thread.
     */
    Handler dispatchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadDispatchInfo();
        }
    };

    /**
     * costDiff is set on each reload to the server value, or "" when missing; bindActionButtons
     * treats "" as no cost difference when choosing the share image.
     */
    private String costDiff = "";
    private String costAll;
    /**
     * finishDate hides the call-rider button once it is more than 60 minutes old and is shown as
     * the info window snippet for statuses 1104 and 1110.
     */
    private String finishDate;
    /**
     * appointmentTime becomes the info window snippet for status 1102.
     */
    private String appointmentTime;
    /**
     * The lReceiverInfo array from the order; the code reads index 0 without a size check, so it
     * must hold at least one receiver.
     */
    private JSONArray receiverList;
    /**
     * The first dispatch log message, shown as the info window title in statuses other than 1104
     * and 1100.
     */
    private String lastStatusMessage;

    /**
     * Fetches the order's dispatch state and rebuilds the screen from it. It is called from
     * onResume, after a push through dispatchHandler, and after a successful cancel. For statuses
     * 1104, 1110 and 1116 it opens OrderCompleteActivity and finishes. For any other status the
     * steps run in this order: cost fields, receivers, buttons, rider and address panels, dispatch
     * log, stage, driver marker, and showReceivers last.
     */
    public void loadDispatchInfo() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "OrderQuery/getOrderDispatchInfo.do");
        params.addBodyParameter("orderId", (String) orderParams.get("orderId"));
        HttpUtil.doGet(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (!canContinue) {
                    return;
                }
                // The errorcode is compared here as the string "100"; other handlers read it with
                // getInteger and compare with 100.
                if ("100".equals(obj.getString("errorcode"))) {
                    final JSONObject data = obj.getJSONObject("data");
                    orderInfo = obj.getJSONObject("data");
                    // loadCancelMessages reads orderFlag and transport from orderInfo, so it must
                    // run after the assignment above.
                    loadCancelMessages();
                    if (!orderInfo.getString("orderStatus").equals("1104") && !orderInfo.getString("orderStatus").equals("1110") && !orderInfo.getString("orderStatus").equals("1116")) {
                        if (orderInfo.getString("costDiff") != null) {
                            costDiff = orderInfo.getString("costDiff");
                        } else {
                            costDiff = "";
                        }
                        if (orderInfo.getString("costAll") != null) {
                            costAll = orderInfo.getString("costAll");
                        } else {
                            costAll = "";
                        }
                        receiverList = orderInfo.getJSONArray("lReceiverInfo");
                        // With more than one receiver the expand indicator is shown and imageView3
                        // hidden; nothing here reverses this when a later reload has a single
                        // receiver.
                        if (receiverList.size() > 1) {
                            receiverExpandImage.setVisibility(View.VISIBLE);
                            findViewById(R.id.imageView3).setVisibility(View.INVISIBLE);
                        }
                        // bindActionButtons sets empDistanceType, which planRoute reads, and it
                        // runs before bindOrderInfo starts the first position request. At this
                        // point stage still holds its value from the previous load, or 0 on the
                        // first.
                        bindActionButtons(data);
                        bindOrderInfo(data);
                        appointmentTime = data.getString("appointmentTime");
                        finishDate = data.getString("finishDate");
                        // For riders whose transport is not 1602, a positive costSuperEmp shows
                        // the tezhongbing label and swaps the order-count view for its second
                        // variant. A non-numeric value throws NumberFormatException from parseInt.
                        if (!"1602".equals(data.getJSONObject("empInfo").getString("transport"))) {
                            String costSuperEmp = data.getString("costSuperEmp");
                            if (StringUtils.isNotEmpty(costSuperEmp)) {
                                if (Integer.parseInt(costSuperEmp) > 0) {
                                    findViewById(R.id.tv_tezhongbing).setVisibility(View.VISIBLE);
                                    findViewById(R.id.order_activity_p162_rider_ordernum2).setVisibility(View.VISIBLE);
                                    findViewById(R.id.order_activity_p162_rider_ordernum).setVisibility(View.GONE);

                                } else {
                                    findViewById(R.id.tv_tezhongbing).setVisibility(View.GONE);
                                    findViewById(R.id.order_activity_p162_rider_ordernum2).setVisibility(View.GONE);
                                    findViewById(R.id.order_activity_p162_rider_ordernum).setVisibility(View.VISIBLE);

                                }
                            }
                        }
                        // Each server flag named btn... shows its control only when its value is
                        // exactly "display".
                        if (!TextUtils.isEmpty(data.getString("btnAccredit")) && data.getString("btnAccredit").equals("display")) {
                            authButton.setVisibility(View.VISIBLE);
                            authButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new SelectEmpowermentDialog(OrderStatusActivity.this, OrderStatusActivity.this, (String) orderParams.get("orderId")).show();
                                }
                            });
                        } else {
                            authButton.setVisibility(View.GONE);
                        }

                        // When btnComplaints is display, authButton is repurposed for complaints,
                        // replacing the text and the listener set above, so the complaint wins if
                        // both flags are on.
                        if (!TextUtils.isEmpty(data.getString("btnComplaints")) && data.getString("btnComplaints").equals("display")) {
                            authButton.setVisibility(View.VISIBLE);
                            authButton.setText("投诉");
                            authButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The complaint dialog gets "1" when the rider's transport is
                                    // 1602 and "0" otherwise, plus the orderFlag.
                                    String transportFlag = "1602".equals(orderInfo.getJSONObject("empInfo").getString("transport")) ? "1" : "0";
                                    complaintDialog = new ComplaintDialog(OrderStatusActivity.this, new ComplaintDialog.ConfirmCallBack() {
                                        @Override
                                        public void onConfirm(String id, String name, String message) {
                                            submitComplaint(id, name, message, (String) orderParams.get("orderId"));
                                            complaintDialog.dismiss();
                                        }
                                    }, OrderStatusActivity.this, null,orderInfo.getString("orderFlag"),transportFlag);
                                    complaintDialog.show();
                                }
                            });
                        } else {
                            // This condition is true only when btnAccredit is the empty string;
                            // for any other value the visibility chosen by the btnAccredit block
                            // above stays.
                            if ((data.getString("btnAccredit") != null && TextUtils.isEmpty(data.getString("btnAccredit")))
                                    && !data.getString("btnAccredit").equals("display")) {
                                authButton.setVisibility(View.GONE);
                            }
                        }

                        // Repeat order: prefills a model from this order and opens the matching
                        // order screen. 2902 opens MainBuyActivity with option 5, 2903 opens
                        // MainHelpActivity, and 2901 opens one of the delivery screens.
                        if (!TextUtils.isEmpty(data.getString("btnOneMore"))
                                && data.getString("btnOneMore").equals("display")) {
                            leftButton.setVisibility(View.VISIBLE);
                            leftButton.setText("再来一单");
                            leftButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    // The 2902 branch is a separate if, followed by an if/else-if
                                    // for 2903 and 2901, so a 2902 order matches only the first
                                    // block.
                                    if (orderInfo.getString("orderFlag").equals("2902")) {
                                        Intent intent = new Intent(OrderStatusActivity.this, MainBuyActivity.class);
                                        OrderBuyInfoModel model = new OrderBuyInfoModel();
                                        model.setSenderAddressLon(orderInfo.getDouble("senderAddressLon"));
                                        model.setSenderAddressLat(orderInfo.getDouble("senderAddressLat"));
                                        model.setSenderAddress_r(orderInfo.getString("senderAddressDetail"));
                                        model.setSenderAddress((orderInfo.getString("senderAddress")));
                                        model.setReceiverAddress((orderInfo.getString("receiverAddress")));
                                        model.setReceiverAddress_r((orderInfo.getString("receiverAddressDetail")));
                                        model.setReceiverAddressLat((orderInfo.getDouble("receiverAddressLat")));
                                        model.setReceiverAddressLon(orderInfo.getDouble("receiverAddressLon"));
                                        model.setReceiverName(orderInfo.getString("receiverName"));
                                        model.setReceiverPhone(orderInfo.getString("receiverPhone"));
                                        model.setOrderNote(orderInfo.getString("orderNote"));
                                        model.setNearbyPurchase(orderInfo.getString("nearbyPurchase"));
                                        intent.putExtra("orderInfo", model);
                                        intent.putExtra("remark", orderInfo.getString("orderNote"));
                                        intent.putExtra("option", 5);
                                        startActivity(intent);
                                    }
                                    if (orderInfo.getString("orderFlag").equals("2903")) {
                                        Intent intent = new Intent(OrderStatusActivity.this, MainHelpActivity.class);
                                        OrderHelpInfoModel model = new OrderHelpInfoModel();
                                        model.setHelpAddr(orderInfo.getString("senderAddress"));
                                        model.setHelpAddrDetail(orderInfo.getString("senderAddressDetail"));
                                        model.setUserPhone(orderInfo.getString("senderPhone"));
                                        model.setHelpAddrLat(orderInfo.getDouble("senderAddressLat"));
                                        model.setHelpAddrLon(orderInfo.getDouble("senderAddressLon"));
                                        // Any exception while reading transport as an Integer
                                        // falls back to service type 1600.
                                        try {
                                            model.setServiceType(orderInfo.getInteger("transport"));
                                        } catch (Exception ex) {
                                            model.setServiceType(1600);
                                        }
                                        intent.putExtra("orderInfo", model);
                                        startActivity(intent);
                                    } else if (orderInfo.getString("orderFlag").equals("2901")) {
                                        // Single-receiver 2901 orders open
                                        // MainSeniorDeliveryActivity when superEmpFlag is "1" and
                                        // MainDeliveryActivity otherwise; multi-receiver orders
                                        // open DeliveryMoreMainActivity. superEmpFlag must be
                                        // present for single-receiver orders.
                                        Intent intent;
                                        if (receiverList.size() == 1) {
                                            if (orderInfo.getString("superEmpFlag").equals("1")) {
                                                intent = new Intent(OrderStatusActivity.this, MainSeniorDeliveryActivity.class);
                                            } else {
                                                intent = new Intent(OrderStatusActivity.this, MainDeliveryActivity.class);
                                            }
                                        } else {
                                            intent = new Intent(OrderStatusActivity.this, DeliveryMoreMainActivity.class);
                                        }
                                        OrderInfoModel model = new OrderInfoModel();
                                        model.setSender_phone(orderInfo.getString("senderPhone"));
                                        model.setSender_name(orderInfo.getString("senderName"));
                                        model.setSender_longitude(orderInfo.getDouble("senderAddressLon"));
                                        model.setSender_latitude(orderInfo.getDouble("senderAddressLat"));
                                        model.setSender_address_details(orderInfo.getString("senderAddressDetail"));
                                        model.setSender_address(orderInfo.getString("senderAddress"));

                                        model.setRecipient_address(receiverList.getJSONObject(0).getString("receiverAddress"));
                                        model.setRecipient_address_details(receiverList.getJSONObject(0).getString("receiverAddressDetail"));
                                        model.setRecipient_latitude(receiverList.getJSONObject(0).getDouble("receiverAddressLat"));
                                        model.setRecipient_longitude(receiverList.getJSONObject(0).getDouble("receiverAddressLon"));
                                        model.setRecipient_name(receiverList.getJSONObject(0).getString("receiverName"));
                                        model.setRecipient_phone(receiverList.getJSONObject(0).getString("receiverPhone"));
                                        if (receiverList.size() > 1) {
                                            model.setRecipient_name1(receiverList.getJSONObject(1).getString("receiverName"));
                                            model.setRecipient_phone1(receiverList.getJSONObject(1).getString("receiverPhone"));
                                            model.setRecipient_address1(receiverList.getJSONObject(1).getString("receiverAddress"));
                                            model.setRecipient_address_details1(receiverList.getJSONObject(1).getString("receiverAddressDetail"));
                                            model.setRecipient_latitude1(receiverList.getJSONObject(1).getDouble("receiverAddressLat"));
                                            model.setRecipient_longitude1(receiverList.getJSONObject(1).getDouble("receiverAddressLon"));
                                        }
                                        // At most three receivers are copied into the model; extra
                                        // entries in receiverList are not carried over.
                                        if (receiverList.size() > 2) {
                                            model.setRecipient_name2(receiverList.getJSONObject(2).getString("receiverName"));
                                            model.setRecipient_phone2(receiverList.getJSONObject(2).getString("receiverPhone"));
                                            model.setRecipient_address2(receiverList.getJSONObject(2).getString("receiverAddress"));
                                            model.setRecipient_address_details2(receiverList.getJSONObject(2).getString("receiverAddressDetail"));
                                            model.setRecipient_latitude2(receiverList.getJSONObject(2).getDouble("receiverAddressLat"));
                                            model.setRecipient_longitude2(receiverList.getJSONObject(2).getDouble("receiverAddressLon"));
                                        }
                                        // The model counts additional receivers, so three
                                        // receivers give 2 and a single receiver gives 0.
                                        model.setReceiverNum(receiverList.size() - 1);
                                        intent.putExtra("orderInfo", model);
                                        intent.putExtra("option", 3);
                                        // Request code 500 is matched in onActivityResult, which
                                        // closes this screen when the new order returns RESULT_OK.
                                        startActivityForResult(intent, 500);
                                    }

                                }
                            });
                        } else {
                            leftButton.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(data.getString("btnDiff")) && data.getString("btnDiff").equals("display")) {
                            diffButton.setVisibility(View.VISIBLE);
                        } else {
                            diffButton.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(data.getString("btnCancelOrderCost")) && data.getString("btnCancelOrderCost").equals("display")) {
                            cancelCostButton.setVisibility(View.VISIBLE);
                        } else {
                            cancelCostButton.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(data.getString("btnHelpCost")) && data.getString("btnHelpCost").equals("display")) {
                            addCostButton.setVisibility(View.VISIBLE);
                        } else {
                            addCostButton.setVisibility(View.GONE);
                        }
                        // Statuses 1104 and 1110 set up the evaluation button: grey "view" text
                        // when assessFlag is "1", orange "evaluate" text otherwise. The
                        // btnCancelOrder block below runs after it and hides rightButton unless
                        // btnCancelOrder is display, even after this setup.
                        if ("1104".equals(data.getString("orderStatus")) || "1110".equals(data.getString("orderStatus"))) {
                            rightButton.setVisibility(View.VISIBLE);
                            // assessFlag must be present for these statuses, since equals is
                            // called on it.
                            if (data.getString("assessFlag").equals("1")) {
                                rightButton.setTextColor(getResources().getColor(R.color.grayFontColor));
                                rightButton.setText("查看评价");
                            } else {
                                rightButton.setClickable(true);
                                rightButton.setEnabled(true);
                                rightButton.setTextColor(getResources().getColor(R.color.orangeFontColor));
                                rightButton.setText("评 价");
                            }
                            rightButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showEvaluateDialog(data, data.getString("assessFlag"), (String) orderParams.get("orderId"));
                                }
                            });
                        }
                        if (!TextUtils.isEmpty(data.getString("btnCancelOrder")) && data.getString("btnCancelOrder").equals("display")) {
                            rightButton.setVisibility(View.VISIBLE);
                            rightButton.setText("取消订单");
                            rightButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCancelOrderDialog();
                                }
                            });
                        } else {
                            rightButton.setVisibility(View.GONE);
                        }
                        // Compares now with finishDate; both sides go through the same pattern,
                        // which drops milliseconds. A finish at 10:00:00 checked at 11:00:30 gives
                        // 60 minutes and keeps the call button; at 11:01:00 it gives 61 and hides
                        // it. An unparsable date only prints a stack trace.
                        if (StringUtils.isNotEmpty(finishDate)) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date d1 = new Date();
                            try {
                                Date d2 = sdf.parse(finishDate);

                                long diff = sdf.parse(sdf.format(d1)).getTime() - d2.getTime();

                                long minutes = diff / 1000 / 60;
                                if (minutes > 60) {
                                    callRiderButton.setVisibility(View.GONE);
                                }

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // The dispatch log from the server. Entry 0 is shown as the current status
                        // and kept as lastStatusMessage, and the whole array, including any
                        // payment line added below, goes to the adapter.
                        JSONArray jsonArray = data.getJSONArray("dispatchLog");
                        Date nowDate = new Date();
                        SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd");
                        int days;
                        try {
                            // Orders placed 30 or more calendar days ago lose the right-hand
                            // button; daysBetween compares whole days, so the time of day does not
                            // matter.
                            if (orderDate.equals("") == false) {
                                days = daysBetween(myFmt2.parse(orderDate.toString()), nowDate);
                                if (days >= 30) {
                                    //下单超过30天隐藏右侧按钮
                                    rightButton.setVisibility(View.GONE);
                                }
                            }
                        } catch (ParseException ex) {
                            ex.printStackTrace();
                        }
                        JSONObject payInfo = new JSONObject();
                        payInfo.put("time", "");
                        // The payment line is added only when both amounts are non-empty, and both
                        // must parse as ints. For an agent amount of 50: a paid-in amount of 50
                        // marks it paid, 20 shows the amount actually received, and 0 marks it
                        // unpaid, because the last check overrides the earlier message.
                        if (StringUtils.isNotEmpty(orderInfo.getString("agentGoodsAmount")) && StringUtils.isNotEmpty(orderInfo.getString("payinGoodsAmount"))) {
                            if (Integer.parseInt(orderInfo.getString("agentGoodsAmount")) <= Integer.parseInt(orderInfo.getString("payinGoodsAmount"))) {
                                payInfo.put("message", orderInfo.getString("agentGoodsAmount") + "元  已付款");
                            } else {
                                payInfo.put("message", orderInfo.getString("agentGoodsAmount") + "元  实收金额：" + orderInfo.getString("payinGoodsAmount"));
                            }
                            if (Integer.parseInt(orderInfo.getString("payinGoodsAmount")) == 0) {
                                payInfo.put("message", orderInfo.getString("agentGoodsAmount") + "元  未支付");
                            }
                            // payInfo goes last in the array, so the completion check below reads
                            // the payment message when one was added.
                            jsonArray.add(payInfo);
                        }
                        ((TextView) findViewById(R.id.tv_order_status)).setText(jsonArray.getJSONObject(0).getString("message"));
                        lastStatusMessage = jsonArray.getJSONObject(0).getString("message");
                        dispatchLogAdapter.setOrders(jsonArray, "");
                        // stage is reset first and then mapped from orderStatus; the unmatched
                        // case falls to 2, so 0 never survives this block.
                        stage = 0;
                        if ("1102".equals(orderInfo.getString("orderStatus")) || "1108".equals(orderInfo.getString("orderStatus")))
                            stage = 1;
                        else if ("1104".equals(orderInfo.getString("orderStatus")) || "1105".equals(orderInfo.getString("orderStatus")) || "1110".equals(orderInfo.getString("orderStatus")))
                            stage = 3;
                        else
                            stage = 2;
                        // Places the driver marker only while the last log message is neither of
                        // the two completion texts and both rider coordinates are present.
                        if ((jsonArray.getJSONObject(jsonArray.size() - 1).getString("message") != null) && (!jsonArray.getJSONObject(jsonArray.size() - 1).getString("message").equals("订单已完成") && !jsonArray.getJSONObject(jsonArray.size() - 1).getString("message").equals("配送已完成")) && StringUtils.isNotEmpty(orderInfo.getString("empLat")) && StringUtils.isNotEmpty(orderInfo.getString("empLon"))) {
                            updateDriverMarker(orderInfo.getDouble("empLat"), orderInfo.getDouble("empLon"));
                        }
                        // Must come after stage is set, because showReceivers picks markers and
                        // starts or stops the position loop by stage.
                        showReceivers();
                    } else {
                        // The final statuses leave this screen. OrderCompleteActivity gets the
                        // order both as a JSONObject extra and as JSON text, plus orderState, and
                        // this activity finishes so back navigation skips it.
                        Intent intent = new Intent(OrderStatusActivity.this, OrderCompleteActivity.class);
                        intent.putExtra("obj", orderInfo);
                        intent.putExtra("orderid", (String) orderParams.get("orderId"));
                        intent.putExtra("initData", orderInfo.toJSONString());
                        intent.putExtra("orderState", orderState);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 评分弹窗
     */
    private void showEvaluateDialog(final JSONObject info, final String assessFlag, final String orderId) {
        // When assessFlag is "1" the existing evaluation is shown: it is fetched once and cached
        // in assessInfo, and later views reuse the cache. Any other flag opens the dialog for a
        // new evaluation with no stored data. assessHandler is handed to the dialog so it can
        // switch rightButton to view mode.
        if (assessFlag.equals("1")) {
            if (assessInfo == null) {
                HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "OrderQuery/getOrderAssessInfo.do");
                if (loading) DialogUtils.showDefaultLoadingDialog(this);
                params.addBodyParameter("orderId", orderId);
                HttpUtil.doPost(this, params, new HttpCallback(this, params) {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        // The loading dialog is dismissed before the canContinue check, so it also
                        // closes when the response is not usable.
                        DialogUtils.dismissLoadingDialog();
                        if (!canContinue) {
                            return;
                        }
                        if (100 == obj.getInteger("errorcode")) {
                            assessInfo = obj;
                            new EvaluateDialog(OrderStatusActivity.this, OrderStatusActivity.this, info, assessHandler, R.style.dialog_style_no_black_bg, assessFlag, orderId, assessInfo).show();
                        }
                    }
                });
            } else {
                new EvaluateDialog(OrderStatusActivity.this, OrderStatusActivity.this, info, assessHandler, R.style.dialog_style_no_black_bg, assessFlag, orderId, assessInfo).show();
            }
        } else {
            new EvaluateDialog(OrderStatusActivity.this, OrderStatusActivity.this, info, assessHandler, R.style.dialog_style_no_black_bg, assessFlag, orderId, null).show();
        }
    }

    /**
     * Sets empDistanceType for planRoute, chooses the floating share image's popup and wires the
     * call-rider button. For 1104 and 1110 with no cost difference, no costDiff extra and an
     * orderState other than "07", the image opens OrderSharePopup; in every other case it opens
     * ShareRecommendPopup.
     */
    private void bindActionButtons(final JSONObject data) {
        empDistanceType = data.getJSONObject("empInfo").getString("empDistanceType");
        if ("1104".equals(data.getString("orderStatus")) || "1110".equals(data.getString("orderStatus"))) {
            if (("".equals(costDiff)) && (TextUtils.isEmpty(getIntent().getStringExtra("costDiff"))) && (orderState == null || !orderState.equals("07"))) {
                redPacketImage.setImageResource(R.mipmap.icon_fenxiangdingdan);
                redPacketImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sharePopup = new OrderSharePopup( OrderStatusActivity.this, OrderStatusActivity.this,(String) orderParams.get("orderId") );
                        sharePopup.showAtLocation((View) findViewById(R.id.mainlayout), Gravity.BOTTOM,0,0 );
                    }
                });
            } else {
                redPacketImage.setImageResource(R.mipmap.activities_invited);
                redPacketImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        invitePopup = new ShareRecommendPopup(OrderStatusActivity.this, OrderStatusActivity.this,(String) orderParams.get("orderId"));
                        invitePopup.showAtLocation((View) findViewById(R.id.mainlayout),Gravity.BOTTOM, 0, 0);
                    }
                });
            }
        } else {
            redPacketImage.setImageResource(R.mipmap.activities_invited);
            redPacketImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    invitePopup = new ShareRecommendPopup(OrderStatusActivity.this, OrderStatusActivity.this,(String) orderParams.get("orderId"));
                    invitePopup.showAtLocation((View) findViewById(R.id.mainlayout), Gravity.BOTTOM, 0, 0);
                }
            });
        }
        // ACTION_DIAL opens the dialer with the rider's number filled in rather than placing the
        // call; any exception, such as a missing phone or no dialer app, is ignored.
        callRiderButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getJSONObject("empInfo").getString("phone")));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception ex) {

                }
            }
        });
    }

    /**
     * With an empty empInfo the rider panel is hidden. Otherwise it stores empId and, for statuses
     * other than 1105, 1104 and 1110, starts the first position update for the order type. It then
     * fills the rider name, vehicle, plate, order count, level icon, avatar and rating. After that
     * it fills the sender, receiver and note fields and switches the layout for purchase (2902)
     * and help (2903) orders.
     */
    private void bindOrderInfo(final JSONObject data) {
        JSONObject empInfo = data.getJSONObject("empInfo");
        if (empInfo.size() != 0) {
            empId = empInfo.getString("empId");
            if (!orderInfo.getString("orderStatus").equals("1105") && !orderInfo.getString("orderStatus").equals("1104") && !orderInfo.getString("orderStatus").equals("1110")) {
                // A 2903 order with transport 1603 has no moving rider to track: a delivered
                // marker is placed on the first receiver and the camera centered there, and no
                // position request is started.
                if ("2903".equals(orderInfo.getString("orderFlag")) && "1603".equals(orderInfo.getString("transport"))) {
                    if (StringUtils.isNotEmpty(receiverList.getJSONObject(0).getString("receiverAddressLat")) && StringUtils.isNotEmpty(receiverList.getJSONObject(0).getString("receiverAddressLon"))) {
                        addDeliveredMarker(aMap, receiverList.getJSONObject(0).getDouble("receiverAddressLat"),
                                receiverList.getJSONObject(0).getDouble("receiverAddressLon"), orderInfo.getString("orderFlag"));
                        LatLng receiverLatLng = new LatLng(receiverList.getJSONObject(0).getDouble("receiverAddressLat"),
                                receiverList.getJSONObject(0).getDouble("receiverAddressLon"));
                        // changeLatLng centers first; the bounds move that follows replaces it
                        // with a padded view of the same single point.
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(receiverLatLng));
                        LatLngBounds bounds = new LatLngBounds.Builder()
                                .include(dropLatLng)
                                .build();
                        aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, screenWidth / 8, screenWidth / 8, screenHeight / 10 * 3, screenHeight / 8 * 5));
                    } else {
                        ToastUtils.showToast(this, "为获取到上门位置");
                    }
                } else if ("1602".equals(empInfo.getString("transport"))) {
                    findViewById(R.id.order_activity_p162_rider_ordernum).setVisibility(View.GONE);
                    findViewById(R.id.tv_caocao).setVisibility(View.VISIBLE);
                    refreshCaocaoPosition();
                } else {
                    refreshLbsPosition();
                }
            }
            if (StringUtils.isNotEmpty(empInfo.getString("name"))) {
                ((TextView) findViewById(R.id.order_activity_p162_rider_name)).setText(empInfo.getString("name"));
            }
            // Only riders whose transport equals AppSession.Transportation_Car or is "1602" show
            // brand, color and plate; the rest get the generic transport label.
            if (!String.valueOf(AppSession.Transportation_Car).equals(empInfo.getString("transport")) && !"1602".equals(empInfo.getString("transport"))) {
                ((TextView) findViewById(R.id.transportation)).setText("配送工具·其他");
            } else {
                ((TextView) findViewById(R.id.transportation)).setText(empInfo.getString("carBrand") + empInfo.getString("carColor"));
                ((TextView) findViewById(R.id.tv_licenseplate)).setText(empInfo.getString("carNumber"));
                findViewById(R.id.tv_licenseplate).setVisibility(View.VISIBLE);
                // Plates of 8 characters get the label_licenseplate_new background with #ACB3C7
                // text; other lengths get the standard background with white text. carNumber must
                // be non-null for length().
                if (empInfo.getString("carNumber").length() == 8) {
                    findViewById(R.id.tv_licenseplate).setBackgroundResource(R.mipmap.label_licenseplate_new);
                    ((TextView) findViewById(R.id.tv_licenseplate)).setTextColor(Color.parseColor("#ACB3C7"));
                } else {
                    findViewById(R.id.tv_licenseplate).setBackgroundResource(R.mipmap.label_licenseplate);
                    ((TextView) findViewById(R.id.tv_licenseplate)).setTextColor(Color.parseColor("#ffffff"));
                }
            }
            ((TextView) findViewById(R.id.order_activity_p162_rider_ordernum2)).setText(empInfo.getString("totalOrder") + "单");
            ((TextView) findViewById(R.id.order_activity_p162_rider_ordernum)).setText(empInfo.getString("totalOrder") + "单");
            String empLevel = empInfo.getString("empLevel");
            // A switch on a String throws NullPointerException when the value is null, so empLevel
            // must be present. Unknown levels leave the current image.
            switch (empLevel) {
                case "3301":
                    ((ImageView) findViewById(R.id.order_activity_p1_6_2_rider_img)).setImageResource(R.mipmap.icon_qingtong);
                    break;
                case "3302":
                    ((ImageView) findViewById(R.id.order_activity_p1_6_2_rider_img)).setImageResource(R.mipmap.icon_baiyin);
                    break;
                case "3303":
                    ((ImageView) findViewById(R.id.order_activity_p1_6_2_rider_img)).setImageResource(R.mipmap.icon_huangjin);
                    break;
                case "3304":
                    ((ImageView) findViewById(R.id.order_activity_p1_6_2_rider_img)).setImageResource(R.mipmap.icon_long);
                    break;
                default:
                    break;
            }
            // A non-empty logo URL is loaded over the level icon set above, using the circular
            // imageOptions.
            if (StringUtils.isNotEmpty(empInfo.getString("logo"))) {
                org.xutils.x.image().bind((ImageView) findViewById(R.id.order_activity_p1_6_2_rider_img), empInfo.getString("logo"), imageOptions);
            }
            ((TextView) findViewById(R.id.order_activity_p162_rider_evaluation)).setText(empInfo.getString("empEvaluateLevel"));
        } else {
            findViewById(R.id.rl_empinfo).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tv_ji)).setText(data.getString("senderName"));
        ((TextView) findViewById(R.id.tv_ji_phone)).setText(data.getString("senderPhone"));
        // The server can send the text "null" for a missing detail, so both a real null and that
        // string fall back to the bare address.
        if (data.getString("senderAddressDetail") != null && !data.getString("senderAddressDetail").equals("null")) {
            ((TextView) findViewById(R.id.textView7)).setText(data.getString("senderAddress") + " " + data.getString("senderAddressDetail"));
        } else {
            ((TextView) findViewById(R.id.textView7)).setText(data.getString("senderAddress"));
        }
        // orderNote must be non-null, as equals is called on it; an empty note hides the remark
        // row and its divider below.
        if (!data.getString("orderNote").equals("")) {
            ((TextView) findViewById(R.id.tv_remark)).setText("备注  " + data.getString("orderNote"));
        }
        if ("".equals(data.getString("orderNote"))) {
            findViewById(R.id.tv_remark).setVisibility(View.GONE);
            findViewById(R.id.v_remark_line).setVisibility(View.GONE);
        }
        // Purchase orders relabel the note as the goods to buy, change the icon and record
        // nearbyPurchaseFlag. In both branches the sender rows are hidden and textViewNear is
        // shown, with either the nearby-purchase label ("00") or the shop address.
        if (orderInfo.getString("orderFlag").equals("2902")) {
            if (!data.getString("orderNote").equals("")) {
                ((TextView) findViewById(R.id.tv_remark)).setText("代买商品  " + data.getString("orderNote"));
            }
            ((ImageView) findViewById(R.id.imageView2)).setImageResource(R.drawable.icon_purchase);
            nearbyPurchaseFlag = data.getString("nearbyPurchase");
            if (data.getString("nearbyPurchase").equals("00")) {
                findViewById(R.id.tv_ji).setVisibility(View.INVISIBLE);
                findViewById(R.id.tv_ji_phone).setVisibility(View.INVISIBLE);
                findViewById(R.id.textView7).setVisibility(View.INVISIBLE);
                findViewById(R.id.textViewNear).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.textViewNear)).setText("就近购买");
            } else {
                if (data.getString("senderAddressDetail") != null && !data.getString("senderAddressDetail").equals("null")) {
                    ((TextView) findViewById(R.id.textViewNear)).setText(data.getString("senderAddress") + data.getString("senderAddressDetail"));
                } else {
                    ((TextView) findViewById(R.id.textViewNear)).setText(data.getString("senderAddress"));
                }
                findViewById(R.id.tv_ji).setVisibility(View.INVISIBLE);
                findViewById(R.id.tv_ji_phone).setVisibility(View.INVISIBLE);
                findViewById(R.id.textView7).setVisibility(View.INVISIBLE);
                findViewById(R.id.textViewNear).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_ji)).setText(data.getString("senderAddress"));
                ((TextView) findViewById(R.id.tv_ji_phone)).setText("");
            }
        }
        // Help orders (2903) replace the sender/receiver block with the bangbang layout. For
        // transport 1603 the mark text joins goodsInfo and orderNote, and the rider's transport
        // and order-count views are hidden.
        if (orderInfo.getString("orderFlag").equals("2903")) {
            findViewById(R.id.rl_bangbang).setVisibility(View.VISIBLE);
            findViewById(R.id.p2_adapter_info_layout).setVisibility(View.GONE);
            findViewById(R.id.tv_remark).setVisibility(View.GONE);
            findViewById(R.id.v_remark_line).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_bang_address)).setText(data.getString("senderAddress"));
            ((TextView) findViewById(R.id.tv_bang_phone)).setText(data.getString("senderPhone"));
            if (orderInfo.getString("transport").equals("1603")) {
                ((TextView) findViewById(R.id.tv_bang_mark)).setText(data.getString("goodsInfo") + data.getString("orderNote"));
                findViewById(R.id.emp_transport_view).setVisibility(View.GONE);
                findViewById(R.id.emp_num_view).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.tv_bang_mark)).setText(data.getString("orderNote"));
            }
        }
        ((TextView) findViewById(R.id.tv_shou)).setText(data.getString("receiverName"));
        ((TextView) findViewById(R.id.tv_shou_phone)).setText(data.getString("receiverPhone"));
        if (data.getString("receiverAddressDetail") != null && !data.getString("receiverAddressDetail").equals("null")) {
            ((TextView) findViewById(R.id.textView13)).setText(data.getString("receiverAddress") + " " + data.getString("receiverAddressDetail"));
        } else {
            ((TextView) findViewById(R.id.textView13)).setText(data.getString("receiverAddress"));
        }
    }

    /**
     * Each message 1 refreshes the rider position and queues the next one, so the loop ends as
     * soon as stage becomes 3 or alive turns false, because nothing is re-queued. Empty transport
     * choices: 1602 uses the getCaoCaoPosition endpoint, 1603 skips the request but still
     * re-queues, and any other value uses the LBS endpoint. At 10000 ms that is about six requests
     * a minute.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (stage != 3 && alive) {
                if ("1602".equals(orderInfo.getJSONObject("empInfo").getString("transport"))) {
                    refreshCaocaoPosition();
                } else if (!"1603".equals(orderInfo.getJSONObject("empInfo").getString("transport"))) {
                    refreshLbsPosition();
                }
                refreshHandler.sendEmptyMessageDelayed(1, refreshIntervalMs);
            }
        }
    };

    /**
     * Null or malformed input returns 0 instead of throwing, and that 0 is then used as the
     * coordinate.
     */
    private double parseDoubleSafe(final String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception ex) {

        }
        return 0;
    }

    /**
     * Posts the order id to getCaoCaoPosition. On success it moves the driver marker when both
     * coordinates are present and then calls planRoute; without coordinates the route is planned
     * from the previous driverPoint.
     */
    public void refreshCaocaoPosition() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "dispatchEmployee/getCaoCaoPosition.do");
        params.addBodyParameter("orderId", (String) orderParams.get("orderId"));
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
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (!canContinue) {
                    return;
                }
                if ("100".equals(obj.getString("errorcode"))) {
                    final JSONObject data = obj.getJSONObject("data");
                    if (StringUtils.isNotEmpty(data.getString("empLat")) && StringUtils.isNotEmpty(data.getString("empLon")))
                        updateDriverMarker(parseDoubleSafe(data.getString("empLat")), parseDoubleSafe(data.getString("empLon")));
                    planRoute();
                }
            }
        });
    }

    /**
     * The LBS lookup is keyed by empId, which bindOrderInfo sets before its first call; otherwise
     * it mirrors refreshCaocaoPosition.
     */
    public void refreshLbsPosition() {

        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.LBS_ADDRESS + "employeeLbs/getEmployeeLbs.do");
        params.addBodyParameter("emp_id", empId);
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
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (!canContinue) {
                    return;
                }
                if ("100".equals(obj.getString("errorcode"))) {
                    final JSONObject data = obj.getJSONObject("data");
                    if (StringUtils.isNotEmpty(data.getString("empLat")) && StringUtils.isNotEmpty(data.getString("empLon")))
                        updateDriverMarker(parseDoubleSafe(data.getString("empLat")), parseDoubleSafe(data.getString("empLon")));
                    planRoute();
                }
            }
        });
    }

    /**
     * Static, so one value is shared by every instance of this screen; onCreate sets it to true.
     */
    private static boolean alive;
    /**
     * Delay in milliseconds between position polls, used both when the loop starts and when it
     * re-queues itself.
     */
    private long refreshIntervalMs = 10000L;
    /**
     * Cleared by a route callback once a fit has included the driver, so later position updates
     * leave the camera where it is.
     */
    private boolean autoFitCamera = true;

    /**
     * On any message, rightButton switches to view-evaluation mode; later taps call
     * showEvaluateDialog with flag "1", which fetches assessInfo if it has not been cached yet.
     */
    private Handler assessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            rightButton.setClickable(true);
            rightButton.setEnabled(true);
            rightButton.setText("查看评价");
            rightButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEvaluateDialog(orderInfo, "1", (String) orderParams.get("orderId"));
                }
            });
        }
    };

    /**
     * Handles the reason picked in CancelOrderDialog. Reason 1190 cancels the order outright.
     * Otherwise status 1100 cancels the order, and any other status cancels the call through
     * requestCancelCall; both store the reason in cancelType first.
     */
    class CancelOrderConfirmListener implements CancelOrderDialog.ConfirmCallBack {
        Context context;

        public CancelOrderConfirmListener(Context context) {
            this.context = context;
        }

        @Override
        public void onConfirm(String message, String id) {
            // The dialog is dismissed before the request, so it closes even if the request later
            // fails.
            cancelDialog.dismiss();
            if ("1190".equals(id)) {
                requestCancelOrder(message, id);
                return;
            }
            if ("1100".equals(orderInfo.getString("orderStatus"))) {
                cancelType = id;
                requestCancelOrder(message, id);
            } else {
                cancelType = id;
                requestCancelCall();
            }
        }
    }

    /**
     * Opens WaitingOrdersActivity with TAG 3 and the order id, flag and transport, so the order
     * can be called out again after a call-cancel.
     */
    private void openWaitingOrders() {
        Intent intent = new Intent(this, WaitingOrdersActivity.class);
        intent.putExtra("orderId", orderInfo.getString("orderId"));
        intent.putExtra("orderFlag", orderInfo.getString("orderFlag"));
        intent.putExtra("transport", orderInfo.getString("transport"));
        intent.putExtra("TAG", 3);
        startActivity(intent);
    }


    /**
     * Starts at "1106" and is replaced by the chosen reason id before each requestCancelCall.
     */
    private String cancelType = "1106";

    /**
     * Cancels the current call for this order with cancelType as the reason. On success
     * rightButton turns into a call-again button that opens WaitingOrdersActivity. The server
     * message is shown whether or not the code is 100, as long as canContinue holds.
     */
    private void requestCancelCall() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tDispatchOrder/cancelCallOrder.do");
        params.addBodyParameter("operator_id", AppSession.USER_ID);
        params.addBodyParameter("orderId", (String) orderParams.get("orderId"));
        params.addBodyParameter("cancelType", cancelType);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (!canContinue) {
                    return;
                }
                if ("100".equals(obj.getString("errorcode"))) {
                    rightButton.setText("重新呼叫");
                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openWaitingOrders();
                        }
                    });
                }
                DialogUtils.showToast(OrderStatusActivity.this, obj.getString("message"));
            }
        });
    }

    /**
     * Cancels the whole order. The server key here is "ordersId". The chosen text is sent as the
     * message, or the reason id when the text is empty, so content must not be null. A success
     * reloads the order, which can move the screen on to OrderCompleteActivity.
     */
    final void requestCancelOrder(final String content, String id) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "OrderOperation/cancelOrder.do");
        params.addBodyParameter("operator_id", AppSession.USER_ID);
        params.addBodyParameter("ordersId", (String) orderParams.get("orderId"));
        if (!content.equals("")) {
            params.addBodyParameter("message", content);
        } else {
            params.addBodyParameter("message", id);
        }
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (!canContinue) {
                    return;
                }
                if ("100".equals(obj.getString("errorcode"))) {
                    loadDispatchInfo();
                }
                DialogUtils.showToast(OrderStatusActivity.this, obj.getString("message"));
            }
        });
    }

    /**
     * cancelMessages is null if loadCancelMessages has not succeeded yet; the dialog receives it
     * as it is.
     */
    private void showCancelOrderDialog() {
        cancelDialog = new CancelOrderDialog(this, new CancelOrderConfirmListener(this), OrderStatusActivity.this, cancelMessages, orderInfo.getString("orderFlag"), orderInfo.getString("transport"));
        cancelDialog.show();
    }

    /**
     * 提交投诉
     */
    private void submitComplaint(String complaintId, String name, String message, String orderId) {
        // Sends the complaint reason id and text for this user and order. On success the complaint
        // button is hidden and orderInfo is flagged, which holds until the next reload replaces
        // orderInfo.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.Part_Time_IP_ADDRESS + "addComplaintTrajectory/addComplaintTrajectory.do");
        params.addBodyParameter("user_id", AppSession.USER_ID);
        params.addBodyParameter("order_id", orderId);
        params.addBodyParameter("complaint_id", complaintId);
        params.addBodyParameter("complaint_context", message);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (!canContinue) {
                    return;
                }
                if ("100".equals(obj.getString("errorcode"))) {
                    authButton.setVisibility(View.GONE);
                    orderInfo.put("complaintsFlag", "1");
                    orderInfo.put("btnComplaints", "");
                    complaintDialog.dismiss();
                }
                DialogUtils.showToast(OrderStatusActivity.this, obj.getString("message"));
            }
        });
    }

    /**
     * callRiderButton is assigned in initViews, so the check skips the update until the views
     * exist.
     */
    public void clearComplaintFlag() {
        if (callRiderButton != null) {
            orderInfo.put("complaintsFlag", "1");
            orderInfo.put("btnComplaints", "");
            authButton.setVisibility(View.GONE);
        }
    }

    /**
     * These point at the views of the info window inflated most recently; bindInfoWindow replaces
     * them each time AMap asks for a window, and refreshInfoWindow writes into them.
     */
    private TextView infoWindowTitle;
    private TextView infoWindowSnippet;
    private TextView infoWindowDistance;
    private LinearLayout distanceLayout;

    private OrderSharePopup sharePopup;

    /**
     * Rewrites the current info window views from order state and the marker. It hides the
     * distance row for statuses 1105, 1104 and 1100 and for 2903 orders with transport 1603. The
     * title is the marker title for 1104 and 1100 and lastStatusMessage otherwise. The distance
     * text comes from the route callbacks. The snippet is hidden unless 1102 (appointment time) or
     * 1104 and 1110 (finish date) apply.
     */
    public void refreshInfoWindow(Marker marker) {
        String title = marker.getTitle();

        if (distanceLayout != null && (orderInfo.getString("orderStatus").equals("1105") || orderInfo.getString("orderStatus").equals("1104") || orderInfo.getString("orderStatus").equals("1100"))) {
            distanceLayout.setVisibility(View.GONE);
        }

        if (orderInfo.getString("orderFlag").equals("2903") && orderInfo.getString("transport").equals("1603")) {
            distanceLayout.setVisibility(View.GONE);
        }

        if (infoWindowTitle != null) {
            if (title != null) {

                if (orderInfo.getString("orderStatus").equals("1104") || orderInfo.getString("orderStatus").equals("1100"))
                    infoWindowTitle.setText(title);
                else
                    infoWindowTitle.setText(lastStatusMessage);
            } else {
                infoWindowTitle.setText("");
            }
        }
        if (infoWindowDistance != null) {
            if (distanceMeters != 0) {
                // Meters take priority when nonzero, so 85 shows as "85m"; otherwise distanceKm
                // prints as, for example, "1.3km".
                infoWindowDistance.setText(distanceMeters + "m");
            } else {
                infoWindowDistance.setText(distanceKm + "km");

            }
        }
        String snippet = marker.getSnippet();
        if (infoWindowSnippet != null && snippet != null) {
            infoWindowSnippet.setText(snippet);
            infoWindowSnippet.setVisibility(View.GONE);
            // For 1102 the appointment time is shown only when the current status message does not
            // contain the pickup-code phrase.
            if (orderInfo.getString("orderStatus").equals("1102") && !lastStatusMessage.contains("取件密码")) {
                infoWindowSnippet.setText(appointmentTime);
                infoWindowSnippet.setVisibility(View.VISIBLE);
            }
            if (orderInfo.getString("orderStatus").equals("1104") || orderInfo.getString("orderStatus").equals("1110")) {
                infoWindowSnippet.setText(finishDate);
                infoWindowSnippet.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * getInfoWindow and getInfoContents both inflate a fresh map_infowindow_layout and bind it, so
     * either callback yields the same custom view.
     */
    @Override
    public View getInfoContents(Marker marker) {
        View view = LayoutInflater.from(this).inflate(R.layout.map_infowindow_layout, null);
        bindInfoWindow(marker, view);
        return view;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View view = LayoutInflater.from(this).inflate(R.layout.map_infowindow_layout, null);
        bindInfoWindow(marker, view);
        return view;
    }

    /**
     * Keeping the inflated views in fields lets updateDriverMarker call refreshInfoWindow later
     * and change the text in place.
     */
    public void bindInfoWindow(Marker marker, View view) {
        infoWindowTitle = (TextView) view.findViewById(R.id.inforwindow_title);
        infoWindowDistance = (TextView) view.findViewById(R.id.tv_juli);
        distanceLayout = (LinearLayout) view.findViewById(R.id.ll_juli);
        infoWindowSnippet = (TextView) view.findViewById(R.id.inforwindow_text);
        refreshInfoWindow(marker);
    }

    /**
     * The route callbacks write these: distanceMeters for paths under 100 m, distanceKm rounded to
     * one decimal otherwise; updateDriverMarker and refreshInfoWindow format them.
     */
    private double distanceKm = 0;
    private int distanceMeters = 0;

    /**
     * Request 500 is the repeat order started from this screen; when it returns RESULT_OK, this
     * screen passes RESULT_OK on and closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 500) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Push flags 4020, 4021, 4022 and 4024 reload the order through dispatchHandler. Flag 4025
     * opens CancelOrderCostActivity with the order id, costs and sender coordinates taken from the
     * push payload, not from this screen's order.
     */
    @Override
    public void onPushMessage(JSONObject jsonObj) {
        if ("4024".equals(jsonObj.getString("pushFlg"))
                || "4022".equals(jsonObj.getString("pushFlg"))
                || "4021".equals(jsonObj.getString("pushFlg"))
                || "4020".equals(jsonObj.getString("pushFlg"))) {
            dispatchHandler.sendEmptyMessage(1);
        }
        if ("4025".equals(jsonObj.getString("pushFlg"))) {
            String orderId = jsonObj.getJSONObject("pushMessage").getString("orderId");
            String totalCost = jsonObj.getJSONObject("pushMessage").getString("totalCost");
            String payCost = jsonObj.getJSONObject("pushMessage").getString("payCost");
            Intent intent = new Intent(this, CancelOrderCostActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("costDiff", payCost);
            intent.putExtra("costAll", totalCost);
            intent.putExtra("lon", jsonObj.getJSONObject("pushMessage").getString("senderLon"));
            intent.putExtra("lat", jsonObj.getJSONObject("pushMessage").getString("senderLat"));
            startActivity(intent);
        }
    }

    /**
     * The last result and overlay of each travel mode are kept so that the next result outside
     * stage 3 can remove the previous overlay before drawing.
     */
    private DriveRouteResult driveResult;
    private WalkRouteResult walkResult;
    private RideRouteResult rideResult;
    private DriveRouteOverlay driveOverlay = null;
    WalkRouteOverlay walkOverlay = null;
    RideRouteOverlay rideOverlay = null;

    /**
     * Only errorCode 1000 is handled; other codes return silently. A usable result draws the first
     * walking path, fits the camera, stores the distance and updates the driver marker, just like
     * the drive and ride callbacks.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    walkResult = result;
                    final WalkPath walkPath = walkResult.getPaths().get(0);
                    walkOverlay = new WalkRouteOverlay(OrderStatusActivity.this,
                            aMap, walkPath,
                            walkResult.getStartPos(),
                            walkResult.getTargetPos());
                    if (stage != 3) {
                        walkOverlay.removeFromMap();
                    }
                    walkOverlay.addToMap();
                    walkOverlay.zoomToSpan();

                    // Short paths are kept in meters; longer ones are rounded to tenths of a
                    // kilometer: 1234 m gives round(12.34) = 12, so 1.2 km, and 1250 m gives
                    // round(12.5) = 13, so 1.3 km.
                    int distance = (int) walkPath.getDistance();
                    if (distance < 100) {
                        distanceMeters = distance;
                    } else {

                        distanceKm = Math.round(distance / 100.0) / 10.0;
                    }

                    if (autoFitCamera) {
                        LatLngBounds bounds = null;
                        if (driverLatLng == null) {
                            bounds = new LatLngBounds.Builder()
                                    .include(pickupLatLng)
                                    .include(dropLatLng)
                                    .build();
                        } else {
                            bounds = new LatLngBounds.Builder()
                                    .include(pickupLatLng)
                                    .include(dropLatLng)
                                    .include(driverLatLng)
                                    .build();
                        }
                        aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, screenWidth / 8, screenWidth / 8, screenHeight / 10 * 3, screenHeight / 8 * 5));
                        // autoFitCamera is cleared only after a fit that included the driver, so
                        // fits made before the first position keep being repeated.
                        if (driverLatLng != null) {
                            autoFitCamera = false;
                        }
                    }
                    // Calling updateDriverMarker again with the same position makes the existing
                    // marker's info window pick up the distance just stored.
                    if (driverLatLng != null)
                        updateDriverMarker(driverLatLng.latitude, driverLatLng.longitude);
                } else if (result.getPaths() == null) {
                    ToastUtils.showToastResId(OrderStatusActivity.this, R.string.no_result);
                }
            } else {
                ToastUtils.showToastResId(OrderStatusActivity.this, R.string.no_result);
            }
        }
    }

    /**
     * Outside stage 3 the previous drive overlay is removed before the new one is drawn, so only
     * the current rider leg stays visible. In stage 3 earlier overlays are kept, so the sender leg
     * and the legs between receivers, requested together by planRoute, appear side by side. The
     * new overlay hides node icons and uses a single-color line.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    driveResult = result;
                    final DrivePath drivePath = driveResult.getPaths()
                            .get(0);

                    if (stage != 3) {
                        if (driveOverlay != null)
                            driveOverlay.removeFromMap();
                    }
                    driveOverlay = new DriveRouteOverlay(this,
                            aMap, drivePath, driveResult.getStartPos(),
                            driveResult.getTargetPos(), null);

                    driveOverlay.setNodeIconVisibility(false);
                    driveOverlay.setColorfulLine(false);
                    if (stage != 3) {
                        driveOverlay.removeFromMap();
                    }
                    driveOverlay.addToMap();
                    if (autoFitCamera) {
                        LatLngBounds bounds = null;
                        if (driverLatLng == null) {
                            bounds = new LatLngBounds.Builder()
                                    .include(pickupLatLng)
                                    .include(dropLatLng)
                                    .build();
                        } else {
                            bounds = new LatLngBounds.Builder()
                                    .include(pickupLatLng)
                                    .include(dropLatLng)
                                    .include(driverLatLng)
                                    .build();
                        }
                        aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, screenWidth / 8, screenWidth / 8, screenHeight / 10 * 3, screenHeight / 8 * 5));
                        if (driverLatLng != null) {
                            autoFitCamera = false;
                        }
                    }
                    // Same rounding as the walk callback: under 100 m in meters, otherwise tenths
                    // of a kilometer.
                    int distance = (int) drivePath.getDistance();
                    if (distance < 100) {
                        distanceMeters = distance;
                    } else {
                        distanceKm = Math.round(distance / 100.0) / 10.0;
                    }
                    if (driverLatLng != null)
                        updateDriverMarker(driverLatLng.latitude, driverLatLng.longitude);
                } else if (result.getPaths() == null) {
                    ToastUtils.showToastResId(OrderStatusActivity.this, R.string.no_result);
                }
            } else {
                ToastUtils.showToastResId(OrderStatusActivity.this, R.string.no_result);
            }
        }
    }

    /**
     * Bus results are ignored; planRoute issues only drive and ride queries.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

    }

    /**
     * Mirrors onDriveRouteSearched for riding paths: the previous overlay is removed outside stage
     * 3, the new one is drawn without node icons, the camera is fitted, the distance stored and
     * the driver marker refreshed.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
        if (errorCode == 1000) {
            if (rideRouteResult != null && rideRouteResult.getPaths() != null) {
                if (rideRouteResult.getPaths().size() > 0) {
                    rideResult = rideRouteResult;

                    final RidePath ridePath = rideResult.getPaths().get(0);
                    if (stage != 3) {
                        if (rideOverlay != null)
                            rideOverlay.removeFromMap();
                    }
                    rideOverlay = new RideRouteOverlay(this, aMap, ridePath, rideRouteResult.getStartPos(), rideRouteResult.getTargetPos());
                    rideOverlay.setNodeIconVisibility(false);

                    if (stage != 3) {
                        rideOverlay.removeFromMap();
                    }
                    rideOverlay.addToMap();

                    if (autoFitCamera) {
                        LatLngBounds bounds = null;
                        if (driverLatLng == null) {
                            bounds = new LatLngBounds.Builder()
                                    .include(pickupLatLng)
                                    .include(dropLatLng)
                                    .build();
                        } else {
                            bounds = new LatLngBounds.Builder()
                                    .include(pickupLatLng)
                                    .include(dropLatLng)
                                    .include(driverLatLng)
                                    .build();
                        }
                        aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, screenWidth / 8, screenWidth / 8, screenHeight / 10 * 3, screenHeight / 8 * 5));
                        if (driverLatLng != null) {
                            autoFitCamera = false;
                        }
                    }
                    int distance = (int) ridePath.getDistance();
                    if (distance < 100) {
                        distanceMeters = distance;
                    } else {

                        distanceKm = Math.round(distance / 100.0) / 10.0;
                    }
                    if (driverLatLng != null)
                        updateDriverMarker(driverLatLng.latitude, driverLatLng.longitude);
                } else if (rideRouteResult.getPaths() == null) {
                    ToastUtils.showToastResId(OrderStatusActivity.this, R.string.no_result);
                }
            } else {
                ToastUtils.showToastResId(OrderStatusActivity.this, R.string.no_result);
            }
        }
    }

    /**
     * Chooses route end points by stage and order type, then requests a drive route when
     * empDistanceType is "1" and a ride route otherwise. Results arrive in the route callbacks. In
     * stage 1 a 2901 or 2902 order routes from the driver to the sender, or to the first receiver
     * for a nearby purchase. Stage 3 requests the sender-to-first-receiver leg and each leg
     * between receivers. Every other case routes from the driver to the next receiver.
     */
    public void planRoute() {
        if (stage == 1 && orderInfo.getString("orderFlag").equals("2901")) {
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(driverPoint, senderPoint);
            // In stage 1 the drop marker is removed so only the pickup target is marked; it comes
            // back the next time showReceivers adds it.
            if (dropMarker != null) dropMarker.remove();
            if ("1".equals(empDistanceType)) {
                final RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "");
                routeSearch.calculateDriveRouteAsyn(query);
            } else {
                final RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo);
                routeSearch.calculateRideRouteAsyn(query);
            }
        } else if (stage == 1 && orderInfo.getString("orderFlag").equals("2902")) {
            if (orderInfo.getString("nearbyPurchase").equals("00") == false) {
                RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(driverPoint, senderPoint);
                if (dropMarker != null) dropMarker.remove();
                if ("1".equals(empDistanceType)) {
                    final RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "");
                    routeSearch.calculateDriveRouteAsyn(query);
                } else {
                    final RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo);
                    routeSearch.calculateRideRouteAsyn(query);
                }
            } else {
                RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(driverPoint, receiverPoint);
                if (dropMarker != null) dropMarker.remove();
                if ("1".equals(empDistanceType)) {
                    final RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "");
                    routeSearch.calculateDriveRouteAsyn(query);
                } else {
                    final RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo);
                    routeSearch.calculateRideRouteAsyn(query);
                }
            }
        } else if (stage == 3) {
            // Stage 3 removes the overlays of every mode before requesting the legs, because the
            // stage-3 callbacks keep earlier overlays instead of replacing them.
            if (rideOverlay != null) {
                rideOverlay.removeFromMap();
            }
            if (driveOverlay != null) {
                driveOverlay.removeFromMap();
            }
            if (walkOverlay != null) {
                walkOverlay.removeFromMap();
            }

            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(senderPoint, receiverPoint);
            if ("1".equals(empDistanceType)) {
                final RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "");
                routeSearch.calculateDriveRouteAsyn(query);
            } else {
                final RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo);
                routeSearch.calculateRideRouteAsyn(query);
            }
            // The second and third legs read receiverPoints, which showReceivers fills whenever
            // the order has more than one receiver, as it does in these branches.
            if (receiverList.size() >= 2) {
                RouteSearch.FromAndTo fromAndTo2 = new RouteSearch.FromAndTo(receiverPoint, receiverPoints.get(1));
                if ("1".equals(empDistanceType)) {
                    final RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo2, 2, null, null, "");
                    routeSearch.calculateDriveRouteAsyn(query);
                } else {
                    final RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo2);
                    routeSearch.calculateRideRouteAsyn(query);
                }
            }
            if (receiverList.size() > 2) {
                RouteSearch.FromAndTo fromAndTo3 = new RouteSearch.FromAndTo(receiverPoints.get(1), receiverPoints.get(2));
                if ("1".equals(empDistanceType)) {
                    final RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo3, 2, null, null, "");
                    routeSearch.calculateDriveRouteAsyn(query);
                } else {
                    final RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo3);
                    routeSearch.calculateRideRouteAsyn(query);
                }
            }
        } else {
            // Index 0 uses the receiverPoint field, which holds the first receiver's coordinates;
            // any other index uses the matching entry of receiverPoints.
            if (nextReceiverIndex == 0) {
                RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(driverPoint, receiverPoint);
                if ("1".equals(empDistanceType)) {
                    final RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "");
                    routeSearch.calculateDriveRouteAsyn(query);
                } else {
                    final RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo);
                    routeSearch.calculateRideRouteAsyn(query);
                }
            } else {
                RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(driverPoint, receiverPoints.get(nextReceiverIndex));
                if ("1".equals(empDistanceType)) {
                    final RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "");
                    routeSearch.calculateDriveRouteAsyn(query);
                } else {
                    final RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo);
                    routeSearch.calculateRideRouteAsyn(query);
                }
            }
        }
    }

    /**
     * Set by showReceivers to the first receiver whose status is not 1104; single-receiver orders
     * leave it at 0.
     */
    private int nextReceiverIndex = 0;
}
