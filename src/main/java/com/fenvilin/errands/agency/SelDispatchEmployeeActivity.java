/*
 * Runs the screen where a customer sends an errand order: a Baidu map centred on the sender
 * address shows nearby delivery employees, the bottom bar fetches the delivery fee, and a call
 * button broadcasts the order and waits for an employee to grab it. Worker Runnables on
 * ThreadPoolManager fetch employees, fees and grab results, then hand them back as Message codes
 * to DispatchEmployeeHandler, which updates the views on the main thread. Volley requests issue,
 * re-issue, escalate and cancel the order. Their callbacks move grabStatus between 1, -2 and -1,
 * and that value decides what back does. The order being built lives in the PtOrderManager
 * singleton, which address screens edit and report back through onActivityResult.
 */
package com.fenvilin.errands.agency;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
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
import com.custom.view.BaseActivity;
import com.custom.view.BaseActivityForLocation;
import com.custom.view.SeismicWaveView.SeismicWaveView;
import com.custom.view.SingleLayoutListView;
import com.google.gson.Gson;
import com.green.pt365_data_interface.dispatchEmployee.DispatchEmployeeDto;
import com.green.pt365_data_interface.dispatchEmployee.DispatchEmployeeFormBean;
import com.green.pt365_data_interface.order.OrderDto;
import com.green.pt365_data_interface.shippingCosts.ShippingCostsDto;
import com.net.http.GsonErrorListener;
import com.net.http.GsonRequest;
import com.net.http.MultipartGsonRequest;
import com.net.http.MultipartRequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvilin.errands.IndexActivity;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.DispatchEmployeeAdapter;
import com.fenvilin.errands.bean.Address;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.biz.Agency;
import com.fenvilin.errands.biz.GrabBiz;
import com.fenvilin.errands.biz.bizimpl.AgencyBizImpl;
import com.fenvilin.errands.biz.bizimpl.GrabBizImpl;
import com.fenvilin.errands.login.LoginActivity;
import com.fenvilin.errands.receive.NetChangeReceiver;
import com.fenvilin.errands.service.BaiduLocationService;
import com.util.BaiduScale;
import com.util.CommonUtils;
import com.util.NetUtil;
import com.util.PtOrderManager;
import com.util.Session;
import com.util.SingleRequestQueue;
import com.util.ThreadPoolManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Registers itself three ways: as the location listener of the base activity, which calls
 * locationChanged; as a NetDataAble with an empty loadData; and as a NetChangeReceiver handler,
 * which calls onNetChange. Most fields are view references bound in onCreate and the init methods.
 * The rest is shared state between the main thread and pooled worker threads.
 */
