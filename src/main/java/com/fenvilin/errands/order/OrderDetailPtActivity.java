/*
 * Shows one platform errand order: the fields carried in the launching intent are written straight
 * into the views, while the courier's profile and the order's dispatch log are fetched on a
 * ThreadPoolManager worker and handed back through a Handler on the UI thread. Two radio buttons
 * switch between a details tab, whose data is requested in onCreate, and a status tab, whose log
 * is requested only when it is first selected. Boolean flags limit each fetch to one request. Each
 * worker posts exactly one Message, and its what code picks the handler branch: negative codes
 * report a failure or an empty log, and positive ones fill the courier card or the log list.
 * updateUi turns the order status string into a four-step progress bar, colouring the reached
 * steps and stretching a bar by quarters of the row width.
 */
package com.fenvilin.errands.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.custom.view.BaseActivity;
import com.green.pt365_data_interface.dispatchEmployee.DispatchEmployeeDto;
import com.green.pt365_data_interface.dispatchEmployee.DispatchEmployeeFormBean;
import com.green.pt365_data_interface.order.OrderGoodsAndWareDetailFormBean;
import com.green.pt365_data_interface.portalDispatchLog.DispatchLogDto;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.OrderDetailInfoAdapter;
import com.fenvilin.errands.adapter.OrderLogPtAdapter;
import com.fenvilin.errands.agency.EvaluationPtActivity;
import com.fenvilin.errands.bean.OrderLocalItemBean;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.biz.OrderBiz;
import com.fenvilin.errands.biz.bizimpl.OrderBizImpl;
import com.fenvilin.errands.listener.AnimateFirstDisplayListener;
import com.util.CommonUtils;
import com.util.Session;
import com.util.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台订单详情界面
 */
public class OrderDetailPtActivity extends BaseActivity {

	/**
	 * 派送员图像
	 */
	private ImageView dispatch_employee_img;

	/**
	 * 派送员姓名TV
	 */
	private TextView dispatch_employee_name;

	/**
	 * 评分
	 */
	private RatingBar ratingBar;
	/**
	 * 信息 订单列表
	 */
	private OrderDetailInfoAdapter orderDetailInfoAdapter;
	/**
	 * 收件人姓名
	 */
	private TextView receiveName;

	/**
	 * 物品名称
	 */
	private TextView sendGoodsName;

	/**
	 * 收件人联系电话
	 */
	private TextView receivePhone;
	/**
	 * 收件人地址
	 */
	private TextView receiveAddress;

	private TextView total;

	/**
	 * 商品总金额
	 */
	private TextView totalPrice;

	/**
	 * 下单时间
	 */
	private TextView orderDate;

	/**
	 * 支付类型TV
	 */
	private TextView pay_way_name;
	/**
	 * 物品名称
	 */
	private TextView goods_name;

	/**
	 * 寄件人姓名TV
	 */
	private TextView send_name;

	/**
	 * 寄件人联系号码TV
	 */
	private TextView send_tel;
	/**
	 * 订单日志列表listview
	 */
	private ListView log_list_view;

	/**
	 * 寄件人地址
	 */
	private TextView send_address;

	/**
	 * 选择订单状态
	 */
	private RadioButton radio_01;

	/**
	 * 选择查看详情
	 */
	private RadioButton radio_02;

	/**
	 * 打电话
	 */
	private ImageButton call_btn;

	/**
	 * 再次提交订单
	 */
	private LinearLayout submitOrderAgain_ll;
	
	/**
	 * 评价按钮
	 */
	private TextView head_right;
	/**
	 * Set to true on the first selection of the status tab, before the log request is queued, so
	 * later selections only swap tab visibility; it is never reset, so switching tabs after a
	 * failed log load does not request it again.
	 */
	private boolean hasLoadOrderState = false;
	List<OrderGoodsAndWareDetailFormBean> OrderGoodsAndWareDetailFormBeans = new ArrayList<OrderGoodsAndWareDetailFormBean>();

