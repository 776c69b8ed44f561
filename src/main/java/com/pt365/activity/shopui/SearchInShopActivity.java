/*
 * Runs product search inside a single seller's shop and shows either a hot-search and history
 * panel or a paged grid of matching goods. The keyword box's text watcher drives most of the flow:
 * empty text brings back the tag panel through loadHotSearchTags, and any other text shows the
 * result grid and reloads page one through loadGoods. loadGoods builds its request from shared
 * fields (keyword, category, page, sort key and three filter flags) that the click handlers, the
 * category-picker result and the load-more listener change before calling it. A first-page
 * response rebuilds the grid adapter, and later pages append to the same item list.
 */
package com.pt365.activity.shopui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pt365.adapter.SearchGridAdapter;
import com.pt365.adapter.ShopSearchAdapter2;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.SellerSearchListBean;
import com.pt365.common.bean.ShopDecorationBean;
import com.pt365.common.bean.ShopGoodsBean;
import com.pt365.common.bean.ShopSearchMultipleItem;
import com.pt365.common.bean.ShopSearchTagBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.tagview.ShopSearchTagView;
import com.pt365.utils.AnimUtil;
import com.pt365.utils.StringUtils;
import com.pt365.utils.SearchHistory;
import com.pt365.utils.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The view switch is always the same three visibility changes: the tag panel container is hidden
 * or shown opposite to the refresh layout and the condition bar.
 */
