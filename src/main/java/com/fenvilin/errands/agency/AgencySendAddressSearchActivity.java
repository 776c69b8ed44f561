/*
 * Lets the user pick a sender or receiver address on a map and hands it back to the calling
 * screen. Each located or dragged map centre is reverse geocoded, and the nearby POIs fill
 * list_02. Text typed in the search box runs a city POI search that fills list_01. Tapping an item
 * in either list returns an Address with result code 1001. An address picked in
 * AddressPtListActivity is forwarded with code 2001. The shared state is comefrom, which switches
 * every prompt, the inherited isFirstLoad flag, which gates recentring on location updates, and
 * the coder field, which map drags replace.
 */
package com.fenvilin.errands.agency;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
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
import com.custom.view.EditTextWithSearch;
import com.j256.ormlite.dao.Dao;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.AddressSelAdapter;
import com.fenvilin.errands.bean.Address;
import com.fenvilin.errands.db.BaseDataHelper;
import com.fenvilin.errands.receive.NetChangeReceiver;
import com.fenvilin.errands.service.BaiduLocationService;
import com.util.CityAreaUtil;
import com.util.CommonUtils;
import com.util.ExpandAnimationUtil;
import com.util.FileUtil;
import com.util.NetUtil;
import com.util.Session;
import com.util.Util;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the location listener of its base class and as a network-change handler.
 * Which of container_01 (search results) and container_02 (nearby results) is visible tells the
 * back handling what to undo next.
 */
