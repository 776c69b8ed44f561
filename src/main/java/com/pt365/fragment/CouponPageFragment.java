/*
 * Shows the coupons a user can apply to an order, fetched from the server, and lets them pick or
 * clear one. onCreateView reads the arguments into fields, maps the order source in from to an
 * orderFlag, and starts one of two list requests; initView then builds the adapter and list. The
 * request callbacks fill couponList and the adapter. onItemClick indexes couponList by position,
 * so the two must hold the same data. A selection lives in payOffersId and payOffers. It is pushed
 * to the host activity, which every selection path casts to DiscountMessageActivity, and is
 * usually returned as the activity result before finishing.
 */
package com.pt365.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.adapter.CouponAdapter;
import com.pt365.activity.DiscountMessageActivity;
import com.pt365.activity.MainBuyActivity;
import com.pt365.activity.MainDeliveryActivity;
import com.pt365.activity.MainHelpActivity;
import com.pt365.activity.OrderActivityP395MyWallet;
import com.pt365.activity.OrderActivityP395MyWallet1;
import com.pt365.common.BaseFragment;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;

/**
 * Acts as the list's item click listener, set in initView; onClick only reacts to a view whose id
 * is the title back button.
 */
public class CouponPageFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;
	private CouponAdapter adapter; // 优惠券列表适配器
	private ImageView imageView;
	private LinearLayout noDataLayout;
	private LinearLayout inactiveCouponsLayout, spareLayout;
	private Bundle arguments;
	/**
	 * Overwritten in onCreateView by getInt("from"), which yields 0 when the key is absent; any
	 * value other than 1, 3 or 4 leaves orderFlag null and takes the fallback branches in
	 * onItemClick and onClick.
	 */
	private int from = 1; // 1外送 3生活 4帮忙
	/**
	 * Holds the last non-null array a loader received, in the same order the adapter shows, so
	 * onItemClick can index it by list position.
	 */
	private JSONArray couponList;
	/**
	 * payOffersId and payOffers are the current selection and are emptied on deselect. couponCost
	 * is never reassigned here, so both loaders take their isEmpty(couponCost) branch. lon and lat
	 * stay empty but are still sent as extras, and defCouType goes out as "0" with every result.
	 */
	private String payOffersId = "", payOffers = "0", cost = "", lon = "", lat = "", spareText = "", couponCost = "", spareValue = "", defCouType = "0", areaId = "", couponType = "", orderFlag;
	private Intent resultIntent;

	/**
	 * The framework rebuilds fragments through this no-arg constructor, then restores the
	 * arguments set by the Bundle constructor.
	 */
	public CouponPageFragment() {
	}

	/**
	 * The Bundle is kept as the fragment's arguments, so a fragment the system recreates with the
	 * no-arg constructor reads the same values in onCreateView.
	 */
	@SuppressLint("ValidFragment")
	public CouponPageFragment(Bundle mBundle) {
		setArguments(mBundle);
	}
	
	private TextView textView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_coupon_page, container, false);
		// Arguments must be set before the view is built, since the reads below have no null
		// check.
		arguments = getArguments();
		
		payOffersId = arguments.getString("payOffersID");
		payOffers = arguments.getString("payOffers");
		from = arguments.getInt("from");
		cost = arguments.getString("cost");
		areaId = arguments.getString("areaId");
		// type is kept in couponType too and picks the loader below.
		String type = couponType = arguments.getString("type");
		// 1外送 3生活 4帮忙
		if (from == 1) {
			orderFlag = "2901"; // 外送
		} else if (from == 3) {
			orderFlag = "2902"; // 生活购物
		} else if (from == 4) {
			orderFlag = "2903"; // 我帮忙
		}
		
		// Type "100" loads the general activated list and forces orderFlag to "2901" whatever from
		// is. For example, from 3 with type "100" ends with orderFlag "2901", not "2902". These
		// requests start before initView creates adapter and noDataLayout, which their success
		// handlers use.
		if ("100".equals(type)) {
			loadCouponList();
			orderFlag = "2901"; // 外送
		} else {
			loadAvailableCoupons();
		}
		initView(view);
		// The redeem row gets its click listener in initView but is hidden here, so that listener
		// cannot fire unless something shows the row again.
		inactiveCouponsLayout.setVisibility(View.GONE);
		return view;
	}
	
	/**
	 * Packs the current selection, which may be the empty strings left by a deselect, together
	 * with defCouType.
	 */
	public Bundle getResultBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("payOffersID", payOffersId);
		bundle.putString("payOffers", payOffers);
		bundle.putString("defCouType", defCouType);
		return bundle;
	}
	
	/**
	 * Asks for coupons usable on this order, filtered by areaId, orderFlag and cost. couponCost is
	 * always sent empty here.
	 */
	private void loadAvailableCoupons() {
		HttpCommonParams params = new HttpCommonParams(
				HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "UserCoupon/getAvailableCouponList.do");
		params.addBodyParameter("getFlag", "0");
		params.addBodyParameter("areaId", areaId);
		params.addBodyParameter("orderFlag", orderFlag);
		params.addBodyParameter("cost", cost);
		params.addBodyParameter("couponCost", "");
		HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
			
			@Override
			public void onFinished() {
				super.onFinished();
				// canContinue and obj are read only after the matching super call has run, and
				// both gate all handling.
				if (canContinue) {
					DialogUtils.dismissLoading();
				}
			}
			
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (canContinue) {
					// Only errorcode 100 counts as success; any other code shows the server's
					// message and leaves the list as it was.
					if (100 == obj.getInteger("errorcode")) {
						if (StringUtils.isEmpty(couponCost)) {
							JSONArray array = obj.getJSONObject("data").getJSONArray("couponList");
							// A null or empty array shows the no-data view but keeps the previous
							// couponList and adapter data, so earlier rows stay clickable
							// underneath.
							if (array == null || array.size() == 0) {
								noDataLayout.setVisibility(View.VISIBLE);
							} else {
								noDataLayout.setVisibility(View.GONE);
								couponList = array;
								adapter.setData(couponList);
							}
						} else {
							// With a non-empty couponCost the array sits directly under data
							// instead of under data.couponList.
							JSONArray array = obj.getJSONArray("data");
							if (array == null || array.size() == 0) {
								noDataLayout.setVisibility(View.VISIBLE);
							} else {
								noDataLayout.setVisibility(View.GONE);
								couponList = array;
								adapter.setData(couponList);
							}
						}
					} else {
						DialogUtils.showMessage(getActivity(), obj.getString("message"));
					}
				}
			}
		});
	}
	
	/**
	 * Loads the user's activated coupons with no order filter; used when type is "100".
	 */
	private void loadCouponList() {
		HttpCommonParams params = new HttpCommonParams(
				HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "UserCoupon/getCouponList.do");
		params.addBodyParameter("getFlag", "0");
		params.addBodyParameter("activate", "1");
		params.addBodyParameter("couponCost", couponCost);
		HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				DialogUtils.showMessage(getActivity(), obj.getString("message"));
			}

			@Override
			public void onFinished() {
				// This override does not call super.onFinished, unlike the one in
				// loadAvailableCoupons.
				if (canContinue) {
					DialogUtils.dismissLoading();
				}
			}
			
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (canContinue) {
					if (100 == obj.getInteger("errorcode")) {
						if (StringUtils.isEmpty(couponCost)) {
							JSONArray array = obj.getJSONObject("data").getJSONArray("couponList");
							// Unlike loadAvailableCoupons, an empty array is still handed to the
							// adapter, clearing old rows. A null array changes nothing, not even
							// the no-data view.
							if (array != null) {
								if (array.size() == 0) {
									noDataLayout.setVisibility(View.VISIBLE);
								} else {
									noDataLayout.setVisibility(View.GONE);
								}
								couponList = array;
								adapter.setData(couponList);
							}
						} else {
							JSONArray array = obj.getJSONArray("data");
							if (array != null) {
								if (array.size() == 0) {
									noDataLayout.setVisibility(View.VISIBLE);
								} else {
									noDataLayout.setVisibility(View.GONE);
								}
								couponList = array;
								adapter.setData(couponList);
							}
						}
					} else {
						DialogUtils.showMessage(getActivity(), obj.getString("message"));
					}
				}
			}
		});
	}
	
	private void initView(View view) {
		listView = (ListView) view.findViewById(R.id.listview);
		inactiveCouponsLayout = (LinearLayout) view.findViewById(R.id.Inactive_coupons);
		noDataLayout = (LinearLayout) view.findViewById(R.id.no_layout);
		// The adapter gets the starting selection so it can mark the chosen coupon; later changes
		// must be pushed with setPayOffersID and notifyDataSetChanged.
		adapter = new CouponAdapter(getActivity(), from, payOffersId, payOffers);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		// 兑换优惠券
		inactiveCouponsLayout = (LinearLayout) view.findViewById(R.id.Inactive_coupons);
		// Opens the wallet with from 5 through startActivity, so no result comes back to
		// onActivityResult.
		inactiveCouponsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), OrderActivityP395MyWallet.class);
				intent.putExtra("from", 5);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// onItemClick starts the wallet screen with from as its request code, so matching
		// requestCode to from links the result to that launch.
		if (requestCode == from && resultCode == Activity.RESULT_OK) {
			((DiscountMessageActivity) getActivity()).setCouponSelection(data.getStringExtra("payOffersID"),
					data.getStringExtra("payOffers"), data.getStringExtra("payOffers"), "0");
			if (from == 1) {
				// The Intent only carries the result extras back to the caller; naming
				// MainDeliveryActivity does not start it, because setResult just stores the
				// Intent.
				Intent intent = new Intent(getActivity(), MainDeliveryActivity.class);
				// 封装数据
				intent.putExtra("payOffersID", data.getStringExtra("payOffersID"));
				intent.putExtra("payOffers", data.getStringExtra("payOffers"));
				intent.putExtra("defCouType", defCouType); // 优惠券或红包标识
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			} else if (from == 3) {
				Intent intent = new Intent(getActivity(), MainBuyActivity.class);
				// 封装数据
				intent.putExtra("payOffersID", data.getStringExtra("payOffersID"));
				intent.putExtra("payOffers", data.getStringExtra("payOffers"));
				intent.putExtra("defCouType", defCouType); // 优惠券或红包标识
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			} else if (from == 4) {
				Intent intent = new Intent(getActivity(), MainHelpActivity.class);
				// 封装数据
				intent.putExtra("payOffersID", data.getStringExtra("payOffersID"));
				intent.putExtra("payOffers", data.getStringExtra("payOffers"));
				intent.putExtra("defCouType", defCouType); // 优惠券或红包标识
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		} else if (requestCode == from && resultCode == -1000) {
			((DiscountMessageActivity) getActivity()).setCouponSelection(data.getStringExtra("payOffersID"),
					data.getStringExtra("payOffers"), data.getStringExtra("payOffers"), "0");
			payOffersId = data.getStringExtra("payOffersID");
			payOffers = data.getStringExtra("payOffers");
			adapter.setPayOffersID(payOffersId);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// For from 1, 3 or 4 the unchanged selection is returned as RESULT_OK. Any other from
		// finishes without setting a result.
		if (v.getId() == R.id.btn_title_back) {
			if (from == 1) {
				Intent intent = new Intent(getActivity(), MainDeliveryActivity.class);
				// 封装数据
				intent.putExtra("payOffersID", payOffersId);
				intent.putExtra("payOffers", payOffers);
				intent.putExtra("defCouType", defCouType); // 优惠券或红包标识
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			} else if (from == 3) {
				Intent intent = new Intent(getActivity(), MainBuyActivity.class);
				// 封装数据
				intent.putExtra("payOffersID", payOffersId);
				intent.putExtra("payOffers", payOffers);
				intent.putExtra("defCouType", defCouType); // 优惠券或红包标识
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			} else if (from == 4) {
				Intent intent = new Intent(getActivity(), MainHelpActivity.class);
				// 封装数据
				intent.putExtra("payOffersID", payOffersId);
				intent.putExtra("payOffers", payOffers);
				intent.putExtra("defCouType", defCouType); // 优惠券或红包标识
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			} else {
				getActivity().finish();
			}
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each branch reads from couponList, which must already be loaded; a row whose id is
		// "list" opens a wallet screen for result instead of selecting.
		final JSONObject jsonObject = couponList.getJSONObject(position);
		if (from == 1) {
			if (jsonObject.getString("id").equals("list")) {
				Intent intent = new Intent(getActivity(), OrderActivityP395MyWallet1.class);
				// from 1 opens the wallet with from 8, while from 3 and 4 send 3; the request code
				// is from either way.
				intent.putExtra("from", 8);
				intent.putExtra("payOffersID", payOffersId);
				intent.putExtra("payOffers", payOffers);
				intent.putExtra("cost", cost);
				intent.putExtra("orderFlag", orderFlag);
				intent.putExtra("lon", lon);
				intent.putExtra("lat", lat);
				intent.putExtra("couponAccount", jsonObject.getString("couponAccount"));
				intent.putExtra("activate", jsonObject.getString("activate"));
				startActivityForResult(intent, from);
				return;
			}
			// Tapping the already selected coupon clears it and keeps the page open. Trace:
			// selection "12", tap id "12": both fields become "", the adapter redraws, the host is
			// told, and the method returns. Tapping id "34" instead selects it and finishes with
			// RESULT_OK.
			if (StringUtils.isNotEmpty(payOffersId)) {
				if (jsonObject.getString("id").contains(payOffersId)) {
					payOffersId = "";
					payOffers = "";
					adapter.setPayOffersID(payOffersId);
					adapter.notifyDataSetChanged();
					((DiscountMessageActivity) getActivity()).setCouponSelection(payOffersId, payOffers, payOffers, "0");
					return;
				} else {
					payOffersId = jsonObject.getString("id");
					payOffers = jsonObject.getString("couponAccount");
				}
			} else {
				payOffersId = jsonObject.getString("id");
				payOffers = jsonObject.getString("couponAccount");
			}
			
			((DiscountMessageActivity) getActivity()).setCouponSelection(payOffersId, payOffers, payOffers, "0");
			Intent intent = new Intent(getActivity(), MainDeliveryActivity.class);
			// 封装数据
			intent.putExtra("payOffersID", payOffersId);
			intent.putExtra("payOffers", payOffers);
			intent.putExtra("defCouType", defCouType); // 优惠券或红包标识
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		} else if (from == 3) {
			// Same flow as from 1, but the result goes out in a MainBuyActivity Intent.
			if (jsonObject.getString("id").equals("list")) {
				Intent intent = new Intent(getActivity(), OrderActivityP395MyWallet1.class);
				intent.putExtra("from", 3);
				intent.putExtra("payOffersID", payOffersId);
				intent.putExtra("payOffers", payOffers);
				intent.putExtra("cost", cost);
				intent.putExtra("orderFlag", orderFlag);
				intent.putExtra("lon", lon);
				intent.putExtra("lat", lat);
				intent.putExtra("couponAccount", jsonObject.getString("couponAccount"));
				intent.putExtra("activate", jsonObject.getString("activate"));
				startActivityForResult(intent, from);
				return;
			}
			if (StringUtils.isNotEmpty(payOffersId)) {
				if (jsonObject.getString("id").contains(payOffersId)) {
					payOffersId = "";
					payOffers = "";
					adapter.setPayOffersID(payOffersId);
					adapter.notifyDataSetChanged();
					((DiscountMessageActivity) getActivity()).setCouponSelection(payOffersId, payOffers, payOffers, "0");
					return;
				} else {
					payOffersId = jsonObject.getString("id");
					payOffers = jsonObject.getString("couponAccount");
				}
			} else {
				payOffersId = jsonObject.getString("id");
				payOffers = jsonObject.getString("couponAccount");
			}
			((DiscountMessageActivity) getActivity()).setCouponSelection(payOffersId, payOffers, payOffers, "0");
			Intent intent = new Intent(getActivity(), MainBuyActivity.class);
			// 封装数据
			intent.putExtra("payOffersID", payOffersId);
			intent.putExtra("payOffers", payOffers);
			intent.putExtra("defCouType", defCouType); // 优惠券或红包标识
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		} else if (from == 4) {
			// Same flow again, with the result in a MainHelpActivity Intent.
			if (jsonObject.getString("id").equals("list")) {
				Intent intent = new Intent(getActivity(), OrderActivityP395MyWallet1.class);
				intent.putExtra("from", 3);
				intent.putExtra("payOffersID", payOffersId);
				intent.putExtra("payOffers", payOffers);
				intent.putExtra("cost", cost);
				intent.putExtra("orderFlag", orderFlag);
				intent.putExtra("lon", lon);
				intent.putExtra("lat", lat);
				intent.putExtra("couponAccount", jsonObject.getString("couponAccount"));
				intent.putExtra("activate", jsonObject.getString("activate"));
				startActivityForResult(intent, from);
				return;
			}
			if (StringUtils.isNotEmpty(payOffersId)) {
				if (jsonObject.getString("id").contains(payOffersId)) {
					payOffersId = "";
					payOffers = "";
					adapter.setPayOffersID(payOffersId);
					adapter.notifyDataSetChanged();
					((DiscountMessageActivity) getActivity()).setCouponSelection(payOffersId, payOffers, payOffers, "0");
					return;
				} else {
					payOffersId = jsonObject.getString("id");
					payOffers = jsonObject.getString("couponAccount");
				}
			} else {
				payOffersId = jsonObject.getString("id");
				payOffers = jsonObject.getString("couponAccount");
			}
			((DiscountMessageActivity) getActivity()).setCouponSelection(payOffersId, payOffers, payOffers, "0");
			Intent intent = new Intent(getActivity(), MainHelpActivity.class);
			// 封装数据
			intent.putExtra("payOffersID", payOffersId);
			intent.putExtra("payOffers", payOffers);
			intent.putExtra("defCouType", defCouType); // 优惠券或红包标识
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		} else {
			// With any other from, only "list" rows react: the wallet opens with from 2 and no
			// result is awaited; other rows do nothing.
			if (jsonObject.getString("id").equals("list")) {
				Intent intent = new Intent(getActivity(), OrderActivityP395MyWallet.class);
				intent.putExtra("from", 2);
				intent.putExtra("couponAccount", jsonObject.getString("couponAccount"));
				intent.putExtra("activate", jsonObject.getString("activate"));
				startActivity(intent);
				return;
			}
		}
	}
	
	/**
	 * This replaces the selection and the cost and reloads with the orderFlag and areaId from
	 * onCreateView, so it must run after onCreateView. The adapter's marked id is not updated
	 * here.
	 */
	public void refreshCoupons(Bundle mBundle) {
		payOffersId = mBundle.getString("payOffersID");
		payOffers = mBundle.getString("payOffers");
		cost = mBundle.getString("cost");
		// Always reloads through loadAvailableCoupons, even when the page was first filled by
		// loadCouponList for type "100".
		loadAvailableCoupons();
	}
	
}