public class SearchInShopActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rebuilt on each hot-search success. The tag click listener indexes this field by position,
     * so it must stay in the same order as the tags handed to tagView.
     */
    List<ShopSearchTagBean> tagList = new ArrayList<ShopSearchTagBean>();
    List<ShopDecorationBean.DataBean.ShopDecorationListBean> decorationList = new ArrayList<ShopDecorationBean.DataBean.ShopDecorationListBean>();
    /**
     * Backs both the grid adapter and the span lookup. It is replaced on page one and appended to
     * on later pages.
     */
    private List<ShopSearchMultipleItem> goodsItems;
    private ShopSearchTagView tagView;
    private EditText searchEdit;
    private TextView searchButton;
    private TextView classifyButton;
    private TextView confirmButton;
    private TextView filterTab1;
    private TextView filterTab2;
    private TextView filterTab3;
    private TextView compositeText;
    private TextView conditionText;
    private TextView priceText;
    private ListView historyListView;
    private LinearLayout hotHistoryContainer;
    private LinearLayout hotView;
    private LinearLayout hotHistoryView;
    private LinearLayout conditionView;
    private LinearLayout compositeView;
    private LinearLayout priceView;
    private LinearLayout menuView;
    private LinearLayout titleLeftLayout;
    private LinearLayout conditionMoreView;
    private LinearLayout conditionMoreViewBg;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ShopSearchAdapter2 goodsAdapter;
    /**
     * Holds the first page's response and is null until one succeeds. Later pages add their goods
     * to its list, so it accumulates every page loaded since the last page-one load.
     */
    private ShopGoodsBean goodsBean;
    private SellerSearchListBean sellerList;
    private ImageView priceIcon;
    private ImageView hotRefreshIcon;
    private ImageView historyDeleteIcon;
    private ImageView searchClearIcon;
    private ImageView screenIcon;
    /**
     * Filled from intent extras in onCreate. getStringExtra returns null when an extra is absent,
     * so none of these three is guaranteed to stay an empty string.
     */
    private String keyWord = "";
    private String classifyId = "";
    private String sellerId = "";
    /**
     * 1-based page index sent to the server. It is reset to 1 before every fresh search and raised
     * only by load-more.
     */
    private int pageNo = 1;
    private SearchGridAdapter historyAdapter;
    private List<String> historyList = new ArrayList<>();
    /**
     * 0 = composite, 1 = price, 3 = filter menu. It starts at 0, so the first composite tap does
     * nothing.
     */
    private int sortMode = 0;
    /**
     * Through the tab handlers, at most one of these three flags is 1 at a time, because each tab
     * resets all of them before setting its own.
     */
    private int groupFlag = 0;
    private int cashbackFlag = 0;
    private int platformGroupFlag = 0;
    /**
     * Holds "", "costAsc" or "costDesc". It is sent as is, and the empty string means composite
     * order.
     */
    private String orderBy = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_in_shop);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0.0F);
        StatusBarUtil.setStatusBarDarkMode(this);
        tagView = (ShopSearchTagView) findViewById(R.id.gv_tips);
        searchEdit = (EditText) findViewById(R.id.et_search);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        conditionView = (LinearLayout) findViewById(R.id.search_condition_view);
        conditionMoreViewBg = (LinearLayout) findViewById(R.id.search_condition_more_view_bg);
        conditionMoreView = (LinearLayout) findViewById(R.id.search_condition_more_view);
        menuView = (LinearLayout) findViewById(R.id.search_condition_menu);
        titleLeftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        hotRefreshIcon = (ImageView) findViewById(R.id.search_hot_ref);
        historyDeleteIcon = (ImageView) findViewById(R.id.search_history_del);
        searchClearIcon = (ImageView) findViewById(R.id.search_clear);
        searchButton = (TextView) findViewById(R.id.search_btn);
        classifyButton = (TextView) findViewById(R.id.btn_sellerShop_classification);
        classifyButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        historyListView = (ListView) findViewById(R.id.lv_history);
        hotView = (LinearLayout) findViewById(R.id.search_hot_view);
        hotHistoryView = (LinearLayout) findViewById(R.id.search_hot_history);
        hotHistoryContainer = (LinearLayout) findViewById(R.id.search_hot_history_view);

        keyWord = getIntent().getStringExtra("keyWord");
        classifyId = getIntent().getStringExtra("classifyId");
        sellerId = getIntent().getStringExtra("sellerId");

        // With a category, goods load at once, filtered by goodsType and by whatever keyword was
        // passed. Without one, the keyword alone does not trigger a search and the tag panel
        // loads.
        if (StringUtils.isNotEmpty(classifyId)) {
            if (refreshLayout.getVisibility() == View.GONE) {
                hotHistoryContainer.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                conditionView.setVisibility(View.VISIBLE);
            }
            loadGoods();
        } else {
            loadHotSearchTags();
        }

        // This runs before the watcher is attached, so filling in the initial keyword does not
        // fire onTextChanged and cause a second load.
        searchEdit.setText(keyWord);
        // Any later text change, including setText from a tag, history row or the clear icon, runs
        // a search or shows the tag panel through this watcher.
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                keyWord = s.toString();
                if (TextUtils.isEmpty(s.toString())) {
                    if (hotHistoryContainer.getVisibility() == View.GONE) {
                        hotHistoryContainer.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                        conditionView.setVisibility(View.GONE);
                    }
                    // Empty text refetches the hot tags each time, which also rebuilds the history
                    // list from storage.
                    loadHotSearchTags();
                } else {
                    if (refreshLayout.getVisibility() == View.GONE) {
                        hotHistoryContainer.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        conditionView.setVisibility(View.VISIBLE);
                    }
                    // Each non-empty edit restarts at page 1 with the current sort and filter
                    // state kept.
                    pageNo = 1;
                    loadGoods();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Records to history for every non-empty text state after a change, not only when
                // the user finishes typing.
                keyWord = searchEdit.getText().toString();
                if (!TextUtils.isEmpty(keyWord)) {
                    SearchHistory.addHistory(SearchInShopActivity.this, keyWord);
                }
            }
        });

        // Pull-down refresh is turned off, so in practice only onLoadMore fires. onRefresh is
        // still wired to reload page 1.
        refreshLayout.setEnableRefresh(false);
        searchButton.setOnClickListener(this);
        menuView.setOnClickListener(this);
        titleLeftLayout.setOnClickListener(this);
        searchClearIcon.setOnClickListener(this);
        hotRefreshIcon.setOnClickListener(this);
        historyDeleteIcon.setOnClickListener(this);

        confirmButton = (TextView) findViewById(R.id.search_condition_sure);
        filterTab1 = (TextView) findViewById(R.id.search_condition_tab1);
        filterTab2 = (TextView) findViewById(R.id.search_condition_tab2);
        filterTab3 = (TextView) findViewById(R.id.search_condition_tab3);
        confirmButton.setOnClickListener(this);
        filterTab1.setOnClickListener(this);
        filterTab2.setOnClickListener(this);
        filterTab3.setOnClickListener(this);
        compositeText = (TextView) findViewById(R.id.search_composite_txt);
        compositeView = (LinearLayout) findViewById(R.id.search_composite_view);
        compositeView.setOnClickListener(this);
        priceIcon = (ImageView) findViewById(R.id.search_price_img);
        conditionText = (TextView) findViewById(R.id.search_condition_txt);
        priceText = (TextView) findViewById(R.id.search_price_txt);
        priceView = (LinearLayout) findViewById(R.id.search_price_view);
        priceView.setOnClickListener(this);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                loadGoods();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request. Example: after pages 1 and 2 have loaded,
                // the next pull-up sends page 3.
                pageNo++;
                loadGoods();
            }
        });
        screenIcon = (ImageView) findViewById(R.id.screen_info);
    }

    /**
     * Makes one multi-item per goods entry, each with type 1 and span 3, and each wrapping the
     * whole goodsBean. With the 6-span grid, that gives two goods per row, so 5 goods fill three
     * rows. It requires goodsBean and its list to be non-null.
     */
    private List<ShopSearchMultipleItem> buildGoodsItems() {
        List<ShopSearchMultipleItem> items = new ArrayList<>();
        for (int i = 0; i < goodsBean.getGoodsList().size(); i++) {
            items.add(new ShopSearchMultipleItem(1, goodsBean, 3));
        }
        return items;
    }

    /**
     * One type-0 item with span 6, so the "not found" message takes a full grid row.
     */
    private List<ShopSearchMultipleItem> buildEmptyItems() {
        List<ShopSearchMultipleItem> items = new ArrayList<>();
        items.add(new ShopSearchMultipleItem(0, "抱歉，没有找到该商品\n为您推荐相关商品", 6));
        return items;
    }

    /**
     * Called after each successful hot-search fetch. The tag and history click handlers only set
     * the edit text, and the text watcher then does the search.
     */
    private void initSearchSuggestions() {
        tagView.addTags(tagList);
        tagView.setOnTagClickListener(new ShopSearchTagView.OnTagClickListener() {
            @Override
            public void onTagClick(ShopSearchTagBean tag, int position) {
                keyWord = tagList.get(position).getKeyWord();
                searchEdit.setText(keyWord);
            }
        });
        // History is reread from SearchHistory on each call, so entries added by the watcher
        // appear the next time the panel loads.
        historyList = SearchHistory.getHistory(this);
        historyAdapter = new SearchGridAdapter(this, historyList);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                keyWord = historyList.get(position);
                searchEdit.setText(keyWord);
            }
        });
    }

    /**
     * Clears all three filter flags and restores the default tab look. It does not touch orderBy
     * or sortMode.
     */
    private void resetFilterTabs() {
        groupFlag = 0;
        cashbackFlag = 0;
        platformGroupFlag = 0;

        filterTab1.setTextColor(Color.parseColor("#49496a"));
        filterTab1.setBackgroundResource(R.drawable.search_tab_bg_nor);
        filterTab2.setBackgroundResource(R.drawable.search_tab_bg_nor);
        filterTab2.setTextColor(Color.parseColor("#49496a"));
        filterTab3.setBackgroundResource(R.drawable.search_tab_bg_nor);
        filterTab3.setTextColor(Color.parseColor("#49496a"));
    }

    /**
     * Clears the sort key, the header highlights and the screen icon, and also zeroes all filter
     * flags. Any caller that wants to keep a filter has to save and restore the flags around this
     * call.
     */
    private void resetSortState() {
        orderBy = "";
        compositeText.setTextColor(Color.parseColor("#49496a"));
        priceText.setTextColor(Color.parseColor("#49496a"));
        conditionText.setTextColor(Color.parseColor("#49496a"));
        priceIcon.setImageResource(R.drawable.sort_exepand_none);
        screenIcon.setImageResource(R.drawable.icon_screen);
        groupFlag = 0;
        cashbackFlag = 0;
        platformGroupFlag = 0;
    }

    /**
     * Builds a new adapter over the current goodsItems each time page one arrives. Load-more later
     * notifies whichever adapter this call last set.
     */
    private void setupGoodsList() {
        goodsAdapter = new ShopSearchAdapter2(goodsItems, this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        recyclerView.setLayoutManager(layoutManager);
        goodsAdapter.setSpanSizeLookup(new com.chad.library.adapter.base.BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                // Uses the span each item carries: 3 for goods (half of the 6 columns) or 6 for
                // the empty message.
                return goodsItems.get(i).getSpanSize();
            }
        });
        recyclerView.setAdapter(goodsAdapter);
    }

    /**
     * Sends the whole current search state in one request, 20 goods per page. Callers must set
     * pageNo and the sort and filter fields before calling.
     */
    public void loadGoods() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "buyerQueryController/queryGoodsFormSeller");
        params.addBodyParameter("sellerId", sellerId);
        params.addBodyParameter("goodsName", keyWord);
        params.addBodyParameter("goodsType", classifyId);
        params.addBodyParameter("page", pageNo + "");
        params.addBodyParameter("size", "20");
        params.addBodyParameter("orderBy", orderBy);
        // Always sent empty, because no control here sets a new-goods filter.
        params.addBodyParameter("newGoodsFlag", "");
        params.addBodyParameter("groupFlag", groupFlag + "");
        params.addBodyParameter("cashbackFlag", cashbackFlag + "");
        params.addBodyParameter("platformGroupFlag", platformGroupFlag + "");

        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {

                super.onSuccess(result);
                // Processing stops here when the base callback's checks do not allow it to
                // continue. After that, only errorcode 100 takes the success branch.
                if (!canContinue) {
                    return;
                }
                // 业务处理
                if (100 == obj.getInteger("errorcode")) {
                    // Page 1 replaces the grid. It happens on a fresh keyword, sort change,
                    // confirm, category pick or search button.
                    if (pageNo == 1) { //第一次加载或刷新
                        refreshLayout.finishLoadMore();
                        goodsBean = JSON.parseObject(obj.getString("data"), ShopGoodsBean.class);
                        // A null bean or an empty goods list shows the single full-width "not
                        // found" item instead of goods.
                        if (goodsBean != null && goodsBean.getGoodsList().size() > 0) {
                            goodsItems = buildGoodsItems();
                            setupGoodsList();
                        } else {
                            goodsItems = buildEmptyItems();
                            setupGoodsList();
                        }
                    } else {
                        refreshLayout.finishRefresh();
                        ShopGoodsBean moreBean = JSON.parseObject(obj.getString("data"), ShopGoodsBean.class);
                        goodsBean.getGoodsList().addAll(moreBean.getGoodsList());
                        List<ShopSearchMultipleItem> moreItems = new ArrayList<>();
                        for (int i = 0; i < moreBean.getGoodsList().size(); i++) {
                            moreItems.add(new ShopSearchMultipleItem(1, goodsBean, 3));
                        }
                        goodsItems.addAll(moreItems);
                        goodsAdapter.notifyDataSetChanged();

                    }
                }
            }
        });
    }

    /**
     * Fetches hot search tags for the session's shop area and this seller, with type fixed to "1".
     * The names of the returned shop decoration entries become the clickable tags.
     */
    public void loadHotSearchTags() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "buyerQueryController/queryHotSearch");
        params.addBodyParameter("cityId", AppSession.shopAreaId);
        params.addBodyParameter("sellerId", sellerId);
        params.addBodyParameter("type", "1");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {

                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                // 业务处理
                if (100 == obj.getInteger("errorcode")) {
                    com.alibaba.fastjson.JSONObject jsonObject = obj.getJSONObject("data");
                    // A fresh list on each success, so the tag listener, which reads the field,
                    // sees the newest tags.
                    tagList=new ArrayList<>();
                    decorationList = JSON.parseArray(jsonObject.getString("shopDecorationList"), ShopDecorationBean.DataBean.ShopDecorationListBean.class);
                    for (int i = 0; i < decorationList.size(); i++) {
                        ShopSearchTagBean shopSearchTagBean = new ShopSearchTagBean();
                        shopSearchTagBean.setId(decorationList.get(i).id);
                        shopSearchTagBean.setKeyWord(decorationList.get(i).typeName);
                        tagList.add(shopSearchTagBean);
                    }
                    // Runs only inside the errorcode-100 branch, so a failed fetch leaves the
                    // previous tags and history on screen.
                    initSearchSuggestions();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 101) {
            if (data != null && StringUtils.isNotEmpty(data.getStringExtra("classifyId"))) {
                classifyId = data.getStringExtra("classifyId");
                if (refreshLayout.getVisibility() == View.GONE) {
                    hotHistoryContainer.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    conditionView.setVisibility(View.VISIBLE);
                    // Hidden only when the results view was not already visible, that is, when
                    // coming from the tag panel.
                    searchButton.setVisibility(View.GONE);
                }
                // Filters are cleared but the sort choice is kept. The search then restarts at
                // page 1 with the new category.
                resetFilterTabs();
                pageNo = 1;
                loadGoods();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.search_btn:
                // Uses the keyword field, which the watcher keeps in step with the edit text.
                if (TextUtils.isEmpty(keyWord)) {
                    loadHotSearchTags();
                } else {
                    pageNo = 1;
                    loadGoods();
                }
                break;
            case R.id.search_clear:
                // Clearing the text makes the watcher switch back to the tag panel and refetch the
                // hot tags.
                keyWord = "";
                searchEdit.setText(keyWord);
                break;
            case R.id.search_condition_menu:
                // Toggles the filter panel and its dimmed background with 400 ms animations.
                if (conditionMoreView.getVisibility() == View.GONE) {
                    conditionMoreView.setVisibility(View.VISIBLE);
                    conditionMoreView.setAnimation(AnimUtil.showAnimation(400));
                    conditionMoreViewBg.setVisibility(View.VISIBLE);
                    conditionMoreViewBg.setAnimation(AnimUtil.alphaAnimation(0.0f, 1.0f, 400L));
                } else {
                    conditionMoreView.setVisibility(View.GONE);
                    conditionMoreView.setAnimation(AnimUtil.hideAnimation(400));
                    conditionMoreViewBg.setVisibility(View.GONE);
                    conditionMoreViewBg.setAnimation(AnimUtil.alphaAnimation(1.0f, 0.0f, 400L));
                }
                // Opening or closing the menu always clears the sort and every filter flag, so a
                // tab only counts if it is picked after the panel is opened.
                sortMode = 3;
                resetSortState();
                resetFilterTabs();
                conditionText.setTextColor(Color.parseColor("#FF844A"));
                screenIcon.setImageResource(R.drawable.icon_screen_sel);
                break;
            case R.id.search_condition_sure:
                conditionMoreView.setVisibility(View.GONE);
                conditionMoreView.setAnimation(AnimUtil.hideAnimation(400));
                conditionMoreViewBg.setVisibility(View.GONE);
                conditionMoreViewBg.setAnimation(AnimUtil.alphaAnimation(1.0f, 0.0f, 400L));
                pageNo = 1;
                // The request goes out before resetSortState, so it still carries the chosen
                // filter flag and the current orderBy. The reset then clears the sort for later
                // requests, and the chosen filter flag is kept. Swapping these two lines would
                // send every flag as 0.
                loadGoods();
                int chosenGroupFlag = groupFlag, chosenCashbackFlag = cashbackFlag, chosenPlatformGroupFlag = platformGroupFlag;
                resetSortState();
                groupFlag = chosenGroupFlag;
                cashbackFlag = chosenCashbackFlag;
                platformGroupFlag = chosenPlatformGroupFlag;
                // The filter header stays highlighted after confirming, even though orderBy is now
                // empty.
                conditionText.setTextColor(Color.parseColor("#FF844A"));
                screenIcon.setImageResource(R.drawable.icon_screen_sel);
                break;
            case R.id.search_composite_view:
                // A tap on composite when it is already active returns without reloading.
                if (sortMode == 0) {
                    return;
                } else {
                    sortMode = 0;
                    resetSortState();
                    compositeText.setTextColor(Color.parseColor("#FF844A"));
                }
                orderBy = "";
                pageNo = 1;
                loadGoods();
                break;
            case R.id.search_price_view:
                // When price is already active, each tap flips the direction. Example: costAsc
                // goes to costDesc, and costDesc (or any other value) goes to costAsc.
                if (sortMode == 1) {
                    if ("costAsc".equals(orderBy)) {
                        orderBy = "costDesc";
                        priceIcon.setImageResource(R.drawable.price_upper_sel);
                        priceText.setTextColor(Color.parseColor("#FF844A"));
                    } else {
                        orderBy = "costAsc";
                        priceIcon.setImageResource(R.drawable.price_lower_sel);
                        priceText.setTextColor(Color.parseColor("#FF844A"));
                    }
                } else {
                    // The first price tap clears the other sort and filter state, then starts at
                    // ascending price.
                    sortMode = 1;
                    resetSortState();
                    priceText.setTextColor(Color.parseColor("#FF844A"));
                    priceIcon.setImageResource(R.drawable.price_lower_sel);
                    orderBy = "costAsc";
                }
                pageNo = 1;
                loadGoods();
                break;
            // Each tab is exclusive, and tapping the selected tab again neither deselects it nor
            // reloads. The flag is only sent when confirm is pressed.
            case R.id.search_condition_tab1:
                if (platformGroupFlag == 1) {
                    return;
                } else {
                    resetFilterTabs();
                    platformGroupFlag = 1;
                    filterTab1.setTextColor(Color.parseColor("#FF844A"));
                    filterTab1.setBackgroundResource(R.drawable.search_tab_bg_sel);
                }
                break;
            case R.id.search_condition_tab2:
                if (groupFlag == 1) {
                    return;
                } else {
                    resetFilterTabs();
                    groupFlag = 1;
                    filterTab2.setTextColor(Color.parseColor("#FF844A"));
                    filterTab2.setBackgroundResource(R.drawable.search_tab_bg_sel);
                }
                break;
            case R.id.search_condition_tab3:
                if (cashbackFlag == 1) {
                    return;
                } else {
                    resetFilterTabs();
                    cashbackFlag = 1;
                    filterTab3.setTextColor(Color.parseColor("#FF844A"));
                    filterTab3.setBackgroundResource(R.drawable.search_tab_bg_sel);
                }
                break;
            // The picker result comes back in onActivityResult under request code 100, along with
            // the sellerId and needFinish extras passed here.
            case R.id.btn_sellerShop_classification:
                intent = new Intent(this, SellerClassifyActivity.class);
                intent.putExtra("sellerId", sellerId);
                intent.putExtra("needFinish", true);
                startActivityForResult(intent, 100);
                break;
            case R.id.search_hot_ref:
                loadHotSearchTags();
                break;
            // After clearing the stored history, the list is reread and a new adapter is set, so
            // the on-screen list reflects the stored state.
            case R.id.search_history_del:
                SearchHistory.clearHistory(this);
                historyList = SearchHistory.getHistory(this);
                historyAdapter = new SearchGridAdapter(this, historyList);
                historyListView.setAdapter(historyAdapter);
                break;
        }
    }

}
