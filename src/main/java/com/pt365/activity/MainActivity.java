/*
 * Runs the home screen: a map whose settled centre becomes an area, an address and nearby riders,
 * under a sliding sheet holding up to three order pages. Camera settles call queryAreaByLatLon,
 * which usually reverse-geocodes the point; onRegeocodeSearched then fills the address bar and the
 * fragments' order models, fetches riders and reloads the area's home config when the area
 * changed. queryHomePageInfo decides which businesses are open and rebuilds the pager through
 * switchTab. The fragments' size callbacks feed static measurements that layoutTab0/1/2 turn into
 * sheet offsets. onResume re-polls ongoing orders, unpaid orders and coupons.
 */
package com.pt365.activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.route.RouteSearch;
import com.pt365.activity.common.DrawerMenuNewFragment;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.OrderMessageBean;
import com.pt365.common.pop.AskDialog;
import com.pt365.common.pop.DifferenceDialog;
import com.pt365.common.pop.OverTimeOrderListDialog;
import com.pt365.common.view.ForceUpdataDialog;
import com.pt365.common.view.MainScrollLayout;
import com.pt365.common.view.NoSlidingViewPager;
import com.pt365.common.view.P111ActivityAdDialog;
import com.pt365.common.view.UpdataDialog;
import com.pt365.fragment.BuyMainFragment;
import com.pt365.fragment.DeliveryMainFragment;
import com.pt365.fragment.HelpMainFragment;
import com.pt365.model.SubsidyInfoModel;
import com.tencent.smtt.sdk.WebView;
import java.util.ArrayList;
import java.util.List;
import android.Manifest;
import android.graphics.Typeface;
import android.util.TypedValue;
import com.alibaba.fastjson.JSON;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.services.core.LatLonPoint;
import com.pt365.common.http.InterceptHttpCallback;
import com.pt365.common.pop.LoginSuccessPop;
import com.pt365.thirdPartSDK.AMapLocationHelper;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.LoginUtils;
import com.pt365.utils.PermissionUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.http.request.UriRequest;
import org.xutils.x;
import android.content.Context;
import android.view.animation.AnimationUtils;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.contactsUtils.utils.CityBean;
import com.pt365.utils.MapStyleLoader;
import com.pt365.utils.StringUtils;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.pt365.common.version.VersionInfo;
import com.pt365.model.OrderBuyInfoModel;
import com.pt365.model.OrderHelpInfoModel;
import com.pt365.model.OrderInfoModel;
import com.pt365.utils.DensityUtil;
import com.tencent.smtt.sdk.ValueCallback;
import android.graphics.drawable.AnimationDrawable;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import com.pt365.activity.shopui.ShopMainWebActivity;
import com.pt365.activity.shopui.bean.JsBridgeMessage;
import org.greenrobot.eventbus.EventBus;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.view.Gravity;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.pt365.utils.FileUtils;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.CameraPosition;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pt365.adapter.MainItemAdapter;
import com.pt365.common.view.P111ActivityDialog;
import com.pt365.utils.ActivityStack;
import com.pt365.utils.NotchUtils;
import com.pt365.utils.StatusBarUtil;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.WalkRouteResult;
import com.pt365.common.bean.OverTimeOrderListBean;
import com.pt365.utils.DateUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Receives the map's camera, load and touch callbacks, geocode and route results, the drawer's
 * red-dot flag and the three fragments' end-of-scroll events. onLocationChanged overrides the
 * superclass handler and does the one-time startup work on the first good fix.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
		AMap.OnCameraChangeListener,  AMap.OnMapLoadedListener, AMap.OnMapTouchListener,
		GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener, DrawerMenuNewFragment.RedDotListener,
		DeliveryMainFragment.OnScrollEndListener, BuyMainFragment.OnScrollListener, HelpMainFragment.ScrollCallback {

	/**
	 * Last point an address pick moved the map to, or the camera centre when queryAreaByLatLon
	 * finishes outside a jump to a fix. Being static, the value outlives this instance and is
	 * shared with any code that reads it. requestInitialLocation compares it with
	 * AppSession.LAT/LON to decide whether the camera has to move at all.
	 */
	public static double lastLatitude;
	public static double lastLongitude;
	/**
	 * Text of the last picked address, written by the three setAddress methods and shown in
	 * addressText. Once firstResume is cleared, onResume reloads the user's saved address using
	 * it, and openShopWeb sends it to the shop page.
	 */
	public static String address = "";
	/**
	 * Sent as the "areaid" extra by openShopWeb; no method in this class writes it.
	 */
	public static String address2 = "";
	/**
	 * Per-page sheet measurements written by the fragments' size callbacks in setupPagers.
	 * ScrollTop feeds the sheet's max offset and is subtracted from the screen height for the min
	 * offset; Offset sets the page view's height when the content is tall; Extent keeps the
	 * callback's last y, and a value above 1 selects the tall-content branch of layoutTab0/1/2. A
	 * ScrollTop of 0 means the page has not reported yet, which onResume and layoutTab0/1 answer
	 * by reloading the cached business tabs.
	 */
	private static int deliveryScrollTop;
	private static int buyScrollTop;
	private static int helpScrollTop;
	private static int deliveryOffset;
	private static int buyOffset;
	private static int helpOffset;
	private static int deliveryExtent;
	private static int buyExtent;
	private static int helpExtent;
	/**
	 * Cleared and refilled from subsidyInfo by each successful queryHomePageInfo, so it always
	 * describes the area of the last home config reply.
	 */
	public static List<SubsidyInfoModel> subsidyList = new ArrayList<>();
	/**
	 * While true, onResume does its full refresh. The city-picker click sets it to false so the
	 * resume that follows the picker skips that refresh; onResume sets it back to true at its end.
	 */
	public static boolean cityAutoSelect = true;
	/**
	 * Makes the next onResume reset the delivery, buy and help fragments; onResume clears it after
	 * use.
	 */
	public static boolean refreshFragments = false;
	/**
	 * 1 after loadUserAddress applied a saved address, 0 when no saved address exists, on each
	 * create and after a later reverse-geocode result.
	 */
	public static int addressSelectMode = 0;
	/**
	 * True while the sheet is closed after a requested collapse on a page other than 0;
	 * onScrollFinished sets it on that CLOSED and clears it on OPENED.
	 */
	public static boolean listCollapsed = false;
	/** Cleared by screens that leave for the camera, gallery or address picker. */
	public static boolean resumeCheckEnabled = true;
	public static boolean checkOnResume = true;
	public static boolean selectAddressClosed = false;
	private TextView cityNameText;
	private LinearLayout serviceLayoutA;
	private Animation fadeInAnimation;
	private LinearLayout serviceLayoutB;
	private WebView webView;
	private Animation fadeOutAnimation;
	private String cacheToken;
	private GeocodeSearch geocodeSearch;
	private RouteSearch routeSearch;
	private LinearLayout helpPanel;
	private LinearLayout cityLayout;
	private ArrayList<MarkerOptions> markerOptionsList;
	private ImageView helpIconTop;
	private ImageView helpIconBottom;
	private ImageView couponImg;
	private RelativeLayout topView;
	private TextView orderMessageView;
	private RelativeLayout orderNew;
	private RelativeLayout orderMessageLayout;
	private ImageView newOrderImg;
	private TextView titleText;
	public ImageView testImage;
	private String offerId;
	private OverTimeOrderListDialog overTimeDialog;
	private TextView courierNumText;
	private BroadcastReceiver receiver;
	private TextView locationLinesText;
	private LinearLayout emptyStateLayout;
	private LinearLayout deliveryTab;
	private LinearLayout buyTab;
	private LinearLayout helpTab;
	private String recAreaId;
	private LinearLayout moreTab;
	private ImageView dragHandleImage;
	private MainScrollLayout scrollLayout;
	private LinearLayout newOrderStateLayout;
	private int retryCount;
	private List<View> pageViews;
	private FrameLayout contentFrame;
	private NoSlidingViewPager viewPager;
	private TextView deliveryTitleText;
	private TextView deliveryMessageText;
	private TextView buyTitleText;
	private TextView buyMessageText;
	private TextView helpTitleText;
	private TextView helpMessageText;
	private ImageView menuImage;
	private TextView activityText;
	private DrawerLayout drawerLayout;
	private TextView activityText2;
	/**
	 * Fragments keyed by slot, 0 delivery, 1 buy, 2 help, for the businesses now open. switchTab
	 * clears and refills this same object, and the pager adapter holds it, so the adapter sees
	 * every rebuild.
	 */
	private SparseArray<Fragment> fragmentArray;
	private MapView mapView;
	private int currentPage;
	/**
	 * Map controller taken from mapView by initMap; null until onCreate has run initMap.
	 */
	private AMap aMap;
	private TextView couponText2;
	private UiSettings uiSettings;
	private TextView couponText3;
	private TextView couponText4;
	private TextView fastpostAddressText1;
	private TextView addressText;
	private TextView fastpostAddressText2;
	/**
	 * Camera target from the last onCameraChangeFinish, null until the map first settles.
	 * startEditAddress, the arrival-time click and rider plotting all stop while it is null, and
	 * queryAreaByLatLon's follow-up reads it.
	 */
	private LatLng currentLatLng = null;
	/**
	 * City of the last reverse geocode, or AppSession.CurrentCity when the server found an area;
	 * sent to the shop page and the city picker.
	 */
	private String cityName = "";
	private String areaName = "";
	/**
	 * Holds the order id from getHomeOrderInfo; the order banner click passes it to the order
	 * screens and AppSession.ORDER_ID.
	 */
	private String lastCityName = "";
	private String recEmpId = "";
	private String couponCount = "0";
	private float currentZoom = 0.0F;
	private PopupWindow popupWindow = null;
	/**
	 * Main-thread handler used to close the arrival-time popup five seconds after it opens.
	 */
	private Handler mainHandler = new Handler();
	private JSONArray adList = null;
	private int lastTabIndex = 1;
	DrawerMenuNewFragment drawerMenuFragment = null;
	AskDialog askDialog = null;
	private int messageCount = 0;
	/**
	 * True while the overtime-order dialog opened by loadWaitPayOrders is showing. adShown becomes
	 * true once that dialog has been dismissed, after which no later poll creates a new one.
	 */
	private boolean isLoaded = false;
	private boolean adShown = false;
	private float defaultZoom = 6.0F;
	/**
	 * Source of the last programmatic camera move: 2 from setAddressAndCamera, 1 from
	 * setAddressFromSearch, 0 from setAddressFromMap or once a source has been handled.
	 * queryAreaByLatLon and onRegeocodeSearched choose their follow-up from it.
	 */
	private int addressSource = 0;
	/**
	 * Set by layoutTab0 when header and content reach down to the list on the delivery page;
	 * homeLoaded and tab2Expanded record the same outcome for layoutTab1 and layoutTab2.
	 */
	private boolean cityListChecked = false;
	private boolean homeLoaded = false;
	/**
	 * couponImg is hidden and shown together with the sheet only while this is true.
	 */
	private boolean showFloatingAd = false;
	float touchDownX = 0.0F;
	float touchDownY = 0.0F;
	float touchMoveX = 0.0F;
	float touchMoveY = 0.0F;
	/**
	 * Recomputed on every onResume from the cutoff check that swaps the header artwork.
	 */
	private boolean isHolidayPeriod = false;
	private boolean canLocate = true;
	private boolean tab2Expanded = false;
	// Default map centre before a location is known
	private LatLng defaultLatLng = new LatLng(41.8307645101306, 123.32587569952011);
	/**
	 * Marker created by startMarkerAnimation once the map has loaded, sliding along a short
	 * northward track from defaultLatLng.
	 */
	SmoothMoveMarker smoothMoveMarker = null;
	private boolean firstLocate = true;
	/**
	 * POIs around the last reverse-geocoded point; the first one, when present, supplies the
	 * displayed address and the coordinates written into the order models.
	 */
	public List<PoiItem> poiItems = new ArrayList<>();
	/**
	 * Read once when the activity is built. Later changes to AppSession.AREA_ID do not update this
	 * field. Compared against each resolved area: the home page info is fetched again only when the
	 * two differ.
	 */
	private String currentAreaId = AppSession.AREA_ID;
	private String recEmpName = "";
	private String recEmpPhone = "";
	/**
	 * True after showFewRiders or showNearbyRiders, false after showNoServiceState,
	 * showUnknownArea or showLocationFailed; startEditAddress prefills the address editor from the
	 * delivery sender only while it is true.
	 */
	private boolean addressPending = true;
	/**
	 * Rider markers now on the map; replaceMarkers removes each of them before adding a new batch.
	 */
	private List<Marker> markers = new ArrayList<>();
	/**
	 * Set by loadAdvertisements when any ad still has display or touch quota left, and cleared by
	 * the ad dialog's dismiss callback.
	 */
	public boolean adDialogPending = false;
	public P111ActivityAdDialog activityAdDialog = null;
	private JSONArray noticeList = null;
	List<OrderMessageBean> orderMessages = new ArrayList<>();
	UpdataDialog updateDialog = null;
	ForceUpdataDialog forceUpdateDialog = null;
	/**
	 * Switches from the home config. activityFlag mirrors actRecInfo. deliveryFlag, buyEnabled and
	 * extraTabEnabled become 1 when openBusiness lists types 2901, 2902 and 2904; for 2903
	 * queryHomePageInfo sets buyPendingFlag while loadOpenBusiness sets helpEnabled.
	 * queryHomePageInfo zeroes its flags before parsing, loadOpenBusiness only ever raises them.
	 */
	private int activityFlag = 0;
	private int deliveryFlag = 0;
	private int buyEnabled = 0;
	private int helpEnabled = 0;
	private int extraTabEnabled = 0;
	/**
	 * Size of the last waitPayOrderList, or 0 when it was empty.
	 */
	int loadedCount = 0;
	/**
	 * Number of ongoing orders reported by getHomeOrderInfo; above 0 shows orderMessageLayout, and
	 * exactly 1 lets the banner click open that single order directly.
	 */
	int orderNum = 0;
	private String lastAddressKey = "";
	private boolean isDataLoaded = false;
	/**
	 * True until the first reverse-geocode result with POIs. That result seeds all three order
	 * models and loads the saved address; later results only reset the fragments and push the
	 * point into the buy and help adapters.
	 */
	private boolean firstResume = true;
	/**
	 * Set from NotchUtils.hasNotch in onCreate; chooses the _l variant of the holiday header
	 * image.
	 */
	private boolean holidayLightMode = false;
	DifferenceDialog differenceDialog = null;
	/**
	 * waitPayOrderList from the last loadWaitPayOrders; differenceHandler and its button listeners
	 * read only its first entry, and read it again at click time.
	 */
	JSONArray activityArray = null;
	// Shows the extra fee or price difference still to be paid on an order
	private Handler differenceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (differenceDialog != null
					&& differenceDialog.isShowing()) {
				differenceDialog.dismiss();
			}
			differenceDialog = new DifferenceDialog(
					MainActivity.this);
			differenceDialog.setCancelable(false);
			differenceDialog.show();
			differenceDialog.setTitle("提示");

			// For orderFlag 2903 the content states the entry's amount and the cancel button
			// offers a call to the rider; any other flag gets the fixed price-difference text and
			// a details button.
			if ("2903".equals(activityArray
					.getJSONObject(0)
					.getString("orderFlag"))) {
				differenceDialog
						.setContent("骑士发起需要您支持帮忙费用"
								+ activityArray
								.getJSONObject(
										0)
								.getString(
										"amount")
								+ "元");
				differenceDialog.setCancelText("金额有误致电骑士");
			} else {
				differenceDialog
						.setContent("您有一单代买订单未支付商品差价，请支付");
				differenceDialog.setCancelText("查看详情");
			}


			differenceDialog.setConfirmText("去支付");

			// Both branches send the same extras from the first pending order with request code
			// 1000; only the target differs, AdditionalCostActivity for flag 2903 and
			// TheDifferenceActivity otherwise. The flag is read again at click time, so a later
			// poll that replaced activityArray changes the target.
			differenceDialog.getBtn_askDialog_confirm()
					.setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(
										View v) {

									if ("2903".equals(
											activityArray.getJSONObject(
													0)
													.getString(
															"orderFlag"))) {
										Intent intent = new Intent(
												MainActivity.this,
												AdditionalCostActivity.class);
										intent.putExtra(
												"orderId",
												activityArray
														.getJSONObject(
																0)
														.getString(
																"orderId"));
										intent.putExtra(
												"costDiff",
												activityArray
														.getJSONObject(
																0)
														.getString(
																"amount"));
										intent.putExtra(
												"costUserPay",
												activityArray
														.getJSONObject(
																0)
														.getString(
																"userPayAmount"));
										intent.putExtra(
												"costEmpPay",
												activityArray
														.getJSONObject(
																0)
														.getString(
																"empPayAmount"));
										intent.putExtra(
												"pictureEmp1",
												activityArray
														.getJSONObject(
																0)
														.getString(
																"empPicture1"));
										intent.putExtra(
												"pictureEmp2",
												activityArray
														.getJSONObject(
																0)
														.getString(
																"empPicture2"));
										intent.putExtra(
												"lon",
												activityArray
														.getJSONObject(
																0)
														.getString(
																"senderAddressLon"));
										intent.putExtra(
												"lat",
												activityArray
														.getJSONObject(
																0)
														.getString(
																"senderAddressLat"));
										intent.putExtra(
												"areaId",
												activityArray
														.getJSONObject(
																0)
														.getString(
																"areaId"));
										// onActivityResult has no case for request 1000, so the
										// return only matters through its shared resultCode 1001
										// logout check.
										startActivityForResult(
												intent,
												1000);
									} else {
										Intent intent = new Intent(
												MainActivity.this,
												TheDifferenceActivity.class);
										intent.putExtra(
												"orderId",
												activityArray
														.getJSONObject(
																0)
														.getString(
																"orderId"));
										intent.putExtra(
												"costDiff",
												activityArray
														.getJSONObject(
																0)
														.getString(
																"amount"));
										intent.putExtra(
												"costUserPay",
												activityArray
														.getJSONObject(
																0)
														.getString(
																"userPayAmount"));
										intent.putExtra(
												"costEmpPay",
												activityArray
														.getJSONObject(
																0)
														.getString(
																"empPayAmount"));
										intent.putExtra(
												"pictureEmp1",
												activityArray
														.getJSONObject(
																0)
														.getString(
																"empPicture1"));
										intent.putExtra(
												"pictureEmp2",
												activityArray
														.getJSONObject(
																0)
														.getString(
																"empPicture2"));
										intent.putExtra(
												"lon",
												activityArray
														.getJSONObject(
																0)
														.getString(
																"senderAddressLon"));
										intent.putExtra(
												"lat",
												activityArray
														.getJSONObject(
																0)
														.getString(
																"senderAddressLat"));
										intent.putExtra(
												"areaId",
												activityArray
														.getJSONObject(
																0)
														.getString(
																"areaId"));
										startActivityForResult(
												intent,
												1000);
									}


								}
							});
			// For flag 2903 the dialer opens with the rider's phone, and any exception, such as no
			// activity to handle the intent, is swallowed with the dialog left open. Otherwise the
			// order id is wrapped in a JSON object and passed as "obj" to OrderStatusActivity.
			differenceDialog.getBtn_askDialog_cancel().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					JSONObject object = new JSONObject();
					if ("2903".equals(
							activityArray.getJSONObject(
									0)
									.getString(
											"orderFlag"))) {
						try {
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activityArray.getJSONObject(
									0).getString("empPhone")));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						} catch (Exception exception) {

						}

					} else {
						object.put("orderId", activityArray
								.getJSONObject(
										0)
								.getString("orderId"));
						Intent intent = new Intent(MainActivity.this,
								OrderStatusActivity.class);
						intent.putExtra("obj", object);
						startActivity(intent);
					}
				}
			});

		}
	};
	/**
	 * Dialog for an unpaid cancellation fee, kept apart from differenceDialog; loadWaitPayOrders
	 * dismisses it when no such order remains.
	 */
	private DifferenceDialog differenceDialog2 = null;
	/**
	 * Recharge activities from loadActivityRechargeInfo, handed to P111ActivityDialog when
	 * serviceLayoutA is clicked; null until that request succeeds.
	 */
	JSONArray activityList = null;
	private String recEmpPhoto = "";
	private boolean scrollPanelShown = false;
	/**
	 * Keeps the screen in step with MainScrollLayout. OPENED restores the handle, banners and the
	 * current page's layout and scrolls every list back to its start; a CLOSED that follows a
	 * requested collapse on page 1 or 2 hides header, tabs and banners and locks paging; progress
	 * updates bring the header back as soon as progress drops below 1.
	 */
	private MainScrollLayout.OnScrollChangedListener scrollChangedListener = new MainScrollLayout.OnScrollChangedListener() {
		@Override
		public void onChildScroll(int top) {
			Log.d(">>>>>>>>>top", top + "<<<<<<<<<");
		}

		@Override
		public void onScrollFinished(MainScrollLayout.Status currentStatus) {
			Log.d(">>>>>>>>>", currentStatus + "<<<<<<<<<");
			// Pager slot 1 holds the buy fragment only when buyEnabled is 1; without buy,
			// switchTab's key 2 for help becomes position 1 in the SparseArray, so the help
			// fragment is re-enabled there instead.
			if (currentStatus.equals(MainScrollLayout.Status.OPENED)) {
				MainActivity.listCollapsed = false;
				pendingOpen = false;
				openBgView.setVisibility(View.GONE);
				if (buyFragment != null && buyFragment.adapter != null) {
					buyFragment.adapter.setInfoVisible(true);
				}
				viewPager.setBackgroundResource(com.fenvilin.errands.R.drawable.bg_home);
				collapseRequested = false;
				dragHandleImage.setVisibility(View.VISIBLE);
				if (viewPager.getCurrentItem() == 1) {
					if (buyEnabled == 1) {
						buyFragment.enableScroll();
					} else if (helpEnabled == 1) {
						helpFragment.enableScroll();
					}
				}
				if (viewPager.getCurrentItem() == 2) {
					helpFragment.enableScroll();
				}
				// layoutTab1 or layoutTab2 recomputes the bounds for the page now open and reopens
				// the sheet through setSheetOffsets, unless layoutTab1 returns early for a page
				// that has not reported its size.
				if (viewPager.getCurrentItem() == 1) {
					if (buyEnabled == 1) {
						buyFragment.pauseAdapter();
						layoutTab1();
					} else if (helpEnabled == 1) {
						helpFragment.startScroll();
						layoutTab2();
					}
				} else if (viewPager.getCurrentItem() == 2) {
					helpFragment.startScroll();
					layoutTab2();
				}
				// The order banner returns only when getHomeOrderInfo reported at least one
				// ongoing order.
				if (orderNum > 0) {
					orderMessageLayout.setVisibility(View.VISIBLE);
				}
				if (activityFlag == 1 && serviceLayoutA.getVisibility() == View.GONE) {
					serviceLayoutA.setVisibility(View.VISIBLE);
				}
				// Each existing list goes back to its first item and its position field to 0, so
				// reopening the sheet always starts at the top.
				if (deliveryFragment.recyclerView != null) {
					deliveryFragment.recyclerView.scrollToPosition(0);
					deliveryFragment.pageIndex = 0;
				}
				if (buyFragment.recyclerView != null) {
					buyFragment.recyclerView.scrollToPosition(0);
					buyFragment.selectedPosition = 0;
				}
				if (helpFragment.recyclerView != null) {
					helpFragment.recyclerView.scrollToPosition(0);
					helpFragment.cursor = 0;
				}
				// The flag is cleared before peekTab1 and set again just before
				// setToClosed. The CLOSED branch below clears it, so it is true only until that
				// callback runs.
				if (pendingBuyCollapse) {
					pendingBuyCollapse = false;
					peekTab1();
					collapseRequested = true;
					pendingBuyCollapse = true;
					scrollLayout.setToClosed();
					buyFragment.resumeAdapter();
					buyFragment.disableScroll();
				}
				// Help-page counterpart of the buy sequence above: peekTab2 narrows the range, the
				// flag is set again right before setToClosed, and the help list stops moving and
				// scrolling until an OPENED re-enables it.
				if (pendingHelpCollapse) {
					pendingHelpCollapse = false;
					peekTab2();
					collapseRequested = true;
					pendingHelpCollapse = true;
					scrollLayout.setToClosed();
					helpFragment.stopScroll();
					helpFragment.disableScroll();
				}
			}
			// On CLOSED both pending flags end, and the order banner is hidden on the current page
			// when that page's scrolled flag is set.
			if (currentStatus.equals(MainScrollLayout.Status.CLOSED)) {
				pendingBuyCollapse = false;
				pendingHelpCollapse = false;
				if (viewPager.getCurrentItem() == 0 && deliveryScrolled
						&& orderMessageLayout.getVisibility() == View.VISIBLE) {
					orderMessageLayout.clearAnimation();
					orderMessageLayout.setVisibility(View.GONE);
				}
				if (viewPager.getCurrentItem() == 1) {
					if (buyEnabled == 1) {
						if (buyScrolled && orderMessageLayout.getVisibility() == View.VISIBLE) {
							orderMessageLayout.clearAnimation();
							orderMessageLayout.setVisibility(View.GONE);
						}
					} else if (helpEnabled == 1 && helpScrolled
							&& orderMessageLayout.getVisibility() == View.VISIBLE) {
						orderMessageLayout.clearAnimation();
						orderMessageLayout.setVisibility(View.GONE);
					}
				}
				if (viewPager.getCurrentItem() == 2 && helpScrolled
						&& orderMessageLayout.getVisibility() == View.VISIBLE) {
					orderMessageLayout.clearAnimation();
					orderMessageLayout.setVisibility(View.GONE);
				}
				// Only a close marked by collapseRequested, and not on page 0, strips the screen
				// down to the fragment: header, tab row, coupon, order and activity banners and
				// the top view go away, paging is locked with setScanScroll(false), and the pager
				// turns transparent so the map shows around it. Any other close keeps the buy
				// adapter's info visible.
				if (viewPager.getCurrentItem() != 0 && collapseRequested) {
					if (buyFragment != null && buyFragment.adapter != null) {
						buyFragment.adapter.setInfoVisible(false);
					}
					MainActivity.listCollapsed = true;
					viewPager.setScanScroll(false);
					dragHandleImage.setVisibility(View.GONE);
					contentFrame.clearAnimation();
					contentFrame.setVisibility(View.GONE);
					if (showFloatingAd) {
						couponImg.clearAnimation();
						couponImg.setVisibility(View.GONE);
					}
					topInnerLayout.clearAnimation();
					topInnerLayout.setVisibility(View.GONE);
					if (orderNum > 0) {
						orderMessageLayout.clearAnimation();
						orderMessageLayout.setVisibility(View.GONE);
					}
					if (activityFlag == 1 && serviceLayoutA.getVisibility() == View.VISIBLE) {
						serviceLayoutA.setVisibility(View.GONE);
					}
					topView.setVisibility(View.GONE);
					viewPager.setBackgroundColor(Color.parseColor("#00000000"));
				} else if (buyFragment != null && buyFragment.adapter != null) {
					buyFragment.adapter.setInfoVisible(true);
				}
			} else {
				viewPager.setScanScroll(true);
				collapseRequested = false;
			}
			// An open queued while the previous movement ran is served here, after that movement
			// finished.
			if (pendingOpen) {
				pendingOpen = false;
				scrollLayout.setToOpen();
			}
		}

		@Override
		public void onScrollProgressChanged(float currentProgress) {
			Log.d("onScrollProgressChanged", "onScrollProgressChanged: " + currentProgress);
			// At progress exactly 0 on page 1 or 2 after a requested collapse, openBgView is
			// shown; the check after this one hides it again for any progress above 0, so it is
			// visible only while the sheet rests at 0.
			if (currentProgress >= 0.0F) {
				if (viewPager.getCurrentItem() == 1 && collapseRequested) {
					if (buyEnabled == 1) {
						if (currentProgress == 0.0F && openBgView.getVisibility() == View.GONE) {
							openBgView.setVisibility(View.VISIBLE);
						}
					} else if (helpEnabled == 1 && currentProgress == 0.0F
							&& openBgView.getVisibility() == View.GONE) {
						openBgView.setVisibility(View.VISIBLE);
					}
				}
				if (viewPager.getCurrentItem() == 2 && collapseRequested && currentProgress == 0.0F
						&& openBgView.getVisibility() == View.GONE) {
					openBgView.setVisibility(View.VISIBLE);
				}
			}
			if (currentProgress > 0.0F
					&& (viewPager.getCurrentItem() == 1 || viewPager.getCurrentItem() == 2)
					&& openBgView.getVisibility() == View.VISIBLE && collapseRequested) {
				openBgView.setVisibility(View.GONE);
			}
			// Any progress below 1 undoes the CLOSED strip-down: tab row, top bar and header views
			// become visible again and the drag handle hides until OPENED shows it.
			if (currentProgress < 1.0F) {
				dragHandleImage.setVisibility(View.GONE);
				contentFrame.setVisibility(View.VISIBLE);
				if (showFloatingAd) {
					couponImg.setVisibility(View.VISIBLE);
				}
				topInnerLayout.setVisibility(View.VISIBLE);
				topView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onToACTION_UP(boolean isShow) {
			scrollPanelShown = isShow;
			Log.d("isShow", isShow + "<<<<<<<<<");
		}
	};
	/**
	 * Fresh instances built with the activity; onRestoreInstanceState swaps them for the instances
	 * the FragmentManager restored, so after a restore these fields point at the fragments the
	 * pager actually shows.
	 */
	private DeliveryMainFragment deliveryFragment = new DeliveryMainFragment();
	private BuyMainFragment buyFragment = new BuyMainFragment();
	private HelpMainFragment helpFragment = new HelpMainFragment();
	/**
	 * Marks a close started by the pending-collapse sequence in onScrollFinished; both scroll
	 * callbacks read it, and any finished status other than CLOSED clears it.
	 */
	private boolean collapseRequested = false;
	private boolean pendingBuyCollapse = false;
	private boolean pendingHelpCollapse = false;
	private boolean pendingOpen = false;
	private MainPagerAdapter pagerAdapter = null;
	private boolean deliveryScrolled = false;
	private boolean buyScrolled = false;
	private boolean helpScrolled = false;
	/**
	 * Page whose styling was last applied to the tab rows, -1 until applyTabSelection first runs.
	 * updateTabSelection skips a repeat of this index, and startEditAddress picks the order model
	 * from it.
	 */
	private int currentTabIndex = -1;

	/**
	 * Moves the map to a saved address at zoom 15 and fetches riders there. addressSource 2 makes
	 * the area lookup from the resulting camera settle reverse-geocode the point, and that result
	 * then only reloads the home config when the area changed, leaving addressText as set here.
	 */
	private void setAddressAndCamera(String item, double latitude, double longitude, String areaId) {
		addressSource = 2;
		address = item;
			lastLatitude=latitude;
			lastLongitude=longitude;
		addressText.setText(item);
		LatLng cameraTarget = new LatLng(latitude, longitude);
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(cameraTarget));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15f)  );

		loadNearbyEmployees(latitude, longitude, areaId);
	}


    private boolean locationPermissionRequested = false;
    //顶部栏
    private TextView currentLeftText;

    /**
     * showNoServiceState sets this to false, so false means the no-service address bar is
     * currently shown.
     */
    //地图控件
    float mapZoom = 0;
    private static int distance = 0;
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Filled only on API 22 and below by bindViews, so on later releases the size callbacks add 0
     * for it.
     */
    private static int statusBarHeight;
    private static int topBarHeight;
    private static int bottomBarHeight;
    /**
     * True from a jump to a new fix in requestInitialLocation until one second after the next
     * reverse-geocode result. While set, queryAreaByLatLon keeps the camera point in
     * locationOffset and currentDistance instead of lastLatitude and lastLongitude, and shows the
     * loading animation.
     */
    private boolean isMovingToLocation = false;
    /**
     * True until onLocationChanged handles a good fix; that fix does the one-time startup work.
     * The four-second check in requestLocationPermission reads it to decide whether to fall back
     * to saved coordinates, and each location restart sets it again.
     */
    private boolean isAwaitingLocation = true;

    //------------------------------------------------------------
    // 底部按钮显示相关

    // 底部图标

    private int buyPendingFlag = 0; // 为1时可选中帮我办


    /**
     * 当前选中的页面索引
     * -1: 未加载状态（默认），0-快递，1-帮我买，2-帮我办
     */

    // 帮我买页面

    private void login() {
        // 使用本地保存的账号密码登录
        RequestParams params = LoginUtils.buildLoginParams(this,
                SpUtil.getString(MainActivity.this, "userPhone"),
                SpUtil.getString(MainActivity.this, "userPwd"), 1);

        // 防御性检查：如果参数构建失败，提前返回
        if (params == null) {
            // Without params there is nothing to send, and no loading dialog has been shown yet.
            return;
        }

        // The request goes out without stored cookies; afterRequest then writes the response's
        // cookies into DbCookieStore, the store xUtils draws on for later requests.
        params.setUseCookie(false);

        // 显示登录加载动画
        DialogUtils.showDefaultLoadingDialog(MainActivity.this);

        // 调用登录接口
        x.http().post(params, new InterceptHttpCallback() {
            // Feeds the login response headers to a CookieManager backed by DbCookieStore, which
            // saves any Set-Cookie values for that URI. Failures are only logged, so the callback
            // still reaches onSuccess.
            @Override
            public void afterRequest(UriRequest request) {
                CookieManager cookieManager = new CookieManager(DbCookieStore.INSTANCE, CookiePolicy.ACCEPT_ALL);
                try {
                    URL cacheUrl = new URL(request.getParams().getUri());
                    Map<String, List<String>> headers = request.getResponseHeaders();
                    if (headers != null) {
                        cookieManager.put(cacheUrl.toURI(), headers);
                    }
                } catch (Throwable ex) {
                    Log.e(ex.getMessage(), ex.toString());
                }
            }

            @Override
            public void beforeRequest(UriRequest request) throws Throwable {
            }

            // errorcode 100 is success: the session id goes to AppSession.JSESSIONID and
            // LoginUtils saves the user data with it; any other code shows the server's message.
            @Override
            public void onSuccess(String s) {
                JSONObject result = JSON.parseObject(s);
                Integer errorCode = result.getInteger("errorcode");

                if (100 == errorCode) {
                    LoginSuccessPop loginSuccessPop = new LoginSuccessPop(MainActivity.this);
                    AppSession.JSESSIONID = result.getString("sessionid");
                    LoginUtils.saveLoginInfo(MainActivity.this, result.getJSONObject("data"), result.getString("sessionid"));

                    // 登陆成功后隐藏登录加载动画
                    DialogUtils.dismissLoadingDialog();

                } else {
                    String message = result.getString("message");
                    DialogUtils.showToast(MainActivity.this, message);
                }
            }

            @Override
            public void onFinished() {
                // 确保在任何情况下都隐藏加载动画
                DialogUtils.dismissLoadingDialog();
            }

            // HttpException or an unresolved host gets the network-error toast, any other
            // throwable the generic retry toast.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException || ex instanceof UnknownHostException) {
                    ToastUtils.showToastMessage(MainActivity.this, "登陆失败，网络错误");
                } else {
                    ToastUtils.showToastMessage(MainActivity.this, "登陆失败，请重试");
                }

                // 登陆失败时也要隐藏登录加载动画
                DialogUtils.dismissLoadingDialog();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }
        });
    }
    /**
     * 当前区域未开通服务时的地址栏显示
     */
    private void showNoServiceState() {
        // Switches the address bar to the no-service text: the refresh strip is shown, the loading
        // animation, arrival bubble and current-location label are hidden, and addressPending
        // drops so the editor opens blank.
        addressPending = false;
        // refreshLayout 隐藏时重新显示
        if (refreshLayout.getVisibility() == View.GONE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        // 无服务不显示marker
        loadingAnimImage.setVisibility(View.GONE);
        locationLinesText.setText("当前区域暂未开通服务  ");
        courierNumText.setText("当前区域暂未开通服务");
        popTimeLayout.setVisibility(View.GONE);
        currentLeftText.setVisibility(View.GONE);

        // locationLinesText copies whichever of the two texts has more characters, at that view's
        // size, so its wrapping follows the longer text. getTextSize returns pixels and dividing
        // by density gives the number passed as sp; for example 42 px at density 3.0 is set as 14
        // sp.
        float ratio = getResources().getDisplayMetrics().density;
        if (addressText.length() > courierNumText.length()) {
            locationLinesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, addressText.getTextSize() / ratio);
            locationLinesText.setText(addressText.getText().toString() + "  ");
        } else {
            locationLinesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, courierNumText.getTextSize() / ratio);
            locationLinesText.setText(courierNumText.getText().toString() + "  ");
        }
    }

    /**
     * 申请定位权限
     *
     * @param name 权限名
     */
    private void requestLocationPermission(String name) {
        Log.d("MainActivity", "===开始申请权限");
        // Only the fine-location permission is handled; any other name falls through to the empty
        // default.
        switch (name) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                // The request is recorded in preferences and in locationPermissionRequested before
                // the permission dialog appears.
                SpUtil.putBoolean(MainActivity.this, "isPermissionStop", true);
                locationPermissionRequested = true;
                PermissionUtils.requestPermissionWithReasonCallback(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION,
                        1, "申请定位权限提供精准的位置服务",new PermissionUtils.HasPermissionCallback() {
                            @Override
                            public void onHasPermission() {
                                // Once the permission is held, a four-second check decides the
                                // fallback: if no fix has arrived by then, saved coordinates and
                                // the saved CityCode are used when isLocationData is true;
                                // otherwise the location client is rebuilt in battery-saving mode
                                // and started again.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        // 如果4秒后这个值还是true, 说明定位仍未返回结果
                                        if (isAwaitingLocation) {
                                            Log.d("定位未返回结果","读取执行本地数据");
                                            if (SpUtil.getBoolean(MainActivity.this, "isLocationData", false)) {

                                                //如果本地数据存在读本地数据
                                                Log.d("定位未返回结果","读取执行本地数据");
                                                String cityCode = SpUtil.getString(MainActivity.this, "CityCode");
                                                currentAreaId = cityCode;
                                                double latitude = Double.parseDouble(SpUtil.getString(MainActivity.this, "latitude"));
                                                double longitude = Double.parseDouble(SpUtil.getString(MainActivity.this, "longitude"));
                                                LatLng latLng = new LatLng(latitude, longitude);  //本地保存的经纬度
                                                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                                                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
                                                // With only saved data there is no server area
                                                // lookup, so ads, area order notices and the home
                                                // config are loaded for the saved CityCode directly.
                                                loadAdvertisements(cityCode);
                                                queryAreaOrderInfo();
                                                queryHomePageInfo(cityCode);
                                            } else {
                                                //再次定位
                                                 Log.d("定位未返回结果","重新使用网络定位");
                                                isAwaitingLocation = true;
                                                AMapLocationHelper.getInstance().stopAndDestroy();
                                                //设置参数后再开始定位
                                                AMapLocationHelper.getInstance().setupBatterySavingClient(MainActivity.this, MainActivity.this);
                                                AMapLocationHelper.getInstance().startLocationIfIdle();
                                            }

                                        }
                                    }
                                },4000);

                            }
                        });
                break;

            default:
                break;
        }

    }

    /**
     * Asks for fine location, then acts on the fix already in AppSession. No fix (either
     * coordinate 0) restarts the client in battery-saving mode; the same point as
     * lastLatitude/lastLongitude only refreshes riders; a new point queries its area,
     * reverse-geocodes it, moves the camera to zoom 15 and, when AppSession.AREA_ID differs from
     * currentAreaId, reloads the home config and ads.
     */
    private void requestInitialLocation() {
        PermissionUtils.requestPermissionWithReasonCallback(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION,
                1, "申请大体位置权限用于初始化地图信息",new PermissionUtils.HasPermissionCallback() {
                    @Override
                    public void onHasPermission() {
                        //关闭loading
                        noLocationLayout.setVisibility(View.GONE);
                        // A 0 in either coordinate is taken to mean no fix has been stored yet.
                        if (AppSession.LAT != 0 && AppSession.LON != 0 ) {
                            //判断两次定位的经纬度是否发生变化
                            if (lastLatitude == AppSession.LAT && AppSession.LON == lastLongitude) {
                                loadNearbyEmployees(AppSession.LAT, AppSession.LON, AppSession.AREA_ID);
                            } else {
                                //经纬度发生变化了
                                isMovingToLocation = true;
                                LatLonPoint latLonPoint = new LatLonPoint(AppSession.LAT, AppSession.LON);
                                latLonPoint.setLatitude(AppSession.LAT);
                                latLonPoint.setLongitude(AppSession.LON);
                                queryAreaByLatLon(AppSession.LAT,AppSession.LON);
                                Log.e("addresszz",AppSession.CityName);
                                regeocodeLocation(latLonPoint);
                                //移动地图到当前定位
                                LatLng position = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                                CameraUpdate update = CameraUpdateFactory.changeLatLng(position);
                                aMap.animateCamera(update);
                                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));

                                    if (!currentAreaId.equals(AppSession.AREA_ID)) {
                                        currentAreaId = AppSession.AREA_ID;
                                        //重新加载首页面
                                        queryHomePageInfo(AppSession.AREA_ID);
                                        //重新加载广告图
                                        loadAdvertisements(AppSession.AREA_ID);
                                    }

                            }

                        } else {
                            Log.d("定位未返回结果","重新使用网络定位");
                            isAwaitingLocation = true;
                            AMapLocationHelper.getInstance().stopAndDestroy();
                            //设置参数后再开始定位
                            AMapLocationHelper.getInstance().setupBatterySavingClient(MainActivity.this, MainActivity.this);
                            AMapLocationHelper.getInstance().startLocationIfIdle();
                        }

                    }
                });
    }

    /**
     * 更新底部tab选中状态
     */
    private void updateTabSelection(int position) {
        // Runs from the pager's page listener; a repeat of the current index is ignored, so
        // forcing a restyle needs applyTabSelection.
        if (currentTabIndex == position) {
            return;
        }
        currentTabIndex = position;
         // #FF7C40 with bold text marks the selected entry and #333333/#999999 the others. Both
         // the two-tab row and the multi-tab row are restyled, since either may be the visible
         // one, and the matching layoutTab call then resizes the sheet for the new page.
         if (position == 0) {
            // 快递模式
            twoTab1Text.setTextColor(Color.parseColor("#FF7C40"));
            twoTab2Text.setTextColor(Color.parseColor("#333333"));
            twoTab1Text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            twoTab2Text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            twoTab1Tip.setTextColor(Color.parseColor("#FF7C40"));
            twoTab2Tip.setTextColor(Color.parseColor("#999999"));
            twoTab1Img.setImageResource(R.drawable.icon_express_sel);
            twoTab2Img.setImageResource(R.drawable.icon_buy01_nor);

            moreTab1Text.setTextColor(Color.parseColor("#FF7C40"));
            moreTab2Text.setTextColor(Color.parseColor("#333333"));
            moreTab3Text.setTextColor(Color.parseColor("#333333"));
            moreTab1Text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            moreTab2Text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            moreTab3Text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            moreTab1Tip.setTextColor(Color.parseColor("#FF7C40"));
            moreTab2Tip.setTextColor(Color.parseColor("#999999"));
            moreTab3Tip.setTextColor(Color.parseColor("#999999"));
            moreTab1Img.setImageResource(R.drawable.icon_express_sel);
            moreTab2Img.setImageResource(R.drawable.icon_buy01_nor);
            moreTab3Img.setImageResource(R.drawable.icon_help_nor);
            layoutTab0();
        } else if (position == 1) {
            // 帮我买模式
            if (buyEnabled==1){
                twoTab1Text.setTextColor(Color.parseColor("#333333"));
                twoTab2Text.setTextColor(Color.parseColor("#FF7C40"));
                twoTab1Text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                twoTab2Text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                twoTab1Tip.setTextColor(Color.parseColor("#999999"));
                twoTab2Tip.setTextColor(Color.parseColor("#FF7C40"));
                twoTab1Img.setImageResource(R.drawable.icon_express_nor);
                twoTab2Img.setImageResource(R.drawable.icon_buy01_sel);

                moreTab1Text.setTextColor(Color.parseColor("#333333"));
                moreTab2Text.setTextColor(Color.parseColor("#FF7C40"));
                moreTab3Text.setTextColor(Color.parseColor("#333333"));
                moreTab1Text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                moreTab2Text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                moreTab3Text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                moreTab1Tip.setTextColor(Color.parseColor("#999999"));
                moreTab2Tip.setTextColor(Color.parseColor("#FF7C40"));
                moreTab3Tip.setTextColor(Color.parseColor("#999999"));
                moreTab1Img.setImageResource(R.drawable.icon_express_nor);
                moreTab2Img.setImageResource(R.drawable.icon_buy01_sel);
                moreTab3Img.setImageResource(R.drawable.icon_help_nor);
                layoutTab1();
            }else {
                //是否激活帮我办页面
                if (buyPendingFlag==1){
                    twoTab1Text.setTextColor(Color.parseColor("#333333"));
                    twoTab2Text.setTextColor(Color.parseColor("#FF7C40"));
                    twoTab1Text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    twoTab2Text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    twoTab1Tip.setTextColor(Color.parseColor("#999999"));
                    twoTab2Tip.setTextColor(Color.parseColor("#FF7C40"));
                    twoTab1Img.setImageResource(R.drawable.icon_express_nor);
                    twoTab2Img.setImageResource(R.drawable.icon_buy01_sel);

                    moreTab1Text.setTextColor(Color.parseColor("#333333"));
                    moreTab2Text.setTextColor(Color.parseColor("#FF7C40"));
                    moreTab3Text.setTextColor(Color.parseColor("#FF7C40"));
                    moreTab1Text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    moreTab2Text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    moreTab3Text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    moreTab1Tip.setTextColor(Color.parseColor("#999999"));
                    moreTab2Tip.setTextColor(Color.parseColor("#FF7C40"));
                    moreTab3Tip.setTextColor(Color.parseColor("#FF7C40"));
                    moreTab1Img.setImageResource(R.drawable.icon_express_nor);
                    moreTab2Img.setImageResource(R.drawable.icon_buy01_sel);
                    moreTab3Img.setImageResource(R.drawable.icon_help_sel);
                    layoutTab2();
                }
            }
        } else if (position == 2) {
            //是否激活帮我办页面
            if (buyPendingFlag==1){
                moreTab1Text.setTextColor(Color.parseColor("#333333"));
                moreTab2Text.setTextColor(Color.parseColor("#333333"));
                moreTab3Text.setTextColor(Color.parseColor("#FF7C40"));
                moreTab1Text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                moreTab2Text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                moreTab3Text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                moreTab1Tip.setTextColor(Color.parseColor("#999999"));
                moreTab2Tip.setTextColor(Color.parseColor("#999999"));
                moreTab3Tip.setTextColor(Color.parseColor("#FF7C40"));
                moreTab1Img.setImageResource(R.drawable.icon_express_nor);
                moreTab2Img.setImageResource(R.drawable.icon_buy01_nor);
                moreTab3Img.setImageResource(R.drawable.icon_help_sel);
                layoutTab2();
            }
        }
    }

    /**
     * 直接更新底部tab选中状态
     */
    private void applyTabSelection(int position) {
        // Same styling as updateTabSelection but always applied and without resizing the sheet.
        // Its page-1 fallback highlights only the third multi-tab entry and leaves the two-tab row
        // untouched. setupScrollLayout calls it to reset the strip to page 0 after a pager
        // rebuild.
        currentTabIndex = position;

        // 直接更新UI状态，不检查currentTabIndex
        if (position == 0) {
            // 快递模式
            twoTab1Text.setTextColor(Color.parseColor("#FF7C40"));
            twoTab2Text.setTextColor(Color.parseColor("#333333"));
            twoTab1Text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            twoTab2Text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            twoTab1Tip.setTextColor(Color.parseColor("#FF7C40"));
            twoTab2Tip.setTextColor(Color.parseColor("#999999"));
            twoTab1Img.setImageResource(R.drawable.icon_express_sel);
            twoTab2Img.setImageResource(R.drawable.icon_buy01_nor);

            moreTab1Text.setTextColor(Color.parseColor("#FF7C40"));
            moreTab2Text.setTextColor(Color.parseColor("#333333"));
            moreTab3Text.setTextColor(Color.parseColor("#333333"));
            moreTab1Text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            moreTab2Text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            moreTab3Text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            moreTab1Tip.setTextColor(Color.parseColor("#FF7C40"));
            moreTab2Tip.setTextColor(Color.parseColor("#999999"));
            moreTab3Tip.setTextColor(Color.parseColor("#999999"));
            moreTab1Img.setImageResource(R.drawable.icon_express_sel);
            moreTab2Img.setImageResource(R.drawable.icon_buy01_nor);
            moreTab3Img.setImageResource(R.drawable.icon_help_nor);
        } else if (position == 1) {
            // 帮我买模式
            if (buyEnabled == 1) {
                twoTab1Text.setTextColor(Color.parseColor("#333333"));
                twoTab2Text.setTextColor(Color.parseColor("#FF7C40"));
                twoTab1Text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                twoTab2Text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                twoTab1Tip.setTextColor(Color.parseColor("#999999"));
                twoTab2Tip.setTextColor(Color.parseColor("#FF7C40"));
                twoTab1Img.setImageResource(R.drawable.icon_express_nor);
                twoTab2Img.setImageResource(R.drawable.icon_buy01_sel);

                moreTab1Text.setTextColor(Color.parseColor("#333333"));
                moreTab2Text.setTextColor(Color.parseColor("#FF7C40"));
                moreTab3Text.setTextColor(Color.parseColor("#333333"));
                moreTab1Text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                moreTab2Text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                moreTab3Text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                moreTab1Tip.setTextColor(Color.parseColor("#999999"));
                moreTab2Tip.setTextColor(Color.parseColor("#FF7C40"));
                moreTab3Tip.setTextColor(Color.parseColor("#999999"));
                moreTab1Img.setImageResource(R.drawable.icon_express_nor);
                moreTab2Img.setImageResource(R.drawable.icon_buy01_sel);
                moreTab3Img.setImageResource(R.drawable.icon_help_nor);
            } else {
                //是否激活帮我办页面
                if (buyPendingFlag == 1) {
                    moreTab1Text.setTextColor(Color.parseColor("#333333"));
                    moreTab2Text.setTextColor(Color.parseColor("#333333"));
                    moreTab3Text.setTextColor(Color.parseColor("#FF7C40"));
                    moreTab1Text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    moreTab2Text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    moreTab3Text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    moreTab1Tip.setTextColor(Color.parseColor("#999999"));
                    moreTab2Tip.setTextColor(Color.parseColor("#999999"));
                    moreTab3Tip.setTextColor(Color.parseColor("#FF7C40"));
                    moreTab1Img.setImageResource(R.drawable.icon_express_nor);
                    moreTab2Img.setImageResource(R.drawable.icon_buy01_nor);
                    moreTab3Img.setImageResource(R.drawable.icon_help_sel);
                }
            }
        } else if (position == 2) {
            //是否激活帮我办页面
            if (buyPendingFlag == 1) {
                moreTab1Text.setTextColor(Color.parseColor("#333333"));
                moreTab2Text.setTextColor(Color.parseColor("#333333"));
                moreTab3Text.setTextColor(Color.parseColor("#FF7C40"));
                moreTab1Text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                moreTab2Text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                moreTab3Text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                moreTab1Tip.setTextColor(Color.parseColor("#999999"));
                moreTab2Tip.setTextColor(Color.parseColor("#999999"));
                moreTab3Tip.setTextColor(Color.parseColor("#FF7C40"));
                moreTab1Img.setImageResource(R.drawable.icon_express_nor);
                moreTab2Img.setImageResource(R.drawable.icon_buy01_nor);
                moreTab3Img.setImageResource(R.drawable.icon_help_sel);
            }
        }
    }




    /**
     * Rider count text from allEmployeeNum, or the list size when reading that field throws;
     * showNearbyRiders builds its sentence around it.
     */
    private String employeeNum = "0";

    private boolean stateFlag = false;
    /**
     * Used as a dp amount taken off the tall-content min offset in layoutTab0/1/2; onCreate lowers
     * it from 6 to 4 on screens of density exactly 2.0.
     */
    private float mapZoomLevel = 6;






    private ImageView addrIntoImg, currentImg;
    private LinearLayout courierNumView;
    private LinearLayout aloneView;
    private LinearLayout moreTab1View;
    private LinearLayout moreTab2View;
    private LinearLayout moreTab3View;
    private LinearLayout moreTab4View;

    /**
     * Loaded in bindClickListeners and started at once on timeCircleImage.
     */
    private Animation loadingAnimation;




    private String orderStatus;



    /**
     * Set when the buy fragment reports leaving its inner state and the sheet is scrolled open.
     */
    private boolean scrollOpenRequested = false;

    /**
     * Sizes the sheet for the delivery page from the statics its size callback keeps. When
     * deliveryExtent is above 1, content that reaches the list pins the min offset just under the
     * header and gives the list what remains of the screen; otherwise both come from
     * deliveryOffset. With Extent 1 or less the bounds follow deliveryScrollTop alone.
     */
    private void layoutTab0() {
        // Only acts while the pager shows page 0, so reports arriving for a hidden delivery page
        // leave the sheet alone.
        if (viewPager.getCurrentItem() != 0) {
            return;
        }
        cityListChecked = false;
        int totalHeight = contentFrame.getHeight() + topView.getHeight();
        Log.d("tab0", deliveryExtent + ">>>" + deliveryScrollTop + ">>>" + deliveryOffset);
        if (deliveryExtent > 1) {
            // Example at density 3 with a 2000 px screen, deliveryOffset 900, 40 px handle and
            // 1200 px of header plus content: 1200 ≥ 2000 − 860, so min = 1200 − 40 − 18 = 1142
            // and the list height is 2000 − 1200 − 90 − 70 = 640.
            if (totalHeight >= getScreenHeight(this) - (deliveryOffset - dragHandleImage.getHeight())) {
                cityListChecked = true;
                setSheetOffsets(totalHeight - dragHandleImage.getHeight() - dpToPx(this, mapZoomLevel), deliveryScrollTop - dpToPx(this, 12));
                setLayoutHeight(deliveryFragment.deliveryView, (getScreenHeight(this) - totalHeight) - dpToPx(this, 30) - 70);
            } else {
                setSheetOffsets(getScreenHeight(this) - (deliveryOffset - dpToPx(this, 1)), deliveryScrollTop - dpToPx(this, 11));
                setLayoutHeight(deliveryFragment.deliveryView, deliveryOffset - 70);
            }
        } else {
            // A page that has neither reported a top nor built its view has nothing to measure, so
            // the sheet keeps its current bounds.
            if (deliveryScrollTop == 0 && deliveryFragment.deliveryView == null) {
                return;
            }
            setSheetOffsets(getScreenHeight(this) - deliveryScrollTop, deliveryScrollTop - 70);
        }
        // Reached only from the Extent-above-1 branch; with no report and no view the cached
        // business list is applied again, which rebuilds the pager.
        if (deliveryScrollTop == 0 && deliveryFragment.deliveryView == null) {
            loadOpenBusiness();
        }
    }

    /**
     * Narrows the sheet for the collapsed buy view: the page view takes the screen height minus 20
     * dp, and the offsets become 40 px and buyScrollTop. It does not move the sheet; the caller
     * then closes it.
     */
    private void peekTab1() {
        setLayoutHeight(buyFragment.deliveryView, getScreenHeight(this) - dpToPx(this, 20));
        scrollLayout.setMinOffset(40);
        scrollLayout.setMaxOffset(buyScrollTop);
    }


    /**
     * Buy-page version of layoutTab0 with other margins: 3 and 5 dp off buyScrollTop instead of 12
     * and 11, 50 px instead of 70 taken off the list height, and the tall-content case adds the
     * handle height back. It does not check which page is showing; its callers do.
     */
    private void layoutTab1() {
        homeLoaded = false;
        int totalHeight = contentFrame.getHeight() + topView.getHeight();
        if (buyExtent > 1) {
            if (totalHeight >= getScreenHeight(this) - (buyOffset - dragHandleImage.getHeight())) {
                homeLoaded = true;
                setSheetOffsets(totalHeight - dragHandleImage.getHeight() - dpToPx(this, mapZoomLevel), buyScrollTop - dpToPx(this, 3));
                setLayoutHeight(buyFragment.deliveryView, getScreenHeight(this) - totalHeight + dragHandleImage.getHeight() - 50);
            } else {
                setSheetOffsets(getScreenHeight(this) - (buyOffset + dpToPx(this, 4)), buyScrollTop - dpToPx(this, 5));
                setLayoutHeight(buyFragment.deliveryView, buyOffset - 50);
            }
        } else {
            if (buyScrollTop == 0 && buyFragment.deliveryView == null) {
                return;
            }
            setSheetOffsets(getScreenHeight(this) - buyScrollTop, buyScrollTop - 50);
        }
        if (buyScrollTop == 0 && buyFragment.deliveryView == null) {
            loadOpenBusiness();
        }
        Log.d("tab1", buyExtent + ">>>" + buyScrollTop + ">>>" + buyOffset);
    }

    /**
     * Help-page version of peekTab1, sizing delivery_main_fragment_view.
     */
    private void peekTab2() {
        setLayoutHeight(helpFragment.delivery_main_fragment_view, getScreenHeight(this) - dpToPx(this, 20));
        scrollLayout.setMinOffset(40);
        scrollLayout.setMaxOffset(helpScrollTop);
    }

    /**
     * Help-page version of layoutTab0. It never stops or reloads for a page that has not reported,
     * so with helpScrollTop 0 and Extent 1 the min offset becomes the full screen height and the
     * max 0.
     */
    private void layoutTab2() {
        int totalHeight = contentFrame.getHeight() + topView.getHeight();
        tab2Expanded = false;
        if (helpExtent > 1) {
            if (totalHeight >= getScreenHeight(this) - (helpOffset - dragHandleImage.getHeight())) {
                tab2Expanded = true;
                setSheetOffsets(totalHeight - dragHandleImage.getHeight() - dpToPx(this, mapZoomLevel), helpScrollTop - dpToPx(this, 3));
                setLayoutHeight(helpFragment.delivery_main_fragment_view, getScreenHeight(this) - totalHeight + dragHandleImage.getHeight());
            } else {
                setSheetOffsets(getScreenHeight(this) - (helpOffset + dpToPx(this, 4)), helpScrollTop - dpToPx(this, 5));
                setLayoutHeight(helpFragment.delivery_main_fragment_view, helpOffset);
            }
        } else {
            setSheetOffsets(getScreenHeight(this) - helpScrollTop, helpScrollTop);
        }
        Log.d("tab2", helpExtent + ">>>" + helpScrollTop + ">>>" + helpOffset);
    }

    /**
     * Every relayout ends here; setting both bounds and then calling setToOpen means each relayout
     * through this helper leaves the sheet open.
     */
    private void setSheetOffsets(int min, int max) {
        scrollLayout.setMinOffset(min);
        scrollLayout.setMaxOffset(max);
        scrollLayout.setToOpen();
    }


    /**
     * Runs its body once, while aMap is null. The custom style is applied, zoom, location-button,
     * rotate and tilt controls are off, the map's own location layer is disabled, and camera, load
     * and touch callbacks go to this activity. GeocodeSearch and RouteSearch constructors can
     * throw AMapException, which is only printed.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setCustomMapStyle(new MapStyleLoader().getMapStyleOptions(this));

            uiSettings = aMap.getUiSettings();
            uiSettings.setLogoLeftMargin(0);//logo 左边距
            uiSettings.setLogoBottomMargin(550);//logo 下边距
            uiSettings.setZoomControlsEnabled(false);//不显示缩放按钮
            uiSettings.setMyLocationButtonEnabled(false);//不显示定位按钮
            uiSettings.setRotateGesturesEnabled(false);//不允许旋转
            uiSettings.setTiltGesturesEnabled(false);//不允许倾斜
            aMap.setMyLocationEnabled(false);

            aMap.setOnCameraChangeListener(this);
            aMap.setOnMapLoadedListener(this);
            aMap.setOnMapTouchListener(this);

            try {
                geocodeSearch = new GeocodeSearch(this); // 初始化geocodeSearch
            } catch (com.amap.api.services.core.AMapException e) {
                e.printStackTrace();
            }
            geocodeSearch.setOnGeocodeSearchListener(this);

            try {
                routeSearch = new RouteSearch(this);
            } catch (com.amap.api.services.core.AMapException e) {
                e.printStackTrace();
            }
            routeSearch.setRouteSearchListener(this);

            noLocationButton.setOnClickListener(this);
        }
    }

    /**
     * A null view before the fragment has inflated, or parent params of another type, throw into
     * the empty catch, so sizing before layout is simply skipped.
     */
    private void setLayoutHeight(LinearLayout view, int height) {
        try {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        } catch (Exception ignored) {

        }
    }

    /**
     * Registers this activity as the click handler for the map screen's controls; onClick
     * dispatches on the view id. Registering the same view twice only replaces the same listener.
     */
    private void bindClickListeners() {
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_load_animation1);
        timeCircleImage.startAnimation(loadingAnimation);
        popTimeLayout.setOnClickListener(this);

        menuImage.setOnClickListener(this);
        rightImageView.setOnClickListener(this);

        aloneView.setOnClickListener(this);
        serviceLayoutB.setOnClickListener(this);
        serviceLayoutA.setOnClickListener(this);
        moreTab1View.setOnClickListener(this);
        moreTab2View.setOnClickListener(this);
        moreTab3View.setOnClickListener(this);
        moreTab4View.setOnClickListener(this);
        findViewById(R.id.img_main_waitOrder).setOnClickListener(this);
        orderMessageLayout.setOnClickListener(this);

        serviceLayoutA.setOnClickListener(this);
        serviceLayoutB.setOnClickListener(this);

        dragHandleImage.setOnClickListener(this);

        addrPopLayout.setOnClickListener(this);
        currentImg.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
    }



    /**
     * Fetches pop-up ads for an area. Preferences keep <advertId>_display and _touch counters per
     * ad, and an ad still qualifies when its displayNum is positive and either counter is below
     * its limit: displayNum 3, touchNum 1, shown twice and never touched gives 2 < 3. Any
     * qualifying ad creates P111ActivityAdDialog, unless an ad dialog is already showing.
     */
    private void loadAdvertisements(String cityCode) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.AD_ADDRESS + "appAdvertisement/queryAppAdvertisementInfo.do");

        params.addBodyParameter("systemType", "2601");
        params.addBodyParameter("advertType", "4201");
        params.addBodyParameter("areaId", cityCode);
        params.addBodyParameter("userId", SpUtil.getString(this, "userId"));
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onFinished() {
                super.onFinished();
                if (!canContinue) {
                    return;
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                Integer errcode = obj.getInteger("errorcode");
                if (100 == errcode) {
                    JSONArray array = obj.getJSONArray("data");
                    // An empty or missing data array leaves the previous adList and dialog state
                    // untouched.
                    if (array == null || array.size() == 0) {
                        return;
                    }
                    if (array.size() > 0) {
                        // adList is replaced by a fresh array holding each entry of this reply.
                        MainActivity.this.adList = new JSONArray();
                        for (int i = 0; i < array.size(); ++i) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            MainActivity.this.adList.add(jsonObject);
                        }
                    }


                    if (MainActivity.this.adList != null && MainActivity.this.adList.size() > 0) {
                        if (activityAdDialog != null && activityAdDialog.isShowing()) {
                            return;
                        } else {
                            adDialogPending = false;
                            for (int index = 0; index < MainActivity.this.adList.size(); index++) {
                                int displayCount = SpUtil.getInt(MainActivity.this, MainActivity.this.adList.getJSONObject(index).getString("advertId") + "_display", 0);
                                int touchCount = SpUtil.getInt(MainActivity.this, MainActivity.this.adList.getJSONObject(index).getString("advertId") + "_touch", 0);
                                if (MainActivity.this.adList.getJSONObject(index).getIntValue("displayNum") > 0 && (displayCount < MainActivity.this.adList.getJSONObject(index).getIntValue("displayNum") ||
                                        touchCount < MainActivity.this.adList.getJSONObject(index).getIntValue("touchNum"))) {
                                    adDialogPending = true;
                                    break;
                                }
                            }

                            if (adDialogPending) {
                                // The dialog receives this activity and the ad list; its dismiss
                                // callback clears adDialogPending.
                                activityAdDialog = new P111ActivityAdDialog(MainActivity.this, MainActivity.this, adList, new P111ActivityAdDialog.setOnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        adDialogPending = false;
                                    }
                                });
                            }
                        }
                    } else {
                        adDialogPending = false;
                        for (int index = 0; index < array.size(); index++) {
                            int displayCount = SpUtil.getInt(MainActivity.this, array.getJSONObject(index).getString("advertId") + "_display", 0);
                            int touchCount = SpUtil.getInt(MainActivity.this, MainActivity.this.adList.getJSONObject(index).getString("advertId") + "_touch", 0);
                            if (MainActivity.this.adList.getJSONObject(index).getIntValue("displayNum") > 0 && (displayCount < MainActivity.this.adList.getJSONObject(index).getIntValue("displayNum") ||
                                    touchCount < MainActivity.this.adList.getJSONObject(index).getIntValue("touchNum"))) {
                                adDialogPending = true;
                                break;
                            }
                        }

                        if (adDialogPending) {
                            activityAdDialog = new P111ActivityAdDialog(MainActivity.this, MainActivity.this, array, new P111ActivityAdDialog.setOnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    adDialogPending = false;
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Applies a picked city everywhere: AppSession, the city label, and all three order models get
     * the city's address and coordinates with contact fields cleared. setAddressFromSearch then
     * moves the map and may reload the area, and the choice is saved as name_id under lSelectC for
     * restoreLastCity. Any exception, such as a non-numeric latitude, ends the remaining steps
     * silently.
     */
    private void applyCitySelection(CityBean cityBean) {
        if (cityBean == null) {
            return;
        }
        try {
            AppSession.CurrentCity = cityBean.getCityName();
            AppSession.CurrentCityCode = cityBean.getCityId();
            AppSession.cityIdOri = cityBean.getCityIdOri();
            cityNameText.setText(cityBean.getCityName());

            deliveryFragment.orderInfo.setSender_address(cityBean.getAddress());
            deliveryFragment.orderInfo.setSender_address_details("");
            deliveryFragment.orderInfo.setSender_latitude(Double.parseDouble(cityBean.getLat()));
            deliveryFragment.orderInfo.setSender_longitude(Double.parseDouble(cityBean.getLon()));
            deliveryFragment.orderInfo.setSender_name("");
            deliveryFragment.orderInfo.setSender_phone("");
            deliveryFragment.orderInfo.setSender_areaId(cityBean.getCityId());
            deliveryFragment.refreshOrderInfo();

            buyFragment.orderInfo.setReceiverAddress(cityBean.getAddress());
            buyFragment.orderInfo.setReceiverAddress_r("");
            buyFragment.orderInfo.setReceiverAddressLat(StringUtils.toDouble(cityBean.getLat()));
            buyFragment.orderInfo.setReceiverAddressLon(StringUtils.toDouble(cityBean.getLon()));
            buyFragment.orderInfo.setReceivertableId("");
            buyFragment.orderInfo.setReceiverAddressId("");
            buyFragment.orderInfo.setReceiverName("");
            buyFragment.orderInfo.setReceiverPhone("");
            buyFragment.orderInfo.setReceiverAreaId(AppSession.CurrentCityCode);
            buyFragment.notifyOrderInfo();

            helpFragment.helpInfo.setHelpAddr(cityBean.getAddress());
            helpFragment.helpInfo.setHelpAddrDetail("");
            helpFragment.helpInfo.setUserName("");
            helpFragment.helpInfo.setUserPhone("");
            helpFragment.helpInfo.setHelpAddrLat(StringUtils.toDouble(cityBean.getLat()));
            helpFragment.helpInfo.setHelpAddrLon(StringUtils.toDouble(cityBean.getLon()));
            helpFragment.helpInfo.setHelpAddrTableId("");
            helpFragment.helpInfo.setHelpAddrAreaId(AppSession.CurrentCityCode);
            helpFragment.updateHelpInfo();

            setAddressFromSearch(deliveryFragment.orderInfo.getSender_address(), deliveryFragment.orderInfo.getSender_latitude(), deliveryFragment.orderInfo.getSender_longitude(), deliveryFragment.orderInfo.getSender_areaId());
            SpUtil.putString(MainActivity.this, "lSelectC", cityBean.getCityName() + "_" + cityBean.getCityId());
        } catch (Exception ignored) {
        }
    }

    /**
     * Replaces the address bar text with a per-page question about changing the sender, receiver
     * or help location for pages 0, 1 and 2, and hides the arrow and arrival bubble.
     */
    private void updateTipByTab() {
        addrIntoImg.setVisibility(View.GONE);
        switch (viewPager.getCurrentItem()) {
            case 0:
                locationLinesText.setText("是否改变寄件位置  ");
                courierNumText.setText("是否改变寄件位置");
                break;
            case 1:
                locationLinesText.setText("是否改变收件位置  ");
                courierNumText.setText("是否改变收件位置");
                break;
            case 2:
                locationLinesText.setText("是否改变帮忙位置  ");
                courierNumText.setText("是否改变帮忙位置");
                break;
        }
        popTimeLayout.setVisibility(View.GONE);
        float scaledDensity = getResources().getDisplayMetrics().density;
        if (addressText.length() > courierNumText.length()) {
            locationLinesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, addressText.getTextSize() / scaledDensity);
            locationLinesText.setText(addressText.getText().toString() + "  ");
        } else {
            locationLinesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, courierNumText.getTextSize() / scaledDensity);
            locationLinesText.setText(courierNumText.getText().toString() + "  ");
        }
    }

    /**
     * Starting state set by onCreate: loading animation on, address and arrow hidden, and the
     * fetching message in both text views until the first rider query answers.
     */
    private void showFetchingRiders() {
        refreshLayout.setVisibility(View.VISIBLE);
        loadingAnimImage.setVisibility(View.VISIBLE);
        popTimeLayout.setVisibility(View.GONE);
        courierNumView.setVisibility(View.VISIBLE);
        addressText.setVisibility(View.GONE);
        addrIntoImg.setVisibility(View.GONE);

        float scaledDensity = getResources().getDisplayMetrics().density;
        locationLinesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, courierNumText.getTextSize() / scaledDensity);
        locationLinesText.setText("正在获取附近骑士");
        courierNumText.setText("正在获取附近骑士");
    }

    /**
     * Used when location permission is refused: hides the refresh strip and loading animation and
     * shows the address, arrow and current-location label.
     */
    private void showRiderFound() {
        if (refreshLayout.getVisibility() == View.VISIBLE) {
            refreshLayout.setVisibility(View.GONE);
        }
        addressText.setVisibility(View.VISIBLE);
        addrIntoImg.setVisibility(View.VISIBLE);
        loadingAnimImage.setVisibility(View.GONE);
        currentLeftText.setVisibility(View.VISIBLE);
    }

    /**
     * Shown when the rider query succeeds with a zero count or no data; addressPending stays true
     * so the editor still prefills from the sender.
     */
    private void showFewRiders() {
        addressPending = true;
        if (refreshLayout.getVisibility() == View.GONE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        loadingAnimImage.setVisibility(View.GONE);
        addressText.setVisibility(View.VISIBLE);
        addrIntoImg.setVisibility(View.VISIBLE);
        courierNumText.setText("附近骑士较少");
        popTimeLayout.setVisibility(View.GONE);
        currentLeftText.setVisibility(View.GONE);

        float scaledDensity = getResources().getDisplayMetrics().density;
        if (addressText.length() > courierNumText.length()) {
            locationLinesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, addressText.getTextSize() / scaledDensity);
            locationLinesText.setText(addressText.getText().toString() + "  ");
        } else {
            locationLinesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, courierNumText.getTextSize() / scaledDensity);
            locationLinesText.setText(courierNumText.getText().toString() + "  ");
        }
    }

    /**
     * Used while jumping to a new fix: loading animation on, address text and arrow hidden,
     * current-location label shown.
     */
    private void showRadarIdle() {
        if (refreshLayout.getVisibility() == View.VISIBLE) {
            refreshLayout.setVisibility(View.GONE);
        }
        addressText.setVisibility(View.GONE);
        addrIntoImg.setVisibility(View.GONE);
        loadingAnimImage.setVisibility(View.VISIBLE);
        currentLeftText.setVisibility(View.VISIBLE);
    }

    /**
     * Success state: the arrival bubble is shown and the count sentence is built around
     * employeeNum; addressPending stays true.
     */
    private void showNearbyRiders() {
        addressPending = true;
        if (refreshLayout.getVisibility() == View.VISIBLE) {
            refreshLayout.setVisibility(View.GONE);
        }
        loadingAnimImage.setVisibility(View.GONE);
        popTimeLayout.setVisibility(View.VISIBLE);
        addressText.setVisibility(View.VISIBLE);
        addrIntoImg.setVisibility(View.VISIBLE);
        currentLeftText.setVisibility(View.GONE);

        courierNumText.setText("附近" + employeeNum + "位骑士为您服务");
        float scaledDensity = getResources().getDisplayMetrics().density;
        if (addressText.length() > courierNumText.length()) {
            locationLinesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, addressText.getTextSize() / scaledDensity);
            locationLinesText.setText(addressText.getText().toString() + "  ");
        } else {
            locationLinesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, courierNumText.getTextSize() / scaledDensity);
            locationLinesText.setText(courierNumText.getText().toString() + "  ");
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast: 12 dp at density 2.75 is 33.0
     * + 0.5 → 33, and 30 dp at 2.625 is 78.75 + 0.5 → 79.
     */
    public static int dpToPx(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Alias of dpToPx, as is dp2px below.
     */
    public static int dip2px(Context context, float dpVal) {
        return dpToPx(context, dpVal);
    }

    public static int dp2px(Context context, float dpVal) {
        return dpToPx(context, dpVal);
    }


    /**
     * Rebuilds the pager's fragments for a business count and shows the matching tab row. 0 and 1
     * give the single delivery tab; 2 the two-tab row with delivery plus buy, or else help; 3 the
     * multi-tab row where each fragment and tab follows its own flag; any other count all three
     * fragments and all tabs. setupScrollLayout then refreshes the pager and sheet.
     */
    private void switchTab(int index, boolean old) {
        if (index == 0) {
            index = 1;
        }
        emptyStateLayout.setVisibility(View.GONE);
        if (viewPager.getVisibility() == View.GONE) {
            viewPager.setVisibility(View.VISIBLE);
        }
        if (fragmentArray == null) {
            fragmentArray = new SparseArray<>();
        } else {
            // Cleared in place rather than replaced, so the adapter, which holds this same
            // SparseArray, sees the new set on its next notify.
            fragmentArray.clear();
        }
        Log.e("indexzz", index + "");
        switch (index) {
            case 1:
                aloneView.setVisibility(View.VISIBLE);
                twoView.setVisibility(View.GONE);
                moreView.setVisibility(View.GONE);
                fragmentArray.put(0, deliveryFragment);
                break;
            case 2:
                aloneView.setVisibility(View.GONE);
                twoView.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.GONE);
                fragmentArray.put(0, deliveryFragment);
                if (buyEnabled == 1) {
                    fragmentArray.put(1, buyFragment);
                } else if (buyPendingFlag == 1) {
                    fragmentArray.put(2, helpFragment);
                } else {
                    if (extraTabEnabled == 1) {

                    }
                }

                break;
            default:
                aloneView.setVisibility(View.GONE);
                twoView.setVisibility(View.GONE);
                moreView.setVisibility(View.VISIBLE);

                moreTab2View.setVisibility(View.VISIBLE);
                moreTab3View.setVisibility(View.VISIBLE);
                moreTab4View.setVisibility(View.VISIBLE);

                fragmentArray.put(0, deliveryFragment);
                fragmentArray.put(1, buyFragment);
                fragmentArray.put(2, helpFragment);
                break;
            case 3:
                aloneView.setVisibility(View.GONE);
                twoView.setVisibility(View.GONE);
                moreView.setVisibility(View.VISIBLE);

                moreTab2View.setVisibility(View.GONE);
                moreTab3View.setVisibility(View.GONE);
                moreTab4View.setVisibility(View.GONE);

                if (deliveryFlag == 1) {
                    fragmentArray.put(0, deliveryFragment);
                }

                if (buyEnabled == 1) {
                    moreTab2View.setVisibility(View.VISIBLE);
                    fragmentArray.put(1, buyFragment);
                }

                if (buyPendingFlag == 1) {
                    moreTab3View.setVisibility(View.VISIBLE);
                    fragmentArray.put(2, helpFragment);
                }

                if (extraTabEnabled == 1) {
                    moreTab4View.setVisibility(View.VISIBLE);
                }

                break;
        }
        setupScrollLayout(old);
    }



    public static String titleC = "";
    private static int cameraZoomCache;
    private TextView popupText;
    private BroadcastReceiver broadcastReceiver;
    private RelativeLayout contentLayout;
    /**
     * Coupon page URL from queryCouponInfo, passed to CouponActivityWebView when serviceLayoutB is
     * clicked.
     */
    private String couponInfo;
    private List<View> viewList;
    /**
     * tab文字刷新
     */
    private int openBusinessCount = 1;
    private boolean firstLoadDone = false;
    /**
     * Starts true, so the first address edit prefills from the delivery sender.
     */
    //应用更新
    // 0：隐藏tab 1：显示
    private boolean areaChecked = false;
    /**
     * Area chosen for an addressSource-2 result: the server's city code when queryAreaByLatLon
     * found an area, otherwise the geocoder's city code.
     */
    private String cachedAreaId = "";

    /**
     * Opens EditAddressActivity for the current page: option 1, 4 or 5 with a delivery, buy or
     * help model. With addressPending false a new empty model is sent. With it true the delivery
     * sender's contact and address are first written into the live buy receiver or help address,
     * so that copy stays even if the editor is left without saving. A currentTabIndex outside 0–2
     * starts the editor without extras.
     */
    private void startEditAddress() {
        // No camera target yet means no position to edit around, so only a wait toast is shown.
        if (currentLatLng == null) {
            ToastUtils.showToastMessage(MainActivity.this, "正在获取位置，请稍等");
            return;
        }
        Intent it = new Intent(this, EditAddressActivity.class);
        if (!addressPending) {
            switch (currentTabIndex) {
                case 0:
                    it.putExtra("option", 1);//不带回填就新建
                    it.putExtra("home", 1);
                    it.putExtra("orderInfo", new OrderInfoModel());

                    break;
                case 1:
                    it.putExtra("option", 4);//不带回填就新建
                    it.putExtra("home", 1);
                    it.putExtra("orderInfo", new OrderBuyInfoModel());

                    break;
                case 2:
                    it.putExtra("option", 5);//不带回填就新建
                    it.putExtra("home", 1);
                    it.putExtra("orderInfo", new OrderHelpInfoModel());
                    break;
            }
            startActivity(it);
        } else {
            // 以快递发件地址回填
            switch (currentTabIndex) {
                case 0:
                    it.putExtra("option", 1);
                    it.putExtra("home", 1);
                    it.putExtra("orderInfo", deliveryFragment.orderInfo);
                    break;
                case 1:
                    it.putExtra("option", 4);
                    it.putExtra("home", 1);
                    if (buyFragment.orderInfo != null) {
                        buyFragment.orderInfo.setReceiverAreaId(deliveryFragment.orderInfo.getSender_areaId());
                        buyFragment.orderInfo.setReceiverName(deliveryFragment.orderInfo.getSender_name());
                        buyFragment.orderInfo.setReceiverPhone(deliveryFragment.orderInfo.getSender_phone());
                        buyFragment.orderInfo.setReceiverAddress_r(deliveryFragment.orderInfo.getSender_address_details());
                        buyFragment.orderInfo.setReceiverAddressLat(deliveryFragment.orderInfo.getSender_latitude());
                        buyFragment.orderInfo.setReceiverAddressLon(deliveryFragment.orderInfo.getSender_longitude());
                        buyFragment.orderInfo.setReceiverAddress(deliveryFragment.orderInfo.getSender_address());
                    }

                    it.putExtra("orderInfo", buyFragment.orderInfo);
                    break;
                case 2:
                    it.putExtra("option", 5);
                    it.putExtra("home", 1);
                    if (helpFragment.helpInfo != null) {
                        helpFragment.helpInfo.setHelpAddrAreaId(deliveryFragment.orderInfo.getSender_areaId());
                        helpFragment.helpInfo.setUserName(deliveryFragment.orderInfo.getSender_name());
                        helpFragment.helpInfo.setUserPhone(deliveryFragment.orderInfo.getSender_phone());
                        helpFragment.helpInfo.setHelpAddrDetail(deliveryFragment.orderInfo.getSender_address_details());
                        helpFragment.helpInfo.setHelpAddrLat(deliveryFragment.orderInfo.getSender_latitude());
                        helpFragment.helpInfo.setHelpAddrLon(deliveryFragment.orderInfo.getSender_longitude());
                        helpFragment.helpInfo.setHelpAddr(deliveryFragment.orderInfo.getSender_address());
                    }
                    it.putExtra("orderInfo", helpFragment.helpInfo);
                    break;
            }
            startActivity(it);
        }
    }

    /**
     * Builds the 150 dp wide arrival-time popup once. It takes no focus and ignores outside
     * touches; onTouch, the five-second timer and repeated clicks are what close it.
     * onRideRouteSearched writes its text into popupText.
     */
    private void initPopupWindow() {
        popupWindow = new PopupWindow(this);
        popupWindow.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics()));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(com.fenvilin.errands.R.layout.mappopupwindow, null);
        popupText = (TextView) view.findViewById(com.fenvilin.errands.R.id.main_pop_txt);
        popupWindow.setContentView(view);
        // The literal is the int 0, a fully transparent ARGB colour, so the popup has no visible
        // background of its own.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0000000000));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
    }

    /**
     * Height of the default display in pixels; all sheet offsets in layoutTab0/1/2 are measured
     * against it.
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenHeight = metric.heightPixels;
        return screenHeight;
    }

    /**
     * Shown when a reverse geocode returns no POIs or no address text: fixed unknown-area and
     * no-rider texts, arrow hidden, and addressPending false so the editor opens blank.
     */
    private void showUnknownArea() {
        addressPending = false;
        if (refreshLayout.getVisibility() == View.GONE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }

        loadingAnimImage.setVisibility(View.GONE);
        addressText.setVisibility(View.VISIBLE);
        addrIntoImg.setVisibility(View.GONE);
        addressText.setText("未知区域");
        courierNumText.setText("附近暂无骑士");
        popTimeLayout.setVisibility(View.GONE);
        currentLeftText.setVisibility(View.GONE);
        float scale = getResources().getDisplayMetrics().density; // 屏幕px密度
        if (addressText.length() > courierNumText.length()) {
            //如果地址的字数大于骑士个数的字数，则以地址textview的size为准，判断多少行
            locationLinesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, addressText.getTextSize() / scale);
            locationLinesText.setText(addressText.getText().toString() + "  ");
        } else {
            //反之则以骑士textview的size为准，判断多少行
            locationLinesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, courierNumText.getTextSize() / scale);
            locationLinesText.setText(courierNumText.getText().toString() + "  ");
        }
    }

    /**
     * Asks the server whether this app build needs an update, sending AREA_ID or, when that is
     * empty, the saved CityCode. A data result of "1" builds a dialog: upgradeFlag 0 the optional
     * UpdataDialog, any other number the ForceUpdataDialog, both with empty dismiss listeners.
     */
    private void checkAppVersion() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.AD_ADDRESS + "appVersionController/checkAppVersion.do");
        params.addBodyParameter("appCode", AppSession.APP_CODE);
        String cityCode = AppSession.AREA_ID;
        params.addBodyParameter("areaId", TextUtils.isEmpty(cityCode) ? SpUtil.getString(MainActivity.this, "CityCode") : cityCode); //城市编码
        params.addBodyParameter("systemType", "2601");
        HttpUtil.doPost(MainActivity.this, params, new HttpCallback(MainActivity.this, params) {

            @Override
            public void onFinished() {
                if (canContinue)
                    DialogUtils.dismissLoading();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject data = obj.getJSONObject("data");
                    if ("1".equals(data.getString("result"))) {//1为需要更新
                        VersionInfo v = new VersionInfo();
                        v.setDisplayMessage(data.getString("remark"));
                        v.setDownloadURL(data.getString("appUrl"));
                        v.setVersion(data.getString("appVer"));
                        v.setForceDown(Integer.parseInt(data.getString("upgradeFlag")));//是否强制 ：0为不强制
                        if (v.getForceDown() == 0) {
                            updateDialog = new UpdataDialog(MainActivity.this, MainActivity.this, data.getString("remark"), v, new UpdataDialog.setOnDismissListener() {
                                @Override
                                public void onDismiss() {
                                }
                            });
                        } else {
                            forceUpdateDialog = new ForceUpdataDialog(MainActivity.this, MainActivity.this, data.getString("remark"), v, new ForceUpdataDialog.setOnDismissListener() {
                                @Override
                                public void onDismiss() {
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Used for the first fix: asks HttpUtil for the point's area and, on success, makes it
     * currentAreaId and loads ads, home config and riders for it. A failure changes nothing here;
     * the camera settle's own area lookup still runs.
     */
    private void resolveAreaId(final double latitude, final double longitude) {
        new HttpUtil().getAreaId(this, latitude, longitude, new HttpUtil.setAreaIdResultListener() {
            @Override
            public void onResult(boolean success, String areaId, String areaName) {
                if (success) {
                    currentAreaId = areaId;
                    loadAdvertisements(areaId);
                    queryHomePageInfo(areaId);
                    /** 刷新附近骑士*/
                    loadNearbyEmployees(latitude, longitude, currentAreaId);
                }
            }
        });
    }

    /**
     * 在广告栏WebView中调用js方法，参数为json字符串
     */
    private void callJsMethod(final JSONObject data, final String method) {
        // JavaScript-interface calls do not arrive on the main thread and WebView methods must run
        // there, hence the post. Inside, backslashes are doubled before single quotes are escaped,
        // since the other order would double the backslash just added before each quote;
        // {"n":"a'b"} becomes {"n":"a\'b"} inside the quoted argument.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 转义后作为单引号字符串字面量传入
                String json = data.toString().replace("\\", "\\\\").replace("'", "\\'");
                // evaluateJavascript exists from API 19 and reports the script's value to the
                // callback; older releases load a javascript: URL instead. Either way the page
                // sees method('json').
                if (Build.VERSION.SDK_INT >= 19) {
                    webView.evaluateJavascript("javascript:" + method + "('" + json + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.d(">>>>>>>>>>>result", value + ">");
                        }
                    });
                } else {
                    webView.loadUrl("javascript:" + method + "('" + json + "')");
                }
                Log.e(">>>>>>>>>>>shopmain", data.toString() + ">");
            }
        });
    }

    /**
     * 按缓存的已开通业务刷新tab文字
     */
    private void loadOpenBusiness() {
        // Builds the tabs from the openBusiness list queryHomePageInfo cached, which lets onCreate
        // show tabs before any reply. Each type writes its name and message into every row it
        // appears in and raises its flag; 2902, 2903 and 2904 all write the two-tab row's second
        // tab, so the last of them in the list wins. Flags are only raised here, never cleared.
        JSONArray array = (JSONArray) SpUtil.getObject(this, "openBusiness");
        // Defaults to 1 when queryHomePageInfo has never stored openSuperEmp.
        deliveryFragment.superEmpOpen = SpUtil.getInt(this, "openSuperEmp", 1);
        if (array != null) {
            deliveryFragment.openBusinessList = null;
            buyFragment.openBusinessList = null;
            helpFragment.openBusinessList = null;
            for (int i = 0; i < array.size(); i++) {
                String businessName = array.getJSONObject(i).getString("businessName");
                String message = array.getJSONObject(i).getString("message");
                if ("2901".equals(array.getJSONObject(i).getString("businessType"))) {
                    aloneViewText.setText(businessName);
                    aloneViewTip.setText(message);
                    twoTab1Text.setText(businessName);
                    twoTab1Tip.setText(message);
                    moreTab1Text.setText(businessName);
                    moreTab1Tip.setText(message);
                    deliveryFlag = 1;
                } else if ("2902".equals(array.getJSONObject(i).getString("businessType"))) {
                    twoTab2Text.setText(businessName);
                    twoTab2Tip.setText(message);
                    moreTab2Text.setText(businessName);
                    moreTab2Tip.setText(message);
                    buyEnabled = 1;
                } else if ("2903".equals(array.getJSONObject(i).getString("businessType"))) {
                    twoTab2Text.setText(businessName);
                    twoTab2Tip.setText(message);
                    moreTab3Text.setText(businessName);
                    moreTab3Tip.setText(message);
                    helpEnabled = 1;
                } else if ("2904".equals(array.getJSONObject(i).getString("businessType"))) {
                    twoTab2Text.setText(businessName);
                    twoTab2Tip.setText(message);
                    moreTab4Text.setText(businessName);
                    moreTab4Tip.setText(message);
                    extraTabEnabled = 1;
                }
            }
            // Without a cache openBusinessCount keeps its previous value, 1 on a fresh activity.
            openBusinessCount = array.size();
        }
        // Any exception from rebuilding the pager is dropped, leaving the tabs as they were.
        try {
            switchTab(openBusinessCount, true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows serviceLayoutB and keeps the coupon URL when the server's isShow is true, and hides it
     * otherwise. Only an empty CurrentCityCode falls back to AREA_ID; a null one is sent as it is.
     */
    private void queryCouponInfo() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "homePage/queryCouponInfo.do");
        params.addBodyParameter("userId", AppSession.USER_ID);
        if ("".equals(AppSession.CurrentCityCode)) {
            params.addBodyParameter("areaId", AppSession.AREA_ID);
        } else {
            params.addBodyParameter("areaId", AppSession.CurrentCityCode);
        }
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject data = obj.getJSONObject("data");
                    if (data.getBoolean("isShow")) {
                        serviceLayoutB.setVisibility(View.VISIBLE);
                        couponInfo = data.getString("coupon");
                    } else {
                        serviceLayoutB.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Error state shared by a failed fix, a failed rider request and a geocode without address:
     * the bar asks the user to check the network and addressPending drops.
     */
    private void showLocationFailed() {
        addressPending = false;
        if (refreshLayout.getVisibility() == View.GONE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }

        loadingAnimImage.setVisibility(View.GONE);
        addressText.setVisibility(View.VISIBLE);
        addrIntoImg.setVisibility(View.GONE);
        addressText.setText("获取附近骑士位置失败   ");
        courierNumText.setText("请检查是否有网络");
        popTimeLayout.setVisibility(View.GONE);
        currentLeftText.setVisibility(View.GONE);
        float scale = getResources().getDisplayMetrics().density; // 屏幕px密度
        if (addressText.length() > courierNumText.length()) {
            locationLinesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, addressText.getTextSize() / scale);
            locationLinesText.setText(addressText.getText().toString() + "  ");
        } else {
            locationLinesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, courierNumText.getTextSize() / scale);
            locationLinesText.setText(courierNumText.getText().toString() + "  ");
        }
    }

    /**
     * Reads the platform status_bar_height dimension; 0 below API 19 or when the resource is
     * missing. bindViews uses it as the top bar's top margin.
     */
    public static int getStatusBarHeight(Activity activity) {
        int sdkInt = Build.VERSION.SDK_INT;
        int defaultHeight = 0;
        if (sdkInt < 19) {
            return 0;
        }
        int identifier = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return identifier > 0 ? activity.getResources().getDimensionPixelSize(identifier) : defaultHeight;
    }

    /**
     * 恢复上次选择的城市，没有记录时默认沈阳
     */
    private void restoreLastCity() {
        // Reapplies the city stored by applyCitySelection, matching its name_id key against the
        // cached city_list JSON. With nothing stored, the first city whose name contains the
        // built-in default name is used. No list or no match leaves everything as it was.
        String cityListJson = SpUtil.getString(this, "city_list");
        String lastSelectCity = SpUtil.getString(this, "lSelectC");
        Log.d("MainActivity", "===lastSelectCityInfo：" + lastSelectCity);
        if (cityListJson != null) {
            List<CityBean> cityList = JSON.parseArray(cityListJson, CityBean.class);
            if (!DensityUtil.isEmpty(cityList)) {
                for (int i = 0; i < cityList.size(); i++) {
                    CityBean bean = cityList.get(i);
                    if (TextUtils.isEmpty(lastSelectCity)) {
                        if (bean.getCityName().contains("沈阳")) {
                            applyCitySelection(bean);
                            return;
                        }
                    } else if ((bean.getCityName() + "_" + bean.getCityId()).equals(lastSelectCity)) {
                        Log.d("MainActivity", "===上次定位城市信息：" + JSON.toJSONString(bean));
                        applyCitySelection(bean);
                        return;
                    }
                }
            }
        }
    }



    // ---------- 子 Fragment 高度 ----------

    private LinearLayout twoTab2View;
    private LinearLayout twoTab1View;
    private ImageView twoTab1Img;
    private ImageView twoTab2Img;
    private ImageView moreTab1Img;
    private ImageView moreTab2Img;
    private RelativeLayout popTimeLayout;
    private ImageView moreTab3Img;
    private RelativeLayout refreshLayout;
    private RelativeLayout topBarLayout;
    private ImageView rightImageView;// 右上角开关
    /**
     * Shown at progress 0 on pages 1–2 after a requested collapse; any progress above 0 in that
     * state and every OPENED hide it.
     */
    private View openBgView;
    public ImageView loadingAnimImage;
    public ImageView topBgImage;
    public ImageView topTitleImage;
    private TextView timeText;
    private RelativeLayout topInnerLayout;
    private ConstraintLayout noLocationLayout;
    private LinearLayout twoView;
    private Button noLocationButton;
    private LinearLayout moreView;
    private LinearLayout addrPopLayout;
    private int tabHeight;
    private TextView aloneViewText;
    private TextView aloneViewTip;
    private TextView twoTab1Text;
    private TextView twoTab1Tip;
    private TextView twoTab2Text;
    private TextView twoTab2Tip;
    private TextView moreTab1Text;
    private TextView moreTab1Tip;
    private TextView moreTab2Text;
    private TextView moreTab2Tip;
    private TextView moreTab3Text;
    private ImageView timeCircleImage;
    private TextView moreTab3Tip;
    private TextView moreTab4Text;
    private TextView moreTab4Tip;

    /**
     * Camera latitude recorded while isMovingToLocation is set; currentDistance receives the
     * longitude at the same moment.
     */
    private double locationOffset = 0.0 ;
    private JSONArray addressList = null;

    // ---------- Fragment / Adapter ----------

    // ---------- 状态标记 ----------
    private boolean fragmentShown = false;
    private boolean buyTabClosed=false, helpTabClosed=false;



    /** 防止短时间内重复点击 */
    public static class ClickGuard {
        /**
         * Static, so one timestamp is shared by every caller in the process: an accepted click
         * anywhere through this guard blocks any other for 900 ms.
         */
        private static long lastClickTime;

        /**
         * Rejected calls do not move the reference time. Accepted at 10 000 ms, a call at 10 500
         * returns true; one at 10 950 returns false and becomes the new reference.
         */
        public static boolean isFastClick() {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime < 900) {
                return true;
            }
            lastClickTime = currentTime;
            return false;
        }
    }


    /** 初始化 View */
    private void bindViews() {
        // Looks up every view in activity_main_map; it must run after setContentView and before
        // any other method touches these fields, which is why onCreate calls it first.
        mapView            = findViewById(R.id.map);
        menuImage          = findViewById(R.id.main_menu);
        rightImageView     = findViewById(R.id.main_right_view);
        drawerLayout       = findViewById(R.id.drawer_layout);
        aloneView          = findViewById(R.id.main_alone_view);
        twoView            = findViewById(R.id.main_two_view);
        moreView           = findViewById(R.id.main_more_view);
        emptyStateLayout   = findViewById(R.id.main_no_view);
        topView            = findViewById(R.id.main_top);
        currentLeftText    = findViewById(R.id.main_current_left_view);
        topBarLayout       = findViewById(R.id.main_top_view);
        timeCircleImage    = findViewById(R.id.main_time_circle);
        addressText        = findViewById(R.id.main_current_location_addr);
        addrIntoImg        = findViewById(R.id.main_current_location_addr_into);
        locationLinesText  = findViewById(R.id.main_current_location_lines);
        refreshLayout      = findViewById(R.id.main_current_refresh_view);
        popTimeLayout      = findViewById(R.id.main_current_pop_time);
        courierNumView     = findViewById(R.id.CourierNum_view);
        courierNumText     = findViewById(R.id.CourierNum);
        timeText           = findViewById(R.id.main_time);
        dragHandleImage    = findViewById(R.id.main_location_btn);
        addrPopLayout      = findViewById(R.id.main_current_addr_pop);
        currentImg         = findViewById(R.id.main_current_img);
        contentFrame       = findViewById(R.id.main_tab_view);
        twoTab1Text        = findViewById(R.id.main_two_tab1_txt);
        twoTab2Text        = findViewById(R.id.main_two_tab2_txt);
        twoTab1Img         = findViewById(R.id.main_two_tab1_img);
        twoTab2Img         = findViewById(R.id.main_two_tab2_img);
        moreTab1Text       = findViewById(R.id.main_more_tab1_txt);
        moreTab2Text       = findViewById(R.id.main_more_tab2_txt);
        moreTab3Text       = findViewById(R.id.main_more_tab3_txt);
        moreTab4Text       = findViewById(R.id.main_more_tab4_txt);
        moreTab1Img        = findViewById(R.id.main_more_tab1_img);
        moreTab2Img        = findViewById(R.id.main_more_tab2_img);
        moreTab3Img        = findViewById(R.id.main_more_tab3_img);
        twoTab1View        = findViewById(R.id.main_two_tab1_view);
        twoTab2View        = findViewById(R.id.main_two_tab2_view);
        moreTab1View       = findViewById(R.id.main_more_tab1_view);
        moreTab2View       = findViewById(R.id.main_more_tab2_view);
        moreTab3View       = findViewById(R.id.main_more_tab3_view);
        moreTab4View       = findViewById(R.id.main_more_tab4_view);
        aloneViewText      = findViewById(R.id.main_alone_view_txt);
        aloneViewTip       = findViewById(R.id.main_alone_view_tip);
        twoTab1Tip         = findViewById(R.id.main_two_tab1_tip);
        twoTab2Tip         = findViewById(R.id.main_two_tab2_tip);
        moreTab1Tip        = findViewById(R.id.main_more_tab1_tip);
        moreTab2Tip        = findViewById(R.id.main_more_tab2_tip);
        moreTab3Tip        = findViewById(R.id.main_more_tab3_tip);
        moreTab4Tip        = findViewById(R.id.main_more_tab4_tip);
        noLocationLayout   = findViewById(R.id.main_noLocation);
        noLocationButton   = findViewById(R.id.main_noLocation_btn);
        orderMessageView   = findViewById(R.id.txt_main_waitOrderContent);
        orderMessageLayout = findViewById(R.id.layout_main_waitOrder);
        serviceLayoutA     = findViewById(R.id.order_layout12);
        serviceLayoutB     = findViewById(R.id.order_layout13);
        couponImg          = findViewById(R.id.coupon);
        testImage          = findViewById(R.id.ceshi_1111);
        loadingAnimImage   = findViewById(R.id.main_load_anim_view);
        // The loading image is an animation list started right away; the rider-state methods only
        // toggle its visibility.
        loadingAnimImage.setImageResource(R.drawable.home_loading_animlist);
        ((AnimationDrawable) loadingAnimImage.getDrawable()).start();
        viewPager          = findViewById(R.id.main_viewpager);
        this.scrollLayout  = findViewById(R.id.scroll_down_layout);
        openBgView         = findViewById(R.id.main_open_bg);
        topBgImage         = findViewById(R.id.main_top_bg_img);
        topTitleImage      = findViewById(R.id.main_top_title);
        topInnerLayout     = findViewById(R.id.main_top_view1);
        cityLayout         = findViewById(R.id.main_city_view);
        cityNameText       = findViewById(R.id.main_city_txt);
        // The drawer fragment is declared in the layout, so it exists once setContentView has run;
        // attachToActivity registers this activity with it.
        drawerMenuFragment = (DrawerMenuNewFragment) getSupportFragmentManager().findFragmentById(R.id.left_drawer1);
        drawerMenuFragment.attachToActivity(this, this);
        testImage.setVisibility(View.GONE);
        SpUtil.putBoolean(this, "messageColse", false);
        int sdkInt = Build.VERSION.SDK_INT;
        // Android 5.x 以外，头部下移状态栏高度
        if (sdkInt != 21 && sdkInt != 22) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topBarLayout.getLayoutParams();
            layoutParams.setMargins(0, getStatusBarHeight(this), 0, 0);
            topBarLayout.setLayoutParams(layoutParams);
        }
        // On API 22 and below statusBarHeight is filled for the size callbacks; later releases
        // leave it at 0.
        if (sdkInt <= 22) {
            int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = identifier > 0 ? getResources().getDimensionPixelSize(identifier) : 0;
        }
    }


    //打开商城页面
    private void openShopWeb(boolean isShowYunSHop){
        // End-of-scroll events can arrive in quick succession; the 900 ms guard keeps them from
        // opening the shop more than once.
        if(ClickGuard.isFastClick()){
            return;
        }
        // The single & evaluates both sides; the shop opens only when the fragment asks and the
        // 2904 business is enabled. A 70 ms vibration comes first, at amplitude 10 of 255 on API
        // 26 and later.
        if(isShowYunSHop&extraTabEnabled==1){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                VibrationEffect effect = VibrationEffect.createOneShot(70, 10);
                vibrator.vibrate(effect);
            } else {
                // 旧版本直接按时长振动
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(70);
            }
            Intent intent = new Intent(MainActivity.this, ShopMainWebActivity.class);
            intent.putExtra("address", address);
            intent.putExtra("latitude", lastLatitude);
            intent.putExtra("longitude", lastLongitude);
            intent.putExtra("areaid", address2);
            intent.putExtra("userid", AppSession.USER_ID);
            intent.putExtra("cityname", cityName);
            intent.putExtra("title", "365商城");
            intent.putExtra("phone", AppSession.USER_NAME);
            intent.putExtra("url", HttpAddressValues.YUNSJOPIP_ADDRESS);
            // The WebView built by initWebView is handed to ShopMainWebActivity through a sticky
            // EventBus post, which a subscriber still receives when it registers after the post.
            JsBridgeMessage jsBridgeMessage = new JsBridgeMessage();
            jsBridgeMessage.setWebView(webView);
            EventBus.getDefault().postSticky(jsBridgeMessage);
            // Request 2223 comes back with a tagdata page index that onActivityResult applies to
            // the pager.
            startActivityForResult(intent, 2223);
        }
    }




    /**
     * Refreshes the pager, sets the sheet bounds to 0 and 762 px and opens it, reattaches the
     * scroll listener and restyles the strip for page 0.
     */
    private void setupScrollLayout(boolean isHaveOrder) {
        // 初始化 ViewPager
        setupPagers();

        // 设置滑动布局的偏移范围
        setSheetOffsets(0, 762);

        scrollLayout.setIsSupportExit(false);
        scrollLayout.setAllowHorizontalScroll(true);

        scrollLayout.setOnScrollChangedListener(scrollChangedListener);
        applyTabSelection(0);
    }

    /**
     * Called by every switchTab. An offscreen limit of 2 keeps all three pages alive. Each call
     * adds one more page listener; the repeats only call updateTabSelection again, which ignores
     * an index it already applied.
     */
    private void setupPagers() {

        viewPager.setOffscreenPageLimit(2);  // 允许左右各缓存2页
        // The adapter keeps the SparseArray that switchTab refills; later rebuilds only notify it
        // and jump to page 0, relying on getItemPosition's POSITION_NONE to replace the pages.
        if (pagerAdapter == null) {
            this.pagerAdapter=new MainPagerAdapter(getSupportFragmentManager(),fragmentArray);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(0);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While a swipe has moved more than 1 px the pager is drawn above its siblings; at
                // rest the drag handle is brought back on top.
                if(positionOffsetPixels>1){// 滑动中把viewPager置顶
                    viewPager.bringToFront();
                }else{
                    dragHandleImage.bringToFront();
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // Delivery reports arrive as (top, x, over, y, tab): top selects the update, over is a
        // pixel amount and y becomes deliveryExtent. Code 0 sets a fresh top of 30 dp + over +
        // status bar, code 3 grows the top by over, code 5 grows only the list height. At density
        // 3 with over 600 and no status bar, code 0 gives deliveryScrollTop and deliveryOffset
        // 690.
        deliveryFragment.setSizeListener(new DeliveryMainFragment.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int top, int x, int over, int y, int currentTabIndex) {
                // 列表可滚动时，直接返回，不执行后面的代码
                if (deliveryFragment.recyclerView.canScrollVertically(-1)) {
                    Log.i(">>>>>>>>>", "direction -1: true");
                    return;
                }

                deliveryExtent = y;
                // Extent is kept whichever page reported, but the offsets change only for a report
                // tagged as page 0.
                if (currentTabIndex != 0) return;
                // 按回调类型更新面板偏移
                switch (top) {
                    case 5: {
                        deliveryOffset += over;
                        break;
                    }
                    case 3: {
                        deliveryScrollTop += over;
                        deliveryOffset = deliveryScrollTop;
                        break;
                    }
                    case 0:
                        deliveryScrollTop = dpToPx(MainActivity.this, 30.0f) + over + statusBarHeight;
                        deliveryOffset = deliveryScrollTop;
                        break;
                }

                layoutTab0();
            }
        });

        // Buy Fragment Item
        buyFragment.setGoodsItemListener(new BuyMainFragment.OnGoodsItemListener() {
            // Buy reports: code 1 sets a fresh top (over + status bar when y > 1, else 10 dp +
            // over), code 3 splits over between top and list height, code 5 grows the list height.
            // With buyScrollTop 500 and over 100, code 3 gives top 550 and offset 600. Unlike the
            // delivery listener it does not relayout the sheet.
            @Override
            public void onItemChanged(int top, int x, int over, int y, int currentTabIndex) {
                if (buyFragment.recyclerView.canScrollVertically(-1)) {
                    Log.i(">>>>>>>>>", "direction -1: true");
                    return; } // 列表可滚动时直接返回

                buyExtent = y;
                if (currentTabIndex != 1) return;

                switch (top) {
                    case 1: {

                        if (y > 1) {
                            buyScrollTop = over + statusBarHeight;
                        } else {
                            buyScrollTop = dpToPx(MainActivity.this, 10.0f) + over;
                        }
                        buyOffset = buyScrollTop;

                        break;
                    }
                    case 3:
                        buyScrollTop += over / 2;
                        buyOffset = buyScrollTop + over / 2;
                        break;
                    case 5:
                        buyOffset += over;
                        break;
                }
            }
        });

        // Help Fragment Item
        helpFragment.setSizeListener(new HelpMainFragment.HelpItemSizeListener() {
            // Help reports: codes 2 and 6 set a fresh top like buy code 1, code 3 splits over like
            // buy code 3, codes 4 and 5 grow the list height. Integer division drops odd pixels:
            // over 101 adds 50 to the top and 50 more for the offset.
            @Override
            public void onItemSize(int top, int x, int over, int y, int currentTabIndex) {
                if (helpFragment.recyclerView.canScrollVertically(-1)) {
                    Log.i(">>>>>>>>>", "direction -1: true");
                    return; }

                helpExtent = y;
                if (currentTabIndex == 2) {
                    switch (top) {
                        case 3:
                            helpScrollTop += over / 2;
                            helpOffset = helpScrollTop + over / 2;
                            break;
                        case 2:
                        case 6: {

                            if (y > 1) {
                                helpScrollTop = over + statusBarHeight;
                            } else {
                                helpScrollTop = dpToPx(MainActivity.this, 10.0f) + over;
                            }
                            helpOffset = helpScrollTop;
                            break;
                        }

                        case 4:
                            helpOffset += over;
                            break;
                        case 5:
                            helpOffset += over;
                            break;
                    }
                }
                // The help page sits at pager position 2 when buy is enabled and at position 1
                // when only help is, so the relayout checks the position that matches.
                if(buyEnabled==1){
                    int tabIndex = viewPager.getCurrentItem();
                    if(tabIndex==2){
                        layoutTab2();
                    }
                }else{
                    if(buyPendingFlag==1){
                        int tabIndex = viewPager.getCurrentItem();
                        if(tabIndex==1){
                            layoutTab2();
                        }
                    }
                }
            }
        });

        // 购物页状态回调
        buyFragment.setStateListener(new BuyMainFragment.OnStateListener() {
            // Entering the buy fragment's inner state narrows the sheet with peekTab1 and animates
            // it closed; 50 ms later the adapter resumes and list scrolling is disabled. Leaving
            // it opens the sheet. An already closed sheet is left alone.
            @Override
            public void onResult(boolean isIntoBuy) {
                if (isIntoBuy) {
                    if(scrollLayout.getCurrentStatus() == MainScrollLayout.Status.CLOSED){
                        return;
                    }
                    peekTab1();
                    fragmentShown = true;
                    buyTabClosed = true;

                    scrollLayout.scrollToClose();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            buyFragment.resumeAdapter();
                            buyFragment.disableScroll();
                        }
                    }, 50);
                }else{
                    scrollOpenRequested =true;
                    scrollLayout.scrollToOpen();
                }
            }
        });

        // 代办页状态回调
        helpFragment.setResultListener(new HelpMainFragment.HelpResultListener() {
            // Same collapse for the help fragment; its boolean is not read, so every call
            // collapses unless the sheet is already closed.
            @Override
            public void onResult(boolean isIntoHelp) {
                if(scrollLayout.getCurrentStatus() == MainScrollLayout.Status.CLOSED){
                    return;
                }
                peekTab2();
                fragmentShown = true;
                helpTabClosed = true;
                scrollLayout.scrollToClose();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        helpFragment.stopScroll();
                        helpFragment.disableScroll();
                    }
                }, 50);
            }
        });
    }


    /**
     * Creates a WebView for the shop page with DOM storage, app cache in the cache directory, file
     * access and JavaScript enabled, and a user agent prefixed with pt365KeHu, then starts loading
     * the shop URL. It is not added to a layout here. onResume and the first fix call it again,
     * each time replacing the previous instance.
     */
    private void initWebView() {
        webView = new WebView(this);
        webView.getSettings().setDomStorageEnabled(true);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString("pt365KeHu" + webView.getSettings().getUserAgentString());
        // Page script can then call app.appMethod(json), handled by JsBridge below.
        webView.addJavascriptInterface(new JsBridge(), "app");
        String shopurl = HttpAddressValues.YUNSJOPIP_ADDRESS;
        //加载需要显示的网页
        webView.loadUrl(shopurl);
    }







    private Animation fadeAnimation;

    //活动
    private String locationAddress;



    // DrawerLayout



    private double currentDistance = 0.0;
    private String searchAddress = "";

    /**
     * Number of open businesses in the last home config, 0 when no area is served;
     * onRegeocodeSearched picks the tab row from it.
     */
    private int businessCount = 1;

    private boolean showYunShop = false;




    /**
     * True when the last area lookup returned an id; every camera settle clears it before the
     * lookup. onRegeocodeSearched then trusts the server's area over the geocoder's city code.
     */
    private boolean hasAreaId = false;


    // 平滑移动的实现



    //关注的消息列表
    //限时活动标识

    private boolean firstLoad = true;






    /**
     * 从服务器获取常用地址
     * @param address
     */
    private void loadUserAddress(String address) {
        // Fetches the user's saved addresses for the given text. When any exist, the first becomes
        // the delivery sender, buy receiver and help address; the map then either stays and
        // refreshes riders, when the coordinates equal lastLatitude/lastLongitude, or moves there
        // via setAddressAndCamera. With none, the delivery adapter's sender default is cleared.
        final HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/getUserAddress.do");
        params.addBodyParameter("address", address);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    if (jsonObject != null) {
                        JSONArray jsonArray = jsonObject.getJSONArray("addressInfo");
                        if (jsonArray != null && jsonArray.size() > 0) {
                            addressSelectMode=1; //常用地址
                            String name = jsonArray.getJSONObject(0).getString("name");
                            String phone = jsonArray.getJSONObject(0).getString("phone");
                            String address= jsonArray.getJSONObject(0).getString("address");
                            String addressDetails= jsonArray.getJSONObject(0).getString("addressDetail");
                            String latitude= jsonArray.getJSONObject(0).getString("addressLat");
                            String longitude= jsonArray.getJSONObject(0).getString("addressLon");
                            String tableId = jsonArray.getJSONObject(0).getString("tableId");
                            String senderId = jsonArray.getJSONObject(0).getString("addressId");
                            String areaId= jsonArray.getJSONObject(0).getString("areaId");
                            deliveryFragment.orderInfo.setSender_name(name);
                            deliveryFragment.orderInfo.setSender_phone(phone);
                            deliveryFragment.orderInfo.setSender_address(address);
                            deliveryFragment.orderInfo.setSender_address_details(addressDetails);
                            deliveryFragment.orderInfo.setSender_latitude(StringUtils.toDouble(latitude));
                            deliveryFragment.orderInfo.setSender_longitude(StringUtils.toDouble(longitude));
                            deliveryFragment.orderInfo.setSender_tableId(tableId);
                            deliveryFragment.orderInfo.setSenderId(senderId);
                            deliveryFragment.orderInfo.setSender_areaId(areaId);

                            deliveryFragment.defaultOrderInfo.setSender_name(name);
                            deliveryFragment.defaultOrderInfo.setSender_phone(phone);
                            deliveryFragment.defaultOrderInfo.setSender_address(address);
                            deliveryFragment.defaultOrderInfo.setSender_address_details(addressDetails);
                            deliveryFragment.defaultOrderInfo.setSender_latitude(StringUtils.toDouble(latitude));
                            deliveryFragment.defaultOrderInfo.setSender_longitude(StringUtils.toDouble(longitude));
                            deliveryFragment.defaultOrderInfo.setSender_tableId(tableId);
                            deliveryFragment.defaultOrderInfo.setSenderId(senderId);
                            deliveryFragment.defaultOrderInfo.setSender_areaId(areaId);

                            //这里需要update订单的信息
                            deliveryFragment.adapter.setSenderDefault(address,addressDetails, StringUtils.toDouble(latitude),StringUtils.toDouble(longitude),name,phone,areaId);
                            //设置发件人信息
                            deliveryFragment.refreshOrderInfo();
                            buyFragment.orderInfo.setReceiverAddress(address);
                            buyFragment.orderInfo.setReceiverAddressLat(StringUtils.toDouble(latitude));
                            buyFragment.orderInfo.setReceiverAddressLon(StringUtils.toDouble(longitude));
                            buyFragment.orderInfo.setReceivertableId(tableId);
                            buyFragment.orderInfo.setReceiverAddressId(senderId);
                            buyFragment.orderInfo.setReceiverAreaId(areaId);
                            buyFragment.notifyOrderInfo();

                            helpFragment.helpInfo.setHelpAddr(address);
                            helpFragment.helpInfo.setHelpAddrLat(StringUtils.toDouble(latitude));
                            helpFragment.helpInfo.setHelpAddrLon(StringUtils.toDouble(longitude));
                            helpFragment.helpInfo.setHelpAddrTableId(tableId);
                            helpFragment.helpInfo.setHelpAddrAreaId(areaId);
                            helpFragment.updateHelpInfo();

                            // Exact double comparison: the saved coordinates must match the last
                            // ones exactly for the map to stay where it is.
                            if (MainActivity.lastLatitude == Double.parseDouble(latitude) && MainActivity.lastLongitude == Double.parseDouble(longitude)){
                                loadNearbyEmployees(Double.parseDouble(latitude),Double.parseDouble(longitude), areaId);
                            }else{
                                setAddressAndCamera(address,Double.parseDouble(latitude),Double.parseDouble(longitude),areaId);
                            }
                        }else{
                            // 暂无常用地址
                            addressSelectMode=0; //未选择地址
                            deliveryFragment.adapter.setSenderDefault("","",0.0,0.0,"","","");
                        }
                    }
                }
            }
        });
    }

    // 下载城市数据文件到存储上
    private void copyCityListIfMissing() {
        // Downloads the city list from the setupFile1Url preference only when both storage
        // permissions are already held and no city_list is cached; it never asks for the
        // permissions.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // 检查city_list文件
            String cityList = SpUtil.getString(this,"city_list");
            if(cityList==null || cityList.equals("")) {
                FileUtils.downloadFile(this, SpUtil.getString(this, "setupFile1Url"), "city_list");
            }
        }

    }

    // 加载首页数据
    private void loadHomeData() {
        // The drag-handle click lands here and reruns the permission check and jump to the stored
        // fix.
        requestInitialLocation();
    }

    /**
     * Reloads the drawer's messages and services when the drawer fragment was found.
     */
    public void refreshDrawerMenu(){
        if (drawerMenuFragment!=null){
            drawerMenuFragment.loadMessageAndService();
        }
    }


    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT); // 关闭左侧抽屉
        } else {
            drawerLayout.openDrawer(Gravity.LEFT); // 打开左侧抽屉
        }
    }

    /**
     * Removes the previous batch before adding the new one, so rider markers do not pile up;
     * addMarkers with false leaves the camera where it is, and the new markers are made
     * unclickable.
     */
    public void replaceMarkers(ArrayList<MarkerOptions> markerOptionlst ){
        if (markers != null){
            for (Marker marker:markers){
                marker.remove();
            }
        }
        markers = aMap.addMarkers(markerOptionlst,false);
        if (markers != null){
            for (Marker marker : markers)
                marker.setClickable(false);
        }
    }

    /**
     * Builds 25 points stepping north from defaultLatLng by 0.002° (i = 0, 2, … 48 times 0.001), a
     * track spanning 0.048° of latitude. The nearest point to the first point is that point
     * itself, so the sublist is the whole track. The marker crosses it over 400 000 ms, starting
     * at once.
     */
    public void startMarkerAnimation() {
        List<LatLng> list = new ArrayList<>();
        //初始化一些经纬度点
        for (int i = 0; i < 50; i+=2) {
            list.add(new LatLng(defaultLatLng.latitude + (i * 0.001), defaultLatLng.longitude));
        }
        smoothMoveMarker = new SmoothMoveMarker(aMap);
        // 设置滑动的图标
        smoothMoveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.no_01));

        LatLng drivePoint = list.get(0);
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(list, drivePoint);
        list.set(pair.first, drivePoint);
        List<LatLng> subList = list.subList(pair.first, list.size());

        // 设置滑动的轨迹坐标点
        smoothMoveMarker.setPoints(subList);
        // 设置滑动的总时间
        smoothMoveMarker.setTotalDuration(400000);
        // 停止移动
        smoothMoveMarker.stopMove();
        smoothMoveMarker.startSmoothMove();
    }

    /**
     * Starts an asynchronous reverse geocode within 200 m of the point in the map's coordinate
     * system; the answer arrives in onRegeocodeSearched, and the call needs geocodeSearch created
     * by initMap.
     */
    public void regeocodeLocation(final LatLonPoint mLatLonPoint){
        RegeocodeQuery query = new RegeocodeQuery(mLatLonPoint, 200, GeocodeSearch.AMAP);
        //返回范围参数，local/all，设置为all才可以返回POI
        query.setExtensions("all");
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * All three fragment names take the same path: keep the flag and try to open the shop; any
     * other name is ignored.
     */
    @Override
    public void onScrolledToEnd(String clsNameDetail,boolean isShowYunSHop) {
        switch (clsNameDetail){
            case "DeliveryMainFragment":
                this.showYunShop = isShowYunSHop;
                openShopWeb(isShowYunSHop);
                break;
            case "HelpMainFragment":
                this.showYunShop = isShowYunSHop;
                openShopWeb(isShowYunSHop);
                break;
            case "BuyMainFragment":
                this.showYunShop = isShowYunSHop;
                openShopWeb(isShowYunSHop);
                break;
            default:

        }
    }

    @Override
    public void onRedDotChanged(boolean isRead) {
        if (isRead) {
            rightImageView.setImageResource(R.drawable.icon_message_focus);
        } else {
            rightImageView.setImageResource(R.drawable.icon_message);
        }
    }

    /**
     * 通过经纬度获取区域码
     * @param latitude 纬度
     * @param longitude 经度
     */
    public void queryAreaByLatLon(double latitude,double longitude) {
        // Runs on every camera settle and on a jump to a new fix. Success stores the area in
        // AppSession and the city label and tells the drawer whether the point is served; any
        // non-100 reply puts the screen in the no-service state with the pager hidden. onFinished
        // then continues the chain, usually with a reverse geocode.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.IP_AreaBy1);
        params.addBodyParameter("lat",latitude + "");
        params.addBodyParameter("lon",longitude + "");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // addressSource picks the follow-up once the request ends. 1 only resets it to 0,
                // 2 reverse-geocodes currentLatLng, and any other value also records the point
                // first. Branch 2 needs currentLatLng to be non-null here; the last one skips while
                // no camera change has set it.
                if (addressSource == 1){
                    addressSource = 0;
                }else if(addressSource == 2){
                    LatLonPoint mLatLonPoint = new LatLonPoint(currentLatLng.latitude,currentLatLng.longitude);
                    regeocodeLocation(mLatLonPoint);
                } else if (currentLatLng != null) {
                    LatLonPoint mLatLonPoint = new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude);
                    if (isMovingToLocation){
                        locationOffset = currentLatLng.latitude;
                        currentDistance = currentLatLng.longitude;
                        showRadarIdle();
                    }else{
                        lastLatitude = currentLatLng.latitude;
                        lastLongitude = currentLatLng.longitude;
                    }
                    regeocodeLocation(mLatLonPoint);
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    String areaName = jsonObject.getString("areaName");
                    String areaId = jsonObject.getString("areaId");

                    if (addressSource ==1  && TextUtils.isEmpty(AppSession.CurrentCity) && !AppSession.CurrentCity.equals(areaId)){
                        currentAreaId = areaId;
                        queryHomePageInfo(currentAreaId);//从网络上获取首页的内容
                        loadAdvertisements(currentAreaId);
                    }
                    // An empty id clears hasAreaId and AppSession.isGetAreaId; onSuccess runs
                    // before onFinished, so the reverse-geocode result that follows already sees
                    // the new value.
                    if(!TextUtils.isEmpty(areaId)) {
                        hasAreaId = true;
                        AppSession.isGetAreaId = true;
                    }else{
                        hasAreaId = false;
                        AppSession.isGetAreaId = false;
                    }
                    if (drawerMenuFragment!=null){
                        drawerMenuFragment.setCityOpen(hasAreaId);
                    }
                    cityNameText.setText(areaName);
                    AppSession.CurrentCity = areaName;
                    AppSession.CurrentCityCode = areaId;
                }else{
                    showNoServiceState();
                    businessCount = 0;
                    currentAreaId = "";
                    if (emptyStateLayout.getVisibility() == View.GONE){
                        emptyStateLayout.setVisibility(View.VISIBLE);
                        moreView.setVisibility(View.GONE);
                        twoView.setVisibility(View.GONE);
                        aloneView.setVisibility(View.GONE);
                    }
                    if (viewPager.getVisibility() == View.VISIBLE)
                        viewPager.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     *    首页
     * @param areaId  地区Id
     */
    public void queryHomePageInfo(final String areaId){
        // Loads the area's home config: activity banner, super-rider mode, subsidies, help order
        // type and open businesses, which decide the tabs. A non-cancelable loading dialog is
        // shown and dismissed in onSuccess when the callback may continue. The business list is
        // cached for loadOpenBusiness and the fragments' rootView fields are set to null.
        // switchTab runs on every code-100 reply, even with null data.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "homePage/queryHomePageInfo.do");
        params.addBodyParameter("areaId",areaId);
        DialogUtils.showLoadingDialogCancelable(this, false);
        HttpUtil.doPost(this, params, new HttpCallback(this, params, true, false) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (!canContinue) return;
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                DialogUtils.dismissLoadingDialog();
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    if (jsonObject != null) {
                        // All flags are zeroed first, so a business missing from this area's list
                        // turns its tab off.
                        activityFlag = 0;
                        deliveryFlag = 0;
                        buyEnabled = 0;
                        buyPendingFlag = 0;
                        extraTabEnabled = 0;


                        helpFragment.orderType = 1;
                        activityFlag = jsonObject.getInteger("actRecInfo");
                        if(activityFlag == 1){
                            serviceLayoutA.setVisibility(View.VISIBLE);
                            loadActivityRechargeInfo();
                        }else {
                            serviceLayoutA.setVisibility(View.GONE);
                        }

                        deliveryFragment.mode = jsonObject.getInteger("openSuperEmp");
                        deliveryFragment.orderInfo.setTab(0);
                        SpUtil.putInt(MainActivity.this,"openSuperEmp",deliveryFragment.mode);

                        //活动补贴
                        JSONArray jsonArray = jsonObject.getJSONArray("subsidyInfo");
                        subsidyList.clear();

                        // openZhuomuniao is optional; when it is absent or not a number the
                        // exception is dropped and orderType keeps the 1 set above.
                        try{helpFragment.orderType = jsonObject.getInteger("openZhuomuniao");}catch(Exception e){}

                        for (int i = 0; i < jsonArray.size(); i++) {
                            SubsidyInfoModel subsidyInfo = new SubsidyInfoModel();
                            subsidyInfo.setDispMessage(jsonArray.getJSONObject(i).getString("dispMessage"));
                            subsidyInfo.setSubsidyMoney(jsonArray.getJSONObject(i).getString("subsidyMoney"));
                            subsidyList.add(subsidyInfo);
                        }
                        JSONArray array = jsonObject.getJSONArray("openBusiness");
                        // 服务按钮
                        if (array != null) {
                            SpUtil.putJsonArray(MainActivity.this,"openBusiness",jsonObject.getJSONArray("openBusiness"));
                            SpUtil.putString(MainActivity.this,"areaId", areaId);
                            if (drawerMenuFragment!=null)
                                drawerMenuFragment.updateYunshangVisibility();
                            deliveryFragment.rootView = null;
                            buyFragment.rootView = null;
                            helpFragment.rootView = null;

                            for (int i = 0; i < array.size(); i++) {
                                String businessName = array.getJSONObject(i).getString("businessName");
                                String message = array.getJSONObject(i).getString("message");
                                if ("2901".equals(array.getJSONObject(i).getString("businessType"))) {
                                    aloneViewText.setText(businessName);
                                    aloneViewTip.setText(message);
                                    twoTab1Text.setText(businessName);
                                    twoTab1Tip.setText(message);
                                    moreTab1Text.setText(businessName);
                                    moreTab1Tip.setText(message);
                                    deliveryFlag = 1;
                                } else if ("2902".equals(array.getJSONObject(i).getString("businessType"))) {
                                    // Types 2902, 2903 and 2904 all write twoTab2Text and
                                    // twoTab2Tip. When several are open, the last matching
                                    // entry in the array decides what those two views show.
                                    twoTab2Text.setText(businessName);
                                    twoTab2Tip.setText(message);

                                    moreTab2Text.setText(businessName);
                                    moreTab2Tip.setText(message);
                                    buyEnabled = 1;

                                } else if ("2903".equals(array.getJSONObject(i).getString("businessType"))) {
                                    twoTab2Text.setText(businessName);
                                    twoTab2Tip.setText(message);

                                    moreTab3Text.setText(businessName);
                                    moreTab3Tip.setText(message);

                                    buyPendingFlag = 1;

                                } else if ("2904".equals(array.getJSONObject(i).getString("businessType"))) {
                                    twoTab2Text.setText(businessName);
                                    twoTab2Tip.setText(message);

                                    moreTab4Text.setText(businessName);
                                    moreTab4Tip .setText(message);

                                    extraTabEnabled = 1;

                                }
                            }
                            // businessCount counts list entries, not recognised types, so an entry
                            // of an unknown type still raises the tab layout chosen by switchTab.
                            businessCount = array.size();
                        }
                    }
                    switchTab(businessCount,false);
                }
            }
        });
    }

    ////////////////////////关注的消息列表
    public void queryAreaOrderInfo() {
        // Fetches area order notices and hands the same list to all three fragments; an empty or
        // failed reply leaves their previous notices in place.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "homePage/getAreaOrderInfo.do");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    orderMessages= JSON.parseArray(obj.getString("data"), OrderMessageBean.class);
                    if (orderMessages != null && orderMessages.size() > 0) {
                        if (deliveryFragment != null) {
                            deliveryFragment.setMessages(orderMessages);
                        }
                        if (buyFragment != null) {
                            buyFragment.setOrderMessages(orderMessages);
                        }
                        if (helpFragment != null){
                            helpFragment.setMessages(orderMessages);
                        }
                    }
                }
            }
        });
    }

    /**
     * 算路
     */
    public void calculateRoute(LatLonPoint startPoint, LatLonPoint endPoint, int nftxMode) {
        // Queues an asynchronous route between two points: mode 1 drives, 3 walks, 4 rides, any
        // other value does nothing. Only the ride callback acts on its result, so only mode 4
        // changes the screen.
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        switch (nftxMode){
            case 1:
                RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                routeSearch.calculateDriveRouteAsyn(driveRouteQuery);// 异步路径规划驾车模式查询
                break;
            case 3:
                RouteSearch.WalkRouteQuery walkRouteQuery = new RouteSearch.WalkRouteQuery(fromAndTo);
                routeSearch.calculateWalkRouteAsyn(walkRouteQuery);// 异步路径规划步行模式查询
                break;
            case 4:
                RouteSearch.RideRouteQuery rideRouteQuery = new RouteSearch.RideRouteQuery(fromAndTo);
                routeSearch.calculateRideRouteAsyn(rideRouteQuery);// 异步路径规划骑行模式查询
                break;
            default:
                break;
        }
    }



	public static double savedLatitude;
	public static String lastAddress = "";

	private ImageView locationImage;

	private static int overScrollHeight;
	private static int scrollHeight;

	/**
	 * Intermediate positions are only printed; the work waits for onCameraChangeFinish.
	 */
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		System.out.println("-------" + cameraPosition.target.latitude + ">>"
				+ cameraPosition.target.longitude);
	}

	/**
	 * Every settle, including those caused by moveCamera in this class, clears the served-area
	 * flags, records the new centre and starts an area lookup for it, which usually ends in a
	 * reverse geocode.
	 */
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

	/**
	 * Straight-line metres from the camera centre to the closest rider in the last batch.
	 */
	private float nearestDistance=0.0f;

	// 查询周边骑手并在地图上标注
	public void loadNearbyEmployees(Double latitude, Double longitude,
			String areaId) {
		// Queries riders around a point, sets the address bar from the count, redraws their
		// markers and requests a ride route from the camera centre to the closest rider, whose
		// duration becomes the arrival time. An empty area id falls back to CurrentCityCode.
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

		// A zero coordinate means no position, so nothing is sent and the address bar stays as it
		// is.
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
									 // allEmployeeNum is preferred; the list size is used only
									 // when reading that field throws.
									 employeeNum=dataobj.getString("allEmployeeNum");
								}catch (Exception ep){
									if (listjo!=null){
										employeeNum=""+listjo.size() ;
									}
								}
								// A non-empty, non-zero count shows the nearby state; an empty or
								// zero count shows few riders.
								if (!TextUtils.isEmpty(employeeNum) && Integer.parseInt(employeeNum)!=0){
									showNearbyRiders();
								}else {
									showFewRiders();
								}
								if (listjo != null && listjo.size() > 0) {
									JSONObject jo = listjo.getJSONObject(0);
									String empLat = jo.getString("empLat");
									String empLon = jo.getString("empLon");
									// A first rider without coordinates ends processing for this
									// reply: no new markers and no route.
									if (TextUtils.isEmpty(empLat)|| TextUtils.isEmpty(empLon)) {
										return;
									}
									// Without a camera centre there is nothing to measure from, so
									// markers are not drawn either.
									if(null == currentLatLng)
										return;

									LatLng endLatlng = new LatLng(Double.valueOf(empLat), Double.valueOf(empLon));
									nearestDistance = AMapUtils.calculateLineDistance(currentLatLng, endLatlng);


									// startPoint starts at the first rider and moves to each
									// closer one found in the loop, which also passes over rider 0
									// without changing anything.
									LatLonPoint startPoint = new LatLonPoint(endLatlng.latitude, endLatlng.longitude);

									for (int i=0;i<listjo.size();i++){
										MarkerOptions options = new MarkerOptions(); // 标注点对象
										JSONObject jSO = listjo.getJSONObject(i);
										String empLon2 = jSO.getString("empLon");
										String empLat2 = jSO.getString("empLat");
										// A rider without coordinates ends the whole batch before
										// replaceMarkers, so the previous markers stay on the map.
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
										// An empty transport value or 1600 gets the motorcycle
										// icon, any other value the car icon.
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
									calculateRoute(endPoint, startPoint, 4);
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




	// 获取充值活动信息
	public void loadActivityRechargeInfo() {
		// Called when the home config turns the activity banner on; stores the recharge activities
		// for the banner's dialog, using CurrentCityCode or, when empty, the saved CityCode.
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





	/**
	 * Applies picks to the fragment models by request code: 1/100 delivery sender, which also
	 * moves the map and may reload the area, 2/200 delivery recipient, 3/300 buy address, 4/500
	 * help address, 1001 city, 2223 shop tab. Codes 1–4 read addr, addr_r, latitude and longitude
	 * extras; codes 100–500 read address, detail, lat and lon.
	 */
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
					// The sender's area comes from CurrentCityCode, not from the returned extras.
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
					 // tagdata "0", "1" or "2" selects that pager page; any other value leaves the
					 // page as it is.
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

		// A result code of 1001 from any screen clears the login state, opens LoginActivity and
		// finishes this one.
		if(resultCode == 1001){
			LoginUtils.clearLoginState(MainActivity.this);
			Intent intent = new Intent(MainActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}


    /**
     * On a "MainLocation" broadcast, rebuilds the location client in battery-saving mode, restarts
     * it and reloads the drawer items; onStart registers it once.
     */
    private BroadcastReceiver locationReceiver;
    private boolean locationReceiverRegistered = false;
    private boolean mapTouched = false;
    /**
     * Point and address from the last reverse geocode, the first POI's when present; sent to the
     * shop page and written into the fragments' address models.
     */
    public static double currentLatitude, currentLongitude;
    public static String currentAddress = "", currentAreaCode = "";
    private static int titleBarHeight;
    private static int scrollTopOffset;
    private static int scrollMiddleOffset;
    private static int scrollBottomOffset;
    private boolean addressChanged = false;

    /**
     * One dispatcher for every view registered in bindClickListeners and initMap, switching on the
     * view id.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_location_btn:
                loadHomeData();
                break;
            case R.id.main_down_btn:
                scrollLayout.scrollToOpen();
                break;
            case R.id.main_menu:
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                    if (drawerMenuFragment != null) {
                        drawerMenuFragment.loadWalletInfo();
                    }

                }

                break;
            case R.id.main_current_img:
            case R.id.main_current_addr_pop:
                startEditAddress();
                break;
            case R.id.main_current_pop_time:
                if (currentLatLng == null) {
                    return;
                }
                // The popup is centred under popTimeLayout: half the difference between its 150 dp
                // width and the layout's width is the left shift. At density 3 that is 450 px;
                // with a 210 px layout the shift is 120 px, shown at x = −120. mainHandler closes
                // it five seconds later if still open.
                if (popupWindow != null && !popupWindow.isShowing()) {
                    int[] pos = new int[2];
                    popTimeLayout.getLocationOnScreen(pos);
                    float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150,
                            getResources().getDisplayMetrics());
                    int x = (int) ((dp - popTimeLayout.getMeasuredWidth()) / 2f);
                    popupWindow.showAsDropDown(popTimeLayout, -x, 0);

                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }

                        }
                    }, 1000 * 5);
                }
                break;
            case R.id.main_more_tab1_view:
                viewPager.setCurrentItem(0);
                break;
            case R.id.main_more_tab2_view:
                viewPager.setCurrentItem(1);
                break;
            case R.id.main_more_tab3_view:
                //判断是否开启
                if (buyEnabled == 1) {
                    viewPager.setCurrentItem(2);
                } else {
                    viewPager.setCurrentItem(1);
                }
                break;
            // Opens the shop with the last reverse-geocoded point; this path has no click guard or
            // vibration.
            case R.id.main_more_tab4_view:
                Intent shopIntent = new Intent(this, ShopMainWebActivity.class);
                shopIntent.putExtra("address", currentAddress);
                shopIntent.putExtra("latitude", currentLatitude);
                shopIntent.putExtra("longitude", currentLongitude);
                shopIntent.putExtra("areaid", currentAreaCode);
                shopIntent.putExtra("userid", AppSession.USER_ID);
                shopIntent.putExtra("cityname", cityName);
                shopIntent.putExtra("title", "365商城");
                shopIntent.putExtra("phone", AppSession.USER_NAME);
                shopIntent.putExtra("url", HttpAddressValues.YUNSJOPIP_ADDRESS);
                JsBridgeMessage bridgeMessage = new JsBridgeMessage();
                bridgeMessage.setWebView(webView);
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(bridgeMessage);
                startActivityForResult(shopIntent, 2223);
                break;
            case R.id.main_two_tab1_view:
                viewPager.setCurrentItem(0);
                break;
            case R.id.main_two_tab2_view:
                //判断是否开启
                if (extraTabEnabled == 1) {
                    if (AppSession.LAT == 0 || AppSession.LON == 0) {
                        ToastUtils.showToast(MainActivity.this, "未获取到定位信息，请稍候！！");
                        return;
                    }
                    Intent intent1 = new Intent(this, ShopMainWebActivity.class);
                    intent1.putExtra("address", currentAddress);
                    intent1.putExtra("latitude", currentLatitude);
                    intent1.putExtra("longitude", currentLongitude);
                    intent1.putExtra("areaid", currentAreaCode);
                    intent1.putExtra("userid", AppSession.USER_ID);
                    intent1.putExtra("cityname", cityName);
                    intent1.putExtra("title", "365商城");
                    intent1.putExtra("phone", AppSession.USER_NAME);
                    intent1.putExtra("url", HttpAddressValues.YUNSJOPIP_ADDRESS);
                    startActivityForResult(intent1, 2223);
                } else {
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.order_layout12:
                new P111ActivityDialog(this, this, activityList);
                break;
            case R.id.order_layout13:
                Intent intent = new Intent(this, CouponActivityWebView.class);
                intent.putExtra("couponUrl", couponInfo);
                startActivity(intent);
                break;

            case R.id.main_city_view:
                Intent intent2 = new Intent(this, CityMainActivity.class);
                // Clearing cityAutoSelect makes the resume after the picker skip its refresh; the
                // pick itself arrives as request 1001.
                intent2.putExtra("city", cityName);
                startActivityForResult(intent2, 1001);
                cityAutoSelect = false;
                break;
            case R.id.layout_main_waitOrder:
            case R.id.img_main_waitOrder:

                // One order: statuses 1100, 1101, 1106 and 1107 open the waiting screen with the
                // id from lastCityName, any other status the order status page. Several orders
                // open the order list.
                if (orderNum > 0) {
                    if (orderNum == 1) {
                        //获取单个订单状态
                        if ("1100".equals(orderStatus) || "1106".equals(orderStatus) || "1107".equals(orderStatus) || "1101".equals(orderStatus)) {
                            Intent intent4 = new Intent(this, WaitingOrdersActivity.class);
                            AppSession.ORDER_ID = lastCityName;
                            intent4.putExtra("orderId", lastCityName);
                            intent4.putExtra("TAG", 3);
                            startActivity(intent4);
                        } else {
                            JSONObject obj = new JSONObject();
                            obj.put("orderId", lastCityName);
                            Intent intent3 = new Intent(this, OrderStatusActivity.class);
                            intent3.putExtra("obj", obj);
                            startActivity(intent3);
                        }
                    } else {
                        Intent intent5 = new Intent(this, OrderActivityP281MyOrder.class);
                        startActivity(intent5);
                    }

                }

                break;
            case R.id.main_noLocation_btn:
                requestInitialLocation();
                break;
            case R.id.main_right_view:
                startActivity(new Intent(MainActivity.this, MessageListActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: views are bound before use, the MapView gets onCreate before initMap reads
     * its map, and cached tabs appear before any reply. Location work starts here only if fine
     * location is already granted; otherwise it waits for the no-location or handle button.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_map);
        // Static fields survive a recreated activity, so the address mode and last geocoded
        // address are reset on each create.
        addressSelectMode = 0;
        currentAddress = "";
        MainItemAdapter.deliveryPending = true;
        bindViews();
        // API 22 and below get a translucent status bar; later releases drop fitsSystemWindows and
        // use a fully transparent status bar.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            StatusBarUtil.setTranslucentStatus(this);
        } else {
            StatusBarUtil.disableActivityFitsSystemWindows(this);
            StatusBarUtil.makeStatusBarTransparentWithAlpha(this, 0f);
            StatusBarUtil.setStatusBarDarkMode(this);
        }
        holidayLightMode = NotchUtils.hasNotch(this);
        // The MapView needs its own onCreate with the saved state before initMap calls getMap;
        // onResume, onPause, onSaveInstanceState and onDestroy are forwarded the same way.
        mapView.onCreate(savedInstanceState);
        initMap();
        bindClickListeners();
        showFetchingRiders();
        initPopupWindow();
        checkAppVersion();
        loadOpenBusiness();
        // Starts the delivery service action, limited to the app's own package.
        startService(new Intent("com.service.deliveryservice").setPackage("com.fenvilin.errands"));
        DisplayMetrics dm2 = getResources().getDisplayMetrics();
        if (dm2.density == 2.0f) {
            mapZoomLevel = 4;
        }

        locationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("定位未返回结果", "重新使用网络定位");
                isAwaitingLocation = true;
                AMapLocationHelper.getInstance().stopAndDestroy();
                AMapLocationHelper.getInstance().setupBatterySavingClient(MainActivity.this, MainActivity.this);
                AMapLocationHelper.getInstance().startLocationIfIdle();
                if (drawerMenuFragment != null) {
                    drawerMenuFragment.loadMenuItems();
                }
            }
        };
        if (PermissionUtils.isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestInitialLocation();
        }
    }

    /**
     * Releases the map view and unregisters the receiver that onStart registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        unregisterReceiver(locationReceiver);
    }

    /**
     * Back first closes an open drawer, then reopens a closed sheet; only from the open sheet does
     * it finish every activity on ActivityStack and stop location, consuming the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);

                return false;
            }
            if (scrollLayout.getCurrentStatus().equals(MainScrollLayout.Status.CLOSED)) {
                scrollLayout.scrollToOpen();
                return false;
            }
            ActivityStack.finishAllActivities();
            AMapLocationHelper.getInstance().stopAndDestroy();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * A non-zero error code ends in the failure state. Only the first good fix after
     * isAwaitingLocation was set does work: camera to zoom 15 there, area order notices, area
     * lookup, login with saved credentials, the shop WebView and the coupon check. Later fixes
     * pass through without effect here.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        super.onLocationChanged(amapLocation);
        Log.d("AMapLocation----", amapLocation.toString());
        if (amapLocation.getErrorCode() != 0) {
            showLocationFailed();
            return;
        }
        if (isAwaitingLocation) {
            Log.d("首次定位", "" + amapLocation.getCity());
            isAwaitingLocation = false;
            LatLng loc = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(loc));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            queryAreaOrderInfo();
            resolveAreaId(amapLocation.getLatitude(), amapLocation.getLongitude());
            login();
            initWebView();
            queryCouponInfo();
        }
    }

    @Override
    public void onMapLoaded() {
        startMarkerAnimation();
    }

    /**
     * Location stops and the client is destroyed whenever the screen is hidden; the broadcast
     * receiver or a permission result start it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AMapLocationHelper.getInstance().stopAndDestroy();
        mapView.onPause();
    }

    /**
     * Turns a reverse-geocoded point into address, area and order addresses. addressSource 2
     * results only reload the home config when the area changed or the empty state shows, then
     * stop. Otherwise the first POI supplies address and point, riders are fetched and the tab row
     * follows businessCount when an area exists, or the no-service state is shown when not.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int errorCode) {
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {

                poiItems = regeocodeResult.getRegeocodeAddress().getPois();
                // The server's area is preferred when the lookup found one, otherwise the
                // geocoder's city code.
                if (addressSource == 2) {
                    if (hasAreaId) {
                        cachedAreaId = AppSession.CurrentCityCode;
                    } else {
                        cachedAreaId = regeocodeResult.getRegeocodeAddress().getCityCode();
                    }
                    if (!currentAreaId.equals(cachedAreaId) || emptyStateLayout.getVisibility() == View.VISIBLE) {
                        if (hasAreaId) {
                            currentAreaId = AppSession.CurrentCityCode;
                        } else {
                            currentAreaId = regeocodeResult.getRegeocodeAddress().getCityCode();
                        }
                        queryHomePageInfo(cachedAreaId);
                    }
                    addressSource = 0;
                    return;
                }
                try {
                    if (hasAreaId) {
                        currentAreaCode = AppSession.CurrentCityCode;
                        cityName = AppSession.CurrentCity;
                    } else {
                        cityName = regeocodeResult.getRegeocodeAddress().getCity();
                        currentAreaCode = regeocodeResult.getRegeocodeAddress().getCityCode();
                        cityNameText.setText(cityName);
                    }
                    // AppSession.CurrentCityCode is overwritten by the geocoder only when the
                    // server returned no area.
                    if (!hasAreaId) {
                        AppSession.CurrentCityCode = regeocodeResult.getRegeocodeAddress().getCityCode();
                    }
                    AppSession.shopDistrictId = regeocodeResult.getRegeocodeAddress().getAdCode();
                    currentAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    AppSession.addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                } catch (Exception e) {

                }
                // The first POI replaces the formatted address, and its coordinates become the
                // current point, so orders use the POI's position rather than the camera centre.
                if (poiItems != null && poiItems.size() > 0) {
                    currentAddress = poiItems.get(0).getTitle();
                    AppSession.addressName = poiItems.get(0).getTitle();
                    if (!TextUtils.isEmpty(poiItems.get(0).getCityCode()) && !hasAreaId) {
                        currentAreaCode = poiItems.get(0).getCityCode();
                    }
                    currentLatitude = poiItems.get(0).getLatLonPoint().getLatitude();
                    currentLongitude = poiItems.get(0).getLatLonPoint().getLongitude();
                }
                addressText.setText(currentAddress);
                //判断是否有 areaid 后执行唯一操作
                if (hasAreaId) {
                    if (viewPager.getVisibility() == View.GONE) {
                        viewPager.setVisibility(View.VISIBLE);
                    }
                    // Riders are queried around the POI point with the geocoder's city code.
                    loadNearbyEmployees(currentLatitude, currentLongitude, regeocodeResult.getRegeocodeAddress().getCityCode());
                    // Case 0 shows the empty state; counts above 3 use the multi-tab row like 3.
                    switch (businessCount) {
                        case 1:
                            aloneView.setVisibility(View.VISIBLE);
                            twoView.setVisibility(View.GONE);
                            moreView.setVisibility(View.GONE);
                            break;
                        case 2:
                            aloneView.setVisibility(View.GONE);
                            twoView.setVisibility(View.VISIBLE);
                            moreView.setVisibility(View.GONE);
                            break;
                        case 3:
                            aloneView.setVisibility(View.GONE);
                            twoView.setVisibility(View.GONE);
                            moreView.setVisibility(View.VISIBLE);
                            break;
                        case 0:
                            emptyStateLayout.setVisibility(View.VISIBLE);
                            break;
                        default:
                            aloneView.setVisibility(View.GONE);
                            twoView.setVisibility(View.GONE);
                            moreView.setVisibility(View.VISIBLE);
                            break;
                    }
                    //如果当前区域码有变化 查询首页内容
                    if (!currentAreaId.equals(AppSession.CurrentCityCode)) {
                        currentAreaId = AppSession.CurrentCityCode;
                        queryHomePageInfo(currentAreaId);
                        loadAdvertisements(currentAreaId);
                    } else {
                        if (emptyStateLayout.getVisibility() == View.VISIBLE) {
                            emptyStateLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    showNoServiceState();
                    businessCount = 0;
                    currentAreaId = "";
                    if (emptyStateLayout.getVisibility() == View.GONE) {
                        emptyStateLayout.setVisibility(View.VISIBLE);
                        moreView.setVisibility(View.GONE);
                        twoView.setVisibility(View.GONE);
                        aloneView.setVisibility(View.GONE);
                    }
                    if (viewPager.getVisibility() == View.VISIBLE) {
                        viewPager.setVisibility(View.GONE);
                    }
                }
                //初始化状态切换
                if (poiItems != null && poiItems.size() > 0 && !TextUtils.isEmpty(addressText.getText().toString())) {
                    try {
                        // First result: the fragments load their adverts and take the current
                        // point as delivery sender, buy receiver and help address, then saved
                        // addresses are fetched. Later results reset the fragments and push the
                        // point into the buy and help adapters instead.
                        if (firstResume) {
                            firstResume = false;
                            try {
                                //定位成功后 再调用广告接口
                                if (deliveryFragment != null) {
                                    deliveryFragment.requestTopAdverts();
                                    deliveryFragment.orderInfo.setSender_address(currentAddress);
                                    deliveryFragment.orderInfo.setSender_latitude(currentLatitude);
                                    deliveryFragment.orderInfo.setSender_longitude(currentLongitude);
                                    deliveryFragment.orderInfo.setSender_areaId(currentAreaCode);
                                }
                                if (buyFragment != null) {
                                    buyFragment.loadAdverts();
                                    buyFragment.orderInfo.setReceiverAddress(currentAddress);
                                    buyFragment.orderInfo.setReceiverAddressLat(currentLatitude);
                                    buyFragment.orderInfo.setReceiverAddressLon(currentLongitude);
                                    buyFragment.orderInfo.setReceiverAddressId(currentAreaCode);

                                }
                                if (helpFragment != null) {
                                    helpFragment.loadAdverts();
                                    helpFragment.helpInfo.setHelpAddr(currentAddress);
                                    helpFragment.helpInfo.setHelpAddrLat(currentLatitude);
                                    helpFragment.helpInfo.setHelpAddrLon(currentLongitude);
                                    helpFragment.helpInfo.setHelpAddrAreaId(currentAreaCode);
                                }
                            } catch (Exception e) {
                                Log.e("定位成功获取广告接口", "" + e.getMessage());
                            }
                            loadUserAddress(currentAddress);
                        } else {
                            addressSelectMode = 0;
                            if (deliveryFragment != null) {
                                deliveryFragment.switchTab(1);
                            }
                            if (buyFragment != null) {
                                buyFragment.setAdapterLoadState();
                            }
                            if (helpFragment != null) {
                                helpFragment.resetStatus();
                            }
                            if (buyFragment != null && buyFragment.adapter != null) {
                                buyFragment.adapter.setBuyAddress(currentAddress, currentLatitude, currentLongitude, currentAreaCode);
                            }
                            if (helpFragment != null && helpFragment.adapter != null) {
                                helpFragment.adapter.setHelpAddress(currentAddress, currentLatitude, currentLongitude, currentAreaCode);
                            }
                        }
                    } catch (Exception e) {

                    }
                    clearPendingState();
                    // Cleared one second later, so camera settles within that second still count
                    // as part of the jump.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isMovingToLocation = false;
                        }
                    }, 1000);
                } else {
                    showUnknownArea();
                }
            } else {
                showLocationFailed();
            }
        }
    }

    /**
     * Only the first permission of a request is examined. Either refusal callback stops location,
     * shows the no-location overlay and hides the current-location button; a grant hides the
     * overlay and restarts location in high-accuracy mode.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissions.length == 0) {
            return;
        }
        PermissionUtils.onRequestPermissionsResult(this, permissions[0], grantResults, new PermissionUtils.PermissionCallback() {
            @Override
            public void onNeverAskAgain(String... permission) {
                Log.d("MainActivity", "===权限拒绝");
                AMapLocationHelper.getInstance().stopAndDestroy();
                noLocationLayout.setVisibility(View.VISIBLE);
                currentImg.setVisibility(View.INVISIBLE);
                showRiderFound();
            }

            @Override
            public void onShowRationale(String... permission) {
                Log.d("MainActivity", "===权限永久拒绝");
                AMapLocationHelper.getInstance().stopAndDestroy();
                noLocationLayout.setVisibility(View.VISIBLE);
                currentImg.setVisibility(View.INVISIBLE);
                showRiderFound();
            }

            @Override
            public void onHasPermission() {
                Log.d("MainActivity", "===权限获取成功");
                noLocationLayout.setVisibility(View.GONE);
                currentImg.setVisibility(View.VISIBLE);
                AMapLocationHelper.getInstance().stopAndDestroy();
                AMapLocationHelper.getInstance().setupHighAccuracyClient(MainActivity.this, MainActivity.this);
                AMapLocationHelper.getInstance().startLocationIfIdle();
            }
        });
    }

    /**
     * Clears the shop WebView's cache, disk files included, before restarting; onResume then
     * builds a fresh WebView.
     */
    @Override
    protected void onRestart() {
        webView.clearCache(true);
        super.onRestart();
    }


    /**
     * Replaces the fragment fields with the instances the FragmentManager restored, so callbacks
     * and order models point at the fragments on screen.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.getInt("currentTab", 0);
            // getSupportFragmentManager 可访问恢复后的 Fragment 实例
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof DeliveryMainFragment) {
                    deliveryFragment = (DeliveryMainFragment) fragment;
                }
                if (fragment instanceof BuyMainFragment) {
                    buyFragment = (BuyMainFragment) fragment;
                }
                if (fragment instanceof HelpMainFragment) {
                    helpFragment = (HelpMainFragment) fragment;
                }
                if (fragment instanceof DrawerMenuNewFragment) {
                    drawerMenuFragment = (DrawerMenuNewFragment) fragment;
                }
            }
        }
    }






    private static int savedScrollY;
    private static int lastScrollY;


    private String jsCallback;
    private int scrollOffset;
    private int pageIndex;


    private boolean menuShown = false;



    // 0: 地图选点, 1: 搜索选址


    float touchUpX = 0.0F;
    float touchUpY = 0.0F;


    JSONArray pendingOrderArray = null;
    private boolean fragmentsReady = false;
    private boolean mapLoaded = false;
    private boolean locationUpdated = false;
    private boolean scrollLocked = false;




    /**
     * Each resume resumes the map, refreshes the ongoing-order banner and may reset fragments.
     * Unless the city picker just returned, it also reloads tabs for a page without a size report,
     * opens the sheet, polls unpaid orders, restores the header, reloads the saved address after
     * the first geocode and reloads the area when the sender's area changed. It ends by swapping
     * header art around a fixed cutoff, rebuilding the shop WebView and rechecking coupons.
     */
    @Override
    protected void onResume() {
        super.onResume();

        copyCityListIfMissing();

        mapView.onResume();
        isHolidayPeriod = false;
        MainItemAdapter.deliveryPending = true;

        if (refreshFragments) {
            if (deliveryFragment != null) deliveryFragment.switchTab(0);
            if (buyFragment != null) buyFragment.setAdapterLoadState();
            if (helpFragment != null) helpFragment.resetStatus();
        }
        refreshFragments = false;

        loadHomeOrderInfo();
        if (cityAutoSelect) {

            if (viewPager != null && viewPager.getCurrentItem() == 0) {
                if (deliveryScrollTop == 0) {
                    loadOpenBusiness();
                }
            }
            if (viewPager != null && viewPager.getCurrentItem() == 1) {
                if (buyScrollTop == 0) {
                    loadOpenBusiness();
                }
            }
            if (viewPager != null && viewPager.getCurrentItem() == 2) {
                if (helpScrollTop == 0) {
                    loadOpenBusiness();
                }
            }
            scrollLayout.scrollToOpen();

            loadWaitPayOrders();

            if (contentFrame.getVisibility() == View.GONE) {
                contentFrame.clearAnimation();
                contentFrame.setVisibility(View.VISIBLE);
                topView.setVisibility(View.VISIBLE);
            }
            if (!firstResume && !TextUtils.isEmpty(address)) {
                loadUserAddress(address);
            }
            // 发件区域变化时刷新首页信息
            if (deliveryFragment != null && !TextUtils.isEmpty(deliveryFragment.orderInfo.getSender_areaId())) {
                if (!currentAreaId.equals(deliveryFragment.orderInfo.getSender_areaId())) {
                    currentAreaId = deliveryFragment.orderInfo.getSender_areaId();
                    queryHomePageInfo(deliveryFragment.orderInfo.getSender_areaId());
                    loadAdvertisements(deliveryFragment.orderInfo.getSender_areaId());
                }
            }
        }
        cityAutoSelect = true;
        long nationalDayStart = DateUtils.parseMillis("2019-10-08", "yyyy-MM-dd");
        // Images change only when visibility flips, so repeated resumes on the same side of the
        // cutoff leave the header as it is.
        if (System.currentTimeMillis() < nationalDayStart) {
            isHolidayPeriod = true; // 国庆节背景
            if (topBgImage.getVisibility() == View.GONE) {
                topBgImage.setVisibility(View.VISIBLE);
                if (holidayLightMode) {
                    topBgImage.setImageResource(R.drawable.bg_nationalday_l);
                } else {
                    topBgImage.setImageResource(R.drawable.bg_nationalday);
                }

                currentImg.setImageResource(R.drawable.icon_location1);
                topTitleImage.setImageResource(R.drawable.ptw_home_logo_nationalday);
                topTitleImage.setPadding(0, 0, 0, 0);
            }
        } else {
            isHolidayPeriod = false;
            if (topBgImage.getVisibility() == View.VISIBLE) {
                topBgImage.setVisibility(View.GONE);
                currentImg.setImageResource(R.drawable.icon_location);
                topTitleImage.setImageResource(R.drawable.logo);
                topTitleImage.setPadding(dpToPx(this, 8.0F), 0, 0, 0);
            }
        }
        initWebView();
        queryCouponInfo();
    }

    /**
     * Turns the first ride path's duration into whole minutes with a 300-second floor: 250 s
     * becomes 300 s → 5, and 1000 s → 16. A result above 1000 minutes queries riders again around
     * AppSession's fix. The figure fills timeText and the popup.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    RidePath ridePath = result.getPaths().get(0);
                    int dur = (int) ridePath.getDuration();
                    if (dur <= 300) dur = 300;
                    dur = dur / 60;
                    if (dur > 1000) {
                        loadNearbyEmployees(AppSession.LAT, AppSession.LON, AppSession.AREA_ID);
                    }
                    String arrivalTime = String.valueOf(dur);
                    timeText.setText(arrivalTime);
                    //收货时间
                    if (popupText != null) {
                        popupText.setText("预计" + arrivalTime + "分钟到达");
                    }
                }
            }
        }
    }

    /**
     * Forwards state to the MapView and stores currentTabIndex under "currentTab".
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
        outState.putInt("currentTab", currentTabIndex);
    }

    /**
     * The flag keeps the receiver from being registered twice when the activity is started again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("MainLocation");
        if (!locationReceiverRegistered) {
            registerReceiver(locationReceiver, filter);
            locationReceiverRegistered = true;
        }
    }

    /**
     * A drag on the map closes the arrival-time popup; down and up positions are recorded.
     */
    @Override
    public void onTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                System.out.println("---action down-----");
                break;
            case MotionEvent.ACTION_MOVE:
                System.out.println("---action move-----");
                // 拖动时关闭弹窗
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case MotionEvent.ACTION_UP:
                touchUpX = ev.getX();
                touchUpY = ev.getY();
                System.out.println("---action up-----");
                if (touchDownX == ev.getX()) {
                    ev.getY();
                }
                break;
        }
    }

    /**
     * 查询首页订单提示信息
     */
    void loadHomeOrderInfo() {
        // Reads the ongoing orders for the banner: count, id kept in lastCityName, and status. For
        // one order the message is split at its last full-width comma onto two lines, so "A，B，C"
        // becomes "A，B" and "C". No orders hides the banner and shows contentFrame.
        String url = HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "homePage/getHomeOrderInfo.do";
        final HttpCommonParams params = new HttpCommonParams(url);

        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject dataObj = obj.getJSONObject("data");
                    if (dataObj != null) {
                        String message = dataObj.getString("message");
                        orderNum = dataObj.getInteger("orderNum");
                        lastCityName = dataObj.getString("orderId");
                        orderStatus = dataObj.getString("orderStatus");
                        if (orderNum > 0) {
                            if (orderNum == 1) {
                                if (!TextUtils.isEmpty(message)) {
                                    if (message.contains("，")) {
                                        int index = message.lastIndexOf("，");
                                        String m1 = message.substring(0, index);
                                        String m2 = message.substring(index);
                                        m2 = m2.replace("，", "");
                                        message = m1 + "\n" + m2;
                                    }
                                }
                                orderMessageView.setText(message);
                            } else {
                                orderMessageView.setText(message);
                            }
                            orderMessageLayout.setVisibility(View.VISIBLE);
                        } else {
                            orderMessageLayout.setVisibility(View.GONE);
                            contentFrame.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * 查询待支付的取消单、待支付订单和超时订单，并弹出相应提示
     */
    void loadWaitPayOrders() {
        // Polls unpaid orders in priority order. An unpaid cancellation fee shows
        // differenceDialog2 and returns, skipping the other checks and the drawer's order count;
        // otherwise unpaid orders trigger differenceHandler and overtime orders open or update
        // OverTimeOrderListDialog. onFinished refreshes the drawer after every poll.
        String url = HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tDispatchOrder/getOrderNumByUser.do";
        final HttpCommonParams params = new HttpCommonParams(url);
        params.addBodyParameter("user_id", AppSession.USER_ID);

        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (!canContinue) {
                    return;
                }
                if (drawerMenuFragment != null) {
                    drawerMenuFragment.refreshAll();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject dataObj = obj.getJSONObject("data");
                    if (dataObj != null) {
                        final JSONArray cancelOrders = dataObj.getJSONArray("waitPayCancelOrderList"); //取消单待支付
                        if(cancelOrders!=null&&cancelOrders.size()>0) {
                            if (differenceDialog2 != null && differenceDialog2.isShowing()) {
                                differenceDialog2.dismiss();
                            }
                            differenceDialog2 = new DifferenceDialog(MainActivity.this);
                            differenceDialog2.setCancelable(false);
                            differenceDialog2.show();
                            differenceDialog2.setTitle("提示");
                            differenceDialog2.setContent("您有一单取消的订单需支付取消单扣款" + cancelOrders.getJSONObject(0).getString("cost") + "元");
                            differenceDialog2.setCancelText("查看详情");
                            differenceDialog2.setConfirmText("去支付");
                            differenceDialog2.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                                //去支付
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MainActivity.this, CancelOrderCostActivity.class);
                                    intent.putExtra("orderId", cancelOrders.getJSONObject(0).getString("orderId"));
                                    intent.putExtra("costDiff", cancelOrders.getJSONObject(0).getString("cost"));
                                    intent.putExtra("costAll", cancelOrders.getJSONObject(0).getString("costAll"));
                                    intent.putExtra("lon", cancelOrders.getJSONObject(0).getString("senderAddressLon"));
                                    intent.putExtra("lat", cancelOrders.getJSONObject(0).getString("senderAddressLat"));
                                    intent.putExtra("areaId", cancelOrders.getJSONObject(0).getString("areaId"));
                                    startActivityForResult(intent, 1000);
                                }
                            });
                            differenceDialog2.getBtn_askDialog_cancel().setOnClickListener(new View.OnClickListener() {
                                //查看详情
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("orderId", cancelOrders.getJSONObject(0).getString("orderId"));
                                    Intent intent = new Intent(MainActivity.this, OrderStatusActivity.class);
                                    intent.putExtra("obj", jsonObject);
                                    startActivity(intent);
                                }
                            });
                            return;
                        }
                        if(differenceDialog2!=null && differenceDialog2.isShowing()){
                            differenceDialog2.dismiss();
                        }

                        activityArray = dataObj.getJSONArray("waitPayOrderList"); //待支付
                        if (activityArray != null && activityArray.size() > 0) {
                            loadedCount = activityArray.size();
                            differenceHandler.sendEmptyMessage(0);
                        } else {
                            loadedCount = 0;
                            if (differenceDialog != null && differenceDialog.isShowing()) {
                                differenceDialog.dismiss();
                            }
                        }
                        // 超时订单
                        OverTimeOrderListBean bean = JSONObject.parseObject(result, OverTimeOrderListBean.class);
                        // An open overtime dialog is refreshed in place and dismissed when its
                        // list is empty. A new dialog is built only when none is showing, none was
                        // dismissed before, and isLoaded is false.
                        if (overTimeDialog != null && overTimeDialog.isShowing()) {
                            if (bean.data.unfinishOrderList.size() == 0) {
                                overTimeDialog.dismiss();
                            }
                            overTimeDialog.initData(bean.data.unfinishOrderList, bean.data.unfinishOrderMsg);
                            return;
                        } else if (adShown) {
                            return;
                        } else if (isLoaded) {
                            return;
                        }
                        overTimeDialog = new OverTimeOrderListDialog(MainActivity.this);
                        if (bean != null && bean.data != null && bean.data.unfinishOrderList != null && bean.data.unfinishOrderList.size() > 0) {

                            overTimeDialog.show();
                            overTimeDialog.initData(bean.data.unfinishOrderList, bean.data.unfinishOrderMsg);
                            isLoaded = true;
                            // Dismissal marks adShown and polls again; that poll refreshes the
                            // payment prompts but no longer opens an overtime dialog.
                            overTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    isLoaded = false;
                                    adShown = true;
                                    loadWaitPayOrders();
                                }
                            });
                        }

                    }
                    if (drawerMenuFragment != null) {
                        drawerMenuFragment.applyOrderCount(obj);
                    }
                }
            }
        });
    }



    /**
     * Like setAddressFromSearch with addressSource 0 and without the area reload; the area lookup
     * from the camera settle then records the point and reverse-geocodes it.
     */
    public void setAddressFromMap(String addressName, double lat, double lon, String areaId) {
        addressSource = 0;
        address = addressName;
        lastLatitude = lat;
        lastLongitude = lon;
        addressText.setText(address);
        LatLng center = new LatLng(lat, lon);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(center));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15.0f));

        loadNearbyEmployees(lat, lon, areaId);
    }

    /**
     * Moves the map to a chosen address. addressSource 1 makes the lookup from the resulting
     * settle skip reverse geocoding and reset the source to 0, so the chosen text stays in
     * addressText. A changed area reloads home config and ads at once.
     */
    public void setAddressFromSearch(String addressName, double lat, double lon, String areaId) {
        addressSource = 1;
        address = addressName;
        lastLatitude = lat;
        lastLongitude = lon;
        addressText.setText(address);
        LatLng center = new LatLng(lat, lon);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(center));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15.0f));

        loadNearbyEmployees(lat, lon, areaId);
        if (!currentAreaId.equals(areaId)) {
            currentAreaId = areaId;
            queryHomePageInfo(areaId);
            loadAdvertisements(areaId);
        }
        AppSession.addressName = addressName;
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
    }
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
    }
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
    }
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    private void clearPendingState() {
    }

    public void onScrollDistance(int distance) {
    }
    /**
     * Adapter over switchTab's SparseArray: positions index it in key order, so getItem and
     * getItemId use valueAt and keyAt. With keys 0 and 2, position 1 yields the help fragment with
     * id 2, and FragmentPagerAdapter tags each fragment by that slot id.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {
        SparseArray<Fragment> fragments;
        private static final String TAG = "PagerAdapter";
        public MainPagerAdapter(FragmentManager fm, SparseArray<Fragment> mFragments) {
            super(fm);
            fragments = mFragments;
        }
        @Override
        public Fragment getItem(int position) {
            Log.d(TAG, "getItem: " + position);
            return fragments.valueAt(position) ;
        }

        @Override
        public long getItemId(int position) {
            Log.d(TAG, "position: " + position + "  getItemId:"+fragments.keyAt(position));
            return fragments.keyAt(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.d(TAG, "instantiateItem: " + position);
            return super.instantiateItem(container, position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {

            super.setPrimaryItem(container, position, object);
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged drop and re-add all pages, so a refilled
         * array replaces what was shown.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    public class JsBridge {
        @JavascriptInterface
        public void appMethod(String data) {
            // jumpControl "2222" is answered by calling the page's callBack with lat, lng,
            // address, user, city id, city and phone from AppSession; any other value is posted on
            // EventBus as a JsBridgeMessage carrying the value, the callback name and the whole
            // object.
            JSONObject jsonObject = JSON.parseObject(data);
            String allparams = jsonObject.getString("jumpControl");
            jsCallback=jsonObject.getString("callBack");
            Log.d("allparams", allparams);

            if(!allparams.equals("2222")){
                JsBridgeMessage aa=new JsBridgeMessage();
                aa.setMessageString(allparams);
                aa.setMessageStringCallBack(jsCallback);
                aa.setJsonObject(jsonObject);
                EventBus.getDefault().post(aa);
            }
            if ("2222".equals(allparams)) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("lat", AppSession.LAT);
                jsonObject1.put("lng", AppSession.LON);
                jsonObject1.put("addressName", AppSession.ADDRESS);
                jsonObject1.put("userId", AppSession.USER_ID);
                jsonObject1.put("cityId", AppSession.AREA_ID);
                jsonObject1.put("city", AppSession.CityName);
                jsonObject1.put("phone", AppSession.USER_NAME);
                callJsMethod(jsonObject1, jsCallback);
            }
        }
    }

    /**
     * Page callbacks for a shop WebView; the request-based error overload dismisses the shared
     * loading dialog.
     */
    class MainWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This older error overload returns at once on API 23 and later and only logs below
            // that.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                return;
            }
            Log.d("errorsss", "zoule111");

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            DialogUtils.dismissLoadingDialog();
            Log.d("errorsss", "zoule222");

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }
}
