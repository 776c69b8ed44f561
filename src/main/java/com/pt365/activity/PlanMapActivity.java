/*
 * Draws planned routes on an AMap map for three calling screens, chosen by the "option" extra (1
 * delivery main, 2 purchase main, 3 order review), using the mode in the "TAG" extra (1 drive, 3
 * walk, 4 ride). For options 1 and 2, a single drive, walk and ride result is copied from static
 * fields of the calling screen. For option 3, the route comes from this class's own static segment
 * fields, one to three per mode, chosen by the order's receiver count. onCreate only reads the
 * extras and prepares the map, and all drawing waits until onMapLoaded. Every lifecycle callback
 * is forwarded to the map view.
 */
package com.pt365.activity;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.pt365.common.BaseActivity;
import com.pt365.overlay.DriveRouteOverlay;
import com.pt365.overlay.RideRouteOverlay;
import com.pt365.overlay.WalkRouteOverlay;
import com.pt365.model.OrderBuyInfoModel;
import com.pt365.model.OrderInfoModel;
import com.pt365.utils.MapStyleLoader;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 类说明 ：地图路线规划界面
 */
@ContentView(R.layout.plan_map_activity)
public class PlanMapActivity extends BaseActivity  implements AMap.OnMapLoadedListener {
	/**
	 * These static segment results must be filled by other code before this screen starts with
	 * option 3; drawMultiRoutes reads segments 1 to N, where N is the order's receiver count, and
	 * stores the overlays it builds back into the matching static overlay fields.
	 */
	public static DriveRouteResult driveRouteSegment1;//驾车规划结果1
	public static DriveRouteOverlay driveOverlay1;//路线覆盖物
	public static DriveRouteResult driveRouteSegment2;//驾车规划结果2
	public static DriveRouteOverlay driveOverlay2;//路线覆盖物
	public static DriveRouteResult driveRouteSegment3;//驾车规划结果3
	public static DriveRouteOverlay driveOverlay3;//路线覆盖物
	public static WalkRouteResult walkRouteSegment1;//步行规划结果1
	public static WalkRouteOverlay walkOverlay1;//路线覆盖物
	public static WalkRouteResult walkRouteSegment2;//步行规划结果2
	public static WalkRouteOverlay walkOverlay2;//路线覆盖物
	public static WalkRouteResult walkRouteSegment3;//步行规划结果3
	public static WalkRouteOverlay walkOverlay3;//路线覆盖物
	public static RideRouteResult rideRouteSegment1;//骑行规划结果1
	public static RideRouteOverlay rideOverlay1;//路线覆盖物
	public static RideRouteResult rideRouteSegment2;//骑行规划结果2
	public static RideRouteOverlay rideOverlay2;//路线覆盖物
	public static RideRouteResult rideRouteSegment3;//骑行规划结果3
	public static RideRouteOverlay rideOverlay3;//路线覆盖物

	/**
	 * Used in onCreate straight after super.onCreate, so the injection must already have happened
	 * by then.
	 */
	@ViewInject(R.id.tmap)
	private TextureMapView mapView;
	private AMap aMap;//地图对象
	private UiSettings uiSettings;//地图配置

	private RouteSearch routeSearch;//路线规划请求

	private DriveRouteResult driveRouteResult;//驾车规划结果
	private DriveRouteOverlay driveOverlay = null;//路线覆盖物
	private WalkRouteResult walkRouteResult;//步行规划结果
	private WalkRouteOverlay walkOverlay = null;//路线覆盖物
	private RideRouteResult rideRouteResult;//骑行规划结果
	private RideRouteOverlay rideOverlay = null;//路线覆盖物

	/**
	 * 0 means nothing is drawn; drawing handles 1 (drive), 3 (walk) and 4 (ride), and any other
	 * value draws no route.
	 */
	private int tag = 0;
	private int option = 1;//1：配送主界面，2：代购主界面，3：下单审核界面

	/**
	 * Both models start empty and are replaced from the "orderinfo" extra only for the option that
	 * uses them; the other one stays as the empty default.
	 */
	private OrderInfoModel orderInfo = new OrderInfoModel();//下单信息，option=3的时候有值
	private OrderBuyInfoModel orderBuyInfo = new OrderBuyInfoModel();//下单信息，option=2的时候有值

