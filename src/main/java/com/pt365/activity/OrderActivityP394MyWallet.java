/*
 * Lists the user's wallet transactions page by page, with pull-to-refresh, load-more and, when
 * opened with "from" = "1", a date range and an income/expense filter. loadTransactionLog posts
 * the current pageIndex. A successful reply replaces the list on page 1 and appends on later
 * pages. A page shorter than pageSize detaches the load-more listener, and a failed later page
 * moves pageIndex back. Refresh, each date pick and each filter choice set pageIndex to 1 and
 * reload. initViews must run before the first load because the callback writes into logAdapter and
 * refreshListView.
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
import com.bigkoo.pickerview.TimePickerView;
import com.pt365.adapter.WalletRecordAdapter;
import com.pt365.common.AppSession;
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

/**
 * 交易记录
 */
@ContentView(R.layout.order_activity_p3_9_4_mywallet)
public class OrderActivityP394MyWallet extends BaseActivity implements View.OnClickListener {

    /**
     * Wraps the list and provides both the swipe-refresh spinner and the load-more callback.
     */
    @ViewInject(R.id.swipeRefreshLayout)
    private RefreshAndLoadListView refreshListView;
    @ViewInject(R.id.listview)
    private ListView transactionList;
    /**
     * Receives page 1 through setData and later pages through appendData.
     */
    private WalletRecordAdapter logAdapter;

    // 1:带选择时间的交易记录
    private String fromType;

    /**
     * Shown when page 1 comes back empty or when data is null.
     */
    @ViewInject(R.id.no_layout)
    private LinearLayout emptyLayout; // 无数据

    // 选择时间
    @ViewInject(R.id.time1)
    private LinearLayout startTimeLayout;
    @ViewInject(R.id.time2)
    private LinearLayout endTimeLayout;
    @ViewInject(R.id.time_tx1)
    private TextView startTimeText;
    @ViewInject(R.id.time_tx2)
    private TextView endTimeText;

    /**
     * Shows the current queryFlag as "全部", "收入" or "支出"; clicking it opens the filter popup.
     */
    @ViewInject(R.id.type)
    TextView typeFilterText;

    /**
     * Hidden unless "from" is "1", in which case the date range and type are also sent with each
     * query.
     */
    @ViewInject(R.id.time)
    RelativeLayout timeFilterLayout;

    // 交易类型弹窗
    private MyWalletPop filterPop;
    // 选择类型
    private String queryFlag = "0"; // 0:全部 1:收入 2:支出

    /**
     * 1-based page number sent as "start". The load listener increments it before requesting, and
     * onFinished moves it back when that page fails.
     */
    private int pageIndex = 1;
    /**
     * A page with fewer rows than this ends paging; for example, 7 rows on a 10-row page removes
     * the load-more listener.
     */
    private int pageSize = 10;

