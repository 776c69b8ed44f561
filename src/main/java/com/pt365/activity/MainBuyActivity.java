/*
 * Runs the buy-on-behalf order screen, where the user sets the buy place (sender) and delivery
 * place (receiver), goods type, requirement text, photos, goods price, tip and time, all kept in
 * the shared orderInfo model. The page works in two modes: in "01" the buy place is chosen
 * separately, and in "00" the sender fields copy the receiver so the courier buys near the
 * delivery address. Each address or time change goes through refreshOrderState. That method gets
 * area info, then a route search or a direct quote, then calculateFreight, then updateDeliveryFee,
 * then fetchDefaultCoupon, and finally updateTotalCost. Flags such as freightValid, bridgeCrossed,
 * costQueryRunning, fromAddressPicker and dispatchType carry state between these async callbacks.
 * submitOrder checks the model and hands it to BuyPayActivity; an OK result from that page closes
 * this one.
 */
package com.pt365.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ha.adapter.AliHaAdapter;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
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
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.pt365.adapter.ImagePickerAdapter2;
import com.pt365.adapter.OrderDetailsAdapter;
import com.pt365.adapter.TagAdapter2;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.TimeBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialog;
import com.pt365.common.pop.AskDialogNew;
import com.pt365.common.pop.BaseDialog;
import com.pt365.common.pop.OrderBuyTypeDialog;
import com.pt365.common.pop.OrderTipsPopwindow;
import com.pt365.common.view.CursorEditText;
import com.pt365.common.view.HorizontalListView;
import com.pt365.common.view.PickerView;
import com.pt365.overlay.BusRouteOverlay;
import com.pt365.overlay.DriveRouteOverlay;
import com.pt365.overlay.RideRouteOverlay;
import com.pt365.overlay.StraightRouteOverlay;
import com.pt365.overlay.WalkRouteOverlay;
import com.pt365.model.GoodsTypeBean;
import com.pt365.model.OrderBuyInfoModel;
import com.pt365.model.SubsidyInfoModel;
import com.pt365.model.TagModel;
import com.pt365.model.lReceCostModel;
import com.pt365.utils.AnimUtil;
import com.pt365.utils.DateUtils;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.FileUtils;
import com.pt365.utils.ImageCompressor;
import com.pt365.utils.MapStyleLoader;
import com.pt365.utils.OssUploader;
import com.pt365.utils.PermissionUtils;
import com.pt365.utils.RandomIndexUtil;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.yinglan.scrolllayout.ScrollLayout;
import com.yinglan.scrolllayout.content.ContentScrollView;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代买下单主界面
 */
