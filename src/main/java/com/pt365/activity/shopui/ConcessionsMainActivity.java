/*
 * Shows a pageable list of discounted shops for the current city, with a promotional bubble that
 * cycles over the list. onCreate wires the views and refresh listeners, then loadGoods posts the
 * current page; page 1 replaces the list and adapter, and later pages append to it. Every onResume
 * calls loadBubble, which fetches bubble entries and starts the bubbleHandler cycle. That cycle
 * shows one entry every 8 seconds, and each shown entry hides itself after 5 seconds. Tapping the
 * bubble opens the goods detail page for the entry shown last.
 */
package com.pt365.activity.shopui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pt365.activity.shopui.bean.SellerShop;
import com.pt365.activity.shopui.bean.ShopFilterInfo;
import com.pt365.adapter.ShopListAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class ConcessionsMainActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page sent with each goods request: refresh sets it to 1 and load-more increments it
     * before the request, so onSuccess compares it with 1 to choose between replacing and
     * appending.
     */
    private int page = 1;
    /**
     * The adapter is built around this exact list on page 1, so later pages must addAll into it
     * rather than replace it for notifyDataSetChanged to show them.
     */
    private List<SellerShop> goodsList = new ArrayList<>();
    private ImageView backButton;
    private ShopListAdapter adapter;

    public LinearLayout bubbleLayout;
    public TextView bubbleTip;
    /**
     * Replaced by each successful loadBubble, possibly with null when the response has no entries,
     * which is why the handler checks it for null.
     */
    private List<ShopFilterInfo> bubbleList = new ArrayList<>();
    /**
     * Index of the next entry the handler will show; it advances after each show and is reset to 0
     * whenever loadBubble receives entries.
     */
    private int bubbleIndex = 0;
    // index of the entry currently shown in the bubble
    private int shownBubbleIndex = 0;
    /**
     * True while a chain of delayed messages is pending, so that a repeated loadBubble rewinds the
     * running chain instead of starting a second one that would show entries twice as often.
     */
    private boolean bubbleRunning = false;
    @SuppressLint("HandlerLeak")
    public Handler bubbleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (bubbleList != null && bubbleRunning && bubbleIndex < bubbleList.size()) {
                showBubble();
                // The next step is scheduled before the increment, and it reads the incremented
                // index when it runs.
                ConcessionsMainActivity.this.bubbleHandler.sendMessageDelayed(new Message(), 8000);
                bubbleIndex++;
            } else {
                // Clearing the flag lets the next loadBubble start a fresh cycle.
                bubbleRunning = false;
                bubbleHandler.removeMessages(0);
            }
        }
    };

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        backButton.setOnClickListener(this);
        bubbleLayout = findViewById(R.id.home_page_bubble);
        bubbleTip = findViewById(R.id.home_page_bubble_tip);
        bubbleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list may have been replaced by a shorter one after this entry was shown.
                if (shownBubbleIndex >= bubbleList.size()) {
                    return;
                }
                // Entries whose clickFlag is "0" are shown but do not open a detail page.
                if ("0".equals(bubbleList.get(shownBubbleIndex).getClickFlag())) {
                    return;
                }
                Intent intent = new Intent(ConcessionsMainActivity.this, GoodsPageInfoActivity.class);
                intent.putExtra("goodsId", bubbleList.get(shownBubbleIndex).getGoodsId());
                intent.putExtra("sellerId", bubbleList.get(shownBubbleIndex).getSellerId());
                intent.putExtra("specId", "");
                startActivity(intent);
            }
        });
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadGoods();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The incremented page is what loadGoods sends, and on success it selects the
                // append branch.
                page = page + 1;
                loadGoods();
            }
        });
    }

    private void findViews() {
        recyclerView = findViewById(R.id.listview);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        backButton = findViewById(R.id.concessions_main_back);
    }

    /**
     * Remembering the shown index keeps the bubble click on this entry after bubbleIndex moves on.
     * A new Handler hides the bubble after 5000 ms, so it is visible for 5 of every 8 seconds.
     */
    private void showBubble() {
        shownBubbleIndex = bubbleIndex;
        bubbleLayout.setVisibility(View.VISIBLE);
        bubbleTip.setText(bubbleList.get(bubbleIndex).getName());
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                bubbleLayout.setVisibility(View.GONE);
            }
        };
        handler.postDelayed(runnable, 5000);
    }

    public void loadBubble() {
        // Both requests here go to the same gateway path; the interfaceName body parameter selects
        // the backend operation.
        HttpCommonParams loadBubble = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        loadBubble.addBodyParameter("interfaceName", "goodsDetailController/platformHomePageBubble");
        loadBubble.addBodyParameter("cityId", AppSession.shopAreaId);
        loadBubble.addBodyParameter("type", "0");
        HttpUtil.doPost(this, loadBubble, new HttpCallback(this, loadBubble) {
            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                super.onError(t, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue and obj are set by the base HttpCallback.onSuccess, so the super
                // call must run first.
                if (!this.canContinue)
                    return;
                // Both requests here accept errorcode 100 as success and ignore any other code.
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject data = obj.getJSONObject("data");
                    bubbleList = JSON.parseArray(data.getString("bsGroupInfo"), ShopFilterInfo.class);
                    if (bubbleList != null && bubbleList.size() > 0) {
                        // When a cycle is already running, only the index is rewound, so that
                        // chain continues over the new list from its first entry.
                        if (!bubbleRunning) {
                            bubbleRunning = true;
                            bubbleIndex = 0;
                            Message msg = new Message();
                            // The first entry appears 2 seconds after the response.
                            bubbleHandler.sendMessageDelayed(msg, 2000);
                        } else {
                            bubbleIndex = 0;
                        }
                    } else {
                        // An empty or missing list stops a running cycle and cancels its pending
                        // message.
                        if (bubbleRunning) {
                            bubbleRunning = false;
                            bubbleHandler.removeMessages(0);
                        }
                    }
                }
            }
        });
    }

    public void loadGoods() {
        HttpCommonParams commonParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        commonParams.addBodyParameter("interfaceName", "lowPriceDiscountController/queryLowPriceDiscount");
        commonParams.addBodyParameter("cityId", AppSession.shopAreaId);
        commonParams.addBodyParameter("lon", AppSession.shopLongitude + "");
        commonParams.addBodyParameter("lat", AppSession.shopLatitude + "");
        commonParams.addBodyParameter("page", page + "");
        commonParams.addBodyParameter("size", "20");
        HttpUtil.doPost(this, commonParams, new HttpCallback(this, commonParams) {

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                super.onError(t, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Both indicators are finished here because the same request serves
                // pull-to-refresh and load-more.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!this.canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject data = obj.getJSONObject("data");
                    // After a refresh from page 3, page is 1 again, so the list and adapter are
                    // rebuilt with the first 20 shops instead of appending to 60.
                    if (page == 1) {
                        goodsList = JSON.parseArray(data.getString("resultInfo"), SellerShop.class);
                        adapter = new ShopListAdapter(ConcessionsMainActivity.this, goodsList);
                        recyclerView.setAdapter(adapter);
                    } else {
                        List<SellerShop> list = new ArrayList<>();
                        list = JSON.parseArray(data.getString("resultInfo"), SellerShop.class);
                        goodsList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.concessions_main_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_concessions_main);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0.0F);
        StatusBarUtil.setStatusBarDarkMode(this);
        findViews();
        initViews();
        initRefresh();
        // Only the first page loads here; bubbles load in onResume, which also runs after
        // onCreate, so they reload each time the screen returns.
        loadGoods();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending bubble step so that the handler stops showing entries on this
        // activity.
        bubbleHandler.removeMessages(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadBubble();
    }
}
