/*
 * Lets the user pick a sender or receiver address for an errand in two ways: typing a keyword that
 * runs a Baidu POI search in one fixed city, or moving the map so its centre is reverse-geocoded
 * into a list of nearby POIs. Location fixes reach locationChanged through the base class, and
 * only the first fix after isFirstLoad is set recentres the map and starts a reverse geocode.
 * Keyword results fill list_01 and reverse-geocode results fill list_02, with container_01 and
 * container_02 swapping visibility to show one list at a time. Tapping a row wraps the POI in an
 * Address and opens SendInfoActivity or ReceiveInfoActivity, chosen by comefrom. onActivityResult
 * relays the returned Address as result 2001 and finishes.
 */
package com.fenvilin.errands.agency;

import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.baidu.mapapi.map.BaiduMap.OnMapDoubleClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapTouchListener;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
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
import com.custom.view.BaseActivity.NetDataAble;
import com.custom.view.BaseActivityForLocation;
import com.custom.view.BaseActivityForLocation.LocationChangedListener;
import com.custom.view.EditTextWithSearch;
import com.j256.ormlite.dao.Dao;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.AddressSelAdapter;
import com.fenvilin.errands.bean.Address;
import com.fenvilin.errands.db.BaseDataHelper;
import com.fenvilin.errands.receive.NetChangeReceiver;
import com.fenvilin.errands.receive.NetChangeReceiver.EventHandler;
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
 * 地址编辑界面
 */
public class AgencyAddressSearchActivity extends BaseActivityForLocation implements LocationChangedListener, NetDataAble, EventHandler {
	
	private static final String TAG = "ErrandsAddressEditActivity";

