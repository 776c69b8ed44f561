/*
 * Shows a map header above a paged list of nearby shops, and reloads that list from
 * "queryShop.action" whenever the search point changes. The point comes from one of three places:
 * a location fix delivered to locationChanged, a forward geocode of an address picked in the
 * search screen, or a tap on the map that is confirmed by tapping the marker it drops. Each
 * request sends startPageNum as the offset, with pages of 20. loadData turns each reply into
 * adapter rows and saves the rows, the offset, the shop types and the location in Session.
 * onCreate reads them back, so a recreated screen shows the cached list without calling the
 * network.
 */
package com.fenvilin.errands.home.takeout;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.pt365.BaseApplication;
import com.custom.baidu.ErrandsBDLocation;
import com.custom.view.BaseActivity;
import com.custom.view.BaseActivityForLocation;
import com.green.pt365_data_interface.shop.ShopFormBean;
import com.green.pt365_data_interface.shopType.ShopTypeFormBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.DinningAdapter;
import com.fenvilin.errands.listener.AnimateFirstDisplayListener;
import com.fenvilin.errands.receive.NetChangeReceiver;
import com.fenvilin.errands.search.LocationSearchActivity;
import com.fenvilin.errands.search.TakeOutSearchActivity;
import com.fenvilin.errands.service.BaiduLocationService;
import com.util.CommonUtils;
import com.util.NetUtil;
import com.util.Session;
import com.util.ThreadPoolManager;
import com.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own listener for location fixes, network replies, geocoder results and connectivity
 * changes, so every callback updates the same fields on this instance.
 */
