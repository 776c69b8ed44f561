/*
 * Lets the user pick an address by panning an AMap map: each time the camera stops, the map center
 * is reverse-geocoded and the nearby points of interest fill the list, with the first one's title
 * shown as the tip. Tapping a list entry returns that entry's title, coordinates, city code and
 * city name to the caller with RESULT_OK. For some option values the server first checks the
 * coordinates, and the result is returned only on errorcode 100. poiItems and selectedIndex are
 * shared by the geocode callback, the list click and both result builders, so a tapped position
 * always indexes the list from the latest reverse-geocode.
 */
package com.pt365.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.pt365.adapter.SearchAddressAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.MapStyleLoader;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址界面
 */

public class SelectAddressActivity extends BaseActivity implements AMap.OnMapLoadedListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {

    private Intent it;
    private MapView mapView;
    /**
     * Filled from the "latitude" extra; 0 means no start point was given, and onMapLoaded then
     * centers on the session location instead.
     */
    public double initialLatitude = 0.0;
    public double initialLongitude = 0.0;
    public String cityCode = "";
    public String adCode = "";
    private AMap aMap;
    private ListView listView;
    /**
     * Replaced wholesale by each reverse-geocode result, and the list adapter is rebuilt over it,
     * so list positions map one-to-one onto this list.
     */
    public List<PoiItem> poiItems = new ArrayList<>();
    private UiSettings uiSettings;
    private GeocodeSearch geocodeSearch;
    private ImageButton backButton;
    private TextView addressTip;
    private String address;
    /**
     * Starts as the "cityName" extra, is overwritten by the city of each reverse-geocode, and is
     * sent back unchanged as the "cityName" result.
     */
    private String cityName = "";//点坐标所在的城市
    /**
     * Changes only when the chosen item has a non-empty city code; otherwise the last stored
     * value, initially empty, is returned.
     */
    private String selectedCityCode = "";//点坐标所在的城市编号
    private LatLonPoint currentLocation = new LatLonPoint(AppSession.LAT, AppSession.LON);
    private String userAddress = "";
    private String searchKeyword = "";
    private String selectedTitle = "";
    private PoiItem selectedPoi = null;
    /**
     * Read from the "option" extra, default 0; it decides in confirmSelection whether the result
     * is returned at once or only after the server check.
     */
    private int option = 0;
    /**
     * Stays -1 until a list row is tapped; both result builders read poiItems at this index.
     */
    private int selectedIndex = -1;
    private LatLonPoint cameraCenter = null;
    private ImageView locationButton;

