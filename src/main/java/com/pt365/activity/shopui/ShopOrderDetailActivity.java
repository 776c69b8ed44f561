/*
 * Shows one shop order over an AMap map and lets the buyer act on it. Each onResume posts the
 * order id to the detail interface; on success the reply becomes orderDetail, and bindOrderDetail
 * fills texts, lists, the state icon and the action buttons. It also adds map markers, made from
 * snapshots of layout views, according to order and dispatch status. Order actions post to one
 * gateway URL and differ only in the interfaceName parameter. During rider delivery,
 * refreshHandler re-requests the rider position every 15 seconds and updateRiderLocation moves one
 * marker, until onDestroy. The sheet's scroll progress cross-fades the map and the close controls.
 */
package com.pt365.activity.shopui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.pt365.activity.UserEvaluateActivity;
import com.pt365.activity.shopui.adapter.CostDetailAdapter;
import com.pt365.activity.shopui.adapter.FeeOrderAdapter;
import com.pt365.activity.shopui.adapter.GroupOrderAdapter;
import com.pt365.activity.shopui.bean.CancelTypeBean;
import com.pt365.activity.shopui.bean.OrderDetail;
import com.pt365.activity.shopui.pop.ComplaintDialog2;
import com.pt365.activity.shopui.utils.ScreenSize;
import com.pt365.activity.shopui.view.ContentScrollView;
import com.pt365.activity.shopui.view.RecommendList;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialog;
import com.pt365.common.pop.ShopCancelOrderDialog;
import com.pt365.common.view.ListviewInScroll;
import com.pt365.common.view.MainScrollLayout;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.MapStyleLoader;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 订单详情界面
 */

public class ShopOrderDetailActivity extends BaseActivity implements AMap.InfoWindowAdapter {

    /**
     * The map view needs the activity lifecycle passed on: onCreate, onResume, onPause,
     * onSaveInstanceState and onDestroy below each forward their call to mapView.
     */
    private TextureMapView mapView;
    private AMap aMap;
    private UiSettings uiSettings;
    private RouteSearch routeSearch;
    /**
     * Filled once in onCreate from the default display, in pixels, and used as padding when the
     * camera is fitted to marker bounds; configureScrollLayout reads its own height through
     * ScreenSize.
     */
    private int screenHeight = 0;//屏幕高度
    private int screenWidth = 0;//屏幕宽度

    // 自定义配置文件路径
    private final String customConfigPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/custom_config.data";

    /**
     * Both lists sit inside the scrolling content and get new adapters on each bind: runnerList
     * for order log entries, costList for cost entries.
     */
    private ListviewInScroll runnerList, costList;
    private ListviewInScroll goodsGroupList;

    private ImageView closeMapImage, closeMapNoBgImage, backMapImage, shareImage, headImage, orderStateImage, riderPhoneImage, complaintImage;
    private ContentScrollView contentScrollLayout;
    private MainScrollLayout scrollLayout;
    private LinearLayout sellerPhoneLayout;
    private RecommendList recommendList;

    private TextView completeButton, shareFriendText, dispatchTimeText, dispatchTypeText;
    private TextView hourText, minuteText, secondText, titleText, descriptionText;
    private TextView againButton, showAssessButton, assessButton, deleteButton, cancelButton, payText;
    private TextView deliveryTypeText, transportText, orderNumText, scoreText, riderNameText;
    private TextView contactNameText, phoneText, addressText, buyerMarkText, timeText, sellerNameText;

    /**
     * Kept as a field because both the dialog's confirm handler and submitComplaint's success path
     * dismiss it after it has been shown.
     */
    private ComplaintDialog2 complaintDialog;

    /**
     * 倒计时集合
     */
    private SparseArray<CountDownTimer> countDownTimers = new SparseArray<CountDownTimer>();
    /**
     * Rebuilt together with their lists each time bindOrderDetail runs, so they always hold lists
     * from the latest reply.
     */
    private FeeOrderAdapter runnerAdapter;
    private CostDetailAdapter costAdapter;
    private GroupOrderAdapter goodsGroupAdapter;

    /**
     * Null until the first successful detail load, then replaced on every reload. Click handlers
     * and Glide callbacks read the field when they run, so they see the latest reply, not the one
     * current when they were created.
     */
    private OrderDetail orderDetail;

    /**
     * Taken from the launching intent and never updated from the server, while the state icon
     * switch uses orderDetail.getOrderStatus(). Map mode, scroll lock and rider polling follow
     * this intent value. It is called as orderStatus.equals, so the intent must supply it.
     */
    private String orderStatus;
    /**
     * Package-private so OneMoreOrderClickListener can read it when it builds the reorder request.
     */
    String orderId;

//    创建一个Handler, 用来每15秒刷新一次骑手位置信息
    private long refreshInterval = 15 * 1000;

    /**
     * Each message with what 1 requests the rider position and then posts itself again after
     * refreshInterval, so one message keeps a 15-second loop running. bindOrderDetail starts it
     * and onDestroy removes pending messages to end it.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
//            每15秒刷新一次
            requestRiderLocation();
            // Rescheduled right after the request is sent, not after its reply, so a slow reply
            // does not push back the next poll.
            refreshHandler.sendEmptyMessageDelayed(1, refreshInterval);

        }
    };

    /**
     * Created on the first rider position and only moved after that; while it is null,
     * updateRiderLocation also fits the camera and opens the info window.
     */
    private Marker riderMarker = null;
    //    骑手坐标
    private LatLng riderLatLng;
    private LatLonPoint shopPoint = new LatLonPoint(41.805072, 123.331973);
    //    骑手坐标
    private LatLonPoint riderPoint = new LatLonPoint(41.8307645101306, 123.32587569952011);

    private Marker shopMarker = null;
    private Marker receiverMarker = null;

    /**
     * Set only inside addShopMarker and addReceiverMarker and read when the camera is fitted; each
     * stays null until its marker has been added.
     */
    private LatLng shopLatLng;
    private LatLng receiverLatLng;

    private double lastDistance = 0;

    /**
     * Reused for the one rider marker; updateRiderLocation sets position, icon and draggable on it
     * just before adding the marker.
     */
    private MarkerOptions riderMarkerOptions = new MarkerOptions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        StatusBarUtil.disableActivityFitsSystemWindows(this);
        StatusBarUtil.makeStatusBarTransparentWithAlpha(this,0f);
        StatusBarUtil.setStatusBarDarkMode(this);

        // The map view gets onCreate with the saved state before initMap asks it for its AMap. The
        // intent extras are read here, before onResume sends the first request that uses orderId.
        mapView = (TextureMapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);// 此方法必须重写

        orderId = getIntent().getStringExtra("orderId");
        orderStatus = getIntent().getStringExtra("orderStatus");

