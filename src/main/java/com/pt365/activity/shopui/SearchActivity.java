/*
 * Runs a shop search screen with a keyword box, hot-search tags, saved history, a goods tab and a
 * shops tab, a sort bar, a filter panel and a paged six-column result grid. Taps, tab changes and
 * typing update shared fields: keyword, orderBy, page, sortType and the three filter flags. Then
 * loadGoods or loadSellers posts them to one endpoint, choosing the operation through the
 * interfaceName parameter. The fields are read while each request is being built, so callers must
 * set them before calling a loader. A first page replaces items and rebuilds the adapter, later
 * pages append, and an empty first page falls back to loadRecommend.
 */
package com.pt365.activity.shopui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pt365.adapter.SearchGridAdapter;
import com.pt365.adapter.ShopSearchAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.RecommendBean;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click listener for every button, sort cell and filter tab, and onClick tells
 * them apart by view id.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private ShopSearchTagView tagView;
    /**
     * Filled by loadHotSearch, then read by index when a tag is tapped, so the tag view's indices
     * must match this list.
     */
    List<ShopSearchTagBean> hotTags = new ArrayList<>();
    private EditText searchEdit;
    private TextView searchButton;
    private ImageView clearButton;
    private ListView historyList;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ShopSearchAdapter searchAdapter;
    private LinearLayout conditionMoreView;
    private LinearLayout conditionMoreBg;
    private LinearLayout conditionMenu;
    private LinearLayout titleLeftLayout;
    private LinearLayout hotView,hotHistory,hotHistoryView;
    private LinearLayout conditionView;
    private TextView compositeText, priceText, distanceText,distanceTextAlt;
    private ImageView priceIcon, screenIcon;
    private LinearLayout compositeView, priceView, distanceView,distanceViewAlt;
    private TextView conditionText;
    private TextView conditionConfirm;

    private TextView conditionTabOne;
    private TextView conditionTabTwo;
    private TextView conditionTabThree;

    private ImageView hotRefresh;
    private ImageView historyDelete;
    private TabLayout tabLayout;
    private SearchGridAdapter historyAdapter;
    /**
     * Starts as "" and is never left null. onCreate replaces a missing intent extra with ""
     * because the tab listener and the text watcher test it with TextUtils.isEmpty.
     */
    private String keyword = "";
    /**
     * Sort key sent to both search requests: "" (the composite default), "costAsc", "costDesc" or
     * "distance".
     */
    private String orderBy = "";
    /**
     * One-based page number shared by loadGoods, loadSellers and loadRecommend. Actions that start
     * a new search set it to 1, and load-more increments it before the loader runs.
     */
    private int page = 1;
    private List<String> history = new ArrayList<>();
    private RecommendBean recommendBean = new RecommendBean();
    /**
     * Backing list of the grid adapter. A first page replaces it, while later pages and
     * recommendations add to it in place, so the adapter and span lookup keep seeing the same
     * list.
     */
    private List<ShopSearchMultipleItem> items;
    private ShopGoodsBean goodsResult;
    private SellerSearchListBean sellerResult;
    /**
     * Which sort cell is active: 0 composite, 1 price, 2 distance, 3 filter panel. It lets a
     * repeated tap on the active composite or distance cell return early, and lets a repeated
     * price tap flip direction.
     */
    private int sortType = 0;
    /**
     * The three filter flags are each 0 or 1, and at most one is 1 because choosing a filter tab
     * clears all three first. They are sent with both search requests.
     */
    private int groupFlag = 0;
    private int cashbackFlag = 0;
    private int platformGroupFlag = 0;

    /**
     * Builds one grid cell of type 1 and span 3 for each goods entry, so two goods sit side by
     * side in the six-column grid. Each cell holds the whole goodsResult, not a single entry, so
     * the cell count equals the goods count. For example, 20 goods give 20 cells in 10 rows.
     */
    private List<ShopSearchMultipleItem> buildGoodsItems() {
        List<ShopSearchMultipleItem> list = new ArrayList<>();
        for (int i = 0; i < goodsResult.getGoodsList().size(); i++) {
            list.add(new ShopSearchMultipleItem(1, goodsResult, 3));
        }
        return list;
    }

    /**
     * Builds one type 2 cell for each seller, each holding the whole sellerResult. Span 6 makes
     * every seller fill a full row of the six-column grid.
     */
    private List<ShopSearchMultipleItem> buildSellerItems() {
        List<ShopSearchMultipleItem> list = new ArrayList<>();
        for (int i = 0; i < sellerResult.getSellerList().size(); i++) {
            list.add(new ShopSearchMultipleItem(2, sellerResult, 6));
        }
        return list;
    }

    /**
     * A single full-width type 0 cell carrying a not-found message. loadGoods shows it when the
     * first page is empty, and recommended goods follow it.
     */
    private List<ShopSearchMultipleItem> buildEmptyGoodsItems() {
        List<ShopSearchMultipleItem> list = new ArrayList<>();
        list.add(new ShopSearchMultipleItem(0, "抱歉，没有找到该商品\n为您推荐相关商品", 6));
        return list;
    }

    /**
     * Shop-tab counterpart of buildEmptyGoodsItems, used by loadSellers when the first page has no
     * sellers.
     */
    private List<ShopSearchMultipleItem> buildEmptyShopItems() {
        List<ShopSearchMultipleItem> list = new ArrayList<>();
        list.add(new ShopSearchMultipleItem(0, "抱歉，没有找到该商家\n为您推荐相关店铺", 6));
        return list;
    }

    /**
     * Called after every hot-search response. It binds the tags and reloads history from
     * SearchHistory, so the history list also refreshes each time hot tags are reloaded.
     */
    private void setupSearchSuggestions() {
        tagView.addTags(hotTags);
        tagView.setOnTagClickListener(new ShopSearchTagView.OnTagClickListener() {
            @Override
            public void onTagClick(ShopSearchTagBean bean, int index) {
                // Tapping a tag only fills the box and does not search. The search still waits for
                // the search button.
                keyword = hotTags.get(index).getKeyWord();
                searchEdit.setText(keyword);
            }
        });

        // Replaces the history field with a fresh list, and the item listener below reads that
        // field, so taps index into the list the new adapter shows.
        history = SearchHistory.getHistory(this);
        historyAdapter = new SearchGridAdapter(this, history);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                keyword = history.get(i);
                searchEdit.setText(keyword);
            }
        });
    }

    /**
     * Tab 0 is goods and tab 1 is shops. The layout of the sort bar and the loader used everywhere
     * else are chosen by getSelectedTabPosition in the same way.
     */
    private void initTabs() {
        tabLayout.addTab(tabLayout.newTab().setText("商品"));
        tabLayout.addTab(tabLayout.newTab().setText("店铺"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab switch always starts from page 1. sortType, orderBy and the filter flags
                // are kept and sent with the new tab's request.
                page = 1;
                if (tab.getPosition() == 0) {
                    // On the goods tab, the distance cell and the price cell are shown and the
                    // alternate distance cell is hidden.
                    distanceViewAlt.setVisibility(View.GONE);
                    distanceView.setVisibility(View.VISIBLE);
                    priceView.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(keyword)){
                        // With no keyword, the tab shows hot searches instead of results. The
                        // goods tab asks for type 1 and the shops tab for type 0, the same mapping
                        // used by the text watcher and the hot-refresh button.
                        loadHotSearch(1);
                    }else{
                        loadGoods();
                    }
                } else {
                    // The shops tab has no price sort. The primary distance cell is made INVISIBLE
                    // rather than GONE, so it keeps its space in the bar, and the alternate cell
                    // takes the clicks.
                    distanceViewAlt.setVisibility(View.VISIBLE);
                    distanceView.setVisibility(View.INVISIBLE);
                    priceView.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(keyword)){
                        loadHotSearch(0);
                    }else{
                        loadSellers();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Clears only the three filter flags and restores every filter tab to the unselected look. It
     * keeps one filter selected at a time and leaves the sort state alone.
     */
    private void resetConditionTabs(){
        groupFlag = 0;
        cashbackFlag = 0;
        platformGroupFlag = 0;
        conditionTabOne.setTextColor(Color.parseColor("#49496a"));
        conditionTabOne.setBackgroundResource(R.drawable.search_tab_bg_nor);
        conditionTabTwo.setBackgroundResource(R.drawable.search_tab_bg_nor);
        conditionTabTwo.setTextColor(Color.parseColor("#49496a"));
        conditionTabThree.setBackgroundResource(R.drawable.search_tab_bg_nor);
        conditionTabThree.setTextColor(Color.parseColor("#49496a"));
    }

    /**
     * Clears orderBy, restores the neutral colour on every sort label and the default icons, and
     * also zeroes the filter flags. Choosing any sort therefore drops an applied filter. It does
     * not change sortType, which callers set themselves.
     */
    private void resetSortViews(){
        orderBy = "";
        compositeText.setTextColor(Color.parseColor("#49496a"));
        priceText.setTextColor(Color.parseColor("#49496a"));
        distanceText.setTextColor(Color.parseColor("#49496a"));
        distanceTextAlt.setTextColor(Color.parseColor("#49496a"));
        conditionText.setTextColor(Color.parseColor("#49496a"));

        screenIcon.setImageResource(R.drawable.icon_screen);
        priceIcon.setImageResource(R.drawable.sort_exepand_none);

        groupFlag = 0;
        cashbackFlag = 0;
        platformGroupFlag = 0;
    }

    /**
     * Creates a new adapter on the current items and a six-span grid. Each item's own span size (3
     * for goods and recommendations, 6 for sellers and placeholders) sets its width. It runs on
     * every first page.
     */
    private void setupGoodsAdapter() {
        searchAdapter = new ShopSearchAdapter(items, this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        recyclerView.setLayoutManager(layoutManager);
        searchAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                // Reads the items field when it is called, so it follows the list the adapter was
                // built with as long as items is only added to in place.
                return items.get(i).getSpanSize();
            }
        });
        recyclerView.setAdapter(searchAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Gives the status bar a white colour with zero alpha and dark icons to suit the light
        // title bar.
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this,getResources().getColor(R.color.white), 0.0f);
        StatusBarUtil.setStatusBarDarkMode(this);

        tabLayout = findViewById(R.id.tab_type);
        tagView = findViewById(R.id.gv_tips);
        searchEdit =  findViewById(R.id.et_search);
        refreshLayout = findViewById(R.id.refreshLayout);
        conditionView = findViewById(R.id.search_condition_view);
        conditionMoreBg = findViewById(R.id.search_condition_more_view_bg);
        conditionMoreView =  findViewById(R.id.search_condition_more_view);
        conditionMenu =  findViewById(R.id.search_condition_menu);
        compositeView =  findViewById(R.id.search_composite_view);
        priceView =  findViewById(R.id.search_price_view);
        distanceView =  findViewById(R.id.search_distance_view);
        distanceViewAlt =  findViewById(R.id.search_distance_view0);
        compositeText = (TextView) findViewById(R.id.search_composite_txt);
        priceText = (TextView) findViewById(R.id.search_price_txt);
        distanceText = (TextView) findViewById(R.id.search_distance_txt);
        distanceTextAlt = (TextView) findViewById(R.id.search_distance_txt0);
        conditionText = (TextView) findViewById(R.id.search_condition_txt);
        screenIcon = (ImageView) findViewById(R.id.screen_info);
        priceIcon = (ImageView) findViewById(R.id.search_price_img);

        conditionConfirm = (TextView) findViewById(R.id.search_condition_sure);
        conditionTabOne = (TextView) findViewById(R.id.search_condition_tab1);
        conditionTabTwo = (TextView) findViewById(R.id.search_condition_tab2);
        conditionTabThree = (TextView) findViewById(R.id.search_condition_tab3);

        titleLeftLayout =  findViewById(R.id.title_left_layout);
        hotRefresh =  findViewById(R.id.search_hot_ref);
        historyDelete = findViewById(R.id.search_history_del);
        clearButton =  findViewById(R.id.search_clear);
        searchButton =  findViewById(R.id.search_btn);
        recyclerView =  findViewById(R.id.recyclerView);
        historyList =  findViewById(R.id.lv_history);
        hotView = findViewById(R.id.search_hot_view);
        hotHistory = findViewById(R.id.search_hot_history);
        hotHistoryView = findViewById(R.id.search_hot_history_view);

        // Runs after the tab strip has been laid out, so the tab views and their measured widths
        // exist. It sizes each tab to its label and centres it.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Field mtextView = null;
                    // The first child of TabLayout is taken to be the LinearLayout holding the tab
                    // views, and each tab view's private mTextView field is read by reflection to
                    // reach its label.
                    LinearLayout layoutTab=  (LinearLayout) tabLayout.getChildAt(0);
                    for(int i=0 ;i < layoutTab.getChildCount();i++){//所有TAB展示文字的 宽度
                        View tabView = layoutTab.getChildAt(i);
                        mtextView = tabView.getClass().getDeclaredField("mTextView");
                        mtextView.setAccessible(true);
                        TextView mTextView = (TextView) mtextView.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        int width = mTextView.getWidth();
                        // An unlaid label reports width 0, so it is measured with unspecified
                        // specs to get the width its text needs.
                        if(width ==0) {
                            mTextView.measure(0,0);
                            width = mTextView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params2.width = width;
                        // Each side margin is half of the tab's measured width minus the painted
                        // width of the first tab's label. For example, a 200 px tab with a 60 px
                        // label gets 70 px on each side. The same text is measured for both tabs.
                        params2.leftMargin =(int)((tabView.getMeasuredWidth()-mTextView.getPaint().measureText("商品"))/2);
                        params2.rightMargin = (int)((tabView.getMeasuredWidth()-mTextView.getPaint().measureText("商品"))/2);
                        params2.gravity = Gravity.CENTER;

                        tabView.setLayoutParams(params2);
                        tabView.invalidate();
                    }
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                } catch (NoSuchFieldException e1) {
                    e1.printStackTrace();
                }
            }
        });

        // A keyword passed in the intent starts a goods search at once. Without one, the
        // hot-search and history panel is shown instead.
        keyword = getIntent().getStringExtra("keyWord");
        if (TextUtils.isEmpty(keyword)){
            keyword = "";
            if (hotHistoryView.getVisibility() == View.GONE) {
                hotHistoryView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                conditionView.setVisibility(View.GONE);
            }
            loadHotSearch(1);
        } else {
            if (refreshLayout.getVisibility() == View.GONE){
                hotHistoryView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                conditionView.setVisibility(View.VISIBLE);
            }
            loadGoods();
        }
        // The text is set before the watcher is attached, so filling the box here does not trigger
        // the empty-text branch that reloads hot searches.
        searchEdit.setText(keyword);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // keyword follows every edit. A search button tap reads the box again anyway.
                keyword = charSequence.toString();
                if (TextUtils.isEmpty(charSequence.toString())) {
                    clearButton.setVisibility(View.GONE);
                    // While the filter panel is open, clearing the text only hides the clear
                    // button. Otherwise the screen goes back to hot searches and history for the
                    // current tab.
                    if (conditionMoreView.getVisibility() == View.GONE){
                        if (hotHistoryView.getVisibility() == View.GONE) {
                            hotHistoryView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                            conditionView.setVisibility(View.GONE);
                        }
                        if (tabLayout.getSelectedTabPosition() == 0) {
                            loadHotSearch(1);
                        } else {
                            loadHotSearch(0);
                        }
                    }
                } else {
                    if (clearButton.getVisibility() != View.VISIBLE) {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Pull-down refresh is turned off, so in practice this listener only handles load-more.
        refreshLayout.setEnableRefresh(false);
        searchButton.setOnClickListener(this);
        conditionMenu.setOnClickListener(this);
        titleLeftLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        hotRefresh.setOnClickListener(this);
        historyDelete.setOnClickListener(this);
        initTabs();

        compositeView.setOnClickListener(this);
        priceView.setOnClickListener(this);
        distanceView.setOnClickListener(this);
        distanceViewAlt.setOnClickListener(this);
        conditionConfirm.setOnClickListener(this);
        conditionTabOne.setOnClickListener(this);
        conditionTabTwo.setOnClickListener(this);
        conditionTabThree.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the loader runs, because every loader reads the page
                // field when it builds its request.
                page++;
                if (tabLayout.getSelectedTabPosition() == 0) {
                    // If the first page had results, the next page of the same search is fetched.
                    // If it was empty, the list is showing recommendations, so load-more pages
                    // through those instead.
                    if (goodsResult != null && goodsResult.getGoodsList().size() > 0) {
                        loadGoods();
                    } else {
                        loadRecommend();
                    }
                } else {
                    if (sellerResult != null && sellerResult.getSellerList().size() > 0) {
                        loadSellers();
                    } else {
                        loadRecommend();
                    }
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                if (tabLayout.getSelectedTabPosition() == 0) {
                    loadGoods();
                } else {
                    loadSellers();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.search_clear:
                // Setting the text to "" fires the text watcher, which hides this button and
                // brings back the hot-search view.
                keyword = "";
                searchEdit.setText(keyword);
                break;
            case R.id.search_btn:
                keyword = searchEdit.getText().toString();
                // An empty box does nothing. A non-empty keyword shows the result views, restarts
                // from page 1, searches the current tab and is stored in history.
                if (!TextUtils.isEmpty(keyword)) {
                    if (refreshLayout.getVisibility() == View.GONE){
                        hotHistoryView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        conditionView.setVisibility(View.VISIBLE);
                    }

                    page = 1;
                    if (tabLayout.getSelectedTabPosition() == 0) {
                        loadGoods();
                    } else {
                        loadSellers();
                    }
                    // History is written after the request is sent, so a failed search is still
                    // stored.
                    SearchHistory.addHistory(this, keyword);
                }
                break;
            case R.id.search_composite_view:
                // Tapping the active composite sort does nothing. Otherwise it clears the sort and
                // filters and reloads from page 1.
                if (sortType == 0) return;
                sortType = 0;
                resetSortViews();
                compositeText.setTextColor(Color.parseColor("#FF844A"));
                orderBy = "";
                page = 1;
                if (tabLayout.getSelectedTabPosition() == 0) {
                    loadGoods();
                } else {
                    loadSellers();
                }
                break;
            case R.id.search_price_view:
                // The first price tap sorts ascending. Each further tap flips between costAsc and
                // costDesc and changes the arrow icon to match. For example, taps one, two and
                // three give costAsc, costDesc and costAsc.
                if (sortType == 1){
                    if ("costAsc".equals(orderBy)) {
                        orderBy = "costDesc";
                        priceIcon.setImageResource(R.drawable.price_upper_sel);
                    } else {
                        orderBy = "costAsc";
                        priceIcon.setImageResource(R.drawable.price_lower_sel);
                    }
                }else{
                    sortType = 1;
                    // Switching to price from another sort goes through resetSortViews, so any
                    // active filter is dropped before the ascending request.
                    resetSortViews();
                    priceText.setTextColor(Color.parseColor("#FF844A"));
                    priceIcon.setImageResource(R.drawable.price_lower_sel);
                    orderBy = "costAsc";
                }
                page = 1;
                if (tabLayout.getSelectedTabPosition() == 0) {
                    loadGoods();
                } else {
                    loadSellers();
                }

                break;
            // Both distance cells share this case. The alternate cell stands in on the shops tab,
            // and both labels are highlighted so the state holds across tab switches.
            case R.id.search_distance_view:
            case R.id.search_distance_view0:
                if (sortType == 2) return;
                sortType = 2;
                resetSortViews();
                distanceText.setTextColor(Color.parseColor("#FF844A"));
                distanceTextAlt.setTextColor(Color.parseColor("#FF844A"));
                orderBy = "distance";
                page = 1;
                if (tabLayout.getSelectedTabPosition() == 0) {
                    loadGoods();
                } else {
                    loadSellers();
                }
                break;
            // Only opens the filter panel, with a slide and a 400 ms fade, and does not reload.
            // resetSortViews has already cleared orderBy and the flags, so the next request uses
            // the default sort.
            case R.id.search_condition_menu:
                sortType = 3;
                resetSortViews();
                conditionText.setTextColor(Color.parseColor("#FF844A"));
                screenIcon.setImageResource(R.drawable.icon_screen_sel);
                // Opening the panel again while it is shown only reapplies the highlight.
                if (conditionMoreView.getVisibility() == View.GONE) {
                    conditionMoreView.setVisibility(View.VISIBLE);
                    conditionMoreView.setAnimation(AnimUtil.showAnimation(400));
                    conditionMoreBg.setVisibility(View.VISIBLE);
                    conditionMoreBg.setAnimation(AnimUtil.alphaAnimation(0f, 1f, 400));
                }
                break;
            case R.id.search_history_del:
                // After clearing, the list is read back from SearchHistory and a new adapter is
                // bound, so the list view and the history field stay in step.
                SearchHistory.clearHistory(this);
                history = SearchHistory.getHistory(this);
                historyAdapter = new SearchGridAdapter(this, history);
                historyList.setAdapter(historyAdapter);
                break;
            case R.id.search_hot_ref:
                if (tabLayout.getSelectedTabPosition() == 0) {
                    loadHotSearch(1);
                }else{
                    loadHotSearch(0);
                }
                break;
            case R.id.search_condition_tab1:
                // Tapping the chosen filter tab again does nothing, so a filter cannot be turned
                // off here. Choosing another one clears all flags and sets only this one, and the
                // panel's confirm button sends the request.
                if (platformGroupFlag == 1) return;
                resetConditionTabs();
                platformGroupFlag = 1;
                conditionTabOne.setTextColor(Color.parseColor("#FF844A"));
                conditionTabOne.setBackgroundResource(R.drawable.search_tab_bg_sel);
                break;
            case R.id.search_condition_tab2:
                if (groupFlag == 1) return;
                resetConditionTabs();
                groupFlag = 1;
                conditionTabTwo.setTextColor(Color.parseColor("#FF844A"));
                conditionTabTwo.setBackgroundResource(R.drawable.search_tab_bg_sel);
                break;
            case R.id.search_condition_tab3:
                if (cashbackFlag == 1) return;
                resetConditionTabs();
                cashbackFlag = 1;
                conditionTabThree.setTextColor(Color.parseColor("#FF844A"));
                conditionTabThree.setBackgroundResource(R.drawable.search_tab_bg_sel);
                break;
            // Closes the panel and searches from page 1 with the chosen filter flag.
            case R.id.search_condition_sure:
                conditionMoreView.setVisibility(View.GONE);
                conditionMoreView.setAnimation(AnimUtil.hideAnimation(400));
                conditionMoreBg.setVisibility(View.GONE);
                conditionMoreBg.setAnimation(AnimUtil.alphaAnimation(1f, 0f, 400));
                page = 1;
                if (tabLayout.getSelectedTabPosition() == 0) {
                    loadGoods();
                } else {
                    loadSellers();
                }

                // This reset comes after the loader has built its parameters, so the request
                // carries the filter. It then clears orderBy and the flags for later requests, and
                // only the filter label stays highlighted. Moving it above the loader would send
                // all flags as 0.
                resetSortViews();
                conditionText.setTextColor(Color.parseColor("#FF844A"));
                screenIcon.setImageResource(R.drawable.icon_screen_sel);

                break;
            default:
                break;
        }
    }

    /**
     * Posts a goods search with the current keyword, page, sort, filter flags and the session's
     * area and coordinates, 20 items per page.
     */
    public void loadGoods() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "buyerQueryController/queryGoodsFormAll");
        params.addBodyParameter("cityId", AppSession.shopAreaId);
        params.addBodyParameter("goodsName", keyword);
        params.addBodyParameter("type", "");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("size", "20");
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
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue is set by the base HttpCallback when it handles the response, and
                // the body is processed only when it allows it. Only errorcode 100 is handled, and
                // other codes leave the list as it is.
                if (!this.canContinue) {
                    return;
                }

                if (100 == this.obj.getInteger("errorcode")) {
                    // Page 1 replaces goodsResult and items and rebuilds the adapter. An empty
                    // result shows the not-found cell and then fetches recommendations, which are
                    // added under it.
                    if (page == 1) {
                        goodsResult = com.alibaba.fastjson.JSON.parseObject(obj.getString("data"), ShopGoodsBean.class);
                        if (goodsResult != null && goodsResult.getGoodsList().size() > 0) {
                            items = buildGoodsItems();
                            setupGoodsAdapter();
                        } else {
                            items = buildEmptyGoodsItems();
                            setupGoodsAdapter();
                            loadRecommend();
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                        // Later pages add their goods to goodsResult's list and add the same
                        // number of cells. For example, a second page of 20 goods on top of 20
                        // gives 40 goods and 40 cells. This path needs goodsResult from an earlier
                        // page 1.
                        ShopGoodsBean tempResult = com.alibaba.fastjson.JSON.parseObject(obj.getString("data"), ShopGoodsBean.class);
                        goodsResult.getGoodsList().addAll(tempResult.getGoodsList());
                        // This local list shadows the field, so the field is named in full below
                        // when the new cells are added.
                        List<ShopSearchMultipleItem> items = new ArrayList<>();
                        for (int i = 0; i < tempResult.getGoodsList().size(); i++) {
                            items.add(new ShopSearchMultipleItem(1, goodsResult, 3));
                        }
                        SearchActivity.this.items.addAll(items);
                        searchAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Fetches hot-search tags for the area. type is 1 on the goods tab and 0 on the shops tab, and
     * the response's hotSearchList is bound through setupSearchSuggestions.
     */
    public void loadHotSearch(int type) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "buyerQueryController/queryHotSearch");
        params.addBodyParameter("cityId", AppSession.shopAreaId);
        params.addBodyParameter("sellerId", "");
        params.addBodyParameter("type", type + "");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!this.canContinue) {
                    return;
                }

                if (100 == this.obj.getInteger("errorcode")) {
                    JSONObject jsonObject = this.obj.getJSONObject("data");
                    hotTags = com.alibaba.fastjson.JSON.parseArray(jsonObject.getString("hotSearchList"), ShopSearchTagBean.class);
                    setupSearchSuggestions();
                }
            }
        });
    }

    /**
     * Fetches recommended goods for the current page and adds them as type 10, span 3 cells under
     * the current items. It needs items and searchAdapter from an earlier first-page search, which
     * is the only way the loaders reach it.
     */
    public void loadRecommend() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "ShopBuyerController/toShopBuyer.do");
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
                if (!this.canContinue) {
                    return;
                }

                if (100 == this.obj.getInteger("errorcode")) {
                    JSONObject jsonObject = this.obj.getJSONObject("data");
                    // On later pages, the new goods are added to the kept recommendBean's list and
                    // cells are added for the new goods only. For example, 20 kept and 20 new give
                    // 40 goods and 20 new cells. Every cell holds the same bean.
                    if (page > 1) {
                        RecommendBean tempBean = new RecommendBean();
                        tempBean = com.alibaba.fastjson.JSON.parseObject(obj.getString("data"), RecommendBean.class);
                        List<ShopSearchMultipleItem> list = new ArrayList<>();
                        List<RecommendBean.SGoodsListBean> slist = recommendBean.getSGoodsList();
                        slist.addAll(tempBean.getSGoodsList());
                        recommendBean.setSGoodsList(slist);
                        for (int i = 0; i < tempBean.getSGoodsList().size(); i++) {
                            items.add(new ShopSearchMultipleItem(10, recommendBean, 3));
                        }
                        searchAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                    } else {
                        // On page 1 the bean is replaced and its goods are added after the
                        // not-found cell, not in place of it.
                        recommendBean = com.alibaba.fastjson.JSON.parseObject(obj.getString("data"), RecommendBean.class);
                        for (int i = 0; i < recommendBean.getSGoodsList().size(); i++) {
                            items.add(new ShopSearchMultipleItem(10, recommendBean, 3));
                        }
                        searchAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Posts a shop search with the keyword (sent as keyWord), location, page, sort and filter
     * flags, 20 items per page. It mirrors loadGoods but reads sellerList and builds full-row
     * seller cells.
     */
    public void loadSellers() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "buyerQueryController/findSellers");
        params.addBodyParameter("cityId", AppSession.shopAreaId);
        params.addBodyParameter("lon", AppSession.shopLongitude+"");
        params.addBodyParameter("lat", AppSession.shopLatitude+"");
        params.addBodyParameter("keyWord", keyword);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("size", "20");
        params.addBodyParameter("orderBy", orderBy);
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
                if (!this.canContinue) {
                    return;
                }
                if (100 == this.obj.getInteger("errorcode")) {
                    SellerSearchListBean tempResult;
                    // Page 1 replaces sellerResult and items and rebuilds the adapter, or shows
                    // the not-found cell and then recommendations when no seller matches.
                    if (page == 1) {
                        refreshLayout.finishLoadMore();
                        sellerResult = com.alibaba.fastjson.JSON.parseObject(obj.getString("data"), SellerSearchListBean.class);
                        if (sellerResult != null && sellerResult.getSellerList().size()>0) {
                            items = buildSellerItems();
                            setupGoodsAdapter();
                        } else {
                            items = buildEmptyShopItems();
                            setupGoodsAdapter();
                            loadRecommend();
                        }
                    } else {
                        refreshLayout.finishRefresh();
                        // Later pages add their sellers to sellerResult and add one full-width
                        // cell for each, so the cell count keeps matching the seller count.
                        tempResult = com.alibaba.fastjson.JSON.parseObject(obj.getString("data"), SellerSearchListBean.class);
                        sellerResult.getSellerList().addAll(tempResult.getSellerList());
                        List<ShopSearchMultipleItem> items = new ArrayList<>();
                        for (int i = 0; i < tempResult.getSellerList().size(); i++) {
                            items.add(new ShopSearchMultipleItem(2, sellerResult, 6));
                        }
                        SearchActivity.this.items.addAll(items);
                        searchAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
