/*
 * Lets the user search for an address with AMap input tips limited to a city, pick one from the
 * list and return it to the calling screen. Typed text and city changes each start an async tips
 * request, and onGetInputtips stores the tips and rebuilds the list rows in the same order. A
 * click stores the row index in currentPosition, and confirm either returns that tip at once or
 * first posts its coordinates to the area endpoint. The map picker and city picker screens report
 * back through onActivityResult, which either returns the picked address or updates the shared
 * city and coordinate fields used by the next search.
 */
package com.pt365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.pt365.adapter.CityAddressAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.ClearAdressEditText;
import com.pt365.contactsUtils.utils.CityBean;
import com.pt365.model.CityInfoModel;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.FileUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索地址
 */

public class SearchAddressActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, Inputtips.InputtipsListener {
    /**启动本页的Intent**/
    private Intent mIntent;


    /**界面控件**/
    private TextView tv_city;
    private ClearAdressEditText et_search;
    private TextView tv_cancel;
    private TextView tv_noaddress_tip;
    private ListView lv_list;
    private RelativeLayout rl_search_map;


    /**选择城市**/
    private List<CityBean> cityList;
    /**
     * searchCity is the city name sent with each tips query; cityIdOri is either passed in by the
     * caller or looked up by name in the cached city list.
     */
    private String searchCity = "", cityIdOri = "";

    /**返回选择**/
    private String address = "", cityCode = "", cityName = "";
    /**
     * A latitude of 0 counts as "no location given" in initLocation, which then takes both
     * coordinates from AppSession.
     */
    private double latitude = 0, longitude = 0;
    /**
     * Index of the clicked row in tipList; it is -1 until a row is clicked and is read later by
     * the async area-check callback.
     */
    private int currentPosition = -1;

    /**高德地图检索*/
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索

    private InputtipsQuery inputquery;

    /**
     * Selects the return path in confirm: options 2, 21, 22 and 4 return the tip directly, and any
     * other value, including the default 0, goes through the area check.
     */
    private int option = 0;
    public List<PoiItem> poiItems = new ArrayList<>();

