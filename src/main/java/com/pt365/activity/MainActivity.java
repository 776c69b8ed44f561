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

public class MainActivity extends BaseActivity implements View.OnClickListener,
		AMap.OnCameraChangeListener,  AMap.OnMapLoadedListener, AMap.OnMapTouchListener,
		GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener, DrawerMenuNewFragment.RedDotListener,
		DeliveryMainFragment.OnScrollEndListener, BuyMainFragment.OnScrollListener, HelpMainFragment.ScrollCallback {

	/**
	 * Static, so the values outlive this instance and are shared with any code that reads
	 * MainActivity directly.
	 */
	public static double lastLatitude;
	public static double lastLongitude;
	public static String address = "";
	public static String address2 = "";
	private static int deliveryScrollTop;
	private static int buyScrollTop;
	private static int helpScrollTop;
	private static int deliveryOffset;
	private static int buyOffset;
	private static int helpOffset;
	private static int deliveryExtent;
	private static int buyExtent;
	private static int helpExtent;
	public static List<SubsidyInfoModel> subsidyList = new ArrayList<>();
	public static boolean cityAutoSelect = true;
	public static boolean refreshFragments = false;
	public static int addressSelectMode = 0;
	/**
	 * True while the list covers the screen after a collapse. Set back to false when the panel
	 * reaches OPENED.
	 */
	public static boolean listCollapsed = false;
	private TextView cityNameText;
	private LinearLayout serviceLayoutA;
	private Animation fadeInAnimation;
	private LinearLayout serviceLayoutB;
	private WebView webView;
	private Animation fadeOutAnimation;
	private LinearLayout deliveryPanel;
	private String cacheToken;
	private GeocodeSearch geocodeSearch;
	private LinearLayout buyPanel;
	private RouteSearch routeSearch;
	private LinearLayout helpPanel;
	private LinearLayout cityLayout;
	private LinearLayout activityLayout;
	private LinearLayout couponLayout;
	private ArrayList<MarkerOptions> markerOptionsList;
	private ImageView expressIconTop;
	private ImageView buyIconTop;
	private ImageView helpIconTop;
	private ImageView expressIconBottom;
	private ImageView buyIconBottom;
	private RelativeLayout bottomBarLayout;
	private ImageView helpIconBottom;
	private RelativeLayout addressLayout;
	private ImageView couponImg;
	private RelativeLayout topView;
	private TextView orderMessageView;
	private RelativeLayout orderNew;
	private RelativeLayout orderMessageLayout;
	private ImageView newOrderImg;
	private View maskView;
	private TextView titleText;
	public ImageView centerMarker;
	private LinearLayout bottomLayout;
	public ImageView testImage;
	public ImageView floatingAdImage;
	public ImageView holidayBackground;
	private TextView etaView;
	private String offerId;
	private OverTimeOrderListDialog overTimeDialog;
	private TextView arrivalTimeView;
	private TextView courierNumText;
	private BroadcastReceiver receiver;
	private RelativeLayout locationBarLayout;
	private TextView locationLinesText;
	private LinearLayout emptyStateLayout;
	private LinearLayout deliveryTab;
	private ConstraintLayout loadingLayout;
	private LinearLayout buyTab;
	private Button confirmButton;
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
	private SparseArray<Fragment> fragmentArray;
	private MapView mapView;
	private TextView couponText;
	private int currentPage;
	private AMap aMap;
	private TextView couponText2;
	private UiSettings uiSettings;
	private TextView couponText3;
	private ImageView locateImage;
	private TextView couponText4;
	private ImageView pulseImage;
	private TextView fastpostAddressText1;
	private TextView addressText;
	private TextView fastpostAddressText2;
	private LatLng currentLatLng = null;
	private String cityName = "";
	private double currentLatitude = 0.0;
	private double currentLongitude = 0.0;
	private String areaName = "";
	private String lastCityName = "";
	private String lastAddress = "";
	private String recEmpId = "";
	private String couponCount = "0";
	private float currentZoom = 0.0F;
	private PopupWindow popupWindow = null;
	/**
	 * Bound to the looper of the thread that constructs the activity.
	 */
	private Handler mainHandler = new Handler();
	private JSONArray adList = null;
	private int lastTabIndex = 1;
	DrawerMenuNewFragment drawerMenuFragment = null;
	AskDialog askDialog = null;
	private int messageCount = 0;
	private boolean isLoaded = false;
	private boolean adShown = false;
	private float defaultZoom = 6.0F;
	private int addressSource = 0;
	private boolean cityListChecked = false;
	private boolean homeLoaded = false;
	private boolean showFloatingAd = false;
	float touchDownX = 0.0F;
	float touchDownY = 0.0F;
	float touchMoveX = 0.0F;
	float touchMoveY = 0.0F;
	private boolean isHolidayPeriod = false;
	private boolean canLocate = true;
	private boolean tab2Expanded = false;
	// Default map centre before a location is known
	private LatLng defaultLatLng = new LatLng(41.8307645101306, 123.32587569952011);
	SmoothMoveMarker smoothMoveMarker = null;
	private boolean firstLocate = true;
	public List<PoiItem> poiItems = new ArrayList<>();
	/**
	 * Read once when the activity is built. Later changes to AppSession.AREA_ID do not update this
	 * field.
	 */
	private String currentAreaId = AppSession.AREA_ID;
	private String recEmpName = "";
	private String recEmpPhone = "";
	private boolean addressPending = true;
	private List<Marker> markers = new ArrayList<>();
	public boolean adDialogPending = false;
	public P111ActivityAdDialog activityAdDialog = null;
	private JSONArray noticeList = null;
	List<OrderMessageBean> orderMessages = new ArrayList<>();
	UpdataDialog updateDialog = null;
	ForceUpdataDialog forceUpdateDialog = null;
	private int activityFlag = 0;
	private int deliveryFlag = 0;
	private int buyEnabled = 0;
	private int helpEnabled = 0;
	private int extraTabEnabled = 0;
	int loadedCount = 0;
	int orderNum = 0;
	private String lastAddressKey = "";
	private boolean isDataLoaded = false;
	private boolean firstResume = true;
	private boolean holidayLightMode = false;
	DifferenceDialog differenceDialog = null;
	JSONArray activityArray = null;
	// Shows the extra fee or price difference still to be paid on an order
	private Handler differenceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only one difference dialog is kept. The old one is dismissed before its reference is
			// replaced.
			if (differenceDialog != null
					&& differenceDialog.isShowing()) {
				differenceDialog.dismiss();
			}
			differenceDialog = new DifferenceDialog(
					MainActivity.this);
			// Back and outside taps cannot dismiss it, so the user must pick one of the two
			// buttons.
			differenceDialog.setCancelable(false);
			differenceDialog.show();
			differenceDialog.setTitle("提示");

			// orderFlag "2903" takes the extra-fee path: the amount is shown, cancel calls the
			// courier, and confirm opens AdditionalCostActivity. Any other flag takes the
			// price-difference path through TheDifferenceActivity and OrderStatusActivity.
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

			differenceDialog.getBtn_askDialog_confirm()
					.setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(
										View v) {

									// The flag and every extra are read again at click time, so
									// they come from whatever activityArray holds when the button
									// is pressed, not when the dialog appeared.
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
										// Both branches use request code 1000 and the same extras,
										// so a returned result cannot tell which of the two
										// screens produced it.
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
			differenceDialog.getBtn_askDialog_cancel().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					JSONObject object = new JSONObject();
					if ("2903".equals(
							activityArray.getJSONObject(
									0)
									.getString(
											"orderFlag"))) {
						// ACTION_DIAL only opens the dialer with the number filled in, so no call
						// permission is needed. A failure such as no dialer app is caught and
						// ignored, and the dialog stays open.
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
						// fastjson's JSONObject is a Serializable Map, so it travels as a
						// Serializable extra holding only orderId.
						intent.putExtra("obj", object);
						startActivity(intent);
					}
				}
			});

		}
	};
	private DifferenceDialog differenceDialog2 = null;
	JSONArray activityList = null;
	private String recEmpPhoto = "";
	private boolean scrollPanelShown = false;
	private MainScrollLayout.OnScrollChangedListener scrollChangedListener = new MainScrollLayout.OnScrollChangedListener() {
		@Override
		public void onChildScroll(int top) {
			Log.d(">>>>>>>>>top", top + "<<<<<<<<<");
		}

		@Override
		public void onScrollFinished(MainScrollLayout.Status currentStatus) {
			Log.d(">>>>>>>>>", currentStatus + "<<<<<<<<<");
			if (currentStatus.equals(MainScrollLayout.Status.OPENED)) {
				MainActivity.listCollapsed = false;
				pendingOpen = false;
				maskView.setVisibility(View.GONE);
				if (buyFragment != null && buyFragment.adapter != null) {
					buyFragment.adapter.setHeaderShown(true);
				}
				viewPager.setBackgroundResource(com.fenvilin.errands.R.drawable.bg_home);
				collapseRequested = false;
				dragHandleImage.setVisibility(View.VISIBLE);
				// Page 1 is the buy list when buyEnabled is 1, otherwise the help list when
				// helpEnabled is 1. Page 2 is always the help list. The same mapping is used in
				// every branch below.
				if (viewPager.getCurrentItem() == 1) {
					if (buyEnabled == 1) {
						buyFragment.refreshList();
					} else if (helpEnabled == 1) {
						helpFragment.refreshList();
					}
				}
				if (viewPager.getCurrentItem() == 2) {
					helpFragment.refreshList();
				}
				if (viewPager.getCurrentItem() == 1) {
					if (buyEnabled == 1) {
						buyFragment.showTopBar();
						restoreBuyHeader();
					} else if (helpEnabled == 1) {
						helpFragment.showTopBar();
						restoreHelpHeader();
					}
				} else if (viewPager.getCurrentItem() == 2) {
					helpFragment.showTopBar();
					restoreHelpHeader();
				}
				if (orderNum > 0) {
					orderMessageLayout.setVisibility(View.VISIBLE);
				}
				if (activityFlag == 1 && activityLayout.getVisibility() == View.GONE) {
					activityLayout.setVisibility(View.VISIBLE);
				}
				// Lists go back to the top and their scrolled distance is reset, so the offsets
				// used to hide the order banner start again from 0.
				if (deliveryFragment.recyclerView != null) {
					deliveryFragment.recyclerView.scrollToPosition(0);
					deliveryFragment.scrolledDistance = 0;
				}
				if (buyFragment.recyclerView != null) {
					buyFragment.recyclerView.scrollToPosition(0);
					buyFragment.scrolledDistance = 0;
				}
				if (helpFragment.recyclerView != null) {
					helpFragment.recyclerView.scrollToPosition(0);
					helpFragment.scrolledDistance = 0;
				}
				// The flag is cleared before collapseBuyHeader and set again just before
				// setToClosed. The CLOSED branch below clears it, so it is true only until that
				// callback runs.
				if (pendingBuyCollapse) {
					pendingBuyCollapse = false;
					collapseBuyHeader();
					collapseRequested = true;
					pendingBuyCollapse = true;
					scrollLayout.setToClosed();
					buyFragment.hideTopBar();
					buyFragment.scrollToList();
				}
				// Same deferred collapse as the buy list, for the help list.
				if (pendingHelpCollapse) {
					pendingHelpCollapse = false;
					collapseHelpHeader();
					collapseRequested = true;
					pendingHelpCollapse = true;
					scrollLayout.setToClosed();
					helpFragment.hideTopBar();
					helpFragment.scrollToList();
				}
			}
			if (currentStatus.equals(MainScrollLayout.Status.CLOSED)) {
				pendingBuyCollapse = false;
				pendingHelpCollapse = false;
				// The order banner is hidden on close only if the current page's list has been
				// scrolled.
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
				// With a collapse requested on pages 1 or 2, the list takes the whole screen:
				// pager swiping is disabled and the map chrome and header are hidden.
				// onScrollProgressChanged restores them once progress drops below 1.
				if (viewPager.getCurrentItem() != 0 && collapseRequested) {
					if (buyFragment != null && buyFragment.adapter != null) {
						buyFragment.adapter.setHeaderShown(false);
					}
					MainActivity.listCollapsed = true;
					viewPager.setScanScroll(false);
					dragHandleImage.setVisibility(View.GONE);
					contentFrame.clearAnimation();
					contentFrame.setVisibility(View.GONE);
					if (showFloatingAd) {
						floatingAdImage.clearAnimation();
						floatingAdImage.setVisibility(View.GONE);
					}
					locationBarLayout.clearAnimation();
					locationBarLayout.setVisibility(View.GONE);
					if (orderNum > 0) {
						orderMessageLayout.clearAnimation();
						orderMessageLayout.setVisibility(View.GONE);
					}
					if (activityFlag == 1 && activityLayout.getVisibility() == View.VISIBLE) {
						activityLayout.setVisibility(View.GONE);
					}
					topView.setVisibility(View.GONE);
					viewPager.setBackgroundColor(Color.parseColor("#00000000"));
				} else if (buyFragment != null && buyFragment.adapter != null) {
					buyFragment.adapter.setHeaderShown(true);
				}
			} else {
				viewPager.setScanScroll(true);
				collapseRequested = false;
			}
			// A requested open runs only after the current scroll has finished. The OPENED branch
			// clears pendingOpen, so in practice it is reached after CLOSED or other statuses.
			if (pendingOpen) {
				pendingOpen = false;
				scrollLayout.setToOpen();
			}
		}

		@Override
		public void onScrollProgressChanged(float currentProgress) {
			Log.d("onScrollProgressChanged", "onScrollProgressChanged: " + currentProgress);
			// The mask appears only at exactly 0.0 and only while a collapse is requested on pages
			// 1 or 2. Any progress above 0 hides it again.
			if (currentProgress >= 0.0F) {
				if (viewPager.getCurrentItem() == 1 && collapseRequested) {
					if (buyEnabled == 1) {
						if (currentProgress == 0.0F && maskView.getVisibility() == View.GONE) {
							maskView.setVisibility(View.VISIBLE);
						}
					} else if (helpEnabled == 1 && currentProgress == 0.0F
							&& maskView.getVisibility() == View.GONE) {
						maskView.setVisibility(View.VISIBLE);
					}
				}
				if (viewPager.getCurrentItem() == 2 && collapseRequested && currentProgress == 0.0F
						&& maskView.getVisibility() == View.GONE) {
					maskView.setVisibility(View.VISIBLE);
				}
			}
			if (currentProgress > 0.0F
					&& (viewPager.getCurrentItem() == 1 || viewPager.getCurrentItem() == 2)
					&& maskView.getVisibility() == View.VISIBLE && collapseRequested) {
				maskView.setVisibility(View.GONE);
			}
			// Any value under 1.0, where OPENED shows the drag handle, brings back the views the
			// CLOSED collapse hid.
			if (currentProgress < 1.0F) {
				dragHandleImage.setVisibility(View.GONE);
				contentFrame.setVisibility(View.VISIBLE);
				if (showFloatingAd) {
					floatingAdImage.setVisibility(View.VISIBLE);
				}
				locationBarLayout.setVisibility(View.VISIBLE);
				topView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onToACTION_UP(boolean isShow) {
			// Records whether the panel ended shown when the finger was lifted.
			scrollPanelShown = isShow;
			Log.d("isShow", isShow + "<<<<<<<<<");
		}
	};
	/**
	 * Built when the activity object is created, so the scroll listener can dereference them
	 * directly. Only their recyclerView and adapter may still be null.
	 */
	private DeliveryMainFragment deliveryFragment = new DeliveryMainFragment();
	private BuyMainFragment buyFragment = new BuyMainFragment();
	private HelpMainFragment helpFragment = new HelpMainFragment();
	private boolean collapseRequested = false;
	private boolean pendingBuyCollapse = false;
	private boolean pendingHelpCollapse = false;
	private boolean pendingOpen = false;
	private MainPagerAdapter pagerAdapter = null;
	private boolean deliveryScrolled = false;
	private boolean buyScrolled = false;
	private boolean helpScrolled = false;
	private int currentTabIndex = -1;

	/**
	 * Sets the current address and moves the map to it, then loads nearby couriers for areaId.
	 * addressSource 2 marks the address as coming from here. The static address and coordinates
	 * are updated so other screens read the same values.
	 */
	private void setAddressAndCamera(String item, double latitude, double longitude, String areaId) {
		addressSource = 2;
		address = item;
			lastLatitude=latitude;
			lastLongitude=longitude;
		addressText.setText(item);
		LatLng cameraTarget = new LatLng(latitude, longitude);
		// changeLatLng keeps the current zoom. zoomTo then sets zoom 15 around the new centre.
		// Both are immediate moves, not animations.
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(cameraTarget));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15f)  );

		loadNearbyEmployees(latitude, longitude, areaId);
	}
}
