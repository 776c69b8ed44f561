package com.pt365.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.route.RouteSearch;
import com.pt365.activity.common.DrawerMenuNewFragment;
import com.pt365.activity.shopui.ShopMainWebActivity;
import com.pt365.activity.shopui.bean.JsBridgeMessage;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.pop.OverTimeOrderListDialog;
import com.pt365.common.view.MainScrollLayout;
import com.pt365.common.view.NoSlidingViewPager;
import com.pt365.fragment.BuyMainFragment;
import com.pt365.fragment.DeliveryMainFragment;
import com.pt365.fragment.HelpMainFragment;
import com.pt365.utils.SpUtil;
import com.fenvilin.errands.R;
import com.tencent.smtt.sdk.WebView;
import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements View.OnClickListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener
        , GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener,DrawerMenuNewFragment.RedDotListener, DeliveryMainFragment.OnScrollEndListener,
        BuyMainFragment.OnScrollListener,
        HelpMainFragment.ScrollCallback {

    /**
     * These are static, so the last location and area are shared across instances and remain until
     * overwritten.
     */
    public static double lastLatitude ;
    public static double lastLongitude ;
    public static String address = "";
    public static String address2 = "";// areaId

    // ---------- 子 Fragment 高度 ----------
    private static int deliveryOffset = 0, deliveryScrollTop = 0, deliveryExtent = 0;
    private static int buyOffset = 0, buyScrollTop = 0, buyExtent = 0;
    private static int helpOffset = 0, helpScrollTop = 0, helpExtent = 0;

    private TextView locationLinesText;
    private LinearLayout twoTab2View;
    private LinearLayout twoTab1View;
    private WebView webView;// 商城网页
    private LinearLayout moreTab1View;
    private GeocodeSearch geocodeSearch ;
    private LinearLayout moreTab2View;
    private RouteSearch routeSearch;
    private LinearLayout moreTab3View;
    private LinearLayout moreTab4View;
    private LinearLayout serviceLayoutA;
    private LinearLayout serviceLayoutB;
    private ImageView currentImg;// 当前位置按钮
    private ImageView twoTab1Img;
    private ImageView twoTab2Img;
    private ImageView moreTab1Img;
    private ImageView moreTab2Img;
    private RelativeLayout popTimeLayout;
    private ImageView moreTab3Img;
    private RelativeLayout refreshLayout;
    private ImageView couponImg;
    private RelativeLayout topView;// 头部布局
    private TextView orderMessageView;
    private RelativeLayout topBarLayout;
    private RelativeLayout orderMessageLayout;
    private ImageView rightImageView;// 右上角开关
    private View openBgView;
    private TextView courierNumText;// 附近快递员个数
    public ImageView testImage;
    private LinearLayout courierNumView;// 附近快递员
    public ImageView loadingAnimImage;
    public ImageView topBgImage;
    public ImageView topTitleImage;
    private TextView timeText;
    private OverTimeOrderListDialog overTimeDialog;
    private TextView currentLeftText;
    private RelativeLayout topInnerLayout;
    private TextView cityNameText; // 头部城市名
    private LinearLayout cityLayout;// 头部城市布局
    private LinearLayout aloneView;
    private ConstraintLayout noLocationLayout;
    private LinearLayout twoView;
    private Button noLocationButton;
    private LinearLayout moreView;
    private LinearLayout emptyStateLayout;
    private ImageView dragHandleImage;
    private MainScrollLayout scrollLayout;
    private LinearLayout addrPopLayout;
    private int tabHeight;
    private FrameLayout contentFrame;
    private NoSlidingViewPager viewPager; // 子 Fragment 容器
    private TextView aloneViewText;
    private TextView aloneViewTip;
    private TextView twoTab1Text;
    private TextView twoTab1Tip;
    private TextView twoTab2Text;
    private TextView twoTab2Tip;
    private ImageView menuImage;
    private TextView moreTab1Text;
    private DrawerLayout drawerLayout;
    private TextView moreTab1Tip;
    private SparseArray<Fragment> fragmentArray;
    private MapView mapView;
    private TextView moreTab2Text;
    private int lastTabIndex;
    private TextView moreTab2Tip;
    private TextView moreTab3Text;
    private ImageView timeCircleImage;
    private TextView moreTab3Tip;
    private ImageView addrIntoImg;
    private TextView moreTab4Text;
    private TextView addressText;// 头部的住址
    private TextView moreTab4Tip;

    private LatLng currentLatLng = null ;
    private String cityName = "";//城市名
    private double locationOffset = 0.0 ;
    private JSONArray addressList = null;
    DrawerMenuNewFragment drawerMenuFragment = null;
    /**
     * This stays 0 unless bindViews runs on API 22 or lower.
     */
    private int statusBarHeight=0;
    private int buyEnabled = 0;
    private int buyPendingFlag = 0;
    private int extraTabEnabled = 0;
    private boolean isDataLoaded = false;

    // ---------- Fragment / Adapter ----------
    private DeliveryMainFragment deliveryFragment = new DeliveryMainFragment();
    private BuyMainFragment buyFragment = new BuyMainFragment();
    private HelpMainFragment helpFragment = new HelpMainFragment();

    // ---------- 状态标记 ----------
    private boolean fragmentShown = false;
    private boolean buyTabClosed=false, helpTabClosed=false;
    private boolean scrollOpenRequested =false;

    private MainPagerAdapter pagerAdapter = null;


    /** 防止短时间内重复点击 */
    public static class ClickGuard {
        private static long lastClickTime;

        public static boolean isFastClick() {
            long currentTime = System.currentTimeMillis();
            // The window is 900 ms from the last accepted click, not the last tap: with an
            // accepted click at t=1000, a tap at 1500 is rejected and one at 1900 is accepted.
            // lastClickTime is static, so every caller shares one window.
            if (currentTime - lastClickTime < 900) {
                return true;
            }
            // Only an accepted click moves the window forward. Rejected taps never extend it.
            lastClickTime = currentTime;
            return false;
        }
    }


    /** 初始化 View */
    private void bindViews() {
        mapView            = findViewById(R.id.map);
        menuImage          = findViewById(R.id.main_menu);
        rightImageView     = findViewById(R.id.main_right_view);
        drawerLayout       = findViewById(R.id.drawer_layout);
        aloneView          = findViewById(R.id.main_alone_view);
        twoView            = findViewById(R.id.main_two_view);
        moreView           = findViewById(R.id.main_more_view);
        emptyStateLayout   = findViewById(R.id.main_no_view);
        topView            = findViewById(R.id.main_top);
        currentLeftText    = findViewById(R.id.main_current_left_view);
        topBarLayout       = findViewById(R.id.main_top_view);
        timeCircleImage    = findViewById(R.id.main_time_circle);
        addressText        = findViewById(R.id.main_current_location_addr);
        addrIntoImg        = findViewById(R.id.main_current_location_addr_into);
        locationLinesText  = findViewById(R.id.main_current_location_lines);
        refreshLayout      = findViewById(R.id.main_current_refresh_view);
        popTimeLayout      = findViewById(R.id.main_current_pop_time);
        courierNumView     = findViewById(R.id.CourierNum_view);
        courierNumText     = findViewById(R.id.CourierNum);
        timeText           = findViewById(R.id.main_time);
        dragHandleImage    = findViewById(R.id.main_location_btn);
        addrPopLayout      = findViewById(R.id.main_current_addr_pop);
        currentImg         = findViewById(R.id.main_current_img);
        contentFrame       = findViewById(R.id.main_tab_view);
        twoTab1Text        = findViewById(R.id.main_two_tab1_txt);
        twoTab2Text        = findViewById(R.id.main_two_tab2_txt);
        twoTab1Img         = findViewById(R.id.main_two_tab1_img);
        twoTab2Img         = findViewById(R.id.main_two_tab2_img);
        moreTab1Text       = findViewById(R.id.main_more_tab1_txt);
        moreTab2Text       = findViewById(R.id.main_more_tab2_txt);
        moreTab3Text       = findViewById(R.id.main_more_tab3_txt);
        moreTab4Text       = findViewById(R.id.main_more_tab4_txt);
        moreTab1Img        = findViewById(R.id.main_more_tab1_img);
        moreTab2Img        = findViewById(R.id.main_more_tab2_img);
        moreTab3Img        = findViewById(R.id.main_more_tab3_img);
        twoTab1View        = findViewById(R.id.main_two_tab1_view);
        twoTab2View        = findViewById(R.id.main_two_tab2_view);
        moreTab1View       = findViewById(R.id.main_more_tab1_view);
        moreTab2View       = findViewById(R.id.main_more_tab2_view);
        moreTab3View       = findViewById(R.id.main_more_tab3_view);
        moreTab4View       = findViewById(R.id.main_more_tab4_view);
        aloneViewText      = findViewById(R.id.main_alone_view_txt);
        aloneViewTip       = findViewById(R.id.main_alone_view_tip);
        twoTab1Tip         = findViewById(R.id.main_two_tab1_tip);
        twoTab2Tip         = findViewById(R.id.main_two_tab2_tip);
        moreTab1Tip        = findViewById(R.id.main_more_tab1_tip);
        moreTab2Tip        = findViewById(R.id.main_more_tab2_tip);
        moreTab3Tip        = findViewById(R.id.main_more_tab3_tip);
        moreTab4Tip        = findViewById(R.id.main_more_tab4_tip);
        noLocationLayout   = findViewById(R.id.main_noLocation);
        noLocationButton   = findViewById(R.id.main_noLocation_btn);
        orderMessageView   = findViewById(R.id.txt_main_waitOrderContent);
        orderMessageLayout = findViewById(R.id.layout_main_waitOrder);
        serviceLayoutA     = findViewById(R.id.order_layout12);
        serviceLayoutB     = findViewById(R.id.order_layout13);
        couponImg          = findViewById(R.id.coupon);
        testImage          = findViewById(R.id.ceshi_1111);
        loadingAnimImage   = findViewById(R.id.main_load_anim_view);
        loadingAnimImage.setImageResource(R.drawable.home_loading_animlist);
        ((AnimationDrawable) loadingAnimImage.getDrawable()).start();
        viewPager          = findViewById(R.id.main_viewpager);
        this.scrollLayout  = findViewById(R.id.scroll_down_layout);
        openBgView         = findViewById(R.id.main_open_bg);
        topBgImage         = findViewById(R.id.main_top_bg_img);
        topTitleImage      = findViewById(R.id.main_top_title);
        topInnerLayout     = findViewById(R.id.main_top_view1);
        cityLayout         = findViewById(R.id.main_city_view);
        cityNameText       = findViewById(R.id.main_city_txt);
        // The drawer fragment must be declared in this layout under left_drawer1, because init is
        // called on it right away.
        drawerMenuFragment = (DrawerMenuNewFragment) getSupportFragmentManager().findFragmentById(R.id.left_drawer1);
        drawerMenuFragment.init(this, this);
        testImage.setVisibility(View.GONE);
        // This resets "messageColse" to false every time the views are bound.
        SpUtil.putBoolean(this, "messageColse", false);
        int sdkInt = Build.VERSION.SDK_INT;
        // Android 5.x 以外，头部下移状态栏高度
        if (sdkInt != 21 && sdkInt != 22) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topBarLayout.getLayoutParams();
            layoutParams.setMargins(0, getStatusBarHeight(this), 0, 0);
            topBarLayout.setLayoutParams(layoutParams);
        }
        // statusBarHeight is filled in only on API 22 and below. From API 23 it stays 0, so the
        // scroll offsets below add nothing for the status bar there.
        if (sdkInt <= 22) {
            int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the dimen is not found, so the height falls back to 0.
            statusBarHeight = identifier > 0 ? getResources().getDimensionPixelSize(identifier) : 0;
        }
    }


    //打开商城页面
    private void openShopWeb(boolean isShowYunSHop){
        // The guard is consumed even when the condition below fails, so a tap while
        // extraTabEnabled is not 1 still blocks the next tap for 900 ms.
        if(ClickGuard.isFastClick()){
            return;
        }
        // The non-short-circuit & evaluates both sides, which gives the same result as && here.
        // The shop opens only when isShowYunSHop is true and extraTabEnabled is exactly 1.
        if(isShowYunSHop&extraTabEnabled==1){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // The one-shot effect lasts 70 ms at amplitude 10 on the 1–255 scale. The pre-O
                // branch below keeps the same 70 ms length with no amplitude control.
                VibrationEffect effect = VibrationEffect.createOneShot(70, 10);
                vibrator.vibrate(effect);
            } else {
                // 旧版本直接按时长振动
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(70);
            }
            Intent intent = new Intent(MainActivity.this, ShopMainWebActivity.class);
            intent.putExtra("address", address);
            intent.putExtra("latitude", lastLatitude);
            intent.putExtra("longitude", lastLongitude);
            intent.putExtra("areaid", address2);
            intent.putExtra("userid", AppSession.USER_ID);
            intent.putExtra("cityname", cityName);
            intent.putExtra("title", "365商城");
            intent.putExtra("phone", AppSession.USER_NAME);
            intent.putExtra("url", HttpAddressValues.YUNSJOPIP_ADDRESS);
            JsBridgeMessage jsBridgeMessage = new JsBridgeMessage();
            jsBridgeMessage.setWebView(webView);
            // The message carrying webView is posted before the shop activity is started.
            EventBus.getDefault().post(jsBridgeMessage);
            // The result returns to onActivityResult with request code 2223.
            startActivityForResult(intent, 2223);
        }
    }




    private void setupScrollLayout(boolean isHaveOrder) {
        // 初始化 ViewPager
        setupPagers();

        // 设置滑动布局的偏移范围
        setSheetOffsets(0, 762);

        scrollLayout.setIsSupportExit(false);
        scrollLayout.setAllowHorizontalScroll(true);

        scrollLayout.setOnScrollChangedListener(scrollListener);
        applyTabSelection(0);
    }

    private void setupPagers() {

        // A limit of 2 keeps up to two pages on each side attached, so with three pages none is
        // torn down while switching.
        viewPager.setOffscreenPageLimit(2);  // 允许左右各缓存2页
        // The adapter is created once. Later calls reuse it and jump back to page 0.
        if (pagerAdapter == null) {
            this.pagerAdapter=new MainPagerAdapter(getSupportFragmentManager(),fragmentArray);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(0);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Once a drag moves more than 1 px, the pager is raised above the drag handle. At
                // rest the offset is 0, and the handle goes back on top.
                if(positionOffsetPixels>1){// 滑动中把viewPager置顶
                    viewPager.bringToFront();
                }else{
                    dragHandleImage.bringToFront();
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        deliveryFragment.setSizeListener(new DeliveryMainFragment.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int top, int over, int x, int y, int currentTabIndex) {
                // 列表可滚动时，直接返回，不执行后面的代码
                if (deliveryFragment.recyclerView.canScrollVertically(-1)) {
                    Log.i(">>>>>>>>>", "direction -1: true");
                    return;
                }

                // The extent is stored for every tab, before the current-tab check.
                deliveryExtent = y;
                if (currentTabIndex != 0) return;
                // 按回调类型更新面板偏移
                switch (top) {
                    case 5: {
                        deliveryOffset += over;
                        break;
                    }
                    case 3: {
                        deliveryScrollTop += over;
                        deliveryOffset = deliveryScrollTop;
                        break;
                    }
                    case 0:
                        deliveryScrollTop = dpToPx(MainActivity.this, 30.0f) + over + statusBarHeight;
                        deliveryOffset = deliveryScrollTop;
                        break;
                }

                // layoutTab0 runs for any code, including ones the switch ignores.
                layoutTab0();
            }
        });

        // Buy Fragment Item
        buyFragment.setGoodsItemListener(new BuyMainFragment.OnGoodsItemListener() {
            @Override
            public void onItemChanged(int top, int over, int x, int y, int currentTabIndex) {
                if (buyFragment.recyclerView.canScrollVertically(-1)) {
                    Log.i(">>>>>>>>>", "direction -1: true");
                    return; } // 列表可滚动时直接返回

                buyExtent = y;
                if (currentTabIndex != 1) return;

                switch (top) {
                    case 1: {

                        // For y>1 the base is over plus the status bar height, otherwise 10dp plus
                        // over. For example, at density 3 with y=0 and over=40, the base is 30+40
                        // = 70.
                        if (y > 1) {
                            buyScrollTop = over + statusBarHeight;
                        } else {
                            buyScrollTop = dpToPx(MainActivity.this, 10.0f) + over;
                        }
                        buyOffset = buyScrollTop;

                        break;
                    }
                    case 3:
                        // Integer halves drop the odd pixel. With buyScrollTop=100 and over=5, the
                        // base becomes 102 and the offset 104, not 105.
                        buyScrollTop += over / 2;
                        buyOffset = buyScrollTop + over / 2;
                        break;
                    case 5:
                        buyOffset += over;
                        break;
                }
            }
        });

        // Help Fragment Item
        helpFragment.setSizeListener(new HelpMainFragment.OnItemSizeListener() {
            @Override
            public void onItemSize(int top, int over, int x, int y, int currentTabIndex) {
                if (helpFragment.recyclerView.canScrollVertically(-1)) {
                    Log.i(">>>>>>>>>", "direction -1: true");
                    return; }

                helpExtent = y;
                // Codes 2 and 6 reset the base, 3 splits over between base and offset, and 4 and 5
                // both add to the offset only.
                if (currentTabIndex == 2) {
                    switch (top) {
                        case 3:
                            helpScrollTop += over / 2;
                            helpOffset = helpScrollTop + over / 2;
                            break;
                        case 2:
                        case 6: {

                            if (y > 1) {
                                helpScrollTop = over + statusBarHeight;
                            } else {
                                helpScrollTop = dpToPx(MainActivity.this, 10.0f) + over;
                            }
                            helpOffset = helpScrollTop;
                            break;
                        }

                        case 4:
                            helpOffset += over;
                            break;
                        case 5:
                            helpOffset += over;
                            break;
                    }
                }
                // The layout call runs outside the tab check. It fires on page 2 when buyEnabled
                // is 1, and on page 1 only when buyEnabled is not 1 and buyPendingFlag is 1. With
                // both flags off it never runs here.
                if(buyEnabled==1){
                    int tabIndex = viewPager.getCurrentItem();
                    if(tabIndex==2){
                        layoutTab2();
                    }
                }else{
                    if(buyPendingFlag==1){
                        int tabIndex = viewPager.getCurrentItem();
                        if(tabIndex==1){
                            layoutTab2();
                        }
                    }
                }
            }
        });

        // 购物页状态回调
        buyFragment.setStateListener(new BuyMainFragment.OnStateListener() {
            @Override
            public void onResult(boolean isIntoBuy) {
                if (isIntoBuy) {
                    // Entering the buy page while the sheet is already closed does nothing. The
                    // flags below stay unchanged.
                    if(scrollLayout.getCurrentStatus() == MainScrollLayout.Status.CLOSED){
                        return;
                    }
                    peekTab1();
                    fragmentShown = true;
                    // Both flags are set before scrollToClose is called.
                    buyTabClosed = true;

                    scrollLayout.scrollToClose();
                    // The adapter is resumed and scrolling disabled 50 ms later, on the thread
                    // that created this Handler.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            buyFragment.resumeAdapter();
                            buyFragment.disableScroll();
                        }
                    }, 50);
                }else{
                    // The flag is set before scrollToOpen, so it is already true when any scroll
                    // callback fires.
                    scrollOpenRequested =true;
                    scrollLayout.scrollToOpen();
                }
            }
        });

        // 代办页状态回调
        helpFragment.setResultListener(new HelpMainFragment.ResultListener() {
            @Override
            public void onResult(boolean isIntoHelp) {
                // isIntoHelp is not read. Every result closes the sheet unless it is already
                // CLOSED.
                if(scrollLayout.getCurrentStatus() == MainScrollLayout.Status.CLOSED){
                    return;
                }
                peekTab2();
                fragmentShown = true;
                helpTabClosed = true;
                scrollLayout.scrollToClose();
                // Scrolling is stopped and disabled 50 ms after the close starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        helpFragment.stopScroll();
                        helpFragment.disableScroll();
                    }
                }, 50);
            }
        });
    }


    private void initWebView() {
        webView = new WebView(this);
        webView.getSettings().setDomStorageEnabled(true);
        // The app cache is stored in the application's cache directory.
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // The prefix is joined to the default agent string with no separator.
        webView.getSettings().setUserAgentString("pt365KeHu" + webView.getSettings().getUserAgentString());
        // JsBridge is exposed to page scripts under the name "app".
        webView.addJavascriptInterface(new JsBridge(), "app");
        String shopurl = HttpAddressValues.YUNSJOPIP_ADDRESS;
        //加载需要显示的网页
        webView.loadUrl(shopurl);
    }


}
