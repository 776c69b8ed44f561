/*
 * Shows nearby dispatch employees as markers on a Baidu map that sits as the header of a list of
 * the same employees, and sends a tap on either to order submission, or to login first when no
 * user is logged in. When the map has loaded, the location service starts; the first fix that has
 * a city places the address marker at the stored send address and queues getDispatchEmployee on
 * the thread pool. That runnable queries the agency layer off the main thread and posts the result
 * to DispatchEmployeeHandler, which fills the list, adds one marker per located employee and zooms
 * to fit the last one. A marker tap looks for other employees whose markers overlap it on screen
 * and lists them in a second list if there are any. The picked employee is kept in
 * dispatchEmployeeFormBean so a login result can continue to ordering, while an address search
 * recenters the map and reloads.
 */
package com.fenvilin.errands.agency;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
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
import com.baidu.mapapi.utils.DistanceUtil;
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
import com.util.BaiduScale;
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

/**
 * Serves as its own location listener through the base class callback and as a network-change
 * handler; it joins NetChangeReceiver.ehList in onCreate and leaves it in onDestroy.
 */
public class DispatchEmployeeMainActivity extends BaseActivityForLocation  implements BaseActivityForLocation.LocationChangedListener,NetChangeReceiver.EventHandler {
	
	/**
	 * Top bar shown whenever NetUtil reports no connection, checked on resume and on each network
	 * event.
	 */
	private View mNetErrorView;
	/**
	 * Last fix from the location service; its latitude and longitude are overwritten with the send
	 * or searched address before each query, so getDispatchEmployee searches around that address
	 * rather than the raw fix.
	 */
	private ErrandsBDLocation errandsBDLocation;
	private RadioGroup foot;
	private ImageButton back_img;
	private Button zoom_out,zoom_in;
	private ListView listView;
	/**
	 * Employee last picked by a list tap, marker tap or the nearest button; onActivityResult reads
	 * it after login (request 1000) to open ordering for that same employee.
	 */
	private DispatchEmployeeFormBean dispatchEmployeeFormBean;
	private List<DispatchEmployeeFormBean> dispatchEmployeeFormBeans;
	private MapStatus mapStatus;
	private Marker mMarkerA;
	/**
	 * Position of the address marker; the handler measures from it to the last listed employee to
	 * choose a zoom.
	 */
	private LatLng currLatLng;
	private MarkerOptions ooA ;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private LinearLayout many_list_ll,v_top,zoom_ll,dw_ll;
	private ListView myListView;
	private LayoutInflater inflater;
	private TextView text1,title;
	private LinearLayout map_height_change_ll,loading_ll;
	private String locationName;
	private float maxZoomLevel;
	/**
	 * Raw result of the last query, written on the worker thread before the message is posted; the
	 * marker tap handler scans it for overlapping markers.
	 */
	private ArrayList<DispatchEmployeeFormBean> temps;
	/**
	 * Pixel size of an employee marker view, read on each marker tap from _viewMark; two markers
	 * closer than half of it in both axes count as overlapping.
	 */
	private  int mark_height = 0;
	private  int mark_width = 0;
	private DispatchEmployeeAdapter adapter;
	private View _viewMark;
	/**
	 * True while the map header is expanded to near full height, false while it is at the minimum
	 * height; the touch handler on map_height_change_ll flips it.
	 */
	private boolean isChange = false;
	/**
	 * Receives the options of each employee marker when its head image load ends.
	 */
	final List<OverlayOptions> overlayOptions = new ArrayList<OverlayOptions>();
	/**
	 * Located employees keyed by user id; each employee marker's title holds the same id, which is
	 * how a tapped marker is mapped back to its employee.
	 */
	private Map<String, DispatchEmployeeFormBean> dispatchEmployeeMaps  = new HashMap<String, DispatchEmployeeFormBean>();
	/**
	 * Header view holding the map, zoom, locate and nearest controls; it is added to myListView as
	 * a header so the map scrolls with the list.
	 */
	private View convertView;
	private View sel_nearest_btn;
	private float minZoomLevel;
	/**
	 * Height taken from Session under main_height; the expanded header height is this minus 46dp.
	 */
	private Integer main_height;
	private ImageView map_heght_change_img,list_mode;
	private MapView mMapView;// 地图View
	