        DisplayMetrics metrics = new DisplayMetrics();
        // heightPixels and widthPixels come from the default display; for example, a 1080 x 1920
        // screen gives screenWidth 1080 and screenHeight 1920.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        initMap();
        initViews();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Removing what-1 messages ends the rider polling loop, which would otherwise keep posting
        // location requests after the activity is destroyed.
        refreshHandler.removeMessages(1);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, the first one after onCreate included, re-posts the detail request.
        // Returning from a screen opened here (pay, evaluate, pickup code) therefore binds the
        // page again from fresh data.
        loadOrderDetail();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // The null check makes getMap and setupMapUi run only once per activity instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            setupMapUi();
        }
    }

    private void initViews() {
        // Views are looked up once here and listeners wired. Listeners that need order data read
        // orderDetail when clicked, so they depend on a detail load having succeeded first.
        complaintImage = findViewById(R.id.iv_complaint);
        backMapImage = findViewById(R.id.iv_back_map);
        orderStateImage = findViewById(R.id.iv_order_state);
        recommendList = findViewById(R.id.rl_recommend);
        completeButton = findViewById(R.id.tv_btn_shouhuo);
        shareFriendText = findViewById(R.id.tv_share_friend);
        sellerPhoneLayout = findViewById(R.id.ll_sellerPhone);
        dispatchTimeText = findViewById(R.id.tv_dispatch_time);
        dispatchTypeText = findViewById(R.id.tv_dispatch_type);
        hourText = findViewById(R.id.tv_time1);
        minuteText = findViewById(R.id.tv_time2);
        secondText = findViewById(R.id.tv_time3);
        titleText = findViewById(R.id.tv_title);
        descriptionText = findViewById(R.id.tv_description);
        shareImage = findViewById(R.id.iv_share);
        againButton = findViewById(R.id.tv_btn_zaici);
        showAssessButton = findViewById(R.id.tv_btn_pingjia_view);
        assessButton = findViewById(R.id.tv_btn_pingjia);
        deleteButton = findViewById(R.id.tv_btn_delete);
        cancelButton = findViewById(R.id.tv_btn_quxiaotuikuan);
        payText = findViewById(R.id.tv_pay);
        deliveryTypeText = findViewById(R.id.tv_peisong_type);
        runnerList = findViewById(R.id.lv_paoTuiList);

        riderPhoneImage = findViewById(R.id.iv_rider_phone);
        transportText = findViewById(R.id.tv_transPort);
        orderNumText = findViewById(R.id.tv_order_num);
        scoreText = findViewById(R.id.tv_score);
        headImage = findViewById(R.id.iv_head);
        riderNameText = findViewById(R.id.tv_rider_name);

        closeMapImage = findViewById(R.id.iv_close_map);
        closeMapNoBgImage = findViewById(R.id.iv_close_map_nobg);
        contactNameText = findViewById(R.id.tv_contact_name);
        phoneText = findViewById(R.id.tv_phone);
        addressText = findViewById(R.id.tv_address);
        buyerMarkText = findViewById(R.id.tv_buyer_mark);
        timeText = findViewById(R.id.tv_time);
        sellerNameText = findViewById(R.id.tv_seller_name);
        goodsGroupList = findViewById(R.id.lv_goods_group_list);
        costList = findViewById(R.id.lv_costlist);
        contentScrollLayout = findViewById(R.id.content_scroll_layout);
        scrollLayout = findViewById(R.id.scroll_down_layout);

        // The scroll layout reports to scrollListener, and setToDefault puts it at its default
        // position before any data arrives.
        contentScrollLayout.setScrollbarFadingEnabled(true);
        scrollLayout.setOnScrollChangedListener(scrollListener);
        scrollLayout.setToDefault();

        // Both close icons just finish the activity; they differ only in how applyScrollProgress
        // fades them.
        closeMapImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        closeMapNoBgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The sheet background starts at alpha 100 of 255; applyScrollProgress sets it to (1 -
        // progress) * 255 on every progress change.
        scrollLayout.getBackground().setAlpha(100);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        shareFriendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareOrder();
            }
        });

