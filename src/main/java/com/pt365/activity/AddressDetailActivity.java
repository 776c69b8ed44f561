/*
 * Map screen that shows a passed-in location with one pin and the reverse-geocoded address beneath
 * it. The caller supplies address, latitude and longitude as intent extras, and onCreate shows the
 * address text and configures the AMap. When the map reports it has loaded, onMapLoaded centres
 * the camera, drops the pin and starts an asynchronous reverse-geocode, whose result arrives in
 * onRegeocodeSearched. The location button re-centres on the same stored coordinates and repeats
 * the lookup, and the activity's lifecycle callbacks are forwarded to the MapView.
 */
package com.pt365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pt365.common.BaseActivity;
import com.pt365.utils.MapStyleLoader;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

public class AddressDetailActivity extends BaseActivity implements AMap.OnMapLoadedListener, GeocodeSearch.OnGeocodeSearchListener {

	/**
	 * 地图
	 */
	private MapView mapView;
	private AMap aMap;
	private UiSettings uiSettings;
	private GeocodeSearch geocodeSearch;
	private Intent intent;
	private String address;
	public double latitude = 0;//纬度
	public double longitude = 0;//经度
	// 界面元素
	private ImageButton backButton;
	private TextView addressView;
	private TextView addressDetailView;
	private ImageView locationButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_detail);
		StatusBarUtil.applyActivityStatusBarColorWithAlpha(AddressDetailActivity.this,getResources().getColor(R.color.white),0.0f);
		StatusBarUtil.setStatusBarDarkMode(this);

		intent = getIntent();

		address = intent.getStringExtra("address");
		// Missing extras fall back to 0, so a caller that omits them gets a pin at latitude 0,
		// longitude 0.
		latitude = intent.getDoubleExtra("latitude",0);
		longitude = intent.getDoubleExtra("longitude",0);

		initViews();

		// The MapView has to be created with the saved state before getMap is called below.
		mapView.onCreate(savedInstanceState);

		// 初始化地图
		if (aMap == null) {
			aMap = mapView.getMap();
			uiSettings = aMap.getUiSettings();
			initMap();
		}

		addressView.setText(address);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView has its own lifecycle; each activity callback forwards to the matching
		// MapView call.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	private void addMarker(double lat, double lon) {
		LatLng laln = new LatLng(lat, lon);
		// clear removes any earlier markers, so exactly one pin is on the map after each call.
		aMap.clear();
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(laln);
		markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_point_s));
		// An anchor of 0.5, 0.5 puts the icon's centre, not its bottom edge, on the coordinate.
		markerOptions.anchor(0.5f, 0.5f);
		aMap.addMarker(markerOptions);
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(laln));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		backButton = findViewById(R.id.select_address_back);
		mapView = findViewById(R.id.map);
		addressView = findViewById(R.id.address);
		addressDetailView = findViewById(R.id.address_detail);
		locationButton = findViewById(R.id.location_btn);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		locationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveToLocation();
			}
		});
	}

	private void moveToLocation() {
		LatLng latLng = new LatLng(latitude, longitude);
		// Only the camera moves; the existing pin stays, and the detail text is refreshed by a new
		// lookup.
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));

		reverseGeocode(new LatLonPoint(latLng.latitude, latLng.longitude));
	}

	private void initMap() {
		uiSettings.setLogoLeftMargin(0);
		uiSettings.setLogoBottomMargin(550);
		MapStyleLoader mapStyleLoader = new MapStyleLoader();
		aMap.setCustomMapStyle(mapStyleLoader.getMapStyleOptions(this));
		uiSettings.setZoomControlsEnabled(false);// 设置默认缩放按钮是否显示
		uiSettings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		uiSettings.setRotateGesturesEnabled(false);
		uiSettings.setTiltGesturesEnabled(false);
		aMap.setMyLocationEnabled(false);
		// Camera placement, the marker and the first geocode wait for onMapLoaded rather than
		// running during onCreate.
		aMap.setOnMapLoadedListener(this);
		// 初始化地址转换类
		try {
			geocodeSearch = new GeocodeSearch(this);
		} catch (AMapException e) {
			e.printStackTrace();
		}
		geocodeSearch.setOnGeocodeSearchListener(this);
	}

	@Override
	public void onMapLoaded() {

		LatLng latLng = new LatLng(latitude, longitude);
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));

		addMarker(latitude, longitude);
		// The lookup is asynchronous; its result comes back through onRegeocodeSearched on this
		// activity, which initMap registered.
		reverseGeocode(new LatLonPoint(latitude, longitude));
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
		// 1000 is AMap's success code; any other code, or a missing formatted address, leaves the
		// detail text as it was.
		if (rCode == 1000 && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
				&& regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
			addressDetailView.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
		}
	}

	public void reverseGeocode(LatLonPoint latLonPoint) {
		// The search radius is 200 metres around the point, with coordinates in AMap's own system
		// (autonavi); the "all" extensions request the fuller result.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
		query.setExtensions("all");
		geocodeSearch.getFromLocationAsyn(query);
	}
}
