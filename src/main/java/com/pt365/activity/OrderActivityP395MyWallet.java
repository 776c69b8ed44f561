/*
 * Shows the user's coupons on one screen whose behaviour depends on the integer "from" extra read
 * in onCreate. Modes 1 and 3 list coupons usable for an order of the given cost and hand the
 * picked coupon id and amount back to the caller. Mode 2 and the default mode list activated
 * coupons, and modes 5 and 6 list unactivated ones. A row whose id is "list" stands for a group of
 * coupons and opens a further screen: OrderActivityP395MyWallet1 for result in modes 1 and 3, or
 * this same activity in mode 2 or 6 otherwise. couponList holds the last loaded array, and item
 * clicks index into it.
 */
package com.pt365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.adapter.CouponAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StringUtils;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的优惠券
 */
@ContentView(R.layout.order_activity_p3_9_5_mywallet)
public class OrderActivityP395MyWallet extends BaseActivity implements OnClickListener, OnItemClickListener {

	@ViewInject(R.id.listview)
	private ListView listView;
	@ViewInject(R.id.bottomTv)
	private TextView bottomText;
	@ViewInject(R.id.btn_title_back)
	private ImageView backButton;
	@ViewInject(R.id.no_layout)
	private LinearLayout emptyLayout;

	@ViewInject(R.id.Inactive_coupons)
	private LinearLayout inactiveCoupons;
	private Intent launchIntent;
	private LinearLayout placeholderLayout;
	/**
	 * Modes 2, 5 and 6 are handled too: 2 lists activated coupons, 5 and 6 list unactivated ones,
	 * and any other value takes the default branch of onCreate. The value is also the request code
	 * used to start OrderActivityP395MyWallet1, and onActivityResult compares requestCode with it.
	 */
	private int fromType = 0;// 0 默认 1 外送优惠券 3 代购优惠券
	/**
	 * onCreate overwrites this with the "payOffersID" extra, which getStringExtra returns as null
	 * when absent. onItemClick checks it with StringUtils.hasValue before calling equals on it.
	 */
	private String selectedOfferId = "";// 当前选中优惠券id
	private String selectedOffer = "0";// 当前选中优惠券金额
	/**
	 * Set only in modes 1 and 3. It is sent as the "cost" body parameter and forwarded to
	 * OrderActivityP395MyWallet1.
	 */
	private String orderCost = "";// 总花费
	/**
	 * Longitude and latitude are only forwarded as "lon" and "lat" extras to
	 * OrderActivityP395MyWallet1; no request built here sends them.
	 */
	private String longitude = "";// 经纬度
	private String latitude = "";
	private String activateFlag = "";// 是否已激活
	/**
	 * In modes 2, 5 and 6 this is read from the "couponAccount" extra of the group row that opened
	 * this screen. When it is non-empty, every response parser reads data as an object holding
	 * couponList rather than as a bare array.
	 */
	private String couponAccount = "";
	private String str = "";

	private CouponAdapter adapter;// 优惠券适配器

	/**
	 * Replaced by successful loads. onItemClick reads the tapped row from it by position, so it
	 * has to be the array last handed to adapter.setData. It stays null until a load stores an
	 * array.
	 */
	private JSONArray couponList;

