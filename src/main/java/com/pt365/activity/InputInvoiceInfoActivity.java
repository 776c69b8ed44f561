/*
 * Collects invoice details for a set of orders, submits an invoice application and, when a paid
 * payment method is chosen, runs the payment and confirms it with the server. Intent extras fill
 * the amount, invoice content and fee texts, and the more-info screen returns the taxpayer fields
 * through onActivityResult, which submission requires. On submit, submitInvoice posts the form; on
 * success it either finishes with result 100 (offline payment, or payment section hidden) or
 * stores the returned payment order id and calls startPay. Alipay results come back through
 * payHandler on the main thread and WeChat mini-program results through the broadcast receiver
 * registered in onStart and unregistered in onStop. Both success paths call confirmPay, which
 * reports into the shared payResultDialog.
 */
package com.pt365.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pt365.activity.crypto.PayResult;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.BaseBean;
import com.pt365.common.bean.SubInvoiceBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.WaitPayResultDialog;
import com.pt365.utils.ActivityStack;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.LoginUtils;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class InputInvoiceInfoActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Built on the first tap of the area button and reused afterwards, so its settings and
	 * callback are applied only once.
	 */
	private com.bigkoo.pickerview.b_2 areaPicker;
	
	private LinearLayout addressLayout;
	private LinearLayout payWayLayout;

	private LinearLayout pagerLayout;
	private LinearLayout electronicLayout;

	private LinearLayout zfbLayout;
	private LinearLayout weChatLayout;
	private LinearLayout offLineLayout;

	private TextView provinceView;
	private TextView cityView;
	private TextView areaView;

	private TextView titleView;
	private TextView contentView;
	
	private EditText receiveNameEdit;
	private EditText receivePhoneEdit;
	private EditText receiveAddressEdit;
	
	private WaitPayResultDialog payResultDialog;
	/**
	 * Code sent as payWay and dispatched on in startPay; it starts at the value the offline button
	 * sets, while 1401 and 1420 come from the Alipay and WeChat buttons.
	 */
	private String payWay = "1403";  //默认线下支付
	private String orderIds;
	/**
	 * Filled from the apply response's data and then read by payWithAlipay,
	 * launchWeChatMiniProgram and confirmPay, so payment must start only after a successful
	 * submit.
	 */
	private String payOrderId;  //支付订单ID
	/**
	 * Written from the out_trade_no of the pay-info response; being static, it is shared by all
	 * instances of this activity.
	 */
	private static String outTradeNo; //支付宝支付单号
	private IWXAPI wxApi=null;
  	private BroadcastReceiver payResultReceiver;
	/**
	 * These four fields are filled only by onActivityResult and are passed back to
	 * InvoiceRemarkActivity whenever it is reopened.
	 */
	private String invoiceRemark; //备注
	private String taxpayerNum;   //纳税人识别号
	private String addressPhone;  //注册地址、电话
	private String bankAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_invoice_info);

		StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0);
		StatusBarUtil.setStatusBarDarkMode(this);
		initTitle_V2("按订单开票");
		
		// initViews must run first: bindClickListeners calls methods on the layout fields that
		// initViews assigns, and they would still be null otherwise.
		initViews();
		bindClickListeners();

		// Code 100 triggers server confirmation; 101 or 102 show the broadcast's title as a
		// failure, but only if the wait dialog is showing. A missing code defaults to 101, so it
		// counts as failure, and any other code is ignored.
		payResultReceiver=new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				//返回支付结果
				String s = intent.getStringExtra("title");
				int code = intent.getIntExtra("code", 101);
				if(code==100){
					confirmPay();
				}else if(code==101||code==102){
					if (payResultDialog != null && payResultDialog.isShowing()) {
						payResultDialog.setTitle(s);
						payResultDialog.loadFailed();
						// RightClick only dismisses the dialog, so the user stays on this page and
						// can pay again.
						payResultDialog.getBtn_waitDialog_cancel().setOnClickListener(new RightClick());
					}
				}
			}
		};
	}

	private void bindClickListeners() {
		zfbLayout.setOnClickListener(this);

		weChatLayout.setOnClickListener(this);

		offLineLayout.setOnClickListener(this);

		pagerLayout.setOnClickListener(this);

		electronicLayout.setOnClickListener(this);

		findViewById(R.id.btn_invoice_more).setOnClickListener(this);

		findViewById(R.id.btn_invoice_receiveArea).setOnClickListener(this);

		findViewById(R.id.btn_invoice_submit).setOnClickListener(this);

		findViewById(R.id.btn_inputInvoiceInfo_explain).setOnClickListener(this);
	}

	private void initViews() {
		payResultDialog = new WaitPayResultDialog(this);

		addressLayout = (LinearLayout) findViewById(R.id.layout_invoice_address);
		payWayLayout = (LinearLayout) findViewById(R.id.layout_invoice_payWay);
		pagerLayout = (LinearLayout) findViewById(R.id.btn_invoice_pager);
		electronicLayout = (LinearLayout) findViewById(R.id.btn_invoice_electronic);
		provinceView = (TextView) findViewById(R.id.txt_invoice_province);
		cityView = (TextView) findViewById(R.id.txt_invoice_city);
		areaView = (TextView) findViewById(R.id.txt_invoice_area);
		titleView = (TextView) findViewById(R.id.edt_invoice_title);
		contentView = (TextView) findViewById(R.id.txt_invoice_content);
		TextView moneyView = (TextView) findViewById(R.id.txt_invoice_money);

		receiveNameEdit = (EditText) findViewById(R.id.edt_invoice_receiveName);
		receivePhoneEdit = (EditText) findViewById(R.id.edt_invoice_receivePhone);
		receiveAddressEdit = (EditText) findViewById(R.id.edt_invoice_receiveAddress);

		zfbLayout = (LinearLayout) findViewById(R.id.btn_invoice_zfb);
		weChatLayout = (LinearLayout) findViewById(R.id.btn_invoice_weChat);
		offLineLayout = (LinearLayout) findViewById(R.id.btn_invoice_offLine);
		
		//初始化数据
		pagerLayout.setSelected(true);
		pagerLayout.setClickable(false);

		Intent intent = getIntent();
		String transCostInfo = intent.getStringExtra("transCostInfo");
		String transCostInfoAli = intent.getStringExtra("transCostInfoAli");
		String transCostInfoWeiXin = intent.getStringExtra("transCostInfoWeiXin");
		String transCostInfoOffline = intent.getStringExtra("transCostInfoOffline");
		String invoiceContent = intent.getStringExtra("invoiceContent");
		
		contentView.setText(invoiceContent);
		TextView transCostInfoView = (TextView) findViewById(R.id.txt_invoice_tips);
		transCostInfoView.setText(transCostInfo);

		TextView transCostAliInfoView = (TextView) findViewById(R.id.txt_invoice_payDes1);
		transCostAliInfoView.setText(transCostInfoAli);

		TextView transCostWeChatInfoView = (TextView) findViewById(R.id.txt_invoice_payDes2);
		transCostWeChatInfoView.setText(transCostInfoWeiXin);

		TextView transCostOfflineInfoView = (TextView) findViewById(R.id.txt_invoice_payDes3);
		transCostOfflineInfoView.setText(transCostInfoOffline);

		orderIds = intent.getStringExtra("orders");
		String money = intent.getStringExtra("money");

		// For example, "250.00" parses above 200 and hides the payment section, while "200" keeps
		// it. With the section hidden, the submit success path finishes without paying.
		if(DensityUtil.parseFloatSafe(money)>200f){  //开票金额大于200隐藏支付方式
			payWayLayout.setVisibility(View.GONE);
		}
		moneyView.setText(money);
	}

	/**
	 * 主要用于检查app是否安装指定
	 * @param APP_ID 要检查的app的APP_ID
	 * @return true or false
	 */
	private boolean isWeChatInstalled(String APP_ID) {
		// Registers the given app id on a fresh API object, then asks whether the WeChat client is
		// installed.
		IWXAPI mWxApi = WXAPIFactory.createWXAPI(this, null);
		mWxApi.registerApp(APP_ID);
		return mWxApi.isWXAppInstalled();
	}

	/**
	 * Clears all three payment buttons and makes them clickable; each caller then selects one and
	 * makes it unclickable, so one choice shows as selected and tapping it again is ignored.
	 */
	private void resetPayWaySelection() {
		zfbLayout.setSelected(false);
		weChatLayout.setSelected(false);
		offLineLayout.setSelected(false);

		zfbLayout.setClickable(true);
		weChatLayout.setClickable(true);
		offLineLayout.setClickable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_inputInvoiceInfo_explain: {
				Intent intent = new Intent(InputInvoiceInfoActivity.this, OrderActivityWebView.class);
				intent.putExtra("title", "开票说明");
				intent.putExtra("url", HttpAddressValues.InvoiceExplain);
				startActivity(intent);
				break;
			}
			// Electronic invoice: the address and payment sections collapse to zero height.
			case R.id.btn_invoice_electronic: {
				pagerLayout.setSelected(false);
				electronicLayout.setSelected(true);

				electronicLayout.setClickable(false);
				pagerLayout.setClickable(true);

				toggleLayoutAnimation(false);
				break;
			}
			// Paper invoice: the two sections expand back to their measured heights.
			case R.id.btn_invoice_pager: {
				pagerLayout.setSelected(true);
				pagerLayout.setClickable(false);
				electronicLayout.setSelected(false);
				electronicLayout.setClickable(true);

				toggleLayoutAnimation(true);
				break;
			}
			case R.id.btn_invoice_receiveArea: {
				if (areaPicker == null) {
					areaPicker = new com.bigkoo.pickerview.b_2(this);
					areaPicker.setCancelable(true);
					areaPicker.J(12f);
					areaPicker.setTitle("");
					areaPicker.q(ContextCompat.getColor(this, R.color.grayFontColor));
					areaPicker.H(ContextCompat.getColor(this, R.color.orangeFontColor));
					areaPicker.V(new com.bigkoo.pickerview.e.a_2() {

						@Override
						public void a(String prov, String city, String area) {
							provinceView.setText(prov);
							cityView.setText(city);
							areaView.setText(area);
						}

						@Override
						public void b(String city) {

						}
					});
				}
				areaPicker.show();
				break;
			}
			case R.id.btn_invoice_more: {
				Intent intent = new Intent(this, InvoiceRemarkActivity.class);
				intent.putExtra("description",invoiceRemark);
				intent.putExtra("userNum",taxpayerNum);
				intent.putExtra("registerInfo",addressPhone);
				intent.putExtra("bankNum",bankAccount);
				// Request code 0 is not checked in onActivityResult; only result code 100 matters
				// there.
				startActivityForResult(intent, 0);
				break;
			}
			case R.id.btn_invoice_zfb: {
				resetPayWaySelection();
				zfbLayout.setSelected(true);
				zfbLayout.setClickable(false);
				payWay = "1401";
				break;
			}
			case R.id.btn_invoice_weChat: {
				resetPayWaySelection();
				weChatLayout.setSelected(true);
				weChatLayout.setClickable(false);
				payWay = "1420";
				break;
			}
			case R.id.btn_invoice_offLine:{
				resetPayWaySelection();
				offLineLayout.setSelected(true);
				offLineLayout.setClickable(false);
				payWay = "1403";
				break;
			}
			case R.id.btn_invoice_submit:{
				String title = titleView.getText().toString();
				String content = contentView.getText().toString();
				String receiveName = receiveNameEdit.getText().toString();
				String receivePhone = receivePhoneEdit.getText().toString();
				String receiveAddress = receiveAddressEdit.getText().toString();
 
			    // Checks run in this order, and the first empty field shows its toast and returns
			    // from onClick, so nothing is submitted.
			    if(TextUtils.isEmpty(title)){
			    	ToastUtils.showToast(this, "公司抬头不能为空!");
			    	return;
			    }

			    if(TextUtils.isEmpty(content)){
			    	ToastUtils.showToast(this, "发票内容不能为空!");
			    	return;
			    }

			    if(TextUtils.isEmpty(receiveName)){
			    	ToastUtils.showToast(this, "收件人不能为空!");
			    	return;
			    }

			    if(TextUtils.isEmpty(receivePhone)){
			    	ToastUtils.showToast(this, "联系电话不能为空!");
			    	return;
			    }

			    if(TextUtils.isEmpty(receiveAddress)){
			    	ToastUtils.showToast(this, "详细地址不能为空!");
			    	return;
			    }

			    // taxpayerNum is set only when the more-info screen returns result 100, so the
			    // user must complete that screen first.
			    if (TextUtils.isEmpty(taxpayerNum)) {
					ToastUtils.showToast(this, "更多信息不完整!");
			    	return;
				}

			    // A missing payment method blocks submission only while the payment section is
			    // visible; when the amount rule hides it, no method is needed.
			    if(TextUtils.isEmpty(payWay)){
			    	if(payWayLayout.getVisibility()==View.VISIBLE) {
						ToastUtils.showToast(this, "请选择支付方式!");
						return;
					}
				}

			    submitInvoice();
				break;
			}

			default:
				break;
		}
	}

	/**
	 * Heights are captured on the first call, while addressLayoutHeight is still 0 and both
	 * sections are at their laid-out size; later calls reuse them because the sections' heights
	 * change during the animation. For example, with a 300 px address section, true animates 0→300
	 * and false animates 300→0, both over 200 ms, alongside the payment section.
	 */
	private void toggleLayoutAnimation(boolean callAble) {
		if(addressLayoutHeight==0){
			addressLayoutHeight = addressLayout.getHeight();
			payWayLayoutHeight = payWayLayout.getHeight();
		}

		ValueAnimator anim1 = ValueAnimator.ofInt(callAble ? 0 : addressLayoutHeight, callAble ? addressLayoutHeight : 0);
		anim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator it) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addressLayout.getLayoutParams();
				params.height = (Integer) it.getAnimatedValue();
				addressLayout.setLayoutParams(params);
			}
		});
		anim1.setDuration(200);
		anim1.start();

		ValueAnimator anim2 = ValueAnimator.ofInt(callAble ? 0 : payWayLayoutHeight, callAble ? payWayLayoutHeight : 0);
		anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator it) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) payWayLayout.getLayoutParams();
				params.height = (Integer) it.getAnimatedValue();
				payWayLayout.setLayoutParams(params);
			}
		});
		anim2.setDuration(200);
		anim2.start();
	}

	/**
	 * Cached full heights for toggleLayoutAnimation; 0 means not measured yet.
	 */
	private int addressLayoutHeight = 0;
	private int payWayLayoutHeight = 0;

	private void submitInvoice(){
		// Values are read again from the views here, not passed in from the checks in onClick.
		String title = titleView.getText().toString();
    	String content = contentView.getText().toString();
    	String receiveName = receiveNameEdit.getText().toString();
    	String receivePhone = receivePhoneEdit.getText().toString();
    	String receiveAddress = receiveAddressEdit.getText().toString();
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tInvoiceHistory/applyInvoice.do");
		// Electronic selected sends "02", otherwise "01", matching the paper/electronic toggle.
		params.addBodyParameter("invoiceType", electronicLayout.isSelected() ? "02" : "01");//发票类型：01 纸质，02 电子
		params.addBodyParameter("companyTitle", title);//公司抬头
		params.addBodyParameter("invoiceContent", content);//发票内容
		params.addBodyParameter("invoiceRemark",invoiceRemark);//备注
		params.addBodyParameter("taxpayerIdentifyNum",taxpayerNum);//纳税人识别号
		params.addBodyParameter("addressPhone",addressPhone);//注册地址电话
		params.addBodyParameter("accounts", bankAccount);//银行账号
		params.addBodyParameter("rcvrName", receiveName);//收件人
		params.addBodyParameter("rcvrPhone", receivePhone);//收件人电话
		params.addBodyParameter("rcvrProvince", "");//省
		params.addBodyParameter("rcvrCity", "");//市
		params.addBodyParameter("rcvrDistrict", "");//区
		params.addBodyParameter("rcvrAddress", receiveAddress);//收件人详细地址
		params.addBodyParameter("payWay",payWay);//支付方式
		params.addBodyParameter("ordersId", orderIds);//订单id
		
		// The loading dialog is dismissed in onFinished as well as in onSuccess, so it closes on
		// both the success and the failure path.
		HttpUtil.doPost(this, params, new HttpCallback(InputInvoiceInfoActivity.this,params) {
			@Override
			public void onFinished() {
				DialogUtils.dismissLoadingDialog();   //加载结束后取消加载框
			}
			
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// Stops when the base callback's canContinue flag is false after it has handled
				// the raw result.
				if (!this.canContinue) {
					return;
				}
				DialogUtils.dismissLoadingDialog();
				SubInvoiceBean response = JSON.parseObject(result, SubInvoiceBean.class);
				if(response!=null){
					if(response.errorcode==100){
						// Offline payment, or a hidden payment section, ends here with result 100;
						// otherwise the returned data becomes the payment order id and payment
						// starts.
						if(payWay.equals("1403")||payWayLayout.getVisibility()==View.GONE) {
							ToastUtils.showToast(InputInvoiceInfoActivity.this, response.message);
							setResult(100);
							finish();
						}else {
							payOrderId = response.data;
							startPay();
						}
					}else{
						ToastUtils.showToast(InputInvoiceInfoActivity.this, response.message);
					}
				}else{
					ToastUtils.showToast(InputInvoiceInfoActivity.this, "提交失败,请重试");
				}
			}
		});
		
	} 
	
	/**
	 * Created on the main thread, so handleMessage runs there and may update the dialog; the
	 * Alipay worker thread posts what=1 with the result map.
	 */
	@SuppressLint("HandlerLeak")
	private Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1://支付宝回调
				{
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					String resultInfo = payResult.getResultStatus();
					// Status "9000" and "8000" both go on to server confirmation; any other status
					// shows the PayResult message as a failure.
					if (TextUtils.equals(resultInfo, "9000")) {
						confirmPay();
					} else if (TextUtils.equals(resultInfo, "8000")) {
						confirmPay();
					} else {
						if (payResultDialog != null && payResultDialog.isShowing()) {
							payResultDialog.setTitle(payResult.getMessage());
							payResultDialog.loadFailed();
							payResultDialog.getBtn_waitDialog_cancel().setOnClickListener(new RightClick());
						}
					}
				}
				break;
				case 2: {
					if (payResultDialog != null && payResultDialog.isShowing()) {
						// what=2 shows msg.obj's text as the failure title, again only while the
						// dialog is showing.
						payResultDialog.setTitle(msg.obj.toString());
						payResultDialog.loadFailed();
						payResultDialog.getBtn_waitDialog_cancel().setOnClickListener(new RightClick());
					}
				}
				break;
				default: {
				}
				break;
			}
		}
	};

	/**
	 * Only dismisses the dialog, unlike the button set in confirmPay, which also finishes the
	 * activity with result 100.
	 */
	class RightClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			payResultDialog.dismiss();
		}
	}

	/**
	 * Posts payOrderId with fixed payType "2" and payWay "0" and shows a loading dialog while the
	 * request runs; the outcome is written into payResultDialog.
	 */
	private void confirmPay(){

		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
		params.addBodyParameter("orderId",payOrderId);
		params.addBodyParameter("payType","2");
		params.addBodyParameter("payWay","0");

		DialogUtils.showDefaultLoadingDialog(this);
		HttpUtil.doPost(this, params, new HttpCallback(this,params) {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);

			}

			@Override
			public void onSuccess(final String result) {
				super.onSuccess(result);
				if (!this.canContinue) {
					return;
				}
				BaseBean bean=JSON.parseObject(result, BaseBean.class);

				if(bean!=null){
					if(100==bean.errorcode){
						payResultDialog.loadComplete();
						payResultDialog.setTitle("支付成功!");
					}else{
						payResultDialog.setTitle(obj.getString("message"));
						payResultDialog.loadFailed();
					}
				}else{
					payResultDialog.setTitle("获取充值信息失败,请联系客服!");
					payResultDialog.loadFailed();
				}

				// Once any response has been parsed, closing the dialog sets result 100 and
				// finishes the activity, whether or not the payment succeeded.
				payResultDialog.getBtn_waitDialog_cancel().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						payResultDialog.dismiss();
						setResult(100);
						InputInvoiceInfoActivity.this.finish();
					}
				});
			}
		});

	}

	/**
	 * The wait dialog is shown before launching because the handler and the receiver update it
	 * only while it is showing; "1403" and unknown codes do nothing.
	 */
	private void startPay() {
		switch (payWay) {
			case "1420"://微信
			{
				payResultDialog.show();
				launchWeChatMiniProgram();
			}
			break;
			case "1401":
			{
				payResultDialog.show();
				payWithAlipay();
			}
			break;
			case "1403": {
			}
			break;
			default: {

			}
			break;
		}
	}
	
	/***
	 * 支付宝支付
	 */
	public void payWithAlipay(){
		// Requests pay info for payOrderId with the Alipay code; the response supplies
		// out_trade_no and the body string passed to the Alipay SDK.
		new HttpUtil().getPayInfo(this, payOrderId, "1401", "3", "", "",new HttpUtil.getPayInfoResultListener() {
			
			@Override
			public void onResult(JSONObject response) {
				outTradeNo = response.getString("out_trade_no");
				final String body = response.getString("body");
				// payV2 blocks until Alipay returns, so it runs on a new thread and hands its
				// result map to payHandler as message what=1.
				Runnable payRunnable = new Runnable() {

					@Override
					public void run() {
						PayTask alipay = new PayTask(InputInvoiceInfoActivity.this);
						Map<String, String> result = alipay.payV2(body, true);
						Log.i("msp", result.toString());

						Message msg = new Message();
						msg.what = 1;
						msg.obj = result;
						payHandler.sendMessage(msg);
					}
				};

				Thread payThread = new Thread(payRunnable);
				payThread.start();
			}
		});
	}

	/**
	 * 跳转到微信小程序支付
	 */
	public void launchWeChatMiniProgram() {
		//检查是否安装指定的wx app
		if (!isWeChatInstalled(AppSession.WEICHATPAYID)) {
			// Without the WeChat client the method returns after the toast, leaving the wait
			// dialog that startPay already showed on screen.
			Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}

		// The request opens the release mini program, and its path carries payOrderId, the top
		// activity's session id and type=3; the outcome is expected through the
		// "receiveWeChatPayResult" broadcast that payResultReceiver listens for.
		IWXAPI api = WXAPIFactory.createWXAPI(this, AppSession.WEICHATPAYID);

		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = AppSession.WEICHATMINIPAYID;  // 填小程序原始id

		req.path = "/pages/xh_pay/xh_pay?orderId="+payOrderId+"&sessionID="+LoginUtils.getSessionId(ActivityStack.getTopActivity())+"&type=3";

		req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版

		api.sendReq(req);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result 100 with data updates the four fields; any other return keeps the earlier
		// values, which are sent again when the screen is reopened.
		if(resultCode==100){
			if(data!=null){
				invoiceRemark = data.getStringExtra("description");
				taxpayerNum = data.getStringExtra("userNum");  //纳税人识别号
				addressPhone = data.getStringExtra("registerInfo");  //注册地址、电话
				bankAccount = data.getStringExtra("bankNum");
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Paired with the registration in onStart; a broadcast sent while this activity is stopped
		// is not received.
		unregisterReceiver(payResultReceiver);
	}
  
	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("receiveWeChatPayResult");
		// Registered on each start so WeChat payment results reach payResultReceiver while the
		// page is visible.
		registerReceiver(payResultReceiver,filter);
	}
}