	/**
	 * Order passed in under the "order_data" extra; its order id and shop id key both server
	 * requests, and the whole bean is forwarded to EvaluationPtActivity.
	 */
	private OrderLocalItemBean orderLocalItemBean;
	private User user;
	private TextView text_icon, fisrt_tv, second_tv;
	/**
	 * step_1 to step_4 are the progress circles that updateUi recolours, and the step_N_text
	 * buttons hold the caption under each one; icon's laid-out width is subtracted when text_icon
	 * is sized.
	 */
	private Button icon, step_1, step_1_text, step_2, step_2_text, step_3, step_3_text, step_4, step_4_text;
	private LinearLayout  step_main_ll;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_order_detail_pt);
		// The loader and the rounded display options must exist before the courier fetch returns,
		// because handler case 1 passes both to displayImage; the same placeholder is shown while
		// loading, for an empty URI and on failure.
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.collection_smiling_face)
				.showImageForEmptyUri(R.drawable.collection_smiling_face)
				.showImageOnFail(R.drawable.collection_smiling_face).cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(20)).build(); // 设置图片为圆角
		// Must run before initView, which reads this bean; the activity needs this extra, because
		// every getter call below would throw on a null bean.
		orderLocalItemBean = (OrderLocalItemBean) getIntent().getSerializableExtra("order_data");
		user = CommonUtils.getUserInfo(this);
		initView();
		
		
		initTab1View();

	

		order_id_ = (TextView) findViewById(R.id.order_id_);
		order_id = (TextView) findViewById(R.id.order_id);
		receiveName = (TextView) findViewById(R.id.receiveNameTv);
		receivePhone = (TextView) findViewById(R.id.receivePhoneTv);
		receiveAddress = (TextView) findViewById(R.id.receiveAddressTv);
		sendGoodsName = (TextView) findViewById(R.id.sendGoodsName);
		totalPrice = (TextView) findViewById(R.id.totalPriceTv);
		orderDate = (TextView) findViewById(R.id.orderDateTv);
		order_id.setText(orderLocalItemBean.getOrder_id());
		order_id_.setText(orderLocalItemBean.getOrder_id());
		receiveName.setText(orderLocalItemBean.getReceiver_name());
		receivePhone.setText(orderLocalItemBean.getReceiver_phone());
		receiveAddress.setText(orderLocalItemBean.getReceiver_address());
		sendGoodsName.setText(orderLocalItemBean.getSend_goods_name());
		// The total is framed as ¥ before and 元 after, with the value inserted exactly as the bean
		// returns it.
		totalPrice.setText("¥" + orderLocalItemBean.getTotal_price() + "元");
		orderDate.setText(orderLocalItemBean.getOrder_date());
		call_btn = (ImageButton) findViewById(R.id.call_btn);
		call_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The courier bean stays null until getOrderInfo has returned one, so a tap before
				// then, or after a failed load, does nothing.
				if (dispatchEmployeeFormBean == null) {
					return;
				}
				// 调用系统打电话界面
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + dispatchEmployeeFormBean.getUser_phone()));
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to place the call.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			}
		});
		// The flag is set before the task is queued so that selecting the details tab later does
		// not queue a second request; the handler closes the dialog when the worker's message
		// arrives.
		if (!hasLoadOrderInfo) {
			hasLoadOrderInfo = true;
			createLoadingDialog(this, "正在加载订单信息", true);
			ThreadPoolManager.getInstance().addTask(getOrderInfo);
		}
	}

	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		pay_way_name = (TextView) findViewById(R.id.pay_way_name);
		pay_way_name.setText(orderLocalItemBean.getPay_way_name());
		dispatch_employee_img = (ImageView) findViewById(R.id.dispatch_employee_img);
		dispatch_employee_name = (TextView) findViewById(R.id.dispatch_employee_name);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		goods_name = (TextView) findViewById(R.id.goods_name);
		send_name = (TextView) findViewById(R.id.send_name);
		send_tel = (TextView) findViewById(R.id.send_tel);
		send_address = (TextView) findViewById(R.id.send_address);
		goods_name.setText(orderLocalItemBean.getSend_goods_name());
		send_name.setText(orderLocalItemBean.getSender_name());
		send_tel.setText(orderLocalItemBean.getSender_phone());
		send_address.setText(orderLocalItemBean.getSender_address());

		log_list_view = (ListView) findViewById(R.id.log_list_view);

		radio_02 = (RadioButton) findViewById(R.id.radio_02);
		radio_01 = (RadioButton) findViewById(R.id.radio_01);
		// The buttons are checked before any listener is attached, so no listener fires here;
		// onCreate requests the details data itself, and the tab visibility is set by hand below.
		radio_02.setChecked(true);
		radio_01.setChecked(false);
		radio_01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Selecting radio_01 shows tab_01, the status tab, and fetches its log on the
				// first selection only.
				if (isChecked) {// 订单状态
					if (!hasLoadOrderState) {
						hasLoadOrderState = true;
						createLoadingDialog(OrderDetailPtActivity.this, "正在加载订单信息", true);
						ThreadPoolManager.getInstance().addTask(getOrderLog);
					}
					findViewById(R.id.tab_01).setVisibility(View.VISIBLE);
					findViewById(R.id.tab_02).setVisibility(View.GONE);

				}
			}
		});
		radio_02.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// onCreate has already set hasLoadOrderInfo by the time a user can tap this
				// button, so the request is skipped here and only the tab visibility changes.
				if (isChecked) {// 查看详细
					if (!hasLoadOrderInfo) {
						hasLoadOrderInfo = true;
						createLoadingDialog(OrderDetailPtActivity.this, "正在加载订单信息", true);
						ThreadPoolManager.getInstance().addTask(getOrderInfo);
					}
					findViewById(R.id.tab_01).setVisibility(View.GONE);
					findViewById(R.id.tab_02).setVisibility(View.VISIBLE);
				}

			}
		});
		findViewById(R.id.tab_01).setVisibility(View.GONE);
		findViewById(R.id.tab_02).setVisibility(View.VISIBLE);

		// 订单状态为"2"时才显示评价按钮
		head_right = (TextView) findViewById(R.id.head_right);
		// This first check uses the status carried in the intent; handler case 1 repeats it with
		// the status from the fetched courier bean, and that later check sets the final
		// visibility.
		if (!"2".equals(orderLocalItemBean.getOrderState())) {
			head_right.setVisibility(View.GONE);
		} else {
			head_right.setVisibility(View.VISIBLE);
			Session.put("dispatchEmployeeFormBean", dispatchEmployeeFormBean);
		}

		head_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(OrderDetailPtActivity.this, EvaluationPtActivity.class);
				it.putExtra("order_data", orderLocalItemBean);

				// Request code 1000; onActivityResult only passes the result on to the superclass,
				// so nothing on this screen is refreshed when the evaluation screen returns.
				OrderDetailPtActivity.this.startActivityForResult(it, 1000);
			}
		});

	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
	}

	/**
	 * Only looks up the status-tab views; updateUi relies on them being non-null, so this must run
	 * in onCreate before any handler message can arrive.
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

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Created on the UI thread with the no-argument constructor, so it is bound to the main looper
	 * and every branch may touch views; the progress dialog is dismissed first for every message,
	 * whether it reports success or failure.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			dismisProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			// The log request failed or threw; obj carries the text that getOrderLog prepared.
			case -3:
				showMessage(msg.obj.toString());
				break;
			// The list adapter is left unset, so the log list stays empty while the progress bar
			// still reflects the status.
			case -2:// 日志为空，只更新状态
				DispatchLogDto dispatchLogDto = (DispatchLogDto) msg.obj;
				updateUi(dispatchLogDto);
				break;
			// Every failure of getOrderInfo lands here, whether a non-zero result flag, an
			// exception or a missing courier bean; the text shown is the same fixed text in each
			// case.
			case -1:
				showMessage("获取订单详情失败");
				break;
			// The courier data has arrived, and the photo, name and rating come from the fetched
			// bean; the rating string is parsed as a float, so for example "4.5" sets a rating of
			// 4.5.
			case 1:
				imageLoader.displayImage(dispatchEmployeeFormBean.getUser_logo(), dispatch_employee_img, options,
						animateFirstListener);
				dispatch_employee_name.setText(dispatchEmployeeFormBean.getUser_realname());
				ratingBar.setRating(Float.parseFloat(dispatchEmployeeFormBean.getDispatch_previews()));

				if (!"2".equals(dispatchEmployeeFormBean.getOrder_status())) {
					head_right.setVisibility(View.GONE);
				} else {
					head_right.setVisibility(View.VISIBLE);
					Session.put("dispatchEmployeeFormBean", dispatchEmployeeFormBean);
				}
				break;
			// For a non-empty log, the list gets a fresh adapter over the log entries, and then
			// the progress bar is redrawn from the same response.
			case 2:
				DispatchLogDto out = (DispatchLogDto) msg.obj;

				OrderLogPtAdapter orderLogAdapter = new OrderLogPtAdapter(out.getDispatchLogFormBeans(),
						OrderDetailPtActivity.this);
				log_list_view.setAdapter(orderLogAdapter);
				updateUi(out);
				break;
			}
		};
	};

	/**
	 * Guards the details request the same way hasLoadOrderState guards the log request; onCreate
	 * sets it before queueing getOrderInfo.
	 */
	private boolean hasLoadOrderInfo = false;

	/**
	 * 订单
	 */
	private TextView order_id_;

	/**
	 * 订单
	 */
	private TextView order_id;

	private OrderBiz orderBiz = new OrderBizImpl();
	/**
	 * Written on the worker thread by getOrderInfo and read on the UI thread by the call button
	 * and by handler case 1; it stays null until a fetch succeeds.
	 */
	private DispatchEmployeeFormBean dispatchEmployeeFormBean;
	private DispatchEmployeeDto outDispatchEmployeeDto;

	/**
	 * Runs on a pool thread. The message starts as failure code -1 with a network-error text, so a
	 * non-zero result flag or any exception leaves it unchanged; only a "0" flag together with a
	 * courier bean turns it into code 1. The finally block posts the message in every case, and
	 * that is what closes the loading dialog.
	 */
	Runnable getOrderInfo = new Runnable() {
		@Override
		public void run() {
			DispatchEmployeeDto dispatchEmployeeDto = new DispatchEmployeeDto();
			dispatchEmployeeDto.setOrder_id(orderLocalItemBean.getOrder_id());
			Message msg = new Message();
			msg.what = -1;
			msg.obj = "当前网络不稳定，请稍后重试！";
			try {
				outDispatchEmployeeDto = orderBiz.getOrderPtInfo(dispatchEmployeeDto, OrderDetailPtActivity.this);
				if ("0".equals(outDispatchEmployeeDto.getResultFlag())) {
					dispatchEmployeeFormBean = outDispatchEmployeeDto.getDispatchEmployeeFormBean();
					if (dispatchEmployeeFormBean == null) {
						msg.what = -1;
						msg.obj = "暂无订单详细信息！";
					} else {
						msg.what = 1;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				handler.sendMessage(msg);
			}

		}
	};

	/**
	 * Follows the same pattern as getOrderInfo but with failure code -3; a "0" flag gives -2 when
	 * the log list is empty and 2 otherwise, and both carry the whole response so updateUi can
	 * read the status and times. It builds its own OrderBizImpl instead of using the field.
	 */
	private Runnable getOrderLog = new Runnable() {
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
				DispatchLogDto out = orderBiz.getOrderLog(dispatchLogDto, OrderDetailPtActivity.this);
				if ("0".equals(out.getResultFlag())) {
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
				handler.sendMessage(msg);
			}

		}
	};

	/**
	 * Called only from the handler, so it runs on the UI thread. An empty status and "0" are drawn
	 * the same way, with no step reached and a bar width of 0. Any exception, such as parseInt on
	 * a missing or non-numeric time, is caught, and the rest of that branch is skipped, which can
	 * leave the bar partly updated.
	 */
	public void updateUi(DispatchLogDto out) {
		try {
			String order_status = out.getOrder_status();
			if (CommonUtils.isEmpty(order_status)) {
				step_1.setBackgroundResource(R.drawable.shape_oval_noraml);
				step_2.setBackgroundResource(R.drawable.shape_oval_noraml);
				step_3.setBackgroundResource(R.drawable.shape_oval_noraml);
				step_4.setBackgroundResource(R.drawable.shape_oval_noraml);
				step_1.setTextColor(getResources().getColor(R.color.c_333));
				step_2.setTextColor(getResources().getColor(R.color.c_333));
				step_3.setTextColor(getResources().getColor(R.color.c_333));
				step_4.setTextColor(getResources().getColor(R.color.c_333));

				// Times are shown in whole minutes through integer division by 60, so for example
				// "150" becomes 2 and "59" becomes 0.
				step_2_text.setText("取件约" + Integer.parseInt(out.getEstimated_arrived_shop_time()) / 60 + "分");
				step_3_text.setText("配送约" + Integer.parseInt(out.getEstimated_get_food_time()) / 60 + "分");
				step_4_text.setText("完成约" + Integer.parseInt(out.getEstimated_arrived_date()) / 60 + "分");
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) second_tv.getLayoutParams();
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

				step_2_text.setText("取件约" + Integer.parseInt(out.getEstimated_arrived_shop_time()) / 60 + "分");
				step_3_text.setText("配送约" + Integer.parseInt(out.getEstimated_get_food_time()) / 60 + "分");
				step_4_text.setText("完成约" + Integer.parseInt(out.getEstimated_arrived_date()) / 60 + "分");
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) second_tv.getLayoutParams();
				lp.width = 0;
				second_tv.setLayoutParams(lp);
			} else if ("1".equals(order_status)) {
				// Status "1": only the first circle is red, its caption shows the receive date
				// followed by 接单, and steps 2 to 4 still show estimates.
				step_1.setBackgroundResource(R.drawable.shape_oval_red);
				step_2.setBackgroundResource(R.drawable.shape_oval_noraml);
				step_3.setBackgroundResource(R.drawable.shape_oval_noraml);
				step_4.setBackgroundResource(R.drawable.shape_oval_noraml);

				step_1.setTextColor(0xFFFFFFFF);

				step_2.setTextColor(0xFFFFFFFF);

				step_3.setTextColor(0xFFFFFFFF);

				step_4.setTextColor(0xFFFFFFFF);

				step_1_text.setText(out.getReceive_order_date() + "接单");

				step_2_text.setText("取件约" + Integer.parseInt(out.getEstimated_arrived_shop_time()) / 60 + "分");
				step_3_text.setText("配送约" + Integer.parseInt(out.getEstimated_get_food_time()) / 60 + "分");
				step_4_text.setText("完成约" + Integer.parseInt(out.getEstimated_send_food_time()) / 60 + "分");
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) second_tv.getLayoutParams();
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)step_main_ll.getLayoutParams();
				// getWidth returns the laid-out width of the row, so it is 0 if the row has not
				// been measured yet when the log arrives.
				int main_height = step_main_ll.getWidth();
				// One quarter of the row less a 10dp margin, minus another 10dp; with a 1000px row
				// and 10dp = 30px, (1000 - 30) / 4 = 242, and 242 - 30 = 212px.
				int second_width = ((main_height -getResources().getDimensionPixelSize(R.dimen.dp_10))/ 4) -(getResources().getDimensionPixelSize(R.dimen.dp_10));
				second_tv.setLayoutParams(lp);
				lp.width = second_width;
				second_tv.setLayoutParams(lp);
				
				
				LinearLayout.LayoutParams text_icon_lp = (LinearLayout.LayoutParams)text_icon.getLayoutParams();
				// text_icon fills the bar except for the icon, so it is narrower by the icon's
				// width; for example, a 212px bar and a 60px icon leave 152px.
				int text_width = second_width - icon.getWidth();
				text_icon_lp.width = text_width;
				text_icon.setLayoutParams(text_icon_lp);
			} else if ("2".equals(order_status)) {
				// Status "2": two circles are red, and the pickup caption switches from the
				// estimated time to the actual time.
				step_1.setBackgroundResource(R.drawable.shape_oval_red);
				step_2.setBackgroundResource(R.drawable.shape_oval_red);
				step_3.setBackgroundResource(R.drawable.shape_oval_noraml);
				step_4.setBackgroundResource(R.drawable.shape_oval_noraml);

				step_1.setTextColor(0xFFFFFFFF);
				step_2.setTextColor(0xFFFFFFFF);
				step_3.setTextColor(0xFFFFFFFF);
				step_4.setTextColor(0xFFFFFFFF);
				step_1_text.setText(out.getReceive_order_date() + "接单");

				step_2_text.setText("取件" + Integer.parseInt(out.getActual_arrived_shop_time()) / 60 + "分");
				step_3_text.setText("配送约" + Integer.parseInt(out.getEstimated_get_food_time()) / 60 + "分");
				step_4_text.setText("完成约" + Integer.parseInt(out.getEstimated_send_food_time()) / 60 + "分");
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) second_tv.getLayoutParams();
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)step_main_ll.getLayoutParams();
				int main_height = step_main_ll.getWidth();
				// The division runs before the multiplication, so with the same 970px inner width,
				// 970 / 4 = 242, times 2 is 484, and 484 - 30 = 454px.
				int second_width = ((main_height -getResources().getDimensionPixelSize(R.dimen.dp_10))/ 4*2) -(getResources().getDimensionPixelSize(R.dimen.dp_10));
				second_tv.setLayoutParams(lp);
				lp.width = second_width;
				second_tv.setLayoutParams(lp);
				
				
				LinearLayout.LayoutParams text_icon_lp = (LinearLayout.LayoutParams)text_icon.getLayoutParams();
				int text_width = second_width - icon.getWidth();
				text_icon_lp.width = text_width;
				text_icon.setLayoutParams(text_icon_lp);
			} else if ("3".equals(order_status)) {
				// Status "3": three circles are red, and both the pickup and delivery captions
				// show actual times.
				step_1.setBackgroundResource(R.drawable.shape_oval_red);
				step_2.setBackgroundResource(R.drawable.shape_oval_red);
				step_3.setBackgroundResource(R.drawable.shape_oval_red);
				step_4.setBackgroundResource(R.drawable.shape_oval_noraml);

				step_1.setTextColor(0xFFFFFFFF);
				step_2.setTextColor(0xFFFFFFFF);
				step_3.setTextColor(0xFFFFFFFF);
				step_4.setTextColor(0xFFFFFFFF);
				step_1_text.setText(out.getReceive_order_date() + "接单");

				step_2_text.setText("取件" + Integer.parseInt(out.getActual_arrived_shop_time()) / 60 + "分");
				step_3_text.setText("配送" + Integer.parseInt(out.getActual_get_food_time()) / 60 + "分");
				step_4_text.setText("完成约" + Integer.parseInt(out.getEstimated_send_food_time()) / 60 + "分");
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) second_tv.getLayoutParams();
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)step_main_ll.getLayoutParams();
				int main_height = step_main_ll.getWidth();
				// With the same rounding order, 242 times 3 is 726, and 726 - 30 = 696px.
				int second_width = ((main_height -getResources().getDimensionPixelSize(R.dimen.dp_10))/ 4*3) -(getResources().getDimensionPixelSize(R.dimen.dp_10));
				second_tv.setLayoutParams(lp);
				lp.width = second_width;
				second_tv.setLayoutParams(lp);
				
				
				LinearLayout.LayoutParams text_icon_lp = (LinearLayout.LayoutParams)text_icon.getLayoutParams();
				int text_width = second_width - icon.getWidth();
				text_icon_lp.width = text_width;
				text_icon.setLayoutParams(text_icon_lp);
			} else if ("4".equals(order_status)) {
				// Status "4": all circles are red and every caption shows an actual time.
				step_1.setBackgroundResource(R.drawable.shape_oval_red);
				step_2.setBackgroundResource(R.drawable.shape_oval_red);
				step_3.setBackgroundResource(R.drawable.shape_oval_red);
				step_4.setBackgroundResource(R.drawable.shape_oval_red);

				step_1.setTextColor(0xFFFFFFFF);
				step_2.setTextColor(0xFFFFFFFF);
				step_3.setTextColor(0xFFFFFFFF);
				step_4.setTextColor(0xFFFFFFFF);
				step_1_text.setText(out.getReceive_order_date() + "接单");

				step_2_text.setText("取件" + Integer.parseInt(out.getActual_arrived_shop_time()) / 60 + "分");
				step_3_text.setText("配送" + Integer.parseInt(out.getActual_get_food_time()) / 60 + "分");
				step_4_text.setText("完成" + Integer.parseInt(out.getActual_send_food_time()) / 60 + "分");
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) second_tv.getLayoutParams();
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)step_main_ll.getLayoutParams();
				int main_height = step_main_ll.getWidth();
				
				// The bar takes the whole row less 10dp, for example 1000 - 30 = 970px, without
				// the quarter division used for the earlier statuses.
				lp.width = main_height -(getResources().getDimensionPixelSize(R.dimen.dp_10));
				second_tv.setLayoutParams(lp);
				
				LinearLayout.LayoutParams text_icon_lp = (LinearLayout.LayoutParams)text_icon.getLayoutParams();
				// Here text_icon is sized from the full row width instead of from the bar width.
				int text_width = main_height - icon.getWidth();
				text_icon_lp.width = text_width;
				text_icon.setLayoutParams(text_icon_lp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