	// 初始化
	private void initViews() {
		// Built with the selection from the launch intent so the adapter can mark the chosen
		// coupon. This must run before any load, because the load callbacks call adapter.setData.
		adapter = new CouponAdapter(this, fromType, selectedOfferId, selectedOffer);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		inactiveCoupons=(LinearLayout)findViewById(R.id.Inactive_coupons);
		// The inactive-coupons entry opens another instance of this activity in mode 5. onCreate
		// hides the entry in every mode except the default.
		inactiveCoupons.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderActivityP395MyWallet.this, OrderActivityP395MyWallet.class);
				intent.putExtra("from", 5);
				OrderActivityP395MyWallet.this.startActivity(intent);
			}
		});
	}

	/*
	 * 可使用优惠券列表
	 */
	private void loadAvailableCoupons() {
		// Requests coupons usable on an order costing orderCost in the current city; modes 1 and 3
		// use it. Those modes never assign couponAccount, so it keeps its initial empty string
		// when the response is parsed.
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "UserCoupon/getAvailableCouponList.do");
		params.addBodyParameter("getFlag", "0");
		params.addBodyParameter("areaId", AppSession.CurrentCityCode);
		params.addBodyParameter("orderFlag", "2901");
		params.addBodyParameter("cost", orderCost);
		params.addBodyParameter("couponCost", "");
		HttpUtil.doPost(this, params, new HttpCallback(this, params) {

			@Override
			public void onFinished() {
				super.onFinished();
				// canContinue comes from the HttpCallback base class. The loading dialog is
				// dismissed only when it allows.
				if (canContinue) {
					DialogUtils.dismissLoadingDialog();
				}
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (!canContinue) {
					return;
				}
				// 请求成功
				if (100 == obj.getInteger("errorcode")) {
					if (StringUtils.isNotEmpty(couponAccount)) {
						JSONArray jsonArray = obj.getJSONObject("data").getJSONArray("couponList");
						// A null or empty array only shows the empty layout and keeps the previous
						// adapter data. Only a non-empty array replaces couponList.
						if (jsonArray != null && jsonArray.size() != 0) {
							emptyLayout.setVisibility(View.GONE);
							couponList = jsonArray;
							adapter.setData(couponList);
						} else {
							emptyLayout.setVisibility(View.VISIBLE);
						}
					} else {
						JSONArray jsonArray = obj.getJSONArray("data");
						if (jsonArray != null && jsonArray.size() != 0) {
							emptyLayout.setVisibility(View.GONE);
							couponList = jsonArray;
							adapter.setData(couponList);
						} else {
							emptyLayout.setVisibility(View.VISIBLE);
						}
					}

				} else {
					DialogUtils.showToast(OrderActivityP395MyWallet.this, obj.getString("message"));
				}
			}

		});
	}

	/*
	 * 已激活优惠券列表
	 */
	private void loadActivatedCoupons() {
		// Fetches activated coupons (activate=1) with couponAccount as couponCost; mode 2 and the
		// default mode use it.
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "UserCoupon/getCouponList.do");
		params.addBodyParameter("getFlag", "0");
		params.addBodyParameter("activate", "1");
		params.addBodyParameter("couponCost", couponAccount);
		HttpUtil.doPost(this, params, new HttpCallback(this, params) {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				DialogUtils.showToast(OrderActivityP395MyWallet.this, obj.getString("message"));
			}

			@Override
			public void onFinished() {
				if (canContinue) {
					DialogUtils.dismissLoadingDialog();
				}
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (!canContinue) {
					return;
				}
				// 请求成功
				if (100 == obj.getInteger("errorcode")) {
					if (StringUtils.isNotEmpty(couponAccount)) {
						JSONArray jsonArray = obj.getJSONObject("data").getJSONArray("couponList");
						// Unlike loadAvailableCoupons, an empty array still replaces couponList
						// and the adapter data. Only a null array leaves both untouched.
						if (jsonArray != null) {
							if (jsonArray.size() == 0) {
								emptyLayout.setVisibility(View.VISIBLE);
							} else {
								emptyLayout.setVisibility(View.GONE);
							}
							couponList = jsonArray;
							adapter.setData(couponList);
						}
					} else {
						JSONArray jsonArray = obj.getJSONArray("data");
						if (jsonArray != null) {
							if (jsonArray.size() == 0) {
								emptyLayout.setVisibility(View.VISIBLE);
							} else {
								emptyLayout.setVisibility(View.GONE);
							}
							couponList = jsonArray;
							adapter.setData(couponList);
						}
					}
				} else {
					DialogUtils.showToast(OrderActivityP395MyWallet.this, obj.getString("message"));
				}
			}

		});
	}

	/*
	 * 未激活列表
	 */
	private void loadUnactivatedCoupons() {
		// Same request as loadActivatedCoupons but with activate=0, for coupons not yet activated;
		// modes 5 and 6 use it.
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "UserCoupon/getCouponList.do");
		params.addBodyParameter("getFlag", "0");
		params.addBodyParameter("activate", "0");
		params.addBodyParameter("couponCost", couponAccount);
		HttpUtil.doPost(this, params, new HttpCallback(this, params) {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				DialogUtils.showToast(OrderActivityP395MyWallet.this, obj.getString("message"));
			}

			@Override
			public void onFinished() {
				if (canContinue) {
					DialogUtils.dismissLoadingDialog();
				}
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (!canContinue) {
					return;
				}
				// 请求成功
				if (100 == obj.getInteger("errorcode")) {
					if (StringUtils.isNotEmpty(couponAccount)) {
						JSONArray jsonArray = obj.getJSONObject("data").getJSONArray("couponList");
						if (jsonArray != null) {
							if (jsonArray.size() == 0) {
								emptyLayout.setVisibility(View.VISIBLE);
							} else {
								emptyLayout.setVisibility(View.GONE);
							}
							couponList = jsonArray;
							adapter.setData(couponList);
						}
					} else {
						JSONArray jsonArray = obj.getJSONArray("data");
						if (jsonArray != null) {
							if (jsonArray.size() == 0) {
								emptyLayout.setVisibility(View.VISIBLE);
							} else {
								emptyLayout.setVisibility(View.GONE);
							}
							couponList = jsonArray;
							adapter.setData(couponList);
						}
					}
				} else {
					DialogUtils.showToast(OrderActivityP395MyWallet.this, obj.getString("message"));
				}
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from OrderActivityP395MyWallet1, started with fromType as request code,
		// match here. RESULT_OK means a coupon was picked there, so it is passed straight on to
		// this screen's caller and this screen closes. Result code -1000 means the user backed
		// out, so the returned selection is kept, the list is redrawn and this screen stays open.
		if (requestCode == fromType && resultCode == RESULT_OK) {
			if (fromType == 1) {
				Intent intent = new Intent(OrderActivityP395MyWallet.this, DeliveryMainActivity.class);
				intent.putExtra("payOffersID", data.getStringExtra("payOffersID"));
				intent.putExtra("payOffers", data.getStringExtra("payOffers"));
				// The intent's target class only names a component; the caller uses its
				// payOffersID and payOffers extras as result data.
				setResult(RESULT_OK, intent);
				finish();
			} else if (fromType == 3) {
				Intent intent = new Intent(OrderActivityP395MyWallet.this, BuyOrderMainActivity.class);
				intent.putExtra("payOffersID", data.getStringExtra("payOffersID"));
				intent.putExtra("payOffers", data.getStringExtra("payOffers"));

				setResult(RESULT_OK, intent);
				finish();
			}
		} else if (requestCode == fromType && resultCode == -1000) {

			selectedOfferId = data.getStringExtra("payOffersID");
			selectedOffer = data.getStringExtra("payOffers");
			adapter.setPayOffersID(selectedOfferId);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener. In modes 1 and 3, leaving by back
		// still reports the current selection as RESULT_OK, even if it was cleared to "", so the
		// order screen can update. Other modes just close.
		switch (v.getId()) {
		case R.id.btn_title_back:
			if (fromType == 1) { // 外送优惠券
				Intent intent = new Intent(OrderActivityP395MyWallet.this, DeliveryMainActivity.class);
				intent.putExtra("payOffersID", selectedOfferId);
				intent.putExtra("payOffers", selectedOffer);
				setResult(RESULT_OK, intent);
				finish();
			} else if (fromType == 3) {// 代购优惠券
				Intent intent = new Intent(OrderActivityP395MyWallet.this, BuyOrderMainActivity.class);
				intent.putExtra("payOffersID", selectedOfferId);
				intent.putExtra("payOffers", selectedOffer);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				finish();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0f);
		StatusBarUtil.setStatusBarDarkMode(this);
		launchIntent = getIntent();
		// A missing "from" extra gives 0, the default mode: it lists activated coupons and shows
		// the inactive-coupons entry.
		fromType = launchIntent.getIntExtra("from", 0);
		// 已有选中id、金额
		selectedOfferId = launchIntent.getStringExtra("payOffersID");
		selectedOffer = launchIntent.getStringExtra("payOffers");

		// initViews has to run before the load calls below, because their callbacks use adapter.
		initViews();
		// Modes 1 and 3 differ only in which order screen later receives the selection. Both read
		// cost and location and load usable coupons.
		if (fromType == 1) {
			orderCost = launchIntent.getStringExtra("cost");
			longitude = launchIntent.getStringExtra("lon");
			latitude = launchIntent.getStringExtra("lat");
			loadAvailableCoupons();
			initTitle_V2("我的优惠券", "使用规则", new OnClickListener() {
				@Override
				public void onClick(View v) {
					HttpUtil.getUrlLink(OrderActivityP395MyWallet.this, "couponRule", "优惠券使用规则");
				}
			});

			inactiveCoupons.setVisibility(View.GONE);

		} else if (fromType == 3) {
			orderCost = launchIntent.getStringExtra("cost");
			longitude = launchIntent.getStringExtra("lon");
			latitude = launchIntent.getStringExtra("lat");
			loadAvailableCoupons();
			initTitle_V2("我的优惠券", "使用规则", new OnClickListener() {
				@Override
				public void onClick(View v) {
					HttpUtil.getUrlLink(OrderActivityP395MyWallet.this, "couponRule", "优惠券使用规则");
				}
			});
			inactiveCoupons.setVisibility(View.GONE);
			

		} else if (fromType == 2) { // 我的优惠券 激活 去使用
			// couponAccount is read before loadActivatedCoupons builds its request, so the request
			// carries the group's value.
			couponAccount = launchIntent.getStringExtra("couponAccount");
			activateFlag = launchIntent.getStringExtra("activate");
			loadActivatedCoupons();
			initTitle_V2("我的优惠券", "使用规则", new OnClickListener() {
				@Override
				public void onClick(View v) {
					HttpUtil.getUrlLink(OrderActivityP395MyWallet.this, "couponRule", "优惠券使用规则");
				}
			});
			inactiveCoupons.setVisibility(View.GONE);
		} else if (fromType == 5) {
			loadUnactivatedCoupons();
			couponAccount = launchIntent.getStringExtra("couponAccount");
			activateFlag = launchIntent.getStringExtra("activate");
			initTitle_V2("未激活优惠券", "使用规则", new OnClickListener() {
				@Override
				public void onClick(View v) {
					HttpUtil.getUrlLink(OrderActivityP395MyWallet.this, "couponRule", "优惠券使用规则");
				}
			});
			inactiveCoupons.setVisibility(View.GONE);
		} else if (fromType == 6) {

			initTitle_V2("未激活优惠券", "使用规则", new OnClickListener() {
				@Override
				public void onClick(View v) {
					HttpUtil.getUrlLink(OrderActivityP395MyWallet.this, "couponRule", "优惠券使用规则");
				}
			});

			couponAccount = launchIntent.getStringExtra("couponAccount");
			activateFlag = launchIntent.getStringExtra("activate");
			// Mode 6 is opened from a group row in mode 5. It reads couponAccount before
			// requesting, so the request carries that group's value.
			loadUnactivatedCoupons();
			inactiveCoupons.setVisibility(View.GONE);
		} else {

			loadActivatedCoupons();
			initTitle_V2("我的优惠券", "使用规则", new OnClickListener() {
				@Override
				public void onClick(View v) {
					HttpUtil.getUrlLink(OrderActivityP395MyWallet.this, "couponRule", "优惠券使用规则");
				}
			});
			
			// Only the default mode shows the inactive-coupons entry, which leads to mode 5.
			inactiveCoupons.setVisibility(View.VISIBLE);
		}
		backButton.setOnClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position indexes couponList directly, so clicks rely on couponList matching
		// the rows the adapter shows.
		JSONObject jsonObject = couponList.getJSONObject(position);
		if (fromType == 1) {
			// 跳转到使用优惠券页面
			if (jsonObject.getString("id").equals("list")) {
				Intent intent = new Intent(OrderActivityP395MyWallet.this, OrderActivityP395MyWallet1.class);
				intent.putExtra("from", fromType);
				intent.putExtra("payOffersID", selectedOfferId);
				intent.putExtra("payOffers", selectedOffer);
				intent.putExtra("orderFlag", "2091");
				intent.putExtra("cost", orderCost);
				intent.putExtra("lon", longitude);
				intent.putExtra("lat", latitude);
				intent.putExtra("couponAccount", jsonObject.getString("couponAccount"));
				intent.putExtra("activate", jsonObject.getString("activate"));
				startActivityForResult(intent, fromType);
				return;
			} else {
				// 获取该条目id和金额
				if (StringUtils.hasValue(selectedOfferId)) {
					if (selectedOfferId.equals(jsonObject.getString("id"))) {
						selectedOfferId = "";
						selectedOffer = "";
						adapter.setPayOffersID("");
						adapter.notifyDataSetChanged();
						return;
					}
					selectedOfferId = jsonObject.getString("id");
					selectedOffer = jsonObject.getString("couponAccount");
				} else {
					selectedOfferId = jsonObject.getString("id");
					selectedOffer = jsonObject.getString("couponAccount");
				}
				// 点击某条优惠券跳转外送首页
				Intent intent = new Intent(OrderActivityP395MyWallet.this, DeliveryMainActivity.class);
				intent.putExtra("payOffersID", selectedOfferId);
				intent.putExtra("payOffers", selectedOffer);
				setResult(RESULT_OK, intent);
				finish();
			}
		} else if (fromType == 3) {
			// 跳转到使用优惠券页面
			if (jsonObject.getString("id").equals("list")) {
				Intent intent = new Intent(OrderActivityP395MyWallet.this, OrderActivityP395MyWallet1.class);
				intent.putExtra("from", fromType);
				intent.putExtra("payOffersID", selectedOfferId);
				intent.putExtra("payOffers", selectedOffer);
				intent.putExtra("cost", orderCost);
				intent.putExtra("orderFlag", "2091");
				intent.putExtra("lon", longitude);
				intent.putExtra("lat", latitude);
				intent.putExtra("couponAccount", jsonObject.getString("couponAccount"));
				intent.putExtra("activate", jsonObject.getString("activate"));
				startActivityForResult(intent, fromType);
				return;

			} else {
				// 获取该条目id和金额
				if (StringUtils.hasValue(selectedOfferId)) {
					if (selectedOfferId.equals(jsonObject.getString("id"))) {
						selectedOfferId = "";
						selectedOffer = "";
						adapter.setPayOffersID("");
						adapter.notifyDataSetChanged();
						return;
					}
					selectedOfferId = jsonObject.getString("id");
					selectedOffer = jsonObject.getString("couponAccount");
				} else {
					selectedOfferId = jsonObject.getString("id");
					selectedOffer = jsonObject.getString("couponAccount");
				}
				// 点击某条优惠券跳转代购首页
				Intent intent = new Intent(OrderActivityP395MyWallet.this, BuyOrderMainActivity.class);
				intent.putExtra("payOffersID", selectedOfferId);
				intent.putExtra("payOffers", selectedOffer);
				setResult(RESULT_OK, intent);
				finish();
			}
		}

		// This block also runs after the mode 1 and 3 branches. In those modes a "list" row has
		// already returned and other rows don't match, so it acts only in the remaining modes. A
		// "list" row opens mode 6 from mode 5 and mode 2 from any other mode; plain rows do
		// nothing here.
		if (fromType == 5) {
			if (jsonObject.getString("id").equals("list")) {
				Intent intent = new Intent(OrderActivityP395MyWallet.this, OrderActivityP395MyWallet.class);
				intent.putExtra("from", 6);
				intent.putExtra("couponAccount", jsonObject.getString("couponAccount"));
				intent.putExtra("activate", jsonObject.getString("activate"));
				startActivity(intent);
			}
		} else {
			if (jsonObject.getString("id").equals("list")) {
				Intent intent = new Intent(OrderActivityP395MyWallet.this, OrderActivityP395MyWallet.class);
				intent.putExtra("from", 2);
				intent.putExtra("couponAccount", jsonObject.getString("couponAccount"));
				intent.putExtra("activate", jsonObject.getString("activate"));
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key mirrors the back button: modes 1 and 3 return the current selection as
		// RESULT_OK, and other modes just finish. The key is consumed in every mode.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (fromType == 1) { // 外送优惠券
				Intent intent = new Intent(OrderActivityP395MyWallet.this, DeliveryMainActivity.class);
				intent.putExtra("payOffersID", selectedOfferId);
				intent.putExtra("payOffers", selectedOffer);
				setResult(RESULT_OK, intent);
				finish();
			} else if (fromType == 3) {// 代购优惠券
				Intent intent = new Intent(OrderActivityP395MyWallet.this, BuyOrderMainActivity.class);
				intent.putExtra("payOffersID", selectedOfferId);
				intent.putExtra("payOffers", selectedOffer);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
