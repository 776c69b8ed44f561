/*
 * Lets the user pick orders to invoice. It loads the order list from the server ten rows per page
 * and groups the rows into month sections. The running selection is kept in totalMoney,
 * selectedCount and selectedOrderIds. The select-all box and onCheckChanged, called by the adapter
 * for row taps, change the selection; pull-to-refresh and a returning result reset it. Every
 * change rewrites the summary text, whose TextWatcher enables or greys the next button. That
 * button passes the joined order ids, the formatted total and the cost texts from the server to
 * InputInvoiceInfoActivity.
 */
package com.pt365.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.adapter.InvoiceAdapter;
import com.pt365.adapter.OrderInvoiceAdapter;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.RefreshAndLoadListView;
import com.pt365.model.OrderInvoiceInfo;
import com.pt365.model.OrderInvoicelistModel;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's row-check listener, so row checkbox taps arrive in onCheckChanged with the
 * row's position in the view's tag.
 */
public class OrderInvoiceActivity extends BaseActivity implements View.OnClickListener, OrderInvoiceAdapter.OnInvoiceItemCheckListener {
    private RefreshAndLoadListView refreshLayout;
    private ListView listView;
    private TextView orderSummaryText;
    private CheckBox selectAllBox;
    /**
     * Month sections shown by the list. The same instance is given to the adapter and changed in
     * place by each load.
     */
    private List<OrderInvoiceInfo> monthGroups;
    private InvoiceAdapter groupAdapter;

    // 几个订单的总金额
    private double totalMoney = 0.0;
    /**
     * Scratch counters for the all-selected check in onCheckChanged. They are zeroed after each
     * scan so the next scan starts from zero.
     */
    private int scannedCount=0;
    /**
     * Number of checked rows. It is changed together with totalMoney and selectedOrderIds on every
     * path that alters the selection.
     */
    private int selectedCount=0;
    private int checkedCount=0;
    /**
     * One-based page number sent as the start parameter. It is set back to 1 before every full
     * reload and incremented by load-more.
     */
    private int pageIndex=1;
    private int pageSize=10;
    private TextView nextView;//下一步
    private List<String> selectedOrderIds=new ArrayList<String>();
    /**
     * These texts come from the latest successful page and are forwarded unchanged to
     * InputInvoiceInfoActivity.
     */
    private String transCostInfo;
    private String transCostInfoAli;
    private String transCostInfoWeiXin;
    private String transCostInfoOffline;
    private String invoiceContent;//发票内容
    /**
     * Starts empty, so the summary shown before the first response has a blank threshold.
     */
    private String freeShippingCost="";	//免邮金额

