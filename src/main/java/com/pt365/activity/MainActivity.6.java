package com.pt365.activity;
import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.route.RouteSearch;
import com.pt365.activity.common.DrawerMenuNewFragment;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.OrderMessageBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.DifferenceDialog;
import com.pt365.common.view.MainScrollLayout;
import com.pt365.common.view.NoSlidingViewPager;
import com.pt365.fragment.BuyMainFragment;
import com.pt365.fragment.DeliveryMainFragment;
import com.pt365.fragment.HelpMainFragment;
import com.pt365.model.SubsidyInfoModel;
import com.pt365.utils.SpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StringUtils;
import com.pt365.utils.FileUtils;
import com.fenvilin.errands.R;
import java.util.ArrayList;
import java.util.List;

/**
 *首页界面
 *
 */
public class MainActivity extends BaseActivity
        implements View.OnClickListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener,
        AMap.OnMapTouchListener, GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener, DrawerMenuNewFragment.RedDotListener, DeliveryMainFragment.OnScrollEndListener, BuyMainFragment.OnScrollListener, HelpMainFragment.ScrollCallback  {

    /**
     * Static, so the last fix is shared by every instance of this activity and outlives any single
     * one.
     */
    public static double    lastLatitude; //上次定位的纬度
    public static double    lastLongitude;//上次定位的经度

    private static int deliveryScrollTop;
    private static int deliveryExtent;
    private static int deliveryOffset;
    private static int buyScrollTop;
    private static int buyOffset;

    public static List<SubsidyInfoModel> subsidyList = new ArrayList<>();
    /**
     * Set by loadUserAddress: 1 after a stored address was found, 0 when the list came back empty.
     */
    public static int addressSelectMode = 0; //1表示已有常用地址，0表示没有

    private TextView locationLinesText;
    private Animation fadeAnimation;
    private GeocodeSearch geocodeSearch;
    private RouteSearch routeSearch;

    //活动
    private LinearLayout activityLayout;
    private ImageView messageIcon;
    private String locationAddress;
    private TextView cityNameText;

    private LinearLayout aloneView;
    private LinearLayout deliveryPanel;
    private LinearLayout buyPanel;
    private LinearLayout emptyStateLayout; //没有服务状态
    private MainScrollLayout scrollLayout; //滑动父控件对象
    private LinearLayout bottomLayout3;
    private NoSlidingViewPager viewPager;

    private TextView aloneViewText;
    private TextView aloneViewTip;
    private TextView deliveryTitleAlt;
    private TextView deliveryMessageAlt;
    private TextView buyTitle;
    private TextView buyMessageView;
    private TextView buyTitle2;
    private TextView buyMessage;
    private TextView buyTitleAlt;
    private TextView buyMessageAlt;
    private TextView helpTitle;
    private TextView helpMessage;
    private TextView moreTab4Text;
    private TextView moreTab4Tip;

    // DrawerLayout
    private DrawerLayout drawerLayout;

    private AMap aMap;

    private LatLng currentLatLng = null;

    private double locationOffset = 0.0;
    private double currentDistance = 0.0;
    private String searchAddress = "";

    /**
     * Number of entries in the last openBusiness list, or 0 when the area has no service. It is
     * passed to switchTab.
     */
    private int businessCount = 1;

    DrawerMenuNewFragment drawerMenuFragment = null;
    private boolean showYunShop = false;

    /**
     * Read in queryAreaByLatLon: 1 only resets to 0, 2 reverse-geocodes without touching the saved
     * location, and other values also update it.
     */
    private int addressSource = 0;

    float mapZoom = 0.0F;

    private boolean isMovingToLocation = false;

    private boolean hasAreaId = false;

    /**
     * Start point of the sample track in startMarkerAnimation.
     */
    private LatLng defaultLatLng = new LatLng(41.8307645101306, 123.32587569952011);

    // 平滑移动的实现
    SmoothMoveMarker smoothMoveMarker = null;

    /**
     * Read once when the activity is constructed, so later changes to AppSession.AREA_ID are not
     * picked up here.
     */
    private String currentAreaId  = AppSession.AREA_ID;

    private List<Marker> markers = new ArrayList<>();

    //关注的消息列表
    List<OrderMessageBean> orderMessages = new ArrayList<>();
    //限时活动标识
    private int activityFlag = 0;
    private int deliveryFlag = 0;
    private int buyEnabled = 0;
    private int buyPendingFlag = 0;
    private int extraTabEnabled = 0;

    private boolean firstLoad = true;

    DifferenceDialog differenceDialog = null;

    JSONArray activityList = null;

    private DeliveryMainFragment deliveryFragment = new DeliveryMainFragment();
    private BuyMainFragment buyFragment = new BuyMainFragment();
    private HelpMainFragment helpFragment = new HelpMainFragment();
    private boolean fragmentShown = false;

    private MainPagerAdapter pagerAdapter = null;

    private boolean cityListChecked = false;
    private boolean homeLoaded = false;

    /**
     * 从服务器获取常用地址
     * @param address
     */
    private void loadUserAddress(String address) {
        // Fetches the user's saved addresses and applies the first one to all three order
        // fragments.
        final HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/getUserAddress.do");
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
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    if (jsonObject != null) {
                        JSONArray jsonArray = jsonObject.getJSONArray("addressInfo");
                        // Only the first stored address is used. It fills the delivery sender, the
                        // buy receiver and the help address alike.
                        if (jsonArray != null && jsonArray.size() > 0) {
                            addressSelectMode=1; //常用地址
                            String name = jsonArray.getJSONObject(0).getString("name");
                            String phone = jsonArray.getJSONObject(0).getString("phone");
                            String address= jsonArray.getJSONObject(0).getString("address");
                            String addressDetails= jsonArray.getJSONObject(0).getString("addressDetail");
                            String latitude= jsonArray.getJSONObject(0).getString("addressLat");
                            String longitude= jsonArray.getJSONObject(0).getString("addressLon");
                            String tableId = jsonArray.getJSONObject(0).getString("tableId");
                            String senderId = jsonArray.getJSONObject(0).getString("addressId");
                            String areaId= jsonArray.getJSONObject(0).getString("areaId");
                            deliveryFragment.orderInfo.setSender_name(name);
                            deliveryFragment.orderInfo.setSender_phone(phone);
                            deliveryFragment.orderInfo.setSender_address(address);
                            deliveryFragment.orderInfo.setSender_address_details(addressDetails);
                            deliveryFragment.orderInfo.setSender_latitude(StringUtils.toDouble(latitude));
                            deliveryFragment.orderInfo.setSender_longitude(StringUtils.toDouble(longitude));
                            deliveryFragment.orderInfo.setSender_tableId(tableId);
                            deliveryFragment.orderInfo.setSenderId(senderId);
                            deliveryFragment.orderInfo.setSender_areaId(areaId);

                            // defaultOrderInfo gets the same sender fields as orderInfo above.
                            deliveryFragment.defaultOrderInfo.setSender_name(name);
                            deliveryFragment.defaultOrderInfo.setSender_phone(phone);
                            deliveryFragment.defaultOrderInfo.setSender_address(address);
                            deliveryFragment.defaultOrderInfo.setSender_address_details(addressDetails);
                            deliveryFragment.defaultOrderInfo.setSender_latitude(StringUtils.toDouble(latitude));
                            deliveryFragment.defaultOrderInfo.setSender_longitude(StringUtils.toDouble(longitude));
                            deliveryFragment.defaultOrderInfo.setSender_tableId(tableId);
                            deliveryFragment.defaultOrderInfo.setSenderId(senderId);
                            deliveryFragment.defaultOrderInfo.setSender_areaId(areaId);

                            //这里需要update订单的信息
                            deliveryFragment.adapter.setSenderAddress(address,addressDetails, StringUtils.toDouble(latitude),StringUtils.toDouble(longitude),name,phone,areaId);
                            //设置发件人信息
                            deliveryFragment.refreshOrderInfo();
                            buyFragment.orderInfo.setReceiverAddress(address);
                            buyFragment.orderInfo.setReceiverAddressLat(StringUtils.toDouble(latitude));
                            buyFragment.orderInfo.setReceiverAddressLon(StringUtils.toDouble(longitude));
                            buyFragment.orderInfo.setReceivertableId(tableId);
                            buyFragment.orderInfo.setReceiverAddressId(senderId);
                            buyFragment.orderInfo.setReceiverAreaId(areaId);
                            buyFragment.notifyOrderInfo();

                            helpFragment.helpInfo.setHelpAddr(address);
                            helpFragment.helpInfo.setHelpAddrLat(StringUtils.toDouble(latitude));
                            helpFragment.helpInfo.setHelpAddrLon(StringUtils.toDouble(longitude));
                            helpFragment.helpInfo.setHelpAddrTableId(tableId);
                            helpFragment.helpInfo.setHelpAddrAreaId(areaId);
                            helpFragment.updateHelpInfo();

                            // This is an exact double comparison. Only when the saved address
                            // equals the last fix exactly is the map left in place and nearby
                            // employees loaded. Any difference moves the map to the address.
                            if (MainActivity.lastLatitude == Double.parseDouble(latitude) && MainActivity.lastLongitude == Double.parseDouble(longitude)){
                                loadNearbyEmployees(Double.parseDouble(latitude),Double.parseDouble(longitude), areaId);
                            }else{
                                moveToAddress(address,Double.parseDouble(latitude),Double.parseDouble(longitude),areaId);
                            }
                        }else{
                            // 暂无常用地址
                            addressSelectMode=0; //未选择地址
                            // With an empty list, the sender is cleared to blanks and zero
                            // coordinates. A non-100 errorcode or null data leaves both the sender
                            // and addressSelectMode untouched.
                            deliveryFragment.adapter.setSenderAddress("","",0.0,0.0,"","","");
                        }
                    }
                }
            }
        });
    }

    // 下载城市数据文件到存储上
    private void copyCityListIfMissing() {
        // Both storage permissions must already be granted. This never asks for them and does
        // nothing without them.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // 检查city_list文件
            String cityList = SpUtil.getString(this,"city_list");
            // The download runs only while city_list in preferences is null or empty.
            if(cityList==null || cityList.equals("")) {
                FileUtils.downloadFile(this, SpUtil.getString(this, "setupFile1Url"), "city_list");
            }
        }

    }

    // 加载首页数据
    private void loadHomeData() {
        requestInitialLocation();
    }

    public void refreshDrawerMenu(){
        // Does nothing until the drawer fragment has been set.
        if (drawerMenuFragment!=null){
            drawerMenuFragment.loadMessageAndService();
        }
    }


    public void toggleDrawer() {
        // Only the left drawer is opened or closed here.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT); // 关闭左侧抽屉
        } else {
            drawerLayout.openDrawer(Gravity.LEFT); // 打开左侧抽屉
        }
    }

    public void replaceMarkers(ArrayList<MarkerOptions> markerOptionlst ){
        if (markers != null){
            for (Marker marker:markers){
                marker.remove();
            }
        }
        // false keeps the camera where it is instead of fitting it to the new markers. Old markers
        // are removed above, so each call leaves only the latest set on the map.
        markers = aMap.addMarkers(markerOptionlst,false);
        if (markers != null){
            for (Marker marker : markers)
                marker.setClickable(false);
        }
    }

    public void startMarkerAnimation() {
        // Builds 25 points, with i running from 0 to 48 in steps of 2. They go north from
        // defaultLatLng by 0.000 to 0.048 degrees of latitude, at a fixed longitude.
        List<LatLng> list = new ArrayList<>();
        //初始化一些经纬度点
        for (int i = 0; i < 50; i+=2) {
            list.add(new LatLng(defaultLatLng.latitude + (i * 0.001), defaultLatLng.longitude));
        }
        smoothMoveMarker = new SmoothMoveMarker(aMap);
        // 设置滑动的图标
        smoothMoveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.no_01));

        LatLng drivePoint = list.get(0);
        // drivePoint is the first point itself, so the nearest index is 0 and the whole track is
        // kept.
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(list, drivePoint);
        list.set(pair.first, drivePoint);
        List<LatLng> subList = list.subList(pair.first, list.size());

        // 设置滑动的轨迹坐标点
        smoothMoveMarker.setPoints(subList);
        // 设置滑动的总时间
        smoothMoveMarker.setTotalDuration(400000);
        // 停止移动
        smoothMoveMarker.stopMove();
        smoothMoveMarker.startSmoothMove();
    }

    public void regeocodeLocation(final LatLonPoint mLatLonPoint){
        // The query covers a 200 metre radius in AMap coordinates. The result arrives
        // asynchronously in the geocode listener this activity implements.
        RegeocodeQuery query = new RegeocodeQuery(mLatLonPoint, 200, GeocodeSearch.AMAP);
        //返回范围参数，local/all，设置为all才可以返回POI
        query.setExtensions("all");
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onScrolledToEnd(String clsNameDetail,boolean isShowYunSHop) {
        // Fragment names are compared as strings, so renaming one of these classes stops the shop
        // page from opening. Unknown names are ignored.
        switch (clsNameDetail){
            case "DeliveryMainFragment":
                this.showYunShop = isShowYunSHop;
                openShopWeb(isShowYunSHop);
                break;
            case "HelpMainFragment":
                this.showYunShop = isShowYunSHop;
                openShopWeb(isShowYunSHop);
                break;
            case "BuyMainFragment":
                this.showYunShop = isShowYunSHop;
                openShopWeb(isShowYunSHop);
                break;
            default:

        }
    }

    @Override
    public void onRedDotChanged(boolean isRead) {
        // true shows the focused message icon, false the plain one.
        if (isRead) {
            messageIcon.setImageResource(R.drawable.icon_message_focus);
        } else {
            messageIcon.setImageResource(R.drawable.icon_message);
        }
    }

    /**
     * 通过经纬度获取区域码
     * @param latitude 纬度
     * @param longitude 经度
     */
    public void queryAreaByLatLon(double latitude,double longitude) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.IP_AreaBy1);
        params.addBodyParameter("lat",latitude + "");
        params.addBodyParameter("lon",longitude + "");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // addressSource picks the follow-up once the request ends. 1 only resets it to 0,
                // 2 reverse-geocodes currentLatLng, and any other value also records the point
                // first. Every branch except 1 needs currentLatLng to be non-null here.
                if (addressSource == 1){
                    addressSource = 0;
                }else if(addressSource == 2){
                    LatLonPoint mLatLonPoint = new LatLonPoint(currentLatLng.latitude,currentLatLng.longitude);
                    // No location is recorded on this path, only the reverse-geocode request.
                    regeocodeLocation(mLatLonPoint);
                } else{
                    LatLonPoint mLatLonPoint = new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude);
                    // While moving to a location, the point goes into locationOffset and
                    // currentDistance, and lastLatitude/lastLongitude keep the previous fix.
                    if (isMovingToLocation){
                        locationOffset = currentLatLng.latitude;
                        currentDistance = currentLatLng.longitude;
                        showRadarIdle();
                    }else{
                        lastLatitude = currentLatLng.latitude;
                        lastLongitude = currentLatLng.longitude;
                    }
                    regeocodeLocation(mLatLonPoint);
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    String areaName = jsonObject.getString("areaName");
                    String areaId = jsonObject.getString("areaId");

                    // Home data and advertisements are reloaded here only for addressSource 1
                    // while AppSession.CurrentCity is empty.
                    if (addressSource ==1  && TextUtils.isEmpty(AppSession.CurrentCity) && !AppSession.CurrentCity.equals(areaId)){
                        currentAreaId = areaId;
                        queryHomePageInfo(currentAreaId);//从网络上获取首页的内容
                        loadAdvertisements(currentAreaId);
                    }
                    // hasAreaId and AppSession.isGetAreaId are kept equal, and the first decides
                    // whether the drawer's city option is open.
                    if(!TextUtils.isEmpty(areaId)) {
                        hasAreaId = true;
                        AppSession.isGetAreaId = true;
                    }else{
                        hasAreaId = false;
                        AppSession.isGetAreaId = false;
                    }
                    if (drawerMenuFragment!=null){
                        drawerMenuFragment.setCityOpen(hasAreaId);
                    }
                    cityNameText.setText(areaName);
                    AppSession.CurrentCity = areaName;
                    AppSession.CurrentCityCode = areaId;
                }else{
                    // The area has no service, so businessCount becomes 0 and currentAreaId is
                    // emptied.
                    showNoServiceState();
                    businessCount = 0;
                    currentAreaId = "";
                    // Panels are hidden only when switching into the empty state. If it is already
                    // visible, they are left as they are.
                    if (emptyStateLayout.getVisibility() == View.GONE){
                        emptyStateLayout.setVisibility(View.VISIBLE);
                        buyPanel.setVisibility(View.GONE);
                        deliveryPanel.setVisibility(View.GONE);
                        aloneView.setVisibility(View.GONE);
                    }
                    if (viewPager.getVisibility() == View.VISIBLE)
                        viewPager.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     *    首页
     * @param areaId  地区Id
     */
    public void queryHomePageInfo(final String areaId){
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "homePage/queryHomePageInfo.do");
        params.addBodyParameter("areaId",areaId);
        // The loading dialog is shown before the request and dismissed in onSuccess once
        // canContinue holds.
        DialogUtils.showLoadingDialogCancelable(this, false);
        HttpUtil.doPost(this, params, new HttpCallback(this, params, true, false) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (!canContinue) return;
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                DialogUtils.dismissLoadingDialog();
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    if (jsonObject != null) {
                        // All flags drop to 0 first, so a business missing from this response
                        // stays off instead of keeping the value from an earlier area.
                        activityFlag = 0;
                        deliveryFlag = 0;
                        buyEnabled = 0;
                        buyPendingFlag = 0;
                        extraTabEnabled = 0;


                        // This is the default order type. It stays 1 whenever openZhuomuniao
                        // cannot be read below.
                        helpFragment.orderType = 1;
                        activityFlag = jsonObject.getInteger("actRecInfo");
                        if(activityFlag == 1){
                            activityLayout.setVisibility(View.VISIBLE);
                            loadActivityRechargeInfo();
                        }else {
                            activityLayout.setVisibility(View.GONE);
                        }

                        deliveryFragment.mode = jsonObject.getInteger("openSuperEmp");
                        deliveryFragment.orderInfo.setTab(0);
                        SpUtil.putInt(MainActivity.this,"openSuperEmp",deliveryFragment.mode);

                        //活动补贴
                        JSONArray jsonArray = jsonObject.getJSONArray("subsidyInfo");
                        // subsidyList is static and shared, so it is emptied before refilling to
                        // hold only this response's subsidies.
                        subsidyList.clear();

                        // Any exception while reading openZhuomuniao is swallowed, so the default
                        // set above is kept.
                        try{helpFragment.orderType = jsonObject.getInteger("openZhuomuniao");}catch(Exception e){}

                        // A missing subsidyInfo array is not checked here, so the key is expected
                        // in every response with data.
                        for (int i = 0; i < jsonArray.size(); i++) {
                            SubsidyInfoModel subsidyInfo = new SubsidyInfoModel();
                            subsidyInfo.setDispMessage(jsonArray.getJSONObject(i).getString("dispMessage"));
                            subsidyInfo.setSubsidyMoney(jsonArray.getJSONObject(i).getString("subsidyMoney"));
                            subsidyList.add(subsidyInfo);
                        }
                        JSONArray array = jsonObject.getJSONArray("openBusiness");
                        // 服务按钮
                        if (array != null) {
                            // The business list and its areaId are stored together, so a later
                            // reader sees a matching pair.
                            SpUtil.putJsonArray(MainActivity.this,"openBusiness",jsonObject.getJSONArray("openBusiness"));
                            SpUtil.putString(MainActivity.this,"areaId", areaId);
                            if (drawerMenuFragment!=null)
                                drawerMenuFragment.updateYunshangVisibility();
                            deliveryFragment.rootView = null;
                            buyFragment.rootView = null;
                            helpFragment.rootView = null;

                            // Each entry sets the texts of its own views and one flag. Entries
                            // with an unlisted businessType are skipped but still counted below.
                            for (int i = 0; i < array.size(); i++) {
                                String businessName = array.getJSONObject(i).getString("businessName");
                                String message = array.getJSONObject(i).getString("message");
                                if ("2901".equals(array.getJSONObject(i).getString("businessType"))) {
                                    aloneViewText.setText(businessName);
                                    aloneViewTip.setText(message);
                                    deliveryTitleAlt.setText(businessName);
                                    deliveryMessageAlt.setText(message);
                                    buyTitle2.setText(businessName);
                                    buyMessage.setText(message);
                                    deliveryFlag = 1;
                                } else if ("2902".equals(array.getJSONObject(i).getString("businessType"))) {
                                    // Types 2902, 2903 and 2904 all write buyTitle and
                                    // buyMessageView. When several are open, the last matching
                                    // entry in the array decides what those two views show.
                                    buyTitle.setText(businessName);
                                    buyMessageView.setText(message);

                                    buyTitleAlt.setText(businessName);
                                    buyMessageAlt.setText(message);
                                    buyEnabled = 1;

                                } else if ("2903".equals(array.getJSONObject(i).getString("businessType"))) {
                                    buyTitle.setText(businessName);
                                    buyMessageView.setText(message);

                                    helpTitle.setText(businessName);
                                    helpMessage.setText(message);

                                    buyPendingFlag = 1;

                                } else if ("2904".equals(array.getJSONObject(i).getString("businessType"))) {
                                    buyTitle.setText(businessName);
                                    buyMessageView.setText(message);

                                    moreTab4Text.setText(businessName);
                                    moreTab4Tip .setText(message);

                                    extraTabEnabled = 1;

                                }
                            }
                            // This counts every entry in openBusiness, including any whose
                            // businessType matches none of the branches above.
                            businessCount = array.size();
                        }
                    }
                    // This runs on every errorcode 100. When data or openBusiness is null, the
                    // tabs are switched using the businessCount left from an earlier response.
                    switchTab(businessCount,false);
                }
            }
        });
    }

    ////////////////////////关注的消息列表
    public void queryAreaOrderInfo() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "homePage/getAreaOrderInfo.do");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    orderMessages= JSON.parseArray(obj.getString("data"), OrderMessageBean.class);
                    // orderMessages is always replaced, but a null or empty list leaves the
                    // fragments with their previous messages.
                    if (orderMessages != null && orderMessages.size() > 0) {
                        if (deliveryFragment != null) {
                            deliveryFragment.setMessages(orderMessages);
                        }
                        if (buyFragment != null) {
                            buyFragment.setOrderMessages(orderMessages);
                        }
                        if (helpFragment != null){
                            helpFragment.setMessages(orderMessages);
                        }
                    }
                }
            }
        });
    }

    /**
     * 算路
     */
    public void calculateRoute(LatLonPoint startPoint, LatLonPoint endPoint, int nftxMode) {
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        // Mode 1 drives, 3 walks and 4 rides. Any other value, including 2, starts no search.
        // Results come back through the route listener callbacks.
        switch (nftxMode){
            case 1:
                RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                routeSearch.calculateDriveRouteAsyn(driveRouteQuery);// 异步路径规划驾车模式查询
                break;
            case 3:
                RouteSearch.WalkRouteQuery walkRouteQuery = new RouteSearch.WalkRouteQuery(fromAndTo);
                routeSearch.calculateWalkRouteAsyn(walkRouteQuery);// 异步路径规划步行模式查询
                break;
            case 4:
                RouteSearch.RideRouteQuery rideRouteQuery = new RouteSearch.RideRouteQuery(fromAndTo);
                routeSearch.calculateRideRouteAsyn(rideRouteQuery);// 异步路径规划骑行模式查询
                break;
            default:
                break;
        }
    }

}