//        继续支付
        payText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continue paying: the pay screen gets the payment id, remaining pay seconds,
                // amount, city and pay id from the current orderDetail.
                Intent intent = new Intent(ShopOrderDetailActivity.this, ShopOrderPayActivity.class);
                intent.putExtra("payOrderId ", orderDetail.getPayOrderId());
                intent.putExtra("timeToEnd ", orderDetail.getResiduePaySeconds());
                intent.putExtra("totalPrice ", orderDetail.getPayCost());
                intent.putExtra("cityId ", AppSession.shopAreaId);
                intent.putExtra("isPayOrder ", orderDetail.getPayId());
                startActivity(intent);
            }
        });

        // Reorder runs through OneMoreOrderClickListener, which uses this activity for orderId and
        // for addOneMoreOrderToCart.
        againButton.setOnClickListener(new OneMoreOrderClickListener(this));

        showAssessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Viewing an existing evaluation also passes assessId, unlike assessButton below.
                // Goods ids, specs and images go as three parallel lists, one entry per goods item
                // in goodsList order, so index j of each list describes the same item.
                Intent intent = new Intent(ShopOrderDetailActivity.this, UserEvaluateActivity.class);
                intent.putExtra("orderid", orderId);
                intent.putExtra("assessId", orderDetail.getAssessId());
                intent.putExtra("sellerId", orderDetail.getSellerId());
                intent.putExtra("sellerName", orderDetail.getShopName());
                List<String> goodsIdList = new ArrayList<String>();
                List<String> specNameList = new ArrayList<String>();
                List<String> pictureList = new ArrayList<String>();
                for (int j = 0; j < orderDetail.getGoodsList().size(); j++) {
                    goodsIdList.add(orderDetail.getGoodsList().get(j).getGoodsId());
                    specNameList.add(orderDetail.getGoodsList().get(j).getGoodsSpec());
                    pictureList.add(orderDetail.getGoodsList().get(j).getImage());
                }
                // The casts hold because the lists were created as ArrayList just above.
                intent.putStringArrayListExtra("goodsId", (ArrayList<String>) goodsIdList);
                intent.putStringArrayListExtra("goodsSpec", (ArrayList<String>) specNameList);
                intent.putStringArrayListExtra("image", (ArrayList<String>) pictureList);
                startActivity(intent);
            }
        });
        assessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writing an evaluation sends the same seller and goods lists as the
                // view-evaluation button, but no assessId.
                Intent intent = new Intent(ShopOrderDetailActivity.this, UserEvaluateActivity.class);
                intent.putExtra("orderid", orderId);
                intent.putExtra("sellerId", orderDetail.getSellerId());
                intent.putExtra("sellerName", orderDetail.getShopName());
                List<String> goodsIdList = new ArrayList<String>();
                List<String> specNameList = new ArrayList<String>();
                List<String> pictureList = new ArrayList<String>();
                for (int j = 0; j < orderDetail.getGoodsList().size(); j++) {
                    goodsIdList.add(orderDetail.getGoodsList().get(j).getGoodsId());
                    specNameList.add(orderDetail.getGoodsList().get(j).getGoodsSpec());
                    pictureList.add(orderDetail.getGoodsList().get(j).getImage());
                }
                intent.putStringArrayListExtra("goodsId", (ArrayList<String>) goodsIdList);
                intent.putStringArrayListExtra("goodsSpec", (ArrayList<String>) specNameList);
                intent.putStringArrayListExtra("image", (ArrayList<String>) pictureList);
                startActivity(intent);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Deleting asks first: only the dialog's confirm button sends deleteOrder, and
                // cancelling leaves the order untouched. The texts are set after show().
                final AskDialog askDialog = new AskDialog(ShopOrderDetailActivity.this);
                askDialog.show();
                askDialog.setTitle("确定要删除订单？");
                askDialog.setContent("删除后订单将无法恢复，请慎重考虑");
                askDialog.setConfirmText("删除");
                askDialog.setConfirmText_Color(R.color.orangeFontColor);
                askDialog.setCancelText("取消");
                askDialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                                + "ShopBuyerController/toShopBuyer.do");
                        params.addBodyParameter("interfaceName", "mineOrderController/deleteOrder");
                        params.addBodyParameter("orderId", orderId);
                        HttpUtil.doPost(ShopOrderDetailActivity.this, params, new HttpCallback(ShopOrderDetailActivity.this, params) {
                            @Override
                            public void onSuccess(String result) {
                                super.onSuccess(result);
                                if (!canContinue) {
                                    return;
                                }
                                finish();
                                DialogUtils.showToast(ShopOrderDetailActivity.this, obj.getString("message"));
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                super.onError(ex, isOnCallback);
                            }
                        });
                        // The dialog closes as soon as the request is sent, without waiting for
                        // the reply; on success the activity finishes and then shows the server
                        // message as a toast.
                        askDialog.dismiss();
                    }
                });
            }
        });

        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming receipt posts completeOrder. On success the page reloads, so status,
                // buttons and map are rebound from the new state instead of the screen closing.
                HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                        + "ShopBuyerController/toShopBuyer.do");
                params.addBodyParameter("interfaceName", "mineOrderController/completeOrder");
                params.addBodyParameter("orderId", orderId);
                HttpUtil.doPost(ShopOrderDetailActivity.this, params, new HttpCallback(ShopOrderDetailActivity.this, params) {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        if (!canContinue) {
                            return;
                        }
                        loadOrderDetail();
                        DialogUtils.showToast(ShopOrderDetailActivity.this, obj.getString("message"));
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }
                });
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling takes two requests. getCancelType first fetches the reasons that fill
                // ShopCancelOrderDialog. The dialog's confirm then posts cancelOrder with the
                // chosen type and note, and success finishes the activity.
                HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                        + "ShopBuyerController/toShopBuyer.do");
                params.addBodyParameter("interfaceName", "mineOrderController/getCancelType");
                HttpUtil.doPost(ShopOrderDetailActivity.this, params, new HttpCallback(ShopOrderDetailActivity.this, params) {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        if (!canContinue) {
                            return;
                        }
                        CancelTypeBean cancelTypeBean = JSON.toJavaObject(obj.getJSONObject("data"), CancelTypeBean.class);
                        ShopCancelOrderDialog cancelOrderDialog = new ShopCancelOrderDialog(ShopOrderDetailActivity.this, new ShopCancelOrderDialog.ConfirmCallBack() {
                            @Override
                            public void onConfirm(String message, String type) {
                                // This params shadows the outer getCancelType request; it carries
                                // orderId, cancelType and cancelNote.
                                HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                                        + "ShopBuyerController/toShopBuyer.do");
                                params.addBodyParameter("interfaceName", "mineOrderController/cancelOrder");
                                params.addBodyParameter("orderId", orderId);
                                params.addBodyParameter("cancelType", type);
                                params.addBodyParameter("cancelNote", message);
                                HttpUtil.doPost(ShopOrderDetailActivity.this, params, new HttpCallback(ShopOrderDetailActivity.this, params) {
                                    @Override
                                    public void onSuccess(String result) {
                                        super.onSuccess(result);
                                        if (!canContinue) {
                                            return;
                                        }
                                        finish();
                                        DialogUtils.showToast(ShopOrderDetailActivity.this, obj.getString("message"));
                                    }

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {
                                        super.onError(ex, isOnCallback);
                                    }
                                });
                            }
                        }, cancelTypeBean.getCancelTypeList());
                        cancelOrderDialog.show();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }
                });
            }
        });
    }

    /**
     * 再来一单 加入购物车
     */
    final void addOneMoreOrderToCart(String goodsJson) {
        // Called by OneMoreOrderCallback and OneMoreConfirmListener with a JSON array string of
        // goods. It posts the string as orderGoodsInfoJson and only shows the server's message,
        // leaving this page as it is.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "shoppingCartController/oneMoreOrderAddCart");
        params.addBodyParameter("orderGoodsInfoJson", goodsJson);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                DialogUtils.showToast(ShopOrderDetailActivity.this, obj.getString("message"));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * 查看订单详情
     */
    private void loadOrderDetail() {
        // The reply passes two gates: canContinue from the base HttpCallback, then errorcode equal
        // to the integer 100. Only then is data parsed into orderDetail and bound; any other code
        // shows the server message and keeps the previous binding.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "mineOrderController/mineOrderDetail");
        params.addBodyParameter("orderId", orderId);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    orderDetail = JSON.toJavaObject(obj.getJSONObject("data"), OrderDetail.class);
                    bindOrderDetail();
                } else {
                    DialogUtils.showToast(ShopOrderDetailActivity.this, obj.getString("message"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });

    }

    /**
     * Any parse failure becomes 0.0: "41.83" gives 41.83, while "abc" or null, both of which make
     * Double.parseDouble throw, give 0.0, since the catch takes every Exception.
     */
    private double parseDoubleOrZero(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0D;
        }
    }

    /**
     * 绑定订单详情
     */
    private void bindOrderDetail() {
//        默认展示title部分
        scrollLayout.scrollToDefault();
        // Rebuilds the page from orderDetail after each successful load, so each step sets or
        // hides its views afresh. It scrolls to the default position first, then sets titles, the
        // type- and status-specific blocks, the lists and the buttons, and finally the map
        // markers.
        titleText.setText(orderDetail.getTopMessage());
        // A non-empty cancel note replaces the server's sub-message under the title.
        if (StringUtils.isEmpty(orderDetail.getCancelNote())) {
            descriptionText.setText(orderDetail.getTopSubMessage());
        } else {
            descriptionText.setText(orderDetail.getCancelNote());
        }
        // Order type 2402 gets its own block: the main content and the goods list are hidden and
        // the pay-order block is filled. Every status, dispatch, button and map step in the else
        // branch is skipped for it.
        if (orderDetail.getOrderType().equals("2402")) {
            findViewById(R.id.rl_content).setVisibility(View.GONE);
            findViewById(R.id.ll_goods_list).setVisibility(View.GONE);
            findViewById(R.id.ll_pay_order).setVisibility(View.VISIBLE);
            TextView textView = findViewById(R.id.tv_xiaofei);
            // Shows the two amounts as cost(nodiscount); for example, cost 18.00 and nodiscount
            // 20.00 show as 18.00(20.00).
            textView.setText(orderDetail.getPayByCodeCost() + "(" + orderDetail.getPayByCodeNodiscount() + ")");
            textView = findViewById(R.id.tv_user_pay);
            textView.setText(orderDetail.getRealCost());
            textView = findViewById(R.id.tv_order_id);
            textView.setText(orderDetail.getOrderId());
            textView = findViewById(R.id.tv_pay_time);
            textView.setText(orderDetail.getPayTime());
            textView = findViewById(R.id.tv_user_phone);
            textView.setText(orderDetail.getBuyerPhone());
        } else {

            // Sets the state icon from the server's order status. Status 2004 clears the title's
            // compound drawables instead, and a status not listed leaves the icon as it was.
            switch (orderDetail.getOrderStatus()) {
                case "2000":
                    orderStateImage.setImageResource(R.drawable.icon_waiting);
                    // For status 2000 the amount to pay replaces the description set above, and
                    // the countdown block is shown.
                    descriptionText.setText("需支付：" + orderDetail.getPayCost());
                    findViewById(R.id.ll_residuePay).setVisibility(View.VISIBLE);
                    // Timers are keyed by hourText.hashCode(), one key for this screen. A reload
                    // therefore cancels the previous bind's timer before a new one starts;
                    // otherwise two timers would write the same three text views.
                    CountDownTimer countDownTimer1 = countDownTimers.get(hourText.hashCode());
                    if (countDownTimer1 != null) {
                        countDownTimer1.cancel();
                    }
                    // The remaining seconds become milliseconds with a one-second tick: "3725"
                    // gives 3,725,000 ms, shown as 01:02:05. A non-numeric or empty value makes
                    // Long.parseLong throw here.
                    countDownTimer1 = new CountDownTimer(1000 * Long.parseLong(orderDetail.getResiduePaySeconds()), 1000) {
                        @Override
                        public void onTick(long l) {
                            hourText.setText(formatHours(l));
                            minuteText.setText(formatMinutes(l));
                            secondText.setText(formatSeconds(l));
                        }

                        @Override
                        public void onFinish() {
                            // At the end the fields show zeros; the page is not reloaded.
                            hourText.setText("00");
                            minuteText.setText("00");
                            secondText.setText("00");

                        }
                    };
                    countDownTimer1.start();

                    countDownTimers.put(hourText.hashCode(), countDownTimer1);
                    break;
                case "2001":
                    orderStateImage.setImageResource(R.drawable.icon_to_shared);
                    break;
                case "2002":
                    orderStateImage.setImageResource(R.drawable.icon_waiting);
                    break;
                case "2003":
                    orderStateImage.setImageResource(R.drawable.icon_waiting);
                    break;
                case "2004":
                    titleText.setCompoundDrawables(null, null, null, null);
                    break;
                case "2005":
                    orderStateImage.setImageResource(R.drawable.icon_finish);
                    break;
                case "2006":

                    orderStateImage.setImageResource(R.drawable.icon_shop_order_cancel);

                    break;
            }

            // Checked after the switch, so refund status 2102 overrides whatever state icon the
            // switch chose.
            if (StringUtils.isNotEmpty(orderDetail.getRefundStatus()) && orderDetail.getRefundStatus().equals("2102")) {
                orderStateImage.setImageResource(R.drawable.icon_draw_blank);
            }

            contactNameText.setText(orderDetail.getReceiverName());
            phoneText.setText(orderDetail.getReceiverPhone());
            // Address and address detail are joined with no separator.
            addressText.setText(orderDetail.getReceiverAddress() + orderDetail.getReceiverAddressDetail());
            sellerNameText.setText(orderDetail.getShopName());
            // Tapping the shop name opens the seller's main page with the sellerId of the order
            // held at tap time.
            sellerNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ShopOrderDetailActivity.this, SellerMainActivity.class);
                    intent.putExtra("sellerId", orderDetail.getSellerId());
                    startActivity(intent);
                }
            });
            timeText.setText(orderDetail.getBespeakSendTime());

