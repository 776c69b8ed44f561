/*
 * Shows the orders that belong to one invoice as a paged list with pull-to-refresh and load-more.
 * The invoice id comes from the "id" intent extra. onCreate binds the views, installs the refresh
 * listener and the adapter, and then requests page 1. Each request posts invoiceId, start and
 * pageSize to getInvoiceIncludeOrders.do. Both listeners drive loadInvoiceOrders through the
 * shared pageIndex, which the callback steps back when a load-more fails. A page shorter than
 * pageSize removes the load listener and shows the no-more text and footer, while a full page
 * registers the load listener again.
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
import com.pt365.adapter.InvitingFriendsAdapter;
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

/**
 * 邀请好友
 */
public class InvitingFriendsActivity extends BaseActivity {
    private InvitingFriendsAdapter adapter;
    /**
     * One-based page number sent as "start". A refresh resets it to 1, and each load-more advances
     * it by one before sending the request.
     */
    private int pageIndex = 1;
    /**
     * Rows requested per page. It is also the threshold that ends paging: a page with fewer rows
     * than this means there is nothing more to load.
     */
    private int pageSize = 10;

    /**
     * Backing list shared with the adapter. A successful refresh clears it, and a load-more
     * appends to it.
     */
    private List<OrderInvoicelistModel> orderList = new ArrayList<>();
    private TextView noMoreText; //没有更多了

    private RefreshAndLoadListView refreshListView;
    private ListView listView;
    private View footView;
    private TextView footTextView;
    /**
     * Invoice id from the "id" extra, sent with every page request.
     */
    private String invoiceId;

    /**
     * 设置加载更多
     */
    private void setupLoadMore() {
        refreshListView.setOnLoadListener(new RefreshAndLoadListView.OnLoadListener() {

            @Override
            public void onLoad() {
                // The page number advances before the request so that the next page is fetched. If
                // that request fails, onFinished steps it back; for example, 2 becomes 3 and then
                // returns to 2.
                pageIndex++;
                loadInvoiceOrders(false);
            }
        });
    }

    /**
     * 设置下拉刷新
     */
    private void setupRefresh() {
        refreshListView.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshListView
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        pageIndex = 1;
                        loadInvoiceOrders(true);
                    }
                });
    }

    /**
     * Posts one page request. With refresh true the list is replaced by the first page; with false
     * the page at pageIndex is appended.
     */
    private void loadInvoiceOrders(final boolean refresh) {
        HttpCommonParams httpParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tInvoiceHistory/getInvoiceIncludeOrders.do");
        httpParams.addBodyParameter("invoiceId", invoiceId);
        httpParams.addBodyParameter("start", "" + pageIndex);
        httpParams.addBodyParameter("pageSize", "" + pageSize);
        HttpUtil.doPost(InvitingFriendsActivity.this, httpParams, new HttpCallback(InvitingFriendsActivity.this, httpParams) {
            // Set only when the response carried errorcode 100, so onFinished can tell a failed
            // load-more from a successful one.
            private boolean loaded;

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                if (canContinue) {
                    DialogUtils.dismissLoadingDialog();
                }
                // After a refresh the page stays at 1. A load-more that never reached the success
                // branch undoes its increment, so the same page is requested next time.
                if (refresh) {
                    pageIndex = 1;
                } else if (!loaded) {
                    pageIndex--;
                }
                // Both the loading and refreshing indicators are cleared however the request
                // ended.
                refreshListView.setLoading(false);
                refreshListView.setRefreshing(false);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    loaded = true;
                    JSONArray jsonArray = obj.getJSONObject("data").getJSONArray("orderList");
                    if (refresh) {
                        // The list is cleared only after a successful response, so a failed
                        // refresh keeps the rows already shown.
                        orderList.clear();
                    }
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        String end = jsonObj.getString("receiverAddress");
                        String start = jsonObj.getString("senderAddress");
                        String orderid = jsonObj.getString("orderId");
                        String date = jsonObj.getString("orderDate");
                        String money = jsonObj.getString("shippingCosts");
                        OrderInvoicelistModel model = new OrderInvoicelistModel();
                        // Every new row starts unchecked.
                        model.setCb(false);
                        model.setMoney(money);
                        model.setEnd(end);
                        model.setStart(start);
                        model.setDate(date);
                        model.setOrderid(orderid);
                        orderList.add(model);
                    }
                    // A short page means there is no further data. For example, 7 rows with
                    // pageSize 10 disables loading. Exactly 10 rows keeps load-more on, so the end
                    // is only detected by a later short or empty page.
                    if (jsonArray.size() < pageSize) {
                        showNoMore();
                        footView.setVisibility(View.VISIBLE);
                    } else {
                        setupLoadMore();
                    }
                    // The whole list is handed back to the adapter so it redraws.
                    adapter.setInvites(orderList);

                }
            }

        });

    }

    private void showNoMore() {
        // Removing the load listener stops further load-more requests until a full page registers
        // it again.
        refreshListView.setOnLoadListener(null);
        noMoreText.setVisibility(View.VISIBLE);
    }

    public void initAdapter() {
        setupRefresh();
        /**
         * 绑定适配器
         */
        adapter = new InvitingFriendsAdapter(this, orderList);
        listView.setAdapter(adapter);
        // The footer carrying the no-more text is attached once here and kept hidden until a short
        // page arrives.
        footView = LayoutInflater.from(this).inflate(R.layout.activity_mywallet_footview, null);
        footTextView = (TextView) footView.findViewById(R.id.bottomTv);
        footTextView.setText("没有更多了");
        listView.addFooterView(footView);
        footView.setVisibility(View.GONE);
    }

    public void initViews() {
        noMoreText = (TextView) findViewById(R.id.tv_no_more);
        refreshListView = (RefreshAndLoadListView) findViewById(R.id.swipeRefreshLayout);
        listView = (ListView) findViewById(R.id.lv_list);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inviting_friends);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0f);
        StatusBarUtil.setStatusBarDarkMode(this);
        initTitle("邀请好友");
        invoiceId = getIntent().getStringExtra("id");
        initViews();
        initAdapter();
        // The first load runs as a refresh, so pageIndex is pinned to 1 and the list starts from
        // an empty state.
        loadInvoiceOrders(true);
    }
}