	private BaiduMap mBaiduMap;
	private View _view_mark;
	 @SuppressWarnings({ "unchecked" })
	 @SuppressLint("HandlerLeak")
	  private Handler DispatchEmployeeHandler = new Handler() {
		  
			@Override
			public void dispatchMessage(Message msg) {
				// The loading spinner is hidden for every message, errors included.
				loading_ll.setVisibility(View.GONE);
				try {
					switch (msg.what) {
					case -1:
						String obj = (String) msg.obj;
						showMessage(obj + "");
						break;
					case 1:
						final List<DispatchEmployeeFormBean> list = (List<DispatchEmployeeFormBean>) msg.obj;
						// Stored in Session even when null or empty, replacing earlier data under
						// this key.
						Session.put("shop_dispatch_employee_data", list);
						// A null or empty list clears the list view and shows a notice; no markers
						// or zoom change follow.
						if (!(list != null && list.size() > 0)) {
							showMessage("暂无配送员信息");
							adapter.updateList(new ArrayList<DispatchEmployeeFormBean>());
						}else{
							
							// The zoom is set half a second later, from the distance between
							// currLatLng and the last list entry, so the order of the list decides
							// the zoom; any exception, such as an unparsable coordinate, is
							// printed and the zoom stays as it was.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
									DispatchEmployeeFormBean lastDispatchEmployeeFormBean = list.get(list.size()-1);
									ArrayList<DispatchEmployeeFormBean> selShopList = new ArrayList<DispatchEmployeeFormBean>();
									
									Double lat = Double.parseDouble(lastDispatchEmployeeFormBean.getUser_lat());
									Double lng = Double.parseDouble(lastDispatchEmployeeFormBean.getUser_lon());
									LatLng lastLatLng =new LatLng(lat, lng);
									int result = getZomm(currLatLng,lastLatLng);
									mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(result));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, 500);
							if (list != null && list.size() > 0) {
								for (final DispatchEmployeeFormBean dispatchEmployeeFormBean : list) {
									// Employees missing either coordinate get no marker and no map
									// entry but still appear in the list below.
									if(!CommonUtils.isEmpty(dispatchEmployeeFormBean.getUser_lat())&&!CommonUtils.isEmpty(dispatchEmployeeFormBean.getUser_lon())){
										dispatchEmployeeMaps.put(dispatchEmployeeFormBean.getUser_id(), dispatchEmployeeFormBean);
										// Each employee gets its own inflated marker view;
										// _viewMark keeps only the last one, whose size later
										// serves every overlap check.
										final View view_mark = LayoutInflater.from(DispatchEmployeeMainActivity.this).inflate(R.layout.pt_mark, null);
										_viewMark = view_mark;
										final ImageView head_img = (ImageView) view_mark.findViewById(R.id.head_img);
										final TextView  name = (TextView) view_mark.findViewById(R.id.name);
										final RatingBar  ratingBar = (RatingBar) view_mark.findViewById(R.id.ratingBar);
										final TextView  arriveTime = (TextView) view_mark.findViewById(R.id.arrive_time);
										final TextView  distance = (TextView) view_mark.findViewById(R.id.distance);
										
										// The marker is added only once the head image load
										// completes or fails, because fromView snapshots the view
										// with the image in place; markers thus appear in load
										// order, and a cancelled load adds none.
										imageLoader.displayImage(dispatchEmployeeFormBean.getUser_logo(), head_img, new ImageLoadingListener() {
											
											@Override
											public void onLoadingStarted(String imageUri, View view) {
												
											}
											
											@Override
											public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
												// On failure the default face image is used and the
												// marker is built as on success; a rating text that
												// does not parse as a float throws before the marker
												// is added, so that employee gets no marker.
												try {
													head_img.setImageResource(R.drawable.collection_smiling_face);
													name.setText(dispatchEmployeeFormBean.getUser_realname());
													distance.setText("<"+dispatchEmployeeFormBean.getDistance()+"km");
													ratingBar.setRating(Float.parseFloat(dispatchEmployeeFormBean.getDispatch_previews()));
													
													Double firstLat = Double.parseDouble(dispatchEmployeeFormBean.getUser_lat());
													Double firstLng = Double.parseDouble(dispatchEmployeeFormBean.getUser_lon());
													LatLng llA = new LatLng(firstLat, firstLng);
													final OverlayOptions ooA = new MarkerOptions().position(llA).icon(BitmapDescriptorFactory.fromView(view_mark)).zIndex(9)
															.draggable(true);
													Marker mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
													// The user id in the title links this marker to
													// dispatchEmployeeMaps for onMarkerClick.
													mMarkerA.setTitle(dispatchEmployeeFormBean.getUser_id());
													overlayOptions.add(ooA);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
											
											@Override
											public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
												try {
													// A null bitmap leaves the image the layout inflated
													// with.
													if (loadedImage != null) {
														head_img.setImageBitmap(loadedImage);
													} 
													name.setText(dispatchEmployeeFormBean.getUser_realname());
													distance.setText("<"+dispatchEmployeeFormBean.getDistance()+"km");
													ratingBar.setRating(Float.parseFloat(dispatchEmployeeFormBean.getDispatch_previews()));
													
													Double firstLat = Double.parseDouble(dispatchEmployeeFormBean.getUser_lat());
													Double firstLng = Double.parseDouble(dispatchEmployeeFormBean.getUser_lon());
													LatLng llA = new LatLng(firstLat, firstLng);
													final OverlayOptions ooA = new MarkerOptions().position(llA).icon(BitmapDescriptorFactory.fromView(view_mark)).zIndex(9)
															.draggable(true);
													Marker mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
													mMarkerA.setTitle(dispatchEmployeeFormBean.getUser_id());
													overlayOptions.add(ooA);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
											
											@Override
											public void onLoadingCancelled(String imageUri, View view) {
												
											}
										});
									}
									
								}
								
								// The adapter is already created in onCreate, so normally the else
								// path runs: its map is cleared and its list replaced by this
								// result.
								if (adapter==null) {
									adapter = new DispatchEmployeeAdapter(list,DispatchEmployeeMainActivity.this,"");
									myListView.setAdapter(adapter);
								}else{
									adapter.clearMap();
									adapter.updateList(list);
								}
							}
						}
						break;
						
					default:
						break;
					}
					// Reached after both error and success messages; an exception before it is
					// printed and skips it.
					dismisProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	 };

	 /**
	  * Runs on a ThreadPoolManager worker, queries employees around errandsBDLocation and posts
	  * its message in finally, so the handler hides the spinner whether or not the query threw.
	  */
	 Runnable getDispatchEmployee =  new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					msg.what =1;
					msg.obj = "当前网络部稳定，请稍后重试！";
					Agency agency = new AgencyBizImpl();
					DispatchEmployeeDto dispatchEmployeeDto = new DispatchEmployeeDto();
					// The city is one fixed name, not taken from the fix.
					dispatchEmployeeDto.setCity_name("沈阳市");
					// Coordinates are sent as decimal strings; the callers have already replaced
					// them with the chosen address.
					dispatchEmployeeDto.setUser_lat(new StringBuilder()
							.append(errandsBDLocation.getLatitude()).toString());
					dispatchEmployeeDto.setUser_lon(new StringBuilder()
							.append(errandsBDLocation.getLongitude()).toString());
					DispatchEmployeeDto outDispatchEmployeeDto = agency.getDispatchEmployee(dispatchEmployeeDto, DispatchEmployeeMainActivity.this);
					temps = outDispatchEmployeeDto.getDispatchemployeeFormBeans();
					msg.obj = temps;
				} catch (Exception e) {
					// Any failure, including a null location or a null result object, becomes an
					// error message carrying the network notice text.
					msg.what = -1;
					msg.obj = "当前网络部稳定，请稍后重试！";
				}finally{
					DispatchEmployeeHandler.sendMessage(msg);
				}
			}
		};
	
	/**
	 * Only the in-progress callback does anything: it keeps the zoom buttons in step with the map,
	 * including during pinch zoom.
	 */
	BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
	
		/**
		 * 地图状态变化开始
		 * @param mapStatus 地图状态改变开始时的地图状态
		 */
		@Override
		public void onMapStatusChangeStart(MapStatus mapStatus) {
			
		}
		/**
		 * 地图状态变化结束
		 * @param mapStatus 地图状态改变结束后的地图状态
		 */
		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus) {
		}
		/**
		 * 地图状态变化中
		 * @param mapStatus 当前地图状态
		 */
		@Override
		public void onMapStatusChange(MapStatus mapStatus) {
			controlZoomShow();
		}
	};
	 
	/**
	 * Builds the header with the map first, sets the map listeners, lets setMapView read the zoom
	 * limits, and only then attaches the header to myListView; loading data waits for the
	 * map-loaded callback.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dispatch_main);
		mNetErrorView=findViewById(R.id.net_status_bar_top);
		title = (TextView) findViewById(R.id.title);
		title.requestFocus();
		// Opens the address search; its result comes back in onActivityResult under request 2000.
		title.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(DispatchEmployeeMainActivity.this,PtLocationSearchActivity.class);
				it.putExtra("comefrom", "DispatchEmployeeMainActivity");
				startActivityForResult(it, 2000);
			}
		});
		many_list_ll = (LinearLayout) findViewById(R.id.many_list_ll);// 重叠配送点列表
		listView=(ListView) findViewById(android.R.id.list);
		NetChangeReceiver.ehList.add(this);// 网络
		inflater = LayoutInflater.from(this);
		convertView = inflater.inflate(R.layout.take_out_map_pt, null);
		
		sel_nearest_btn = convertView.findViewById(R.id.sel_nearest_btn);
		// Takes the adapter's first row as the nearest employee, so it depends on the order the
		// adapter holds; without a login it goes to login under request 1000 and keeps the
		// employee for onActivityResult.
		sel_nearest_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (adapter!= null && !CommonUtils.isEmpty(adapter.getList())) {
					User user = CommonUtils.getUserInfo(DispatchEmployeeMainActivity.this);
					// A user whose isLogOut is "-1" is handled like no user at all; the list and
					// marker handlers use the same test.
					if (user == null || "-1".equals(user.getIsLogOut())) {
						showMessage("对不起,请您先登录!");
						if (adapter!= null) {
							Intent intent = new Intent(DispatchEmployeeMainActivity.this,LoginActivity.class);
							dispatchEmployeeFormBean = (DispatchEmployeeFormBean) adapter.getItem(0);
							intent.putExtra("dispatchEmployee", dispatchEmployeeFormBean);
							intent.putExtra("fromFlg", "DispatchEmployeeActivity");
							startActivityForResult(intent, 1000);
						}
						
					} else {
						if (adapter!= null) {
							Intent intent = new Intent(DispatchEmployeeMainActivity.this,SumbitOrderAgencyActivity.class);
							dispatchEmployeeFormBean = (DispatchEmployeeFormBean) adapter.getItem(0);
							intent.putExtra("dispatchEmployee", dispatchEmployeeFormBean);
							startActivity(intent);
						}
					}
				}else{
					showMessage("对不起,周边暂无配送员!");
				}
			}
		});
		
		
		foot = (RadioGroup) convertView.findViewById(R.id.foot);
		// The footer tabs inside the header layout are hidden on this screen.
		foot.setVisibility(View.GONE);
		
		map_heght_change_img = (ImageView) convertView.findViewById(R.id.map_heght_change_img);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.collection_smiling_face)
		.showImageOnFail(R.drawable.collection_smiling_face) 
		.cacheInMemory(false).cacheOnDisc(false).bitmapConfig(Bitmap.Config.ARGB_8888).build();
		// 缩放
		zoom_in = (Button) convertView.findViewById(R.id.zoom_in);
		zoom_out = (Button) convertView.findViewById(R.id.zoom_out);
		//返回当前位置
		dw_ll = (LinearLayout) convertView.findViewById(R.id.dw_ll);
		// Locate button: clears markers and list and restarts location through refresh.
		dw_ll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		// Lets locationChanged receive the location service results through the base class.
		setLocationChangedListener(this);// this为LocationChangedListener  
		//放大
		zoom_in.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Steps one zoom level from the current one; controlZoomShow then disables the
				// button at the maximum. Zoom out below mirrors this at the minimum.
				mapStatus = mBaiduMap.getMapStatus();
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mapStatus.zoom + 1));
				controlZoomShow();
			}
		});
		//缩小
		zoom_out.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mapStatus = mBaiduMap.getMapStatus();
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mapStatus.zoom - 1));
				controlZoomShow();
			}
		});
		loading_ll = (LinearLayout) findViewById(R.id.loading_ll);
		// The spinner stays until the first handler message, loadFail, or a fix without a city.
		loading_ll.setVisibility(View.VISIBLE);

		// 初始化地图    
		mMapView = (MapView) convertView.findViewById(R.id.mapview);
		// The built-in zoom controls are hidden in favour of zoom_in and zoom_out.
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
	
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {
			
			@Override
			public void onMapClick(LatLng arg0) {
				// A tap on blank map closes any open info window; POI taps are left unhandled.
				mBaiduMap.hideInfoWindow();
			}

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
		});
		
		mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {
			
			@Override
			public void onMapLoaded() {
				// Location starts only after the map has loaded, so the first fix finds the map
				// ready; isFirstLoad lets the next fix with a city draw the marker and start the
				// query.
				isFirstLoad = true;
				startService(new Intent(DispatchEmployeeMainActivity.this, BaiduLocationService.class));
			}
		});
		
		// Maps the tapped marker to an employee by title, then collects other employees in temps
		// whose screen points lie within half the marker width and half its height. With a 120x80
		// px marker, one 50 px right and 30 px down overlaps (50<60, 30<40); one 70 px right does
		// not. No overlap opens login or ordering directly; otherwise the tapped employee plus
		// overlaps are listed in many_list_ll. The address marker has no entry in
		// dispatchEmployeeMaps, so tapping it does nothing.
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				try {
					if (!CommonUtils.isEmpty(dispatchEmployeeMaps) ) {
						dispatchEmployeeFormBean = dispatchEmployeeMaps.get(marker.getTitle());
						if (dispatchEmployeeFormBean != null) {
							// All employee markers use the same layout, so the last inflated one's
							// size is applied to each.
							mark_width = _viewMark.getWidth();
							mark_height = _viewMark.getHeight();
							LatLng ll = marker.getPosition();
							Point p = mBaiduMap.getProjection().toScreenLocation(ll);
							ArrayList<DispatchEmployeeFormBean> roundList = new ArrayList<DispatchEmployeeFormBean>();
							for (DispatchEmployeeFormBean roundEmployee : temps) {
								if (!dispatchEmployeeFormBean.getUser_id().equals(roundEmployee.getUser_id())
										&& !CommonUtils.isEmpty(roundEmployee.getUser_lat()) && !CommonUtils.isEmpty(roundEmployee.getUser_lon())) {
									LatLng roundLL = new LatLng(Double.parseDouble(roundEmployee.getUser_lat()),Double.parseDouble(roundEmployee.getUser_lon()));
									Point roundPoint = mBaiduMap.getProjection().toScreenLocation(roundLL);
									int pWidth = Math.abs(p.x-roundPoint.x);
									int pHeight = Math.abs(p.y-roundPoint.y);
									// 屏幕上与当前标记重叠的配送员
									if (pWidth<mark_width/2&& pHeight<mark_height/2) {
										roundList.add(roundEmployee);
									}
								}
							}
							if (CommonUtils.isEmpty(roundList)) {
								User user = CommonUtils.getUserInfo(DispatchEmployeeMainActivity.this);
								if (user == null || "-1".equals(user.getIsLogOut())) {
									showMessage("对不起,请您先登录!");
									Intent intent = new Intent(DispatchEmployeeMainActivity.this,LoginActivity.class);
									intent.putExtra("dispatchEmployee", dispatchEmployeeFormBean);
									intent.putExtra("fromFlg", "DispatchEmployeeActivity");
									startActivityForResult(intent, 1000);
								} else {
									Intent intent = new Intent(DispatchEmployeeMainActivity.this,SumbitOrderAgencyActivity.class);
									intent.putExtra("dispatchEmployee", dispatchEmployeeFormBean);
									startActivity(intent);
								}
								return true;
							} else {
								setControl(View.GONE);
								ArrayList<DispatchEmployeeFormBean> roundAllList = new ArrayList<DispatchEmployeeFormBean>();
								roundAllList.add(dispatchEmployeeFormBean);
								roundAllList.addAll(roundList);
								many_list_ll.setVisibility(View.VISIBLE);
								// A separate adapter just for the overlap list; the main list's
								// adapter field is untouched.
								DispatchEmployeeAdapter adapter = new DispatchEmployeeAdapter(roundAllList, DispatchEmployeeMainActivity.this,locationName);
								listView.setAdapter(adapter);
								return true;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		});
		// Must follow the assignment of mBaiduMap, because it reads the map's zoom limits.
		setMapView(mMapView);
		list_mode = (ImageView) findViewById(R.id.list_mode);
		// The list-mode button is hidden; its handler passes the current fix and its address text
		// to the list screen.
		list_mode.setVisibility(View.GONE);
		list_mode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(DispatchEmployeeMainActivity.this,DispatchEmployeeActivity.class);
				it.putExtra("loactionName", errandsBDLocation.getAddrStr());
				it.putExtra("loaction", errandsBDLocation);
				(DispatchEmployeeMainActivity.this).startActivity(it);
			}
		});
		many_list_ll = (LinearLayout) findViewById(R.id.many_list_ll);
		listView=(ListView) findViewById(android.R.id.list);
		myListView=(ListView) findViewById(R.id.list);
		// The header is added before setAdapter, since older platform versions reject
		// addHeaderView once an adapter is set.
		myListView.addHeaderView(convertView);
		adapter = new DispatchEmployeeAdapter(new ArrayList<DispatchEmployeeFormBean>(),DispatchEmployeeMainActivity.this,"");
		myListView.setAdapter(adapter);
		// getItemAtPosition accounts for the header row, so the position reaches the matching
		// employee.
		myListView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				User user = CommonUtils.getUserInfo(DispatchEmployeeMainActivity.this);
				if (user == null || "-1".equals(user.getIsLogOut())) {
					showMessage("对不起,请您先登录!");
					Intent intent = new Intent(DispatchEmployeeMainActivity.this,LoginActivity.class);
					dispatchEmployeeFormBean = (DispatchEmployeeFormBean) myListView.getItemAtPosition(position);
					intent.putExtra("dispatchEmployee", dispatchEmployeeFormBean);
					intent.putExtra("fromFlg", "DispatchEmployeeActivity");
					startActivityForResult(intent, 1000);
				} else {
					Intent intent = new Intent(DispatchEmployeeMainActivity.this,SumbitOrderAgencyActivity.class);
					dispatchEmployeeFormBean = (DispatchEmployeeFormBean) myListView.getItemAtPosition(position);
					intent.putExtra("dispatchEmployee", dispatchEmployeeFormBean);
					startActivity(intent);
				}
			}
		});
		
		// isChange is false at creation, so the header and map start at the minimum height; both
		// branches size them alike.
		if (isChange) { 
			AbsListView.LayoutParams chang = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.all_max_height));
			convertView.setLayoutParams(chang);
			FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.all_max_height));
			mMapView.setLayoutParams(lp1);
			
		} else {
			AbsListView.LayoutParams chang = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.all_min_height));
			convertView.setLayoutParams(chang);
			FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.all_min_height));
			mMapView.setLayoutParams(lp1);
		}
		
		main_height = (Integer) Session.get("main_height");
		map_height_change_ll = (LinearLayout) convertView.findViewById(R.id.map_heght_change_ll);
		// On finger up toggles between collapsed (all_min_height) and expanded (main_height minus
		// 46dp); for example, main_height 1800 px with 46dp equal to 138 px expands to 1662 px.
		// Expanding scrolls the list to the top first so the header is in view, and returning true
		// consumes the whole gesture.
		map_height_change_ll.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (isChange) {
						AbsListView.LayoutParams chang = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.all_min_height));
						int screenh = Util.dipTopx(46, ((BaseApplication)DispatchEmployeeMainActivity.this.getApplication()).getDensity());
						// The header animates between the two heights while the map's layout
						// height is set to the target at once.
						Animation animation = ExpandAnimationUtil.expand(convertView,false,300,getResources().getDimensionPixelSize(R.dimen.all_min_height), main_height-screenh);
						convertView.startAnimation(animation);
						FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.all_min_height));
						mMapView.setLayoutParams(lp1);
						map_heght_change_img.setBackgroundResource(R.drawable.icon12);
						isChange = false;
					} else {
						myListView.setSelection(0);
						int screenh = Util.dipTopx(46, ((BaseApplication)DispatchEmployeeMainActivity.this.getApplication()).getDensity());
						AbsListView.LayoutParams chang = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, main_height-screenh);
						Animation animation = ExpandAnimationUtil.expand(convertView,true,300,getResources().getDimensionPixelSize(R.dimen.all_min_height), main_height-screenh);
						convertView.startAnimation(animation);
						FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, main_height-screenh);
						mMapView.setLayoutParams(lp1);
						isChange = true;
						map_height_change_ll.setVisibility(View.VISIBLE);
						map_heght_change_img.setBackgroundResource(R.drawable.icon_map_back);
					}
				}
				return true;
			}
		});
		
		// After routing the chosen employee the overlap list is closed and the controls restored.
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					User user = CommonUtils.getUserInfo(DispatchEmployeeMainActivity.this);
					if (user == null || "-1".equals(user.getIsLogOut())) {
						showMessage("对不起,请您先登录!");
						Intent intent = new Intent(DispatchEmployeeMainActivity.this,LoginActivity.class);
						dispatchEmployeeFormBean = (DispatchEmployeeFormBean) listView.getItemAtPosition(position);
						intent.putExtra("dispatchEmployee", dispatchEmployeeFormBean);
						intent.putExtra("fromFlg", "DispatchEmployeeActivity");
						startActivityForResult(intent, 1000);
					} else {
						Intent intent = new Intent(DispatchEmployeeMainActivity.this,SumbitOrderAgencyActivity.class);
						dispatchEmployeeFormBean = (DispatchEmployeeFormBean) listView.getItemAtPosition(position);
						intent.putExtra("dispatchEmployee", dispatchEmployeeFormBean);
						startActivity(intent);
					}
					many_list_ll.setVisibility(View.GONE);
					setControl(View.VISIBLE);
			}
		});
		v_top = (LinearLayout) findViewById(R.id.v_top);
		// A tap on v_top or the back image closes the overlap list without choosing anyone.
		v_top.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				many_list_ll.setVisibility(View.GONE);
				setControl(View.VISIBLE);
			}
		});
		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				many_list_ll.setVisibility(View.GONE);
				setControl(View.VISIBLE);
			}
		});
		
	}
	
	
	 @Override
	 protected void onDestroy() {
			// Unregisters before the map is destroyed so no network event reaches this activity
			// afterwards.
			NetChangeReceiver.ehList.remove(this);// 网络
			// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
			mMapView.onDestroy();
			super.onDestroy();
		}

	public void setControl(int visibility){
	}
	 
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back closes an open overlap list instead of leaving; with no list open the activity
			// finishes.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (many_list_ll.getVisibility()==View.VISIBLE) {
					many_list_ll.setVisibility(View.GONE);
					setControl(View.VISIBLE);
					return false;
				} else if (many_list_ll.getVisibility()==View.VISIBLE) {
					many_list_ll.setVisibility(View.GONE);
					setControl(View.VISIBLE);
					return false;
				} else {
					finish();
				}
			}
			return super.onKeyDown(keyCode, event);
		}
	 
	/**
	 * Enables each zoom button only while the zoom is strictly inside the limits read in
	 * setMapView.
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
	
	@Override
	public void locationChanged(Intent intent) {
		errandsBDLocation = (ErrandsBDLocation) intent
				.getSerializableExtra("service_baidu_location");
		if (!(CommonUtils.isEmpty(errandsBDLocation.getCity()))) {
			// 第一次定位
			if (isFirstLoad) {
				
				isFirstLoad=false;
				title.setText(errandsBDLocation.getAddrStr());
				Address address = PtOrderManager.getInstance(DispatchEmployeeMainActivity.this).getSendAddress();
				// 构建Marker图标 
				View view_mark = LayoutInflater.from(this).inflate(R.layout.set_dc_mark, null);
				TextView text = (TextView) view_mark.findViewById(R.id.text);
				text.setText(address.getAddress());
				// 先清除图层 (所有点)
				if (mMarkerA != null) {
					mMarkerA.remove();
				}
				// Clearing the map also removes employee markers from earlier loads.
				mBaiduMap.clear();
				currLatLng = new LatLng(Double.parseDouble(address.getAddress_lat()), Double.parseDouble(address.getAddress_lon()));
				ooA = new MarkerOptions().position(currLatLng).icon(BitmapDescriptorFactory.fromView(view_mark)).zIndex(9)
						.draggable(true);
				mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currLatLng);
				mBaiduMap.animateMapStatus(u);
				// Overwriting the fix makes getDispatchEmployee search around the send address.
				errandsBDLocation.setLatitude(Double.parseDouble(address.getAddress_lat()));
				errandsBDLocation.setLongitude(Double.parseDouble(address.getAddress_lon()));
				ThreadPoolManager.getInstance().addTask(getDispatchEmployee);
			}
		} else {
			dismisProgressDialog();
			loading_ll.setVisibility(View.GONE);
		}

	}
	/**
	 * Converts the distance between two points into a zoom level: the screen diagonal in inches
	 * comes from pixels over dpi, half of it is the room the distance must fit in, and BaiduScale
	 * maps meters per inch to a level. Example: 1080x1920 px at 400 dpi is 2.7 by 4.8 in, a
	 * diagonal of about 5.5 in, so z is about 2.75 and 5500 m gives about 2000 m per inch.
	 */
	private int getZomm(LatLng centerLatLng, LatLng lastLatLng) {
		DisplayMetrics dm=new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		double x = Math.pow(dm.widthPixels/dm.xdpi,2);  
		double y = Math.pow(dm.heightPixels/dm.ydpi,2);  
		double screenInches = Math.sqrt(x+y);
		int system = ((BaseApplication)getApplication()).getScreenWidth();
		
		double z = screenInches/2;
		double distince = DistanceUtil.getDistance(centerLatLng, lastLatLng);
		double baiduScale = distince/z;
		BaiduScale.setBaiduScale();
		int result = BaiduScale.getScale(baiduScale);
		return result;
	}
	
	@Override
	public void loadFail() {
		if (loading_ll != null) {
			loading_ll.setVisibility(View.GONE);
		}
	}


	
	/**
	 * Clears markers and list, shows the spinner and restarts location with isFirstLoad set, so
	 * the next fix with a city redraws the address marker and queries again.
	 */
	public void refresh() {
		mBaiduMap.clear();
		if (adapter!=null) {
			adapter.updateList(new ArrayList<DispatchEmployeeFormBean>());
		} else {
			adapter = new DispatchEmployeeAdapter(new ArrayList<DispatchEmployeeFormBean>(),DispatchEmployeeMainActivity.this,"");
			myListView.setAdapter(adapter);
		}
		isFirstLoad = true;
		loading_ll.setVisibility(View.VISIBLE);// 加载圈开启
		startService(new Intent(DispatchEmployeeMainActivity.this, BaiduLocationService.class));
	}
	
	  /**
	   * Reads the zoom limits from mBaiduMap once and sets the buttons' first state, so it must
	   * run after mBaiduMap is assigned.
	   */
	  public void setMapView(MapView mapView) {
		  	
			this.mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);

			this.maxZoomLevel = mBaiduMap.getMaxZoomLevel();
			this.minZoomLevel = mBaiduMap.getMinZoomLevel();
			controlZoomShow();
		}
	@Override
	public void onNetChange(boolean isNetConnected) {
		if(!NetUtil.isNetConnected(this)){
			mNetErrorView.setVisibility(View.VISIBLE);
		}else{
			mNetErrorView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(!NetUtil.isNetConnected(this)){
			mNetErrorView.setVisibility(View.VISIBLE);
		}else{
			mNetErrorView.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		if (intent != null) {
			if (requestCode == 1000)// 登录界面返回
			{
				Intent it = new Intent(this, SumbitOrderAgencyActivity.class);
		        it.putExtra("dispatchEmployee", dispatchEmployeeFormBean);
				this.startActivity(it);
			} else if (requestCode == 2000) {
				Address address = (Address) intent.getSerializableExtra("address");
				// 构建Marker图标 
				View view_mark = LayoutInflater.from(this).inflate(R.layout.set_dc_mark, null);
				TextView text = (TextView) view_mark.findViewById(R.id.text);
				text.setText(address.getName());
				// 先清除图层 (所有点)
				if (mMarkerA != null) {
					mMarkerA.remove();
				}
				// Employee markers vanish here too and come back when the reload finishes.
				mBaiduMap.clear();
				currLatLng = new LatLng(Double.parseDouble(address.getAddress_lat()), Double.parseDouble(address.getAddress_lon()));
				ooA = new MarkerOptions().position(currLatLng).icon(BitmapDescriptorFactory.fromView(view_mark)).zIndex(9)
						.draggable(true);
				mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
				// 定位中心点
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currLatLng);
				mBaiduMap.animateMapStatus(u);
				// The chosen address is written into errandsBDLocation before the reload. Without an
				// earlier location fix a new one is made for it.
				if (errandsBDLocation == null) {
					errandsBDLocation = new ErrandsBDLocation();
				}
				errandsBDLocation.setLatitude(Double.parseDouble(address.getAddress_lat()));
				errandsBDLocation.setLongitude(Double.parseDouble(address.getAddress_lon()));
				ThreadPoolManager.getInstance().addTask(getDispatchEmployee);
			}
		}
		
	  }
	  
}