//        待支付 已完成 已取消时 滑动框禁用
            if ("2000".equals(orderStatus) || "2005".equals(orderStatus) || "2006".equals(orderStatus)) {
                // Uses the intent's orderStatus, not the server's. When this check and the
                // self-pickup check below both match, configureScrollLayout runs twice with the
                // same effect.
                configureScrollLayout();
            }
//            自提 已完成和已取消时 滑动框禁用
            if (orderDetail.getDispatchType().equals("1302")
                    && ("2005".equals(orderStatus) || "2006".equals(orderStatus))) {
                configureScrollLayout();
            }
            // The dispatch type sets the delivery label. Type 1300 may also switch the page into
            // map mode, 1302 turns the address rows into pickup rows, and 1303 fills the rider
            // panel with courier data.
            switch (orderDetail.getDispatchType()) {
                case "1300":
                    deliveryTypeText.setText("365骑士配送");
                    // Map mode needs intent status 2004 and a dispatch status of 1102, 1103 or
                    // 1104. getPaoTuiInfo() is dereferenced here, so a 1300 order in status 2004
                    // must carry it.
                    if (orderStatus.equals("2004") &&
                            (orderDetail.getPaoTuiInfo().getDispatchStatus().equals("1102")
                                    || orderDetail.getPaoTuiInfo().getDispatchStatus().equals("1103")
                                    || orderDetail.getPaoTuiInfo().getDispatchStatus().equals("1104"))) {
                        // The rider panel is shown only when dispatchShowFlag is "1"; otherwise it
                        // keeps its layout visibility.
                        if (orderDetail.getDispatchShowFlag().equals("1")) {
                            findViewById(R.id.rl_rider).setVisibility(View.VISIBLE);
                        }
                        // The complaint icon appears only for flag "0", and the null check keeps a
                        // missing flag from throwing.
                        if (orderDetail.getPaoTuiInfo().getComplaintFlag() != null && orderDetail.getPaoTuiInfo().getComplaintFlag().equals("0")) {
                            complaintImage.setVisibility(View.VISIBLE);

                        }
                        complaintImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialog's arguments go to submitComplaint in order, so the
                                // dialog's id is sent as complaintId. The dispatch order id of the
                                // rider info held at tap time is sent as dispatchOrderId.
                                complaintDialog = new ComplaintDialog2(ShopOrderDetailActivity.this, new ComplaintDialog2.ConfirmListener() {
                                    @Override
                                    public void onConfirm(String id, String type, String message) {
                                        submitComplaint(id, type, message, orderDetail.getPaoTuiInfo().getDispatchOrderId());
                                        complaintDialog.dismiss();
                                    }
                                }, ShopOrderDetailActivity.this, null, orderDetail.getCityId());
                                complaintDialog.show();
                            }
                        });
                        // Switches to map mode: the map title bar replaces the main title, the
                        // sheet's smallest offset becomes 60 dp (180 px at density 3), and the
                        // sheet opens.
                        findViewById(R.id.rl_title_map).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_title_main).setVisibility(View.GONE);
                        scrollLayout.setMinOffset((int) DensityUtil.dp2px(ShopOrderDetailActivity.this, 60));
                        scrollLayout.setToOpen();
                    }
                    break;
                case "1301":
                    deliveryTypeText.setText("商家配送");
                    break;
                case "1302":
                    // For self-pickup the rows swap roles: the delivery-type row shows the booked
                    // time, the labels read pickup address and pickup time, the time row shows the
                    // address, and the receiver address row is hidden.
                    deliveryTypeText.setText(orderDetail.getBespeakSendTime());
                    dispatchTimeText.setText("自取地址");
                    dispatchTypeText.setText("自取时间");
                    timeText.setText(orderDetail.getReceiverAddress() + orderDetail.getReceiverAddressDetail());
                    findViewById(R.id.rl_address).setVisibility(View.GONE);
                    // While the server status is 2003 or 2004, the pickup-code entry is shown; it
                    // opens HeXiaoCodeActivity with the code, address and time of the order held
                    // at tap time.
                    if (orderDetail.getOrderStatus().equals("2003") || orderDetail.getOrderStatus().equals("2004")) {
                        findViewById(R.id.ll_hexiao).setVisibility(View.VISIBLE);
//                        核销码跳转
                        findViewById(R.id.ll_hexiao).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(ShopOrderDetailActivity.this, HeXiaoCodeActivity.class);
                                intent.putExtra("orderid", orderId);
                                intent.putExtra("code", orderDetail.getWriteoffCode());
                                intent.putExtra("address", orderDetail.getReceiverAddress() + orderDetail.getReceiverAddressDetail());
                                intent.putExtra("time", orderDetail.getBespeakSendTime());
                                intent.putExtra("state", "1");
                                startActivity(intent);
                            }
                        });
                    }
