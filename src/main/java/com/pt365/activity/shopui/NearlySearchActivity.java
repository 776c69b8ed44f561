/*
 * Searches nearby sellers by keyword and swaps between two panes: hot tags plus search history, or
 * a result grid. Text changes in the search field choose the path. Empty text shows the
 * hot/history pane and calls loadHotSearch; any other text shows the results pane and calls
 * searchSellers. Both methods POST to the same server endpoint with a different interfaceName. On
 * an errorcode of 100 they fill shared fields (hotTags, searchResult, resultItems) and rebuild
 * their views. Tag and history taps only set the field's text, so the text watcher starts the
 * search.
 */
package com.pt365.activity.shopui;

import android.os.Bundle;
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
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pt365.adapter.NearlySearchAdapter;
import com.pt365.adapter.SearchGridAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.NearlySearchBean;
import com.pt365.common.bean.ShopNearlySearchMultipleItem;
import com.pt365.common.bean.ShopSearchTagBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.tagview.ShopSearchTagView;
import com.pt365.utils.SearchHistory;
import com.pt365.utils.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * keyWord holds the current query. Each search request reads it, and every input path writes it
 * before triggering a search.
 */
public class NearlySearchActivity extends BaseActivity implements View.OnClickListener {
    private TextView searchButton;
    private LinearLayout titleLeftLayout;
    private ShopSearchTagView tagView;
    private EditText searchEdit;
    private SmartRefreshLayout refreshLayout;
    private ListView historyList;
    private LinearLayout hotSearchView;
    private LinearLayout hotHistory;
    private SearchGridAdapter historyAdapter;

    private NearlySearchAdapter gridAdapter;
    private List<ShopNearlySearchMultipleItem> resultItems;

    private List<String> historyItems = new ArrayList<>();

    private ImageView hotRefreshButton;
    private ImageView historyDelButton;
    private ImageView clearButton;
    private LinearLayout hotHistoryView;
    private RecyclerView resultRecycler;