	/**
	 * Hold the first path of each segment's search result between draws, filled by the
	 * multi-segment draw methods.
	 */
	DrivePath drivePath1 = null;
	DrivePath drivePath2 = null;
	DrivePath drivePath3 = null;
	WalkPath walkPath1 = null;
	WalkPath walkPath2 = null;
	WalkPath walkPath3 = null;
	RidePath ridePath1 = null;
	RidePath ridePath2 = null;
	RidePath ridePath3 = null;

	/**
	 * Bound to the title bar's back button through the xUtils event annotation.
	 */
	@Event(R.id.title_back)
	private void back(View view){
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//透明状态栏
		StatusBarUtil.disableActivityFitsSystemWindows(this);
		StatusBarUtil.makeStatusBarTransparentWithAlpha(this, 0);
		StatusBarUtil.setStatusBarDarkMode(this);

		// The map view must get its create call with the saved state before initMap asks it for
		// the AMap instance.
		mapView.onCreate(savedInstanceState);

		tag = getIntent().getIntExtra("TAG",0);
		option = getIntent().getIntExtra("option",1);

		// Option 3 copies no single-route result; its routes come only from the static segment
		// fields.
		switch (option) {
			case 1:
				driveRouteResult = DeliveryMainActivity.lastDriveResult;
				walkRouteResult = DeliveryMainActivity.lastWalkResult;
				rideRouteResult = DeliveryMainActivity.lastRideResult;
				break;
			case 2:
				driveRouteResult = BuyOrderMainActivity.mDriveRouteResult;
				walkRouteResult = BuyOrderMainActivity.mWalkRouteResult;
				rideRouteResult = BuyOrderMainActivity.mRideRouteResult;
				orderBuyInfo = (OrderBuyInfoModel)getIntent().getSerializableExtra("orderinfo");
				break;
			case 3:
				orderInfo = (OrderInfoModel)getIntent().getSerializableExtra("orderinfo");

				break;
		}

		initMap();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The TextureMapView needs resume, pause, save and destroy forwarded from the activity to
		// manage its own rendering and resources.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 显示收货点
	 */
	private void showReceiverMarker(){
		// Used for a nearby purchase, where no route is drawn: it places only the receiver icon,
		// sets zoom level 15 and then centres the camera on that point.
		LatLng latLng = new LatLng(orderBuyInfo.getReceiverAddressLat(),orderBuyInfo.getReceiverAddressLon());
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(latLng);
		markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_shou_01));
		aMap.addMarker(markerOption);
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
	}

	/**
	 * 初始化地图
	 */
	private void initMap(){

		// The null check makes initMap configure the map only once, even if it is called again.
		if (aMap == null) {
			aMap = mapView.getMap();
			uiSettings = aMap.getUiSettings();//获取配置
			MapStyleLoader mapStyleLoader = new MapStyleLoader();
			aMap.setCustomMapStyle(mapStyleLoader.getMapStyleOptions(this));
			uiSettings.setZoomControlsEnabled(false);//不显示缩放工具
			uiSettings.setMyLocationButtonEnabled(false);//不显示地图上的定位工具
			uiSettings.setRotateGesturesEnabled(false);//不显示地图旋转手势
			uiSettings.setTiltGesturesEnabled(false);//不显示地图倾斜手势
			aMap.setMyLocationEnabled(false);//不显示我的位置
			try {
				// The constructor declares AMapException; if it throws, the error is printed and
				// routeSearch stays null.
				routeSearch=new RouteSearch(this);
			} catch (AMapException e) {
				e.printStackTrace();
			}

			// Registering here defers all route drawing to onMapLoaded, after the map has finished
			// loading.
			aMap.setOnMapLoadedListener(this);//地图加载完成的监听器，加载完成后开始绘制路线
		}
	}

	@Override
	public void onMapLoaded() {
		// With the default tag of 0, the map loads but nothing is drawn on it.
		if (tag != 0) {
			switch (option) {//配送主界面的综合显示
				case 1:
					drawSingleRoute(tag);
					break;
				case 2:
					// A nearbyPurchase value of "00" shows just the receiver marker instead of a
					// route.
					if ("00".equals(orderBuyInfo.getNearbyPurchase())){//附近代买
						showReceiverMarker();
					}else {
						drawSingleRoute(tag);
					}
					break;
				case 3:
					drawMultiRoutes(tag);
					break;
			}
		}
	}

	/**
	 * 根据不同的TAG，绘制不同的多段路线
	 * @param TAG
	 */
	public void drawMultiRoutes(int TAG){
		// Mode 2 and unknown values fall through without drawing.
		switch (TAG) {
			case 1://驾车行程规划
				drawDriveRoutes();
				break;
			case 3://步行行程规划
				drawWalkRoutes();
				break;
			case 4://骑行行程规划
				drawRideRoutes();
				break;
		}
	}

	/**
	 * 根据不同的TAG，绘制不同的单段路线
	 * @param TAG
	 */
	public void drawSingleRoute(int TAG){
		switch (TAG) {
			// TAG 1 draws the single driving result as the combined route.
			case 1://综合行程规划
				drawDeliveryRoute();
				break;
			case 3://步行行程规划
				drawWalkRoute();
				break;
			case 4://骑行行程规划
				drawRideRoute();
				break;
		}
	}

	/**
	 * 绘制配送、买车的综合路线
	 */
	public void drawDeliveryRoute(){
		// Only the first path of the search result is drawn; the overlay runs from the result's
		// start position to its target position.
		DrivePath drivePath = driveRouteResult.getPaths().get(0);
		driveOverlay = new DriveRouteOverlay(PlanMapActivity.this, aMap, drivePath,
				driveRouteResult.getStartPos(),
				driveRouteResult.getTargetPos(), null);
		driveOverlay.setNodeIconVisibility(false);// 设置节点marker是否显示
		driveOverlay.setTrafficColorEnabled(false);// 设置是否用颜色标注交通状况
		driveOverlay.addToMap();// 在地图上添加驾车路线

		// Only options 1 and 2 reach here: option 1 adds the receiver marker, and option 2 adds
		// both start and receiver markers.
		switch (option) {

			case 1:
				driveOverlay.showReceiverMarker();//收货点显示
				break;
			case 2:
				driveOverlay.showStartAndReceiverMarkers();//起点、收货点显示
				break;
		}

		driveOverlay.showDistanceLabel();//公里小显示
	}

	/**
	 * 绘制多段驾车路线
	 */
	public void drawDriveRoutes(){


		// The receiver count selects how many segments to draw; a count outside 1 to 3 draws
		// nothing.
		int rcvAddrNum = orderInfo.getReceiverNum();

		switch (rcvAddrNum) {
			case 1:

				// Segment 1 is drawn with addToMap and gets the receiver marker, later segments
				// use addSegmentToMap, and the order markers are added once, on the last segment's
				// overlay.
				drivePath1 = driveRouteSegment1.getPaths().get(0);
				driveOverlay1 = new DriveRouteOverlay(PlanMapActivity.this, aMap, drivePath1,
						driveRouteSegment1.getStartPos(),
						driveRouteSegment1.getTargetPos(), null);

				driveOverlay1.setNodeIconVisibility(false);// 设置节点marker是否显示

				driveOverlay1.setTrafficColorEnabled(false);// 设置是否用颜色标注交通状况
				driveOverlay1.addToMap();// 在地图上添加驾车路线
				driveOverlay1.showReceiverMarker();
				driveOverlay1.showOrderMarkers(orderInfo);

				break;
			case 2:
				drivePath1 = driveRouteSegment1.getPaths().get(0);
				driveOverlay1 = new DriveRouteOverlay(PlanMapActivity.this, aMap, drivePath1,
						driveRouteSegment1.getStartPos(),
						driveRouteSegment1.getTargetPos(), null);
				driveOverlay1.setNodeIconVisibility(false);// 设置节点marker是否显示
				driveOverlay1.setTrafficColorEnabled(false);// 设置是否用颜色标注交通状况
				driveOverlay1.addToMap();// 在地图上添加驾车路线
				driveOverlay1.showReceiverMarker();

				// For two receivers, segment 2 is added as a continuation and carries the order
				// markers.
				drivePath2 = driveRouteSegment2.getPaths().get(0);
				driveOverlay2 = new DriveRouteOverlay(PlanMapActivity.this, aMap, drivePath2,
						driveRouteSegment2.getStartPos(),
						driveRouteSegment2.getTargetPos(), null);
				driveOverlay2.setNodeIconVisibility(false);// 设置节点marker是否显示
				driveOverlay2.setTrafficColorEnabled(false);// 设置是否用颜色标注交通状况
				driveOverlay2.addSegmentToMap();// 在地图上添加驾车路线
				driveOverlay2.showOrderMarkers(orderInfo);

				break;
			case 3:
				drivePath1 = driveRouteSegment1.getPaths().get(0);
				driveOverlay1 = new DriveRouteOverlay(PlanMapActivity.this, aMap, drivePath1,
						driveRouteSegment1.getStartPos(),
						driveRouteSegment1.getTargetPos(), null);
				driveOverlay1.setNodeIconVisibility(false);// 设置节点marker是否显示
				driveOverlay1.setTrafficColorEnabled(false);// 设置是否用颜色标注交通状况
				driveOverlay1.addToMap();// 在地图上添加驾车路线
				driveOverlay1.showReceiverMarker();


				drivePath2 = driveRouteSegment2.getPaths().get(0);
				driveOverlay2 = new DriveRouteOverlay(PlanMapActivity.this, aMap, drivePath2,
						driveRouteSegment2.getStartPos(),
						driveRouteSegment2.getTargetPos(), null);
				driveOverlay2.setNodeIconVisibility(false);// 设置节点marker是否显示
				driveOverlay2.setTrafficColorEnabled(false);// 设置是否用颜色标注交通状况
				driveOverlay2.addSegmentToMap();

				// For three receivers, segment 3 is the last one, so the order markers go on its
				// overlay.
				drivePath3 = driveRouteSegment3.getPaths().get(0);
				driveOverlay3 = new DriveRouteOverlay(PlanMapActivity.this, aMap, drivePath3,
						driveRouteSegment3.getStartPos(),
						driveRouteSegment3.getTargetPos(), null);
				driveOverlay3.setNodeIconVisibility(false);// 设置节点marker是否显示
				driveOverlay3.setTrafficColorEnabled(false);// 设置是否用颜色标注交通状况
				driveOverlay3.addSegmentToMap();

				driveOverlay3.showOrderMarkers(orderInfo);
				break;
			default:
				break;
		}

	}

	/**
	 * 绘制骑行路线
	 */
	public void drawRideRoute(){
		// Same flow as drawDeliveryRoute, but the ride overlay is built without an extra argument
		// and gets no node-icon or traffic-colour settings.
		RidePath ridePath = rideRouteResult.getPaths().get(0);
		rideOverlay = new RideRouteOverlay(this, aMap, ridePath,
				rideRouteResult.getStartPos(),
				rideRouteResult.getTargetPos());
		rideOverlay.addToMap();


		// Marker choice follows option exactly as for the driving route.
		switch (option) {

			case 1:
				rideOverlay.showReceiverMarker();
				break;
			case 2:
				rideOverlay.showStartAndReceiverMarkers();
				break;
		}

		rideOverlay.showDistanceLabel();
	}

	/**
	 * 绘制多段骑行路线
	 */
	public void drawRideRoutes(){
		// Same segment pattern as drawDriveRoutes: the first segment is drawn in full with the
		// receiver marker, and the order markers go on the last segment drawn.
		int rcvAddrNum = orderInfo.getReceiverNum();
		switch (rcvAddrNum) {
			case 1:
				ridePath1 = rideRouteSegment1.getPaths().get(0);
				rideOverlay1 = new RideRouteOverlay(PlanMapActivity.this, aMap, ridePath1,
						rideRouteSegment1.getStartPos(),
						rideRouteSegment1.getTargetPos());
				rideOverlay1.addToMap();
				rideOverlay1.showReceiverMarker();
				rideOverlay1.showOrderMarkers(orderInfo);
				break;

			case 2:
				ridePath1 = rideRouteSegment1.getPaths().get(0);
				rideOverlay1 = new RideRouteOverlay(PlanMapActivity.this, aMap, ridePath1,
						rideRouteSegment1.getStartPos(),
						rideRouteSegment1.getTargetPos());
				rideOverlay1.addToMap();
				rideOverlay1.showReceiverMarker();

				ridePath2 = rideRouteSegment2.getPaths().get(0);
				rideOverlay2 = new RideRouteOverlay(PlanMapActivity.this, aMap, ridePath2,
						rideRouteSegment2.getStartPos(),
						rideRouteSegment2.getTargetPos());
				rideOverlay2.addSegmentToMap();
				rideOverlay2.showOrderMarkers(orderInfo);
				break;
			case 3:
				ridePath1 = rideRouteSegment1.getPaths().get(0);
				rideOverlay1 = new RideRouteOverlay(PlanMapActivity.this, aMap, ridePath1,
						rideRouteSegment1.getStartPos(),
						rideRouteSegment1.getTargetPos());
				rideOverlay1.addToMap();
				rideOverlay1.showReceiverMarker();

				ridePath2 = rideRouteSegment2.getPaths().get(0);
				rideOverlay2 = new RideRouteOverlay(PlanMapActivity.this, aMap, ridePath2,
						rideRouteSegment2.getStartPos(),
						rideRouteSegment2.getTargetPos());
				rideOverlay2.addSegmentToMap();

				// The third ride segment is drawn only for three receivers and carries the order
				// markers.
				ridePath3 = rideRouteSegment3.getPaths().get(0);
				rideOverlay3 = new RideRouteOverlay(PlanMapActivity.this, aMap, ridePath3,
						rideRouteSegment3.getStartPos(),
						rideRouteSegment3.getTargetPos());
				rideOverlay3.addSegmentToMap();

				rideOverlay3.showOrderMarkers(orderInfo);
				break;
			default:
				break;
		}

	}

	/**
	 * 绘制步行路线
	 */
	public void drawWalkRoute(){
		// Draws the first walking path from the stored result's start to its target, then adds
		// option-dependent markers and the distance label, as the ride version does.
		WalkPath walkPath = walkRouteResult.getPaths().get(0);
		walkOverlay = new WalkRouteOverlay(this, aMap, walkPath,
				walkRouteResult.getStartPos(),
				walkRouteResult.getTargetPos());
		walkOverlay.addToMap();

		switch (option) {

			case 1:
				walkOverlay.showReceiverMarker();
				break;
			case 2:
				walkOverlay.showStartAndReceiverMarkers();
				break;
		}

		walkOverlay.showDistanceLabel();
	}

	/**
	 * 绘制多段步行路线
	 */
	public void drawWalkRoutes(){


		// The receiver count again decides how many walking segments are drawn, from one to three;
		// other values draw nothing.
		int rcvAddrNum = orderInfo.getReceiverNum();


		switch (rcvAddrNum) {
			case 1:

				walkPath1 = walkRouteSegment1.getPaths().get(0);
				walkOverlay1 = new WalkRouteOverlay(PlanMapActivity.this, aMap, walkPath1,
						walkRouteSegment1.getStartPos(),
						walkRouteSegment1.getTargetPos());
				walkOverlay1.addToMap();
				walkOverlay1.showReceiverMarker();
				walkOverlay1.showOrderMarkers(orderInfo);

				break;
			case 2:
				walkPath1 = walkRouteSegment1.getPaths().get(0);
				walkOverlay1 = new WalkRouteOverlay(PlanMapActivity.this, aMap, walkPath1,
						walkRouteSegment1.getStartPos(),
						walkRouteSegment1.getTargetPos());
				walkOverlay1.addToMap();
				walkOverlay1.showReceiverMarker();

				walkPath2 = walkRouteSegment2.getPaths().get(0);
				walkOverlay2 = new WalkRouteOverlay(PlanMapActivity.this, aMap, walkPath2,
						walkRouteSegment2.getStartPos(),
						walkRouteSegment2.getTargetPos());
				walkOverlay2.addSegmentToMap();
				walkOverlay2.showOrderMarkers(orderInfo);
				break;
			case 3:
				walkPath1 = walkRouteSegment1.getPaths().get(0);
				walkOverlay1 = new WalkRouteOverlay(PlanMapActivity.this, aMap, walkPath1,
						walkRouteSegment1.getStartPos(),
						walkRouteSegment1.getTargetPos());
				walkOverlay1.addToMap();
				walkOverlay1.showReceiverMarker();

				walkPath2 = walkRouteSegment2.getPaths().get(0);
				walkOverlay2 = new WalkRouteOverlay(PlanMapActivity.this, aMap, walkPath2,
						walkRouteSegment2.getStartPos(),
						walkRouteSegment2.getTargetPos());
				walkOverlay2.addSegmentToMap();

				// The third walking segment is drawn only for three receivers and carries the
				// order markers.
				walkPath3 = walkRouteSegment3.getPaths().get(0);
				walkOverlay3 = new WalkRouteOverlay(PlanMapActivity.this, aMap, walkPath3,
						walkRouteSegment3.getStartPos(),
						walkRouteSegment3.getTargetPos());
				walkOverlay3.addSegmentToMap();

				walkOverlay3.showOrderMarkers(orderInfo);
				break;
			default:
				break;
		}

	}
}
