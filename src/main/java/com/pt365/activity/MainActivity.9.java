package com.pt365.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.pt365.adapter.MainItemAdapter;
import com.pt365.activity.common.DrawerMenuNewFragment;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.OverTimeOrderListBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.DifferenceDialog;
import com.pt365.common.pop.OverTimeOrderListDialog;
import com.pt365.common.view.MainScrollLayout;
import com.pt365.common.view.NoSlidingViewPager;
import com.pt365.fragment.BuyMainFragment;
import com.pt365.fragment.DeliveryMainFragment;
import com.pt365.fragment.HelpMainFragment;
import com.pt365.utils.DateUtils;
import com.pt365.utils.DialogUtils;
import com.pt365.activity.shopui.bean.JsBridgeMessage;
import com.fenvilin.errands.R;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import org.greenrobot.eventbus.EventBus;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, AMap.OnCameraChangeListener,
        AMap.OnMapLoadedListener, AMap.OnMapTouchListener, RouteSearch.OnRouteSearchListener, GeocodeSearch.OnGeocodeSearchListener,
        DrawerMenuNewFragment.RedDotListener, DeliveryMainFragment.OnScrollEndListener, BuyMainFragment.OnScrollListener, HelpMainFragment.ScrollCallback {

    private MapView mapView;
    private PopupWindow popupWindow = null;


    public static double lastLatitude;
    public static double lastLongitude;
    public static String address = "";
    public static String address2 = "";
    private JSONArray addressList = null;

    private static int deliveryScrollTop;
    private static int savedScrollY;
    private static int lastScrollY;
    private static int buyScrollTop;
    private static int helpScrollTop;

    DrawerMenuNewFragment drawerMenuFragment = null;

    private DrawerLayout drawerLayout;
    private NoSlidingViewPager viewPager;
    private MainScrollLayout scrollLayout;
    private FrameLayout contentFrame;
    private AMap aMap;
    private TextView addressText;
    private TextView arrivalTimeView;
    private String jsCallback;
    private int scrollOffset;
    private int pageIndex;

    private RelativeLayout bottomLayout;
    private LinearLayout aloneView;
    private RelativeLayout orderMessageLayout;
    private TextView orderMessageView;
    private ImageView currentImg;
    public ImageView holidayBackground;
    public ImageView logoView;
    private TextView etaView;

    private boolean holidayLightMode = false; // true 时使用 bg_nationalday_l 背景
    private boolean menuShown = false;


    public static boolean cityAutoSelect = true;
    public static boolean refreshFragments = false;

    public static int addressSelectMode = 0;
    // 0: 地图选点, 1: 搜索选址
    private int addressSource = 0;

    private BroadcastReceiver locationReceiver;
    private String orderStatus;
    private OverTimeOrderListDialog overTimeDialog;
    private boolean isHolidayPeriod = false;

    float touchDownX = 0.0F;
    float touchDownY = 0.0F;
    float touchUpX = 0.0F;
    float touchUpY = 0.0F;

    private boolean firstResume = true;

    private String currentAreaId = AppSession.AREA_ID;
    int loadedCount = 0;
    int orderNum = 0;
    private String lastCityName = "";
    private boolean isLoaded = false;
    private boolean adShown = false;
    DifferenceDialog differenceDialog = null;
    JSONArray activityArray = null;
    JSONArray pendingOrderArray = null;
    private DeliveryMainFragment deliveryFragment = new DeliveryMainFragment();
    private BuyMainFragment buyFragment = new BuyMainFragment();
    private HelpMainFragment helpFragment = new HelpMainFragment();
    private boolean fragmentsReady = false;
    private boolean mapLoaded = false;
    private MainPagerAdapter pagerAdapter = null;
    private boolean locationUpdated = false;
    private boolean scrollLocked = false;
    private int currentTabIndex = -1;

    private TextView helpMessage;


    public static class ClickGuard {
        private static long lastClickTime;
        public static boolean isFastClick() {
            long currentTime = System.currentTimeMillis();
            long interval = currentTime - lastClickTime;
            if (interval < 900) return true;
            lastClickTime = currentTime;
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        copyCityListIfMissing();

        mapView.onResume();
        isHolidayPeriod = false;
        MainItemAdapter.deliveryPending = true;

        if (refreshFragments) {
            if (deliveryFragment != null) deliveryFragment.switchTab(0);
            if (buyFragment != null) buyFragment.setAdapterLoadState();
            if (helpFragment != null) helpFragment.showLoadMore();
        }
        refreshFragments = false;

        loadHomeOrderInfo();
        if (cityAutoSelect) {

            if (viewPager != null && viewPager.getCurrentItem() == 0) {
                if (deliveryScrollTop == 0) {
                    refreshBusinessStatus();
                }
            }
            if (viewPager != null && viewPager.getCurrentItem() == 1) {
                if (buyScrollTop == 0) {
                    refreshBusinessStatus();
                }
            }
            if (viewPager != null && viewPager.getCurrentItem() == 2) {
                if (helpScrollTop == 0) {
                    refreshBusinessStatus();
                }
            }
            scrollLayout.scrollToOpen();

            loadWaitPayOrders();

            if (contentFrame.getVisibility() == View.GONE) {
                contentFrame.clearAnimation();
                contentFrame.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }
            if (!firstResume && !TextUtils.isEmpty(address)) {
                loadUserAddress(address);
            }
            // 发件区域变化时刷新首页信息
            if (deliveryFragment != null && !TextUtils.isEmpty(deliveryFragment.orderInfo.getSender_areaId())) {
                if (!currentAreaId.equals(deliveryFragment.orderInfo.getSender_areaId())) {
                    currentAreaId = deliveryFragment.orderInfo.getSender_areaId();
                    queryHomePageInfo(deliveryFragment.orderInfo.getSender_areaId());
                    loadAdvertisements(deliveryFragment.orderInfo.getSender_areaId());
                }
            }
        }
        cityAutoSelect = true;
        long nationalDayStart = DateUtils.parseMillis("2019-10-08", "yyyy-MM-dd");
        if (System.currentTimeMillis() < nationalDayStart) {
            isHolidayPeriod = true; // 国庆节背景
            if (holidayBackground.getVisibility() == View.GONE) {
                holidayBackground.setVisibility(View.VISIBLE);
                if (holidayLightMode) {
                    holidayBackground.setImageResource(R.drawable.bg_nationalday_l);
                } else {
                    holidayBackground.setImageResource(R.drawable.bg_nationalday);
                }

                currentImg.setImageResource(R.drawable.icon_location1);
                logoView.setImageResource(R.drawable.ptw_home_logo_nationalday);
                logoView.setPadding(0, 0, 0, 0);
            }
        } else {
            isHolidayPeriod = false;
            if (holidayBackground.getVisibility() == View.VISIBLE) {
                holidayBackground.setVisibility(View.GONE);
                currentImg.setImageResource(R.drawable.icon_location);
                logoView.setImageResource(R.drawable.logo);
                logoView.setPadding(dpToPx(this, 8.0F), 0, 0, 0);
            }
        }
        initWebView();
        loadCouponInfo();
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    RidePath ridePath = result.getPaths().get(0);
                    int dur = (int) ridePath.getDuration();
                    if (dur <= 300) dur = 300;
                    dur = dur / 60;
                    if (dur > 1000) {
                        loadNearbyEmployees(AppSession.LAT, AppSession.LON, AppSession.AREA_ID);
                    }
                    String arrivalTime = String.valueOf(dur);
                    etaView.setText(arrivalTime);
                    //收货时间
                    if (arrivalTimeView != null) {
                        arrivalTimeView.setText("预计" + arrivalTime + "分钟到达");
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
        outState.putInt("currentTab", currentTabIndex);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("MainLocation");
        registerReceiver(locationReceiver, filter);
    }

    @Override
    public void onTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                System.out.println("---action down-----");
                break;
            case MotionEvent.ACTION_MOVE:
                System.out.println("---action move-----");
                // 拖动时关闭弹窗
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case MotionEvent.ACTION_UP:
                touchUpX = ev.getX();
                touchUpY = ev.getY();
                System.out.println("---action up-----");
                if (touchDownX == ev.getX()) {
                    ev.getY();
                }
                break;
        }
    }

    /**
     * 查询首页订单提示信息
     */
    void loadHomeOrderInfo() {
        String url = HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "homePage/getHomeOrderInfo.do";
        final HttpCommonParams params = new HttpCommonParams(url);

        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject dataObj = obj.getJSONObject("data");
                    if (dataObj != null) {
                        String message = dataObj.getString("message");
                        orderNum = dataObj.getInteger("orderNum");
                        lastCityName = dataObj.getString("orderId");
                        orderStatus = dataObj.getString("orderStatus");
                        if (orderNum > 0) {
                            if (orderNum == 1) {
                                if (!TextUtils.isEmpty(message)) {
                                    if (message.contains("，")) {
                                        int index = message.lastIndexOf("，");
                                        String m1 = message.substring(0, index);
                                        String m2 = message.substring(index);
                                        m2 = m2.replace("，", "");
                                        message = m1 + "\n" + m2;
                                    }
                                }
                                orderMessageView.setText(message);
                            } else {
                                orderMessageView.setText(message);
                            }
                            orderMessageLayout.setVisibility(View.VISIBLE);
                        } else {
                            orderMessageLayout.setVisibility(View.GONE);
                            contentFrame.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * 查询待支付的取消单、待支付订单和超时订单，并弹出相应提示
     */
    void loadWaitPayOrders() {
        String url = HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tDispatchOrder/getOrderNumByUser.do";
        final HttpCommonParams params = new HttpCommonParams(url);
        params.addBodyParameter("user_id", AppSession.USER_ID);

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
                if (drawerMenuFragment != null) {
                    drawerMenuFragment.refreshAll();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject dataObj = obj.getJSONObject("data");
                    if (dataObj != null) {
                        final JSONArray cancelOrders = dataObj.getJSONArray("waitPayCancelOrderList"); //取消单待支付
                        if(cancelOrders!=null&&cancelOrders.size()>0) {
                            if (differenceDialog2 != null && differenceDialog2.isShowing()) {
                                differenceDialog2.dismiss();
                            }
                            differenceDialog2 = new DifferenceDialog(MainActivity.this);
                            differenceDialog2.setCancelable(false);
                            differenceDialog2.show();
                            differenceDialog2.setTitle("提示");
                            differenceDialog2.setContent("您有一单取消的订单需支付取消单扣款" + cancelOrders.getJSONObject(0).getString("cost") + "元");
                            differenceDialog2.setCancelText("查看详情");
                            differenceDialog2.setConfirmText("去支付");
                            differenceDialog2.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                                //去支付
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MainActivity.this, CancelOrderCostActivity.class);
                                    intent.putExtra("orderId", cancelOrders.getJSONObject(0).getString("orderId"));
                                    intent.putExtra("costDiff", cancelOrders.getJSONObject(0).getString("cost"));
                                    intent.putExtra("costAll", cancelOrders.getJSONObject(0).getString("costAll"));
                                    intent.putExtra("lon", cancelOrders.getJSONObject(0).getString("senderAddressLon"));
                                    intent.putExtra("lat", cancelOrders.getJSONObject(0).getString("senderAddressLat"));
                                    intent.putExtra("areaId", cancelOrders.getJSONObject(0).getString("areaId"));
                                    startActivityForResult(intent, 1000);
                                }
                            });
                            differenceDialog2.getBtn_askDialog_cancel().setOnClickListener(new View.OnClickListener() {
                                //查看详情
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("orderId", cancelOrders.getJSONObject(0).getString("orderId"));
                                    Intent intent = new Intent(MainActivity.this, OrderStatusActivity.class);
                                    intent.putExtra("obj", jsonObject);
                                    startActivity(intent);
                                }
                            });
                            return;
                        }
                        if(differenceDialog2!=null && differenceDialog2.isShowing()){
                            differenceDialog2.dismiss();
                        }

                        activityArray = dataObj.getJSONArray("waitPayOrderList"); //待支付
                        if (activityArray != null && activityArray.size() > 0) {
                            loadedCount = activityArray.size();
                            differenceHandler.sendEmptyMessage(0);
                        } else {
                            loadedCount = 0;
                            if (differenceDialog != null && differenceDialog.isShowing()) {
                                differenceDialog.dismiss();
                            }
                        }
                        // 超时订单
                        OverTimeOrderListBean bean = JSONObject.parseObject(result, OverTimeOrderListBean.class);
                        if (overTimeDialog != null && overTimeDialog.isShowing()) {
                            if (bean.data.unfinishOrderList.size() == 0) {
                                overTimeDialog.dismiss();
                            }
                            overTimeDialog.initData(bean.data.unfinishOrderList, bean.data.unfinishOrderMsg);
                            return;
                        } else if (adShown) {
                            return;
                        } else if (isLoaded) {
                            return;
                        }
                        overTimeDialog = new OverTimeOrderListDialog(MainActivity.this);
                        if (bean != null && bean.data != null && bean.data.unfinishOrderList != null && bean.data.unfinishOrderList.size() > 0) {

                            overTimeDialog.show();
                            overTimeDialog.initData(bean.data.unfinishOrderList, bean.data.unfinishOrderMsg);
                            isLoaded = true;
                            overTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    isLoaded = false;
                                    adShown = true;
                                    loadWaitPayOrders();
                                }
                            });
                        }

                    }
                    if (drawerMenuFragment != null) {
                        drawerMenuFragment.applyOrderCount(obj);
                    }
                }
            }
        });
    }

    private DifferenceDialog differenceDialog2 = null; // 取消单扣款提示


    public void setAddressFromMap(String addressName, double lat, double lon, String areaId) {
        addressSource = 0;
        address = addressName;
        lastLatitude = lat;
        lastLongitude = lon;
        addressText.setText(address);
        LatLng center = new LatLng(lat, lon);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(center));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15.0f));

        loadNearbyEmployees(lat, lon, areaId);
    }

    public void setAddressFromSearch(String addressName, double lat, double lon, String areaId) {
        addressSource = 1;
        address = addressName;
        lastLatitude = lat;
        lastLongitude = lon;
        addressText.setText(address);
        LatLng center = new LatLng(lat, lon);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(center));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15.0f));

        loadNearbyEmployees(lat, lon, areaId);
        if (!currentAreaId.equals(areaId)) {
            currentAreaId = areaId;
            queryHomePageInfo(areaId);
            loadAdvertisements(areaId);
        }
        AppSession.addressName = addressName;
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
    }
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
    }
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
    }
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    private void clearPendingState() {
    }

    public void onScrollDistance(int distance) {
    }
    public class MainPagerAdapter extends FragmentPagerAdapter {
        SparseArray<Fragment> fragments;
        private static final String TAG = "PagerAdapter";
        public MainPagerAdapter(FragmentManager fm, SparseArray<Fragment> mFragments) {
            super(fm);
            fragments = mFragments;
        }
        @Override
        public Fragment getItem(int position) {
            Log.d(TAG, "getItem: " + position);
            return fragments.valueAt(position) ;
        }

        @Override
        public long getItemId(int position) {
            Log.d(TAG, "position: " + position + "  getItemId:"+fragments.keyAt(position));
            return fragments.keyAt(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.d(TAG, "instantiateItem: " + position);
            return super.instantiateItem(container, position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {

            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    public class JsBridge {
        @JavascriptInterface
        public void appMethod(String data) {
            JSONObject jsonObject = JSON.parseObject(data);
            String allparams = jsonObject.getString("jumpControl");
            jsCallback=jsonObject.getString("callBack");
            Log.d("allparams", allparams);

            if(!allparams.equals("2222")){
                JsBridgeMessage aa=new JsBridgeMessage();
                aa.setMessageString(allparams);
                aa.setMessageStringCallBack(jsCallback);
                aa.setMessageJson(jsonObject);
                EventBus.getDefault().post(aa);
            }
            if ("2222".equals(allparams)) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("lat", AppSession.LAT);
                jsonObject1.put("lng", AppSession.LON);
                jsonObject1.put("addressName", AppSession.ADDRESS);
                jsonObject1.put("userId", AppSession.USER_ID);
                jsonObject1.put("cityId", AppSession.AREA_ID);
                jsonObject1.put("city", AppSession.CityName);
                jsonObject1.put("phone", AppSession.USER_NAME);
                callJavascript(jsonObject1, jsCallback);
            }
        }
    }

    class MainWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                return;
            }
            Log.d("errorsss", "zoule111");

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            DialogUtils.dismissLoadingDialog();
            Log.d("errorsss", "zoule222");

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }
}