    private void loadTransactionLog() {
        if (pageIndex == 1) {
            // A new first-page query may have more pages, even if an earlier last page removed
            // the listener.
            initLoadListener();
        }
        // Captured so onFinished only rolls back if no newer request has changed pageIndex. For
        // example, page 3 fails while pageIndex is still 3, so it becomes 2; if a refresh already
        // set it to 1, it stays 1.
        final int requestedPage = pageIndex;
        String url = HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUserTransactionDetail/getTransactionDetailLog.do";
        HttpCommonParams params = new HttpCommonParams(url);
        params.addBodyParameter("user_id", AppSession.USER_ID);
        params.addBodyParameter("start", "" + pageIndex);
        params.addBodyParameter("pageSize", "" + pageSize);
        params.addBodyParameter("userAccount", fromType);
        // The dates are the label texts in yyyy-MM-dd, set from today's date in initViews or by
        // the pickers.
        if ("1".equals(fromType)) {
            params.addBodyParameter("startDate", startTimeText.getText().toString());
            params.addBodyParameter("endDate", endTimeText.getText().toString());
            params.addBodyParameter("queryFlag", queryFlag);
        }
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            // Set only when the server answers errorcode 100, so an error code, an unparsed reply
            // or a network failure all count as not loaded.
            private boolean loaded;

            @Override
            public void onFinished() {
                // A failed later page returns pageIndex to the last page that loaded.
                if (!loaded && requestedPage > 1 && pageIndex == requestedPage) {
                    pageIndex--;
                }
                if (canContinue) {
                    DialogUtils.dismissLoadingDialog();
                }
                // Runs after success and failure alike, so both spinners always stop.
                refreshListView.setLoading(false);
                refreshListView.setRefreshing(false);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }

                if (100 == obj.getInteger("errorcode")) {
                    loaded = true;
                    JSONArray array = obj.getJSONArray("data");
                    if (array != null) {
                        emptyLayout.setVisibility(View.GONE);
                        if (array.size() < pageSize) {
                            // 最後一页，马上去掉load监听，这样就不会继续loading
                            clearLoadListener();
                        }
                        // Pages after the first append to the existing rows; page 1 replaces them.
                        if (pageIndex > 1) {
                            logAdapter.appendData(array);
                        } else {
                            if (array.size() == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                            logAdapter.setData(array);
                        }
                    } else {
                        // With null data the empty view is shown, but the adapter keeps its
                        // previous rows.
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    DialogUtils.showToast(OrderActivityP394MyWallet.this, obj.getString("message"));
                }
            }
        });
    }

    /**
     * Each load-more increments pageIndex first and then requests that page, relying on onFinished
     * to undo the increment if the request fails.
     */
    private void initLoadListener() {
        refreshListView.setOnLoadListener(new RefreshAndLoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                pageIndex++;
                loadTransactionLog();
            }
        });
    }

    private void initViews() {
        logAdapter = new WalletRecordAdapter(this);
        transactionList.setAdapter(logAdapter);

        refreshListView.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        initLoadListener();
        refreshListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reattaches load-more before resetting to page 1, since a previous short page may
                // have removed it.
                initLoadListener();
                pageIndex = 1;
                loadTransactionLog();
            }
        });

        // 获取当前系统时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();

        // 默认时间
        startTimeText.setText(simpleDateFormat.format(date));
        endTimeText.setText(simpleDateFormat.format(date));

        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);

        typeFilterText.setOnClickListener(this);
    }

    // 取消load监听，这样就不会一直loading
    private void clearLoadListener() {
        refreshListView.setOnLoadListener(null);
    }

    @Override
    public void onClick(View v) {

        final TimePickerView mYearMonDa;
        switch (v.getId()) {
            case R.id.title_left_img:
                finish();
                break;
            case R.id.title_right_text:

                startActivity(new Intent(this, OrderActivityP395MyWallet.class));
                break;

            case R.id.time1:  // 开始时间
                mYearMonDa = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
                mYearMonDa.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        String time_formt = DateUtils.formatDate(date, "yyyy-MM-dd");
                        startTimeText.setText(time_formt);

                        // Skips the query while a refresh is running; the new date is shown but is
                        // only used by the next load.
                        if (!refreshListView.isRefreshing()) {
                            refreshListView.setRefreshing(true);

                            pageIndex = 1;
                            loadTransactionLog();
                        }

                    }
                });
                mYearMonDa.show();

                break;
            case R.id.time2:   // 结束时间

                mYearMonDa = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
                mYearMonDa.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        String time_formt = DateUtils.formatDate(date, "yyyy-MM-dd");
                        endTimeText.setText(time_formt);

                        if (!refreshListView.isRefreshing()) {
                            refreshListView.setRefreshing(true);

                            pageIndex = 1;
                            loadTransactionLog();
                        }

                    }
                });
                mYearMonDa.show();

                break;

            case R.id.type:
                // Horizontal offset for the popup, computed as -(92dp - anchor width + 10dp). For
                // example, at 1 px per dp with a 40 px label, this gives -(92 - 40 + 10) = -62 px.
                int popH = (int) -(DensityUtil.dpToPx(this, 92) - typeFilterText.getMeasuredWidth() + DensityUtil.dpToPx(this, 10));
                // The activity is passed as the click listener, so the popup's three buttons
                // arrive back in this onClick.
                filterPop = new MyWalletPop(OrderActivityP394MyWallet.this, queryFlag, this);
                filterPop.showAsDropDown(typeFilterText, popH, 0);

                // 设置箭头位置
                int ArrowXY = (int) (typeFilterText.getMeasuredWidth() / 2 - DensityUtil.dpToPx(this, 10));
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) filterPop.img_orderFilter_arrow.getLayoutParams();
                params.rightMargin = ArrowXY;
                filterPop.img_orderFilter_arrow.setLayoutParams(params);
                break;

            case R.id.btn_orderFilter_all:
                filterPop.dismiss();
                // queryFlag is set before the reload so the request carries it; the label updates
                // even if a running refresh causes the reload to be skipped.
                queryFlag = "0";
                if (!refreshListView.isRefreshing()) {
                    refreshListView.setRefreshing(true);
                    pageIndex = 1;
                    loadTransactionLog();
                }
                typeFilterText.setText("全部");
                break;

            case R.id.btn_orderFilter_generalOrder:
                filterPop.dismiss();
                queryFlag = "1";
                if (!refreshListView.isRefreshing()) {
                    refreshListView.setRefreshing(true);
                    pageIndex = 1;
                    loadTransactionLog();
                }
                typeFilterText.setText("收入");
                break;

            case R.id.btn_orderFilter_dmOrder:
                filterPop.dismiss();
                queryFlag = "2";
                if (!refreshListView.isRefreshing()) {
                    refreshListView.setRefreshing(true);
                    pageIndex = 1;
                    loadTransactionLog();
                }
                typeFilterText.setText("支出");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setStatusBarDarkMode(this);

        // A missing extra leaves fromType null, which is sent as "userAccount" and keeps the
        // filters off.
        fromType = getIntent().getStringExtra("from"); // 1:选择交易时间和类型
        if ("1".equals(fromType)) {
            timeFilterLayout.setVisibility(View.VISIBLE);
        }
        initViews();

        initTitle("交易记录");
        // Loads page 1 right away; pageIndex starts at 1, so loadTransactionLog also reattaches
        // load-more.
        loadTransactionLog();
    }

}
