package com.pt365.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.RouteSearch;
import com.pt365.adapter.MainItemAdapter;
import com.pt365.activity.common.DrawerMenuNewFragment;
import com.pt365.activity.shopui.ShopMainWebActivity;
import com.pt365.activity.shopui.bean.JsBridgeMessage;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.pop.DifferenceDialog;
import com.pt365.common.view.MainScrollLayout;
import com.pt365.common.view.NoSlidingViewPager;
import com.pt365.common.view.P111ActivityDialog;
import com.pt365.fragment.BuyMainFragment;
import com.pt365.fragment.DeliveryMainFragment;
import com.pt365.fragment.HelpMainFragment;
import com.pt365.thirdPartSDK.AMapLocationHelper;
import com.pt365.utils.ActivityStack;
import com.pt365.utils.NotchUtils;
import com.pt365.utils.PermissionUtils;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;
import com.tencent.smtt.sdk.WebView;
import java.util.ArrayList;
import java.util.List;

/**
 * Home screen. It hosts the map, three paged business fragments and the drawer menu. It reacts to
 * location fixes, reverse-geocode results and scroll callbacks from the fragments.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AMap.OnCameraChangeListener,
        AMap.OnMapLoadedListener, AMap.OnMapTouchListener, GeocodeSearch.OnGeocodeSearchListener,
        RouteSearch.OnRouteSearchListener, DrawerMenuNewFragment.RedDotListener,
        DeliveryMainFragment.OnScrollEndListener,
        BuyMainFragment.OnScrollListener,
        HelpMainFragment.ScrollCallback {

    private MapView mapView;
    private Animation loadingAnimation;
    private AMap aMap;
    private GeocodeSearch geocodeSearch;
    private BroadcastReceiver locationReceiver;
    private LatLng currentLatLng = null;
    private String lastCityName = "";
    private String cityName = "";
    private double currentDistance = 0;
    private String lastAddressKey = "";
    private PopupWindow popupWindow = null;
    private Handler mainHandler = new Handler();
    private LinearLayout aloneView, deliveryPanel, emptyStateLayout;
    private RelativeLayout bottomBarLayout;
    private TextView cityNameText;
    private ImageView addrIntoImg;
    private int businessCount = 1;
    private DrawerLayout drawerLayout;
    DrawerMenuNewFragment drawerMenuFragment = null;
    private boolean holidayLightMode = false;
    private boolean mapTouched = false;
    private float mapZoomLevel = 6;
    private TextView addressText, helpMessage;
    private MainScrollLayout scrollLayout;
    private LinearLayout buyPanel;
    private ConstraintLayout loadingLayout;
    private ImageView locationIcon;
    private ImageView mainLogoView;
    /**
     * A value of 2 makes the next reverse-geocode result only check the area and reload the home
     * data if needed. It is reset to 0 once that check is done.
     */
    private int addressSource = 0;
    private List<View> pageViews;
    private NoSlidingViewPager viewPager;
    private boolean isMovingToLocation = false;
    /**
     * Stays true until the first successful fix is handled. The location receiver sets it back to
     * true, so the next fix reruns the camera move and the initial loading.
     */
    private boolean isAwaitingLocation = true;
    private int retryCount;
    private int lastTabIndex;
    private boolean hasAreaId = false;
    /**
     * These statics outlive any single instance and are read through the class. Each
     * reverse-geocode result overwrites them, and onCreate clears currentAddress.
     */
    public static double currentLatitude, currentLongitude;
    public static String currentAddress = "", currentAreaCode = "";
    private static int screenWidth;
    private static int screenHeight;
    private static int statusBarHeight;
    private static int titleBarHeight;
    private static int scrollTopOffset;
    private static int scrollMiddleOffset;
    private static int scrollBottomOffset;
    public static boolean cityAutoSelect = true;
    public static int addressSelectMode = 0;
    /**
     * The first geocode result that has POIs prefills the fragments' order info. Later results
     * only refresh their adapters.
     */
    private boolean firstResume = true;
    private WebView webView;
    public List<PoiItem> poiItems = new ArrayList<>();
    /**
     * Compared against each resolved area. The home page info is fetched again only when the two
     * differ.
     */
    private String currentAreaId = AppSession.AREA_ID;
    private int buyEnabled = 0, extraTabEnabled = 0;
    int orderNum = 0;
    private String orderStatus;
    private String couponText;
    private boolean addressChanged = false;
    JSONArray activityArray = null;
    private DifferenceDialog differenceDialog = null;
    JSONArray activityList = null;
    private String cachedAreaId = "";
    private DeliveryMainFragment deliveryFragment = new DeliveryMainFragment();
    private BuyMainFragment buyFragment = new BuyMainFragment();
    private HelpMainFragment helpFragment = new HelpMainFragment();
    private MainPagerAdapter pagerAdapter = null;
    private boolean homeLoaded = false;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_location_btn:
                loadHomeData();
                break;
            case R.id.main_down_btn:
                scrollLayout.scrollToOpen();
                break;
            case R.id.main_menu:
                if (drawerLayout.C(Gravity.LEFT)) {
                    drawerLayout.d(Gravity.LEFT);
                } else {
                    drawerLayout.K(Gravity.LEFT);
                    if (drawerMenuFragment != null) {
                        drawerMenuFragment.loadWalletInfo();
                    }

                }

                break;
            case R.id.main_current_img:
            case R.id.main_current_addr_pop:
                startEditAddress();
                break;
            case R.id.main_current_pop_time:
                // The time popup is a no-op until a coordinate exists.
                if (currentLatLng == null) {
                    return;
                }
                if (popupWindow != null && !popupWindow.isShowing()) {
                    int[] pos = new int[2];
                    bottomBarLayout.getLocationOnScreen(pos);
                    // Centres a popup taken as 150dp wide under the bar. At density 3 that is
                    // 450px; with a 300px bar, x = 75, so the popup is shifted 75px left.
                    float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150,
                            getResources().getDisplayMetrics());
                    int x = (int) ((dp - bottomBarLayout.getMeasuredWidth()) / 2f);
                    popupWindow.showAsDropDown(bottomBarLayout, -x, 0);

                    // Auto-dismiss after 5 s. The check covers a popup the user already closed.
                    // Every show posts its own runnable.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }

                        }
                    }, 1000 * 5);
                }
                break;
            case R.id.main_more_tab1_view:
                viewPager.setCurrentItem(0);
                break;
            case R.id.main_more_tab2_view:
                viewPager.setCurrentItem(1);
                break;
            case R.id.main_more_tab3_view:
                //判断是否开启
                if (buyEnabled == 1) {
                    viewPager.setCurrentItem(2);
                } else {
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.main_more_tab4_view:
                Intent shopIntent = new Intent(this, ShopMainWebActivity.class);
                shopIntent.putExtra("address", currentAddress);
                shopIntent.putExtra("latitude", currentLatitude);
                shopIntent.putExtra("longitude", currentLongitude);
                shopIntent.putExtra("areaid", currentAreaCode);
                shopIntent.putExtra("userid", AppSession.USER_ID);
                shopIntent.putExtra("cityname", cityName);
                shopIntent.putExtra("title", "365商城");
                shopIntent.putExtra("phone", AppSession.USER_NAME);
                shopIntent.putExtra("url", HttpAddressValues.YUNSJOPIP_ADDRESS);
                // The bridge message carrying this screen's WebView is posted before the shop
                // screen starts. The second-tab path below starts the same screen without posting
                // it.
                JsBridgeMessage bridgeMessage = new JsBridgeMessage();
                bridgeMessage.setWebView(webView);
                org.greenrobot.eventbus.c_2.f().t(bridgeMessage);
                startActivityForResult(shopIntent, 2223);
                break;
            case R.id.main_two_tab1_view:
                viewPager.setCurrentItem(0);
                break;
            case R.id.main_two_tab2_view:
                //判断是否开启
                if (extraTabEnabled == 1) {
                    // A latitude or longitude of exactly 0 counts as no fix yet, so the shop is
                    // not opened.
                    if (AppSession.LAT == 0 || AppSession.LON == 0) {
                        ToastUtils.showToast(MainActivity.this, "未获取到定位信息，请稍候！！");
                        return;
                    }
                    Intent intent1 = new Intent(this, ShopMainWebActivity.class);
                    intent1.putExtra("address", currentAddress);
                    intent1.putExtra("latitude", currentLatitude);
                    intent1.putExtra("longitude", currentLongitude);
                    intent1.putExtra("areaid", currentAreaCode);
                    intent1.putExtra("userid", AppSession.USER_ID);
                    intent1.putExtra("cityname", cityName);
                    intent1.putExtra("title", "365商城");
                    intent1.putExtra("phone", AppSession.USER_NAME);
                    intent1.putExtra("url", HttpAddressValues.YUNSJOPIP_ADDRESS);
                    startActivityForResult(intent1, 2223);
                } else {
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.order_layout12:
                new P111ActivityDialog(this, this, activityList);
                break;
            case R.id.order_layout13:
                Intent intent = new Intent(this, CouponActivityWebView.class);
                intent.putExtra("couponUrl", couponText);
                startActivity(intent);
                break;

            case R.id.main_city_view:
                Intent intent2 = new Intent(this, CityMainActivity.class);
                intent2.putExtra("city", cityName);
                startActivityForResult(intent2, 1001);
                // Opening the city picker turns off automatic city selection for the rest of the
                // process, because the flag is static.
                cityAutoSelect = false;
                break;
            case R.id.layout_main_waitOrder:
            case R.id.img_main_waitOrder:

                // With no orders nothing opens. With one order, the screen depends on its status.
                // With several, the order list opens.
                if (orderNum > 0) {
                    if (orderNum == 1) {
                        //获取单个订单状态
                        if ("1100".equals(orderStatus) || "1106".equals(orderStatus) || "1107".equals(orderStatus) || "1101".equals(orderStatus)) {
                            Intent intent4 = new Intent(this, WaitingOrdersActivity.class);
                            AppSession.ORDER_ID = lastCityName;
                            intent4.putExtra("orderId", lastCityName);
                            intent4.putExtra("TAG", 3);
                            startActivity(intent4);
                        } else {
                            JSONObject obj = new JSONObject();
                            obj.put("orderId", lastCityName);
                            Intent intent3 = new Intent(this, OrderStatusActivity.class);
                            intent3.putExtra("obj", obj);
                            startActivity(intent3);
                        }
                    } else {
                        Intent intent5 = new Intent(this, OrderActivityP281MyOrder.class);
                        startActivity(intent5);
                    }

                }

                break;
            case R.id.main_noLocation_btn:
                requestInitialLocation();
                break;
            case R.id.main_right_view:
                startActivity(new Intent(MainActivity.this, MessageListActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_map);
        // These statics survive a recreated activity, so they are reset before the views are
        // bound.
        addressSelectMode = 0;
        currentAddress = "";
        MainItemAdapter.deliveryPending = true;
        bindViews();
        // Up to API 22 only the translucent status flag is used. Newer versions get a fully
        // transparent bar with dark icons.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            StatusBarUtil.setTranslucentStatus(this);
        } else {
            StatusBarUtil.disableActivityFitsSystemWindows(this);
            StatusBarUtil.makeStatusBarTransparentWithAlpha(this, 0f);
            StatusBarUtil.setStatusBarDarkMode(this);
        }
        holidayLightMode = NotchUtils.hasNotch(this);
        // MapView needs its lifecycle calls forwarded. onCreate runs before initMap so the map
        // exists first.
        mapView.onCreate(savedInstanceState);
        initMap();
        bindClickListeners();
        showFetchingRiders();
        initPopupWindow();
        checkAppVersion();
        refreshBusinessStatus();
        DisplayMetrics dm2 = getResources().getDisplayMetrics();
        // Only a density of exactly 2.0 lowers the zoom level from 6 to 4.
        if (dm2.density == 2.0f) {
            mapZoomLevel = 4;
        }

        // Fallback used when no fix arrives. It swaps to the battery-saving client and re-arms
        // first-fix handling, so the next fix recentres the map.
        locationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("定位未返回结果", "重新使用网络定位");
                isAwaitingLocation = true;
                AMapLocationHelper.getInstance().stopAndDestroy();
                AMapLocationHelper.getInstance().setupBatterySavingClient(MainActivity.this, MainActivity.this);
                AMapLocationHelper.getInstance().startLocationIfIdle();
                if (drawerMenuFragment != null) {
                    drawerMenuFragment.loadMenuItems();
                }
            }
        };
        // Location starts here only if fine location is already granted; otherwise it starts from
        // the no-location button.
        if (PermissionUtils.isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestInitialLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        unregisterReceiver(locationReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first closes the drawer, then reopens a closed scroll panel, and only then exits.
        // super is not called in the first two branches, so the default back handling does not run
        // there.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (drawerLayout.C(Gravity.LEFT)) {
                drawerLayout.d(Gravity.LEFT);

                return false;
            }
            if (scrollLayout.getCurrentStatus().equals(MainScrollLayout.Status.CLOSED)) {
                scrollLayout.scrollToOpen();
                return false;
            }
            // Exit finishes every stacked activity, not just this one, and stops location.
            ActivityStack.finishAllActivities();
            AMapLocationHelper.getInstance().stopAndDestroy();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        super.onLocationChanged(amapLocation);
        Log.d("AMapLocation----", amapLocation.toString());
        // Any non-zero error code shows the failure state and skips all loading.
        if (amapLocation.getErrorCode() != 0) {
            showLocationFailed();
            return;
        }
        // Only the first fix after arming does the heavy work. Later fixes reach the base class
        // only.
        if (isAwaitingLocation) {
            Log.d("首次定位", "" + amapLocation.getCity());
            isAwaitingLocation = false;
            LatLng loc = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            // Centre first, then zoom to 15, as two separate camera moves.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(loc));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            queryAreaOrderInfo();
            resolveAreaId(amapLocation.getLatitude(), amapLocation.getLongitude());
            login();
            initWebView();
            loadCouponInfo();
        }
    }

    @Override
    public void onMapLoaded() {
        startMarkerAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location stops on every pause and is not restarted in this class on resume.
        AMapLocationHelper.getInstance().stopAndDestroy();
        mapView.onPause();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int errorCode) {
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            // A result without a formatted address counts as a failed location.
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {

                poiItems = regeocodeResult.getRegeocodeAddress().getPois();
                if (addressSource == 2) {
                    if (hasAreaId) {
                        cachedAreaId = AppSession.CurrentCityCode;
                    } else {
                        cachedAreaId = regeocodeResult.getRegeocodeAddress().getCityCode();
                    }
                    // Reload when the area changed, or when the empty view is still showing from
                    // an earlier failure.
                    if (!currentAreaId.equals(cachedAreaId) || emptyStateLayout.getVisibility() == View.VISIBLE) {
                        if (hasAreaId) {
                            currentAreaId = AppSession.CurrentCityCode;
                        } else {
                            currentAreaId = regeocodeResult.getRegeocodeAddress().getCityCode();
                        }
                        queryHomePageInfo(cachedAreaId);
                    }
                    addressSource = 0;
                    return;
                }
                // Exceptions here are swallowed. Fields assigned before the throw keep their new
                // values.
                try {
                    if (hasAreaId) {
                        currentAreaCode = AppSession.CurrentCityCode;
                        cityName = AppSession.CurrentCity;
                    } else {
                        cityName = regeocodeResult.getRegeocodeAddress().getCity();
                        currentAreaCode = regeocodeResult.getRegeocodeAddress().getCityCode();
                        cityNameText.setText(cityName);
                    }
                    if (!hasAreaId) {
                        AppSession.CurrentCityCode = regeocodeResult.getRegeocodeAddress().getCityCode();
                    }
                    AppSession.shopDistrictId = regeocodeResult.getRegeocodeAddress().getAdCode();
                    currentAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    AppSession.addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                } catch (Exception e) {

                }
                // The first POI overrides the formatted address and coordinates. Its city code is
                // used only when it is non-empty and no area id is set.
                if (poiItems != null && poiItems.size() > 0) {
                    currentAddress = poiItems.get(0).getTitle();
                    AppSession.addressName = poiItems.get(0).getTitle();
                    if (!TextUtils.isEmpty(poiItems.get(0).getCityCode()) && !hasAreaId) {
                        currentAreaCode = poiItems.get(0).getCityCode();
                    }
                    currentLatitude = poiItems.get(0).getLatLonPoint().getLatitude();
                    currentLongitude = poiItems.get(0).getLatLonPoint().getLongitude();
                }
                addressText.setText(currentAddress);
                //判断是否有 areaid 后执行唯一操作
                if (hasAreaId) {
                    if (viewPager.getVisibility() == View.GONE) {
                        viewPager.setVisibility(View.VISIBLE);
                    }
                    loadNearbyEmployees(currentLatitude, currentLongitude, regeocodeResult.getRegeocodeAddress().getCityCode());
                    // 1, 2 and 3 pick one panel, and any larger count shows the buy panel. 0 only
                    // shows the empty state and leaves the panels as they were.
                    switch (businessCount) {
                        case 1:
                            aloneView.setVisibility(View.VISIBLE);
                            deliveryPanel.setVisibility(View.GONE);
                            buyPanel.setVisibility(View.GONE);
                            break;
                        case 2:
                            aloneView.setVisibility(View.GONE);
                            deliveryPanel.setVisibility(View.VISIBLE);
                            buyPanel.setVisibility(View.GONE);
                            break;
                        case 3:
                            aloneView.setVisibility(View.GONE);
                            deliveryPanel.setVisibility(View.GONE);
                            buyPanel.setVisibility(View.VISIBLE);
                            break;
                        case 0:
                            emptyStateLayout.setVisibility(View.VISIBLE);
                            break;
                        default:
                            aloneView.setVisibility(View.GONE);
                            deliveryPanel.setVisibility(View.GONE);
                            buyPanel.setVisibility(View.VISIBLE);
                            break;
                    }
                    //如果当前区域码有变化 查询首页内容
                    if (!currentAreaId.equals(AppSession.CurrentCityCode)) {
                        currentAreaId = AppSession.CurrentCityCode;
                        queryHomePageInfo(currentAreaId);
                        loadAdvertisements(currentAreaId);
                    } else {
                        if (emptyStateLayout.getVisibility() == View.VISIBLE) {
                            emptyStateLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Clearing currentAreaId makes the next area with an id count as a change, so
                    // the home data loads again.
                    showNoServiceState();
                    businessCount = 0;
                    currentAreaId = "";
                    if (emptyStateLayout.getVisibility() == View.GONE) {
                        emptyStateLayout.setVisibility(View.VISIBLE);
                        buyPanel.setVisibility(View.GONE);
                        deliveryPanel.setVisibility(View.GONE);
                        aloneView.setVisibility(View.GONE);
                    }
                    if (viewPager.getVisibility() == View.VISIBLE) {
                        viewPager.setVisibility(View.GONE);
                    }
                }
                //初始化状态切换
                if (poiItems != null && poiItems.size() > 0 && !TextUtils.isEmpty(addressText.getText().toString())) {
                    try {
                        // First pass: prefill the sender, receiver and help addresses and load the
                        // ads. Later passes reset the tabs and push the new address into the
                        // adapters.
                        if (firstResume) {
                            firstResume = false;
                            try {
                                //定位成功后 再调用广告接口
                                if (deliveryFragment != null) {
                                    deliveryFragment.requestTopAdverts();
                                    deliveryFragment.orderInfo.setSender_address(currentAddress);
                                    deliveryFragment.orderInfo.setSender_latitude(currentLatitude);
                                    deliveryFragment.orderInfo.setSender_longitude(currentLongitude);
                                    deliveryFragment.orderInfo.setSender_areaId(currentAreaCode);
                                }
                                if (buyFragment != null) {
                                    buyFragment.loadAdverts();
                                    buyFragment.orderInfo.setReceiverAddress(currentAddress);
                                    buyFragment.orderInfo.setReceiverAddressLat(currentLatitude);
                                    buyFragment.orderInfo.setReceiverAddressLon(currentLongitude);
                                    buyFragment.orderInfo.setReceiverAddressId(currentAreaCode);

                                }
                                if (helpFragment != null) {
                                    helpFragment.loadAdverts();
                                    helpFragment.helpInfo.setHelpAddr(currentAddress);
                                    helpFragment.helpInfo.setHelpAddrLat(currentLatitude);
                                    helpFragment.helpInfo.setHelpAddrLon(currentLongitude);
                                    helpFragment.helpInfo.setHelpAddrAreaId(currentAreaCode);
                                }
                            } catch (Exception e) {
                                Log.e("定位成功获取广告接口", "" + e.getMessage());
                            }
                            loadUserAddress(currentAddress);
                        } else {
                            addressSelectMode = 0;
                            if (deliveryFragment != null) {
                                deliveryFragment.switchTab(1);
                            }
                            if (buyFragment != null) {
                                buyFragment.setAdapterLoadState();
                            }
                            if (helpFragment != null) {
                                helpFragment.showLoadMore();
                            }
                            if (buyFragment != null && buyFragment.itemAdapter != null) {
                                buyFragment.itemAdapter.setBuyAddress(currentAddress, currentLatitude, currentLongitude, currentAreaCode);
                            }
                            if (helpFragment != null && helpFragment.itemAdapter != null) {
                                helpFragment.itemAdapter.setHelpAddress(currentAddress, currentLatitude, currentLongitude, currentAreaCode);
                            }
                        }
                    } catch (Exception e) {

                    }
                    clearPendingState();
                    // The moving flag is cleared one second after the update, on a fresh Handler.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isMovingToLocation = false;
                        }
                    }, 1000);
                } else {
                    showUnknownArea();
                }
            } else {
                showLocationFailed();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A cancelled request delivers empty arrays and is ignored. Only the first permission is
        // checked.
        if (permissions.length == 0) {
            return;
        }
        PermissionUtils.onRequestPermissionsResult(this, permissions[0], grantResults, new PermissionUtils.PermissionCallback() {
            @Override
            public void onNeverAskAgain(String... permission) {
                Log.d("MainActivity", "===权限拒绝");
                AMapLocationHelper.getInstance().stopAndDestroy();
                loadingLayout.setVisibility(View.VISIBLE);
                locationIcon.setVisibility(View.INVISIBLE);
                showRiderFound();
            }

            @Override
            public void onShowRationale(String... permission) {
                Log.d("MainActivity", "===权限永久拒绝");
                AMapLocationHelper.getInstance().stopAndDestroy();
                loadingLayout.setVisibility(View.VISIBLE);
                locationIcon.setVisibility(View.INVISIBLE);
                showRiderFound();
            }

            @Override
            public void onHasPermission() {
                Log.d("MainActivity", "===权限获取成功");
                loadingLayout.setVisibility(View.GONE);
                locationIcon.setVisibility(View.VISIBLE);
                // The old client is stopped before the high-accuracy one is set up, so only one
                // client runs.
                AMapLocationHelper.getInstance().stopAndDestroy();
                AMapLocationHelper.getInstance().setupHighAccuracyClient(MainActivity.this, MainActivity.this);
                AMapLocationHelper.getInstance().startLocationIfIdle();
            }
        });
    }

    @Override
    protected void onRestart() {
        // The WebView cache is cleared before the base restart runs.
        webView.clearCache(true);
        super.onRestart();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.getInt("currentTab", 0);
            // getSupportFragmentManager 可访问恢复后的 Fragment 实例
            List<Fragment> fragments = getSupportFragmentManager().k();
            for (Fragment fragment : fragments) {
                if (fragment instanceof DeliveryMainFragment) {
                    deliveryFragment = (DeliveryMainFragment) fragment;
                }
                if (fragment instanceof BuyMainFragment) {
                    buyFragment = (BuyMainFragment) fragment;
                }
                if (fragment instanceof HelpMainFragment) {
                    helpFragment = (HelpMainFragment) fragment;
                }
                if (fragment instanceof DrawerMenuNewFragment) {
                    drawerMenuFragment = (DrawerMenuNewFragment) fragment;
                }
            }
        }
    }

}
