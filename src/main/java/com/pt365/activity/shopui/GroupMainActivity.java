/*
 * Shows a tabbed list of group-buy offers under an optional banner carousel, paging through one
 * server list endpoint. onCreate binds the views, tabs, listeners, indicator width and refresh
 * handlers, then requests the banners, and that request's onFinished starts the first list
 * request. Each list response either replaces or extends groupList. buildItems then turns the
 * banners and groupList into typed rows for the adapter, which is created on the first successful
 * response and refreshed after that. The selected tab position is sent as the server flag and also
 * picks the row type. pageNo is shared by tab selection, pull-to-refresh and load-more.
 */
package com.pt365.activity.shopui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.activity.shopui.bean.GroupActivityDetail;
import com.pt365.adapter.GroupMainAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.GroupMainMultipleItem;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.GroupMainMorePopwindow;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 特惠团购
 */
public class GroupMainActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private RelativeLayout indicatorLayout;
    private ImageView backButton;
    private ImageView moreButton;
    private ImageView topBackButton;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private GroupMainAdapter adapter;
    private List<GroupMainMultipleItem> items;
    private String[] tabTitles = {"正在开启", "即将开始", "更多精彩"};
    /**
     * Sent with every list request; the launching intent may supply it, and it falls back to an
     * empty string.
     */
    private String rebateSellerId = "";

    /**
     * Holds all pages loaded so far for the current tab. It can become null when a page-1 response
     * has no list, and buildItems treats that the same as empty.
     */
    private List<GroupActivityDetail> groupList = new ArrayList<>();
    /**
     * One-based page index sent to the server; it is reset to 1 on refresh and tab change and
     * increased on load-more.
     */
    private int pageNo = 1;
    /**
     * Stays null until the first successful banner response; later responses clear and refill the
     * same list.
     */
    private List<String> bannerUrls;//轮播图列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_main);

        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0f);
        StatusBarUtil.setStatusBarDarkMode(this);

        // A missing or empty extra becomes "" so the request parameter is never null.
        rebateSellerId = getIntent().getStringExtra("rebateSellerId");
        if (TextUtils.isEmpty(rebateSellerId)) {
            rebateSellerId = "";
        }

        // bindViews must run first because every following step uses the view fields; banners load
        // last so the list request that follows them finds the tabs and refresh layout ready.
        bindViews();
        setupTabs();
        setListeners();
        initIndicator();
        setupRefresh();
        loadBanners();
    }

    private void bindViews() {
        tabLayout = findViewById(R.id.group_main_tab);
        indicatorLayout = findViewById(R.id.group_main_indicator);
        backButton = findViewById(R.id.group_main_back);
        moreButton = findViewById(R.id.group_main_more);
        topBackButton = findViewById(R.id.group_main_top_back);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
    }

    private void setupTabs() {
        // The tabs are added before the listener is registered, so the automatic selection of the
        // first tab does not start a list load; the banner request's onFinished does that instead.
        tabLayout.addTab(tabLayout.newTab().setText("正在开启"));
        tabLayout.addTab(tabLayout.newTab().setText("即将开始"));
        tabLayout.addTab(tabLayout.newTab().setText("更多精彩"));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // adapter is still null until the first list response arrives, so selecting a tab
                // before then only moves the indicator and reloads.
                if (adapter != null) {
                    adapter.updateTopTitle(tab.getPosition());
                }
                // The indicator slides from the old tab's slot to the new one, and each slot is
                // screenWidth/3 wide. For example, with a width of 1080, going from tab 0 to tab 2
                // translates from 0 to 720. setFillAfter keeps the indicator at the end position,
                // because its layout position never changes.
                switch (tab.getPosition()) {
                    case 0:
                        if (lastTabPosition == 1) {
                            indicatorAnimation = new TranslateAnimation(screenWidth / 3, 0, 0, 0);
                            indicatorAnimation.setFillAfter(true);
                            indicatorAnimation.setDuration(150);
                            indicatorLayout.startAnimation(indicatorAnimation);
                        } else if (lastTabPosition == 2) {
                            indicatorAnimation = new TranslateAnimation(screenWidth * 2 / 3, 0, 0, 0);
                            indicatorAnimation.setFillAfter(true);
                            indicatorAnimation.setDuration(150);
                            indicatorLayout.startAnimation(indicatorAnimation);
                        }
                        break;
                    case 1:
                        if (lastTabPosition == 0) {
                            indicatorAnimation = new TranslateAnimation(0, screenWidth / 3, 0, 0);
                            indicatorAnimation.setFillAfter(true);
                            indicatorAnimation.setDuration(150);
                            indicatorLayout.startAnimation(indicatorAnimation);
                        } else if (lastTabPosition == 2) {
                            indicatorAnimation = new TranslateAnimation(screenWidth * 2 / 3, screenWidth / 3, 0, 0);
                            indicatorAnimation.setFillAfter(true);
                            indicatorAnimation.setDuration(150);
                            indicatorLayout.startAnimation(indicatorAnimation);
                        }
                        break;
                    case 2:
                        if (lastTabPosition == 0) {
                            indicatorAnimation = new TranslateAnimation(0, screenWidth * 2 / 3, 0, 0);
                            indicatorAnimation.setFillAfter(true);
                            indicatorAnimation.setDuration(150);
                            indicatorLayout.startAnimation(indicatorAnimation);
                        } else if (lastTabPosition == 1) {
                            indicatorAnimation = new TranslateAnimation(screenWidth / 3, screenWidth * 2 / 3, 0, 0);
                            indicatorAnimation.setFillAfter(true);
                            indicatorAnimation.setDuration(150);
                            indicatorLayout.startAnimation(indicatorAnimation);
                        }
                        break;
                }
                // Remembered as the start slot for the next tab's animation; it starts at 0 to
                // match the first tab.
                lastTabPosition = tab.getPosition();

                // A tab change restarts paging, so the response replaces groupList instead of
                // appending to it.
                pageNo = 1;
                loadGroupList();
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
     * Runs once, on the first successful list response; later responses rebuild items and hand
     * them to the existing adapter.
     */
    private void setupRecyclerView() {
        items = buildItems();
        adapter = new GroupMainAdapter(items, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Row types are 0 for the banner, 1 to 3 for offers on tabs 0 to 2, and 4 for the empty
     * placeholder; every item gets the value 6. For example, with banners present, tab 1 selected
     * and three offers, the result is [0, 2, 2, 2]; with no offers it is [0, 4].
     */
    private List<GroupMainMultipleItem> buildItems() {
        List<GroupMainMultipleItem> list = new ArrayList<>();
        if (bannerUrls != null && bannerUrls.size() > 0) {
            //0-轮播图
            list.add(new GroupMainMultipleItem(0, bannerUrls, tabLayout.getSelectedTabPosition(), 6));
        }
        if (groupList != null && groupList.size() > 0) {
            //1、2、3分别对应三个Tab的团购条目
            switch (tabLayout.getSelectedTabPosition()) {
                case 0:
                    for(int i=0;i<groupList.size();i++) {
                        list.add(new GroupMainMultipleItem(1, groupList.get(i), 6));
                    }
                    break;
                case 1:
                    for(int i=0;i<groupList.size();i++) {
                        list.add(new GroupMainMultipleItem(2, groupList.get(i), 6));
                    }
                    break;
                case 2:
                    for(int i=0;i<groupList.size();i++) {
                        list.add(new GroupMainMultipleItem(3, groupList.get(i), 6));
                    }
                    break;
            }
        } else {
            //4-暂无商品
            list.add(new GroupMainMultipleItem(4, 6));
        }
        return list;
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the current tab from page 1.
                pageNo = 1;
                loadGroupList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNo is increased before the request, so the request asks for the next page.
                pageNo++;
                loadGroupList();
            }
        });
    }

    /**
     * Running sum of vertical scroll deltas, used as an approximate distance from the top of the
     * list.
     */
    int scrollOffset = 0;
    private void setListeners() {
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        topBackButton.setOnClickListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                // Once the list is scrolled 100dp or more, the floating back-to-top button is
                // shown; it is hidden again when the list is scrolled back above that.
                if (scrollOffset >= DensityUtil.dpToPx(GroupMainActivity.this, 100)) {
                    topBackButton.setVisibility(View.VISIBLE);
                } else {
                    topBackButton.setVisibility(View.GONE);
                }
            }
        });
    }

    private int screenWidth = 0;
    private int lastTabPosition = 0;
    private Animation indicatorAnimation = null;
    private void initIndicator() {
        // Full display width in pixels, which every indicator translation uses as its base.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = indicatorLayout.getLayoutParams();
        // The indicator spans one tab, a third of the screen; for example, 1080 gives 360.
        layoutParams.width = screenWidth / 3;
        indicatorLayout.setLayoutParams(layoutParams);
    }

    public void loadBanners() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "ShopBuyerController/toShopBuyer.do");
        // Requests the banner ads for the current shop city; the response is read from
        // data.adInfo[].pictureUrl.
        params.addBodyParameter("interfaceName", "homePageController/homePageAd");
        params.addBodyParameter("cityId", AppSession.shopAreaId);
        params.addBodyParameter("adFlag", "4102");
        params.addBodyParameter("pictureFlag", "0");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            // Because the list request starts only here, the first buildItems already has the
            // banners whenever the banner response succeeded.
            @Override
            public void onFinished() {
                super.onFinished();
                //轮播图请求结束后再加载列表
                loadGroupList();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue and obj are set by the base callback's onSuccess; if the guard
                // fails, bannerUrls stays unchanged.
                if (!canContinue) {
                    return;
                }
                int errorcode = obj.getInteger("errorcode");
                if (100 == errorcode) {
                    // If adInfo is null, bannerUrls is left empty, and buildItems then leaves out
                    // the banner row.
                    JSONArray jsonArray = obj.getJSONObject("data").getJSONArray("adInfo");
                    if (bannerUrls != null) {
                        bannerUrls.clear();
                    } else {
                        bannerUrls = new ArrayList<>();
                    }
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            bannerUrls.add(jsonArray.getJSONObject(i).getString("pictureUrl"));
                        }
                    }

                }
            }
        });
    }

    /**
     * Requests one page of 20 offers for the selected tab, sending its index as flag, and puts the
     * result into groupList and the adapter.
     */
    public void loadGroupList() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "timelimitGroupBuyingController/findTimelimitGroupBuyingGoods");
        params.addBodyParameter("cityId", AppSession.shopAreaId);
        params.addBodyParameter("flag", tabLayout.getSelectedTabPosition() + "");//0-正在开启的团；1-即将开始的团；2-更多精彩的团
        params.addBodyParameter("page", pageNo + "");
        params.addBodyParameter("size", "20");
        params.addBodyParameter("rebateSellerId", rebateSellerId);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Both calls are made so that whichever of the refresh and load-more indicators
                // started the request is stopped.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                int errorcode = obj.getInteger("errorcode");
                if (100 == errorcode) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    // Page 1 replaces the displayed list; later pages are appended to it.
                    List<GroupActivityDetail> pageList = com.alibaba.fastjson.JSON.parseArray(jsonObject.getString("platformGroupList"), GroupActivityDetail.class);
                    // For page 1, even a null pageList is assigned, and that then shows the
                    // empty-state row. On later pages a null pageList leaves the loaded offers
                    // unchanged.
                    if (pageNo == 1) {
                        groupList = pageList;
                    } else if (pageList != null) {
                        if (groupList == null) {
                            groupList = new ArrayList<>();
                        }
                        groupList.addAll(pageList);
                    }
                    // The first success creates the adapter. Later successes rebuild the whole row
                    // list, banner row included, from bannerUrls and groupList.
                    if (adapter == null) {
                        setupRecyclerView();
                    } else {
                        items = buildItems();
                        adapter.updateItems(items);
                    }
                }
            }
        });
    }

    /**
     * Only ever shows the back-to-top button; hiding it is left to the scroll listener and the
     * button's own click.
     */
    public void showTopButton() {
        if (topBackButton.getVisibility() == View.GONE) {
            topBackButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_main_back:
                finish();
                break;
            case R.id.group_main_more:
                new GroupMainMorePopwindow(GroupMainActivity.this, new GroupMainMorePopwindow.setOnItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                    }
                }).showAsDropDown(moreButton);
                break;
            case R.id.group_main_top_back:
                // Jumps to the first row and hides the button right away, without waiting for the
                // next scroll callback.
                recyclerView.scrollToPosition(0);
                topBackButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the adapter's automatic scrolling when the screen is destroyed; it is skipped if
        // no list ever loaded.
        if (adapter != null) {
            adapter.stopAutoScroll();
        }
    }
}
