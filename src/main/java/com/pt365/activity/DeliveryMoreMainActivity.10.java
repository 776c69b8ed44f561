package com.pt365.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.TimeBean;
import com.pt365.common.pop.AskDialog;
import com.pt365.common.view.PickerView;
import com.pt365.overlay.DriveRouteOverlay;
import com.pt365.overlay.WalkRouteOverlay;
import com.pt365.model.OrderInfoModel;
import com.pt365.utils.DateUtils;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.PermissionUtils;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Order screen for deliveries with up to three drop-off points. It plans a drive route per leg,
 * prices the order, lets the user pick a pickup time and opens the code scanner.
 */
@ContentView(R.layout.delivery_more_main_activity)
public class DeliveryMoreMainActivity extends BaseActivity implements PickerView.OnoptionsSelectListener, RouteSearch.OnRouteSearchListener, AMap.OnMapTouchListener {
    public static int maxDistance = 1600;
    public static int minWeight = 1;
    public static int maxWeight = 50;
    /**
     * Static, so the latest route results remain readable after this activity is gone. Each new
     * result overwrites the previous one.
     */
    public static DriveRouteResult driveRouteResult;//驾车路径规划结果
    public static WalkRouteResult walkRouteResult;
    public static RideRouteResult rideRouteResult;

    private LinearLayout.LayoutParams layoutParams;
    @ViewInject(R.id.delivery_main_service_view)
    private RelativeLayout serviceView;
    @ViewInject(R.id.delivery_main_service_select)
    private LinearLayout serviceSelect;
    @ViewInject(R.id.delivery_main_goods_view)
    private RelativeLayout goodsView;
    @ViewInject(R.id.delivery_main_goods_view_v)
    private LinearLayout goodsContent;
    @ViewInject(R.id.tmap)
    private TextureMapView mapView2;
    private AMap aMap;
    @ViewInject(R.id.delivery_main_time)
    private TextView timeText;
    @ViewInject(R.id.delivery_main_saoma_view)
    private RelativeLayout saomaView;
    @ViewInject(R.id.delivery_lunbo_view)
    private LinearLayout bannerLayout;

    private OrderInfoModel orderInfo=new OrderInfoModel();
    private int dispatchMode;
    private boolean isCurrentTime;
    private NumberFormat numberFormat;
    private boolean awaitingBridgeCheck;
    private boolean routeHasBridge;
    private boolean carRouting;
    private int retryCount;
    AskDialog askDialog;
    private double distance1;
    private double distance2;
    private double distance3;
    private int currentStep;//步骤
    private DriveRouteOverlay routeOverlay;
    WalkRouteOverlay mapHelper;
    private int activeParcelCount;
    private int carDispatchState;
    private String addressErrorText;
    private String bridgeFee;