//                        自提完成
                    if (orderDetail.getOrderStatus().equals("2005")) {
                        // In status 2005 the entry stays visible with a different code image, and
                        // this branch sets no click listener on it.
                        findViewById(R.id.ll_hexiao).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.iv_code)).setImageResource(R.mipmap.write_off_code_nor);
                    }
                    break;
                case "1303":
                    // Courier details fill the rider panel only when both the express name and id
                    // are non-empty; the star, order-count and phone views are hidden for it.
                    if (StringUtils.isNotEmpty(orderDetail.getExpressName())
                            && StringUtils.isNotEmpty(orderDetail.getExpressId())) {
                        deliveryTypeText.setText("传统快递");
                        findViewById(R.id.rl_rider).setVisibility(View.VISIBLE);
                        riderNameText.setText(orderDetail.getExpressName());
                        transportText.setText(orderDetail.getExpressId());
                        headImage.setImageResource(R.mipmap.icon_car);
                        findViewById(R.id.ll_star).setVisibility(View.GONE);
                        findViewById(R.id.tv_order_num).setVisibility(View.GONE);
                        findViewById(R.id.iv_rider_phone).setVisibility(View.GONE);
                    }
                    break;
            }
            buyerMarkText.setText(orderDetail.getBuyerNote());
            // New adapters on every bind, built from this reply's cost log, order log and goods
            // lists; the cost adapter also gets the distance.
            costAdapter = new CostDetailAdapter(this, orderDetail.getCostLogList(), orderDetail.getDistance());
            costList.setAdapter(costAdapter);

            runnerAdapter = new FeeOrderAdapter(this, orderDetail.getOrderLogList());
            runnerList.setAdapter(runnerAdapter);
            goodsGroupAdapter = new GroupOrderAdapter(this, orderDetail.getGoodsList(), orderId);
            goodsGroupList.setAdapter(goodsGroupAdapter);
            goodsGroupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(ShopOrderDetailActivity.this, GoodsPageInfoActivity.class);
                    // Row position i indexes goodsList directly, so the rows must stay in
                    // goodsList order; the goods page opens with an empty specId.
                    intent.putExtra("goodsId", orderDetail.getGoodsList().get(i).getGoodsId());
                    intent.putExtra("sellerId", orderDetail.getSellerId());
                    intent.putExtra("specId", "");
                    startActivity(intent);
                }
            });
            // Rider details are filled only when paoTuiInfo is present, and getRiderInfo() is then
            // dereferenced without a check.
            if (orderDetail.getPaoTuiInfo() != null) {
                DensityUtil.loadImage(this, headImage, orderDetail.getPaoTuiInfo().getRiderInfo().getHeadImage(), 0);
                riderNameText.setText(orderDetail.getPaoTuiInfo().getRiderInfo().getRiderName());
                scoreText.setText(orderDetail.getPaoTuiInfo().getRiderInfo().getScore());
                orderNumText.setText(orderDetail.getPaoTuiInfo().getRiderInfo().getOrderCount() + "单");
                transportText.setText(orderDetail.getPaoTuiInfo().getRiderInfo().getTransport());
                // When brand, model and number are all non-empty, they replace the transport text
                // as brand|model|number, for example B|M|N; if any is empty, the plain transport
                // value stays.
                if (StringUtils.isNotEmpty(orderDetail.getPaoTuiInfo().getRiderInfo().getVehicleBrand())
                        && StringUtils.isNotEmpty(orderDetail.getPaoTuiInfo().getRiderInfo().getVehicleNumber())
                        && StringUtils.isNotEmpty(orderDetail.getPaoTuiInfo().getRiderInfo().getVehicleModel())) {
                    transportText.setText(orderDetail.getPaoTuiInfo().getRiderInfo().getVehicleBrand() + "|"
                            + orderDetail.getPaoTuiInfo().getRiderInfo().getVehicleModel() + "|" + orderDetail.getPaoTuiInfo().getRiderInfo().getVehicleNumber());
                }
                riderPhoneImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dials the rider phone held at tap time; any exception from starting the
                        // dialer is caught and ignored, so nothing happens on failure.
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                                    .parse("tel:" + orderDetail.getPaoTuiInfo().getRiderInfo().getPhone()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception ex) {
                        }
                    }
                });

            }
            // These buttons are hidden first and shown again only if the server's buttonList names
            // them, so each bind follows the latest list; an unknown type shows nothing.
            againButton.setVisibility(View.GONE);
            showAssessButton.setVisibility(View.GONE);
            assessButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            payText.setVisibility(View.GONE);
            shareImage.setVisibility(View.GONE);
            // Type strings are matched exactly and each one separately, so a list may show several
            // buttons, and a repeated type just sets VISIBLE again.
            for (int i = 0; i < orderDetail.getButtonList().size(); i++) {
//            继续支付
                if (orderDetail.getButtonList().get(i).getType().equals("payButton")) {
                    payText.setVisibility(View.VISIBLE);
                }
//            取消退款
                if (orderDetail.getButtonList().get(i).getType().equals("cancelButton")) {
                    cancelButton.setVisibility(View.VISIBLE);
                }
//            再来一单
                if (orderDetail.getButtonList().get(i).getType().equals("againButton")) {
                    againButton.setVisibility(View.VISIBLE);
                }
//            删除订单
                if (orderDetail.getButtonList().get(i).getType().equals("deleteButton")) {
                    deleteButton.setVisibility(View.VISIBLE);
                }
//            确认收货
                if (orderDetail.getButtonList().get(i).getType().equals("completButton")) {
                    completeButton.setVisibility(View.VISIBLE);
                }
//            评价
                if (orderDetail.getButtonList().get(i).getType().equals("assessButton")) {
                    assessButton.setVisibility(View.VISIBLE);
                }
//            已评价
                if (orderDetail.getButtonList().get(i).getType().equals("showAssessButton")) {
                    showAssessButton.setVisibility(View.VISIBLE);
                }
//            分享
                if (orderDetail.getButtonList().get(i).getType().equals("shareButton")) {
                    shareImage.setVisibility(View.VISIBLE);
                }
//            分享给好友
                if (orderDetail.getButtonList().get(i).getType().equals("groupButton")) {
                    shareFriendText.setVisibility(View.VISIBLE);
                }
            }
//        送达超过15分钟后隐藏骑手电话按钮
            if (StringUtils.isNotEmpty(orderDetail.getArriveTime())) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date nowDate = new Date();
                Date arriveDate;
                try {
                    arriveDate = sdf.parse(orderDetail.getArriveTime());
                    String now = sdf.format(nowDate);
                    Date nd = sdf.parse(now);
                    long diff = nd.getTime() - arriveDate.getTime();
                    long minutes = diff / 1000 / 60;
                    if (minutes > 15) {
                        riderPhoneImage.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // The seller phone is read at tap time; a failure to start the dialer is ignored.
            sellerPhoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                                .parse("tel:" + orderDetail.getSellerPhone()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception ex) {
                    }
                }
            });

//        待接单 待配送

            if (orderStatus.equals("2002") || orderStatus.equals("2003")) {
                // For intent status 2002 or 2003, the ll_icon layout gets a status caption and the
                // seller logo. Once Glide delivers the logo, the whole layout becomes the shop
                // marker and the camera is fitted on the shop alone.
                final LinearLayout layout = findViewById(R.id.ll_icon);
                final TextView textView = layout.findViewById(R.id.tv_text);
                final ImageView imageView = findViewById(R.id.iv_img);
                if (orderStatus.equals("2002")) {
                    textView.setText("等待商家接单");
                } else {
                    textView.setText("待配送，请稍等");
                }

                // The layout is snapshotted and the marker added only inside this override, after
                // super.onResourceReady has run for imageView. Nothing is added until it is called.
                Glide.with(ShopOrderDetailActivity.this).load(
                        orderDetail.getSellerLogo())
                        .placeholder(0)
                        .error(0).into(new GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(GlideDrawable resource,
                                  GlideAnimation<? super GlideDrawable>
                                          anim) {
                        super.onResourceReady(resource, anim);
                        Bitmap bitmap = viewToBitmap(layout);
                        addShopMarker(aMap, orderDetail.getAddressLat(), orderDetail.getAddressLon(), bitmap);
                        LatLngBounds bounds = new LatLngBounds.Builder().include(shopLatLng).build();
                        // The padding is in pixels from the screen size, with integer division
                        // before the multiply. On 1080 x 1920 it is 135 left and right, 768 top
                        // (1920/10*4) and 960 bottom (1920/8*4).
                        aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, screenWidth / 8, screenWidth / 8, screenHeight / 10 * 4, screenHeight / 8 * 4));
                    }
                });

            }