    private String keyWord = "";
    private NearlySearchBean searchResult;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearly_search);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setStatusBarDarkMode(this);

        tagView = (ShopSearchTagView) findViewById(R.id.gv_tips);
        searchEdit = (EditText) findViewById(R.id.et_search);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        titleLeftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        hotRefreshButton = (ImageView) findViewById(R.id.search_hot_ref);
        historyDelButton = (ImageView) findViewById(R.id.search_history_del);
        clearButton = (ImageView) findViewById(R.id.search_clear);
        searchButton = (TextView) findViewById(R.id.search_btn);
        resultRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        historyList = (ListView) findViewById(R.id.lv_history);
        hotSearchView = (LinearLayout) findViewById(R.id.search_hot_view);
        hotHistory = (LinearLayout) findViewById(R.id.search_hot_history);
        hotHistoryView = (LinearLayout) findViewById(R.id.search_hot_history_view);

        // A missing extra gives null, which is normalised to "" so later string use and the
        // request parameter are never null.
        keyWord = getIntent().getStringExtra("keyWord");
        if (TextUtils.isEmpty(keyWord)) {
            keyWord = "";
            // The pane is switched only when it is hidden, so repeated calls do not reset
            // visibility.
            if (hotHistoryView.getVisibility() == View.GONE) {
                hotHistoryView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }
            loadHotSearch();
        }
        // The text is set before the watcher is attached, so this prefilled keyword does not
        // trigger a search through the watcher.
        searchEdit.setText(keyWord);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                keyWord = s.toString();
                if (TextUtils.isEmpty(s.toString())) {
                    if (hotHistoryView.getVisibility() == View.GONE) {
                        hotHistoryView.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                    loadHotSearch();
                } else {
                    if (refreshLayout.getVisibility() == View.GONE) {
                        hotHistoryView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                    searchSellers();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Refresh is turned off; the layout only acts as the result container.
        refreshLayout.setEnableRefresh(false);
        searchButton.setOnClickListener(this);
        titleLeftLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        hotRefreshButton.setOnClickListener(this);
        historyDelButton.setOnClickListener(this);

    }

    private void setupResultGrid() {
        // A new adapter is created on every call, so each search replaces the previous grid
        // contents rather than appending.
        gridAdapter = new NearlySearchAdapter(resultItems,this);
        // The grid has 6 columns. Each item's span decides its width, so an item with span 6 fills
        // a whole row and items with span 3 would sit two per row.
        GridLayoutManager manager = new GridLayoutManager(this, 6);
        resultRecycler.setLayoutManager(manager);
        gridAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Reads spans from resultItems, which must be the same list passed to this
                // adapter.
                return resultItems.get(position).getSpanSize();
            }
        });
        resultRecycler.setAdapter(gridAdapter);
    }

    private List<ShopNearlySearchMultipleItem> buildSellerItems() {
        List<ShopNearlySearchMultipleItem> list = new ArrayList<>();

        // Creates one type-2 item per seller, each holding the whole searchResult; for example, 3
        // sellers give 3 full-width items.
        for (int i = 0; i < searchResult.getSellerList().size(); i++) {
            list.add(new ShopNearlySearchMultipleItem(2, searchResult, 6));
        }
        return list;
    }

    private List<ShopNearlySearchMultipleItem> buildEmptyItems() {
        List<ShopNearlySearchMultipleItem> list = new ArrayList<>();

            // A single full-width type-0 item carries the no-shops-found message, so the grid
            // shows one row when nothing matches.
            list.add(new ShopNearlySearchMultipleItem(0, "抱歉，没有找到相关商铺", 6));

        return list;
    }

    private void setupHotSearchAndHistory() {
        tagView.addTags(hotTags);
        tagView.setOnTagClickListener(new ShopSearchTagView.OnTagClickListener() {
            @Override
            public void onTagClick(ShopSearchTagBean tag, int position) {
                // Reads hotTags at click time, so the position indexes the most recently loaded
                // tag list. Setting the text fires the watcher, which runs the search.
                keyWord = hotTags.get(position).getKeyWord();
                searchEdit.setText(keyWord);
            }
        });


        // History is reloaded from storage on each call, and historyItems is replaced, so the
        // click listener below indexes the current list.
        historyItems = SearchHistory.getHistory(this);
        historyAdapter = new SearchGridAdapter(this, historyItems);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                keyWord = historyItems.get(position);
                searchEdit.setText(keyWord);
            }
        });
    }


    /**
     * Replaced on each successful hot-search load; starts empty until the first response arrives.
     */
    List<ShopSearchTagBean> hotTags = new ArrayList<>();

    public void loadHotSearch() {
        // The hot-search request is scoped by AppSession.AREA_ID, while the seller search uses
        // AppSession.shopAreaId.
        HttpCommonParams hotParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        hotParams.addBodyParameter("interfaceName", "buyerQueryController/queryHotSearch");
        hotParams.addBodyParameter("cityId", AppSession.AREA_ID);
        hotParams.addBodyParameter("sellerId", "");
        hotParams.addBodyParameter("type", "0");
        HttpUtil.doPost(this, hotParams, new HttpCallback(this, hotParams) {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }


            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue and obj are set by the base callback's onSuccess, so it must run
                // before either is read.
                if (!canContinue)
                    return;

                // An errorcode of 100 is the only case treated as success. Any other code leaves
                // hotTags and the tag view unchanged.
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    String itemsjson = jsonObject.getString("hotSearchList");
                    hotTags = JSON.parseArray(itemsjson, com.pt365.common.bean.ShopSearchTagBean.class);
                    // History is set up together with the tags, so it only appears after a
                    // successful hot-search response.
                    setupHotSearchAndHistory();
                }
            }
        });
    }


    public void searchSellers() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "nearbySellerController/findNearbySeller");
        params.addBodyParameter("cityId", AppSession.shopAreaId);
        params.addBodyParameter("lon", AppSession.shopLongitude + "");
        params.addBodyParameter("lat", AppSession.shopLatitude + "");
        // Only the first page of up to 20 sellers is requested, and the current keyWord is sent at
        // call time.
        params.addBodyParameter("keyWord", keyWord);
        params.addBodyParameter("page", "1");
        params.addBodyParameter("size", "20");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue)
                    return;
                if (100 == obj.getInteger("errorcode")) {

                    String data = obj.getString("data");
                    searchResult = JSON.parseObject(data, NearlySearchBean.class);
                    // A null parse result short-circuits to the empty-message branch. A non-empty
                    // seller list builds one grid item per seller.
                    if (searchResult != null && searchResult.getSellerList().size() > 0) {
                        resultItems = buildSellerItems();
                        setupResultGrid();
                    }else{
                        resultItems = buildEmptyItems();
                        setupResultGrid();
                    }

                }

            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.search_clear:
                // Clearing the field fires the watcher with empty text, which switches to the
                // hot/history pane and reloads hot tags.
                keyWord = "";
                searchEdit.setText("");
                break;
            case R.id.search_btn:
                // Reads the field directly rather than trusting keyWord, and ignores an empty
                // query.
                keyWord = searchEdit.getText().toString();
                if (!TextUtils.isEmpty(keyWord)) {
                    if (refreshLayout.getVisibility() == View.GONE) {
                        hotHistoryView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                    searchSellers();
                    // Only searches started by this button are saved to history. Typing and tag or
                    // history taps search without recording.
                    SearchHistory.addHistory(this, keyWord);
                }
                break;
            case R.id.search_hot_ref:
                // Re-requests the hot tags; the tags and history are rebuilt only if the response
                // succeeds.
                loadHotSearch();
                break;
        }


    }


}