    /**
     * Reverse geocoder shared by double-tap, drag and first-fix requests. The touch paths destroy
     * it and build a fresh instance before each request, and they reattach
     * onGetGeoCoderResultListener every time, because a new instance has no listener.
     */
    private GeoCoder coder;
	/**
	 * Set only by the first handled location fix in locationChanged, so before any fix arrives it
	 * stays null.
	 */
	private ErrandsBDLocation errandsBDLocation;
	/**地址搜索返回结果监听器*/
	OnGetGeoCoderResultListener onGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {
		public void onGetGeoCodeResult(GeoCodeResult result) {
		}
		// Runs for every reverse geocode, whether from a double-tap, a drag or the first location
		// fix. On success with a non-empty POI list it replaces list_02's adapter with the POIs
		// around the geocoded point. An empty list or a failed or null result only shows a toast,
		// so list_02 keeps its previous contents.
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			dismisProgressDialog();
			try {
				LatLng latLng = null;
				if (errandsBDLocation != null) {
					latLng = new LatLng(errandsBDLocation.getLatitude(), errandsBDLocation.getLongitude());
				} else {
					latLng = mBaiduMap.getMapStatus().target;
				}
				if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
					// searchCount is only reset here. The failure branches below read it, but both
					// of them show the same toast.
					searchCount = 0;
					if (!CommonUtils.isEmpty(result.getPoiList())) {
						AddressSelAdapter adapter = new AddressSelAdapter(result.getPoiList(), AgencyAddressSearchActivity.this);
						list_02.setAdapter(adapter);
					} else {
						Toast.makeText(AgencyAddressSearchActivity.this, "抱歉，未能找到结果",Toast.LENGTH_LONG).show();
					}
				} else {
					if (searchCount <= 0) {
						Toast.makeText(AgencyAddressSearchActivity.this, "抱歉，未检索到结果", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(AgencyAddressSearchActivity.this, "抱歉，未检索到结果", Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**根据关键字进行搜索 */
	private PoiSearch mPoiSearch;
	/**关键字搜索结果监听器*/
	OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {
		// Handles keyword search results for list_01. A successful, non-empty result hides the
		// refresh prompt, filters and shows the POIs, fills text1 and text2, and may show the tips
		// overlay. A failed or null result retries. A successful but empty result matches neither
		// branch, so it neither updates the list nor retries.
		public void onGetPoiResult(PoiResult result) {
			dismisProgressDialog();
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				if (!CommonUtils.isEmpty(result.getAllPoi())) {
					refresh.setVisibility(View.GONE);
					
					List<PoiInfo> lists = new ArrayList<PoiInfo>();
					for (PoiInfo poiInfo : result.getAllPoi()) {
						// Keeps only the POIs for which CityAreaUtil.isContain returns false for
						// this city string and the POI name. The rest are dropped from the list
						// the user sees.
						if (!CityAreaUtil.isContain("沈阳市", poiInfo.name)) {
							lists.add(poiInfo);
						}
					}
					AddressSelAdapter adapter = new AddressSelAdapter(lists, AgencyAddressSearchActivity.this);
					list_01.setAdapter(adapter);
					
					// text1 and text2 take the first POI of the unfiltered result. If that POI was
					// filtered out above, they show a place that is not the first row of list_01.
					text1.setText(result.getAllPoi().get(0).name);
					text2.setText(result.getAllPoi().get(0).address);
					//判断是否关闭搜索提示
					String hasCloseTips = (String)FileUtil.getFile(AgencyAddressSearchActivity.this, "hasCloseTips");
					if(!"1".equals(hasCloseTips)){
						showTips();// 显示提示框
					}
					return;
				}
			}
			else if (searchEtCount <= 2) {// 搜索失败时重试
				searchEtCount++;
				// The retry sends whatever is in the search box now, which may differ from the
				// keyword that failed if the user kept typing.
				mPoiSearch.searchInCity(new PoiCitySearchOption().city("沈阳").keyword(search_text.getText().toString()));
			}
		}
		public void onGetPoiDetailResult(PoiDetailResult result) {}
	};
	/**地图状态改变相关接口（影响地图状态的操作touch、双击、设置mapstatus、扩大、缩小级别、改变地图状态接口）*/
	BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
		public void onMapStatusChangeStart(MapStatus mapStatus) {}
		public void onMapStatusChangeFinish(MapStatus mapStatus) {}
		// Any change to the map, including pinch, double-tap and programmatic updates,
		// re-evaluates which zoom buttons are enabled.
		public void onMapStatusChange(MapStatus mapStatus) {
			controlZoomShow(); // 检测缩放按钮的状态
		}
	};
	
	private BaiduMap mBaiduMap;
	private MapView mapview;//界面重要控件：地图控件
	private LatLng currLatLng;// 记录当前地图中心所在的坐标（即当前loc）
	private ListView list_02;// 通过定位获取周围的信息
	private ListView list_01;// 通过输入字符获取搜索列表的信息
	private TextView address_text_tv;// 挨着static_map_img底部的文字框
	/**
	 * Becomes true on the first move of more than 5 px in a map gesture and is cleared on
	 * ACTION_UP. On release it decides whether the ball and scale-in animations play.
	 */
	private boolean isMapMove = false;
	private int searchCount = 0;
	private InfoWindow mInfoWindow;
	
	/**控制缩放相关参数*/
	private float maxZoomLevel;
	private float minZoomLevel;
	private Button zoom_in;
	private Button zoom_out;
	
	private ImageButton btn_back;// 头部回退按钮
	private TextView head_center;
	private TextView head_right;
	private ImageButton refresh_search_ads_ib;// 头部刷新搜索按钮
	private EditTextWithSearch search_text;// 界面搜索框
	private PopupWindow searchPop;
	private String comefrom;// 搜索来源：发货/收货
	private TextView text1;
	private TextView text2;
	private View mNetErrorView;
	
	private View address_text_ll;
	private FrameLayout frameLayout;
	private LinearLayout dw_ll;// 定位显示按钮区域
	private ImageView icon;// 定位图标
	private ImageView ball_icon;// 互动按钮图标（如：小球）
	private LinearLayout container_01;
	private LinearLayout container_02;
	private LinearLayout main_ll;// 主控件区域
	private LinearLayout help_ll;// 说明控件区域
	private ImageView help_iv;
	private LinearLayout right_ll;// 输入文字时右边可点击空白区
	private TextView address_pt_ll;// 直接进入：回到你的地址列表
	/**
	 * Counts failed keyword searches that were retried; see the retry limit in onGetPoiResult.
	 */
	private int searchEtCount = 0;
	private LinearLayout refresh;// 搜索时，对中间内容提示框
	private LinearLayout transit_ll;// 搜索栏过渡
	private LinearLayout text_tips_ll;// 文字提示气泡
	private LinearLayout sel_address_tips_ll;
	private LinearLayout show_address_tips_ll;
	private LinearLayout close_tips_ll;
	private TextView address_tips_tv;// 地址提示框（即：挨着refresh的字样）
	/**
	 * A message with what 1 shows msg.obj and closes the screen, what 2 only shows it, and any
	 * other value is ignored. Every message, whatever its what, dismisses the progress dialog.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showMessage(String.valueOf(msg.obj));				
				finish();
				break;
			case 2:
				showMessage(String.valueOf(msg.obj));
				break;
			}
			dismisProgressDialog();
		};
	};

	private ImageView map_heght_change_img;
	
	/**
	 * Read from Session in onCreate and unboxed in the height-toggle arithmetic. The value must
	 * therefore be stored in Session before the user taps the toggle, or unboxing the null throws.
	 */
	private Integer main_height;
	private LinearLayout map_heght_change_ll;
	/**
	 * False while the map has its default height and true while it is expanded. It flips on each
	 * ACTION_UP on map_heght_change_ll.
	 */
	private boolean isChange = false;

	/** 侦听地图中覆盖物的点击事件，如：点击信息提示框的动作 */
	OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {
		// Tapping an info window on the map only closes it.
		public void onInfoWindowClick() {
			mBaiduMap.hideInfoWindow();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			
			// The layout must be set before any findViewById below, which would otherwise return
			// null.
			setContentView(R.layout.add_address_pt);
			
			mNetErrorView = findViewById(R.id.net_status_bar_top);
			// Registers this activity for network-change callbacks to onNetChange. onDestroy
			// removes it, and the two calls must stay paired so the list does not keep a destroyed
			// activity.
			NetChangeReceiver.ehList.add(this);
			
			// 查找控件设置公共属性：点击监听器、长按监听器、选择监听器、触屏监听器、文本改变监听器等
			
			main_ll = (LinearLayout)findViewById(R.id.main_ll);
			help_ll = (LinearLayout)findViewById(R.id.help_ll);
			help_iv = (ImageView)findViewById(R.id.help_iv);
			// The help image starts hidden. head_right shows it, and a tap on it, the header back
			// button or the back key hides it again.
			help_ll.setVisibility(View.GONE);
			
			map_heght_change_img = (ImageView)findViewById(R.id.map_heght_change_img);
			
			right_ll = (LinearLayout)findViewById(R.id.right_ll);
			// The empty listener makes the view clickable, so taps on it are consumed instead of
			// reaching the views behind it. The same pattern appears on address_text_ll and
			// tips_cancel.
			right_ll.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {}
			});
			
			// 地图拉伸按钮区域
			frameLayout = (FrameLayout)findViewById(R.id.frameLayout);
			
			// 地图上的定位点地址区域
			address_text_ll = (LinearLayout)findViewById(R.id.address_text_ll);
			address_text_ll.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {}
			});
			
			// 定位到的地址显示框
			address_text_tv = (TextView)findViewById(R.id.address_text_tv);
			// 刷新搜索按钮
			refresh_search_ads_ib = (ImageButton) findViewById(R.id.refresh_search_ads_ib);			
			// 地图上的定位点图标
			ball_icon = (ImageView)findViewById(R.id.ball_icon);

			BaseApplication baseApplication = (BaseApplication)getApplication();
			final Intent it = getIntent();
			
			// 头部返回按钮
			btn_back = (ImageButton)findViewById(R.id.btn_back);
			// Undoes one layer per tap, in the same order as onKeyDown: help image, then tips
			// overlay, then search list (clearing the keyword), and finally the screen itself.
			btn_back.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					if(help_ll.getVisibility() == View.VISIBLE){
						main_ll.setVisibility(View.VISIBLE);
						help_ll.setVisibility(View.GONE);
					}else{
						// transit_ll, container_01, refresh and search_text are assigned further
						// down in onCreate. This is fine because a click can only arrive after
						// onCreate has finished.
						if (transit_ll.getVisibility() == View.VISIBLE) {
							closeTips();
						} else if (container_01.getVisibility() == View.VISIBLE) {
							container_02.setVisibility(View.VISIBLE);
							container_01.setVisibility(View.GONE);
							address_pt_ll.setVisibility(View.VISIBLE);
							refresh.setVisibility(View.GONE);
							search_text.setText("");
						} else {
							finish();
						}				
					}
				}
			});
			
			// 提示框的文字
			address_tips_tv = (TextView)findViewById(R.id.address_tips_tv);
			// 界面头部文字
			head_center = (TextView)findViewById(R.id.head_center);

			// 根据是发件人还是收件人更改界面文字显示
			comefrom = it.getStringExtra("comefrom");
			// Only the exact value "send" selects the sender texts. Any other value, including a
			// missing extra (null), gets the receiver texts.
			if("send".equals(comefrom)){
				address_tips_tv.setText("在列表中选择寄件人(或附近)位置");
				head_center.setText("选择寄件地址");
			}
			else{
				address_tips_tv.setText("在列表中选择收件人(或附近)位置");
				head_center.setText("选择收件地址");
			}

			// 进入：回到你的地址簿
			address_pt_ll = (TextView)findViewById(R.id.address_pt_ll);
			address_pt_ll.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					Intent it = new Intent(AgencyAddressSearchActivity.this, AddressPtListActivity.class);
				    it.putExtra("comefrom",comefrom);
					// Uses request code 2002. onActivityResult treats 2002 and 2003 identically,
					// so the address picked from the list is relayed just like one from the info
					// screens.
					startActivityForResult(it, 2002);
				}
			});
			
			/*
			 * 开始：对象创建
			 */
			
			// 创建搜索对象
			mPoiSearch = PoiSearch.newInstance();
			// The listener must be attached before the first searchInCity call, because results
			// are delivered only through it.
			mPoiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
			// 创建GeoCoder实例对象,实现点击或者触摸监听事件 
			coder = GeoCoder.newInstance();
			coder.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);
			
			// 地图view
			mapview = (MapView)findViewById(R.id.mapview);
			// 地址选择列表view（刷新定位）
			list_02 = (ListView)findViewById(R.id.list_02);
			// 地址选择列表view（搜索时）
			list_01 = (ListView)findViewById(android.R.id.list);
			list_01.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Rows come from AddressSelAdapter built over PoiInfo lists. The POI's
					// location must be non-null, or reading its latitude throws.
					PoiInfo PoiInfo = (PoiInfo) list_01.getItemAtPosition(position);
					// 进入提交订单界面（小框框提醒点击列表）
					Address address = new Address();
					address.setAddress(PoiInfo.name);
					// The coordinates are stored as strings through concatenation, for example a
					// latitude of 41.8 becomes "41.8".
					address.setAddress_lat(PoiInfo.location.latitude + "");// 纬度
					address.setAddress_lon(PoiInfo.location.longitude + "");// 经度
					// Senders go to SendInfoActivity with request 2002 and everyone else to
					// ReceiveInfoActivity with 2003. Both codes lead to the same relay in
					// onActivityResult.
					if("send".equals(comefrom)){
						Intent it = new Intent(AgencyAddressSearchActivity.this, SendInfoActivity.class);
						it.putExtra("address", address);
						startActivityForResult(it, 2002);
					}
					else{
						Intent it = new Intent(AgencyAddressSearchActivity.this, ReceiveInfoActivity.class);
						it.putExtra("address", address);
						startActivityForResult(it, 2003);
					}
				}
			});

			// Same row handling as list_01, applied to the nearby list filled by reverse
			// geocoding.
			list_02.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					PoiInfo PoiInfo = (PoiInfo)list_02.getItemAtPosition(position);
					// 进入提交订单界面（小框框提醒点击列表）
					Address address = new Address();
					address.setAddress(PoiInfo.name);
					address.setAddress_lat(PoiInfo.location.latitude + "");// 纬度
					address.setAddress_lon(PoiInfo.location.longitude + "");// 经度
					if("send".equals(comefrom)){
						Intent it = new Intent(AgencyAddressSearchActivity.this, SendInfoActivity.class);
						it.putExtra("address", address);
						startActivityForResult(it, 2002);
					}
					else{
						Intent it = new Intent(AgencyAddressSearchActivity.this, ReceiveInfoActivity.class);
						it.putExtra("address", address);
						startActivityForResult(it, 2003);
					}
				}
			});
			
			container_01 = (LinearLayout)findViewById(R.id.container_01);
			container_02 = (LinearLayout)findViewById(R.id.container_02);
			
			// Tapping the search panel's background returns to the nearby list and hides the
			// keyboard, while keeping the typed keyword.
			container_01.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					container_01.setVisibility(View.GONE);
					container_02.setVisibility(View.VISIBLE);
					CommonUtils.closeSoftKeyboard(AgencyAddressSearchActivity.this);
				}
			});

			// 刷新搜索按钮 
			refresh_search_ads_ib.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// With an empty keyword this acts as "cancel search" and restores the nearby
					// list. Otherwise it hides the keyboard and searches again, recreating
					// PoiSearch if it has been released.
					if (CommonUtils.isEmpty(search_text.getText().toString())) {
						container_02.setVisibility(View.VISIBLE);
						container_01.setVisibility(View.GONE);
						address_pt_ll.setVisibility(View.VISIBLE);
						refresh.setVisibility(View.GONE);
						closeTips();
					} else {
						CommonUtils.closeSoftKeyboard(AgencyAddressSearchActivity.this);
						container_02.setVisibility(View.GONE);
						container_01.setVisibility(View.VISIBLE);
						if(mPoiSearch == null){
							mPoiSearch = PoiSearch.newInstance();
							mPoiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
						}
						mPoiSearch.searchInCity(new PoiCitySearchOption().city("沈阳").keyword(search_text.getText().toString()));
					}
				}
			});
			
			// 搜索框区域
			search_text = (EditTextWithSearch)findViewById(R.id.search_text);
			search_text.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, android.view.MotionEvent event) {
					// On touch down it switches to the search list. If the box is empty, an empty
					// adapter clears any results left from an earlier search. Returning false lets
					// the EditText still handle the touch for focus and the cursor.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						container_02.setVisibility(View.GONE);
						container_01.setVisibility(View.VISIBLE);
						// 搜索内容为空，则置空搜索内容框
						if (CommonUtils.isEmpty(search_text.getText().toString())) {
							AddressSelAdapter adapter = new AddressSelAdapter(new ArrayList<PoiInfo>(), AgencyAddressSearchActivity.this);
							list_01.setAdapter(adapter);
						}
					}
					return false;
				}
			});

			// 搜索内容框监听器
			search_text.addTextChangedListener(new TextWatcher() {
				// Every text change starts a new city search for the whole current text. Clearing
				// the text instead restores the nearby list and hides the keyboard and tips.
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					refresh.setVisibility(View.GONE);
					if (CommonUtils.isEmpty(search_text.getText().toString())) {
						container_02.setVisibility(View.VISIBLE);
						container_01.setVisibility(View.GONE);
						address_pt_ll.setVisibility(View.VISIBLE);
						refresh.setVisibility(View.GONE);
						CommonUtils.closeSoftKeyboard(AgencyAddressSearchActivity.this);
						closeTips();
					} else {
						container_02.setVisibility(View.GONE);
						container_01.setVisibility(View.VISIBLE);
						mPoiSearch.searchInCity(new PoiCitySearchOption().city("沈阳").keyword(search_text.getText().toString()));
					}
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				public void afterTextChanged(Editable s) {}
			});
			
			head_right = (TextView)findViewById(R.id.head_right);
			// Replaces the main area with a help image chosen by comefrom.
			head_right.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						main_ll.setVisibility(View.GONE);
						help_ll.setVisibility(View.VISIBLE);
						if("send".equals(comefrom)){
							help_iv.setBackgroundResource(R.drawable.sel_address_tips1);
						}else{
							help_iv.setBackgroundResource(R.drawable.sel_address_tips2);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			help_ll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					main_ll.setVisibility(View.VISIBLE);
					help_ll.setVisibility(View.GONE);
				}
			});
			
			
			/*
			 * 开始：百度地图中心操作
			 */
			
			mBaiduMap = mapview.getMap();
			
			setMapStatus(mapview);

			//把位置监听交给这个Activity处理
			setLocationChangedListener(this);
			
			// Starts the map at zoom level 15 before any location fix recentres it.
			float mZoomLevel = 15.0f;
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mZoomLevel));

			// 地图缩放控制器的缩放按钮
			zoom_in = (Button)findViewById(R.id.zoom_in);
			zoom_out = (Button)findViewById(R.id.zoom_out);

			// 重新定位按钮
			dw_ll = (LinearLayout)findViewById(R.id.dw_ll);
			dw_ll.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					// Re-arms isFirstLoad so the next fix delivered by the restarted location
					// service recentres the map and refreshes list_02.
					isFirstLoad = true;
					startService(new Intent(AgencyAddressSearchActivity.this, BaiduLocationService.class));
				}
			});
						
			mBaiduMap = mapview.getMap();
			zoom_in.setOnClickListener(new OnClickListener() {
				private MapStatus mapStatus;
				public void onClick(View v) {
					mapStatus = mBaiduMap.getMapStatus();
					// Zooms one level from the current value, for example 15 to 16.
					// controlZoomShow then disables the button once the maximum level is reached.
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mapStatus.zoom + 1f));
					controlZoomShow(); // 检测缩放按钮的状态
				}
			});

			zoom_out.setOnClickListener(new OnClickListener() {
				private MapStatus mapStatus;
				public void onClick(View v) {
					mapStatus = mBaiduMap.getMapStatus();
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mapStatus.zoom - 1f));
					controlZoomShow(); // 检测缩放按钮的状态
				}
			});

			// Hides the map's built-in zoom controls so that only zoom_in and zoom_out are shown.
			mapview.showZoomControls(false);			
			
			// 开启地图的定位图层
			mBaiduMap.setMyLocationEnabled(true);
			// A double-tap reverse-geocodes the tapped point itself, not the map centre. The
			// address box scales out, and when that animation ends the ball bounces and the box
			// scales back in.
			mBaiduMap.setOnMapDoubleClickListener(new OnMapDoubleClickListener(){
				public void onMapDoubleClick(final LatLng latLng) {
					// Posting defers the geocode to a later turn of the handler's message loop, so
					// this callback returns first.
					new Handler().post(new Runnable() {
						public void run() {
							ReverseGeoCodeOption option = new ReverseGeoCodeOption();
							if (coder != null) {
								coder.destroy();
							}
							coder = GeoCoder.newInstance();//自适应后的寻址对象
							coder.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);
							option.location(latLng);
							coder.reverseGeoCode(option);// 触屏之后，可以快速得到我们选择的地址坐标，并且刷新信息调用onGetReverseGeoCodeResult
						}
					});
					final Animation animation1 = AnimationUtils.loadAnimation(AgencyAddressSearchActivity.this, R.anim.scale_out);
					address_text_ll.startAnimation(animation1);
					animation1.setAnimationListener(new AnimationListener() {
						public void onAnimationStart(Animation animation) {}
						public void onAnimationRepeat(Animation animation) {}
						public void onAnimationEnd(Animation animation) {
							Animation ballAnimation = AnimationUtils.loadAnimation(AgencyAddressSearchActivity.this, R.anim.ball_anim);
							ball_icon.startAnimation(ballAnimation);
							Animation animation1 = AnimationUtils.loadAnimation(AgencyAddressSearchActivity.this, R.anim.scale_in);
							address_text_ll.startAnimation(animation1);
						}
					});
					
				}
			});
			
			// Tracks one gesture with the fields below. The first event of a gesture records the
			// start point and hides the info window. The first move past 5 px shrinks the address
			// box. ACTION_UP replays the animations if the map moved, resets the flags, and
			// geocodes the map centre if the finger travelled far enough.
			mBaiduMap.setOnMapTouchListener(new OnMapTouchListener(){
				int lastX = 0;
			    int lastY = 0;
			    boolean isLastDown = false;
			    boolean isfirstMove = false;
				public void onTouch(MotionEvent event) {
					try {
						// Any touch on the map stops later location fixes from recentring it until
						// dw_ll re-arms isFirstLoad.
						isFirstLoad = false;//不再定位
						if(isLastDown == false){
			   				mBaiduMap.hideInfoWindow();
			   				lastX = (int)event.getX();
				            lastY = (int)event.getY();
				            isLastDown = true;
			   			}
			   			// Example: a gesture that starts at (100,100) and ends at (130,105) has dx
			   			// 30 > 20, so the centre is geocoded. One that ends at (110,110) plays the
			   			// animations but sends no request.
			   			if(event.getAction() == MotionEvent.ACTION_UP){
			   				if(isMapMove){
				   				final Animation ballAnimation = AnimationUtils.loadAnimation(AgencyAddressSearchActivity.this, R.anim.ball_anim);
				   				ball_icon.startAnimation(ballAnimation);
				   				ballAnimation.setAnimationListener(new AnimationListener() {
				      					public void onAnimationStart(Animation animation) {}
				      					public void onAnimationRepeat(Animation animation) {}
				      					public void onAnimationEnd(Animation animation) {
				      						Animation scaleInAnimation = AnimationUtils.loadAnimation(AgencyAddressSearchActivity.this, R.anim.scale_in);
				      						address_text_ll.startAnimation(scaleInAnimation);
				      					}
				      				});
			   				}
				   				isfirstMove = false;
				   				isLastDown = false;
				   				isMapMove = false;
				   				// 移动比较灵敏，必须超过一定范围
				   				if(Math.abs(event.getX() - lastX) > 20 || Math.abs(event.getY() - lastY) > 20){
				   	   				// 备份当前的位置
				   					lastX = (int) event.getX();
				   		            lastY = (int) event.getY();
									// Uses the map's centre target at release time, which is where
									// the ball icon points, not the touch coordinates.
									final LatLng centerLatlng = mBaiduMap.getMapStatus().target;
									new Handler().post(new Runnable() {
										public void run() {
											ReverseGeoCodeOption option = new ReverseGeoCodeOption();
											if (coder != null) {
												coder.destroy();
											}
											coder = GeoCoder.newInstance();//自适应后的寻址对象
											coder.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);
											option.location(centerLatlng);
											coder.reverseGeoCode(option);// 触屏之后，可以快速得到我们选择的地址坐标，并且刷新信息调用onGetReverseGeoCodeResult
										}
									});
				   		        }

			   		   			
			   		        }
			   			// Fires at most once per gesture, because isfirstMove stays true until
			   			// ACTION_UP. Small jitter of 5 px or less does not count as a move.
			   			if(event.getAction() == MotionEvent.ACTION_MOVE && 
			   					(Math.abs(event.getX() - lastX) > 5 || Math.abs(event.getY() - lastY) > 5) && isfirstMove==false){
			   				final Animation animation1 = AnimationUtils.loadAnimation(AgencyAddressSearchActivity.this, R.anim.scale_out);
			   				address_text_ll.startAnimation(animation1);
			   				isfirstMove = true;
			   				isMapMove = true;
			   			}
					} catch (Exception e) {
						// After a failure in the handler, a new GeoCoder with the listener
						// attached is built so that later gestures can still geocode.
						coder = GeoCoder.newInstance();//自适应后的寻址对象
						coder.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);
						e.printStackTrace();
					}
				}
			});
			// 检测缩放级别并设置缩放按钮状态
			setMapView(mapview);
			
			// 初始化地址输入框的字符
			if("send".equals(comefrom)){
				search_text.setHint("请搜索寄件人附近位置(如大厦,小区)");
			}else{
				search_text.setHint("请搜索收件人附近位置(如大厦,小区)");
			}
			
			icon = (ImageView)findViewById(R.id.icon);
			// Starts the first location request. Its first fix centres the map and fills list_02.
			isFirstLoad = true;
			startService(new Intent(AgencyAddressSearchActivity.this, BaiduLocationService.class));
			
			TextView tips_cancel = (TextView)findViewById(R.id.tips_cancel);
			tips_cancel.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {}
			});
			transit_ll = (LinearLayout)findViewById(R.id.transit_ll);
			// Tapping the overlay closes the tips and stores "hasCloseTips" = "1", so
			// onGetPoiResult never shows them again.
			transit_ll.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					closeTips();
					FileUtil.saveFile(AgencyAddressSearchActivity.this, "hasCloseTips" ,"1");
				}
			});
			
			refresh = (LinearLayout)findViewById(R.id.refresh);
			// Tapping the refresh prompt re-runs the keyword search, or returns to the nearby list
			// if the box is empty.
			refresh.setOnClickListener(new OnClickListener() {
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
						mPoiSearch.searchInCity(new PoiCitySearchOption().city("沈阳").keyword(search_text.getText().toString()));
					}
				}
			});
			
			text_tips_ll = (LinearLayout)findViewById(R.id.text_tips_ll);
			sel_address_tips_ll = (LinearLayout)findViewById(R.id.sel_address_tips_ll);
			
			show_address_tips_ll = (LinearLayout)findViewById(R.id.show_address_tips_ll);
			
			close_tips_ll = (LinearLayout)findViewById(R.id.close_tips_ll);
			close_tips_ll.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					closeTips();
					FileUtil.saveFile(AgencyAddressSearchActivity.this, "hasCloseTips" ,"1");
				}
			});
			
			text1 = (TextView) findViewById(android.R.id.text1);
			text2 = (TextView) findViewById(android.R.id.text2);
			// The tips start hidden; onGetPoiResult is the only place that shows them.
			closeTips();
			
			// 初始化获取主体内容高度
			main_height = (Integer)Session.get("main_height");
			map_heght_change_ll = (LinearLayout)findViewById(R.id.map_heght_change_ll);
			// Returning true consumes every event, which is needed so the view keeps receiving the
			// gesture through ACTION_UP. Each release toggles between the default and the expanded
			// map height and then recentres on the centre captured at release.
			map_heght_change_ll.setOnTouchListener(new OnTouchListener(){
				private LatLng centerLatlng;
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_UP){
						centerLatlng = mBaiduMap.getMapStatus().target;
		   				if(isChange){
		   					isChange = false;
		   					// The collapse branch uses 46 for both values, while the expand branch
		   					// below uses 40 for changeHeight. Both branches pass main_height minus
		   					// 3.5 screenh minus changeHeight to ExpandAnimationUtil.
		   					int screenh = Util.dipTopx(46, ((BaseApplication)AgencyAddressSearchActivity.this.getApplication()).getDensity());
		   					int changeHeight = Util.dipTopx(46, ((BaseApplication)AgencyAddressSearchActivity.this.getApplication()).getDensity());
		   					Animation expandAnimation = ExpandAnimationUtil.expand(frameLayout, false, 300, getResources().getDimensionPixelSize(R.dimen.dp_map_height), main_height-(int)(3.5*screenh)-changeHeight);
							expandAnimation.setAnimationListener(new AnimationListener() {
								public void onAnimationStart(Animation animation) {}
								public void onAnimationRepeat(Animation animation) {}
								public void onAnimationEnd(Animation animation) {
			   						// After collapsing, the map goes back to the dp_map_height
			   						// dimension and the handle icon switches to xia.
			   						FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,getResources().getDimensionPixelSize(R.dimen.dp_map_height) );
									map_heght_change_img.setBackgroundResource(R.drawable.xia);
			   						mapview.setLayoutParams(lp1);
			   						MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(centerLatlng);
						   			mBaiduMap.animateMapStatus(u);//改变地图状态
								}
							});
							frameLayout.startAnimation(expandAnimation);
		   				}else{
		   					isChange = true;
		   					int screenh = Util.dipTopx(46, ((BaseApplication) AgencyAddressSearchActivity.this.getApplication()).getDensity());
							int changeHeight = Util.dipTopx(40, ((BaseApplication) AgencyAddressSearchActivity.this.getApplication()).getDensity());
		   					Animation expandAnimation = ExpandAnimationUtil.expand(frameLayout, true, 300, getResources().getDimensionPixelSize(R.dimen.all_min_height), main_height-(int)(3.5*screenh)-changeHeight);
		   					expandAnimation.setAnimationListener(new AnimationListener() {
		   						public void onAnimationStart(Animation animation) {}
		   						public void onAnimationRepeat(Animation animation) {}
		   						public void onAnimationEnd(Animation animation) {
		   							// The expanded map height is main_height - 3*screenh -
		   							// changeHeight. For example, with 1600, 92 and 80 that gives
		   							// 1600 - 276 - 80 = 1244 px, and the icon switches to shang.
		   							FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,main_height - screenh*3 - changeHeight);
		   							map_heght_change_img.setBackgroundResource(R.drawable.shang);
		   							mapview.setLayoutParams(lp1);
		   							MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(centerLatlng);
		   							mBaiduMap.animateMapStatus(u);//改变地图状态
		   						}
		   					});
		   					frameLayout.startAnimation(expandAnimation);
		   				}
					}
					return true;
				}
			});
			
		}catch (Exception e) {
			// Any exception in onCreate is swallowed after recreating the GeoCoder, so the screen
			// may stay partly initialised.
			coder = GeoCoder.newInstance();//自适应后的寻址对象
			e.printStackTrace();
		}
	}
	
	/**
	 * 点击返回键（帮助）
	 */
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// For the back key: if help, tips or the search list is showing, one layer is undone and
		// the method returns false without calling super. Otherwise the activity finishes and
		// super still runs. Other keys go straight to super.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(help_ll.getVisibility() == View.VISIBLE){
				main_ll.setVisibility(View.VISIBLE);
				help_ll.setVisibility(View.GONE);
				return false;
			}
		if (transit_ll.getVisibility() == View.VISIBLE) {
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


	// 显示搜索提示框
	private void showTips(){
		// transit_ll is the view the back handlers test to decide whether the tips are showing, so
		// it must be shown and hidden together with the other four views.
		transit_ll.setVisibility(View.VISIBLE);
		text_tips_ll.setVisibility(View.VISIBLE);
		sel_address_tips_ll.setVisibility(View.VISIBLE);
		show_address_tips_ll.setVisibility(View.VISIBLE);
		close_tips_ll.setVisibility(View.VISIBLE);
	}
	
	// 关闭搜索提示框
	private void closeTips(){
		transit_ll.setVisibility(View.GONE);
		text_tips_ll.setVisibility(View.GONE);
		sel_address_tips_ll.setVisibility(View.GONE);
		show_address_tips_ll.setVisibility(View.GONE);
		close_tips_ll.setVisibility(View.GONE);
	}
	
	/**
	 * 显示搜索工具栏
	 */
	public void showSearchPop(){
		// Builds a focusable popup from popupwindowmenu and anchors it below the locate icon.
		// Setting a background drawable together with outside-touchable lets a tap outside the
		// popup dismiss it.
		LinearLayout view = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindowmenu, null);
		searchPop = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		searchPop.setOutsideTouchable(true);
		searchPop.setTouchable(true);
		searchPop.setBackgroundDrawable(new BitmapDrawable());
		searchPop.setOnDismissListener(new PopupWindow.OnDismissListener(){
			public void onDismiss() {}
		});
		//设置popupWindow显示的位置
		searchPop.showAsDropDown(icon);
	}
	
	/**
	 * 监听Activity，在该Activity中启动了从数据库中读取的地址，地址被选中后把数据又带回来，并且在此方法中接收
	 */
	protected void onActivityResult(int requestCode, int reponseCode, Intent intent) {
		// The result code is ignored. Any non-null data for request 2002 or 2003 is relayed with
		// comefrom as result 2001 and this screen closes. When the child returns no data intent,
		// this screen stays open.
		if(intent != null){
			if(requestCode == 2002){
				Intent it = new Intent();
				Address address = (Address)intent.getSerializableExtra("address");
				it.putExtra("address", address);
				it.putExtra("comefrom", comefrom);
				setResult(2001, it);
				finish();
			}
			else if(requestCode == 2003){
				Intent it = new Intent();
				Address address = (Address)intent.getSerializableExtra("address");
				it.putExtra("address", address);
				it.putExtra("comefrom", comefrom);
				setResult(2001, it);
				finish();
			}
		}
	}
	
	/**
	 * 设置缩放级别，并检测是否可以缩放：因为刚开始加载地图默认缩放级别一样
	 */
	public void setMapView(final MapView mapView){
		// Must run after mBaiduMap is set. It registers the status listener, caches the zoom
		// limits and then sets the initial enabled state of the buttons.
		mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener); // 进行地图缩放级别的检测
		maxZoomLevel = mBaiduMap.getMaxZoomLevel(); // 最大缩放级别
		minZoomLevel = mBaiduMap.getMinZoomLevel(); // 最小缩放级别
		controlZoomShow(); // 检测缩放按钮的状态
	}
	
	/**
	 * 地图缩放按钮是否可用检测
	 */
	private void controlZoomShow() { 
	    // 控件是否可用根据当前缩放级别而定
	    float zoomLevel = mBaiduMap.getMapStatus().zoom;
	    // Example: with a maximum of 19 and a current zoom of 19, zoom_in is disabled while
	    // zoom_out stays enabled unless the minimum is also reached.
	    if (zoomLevel >= maxZoomLevel) {
	        zoom_in.setEnabled(false);
	    } else {
	        zoom_in.setEnabled(true);
	    }
	    if (zoomLevel <= minZoomLevel) {
	        zoom_out.setEnabled(false);
	    } else {
	        zoom_out.setEnabled(true);
	    }
	}
	
	/**
	 * 百度地图视图的释放
	 */
	@Override
	protected void onDestroy() {
		// Unregisters from network events and releases the map view, POI search and geocoder.
		// Exceptions are swallowed so that super.onDestroy always runs.
		try {
			NetChangeReceiver.ehList.remove(this);
			
			if (mapview != null) {
				mapview.onDestroy();
			}
			if (mPoiSearch != null) {
				mPoiSearch.destroy();
			}
			if (coder != null) {
				coder.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	/**
	 * 数据库更新
	 */
	private void updateAdress(Address address) {
		// Updates the stored row matching this Address through an ORMLite DAO. An SQLException is
		// swallowed, so a failed update leaves no trace.
		BaseDataHelper addressDataHelper = new BaseDataHelper(AgencyAddressSearchActivity.this);
		try {
			Dao<Serializable, Integer> dao = addressDataHelper.getDataDao(Address.class);
			dao.update(address);
		} catch (SQLException e) {
		}
	}
	
	//暂时用不到这个方法
	public void loadData() {}
	
	@Override
	public void locationChanged(Intent intent) {
		try {
			// Acts only while isFirstLoad is set and clears it first, so each location request
			// yields at most one recentre. The fix arrives as the "service_baidu_location" extra.
			if(isFirstLoad){
    			isFirstLoad=false;
	   			errandsBDLocation = (ErrandsBDLocation)intent.getSerializableExtra("service_baidu_location");
		        LatLng ll = new LatLng(errandsBDLocation.getLatitude(), errandsBDLocation.getLongitude());
	            if(coder == null){
	            	//自适应后的寻址对象
					coder.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);
					coder = GeoCoder.newInstance();
	            }
	            // Moves the map to the fix and shows it on the location layer, using the fix
	            // radius as accuracy and a fixed direction of 100.
	            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
	            mBaiduMap.animateMapStatus(u);
	    	    // 开启地图的定位图层
	    	    mBaiduMap.setMyLocationEnabled(true);
	    	    // 构造定位数据
	    	    MyLocationData locData = new MyLocationData.Builder().
	    	    accuracy(errandsBDLocation.getRadius()).
	    	    // 此处设置开发者获取到的方向信息，顺时针0-360
	    	    direction(100).latitude(errandsBDLocation.getLatitude()).longitude(errandsBDLocation.getLongitude()).build();
	    	    // 设置定位数据
	    	    mBaiduMap.setMyLocationData(locData);
	    	    
	    	    // The reverse geocode of the fix is posted to run later, and its callback fills
	    	    // list_02 with POIs around the user.
	    	    new Handler().post(new Runnable() {
	    			public void run() {
	    				coder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
	    			}
	    		});
            }
        } catch (Exception e) {
        	// A failure also clears the flag, so later fixes are ignored until dw_ll or a new
        	// onCreate sets it again.
        	isFirstLoad=false;
            e.printStackTrace();
        }
	}

	@Override
	public void onNetChange(boolean isNetConnected) {
		// The banner state comes from a fresh NetUtil check rather than the isNetConnected
		// argument.
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-checks connectivity so that the banner is correct each time the screen returns to the
		// foreground.
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
	}

}