//        配送中
            if (orderStatus.equals("2004")) {
//                365骑手
                if (orderDetail.getDispatchType().equals("1300")) {
                    // For rider dispatch, statuses 1101, 1106 and 1107 only draw the shop marker,
                    // as in the waiting case above. Every other dispatch status goes to the
                    // tracking branch, which adds markers by status and starts rider polling.
                    if ((orderDetail.getPaoTuiInfo().getDispatchStatus().equals("1101")
                            || orderDetail.getPaoTuiInfo().getDispatchStatus().equals("1106")
                            || orderDetail.getPaoTuiInfo().getDispatchStatus().equals("1107"))) {
                        final LinearLayout layout = findViewById(R.id.ll_icon);
                        final TextView textView = (TextView) findViewById(R.id.tv_text);
                        final ImageView imageView = (ImageView) findViewById(R.id.iv_img);
                        textView.setText("待配送，请稍等");

                        Glide.with(ShopOrderDetailActivity.this).load(
                                orderDetail.getSellerLogo())
                                .placeholder(0)
                                .error(0).into(new GlideDrawableImageViewTarget(imageView) {
                            @Override
                            public void onResourceReady(GlideDrawable resource,
                                          GlideAnimation<? super GlideDrawable>
                                                  anim) {
                                super.onResourceReady(resource, anim);
                                Bitmap bitmap = viewToBitmap(layout);
                                addShopMarker(aMap, orderDetail.getAddressLat(), orderDetail.getAddressLon(), bitmap);
                                LatLngBounds bounds = new LatLngBounds.Builder().include(shopLatLng).build();
                                aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, screenWidth / 8, screenWidth / 8, screenHeight / 10 * 4, screenHeight / 8 * 4));

                            }
                        });
                    } else {
                        if (orderDetail.getPaoTuiInfo().getDispatchStatus().equals("1102")) {
                            // Dispatch status 1102: the caption background turns transparent and
                            // the title content is hidden, so the marker snapshot shows only the
                            // logo. The camera is not moved here; it is fitted when the first
                            // rider position arrives.
                            final LinearLayout layout = findViewById(R.id.ll_icon);
                            ((LinearLayout) layout.findViewById(R.id.ll_title)).setBackgroundColor(getResources().getColor(R.color.transparent));
                            findViewById(R.id.rl_title_content).setVisibility(View.GONE);
                            final ImageView imageView = (ImageView) layout.findViewById(R.id.iv_img);

                            Glide.with(ShopOrderDetailActivity.this).load(
                                    orderDetail.getSellerLogo())
                                    .placeholder(0)
                                    .error(0).into(new GlideDrawableImageViewTarget(imageView) {
                                @Override
                                public void onResourceReady(GlideDrawable resource,
                                              GlideAnimation<? super GlideDrawable>
                                                      anim) {
                                    super.onResourceReady(resource, anim);
                                    final Bitmap bitmap = viewToBitmap(layout);
                                    addShopMarker(aMap, orderDetail.getAddressLat(), orderDetail.getAddressLon(), bitmap);

                                }
                            });

                        }
                        // Dispatch status 1103 adds a receiver marker. With
                        // AppSession.USER_SHOP_PHOTO set, the snapshot of ll_user_mark goes at the
                        // session's LAT/LON; otherwise the default receiving icon goes at the
                        // order's receiver coordinates.
                        if (orderDetail.getPaoTuiInfo().getDispatchStatus().equals("1103")) {

                            if (StringUtils.isNotEmpty(AppSession.USER_SHOP_PHOTO)) {

                                findViewById(R.id.iv_no_photo).setVisibility(View.GONE);
                                findViewById(R.id.ll_user_mark).setVisibility(View.VISIBLE);

                                final LinearLayout layout = findViewById(R.id.ll_user_mark);
                                final ImageView imageView = (ImageView) findViewById(R.id.iv_user_mark);
                                Glide.with(ShopOrderDetailActivity.this).load(
                                        AppSession.USER_SHOP_PHOTO)
                                        .placeholder(0)
                                        .error(0).into(new GlideDrawableImageViewTarget(imageView) {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource,
                                                  GlideAnimation<? super GlideDrawable>
                                                          anim) {
                                        super.onResourceReady(resource, anim);
                                        final Bitmap bitmap = viewToBitmap(layout);
                                        addReceiverMarker(aMap, AppSession.LAT, AppSession.LON, bitmap);

                                    }
                                });
                            } else {
                                addReceiverMarker(aMap, orderDetail.getReceiverLat(), orderDetail.getReceiverLon(), null);
                            }
                        }
                        // The info window title is set before polling, because the rider marker
                        // opens its info window on its first position and render reads infoTitle.
                        infoTitle = orderDetail.getTopMessage();
                        // One request goes out now; then any pending poll is removed before a new
                        // one is posted, so binds on repeated resumes keep a single 15-second loop
                        // instead of stacking several.
                        requestRiderLocation();
                        refreshHandler.removeMessages(1);
                        refreshHandler.sendEmptyMessageDelayed(1, refreshInterval);
                    }
                }
//            商家配送
                if (orderDetail.getDispatchType().equals("1301")) {
                    // Seller delivery draws the receiver marker the same way as dispatch status
                    // 1103, then the shop marker from ll_icon with its own caption.
                    if (StringUtils.isNotEmpty(AppSession.USER_SHOP_PHOTO)) {
                        findViewById(R.id.iv_no_photo).setVisibility(View.GONE);
                        findViewById(R.id.ll_user_mark).setVisibility(View.VISIBLE);
                        final LinearLayout layout = findViewById(R.id.ll_user_mark);
                        final ImageView imageView = (ImageView) findViewById(R.id.iv_user_mark);
                        Glide.with(ShopOrderDetailActivity.this).load(
                                AppSession.USER_SHOP_PHOTO)
                                .placeholder(0)
                                .error(0).into(new GlideDrawableImageViewTarget(imageView) {
                            @Override
                            public void onResourceReady(GlideDrawable resource,
                                          GlideAnimation<? super GlideDrawable>
                                                  anim) {
                                super.onResourceReady(resource, anim);
                                final Bitmap bitmap = viewToBitmap(layout);
                                addReceiverMarker(aMap, AppSession.LAT, AppSession.LON, bitmap);
                            }
                        });

                    } else {
                        addReceiverMarker(aMap, orderDetail.getReceiverLat(), orderDetail.getReceiverLon(), null);
                    }

                    final LinearLayout layout = findViewById(R.id.ll_icon);
                    final TextView textView = layout.findViewById(R.id.tv_text);
                    final ImageView imageView = layout.findViewById(R.id.iv_img);
                    textView.setText("商家配送中，请稍后");

                    Glide.with(ShopOrderDetailActivity.this).load(
                            orderDetail.getSellerLogo())
                            .placeholder(0)
                            .error(0).into(new GlideDrawableImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(GlideDrawable resource,
                                      GlideAnimation<? super GlideDrawable> anim) {
                            super.onResourceReady(resource, anim);

                            final Bitmap bitmap = viewToBitmap(layout);
                            addShopMarker(aMap, orderDetail.getAddressLat(), orderDetail.getAddressLon(), bitmap);

                        }
                    });

                    // Fits the camera when at least one point is known. shopLatLng is set only
                    // inside the Glide callback above, so on a first bind it may still be null
                    // here, while receiverLatLng from the else path is already set.
                    if (shopLatLng != null || receiverLatLng != null) {
                        LatLngBounds bounds = new LatLngBounds.Builder().include(shopLatLng).include(receiverLatLng).build();

                        aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, screenWidth / 8, screenWidth / 8, screenHeight / 10 * 4, screenHeight / 8 * 4));
                    }
                }