public class SelDispatchEmployeeActivity extends BaseActivityForLocation
		implements BaseActivityForLocation.LocationChangedListener, BaseActivity.NetDataAble,
		NetChangeReceiver.EventHandler {
	private static final String TAG = "ErrandsAddressEditActivity";
	private ErrandsBDLocation errandsBDLocation;
	private LayoutInflater inflater;
	private RelativeLayout headView;
	private ImageView head_img, im_dian;
	private ImageButton head_right;
	private ImageButton back_img;
	private ImageView list_mode;
	private TextView name, title;
	private RatingBar ratingBar;
	private FrameLayout map_main_fl;
	private MapView mapview, mMapView;
	private BaiduMap mBaiduMap;

	private View mNetErrorView;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private LinearLayout receive_ll, send_ll, contacts_ll, progressbar_ll,
			get_ships_again_ll, grab_info_ll, bottom_ll,
			grab_result_rl, call_dm_progressbar_ll,
			zoom_ll, dw_ll, sel_pt_ll, orderStateBtn,
			delivery_fee_ll, delivery_fee_show_ll, grab_skip_result,
			map_height_change_ll;
	private TextView addressee_addresst;
	private TextView mailing_address;
	private Button callAgain;
	private Button contactBtn;
	private Button call, zoom_in, zoom_out, get_ships_again, cancel_call,
			cancel_btn;
	private ListView listView;
	private TextView countdown_tv, push_num_tv, delivery_fee,
			grab_mode_tv, myself_mode_tv,
			system_suggest_tv, text1;
	private SeekBar sel_mode;
	private DispatchEmployeeAdapter adapter;
	private SingleLayoutListView myListView;
	private DispatchEmployeeFormBean dispatchEmployeeFormBean;
	private View popupView;
	private RadioGroup foot;
	private RadioButton sender_rb, receiver_rb;
	private View _view_mark, convertView, scrollView, sel_nearest_btn;
	private ImageView map_heght_change_img;
	private Integer main_height;

	private LatLng currLatLng;
	private float maxZoomLevel, minZoomLevel;

	/**
	 * Nearby employee list from the last getDispatchEmployee run. It is written on a worker thread
	 * and read by the marker click overlap search and by callDMViewStatus, which resends it as
	 * message 1 to redraw the markers.
	 */
	private ArrayList<DispatchEmployeeFormBean> temps;
	/**
	 * Maps an employee user_id to its bean. Every employee marker gets that user_id as its title,
	 * so a clicked marker's title finds its employee here. Entries are only added, never removed.
	 */
	private Map<String, DispatchEmployeeFormBean> dispatchEmployeeMaps = new HashMap<String, DispatchEmployeeFormBean>();
	private MarkerOptions ooA;

	private InfoWindow mInfoWindow;
	private Marker mMarkerA;

	private MapStatus mapStatus;
	private View _viewMark;
	private SeismicWaveView seismicwaveview;
	private ImageView im_scan;
	private LinearLayout many_list_ll;
	private int mark_height = 0, mark_width = 0;
	private boolean isChange = false;
	/**
	 * Collects the options of markers drawn by setGradDmMark. Nothing else in this class reads the
	 * list.
	 */
	final List<OverlayOptions> overlayOptions = new ArrayList<OverlayOptions>();
	/**
	 * Fallback countdown length, passed directly to MyCount as milliseconds, so 90000 gives 90
	 * seconds. It is overwritten with the server's ruleTimeLimit, in seconds, when an issue
	 * response carries one.
	 */
	private int totalSeconds = 90000;
	/**
	 * Request code used when opening the order submission screen and the login screen from the
	 * call buttons. It equals the literal 5000 tested first in onActivityResult.
	 */
	private int _requestCode = 5000;

	private TextView pay_method_tv;
	/**
	 * Full employee list without the count limit, filled by getAllDispatchEmployee and shown in
	 * the pull-to-refresh list view.
	 */
	private ArrayList<DispatchEmployeeFormBean> allList = new ArrayList<DispatchEmployeeFormBean>();
	long currentTime;

	private OrderDto issueOrderDto;
	private OrderDto outOrderDto;
	private String orderId1;
	private ShippingCostsDto outShippingCostsDto;
	private Address sendAddress;
	private Address receiveAddress;

	/**
	 * Current back-navigation state, compared against the next three constants. It starts at
	 * canBackStatus, so back simply finishes until an order is issued.
	 */
	private int grabStatus = 1;
	/**
	 * Set after an order is issued successfully: back and the back button ask whether to cancel
	 * the order before leaving.
	 */
	private int showAlertStatus = -1;
	/**
	 * Back finishes the activity straight away.
	 */
	private int canBackStatus = 1;
	/**
	 * Set while an issue request is in flight. Back is swallowed and the back button does nothing
	 * until the response arrives.
	 */
	private int canBackDisableStatus = -2;

	/**
	 * Keeps refreshDmRunnable looping. onPause, onStart and onDestroy clear it, and handler cases
	 * 1 and -1 set it again and start a new loop only if it was false, so at most one loop is
	 * started per cycle.
	 */
	private boolean refresh = false;
	/**
	 * Sleep between periodic reloads of nearby employees: 120000 ms is two minutes.
	 */
	private int refreshTime = 120000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The whole setup sits in one try block. An exception, for example from parsing an empty
		// sender latitude, is only logged and leaves the remaining views unbound.
		try {
			setContentView(R.layout.sel_dm_map_pt);
			// Adds this screen to the receiver's static handler list so onNetChange fires.
			// onDestroy removes it again.
			NetChangeReceiver.ehList.add(this);
			mNetErrorView = findViewById(R.id.net_status_bar_top);
			grab_skip_result = (LinearLayout) findViewById(R.id.grab_skip_result);
			map_main_fl = (FrameLayout) findViewById(R.id.map_main_fl);
			myListView = (SingleLayoutListView) findViewById(R.id.list);
			myListView.setCanRefresh(true);
			// Pull-to-refresh reloads the unlimited employee list. The result comes back as
			// message 4, which ends the refresh animation, or -4 on failure.
			myListView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

				@Override
				public void onRefresh() {
					myListView.pull2RefreshManually();
					ThreadPoolManager.getInstance()
							.addTask(getAllDispatchEmployee);
				}
			});

			listView = (ListView) findViewById(android.R.id.list);
			// Tapping a row in the list of overlapping markers opens the order submission screen
			// for that employee when a user is logged in. Otherwise it opens login, passing the
			// chosen employee along.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					User user = CommonUtils
							.getUserInfo(SelDispatchEmployeeActivity.this);
					// A user counts as logged in only when the stored user exists and its logout
					// flag is not "-1". The same test guards every place that starts an order.
					if (user != null && !"-1".equals(user.getIsLogOut())) {
						Intent intent = new Intent(
								SelDispatchEmployeeActivity.this,
								SumbitOrderAgencyActivity.class);
						dispatchEmployeeFormBean = (DispatchEmployeeFormBean) listView
								.getItemAtPosition(position);
						intent.putExtra("dispatchEmployee",
								dispatchEmployeeFormBean);
						startActivityForResult(intent, _requestCode);
					} else {
						showMessage("对不起,请您先登录!");
						Intent intent = new Intent(
								SelDispatchEmployeeActivity.this,
								LoginActivity.class);
						dispatchEmployeeFormBean = (DispatchEmployeeFormBean) listView
								.getItemAtPosition(position);
						intent.putExtra("dispatchEmployee",
								dispatchEmployeeFormBean);
						intent.putExtra("fromFlg", "DispatchEmployeeActivity");
						// No branch in onActivityResult tests 1000, so coming back from login here
						// only returns to the map.
						startActivityForResult(intent, 1000);
					}
				}
			});

			// Same behaviour as the overlap list above, but for the full employee list shown by
			// the title button.
			myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					User user = CommonUtils
							.getUserInfo(SelDispatchEmployeeActivity.this);
					if (user != null && !"-1".equals(user.getIsLogOut())) {
						Intent intent = new Intent(
								SelDispatchEmployeeActivity.this,
								SumbitOrderAgencyActivity.class);
						dispatchEmployeeFormBean = (DispatchEmployeeFormBean) myListView
								.getItemAtPosition(position);
						intent.putExtra("dispatchEmployee",
								dispatchEmployeeFormBean);
						startActivityForResult(intent, _requestCode);
					} else {
						showMessage("对不起,请您先登录!");
						Intent intent = new Intent(
								SelDispatchEmployeeActivity.this,
								LoginActivity.class);
						dispatchEmployeeFormBean = (DispatchEmployeeFormBean) myListView
								.getItemAtPosition(position);
						intent.putExtra("dispatchEmployee",
								dispatchEmployeeFormBean);
						intent.putExtra("fromFlg", "DispatchEmployeeActivity");
						startActivityForResult(intent, 1000);
					}
				}
			});

			head_right = (ImageButton) findViewById(R.id.head_right);
			head_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The title button flips between the map and the full list, but only while the
					// fee popup is not showing. Opening the list reuses allList when it has
					// entries; otherwise it binds an empty adapter and starts a fetch.
					if (popupWindow == null || !popupWindow.isShowing()) {
						// A visibility of 0 is View.VISIBLE, so a visible list is swapped back to
						// the map.
						if (myListView.getVisibility() == 0) {
							map_main_fl.setVisibility(View.VISIBLE);
							myListView.setVisibility(View.GONE);
						} else {
							map_main_fl.setVisibility(View.GONE);
							myListView.setVisibility(View.VISIBLE);
							if (!CommonUtils.isEmpty(allList)) {
								adapter = new DispatchEmployeeAdapter(allList,
										SelDispatchEmployeeActivity.this, "");
								myListView.setAdapter(adapter);
							} else {
								adapter = new DispatchEmployeeAdapter(
										new ArrayList<DispatchEmployeeFormBean>(),
										SelDispatchEmployeeActivity.this, "");
								myListView.setAdapter(adapter);
								myListView.pull2RefreshManually();
								ThreadPoolManager.getInstance().addTask(
										getAllDispatchEmployee);
							}
						}
					}
				}
			});
			call = (Button) findViewById(R.id.call);
			// The call button stays disabled until the fee arrives (message 3) or the employee
			// search ends (message 1 or -1).
			call.setEnabled(false);
			call.setOnClickListener(CallDMOnClick);

			sel_pt_ll = (LinearLayout) findViewById(R.id.sel_pt_ll);
			cancel_call = (Button) findViewById(R.id.cancel_call);
			cancel_call.setOnClickListener(cancelOrderOnClick);
			grab_mode_tv = (TextView) findViewById(R.id.grab_mode_tv);
			// Tapping either mode label moves the slider to its end. onProgressChanged then
			// applies the colours and visibility.
			grab_mode_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sel_mode.setProgress(100);
				}
			});
			myself_mode_tv = (TextView) findViewById(R.id.myself_mode_tv);
			myself_mode_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sel_mode.setProgress(0);
				}
			});
			// The listeners above only run on later taps, so binding sel_mode after them is
			// enough.
			sel_mode = (SeekBar) findViewById(R.id.sel_mode);
			myself_mode_tv.setTextColor(getResources().getColor(R.color.black));
			grab_mode_tv.setTextColor(getResources().getColor(R.color.red));
			sel_mode.setThumb(getResources().getDrawable(R.drawable.grab_mode));
			// The screen opens in grab mode: slider at 100, grab label red, call area visible.
			sel_mode.setProgress(100);
			sel_pt_ll.setVisibility(View.VISIBLE);

			sel_mode.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// When the user lets go, the slider snaps to one end: below 50 becomes 0,
					// own-choice mode; 50 or more becomes 100, grab mode, which also closes the
					// overlap list. For example, releasing at 63 sets 100.
					if (seekBar.getProgress() < 50) {
						sel_mode.setProgress(0);
						sel_mode.setThumb(getResources().getDrawable(
								R.drawable.myself_mode));
					} else {
						many_list_ll.setVisibility(View.GONE);
						sel_mode.setProgress(100);
						sel_mode.setThumb(getResources().getDrawable(
								R.drawable.grab_mode));

					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Only the two end values change the views, so dragging through values in
					// between leaves the previous mode's look until a snap.
					if (progress == 0) {
						sel_mode.setThumb(getResources().getDrawable(
								R.drawable.myself_mode));
						myself_mode_tv.setTextColor(getResources().getColor(
								R.color.red));
						grab_mode_tv.setTextColor(getResources().getColor(
								R.color.black));
						call.setVisibility(View.GONE);
						sel_pt_ll.setVisibility(View.GONE);
					} else if (progress == 100) {
						sel_mode.setThumb(getResources().getDrawable(
								R.drawable.grab_mode));
						myself_mode_tv.setTextColor(getResources().getColor(
								R.color.black));
						grab_mode_tv.setTextColor(getResources().getColor(
								R.color.red));
						// A positive currSeconds means a grab countdown is still running, so grab
						// mode shows cancel instead of call.
						if (currSeconds <= 0) {
							call.setVisibility(View.VISIBLE);
							cancel_call.setVisibility(View.GONE);
						} else {
							call.setVisibility(View.GONE);
							cancel_call.setVisibility(View.VISIBLE);
						}
						sel_pt_ll.setVisibility(View.VISIBLE);
					}
				}
			});

			seismicwaveview = (SeismicWaveView) findViewById(R.id.seismicwaveview);
			im_scan = (ImageView) findViewById(R.id.im_scan);
			im_dian = (ImageView) findViewById(R.id.im_dian);
			many_list_ll = (LinearLayout) findViewById(R.id.many_list_ll);
			// The seismic wave, rotating scan image and blinking dot together show that a search
			// is running. Handler cases and callDMViewStatus stop them and set them to GONE, and
			// several click handlers act only when the wave is GONE.
			seismicwaveview.start();

			RotateAnimation animation = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(2000);
			animation.setRepeatCount(RotateAnimation.INFINITE);
			im_scan.startAnimation(animation);

			AlphaAnimation animation2 = new AlphaAnimation(0, 1);
			animation2.setDuration(3000);
			animation2.setRepeatCount(AlphaAnimation.INFINITE);
			im_dian.startAnimation(animation2);

			mapview = (MapView) findViewById(R.id.mapview);
			mBaiduMap = mapview.getMap();
			this.setLocationChangedListener(this);
			// Starts at zoom 15, then centres on the stored sender address, not the device
			// location.
			float mZoomLevel = 15;
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mZoomLevel));

			Address address = PtOrderManager.getInstance(this).getSendAddress();
			currLatLng = new LatLng(
					Double.parseDouble(address.getAddress_lat()),
					Double.parseDouble(address.getAddress_lon()));
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currLatLng);
			mBaiduMap.animateMapStatus(u);

			zoom_in = (Button) findViewById(R.id.zoom_in);
			zoom_out = (Button) findViewById(R.id.zoom_out);
			dw_ll = (LinearLayout) findViewById(R.id.dw_ll);

			// The locate button restarts the scan animation and the location service. Setting
			// isFirstLoad makes the next location callback redraw the sender marker and fetch
			// nearby employees again.
			dw_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					seismicwaveview.setVisibility(View.VISIBLE);
					seismicwaveview.start();
					RotateAnimation animation = new RotateAnimation(0, 360,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					animation.setDuration(2000);
					animation.setRepeatCount(RotateAnimation.INFINITE);
					im_scan.setVisibility(View.VISIBLE);
					im_scan.startAnimation(animation);
					AlphaAnimation animation2 = new AlphaAnimation(0, 1);
					animation2.setDuration(3000);
					animation2.setRepeatCount(AlphaAnimation.INFINITE);
					im_dian.setVisibility(View.VISIBLE);
					im_dian.startAnimation(animation2);
					isFirstLoad = true;
					startService(new Intent(SelDispatchEmployeeActivity.this,
							BaiduLocationService.class));
				}
			});

			mBaiduMap = mapview.getMap();
			// A marker click looks the employee up by the marker title. If no other employee
			// marker overlaps it on screen, it goes straight to ordering or login; otherwise it
			// lists the clicked employee first and the overlapping ones after it. It always
			// returns true, so the map does no default handling.
			mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker marker) {
					try {
						if (!CommonUtils.isEmpty(dispatchEmployeeMaps)) {
							dispatchEmployeeFormBean = dispatchEmployeeMaps
									.get(marker.getTitle());
							if (dispatchEmployeeFormBean != null) {
								// _viewMark is the last inflated marker layout, so its size stands
								// for the size of every employee marker.
								mark_width = _viewMark.getWidth();
								mark_height = _viewMark.getHeight();

								LatLng ll = marker.getPosition();
								Point p = mBaiduMap.getProjection()
										.toScreenLocation(ll);

								// markers of other employees that overlap the clicked one
								ArrayList<DispatchEmployeeFormBean> roundList = new ArrayList<DispatchEmployeeFormBean>();
								// Walks the last nearby list, skips the clicked employee and any
								// entry without coordinates, and projects each other position to
								// screen pixels.
								for (DispatchEmployeeFormBean _dispatchEmployeeFormBean : temps) {
									if (!dispatchEmployeeFormBean
											.getUser_id()
											.equals(_dispatchEmployeeFormBean
													.getUser_id())) {
										if (!CommonUtils
												.isEmpty(_dispatchEmployeeFormBean
														.getUser_lat())
												&& !CommonUtils
														.isEmpty(_dispatchEmployeeFormBean
																.getUser_lon())) {
											LatLng roundLL = new LatLng(
													Double.parseDouble(_dispatchEmployeeFormBean
															.getUser_lat()),
													Double.parseDouble(_dispatchEmployeeFormBean
															.getUser_lon()));
											Point roundPoint = mBaiduMap
													.getProjection()
													.toScreenLocation(roundLL);
											// Two markers overlap when both pixel gaps are under
											// half the marker size. With a 120 by 160 marker, a
											// neighbour 50 px across and 70 px down counts (50 <
											// 60 and 70 < 80), while one 65 px across does not.
											if (Math.abs(p.x - roundPoint.x) < mark_width / 2
													&& Math.abs(p.y
															- roundPoint.y) < mark_height / 2) {
												roundList
														.add(_dispatchEmployeeFormBean);
											}
										}
									}
								}

								if (CommonUtils.isEmpty(roundList)) {
									User user = CommonUtils
											.getUserInfo(SelDispatchEmployeeActivity.this);
									if (user != null
											&& !"-1".equals(user.getIsLogOut())) {
										Intent intent = new Intent(
												SelDispatchEmployeeActivity.this,
												SumbitOrderAgencyActivity.class);
										intent.putExtra("dispatchEmployee",
												dispatchEmployeeFormBean);
										startActivityForResult(intent,
												_requestCode);
										return true;
									} else {
										showMessage("对不起,请您先登录!");
										Intent intent = new Intent(
												SelDispatchEmployeeActivity.this,
												LoginActivity.class);
										intent.putExtra("dispatchEmployee",
												dispatchEmployeeFormBean);
										intent.putExtra("fromFlg",
												"DispatchEmployeeActivity");
										startActivityForResult(intent, 1000);
										return true;
									}
								}
								// setControl has an empty body, so this call changes nothing. Only
								// the overlap list is shown.
								setControl(View.GONE);
								ArrayList<DispatchEmployeeFormBean> roundAllList = new ArrayList<DispatchEmployeeFormBean>();
								roundAllList.add(dispatchEmployeeFormBean);
								roundAllList.addAll(roundList);
								many_list_ll.setVisibility(View.VISIBLE);
								DispatchEmployeeAdapter adapter = new DispatchEmployeeAdapter(
										roundAllList,
										SelDispatchEmployeeActivity.this, "");
								listView.setAdapter(adapter);
								return true;
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
			});
			// Each zoom button moves one level from the current zoom, then re-checks which buttons
			// may stay enabled at the new level.
			zoom_in.setOnClickListener(new View.OnClickListener() {

				private MapStatus mapStatus;

				@Override
				public void onClick(View v) {
					mapStatus = mBaiduMap.getMapStatus();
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

			// Hides the SDK's own zoom controls in favour of the buttons above, then records the
			// zoom limits through setMapView.
			mapview.showZoomControls(false);
			mBaiduMap.setMyLocationEnabled(true);
			setMapView(mapview);

			// The first location callback after starting the service draws the sender marker and
			// starts the employee search.
			isFirstLoad = true;
			startService(new Intent(this, BaiduLocationService.class));

			imageLoader = ImageLoader.getInstance();
			// Avatars are not cached. An empty or failed URL shows the default face image.
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(
							R.drawable.collection_smiling_face)
					.showImageOnFail(R.drawable.collection_smiling_face)
					.cacheInMemory(false).cacheOnDisc(false)
					.bitmapConfig(Bitmap.Config.ARGB_8888).build();
			// Tapping the top strip closes the overlap list, the same as the list's back button
			// below.
			v_top = (LinearLayout) findViewById(R.id.v_top);
			v_top.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					many_list_ll.setVisibility(View.GONE);
					setControl(View.VISIBLE);
				}
			});
			back_img = (ImageButton) findViewById(R.id.back_img);
			back_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					many_list_ll.setVisibility(View.GONE);
					setControl(View.VISIBLE);
				}
			});

			// The title back button shares the cancel handler with the cancel button, so it also
			// follows grabStatus.
			btn_back = (ImageButton) findViewById(R.id.btn_back);
			btn_back.setOnClickListener(cancelOrderOnClick);
			// The order matters: initTitle attaches a listener to delivery_fee_show_ll, which
			// initDisView binds, and initShipCoasts uses views from both earlier init methods.
			initGrabView();
			initDisView();
			initShipCoasts();
			initTitle();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Binds the views of the waiting panel and the grab result panel, and wires the contact and
	 * cancel-order buttons.
	 */
	public void initGrabView() {
		grab_info_ll = (LinearLayout) findViewById(R.id.grab_info_ll);
		countdown_tv = (TextView) findViewById(R.id.countdown_tv);
		push_num_tv = (TextView) findViewById(R.id.push_num_tv);
		call_dm_progressbar_ll = (LinearLayout) findViewById(R.id.call_dm_progressbar_ll);
		grab_result_rl = (LinearLayout) findViewById(R.id.grab_result_rl);
		bottom_ll = (LinearLayout) findViewById(R.id.bottom_ll);
		head_img = (ImageView) findViewById(R.id.dispatch_employee_img);

		name = (TextView) findViewById(R.id.dispatch_employee_name);
		contacts_ll = (LinearLayout) findViewById(R.id.contacts_ll);
		orderStateBtn = (LinearLayout) findViewById(R.id.orderStateBtn);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		contactBtn = (Button) findViewById(R.id.contact_icon);
		contactBtn.setOnClickListener(contactOnClick);
		pay_method_tv = (TextView) findViewById(R.id.pay_method_tv);
		cancel_btn = (Button) findViewById(R.id.cancel_dd);
		cancel_btn.setOnClickListener(cancelDdOnClick);
	}

	/**
	 * Binds the address rows and the fee area. The retry button hides itself, shows the progress
	 * bar, disables calling and queues a new fee request.
	 */
	public void initDisView() {
		system_suggest_tv = (TextView) findViewById(R.id.system_suggest_tv);
		delivery_fee_show_ll = (LinearLayout) findViewById(R.id.delivery_fee_show_ll);

		get_ships_again_ll = (LinearLayout) findViewById(R.id.get_ships_again_ll);
		get_ships_again = (Button) findViewById(R.id.get_ships_again);
		get_ships_again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progressbar_ll.setVisibility(View.VISIBLE);
				get_ships_again_ll.setVisibility(View.GONE);
				call.setEnabled(false);
				head_right.setEnabled(true);
				delivery_fee_show_ll.setVisibility(View.GONE);
				ThreadPoolManager.getInstance().addTask(getShipCoasts);
			}
		});
		progressbar_ll = (LinearLayout) findViewById(R.id.progressbar_ll);
		delivery_fee_ll = (LinearLayout) findViewById(R.id.delivery_fee_ll);
		delivery_fee = (TextView) findViewById(R.id.delivery_fee);
		push_num_tv = (TextView) findViewById(R.id.push_num_tv);

		mailing_address = (TextView) findViewById(R.id.mailing_address);
		addressee_addresst = (TextView) findViewById(R.id.addressee_addresst);
		send_ll = (LinearLayout) findViewById(R.id.send_ll);

		// Opens the sender address editor with the current address. Its result comes back with
		// request code 2003.
		send_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(SelDispatchEmployeeActivity.this,
						SendInfoActivity.class);
				Address address = PtOrderManager.getInstance(
						SelDispatchEmployeeActivity.this).getSendAddress();

				it.putExtra("address", address);
				it.putExtra("comefrom", "no_getad_addres");
				startActivityForResult(it, 2003);

			}
		});

		// Opens the receiver address editor. Its result comes back with request code 2004.
		receive_ll = (LinearLayout) findViewById(R.id.receive_ll);
		receive_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(SelDispatchEmployeeActivity.this,
						ReceiveInfoActivity.class);
				Address address = PtOrderManager
						.getInstance(SelDispatchEmployeeActivity.this)
						.getReceiveAddress();

				it.putExtra("address", address);

				it.putExtra("comefrom", "no_legwork_addres");

				startActivityForResult(it, 2004);
			}
		});

	}

	/**
	 * Binds the header and the layout the fee popup drops below. Tapping the fee area opens the
	 * breakdown popup.
	 */
	public void initTitle() {
		headView = (RelativeLayout) findViewById(R.id.head);
		pt_main_ll = (LinearLayout) findViewById(R.id.pt_main_ll);
		delivery_fee_show_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupWindow(pt_main_ll);
			}
		});
	}

	/**
	 * Back is handled in priority order: close the popup, close the overlap list, return from the
	 * full list to the map, and only then act on grabStatus. Each handled case returns false
	 * without calling super, so the activity stays open.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				return false;
			} else {
				if (many_list_ll.getVisibility() == View.VISIBLE) {
					many_list_ll.setVisibility(View.GONE);
					setControl(View.VISIBLE);
					return false;
				} else if (many_list_ll.getVisibility() == View.VISIBLE) {
					many_list_ll.setVisibility(View.GONE);
					setControl(View.VISIBLE);
					return false;
				} else {
					if (myListView.getVisibility() == View.VISIBLE) {
						map_main_fl.setVisibility(View.VISIBLE);
						myListView.setVisibility(View.GONE);
						return false;
					} else {
						// Nothing has been issued, so finish and let the default handling run too.
						if (grabStatus == canBackStatus) {
							finish();
							return super.onKeyDown(keyCode, event);
						} else if (grabStatus == canBackDisableStatus) {
							return false;
						} else if (grabStatus == showAlertStatus) {
							new AlertDialog.Builder(this)
									.setTitle("温馨提示")
									.setMessage("是否取消该订单？")
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													system_suggest_tv
															.setText("正在取消呼叫");
													cancel_call
															.setEnabled(false);
													// If nothing was issued yet, an empty order is sent
													// carrying only the user id.
													if (issueOrderDto == null) {
														issueOrderDto = new OrderDto();
													}
													createLoadingDialog(
															SelDispatchEmployeeActivity.this,
															"正在取消呼叫", true);
													User user = CommonUtils
															.getUserInfo(SelDispatchEmployeeActivity.this);
													issueOrderDto
															.setUser_id(user
																	.getUserId());
													Gson mGson = new Gson();
													HashMap<String, String> params = new HashMap<String, String>();
													params.put("inputParameter",
															mGson.toJson(issueOrderDto));

													RequestQueue mQueue = SingleRequestQueue
															.getRequestQueue(SelDispatchEmployeeActivity.this);
													GsonRequest<OrderDto> gosnRequest = new GsonRequest<OrderDto>(
															SelDispatchEmployeeActivity.this,
															Request.Method.POST,
															"http://203.0.113.10:8090/app_server/cancelAgencyOrder.action",
															OrderDto.class,
															new Response.Listener<OrderDto>() {
																@Override
																public void onResponse(
																		OrderDto orderDto) {
																	try {
																		dismisProgressDialog();
																		cancel_call
																				.setEnabled(true);
																		// Success clears isCancel so the grab-result poll
																		// loop in getGrabInfo stops at its next check. "-1"
																		// shows a failure message, and any other flag only
																		// re-enables the button.
																		if ("0".equals(orderDto
																				.getResultFlag())) {
																			isCancel = false;
																			showMessage("取消呼叫配送员成功");
																			finish();
																		} else if ("-1".equals(orderDto
																				.getResultFlag())) {
																			showMessage("取消呼叫配送员失败,请重试！");
																		}
																	} catch (Exception e) {
																		showMessage("取消呼叫配送员失败,请重试！");
																		e.printStackTrace();
																	}
																}
															},
															new GsonErrorListener(
																	SelDispatchEmployeeActivity.this) {
																@Override
																public void onGsonErrorRespinse(
																		VolleyError error) {
																	dismisProgressDialog();
																	cancel_call
																			.setEnabled(true);
																	showMessage("取消呼叫配送员失败,请重试！");
																}
															}, params);
													gosnRequest
															.setShouldCache(false);
													mQueue.add(gosnRequest);
												}
											})
									.setNegativeButton(
											"取消",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Closes the loading dialog too, although this
													// confirm path only creates it after the positive
													// button.
													dismisProgressDialog();
													dialog.dismiss();
												}
											}).create().show();
							return false;
						}
					}
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, final int reponseCode,
			Intent intent) {
		// Every branch needs the returned intent, so a result without one, such as a plain back
		// from the child screen, changes nothing.
		if (intent != null) {
			// Back from order submission: shows the shipping cost the manager now holds, if there
			// is one.
			if (requestCode == 5000) {
				String shipping_costs = PtOrderManager.getInstance(this)
						.getPtOrder().getShipping_costs();
				if (!CommonUtils.isEmpty(shipping_costs)) {
					delivery_fee.setText("￥" + shipping_costs);
				}
			} else if (requestCode == 2003) {
				seismicwaveview.setVisibility(View.VISIBLE);
				im_scan.setVisibility(View.VISIBLE);
				im_dian.setVisibility(View.VISIBLE);
				seismicwaveview.start();
				RotateAnimation animation = new RotateAnimation(0, 360,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(2000);
				animation.setRepeatCount(RotateAnimation.INFINITE);
				im_scan.startAnimation(animation);
				AlphaAnimation animation2 = new AlphaAnimation(0, 1);
				animation2.setDuration(3000);
				animation2.setRepeatCount(AlphaAnimation.INFINITE);
				im_dian.startAnimation(animation2);

				Address address = (Address) intent
						.getSerializableExtra("address");
				PtOrderManager.getInstance(this).setSendAddress(address);
				mailing_address.setText(address.getAddress());
				progressbar_ll.setVisibility(View.VISIBLE);
				get_ships_again_ll.setVisibility(View.GONE);
				call.setEnabled(false);
				head_right.setEnabled(true);
				delivery_fee_show_ll.setVisibility(View.GONE);
				isFirstLoad = true;
				startService(new Intent(this, BaiduLocationService.class));
				ThreadPoolManager.getInstance().addTask(getShipCoasts);
			} else if (requestCode == 2004) {
				progressbar_ll.setVisibility(View.VISIBLE);
				get_ships_again_ll.setVisibility(View.GONE);
				call.setEnabled(false);
				head_right.setEnabled(true);
				Address address = (Address) intent
						.getSerializableExtra("address");
				PtOrderManager.getInstance(this).setReceiveAddress(address);
				addressee_addresst.setText(address.getAddress());
				delivery_fee_show_ll.setVisibility(View.GONE);
				ThreadPoolManager.getInstance().addTask(getShipCoasts);

			} else if (requestCode == _requestCode) {
				call.performClick();
			}
		}

	}

	/**
	 * Clearing refresh ends the reload loop after its current sleep, so no reload message arrives
	 * while the screen is paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		refresh = false;
		mapview.onPause();
	}

	/**
	 * Clears refresh here too. The next case 1 or -1 in the handler starts a fresh loop.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		refresh = false;
	}

	/**
	 * The MapView parameter is not used. Everything goes through mBaiduMap, which must already be
	 * set. Records the SDK's zoom limits used by controlZoomShow.
	 */
	public void setMapView(final MapView mapView) {
		mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
		maxZoomLevel = mBaiduMap.getMaxZoomLevel();
		minZoomLevel = mBaiduMap.getMinZoomLevel();
		controlZoomShow();
	}

	/**
	 * Greys out zoom-in at or above the maximum level and zoom-out at or below the minimum. Both
	 * stay enabled anywhere in between.
	 */
	private void controlZoomShow() {
		float zoom;

		zoom = mBaiduMap.getMapStatus().zoom;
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
	 * Re-checks the zoom buttons on every status change, so pinch zoom keeps them in step too.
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
	 * Releases the map view, unregisters from network events and stops the refresh loop. Errors
	 * are logged so super.onDestroy always runs.
	 */
	@Override
	protected void onDestroy() {
		try {
			if (mapview != null) {
				mapview.onDestroy();
			}
			NetChangeReceiver.ehList.remove(this);
			refresh = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void loadData() {

	}

	/**
	 * Shows msg.obj as text. Code 1 also closes the screen. Every message, handled or not,
	 * dismisses the progress dialog.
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
			}
			dismisProgressDialog();
		}
	};

	/**
	 * Acts only on the first callback after isFirstLoad is set, and then resets the flag, so later
	 * location updates are ignored. The device position is replaced by the stored sender address,
	 * which is drawn as the centre marker and used for the employee search.
	 */
	@Override
	public void locationChanged(Intent intent) {
		try {
			if (isFirstLoad) {
				errandsBDLocation = (ErrandsBDLocation) intent
						.getSerializableExtra("service_baidu_location");
				isFirstLoad = false;

				Address address = PtOrderManager.getInstance(this)
						.getSendAddress();
				View view = LayoutInflater.from(this).inflate(
						R.layout.set_dc_mark, null);
				TextView text = (TextView) view.findViewById(R.id.text);
				text.setText(address.getAddress());
				if (mMarkerA != null) {
					mMarkerA.remove();
				}
				// Clearing the map drops every employee marker too. They come back when the search
				// result arrives as message 1.
				mBaiduMap.clear();

				currLatLng = new LatLng(
						Double.parseDouble(address.getAddress_lat()),
						Double.parseDouble(address.getAddress_lon()));
				ooA = new MarkerOptions()
						.position(currLatLng)
						.icon(BitmapDescriptorFactory.fromView(view))
						.zIndex(9).draggable(true);
				mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));

				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(currLatLng);
				mBaiduMap.animateMapStatus(u);
				// Overwrites the received location with the sender coordinates, so the stored
				// location matches the map centre.
				errandsBDLocation.setLatitude(Double.parseDouble(address
						.getAddress_lat()));
				errandsBDLocation.setLongitude(Double.parseDouble(address
						.getAddress_lon()));
				ThreadPoolManager.getInstance().addTask(getDispatchEmployee);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Remaining countdown. It holds milliseconds from when an issue response starts MyCount until
	 * the first tick, then whole seconds. Zero means no countdown is running.
	 */
	private long currSeconds;
	private MyCount countDownTimer;

	/**
	 * Ticks once a second. Each tick shows the remaining whole seconds and stores them in
	 * currSeconds, which the poll loop and grab mode read.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			countdown_tv.setText("0");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			currSeconds = millisUntilFinished / 1000;
			countdown_tv.setText(millisUntilFinished / 1000 + "");
		}
	}

	/**
	 * Fetches the limited nearby employee list around currLatLng on a worker thread. It always
	 * posts exactly one message: 1 with the list, or -1 with a message text when the list is empty
	 * or the call throws.
	 */
	Runnable getDispatchEmployee = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			try {
				currentTime = System.currentTimeMillis();
				// Marks calling as not allowed while the search runs. Handler cases 1 and -1
				// switch it back.
				canCallDmStatus = callDmDisable;

				msg.what = 1;
				msg.obj = "当前网络部稳定，请稍后重试！";

				Agency agency = new AgencyBizImpl();
				DispatchEmployeeDto dispatchEmployeeDto = new DispatchEmployeeDto();

				dispatchEmployeeDto.setCity_name("沈阳市");
				dispatchEmployeeDto.setUser_lat(currLatLng.latitude + "");
				dispatchEmployeeDto.setUser_lon(currLatLng.longitude + "");
				// Flag "1" asks for the limited set used on the map. getAllDispatchEmployee sends
				// "0" for the full list.
				dispatchEmployeeDto.setNum_limit_flag("1");
				DispatchEmployeeDto outDispatchEmployeeDto = agency
						.getDispatchEmployee(dispatchEmployeeDto,
								SelDispatchEmployeeActivity.this);

				// temps is replaced even when the new list is empty, so the marker overlap search
				// always uses the latest result.
				temps = outDispatchEmployeeDto.getDispatchemployeeFormBeans();
				if (!CommonUtils.isEmpty(temps)) {
					msg.obj = temps;
				} else {
					msg.what = -1;
					msg.obj = "周边暂无配送员信息";
				}

			} catch (Exception e) {
				msg.what = -1;
				msg.obj = "当前网络部稳定，请稍后重试！";
			} finally {
				// Sending from finally guarantees that the handler hears back and stops the scan,
				// even after a failure.
				DispatchEmployeeHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * Loads the full employee list into allList for the list view. It posts message 4 on success
	 * and -4 on failure.
	 */
	Runnable getAllDispatchEmployee = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			try {

				msg.what = 4;
				msg.obj = "当前网络部稳定，请稍后重试！";

				Agency agency = new AgencyBizImpl();
				DispatchEmployeeDto dispatchEmployeeDto = new DispatchEmployeeDto();

				dispatchEmployeeDto.setCity_name("沈阳市");
				dispatchEmployeeDto.setUser_lat(currLatLng.latitude + "");
				dispatchEmployeeDto.setUser_lon(currLatLng.longitude + "");
				dispatchEmployeeDto.setNum_limit_flag("0");
				DispatchEmployeeDto outDispatchEmployeeDto = agency
						.getDispatchEmployee(dispatchEmployeeDto,
								SelDispatchEmployeeActivity.this);
				allList = outDispatchEmployeeDto.getDispatchemployeeFormBeans();
				msg.obj = temps;

			} catch (Exception e) {
				msg.what = -4;
				msg.obj = "当前网络部稳定，请稍后重试！";
			} finally {
				DispatchEmployeeHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * canCallDmStatus is set to callDmDisable when a search starts and to canCallDm when it ends.
	 * Nothing in this class reads it.
	 */
	private int canCallDmStatus = -1;
	private int canCallDm = 0;
	private int callDmDisable = 1;

	/**
	 * Main-thread switch over the message codes posted by the workers and by the view-status
	 * methods: -4 and 4 list refresh, -3 and 3 fee, 1 and -1 employee search, 5 order grabbed, 6
	 * grab time up, 8 periodic reload. Almost every path ends by dismissing the progress dialog.
	 */
	private Handler DispatchEmployeeHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void dispatchMessage(Message msg) {
			try {
				switch (msg.what) {
				// The full list failed to load: stop the scan visuals, end the pull-to-refresh and
				// report the failure.
				case -4:
					seismicwaveview.stop();
					seismicwaveview.setVisibility(View.GONE);
					im_scan.clearAnimation();
					im_dian.clearAnimation();

					im_scan.setVisibility(View.GONE);
					im_dian.setVisibility(View.GONE);
					myListView.onRefreshComplete();
					showMessage("获取周边配送员失败");

					break;
				// No fee: show the retry row, keep calling disabled, and show the server's tip
				// text if there is one, otherwise a generic message.
				case -3:

					get_ships_again_ll.setVisibility(View.VISIBLE);
					delivery_fee_show_ll.setVisibility(View.GONE);
					progressbar_ll.setVisibility(View.GONE);
					call.setEnabled(false);
					head_right.setEnabled(true);
					String getShippingCostsMsg = (String) msg.obj;
					if (!CommonUtils.isEmpty(getShippingCostsMsg)) {
						showMessage(getShippingCostsMsg);
					} else {
						showMessage("获取运费失败");
					}

					break;

				// A search returned employees: allow calling, keep the list in Session, add one
				// marker per employee with coordinates, stop the scan, then after 500 ms zoom so
				// the last employee is in view.
				case 1:
					try {
						canCallDmStatus = canCallDm;
						call.setEnabled(true);
						ArrayList<DispatchEmployeeFormBean> list = (ArrayList<DispatchEmployeeFormBean>) msg.obj;
						// Stored under a session key so other screens can read the same list.
						Session.put("shop_dispatch_employee_data", list);

						if (list != null && list.size() > 0) {

							if (list != null && list.size() > 0) {
								for (final DispatchEmployeeFormBean dispatchEmployeeFormBean : list) {
									if (!CommonUtils
											.isEmpty(dispatchEmployeeFormBean
													.getUser_lat())
											&& !CommonUtils
													.isEmpty(dispatchEmployeeFormBean
															.getUser_lon())) {
										// Registers the employee under the id that becomes its
										// marker title, so a marker click can find it.
										dispatchEmployeeMaps.put(
												dispatchEmployeeFormBean
														.getUser_id(),
												dispatchEmployeeFormBean);

										final View view_mark = LayoutInflater
												.from(SelDispatchEmployeeActivity.this)
												.inflate(R.layout.pt_mark, null);
										// Remembers the layout size for the overlap test in the
										// marker click handler.
										_viewMark = view_mark;
										final ImageView head_img = (ImageView) view_mark
												.findViewById(R.id.head_img);
										final TextView name = (TextView) view_mark
												.findViewById(R.id.name);
										final RatingBar eRatingBar = (RatingBar) view_mark
												.findViewById(R.id.ratingBar);
										TextView view1 = (TextView) view_mark
												.findViewById(R.id.arrive_time);
										final TextView distance = (TextView) view_mark
												.findViewById(R.id.distance);
										// The marker is added only inside the image callbacks, so
										// each employee appears once its avatar has loaded or
										// failed. A cancelled load adds no marker.
										imageLoader
												.displayImage(
														dispatchEmployeeFormBean
																.getUser_logo(),
														head_img,
														new ImageLoadingListener() {
															@Override
															public void onLoadingStarted(
																	String arg0,
																	View arg1) {
															}

															// A failed avatar still gets a marker with the
															// default face, name, distance and rating.
															@Override
															public void onLoadingFailed(
																	String arg0,
																	View arg1,
																	FailReason arg2) {
																try {
																	head_img.setImageResource(R.drawable.collection_smiling_face);
																	name.setText(dispatchEmployeeFormBean
																			.getUser_realname());
																	distance.setText("<"
																			+ dispatchEmployeeFormBean
																					.getDistance()
																			+ "km");
																	eRatingBar
																			.setRating(Float
																					.parseFloat(dispatchEmployeeFormBean
																							.getDispatch_previews()));

																	Double Lat = Double
																			.parseDouble(dispatchEmployeeFormBean
																					.getUser_lat());
																	Double lng = Double
																			.parseDouble(dispatchEmployeeFormBean
																					.getUser_lon());
																	LatLng llA = new LatLng(
																			Lat,
																			lng);
																	// The icon is a snapshot of the layout taken after
																	// its texts and rating are set, which is why the
																	// fields are filled before fromView.
																	OverlayOptions ooA = new MarkerOptions()
																			.position(
																					llA)
																			.icon(BitmapDescriptorFactory
																					.fromView(view_mark))
																			.zIndex(9)
																			.draggable(
																					true);
																	Marker mMarkerA = (Marker) (mBaiduMap
																			.addOverlay(ooA));
																	mMarkerA.setPerspective(true);
																	mMarkerA.setToTop();
																	mMarkerA.setFlat(true);
																	// The title carries user_id for the lookup in the
																	// marker click handler.
																	mMarkerA.setTitle(dispatchEmployeeFormBean
																			.getUser_id());
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}

															@Override
															public void onLoadingComplete(
																	String arg0,
																	View arg1,
																	Bitmap arg2) {
																try {
																	if (arg2 != null) {
																		head_img.setImageBitmap(arg2);
																	}
																	name.setText(dispatchEmployeeFormBean
																			.getUser_realname());
																	distance.setText("<"
																			+ dispatchEmployeeFormBean
																					.getDistance()
																			+ "km");
																	eRatingBar
																			.setRating(Float
																					.parseFloat(dispatchEmployeeFormBean
																							.getDispatch_previews()));
																	Double Lat = Double
																			.parseDouble(dispatchEmployeeFormBean
																					.getUser_lat());
																	Double lng = Double
																			.parseDouble(dispatchEmployeeFormBean
																					.getUser_lon());
																	LatLng llA = new LatLng(
																			Lat,
																			lng);
																	OverlayOptions ooA = new MarkerOptions()
																			.position(
																					llA)
																			.icon(BitmapDescriptorFactory
																					.fromView(view_mark))
																			.zIndex(9)
																			.draggable(
																					true);
																	Marker mMarkerA = (Marker) (mBaiduMap
																			.addOverlay(ooA));
																	mMarkerA.setPerspective(true);
																	mMarkerA.setToTop();
																	mMarkerA.setFlat(true);
																	mMarkerA.setTitle(dispatchEmployeeFormBean
																			.getUser_id());
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}

															@Override
															public void onLoadingCancelled(
																	String arg0,
																	View arg1) {

															}
														});
									}
								}
							}

							// Stops the scan only if it is still showing, so repeated refreshes do
							// not restart the clear.
							if (seismicwaveview.getVisibility() == View.VISIBLE) {
								seismicwaveview.stop();
								seismicwaveview.setVisibility(View.GONE);
								im_scan.clearAnimation();
								im_dian.clearAnimation();

								im_scan.setVisibility(View.GONE);
								im_dian.setVisibility(View.GONE);
							}

							// The 500 ms delay gives the markers and map a moment before the zoom
							// change. The zoom is chosen from the distance between the centre and
							// the last list entry, which getZomm turns into a level.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									try {
										DispatchEmployeeFormBean lastDispatchEmployeeFormBean = list
												.get(list.size() - 1);
										ArrayList<LatLng> latLngs = new ArrayList<LatLng>();

										Double Lat = Double
												.parseDouble(lastDispatchEmployeeFormBean
														.getUser_lat());
										Double lng = Double
												.parseDouble(lastDispatchEmployeeFormBean
														.getUser_lon());

										LatLng LastLatLng = new LatLng(Lat, lng);
										int reuslt = getZomm(currLatLng,
												LastLatLng);
										mBaiduMap.setMapStatus(MapStatusUpdateFactory
												.zoomTo(reuslt));
									} catch (Exception e) {
										e.printStackTrace();
									}
								};
							}, 500);

							// Returns to the map view in case the full list was open.
							myListView.setVisibility(View.GONE);
						} else {
							if (seismicwaveview.getVisibility() == View.VISIBLE) {
								seismicwaveview.stop();
								seismicwaveview.setVisibility(View.GONE);
								im_scan.clearAnimation();
								im_dian.clearAnimation();
								im_scan.setVisibility(View.GONE);
								im_dian.setVisibility(View.GONE);
							}
						}
						// Starts the two-minute reload loop once. Later messages see refresh
						// already true and start nothing.
						if (!refresh) {
							refresh = true;
							ThreadPoolManager.getInstance().addTask(
									refreshDmRunnable);
						}
						break;
					} catch (Exception e) {
						e.printStackTrace();
					}
					// a failure above continues with the generic handling below
				case -1:
					// Ends a search with no employees or with an error: calling is allowed anyway,
					// the scan stops, and the text in msg.obj is shown.
					canCallDmStatus = canCallDm;
					call.setEnabled(true);
					seismicwaveview.stop();
					seismicwaveview.setVisibility(View.GONE);
					im_scan.clearAnimation();
					im_dian.clearAnimation();

					im_scan.setVisibility(View.GONE);
					im_dian.setVisibility(View.GONE);

					String obj = (String) msg.obj;
					showMessage(obj + "");
					if (!refresh) {
						refresh = true;
						ThreadPoolManager.getInstance()
								.addTask(refreshDmRunnable);
					}

					break;

				// The fee arrived: show it, hide the progress and retry rows, and allow calling.
				// Tapping the fee opens its breakdown.
				case 3:
					ShippingCostsDto outShippingCostsDto = (ShippingCostsDto) msg.obj;
					delivery_fee.setText("￥"
							+ outShippingCostsDto.getShippingCosts());

					progressbar_ll.setVisibility(View.GONE);
					get_ships_again_ll.setVisibility(View.GONE);
					call.setEnabled(true);
					head_right.setEnabled(true);
					delivery_fee_show_ll.setVisibility(View.VISIBLE);
					break;

				// The full list arrived: end the refresh animation, warn when it is empty, and
				// refresh the existing adapter or create one.
				case 4:

					seismicwaveview.stop();
					seismicwaveview.setVisibility(View.GONE);
					im_scan.clearAnimation();
					im_dian.clearAnimation();

					im_scan.setVisibility(View.GONE);
					im_dian.setVisibility(View.GONE);
					myListView.onRefreshComplete();

					if (CommonUtils.isEmpty(allList)) {
						showMessage("周边暂无配送员信息");
					}

					if (adapter != null) {
						adapter.clearMap();
						adapter.updateList(allList);
					} else {
						adapter = new DispatchEmployeeAdapter(allList,
								SelDispatchEmployeeActivity.this, "");
						myListView.setAdapter(adapter);
					}

					break;

				// An employee grabbed the order: hide the waiting panel, then draw that employee
				// from the grab result and show the result screen.
				case 5:
					seismicwaveview.stop();
					seismicwaveview.setVisibility(View.GONE);
					im_scan.clearAnimation();
					im_dian.clearAnimation();

					im_scan.setVisibility(View.GONE);
					im_dian.setVisibility(View.GONE);
					grab_info_ll.setVisibility(View.GONE);
					grab_result_rl.setVisibility(View.VISIBLE);

					bottom_ll.setVisibility(View.GONE);
					if (outOrderDto != null) {
						DispatchEmployeeFormBean dispatchEmployeeFormBean = new DispatchEmployeeFormBean();
						dispatchEmployeeFormBean.setUser_realname(outOrderDto
								.getEmployee_name());
						dispatchEmployeeFormBean.setUser_phone(outOrderDto
								.getEmployee_phone());
						dispatchEmployeeFormBean.setUser_logo(outOrderDto
								.getEmployee_logo());
						dispatchEmployeeFormBean.setUser_lat(outOrderDto
								.getEmployee_lat());
						dispatchEmployeeFormBean.setUser_lon(outOrderDto
								.getEmployee_lon());
						dispatchEmployeeFormBean.setDispatch_previews(outOrderDto
								.getEmployee_review_level());
						dispatchEmployeeFormBean.setDistance(outOrderDto
								.getDistance());
						setGradDmMark(dispatchEmployeeFormBean);
						setGrabResult(dispatchEmployeeFormBean);
					} else {
						// Returning here skips the dismisProgressDialog at the end of the switch.
						return;
					}
					break;
				// The countdown ran out without a grab: ask the server to settle the order. The
				// flag "0" means someone took it in the end, "2" means nobody did and the order
				// can be pushed further, and any other flag leaves it open with a cancel prompt on
				// back.
				case 6:
					try {
						if (issueOrderDto != null) {
							User user = CommonUtils
									.getUserInfo(SelDispatchEmployeeActivity.this);
							issueOrderDto.setUser_id(user.getUserId());
							issueOrderDto.setCity_name("沈阳市");

							Gson mGson = new Gson();
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("inputParameter",
									mGson.toJson(issueOrderDto));

							RequestQueue mQueue = Volley
									.newRequestQueue(SelDispatchEmployeeActivity.this);

							GsonRequest<OrderDto> gosnRequest = new GsonRequest<OrderDto>(
									SelDispatchEmployeeActivity.this,
									Request.Method.POST,
									"http://203.0.113.10:8090/app_server/dealWithOrderByAgency.action",
									OrderDto.class,
									new Response.Listener<OrderDto>() {

										@Override
										public void onResponse(OrderDto orderDto) {
											try {
												// Re-arming isCancel lets a later getGrabInfo poll
												// loop run again.
												isCancel = true;

												seismicwaveview.stop();
												seismicwaveview
														.setVisibility(View.GONE);
												im_scan.clearAnimation();
												im_dian.clearAnimation();

												im_scan.setVisibility(View.GONE);
												im_dian.setVisibility(View.GONE);
												grab_info_ll
														.setVisibility(View.GONE);

												dismisProgressDialog();
												if ("0".equals(orderDto
														.getResultFlag())) {
													DispatchEmployeeFormBean dispatchEmployeeFormBean = new DispatchEmployeeFormBean();
													dispatchEmployeeFormBean
															.setUser_realname(orderDto
																	.getEmployee_name());
													dispatchEmployeeFormBean
															.setUser_phone(orderDto
																	.getEmployee_phone());
													dispatchEmployeeFormBean
															.setUser_logo(orderDto
																	.getEmployee_logo());
													dispatchEmployeeFormBean
															.setUser_lat(orderDto
																	.getEmployee_lat());
													dispatchEmployeeFormBean
															.setUser_lon(orderDto
																	.getEmployee_lon());
													dispatchEmployeeFormBean
															.setDispatch_previews(orderDto
																	.getEmployee_review_level());
													dispatchEmployeeFormBean
															.setDistance(orderDto
																	.getDistance());
													setGradDmMark(dispatchEmployeeFormBean);
													setGrabResult(dispatchEmployeeFormBean);
													grabStatus = canBackStatus;
												} else {
													// With nobody grabbing, isQp "1" and the saved order
													// id switch the screen to the escalation flow: the
													// call button re-issues through resendOnClick and
													// the contact button submits the order for continued
													// publishing.
													if ("2"
															.equals(orderDto
																	.getResultFlag())) {
														showMessage("很遗憾，暂时没有配送员抢单！");

														isQp = "1";
														orderId1 = orderDto
																.getOrder_id();
														callDMViewStatus();
													} else {
														grabStatus = showAlertStatus;
														callDMViewStatus();
														showMessage(orderDto
																.getResultTips());
													}
												}
											} catch (Exception e) {
												grabStatus = showAlertStatus;
												callDMViewStatus();
												showMessage("呼叫配送员失败,请重试！");
												e.printStackTrace();
											}
										}
									}, new GsonErrorListener(
											SelDispatchEmployeeActivity.this) {
										@Override
										public void onGsonErrorRespinse(
												VolleyError error) {
											isCancel = true;
											grabStatus = showAlertStatus;
											callDMViewStatus();
											dismisProgressDialog();
											showMessage("呼叫配送员失败,请重试！");
										}
									}, params);
							gosnRequest.setShouldCache(false);
							mQueue.add(gosnRequest);
						} else {
							return;
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					break;

				// Periodic reload from refreshDmRunnable: re-arming isFirstLoad and restarting the
				// location service makes locationChanged run the employee search again.
				case 8:
					isFirstLoad = true;
					startService(new Intent(SelDispatchEmployeeActivity.this,
							BaiduLocationService.class));
					break;
				}
				dismisProgressDialog();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	};

	/**
	 * Loops while refresh is true. Each pass sleeps two minutes, then asks for a reload with
	 * message 8 unless a scan is showing. An exception posts -8, which has no case in the handler,
	 * so only the progress dialog is dismissed.
	 */
	Runnable refreshDmRunnable = new Runnable() {
		@Override
		public void run() {
			while (refresh) {
				final Message msg = new Message();
				try {
					Thread.sleep(refreshTime);
					// Skips the reload while the wave is visible, that is while a search or a call
					// is running, so a reload does not clear the map mid-call.
					if (seismicwaveview.getVisibility() != View.VISIBLE) {
						msg.what = 8;
						msg.obj = temps;
						DispatchEmployeeHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					msg.what = -8;
					msg.obj = "当前网络部稳定，请稍后重试！";
					DispatchEmployeeHandler.sendMessage(msg);
				}
			}
		}
	};

	/**
	 * Switches the bar to the after-grab look: contact hidden, call hidden, cancel-order button
	 * shown.
	 */
	public void afterGk() {
		try {
			contactBtn.setText("联系客服");
			contactBtn.setVisibility(View.GONE);
			call.setVisibility(View.GONE);
			cancel_btn.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The body is empty, so callers' visibility changes to other controls have no effect.
	 */
	public void setControl(int visible) {
	}

	/**
	 * Turns the distance between two points into a zoom level. The screen diagonal in inches comes
	 * from the pixel size over dpi on each axis. Half of it is the span from the centre to an
	 * edge, and metres per inch of that span go to BaiduScale. For example, 1080 by 1920 at 480
	 * dpi gives 2.25 and 4 inches, a diagonal of about 4.59 and a half of about 2.29; a 3000 m
	 * distance then gives about 1307 m per inch.
	 */
	private int getZomm(LatLng centerLatLng, LatLng lastLatLng) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);

		int widthPixels = (((BaseApplication) this.getApplication())
				.getScreenWidth());

		double z = screenInches / 2;
		double distince = DistanceUtil.getDistance(centerLatLng, lastLatLng);
		double baiduScale = distince / z;
		BaiduScale.setBaiduScale();
		int result = BaiduScale.getScale(baiduScale);
		return result;
	}

	/**
	 * Resets the screen after a call ends without a grab: cancel the countdown, hide the waiting
	 * panel, show the fee and "call again", re-enable the mode controls, clear the map and resend
	 * temps as message 1 to redraw the employees. With isQp "1" the call button is rebound to
	 * resendOnClick and the contact button gets the waiting label; otherwise it reads as
	 * contacting support.
	 */
	public void callDMViewStatus() {
		if ("1".equals(isQp)) {
			contactBtn.setText("等待接单");
			// Zeroing currSeconds lets the next successful issue start a new countdown and makes
			// grab mode show call again.
			currSeconds = 0;
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			call.setOnClickListener(resendOnClick);
			contactBtn.setVisibility(View.VISIBLE);
			grab_info_ll.setVisibility(View.GONE);
			call_dm_progressbar_ll.setVisibility(View.GONE);
			delivery_fee_ll.setVisibility(View.VISIBLE);
			cancel_call.setVisibility(View.GONE);
			call.setVisibility(View.VISIBLE);
			call.setText("继续呼叫");
			sel_mode.setEnabled(true);
			myself_mode_tv.setEnabled(true);
			head_right.setEnabled(true);

			seismicwaveview.stop();
			seismicwaveview.setVisibility(View.GONE);
			im_scan.clearAnimation();
			im_dian.clearAnimation();

			im_scan.setVisibility(View.GONE);
			im_dian.setVisibility(View.GONE);
			mBaiduMap.clear();

			Message msg = new Message();
			msg.what = 1;
			msg.obj = temps;
			DispatchEmployeeHandler.sendMessage(msg);
		} else {
			contactBtn.setText("联系客服");
			currSeconds = 0;
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			contactBtn.setVisibility(View.VISIBLE);
			grab_info_ll.setVisibility(View.GONE);
			call_dm_progressbar_ll.setVisibility(View.GONE);
			delivery_fee_ll.setVisibility(View.VISIBLE);
			cancel_call.setVisibility(View.GONE);
			call.setVisibility(View.VISIBLE);
			call.setText("继续呼叫");
			sel_mode.setEnabled(true);
			myself_mode_tv.setEnabled(true);
			head_right.setEnabled(true);

			seismicwaveview.stop();
			seismicwaveview.setVisibility(View.GONE);
			im_scan.clearAnimation();
			im_dian.clearAnimation();
			im_scan.setVisibility(View.GONE);
			im_dian.setVisibility(View.GONE);

			mBaiduMap.clear();

			Message msg = new Message();
			msg.what = 1;
			msg.obj = temps;
			DispatchEmployeeHandler.sendMessage(msg);
		}
	}

	/**
	 * Same reset as callDMViewStatus without touching the contact button, the call button's text
	 * or its listener.
	 */
	public void callAgainDMViewStatus() {

		currSeconds = 0;
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}

		grab_info_ll.setVisibility(View.GONE);
		call_dm_progressbar_ll.setVisibility(View.GONE);
		delivery_fee_ll.setVisibility(View.VISIBLE);
		cancel_call.setVisibility(View.GONE);
		call.setVisibility(View.VISIBLE);
		sel_mode.setEnabled(true);
		myself_mode_tv.setEnabled(true);
		head_right.setEnabled(true);

		seismicwaveview.stop();
		seismicwaveview.setVisibility(View.GONE);
		im_scan.clearAnimation();
		im_dian.clearAnimation();

		im_scan.setVisibility(View.GONE);
		im_dian.setVisibility(View.GONE);

		mBaiduMap.clear();

		Message msg = new Message();
		msg.what = 1;
		msg.obj = temps;

		DispatchEmployeeHandler.sendMessage(msg);
	}

	/**
	 * "1" while the order has gone ungrabbed and may be escalated. Set by handler case 6 and
	 * cleared by goToIndexactivity.
	 */
	private String isQp;

	/**
	 * Issues the order to nearby employees. It acts only when no scan is showing, needs a
	 * logged-in user and a known fee, then clears the map down to the sender marker, starts the
	 * scan, locks the mode controls and posts the order. The request sets grabStatus to -2 until
	 * the response arrives.
	 */
	View.OnClickListener CallDMOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (seismicwaveview.getVisibility() == View.GONE) {
				User user = CommonUtils
						.getUserInfo(SelDispatchEmployeeActivity.this);
				if (user != null && !"-1".equals(user.getIsLogOut())) {
					if (CommonUtils.isEmpty(PtOrderManager.getInstance(
							SelDispatchEmployeeActivity.this).getShipCoasts())) {
						showMessage("对不起,请您先获取运费");
					} else {
						grabStatus = canBackDisableStatus;
						mBaiduMap.clear();
						setSentAdsMark();

						many_list_ll.setVisibility(View.GONE);
						seismicwaveview.setVisibility(View.VISIBLE);
						seismicwaveview.start();
						RotateAnimation animation = new RotateAnimation(0, 360,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						animation.setDuration(2000);
						animation.setRepeatCount(RotateAnimation.INFINITE);
						im_scan.startAnimation(animation);
						AlphaAnimation animation2 = new AlphaAnimation(0, 1);
						animation2.setDuration(3000);
						animation2.setRepeatCount(AlphaAnimation.INFINITE);
						im_dian.startAnimation(animation2);

						grab_info_ll.setVisibility(View.GONE);
						delivery_fee_ll.setVisibility(View.GONE);
						cancel_call.setVisibility(View.VISIBLE);
						call.setVisibility(View.GONE);
						contactBtn.setVisibility(View.GONE);
						sel_mode.setEnabled(false);
						myself_mode_tv.setEnabled(false);
						head_right.setEnabled(false);
						call_dm_progressbar_ll.setVisibility(View.VISIBLE);

						File file = PtOrderManager.getInstance(
								SelDispatchEmployeeActivity.this).getFile();
						// With an attached file the order goes as a multipart request on the
						// shared queue; without one it goes as form fields on a new Volley queue.
						// Both branches handle the response the same way.
						if (file != null) {
							MultipartRequestParams params = new MultipartRequestParams();
							Gson mGson = new Gson();
							OrderDto orderDto = PtOrderManager.getInstance(
									SelDispatchEmployeeActivity.this)
									.getPtOrder();
							orderDto.setUser_id(user.getUserId());
							orderDto.setUser_name(user.getUserName());
							// Pay way "4" is kept, and any other value is sent as "3". The popup
							// radio buttons set these two values.
							if ("4".equals(PtOrderManager.getInstance(
									SelDispatchEmployeeActivity.this)
									.getPay_way())) {
								orderDto.setPay_way("4");
							} else {
								orderDto.setPay_way("3");
							}
							params.put("inputParameter", mGson.toJson(orderDto));
							params.put("inputFile", file);

							RequestQueue mQueue = com.util.SingleRequestQueue
									.getRequestQueue(SelDispatchEmployeeActivity.this);
							MultipartGsonRequest<OrderDto> gsonRequest = new MultipartGsonRequest<OrderDto>(
									SelDispatchEmployeeActivity.this,
									Request.Method.POST,
									"http://203.0.113.10:8090/app_server/issuedAgency.action",
									OrderDto.class,
									new Response.Listener<OrderDto>() {
										@Override
										public void onResponse(OrderDto orderDto) {
											try {
												dismisProgressDialog();
												// "0" means the order was issued: remember it,
												// animate the count of notified employees, start the
												// countdown if none is running, and begin polling
												// for a grab. Any other flag or an error resets the
												// screen with callDMViewStatus and allows plain back
												// again.
												if ("0".equals(orderDto
														.getResultFlag())) {
													grabStatus = showAlertStatus;
													issueOrderDto = orderDto;
													if (!CommonUtils
															.isEmpty(issueOrderDto
																	.getEmployee_count())) {
														refreshRandom(Integer
																.parseInt(issueOrderDto
																		.getEmployee_count()));
													}

													// A ruleTimeLimit of "60" gives 60000 ms; without
													// one the 90000 ms fallback is used. A countdown
													// already running is left alone.
													if (currSeconds == 0) {
														if (!CommonUtils
																.isEmpty(orderDto
																		.getRuleTimeLimit())) {
															totalSeconds = Integer
																	.parseInt(orderDto
																			.getRuleTimeLimit());
															currSeconds = totalSeconds * 1000;
														} else {
															currSeconds = totalSeconds;
														}
														countDownTimer = new MyCount(
																currSeconds,
																1000);
														countDownTimer.start();
													}
													// Needs issueOrderDto, which was just set, because
													// the poll sends it to the server.
													getGrabInfo();

													grab_info_ll
															.setVisibility(View.VISIBLE);
													call_dm_progressbar_ll
															.setVisibility(View.GONE);
												} else if ("-1"
														.equals(orderDto
																.getResultFlag())) {
													grabStatus = canBackStatus;
													showMessage(orderDto
															.getResultTips());
													callDMViewStatus();
												} else if ("1"
														.equals(orderDto
																.getResultFlag())) {
													grabStatus = canBackStatus;
													showMessage(orderDto
															.getResultTips());
													callDMViewStatus();
												} else {
													grabStatus = canBackStatus;
													showMessage("呼叫配送员失败,请重试！");
													callDMViewStatus();
												}
											} catch (Exception e) {
												grabStatus = canBackStatus;
												callDMViewStatus();
												showMessage("呼叫配送员失败,请重试！");
												e.printStackTrace();
											}
										}
									}, new GsonErrorListener(
											SelDispatchEmployeeActivity.this) {
										@Override
										public void onGsonErrorRespinse(
												VolleyError error) {
											grabStatus = canBackStatus;
											dismisProgressDialog();
											callDMViewStatus();
											showMessage("呼叫配送员失败,请重试！");
										}
									}, params);
							gsonRequest.setShouldCache(false);
							mQueue.add(gsonRequest);
						} else {
							Gson mGson = new Gson();
							HashMap<String, String> params = new HashMap<String, String>();
							OrderDto orderDto = PtOrderManager.getInstance(
									SelDispatchEmployeeActivity.this)
									.getPtOrder();
							orderDto.setUser_id(user.getUserId());
							orderDto.setUser_name(user.getUserName());
							if ("4".equals(PtOrderManager.getInstance(
									SelDispatchEmployeeActivity.this)
									.getPay_way())) {
								orderDto.setPay_way("4");
							} else {
								orderDto.setPay_way("3");
							}
							params.put("inputParameter", mGson.toJson(orderDto));

							RequestQueue mQueue = Volley
									.newRequestQueue(SelDispatchEmployeeActivity.this);

							GsonRequest<OrderDto> gosnRequest = new GsonRequest<OrderDto>(
									SelDispatchEmployeeActivity.this,
									Request.Method.POST,
									"http://203.0.113.10:8090/app_server/issuedAgency.action",
									OrderDto.class,
									new Response.Listener<OrderDto>() {

										@Override
										public void onResponse(OrderDto orderDto) {
											try {
												dismisProgressDialog();
												if ("0".equals(orderDto
														.getResultFlag())) {
													grabStatus = showAlertStatus;
													issueOrderDto = orderDto;
													if (!CommonUtils
															.isEmpty(issueOrderDto
																	.getEmployee_count())) {
														refreshRandom(Integer
																.parseInt(issueOrderDto
																		.getEmployee_count()));
													}
													if (currSeconds == 0) {
														if (!CommonUtils
																.isEmpty(orderDto
																		.getRuleTimeLimit())) {
															totalSeconds = Integer
																	.parseInt(orderDto
																			.getRuleTimeLimit());
															currSeconds = totalSeconds * 1000;
														} else {
															currSeconds = totalSeconds;
														}
														countDownTimer = new MyCount(
																currSeconds,
																1000);
														countDownTimer.start();
													}

													getGrabInfo();

													grab_info_ll
															.setVisibility(View.VISIBLE);
													call_dm_progressbar_ll
															.setVisibility(View.GONE);
												} else if ("-1"
														.equals(orderDto
																.getResultFlag())) {
													grabStatus = canBackStatus;
													showMessage(orderDto
															.getResultTips());
													callDMViewStatus();
												} else if ("1"
														.equals(orderDto
																.getResultFlag())) {
													grabStatus = canBackStatus;
													showMessage(orderDto
															.getResultTips());
													callDMViewStatus();
												} else {
													grabStatus = canBackStatus;
													showMessage("呼叫配送员失败,请重试！");
													callDMViewStatus();

												}
											} catch (Exception e) {
												grabStatus = canBackStatus;
												callDMViewStatus();
												showMessage("呼叫配送员失败,请重试！");
												e.printStackTrace();
											}
										}
									}, new GsonErrorListener(
											SelDispatchEmployeeActivity.this) {
										@Override
										public void onGsonErrorRespinse(
												VolleyError error) {
											grabStatus = canBackStatus;
											dismisProgressDialog();
											callDMViewStatus();
											showMessage("呼叫配送员失败,请重试！");
										}
									}, params);
							gosnRequest.setShouldCache(false);
							mQueue.add(gosnRequest);
						}

					}
				} else {
					// Not logged in: open login with the shared request code.
					showMessage("对不起,请您先登录");
					Intent it = new Intent(SelDispatchEmployeeActivity.this,
							LoginActivity.class);
					it.putExtra("fromFlg", "ShopForTakeoutActivity");
					startActivityForResult(it, _requestCode);
				}
			}
		}
	};

	/**
	 * In the escalation state the button submits the saved order with operate flag "1", and a "0"
	 * or "1" result shows a confirmation whose button goes to the home screen. Otherwise the
	 * button opens the dialler with the support number.
	 */
	private View.OnClickListener contactOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if ("1".equals(isQp)) {
				Address address = PtOrderManager.getInstance(
						SelDispatchEmployeeActivity.this).getSendAddress();

				issueOrderDto.setSender_address_lat(address.getAddress_lat());
				issueOrderDto.setSender_address_lon(address.getAddress_lon());
				issueOrderDto.setOrder_id(orderId1);
				issueOrderDto.setOperate_flag("1");
				Gson mGson = new Gson();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("inputParameter", mGson.toJson(issueOrderDto));

				RequestQueue mQueue = Volley
						.newRequestQueue(SelDispatchEmployeeActivity.this);

				GsonRequest<OrderDto> gosnRequest = new GsonRequest<OrderDto>(
						SelDispatchEmployeeActivity.this, Request.Method.POST,
						"http://203.0.113.10:8090/app_server/handleOrderByAgency.action",
						OrderDto.class,
						new Response.Listener<OrderDto>() {

							@Override
							public void onResponse(OrderDto orderDto) {
								if ("0".equals(orderDto.getResultFlag())
										|| "1".equals(orderDto.getResultFlag())) {
									Dialog alertDialog = new AlertDialog.Builder(
											SelDispatchEmployeeActivity.this)
											.setTitle("提示")
											.setMessage(
													"订单提交成功，系统正在为您持续发布任务，请耐心等待...")
											.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															goToIndexactivity();
														}
													}).create();
									alertDialog.show();
								}
							}
						}, new GsonErrorListener(
								SelDispatchEmployeeActivity.this) {
							@Override
							public void onGsonErrorRespinse(VolleyError error) {
								showMessage("发布失败！");
							}
						}, params);
				gosnRequest.setShouldCache(false);
				mQueue.add(gosnRequest);

			} else {

				Uri uri = Uri.parse("tel:4000000000");
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				// The new-task flag lets the dialler start as its own task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
	};

	/**
	 * Clears the escalation state, then opens the home screen with a "fromGk" extra set to "1".
	 * This screen is not finished here.
	 */
	public void goToIndexactivity() {
		try {
			isQp = "";
			Intent intent = new Intent();
			intent.setClass(SelDispatchEmployeeActivity.this,
					IndexActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("fromGk", "1");
			intent.putExtras(bundle);
			startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Re-issues an order that went ungrabbed. It runs the same checks and scan start as
	 * CallDMOnClick, but sends issueOrderDto with the saved order id, sender coordinates and
	 * operate flag "0" to the handling endpoint, and treats the response the same way.
	 */
	private View.OnClickListener resendOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (seismicwaveview.getVisibility() == View.GONE) {
				User user = CommonUtils
						.getUserInfo(SelDispatchEmployeeActivity.this);
				if (user != null && !"-1".equals(user.getIsLogOut())) {
					if (CommonUtils.isEmpty(PtOrderManager.getInstance(
							SelDispatchEmployeeActivity.this).getShipCoasts())) {
						showMessage("对不起,请您先获取运费");
					} else {
						grabStatus = canBackDisableStatus;
						mBaiduMap.clear();
						setSentAdsMark();

						many_list_ll.setVisibility(View.GONE);
						seismicwaveview.setVisibility(View.VISIBLE);
						seismicwaveview.start();
						RotateAnimation animation = new RotateAnimation(0, 360,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						animation.setDuration(2000);
						animation.setRepeatCount(RotateAnimation.INFINITE);
						im_scan.startAnimation(animation);
						AlphaAnimation animation2 = new AlphaAnimation(0, 1);
						animation2.setDuration(3000);
						animation2.setRepeatCount(AlphaAnimation.INFINITE);
						im_dian.startAnimation(animation2);

						grab_info_ll.setVisibility(View.GONE);
						delivery_fee_ll.setVisibility(View.GONE);
						cancel_call.setVisibility(View.VISIBLE);
						call.setVisibility(View.GONE);
						contactBtn.setVisibility(View.GONE);
						sel_mode.setEnabled(false);
						myself_mode_tv.setEnabled(false);
						head_right.setEnabled(false);
						call_dm_progressbar_ll.setVisibility(View.VISIBLE);

						File file = PtOrderManager.getInstance(
								SelDispatchEmployeeActivity.this).getFile();
						if (file != null) {
							MultipartRequestParams params = new MultipartRequestParams();
							Gson mGson = new Gson();
							OrderDto orderDto = PtOrderManager.getInstance(
									SelDispatchEmployeeActivity.this)
									.getPtOrder();
							orderDto.setUser_id(user.getUserId());
							orderDto.setUser_name(user.getUserName());

							Address address = PtOrderManager.getInstance(
									SelDispatchEmployeeActivity.this)
									.getSendAddress();

							// Relies on issueOrderDto from the first issue, which this listener
							// only becomes active after.
							issueOrderDto.setCity_name("沈阳市");
							issueOrderDto.setSender_address_lat(address
									.getAddress_lat());
							issueOrderDto.setSender_address_lon(address
									.getAddress_lon());
							issueOrderDto.setOrder_id(orderId1);
							issueOrderDto.setOperate_flag("0");
							if ("4".equals(PtOrderManager.getInstance(
									SelDispatchEmployeeActivity.this)
									.getPay_way())) {
								orderDto.setPay_way("4");
							} else {
								orderDto.setPay_way("3");
							}
							params.put("inputParameter",
									mGson.toJson(issueOrderDto));
							params.put("inputFile", file);

							RequestQueue mQueue = com.util.SingleRequestQueue
									.getRequestQueue(SelDispatchEmployeeActivity.this);
							MultipartGsonRequest<OrderDto> gsonRequest = new MultipartGsonRequest<OrderDto>(
									SelDispatchEmployeeActivity.this,
									Request.Method.POST,
									"http://203.0.113.10:8090/app_server/handleOrderByAgency.action",
									OrderDto.class,
									new Response.Listener<OrderDto>() {
										@Override
										public void onResponse(OrderDto orderDto) {
											try {
												dismisProgressDialog();
												if ("0".equals(orderDto
														.getResultFlag())) {
													grabStatus = showAlertStatus;
													issueOrderDto = orderDto;
													if (!CommonUtils
															.isEmpty(issueOrderDto
																	.getEmployee_count())) {
														refreshRandom(Integer
																.parseInt(issueOrderDto
																		.getEmployee_count()));
													}

													if (currSeconds == 0) {
														if (!CommonUtils
																.isEmpty(orderDto
																		.getRuleTimeLimit())) {
															totalSeconds = Integer
																	.parseInt(orderDto
																			.getRuleTimeLimit());
															currSeconds = totalSeconds * 1000;
														} else {
															currSeconds = totalSeconds;
														}
														countDownTimer = new MyCount(
																currSeconds,
																1000);
														countDownTimer.start();
													}
													getGrabInfo();

													grab_info_ll
															.setVisibility(View.VISIBLE);
													call_dm_progressbar_ll
															.setVisibility(View.GONE);
												} else if ("-1"
														.equals(orderDto
																.getResultFlag())) {
													grabStatus = canBackStatus;
													showMessage(orderDto
															.getResultTips());
													callDMViewStatus();
												} else if ("1"
														.equals(orderDto
																.getResultFlag())) {
													grabStatus = canBackStatus;
													showMessage(orderDto
															.getResultTips());
													callDMViewStatus();
												} else {
													grabStatus = canBackStatus;
													showMessage("呼叫配送员失败,请重试！");
													callDMViewStatus();
												}
											} catch (Exception e) {
												grabStatus = canBackStatus;
												callDMViewStatus();
												showMessage("呼叫配送员失败,请重试！");
												e.printStackTrace();
											}
										}
									}, new GsonErrorListener(
											SelDispatchEmployeeActivity.this) {
										@Override
										public void onGsonErrorRespinse(
												VolleyError error) {
											grabStatus = canBackStatus;
											dismisProgressDialog();
											callDMViewStatus();
											showMessage("呼叫配送员失败,请重试！");
										}
									}, params);
							gsonRequest.setShouldCache(false);
							mQueue.add(gsonRequest);
						} else {
							Gson mGson = new Gson();
							HashMap<String, String> params = new HashMap<String, String>();

							OrderDto orderDto = PtOrderManager.getInstance(
									SelDispatchEmployeeActivity.this)
									.getPtOrder();
							orderDto.setUser_id(user.getUserId());

							orderDto.setUser_name(user.getUserName());

							Address address = PtOrderManager.getInstance(
									SelDispatchEmployeeActivity.this)
									.getSendAddress();
							issueOrderDto.setCity_name("沈阳市");
							issueOrderDto.setSender_address_lat(address
									.getAddress_lat());
							issueOrderDto.setSender_address_lon(address
									.getAddress_lon());
							issueOrderDto.setOrder_id(orderId1);
							issueOrderDto.setOperate_flag("0");

							if ("4".equals(PtOrderManager.getInstance(
									SelDispatchEmployeeActivity.this)
									.getPay_way())) {
								orderDto.setPay_way("4");
							} else {
								orderDto.setPay_way("3");
							}

							params.put("inputParameter",
									mGson.toJson(issueOrderDto));

							RequestQueue mQueue = Volley
									.newRequestQueue(SelDispatchEmployeeActivity.this);

							GsonRequest<OrderDto> gosnRequest = new GsonRequest<OrderDto>(
									SelDispatchEmployeeActivity.this,
									Request.Method.POST,
									"http://203.0.113.10:8090/app_server/handleOrderByAgency.action",
									OrderDto.class,
									new Response.Listener<OrderDto>() {

										@Override
										public void onResponse(OrderDto orderDto) {
											try {
												dismisProgressDialog();
												if ("0".equals(orderDto
														.getResultFlag())) {
													grabStatus = showAlertStatus;
													issueOrderDto = orderDto;
													if (!CommonUtils
															.isEmpty(issueOrderDto
																	.getEmployee_count())) {
														refreshRandom(Integer
																.parseInt(issueOrderDto
																		.getEmployee_count()));
													}

													if (currSeconds == 0) {
														if (!CommonUtils
																.isEmpty(orderDto
																		.getRuleTimeLimit())) {
															totalSeconds = Integer
																	.parseInt(orderDto
																			.getRuleTimeLimit());
															currSeconds = totalSeconds * 1000;
														} else {
															currSeconds = totalSeconds;
														}
														countDownTimer = new MyCount(
																currSeconds,
																1000);
														countDownTimer.start();
													}

													getGrabInfo();

													grab_info_ll
															.setVisibility(View.VISIBLE);
													call_dm_progressbar_ll
															.setVisibility(View.GONE);
												} else if ("-1"
														.equals(orderDto
																.getResultFlag())) {
													grabStatus = canBackStatus;
													showMessage(orderDto
															.getResultTips());
													callDMViewStatus();
												} else if ("1"
														.equals(orderDto
																.getResultFlag())) {
													grabStatus = canBackStatus;
													showMessage(orderDto
															.getResultTips());
													callDMViewStatus();
												} else {
													grabStatus = canBackStatus;
													showMessage("呼叫配送员失败,请重试！");
													callDMViewStatus();

												}
											} catch (Exception e) {
												grabStatus = canBackStatus;
												callDMViewStatus();
												showMessage("呼叫配送员失败,请重试！");
												e.printStackTrace();
											}
										}
									}, new GsonErrorListener(
											SelDispatchEmployeeActivity.this) {
										@Override
										public void onGsonErrorRespinse(
												VolleyError error) {
											grabStatus = canBackStatus;
											dismisProgressDialog();
											callDMViewStatus();
											showMessage("呼叫配送员失败,请重试！");
										}
									}, params);
							gosnRequest.setShouldCache(false);
							mQueue.add(gosnRequest);
						}
					}
				} else {
					showMessage("对不起,请您先登录");
					Intent it = new Intent(SelDispatchEmployeeActivity.this,
							LoginActivity.class);
					it.putExtra("fromFlg", "ShopForTakeoutActivity");
					startActivityForResult(it, _requestCode);
				}
			}
		}
	};

	/**
	 * Hides the info window when it is tapped. No code in this class shows one or registers this
	 * listener.
	 */
	InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
		@Override
		public void onInfoWindowClick() {
			mBaiduMap.hideInfoWindow();
		}
	};

	/**
	 * Draws the grabbing employee: the sender marker first, then after 500 ms a zoom centred on
	 * the sender that fits the employee, and the employee marker once the avatar load finishes.
	 * Nothing is drawn if the employee has no coordinates.
	 */
	public void setGradDmMark(final DispatchEmployeeFormBean dispatchEmployeeFormBean) {
		if (!CommonUtils.isEmpty(dispatchEmployeeFormBean.getUser_lat())
				&& !CommonUtils.isEmpty(dispatchEmployeeFormBean.getUser_lon())) {

			// Clears the map down to the sender marker and refreshes currLatLng, which the delayed
			// zoom then centres on.
			setSentAdsMark();

			new Handler().postDelayed(new Runnable() {
				public void run() {
					Double Lat = Double
							.parseDouble(dispatchEmployeeFormBean
									.getUser_lat());
					Double lng = Double
							.parseDouble(dispatchEmployeeFormBean
									.getUser_lon());
					LatLng LastLatLng = new LatLng(Lat, lng);
					int reuslt = getZomm(currLatLng, LastLatLng);
					mBaiduMap.setMapStatus(MapStatusUpdateFactory
							.newLatLngZoom(currLatLng, reuslt));
				}
			}, 500);

			final View view_mark = LayoutInflater.from(this).inflate(
					R.layout.pt_mark, null);
			_viewMark = view_mark;
			final ImageView head_img = (ImageView) view_mark
					.findViewById(R.id.head_img);
			final TextView name = (TextView) view_mark.findViewById(R.id.name);
			final RatingBar eRatingBar = (RatingBar) view_mark
					.findViewById(R.id.ratingBar);
			TextView view1 = (TextView) view_mark
					.findViewById(R.id.arrive_time);
			final TextView distance = (TextView) view_mark
					.findViewById(R.id.distance);

			imageLoader.displayImage(dispatchEmployeeFormBean.getUser_logo(),
					head_img, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
							try {
								head_img.setImageResource(R.drawable.collection_smiling_face);
								name.setText(dispatchEmployeeFormBean
										.getUser_realname());
								distance.setText("<"
										+ dispatchEmployeeFormBean
												.getDistance() + "km");
								eRatingBar
										.setRating(Float
												.parseFloat(dispatchEmployeeFormBean
														.getDispatch_previews()));
								Double Lat = Double
										.parseDouble(dispatchEmployeeFormBean
												.getUser_lat());
								Double lng = Double
										.parseDouble(dispatchEmployeeFormBean
												.getUser_lon());
								LatLng llA = new LatLng(Lat, lng);
								OverlayOptions ooA = new MarkerOptions().position(llA)
										.icon(BitmapDescriptorFactory
												.fromView(view_mark))
										.zIndex(9).draggable(true);

								Marker mMarkerA = (Marker) (mBaiduMap
										.addOverlay(ooA));
								mMarkerA.setTitle(dispatchEmployeeFormBean
										.getUser_id());
								// Records the options of the drawn marker as well as adding it to
								// the map.
								overlayOptions.add(ooA);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {
							try {
								if (arg2 != null) {
									head_img.setImageBitmap(arg2);
								}
								name.setText(dispatchEmployeeFormBean
										.getUser_realname());
								distance.setText("<"
										+ dispatchEmployeeFormBean
												.getDistance() + "km");
								eRatingBar
										.setRating(Float
												.parseFloat(dispatchEmployeeFormBean
														.getDispatch_previews()));
								Double Lat = Double
										.parseDouble(dispatchEmployeeFormBean
												.getUser_lat());
								Double lng = Double
										.parseDouble(dispatchEmployeeFormBean
												.getUser_lon());
								LatLng llA = new LatLng(Lat, lng);
								OverlayOptions ooA = new MarkerOptions().position(llA)
										.icon(BitmapDescriptorFactory
												.fromView(view_mark))
										.zIndex(9).draggable(true);
								Marker mMarkerA = (Marker) (mBaiduMap
										.addOverlay(ooA));
								mMarkerA.setTitle(dispatchEmployeeFormBean
										.getUser_id());
								overlayOptions.add(ooA);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}
					});
		}
	}

	/**
	 * Up to seven values stepped through to show the growing count of notified employees.
	 */
	private int[] randoms = new int[7];
	private int pusNum;

	/**
	 * Fakes a rising push count toward the real maxNum. Above 5 it draws 5 distinct numbers from 1
	 * to maxNum, puts maxNum in the last slot, sorts, and a thread shows each value 3 seconds
	 * apart. For example, maxNum 20 with draws 3, 17, 8, 11 and 5 on a first call gives 0, 3, 5,
	 * 8, 11, 17, 20.
	 */
	private void refreshRandom(int maxNum) {
		Map<Integer, Integer> randomMap = new HashMap<Integer, Integer>();
		Random r = new Random();
		if (maxNum > 5) {
			// The loop advances only on a new number, and maxNum above 5 leaves at least 6
			// candidates, so 5 distinct values can always be found.
			for (int i = 0; i < 5;) {
				int m = r.nextInt(maxNum) + 1;
				if (!randomMap.containsKey(m)) {
					randoms[i] = m;
					i++;
					randomMap.put(m, m);
				}
			}
			// Index 5 is not written here, so on a first call it keeps its initial 0.
			randoms[6] = maxNum;

			Arrays.sort(randoms);
			// show the growing number of notified employees step by step
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					for (int j = 0; j < randoms.length; j++) {
						pusNum = randoms[j];
						// The text view may only be touched on the UI thread. Each posted Runnable
						// reads the shared pusNum when it runs.
						runOnUiThread(new Runnable() {
							public void run() {
								push_num_tv.setText(pusNum + "");
							}
						});
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});
			t.start();
		} else {
			// Five or fewer employees: show the real count at once.
			push_num_tv.setText(maxNum + "");
		}
	}

	/**
	 * Shows the jump-away panel, then opens the home screen with the grabbed order's id 1.5
	 * seconds later. The stored order is cleared right away, before that delay.
	 */
	private void setGrabResult(final DispatchEmployeeFormBean dispatchEmployeeFormBean) {
		grab_result_rl.setVisibility(View.GONE);
		grab_skip_result.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent it = new Intent(SelDispatchEmployeeActivity.this,
						IndexActivity.class);
				it.putExtra("grabPt", "grabPt");
				// Needs issueOrderDto to still hold the issued order when the delay ends.
				it.putExtra("orderId", issueOrderDto.getOrder_id());
				startActivity(it);
			}
		}, 1500);

		PtOrderManager.getInstance(this).clear();
	}

	/**
	 * The flag is not used. The banner follows a fresh check through NetUtil instead.
	 */
	@Override
	public void onNetChange(boolean isNetConnected) {
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
	}

	/**
	 * Resumes the map and refreshes everything that child screens may have changed in
	 * PtOrderManager: network banner, payer label, both addresses and the fee.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapview.onResume();
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}

		// "4" means the receiver pays, and anything else means the sender pays, the same coding as
		// the popup radio buttons.
		if ("4".equals(PtOrderManager.getInstance(this).getPay_way())) {
			pay_method_tv.setText("(收件人付款)");

		} else {
			pay_method_tv.setText("(寄件人付款)");
		}

		Address sendAddress = PtOrderManager.getInstance(
				SelDispatchEmployeeActivity.this).getSendAddress();
		mailing_address.setText(sendAddress.getAddress());

		Address receiveAddress = PtOrderManager.getInstance(
				SelDispatchEmployeeActivity.this).getReceiveAddress();
		addressee_addresst.setText(receiveAddress.getAddress());

		String shipCoasts = PtOrderManager.getInstance(
				SelDispatchEmployeeActivity.this).getShipCoasts();
		delivery_fee.setText("￥" + shipCoasts);

	}

	private ViewGroup view;
	private LinearLayout botm_ll;
	private TextView mailing_name, mailing_phone, mailing_address_tv,
			addressee_name, addressee_phone, addressee_addresst_tv, distince;
	private LinearLayout v_top;
	private ImageButton btn_back;
	private LinearLayout pt_main_ll, main_ll;

	/**
	 * Shows the fee breakdown popup under the given view, over a dimming layer added to the
	 * window's decor view. The layer and the popup are built once and reused. Their contents are
	 * refilled on every call from PtOrderManager.
	 */
	protected void showPopupWindow(View parent) {
		// The dimming layer is created on first use and added full size to the decor view. Later
		// calls only make it visible again.
		if (main_ll == null) {
			view = (ViewGroup) getWindow().getDecorView();
			main_ll = new LinearLayout(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			main_ll.setLayoutParams(lp);
			main_ll.setBackgroundResource(android.R.color.black);

			main_ll.setBackgroundResource(R.color.action_bar_item_default_);
			view.addView(main_ll);

		}

		main_ll.setVisibility(View.VISIBLE);
		// Alpha 180 of 255 makes the dimming partly see-through.
		main_ll.getBackground().setAlpha(180);
		if (popupWindow == null) {

			popupView = LayoutInflater.from(this).inflate(
					R.layout.show_pop_agency_order_layout, null);

			popupWindow = new PopupWindow(popupView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			ColorDrawable cd = new ColorDrawable(0x85000000);
			botm_ll = (LinearLayout) popupView.findViewById(R.id.botm_ll);
			botm_ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});

			mailing_name = (TextView) popupView.findViewById(R.id.mailing_name);
			mailing_phone = (TextView) popupView
					.findViewById(R.id.mailing_phone);
			mailing_address_tv = (TextView) popupView
					.findViewById(R.id.mailing_address);

			addressee_name = (TextView) popupView
					.findViewById(R.id.addressee_name);
			addressee_phone = (TextView) popupView
					.findViewById(R.id.addressee_phone);
			addressee_addresst_tv = (TextView) popupView
					.findViewById(R.id.addressee_addresst);

			distince = (TextView) popupView.findViewById(R.id.distince);
			initial_fee = (TextView) popupView.findViewById(R.id.initial_fee);
			initial_distince = (TextView) popupView
					.findViewById(R.id.initial_distince);

			over_mileage_fee = (TextView) popupView
					.findViewById(R.id.over_mileage_fee);
			over_mileage_distince = (TextView) popupView
					.findViewById(R.id.over_mileage_distince);

			total_fee = (TextView) popupView.findViewById(R.id.total_fee);

			popupWindow.setBackgroundDrawable(cd);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);

			popupWindow.setAnimationStyle(R.style.AnimUp);

			// Touches outside the popup are consumed so they do not reach the map behind it.
			popupWindow.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						return true;
					}
					return false;
				}
			});

			// Hides the dimming layer whenever the popup closes, whether by back, the bottom strip
			// or a payer choice.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					main_ll.setVisibility(View.GONE);
				}

			});

		}

		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(parent);
		}

		// Each address is shown only when it exists and has text, so fields from an earlier
		// showing stay otherwise.
		sendAddress = PtOrderManager.getInstance(
				SelDispatchEmployeeActivity.this).getSendAddress();
		if (sendAddress != null
				&& !CommonUtils.isEmpty(sendAddress.getAddress())) {
			mailing_name.setText(sendAddress.getName());
			mailing_phone.setText(sendAddress.getPhone());
			mailing_address_tv.setText(sendAddress.getAddress()
					+ sendAddress.getNumber());
		}

		receiveAddress = PtOrderManager.getInstance(
				SelDispatchEmployeeActivity.this).getReceiveAddress();
		if (receiveAddress != null
				&& !CommonUtils.isEmpty(receiveAddress.getAddress())) {
			addressee_name.setText(receiveAddress.getName());
			addressee_phone.setText(receiveAddress.getPhone());
			addressee_addresst_tv.setText(receiveAddress.getAddress()
					+ receiveAddress.getNumber());
		}

		OrderDto orderDto = PtOrderManager.getInstance(
				SelDispatchEmployeeActivity.this).getPtOrder();
		distince.setText(orderDto.getDistance() + "公里");
		initial_distince.setText("起步价(含" + orderDto.getBase_kilometer()
				+ "公里)");
		initial_fee.setText(orderDto.getBase_shipping_costs() + "元");

		over_mileage_distince.setText("超起步公里数("
				+ orderDto.getPer_kilometer_shipping_costs() + "元/3公里)");
		over_mileage_fee.setText(orderDto.getOver_shipping_costs() + "元");

		total_fee.setText("￥"
				+ PtOrderManager.getInstance(SelDispatchEmployeeActivity.this)
						.getShipCoasts());

		sender_rb = (RadioButton) popupView.findViewById(R.id.sender_rb);
		receiver_rb = (RadioButton) popupView.findViewById(R.id.receiver_rb);

		// Pre-selects the radio button for the stored payer before the listeners are attached, so
		// this selection does not trigger them.
		if ("4".equals(PtOrderManager.getInstance(this).getPay_way())) {
			receiver_rb.setChecked(true);
		} else {
			sender_rb.setChecked(true);
		}

		// Choosing the receiver stores pay way "4", unchecks the sender button, and 300 ms later
		// updates the label and closes the popup, so the tick is seen first.
		receiver_rb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							sender_rb.setChecked(false);
							PtOrderManager.getInstance(
									SelDispatchEmployeeActivity.this)
									.setPay_way("4");
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									pay_method_tv.setText("(收件人付款)");
									popupWindow.dismiss();
								}
							}, 300);
						}
					}
				});
		// Mirror of the receiver button: stores pay way "3" for the sender.
		sender_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					receiver_rb.setChecked(false);
					PtOrderManager.getInstance(
							SelDispatchEmployeeActivity.this).setPay_way("3");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							pay_method_tv.setText("(寄件人付款)");
							popupWindow.dismiss();
						}
					}, 300);
				}
			}
		});
	}

	private TextView initial_fee, initial_distince, over_mileage_fee,
			over_mileage_distince, total_fee;

	/**
	 * Fetches the fee on a worker thread from the order data in PtOrderManager. A "0" result
	 * stores distance, base and extra distance and costs, and the total in the manager and posts
	 * 3. Any other result posts -3 with the server's tip, a null result posts -3 with the network
	 * message, and an exception posts -3 with that message too.
	 */
	Runnable getShipCoasts = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			try {
				Agency agency = new AgencyBizImpl();
				ShippingCostsDto shippingCostsDto = PtOrderManager
						.getInstance(SelDispatchEmployeeActivity.this)
						.convertScd();
				outShippingCostsDto = agency.getAgencyShippingCosts(
						shippingCostsDto, SelDispatchEmployeeActivity.this);

				// The failure message is set before the checks, so every path that does not reach
				// the success branch reports -3.
				msg.what = -3;
				msg.obj = "当前网络不稳定，请稍后重试！";
				if (outShippingCostsDto != null) {
					if ("0".equals(outShippingCostsDto.getResultFlag())) {

						String distance = outShippingCostsDto.getDistance();
						String base_kilometer = outShippingCostsDto
								.getBase_kilometer();
						String over_kilometer = outShippingCostsDto
								.getOver_kilometer();
						String base_shipping_costs = outShippingCostsDto
								.getBase_shipping_costs();
						String per_kilometer_shipping_costs = outShippingCostsDto
								.getPer_kilometer_shipping_costs();
						String over_shipping_costs = outShippingCostsDto
								.getOver_shipping_costs();
						String shipping_costs = outShippingCostsDto
								.getShippingCosts();
						PtOrderManager.getInstance(
								SelDispatchEmployeeActivity.this)
								.setShipCoasts(distance, base_kilometer,
										over_kilometer, base_shipping_costs,
										per_kilometer_shipping_costs,
										over_shipping_costs, shipping_costs);
						msg.what = 3;
						msg.obj = outShippingCostsDto;
					} else {
						msg.obj = outShippingCostsDto.getResultTips();

					}
				}
			} catch (Exception e) {
				msg.what = -3;
				msg.obj = "当前网络不稳定，请稍后重试！";
			} finally {
				DispatchEmployeeHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * Handler for the title back and cancel-call buttons, with the same priority as onKeyDown:
	 * close the popup, leave the full list, then act on grabStatus. Finish when nothing is issued,
	 * do nothing while issuing, and confirm cancelling once an order is out.
	 */
	View.OnClickListener cancelOrderOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final User user = CommonUtils
					.getUserInfo(SelDispatchEmployeeActivity.this);
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				if (myListView.getVisibility() == View.VISIBLE) {
					map_main_fl.setVisibility(View.VISIBLE);
					myListView.setVisibility(View.GONE);
				} else {
					// While an issue request is in flight (status -2) the empty branch ignores the
					// tap.
					if (grabStatus == canBackStatus) {
						finish();
					} else if (grabStatus == canBackDisableStatus) {

					} else if (grabStatus == showAlertStatus) {
						// Same cancel flow as the back key, on a new Volley queue and without the
						// loading dialog.
						new AlertDialog.Builder(SelDispatchEmployeeActivity.this)
								.setTitle("温馨提示")
								.setMessage("是否取消该订单？")
								.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												system_suggest_tv
														.setText("正在取消呼叫");
												cancel_call.setEnabled(false);
												if (issueOrderDto == null) {
													issueOrderDto = new OrderDto();
												}

												issueOrderDto
														.setUser_id(user
																.getUserId());
												Gson mGson = new Gson();
												HashMap<String, String> params = new HashMap<String, String>();
												params.put("inputParameter",
														mGson.toJson(issueOrderDto));

												RequestQueue mQueue = Volley
														.newRequestQueue(SelDispatchEmployeeActivity.this);
												GsonRequest<OrderDto> gosnRequest = new GsonRequest<OrderDto>(
														SelDispatchEmployeeActivity.this,
														Request.Method.POST,
														"http://203.0.113.10:8090/app_server/cancelAgencyOrder.action",
														OrderDto.class,
														new Response.Listener<OrderDto>() {
															@Override
															public void onResponse(
																	OrderDto orderDto) {
																try {
																	dismisProgressDialog();
																	cancel_call
																			.setEnabled(true);
																	if ("0".equals(orderDto
																			.getResultFlag())) {
																		isCancel = false;
																		showMessage("取消呼叫配送员成功");
																		finish();
																	} else if ("-1".equals(orderDto
																			.getResultFlag())) {
																		showMessage("取消呼叫配送员失败,请重试！");
																	}
																} catch (Exception e) {
																	showMessage("取消呼叫配送员失败,请重试！");
																	e.printStackTrace();
																}
															}
														},
														new GsonErrorListener(
																SelDispatchEmployeeActivity.this) {
															@Override
															public void onGsonErrorRespinse(
																	VolleyError error) {
																dismisProgressDialog();
																cancel_call
																		.setEnabled(true);
																showMessage("取消呼叫配送员失败,请重试！");
															}
														}, params);
												gosnRequest
														.setShouldCache(false);
												mQueue.add(gosnRequest);
											}
										})
								.setNegativeButton(
										"取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).create().show();
					}

				}
			}

		}
	};

	/**
	 * Cancels the saved order after confirmation. Success leaves the button disabled with a
	 * cancelled label, and failure re-enables it and shows the server tip or a generic text.
	 */
	private View.OnClickListener cancelDdOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			new AlertDialog.Builder(SelDispatchEmployeeActivity.this)
					.setTitle("温馨提示")
					.setMessage("是否取消该订单？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									cancel_btn.setEnabled(false);
									createLoadingDialog(
											SelDispatchEmployeeActivity.this,
											"正在取消该订单", true);
									// A fresh local order carrying only the saved order id and the
									// user id. The field of the same name is not touched.
									OrderDto issueOrderDto = new OrderDto();
									issueOrderDto.setOrder_id(orderId1);
									User user = CommonUtils
											.getUserInfo(SelDispatchEmployeeActivity.this);
									issueOrderDto.setUser_id(user.getUserId());
									Gson mGson = new Gson();
									HashMap<String, String> params = new HashMap<String, String>();
									params.put("inputParameter",
											mGson.toJson(issueOrderDto));
									RequestQueue mQueue = Volley
											.newRequestQueue(SelDispatchEmployeeActivity.this);
									GsonRequest<OrderDto> gosnRequest = new GsonRequest<OrderDto>(
											SelDispatchEmployeeActivity.this,
											Request.Method.POST,
											"http://203.0.113.10:8090/app_server/cancelAgencyOrder.action",
											OrderDto.class,
											new Response.Listener<OrderDto>() {
												@Override
												public void onResponse(
														OrderDto orderDto) {
													dismisProgressDialog();
													try {
														if ("0".equals(orderDto
																.getResultFlag())) {
															showMessage("取消订单成功");
															cancel_btn
																	.setEnabled(false);
															cancel_btn
																	.setText("订单已取消");
														} else {
															cancel_btn
																	.setEnabled(true);
															if (!CommonUtils
																	.isEmpty(orderDto
																			.getResultTips())) {
																showMessage(orderDto
																		.getResultTips());
															} else {
																showMessage("取消订单失败,请重试！");
															}

														}
													} catch (Exception e) {
														cancel_btn
																.setEnabled(true);
														showMessage("取消订单失败,请重试！");
														e.printStackTrace();
													}
												}
											}, new GsonErrorListener(
													SelDispatchEmployeeActivity.this) {
												@Override
												public void onGsonErrorRespinse(
														VolleyError error) {
													dismisProgressDialog();
													cancel_btn.setEnabled(true);
													showMessage("取消订单失败,请重试！");
												}
											}, params);
									gosnRequest.setShouldCache(false);
									mQueue.add(gosnRequest);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create().show();
		}
	};

	/**
	 * Keeps the poll loop in getGrabInfo running. It is cleared when the loop ends or a cancel
	 * succeeds, and set again after handler case 6 gets a response.
	 */
	private boolean isCancel = true;

	/**
	 * Clears every overlay and draws only the sender address marker, updating currLatLng from the
	 * stored address. Both call buttons use it to strip employee markers before issuing.
	 */
	public void setSentAdsMark() {
		Address address = PtOrderManager.getInstance(
				SelDispatchEmployeeActivity.this).getSendAddress();
		View view = LayoutInflater.from(this).inflate(R.layout.set_dc_mark,
				null);
		TextView text = (TextView) view.findViewById(R.id.text);
		text.setText(address.getAddress());
		if (mMarkerA != null) {
			mMarkerA.remove();
		}
		mBaiduMap.clear();


		currLatLng = new LatLng(Double.parseDouble(address.getAddress_lat()),
				Double.parseDouble(address.getAddress_lon()));
		ooA = new MarkerOptions().position(currLatLng)
				.icon(BitmapDescriptorFactory.fromView(view)).zIndex(9)
				.draggable(true);
		mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));

	}

	/**
	 * Polls the server for a grab on a worker thread while isCancel holds. It stops with message 6
	 * once 5 or fewer seconds remain, or with message 5 when the result flag is "0", and otherwise
	 * waits 5 seconds. With a 60-second countdown that is about eleven polls before time runs out.
	 */
	private void getGrabInfo() {

		if (issueOrderDto != null) {
			User user = CommonUtils
					.getUserInfo(SelDispatchEmployeeActivity.this);
			issueOrderDto.setUser_id(user.getUserId());
			// poll the grab result until an employee takes the order or time runs out
			ThreadPoolManager.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					while (isCancel) {
						GrabBiz grabBiz = new GrabBizImpl();
						try {
							// Before MyCount's first tick currSeconds still holds milliseconds,
							// for example 60000, so this check cannot end the loop early.
							if (currSeconds <= 5) {
								isCancel = false;
								Message msg = new Message();
								msg.what = 6;
								DispatchEmployeeHandler.sendMessage(msg);
								return;
							} else {
								outOrderDto = grabBiz.getGrabResult(
										issueOrderDto,
										SelDispatchEmployeeActivity.this);
								if (outOrderDto != null
										&& "0".equals(outOrderDto
												.getResultFlag())) {
									isCancel = false;
									Message msg = new Message();
									msg.what = 5;
									DispatchEmployeeHandler.sendMessage(msg);
									return;
								} else {
									// Also reached when the result is null. Exceptions are only
									// logged and the loop continues with the next pass.
									Thread.sleep(5000);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}

	}

	/**
	 * Puts the fee area into its loading state, keeps calling disabled and queues the first fee
	 * request. It needs the views bound by initGrabView and initDisView.
	 */
	private void initShipCoasts() {
		progressbar_ll.setVisibility(View.VISIBLE);
		get_ships_again_ll.setVisibility(View.GONE);
		call.setEnabled(false);
		head_right.setEnabled(true);
		delivery_fee_show_ll.setVisibility(View.GONE);
		ThreadPoolManager.getInstance().addTask(getShipCoasts);
	}
}
