/*
 * Shows the signed-in user's orders as a paged list with pull-to-refresh and load-more. The
 * refresh listener, refreshData, updateData and onCreateView each queue the getOrders runnable on
 * a thread pool. It fetches 20 orders starting at startPageNum through OrderBiz and flattens each
 * order into a header row plus detail rows. It then posts the outcome to handler on the UI thread,
 * which appends the rows to the shared result list, rebinds the adapter and advances startPageNum
 * by 20. A refresh resets startPageNum to 0 and clears result before queuing. The fragment also
 * registers with NetChangeReceiver to toggle a network-error banner and unregisters in onDestroy.
 */
package com.fenvilin.errands;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.view.pinnedheaderlistview.PinnedSectionListView;
import com.green.pt365_data_interface.order.AgencyOrderDetailFormBean;
import com.green.pt365_data_interface.order.OrderDto;
import com.green.pt365_data_interface.order.OrderFormBean;
import com.green.pt365_data_interface.order.OrderShopDetailFormBean;
import com.fenvilin.errands.adapter.OrderMyAdapter;
import com.fenvilin.errands.agencyextend.AgencyOrderInfoActivity;
import com.fenvilin.errands.bean.OrderLocalItemBean;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.biz.OrderBiz;
import com.fenvilin.errands.biz.bizimpl.OrderBizImpl;
import com.fenvilin.errands.order.OrderDetailActivity;
import com.fenvilin.errands.order.OrderDetailSuperShopActivity;
import com.fenvilin.errands.receive.NetChangeReceiver;
import com.util.CommonUtils;
import com.util.NetUtil;
import com.util.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单
 */
public class OrderFregment extends Fragment implements NetChangeReceiver.EventHandler {
    private static final String TAG = "ErrandsOrderFregment";
    private View view;
    private PinnedSectionListView listView;
    private OrderMyAdapter adapter;
    private LinearLayout nothing_img;
    private TextView text;
    private OrderBiz orderBiz = new OrderBizImpl();
    /**
     * Offset of the next page to request. It is 0 for the first page, the handler adds 20 after
     * each accepted success response, and refresh paths reset it to 0. The worker thread reads it
     * when a request starts.
     */
    private int startPageNum = 0;

    //net error 
    private View mNetErrorView;

    /**
     * 本地数据集合
     */
    List<OrderLocalItemBean> result = new ArrayList<OrderLocalItemBean>();
    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, so the UI
     * updates below run there. Messages carry the outcome in what (-1 error, 1 rows), the payload
     * in obj and the requested offset in arg2.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A response requested at an offset other than the current one is stale and ignored.
            if (msg.arg2 != startPageNum) {
                return;
            }
            View enView = listView.getEnView();
            switch (msg.what) {
                // The error string from obj is shown in the empty-state panel, and the list and
                // footer are hidden. startPageNum is not advanced, so a retry asks for the same
                // offset again.
                case -1:// 异常
                {
                    String strResult = (String) msg.obj;
                    IndexActivity activity = (IndexActivity) getActivity();
                    nothing_img.setVisibility(View.VISIBLE);
                    text.setText(strResult);
                    listView.setVisibility(View.GONE);
                    enView.setVisibility(View.GONE);
                }
                break;
                case 1:// 正常
                {
                    //底部加载的缓冲View
                    enView.setVisibility(View.VISIBLE);
                    nothing_img.setVisibility(View.GONE);

                    List<OrderLocalItemBean> outResult = (List<OrderLocalItemBean>) msg.obj;
                    // An empty success list on a later page only shows a "no more orders" message.
                    // The rows already shown stay as they are.
                    if (CommonUtils.isEmpty(outResult)) {
                        if (startPageNum == 0){
                            nothing_img.setVisibility(View.GONE);
                        }else {
                            IndexActivity activity = (IndexActivity) getActivity();
                            activity.showMessage("没有更多订单数据了");
                        }
                    } else {
                        // result holds every page loaded since the last reset. The adapter is
                        // cleared and handed the whole list, so it shows all pages so far. Only a
                        // first-page response scrolls back to the top.
                        result.addAll(outResult);
                        if (adapter != null) {
                            if (startPageNum == 0) {
                                adapter.clearList();
                                adapter.updateList(result);
                                listView.setSelection(0);
                            } else {
                                adapter.clearList();
                                adapter.updateList(result);
                            }
                        } else {
                            adapter = new OrderMyAdapter(result, getActivity());
                            listView.setAdapter(adapter);
                        }
                    }
                    // This advances even when the page came back empty, and always by the same 20
                    // sent as pageSize. For example, offsets go 0 → 20 after the first page and 20
                    // → 40 after the second.
                    startPageNum = startPageNum + 20;
                }
                break;
            }

