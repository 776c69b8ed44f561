/*
 * Lets the user pick a shop address on an AMap map and returns it to the caller. Moving the map
 * reverse-geocodes its center into nearby POIs for the first tab, while the second tab lists saved
 * addresses. An edit mode runs keyword POI searches limited to the current city and shows them in
 * a list. Taps in either tab or list, and map moves, update the shared latitude, longitude,
 * address text and AppSession.shopAreaId that the confirm button sends back. Picking a city runs a
 * district lookup, a server open-city check and a city-wide POI search that recenters the map.
 */
package com.pt365.activity.shopui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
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
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.ClearEditText;
import com.pt365.common.view.NoScrollViewPager;
import com.pt365.contactsUtils.utils.CityBean;
import com.pt365.fragment.HistoryAddressFragment;
import com.pt365.fragment.NearlyAddressFragment;
import com.pt365.utils.AnimUtil;
import com.pt365.utils.SpUtil;
import com.pt365.utils.ToastUtils;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.MapStyleLoader;
import com.fenvilin.errands.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout comes from the ContentView annotation and views from ViewInject fields; the activity
 * itself receives map, geocode, POI-search and fragment callbacks.
 */
@ContentView(R.layout.activity_shop_search_addr)
public class ShopSearchAddressActivity extends BaseActivity implements AMap.OnMapLoadedListener,AMap.OnCameraChangeListener,GeocodeSearch.OnGeocodeSearchListener,
        View.OnClickListener, NearlyAddressFragment.AddressClickListener, HistoryAddressFragment.AddressSelectListener,ViewPager.OnPageChangeListener,PoiSearch.OnPoiSearchListener,
        PoiAddressAdapter.FavoriteClickListener{
    @ViewInject(R.id.order_activity_select_address_view11)
    public RelativeLayout titleLayout;
    @ViewInject(R.id.order_activity_select_address_view22)
    public LinearLayout inputLayout;
    @ViewInject(R.id.order_activity_select_address_txt)
    public TextView addressText;
    @ViewInject(R.id.order_activity_address_addr_edt)
    public ClearEditText addressEdit;
    @ViewInject(R.id.main_order_locationbtn)
    public ImageButton locationButton;
    @ViewInject(R.id.view_bottom)
    public LinearLayout bottomLayout;
    @ViewInject(R.id.order_activity_select_address_title)
    public TextView titleText;
    @ViewInject(R.id.shop_search_activity_select_address_back)
    private ImageView backButton;
    /**
     * Latest POI query; onPoiSearched compares each result's query with it, so results from a
     * search that a newer one replaced are dropped.
     */
    private PoiSearch.Query poiQuery;
    private PoiSearch poiSearch;
    /**
     * Request code for the city picker; onActivityResult reacts only to this code with RESULT_OK.
     */
    private static final int REQUEST_CODE_CITY = 20;
    @ViewInject(R.id.map)
    private MapView mapView;
    private AMap aMap;
    private UiSettings uiSettings;
    @ViewInject(R.id.weizhi_tip)
    private LinearLayout weizhi_tip;
    @ViewInject(R.id.weizhi_tip_line)
    private View weizhi_tip_line;
    /**
     * City that bounds every POI search; starts with the saved city name and is replaced by the
     * picker's result.
     */
    private  CityBean cityBean = new CityBean();
    @ViewInject(R.id.line11)
    private RelativeLayout indicatorLayout;
    @ViewInject(R.id.order_activity_select_address_tabs)
    private TabLayout tabLayout;
    @ViewInject(R.id.order_activity_select_address_viewpager)
    private NoScrollViewPager viewPager;
    private List<Fragment> fragments;
    private SearchPagerAdapter pagerAdapter;
    public NearlyAddressFragment nearlyFragment=new NearlyAddressFragment();
    public HistoryAddressFragment historyFragment=new HistoryAddressFragment();
    private GeocodeSearch geocodeSearch;
    /**
     * Currently chosen coordinate; onMapLoaded treats a latitude of 0.0 as "none chosen" and uses
     * the device location instead.
     */
    public double latitude = 0.0;
    public  double longitude = 0.0;
    /**
     * POIs from the latest reverse geocode, passed to the nearby tab.
     */
    public List<PoiItem> poiItems = new ArrayList<>();
    @ViewInject(R.id.order_activity_select_address_marker)
    private boolean firstLocation = true;
    /**
     * Filtered keyword-search results behind the edit-mode list; list taps index into it, so it is
     * replaced together with the adapter in onPoiSearched.
     */
    public List<PoiItem> poiResults = new ArrayList<>();
    @ViewInject(R.id.order_activity_addressList_view)
    private LinearLayout addressListLayout;
    @ViewInject(R.id.order_activity_addressListView)
    private ListView addressListView;

    PoiAddressAdapter poiListAdapter;
    @ViewInject(R.id.order_activity_addressListView_tip)
    private TextView addressListTip;
    @ViewInject(R.id.order_activity_addressListView_none)
    private RelativeLayout addressListNone;
    @ViewInject(R.id.order_activity_addressListView_line)
    private ImageView addressListLine;
    /**
     * Set by updateIndicatorWidth and used for the half-width tab indicator slide.
     */
    private int screenWidth = 0;
    private Animation slideAnimation = null;
    @ViewInject(R.id.order_activity_select_address_sure)
    private TextView sureText;
    /**
     * Title of the first POI from the first reverse geocode; searchPoi falls back to it when no
     * other keyword is available.
     */
    private String keyword="";
    private JSONArray openCityArray = null;
    /**
     * Slides the half-width indicator under the chosen tab; with screenWidth 1080, tab 1 moves it
     * from 0 to 540 px and tab 0 moves it from 540 back to 0.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position){
            case 0:
                slideAnimation = new TranslateAnimation(screenWidth / 2, 0,0, 0);
                slideAnimation.setFillAfter(true);//动画终止时停留在最后一帧，不然会回到没有执行前的状态
                slideAnimation.setDuration(200);//动画持续时间200毫秒
                indicatorLayout.startAnimation(slideAnimation);

                break;
                case 1:
                    // The saved-address tab is reloaded each time it is shown, so the list is
                    // fresh after edits elsewhere.
                    historyFragment.reload();
                    slideAnimation = new TranslateAnimation(0, screenWidth/2, 0, 0);
                    slideAnimation.setFillAfter(true);//动画终止时停留在最后一帧，不然会回到没有执行前的状态
                    slideAnimation.setDuration(200);//动画持续时间200毫秒
                    indicatorLayout.startAnimation(slideAnimation);

                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels)
    {
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }
    /**
     * Serves the two fixed fragments; instead of letting the pager detach them, destroyItem only
     * hides a fragment and instantiateItem shows it again, so the same instances keep their state.
     */
    public class SearchPagerAdapter extends FragmentPagerAdapter
    {
        public FragmentManager fragmentManager;
        private List<Fragment> fragments;
        public SearchPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            this.fragmentManager = fm;
        }
        @Override
        public Fragment getItem(int position) {

            // Arguments are reset to option 0 each time the pager asks for the fragment.
            Fragment fragment = fragments.get(position);
            Bundle args = new Bundle();
            args.putInt("option",0);
            fragment.setArguments(args);
            return fragment;
        }
        @Override
        public Fragment instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);

            fragmentManager.beginTransaction().show(fragment).commit();
            return fragment;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            Fragment fragment = fragments.get(position);
            fragmentManager.beginTransaction().hide(fragment).commit();
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        // 此方法用来显示tab上的名字
        @Override
        public CharSequence getPageTitle(int position) {
            // The position indexes tabTitles, which has two entries, matching the two fragments.
            return tabTitles[position];
        }
    }
    private int[] tabIconRes = {R.drawable.selector_tab1,R.drawable.selector_tab2};
    private String[] tabTitles = {"附近地址","常用地址"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView.onCreate(savedInstanceState);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this,getResources().getColor(R.color.white),0);
        StatusBarUtil.setStatusBarDarkMode(this);
        latitude = getIntent().getDoubleExtra("lat",0.0);
        longitude = getIntent().getDoubleExtra("lat",0.0);
        // The session's shop coordinates are assigned after the intent extras, so they are the
        // values onMapLoaded and the confirm button see.
        latitude = AppSession.shopLatitude;
        longitude = AppSession.shopLongitude;
        // initViews must run first because it creates aMap and geocodeSearch, which the pager's
        // fragments and callbacks rely on.
        initViews();
        initViewPager();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
    /**
     * Sizes the indicator, loads the saved city into the title and cityBean, obtains the map once,
     * and wires the click, page, text and list listeners.
     */
    private void initViews() {
        updateIndicatorWidth();
        openCityArray = (JSONArray) SpUtil.getObject(this, "openCityList");
        titleText.setText(SpUtil.getString(ShopSearchAddressActivity.this,"city_name"));

        cityBean.setCityName(SpUtil.getString(ShopSearchAddressActivity.this,"city_name"));
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            setupMap();
        }
        backButton.setOnClickListener(this);
        sureText.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        // Every text change starts a new POI search; empty text makes searchPoi fall back to the
        // shown address or keyword.
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchPoi(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A search result tap returns to select mode and sets firstLocation so the next reverse
        // geocode retitles the city. The map move then ends in onCameraChangeFinish, which
        // refreshes the nearby list for the new point.
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addressText.setText(poiResults.get(position).getTitle());
                latitude = poiResults.get(position).getLatLonPoint().getLatitude();
                longitude = poiResults.get(position).getLatLonPoint().getLongitude();
                showSelectMode();
                firstLocation = true;
                moveMapTo(latitude,longitude);
            }
        });
        // The address line starts from the session's shop address.
        addressText.setText(AppSession.shopAddress);
    }
    @Event(R.id.main_order_locationbtn)
    private void location(View view){
        if (AppSession.LAT != 0.0 && AppSession.LON != 0.0){
            LatLng latLng = new LatLng(AppSession.LAT,AppSession.LON);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        }else{
            ToastUtils.showToast(this, "未获取到位置信息！！");
        }
    }
    /**
     * Zooms to 15 and then centers; each moveCamera applies immediately, without animation.
     */
    private void moveMapTo(double lat,double lon){
        LatLng latLng = new LatLng(lat,lon);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }
    /**
     * Districts from the latest district search; only the first one is used.
     */
    ArrayList<DistrictItem> districts = new ArrayList<>();
    /**
     * Set false at the start of each district search and true only when the server reports
     * openFlag 1.
     */
    boolean cityOpen = false;
    /**
     * Looks up the city name asynchronously. On AMap's success code 1000, the first district's
     * citycode and adcode are sent to checkOpenCity.
     */
    private void searchDistrict(String city) {
        cityOpen = false;
        DistrictSearch districtSearch = null;
        try {
            districtSearch = new DistrictSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
        districtSearchQuery.setKeywords(city);
        districtSearchQuery.setShowBoundary(true);
        districtSearch.setQuery(districtSearchQuery);
        districtSearch.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
            @Override
            public void onDistrictSearched(DistrictResult districtResult) {
                if (districtResult.getAMapException().getErrorCode() == 1000){
                    districts = districtResult.getDistrict();
                    if (districts != null && districts.size() > 0) {
                        checkOpenCity(districts.get(0).getCitycode(), districts.get(0).getAdcode());
                    }
                }
            }
        });
        districtSearch.searchDistrictAnsy();
    }
    @Event(R.id.setcityLayout)
    private void setCity(View view){
        Intent citypickerIntent = new Intent(this, CityMainActivity.class);
        citypickerIntent.putExtra("city",titleText.getText().toString());
        startActivityForResult(citypickerIntent, REQUEST_CODE_CITY);
    }
    @Event(R.id.order_activity_select_address_layout2)
    private void editAddr(View view){
        showEditMode();
    }

    /**
     * Returns from edit mode to map selection and hides the keyboard and result list. Clearing the
     * edit text fires the TextWatcher, so one more search runs with the shown address as keyword.
     */
    private void showSelectMode(){
        addressText.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.GONE);
        addressEdit.setVisibility(View.GONE);
        locationButton.setVisibility(View.VISIBLE);
        weizhi_tip.setVisibility(View.VISIBLE);
        weizhi_tip_line.setVisibility(View.VISIBLE);

        bottomLayout.setVisibility(View.VISIBLE);
        addressEdit.clearFocus();
        DensityUtil.setSoftInputVisible(this, addressEdit, false);
        addressListLayout.setVisibility(View.GONE);
        addressListLayout.setAnimation(AnimUtil.slideOutAnimation(400));
        addressEdit.setText("");
    }
    /**
     * Searches for the currently shown address first, so the list has results before the user
     * types.
     */
    private void showEditMode(){

        searchPoi(addressText.getText().toString());
        addressText.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
        addressEdit.setVisibility(View.VISIBLE);
        locationButton.setVisibility(View.GONE);
        weizhi_tip.setVisibility(View.GONE);
        weizhi_tip_line.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        addressEdit.setFocusable(true);
        DensityUtil.setSoftInputVisible(this, addressEdit, true);
        addressListLayout.setVisibility(View.VISIBLE);
        addressListLayout.setAnimation(AnimUtil.slideInAnimation(400));
    }
    /**
     * Moves the logo up by 550, disables zoom controls, the location button, rotate and tilt, and
     * registers the camera and load listeners. It also creates geocodeSearch, which
     * searchAddressAt needs.
     */
    private void setupMap() {
        uiSettings.setLogoLeftMargin(0);
        uiSettings.setLogoBottomMargin(550);
        aMap.setCustomMapStyle(new MapStyleLoader().getMapStyleOptions(this));
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        aMap.setMyLocationEnabled(false);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapLoadedListener(this);
        try {
            geocodeSearch = new GeocodeSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        geocodeSearch.setOnGeocodeSearchListener(this);
    }
    /**
     * Makes the tab indicator half the screen width for the two tabs; for example, a width of 1080
     * gives 540.
     */
    private void  updateIndicatorWidth(){
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();

        ViewGroup.LayoutParams params = indicatorLayout.getLayoutParams();
        params.width = screenWidth/2;
        indicatorLayout.setLayoutParams(params);
    }
    /**
     * Reverse-geocodes within a 200 m radius using AMap's own coordinate system; extensions "all"
     * includes nearby POIs, and the answer arrives in onRegeocodeSearched.
     */
    public void searchAddressAt(LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                "autonavi");
        query.setExtensions("all");
        geocodeSearch.getFromLocationAsyn(query);
    }
    /**
     * Asks the server whether the city and district are served. The result only changes cityOpen
     * and may show the server's message; nothing happens if the callback's canContinue flag is
     * false.
     */
    public void checkOpenCity(String cityId, String districtId){
        HttpCommonParams commonParams = new HttpCommonParams( HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS+"ShopBuyerController/toShopBuyer.do");
        commonParams.addBodyParameter("interfaceName","lowPriceDiscountController/queryOpenCity");
        commonParams.addBodyParameter("cityId",cityId);
        commonParams.addBodyParameter("districtId",districtId);
        HttpUtil.doPost(this, commonParams, new HttpCallback(this,commonParams) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                HttpCallback httpCallback = this;

                if(!httpCallback.canContinue) return;
                // Only errorcode 100 with openFlag 1 marks the city open; any other combination
                // clears the flag and shows the server's message.
                if(100 == httpCallback.obj.getInteger("errorcode")) {
                    if (1 == httpCallback.obj.getJSONObject("data").getInteger("openFlag")){
                        cityOpen = true;
                    }else{
                        cityOpen = false;
                        ToastUtils.showToastMessage(ShopSearchAddressActivity.this,httpCallback.obj.getString("message"));
                    }
                }else {
                    cityOpen = false;
                    ToastUtils.showToastMessage(ShopSearchAddressActivity.this,httpCallback.obj.getString("message"));
                }

            }
        });
    }
    /**
     * Listeners are set on the fragments before they enter the adapter so their callbacks reach
     * this activity; setupWithViewPager makes tab taps switch pages.
     */
    public void initViewPager(){
        viewPager.setNoScroll(true);
        nearlyFragment.setItemClickListener(this);
        historyFragment.setItemListener(this);
        fragments = new ArrayList<>();
        fragments.add(nearlyFragment);
        fragments.add(historyFragment);
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }
    /**
     * Shows the "none" view for a null or empty list and the tip and divider otherwise, then
     * builds a fresh adapter over poiResults.
     */
    public void refreshPoiList(){
        if(poiResults == null || poiResults.size()==0){
            addressListLine.setVisibility(View.GONE);
            addressListTip.setVisibility(View.GONE);
            addressListNone.setVisibility(View.VISIBLE);
        }else{
            addressListLine.setVisibility(View.VISIBLE);
            addressListTip.setVisibility(View.VISIBLE);
            addressListNone.setVisibility(View.GONE);
        }
        poiListAdapter = new PoiAddressAdapter(this,poiResults,this,false);
        addressListView.setAdapter(poiListAdapter);
    }
    /**
     * Reads TabLayout's private mTabStrip field by reflection and gives each tab an equal weighted
     * width with left and right margins. The dp values are converted with system metrics; for
     * example, 10 dp at density 3 becomes 30 px.
     */
    public void setTabIndicatorPadding(TabLayout tabLayout, int leftDip, int rightDip) {
        Class tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout layout = null;
        try {
            layout = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));

        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
    /**
     * Applies a saved address from the history JSON. A null entry changes nothing, and the area id
     * is overwritten only when the entry has a non-empty areaId; the map is not moved.
     */
    @Override
    public void onAddressSelected(android.widget.AdapterView<?> parent, View view, int position, long id, JSONArray history) {
        JSONObject addObj = history.getJSONObject(position);
        if(addObj!=null) {
            addressText.setText(addObj.getString("address"));
            latitude = addObj.getDouble("addressLat");
            longitude = addObj.getDouble("addressLon");
            if (!TextUtils.isEmpty(addObj.getString("areaId"))){
                AppSession.shopAreaId = addObj.getString("areaId");
            }
        }
    }
    /**
     * Applies a nearby POI from the first tab; its city code replaces shopAreaId only when
     * non-empty, and the map stays where it is.
     */
    @Override
    public void onAddressClick(android.widget.AdapterView<?> parent, View view, int position, long id,List<PoiItem> poiItems) {
        addressText.setText(poiItems.get(position).getTitle());
        latitude = poiItems.get(position).getLatLonPoint().getLatitude();
        longitude = poiItems.get(position).getLatLonPoint().getLongitude();
        if (!TextUtils.isEmpty(poiItems.get(position).getCityCode())){
            AppSession.shopAreaId = poiItems.get(position).getCityCode();
        }
    }

    /**
     * After a city pick, updates cityBean and title, starts the open-city check, and runs a
     * city-wide search that recenters the map.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CITY){
            cityBean = (CityBean) data.getSerializableExtra("citybean");
            titleText.setText(cityBean.getCityName());
            searchDistrict(cityBean.getCityName());
            searchNearbyPoi();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        //单击事件后回调(移动开始时)
        Log.e("坐标",">>"+cameraPosition.target.latitude +","+cameraPosition.target.longitude);
    }
    /**
     * Fires when any camera move ends, including programmatic moves, so each stop reverse-geocodes
     * the new center.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        //连续滑动结束后回调(移动完成后)
        Log.e("最终坐标",">>"+cameraPosition.target.latitude +","+cameraPosition.target.longitude);
        searchAddressAt(new LatLonPoint(cameraPosition.target.latitude,cameraPosition.target.longitude));
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Acts only on success code 1000 with a formatted address. It stores the POIs and city code,
     * and on the first result after firstLocation is set, retitles the city and seeds keyword from
     * the first POI. The list is then pushed to the nearby tab.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (rCode == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                poiItems = regeocodeResult.getRegeocodeAddress().getPois();
                AppSession.shopAreaId = regeocodeResult.getRegeocodeAddress().getCityCode();
                if (firstLocation){
                    if (!TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getCity())) {
                        titleText.setText(regeocodeResult.getRegeocodeAddress().getCity());
                    }
                    if (poiItems != null && poiItems.size() > 0) {
                        keyword = poiItems.get(0).getTitle();
                    }
                }
                firstLocation = false;
                nearlyFragment.showPoiResults(poiItems,1,null,"");
            }else{
                ToastUtils.showToastResId(this, R.string.no_result);
            }
        }
    }

    /**
     * Handles results only for the latest query. A city-wide search recenters on its first POI,
     * which then triggers a reverse geocode.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int rcode) {
        if (rcode == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                if (poiResult.getQuery().equals(poiQuery)) {// 是否是同一条

                    if ( poiResult.getPois() != null && poiResult.getPois().size() > 0) {
                        if (nearbySearch){
                            LatLng latLng = new LatLng(poiResult.getPois().get(0).getLatLonPoint().getLatitude(), poiResult.getPois().get(0).getLatLonPoint().getLongitude());
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
                        }
                    }
                    List<PoiItem> tPoiItems = new ArrayList<>();
                    for (int i = 0; i<poiResult.getPois().size();i++){
                        Log.d("查询结果"+i, "onPoiSearched: "+poiResult.getPois().get(i).getTitle()+">>"+poiResult.getPois().get(i).getAdName()
                                +">>"+ poiResult.getPois().get(i).getProvinceName()+">>"+poiResult.getPois().get(i).getCityName()
                                +">>"+poiResult.getPois().get(i).getBusinessArea());
                        // Drops POIs whose title just repeats their district, city or province
                        // name; for example, a POI titled with its own city name is not listed.
                        if ( !poiResult.getPois().get(i).getTitle().equals( poiResult.getPois().get(i).getAdName())
                                && !poiResult.getPois().get(i).getTitle().equals( poiResult.getPois().get(i).getCityName())
                                && !poiResult.getPois().get(i).getTitle().equals( poiResult.getPois().get(i).getProvinceName()))
                            tPoiItems.add(poiResult.getPois().get(i));
                    }
                    if (poiResult.getQuery().equals(poiQuery)) {// 是否是同一条
                        poiResults = tPoiItems;
                        refreshPoiList();
                    }
                }
            } else {
                ToastUtils.showToastResId(this, R.string.no_result);
            }
        }
    }
    /**
     * Tells onPoiSearched whether the map should recenter: searchNearbyPoi sets it, and searchPoi
     * clears it.
     */
    boolean nearbySearch = false;
    /**
     * Searches the city name itself within that city, taking the first page of 10 results, so the
     * map can be centered on the city.
     */
    protected void searchNearbyPoi() {
        nearbySearch = true;
        poiQuery = new PoiSearch.Query(cityBean.getCityName(), "", cityBean.getCityName());
        // 设置每页最多返回多少条poiitem
        poiQuery.setPageSize(10);
        poiQuery.setPageNum(0);
        poiQuery.setCityLimit(true);
        try {
            poiSearch = new PoiSearch(ShopSearchAddressActivity.this, poiQuery);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }
    /**
     * 搜索方法
     */
    protected void searchPoi(String keyWord) {
        if (TextUtils.isEmpty(keyWord)){
            keyWord = addressText.getText().toString();
            if (TextUtils.isEmpty(keyWord)){
                keyWord = this.keyword;
            }
            if (TextUtils.isEmpty(keyWord)){
                return;
            }
        }
        nearbySearch = false;
        poiQuery = new PoiSearch.Query(keyWord, "", cityBean.getCityName());
        // 设置每页最多返回多少条poiitem
        poiQuery.setPageSize(20);
        poiQuery.setPageNum(0);
        poiQuery.setCityLimit(true);
        try {
            poiSearch = new PoiSearch(ShopSearchAddressActivity.this, poiQuery);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.order_activity_select_address_sure:
                intent = new Intent(this, ShopMainActivity.class);
                intent.putExtra("address", addressText.getText().toString());
                intent.putExtra("lat", latitude);
                intent.putExtra("lon", longitude);
                intent.putExtra("areaId", AppSession.shopAreaId);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.shop_search_activity_select_address_back:
                // A hidden addressText means edit mode is showing.
                if(addressText.getVisibility() == View.GONE){
                    showSelectMode();
                }else{
                    finish();
                }
                break;

        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(addressText.getVisibility() == View.GONE){
                    showSelectMode();
                }else{
                    finish();
                }

                return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void click(View v) {

    }

    @Override
    public void onMapLoaded() {
        LatLng latLng;
        if (latitude == 0.0){
             latLng = new LatLng(AppSession.LAT,AppSession.LON);
        }else{
             latLng = new LatLng(latitude,longitude);
        }

        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    }
}
