/*
 * Shows a seller's goods as a six-column grid under a bar of sort tabs, and switches to a search
 * view with tag lists when the title bar is tapped. onCreate finds the views, wires listeners,
 * fills the grid with sample items and then loads sample tags, and that order matters because
 * bindListeners and setupGoodsGrid use the views that initViews assigns. Which view is showing is
 * tracked both by mode and by the visibility of listLayout and searchLayout. The on-screen back
 * button and the hardware back key both return from search to the list before they close the
 * screen. Picking a different sort tab recolors the three tabs and rebuilds the grid from the same
 * sample items, so sortType only changes which tab is highlighted.
 */
package com.pt365.activity.shopui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pt365.adapter.SellerHomeAdapter;
import com.pt365.adapter.SellerLabelAdapter;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.SellerMultipleItem;
import com.pt365.common.tagview.SellerGoodsTagView;
import com.pt365.common.view.SuperSwipeRefreshLayout;
import com.pt365.model.TagModel;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家商品列表
 */

public class SellerGoodsListActivity extends BaseActivity implements View.OnClickListener {


    private TextView defaultTab;
    private TextView newTab;
    private TextView priceTab;
    private ImageView backButton;
    private ImageView viewModeButton;
    private TextView searchButton;

    private RelativeLayout titleLayout;
    private LinearLayout listLayout;
    private LinearLayout searchLayout;

    private ListView tagListView;
    private SellerGoodsTagView tagView;
    private EditText searchEdit;

    private List<TagModel> tagModels = new ArrayList<>();

    /**
     * The tab handlers in onClick compare against this first, so tapping the tab that is already
     * active returns without any work.
     */
    private int sortType = 0;//0:默认 1:最新 2:价格
    /**
     * The back handlers decide by listLayout visibility rather than by this value, so showListMode
     * and showSearchMode set both together.
     */
    private int mode = 0;//0:列表模式 1:搜索模式

