/*
 * Shows one order handed in through the intent as a serialized bean. The receiver, prices and date
 * come straight from that bean, while the goods and the dispatch progress are fetched on a thread
 * pool. The default goods tab starts getOrderInfo at once, and the first switch to the other tab
 * starts getOrderLog. Each runnable posts one Message to handler, which closes the progress dialog
 * and routes by msg.what: 1 and -1 for goods; 2, -2 and -3 for the log, which feed updateUi. The
 * loaded goods can be resent as a new cart, and orders in state "2" offer an evaluation link.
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
import com.green.pt365_data_interface.shopingCar.ShoppingCarFormBean;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.OrderDetailInfoAdapter;
import com.fenvilin.errands.adapter.OrderLogAdapter;
import com.fenvilin.errands.bean.OrderLocalItemBean;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.biz.OrderBiz;
import com.fenvilin.errands.biz.bizimpl.OrderBizImpl;
import com.fenvilin.errands.home.EvaluationActivity;
import com.util.CommonUtils;
import com.util.ThreadPoolManager;
import com.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情页
 */
public class OrderDetailActivity extends BaseActivity {
	/**
	 * Text views filled once from orderLocalItemBean in initView; they are not refreshed by either
	 * network load.
	 */
	private TextView order_id;
	private RadioButton radio_01;
	private RadioButton radio_02;
	private TextView us_name;
	private TextView us_tel;
	private TextView us_address;
	private TextView payment;
	private TextView sphipping_method;
	private TextView goods_total;
	private TextView shipping_costs;
	private TextView total_price;
	private TextView order_date;
	private Button submitOrderAgain;
	private LinearLayout submitOrderAgain_ll;
	private TextView head_right;

	private OrderDetailInfoAdapter orderDetailInfoAdapter;
	private ListView listView;// 商品清单
	private ListView log_list_view;// 日志
	/**
	 * Each flag is set before its task is queued, so repeated tab checks queue a load only once.
	 * Neither is ever cleared, so a failed load is not retried while this activity lives.
	 */
	private boolean hasLoadOrderInfo = false;// 是否已加载订单详情了
	private boolean hasLoadOrderState = false;// 是否已加载订单状态了

