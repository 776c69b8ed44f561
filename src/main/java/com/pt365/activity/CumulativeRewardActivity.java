/*
 * Shows, a page at a time, the orders included in the invoice whose id arrives as the "id" extra,
 * with pull-to-refresh and load-more. loadInvoiceOrders posts the invoice id, page number and page
 * size, appends the returned rows to orders (cleared first on refresh) and passes the list to the
 * adapter. pageIndex is the shared cursor: refresh sets it to 1, load-more increments it, and
 * onFinished rolls it back when a load-more brings no page. The load-more listener is installed
 * only after a full page arrives and is removed once a short page marks the end.
 */
package com.pt365.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.adapter.RewardListAdapter;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.RefreshAndLoadListView;
import com.pt365.model.OrderInvoicelistModel;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class CumulativeRewardActivity extends BaseActivity {
	private RewardListAdapter orderAdapter;
	private RefreshAndLoadListView refreshListView;
	private ListView listView;
	/**
	 * 1-based page number, sent as "start".
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private List<OrderInvoicelistModel> orders = new ArrayList<>();
	private String invoiceId;
	private TextView footerText,noMoreText;
	private View footerView;
	private void setLoadMoreListener() {
		refreshListView.setOnLoadListener(new RefreshAndLoadListView.OnLoadListener() {

			@Override
			public void onLoad() {
				// The page number advances before the request; onFinished undoes this if no page
				// was loaded.
				pageIndex++;
				loadInvoiceOrders(false);
			}
		});
	}
	
	private void setupRefresh() {
		refreshListView.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		refreshListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				pageIndex = 1;
				loadInvoiceOrders(true);
			}
		});
	}
	
	private void loadInvoiceOrders(final boolean refresh){

		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tInvoiceHistory/getInvoiceIncludeOrders.do");
		params.addBodyParameter("invoiceId", invoiceId);
		params.addBodyParameter("start", pageIndex+ "");
		params.addBodyParameter("pageSize", pageSize+ "");
		
		HttpUtil.doPost(CumulativeRewardActivity.this, params,new HttpCallback(CumulativeRewardActivity.this, params) {
			// Set only when a page with errorcode 100 has been parsed, and read in onFinished.
			private boolean pageLoaded = false;
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onFinished() {
				if(canContinue){
					DialogUtils.dismissLoadingDialog();
				}
				// Example: after a load-more moves pageIndex to 3, a failed request or another
				// errorcode leaves pageLoaded false. pageIndex drops back to 2, so the next
				// load-more asks for page 3 again.
				if(refresh){
					pageIndex = 1;
				}
				else if(!pageLoaded){
					pageIndex--;
				}
				// Both spinners stop on every outcome.
				refreshListView.setLoading(false);
				refreshListView.setRefreshing(false);
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);

				// A false canContinue from HttpCallback ends handling here.
				if (!canContinue) {
					return;
				}

				// Only errorcode 100 is handled; rows from data.orderList are mapped field by
				// field into unchecked OrderInvoicelistModel items.
				if(100 == obj.getInteger("errorcode")){

					JSONArray orderArray = obj.getJSONObject("data").getJSONArray("orderList");

					if(refresh){
						orders.clear();
					}
					for (int i = 0; i < orderArray.size(); i++) {
						JSONObject orderObject = orderArray.getJSONObject(i);
						String des = orderObject.getString("receiverAddress");
						String depart = orderObject.getString("senderAddress");
						String orderId = orderObject.getString("orderId");
						String orderDate = orderObject.getString("orderDate");
						String shippingCosts = orderObject.getString("shippingCosts");

						OrderInvoicelistModel order = new OrderInvoicelistModel();
						order.setCb(false);
						order.setMoney(shippingCosts);
						order.setEnd(des);
						order.setStart(depart);
						order.setDate(orderDate);
						order.setOrderid(orderId);
						orders.add(order);
					}

					// Example with pageSize 10: ten rows install the load-more listener for the
					// next page, while seven rows remove it and show the no-more text and footer.
					if(orderArray.size() < pageSize){
						showNoMore();
						footerView.setVisibility(View.VISIBLE);
					}
					else{
						setLoadMoreListener();
					}
					orderAdapter.setInvoices(orders);
					pageLoaded = true;
				}
			}
		});
	}

	private void showNoMore() {
		// Clearing the load listener stops further load-more calls until a later full page sets it
		// again.
		refreshListView.setOnLoadListener(null);
		noMoreText.setVisibility(View.VISIBLE);
	}

	public void initAdapter() {
		setupRefresh();

		orderAdapter=new RewardListAdapter(this, orders);
		listView.setAdapter(orderAdapter);

		//加载更多布局
		footerView = LayoutInflater.from(this).inflate(R.layout.activity_mywallet_footview,null);
		footerText =  (TextView)footerView.findViewById(R.id.bottomTv);
		footerText.setText("没有更多了");
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);//隐藏
	}

	public void initViews() {
		noMoreText = (TextView)findViewById(R.id.tv_no_more);
		refreshListView = (RefreshAndLoadListView)findViewById(R.id.swipeRefreshLayout);
		listView = (ListView)findViewById(R.id.lv_list);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_inviting_friends);
		StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources()
				.getColor(R.color.white), 0);
		StatusBarUtil.setStatusBarDarkMode(this);
		initTitle("邀请好友");
		invoiceId = getIntent().getStringExtra("id");
		initViews();
		initAdapter();
		// The first load uses refresh mode, so orders starts empty and pageIndex stays 1.
		loadInvoiceOrders(true);
	}

}
