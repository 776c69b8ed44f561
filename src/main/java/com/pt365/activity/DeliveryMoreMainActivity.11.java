package com.pt365.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialog;
import com.pt365.common.view.PickerView;
import com.pt365.model.OrderInfoModel;
import com.pt365.overlay.RideRouteOverlay;
import com.pt365.overlay.WalkRouteOverlay;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;
import java.text.NumberFormat;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 寄件
 */
@ContentView(R.layout.delivery_more_main_activity)
public class DeliveryMoreMainActivity extends BaseActivity implements
        PickerView.OnoptionsSelectListener, RouteSearch.OnRouteSearchListener,  AMap.OnMapTouchListener {
    public static int maxDistance = 1600;
    /**
     * These result fields are static, so the latest result of each kind outlives this activity
     * instance and is shared with any other code reading them.
     */
    public static DriveRouteResult driveRouteResult;
    // 步行规划结果
    public static WalkRouteResult walkRouteResult;
    // 骑行规划结果
    public static RideRouteResult rideRouteResult;
    /**
     * Unused in the code shown here.
     */
    private LinearLayout.LayoutParams params1;
    @ViewInject(R.id.delivery_main_service_view)
    private RelativeLayout delivery_main_service_view;
    @ViewInject(R.id.delivery_main_service_select)
    private LinearLayout delivery_service_select;
    @ViewInject(R.id.delivery_main_service_other)
    private TextView delivery_main_service_other;
    @ViewInject(R.id.delivery_main_dispatch_other)
    private TextView delivery_main_dispatch_other;
    @ViewInject(R.id.delivery_main_goods_view_v)
    private LinearLayout goods_view_v;
    @ViewInject(R.id.more_top_img_bg)
    private ImageView bg_img;
    @ViewInject(R.id.delivery_scroll)
    private ScrollView delivery_scroll;
    // 地图
    @ViewInject(R.id.tmap)
    private TextureMapView mapView;
    private AMap aMap;
    private UiSettings mUiSettings;//地图
    @ViewInject(R.id.delivery_main_zhankai_content)//展开列表区域
    private LinearLayout zhankai_content;
    @ViewInject(R.id.delivery_main_zhankai_txt)//展开文字
    private TextView zhankai_txt;
    @ViewInject(R.id.delivery_main_zhankai_img)//展开按钮
    private ImageView zhankai_img;
    //代收
    @ViewInject(R.id.delivery_main_daishou_view)
    private RelativeLayout delivery_main_daishou_view;
    @ViewInject(R.id.delivery_main_daishou_line)
    private ImageView delivery_main_daishou_line;
    @ViewInject(R.id.delivery_main_saoma_view)
    private RelativeLayout delivery_main_saoma_view;
    private String[] transport_types;
    /**
     * Holds the sender and up to three recipient addresses used for leg matching and address
     * saving.
     */
    private OrderInfoModel orderInfo = new OrderInfoModel();
    private boolean isImmediateDelivery;
    /**
     * Used to round order coordinates before they are compared with route endpoints. It has to
     * match the rounding of the points sent to route search.
     */
    private NumberFormat decimalFormat;
    private boolean isMoreGoods;
    float ax;//第一次按下坐标
    float ay;//第一次按下坐标
    /**
     * Cleared when planning ends for Transportation_Other, or after five failures.
     */
    private boolean carplan;
    private int planRetryCount;//路线规划失败次数
    AskDialog askDialog;
    /**
     * Distance in kilometres of the leg from sender to first recipient. baseCost2 and baseCost3
     * hold the second and third legs.
     */
    private double baseCost;
    private double baseCost2;
    private double baseCost3;
    /**
     * Set to the next leg still to plan, 2 or 3, just before startQuoteTask runs after an earlier
     * leg arrives.
     */
    private int current_routeIndex;
    /**
     * The most recent walk and ride overlays. The same objects are handed to PlanMapActivity.
     */
    WalkRouteOverlay walkRouteOverlay;
    RideRouteOverlay mapHelper2;
    /**
     * Number of recipients in the trip, from 1 to 3. It decides which legs are expected.
     */
    private int orderCount;
    private int stateFlag;

    /**
     * Ride results come back one leg at a time. Each leg is identified by matching its start and
     * end points against the order's addresses, then stored under that leg's slot.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {
        // 1000 is the only code treated as success. Any other code does nothing here until
        // planRetryCount has reached 5, so the loading dialog stays up in the meantime.
        if (rCode == 1000) {
            DialogUtils.dismissLoadingDialog();
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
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
                    // Converts metres to kilometres rounded to two decimals. The fraction of a
                    // metre is dropped first, so 1234.7 m becomes 1234, then 123.4, rounds to 123,
                    // and ends as 1.23 km.
                    double distance = Math.round((int) ridePath
                            .getDistance() / 10.0) / 100.0;// 相隔距离

                    // Coordinates are compared with exact double equality, after passing the
                    // order's values through decimalFormat and back. Both sides only match if
                    // decimalFormat rounds exactly like the points used for the search. Its output
                    // must also be plain digits with a '.' separator, or parseDouble throws.
                    if (rideRouteResult.getStartPos().getLatitude() == Double.parseDouble(decimalFormat.format(orderInfo.getSender_latitude()))
                            && rideRouteResult.getStartPos().getLongitude() == Double.parseDouble(decimalFormat.format(orderInfo.getSender_longitude()))
                            && rideRouteResult.getTargetPos().getLatitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_latitude()))
                            && rideRouteResult.getTargetPos().getLongitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_longitude()))) {//首单行程处理
                        // The sender to first recipient leg starts a fresh drawing, so anything
                        // already on the map is cleared first.
                        aMap.clear();
                        mapHelper2.removeFromMap();
                        mapHelper2.addToMap();
                    } else {
                        // Any other leg is drawn on top, so legs drawn earlier stay visible.
                        mapHelper2.addPartToMap();
                    }
                    mapHelper2.setOrderInfo(orderInfo);
                    // orderCount picks how many legs make up the trip, from 1 to 3. Any other
                    // value stores no distance or overlay. Overlays and results are published to
                    // PlanMapActivity in slots 1 to 3, matching the leg.
                    switch (orderCount) {
                        case 1:
                            baseCost = distance;
                            PlanMapActivity.rideOverlay1 = mapHelper2;
                            PlanMapActivity.rideRouteResult1 = rideRouteResult;
                            refreshAddrState();
                            break;
                        case 2://两单
                            if (rideRouteResult.getStartPos().getLatitude() == Double.parseDouble(decimalFormat.format(orderInfo.getSender_latitude()))
                                    && rideRouteResult.getStartPos().getLongitude() == Double.parseDouble(decimalFormat.format(orderInfo.getSender_longitude()))
                                    && rideRouteResult.getTargetPos().getLatitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_latitude()))
                                    && rideRouteResult.getTargetPos().getLongitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_longitude()))) {//首单行程处理
                                baseCost = distance;
                                // Tells the next step that leg 2 is the one still needed.
                                current_routeIndex = 2;
                                PlanMapActivity.rideOverlay1 = mapHelper2;
                                PlanMapActivity.rideRouteResult1 = rideRouteResult;
                                // The early return skips the carplan and retry reset below, so
                                // that reset only runs once the last leg has arrived.
                                startQuoteTask();
                                return;
                            } else if (rideRouteResult.getStartPos().getLatitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_latitude()))
                                    && rideRouteResult.getStartPos().getLongitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_longitude()))
                                    && rideRouteResult.getTargetPos().getLatitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_latitude1()))
                                    && rideRouteResult.getTargetPos().getLongitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_longitude1()))) {//第二单
                                baseCost2 = distance;
                                PlanMapActivity.rideOverlay2 = mapHelper2;
                                PlanMapActivity.rideRouteResult2 = rideRouteResult;
                                // The second leg is the last one for two orders, so the address
                                // state is refreshed only now.
                                refreshAddrState();
                            }
                            // A result that matches neither leg stores nothing, but still falls
                            // through to the transport reset.
                            break;
                        case 3://三单
                            if (rideRouteResult.getStartPos().getLatitude() == Double.parseDouble(decimalFormat.format(orderInfo.getSender_latitude()))
                                    && rideRouteResult.getStartPos().getLongitude() == Double.parseDouble(decimalFormat.format(orderInfo.getSender_longitude()))
                                    && rideRouteResult.getTargetPos().getLatitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_latitude()))
                                    && rideRouteResult.getTargetPos().getLongitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_longitude()))) {//首单行程处理
                                baseCost = distance;
                                current_routeIndex = 2;
                                PlanMapActivity.rideOverlay1 = mapHelper2;
                                PlanMapActivity.rideRouteResult1 = rideRouteResult;
                                startQuoteTask();
                                return;
                            } else if (rideRouteResult.getStartPos().getLatitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_latitude()))
                                    && rideRouteResult.getStartPos().getLongitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_longitude()))
                                    && rideRouteResult.getTargetPos().getLatitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_latitude1()))
                                    && rideRouteResult.getTargetPos().getLongitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_longitude1()))) {//第二单
                                baseCost2 = distance;
                                // After the second of three legs, leg 3 is the one still needed.
                                current_routeIndex = 3;
                                PlanMapActivity.rideOverlay2 = mapHelper2;
                                PlanMapActivity.rideRouteResult2 = rideRouteResult;
                                startQuoteTask();
                                return;
                            } else if (rideRouteResult.getStartPos().getLatitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_latitude1()))
                                    && rideRouteResult.getStartPos().getLongitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_longitude1()))
                                    && rideRouteResult.getTargetPos().getLatitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_latitude2()))
                                    && rideRouteResult.getTargetPos().getLongitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_longitude2()))) {//第三单
                                baseCost3 = distance;
                                PlanMapActivity.rideOverlay3 = mapHelper2;
                                PlanMapActivity.rideRouteResult3 = rideRouteResult;
                                // Only the third leg finishes a three-order trip.
                                refreshAddrState();
                            }
                            break;
                    }
                    // The planning state is reset only for Transportation_Other, and only when the
                    // switch above did not return.
                    if (orderInfo.getTransport() == AppSession.Transportation_Other) {
                        carplan = false;
                        planRetryCount = 0;
                    }

                } else if (result == null || result.getPaths() == null) {
                    ToastUtils.showToastResId(DeliveryMoreMainActivity.this, R.string.no_result);
                }

            } else {
                ToastUtils.showToastResId(DeliveryMoreMainActivity.this, R.string.no_result);
            }
        } else if (planRetryCount >= 5) {
            DialogUtils.dismissLoadingDialog();
            planRetryCount = 0;
            carplan = false;
            // Stops a second failed callback from stacking another retry dialog over one already
            // showing.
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
                    // The retry clears isImmediateDelivery before planning again.
                    isImmediateDelivery = false;
                    planRoute();
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view keeps its own state, so it has to receive the bundle along with the
        // activity.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Touches on the map must not scroll the page, and an exact tap opens the map screen.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ax = motionEvent.getX();
                ay = motionEvent.getY();
                // From the press onward, the scroll view is kept from taking over the gesture, so
                // drags move the map.
                delivery_scroll.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                // Exact float equality means any movement between press and release cancels the
                // tap.
                if (ax == motionEvent.getX() && ay == motionEvent.getY()) {//单击事件
                    intoMap(null);
                }
                // Gives scrolling back to the page once the finger is lifted.
                delivery_scroll.requestDisallowInterceptTouchEvent(false);
                break;
        }

    }

    /**
     * Same leg matching and storage as onRideRouteSearched, but for walking routes and the walk
     * slots of PlanMapActivity.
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
                    // Metres to kilometres with two decimals, for example 980.6 m becomes 980,
                    // then 98.0, then 0.98 km.
                    double distance = Math.round((int) walkPath
                            .getDistance() / 10.0) / 100.0;// 相隔距离

                    // Exact match against the decimalFormat-rounded sender and first recipient.
                    // This only works if the search used points rounded the same way.
                    if (walkRouteResult.getStartPos().getLatitude() == Double.parseDouble(decimalFormat.format(orderInfo.getSender_latitude()))
                            && walkRouteResult.getStartPos().getLongitude() == Double.parseDouble(decimalFormat.format(orderInfo.getSender_longitude()))
                            && walkRouteResult.getTargetPos().getLatitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_latitude()))
                            && walkRouteResult.getTargetPos().getLongitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_longitude()))) {//首单行程处理
                        aMap.clear();
                        walkRouteOverlay.removeFromMap();
                        walkRouteOverlay.addToMap();
                    } else {
                        walkRouteOverlay.addPartToMap();
                    }
                    walkRouteOverlay.setOrderInfo(orderInfo);
                    switch (orderCount) {
                        case 1:
                            PlanMapActivity.walkOverlay1 = walkRouteOverlay;
                            PlanMapActivity.walkRouteResult1 = walkRouteResult;
                            baseCost = distance;
                            refreshAddrState();
                            break;
                        case 2://两单
                            if (walkRouteResult.getStartPos().getLatitude() == Double.parseDouble(decimalFormat.format(orderInfo.getSender_latitude()))
                                    && walkRouteResult.getStartPos().getLongitude() == Double.parseDouble(decimalFormat.format(orderInfo.getSender_longitude()))
                                    && walkRouteResult.getTargetPos().getLatitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_latitude()))
                                    && walkRouteResult.getTargetPos().getLongitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_longitude()))) {//首单行程处理
                                baseCost = distance;
                                current_routeIndex = 2;
                                PlanMapActivity.walkOverlay1 = walkRouteOverlay;
                                PlanMapActivity.walkRouteResult1 = walkRouteResult;
                                // The early return skips the reset below until the final leg.
                                startQuoteTask();
                                return;
                            } else if (walkRouteResult.getStartPos().getLatitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_latitude()))
                                    && walkRouteResult.getStartPos().getLongitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_longitude()))
                                    && walkRouteResult.getTargetPos().getLatitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_latitude1()))
                                    && walkRouteResult.getTargetPos().getLongitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_longitude1()))) {//第二单
                                baseCost2 = distance;
                                PlanMapActivity.walkOverlay2 = walkRouteOverlay;
                                PlanMapActivity.walkRouteResult2 = walkRouteResult;
                                // Last leg of a two-order trip.
                                refreshAddrState();
                            }
                            break;
                        case 3://三单
                            if (walkRouteResult.getStartPos().getLatitude() == Double.parseDouble(decimalFormat.format(orderInfo.getSender_latitude()))
                                    && walkRouteResult.getStartPos().getLongitude() == Double.parseDouble(decimalFormat.format(orderInfo.getSender_longitude()))
                                    && walkRouteResult.getTargetPos().getLatitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_latitude()))
                                    && walkRouteResult.getTargetPos().getLongitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_longitude()))) {//首单行程处理
                                baseCost = distance;
                                current_routeIndex = 2;
                                PlanMapActivity.walkOverlay1 = walkRouteOverlay;
                                PlanMapActivity.walkRouteResult1 = walkRouteResult;
                                startQuoteTask();
                                return;
                            } else if (walkRouteResult.getStartPos().getLatitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_latitude()))
                                    && walkRouteResult.getStartPos().getLongitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_longitude()))
                                    && walkRouteResult.getTargetPos().getLatitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_latitude1()))
                                    && walkRouteResult.getTargetPos().getLongitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_longitude1()))) {//第二单
                                baseCost2 = distance;
                                // Leg 3 is the one still needed.
                                current_routeIndex = 3;
                                PlanMapActivity.walkOverlay2 = walkRouteOverlay;
                                PlanMapActivity.walkRouteResult2 = walkRouteResult;
                                startQuoteTask();
                                return;
                            } else if (walkRouteResult.getStartPos().getLatitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_latitude1()))
                                    && walkRouteResult.getStartPos().getLongitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_longitude1()))
                                    && walkRouteResult.getTargetPos().getLatitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_latitude2()))
                                    && walkRouteResult.getTargetPos().getLongitude() == Double.parseDouble(decimalFormat.format(orderInfo.getRecipient_longitude2()))) {//第三单
                                baseCost3 = distance;
                                PlanMapActivity.walkOverlay3 = walkRouteOverlay;
                                PlanMapActivity.walkRouteResult3 = walkRouteResult;
                                // Last leg of a three-order trip.
                                refreshAddrState();
                            }
                            break;
                    }
                    if (orderInfo.getTransport() == AppSession.Transportation_Other) {
                        carplan = false;
                        planRetryCount = 0;
                    }

                } else if (result == null || result.getPaths() == null) {
                    ToastUtils.showToastResId(DeliveryMoreMainActivity.this, R.string.no_result);
                }

            } else {
                ToastUtils.showToastResId(DeliveryMoreMainActivity.this, R.string.no_result);
            }
        } else if (planRetryCount >= 5) {
            DialogUtils.dismissLoadingDialog();
            planRetryCount = 0;
            carplan = false;
            // Avoids opening a second dialog while one is still showing.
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
                    isImmediateDelivery = false;
                    planRoute();
                }
            });
        }
    }

    /**
     * Posts the recipient address to the address book. The sender address is only posted after
     * this request finishes.
     */
    public void uploadAddress(final String address, final double latitude, final double longitude, final String areaId, final String detail
            , final String name, final String phone, final String tableId, final int dispatchFlag) {
        // The same endpoint and fixed addressType and pageFlag values are used for both recipient
        // and sender, so only dispatchFlag tells the two apart.
        HttpCommonParams m = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/addUserAddressInfo.do");
        m.addBodyParameter("addressType", "01");
        m.addBodyParameter("address", address);
        // Coordinates go out at full double precision through String.valueOf, not rounded by
        // decimalFormat.
        m.addBodyParameter("lat", String.valueOf(latitude));
        m.addBodyParameter("lon", String.valueOf(longitude));
        m.addBodyParameter("areaId", areaId);
        m.addBodyParameter("detail", detail);
        m.addBodyParameter("name", name);
        m.addBodyParameter("phone", phone);
        m.addBodyParameter("tableId", tableId);
        // dispatchFlag is sent as its decimal text.
        m.addBodyParameter("dispatchFlag", "" + dispatchFlag);
        m.addBodyParameter("pageFlag", "1");

        HttpUtil.doPost(this, m, new HttpCallback(this, m) {

            @Override
            public void onFinished() {
                super.onFinished();
                // When canContinue is false, the sender address is never saved.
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
     * Posts the sender address. Nothing is chained after it, and its response is not used beyond
     * the base callback.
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
        // The call in uploadAddress always passes 1 here for the sender.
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
     * Bus results are ignored. The method exists only because RouteSearch.OnRouteSearchListener
     * requires it.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {
    }

}