    /**
     * This list backs the adapter and is also read by the span-size lookup. It is replaced with a
     * new list every time setupGoodsGrid runs.
     */
    private List<SellerMultipleItem> goodsList;
    private SellerHomeAdapter goodsAdapter;
    private RecyclerView recyclerView;
    private SuperSwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_goods_list);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, this.getResources().getColor(R.color.white), 0.0F);
        StatusBarUtil.setStatusBarDarkMode(this);

        initViews();
        bindListeners();
        setupGoodsGrid();
        loadTags();
    }

    private void showListMode() {
        mode = 0;
        viewModeButton.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.GONE);

        listLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
    }

    /**
     * Reloads the tags on each entry to search mode, which clears and refills tagModels and gives
     * tagListView a new adapter.
     */
    private void showSearchMode() {
        mode = 1;
        viewModeButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.VISIBLE);

        listLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);

        loadTags();
    }

    private void bindListeners() {
        defaultTab.setOnClickListener(this);
        newTab.setOnClickListener(this);
        priceTab.setOnClickListener(this);

        backButton.setOnClickListener(this);

        viewModeButton.setOnClickListener(this);

        titleLayout.setOnClickListener(this);


        // A pull-to-refresh reloads nothing. It only hides the refresh indicator after 500 ms.
        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A no-argument Handler posts to the looper of the thread that creates it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 500);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });

        // Load-more works the same way and only clears the loading state after 1000 ms.
        refreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setLoadMore(false);
                    }
                }, 1000);
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {

            }
        });

        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    /**
     * Returns eleven fixed items, one built with (10, 6) and ten built with (14, 3). Their
     * getSpanSize values set how wide each cell is in the grid.
     */
    private List<SellerMultipleItem> createSampleGoods() {
        List<SellerMultipleItem> list = new ArrayList<>();

        list.add(new SellerMultipleItem(10, 6));
        list.add(new SellerMultipleItem(14, 3));
        list.add(new SellerMultipleItem(14, 3));
        list.add(new SellerMultipleItem(14, 3));
        list.add(new SellerMultipleItem(14, 3));
        list.add(new SellerMultipleItem(14, 3));
        list.add(new SellerMultipleItem(14, 3));
        list.add(new SellerMultipleItem(14, 3));
        list.add(new SellerMultipleItem(14, 3));
        list.add(new SellerMultipleItem(14, 3));
        list.add(new SellerMultipleItem(14, 3));
        return list;
    }

    private void initViews() {
        defaultTab = findViewById(R.id.seller_goods_list_default);
        newTab = findViewById(R.id.seller_goods_list_new);
        priceTab = findViewById(R.id.seller_goods_list_price);

        backButton = findViewById(R.id.seller_goods_list_back);

        tagView = findViewById(R.id.seller_goods_list_label_tagView);
        tagListView = findViewById(R.id.seller_goods_list_listview);

        searchEdit = findViewById(R.id.seller_goods_list_title_search_txt);

        titleLayout = findViewById(R.id.seller_goods_list_title);
        viewModeButton = findViewById(R.id.seller_goods_list_model);
        searchButton = findViewById(R.id.seller_goods_list_search_btn);

        listLayout = findViewById(R.id.seller_goods_list_view);
        searchLayout = findViewById(R.id.seller_goods_list_view1);

        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.superlayout);

        // The header and the footer each inflate their own copy of the layout, because one View
        // cannot be added to two parents.
        View headerView = LayoutInflater.from(this).inflate(R.layout.common_view_refreshload_listview, null);
        refreshLayout.setHeaderView(headerView);

        View footView = LayoutInflater.from(this).inflate(R.layout.common_view_refreshload_listview, null);
        refreshLayout.setFooterView(footView);

        refreshLayout.setTargetScrollWithLayout(false);
    }

    private void setupGoodsGrid() {
        goodsList = createSampleGoods();
        goodsAdapter = new SellerHomeAdapter(goodsList, this);
        // The grid has six spans per row. An item whose span size is 6 fills a whole row, and
        // items with span size 3 sit two to a row.
        GridLayoutManager manager = new GridLayoutManager(this, 6);

        recyclerView.setLayoutManager(manager);
        goodsAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Reads the span straight from goodsList, so the list and the adapter must hold
                // the same items in the same order.
                return goodsList.get(position).getSpanSize();
            }
        });
        recyclerView.setAdapter(goodsAdapter);
    }

    /**
     * Clears tagModels and adds seven sample tags, with ids "10" through "16" and names that end
     * in the loop index 0 through 6. It also sets a new adapter on tagListView.
     */
    private void loadTags() {
        if (tagModels != null) {
            tagModels.clear();
        }
        for (int i = 0; i < 7; i++) {
            TagModel tagModel = new TagModel();
            tagModel.setTabId("1" + i);
            tagModel.setTabName("芝华士" + i);
            tagModels.add(tagModel);
        }
        tagView.addTags(tagModels);

        tagListView.setAdapter(new SellerLabelAdapter(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.seller_goods_list_back:
                // A gone listLayout means the search view is showing, so the button goes back to
                // the list instead of closing the screen.
                if (listLayout.getVisibility() == View.GONE) {
                    showListMode();
                } else {
                    finish();
                }
                break;
            case R.id.seller_goods_list_default:
                if (sortType == 0) return;
                sortType = 0;
                // The chosen tab gets the accent color and the other two get the muted color.
                defaultTab.setTextColor(Color.parseColor("#ffff844a"));
                newTab.setTextColor(Color.parseColor("#ffacb3c7"));
                priceTab.setTextColor(Color.parseColor("#ffacb3c7"));
                // Empties the list the current adapter holds before setupGoodsGrid builds a new
                // list and adapter and swaps them in.
                goodsList.clear();
                setupGoodsGrid();
                break;
            case R.id.seller_goods_list_new:
                if (sortType == 1) return;
                sortType = 1;
                defaultTab.setTextColor(Color.parseColor("#ffacb3c7"));
                newTab.setTextColor(Color.parseColor("#ffff844a"));
                priceTab.setTextColor(Color.parseColor("#ffacb3c7"));
                goodsList.clear();
                setupGoodsGrid();
                break;
            case R.id.seller_goods_list_price:
                if (sortType == 2) return;
                sortType = 2;
                defaultTab.setTextColor(Color.parseColor("#ffacb3c7"));
                newTab.setTextColor(Color.parseColor("#ffacb3c7"));
                priceTab.setTextColor(Color.parseColor("#ffff844a"));
                goodsList.clear();
                setupGoodsGrid();
                break;
            case R.id.seller_goods_list_title:
                showSearchMode();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Matches the on-screen back button. Returning true consumes the key, so the default back
        // handling does not also close the activity.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (listLayout.getVisibility() == View.GONE) {
                showListMode();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
