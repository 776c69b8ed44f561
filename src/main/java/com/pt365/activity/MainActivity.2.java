package com.pt365.activity;
import android.Manifest;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.route.RouteSearch;
import com.pt365.activity.common.DrawerMenuNewFragment;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.InterceptHttpCallback;
import com.pt365.common.pop.DifferenceDialog;
import com.pt365.common.pop.LoginSuccessPop;
import com.pt365.common.view.MainScrollLayout;
import com.pt365.fragment.BuyMainFragment;
import com.pt365.fragment.DeliveryMainFragment;
import com.pt365.fragment.HelpMainFragment;
import com.pt365.thirdPartSDK.AMapLocationHelper;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.LoginUtils;
import com.pt365.utils.PermissionUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.http.request.UriRequest;
import org.xutils.x;

/**
 * Main screen that combines the map, location handling, login with stored credentials and the
 * delivery, buy and help tabs. It acts as the listener for the map, geocoding, routing, the drawer
 * menu and the scroll callbacks of each tab fragment.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
        AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener,
        GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener,
        DrawerMenuNewFragment.RedDotListener, DeliveryMainFragment.OnScrollEndListener , BuyMainFragment.OnScrollListener,
        HelpMainFragment.ScrollCallback {

    /**
     * Set to true only when the fine location permission is requested through
     * requestLocationPermission.
     */
    private boolean locationPermissionRequested = false;
    //顶部栏
    private RelativeLayout addressLayout, bottomBarLayout;
    private TextView addressText, locationLinesText, courierNumText, currentLeftText;

    private String currentAreaId = AppSession.AREA_ID;              //当前选择区域id
    /**
     * showNoServiceState sets this to false, so false means the no-service address bar is
     * currently shown.
     */
    private boolean addressPending = true;              //无服务状态时为false
    private boolean firstLocate = true;
    //地图控件
    public ImageView centerMarker;
    float mapZoom = 0;
    /**
     * Static, so the values outlive this activity instance. requestInitialLocation compares them
     * exactly with AppSession.LAT and LON. A match only reloads nearby employees and skips the
     * area query, reverse geocoding and camera move.
     */
    public static double lastLatitude = 0;  //上一次的当前位置
    public static double lastLongitude = 0;
    private static int distance = 0;
    private static int screenWidth;
    private static int screenHeight;
    private static int statusBarHeight;
    private static int topBarHeight;
    private static int bottomBarHeight;
    private boolean isMovingToLocation = false;
    public static String address = "";
    public static String address2 = "";
    /**
     * Read by the 4-second check after permission is granted. If it is still true then, no
     * location result has arrived yet.
     */
    private boolean isAwaitingLocation = true;

    //------------------------------------------------------------
    // 底部按钮显示相关
    private TextView deliveryTitleAlt, deliveryMessageAlt; // 快递
    private TextView buyTitle, buyMessageView; // 帮我买（第一屏）
    private TextView buyTitle2, buyMessage; // 快递（第二屏）
    private TextView buyTitleAlt, buyMessageAlt; // 帮我买
    private TextView helpTitle, helpMessage; // 帮我办

    // 底部图标
    private ImageView expressIconTop, buyIconTop;
    private ImageView expressIconBottom, buyIconBottom;
    private ImageView helpIcon;

    private MainScrollLayout scrollLayout;
    /**
     * Tab 1 is styled as buy only when this is 1. Otherwise buyPendingFlag decides the result.
     */
    private int buyEnabled = 0; // 为1时可选中帮我买
    /**
     * Gates the help styling for tab 2. When buyEnabled is not 1, it also gates the fallback
     * styling for tab 1.
     */
    private int buyPendingFlag = 0; // 为1时可选中帮我办

    DifferenceDialog differenceDialog = null;
    JSONArray activityList = null;
    private AMap aMap;  //地图对象

    /**
     * 当前选中的页面索引
     * -1: 未加载状态（默认），0-快递，1-帮我买，2-帮我办
     */
    private int currentTabIndex = -1;
    private ConstraintLayout loadingLayout; // 加载布局

    // 帮我买页面
    private BuyMainFragment buyFragment = new BuyMainFragment();

    /**
     * Logs in again with the phone and password stored locally. When the login params cannot be
     * built, it returns before the loading dialog is shown.
     */
    private void login() {
        // 使用本地保存的账号密码登录
        RequestParams params = LoginUtils.buildLoginParams(this,
                SpUtil.getString(MainActivity.this, "userPhone"),
                SpUtil.getString(MainActivity.this, "userPwd"), 1);

        // 防御性检查：如果参数构建失败，提前返回
        if (params == null) {
            return;
        }

        // Stored cookies are not attached to this request. The response cookies are written to the
        // store by hand in afterRequest instead.
        params.setUseCookie(false);

        // 显示登录加载动画
        DialogUtils.showDefaultLoadingDialog(MainActivity.this);

        // 调用登录接口
        x.http().post(params, new InterceptHttpCallback() {
            @Override
            public void afterRequest(UriRequest request) {
                // Copies the response headers into DbCookieStore under the request URI, so its
                // cookies persist. Any failure here is only logged and does not stop the login
                // callbacks.
                CookieManager cookieManager = new CookieManager(DbCookieStore.INSTANCE, CookiePolicy.ACCEPT_ALL);
                try {
                    URL cacheUrl = new URL(request.getParams().getUri());
                    Map<String, List<String>> headers = request.getResponseHeaders();
                    if (headers != null) {
                        cookieManager.put(cacheUrl.toURI(), headers);
                    }
                } catch (Throwable ex) {
                    Log.e(ex.getMessage(), ex.toString());
                }
            }

            @Override
            public void beforeRequest(UriRequest request) throws Throwable {
            }

            @Override
            public void onSuccess(String s) {
                JSONObject localList = JSON.parseObject(s);
                // Only errorcode 100 counts as success. Any other value shows the server's message
                // as a toast.
                Integer errorCode = localList.getInteger("errorcode");

                if (100 == errorCode) {
                    LoginSuccessPop loginSuccessPop = new LoginSuccessPop(MainActivity.this);
                    // The session id is kept in AppSession for this process and also saved with
                    // the user data through LoginUtils.
                    AppSession.JSESSIONID = localList.getString("sessionid");
                    LoginUtils.saveLoginInfo(MainActivity.this, localList.getJSONObject("data"), localList.getString("sessionid"));

                    // 登陆成功后隐藏登录加载动画
                    DialogUtils.dismissLoadingDialog();

                } else {
                    String message = localList.getString("message");
                    DialogUtils.showToast(MainActivity.this, message);
                }
            }

            // Reached for every outcome, including cancellation, which has no handling of its own.
            // This means the dialog is dismissed even when neither onSuccess nor onError hides it.
            @Override
            public void onFinished() {
                // 确保在任何情况下都隐藏加载动画
                DialogUtils.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // HTTP errors and failed host lookups are reported as network errors. Every other
                // exception gets the generic retry message.
                if (ex instanceof HttpException || ex instanceof UnknownHostException) {
                    ToastUtils.showToastMessage(MainActivity.this, "登陆失败，网络错误");
                } else {
                    ToastUtils.showToastMessage(MainActivity.this, "登陆失败，请重试");
                }

                // 登陆失败时也要隐藏登录加载动画
                DialogUtils.dismissLoadingDialog();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }
        });
    }
    /**
     * 当前区域未开通服务时的地址栏显示
     */
    private void showNoServiceState() {
        // Marks the no-service state first, then shows the address bar if it was gone. It also
        // hides the centre marker, the bottom bar and currentLeftText.
        addressPending = false;
        // addressLayout 隐藏时重新显示
        if (addressLayout.getVisibility() == View.GONE) {
            addressLayout.setVisibility(View.VISIBLE);
        }
        // 无服务不显示marker
        centerMarker.setVisibility(View.GONE);
        locationLinesText.setText("当前区域暂未开通服务  ");
        courierNumText.setText("当前区域暂未开通服务");
        bottomBarLayout.setVisibility(View.GONE);
        currentLeftText.setVisibility(View.GONE);

        // getTextSize returns pixels, so dividing by density gives a value that is applied as sp.
        // For example, 42 px at density 3.0 becomes 14.
        float ratio = getResources().getDisplayMetrics().density;
        // Compares character counts. The longer of addressText and courierNumText supplies both
        // the size and the text of locationLinesText, replacing the text set above. On a tie,
        // courierNumText wins. The two trailing spaces are kept in both cases.
        if (addressText.length() > courierNumText.length()) {
            locationLinesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, addressText.getTextSize() / ratio);
            locationLinesText.setText(addressText.getText().toString() + "  ");
        } else {
            locationLinesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, courierNumText.getTextSize() / ratio);
            locationLinesText.setText(courierNumText.getText().toString() + "  ");
        }
    }

    /**
     * 申请定位权限
     *
     * @param name 权限名
     */
    private void requestLocationPermission(String name) {
        // Only ACCESS_FINE_LOCATION is handled. Any other permission name does nothing.
        Log.d("MainActivity", "===开始申请权限");
        switch (name) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                // The flag is saved before the system request is made, so it is already stored
                // even if the request is denied.
                SpUtil.putBoolean(MainActivity.this, "isPermissionStop", true);
                locationPermissionRequested = true;
                PermissionUtils.requestPermissionWithReasonCallback(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION,
                        1, "申请定位权限提供精准的位置服务",new PermissionUtils.HasPermissionCallback() {
                            @Override
                            public void onHasPermission() {
                                // Once permission is granted, this waits 4000 ms and then checks
                                // whether a location result has arrived.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        // 如果4秒后这个值还是true, 说明定位仍未返回结果
                                        if (isAwaitingLocation) {
                                            Log.d("定位未返回结果","读取执行本地数据");
                                            // Falls back to the saved city code and coordinates
                                            // only when isLocationData was stored as true. The
                                            // saved city code becomes currentAreaId and drives the
                                            // ads, the area order info and the home page query.
                                            if (SpUtil.getBoolean(MainActivity.this, "isLocationData", false)) {

                                                //如果本地数据存在读本地数据
                                                Log.d("定位未返回结果","读取执行本地数据");
                                                String cityCode = SpUtil.getString(MainActivity.this, "CityCode");
                                                currentAreaId = cityCode;
                                                double latitude = Double.parseDouble(SpUtil.getString(MainActivity.this, "latitude"));
                                                double longitude = Double.parseDouble(SpUtil.getString(MainActivity.this, "longitude"));
                                                LatLng latLng = new LatLng(latitude, longitude);  //本地保存的经纬度
                                                // The camera is centred first and then set to zoom
                                                // level 15.
                                                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                                                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
                                                loadAdvertisements(cityCode);
                                                queryAreaOrderInfo();
                                                queryHomePageInfo(cityCode);
                                            } else {
                                                //再次定位
                                                 Log.d("定位未返回结果","重新使用网络定位");
                                                // Kept true because this is a new attempt that is
                                                // still waiting. The helper is stopped and destroyed
                                                // before the battery-saving client is set up, and
                                                // starting happens only if the helper is idle.
                                                isAwaitingLocation = true;
                                                AMapLocationHelper.getInstance().stopAndDestroy();
                                                //设置参数后再开始定位
                                                AMapLocationHelper.getInstance().setupBatterySavingClient(MainActivity.this, MainActivity.this);
                                                AMapLocationHelper.getInstance().startLocationIfIdle();
                                            }

                                        }
                                    }
                                },4000);

                            }
                        });
                break;

            default:
                break;
        }

    }

    /**
     * Hides the loading layout once the permission is held. A location counts as known only when
     * both AppSession.LAT and LON are non-zero. Otherwise locating is restarted.
     */
    private void requestInitialLocation() {
        PermissionUtils.requestPermissionWithReasonCallback(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION,
                1, "申请大体位置权限用于初始化地图信息",new PermissionUtils.HasPermissionCallback() {
                    @Override
                    public void onHasPermission() {
                        //关闭loading
                        loadingLayout.setVisibility(View.GONE);
                        if (AppSession.LAT != 0 && AppSession.LON != 0 ) {
                            //判断两次定位的经纬度是否发生变化
                            if (lastLatitude == AppSession.LAT && AppSession.LON == lastLongitude) {
                                loadNearbyEmployees(AppSession.LAT, AppSession.LON, AppSession.AREA_ID);
                            } else {
                                //经纬度发生变化了
                                isMovingToLocation = true;
                                LatLonPoint latLonPoint = new LatLonPoint(AppSession.LAT, AppSession.LON);
                                latLonPoint.setLatitude(AppSession.LAT);
                                latLonPoint.setLongitude(AppSession.LON);
                                queryAreaByLatLon(AppSession.LAT,AppSession.LON);
                                Log.e("addresszz",AppSession.CityName);
                                regeocodeLocation(latLonPoint);
                                //移动地图到当前定位
                                LatLng position = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                                CameraUpdate update = CameraUpdateFactory.changeLatLng(position);
                                aMap.animateCamera(update);
                                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));

                                    // The home page and ads reload only when the area id differs.
                                    // currentAreaId is updated first, so a repeat call with the
                                    // same area skips the reload.
                                    if (!currentAreaId.equals(AppSession.AREA_ID)) {
                                        currentAreaId = AppSession.AREA_ID;
                                        //重新加载首页面
                                        queryHomePageInfo(AppSession.AREA_ID);
                                        //重新加载广告图
                                        loadAdvertisements(AppSession.AREA_ID);
                                    }

                            }

                        } else {
                            Log.d("定位未返回结果","重新使用网络定位");
                            isAwaitingLocation = true;
                            AMapLocationHelper.getInstance().stopAndDestroy();
                            //设置参数后再开始定位
                            AMapLocationHelper.getInstance().setupBatterySavingClient(MainActivity.this, MainActivity.this);
                            AMapLocationHelper.getInstance().startLocationIfIdle();
                        }

                    }
                });
    }

    /**
     * 更新底部tab选中状态
     */
    private void updateTabSelection(int position) {
        // Selecting the current tab again does nothing. The index is recorded before the
        // buyEnabled and buyPendingFlag checks, so it changes even when those checks leave the
        // views untouched.
        if (currentTabIndex == position) {
            return;
        }
        currentTabIndex = position;
         // #FF7C40 marks the selected title, message and icon. #333333 is used for unselected
         // titles and #999999 for unselected messages. Tab 0 restyles both the top row and the
         // bottom row, then calls layoutTab0.
         if (position == 0) {
            // 快递模式
            deliveryTitleAlt.setTextColor(Color.parseColor("#FF7C40"));
            buyTitle.setTextColor(Color.parseColor("#333333"));
            deliveryTitleAlt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            buyTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            deliveryMessageAlt.setTextColor(Color.parseColor("#FF7C40"));
            buyMessageView.setTextColor(Color.parseColor("#999999"));
            expressIconTop.setImageResource(R.drawable.icon_express_sel);
            buyIconTop.setImageResource(R.drawable.icon_buy01_nor);

            buyTitle2.setTextColor(Color.parseColor("#FF7C40"));
            buyTitleAlt.setTextColor(Color.parseColor("#333333"));
            helpTitle.setTextColor(Color.parseColor("#333333"));
            buyTitle2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            buyTitleAlt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            helpTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            buyMessage.setTextColor(Color.parseColor("#FF7C40"));
            buyMessageAlt.setTextColor(Color.parseColor("#999999"));
            helpMessage.setTextColor(Color.parseColor("#999999"));
            expressIconBottom.setImageResource(R.drawable.icon_express_sel);
            buyIconBottom.setImageResource(R.drawable.icon_buy01_nor);
            helpIcon.setImageResource(R.drawable.icon_help_nor);
            layoutTab0();
        } else if (position == 1) {
            // 帮我买模式
            if (buyEnabled==1){
                deliveryTitleAlt.setTextColor(Color.parseColor("#333333"));
                buyTitle.setTextColor(Color.parseColor("#FF7C40"));
                deliveryTitleAlt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                buyTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                deliveryMessageAlt.setTextColor(Color.parseColor("#999999"));
                buyMessageView.setTextColor(Color.parseColor("#FF7C40"));
                expressIconTop.setImageResource(R.drawable.icon_express_nor);
                buyIconTop.setImageResource(R.drawable.icon_buy01_sel);

                buyTitle2.setTextColor(Color.parseColor("#333333"));
                buyTitleAlt.setTextColor(Color.parseColor("#FF7C40"));
                helpTitle.setTextColor(Color.parseColor("#333333"));
                buyTitle2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                buyTitleAlt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                helpTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                buyMessage.setTextColor(Color.parseColor("#999999"));
                buyMessageAlt.setTextColor(Color.parseColor("#FF7C40"));
                helpMessage.setTextColor(Color.parseColor("#999999"));
                expressIconBottom.setImageResource(R.drawable.icon_express_nor);
                buyIconBottom.setImageResource(R.drawable.icon_buy01_sel);
                helpIcon.setImageResource(R.drawable.icon_help_nor);
                layoutTab1();
            }else {
                //是否激活帮我办页面
                if (buyPendingFlag==1){
                    deliveryTitleAlt.setTextColor(Color.parseColor("#333333"));
                    buyTitle.setTextColor(Color.parseColor("#FF7C40"));
                    deliveryTitleAlt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    buyTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    deliveryMessageAlt.setTextColor(Color.parseColor("#999999"));
                    buyMessageView.setTextColor(Color.parseColor("#FF7C40"));
                    expressIconTop.setImageResource(R.drawable.icon_express_nor);
                    buyIconTop.setImageResource(R.drawable.icon_buy01_sel);

                    buyTitle2.setTextColor(Color.parseColor("#333333"));
                    buyTitleAlt.setTextColor(Color.parseColor("#FF7C40"));
                    helpTitle.setTextColor(Color.parseColor("#FF7C40"));
                    buyTitle2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    buyTitleAlt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    helpTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    buyMessage.setTextColor(Color.parseColor("#999999"));
                    buyMessageAlt.setTextColor(Color.parseColor("#FF7C40"));
                    helpMessage.setTextColor(Color.parseColor("#FF7C40"));
                    expressIconBottom.setImageResource(R.drawable.icon_express_nor);
                    buyIconBottom.setImageResource(R.drawable.icon_buy01_sel);
                    helpIcon.setImageResource(R.drawable.icon_help_sel);
                    layoutTab2();
                }
            }
        } else if (position == 2) {
            //是否激活帮我办页面
            if (buyPendingFlag==1){
                buyTitle2.setTextColor(Color.parseColor("#333333"));
                buyTitleAlt.setTextColor(Color.parseColor("#333333"));
                helpTitle.setTextColor(Color.parseColor("#FF7C40"));
                buyTitle2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                buyTitleAlt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                helpTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                buyMessage.setTextColor(Color.parseColor("#999999"));
                buyMessageAlt.setTextColor(Color.parseColor("#999999"));
                helpMessage.setTextColor(Color.parseColor("#FF7C40"));
                expressIconBottom.setImageResource(R.drawable.icon_express_nor);
                buyIconBottom.setImageResource(R.drawable.icon_buy01_nor);
                helpIcon.setImageResource(R.drawable.icon_help_sel);
                layoutTab2();
            }
        }
    }

    /**
     * 直接更新底部tab选中状态
     */
    private void applyTabSelection(int position) {
        // Always applies the styling, even when the position is unchanged, and never calls any
        // layoutTab method. Unlike updateTabSelection, its tab 1 fallback restyles only the bottom
        // row, as help.
        currentTabIndex = position;

        // 直接更新UI状态，不检查currentTabIndex
        if (position == 0) {
            // 快递模式
            deliveryTitleAlt.setTextColor(Color.parseColor("#FF7C40"));
            buyTitle.setTextColor(Color.parseColor("#333333"));
            deliveryTitleAlt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            buyTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            deliveryMessageAlt.setTextColor(Color.parseColor("#FF7C40"));
            buyMessageView.setTextColor(Color.parseColor("#999999"));
            expressIconTop.setImageResource(R.drawable.icon_express_sel);
            buyIconTop.setImageResource(R.drawable.icon_buy01_nor);

            buyTitle2.setTextColor(Color.parseColor("#FF7C40"));
            buyTitleAlt.setTextColor(Color.parseColor("#333333"));
            helpTitle.setTextColor(Color.parseColor("#333333"));
            buyTitle2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            buyTitleAlt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            helpTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            buyMessage.setTextColor(Color.parseColor("#FF7C40"));
            buyMessageAlt.setTextColor(Color.parseColor("#999999"));
            helpMessage.setTextColor(Color.parseColor("#999999"));
            expressIconBottom.setImageResource(R.drawable.icon_express_sel);
            buyIconBottom.setImageResource(R.drawable.icon_buy01_nor);
            helpIcon.setImageResource(R.drawable.icon_help_nor);
        } else if (position == 1) {
            // 帮我买模式
            if (buyEnabled == 1) {
                deliveryTitleAlt.setTextColor(Color.parseColor("#333333"));
                buyTitle.setTextColor(Color.parseColor("#FF7C40"));
                deliveryTitleAlt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                buyTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                deliveryMessageAlt.setTextColor(Color.parseColor("#999999"));
                buyMessageView.setTextColor(Color.parseColor("#FF7C40"));
                expressIconTop.setImageResource(R.drawable.icon_express_nor);
                buyIconTop.setImageResource(R.drawable.icon_buy01_sel);

                buyTitle2.setTextColor(Color.parseColor("#333333"));
                buyTitleAlt.setTextColor(Color.parseColor("#FF7C40"));
                helpTitle.setTextColor(Color.parseColor("#333333"));
                buyTitle2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                buyTitleAlt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                helpTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                buyMessage.setTextColor(Color.parseColor("#999999"));
                buyMessageAlt.setTextColor(Color.parseColor("#FF7C40"));
                helpMessage.setTextColor(Color.parseColor("#999999"));
                expressIconBottom.setImageResource(R.drawable.icon_express_nor);
                buyIconBottom.setImageResource(R.drawable.icon_buy01_sel);
                helpIcon.setImageResource(R.drawable.icon_help_nor);
            } else {
                //是否激活帮我办页面
                if (buyPendingFlag == 1) {
                    buyTitle2.setTextColor(Color.parseColor("#333333"));
                    buyTitleAlt.setTextColor(Color.parseColor("#333333"));
                    helpTitle.setTextColor(Color.parseColor("#FF7C40"));
                    buyTitle2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    buyTitleAlt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    helpTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    buyMessage.setTextColor(Color.parseColor("#999999"));
                    buyMessageAlt.setTextColor(Color.parseColor("#999999"));
                    helpMessage.setTextColor(Color.parseColor("#FF7C40"));
                    expressIconBottom.setImageResource(R.drawable.icon_express_nor);
                    buyIconBottom.setImageResource(R.drawable.icon_buy01_nor);
                    helpIcon.setImageResource(R.drawable.icon_help_sel);
                }
            }
        } else if (position == 2) {
            //是否激活帮我办页面
            if (buyPendingFlag == 1) {
                buyTitle2.setTextColor(Color.parseColor("#333333"));
                buyTitleAlt.setTextColor(Color.parseColor("#333333"));
                helpTitle.setTextColor(Color.parseColor("#FF7C40"));
                buyTitle2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                buyTitleAlt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                helpTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                buyMessage.setTextColor(Color.parseColor("#999999"));
                buyMessageAlt.setTextColor(Color.parseColor("#999999"));
                helpMessage.setTextColor(Color.parseColor("#FF7C40"));
                expressIconBottom.setImageResource(R.drawable.icon_express_nor);
                buyIconBottom.setImageResource(R.drawable.icon_buy01_nor);
                helpIcon.setImageResource(R.drawable.icon_help_sel);
            }
        }
    }

}
