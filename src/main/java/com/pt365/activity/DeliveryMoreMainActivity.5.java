package com.pt365.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.PickerView;
import com.pt365.model.OrderInfoModel;
import com.pt365.overlay.DriveRouteOverlay;
import com.pt365.overlay.RideRouteOverlay;
import com.pt365.overlay.WalkRouteOverlay;
import com.pt365.utils.AnimUtil;
import com.pt365.utils.PermissionUtils;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.delivery_more_main_activity)
public class DeliveryMoreMainActivity extends BaseActivity implements PickerView.OnoptionsSelectListener,
        RouteSearch.OnRouteSearchListener, AMap.OnMapTouchListener {

    /**
     * Static route results are shared by every instance of this activity and outlive it.
     */
    public static DriveRouteResult driveRouteResult;
    public static RideRouteResult rideRouteResult;

    @ViewInject(R.id.delivery_map_view)
    private RelativeLayout mapView;

    @ViewInject(R.id.delivery_main_jige)
    private TextView jigeText;
    @ViewInject(R.id.delivery_main_jige1)
    private TextView jigeText1;
    @ViewInject(R.id.delivery_main_jige2)
    private TextView jigeText2;

    @ViewInject(R.id.delivery_main_goods_view_v)
    private LinearLayout goodsLayout;

    @ViewInject(R.id.delivery_main_low)
    private ImageView decreaseBtn;
    @ViewInject(R.id.delivery_main_add)
    private ImageView addButton;
    @ViewInject(R.id.delivery_main_low1)
    private ImageView decreaseBtn1;
    @ViewInject(R.id.delivery_main_add1)
    private ImageView addImg1;
    @ViewInject(R.id.delivery_main_low2)
    private ImageView decreaseBtn2;
    @ViewInject(R.id.delivery_main_add2)
    private ImageView addButton2;

    @ViewInject(R.id.delivery_main_bottom)
    private TextView bottomButton;
    @ViewInject(R.id.sender_tip)
    private TextView senderTip;
    @ViewInject(R.id.sender_tip1)
    private TextView recipientTip;

    @ViewInject(R.id.delivery_main_ji_addr)
    private TextView jiAddrText;    //寄件人地址
    @ViewInject(R.id.delivery_main_ji_name)
    private TextView jiNameText;    //寄件人姓名
    @ViewInject(R.id.delivery_main_ji_phone)
    private TextView jiPhoneText;    //寄件人电话

    /**
     * Bounds for the goods counters. maxWeight is what greys the plus buttons.
     */
    public static int minWeight = 1;
    public static int maxWeight = 50;

    @ViewInject(R.id.more_addr_add_view)
    private LinearLayout addAddrLayout;

    @ViewInject(R.id.more_addr_add_txt)
    private TextView addAddrText;

    @ViewInject(R.id.more_addr1_view)
    private LinearLayout addr1Layout;

    @ViewInject(R.id.delivery_main_shou_addr1)
    private TextView receiverAddr1;

    @ViewInject(R.id.delivery_main_shou_name1)
    private TextView receiverName1;

    @ViewInject(R.id.delivery_main_shou_phone1)
    private TextView receiverPhone1;


    @ViewInject(R.id.more_addr2_view)
    private LinearLayout addr2Layout;


    @ViewInject(R.id.delivery_main_shou_addr2)
    private TextView receiverAddr2;

    @ViewInject(R.id.delivery_main_shou_name2)
    private TextView receiverName2;

    @ViewInject(R.id.delivery_main_shou_phone2)
    private TextView receiverPhone2;

    @ViewInject(R.id.delivery_main_shou_addr)
    private TextView receiverAddr;

    @ViewInject(R.id.delivery_main_shou_name)
    private TextView receiverName;

    @ViewInject(R.id.delivery_main_shou_phone)
    private TextView receiverPhone;

    private RouteSearch routeSearch;

    private String couponState;

    private OrderInfoModel orderInfo = new OrderInfoModel();

    private String costSuperEmp;
    private String colorCostCar;
    private boolean addressValid;

    private boolean isLocating;
    private boolean flagUnused;

    private String[] addressArray;    //桥数组

    private boolean isCurrentTime;

    private boolean carRouting;
    private int retryCount = 0;
    private int dispatchMode;
    private int carDispatchState;
    private double baseCost;
    private int carType;
    private int couponFlag;
    Runnable calculateBasicPriceTask;

    private ArrayList<String> remarkList;
    private Map<Integer, Float> priceMap;

    private int weightCount;
    private int goodsCount2;
    private int addressSlot;
    private int openAssignEmp;
    /**
     * Number of recipient slots in use, from 0 to 3. It is recomputed on every refreshAddrState.
     */
    private int activeParcelCount = 0;
    private int currentStep;



    /**
     * Set only for city "027" when car dispatch or car transport has not already been chosen.
     */
    private boolean awaitingBridgeCheck;
    private DriveRouteOverlay orderDispatcher;
    RideRouteOverlay mapHelper2;
    WalkRouteOverlay mapHelper;

    private NumberFormat numberFormat;

    private double curLatitude;
    private int goodsCount3;

    AddressSelectDialog activityHelper;


    /**
     * Rebuilds the whole address panel from orderInfo. Every field is first reset to placeholders,
     * then repainted. Each recipient slot is unlocked only when the previous slot has a name or a
     * phone. The add-address row is enabled only while another slot can still be opened.
     */
    private void refreshAddrState() {
        addressValid = false;
        flagUnused = false;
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

        // Bridge crossing costs and counts for the three recipient legs return to "0" on every
        // refresh, ahead of any new route check.
        orderInfo.setBridgeCost("0");                //跨河费用
        orderInfo.setBridgeNum("0");                //跨河次数
        orderInfo.setBridgeCost1("0");                //跨河费用
        orderInfo.setBridgeNum1("0");                //跨河次数
        orderInfo.setBridgeCost2("0");                //跨河费用
        orderInfo.setBridgeNum2("0");                //跨河次数

        activeParcelCount = 0;
        // Adding another address stays disabled until the first recipient has a name or a phone.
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

            // The area lookup uses the sender's coordinates when both are nonzero. Otherwise it
            // falls back to the device location in AppSession.
            if (isCurrentTime) {
                if (orderInfo.getSender_latitude() != 0 && orderInfo.getSender_longitude() != 0) {
                    requestAreaInfo(orderInfo.getSender_latitude(), orderInfo.getSender_longitude());
                } else {
                    requestAreaInfo(AppSession.LAT, AppSession.LON);
                }
            }

            // A slot with no name and no phone but with an address and a nonzero latitude is shown
            // as incomplete. With no usable address it is reset to the placeholder.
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

            if (TextUtils.isEmpty(orderInfo.getRecipient_name()) && TextUtils.isEmpty(orderInfo.getRecipient_phone())) {
                if (!TextUtils.isEmpty(orderInfo.getRecipient_address()) && orderInfo.getRecipient_latitude() != 0) {
                    showAddrIncomplete(1);
                    receiverAddr.setText(orderInfo.getRecipient_address() + " " + orderInfo.getRecipient_address_details());
                } else {
                    resetFieldView(1);
                    receiverAddr.setText("请输入收件人地址和电话");
                }
                // With no first recipient contact, no further recipient is evaluated, and adding
                // another address stays disabled.
                activeParcelCount = 0;
                addAddrLayout.setClickable(false);
                addAddrLayout.setEnabled(false);//不可选中
                addAddrText.setTextColor(getResources().getColor(R.color.grayFontColor));
            } else {
                selectAddrSection(1);
                receiverAddr.setText(orderInfo.getRecipient_address() + " " + orderInfo.getRecipient_address_details());
                receiverName.setText(orderInfo.getRecipient_name());
                receiverPhone.setText(orderInfo.getRecipient_phone());

                addAddrLayout.setClickable(true);
                addAddrLayout.setEnabled(true);//选中
                addAddrText.setTextColor(getResources().getColor(R.color.orangeFontColor1));
                activeParcelCount = 1;


                // This second recipient is examined only when the first recipient has a name or a
                // phone.
                if (TextUtils.isEmpty(orderInfo.getRecipient_name1()) && TextUtils.isEmpty(orderInfo.getRecipient_phone1())) {
                    if (!TextUtils.isEmpty(orderInfo.getRecipient_address1()) && orderInfo.getRecipient_latitude1() != 0) {
                        showAddrIncomplete(2);
                        receiverAddr1.setText(orderInfo.getRecipient_address1() + " " + orderInfo.getRecipient_address_details1());
                    } else {
                        resetFieldView(2);
                        receiverAddr1.setText("请输入收件人地址和电话");
                    }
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
                            // activeParcelCount reaches 3 only when the third recipient row is
                            // visible. Otherwise it stays at 2 from the step above.
                            activeParcelCount = 3;
                        }

                        showMoreAddrPanel(3);
                    }
                }

            }

        }

        // The order button stays disabled until the sender and the first recipient both have an
        // address and a nonzero latitude. Latitude 0 is treated as "not chosen" throughout.
        if (TextUtils.isEmpty(orderInfo.getSender_address()) || orderInfo.getSender_latitude() == 0 ||
                TextUtils.isEmpty(orderInfo.getRecipient_address()) || orderInfo.getRecipient_latitude() == 0) {
            bottomButton.setBackgroundResource(R.drawable.common_gray_btn);
            bottomButton.setClickable(false);
            bottomButton.setEnabled(false);
            return;
        }

        // The map is animated in only once both endpoints are valid, and only if it is still
        // hidden.
        if (mapView.getVisibility() == View.GONE) {
            AnimUtil.animateView(this, mapView, true, 200L);
        }

        // Without a city code the method stops here and asks for the area id from the sender's
        // coordinates. On success the code is stored in AppSession and the method runs again with
        // isCurrentTime false, so requestAreaInfo is not repeated. On failure only a toast is
        // shown.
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

        // For city code "027" the dispatch mode is forced to car. A bridge check is then flagged,
        // unless car dispatch and car transport were both already chosen. Every other city clears
        // the flag.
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

        startQuoteTask();
    }

    /**
     * 加载用户地址信息
     */
    private void loadSenderAddress(String address) {
        // Looks up the user's saved address matching the given text and, if one is found, makes it
        // the sender.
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

                            // isCurrentTime is cleared before refreshing, so refreshAddrState does
                            // not request area info again for this load.
                            isCurrentTime = false;
                            refreshAddrState();
                        }
                    }
                }
            }
        });
    }

    /**
     * True as soon as any step instruction on the driving path contains one of the names in
     * R.array.bridge as a substring. A path with no steps gives false. The array is reloaded from
     * resources on every call.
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
     * A missing price tier counts as 0, so an absent map entry never raises the total.
     */
    private float getOverweightPrice(Float price) {
        return price == null ? 0 : price;
    }

    /**
     * Reports whether the given point equals another recipient slot's point. Type 0 is checked
     * against recipients 1 and 2, type 1 against 0 and 2, and type 2 against 0 and 1. A slot is
     * never compared with itself. Coordinates must match exactly as doubles. Any other type, or a
     * null orderInfo, gives false.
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
     * Strips all leading "0" characters. Since the string starts with "0", replaceFirst always
     * removes that leading one. For example, "0072" becomes "72", and "000" becomes an empty
     * string. A null input throws.
     */
    private String trimLeadingZeros(String original) {
        String processed = original;
        while (processed.startsWith("0")) {
            processed = processed.replaceFirst("0", "");
        }
        return processed;
    }

    /**
     * Opens the QR scanner only after camera permission is granted under request code 1888. The
     * scan result comes back with request code 8888, which the result handler must match.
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

    private void startQuoteTask() {
        carRouting = true;

        // A new quote thread starts only when retryCount is 0 or at least 5. A value from 1 to 4
        // starts nothing. Both branches reset the counter to 0, so the next call always starts a
        // thread.
        if (retryCount > 0 && retryCount < 5) {
            retryCount = 0;
        } else {
            retryCount = 0;
            new Thread(calculateBasicPriceTask).start();
        }
    }

    /**
     * Builds the displayed total from the base cost plus the overweight price for each of the
     * three goods counts. The coupon amount is subtracted unless couponState is "1". costSuperEmp
     * is added only for service level 1. Each sum is rounded half up to 2 decimals and floored at
     * 0. For example, total "20.5", costSuperEmp "3", overweight prices 2, 0 and 0 give 25.50. A
     * null or non-numeric total or costSuperEmp makes Float.parseFloat throw.
     */
    private void calculateTotalPrice() {
        if ("1".equals(couponState)) {
            if (orderInfo.getServiceLevel() == 1) {
                // priceMap is keyed by the goods count itself, so a count with no entry adds 0
                // through getOverweightPrice.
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

}