//            自取
                if (orderDetail.getDispatchType().equals("1302")) {
                    // Self-pickup: the distance text is written into ll_mark_r, and its drawing
                    // cache is destroyed and rebuilt so the cached bitmap carries the new text.
                    final LinearLayout layoutMark = findViewById(R.id.ll_mark_r);
                    TextView distanceTextView = findViewById(R.id.tv_text);
                    distanceTextView.setText(orderDetail.getDistance());
                    layoutMark.destroyDrawingCache();
                    layoutMark.setDrawingCacheEnabled(true);
                    layoutMark.buildDrawingCache();

                    // With a user photo, the ll_mark_r snapshot is taken after the photo loads;
                    // without one, the cache built above is used at once. Either way the receiver
                    // marker sits at the session's LAT/LON.
                    if (StringUtils.isNotEmpty(AppSession.USER_SHOP_PHOTO)) {

                        findViewById(R.id.iv_no_photo).setVisibility(View.GONE);
                        findViewById(R.id.ll_user_mark).setVisibility(View.VISIBLE);
                        final ImageView imageView = (ImageView) findViewById(R.id.iv_user_mark);
                        Glide.with(ShopOrderDetailActivity.this).load(
                                AppSession.USER_SHOP_PHOTO)
                                .placeholder(0)
                                .error(0).into(new GlideDrawableImageViewTarget(imageView) {
                            @Override
                            public void onResourceReady(GlideDrawable resource,
                                          GlideAnimation<? super GlideDrawable>
                                                  anim) {
                                super.onResourceReady(resource, anim);
                                // Snapshots layoutMark, not ll_user_mark, though this Glide target
                                // fills iv_user_mark.
                                Bitmap bitmap = viewToBitmap(layoutMark);
                                addReceiverMarker(aMap, AppSession.LAT, AppSession.LON, bitmap);
                            }
                        });

                    } else {
                        Bitmap markerBitmap = layoutMark.getDrawingCache();
                        addReceiverMarker(aMap, AppSession.LAT, AppSession.LON, markerBitmap);
                    }

                    // The caption row inside ll_icon is hidden, so the self-pickup shop marker is
                    // the logo alone.
                    final LinearLayout layout = findViewById(R.id.ll_icon);
                    ((LinearLayout) layout.findViewById(R.id.ll_title)).setVisibility(View.GONE);
                    final ImageView imageView = layout.findViewById(R.id.iv_img);
                    Glide.with(ShopOrderDetailActivity.this).load(
                            orderDetail.getSellerLogo())
                            .placeholder(0)
                            .error(0).into(new GlideDrawableImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(GlideDrawable resource,
                                      GlideAnimation<? super GlideDrawable> anim) {
                            super.onResourceReady(resource, anim);
                            Bitmap bitmap = viewToBitmap(layout);
                            addShopMarker(aMap, orderDetail.getAddressLat(), orderDetail.getAddressLon(), bitmap);

                        }
                    });

                    if (shopLatLng != null || receiverLatLng != null) {
                        LatLngBounds bounds = new LatLngBounds.Builder().include(shopLatLng).include(receiverLatLng).build();
                        aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, screenWidth / 8, screenWidth / 8, screenHeight / 10 * 4, screenHeight / 8 * 4));
                    }

                }
            }
        }


    }

    /**
     * Whole hours of the remaining milliseconds, padded to two digits: 3,725,000 ms gives 1, shown
     * as 01; 100 hours or more give three digits.
     */
    private String formatHours(long millisUntilFinished) {
        String hours = "00";
        long t = millisUntilFinished / (1000 * 60 * 60);
        // The 00 default is always overwritten by one of the two branches.
        if (t < 10) {
            hours = "0" + t;
        } else {
            hours = t + "";
        }
        return hours;
    }

    /**
     * Drops whole hours, then takes whole minutes: 3,725,000 - 3,600,000 = 125,000 ms, which is 2
     * minutes, shown as 02.
     */
    private String formatMinutes(long millisUntilFinished) {
        String minutes = "00";
        long t = millisUntilFinished / (1000 * 60 * 60);
        millisUntilFinished = millisUntilFinished - t * (1000 * 60 * 60);
        t = millisUntilFinished / (1000 * 60);
        if (t < 10) {
            minutes = "0" + t;
        } else {
            minutes = t + "";
        }
        return "" + minutes;
    }

    /**
     * Drops whole hours and minutes, then takes whole seconds: 125,000 - 120,000 = 5,000 ms, shown
     * as 05. Part seconds are truncated, so 5,999 ms also shows 05.
     */
    private String formatSeconds(long millisUntilFinished) {
        String seconds = "00";
        long t = millisUntilFinished / (1000 * 60 * 60);
        millisUntilFinished = millisUntilFinished - t * (1000 * 60 * 60);
        t = millisUntilFinished / (1000 * 60);
        millisUntilFinished = millisUntilFinished - t * (1000 * 60);
        t = millisUntilFinished / (1000);
        if (t < 10) {
            seconds = "0" + t;
        } else {
            seconds = t + "";
        }
        return seconds;
    }

    /**
     * 滑动框禁用
     */
    private void configureScrollLayout() {
        // Locks the page into list view: the map and the two-line block are hidden, the sheet can
        // no longer exit, and its largest offset is screen height minus 155 dp, for example 1920 -
        // 465 = 1455 px at density 3.
        mapView.setVisibility(View.GONE);
        findViewById(R.id.ll_two_line).setVisibility(View.GONE);
        scrollLayout.setIsSupportExit(false);
        int screenHeight = ScreenSize.getScreenHeight(this);
        scrollLayout.setMaxOffset(screenHeight - (int) DensityUtil.dp2px(this, 155));
    }

    private void shareOrder() {
        // Counts goods that carry group info. Exactly one puts goods item 0's groupId into the
        // link; more than one sets flag 1; none leaves flag 0 and an empty groupId. For example,
        // two grouped items give flag=1 and an empty groupId.
        int numFlag = 0;
        for (int i = 0; i < orderDetail.getGoodsList().size(); i++) {
            if (orderDetail.getGoodsList().get(i).getGroupInfo() != null) {
                numFlag++;
            }
        }
        String groupuId = "";
        String type = "0";
        if (numFlag == 1) {
            groupuId = orderDetail.getGoodsList().get(0).getGroupInfo().getGroupId();
        }
        if (numFlag > 1) {
            type = "1";
        }
        // The query carries orderId, flag, groupId, payOrderId and shareFlagParame=1, and the same
        // path is set both in the UMMin constructor and through setPath.
        String sharePath = "/pages/order/friendLink/dis/dis%@?orderId=" + orderId + "&flag=" + type + "&groupId=" + groupuId + "&payOrderId=" + orderDetail.getPayOrderId() + "&shareFlagParame=1";
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        UMMin wxMiniPro = new UMMin(sharePath);
        // The thumbnail is the first goods item's image, so sharing needs at least one goods item.
        UMImage thumbImage = new UMImage(this, orderDetail.getGoodsList().get(0).getImage());
        wxMiniPro.setThumb(thumbImage);
        wxMiniPro.setTitle("");
        wxMiniPro.setDescription("");
        wxMiniPro.setPath(sharePath);
        wxMiniPro.setUserName("YOUR_MINI_PROGRAM_ID");
        // Every outcome except onStart dismisses the loading dialog; only an error also shows a
        // retry toast.
        UMShareListener callback = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                DialogUtils.dismissLoadingDialog();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                DialogUtils.dismissLoadingDialog();
                Toast.makeText(ShopOrderDetailActivity.this, "分享失败,请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                DialogUtils.dismissLoadingDialog();
            }
        };

        // Shares the mini-program card to the WEIXIN platform through the Umeng share library,
        // using the callback above.
        new ShareAction(ShopOrderDetailActivity.this).setPlatform(platform).withText("text").withMedia(wxMiniPro).setCallback(callback).share();


    }


    /**
     * Cross-fades as the sheet moves: the map and closeMapImage follow progress, while the back
     * icon, the close icon without background and the sheet background follow 1 - progress. At
     * 0.25, the map and closeMapImage are at 0.25, the others at 0.75, and the background at
     * (int)(0.75 * 255) = 191.
     */
    private void applyScrollProgress(float progress) {
        backMapImage.setAlpha(1 - progress);
        mapView.setAlpha(progress);
        scrollLayout.getBackground().setAlpha((int) ((1 - progress) * 255));
        closeMapImage.setAlpha(progress);
        closeMapNoBgImage.setAlpha(1 - progress);

    }

    /**
     * The sheet never stays in EXIT: reaching it posts to scrollHideHandler, which returns the
     * sheet to its default position. Negative progress is ignored, so the fades only follow values
     * of 0 and above.
     */
    private MainScrollLayout.OnScrollChangedListener scrollListener = new MainScrollLayout.OnScrollChangedListener() {
        @Override
        public void onScrollFinished(MainScrollLayout.Status status) {
            if (status.equals(MainScrollLayout.Status.EXIT)) {
                scrollHideHandler.sendEmptyMessage(0);
            }
        }

        @SuppressLint("ResourceType")
        @Override
        public void onScrollProgressChanged(float progress) {
            if (progress >= 0) {
//                设置透明度
                applyScrollProgress(progress);
            }
        }

        @Override
        public void onChildScroll(int top) {

        }
    };

    /**
     * Runs scrollToDefault from the message queue, after onScrollFinished has returned, rather
     * than inside that callback.
     */
    Handler scrollHideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            scrollLayout.scrollToDefault();
        }
    };

    /**
     * A BitmapDrawable that has a bitmap returns that bitmap. A NinePatchDrawable is drawn into a
     * new bitmap at its intrinsic size, ARGB_8888 unless opaque and RGB_565 if opaque. Any other
     * drawable, or a BitmapDrawable with no bitmap, gives null.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        if (drawable instanceof NinePatchDrawable) {
            bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * view转bitmap
     */

    public Bitmap viewToBitmap(View addViewContent) {

        // Turns a view into a marker bitmap without it being laid out on screen. Measuring with
        // UNSPECIFIED lets the view take its own content size; layout places it at 0,0 at that
        // size; the drawing cache is then built and passed to Bitmap.createBitmap. The drawing
        // cache stays enabled afterwards.
        addViewContent.setDrawingCacheEnabled(true);

        addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(), addViewContent.getMeasuredHeight());

        addViewContent.buildDrawingCache();

        Bitmap cacheBitmap = addViewContent.getDrawingCache();

        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        return bitmap;

    }

    /**
     * Builds the same inflated view as getInfoWindow, so the info window looks alike whichever of
     * the two AMap uses.
     */
    @Override
    public View getInfoContents(Marker marker) {
        View infowindow = LayoutInflater.from(this).inflate(R.layout.map_infowindow_layout, null);
        render(infowindow);
        return infowindow;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Each call inflates a fresh layout, and render points infoTitleView and infoContentView
        // at it, so later refreshes write to the newest window view.
        View infowindow = LayoutInflater.from(this).inflate(
                R.layout.map_infowindow_layout, null);
        render(infowindow);
        return infowindow;

    }

    public void refreshInfoWindow() {
        // Does nothing before render has run. It writes infoTitle and hides the content view when
        // infoContent is empty; non-empty content sets the text but does not change visibility.
        if (infoTitleView == null) {
            return;
        }
        infoTitleView.setText(infoTitle);
        if (StringUtils.isEmpty(infoContent)) {
            infoContentView.setVisibility(View.GONE);
        } else {

            infoContentView.setText(infoContent);
        }


    }

    /**
     * They point at the views of the most recently rendered info window and stay null until the
     * first render.
     */
    private TextView infoTitleView;
    private TextView infoContentView;
    private String infoTitle;
    private String infoContent;

    public void render(View view) {

        // Hides the distance row, captures the title and content views, colours the content text,
        // and fills both from the current fields.
        view.findViewById(R.id.ll_juli).setVisibility(View.GONE);
        infoTitleView = (TextView)
                view.findViewById(R.id.inforwindow_title);
        infoContentView = (TextView) view.findViewById(R.id.inforwindow_text);
        infoContentView.setTextColor(getResources().getColor(R.color.orangeFontColor));
        refreshInfoWindow();

    }

    public void onClick(View view) {

    }


    private void setupMapUi() {

        // Runs once from initMap. It sets the logo margins and the custom style from
        // MapStyleLoader, turns off zoom controls, the location button and my-location, and makes
        // this activity the info window adapter so render builds marker windows.
        uiSettings.setLogoLeftMargin(0);
        uiSettings.setLogoBottomMargin(550);

        aMap.setCustomMapStyle(new MapStyleLoader().getMapStyleOptions(this));
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(false);
        aMap.setMyLocationType(1);
        aMap.setInfoWindowAdapter(this);

        try {
            // RouteSearch construction can throw AMapException, which is printed and leaves
            // routeSearch null.
            routeSearch = new RouteSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }

    }

    private void submitComplaint(String type, String typeId, String increaseMessage, String orderId) {
        // Posts a rider complaint with the session user name; the first argument is sent as
        // complaintId and the fourth as dispatchOrderId.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "mineOrderController/add365OrderComplaint");
        params.addBodyParameter("userName", AppSession.USER_NAME);
        params.addBodyParameter("dispatchOrderId", orderId);
        params.addBodyParameter("complaintId", type);
        params.addBodyParameter("complaintContext", increaseMessage);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                // errorcode is compared as the string "100" here, while loadOrderDetail compares
                // it as an integer. On a match, the icon is hidden, the in-memory complaint flag
                // becomes "1", and the dialog is dismissed.
                if ("100".equals(obj.getString("errorcode"))) {
                    complaintImage.setVisibility(View.GONE);
//                        提交成功更新投诉
                    orderDetail.getPaoTuiInfo().setComplaintFlag("1");
                    complaintDialog.dismiss();
                }
                // The server message is shown whatever the error code; failures go to the base
                // HttpCallback's onError.
                DialogUtils.showToast(ShopOrderDetailActivity.this, obj.getString("message"));
            }
        });
    }


    private void addReceiverMarker(AMap aMap, Double addressLat, Double addressLon, Bitmap iconBitmap) {
        // Stores receiverLatLng for camera fitting and adds a non-clickable marker with the given
        // bitmap, or the default receiving icon when it is null. The coordinates are Double, so a
        // null one throws on unboxing. Each call adds a new marker, and the field keeps only the
        // latest.
        receiverLatLng = new LatLng(addressLat, addressLon);
        MarkerOptions markerOption = new MarkerOptions()
                .position(receiverLatLng);
        if (iconBitmap != null) {
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(iconBitmap));
        } else {
            markerOption.icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.icon_receiving_coordinates));
        }

        markerOption.draggable(true);//设置Marker可拖动
        receiverMarker = aMap.addMarker(markerOption);
        receiverMarker.setClickable(false);
    }

    private void addShopMarker(AMap aMap, Double addressLat, Double addressLon, Bitmap iconBitmap) {
        // Works like addReceiverMarker but has no fallback icon; every caller passes a snapshot
        // from viewToBitmap. It sets shopLatLng, which the later camera fits read.
        shopLatLng = new LatLng(addressLat, addressLon);
        MarkerOptions markerOption = new MarkerOptions()
                .position(shopLatLng);

        markerOption.icon(BitmapDescriptorFactory.fromBitmap(iconBitmap));
        markerOption.draggable(true);//设置Marker可拖动
        shopMarker = aMap.addMarker(markerOption);
        shopMarker.setClickable(false);
    }

    private void updateRiderLocation(double lat, double lon) {
        // After the first fix, only the marker moves and the info window text is refreshed; the
        // camera, riderLatLng and riderPoint keep their first values. On the first fix it stores
        // the position, fits the camera on shop, receiver and rider, and adds the rider marker
        // with its info window open.
        LatLng latLng = new LatLng(lat, lon);

//        当存在marker时更新marker坐标
        if (riderMarker != null) {
            riderMarker.setPosition(latLng);
            refreshInfoWindow();
            return;
        }

        riderLatLng = latLng;
        riderPoint.setLatitude(lat);
        riderPoint.setLongitude(lon);

        if (riderMarker == null || riderMarker.isRemoved()) {

            LatLngBounds bounds;
            if (riderLatLng == null) {
                bounds = new LatLngBounds.Builder().include(shopLatLng).include(receiverLatLng).build();
            } else {
                bounds = new LatLngBounds.Builder().include(shopLatLng).include(receiverLatLng).include(riderLatLng).build();
            }
            // Same pixel padding as the other camera fits; shopLatLng and receiverLatLng come from
            // markers added during the bind.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, screenWidth / 8, screenWidth / 8, screenHeight / 10 * 4, screenHeight / 8 * 4));

            riderMarkerOptions.position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.zuobiao)).draggable(true);
            riderMarker = aMap.addMarker(riderMarkerOptions);
            riderMarker.setClickable(false);
//            默认弹出infoWindow
            riderMarker.showInfoWindow();

        }

    }

    public void requestRiderLocation() {
        // Sends the rider's employee id to the LBS address, dereferencing paoTuiInfo and riderInfo
        // before posting, so orderDetail must hold both. A reply with errorcode "100" and both
        // coordinates non-empty moves the marker. An empty coordinate leaves it unchanged, and an
        // unparsable one becomes 0.0.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.LBS_ADDRESS
                + "employeeLbs/getEmployeeLbs.do");
        params.addBodyParameter("emp_id", orderDetail.getPaoTuiInfo().getRiderInfo().getEmployeeId());
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if ("100".equals(obj.getString("errorcode"))) {
                    JSONObject dataObj = obj.getJSONObject("data");
                    if (!StringUtils.isNotEmpty(dataObj.getString("empLat"))
                            || !StringUtils.isNotEmpty(dataObj.getString("empLon"))) {
                        return;
                    }
                    updateRiderLocation(parseDoubleOrZero(dataObj.getString("empLat")), parseDoubleOrZero(dataObj.getString("empLon")));

                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }
}
