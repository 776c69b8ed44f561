/*
 * Drives a goods search screen that switches between a hot-search and history panel and a paged,
 * sortable, filterable result grid. The keyword, page number, sort key and three filter flags live
 * in fields that searchGoods reads each time it builds a request, so each handler that starts a
 * search sets those fields and resets page to 1 before calling it. A page-1 response rebuilds the
 * result list and adapter, while later pages from load-more append to the same list and roll page
 * back on failure. Emptying the search box returns to the hot/history panel and reloads hot tags
 * through getHotSearch, and picking a tag or a history entry only fills the box.
 */
package com.pt365.activity.shopui;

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

import com.alibaba.fastjson.JSONObject;
import com.pt365.adapter.SearchGridAdapter;
import com.pt365.adapter.ShopSearchAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.SellerSearchListBean;
import com.pt365.common.bean.ShopGoodsBean;
import com.pt365.common.bean.ShopSearchMultipleItem;
import com.pt365.common.bean.ShopSearchTagBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.tagview.ShopSearchTagView;
import com.pt365.utils.AnimUtil;
import com.pt365.utils.SearchHistory;
import com.pt365.utils.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索
 */
public class ClassifySearchActivity extends BaseActivity implements View.OnClickListener  {

    private ShopSearchTagView hotTagView;//热门搜索标签容器
    private SearchGridAdapter historyAdapter;//搜索历史适配器
    private ListView historyListView;//搜索历史列表

    private LinearLayout hotView;//热门/历史搜索
    private LinearLayout hotHistoryLayout;//热门搜索
    private LinearLayout hotHistoryView;//热门/历史搜索容器
    private LinearLayout conditionView;//搜索结果/筛选容器
    private LinearLayout conditionMoreView;//更多筛选
    private LinearLayout conditionMoreBg;//更多筛选背景
    private LinearLayout conditionMenu;//筛选控件


    private LinearLayout backLayout;//返回
    /**
     * Its visibility also tells the two modes apart: GONE means the hot/history panel or the
     * no-result view is up, and the search button checks it before switching to the result views.
     */
    private SmartRefreshLayout refreshLayout;//刷新控件
    private RecyclerView resultRecyclerView;//搜索结果列表
    private ShopSearchAdapter resultAdapter;//搜索内容适配器
    /**
     * The adapter and the span lookup share this list; it is replaced on each page-1 load and
     * appended to on later pages.
     */
    private List<ShopSearchMultipleItem> resultItems;//搜索内容多类型实体
    private EditText searchEdit;//搜索框
    private String searchType;//搜索类型
    /**
     * Holds the accumulated goods: page 1 parses a new bean, and later pages add their goods into
     * its list.
     */
    private ShopGoodsBean goodsBean;//搜索的商品数据
    private SellerSearchListBean sellerBean;//搜索的店铺数据

    private TextView searchBtn;//搜索

    private ImageView clearImg;//清除搜索框
    private ImageView hotRefreshImg;//换一换
    private ImageView historyDelImg;//删除历史记录

    private LinearLayout noResultLayout;//无搜索结果
    private LinearLayout compositeView;//综合排序
    private LinearLayout priceView;//价格排序
    private LinearLayout distanceView;//距离排序
    private TextView compositeTxt;//综合排序
    private TextView priceTxt;//价格排序
    private TextView distanceTxt;//距离排序
    private TextView conditionTxt;//筛选
    private TextView conditionSureTxt;//确定筛选
    private TextView conditionTab1;//筛选一tab
    private TextView conditionTab2;//筛选二tab
    private TextView conditionTab3;//筛选三tab
    private ImageView priceImg;//价格排序箭头图标