    /**
     * Handles the drive route for one leg of the order. Up to three legs, set by
     * activeParcelCount, are searched one after another, and each callback decides which leg it
     * got from the start and target positions.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult res, int i) {
        // Only result code 1000 is treated as a result. Any other code goes to the retry branch at
        // the bottom.
        if(i == 1000){
            DialogUtils.dismissLoadingDialog();

            // With a non-null but empty path list, nothing is drawn or priced and no message is
            // shown. The loading dialog has already been dismissed by this point.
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
                        // Bridge pass, run only while awaitingBridgeCheck is set for
                        // Transportation_Other. Each leg records its own bridge cost and count,
                        // then returns before any overlay is drawn or distance stored. The flag
                        // stays true until the last leg, which sets dispatchMode to dispatchOther
                        // and clears it. With an activeParcelCount outside 1 to 3, or a leg that
                        // matches nothing, this pass is skipped and the route is drawn and priced
                        // below.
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
                                dispatchMode = AppSession.dispatchOther;
                                awaitingBridgeCheck = false;
                                startQuoteTask();
                                return;
                            case 2:
                                // A leg is recognised by exact double equality between the route's
                                // start and target and the order's coordinates after a round trip
                                // through numberFormat. This only matches if the search was issued
                                // with coordinates formatted by the same numberFormat, so changing
                                // its digits on either side stops every leg from matching. The
                                // legs are, in order: sender to recipient, recipient to
                                // recipient1, and recipient1 to recipient2.
                                if(driveRouteResult.getStartPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getSender_latitude()))
                                        && driveRouteResult.getStartPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getSender_longitude()))
                                        && driveRouteResult.getTargetPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude()))
                                        && driveRouteResult.getTargetPos().getLongitude() ==Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude()))){//第一段路
                                    // currentStep becomes 2 after the first leg and 3 after the
                                    // second of three. It returns to 1 once the last leg of the
                                    // bridge pass is recorded.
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


                    // The overlay is built before the leg is identified, so every leg gets one
                    // drawn with node icons and multicolour lines turned off.
                    routeOverlay = new DriveRouteOverlay(this, aMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(), null);
                    routeOverlay.setNodeIconVisibility(false);
                    routeOverlay.setColorfulLine(false);
                    double dis = drivePath.getDistance();
                    int dis_l = (int) dis;
                    // Meters to kilometers with two decimals, after dropping any fraction of a
                    // meter. For example, 12345.7 becomes 12345, then 1234.5, which rounds to 1235
                    // and gives 12.35.
                    double distance = Math.round(dis_l / 10.0) / 100.0;


                    // The first leg wipes the map, including any previous order's lines, before
                    // drawing. Later legs are appended so the earlier legs stay visible, which
                    // relies on the first leg arriving before the others.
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
                    // Each leg's overlay and result go into PlanMapActivity's static slots for
                    // that leg. Non-final legs store their distance and call startQuoteTask, then
                    // return. Only the final leg, or the single leg when activeParcelCount is 1,
                    // calls calculateFreight.
                    switch (activeParcelCount){
                        case 1:
                            PlanMapActivity.driveOverlay1 = routeOverlay;
                            PlanMapActivity.driveRouteSegment1 = driveRouteResult;
                            distance1 = distance;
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
                                startQuoteTask();
                                return;
                            }else if(driveRouteResult.getStartPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude()))
                                    && driveRouteResult.getStartPos().getLongitude() ==Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude()))
                                    && driveRouteResult.getTargetPos().getLatitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_latitude1()))
                                    && driveRouteResult.getTargetPos().getLongitude() == Double.parseDouble(numberFormat.format(orderInfo.getRecipient_longitude1()))){//第二段路
                                distance2 = distance;
                                PlanMapActivity.driveOverlay2 = routeOverlay;
                                PlanMapActivity.driveRouteSegment2 = driveRouteResult;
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
                                calculateFreight();
                            }
                            break;
                    }

                    // Earlier legs return above, so for car transport carRouting and retryCount
                    // are reset only after the final leg has been processed.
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
            // Below five, this callback does nothing on failure and leaves the loading dialog up.
            // At five or more, it resets retryCount and carRouting before asking the user.
            if(retryCount >= 5){
                DialogUtils.dismissLoadingDialog();
                retryCount = 0;
                carRouting = false;
                // The guard keeps repeated failure callbacks from stacking several dialogs.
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
                        // Retrying clears isCurrentTime and re-runs refreshAddrState, the same
                        // path a changed pickup time takes.
                        isCurrentTime = false;
                        refreshAddrState();
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {

        switch (requestCode) {
            case 1888: {
                if (PermissionUtils.isGrantResultOk(grantResults)) {
                    // Request code 1888 is the camera permission request. The scanner is started
                    // under request code 8888, and the scan result comes back under that code.
                    startActivityForResult(new Intent(DeliveryMoreMainActivity.this, CaptureActivity.class), 8888);
                } else {
                    DialogUtils.showToast(DeliveryMoreMainActivity.this, "请您开启本应用的相机权限");

                }
            }
                break;
        }
    }

    @Override
    public void onOptionsSelect(int options1, ArrayList<TimeBean> options1Items, int options2, ArrayList<ArrayList<String>> options2Items_01, int options3, ArrayList<ArrayList<ArrayList<com.bigkoo.pickerview.f.a_2>>> options3Items_01) {
        //返回的分别是三个级别的选中位置
        String tx = options3Items_01.get(options1).get(options2).get(options3).getPickerViewText();
        // "--" in the minute column means no slot is left today.
        if ("--".equals(tx)) {
            DialogUtils.showToast(this, "请预约明天时间！");
            return;
        }
        String opt3tx = options1Items.get(options1).getPickerViewText() + options2Items_01.get(options1).get(
                options2) + tx;
        // The day, hour and minute texts are joined and stripped of dashes, then reformatted for
        // display. For example, "今天9点5分" becomes "今天09:05". If the today pattern yields nothing,
        // the tomorrow pattern is tried.
        String opt3tx_01 = DateUtils.convertDateFormat(opt3tx.replace("-", ""), "今天H点m分", "今天HH:mm");
        if(StringUtils.isEmpty(opt3tx_01)){
            opt3tx_01 = DateUtils.convertDateFormat(opt3tx.replace("-", ""), "明天H点m分", "明天HH:mm");
        }


        // The first hour entry reading "即时取件" means immediate pickup. Its reservation time is
        // stored as an empty string rather than a time.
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

        // The stored reservation time is the raw joined picker text with dashes removed, not the
        // reformatted display text.
        orderInfo.setReservation_time(opt3tx.replace("-", ""));
        TimeBean timeBean = new TimeBean(options1Items.get(options1).getTime(),options1Items.get(options1).getData());
        orderInfo.setTimeBean(timeBean);
        // Any time change re-runs refreshAddrState with isCurrentTime cleared.
        isCurrentTime = false;
        refreshAddrState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The TextureMapView must be told of pause and resume, or the map keeps rendering in the
        // background or stays blank on return.
        mapView2.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView2.onResume();
    }
}
