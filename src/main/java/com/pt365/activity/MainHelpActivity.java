/*
 * Builds and submits a help order. The user sets a help address on an Amap map, a service type, a
 * time, a remark, up to three photos and an optional extra help fee, and the server prices it.
 * onCreate binds views and listeners, then either switches to the ZMN layout (service type 1603)
 * or loads goods types through getGoodsInfo. setOrder refreshes the address text and map marker,
 * then calls getFreight, whose result flows into setPriceText, loadDefaultCoupon and
 * refreshOrderMoney. Most state lives in the shared orderInfo model and in the
 * isAddressOK/errorMessage pair, which onSubmit checks before handing orderInfo to
 * HelpPayActivity. A ScrollLayout sheet over the map fades the two top bars as it moves.
 */
package com.pt365.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.pt365.activity.shopui.utils.ScreenSize;
import com.pt365.adapter.ImagePickerAdapter2;
import com.pt365.adapter.OrderDetailsAdapter;
import com.pt365.adapter.ServiceAdapter;
import com.pt365.adapter.TagAdapter2;
import com.pt365.adapter.ZmnTypeAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.DateBean;
import com.pt365.common.bean.TimeBean;
import com.pt365.common.bean.ZMNTimesBean;
import com.pt365.common.bean.ZMNTypeBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialogNew;
import com.pt365.common.pop.BaseDialog;
import com.pt365.common.pop.OrderTypeDialog;
import com.pt365.common.pop.OrderZmnRemarkPopwindow;
import com.pt365.common.view.AutofitTextView;
import com.pt365.common.view.CursorEditText;
import com.pt365.common.view.GrideViewScroll;
import com.pt365.common.view.HorizontalListView;
import com.pt365.common.view.PickerHelpTimeView;
import com.pt365.common.view.PickerView;
import com.pt365.common.view.PickerZmnTimeView;
import com.pt365.fragment.NullFragment;
import com.pt365.model.ButFrontPageModel;
import com.pt365.model.OrderHelpInfoModel;
import com.pt365.model.TagModel;
import com.pt365.utils.AnimUtil;
import com.pt365.utils.DateUtils;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.ImageCompressor;
import com.pt365.utils.MapStyleLoader;
import com.pt365.utils.OssUploader;
import com.pt365.utils.RandomIndexUtil;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;
import com.yinglan.scrolllayout.ScrollLayout;
import com.yinglan.scrolllayout.content.ContentScrollView;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity behind the help-order screen; it is also its own click handler, the listener for the
 * appointment-time PickerView and the map-loaded listener, so those callbacks land in onClick,
 * onOptionsSelect and onMapLoaded below.
 */