	/**
	 * Starts empty and is replaced by handler case 1. The resend button copies whatever it holds
	 * at click time.
	 */
	List<OrderGoodsAndWareDetailFormBean> OrderGoodsAndWareDetailFormBeans = new ArrayList<OrderGoodsAndWareDetailFormBean>();
	/**
	 * Created during field setup on the main thread, so handleMessage runs there and may touch
	 * views. The dialog is dismissed for every message, even one with an unknown what.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			dismisProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 成功
				// Until this runs, the shared list is the empty initial one, so a resend made
				// earlier carries no goods.
				OrderGoodsAndWareDetailFormBeans = (List<OrderGoodsAndWareDetailFormBean>) msg.obj;
				orderDetailInfoAdapter = new OrderDetailInfoAdapter(
						OrderGoodsAndWareDetailFormBeans, orderLocalItemBean,
						OrderDetailActivity.this);
				listView.setAdapter(orderDetailInfoAdapter);
				Utility.setListViewHeightBasedOnChildren(listView);
				break;
			case -1:// 失败

				// msg.obj is the text chosen by getOrderInfo: either the network default or the
				// no-detail text.
				showMessage(msg.obj.toString());
				break;
			case 2:// 成功
				DispatchLogDto out = (DispatchLogDto) msg.obj;
				OrderLogAdapter orderLogAdapter = new OrderLogAdapter(
						out.getDispatchLogFormBeans(), OrderDetailActivity.this);
				log_list_view.setAdapter(orderLogAdapter);
				// The step bar is drawn from the same DTO that fed the log list.
				updateUi(out);
				break;
			case -2:// 无配送日志

				// An empty log still carries order_status and times, so the step bar is updated
				// anyway.
				DispatchLogDto dispatchLogDto = (DispatchLogDto) msg.obj;
				updateUi(dispatchLogDto);
				break;
			case -3:// 失败

				showMessage(msg.obj.toString());
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Used only by getOrderInfo; getOrderLog makes its own instance.
	 */
	private OrderBiz orderBiz = new OrderBizImpl();
	/**
	 * Runs on a pool thread. It asks for goods by order id, detail id and user id, then reports
	 * through handler. outOrderDto belongs to the runnable and is overwritten on each run.
	 */
	Runnable getOrderInfo = new Runnable() {
		private OrderDto outOrderDto;

		@SuppressWarnings("unused")
		@Override
		public void run() {
			OrderDto orderDto = new OrderDto();
			orderDto.setOrder_id(orderLocalItemBean.getOrder_id());
			orderDto.setOrder_detail_id(orderLocalItemBean.getOrder_detail_id());
			orderDto.setUser_id(user.getUserId());
			Message msg = new Message();
			// Failure is the default. It stays if the call throws, including on a null reply whose
			// getResultFlag throws, or if resultFlag is not "0".
			msg.what = -1;
			msg.obj = "当前网络不稳定，请稍后重试！";
			try {
				outOrderDto = orderBiz.getOrderInfo(orderDto,
						OrderDetailActivity.this);
				if ("0".equals(outOrderDto.getResultFlag())) {// 请求接口成功
					if (CommonUtils.isEmpty(outOrderDto
							.getOrderGoodsAndWareDetailFormBean())) {
						msg.what = -1;
						msg.obj = "暂无订单详细信息！";
					} else {
						msg.what = 1;
						msg.obj = outOrderDto
								.getOrderGoodsAndWareDetailFormBean();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Sending in finally means every run that reaches the try posts exactly one
				// message, and that message is what closes the loading dialog.
				handler.sendMessage(msg);
			}

		}
	};
	private LinearLayout step_main_ll;
	/**
	 * Read only for its user id in getOrderInfo.
	 */
	private User user;
	/**
	 * Replaced in onCreate by the bean from the intent.
	 */
	private OrderLocalItemBean orderLocalItemBean = new OrderLocalItemBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_order_detail);
		Intent it = getIntent();
		// user and orderLocalItemBean must be set before initView, which shows the order id and
		// queues getOrderInfo, a task that reads both.
		user = CommonUtils.getUserInfo(OrderDetailActivity.this);
		orderLocalItemBean = (OrderLocalItemBean) it
				.getSerializableExtra("order_data");
		initView();
		initTab1View();
		// Gives the list an empty adapter first; handler case 1 swaps in a filled one. No message
		// can be handled before onCreate returns, because both run on the main thread.
		orderDetailInfoAdapter = new OrderDetailInfoAdapter(
				OrderGoodsAndWareDetailFormBeans, orderLocalItemBean,
				OrderDetailActivity.this);
		listView.setAdapter(orderDetailInfoAdapter);

	}

