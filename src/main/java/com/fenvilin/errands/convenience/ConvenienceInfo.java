/*
 * Shows one shop's details beside a map of the user's position, loading the shop only after a
 * first location arrives. onCreate sets up the map, views and the isFirstLoad flag, then starts
 * the location service. The first locationChanged call stores the position, moves the map to it
 * and calls requestData with the "shop" extra. requestData POSTs the user's coordinates and shop
 * id, and its response listener fills the header, the notice block and the service list. Once a
 * shop has loaded, tapping the location label opens ConvenienceInfoMap with the shop's fields as
 * string extras.
 */
package com.fenvilin.errands.convenience;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.custom.baidu.ErrandsBDLocation;
import com.custom.view.BaseActivityForLocation;
import com.custom.view.SingleLayoutListView;
import com.google.gson.Gson;
import com.green.pt365_data_interface.convinienceService.ConvinienceServiceFormBean;
import com.green.pt365_data_interface.convinienceShop.ConvinienceShopDto;
import com.green.pt365_data_interface.convinienceShop.ConvinienceShopFormBean;
import com.net.http.GsonErrorListener;
import com.net.http.GsonRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvilin.errands.R;
import com.fenvilin.errands.service.BaiduLocationService;
import com.util.CommonUtils;
import com.util.SingleRequestQueue;
import com.util.Utility;

import java.util.HashMap;
import java.util.List;

/**
 * 便民店店铺详细信息
 */

public class ConvenienceInfo extends BaseActivityForLocation implements BaseActivityForLocation.LocationChangedListener {
	/**
	 * Launching intent, read in locationChanged for the "shop" extra that names the shop to load.
	 */
	private Intent it;
	private ListView list;
	/**
	 * Only checked for null in the error listener before its refresh and load-more states are
	 * ended.
	 */
	private SingleLayoutListView list_02;
	/**
	 * mContext and inflater are set by the testAdapter constructor, not by onCreate.
	 */
	private Context mContext;
	private LayoutInflater inflater;
	private TextView loaction_tv;
	private TextView name;
	private TextView time;
	private ImageView shop_icon;
	private RatingBar ratingBar;
	private TextView adddress;
	private TextView distince;
	private TextView phone;
	private TextView content;
	private LinearLayout servicelayout;
	private LinearLayout noticelayout;
	/**
	 * Shared with testAdapter: its constructor stores the service list here, and getCount and
	 * getView read it back from this field.
	 */
	private List<ConvinienceServiceFormBean> convinienceServiceFormBeans;
	private ConvinienceShopFormBean convinienceShopFormBean;
	/**
	 * Set from the first location broadcast; its latitude and longitude are sent with the shop
	 * request.
	 */
	private ErrandsBDLocation errandsBDLocation;
	// 返回上级Activity
	private ImageButton backbutton;
	// ImageLoader
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private MapView mapview;
	private BaiduMap mBaiduMap;
	LocationClient mLocClient;
	private String shop_lat;
	private EditText search_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLocationChangedListener(this);
		setContentView(R.layout.convenience_info);