public class MainBuyActivity extends BaseActivity implements View.OnClickListener, PickerView.OnoptionsSelectListener,
        AMap.OnMapLoadedListener, RouteSearch.OnRouteSearchListener {
    /**
     * Public and static, so every instance shares it; fetchAreaInfo overwrites it with
     * AppSession.Transportation_Other on each successful area reply.
     */
    public static int transportOtherCode = 1600;
    /**
     * Kept so showCancelDialog can see a dialog that is already open and not stack a second one.
     */
    private AskDialogNew exitDialog;

    private TextView bottomButton;
    private ImageView refreshIcon;
    private ImageView backIcon;
    private ImageView backIcon2;
    private ImageView titleIcon2;

    /**
     * The first header (topLayout) shows when the scroll sheet is fully open; the second
     * (top2Layout) is faded in and out by scroll progress in scrollListener.
     */
    private RelativeLayout topLayout;
    private RelativeLayout topViewLayout;
    private RelativeLayout top2Layout;
    private RelativeLayout top2ViewLayout;
    private TextView timeAppointText;
    private TextView timeCurrentText;
    private TextView topRightText;
    private TextView detailsLeftText;
    private TextView top2RightText;
    private TextView top2TitleText;
    private TextView top2TitleDot;

    /**
     * The sheet's min offset comes from layoutWeatherBanner and its max offset from the screen
     * height; its background alpha is driven by scroll progress.
     */
    private ScrollLayout scrollLayout;
    private ContentScrollView contentScrollView;
    private MapView mapView;

    private LinearLayout senderLayout;
    private LinearLayout receiverLayout;
    private LinearLayout remarkLayout;

    private TextView goodsTypeNameText;
    private TextView goodsTypeTipText;
    private HorizontalListView imageListView;
    private HorizontalListView tagListView;
    private TextView senderAddressText;
    private TextView senderContentText;
    private TextView senderTipText;
    private TextView receiverAddressText;
    private TextView receiverContentText;
    private TextView receiverTipText;

    private LinearLayout expandLayout;
    /**
     * Visible only when the area reply's openAssignEmp is not 1; it holds the scan field whose
     * text becomes the assigned employee on submit.
     */
    private LinearLayout assignEmpLayout;
    private RelativeLayout scanLayout;
    private View daishouLine;
    private EditText daishouEdit;
    private CursorEditText scanEdit;

    private TextView deliveryCostText;
    private TextView totalCostText;
    private TextView totalUnitText;
    private LinearLayout couponLayout;
    private TextView couponText;

    private EditText remarkEdit;
    private TextView remarkHintText;

    private TextView senderAddressBtn;
    private TextView receiverAddressBtn;

    private LinearLayout detailsLayout;
    private ImageView detailsBoxIcon;

    private LinearLayout infoLayout;
    /**
     * The map window that shows distance and estimated minutes; a successful freight reply shows
     * it and a failed one hides it.
     */
    private LinearLayout orderMapWindowLayout;
    private TextView cameraText;

    private TextView distanceText;
    private TextView timeText;
    private TextView timeTipText2;
    private TextView orderTimeEndText;
    private RelativeLayout detailsPopLayout;

    private RelativeLayout buyBgLayout;
    private ImageView detailsCloseIcon;
    private ImageView detailsArrowIcon;
    private ListView detailsListView;
    /**
     * Holds one inflated text view per subsidy message; weatherHandler flips through them when
     * there is more than one.
     */
    private ViewAnimator weatherAnimator;

    /**
     * Guarded by two text watchers in bindListeners: one keeps orderInfo's goods cost in sync, the
     * other rejects values of 10000 or more and values with more than one decimal.
     */
    private CursorEditText goodsPriceEdit;

    private TextView tipText;
    private RelativeLayout tipLayout;

    private ImageView scanIcon;
    private RelativeLayout totalLayout;
    private RelativeLayout tabIndicatorLayout;
    private TextView buyTab1Text;
    private TextView buyTab2Text;
    private TextView detailsTipText;
    private TextView nearbyPurchaseTip;
    private LinearLayout timeSelectLayout;
    private TextView timeTipText;
    private LinearLayout remarkTipLayout;
    private TextView remarkTipContent;
    private ImageView remarkCloseIcon;
    private LinearLayout addressTipLayout;
    private TextView addressTipText;
    private ImageView addressCloseIcon;

    private LinearLayout buyTabLayout;
    /**
     * The measured width of the tab row; the indicator is half as wide and slides by tabWidth / 2
     * between the two tabs.
     */
    private int tabWidth = 0;
    private Animation tabAnimation = null;
    private Typeface fontTypeface;

    /**
     * The default instance is replaced in onCreate by the "orderInfo" intent extra, which every
     * later step reads and writes.
     */
    private OrderBuyInfoModel orderInfo = new OrderBuyInfoModel();
    /**
     * Local photo paths passed to ImagePickerAdapter2; when it holds one or two photos,
     * initPictureList appends an empty trailing entry.
     */
    private List<String> imagePaths = new ArrayList<String>();
    public List<SubsidyInfoModel> subsidyList = new ArrayList<>();
    /**
     * The selected goods type; it starts from the "position" extra and loadGoodsTypes resets it to
     * 0 when it is past the end of the loaded list.
     */
    private int goodsTypeIndex = 0;
    private OrderBuyTypeDialog goodsTypeDialog = null;
    /**
     * Counts failed reads of the cached category data in loadGoodsTypes; initPictureList resets it
     * before the first attempt.
     */
    private int retryCount = 0;
    private ImagePickerAdapter2 imageAdapter;

    private int openAssignEmp = 1;//是否派送指定员工  1不派送指定
    /**
     * -1 until an area reply arrives. After that it holds AppSession.dispatchOther (or dispatchCar
     * during the bridge pre-check) and is passed to searchRoute as the index of the route mode.
     */
    private int dispatchType = -1; //派单方式
    /**
     * Tip amounts as strings from the area reply; an absent or empty array keeps the previous
     * list, and selectedTipIndex indexes into it.
     */
    private ArrayList<String> tipList = new ArrayList<>();
    /**
     * Past remark records from queryOrderRemark; refreshRemarkTip takes the first one with a
     * non-empty orderNote.
     */
    private JSONArray remarkJsonArray;

    /**
     * Once the user closes either suggestion bar, the matching flag stays true for the life of the
     * activity, so the bar is not shown again.
     */
    private boolean remarkDismissed = false;
    private boolean addressTipDismissed = false;
    private String defaultRemark, remarkGoodsName;
    /**
     * The recommended buy place returned by queryDefaultSenderInfo; all five values are cleared
     * when the server returns no sender address.
     */
    private String recommendSenderAddress = "", recommendSenderDetail = "", recommendAreaId = "";
    private double recommendLon = 0, recommendLat = 0;

    /**
     * Draws the sender and receiver address rows and picks between the freight hint text and the
     * details row. The choice depends on the purchase mode and on which addresses are filled; it
     * may also put a single marker on the map.
     */
    private void refreshAddressViews() {
        if (orderInfo != null) {
            // In "00" mode the sender row shows the receiver address with a "nearby" suffix, so
            // with no receiver address the row keeps its earlier text and only the tip is hidden.
            if ("00".equals(orderInfo.getNearbyPurchase())) {
                if (!TextUtils.isEmpty(orderInfo.getReceiverAddress())) {
                    senderAddressText.setText(orderInfo.getReceiverAddress() + "附近购买");
                    nearbyPurchaseTip.setVisibility(View.VISIBLE);
                } else {
                    nearbyPurchaseTip.setVisibility(View.GONE);
                }
            } else {
                senderAddressText.setText(orderInfo.getSenderAddress() + orderInfo.getSenderAddress_r());
                nearbyPurchaseTip.setVisibility(View.GONE);
            }
            senderAddressText.setHintTextColor(Color.parseColor("#999999"));
            receiverTipText.setTextColor(Color.parseColor("#999999"));
            receiverContentText.setTextColor(Color.parseColor("#999999"));

            // The decisions below read back the text just set. An address with empty name and
            // phone ends up as "请补全信息" (complete the info), and a missing address shows the select
            // prompt.
            receiverAddressText.setText(orderInfo.getReceiverAddress() + orderInfo.getReceiverAddress_r());
            String receiverDataStr;
            if (TextUtils.isEmpty(orderInfo.getReceiverName())) {
                receiverDataStr = orderInfo.getReceiverPhone();
            } else {
                receiverDataStr = orderInfo.getReceiverName() + "  " + orderInfo.getReceiverPhone();
            }

            receiverContentText.setText(receiverDataStr);

            if (TextUtils.isEmpty(receiverAddressText.getText().toString())) {
                receiverAddressText.setText("");
                receiverContentText.setText("");
                receiverTipText.setText("请选择收件地点");
                receiverTipText.setTextColor(Color.parseColor("#999999"));
                // In "01" mode with a buy place but no receiver, the map shows only the sender
                // marker, since no route can be planned yet.
                if ("01".equals(orderInfo.getNearbyPurchase()) && !TextUtils.isEmpty(senderAddressText.getText().toString())) {
                    showMarkerAt(0);
                }
            } else if (TextUtils.isEmpty(receiverContentText.getText().toString())) {
                receiverContentText.setText("请补全信息");
                receiverTipText.setText("");
            } else {
                receiverTipText.setText("");
            }
            // Each visibility change below runs only from the opposite state, so repeated calls
            // with the same inputs leave the views as they are.
            if (!TextUtils.isEmpty(receiverAddressText.getText().toString())) {
                detailsTipText.setText("选择代买地点后可得运费信息");
                // In "01" mode the details row needs both ends; with only a receiver, the receiver
                // marker is shown and the hint asks for the buy place.
                if ("01".equals(orderInfo.getNearbyPurchase())) {
                    if (TextUtils.isEmpty(senderAddressText.getText().toString())) {
                        showMarkerAt(1);
                        if (detailsTipText.getVisibility() == View.GONE) {
                            detailsTipText.setVisibility(View.VISIBLE);
                            detailsLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (detailsLayout.getVisibility() == View.GONE) {
                            detailsTipText.setVisibility(View.GONE);
                            detailsLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (detailsLayout.getVisibility() == View.GONE) {
                        detailsTipText.setVisibility(View.GONE);
                        detailsLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                detailsTipText.setText("选择收件地点后可得运费信息");
                if (detailsLayout.getVisibility() == View.VISIBLE) {
                    detailsTipText.setVisibility(View.VISIBLE);
                    detailsLayout.setVisibility(View.GONE);
                }
            }
        }

    }


    //根据订单金额查询默认优惠券
    private String oneNetMsgText = "", availableDiscountNum = "", availableCouponNum = "";

    /**
     * Asks the server for the default coupon for the given cost string. The result is written into
     * orderInfo's coupon fields and couponText, and the total is recomputed through
     * updateTotalCost.
     */
    private void fetchDefaultCoupon(String acc) {
        // A zero cost (for example "0.00") returns before any request, leaving the previous coupon
        // state untouched; acc must be a numeric string or parseFloat throws.
        if (Float.parseFloat(acc) == 0) {
            return;
        }
        final HttpCommonParams params = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "UserCoupon/getDefaultCoupon.do");
        params.addBodyParameter("cost", acc);
        params.addBodyParameter("orderFlag", "2902");
        params.addBodyParameter("areaId", orderInfo.getSenderAreaId());

        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                // Only errorcode 100 counts as success. A reply with null data changes nothing,
                // including the total.
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    if (jsonObject != null) {
                        // The available counts are kept so onActivityResult can show how many
                        // coupons are usable after the user removes the chosen one.
                        oneNetMsgText = jsonObject.getString("oneNetMsg");
                        availableDiscountNum = jsonObject.getString("availableDiscountNum");
                        availableCouponNum = jsonObject.getString("availableCouponNum");
                        // An empty defCouType or "2" means no default coupon. Both coupon branches
                        // store the same four fields. For example, defCouCost 3.456 rounds HALF_UP
                        // to 3.46 before StringUtils.formatPrice, and the result is shown after a
                        // minus sign with the yuan unit.
                        if (!TextUtils.isEmpty(jsonObject.getString("defCouType")) && !"2".equals(jsonObject.getString("defCouType"))) {
                            if ("0".equals(jsonObject.getString("defCouType"))) {//代金券
                                orderInfo.setCouponId(jsonObject.getString("defCouId"));
                                orderInfo.setCouponAccount(jsonObject.getString("defCouCost"));//抵扣金额
                                orderInfo.setDefCouType(jsonObject.getString("defCouType"));
                                orderInfo.setDefCouDiscount(jsonObject.getString("defCouDiscount"));
                                BigDecimal b3 = new BigDecimal(jsonObject.getFloat("defCouCost"));
                                couponText.setText("-" + StringUtils.formatPrice(b3.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
                            } else {//打折券
                                orderInfo.setCouponId(jsonObject.getString("defCouId"));
                                orderInfo.setCouponAccount(jsonObject.getString("defCouCost"));//抵扣金额
                                orderInfo.setDefCouType(jsonObject.getString("defCouType"));
                                orderInfo.setDefCouDiscount(jsonObject.getString("defCouDiscount"));
                                BigDecimal b3 = new BigDecimal(jsonObject.getFloat("defCouCost"));
                                couponText.setText("-" + StringUtils.formatPrice(b3.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
                            }
                            // When neither count is positive, only the label is cleared; the
                            // coupon fields set above stay in orderInfo and are still subtracted
                            // by updateTotalCost.
                            if ((TextUtils.isEmpty(jsonObject.getString("availableDiscountNum")) || jsonObject.getInteger("availableDiscountNum") <= 0) &&
                                    (TextUtils.isEmpty(jsonObject.getString("availableCouponNum")) || jsonObject.getInteger("availableCouponNum") <= 0)) {
                                couponText.setText("");
                            }
                        } else {
                            // Coupon account "0" makes updateTotalCost subtract nothing.
                            orderInfo.setCouponAccount("0");
                            orderInfo.setCouponId("");
                            orderInfo.setDefCouType("");
                            orderInfo.setDefCouDiscount("");
                            couponText.setText("");
                        }
                        updateTotalCost();
                    }
                } else {
                    orderInfo.setCouponAccount("0");
                    orderInfo.setCouponId("");
                    orderInfo.setDefCouType("");
                    orderInfo.setDefCouDiscount("");
                    couponText.setText("");
                }
            }
        });
    }


    /**
     * Restores up to three photos carried in orderInfo. Each one is compressed and uploaded again,
     * the list adapter and its add and remove callbacks are set up, and then goods types are
     * loaded and the time row is set to "now".
     */
    private void initPictureList() {
        if (!TextUtils.isEmpty(orderInfo.getPathpic1())) {
            imagePaths.add(orderInfo.getPathpic1());
            uploadPicture(1);
        }
        if (!TextUtils.isEmpty(orderInfo.getPathpic2())) {
            imagePaths.add(orderInfo.getPathpic2());
            uploadPicture(2);
        }
        if (!TextUtils.isEmpty(orderInfo.getPathpic3())) {
            imagePaths.add(orderInfo.getPathpic3());
            uploadPicture(3);
        }
        // Worked cases: two paths give [p1, p2, ""], three give no empty entry, and none leaves
        // the list empty and hidden.
        if (imagePaths != null && imagePaths.size() < 3) {
            if (imagePaths.size() > 0) {
                imagePaths.add("");
            }
        }
        // A carried-over note fills both the hint and the edit box, so the remark is shown
        // whichever of the two is visible.
        if (!TextUtils.isEmpty(orderInfo.getOrderNote())) {
            remarkHintText.setText("" + orderInfo.getOrderNote());
            remarkEdit.setText("" + orderInfo.getOrderNote());
        }
        imageAdapter = new ImagePickerAdapter2(MainBuyActivity.this, imagePaths);
        imageListView.setAdapter(imageAdapter);
        if (imagePaths != null && imagePaths.size() > 0) {
            imageListView.setVisibility(View.VISIBLE);
        } else {
            imageListView.setVisibility(View.GONE);
        }


        //删除图片
        imageAdapter.setOnRemoveListener(new ImagePickerAdapter2.OnImageRemoveListener() {
            @Override
            public void onImageRemoved(int index) {
                deletePicture(index);
                if (imagePaths != null && imagePaths.size() > 0) {
                    imageListView.setVisibility(View.VISIBLE);
                } else {
                    imageListView.setVisibility(View.GONE);
                }
            }
        });
        //添加图片
        imageAdapter.setOnChangeListener(new ImagePickerAdapter2.OnImageChangeListener() {
            @Override
            public void onImageChanged(int status, String imgUrl, List<String> imghUrls) {
                imageListView.setVisibility(View.VISIBLE);
                // Adding a photo also opens the remark editor and the keyboard.
                showRemarkInput();
                switch (status) {
                    case 0:
                        for (int i = 0; i < imghUrls.size(); i++) {

                            if (TextUtils.isEmpty(orderInfo.getPathpic1())) {
                                orderInfo.setPathpic1(imghUrls.get(i));
                                uploadPicture(1);
                            } else {
                                if (TextUtils.isEmpty(orderInfo.getPathpic2())) {
                                    orderInfo.setPathpic2(imghUrls.get(i));
                                    uploadPicture(2);
                                } else {
                                    if (TextUtils.isEmpty(orderInfo.getPathpic3())) {
                                        orderInfo.setPathpic3(imghUrls.get(i));
                                        uploadPicture(3);
                                    }
                                }
                            }
                        }
                        break;
                    case 1:
                        if (TextUtils.isEmpty(orderInfo.getPathpic1())) {
                            orderInfo.setPathpic1(imgUrl);
                            uploadPicture(1);
                        } else {
                            if (TextUtils.isEmpty(orderInfo.getPathpic2())) {
                                orderInfo.setPathpic2(imgUrl);
                                uploadPicture(2);
                            } else {
                                if (TextUtils.isEmpty(orderInfo.getPathpic3())) {
                                    orderInfo.setPathpic3(imgUrl);
                                    uploadPicture(3);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Reset so loadGoodsTypes gets its full number of retries from this entry point.
        retryCount = 0;
        loadGoodsTypes();
        timeCurrentText.setSelected(true);
        timeAppointText.setSelected(false);
    }


    /**
     * Gets the dispatch settings, tip list and assign-employee switch for a point. On success it
     * sets fromAddressPicker to false and calls refreshOrderState again; with dispatchType now
     * set, that second pass goes on to quoting instead of coming back here.
     */
    private void fetchAreaInfo(final Double lat, final Double lon) {
        // A latitude of 0 means no point was chosen, so no request is sent and the refresh chain
        // stops here.
        if (lat == 0) return;

        final HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "tShippingCosts/getAreaInfo.do");

        params.addBodyParameter("lat", String.valueOf(lat));
        params.addBodyParameter("lon", String.valueOf(lon));
        params.addBodyParameter("orderFlag", "2902");

        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    // Cleared first so the refreshOrderState call at the end takes the non-picker
                    // branch and does not request area info again.
                    fromAddressPicker = false;
                    JSONObject jsonObject = obj.getJSONObject("data");

                    AppSession.dispatchOther = jsonObject.getInteger("dispatchOther");
                    AppSession.dispatchCar = jsonObject.getInteger("dispatchCar");
                    transportOtherCode = AppSession.Transportation_Other;
                    if (dispatchType != jsonObject.getInteger("dispatchOther")) {
                        dispatchType = AppSession.dispatchOther;
                    }
                    // dispatchType always ends equal to the server's dispatchOther, which
                    // searchRoute uses as its route-mode index.
                    dispatchType = AppSession.dispatchOther;
                    // A missing or non-integer openAssignEmp throws while unboxing and is
                    // swallowed, so the previous value (1 at start) stays.
                    try {
                        openAssignEmp = jsonObject.getInteger("openAssignEmp");
                    } catch (Exception e) {
                    }
                    if (openAssignEmp == 1) {
                        assignEmpLayout.setVisibility(View.GONE);
                    } else {
                        assignEmpLayout.setVisibility(View.VISIBLE);
                        // The scan field is emptied each time the layout is shown, so an employee
                        // from an earlier area is not carried over.
                        scanEdit.setText("");
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("tipList");
                    if (jsonArray != null) {
                        if (jsonArray.size() > 0) {
                            tipList.clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                tipList.add(jsonArray.getString(i));
                            }
                        }
                    }
                    refreshOrderState();
                }
            }
        });
    }

    /**
     * Calls the same area endpoint as fetchAreaInfo but only refreshes tipList. A zero latitude
     * falls back to the device location in AppSession, which lets the tip list load before any
     * address is chosen.
     */
    private void fetchTipList(final Double lat, final Double lon) {
        Double newlat = lat, newlon = lon;
        if (newlat == 0) {
            newlat = AppSession.LAT;
            newlon = AppSession.LON;
        }
        final HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "tShippingCosts/getAreaInfo.do");

        params.addBodyParameter("lat", String.valueOf(newlat));
        params.addBodyParameter("lon", String.valueOf(newlon));
        params.addBodyParameter("orderFlag", "2902");

        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");

                    JSONArray jsonArray = jsonObject.getJSONArray("tipList");
                    if (jsonArray != null) {
                        if (jsonArray.size() > 0) {
                            tipList.clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                tipList.add(jsonArray.getString(i));
                            }
                        }
                    }
                }
            }
        });
    }

    private List<GoodsTypeBean.BuyTypeBean> buyTypeList = new ArrayList<>();

    /**
     * Reads the goods categories cached under "category" and selects goodsTypeIndex. It then
     * updates the name label and tip, builds the goods type dialog and loads the quick-tag row; if
     * no cache is readable yet, it retries.
     */
    private void loadGoodsTypes() {
        String goodsStr = SpUtil.getString(MainBuyActivity.this, "category");// 获取货物类型
        GoodsTypeBean goodsTypeBean = JSON.parseObject(goodsStr, GoodsTypeBean.class);

        if (goodsTypeBean != null && goodsTypeBean.getDeliveryType() != null) {
            if (buyTypeList != null && buyTypeList.size() > 0) {
                buyTypeList.clear();
            }
            buyTypeList.addAll(goodsTypeBean.getBuyType());
            // Clamp for a stale index: for example, a "position" extra of 5 with 3 buy types falls
            // back to type 0.
            if (buyTypeList.size() <= goodsTypeIndex) {
                goodsTypeIndex = 0;
            }
            if (buyTypeList != null) {
                if (buyTypeList.size() > goodsTypeIndex) {
                    buyTypeList.get(goodsTypeIndex).setSelect(true);
                    orderInfo.setGoodsName(buyTypeList.get(goodsTypeIndex).getGoodsName());
                    if (!TextUtils.isEmpty(orderInfo.getGoodsName())) {
                        goodsTypeNameText.setText(orderInfo.getGoodsName());
                        // Only this exact goods name shows the extra type tip.
                        if ("买烟买酒".equals(orderInfo.getGoodsName())) {
                            goodsTypeTipText.setVisibility(View.VISIBLE);
                        } else {
                            goodsTypeTipText.setVisibility(View.GONE);
                        }
                    }
                    refreshRemarkTip();
                }
            }
            initGoodsTypeDialog();
            loadTagList(goodsTypeIndex);
        } else {
            String findUrl = SpUtil.getString(MainBuyActivity.this, "setupFile2Url");

            FileUtils.downloadTextAndSave(MainBuyActivity.this, findUrl, "category");
            retryCount++;
            if (retryCount > 5) {
                ToastUtils.showToastMessage(MainBuyActivity.this, "获取数据失败，请重试！");
                AliHaAdapter.getInstance().reportCustomError(new RuntimeException("获取数据失败，请重试！ USER_ID:" + AppSession.USER_ID + "|| goodsStr:" + goodsStr));
                return;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadGoodsTypes();
                }
            }, 3000);
        }
    }

    /**
     * Starts true, so the first refreshOrderState requests area info. Receiver picks set it back
     * to true; sender edits, time changes and retries set it to false.
     */
    private boolean fromAddressPicker = true;

    /**
     * The central re-quote step. It redraws the address rows and drops any previous quote, then
     * picks the next step: request area info, quote directly in "00" mode, or search a route in
     * "01" mode. A missing area id is resolved first and the method calls itself again.
     */
    private void refreshOrderState() {
        refreshSenderAddressTip();
        refreshAddressViews();
        // Clearing these means submitOrder is blocked until a new freight reply arrives, and
        // calculateFreight's guard is open again for this pass.
        freightValid = false;
        bridgeCrossed = false;
        costQueryRunning = false;
        costDetailList = new ArrayList<>();
        if (fromAddressPicker) {
            // A zero receiver latitude uses the device location; otherwise the sender coordinates
            // are used, and a zero sender latitude makes fetchAreaInfo return without a request.
            if (orderInfo.getReceiverAddressLat() == 0) {
                fetchAreaInfo(AppSession.LAT, AppSession.LON);
            } else {
                fetchAreaInfo(orderInfo.getSenderAddressLat(), orderInfo.getSenderAddressLon());
            }
        } else {
            if (dispatchType == -1) {
                fetchAreaInfo(orderInfo.getSenderAddressLat(), orderInfo.getSenderAddressLon());
            } else {
                if (!TextUtils.isEmpty(orderInfo.getSenderAreaId())) {
                    loadHomePageInfo(orderInfo.getSenderAreaId());
                    // "00" has no route to plan: the receiver marker is drawn and freight is asked
                    // for directly, with calculateFreight sending distance 0.
                    if ("00".equals(orderInfo.getNearbyPurchase())) {
                        showReceiverMarker();
                        bridgeCrossed = false;
                        calculateFreight();
                    } else {
                        if (!TextUtils.isEmpty(orderInfo.getSenderAddress()) && orderInfo.getSenderAddressLat() != 0 &&
                                !TextUtils.isEmpty(orderInfo.getReceiverAddress()) && orderInfo.getReceiverAddressLat() != 0) {
                            // When CurrentCityCode is "027" and the current dispatch is not
                            // already car with car transport, a drive route is searched first only
                            // to detect bridges. onDriveRouteSearched then runs the real search
                            // with dispatchOther.
                            if ("027".equals(AppSession.CurrentCityCode)) {
                                if (dispatchType == AppSession.dispatchCar && orderInfo.getTransport().equals(String.valueOf(AppSession.Transportation_Car))) {
                                    waitingDriveRoute = false;
                                } else {
                                    dispatchType = AppSession.dispatchCar;
                                    waitingDriveRoute = true;
                                }
                            } else waitingDriveRoute = false;
                            searchRoute(dispatchType);
                        } else {
                            orderMapWindowLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // No area id yet but a sender point exists: the area id is resolved from
                    // coordinates, stored in orderInfo and CurrentCityCode, and the refresh runs
                    // again; on failure the user is asked to pick the address again.
                    if (orderInfo.getSenderAddressLon() > 0) {
                        HttpUtil httpUtil = new HttpUtil();
                        httpUtil.getAreaId(this, orderInfo.getSenderAddressLat(), orderInfo.getSenderAddressLon(), new HttpUtil.setAreaIdResultListener() {
                            @Override
                            public void onResult(boolean isGet, String areaId, String areaName) {
                                if (isGet) {
                                    orderInfo.setSenderAreaId(areaId);
                                    AppSession.CurrentCityCode = areaId;
                                    fromAddressPicker = false;
                                    refreshOrderState();
                                } else {
                                    ToastUtils.showToast(MainBuyActivity.this, "请重新选取地址！");
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Looks up the user's saved address by text and copies the first match into every receiver
     * field, then re-quotes. fromAddressPicker is left as it was, so the branch taken depends on
     * the previous action.
     */
    private void queryUserAddress(String address) {
        final HttpCommonParams params = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/getUserAddress.do");
        params.addBodyParameter("address", address);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    if (jsonObject != null) {
                        JSONArray addressInfo = jsonObject.getJSONArray("addressInfo");
                        if (addressInfo != null && addressInfo.size() > 0) {
                            String name = addressInfo.getJSONObject(0).getString("name");
                            String phone = addressInfo.getJSONObject(0).getString("phone");
                            String addressText = addressInfo.getJSONObject(0).getString("address");
                            String addressDetail = addressInfo.getJSONObject(0).getString("addressDetail");
                            String addressLat = addressInfo.getJSONObject(0).getString("addressLat");
                            String addressLon = addressInfo.getJSONObject(0).getString("addressLon");
                            String tableId = addressInfo.getJSONObject(0).getString("tableId");
                            String addressId = addressInfo.getJSONObject(0).getString("addressId");
                            orderInfo.setReceiverName(name);
                            orderInfo.setReceiverPhone(phone);
                            orderInfo.setReceiverAddress(addressText);
                            orderInfo.setReceiverAddress_r(addressDetail);
                            orderInfo.setReceiverAddressLat(StringUtils.parseDouble(addressLat));
                            orderInfo.setReceiverAddressLon(StringUtils.parseDouble(addressLon));
                            orderInfo.setReceivertableId(tableId);
                            orderInfo.setReceiverAddressId(addressId);
                            refreshOrderState();
                        }
                    }
                }
            }
        });
    }


    /**
     * Sends the route data to the freight endpoint and fills the dispatch cost, extra-cost values
     * and cost detail lists. It then updates the distance window and the delivery fee, and through
     * that the coupon and the total.
     */
    public void calculateFreight() {
        // costQueryRunning is set here and cleared only in refreshOrderState, so at most one
        // freight request runs per refresh pass; later route callbacks in the same pass are
        // ignored.
        if (costQueryRunning) {
            return;
        }
        costQueryRunning = true;
        final HttpCommonParams params = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "CalculationCosts/calculationFreight.do");
        params.addBodyParameter("systemType", "2601");
        params.addBodyParameter("orderFlag", "2902");
        params.addBodyParameter("transPort", "" + AppSession.Transportation_Other);
        params.addBodyParameter("bridgeNum1", bridgeCrossed ? "1" : "0");
        // In "00" mode the start point is the receiver itself and distance is forced to 0; in "01"
        // distance1 is the route distance in kilometres set by the route callbacks.
        if ("00".equals(orderInfo.getNearbyPurchase())) {
            params.addBodyParameter("startLat", String.valueOf(orderInfo.getReceiverAddressLat()));
            params.addBodyParameter("startLon", String.valueOf(orderInfo.getReceiverAddressLon()));
            distanceKm = 0;
        } else {
            params.addBodyParameter("startLat", String.valueOf(orderInfo.getSenderAddressLat()));
            params.addBodyParameter("startLon", String.valueOf(orderInfo.getSenderAddressLon()));
        }
        params.addBodyParameter("distance1", String.valueOf(distanceKm));
        params.addBodyParameter("endLat1", String.valueOf(orderInfo.getReceiverAddressLat()));
        params.addBodyParameter("endLon1", String.valueOf(orderInfo.getReceiverAddressLon()));
        params.addBodyParameter("receiverNum", String.valueOf(1));
        params.addBodyParameter("weight", "1");

        // The appointment text has its TimeBean.getTime() part replaced by TimeBean.getData() plus
        // a space, then is read with "yyyy-MM-dd H点m分" and rewritten as "yyyy-MM-dd HH:mm:ss". For
        // example, the time part 9点5分 becomes 09:05:00.
        if (StringUtils.isNotEmpty(orderInfo.getAppointmentTime())) {//是否为预约
            params.addBodyParameter("appoTime", DateUtils.convertDateFormat(orderInfo.getAppointmentTime().replace(orderInfo.getTimeBean().getTime(), orderInfo.getTimeBean().getData() + " "),
                    "yyyy-MM-dd H点m分", "yyyy-MM-dd HH:mm:ss"));
        } else {
            params.addBodyParameter("appoTime", "");
        }
        params.addBodyParameter("useSuperEmp", "0");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            // A network failure marks the quote invalid and stores a fallback message that
            // submitOrder shows.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                freightValid = false;
                bridgeCrossed = false;
                routeErrorMessage = "地址出错请重新选取地址";
            }

            // Closes the loading dialog that searchRoute opened, whether the request succeeded or
            // failed.
            @Override
            public void onFinished() {
                super.onFinished();
                DialogUtils.dismissLoading();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                // New lists are created, not cleared in place, so the detail popup never mixes
                // rows from two replies.
                if (100 == obj.getInteger("errorcode")) {
                    if (orderMapWindowLayout.getVisibility() == View.GONE) {
                        orderMapWindowLayout.setVisibility(View.VISIBLE);
                    }
                    freightValid = true;
                    routeErrorMessage = "";
                    subsidyDetailList = new ArrayList<Map<String, String>>();
                    costDetailList = new ArrayList<lReceCostModel>();
                    JSONObject jsonObject = obj.getJSONObject("data");
                    orderInfo.setDispatchCost(jsonObject.getString("CostTotal"));
                    orderInfo.setDistance(distanceKm);
                    carCost = jsonObject.getString("costCar");
                    carCostColor = jsonObject.getString("colorCostCar");
                    couponCostColor = jsonObject.getString("colorCostCoupon");
                    orderInfo.setReceiverNum(1);
                    superEmpCost = jsonObject.getString("costSuperEmp");
                    superEmpColor = jsonObject.getString("ColorSuperEmp");

                    // Each subsidy row and cost row is kept as a map with "detailL", "detailColor"
                    // and "detailR", the keys OrderDetailsAdapter is given in showCostDetail.
                    JSONArray subsidyDetail = jsonObject.getJSONArray("lsubsidyDetail");
                    if (subsidyDetail != null && subsidyDetail.size() > 0) {
                        for (int j = 0; j < subsidyDetail.size(); j++) {
                            JSONObject valueJson = subsidyDetail.getJSONObject(j);
                            Map<String, String> detailMap = new HashMap<String, String>();
                            detailMap.put("detailL", valueJson.getString("detailL"));
                            detailMap.put("detailColor", valueJson.getString("detailColor"));
                            detailMap.put("detailR", valueJson.getString("detailR"));
                            subsidyDetailList.add(detailMap);
                        }
                    }
                    JSONArray lReceCost = jsonObject.getJSONArray("lReceCost");
                    if (lReceCost != null && lReceCost.size() > 0) {
                        for (int i = 0; i < lReceCost.size(); i++) {
                            lReceCostModel receCostModel = new lReceCostModel();
                            JSONObject lReceCostItem = lReceCost.getJSONObject(i);
                            detailTempList = new ArrayList<Map<String, String>>();
                            receCostModel.setTitleL(lReceCostItem.getString("titleL"));
                            receCostModel.setTitleColor(lReceCostItem.getString("titleColor"));
                            receCostModel.setTitleR(lReceCostItem.getString("titleR"));
                            JSONArray detailArray = lReceCostItem.getJSONArray("DetailList");
                            for (int j = 0; j < detailArray.size(); j++) {
                                JSONObject valueJson = detailArray.getJSONObject(j);
                                Map<String, String> detailMap = new HashMap<String, String>();
                                detailMap.put("detailL", valueJson.getString("detailL"));
                                detailMap.put("detailColor", valueJson.getString("detailColor"));
                                detailMap.put("detailR", valueJson.getString("detailR"));
                                detailTempList.add(detailMap);
                            }
                            receCostModel.setDetailList(detailTempList);
                            costDetailList.add(receCostModel);
                        }
                    }
                    updateDistanceText();
                    // When both ends share a point no route overlay frames the map, so the camera
                    // is fitted to that single point. The bottom padding is screen height minus
                    // 200 dp, which places the point in a narrow top band. On a 1920 px screen at
                    // density 3 the visible rect runs from y 300 to y 600.
                    if (orderInfo.getSenderAddressLat() == orderInfo.getReceiverAddressLat() &&
                            orderInfo.getSenderAddressLon() == orderInfo.getReceiverAddressLon()) {
                        LatLng latLng1 = new LatLng(orderInfo.getSenderAddressLat(), orderInfo.getSenderAddressLon());
                        try {
                            LatLngBounds.Builder b = LatLngBounds.builder();
                            b.include(latLng1);
                            LatLngBounds bounds = b.build();
                            DisplayMetrics dm = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(dm);
                            int screenHeight = dm.heightPixels;
                            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 100, 100, MainActivity.dpToPx(MainBuyActivity.this, 100), screenHeight - MainActivity.dpToPx(MainBuyActivity.this, 200)));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    updateDeliveryFee();
                } else {
                    freightValid = false;
                    bridgeCrossed = false;
                    routeErrorMessage = obj.getString("message");
                    DialogUtils.showMessage(MainBuyActivity.this, obj.getString("message"));
                    if (orderMapWindowLayout.getVisibility() == View.VISIBLE) {
                        orderMapWindowLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Shows the delivery fee and asks for the default coupon on that fee. It adds the superEmpCost
     * extra only when service level is 1, and does nothing until the coordinates the mode needs
     * are set.
     */
    private void updateDeliveryFee() {
        if ("00".equals(orderInfo.getNearbyPurchase())) {
            if (orderInfo.getReceiverAddressLat() != 0 && orderInfo.getReceiverAddressLon() != 0) {
                if (orderInfo.getServicelevel() == 1) {
                    // For example, CostTotal 12.5 with costSuperEmp 5 gives 17.50 after HALF_UP
                    // rounding. The same rounded value is both displayed and sent as the coupon
                    // query cost.
                    BigDecimal b3 = new BigDecimal(Float.parseFloat(orderInfo.getDispatchCost()) + Float.parseFloat(superEmpCost));
                    deliveryCostText.setText("配送费" + StringUtils.formatPrice(b3.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
                    fetchDefaultCoupon(StringUtils.formatPrice(b3.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));//重新获取优惠券
                } else {
                    BigDecimal b3 = new BigDecimal(Float.parseFloat(orderInfo.getDispatchCost()));
                    deliveryCostText.setText("配送费" + StringUtils.formatPrice(b3.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
                    fetchDefaultCoupon(StringUtils.formatPrice(b3.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));//重新获取优惠券
                }
            }
        } else {
            if (orderInfo.getSenderAddressLat() != 0 && orderInfo.getSenderAddressLon() != 0 &&
                    orderInfo.getReceiverAddressLat() != 0 && orderInfo.getReceiverAddressLon() != 0) {
                if (orderInfo.getServicelevel() == 1) {
                    BigDecimal b3 = new BigDecimal(Float.parseFloat(orderInfo.getDispatchCost()) + Float.parseFloat(superEmpCost));
                    deliveryCostText.setText("配送费" + StringUtils.formatPrice(b3.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
                    fetchDefaultCoupon(StringUtils.formatPrice(b3.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));//重新获取优惠券
                } else {
                    BigDecimal b3 = new BigDecimal(Float.parseFloat(orderInfo.getDispatchCost()));
                    deliveryCostText.setText("配送费" + StringUtils.formatPrice(b3.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
                    fetchDefaultCoupon(StringUtils.formatPrice(b3.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));//重新获取优惠券
                }
            }
        }
    }


    /**
     * Total shown = dispatch cost + goods cost + tip − coupon, plus superEmpCost at service level
     * 1, rounded HALF_UP to two places and floored at 0. All the strings must be numeric. For
     * example, 12.5 + 30 + 2 − 5 gives 39.50, while a 20 coupon on a 10 total shows 0.
     */
    private void updateTotalCost() {
        if (orderInfo.getServicelevel() == 1) {
            BigDecimal b = new BigDecimal(Float.parseFloat(orderInfo.getDispatchCost()) + Float.parseFloat(orderInfo.getGoodsCost()) + Float.parseFloat(orderInfo.getTipCost()) - Float.parseFloat(orderInfo.getCouponAccount())
                    + Float.parseFloat(superEmpCost));
            float ft = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            if (ft <= 0) {
                ft = 0;
            }
            totalCostText.setText(StringUtils.formatPrice(ft));
            totalUnitText.setVisibility(View.VISIBLE);
        } else {
            BigDecimal b = new BigDecimal(Float.parseFloat(orderInfo.getDispatchCost()) + Float.parseFloat(orderInfo.getGoodsCost()) + Float.parseFloat(orderInfo.getTipCost()) - Float.parseFloat(orderInfo.getCouponAccount()));
            float ft = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            if (ft <= 0) {
                ft = 0;
            }
            totalCostText.setText(StringUtils.formatPrice(ft));
            totalUnitText.setVisibility(View.VISIBLE);
        }
    }


    //显示距离和预计时间
    public void updateDistanceText() {
        // "00" mode always shows the fixed nearby text and 20 minutes. In "01" mode a distanceKm
        // of 0 leaves the previous text. Since the route callbacks clamp distance to at least 0.1
        // km, a 60 m route shows the under-100 metres text.
        if (orderMapWindowLayout.getVisibility() == View.GONE) {
            orderMapWindowLayout.setVisibility(View.VISIBLE);
        }
        if ("00".equals(orderInfo.getNearbyPurchase())) {
            distanceText.setText("收件地址附近购买");
            timeTipText2.setText("预计");
            timeText.setText("20");
        } else {
            if (distanceKm != 0) {
                if (distanceKm <= 0.1) {
                    distanceText.setText("小于100");
                    timeTipText2.setText("米，预计");
                } else {
                    distanceText.setText("" + distanceKm);
                    timeTipText2.setText("公里，预计");
                }
                // For the straight-line mode durationMinutes is empty, so the time field is blank.
                timeText.setText(durationMinutes);
            }
        }
    }


    //压缩并上传图片
    private void uploadPicture(int tag) {
        // Compresses the photo in slot tag (1..3) and replaces pathpicN with the compressed file.
        // It then uploads that file under USER_ID_timestamp_0N and, only in the async success
        // callback, stores the resulting URL in pictureN; a failed upload is only logged.
        File file;
        switch (tag) {
            case 1:
                file = new File(orderInfo.getPathpic1());
                File newFile = ImageCompressor.getInstance(MainBuyActivity.this).compress(file);
                orderInfo.setPathpic1(newFile.getPath());

                // For example, user id 42 gives an object name like 42_<timestamp>_01; the suffix
                // keeps the three slots apart when they share a timestamp.
                String objectName1 = AppSession.USER_ID + "_" + DensityUtil.getTimeStamp() + "_01";// 文件名

                OssUploader.uploadTakeoutReceipt(MainBuyActivity.this, orderInfo.getPathpic1(), objectName1, new OssUploader.UploadCallback() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // The public URL is the fixed host prefix plus the object key of this
                        // upload.
                        String resultUrl = "http://cdn.example/" + request.getObjectKey();
                        orderInfo.setPicture1(resultUrl);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        Log.d("上传1", (clientException == null ? null : clientException.getMessage()) + ">>>>"
                                + (serviceException == null ? null : serviceException.getRawMessage()));
                    }

                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    }
                });
                break;
            case 2:
                file = new File(orderInfo.getPathpic2());
                File newFile2 = ImageCompressor.getInstance(MainBuyActivity.this).compress(file);
                orderInfo.setPathpic2(newFile2.getPath());

                String objectName2 = AppSession.USER_ID + "_" + DensityUtil.getTimeStamp() + "_02";// 文件名
                OssUploader.uploadTakeoutReceipt(MainBuyActivity.this, orderInfo.getPathpic2(), objectName2, new OssUploader.UploadCallback() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        String resultUrl = "http://cdn.example/" + request.getObjectKey();
                        orderInfo.setPicture2(resultUrl);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        Log.d("上传2", (clientException == null ? null : clientException.getMessage()) + ">>>>"
                                + (serviceException == null ? null : serviceException.getRawMessage()));
                    }

                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    }
                });

                break;
            case 3:
                file = new File(orderInfo.getPathpic3());
                File newFile3 = ImageCompressor.getInstance(MainBuyActivity.this).compress(file);
                orderInfo.setPathpic3(newFile3.getPath());

                String objectName3 = AppSession.USER_ID + "_" + DensityUtil.getTimeStamp() + "_03";// 文件名
                OssUploader.uploadTakeoutReceipt(MainBuyActivity.this, orderInfo.getPathpic3(), objectName3, new OssUploader.UploadCallback() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        String resultUrl = "http://cdn.example/" + request.getObjectKey();
                        orderInfo.setPicture3(resultUrl);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        Log.d("上传3", (clientException == null ? null : clientException.getMessage()) + ">>>>"
                                + (serviceException == null ? null : serviceException.getRawMessage()));
                    }

                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    }
                });

                break;
        }
    }

    //删除OSS图片
    private void deletePicture(int index) {
        // Index follows the adapter: 0 clears slot 1, 1 slot 2 and 2 slot 3. The remote delete is
        // async and the local fields are cleared at once whatever its outcome. The other slots are
        // not shifted, so the next added photo fills the first empty slot.
        switch (index) {
            case 1:
                OssUploader.deleteObject(MainBuyActivity.this, orderInfo.getPicture2(), new OssUploader.OssResultCallback() {
                    @Override
                    public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        Log.d("删除2", (clientException == null ? null : clientException.getMessage()) + ">>>>"
                                + (serviceException == null ? null : serviceException.getRawMessage()));
                    }

                    @Override
                    public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {

                    }
                });
                orderInfo.setPathpic2("");
                orderInfo.setPicture2("");
                break;
            case 2:
                OssUploader.deleteObject(MainBuyActivity.this, orderInfo.getPicture3(), new OssUploader.OssResultCallback() {
                    @Override
                    public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        Log.d("删除3", (clientException == null ? null : clientException.getMessage()) + ">>>>"
                                + (serviceException == null ? null : serviceException.getRawMessage()));
                    }

                    @Override
                    public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {

                    }
                });
                orderInfo.setPathpic3("");
                orderInfo.setPicture3("");
                break;
            case 0:
                OssUploader.deleteObject(MainBuyActivity.this, orderInfo.getPicture1(), new OssUploader.OssResultCallback() {
                    @Override
                    public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        Log.d("删除1", (clientException == null ? null : clientException.getMessage()) + ">>>>"
                                + (serviceException == null ? null : serviceException.getRawMessage()));
                    }

                    @Override
                    public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {

                    }
                });
                orderInfo.setPathpic1("");
                orderInfo.setPicture1("");
                break;
        }
    }

    /**
     * Opens the cost detail popup and builds its rows. The rows are the first cost group's
     * details, then subsidies, the goods cost, the tip and the coupon deduction. With no freight
     * reply yet, the popup opens empty.
     */
    private void showCostDetail() {
        if (detailsPopLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        buyBgLayout.setVisibility(View.VISIBLE);
        detailsPopLayout.setVisibility(View.VISIBLE);
        detailsPopLayout.setAnimation(AnimUtil.popInAnimation(300));
        detailsArrowIcon.startAnimation(AnimUtil.rotateAnimation(0, -180, 300));

        // costDetailList is non-empty only after a successful freight reply, which also creates
        // subsidyDetailList, so the addAll below always has a list.
        if (costDetailList == null || costDetailList.size() == 0) {
            return;
        }
        ArrayList<lReceCostModel> lReceCostList = new ArrayList<>();
        List<Map<String, String>> lsubsidyList = new ArrayList<>();
        lReceCostList.addAll(costDetailList);
        lsubsidyList.addAll(subsidyDetailList);
        List<Map<String, String>> totalList = new ArrayList<>();
        if (lReceCostList.size() > 0) {
            totalList.addAll(lReceCostList.get(0).getDetailList());
        }
        totalList.addAll(lsubsidyList);
        // These are string compares, so "0" skips the row but a value such as "0.0" still adds
        // one.
        if (StringUtils.isNotEmpty(orderInfo.getGoodsCost()) && !"0".equals(orderInfo.getGoodsCost())) {
            Map<String, String> itemDetail = new HashMap<String, String>();
            itemDetail.put("detailL", "商品费用");
            itemDetail.put("detailColor", "#000000");
            itemDetail.put("detailR", orderInfo.getGoodsCost() + "元");
            totalList.add(itemDetail);
        }
        if (StringUtils.isNotEmpty(orderInfo.getTipCost()) && !"0".equals(orderInfo.getTipCost())) {
            Map<String, String> itemDetail = new HashMap<String, String>();
            itemDetail.put("detailL", "小费");
            itemDetail.put("detailColor", "#000000");
            itemDetail.put("detailR", orderInfo.getTipCost() + "元");
            totalList.add(itemDetail);
        }

        // The coupon row is shown as a negative amount: CouponAccount "3.5" is formatted from
        // -3.5. Its colour comes from the last freight reply.
        if (Float.parseFloat(orderInfo.getCouponAccount()) != 0) {
            Map<String, String> itemDetail = new HashMap<String, String>();
            if ("0".equals(orderInfo.getDefCouType())) {//代金券
                itemDetail.put("detailL", "优惠券抵价");
            } else {//打折券
                itemDetail.put("detailL", "打折券抵价");
            }
            itemDetail.put("detailColor", couponCostColor);
            itemDetail.put("detailR", StringUtils.formatPrice(-Float.parseFloat(orderInfo.getCouponAccount())) + "元");
            totalList.add(itemDetail);
        }

        // The adapter is created once and then only given new rows.
        if (costDetailAdapter == null) {
            costDetailAdapter = new OrderDetailsAdapter(MainBuyActivity.this, totalList);
            detailsListView.setAdapter(costDetailAdapter);
        } else {
            costDetailAdapter.setItems(totalList);
        }
    }

    /**
     * 选择地址
     */
    AddressSelectDialog addressPickerDialog = null;

    /**
     * Request 3 returns to onActivityResult case 3, which reads "addr", "latitude", "longitude"
     * and "addr_r".
     */
    private void openEditSenderAddress() {
        Intent intent = new Intent(MainBuyActivity.this, EditAddressActivity.class);
        intent.putExtra("option", 3);
        intent.putExtra("orderInfo", orderInfo);
        startActivityForResult(intent, 3);
    }

    /**
     * The picked address fills every receiver field. A recommended buy place is then requested,
     * and the refresh runs with fromAddressPicker true so area info is fetched again for the new
     * point.
     */
    private void openReceiverAddressPicker() {
        addressPickerDialog = new AddressSelectDialog(MainBuyActivity.this, 4, 1, new AddressSelectDialog.OnAddressSelectedListener() {

            @Override
            public void onAddressSelected(JSONObject data, int type) {
                orderInfo.setReceiverAddress(data.getString("address"));
                orderInfo.setReceiverAddressLat(data.getDouble("addressLat"));
                orderInfo.setReceiverAddressLon(data.getDouble("addressLon"));
                orderInfo.setReceiverAddress_r(data.getString("addressDetail"));
                orderInfo.setReceiverName(data.getString("name"));
                orderInfo.setReceiverPhone(data.getString("phone"));
                orderInfo.setReceiverAreaId(data.getString("areaId"));
                queryDefaultSenderInfo();
                addressPickerDialog.dismiss();
                fromAddressPicker = true;
                refreshOrderState();
            }
        });
        addressPickerDialog.show();
    }

    /**
     * Request 4 returns to onActivityResult case 4, which also carries name and phone.
     */
    private void openEditReceiverAddress() {
        Intent intent = new Intent(MainBuyActivity.this, EditAddressActivity.class);
        intent.putExtra("option", 4);
        intent.putExtra("orderInfo", orderInfo);
        startActivityForResult(intent, 4);
    }

    /**
     * The picked address becomes the buy place and forces "01" mode. If the "00" tab was active,
     * the tab is switched back and the pick is saved first. switchBuyMode case 0 restores the
     * sender from the saved fields, so without the save the pick would be overwritten.
     */
    private void openSenderAddressPicker() {
        addressPickerDialog = new AddressSelectDialog(MainBuyActivity.this, 3, 1, new AddressSelectDialog.OnAddressSelectedListener() {

            @Override
            public void onAddressSelected(JSONObject data, int type) {
                orderInfo.setSenderAddress(data.getString("address"));
                orderInfo.setSenderAddressLat(data.getDouble("addressLat"));
                orderInfo.setSenderAddressLon(data.getDouble("addressLon"));
                orderInfo.setSenderAddress_r(data.getString("addressDetail"));
                orderInfo.setSenderAreaId(data.getString("areaId"));
                AppSession.CurrentCityCode = data.getString("areaId");
                orderInfo.setNearbyPurchase("01");
                addressPickerDialog.dismiss();
                fromAddressPicker = false;
                if (buyTabIndex == 1) {
                    buyTabIndex = 0;
                    tabAnimation = new TranslateAnimation(tabWidth / 2, 0, 0, 0);//平移动画
                    tabAnimation.setFillAfter(true);//动画终止时停留在最后一帧，不然会回到没有执行前的状态
                    tabAnimation.setDuration(200); //动画持续时间0.2秒
                    tabIndicatorLayout.startAnimation(tabAnimation);
                    buyTab1Text.setTextColor(Color.parseColor("#ffff7c40"));
                    buyTab2Text.setTextColor(Color.parseColor("#ff999999"));
                    savedSenderAddress = orderInfo.getSenderAddress();
                    savedSenderDetail = orderInfo.getSenderAddress_r();
                    savedSenderAreaId = orderInfo.getSenderAreaId();
                    savedSenderLat = orderInfo.getSenderAddressLat();
                    savedSenderLon = orderInfo.getSenderAddressLon();
                    switchBuyMode();
                } else {
                    refreshOrderState();
                }
            }
        });
        addressPickerDialog.show();
    }

    AskDialog routeErrorDialog = null;

    /**
     * 显示规划路线错误的弹窗
     */
    private void showRouteErrorDialog() {
        // Closes the route search loading dialog and offers one retry dialog at a time; retry runs
        // the refresh again without refetching area info.
        DialogUtils.dismissLoading();
        if (routeErrorDialog != null && routeErrorDialog.isShowing()) {
            return;
        }
        routeErrorDialog = new AskDialog(this);
        routeErrorDialog.show();
        routeErrorDialog.setCancelText("取消");
        routeErrorDialog.setConfirmText("重试");
        routeErrorDialog.setContent("规划路线出错，是否重试？");
        routeErrorDialog.setContent_Color();
        routeErrorDialog.setTitle_GONE();
        routeErrorDialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                routeErrorDialog.dismiss();
                fromAddressPicker = false;
                refreshOrderState();
            }
        });
    }

    private OrderDetailsAdapter costDetailAdapter = null;

    /**
     * Opens the coupon chooser with the current choice and the dispatch cost rounded to two
     * places. Request 1 returns to onActivityResult case 1; defCouDiscount is sent only for
     * non-"0" coupon types.
     */
    private void openCouponPage() {
        Intent intent = new Intent(this, DiscountMessageActivity.class);
        if ("0".equals(orderInfo.getDefCouType())) {
            intent.putExtra("payOffersID", orderInfo.getCouponId());
            intent.putExtra("payOffers", orderInfo.getCouponAccount());
        } else {
            intent.putExtra("payOffersID", orderInfo.getCouponId());
            intent.putExtra("payOffers", orderInfo.getCouponAccount());
            intent.putExtra("defCouDiscount", orderInfo.getDefCouDiscount());
        }
        intent.putExtra("defCouType", orderInfo.getDefCouType());
        intent.putExtra("cost", StringUtils.formatPrice(new BigDecimal(Float.parseFloat(orderInfo.getDispatchCost())).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));
        intent.putExtra("lon", String.valueOf(orderInfo.getReceiverAddressLon()));
        intent.putExtra("lat", String.valueOf(orderInfo.getReceiverAddressLat()));
        intent.putExtra("areaId", AppSession.CurrentCityCode);
        intent.putExtra("from", 3);
        startActivityForResult(intent, 1);
    }


    /**
     * Asks which buy place this receiver used before. With no receiver address it sends nothing.
     * The answer feeds the suggestion bar through refreshSenderAddressTip.
     */
    private void queryDefaultSenderInfo() {
        if (TextUtils.isEmpty(orderInfo.getReceiverAddress())) return;
        final HttpCommonParams params = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "AssociationController/querySenderInfo.do");
        params.addBodyParameter("receiverName", orderInfo.getReceiverName());
        params.addBodyParameter("receiverPhone", orderInfo.getReceiverPhone());
        params.addBodyParameter("receiverAddress", orderInfo.getReceiverAddress());
        params.addBodyParameter("receiverAddressDetail", orderInfo.getReceiverAddress_r());
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    recommendSenderAddress = jsonObject.getString("senderAddress");
                    if (!TextUtils.isEmpty(recommendSenderAddress)) {
                        recommendSenderDetail = jsonObject.getString("senderAddressDetail");
                        recommendAreaId = jsonObject.getString("areaId");
                        recommendLon = jsonObject.getDouble("senderAddressLon");
                        recommendLat = jsonObject.getDouble("senderAddressLat");
                    } else {
                        recommendSenderDetail = "";
                        recommendAreaId = "";
                        recommendLon = 0;
                        recommendLat = 0;
                    }
                    refreshSenderAddressTip();
                }
            }
        });
    }

    /**
     * Loads past order remarks so refreshRemarkTip can offer the latest non-empty one as a one-tap
     * suggestion.
     */
    private void loadRemarkOrders() {
        final HttpCommonParams params = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "AssociationController/queryOrderRemark.do");
        params.addBodyParameter("orderFlag", "2902");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    remarkJsonArray = obj.getJSONArray("data");
                    refreshRemarkTip();
                }
            }
        });
    }

    /**
     * Picks the first record with a non-empty orderNote. Records before it clear the values, and
     * with none the values end up empty. For example, notes ["", "A"] give "A". The bar shows only
     * when a suggestion exists and the user has not closed it.
     */
    private void refreshRemarkTip() {
        if (remarkJsonArray == null || remarkJsonArray.size() <= 0) {
            return;
        }
        for (int i = 0; i < remarkJsonArray.size(); i++) {
            if (!TextUtils.isEmpty(remarkJsonArray.getJSONObject(i).getString("orderNote"))) {
                defaultRemark = remarkJsonArray.getJSONObject(i).getString("orderNote");
                remarkGoodsName = remarkJsonArray.getJSONObject(i).getString("goodsName");
                break;
            }
            defaultRemark = "";
            remarkGoodsName = "";
        }
        if (!TextUtils.isEmpty(defaultRemark)) {
            if (remarkTipLayout.getVisibility() == View.GONE && !remarkDismissed) {
                remarkTipLayout.setVisibility(View.VISIBLE);
            }
            remarkTipContent.setText(defaultRemark);
        } else {
            if (remarkTipLayout.getVisibility() == View.VISIBLE) {
                remarkTipLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Suggests the recommended buy place only in "01" mode, when one exists, when it differs from
     * the current sender address plus detail, and when the bar was not closed. An identical
     * recommendation hides the bar.
     */
    private void refreshSenderAddressTip() {
        String fullAddress = orderInfo.getSenderAddress() + orderInfo.getSenderAddress_r();
        String newSenderAddresss = recommendSenderAddress + recommendSenderDetail;
        if ("01".equals(orderInfo.getNearbyPurchase()) && !TextUtils.isEmpty(recommendSenderAddress)
                && !newSenderAddresss.equals(fullAddress) && !addressTipDismissed) {
            addressTipLayout.setVisibility(View.VISIBLE);
            addressTipText.setText(recommendSenderAddress + recommendSenderDetail);
        } else {
            if (addressTipLayout.getVisibility() == View.VISIBLE) {
                addressTipLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks in order: the remark, then the addresses the mode needs, then a valid quote. It then
     * copies bridge, employee, remark, tip and goods price into orderInfo, opens BuyPayActivity
     * and saves the receiver address in the background.
     */
    private void submitOrder() {
        if (TextUtils.isEmpty(remarkEdit.getText().toString())) {
            ToastUtils.showToast(MainBuyActivity.this, "请先填写代买商品要求");
            return;
        }
        // "00" needs only the receiver point and phone. "01" also needs the buy place and the
        // receiver's detail line.
        if ("00".equals(orderInfo.getNearbyPurchase())) {
            if (orderInfo.getReceiverAddressLat() == 0 || orderInfo.getReceiverAddressLon() == 0) {
                ToastUtils.showToast(MainBuyActivity.this, "请选择收件地点");
                return;
            }
            if (TextUtils.isEmpty(orderInfo.getReceiverPhone())) {
                ToastUtils.showToast(MainBuyActivity.this, "请补全收件信息");
                return;
            }
        } else {
            if (orderInfo.getSenderAddressLat() == 0 || orderInfo.getSenderAddressLon() == 0) {
                ToastUtils.showToast(MainBuyActivity.this, "请选择代买地点");
                return;
            }
            if (TextUtils.isEmpty(orderInfo.getSenderAddress())) {
                ToastUtils.showToast(MainBuyActivity.this, "请补全代买信息");
                return;
            }
            if (orderInfo.getReceiverAddressLat() == 0 || orderInfo.getReceiverAddressLon() == 0) {
                ToastUtils.showToast(MainBuyActivity.this, "请选择收件地点");
                return;
            }

            if (TextUtils.isEmpty(orderInfo.getReceiverPhone()) || TextUtils.isEmpty(orderInfo.getReceiverAddress_r())) {
                ToastUtils.showToast(MainBuyActivity.this, "请补全收件信息");
                return;
            }
        }
        // freightValid is false after every refresh until a freight reply succeeds, so an order
        // cannot go out on a stale or failed quote.
        if (!freightValid) {
            if (TextUtils.isEmpty(routeErrorMessage)) {
                routeErrorMessage = "地址出错请重新选取地址";
            }
            ToastUtils.showToast(MainBuyActivity.this, routeErrorMessage);
            return;
        }
        if (bridgeCrossed) {
            orderInfo.setBridgeCost(bridgeCost);
            orderInfo.setBridgeNum("1");
        } else {
            orderInfo.setBridgeCost("0");
            orderInfo.setBridgeNum("0");
        }

        orderInfo.setDispatchEmp(scanEdit.getText().toString());//指派员工
        if (orderInfo.getServicelevel() == 1) {
            orderInfo.setCostSuperEmp(superEmpCost);
        }

        orderInfo.setGoodsDescribe(remarkEdit.getText().toString());
        orderInfo.setOrderNote(remarkEdit.getText().toString());
        // The tip popup sets tipText and selectedTipIndex together, so a non-empty label means a
        // valid index into tipList.
        if (TextUtils.isEmpty(tipText.getText().toString())) {
            orderInfo.setTipCost("0");
        } else {
            orderInfo.setTipCost(tipList.get(selectedTipIndex));
        }
        orderInfo.setOrderNote(remarkEdit.getText().toString());
        if (TextUtils.isEmpty(goodsPriceEdit.getText().toString())) {
            orderInfo.setGoodsCost("0");
        } else {
            orderInfo.setGoodsCost(goodsPriceEdit.getText().toString());
        }
        Intent intent = new Intent(this, BuyPayActivity.class);
        intent.putExtra("orderInfo", orderInfo);
        // Request 500: when the pay page returns OK, case 500 passes OK back and closes this
        // screen.
        startActivityForResult(intent, 500);
        saveUserAddress(orderInfo.getReceiverAddress(), orderInfo.getReceiverAddressLat(), orderInfo.getReceiverAddressLon(), orderInfo.getReceiverAreaId()
                , orderInfo.getReceiverAddress_r(), orderInfo.getReceiverName(), orderInfo.getReceiverPhone(), orderInfo.getReceivertableId(), 4);
    }

    /**
     * Saves an address to the user's address book with type "01" and page flag "2". Apart from the
     * base callback, the reply is not read, so a failure does not affect the order.
     */
    public void saveUserAddress(String address, double lat, double lon, String areaId, String detail, String name,
                                String phone, String tableId, int dispatchFlag) {
        final HttpCommonParams params = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/addUserAddressInfo.do");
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
        params.addBodyParameter("pageFlag", "2");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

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
     * 扫码设置指派员工
     */
    private void openScanner() {
        // Request 1888 covers the case where the permission must still be granted;
        // onRequestPermissionsResult then starts the same scanner. Scan results come back on
        // request 8888.
        PermissionUtils.requestPermission(this, Manifest.permission.CAMERA, 1888, "申请摄像头权限用于扫码",
                new PermissionUtils.HasPermissionCallback() {
                    @Override
                    public void onHasPermission() {
                        Intent intent = new Intent(MainBuyActivity.this, CaptureActivity.class);
                        startActivityForResult(intent, 8888);
                    }
                });
    }

    /**
     * 时间选择器
     */
    private PickerView pickerView;


    /**
     * Marks the appointment option and opens the time wheels with an immediate option at the top.
     * Closing them without an appointment set puts the row back into "now" state.
     */
    private void showTimePicker() {
        timeCurrentText.setSelected(false);
        timeAppointText.setSelected(true);
        // 选项选择器
        pickerView = new PickerView(MainBuyActivity.this, "立即购买");
        pickerView.setOnoptionsSelectListener(this);
        pickerView.getPvOptions().setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                if (TextUtils.isEmpty(orderInfo.getAppointmentTime())) {
                    selectTimeNow();
                }
            }
        });
        pickerView.show();
    }

    /**
     * Only restores the two-choice time row and highlights "now"; orderInfo's appointment time is
     * not touched here.
     */
    private void selectTimeNow() {
        if (timeSelectLayout.getVisibility() == View.INVISIBLE) {
            timeSelectLayout.setVisibility(View.VISIBLE);
            timeTipText.setVisibility(View.GONE);
        }
        timeCurrentText.setSelected(true);
        timeAppointText.setSelected(false);
        timeCurrentText.setTextColor(Color.parseColor("#FF7C40"));
        timeAppointText.setTextColor(Color.parseColor("#666666"));
    }

    /**
     * -1 means no tip; the tip popup writes it and submitOrder reads tipList at this index.
     */
    private int selectedTipIndex = -1;

    /**
     * Turns the three wheel selections into an appointment string, or clears it for the immediate
     * option. It then saves the chosen day and re-quotes, because calculateFreight sends the
     * appointment time.
     */
    @Override
    public void onOptionsSelect(int pos0, final ArrayList<TimeBean> options1Items, int pos1,
                                final ArrayList<ArrayList<String>> options2Items, int pos2, final ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3Items) {
        // A "--" entry stands for no remaining slot today, so the choice is refused with a prompt
        // to book tomorrow.
        if ("--".equals(options3Items.get(pos0).get(pos1).get(pos2).getPickerViewText())) {
            DialogUtils.showMessage(MainBuyActivity.this, "请预约明天时间！");
            return;
        }
        String shour = options1Items.get(pos0).getPickerViewText() + options2Items.get(pos0).get(pos1) + options3Items.get(pos0).get(pos1).get(pos2).getPickerViewText();
        // The dashes are removed and the result read as a "today" time, then as a "tomorrow" time
        // if that fails. For example, wheel texts joining to 今天9点5分 are shown as 今天09:05.
        String sTime = DateUtils.convertDateFormat(shour.replace("-", ""), "今天H点m分", "今天HH:mm");
        if (StringUtils.isEmpty(sTime)) {
            sTime = DateUtils.convertDateFormat(shour.replace("-", ""), "明天H点m分", "明天HH:mm");
        }

        if ("0".equals("" + pos1) && "立即购买".equals(options2Items.get(pos0).get(pos1))) {
            selectTimeNow();
            timeAppointText.setText("预约购买");
            orderInfo.setAppointmentTime("");
        } else {
            timeTipText.setText("预约" + sTime + "购买");
            orderInfo.setAppointmentTime(shour.replace("-", ""));
            if (timeSelectLayout.getVisibility() == View.VISIBLE) {
                timeSelectLayout.setVisibility(View.INVISIBLE);
                timeTipText.setVisibility(View.VISIBLE);
            }
        }
        // The day's time and data pair is kept so calculateFreight can rebuild a full date-time
        // from the appointment text.
        TimeBean mTimeBean = new TimeBean(options1Items.get(pos0).getTime(), options1Items.get(pos0).getData());
        orderInfo.setTimeBean(mTimeBean);
        fromAddressPicker = false;
        refreshOrderState();
    }


    /**
     * Single-select handler: all types are cleared, the chosen one is marked, and the name, tip
     * and remark suggestion are updated. The dialog is then closed and the quick tags are reloaded
     * for the type.
     */
    private void initGoodsTypeDialog() {
        goodsTypeDialog = new OrderBuyTypeDialog(MainBuyActivity.this, buyTypeList, new OrderBuyTypeDialog.ConfirmCallBack() {
            @Override
            public void onConfirm(int index) {
                for (int i = 0; i < buyTypeList.size(); i++) {
                    buyTypeList.get(i).setSelect(false);
                }
                goodsTypeIndex = index;
                buyTypeList.get(goodsTypeIndex).setSelect(true);
                orderInfo.setGoodsName(buyTypeList.get(goodsTypeIndex).getGoodsName());
                if (!TextUtils.isEmpty(orderInfo.getGoodsName())) {
                    goodsTypeNameText.setText(orderInfo.getGoodsName());
                    if ("买烟买酒".equals(orderInfo.getGoodsName())) {
                        goodsTypeTipText.setVisibility(View.VISIBLE);
                    } else {
                        goodsTypeTipText.setVisibility(View.GONE);
                    }
                    refreshRemarkTip();
                }
                goodsTypeDialog.dismiss();
                loadTagList(goodsTypeIndex);
            }
        });
    }


    private List<TagModel> tagList = new ArrayList<>();
    private TagAdapter2 tagAdapter = null;

    /**
     * Fills the quick-tag row from the selected type's sub-list. Lists of more than four are taken
     * in the order given by RandomIndexUtil.randomIndexes; shorter ones keep their order. Tapping
     * a tag appends its name to the remark and moves the cursor to the end.
     */
    private void loadTagList(int position) {
        if (tagList != null) {
            tagList.clear();
        } else {
            tagList = new ArrayList<>();
        }
        if (buyTypeList != null) {
            if (buyTypeList.get(position).getSubList().size() > 4) {
                RandomIndexUtil ran = new RandomIndexUtil();
                int[] results = ran.randomIndexes(buyTypeList.get(position).getSubList().size());
                for (int i = 0; i < results.length; i++) {
                    TagModel itemTab = new TagModel();
                    itemTab.setTabId(buyTypeList.get(position).getSubList().get(results[i]).getGoodsId());
                    itemTab.setTabName(buyTypeList.get(position).getSubList().get(results[i]).getGoodsName());
                    tagList.add(itemTab);
                }
            } else {
                for (int i = 0; i < buyTypeList.get(position).getSubList().size(); i++) {
                    TagModel itemTab = new TagModel();
                    itemTab.setTabId(buyTypeList.get(position).getSubList().get(i).getGoodsId());
                    itemTab.setTabName(buyTypeList.get(position).getSubList().get(i).getGoodsName());
                    tagList.add(itemTab);
                }
            }
        }
        tagAdapter = new TagAdapter2(MainBuyActivity.this, tagList);
        tagListView.setAdapter(tagAdapter);
        tagListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position here is the tapped tag, which shadows the method's type position.
                remarkHintText.setText(remarkEdit.getText().toString() + tagList.get(position).getTabName());
                remarkEdit.setText(remarkEdit.getText().toString() + tagList.get(position).getTabName());
                remarkEdit.setSelection(remarkEdit.getText().toString().length());
            }
        });
    }


    /**
     * Results other than RESULT_OK are ignored. Each address case writes orderInfo and then
     * re-quotes through refreshOrderState.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // With the coupon removed, the label shows the sum of the saved available
                    // counts. For example, "2" and "1" show 3张可用 (3 usable); with no counts the
                    // label is empty, and defCouType keeps its old value.
                    if (TextUtils.isEmpty(data.getStringExtra("payOffers")) || "0".equals(data.getStringExtra("payOffers"))) {
                        orderInfo.setCouponAccount("0");
                        orderInfo.setCouponId("");
                        if ((!TextUtils.isEmpty(availableCouponNum) && Integer.parseInt(availableCouponNum) > 0) ||
                                (!TextUtils.isEmpty(availableDiscountNum) && Integer.parseInt(availableDiscountNum) > 0)) {
                            int availableNum = (TextUtils.isEmpty(availableCouponNum) ? 0 : Integer.parseInt(availableCouponNum))
                                    + (TextUtils.isEmpty(availableDiscountNum) ? 0 : Integer.parseInt(availableDiscountNum));
                            couponText.setText(availableNum + "张可用");
                        } else {
                            couponText.setText("");
                        }
                    } else {
                        if (!TextUtils.isEmpty(data.getStringExtra("defCouType"))) {
                            orderInfo.setDefCouType(data.getStringExtra("defCouType"));
                        }
                        orderInfo.setCouponId(data.getStringExtra("payOffersID"));
                        orderInfo.setCouponAccount(data.getStringExtra("payOffers"));
                        // The returned amount must be numeric; it is shown rounded HALF_UP to two
                        // places after a minus sign.
                        BigDecimal b3 = new BigDecimal(Float.parseFloat(data.getStringExtra("payOffers")));
                        orderInfo.setDefCouDiscount(data.getStringExtra("defCouDiscount"));
                        couponText.setText("-" + StringUtils.formatPrice(b3.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
                    }
                    updateTotalCost();
                    break;
                case 300:
                    if (addressPickerDialog != null && addressPickerDialog.isShowing()) {
                        addressPickerDialog.dismiss();
                    }
                    orderInfo.setSenderAddress(data.getStringExtra("address"));
                    orderInfo.setSenderAddressLat(data.getDoubleExtra("lat", 0));
                    orderInfo.setSenderAddressLon(data.getDoubleExtra("lon", 0));
                    orderInfo.setSenderAddress_r(data.getStringExtra("detail"));
                    fromAddressPicker = false;
                    refreshOrderState();
                    break;
                case 400:
                    if (addressPickerDialog != null && addressPickerDialog.isShowing()) {
                        addressPickerDialog.dismiss();
                    }
                    orderInfo.setReceiverAddress(data.getStringExtra("address"));
                    orderInfo.setReceiverAddressLat(data.getDoubleExtra("lat", 0));
                    orderInfo.setReceiverAddressLon(data.getDoubleExtra("lon", 0));
                    orderInfo.setReceiverAddress_r(data.getStringExtra("detail"));
                    orderInfo.setReceiverName(data.getStringExtra("name"));
                    orderInfo.setReceiverPhone(data.getStringExtra("phone"));
                    // The receiver area id is taken from the current city code, not from the
                    // result.
                    orderInfo.setReceiverAreaId(AppSession.CurrentCityCode);
                    queryDefaultSenderInfo();
                    fromAddressPicker = true;
                    refreshOrderState();
                    break;
                case 4://收件地址编辑
                    orderInfo.setReceiverAddress(data.getStringExtra("addr"));
                    orderInfo.setReceiverAddressLat(data.getDoubleExtra("latitude", 0));
                    orderInfo.setReceiverAddressLon(data.getDoubleExtra("longitude", 0));
                    orderInfo.setReceiverAddress_r(data.getStringExtra("addr_r"));
                    orderInfo.setReceiverName(data.getStringExtra("name"));
                    orderInfo.setReceiverPhone(data.getStringExtra("phone"));
                    orderInfo.setReceiverAreaId(AppSession.CurrentCityCode);
                    queryDefaultSenderInfo();
                    fromAddressPicker = true;
                    refreshOrderState();
                    break;
                // Same tab handling as openSenderAddressPicker: the edited place is saved before
                // switchBuyMode case 0 restores the sender from the saved fields.
                case 3://代买地址编辑

                    orderInfo.setSenderAddress(data.getStringExtra("addr"));
                    orderInfo.setSenderAddressLat(data.getDoubleExtra("latitude", 0));
                    orderInfo.setSenderAddressLon(data.getDoubleExtra("longitude", 0));
                    orderInfo.setSenderAddress_r(data.getStringExtra("addr_r"));
                    orderInfo.setNearbyPurchase("01");
                    fromAddressPicker = false;
                    if (buyTabIndex == 1) {
                        buyTabIndex = 0;
                        tabAnimation = new TranslateAnimation(tabWidth / 2, 0, 0, 0);//平移动画
                        tabAnimation.setFillAfter(true);//动画终止时停留在最后一帧，不然会回到没有执行前的状态
                        tabAnimation.setDuration(200); //动画持续时间0.2秒
                        tabIndicatorLayout.startAnimation(tabAnimation);
                        buyTab1Text.setTextColor(Color.parseColor("#ffff7c40"));
                        buyTab2Text.setTextColor(Color.parseColor("#ff999999"));
                        savedSenderAddress = orderInfo.getSenderAddress();
                        savedSenderDetail = orderInfo.getSenderAddress_r();
                        savedSenderAreaId = orderInfo.getSenderAreaId();
                        savedSenderLat = orderInfo.getSenderAddressLat();
                        savedSenderLon = orderInfo.getSenderAddressLon();
                        switchBuyMode();
                    } else {
                        refreshOrderState();
                    }
                    break;
                case 500:
                    setResult(RESULT_OK);
                    finish();
                    break;
                // For scan results, text containing "phone=" keeps everything after the last
                // "phone=". For example, "x?phone=123" gives "123", while "phone=123&k=v" gives
                // "123&k=v". The icon then switches to delete mode and scanResultSet makes the
                // next tap clear the field.
                case 8888:

                    //处理扫描结果（在界面上显示）
                    if (null != data) {
                        Bundle bundle = data.getExtras();
                        // This return leaves the whole method, not just the switch.
                        if (bundle == null) {
                            return;
                        }
                        if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                            String result = bundle.getString(CodeUtils.RESULT_STRING);
                            Log.d("二维码扫描解析结果", result + ">>");
                            if (!TextUtils.isEmpty(result)) {
                                if (result.contains("phone=")) {
                                    scanEdit.setText(result.substring(result.lastIndexOf("phone=")).replace("phone=", ""));
                                } else {
                                    scanEdit.setText(result);
                                }
                                scanIcon.setImageResource(R.drawable.icon_scan_delete);
                                scanResultSet = true;
                            } else {
                                ToastUtils.showToastMessage(this, "扫描出错请重试！");
                            }

                        } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                            Toast.makeText(MainBuyActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;

            }
        }
    }

    private Marker destinationMarker = null;

    /**
     * 初始化地图的方法
     */
    private void initMap() {
        // Map, style, controls, listeners and search objects are set up only on the first call; a
        // failed search object constructor is only logged. The distance formatter is rebuilt on
        // every call with six fraction digits and HALF_UP rounding.
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            aMap.setCustomMapStyle(new MapStyleLoader()
                    .getMapStyleOptions(MainBuyActivity.this));
            uiSettings.setLogoLeftMargin(0);// 设置高德地图logo 位置
            uiSettings.setLogoBottomMargin(550);
            uiSettings.setZoomControlsEnabled(false); // 设置地图缩放按钮不可见
            uiSettings.setMyLocationButtonEnabled(false); // 设置默认定位按钮不显示
            uiSettings.setRotateGesturesEnabled(false);// 关闭地图旋转手势
            uiSettings.setTiltGesturesEnabled(false);
            aMap.setMyLocationEnabled(false);// 不显示定位小蓝点
            aMap.setOnMapLoadedListener(this);
            try {
                routeSearch = new RouteSearch(this);
            } catch (AMapException e) {
                e.printStackTrace();
            }
            routeSearch.setRouteSearchListener(this);
            try {
                geocodeSearch = new GeocodeSearch(this);
            } catch (AMapException e) {
                e.printStackTrace();
            }

        }
        distanceFormat = NumberFormat.getNumberInstance();
        distanceFormat.setMaximumFractionDigits(6);
        distanceFormat.setRoundingMode(RoundingMode.HALF_UP);
    }


    @Override
    public void onMapLoaded() {
        if ("00".equals(orderInfo.getNearbyPurchase())) {
            aMap.clear();
            showReceiverMarker();
        }
    }

    /**
     * Clears the map, marks the receiver, fits the camera into the same top band as the
     * single-point case in calculateFreight, and opens the marker's info window.
     */
    private void showReceiverMarker() {
        aMap.clear();
        LatLng latLng = new LatLng(orderInfo.getReceiverAddressLat(), orderInfo.getReceiverAddressLon());
        final MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_collect));
        destinationMarker = aMap.addMarker(markerOption);
        try {
            LatLngBounds.Builder b = LatLngBounds.builder();
            b.include(new LatLng(orderInfo.getReceiverAddressLat(), orderInfo.getReceiverAddressLon()));
            LatLngBounds bounds = b.build();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenHeight = dm.heightPixels;
            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 100, 100, MainActivity.dpToPx(MainBuyActivity.this, 100), screenHeight - MainActivity.dpToPx(MainBuyActivity.this, 200)));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        destinationMarker.showInfoWindow();
    }

    /**
     * tag 0 marks the buy place with the buy icon; any other value marks the receiver with the
     * collect icon. The map is cleared first, so only one marker remains.
     */
    private void showMarkerAt(int tag) {
        aMap.clear();
        LatLng latLng;
        MarkerOptions markerOption = new MarkerOptions();
        if (tag == 0) {
            latLng = new LatLng(orderInfo.getSenderAddressLat(), orderInfo.getSenderAddressLon());
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_buy));
        } else {
            latLng = new LatLng(orderInfo.getReceiverAddressLat(), orderInfo.getReceiverAddressLon());
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_collect));
        }
        markerOption.position(latLng);
        aMap.addMarker(markerOption);
        try {
            LatLngBounds.Builder b = LatLngBounds.builder();
            b.include(latLng);
            LatLngBounds bounds = b.build();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenHeight = dm.heightPixels;
            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 100, 100, MainActivity.dpToPx(MainBuyActivity.this, 100), screenHeight - MainActivity.dpToPx(MainBuyActivity.this, 200)));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private AMap aMap;
    private GeocodeSearch geocodeSearch;
    private UiSettings uiSettings;
    private RouteSearch routeSearch;
    private NumberFormat distanceFormat = null;
    /**
     * searchRoute sets this to "WalkRoute" for mode 3 and "RideRoute" for mode 4;
     * onRideRouteSearched quotes freight only when it is "RideRoute".
     */
    private String routeType = "RideRoute";
    /**
     * Route length in kilometres with two decimals, set by the route callbacks and sent as
     * distance1; "00" mode resets it to 0.
     */
    private double distanceKm = 0;
    private String durationMinutes = "20";
    /**
     * True only between a successful freight reply and the next refreshOrderState or failure;
     * submitOrder requires it.
     */
    private boolean freightValid = true;
    /**
     * True while the drive search is run only to look for bridges, before the real route search in
     * dispatchOther mode.
     */
    private boolean waitingDriveRoute = false;
    private boolean costQueryRunning = false;
    /**
     * Set from the drive-route bridge check and sent as bridgeNum1; submitOrder turns it into the
     * order's bridge count and cost.
     */
    private boolean bridgeCrossed = false;
    /**
     * Defaults used until the first freight reply overwrites carCost and superEmpCost.
     */
    private String bridgeCost = "0", carCost = "5", superEmpCost = "5", superEmpColor = "#436EEE";
    private String defaultCostValue = "0", defaultCountValue = "0";
    private String blackColorHex = "#000000";
    private String carCostColor = "#436EEE", couponCostColor = "#FF3030";
    private String defaultColorHex = "#436EEE";
    private ArrayList<lReceCostModel> costDetailList = new ArrayList<>();
    private List<Map<String, String>> subsidyDetailList = null;
    private ArrayList<Map<String, String>> detailTempList = null;
    private String routeErrorMessage = "", emptyTextValue = "";
    private String statusFlag = "0";
    private String[] bridgeKeywords;

    private boolean scanResultSet = false;

    /**
     * Replaced with the real status bar height in findViews and used for header margins and the
     * sheet's min offset.
     */
    private int statusBarHeight = 60;

    /**
     * Swaps the hint label for the edit box, focuses it, shows the keyboard and puts the cursor at
     * the end.
     */
    private void showRemarkInput() {
        remarkHintText.setVisibility(View.GONE);
        remarkEdit.setVisibility(View.VISIBLE);
        remarkEdit.setFocusable(true);
        remarkEdit.requestFocus();
        DensityUtil.setSoftInputVisible(this, remarkEdit, true);
        remarkEdit.setSelection(remarkEdit.getText().toString().length());
    }

    /**
     * Binds every view, then sizes the layout. The content leaves 50 dp at the bottom, the total
     * layout fills the screen minus 50 dp, and both headers sit below the translucent status bar.
     */
    private void findViews() {
        mapView = (MapView) findViewById(R.id.delivery_map);
        backIcon = (ImageView) findViewById(R.id.delivery_main_top_back);
        backIcon2 = (ImageView) findViewById(R.id.delivery_main_top2_back);
        titleIcon2 = (ImageView) findViewById(R.id.delivery_main_top2_title_icon);
        topLayout = (RelativeLayout) findViewById(R.id.delivery_main_top);
        topViewLayout = (RelativeLayout) findViewById(R.id.delivery_main_top_view);
        top2Layout = (RelativeLayout) findViewById(R.id.delivery_main_top2);
        top2ViewLayout = (RelativeLayout) findViewById(R.id.delivery_main_top2_view);
        topRightText = (TextView) findViewById(R.id.delivery_main_top_right);
        detailsLeftText = (TextView) findViewById(R.id.delivery_main_details_left);
        top2RightText = (TextView) findViewById(R.id.delivery_main_top2_right);
        top2TitleText = (TextView) findViewById(R.id.delivery_main_top2_title);
        top2TitleDot = (TextView) findViewById(R.id.delivery_main_top2_title_dian);


        scrollLayout = (ScrollLayout) findViewById(R.id.scroll_down_layout);
        contentScrollView = (ContentScrollView) findViewById(R.id.content_scroll_layout);
        senderLayout = (LinearLayout) findViewById(R.id.buy_main_mai_view);
        receiverLayout = (LinearLayout) findViewById(R.id.buy_main_shou_view);
        remarkLayout = (LinearLayout) findViewById(R.id.buy_main_remark_view);
        goodsTypeTipText = (TextView) findViewById(R.id.buy_main_type_tip);
        imageListView = (HorizontalListView) findViewById(R.id.buy_main_ImgListView);
        tagListView = (HorizontalListView) findViewById(R.id.buy_main_tagListView);

        senderAddressText = (TextView) findViewById(R.id.buy_main_mai_address);
        senderContentText = (TextView) findViewById(R.id.item_type0_ji_content);
        senderTipText = (TextView) findViewById(R.id.item_type0_ji_tip);
        receiverAddressText = (TextView) findViewById(R.id.item_type0_shou_address);
        receiverContentText = (TextView) findViewById(R.id.item_type0_shou_content);
        receiverTipText = (TextView) findViewById(R.id.item_type0_shou_tip);

        senderAddressBtn = (TextView) findViewById(R.id.buy_main_mai_address_btn);
        receiverAddressBtn = (TextView) findViewById(R.id.buy_main_shou_address_btn);
        remarkHintText = (TextView) findViewById(R.id.buy_main_remark_tip);

        timeAppointText = (TextView) findViewById(R.id.delivery_main_time);
        timeCurrentText = (TextView) findViewById(R.id.delivery_main_time_current);


        expandLayout = (LinearLayout) findViewById(R.id.delivery_main_zhankai_view);
        assignEmpLayout = (LinearLayout) findViewById(R.id.delivery_main_zhankai_top_view);
        scanLayout = (RelativeLayout) findViewById(R.id.delivery_main_saoma_view);
        daishouLine = findViewById(R.id.delivery_main_daishou_line);
        daishouEdit = (EditText) findViewById(R.id.delivery_main_daishou_edt);
        scanEdit = (CursorEditText) findViewById(R.id.delivery_main_saoma_edt);

        deliveryCostText = (TextView) findViewById(R.id.delivery_main_cost);
        totalCostText = (TextView) findViewById(R.id.delivery_main_jige);
        // fontTypeface must be loaded before this runs; onCreate loads it just before calling
        // findViews.
        totalCostText.setTypeface(fontTypeface);
        totalUnitText = (TextView) findViewById(R.id.delivery_main_jige2);
        couponLayout = (LinearLayout) findViewById(R.id.delivery_main_youhui_view);
        couponText = (TextView) findViewById(R.id.delivery_main_youhui_txt);
        bottomButton = (TextView) findViewById(R.id.delivery_main_bottom);
        remarkEdit = (EditText) findViewById(R.id.buy_main_remark);
        detailsLayout = (LinearLayout) findViewById(R.id.delivery_main_details);
        detailsBoxIcon = (ImageView) findViewById(R.id.delivery_main_details_box);
        infoLayout = (LinearLayout) findViewById(R.id.delivery_main_info_view);
        refreshIcon = (ImageView) findViewById(R.id.delivery_main_refresh);
        orderMapWindowLayout = (LinearLayout) findViewById(R.id.order_mao_window);
        cameraText = (TextView) findViewById(R.id.main_item_type1_camera);
        distanceText = (TextView) findViewById(R.id.order_map_window_info_distance);
        timeText = (TextView) findViewById(R.id.order_map_window_info_time);
        timeTipText2 = (TextView) findViewById(R.id.order_map_window_info_time_tip);
        orderTimeEndText = (TextView) findViewById(R.id.order_map_window_info_time_end);

        goodsTypeNameText = (TextView) findViewById(R.id.main_item_type_name);
        detailsPopLayout = (RelativeLayout) findViewById(R.id.delivery_main_details_pop);
        buyBgLayout = (RelativeLayout) findViewById(R.id.main_buy_bg_view);
        detailsCloseIcon = (ImageView) findViewById(R.id.delivery_main_details_close);
        detailsArrowIcon = (ImageView) findViewById(R.id.delivery_main_details_img);
        detailsListView = (ListView) findViewById(R.id.delivery_main_details_list);
        weatherAnimator = (ViewAnimator) findViewById(R.id.weather_animator);
        goodsPriceEdit = (CursorEditText) findViewById(R.id.buy_main_goods_price);

        tipText = (TextView) findViewById(R.id.buy_main_tip);
        tipLayout = (RelativeLayout) findViewById(R.id.buy_main_tip_view);
        scanIcon = (ImageView) findViewById(R.id.delivery_main_scan);
        totalLayout = (RelativeLayout) findViewById(R.id.buy_main_total_view);
        tabIndicatorLayout = (RelativeLayout) findViewById(R.id.line11);
        buyTab1Text = (TextView) findViewById(R.id.main_buy_tab1);
        buyTab2Text = (TextView) findViewById(R.id.main_buy_tab2);
        buyTabLayout = (LinearLayout) findViewById(R.id.main_buy_tab_view);
        detailsTipText = (TextView) findViewById(R.id.delivery_main_details_tip);
        nearbyPurchaseTip = (TextView) findViewById(R.id.buy_main_mai_nearly_tip);
        timeSelectLayout = (LinearLayout) findViewById(R.id.delivery_main_time_select_view);
        timeTipText = (TextView) findViewById(R.id.delivery_main_time_tip);
        remarkTipLayout = (LinearLayout) findViewById(R.id.main_item_type_remark_tip_view);
        remarkTipContent = (TextView) findViewById(R.id.main_item_type_remark_tip);
        remarkCloseIcon = (ImageView) findViewById(R.id.main_item_type_remark_close);
        addressTipLayout = (LinearLayout) findViewById(R.id.main_address_tip_view);
        addressTipText = (TextView) findViewById(R.id.main_address_tip);
        addressCloseIcon = (ImageView) findViewById(R.id.main_address_close);


        FrameLayout.LayoutParams scrollLayoutParams = (FrameLayout.LayoutParams) contentScrollView.getLayoutParams();
        scrollLayoutParams.setMargins(0, 0, 0, MainActivity.dpToPx(MainBuyActivity.this, 50));
        contentScrollView.setLayoutParams(scrollLayoutParams);
        RelativeLayout.LayoutParams totalLayoutParams = (RelativeLayout.LayoutParams) totalLayout.getLayoutParams();
        totalLayoutParams.height = MainActivity.getScreenHeight(MainBuyActivity.this) - MainActivity.dpToPx(MainBuyActivity.this, 50);
        totalLayout.setLayoutParams(totalLayoutParams);

        statusBarHeight = MainActivity.getStatusBarHeight(MainBuyActivity.this);
        RelativeLayout.LayoutParams topViewLayoutParams = (RelativeLayout.LayoutParams) topViewLayout.getLayoutParams();
        topViewLayoutParams.setMargins(0, statusBarHeight, 0, 0);
        topViewLayout.setLayoutParams(topViewLayoutParams);
        RelativeLayout.LayoutParams topViewLayoutParams2 = (RelativeLayout.LayoutParams) top2ViewLayout.getLayoutParams();
        topViewLayoutParams2.setMargins(0, statusBarHeight, 0, 0);
        top2ViewLayout.setLayoutParams(topViewLayoutParams2);
        // An empty remark shows the suggestion bar again unless the user closed it; any text hides
        // it.
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    if (remarkTipLayout.getVisibility() == View.GONE && !remarkDismissed) {
                        remarkTipLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (remarkTipLayout.getVisibility() == View.VISIBLE) {
                        remarkTipLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestcode, @NonNull String[] permissions, @NonNull int[] grantresults) {
        if (requestcode == 1888) {
            if (PermissionUtils.isAllGranted(grantresults)) {
                Intent intent = new Intent(MainBuyActivity.this, CaptureActivity.class);
                startActivityForResult(intent, 8888);
            } else {
                DialogUtils.showMessage(MainBuyActivity.this, "请您开启本应用的相机权限");
            }
        }
    }


    private LinearLayout.LayoutParams childLayoutParams;

    private final long weatherShowTime = 5000L;//轮播间隔

    private List<View> weatherViews = new ArrayList<View>();
    /**
     * Set on the first banner layout with more than one subsidy message, which starts
     * weatherHandler's self-rescheduling loop.
     */
    private boolean weatherFlipping = false;
    private String placeholderText = "";

    /**
     * 补贴信息轮播
     *
     * @return 滚动布局的最小偏移
     */
    private int layoutWeatherBanner() {
        // Rebuilds one banner view per subsidy message, starts the flip loop when there are
        // several, and shows or hides the info row. Both branches return the same min offset,
        // status bar + 45 dp + 5 dp − 30 dp. For example, a 72 px status bar at density 3 gives 72
        // + 135 + 15 − 90 = 132.
        if (weatherViews != null) {
            weatherViews.clear();
        }
        if (weatherAnimator != null) {
            weatherAnimator.removeAllViews();
        }
        childLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (subsidyList != null && subsidyList.size() > 0) {
            if (subsidyList.size() > 1) {
                if (!weatherFlipping) {
                    weatherFlipping = true;
                    weatherHandler.sendMessageDelayed(new Message(), 5000L);
                }
            } else {
                // Messages are sent as new Message(), whose what is 0, so this removes any pending
                // flip.
                weatherHandler.removeMessages(0);
            }
            for (int i = 0; i < subsidyList.size(); i++) {
                getLayoutInflater();

                View childWeatherView = LayoutInflater.from(MainBuyActivity.this).inflate(R.layout.weather_view, null);
                TextView weatherTipText = (TextView) childWeatherView.findViewById(R.id.weather_text);
                weatherTipText.setTextColor(Color.parseColor("#FF7C40"));
                weatherTipText.setText(subsidyList.get(i).getDispMessage());
                weatherViews.add(childWeatherView);
                weatherAnimator.addView(childWeatherView, i, childLayoutParams);
                childWeatherView.setTag(i);
            }
            infoLayout.setVisibility(View.VISIBLE);
            return statusBarHeight + MainActivity.dpToPx(MainBuyActivity.this, 45) + MainActivity.dpToPx(MainBuyActivity.this, 5) - MainActivity.dpToPx(MainBuyActivity.this, 30);
        } else {
            infoLayout.setVisibility(View.GONE);
            return statusBarHeight + MainActivity.dpToPx(MainBuyActivity.this, 45) + MainActivity.dpToPx(MainBuyActivity.this, 5) - MainActivity.dpToPx(MainBuyActivity.this, 30);
        }
    }

    /**
     * Shows one cancel dialog at a time. Its onCancel hides the keyboard through a posted runnable
     * and then finishes; onConfirm does nothing and keeps the form.
     */
    private void showCancelDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }
        exitDialog = new AskDialogNew(MainBuyActivity.this, "是否要取消服务？", "取消服务后信息将会清除", "取消服务", "继续服务");
        exitDialog.show();
        exitDialog.setCallback(new BaseDialog.DialogBtnCallback() {
            @Override
            public void onCancel() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DensityUtil.setSoftInputVisible(MainBuyActivity.this, remarkEdit, false);
                    }
                }, 0);
                MainBuyActivity.this.finish();
            }

            @Override
            public void onConfirm(Bundle bundle) {

            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler weatherHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weatherFlipping) {
                animateTipFlip();
            }
            weatherHandler.sendMessageDelayed(new Message(), 5000L);
        }
    };

    /**
     * showNext wraps from the last child to the first, so the messages cycle.
     */
    public void animateTipFlip() {
        weatherAnimator.setOutAnimation(this, R.anim.slide_out_up);
        weatherAnimator.setInAnimation(this, R.anim.slide_in_down);
        weatherAnimator.showNext();
    }

    /**
     * Routes all clicks to onClick and configures the scroll sheet, starting open. It adds the
     * goods price watchers and measures the tab row once after layout.
     */
    private void bindListeners() {
        backIcon.setOnClickListener(this);
        backIcon2.setOnClickListener(this);
        topRightText.setOnClickListener(this);
        detailsLeftText.setOnClickListener(this);
        top2RightText.setOnClickListener(this);
        timeAppointText.setOnClickListener(this);
        timeCurrentText.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
        detailsLayout.setOnClickListener(this);
        detailsBoxIcon.setOnClickListener(this);
        senderAddressBtn.setOnClickListener(this);
        receiverAddressBtn.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        senderLayout.setOnClickListener(this);
        receiverLayout.setOnClickListener(this);
        cameraText.setOnClickListener(this);
        scanIcon.setOnClickListener(this);
        remarkHintText.setOnClickListener(this);
        goodsTypeNameText.setOnClickListener(this);
        buyTab1Text.setOnClickListener(this);
        buyTab2Text.setOnClickListener(this);
        timeTipText.setOnClickListener(this);
        detailsCloseIcon.setOnClickListener(this);
        buyBgLayout.setOnClickListener(this);
        scanEdit.setOnClickListener(this);
        remarkCloseIcon.setOnClickListener(this);
        remarkTipContent.setOnClickListener(this);
        addressCloseIcon.setOnClickListener(this);
        addressTipText.setOnClickListener(this);
        tipLayout.setOnClickListener(this);


        // Must run after findViews because it fills weatherAnimator and reads statusBarHeight.
        int minOffset = layoutWeatherBanner();
        scrollLayout.getBackground().mutate().setAlpha(0);
        scrollLayout.setMinOffset(minOffset);
        // For example, a 1920 px screen at density 3 gives a max offset of 1920 − 540 = 1380.
        scrollLayout.setMaxOffset(MainActivity.getScreenHeight(MainBuyActivity.this) - MainActivity.dpToPx(MainBuyActivity.this, 180));
        scrollLayout.setToOpen();
        scrollLayout.setOnScrollChangedListener(scrollListener);
        // Keeps goodsCost in sync with the price field: empty or unparsable text becomes "0", and
        // the total is recomputed after every change.
        goodsPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    orderInfo.setGoodsCost("0");
                } else {
                    try {
                        Float.parseFloat(s.toString());
                        orderInfo.setGoodsCost(s.toString());
                    } catch (NumberFormatException e) {
                        orderInfo.setGoodsCost("0");
                    }
                }
                updateTotalCost();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Both focus directions copy the field into goodsCost the same way and recompute the
        // total.
        goodsPriceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.isEmpty(goodsPriceEdit.getText().toString())) {
                        orderInfo.setGoodsCost("0");
                    } else {
                        orderInfo.setGoodsCost(goodsPriceEdit.getText().toString());
                    }
                } else {
                    if (TextUtils.isEmpty(goodsPriceEdit.getText().toString())) {
                        orderInfo.setGoodsCost("0");
                    } else {
                        orderInfo.setGoodsCost(goodsPriceEdit.getText().toString());
                    }
                }
                updateTotalCost();
            }
        });
        // Rejects input by putting back the last accepted text, which fires both watchers again
        // with that text. For example, typing "12.34" (two decimals) reverts to "12.3", and
        // "10000" reverts to "1000". The first watcher runs first, so goodsCost holds the rejected
        // value only until the reverted text is processed.
        goodsPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    try {
                        if (Float.parseFloat(s.toString()) >= 10000f) {
                            goodsPriceEdit.setText(lastPriceInput);
                            if (!TextUtils.isEmpty(lastPriceInput)) {
                                goodsPriceEdit.setSelection(goodsPriceEdit.length());
                            }
                            return;
                        }
                        if (s.toString().contains(".")) {
                            if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                                goodsPriceEdit.setText(lastPriceInput);
                                if (!TextUtils.isEmpty(lastPriceInput)) {
                                    goodsPriceEdit.setSelection(goodsPriceEdit.length());
                                }
                                return;
                            }
                        }
                    } catch (Exception e) {
                        goodsPriceEdit.setText(lastPriceInput);
                        return;
                    }
                }
                // Updated only for accepted input, so a revert always restores the last valid
                // value.
                lastPriceInput = s.toString();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The listener removes itself on the first layout pass, so the indicator width is measured
        // once; older SDKs use the earlier method name.
        buyTabLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            buyTabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            buyTabLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        adjustTabIndicatorWidth(buyTabLayout);
                    }
                }
        );
    }

    /**
     * For example, a 1080 px tab row gives a 540 px indicator and a 540 px slide between the tabs.
     */
    private void adjustTabIndicatorWidth(View buyTabLayout) {
        tabWidth = buyTabLayout.getWidth();
        ViewGroup.LayoutParams lp = tabIndicatorLayout.getLayoutParams();
        lp.width = tabWidth / 2;
        tabIndicatorLayout.setLayoutParams(lp);
    }

    private String lastPriceInput = "";

    private ScrollLayout.OnScrollChangedListener scrollListener = new ScrollLayout.OnScrollChangedListener() {

        @Override
        public void onChildScroll(int top) {


        }

        // OPENED shows the first header and the map window; CLOSED hides them. The second header
        // is left to onScrollProgressChanged.
        @Override
        public void onScrollFinished(ScrollLayout.Status status) {
            if (status.equals(ScrollLayout.Status.OPENED)) {
                topLayout.setVisibility(View.VISIBLE);
                top2Layout.setVisibility(View.GONE);
                refreshIcon.setAlpha(255);
                orderMapWindowLayout.setAlpha((float) 1);
            }
            if (status.equals(ScrollLayout.Status.CLOSED)) {
                topLayout.setVisibility(View.GONE);
                refreshIcon.setAlpha(0);
                orderMapWindowLayout.setAlpha((float) 0);
            }
        }

        // Alpha = 255 − 255 × progress, clamped to 0..255. For example, progress 0.4 gives 102 and
        // an alpha of 153 for the sheet background and second header. Any progress above 0 hides
        // the first header and the map window.
        @Override
        public void onScrollProgressChanged(float currentProgress) {
            if (currentProgress >= 0) {
                float precent = 255 * currentProgress;
                if (precent > 255) {
                    precent = 255;
                } else if (precent < 0) {
                    precent = 0;
                }
                Drawable draw = scrollLayout.getBackground().mutate();
                draw.setAlpha(255 - (int) precent);
                if (top2Layout.getVisibility() == View.GONE) {
                    top2Layout.setVisibility(View.VISIBLE);
                }
                top2Layout.getBackground().mutate().setAlpha(255 - (int) precent);
                backIcon2.setAlpha(255 - (int) precent);
                titleIcon2.setAlpha(255 - (int) precent);
                top2TitleText.setTextColor(Color.argb(255 - (int) precent, 51, 51, 51));
                top2TitleDot.getBackground().mutate().setAlpha(255 - (int) precent);
                top2RightText.setTextColor(Color.argb(255 - (int) precent, 51, 51, 51));

            }
            if (currentProgress > 0) {
                topLayout.setVisibility(View.GONE);
                refreshIcon.setAlpha(0);
                orderMapWindowLayout.setAlpha((float) 0);
            }
        }
    };

    /**
     * Applies buyTabIndex and re-quotes. Tab 0 restores the saved buy place in "01" mode. Tab 1
     * saves the current buy place and switches to "00" mode. With no receiver and a cached
     * location, it fills the receiver from that location; the sender fields then copy the
     * receiver.
     */
    private void switchBuyMode() {
        switch (buyTabIndex) {
            case 0:
                orderInfo.setNearbyPurchase("01");
                orderInfo.setSenderAddress(savedSenderAddress);
                orderInfo.setSenderAddress_r(savedSenderDetail);
                orderInfo.setSenderAreaId(savedSenderAreaId);
                orderInfo.setSenderAddressLat(savedSenderLat);
                orderInfo.setSenderAddressLon(savedSenderLon);
                break;
            case 1:
                orderInfo.setNearbyPurchase("00");
                savedSenderAddress = orderInfo.getSenderAddress();
                savedSenderDetail = orderInfo.getSenderAddress_r();
                savedSenderAreaId = orderInfo.getSenderAreaId();
                savedSenderLat = orderInfo.getSenderAddressLat();
                savedSenderLon = orderInfo.getSenderAddressLon();
                if (TextUtils.isEmpty(orderInfo.getReceiverAddress()) && SpUtil.getBoolean(this, "isLocationData", false)) {
                    orderInfo.setReceiverAddress(SpUtil.getString(this, "CityAddress"));
                    orderInfo.setReceiverAddress_r("");
                    orderInfo.setReceiverAreaId(SpUtil.getString(this, "CityCode"));
                    // The cached latitude and longitude strings are parsed as doubles, so they
                    // must be stored as numbers whenever isLocationData is true.
                    orderInfo.setReceiverAddressLat(Double.parseDouble(SpUtil.getString(this, "latitude")));
                    orderInfo.setReceiverAddressLon(Double.parseDouble(SpUtil.getString(this, "longitude")));
                    queryDefaultSenderInfo();
                }
                orderInfo.setSenderAddress(orderInfo.getReceiverAddress());
                orderInfo.setSenderAddress_r(orderInfo.getReceiverAddress_r());
                orderInfo.setSenderAreaId(orderInfo.getReceiverAreaId());
                orderInfo.setSenderAddressLat(orderInfo.getReceiverAddressLat());
                orderInfo.setSenderAddressLon(orderInfo.getReceiverAddressLon());
                break;
        }
        refreshOrderState();
    }

    /**
     * 0 is the "01" tab and 1 the "00" tab; onClick and the sender pickers keep it in step with
     * the indicator.
     */
    private int buyTabIndex = 0;
    /**
     * The "01" buy place kept while the "00" tab is active, so switching back restores it.
     */
    private String savedSenderAddress = "", savedSenderDetail = "", savedSenderAreaId = "";
    private double savedSenderLat = 0, savedSenderLon = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_main);
        StatusBarUtil.setTranslucent(this, 0);
        StatusBarUtil.setStatusBarDarkMode(this);
        // The intent must carry orderInfo: fetchTipList and the other calls below read it without
        // a null check.
        orderInfo = (OrderBuyInfoModel) getIntent().getSerializableExtra("orderInfo");
        goodsTypeIndex = getIntent().getIntExtra("position", 0);
        // Starts with the subsidy messages already loaded in MainActivity; loadHomePageInfo
        // replaces them when the area id is known.
        if (subsidyList != null) {
            subsidyList.addAll(MainActivity.subsidyList);
        }

        if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getSenderAreaId())) {
            loadHomePageInfo(orderInfo.getSenderAreaId());
        }
        fontTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/ABWEB.TTF");
        // Order matters: the views must exist before the map is created and initialised, and
        // listeners, photos and the first refresh need both.
        findViews();
        mapView.onCreate(savedInstanceState);
        initMap();
        bindListeners();
        initPictureList();
        refreshOrderState();
        loadRemarkOrders();
        queryDefaultSenderInfo();
        fetchTipList(orderInfo.getReceiverAddressLat(), orderInfo.getReceiverAddressLon());
    }

    /**
     * 销毁地图
     */
    @Override
    protected void onDestroy() {
        // Stops the banner loop so weatherHandler does not keep posting after the activity is
        // gone.
        super.onDestroy();
        mapView.onDestroy();
        weatherHandler.removeMessages(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //实现地图生命周期管理
        mapView.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Draws the first bus path and quotes freight. Meters become kilometres with two decimals via
     * round(dis / 10) / 100, with a minimum of 0.1. Duration has a floor of 300 s and estimated
     * minutes are ceil(seconds × 1.5 / 60). For example, 1234 m gives 1.23 km, and 200 s becomes
     * 300 s, giving 8 minutes.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
        aMap.clear();// 清理地图上的所有覆盖物
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    BusPath busPath = result.getPaths().get(0);
                    BusRouteOverlay busrouteOverlay = new BusRouteOverlay(this,
                            aMap, busPath, result.getStartPos(),
                            result.getTargetPos());
                    busrouteOverlay.removeFromMap();
                    busrouteOverlay.addToMap();
                    busrouteOverlay.zoomToSpan();
                    int dis = (int) busPath.getDistance();
                    double s1 = Math.round(dis / 10.0) / 100.0;
                    if (s1 <= 0.1) s1 = 0.1;
                    distanceKm = s1;
                    int dur = (int) busPath.getDuration();
                    if (dur <= 300) {
                        dur = 300;
                    }
                    durationMinutes = String.valueOf((int) Math.ceil(dur * 1.5 / 60));
                    calculateFreight();
                } else if (result.getPaths() == null) {
                    ToastUtils.showToastResId(this, R.string.no_result);
                }
            } else {
                ToastUtils.showToastResId(this, R.string.no_result);
            }
        } else {
            showRouteErrorDialog();
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        aMap.clear();// 清理地图上的所有覆盖物
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    DrivePath drivePath = result.getPaths().get(0);
                    if (waitingDriveRoute) {
                        bridgeCrossed = hasBridgeOnRoute(drivePath);
                        dispatchType = AppSession.dispatchOther;
                        waitingDriveRoute = false;
                        searchRoute(dispatchType);
                        return;
                    } else {
                        DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(
                                this, aMap, drivePath, result.getStartPos(),
                                result.getTargetPos(), null);
                        drivingRouteOverlay.setNodeIconVisibility(false);
                        drivingRouteOverlay.setIsColorfulline(false);
                        drivingRouteOverlay.removeFromMap();
                        drivingRouteOverlay.addToMap();
                        drivingRouteOverlay.zoomToSpan();

                        //算出距离
                        int dis = (int) drivePath.getDistance();

                        double s1 = Math.round(dis / 10.0) / 100.0;
                        if (s1 <= 0.1) s1 = 0.1;
                        distanceKm = s1;

                        int dur = (int) drivePath.getDuration();
                        if (dur <= 300) {
                            dur = 300;
                        }
                        durationMinutes = String.valueOf((int) Math.ceil(dur * 1.5 / 60));
                        calculateFreight();
                    }
                } else if (result.getPaths() == null) {
                    ToastUtils.showToastResId(this, R.string.no_result);
                }
            } else {
                ToastUtils.showToastResId(this, R.string.no_result);
            }
        } else {
            showRouteErrorDialog();
        }
    }

    /**
     * True when any step instruction of the path contains any entry of the bridge string array;
     * the first match returns.
     */
    private boolean hasBridgeOnRoute(DrivePath drivePath) {
        bridgeKeywords = getResources().getStringArray(R.array.bridge);
        for (DriveStep step : drivePath.getSteps()) {
            for (int i = 0; i < bridgeKeywords.length; i++) {
                if (step.getInstruction().contains(bridgeKeywords[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        aMap.clear();// 清理地图上的所有覆盖物
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    WalkPath walkPath = result.getPaths().get(0);
                    WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this,
                            aMap, walkPath, result.getStartPos(),
                            result.getTargetPos());
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan();
                    int dis = (int) walkPath.getDistance();
                    double s1 = Math.round(dis / 10.0) / 100.0;
                    if (s1 <= 0.1) s1 = 0.1;
                    distanceKm = s1;
                    int dur = (int) walkPath.getDuration();
                    if (dur <= 300) {
                        dur = 300;
                    }
                    durationMinutes = String.valueOf((int) Math.ceil(dur * 1.5 / 60));
                    calculateFreight();
                } else if (result.getPaths() == null) {
                    ToastUtils.showToastResId(this, R.string.no_result);
                }
            } else {
                ToastUtils.showToastResId(this, R.string.no_result);
            }
        } else {
            showRouteErrorDialog();
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        aMap.clear();// 清理地图上的所有覆盖物
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // 取距离最短的路线
                    int dNum = (int) result.getPaths().get(0).getDistance();
                    int dNum1 = 0;
                    for (int i = 1; i < result.getPaths().size(); i++) {
                        int dNum2 = (int) result.getPaths().get(i).getDistance();
                        if (dNum > dNum2) {
                            dNum = dNum2;
                            dNum1 = i;
                        }
                    }
                    RidePath ridePath = result.getPaths().get(dNum1);
                    RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(this, aMap, ridePath, result.getStartPos(), result.getTargetPos());
                    rideRouteOverlay.removeFromMap();
                    rideRouteOverlay.addToMap();
                    rideRouteOverlay.zoomToSpan();
                    if (routeType.equals("RideRoute")) {

                        int dis = (int) ridePath.getDistance();
                        double s1 = Math.round(dis / 10.0) / 100.0;
                        if (s1 <= 0.1) s1 = 0.1;
                        distanceKm = s1;
                        int dur = (int) ridePath.getDuration();
                        if (dur <= 300) {
                            dur = 300;
                        }
                        durationMinutes = String.valueOf((int) Math.ceil(dur * 1.5 / 60));
                        calculateFreight();
                    } else {
                        int dur = (int) ridePath.getDuration();
                        if (dur <= 300) {
                            dur = 300;
                        }
                        durationMinutes = String.valueOf((int) Math.ceil(dur * 1.5 / 60));
                        ToastUtils.showToast(this, durationMinutes);
                    }
                } else if (result.getPaths() == null) {
                    ToastUtils.showToastResId(this, R.string.no_result);
                }
            } else {
                ToastUtils.showToastResId(this, R.string.no_result);
            }
        } else {
            showRouteErrorDialog();
        }
    }

    /**
     * Plans the route between the sender and receiver for the given dispatch mode and opens a
     * loading dialog that calculateFreight's onFinished closes. Mode 0 is a straight line measured
     * at once; modes 1 to 4 report back through the matching route callback.
     */
    public void searchRoute(int index) {
        LatLonPoint mSartPoint = new LatLonPoint(orderInfo.getSenderAddressLat(), orderInfo.getSenderAddressLon());
        LatLonPoint mEndPoint = new LatLonPoint(orderInfo.getReceiverAddressLat(), orderInfo.getReceiverAddressLon());
        DialogUtils.showLoading(this, "", "正在搜索");
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mSartPoint, mEndPoint);

        switch (index) {
            // 直线距离
            case 0:
                aMap.clear();
                StraightRouteOverlay straightRouteOverlay = new StraightRouteOverlay(this, aMap, mSartPoint, mEndPoint);
                straightRouteOverlay.removeFromMap();
                straightRouteOverlay.addToMap();
                straightRouteOverlay.zoomToSpan();
                // The straight-line length in meters is converted like the route callbacks: for
                // example, 1550 m gives 1.55 km. Duration is left empty because no route time
                // exists.
                distanceKm = Math.round((int) straightRouteOverlay.getDistance() / 10.0) / 100.0;
                if (distanceKm <= 0.1) {
                    distanceKm = 0.1;
                }
                durationMinutes = "";
                calculateFreight();
                break;
            // 驾车路径规划
            case 1:
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                        fromAndTo, 2, null, null, "");
                routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
                break;
            // 公交路径规划
            case 2:
                // The bus query uses the sender's area id as its city.
                RouteSearch.BusRouteQuery busRouteQuery = new RouteSearch.BusRouteQuery(
                        fromAndTo, 2, orderInfo.getSenderAreaId(), 0);
                routeSearch.calculateBusRouteAsyn(busRouteQuery);// 异步路径规划公交模式查询
                break;
            // 骑行和步行路径规划
            case 3:
                RouteSearch.RideRouteQuery query3 = new RouteSearch.RideRouteQuery(
                        fromAndTo);
                routeSearch.calculateRideRouteAsyn(query3);// 异步路径规划骑行模式查询
                routeType = "WalkRoute";

                RouteSearch.WalkRouteQuery query2 = new RouteSearch.WalkRouteQuery(
                        fromAndTo);
                routeSearch.calculateWalkRouteAsyn(query2);// 异步路径规划步行模式查询
                break;
            // 骑行路径规划
            case 4:
                RouteSearch.RideRouteQuery query4 = new RouteSearch.RideRouteQuery(
                        fromAndTo);
                routeSearch.calculateRideRouteAsyn(query4);// 异步路径规划骑行模式查询
                routeType = "RideRoute";
                break;
            default:
                ToastUtils.showToast(MainBuyActivity.this, "未获取配送信息，请重试！");
                break;
        }

    }

    @Override
    public void finish() {
        super.finish();
        MainActivity.cityAutoSelect = false;
        MainActivity.refreshFragments = false;
    }

    /**
     * Public methods taking a View, the signature used by layout onClick attributes; noStep and
     * noStep0 do nothing and noStep1 only logs.
     */
    public void noStep1(View v) {
        Log.d("noStep1", "noStep1: noStep1");
    }

    public void noStep(View v) {
    }

    public void noStep0(View v) {
    }

    /**
     * Loads the area's subsidy messages into subsidyList, rebuilds the banner and resets the
     * sheet's min offset from it. Errors leave the current banner in place.
     */
    public void loadHomePageInfo(final String areaId) {
        final HttpCommonParams params = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "homePage/queryHomePageInfo.do");
        params.addBodyParameter("areaId", areaId);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (!canContinue) {
                    return;
                }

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
                        if (subsidyList != null) {
                            subsidyList.clear();
                        } else {
                            subsidyList = new ArrayList<>();
                        }
                        JSONArray subsidyInfo = jsonObject.getJSONArray("subsidyInfo");
                        if (subsidyInfo != null && subsidyInfo.size() > 0) {
                            for (int i = 0; i < subsidyInfo.size(); i++) {
                                SubsidyInfoModel subsidyInfoBean = new SubsidyInfoModel();
                                subsidyInfoBean.setDispMessage(subsidyInfo.getJSONObject(i).getString("dispMessage"));
                                subsidyInfoBean.setSubsidyMoney(subsidyInfo.getJSONObject(i).getString("subsidyMoney"));
                                subsidyList.add(subsidyInfoBean);
                            }
                        }
                        int minOffset = layoutWeatherBanner();
                        scrollLayout.setMinOffset(minOffset);
                    }
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {

            showCancelDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Central click router for every view bound in bindListeners; the tab, address and tip cases
     * change orderInfo and re-quote.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delivery_main_top_back:
            case R.id.delivery_main_top2_back:
                showCancelDialog();
                break;
            case R.id.delivery_main_time:
                showTimePicker();
                break;
            case R.id.delivery_main_top_right:
            case R.id.delivery_main_top2_right:
            case R.id.delivery_main_details_left:
                HttpUtil.getUrlLink(this, "buyRule", "代买规则", 1);
                break;
            case R.id.delivery_main_time_current:
                selectTimeNow();
                break;
            case R.id.delivery_main_bottom:
                submitOrder();
                break;
            // The details row toggles the popup; closing it reverses the arrow rotation and hides
            // the dim background.
            case R.id.delivery_main_details:
            case R.id.delivery_main_details_box:
                if (detailsPopLayout.getVisibility() == View.VISIBLE) {
                    detailsPopLayout.setVisibility(View.GONE);
                    detailsArrowIcon.startAnimation(AnimUtil.rotateAnimation(-180, 0, 300));
                    detailsPopLayout.setAnimation(AnimUtil.popOutAnimation(300));
                    buyBgLayout.setVisibility(View.GONE);
                } else {
                    showCostDetail();
                }
                break;
            case R.id.delivery_main_details_close:
                detailsPopLayout.setVisibility(View.GONE);
                detailsArrowIcon.startAnimation(AnimUtil.rotateAnimation(-180, 0, 300));
                detailsPopLayout.setAnimation(AnimUtil.popOutAnimation(300));
                buyBgLayout.setVisibility(View.GONE);
                break;
            case R.id.buy_main_mai_address_btn:
                openSenderAddressPicker();
                break;
            case R.id.buy_main_shou_address_btn:
                openReceiverAddressPicker();
                break;
            case R.id.buy_main_mai_view:
                openEditSenderAddress();
                break;
            case R.id.buy_main_shou_view:
                openEditReceiverAddress();
                break;
            // The add button is blocked only when the third entry holds a photo: [a, b, ""] may
            // add, [a, b, c] may not.
            case R.id.main_item_type1_camera:
                if (imagePaths != null && imagePaths.size() >= 3) {
                    if (!TextUtils.isEmpty(imagePaths.get(2))) {
                        ToastUtils.showToastMessage(MainBuyActivity.this, "最多可上传3张照片");
                        return;
                    }
                }
                if (imageAdapter != null) {
                    imageAdapter.showPicturePop();
                }
                break;
            case R.id.delivery_main_refresh:
                refreshOrderState();
                break;
            case R.id.delivery_main_youhui_view:
                openCouponPage();
                break;
            // The icon acts as clear after a successful scan and as scan otherwise.
            case R.id.delivery_main_scan:
                if (scanResultSet) {
                    scanResultSet = false;
                    scanEdit.setText("");
                    scanIcon.setImageResource(R.drawable.icon_scan);
                } else {
                    openScanner();
                }
                break;
            case R.id.delivery_main_saoma_edt:
                openScanner();
                break;
            case R.id.buy_main_remark_tip:
                showRemarkInput();
                break;
            case R.id.main_item_type_name:
                if (goodsTypeDialog != null) {
                    goodsTypeDialog.show();
                    DensityUtil.setSoftInputVisible(this, remarkEdit, false);
                }
                break;
            // Re-tapping the active tab returns early, so the indicator never slides twice in one
            // direction.
            case R.id.main_buy_tab1:
                if (buyTabIndex == 0) return;
                buyTabIndex = 0;
                tabAnimation = new TranslateAnimation(tabWidth / 2, 0, 0, 0);//平移动画
                tabAnimation.setFillAfter(true);//动画终止时停留在最后一帧，不然会回到没有执行前的状态
                tabAnimation.setDuration(200); //动画持续时间0.2秒
                tabIndicatorLayout.startAnimation(tabAnimation);
                buyTab1Text.setTextColor(Color.parseColor("#ffff7c40"));
                buyTab2Text.setTextColor(Color.parseColor("#ff999999"));
                switchBuyMode();
                break;
            case R.id.main_buy_tab2:
                if (buyTabIndex == 1) return;
                buyTabIndex = 1;
                tabAnimation = new TranslateAnimation(0, tabWidth / 2, 0, 0);
                tabAnimation.setFillAfter(true);
                tabAnimation.setDuration(200);
                tabIndicatorLayout.startAnimation(tabAnimation);
                buyTab1Text.setTextColor(Color.parseColor("#ff999999"));
                buyTab2Text.setTextColor(Color.parseColor("#ffff7c40"));
                switchBuyMode();
                break;
            case R.id.delivery_main_time_tip:
                showTimePicker();
                break;
            case R.id.main_buy_bg_view:
                if (detailsPopLayout.getVisibility() == View.VISIBLE) {
                    detailsPopLayout.setVisibility(View.GONE);
                    detailsArrowIcon.startAnimation(AnimUtil.rotateAnimation(-180, 0, 300));
                    detailsPopLayout.setAnimation(AnimUtil.popOutAnimation(300));
                    buyBgLayout.setVisibility(View.GONE);
                }
                break;
            // Tapping the suggestion copies the default remark into both the hint and the edit
            // box.
            case R.id.main_item_type_remark_tip:
                remarkHintText.setText(defaultRemark);
                remarkEdit.setText(defaultRemark);
                remarkTipLayout.setVisibility(View.GONE);
                break;
            case R.id.main_item_type_remark_close:
                remarkDismissed = true;
                remarkTipLayout.setVisibility(View.GONE);
                break;
            case R.id.main_address_close:
                addressTipDismissed = true;
                addressTipLayout.setVisibility(View.GONE);
                break;
            // Accepting the suggestion makes it the buy place and also stores it as the saved "01"
            // place, so switching tabs later keeps it.
            case R.id.main_address_tip:
                orderInfo.setSenderAddress(recommendSenderAddress);
                orderInfo.setSenderAddress_r(recommendSenderDetail);
                orderInfo.setSenderAreaId(recommendAreaId);
                orderInfo.setSenderAddressLat(recommendLat);
                orderInfo.setSenderAddressLon(recommendLon);
                addressTipLayout.setVisibility(View.GONE);
                savedSenderAddress = orderInfo.getSenderAddress();
                savedSenderDetail = orderInfo.getSenderAddress_r();
                savedSenderAreaId = orderInfo.getSenderAreaId();
                savedSenderLat = orderInfo.getSenderAddressLat();
                savedSenderLon = orderInfo.getSenderAddressLon();
                refreshOrderState();
                break;
            case R.id.buy_main_tip_view:
                // The popup returns the chosen tip index, or a negative one for no tip; label,
                // orderInfo and total are updated together. The dim background stays visible until
                // the popup is dismissed.
                final PopupWindow tipPopupWindow = new OrderTipsPopwindow(this, tipList, selectedTipIndex, new OrderTipsPopwindow.setOnResultListener() {
                    @Override
                    public void onResult(int index) {
                        selectedTipIndex = index;
                        if (selectedTipIndex >= 0) {
                            tipText.setText(tipList.get(selectedTipIndex) + "元");
                            orderInfo.setTipCost(tipList.get(selectedTipIndex));
                        } else {
                            tipText.setText("");
                            orderInfo.setTipCost("0");
                        }
                        updateTotalCost();

                    }
                });
                tipPopupWindow.showAtLocation(tipLayout, Gravity.BOTTOM, 0, 0);
                tipPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        buyBgLayout.setVisibility(View.GONE);
                    }
                });
                buyBgLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
