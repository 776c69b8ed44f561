/*
 * Shows the user's current position on a Baidu map, with a ripple view, a rotating scan image and
 * a fading dot drawn over it. onCreate starts the animations, sets zoom 15, wires the zoom and
 * locate buttons, and starts BaiduLocationService with isFirstLoad set. The location base class
 * passes each fix to locationChanged, which recentres the map and draws the location marker only
 * for the first fix after isFirstLoad is set. The zoom buttons are enabled or disabled against the
 * map's min and max zoom by controlZoomShow. It runs after each button tap and on every map status
 * change.
 */
package com.fenvilin.errands.agency;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.custom.baidu.ErrandsBDLocation;
import com.custom.view.BaseActivity;
import com.custom.view.BaseActivityForLocation;
import com.custom.view.EditTextWithDelete;
import com.custom.view.SeismicWaveView.SeismicWaveView;
import com.fenvilin.errands.R;
import com.fenvilin.errands.service.BaiduLocationService;

public class SeismicWaveSelDmActivity extends BaseActivityForLocation implements
		BaseActivityForLocation.LocationChangedListener, BaseActivity.NetDataAble {
	private static final String TAG = "ErrandsAddressEditActivity";
	/**
	 * Read once in setMapView; controlZoomShow compares the current zoom with these bounds.
	 */
	private float maxZoomLevel;
	private float minZoomLevel;
	private MapView mapview;
	private Button zoom_in, zoom_out;
	private LinearLayout dw_ll;
	private BaiduMap mBaiduMap;
	private boolean isMapMove = false;
	private LinearLayout refresh;

	private LinearLayout container_01, container_02;
	private ListView list_01, list_02;
	private PopupWindow searchPop;

	private InfoWindow mInfoWindow;
	private PoiSearch mPoiSearch;
	private LinearLayout address_pt_ll;
	private TextView address_tv;
	private ImageButton head_right;
	private int searchCount = 0;
	// 搜索建议
	private EditTextWithDelete search_text;
	// 请求附近地址服务返回信息
	private ErrandsBDLocation errandsBDLocation;
	private boolean isFirstLoadSucc = false;

	private LinearLayout close_tips_ll, show_address_tips_ll, text_tips_ll,
			sel_address_tips_ll, transit_ll;
	private ImageView im_scan, im_dian;
	private SeismicWaveView seismicwaveview;
	private TextView text1, text2;
	private ImageView icon;
	private String comefrom;

	/**
	 * 初始化 百度地图 ，有些方法 在父类"BaseActivityForLocation里面已经写过了 ，在此就不再重复
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.seismicwave_map_pt);
			mapview = (MapView) this.findViewById(R.id.mapview);
			seismicwaveview = (SeismicWaveView) this
					.findViewById(R.id.seismicwaveview);
			im_scan = (ImageView) this.findViewById(R.id.im_scan);
			im_dian = (ImageView) this.findViewById(R.id.im_dian);
			seismicwaveview.start();
			// 循环1圈
			RotateAnimation animation = new RotateAnimation(0f, 360f,
					Animation.RELATIVE_TO_SELF, + 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);

			// The pivot is half the view's width and height, so the scan image spins about its
			// centre, one turn every 2 s.
			animation.setDuration(2000);// 设置动画持续时间
			animation.setRepeatCount(Animation.INFINITE);// 循环
			// 无限循环
			im_scan.startAnimation(animation);// 开始动画
			// 透明度动画效果
			AlphaAnimation alphaAnimation = new AlphaAnimation(
					0.0f, 1.0f);

			// The dot fades from transparent to opaque over 3 s, then jumps back to transparent
			// and repeats.
			alphaAnimation.setDuration(3000);// 设置动画持续时间
			alphaAnimation.setRepeatCount(Animation.INFINITE);// 循环
			// 无限循环
			im_dian.startAnimation(alphaAnimation);// 开始动画

			mBaiduMap = mapview.getMap();
			setLocationChangedListener(this);
			// 设置比例尺
			float mZoomLevel = (float) 15;
			// Starts at zoom 15 before any fix arrives; setMapView reads the min and max bounds
			// afterwards.
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mZoomLevel));
			zoom_in = (Button) this.findViewById(R.id.zoom_in);
			zoom_out = (Button) this.findViewById(R.id.zoom_out);
			dw_ll = (LinearLayout) this.findViewById(R.id.dw_ll);
			dw_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Setting isFirstLoad again makes the next fix from the service recentre the
					// map, so this button brings the view back to the user.
					isFirstLoad = true;
					startService(new Intent(SeismicWaveSelDmActivity.this,
							BaiduLocationService.class));
				}
			});
			mBaiduMap = mapview.getMap();
			zoom_in.setOnClickListener(new View.OnClickListener() {
				private MapStatus mapStatus;

				@Override
				public void onClick(View v) {
					mapStatus = mBaiduMap.getMapStatus();
					// Each tap moves one level, e.g. 15 to 16; controlZoomShow then updates both
					// buttons.
					mBaiduMap.setMapStatus(MapStatusUpdateFactory
							.zoomTo(mapStatus.zoom + 1f));
					controlZoomShow();
				}
			});
			zoom_out.setOnClickListener(new View.OnClickListener() {
				private MapStatus mapStatus;

				@Override
				public void onClick(View v) {
					mapStatus = mBaiduMap.getMapStatus();
					mBaiduMap.setMapStatus(MapStatusUpdateFactory
							.zoomTo(mapStatus.zoom - 1f));
					controlZoomShow();
				}
			});
			mapview.showZoomControls(false);
			mBaiduMap.setMyLocationEnabled(true);
			// Must come after mBaiduMap is obtained, because it registers the status listener,
			// reads the zoom bounds and sets the button states.
			setMapView(mapview);
			// 获取所在位置的动作
			isFirstLoad = true;
			startService(new Intent(this, BaiduLocationService.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Results from started activities are ignored, and super is not called.
	 */
	@Override
	protected void onActivityResult(int requestCode, int reponseCode,
			Intent intent) {
	}

	public void setMapView(MapView mapView) {
		mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
		maxZoomLevel = mBaiduMap.getMaxZoomLevel();
		minZoomLevel = mBaiduMap.getMinZoomLevel();
		controlZoomShow();
	}

	/**
	 * 监听地图状态变化，更新缩放按钮的可用状态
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
			// Keeps the button states in line with pinch zooms as well as taps.
			controlZoomShow();
		}
	};

	private void controlZoomShow() {
		float zoom = mBaiduMap.getMapStatus().zoom;
		// The checks use >= and <=, so at zoom 21 with a max of 21 zoom_in is disabled while
		// zoom_out stays enabled.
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
		mapview.onDestroy();
		super.onDestroy();
	}

	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Message 1 shows its text and closes the screen, and message 2 only shows the text;
			// the progress dialog is dismissed for every message.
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

	@Override
	public void loadData() {
	}

	@Override
	public void locationChanged(Intent intent) {
		// The fix arrives as a serialized extra under "service_baidu_location", sent from the
		// location base class.
		errandsBDLocation = (ErrandsBDLocation) intent
				.getSerializableExtra("service_baidu_location");
		LatLng ll = new LatLng(errandsBDLocation.getLatitude(),
				errandsBDLocation.getLongitude()); // 定义一个中心点的坐标
		try {
			// Only the first fix after isFirstLoad is set moves the map; later fixes leave the
			// view alone, so the user can pan freely.
			if (isFirstLoad) {
				isFirstLoad = false;
				// 设置原始地址的经度与纬度
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll); // 对百度地图进行重定位
				mBaiduMap.animateMapStatus(u);
				mBaiduMap.setMyLocationEnabled(true); // 打开定位图层
				// 构造定位数据
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(errandsBDLocation.getRadius())
						.direction(100)
						.latitude(errandsBDLocation.getLatitude())
						.longitude(errandsBDLocation.getLongitude()).build();
				// 设置定位数据
				mBaiduMap.setMyLocationData(locData);
			}
		} catch (Exception e) {
			// Also cleared on failure, so a bad fix does not retry on every later update.
			isFirstLoad = false;
			e.printStackTrace();
		}
	}

	InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
		@Override
		public void onInfoWindowClick() {
			// Clicking an info window only hides it.
			mBaiduMap.hideInfoWindow();
		}
	};
}
