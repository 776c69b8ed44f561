/*
 * Lets the user pick a delivery employee, either from map markers around the send address or from
 * the list shown under the map, and hands the choice back to the calling screen. onCreate builds
 * the map header, the list and the listeners, then starts the location service. The first usable
 * location callback places the address marker and queues the fetch runnable on the thread pool.
 * The runnable posts its result to the handler on the main thread, which fills the list and adds
 * one marker per employee once that employee's avatar has loaded or failed. Marker taps, list taps
 * and onActivityResult all share the selected-employee field, and requests 1000 (login) and 2000
 * (address search) come back through onActivityResult.
 */
package com.fenvilin.errands.agency;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.pt365.BaseApplication;
import com.custom.baidu.ErrandsBDLocation;
import com.custom.view.BaseActivityForLocation;
import com.green.pt365_data_interface.dispatchEmployee.DispatchEmployeeDto;
import com.green.pt365_data_interface.dispatchEmployee.DispatchEmployeeFormBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.DispatchEmployeeAdapter;
import com.fenvilin.errands.bean.Address;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.biz.Agency;
import com.fenvilin.errands.biz.bizimpl.AgencyBizImpl;
import com.fenvilin.errands.login.LoginActivity;
import com.fenvilin.errands.receive.NetChangeReceiver;
import com.fenvilin.errands.service.BaiduLocationService;
import com.util.CommonUtils;
import com.util.ExpandAnimationUtil;
import com.util.NetUtil;
import com.util.PtOrderManager;
import com.util.Session;
import com.util.ThreadPoolManager;
import com.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//设置配送员界面
public class DispatchEmployeeSelActivity extends BaseActivityForLocation implements
		BaseActivityForLocation.LocationChangedListener ,NetChangeReceiver.EventHandler{
	// 地图
	private MapView mMapView = null;
	/**
	 * Map controller taken from mMapView; every overlay, zoom and projection call goes through it.
	 */
	private BaiduMap mBaiduMap;
	// 当前位置
	private ErrandsBDLocation errandsBDLocation;
	private LinearLayout v_top;
	/**
	 * Declared but not used by the code here; the fetched employees are kept in temps and in
	 * dispatchEmployeeMaps.
	 */
	private List<DispatchEmployeeFormBean> dispatchEmployeeFormBeans;
	// 在地图上标注
	private Marker mMarkerA;
	/**
	 * Options for the address marker, rebuilt each time the send address or searched address is
	 * placed.
	 */
	private MarkerOptions ooA;
	/**
	 * Overlay panel listing the employees whose markers overlap a tapped marker; while it is
	 * visible, Back only hides it.
	 */
	private LinearLayout many_list_ll;
	private ImageView list_mode;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private DispatchEmployeeAdapter adapter;
	private ListView listView;
	private ListView myListView;
	/**
	 * Employees that have coordinates, keyed by user id; marker titles hold the same id, so a
	 * tapped marker is looked up here, and the address marker (no title) finds nothing.
	 */
	private Map<String, DispatchEmployeeFormBean> dispatchEmployeeMaps = new HashMap<String, DispatchEmployeeFormBean>();
	/**
	 * Pixel size of a marker view, read on each marker tap and used as the overlap box: two
	 * markers overlap when their centres differ by less than half of each.
	 */
	private int  mark_height = 0;
	private int  mark_width = 0;
	/**
	 * The most recently inflated employee marker view; its size stands in for every marker's size
	 * in the overlap test.
	 */
	private View _viewMark;
	private LinearLayout dw_ll;
	private View _view_mark;
	private String locationName;
	private LatLng currLatLng;
	private TextView title;
	/**
	 * Employee chosen last by a marker or list tap; onActivityResult sends it on after a login
	 * returns.
	 */
	private  DispatchEmployeeFormBean dispatchEmployeeFormBean;
	/**
	 * True while the map header is expanded to nearly the full height; onCreate sizes the header
	 * from it, and the toggle flips it.
	 */
	private boolean isChange = false;
	private LinearLayout map_height_change_ll;
	private ImageView map_heght_change_img;
	//总的y值
	private Integer main_height;
	
	private View convertView;
	private LayoutInflater inflater;
	/**
	 * Last list returned by the server, written on the worker thread and scanned on marker taps to
	 * find neighbours.
	 */
	private ArrayList<DispatchEmployeeFormBean> temps;
	private LinearLayout loading_ll;
	private  TextView text1;
	private  RadioGroup foot;
	
	private  Button zoom_in;
	private Button zoom_out;
	private MapStatus mapStatus;
	/**
	 * Zoom bounds cached by setMapView; controlZoomShow compares the current zoom against them.
	 */
	private float maxZoomLevel;
	private  float minZoomLevel;
	private LinearLayout zoom_ll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dispatch_main);
		// Offline banner, shown or hidden by onNetChange and onResume.
		mNetErrorView=findViewById(R.id.net_status_bar_top);
		title = (TextView) this.findViewById(R.id.title);
		title.requestFocus();
		title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the title opens the address search; its result comes back as request
				// 2000 and moves the marker and the search centre.
				Intent it =new Intent(DispatchEmployeeSelActivity.this,PtLocationSearchActivity.class);
				it.putExtra("comefrom", "DispatchEmployeeMainActivity");
				startActivityForResult(it, 2000);
				
			}
		});
		// Registers for network-change callbacks; onDestroy removes this entry again.
		NetChangeReceiver.ehList.add(this);
		//标题以下控件
		inflater = LayoutInflater.from(this);
		
		// The map, zoom buttons and locate button live in this inflated view, which later becomes
		// the list header.
		convertView= inflater.inflate(R.layout.take_out_map_pt, null);
	
		foot = (RadioGroup) convertView.findViewById(R.id.foot);
		foot.setVisibility(View.GONE);
		map_heght_change_img =(ImageView)convertView.findViewById(R.id.map_heght_change_img);
		imageLoader =ImageLoader.getInstance();
		//图片缓存设置
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.collection_smiling_face)
				.showImageOnFail(R.drawable.collection_smiling_face)
				.cacheInMemory(false).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		zoom_in = (Button) convertView.findViewById(R.id.zoom_in);
		zoom_out = (Button) convertView.findViewById(R.id.zoom_out);
		dw_ll =(LinearLayout)convertView.findViewById(R.id.dw_ll);
		dw_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears the map and list and asks for a new location, which reruns the first-load
				// flow.
				refresh();
			}
		});
		// Routes location updates to locationChanged.
		setLocationChangedListener(this);
		zoom_in.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mapStatus = mBaiduMap.getMapStatus();
				// Steps one zoom level up; controlZoomShow then disables the button once the
				// maximum is reached.
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mapStatus.zoom + 1.0f));
				controlZoomShow();
			}
		});
		zoom_out.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mapStatus = mBaiduMap.getMapStatus();
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mapStatus.zoom - 1.0f));
				controlZoomShow();
			}
		});
		//打开显示
		loading_ll =(LinearLayout) findViewById(R.id.loading_ll);
		// The loading panel stays visible until the fetch handler, a missing city or loadFail
		// hides it.
		loading_ll.setVisibility(View.VISIBLE);
		mMapView = (MapView) convertView.findViewById(R.id.mapview);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		float mZoomLevel = 16f;
		// Starts at zoom 16 before any location arrives.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mZoomLevel));
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
			
			@Override
			public void onMapClick(LatLng arg0) {
				// A tap on empty map closes any open info window.
				mBaiduMap.hideInfoWindow();
			}
		});
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			


			@Override
			public boolean onMarkerClick(Marker marker) {
				if (!CommonUtils.isEmpty(dispatchEmployeeMaps)) {
					mark_width =_viewMark.getWidth();
					mark_height =_viewMark.getHeight();
					dispatchEmployeeFormBean = dispatchEmployeeMaps
							.get(marker.getTitle());
					// 地址标注不对应配送员
					if (dispatchEmployeeFormBean == null) {
						// The address marker has no title, so its lookup gives null; returning
						// true consumes the tap without any action.
						return true;
					}
					LatLng ll = marker.getPosition();
					// The tapped marker's screen point, compared below with each other employee's
					// projected point.
					Point p = mBaiduMap.getProjection().toScreenLocation(ll);
					ArrayList<DispatchEmployeeFormBean> roundList = new ArrayList<DispatchEmployeeFormBean>();
					for (DispatchEmployeeFormBean _dispatchEmployeeFormBean : temps) {
						// Skips the tapped employee itself and anyone without coordinates, then
						// keeps those inside the half-size box; e.g. with a 120x80 marker at
						// (300,400), a point at (350,430) overlaps (50<60, 30<40), while one at
						// (370,400) does not (70>=60).
						if (!dispatchEmployeeFormBean.getUser_id().equals(
								_dispatchEmployeeFormBean.getUser_id())
								&& !CommonUtils.isEmpty(_dispatchEmployeeFormBean.getUser_lat())
								&& !CommonUtils.isEmpty(_dispatchEmployeeFormBean.getUser_lon())) {
							
							LatLng roundLL = new LatLng(Double
									.parseDouble(_dispatchEmployeeFormBean.getUser_lat()),
									Double.parseDouble(_dispatchEmployeeFormBean
											.getUser_lon()));
							Point roundPoint = mBaiduMap.getProjection().toScreenLocation(roundLL);
							if (Math.abs(p.x - roundPoint.x) < mark_width/2
									&& Math.abs(p.y - roundPoint.y) < mark_height/2) {
								roundList.add(_dispatchEmployeeFormBean);
							}
						}
					}
					// With no overlapping neighbour the tap is a direct choice: a logged-in user
					// returns the employee with result 1000 and closes; otherwise the login screen
					// opens as request 1000, carrying the employee.
					if (CommonUtils.isEmpty(roundList)) {
						User user = CommonUtils.getUserInfo(DispatchEmployeeSelActivity.this);
						// A user counts as logged in only when stored info exists and its log-out
						// flag is not "-1"; the two list click handlers use the same test.
						if(user!=null&&!"-1".equals(user.getIsLogOut())){
							Intent intent = new Intent(DispatchEmployeeSelActivity.this,
									SumbitOrderAgencyActivity.class);
							intent.putExtra("dispatchEmployee", dispatchEmployeeFormBean);
							setResult(1000, intent);
							finish();
						}else{
							showMessage("对不起,请您先登录!");
							Intent intent = new Intent(DispatchEmployeeSelActivity.this, LoginActivity.class);
							intent.putExtra("dispatchEmployee", dispatchEmployeeFormBean);
							intent.putExtra("fromFlg", "DispatchEmployeeActivity");
							startActivityForResult(intent,1000);
						}
						
					} else {
						setControl(View.GONE);
						// The tapped employee goes first, then its neighbours, so the overlay list
						// lets the user pick among stacked markers.
						ArrayList<DispatchEmployeeFormBean> roundAllList = new ArrayList<DispatchEmployeeFormBean>();
						roundAllList.add(dispatchEmployeeFormBean);
						roundAllList.addAll(roundList);
						many_list_ll.setVisibility(View.VISIBLE);
						DispatchEmployeeAdapter adapter = new DispatchEmployeeAdapter(roundAllList,
								DispatchEmployeeSelActivity.this,locationName);
						listView.setAdapter(adapter);
						return true;
					}

				}
				return true;
			}
		});
		// Must run after mBaiduMap is assigned, because it reads the zoom bounds and registers the
		// status listener on that map.
		setMapView(mMapView);
		// 列表
		list_mode = (ImageView) findViewById(R.id.list_mode);
		list_mode.setVisibility(View.GONE);
		list_mode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(DispatchEmployeeSelActivity.this,DispatchEmployeeActivity.class);
				it.putExtra("loactionName", errandsBDLocation.getAddrStr());
				it.putExtra("loaction", errandsBDLocation);
				startActivity(it);
			}
		});
		// Makes the next location callback place the address marker and start the fetch.
		isFirstLoad = true;
		// 定位
		startService(new Intent(this, BaiduLocationService.class));
		// 列表
		many_list_ll = (LinearLayout) findViewById(R.id.many_list_ll);
		listView = (ListView) findViewById(android.R.id.list);
		myListView = (ListView) findViewById(R.id.list);
		// The map view becomes row 0 of this list, so the list scrolls under it and positions
		// count the header.
		myListView.addHeaderView(convertView);
		// Starts empty so taps and refresh always have an adapter; the fetch handler later swaps
		// the list in.
		adapter = new DispatchEmployeeAdapter(new ArrayList<DispatchEmployeeFormBean>(), DispatchEmployeeSelActivity.this,"");
		myListView.setAdapter(adapter);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				User user = CommonUtils.getUserInfo(DispatchEmployeeSelActivity.this);
				if(user!=null&&!"-1".equals(user.getIsLogOut())){
					Intent intent = new Intent(DispatchEmployeeSelActivity.this,
							SumbitOrderAgencyActivity.class);
					// getItemAtPosition goes through the header-wrapping adapter, so the position
					// still maps to the right employee despite the map header.
					dispatchEmployeeFormBean = (DispatchEmployeeFormBean) myListView.getItemAtPosition(position);
					intent.putExtra("dispatchEmployee", dispatchEmployeeFormBean);
					setResult(1000, intent);
					finish();	
				}else{
					showMessage("对不起,请您先登录!");
					Intent intent = new Intent(DispatchEmployeeSelActivity.this, LoginActivity.class);
					dispatchEmployeeFormBean = (DispatchEmployeeFormBean) myListView.getItemAtPosition(position);
					intent.putExtra("dispatchEmployee", dispatchEmployeeFormBean);
					intent.putExtra("fromFlg", "DispatchEmployeeActivity");
					startActivityForResult(intent, 1000);
				}
				
			}
		});

		//地图区域高度
		if (isChange){
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.all_max_height));
		    convertView.setLayoutParams(lp);
		    android.widget.FrameLayout.LayoutParams lp1 = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.all_max_height));
			mMapView.setLayoutParams(lp1);
			
		}else{
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.all_min_height));
		    convertView.setLayoutParams(lp);
		    android.widget.FrameLayout.LayoutParams lp1 = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.all_min_height));
			mMapView.setLayoutParams(lp1);
       }
		//动画
		main_height=(Integer)Session.get("main_height");
		map_height_change_ll=(LinearLayout)convertView.findViewById(R.id.map_heght_change_ll);
		map_height_change_ll.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_UP toggles the size; returning true consumes the whole gesture so
				// that the list does not scroll from it.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					int screenh;
					Animation expandAnimation ;
					if(isChange){
						AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
								getResources().getDimensionPixelSize(R.dimen.all_min_height));
						// The collapsed state animates from the expanded height back to the
						// minimum; the expanded height is main_height minus 46dp in pixels, e.g.
						// 1920 - 138 = 1782 at density 3.
						screenh = Util.dipTopx(46, ((BaseApplication) getApplication()).getDensity());
				        expandAnimation =
								ExpandAnimationUtil.expand(convertView,false,300,getResources().getDimensionPixelSize(R.dimen.all_min_height),main_height-screenh);
						convertView.startAnimation(expandAnimation);
						android.widget.FrameLayout.LayoutParams lp1 = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.all_min_height));
						mMapView.setLayoutParams(lp1);
						map_heght_change_img.setBackgroundResource(R.drawable.icon12);
						isChange = false;
					}else{
						// Scrolls back to the header first so the expanding map begins at the top
						// of the list.
						myListView.setSelection(0);
						 screenh = Util.dipTopx(46, ((BaseApplication) getApplication()).getDensity());
						AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
								main_height-screenh);
						 expandAnimation =
								ExpandAnimationUtil.expand(convertView,true,300,getResources().getDimensionPixelSize(R.dimen.all_min_height),main_height-screenh);
						convertView.startAnimation(expandAnimation);
						android.widget.FrameLayout.LayoutParams lp1 = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.FILL_PARENT, main_height-screenh);
						// The map's own layout height is set to match the animated header height.
						mMapView.setLayoutParams(lp1);
						isChange = true;
						map_height_change_ll.setVisibility(View.VISIBLE);
						map_heght_change_img.setBackgroundResource(R.drawable.icon_map_back);

					}
					
				}
				return true;
			}
		});
		//地图列表显示；(多点)
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				User user = CommonUtils.getUserInfo(DispatchEmployeeSelActivity.this);
				if(user!=null&&!"-1".equals(user.getIsLogOut())){
					Intent intent = new Intent(DispatchEmployeeSelActivity.this,
							SumbitOrderAgencyActivity.class);
					dispatchEmployeeFormBean = (DispatchEmployeeFormBean) listView.getItemAtPosition(position);
					intent.putExtra("dispatchEmployee", dispatchEmployeeFormBean);
					setResult(1000, intent);
					finish();	
				}else{
					showMessage("对不起,请您先登录!");
					Intent intent = new Intent(DispatchEmployeeSelActivity.this, LoginActivity.class);
					dispatchEmployeeFormBean = (DispatchEmployeeFormBean) listView.getItemAtPosition(position);
					intent.putExtra("dispatchEmployee", dispatchEmployeeFormBean);
					intent.putExtra("fromFlg", "DispatchEmployeeActivity");
					startActivityForResult(intent, 1000);
				}
				// The overlay is closed after the choice in both branches, even while the login
				// screen is opening.
				many_list_ll.setVisibility(View.GONE);
				setControl(View.VISIBLE);
				
			}
		});
		//点击下面列表消失
		v_top = (LinearLayout) findViewById(R.id.v_top);
		// A tap on the area above the overlay list closes it.
		v_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				many_list_ll.setVisibility(View.GONE);
				setControl(View.VISIBLE);
			}
		});
	}
	public void setControl(int visible) {
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// With the overlap list open, Back just closes it and returns false without finishing;
		// otherwise the activity finishes and the key is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) 	{
			if (many_list_ll.getVisibility() == View.VISIBLE) {
				many_list_ll.setVisibility(View.GONE);
				setControl(View.VISIBLE);
				return flag;
			}
			if (many_list_ll.getVisibility() == View.VISIBLE) {
				many_list_ll.setVisibility(View.GONE);
				setControl(View.VISIBLE);
				return flag;
			}
			finish();
		}
		flag = super.onKeyDown(keyCode, event);
		return flag;

	}
	/**
	 * Disables zoom-in at or above the maximum level and zoom-out at or below the minimum; e.g.
	 * with a maximum of 21, a zoom of 21 disables zoom-in only.
	 */
	private void controlZoomShow(){
		float zoom = mBaiduMap.getMapStatus().zoom;
		if(zoom >= maxZoomLevel ){
			zoom_in.setEnabled(false);
		}else{
			zoom_in.setEnabled(true);
		}

		if(zoom <= minZoomLevel ){
			zoom_out.setEnabled(false);
		}else{
			zoom_out.setEnabled(true);
		}
	}

	@Override
	public void locationChanged(Intent intent) {
		// Location callbacks carry the location under "service_baidu_location".
		errandsBDLocation=(ErrandsBDLocation)intent.getSerializableExtra("service_baidu_location");
		if(!CommonUtils.isEmpty(errandsBDLocation.getCity())){
			// Only the first callback after onCreate or refresh acts; later updates are ignored
			// until isFirstLoad is set again.
			if(isFirstLoad){
				isFirstLoad = false;
				// The marker and the search centre come from the stored send address, not from the
				// device fix.
				Address address = PtOrderManager.getInstance(this).getSendAddress();
				
				View view_mark =LayoutInflater.from(this).inflate(R.layout.set_dc_mark, null);
				TextView text = (TextView) view_mark.findViewById(R.id.text);
				text.setText(address.getAddress());
				if (mMarkerA != null) {
					mMarkerA.remove();
				}
				// Clears every overlay, including employee markers from an earlier fetch, before
				// the address marker is added again.
				mBaiduMap.clear();
				currLatLng = new LatLng(Double.parseDouble(address.getAddress_lat()), Double.parseDouble(address.getAddress_lon()));
				ooA = new MarkerOptions().position(currLatLng)
						.icon(BitmapDescriptorFactory.fromView(view_mark))
						.zIndex(9).draggable(true);
					
				mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currLatLng);
				mBaiduMap.animateMapStatus(u);
				// The location object is overwritten with the address coordinates, and the fetch
				// runnable reads them from here.
				errandsBDLocation.setLatitude(Double.parseDouble(address.getAddress_lat()));
				errandsBDLocation.setLongitude(Double.parseDouble(address.getAddress_lon()));
				// The network call runs on a pool thread; its result comes back through
				// DispatchEmployeeHandler.
				ThreadPoolManager.getInstance().addTask(getDispatchEmployee);
			}
		}else{
			// Without a city the fetch is skipped and the loading indicators are closed.
			dismisProgressDialog();
			loading_ll.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void loadFail() {
		// Null check covers a failure reported before onCreate has found the loading view.
		if(loading_ll!=null){
			loading_ll.setVisibility(View.GONE);
		}
	}
	/**
	 * Fetch task shared by locationChanged and the address-search result; it always sends exactly
	 * one message, because the send is in finally.
	 */
	Runnable getDispatchEmployee=new Runnable(){

		@Override
		public void run() {
			Message msg =new Message();
			try{
				// what starts at 1; a successful call replaces obj with the list, possibly null,
				// and any exception switches to -1 with the error text.
				msg.what =1;
				msg.obj="当前网络部稳定，请稍后重试！";
				Agency agency =new AgencyBizImpl();
				DispatchEmployeeDto dispatchEmployeeDto = new DispatchEmployeeDto();
				// The request uses a fixed city name together with the current centre coordinates.
				dispatchEmployeeDto.setCity_name("沈阳市");
				dispatchEmployeeDto.setUser_lat(errandsBDLocation.getLatitude()+"");
				dispatchEmployeeDto.setUser_lon(errandsBDLocation.getLongitude()+"");
				DispatchEmployeeDto outDispatchEmployeeDto =agency.getDispatchEmployee(dispatchEmployeeDto, DispatchEmployeeSelActivity.this);
				// The list is also kept in temps for the marker-tap overlap check.
				temps = outDispatchEmployeeDto.getDispatchemployeeFormBeans();
				msg.obj=temps;
			}catch (Exception e){
				msg.what=-1;
				msg.obj = "当前网络部稳定，请稍后重试！";
				
			}finally {
				DispatchEmployeeHandler.sendMessage(msg);
			}
			
		}
		
	};
	/**
	 * Created together with the activity on the main thread, so its messages are handled on the
	 * main looper and may touch views.
	 */
	private Handler DispatchEmployeeHandler=new Handler(){


		@Override
		public void dispatchMessage(Message msg) {
			// Any result, success or failure, ends the loading state.
			loading_ll.setVisibility(View.GONE);
			try{
				switch (msg.what) {
				
				case -1:
					String obj =(String)msg.obj;
					showMessage(obj+"");
					break;
				case 1:
					@SuppressWarnings("unchecked")
					List<DispatchEmployeeFormBean> list = (List<DispatchEmployeeFormBean>) msg.obj;
					// The full list, including a null or empty one, is stored in Session under
					// this key.
					Session.put("shop_dispatch_employee_data", list);
					if(list!=null&&list.size()>0){
						List<DispatchEmployeeFormBean> lists = new ArrayList<DispatchEmployeeFormBean>();
						if(list!=null&&list.size()>0){
							for (final DispatchEmployeeFormBean dispatchEmployeeFormBean : list) {
								// Employees without coordinates get no marker and no map entry,
								// but still appear in the list below, since the adapter receives
								// the whole list.
								if(CommonUtils.isEmpty(dispatchEmployeeFormBean.getUser_lat())||
										CommonUtils.isEmpty(dispatchEmployeeFormBean.getUser_lon())){
									continue;
								}
								dispatchEmployeeMaps.put(dispatchEmployeeFormBean.getUser_id(), dispatchEmployeeFormBean);
							
								final View view_mark =LayoutInflater.from(DispatchEmployeeSelActivity.this).inflate(R.layout.pt_mark, null);
								_viewMark = view_mark;
								final ImageView head_img = (ImageView)view_mark.findViewById(R.id.head_img);
								final TextView name = (TextView) view_mark.findViewById(R.id.name);
								final	TextView distance=(TextView)view_mark.findViewById(R.id.distance);
								final	RatingBar eRatingBar=(RatingBar)view_mark.findViewById(R.id.ratingBar);
								final	TextView view=(TextView)view_mark.findViewById(R.id.arrive_time);
								
									// The marker is added only in the load-complete or load-failed
									// callback; a cancelled load leaves that employee without a
									// marker.
									imageLoader.displayImage(dispatchEmployeeFormBean.getUser_logo(), head_img, new ImageLoadingListener() {
										
										@Override
										public void onLoadingStarted(String imageUri, View view) {
											
										}
										
										@Override
										public void onLoadingFailed(String imageUri, View view,
												FailReason failReason) {
											try {
												
												
												head_img.setImageResource(R.drawable.collection_smiling_face);
												name.setText(dispatchEmployeeFormBean.getUser_realname());
												distance.setText("<"+dispatchEmployeeFormBean.getDistance()+"km");
												// The rating is parsed from a string; a parse error
												// skips this employee's marker, because the
												// exception is caught here.
												eRatingBar.setRating(Float.parseFloat(dispatchEmployeeFormBean.getDispatch_previews()));
												Double Lat = Double.parseDouble(dispatchEmployeeFormBean.getUser_lat());
												Double lng = Double.parseDouble(dispatchEmployeeFormBean.getUser_lon());
												LatLng llA = new LatLng(Lat,lng);
												// fromView turns the view into a bitmap at this
												// moment, so the texts and avatar must be set before
												// the icon is built.
												OverlayOptions ooA = new MarkerOptions().position(llA)
												.icon(BitmapDescriptorFactory.fromView(view_mark))
												.zIndex(9).draggable(true);
									
												Marker mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
												// The title holds the user id, which links a tapped
												// marker back to dispatchEmployeeMaps.
												mMarkerA.setTitle(dispatchEmployeeFormBean.getUser_id());
												
											} catch (Exception e) {
												e.printStackTrace();
											}
											}
										
										@Override
										public void onLoadingComplete(String imageUri, View view,
												final Bitmap loadedImage) {
											try {
												
											
													// The avatar is set only when a bitmap arrived; the
													// layout's own image stays otherwise.
													if(loadedImage!=null){
														head_img.setImageBitmap(loadedImage);
													}
													name.setText(dispatchEmployeeFormBean.getUser_realname());
													eRatingBar.setRating(Float.parseFloat(dispatchEmployeeFormBean.getDispatch_previews()));
													distance.setText("<"+dispatchEmployeeFormBean.getDistance()+"km");
													Double Lat = Double.parseDouble(dispatchEmployeeFormBean.getUser_lat());
													Double lng = Double.parseDouble(dispatchEmployeeFormBean.getUser_lon());
													LatLng llA = new LatLng(Lat,lng);
													OverlayOptions ooA = new MarkerOptions().position(llA)
															.icon(BitmapDescriptorFactory.fromView(view_mark))
															.zIndex(9).draggable(true);
														
													Marker mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
													mMarkerA.setTitle(dispatchEmployeeFormBean.getUser_id());
													
												} catch (Exception e) {
													e.printStackTrace();
												}
										
										}
										
										@Override
										public void onLoadingCancelled(String imageUri, View view) {
											
										}
									});
								
								
							}
							if(adapter!=null){
								adapter.replaceList(list);
							}else{
								adapter =new DispatchEmployeeAdapter(list,DispatchEmployeeSelActivity.this,"");
								myListView.setAdapter(adapter);
							}
						}

					}else{
						showMessage("暂无配送员信息");
						// A null or empty result clears the list; the adapter exists from
						// onCreate.
						adapter.replaceList(new ArrayList<DispatchEmployeeFormBean>());
					}
					break;
				default:
					break;
				}
				dismisProgressDialog();
			}catch (Exception e){
				// An exception anywhere in handling, including a failed cast of obj, is only
				// logged, and the loading panel is already hidden.
				e.printStackTrace();
			}
		}
		
	};

	public void refresh() {
		// Removes every overlay; the address and employee markers come back after the next
		// location callback.
		mBaiduMap.clear();
		if(adapter!=null){
			adapter.replaceList(new ArrayList<DispatchEmployeeFormBean>());
		}else{
			adapter =new DispatchEmployeeAdapter(new ArrayList<DispatchEmployeeFormBean>(),DispatchEmployeeSelActivity.this,"");
			myListView.setAdapter(adapter);
		}
		// Makes the next location update place the address marker and fetch again.
		isFirstLoad = true;
		loading_ll.setVisibility(View.VISIBLE);
		// 定位
		startService(new Intent(this, BaiduLocationService.class));
		
	}
	/**
	 * Refreshes the zoom buttons on each status change, so pinch zoom keeps them in step as well.
	 */
	BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
		
		@Override
		public void onMapStatusChangeStart(MapStatus mapStatus) {
		}
		
		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus) {
		}
		
		@Override
		public void onMapStatusChange(MapStatus mapStatus) {
			controlZoomShow();
		}
	};
	/**
	 * Works on mBaiduMap rather than the argument, caching its zoom bounds and setting the
	 * buttons' initial state.
	 */
	public void setMapView(MapView mapView) {
		mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
		maxZoomLevel = mBaiduMap.getMaxZoomLevel();
		minZoomLevel = mBaiduMap.getMinZoomLevel();
		controlZoomShow();
		
	}
	private View mNetErrorView;
	@Override
	public void onNetChange(boolean netStatus){
		// The banner follows NetUtil's check, not the passed flag.
		if(!NetUtil.isNetConnected(this)){
			mNetErrorView.setVisibility(View.VISIBLE);
		}else{
			mNetErrorView.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-checks the connection on return, because changes while paused may have been missed.
		if(!NetUtil.isNetConnected(this)){
			mNetErrorView.setVisibility(View.VISIBLE);
		}else{
			mNetErrorView.setVisibility(View.GONE);
		}
	};
	@Override
	protected void onDestroy() {
		// Takes this activity off the static handler list it joined in onCreate.
		NetChangeReceiver.ehList.remove(this);
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
		super.onDestroy();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		// A null result intent, for example when the user backs out of login or search, does
		// nothing.
		if (intent != null) {
			if(requestCode==1000){
				// After a login, opens the order screen with the employee chosen before the login
				// was requested.
				Intent it=new Intent(DispatchEmployeeSelActivity.this,SumbitOrderAgencyActivity.class);
				it.putExtra("dispatchEmployee", dispatchEmployeeFormBean);
				startActivity(it);
			}else if(requestCode==2000){
				// The search result's name labels the new marker, and its coordinates become both
				// the map centre and the fetch centre.
				Address address =(Address)intent.getSerializableExtra("address");
				View view_mark =LayoutInflater.from(this).inflate(R.layout.set_dc_mark, null);
				TextView text = (TextView) view_mark.findViewById(R.id.text);
				text.setText(address.getName());
				if (mMarkerA != null) {
					mMarkerA.remove();
				}
				mBaiduMap.clear();
				currLatLng = new LatLng(Double.parseDouble(address.getAddress_lat()), Double.parseDouble(address.getAddress_lon()));
				ooA = new MarkerOptions().position(currLatLng)
						.icon(BitmapDescriptorFactory.fromView(view_mark))
						.zIndex(9).draggable(true);
				mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currLatLng);
				mBaiduMap.animateMapStatus(u);
				// Creates the location object if no location callback has filled it yet, since the
				// fetch task reads its coordinates.
				if (errandsBDLocation == null) {
					errandsBDLocation = new ErrandsBDLocation();
				}
				errandsBDLocation.setLatitude(Double.parseDouble(address.getAddress_lat()));
				errandsBDLocation.setLongitude(Double.parseDouble(address.getAddress_lon()));
				// Fetches employees around the searched address; old employee markers were already
				// removed by the clear above.
				ThreadPoolManager.getInstance().addTask(getDispatchEmployee);
			}
			}
		}
}
