/*
 * Shows a bottom dialog that fetches a seller's delivery options from the server and lets the user
 * choose either a home-delivery entry from a list or the self-pickup entry shown on a map, then
 * passes the choice to a callback. onCreate inflates the layout, wires the views in init, starts
 * the map view and posts the request in initPostWayData. A successful reply fills listAll, and
 * setData splits it into listPost and listSelf and preselects the buyer's current type. When the
 * map finishes loading, both markers are placed and the camera is fitted. selectTab decides which
 * list the send button returns from, and dismiss tears down the map view.
 */
package com.pt365.common.pop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.pt365.adapter.DeliveryMethodAdapter;
import com.pt365.activity.shopui.bean.DispatchInfo;
import com.pt365.common.AppSession;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.MapStyleLoader;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单品选择配送方式对话框
 * */
public class SingleDeliveryMethodDialog extends Dialog implements View.OnClickListener, AMap.OnMapLoadedListener,
		AMap.InfoWindowAdapter {
	private View view;
	/**
	 * Gets the chosen DispatchInfo when send is pressed; if it is null, send only closes the
	 * dialog.
	 */
	private setOnClickReturnListener listener = null;

	private Context context;
	private ListView listview;
    private LinearLayout method_tabView2;
	/**
	 * shop_order_map_window_info_distance stays null until getInfoWindow inflates a marker window,
	 * which is why setData checks it before writing.
	 */
	private TextView method_tip,metod_tab1,metod_tab2,shop_order_map_window_info_distance;
	private LinearLayout metod_tab_view;
	private TextView metod_type1, metod_type2;
	private ImageView metod_close;
	private Button metod_send;

	/**
	 * listAll is replaced by the parsed server list; listPost gets every entry whose type is not
	 * "1302" and backs the list view; listSelf gets the "1302" entries, of which only the first is
	 * ever read.
	 */
	private List<DispatchInfo> listAll = new ArrayList<>();
	private List<DispatchInfo> listPost = new ArrayList<>();
	private List<DispatchInfo> listSelf = new ArrayList<>();
    private DeliveryMethodAdapter adapter;
    /**
     * 0 means the delivery-list tab and 1 the self-pickup map tab; onClick's send branch picks its
     * return value from this.
     */
    private int selectTab = 0;

	private MapView mMapView = null;
	private AMap aMap;
	private UiSettings mUiSettings;//定义一个UiSettings对象
	/**
	 * Index into listPost of the selected entry, set by setData and by item clicks; it stays 0
	 * when nothing matches, so send then returns the first delivery entry.
	 */
	private int mPosition = 0;
	private LatLng startPoint;
	private Marker startMarker;
	private LatLng endPoint;
	private Marker endMarker;


	private String sourceSellerId;
	private String distributionFlag;
	private String sumCost;
	private String distance;
	private String sellerLon;
	private String sellerLat;
	private String buyerLon;
	private String buyerLat;
	private String receiverAddress;
	private String receiverAddressDetail;
	private String shipmentTimeLong;

	private String groupTime;
    private String platformGroupGoodsId;
    private String groupTag;
    /**
     * Compared with each entry's type to preselect it; equals is called on it, so it must not be
     * null.
     */
    private String buyerDispatchType;

	// 数据初始化
	public SingleDeliveryMethodDialog(@NonNull Context context,
									  String sourceSellerId, String distributionFlag, String sumCost, String distance,
									  String sellerLon, String sellerLat, String buyerLon, String buyerLat,
									  String receiverAddress, String receiverAddressDetail,
									  String shipmentTimeLong, String groupTime, String platformGroupGoodsId,
									  String groupTag,String buyerDispatchType,setOnClickReturnListener listener) {
		// Only stores the arguments; views and the map are created later in onCreate.
		super(context, R.style.MyDialogStyleBottom);
		this.context = context;
		this.sourceSellerId = sourceSellerId;
		this.distributionFlag = distributionFlag;
		this.sumCost = sumCost;
		this.distance = distance;
		this.sellerLon = sellerLon;
		this.sellerLat = sellerLat;
		this.buyerLat = buyerLat;
		this.buyerLon = buyerLon;
		this.receiverAddress = receiverAddress;
		this.receiverAddressDetail = receiverAddressDetail;
		this.shipmentTimeLong = shipmentTimeLong;
		this.groupTime = groupTime;
		this.platformGroupGoodsId = platformGroupGoodsId;
		this.groupTag = groupTag;
		this.buyerDispatchType = buyerDispatchType;
		this.listener = listener;
	}

	// 实例化
    private void init(View v) {
		//地图相关
		mMapView = (MapView)findViewById(R.id.mapView);
        // The map view above is found with the dialog's own findViewById, which works because
        // onCreate sets the content view before calling init; the other views come from v.
        listview = (ListView) v.findViewById(R.id.listview);
        method_tabView2 = (LinearLayout) v.findViewById(R.id.method_tabView2);
        method_tip = (TextView) v.findViewById(R.id.method_tip);
        metod_type1 = (TextView) v.findViewById(R.id.metod_type1);
        metod_type2 = (TextView) v.findViewById(R.id.metod_type2);
        metod_tab_view = (LinearLayout) v.findViewById(R.id.metod_tab_view);
	    metod_tab1 = (TextView) v.findViewById(R.id.metod_tab1);
	    metod_tab2 = (TextView) v.findViewById(R.id.metod_tab2);
	    metod_close = (ImageView) v.findViewById(R.id.metod_close);
	    metod_send = (Button) v.findViewById(R.id.metod_send);

	    metod_tab2.setOnClickListener(this);
	    metod_tab1.setOnClickListener(this);
	    metod_close.setOnClickListener(this);
	    metod_send.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clears the flag on every listPost entry and sets it on the clicked one, so
				// exactly one row is selected; position indexes listPost because the adapter is
				// built on that list.
				mPosition = position;
				for (int i = 0; i < listPost.size(); i++) {
					listPost.get(i).setIsSelsect("0");
				}
				listPost.get(position).setIsSelsect("1");
				adapter.notifyDataSetChanged();
			}
		});

		// The map is configured once; onMapLoaded will place the markers, and this class supplies
		// the marker info window.
		if (aMap == null) {
			aMap = mMapView.getMap();
			mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
			aMap.setCustomMapStyle(new MapStyleLoader().getMapStyleOptions(context));
			mUiSettings.setZoomControlsEnabled(false);
			mUiSettings.setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示，非必需设置。
			mUiSettings.setRotateGesturesEnabled(false);
			mUiSettings.setTiltGesturesEnabled(false);
			aMap.setMyLocationEnabled(false);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
			aMap.setOnMapLoadedListener(this);
			aMap.setInfoWindowAdapter(this);
		}
    }

	/**
	 * Must run after init, since it writes to the views found there.
	 */
	private void setData() {
		//默认选择配送方式
		for(int i = 0;i < listAll.size();i ++){
			if (buyerDispatchType.equals(listAll.get(i).getBuyerDispatchType())){
				listAll.get(i).setIsSelsect("1");
			}else{
				listAll.get(i).setIsSelsect("0");
			}

			if ("1302".equals(listAll.get(i).getBuyerDispatchType())) {
				listSelf.add(listAll.get(i));
			}else{
				if (buyerDispatchType.equals(listAll.get(i).getBuyerDispatchType())) {
					// listPost.size() before the add is the index the entry is about to take; e.g.
					// types [A, 1302, B] with buyerDispatchType B give listPost [A, B], listSelf
					// [1302] and mPosition 1.
					mPosition = listPost.size();
				}
				listPost.add(listAll.get(i));
			}
		}

		// The tab bar appears only when at least one self-pickup entry exists; otherwise the
		// dialog offers delivery only.
		if(listSelf != null && listSelf.size() > 0){
			metod_tab_view.setVisibility(View.VISIBLE);
			metod_type1.setVisibility(View.VISIBLE);
			metod_type2.setVisibility(View.GONE);
			method_tip.setText("到店自取：" + listSelf.get(0).getShopAddress());
			if (shop_order_map_window_info_distance != null){
				shop_order_map_window_info_distance.setText(listSelf.get(0).getDistanceInfo());
			}
		}else{
			metod_tab_view.setVisibility(View.GONE);
			metod_type1.setVisibility(View.GONE);
			metod_type2.setVisibility(View.VISIBLE);
		}

		// The adapter wraps listPost itself, so the selection flags changed later show up after
		// notifyDataSetChanged.
		adapter = new DeliveryMethodAdapter(context,listPost);
        listview.setAdapter(adapter);
	}

	/**
	 * 添加起点终点图标，并移动镜头使两点都可见。
	 */
	protected void addStartAndEndMarker() {
		// The start marker uses the device position in AppSession, and the end marker uses the
		// seller's coordinates parsed from strings.
		startPoint = new LatLng(AppSession.LAT, AppSession.LON);
		startMarker = aMap.addMarker(new MarkerOptions().position(startPoint)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_shop_head_default_all)));

		endPoint = new LatLng(Double.parseDouble(sellerLat), Double.parseDouble(sellerLon));
		endMarker = aMap.addMarker(new MarkerOptions().position(endPoint)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_shop_01)));
		// Showing the info window makes the map call getInfoWindow, which fills in the distance
		// text.
		endMarker.showInfoWindow();

		if (startPoint != null) {
			if (null == aMap) {
				return;
			}
			try {
				LatLngBounds bounds;
				LatLngBounds.Builder b = LatLngBounds.builder();
				// Builds bounds that are never a single point. Equal points, or points sharing
				// exactly one coordinate, get a corner offset by 0.1 degrees instead of the start;
				// e.g. start (30.0, 120.0) and end (30.0, 121.0) give corners (30.1, 120.1) and
				// (30.0, 121.0).
				if (startPoint.longitude == endPoint.longitude && startPoint.latitude == endPoint.latitude) {
					b.include(new LatLng(startPoint.latitude+0.1, startPoint.longitude+0.1));
				} else if(startPoint.longitude != endPoint.longitude && startPoint.latitude != endPoint.latitude){
					b.include(new LatLng(startPoint.latitude, startPoint.longitude));
				}else {
					b.include(new LatLng(startPoint.latitude+0.1, startPoint.longitude+0.1));
				}
				b.include(new LatLng(endPoint.latitude, endPoint.longitude));
				bounds = b.build();
				DisplayMetrics metrics = new DisplayMetrics();

				// With an Activity context one padding argument is 90 instead of 100; otherwise
				// every padding is 100.
				if (context instanceof Activity) {
					  ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
					  aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 100, 100, 90,100));
				  } else {
					aMap.animateCamera(CameraUpdateFactory
							 .newLatLngBoundsRect(bounds, 100, 100, 100, 100));
				}
			} catch (Throwable e) {
				// Any failure while fitting the camera is only printed, and the map keeps its
				// current view.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Pauses and destroys the map view before closing, so after dismiss this dialog's map can no
	 * longer be used.
	 */
	@Override
	public void dismiss() {
		if (mMapView != null) {
			mMapView.onPause();
			mMapView.onDestroy();
		}
		super.dismiss();
	}

	/**
	 * Returning null here has no effect because getInfoWindow always returns a full custom window,
	 * which replaces the default frame.
	 */
	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Every call inflates a new view and points the distance field at it, so later setData
		// calls update the most recent window.
		View view = LayoutInflater.from(context).inflate(
				R.layout.shop_order_method_map_info_window, null);

		shop_order_map_window_info_distance = (TextView) view
				.findViewById(R.id.shop_order_map_window_info_distance);
		if(listSelf != null && listSelf.size() > 0){
			shop_order_map_window_info_distance.setText(listSelf.get(0).getDistanceInfo());
		}
		return view;
	}

	/**
	 * 获取配送方式
	 * */
	public void initPostWayData(){
		// The request goes to a single gateway URL, and the interfaceName parameter names the
		// back-end operation to run.
		String url = HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
				+ "ShopBuyerController/toShopBuyer.do";
		HttpCommonParams params = new HttpCommonParams(url);
		params.addBodyParameter("interfaceName", "bsOrderController/queryShopPostWay");

		//商家id
		params.addBodyParameter("sourceSellerId", sourceSellerId);
		params.addBodyParameter("distributionFlag",distributionFlag);
		params.addBodyParameter("sumCost",sumCost);
		params.addBodyParameter("distance",distance);
        params.addBodyParameter("sellerLon",sellerLon);
		params.addBodyParameter("sellerLat",sellerLat);
		params.addBodyParameter("buyerLon",buyerLon);
		params.addBodyParameter("buyerLat",buyerLat);
		// The device's current position is sent along with the buyer and seller coordinates passed
		// to the constructor.
		params.addBodyParameter("buyerLocationLon", AppSession.LON + "");
		params.addBodyParameter("buyerLocationLat", AppSession.LAT + "");
		params.addBodyParameter("receiverAddress",receiverAddress);
		params.addBodyParameter("receiverAddressDetail",receiverAddressDetail);
		params.addBodyParameter("shipmentTimeLong",shipmentTimeLong);
		params.addBodyParameter("groupTime", groupTime);
		params.addBodyParameter("platformGroupGoodsId", platformGroupGoodsId);
		params.addBodyParameter("groupTag", groupTag);

		// The context is cast to Activity, so a dialog built on any other context fails here with
		// ClassCastException.
		HttpUtil.doPost((Activity)context, params, new HttpCallback((Activity)context,params) {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// canContinue and obj come from the HttpCallback base class, set by
				// super.onSuccess.
				if (!canContinue) {
					return;
				}
				// Only errorcode 100 fills the lists; any other code leaves them empty.
				if (100 == obj.getInteger("errorcode").intValue()) {
					// 配送列表
					listAll = JSON.parseArray(obj.getJSONObject("data").getString("postWayList"), DispatchInfo.class);
					setData();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.metod_close:
				dismiss();
				break;
			case R.id.metod_tab1: //外送到家
				// Each tab branch acts only when switching away from the other tab, swapping
				// colours and backgrounds and toggling the list view against the map view.
				if (selectTab == 1){
					selectTab = 0;
					metod_tab1.setTextColor(Color.parseColor("#ffffffff"));
					metod_tab1.setBackgroundResource(R.drawable.shop_order_metod_bg);
					metod_tab2.setTextColor(Color.parseColor("#ff49496b"));
					metod_tab2.setBackgroundResource(R.drawable.shop_order_metod_bg_n);
					listview.setVisibility(View.VISIBLE);
					method_tabView2.setVisibility(View.GONE);
					mMapView.setVisibility(View.GONE);
				}
				break;
			case R.id.metod_tab2: //到店自取
				if(selectTab == 0){
					selectTab = 1;
					metod_tab1.setTextColor(Color.parseColor("#ff49496b"));
					metod_tab1.setBackgroundResource(R.drawable.shop_order_metod_bg_n);
					metod_tab2.setTextColor(Color.parseColor("#ffffffff"));
					metod_tab2.setBackgroundResource(R.drawable.shop_order_metod_bg);
					listview.setVisibility(View.GONE);
					method_tabView2.setVisibility(View.VISIBLE);
					mMapView.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.metod_send:
				// Tab 0 returns listPost[mPosition] and tab 1 returns listSelf[0]; the toast
				// branch runs only for other values, which nothing in this class sets. The dialog
				// closes in every case.
				switch (selectTab) {
					case 0:
						if (listener != null) {
							listener.onReturn(listPost.get(mPosition));
						}
						break;
					case 1:
						if (listener != null) {
							listener.onReturn(listSelf.get(0));
						}
						break;
					default:
						ToastUtils.showToast(context, "请重新选择配送方式");
						break;
				}
				dismiss();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.dialog_single_delivery_metod, null);
		setContentView(view);

		// Removes the decor padding and stretches the window to full width so the bottom-style
		// layout spans the screen.
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// 点击内容区域上方时关闭对话框
		view.setOnTouchListener(new View.OnTouchListener() {  
			@Override  
			public boolean onTouch(View v, MotionEvent event) {  
				// On ACTION_UP a touch above out_layout's top edge closes the dialog; returning
				// true consumes every touch that reaches the root view.
				View mLayout = view.findViewById(R.id.out_layout); 
				int top = mLayout.getTop();
				int y = (int)event.getY();
				if(event.getAction() == MotionEvent.ACTION_UP){
					if(y < top){
						dismiss();  
					}
				}
				return true;  
			}
		});

		// Order matters: init needs the inflated view, mMapView.onCreate needs the view found in
		// init, and the request comes last because its reply calls setData on those views.
		init(view);
		mMapView.onCreate(savedInstanceState);
		initPostWayData();
	}

    @Override
    protected void onStart() {
        super.onStart();
    }

	@Override
	public void onMapLoaded() {
		if(aMap != null){
			addStartAndEndMarker();
		}
	}

	/**
	 * Receives the DispatchInfo chosen when the send button is pressed.
	 */
	public interface setOnClickReturnListener {
		void onReturn(DispatchInfo bean);
	}
}
