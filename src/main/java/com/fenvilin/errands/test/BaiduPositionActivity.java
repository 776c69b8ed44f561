/*
 * Shows the device position on a Baidu map and in four text fields, and lets the user pick another
 * point by tapping the map. onCreate wires the views and builds a LocationClient that reports back
 * to this activity through onReceiveLocation. The right header button requests a fix behind a
 * modal progress dialog, which the next fix dismisses. Each fix writes longitude, latitude, time
 * and address, redraws a marker and installs the map-tap listener, which then overwrites the same
 * fields with the tapped point. The other lifecycle methods forward to the MapView, and onDestroy
 * also stops the client and frees the marker bitmap.
 */
package com.fenvilin.errands.test;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.fenvilin.errands.R;
import com.util.CommonUtils;

import java.util.Calendar;

/**
 * 结合定位SDK实现定位，并在地图上用自定义图标标记定位或点击的位置
 * 
 */
public class BaiduPositionActivity extends Activity implements
		BDLocationListener {

	// 定位相关
	private LocationClient locationClient; // 定位

	private MapView mMapView = null; // 地图控件
	private BaiduMap mBaiduMap;
	private View imgBtn;
	private ProgressDialog progressDialog;

	private TextView longitudeText;// 经度
	private TextView latitudeText;// 纬度
	private TextView timeText;// 时间
	private TextView addressText;
	/**
	 * Last point tapped on the map; written only by the map-click listener.
	 */
	private LatLng currentPt;

	// 是否首次定位
	boolean isFirstLoc = true;

	// 自定义图标
	BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.address_norma);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_baidu_position);
		mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // Fixed starting zoom of 19, applied before any location arrives.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(19.0f);
        mBaiduMap.setMapStatus(msu);
		longitudeText = (TextView) findViewById(R.id.p_x);
		latitudeText = (TextView) findViewById(R.id.p_y);
		timeText = (TextView) findViewById(R.id.p_t);
		addressText = (TextView) findViewById(R.id.head_center);
		imgBtn = findViewById(R.id.head_right);
		imgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			synchronized public void onClick(View arg0) {// 重定位
				// 开始定位
				if (progressDialog == null || !progressDialog.isShowing()) {
					if (!locationClient.isStarted()) {
						locationClient.start();
					}
					if (locationClient != null && locationClient.isStarted()) {
						locationClient.requestLocation();
					}
					// Indeterminate and not cancelable, so the dialog stays until
					// onReceiveLocation dismisses it.
					progressDialog = ProgressDialog.show(BaiduPositionActivity.this, "Loading...", "Please wait...", true, false);
				}
			}
		});
		
		
		findViewById(R.id.head_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {// 清除
				longitudeText.setText("");
				latitudeText.setText("");
				timeText.setText("");
				addressText.setText("");
			}
		});

		// 定位初始化
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 设置坐标类型
		// The client is created after the click listener is attached, but the listener reads it
		// only when tapped, after onCreate has finished.
		locationClient = new LocationClient(this, option);// 声明LocationClient类
		locationClient.registerLocationListener(this); // 注册监听函数

	}
	
	@Override
	public void onDestroy() {
		// 退出时销毁定位
		if (locationClient != null)
			locationClient.stop();
		mMapView.onDestroy();
		super.onDestroy();
		// 回收 bitmap 资源
		markerIcon.recycle();
	}

	/**
	 * 定位SDK监听函数
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		longitudeText.setText(String.valueOf(location.getLongitude()));
		latitudeText.setText(String.valueOf(location.getLatitude()));
		Calendar ca = Calendar.getInstance();
		// Time is the phone clock when the result arrives, and the fields are not zero-padded:
		// 9:05:03 shows as 9:5:3.
		timeText.setText(ca.get(Calendar.HOUR_OF_DAY) + ":"
				+ ca.get(Calendar.MINUTE) + ":" + ca.get(Calendar.SECOND));
		 // An empty address leaves the previous text in place rather than blanking it.
		 if(!CommonUtils.isEmpty(location.getAddrStr())){
			 addressText.setText(location.getAddrStr());
		 }
		// Removes all overlays, including a marker from an earlier fix or map tap, before
		// redrawing.
		mBaiduMap.clear();
		// 构造定位数据
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(100).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		// 设置定位数据
		mBaiduMap.setMyLocationData(locData);

		// 首次定位时移动地图并添加标记
		if (isFirstLoc) {
			// 动画效果
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			// isFirstLoc is never set to false in this class, so every fix recentres the map and
			// re-adds the draggable marker.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
			OverlayOptions ooA = new MarkerOptions().position(ll).icon(markerIcon)
					.zIndex(9).draggable(true);
			mBaiduMap.addOverlay(ooA);

		
		}
		
		 // Registered again on every fix, replacing the previous listener; until the first fix
		 // arrives, this class sets no map-tap handling.
		 mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/**
			 * 地图单击事件回调函数
			 * 
			 * @param point 点击的地理坐标
			 */
			@Override
			public void onMapClick(LatLng point) {
			currentPt = point;
			//清除地图中的覆盖物
			mBaiduMap.clear();
			OverlayOptions ooA = new MarkerOptions().position(point).icon(markerIcon)
					.zIndex(9).draggable(true);
			mBaiduMap.addOverlay(ooA);
			 // Tapped coordinates overwrite the fix values in the same fields, and the address
			 // field gets the LatLng's toString text instead of a street address.
			 longitudeText.setText(String.valueOf(currentPt.longitude));
			 latitudeText.setText(String.valueOf(currentPt.latitude));
			 Calendar ca = Calendar.getInstance();
			 timeText.setText(ca.get(Calendar.HOUR_OF_DAY) + ":"
						+ ca.get(Calendar.MINUTE) + ":" + ca.get(Calendar.SECOND));
			addressText.setText(point.toString());
			}
			/**
			 * 地图内 Poi 单击事件回调函数
			 * 
			 * @param poi 点击的 poi 信息
			 */
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				// POI taps get no handling here.
				return false;
			}
		});
	}

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
		super.onResume();
	}

}
