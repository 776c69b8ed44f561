package com.pt365.activity;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.route.RouteSearch;
import com.pt365.activity.common.DrawerMenuNewFragment;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.DifferenceDialog;
import com.pt365.common.version.VersionInfo;
import com.pt365.common.view.ForceUpdataDialog;
import com.pt365.common.view.UpdataDialog;
import com.pt365.contactsUtils.utils.CityBean;
import com.pt365.fragment.BuyMainFragment;
import com.pt365.fragment.DeliveryMainFragment;
import com.pt365.fragment.HelpMainFragment;
import com.pt365.model.OrderBuyInfoModel;
import com.pt365.model.OrderHelpInfoModel;
import com.pt365.model.OrderInfoModel;
import com.pt365.utils.SpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.ToastUtils;
import com.pt365.utils.DensityUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import java.util.List;

/**
 * 主页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener,
        GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener, DrawerMenuNewFragment.RedDotListener, DeliveryMainFragment.OnScrollEndListener,
        BuyMainFragment.OnScrollListener, HelpMainFragment.ScrollCallback {

    public static String titleC = "";
    private static int cameraZoomCache;
    private static int statusBarHeight;
    private TextView locationLinesText;
    private WebView adWebView;
    private LinearLayout couponLayout;
    private RelativeLayout bottomBarLayout;
    private RelativeLayout addressLayout;
    private TextView courierNumText;
    public ImageView centerMarker;
    private TextView popupText;
    private TextView currentLeftText;
    private BroadcastReceiver broadcastReceiver;
    private RelativeLayout contentLayout;
    private String couponInfo;
    private List<View> viewList;
    /**
     * tab文字刷新
     */
    private TextView deliveryTitle;
    private TextView deliveryMessage;
    private TextView deliveryTitle2;
    private TextView deliveryMessage2;
    private TextView moreTitle;
    private TextView moreMessage;
    private TextView deliveryTabTitle;
    private TextView deliveryTabMessage;
    private TextView buyTabTitle;
    private TextView buyTabMessage;
    private TextView helpTabTitle;
    private TextView helpTabMessage;
    private ImageView addrIntoImg;
    private TextView extraTabTitle;
    private TextView addressText;
    private TextView extraTabMessage;
    private LatLng currentLatLng = null;//当前定位地址
    private PopupWindow popupWindow = null;
    /**
     * Assumed to be 1 until the open-business cache has been read.
     */
    private int openBusinessCount = 1;
    private boolean firstLoadDone = false;
    private String currentAreaId = AppSession.AREA_ID;
    /**
     * Starts true, so the first address edit prefills from the delivery sender.
     */
    private boolean addressPending = true;
    //应用更新
    UpdataDialog updateDialog = null;
    ForceUpdataDialog forceUpdateDialog = null;
    // 0：隐藏tab 1：显示
    private int deliveryFlag = 0;
    private int buyEnabled = 0;
    private int helpEnabled = 0;
    private int extraTabEnabled = 0;
    int loadedCount = 0;
    private boolean adShown = false;
    private boolean areaChecked = false;
    JSONArray activityArray = null;
    private DifferenceDialog differenceDialog = null;
    JSONArray activityList = null;
    private String cachedAreaId = "";
    private boolean isDataLoaded = false;
    DeliveryMainFragment deliveryFragment = new DeliveryMainFragment();
    BuyMainFragment buyFragment = new BuyMainFragment();
    HelpMainFragment helpFragment = new HelpMainFragment();
    /**
     * -1 means no tab has been selected yet.
     */
    private int currentTabIndex = -1;

    private void startEditAddress() {
        // No address screen opens until a location fix has set currentLatLng.
        if (currentLatLng == null) {
            ToastUtils.showToastMessage(MainActivity.this, "正在获取位置，请稍等");
            return;
        }
        Intent it = new Intent(this, EditAddressActivity.class);
        // When addressPending is false, each tab gets a new empty model. When it is true, the
        // models are prefilled from the delivery sender address. The option value tracks the tab:
        // 0 gives 1, 1 gives 4, 2 gives 5. Any other index, including the initial -1, starts the
        // activity with no extras.
        if (!addressPending) {
            switch (currentTabIndex) {
                case 0:
                    it.putExtra("option", 1);//不带回填就新建
                    it.putExtra("home", 1);
                    it.putExtra("orderInfo", new OrderInfoModel());

                    break;
                case 1:
                    it.putExtra("option", 4);//不带回填就新建
                    it.putExtra("home", 1);
                    it.putExtra("orderInfo", new OrderBuyInfoModel());

                    break;
                case 2:
                    it.putExtra("option", 5);//不带回填就新建
                    it.putExtra("home", 1);
                    it.putExtra("orderInfo", new OrderHelpInfoModel());
                    break;
            }
            startActivity(it);
        } else {
            // 以快递发件地址回填
            switch (currentTabIndex) {
                case 0:
                    it.putExtra("option", 1);
                    it.putExtra("home", 1);
                    it.putExtra("orderInfo", deliveryFragment.orderInfo);
                    break;
                case 1:
                    it.putExtra("option", 4);
                    it.putExtra("home", 1);
                    if (buyFragment.orderInfo != null) {
                        // This writes the delivery sender fields into the buy fragment's own model
                        // before passing it, so that model stays changed afterwards.
                        // deliveryFragment.orderInfo is dereferenced here, so it must be set
                        // whenever buyFragment.orderInfo is.
                        buyFragment.orderInfo.setReceiverAreaId(deliveryFragment.orderInfo.getSender_areaId());
                        buyFragment.orderInfo.setReceiverName(deliveryFragment.orderInfo.getSender_name());
                        buyFragment.orderInfo.setReceiverPhone(deliveryFragment.orderInfo.getSender_phone());
                        buyFragment.orderInfo.setReceiverAddress_r(deliveryFragment.orderInfo.getSender_address_details());
                        buyFragment.orderInfo.setReceiverAddressLat(deliveryFragment.orderInfo.getSender_latitude());
                        buyFragment.orderInfo.setReceiverAddressLon(deliveryFragment.orderInfo.getSender_longitude());
                        buyFragment.orderInfo.setReceiverAddress(deliveryFragment.orderInfo.getSender_address());
                    }

                    it.putExtra("orderInfo", buyFragment.orderInfo);
                    break;
                case 2:
                    it.putExtra("option", 5);
                    it.putExtra("home", 1);
                    // Same copy as the buy tab, into the help model. If helpInfo is null, the
                    // extra is put as null.
                    if (helpFragment.helpInfo != null) {
                        helpFragment.helpInfo.setHelpAddrAreaId(deliveryFragment.orderInfo.getSender_areaId());
                        helpFragment.helpInfo.setUserName(deliveryFragment.orderInfo.getSender_name());
                        helpFragment.helpInfo.setUserPhone(deliveryFragment.orderInfo.getSender_phone());
                        helpFragment.helpInfo.setHelpAddrDetail(deliveryFragment.orderInfo.getSender_address_details());
                        helpFragment.helpInfo.setHelpAddrLat(deliveryFragment.orderInfo.getSender_latitude());
                        helpFragment.helpInfo.setHelpAddrLon(deliveryFragment.orderInfo.getSender_longitude());
                        helpFragment.helpInfo.setHelpAddr(deliveryFragment.orderInfo.getSender_address());
                    }
                    it.putExtra("orderInfo", helpFragment.helpInfo);
                    break;
            }
            startActivity(it);
        }
    }

    private void initPopupWindow() {
        popupWindow = new PopupWindow(this);
        // 150dp is converted to pixels. At density 2 the popup is 300px wide.
        popupWindow.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics()));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(com.fenvilin.errands.R.layout.mappopupwindow, null);
        popupText = (TextView) view.findViewById(com.fenvilin.errands.R.id.main_pop_txt);
        popupWindow.setContentView(view);
        // 0000000000 is an octal literal for 0, which is a fully transparent color.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0000000000));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenHeight = metric.heightPixels;
        return screenHeight;
    }

    private void showUnknownArea() {
        // Clearing addressPending makes the next address edit open with blank models instead of
        // the sender address.
        addressPending = false;
        if (addressLayout.getVisibility() == View.GONE) {
            addressLayout.setVisibility(View.VISIBLE);
        }

        centerMarker.setVisibility(View.GONE);
        addressText.setVisibility(View.VISIBLE);
        addrIntoImg.setVisibility(View.GONE);
        addressText.setText("未知区域");
        courierNumText.setText("附近暂无骑士");
        bottomBarLayout.setVisibility(View.GONE);
        currentLeftText.setVisibility(View.GONE);
        // Dividing px by density gives the dp figure that is passed as SP. For example, 42px at
        // density 3 gives 14.
        float scale = getResources().getDisplayMetrics().density; // 屏幕px密度
        // The measuring text copies whichever of the two labels has more characters, plus two
        // spaces. Here the labels are 4 and 6 characters long, so the courier label is used.
        if (addressText.length() > courierNumText.length()) {
            //如果地址的字数大于骑士个数的字数，则以地址textview的size为准，判断多少行
            locationLinesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, addressText.getTextSize() / scale);
            locationLinesText.setText(addressText.getText().toString() + "  ");
        } else {
            //反之则以骑士textview的size为准，判断多少行
            locationLinesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, courierNumText.getTextSize() / scale);
            locationLinesText.setText(courierNumText.getText().toString() + "  ");
        }
    }

    private void checkAppVersion() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.AD_ADDRESS + "appVersionController/checkAppVersion.do");
        params.addBodyParameter("appCode", AppSession.APP_CODE);
        String cityCode = AppSession.AREA_ID;
        // When the session has no area id, the city code saved in preferences is sent instead.
        params.addBodyParameter("areaId", TextUtils.isEmpty(cityCode) ? SpUtil.getString(MainActivity.this, "CityCode") : cityCode); //城市编码
        params.addBodyParameter("systemType", "2601");
        HttpUtil.doPost(MainActivity.this, params, new HttpCallback(MainActivity.this, params) {

            @Override
            public void onFinished() {
                // The loading dialog is only dismissed while the callback may still touch the
                // activity.
                if (canContinue)
                    DialogUtils.dismissLoading();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                // Only errorcode 100 is treated as a valid reply. Any other code leaves both
                // dialogs unset.
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject data = obj.getJSONObject("data");
                    if ("1".equals(data.getString("result"))) {//1为需要更新
                        VersionInfo v = new VersionInfo();
                        v.setDisplayMessage(data.getString("remark"));
                        v.setDownloadURL(data.getString("appUrl"));
                        v.setVersion(data.getString("appVer"));
                        // upgradeFlag must be numeric, because parseInt throws otherwise. A value
                        // of 0 gives the optional dialog, and any other value gives the forced
                        // one.
                        v.setForceDown(Integer.parseInt(data.getString("upgradeFlag")));//是否强制 ：0为不强制
                        if (v.getForceDown() == 0) {
                            updateDialog = new UpdataDialog(MainActivity.this, MainActivity.this, data.getString("remark"), v, new UpdataDialog.setOnDismissListener() {
                                @Override
                                public void onDismiss() {
                                }
                            });
                        } else {
                            forceUpdateDialog = new ForceUpdataDialog(MainActivity.this, MainActivity.this, data.getString("remark"), v, new ForceUpdataDialog.setOnDismissListener() {
                                @Override
                                public void onDismiss() {
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    private void resolveAreaId(final double latitude, final double longitude) {
        new HttpUtil().getAreaId(this, latitude, longitude, new HttpUtil.setAreaIdResultListener() {
            @Override
            public void onResult(boolean success, String areaId, String areaName) {
                if (success) {
                    // The area id is stored before the loads start, so all three requests use the
                    // same id. On failure nothing changes and the previous area id stays.
                    currentAreaId = areaId;
                    loadAdvertisements(areaId);
                    queryHomePageInfo(areaId);
                    /** 刷新附近骑士*/
                    loadNearbyEmployees(latitude, longitude, currentAreaId);
                }
            }
        });
    }

    /**
     * 在广告栏WebView中调用js方法，参数为json字符串
     */
    private void callJsMethod(final JSONObject data, final String method) {
        // The WebView is only touched on the UI thread, so this method can be called from an HTTP
        // callback or any other thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 转义后作为单引号字符串字面量传入
                String json = data.toString().replace("\\", "\\\\").replace("'", "\\'");
                // From API 19 the call goes through evaluateJavascript and its return value is
                // logged. Older versions load a javascript: URL instead and get no result back.
                if (Build.VERSION.SDK_INT >= 19) {
                    adWebView.evaluateJavascript("javascript:" + method + "('" + json + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.d(">>>>>>>>>>>result", value + ">");
                        }
                    });
                } else {
                    adWebView.loadUrl("javascript:" + method + "('" + json + "')");
                }
                Log.e(">>>>>>>>>>>shopmain", data.toString() + ">");
            }
        });
    }

    /**
     * 按缓存的已开通业务刷新tab文字
     */
    private void loadOpenBusiness() {
        JSONArray array = (JSONArray) SpUtil.getObject(this, "openBusiness");
        // Defaults to 1 when nothing has been stored.
        deliveryFragment.superEmpOpen = SpUtil.getInt(this, "openSuperEmp", 1);
        if (array != null) {
            // The fragments' lists are cleared only when a cached array exists. If the cache is
            // missing, they keep what they had.
            deliveryFragment.openBusinessList = null;
            buyFragment.openBusinessList = null;
            helpFragment.openBusinessList = null;
            for (int i = 0; i < array.size(); i++) {
                String businessName = array.getJSONObject(i).getString("businessName");
                String message = array.getJSONObject(i).getString("message");
                // 2901 drives the delivery labels. 2902, 2903 and 2904 all write the shared "more"
                // labels, so the last of them in the array wins.
                if ("2901".equals(array.getJSONObject(i).getString("businessType"))) {
                    deliveryTitle.setText(businessName);
                    deliveryMessage.setText(message);
                    deliveryTitle2.setText(businessName);
                    deliveryMessage2.setText(message);
                    deliveryTabTitle.setText(businessName);
                    deliveryTabMessage.setText(message);
                    // Flags are only raised here and none is cleared, so a type absent from the
                    // cache keeps its earlier flag.
                    deliveryFlag = 1;
                } else if ("2902".equals(array.getJSONObject(i).getString("businessType"))) {
                    moreTitle.setText(businessName);
                    moreMessage.setText(message);
                    buyTabTitle.setText(businessName);
                    buyTabMessage.setText(message);
                    buyEnabled = 1;
                } else if ("2903".equals(array.getJSONObject(i).getString("businessType"))) {
                    moreTitle.setText(businessName);
                    moreMessage.setText(message);
                    helpTabTitle.setText(businessName);
                    helpTabMessage.setText(message);
                    helpEnabled = 1;
                } else if ("2904".equals(array.getJSONObject(i).getString("businessType"))) {
                    moreTitle.setText(businessName);
                    moreMessage.setText(message);
                    extraTabTitle.setText(businessName);
                    extraTabMessage.setText(message);
                    extraTabEnabled = 1;
                }
            }
            // The count includes entries of any business type, not only the four handled above.
            // With no cache, the previous count (initially 1) is used.
            openBusinessCount = array.size();
        }
        // Any exception from laying out the tabs is discarded, and the method returns normally.
        try {
            showBusinessTabs(openBusinessCount, true);
        } catch (Exception ignored) {
        }
    }

    private void queryCouponInfo() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "homePage/queryCouponInfo.do");
        params.addBodyParameter("userId", AppSession.USER_ID);
        // An empty CurrentCityCode falls back to the session area id. A null one is not caught by
        // this check and is sent as it is.
        if ("".equals(AppSession.CurrentCityCode)) {
            params.addBodyParameter("areaId", AppSession.AREA_ID);
        } else {
            params.addBodyParameter("areaId", AppSession.CurrentCityCode);
        }
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject data = obj.getJSONObject("data");
                    // "isShow" must be present, since a missing value cannot be unboxed to
                    // boolean.
                    if (data.getBoolean("isShow")) {
                        couponLayout.setVisibility(View.VISIBLE);
                        // couponInfo is only overwritten when the coupon is shown. Hiding the
                        // layout keeps the old value.
                        couponInfo = data.getString("coupon");
                    } else {
                        couponLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void showLocationFailed() {
        // Same reset as the unknown-area case, so a later edit starts from empty models.
        addressPending = false;
        if (addressLayout.getVisibility() == View.GONE) {
            addressLayout.setVisibility(View.VISIBLE);
        }

        centerMarker.setVisibility(View.GONE);
        addressText.setVisibility(View.VISIBLE);
        addrIntoImg.setVisibility(View.GONE);
        addressText.setText("获取附近骑士位置失败   ");
        courierNumText.setText("请检查是否有网络");
        bottomBarLayout.setVisibility(View.GONE);
        currentLeftText.setVisibility(View.GONE);
        float scale = getResources().getDisplayMetrics().density; // 屏幕px密度
        // The address text is 10 characters plus 3 spaces, 13 in all, against 8 for the network
        // hint. That means the address branch is taken.
        if (addressText.length() > courierNumText.length()) {
            locationLinesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, addressText.getTextSize() / scale);
            locationLinesText.setText(addressText.getText().toString() + "  ");
        } else {
            locationLinesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, courierNumText.getTextSize() / scale);
            locationLinesText.setText(courierNumText.getText().toString() + "  ");
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        int sdkInt = Build.VERSION.SDK_INT;
        int defaultHeight = 0;
        // Below API 19 the status bar height is reported as 0.
        if (sdkInt < 19) {
            return 0;
        }
        int identifier = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist, and that also yields 0.
        return identifier > 0 ? activity.getResources().getDimensionPixelSize(identifier) : defaultHeight;
    }

    /**
     * 恢复上次选择的城市，没有记录时默认沈阳
     */
    private void restoreLastCity() {
        String cityListJson = SpUtil.getString(this, "city_list");
        // The saved selection has the form cityName_cityId and is matched exactly against each
        // entry.
        String lastSelectCity = SpUtil.getString(this, "lSelectC");
        Log.d("MainActivity", "===lastSelectCityInfo：" + lastSelectCity);
        if (cityListJson != null) {
            List<CityBean> cityList = JSON.parseArray(cityListJson, CityBean.class);
            if (!DensityUtil.isEmpty(cityList)) {
                for (int i = 0; i < cityList.size(); i++) {
                    CityBean bean = cityList.get(i);
                    // With no saved selection, the first city whose name contains the default city
                    // is applied. If nothing matches, no city is applied and the method returns
                    // quietly.
                    if (TextUtils.isEmpty(lastSelectCity)) {
                        if (bean.getCityName().contains("沈阳")) {
                            applyCity(bean);
                            return;
                        }
                    } else if ((bean.getCityName() + "_" + bean.getCityId()).equals(lastSelectCity)) {
                        Log.d("MainActivity", "===上次定位城市信息：" + JSON.toJSONString(bean));
                        applyCity(bean);
                        return;
                    }
                }
            }
        }
    }
}
