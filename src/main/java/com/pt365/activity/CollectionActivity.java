/*
 * Shows the user's saved goods and saved shops in two tabs, each as a six-column grid filled page
 * by page from the server and then topped up with extra content once the saved list runs out. A
 * tab switch, pull-to-refresh or filter change resets the page counters and calls
 * loadGoodsFavorites or loadShopFavorites. Their first page replaces items and rebuilds the
 * adapter, while later pages append to the same list. When goods run short, loadRecommendGoods
 * appends recommended goods; when shops run short, loadNearbySellers appends nearby sellers, and
 * goodsEnd and shopEnd steer onLoadMore to the right loader. Manage mode, select-all and the
 * delete dialog mark rows and post deletions, after which call() reloads the current tab from page
 * 1.
 */
package com.pt365.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pt365.activity.shopui.bean.ShopSellerListBean;
import com.pt365.adapter.CollectionListAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.CollectionGoodsBean;
import com.pt365.common.bean.CollectionMultipleItem;
import com.pt365.common.bean.CollectionShopBean;
import com.pt365.common.bean.RecommendBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialogNew;
import com.pt365.common.pop.BaseDialog;
import com.pt365.common.pop.SuccessPop;
import com.pt365.utils.ActionCallback;
import com.pt365.utils.AnimUtil;
import com.pt365.utils.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenvilin.errands.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, refresh, load-more and ActionCallback listener, so all list state sits in
 * the fields below and is shared by every loader callback.
 */
