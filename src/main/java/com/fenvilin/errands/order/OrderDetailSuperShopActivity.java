/*
 * Shows one order in two tabs: a goods list (tab_02, chosen by radio_02) and a dispatch progress
 * view (tab_01, chosen by radio_01). onCreate reads the order bean from the intent, binds the
 * views, and queues getOrderInfo on the thread pool at once; the first switch to the progress tab
 * queues getOrderLog. Each runnable builds its request from orderLocalItemBean and user off the
 * main thread, then posts exactly one Message to handler. The handler closes the loading dialog
 * and, by msg.what, fills the goods list, fills the log list and calls updateUi, or shows a text
 * message. updateUi maps the order status to the four step markers and the width of the progress
 * bar.
 */
package com.fenvilin.errands.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.custom.view.BaseActivity;
import com.green.pt365_data_interface.order.OrderDto;
import com.green.pt365_data_interface.order.OrderGoodsAndWareDetailFormBean;
import com.green.pt365_data_interface.portalDispatchLog.DispatchLogDto;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.OrderDetailInfoAdapter;
import com.fenvilin.errands.adapter.OrderDetailSuperShopInfoAdapter;
import com.fenvilin.errands.adapter.OrderLogAdapter;
import com.fenvilin.errands.bean.OrderLocalItemBean;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.biz.OrderBiz;
import com.fenvilin.errands.biz.bizimpl.OrderBizImpl;
import com.util.CommonUtils;
import com.util.ThreadPoolManager;
import com.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详细信息
 */
public class OrderDetailSuperShopActivity extends BaseActivity {
    private TextView order_id;
    private TextView us_name;
    private TextView us_tel;
    private TextView us_address;
    private TextView total_price;
    private TextView shipping_costs;
    private TextView payment;
    private TextView sphipping_method;
    private TextView goods_total;
    private TextView order_date;
    private TextView head_right;
    private TextView fisrt_tv;
    private TextView second_tv;
    private TextView text_icon;
    private Button icon;

    private Button step_1;
    private Button step_2;
    private Button step_3;
    private Button step_4;
    private Button step_1_text;
    private Button step_2_text;
    private Button step_3_text;
    private Button step_4_text;
    private LinearLayout step_main_ll;
    private ListView listView;

    private Button submitOrderAgain;

    /**
     * Holds the empty adapter set in onCreate; handler case 1 builds a different adapter type in a
     * local of the same name, so this field keeps pointing at the initial one.
     */
    private OrderDetailInfoAdapter orderDetailInfoAdapter;
    private RadioButton radio_01;
    private RadioButton radio_02;
    private ListView log_list_view;
    /**
     * Each flag is set just before its request is queued and never reset, so each request runs at
     * most once per activity instance, even if it failed.
     */
    private boolean hasLoadOrderInfo = false;
    private boolean hasLoadOrderState = false;

    // --数据相关
    private User user;
    /**
     * Only passed to the initial adapter in onCreate and never filled here; the handler's case 1
     * declares a local list of the same name that shadows it.
     */
    List<OrderGoodsAndWareDetailFormBean> OrderGoodsAndWareDetailFormBeans = new ArrayList<OrderGoodsAndWareDetailFormBean>();