    private void initViews() {
        backButton = findViewById(R.id.select_address_back);
        mapView = findViewById(R.id.map);
        addressTip = findViewById(R.id.address_tip);
        listView = findViewById(R.id.select_list);
        locationButton = findViewById(R.id.location_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position is used directly as an index into poiItems, which works because
                // the adapter is built straight from that list.
                selectedIndex = i;
                confirmSelection();
            }
        });

        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToCurrentLocation();
            }
        });
    }

    /**
     * 解析所选地址所在的区域信息
     */
    private void resolveSelectedArea() {

        // Posts the chosen item's latitude and longitude to the area endpoint; the address is
        // returned only if the server accepts them.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.IP_AreaBy1);
        params.addBodyParameter("lat", String.valueOf(poiItems.get(selectedIndex).getLatLonPoint().getLatitude()));
        params.addBodyParameter("lon", String.valueOf(poiItems.get(selectedIndex).getLatLonPoint().getLongitude()));
        DialogUtils.showDefaultLoadingDialog(this);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue and obj are set by the base HttpCallback; when the flag is false
                // nothing here runs.
                if (!canContinue) {
                    return;
                }
                // Any code other than 100 shows the server's message and leaves the screen open,
                // so the user can pick another entry.
                if (100 == obj.getInteger("errorcode")) {
                    Intent it = new Intent(SelectAddressActivity.this, EditAddressActivity.class);
                    it.putExtra("address", poiItems.get(selectedIndex).getTitle());
                    it.putExtra("latitude", poiItems.get(selectedIndex).getLatLonPoint().getLatitude());
                    it.putExtra("longitude", poiItems.get(selectedIndex).getLatLonPoint().getLongitude());
                    // Example: an item with an empty city code makes the result carry the
                    // previously stored selectedCityCode, which is "" if no earlier item had one.
                    if (!TextUtils.isEmpty(poiItems.get(selectedIndex).getCityCode())) {
                        selectedCityCode = poiItems.get(selectedIndex).getCityCode();
                    }
                    it.putExtra("cityCode", selectedCityCode);
                    it.putExtra("cityName", cityName);
                    setResult(Activity.RESULT_OK, it);
                    finish();
                } else {
                    DialogUtils.showToast(SelectAddressActivity.this, obj.getString("message"));
                }
            }

        });
    }

    private void moveToCurrentLocation() {
        // A zero in either coordinate is treated as having no location fix.
        if (AppSession.LAT == 0 || AppSession.LON == 0) {
            ToastUtils.showToast(this, "未获取到位置信息！！");
        } else {
            LatLng pos = new LatLng(AppSession.LAT, AppSession.LON);
            // Moving the camera is what refreshes the list, because onCameraChangeFinish
            // reverse-geocodes the new center.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(pos));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
        }

    }

    /**
     * 确定选择
     */
    private void confirmSelection() {
        // Options 2, 21, 22 and 4 return the result directly; every other value, including the
        // default 0, goes through the server check first.
        if (option == 2 || option == 21 || option == 22 || option == 4) {
            Intent it = new Intent(this, EditAddressActivity.class);
            it.putExtra("address", poiItems.get(selectedIndex).getTitle());
            it.putExtra("latitude", poiItems.get(selectedIndex).getLatLonPoint().getLatitude());
            it.putExtra("longitude", poiItems.get(selectedIndex).getLatLonPoint().getLongitude());
            if (!TextUtils.isEmpty(poiItems.get(selectedIndex).getCityCode())) {
                selectedCityCode = poiItems.get(selectedIndex).getCityCode();
            }
            it.putExtra("cityCode", selectedCityCode);
            it.putExtra("cityName", cityName);
            setResult(Activity.RESULT_OK, it);
            finish();

        } else {
            //解析区域
            resolveSelectedArea();
        }

    }

    protected void onSearchKeyChanged(String query) {

    }
    /**
     * Must run after aMap and uiSettings are assigned in onCreate; it registers this activity as
     * the camera, map-load and geocode listener.
     */
    private void initMap() {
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
     * 根据坐标获取位置信息
     *
     * @param point
     */
    public void regeocodeAt(LatLonPoint point) {
        RegeocodeQuery query = new RegeocodeQuery(point, 3000, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        // "all" asks for the surrounding POIs as well, which onRegeocodeSearched reads with
        // getPois.
        query.setExtensions("all");
        // Asynchronous; the answer arrives later in onRegeocodeSearched.
        geocodeSearch.getFromLocationAsyn(query);

    }

    public void refreshPoiList(){
        SearchAddressAdapter adapter = new SearchAddressAdapter(this, poiItems);
        listView.setAdapter(adapter);
    }


    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

            // 1000 is AMap's success code; any other code leaves the list and tip as they were,
            // with no message.
            if (rCode == 1000) {
                if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                        && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                    cityName = regeocodeResult.getRegeocodeAddress().getCity();
                    // The list is replaced, so any row tapped afterwards indexes the new results.
                    poiItems = regeocodeResult.getRegeocodeAddress().getPois();
                    cityCode = regeocodeResult.getRegeocodeAddress().getCityCode();
                    // With no POIs the tip keeps its previous text, but the list is still rebuilt
                    // from the new result.
                    if (poiItems != null && poiItems.size() > 0) {
                        addressTip.setText(poiItems.get(0).getTitle());
                    }
                    refreshPoiList();

                } else {
                    ToastUtils.showToastResId(this, R.string.no_result);
                }
            }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        Log.e("坐标", ">>" + cameraPosition.target.latitude + "," + cameraPosition.target.longitude);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.e("最终坐标", ">>" + cameraPosition.target.latitude + "," + cameraPosition.target.longitude);
        // Every pan or zoom that comes to rest triggers a fresh reverse-geocode of the new center.
        cameraCenter = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        regeocodeAt(cameraCenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0);

        StatusBarUtil.setStatusBarDarkMode(this);
        it = getIntent();
        address = it.getStringExtra("address");
        cityName = it.getStringExtra("cityName");
        initialLatitude = it.getDoubleExtra("latitude", 0);
        initialLongitude = it.getDoubleExtra("longitude", 0);
        // A missing "option" extra gives 0, which sends selections through the server check.
        option = it.getIntExtra("option", 0);

        userAddress = AppSession.ADDRESS;

        initViews();
        // The MapView gets onCreate before getMap is used, and every later lifecycle call is
        // forwarded to it below.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            initMap();
        }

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
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onMapLoaded() {
        //设置中心点
        LatLng pos = null;
        // Only latitude is tested, so a latitude of 0 falls back to the session location whatever
        // the longitude is.
        if (initialLatitude == 0) {
            pos = new LatLng(AppSession.LAT, AppSession.LON);
        } else {
            pos = new LatLng(initialLatitude, initialLongitude);
        }

        aMap.moveCamera(CameraUpdateFactory.changeLatLng(pos));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15f));

    }

}
