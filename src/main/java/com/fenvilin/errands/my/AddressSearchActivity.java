/*
 * Lets the user pick an address, either by dragging a Baidu map or by searching by keyword, and
 * returns it as an Address to the calling screen. A location service is started when the screen
 * opens. The first fix it delivers recentres the map and starts a reverse geocode. The nearby
 * points of interest from that geocode fill list_02, and keyword search results fill list_01.
 * Tapping a row in either list packs the point into an Address and finishes with result code 1001.
 * Typing, tapping the field and pressing back switch the screen between container_01 and
 * container_02.
 */
package com.fenvilin.errands.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.pt365.BaseApplication;
import com.custom.baidu.ErrandsBDLocation;
import com.custom.view.BaseActivity;
import com.custom.view.BaseActivityForLocation;
import com.custom.view.EditTextWithDelete;
import com.j256.ormlite.dao.Dao;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.AddressSelAdapter;
import com.fenvilin.errands.bean.Address;
import com.fenvilin.errands.db.BaseDataHelper;
import com.fenvilin.errands.service.BaiduLocationService;
import com.util.CommonUtils;

import java.io.Serializable;
import java.sql.SQLException;

/**
 * 地图选址与地址搜索
 */
public class AddressSearchActivity extends BaseActivityForLocation
		implements BaseActivityForLocation.LocationChangedListener, BaseActivity.NetDataAble {
	private static final String TAG = "ErrandsAddressEditActivity";
	private PoiSearch mPoiSearch;
	private ListView list_01;
	private BaiduMap mBaiduMap;
	private MapView mapview;
	private ErrandsBDLocation errandsBDLocation;
	private Button zoom_in, zoom_out;
	private LinearLayout dw_ll;
	private float maxZoomLevel, minZoomLevel;
	private GeoCoder coder;
	private ListView list_02;
	private ReverseGeoCodeOption option;
	/**
	 * Set true on any ACTION_MOVE over the map and reset to false when a drag triggers a new
	 * reverse geocode.
	 */
	private boolean isMapMove = false;
	private InfoWindow mInfoWindow;
	private ImageView ball_icon;
	/**
	 * Counts reverse geocode retries made at the device location after a failure. It goes back to
	 * zero only when a geocode succeeds.
	 */
	private int searchCount = 0;
	/**
	 * Value of the "comefrom" extra; "send" and "receive" pick the hint text shown over the map on
	 * the first fix.
	 */
	private String comefrom;
	private LinearLayout container_01, container_02;
	private EditTextWithDelete search_text;
	private ImageButton head_right;
	private ImageButton btn_back;
	private boolean isFirstLoadSucc = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.add_address);
			ball_icon = (ImageView) findViewById(R.id.ball_icon);
			BaseApplication baseApplication = (BaseApplication) getApplication();
			comefrom = getIntent().getStringExtra("comefrom");// receive 收件人

			mPoiSearch = PoiSearch.newInstance();
			mPoiSearch.setOnGetPoiSearchResultListener(poiSearchResultListener);

			coder = GeoCoder.newInstance();
			option = baseApplication.getReverseGeoCodeOption();
			coder.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);

			btn_back = (ImageButton) findViewById(R.id.btn_back);
			btn_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Back from the search view returns to the other view and clears the query
					// instead of closing the screen; onKeyDown does the same for the hardware key.
					if (container_01.getVisibility() == View.VISIBLE) {
						container_02.setVisibility(View.VISIBLE);
						container_01.setVisibility(View.GONE);
						search_text.setText("");
					} else {
						finish();
					}
				}
			});
			mapview = (MapView) findViewById(R.id.mapview);
			setMapStatus(mapview);
			list_02 = (ListView) findViewById(R.id.list_02);
			list_01 = (ListView) findViewById(android.R.id.list);
			list_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Both lists hold PoiInfo items from AddressSelAdapter. Coordinates are stored
					// as decimal strings built by string concatenation, and the caller reads the
					// result under the "address" key.
					PoiInfo poiInfo = (PoiInfo) list_01
							.getItemAtPosition(position);
					Address address = new Address();
					address.setAddress(poiInfo.address);
					address.setName(poiInfo.name);
					address.setAddress_lat(poiInfo.location.latitude + "");
					address.setAddress_lon(poiInfo.location.longitude + "");
					Intent it = new Intent();
					it.putExtra("address", address);
					setResult(1001, it); // 向上一级传递
					finish();
				}
			});
			// 选择地址
			list_02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					PoiInfo poiInfo = (PoiInfo) list_02
							.getItemAtPosition(position);
					Address address = new Address();
					address.setAddress(poiInfo.address);
					address.setName(poiInfo.name);
					address.setAddress_lat(poiInfo.location.latitude + "");
					address.setAddress_lon(poiInfo.location.longitude + "");
					Intent it = new Intent();
					it.putExtra("address", address);
					setResult(1001, it); // 向上一级传递
					finish();
				}
			});
			container_01 = (LinearLayout) findViewById(R.id.container_01);
			container_02 = (LinearLayout) findViewById(R.id.container_02);
			search_text = (EditTextWithDelete) findViewById(R.id.search_text);
			search_text.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only ACTION_DOWN switches views. Returning false leaves the event
					// unconsumed, so the field still gets focus and cursor handling.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						container_02.setVisibility(View.GONE);
						container_01.setVisibility(View.VISIBLE);
					}
					return false;
				}
			});

			search_text.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// 选择
					if (CommonUtils.isEmpty(search_text.getText().toString())) {
						container_02.setVisibility(View.VISIBLE);
						container_01.setVisibility(View.GONE);
					} else {
						container_02.setVisibility(View.GONE);
						container_01.setVisibility(View.VISIBLE);
						mPoiSearch.searchInCity((new PoiCitySearchOption())
								.city("沈阳").keyword(
										search_text.getText().toString()));
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}

			});
			head_right = (ImageButton) findViewById(R.id.head_right);
			head_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Unlike typing, this search shows a loading dialog, which onGetPoiResult
						// dismisses. An empty field does nothing.
						if (!CommonUtils.isEmpty(search_text.getText()
								.toString())) {
							createLoadingDialog(AddressSearchActivity.this,
									"正在查询输入内容", true);
							mPoiSearch.searchInCity((new PoiCitySearchOption())
									.city("沈阳").keyword(
											search_text.getText().toString()));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			mBaiduMap = mapview.getMap();
			setLocationChangedListener(this);
			// Starts the map at zoom level 17. Later zoom steps change this by one level per
			// button press.
			float mZoomLevel = 17;
			MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(mZoomLevel);
			mBaiduMap.setMapStatus(msu);

			zoom_in = (Button) findViewById(R.id.zoom_in);
			zoom_out = (Button) findViewById(R.id.zoom_out);
			dw_ll = (LinearLayout) findViewById(R.id.dw_ll);
			dw_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Setting isFirstLoad again makes the next location fix recentre the map and
					// geocode, as it did when the screen opened.
					isFirstLoad = true;
					startService(new Intent(AddressSearchActivity.this,
							BaiduLocationService.class)); // 开始获取
				}
			});
			mBaiduMap = mapview.getMap();
			zoom_in.setOnClickListener(new View.OnClickListener() {

				private MapStatus mapStatus;

				@Override
				public void onClick(View v) {
					mapStatus = mBaiduMap.getMapStatus();
					// Steps one zoom level from the current status. controlZoomShow then greys out
					// a button once the map's limit is reached.
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mapStatus.zoom + 1));
					controlZoomShow();
				}
			});

			zoom_out.setOnClickListener(new View.OnClickListener() {

				private MapStatus mapStatus;

				@Override
				public void onClick(View v) {
					mapStatus = mBaiduMap.getMapStatus();
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mapStatus.zoom - 1));
					controlZoomShow();
				}
			});
			// The built-in zoom controls are hidden because zoom_in and zoom_out take their place.
			mapview.showZoomControls(false);

			mBaiduMap.setMyLocationEnabled(true);
			mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
				// Start point of the current gesture. It is recorded on the first event after a
				// release, whatever its action.
				int lastX = 0, lastY = 0;
				boolean isLastDown = false;//检测是可以拖动

				@Override
				public void onTouch(MotionEvent event) {
					try {
						// Any touch clears isFirstLoad, so a location fix arriving mid-drag will
						// not pull the map back to the device position.
						isFirstLoad = false;
						if (!isLastDown) {
							lastX = (int) event.getX();
							lastY = (int) event.getY();
							isLastDown = true;
							mBaiduMap.hideInfoWindow();
						}
						if (event.getAction() == MotionEvent.ACTION_UP) {
							isLastDown = false;
							// A gesture counts as a drag when it moves more than 20 px on either
							// axis. For example, down at (100,100) and up at (100,125) gives dy =
							// 25 and triggers a geocode, while up at (110,115) does not.
							if (Math.abs(event.getX() - lastX) > 20
									|| Math.abs(event.getY() - lastY) > 20) {
								lastX = (int) event.getX();
								lastY = (int) event.getY();
								isMapMove = false;
								LatLng centerLatlng = mBaiduMap.getMapStatus().target;
								Animation animation = AnimationUtils
										.loadAnimation(AddressSearchActivity.this,
												R.anim.ball_anim);
								ball_icon.startAnimation(animation);
								// The geocoder is destroyed and rebuilt before each drag query,
								// and the listener must be attached again to the new instance. The
								// shared option is then pointed at the new map centre.
								if (coder != null) {
									coder.destroy();
								}
								coder = GeoCoder.newInstance();
								coder.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);
								option.location(centerLatlng);
								coder.reverseGeoCode(option);

							}
						}
						if (event.getAction() == MotionEvent.ACTION_MOVE) {
							isMapMove = true;
						}
					} catch (Exception e) {
						// After a failure in touch handling, a fresh geocoder is created so later
						// drags still have one. It has no listener until the next drag attaches
						// one.
						coder = GeoCoder.newInstance();
						e.printStackTrace();
					}
				}
			});
			setMapView(mapview);
			isFirstLoad = true;
			startService(new Intent(this, BaiduLocationService.class)); // 开始获取
		} catch (Exception e) {
			// If setup throws, a geocoder is still created so later calls on coder find an
			// instance.
			coder = GeoCoder.newInstance();
			e.printStackTrace();
		}
	}

	// 设置地图
	public void setMapView(final MapView mapView) {
		// The mapView parameter is not read; the method works on mBaiduMap. The zoom limits must
		// be cached here before controlZoomShow can compare against them.
		mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
		maxZoomLevel = mBaiduMap.getMaxZoomLevel();
		minZoomLevel = mBaiduMap.getMinZoomLevel();
		// 控制显示隐藏
		controlZoomShow();
	}

	OnGetGeoCoderResultListener onGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// The dialog is dismissed before the result is checked, so it also closes on failures.
			dismisProgressDialog();
			try {
				if (result != null
						&& result.error == SearchResult.ERRORNO.NO_ERROR) {
					searchCount = 0;
					// 地址列表
					if (!CommonUtils.isEmpty(result.getPoiList())) {
						AddressSelAdapter adapter = new AddressSelAdapter(
								result.getPoiList(),
								AddressSearchActivity.this);
						list_02.setAdapter(adapter);
					} else {
						Toast.makeText(AddressSearchActivity.this, "抱歉，未能找到结果",
								Toast.LENGTH_LONG).show();
					}
				} else {
					// A failed result triggers at most one retry at the last device location while
					// searchCount is 0. A second failure shows a toast instead. It needs
					// errandsBDLocation; if that is still null, the exception path below handles
					// it.
					if (searchCount <= 0) {
						searchCount++;
						LatLng ll = new LatLng(
								errandsBDLocation.getLatitude(),
								errandsBDLocation.getLongitude());
						option.location(ll);
						if (coder == null) {
							coder = GeoCoder.newInstance();
						}
						coder.reverseGeoCode(option);
					} else {
						Toast.makeText(AddressSearchActivity.this, "抱歉，未检索到结果",
								Toast.LENGTH_LONG).show();
					}

				}
			} catch (Exception e) {
				// If a retry cannot be built because no fix has arrived yet, the error is only
				// printed. Otherwise a geocode with a new option at the device location is sent,
				// and this path does not count against searchCount.
				if (errandsBDLocation == null) {
					e.printStackTrace();
					return;
				}
				LatLng ll = new LatLng(errandsBDLocation.getLatitude(),
						errandsBDLocation.getLongitude());
				ReverseGeoCodeOption option = new ReverseGeoCodeOption();
				option.location(ll);
				if (coder == null) {
					coder = GeoCoder.newInstance();
				}
				coder.reverseGeoCode(option);
				e.printStackTrace();
			}
		}

		@Override
		public void onGetGeoCodeResult(GeoCodeResult arg0) {

		}
	};

	OnGetPoiSearchResultListener poiSearchResultListener = new OnGetPoiSearchResultListener() {

		@Override
		public void onGetPoiResult(PoiResult result) {
			// Non-empty results replace list_01's adapter. An empty result leaves the previous
			// results on screen.
			dismisProgressDialog();
			// 地址列表
			if (!CommonUtils.isEmpty(result.getAllPoi())) {
				AddressSelAdapter adapter = new AddressSelAdapter(
						result.getAllPoi(), AddressSearchActivity.this);
				list_01.setAdapter(adapter);
			}

		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
		}

	};
	BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
		@Override
		public void onMapStatusChangeStart(MapStatus status) {
		}

		@Override
		public void onMapStatusChange(MapStatus status) {
			// Runs on every status change, including pinch zoom, so the buttons follow zooming
			// that does not go through them.
			controlZoomShow();
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus status) {
		}
	};

	private void controlZoomShow() {
		// 控制缩放控件显示隐藏
		float zoom = mBaiduMap.getMapStatus().zoom;// 地图当前缩放比例
		// Each button is disabled independently. At the maximum level only zoom_in is off, and at
		// the minimum only zoom_out is.
		if (zoom >= maxZoomLevel) {
			zoom_in.setEnabled(false);
		} else {
			zoom_in.setEnabled(true);
		}
		if (zoom <= minZoomLevel) {
			zoom_out.setEnabled(false);
		} else {
			zoom_out.setEnabled(true);
		}
	}

	@Override
	protected void onDestroy() {
		// Both search objects are released before the superclass tears down the activity.
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
		if (coder != null) {
			coder.destroy();
		}
		super.onDestroy();
	}

	// 更新地址
	private void updateAdress(Address address) {
		// Updates the stored row for this Address through an ORMLite DAO obtained from a new
		// BaseDataHelper. A SQLException is swallowed, so failure is silent.
		BaseDataHelper addressDataHelper = new BaseDataHelper(this);
		try {
			Dao<Serializable, Integer> dao = addressDataHelper
					.getDataDao(Address.class);
			dao.update(address);
		} catch (SQLException e) {
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// what 1 shows the message and closes the screen, and what 2 only shows it. The
			// progress dialog is dismissed for every message, including unknown codes.
			switch (msg.what) {
			case 1:
				showMessage(msg.obj + "");
				finish();
				break;
			case 2:
				showMessage(msg.obj + "");
				break;
			}
			dismisProgressDialog();
		}

	};

	@Override
	public void loadData() {

	}

	InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
		@Override
		public void onInfoWindowClick() {
			// Tapping the hint bubble just hides it. Any map touch hides it as well.
			mBaiduMap.hideInfoWindow();
		}
	};

	@Override
	public void locationChanged(Intent intent) {
		// Every fix overwrites errandsBDLocation, which the geocode retry paths use as a fallback
		// position. Only a fix that arrives while isFirstLoad is set changes the map.
		errandsBDLocation = (ErrandsBDLocation) intent
				.getSerializableExtra("service_baidu_location");
		LatLng ll = new LatLng(errandsBDLocation.getLatitude(),
				errandsBDLocation.getLongitude());
		try {
			// The flag is cleared first, so one location request yields exactly one recentre and
			// geocode.
			if (isFirstLoad) {
				isFirstLoad = false;
				if (option == null) {
					option = new ReverseGeoCodeOption();
				}
				option.location(ll);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				mBaiduMap.setMyLocationEnabled(true);
				// 构造定位数据
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(errandsBDLocation.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(errandsBDLocation.getLatitude())
						.longitude(errandsBDLocation.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				View view_mark = LayoutInflater.from(this).inflate(
						R.layout.tips_dc_mark, null);
				TextView text = (TextView) view_mark.findViewById(R.id.text);
				// Any comefrom value other than "send" or "receive", including none, gets the
				// generic delivery-location hint.
				if ("send".equals(comefrom)) {
					text.setText("拖拽地图更改寄件人地理位置");
				} else if ("receive".equals(comefrom)) {
					text.setText("拖拽地图更改收件人地理位置");
				} else {
					text.setText("拖拽地图更改收货位置");
				}
				// The hint is drawn from an inflated layout at the device position, offset 30 px
				// upward.
				mInfoWindow = new InfoWindow(
						BitmapDescriptorFactory.fromView(view_mark), ll, -30,
						listener);
				mBaiduMap.showInfoWindow(mInfoWindow);

				option.location(ll);
				if (coder == null) {
					coder = GeoCoder.newInstance();
				}
				coder.reverseGeoCode(option);
			}
		} catch (Exception e) {
			// On failure the flag stays cleared and the geocoder is replaced. A geocode is still
			// attempted at the fix if the location was read.
			isFirstLoad = false;
			coder = GeoCoder.newInstance();
			if (errandsBDLocation != null) {
				option.location(ll);
				if (coder == null) {
					coder = GeoCoder.newInstance();
				}

				coder.reverseGeoCode(option);
			}
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Returning false after switching views keeps the screen open. From the map view, back
			// finishes the activity before the superclass also handles the key.
			if (container_01.getVisibility() == View.VISIBLE) {
				container_02.setVisibility(View.VISIBLE);
				container_01.setVisibility(View.GONE);
				search_text.setText("");
				return false;
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