    /**
     * Built with the no-argument constructor during field initialisation on the main thread, so
     * both runnables post results back to the UI thread through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message comes from a task that was preceded by createLoadingDialog, so the
            // dialog is closed first whatever the outcome.
            dismisProgressDialog();
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // what 1 is only set by getOrderInfo together with the goods list, so this
                    // cast matches what was stored.
                    List<OrderGoodsAndWareDetailFormBean> OrderGoodsAndWareDetailFormBeans = (List<OrderGoodsAndWareDetailFormBean>) msg.obj;

                    // 订单详细信息
                    OrderDetailSuperShopInfoAdapter orderDetailInfoAdapter = new OrderDetailSuperShopInfoAdapter(
                            OrderGoodsAndWareDetailFormBeans, orderLocalItemBean,
                            OrderDetailSuperShopActivity.this);
                    // Replaces the empty adapter from onCreate; because this message is handled on
                    // the main looper, it always arrives after onCreate has returned.
                    listView.setAdapter(orderDetailInfoAdapter);
                    Utility.setListViewHeightBasedOnChildren(listView);
                    break;
                // Raised by getOrderInfo; obj is a String, either the network message or the
                // no-details message.
                case -1:
                    // 进行提示消息
                    showMessage(msg.obj.toString());
                    break;
                case 2:
                    // 显示订单log信息
                    DispatchLogDto out = (DispatchLogDto) msg.obj;
                    OrderLogAdapter orderLogAdapter = new OrderLogAdapter(
                            out.getDispatchLogFormBeans(),
                            OrderDetailSuperShopActivity.this);
                    log_list_view.setAdapter(orderLogAdapter);

                    // Fills the step markers only after the log adapter is in place; the log tab
                    // has no other source of status.
                    updateUi(out);
                    break;

                case -2:

                    // The log list is empty here, so log_list_view keeps whatever adapter it had,
                    // and only the status-driven steps change.
                    DispatchLogDto dispatchLogDto = (DispatchLogDto) msg.obj;
                    // 没有日志时，仅按订单当前状态显示页面步骤
                    updateUi(dispatchLogDto);
                    break;
                // Raised by getOrderLog on a failed call, an exception or a non-"0" result flag.
                case -3:
                    // 进行提示消息
                    showMessage(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Used only by getOrderInfo; getOrderLog creates its own OrderBizImpl on each run.
     */
    private OrderBiz orderBiz = new OrderBizImpl();
    Runnable getOrderInfo = new Runnable() {

        // Kept inside the runnable and overwritten on every run; it is not read outside run.
        private OrderDto outOrderDto;

        @Override
        public void run() {
            // The request carries the order id and detail id from the intent bean plus the
            // logged-in user id, so user must already be set when this task runs.
            OrderDto orderDto = new OrderDto();
            orderDto.setOrder_id(orderLocalItemBean.getOrder_id());
            orderDto.setOrder_detail_id(orderLocalItemBean.getOrder_detail_id());
            orderDto.setUser_id(user.getUserId());

            // Starts as the network error message; it stays that way when the call throws, returns
            // null (the NullPointerException is caught below) or returns a result flag other than
            // "0".
            Message msg = new Message();
            msg.what = -1;
            msg.obj = "当前网络不稳定，请稍后重试！";
            try {
                outOrderDto = orderBiz.getShopSuperOrderInfo(orderDto,
                        OrderDetailSuperShopActivity.this);

                // Compares with the literal first so a null flag counts as failure instead of
                // throwing.
                if ("0".equals(outOrderDto.getResultFlag())) {

                    // A successful call with an empty detail list is still reported as an error
                    // message, what -1, not as an empty list.
                    if (CommonUtils.isEmpty(outOrderDto
                            .getOrderGoodsAndWareDetailFormBean())) {
                        msg.what = -1;
                        msg.obj = "暂无订单详细信息！";
                    } else {
                        // 成功
                        msg.what = 1;
                        msg.obj = outOrderDto
                                .getOrderGoodsAndWareDetailFormBean();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Sending in finally guarantees one message per run, so the loading dialog is
                // always closed, even after an exception.
                handler.sendMessage(msg);
            }
        }
    };
    /**
     * The empty bean only covers the time before onCreate, which replaces it with the "order_data"
     * extra; the runnables read it at run time, so they see the replaced value.
     */
    private OrderLocalItemBean orderLocalItemBean = new OrderLocalItemBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_order_detail);

        Intent it = getIntent();
        // Read before initView because initView queues getOrderInfo, which needs the user id.
        user = CommonUtils.getUserInfo(this);

        /** 从上一界面传来的数据 */
        orderLocalItemBean = (OrderLocalItemBean) it
                .getSerializableExtra("order_data");

        // Must follow the assignment of orderLocalItemBean, because initView reads the order id
        // and queues the first request; initTab1View only binds views and has no data dependency.
        initView();
        initTab1View();

        // 订单详细信息
        orderDetailInfoAdapter = new OrderDetailInfoAdapter(
                OrderGoodsAndWareDetailFormBeans, orderLocalItemBean, this);
        // Starts the goods list with an empty adapter; handler case 1 swaps it out once the
        // details arrive.
        listView.setAdapter(orderDetailInfoAdapter);
    }

