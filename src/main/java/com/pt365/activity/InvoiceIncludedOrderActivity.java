/*
 * Lists the orders contained in one invoice, whose id arrives as the "id" intent extra, with
 * pull-to-refresh and paged load-more. onCreate reads the id, binds the views, builds the adapter
 * and a hidden footer, then issues the first refresh load; later pages come from the load-more
 * listener, which stays attached only while the server keeps returning full pages. loadOrders
 * posts the invoice id with the page number, and its callback fills orderList, toggles the
 * end-of-list footer and the no-more text, and steps the page back when a load-more fails. The
 * page counter and orderList are shared by the listeners and the callback.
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
import com.pt365.adapter.InvoiceOrderAdapter;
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

public class InvoiceIncludedOrderActivity extends BaseActivity {
	private RefreshAndLoadListView refreshListView;
	private ListView listView;
	private InvoiceOrderAdapter adapter;

	/**
	 * One-based page number sent as start; set to 1 by a refresh and again when any refresh
	 * request finishes.
	 */
	private int page = 1;
	private int pageSize = 10;

	private List<OrderInvoicelistModel> orderList=new ArrayList<OrderInvoicelistModel>();
	/**
	 * Read from the intent before the first load and sent in the body of every page request.
	 */
	private String invoiceId;
	private TextView noMoreText;
	private View footerView;
	private TextView footerText;

	private void setLoadListener() {
		refreshListView.setOnLoadListener(new RefreshAndLoadListView.OnLoadListener() {
			@Override
			public void onLoad() {
				// Advanced before the request; a failed load steps it back, a refresh sets it to 1.
				page++;
				loadOrders(false);
			}
		});
	}

	private void setupRefresh() {
		refreshListView.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		refreshListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				loadOrders(true);
			}
		});
	}

	private void loadOrders(final boolean refresh){
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS+"tInvoiceHistory/getInvoiceIncludeOrders.do");
		params.addBodyParameter("invoiceId", invoiceId);
		params.addBodyParameter("start", page+"");
		params.addBodyParameter("pageSize", pageSize+"");
		HttpUtil.doPost(this, params, new HttpCallback(this, params) {
			// Set only after an errorcode 100 response is parsed; if it is still false in
			// onFinished, the page increment made by load-more is undone.
			private boolean loaded;
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onFinished() {
				if(canContinue){
					DialogUtils.dismissLoadingDialog();
				}
				// Example: with page 1 loaded, load-more raises page to 2; if the call fails, page
				// returns to 1, so the next load-more asks for page 2 again.
				if(refresh){
					page = 1;
				}else if(!loaded){
					page--;
				}
				refreshListView.setLoading(false);
				refreshListView.setRefreshing(false);
			}
			
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if(!canContinue)return;
				if(100 == obj.getInteger("errorcode")){
					loaded = true;
					// Unlike the history list, rows sit under data.orderList rather than directly
					// in data.
					JSONObject resp = obj.getJSONObject("data");
					JSONArray array = resp.getJSONArray("orderList");
					if(refresh){
						orderList.clear();
					}
					for (int i = 0; i < array.size(); i++) {
						JSONObject object = array.getJSONObject(i);

						String receiverAddress = object.getString("receiverAddress");
						String senderAddress = object.getString("senderAddress");
						String orderId = object.getString("orderId");
						String orderDate = object.getString("orderDate");
						String shippingCosts = object.getString("shippingCosts");

						OrderInvoicelistModel model = new OrderInvoicelistModel();
						// Every row starts with cb false, whether it arrives by refresh or by
						// load-more.
						model.setCb(false);
						model.setMoney(shippingCosts);
						model.setEnd(receiverAddress);
						model.setStart(senderAddress);
						model.setDate(orderDate);
						model.setOrderid(orderId);
						orderList.add(model);
					}
					// A short page removes load-more and shows both end markers; a full page
					// attaches load-more and hides them.
					if(array.size() < pageSize){
						resetLoadListener();
						footerView.setVisibility(View.VISIBLE);
					}else{
						setLoadListener();
						noMoreText.setVisibility(View.GONE);
						footerView.setVisibility(View.GONE);
					}
					adapter.setData(orderList);
				}
			}
		});
	}
	/**
	 * Besides detaching load-more, this shows the no-more text, which only a later full page hides
	 * again.
	 */
	private void resetLoadListener() {
		refreshListView.setOnLoadListener(null);
		noMoreText.setVisibility(View.VISIBLE);
	}

	public void setupAdapter(){
		setupRefresh();
		adapter = new InvoiceOrderAdapter(this, orderList);
		listView.setAdapter(adapter);
		// Inflated without a parent and attached as a list footer; it starts GONE, and loadOrders
		// shows it when a page comes back short.
		footerView = LayoutInflater.from(this).inflate(R.layout.activity_mywallet_footview, null);
		footerText=(TextView)footerView.findViewById(R.id.bottomTv);
		footerText.setText("没有更多了");
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
	}

	public void initViews() {
		noMoreText = (TextView)findViewById(R.id.tv_no_more);
		refreshListView = (RefreshAndLoadListView) findViewById(R.id.swipeRefreshLayout);
		listView = (ListView) findViewById(R.id.lv_list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_history);
		StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white),0);
		StatusBarUtil.setStatusBarDarkMode(this);
		initTitle("所含订单");
		// Must come before loadOrders, which puts invoiceId in the request body; initViews must
		// also come before setupAdapter, because setupRefresh and the footer need the bound views.
		invoiceId=getIntent().getStringExtra("id");
		initViews();
		setupAdapter();
		// Unlike the history screen, the first load happens once here rather than on every resume.
		loadOrders(true);
	}

}