    /**
     * Rows backing the list adapter, cleared and refilled on every display; it is final, so it is
     * reused rather than replaced.
     */
    private final List<CityInfoModel> cityInfoItems = new ArrayList<>();
    /**
     * Holds the latest tips; list positions equal indexes here because showTipResults builds the
     * rows in the same order.
     */
    private List<Tip> tipList = new ArrayList<>();
    private static final int REQUST_SELECT_ADDRESS = 1000;
    private static final int REQUST_SETLECT_CITY = 20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_addrsss);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0f);
        StatusBarUtil.setStatusBarDarkMode(this);
        mIntent = getIntent();
        // Absent string extras come back null; the TextUtils.isEmpty checks below treat null and
        // empty alike.
        address = mIntent.getStringExtra("address");
        cityName = mIntent.getStringExtra("cityName");
        latitude = mIntent.getDoubleExtra("latitude", 0);
        longitude = mIntent.getDoubleExtra("longitude", 0);
        option = mIntent.getIntExtra("option", 0);
        // Views must be bound before tv_city is set below and before searchTips reads et_search.
        initView();
        // An empty starting address falls back to the session address, so the first list is never
        // built from an empty key when a session address exists.
        if (TextUtils.isEmpty(address))
            address = AppSession.ADDRESS;
        if (!TextUtils.isEmpty(cityName)) {
            tv_city.setText(cityName);
        } else {
            tv_city.setText(AppSession.CityName);
            cityName = AppSession.CityName;
        }
        // The first query uses the display city name; initLocation may later change cityName and
        // cityCode but leaves searchCity alone.
        searchCity = cityName;
        searchTips(address);
        initLocation();
        // Only an explicit empty string triggers the cached-list lookup; any other value,
        // including an absent extra, is stored as given.
        if ("".equals(mIntent.getStringExtra("cityIdOri")))
            initCityList();
        else
            cityIdOri = mIntent.getStringExtra("cityIdOri");
    }

    private void initLocation() {
        // Both coordinates are replaced together, so a caller that passes only longitude still
        // gets the session point.
        if (latitude == 0) {
            latitude = AppSession.LAT;
            longitude = AppSession.LON;
        }
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.getAreaId(this, latitude, longitude, new HttpUtil.setAreaIdResultListener() {
            @Override
            public void onResult(boolean isArea, String id, String cityname) {
                // When the server finds an area, its name and id become the displayed city,
                // cityName and cityCode; otherwise only the label changes and cityName keeps its
                // earlier value.
                if (isArea) {
                    tv_city.setText(cityname);
                    cityName = cityname;
                    cityCode = id;

                } else
                    tv_city.setText("城市");
            }
        });
    }

    /**
     * 初始化UI
     */
    private void initView() {
        et_search =  findViewById(R.id.search_address);
        lv_list =  findViewById(R.id.search_list);
        tv_cancel =  findViewById(R.id.cancel);
        tv_noaddress_tip = findViewById(R.id.pic_noaddress_tip);
        rl_search_map = findViewById(R.id.search_map);
        tv_city = findViewById(R.id.search_city);

        /**
         * 取消搜索
         */
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rl_search_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map picker receives the current text, city, coordinates and option; its
                // answer is handled under REQUST_SELECT_ADDRESS in onActivityResult.
                Intent intent = new Intent(SearchAddressActivity.this, SelectAddressActivity.class);
                intent.putExtra("address", et_search.getText().toString());
                intent.putExtra("cityName", cityName);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("option", option);
                startActivityForResult(intent, REQUST_SELECT_ADDRESS);
            }
        });

        /**
         * 监听搜索
         */
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field re-runs the search with the starting address, so the list
                // shows suggestions again instead of stale results.
                if (TextUtils.isEmpty(s.toString())) {
                    searchTips(address);
                } else {
                    // Every text change starts a new async tips request for the current text.
                    searchTips(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position must be stored before confirm runs, because confirm and isTipInArea
                // read the tip through currentPosition.
                currentPosition = position;
                confirm();
            }
        });

        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city picker gets the current city name; its CityBean comes back under
                // REQUST_SETLECT_CITY.
                Intent intent = new Intent(SearchAddressActivity.this, CityMainActivity.class);
                intent.putExtra("city", cityName);
                startActivityForResult(intent, REQUST_SETLECT_CITY);
            }
        });

        tv_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    private void isInArea() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.IP_AreaBy1);
        params.addBodyParameter("lat", String.valueOf(poiItems.get(currentPosition).getLatLonPoint().getLatitude()));
        params.addBodyParameter("lon", String.valueOf(poiItems.get(currentPosition).getLatLonPoint().getLongitude()));
        DialogUtils.showDefaultLoadingDialog(this);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                switch (obj.getInteger("errorcode")) {
                    case 100:
                        Intent intent = new Intent(SearchAddressActivity.this, EditAddressActivity.class);
                        intent.putExtra("address", poiItems.get(currentPosition).getTitle());
                        intent.putExtra("latitude", poiItems.get(currentPosition).getLatLonPoint().getLatitude());
                        intent.putExtra("longitude", poiItems.get(currentPosition).getLatLonPoint().getLongitude());
                        if (!TextUtils.isEmpty(poiItems.get(currentPosition).getCityCode())) {
                            cityCode = poiItems.get(currentPosition).getCityCode();
                        }
                        intent.putExtra("cityCode", cityCode);
                        intent.putExtra("cityName", cityName);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    default:
                        DialogUtils.showToast(SearchAddressActivity.this, obj.getString("message"));
                        break;
                }
            }
        });
    }

    /**
     * 检查所选提示地址是否在服务区域内
     */
    private void isTipInArea() {
        // Posts the chosen tip's coordinates to the area endpoint and shows a loading dialog while
        // the request runs.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.IP_AreaBy1);
        params.addBodyParameter("lat", String.valueOf(tipList.get(currentPosition).getPoint().getLatitude()));
        params.addBodyParameter("lon", String.valueOf(tipList.get(currentPosition).getPoint().getLongitude()));
        DialogUtils.showDefaultLoadingDialog(this);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Nothing is done unless the base callback's canContinue flag is set; after that,
                // obj is read as the parsed response.
                if (!canContinue) {
                    return;
                }
                // Only errorcode 100 accepts the tip and returns it; any other code shows the
                // server's message and keeps the screen open.
                switch (obj.getInteger("errorcode")) {
                    case 100:
                        Intent intent = new Intent(SearchAddressActivity.this, EditAddressActivity.class);
                        intent.putExtra("address", tipList.get(currentPosition).getName());
                        intent.putExtra("latitude", tipList.get(currentPosition).getPoint().getLatitude());
                        intent.putExtra("longitude", tipList.get(currentPosition).getPoint().getLongitude());
                        // The tip's adcode replaces cityCode only when present; otherwise the
                        // value from initLocation or the city picker is returned.
                        if (!TextUtils.isEmpty(tipList.get(currentPosition).getAdcode())) {
                            cityCode = tipList.get(currentPosition).getAdcode();
                        }
                        intent.putExtra("cityCode", cityCode);
                        // cityName is not taken from the tip, so it is the city shown in the
                        // header.
                        intent.putExtra("cityName", cityName);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    default:
                        DialogUtils.showToast(SearchAddressActivity.this, obj.getString("message"));
                        break;
                }
            }
        });
    }

    /**
     * 初始化城市列表
     */
    private void initCityList() {
        // The city list is cached as JSON text under the "city_list" key.
        String cityDataStr = SpUtil.getString(this, "city_list");
        if (cityDataStr == null || "".equals(cityDataStr)) {
            // When the cache is empty, the file at the URL stored under "setupFile1Url" is saved
            // under the same key before it is read again below.
            FileUtils.downloadTextAndSave(this, SpUtil.getString(this, "setupFile1Url"), "city_list");
        }
        cityList = JSON.parseArray(SpUtil.getString(this, "city_list"), CityBean.class);
        if (TextUtils.isEmpty(cityIdOri)) {
            // The loop has no break, so if several entries share the searched name, the last one's
            // cityIdOri is kept; names are trimmed on both sides before comparing.
            for (int i = 0; i < cityList.size(); i++) {
                CityBean citybean = cityList.get(i);
                if (citybean.getCityName().trim().equals(searchCity.trim()))
                    cityIdOri = citybean.getCityIdOri();
            }
        }
    }

    /**
     * 显示poi地址列表，添加到列表展示
     */
    private void showPoiResults() {

        if (poiItems != null && poiItems.size() > 0) {
            tv_noaddress_tip.setVisibility(View.GONE);
        } else {
            tv_noaddress_tip.setVisibility(View.VISIBLE);
        }
        cityInfoItems.clear();
        for (PoiItem poiItem : poiItems) {
            cityInfoItems.add(new CityInfoModel(poiItem.getTitle(),
                    poiItem.getSnippet()));
        }
        CityAddressAdapter madapter = new CityAddressAdapter(this,
                cityInfoItems);
        lv_list.setAdapter(madapter);
    }


    /**
     * 点击poi提示地址确定地址
     */
    private void confirm_off204() {
        switch (option) {
            case 2:
            case 21:
            case 22:
            case 4:
                Intent intent = new Intent(this, EditAddressActivity.class);
                intent.putExtra("address", poiItems.get(currentPosition).getTitle());
                intent.putExtra("latitude", poiItems.get(currentPosition).getLatLonPoint().getLatitude());
                intent.putExtra("longitude", poiItems.get(currentPosition).getLatLonPoint().getLongitude());
                if (!TextUtils.isEmpty(poiItems.get(currentPosition).getCityCode())) {
                    cityCode = poiItems.get(currentPosition).getCityCode();
                }
                intent.putExtra("cityCode", cityCode);
                intent.putExtra("cityName", cityName);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                isInArea();
                break;
        }
    }

    /**
     * 显示tip地址列表，添加到列表展示
     */
    private void showTipResults() {
        // The empty-result tip is shown whenever tipList is null or has no items, and hidden
        // otherwise.
        if (tipList != null && tipList.size() > 0) {
            tv_noaddress_tip.setVisibility(View.GONE);
        } else {
            tv_noaddress_tip.setVisibility(View.VISIBLE);
        }
        // Each row shows the tip name and its address; a fresh adapter is set each time rather
        // than notifying the old one.
        cityInfoItems.clear();
        for (Tip tip : tipList) {
            cityInfoItems.add(new CityInfoModel(tip.getName(),
                    tip.getAddress()));
        }
        CityAddressAdapter madapter = new CityAddressAdapter(this,
                cityInfoItems);
        lv_list.setAdapter(madapter);
    }

    /**
     * 点击tip提示地址确定地址
     */
    private void confirm() {
        // Example: with option 21 the tip is returned without a server call; with option 0 the
        // result waits on isTipInArea.
        switch (option) {
            case 2:
            case 21:
            case 22:
            case 4:
                Intent intent = new Intent(this, EditAddressActivity.class);
                intent.putExtra("address", tipList.get(currentPosition).getName());
                intent.putExtra("latitude", tipList.get(currentPosition).getPoint().getLatitude());
                intent.putExtra("longitude", tipList.get(currentPosition).getPoint().getLongitude());
                if (!TextUtils.isEmpty(tipList.get(currentPosition).getAdcode())) {
                    // The tip's adcode replaces cityCode only when it is not empty.
                    cityCode = tipList.get(currentPosition).getAdcode();
                }
                intent.putExtra("cityCode", cityCode);
                intent.putExtra("cityName", cityName);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                isTipInArea();
                break;
        }
    }


    /**
     * 根据关键字在当前检索城市内检索输入提示
     */
    protected void searchTips(String key) {

        // Fallback order for the key: argument, then current field text, then the first tip's
        // name; example: argument "", empty field and a first tip named "X" search "X".
        if (TextUtils.isEmpty(key)) {
            //key未传入，则取输入框内容，仍为空则检索tiplist的第一个值
            key = et_search.getText().toString();
            if (TextUtils.isEmpty(key)) {
                if (tipList != null && tipList.size() > 0)
                    key = tipList.get(0).getName();
            }
            // With no key from any source, no request is sent and the list stays as it is.
            if (TextUtils.isEmpty(key))
                return;
        }
        // An empty search city falls back to the session city so the query always carries a city
        // name when the session has one.
        if (TextUtils.isEmpty(searchCity))
            searchCity = AppSession.CityName;


        inputquery = new InputtipsQuery(key, searchCity);
        // The current coordinates are sent with the query as its location.
        inputquery.setLocation(new LatLonPoint(latitude,longitude));//根据经纬度进行检索

        Inputtips inputTips = new Inputtips(SearchAddressActivity.this, inputquery);
        inputTips.setInputtipsListener(this);
        // The answer arrives asynchronously in onGetInputtips, which this activity handles as the
        // registered listener.
        inputTips.requestInputtipsAsyn();
    }


    /**
     * 根据关键字检索POI，有cityIdOri时按其限定区域，否则按检索城市
     */
    protected void searchPois(String key) {

        if (TextUtils.isEmpty(key)) {
            //key未传入，则取输入框内容，仍为空则检索poi列表的第一个值
            key = et_search.getText().toString();
            if (TextUtils.isEmpty(key)) {
                if (poiItems != null && poiItems.size() > 0)
                    key = poiItems.get(0).getTitle();
            }
            if (TextUtils.isEmpty(key))
                return;
        }
        if (TextUtils.isEmpty(searchCity))
            searchCity = AppSession.CityName;
        if ("".equals(cityIdOri)) {
            query = new PoiSearch.Query(key, "", searchCity);
            query.setPageSize(20);// 设置每页最多返回多少条poiitem
            query.setPageNum(0);// 设置查第一页
            query.setCityLimit(true);

            try {
                poiSearch = new PoiSearch(this, query);
            } catch (AMapException e) {
                e.printStackTrace();
            }
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();// 异步搜索
        } else {
            query = new PoiSearch.Query(key, "", cityIdOri);
            query.setPageSize(20);// 设置每页最多返回多少条poiitem
            query.setPageNum(0);// 设置查第一页
            query.setCityLimit(true);

            try {
                poiSearch = new PoiSearch(this, query);
            } catch (AMapException e) {
                e.printStackTrace();
            }
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker leaves the city, coordinates and list
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUST_SETLECT_CITY) {
                Serializable seri = data.getSerializableExtra("citybean");
                CityBean citybean = (CityBean) seri;
                // A missing or null CityBean shows an error toast and keeps the previous city.
                if (citybean == null) {
                    ToastUtils.showToast(SearchAddressActivity.this, "选择城市出错，请重试！");
                    return;
                }
                tv_city.setText(citybean.getCityName());
                cityName = citybean.getCityName();
                cityCode = citybean.getCityId();
                // All city fields, including searchCity, cityIdOri and the coordinates, are
                // replaced together so the next query uses the new city.
                searchCity = citybean.getSearchCity();
                cityIdOri = citybean.getCityIdOri();
                latitude = Double.parseDouble(citybean.getLat());
                longitude = Double.parseDouble(citybean.getLon());
                Log.d("cityIdOri", citybean.getCityIdOri() + "----" + citybean.getCityId());
                // The list is refreshed with the new city's address as key, falling back as
                // described in searchTips when that address is empty.
                searchTips(citybean.getAddress());
            } else if (requestCode == REQUST_SELECT_ADDRESS) {
                // This local address shadows the field; the map picker's pick is passed straight
                // on as this screen's own result, with the same extras a direct tip choice
                // returns.
                String address = data.getStringExtra("address");
                latitude = data.getDoubleExtra("latitude", 0);
                longitude = data.getDoubleExtra("longitude", 0);
                cityCode = data.getStringExtra("cityCode");
                cityName = data.getStringExtra("cityName");

                Intent intent = new Intent(this, EditAddressActivity.class);
                intent.putExtra("address", address);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("cityCode", cityCode);
                intent.putExtra("cityName", cityName);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == 1000) {// 返回1000代表成功,其他代表失败
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    List<PoiItem> poi_items = new ArrayList<>();
                    poi_items.addAll(result.getPois());
                    if (result.getQuery().equals(query)) {// 是否是同一条
                        poiItems = poi_items;
                        if (poiItems != null && poiItems.size() > 0) {
                            cityName = poiItems.get(0).getCityName();
                        }
                        showPoiResults();
                    }
                }
            } else {
                showPoiResults();
            }
        }
    }
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // Code 1000 marks a successful tips request; any other code redraws the list from the
        // previous tipList.
        if(i == 1000){
            if(list != null && list.size() != 0) {
                // Tips without an address are dropped; j-- keeps the index on the item that slid
                // into place, e.g. in [A, B, C, D] with B and C empty, removing B moves C to 1, j
                // goes 1 → 0 → 1 and C is checked and removed.
                for(int j = 0; j < list.size();j++){
                    if(TextUtils.isEmpty(list.get(j).getAddress())){
                        list.remove(j);
                        // 删除后下一项移到当前下标
                        j--;
                    }
                }
                // The list is replaced only when the answer had items; if every item is dropped,
                // the empty list is stored and the no-address tip is shown.
                tipList = list;
                showTipResults();
            }
        } else{
            // A failed request redraws the earlier tips, so the user keeps the last good results.
            showTipResults();
        }
    }
}