    private void initView() {
        // 订单号
        order_id = (TextView) findViewById(R.id.order_id);
        // 物流信息
        log_list_view = (ListView) findViewById(R.id.log_list_view);
        order_id.setText(orderLocalItemBean.getOrder_id());

        radio_02 = (RadioButton) findViewById(R.id.radio_02);
        radio_01 = (RadioButton) findViewById(R.id.radio_01);
        // The checked states are set before any listener is attached, so these calls fire nothing;
        // the first load is started explicitly further down.
        radio_02.setChecked(true);
        radio_01.setChecked(false);
        // Progress tab: calls with check false are ignored; the first time it is checked the log
        // request is queued, and every time it shows tab_01 and hides tab_02.
        radio_01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean check) {
                if (check) {
                    // Setting the flag before queueing means repeated taps while loading do not
                    // queue the task again.
                    if (!hasLoadOrderState) {
                        hasLoadOrderState = true;
                        createLoadingDialog(OrderDetailSuperShopActivity.this,
                                "正在加载订单信息", true);
                        ThreadPoolManager.getInstance().addTask(getOrderLog);
                    }
                    findViewById(R.id.tab_01).setVisibility(View.VISIBLE);
                    findViewById(R.id.tab_02).setVisibility(View.GONE);
                }
            }
        });

        radio_02.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean check) {
                if (check) {
                    // The block below the listeners has already set hasLoadOrderInfo, so checking
                    // this tab later only switches visibility and never reloads.
                    if (!hasLoadOrderInfo) {
                        hasLoadOrderInfo = true;
                        createLoadingDialog(OrderDetailSuperShopActivity.this,
                                "正在加载订单信息", true);
                        ThreadPoolManager.getInstance().addTask(getOrderInfo);
                    }
                    findViewById(R.id.tab_01).setVisibility(View.GONE);
                    findViewById(R.id.tab_02).setVisibility(View.VISIBLE);
                }
            }
        });

        // The flag is still false at this point, because neither listener has fired yet, so this
        // first load always runs once.
        if (!hasLoadOrderInfo) {
            hasLoadOrderInfo = true;
            createLoadingDialog(OrderDetailSuperShopActivity.this, "正在加载订单信息",
                    true);
            ThreadPoolManager.getInstance().addTask(getOrderInfo);
        }
        // Matches the radio_02 checked state set above: the goods tab is visible and the progress
        // tab hidden.
        findViewById(R.id.tab_01).setVisibility(View.GONE);
        findViewById(R.id.tab_02).setVisibility(View.VISIBLE);

        // 顾客相关信息
        us_name = (TextView) findViewById(R.id.us_name);
        us_tel = (TextView) findViewById(R.id.us_tel);
        us_address = (TextView) findViewById(R.id.us_address);
        payment = (TextView) findViewById(R.id.payment);
        sphipping_method = (TextView) findViewById(R.id.sphipping_method);
        goods_total = (TextView) findViewById(R.id.goods_total);
        shipping_costs = (TextView) findViewById(R.id.shipping_costs);
        total_price = (TextView) findViewById(R.id.total_price);
        order_date = (TextView) findViewById(R.id.order_date);

        // 重新下单
        submitOrderAgain = (Button) findViewById(R.id.submitOrderAgain);

        listView = (ListView) findViewById(android.R.id.list);

        // The fields below come straight from the bean passed in the intent, not from the network
        // response.
        if (orderLocalItemBean != null) {
            // 购买人
            us_name.setText(orderLocalItemBean.getUser_name());
            // 购买人电话
            us_tel.setText(orderLocalItemBean.getUser_phone());
            // 地址
            us_address.setText(orderLocalItemBean.getUser_address());

            // 商品总价
            goods_total.setText("￥" + orderLocalItemBean.getTotal_price());
            // 配送费用
            shipping_costs.setText("￥"
                    + orderLocalItemBean.getShipping_costs());
            // 总价格
            total_price.setText("￥"
                    + (Double.parseDouble(orderLocalItemBean.getTotal_price()) + Double
                            .parseDouble(orderLocalItemBean.getShipping_costs())));

            // 日期
            order_date.setText("下单时间:" + orderLocalItemBean.getOrder_date());
        }
        // 右上角详单按钮

        head_right = (TextView) findViewById(R.id.head_right);
        head_right.setVisibility(View.GONE);

    }

    // 4个步骤

    private void initTab1View() {
        // Binds the progress-tab views that updateUi later restyles; updateUi only runs after a
        // log response, long after this has run.
        text_icon = (TextView) findViewById(R.id.text_icon);
        icon = (Button) findViewById(R.id.icon);

        step_1_text = (Button) findViewById(R.id.step_1_text);
        step_2_text = (Button) findViewById(R.id.step_2_text);
        step_3_text = (Button) findViewById(R.id.step_3_text);
        step_4_text = (Button) findViewById(R.id.step_4_text);

        step_1 = (Button) findViewById(R.id.step_1);
        step_2 = (Button) findViewById(R.id.step_2);
        step_3 = (Button) findViewById(R.id.step_3);
        step_4 = (Button) findViewById(R.id.step_4);

        fisrt_tv = (TextView) findViewById(R.id.fisrt_tv);
        second_tv = (TextView) findViewById(R.id.second_tv);

        step_main_ll = (LinearLayout) findViewById(R.id.step_main_ll);

    }

    /**
     * 0：已下单、1：已接单、2：已取货、3：已配送、4：已完成
     *
     * @param out
     */
    public void updateUi(DispatchLogDto out) {

        // Every status branch parses time strings with Integer.parseInt; a null dto or a
        // non-numeric value is caught and logged, which can leave the steps partly updated.
        try {
            // Only an empty value or "0" to "4" changes the view; any other status leaves every
            // step as it was.
            String order_status = out.getOrder_status();
            // 状态为空
            if (CommonUtils.isEmpty(order_status)) {
                // 全部置灰
                step_1.setBackgroundResource(R.drawable.shape_oval_noraml);
                step_2.setBackgroundResource(R.drawable.shape_oval_noraml);
                step_3.setBackgroundResource(R.drawable.shape_oval_noraml);
                step_4.setBackgroundResource(R.drawable.shape_oval_noraml);

                step_1.setTextColor(getResources().getColor(R.color.c_333));
                step_2.setTextColor(getResources().getColor(R.color.c_333));
                step_3.setTextColor(getResources().getColor(R.color.c_333));
                step_4.setTextColor(getResources().getColor(R.color.c_333));

                // Each time value is divided by 60 with the remainder dropped, e.g. "450" gives 7
                // and shows "取货约7分".
                step_2_text.setText("取货约"
                        + Integer.parseInt(out
                                .getEstimated_arrived_shop_time()) / 60 + "分");

                // With an empty status, step 3 uses the "取餐约" label, while status "0" below uses
                // "配送约".
                step_3_text.setText("取餐约"
                        + Integer.parseInt(out.getEstimated_get_food_time())
                        / 60 + "分");

                step_4_text.setText("完成约"
                        + Integer.parseInt(out.getEstimated_send_food_time())
                        / 60 + "分");

                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) second_tv
                        .getLayoutParams();
                // A width of 0 draws no progress fill for an empty status.
                lp2.width = 0;
                second_tv.setLayoutParams(lp2);
            } else if ("0".equals(order_status)) {
                // 全部置灰
                step_1.setBackgroundResource(R.drawable.shape_oval_noraml);
                step_2.setBackgroundResource(R.drawable.shape_oval_noraml);
                step_3.setBackgroundResource(R.drawable.shape_oval_noraml);
                step_4.setBackgroundResource(R.drawable.shape_oval_noraml);

                step_1.setTextColor(getResources().getColor(R.color.c_333));
                step_2.setTextColor(getResources().getColor(R.color.c_333));
                step_3.setTextColor(getResources().getColor(R.color.c_333));
                step_4.setTextColor(getResources().getColor(R.color.c_333));

                step_2_text.setText("取货约"
                        + Integer.parseInt(out
                                .getEstimated_arrived_shop_time()) / 60 + "分");

                step_3_text.setText("配送约"
                        + Integer.parseInt(out.getEstimated_get_food_time())
                        / 60 + "分");

                step_4_text.setText("完成约"
                        + Integer.parseInt(out.getEstimated_send_food_time())
                        / 60 + "分");
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) second_tv
                        .getLayoutParams();
                lp.width = 0;
                second_tv.setLayoutParams(lp);
            } else if ("1".equals(order_status)) {// 接单
                // From status "1" upward, each reached step gets the red oval, unreached steps
                // keep the normal oval, and all four step texts turn white.
                step_1.setBackgroundResource(R.drawable.shape_oval_red);
                step_2.setBackgroundResource(R.drawable.shape_oval_noraml);
                step_3.setBackgroundResource(R.drawable.shape_oval_noraml);
                step_4.setBackgroundResource(R.drawable.shape_oval_noraml);

                step_1.setTextColor(Color.WHITE);
                step_2.setTextColor(Color.WHITE);
                step_3.setTextColor(Color.WHITE);
                step_4.setTextColor(Color.WHITE);

                // Shows the receive date string exactly as the server sent it, followed by "接单".
                step_1_text.setText(out.getReceive_order_date() + "接单");

                step_2_text.setText("取货约"
                        + Integer.parseInt(out
                                .getEstimated_arrived_shop_time()) / 60 + "分");

                step_3_text.setText("配送约"
                        + Integer.parseInt(out.getEstimated_get_food_time())
                        / 60 + "分");

                step_4_text.setText("完成约"
                        + Integer.parseInt(out.getEstimated_send_food_time())
                        / 60 + "分");

                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) second_tv
                        .getLayoutParams();

                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) step_main_ll
                        .getLayoutParams();
                // Despite its name this holds the laid-out width of step_main_ll, which is 0
                // before the first layout pass.
                int main_height = step_main_ll.getWidth();

                // With d = dp_10 in pixels, the fill covers one quarter of the bar: width 1000 and
                // d 30 give (970)/4 = 242, minus 30 = 212.
                int second_width = (main_height - getResources()
                        .getDimensionPixelSize(R.dimen.dp_10)) / 4
                        - getResources().getDimensionPixelSize(R.dimen.dp_10);

                second_tv.setLayoutParams(lp);

                // 四分之一长度

                lp.width = second_width;
                second_tv.setLayoutParams(lp);

                LinearLayout.LayoutParams lp_icon = (LinearLayout.LayoutParams) text_icon
                        .getLayoutParams();

                // text_icon spans the fill width less the icon's current measured width.
                lp_icon.width = second_width - icon.getWidth();

                text_icon.setLayoutParams(lp_icon);

            } else if ("2".equals(order_status)) {// 已取货
                step_1.setBackgroundResource(R.drawable.shape_oval_red);
                step_2.setBackgroundResource(R.drawable.shape_oval_red);
                step_3.setBackgroundResource(R.drawable.shape_oval_noraml);
                step_4.setBackgroundResource(R.drawable.shape_oval_noraml);

                step_1.setTextColor(Color.WHITE);
                step_2.setTextColor(Color.WHITE);
                step_3.setTextColor(Color.WHITE);
                step_4.setTextColor(Color.WHITE);

                step_1_text.setText(out.getReceive_order_date() + "接单");

                // From status "2" on, step 2 shows the actual arrival time instead of the
                // estimate.
                step_2_text.setText("取货"
                        + Integer.parseInt(out.getActual_arrived_shop_time())
                        / 60 + "分");

                step_3_text.setText("配送约"
                        + Integer.parseInt(out.getEstimated_get_food_time())
                        / 60 + "分");

                step_4_text.setText("完成约"
                        + Integer.parseInt(out.getEstimated_send_food_time())
                        / 60 + "分");

                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) second_tv
                        .getLayoutParams();
                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) step_main_ll
                        .getLayoutParams();
                int main_height = step_main_ll.getWidth();
                // Two quarters: the division happens before the multiplication, so width 1000 and
                // d 30 give 242*2 - 30 = 454, not 455.
                int second_width = (main_height - getResources()
                        .getDimensionPixelSize(R.dimen.dp_10)) / 4 * 2
                        - getResources().getDimensionPixelSize(R.dimen.dp_10);
                second_tv.setLayoutParams(lp);

                // 四分之二长度

                lp.width = second_width;
                second_tv.setLayoutParams(lp);

                LinearLayout.LayoutParams lp_icon = (LinearLayout.LayoutParams) text_icon
                        .getLayoutParams();

                lp_icon.width = second_width - icon.getWidth();

                text_icon.setLayoutParams(lp_icon);

            } else if ("3".equals(order_status)) {// 已配送
                step_1.setBackgroundResource(R.drawable.shape_oval_red);
                step_2.setBackgroundResource(R.drawable.shape_oval_red);
                step_3.setBackgroundResource(R.drawable.shape_oval_red);
                step_4.setBackgroundResource(R.drawable.shape_oval_noraml);

                step_1.setTextColor(Color.WHITE);
                step_2.setTextColor(Color.WHITE);
                step_3.setTextColor(Color.WHITE);
                step_4.setTextColor(Color.WHITE);

                step_1_text.setText(out.getReceive_order_date() + "接单");

                step_2_text.setText("取货"
                        + Integer.parseInt(out.getActual_arrived_shop_time())
                        / 60 + "分");

                // Status "3" switches step 3 to the actual time; step 4 is still an estimate.
                step_3_text.setText("配送"
                        + Integer.parseInt(out.getActual_get_food_time()) / 60
                        + "分");

                step_4_text.setText("完成约"
                        + Integer.parseInt(out.getEstimated_send_food_time())
                        / 60 + "分");

                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) second_tv
                        .getLayoutParams();
                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) step_main_ll
                        .getLayoutParams();
                int main_height = step_main_ll.getWidth();
                // Three quarters: width 1000 and d 30 give 242*3 - 30 = 696.
                int second_width = (main_height - getResources()
                        .getDimensionPixelSize(R.dimen.dp_10)) / 4 * 3
                        - getResources().getDimensionPixelSize(R.dimen.dp_10);
                second_tv.setLayoutParams(lp);

                // 四分之三长度
                lp.width = second_width;
                second_tv.setLayoutParams(lp);

                LinearLayout.LayoutParams lp_icon = (LinearLayout.LayoutParams) text_icon
                        .getLayoutParams();

                lp_icon.width = second_width - icon.getWidth();

                text_icon.setLayoutParams(lp_icon);
            } else if ("4".equals(order_status)) {// 已经完成
                step_1.setBackgroundResource(R.drawable.shape_oval_red);
                step_2.setBackgroundResource(R.drawable.shape_oval_red);
                step_3.setBackgroundResource(R.drawable.shape_oval_red);
                step_4.setBackgroundResource(R.drawable.shape_oval_red);

                step_1.setTextColor(Color.WHITE);
                step_2.setTextColor(Color.WHITE);
                step_3.setTextColor(Color.WHITE);
                step_4.setTextColor(Color.WHITE);

                step_1_text.setText(out.getReceive_order_date() + "接单");

                // Status "4" uses actual times for all three later steps; step 2 here carries the
                // label "取餐" instead of "取货".
                step_2_text.setText("取餐"
                        + Integer.parseInt(out.getActual_arrived_shop_time())
                        / 60 + "分");

                step_3_text.setText("配送"
                        + Integer.parseInt(out.getActual_get_food_time()) / 60
                        + "分");

                step_4_text.setText("完成"
                        + Integer.parseInt(out.getActual_send_food_time()) / 60
                        + "分");

                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) second_tv
                        .getLayoutParams();
                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) step_main_ll
                        .getLayoutParams();

                int main_height = step_main_ll.getWidth();
                // The completed state fills the whole bar less one d, e.g. 1000 - 30 = 970, with
                // no quarter division.
                lp.width = main_height
                        - getResources().getDimensionPixelSize(R.dimen.dp_10);

                second_tv.setLayoutParams(lp);

                LinearLayout.LayoutParams lp_icon = (LinearLayout.LayoutParams) text_icon
                        .getLayoutParams();

                // Unlike the other statuses, d is not subtracted here, so text_icon is the full
                // bar width less the icon.
                lp_icon.width = main_height - icon.getWidth();

                text_icon.setLayoutParams(lp_icon);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取商家订单日志
     */

    private Runnable getOrderLog = new Runnable() {

        @Override
        public void run() {

            // Defaults to the network error message, which is sent when the call throws or the
            // result flag is not "0".
            Message msg = new Message();
            msg.what = -3;
            msg.obj = "当前网络不稳定，请稍后重试！";

            OrderBiz orderBiz = new OrderBizImpl();
            DispatchLogDto dispatchLogDto = new DispatchLogDto();
            // The log request is keyed by the order id and shop id taken from the intent bean.
            dispatchLogDto.setOrder_id(orderLocalItemBean.getOrder_id());
            dispatchLogDto.setShop_id(orderLocalItemBean.getShop_id());
            try {
                DispatchLogDto out = orderBiz.getOrderLog(dispatchLogDto,
                        OrderDetailSuperShopActivity.this);
                if ("0".equals(out.getResultFlag())) {// 成功

                    // An empty log still carries the order status and times, so the dto is passed
                    // on and updateUi can place the steps.
                    if (CommonUtils.isEmpty(out.getDispatchLogFormBeans())) {
                        // 日志为空时，只按订单当前状态确定显示的页面步骤
                        msg.what = -2;
                        msg.obj = out;

                    } else {
                        msg.what = 2;
                        msg.obj = out;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Sent in finally so the loading dialog opened by the radio_01 listener is always
                // dismissed.
                handler.sendMessage(msg);
            }
        }
    };
}