		mapview = (MapView) findViewById(R.id.mapview);
		mBaiduMap = mapview.getMap();
		setMapStatus(mapview);
		// Fixed zoom of 16, set before any location is known so the later move to the user's
		// position keeps this scale.
		float mZoomLevel = 16;
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mZoomLevel));

		imageLoader = ImageLoader.getInstance();
		// 现实图片配置
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.main_default).showImageForEmptyUri(R.drawable.main_default)
				.showImageOnFail(R.drawable.main_default).cacheInMemory(true).cacheOnDisc(true).build();

		list = (ListView) findViewById(android.R.id.list);

		backbutton = (ImageButton) findViewById(R.id.refresh_search_ads_ib);
		// The back button only finishes this activity.
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		servicelayout = (LinearLayout) findViewById(R.id.servicelayout);
		noticelayout = (LinearLayout) findViewById(R.id.notice);
		loaction_tv = (TextView) findViewById(R.id.loaction_tv);
		// The shop bean is assigned only in onResponse when the result flag is "0", so this
		// handler does nothing until a successful load has completed.
		loaction_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (convinienceShopFormBean == null) {
					return;
				}
				// Every value travels as a string extra; ConvenienceInfoMap parses "lat" and "lon"
				// with Double.parseDouble, so they must hold numeric text.
				Intent it = new Intent(ConvenienceInfo.this, ConvenienceInfoMap.class);
				it.putExtra("name", convinienceShopFormBean.getShop_name());
				it.putExtra("time", convinienceShopFormBean.getBusiness_time());

				it.putExtra("logo", convinienceShopFormBean.getShop_logo());
				it.putExtra("lat", convinienceShopFormBean.getShop_lat());

				it.putExtra("lon", convinienceShopFormBean.getShop_lon());
				it.putExtra("type", convinienceShopFormBean.getType_id());
				startActivity(it);
			}
		});
		shop_icon = (ImageView) findViewById(R.id.shop_icon); // 头像

		name = (TextView) findViewById(R.id.name);// 店名
		time = (TextView) findViewById(R.id.time);// 时间
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);// 星级
		adddress = (TextView) findViewById(R.id.adddress);// 地址
		distince = (TextView) findViewById(R.id.distince);// 距离
		phone = (TextView) findViewById(R.id.phone);// 电话
		content = (TextView) findViewById(R.id.content);// 公告

		// Arms locationChanged so that only the first location update after creation triggers the
		// shop request.
		isFirstLoad = true;

		// Nothing is requested here; the shop load waits until locationChanged receives a first
		// position.
		Intent intent = new Intent(this, BaiduLocationService.class);
		startService(intent);

	}

	/**
	 * 请求数据
	 * 
	 * @param shopId
	 */
	private void requestData(String shopId) {
		// Any exception while building the request is printed and no request is queued; a null
		// errandsBDLocation, for example, throws at the first getLatitude call and ends up here.
		try {
			Gson mGson = new Gson();

			ConvinienceShopDto convinienceShopDto = new ConvinienceShopDto();
			// Coordinates become strings by concatenation, e.g. a latitude of 39.9 is sent as
			// "39.9".
			convinienceShopDto.setUser_lat(errandsBDLocation.getLatitude() + "");
			convinienceShopDto.setUser_lon(errandsBDLocation.getLongitude() + "");
			convinienceShopDto.setShop_id(shopId);

			// The server receives one form field, "inputParameter", whose value is the DTO as JSON
			// holding user_lat, user_lon and shop_id.
			HashMap<String, String> saleParams = new HashMap<String, String>();
			saleParams.put("inputParameter", mGson.toJson(convinienceShopDto));

			// Instantiate the RequestQueue.
			RequestQueue mQueue = SingleRequestQueue.getRequestQueue(this);
			// POST whose response body is parsed into a ConvinienceShopDto before onResponse runs.
			GsonRequest<ConvinienceShopDto> gsonRequest = new GsonRequest<ConvinienceShopDto>(this, Request.Method.POST,
					"http://203.0.113.21:8090/pt365_app_server/queryConvinienceShopByShopId.action",
					ConvinienceShopDto.class, new Response.Listener<ConvinienceShopDto>() {
						@Override
						public void onResponse(ConvinienceShopDto result) {
							try {
								// Only a result flag of "0" counts as success; any other value,
								// null included, goes to the failure message below.
								if ("0".equals(result.getResultFlag())) {
									convinienceShopFormBean = result.getConvinienceShopFormBean();

									imageLoader.displayImage(convinienceShopFormBean.getShop_logo(), shop_icon, options);

									name.setText(convinienceShopFormBean.getShop_name());

									time.setText(convinienceShopFormBean.getBusiness_time());

									// The distance is shown with a "Km" suffix appended, e.g. 1.2
									// becomes "1.2Km".
									distince.setText(convinienceShopFormBean.getDistance() + "Km");

									adddress.setText(convinienceShopFormBean.getAddress());

									phone.setText(convinienceShopFormBean.getShop_tel());

									content.setText(convinienceShopFormBean.getAnnouncement());

									// The notice block is hidden when the announcement is empty,
									// so no blank notice area is left.
									if (CommonUtils.isEmpty(convinienceShopFormBean.getAnnouncement())) {
										noticelayout.setVisibility(View.GONE);
									} else {
										noticelayout.setVisibility(View.VISIBLE);
									}

									// This local list shadows the field; the adapter constructor
									// copies it into the field that getCount and getView read.
									List<ConvinienceServiceFormBean> convinienceServiceFormBeans = convinienceShopFormBean.getConvinienceServiceFormBeans();
									if (CommonUtils.isEmpty(convinienceShopFormBean.getConvinienceServiceFormBeans())) {
										servicelayout.setVisibility(View.GONE);
									} else {
										list.setAdapter(new testAdapter(ConvenienceInfo.this, convinienceServiceFormBeans));
										// Runs after setAdapter so the height is worked out from
										// the new rows.
										Utility.setListViewHeightBasedOnChildren(list);

										servicelayout.setVisibility(View.VISIBLE);
									}

								} else {
									showMessage("获取输送失败,请检查网络");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new GsonErrorListener(this) {
						@Override
						public void onGsonErrorRespinse(VolleyError error) {
							if (list_02 != null) {
								list_02.onRefreshComplete();
								list_02.onLoadMoreComplete();
							}
							showMessage("获取数据失败,请检查网络");
						}
					}, saleParams);
			// Caching is turned off, so every call goes to the server.
			gsonRequest.setShouldCache(false);
			// Add the request to the RequestQueue.
			mQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 当前用户位置回调
	 */
	@Override
	public void locationChanged(Intent intent) {
		// Later location updates skip this block, so the map moves and the shop loads only once
		// per onCreate.
		if (isFirstLoad) {
			isFirstLoad = false;
			// 取当前位置
			errandsBDLocation = (ErrandsBDLocation) intent.getSerializableExtra("service_baidu_location");

			// With no location in the broadcast the map stays where it is, but requestData is
			// still called below.
			if (errandsBDLocation != null) {
				LatLng ll = new LatLng(errandsBDLocation.getLatitude(), errandsBDLocation.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				mBaiduMap.setMyLocationEnabled(true);
				// Accuracy comes from the location radius while the direction is a constant 100
				// degrees.
				MyLocationData locData = new MyLocationData.Builder().accuracy(errandsBDLocation.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(errandsBDLocation.getLatitude()).longitude(errandsBDLocation.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
			}
			it = getIntent();
			String shopId = it.getStringExtra("shop");
			requestData(shopId);
		}
	}

	/**
	 * Builds one row per service, showing its name and its logo loaded through the shared image
	 * options.
	 */
	class testAdapter extends BaseAdapter {

		/**
		 * Writes into the activity's fields instead of its own, so a new adapter replaces the list
		 * every row reads.
		 */
		public testAdapter(Context c, List<ConvinienceServiceFormBean> convinienceServiceFormBeans) {
			mContext = c;
			ConvenienceInfo.this.convinienceServiceFormBeans = convinienceServiceFormBeans;
			inflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return convinienceServiceFormBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			try {
				// A new row is inflated and its views cached in a ViewHolder tag; a recycled row
				// reuses the cached views.
				if (convertView == null) {
					viewHolder = new ViewHolder();

					convertView = inflater.inflate(R.layout.convenience_activity_item, null);
					viewHolder.serviceicon = (ImageView) convertView.findViewById(R.id.serviceicon);
					viewHolder.service = (TextView) convertView.findViewById(R.id.service);

					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				viewHolder.service.setText(convinienceServiceFormBeans.get(position).getService_name());

				// 取服务图标
				String uriStr = convinienceServiceFormBeans.get(position).getService_logo();
				// Uses the activity's options, so a missing or failed icon shows main_default.
				ImageLoader.getInstance().displayImage(uriStr, viewHolder.serviceicon, options);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			ImageView serviceicon;
			TextView service;
		}
	}

}
