package com.pt365.activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.route.RouteSearch;
import com.pt365.activity.common.DrawerMenuNewFragment;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.DifferenceDialog;
import com.pt365.common.view.NoSlidingViewPager;
import com.pt365.contactsUtils.utils.CityBean;
import com.pt365.fragment.BuyMainFragment;
import com.pt365.fragment.DeliveryMainFragment;
import com.pt365.fragment.HelpMainFragment;
import com.pt365.utils.SpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StringUtils;
import com.pt365.utils.LoginUtils;
import com.fenvilin.errands.R;
import java.util.ArrayList;

public class MainActivity extends BaseActivity implements View.OnClickListener,
		AMap.OnCameraChangeListener, AMap.OnMapLoadedListener,
		AMap.OnMapTouchListener, GeocodeSearch.OnGeocodeSearchListener,RouteSearch.OnRouteSearchListener,
		DrawerMenuNewFragment.RedDotListener,
		DeliveryMainFragment.OnScrollEndListener,
		BuyMainFragment.OnScrollListener, HelpMainFragment.ScrollCallback {

	public static double savedLatitude;
	public static String lastAddress = "";

    private ArrayList<MarkerOptions> markerOptionsList;
	private ImageView locationImage;
	private NoSlidingViewPager viewPager;
	private TextView helpMessage;
	DrawerMenuNewFragment drawerMenuFragment = null;
	int loadedCount = 0;

	private static int overScrollHeight;
	private static int scrollHeight;

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		System.out.println("-------" + cameraPosition.target.latitude + ">>"
				+ cameraPosition.target.longitude);
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		Log.d("坐标", cameraPosition.target.latitude + ","
				+ cameraPosition.target.longitude + ">>>" + addressSource);

		hasAreaId = false;
		AppSession.isGetAreaId = false;

		if (null != drawerMenuFragment)
			drawerMenuFragment.setCityOpen(false);
		currentLatLng = cameraPosition.target;
		queryAreaByLatLon(cameraPosition.target.latitude, cameraPosition.target.longitude);
	}

	private LatLng currentLatLng = null;

	private String employeeNum="0";

	public void loadFirstInInfo(String areaId, String address) {
		HttpCommonParams params = new HttpCommonParams(
				HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
						+ "homePage/appFirstIn.do");
		params.addBodyParameter("areaId", areaId);
		params.addBodyParameter("address", address);

		HttpUtil.doPost(MainActivity.this, params,
				new HttpCallback(MainActivity.this, params) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						if (false == this.canContinue) {
							return;
						}
						int errorcode = obj.getInteger("errorcode");
						if (100 == errorcode) {
							JSONObject dataobj = obj.getJSONObject("data");
						}
					}
				});
	}

	private float nearestDistance=0.0f;

	// 查询周边骑手并在地图上标注
	public void loadNearbyEmployees(Double latitude, Double longitude,
			String areaId) {
		HttpCommonParams params = new HttpCommonParams(
				HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
						+ "dispatchEmployee/querySurroundingDispatchEmployeeLbs.do");
		if (TextUtils.isEmpty(areaId)) {
			params.addBodyParameter("area_id", AppSession.CurrentCityCode);
		} else {
			params.addBodyParameter("area_id", areaId);
		}
		params.addBodyParameter("center_lat", String.valueOf(latitude));
		params.addBodyParameter("center_lon", String.valueOf(longitude));
		params.addBodyParameter("info_from", "1301");

		if (latitude == 0 || longitude == 0) {
			return;
		}

		HttpUtil.doPost(MainActivity.this, params,
				new HttpCallback(MainActivity.this, params) {
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						showLocationFailed();
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						if (false == this.canContinue) {
							return;
						}
						int errorcode = obj.getInteger("errorcode");
						if (100 == errorcode) {
							markerOptionsList=new ArrayList<>();
							JSONObject dataobj = obj.getJSONObject("data");
							if (dataobj != null) {
								JSONArray listjo =dataobj.getJSONArray("dispatchEmployeeList");
								try {
									 employeeNum=dataobj.getString("allEmployeeNum");
								}catch (Exception ep){
									if (listjo!=null){
										employeeNum=""+listjo.size() ;
									}
								}
								if (!TextUtils.isEmpty(employeeNum) && Integer.parseInt(employeeNum)!=0){
									showNearbyRiders();
								}else {
									showFewRiders();
								}
								if (listjo != null && listjo.size() > 0) {
									JSONObject jo = listjo.getJSONObject(0);
									String empLat = jo.getString("empLat");
									String empLon = jo.getString("empLon");
									if (TextUtils.isEmpty(empLat)|| TextUtils.isEmpty(empLon)) {
										return;
									}
									if(null == currentLatLng)
										return;

									LatLng endLatlng = new LatLng(Double.valueOf(empLat), Double.valueOf(empLon));
									nearestDistance = AMapUtils.calculateLineDistance(currentLatLng, endLatlng);


									LatLonPoint startPoint = new LatLonPoint(endLatlng.latitude, endLatlng.longitude);

									for (int i=0;i<listjo.size();i++){
										MarkerOptions options = new MarkerOptions(); // 标注点对象
										JSONObject jSO = listjo.getJSONObject(i);
										String empLon2 = jSO.getString("empLon");
										String empLat2 = jSO.getString("empLat");
										if (TextUtils.isEmpty(empLon2)|| TextUtils.isEmpty(empLat2)) {
											return;
										}
										LatLng lat=new LatLng(Double.valueOf(empLat2), Double.valueOf(empLon2));
										float distance= AMapUtils.calculateLineDistance(currentLatLng, lat);
										if (nearestDistance>distance){
											nearestDistance=distance;
											startPoint.setLatitude(lat.latitude);
											startPoint.setLongitude(lat.longitude);
										}
										options.position(lat); // 标注显示的经纬度位置
										options.title("骑士") // 点击标注时默认显示的文字
												.snippet("骑士坐标"); // 第二行显示的文字
										if (StringUtils.isEmpty(jSO
												.getString("empTransport"))) {
											options.icon(BitmapDescriptorFactory
													.fromResource(R.drawable.icon_motorcycle)); // 标注点的图片
										} else {
											if ("1600".equals(jSO
													.getString("empTransport"))) {// 摩托车
												options.icon(BitmapDescriptorFactory
														.fromResource(R.drawable.icon_motorcycle)); // 标注点的图片
											} else {
												options.icon(BitmapDescriptorFactory
														.fromResource(R.drawable.map_car)); // 标注点的图片
											}
										}
										markerOptionsList.add(options);
									}
									replaceMarkers(markerOptionsList);

									LatLonPoint endPoint = new LatLonPoint(
											currentLatLng.latitude,
											currentLatLng.longitude);

									// 从当前位置到最近骑手规划路线
									if(ClickGuard.isFastClick()){
										calculateRoute(endPoint, startPoint, 4);
									}
								}
							} else {
								showFewRiders();
							}
						} else {
							showFewRiders();
						}
					}
				});
	}

	private boolean isFlagSet = false;

	private int addressSource = 0;
	private boolean hasAreaId = false;

	DifferenceDialog differenceDialog = null;
	JSONArray activityList=null;

	public static class ClickGuard {
		private static long lastClickTime=0;
		public static boolean isFastClick() {
			long time = System.currentTimeMillis();
			long lastClickTime2=time - lastClickTime;
			if ( lastClickTime2< 900) {
				return true;
			}
			lastClickTime = time;
			return false;
		}
	}

	// 获取充值活动信息
	public void loadActivityRechargeInfo() {
		HttpCommonParams params = new HttpCommonParams(
				HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
						+ "homePage/getActivityRechargeInfo.do");
		String cityCode = AppSession.CurrentCityCode;
		if(TextUtils.isEmpty(cityCode)){
			cityCode =  SpUtil.getString(this, "CityCode");
		}
		params.addBodyParameter("areaId", cityCode);
		HttpUtil.doPost(MainActivity.this, params, new HttpCallback(MainActivity.this, params) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (false == canContinue) {
					return;
				}
				if (100 == obj.getInteger("errorcode")) {
					activityList = obj.getJSONArray("data");
				}

			}
		});
	}

	private int buyPendingFlag=0;
	private DeliveryMainFragment deliveryFragment = new DeliveryMainFragment();
	private BuyMainFragment buyFragment = new BuyMainFragment();

	private HelpMainFragment helpFragment = new HelpMainFragment();

	private int currentTabIndex = -1;

	private String cachedAreaId = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
				case 1:// 寄件
					deliveryFragment.orderInfo.setSender_address(data.getStringExtra("addr"));
					deliveryFragment.orderInfo.setSender_address_details(data.getStringExtra("addr_r"));
					deliveryFragment.orderInfo.setSender_latitude(data.getDoubleExtra("latitude", 0));
					deliveryFragment.orderInfo.setSender_longitude(data.getDoubleExtra("longitude", 0));
					deliveryFragment.orderInfo.setSender_name(data.getStringExtra("name"));
					deliveryFragment.orderInfo.setSender_phone(data.getStringExtra("phone"));
					deliveryFragment.orderInfo.setSender_areaId(AppSession.CurrentCityCode);
					deliveryFragment.refreshOrderInfo();
					setAddressFromSearch(deliveryFragment.orderInfo.getSender_address(),
						deliveryFragment.orderInfo.getSender_latitude(), deliveryFragment.orderInfo.getSender_longitude(),
						deliveryFragment.orderInfo.getSender_areaId());
					break;
				case 100:// 代送寄件
					deliveryFragment.orderInfo.setSender_address(data.getStringExtra("address"));
					deliveryFragment.orderInfo.setSender_address_details(data.getStringExtra("detail"));
					deliveryFragment.orderInfo.setSender_latitude(data.getDoubleExtra("lat", 0));
					deliveryFragment.orderInfo.setSender_longitude(data.getDoubleExtra("lon", 0));
					deliveryFragment.orderInfo.setSender_name(data.getStringExtra("name"));
					deliveryFragment.orderInfo.setSender_phone(data.getStringExtra("phone"));
					deliveryFragment.orderInfo.setSender_areaId(AppSession.CurrentCityCode);
					deliveryFragment.refreshOrderInfo();
					setAddressFromSearch(deliveryFragment.orderInfo.getSender_address(),
						deliveryFragment.orderInfo.getSender_latitude(), deliveryFragment.orderInfo.getSender_longitude(),
						deliveryFragment.orderInfo.getSender_areaId());
					break;
				case 2: // 收件
					deliveryFragment.orderInfo.setRecipient_address(data.getStringExtra("addr"));
					deliveryFragment.orderInfo.setRecipient_address_details(data.getStringExtra("addr_r"));
					deliveryFragment.orderInfo.setRecipient_latitude(data.getDoubleExtra("latitude", 0));
					deliveryFragment.orderInfo.setRecipient_longitude(data.getDoubleExtra("longitude", 0));
					deliveryFragment.orderInfo.setRecipient_name(data.getStringExtra("name"));
					deliveryFragment.orderInfo.setRecipient_phone(data.getStringExtra("phone"));
					deliveryFragment.orderInfo.setRecipient_areaId(data.getStringExtra("areaId"));
					deliveryFragment.refreshOrderInfo();
					break;
				case 200:// 代送收件
					deliveryFragment.orderInfo.setRecipient_address(data.getStringExtra("address"));
					deliveryFragment.orderInfo.setRecipient_address_details(data.getStringExtra("detail"));
					deliveryFragment.orderInfo.setRecipient_latitude(data.getDoubleExtra("lat", 0));
					deliveryFragment.orderInfo.setRecipient_longitude(data.getDoubleExtra("lon", 0));
					deliveryFragment.orderInfo.setRecipient_name(data.getStringExtra("name"));
					deliveryFragment.orderInfo.setRecipient_phone(data.getStringExtra("phone"));
					deliveryFragment.orderInfo.setRecipient_areaId(data.getStringExtra("areaId"));
					deliveryFragment.refreshOrderInfo();
					break;
				case 3:
					buyFragment.orderInfo.setSenderAddress(data.getStringExtra("addr"));
					buyFragment.orderInfo.setSenderAddressLat(data.getDoubleExtra("latitude", 0));
					buyFragment.orderInfo.setSenderAddressLon(data.getDoubleExtra("longitude", 0));
					buyFragment.orderInfo.setSenderAddress_r(data.getStringExtra("addr_r"));
					buyFragment.orderInfo.setSenderAreaId(data.getStringExtra("areaId"));
					buyFragment.notifyOrderInfo();
					break;
				case 300: // 代买收货地址
					buyFragment.orderInfo.setSenderAddress(data.getStringExtra("address"));
					buyFragment.orderInfo.setSenderAddressLat(data.getDoubleExtra("lat", 0));
					buyFragment.orderInfo.setSenderAddressLon(data.getDoubleExtra("lon", 0));
					buyFragment.orderInfo.setSenderAddress_r(data.getStringExtra("detail"));
					buyFragment.orderInfo.setSenderAreaId(data.getStringExtra("areaId"));
					buyFragment.notifyOrderInfo();
					break;
				case 4:
					helpFragment.helpInfo.setHelpAddr(data.getStringExtra("addr"));
					helpFragment.helpInfo.setHelpAddrLat(data.getDoubleExtra("latitude", 0));
					helpFragment.helpInfo.setHelpAddrLon(data.getDoubleExtra("longitude", 0));
					helpFragment.helpInfo.setHelpAddrDetail(data.getStringExtra("addr_r"));
					helpFragment.helpInfo.setUserName(data.getStringExtra("name"));
					helpFragment.helpInfo.setUserPhone(data.getStringExtra("phone"));
					helpFragment.helpInfo.setHelpAddrAreaId(AppSession.CurrentCityCode);
					helpFragment.updateHelpInfo();
					break;
				case 500:// 代办
					helpFragment.helpInfo.setHelpAddr(data.getStringExtra("address"));
					helpFragment.helpInfo.setHelpAddrLat(data.getDoubleExtra("lat", 0));
					helpFragment.helpInfo.setHelpAddrLon(data.getDoubleExtra("lon", 0));
					helpFragment.helpInfo.setHelpAddrDetail(data.getStringExtra("detail"));
					helpFragment.helpInfo.setUserName(data.getStringExtra("name"));
					helpFragment.helpInfo.setUserPhone(data.getStringExtra("phone"));
					helpFragment.helpInfo.setHelpAddrAreaId(data.getStringExtra("areaId"));
					helpFragment.updateHelpInfo();
					break;
				case 1001: // 选择城市
					if(null != data.getSerializableExtra("citybean")){
						CityBean bean = (CityBean)data.getSerializableExtra("citybean");
						applyCitySelection(bean);
					}
					break;
				case 2223:
					 String tagdata= data.getStringExtra("tagdata");
					 if("0".equals(tagdata)){
						 viewPager.setCurrentItem(0);
					 }else  if("1".equals(tagdata)){
						 viewPager.setCurrentItem(1);
					 }else  if("2".equals(tagdata)){
						 viewPager.setCurrentItem(2);
					 }
					break;
				default:
					break;
			}
		}else if(requestCode == 1423 && resultCode == 0){

			PayPopupWindow.confirmPay(1423);
			DialogUtils.showToast(MainActivity.this, "支付成功！");
		}

		if(resultCode == 1001){
			LoginUtils.clearLoginState(MainActivity.this);
			Intent intent = new Intent(MainActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