    /**
     * The price handler reads it to decide whether to toggle direction, and the distance and
     * composite handlers read it to ignore repeat taps.
     */
    private int sortType = 0;//排序类别0是综合，1是价格，2是距离，3是筛选
    /**
     * After any tab tap at most one of these three flags is 1, because each tab handler clears all
     * three before setting its own; all three are sent with every search.
     */
    private int groupFlag = 0;//组团：0是全部，1是是
    private int cashbackFlag = 0;//返现：0是全部，1是是
    private int platformGroupFlag = 0;//平台团：0是全部，1是是

    /**
     * The text watcher keeps this in step with the search box, and searchGoods sends it as
     * goodsName.
     */
    private String keyWord = "";//搜索关键词
    /**
     * Holds an empty string, costAsc, costDesc or distance, set by the sort handlers.
     */
    private String orderBy = "";//排序条件
    /**
     * Replaced by each successful hot-search response; the tag click listener indexes it by
     * position.
     */
    List<ShopSearchTagBean> hotSearchList = new ArrayList<>();//热门搜索数据
    private List<String> historyList = new ArrayList<>();//搜索历史数据
    /**
     * Starts at 1; load-more increments it before the request, and onLoadMoreFailed decrements it
     * after a failed later page.
     */
    private int page = 1;//第几页

    /**
     * Builds one result item per entry in goodsBean's goods list, each constructed from the whole
     * goodsBean rather than from that entry, so 20 goods give 20 items whose positions match the
     * goods indexes. goodsBean must already be non-null.
     */
    private List<ShopSearchMultipleItem> buildGoodsItems() {
        List<ShopSearchMultipleItem> items = new ArrayList<>();
        //网络数据合并
        for (int i = 0; i < goodsBean.getGoodsList().size(); i++) {
            items.add(new ShopSearchMultipleItem(1, goodsBean, 3));
        }
        return items;
    }