	private void initView() {
		order_id = (TextView) findViewById(R.id.order_id);
		log_list_view = (ListView) findViewById(R.id.log_list_view);
		order_id.setText(orderLocalItemBean.getOrder_id());
		radio_02 = (RadioButton) findViewById(R.id.radio_02);
		radio_01 = (RadioButton) findViewById(R.id.radio_01);
		// Checked before any listener is attached, so this starts no load; the explicit load
		// further down covers the default tab.
		radio_02.setChecked(true);
		radio_01.setChecked(false);
		radio_01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Shows the log tab and hides the goods tab after queueing the first log load.
					if (!hasLoadOrderState) {
						hasLoadOrderState = true;
						createLoadingDialog(OrderDetailActivity.this, "正在加载订单信息",
								true);
						ThreadPoolManager.getInstance().addTask(getOrderLog);// 加载状态信息
					}
					findViewById(R.id.tab_01).setVisibility(View.VISIBLE);
					findViewById(R.id.tab_02).setVisibility(View.GONE);
				}
			}
		});

		radio_02.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					if (!hasLoadOrderInfo) {
						hasLoadOrderInfo = true;
						createLoadingDialog(OrderDetailActivity.this, "正在加载订单信息",
								true);
						ThreadPoolManager.getInstance().addTask(getOrderInfo);
					}
					findViewById(R.id.tab_01).setVisibility(View.GONE);
					findViewById(R.id.tab_02).setVisibility(View.VISIBLE);

				}
			}
		});
		// Loads goods for the default tab, because checking radio_02 above fired no listener.
		if (!hasLoadOrderInfo) {
			hasLoadOrderInfo = true;
			createLoadingDialog(OrderDetailActivity.this, "正在加载订单信息", true);
			ThreadPoolManager.getInstance().addTask(getOrderInfo);
		}
		findViewById(R.id.tab_01).setVisibility(View.GONE);
		findViewById(R.id.tab_02).setVisibility(View.VISIBLE);

		us_name = (TextView) findViewById(R.id.us_name);
		us_tel = (TextView) findViewById(R.id.us_tel);
		us_address = (TextView) findViewById(R.id.us_address);
		payment = (TextView) findViewById(R.id.payment);
		sphipping_method = (TextView) findViewById(R.id.sphipping_method);
		goods_total = (TextView) findViewById(R.id.goods_total);
		shipping_costs = (TextView) findViewById(R.id.shipping_costs);
		total_price = (TextView) findViewById(R.id.total_price);
		order_date = (TextView) findViewById(R.id.order_date);
		submitOrderAgain = (Button) findViewById(R.id.submitOrderAgain);
		submitOrderAgain_ll = (LinearLayout) findViewById(R.id.submitOrderAgain_ll);
		submitOrderAgain_ll.setVisibility(View.VISIBLE);
		// Bound after getOrderInfo was queued; that is fine because its result is handled only
		// after onCreate has returned.
		listView = (ListView) findViewById(android.R.id.list);

		if (orderLocalItemBean != null) {
			us_name.setText(orderLocalItemBean.getUser_name());
			us_tel.setText(orderLocalItemBean.getUser_phone());
			us_address.setText(orderLocalItemBean.getUser_address());
			goods_total.setText("￥" + orderLocalItemBean.getTotal_price());
			shipping_costs.setText("￥"
					+ orderLocalItemBean.getShipping_costs());
			// The total is the sum of two parsed strings: "12.5" and "3" give ￥15.5, and "12" and
			// "3" give ￥15.0. A non-numeric value throws NumberFormatException here.
			total_price
					.setText("￥"
							+ (Double.parseDouble(orderLocalItemBean
									.getTotal_price())
									+ Double.parseDouble(orderLocalItemBean
											.getShipping_costs())));
			order_date.setText("下单时间:" + orderLocalItemBean.getOrder_date());
		}

		submitOrderAgain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 将订单商品转换为购物车数据，跳转到下单页再次提交
				ArrayList<ShoppingCarFormBean> ShoppingCarFormBeans = new ArrayList<ShoppingCarFormBean>();
				// Every cart row gets the same shop id, name and position, taken from the order
				// bean rather than from the goods row.
				for (OrderGoodsAndWareDetailFormBean temp : OrderGoodsAndWareDetailFormBeans) {
					ShoppingCarFormBean shoppingCarFormBean = new ShoppingCarFormBean();
					shoppingCarFormBean.setGoods_id(temp.getGoods_id());
					shoppingCarFormBean.setGoods_name(temp.getGoods_name());
					shoppingCarFormBean.setGoods_count(temp.getGoods_count());
					shoppingCarFormBean.setGoods_picture(temp
							.getGoods_picture());
					shoppingCarFormBean.setGoods_price(temp.getGoods_price());
					shoppingCarFormBean.setShop_id(orderLocalItemBean
							.getShop_id());
					shoppingCarFormBean.setShop_name(orderLocalItemBean
							.getShop_name());
					shoppingCarFormBean.setShop_lat(orderLocalItemBean
							.getShop_lat());
					shoppingCarFormBean.setShop_lon(orderLocalItemBean
							.getShop_lon());

					// The line subtotal is price times count as doubles turned into text, e.g. "4"
					// and "2" give "8.0"; both strings must parse as numbers.
					Double Goods_price = Double.parseDouble(temp
							.getGoods_price());
					Double Goods_count = Double.parseDouble(temp
							.getGoods_count());

					shoppingCarFormBean.setSub_goods_price(Goods_price
							* Goods_count + "");
					ShoppingCarFormBeans.add(shoppingCarFormBean);
				}
				Intent itt = new Intent();
				itt.putExtra("come_from", "zlyd");
				itt.putExtra("zlyd_data", ShoppingCarFormBeans);
				itt.setClass(OrderDetailActivity.this,
						TakeOutOrderSubmitActivity.class);
				startActivity(itt);

			}
		});
		head_right = (TextView) findViewById(R.id.head_right);
		// The evaluation link stays visible only when orderState is exactly "2". A GONE view takes
		// no clicks, so the listener below matters only in that case.
		if (!"2".equals(orderLocalItemBean.getOrderState())) {
			head_right.setVisibility(View.GONE);
		}
		head_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(OrderDetailActivity.this,
						EvaluationActivity.class);
				it.putExtra("order_data", orderLocalItemBean);
				// Request code 1000; onActivityResult below only passes the result on to super.
				startActivityForResult(it, 1000);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Progress pieces sized by updateUi: second_tv's width is the filled length, and text_icon's
	 * width is that length minus icon's width.
	 */
	private TextView text_icon;
	private Button icon;
	private TextView second_tv;

	/**
	 * Binds the step bar views. This must happen before any log message reaches updateUi, which
	 * holds because the log load starts only from the tab listener.
	 */
	private void initTab1View() {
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
	 * step_1 to step_4 get red or plain backgrounds by status; step_1_text to step_4_text carry
	 * the time captions.
	 */
	private Button step_1;
	private Button step_2;
	private Button step_3;
	private Button step_4;
	private TextView fisrt_tv;
	private Button step_1_text;
	private Button step_2_text;
	private Button step_3_text;
	private Button step_4_text;

	/**
	 * Maps order_status to how many of the four steps turn red and how far the bar reaches: empty
	 * or "0" none, "1" one, up to "4" all. Any other value changes nothing. Times are divided by
	 * 60 and shown as whole minutes. The whole body sits in one try, so a bad number or a wrong
	 * layout type stops the update midway, leaving earlier changes in place.
	 */
	public void updateUi(DispatchLogDto out) {
		try {
			String order_status = out.getOrder_status();
			if (CommonUtils.isEmpty(order_status)) {

				// Every step stays plain and the captions show estimates. For example, "150" shows
				// 2, because parseInt(...)/60 is integer division done before the string
				// concatenation.
				step_1.setBackgroundResource(R.drawable.shape_oval_noraml);
				step_2.setBackgroundResource(R.drawable.shape_oval_noraml);
				step_3.setBackgroundResource(R.drawable.shape_oval_noraml);
				step_4.setBackgroundResource(R.drawable.shape_oval_noraml);

				step_1.setTextColor(getResources().getColor(R.color.c_333));
				step_2.setTextColor(getResources().getColor(R.color.c_333));
				step_3.setTextColor(getResources().getColor(R.color.c_333));
				step_4.setTextColor(getResources().getColor(R.color.c_333));

				// 根据具体状态来
				step_2_text.setText("取餐约"
						+ Integer.parseInt(out
								.getEstimated_arrived_shop_time()) / 60 + "分");
				// 配送中
				step_3_text.setText("配送约"
						+ Integer.parseInt(out.getEstimated_get_food_time())
						/ 60 + "分");
				// 完成
				step_4_text.setText("完成约"
						+ Integer.parseInt(out.getEstimated_arrived_date()) / 60
						+ "分");

				android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) second_tv
						.getLayoutParams();
				// Zero width leaves the bar empty.
				lp.width = 0;
				second_tv.setLayoutParams(lp);

			} else if ("0".equals(order_status)) {

				step_1.setBackgroundResource(R.drawable.shape_oval_noraml);
				step_2.setBackgroundResource(R.drawable.shape_oval_noraml);
				step_3.setBackgroundResource(R.drawable.shape_oval_noraml);
				step_4.setBackgroundResource(R.drawable.shape_oval_noraml);

				step_1.setTextColor(getResources().getColor(R.color.c_333));
				step_2.setTextColor(getResources().getColor(R.color.c_333));
				step_3.setTextColor(getResources().getColor(R.color.c_333));
				step_4.setTextColor(getResources().getColor(R.color.c_333));

				// 根据具体状态来
				step_2_text.setText("取餐约"
						+ Integer.parseInt(out
								.getEstimated_arrived_shop_time()) / 60 + "分");
				// 配送中
				step_3_text.setText("配送约"
						+ Integer.parseInt(out.getEstimated_get_food_time())
						/ 60 + "分");
				// 完成
				step_4_text.setText("完成约"
						+ Integer.parseInt(out.getEstimated_arrived_date()) / 60
						+ "分");

				android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) second_tv
						.getLayoutParams();
				lp.width = 0;
				second_tv.setLayoutParams(lp);

			} else if ("1".equals(order_status)) {

				// Only the first step turns red, and the first caption shows when the order was
				// received.
				step_1.setBackgroundResource(R.drawable.shape_oval_red);
				step_2.setBackgroundResource(R.drawable.shape_oval_noraml);
				step_3.setBackgroundResource(R.drawable.shape_oval_noraml);
				step_4.setBackgroundResource(R.drawable.shape_oval_noraml);

				step_1.setTextColor(Color.WHITE);
				step_2.setTextColor(Color.WHITE);
				step_3.setTextColor(Color.WHITE);
				step_4.setTextColor(Color.WHITE);

				// 根据具体状态来
				step_1_text.setText(out.getReceive_order_date() + "接单");// 等待
				// 取餐中
				step_2_text.setText("取餐约"
						+ Integer.parseInt(out
								.getEstimated_arrived_shop_time()) / 60 + "分");
				// 配送中
				step_3_text.setText("配送约"
						+ Integer.parseInt(out.getEstimated_get_food_time())
						/ 60 + "分");
				// 完成
				step_4_text.setText("完成约"
						+ Integer.parseInt(out.getEstimated_send_food_time())
						/ 60 + "分");
				// second_tv must sit in a FrameLayout and text_icon in a LinearLayout, or these
				// casts throw into the catch below.
				android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) second_tv
						.getLayoutParams();

				android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) step_main_ll
						.getLayoutParams();
				// main_height holds step_main_ll's width from its last layout pass; every bar
				// length is derived from it.
				int main_height = step_main_ll.getWidth();
				// The bar reaches the first quarter. With a width of 1000 and dp_10 at 20 px,
				// (1000 - 20) / 4 - 20 = 225.
				int second_width = (main_height - getResources()
						.getDimensionPixelSize(R.dimen.dp_10)) / 4
						- getResources().getDimensionPixelSize(R.dimen.dp_10);
				second_tv.setLayoutParams(lp);
				lp.width = (second_width);
				second_tv.setLayoutParams(lp);

				LinearLayout.LayoutParams text_icon_lp = (LinearLayout.LayoutParams) text_icon
						.getLayoutParams();
				// text_icon gets the bar length minus icon's current width, e.g. 225 - 40 = 185.
				text_icon_lp.width = second_width - (icon.getWidth());
				text_icon.setLayoutParams(text_icon_lp);

			} else if ("2".equals(order_status)) {

				step_1.setBackgroundResource(R.drawable.shape_oval_red);
				step_2.setBackgroundResource(R.drawable.shape_oval_red);
				step_3.setBackgroundResource(R.drawable.shape_oval_noraml);
				step_4.setBackgroundResource(R.drawable.shape_oval_noraml);

				step_1.setTextColor(Color.WHITE);
				step_2.setTextColor(Color.WHITE);
				step_3.setTextColor(Color.WHITE);
				step_4.setTextColor(Color.WHITE);

				// 根据具体状态来
				step_1_text.setText(out.getReceive_order_date() + "接单");
				// From status "2", the pickup caption shows the actual time without 约; later
				// captions switch the same way as the status rises.
				step_2_text.setText("取餐"
						+ Integer.parseInt(out.getActual_arrived_shop_time())
						/ 60 + "分");
				// 配送中
				step_3_text.setText("配送约"
						+ Integer.parseInt(out.getEstimated_get_food_time())
						/ 60 + "分");
				// 完成
				step_4_text.setText("完成约"
						+ Integer.parseInt(out.getEstimated_send_food_time())
						/ 60 + "分");

				android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) second_tv
						.getLayoutParams();

				android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) step_main_ll
						.getLayoutParams();
				int main_height = step_main_ll.getWidth();
				// Two quarters: (1000 - 20) / 4 * 2 - 20 = 470. The division truncates before the
				// multiplication.
				int second_width = (main_height - getResources()
						.getDimensionPixelSize(R.dimen.dp_10)) / 4 * 2
						- getResources().getDimensionPixelSize(R.dimen.dp_10);
				second_tv.setLayoutParams(lp);
				lp.width = (second_width);
				second_tv.setLayoutParams(lp);

				LinearLayout.LayoutParams text_icon_lp = (LinearLayout.LayoutParams) text_icon
						.getLayoutParams();
				text_icon_lp.width = second_width - (icon.getWidth());
				text_icon.setLayoutParams(text_icon_lp);

			} else if ("3".equals(order_status)) {

				step_1.setBackgroundResource(R.drawable.shape_oval_red);
				step_2.setBackgroundResource(R.drawable.shape_oval_red);
				step_3.setBackgroundResource(R.drawable.shape_oval_red);
				step_4.setBackgroundResource(R.drawable.shape_oval_noraml);

				step_1.setTextColor(Color.WHITE);
				step_2.setTextColor(Color.WHITE);
				step_3.setTextColor(Color.WHITE);
				step_4.setTextColor(Color.WHITE);

				// 根据具体状态来
				step_1_text.setText(out.getReceive_order_date() + "接单");
				step_2_text.setText("取餐"
						+ Integer.parseInt(out.getActual_arrived_shop_time())
						/ 60 + "分");

				step_3_text.setText("配送"
						+ Integer.parseInt(out.getActual_get_food_time()) / 60
						+ "分");
				step_4_text.setText("完成约"
						+ Integer.parseInt(out.getEstimated_send_food_time())
						/ 60 + "分");

				android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) second_tv
						.getLayoutParams();

				android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) step_main_ll
						.getLayoutParams();
				int main_height = step_main_ll.getWidth();
				// Three quarters, in the same example: 245 * 3 - 20 = 715.
				int second_width = (main_height - getResources()
						.getDimensionPixelSize(R.dimen.dp_10)) / 4 * 3
						- getResources().getDimensionPixelSize(R.dimen.dp_10);
				second_tv.setLayoutParams(lp);
				lp.width = (second_width);
				second_tv.setLayoutParams(lp);

				LinearLayout.LayoutParams text_icon_lp = (LinearLayout.LayoutParams) text_icon
						.getLayoutParams();
				text_icon_lp.width = second_width - (icon.getWidth());
				text_icon.setLayoutParams(text_icon_lp);

			} else if ("4".equals(order_status)) {
				step_1.setBackgroundResource(R.drawable.shape_oval_red);
				step_2.setBackgroundResource(R.drawable.shape_oval_red);
				step_3.setBackgroundResource(R.drawable.shape_oval_red);
				step_4.setBackgroundResource(R.drawable.shape_oval_red);

				step_1.setTextColor(Color.WHITE);
				step_2.setTextColor(Color.WHITE);
				step_3.setTextColor(Color.WHITE);
				step_4.setTextColor(Color.WHITE);

				// 根据具体状态来
				step_1_text.setText(out.getReceive_order_date() + "接单");
				step_2_text.setText("取餐"
						+ Integer.parseInt(out.getActual_arrived_shop_time())
						/ 60 + "分");

				step_3_text.setText("配送"
						+ Integer.parseInt(out.getActual_get_food_time()) / 60
						+ "分");
				step_4_text.setText("完成"
						+ Integer.parseInt(out.getActual_send_food_time()) / 60
						+ "分");

				android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) second_tv
						.getLayoutParams();

				android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) step_main_ll
						.getLayoutParams();
				int main_height = step_main_ll.getWidth();
				// Full length: 1000 - 20 = 980.
				lp.width = main_height
						- getResources().getDimensionPixelSize(R.dimen.dp_10);
				second_tv.setLayoutParams(lp);

				LinearLayout.LayoutParams text_icon_lp = (LinearLayout.LayoutParams) text_icon
						.getLayoutParams();
				// Here text_icon uses the full width rather than lp.width, so with a 40 px icon it
				// gets 960.
				text_icon_lp.width = main_height - (icon.getWidth());
				text_icon.setLayoutParams(text_icon_lp);

			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	// 获取配送状态日志
	private Runnable getOrderLog = new Runnable() {
		// Follows the same pattern as getOrderInfo but queries by order id and shop id. The result
		// is -3 with the network text unless the reply has resultFlag "0". In that case it is -2
		// for an empty log and 2 otherwise, and both carry the DTO so updateUi runs either way.
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = -3;
			msg.obj = "当前网络不稳定，请稍后重试！";
			OrderBiz orderBiz = new OrderBizImpl();
			DispatchLogDto dispatchLogDto = new DispatchLogDto();
			dispatchLogDto.setOrder_id(orderLocalItemBean.getOrder_id());
			dispatchLogDto.setShop_id(orderLocalItemBean.getShop_id());
			try {
				DispatchLogDto out = orderBiz.getOrderLog(dispatchLogDto,
						OrderDetailActivity.this);
				if ("0".equals(out.getResultFlag())) {// 请求接口成功
					if (CommonUtils.isEmpty(out.getDispatchLogFormBeans())) {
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
				// Posts one message per run that reaches the try, which is what closes the loading
				// dialog.
				handler.sendMessage(msg);
			}
		}
	};

}