public class CollectionActivity extends BaseActivity implements ActionCallback, View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private TabLayout tabLayout;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout searchConditionView, searchConditionMoreView, searchConditionMoreViewBg, searchConditionMenu, titleLeftLayout;
    private RelativeLayout buttonLayout;
    private RecyclerView recyclerView;
    private CollectionListAdapter adapter;
    private CollectionGoodsBean goodsBean;
    private CollectionShopBean shopBean;
    /**
     * Starts non-null and is replaced by each successful nearby-seller response.
     */
    private ShopSellerListBean nearbySellerBean = new ShopSellerListBean();
    /**
     * The one list the adapter shows. Page-1 loads replace it with a fresh list and a fresh
     * adapter, while later pages and the recommend and nearby loaders add to it in place, so rows
     * appear in load order.
     */
    private List<CollectionMultipleItem> items;
    private TextView manageBtn, btnSpellBack, btnGroupBuying, btnLimitedTimeGroup, btnChoice, tvConditionMenu, tvAll, tvGoodsPrice, tvGoodsDistance, btnDel;
    /**
     * The intent extra "from". "0" opens on the goods tab and loads goods first; any other value,
     * including a missing extra that yields null, opens on the shops tab.
     */
    private String sourceFrom = "0";
    private LinearLayout goodsPriceLayout, goodsAllLayout, goodsDistanceLayout;
    private CheckBox checkBrowsingHistory;
    /**
     * Mirrors the select-all checkbox. Rows from later pages take this value as their delete flag,
     * so a select-all also covers rows loaded after it.
     */
    private boolean selectAll = false;
    private RecommendBean recommendBean = new RecommendBean();
    /**
     * Set once a nearby-seller request succeeds and cleared by each first-page shop load;
     * loadShopFavorites uses it to decide whether to keep the current shopPage when the saved
     * shops run out.
     */
    private boolean nearbyLoaded = false;

    /**
     * page drives both favourite queries, shopPage the nearby-seller query and homePage the
     * recommend query. onLoadMore advances all three together, and the loaders reset the
     * extra-content counters to 1 when they switch over.
     */
    private int page = 1, pageSize = 10, shopPage = 1, homePage = 1;
    /**
     * "1" means the saved list of that tab is used up, so onLoadMore pages the recommend or nearby
     * list instead.
     */
    private String goodsEnd = "0", shopEnd = "0";
    private TextView tvConditionBd;
    /**
     * Sent as the type parameter of the goods and shop favourite queries; the filter buttons in
     * onClick set them, with "0" for the all filter.
     */
    private String goodsFilterType = "0", shopFilterType = "0";

    private ImageView searchPriceImg;
    /**
     * Set while building shop rows from each shop's opening status; loadNearbySellers adds the
     * type-9 row before the nearby list only when it is true.
     */
    private boolean hasOpenShops = false;

    /**
     * Wires views and listeners, starts the first load for the tab picked by sourceFrom, then
     * builds the tabs; the select-all listener and the delete button are hooked up last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0.0f);
        StatusBarUtil.setStatusBarDarkMode(this);

        sourceFrom = getIntent().getStringExtra("from");

        tabLayout = findViewById(R.id.tab_type);
        // Runs after the tab layout has been laid out so tab views have measured widths. It reads
        // the private mTextView field of each tab view by reflection, shrinks each tab to its text
        // width and centres it with equal margins. If the field is absent, the exception is only
        // printed and the tabs keep their default layout.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first child of the TabLayout is the strip holding one view per tab.
                    LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        View tabView = tabStrip.getChildAt(i);
                        Field textViewFiled = tabView.getClass().getDeclaredField("mTextView");
                        textViewFiled.setAccessible(true);
                        TextView textView = (TextView) textViewFiled.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);

                        int width = 0;
                        width = textView.getWidth();
                        // A width of 0 means the text view has not been laid out yet, so
                        // measure(0, 0), an unspecified spec, gives its natural width.
                        if (width == 0) {
                            textView.measure(0, 0);
                            width = textView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        layout.width = width;
                        // Each margin is half the space left after the width of the text "商品"
                        // ("goods"). For example, a tab view measured at 200 px with that text
                        // measuring 56 px gets 72 px on each side.
                        layout.leftMargin = (int) ((tabView.getMeasuredWidth() - textView.getPaint().measureText("商品")) / 2);
                        layout.rightMargin = (int) ((tabView.getMeasuredWidth() - textView.getPaint().measureText("商品")) / 2);
                        layout.gravity = Gravity.CENTER;

                        tabView.setLayoutParams(layout);
                        tabView.invalidate();
                    }

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        searchConditionView = findViewById(R.id.search_condition_view);
        searchConditionMoreViewBg = findViewById(R.id.search_condition_more_view_bg);
        searchConditionMoreView = findViewById(R.id.search_condition_more_view);
        searchConditionMenu = findViewById(R.id.search_condition_menu);
        titleLeftLayout = findViewById(R.id.title_left_layout);
        manageBtn = findViewById(R.id.manage_btn);
        tvConditionBd = findViewById(R.id.tv_condition_bd);
        recyclerView = findViewById(R.id.recyclerView);
        goodsPriceLayout = findViewById(R.id.goods_price);
        goodsPriceLayout.setOnClickListener(this);
        goodsAllLayout = findViewById(R.id.goods_all);
        goodsAllLayout.setOnClickListener(this);
        goodsDistanceLayout = findViewById(R.id.goods_distance);
        goodsDistanceLayout.setOnClickListener(this);
        tvAll = findViewById(R.id.tv_all);
        tvGoodsPrice = findViewById(R.id.tv_goods_price);
        tvGoodsDistance = findViewById(R.id.tv_goods_distance);
        tvConditionMenu = findViewById(R.id.tv_condition_menu);
        btnSpellBack = findViewById(R.id.btn_Spell_back);
        btnSpellBack.setOnClickListener(this);
        btnGroupBuying = findViewById(R.id.btn_Group_buying);
        btnGroupBuying.setOnClickListener(this);
        btnLimitedTimeGroup = findViewById(R.id.btn_Limited_time_group);
        btnLimitedTimeGroup.setOnClickListener(this);
        btnChoice = findViewById(R.id.btn_choice);
        btnChoice.setOnClickListener(this);
        searchPriceImg = findViewById(R.id.search_price_img);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        manageBtn.setOnClickListener(this);
        searchConditionMenu.setOnClickListener(this);
        titleLeftLayout.setOnClickListener(this);

        // Picks the first load to match the tab that setupTabs will select; the counters are reset
        // first so the request asks for page 1.
        if ("0".equals(sourceFrom)) {
            /**
             * 商品从page = 1开始加载
             */
            page = 1;
            goodsEnd = "0";
            homePage = 1;
            loadGoodsFavorites();
            manageBtn.setText("管理");
            goodsPriceLayout.setVisibility(View.VISIBLE);
        } else {
            page = 1;
            shopEnd = "0";
            shopPage = 1;
            loadShopFavorites();
            manageBtn.setText("管理");
            goodsPriceLayout.setVisibility(View.GONE);
        }

        // The tab listener is added only after the initial select() calls inside setupTabs, so the
        // initial selection does not start a second load on top of the one above.
        setupTabs();


        buttonLayout = findViewById(R.id.button_layout);
        checkBrowsingHistory = findViewById(R.id.check_browsing_history);

        checkBrowsingHistory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selectAll = isChecked;
                // isPressed is true only when the user tapped the box, so programmatic changes of
                // the checked state update selectAll without touching the rows.
                if (buttonView.isPressed()) {
                    // On the goods tab only type-3 rows (saved goods) carry a delete flag, and on
                    // the shops tab only type-4 rows (saved shops); recommend, nearby and
                    // placeholder rows are skipped.
                    if (tabLayout.getSelectedTabPosition() == 0) {
                        if (isChecked) {
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).getItemType() == 3) {
                                    ((CollectionGoodsBean.ResultInfoBean) items.get(i).getObject()).setDelflag(true);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).getItemType() == 3) {
                                    ((CollectionGoodsBean.ResultInfoBean) items.get(i).getObject()).setDelflag(false);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (isChecked) {
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).getItemType() == 4) {
                                    ((CollectionShopBean.ResultInfoBean) items.get(i).getObject()).setDelflag(true);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).getItemType() == 4) {
                                    ((CollectionShopBean.ResultInfoBean) items.get(i).getObject()).setDelflag(false);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        btnDel = findViewById(R.id.btn_del);
        btnDel.setOnClickListener(this);

    }

    private void setupTabs() {
        if ("0".equals(sourceFrom)) {
            // addTab with true selects the tab as it is added; the select() call after it selects
            // the same tab again.
            tabLayout.addTab(tabLayout.newTab().setText("商品"), true);
            tabLayout.addTab(tabLayout.newTab().setText("店铺"));
            tabLayout.getTabAt(0).select();
        } else {
            tabLayout.addTab(tabLayout.newTab().setText("商品"));
            tabLayout.addTab(tabLayout.newTab().setText("店铺"), true);
            tabLayout.getTabAt(1).select();
        }
        // Every tab change starts from page 1 of the chosen favourite list. It sets the manage
        // button back to its initial text and shows the price filter only on the goods tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    /**
                     * 商品从page = 1开始加载
                     * 判断是否去加载推荐
                     */
                    page = 1;
                    goodsEnd = "0";
                    homePage = 1;
                    loadGoodsFavorites();
                    manageBtn.setText("管理");
                    goodsPriceLayout.setVisibility(View.VISIBLE);
                } else {
                    page = 1;
                    shopEnd = "0";
                    shopPage = 1;
                    loadShopFavorites();
                    manageBtn.setText("管理");
                    goodsPriceLayout.setVisibility(View.GONE);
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
     * Builds a fresh adapter over the current items, so it must run after items is replaced; the
     * activity hands itself to the adapter.
     */
    private void setupRecycler() {
        adapter = new CollectionListAdapter(items, this, this);
        /**
         * 创建6列的GridLayoutManager,默认方向为垂直
         */
        GridLayoutManager mMgr = new GridLayoutManager(this, 6);
        // Six columns let a row take either the full width or half of it.
        recyclerView.setLayoutManager(mMgr);

        /**
         * 利用多布局解决不同大小的九宫格
         * 更改每个ITEM所占的宫格数
         */
        adapter.setSpanSizeLookup(new com.chad.library.adapter.base.BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Each item carries its own span. Favourite, header, placeholder and nearby rows
                // use 6 and fill a row, while recommended goods use 3, so two sit side by side.
                return items.get(position).getSpanSize();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // All three counters advance on every load-more even though only one request is sent; the
        // loaders reset shopPage and homePage to 1 when they switch to extra content.
        page = page + 1;
        shopPage = shopPage + 1;
        homePage = homePage + 1;

        // An exhausted list pages the extra content, otherwise the next favourite page loads. For
        // example, after 7 goods on page 1, goodsEnd is "1" and recommend page 1 is already shown,
        // so the next load-more raises homePage to 2 and fetches recommend page 2.
        if (tabLayout.getSelectedTabPosition() == 0) {
            if ("1".equals(goodsEnd)) {
                loadRecommendGoods();
            } else {
                loadGoodsFavorites();
            }
        } else {
            if ("1".equals(shopEnd)) {
                loadNearbySellers();
            } else {
                loadShopFavorites();
            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh resets the page counters and marks both favourite lists as not exhausted until
        // the loaders set them again.
        goodsEnd = "0";
        shopEnd = "0";
        page = 1;
        shopPage = 1;
        homePage = 1;
        if (tabLayout.getSelectedTabPosition() == 0) {
            loadGoodsFavorites();
        } else {
            loadShopFavorites();
        }
    }

    /**
     * Wraps every saved good as a full-width type-3 row; it reads goodsBean, so the caller must
     * have parsed the response first.
     */
    private List<CollectionMultipleItem> buildGoodsItems() {
        List<CollectionMultipleItem> items = new ArrayList<>();
        for (int i = 0; i < goodsBean.getResultInfo().size(); i++) {
            items.add(new CollectionMultipleItem(3, goodsBean.getResultInfo().get(i), 6));
        }
        return items;
    }

    private List<CollectionMultipleItem> buildShopItems() {
        List<CollectionMultipleItem> items = new ArrayList<>();
        for (int i = 0; i < shopBean.getResultInfo().size(); i++) {
            // Each pass overwrites hasOpenShops, so after the loop it holds the result for the
            // last shop in the page only.
            if ("1701".equals(shopBean.getResultInfo().get(i).getOpeningStatus())||
                    "1702".equals(shopBean.getResultInfo().get(i).getOpeningStatus())){
                hasOpenShops = true;
            }else{
                hasOpenShops = false;
            }
            items.add(new CollectionMultipleItem(4, shopBean.getResultInfo().get(i), 6));
        }
        return items;
    }

    private List<CollectionMultipleItem> buildEmptyGoodsItems() {
        List<CollectionMultipleItem> items = new ArrayList<>();
        // A single full-width type-7 row with a text, shown when page 1 of saved goods is empty.
        items.add(new CollectionMultipleItem(7, "这里空空如也~", 6));
        return items;
    }

    private List<CollectionMultipleItem> buildEmptyShopItems() {
        List<CollectionMultipleItem> items = new ArrayList<>();
        // A single full-width type-0 row with a text, shown when page 1 of saved shops is empty.
        items.add(new CollectionMultipleItem(0, "您还没有关注任何店铺~", 6));
        return items;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.manage_btn:
                // Before the first successful load there is no adapter, so the manage toggle does
                // nothing.
                if (adapter == null) break;
                // The button text doubles as the mode flag. "管理" ("manage") switches into edit
                // mode and shows the bottom delete bar; any other text switches back.
                if ("管理".equals(manageBtn.getText().toString())) {
                    adapter.setEditMode(true);
                    adapter.notifyDataSetChanged();
                    manageBtn.setText("完成");
                    buttonLayout.setVisibility(View.VISIBLE);
                } else {
                    adapter.setEditMode(false);
                    adapter.notifyDataSetChanged();
                    manageBtn.setText("管理");
                    buttonLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.search_condition_menu:
                // The more-filters panel and its dimmed background are toggled together, sliding
                // and fading over 400 ms.
                if (searchConditionMoreView.getVisibility() == View.GONE) {
                    searchConditionMoreView.setVisibility(View.VISIBLE);
                    searchConditionMoreView.setAnimation(AnimUtil.inAnimation(400));
                    searchConditionMoreViewBg.setVisibility(View.VISIBLE);
                    searchConditionMoreViewBg.setAnimation(AnimUtil.alphaAnimation(0.0f, 1.0f, 400));
                } else {
                    searchConditionMoreView.setVisibility(View.GONE);
                    searchConditionMoreView.setAnimation(AnimUtil.outAnimation(400));
                    searchConditionMoreViewBg.setVisibility(View.GONE);
                    searchConditionMoreViewBg.setAnimation(AnimUtil.alphaAnimation(1.0f, 0.0f, 400));
                }
                break;
            case R.id.goods_price:
                // The price order toggles between "4" and "5" on each tap, starting at "4" from
                // any other filter, and swaps the arrow image. On the shops tab the price layout
                // is hidden and the type is left as it was.
                if (tabLayout.getSelectedTabPosition() == 0) {
                    if ("4".equals(goodsFilterType)) {
                        goodsFilterType = "5";
                        searchPriceImg.setImageResource(R.drawable.price_upper_sel);
                    } else {
                        goodsFilterType = "4";
                        searchPriceImg.setImageResource(R.drawable.price_lower_sel);
                    }
                }
                tvAll.setTextColor(getResources().getColor(R.color.mainFontColor));
                tvGoodsPrice.setTextColor(getResources().getColor(R.color.orangeBgColor));
                tvGoodsDistance.setTextColor(getResources().getColor(R.color.mainFontColor));
                tvConditionMenu.setTextColor(getResources().getColor(R.color.mainFontColor));
                tvConditionBd.setSelected(false);
                if (searchConditionMoreView.getVisibility() == View.VISIBLE) {
                    searchConditionMoreView.setVisibility(View.GONE);
                    searchConditionMoreView.setAnimation(AnimUtil.outAnimation(400));
                    searchConditionMoreViewBg.setVisibility(View.GONE);
                    searchConditionMoreViewBg.setAnimation(AnimUtil.alphaAnimation(1.0f, 0.0f, 400));
                }
                // Each main filter reloads the current tab from page 1 through onRefresh, which
                // also clears both end flags.
                onRefresh(refreshLayout);
                break;
            case R.id.goods_all:
                // Only the filter type of the current tab is changed; the other tab keeps its own.
                if (tabLayout.getSelectedTabPosition() == 0) {
                    goodsFilterType = "0";
                } else {
                    shopFilterType = "0";
                }
                tvAll.setTextColor(getResources().getColor(R.color.orangeBgColor));
                tvGoodsPrice.setTextColor(getResources().getColor(R.color.mainFontColor));
                tvGoodsDistance.setTextColor(getResources().getColor(R.color.mainFontColor));
                tvConditionMenu.setTextColor(getResources().getColor(R.color.mainFontColor));
                tvConditionBd.setSelected(false);
                if (searchConditionMoreView.getVisibility() == View.VISIBLE) {
                    searchConditionMoreView.setVisibility(View.GONE);
                    searchConditionMoreView.setAnimation(AnimUtil.outAnimation(400));
                    searchConditionMoreViewBg.setVisibility(View.GONE);
                    searchConditionMoreViewBg.setAnimation(AnimUtil.alphaAnimation(1.0f, 0.0f, 400));
                }
                onRefresh(refreshLayout);
                break;
            case R.id.goods_distance:
                if (tabLayout.getSelectedTabPosition() == 0) {
                    // Distance maps to "6" on the goods tab and "1" on the shops tab.
                    goodsFilterType = "6";
                } else {
                    shopFilterType = "1";
                }
                tvAll.setTextColor(getResources().getColor(R.color.mainFontColor));
                tvGoodsPrice.setTextColor(getResources().getColor(R.color.mainFontColor));
                tvGoodsDistance.setTextColor(getResources().getColor(R.color.orangeBgColor));
                tvConditionMenu.setTextColor(getResources().getColor(R.color.mainFontColor));
                tvConditionBd.setSelected(false);
                if (searchConditionMoreView.getVisibility() == View.VISIBLE) {
                    searchConditionMoreView.setVisibility(View.GONE);
                    searchConditionMoreView.setAnimation(AnimUtil.outAnimation(400));
                    searchConditionMoreViewBg.setVisibility(View.GONE);
                    searchConditionMoreViewBg.setAnimation(AnimUtil.alphaAnimation(1.0f, 0.0f, 400));
                }
                onRefresh(refreshLayout);
                break;
            case R.id.btn_choice:
                // Closes the panel, highlights the menu label and reloads with whatever type the
                // three panel buttons last set.
                if (searchConditionMoreView.getVisibility() == View.VISIBLE) {
                    searchConditionMoreView.setVisibility(View.GONE);
                    searchConditionMoreView.setAnimation(AnimUtil.outAnimation(400));
                    searchConditionMoreViewBg.setVisibility(View.GONE);
                    searchConditionMoreViewBg.setAnimation(AnimUtil.alphaAnimation(1.0f, 0.0f, 400));
                }
                tvAll.setTextColor(getResources().getColor(R.color.mainFontColor));
                tvGoodsPrice.setTextColor(getResources().getColor(R.color.mainFontColor));
                tvGoodsDistance.setTextColor(getResources().getColor(R.color.mainFontColor));
                tvConditionMenu.setTextColor(getResources().getColor(R.color.orangeBgColor));
                tvConditionBd.setSelected(true);
                onRefresh(refreshLayout);
                break;
            case R.id.btn_Spell_back:
                // The three panel buttons only record a type for the current tab and highlight
                // themselves; nothing is sent until btn_choice reloads.
                if (tabLayout.getSelectedTabPosition() == 0) {
                    goodsFilterType = "2";
                } else {
                    shopFilterType = "4";
                }
                btnSpellBack.setTextColor(getResources().getColor(R.color.orangeBgColor));
                btnGroupBuying.setTextColor(getResources().getColor(R.color.mainFontColor));
                btnLimitedTimeGroup.setTextColor(getResources().getColor(R.color.mainFontColor));
                btnSpellBack.setBackgroundResource(R.drawable.search_tab_bg_sel);
                btnGroupBuying.setBackgroundResource(R.drawable.search_tab_bg_nor);
                btnLimitedTimeGroup.setBackgroundResource(R.drawable.search_tab_bg_nor);
                break;
            case R.id.btn_Group_buying:
                if (tabLayout.getSelectedTabPosition() == 0) {
                    goodsFilterType = "3";
                } else {
                    shopFilterType = "3";
                }
                btnSpellBack.setTextColor(getResources().getColor(R.color.mainFontColor));
                btnGroupBuying.setTextColor(getResources().getColor(R.color.orangeBgColor));
                btnLimitedTimeGroup.setTextColor(getResources().getColor(R.color.mainFontColor));
                btnSpellBack.setBackgroundResource(R.drawable.search_tab_bg_nor);
                btnGroupBuying.setBackgroundResource(R.drawable.search_tab_bg_sel);
                btnLimitedTimeGroup.setBackgroundResource(R.drawable.search_tab_bg_nor);
                break;
            case R.id.btn_Limited_time_group:
                if (tabLayout.getSelectedTabPosition() == 0) {
                    goodsFilterType = "1";
                } else {
                    shopFilterType = "2";
                }
                btnSpellBack.setTextColor(getResources().getColor(R.color.mainFontColor));
                btnGroupBuying.setTextColor(getResources().getColor(R.color.mainFontColor));
                btnLimitedTimeGroup.setTextColor(getResources().getColor(R.color.orangeBgColor));
                btnSpellBack.setBackgroundResource(R.drawable.search_tab_bg_nor);
                btnGroupBuying.setBackgroundResource(R.drawable.search_tab_bg_nor);
                btnLimitedTimeGroup.setBackgroundResource(R.drawable.search_tab_bg_sel);
                break;
            case R.id.btn_del:
                // Every delete goes through this confirmation dialog first.
                AskDialogNew adn = new AskDialogNew(this, "确定要删除全部记录吗？", "");
                adn.setCallback(new BaseDialog.DialogBtnCallback() {
                    @Override
                    public void onConfirm(Bundle data) {
                        // With the select-all box checked, the whole tab is cleared through
                        // deleteAllFavorites; otherwise only the ids the adapter reports as
                        // checked are sent.
                        if (checkBrowsingHistory.isChecked()) {
                            deleteAllFavorites();
                        } else {
                            deleteSelectedFavorites();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                adn.show();
                break;
        }
    }

    /**
     * 从服务器加载收藏商品
     */
    public void loadGoodsFavorites() {
        // Requests one page of saved goods using the current page, pageSize and goodsFilterType.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "buyerFavoriteController/queryGoodsBuyerFavorite");
        params.addBodyParameter("type", goodsFilterType);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("size", pageSize + "");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Both animations are finished whichever gesture started the request, since
                // onFinished runs after success and after error.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue)
                    return;
                // Only errorcode 100 changes the list; any other code leaves items as they are.
                if (100 == obj.getInteger("errorcode")) {
                    goodsBean = com.alibaba.fastjson.JSON.parseObject(obj.getString("data"), CollectionGoodsBean.class);
                    // Pages after the first append to the existing items, using the current
                    // select-all state as the delete flag, while page 1 replaces items and
                    // rebuilds the adapter.
                    if (page > 1) {
                        if (goodsBean != null && goodsBean.getResultInfo().size() > 0) {
                            for (int i = 0; i < goodsBean.getResultInfo().size(); i++) {
                                goodsBean.getResultInfo().get(i).setDelflag(selectAll);
                                items.add(new CollectionMultipleItem(3, goodsBean.getResultInfo().get(i), 6));
                            }

                            // A short page means no more saved goods. For example, 4 results with
                            // pageSize 10 set goodsEnd to "1" and load recommend page 1 below
                            // them; an empty later page does the same.
                            if (goodsBean.getResultInfo().size() < pageSize) {
                                goodsEnd = "1";
                                homePage = 1;
                                loadRecommendGoods();
                            }
                        } else {
                            goodsEnd = "1";
                            homePage = 1;
                            loadRecommendGoods();
                        }
                    } else {
                        if (goodsBean != null && goodsBean.getResultInfo().size() > 0) {
                            items = buildGoodsItems();
                            setupRecycler();
                            if (goodsBean.getResultInfo().size() < pageSize) {
                                goodsEnd = "1";
                                homePage = 1;
                                loadRecommendGoods();
                            }
                        } else {
                            // An empty first page shows the placeholder row and still loads
                            // recommendations under it.
                            items = buildEmptyGoodsItems();
                            setupRecycler();
                            goodsEnd = "1";
                            homePage = 1;
                            loadRecommendGoods();
                        }
                    }
                }
            }
        });
    }

    /**
     * 从服务器加载附近店铺列表
     */
    public void loadNearbySellers() {
        // Requests a page of nearby sellers for the location held in AppSession using shopPage;
        // the shop filter type is not sent.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "nearbySellerController/recommendNearbySeller");
        params.addBodyParameter("cityId", AppSession.shopAreaId);
        params.addBodyParameter("lon", AppSession.shopLongitude + "");
        params.addBodyParameter("lat", AppSession.shopLatitude + "");
        params.addBodyParameter("page", shopPage + "");
        params.addBodyParameter("size", pageSize + "");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue)
                    return;
                if (100 == obj.getInteger("errorcode")) {
                    // Set on every code-100 reply even when the list is empty, so
                    // loadShopFavorites will go on paging nearby sellers from the current
                    // shopPage.
                    nearbyLoaded = true;
                    nearbySellerBean = com.alibaba.fastjson.JSON.parseObject(obj.getString("data"), ShopSellerListBean.class);
                    if (!(nearbySellerBean == null || nearbySellerBean.getSellerList().size() == 0)) {
                        // On shopPage 1 the header rows come first: a type-9 row only when
                        // hasOpenShops, then a type-6 row, then one full-width type-2 row per
                        // seller.
                        if (shopPage == 1) {
                            if(hasOpenShops){
                                items.add(new CollectionMultipleItem(9, 6));
                            }
                            items.add(new CollectionMultipleItem(6, 6));
                        }
                        for (int i = 0; i < nearbySellerBean.getSellerList().size(); i++) {
                            items.add(new CollectionMultipleItem(2, nearbySellerBean.getSellerList().get(i), 6));
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 从服务器加载推荐商品
     */
    public void loadRecommendGoods() {
        // Requests recommended goods for AppSession.AREA_ID using homePage.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "homePageController/homePageRecommend");
        params.addBodyParameter("cityId", AppSession.AREA_ID);
        params.addBodyParameter("page", homePage + "");
        params.addBodyParameter("size", pageSize + "");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue)
                    return;
                if (100 == obj.getInteger("errorcode")) {
                    recommendBean = com.alibaba.fastjson.JSON.parseObject(obj.getString("data"), RecommendBean.class);
                    // A missing or empty list returns before notifying, so nothing is added.
                    if (recommendBean == null || recommendBean.getSGoodsList().size() == 0)
                        return;
                    // The type-5 header is added only with the first recommend page. Each good
                    // spans 3 of 6 columns, so ten results fill five grid rows.
                    if (homePage == 1) {
                        items.add(new CollectionMultipleItem(5, 6));
                    }
                    for (int i = 0; i < recommendBean.getSGoodsList().size(); i++) {
                        items.add(new CollectionMultipleItem(1, recommendBean.getSGoodsList().get(i), 3));
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Reloads the current tab from page 1 through onRefresh; the delete callbacks use it, and the
     * activity hands itself to the adapter as this callback's holder.
     */
    @Override
    public void call() {
        onRefresh(refreshLayout);
    }

    private void deleteSelectedFavorites() {
        // Ids are joined with a trailing comma, so "a" and "b" give "a,b,"; with nothing checked
        // an empty string is sent.
        List<String> checkedIds = adapter.getCheckedIds();
        String collectionIds = "";
        for (int i = 0; i < checkedIds.size(); i++) {
            collectionIds = collectionIds + checkedIds.get(i) + ",";
        }
        String ct = "";
        // The type sent is "1" on the goods tab and "2" on the shops tab.
        if (tabLayout.getSelectedTabPosition() == 0) {
            ct = "1";
        } else {
            ct = "2";
        }
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "buyerFavoriteController/delBuyerFavorite");
        params.addBodyParameter("collectionId", collectionIds);
        params.addBodyParameter("type", ct);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue)
                    return;
                if (100 == obj.getInteger("errorcode")) {
                    // On success, a popup is shown centred over the list and a Handler dismisses
                    // it after 1000 ms.
                    final SuccessPop pop = new SuccessPop(CollectionActivity.this, "SuccessPop");
                    pop.showAtLocation(recyclerView, Gravity.CENTER, 0, 0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pop.dismiss();
                        }
                    }, 1000);
                    // The list is reloaded from page 1 so deleted rows drop out.
                    adapter.notifyDataSetChanged();
                    CollectionActivity.this.call();
                }
            }
        });
    }

    private void deleteAllFavorites() {
        String ct = "";
        if (tabLayout.getSelectedTabPosition() == 0) {
            ct = "1";
        } else {
            ct = "2";
        }
        // The same request as deleteSelectedFavorites but with no collectionId, so the body
        // carries only the interface name and the type.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "buyerFavoriteController/delBuyerFavorite");
        params.addBodyParameter("type", ct);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue)
                    return;
                if (100 == obj.getInteger("errorcode")) {
                    final SuccessPop pop = new SuccessPop(CollectionActivity.this, "SuccessPop");
                    pop.showAtLocation(recyclerView, Gravity.CENTER, 0, 0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pop.dismiss();
                        }
                    }, 1000);
                    // The success path matches deleteSelectedFavorites: popup, notify, then a
                    // reload from page 1 through call().
                    adapter.notifyDataSetChanged();
                    CollectionActivity.this.call();
                }
            }
        });
    }

    /**
     * 从服务器加载收藏店铺
     */
    public void loadShopFavorites() {
        // Requests a page of saved shops with page, pageSize and shopFilterType; page is shared
        // with the goods query and reset on every tab change.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "buyerFavoriteController/querySellerBuyerFavorite");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("size", pageSize + "");
        params.addBodyParameter("type", shopFilterType);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue)
                    return;
                if (100 == obj.getInteger("errorcode")) {
                    shopBean = com.alibaba.fastjson.JSON.parseObject(obj.getString("data"), CollectionShopBean.class);
                    // Later pages append shop rows, taking the select-all state as the delete flag
                    // and recomputing hasOpenShops from each row in turn.
                    if (page > 1) {
                        if (shopBean != null && shopBean.getResultInfo().size() > 0) {
                            for (int i = 0; i < shopBean.getResultInfo().size(); i++) {
                                shopBean.getResultInfo().get(i).setDelflag(selectAll);
                                if("1701".equals(shopBean.getResultInfo().get(i).getOpeningStatus())||
                                        "1702".equals(shopBean.getResultInfo().get(i).getOpeningStatus())){
                                    hasOpenShops = true;
                                }else{
                                    hasOpenShops = false;
                                }
                                items.add(new CollectionMultipleItem(4, shopBean.getResultInfo().get(i), 6));
                            }
                        } else if (nearbyLoaded) {
                            // An empty later page with nearby sellers already loaded keeps the
                            // shopPage that onLoadMore advanced. For example, 6 shops on page 1
                            // start nearby page 1, the next load-more asks shop page 2 with
                            // shopPage 2, gets nothing, and loads nearby page 2; otherwise nearby
                            // paging restarts at 1.
                            shopEnd = "1";
                            loadNearbySellers();
                        } else {
                            shopPage = 1;
                            shopEnd = "1";
                            loadNearbySellers();
                        }
                        // Notified in every later-page case so appended shop rows appear; nearby
                        // rows notify again in their own callback.
                        adapter.notifyDataSetChanged();
                    } else {
                        // Each first page drops the knowledge of earlier nearby results.
                        nearbyLoaded = false;
                        if (shopBean != null && shopBean.getResultInfo().size() > 0) {
                            // A first page of fewer than 10 shops gets nearby sellers appended at
                            // once, but shopEnd stays "0", so the next load-more still asks for a
                            // second shop page before switching. A full page of 10 waits for
                            // load-more.
                            if (shopBean.getResultInfo().size() < 10) {
                                items = buildShopItems();
                                shopPage = 1;
                                shopEnd = "0";
                                loadNearbySellers();
                                // The adapter is built right after the nearby request is started,
                                // over the same items list that the nearby callback appends to.
                                setupRecycler();
                            } else {
                                items = buildShopItems();
                                setupRecycler();
                            }
                        } else {
                            // An empty first page shows the placeholder and loads nearby page 1
                            // with shopEnd "1", so load-more pages nearby sellers directly.
                            items = buildEmptyShopItems();
                            setupRecycler();
                            shopPage = 1;
                            shopEnd = "1";
                            loadNearbySellers();
                        }
                    }
                }
            }
        });
    }
}