    /**
     * Rolls the page counter back after a failed or rejected request so the next load-more asks
     * for the same page again; for example, a failed request for page 3 leaves page at 2. A failed
     * page-1 request changes nothing here.
     */
    private void onLoadMoreFailed() {
        if (page > 1) {
            page--;
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Shows only the empty-result layout and hides the hot/history panel, the result list and the
     * sort/filter bar; a page-1 search uses it when it gets no bean or an empty goods list.
     */
    private void showNoResult() {
        noResultLayout.setVisibility(View.VISIBLE);
        hotHistoryView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        conditionView.setVisibility(View.GONE);
    }

    /**
     * 热门搜索数据赋值
     */
    private void setHotSearchData() {
        // Runs after each successful hot-search response, so the tags come from the freshly parsed
        // hotSearchList.
        hotTagView.addTags(hotSearchList);
        hotTagView.setOnTagClickListener(new ShopSearchTagView.OnTagClickListener() {
            @Override
            public void onTagClick(ShopSearchTagBean tag, int position) {
                // Only fills the search box; the text watcher then copies the text into keyWord
                // again, and no search starts until the search button is pressed.
                keyWord = hotSearchList.get(position).getKeyWord();
                searchEdit.setText(keyWord);
            }
        });

        //搜索历史数据
        historyList = SearchHistory.getHistory(this);
        historyAdapter = new SearchGridAdapter(this, historyList);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the same list that was handed to this adapter, so a tapped position maps
                // to the row that was shown.
                keyWord = historyList.get(position);
                searchEdit.setText(keyWord);
            }
        });


    }

    /**
     * Clears the three filter flags and draws all three tabs unselected; the tab handlers call it
     * before setting their own flag, which keeps the tabs mutually exclusive.
     */
    private void resetConditionTabs() {
        //重置筛选标签状态与样式
        groupFlag = 0;
        cashbackFlag = 0;
        platformGroupFlag = 0;
        conditionTab1.setTextColor(Color.parseColor("#49496a"));
        conditionTab1.setBackgroundResource(R.drawable.search_tab_bg_nor);
        conditionTab2.setBackgroundResource(R.drawable.search_tab_bg_nor);
        conditionTab2.setTextColor(Color.parseColor("#49496a"));
        conditionTab3.setBackgroundResource(R.drawable.search_tab_bg_nor);
        conditionTab3.setTextColor(Color.parseColor("#49496a"));
    }

    /**
     * 重置排序和筛选状态与样式
     */
    private void resetSortState() {
        // Greys all four sort and filter labels, hides the price arrow and zeroes the filter
        // flags, but leaves the tab styles alone; the filter menu calls resetConditionTabs after
        // it for those.
        orderBy = "";
        compositeTxt.setTextColor(Color.parseColor("#49496a"));
        priceTxt.setTextColor(Color.parseColor("#49496a"));
        distanceTxt.setTextColor(Color.parseColor("#49496a"));
        conditionTxt.setTextColor(Color.parseColor("#49496a"));
        priceImg.setImageResource(R.drawable.sort_exepand_none);
        groupFlag = 0;
        cashbackFlag = 0;
        platformGroupFlag = 0;
    }

    /**
     * Each page-1 load creates a fresh adapter over the current resultItems, so the adapter always
     * wraps the list that later pages append to.
     */
    private void initResultList() {
        //创建适配器
        resultAdapter = new ShopSearchAdapter(resultItems, this);
        //设置布局管理器
        GridLayoutManager manager = new GridLayoutManager(this, 6);
        resultRecyclerView.setLayoutManager(manager);
        // The grid has 6 spans, and each item sets its own width through getSpanSize, read from
        // resultItems at the position the adapter shows.
        resultAdapter.setSpanSizeLookup(new com.chad.library.adapter.base.BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return resultItems.get(position).getSpanSize();
            }
        });
        //设置适配器
        resultRecyclerView.setAdapter(resultAdapter);


    }

    /**
     * 商品搜索
     */
    public void searchGoods() {
        //网络请求
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        // The query is named in the interfaceName body parameter and sent to a shared controller
        // URL, with the current search state in the other parameters.
        params.addBodyParameter("interfaceName", "buyerQueryController/queryGoodsFormAll");
        params.addBodyParameter("cityId", AppSession.shopAreaId);
        params.addBodyParameter("goodsName", keyWord);
        params.addBodyParameter("type", searchType);
        // page is sent as text from the field, with a fixed size of 20 per request.
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("size", "20");

        //筛选
        params.addBodyParameter("orderBy", orderBy);
        params.addBodyParameter("lon", AppSession.shopLongitude + "");
        params.addBodyParameter("lat", AppSession.shopLatitude + "");
        params.addBodyParameter("groupFlag", groupFlag + "");
        params.addBodyParameter("cashbackFlag", cashbackFlag + "");
        params.addBodyParameter("platformGroupFlag", platformGroupFlag + "");

        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                onLoadMoreFailed();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue and obj are fields of the HttpCallback base, read after
                // super.onSuccess has run; when canContinue is false, a load-more page is rolled
                // back just as on error.
                if (!canContinue) {
                    onLoadMoreFailed();
                    return;
                }
                // Any errorcode other than 100 leaves the current list untouched and steps a
                // load-more page back.
                if (100 == obj.getInteger("errorcode")) {
                    // Page 1 replaces all results with a new bean, a new item list and a new
                    // adapter.
                    if (page == 1) {
                        //刷新数据
                        goodsBean = JSONObject.parseObject(obj.getString("data"), ShopGoodsBean.class);
                        // A null bean or an empty goods list switches to the no-result layout, and
                        // the previous adapter stays attached.
                        if (goodsBean == null || goodsBean.getGoodsList().size() <= 0) {
                            showNoResult();
                        } else {
                            noResultLayout.setVisibility(View.GONE);
                            //数据合并
                            resultItems = buildGoodsItems();
                            initResultList();
                        }
                        refreshLayout.finishLoadMore();

                    } else {
                        //加载数据
                        refreshLayout.finishRefresh();
                        // A later page merges its goods into the existing goodsBean list and
                        // appends one item per new goods to the same resultItems the adapter
                        // holds, so notifyDataSetChanged is enough; 20 goods on page 1 plus 20 on
                        // page 2 give 40 items.
                        ShopGoodsBean data = JSONObject.parseObject(obj.getString("data"), ShopGoodsBean.class);
                        // Load-more is enabled again after every appended page.
                        refreshLayout.setEnableLoadMore(true);
                        goodsBean.getGoodsList().addAll(data.getGoodsList());
                        //数据合并
                        List<ShopSearchMultipleItem> items = resultItems;
                        for (int i = 0; i < data.getGoodsList().size(); i++) {
                            items.add(new ShopSearchMultipleItem(1, goodsBean, 3));
                        }

                        resultAdapter.notifyDataSetChanged();
                    }
                } else {
                    onLoadMoreFailed();
                }
            }
        });
    }

    /**
     * 热门搜索
     */
    public void getHotSearch() {
        // page goes back to 1 whenever the hot panel is reloaded, including from the text watcher
        // when the box is emptied.
        page = 1;
        //网络请求
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "buyerQueryController/queryHotSearch");
        params.addBodyParameter("cityId", AppSession.shopAreaId);
        params.addBodyParameter("sellerId", "");
        // The city comes from AppSession, while sellerId and type are fixed for this screen.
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
                // Only errorcode 100 replaces hotSearchList and rebuilds the tag and history
                // views; an error or any other code leaves them as they were.
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    hotSearchList = JSONObject.parseArray(jsonObject.getString("hotSearchList"),
                            ShopSearchTagBean.class);
                    setHotSearchData();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout://返回
                finish();
                break;
            // An empty box does nothing. Otherwise the result views are shown if they are hidden,
            // page goes back to 1, and the keyword is saved to history right after the request is
            // sent, whatever the request returns.
            case R.id.search_btn://搜索
                keyWord = searchEdit.getText().toString();
                if (!TextUtils.isEmpty(keyWord)) {
                    if (refreshLayout.getVisibility() == View.GONE) {//切换到搜索列表
                        hotHistoryView.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        conditionView.setVisibility(View.VISIBLE);
                    }
                    page = 1;
                    searchGoods();
                    //保存搜索记录
                    SearchHistory.addHistory(this, keyWord);
                }
                break;
            case R.id.search_hot_ref://换一换
                getHotSearch();
                break;
            // Acts only when keyWord is non-empty; setText("") fires the watcher, which brings
            // back the hot/history panel and reloads the hot tags.
            case R.id.search_clear://清空搜索框
                if (!TextUtils.isEmpty(keyWord)) {
                    keyWord = "";
                    searchEdit.setText("");
                }
                break;
            case R.id.search_price_view://价格排序
                // A repeat tap on price flips the direction: costAsc becomes costDesc, and
                // costDesc or any other value becomes costAsc. Coming from another sort it starts
                // at costAsc, so successive taps go asc, desc, asc.
                if (sortType == 1) {
                    if ("costAsc".equals(orderBy)) {//升序切换为降序
                        orderBy = "costDesc";
                        priceImg.setImageResource(R.drawable.price_upper_sel);
                    } else {//切换为升序
                        orderBy = "costAsc";
                        priceImg.setImageResource(R.drawable.price_lower_sel);
                    }
                    //切换排序类型
                } else {
                    sortType = 1;
                    resetSortState();
                    priceTxt.setTextColor(Color.parseColor("#FF844A"));
                    priceImg.setImageResource(R.drawable.price_lower_sel);
                    orderBy = "costAsc";
                }
                page = 1;
                searchGoods();
                break;
            case R.id.search_distance_view://距离排序
                // Distance and composite ignore repeat taps. sortType starts at 0, so a composite
                // tap does nothing until another sort has been chosen.
                if (sortType == 2) {
                    return;
                }
                sortType = 2;
                resetSortState();
                distanceTxt.setTextColor(Color.parseColor("#FF844A"));
                orderBy = "distance";
                page = 1;
                searchGoods();
                break;
            case R.id.search_composite_view://综合排序
                if (sortType == 0) {
                    return;
                }
                sortType = 0;
                resetSortState();
                compositeTxt.setTextColor(Color.parseColor("#FF844A"));
                orderBy = "";
                page = 1;
                searchGoods();
                break;
            case R.id.search_condition_menu://筛选
                // Opening the panel clears orderBy and all three flags, and the tabs show none
                // selected. No search runs until the confirm button.
                sortType = 3;
                resetSortState();
                resetConditionTabs();
                conditionTxt.setTextColor(Color.parseColor("#FF844A"));
                // The panel only slides in when it is hidden; tapping the menu while it is open
                // still clears the current filter selection.
                if (conditionMoreView.getVisibility() == View.GONE) {
                    conditionMoreView.setVisibility(View.VISIBLE);
                    conditionMoreView.setAnimation(AnimUtil.slideIn(400));
                    conditionMoreBg.setVisibility(View.VISIBLE);
                    conditionMoreBg.setAnimation(AnimUtil.fade(0, 1, 400));
                }
                break;
            case R.id.search_condition_tab1://筛选
                // A tab that is already selected stays selected; otherwise the other two are
                // cleared first. Tab 1 sets platformGroupFlag, tab 2 groupFlag and tab 3
                // cashbackFlag.
                if (platformGroupFlag == 1) {
                    return;
                }
                resetConditionTabs();
                platformGroupFlag = 1;
                conditionTab1.setTextColor(Color.parseColor("#FF844A"));
                conditionTab1.setBackgroundResource(R.drawable.search_tab_bg_sel);
                break;
            case R.id.search_condition_tab2://筛选
                if (groupFlag == 1) {
                    return;
                }
                resetConditionTabs();
                groupFlag = 1;
                conditionTab2.setTextColor(Color.parseColor("#FF844A"));
                conditionTab2.setBackgroundResource(R.drawable.search_tab_bg_sel);
                break;
            case R.id.search_condition_tab3://筛选
                if (cashbackFlag == 1) {
                    return;
                }
                resetConditionTabs();
                cashbackFlag = 1;
                conditionTab3.setTextColor(Color.parseColor("#FF844A"));
                conditionTab3.setBackgroundResource(R.drawable.search_tab_bg_sel);
                break;
            case R.id.search_condition_sure://筛选确定
                // The panel is hidden without a visibility check. sortType stays 3, so a later tap
                // on price, distance or composite switches sort, and resetSortState then clears
                // the flags.
                conditionMoreView.setVisibility(View.GONE);
                conditionMoreView.setAnimation(AnimUtil.slideOut(400));
                conditionMoreBg.setVisibility(View.GONE);
                conditionMoreBg.setAnimation(AnimUtil.fade(1, 0, 400));
                //刷新
                page = 1;
                // The request reads orderBy and the three filter flags while it is being built. They
                // are kept afterwards, so later pages and refreshes use the same filter.
                searchGoods();
                //切换效果
                compositeTxt.setTextColor(Color.parseColor("#49496a"));
                priceTxt.setTextColor(Color.parseColor("#49496a"));
                distanceTxt.setTextColor(Color.parseColor("#49496a"));
                priceImg.setImageResource(R.drawable.sort_exepand_none);
                conditionTxt.setTextColor(Color.parseColor("#FF844A"));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_search);

        //设置白色背景的黑色字体
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setStatusBarDarkMode(this);

        hotTagView = findViewById(R.id.gv_tips);
        searchEdit = findViewById(R.id.et_search);
        refreshLayout = findViewById(R.id.refreshLayout);
        conditionView = findViewById(R.id.search_condition_view);
        conditionMoreBg = findViewById(R.id.search_condition_more_view_bg);
        conditionMoreView = findViewById(R.id.search_condition_more_view);
        conditionMenu = findViewById(R.id.search_condition_menu);
        compositeView = findViewById(R.id.search_composite_view);
        priceView = findViewById(R.id.search_price_view);
        distanceView = findViewById(R.id.search_distance_view);
        compositeTxt = findViewById(R.id.search_composite_txt);
        priceTxt = findViewById(R.id.search_price_txt);
        distanceTxt = findViewById(R.id.search_distance_txt);
        conditionTxt = findViewById(R.id.search_condition_txt);
        priceImg = findViewById(R.id.search_price_img);
        conditionSureTxt = findViewById(R.id.search_condition_sure);
        conditionTab1 = findViewById(R.id.search_condition_tab1);
        conditionTab2 = findViewById(R.id.search_condition_tab2);
        conditionTab3 = findViewById(R.id.search_condition_tab3);
        backLayout = findViewById(R.id.title_left_layout);
        hotRefreshImg = findViewById(R.id.search_hot_ref);
        historyDelImg = findViewById(R.id.search_history_del);
        clearImg = findViewById(R.id.search_clear);
        searchBtn = findViewById(R.id.search_btn);
        resultRecyclerView = findViewById(R.id.recyclerView);
        historyListView = findViewById(R.id.lv_history);
        hotView = findViewById(R.id.search_hot_view);
        hotHistoryLayout = findViewById(R.id.search_hot_history);
        hotHistoryView = findViewById(R.id.search_hot_history_view);
        noResultLayout = findViewById(R.id.ll_no_result);
        // Either a keyword or a type passed in the intent opens straight into results; keyWord may
        // be null here, so it is set to an empty string before the search runs.
        keyWord = getIntent().getStringExtra("keyWord");
        //搜索类型
        searchType = getIntent().getStringExtra("type");

        if (!TextUtils.isEmpty(keyWord) || !TextUtils.isEmpty(searchType)) {
            if (TextUtils.isEmpty(keyWord)) {
                keyWord = "";
            }
            if (refreshLayout.getVisibility() == View.GONE) {//切换到搜索列表
                hotHistoryView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                conditionView.setVisibility(View.VISIBLE);

            }
            page = 1;
            searchGoods();
        } else {
            //搜索：热门搜索、搜索历史

            keyWord = "";
            // With nothing passed in, the hot/history panel is shown and hot tags and history are
            // loaded.
            if (hotHistoryView.getVisibility() == View.GONE) {
                hotHistoryView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                conditionView.setVisibility(View.GONE);
            }
            getHotSearch();

        }
        // The text is set before the watcher is attached, so this first fill does not trigger the
        // watcher's empty-box handling.
        searchEdit.setText(keyWord);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit updates keyWord, but only an empty box acts: it switches back to the
                // hot/history panel and reloads hot tags, and typing on its own never starts a
                // search.
                keyWord = s.toString();
                if (TextUtils.isEmpty(s.toString())) {
                    if (hotHistoryView.getVisibility() == View.GONE) {
                        hotHistoryView.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                        conditionView.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.GONE);
                    }
                    getHotSearch();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Pull-to-refresh is turned off, so the user cannot trigger onRefresh by dragging;
        // load-more stays available.
        refreshLayout.setEnableRefresh(false);
        // Each registered view sends its clicks to onClick, which switches on the view id.
        searchBtn.setOnClickListener(this);
        conditionMenu.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        clearImg.setOnClickListener(this);
        hotRefreshImg.setOnClickListener(this);
        historyDelImg.setOnClickListener(this);
        compositeView.setOnClickListener(this);
        priceView.setOnClickListener(this);
        distanceView.setOnClickListener(this);
        conditionSureTxt.setOnClickListener(this);
        conditionTab1.setOnClickListener(this);
        conditionTab2.setOnClickListener(this);
        conditionTab3.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            //加载下一页
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is advanced before the request and rolled back by onLoadMoreFailed if the
                // request fails or errorcode is not 100.
                page++;
                searchGoods();
            }

            //刷新第一页
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                searchGoods();
            }
        });


    }


}