    public OrderInvoiceActivity() {
        // Created before onCreate runs, so setupContent can give this exact list to the adapter.
        monthGroups = new ArrayList<OrderInvoiceInfo>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_invoice);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this,
                getResources().getColor(R.color.white), 0.0f);
        StatusBarUtil.setStatusBarDarkMode(OrderInvoiceActivity.this);
        initTitleRight("按订单开票", "开票历史", this);
        // Views must be bound before setupContent wires its listeners. The adapter must also exist
        // before loadOrders, because the load callback writes to it.
        findViews();
        setupContent();
        loadOrders(true);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Installed again after each full page. onLoad asks for the next page and appends it to the
     * existing sections.
     */
    private void setupLoadMore() {
        refreshLayout.setOnLoadListener(new RefreshAndLoadListView.OnLoadListener() {

            @Override
            public void onLoad() {
                // The page number advances before the request so the call fetches the following
                // page. Passing false keeps the current sections and selection.
                pageIndex += 1;
                loadOrders(false);
            }
        });
    }

    private void setupRefresh() {
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting the box here does not run its click listener, so row flags are left as
                // they are. The reset load rebuilds every row unchecked anyway.
                pageIndex = 1;
                selectAllBox.setChecked(false);
                totalMoney=0.0;
                selectedCount=0;
                selectedOrderIds.clear();

                loadOrders(true);
            }
        });
    }

    /**
     * 是否重置数据
     * */
    private void loadOrders(final boolean isReset) {
        // Only full reloads show the blocking loading dialog.
        if (isReset)
            DialogUtils.showDefaultLoadingDialog(this);
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tInvoiceHistory/getOrderList.do");
        params.addBodyParameter("start", pageIndex + "");
        params.addBodyParameter("pageSize", pageSize + "");
        HttpUtil.doGet(this, params, new HttpCallback(this, params) {

            @Override
            public void onFinished() {
                // Runs after success or failure. The dialog is dismissed only when canContinue is
                // set, but the refresh and load-more indicators are always stopped.
                if (canContinue)
                    DialogUtils.dismissLoadingDialog();
                refreshLayout.setLoading(false);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue)
                    return;
                // Page data is applied only when errorcode is 100. Any other response leaves the
                // list and the selection unchanged.
                if(100 == obj.getInteger("errorcode").intValue()){
                    JSONObject data= obj.getJSONObject("data");
                    JSONArray array=data.getJSONArray("orderList");
                    freeShippingCost = data.getString("freeTransCost");
                    transCostInfo=data.getString("transCostInfo");
                    transCostInfoAli=data.getString("transCostInfoAli");
                    transCostInfoWeiXin=data.getString("transCostInfoWeiXin");
                    transCostInfoOffline=data.getString("transCostInfoOffline");
                    //发票内容
                    invoiceContent=data.getString("invoiceContent");
                    // New rows arrive unchecked, so a ticked select-all box would no longer match
                    // the rows.
                    selectAllBox.setChecked(false);
                    DecimalFormat df = new DecimalFormat("#.##");
                    // A reset clears the selection, so the summary shows zero. An appended page
                    // keeps the current count and total.
                    if(isReset){
                        orderSummaryText.setText(Html.fromHtml("<font color='red'><b>0</b></font><font color='#999999'><b>个订单  共</b></font><font color='red'><b>0</b></font><font color='#999999'><b>元"+" （满"+freeShippingCost+"包邮）"+"</b></font>"));
                    }else {
                        orderSummaryText.setText(Html.fromHtml("<font color='red'><b>"+selectedCount+"</b></font><font color='#999999'><b>个订单  共</b></font><font color='red'><b>"+df.format(totalMoney)+"</b></font><font color='#999999'><b>元"+" （满"+freeShippingCost+"包邮）"+"</b></font>"));
                    }
                    List<OrderInvoicelistModel> list=null;
                    OrderInvoiceInfo info=null;
                    boolean isNew= false;
                    // When appending, grouping resumes from the last existing section, so
                    // same-month rows continue it. This needs monthGroups to hold at least one
                    // section.
                    if(isReset){
                        monthGroups.clear();
                    }else{
                        info=monthGroups.get(monthGroups.size()-1);
                        list=info.getmData();
                    }
                    // 按月份分组
                    for(int i=0;i<array.size();i++){
                        // This local obj shadows the parsed response object inherited from
                        // HttpCallback for the rest of the loop body.
                        JSONObject obj=array.getJSONObject(i);
                        String end=obj.getString("receiverAddress");
                        String start=obj.getString("senderAddress");
                        String orderId=obj.getString("orderId");
                        String date=obj.getString("orderDate");
                        String money=obj.getString("shippingCosts");
                        OrderInvoicelistModel model=new OrderInvoicelistModel();
                        model.setCb(false);
                        model.setMoney(money);
                        model.setEnd(end);
                        model.setStart(start);
                        model.setDate(date);
                        model.setOrderid(orderId);
                        // orderDate is read by position: characters 0 to 3 give the year and 5 to
                        // 6 the month. The month is stored without its leading zero, so "05"
                        // becomes "5" and matches a section month built the same way.
                        String month=date.substring(5,7);
                        String  year=date.substring(0, 4);
                        // A row joins the open section here only when its month matches and it is
                        // not the page's last row. The last row always takes the else path, where
                        // its section is finished and, if needed, added to monthGroups.
                        if(info!=null&&info.getMonth().equals(""+Integer.parseInt(month))&&i!=(array.size()-1)){
                            list.add(model);
                        }else{
                            // Since && binds tighter than ||, this is true when the row is not the
                            // page's last row, or when the page holds exactly one row and no group
                            // is open yet, or when the row's month differs from the open group's.
                            if(i!=(array.size()-1)||(array.size()-1)==0&&info==null||info!=null&&!info.getMonth().equals(""+Integer.parseInt(month))){
                                if(info!=null&&info.getMonth().equals(""+Integer.parseInt(month))){
                                    info.setmData(list);
                                    monthGroups.add(info);

                                }else{//新的月份
                                    // A section is pushed only when a new month replaces it. On a
                                    // reset every section is new. When appending, the reused
                                    // section is already in monthGroups, and isNew becomes true
                                    // only after a new section has been started.
                                    if((isReset||isNew)&&info!=null){
                                        info.setmData(list);
                                        monthGroups.add(info);
                                    }
                                    // Example, a reset page with months 05, 05, 04: row 0 opens
                                    // section 5 and row 1 is added directly. Row 2 pushes section
                                    // 5 with two rows, opens section 4, and the last-row check
                                    // below adds that section, giving [5: two rows, 4: one row].
                                    info=new OrderInvoiceInfo();
                                    list=new ArrayList<OrderInvoicelistModel>();
                                    info.setMonth(""+Integer.parseInt(month));
                                    info.setYear(""+Integer.parseInt(year));
                                    info.setDescription("测试");
                                    isNew=true;
                                }
                            }

                            list.add(model);
                            // Row 0 of a multi-row page skips this step; its section gets its list
                            // when it is pushed or when the page's last row is reached. A one-row
                            // page sets the list at once.
                            if(i!=0||(array.size()-1)==0){
                                info.setmData(list);
                                // The last row's section is added unless it is the reused section
                                // of an append, which already sits in monthGroups.
                                if((isReset||isNew)&&i==(array.size()-1)){
                                    monthGroups.add(info);
                                }
                            }
                        }

                    }
                    // A short page ends paging: seven rows with pageSize 10 removes load-more. A
                    // full page installs it again, so a final page of exactly ten rows leads to
                    // one more request, which returns fewer rows and then removes it.
                    if(array.size()<pageSize){
                        clearLoadMore();
                    }else{
                        setupLoadMore();
                    }
                    // Hands the rebuilt section list to the adapter after every successful page,
                    // whether reset or appended.
                    groupAdapter.setInvoiceList(monthGroups);
                }
            }
        });
    }

    /** 取消底部加载更多 */
    private void clearLoadMore() {
        // With no listener set, reaching the list bottom no longer requests pages until a full
        // page arrives again.
        refreshLayout.setOnLoadListener(null);
    }

    public void findViews() {
        refreshLayout = (RefreshAndLoadListView) findViewById(R.id.swipeRefreshLayout);
        listView = (ListView) findViewById(R.id.lv_list);
        orderSummaryText = (TextView) findViewById(R.id.tv_orders);
        //全选
        selectAllBox = (CheckBox) findViewById(R.id.cb_all);
        Drawable drawable = getResources().getDrawable(R.drawable.checkbox_style);
        // setCompoundDrawables draws with the drawable's own bounds, so a 60 by 60 pixel size is
        // set first.
        drawable.setBounds(0, 0, 60, 60);
        selectAllBox.setCompoundDrawables(drawable, null, null, null);//只放左边
        nextView = (TextView) findViewById(R.id.tv_next);

    }

    public void setupContent() {
        setupRefresh();
        // Passing this as the listener routes row checkbox changes to onCheckChanged.
        groupAdapter = new InvoiceAdapter(this, monthGroups, this);
        listView.setAdapter(groupAdapter);
        nextView.setOnClickListener(this);


        orderSummaryText.setText(Html.fromHtml("<font color='red'><b>0</b></font><font color='#999999'><b>个订单  共</b></font><font color='red'><b>0</b></font><font color='#999999'><b>元"+" （满"+freeShippingCost+"包邮）"+"</b></font>"));
        orderSummaryText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs on every summary rewrite, which keeps the next button in step with the
                // selection. The button is enabled only with a non-zero total and at least one
                // selected row.
                if ( totalMoney==0.0||selectedCount==0) {
                    nextView.setBackgroundResource(R.drawable.common_gray_btn);
                    nextView.setEnabled(false);
                } else {
                    nextView.setBackgroundResource(R.drawable.common_orange_btn_10);
                    nextView.setEnabled(true);
                }
            }
        });

        selectAllBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                DecimalFormat df = new DecimalFormat("#.##");
                // The count and total are rebuilt from zero on every click, not adjusted, so
                // earlier per-row changes cannot leave them out of step with the rows.
                selectedCount=0;
                totalMoney =0.0;

                if (cb.isChecked()) {
                    selectedOrderIds.clear();
                    for (int i_g = 0; i_g < monthGroups.size(); i_g++) {
                        OrderInvoiceInfo group = monthGroups.get(i_g);
                        List<OrderInvoicelistModel> groupData = group.getmData();
                        for (int i_c = 0; i_c < groupData.size(); i_c++) {
                            OrderInvoicelistModel orderdata = groupData.get(i_c);
                            orderdata.setCb(true);
                            selectedOrderIds.add(orderdata.getOrderid());
                            String product_price = orderdata.getMoney();
                            // Each row's shippingCosts string is parsed as a double. For example,
                            // rows of 12.5 and 3.25 total 15.75, and a total of 10.0 is formatted
                            // by #.## as 10.
                            totalMoney += Double.parseDouble(product_price);
                            selectedCount++;
                        }
                    }

                    // A zero total is written as a literal 0 rather than being formatted.
                    if(totalMoney==0.0){
                        orderSummaryText.setText(Html.fromHtml("<font color='red'><b>"+selectedCount+"</b></font><font color='#999999'><b>个订单  共</b></font><font color='red'><b>"+"0"+"</b></font><font color='#999999'><b>元"+" （满"+freeShippingCost+"包邮）"+"</b></font>"));
                    }else{
                        orderSummaryText.setText(Html.fromHtml("<font color='red'><b>"+selectedCount+"</b></font><font color='#999999'><b>个订单  共</b></font><font color='red'><b>"+df.format(totalMoney)+"</b></font><font color='#999999'><b>元"+" （满"+freeShippingCost+"包邮）"+"</b></font>"));
                    }
                    groupAdapter.notifyDataSetChanged();
                } else {
                    // The count and total were already zeroed above, so clearing the ids and row
                    // flags leaves the summary at 0 orders and 0.
                    selectedOrderIds.clear();
                    for (int i_g = 0; i_g < monthGroups.size(); i_g++) {
                        OrderInvoiceInfo group = monthGroups.get(i_g);
                        List<OrderInvoicelistModel> groupData = group.getmData();

                        for (int i_c = 0; i_c < groupData.size(); i_c++) {
                            OrderInvoicelistModel orderdata = groupData.get(i_c);
                            orderdata.setCb(false);
                        }
                    }
                    orderSummaryText.setText(Html.fromHtml("<font color='red'><b>"+selectedCount+"</b></font><font color='#999999'><b>个订单  共</b></font><font color='red'><b>0</b></font><font color='#999999'><b>元"+" （满"+freeShippingCost+"包邮）"+"</b></font>"));
                    groupAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onCheckChanged(View view, boolean isChecked) {

        // The row's view tag is read as "child,group": tags[1] indexes monthGroups and tags[0]
        // indexes that section's rows. For example, "2,0" is the third row of the first section.
        String[] tags=view.getTag().toString().split(",");
        if(isChecked){
            OrderInvoicelistModel orderdata = monthGroups.get(Integer.parseInt(tags[1])).getmData().get(Integer.parseInt(tags[0]));
            orderdata.setCb(true);
            String product_price = orderdata.getMoney();
            selectedOrderIds.add(orderdata.getOrderid());
            totalMoney += Double.parseDouble(product_price);
            selectedCount++;
            DecimalFormat df = new DecimalFormat("#.##");
            orderSummaryText.setText(Html.fromHtml("<font color='red'><b>"+selectedCount+"</b></font><font color='#999999'><b>个订单  共</b></font><font color='red'><b>"+df.format(totalMoney)+"</b></font><font color='#999999'><b>元"+" （满"+freeShippingCost+"包邮）"+"</b></font>"));
            //判断是否全选
            for (int i_g = 0; i_g < monthGroups.size(); i_g++) {
                OrderInvoiceInfo group = monthGroups.get(i_g);
                List<OrderInvoicelistModel> groupData = group.getmData();
                for (int i_c = 0; i_c < groupData.size(); i_c++) {
                    OrderInvoicelistModel model=groupData.get(i_c);
                    scannedCount++;
                    if(model.isCb()){
                        checkedCount++;
                    }
                }
            }
            // Every loaded row is scanned after each check. The box is ticked only when the number
            // of checked rows equals the number of rows scanned.
            if(scannedCount==checkedCount){
                selectAllBox.setChecked(true);
            }
            scannedCount=0;
            checkedCount=0;
        }else{
            // Any uncheck means not every row is selected. setChecked does not run the box's click
            // listener, so the other rows keep their flags.
            selectAllBox.setChecked(false);
            monthGroups.get(Integer.parseInt(tags[1])).getmData().get(Integer.parseInt(tags[0])).setCb(false);
            String product_price = monthGroups.get(Integer.parseInt(tags[1])).getmData().get(Integer.parseInt(tags[0])).getMoney();
            totalMoney -= Double.parseDouble(product_price);
            // List.remove(Object) drops only the first matching id.
            selectedOrderIds.remove(monthGroups.get(Integer.parseInt(tags[1])).getmData().get(Integer.parseInt(tags[0])).getOrderid());
            selectedCount--;
            DecimalFormat df = new DecimalFormat("#.##");
            // When the total falls back to zero, the other branch prints the raw double, which
            // shows as 0.0.
            if(totalMoney!=0.0){
                orderSummaryText.setText(Html.fromHtml("<font color='red'><b>"+selectedCount+"</b></font><font color='#999999'><b>个订单  共</b></font><font color='red'><b>"+df.format(totalMoney)+"</b></font><font color='#999999'><b>元"+" （满"+freeShippingCost+"包邮）"+"</b></font>"));
            }else{
                orderSummaryText.setText(Html.fromHtml("<font color='red'><b>"+selectedCount+"</b></font><font color='#999999'><b>个订单  共</b></font><font color='red'><b>"+totalMoney+"</b></font><font color='#999999'><b>元"+" （满"+freeShippingCost+"包邮）"+"</b></font>"));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 100 from the started activity triggers the same reset as
        // pull-to-refresh. The next button is also greyed directly.
        if(resultCode==100){
            pageIndex = 1;
            selectAllBox.setChecked(false);
            totalMoney=0.0;
            selectedCount=0;
            selectedOrderIds.clear();
            nextView.setBackgroundResource(R.drawable.common_gray_btn);
            nextView.setEnabled(false);
            loadOrders(true);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_text:{
                Intent intent = new Intent(this, InvoiceHistoryActivity.class);
                intent.putExtra("", "");
                startActivity(intent);
            }
            break;
            case R.id.tv_next:
            {
                // With nothing selected, a toast asks the user to choose orders and no activity is
                // started.
                if(selectedOrderIds.size()==0){
                    Toast.makeText(OrderInvoiceActivity.this,"请选择订单！", Toast.LENGTH_SHORT).show();
                    return;
                }
                DecimalFormat df = new DecimalFormat("#.##");
                StringBuilder sb=new StringBuilder();
                boolean isNext=true;
                // Joins the ids with commas in selection order; for example, ids A, B and C give
                // "A,B,C".
                for(String orderid:selectedOrderIds){
                    if(isNext){
                        isNext=false;
                    }else{
                        sb.append(",");
                    }
                    sb.append(orderid);
                }
                Intent intentAf=new Intent(OrderInvoiceActivity.this, InputInvoiceInfoActivity.class);
                intentAf.putExtra("money", df.format(totalMoney));
                intentAf.putExtra("orders", sb.toString());
                intentAf.putExtra("transCostInfo", transCostInfo);
                intentAf.putExtra("transCostInfoAli", transCostInfoAli);
                intentAf.putExtra("transCostInfoWeiXin", transCostInfoWeiXin);
                intentAf.putExtra("transCostInfoOffline", transCostInfoOffline);
                intentAf.putExtra("invoiceContent", invoiceContent);
                // Uses request code 0. Only the returned result code is checked in
                // onActivityResult.
                startActivityForResult(intentAf, 0);
            }
            break;
        }
    }

}
