/*
 * Shows the dispatch progress of one errand order inside AgencyOrderInfoActivity. A pool task
 * fetches the dispatch log for the activity's order and posts it to a main-thread Handler. The
 * Handler fills in the courier's name, photo and rating and a timeline list, then draws start,
 * courier and destination markers on a Baidu map. If the order status is neither 4 nor 5 and the
 * reply carries a polling time, one background loop fetches again on that interval until onDestroy
 * sets isCancel. Two buttons swap between the map and the timeline, the contact row dials the
 * courier, and the cancel button sends a cancel request after a confirm dialog.
 */
package com.fenvilin.errands.agencyextend;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.pt365.BaseApplication;
import com.google.gson.Gson;
import com.green.pt365_data_interface.order.OrderDto;
import com.green.pt365_data_interface.portalDispatchLog.DispatchLogDto;
import com.net.http.GsonErrorListener;
import com.net.http.GsonRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.TimelineAdapter;
import com.fenvilin.errands.bean.OrderLocalItemBean;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.biz.OrderBiz;
import com.fenvilin.errands.biz.bizimpl.OrderBizImpl;
import com.util.BaiduScale;
import com.util.CommonUtils;
import com.util.SingleRequestQueue;
import com.util.ThreadPoolManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FlowChartFragment extends Fragment implements OnClickListener{
	/**
	 * Set only in onDestroy and checked by the polling loop before each fetch, so the loop ends at
	 * its next check after its current sleep.
	 */
	private boolean isCancel = false;
	/**
	 * Case 2 of the handler runs on every successful fetch, including the ones the loop itself
	 * posts, so this flag lets only one polling loop start.
	 */
	private boolean isStart = false;
	private AgencyOrderInfoActivity activity;
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private LinearLayout bgLL;
	private LinearLayout orderTrackBtn;
	private LinearLayout orderStateBtn;
	private LinearLayout main_ll,progressbar_order_info_ll,load_fail_ll;
	private Button load_data_btn;
	private ListView listView;
	private LinearLayout contacts_ll;
	private Button cancel_btn;
	/**
	 * Latest successful dispatch log, written only on the main thread by the handler. It stays
	 * null until the first success, so a tap on the contact row does nothing before then.
	 */
	private DispatchLogDto out;
	private TimelineAdapter timelineAdapter;
	private OrderLocalItemBean orderLocalItemBean;
	private ImageLoader imageLoader;  
	private LinearLayout llDdgz;
	private LinearLayout llLxpsy;
	private TextView tvLxkf;
	private DisplayImageOptions options; 
	private TextView dispatch_employee_name;
	private ImageView dispatch_employee_img;
	private RatingBar ratingBar;
	private MyReceiver receiver;
	List<String> data;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be AgencyOrderInfoActivity or this cast throws. The order bean read here
		// supplies the order and shop ids for every fetch.
		activity = (AgencyOrderInfoActivity) getActivity();
		orderLocalItemBean = activity.getOrder();
		imageLoader = ImageLoader.getInstance();  
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.order_default) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.order_default) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.order_default) // 设置图片加载或解码过程中发生错误显示的图片	
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片的解码类型
		.build();
		// Registered on the host activity; onDestroy unregisters the same instance, so the two
		// calls must stay paired.
		IntentFilter filter = new IntentFilter();  
	    filter.addAction("getOrderInfo");  
	    receiver = new MyReceiver();  
	    getActivity().registerReceiver(receiver, filter); 
	}
	
	@Override
	public void onDestroy() {
		// Set before unregistering so a running polling loop stops at its next check.
		isCancel = true;
		if(receiver != null)
			getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_listview, null);
		bgLL = (LinearLayout) view.findViewById(R.id.info_bg_ll);
		// An alpha of 180 out of 255 leaves the panel background about 70% opaque.
		bgLL.getBackground().setAlpha(180);
		orderTrackBtn = (LinearLayout) view.findViewById(R.id.orderTrackMapBtn);
		orderTrackBtn.setOnClickListener(this);
		orderStateBtn = (LinearLayout) view.findViewById(R.id.orderStateBtn);
		orderStateBtn.setOnClickListener(this);
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		main_ll = (LinearLayout) view.findViewById(R.id.main_ll);
		progressbar_order_info_ll = (LinearLayout) view.findViewById(R.id.progressbar_order_info_ll);
		load_fail_ll = (LinearLayout) view.findViewById(R.id.load_fail_ll);
		load_data_btn = (Button) view.findViewById(R.id.load_data_btn);
		listView = (ListView) view.findViewById(R.id.listview);
		listView.setDividerHeight(0);
		// Starting state: the progress panel is shown and the content and failure panels are
		// hidden. The handler later switches to exactly one of the other two.
		progressbar_order_info_ll.setVisibility(View.VISIBLE);
		main_ll.setVisibility(View.GONE);
		load_fail_ll.setVisibility(View.GONE);
		// The first fetch runs off the main thread, and its result arrives through the handler.
		ThreadPoolManager.getInstance().addTask(getOrderLog);
		load_data_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				progressbar_order_info_ll.setVisibility(View.VISIBLE);
				main_ll.setVisibility(View.GONE);
				load_fail_ll.setVisibility(View.GONE);
				// Retry restores the same starting state and queues the same one-shot fetch.
				ThreadPoolManager.getInstance().addTask(getOrderLog);
			}
		});
		dispatch_employee_img = (ImageView) view.findViewById(R.id.dispatch_employee_img);
		dispatch_employee_name = (TextView) view.findViewById(R.id.dispatch_employee_name);
		ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
		// These lookups return the same views as orderStateBtn and contacts_ll under other field
		// names.
		llDdgz=(LinearLayout) view.findViewById(R.id.orderStateBtn);
		llLxpsy=(LinearLayout) view.findViewById(R.id.contacts_ll);
		tvLxkf=(TextView) view.findViewById(R.id.textView4);
		contacts_ll = (LinearLayout) view.findViewById(R.id.contacts_ll);
		contacts_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(out != null){
					// ACTION_DIAL opens the dialer with the courier's number filled in but does
					// not place the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+out.getEmployee_phone()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		});
		cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
		// Hidden until the handler knows the order status and decides how to show it.
		cancel_btn.setVisibility(View.GONE);
		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getActivity()).setTitle("温馨提示").setMessage("是否取消该订单？").setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Disabled before the request so a second tap cannot send it
								// twice. The response listener enables it again when the server
								// reports failure.
								cancel_btn.setEnabled(false);
								activity.createLoadingDialog(getActivity(), "正在取消该订单", true);
								OrderDto issueOrderDto = new OrderDto();
								issueOrderDto.setOrder_id(orderLocalItemBean.getOrder_id());
								User user = CommonUtils.getUserInfo(getActivity());
								issueOrderDto.setUser_id(user.getUserId());
								Gson mGson = new Gson();
								HashMap<String, String> params1 = new HashMap<String, String>();
								// The DTO holding only the order id and user id is sent as JSON in
								// a single form field named inputParameter.
								params1.put("inputParameter", mGson.toJson(issueOrderDto));
								RequestQueue mQueue1 = SingleRequestQueue.getRequestQueue(getActivity());
								GsonRequest<OrderDto> gosnRequest = new GsonRequest<OrderDto>(getActivity(), Request.Method.POST, "http://203.0.113.10:8090/pt365_app_server/cancelAgencyOrder.action", OrderDto.class, 
										new Response.Listener<OrderDto>() {
											@Override
											public void onResponse(OrderDto orderDto) {
												activity.dismisProgressDialog();
												try {
													// A result flag of "0" means success, the same rule
													// the dispatch log fetch uses.
													if("0".equals(orderDto.getResultFlag())){
														activity.showMessage("取消订单成功");
														cancel_btn.setEnabled(false);
														cancel_btn.setText("订单已取消");
													}else{
														cancel_btn.setEnabled(true);
														if(!CommonUtils.isEmpty(orderDto.getResultTips())){
															activity.showMessage(orderDto.getResultTips());
														}else{
															activity.showMessage("取消订单失败,请重试！");
														}
													}
												} catch (Exception e) {
													// Also reached if the reply object is null, because
													// reading its flag then throws.
													cancel_btn.setEnabled(true);
													activity.showMessage("取消订单失败,请重试！");
													e.printStackTrace();
												}
											}
										}, new GsonErrorListener(getActivity()) {
											@Override
											public void onGsonErrorRespinse(VolleyError error) {
												activity.dismisProgressDialog();
												activity.showMessage("取消订单失败,请重试！");
											}
										}, params1);
								// Turned off so Volley never serves a cached reply for the cancel
								// call.
								gosnRequest.setShouldCache(false);
								mQueue1.add(gosnRequest);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
			}
		});
		return view;
	}
	
	/**
	 * Built without a Looper argument, so it runs on the thread that creates the fragment, the
	 * main thread. Message code -1 means failure and 2 means success, with a DispatchLogDto in
	 * obj. The failure text put in obj is never shown.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				switch(msg.what){
				// Shows the failure panel with its retry button. A failed poll also replaces
				// content that is already on screen.
				case -1:
					progressbar_order_info_ll.setVisibility(View.GONE);
					main_ll.setVisibility(View.GONE);
					load_fail_ll.setVisibility(View.VISIBLE);
					break;
				case 2:
					try {
						out = (DispatchLogDto) msg.obj;
						//头像
						imageLoader.displayImage(""+out.getEmployee_logo(),dispatch_employee_img,options);
						dispatch_employee_name.setText(out.getEmployee_name());
						// parseFloat throws on a null or non-numeric level, and the inner catch
						// then shows the failure panel.
						ratingBar.setRating(Float.parseFloat(out.getEmployee_review_level()));
						progressbar_order_info_ll.setVisibility(View.GONE);
						main_ll.setVisibility(View.VISIBLE);
						load_fail_ll.setVisibility(View.GONE);
						// A new adapter is set on every success, so each poll refreshes the
						// timeline.
						if(!CommonUtils.isEmpty(out.getDispatchLogFormBeans())){
							timelineAdapter = new TimelineAdapter(getActivity(),out.getDispatchLogFormBeans());
							listView.setAdapter(timelineAdapter);
						}
						if(!"4".equals(out.getOrder_status()) && !"5".equals(out.getOrder_status()) && !CommonUtils.isEmpty(out.getPolling_time()) && !isStart){
							// A non-numeric polling time throws here and ends in the failure panel
							// before any loop starts.
							final int firstPollingTime = Integer.parseInt(out.getPolling_time());
							isStart = true;
							ThreadPoolManager.getInstance().addTask(new Runnable() {
								@Override
								public void run() {
									// The interval is updated from each reply. For example, a
									// first value of 10 and a later reply of 30 gives sleeps of 10
									// s, then 30 s. If a fetch throws before the parse, the
									// previous interval is kept.
									int pollingTime = firstPollingTime;
									while(!isCancel){
										// A fresh Message is needed each time because a sent
										// Message cannot be sent again.
										Message msg = new Message();
										msg.what = -1;
										msg.obj = "当前网络不稳定，请稍后重试！";
										OrderBiz orderBiz = new OrderBizImpl();
										DispatchLogDto dispatchLogDto = new DispatchLogDto();
										dispatchLogDto.setOrder_id(orderLocalItemBean.getOrder_id());
										dispatchLogDto.setShop_id(orderLocalItemBean.getShop_id());
										try {
											// This local variable shadows the field, which only
											// the handler updates on the main thread.
											DispatchLogDto out = orderBiz.getOrderLog(dispatchLogDto,getActivity());
											if("0".equals(out.getResultFlag())){
												msg.what = 2;
												msg.obj = out;
											}
											// Read even when the result flag is not "0", as long
											// as the reply is not null.
											pollingTime = Integer.parseInt(out.getPolling_time());
										} catch (Exception e) {
											msg.what = -1;
											e.printStackTrace();
										} finally{
											// Sent from finally so every pass, failed or not,
											// reaches the handler.
											handler.sendMessage(msg);
										}
										try {
											// The server value is in seconds, so 15 becomes a
											// 15000 ms sleep.
											Thread.sleep(pollingTime*1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
							});
						}
						contacts_ll.setVisibility(View.VISIBLE);
						// Status 4 changes nothing more, status 5 shows a disabled button labelled
						// as cancelled, and any other status shows the contact row and an active
						// cancel button.
						if("4".equals(out.getOrder_status())){//已完成
						}else if("5".equals(out.getOrder_status())){//已取消
							cancel_btn.setVisibility(View.VISIBLE);
							cancel_btn.setEnabled(false);
							cancel_btn.setText("订单已取消");
						}else{//代办中
							contacts_ll.setVisibility(View.VISIBLE);
							cancel_btn.setVisibility(View.VISIBLE);
						}
						// When the status is null or the text "null" and the employee id and name
						// equal these fixed values, the tracking button is hidden and the contact
						// label is changed.
						if((out.getOrder_status()==null||"null".equalsIgnoreCase(out.getOrder_status()))&&"0011".equals(out.getEmployee_id())&&"pt365".equals(out.getEmployee_name())){
							llDdgz.setVisibility(View.GONE);
							tvLxkf.setText("联系客服");
						}
						// The map is redrawn after every successful fetch, including polled ones.
						setOrderTrackMap();
					} catch (Exception e) {
						progressbar_order_info_ll.setVisibility(View.GONE);
						main_ll.setVisibility(View.GONE);
						load_fail_ll.setVisibility(View.VISIBLE);
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * One-shot fetch used on first load and on retry. It sends the same request as the polling
	 * loop but does not read the interval.
	 */
	private Runnable getOrderLog = new Runnable() {
		@Override
		public void run() {
			// Failure is the default, replaced only when the result flag is "0".
			Message msg = new Message();
			msg.what = -1;
			msg.obj = "当前网络不稳定，请稍后重试！";
			OrderBiz orderBiz = new OrderBizImpl();
			DispatchLogDto dispatchLogDto = new DispatchLogDto();
			dispatchLogDto.setOrder_id(orderLocalItemBean.getOrder_id());
			dispatchLogDto.setShop_id(orderLocalItemBean.getShop_id());
			try {
				DispatchLogDto out = orderBiz.getOrderLog(dispatchLogDto,getActivity());
				if("0".equals(out.getResultFlag())){
					msg.what = 2;
					msg.obj = out;
				}
			} catch (Exception e) {
				msg.what = -1;
				e.printStackTrace();
			} finally{
				handler.sendMessage(msg);
			}
		}
	};

	/**
	 * 设置物流图
	 */
	@SuppressWarnings("deprecation")
	public void setOrderTrackMap() {
		try {
			if (mBaiduMap != null) {
				// Clearing first keeps repeated polls from piling new markers and lines on top of
				// old ones.
				mBaiduMap.clear();
				PolylineOptions pos = new PolylineOptions().color(R.color.stroke_green).width(8).visible(true);
				// A missing or non-numeric coordinate throws NumberFormatException. The outer
				// catch then leaves the map cleared.
				double startLat = Double.parseDouble(out.getStart_address_lat());
				double startLng = Double.parseDouble(out.getStart_address_lon());
				double dmLat = Double.parseDouble(out.getEmployee_lat());
				double dmLng = Double.parseDouble(out.getEmployee_lon());
				double endLat = Double.parseDouble(out.getEnd_address_lat());
				double endLng = Double.parseDouble(out.getEnd_address_lon());
				final LatLng startLatLng = new LatLng(startLat,startLng);
				final LatLng dmLatLng = new LatLng(dmLat,dmLng);
				final LatLng endLatLng = new LatLng(endLat,endLng);
				// The first view centres on the midpoint of start and end at zoom 14. For example,
				// start (30.0, 120.0) and end (30.2, 120.4) give a centre of (30.1, 120.2).
				LatLng ll = new LatLng((startLat + endLat) / 2d,(startLng + endLng) / 2d);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll,14.0f);
				mBaiduMap.setMapStatus(u);
				// After 500 ms on the main thread the zoom is refined from whichever point lies
				// farther from the start, the courier or the destination. With the courier 3 km
				// away and the destination 2 km away, the courier distance is used.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {

							if (DistanceUtil.getDistance(dmLatLng, startLatLng)> DistanceUtil.getDistance(endLatLng, startLatLng)) {
								int reuslt = getZomm(startLatLng, dmLatLng);
								mBaiduMap.setMapStatus(MapStatusUpdateFactory. zoomTo(reuslt));
							} else {
								int reuslt = getZomm(startLatLng, endLatLng);
								mBaiduMap.setMapStatus(MapStatusUpdateFactory. zoomTo(reuslt));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 500);
				List<LatLng> pointList = new ArrayList<LatLng>();
				BitmapDescriptor startBitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_start);
				OverlayOptions startOption = new MarkerOptions() .position(startLatLng) .icon(startBitmap);
				BitmapDescriptor dmBitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_dm);
				OverlayOptions dmOption = new MarkerOptions() .position(dmLatLng) .icon(dmBitmap);
				BitmapDescriptor endBitmap = BitmapDescriptorFactory .fromResource(R.drawable.icon_end);
				OverlayOptions endOption = new MarkerOptions() .position(endLatLng) .icon(endBitmap);
				// Start and end markers are added every time, but the courier marker and the
				// line's points depend on the status.
				mBaiduMap.addOverlay(startOption);
				mBaiduMap.addOverlay(endOption);
				// Status 4 draws start, courier, end; 0, 1 and 2 draw start to courier; 3 draws
				// courier to end; 5 draws a straight start-to-end line with no courier marker.
				if ("4".equals(out.getOrder_status())) {
					pointList.add(startLatLng);
					pointList.add(dmLatLng);
					pointList.add(endLatLng);
					pos.points(pointList);
					mBaiduMap.addOverlay(dmOption);
				} else if ("0".equals(out.getOrder_status())|| "1".equals(out.getOrder_status())|| "2".equals(out.getOrder_status())) {
					pointList.add(startLatLng);
					pointList.add(dmLatLng);
					pos.points(pointList);
					mBaiduMap.addOverlay(dmOption);
				} else if ("3".equals(out.getOrder_status())) {
					pointList.add(dmLatLng);
					pointList.add(endLatLng);
					pos.points(pointList);
					mBaiduMap.addOverlay(dmOption);
				} else if ("5".equals(out.getOrder_status())) {
					pointList.add(startLatLng);
					pointList.add(endLatLng);
					pos.points(pointList);
				}
				mBaiduMap.addOverlay(pos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Finds the screen diagonal in inches from pixels and dpi, halves it, and divides the metre
	 * distance by that to get metres per inch, which BaiduScale maps to a zoom level. For example,
	 * 1080x1920 px at 420 dpi gives a diagonal of about 5.245 in, a half of about 2.62, so a 3000
	 * m distance gives about 1144 m per inch.
	 */
	private int getZomm(LatLng centerLatLng, LatLng lastLatLng) {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);
		((BaseApplication) getActivity().getApplication()).getScreenWidth();
		double z = screenInches / 2;
		double distince = DistanceUtil.getDistance(centerLatLng, lastLatLng);
		double baiduScale = distince / z;
		BaiduScale.setBaiduScale();
		int result = BaiduScale.getScale(baiduScale);
		return result;
	}

	@Override
	public void onClick(View v) {
		// Each button shows its own view, hides the other one, and swaps which button is visible,
		// so only the button for the hidden view can be tapped.
		switch (v.getId()) {
		case R.id.orderTrackMapBtn:
			mMapView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			orderTrackBtn.setVisibility(View.GONE);
			orderStateBtn.setVisibility(View.VISIBLE);
			break;
		case R.id.orderStateBtn:
			mMapView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			orderTrackBtn.setVisibility(View.VISIBLE);
			orderStateBtn.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	
	private class MyReceiver extends BroadcastReceiver {  
	    @Override  
	    public void onReceive(Context context, Intent intent) {  
	    }  
	}
	
}
