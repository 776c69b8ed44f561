/*
 * Shows the coupons usable for one order and returns the user's pick. onCreateView reads the
 * selection, cost, area and usage type from the arguments, maps the usage type to an order flag,
 * builds the list and posts the coupon query. The response either fills the adapter or shows the
 * empty view. A coupon tap either clears the current pick and stays, or stores the new pick,
 * reports it to the host DiscountMessageActivity, sets it as the host's result and finishes the
 * host. refreshCoupons reruns the query with a new cost and area.
 */
package com.pt365.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pt365.adapter.DiscountAdapter;
import com.pt365.activity.DiscountActivity;
import com.pt365.activity.DiscountMessageActivity;
import com.pt365.activity.MainBuyActivity;
import com.pt365.activity.MainDeliveryActivity;
import com.pt365.activity.MainHelpActivity;
import com.pt365.common.BaseFragment;
import com.pt365.common.bean.DiscountBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Built with the Bundle constructor, which keeps it as the fragment's arguments; onCreateView reads
 * them back, also after the system recreates the fragment with the no-arg constructor.
 */
@SuppressLint("ValidFragment")
public class DiscountPageFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout noDataLayout;
    private ListView listView;
    private LinearLayout inactiveCouponsLayout;
    private LinearLayout headerLayout;
    private Bundle arguments;
    private DiscountAdapter adapter;
    private TextView infoView;
    private TextView tipView;

    /**
     * Empty list handed to the adapter at creation. Responses reach the adapter through setCoupons
     * instead.
     */
    private List<DiscountBean.DataBean> coupons = new ArrayList<>();
    /**
     * Last coupon list from a successful response, or null when that response had no data.
     */
    private List<DiscountBean.DataBean> availableCoupons = new ArrayList<>();
    
    private int usageType = 1; // 1=快递, 3=代购, 4=帮助
    private String cost;
    private String areaId = "";
    private String selectedCouponId = ""; // 选中的优惠券ID
    /**
     * These three fields hold the current pick. Clearing a pick sets the value to empty and the
     * cost to "0".
     */
    private String selectedDiscountValue = ""; // 选中的优惠金额
    private String selectedDiscountCost = "0"; // 选中的优惠成本
    /**
     * Never reassigned in this class, so every result reports type "1".
     */
    private String selectedCouponType = "1"; // 选中的优惠券类型
    /**
     * Stays null when usageType is not 1, 3 or 4.
     */
    private String orderFlag;

    public DiscountPageFragment() {
    }

    public DiscountPageFragment(Bundle arguments) {
        setArguments(arguments);
    }

    /**
     * Posts the available-coupon query with getFlag 1, the order flag, the area and the cost. On
     * errorcode 100, a non-empty list replaces the adapter's coupons and hides the empty view. An
     * empty or null list shows the empty view and leaves the adapter's previous coupons in place.
     */
    private void requestCoupons(){
        HttpCommonParams params = new HttpCommonParams( HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "UserCoupon/getAvailableCouponList.do");
        params.addBodyParameter("couponCost", "");
        params.addBodyParameter("getFlag", "1");
        params.addBodyParameter("orderFlag", orderFlag);
        params.addBodyParameter("areaId", areaId);
        params.addBodyParameter("cost", cost);
        HttpUtil.doPost(getActivity() , params, new HttpCallback(getActivity() , params ){

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the base handling runs, so the list and empty view stay as they were.
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                // Parses the raw body into DiscountBean; canContinue above comes from the base
                // onSuccess.
                DiscountBean bean = JSON.parseObject(result, DiscountBean.class);
                if( bean != null && bean.errorcode == 100 ){
                    availableCoupons = bean.data;
                    if (availableCoupons != null && availableCoupons.size() > 0) {
                        adapter.setCoupons(availableCoupons);
                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void initViews(View view) {
        noDataLayout = (LinearLayout) view.findViewById(R.id.no_layout);
        listView = (ListView) view.findViewById(R.id.listview);
        // 创建adapter
        adapter = new DiscountAdapter(getActivity(), coupons, usageType, selectedCouponId);
        listView.setAdapter(adapter);

        inactiveCouponsLayout = (LinearLayout) view.findViewById(R.id.Inactive_coupons);
        // Hidden at creation. When tapped, it opens DiscountActivity with "from" set to 2.
        inactiveCouponsLayout.setVisibility(View.GONE);

        inactiveCouponsLayout.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), DiscountActivity.class);
                intent.putExtra("from", 2);
                startActivity(intent);
            }

        });

        // The branch taken depends on usageType. Types 1, 3 and 4 follow the same steps and differ
        // only in the activity class put on the result intent.
        adapter.setOnCouponClickListener(new DiscountAdapter.CouponClickListener() {
            @Override
            public void onCouponClick(String couponId, String discountValue, String discountCost) {
                // Example: with coupon A selected, tapping A clears the pick and keeps the page
                // open. Tapping B, or any coupon when nothing is selected, stores B, tells the
                // host, and returns B as the result.
                if (usageType == 1) {
                    // 快递场景保存选择状态
                    if (StringUtils.isNotEmpty(selectedCouponId)) {
                        if (selectedCouponId.equals(couponId)) {
                            // 取消选择
                            selectedCouponId = "";
                            selectedDiscountValue = "";
                            selectedDiscountCost = "0";
                            // Only the clear path refreshes the adapter's highlight, because the
                            // other paths finish the page.
                            adapter.setSelectedCouponId(selectedCouponId);
                            adapter.notifyDataSetChanged();
                            // 通知父Activity更新选择状态（取消选择）
                            DiscountMessageActivity activity = (DiscountMessageActivity) getActivity();
                            // The host must be DiscountMessageActivity, or the cast fails. The
                            // last argument is the coupon type, fixed at "1".
                            activity.setCouponSelection(selectedCouponId, selectedDiscountValue, selectedDiscountCost, "1");
                            return;
                        } else {
                            // 选择新的优惠券
                            selectedCouponId = couponId;
                            selectedDiscountValue = discountValue;
                            selectedDiscountCost = discountCost;
                            // 通知父Activity更新选择状态
                            DiscountMessageActivity activity = (DiscountMessageActivity) getActivity();
                            activity.setCouponSelection(selectedCouponId, selectedDiscountValue, selectedDiscountCost, "1");
                        }
                    } else {
                        // 第一次选择
                        selectedCouponId = couponId;
                        selectedDiscountValue = discountValue;
                        selectedDiscountCost = discountCost;
                        // 通知父Activity更新选择状态
                        DiscountMessageActivity activity = (DiscountMessageActivity) getActivity();
                        activity.setCouponSelection(selectedCouponId, selectedDiscountValue, selectedDiscountCost, "1");
                    }
                    // 创建Intent传递选择的参数并设置结果
                    Intent intent = new Intent(getActivity(), MainDeliveryActivity.class);
                    // The result reaches whichever activity started the host for a result; the
                    // class named on the intent does not route it. The extra keys match
                    // getResultArgs.
                    intent.putExtra("payOffersID", selectedCouponId);
                    intent.putExtra("payOffers", selectedDiscountCost);
                    intent.putExtra("defCouDiscount", selectedDiscountValue);
                    intent.putExtra("defCouType", selectedCouponType);
                    // setResult must run before finish for the caller to receive RESULT_OK with
                    // these extras.
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    // 选择优惠券后关闭页面
                    getActivity().finish();
                    return;
                } else if (usageType == 3) {
                    // 代购场景保存选择状态
                    if (StringUtils.isNotEmpty(selectedCouponId)) {
                        if (selectedCouponId.equals(couponId)) {
                            // 取消选择
                            selectedCouponId = "";
                            selectedDiscountValue = "";
                            selectedDiscountCost = "0";
                            adapter.setSelectedCouponId(selectedCouponId);
                            adapter.notifyDataSetChanged();
                            DiscountMessageActivity activity = (DiscountMessageActivity) getActivity();
                            activity.setCouponSelection(selectedCouponId, selectedDiscountValue, selectedDiscountCost, "1");
                            return;
                        } else {
                            selectedCouponId = couponId;
                            selectedDiscountValue = discountValue;
                            selectedDiscountCost = discountCost;
                            DiscountMessageActivity activity = (DiscountMessageActivity) getActivity();
                            activity.setCouponSelection(selectedCouponId, selectedDiscountValue, selectedDiscountCost, "1");
                        }
                    } else {
                        selectedCouponId = couponId;
                        selectedDiscountValue = discountValue;
                        selectedDiscountCost = discountCost;
                        DiscountMessageActivity activity = (DiscountMessageActivity) getActivity();
                        activity.setCouponSelection(selectedCouponId, selectedDiscountValue, selectedDiscountCost, "1");
                    }
                    // 创建Intent传递选择的参数并设置结果
                    Intent intent = new Intent(getActivity(), com.pt365.activity.MainBuyActivity.class);
                    // Same extras and result flow as the delivery case; only the intent's class
                    // differs.
                    intent.putExtra("payOffersID", selectedCouponId);
                    intent.putExtra("payOffers", selectedDiscountCost);
                    intent.putExtra("defCouDiscount", selectedDiscountValue);
                    intent.putExtra("defCouType", selectedCouponType);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    // 选择优惠券后关闭页面
                    getActivity().finish();
                    return;
                } else if (usageType == 4) {
                    // 帮助场景保存选择状态
                    if (StringUtils.isNotEmpty(selectedCouponId)) {
                        if (selectedCouponId.equals(couponId)) {
                            // 取消选择
                            selectedCouponId = "";
                            selectedDiscountValue = "";
                            selectedDiscountCost = "0";
                            adapter.setSelectedCouponId(selectedCouponId);
                            adapter.notifyDataSetChanged();
                            DiscountMessageActivity activity = (DiscountMessageActivity) getActivity();
                            activity.setCouponSelection(selectedCouponId, selectedDiscountValue, selectedDiscountCost, "1");
                            return;
                        } else {
                            selectedCouponId = couponId;
                            selectedDiscountValue = discountValue;
                            selectedDiscountCost = discountCost;
                            DiscountMessageActivity activity = (DiscountMessageActivity) getActivity();
                            activity.setCouponSelection(selectedCouponId, selectedDiscountValue, selectedDiscountCost, "1");
                        }
                    } else {
                        selectedCouponId = couponId;
                        selectedDiscountValue = discountValue;
                        selectedDiscountCost = discountCost;
                        DiscountMessageActivity activity = (DiscountMessageActivity) getActivity();
                        activity.setCouponSelection(selectedCouponId, selectedDiscountValue, selectedDiscountCost, "1");
                    }
                    // 创建Intent传递选择的参数并设置结果
                    Intent intent = new Intent(getActivity(), com.pt365.activity.MainHelpActivity.class);
                    intent.putExtra("payOffersID", selectedCouponId);
                    intent.putExtra("payOffers", selectedDiscountCost);
                    intent.putExtra("defCouDiscount", selectedDiscountValue);
                    intent.putExtra("defCouType", selectedCouponType);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    // 选择优惠券后关闭页面
                    getActivity().finish();
                    return;
                } else {
                    // 其他场景，直接关闭页面
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * 返回当前选择的优惠券参数
     */
    public Bundle getResultArgs() {
        // Reflects the argument values until a tap changes them. After a clear, it reports an
        // empty id and cost "0".
        Bundle result = new Bundle();
        result.putString("payOffersID", selectedCouponId);
        result.putString("payOffers", selectedDiscountCost);
        result.putString("defCouDiscount", selectedDiscountValue);
        result.putString("defCouType", selectedCouponType);
        return result;
    }
    
    /**
     * 刷新优惠券列表
     */
    public void refreshCoupons(Bundle args) {
        // Updates only cost and area; orderFlag and the current pick stay. It needs the views from
        // onCreateView, since the response writes to the adapter and the empty view.
        cost = args.getString("cost");
        areaId = args.getString("areaId");
        // 重新请求优惠券数据
        requestCoupons();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated fresh on each call, and the selection fields are reset from the arguments each
        // time too.
        View rootView = inflater.inflate(R.layout.fragment_discount_page, container, false);
        arguments = getArguments();
        // 从参数中读取选中的优惠券ID和金额
        selectedCouponId = arguments.getString("payOffersID");
        selectedDiscountCost = arguments.getString("payOffers");
        selectedDiscountValue = arguments.getString("defCouDiscount");
        cost = arguments.getString("cost");
        areaId = arguments.getString("areaId");
        // A missing "from" key gives 0. That leaves orderFlag null and makes any tap just finish
        // the host without a result.
        usageType = arguments.getInt("from");
        // 根据使用场景设置orderFlag
        // 2901=快递, 2902=代购, 2903=帮助
        if (usageType == 1) {
            orderFlag = "2901";
        } else if (usageType == 3) {
            orderFlag = "2902";
        } else if (usageType == 4) {
            orderFlag = "2903";
        }
        initViews(rootView);
        // The first query runs right after the views exist, using the cost and area from the
        // arguments.
        requestCoupons();
        return rootView;
    }
}