public class TakeoutQuickActivity extends BaseActivityForLocation implements
		BaseActivityForLocation.LocationChangedListener, BaseActivity.NetDataAble, OnGetGeoCoderResultListener,
		NetChangeReceiver.EventHandler {
	private ImageLoader imageLoader;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private DisplayImageOptions options;
	/**
	 * Offset of the next page to request: it is reset to 0 for a new search point and grows by 20
	 * after each non-empty page.
	 */
	private int startPageNum = 0;
	/**
	 * Starting row list handed to the first adapter; later rows are appended through the adapter,
	 * not through this list.
	 */
	List<ShopFormBean> allSopFormBeans = new ArrayList<ShopFormBean>();
	/**
	 * Guards footer clicks so a second tap cannot send another page request while one is in
	 * flight; loadData or loadFail clears it.
	 */
	private boolean isLoadMore = false;

	private TextView head_center;
	private ListView listView;
	private DinningAdapter adapter;
	private ErrandsBDLocation errandsBDLocation;
	private View footView;
	private ImageView footer_arrow;
	private TextView footer_hint_text;
	private ProgressBar footer_progressbar;
	private List<ShopFormBean> shopFormBeans;
	private LinearLayout loding_ll;
	private MapView mapview;
	private Button zoom_in;
	private Button zoom_out;
	/**
	 * True while the map header is at its tall height; a double-tap on the map flips it.
	 */
	private boolean isChange = false;
	private float maxZoomLevel;
	private float minZoomLevel;
	private List<ShopTypeFormBean> shopTypeFormBeans;
	private BaiduMap mBaiduMap;
	/**
	 * Point last chosen on the map or by geocoding; the marker and its tap handler both read it,
	 * so it must be set before a marker exists.
	 */
	private LatLng currLatLng;
	/**
	 * Only one pick marker is kept: each new one removes the previous before it is added.
	 */
	private Marker mMarkerA;
	private MarkerOptions ooA;
	private LayoutInflater inflater;
	private GeoCoder mSearch;
	private LinearLayout dw_ll;
	/**
	 * Label of the chosen point, written into the location when the marker is tapped.
	 */
	private String locationName;
	private View mNetErrorView;
	private View convertView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeout_quick_layout);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.shop_typ_default)
				.showImageForEmptyUri(R.drawable.shop_typ_default)
				.showImageOnFail(R.drawable.shop_typ_default)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		mNetErrorView = findViewById(R.id.net_status_bar_top);
		// Registers for connectivity callbacks; onDestroy removes the entry so the shared list
		// does not keep this activity.
		NetChangeReceiver.ehList.add(this);

		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		inflater = LayoutInflater.from(this);
		head_center = (TextView) findViewById(R.id.head_center);
		head_center.requestFocus();
		head_center.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(TakeoutQuickActivity.this,
						LocationSearchActivity.class);
				// The result comes back through onActivityResult, which geocodes the chosen
				// address.
				startActivityForResult(it, 1000);
			}
		});

		// The map layout is inflated separately so it can become the ListView header and scroll
		// away with the shops.
		convertView = inflater.inflate(R.layout.take_out_map, null);
		loding_ll = (LinearLayout) findViewById(R.id.loading_ll);


		mapview = (MapView) convertView.findViewById(R.id.mapview);

		zoom_in = (Button) convertView.findViewById(R.id.zoom_in);
		zoom_out = (Button) convertView.findViewById(R.id.zoom_out);
		dw_ll = (LinearLayout) convertView.findViewById(R.id.dw_ll);
		dw_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting isFirstLoad lets the next fix from the location service reach
				// locationChanged, which resets the list to that fix.
				isFirstLoad = true;
				startPageNum = 0;
				if (null != adapter) {
					adapter.clear();
				}
				loding_ll.setVisibility(View.VISIBLE);
				startService(new Intent(TakeoutQuickActivity.this,
						BaiduLocationService.class));
			}
		});

		mBaiduMap = mapview.getMap();

		// Zoom buttons step one level from the current zoom and then refresh which buttons are
		// enabled.
		zoom_in.setOnClickListener(new View.OnClickListener() {
			private MapStatus mapStatus;

			@Override
			public void onClick(View v) {
				mapStatus = mBaiduMap.getMapStatus();
				mBaiduMap
						.setMapStatus(MapStatusUpdateFactory.zoomTo(mapStatus.zoom + 1));
				controlZoomShow();
			}
		});
		zoom_out.setOnClickListener(new View.OnClickListener() {
			private MapStatus mapStatus;

			@Override
			public void onClick(View v) {
				mapStatus = mBaiduMap.getMapStatus();
				mBaiduMap
						.setMapStatus(MapStatusUpdateFactory.zoomTo(mapStatus.zoom - 1));
				controlZoomShow();
			}
		});
		// The header root is stored as the map's tag so the double-tap handler can resize the
		// header without keeping a separate reference.
		mapview.setTag(convertView);
		setMapStatus(mapview);
		mapview.showZoomControls(false);
		mBaiduMap.setMyLocationEnabled(true);
		// The row list and the header height must both be set before the header and adapter are
		// attached below.
		adapter = new DinningAdapter(allSopFormBeans, this, "\u6c88\u9633");

		AbsListView.LayoutParams lp;
		// Header and map are sized together to the same height, so the list row and the map inside
		// it stay the same size.
		if (isChange) {
			lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					this.getResources().getDimensionPixelSize(R.dimen.map_max_height));

			convertView = (LinearLayout) mapview.getTag();
			convertView.setLayoutParams(lp);
			FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					this.getResources().getDimensionPixelSize(R.dimen.map_max_height));
			mapview.setLayoutParams(lp1);
		} else {
			lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					this.getResources().getDimensionPixelSize(R.dimen.map_min_height));

			convertView = (LinearLayout) mapview.getTag();
			convertView.setLayoutParams(lp);
			FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					this.getResources().getDimensionPixelSize(R.dimen.map_min_height));
			mapview.setLayoutParams(lp1);
		}
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng latLng) {
				// A plain map tap only records the point and asks for its address; the list does
				// not change until the marker that the reverse geocode places is tapped.
				currLatLng = latLng;
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(latLng));
			}
		});
		// Tapping the marker makes currLatLng the new search point and reloads page 0 around it.
		// errandsBDLocation must already be non-null here, from the cache, a fix or a geocode.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				startPageNum = 0;
				if (null != adapter) {
					adapter.clear();
				}
				loding_ll.setVisibility(View.VISIBLE);

				// Only latitude and longitude are copied here; city and district were filled in by
				// the reverse geocode when the marker was placed.
				errandsBDLocation
						.setLatitude(currLatLng.latitude);
				errandsBDLocation
						.setLongitude(currLatLng.longitude);

				LatLng ll = new LatLng(
						errandsBDLocation.getLatitude(),
						errandsBDLocation.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				ShopFormBean shopFormBean = new ShopFormBean();
				errandsBDLocation.setAddrStr(locationName);
				shopFormBean.setCity_name("\u6c88\u9633");
				shopFormBean.setStart_location_lat(String
						.valueOf(errandsBDLocation.getLatitude()));
				shopFormBean.setStart_location_lon(String
						.valueOf(errandsBDLocation.getLongitude()));
				shopFormBean
						.setDistrict_name(errandsBDLocation.getDistrict());
				shopFormBean.setQuery_num_flag("more");
				shopFormBean.setStart(String.valueOf(startPageNum));
				shopFormBean.setPageSize("20");
				shopFormBean.setQuery_num_flag("more");
				loadDataFromNet(shopFormBean, "queryShop.action");

				// Saving the location lets other screens and a recreated activity use the
				// confirmed point.
				Session.put("location", errandsBDLocation);
				return false;
			}
		});
		// A double-tap toggles the header between the min and max height dimensions and keeps
		// isChange in step with the size now shown.
		mBaiduMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {
			@Override
			public void onMapDoubleClick(LatLng latLng) {
				AbsListView.LayoutParams lp;
				if (isChange) {
					lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
							TakeoutQuickActivity.this.getResources().getDimensionPixelSize(R.dimen.map_min_height));
					LinearLayout convertView = (LinearLayout) mapview.getTag();
					convertView.setLayoutParams(lp);
					FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
							TakeoutQuickActivity.this.getResources().getDimensionPixelSize(R.dimen.map_min_height));
					mapview.setLayoutParams(lp1);
					isChange = false;
				} else {
					lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
							TakeoutQuickActivity.this.getResources().getDimensionPixelSize(R.dimen.map_max_height));
					LinearLayout convertView = (LinearLayout) mapview.getTag();
					convertView.setLayoutParams(lp);
					FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
							TakeoutQuickActivity.this.getResources().getDimensionPixelSize(R.dimen.map_max_height));
					mapview.setLayoutParams(lp1);
					isChange = true;
				}
			}
		});

		// Cleared by default so location fixes are ignored unless the branch below finds no cached
		// shops.
		isFirstLoad = false;
		setNetDataAble(this);
		setLocationChangedListener(this);
		// Cached data from an earlier load. If it is present, the list is rebuilt from it; if not,
		// a new location fix is requested.
		shopFormBeans = (List<ShopFormBean>) Session.get("shop_round_data");
		errandsBDLocation = (ErrandsBDLocation) Session
				.get("location");
		// The map starts at zoom 16. If a cached location exists, it is centred there and drawn as
		// the user's position.
		float mZoomLevel = 16;
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mZoomLevel));
		if (null != errandsBDLocation) {
			head_center.setText(errandsBDLocation.getAddrStr());
			LatLng ll = new LatLng(errandsBDLocation.getLatitude(),
					errandsBDLocation.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
			mBaiduMap.setMyLocationEnabled(true);
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(errandsBDLocation.getRadius())
					.direction(100)
					.latitude(errandsBDLocation.getLatitude())
					.longitude(errandsBDLocation.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
		}

		listView = (ListView) findViewById(android.R.id.list);
		listView.addHeaderView(convertView);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				ShopFormBean shopFormBean = (ShopFormBean) listView
						.getItemAtPosition(position);
				// Shop rows open the shop screen. A null item comes from the footer, which was
				// added without data, and starts loading the next page.
				if (null != shopFormBean) {
					Intent intent = new Intent(TakeoutQuickActivity.this,
							ShopForTakeoutActivity.class);
					intent.putExtra("shop", shopFormBean);
					intent.putExtra("location", errandsBDLocation);
					startActivity(intent);
				} else {
					// Footer views are looked up from the clicked row so loadFail can later switch
					// them back to the hint state.
					if (isLoadMore) {
						return;
					}
					isLoadMore = true;
					footer_progressbar = (ProgressBar) view
							.findViewById(R.id.footer_progressbar);
					footer_hint_text = (TextView) view
							.findViewById(R.id.footer_hint_text);
					footer_arrow = (ImageView) view
							.findViewById(R.id.footer_arrow);
					footer_progressbar.setVisibility(View.VISIBLE);
					footer_hint_text.setVisibility(View.GONE);
					footer_arrow.setVisibility(View.GONE);
					// The next page uses the current offset, for example start "20" after the
					// first page, with the same location as the list already shown.
					ShopFormBean _shopFormBean = new ShopFormBean();
					_shopFormBean.setStart(String.valueOf(startPageNum));
					_shopFormBean.setPageSize("20");
					_shopFormBean
							.setCity_name(errandsBDLocation.getCity());
					_shopFormBean.setDistrict_name(errandsBDLocation
							.getDistrict());
					_shopFormBean.setStart_location_lat(String
							.valueOf(errandsBDLocation.getLatitude()));
					_shopFormBean.setStart_location_lon(String
							.valueOf(errandsBDLocation.getLongitude()));
					_shopFormBean.setQuery_num_flag("more");
					loadDataFromNet(_shopFormBean, "queryShop.action");
				}
			}
		});

		// Without cached shops the screen waits for a fix from the location service. With them,
		// the cached shop types are read on a pool thread and the list is rebuilt in handler on
		// the main thread.
		if (CommonUtils.isEmpty(shopFormBeans)) {
			loding_ll.setVisibility(View.VISIBLE);
			isFirstLoad = true;
			startService(new Intent(this, BaiduLocationService.class));
		} else {
			isFirstLoad = false;
			ThreadPoolManager.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					try {
						shopTypeFormBeans = (List<ShopTypeFormBean>) Session
								.get("shop_round_type_data");
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						Message msg = new Message();
						handler.sendMessage(msg);
					}
				}
			});
		}
		setMapView(mapview);
	}

	/**
	 * Keeps the zoom buttons in step while the map is pinched or animated, not just after button
	 * presses.
	 */
	BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
		public void onMapStatusChangeStart(MapStatus status) {
		}

		public void onMapStatusChangeFinish(MapStatus status) {
		}

		public void onMapStatusChange(MapStatus status) {
			controlZoomShow();
		}
	};

	/**
	 * Reads the map's zoom limits before the first controlZoomShow, which compares the current
	 * zoom with them.
	 */
	public void setMapView(MapView mapView) {
		mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
		maxZoomLevel = mBaiduMap.getMaxZoomLevel();
		minZoomLevel = mBaiduMap.getMinZoomLevel();
		controlZoomShow();
	}

	/**
	 * Disables zoom-in at or above the maximum level and zoom-out at or below the minimum, so a
	 * button never steps past a limit.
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
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.head_right:
				Intent it = new Intent(TakeoutQuickActivity.this,
						TakeOutSearchActivity.class);
				it.putExtra("comefrom", "TakeoutActivity");
				startActivity(it);
				break;
			// Refresh spins the button, empties the list and asks for a new fix; locationChanged
			// then resets the offset to 0 and reloads.
			case R.id.btn_refresh:
				Animation operatingAnim = AnimationUtils.loadAnimation(this,
						R.anim.rotate);
				LinearInterpolator lin = new LinearInterpolator();
				operatingAnim.setInterpolator(lin);
				v.startAnimation(operatingAnim);
				isFirstLoad = true;
				if (null != adapter) {
					adapter.clear();
				}
				startService(new Intent(TakeoutQuickActivity.this,
						BaiduLocationService.class));
				break;
			default:
				break;
		}
	}

	/**
	 * Only handles a fix when a reload was asked for: isFirstLoad is cleared at once, so later
	 * fixes from the service do not reset the list the user is scrolling.
	 */
	@Override
	public void locationChanged(Intent intent) {
		if (isFirstLoad) {
			startPageNum = 0;
			errandsBDLocation = (ErrandsBDLocation) intent
					.getSerializableExtra("service_baidu_location");
			isFirstLoad = false;
			Session.put("location", errandsBDLocation);
			LatLng ll = new LatLng(errandsBDLocation.getLatitude(),
					errandsBDLocation.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
			locationName = errandsBDLocation.getAddrStr();
			head_center.setText(locationName);
			mBaiduMap.setMyLocationEnabled(true);
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(errandsBDLocation.getRadius())
					.direction(100)
					.latitude(errandsBDLocation.getLatitude())
					.longitude(errandsBDLocation.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			ShopFormBean shopFormBean = new ShopFormBean();
			shopFormBean.setStart(String.valueOf(startPageNum));
			shopFormBean.setPageSize("20");
			shopFormBean.setCity_name(errandsBDLocation.getCity());
			shopFormBean.setDistrict_name(errandsBDLocation.getDistrict());
			shopFormBean.setStart_location_lat(String
					.valueOf(errandsBDLocation.getLatitude()));
			shopFormBean.setStart_location_lon(String
					.valueOf(errandsBDLocation.getLongitude()));
			shopFormBean.setQuery_num_flag("more");
			// Page 0 for the new fix; the reply arrives in loadData.
			loadDataFromNet(shopFormBean, "queryShop.action");
		}
	}

	/**
	 * Handles a successful shop query. The reply's shop types replace the cached ones, and its
	 * shops are appended to the adapter. On page 0 a placeholder row with type "1" goes first, and
	 * the loading view is hidden even when no shops come back.
	 */
	@Override
	public void loadData() {
		if (null != shopTypeFormBeans) {
			shopTypeFormBeans.clear();
		}
		List<ShopFormBean> _sopFormBeans = new ArrayList<ShopFormBean>();
		// The shop types are stored for getShopTypePaseSize and getPageList and for restoring the
		// screen later.
		shopTypeFormBeans = parameterObject.getShopTypeFormBeans();
		Session.put("shop_round_type_data", shopTypeFormBeans);

		List<ShopFormBean> list = parameterObject.getShopFormBeans();
		if (startPageNum == 0) {
			ShopFormBean shopFormBean = new ShopFormBean();
			shopFormBean.setType("1");
			_sopFormBeans.add(shopFormBean);

			loding_ll.setVisibility(View.GONE);
			if (!CommonUtils.isEmpty(list)) {
				listView.setVisibility(View.VISIBLE);
				_sopFormBeans.addAll(list);

				if (null != list && list.size() > 0) {
					if (null != footView) {
						listView.removeFooterView(footView);
					}
					footView = inflater.inflate(R.layout.vw_footer, null);
					listView.addFooterView(footView);
					// The offset grows only when shops came back. An empty page leaves it
					// unchanged, so tapping the footer asks for the same offset again.
					startPageNum += 20;
				}
				if (null != adapter) {
					head_center.setText(errandsBDLocation
							.getAddrStr());
					adapter.clearMap();
					// clearMap runs before the new rows are appended; the rows added here are the
					// new page only, not the whole list.
					adapter.appendAtAfterList(_sopFormBeans);
				} else {
					adapter = new DinningAdapter(_sopFormBeans, this,
							"");
					listView.setAdapter(adapter);
				}
			} else {
				_sopFormBeans = new ArrayList<ShopFormBean>();
			}
		} else {
			if (!CommonUtils.isEmpty(list)) {
				listView.setVisibility(View.VISIBLE);
				_sopFormBeans.addAll(list);

				if (null != list && list.size() > 0) {
					if (null != footView) {
						listView.removeFooterView(footView);
					}
					footView = inflater.inflate(R.layout.vw_footer, null);
					listView.addFooterView(footView);
					startPageNum += 20;
				}
				if (null != adapter) {
					head_center.setText(errandsBDLocation
							.getAddrStr());
					adapter.clearMap();
					adapter.appendAtAfterList(_sopFormBeans);
				} else {
					adapter = new DinningAdapter(_sopFormBeans, this,
							"");
					listView.setAdapter(adapter);
				}
			} else {
				_sopFormBeans = new ArrayList<ShopFormBean>();
			}
			// A paging request has finished, so the footer can start another one.
			isLoadMore = false;
		}
		// Caches the adapter's full row list and the offset; onCreate and handler read them to
		// restore the screen without a network call.
		Session.put("shop_round_data", adapter.getList());
		Session.put("page_num", startPageNum);
		dismisProgressDialog();
	}

	/**
	 * Handles the forward geocode started in onActivityResult. It builds a new location from the
	 * result's coordinates and the Session suggestion's city, district and name, drops a labelled
	 * marker there, and loads page 0 around it.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(TakeoutQuickActivity.this,
					"\u62b1\u6b49\u6ca1\u627e\u5230\u68c0\u7d22\u5185\u5bb9", 2000).show();
			return;
		}
		// The Session "SuggestionInfo" entry is read again here; it must still hold the choice
		// that started this geocode.
		startPageNum = 0;
		SuggestionResult.SuggestionInfo sgi = (SuggestionResult.SuggestionInfo) Session
				.get("SuggestionInfo");
		errandsBDLocation = new ErrandsBDLocation();
		errandsBDLocation
				.setLatitude(result.getLocation().latitude);
		errandsBDLocation
				.setLongitude(result.getLocation().longitude);
		errandsBDLocation.setCity(sgi.city);
		errandsBDLocation.setDistrict(sgi.district);
		errandsBDLocation.setAddrStr(sgi.key);
		LatLng ll = new LatLng(errandsBDLocation.getLatitude(),
				errandsBDLocation.getLongitude());

		Session.put("location", errandsBDLocation);

		currLatLng = ll;
		View view_mark = LayoutInflater.from(this).inflate(
				R.layout.set_dc_mark, null);
		locationName = sgi.key;
		TextView text = (TextView) view_mark.findViewById(R.id.text);
		text.setText(sgi.key);
		if (mMarkerA != null) {
			mMarkerA.remove();
		}
		ooA = new MarkerOptions().position(currLatLng)
				.icon(BitmapDescriptorFactory.fromView(view_mark)).zIndex(9)
				.draggable(true);

		// The marker is labelled with the suggestion name and is draggable; tapping it reloads the
		// list around currLatLng.
		mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);

		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currLatLng);
		mBaiduMap.animateMapStatus(u);

		ShopFormBean _shopFormBean = new ShopFormBean();
		_shopFormBean.setStart(String.valueOf(startPageNum));
		_shopFormBean.setPageSize("20");
		_shopFormBean.setCity_name(sgi.city);
		_shopFormBean.setDistrict_name(sgi.district);
		_shopFormBean.setStart_location_lat(String
				.valueOf(errandsBDLocation.getLatitude()));
		_shopFormBean.setStart_location_lon(String
				.valueOf(errandsBDLocation.getLongitude()));
		_shopFormBean.setQuery_num_flag("more");
		loadDataFromNet(_shopFormBean, "queryShop.action");
	}

	/**
	 * Handles the reverse geocode from a map tap. On failure it still drops an unlabelled marker
	 * at the tapped point. On success it labels the marker with district, street and street number
	 * and stores the city and district for the marker-tap reload.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			// The marker is redrawn at currLatLng in both branches, so the pick is still shown
			// when no address is found.
			loding_ll.setVisibility(View.GONE);

			if (mMarkerA != null) {
				mMarkerA.remove();
			}
			View view_mark = LayoutInflater.from(this).inflate(
					R.layout.set_dc_mark, null);
			ooA = new MarkerOptions().position(currLatLng)
					.icon(BitmapDescriptorFactory.fromView(view_mark))
					.zIndex(9).draggable(true);
			mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
			return;
		}
		if (null == errandsBDLocation) {
			errandsBDLocation = new ErrandsBDLocation();
		}
		// Only city and district are updated here; the coordinates are copied from currLatLng
		// later, when the marker is tapped.
		errandsBDLocation.setCity(result.getAddressDetail().city);
		errandsBDLocation.setDistrict(result.getAddressDetail().district);

		View view_mark = LayoutInflater.from(this).inflate(
				R.layout.set_dc_mark, null);
		// The label string is kept in locationName so a marker tap can set it as the location's
		// address.
		locationName = result.getAddressDetail().district
				+ result.getAddressDetail().street
				+ result.getAddressDetail().streetNumber;
		TextView text = (TextView) view_mark.findViewById(R.id.text);
		text.setText(result.getAddressDetail().district
				+ result.getAddressDetail().street
				+ result.getAddressDetail().streetNumber);
		if (mMarkerA != null) {
			mMarkerA.remove();
		}
		ooA = new MarkerOptions().position(currLatLng)
				.icon(BitmapDescriptorFactory.fromView(view_mark)).zIndex(9)
				.draggable(true);

		mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Shows or hides the network error bar on each return to the screen, because connectivity
		// may have changed while the screen was not in front.
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
		super.onResume();
	}

	/**
	 * The geocoder and map view are released with the activity, and the receiver entry is removed
	 * so no more callbacks reach this instance.
	 */
	@Override
	protected void onDestroy() {
		mSearch.destroy();
		if (mapview != null) {
			mapview.onDestroy();
		}
		NetChangeReceiver.ehList.remove(this);
		super.onDestroy();
	}

	/**
	 * Hides the loading view so the screen does not stay in its loading state after a failed fix.
	 */
	public void receiveLocationFail() {
		showMessage("\u65e0\u6cd5\u83b7\u53d6\u4f4d\u7f6e\u4fe1\u606f,\u83b7\u53d6\u6570\u636e\u5931\u8d25");
		loding_ll.setVisibility(View.GONE);
	}

	/**
	 * Restores the UI after a failed query. The loading view is hidden, and a paging request is
	 * unblocked; the footer shows its hint again so the user can tap to retry.
	 */
	@Override
	public void loadFail() {
		if (loding_ll != null) {
			loding_ll.setVisibility(View.GONE);
		}
		// Only paging requests set isLoadMore, so it is reset only when the offset is past page 0.
		if (startPageNum != 0) {
			isLoadMore = false;
		}
		// The footer views are null until the footer has been tapped once, hence the checks.
		if (footer_progressbar != null) {
			footer_progressbar.setVisibility(footView.INVISIBLE);
		}
		if (footer_arrow != null) {
			footer_arrow.setVisibility(footView.GONE);
		}
		if (footer_hint_text != null) {
			footer_hint_text.setVisibility(footView.VISIBLE);
		}

		showMessage("\u5f53\u524d\u7f51\u7edc\u4e0d\u7a33\u5b9a,\u8bf7\u91cd\u8bd5\uff01");
	}

	/**
	 * Recomputes connectivity itself rather than using the passed flag, and toggles the error bar
	 * to match.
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
	 * Runs on the main thread after the pool task reads the cached shop types. It rebuilds the
	 * list from the cached shops and restores the saved offset, so the next page continues where
	 * the earlier load stopped.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loding_ll.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

			// A footer is added only when cached shops exist, matching loadData, which adds one
			// after each non-empty page.
			if (shopFormBeans != null && shopFormBeans.size() > 0) {
				if (null != footView) {
					listView.removeFooterView(footView);
				}
				footView = inflater.inflate(R.layout.vw_footer, null);
				listView.addFooterView(footView);
			}
			if (null != adapter) {
				head_center.setText(errandsBDLocation.getAddrStr());
				adapter.clearMap();
				adapter.appendAtAfterList(shopFormBeans);
			} else {
				adapter = new DinningAdapter(shopFormBeans,
						TakeoutQuickActivity.this, "");
				listView.setAdapter(adapter);
			}
			// Session "page_num" is read as an Integer; it is written by loadData together with
			// the cached shops that led here.
			startPageNum = (Integer) Session.get("page_num");
			dismisProgressDialog();
		}

	};

	/**
	 * Any non-null result is treated as an address choice. It is read from Session, not from the
	 * intent, and geocoded within a fixed city; the result arrives in onGetGeoCodeResult.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (null != intent) {
			if (null != adapter) {
				adapter.clear();
			}
			SuggestionResult.SuggestionInfo sgi = (SuggestionResult.SuggestionInfo) Session
					.get("SuggestionInfo");
			loding_ll.setVisibility(View.VISIBLE);
			// The district is put before the suggestion name to narrow the forward geocode.
			String key = sgi.district + sgi.key;
			mSearch.geocode(new GeoCodeOption().city("\u6c88\u9633").address(key));
		}
	}

	/**
	 * Lays out the given shop types in rows of four inside nineimgLayout.
	 */
	public void showNineLayout(LinearLayout rowLayout,
							   LinearLayout nineimgLayout, final ShopTypeFormBean[] list, final int positon) {
		// A null container leaves nothing to fill, so the method returns before any view is built.
		if (nineimgLayout == null) {
			return;
		}
		int width = ImageWidth();
		int btnwidth = Util.dipTopx(40f, ((BaseApplication) getApplication()).getDensity());
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		params.weight = 1.0f;
		int padding = Util.dipTopx(5f, ((BaseApplication) getApplication()).getDensity());
		params.setMargins(padding, padding, 0, 0);
		nineimgLayout.removeAllViews();
		nineimgLayout.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < list.length; i++) {
			// A new row starts at indexes 0, 4, 8…, so nine types give rows of 4, 4 and 1.
			if (((i + 1) % 4) == 1) {
				rowLayout = createNineRowLayout(positon);
				nineimgLayout.addView(rowLayout);
			}
			if (list.length != i) {
				rowLayout.addView(createNineImg(list[i], positon), params);
			}
		}
	}

	private LinearLayout createNineRowLayout(int positon) {
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.weight = 1.0f;
		row.setLayoutParams(params);
		return row;
	}

	/**
	 * Returns half of (250dp − 30dp) in pixels, that is 110dp at the current density.
	 */
	private int ImageWidth() {
		int screenW = Util.dipTopx(250f, ((BaseApplication) getApplication()).getDensity());
		int space = Util.dipTopx(30f, ((BaseApplication) getApplication()).getDensity());
		return (screenW - space) / 2;
	}

	/**
	 * Builds one shop type tile. Tapping either the icon or the tile opens the type's shop list
	 * with the current location.
	 */
	private LinearLayout createNineImg(final ShopTypeFormBean item, final int positon) {
		LinearLayout shopTypeLl = (LinearLayout) inflater.inflate(
				R.layout.shop_type_item, null);

		if (null != item) {
			ImageView shopTypeImage = (ImageView) shopTypeLl.getChildAt(0);
			TextView shopTypeName = (TextView) shopTypeLl.getChildAt(1);

			imageLoader.displayImage(
					item.getShop_type_logo(),
					shopTypeImage, options,
					animateFirstListener);
			shopTypeImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TakeoutQuickActivity.this,
							TakeoutActivity.class);
					intent.putExtra("title", item.getShop_type_id());
					intent.putExtra("location", errandsBDLocation);
					startActivity(intent);
				}
			});
			shopTypeName.setText(item.getShop_type_name() + "");

			shopTypeLl.setGravity(Gravity.CENTER);
			shopTypeLl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TakeoutQuickActivity.this,
							TakeoutActivity.class);
					intent.putExtra("title", item.getShop_type_id());
					intent.putExtra("location", errandsBDLocation);
					startActivity(intent);
				}
			});
		} else {
			// A null type yields no tile.
			shopTypeLl = null;
		}
		return shopTypeLl;
	}

	/**
	 * Number of shop-type pages, four types per page.
	 */
	public int getShopTypePaseSize() {
		// For example, 9 types give (9 + 3) / 4 = 3 pages, and 8 give 2; no types give 0.
		if (CommonUtils.isEmpty(shopTypeFormBeans)) {
			return 0;
		} else {
			int size = shopTypeFormBeans.size();
			return (size + 3) / 4;
		}
	}

	/**
	 * Shop types on the given 1-based page.
	 */
	public ShopTypeFormBean[] getPageList(int pageNum) {
		ShopTypeFormBean[] _shopTypeFormBeans;
		if (CommonUtils.isEmpty(shopTypeFormBeans)) {
			_shopTypeFormBeans = new ShopTypeFormBean[0];
		} else {
			// Pages below 1 give an empty array; pageNum should not go past getShopTypePaseSize(),
			// because a start beyond the list makes Arrays.copyOfRange throw.
			if (pageNum <= 0) {
				_shopTypeFormBeans = new ShopTypeFormBean[0];
			} else {
				_shopTypeFormBeans = new ShopTypeFormBean[shopTypeFormBeans
						.size()];
				shopTypeFormBeans.toArray(_shopTypeFormBeans);

				// For example, page 3 of 9 types covers indexes 8 to 12, and the end is clamped to
				// 9, so one type is returned.
				int startPage = (pageNum - 1) * 4;
				int endPage = pageNum * 4;
				if (endPage > shopTypeFormBeans.size()) {
					endPage = shopTypeFormBeans.size();
				}

				_shopTypeFormBeans = Arrays.copyOfRange(_shopTypeFormBeans,
						startPage, endPage);
			}
		}
		return _shopTypeFormBeans;
	}

	/**
	 * Returns null for an empty or null array; otherwise it inflates a container and lays the
	 * types out in rows of four.
	 */
	public View createShopTypeView(ShopTypeFormBean[] list) {
		LinearLayout headLL = null;
		if (!CommonUtils.isEmpty(list)) {
			LinearLayout rowLayout = null;
			headLL = (LinearLayout) inflater.inflate(
					R.layout.takeout_quick_view, null);
			showNineLayout(rowLayout, headLL, list, 0);
		}
		return headLL;
	}
}
