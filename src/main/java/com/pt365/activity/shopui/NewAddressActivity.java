/*
 * Edits or creates a delivery address by combining a map, keyword place search and saved or nearby
 * address lists, then posting the result to the server. The chosen place lives in latitude,
 * longitude, cityCode and addressText, and list taps, history picks and picker results all write
 * to them. Each time the camera stops, a reverse geocode runs whose nearby POIs feed the nearby
 * tab, while typed keywords run POI searches whose filtered results fill the list view. Hiding
 * addressText marks list mode, which back and confirm check before leaving. MapView lifecycle
 * calls are forwarded from the activity's own.
 */
package com.pt365.activity.shopui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.pt365.adapter.PoiAddressAdapter;
import com.pt365.activity.CityMainActivity;
import com.pt365.activity.shopui.fragment.HistoryShopAddressFragment;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.ClearEditText;
import com.pt365.common.view.NoScrollViewPager;
import com.pt365.contactsUtils.utils.CityBean;
import com.pt365.fragment.NearlyAddressFragment;
import com.pt365.utils.AnimUtil;
import com.pt365.utils.ContactUtils;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.MapStyleLoader;
import com.pt365.utils.PermissionUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description: 新地址
 */
@ContentView(R.layout.delivery_address_activity)
public class NewAddressActivity extends BaseActivity implements AMap.OnMapLoadedListener, AMap.OnCameraChangeListener,
        GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener, NearlyAddressFragment.AddressClickListener,
        HistoryShopAddressFragment.AddressSelectListener, ViewPager.OnPageChangeListener, PoiSearch.OnPoiSearchListener,
        PoiAddressAdapter.FavoriteClickListener {
    //定位框
    @ViewInject(R.id.order_activity_select_address_title_view)
    private LinearLayout titleLayout;

    @ViewInject(R.id.order_activity_select_address_tongxunlu)
    private ImageView contactsButton;

    @ViewInject(R.id.order_activity_select_address_name)
    private TextView nameText;

    @ViewInject(R.id.order_activity_select_address_lin)
    private TextView lineText;

    @ViewInject(R.id.order_activity_select_address_phone)
    private TextView phoneText;

    @ViewInject(R.id.main_address_sure)
    private TextView confirmButton;

    @ViewInject(R.id.main_address_sure1)
    private TextView confirmButtonAlt;

    @ViewInject(R.id.order_activity_select_address_nameandphonelin)
    private ImageView nameAndPhoneImage;

    @ViewInject(R.id.order_activity_select_address_nameandphone)
    private RelativeLayout nameAndPhoneLayout;

    //地址列表
    PoiAddressAdapter addressAdapter;

    @ViewInject(R.id.order_activity_addressList_view)
    private LinearLayout addressListLayout;

    @ViewInject(R.id.order_activity_addressListView)
    private ListView addressListView;

    @ViewInject(R.id.order_activity_select_address_tip)
    private TextView tipText;

    @ViewInject(R.id.icon_sousuo)
    private TextView searchIcon;

    @ViewInject(R.id.order_activity_addressListView_tip)
    private TextView listTipText;

    @ViewInject(R.id.order_activity_addressListView_line)
    private ImageView listLineImage;

    @ViewInject(R.id.order_activity_addressListView_none)
    private RelativeLayout emptyListLayout;

    @ViewInject(R.id.line11)
    private RelativeLayout lineLayout;

    @ViewInject(R.id.nulledit)
    private EditText nullEdit;

    private Intent intent;

    /**
     * Request code for the city picker started by setCity; its result re-runs district and nearby
     * searches in onActivityResult.
     */
    private static final int CITY_REQUEST_CODE = 0x14;// 城市消息
    /**
     * Shared by the contacts permission request and the contact picker launch, so both
     * onRequestPermissionsResult and onActivityResult match on it.
     */
    private static final int CONTACTS_REQUEST_CODE = 1103;//联系人回调

    //地图变量
    private AMap aMap;

    @ViewInject(R.id.map)
    private MapView mapView;

    private UiSettings uiSettings;

    /**
     * Latest POI query sent; onPoiSearched drops any result whose query is not equal to this one,
     * so a slow earlier search cannot overwrite a newer list.
     */
    private PoiSearch.Query poiQuery;
    private GeocodeSearch geocodeSearch;
    private PoiSearch poiSearch;
    private String searchKey;

    //选项卡
    @ViewInject(R.id.order_activity_select_address_tabs)
    private TabLayout tabLayout;

    @ViewInject(R.id.order_activity_select_address_viewpager)
    private NoScrollViewPager viewPager;

    private List<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;

    @ViewInject(R.id.order_activity_select_address_back)
    private ImageButton backButton;

    @ViewInject(R.id.order_activity_select_address_txt)
    public TextView addressText;

    @ViewInject(R.id.order_activity_address_addr_edt)
    public ClearEditText addressEdit;

    @ViewInject(R.id.order_activity_select_address_r_view)
    public LinearLayout resultLayout;

    @ViewInject(R.id.main_order_locationbtn)
    public ImageButton locationButton;

    @ViewInject(R.id.zoom_view)
    public LinearLayout zoomLayout;

    @ViewInject(R.id.view_bottom)
    public LinearLayout bottomLayout;

    @ViewInject(R.id.order_activity_select_address_title)
    public TextView cityText;

    @ViewInject(R.id.order_activity_select_address_marker)
    private ImageView markerImage;

    @ViewInject(R.id.order_activity_select_address_r)
    public ClearEditText detailEdit;

    /**
     * City whose name limits every POI search; starts from the stored city name and is replaced by
     * the city picker's result.
     */
    private CityBean cityBean = new CityBean();//当前城市

    public NearlyAddressFragment nearlyFragment = new NearlyAddressFragment();//附近地址列表
    public HistoryShopAddressFragment historyFragment = new HistoryShopAddressFragment();//常用地址列表

    /**
     * Coordinates of the chosen address, sent on save; 0 means none were passed in. Moving the
     * camera by hand does not change them, only list picks, history picks and picker results do.
     */
    public double latitude = 0;
    public double longitude = 0;
    /**
     * Starts from the "areaId" extra and is overwritten by reverse geocoding, POI list taps with a
     * non-empty code and history picks with a non-empty areaId.
     */
    public String cityCode = "";
    public String addressId = "";

    /**
     * POIs returned by the most recent reverse geocode, passed to the nearby fragment.
     */
    public List<PoiItem> pois = new ArrayList<>();
    /**
     * When true, the next reverse geocode stores its first POI title in defaultTitle; it is
     * cleared after every reverse geocode and set again before programmatic camera moves.
     */
    private boolean firstLocate = true;
    /**
     * Filtered keyword results backing the list view; its first title also serves as a fallback
     * search keyword.
     */
    public List<PoiItem> poiItems = new ArrayList<>();

    /**
     * Screen width in pixels, halved for the tab underline width and its slide distance.
     */
    private int screenWidth = 0;
    //滑动线
    private Animation slideAnimation = null;

    /**
     * From the "option" extra; sent as "type", handed to both fragments as an argument, and when 0
     * the saved address id is read from the server reply.
     */
    private int option = 0;
    private int defaultFlag = 0;
    /**
     * Fallback keyword for searchPoi, taken from the first POI of a reverse geocode while
     * firstLocate was set.
     */
    private String defaultTitle = "";

    /**
     * Open cities loaded from preferences; each entry is read for "cityId" and "cityName". May be
     * null, so every use checks it first.
     */
    private JSONArray cityList = null;
    ArrayList<DistrictItem> districts = new ArrayList<>();

    /**
     * Set by the district search callback when the searched city's code matches an open city.
     */
    boolean cityOpened = false;
    /**
     * One-shot switch: when false the next addressEdit change skips searchPoi, then the watcher
     * turns it back on.
     */
    boolean searchEnabled = true;
    /**
     * One-shot switch like searchEnabled, but for the addressText watcher that shows or hides the
     * nullEdit placeholder.
     */
    boolean updateHint = true;

    /**
     * True for the city-wide nearby search so its first result recenters the map; false for
     * keyword searches, which only fill the list.
     */
    private boolean moveToResult = false;

    private int[] tabIcons = {
            R.drawable.selector_tab1,
            R.drawable.selector_tab2
    };

    /**
     * Tab titles indexed by pager position, so their order must match the fragments list built in
     * initTabs.
     */
    private String[] tabTitles = {"附近地址", "常用地址"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AMap requires MapView.onCreate with the saved state before getMap is used in setupViews.
        mapView.onCreate(savedInstanceState);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources()
                .getColor(R.color.white), 0.0f);
        StatusBarUtil.setStatusBarDarkMode(this);
        intent = getIntent();
        adjustLineWidth();
        firstLocate = true;
        // Extras are copied into fields and views before setupViews, because setupViews decides
        // placeholder visibility from addressText's current text.
        option = intent.getIntExtra("option", 0);
        defaultFlag = intent.getIntExtra("defaultFlag", 0);
        // Null when the caller passes no "areaId"; stays so until a geocode or pick replaces it.
        cityCode = intent.getStringExtra("areaId");
        addressId = intent.getStringExtra("addressId");
        addressEdit.setHint("收货地址的小区名、大厦名");
        latitude = intent.getDoubleExtra("latitude", 0);
        longitude = intent.getDoubleExtra("longitude", 0);

        confirmButtonAlt.setVisibility(View.GONE);
        addressText.setText(intent.getStringExtra("address"));
        addressText.setHint("收货地址的小区名、大厦名");
        detailEdit.setText(intent.getStringExtra("addressDetail"));
        nameText.setText(intent.getStringExtra("name"));
        phoneText.setText(intent.getStringExtra("phone"));
        setupViews();
        initTabs();
    }

    /**
     * @Description:监听Edittext 右侧清除文本按钮绘制显示和隐藏及文本输入控制
     */
    private void setupViews() {
        // An empty address shows the nullEdit placeholder, which takes focus so a tap on it opens
        // list mode.
        if (TextUtils.isEmpty(addressText.getText().toString())) {
            if (nullEdit.getVisibility() == View.GONE) {
                nullEdit.setVisibility(View.VISIBLE);
                nullEdit.setFocusable(true);
                nullEdit.requestFocus();
            }
        } else {
            if (nullEdit.getVisibility() == View.VISIBLE) {
                nullEdit.setVisibility(View.GONE);

            }
        }
        nullEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddressList();
            }
        });

        // Keeps the placeholder in step with addressText on every change; when updateHint was
        // cleared one pass is skipped, as searchDistrict does when it empties the field, and the
        // flag is always reset afterwards.
        addressText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (NewAddressActivity.this.updateHint) {
                    if (TextUtils.isEmpty(addressText.getText().toString())) {
                        if (nullEdit.getVisibility() == View.GONE) {
                            nullEdit.setVisibility(View.VISIBLE);
                            nullEdit.setFocusable(true);
                            nullEdit.requestFocus();
                        }
                    } else {
                        if (nullEdit.getVisibility() == View.VISIBLE) {
                            nullEdit.setVisibility(View.GONE);
                        }
                    }
                }
                NewAddressActivity.this.updateHint = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Area code is stored separately; only the city name is read here for the label and the
        // POI search city.
        cityList = (JSONArray) SpUtil.getObject(this, "openCityList");
        cityText.setText(SpUtil.getString(this, "city_name"));
        cityBean.setCityName(SpUtil.getString(this, "city_name"));

        // Map and its settings are set up once; later calls of setupViews would reuse the same
        // AMap.
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            initMap();
        }
        detailEdit.addTextChangedListener(emojiWatcher);
        backButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        contactsButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        confirmButtonAlt.setOnClickListener(this);
        // Every edit of the search box runs a keyword search, including the clearing done in
        // showSearchMode, where searchPoi falls back to other keywords.
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (NewAddressActivity.this.searchEnabled) {
                    searchPoi(s.toString());
                }
                NewAddressActivity.this.searchEnabled = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Picking a search result copies its title, coordinates and snippet, keeps the old city
        // code when the result has none, returns to map mode, and moves the camera, which in turn
        // triggers a reverse geocode of the new point.
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addressText.setText(poiItems.get(position).getTitle());
                latitude = poiItems.get(position).getLatLonPoint().getLatitude();
                longitude = poiItems.get(position).getLatLonPoint().getLongitude();
                if (!TextUtils.isEmpty(poiItems.get(position).getCityCode())) {
                    cityCode = poiItems.get(position).getCityCode();
                }
                if (TextUtils.isEmpty(poiItems.get(position).getSnippet())) {
                    tipText.setVisibility(View.GONE);
                    tipText.setText("");
                } else {
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText(poiItems.get(position).getSnippet());
                }

                showSearchMode();
                // Set so the reverse geocode caused by the camera move refreshes defaultTitle.
                firstLocate = true;
                moveMapTo(latitude, longitude);
            }
        });
    }

    /**
     * @Description:移动到坐标点
     */
    private void moveMapTo(double latitude, double longitude) {
        // Zooms to level 15 before centering; both moves end with onCameraChangeFinish, which
        // reverse geocodes the new center.
        LatLng centerpoint = new LatLng(latitude, longitude);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(centerpoint));
    }

    /**
     * Looks up the named city asynchronously and, when its code is among the open cities, clears
     * the address fields and stores the code as the shop area; otherwise a toast says the area is
     * not served.
     */
    private void searchDistrict(String cityName) {
        cityOpened = false;
        DistrictSearch districtSearch = null;
        try {
            districtSearch = new DistrictSearch(this);
        } catch (AMapException exception) {
            exception.printStackTrace();
        }
        DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
        districtSearchQuery.setKeywords(cityName);//传入关键字
        districtSearchQuery.setShowBoundary(true);//返回边界
        districtSearch.setQuery(districtSearchQuery);
        districtSearch.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
            @Override
            public void onDistrictSearched(DistrictResult districtResult) {
                // Error code 1000 is the success code also checked in onPoiSearched; on other
                // codes nothing is shown.
                if (districtResult.getAMapException().getErrorCode() == 1000) {
                    districts = districtResult.getDistrict();
                    if (districts != null && districts.size() > 0 && cityList != null && cityList.size() > 0) {
                        for (int i = 0; i < cityList.size(); i++) {
                            JSONObject obj = cityList.getJSONObject(i);
                            // Only the first returned district is compared against each open
                            // city's "cityId".
                            if (districts.get(0).getCitycode().equals(obj.getString("cityId"))) {
                                // Both one-shot flags are cleared so the two setText calls below
                                // neither start a search nor refocus the placeholder.
                                searchEnabled = false;
                                updateHint = false;
                                addressEdit.setText("");
                                addressText.setText("");
                                AppSession.shopAreaId = districts.get(0).getCitycode();
                                cityOpened = true;
                                break;
                            }
                        }
                    }

                    if (!cityOpened) {
                        ToastUtils.showToastMessage(NewAddressActivity.this, "当前区域暂未开通服务！");
                    }
                }
            }
        });
        districtSearch.searchDistrictAnsy();
    }

    /**
     * Switches back to map mode: restores the map widgets, shows the tip only when it has text,
     * moves focus and the keyboard to the detail field, and hides the result list.
     */
    private void showSearchMode() {
        addressText.setVisibility(View.VISIBLE);

        findViewById(R.id.ll_search).setVisibility(View.GONE);
        findViewById(R.id.iv_position).setVisibility(View.VISIBLE);
        findViewById(R.id.weizhi_tip).setVisibility(View.VISIBLE);
        findViewById(R.id.weizhi_tip_line).setVisibility(View.VISIBLE);
        locationButton.setVisibility(View.VISIBLE);
        searchIcon.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(tipText.getText().toString().trim())) {
            tipText.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(View.VISIBLE);
        }
        bottomLayout.setVisibility(View.VISIBLE);

        addressEdit.clearFocus();
        detailEdit.setFocusable(true);
        detailEdit.requestFocus();
        DensityUtil.setSoftInputVisible(this, detailEdit, true);
        AnimUtil.slideView(this, resultLayout, true, 200);

        addressListLayout.setVisibility(View.GONE);
        addressListLayout.setAnimation(AnimUtil.getHideAnimation(400));
        // Clearing the search box fires its watcher, which searches again with a fallback keyword.
        addressEdit.setText("");
    }

    /**
     * Enters list mode by searching with the current address first so the list is filled, then
     * hiding map widgets. addressText becomes GONE, which the back and confirm handlers read as
     * being in list mode.
     */
    private void showAddressList() {
        searchPoi(addressText.getText().toString());
        addressText.setVisibility(View.GONE);
        nullEdit.setVisibility(View.GONE);
        findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_position).setVisibility(View.GONE);
        findViewById(R.id.weizhi_tip).setVisibility(View.GONE);
        findViewById(R.id.weizhi_tip_line).setVisibility(View.GONE);
        locationButton.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        zoomLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);

        addressEdit.setFocusable(true);
        addressEdit.requestFocus();
        DensityUtil.setSoftInputVisible(this, addressEdit, true);
        AnimUtil.slideView(this, resultLayout, false, 200);

        addressListLayout.setVisibility(View.VISIBLE);
        addressListLayout.setAnimation(AnimUtil.getShowAnimation(400));
    }

    /**
     * @Description: 地图初始化
     */
    private void initMap() {
        uiSettings.setLogoLeftMargin(0);
        // Logo margins move the map provider's logo clear of the bottom panel.
        uiSettings.setLogoBottomMargin(550);
//只进行高德地图关闭UI,其他UI自已画
        MapStyleLoader loader = new MapStyleLoader();
        aMap.setCustomMapStyle(loader.getMapStyleOptions(this));
        // Built-in controls are turned off because the layout provides its own locate and zoom
        // buttons.
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        aMap.setMyLocationEnabled(false);
        // The camera listener drives reverse geocoding and the load listener sets the starting
        // center.
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapLoadedListener(this);
        try {
            // geocodeSearch is created only here, and reverseGeocode relies on it.
            geocodeSearch = new GeocodeSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * @Description:定位到搜索页面
     * @Parameters view
     */
    @Event(value = 2131298375)
    private void editAddr(View view) {
        // Click handler bound by the xUtils @Event annotation; opens list mode.
        showAddressList();
    }

    /**
     * @Description:地图定位
     */
    @Event(value = 2131298221)
    private void location(View view) {
        // AppSession coordinates of 0 are treated as no location fix, so only a toast is shown.
        if (AppSession.LAT != 0 && AppSession.LON != 0) {
            LatLng latLng = new LatLng(AppSession.LAT, AppSession.LON);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        } else {
            ToastUtils.showToast(this, "未获取到位置信息！！");
        }
    }

    /**
     * @Description:地图放大
     */
    @Event(value = 2131298220)
    private void locationadd(View view) {
        aMap.moveCamera(CameraUpdateFactory.zoomIn());
    }

    /**
     * @Description:地图缩小
     */
    @Event(value = 2131298222)
    private void locationlow(View view) {
        aMap.moveCamera(CameraUpdateFactory.zoomOut());
    }

    @Event(value = 2131298372)
    private void setCity(View view) {
        // The current city label is handed to the picker; the chosen CityBean comes back in
        // onActivityResult.
        Intent intent = new Intent(this, CityMainActivity.class);
        intent.putExtra("city", cityText.getText().toString());
        startActivityForResult(intent, CITY_REQUEST_CODE);
    }

    /**
     * @Description: 调整选项卡底线宽度
     */
    private void adjustLineWidth() {
        // 获取屏幕宽度
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // 根据一半屏幕的宽度调整底线的宽度
        ViewGroup.LayoutParams lp = lineLayout.getLayoutParams();
        // Half the screen for two tabs, e.g. 1080 px gives a 540 px underline, the same distance
        // onPageSelected slides it.
        lp.width = screenWidth / 2;
        lineLayout.setLayoutParams(lp);
    }

    /**
     * @Description: 保存
     */
    public void saveAddress() {
        // Posts through the shop gateway URL, naming the inner interface in "interfaceName"; every
        // field is read from the current views and fields at call time.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "buyerAddressController/buyerEditorAddressApp");
        params.addBodyParameter("type", option+"");
        params.addBodyParameter("cityCode", cityCode);
        params.addBodyParameter("addressId", addressId);
        // Coordinates are sent as Java double strings, so an address never placed on the map goes
        // out as "0.0".
        params.addBodyParameter("addressLon", String.valueOf(longitude));
        params.addBodyParameter("addressLat", String.valueOf(latitude));
        params.addBodyParameter("buyerAddress", addressText.getText().toString());
        params.addBodyParameter("buyerAddressDetail", detailEdit.getText().toString());
        params.addBodyParameter("receiverName", nameText.getText().toString());
        params.addBodyParameter("receiverPhone", phoneText.getText().toString());
        params.addBodyParameter("defaultFlag", defaultFlag+"");

        DialogUtils.showLoadingDialog(this);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue and obj come from the base HttpCallback after it has handled the raw
                // reply.
                if (!canContinue) return;
                // Only errorcode 100 returns a result and closes the screen; any other code leaves
                // the activity open.
                if (100 == obj.getInteger("errorcode")) {
                    // Option 0 means a new address, whose id is assigned by the server and read
                    // from data.addressId.
                    if (option == 0) {
                        addressId = obj.getJSONObject("data").getString("addressId");
                    }

                    Intent intent = new Intent();
                    intent.putExtra("areaId", cityCode);
                    intent.putExtra("addressId", addressId);
                    // Coordinates go back as doubles while defaultFlag goes back as a string, so
                    // the caller must read them with matching getters.
                    intent.putExtra("addressLon", longitude);
                    intent.putExtra("addressLat", latitude);
                    intent.putExtra("buyerAddress", addressText.getText().toString());
                    intent.putExtra("buyerAddressDetail", detailEdit.getText().toString());
                    intent.putExtra("receiverName", nameText.getText().toString());
                    intent.putExtra("receiverPhone", phoneText.getText().toString());
                    intent.putExtra("defaultFlag", defaultFlag+"");
                    setResult(Activity.RESULT_OK, intent);
                    NewAddressActivity.this.finish();
                }
            }
        });
    }

    /**
     * @Description: 附近关键字搜索
     */
    protected void searchNearbyPoi() {
        // Searches the city's own name within that city, up to 10 results, and moveToResult makes
        // the first hit recenter the map.
        moveToResult = true;
        poiQuery = new PoiSearch.Query(cityBean.getCityName(), "", cityBean.getCityName());// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示城市区号或者城市名
        poiQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(0);
        poiQuery.setCityLimit(true);//是否强制限制在设置的城市内搜索

        try {
            poiSearch = new PoiSearch(this, poiQuery);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步poi查询
    }

    /**
     * @Description: 关键字搜索
     */
    protected void searchPoi(String keyWord) {
        // Empty keywords fall back in turn to addressText, the first current result title, then
        // defaultTitle; if all are empty no search runs. For example, an empty box with
        // addressText "Park Lane" searches "Park Lane".
        if (TextUtils.isEmpty(keyWord)) {
            keyWord = addressText.getText().toString();
            if (TextUtils.isEmpty(keyWord)) {
                if (poiItems != null && poiItems.size() > 0) {
                    keyWord = poiItems.get(0).getTitle();
                } else {
                    keyWord = defaultTitle;
                }
            }
            if (TextUtils.isEmpty(keyWord)) {
                return;
            }
        }

        moveToResult = false;
        // Searches up to 20 results limited to the current city; results only fill the list
        // because moveToResult is false.
        poiQuery = new PoiSearch.Query(keyWord, "", cityBean.getCityName());// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示城市区号或者城市名
        poiQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(0);
        poiQuery.setCityLimit(true);//是否强制限制在设置的城市内搜索

        try {
            poiSearch = new PoiSearch(this, poiQuery);

        } catch (AMapException e) {
            e.printStackTrace();
        }
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步poi查询
    }

    /**
     * @Description: 根据经纬度搜索地址信息
     */
    public void reverseGeocode(LatLonPoint latLonPoint) {
        // 第一个参数表示一个LatLng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP);
        // Extended results are asked for because onRegeocodeSearched reads the POI list from the
        // reply.
        regeocodeQuery.setExtensions("all");
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /*
     * 初始化选项卡
     */
    public void initTabs() {
        // Paging by swipe is turned off, so tabs change only through the TabLayout.
        viewPager.setNoScroll(true);
        nearlyFragment.setItemClickListener(this);
        historyFragment.setOnAddressSelectListener(this);

        // Fragment order here sets tab order and must match tabTitles: nearby first, history
        // second.
        fragments = new ArrayList<>();
        fragments.add(nearlyFragment);
        fragments.add(historyFragment);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    /**
     * Serves the two prebuilt fragments and shows or hides them instead of letting the pager
     * remove them, so each keeps its state while off screen.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        public FragmentManager fragmentManager;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            this.fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call replaces the fragment's arguments with a bundle holding the current
            // option.
            Fragment fragment = fragments.get(position);
            Bundle bundle = new Bundle();
            bundle.putInt("option", option);
            fragment.setArguments(bundle);
            return fragments.get(position);
        }

        @Override
        public Fragment instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentManager.beginTransaction().show(fragment).commit();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            final Fragment fragment = fragments.get(position);
            // Hides without calling the base destroyItem, so the fragment stays attached to the
            // manager.
            fragmentManager.beginTransaction().hide(fragment).commit();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    public void pickContact() {
        // PermissionUtils handles the READ_CONTACTS request with the given rationale and runs the
        // callback when the permission is held, which opens the contact picker.
        PermissionUtils.requestPermission(this, Manifest.permission.READ_CONTACTS, CONTACTS_REQUEST_CODE, "申请用户设备联系人权限用于快速填写用户信息", new PermissionUtils.HasPermissionCallback() {
            @Override
            public void onHasPermission() {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, CONTACTS_REQUEST_CODE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For the contacts request this calls pickContact again whatever grantResults holds, going
        // back through PermissionUtils.
        if (requestCode == CONTACTS_REQUEST_CODE) {
            pickContact();
        }
    }

    /**
     * @Description: 刷新地址列表
     */
    public void refreshPoiList() {
        // A new adapter is built over poiItems on each refresh, with this activity as its favorite
        // listener.
        addressAdapter = new PoiAddressAdapter(this, poiItems, this, false);
        addressListView.setAdapter(addressAdapter);
    }

    @Override
    public void click(View view) {

    }

    /*
     * 常用地址选择监听
     */
    @Override
    public void onAddressSelected(AdapterView<?> parent, View view, int position, long id, JSONArray list) {
        // Fills every field from a saved address without moving the camera, so the map keeps its
        // previous center.
        JSONObject obj = list.getJSONObject(position);
        if (obj != null) {
            addressText.setText(obj.getString("buyerAddress"));
            latitude = obj.getDouble("addressLat");
            longitude = obj.getDouble("addressLon");
            detailEdit.setText(obj.getString("buyerAddressDetail"));
            nameText.setText(obj.getString("receiverName"));
            phoneText.setText(obj.getString("receiverPhone"));
            tipText.setVisibility(View.GONE);

            // The city label changes only when the saved "cityId" matches an open city in
            // cityList.
            if (!TextUtils.isEmpty(obj.getString("cityId")) && cityList != null && cityList.size() > 0) {
                for (int i = 0; i < cityList.size(); i++) {
                    JSONObject citiesBean = cityList.getJSONObject(i);
                    if (obj.getString("cityId").equals(citiesBean.getString("cityId"))) {
                        cityText.setText(citiesBean.getString("cityName"));
                        break;
                    }
                }
            }

            // Empty areaId values leave both the shared area id and cityCode as they were.
            if (!TextUtils.isEmpty(obj.getString("areaId"))) {
                AppSession.shopAreaId = obj.getString("areaId");
            }

            if (!TextUtils.isEmpty(obj.getString("areaId"))) {
                cityCode = obj.getString("areaId");
            }
        }
    }

    /*
     * 地址列表选择监听
     */
    @Override
    public void onAddressClick(AdapterView<?> parent, View view, int position, long id, List<PoiItem> poiItems) {
        // poiItems here is the list handed in by the nearby fragment, not the field; cityCode is
        // not updated from it.
        addressText.setText(poiItems.get(position).getTitle());
        latitude = poiItems.get(position).getLatLonPoint().getLatitude();
        longitude = poiItems.get(position).getLatLonPoint().getLongitude();
        if (TextUtils.isEmpty(poiItems.get(position).getSnippet())) {
            tipText.setVisibility(View.GONE);
            tipText.setText("");
        } else {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(poiItems.get(position).getSnippet());
        }
        // After the pick, the nearby fragment is asked to filter by the chosen title.
        nearlyFragment.filterAddresses(addressText.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CITY_REQUEST_CODE: // 选择城市列表时
                    // The new city drives both an open-city check and a city-wide POI search; both
                    // run asynchronously and their callbacks may arrive in either order.
                    cityBean = (CityBean) data.getSerializableExtra("citybean");
                    cityText.setText(cityBean.getCityName());
                    searchDistrict(cityBean.getCityName());
                    searchNearbyPoi();
                    break;
                case 1808: // 收货信息
                    // City name, address, coordinates and an optional detail come from extras; the
                    // city label and detail are kept when those extras are empty.
                    if (!TextUtils.isEmpty(data.getExtras().getString("city"))) {
                        cityText.setText(data.getExtras().getString("city"));//城市名
                    }
                    addressText.setText(data.getExtras().getString("addr"));//小区名
                    latitude = data.getExtras().getDouble("latitude");
                    longitude = data.getExtras().getDouble("longitude");
                    if (!TextUtils.isEmpty(data.getExtras().getString("addr_r"))) {
                        detailEdit.setText(data.getExtras().getString("addr_r"));
                    }
                    // Set before the move so the following reverse geocode refreshes defaultTitle.
                    firstLocate = true;
                    moveMapTo(latitude, longitude);
                    break;

                case CONTACTS_REQUEST_CODE:
                    if (data == null) {
                        return;
                    }
                    // ContactUtils returns the name at index 0 and the number at index 1.
                    String[] numbers = ContactUtils.getContactInfo(data.getData(), this);
                    nameText.setText(numbers[0]);
                    phoneText.setText(numbers[1]);
                    break;
                default:
                    break;
            }
        }
    }

    /*
     * 加载到地图处理
     */
    @Override
    public void onMapLoaded() {
        LatLng centerpoint = null;
        // A latitude of exactly 0.0 means no address was passed in, so the map starts at the
        // device location held in AppSession.
        if (latitude == 0.0) {
            centerpoint = new LatLng(AppSession.LAT, AppSession.LON);
        } else {
            centerpoint = new LatLng(latitude, longitude);
        }
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(centerpoint));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        Log.e("坐标", ">>" + cameraPosition.target.latitude + "," + cameraPosition.target.longitude);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.e("最终坐标", ">>" + cameraPosition.target.latitude + "," + cameraPosition.target.longitude);
        // Every camera stop reverse geocodes the new center; the address fields themselves are not
        // changed by this path.
        reverseGeocode(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude));
    }

    /**
     * @Description:坐标转地址complete
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Results with any other code are dropped without a message.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                pois = regeocodeResult.getRegeocodeAddress().getPois();
                if (!TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getCityCode())) {
                    AppSession.shopAreaId = regeocodeResult.getRegeocodeAddress().getCityCode();
                }
                cityText.setText(regeocodeResult.getRegeocodeAddress().getCity() + "");
                // Assigned even when the reply's city code is empty, unlike shopAreaId just above.
                cityCode = regeocodeResult.getRegeocodeAddress().getCityCode();
                // Only the first reverse geocode after a programmatic move sets defaultTitle, e.g.
                // POIs ["Mall", "Station"] make defaultTitle "Mall".
                if (firstLocate) {
                    if (pois != null && pois.size() > 0) {
                        defaultTitle = pois.get(0).getTitle();
                    }
                }
                firstLocate = false;
                // Hands the POIs and the current address title to the nearby fragment for display.
                nearlyFragment.showPoiResults(pois, 1, null, addressText.getText().toString());
            } else {
                ToastUtils.showToastResId(NewAddressActivity.this, R.string.no_result);
            }
        }
    }

    /**
     * @Description:地址信息complete
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        if (rCode == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {
                // Results for older queries fail this equality check and are discarded.
                if (poiResult.getQuery().equals(poiQuery)) {
                    // Only the city-wide nearby search recenters the map, on its first result at
                    // zoom 15.
                    if (poiResult.getPois() != null && poiResult.getPois().size() > 0 && moveToResult) {
                        LatLng centerpoint = new LatLng(poiResult.getPois().get(0).getLatLonPoint().getLatitude(), poiResult.getPois().get(0).getLatLonPoint().getLongitude());
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(centerpoint));
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
                    }

                    List<PoiItem> filterList = new ArrayList<>();
                    for (int i = 0; i < poiResult.getPois().size(); i++) {
                        Log.d("查询结果"+i, "onPoiSearched: "
                                +poiResult.getPois().get(i).getTitle() + ">>"+
                                poiResult.getPois().get(i).getAdName() + ">>"+
                                poiResult.getPois().get(i).getProvinceName() + ">>"+
                                poiResult.getPois().get(i).getCityName() + ">>"+
                                poiResult.getPois().get(i).getBusinessArea()
                        );
                        // Drops results whose title equals their district, city or province name,
                        // so a search for "X District" keeps places inside it but not the district
                        // itself.
                        if (!poiResult.getPois().get(i).getTitle().equals(poiResult.getPois().get(i).getAdName())
                                && !poiResult.getPois().get(i).getTitle().equals(poiResult.getPois().get(i).getCityName())
                                && !poiResult.getPois().get(i).getTitle().equals(poiResult.getPois().get(i).getProvinceName())) {
                            filterList.add(poiResult.getPois().get(i));
                        }
                    }

                    if (poiResult.getQuery().equals(poiQuery)) {
                        // The filtered list replaces the old results and the list view gets a new
                        // adapter.
                        poiItems = filterList;
                        refreshPoiList();
                    }
                }
            } else {
                ToastUtils.showToastResId(NewAddressActivity.this, R.string.no_result);
            }

        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Blocks emoji in the detail field by reverting to the last accepted text; the setText call
     * re-enters this watcher, where the restored text is accepted again.
     */
    private TextWatcher emojiWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Only changes adding at least two characters are checked, since an emoji takes two or
            // more UTF-16 chars; e.g. "Room 5" plus a pasted emoji reverts to "Room 5" with the
            // caret at 6.
            if (count >= 2
                    && StringUtils.containsEmoji(s.toString())) {
                DialogUtils.showMessage(NewAddressActivity.this, "不允许输入表情");
                detailEdit.setText(lastText + "");
                if (!TextUtils.isEmpty(lastText)) {
                    detailEdit.setSelection(lastText.length());
                }
            } else {
                lastText = s.toString();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Read only from the watcher's callbacks, which run after construction, so it is already ""
     * when first used even though it is declared after the watcher.
     */
    private String lastText = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_activity_select_address_tongxunlu://通讯录
                pickContact();
                break;
            case R.id.order_activity_select_address_back:
                // The keyboard is hidden first so it does not stay up over the map or the previous
                // screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // In list mode, back returns to map mode instead of closing.
                if (addressText.getVisibility() == View.GONE) {
                    showSearchMode();
                } else {
                    finish();
                }
                break;
            case R.id.main_address_sure://确定
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm1 != null) {
                    imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // Confirm in list mode only leaves the list; in map mode it checks address, detail
                // and phone in that order and stops at the first empty one. The receiver name is
                // not checked.
                if (addressText.getVisibility() == View.GONE) {
                    showSearchMode();
                } else {
                    if (TextUtils.isEmpty(addressText.getText().toString().trim())) {
                        ToastUtils.showToast(this, "请输入收货地址！");
                        return;
                    }

                    if (TextUtils.isEmpty(detailEdit.getText().toString().trim())) {
                        ToastUtils.showToast(this, "请输入收货地址详情！");
                        return;
                    }

                    if (TextUtils.isEmpty(phoneText.getText().toString().trim())) {
                        ToastUtils.showToast(this, "请输入收货人电话！");
                        return;
                    }
                    saveAddress();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each lifecycle call is forwarded to the MapView, which AMap requires to pause, resume,
        // save and release the map.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the back button's list-mode rule and consumes the event so
        // the default finish does not also run.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (addressText.getVisibility() == View.GONE) {
                showSearchMode();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /*
     * 选项页滚动处理
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /*
     * 选项页滚动处理
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /*
     * 选项切换动画处理
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                // Slides the underline from the right half back to 0; fillAfter keeps it where the
                // animation ends.
                slideAnimation = new TranslateAnimation(screenWidth / 2, 0, 0, 0);
                slideAnimation.setFillAfter(true);
                slideAnimation.setDuration(200);
                lineLayout.startAnimation(slideAnimation);
                break;
            case 1:
                // The history list is reloaded each time its tab is selected, before the underline
                // slides half a screen right, e.g. 540 px on a 1080 px screen.
                historyFragment.refresh();
                slideAnimation = new TranslateAnimation(0, screenWidth / 2, 0, 0);
                slideAnimation.setFillAfter(true);
                slideAnimation.setDuration(200);
                lineLayout.startAnimation(slideAnimation);
                break;

            default:
                break;
        }
    }
}