public class AgencySendAddressSearchActivity extends BaseActivityForLocation
		implements BaseActivityForLocation.LocationChangedListener, BaseActivity.NetDataAble,
		NetChangeReceiver.EventHandler {
	private static final String TAG = "ErrandsAddressEditActivity";
	private EditTextWithSearch search_text;
	private PopupWindow searchPop;
	private GeoCoder coder;
	private LinearLayout container_01;
	private LinearLayout container_02;
	private ListView list_01;
	private ListView list_02;
	private LinearLayout refresh;
	private TextView text1;
	private TextView text2;
	/**
	 * Holds the "comefrom" extra. Only the exact value "send" selects the sender texts and help
	 * image; any other value, including null, selects the receiver ones.
	 */
	private String comefrom;
	private LinearLayout transit_ll;
	private LinearLayout help_ll;
	private ImageView help_iv;
	private LinearLayout text_tips_ll;
	private LinearLayout sel_address_tips_ll;
	private LinearLayout show_address_tips_ll;
	private LinearLayout close_tips_ll;
	private View mNetErrorView;
	private LinearLayout main_ll;
	private LinearLayout right_ll;
	private MapView mapview;
	private PoiSearch mPoiSearch;
	private BaiduMap mBaiduMap;
	private InfoWindow mInfoWindow;
	private ImageView icon;
	private TextView head_center;
	private TextView head_right;
	private Button zoom_in;
	private Button zoom_out;
	/**
	 * Cached by setMapView from the map's own limits and compared with the current zoom in
	 * controlZoomShow.
	 */
	private float maxZoomLevel;
	private float minZoomLevel;
	private LinearLayout dw_ll;
	private ErrandsBDLocation errandsBDLocation;
	private boolean isMapMove = false;
	/**
	 * Reset to 0 after each successful reverse geocode; both failure branches show the same toast
	 * whatever its value.
	 */
	private int searchCount = 0;
	private boolean isFirstLoadSucc = false;
	private ImageButton btn_back;
	private TextView address_tips_tv;
	private TextView address_pt_ll;
	private ImageButton refresh_search_ads_ib;
	private TextView address_text_tv;
	private ImageView ball_icon;
	private View address_text_ll;
	private ImageView map_heght_change_img;
	private FrameLayout frameLayout;
	/**
	 * True while the map area is in its expanded state; each touch release on map_heght_change_ll
	 * flips it and runs the matching animation.
	 */
	private boolean isChange = false;
	private LinearLayout map_heght_change_ll;
	/**
	 * Read from Session once in onCreate and used for every height in the expand/collapse toggle;
	 * it must be present before the toggle is touched, because the arithmetic unboxes it.
	 */
	private Integer main_height;

	@Override
	protected void onCreate(Bundle arg0) {
		// All setup below runs inside one try, so an exception part way through leaves any later
		// views unbound and their listeners unset.
		super.onCreate(arg0);
		try {
			setContentView(R.layout.add_address_pt);
			// Adds this activity to the receiver's static handler list so onNetChange is called;
			// onDestroy removes it again.
			NetChangeReceiver.ehList.add(this);
			mNetErrorView = findViewById(R.id.net_status_bar_top);
			main_ll = (LinearLayout) findViewById(R.id.main_ll);
			help_ll = (LinearLayout) findViewById(R.id.help_ll);
			help_iv = (ImageView) findViewById(R.id.help_iv);
			right_ll = (LinearLayout) findViewById(R.id.right_ll);
			right_ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showMessage("1111111111111");

				}
			});
			help_ll.setVisibility(View.GONE);
			map_heght_change_img = (ImageView) findViewById(R.id.map_heght_change_img);
			frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
			address_text_ll = (LinearLayout) findViewById(R.id.address_text_ll);
			address_text_ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			address_text_tv = (TextView) findViewById(R.id.address_text_tv);
			refresh_search_ads_ib = (ImageButton) findViewById(R.id.refresh_search_ads_ib);
			ball_icon = (ImageView) findViewById(R.id.ball_icon);
			BaseApplication application = (BaseApplication) getApplication();
			Intent it = getIntent();
			btn_back = (ImageButton) findViewById(R.id.btn_back);
			// Undoes the topmost state in the same order as onKeyDown: help page first, then the
			// tips overlay, then search mode; the activity finishes only when none of these is
			// showing.
			btn_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (help_ll.getVisibility() == View.VISIBLE) {
						main_ll.setVisibility(View.VISIBLE);
						help_ll.setVisibility(View.GONE);
					} else if (transit_ll.getVisibility() == View.VISIBLE) {
						closeTips();
					} else if (container_01.getVisibility() == View.VISIBLE) {
						container_02.setVisibility(View.VISIBLE);
						container_01.setVisibility(View.GONE);
						address_pt_ll.setVisibility(View.VISIBLE);
						refresh.setVisibility(View.GONE);
						// Clearing the text also fires onTextChanged, whose empty-text branch
						// restores the nearby list and closes the keyboard.
						search_text.setText("");
					} else {
						finish();
					}
				}
			});
			address_tips_tv = (TextView) findViewById(R.id.address_tips_tv);
			head_center = (TextView) findViewById(R.id.head_center);
			comefrom = it.getStringExtra("comefrom");
			if ("send".equals(comefrom)) {
				address_tips_tv.setText("在列表中选择寄件人(或附近)位置");
				head_center.setText("选择寄件地址");
			} else {
				address_tips_tv.setText("在列表中选择收件人(或附近)位置");
				head_center.setText("选择收件地址");
			}
			address_pt_ll = (TextView) findViewById(R.id.address_pt_ll);
			// Opens the saved-address list with request code 2002; the chosen address comes back
			// through onActivityResult.
			address_pt_ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent(AgencySendAddressSearchActivity.this,
							AddressPtListActivity.class);
					it.putExtra("comefrom", comefrom);
					startActivityForResult(it, 2002);
				}
			});
			// Both search objects get their listeners before any query is issued; results arrive
			// asynchronously in poiSearchResultListener and onGetGeoCoderResultListener.
			mPoiSearch = PoiSearch.newInstance();
			mPoiSearch.setOnGetPoiSearchResultListener(poiSearchResultListener);
			coder = GeoCoder.newInstance();
			coder.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);
			mapview = (MapView) findViewById(R.id.mapview);
			list_02 = (ListView) findViewById(R.id.list_02);
			// list_01 shows keyword search results and list_02 shows reverse-geocoded nearby POIs;
			// both are filled with AddressSelAdapter, so items are PoiInfo.
			list_01 = (ListView) findViewById(android.R.id.list);
			list_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Coordinates are stored as strings by concatenation, e.g. latitude 41.8
					// becomes "41.8". setResult hands the Intent's extras to the caller whatever
					// component is set on it, so both branches return the same data with code
					// 1001.
					PoiInfo poi = (PoiInfo) list_01.getItemAtPosition(arg2);
					Address address = new Address();
					address.setAddress(poi.name);
					address.setAddress_lat(poi.location.latitude + "");
					address.setAddress_lon(poi.location.longitude + "");
					if ("send".equals(comefrom)) {
						Intent it = new Intent(
								AgencySendAddressSearchActivity.this,
								SendInfoActivity.class);
						it.putExtra("address", address);
						setResult(1001, it);
						finish();
					} else {
						Intent it = new Intent(
								AgencySendAddressSearchActivity.this,
								ReceiveInfoActivity.class);
						it.putExtra("address", address);
						setResult(1001, it);
						finish();
					}
				}
			});
			list_02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Same conversion and result as list_01, applied to a tapped nearby POI.
					PoiInfo poi = (PoiInfo) list_02.getItemAtPosition(arg2);
					Address address = new Address();
					address.setAddress(poi.name);
					address.setAddress_lat(poi.location.latitude + "");
					address.setAddress_lon(poi.location.longitude + "");
					if ("send".equals(comefrom)) {
						Intent it = new Intent(
								AgencySendAddressSearchActivity.this,
								SendInfoActivity.class);
						it.putExtra("address", address);
						setResult(1001, it);
						finish();
					} else {
						Intent it = new Intent(
								AgencySendAddressSearchActivity.this,
								ReceiveInfoActivity.class);
						it.putExtra("address", address);
						setResult(1001, it);
						finish();
					}
				}
			});
			container_01 = (LinearLayout) findViewById(R.id.container_01);
			container_02 = (LinearLayout) findViewById(R.id.container_02);
			// Tapping the empty area of the search panel goes back to the nearby list and hides
			// the keyboard.
			container_01.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					container_01.setVisibility(View.GONE);
					container_02.setVisibility(View.VISIBLE);
					CommonUtils
							.closeSoftKeyboard(AgencySendAddressSearchActivity.this);
				}
			});
			refresh_search_ads_ib
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// With an empty box this restores the nearby view; otherwise it reruns
							// the keyword search in the fixed city.
							if (CommonUtils.isEmpty(search_text.getText()
									.toString())) {
								container_02.setVisibility(View.VISIBLE);
								container_01.setVisibility(View.GONE);
								address_pt_ll.setVisibility(View.VISIBLE);
								refresh.setVisibility(View.GONE);
								closeTips();
							} else {
								CommonUtils
										.closeSoftKeyboard(AgencySendAddressSearchActivity.this);
								container_02.setVisibility(View.GONE);
								container_01.setVisibility(View.VISIBLE);
								mPoiSearch
										.searchInCity((new PoiCitySearchOption())
												.city("沈阳")
												.keyword(search_text.getText()
														.toString()));
							}
						}
					});
			search_text = (EditTextWithSearch) findViewById(R.id.search_text);
			// On ACTION_DOWN it switches to the search panel. An empty box gets an empty adapter
			// so earlier results are not shown. Returning false lets the EditText still handle the
			// touch for focus and cursor.
			search_text.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						container_02.setVisibility(View.GONE);
						container_01.setVisibility(View.VISIBLE);
						if (CommonUtils.isEmpty(search_text.getText()
								.toString())) {
							AddressSelAdapter adapter = new AddressSelAdapter(
									new ArrayList<PoiInfo>(),
									AgencySendAddressSearchActivity.this);
							list_01.setAdapter(adapter);
						}
					}
					return false;
				}
			});
			// Every text change starts a new city search at once, so quick typing issues one
			// request per keystroke and the last result to arrive fills list_01.
			search_text.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					refresh.setVisibility(View.GONE);
					if (CommonUtils.isEmpty(search_text.getText().toString())) {
						container_02.setVisibility(View.VISIBLE);
						container_01.setVisibility(View.GONE);
						address_pt_ll.setVisibility(View.VISIBLE);
						refresh.setVisibility(View.GONE);
						closeTips();
						CommonUtils
								.closeSoftKeyboard(AgencySendAddressSearchActivity.this);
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
			head_right = (TextView) findViewById(R.id.head_right);
			// Swaps the main layout for the help page, with the image chosen by comefrom; tapping
			// the help page or pressing back returns.
			head_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						main_ll.setVisibility(View.GONE);
						help_ll.setVisibility(View.VISIBLE);
						if ("send".equals(comefrom)) {
							help_iv.setBackgroundResource(R.drawable.sel_address_tips1);
						} else {
							help_iv.setBackgroundResource(R.drawable.sel_address_tips2);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			help_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					main_ll.setVisibility(View.VISIBLE);
					help_ll.setVisibility(View.GONE);
				}
			});
			mBaiduMap = mapview.getMap();
			// 设置默认比例
			setMapStatus(mapview);
			setLocationChangedListener(this);
			// Sets the initial zoom to 15 before the first location fix arrives.
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));
			zoom_in = (Button) findViewById(R.id.zoom_in);
			zoom_out = (Button) findViewById(R.id.zoom_out);
			dw_ll = (LinearLayout) findViewById(R.id.dw_ll);
			// Sets isFirstLoad again before restarting the location service, so the next
			// locationChanged recentres the map and repeats the nearby lookup.
			dw_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isFirstLoad = true;
					startService(new Intent(
							AgencySendAddressSearchActivity.this,
							BaiduLocationService.class));
				}
			});
			mBaiduMap = mapview.getMap();
			zoom_in.setOnClickListener(new View.OnClickListener() {
				private MapStatus mapStatus;

				@Override
				public void onClick(View v) {
					mapStatus = mBaiduMap.getMapStatus();
					// Steps one level from the current zoom, e.g. 15 to 16, then updates the
					// button states against the cached limits.
					mBaiduMap.setMapStatus(MapStatusUpdateFactory
							.zoomTo(mapStatus.zoom + 1));
					controlZoomShow();
				}
			});
			zoom_out.setOnClickListener(new View.OnClickListener() {
				private MapStatus mapStatus;

				@Override
				public void onClick(View v) {
					mapStatus = mBaiduMap.getMapStatus();
					mBaiduMap.setMapStatus(MapStatusUpdateFactory
							.zoomTo(mapStatus.zoom - 1));
					controlZoomShow();
				}
			});
			// The built-in zoom controls are hidden because the zoom_in and zoom_out buttons do
			// that job.
			mapview.showZoomControls(false);
			mBaiduMap.setMyLocationEnabled(true);

			// One gesture is a run of touch events. The first one, seen while isLastDown is false,
			// shrinks the address label, hides the info window and records the start point.
			// ACTION_UP plays the ball animation, scales the label back in, and looks up the new
			// centre only if the finger moved far enough.
			mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
				int lastX = 0;
				int lastY = 0;
				boolean isLastDown = false;

				@Override
				public void onTouch(MotionEvent arg0) {
					try {
						// Any touch cancels a pending first-load recentre, so a later location fix
						// will not pull the map back from where the user put it.
						isFirstLoad = false;
						if (!isLastDown) {
							Animation animation = AnimationUtils
									.loadAnimation(
											AgencySendAddressSearchActivity.this,
											R.anim.scale_out);
							address_text_ll.startAnimation(animation);
							mBaiduMap.hideInfoWindow();
							lastX = (int) arg0.getX();
							lastY = (int) arg0.getY();
							isLastDown = true;
						}
						if (arg0.getAction() == MotionEvent.ACTION_UP) {
							Animation animation = AnimationUtils
									.loadAnimation(
											AgencySendAddressSearchActivity.this,
											R.anim.ball_anim);
							ball_icon.startAnimation(animation);
							animation
									.setAnimationListener(new Animation.AnimationListener() {
										@Override
										public void onAnimationStart(
												Animation animation) {
										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {
										}

										@Override
										public void onAnimationEnd(
												Animation animation) {
											address_text_ll.clearAnimation();
											Animation animation1 = AnimationUtils
													.loadAnimation(
															AgencySendAddressSearchActivity.this,
															R.anim.scale_in);
											address_text_ll
													.startAnimation(animation1);
										}
									});
							isLastDown = false;
							// The threshold is more than 20 px on either axis. Down at (100,200)
							// and up at (115,230) gives dy 30, so a lookup runs; up at (110,210)
							// gives 10 and 10, so the list stays as it is.
							if (Math.abs(arg0.getX() - lastX) > 20
									|| Math.abs(arg0.getY() - lastY) > 20) {
								lastX = (int) arg0.getX();
								lastY = (int) arg0.getY();
								isMapMove = false;
								// The centre is read while handling the touch and then captured by
								// the posted Runnable, which runs after the current event has been
								// handled.
								final LatLng centerLatlng = mBaiduMap
										.getMapStatus().target;
								new Handler().post(new Runnable() {
									@Override
									public void run() {
										try {
											ReverseGeoCodeOption opera = new ReverseGeoCodeOption();
											// The old GeoCoder is destroyed and a new one with the
											// shared listener is stored in coder before each query.
											if (coder != null) {
												coder.destroy();
											}
											coder = GeoCoder.newInstance();
											coder.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);
											opera.location(centerLatlng);
											coder.reverseGeoCode(opera);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
							}
						}
						if (arg0.getAction() == MotionEvent.ACTION_MOVE) {
							isMapMove = true;
						}
					} catch (Exception e) {
						// If touch handling throws, a fresh GeoCoder with the shared listener is
						// stored, so later drags and the result listener still find a usable
						// coder.
						coder = GeoCoder.newInstance();
						coder.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);
						e.printStackTrace();
					}
				}
			});
			// Needs mBaiduMap to be set first; it caches the zoom limits and sets the initial
			// enabled state of the zoom buttons.
			setMapView(mapview);
			if ("send".equals(comefrom)) {
				search_text.setHint("请搜索寄件人附近位置(如大厦,小区)");
			} else {
				search_text.setHint("请搜索收件人附近位置(如大厦,小区)");
			}
			icon = (ImageView) findViewById(R.id.icon);
			// The flag must be set before the service starts so the first location update centres
			// the map and fills the nearby list.
			isFirstLoad = true;
			startService(new Intent(this, BaiduLocationService.class));
			TextView tips_cancel = (TextView) findViewById(R.id.tips_cancel);
			tips_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			transit_ll = (LinearLayout) findViewById(R.id.transit_ll);
			// Closing the tips stores "hasCloseTips" = "1", which onGetPoiResult checks before
			// showing them again.
			transit_ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					closeTips();
					FileUtil.saveFile(AgencySendAddressSearchActivity.this,
							"hasCloseTips", "1");
				}
			});
			refresh = (LinearLayout) findViewById(R.id.refresh);
			// Behaves like refresh_search_ads_ib: an empty box restores the nearby view, and
			// anything else reruns the keyword search.
			refresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					refresh.setVisibility(View.GONE);
					if (CommonUtils.isEmpty(search_text.getText().toString())) {
						container_02.setVisibility(View.VISIBLE);
						container_01.setVisibility(View.GONE);
						address_pt_ll.setVisibility(View.VISIBLE);
						closeTips();
					} else {
						container_02.setVisibility(View.GONE);
						container_01.setVisibility(View.VISIBLE);
						mPoiSearch.searchInCity((new PoiCitySearchOption())
								.city("沈阳").keyword(
										search_text.getText().toString()));
					}
				}
			});
			text_tips_ll = (LinearLayout) findViewById(R.id.text_tips_ll);
			sel_address_tips_ll = (LinearLayout) findViewById(R.id.sel_address_tips_ll);
			show_address_tips_ll = (LinearLayout) findViewById(R.id.show_address_tips_ll);
			close_tips_ll = (LinearLayout) findViewById(R.id.close_tips_ll);
			close_tips_ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					closeTips();
					FileUtil.saveFile(AgencySendAddressSearchActivity.this,
							"hasCloseTips", "1");
				}
			});
			text1 = (TextView) findViewById(android.R.id.text1);
			text2 = (TextView) findViewById(android.R.id.text2);
			// The tips start hidden; only a non-empty POI search result can show them.
			closeTips();
			main_height = (Integer) Session.get("main_height");
			map_heght_change_ll = (LinearLayout) findViewById(R.id.map_heght_change_ll);
			// Acts only on ACTION_UP and returns true for every event, so this strip consumes the
			// whole gesture. The map centre is saved first and animated back after the resize, so
			// the same point stays centred.
			map_heght_change_ll.setOnTouchListener(new View.OnTouchListener() {
				private LatLng centerLatlng;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						centerLatlng = mBaiduMap.getMapStatus().target;

						if (isChange) {
							isChange = false;
							// Collapse branch. Both offsets come from 46 dp. With screenh =
							// changeHeight = 92 px and main_height 1800, the animation's last
							// argument is 1800 - (int)(3.5*92) - 92 = 1800 - 322 - 92 = 1386. The
							// map then returns to the dp_map_height dimension.
							int screenh = Util.dipTopx(46f, ((BaseApplication) getApplication()).getDensity());
							int changeHeight = Util.dipTopx(46f, ((BaseApplication) getApplication()).getDensity());
							Animation expandAnimation = ExpandAnimationUtil
									.expand(frameLayout, false, 300L,
											getResources()
													.getDimensionPixelSize(
															R.dimen.dp_map_height),
											main_height - ((int) (3.5 * screenh))
													- changeHeight);
							expandAnimation
									.setAnimationListener(new Animation.AnimationListener() {
										@Override
										public void onAnimationStart(
												Animation animation) {
										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {
										}

										@Override
										public void onAnimationEnd(
												Animation animation) {
											FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
													FrameLayout.LayoutParams.MATCH_PARENT,
													getResources()
															.getDimensionPixelSize(
																	R.dimen.dp_map_height));
											mapview.setLayoutParams(lp);
											map_heght_change_img
													.setBackgroundResource(R.drawable.xia);
											MapStatusUpdate u = MapStatusUpdateFactory
													.newLatLng(centerLatlng);
											mBaiduMap.animateMapStatus(u);
										}
									});
							frameLayout.startAnimation(expandAnimation);
						} else {
							isChange = true;
							// Expand branch, with a 40 dp changeHeight. With screenh 92,
							// changeHeight 80 and main_height 1800, the animation gets 1800 - 322
							// - 80 = 1398, and the map's final height is 1800 - 184 - 80 = 1536.
							final int screenh = Util.dipTopx(46f, ((BaseApplication) getApplication()).getDensity());
							final int changeHeight = Util.dipTopx(40f, ((BaseApplication) getApplication()).getDensity());
							Animation expandAnimation = ExpandAnimationUtil
									.expand(frameLayout, true, 300L,
											getResources()
													.getDimensionPixelSize(
															R.dimen.all_min_height),
											main_height - ((int) (3.5 * screenh))
													- changeHeight);
							expandAnimation
									.setAnimationListener(new Animation.AnimationListener() {
										@Override
										public void onAnimationStart(
												Animation animation) {
										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {
										}

										@Override
										public void onAnimationEnd(
												Animation animation) {
											// The MapView gets an explicit height only after the
											// animation ends, so during the animation only
											// frameLayout changes size.
											FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
													FrameLayout.LayoutParams.MATCH_PARENT,
													main_height - screenh * 2 - changeHeight);

											map_heght_change_img
													.setBackgroundResource(R.drawable.shang);
											mapview.setLayoutParams(lp);
											MapStatusUpdate u = MapStatusUpdateFactory
													.newLatLng(centerLatlng);
											mBaiduMap.animateMapStatus(u);
										}
									});
							frameLayout.startAnimation(expandAnimation);
						}

					}
					return true;
				}
			});
		} catch (Exception e) {
			// The replacement coder created here has no result listener attached.
			coder = GeoCoder.newInstance();
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Each overlay case returns without calling super, so the default back handling does not
		// run and the activity stays open. Only when no overlay is visible does it finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (help_ll.getVisibility() == View.VISIBLE) {
				main_ll.setVisibility(View.VISIBLE);
				help_ll.setVisibility(View.GONE);
				return false;
			} else if (transit_ll.getVisibility() == View.VISIBLE) {
				closeTips();
				return false;
			} else if (container_01.getVisibility() == View.VISIBLE) {
				container_02.setVisibility(View.VISIBLE);
				container_01.setVisibility(View.GONE);
				address_pt_ll.setVisibility(View.VISIBLE);
				refresh.setVisibility(View.GONE);
				search_text.setText("");
				return false;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The five tip views are always shown and hidden together; closeTips is their counterpart.
	 */
	private void showTips() {
		transit_ll.setVisibility(View.VISIBLE);
		text_tips_ll.setVisibility(View.VISIBLE);
		sel_address_tips_ll.setVisibility(View.VISIBLE);
		show_address_tips_ll.setVisibility(View.VISIBLE);
		close_tips_ll.setVisibility(View.VISIBLE);
	}

	private void closeTips() {
		transit_ll.setVisibility(View.GONE);
		text_tips_ll.setVisibility(View.GONE);
		sel_address_tips_ll.setVisibility(View.GONE);
		show_address_tips_ll.setVisibility(View.GONE);
		close_tips_ll.setVisibility(View.GONE);
	}

	/**
	 * Builds a focusable popup from popupwindowmenu, anchored below icon. The background drawable
	 * is set so that touches outside the popup dismiss it.
	 */
	public void showSearchPop() {
		LinearLayout popupWindowView = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popupwindowmenu, null);
		searchPop = new PopupWindow(popupWindowView, FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, true);
		searchPop.setOutsideTouchable(true);
		searchPop.setTouchable(true);
		searchPop.setBackgroundDrawable(new BitmapDrawable());
		searchPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		searchPop.showAsDropDown(icon);
	}

	/**
	 * A null Intent, as when the child screen is closed with back, leaves this screen open. For
	 * request codes 2002 and 2003 the Address is forwarded with comefrom under result code 2001,
	 * and the child's response code is not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int reponseCode, Intent it) {
		if (it != null) {
			if (requestCode == 2002) {
				Intent intent = new Intent();
				Address address = (Address) it.getSerializableExtra("address");
				intent.putExtra("address", address);
				intent.putExtra("comefrom", comefrom);
				setResult(2001, intent);
				finish();
			} else if (requestCode == 2003) {
				Intent intent = new Intent();
				Address address = (Address) it.getSerializableExtra("address");
				intent.putExtra("address", address);
				intent.putExtra("comefrom", comefrom);
				setResult(2001, intent);
				finish();
			}
		}
	}

	/**
	 * Registers the status listener so that pinch zooms also update the buttons, then caches the
	 * zoom range before the first controlZoomShow.
	 */
	public void setMapView(MapView mapView) {
		mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
		maxZoomLevel = mBaiduMap.getMaxZoomLevel();
		minZoomLevel = mBaiduMap.getMinZoomLevel();
		controlZoomShow();
	}

	/**
	 * Each button is enabled only while the current zoom is strictly inside its limit. With a
	 * maximum of 21, a zoom of 21 disables zoom_in and leaves zoom_out enabled.
	 */
	private void controlZoomShow() {
		float zoom = mBaiduMap.getMapStatus().zoom;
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

	/**
	 * Handles every reverse geocode. A successful result with POIs replaces the list_02 adapter;
	 * an error or an empty POI list shows a toast and keeps the old list. The progress dialog is
	 * dismissed first in all cases.
	 */
	OnGetGeoCoderResultListener onGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {
		private Integer main_height;
		private LinearLayout map_heght_change_ll;

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			dismisProgressDialog();
			try {
				LatLng ll = errandsBDLocation == null ? null : new LatLng(errandsBDLocation.getLatitude(),
						errandsBDLocation.getLongitude());
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					if (searchCount > 0) {
						Toast.makeText(AgencySendAddressSearchActivity.this,
								"抱歉，未检索到结果", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(AgencySendAddressSearchActivity.this,
								"抱歉，未检索到结果", Toast.LENGTH_LONG).show();
					}
				} else {
					searchCount = 0;
					if (!CommonUtils.isEmpty(result.getPoiList())) {
						AddressSelAdapter adapter = new AddressSelAdapter(result.getPoiList(),
								AgencySendAddressSearchActivity.this);
						list_02.setAdapter(adapter);
					} else {
						Toast.makeText(AgencySendAddressSearchActivity.this,
								"抱歉，未能找到结果", Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
				// On an exception the lookup is repeated at the last device location, if one is
				// known, not at the map centre.
				if (errandsBDLocation != null) {
					LatLng ll = new LatLng(errandsBDLocation.getLatitude(),
							errandsBDLocation.getLongitude());
					ReverseGeoCodeOption option = new ReverseGeoCodeOption();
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
		public void onGetGeoCodeResult(GeoCodeResult arg0) {
		}
	};

	/**
	 * A result with no POIs changes nothing, so list_01 keeps the previous results. POIs for which
	 * CityAreaUtil.isContain with the city name and the POI name is true are left out of the list.
	 */
	OnGetPoiSearchResultListener poiSearchResultListener = new OnGetPoiSearchResultListener() {

		@Override
		public void onGetPoiResult(PoiResult arg0) {
			dismisProgressDialog();
			if (!CommonUtils.isEmpty(arg0.getAllPoi())) {
				refresh.setVisibility(View.GONE);
				List<PoiInfo> lists = new ArrayList<PoiInfo>();
				for(PoiInfo poi:arg0.getAllPoi()){
					if(!CityAreaUtil.isContain("沈阳市",poi.name)){
						lists.add(poi);
					}
				}
				AddressSelAdapter adapter = new AddressSelAdapter(
						lists,
						AgencySendAddressSearchActivity.this);
				list_01.setAdapter(adapter);
				// text1 and text2 are taken from the first POI of the unfiltered result, which may
				// be one that the filter above dropped.
				text1.setText(arg0.getAllPoi().get(0).name);
				text2.setText(arg0.getAllPoi().get(0).address);
				// The tips overlay is shown after each non-empty result until the user has closed
				// it once and the flag has been saved.
				String hasCloseTips = (String) FileUtil.getFile(
						AgencySendAddressSearchActivity.this, "hasCloseTips");
				if(!"1".equals(hasCloseTips)){
					showTips();
				}
			}
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult arg0) {
		}
	};

	/**
	 * Only onMapStatusChange acts, refreshing the zoom buttons during any zoom change, including
	 * gestures.
	 */
	BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

		@Override
		public void onMapStatusChangeStart(MapStatus arg0) {
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus arg0) {
		}

		@Override
		public void onMapStatusChange(MapStatus arg0) {
			controlZoomShow();
		}

	};

	/**
	 * Overriding dispatchMessage handles every message here. what 1 shows msg.obj and finishes,
	 * and what 2 only shows it. Every message, known or not, dismisses the progress dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showMessage(String.valueOf(msg.obj));
				finish();
				break;
			case 2:
				showMessage(String.valueOf(msg.obj));
				break;
			default:
				break;
			}
			dismisProgressDialog();
		}
	};

	/**
	 * Clicking an info window just hides it.
	 */
	InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
		@Override
		public void onInfoWindowClick() {
			mBaiduMap.hideInfoWindow();
		}
	};

	@Override
	protected void onDestroy() {
		try {
			// Unregisters first so no network callback reaches a destroyed activity. Errors during
			// cleanup are printed, and super.onDestroy still runs afterwards.
			NetChangeReceiver.ehList.remove(this);
			if (mapview != null) {
				mapview.onDestroy();
			}
			if (mPoiSearch != null) {
				mPoiSearch.destroy();
			}
			// A drag destroys the coder it replaces; the instance held now is destroyed here.
			if (coder != null) {
				coder.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void loadData() {
	}

	/**
	 * ORMLite's Dao.update finds the row to change by the Address id field, so the address passed
	 * in needs its id set.
	 */
	private void updateAdress(Address address) {
		BaseDataHelper baseDataHelper = new BaseDataHelper(this);
		try {
			Dao<Serializable, Integer> addressDao = baseDataHelper
					.getDataDao(Address.class);
			addressDao.update(address);
		} catch (SQLException e) {
		}
	}

	@Override
	public void locationChanged(Intent intent) {
		// The latest location is stored on every update, but the map is moved only while
		// isFirstLoad is set. That flag is cleared at once, so later updates only refresh
		// errandsBDLocation, which the geocoder listener falls back to.
		errandsBDLocation = (ErrandsBDLocation) intent
				.getSerializableExtra("service_baidu_location");
		try {
			if (isFirstLoad) {
				isFirstLoad = false;
				final LatLng ll = new LatLng(errandsBDLocation.getLatitude(),
						errandsBDLocation.getLongitude());
				if (coder == null) {
					coder = GeoCoder.newInstance();
				}
				// 设置位置中心
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				mBaiduMap.setMyLocationEnabled(true);
				// The location marker uses the fix's accuracy radius and a fixed direction of 100.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(errandsBDLocation.getRadius())
						.direction(100)
						.latitude(errandsBDLocation.getLatitude())
						.longitude(errandsBDLocation.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				// The lookup is posted rather than called directly; it reads coder when it runs,
				// so it uses whichever instance is stored at that moment.
				new Handler().post(new Runnable() {
					public void run() {
						coder.reverseGeoCode((new ReverseGeoCodeOption())
								.location(ll));
					}
				});
			}
		} catch (Exception e) {
			// If the extra is missing or anything else throws, the flag is still cleared so later
			// updates do not retry the recentre.
			isFirstLoad = false;
			e.printStackTrace();
		}
	}

	@Override
	public void onNetChange(boolean isNetConnected) {
		// The error bar follows NetUtil.isNetConnected rather than the isNetConnected argument.
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checks the connection again on resume, so the bar matches the current state when the
		// screen comes back.
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
	}
}