            // Both indicators are stopped whatever the result of a current response, since the
            // same handler serves refresh and load-more.
            listView.onLoadMoreComplete();
            listView.onRefreshComplete();
        }

    };

    Runnable getOrders = new Runnable() {
        @Override
        public void run() {
            // The offset is read once, so the request and the arg2 stamp agree. If a refresh
            // resets startPageNum to 0 while a load-more at 40 is in flight, the reply stamped 40
            // no longer matches and the handler drops it.
            final int start = startPageNum;
            Message msg = new Message();
            msg.arg2 = start;
            try {
                User user = CommonUtils.getUserInfo(getActivity());

                OrderDto orderDto = new OrderDto();
                orderDto.setUser_id(user.getUserId());
                orderDto.setStart(start + "");
                orderDto.setPageSize("20");
                orderDto = orderBiz.getOrders(orderDto, OrderFregment.this.getActivity());
                // This defaults to failure with the network message. Any path that does not
                // overwrite these fields reports an error.
                msg.what = -1;
                msg.obj = "当前网络不稳定，请稍后重试！";

                List<OrderLocalItemBean> result = new ArrayList<OrderLocalItemBean>();
                // Only a resultFlag of "0" is treated as success. Any other value falls through to
                // the network-error message at the else branch.
                if ("0".equals(orderDto.getResultFlag())) {
                    List<OrderFormBean> orderFormBeans = orderDto.getOrderFormBeans();

                    // With no orders, a first page becomes an error message shown in the empty
                    // panel. A later page becomes an empty success list, which the handler turns
                    // into the "no more orders" notice.
                    if (orderDto == null || CommonUtils.isEmpty(orderFormBeans)) {
                        if (startPageNum == 0) {
                            msg.what = -1;
                            msg.obj = "暂无订单信息";
                        } else {
                            msg.what = 1;
                            msg.obj = new ArrayList<OrderLocalItemBean>();
                        }

                    } else {

                        // Each order first yields a header row of type 1 carrying only id and
                        // status. The click listener ignores type 1 rows, so only the detail rows
                        // after it open a screen.
                        for (OrderFormBean orderFormBean : orderFormBeans) {
                            OrderLocalItemBean _orderDetailFormBean = new OrderLocalItemBean();
                            _orderDetailFormBean.setOrder_id(orderFormBean.getOrder_id());
                            _orderDetailFormBean.setOrder_status(orderFormBean.getOrder_status());
                            _orderDetailFormBean.setOrder_status_name(orderFormBean.getOrder_status_name());
                            _orderDetailFormBean.setType(1);
                            result.add(_orderDetailFormBean);

                            // For type_flag "3" a single row is reused across the agency details.
                            // With two details, the second one's receiver, sender, goods and price
                            // overwrite the first's. A null detail list throws and ends in the
                            // catch below.
                            if ("3".equals(orderFormBean.getType_flag())) {
                                OrderLocalItemBean orderLocalItemBean = new OrderLocalItemBean();
                                List<AgencyOrderDetailFormBean> agencyOrderDetailFormBeans = orderFormBean.getAgencyOrderDetailFormBean();

                                for (AgencyOrderDetailFormBean agencyOrderDetailFormBean : agencyOrderDetailFormBeans) {
                                    orderLocalItemBean.setOrder_id(orderFormBean.getOrder_id());
                                    orderLocalItemBean.setReceiver_address(agencyOrderDetailFormBean.getReceiver_address());
                                    orderLocalItemBean.setReceiver_name(agencyOrderDetailFormBean.getReceiver_name());
                                    orderLocalItemBean.setReceiver_phone(agencyOrderDetailFormBean.getReceiver_phone());
                                    orderLocalItemBean.setType_flag(orderFormBean.getType_flag());
                                    orderLocalItemBean.setPay_way(orderFormBean.getPay_way());
                                    orderLocalItemBean.setPay_way_name(orderFormBean.getPay_way_name());
                                    orderLocalItemBean.setTotal_price(agencyOrderDetailFormBean.getTotal_price());
                                    orderLocalItemBean.setOrder_date(orderFormBean.getOrder_date());
                                    orderLocalItemBean.setSend_goods_name(agencyOrderDetailFormBean.getSend_goods_name());
                                    orderLocalItemBean.setOrderState(orderFormBean.getOrder_status());
                                    orderLocalItemBean.setOrderStateName(orderFormBean.getOrder_status_name());

                                    orderLocalItemBean.setSender_address(agencyOrderDetailFormBean.getSender_address());
                                    orderLocalItemBean.setSender_name(agencyOrderDetailFormBean.getSender_name());
                                    orderLocalItemBean.setSender_phone(agencyOrderDetailFormBean.getSender_phone());
                                }
                                result.add(orderLocalItemBean);
                            } else {
                                // Other flags get one row per shop detail, combining shop data
                                // with the order's user and status fields. An order with no shop
                                // details contributes only its header row.
                                List<OrderShopDetailFormBean> orderDetails = orderFormBean.getOrderShopDetailFormBean();
                                if (!CommonUtils.isEmpty(orderDetails)) {
                                    for (OrderShopDetailFormBean orderDetailFormBean : orderDetails) {
                                        OrderLocalItemBean orderLocalItemBean = new OrderLocalItemBean();
                                        orderLocalItemBean.setShop_id(orderDetailFormBean.getShop_id());
                                        orderLocalItemBean.setShop_log(orderDetailFormBean.getShop_log());
                                        orderLocalItemBean.setShop_name(orderDetailFormBean.getShop_name());
                                        orderLocalItemBean.setShop_lat(orderDetailFormBean.getShop_lat());
                                        orderLocalItemBean.setShop_lon(orderDetailFormBean.getShop_lon());
                                        orderLocalItemBean.setTotal_price(orderDetailFormBean.getTotal_goods_price());
                                        orderLocalItemBean.setShipping_costs(orderDetailFormBean.getShipping_costs());
                                        orderLocalItemBean.setOrder_id(orderFormBean.getOrder_id());
                                        orderLocalItemBean.setOrderState(orderFormBean.getOrder_status());
                                        orderLocalItemBean.setOrderStateName(orderFormBean.getOrder_status_name());
                                        orderLocalItemBean.setOrder_date(orderFormBean.getOrder_date());
                                        orderLocalItemBean.setOrder_detail_id(orderDetailFormBean.getOrder_detail_id());

                                        orderLocalItemBean.setUser_address(orderFormBean.getUser_address());
                                        orderLocalItemBean.setUser_phone(orderFormBean.getUser_phone());
                                        orderLocalItemBean.setUser_name(orderFormBean.getUser_name());
                                        orderLocalItemBean.setType_flag(orderFormBean.getType_flag());

                                        result.add(orderLocalItemBean);
                                    }
                                }
                            }

                        }
                        msg.what = 1;
                        msg.obj = result;
                    }
                } else {
                    msg.what = -1;
                    msg.obj = "当前网络不稳定，请稍后重试！";
                }
            } catch (Exception e) {
                msg.obj = "当前网络不稳定，请稍后重试！";
                msg.what = -1;
                e.printStackTrace();
            } finally {
                // Sending in finally means every run produces exactly one message. This lets the
                // handler stop both loading indicators even after a failure.
                handler.sendMessage(msg);
            }
        }
    };
    int i = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fregment_order, container, false);
        // mNetErrorView is the banner that onResume and onNetChange show or hide. Registering in
        // NetChangeReceiver.ehList is what makes onNetChange get called; the matching removal is
        // in onDestroy.
        mNetErrorView = view.findViewById(R.id.net_status_bar_top);
        //添加网络监听广播接收者
        NetChangeReceiver.ehList.add(this);

        // 无数据时加载的布局
        nothing_img = (LinearLayout) view.findViewById(R.id.nothing_img);
        text = (TextView) view.findViewById(R.id.text);

        listView = (PinnedSectionListView) view.findViewById(R.id.list_02);
        listView.setCanRefresh(true);
        listView.setShadowVisible(false);
        listView.setCanLoadMore(true);

        // An empty adapter is bound before the login check. The logged-out branch and later
        // handler runs can then call clearList and updateList on it.
        adapter = new OrderMyAdapter(new ArrayList<OrderLocalItemBean>(), getActivity());
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);

        User user = CommonUtils.getUserInfo(getActivity());
        // A null user, an empty user id or an isLogOut of "-1" counts as logged out, and the same
        // test appears in the refresh listener, refreshData and updateData. In that case the login
        // prompt replaces the list, the adapter is emptied and no request is queued.
        if (user == null || CommonUtils.isEmpty(user.getUserId()) || "-1".equals(user.getIsLogOut())) {
            IndexActivity activity = (IndexActivity) getActivity();
            nothing_img.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            text.setText("您还没有登录，请到\"我的\"进行登录!");
            if (adapter != null) {
                adapter.clearList();
                adapter.updateList(new ArrayList<OrderLocalItemBean>());
            }
            if (listView != null) {
                listView.onRefreshComplete();
            }
        } else {
            // The first request uses the initial startPageNum of 0. The footer stays hidden until
            // a successful response shows it.
            listView.pull2RefreshManually();
            final View enView = listView.getEnView();
            enView.setVisibility(View.GONE);
            nothing_img.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            ThreadPoolManager.getInstance().addTask(getOrders);

        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the list run one ahead of adapter indices, so position - 1
                // selects the item. type_flag "1", "2" and "3" each open a different detail screen
                // with the row passed as order_data; any other flag opens nothing.
                if (adapter.getItem(position - 1).getType() != 1) {
                    OrderLocalItemBean order = adapter.getItem(position - 1);
                    if ("1".equals(order.getType_flag())) {
                        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("order_data", order);
                        startActivity(intent);

                    } else if ("2".equals(order.getType_flag())){
                        Intent intent = new Intent(getActivity(), OrderDetailSuperShopActivity.class);
                        intent.putExtra("order_data", order);
                        startActivity(intent);
                    }else if ("3".equals(order.getType_flag())){
                        Intent intent = new Intent(getActivity(), AgencyOrderInfoActivity.class);
                        intent.putExtra("order_data", order);
                        startActivity(intent);
                    }

                }

            }
        });

        listView.setOnRefreshListener(new PinnedSectionListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                User user = CommonUtils.getUserInfo(getActivity());
                if (user == null || CommonUtils.isEmpty(user.getUserId()) || "-1".equals(user.getIsLogOut())) {
                    final View enView = listView.getEnView();
                    enView.setVisibility(View.GONE);
                    IndexActivity activity = (IndexActivity) getActivity();
                    nothing_img.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    text.setText("您还没有登录，请到\"我的\"进行登录!");
                    if (adapter != null) {
                        adapter.clearList();
                        adapter.updateList(new ArrayList<OrderLocalItemBean>());
                    }
                    if (listView != null) {
                        listView.onRefreshComplete();
                    }
                } else {
                    // Resetting the offset and clearing result before queuing makes the next
                    // response page 0. The handler then rebuilds the adapter from only the new
                    // rows and scrolls to the top.
                    startPageNum = 0;
                    if (result != null)
                        result.clear();
                    listView.setVisibility(View.VISIBLE);
                    final View enView = listView.getEnView();
                    enView.setVisibility(View.GONE);

                    ThreadPoolManager.getInstance().addTask(getOrders);
                }
            }
        });
        listView.setOnLoadListener(new PinnedSectionListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // This continues from the current startPageNum without resetting it, so the
                // returned rows are appended to those already shown.
                updateData();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Reloads from the first page, like the refresh listener, and scrolls to the top first. The
     * whole body is inside try, so a failure such as a call before onCreateView has set listView
     * is printed rather than thrown.
     */
    public void refreshData() {
        try {

            listView.setSelection(0);

            if (result != null) {
                result.clear();
            }

            startPageNum = 0;

            User user = CommonUtils.getUserInfo(getActivity());

            if (user == null || CommonUtils.isEmpty(user.getUserId()) || "-1".equals(user.getIsLogOut())) {
                IndexActivity activity = (IndexActivity) getActivity();
                nothing_img.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                text.setText("您还没有登录，请到\"我的\"进行登录!");
                if (listView != null) {
                    View view = listView.getEnView();
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
                if (adapter != null) {
                    adapter.clearList();
                    adapter.updateList(new ArrayList<OrderLocalItemBean>());
                }
                if (listView != null) {
                    listView.onRefreshComplete();
                }
            } else {
                listView.pull2RefreshManually();
                listView.setVisibility(View.VISIBLE);
                nothing_img.setVisibility(View.GONE);
                ThreadPoolManager.getInstance().addTask(getOrders);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests the page at the current offset. Unlike refreshData, it neither resets startPageNum
     * nor clears result, and it has no surrounding try.
     */
    public void updateData() {

        User user = CommonUtils.getUserInfo(getActivity());

        if (user == null || CommonUtils.isEmpty(user.getUserId()) || "-1".equals(user.getIsLogOut())) {
            IndexActivity activity = (IndexActivity) getActivity();
            nothing_img.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            text.setText("您还没有登录，请到\"我的\"进行登录!");
            if (listView != null) {
                View view = listView.getEnView();
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
            if (adapter != null) {
                adapter.clearList();
                adapter.updateList(new ArrayList<OrderLocalItemBean>());
            }
            if (listView != null) {
                listView.onRefreshComplete();
            }
        } else {
            listView.pull2RefreshManually();
            listView.setVisibility(View.VISIBLE);
            nothing_img.setVisibility(View.GONE);

            ThreadPoolManager.getInstance().addTask(getOrders);
        }
    }

    @Override
    public void onResume() {
        // Sets the banner from current connectivity each time the fragment resumes. This covers
        // changes that happened while onNetChange was not being delivered to it.
        if (!NetUtil.isNetConnected(getActivity())) {
            mNetErrorView.setVisibility(View.VISIBLE);
        } else {
            mNetErrorView.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void onNetChange(boolean isNetConnected) {
        // The isNetConnected argument is not used. Connectivity is queried again through NetUtil
        // instead.
        if (!NetUtil.isNetConnected(getActivity())) {
            mNetErrorView.setVisibility(View.VISIBLE);
        } else {
            mNetErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Removes this fragment from the static listener list. Otherwise that list would keep
        // referring to it and calling onNetChange after destruction.
        NetChangeReceiver.ehList.remove(this);
        super.onDestroy();
    }
}
