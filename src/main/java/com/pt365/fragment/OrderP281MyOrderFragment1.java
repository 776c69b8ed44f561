/*
 * Shows one tab of the user's orders as a paged list, fetched from the order-query endpoint, and
 * can append the same tab's history orders below it. refreshData, pull-to-refresh and load-more
 * all reuse loadOrderList, and startIndex decides whether a page replaces the adapter's content or
 * is appended to it. A load-more listener is bound only after a full page of pageSize rows
 * arrives, and it is tied to either current or history paging; a short page removes it. For a null
 * status or any status other than "02" and "03", a footer and an inline link open the history
 * orders. The view is built once and cached in rootView.
 */
package com.pt365.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.pt365.adapter.OrderListAdapter;
import com.pt365.activity.OrderActivityP281MyOrder;
import com.pt365.common.BaseFragment;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.RefreshAndLoadListView;
import com.pt365.utils.SpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;

import org.xutils.view.annotation.ViewInject;

/**
 * 主界面订单类型Fragment,实现订单列表显示功能
 */
@SuppressLint("ValidFragment")
public class OrderP281MyOrderFragment1 extends BaseFragment {

    /**
     * onCreateView looks this up again by id in initViews, so it is set before initRefresh uses
     * it.
     */
    @ViewInject(R.id.swipeRefreshLayout)
    private RefreshAndLoadListView refreshLayout;

    @ViewInject(R.id.listview)
    private ListView listView;
    private OrderListAdapter adapter;
    
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView emptyHint;
    
    private View footerView; 
    private LinearLayout footerLayout; 
    private TextView footerText;
    private TextView historyText;
    
    /**
     * The check runs after every empty current-list response, including an empty load-more page.
     */
    private int fromType = 0; // 为2时当前订单为空则关闭页面
    
    /**
     * Holds the cancel-message array. It stays null until a request succeeds with errorcode 100,
     * so refreshData asks for it again after a failed request.
     */
    private JSONArray orderData;
    
    /**
     * Built on the first onCreateView and reused after that. refreshData skips loading while it is
     * null.
     */
    private View rootView=null;

    private boolean historyLoaded = false;

    /**
     * Sent as subUserId with both the current and the history request, so set it before the first
     * load.
     */
    public String subUserId="";

    /**
     * Overwritten by each successful current-list response and passed to the host activity's
     * updateTabCounts.
     */
    public String orderNum="";
    // 当前订单列表页码
    private int startIndex = 0;
    // 当前历史订单列表页码
    private int historyStartIndex = 0;
    // 单页显示数
    private int pageSize = 10;

    /**
     * A null or empty value is sent as listType "01". Only "02" and "03" suppress the history
     * footer and link.
     */
    private String orderStatus;
    /**
     * Passed with orderNum to updateTabCounts so the host knows which tab's count to update.
     */
    private int pageNum;

    /**
     * Leaves orderStatus null, so tab counts are pushed on every successful page and the history
     * footer is used.
     */
    public OrderP281MyOrderFragment1() {
        super();
    }
    public OrderP281MyOrderFragment1(String orderStatus, int pageNum) {
        super();
        this.orderStatus = orderStatus;
        this.pageNum = pageNum;
    }

    // 设置上拉加载更多的回调
    private void bindLoadListener(final boolean history) {
        // Replaces any earlier listener. Only one paging mode, current or history, is active at a
        // time.
        refreshLayout.setOnLoadListener(new RefreshAndLoadListView.OnLoadListener() {

            @Override
            public void onLoad() {
                // The index is raised before the request, so the next page is fetched. With
                // startIndex above 0 the current list appends it.
                if (history) {
                    // 加载历史订单
                    historyStartIndex++;
                    loadHistoryOrders(true);
                } else {
                    // 加载当前订单
                    startIndex++;
                    // refresh is false, so tab counts and the empty image are left alone on
                    // load-more.
                    loadOrderList(true, false, false);
                }
            }
        });
    }

