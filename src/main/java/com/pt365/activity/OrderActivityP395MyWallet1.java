/*
 * Lets the user pick one coupon from a group; OrderActivityP395MyWallet opens it for result in its
 * modes 1 and 3. onCreate copies the launch extras, including the current selection and the
 * group's couponAccount, builds the adapter and then loads usable coupons. Tapping a coupon
 * returns it with RESULT_OK. Leaving by back returns the selection with result code -1000, which
 * the caller treats as keeping the selection while staying open.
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
public class OrderActivityP395MyWallet1 extends BaseActivity implements OnClickListener, OnItemClickListener {

	@ViewInject(R.id.listview)
	private ListView listView;
	@ViewInject(R.id.bottomTv)
	private TextView bottomText;
	@ViewInject(R.id.btn_title_back)
	private ImageView backButton;

	private Intent launchIntent;
	private LinearLayout emptyLayout;
	/**
	 * Copied from the caller's mode and passed to CouponAdapter; nothing else here reads it.
	 */
	private int fromType = 0;// 0 默认 1 外送优惠券 3 代购优惠券
	private String selectedOfferId = "";// 当前选中优惠券id
	private String selectedOffer = "";// 当前选中优惠券金额
	private String orderCost = "";// 总花费
	private String longitude = "";// 经纬度
	private String latitude = "";
	private String activateFlag = "";// 是否已激活
	private String couponAccount = "";
	/**
	 * Read from the "orderFlag" extra and sent as the orderFlag body parameter of the coupon
	 * request.
	 */
	private String orderFlag = "";

	private CouponAdapter adapter;// 优惠券适配器

	private JSONArray couponList;

	/*
	 * 可使用优惠券列表
	 */
	private void loadAvailableCoupons() {
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "UserCoupon/getAvailableCouponList.do");
		params.addBodyParameter("areaId", AppSession.CurrentCityCode);
		params.addBodyParameter("getFlag", "0");
		params.addBodyParameter("orderFlag", orderFlag);
		params.addBodyParameter("cost", orderCost);
		// couponCost carries the group's couponAccount. When that is non-empty, the response's
		// data is read as an object holding couponList.
		params.addBodyParameter("couponCost", couponAccount);
		HttpUtil.doPost(this, params, new HttpCallback(this, params) {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				DialogUtils.showToast(OrderActivityP395MyWallet1.this, obj.getString("message"));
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
						// A null array leaves the list unchanged, while an empty one replaces it;
						// this screen never shows an empty layout.
						if (jsonArray != null) {
							couponList = jsonArray;
							adapter.setData(couponList);
						}
					} else {
						JSONArray jsonArray = obj.getJSONArray("data");
						if (jsonArray != null) {
							couponList = jsonArray;
							adapter.setData(couponList);
						}
					}

				} else {
					DialogUtils.showToast(OrderActivityP395MyWallet1.this, obj.getString("message"));
				}
			}

		});
	}

	private void initAdapter() {
		// The adapter has to exist before loadAvailableCoupons runs, because its callback calls
		// adapter.setData.
		adapter = new CouponAdapter(this, fromType, selectedOfferId, selectedOffer);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_back:
			// The class named in the intent is only a component; the caller reads just the
			// payOffersID and payOffers extras. Result code -1000 tells OrderActivityP395MyWallet
			// to adopt the selection and redraw without closing.
			Intent intent = new Intent(this, CouponAdapter.class);
			intent.putExtra("payOffersID", selectedOfferId);
			intent.putExtra("payOffers", selectedOffer);
			setResult(-1000, intent);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0f);
		StatusBarUtil.setStatusBarDarkMode(this);
		launchIntent = getIntent();
		fromType = launchIntent.getIntExtra("from", 0);
		// 已有选中id、金额
		selectedOfferId = launchIntent.getStringExtra("payOffersID");
		orderCost = launchIntent.getStringExtra("cost");
		longitude = launchIntent.getStringExtra("lon");
		latitude = launchIntent.getStringExtra("lat");
		selectedOffer = launchIntent.getStringExtra("payOffers");
		couponAccount = launchIntent.getStringExtra("couponAccount");
		activateFlag = launchIntent.getStringExtra("activate");
		orderFlag = launchIntent.getStringExtra("orderFlag");

		initAdapter();
		// 可使用列表
		loadAvailableCoupons();
		initTitle_V2("我的优惠券", "使用规则", new OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpUtil.getUrlLink(OrderActivityP395MyWallet1.this, "couponRule", "优惠券使用规则");
			}
		});
		backButton.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject jsonObject = couponList.getJSONObject(position);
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
		// 返回选中的优惠券
		Intent intent = new Intent(OrderActivityP395MyWallet1.this, OrderActivityP395MyWallet.class);
		intent.putExtra("payOffersID", selectedOfferId);
		intent.putExtra("payOffers", selectedOffer);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key mirrors the back button and returns the possibly cleared selection with
		// result code -1000.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent intent = new Intent(OrderActivityP395MyWallet1.this, OrderActivityP395MyWallet.class);
			intent.putExtra("payOffersID", selectedOfferId);
			intent.putExtra("payOffers", selectedOffer);
			setResult(-1000, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
