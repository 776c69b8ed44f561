/*
 * Shows the user's browsing history as a paged, six-column grid of date header rows and goods
 * rows, with an edit mode for selecting and deleting entries and a clear-all action. loadHistory
 * posts a page request: page 1 rebuilds the items list and creates a new adapter, while later
 * pages append to the existing list and notify it. Refresh resets the page counter to 1 and
 * load-more increments it before requesting. Deleting selected entries or clearing all posts to
 * the server and, on error code 100, shows a popup for one second and reloads page 1. The
 * select-all flag is shared between the check box and later page loads.
 */
package com.pt365.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pt365.adapter.BrowsingHistoryAdapter;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.BrowsingHistoryBean;
import com.pt365.common.bean.ShopCartMultipleItem;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialogNew;
import com.pt365.common.pop.BaseDialog;
import com.pt365.common.pop.SuccessPop;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览记录
 */
public class BrowsingHistoryActivity extends BaseActivity implements View.OnClickListener,
        OnRefreshListener, OnLoadMoreListener {

    private RecyclerView recyclerView;
    /**
     * Backing list for the adapter; the span lookup in setupAdapter reads it by position, so
     * loadHistory creates a new adapter whenever it reassigns this list on page 1.
     */
    private List<ShopCartMultipleItem> items;
    private ImageView backButton;
    private TextView editButton;
    private RelativeLayout buttonLayout;
    private CheckBox checkAllBox;
    private TextView deleteButton;
    private TextView confirmDeleteButton;
    /**
     * Holds only the most recently parsed page; buildHistoryItems reads it rather than taking a
     * parameter.
     */
    private BrowsingHistoryBean historyBean;
    private BrowsingHistoryAdapter  adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page number sent with each request; onRefresh, deleteHistory and cancelAllHistory
     * reset it to 1, and onLoadMore increments it.
     */
    private int page=1;
    /**
     * Mirrors the check-all box; goods from pages appended later copy this value into their
     * checkFlag so they match the current selection.
     */
    private boolean allChecked=false;//是否选中全部

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browsing_history);
        initViews();
        initListeners();
        loadHistory();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.browsing_history_list);
        backButton=findViewById(R.id.browsing_history_back);
        refreshLayout=findViewById(R.id.refreshLayout_browsing_history);
        editButton=findViewById(R.id.browsing_history_edit);
        editButton.setOnClickListener(this);
        deleteButton=findViewById(R.id.browsing_history_del);
        deleteButton.setOnClickListener(this);
        buttonLayout=findViewById(R.id.button_layout);
        checkAllBox=findViewById(R.id.check_browsing_history);
        confirmDeleteButton=findViewById(R.id.btn_del);
        confirmDeleteButton.setOnClickListener(this);
        // The listener also fires when the check state is set from code; allChecked is updated in
        // every case, but the isPressed guard means only a user tap rewrites the goods flags.
        checkAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                allChecked=isChecked;
                if (buttonView.isPressed()){
                    if (isChecked){
                        // Only type-2 rows hold goods beans; header rows (type 1) and the
                        // placeholder row (type 0) hold other objects, so the cast is applied only
                        // after the type check.
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getItemType()==2){
                                ((BrowsingHistoryBean.HistoryListBean.GoodsListBean)items.get(i).getObject()).checkFlag=true;
                            }
                        }
                        // A full data-set refresh redraws every row so each check mark reflects
                        // its rewritten flag.
                        adapter.notifyDataSetChanged();
                    }else {
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getItemType()==2){
                                ((BrowsingHistoryBean.HistoryListBean.GoodsListBean)items.get(i).getObject()).checkFlag=false;
                            }
                        }
                        adapter.notifyDataSetChanged();

                    }
                }
            }
        });
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The activity itself implements both listener interfaces, so onRefresh and onLoadMore
        // below receive these events.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.browsing_history_del:
                // Clear-all path: on confirm, cancelAllHistory removes every record regardless of
                // what is checked.
                AskDialogNew adn=new AskDialogNew(BrowsingHistoryActivity.this,"确定要清空全部记录吗？","");
                adn.setCallback(new BaseDialog.DialogBtnCallback() {
                    @Override
                    public void onConfirm(Bundle data) {
                        cancelAllHistory();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                adn.show();
                break;
            case R.id.browsing_history_edit:
                // The adapter is created only after a page load succeeds, so tapping edit before
                // then does nothing.
                if (adapter==null) break;
                // The button text doubles as the mode flag: any text other than "完成" means edit
                // mode is off, so the tap turns it on, shows the choice boxes and bottom bar, and
                // blanks the clear button's text.
                if (!"完成".equals(editButton.getText())){
                    adapter.setShowChoice(true);
                    editButton.setText("完成");
                    adapter.notifyDataSetChanged();
                    buttonLayout.setVisibility(View.VISIBLE);
                    deleteButton.setText("");
                }else {
                    adapter.setShowChoice(false);
                    adapter.notifyDataSetChanged();
                    editButton.setText("编辑");
                    buttonLayout.setVisibility(View.GONE);
                    deleteButton.setText("清除");
                }
                break;
            // Deletes only the checked entries; deleteHistory collects their ids from the adapter
            // after confirmation.
            case R.id.btn_del:
                AskDialogNew askDialog=new AskDialogNew(BrowsingHistoryActivity.this,"确定要删除全部记录吗？","");
                askDialog.setCallback(new BaseDialog.DialogBtnCallback() {
                    @Override
                    public void onConfirm(Bundle data) {
                        deleteHistory();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                askDialog.show();
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The counter is raised before the request so loadHistory sends the next page number.
        page++;
        loadHistory();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page=1;
        loadHistory();
    }


    List<BrowsingHistoryBean.HistoryListBean.GoodsListBean> goodsList = new ArrayList<>();






    /**
     * Posts through the shared gateway address, with interfaceName selecting the query and a page
     * size of 10.
     */
    private void loadHistory() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues
                .APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "browsingHistoryController/queryHistoryApp");
        params.addBodyParameter("page",""+this.page);
        params.addBodyParameter("size","10");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Both indicators are finished because the same request serves refresh and
                // load-more, and only one of them started it.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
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
                // canContinue and obj are set by the HttpCallback base during super.onSuccess; the
                // method stops when the base rejects the response.
                if (!canContinue) return;
                    historyBean
                            =JSON.parseObject(obj.getString("data"),BrowsingHistoryBean.class);
                // Pages after the first are appended to the current list; page 1 replaces the list
                // and adapter.
                if (page>1){
                    for (int i = 0; i < historyBean.historyList.size(); i++) {
                        // Header rows are added only from the second group onward, so the first
                        // group of an appended page gets no new header. Example: groups A and B
                        // give A's goods, then a header for B if the check passes, then B's goods.
                        if (i>=1){
                            if (!historyBean.historyList.get(i).historyDate.equals(historyBean.historyList.get(i-1))){
                                items.add(new ShopCartMultipleItem(1,
                                        historyBean.historyList.get(i),6));
                            }
                        }

                        for (int j = 0; j < historyBean.historyList.get(i).goodsList.size(); j++) {
                            // Both branches set checkFlag to allChecked and add the row, so new
                            // goods follow the current select-all state.
                            if (allChecked){
                                historyBean.historyList.get(i).goodsList.get(j).checkFlag=allChecked;
                                items.add(new ShopCartMultipleItem(2,
                                        historyBean.historyList.get(i).goodsList.get(j),6));
                            }else {
                                historyBean.historyList.get(i).goodsList.get(j).checkFlag=allChecked;
                                items.add(new ShopCartMultipleItem(2,
                                        historyBean.historyList.get(i).goodsList.get(j),6));
                            }

                        }

                    }
                    adapter.notifyDataSetChanged();
                }else {
                    // A null bean or an empty history list shows the single placeholder row
                    // instead.
                    if (historyBean!=null&&historyBean.historyList.size()>0){
                        items=buildHistoryItems();
                        setupAdapter();
                    }else {
                        items=buildEmptyItems();
                        setupAdapter();
                    }
                }
            }
        });
    }

    /**
     * Flattens the groups into rows: one type-1 header per date group followed by one type-2 row
     * per goods. Example: two groups with 3 and 1 goods give 6 rows, H G G G H G.
     */
    private List<ShopCartMultipleItem> buildHistoryItems() {
        List<ShopCartMultipleItem> items = new ArrayList<>();
        for (int i = 0; i < historyBean.historyList.size(); i++) {
            items.add(new ShopCartMultipleItem(1,
                    historyBean.historyList.get(i),6));
            for (int j = 0; j < historyBean.historyList.get(i).goodsList.size(); j++) {
                items.add(new ShopCartMultipleItem(2,
                        historyBean.historyList.get(i).goodsList.get(j),6));
            }
        }
        return items;
    }

    /**
     * Builds a list holding one type-0 row whose object is the message text.
     */
    private List<ShopCartMultipleItem> buildEmptyItems() {
        List<ShopCartMultipleItem> items = new ArrayList<>();
        items.add(new ShopCartMultipleItem(0,
                "抱歉，没有找到该商家\n为您推荐相关店铺",6));
        return items;
    }


    private void setupAdapter() {
        adapter = new BrowsingHistoryAdapter(items,this);
        // Six-column grid; the lookup lets each row report how many of the six columns it
        // occupies.
        GridLayoutManager manager=new GridLayoutManager(this,6);
        recyclerView.setLayoutManager(manager);
        adapter.setSpanSizeLookup(new com.chad.library.adapter.base.BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return items.get(position).getSpanSize();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    //删除选中的浏览记录
    private void deleteHistory() {
        // Joins the checked ids with a trailing comma each: ["a","b"] becomes "a,b,", and an empty
        // selection sends "".
        List list=adapter.getCheckedIds();
        String ids="";
        for (int i = 0; i < list.size(); i++) {
            ids+=(String) list.get(i)+",";
        }
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues
                .APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "browsingHistoryController/cancelHistory.do");
        params.addBodyParameter("histroyId",ids);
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
                if (!canContinue) return;
                // Only error code 100 counts as success; any other code leaves the list unchanged.
                if (100==(obj.getInteger("errorcode"))){
                   final SuccessPop successPop=
                            new SuccessPop(BrowsingHistoryActivity.this,"SuccessPop");
                   successPop.showAtLocation(recyclerView, Gravity.CENTER,0,0);
                   // The popup is dismissed 1000 ms later by a Handler on the creating thread,
                   // while the reload runs in parallel.
                   new Handler().postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           successPop.dismiss();
                       }
                   },1000);
                   // Reloads from page 1 so the list matches the server after deletion.
                   page=1;
                   loadHistory();
                }

            }
        });
    }

    //清空浏览记录
    private void cancelAllHistory() {
        // Clears every record; unlike deleteHistory, no ids are sent.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues
                .APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "browsingHistoryController/allCancelHistory.do");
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
                if (!canContinue) return;
                // Success handling matches deleteHistory: popup for one second, then a reload from
                // page 1.
                if (100==(obj.getInteger("errorcode"))){
                    final SuccessPop successPop=
                            new SuccessPop(BrowsingHistoryActivity.this,"SuccessPop");
                    successPop.showAtLocation(recyclerView, Gravity.CENTER,0,0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            successPop.dismiss();
                        }
                    },1000);
                    page=1;
                    loadHistory();
                }

            }
        });
    }

}