    /**
     * 初始化下拉刷新效果
     */
    private void initRefresh() {
        // 设置下拉刻度颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // 设置刷新进行中回调函数
        refreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    // History loading removes the footer, so it is added back here before the list
                    // is reloaded.
                    @Override
                    public void onRefresh() {
                        // 重新显示历史订单入口
                        if(orderStatus==null||(!orderStatus.equals("02")&&!orderStatus.equals("03"))){
                            if(listView.getFooterViewsCount()<=0){
                                listView.addFooterView(footerView);
                            }
                        }
                        // Both indexes go back to 0. The reload then replaces the list, and a
                        // later tap on the history footer starts again at history page 0.
                        startIndex = 0;
                        historyStartIndex = 0;
                        // replaceList is false, but startIndex is 0, so a non-empty page still
                        // replaces the adapter content through setOrders.
                        loadOrderList(false, true, false);
                    }
                });

    }
    // 初始化订单列表界面
    private void initViews(View v) {
        historyText=(TextView)v.findViewById(R.id.tv_history);
        emptyImage = (ImageView) v.findViewById(R.id.iv_nodingdan);
        emptyText = (TextView) v.findViewById(R.id.tv_nodingdan);

        refreshLayout = (RefreshAndLoadListView) v.findViewById(R.id.swipeRefreshLayout);
        listView = (ListView) v.findViewById(R.id.listview);

        // The footer and the inline history link are created only for tabs that offer history.
        // footerView stays null for "02" and "03".
        if(orderStatus==null||(!orderStatus.equals("02")&&!orderStatus.equals("03"))){
            footerView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.activity_mywallet_footview, null);
            footerLayout = (LinearLayout) footerView.findViewById(R.id.layout);
            footerText=(TextView) footerView.findViewById(R.id.bottomTv);
            footerText.setText(SpUtil.getString(getActivity(), "orderHistoryMsg"));
            historyText.setText(SpUtil.getString(getActivity(), "orderHistoryMsg"));
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses historyStartIndex as it stands, which is 0 after a refresh or the first
                    // load.
                    loadHistoryOrders(true);
                }
            });
            historyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadHistoryOrders(true);
                }
            });
            // The footer is added but hidden. A short current-list page makes it visible when it
            // is not the empty case.
            listView.addFooterView(footerView);
            footerView.setVisibility(View.GONE);
        }
        // The adapter must already exist; onCreateView creates it just before calling initViews.
        listView.setAdapter(adapter);
    }

    //加载取消订单的提示信息
    private  void  loadCancelMessage(){
        // Fetches the cancel-message list into the adapter as backup orders, separately from the
        // order pages.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tDispatchOrder/cancelOrderMessage.do");
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }
            @Override
            public void onFinished() {
                if (canContinue) {
                    DialogUtils.dismissLoadingDialog();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                // Only errorcode 100 stores the data. A non-null orderData then stops refreshData
                // from asking again.
                if (100 == obj.getInteger("errorcode")) {
                    orderData = obj.getJSONArray("data");
                    adapter.setBackupOrders(orderData);
                }
            }
        });
    }
    /**
     * With no listener, pulling up at the list end triggers no further page.
     */
    private void clearLoadListener() {
        refreshLayout.setOnLoadListener(null);
    }

    /**
     * The host's load of this page (tab change, filter, resume): the cancel reasons once, then the
     * list. A page the pager has not built yet loads itself when its view is made.
     */
    public void refreshData(boolean show, boolean refresh, boolean initial) {
        if (getActivity() == null || rootView == null) {
            return;
        }
        if (orderData == null) {
            loadCancelMessage();
        }
        // Resetting startIndex to 0 makes the coming response replace the adapter content rather
        // than append to it.
        startIndex = 0;
        historyStartIndex = 0;
        loadOrderList(show, refresh, initial);
    }

    /**
     * 查询订单列表
     */
    public void loadOrderList(boolean show, final boolean refresh, final boolean replaceList) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "OrderQuery/getOrderListInfo.do");
        // start carries the page index, which load-more raises by one each time. The third
        // load-more sends start=3 with pageSize=10.
        params.addBodyParameter("start", ""+startIndex);
        params.addBodyParameter("pageSize", ""+pageSize);
        params.addBodyParameter("history", "00");
        if (StringUtils.isNotEmpty(orderStatus)) {
            params.addBodyParameter("listType", orderStatus);
        } else {
            params.addBodyParameter("listType", "01");
        }
        params.addBodyParameter("subUserId",subUserId);

        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
            @Override
            public void onFinished() {
                if (canContinue) {
                    DialogUtils.dismissLoadingDialog();
                }
                // On refresh the index is set back to 0 whether the request succeeded or failed.
                if (refresh) {
                    startIndex = 0;
                }
                // Both spinners stop on success and on error alike.
                refreshLayout.setLoading(false);
                refreshLayout.setRefreshing(false);
             }
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    JSONArray jsonArray=obj.getJSONObject("data").getJSONArray("orderListNew");
                    orderNum = obj.getJSONObject("data").getString("orderNum");

                    // A null status updates tab counts on every successful page. Other statuses
                    // update them only on refresh.
                    if(orderStatus==null){
                        ((OrderActivityP281MyOrder)getActivity()).updateTabCounts(orderNum,pageNum);
                    }

                    //订单页签更新订单数量
                    if(refresh){
                        ((OrderActivityP281MyOrder)getActivity()).updateTabCounts(orderNum, pageNum);
                    }
                    // A non-empty page also hides the inline history link, since the footer takes
                    // its place.
                    if (jsonArray != null && jsonArray.size() != 0) {
                        emptyImage.setVisibility(View.GONE);
                        emptyText.setVisibility(View.GONE);
                        historyText.setVisibility(View.GONE);
                    } else {
                        // The empty image appears only on a refresh that finds nothing while the
                        // adapter is already empty. An empty load-more page leaves it hidden.
                        if ((jsonArray == null || jsonArray.size() == 0)&&adapter.getCount() == 0&&refresh) {
                            emptyImage.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.VISIBLE);
                        }
                        // replaceList is true only on the first load from onCreateView, so an
                        // empty first response also clears the adapter.
                        if (replaceList) {
                            adapter.setOrders(jsonArray);
                        }
                        if (fromType == 2) {
                            getActivity().finish();
                        }
                    }

                    // Fewer than pageSize rows means the last page. With 7 of 10 rows load-more is
                    // unbound; with 10 of 10 current-list paging is bound.
                    if (jsonArray != null ) {
                        if (jsonArray.size() < pageSize) {
                            clearLoadListener();
                            if (footerView != null&&(orderStatus==null||(!orderStatus.equals("02")&&!orderStatus.equals("03")))) {
                                // Both empty branches do the same thing: when there is nothing to
                                // show, the inline link replaces the footer. getCount is read
                                // before this page is added, so a page of 0 rows with 12 already
                                // shown makes the footer visible.
                                if (jsonArray.size() == 0&&adapter.getCount() == 0&&refresh) {
                                    historyText.setVisibility(View.VISIBLE);
                                    listView.removeFooterView(footerView);
                                } else if(jsonArray.size() == 0&&adapter.getCount() == 0) {
                                    historyText.setVisibility(View.VISIBLE);
                                    listView.removeFooterView(footerView);
                                }else {
                                   historyText.setVisibility(View.GONE);
                                    footerView.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            bindLoadListener(false);
                        }

                        // startIndex is still the requested page here, because the refresh reset
                        // in onFinished runs after onSuccess.
                        if(startIndex > 0) {
                            adapter.appendOrders(jsonArray);

                        } else{
                            adapter.setOrders(jsonArray);

                        }

                    }
                } else {
                    DialogUtils.showToast(getActivity(), obj.getString("message"));
                }
            }
        });
    }

    /**
     * @Description: 查询历史订单列表
     */
    public void loadHistoryOrders(boolean show) {

        // Uses the same endpoint as the current list, but with history "01" and its own page
        // index.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "OrderQuery/getOrderListInfo.do");
        params.addBodyParameter("start", ""+historyStartIndex);
        params.addBodyParameter("pageSize", ""+pageSize);
        params.addBodyParameter("history", "01");
        if (StringUtils.isNotEmpty(orderStatus)) {
            params.addBodyParameter("listType", orderStatus);
        } else {
            params.addBodyParameter("listType", "01");
        }
        params.addBodyParameter("subUserId",subUserId);

        // Any dialog shown here is dismissed in onFinished when canContinue is true.
        if (show) {
            DialogUtils.showDefaultLoadingDialog(getActivity());
        }
        if (show) {
            DialogUtils.showDefaultLoadingDialog(getActivity());
        }
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
            @Override
            public void onFinished() {
                if (canContinue) {
                    DialogUtils.dismissLoadingDialog();
                }
              refreshLayout.setLoading(false);
              refreshLayout.setRefreshing(false);
             }
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {

                    // Once history rows are requested successfully, the footer and link are
                    // removed; onResume and pull-to-refresh add the footer back.
                    if(orderStatus==null||(!orderStatus.equals("02")&&!orderStatus.equals("03"))) {
                        listView.removeFooterView(footerView);
                        historyText.setVisibility(View.GONE);
                    }

                    JSONArray jsonArray=obj.getJSONObject("data").getJSONArray("orderListNew");

                    if (jsonArray != null && jsonArray.size() != 0) {
                        emptyImage.setVisibility(View.GONE);
                        emptyText.setVisibility(View.GONE);
                    } else {
                        // The toast appears for every empty history page. The empty image is used
                        // only when the adapter holds no orders at all.
                        Toast.makeText(getActivity(), "暂无历史订单", Toast.LENGTH_SHORT).show();
                        if(adapter.getCount()==0){
                            emptyImage.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.VISIBLE);
                        }else {
                            emptyImage.setVisibility(View.GONE);
                            emptyText.setVisibility(View.GONE);

                        }
                    }

                    // A short page ends history paging. A full page binds load-more to history,
                    // which raises historyStartIndex.
                    if (jsonArray != null) {
                        if (jsonArray.size() < pageSize) {
                            clearLoadListener();
                        } else {
                            bindLoadListener(true);
                        }
                        if (jsonArray.size() > 0) {
                            historyLoaded = true;
                        }
                        // History rows are always appended, so they follow the current orders
                        // already in the adapter.
                        adapter.appendOrders(jsonArray);
                    }
                } else {
                    DialogUtils.showToast(getActivity(), obj.getString("message"));
                }
            }
        });
    }

    /**
     * A value of 2 makes any empty current-list response close the host activity.
     */
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setSubUserId(String subUserId){
        this.subUserId=subUserId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Reset on each view creation. refreshData resets it again before loading.
        startIndex = 0;
        // The view, adapter and first load are created only once. Later calls return the cached
        // rootView with its list intact.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.order_fragment_p2_8_1_1, container, false);
            // 获取订单列表Adapter
            adapter = new OrderListAdapter(getContext(), getActivity(), this, orderStatus);
            initViews(rootView);
            initRefresh();
            refreshData(true, true, true);
        }
        // A View can have only one parent, so the cached view is detached from its previous
        // container before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent!=null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Adds the footer back if a history load removed it. The same status check as initViews
        // ensures footerView exists.
        if(orderStatus==null||(!orderStatus.equals("02")&&!orderStatus.equals("03"))){
            if(listView.getFooterViewsCount()<=0){
                listView.addFooterView(footerView);
            }
        }
    }
}
