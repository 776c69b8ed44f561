/*
 * Shows one month of wallet transactions and the current balance, paged from the server and
 * filtered by all, income or expense. onCreate sets up the views through initView and then fetches
 * page 1. Pull-to-refresh, a new filter or a new month sets page back to 1, registers load-more
 * again and calls loadData, while load-more raises page by one first. loadData then replaces or
 * appends the adapter's rows. page is shared between these paths: a load-more that fails is rolled
 * back in onFinished, so the next attempt asks for the same page.
 */
package com.pt365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.pt365.adapter.IncomeOrPayAdapter;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.MyWalletPop;
import com.pt365.common.view.RefreshAndLoadListView;
import com.pt365.utils.DateUtils;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mywallet_income_or_pay)
public class IncomeOrPayMyWalletActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.swipeRefreshLayout)
    private RefreshAndLoadListView refreshList;
    @ViewInject(R.id.listview)
    private ListView listView;

    private IncomeOrPayAdapter adapter;

    @ViewInject(R.id.no_layout)
    private LinearLayout emptyLayout;

    @ViewInject(R.id.time1)
    private LinearLayout startTimeLayout;

    @ViewInject(R.id.time2)
    private LinearLayout endTimeLayout;

    private String cachedText;


    @ViewInject(R.id.time_tx1)
    private TextView startTimeText;

    @ViewInject(R.id.time_tx2)
    private TextView endTimeText;


    @ViewInject(R.id.type)
    TextView typeText;

    @ViewInject(R.id.time)
    RelativeLayout timeLayout;

    @ViewInject(R.id.tv_balance_cash)
    private TextView balanceText;

    private MyWalletPop filterPop;

    /** 筛选类型：0全部，1收入，2支出 */
    private String filterType = "0";

    /**
     * Page number sent to the server. It starts at 1, the load-more listener raises it before
     * calling loadData, and every full reload sets it back to 1.
     */
    private int page = 1;
    /**
     * Rows asked for in each request. A reply with fewer rows than this is treated as the last
     * page.
     */
    private int pageSize = 10;

    /**
     * queryMonth is taken from the start-month label in yyyy-MM form, so initView must fill that
     * label before the first call.
     */
    private void loadData() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "buyerInfoController/queryBuyerMyWallet");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("size", pageSize+ "");
        params.addBodyParameter("queryMonth",startTimeText.getText()+"");
        params.addBodyParameter("queryFlag", filterType);
        params.addBodyParameter("platformType",1000+"");
        HttpUtil.doPost(this, params,new HttpCallback(this, params) {
            // Flag for this request only. It is set only when the server answers with errorcode
            // 100, and onFinished reads it to tell whether the page arrived.
            private boolean loaded;
            @Override
            public void onFinished() {
                if (canContinue) {
                    DialogUtils.dismissLoadingDialog();
                }
                // Rolls back a load-more that did not deliver, so the same page is asked for next
                // time. If page 3 was requested and the reply is an error or never arrives, page
                // goes back to 2 and the next onLoad raises it to 3 again. Page 1 is never rolled
                // back.
                if (page > 1 && !loaded) {
                    page--;
                }
                // Both spinners are cleared whatever the outcome, so another refresh or load can
                // start.
                refreshList.setLoading(false);
                refreshList.setRefreshing(false);
            }

            @Override
            public void onSuccess(String result) {
                // The super call runs before canContinue and obj, which are inherited from
                // HttpCallback, are read.
                super.onSuccess(result);
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    loaded = true;
                    JSONObject  jsonObject=obj.getJSONObject("data");
                    JSONArray jsonArray = jsonObject.getJSONArray("transactionList");
                    // The balance label is updated on every successful page, not only the first.
                    balanceText.setText(jsonObject.getString("account"));
                    if (jsonArray != null) {
                        emptyLayout.setVisibility(View.GONE);
                        // A short page means there are no more rows. With pageSize 10, a page of 7
                        // removes the load-more listener until the list is reloaded from page 1.
                        if (jsonArray.size() < pageSize) {
                            disableLoadMore();
                        }
                        // 只有上拉加载才进入
                        if (page > 1) {
                            adapter.addData(jsonArray);
                        } else {
                            // On page 1 the rows replace whatever the adapter held, so a refresh,
                            // filter change or month change drops the earlier pages. An empty
                            // first page also shows the empty layout.
                            if (jsonArray.size() == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                            adapter.setData(jsonArray);
                        }
                    } else {
                        // A missing transactionList shows the empty layout and leaves the
                        // adapter's rows as they were.
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any other errorcode shows the server's message and leaves loaded false, so
                    // onFinished rolls back a load-more page.
                    DialogUtils.showToast(IncomeOrPayMyWalletActivity.this, obj.getString("message"));
                }
            }
        });
    }

    /**
     * Registers the listener anew. Every reload path calls this because disableLoadMore removes
     * the listener after a short page.
     */
    private void initLoadMore() {
        refreshList.setOnLoadListener(new RefreshAndLoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                page ++;
                loadData();
            }
        });
    }

    private void initView() {
        adapter = new IncomeOrPayAdapter(this,this);
        listView.setAdapter(adapter);
        refreshList.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        initLoadMore();
        // 刷新数据
        refreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Brings back load-more in case a short page removed it, then reloads from page 1.
                initLoadMore();
                page = 1;
                loadData();
            }
        });
        // Both month labels start at the current month in the same yyyy-MM form the month picker
        // writes.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
          startTimeText.setText(dateFormat.format(new Date()));
          endTimeText.setText(dateFormat.format(new Date()));
          startTimeLayout.setOnClickListener(this);
          endTimeLayout.setOnClickListener(this);
          typeText.setOnClickListener(this);
    }


    /**
     * With the listener cleared, onLoad no longer fires, so page cannot grow past the last page
     * until initLoadMore runs again.
     */
    private void disableLoadMore() {
        refreshList.setOnLoadListener(null);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /** 选择类型-全部 */
            case R.id.btn_orderFilter_all:
                // filterPop is assigned only in the R.id.type case, so these filter cases depend
                // on the popup having been opened there first.
                filterPop.dismiss();
                filterType = "0";
                // A reload already in progress is not interrupted. The new filterType is stored
                // and the label changes, but no request is sent for it until the next reload.
                if (!refreshList.isRefreshing()) {
                    refreshList.setRefreshing(true);
                    initLoadMore();
                    page=1;
                    loadData();
                }
                typeText.setText("全部");
                break;
            /** 支出 */
            case R.id.btn_orderFilter_dmOrder:
                filterPop.dismiss();
                filterType = "2";
                if (!refreshList.isRefreshing()) {
                    refreshList.setRefreshing(true);
                    initLoadMore();
                    page=1;
                    loadData();
                }
                typeText.setText("支出");

                break;
            /** 收入 */
            case R.id.btn_orderFilter_generalOrder:
                filterPop.dismiss();
                filterType = "1";
                if (!refreshList.isRefreshing()) {
                    refreshList.setRefreshing(true);
                    initLoadMore();
                    page=1;
                    loadData();
                }
                typeText.setText("收入");
                break;
            case R.id.time1:
                TimePickerView pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
                //时间选择后回调
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // The picked month is formatted as yyyy-MM to match the form that initView
                        // writes and loadData sends as queryMonth.
                        String time = DateUtils.formatDate(date, "yyyy-MM");
                        startTimeText.setText(time);
                        if (!refreshList.isRefreshing()) {
                            refreshList.setRefreshing(true);
                            initLoadMore();
                            page=1;
                            loadData();
                        }
                    }
                });
                pvTime.show();
                break;

            case R.id.time2:
                TimePickerView pvTime2 = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
                //时间选择后回调
                pvTime2.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        String time = DateUtils.formatDate(date, "yyyy-MM");
                        endTimeText.setText(time);
                        // Same guarded reset and reload as the start month: nothing is sent while
                        // a refresh is showing.
                        if (!refreshList.isRefreshing()) {
                            refreshList.setRefreshing(true);
                            initLoadMore();
                            page=1;
                            loadData();
                        }
                    }
                });
                pvTime2.show();
                break;

            case R.id.title_left_img:
                finish();
                break;
            case R.id.title_right_text:
                startActivity(new Intent(this, OrderActivityP395MyWallet.class));
                break;
            case R.id.type:
                // Shifts the popup left so its right side lines up near the type label. At a
                // density of 2, 92dp is 184px. With a label 100px wide, width is 184 - 100 + 20 =
                // 104, and the popup is drawn 104px left of the label's left edge.
                float itemWidth = DensityUtil.dpToPx(this, 92);
                float width = itemWidth - typeText.getMeasuredWidth() + DensityUtil.dpToPx(this, 10);
                int horizontalOffset = (int) -width;
                filterPop = new MyWalletPop(this, filterType, this);
                filterPop.showAsDropDown(typeText, horizontalOffset, 0);
                // 设置箭头的位置
                int rightMargin = (int) (typeText.getMeasuredWidth() / 2 - DensityUtil.dpToPx(this, 10));
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) filterPop.img_orderFilter_arrow.getLayoutParams();
                params.rightMargin = rightMargin;
                filterPop.img_orderFilter_arrow.setLayoutParams(params);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0f);
        StatusBarUtil.setStatusBarDarkMode(this);
        initView();
        initTitle("交易记录");
        // Runs after initView because loadData reads startTimeText and fills the adapter that
        // initView attached to the list.
        loadData();
    }

}
