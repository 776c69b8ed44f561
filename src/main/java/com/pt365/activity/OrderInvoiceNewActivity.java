/*
 * Lists the user's orders for monthly invoicing, lets them pick orders, and opens
 * InputInvoiceInfoNewActivity with the chosen ids and total. loadOrders fetches a page from the
 * server into orderList, which the adapter shows; pull-to-refresh and the static needsRefresh flag
 * in onResume both reload from page 1. Selection is tracked side by side in the row flags,
 * totalMoney, selectedCount and selectedOrderIds. These are updated by the select-all box and by
 * the adapter's onCheckChanged callback. The summary TextViews mirror them, and a watcher on the
 * amount view enables the next button only when both amount and count are nonzero.
 */
package com.pt365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.adapter.OrderInvoiceNewAdapter;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialog;
import com.pt365.common.view.RefreshAndLoadListView;
import com.pt365.model.OrderInvoiceNewInfo;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 按月份开票
 *
 */
public class OrderInvoiceNewActivity extends BaseActivity implements View.OnClickListener, OrderInvoiceNewAdapter.OnInvoiceNewCheckListener {

    // 为 true 时，onResume 中重新加载数据
    public static boolean needsRefresh;

    private ListView listView;
    private RefreshAndLoadListView refreshLayout;
    private TextView nextView;
    private CheckBox selectAllBox;//全选
    private TextView orderCountView;//订单总金额
    private TextView monthView;//订单总数
    private TextView freeShippingView;
    private OrderInvoiceNewAdapter adapter;
    private ImageView helpIcon;//提示
    /**
     * Passed to the adapter in setupListeners and only ever changed in place, never reassigned, so
     * every selection path indexes the rows the adapter was given.
     */
    private List<OrderInvoiceNewInfo> orderList = new ArrayList<>();
    // 订单总金额（用于开票金额）
    private double totalMoney = 0;
    // 被选中的订单总数
    private int selectedCount = 0;
    // 选中订单数量的临时数据
    private int checkedTempCount = 0;
    // 订单总数量的临时数据
    private int listSizeTemp = 0;
    /**
     * 1-based page sent as "start". Load-more increments it, onFinished rolls it back when an
     * appended page fails, and each refresh path resets it to 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    // 被选中订单ID集合
    private List<String> selectedOrderIds = new ArrayList<>();
    // 包邮
    private String freeShippingCost = "";
    /**
     * Filled from the same server field as freeShippingCost; freeShippingCost feeds the on-screen
     * label, while this one is forwarded to the next screen as transCostInfo.
     */
    private String freeTransCost;
    /**
     * These payment and invoice texts come from the last successful load and are only forwarded as
     * extras when next is tapped.
     */
    private String transCostInfoAli;
    private String transCostInfoWeiXin;
    private String transCostInfoOffline;
    private String invoiceContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_invoice);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0f);
        StatusBarUtil.setStatusBarDarkMode(this);
        // Passing this as the listener sends right-title clicks to onClick, where the
        // title_right_text case opens the history screen.
        initTitleRight("按月份开票", "开票历史", this);
        // Views must be bound before setupListeners uses them. The adapter created there must
        // exist before loadOrders' reply calls notifyDataSetChanged.
        bindViews();
        setupListeners();
        loadOrders(true);
    }

    /**
     * 绑定视图
     */
    public void bindViews() {
        refreshLayout = (RefreshAndLoadListView) findViewById(R.id.swipeRefreshLayout);
        listView = (ListView) findViewById(R.id.lv_list);
        orderCountView = (TextView) findViewById(R.id.tv_orders);
        selectAllBox = (CheckBox) findViewById(R.id.cb_all);
        nextView = (TextView) findViewById(R.id.tv_next);
        monthView = (TextView) findViewById(R.id.tv_month);
        freeShippingView = (TextView) findViewById(R.id.tv_baoyou);
        helpIcon = (ImageView) findViewById(R.id.iv_help);
    }

    public void setupListeners() {
        bindRefresh();
        //问号绑定事件
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while building the help dialog is caught and ignored, so the tap
                // then does nothing.
                try {
                    final AskDialog askDialog = new AskDialog(OrderInvoiceNewActivity.this);
                    askDialog.show();
                    askDialog.setCancelText("");
                    askDialog.setConfirmText("知道了");
                    // Shows the text stored under the orderInvoiceMsg preference key.
                    askDialog.setContent(SpUtil.getString(OrderInvoiceNewActivity.this, "orderInvoiceMsg"));
                    //隐藏取消，设置确认
                    Button btn_askDialog_confirm = askDialog.getBtn_askDialog_confirm();
                    btn_askDialog_confirm.setTextColor(OrderInvoiceNewActivity.this.getResources().getColor(R.color.redFontColor));
                    btn_askDialog_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            askDialog.dismiss();
                        }
                    });
                    // With cancel hidden, the title gone and confirm only dismissing, the dialog
                    // acts as a one-button notice.
                    askDialog.getBtn_askDialog_cancel().setVisibility(View.GONE);
                    askDialog.setTitle_GONE();
                } catch (Exception e) {
                }
            }
        });
        // The activity is passed as the OnInvoiceNewCheckListener, so row checkbox changes arrive
        // in onCheckChanged.
        adapter = new OrderInvoiceNewAdapter(this, orderList, this);
        listView.setAdapter(adapter);
        nextView.setOnClickListener(this);
        orderCountView.setText(0 + "");
        selectedOrderIds.clear();
        monthView.setText(0 + "");
        // 包邮
        freeShippingView.setText(freeShippingCost);
        // Runs on every change to the amount text, so every path that changes the selection sets
        // that text, even to the same "0", for the next button to follow.
        orderCountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: selecting one order whose money is 0 gives count 1 but total 0, so next
                // stays disabled.
                if (totalMoney == 0 || selectedCount == 0) {
                    nextView.setEnabled(false);
                } else {
                    nextView.setEnabled(true);
                }
            }
        });

        // 全选订单
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when its click listener runs, so isChecked is the
                // new state.
                CheckBox m = (CheckBox) v;
                // "#.##" shows at most two decimals and drops trailing zeros, e.g. 3.456 shows
                // "3.46" and 5.0 shows "5".
                DecimalFormat df = new DecimalFormat("#.##");
                // 每次选择、取消选择订单时，均清空
                selectedCount = 0;
                totalMoney = 0;
                if (m.isChecked()) {
                    // 每次选择、取消选择订单时，均清空
                    selectedOrderIds.clear();
                    // Rebuilds the totals from scratch over every loaded row. Example: rows of
                    // 10.5 and 4.5 give totalMoney 15, count 2 and both ids. Each money string
                    // must parse as a double, or parseDouble throws NumberFormatException.
                    for (int i = 0; i < orderList.size(); i++) {
                        String money = orderList.get(i).getMoney();
                        totalMoney += Double.parseDouble(money);
                        selectedOrderIds.add(orderList.get(i).getId());
                        selectedCount++;
                        orderList.get(i).setIscheck(true);
                    }
                    // With a zero total, the amount shows "0" and the id list is emptied while the
                    // count still shows the rows, so onClick's empty-id check stops the next step.
                    if (totalMoney == 0) {// 金额为0时
                        orderCountView.setText(0 + "");
                        // 选中订单号
                        selectedOrderIds.clear();
                        monthView.setText(selectedCount + "");
                        freeShippingView.setText(freeShippingCost);
                    } else { // 金额不为0时
                        orderCountView.setText(df.format(totalMoney) + "");// 开票总金额
                        monthView.setText(selectedCount + "");// 订单总数
                        freeShippingView.setText(freeShippingCost);
                    }
                    // Redraws the rows from the row flags just changed.
                    adapter.notifyDataSetChanged();
                } else {// 全不选
                    // 每次选择、取消选择订单时，均清空
                    selectedOrderIds.clear();
                    // Clears every row flag and zeroes all totals and labels.
                    for (int i = 0; i < orderList.size(); i++) {
                        orderList.get(i).setIscheck(false);
                    }
                    selectedCount = 0;
                    totalMoney = 0;
                    orderCountView.setText(0 + "");
                    selectedOrderIds.clear();
                    monthView.setText(selectedCount + "");
                    freeShippingView.setText(freeShippingCost);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 绑定下拉列表刷新数据
     */
    private void bindRefresh() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // setChecked does not fire the click listener, so row flags and the selection are
                // reset here, not by the select-all handler, and stay reset if the reload fails.
                pageIndex = 1;
                selectAllBox.setChecked(false);
                totalMoney = 0;
                selectedCount = 0;
                selectedOrderIds.clear();
                for (OrderInvoiceNewInfo info : orderList) {
                    info.setIscheck(false);
                }
                // Redraws before the request so rows appear unchecked at once.
                adapter.notifyDataSetChanged();
                // Setting the amount text also fires the watcher, which disables next because both
                // totals are now zero.
                orderCountView.setText("0");
                monthView.setText(0 + "");
                loadOrders(true);
            }
        });
    }

    /**
     * 绑定上拉加载，加载更多数据
     */
    private void bindLoadMore() {
        // Increments the page before requesting so the call asks for the following page;
        // onFinished decrements it again if that append fails.
        refreshLayout.setOnLoadListener(new RefreshAndLoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                pageIndex++;
                loadOrders(false);
            }
        });
    }

    /**
     * 加载订单数据
     *
     * @param isClear 是否清空数据
     */
    private void loadOrders(final boolean isClear) {
        // isClear true makes a successful reply replace orderList; false appends this page to it.
        String url = HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tMonthsInvoice/getOrderListByMonth.do";
        final HttpCommonParams params = new HttpCommonParams(url);
        params.addBodyParameter("start", pageIndex + "");
        params.addBodyParameter("pageSize", pageSize + "");
        HttpUtil.doGet(this, params, new HttpCallback(this, params) {
            // Records whether this request got errorcode 100; onFinished reads it to undo a failed
            // page increment.
            private boolean loaded;

            @Override
            public void onFinished() {
                // Runs after the request ends, whatever its outcome, so the spinners and the page
                // rollback are handled here.
                if (canContinue) {
                    DialogUtils.dismissLoadingDialog();
                }
                // Example: a load-more from page 1 sets pageIndex to 2; if it fails, loaded stays
                // false and pageIndex returns to 1, so the next load-more asks for page 2 again.
                // Refresh loads set pageIndex themselves and are not rolled back.
                if (!isClear && !loaded) {
                    pageIndex--;
                }
                // Stops both the load-more and the pull-down indicators, whichever one started
                // this request.
                refreshLayout.setLoading(false);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                // Any other errorcode leaves the list and summaries unchanged. The reply must
                // carry errorcode because getInteger's result is unboxed for the comparison.
                if (100 == obj.getInteger("errorcode")) {
                    loaded = true;
                    // Clearing only after a successful reply keeps the old rows on screen when a
                    // refresh fails.
                    if (isClear) {
                        orderList.clear();
                    }
                    JSONObject dataObj = obj.getJSONObject("data");
                    JSONArray array = dataObj.getJSONArray("orderList");
                    // Read before this page's rows are appended. The select-all bar and next are
                    // hidden only when the page is empty and the adapter shows no rows either.
                    if (array.size() == 0 && adapter.getCount() == 0) {
                        findViewById(R.id.rl_all).setVisibility(View.GONE);
                        nextView.setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.rl_all).setVisibility(View.VISIBLE);
                        nextView.setVisibility(View.VISIBLE);
                    }
                    freeShippingCost = dataObj.getString("freeTransCost");
                    freeTransCost = dataObj.getString("freeTransCost");
                    transCostInfoAli = dataObj.getString("transCostInfoAli");
                    transCostInfoWeiXin = dataObj.getString("transCostInfoWeiXin");
                    transCostInfoOffline = dataObj.getString("transCostInfoOffline");
                    invoiceContent = dataObj.getString("invoiceContent");
                    // 订单总额
                    orderCountView.setText("0");
                    // 订单ID集合
                    selectedOrderIds.clear();
                    // 订单数
                    monthView.setText(0 + "");
                    // 包邮
                    freeShippingView.setText(freeShippingCost);
                    // Checks only this page's size, so any empty page, including a later one,
                    // swaps the list for tv_noitem.
                    if (array.size() == 0) {
                        refreshLayout.setVisibility(View.GONE);
                        findViewById(R.id.tv_noitem).setVisibility(View.VISIBLE);
                    } else {
                        refreshLayout.setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_noitem).setVisibility(View.GONE);
                    }
                    // Each row stores shippingCosts as money, which the selection totals add up,
                    // and invoiceMoney as costs. Every row starts unchecked.
                    for (int i = 0; i < array.size(); i++) {
                        OrderInvoiceNewInfo newInfo = new OrderInvoiceNewInfo();
                        JSONObject resObj = array.getJSONObject(i);
                        newInfo.setMoney(resObj.getString("shippingCosts"));// 运费
                        newInfo.setMonth(resObj.getString("orderDate"));// 下单时间
                        newInfo.setState(resObj.getString("invoiceStatusFlag"));// 汇总状态
                        newInfo.setId(resObj.getString("orderId"));// 订单ID
                        newInfo.setCosts(resObj.getString("invoiceMoney"));// 开票金额
                        newInfo.setIscheck(false);
                        orderList.add(newInfo);
                    }
                    adapter.notifyDataSetChanged();
                    // Runs after every successful load, so paging further needs the load listener
                    // set again.
                    clearLoadListener();
                }
            }
        });
    }

    /**
     * 清空load事件
     */
    private void clearLoadListener() {
        // Passing null detaches the load-more handler that bindLoadMore installs.
        refreshLayout.setOnLoadListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // needsRefresh is static, so another screen can set it and the reload happens the next
        // time this activity resumes. It is reset first so each setting causes one request.
        if (needsRefresh) {
            needsRefresh = false;
            pageIndex = 1;
            // setChecked does not fire the select-all click listener. Row flags and ids are reset
            // by loadOrders only when the reload succeeds, since isClear replaces the rows and
            // clears selectedOrderIds.
            selectAllBox.setChecked(false);
            totalMoney = 0;
            selectedCount = 0;
            // Disabled directly because the amount watcher runs only when the amount text changes.
            nextView.setEnabled(false);
            loadOrders(true);
        }
    }

    /**
     * 单个
     *
     * @param view      项目
     * @param isChecked 是否选中
     */
    @Override
    public void onCheckChanged(View view, boolean isChecked) {
        // The row view's tag holds the row's position in orderList as text; Integer.parseInt turns
        // it back into the index used below.
        String backData = view.getTag().toString();// 订单位置
        // 取得订单总数量，用于全选之后响应
        listSizeTemp = orderList.size();
        // Adds the row's money and id. Example: rows of 8 and 2.5 checked in turn give totalMoney
        // 10.5 and count 2, shown as "10.5" and "2".
        if (isChecked) {
            String money = orderList.get(Integer.parseInt(backData)).getMoney();
            totalMoney += Double.parseDouble(money);
            selectedOrderIds.add(orderList.get(Integer.parseInt(backData)).getId());
            selectedCount++;
            DecimalFormat df = new DecimalFormat("#.##");
            // 开票总金额
            orderCountView.setText(df.format(totalMoney));
            // 订单总数
            monthView.setText(selectedCount + "");
            freeShippingView.setText(freeShippingCost);
            // Counts rows whose flag is already true. The select-all box is ticked only when that
            // count equals the loaded row count, so the clicked row's flag must already be true
            // when this runs.
            for (int i = 0; i < orderList.size(); i++) {
                // 当前列表数为选中状态
                boolean ischeck = orderList.get(i).ischeck();
                if (ischeck == true) {
                    checkedTempCount++;
                }
            }
            // 已选中订单总数 = 订单总数
            if (checkedTempCount == listSizeTemp) {
                selectAllBox.setChecked(true);
            }
            // Both temporaries go back to 0 so the next call counts afresh.
            checkedTempCount = 0;
            listSizeTemp = 0;
        } else {// 已操作单项取消选择
            // Only unticks the box; other rows keep their flags because setChecked does not fire
            // the select-all click listener.
            selectAllBox.setChecked(false);// 还原全选复选框
            orderList.get(Integer.parseInt(backData)).setIscheck(false);
            // 如果单项如果取消，还原对应的选中金额（选中金额==订单开票总金额）
            String money = orderList.get(Integer.parseInt(backData)).getMoney();
            // Subtracting doubles can leave a tiny remainder instead of 0, e.g. checking 0.1 and
            // 0.2 and then unchecking both. "#.##" still shows "0", and the watcher's count check
            // keeps next disabled.
            totalMoney -= Double.parseDouble(money);
            // 移除被取消的订单号
            selectedOrderIds.remove(orderList.get(Integer.parseInt(backData)).getId());
            // 单项取消后，订单选择数量（用于进入下级页面凭证）
            selectedCount--;
            DecimalFormat df = new DecimalFormat("#.##");
            if (totalMoney != 0) {
                orderCountView.setText(df.format(totalMoney) + "");
                monthView.setText(selectedCount + "");
                freeShippingView.setText(freeShippingCost);
            } else {
                // Here totalMoney is exactly 0.0, so plain concatenation shows "0.0" rather than
                // the formatted "0".
                orderCountView.setText(totalMoney + "");
                monthView.setText(selectedCount + "");
                freeShippingView.setText(freeShippingCost);
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.title_right_text:
                // 开票历史
                Intent intent = new Intent(this, InvoiceHistoryActivity.class);
                intent.putExtra("", "");
                startActivity(intent);
                break;
            case R.id.tv_next:
                // 至少选择一个订单
                if (selectedOrderIds.size() == 0) {
                    Toast.makeText(this, "请选择订单！", Toast.LENGTH_SHORT).show();
                    return;
                }
                DecimalFormat df = new DecimalFormat("#.##");
                StringBuilder builder = new StringBuilder();
                boolean isFirst = true;
                // Joins ids with commas and no trailing separator, e.g. ids 12 and 15 become
                // "12,15".
                for (String s : selectedOrderIds) {
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        builder.append(",");
                    }
                    builder.append(s);
                }
                Intent nextItent = new Intent(this, InputInvoiceInfoNewActivity.class);
                // Formatted the same "#.##" way as the summary, e.g. a total of 15.0 is sent as
                // "15".
                nextItent.putExtra("money", df.format(totalMoney));
                nextItent.putExtra("orders", builder.toString());
                // The transCostInfo extra carries the freeTransCost value from the last successful
                // load.
                nextItent.putExtra("transCostInfo", freeTransCost);
                nextItent.putExtra("transCostInfoAli", transCostInfoAli);
                nextItent.putExtra("transCostInfoWeiXin", transCostInfoWeiXin);
                nextItent.putExtra("transCostInfoOffline", transCostInfoOffline);
                nextItent.putExtra("invoiceContent", invoiceContent);
                startActivity(nextItent);
                break;
        }
    }
}
