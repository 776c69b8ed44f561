package com.pt365.activity;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.route.RouteSearch;
import com.pt365.activity.common.DrawerMenuNewFragment;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.OverTimeOrderListDialog;
import com.pt365.common.view.MainScrollLayout;
import com.pt365.common.view.NoSlidingViewPager;
import com.pt365.common.view.P111ActivityAdDialog;
import com.pt365.contactsUtils.utils.CityBean;
import com.pt365.fragment.BuyMainFragment;
import com.pt365.fragment.DeliveryMainFragment;
import com.pt365.fragment.HelpMainFragment;
import com.pt365.utils.MapStyleLoader;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;

/**
 * Home screen that combines the map with a bottom sheet hosting the delivery, buy and help
 * fragments, and receives map, search and fragment scroll callbacks itself.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener, GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener, DrawerMenuNewFragment.RedDotListener, DeliveryMainFragment.OnScrollEndListener , BuyMainFragment.OnScrollListener, HelpMainFragment.ScrollCallback {


    private String employeeNum = "0";
    public static String address = "";

    private boolean stateFlag = false;
    private float mapZoomLevel = 6;
    private int addressSource = 0;
    private boolean addressPending = true;
    public boolean adDialogPending = false;
    public P111ActivityAdDialog activityAdDialog = null;
    private JSONArray adList = null;
    private int deliveryFlag = 0;//配送flag
    private int buyEnabled = 0;
    private int buyPendingFlag = 0;
    private int extraTabEnabled = 0;

    int loadedCount = 0;
    int orderNum = 0;


    private String lastCityName = "";
    private boolean adShown = false;

    JSONArray activityArray = null;
    private DeliveryMainFragment deliveryFragment = new DeliveryMainFragment();
    private BuyMainFragment buyFragment = new BuyMainFragment();
    private HelpMainFragment helpFragment = new HelpMainFragment();


    private Button confirmButton;
    private RelativeLayout addressLayout;
    private TextView addressText, currentLeftText, cityNameText;
    private TextView courierNumText;
    private TextView helpMessage;
    private ImageView pulseImage, locateImage, dragHandleImage, addrIntoImg, mainLogoView, currentImg;
    public ImageView centerMarker;
    private NoSlidingViewPager viewPager;
    private LinearLayout deliveryPanel, buyPanel;
    private LinearLayout emptyStateLayout;
    private LinearLayout courierNumView;
    private RelativeLayout bottomLayout;
    private LinearLayout bottomLayout3;
    private LinearLayout aloneView;
    private LinearLayout moreTab1View;
    private LinearLayout moreTab2View;
    private LinearLayout moreTab3View;
    private LinearLayout moreTab4View;
    private LinearLayout cityLayout;
    private LinearLayout couponLayout;
    private LinearLayout activityLayout;
    private RelativeLayout bottomBarLayout, orderMessageLayout;
    private LinearLayout serviceLayoutA, serviceLayoutB;
    private ConstraintLayout loadingLayout;
    private FrameLayout contentFrame;
    private TextView locationLinesText;

    private Animation loadingAnimation;

    private SparseArray<Fragment> fragmentArray;
    private MainScrollLayout scrollLayout;

    private MapView mapView;
    private AMap aMap;
    private UiSettings uiSettings;

    private GeocodeSearch geocodeSearch;
    private RouteSearch routeSearch;
    private OverTimeOrderListDialog overTimeDialog;

    private String orderStatus;



    private boolean scrollOpenRequested = false;
    private boolean cityListChecked = false, homeLoaded = false, tab2Expanded = false;

    private void layoutTab0() {
        // Only acts while tab 0 is showing. The tab 1 and tab 2 layouts have no such check.
        if (viewPager.getCurrentItem() != 0) {
            return;
        }
        cityListChecked = false;
        int totalHeight = contentFrame.getHeight() + bottomLayout.getHeight();
        Log.d("tab0", deliveryExtent + ">>>" + deliveryScrollTop + ">>>" + deliveryOffset);
        if (deliveryExtent > 1) {
            // Chooses between two layouts. When the content above the sheet plus the bottom bar
            // would reach past where the sheet's top edge sits at deliveryOffset, the sheet is
            // clamped to the content. Example at density 3: screen 1920, totalHeight 1200, handle
            // 40, deliveryOffset 800 gives 1920 - 760 = 1160. Since 1200 >= 1160, the minimum
            // offset becomes 1200 - 40 - 18 = 1142 and the view height becomes 1920 - 1200 - 90 -
            // 70 = 560. mapZoomLevel (6) is passed as a dp value here.
            if (totalHeight >= getScreenHeight(this) - (deliveryOffset - dragHandleImage.getHeight())) {
                cityListChecked = true;
                setSheetOffsets(totalHeight - dragHandleImage.getHeight() - dpToPx(this, mapZoomLevel), deliveryScrollTop - dpToPx(this, 12));
                setLayoutHeight(deliveryFragment.deliveryView, (getScreenHeight(this) - totalHeight) - dpToPx(this, 30) - 70);
            } else {
                setSheetOffsets(getScreenHeight(this) - (deliveryOffset - dpToPx(this, 1)), deliveryScrollTop - dpToPx(this, 11));
                setLayoutHeight(deliveryFragment.deliveryView, deliveryOffset - 70);
            }
        } else {
            // Both zero and null mean the delivery fragment has not reported its size yet, so
            // there is nothing to lay out.
            if (deliveryScrollTop == 0 && deliveryFragment.deliveryView == null) {
                return;
            }
            setSheetOffsets(getScreenHeight(this) - deliveryScrollTop, deliveryScrollTop - 70);
        }
        // With extent at most 1 this state has already returned above, so only the extent > 1 path
        // reaches the refresh with an unmeasured fragment.
        if (deliveryScrollTop == 0 && deliveryFragment.deliveryView == null) {
            refreshBusinessStatus();
        }
    }

    private void peekTab1() {
        // Peek mode sets the bounds without opening the sheet. The 40 minimum offset is raw
        // pixels, not dp.
        setLayoutHeight(buyFragment.deliveryView, getScreenHeight(this) - dpToPx(this, 20));
        scrollLayout.setMinOffset(40);
        scrollLayout.setMaxOffset(buyScrollTop);
    }

    /**
     * Static like the delivery and help measurements; 0 until the buy fragment reports its size.
     */
    private static int buyOffset, buyScrollTop, buyExtent;

    private void layoutTab1() {
        homeLoaded = false;
        int totalHeight = contentFrame.getHeight() + bottomLayout.getHeight();
        if (buyExtent > 1) {
            if (totalHeight >= getScreenHeight(this) - (buyOffset - dragHandleImage.getHeight())) {
                homeLoaded = true;
                setSheetOffsets(totalHeight - dragHandleImage.getHeight() - dpToPx(this, mapZoomLevel), buyScrollTop - dpToPx(this, 3));
                setLayoutHeight(buyFragment.deliveryView, getScreenHeight(this) - totalHeight + dragHandleImage.getHeight() - 50);
            } else {
                setSheetOffsets(getScreenHeight(this) - (buyOffset + dpToPx(this, 4)), buyScrollTop - dpToPx(this, 5));
                setLayoutHeight(buyFragment.deliveryView, buyOffset - 50);
            }
        } else {
            // Same unmeasured-fragment skip as tab 0, using 50 px instead of 70 px for the raw
            // offsets.
            if (buyScrollTop == 0 && buyFragment.deliveryView == null) {
                return;
            }
            setSheetOffsets(getScreenHeight(this) - buyScrollTop, buyScrollTop - 50);
        }
        if (buyScrollTop == 0 && buyFragment.deliveryView == null) {
            refreshBusinessStatus();
        }
        Log.d("tab1", buyExtent + ">>>" + buyScrollTop + ">>>" + buyOffset);
    }

    private void peekTab2() {
        setLayoutHeight(helpFragment.deliveryView, getScreenHeight(this) - dpToPx(this, 20));
        scrollLayout.setMinOffset(40);
        scrollLayout.setMaxOffset(helpScrollTop);
    }

    private void layoutTab2() {
        int totalHeight = contentFrame.getHeight() + bottomLayout.getHeight();
        tab2Expanded = false;
        // Same clamp test as the other tabs, but the help view height has no pixel deduction, and
        // the extent <= 1 path lays out even before the fragment has reported a size.
        if (helpExtent > 1) {
            if (totalHeight >= getScreenHeight(this) - (helpOffset - dragHandleImage.getHeight())) {
                tab2Expanded = true;
                setSheetOffsets(totalHeight - dragHandleImage.getHeight() - dpToPx(this, mapZoomLevel), helpScrollTop - dpToPx(this, 3));
                setLayoutHeight(helpFragment.deliveryView, getScreenHeight(this) - totalHeight + dragHandleImage.getHeight());
            } else {
                setSheetOffsets(getScreenHeight(this) - (helpOffset + dpToPx(this, 4)), helpScrollTop - dpToPx(this, 5));
                setLayoutHeight(helpFragment.deliveryView, helpOffset);
            }
        } else {
            setSheetOffsets(getScreenHeight(this) - helpScrollTop, helpScrollTop);
        }
        Log.d("tab2", helpExtent + ">>>" + helpScrollTop + ">>>" + helpOffset);
    }

    /**
     * Both bounds are set before setToOpen, so opening uses the new range rather than the previous
     * one.
     */
    private void setSheetOffsets(int min, int max) {
        scrollLayout.setMinOffset(min);
        scrollLayout.setMaxOffset(max);
        scrollLayout.setToOpen();
    }

    /**
     * Static, so these measurements are shared by every instance of this activity and survive
     * recreation within the process. Before any fragment reports a size they are 0.
     */
    private static int deliveryOffset, deliveryScrollTop, deliveryExtent, helpOffset, helpScrollTop, helpExtent;

    private void initMap() {
        // Guarded so the map style, UI settings and listeners are applied only once per map
        // instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setCustomMapStyle(new MapStyleLoader().getMapStyleOptions(this));

            uiSettings = aMap.getUiSettings();
            uiSettings.setLogoLeftMargin(0);//logo 左边距
            uiSettings.setLogoBottomMargin(550);//logo 下边距
            uiSettings.setZoomControlsEnabled(false);//不显示缩放按钮
            uiSettings.setMyLocationButtonEnabled(false);//不显示定位按钮
            uiSettings.setRotateGesturesEnabled(false);//不允许旋转
            uiSettings.setTiltGesturesEnabled(false);//不允许倾斜
            aMap.setMyLocationEnabled(false);

            aMap.setOnCameraChangeListener(this);
            aMap.setOnMapLoadedListener(this);
            aMap.setOnMapTouchListener(this);

            try {
                geocodeSearch = new GeocodeSearch(this); // 初始化geocodeSearch
            } catch (com.amap.api.services.core.AMapException e) {
                e.printStackTrace();
            }
            geocodeSearch.setOnGeocodeSearchListener(this);

            try {
                routeSearch = new RouteSearch(this);
            } catch (com.amap.api.services.core.AMapException e) {
                e.printStackTrace();
            }
            routeSearch.setRouteSearchListener(this);

            confirmButton.setOnClickListener(this);
        }
    }

    private void setLayoutHeight(LinearLayout view, int height) {
        try {
            // Any failure is swallowed, including a null view before a fragment has built its
            // layout, or parameters that are not LinearLayout.LayoutParams. In those cases the
            // call changes nothing.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        } catch (Exception ignored) {

        }
    }

    private void bindClickListeners() {
        // The pulse animation starts here, once, as part of binding the views.
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_load_animation1);
        pulseImage.startAnimation(loadingAnimation);
        bottomBarLayout.setOnClickListener(this);

        mainLogoView.setOnClickListener(this);
        locateImage.setOnClickListener(this);

        aloneView.setOnClickListener(this);
        serviceLayoutB.setOnClickListener(this);
        serviceLayoutA.setOnClickListener(this);
        moreTab1View.setOnClickListener(this);
        moreTab2View.setOnClickListener(this);
        moreTab3View.setOnClickListener(this);
        moreTab4View.setOnClickListener(this);
        findViewById(R.id.img_main_waitOrder).setOnClickListener(this);
        orderMessageLayout.setOnClickListener(this);

        activityLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);

        dragHandleImage.setOnClickListener(this);

        bottomLayout3.setOnClickListener(this);
        currentImg.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
    }



    private void loadAdvertisements(String cityCode) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.AD_ADDRESS + "appAdvertisement/queryAppAdvertisementInfo.do");

        params.addBodyParameter("systemType", "2601");
        params.addBodyParameter("advertType", "4201");
        params.addBodyParameter("areaId", cityCode);
        params.addBodyParameter("userId", SpUtil.getString(this, "userId"));
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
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
                Integer errcode = obj.getInteger("errorcode");
                if (100 == errcode) {
                    JSONArray array = obj.getJSONArray("data");
                    // A missing or empty data array returns before adList is touched, so the
                    // previous list and dialog state stay as they were.
                    if (array == null || array.size() == 0) {
                        return;
                    }
                    if (array.size() > 0) {
                        // adList is replaced by a fresh array on every successful response, not
                        // merged with earlier results.
                        MainActivity.this.adList = new JSONArray();
                        for (int i = 0; i < array.size(); ++i) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            MainActivity.this.adList.add(jsonObject);
                        }
                    }


                    if (MainActivity.this.adList != null && MainActivity.this.adList.size() > 0) {
                        // A dialog that is already showing is left alone and no new one is built,
                        // so adDialogPending keeps its earlier value.
                        if (activityAdDialog != null && activityAdDialog.isShowing()) {
                            return;
                        } else {
                            adDialogPending = false;
                            for (int index = 0; index < MainActivity.this.adList.size(); index++) {
                                // Per-ad counters live in SpUtil under the advertId plus
                                // "_display" or "_touch", defaulting to 0 when never stored.
                                int displayCount = SpUtil.getInt(MainActivity.this, MainActivity.this.adList.getJSONObject(index).getString("advertId") + "_display", 0);
                                int touchCount = SpUtil.getInt(MainActivity.this, MainActivity.this.adList.getJSONObject(index).getString("advertId") + "_touch", 0);
                                // An ad keeps the dialog pending only when displayNum is above 0
                                // and it was either shown fewer than displayNum times or touched
                                // fewer than touchNum times. For example, displayNum 3 with 3
                                // stored displays, touchNum 1 with 0 stored touches still counts.
                                // The loop stops at the first match, but the whole list goes to
                                // the dialog.
                                if (MainActivity.this.adList.getJSONObject(index).getInteger("displayNum") > 0 && (displayCount < MainActivity.this.adList.getJSONObject(index).getInteger("displayNum") ||
                                        touchCount < MainActivity.this.adList.getJSONObject(index).getInteger("touchNum"))) {
                                    adDialogPending = true;
                                    break;
                                }
                            }

                            if (adDialogPending) {
                                activityAdDialog = new P111ActivityAdDialog(MainActivity.this, MainActivity.this, adList, new P111ActivityAdDialog.setOnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        adDialogPending = false;
                                    }
                                });
                            }
                        }
                    } else {
                        adDialogPending = false;
                        for (int index = 0; index < array.size(); index++) {
                            int displayCount = SpUtil.getInt(MainActivity.this, array.getJSONObject(index).getString("advertId") + "_display", 0);
                            int touchCount = SpUtil.getInt(MainActivity.this, MainActivity.this.adList.getJSONObject(index).getString("advertId") + "_touch", 0);
                            if (MainActivity.this.adList.getJSONObject(index).getInteger("displayNum") > 0 && (displayCount < MainActivity.this.adList.getJSONObject(index).getInteger("displayNum") ||
                                    touchCount < MainActivity.this.adList.getJSONObject(index).getInteger("touchNum"))) {
                                adDialogPending = true;
                                break;
                            }
                        }

                        if (adDialogPending) {
                            activityAdDialog = new P111ActivityAdDialog(MainActivity.this, MainActivity.this, array, new P111ActivityAdDialog.setOnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    adDialogPending = false;
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * A null city is ignored. Any exception stops the remaining steps silently, so a latitude that
     * Double.parseDouble rejects leaves the buy and help fragments and the saved selection
     * unchanged.
     */
    private void applyCitySelection(CityBean cityBean) {
        if (cityBean == null) {
            return;
        }
        try {
            // The session city code must be set first: the buy and help area ids below read it
            // back from AppSession.
            AppSession.CurrentCity = cityBean.getCityName();
            AppSession.CurrentCityCode = cityBean.getCityId();
            AppSession.cityIdOri = cityBean.getCityIdOri();
            cityNameText.setText(cityBean.getCityName());

            deliveryFragment.orderInfo.setSender_address(cityBean.getAddress());
            deliveryFragment.orderInfo.setSender_address_details("");
            deliveryFragment.orderInfo.setSender_latitude(Double.parseDouble(cityBean.getLat()));
            deliveryFragment.orderInfo.setSender_longitude(Double.parseDouble(cityBean.getLon()));
            deliveryFragment.orderInfo.setSender_name("");
            deliveryFragment.orderInfo.setSender_phone("");
            deliveryFragment.orderInfo.setSender_areaId(cityBean.getCityId());
            deliveryFragment.refreshOrderInfo();

            buyFragment.orderInfo.setReceiverAddress(cityBean.getAddress());
            buyFragment.orderInfo.setReceiverAddress_r("");
            buyFragment.orderInfo.setReceiverAddressLat(StringUtils.toDouble(cityBean.getLat()));
            buyFragment.orderInfo.setReceiverAddressLon(StringUtils.toDouble(cityBean.getLon()));
            buyFragment.orderInfo.setReceivertableId("");
            buyFragment.orderInfo.setReceiverAddressId("");
            buyFragment.orderInfo.setReceiverName("");
            buyFragment.orderInfo.setReceiverPhone("");
            buyFragment.orderInfo.setReceiverAreaId(AppSession.CurrentCityCode);
            buyFragment.notifyOrderInfo();

            helpFragment.helpInfo.setHelpAddr(cityBean.getAddress());
            helpFragment.helpInfo.setHelpAddrDetail("");
            helpFragment.helpInfo.setUserName("");
            helpFragment.helpInfo.setUserPhone("");
            helpFragment.helpInfo.setHelpAddrLat(StringUtils.toDouble(cityBean.getLat()));
            helpFragment.helpInfo.setHelpAddrLon(StringUtils.toDouble(cityBean.getLon()));
            helpFragment.helpInfo.setHelpAddrTableId("");
            helpFragment.helpInfo.setHelpAddrAreaId(AppSession.CurrentCityCode);
            helpFragment.updateHelpInfo();

            // Reads the address back from the delivery order, so the delivery fields must be
            // filled before this line.
            setAddressFromSearch(deliveryFragment.orderInfo.getSender_address(), deliveryFragment.orderInfo.getSender_latitude(), deliveryFragment.orderInfo.getSender_longitude(), deliveryFragment.orderInfo.getSender_areaId());
            // Stored as the city name and id joined by an underscore.
            SpUtil.putString(MainActivity.this, "lSelectC", cityBean.getCityName() + "_" + cityBean.getCityId());
        } catch (Exception ignored) {
        }
    }

    private void updateTipByTab() {
        addrIntoImg.setVisibility(View.GONE);
        // Only tabs 0 to 2 have a prompt; any other tab keeps the previous courier text.
        switch (viewPager.getCurrentItem()) {
            case 0:
                locationLinesText.setText("是否改变寄件位置  ");
                courierNumText.setText("是否改变寄件位置");
                break;
            case 1:
                locationLinesText.setText("是否改变收件位置  ");
                courierNumText.setText("是否改变收件位置");
                break;
            case 2:
                locationLinesText.setText("是否改变帮忙位置  ");
                courierNumText.setText("是否改变帮忙位置");
                break;
        }
        bottomBarLayout.setVisibility(View.GONE);
        float scaledDensity = getResources().getDisplayMetrics().density;
        // The mirror text copies whichever of the two labels has more characters. getTextSize is
        // in pixels, so it is divided by density before being applied as sp.
        if (addressText.length() > courierNumText.length()) {
            locationLinesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, addressText.getTextSize() / scaledDensity);
            locationLinesText.setText(addressText.getText().toString() + "  ");
        } else {
            locationLinesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, courierNumText.getTextSize() / scaledDensity);
            locationLinesText.setText(courierNumText.getText().toString() + "  ");
        }
    }

    private void showFetchingRiders() {
        addressLayout.setVisibility(View.VISIBLE);
        centerMarker.setVisibility(View.VISIBLE);
        bottomBarLayout.setVisibility(View.GONE);
        courierNumView.setVisibility(View.VISIBLE);
        addressText.setVisibility(View.GONE);
        addrIntoImg.setVisibility(View.GONE);

        float scaledDensity = getResources().getDisplayMetrics().density;
        locationLinesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, courierNumText.getTextSize() / scaledDensity);
        locationLinesText.setText("正在获取附近骑士");
        courierNumText.setText("正在获取附近骑士");
    }

    private void showRiderFound() {
        if (addressLayout.getVisibility() == View.VISIBLE) {
            addressLayout.setVisibility(View.GONE);
        }
        addressText.setVisibility(View.VISIBLE);
        addrIntoImg.setVisibility(View.VISIBLE);
        centerMarker.setVisibility(View.GONE);
        currentLeftText.setVisibility(View.VISIBLE);
    }

    private void showFewRiders() {
        // Marks the address as needing an update; the nearby-riders state sets the same flag.
        addressPending = true;
        if (addressLayout.getVisibility() == View.GONE) {
            addressLayout.setVisibility(View.VISIBLE);
        }
        centerMarker.setVisibility(View.GONE);
        addressText.setVisibility(View.VISIBLE);
        addrIntoImg.setVisibility(View.VISIBLE);
        courierNumText.setText("附近骑士较少");
        bottomBarLayout.setVisibility(View.GONE);
        currentLeftText.setVisibility(View.GONE);

        float scaledDensity = getResources().getDisplayMetrics().density;
        if (addressText.length() > courierNumText.length()) {
            locationLinesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, addressText.getTextSize() / scaledDensity);
            locationLinesText.setText(addressText.getText().toString() + "  ");
        } else {
            locationLinesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, courierNumText.getTextSize() / scaledDensity);
            locationLinesText.setText(courierNumText.getText().toString() + "  ");
        }
    }

    private void showRadarIdle() {
        if (addressLayout.getVisibility() == View.VISIBLE) {
            addressLayout.setVisibility(View.GONE);
        }
        addressText.setVisibility(View.GONE);
        addrIntoImg.setVisibility(View.GONE);
        centerMarker.setVisibility(View.VISIBLE);
        currentLeftText.setVisibility(View.VISIBLE);
    }

    private void showNearbyRiders() {
        addressPending = true;
        if (addressLayout.getVisibility() == View.VISIBLE) {
            addressLayout.setVisibility(View.GONE);
        }
        centerMarker.setVisibility(View.GONE);
        bottomBarLayout.setVisibility(View.VISIBLE);
        addressText.setVisibility(View.VISIBLE);
        addrIntoImg.setVisibility(View.VISIBLE);
        currentLeftText.setVisibility(View.GONE);

        // employeeNum is a string and starts as "0" until a count is set.
        courierNumText.setText("附近" + employeeNum + "位骑士为您服务");
        float scaledDensity = getResources().getDisplayMetrics().density;
        if (addressText.length() > courierNumText.length()) {
            locationLinesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, addressText.getTextSize() / scaledDensity);
            locationLinesText.setText(addressText.getText().toString() + "  ");
        } else {
            locationLinesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, courierNumText.getTextSize() / scaledDensity);
            locationLinesText.setText(courierNumText.getText().toString() + "  ");
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 1.5 dp at density
     * 1.5 gives 2.25 + 0.5, which becomes 2, and 12 dp at density 3 gives 36.
     */
    public static int dpToPx(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    private int currentTabIndex = -1;

    /**
     * Index 0 is treated as 1. The default case catches every index other than 1, 2 and 3,
     * including negatives, and adds all three fragments. Its position above case 3 does not change
     * which index reaches which branch.
     */
    private void switchTab(int index, boolean old) {
        if (index == 0) {
            index = 1;
        }
        emptyStateLayout.setVisibility(View.GONE);
        if (viewPager.getVisibility() == View.GONE) {
            viewPager.setVisibility(View.VISIBLE);
        }
        // The array is cleared on every call, so it holds only the fragments for this selection.
        // Keys are fixed per fragment (0 delivery, 1 buy, 2 help) whatever else is present, so
        // keys can be sparse: case 2 with only help gives keys 0 and 2.
        if (fragmentArray == null) {
            fragmentArray = new SparseArray<>();
        } else {
            fragmentArray.clear();
        }
        Log.e("indexzz", index + "");
        switch (index) {
            case 1:
                aloneView.setVisibility(View.VISIBLE);
                deliveryPanel.setVisibility(View.GONE);
                buyPanel.setVisibility(View.GONE);
                fragmentArray.put(0, deliveryFragment);
                break;
            case 2:
                aloneView.setVisibility(View.GONE);
                deliveryPanel.setVisibility(View.VISIBLE);
                buyPanel.setVisibility(View.GONE);
                fragmentArray.put(0, deliveryFragment);
                // Buy takes priority here: when buyEnabled is 1 the help fragment is never added
                // in this case, even if buyPendingFlag is also 1.
                if (buyEnabled == 1) {
                    fragmentArray.put(1, buyFragment);
                } else if (buyPendingFlag == 1) {
                    fragmentArray.put(2, helpFragment);
                } else {
                    if (extraTabEnabled == 1) {

                    }
                }

                break;
            default:
                aloneView.setVisibility(View.GONE);
                deliveryPanel.setVisibility(View.GONE);
                buyPanel.setVisibility(View.VISIBLE);

                moreTab2View.setVisibility(View.VISIBLE);
                moreTab3View.setVisibility(View.VISIBLE);
                moreTab4View.setVisibility(View.VISIBLE);

                fragmentArray.put(0, deliveryFragment);
                fragmentArray.put(1, buyFragment);
                fragmentArray.put(2, helpFragment);
                break;
            case 3:
                aloneView.setVisibility(View.GONE);
                deliveryPanel.setVisibility(View.GONE);
                buyPanel.setVisibility(View.VISIBLE);

                // All three extra tabs are hidden first, then re-shown one by one from their
                // flags. Dropping this reset would leave tabs visible from an earlier call. With
                // deliveryFlag 0 there is no key 0 at all.
                moreTab2View.setVisibility(View.GONE);
                moreTab3View.setVisibility(View.GONE);
                moreTab4View.setVisibility(View.GONE);

                if (deliveryFlag == 1) {
                    fragmentArray.put(0, deliveryFragment);
                }

                if (buyEnabled == 1) {
                    moreTab2View.setVisibility(View.VISIBLE);
                    fragmentArray.put(1, buyFragment);
                }

                if (buyPendingFlag == 1) {
                    moreTab3View.setVisibility(View.VISIBLE);
                    fragmentArray.put(2, helpFragment);
                }

                if (extraTabEnabled == 1) {
                    moreTab4View.setVisibility(View.VISIBLE);
                }

                break;
        }
        // Runs after the fragment set is rebuilt, so the scroll layout sees only the current
        // selection.
        setupScrollLayout(old);
    }

}