public class MainHelpActivity extends BaseActivity implements
        View.OnClickListener, PickerView.OnoptionsSelectListener,
        AMap.OnMapLoadedListener {
    private AMap aMap;
    private UiSettings uiSettings;
    private ImageView backBtn;
    private ImageView backBtn2;
    private MapView mapView;
    private RelativeLayout topLayout;
    private RelativeLayout topLayout2;
    private TextView topRightText;
    private TextView topRightText2;
    private TextView topTitleText;
    private TextView topTitleDot;
    private TextView appointmentTimeText;
    private TextView immediateTimeText;
    private LinearLayout timeSelectView;
    private TextView appointmentTipText;
    private HorizontalListView zmnTypeListView;
    private TextView costText;
    private TextView priceText;
    private TextView priceUnitText;
    private TextView submitButton;
    private LinearLayout couponView;
    private TextView couponText;
    private ScrollLayout scrollLayout;
    private LinearLayout shouView;
    private TextView userInfoText;
    private TextView addressText;
    private HorizontalListView tagListView;
    private EditText remarkEdit;
    private LinearLayout detailsView;
    private ImageView detailsBox;
    private RelativeLayout infoTopView;
    private ContentScrollView contentScrollView;
    private ImageView refreshButton;
    private TextView remarkTipText;
    private LinearLayout remarkView;
    private TextView shouTitle;
    private ImageView shouIcon;
    private HorizontalListView imageListView;
    private TextView cameraText;
    private TextView goodsNameText;
    private TextView addressTipText;

    private TextView helpAddressButton;
    private CursorEditText priceEdit;
    private TextView helpTimeText;
    private View timeLine;
    private View timeView;
    private RelativeLayout totalView;

    private RelativeLayout detailsPopupView;
    private Typeface iconTypeface;
    private RelativeLayout buyBackgroundView;
    private ImageView detailsCloseBtn;
    private ImageView detailsImg;
    private ListView detailsListView;

    private LinearLayout remarkTipView;
    private TextView remarkHintText;
    private ImageView remarkCloseBtn;

    private LinearLayout orderMaoWindw;
    private LinearLayout optionView;
    private LinearLayout option2;
    private LinearLayout option2Button;
    private LinearLayout bottomTabView;
    private LinearLayout tab_type_view_tip;
    private TextView tab_type_view_text;
    private TextView tab_type_view_price;
    private AutofitTextView tab_type_view_price_tip;
    private LinearLayout zmnTimeSelectView;
    private LinearLayout serviceTimeView2;
    private RelativeLayout serviceTimeView;
    private View zmnServiceTimeLine;
    private TextView zmnTimeTipText;
    private RelativeLayout zmnTimePickerView;
    private TextView zmnServiceTypeText;
    private TextView zmnServiceTimeText;
    private TextView zmnServiceStandardText;
    private LinearLayout zmnServiceStandardView;
    private LinearLayout zmnServiceListView;
    private TextView zmnServiceDetailText;
    private LinearLayout zmnServiceDetailView;
    private GrideViewScroll serviceScrollView;
    private ServiceAdapter adapter = null;
    private LinearLayout zmnDetailView;

    private TextView zmnTitleTab1;
    private TextView zmnTitleTab2;
    private LinearLayout zmnTopTitleView;
    private LinearLayout zmnTopTitle2View;
    private LinearLayout zmnDetailScrollView;
    private ImageView helpDetailBgImg;

    private TextView zwmRuleText;
    private ImageView tab_type_show_view;
    private ImageView imag4;
    private RelativeLayout top_time_ll;
    private RelativeLayout top_time_2_ll;
    private TextView payTypeText;
    private TextView zmnRemarkTextView;
    private LinearLayout zmnRemarkView;
    private View zmnRemarkLine;

    /**
     * The order being built and the single source of truth for everything sent to the server. The
     * default instance is replaced in onCreate by the "orderInfo" extra, so that extra must be
     * present.
     */
    private OrderHelpInfoModel orderInfo = new OrderHelpInfoModel();
    /**
     * Slot labels from R.array.times; fillTimeList maps the character at index j of a server
     * timeslot string to times[j].
     */
    private String[] times;
    /**
     * Backs the image picker list; bindOrderInfo appends one empty entry when it restores one or
     * two images, and the camera click treats a non-empty third entry as the three-photo limit.
     */
    private List<String> imageUrls = new ArrayList<String>();
    private PickerView busPk;
    private PickerHelpTimeView helpTimeBusPk;
    private ImagePickerAdapter2 imagePickerAdapter;
    /**
     * Last help-fee text that passed the range and decimal checks; the second price watcher writes
     * it back when new input is rejected.
     */
    private String priceBefore = "";

    private SlidingTabLayout zmnTab;
    private ViewPager viewpage_dome;
    /**
     * Tab titles, kept index-aligned with mFragments by setTabs because MyPagerAdapter reads both
     * with the same position.
     */
    private String[] mTitles;
    private List<ZMNTypeBean.ProductListBean.ListBean> mNameList3 = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    private ZmnTypeAdapter zmnAdpter = null;
    /**
     * Index of the selected ZMN product category; every lookup into zmnType.getProductList() for
     * the current list goes through it.
     */
    private int currentTab = 0;
    private int currentZMNType = 0;
    /**
     * Charge-type label of the selected ZMN item, starting as "预约费"; it prefixes the cost text and
     * replaces the "预约费" label in getFreight's detail rows.
     */
    private String payType = "预约费";
    /**
     * Index into orderTypeItems of the chosen goods type, taken from the "tagPositionHelp" extra
     * and reset to 0 by getGoodsInfo when the list is shorter.
     */
    private int currentIndex = 0;

    private OrderTypeDialog orderTypeDialog = null;
    private TagAdapter2 tagAdapter = null;
    private AskDialogNew askDialogNew;
    /**
     * Re-entry guard for getFreight; setOrder clears it before each call, so a new setOrder can
     * start a request while an older one is still running.
     */
    private boolean isCalculating = false;
    /**
     * Submit gate: false until getFreight succeeds, and while false onSubmit shows errorMessage
     * instead of continuing.
     */
    private boolean isAddressOK = true;
    private ArrayList<Map<String, String>> detailMapList = null;

    /**
     * Placeholder until setViews replaces it with the real status-bar height, which
     * computeTopOffset and the top-bar margins use.
     */
    private int topHeight = 60;
    /**
     * Screen y of the detail section, used as the threshold for highlighting the two detail title
     * tabs and as the scroll target of the second tab. The starting value only lasts until one of
     * the delayed measurements or a CLOSED scroll state overwrites it.
     */
    private int defaultScrollY = 1493;
    /**
     * Set by a tap on the second detail title so the next onChildScroll call leaves that tab
     * highlighted; onChildScroll clears it again after one call.
     */
    private boolean skipDetailBarAnim = false;
    /**
     * Links the state of the bottom sheet to the top chrome: fully open shows the first top bar,
     * and any movement fades in the second one.
     */
    private ScrollLayout.OnScrollChangedListener scrollChangedListener = new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onScrollFinished(ScrollLayout.Status status) {
            // When the sheet settles open, the first top bar replaces the second and the info
            // header becomes fully opaque.
            if (status.equals(ScrollLayout.Status.OPENED)) {
                topLayout.setVisibility(View.VISIBLE);
                topLayout2.setVisibility(View.GONE);
                infoTopView.setAlpha(1.0f);
            }
            // When the sheet settles closed, the header is hidden and the detail section's
            // on-screen y is re-measured, because closing moves it.
            if (status.equals(ScrollLayout.Status.CLOSED)) {
                topLayout.setVisibility(View.GONE);
                infoTopView.setAlpha(0.0f);

                int[] location = new int[2];
                zmnDetailScrollView.getLocationOnScreen(location);
                defaultScrollY = location[1];
            }
        }

        @Override
        public void onChildScroll(int top) {
            // Chooses which detail title is bold by comparing the sheet top with defaultScrollY:
            // above the section, the first title; at or past it, the second.
            if (!skipDetailBarAnim) {
                if (defaultScrollY > top) {
                    zmnTitleTab1.setTextColor(Color.parseColor("#FF333333"));
                    zmnTitleTab2.setTextColor(Color.parseColor("#FF999999"));
                    zmnTitleTab1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    zmnTitleTab2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    zmnTitleTab1.setTextColor(Color.parseColor("#FF999999"));
                    zmnTitleTab2.setTextColor(Color.parseColor("#FF333333"));
                    zmnTitleTab1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    zmnTitleTab2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
            skipDetailBarAnim = false;
        }

        @Override
        public void onScrollProgressChanged(float currentProgress) {
            // Maps scroll progress to an alpha that falls as the sheet moves; for example progress
            // 0.4 gives precent 102 and alpha 153, and anything past 1.0 is clamped to 255, giving
            // alpha 0.
            if (currentProgress >= 0) {

                float precent = 255 * currentProgress;

                if (precent > 255) {
                    precent = 255;
                } else if (precent < 0) {
                    precent = 0;
                }
                // mutate() makes sure that changing the alpha of the shared background drawable
                // does not affect other views that use the same resource.
                scrollLayout.getBackground().mutate().setAlpha(255 - (int) precent);
                if (topLayout2.getVisibility() == View.GONE) {
                    topLayout2.setVisibility(View.VISIBLE);
                }
                topLayout2.getBackground().mutate().setAlpha(255 - (int) precent);
                backBtn2.setAlpha(255 - (int) precent);
                tab_type_show_view.setAlpha(255 - (int) precent);
                topTitleText.setTextColor(Color.argb(255 - (int) precent, 51, 51, 51));
                topTitleDot.getBackground().mutate().setAlpha(255 - (int) precent);
                topRightText2.setTextColor(Color.argb(255 - (int) precent, 51, 51, 51));
            }
            // Any progress above zero hides the first top bar, so only the fading second bar is
            // visible while the sheet moves.
            if (currentProgress > 0) {
                topLayout.setVisibility(View.GONE);
                infoTopView.setAlpha(0.0f);
            }
        }
    };
    /**
     * Suggested remark text from the first orderMaoArr entry with a non-empty orderNote; tapping
     * the hint copies it into the remark field.
     */
    private String remarkHint;
    /**
     * goodsName of the same orderMaoArr entry that supplied remarkHint, or empty when none
     * matched.
     */
    private String maolie;
    private JSONArray orderMaoArr;
    /**
     * Becomes true once the user closes the remark hint; after that neither the remark watcher nor
     * refreshOrderMaoTip shows the hint again.
     */
    private boolean remarkDismissed = false;
    /**
     * Allows the extra "维修清洗" entry to be appended to orderTypeItems only once per loaded list;
     * getGoodsInfo sets it back to true whenever it replaces the list.
     */
    private boolean firstOrderTypeFlag = true;
    /**
     * Tracks whether the ZMN category tabs panel is expanded, so the option button and item clicks
     * can toggle the arrow animation the right way.
     */
    private boolean optionIsOpen = false;

    private OrderZmnRemarkPopwindow orderZmnRemarkPopwindow = null;
    /**
     * Total after coupon, floored at zero, as last computed by showDetailsPopup.
     */
    private String totalCostText = "0";
    private OrderDetailsAdapter orderDetailsAdapter = null;

    AddressSelectDialog addressDialog = null;
    private String priceColor = "#FF3030";
    /**
     * Message that onSubmit shows while isAddressOK is false; each pricing path sets a text that
     * matches its current stage.
     */
    private String errorMessage = "";
    private String oneNetMessage = "";
    /**
     * The two available-coupon counts from loadDefaultCoupon, kept as strings; the coupon result
     * handler adds them to show how many can be used.
     */
    private String discountCount = "";
    private String couponCount = "";

    /**
     * ZMN catalogue parsed from the "zmnServiceType" preference; it starts as an empty bean, so it
     * is non-null even before anything is loaded.
     */
    private ZMNTypeBean zmnType = new ZMNTypeBean();
    /**
     * Latest timeslot response from either timeslot request; it stays null until one succeeds, and
     * the ZMN time picker will not open before then.
     */
    private ZMNTimesBean result = null;
    private String zmnTimeDialog = "";//预约时间显示
    private String zmnAvailableTime = "";//接口返回的可预约时间
    /**
     * Earliest appointment time returned by loadZMNServiceType for the chosen item; the picker's
     * "立即上门" option and its early return both depend on it.
     */
    private String serviceAvailableTime = "";
    /**
     * Counts loadZmnServiceType retries; each failure increments it and no retry is made past 5.
     */
    private int tryAgainCount = 0;

    private List<ButFrontPageModel> orderTypeItems = new ArrayList<ButFrontPageModel>();
    private List<TagModel> tagModels = new ArrayList<TagModel>();
    /**
     * Server switch read in queryHomePageInfo; 0 lets the goods-name click append the extra "维修清洗"
     * type, and any missing or unreadable value leaves it at 1.
     */
    private int openZhuomuniao = 1;

    /**
     * Fetches bookable timeslots for a ZMN service at the help address. If the area id is unknown
     * it first resolves one from the coordinates and calls itself again, and does nothing more if
     * no area is found. On success it stores the result, builds the earliest-time label, writes
     * that label and time into the order only for service type 1603, and expands the timeslots.
     */
    private void queryAvailTimeslots(final String goodsName) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "homePage/queryZmnAvailableTimeslots.do");
        // getAreaId is asynchronous, so this call returns right away and the real request runs
        // from the callback once orderInfo has an area id.
        if (TextUtils.isEmpty(orderInfo.getHelpAddrAreaId())) {
            //如果没有areaID 以经纬度为准
            new HttpUtil().getAreaId(this, orderInfo.getHelpAddrLat(), orderInfo.getHelpAddrLon(), new HttpUtil.setAreaIdResultListener() {
                @Override
                public void onResult(boolean hasArea, String areaId, String areaName) {
                    if (hasArea) {
                        orderInfo.setHelpAddrAreaId(areaId);
                        queryAvailTimeslots(goodsName);
                    }
                }
            });
            return;
        }
        params.addBodyParameter("areaId", orderInfo.getHelpAddrAreaId());
        params.addBodyParameter("serviceName", goodsName);
        params.addBodyParameter("lat", orderInfo.getHelpAddrLat() + "");
        params.addBodyParameter("lon", orderInfo.getHelpAddrLon() + "");

        HttpUtil.doPost(MainHelpActivity.this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                if (!canContinue) {
                    return;
                }

                int errorCode = obj.getInteger("errorcode");
                // errorcode 100 is the success code used by every request in this class; any other
                // code is ignored here.
                if (errorCode == 100) {
                    String jsonZMN = obj.getString("data");

                    result = JSON.parseObject(jsonZMN, ZMNTimesBean.class);
                    if (null != result) {

                        // If either date check throws ParseException both flags stay false and the
                        // label falls back to the month-day format.
                        Boolean isNextDay = false;
                        Boolean isToday = false;
                        zmnAvailableTime = result.getAvailableAppointmentTime();
                        try {
                            isToday = DateUtils.isToday(zmnAvailableTime);
                            isNextDay = DateUtils.isTomorrow(zmnAvailableTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Label format depends on the day: a 14:30 slot today becomes "预计今天14:30",
                        // tomorrow "预计明天14:30", and any later day uses "MM月dd日 HH:mm".
                        if (isToday) {
                            zmnTimeDialog = DateUtils.convertDateFormat(zmnAvailableTime, "yyyy-MM-dd HH:mm:ss", "预计今天HH:mm");
                        } else if (isNextDay) {
                            zmnTimeDialog = DateUtils.convertDateFormat(zmnAvailableTime, "yyyy-MM-dd HH:mm:ss", "预计明天HH:mm");
                        } else {
                            zmnTimeDialog = DateUtils.convertDateFormat(zmnAvailableTime, "yyyy-MM-dd HH:mm:ss", "MM月dd日 HH:mm");
                        }
                        // 1603: 维修清洗服务
                        if (orderInfo.getServiceType() == 1603) {
                            zmnTimeTipText.setText(zmnTimeDialog);
                            orderInfo.setAppointmentTime(zmnAvailableTime);
                        }
                        // Called only after result is set, because it walks result's per-day
                        // timeslot strings.
                        fillTimeList();
                    }
                }
            }
        });
    }

    /**
     * Loads the remark suggestions for this order kind and refreshes the hint once they arrive.
     */
    private void queryOrderMaos() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "AssociationController/queryOrderRemark.do");
        params.addBodyParameter("orderFlag", "2903");

        HttpUtil.doPost(MainHelpActivity.this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                if (!canContinue) {
                    return;
                }

                int errorCode = obj.getInteger("errorcode");
                if (errorCode == 100) {
                    orderMaoArr = obj.getJSONArray("data");
                    refreshOrderMaoTip();
                }
            }
        });
    }

    /**
     * Fills the ZMN category tabs. It creates one placeholder NullFragment per category only so
     * SlidingTabLayout has pages to bind; the item list under the tabs is a separate adapter. An
     * empty or missing product list throws, and loadZmnServiceType catches that and retries.
     */
    private void setTabs() {
        mTitles = new String[zmnType.getProductList().size()];
        for (int i = 0; i < zmnType.getProductList().size(); i++) {
            mTitles[i] = zmnType.getProductList().get(i).getName();

            NullFragment fragment = new NullFragment();
            mFragments.add(fragment);
        }

        viewpage_dome.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        zmnTab.setViewPager(viewpage_dome, mTitles);

        // The initial item adapter always shows category 0; switching tabs later goes through
        // refreshServiceList.
        zmnAdpter = new ZmnTypeAdapter(MainHelpActivity.this, zmnType.getProductList().get(0).getList());
        zmnTypeListView.setAdapter(zmnAdpter);

        // When the current category has items, its first item is pre-selected: its timeslots are
        // fetched, its charge type becomes payType and its details fill the panel.
        if (zmnType.getProductList().get(currentTab).getList().size() > 0) {
            queryAvailTimeslots(zmnType.getProductList().get(currentTab).getList().get(0).getGoodsName());
            payType = zmnType.getProductList().get(currentTab).getList().get(0).getChargeType();
            setupServiceItem(0);
        }
    }

    /**
     * Shows the base cost and asks for a default coupon on base plus help fee. It does nothing
     * until the address has non-zero coordinates. Both amounts are parsed as floats and rounded
     * half-up to two places; for example base 12 and help 3.5 request a coupon for 15.5, formatted
     * by StringUtils.formatMoney.
     */
    private void setPriceText() {
        if (orderInfo.getHelpAddrLat() == 0 || orderInfo.getHelpAddrLon() == 0) {
            return;
        }
        BigDecimal b1 = new BigDecimal(Float.parseFloat(orderInfo.getBaseCost()));
        // ZMN orders label the base cost with payType; all other orders use "上门费".
        if (orderInfo.getServiceType() == 1603) {
            costText.setText(payType + StringUtils.formatMoney(b1.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
        } else {
            costText.setText("上门费" + StringUtils.formatMoney(b1.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
        }

        BigDecimal b2 = new BigDecimal(Float.parseFloat(orderInfo.getBaseCost()) + Float.parseFloat(orderInfo.getHelpCost()));
        loadDefaultCoupon(StringUtils.formatMoney(b2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));

    }

    /**
     * Same timeslot request as queryAvailTimeslots, but used when the user picks a ZMN item. It
     * shows a loading dialog, blocks submit with a "calculating" message, and on success always
     * writes the earliest time into the tip and the order. It then calls setOrder, so getFreight
     * reprices with the new appointment time and sets isAddressOK back to true if it succeeds.
     */
    private void loadZMNServiceType(final String str) {
        isAddressOK = false;
        errorMessage = "正在计算费用，请稍等！";
        DialogUtils.showLoadingDialog(MainHelpActivity.this, "", "正在计算费用");
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "homePage/queryZmnAvailableTimeslots.do");
        // If no area can be resolved the user is told the address is not served, and isAddressOK
        // stays false, which keeps submit blocked.
        if (TextUtils.isEmpty(orderInfo.getHelpAddrAreaId())) {
            //如果没有areaID 以经纬度为准
            new HttpUtil().getAreaId(this, orderInfo.getHelpAddrLat(), orderInfo.getHelpAddrLon(), new HttpUtil.setAreaIdResultListener() {
                @Override
                public void onResult(boolean hasArea, String areaId, String areaName) {
                    if (hasArea) {
                        orderInfo.setHelpAddrAreaId(areaId);
                        loadZMNServiceType(str);
                    } else {
                        ToastUtils.showToast(MainHelpActivity.this, "该地址暂未开通此业务");
                    }
                }
            });
            return;
        }
        params.addBodyParameter("areaId", orderInfo.getHelpAddrAreaId());
        params.addBodyParameter("serviceName", str);
        params.addBodyParameter("lat", orderInfo.getHelpAddrLat() + "");
        params.addBodyParameter("lon", orderInfo.getHelpAddrLon() + "");

        HttpUtil.doPost(MainHelpActivity.this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable arg0, boolean arg1) {
                super.onError(arg0, arg1);
                // A network failure keeps submit blocked with a retry message instead of the
                // "calculating" text.
                isAddressOK = false;
                errorMessage = "计算费用出错，请重试！";
            }

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                if (!canContinue) {
                    return;
                }

                int errorCode = obj.getInteger("errorcode");
                if (errorCode == 100) {
                    String jsonZMN = obj.getString("data");

                    result = new ZMNTimesBean();
                    result = JSON.parseObject(jsonZMN, ZMNTimesBean.class);

                    if (null != result) {

                        Boolean isNextDay = false;
                        Boolean isToday = false;
                        serviceAvailableTime = result.getAvailableAppointmentTime();
                        try {
                            isToday = DateUtils.isToday(serviceAvailableTime);
                            isNextDay = DateUtils.isTomorrow(serviceAvailableTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (isToday) {
                            zmnTimeTipText.setText(DateUtils.convertDateFormat(serviceAvailableTime, "yyyy-MM-dd HH:mm:ss", "预计今天HH:mm"));
                        } else if (isNextDay) {
                            zmnTimeTipText.setText(DateUtils.convertDateFormat(serviceAvailableTime, "yyyy-MM-dd HH:mm:ss", "预计明天HH:mm"));
                        } else {
                            zmnTimeTipText.setText(DateUtils.convertDateFormat(serviceAvailableTime, "yyyy-MM-dd HH:mm:ss", "MM月dd日 HH:mm"));
                        }
                        // The appointment time must be set before setOrder, because getFreight
                        // sends it as appoTime for service type 1603.
                        orderInfo.setAppointmentTime(serviceAvailableTime);
                        setOrder();
                        fillTimeList();
                    }
                }
            }
        });
    }

    /**
     * Shows the help address and contact and chooses a prompt. No address clears both lines and
     * asks for one; an address without a name or phone asks to complete the info; otherwise the
     * prompt is cleared. The name is optional: without it only the phone is shown.
     */
    private void setCurrentOrder() {
        if (orderInfo != null) {
            addressTipText.setTextColor(Color.parseColor("#999999"));
            userInfoText.setTextColor(Color.parseColor("#999999"));
            addressText.setText(orderInfo.getHelpAddr() + orderInfo.getHelpAddrDetail());
            if (!TextUtils.isEmpty(orderInfo.getUserName())) {
                userInfoText.setText(orderInfo.getUserName() + " " + orderInfo.getUserPhone());
            } else {
                userInfoText.setText(orderInfo.getUserPhone());
            }

            if (TextUtils.isEmpty(addressText.getText().toString())) {
                addressText.setText("");
                userInfoText.setText("");
                addressTipText.setText("请填写帮忙地址");
                addressTipText.setTextColor(Color.parseColor("#999999"));
            } else if (TextUtils.isEmpty(userInfoText.getText().toString())) {
                userInfoText.setText("请补全信息");
                addressTipText.setText("");
            } else {
                addressTipText.setText("");
            }
        }
    }

    /**
     * Restores a previous draft. Each stored local photo path is added to the list and compressed
     * and uploaded again through uploadImage, the last remark is copied into both remark views,
     * and the duration row follows timeFlag. It then attaches the picker adapter with remove and
     * add callbacks that keep the three photo slots of orderInfo in step with the list.
     */
    private void bindOrderInfo() {
        if (!TextUtils.isEmpty(orderInfo.getPathpic1())) {
            imageUrls.add(orderInfo.getPathpic1());
            uploadImage(1);
        }
        if (!TextUtils.isEmpty(orderInfo.getPathpic2())) {
            imageUrls.add(orderInfo.getPathpic2());
            uploadImage(2);
        }
        if (!TextUtils.isEmpty(orderInfo.getPathpic3())) {
            imageUrls.add(orderInfo.getPathpic3());
            uploadImage(3);
        }

        // One or two restored images get one extra empty entry; three get none, and with none the
        // list stays empty and is hidden below.
        if (imageUrls != null && imageUrls.size() < 3 && imageUrls.size() > 0) {
            imageUrls.add("");
        }

        //填入上次备注信息
        if (!TextUtils.isEmpty(orderInfo.getOrderNote())) {
            remarkTipText.setText("" + orderInfo.getOrderNote());
            remarkEdit.setText("" + orderInfo.getOrderNote());
        }

        // A timeFlag of "0" hides the help-duration row; any other value, including null, shows
        // it.
        if ("0".equals(orderInfo.getTimeFlag())) {
            timeLine.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
        } else {
            timeLine.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
        }

        helpTimeText.setText(orderInfo.getHelpTime() + "分钟");
        imagePickerAdapter = new ImagePickerAdapter2(this, imageUrls);
        imageListView.setAdapter(imagePickerAdapter);

        if (imageUrls != null && imageUrls.size() > 0) {
            imageListView.setVisibility(View.VISIBLE);
        } else {
            imageListView.setVisibility(View.GONE);
        }

        // The position removed is 0-based and is passed straight to deleteImage, whose cases 0, 1
        // and 2 match pathpic1 to pathpic3.
        imagePickerAdapter.setOnRemoveListener(new ImagePickerAdapter2.OnImageRemoveListener() {
            @Override
            public void onImageRemoved(int position) {
                deleteImage(position);
                if (imageUrls != null && imageUrls.size() > 0) {
                    imageListView.setVisibility(View.VISIBLE);
                } else {
                    imageListView.setVisibility(View.GONE);
                }
            }
        });
        // Each new image fills the first empty slot of pathpic1 to pathpic3 and starts its upload.
        // For example, with pathpic1 taken, a batch of two fills slots 2 and 3; images beyond the
        // third free slot are dropped.
        imagePickerAdapter.setOnChangeListener(new ImagePickerAdapter2.OnImageChangeListener() {
            @Override
            public void onImageChanged(int ImageClickType, String ImgUrl, List<String> ImgUrls) {
                imageListView.setVisibility(View.VISIBLE);
                focusRemarkEdit();
                switch (ImageClickType) {
                    case 0:
                        for (int i = 0; i < ImgUrls.size(); i++) {
                            if (TextUtils.isEmpty(orderInfo.getPathpic1())) {
                                orderInfo.setPathpic1(ImgUrls.get(i));
                                uploadImage(1);
                            } else if (TextUtils.isEmpty(orderInfo.getPathpic2())) {
                                orderInfo.setPathpic2(ImgUrls.get(i));
                                uploadImage(2);
                            } else if (TextUtils.isEmpty(orderInfo.getPathpic3())) {
                                orderInfo.setPathpic3(ImgUrls.get(i));
                                uploadImage(3);
                            }
                        }
                        break;

                    case 1:
                        if (TextUtils.isEmpty(orderInfo.getPathpic1())) {
                            orderInfo.setPathpic1(ImgUrl);
                            uploadImage(1);
                        } else if (TextUtils.isEmpty(orderInfo.getPathpic2())) {
                            orderInfo.setPathpic2(ImgUrl);
                            uploadImage(2);
                        } else if (TextUtils.isEmpty(orderInfo.getPathpic3())) {
                            orderInfo.setPathpic3(ImgUrl);
                            uploadImage(3);
                        }
                        break;
                }
            }
        });

        if (!TextUtils.isEmpty(orderInfo.getGoodsName())) {
            goodsNameText.setText(orderInfo.getGoodsName());
        }
        immediateTimeText.setSelected(true);
        appointmentTimeText.setSelected(false);


    }

    /**
     * Has two modes chosen by goodsId. An empty id loads the goods-type list, selects the item at
     * currentIndex, copies its name and timeFlag into the order, builds the type dialog and calls
     * itself with that item's id. A non-empty id loads the tag list for that goods type.
     * queryHomePageInfo runs on every call, so a full load requests it twice.
     */
    private void getGoodsInfo(final String areaId, final String goodsId) {

        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "homePage/queryGoodsInfo.do");

        params.addBodyParameter("orderFlag", "2903");
        params.addBodyParameter("areaId", areaId);
        params.addBodyParameter("mainGoodsId", goodsId);

        queryHomePageInfo(areaId);

        HttpUtil.doPost(MainHelpActivity.this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                if (!canContinue) {
                    return;
                }

                int errorCode = obj.getInteger("errorcode");
                if (errorCode == 100) {

                    // Type-list mode: the returned list replaces orderTypeItems, and
                    // firstOrderTypeFlag is reset so the optional extra type can be appended again
                    // to the new list.
                    if (TextUtils.isEmpty(goodsId)) {

                        if (orderTypeItems != null) {
                            orderTypeItems.clear();
                        }
                        firstOrderTypeFlag = true;
                        orderTypeItems = JSON.parseArray(obj.getString("data"), ButFrontPageModel.class);

                        // A saved index past the end of a shorter list falls back to the first
                        // type; an empty list stops here with no selection and no dialog.
                        if (currentIndex >= orderTypeItems.size()) {
                            currentIndex = 0;
                        }
                        if (orderTypeItems.isEmpty()) {
                            return;
                        }

                        orderTypeItems.get(currentIndex).setSelect(true);
                        goodsNameText.setText(orderTypeItems.get(currentIndex).getGoodsName());
                        // setOrder, and with it a freight request, runs here only when no help
                        // type was set yet, because getFreight needs a help type.
                        if (TextUtils.isEmpty(orderInfo.getHelpType())) {
                            orderInfo.setHelpType(orderTypeItems.get(currentIndex).getGoodsName());
                            setOrder();
                        }
                        orderInfo.setGoodsName(orderTypeItems.get(currentIndex).getGoodsName());
                        orderInfo.setHelpType(orderTypeItems.get(currentIndex).getGoodsName());
                        orderInfo.setTimeFlag(orderTypeItems.get(currentIndex).getTimeFlag());

                        if ("0".equals(orderInfo.getTimeFlag())) {
                            timeLine.setVisibility(View.GONE);
                            timeView.setVisibility(View.GONE);
                        } else {
                            timeLine.setVisibility(View.VISIBLE);
                            timeView.setVisibility(View.VISIBLE);
                        }
                        refreshOrderMaoTip();
                        initOrderTypeDialog();
                        // This second call uses the selected type's id, so it takes the tag branch
                        // below.
                        getGoodsInfo(areaId, orderTypeItems.get(currentIndex).getGoodsId());
                    } else {
                        // 标签
                        if (tagModels != null) {
                            tagModels.clear();
                        } else {
                            tagModels = new ArrayList<TagModel>();
                        }
                        JSONArray ja = obj.getJSONArray("data");
                        if (ja != null) {
                            // With more than four tags the order and count come from
                            // RandomIndexUtil.randomIndexes over the full range; four or fewer are
                            // all shown in server order.
                            if (ja.size() > 4) {
                                RandomIndexUtil randomIndexUtil = new RandomIndexUtil();
                                int[] indexes = randomIndexUtil.randomIndexes(ja.size());
                                for (int i = 0; i < indexes.length; i++) {
                                    TagModel tm = new TagModel();
                                    tm.setTabId(ja.getJSONObject(indexes[i]).getString("goodsId"));
                                    tm.setTabName(ja.getJSONObject(indexes[i]).getString("goodsName"));
                                    tagModels.add(tm);
                                }
                            } else {
                                for (int i = 0; i < ja.size(); i++) {
                                    TagModel tm = new TagModel();
                                    tm.setTabId(ja.getJSONObject(i).getString("goodsId"));
                                    tm.setTabName(ja.getJSONObject(i).getString("goodsName"));
                                    tagModels.add(tm);
                                }
                            }
                            setTagListView();
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads the cached ZMN catalogue from the "zmnServiceType" preference and builds the tabs.
     * JSON errors are swallowed and keep the previous zmnType. If setTabs throws, it retries at
     * once; if parsing gives null, it retries after 3000 ms. tryAgainCount is incremented before
     * the check, so at most five retries follow the first attempt.
     */
    private void loadZmnServiceType() {
        String jsonZmn = SpUtil.getString(MainHelpActivity.this, "zmnServiceType");
        try {
            if (!TextUtils.isEmpty(jsonZmn)) {
                zmnType = JSON.parseObject(jsonZmn, ZMNTypeBean.class);
            }
        } catch (Exception e) {
        }
        if (null != zmnType) {

            try {
                setTabs();
            } catch (Exception e) {
                tryAgainCount++;
                if (tryAgainCount <= 5) {
                    loadZmnServiceType();
                }
            }
            // Reached after setTabs, whether or not it threw, so the next loadZmnServiceType call
            // starts counting retries from zero.
            tryAgainCount = 0;
        } else {
            tryAgainCount++;
            if (tryAgainCount <= 5) {

                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadZmnServiceType();
                    }
                }, 3000);
            }
        }
    }

    /**
     * Central refresh after any change to the address, type or time. It redraws the address text
     * and marker, then reprices. isAddressOK is cleared so submit waits for the new price, and
     * isCalculating is cleared so getFreight is not skipped.
     */
    private void setOrder() {
        setCurrentOrder();
        isAddressOK = false;
        isCalculating = false;
        changeMapPoint();
        getFreight();
    }

    /**
     * Binds every view, attaches the tab, item and remark listeners, and sizes the sheet, top bars
     * and detail background from the screen metrics. It must run after iconTypeface is created,
     * because it applies that font to the price text.
     */
    private void setViews() {
        mapView = (MapView) findViewById(R.id.delivery_map);
        backBtn = (ImageView) findViewById(R.id.delivery_main_top_back);
        backBtn2 = (ImageView) findViewById(R.id.delivery_main_top2_back);
        tab_type_show_view = (ImageView) findViewById(R.id.delivery_main_top2_title_icon);
        topLayout = (RelativeLayout) findViewById(R.id.delivery_main_top);
        top_time_ll = (RelativeLayout) findViewById(R.id.delivery_main_top_view);
        topLayout2 = (RelativeLayout) findViewById(R.id.delivery_main_top2);
        top_time_2_ll = (RelativeLayout) findViewById(R.id.delivery_main_top2_view);
        topRightText = (TextView) findViewById(R.id.delivery_main_top_right);
        zwmRuleText = (TextView) findViewById(R.id.delivery_main_details_left);
        topRightText2 = (TextView) findViewById(R.id.delivery_main_top2_right);
        topTitleText = (TextView) findViewById(R.id.delivery_main_top2_title);
        topTitleDot = (TextView) findViewById(R.id.delivery_main_top2_title_dian);

        scrollLayout = (ScrollLayout) findViewById(R.id.scroll_down_layout);
        contentScrollView = (ContentScrollView) findViewById(R.id.content_scroll_layout);
        shouView = (LinearLayout) findViewById(R.id.help_main_shou_view);

        remarkTipText = (TextView) findViewById(R.id.help_main_remark_tip);
        remarkView = (LinearLayout) findViewById(R.id.help_main_remark_view);
        imageListView = (HorizontalListView) findViewById(R.id.help_main_ImgListView);
        tagListView = (HorizontalListView) findViewById(R.id.help_main_tagListView);

        goodsNameText = (TextView) findViewById(R.id.main_item_type_name);

        addressText = (TextView) findViewById(R.id.item_type0_shou_address);
        userInfoText = (TextView) findViewById(R.id.item_type0_shou_content);
        addressTipText = (TextView) findViewById(R.id.item_type0_shou_tip);
        helpAddressButton = (TextView) findViewById(R.id.help_main_help_address_btn);

        appointmentTimeText = (TextView) findViewById(R.id.delivery_main_time);
        immediateTimeText = (TextView) findViewById(R.id.delivery_main_time_current);
        timeSelectView = (LinearLayout) findViewById(R.id.delivery_main_time_select_view);
        appointmentTipText = (TextView) findViewById(R.id.delivery_main_time_tip);//预计时间显示，点击出现时间选择器

        costText = (TextView) findViewById(R.id.delivery_main_cost);
        priceText = (TextView) findViewById(R.id.delivery_main_jige);
        priceText.setTypeface(iconTypeface);
        priceUnitText = (TextView) findViewById(R.id.delivery_main_jige2);
        couponView = (LinearLayout) findViewById(R.id.delivery_main_youhui_view);
        couponText = (TextView) findViewById(R.id.delivery_main_youhui_txt);
        submitButton = (TextView) findViewById(R.id.delivery_main_bottom);
        remarkEdit = (EditText) findViewById(R.id.help_main_remark);

        detailsView = (LinearLayout) findViewById(R.id.delivery_main_details);
        detailsBox = (ImageView) findViewById(R.id.delivery_main_details_box);
        infoTopView = (RelativeLayout) findViewById(R.id.delivery_main_info_view_top);
        refreshButton = (ImageView) findViewById(R.id.delivery_main_refresh);
        cameraText = (TextView) findViewById(R.id.main_item_type1_camera);

        priceEdit = (CursorEditText) findViewById(R.id.help_main_price);

        helpTimeText = (TextView) findViewById(R.id.help_main_time);
        timeLine = findViewById(R.id.help_main_time_view_line);
        timeView = findViewById(R.id.help_main_time_view);

        totalView = (RelativeLayout) findViewById(R.id.help_main_total_view);

        detailsPopupView = (RelativeLayout) findViewById(R.id.delivery_main_details_pop);
        buyBackgroundView = (RelativeLayout) findViewById(R.id.main_buy_bg_view);
        detailsCloseBtn = (ImageView) findViewById(R.id.delivery_main_details_close);
        detailsImg = (ImageView) findViewById(R.id.delivery_main_details_img);
        detailsListView = (ListView) findViewById(R.id.delivery_main_details_list);

        remarkTipView = (LinearLayout) findViewById(R.id.main_item_type_remark_tip_view);
        remarkHintText = (TextView) findViewById(R.id.main_item_type_remark_tip);
        remarkCloseBtn = (ImageView) findViewById(R.id.main_item_type_remark_close);

        orderMaoWindw = (LinearLayout) findViewById(R.id.order_mao_window);
        optionView = (LinearLayout) findViewById(R.id.help_main_option_view);
        option2 = (LinearLayout) findViewById(R.id.help_main_option2_view);
        imag4 = (ImageView) findViewById(R.id.help_main_zmn_type_into);
        option2Button = (LinearLayout) findViewById(R.id.help_main_option2_btn);
        bottomTabView = (LinearLayout) findViewById(R.id.tab_type_view);

        tab_type_view_text = (TextView) findViewById(R.id.help_main_zmn_type);

        tab_type_view_price_tip = (AutofitTextView) findViewById(R.id.tab_type_view_tip_price_tip);
        tab_type_view_price = (TextView) findViewById(R.id.tab_type_view_tip_price);
        tab_type_view_tip = (LinearLayout) findViewById(R.id.tab_type_view_tip);

        shouTitle = (TextView) findViewById(R.id.item_type0_shou_title);
        shouIcon = (ImageView) findViewById(R.id.item_type0_shou);

        zmnTimeSelectView = (LinearLayout) findViewById(R.id.help_main_zmn_time_view);
        serviceTimeView2 = (LinearLayout) findViewById(R.id.help_main_time_view_ll);
        serviceTimeView = (RelativeLayout) findViewById(R.id.help_main_time_price);
        zmnServiceTimeLine = findViewById(R.id.help_main_time_price_line);

        zmnRemarkTextView = (TextView) findViewById(R.id.help_main_zmn_remark_edt);
        zmnRemarkView = (LinearLayout) findViewById(R.id.help_main_zmn_remark_view);
        zmnRemarkLine = findViewById(R.id.help_main_zmn_remark_line);

        zmnTimeTipText = (TextView) findViewById(R.id.delivery_main_zmn_time_tip);
        zmnTimePickerView = (RelativeLayout) findViewById(R.id.delivery_main_zmn_time_view);
        payTypeText = (TextView) findViewById(R.id.delivery_main_details_tip);

        zmnServiceTypeText = (TextView) findViewById(R.id.help_main_znm_service_type);
        zmnServiceTimeText = (TextView) findViewById(R.id.help_main_znm_service_time);
        zmnServiceStandardText = (TextView) findViewById(R.id.help_main_znm_service_standard);
        zmnServiceStandardView = (LinearLayout) findViewById(R.id.help_main_znm_service_standard_view);
        zmnServiceListView = (LinearLayout) findViewById(R.id.help_main_znm_service_list_view);
        zmnServiceDetailText = (TextView) findViewById(R.id.help_main_znm_service_detail);
        zmnServiceDetailView = (LinearLayout) findViewById(R.id.help_main_znm_service_detail_view);
        serviceScrollView = (GrideViewScroll) findViewById(R.id.help_main_znm_service_list);

        zmnDetailView = (LinearLayout) findViewById(R.id.help_main_detail_view);
        zmnTitleTab1 = (TextView) findViewById(R.id.help_main_zmn_top_title1);
        zmnTitleTab2 = (TextView) findViewById(R.id.help_main_zmn_top_title2);
        zmnTopTitleView = (LinearLayout) findViewById(R.id.help_main_zmn_top_title_view);
        zmnTopTitle2View = (LinearLayout) findViewById(R.id.help_main_zmn_top2_title_view);
        zmnDetailScrollView = (LinearLayout) findViewById(R.id.help_main_detail_view_ll);
        helpDetailBgImg = (ImageView) findViewById(R.id.help_main_detail_bg_img);

        zmnTab = (SlidingTabLayout) findViewById(R.id.tab_zmn);
        viewpage_dome = (ViewPager) findViewById(R.id.viewpage_dome);

        // Selecting a category tab only stores its index and swaps the item list; nothing is
        // selected until an item is tapped.
        zmnTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                currentTab = position;

                refreshServiceList(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        //添加服务条目点击事件
        zmnTypeListView = (HorizontalListView) findViewById(R.id.help_main_zmn_type_ListView);
        // Tapping a ZMN item selects it. The item list collapses, its summary bar and cost detail
        // are shown, the price shows "--" until repriced, its name becomes the help type and goods
        // name, and loadZMNServiceType fetches its times and triggers pricing. The detail panel is
        // then filled for the same position.
        zmnTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                currentZMNType = position;
                imag4.setVisibility(View.VISIBLE);
                bottomTabView.setVisibility(View.GONE);
                tab_type_view_tip.setVisibility(View.VISIBLE);
                payTypeText.setVisibility(View.GONE);
                detailsView.setVisibility(View.VISIBLE);

                zmnDetailView.setVisibility(View.VISIBLE);
                zmnTopTitle2View.setVisibility(View.GONE);
                zmnTopTitleView.setVisibility(View.VISIBLE);
                optionIsOpen = false;
                imag4.clearAnimation();
                imag4.startAnimation(AnimUtil.rotate(-180, 0, 300));

                // The detail section is measured 1000 ms later, once the newly shown views have
                // been laid out; measuring now would give a stale y.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int[] location = new int[2];
                        zmnDetailScrollView.getLocationOnScreen(location);
                        defaultScrollY = location[1];
                    }
                }, 1000);
                // The price hint under the summary bar is shown only for items charged as "预约费".
                if ("预约费".equals(zmnType.getProductList().get(currentTab).getList().get(position).getChargeType())) {
                    tab_type_view_price_tip.setVisibility(View.VISIBLE);
                } else {
                    tab_type_view_price_tip.setVisibility(View.GONE);
                }

                payType = zmnType.getProductList().get(currentTab).getList().get(position).getChargeType();
                priceText.setText("--");
                costText.setText(payType + "--元");
                tab_type_view_price.setText(zmnType.getProductList().get(currentTab).getList().get(position).getChargeType() + " " + zmnType.getProductList().get(currentTab).getList().get(position).getMoney());
                tab_type_view_text.setText(zmnType.getProductList().get(currentTab).getList().get(position).getGoodsName());
                zmnAdpter.setSelectedName(zmnType.getProductList().get(currentTab).getList().get(position).getGoodsName());
                orderInfo.setHelpType(zmnType.getProductList().get(currentTab).getList().get(position).getGoodsName());
                orderInfo.setGoodsName(zmnType.getProductList().get(currentTab).getList().get(position).getGoodsName());

                loadZMNServiceType(zmnType.getProductList().get(currentTab).getList().get(position).getGoodsName());

                setupServiceItem(position);
            }
        });

        // Reserves 60 dp under the scroll content, and totalView gets the screen height minus the
        // same 60 dp; for example a 1920 px screen at density 3 gives 1920 - 180 = 1740 px.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentScrollView.getLayoutParams();
        lp.setMargins(0, 0, 0, MainActivity.dpToPx(this, 60));
        contentScrollView.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) totalView.getLayoutParams();
        lp2.height = MainActivity.getScreenHeight(this) - MainActivity.dpToPx(this, 60);
        totalView.setLayoutParams(lp2);

        // Both top bars are pushed down by the status-bar height because the status bar is made
        // transparent in onCreate and the layout draws under it.
        topHeight = MainActivity.getStatusBarHeight(this);
        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) top_time_ll.getLayoutParams();
        lp3.setMargins(0, topHeight, 0, 0);
        top_time_ll.setLayoutParams(lp3);

        RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) top_time_2_ll.getLayoutParams();
        lp4.setMargins(0, topHeight, 0, 0);
        top_time_2_ll.setLayoutParams(lp4);

        RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) helpDetailBgImg.getLayoutParams();
        // The background image height is the screen width times a fixed ratio; a 1080 px wide
        // screen gives (int) 1574.35 = 1574 px.
        lp5.height = (int) (1.4577295f * ScreenSize.getScreenWidth(MainHelpActivity.this));
        helpDetailBgImg.setLayoutParams(lp5);

        // An empty remark shows the suggestion hint again unless the user closed it; typing
        // anything hides it.
        remarkEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (TextUtils.isEmpty(s)) {
                    if (remarkTipView.getVisibility() == View.GONE && !remarkDismissed) {
                        remarkTipView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (remarkTipView.getVisibility() == View.VISIBLE) {
                        remarkTipView.setVisibility(View.GONE);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Validates and hands the order to payment. Type 1603 needs only an address; other types need
     * a remark and then an address. Every type also needs a phone and a successful price
     * (isAddressOK). It then copies the remark from the view that matches the type, takes the help
     * fee from priceEdit ("0" if empty), starts HelpPayActivity with request code 5000, and saves
     * the address to the user's list.
     */
    private void onSubmit() {
        if (orderInfo.getServiceType() == 1603) {
            if (TextUtils.isEmpty(orderInfo.getHelpAddr())) {
                ToastUtils.showToast(MainHelpActivity.this, "请填写上门地址");
                return;
            }
        } else {
            if (TextUtils.isEmpty(remarkEdit.getText().toString())) {
                ToastUtils.showToast(MainHelpActivity.this, "请输入您的帮帮需求");
                return;
            }
            if (TextUtils.isEmpty(orderInfo.getHelpAddr())) {
                ToastUtils.showToast(MainHelpActivity.this, "请填写帮忙地点");
                return;
            }
        }

        if (TextUtils.isEmpty(orderInfo.getUserPhone())) {
            ToastUtils.showToast(MainHelpActivity.this, "请补全信息");
            return;
        }

        // While pricing is pending or failed, the specific reason in errorMessage is shown, with a
        // generic address message when none is set.
        if (!isAddressOK) {
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = "地址出错请重新选取地址";
            }
            ToastUtils.showToast(MainHelpActivity.this, errorMessage);
            return;
        }

        if (orderInfo.getServiceType() == 1603) {
            orderInfo.setOrderNote(zmnRemarkTextView.getText().toString());
        } else {
            orderInfo.setOrderNote(remarkEdit.getText().toString());
        }

        if (TextUtils.isEmpty(priceEdit.getText().toString())) {
            orderInfo.setHelpCost("0");
        } else {
            orderInfo.setHelpCost(priceEdit.getText().toString());
        }

        // The total passed to payment is base plus help fee with no coupon deducted; for example
        // base "10" and help "2.5" give a total of 12.5, formatted by StringUtils.formatMoney.
        orderInfo.setTotalCost(StringUtils.formatMoney(Float.parseFloat(orderInfo.getBaseCost()) + Float.parseFloat(orderInfo.getHelpCost())));

        Intent intent = new Intent(MainHelpActivity.this, HelpPayActivity.class);
        intent.putExtra("orderInfo", orderInfo);//附加信息
        startActivityForResult(intent, 5000);

        saveUserAddress(orderInfo.getHelpAddr(), orderInfo.getHelpAddrLat(), orderInfo.getHelpAddrLon(), orderInfo.getHelpAddrAreaId(), orderInfo.getHelpAddrDetail(), orderInfo.getUserName(), orderInfo.getUserPhone(), orderInfo.getHelpAddrTableId(), 1);


    }

    /**
     * Opens the appointment-time picker, whose first option is "立即到达". A choice arrives in this
     * class's onOptionsSelect. Dismissing the picker while the order still has no appointment time
     * switches the view back to arrive-now.
     */
    private void showCustomeTimePickView() {
        immediateTimeText.setSelected(false);
        appointmentTimeText.setSelected(true);

        busPk = new PickerView(MainHelpActivity.this, "立即到达");
        busPk.setOnoptionsSelectListener(this);
        busPk.getPvOptions().setOnDismissListener(new com.bigkoo.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                if (TextUtils.isEmpty(orderInfo.getAppointmentTime())) {
                    selectArriveNow();
                }
            }
        });
        busPk.show();
    }

    /**
     * Opens AddressSelectDialog rather than a time picker. The chosen entry fills the address,
     * coordinates, area id and contact, and also sets the global AppSession.CurrentCityCode, which
     * later coupon and goods requests read. setOrder then reprices.
     */
    private void showArriveTimePicker() {
        addressDialog = new AddressSelectDialog(MainHelpActivity.this, 5, 1, new AddressSelectDialog.OnAddressSelectedListener() {

            @Override
            public void onAddressSelected(JSONObject addressInfo, int orderType) {
                orderInfo.setHelpAddr(addressInfo.getString("address"));
                orderInfo.setHelpAddrLat(addressInfo.getDouble("addressLat"));
                orderInfo.setHelpAddrLon(addressInfo.getDouble("addressLon"));
                orderInfo.setHelpAddrDetail(addressInfo.getString("addressDetail"));
                orderInfo.setHelpAddrAreaId(addressInfo.getString("areaId"));
                orderInfo.setUserName(addressInfo.getString("name"));
                orderInfo.setUserPhone(addressInfo.getString("phone"));
                AppSession.CurrentCityCode = addressInfo.getString("areaId");
                addressDialog.dismiss();
                setOrder();
            }
        });
        addressDialog.show();
    }

    /**
     * Lets the user pick how long the help lasts. The day, hour and minute labels are joined and
     * passed to DateUtils.parseDuration; on success the label and minute count are stored, and a
     * null result only redraws the previous duration.
     */
    private void showHelpTimePicker() {
        helpTimeBusPk = new PickerHelpTimeView(MainHelpActivity.this);
        helpTimeBusPk.setOnoptionsSelectListener(new PickerHelpTimeView.OnoptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, ArrayList<TimeBean> options1Item, int options2, ArrayList<ArrayList<String>> options2Item, int options3, ArrayList<ArrayList<ArrayList<com.bigkoo.pickerview.model.IPickerViewData>>> options3Item) {
                String dayText = options1Item.get(options1).getPickerViewText();
                String hourText = options2Item.get(options1).get(options2);

                String minuteText = options3Item.get(options1).get(options2).get(options3).getPickerViewText();

                String dateTime = dayText + hourText + minuteText;

                DateBean dateBean = DateUtils.parseDuration(dateTime);
                if (dateBean != null) {
                    helpTimeText.setText(dateBean.sdate);
                    orderInfo.setHelpTime("" + dateBean.minute);
                } else {
                    helpTimeText.setText(orderInfo.getHelpTime() + "分钟");
                }
            }
        });
        //弹出时间选择器
        helpTimeBusPk.show();
    }

    /**
     * Builds the goods-type dialog. An entry with iconFlag "8" (the appended repair entry) turns
     * the order into service type 1603 and switches to the ZMN layout. Any other entry becomes the
     * single selected type, updates the name, help type and timeFlag, and reloads its tags through
     * getGoodsInfo.
     */
    private void initOrderTypeDialog() {
        orderTypeDialog = new OrderTypeDialog(this, orderTypeItems, new OrderTypeDialog.ConfirmCallBack() {
            @Override
            public void onConfirm(final int position) {
                if ("8".equals(orderTypeItems.get(position).getIconFlag())) {
                    //维修清洗
                    orderInfo.setServiceType(1603);

                    zmnTimeTipText.setText(zmnTimeDialog);
                    orderInfo.setAppointmentTime(zmnAvailableTime);
                    switchOrderToZMN();
                    orderTypeDialog.dismiss();
                } else {
                    // Every entry is deselected before the chosen one is marked, so the dialog
                    // never shows two selections.
                    for (int i = 0; i < orderTypeItems.size(); i++) {
                        orderTypeItems.get(i).setSelect(false);
                    }
                    currentIndex = position;
                    orderTypeItems.get(currentIndex).setSelect(true);
                    goodsNameText.setText(orderTypeItems.get(currentIndex).getGoodsName());
                    orderInfo.setGoodsName(orderTypeItems.get(currentIndex).getGoodsName());
                    orderInfo.setHelpType(orderTypeItems.get(currentIndex).getGoodsName());
                    orderInfo.setTimeFlag(orderTypeItems.get(currentIndex).getTimeFlag());
                    if ("0".equals(orderInfo.getTimeFlag())) {
                        timeLine.setVisibility(View.GONE);
                        timeView.setVisibility(View.GONE);
                    } else {
                        timeLine.setVisibility(View.VISIBLE);
                        timeView.setVisibility(View.VISIBLE);
                    }

                    refreshOrderMaoTip();
                    orderTypeDialog.dismiss();
                    // Tags are reloaded for the area in AppSession.CurrentCityCode, which the
                    // address dialog may have changed since onCreate.
                    getGoodsInfo(AppSession.CurrentCityCode, orderTypeItems.get(currentIndex).getGoodsId());
                }
            }
        });
    }

    /**
     * Each tag tap appends that tag's name to the end of the remark and to its preview text, then
     * moves the caret to the end.
     */
    private void setTagListView() {
        tagAdapter = new TagAdapter2(MainHelpActivity.this, tagModels);
        tagListView.setAdapter(tagAdapter);
        tagListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                remarkTipText.setText(remarkEdit.getText().toString() + tagModels.get(position).getTabName());
                remarkEdit.setText(remarkEdit.getText().toString() + tagModels.get(position).getTabName());
                int len = remarkEdit.getText().toString().length();
                remarkEdit.setSelection(len);
            }
        });
    }

    /**
     * Sets up the map only on the first call; later calls keep the existing AMap. The logo is
     * moved up 550 px from the bottom, zoom and location buttons are off, rotate and tilt are
     * disabled, and onMapLoaded is registered to place the marker once the map can be moved.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();

            aMap.setCustomMapStyle(new MapStyleLoader().getMapStyleOptions(this));

            uiSettings.setLogoLeftMargin(0);
            uiSettings.setLogoBottomMargin(550);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);

            aMap.setMyLocationEnabled(false);
            aMap.setOnMapLoadedListener(this);
        }
    }

    /**
     * Fills the ZMN detail panel from the item at position in the current tab. The
     * charge-standard, service-list and instructions blocks are each hidden when empty. The
     * ServiceAdapter is created on the first call and reused with setData after that.
     */
    private void setupServiceItem(int position) {

        zmnServiceTypeText.setText(zmnType.getProductList().get(currentTab).getList().get(position).getServiceType());
        zmnServiceTimeText.setText(zmnType.getProductList().get(currentTab).getList().get(position).getServiceTime());

        if (TextUtils.isEmpty(zmnType.getProductList().get(currentTab).getList().get(position).getChargeStandard())) {
            zmnServiceStandardView.setVisibility(View.GONE);
        } else {
            zmnServiceStandardView.setVisibility(View.VISIBLE);
            zmnServiceStandardText.setText(zmnType.getProductList().get(currentTab).getList().get(position).getChargeStandard());
        }

        if (zmnType.getProductList().get(currentTab).getList().get(position).getServiceList().size() > 0) {
            zmnServiceListView.setVisibility(View.VISIBLE);
            if (null == adapter) {
                adapter = new ServiceAdapter(MainHelpActivity.this, zmnType.getProductList().get(currentTab).getList().get(position).getServiceList());
                serviceScrollView.setAdapter(adapter);
            } else {
                adapter.setData(zmnType.getProductList().get(currentTab).getList().get(position).getServiceList());
            }
        } else {
            zmnServiceListView.setVisibility(View.GONE);
        }

        String detailText = zmnType.getProductList().get(currentTab).getList().get(position).getInstructions();
        if (!TextUtils.isEmpty(detailText)) {
            zmnServiceDetailView.setVisibility(View.VISIBLE);
            // Wraps bold runs in <big> before Html.fromHtml, so "<strong>A</strong>" becomes
            // "<strong><big>A</big></strong>" and the headings render larger.
            detailText = detailText.replace("<strong>", "<strong><big>").replace("</strong>", "</big></strong>");
            zmnServiceDetailText.setText(Html.fromHtml(detailText));
        } else {
            zmnServiceDetailView.setVisibility(View.GONE);
        }
    }

    // 按时段标记（'1' 表示可预约）填充每天的可选时间
    private void fillTimeList() {
        // For each day, every '1' at index j of the timeslot string adds times[j] to that day's
        // list; for example "0110" adds times[1] and times[2]. A string longer than times would
        // index past the array.
        for (int i = 0; i < result.getZmnData().size(); i++) {
            String zmnTimes = result.getZmnData().get(i).getTimeslots();
            for (int j = 0; j < zmnTimes.length(); j++) {
                if ('1' == zmnTimes.charAt(j)) {
                    result.getZmnData().get(i).getListTime().add(times[j]);
                }
            }
        }
    }

    /**
     * Shows the items of the tapped tab using a new adapter; the selected item and pricing are not
     * changed.
     */
    private void refreshServiceList(int position) {
        zmnAdpter = new ZmnTypeAdapter(MainHelpActivity.this, zmnType.getProductList().get(position).getList());
        zmnTypeListView.setAdapter(zmnAdpter);
    }

    /**
     * Pager over the placeholder fragments; page count and titles come from mFragments and
     * mTitles, which must stay the same length.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }

    /**
     * Opens the address editor with option 5 and the current order; request code 4 is handled in
     * onActivityResult.
     */
    private void openEditAddress() {
        Intent intent = new Intent(MainHelpActivity.this, EditAddressActivity.class);
        intent.putExtra("option", 5);
        intent.putExtra("orderInfo", orderInfo);
        startActivityForResult(intent, 4);
    }

    /**
     * Chooses the remark hint from the suggestion array. The first entry with a non-empty
     * orderNote wins, and entries before it reset the hint to empty. An empty result hides the
     * tip, and a null or empty array leaves everything as it is. The hint is not filtered by goods
     * type.
     */
    private void refreshOrderMaoTip() {
        if (orderMaoArr != null && orderMaoArr.size() > 0) {
            for (int i = 0; i < orderMaoArr.size(); i++) {
                if (!TextUtils.isEmpty(orderMaoArr.getJSONObject(i).getString("orderNote"))) {
                    remarkHint = orderMaoArr.getJSONObject(i).getString("orderNote");
                    maolie = orderMaoArr.getJSONObject(i).getString("goodsName");
                    break;
                } else {
                    remarkHint = "";
                    maolie = "";
                }
            }

            if (!TextUtils.isEmpty(remarkHint)) {
                if (remarkTipView.getVisibility() == View.GONE && !remarkDismissed) {
                    remarkTipView.setVisibility(View.VISIBLE);
                }
                remarkHintText.setText(remarkHint);
            } else {
                if (remarkTipView.getVisibility() == View.VISIBLE) {
                    remarkTipView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Switches the screen to the ZMN layout. It shows the repair-specific rows, hides the regular
     * option, time and remark rows, and resets costs, notes, type and all six photo fields so
     * nothing from the regular order carries over. Submit is blocked with "请先选择您需要的服务" until an
     * item is picked and priced, and the cached catalogue is loaded to build the tabs.
     */
    private void switchOrderToZMN() {
        orderMaoWindw.setVisibility(View.VISIBLE);
        option2.setVisibility(View.VISIBLE);
        imag4.setVisibility(View.GONE);
        topRightText2.setVisibility(View.GONE);
        topRightText.setVisibility(View.GONE);
        optionView.setVisibility(View.GONE);
        shouTitle.setVisibility(View.VISIBLE);
        shouIcon.setVisibility(View.GONE);

        zmnTimeSelectView.setVisibility(View.VISIBLE);

        serviceTimeView2.setVisibility(View.GONE);
        timeLine.setVisibility(View.GONE);
        timeView.setVisibility(View.GONE);
        serviceTimeView.setVisibility(View.GONE);
        zmnServiceTimeLine.setVisibility(View.GONE);

        zmnRemarkLine.setVisibility(View.VISIBLE);
        zmnRemarkTextView.setVisibility(View.VISIBLE);
        zmnRemarkView.setVisibility(View.VISIBLE);

        payTypeText.setVisibility(View.VISIBLE);
        detailsView.setVisibility(View.GONE);

        orderInfo.setOrderNote("");
        orderInfo.setAppointmentTime("");
        orderInfo.setHelpCost("0");
        orderInfo.setBaseCost("0");
        orderInfo.setTotalCost("0");
        orderInfo.setCouponAccount("0");

        orderInfo.setHelpTime("");
        orderInfo.setHelpType("");
        orderInfo.setGoodsName("");
        orderInfo.setPicture1("");
        orderInfo.setPicture2("");
        orderInfo.setPicture3("");
        orderInfo.setPathpic1("");
        orderInfo.setPathpic2("");
        orderInfo.setPathpic3("");
        orderInfo.setTimeFlag("0");

        priceText.setText("--");
        costText.setText(payType + "--元");

        isAddressOK = false;
        errorMessage = "请先选择您需要的服务";
        Handler h = new Handler();
        // Measures the remark row 1000 ms later, after the newly visible views are laid out, to
        // get the y that the second detail tab scrolls to.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {

                int[] location = new int[2];
                zmnRemarkView.getLocationOnScreen(location);
                defaultScrollY = location[1];
            }
        }, 1000);

        loadZmnServiceType();
    }

    /**
     * Returns the time row to arrive-now. If an appointment had replaced the two buttons with the
     * tip text (INVISIBLE), the buttons come back; then the immediate button is highlighted.
     */
    private void selectArriveNow() {
        if (timeSelectView.getVisibility() == View.INVISIBLE) {
            timeSelectView.setVisibility(View.VISIBLE);
            appointmentTipText.setVisibility(View.GONE);
        }

        immediateTimeText.setSelected(true);
        appointmentTimeText.setSelected(false);
        immediateTimeText.setTextColor(Color.parseColor("#FF7C40"));
        appointmentTimeText.setTextColor(Color.parseColor("#666666"));
    }

    /**
     * Compresses the local photo in slot n (1 to 3), stores the compressed path back into that
     * slot and uploads it under a key built from the user id, a timestamp and a slot suffix ("_01"
     * to "_03"). Any other n does nothing.
     */
    private void uploadImage(int n) {
        File imgFile;
        File photoFile;
        String picPath;
        switch (n) {
            case 1:
                imgFile = new File(orderInfo.getPathpic1());
                photoFile = ImageCompressor.with(MainHelpActivity.this).compress(imgFile);
                orderInfo.setPathpic1(photoFile.getPath());


                picPath = AppSession.USER_ID + "_" + DensityUtil.getTimeStamp()
                        + "_01";


                OssUploader.uploadGoodsImage(MainHelpActivity.this, orderInfo.getPathpic1(), picPath, new OssUploader.UploadCallback() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // The picture field gets a fixed address prefix plus the object key only
                        // when the upload succeeds; on failure it keeps its earlier value and the
                        // error is only logged.
                        String url = "http://cdn.example/" + request.getObjectKey();

                        orderInfo.setPicture1(url);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        Log.d("上传1", (clientException != null ? clientException.getMessage() : "") + ">>>>" + (serviceException != null ? serviceException.getRawMessage() : ""));
                    }

                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                    }
                });
                break;

            case 2:
                imgFile = new File(orderInfo.getPathpic2());
                photoFile = ImageCompressor.with(MainHelpActivity.this).compress(imgFile);
                orderInfo.setPathpic2(photoFile.getPath());


                picPath = AppSession.USER_ID + "_" + DensityUtil.getTimeStamp()
                        + "_02";


                OssUploader.uploadGoodsImage(MainHelpActivity.this, orderInfo.getPathpic2(), picPath, new OssUploader.UploadCallback() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        String url = "http://cdn.example/" + request.getObjectKey();

                        orderInfo.setPicture2(url);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        Log.d("上传2", (clientException != null ? clientException.getMessage() : "") + ">>>>" + (serviceException != null ? serviceException.getRawMessage() : ""));
                    }

                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                    }
                });
                break;
            case 3:
                imgFile = new File(orderInfo.getPathpic3());
                photoFile = ImageCompressor.with(MainHelpActivity.this).compress(imgFile);
                orderInfo.setPathpic3(photoFile.getPath());


                picPath = AppSession.USER_ID + "_" + DensityUtil.getTimeStamp()
                        + "_03";


                OssUploader.uploadGoodsImage(MainHelpActivity.this, orderInfo.getPathpic3(), picPath, new OssUploader.UploadCallback() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        String url = "http://cdn.example/" + request.getObjectKey();

                        orderInfo.setPicture3(url);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        Log.d("上传3", (clientException != null ? clientException.getMessage() : "") + ">>>>" + (serviceException != null ? serviceException.getRawMessage() : ""));
                    }

                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                    }
                });
                break;
        }


    }

    /**
     * Opens the coupon page with request code 1. It passes the current coupon id and amount, adds
     * the discount value when defCouType is not "0", and sends the pre-coupon total (help fee plus
     * base, rounded half-up to two places), the coordinates and the global area id.
     */
    private void openCouponPage() {
        Intent intent = new Intent(MainHelpActivity.this, DiscountMessageActivity.class);
        if ("0".equals(orderInfo.getDefCouType())) {
            intent.putExtra("payOffersID", orderInfo.getCouponId());
            intent.putExtra("payOffers", orderInfo.getCouponAccount());
        } else {
            intent.putExtra("payOffersID", orderInfo.getCouponId());
            intent.putExtra("payOffers", orderInfo.getCouponAccount());
            intent.putExtra("defCouDiscount", orderInfo.getDefCouDiscount());
        }
        intent.putExtra("defCouType", orderInfo.getDefCouType());

        intent.putExtra("cost", StringUtils.formatMoney(new BigDecimal(Float.parseFloat(orderInfo.getHelpCost()) + Float.parseFloat(orderInfo.getBaseCost())).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));
        intent.putExtra("lon", String.valueOf(orderInfo.getHelpAddrLon()));
        intent.putExtra("lat", String.valueOf(orderInfo.getHelpAddrLat()));
        intent.putExtra("areaId", AppSession.CurrentCityCode);
        intent.putExtra("from", 4);
        startActivityForResult(intent, 1);
    }

    /**
     * Clears the map and drops one marker at the help address, then moves the camera to a bounds
     * built from that single point. The padding keeps it clear of the overlays: 100 px on each
     * side, 100 dp at the top and the screen height minus 200 dp at the bottom, so 1920 - 600 =
     * 1320 px at density 3. Any camera error is caught, and onMapLoaded calls this method again.
     */
    private void changeMapPoint() {
        aMap.clear();
        LatLng pointNow = new LatLng(orderInfo.getHelpAddrLat(), orderInfo.getHelpAddrLon());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(pointNow);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_bang));
        aMap.addMarker(markerOptions);
        try {
            LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
            boundsBuilder.include(new LatLng(orderInfo.getHelpAddrLat(), orderInfo.getHelpAddrLon()));
            LatLngBounds bounds = boundsBuilder.build();

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int height = dm.heightPixels;

            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 100, 100, MainActivity.dpToPx(this, 100), height - MainActivity.dpToPx(this, 200)));
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the remark editor, focuses it, opens the keyboard, puts the caret at the end and hides
     * the read-only preview text.
     */
    private void focusRemarkEdit() {
        remarkEdit.setVisibility(View.VISIBLE);
        remarkEdit.setFocusable(true);
        remarkEdit.requestFocus();
        DensityUtil.setKeyboardVisible(MainHelpActivity.this, remarkEdit, true);
        int len = remarkEdit.getText().toString().length();
        remarkEdit.setSelection(len);

        remarkTipText.setVisibility(View.GONE);
    }

    /**
     * Top limit for the sheet: status bar + 45 dp + 1 dp - 35 dp; for example 72 px at density 3
     * gives 72 + 135 + 3 - 105 = 105 px.
     */
    private int computeTopOffset() {
        int offsetY = topHeight + MainActivity.dpToPx(this, 45) + MainActivity.dpToPx(this, 1) - MainActivity.dpToPx(this, 35);
        return offsetY;
    }

    /**
     * Asks before leaving the screen and does not open a second dialog while one is showing. Only
     * the cancel callback acts: it hides the keyboard and finishes; the confirm callback leaves
     * the screen open.
     */
    private void showConfirmDialog() {

        if (askDialogNew != null && askDialogNew.isShowing()) {
            return;
        }

        askDialogNew = new AskDialogNew(this, "是否要取消服务？", "取消服务后信息将会清除", "取消服务", "继续服务");
        askDialogNew.show();
        askDialogNew.setCallback(new BaseDialog.DialogBtnCallback() {
            public void onConfirm(Bundle bundle) {
            }

            public void onCancel() {
                // With a zero delay the keyboard call runs on a later main-loop pass, after the
                // current dialog callback has returned.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DensityUtil.setKeyboardVisible(MainHelpActivity.this, remarkEdit, false);
                    }
                }, 0L);

                finish();
            }
        });
    }

    /**
     * Sends every clickable view to onClick, sets the sheet range from computeTopOffset down to
     * the screen height minus 180 dp, opens it and attaches the scroll listener, then installs the
     * help-fee listeners.
     */
    private void setListeners() {
        backBtn.setOnClickListener(this);
        backBtn2.setOnClickListener(this);
        topRightText.setOnClickListener(this);
        zwmRuleText.setOnClickListener(this);
        topRightText2.setOnClickListener(this);
        appointmentTimeText.setOnClickListener(this);
        immediateTimeText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        detailsView.setOnClickListener(this);
        detailsBox.setOnClickListener(this);
        helpAddressButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        couponView.setOnClickListener(this);
        remarkTipText.setOnClickListener(this);
        shouView.setOnClickListener(this);
        helpTimeText.setOnClickListener(this);
        cameraText.setOnClickListener(this);
        goodsNameText.setOnClickListener(this);
        appointmentTipText.setOnClickListener(this);
        detailsCloseBtn.setOnClickListener(this);
        buyBackgroundView.setOnClickListener(this);
        remarkCloseBtn.setOnClickListener(this);
        remarkHintText.setOnClickListener(this);
        option2Button.setOnClickListener(this);
        zmnRemarkView.setOnClickListener(this);
        zmnTimePickerView.setOnClickListener(this);
        zmnTitleTab1.setOnClickListener(this);
        zmnTitleTab2.setOnClickListener(this);

        int offsetY = computeTopOffset();
        scrollLayout.getBackground().mutate().setAlpha(0);
        scrollLayout.setMinOffset(offsetY);
        scrollLayout.setMaxOffset(MainActivity.getScreenHeight(this) - MainActivity.dpToPx(this, 180));
        scrollLayout.setToOpen();
        scrollLayout.setOnScrollChangedListener(scrollChangedListener);

        // Keeps orderInfo's help fee in step with the field: empty means "0", unparseable text
        // leaves the old value and skips repricing, and any other number is stored and repriced
        // through setPriceText.
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    orderInfo.setHelpCost("0");
                } else {
                    try {
                        Float.parseFloat(s.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    orderInfo.setHelpCost(s.toString());
                }
                setPriceText();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Both focus changes, gaining and losing, store the field's current value (or "0") and
        // reprice.
        priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.isEmpty(priceEdit.getText().toString())) {
                        orderInfo.setHelpCost("0");
                    } else {
                        orderInfo.setHelpCost(priceEdit.getText().toString());
                    }
                } else if (TextUtils.isEmpty(priceEdit.getText().toString())) {
                    orderInfo.setHelpCost("0");
                } else {
                    orderInfo.setHelpCost(priceEdit.getText().toString());
                }
                setPriceText();
            }
        });
        // 帮忙费限制在10000以内，且最多一位小数，否则恢复上次的输入
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    try {
                        // Input of 10000 or more is rejected; for "12.34" the dot is at index 2,
                        // and 5 - 1 - 2 = 2 decimals exceeds one, so it is rejected too, while
                        // "12.3" passes. The setText inside this watcher runs both watchers again
                        // with the restored text, which overwrites the help fee that the first
                        // watcher had stored from the rejected input.
                        if (Float.parseFloat(s.toString()) >= 10000) {
                            priceEdit.setText(priceBefore);
                            if (!TextUtils.isEmpty(priceBefore)) {
                                priceEdit.setSelection(priceEdit.length());
                            }
                            return;
                        }
                        if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 1) {
                            priceEdit.setText(priceBefore);
                            if (!TextUtils.isEmpty(priceBefore)) {
                                priceEdit.setSelection(priceEdit.length());
                            }
                            return;
                        }
                    } catch (Exception e) {
                        priceEdit.setText(priceBefore);
                        return;
                    }
                }
                // priceBefore is updated only for input that passed, including empty text, so a
                // revert always restores the last accepted value.
                priceBefore = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Finishing also clears two static flags on MainActivity, so they are reset on every exit
     * path, including back, cancel and payment completion.
     */
    @Override
    public void finish() {
        super.finish();
        MainActivity.cityAutoSelect = false;
        MainActivity.refreshFragments = false;
    }


    /**
     * Setup order matters. times is loaded before any timeslot expansion, orderInfo comes from the
     * intent, and the font is created before setViews applies it. MapView.onCreate runs before
     * initMap calls getMap. After the listeners are set, the screen goes either to the ZMN layout
     * (type 1603) or to the goods-type request, and then the draft is restored, priced and given
     * remark suggestions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_main);

        StatusBarUtil.makeStatusBarTransparentWithAlpha(MainHelpActivity.this, 0f);//沉浸状态栏
        StatusBarUtil.setStatusBarDarkMode(MainHelpActivity.this);//黑色字体

        times = getResources().getStringArray(R.array.times);

        orderInfo = (OrderHelpInfoModel) getIntent().getSerializableExtra("orderInfo");
        currentIndex = getIntent().getIntExtra("tagPositionHelp", 0);

        iconTypeface = Typeface.createFromAsset(getAssets(), "fonts/ABWEB.TTF");


        setViews();
        mapView.onCreate(savedInstanceState);

        initMap();
        setListeners();
        if (orderInfo.getServiceType() == 1603) {
            switchOrderToZMN();
        } else {
            getGoodsInfo(AppSession.CurrentCityCode, "");
        }
        bindOrderInfo();
        setOrder();
        queryOrderMaos();
    }

    /**
     * These forwards are required by the Amap MapView, which must see every activity lifecycle
     * event to manage its rendering.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    /**
     * Handles only RESULT_OK. Request 500 and request 4 bring back an address under different
     * extra names, store it with the global area id and reprice. Request 1 applies or clears a
     * coupon and recomputes the payable amount. Request 5000 means payment finished, so the OK
     * result is passed on and the screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 500:
                    if (addressDialog != null && addressDialog.isShowing()) {
                        addressDialog.dismiss();
                    }
                    orderInfo.setHelpAddr(data.getStringExtra("address"));
                    orderInfo.setHelpAddrLat(data.getDoubleExtra("lat", 0));
                    orderInfo.setHelpAddrLon(data.getDoubleExtra("lon", 0));
                    orderInfo.setHelpAddrDetail(data.getStringExtra("detail"));
                    orderInfo.setUserName(data.getStringExtra("name"));
                    orderInfo.setUserPhone(data.getStringExtra("phone"));
                    orderInfo.setHelpAddrAreaId(AppSession.CurrentCityCode);

                    setOrder();
                    break;
                case 4:
                    orderInfo.setHelpAddr(data.getStringExtra("addr"));
                    orderInfo.setHelpAddrLat(data.getDoubleExtra("latitude", 0));
                    orderInfo.setHelpAddrLon(data.getDoubleExtra("longitude", 0));
                    orderInfo.setHelpAddrDetail(data.getStringExtra("addr_r"));
                    orderInfo.setUserName(data.getStringExtra("name"));
                    orderInfo.setUserPhone(data.getStringExtra("phone"));
                    orderInfo.setHelpAddrAreaId(AppSession.CurrentCityCode);

                    setOrder();
                    break;
                case 1:
                    // A coupon is applied only when payOffers is non-empty and not "0". Otherwise
                    // the coupon is cleared and the label shows the combined count, for example
                    // couponCount "2" plus discountCount "1" shows "3张可用", or nothing when both
                    // are empty or zero.
                    if (!TextUtils.isEmpty(data.getStringExtra("payOffers")) && !"0".equals(data.getStringExtra("payOffers"))) {
                        if (!TextUtils.isEmpty(data.getStringExtra("defCouType"))) {
                            orderInfo.setDefCouType(data.getStringExtra("defCouType"));
                        }
                        orderInfo.setCouponId(data.getStringExtra("payOffersID"));
                        orderInfo.setCouponAccount(data.getStringExtra("payOffers"));
                        String tvm = data.getStringExtra("payOffers");
                        BigDecimal b = new BigDecimal(Float.parseFloat(tvm));
                        orderInfo.setDefCouDiscount(data.getStringExtra("defCouDiscount"));
                        couponText.setText("-" + StringUtils.formatMoney(b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
                    } else {
                        orderInfo.setCouponAccount("0");
                        orderInfo.setCouponId("");
                        if ((!TextUtils.isEmpty(couponCount) && Integer.parseInt(couponCount) > 0)
                                || (!TextUtils.isEmpty(discountCount) && Integer.parseInt(discountCount) > 0)) {
                            int total = (TextUtils.isEmpty(couponCount) ? 0 : Integer.parseInt(couponCount)) + (TextUtils.isEmpty(discountCount) ? 0 : Integer.parseInt(discountCount));
                            couponText.setText(total + "张可用");
                        } else {
                            couponText.setText("");
                        }
                    }
                    refreshOrderMoney();
                    break;
                case 5000:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    /**
     * Click dispatch for every view registered in setListeners; each case either opens a picker or
     * dialog or updates order state, and price changes go through setOrder.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delivery_main_top_back:
            case R.id.delivery_main_top2_back:
                showConfirmDialog();
                break;
            case R.id.delivery_main_details_left:
            case R.id.delivery_main_top_right:
            case R.id.delivery_main_top2_right:
                HttpUtil.getUrlLink(this, "helpRule", "帮帮规则", 1);
                break;
            case R.id.delivery_main_refresh:
                setOrder();
                break;
            case R.id.delivery_main_details:
            case R.id.delivery_main_details_box:
                if (detailsPopupView.getVisibility() == View.VISIBLE) {
                    detailsPopupView.setVisibility(View.GONE);
                    detailsImg.startAnimation(AnimUtil.rotate(-180, 0, 300));
                    detailsPopupView.setAnimation(AnimUtil.hideAnim(300));
                    buyBackgroundView.setVisibility(View.GONE);
                } else {
                    showDetailsPopup();
                }
                break;
            case R.id.delivery_main_details_close:
                detailsPopupView.setVisibility(View.GONE);
                detailsImg.startAnimation(AnimUtil.rotate(-180, 0, 300));
                detailsPopupView.setAnimation(AnimUtil.hideAnim(300));
                buyBackgroundView.setVisibility(View.GONE);
                break;
            case R.id.delivery_main_bottom:
                onSubmit();
                break;
            case R.id.delivery_main_time:
                showCustomeTimePickView();
                break;
            case R.id.delivery_main_time_current:
                selectArriveNow();
                break;
            case R.id.delivery_main_time_tip:
                showCustomeTimePickView();
                break;
            case R.id.main_item_type1_camera:
                // The photo limit counts only a non-empty third entry, because the list can end
                // with an empty entry when it has fewer than three photos.
                if ((imageUrls != null && imageUrls.size() >= 3)&&!TextUtils.isEmpty(imageUrls.get(2))) {
                    ToastUtils.showToastMessage(MainHelpActivity.this, "最多可上传3张照片");
                    return;
                }
                if (imagePickerAdapter != null) {
                    imagePickerAdapter.showPicturePop();
                }
                break;
            case R.id.delivery_main_youhui_view:
                openCouponPage();
                break;
            case R.id.main_item_type_name:
                if (orderTypeDialog != null) {
                    // When the server sets openZhuomuniao to 0, the extra "维修清洗" type with
                    // iconFlag "8" is appended once per loaded list before the dialog is shown.
                    if (openZhuomuniao == 0 && firstOrderTypeFlag) {
                        firstOrderTypeFlag = false;
                        ButFrontPageModel item = new ButFrontPageModel();
                        item.setGoodsName("维修清洗");
                        item.setIconFlag("8");
                        item.setSelect(false);
                        orderTypeItems.add(item);
                    }
                    orderTypeDialog.show();
                    DensityUtil.setKeyboardVisible(MainHelpActivity.this, remarkEdit, false);
                }
                break;
            case R.id.help_main_shou_view:
                openEditAddress();
                break;
            case R.id.help_main_remark_tip:
                focusRemarkEdit();
                break;
            case R.id.help_main_help_address_btn:
                showArriveTimePicker();
                break;
            case R.id.help_main_time:
                showHelpTimePicker();
                break;
            case R.id.main_item_type_remark_tip:
                remarkTipText.setText(remarkHint);
                remarkEdit.setText(remarkHint);
                remarkTipView.setVisibility(View.GONE);
                break;
            case R.id.main_item_type_remark_close:
                remarkDismissed = true;
                remarkTipView.setVisibility(View.GONE);
                break;
            case R.id.main_buy_bg_view:
                if (orderZmnRemarkPopwindow != null && orderZmnRemarkPopwindow.isShowing()) {
                    orderZmnRemarkPopwindow.dismiss();
                }

                if (detailsPopupView.getVisibility() == View.VISIBLE) {
                    detailsPopupView.setVisibility(View.GONE);
                    detailsImg.startAnimation(AnimUtil.rotate(-180, 0, 300));
                    detailsPopupView.setAnimation(AnimUtil.hideAnim(300));
                    buyBackgroundView.setVisibility(View.GONE);
                }

                break;
            case R.id.delivery_main_zmn_time_view:
                // Without a timeslot response, or with no day that has any slot, the picker would
                // have nothing to show, so the user is asked to wait.
                if (null == result) {
                    ToastUtils.showToast(MainHelpActivity.this, "正在获取预约时间请稍等！");
                    return;
                }
                // 只要有一天存在可选时段即可弹出选择器
                boolean boo_time = true;
                for (int i = 0; i < result.getZmnData().size(); i++) {
                    if (result.getZmnData().get(i).getListTime() != null && result.getZmnData().get(i).getListTime().size() > 0) {
                        boo_time = false;
                    }
                }
                if (boo_time) {
                    ToastUtils.showToast(MainHelpActivity.this, "正在获取预约时间请稍等！");
                    return;
                }


                // A picked time becomes the order's appointment time, stored as yyyy-MM-dd
                // HH:mm:ss. "立即上门" reuses the earliest time from loadZMNServiceType. A day
                // labelled with "星期" shows month and day; other days show "预计" plus the picked
                // labels. Each picked value is built from the day's date plus the slot, so "
                // 09:00" is stored with ":00" appended. Nothing changes before loadZMNServiceType
                // has set serviceAvailableTime; otherwise setOrder reprices.
                PickerZmnTimeView timePickerView = new PickerZmnTimeView(this, result);
                timePickerView.setOnoptionsSelectListener(new PickerZmnTimeView.OnoptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, ArrayList<TimeBean> options1Item, int options2,
                                                ArrayList<ArrayList<String>> options2Item) {
                        String aTime = options1Item.get(options1).getPickerViewText();
                        String bTime = options2Item.get(options1).get(options2);
                        String cTime = aTime + bTime;
                        Log.e("111111", ">>" + cTime);
                        if (TextUtils.isEmpty(serviceAvailableTime)) {
                            return;
                        }
                        if ("立即上门".equals(options2Item.get(options1).get(options2))) {
                            try {
                                boolean isToday = DateUtils.isToday(serviceAvailableTime);
                                boolean isNextDay = DateUtils.isTomorrow(serviceAvailableTime);
                                if (isToday) {
                                    zmnTimeTipText.setText(DateUtils.convertDateFormat(serviceAvailableTime, "yyyy-MM-dd HH:mm:ss", "预计今天HH:mm"));
                                } else if (isNextDay) {
                                    zmnTimeTipText.setText(DateUtils.convertDateFormat(serviceAvailableTime, "yyyy-MM-dd HH:mm:ss", "预计明天HH:mm"));
                                } else {
                                    zmnTimeTipText.setText(DateUtils.convertDateFormat(serviceAvailableTime, "yyyy-MM-dd HH:mm:ss", "MM月dd日 HH:mm"));
                                }
                                orderInfo.setAppointmentTime(serviceAvailableTime);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else {

                            if (options1Item.get(options1)
                                    .getPickerViewText()
                                    .contains("星期")) {
                                String t = options1Item.get(options1)
                                        .getData()
                                        + " "
                                        + options2Item
                                        .get(options1)
                                        .get(options2);
                                zmnTimeTipText.setText(DateUtils.convertDateFormat(t, "yyyy-MM-dd HH:mm", "MM月dd日 HH:mm"));
                                orderInfo.setAppointmentTime(DateUtils.convertDateFormat(t, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss"));
                            } else {
                                String t = options1Item.get(options1)
                                        .getData()
                                        + " "
                                        + options2Item
                                        .get(options1)
                                        .get(options2);
                                zmnTimeTipText.setText("预计" + cTime);
                                orderInfo.setAppointmentTime(DateUtils.convertDateFormat(t, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss"));
                            }
                        }
                        setOrder();
                    }
                });
                timePickerView.show();

                break;
            case R.id.help_main_option2_btn:
                // Toggles the category panel: opening rotates the arrow from 0 to -180 degrees and
                // shows the tabs in place of the summary bar, and closing reverses both.
                if (optionIsOpen) {
                    optionIsOpen = false;
                    imag4.clearAnimation();
                    imag4.startAnimation(AnimUtil.rotate(-180, 0, 300));
                    bottomTabView.setVisibility(View.GONE);
                    tab_type_view_tip.setVisibility(View.VISIBLE);
                } else {
                    optionIsOpen = true;
                    imag4.clearAnimation();
                    imag4.startAnimation(AnimUtil.rotate(0, -180, 300));
                    bottomTabView.setVisibility(View.VISIBLE);
                    tab_type_view_tip.setVisibility(View.GONE);
                }

                break;
            case R.id.help_main_zmn_top_title1:
                // Opens the sheet and scrolls the content to the top twice: once after the current
                // layout pass and again 500 ms later, after the sheet has had time to open.
                scrollLayout.setToOpen();

                contentScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        contentScrollView.scrollTo(0, 0);
                    }
                });


                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (contentScrollView.getScaleY() >= 0) {
                            contentScrollView.scrollTo(0, 0);
                        }
                    }
                }, 500L);
                zmnTitleTab1.setTextColor(Color.parseColor("#FF333333"));
                zmnTitleTab2.setTextColor(Color.parseColor("#FF999999"));
                zmnTitleTab1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                zmnTitleTab2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case R.id.help_main_zmn_top_title2:
                // The skip flag keeps the scroll that follows from resetting the highlight to the
                // first tab; the content then scrolls to the measured detail y.
                skipDetailBarAnim = true;
                zmnTitleTab1.setTextColor(Color.parseColor("#FF999999"));
                zmnTitleTab2.setTextColor(Color.parseColor("#FF333333"));
                zmnTitleTab1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                zmnTitleTab2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                contentScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        contentScrollView.scrollTo(0, defaultScrollY);
                    }
                });

                break;
            case R.id.help_main_zmn_remark_view:
                // Opens the ZMN remark editor at the bottom with a dimmed background. The entered
                // text goes back into the remark row, and dismissing hides the dim layer and then
                // the keyboard.
                orderZmnRemarkPopwindow = new OrderZmnRemarkPopwindow(MainHelpActivity.this, zmnRemarkTextView.getText().toString(), new OrderZmnRemarkPopwindow.setOnResultListener() {
                    @Override
                    public void onResult(String content) {
                        zmnRemarkTextView.setText(content);
                    }
                });
                orderZmnRemarkPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        buyBackgroundView.setVisibility(View.GONE);
                        hideKeyboard();
                    }
                });
                orderZmnRemarkPopwindow.showAtLocation(zmnRemarkTextView, Gravity.BOTTOM, 0, 0);
                buyBackgroundView.setVisibility(View.VISIBLE);
                orderZmnRemarkPopwindow.showSoft();
                break;
            default:
                break;

        }
    }

    /**
     * Hides the keyboard for the ZMN remark row 200 ms later, so it runs after the popup has
     * finished closing.
     */
    public void hideKeyboard() {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                DensityUtil.setKeyboardVisible(MainHelpActivity.this, zmnRemarkTextView, false);
            }
        }, 200L);
    }

    /**
     * Click targets that only write a debug log and change nothing else.
     */
    public void noStep0(View view) {
        Log.d("noStep0", "noStep0: noStep0");
    }

    public void noStep(View view) {
        Log.d("noStep", "noStep: noStep");
    }

    public void noStep1(View view) {
        Log.d("noStep1", "noStep1: noStep1");
    }

    /**
     * Receives the appointment picker's choice. A "--" minute means no slot on that day and only
     * shows a toast. The day, hour and minute labels are joined with dashes removed, and a text
     * such as "今天9点5分" becomes the "今天09:05" label, with the "明天" pattern tried when "今天" does not
     * match. The first hour option "立即到达" returns to arrive-now with no appointment; otherwise the
     * joined text is stored as the appointment time. The chosen day's TimeBean is also stored so
     * getFreight can turn the label into a date, and setOrder reprices.
     */
    @Override
    public void onOptionsSelect(int options1, ArrayList<TimeBean> options1Item, int options2, ArrayList<ArrayList<String>> options2Item, int options3, ArrayList<ArrayList<ArrayList<com.bigkoo.pickerview.model.IPickerViewData>>> options3Item) {

        if ("--".equals(options3Item.get(options1).get(options2).get(options3).getPickerViewText())) {
            DialogUtils.showToast(MainHelpActivity.this, "请预约明天时间！");
            return;
        }
        String dayText = options1Item.get(options1).getPickerViewText();
        String hourText = options2Item.get(options1).get(options2);

        String minuteText = options3Item.get(options1).get(options2).get(options3).getPickerViewText();

        String dateTime = dayText + hourText + minuteText;

        String t2 = DateUtils.convertDateFormat(dateTime.replace("-", ""), "今天H点m分", "今天HH:mm");

        if (StringUtils.isEmpty(t2)) {

            t2 = DateUtils.convertDateFormat(dateTime.replace("-", ""), "明天H点m分", "明天HH:mm");
        }

        // The string comparison is a check that the first hour option (index 0) was picked and
        // that it reads "立即到达".
        if ("0".equals(options2 + "") && "立即到达".equals(options2Item.get(options1).get(options2))) {
            selectArriveNow();
            appointmentTimeText.setText("预约到达");
            orderInfo.setAppointmentTime("");
        } else {
            appointmentTipText.setText("预约" + t2 + "到达");
            orderInfo.setAppointmentTime(dateTime.replace("-", ""));
            if (timeSelectView.getVisibility() == View.VISIBLE) {
                timeSelectView.setVisibility(View.INVISIBLE);
                appointmentTipText.setVisibility(View.VISIBLE);
            }
        }

        TimeBean tb = new TimeBean(options1Item.get(options1).getTime(), options1Item.get(options1).getData());
        orderInfo.setTimeBean(tb);

        setOrder();
    }

    /**
     * Places the marker again once the map has loaded, because earlier camera moves can fail
     * before the map is ready.
     */
    @Override
    public void onMapLoaded() {
        changeMapPoint();
    }


    /**
     * Saves the used address to the user's address list as type "01" with the given dispatch flag;
     * the response passes only through HttpCallback's own handling.
     */
    public void saveUserAddress(String address, double lat, double lon, String areaId, String detail, String name, String phone, String poiid, int flag) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/addUserAddressInfo.do");
        params.addBodyParameter("addressType", "01");
        params.addBodyParameter("address", address);
        params.addBodyParameter("lat", String.valueOf(lat));
        params.addBodyParameter("lon", String.valueOf(lon));
        params.addBodyParameter("areaId", areaId);
        params.addBodyParameter("detail", detail);
        params.addBodyParameter("name", name);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("tableId", poiid);
        params.addBodyParameter("dispatchFlag", flag + "");
        params.addBodyParameter("pageFlag", "2");
        HttpUtil.doPost(MainHelpActivity.this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                if (!canContinue) {
                }
            }
        });
    }

    /**
     * Reads the openZhuomuniao switch for the area, showing a loading dialog while the request
     * runs. A missing data object leaves the switch as it was, and a missing or unreadable field
     * sets it to 1.
     */
    public void queryHomePageInfo(String areaId) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "homePage/queryHomePageInfo.do");
        params.addBodyParameter("areaId", areaId);
        DialogUtils.showLoading(this, false);
        HttpUtil.doPost(MainHelpActivity.this, params, new HttpCallback(this, params, true, false) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                if (!canContinue) {
                    return;
                }
                DialogUtils.dismissLoadingDialog();
                int errorCode = obj.getInteger("errorcode");
                if (errorCode == 100) {
                    JSONObject data = obj.getJSONObject("data");
                    if (data != null) {
                        openZhuomuniao = 1;
                        try {
                            openZhuomuniao = data.getInteger("openZhuomuniao");
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks the server for the best default coupon for the given amount and skips the request when
     * the amount is zero. A defCouType that is non-empty and not "2" applies that coupon's id,
     * amount, type and discount, and its label is blanked when neither count is positive. Type
     * "2", an empty type or a non-100 reply clears the coupon. refreshOrderMoney runs only when
     * data came back.
     */
    private void loadDefaultCoupon(String money) {
        if (Float.parseFloat(money) == 0) {
            return;
        }
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "UserCoupon/getDefaultCoupon.do");
        params.addBodyParameter("cost", money);
        params.addBodyParameter("orderFlag", "2903");
        params.addBodyParameter("areaId", AppSession.CurrentCityCode);

        HttpUtil.doPost(MainHelpActivity.this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);

                if (!canContinue) {
                    return;
                }

                int errorCode = obj.getInteger("errorcode");
                if (errorCode == 100) {
                    JSONObject data = obj.getJSONObject("data");
                    if (data != null) {
                        oneNetMessage = data.getString("oneNetMsg");
                        discountCount = data.getString("availableDiscountNum");
                        couponCount = data.getString("availableCouponNum");

                        if (!TextUtils.isEmpty(data.getString("defCouType")) && !"2".equals(data.getString("defCouType"))) {
                            if ("0".equals(data.getString("defCouType"))) {
                                orderInfo.setCouponId(data.getString("defCouId"));
                                orderInfo.setCouponAccount(data.getString("defCouCost"));
                                orderInfo.setDefCouType(data.getString("defCouType"));
                                orderInfo.setDefCouDiscount(data.getString("defCouDiscount"));
                                // The label shows the coupon amount as a negative, rounded half-up
                                // to two places; for example a cost of 5.005 shows as -5.01 before
                                // formatMoney.
                                BigDecimal b = new BigDecimal(data.getFloat("defCouCost"));
                                couponText.setText("-" + StringUtils.formatMoney(b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
                            } else {
                                orderInfo.setCouponId(data.getString("defCouId"));
                                orderInfo.setCouponAccount(data.getString("defCouCost"));
                                orderInfo.setDefCouType(data.getString("defCouType"));
                                orderInfo.setDefCouDiscount(data.getString("defCouDiscount"));
                                BigDecimal b = new BigDecimal(data.getFloat("defCouCost"));
                                couponText.setText("-" + StringUtils.formatMoney(b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
                            }
                            if ((TextUtils.isEmpty(data.getString("availableDiscountNum")) || data.getInteger("availableDiscountNum") <= 0) && (TextUtils.isEmpty(data.getString("availableCouponNum")) || data.getInteger("availableCouponNum") <= 0)) {
                                couponText.setText("");
                            }
                        } else {
                            orderInfo.setCouponAccount("0");
                            orderInfo.setCouponId("");
                            orderInfo.setDefCouType("");
                            orderInfo.setDefCouDiscount("");
                            couponText.setText("");
                        }
                        refreshOrderMoney();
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
     * Requests the base cost for the help address. It opens the loading dialog first, then stops
     * if a request is already running. Start and end are the same point with zero distance. ZMN
     * orders send the raw appointment time; other orders turn their time label into a full
     * date-time.
     */
    public void getFreight() {

        DialogUtils.showLoadingDialog(this, "", "正在计算费用");
        if (isCalculating) {
            return;
        }
        isCalculating = true;
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "CalculationCosts/calculationFreight.do");
        params.addBodyParameter("systemType", "2601");
        params.addBodyParameter("orderFlag", "2903");

        if (orderInfo.getServiceType() == 1603) {

            params.addBodyParameter("transPort", AppSession.Transportation_ZMN + "");//所选配送类型
            if (StringUtils.isNotEmpty(orderInfo.getAppointmentTime())) {
                params.addBodyParameter("appoTime", orderInfo.getAppointmentTime());//预约时间
            } else {
                params.addBodyParameter("appoTime", "");
            }

            // A ZMN order with no item picked shows only the pay-type text and closes the loading
            // dialog, since there is nothing to price yet.
            if (TextUtils.isEmpty(orderInfo.getHelpType())) {
                payTypeText.setVisibility(View.VISIBLE);
                detailsView.setVisibility(View.GONE);
                DialogUtils.dismissLoadingDialog();
                return;
            }

        } else {

            params.addBodyParameter("transPort", AppSession.Transportation_Other + "");//所选配送类型
            if (StringUtils.isNotEmpty(orderInfo.getAppointmentTime())) {
                // Turns the stored label into a date-time: with a stored time "今天9点5分" and a
                // TimeBean whose time is "今天", the day part is replaced by the TimeBean's date and
                // a space, giving "<date> 9点5分", which becomes "<date> 09:05:00".
                String timeAddr = orderInfo.getAppointmentTime();
                String timeAddr2 = timeAddr.replace(orderInfo.getTimeBean().getTime(), orderInfo.getTimeBean().getData() + " ");
                String timeAddr3 = DateUtils.convertDateFormat(timeAddr2, "yyyy-MM-dd H点m分", "yyyy-MM-dd HH:mm:ss");

                params.addBodyParameter("appoTime", timeAddr3);//预约时间
            } else {
                params.addBodyParameter("appoTime", "");
            }

        }

        params.addBodyParameter("bridgeNum1", "0");
        params.addBodyParameter("startLat", String.valueOf(orderInfo.getHelpAddrLat()));
        params.addBodyParameter("startLon", String.valueOf(orderInfo.getHelpAddrLon()));
        params.addBodyParameter("distance1", "0");
        params.addBodyParameter("endLat1", String.valueOf(orderInfo.getHelpAddrLat()));
        params.addBodyParameter("endLon1", String.valueOf(orderInfo.getHelpAddrLon()));
        params.addBodyParameter("receiverNum", String.valueOf(1));//收货人数
        params.addBodyParameter("weight", "1");//重量
        params.addBodyParameter("useSuperEmp", "0");

        params.addBodyParameter("helpType", orderInfo.getHelpType());//帮帮类型

        if (TextUtils.isEmpty(orderInfo.getHelpType())) {
            return;
        }

        HttpUtil.doPost(MainHelpActivity.this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                if (!canContinue) {
                    return;
                }
                int errorCode = obj.getInteger("errorcode");
                // Success opens the submit gate, stores CostTotal as the base cost and builds the
                // cost detail rows. A row labelled "预约费" takes the current payType label;
                // setPriceText then shows the cost and looks for a coupon.
                if (errorCode == 100) {

                    payTypeText.setVisibility(View.GONE);
                    detailsView.setVisibility(View.VISIBLE);

                    isAddressOK = true;
                    errorMessage = "";

                    JSONObject data = obj.getJSONObject("data");
                    orderInfo.setBaseCost(data.getString("CostTotal"));

                    detailMapList = new ArrayList<Map<String, String>>();
                    JSONArray ja = data.getJSONArray("DetailList");
                    for (int i = 0; i < ja.size(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        Map<String, String> dMap = new HashMap<String, String>();
                        if ("预约费".equals(jo.getString("detailL"))) {
                            dMap.put("detailL", payType);
                        } else {
                            dMap.put("detailL", jo.getString("detailL"));
                        }
                        dMap.put("detailColor", jo.getString("detailColor"));
                        dMap.put("detailR", jo.getString("detailR"));
                        detailMapList.add(dMap);
                    }
                    setPriceText();
                } else {
                    // On a server rejection the server's message blocks submit and is shown at
                    // once; on a network error a generic address message is used.
                    isAddressOK = false;
                    errorMessage = obj.getString("message");
                    DialogUtils.showToast(MainHelpActivity.this, obj.getString("message"));
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                super.onError(arg0, arg1);
                isAddressOK = false;
                errorMessage = "地址出错请重新选取地址";

            }

            // The loading dialog is closed here on both success and failure.
            @Override
            public void onFinished() {
                super.onFinished();
                DialogUtils.dismissLoadingDialog();
            }
        });
    }

    /**
     * Opens the cost detail panel. The panel and its animation are shown first, and the rows fill
     * in only when details exist and the base cost is not "--". The server rows are followed by a
     * help-fee row when the fee is non-zero and a negative coupon row labelled by coupon type. The
     * adapter is created once and then given new items.
     */
    private void showDetailsPopup() {
        if (detailsPopupView.getVisibility() == View.VISIBLE) {
            return;
        }

        buyBackgroundView.setVisibility(View.VISIBLE);
        detailsPopupView.setVisibility(View.VISIBLE);
        detailsPopupView.setAnimation(AnimUtil.showAnim(300));
        detailsImg.startAnimation(AnimUtil.rotate(0, -180, 300));
        if (detailMapList == null || detailMapList.size() == 0) {
            return;
        }

        if ("--".equals(orderInfo.getBaseCost())) {
            return;
        }


        List<Map<String, String>> tempList = new ArrayList<Map<String, String>>();
        tempList.addAll(detailMapList);

        // The stored total is floored at zero; for example base 20 plus help 5 minus a coupon of
        // 30 gives -5, which is stored as 0.
        float totalc = Float.parseFloat(orderInfo.getHelpCost())+Float.parseFloat(orderInfo.getBaseCost())-Float.parseFloat(orderInfo.getCouponAccount());
        if(totalc<0){
            totalc = 0;
        }
        totalCostText = StringUtils.formatMoney(totalc);

        float itemPrice = Float.parseFloat(orderInfo.getHelpCost());
        if (itemPrice != 0) {
            Map<String, String> lastMap = new HashMap<String, String>();
            lastMap.put("detailL", "帮忙费");
            lastMap.put("detailColor", "#000000");
            lastMap.put("detailR", StringUtils.formatMoney(Float.parseFloat(orderInfo.getHelpCost())) + "元");
            tempList.add(lastMap);
        }
        float couponPrice = Float.parseFloat(orderInfo.getCouponAccount());
        if (couponPrice != 0) {
            Map<String, String> lastMap2 = new HashMap<String, String>();
            if ("0".equals(orderInfo.getDefCouType())) {
                lastMap2.put("detailL", "优惠券抵价");
            } else {
                lastMap2.put("detailL", "打折券抵价");
            }

            lastMap2.put("detailColor", priceColor);
            lastMap2.put("detailR", StringUtils.formatMoney(-Float.parseFloat(orderInfo.getCouponAccount())) + "元");

            tempList.add(lastMap2);
        }

        if (orderDetailsAdapter == null) {
            orderDetailsAdapter = new OrderDetailsAdapter(MainHelpActivity.this, tempList);
            detailsListView.setAdapter(orderDetailsAdapter);
        } else {
            orderDetailsAdapter.setItems(tempList);
        }

    }

    /**
     * Removes photo slot n (0-based) by deleting the uploaded object named in the picture field.
     * Both the local path and the uploaded address are cleared at once, without waiting for the
     * delete, whose failures are only logged.
     */
    private void deleteImage(int n) {
        switch (n) {
            case 0:
                OssUploader.deleteObject(MainHelpActivity.this, orderInfo.getPicture1(), new OssUploader.OssResultCallback() {
                    @Override
                    public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {

                    }

                    @Override
                    public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        Log.d("删除1", (clientException != null ? clientException.getMessage() : "") + ">>>>" + (serviceException != null ? serviceException.getRawMessage() : ""));
                    }
                });
                orderInfo.setPathpic1("");
                orderInfo.setPicture1("");
                break;

            case 1:
                OssUploader.deleteObject(MainHelpActivity.this, orderInfo.getPicture2(), new OssUploader.OssResultCallback() {
                    @Override
                    public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {

                    }

                    @Override
                    public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        Log.d("删除2", (clientException != null ? clientException.getMessage() : "") + ">>>>" + (serviceException != null ? serviceException.getRawMessage() : ""));
                    }
                });
                orderInfo.setPathpic2("");
                orderInfo.setPicture2("");

                break;
            case 2:
                OssUploader.deleteObject(MainHelpActivity.this, orderInfo.getPicture3(), new OssUploader.OssResultCallback() {
                    @Override
                    public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {

                    }

                    @Override
                    public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        Log.d("删除3", (clientException != null ? clientException.getMessage() : "") + ">>>>" + (serviceException != null ? serviceException.getRawMessage() : ""));
                    }
                });
                orderInfo.setPathpic3("");
                orderInfo.setPicture3("");

                break;
        }
    }

    /**
     * The back key opens the same leave-confirmation dialog as the top-bar back buttons and is
     * consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            showConfirmDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Shows the amount to pay: base plus help fee minus coupon, rounded half-up to two places and
     * floored at zero. For example 12.5 + 2 - 5 gives 9.5, while a larger coupon gives 0.
     */
    private void refreshOrderMoney() {

        float zmnPrice0 = Float.parseFloat(orderInfo.getBaseCost()) + Float.parseFloat(orderInfo.getHelpCost()) - Float.parseFloat(orderInfo.getCouponAccount());

        BigDecimal b3 = new BigDecimal(zmnPrice0);
        float zmnPrice = b3.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

        if (zmnPrice <= 0) {
            zmnPrice = 0;
        }
        priceText.setText(StringUtils.formatMoney(zmnPrice));
        priceUnitText.setVisibility(View.VISIBLE);

    }

}
