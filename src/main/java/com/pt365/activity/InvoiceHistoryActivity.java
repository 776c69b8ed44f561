/*
 * Shows a paged list of invoice history records fetched from the server and opens a detail screen
 * when one is tapped. onResume and pull-to-refresh reset the page counter to 1 and reload with
 * refresh set, which replaces the list; the load-more listener advances the page and appends.
 * Every request goes through loadInvoices, whose callback parses rows into invoiceList, uses the
 * page size to decide whether load-more stays attached, and steps the page counter back when a
 * load-more fails. The page and invoiceList fields are shared by the listeners, the request
 * callback and the item-click handler.
 */
package com.pt365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.adapter.InvoiceHistoryAdapter;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.RefreshAndLoadListView;
import com.pt365.model.InvoiceHistoryInfo;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class InvoiceHistoryActivity extends BaseActivity{

	private RefreshAndLoadListView refreshListView;
	private ListView listView;
	private InvoiceHistoryAdapter adapter;
	
	/**
	 * One-based page number, sent to the server as start; loadInvoices reads it when it builds the
	 * request, so each listener sets it before the call.
	 */
	private int page = 1;
	private int pageSize = 10;
	
	/**
	 * Backing list handed to the adapter: refresh responses clear it, load-more responses append
	 * to it, and item clicks index into it by position.
	 */
	private List<InvoiceHistoryInfo> invoiceList=new ArrayList<InvoiceHistoryInfo>();
	
	private void setLoadListener() {
		refreshListView.setOnLoadListener(new RefreshAndLoadListView.OnLoadListener() {
			@Override
			public void onLoad() {
				// Advanced before the request; a failed load steps it back, a refresh sets it to 1.
				page++;
				loadInvoices(false);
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
				loadInvoices(true);
			}
		});
	}

	private void loadInvoices(final boolean refresh){
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS+"tInvoiceHistory/getInvoiceList.do");
		params.addBodyParameter("start", page+"");
		params.addBodyParameter("pageSize", pageSize+"");
		HttpUtil.doPost(this, params, new HttpCallback(this,params) {
			// Set only when a response with errorcode 100 is parsed, so onFinished can tell a
			// failed load-more from a good one.
			private boolean loaded;

			@Override
			public void onFinished() {
				if(canContinue){
					DialogUtils.dismissLoadingDialog();
				}
				// Example: on page 2 a load-more raises page to 3; if that request fails, loaded
				// stays false and page drops back to 2, so the next scroll asks for page 3 again.
				// A refresh always ends on page 1.
				if(refresh){
					page = 1;
				}else if(!loaded){
					page--;
				}
				// Both indicators are cleared whatever the outcome, so the list can start another
				// load or refresh.
				refreshListView.setLoading(false);
				refreshListView.setRefreshing(false);
			}
			
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if(!canContinue)return;
				if(100 == obj.getInteger("errorcode")){
					loaded = true;
					JSONArray array = obj.getJSONArray("data");
					if(refresh){
						invoiceList.clear();
					}
					for (int i = 0; i < array.size(); i++) {
						JSONObject object = array.getJSONObject(i);
						String inputTime = object.getString("inputTime");
						String invoiceConfirmFlag = object.getString("invoiceConfirmFlag");
						String invoiceId = object.getString("invoiceId");
						String invoiceCost = object.getString("invoiceCost");
						String invoiceType = object.getString("invoiceType");
						String stateColor = object.getString("stateColor");

						InvoiceHistoryInfo info = new InvoiceHistoryInfo();
						info.setMoney(invoiceCost);
						info.setStateColor("#"+stateColor);
						info.setData(inputTime);
						info.setState(invoiceConfirmFlag);
						info.setId(invoiceId);
						info.setType(invoiceType);
						invoiceList.add(info);
					}
					// A page with fewer than pageSize rows (say 7 of 10) means the server has no
					// more, so load-more is detached; a full page keeps it attached or attaches it
					// again.
					if (array.size() < pageSize) {
						removeLoadListener();
					}else{
						setLoadListener();
					}
					adapter.setInvoices(invoiceList);
					// The empty layout replaces the list only when nothing has been accumulated at
					// all, which can only happen on a refresh that returns no rows.
					if (array.size()==0&&invoiceList.size()==0){
						findViewById(R.id.ll_no_more).setVisibility(View.VISIBLE);
						refreshListView.setVisibility(View.GONE);
					}else{
						findViewById(R.id.ll_no_more).setVisibility(View.GONE);
						refreshListView.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}
	private void removeLoadListener() {
		refreshListView.setOnLoadListener(null);
	}
	public void setupList(){
		setupRefresh();
		adapter = new InvoiceHistoryAdapter(this, invoiceList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(InvoiceHistoryActivity.this, InvoiceDetailNewActivity.class);
				// position is used directly as an index into invoiceList, the same list the
				// adapter was built from.
				intent.putExtra("id", invoiceList.get(position).getId());
				intent.putExtra("type", "1");
				startActivity(intent);

			}
		});
	}
	public void initViews() {
		refreshListView = (RefreshAndLoadListView) findViewById(R.id.swipeRefreshLayout);
		listView = (ListView) findViewById(R.id.lv_list);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_history);
		StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white),0);
		StatusBarUtil.setStatusBarDarkMode(this);
		initTitle("开票历史");
		initViews();
		setupList();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the list every time the screen comes to the foreground,
		// including its first showing after onCreate.
		page = 1;
		loadInvoices(true);
	}
}
