/*
 * Shows the outcome of a paid order, then returns the user to the order list. Once the pay-result
 * request succeeds, the reply is parsed into orderData and buildItems flattens it into typed rows
 * for a six-column grid. A recommendation request then appends goods rows to that same list, page
 * by page as the user loads more. The same success starts a timer of jumpTime seconds that opens
 * ShopMyOrderActivity and closes this screen, and onDestroy cancels it. items, adapter, recommend
 * and page are shared by these steps, so the recycler must exist before any recommendation reply
 * is applied.
 */
package com.pt365.activity.shopui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.pt365.adapter.OrderPayResultAdapter;
import com.pt365.activity.shopui.bean.GroupOrderInfo;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.OrderPayResultMultipleItem;
import com.pt365.common.bean.RecommendBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.ShapeView;
import com.pt365.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单支付结果页面
 */
public class ShopOrderPayResultMainActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private RecyclerView recyclerView;
    private ShapeView shareView;
    private OrderPayResultAdapter adapter;
    private List<OrderPayResultMultipleItem> items;
    private GroupOrderInfo orderData = new GroupOrderInfo();
    /**
     * Both come from the launching intent and are sent as body parameters of the pay-result
     * request.
     */
    private String payOrderId = "", payId = "";
    /**
     * Number of shops in the reply whose groupDetailFlag is "1", recounted from zero on each
     * build.
     */
    private int paidCount = 0;
    /**
     * Filled in buildItems from the first result's shops and passed to the share call.
     */
    private String shopLatitude = "";
    private String shopLongitude = "";
    /**
     * Size of the row list before any recommendation rows, used to tell whether recommendations
     * were added and where they begin.
     */
    private int itemCount = 0;
    private SmartRefreshLayout refreshLayout;
    /**
     * Recommendation page to request; starts at 1 and is raised before each load-more request.
     */
    private int page = 1;
    /**
     * Accumulates the goods of every recommendation page; each recommendation row refers to this
     * one object.
     */
    private RecommendBean recommend = new RecommendBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.achtivty_shop_order_pay_result_main);
        com.pt365.utils.StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0.0f);
        com.pt365.utils.StatusBarUtil.setStatusBarDarkMode(this);
        payOrderId = getIntent().getStringExtra("payOrderId");
        payId = getIntent().getStringExtra("payId");
        bindViews();
        setListeners();
        // The recycler is not set up here; it is built only when the pay-result reply arrives.
        requestPayResult();
    }

    private void bindViews() {
        backButton = findViewById(R.id.shop_order_pay_result_main_back);
        recyclerView = findViewById(R.id.recyclerView);
        shareView = findViewById(R.id.btn_share_view);
        refreshLayout = findViewById(R.id.superlayout);

    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        // Only the bottom load-more gesture is used.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            // Load-more does nothing until the first recommendation page has added rows past
            // itemCount; before that, or before the recycler exists, it just ends the gesture.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多的请求
                if (items == null || items.size() <= itemCount) {
                    ShopOrderPayResultMainActivity.this.refreshLayout.finishRefresh();
                    return;
                }
                // The page is raised first so requestRecommend asks for the next page, and its
                // reply appends rather than replaces.
                page++;
                requestRecommend();
            }

        });
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter exists only after the pay-result reply, so tapping share before then
                // does nothing.
                if (adapter != null) {
                    adapter.shareToWeixin(orderData.getMultipleOrderShareLink(), shopLatitude, shopLongitude);
                }
            }
        });
    }

    private void setupRecycler() {
        items = buildItems();
        // itemCount + 1 is the position of the first recommendation goods row. The first
        // recommendation reply adds one type 9 row at index itemCount, then its goods, so 12 fixed
        // rows put the type 9 row at 12 and the first goods at 13.
        adapter = new OrderPayResultAdapter(items, this,orderData,itemCount+1);


        // Six spans per row: rows built with span 6 fill a whole row, and recommendation rows
        // built with span 3 sit two to a row.
        GridLayoutManager manager = new GridLayoutManager(this, 6);
        recyclerView.setLayoutManager(manager);

        adapter.setSpanSizeLookup(new com.chad.library.adapter.base.BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Reads from the field, so rows appended later by requestRecommend get their span
                // without rebuilding the lookup.
                return items.get(position).getSpanSize();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rows go in a fixed order: a type 0 row, then per result a type 1 row and per shop a type 11
     * and a type 2 row plus extra rows for flagged shops, then type 12 rows around the instruction
     * rows and a closing type 8 row. Rows carry the result index i and shop index j where given.
     */
    private List<OrderPayResultMultipleItem> buildItems() {
        List<OrderPayResultMultipleItem> items = new ArrayList<>();
        paidCount = 0;
        items.add(new OrderPayResultMultipleItem(0, 6));
        for (int i = 0; i < orderData.getResultInfoList().size(); i++) {
            items.add(new OrderPayResultMultipleItem(1, i, 6));
            for (int j = 0; j < orderData.getResultInfoList().get(i).getShopInfoMapList().size(); j++) {
                items.add(new OrderPayResultMultipleItem(11, 6));
                items.add(new OrderPayResultMultipleItem(2, i, j, 6));
                // Only shops of the first result set the share values, and each later shop
                // overwrites the previous one, so the last shop of the first result wins.
                if(i == 0){
                    shopLatitude = orderData.getResultInfoList().get(i).getShopInfoMapList().get(j).getGoodsImg();
                    shopLongitude = orderData.getResultInfoList().get(i).getShopInfoMapList().get(j).getGoodsName();
                }
                // A groupDetailFlag of "1" counts the shop toward paidCount and adds a type 12 row
                // plus one more row chosen by group size.
                if ("1".equals(orderData.getResultInfoList().get(i).getShopInfoMapList().get(j).getGroupDetailFlag())) {
                    paidCount += 1;
                    items.add(new OrderPayResultMultipleItem(12, 6));
                    // groupPersonCount must be a numeric string, since Integer.parseInt throws
                    // otherwise; "8" gives a type 3 row, while "5" or less gives type 13.
                    if (Integer.parseInt(orderData.getResultInfoList().get(i).getShopInfoMapList().get(j).getGroupPersonCount()) > 5) {
                        items.add(new OrderPayResultMultipleItem(3, i, j, 6));
                    } else {
                        items.add(new OrderPayResultMultipleItem(13, i, j, 6));
                    }
                }
            }
        }
        items.add(new OrderPayResultMultipleItem(12, 6));
        // Instruction rows (a type 4 and a type 11 each) are added only when the map and a
        // non-empty list exist; otherwise the two type 12 rows end up adjacent.
        if (orderData.getGroupInstructionsMap() != null && orderData.getGroupInstructionsMap().getInstructionList() != null && orderData.getGroupInstructionsMap().getInstructionList().size() > 0) {
            for (int i = 0; i < orderData.getGroupInstructionsMap().getInstructionList().size(); i++) {
                items.add(new OrderPayResultMultipleItem(4, i, 6));
                items.add(new OrderPayResultMultipleItem(11, 6));
            }
        }
        items.add(new OrderPayResultMultipleItem(12, 6));
        items.add(new OrderPayResultMultipleItem(8, 6));
        // Recorded before any recommendation rows so load-more and the adapter can find where
        // those rows start.
        itemCount = items.size();
        // The share button is shown only when at least two shops are flagged; nothing here hides
        // it again.
        if (paidCount > 1) {
            shareView.setVisibility(View.VISIBLE);
        }
        return items;
    }

    /**
     * On errorcode 100 the reply replaces orderData, the recycler is built, recommendation page 1
     * is requested and the return timer starts; any other code only shows the server message and
     * builds no rows.
     */
    public void requestPayResult() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "bsOrderController/afterPayOrderInfoApp");
        params.addBodyParameter("payOrderId", payOrderId);
        params.addBodyParameter("payId", payId);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Work goes on only when the inherited canContinue flag is set; the parsed reply
                // is read from the inherited obj.
                if (canContinue) {
                    if (100 == obj.getInteger("errorcode")) {
                        orderData = JSONObject.parseObject(obj.getString("data"), GroupOrderInfo.class);
                        setupRecycler();
                        requestRecommend();

                        // jumpTime is read in seconds and turned into milliseconds, so a jumpTime
                        // of 5 gives a 5000 ms timer ticking once a second.
                        long djs = obj.getJSONObject("data").getLong("jumpTime") * 1000;
                        countDownTimer = new CountDownTimer(djs, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                Log.d(">>>>>>>>>>","" + millisUntilFinished);
                            }
                            @Override
                            public void onFinish() {
                                // When time runs out the user is sent to the order list and this
                                // screen closes.
                                Intent intent = new Intent(ShopOrderPayResultMainActivity.this, ShopMyOrderActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }.start();
                    } else {
                        ToastUtils.showToast(ShopOrderPayResultMainActivity.this, obj.getString("message"));
                    }
                }
            }
        });
    }

    /**
     * Held so onDestroy can cancel the pending navigation.
     */
    private CountDownTimer countDownTimer ;
    /**
     * Requests 20 recommended goods for the current page in AppSession.shopAreaId. Page 1 replaces
     * recommend and adds a type 9 row before its goods rows, while later pages append. Each goods
     * row spans 3 columns and holds the shared recommend object, and the method needs items and
     * adapter, so it must run after setupRecycler.
     */
    public void requestRecommend() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "homePageController/homePageRecommend");
        params.addBodyParameter("cityId", AppSession.shopAreaId);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("size", "20");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (canContinue) {
                    if (100 == obj.getInteger("errorcode")) {
                        JSONObject data = obj.getJSONObject("data");
                        if (page > 1) {
                            RecommendBean mRecommend = new RecommendBean();
                            mRecommend = JSONObject.parseObject(obj.getString("data"), RecommendBean.class);
                            List<RecommendBean.SGoodsListBean> sGoodsListBeans = new ArrayList<>();
                            // The new goods are added to the list recommend already holds, so
                            // recommend keeps every page: 20 goods on page 1 and 20 on page 2
                            // leave 40 goods and 40 goods rows.
                            sGoodsListBeans = recommend.getSGoodsList();
                            sGoodsListBeans.addAll(mRecommend.getSGoodsList());
                            recommend.setSGoodsList(sGoodsListBeans);
                            // One row for each newly received goods item, matching the new tail of
                            // recommend's list.
                            for (int i = 0; i < mRecommend.getSGoodsList().size(); i++) {
                                items.add(new OrderPayResultMultipleItem(10,recommend,3));
                            }
                            adapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                        } else {
                            recommend = JSONObject.parseObject(obj.getString("data"), RecommendBean.class);
                            items.add(new OrderPayResultMultipleItem(9,6));
                            for (int i = 0; i < recommend.getSGoodsList().size(); i++) {
                                items.add(new OrderPayResultMultipleItem(10,recommend,3));
                            }
                            adapter.notifyDataSetChanged();

                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_order_pay_result_main_back:
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so it cannot open the order list after this screen is gone.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

}
