/*
 * Shows a full-screen popup for one recharge, lets the user pick one of three payment channels and
 * starts that channel's payment. The constructor inflates the layout, and bindViews fills in the
 * texts and greys out each channel that the cached areaRule turns off or whose quota the amount
 * exceeds. The pay button asks the server which Alipay or WeChat variant to use, or fetches a
 * signed payload for payWay 4 and opens YWTWebViewActivity. Results come back through
 * payResultHandler, the static payCallbackHandler or confirmPendingPayment; on success these post
 * pay/appConfirmPay.do with the stored trade number and call listener.refreshPriorityUI("0"). The
 * latest instance's context, activity, listener, payWay, check views and trade numbers are kept in
 * static fields, so the static methods and handler can finish a payment after the window has gone.
 */
package com.pt365.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pt365.activity.crypto.PayResult;
import com.pt365.common.AppSession;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.ActivityStack;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.LoginUtils;
import com.pt365.utils.NetworkUtils2;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;
import com.fenvilin.errands.wxapi.YWTWebViewActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class RechargePopWindow extends PopupWindow implements View.OnClickListener {
	private View contentView;
	/**
	 * The check marks and context are static so that the static resetPayWayChecks and the handlers
	 * can reach them; each new window replaces them.
	 */
	private static ImageView ivZhifubaoCheck;
	private static ImageView ivWeixinCheck;
	private static ImageView ivYinlianCheck;
	private static Context context;
	/**
	 * Reset to 0 by the constructor and by resetPayWayChecks. confirmPendingPayment and
	 * payCallbackHandler read it later to choose which confirm call to make.
	 */
	private static int payWay;// 0 未选择, 2 支付宝, 3 微信, 4 易网通
	private TextView tvCity, tvBalance, btnPay, tvMoney;
	private LinearLayout llZhifubao, llWeixin, llYinlian;
	/**
	 * amount is shown in tvMoney, compared against each channel quota with Double.parseDouble and
	 * sent as the payment amount; rechargeId is the order id sent to every pay-info request.
	 */
	private String amount, remark, rechargeId;
	private LinearLayout llOutside;
	private static TextView tvTitle;
	private static TextView tvSuccess;
	private static LinearLayout  llPayResult;
	/**
	 * Static like listener below, so that static confirm calls can post HTTP requests and report
	 * results through the window that was built last.
	 */
	private static MyVIPActivity activity;
	private static RechargeResultListener listener;
	/**
	 * Set to true when Alipay app or WeChat app pay info arrives, and set back to false by every
	 * confirm method and by both handlers.
	 */
	public static boolean isPaying;
	/**
	 * Alipay out_trade_no from payByAlipay or payByAlipayQr; confirmPayment sends it as orderId.
	 */
	private static String tradeNo;
	private String pendingOrderId,balanceReward;
	private JSONArray pendingArray;
	/**
	 * Starts at 1404 and becomes 1420 when the server chooses the mini program.
	 * confirmWeixinPayment sends it, so the confirm matches the WeChat variant that was launched.
	 */
	private static int weixinPayWayCode = 1404;
	private ImageView ivWeixinIcon;
	private TextView  tvWeixinTitle;
	private ImageView ivYinlianIcon;
	private TextView   tvYinlianTitle;
	private ImageView ivZhifubaoIcon;
	private TextView   tvZhifubaoTitle;
	private TextView tvYinlianMsg;
	private TextView tvZhifubaoMsg;


	private TextView tvWeixinMsg;

	/**
	 * account becomes amount and remark is shown in tvBalance; all fields are assigned before
	 * bindViews runs, because bindViews reads amount and remark.
	 */
	public RechargePopWindow(final Context context, MyVIPActivity activity, final String remark, String account, String rid,
							 String balanceReward, RechargeResultListener listener) {
		super(context);
		this.context = context;
		this.amount = account;
		this.listener = listener;
		this.activity = activity;
		this.balanceReward = balanceReward;
		this.remark = remark;
		this.rechargeId = rid;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.vipopen_popwindow, null);
		// 设置弹出窗体的View
		this.setContentView(contentView);
		// The popup fills the whole screen, so the area outside the sheet belongs to contentView;
		// that is why the touch listener below works from coordinates instead of relying on
		// outside-touch handling.
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.MyDialogAnim);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);

		// contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On ACTION_UP, a touch above the top of out_layout closes the popup. Example: if
				// out_layout's top is 900 px, a release at y 400 dismisses it and a release at y
				// 1000 does not. Returning true consumes every touch that reaches contentView.
				int height = contentView.findViewById(R.id.out_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		// The static choice may still hold the previous window's value, so each new window starts
		// with no channel selected.
		payWay = 0;

		bindViews(contentView);
	}

	/**
	 * 查询充值状态,更新用户余额
	 */
	public static void confirmPayment(final int payWay) {
		// Confirms an Alipay recharge: posts tradeNo with payType "0" and the given payWay code.
		// Errorcode 100 refreshes the listener with "0"; any other code shows the server message.
		// Nothing happens when the base HttpCallback sets canContinue to false.
		isPaying = false;
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
				+ "pay/appConfirmPay.do");
		params.addBodyParameter("orderId", tradeNo);
		params.addBodyParameter("payType", "0");
		params.addBodyParameter("payWay", payWay + "");//支付方式 1401 支付宝 1404 微信
		HttpUtil.doPost(activity, params, new HttpCallback(activity, params) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (!canContinue) {
					return;
				}
				if (100 == obj.getInteger("errorcode")) {
					listener.refreshPriorityUI("0");

				} else {
					DialogUtils.showToast(context, obj.getString("message"));
				}
			}
		});
	}

	/**
	 * Filled from reqData.merchantSerialNo in payByYinlian; it stays empty until that request
	 * succeeds.
	 */
	private static String yinlianOrderId ="";

	/**
	 * Works like confirmPayment, but sends yinlianOrderId with the fixed payWay code 1408.
	 */
	public static void confirmYinlianPayment() {
		isPaying = false;
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
				+ "pay/appConfirmPay.do");
		params.addBodyParameter("orderId", yinlianOrderId);
		params.addBodyParameter("payType", "0");
		params.addBodyParameter("payWay", "1408");
		HttpUtil.doPost(activity, params, new HttpCallback(activity, params) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (!canContinue) {
					return;
				}
				if (100 == obj.getInteger("errorcode")) {
					listener.refreshPriorityUI("0");

				} else {
					DialogUtils.showToast(context, obj.getString("message"));
				}
			}
		});
	}



	/**
	 * 查询充值状态,更新用户余额
	 */
	public static void confirmWeixinPayment() {
		// Works like confirmPayment, but sends weixinTradeNo with weixinPayWayCode, so either 1404
		// or 1420 depending on the WeChat variant chosen last.
		isPaying = false;
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
				+ "pay/appConfirmPay.do");
		params.addBodyParameter("orderId", weixinTradeNo);
		params.addBodyParameter("payType", "0");
		params.addBodyParameter("payWay", weixinPayWayCode + "");//支付方式 1404 微信
		HttpUtil.doPost(activity, params, new HttpCallback(activity, params) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (!canContinue) {
					return;
				}
				if (100 == obj.getInteger("errorcode")) {
					listener.refreshPriorityUI("0");

				} else {
					DialogUtils.showToast(context, obj.getString("message"));
				}
			}
		});
	}


	/**
	 * Routes to the confirm call for the static payWay: 4 to the 1408 confirm, 3 to the WeChat
	 * confirm, 2 to confirmPayment(1401). With 0 or any other value it only clears isPaying.
	 */
	public static void confirmPendingPayment() {
		isPaying = false;

		if(payWay ==4)
		{   confirmYinlianPayment();
		}else if(payWay ==3){
			confirmWeixinPayment();
		}else if(payWay ==2){
			confirmPayment(1401);
		}

	}




	/**
	 * 初始化
	 */
	private void bindViews(View view) {
		// Looks up the views, shows the city, amount and remark, and then enables or disables each
		// channel row from the cached areaRule.
		tvCity = (TextView) view.findViewById(R.id.tv_city);
		tvCity.setText("您当前充值城市：" + AppSession.CurrentCity+"(即赠送跑币可使用的城市)");
		tvBalance = (TextView) view.findViewById(R.id.tv_Rpaobi);
		btnPay = (TextView) view.findViewById(R.id.zhifu_btn);
		llZhifubao = (LinearLayout) view.findViewById(R.id.check_zhifubao_ll);
		llWeixin = (LinearLayout) view.findViewById(R.id.check_weixin_ll);
		llYinlian = (LinearLayout) view.findViewById(R.id.check_yinlian_ll);
		tvWeixinTitle = (TextView) view.findViewById(R.id.textViewe2);
		tvYinlianTitle = (TextView) view.findViewById(R.id.textViewe233);
		tvZhifubaoTitle = (TextView) view.findViewById(R.id.textView2);
		ivZhifubaoCheck = (ImageView) view.findViewById(R.id.payselect2);
		ivWeixinCheck = (ImageView) view.findViewById(R.id.payselect3);
		ivYinlianCheck = (ImageView) view.findViewById(R.id.payselect4);


		// Listeners are attached here, before the rule checks below; a disabled row is switched
		// off by setting its listener back to null, so this order must be kept.
		btnPay.setOnClickListener(this);
		llZhifubao.setOnClickListener(this);
		llWeixin.setOnClickListener(this);
		llYinlian.setOnClickListener(this);

		llOutside = (LinearLayout) view.findViewById(R.id.ll_outside);
		tvMoney = (TextView) view.findViewById(R.id.tv_money);
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvSuccess = (TextView) view.findViewById(R.id.tv_success);
		llPayResult = (LinearLayout) view.findViewById(R.id.ll_zhifu);
		tvMoney.setText(amount);
		tvBalance.setText(remark);
		llOutside.setOnClickListener(this);

		ivWeixinIcon = (ImageView) view.findViewById(R.id.imageView2);
		ivYinlianIcon = (ImageView) view.findViewById(R.id.imageVie2w2);
		ivZhifubaoIcon = (ImageView) view.findViewById(R.id.imageView1);
		tvWeixinTitle = (TextView) view.findViewById(R.id.textViewe2);
		tvYinlianTitle = (TextView) view.findViewById(R.id.textViewe233);
		tvZhifubaoTitle = (TextView) view.findViewById(R.id.textView2);
        tvYinlianMsg = (TextView) view.findViewById(R.id.textView23333);
        tvZhifubaoMsg = (TextView) view.findViewById(R.id.textView1);
        tvWeixinMsg = (TextView) view.findViewById(R.id.textView233);


		// Expects a cached areaRule with every key read below. amount and each quota must parse
		// as a double.
		JSONObject areaObj = (JSONObject) SpUtil.getObject(context, "areaRule");

		String payTypeAli =areaObj.getString("payTypeAli");
		String payTypeWeixin =areaObj.getString("payTypeWeixin");
		String payTypeOnenet =areaObj.getString("payTypeOnenet");
		String quotaAli =areaObj.getString("quotaAli");
		String quotaWeixin =areaObj.getString("quotaWeixin");
		String quotaOnenet =areaObj.getString("quotaOnenet");
		String errMsgAli =areaObj.getString("errMsgAli");
		String errMsgWeixin =areaObj.getString("errMsgWeixin");
		String errMsgOnenet =areaObj.getString("errMsgOnenet");
		String quotaMsgAli =areaObj.getString("quotaMsgAli");
		String quotaMsgWeixin =areaObj.getString("quotaMsgWeixin");
		String quotaMsgOnenet =areaObj.getString("quotaMsgOnenet");

		// Used only to give enabled icons a 20 by 20 dip size in pixels.
		float density = context.getResources().getDisplayMetrics().density;
		// Each row first shows its error message; a row over its quota has this replaced by its
		// quota message below.
		tvWeixinMsg.setText(errMsgWeixin);
		tvYinlianMsg.setText(errMsgOnenet);
		tvZhifubaoMsg.setText(errMsgAli);
        // A row is disabled when its payType is "0" or "2", or when amount is greater than its
        // quota. Example: amount "500" with quotaWeixin "200" disables WeChat and shows
        // quotaMsgWeixin. Amount "100" with payTypeWeixin "1" and quota "200" keeps the row
        // clickable with the colored icon.
        if("0".equals(payTypeWeixin) || "2".equals(payTypeWeixin)|| Double.parseDouble(amount)>Double.parseDouble(quotaWeixin)){

			 if(Double.parseDouble(amount)>Double.parseDouble(quotaWeixin))
			 {
                tvWeixinMsg.setText(quotaMsgWeixin);
			 }


			// Clearing the listener is what actually stops selection; the grey text and "_nor"
			// icon only show the state.
			llWeixin.setOnClickListener(null);
			tvWeixinTitle.setTextColor(context.getResources().getColor(R.color.grayFontColor));

				tvWeixinMsg.setVisibility(View.VISIBLE);

			ivWeixinIcon.setImageResource(R.drawable.icon_wexin_nor);
			tvWeixinMsg.setTextColor(context.getResources().getColor(R.color.grayFontColor));
		}else{
			ivWeixinIcon.setImageResource(R.drawable.icon_wexin);
			ivWeixinIcon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dipToPxWithScale(20, density), DensityUtil.dipToPxWithScale(20, density)));
		}

		// Same rule for the payWay 4 row, using the Onenet keys.
		if("0".equals(payTypeOnenet) || "2".equals(payTypeOnenet)|| Double.parseDouble(amount)>Double.parseDouble(quotaOnenet)){

			 if(Double.parseDouble(amount)>Double.parseDouble(quotaOnenet))
			 {
				 tvYinlianMsg.setText(quotaMsgOnenet);
			 }
			tvYinlianTitle.setTextColor(context.getResources().getColor(R.color.grayFontColor));
				tvYinlianMsg.setVisibility(View.VISIBLE);

			llYinlian.setOnClickListener(null);
			ivYinlianIcon.setImageResource(R.drawable.icon_yiwangtong_nor);
			tvYinlianMsg.setTextColor(context.getResources().getColor(R.color.grayFontColor));
		}else{
			ivYinlianIcon.setImageResource(R.drawable.icon_yiwangtong);
			ivYinlianIcon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dipToPxWithScale(20, density), DensityUtil.dipToPxWithScale(20, density)));
		}

		// Same rule for the Alipay row, using the Ali keys.
		if("0".equals(payTypeAli) || "2".equals(payTypeAli)|| Double.parseDouble(amount)>Double.parseDouble(quotaAli)){


		     if(Double.parseDouble(amount)>Double.parseDouble(quotaAli))
			 {
				 tvZhifubaoMsg.setText(quotaMsgAli);
			 }

			tvZhifubaoTitle.setTextColor(context.getResources().getColor(R.color.grayFontColor));
				tvZhifubaoMsg.setVisibility(View.VISIBLE);
			llZhifubao.setOnClickListener(null);
			ivZhifubaoIcon.setImageResource(R.drawable.icon_zhifubao_nor);
			tvZhifubaoMsg.setTextColor(context.getResources().getColor(R.color.grayFontColor));
		}else{
			ivZhifubaoIcon.setImageResource(R.drawable.icon_zhifubao);
			ivZhifubaoIcon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dipToPxWithScale(20, density), DensityUtil.dipToPxWithScale(20, density)));
		}

	}

	/**
	 * Builds an IWXAPI with no app id, registers the given id and reports whether the WeChat
	 * client is installed.
	 */
	private boolean isWeixinInstalled(String weixinId) {
		IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, null);
		iwxapi.registerApp(weixinId);//将该app注册到微信
		return iwxapi.isWXAppInstalled();
	}

	/**
	 * Rebuilds the request as JSON text by concatenation: version, charset, sign and signType at
	 * the top level, then a fixed list of reqData fields in a fixed order, each value wrapped in
	 * quotes. A missing key is concatenated as the text null inside quotes.
	 */
	private void startYiWangTongPay(JSONObject jsonObject){
		String jsonRequestData ="{";
		jsonRequestData+="\"version\":\""+jsonObject.getString("version")+"\",";
		jsonRequestData+="\"charset\":\""+jsonObject.getString("charset")+"\",";
		jsonRequestData+="\"sign\":\""+jsonObject.getString("sign")+"\",";
		jsonRequestData+="\"signType\":\""+jsonObject.getString("signType")+"\",";
		jsonRequestData+="\"reqData\":";
		jsonRequestData+="{";
		jsonRequestData+="\"dateTime\":\""+jsonObject.getJSONObject("reqData").getString("dateTime")+"\",";
		jsonRequestData+="\"date\":\""+jsonObject.getJSONObject("reqData").getString("date")+"\",";
		jsonRequestData+="\"orderNo\":\""+jsonObject.getJSONObject("reqData").getString("orderNo")+"\",";
		jsonRequestData+="\"amount\":\""+jsonObject.getJSONObject("reqData").getString("amount")+"\",";
		jsonRequestData+="\"expireTimeSpan\":\""+jsonObject.getJSONObject("reqData").getString("expireTimeSpan")+"\",";
		jsonRequestData+="\"payNoticeUrl\":\""+jsonObject.getJSONObject("reqData").getString("payNoticeUrl")+"\",";
		jsonRequestData+="\"payNoticePara\":\""+jsonObject.getJSONObject("reqData").getString("payNoticePara")+"\",";
		jsonRequestData+="\"clientIP\":\""+jsonObject.getJSONObject("reqData").getString("clientIP")+"\",";
		jsonRequestData+="\"cardType\":\""+jsonObject.getJSONObject("reqData").getString("cardType")+"\",";
		jsonRequestData+="\"merchantSerialNo\":\""+jsonObject.getJSONObject("reqData").getString("merchantSerialNo")+"\",";
		jsonRequestData+="\"agrNo\":\""+jsonObject.getJSONObject("reqData").getString("agrNo")+"\",";
		jsonRequestData+="\"branchNo\":\""+jsonObject.getJSONObject("reqData").getString("branchNo")+"\",";
		jsonRequestData+="\"merchantNo\":\""+jsonObject.getJSONObject("reqData").getString("merchantNo")+"\",";
		jsonRequestData+="\"mobile\":\""+jsonObject.getJSONObject("reqData").getString("mobile")+"\",";
		jsonRequestData+="\"userID\":\""+jsonObject.getJSONObject("reqData").getString("userID")+"\",";
		jsonRequestData+="\"lon\":\""+jsonObject.getJSONObject("reqData").getString("lon")+"\",";
		jsonRequestData+="\"lat\":\""+jsonObject.getJSONObject("reqData").getString("lat")+"\",";
		jsonRequestData+="\"riskLevel\":\""+jsonObject.getJSONObject("reqData").getString("riskLevel")+"\",";
		jsonRequestData+="\"signNoticeUrl\":\""+jsonObject.getJSONObject("reqData").getString("signNoticeUrl")+"\",";
		jsonRequestData+="\"signNoticePara\":\""+jsonObject.getJSONObject("reqData").getString("signNoticePara")+"\",";
		jsonRequestData+="\"returnUrl\":\""+jsonObject.getJSONObject("reqData").getString("returnUrl")+"\",";
		jsonRequestData+="\"merchantCssUrl\":\""+jsonObject.getJSONObject("reqData").getString("merchantCssUrl")+"\",";
		jsonRequestData+="\"merchantBridgeName\":\""+jsonObject.getJSONObject("reqData").getString("merchantBridgeName")+"\"";
		jsonRequestData+="}";
		jsonRequestData+="}";
		Log.i("YiWangTong",jsonRequestData);
		// The built text is passed as the jsonRequestData extra with type 3.
		// YWTWebViewActivity.PAY_URL has already been set by payByYinlian before this runs.
		Intent intent = new Intent(context,YWTWebViewActivity.class);
		intent.putExtra("jsonRequestData",jsonRequestData);
		intent.putExtra("type",3);
		context.startActivity(intent);

	}

	/**
	 * Every selection case calls this first, so exactly one check mark shows and payWay holds only
	 * the latest choice.
	 */
	private static void resetPayWayChecks() {
		payWay = 0;
		ivZhifubaoCheck.setImageResource(R.drawable.zf_xuan_weixuan);
		ivWeixinCheck.setImageResource(R.drawable.zf_xuan_weixuan);
		ivYinlianCheck.setImageResource(R.drawable.zf_xuan_weixuan);
	}

	/**
	 * Row clicks only record the choice; the pay button starts the request for the chosen channel,
	 * and ll_outside closes the popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.check_zhifubao_ll:
				resetPayWayChecks();
				ivZhifubaoCheck.setImageResource(R.drawable.zf_xuan_xuanzhong);
				payWay = 2;
				break;
			case R.id.check_weixin_ll:
				resetPayWayChecks();
				ivWeixinCheck.setImageResource(R.drawable.zf_xuan_xuanzhong);

				payWay = 3;
				break;
			case R.id.check_yinlian_ll:
				resetPayWayChecks();
				ivYinlianCheck.setImageResource(R.drawable.zf_xuan_xuanzhong);

				payWay = 4;
				break;
			case R.id.zhifu_btn:
				if (payWay == 0) {
					DialogUtils.showToast(context, "请选择支付方式");
					return;
				}

				if ("2".equals(payWay + "")){
                    //支付宝
					HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
							+ "pay/getAlipayWay.do");
					// The areaId is CurrentCityCode unless that is the empty string, in which case
					// AREA_ID is used.
					if(!"".equals(AppSession.CurrentCityCode)){
						params.addBodyParameter("areaId", AppSession.CurrentCityCode);
					}else{
						params.addBodyParameter("areaId", AppSession.AREA_ID);
					}
					// The server result data 1423 selects QR payment. Any other data value, a
					// non-100 errorcode or a network error falls back to app payment.
					HttpUtil.doPost(activity, params, new HttpCallback(activity, params) {
						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							super.onError(ex,isOnCallback);
							payByAlipay(amount); //默认支付
						}

						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							if (100 == obj.getInteger("errorcode")) {
								if (1423 == obj.getInteger("data")){
									payByAlipayQr(amount);
								}else{
									payByAlipay(amount); //默认支付
								}
							}else{
								payByAlipay(amount); //默认支付
							}
						}
					});
                }else if ("3".equals(payWay + "")){
					// 微信
					HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
							+ "pay/getWinXinpayWay.do");
					if(!"".equals(AppSession.CurrentCityCode)){
						params.addBodyParameter("areaId", AppSession.CurrentCityCode);
					}else{
						params.addBodyParameter("areaId", AppSession.AREA_ID);
					}
					// The server result data 1420 selects the mini program. Every other outcome
					// uses app payment with code 1404. weixinPayWayCode is set before launching,
					// so a later confirmWeixinPayment sends the matching code.
					HttpUtil.doPost(activity, params, new HttpCallback(activity, params) {
						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							super.onError(ex,isOnCallback);
							weixinPayWayCode = 1404;
							payByWeixinApp();//默认支付
						}

						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							if (100 == obj.getInteger("errorcode")) {
								if (1420 == obj.getInteger("data")){
									weixinPayWayCode = 1420;
									payByWeixinMiniProgram();
								}else{
									weixinPayWayCode = 1404;
									payByWeixinApp();//默认支付
								}
							}else{
								weixinPayWayCode = 1404;
								payByWeixinApp();//默认支付
							}
						}
					});
				}else if ("4".equals(payWay + "")) {

					// In a test build the channel is charged "0.01" instead of amount.
					if (AppSession.VERSION_ISCESHI) {
						payByYinlian("0.01");
					} else {
						payByYinlian(amount);
					}
				}
				break;
			case R.id.ll_outside:
			    dismiss();
				break;
		}

	}

    //支付宝APP支付
	public void payByAlipay(String amount) {

		// Fetches signed pay info with code 1401, keeps out_trade_no for the confirm, then runs
		// PayTask.payV2 on a new thread because it blocks until the Alipay flow ends. The result
		// map is posted as what 1 to payResultHandler.
		new HttpUtil().getPayInfo(context, rechargeId, "1401", "0", amount, "", new HttpUtil.getPayInfoResultListener() {
			@Override
			public void onResult(JSONObject data) {
				tradeNo = data.getString("out_trade_no");
				isPaying = true;
				final String payInfo = data.getString("body");
				Runnable payRunnable = new Runnable() {

					@Override
					public void run() {
						// 构造PayTask 对象
						PayTask alipay = new PayTask(activity);
						// 调用支付接口，获取支付结果
						Map<String, String> result = alipay.payV2(payInfo, true);
						Log.i("msp", result.toString());

						Message msg = new Message();
						msg.what = 1;
						msg.obj = result;
						payResultHandler.sendMessage(msg);
					}
				};
				Thread payThread = new Thread(payRunnable);
				payThread.start();

			}

		});

	}

    //支付宝二维码支付
    public void payByAlipayQr(String amount){
		// Fetches pay info with code 1423 and opens the returned qr_code through the alipays
		// scheme. startActivityForResult with RESULT_CODE_ALIPAY_QR sends the return to
		// MyVIPActivity's onActivityResult.
		new HttpUtil().getPayInfo(context, rechargeId, "1423", "0", amount, "", new HttpUtil.getPayInfoResultListener() {
			@Override
			public void onResult(JSONObject data) {
				tradeNo = data.getString("out_trade_no");
				String qrcode = data.getString("qr_code");

				String schemeStr = "alipays://platformapi/startapp?saId=10000007&qrcode=" + qrcode;

                //启动支付宝
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(schemeStr);
				intent.setData(content_url);
				activity.startActivityForResult(intent, RESULT_CODE_ALIPAY_QR);
			}
		});

	}


	//跳转微信小程序支付
	public void payByWeixinMiniProgram() {
		// Needs the WeChat client; otherwise it shows a toast and returns. It opens the release
		// mini program page, and the path carries rechargeId, the top activity's session id and
		// type 0.
		if (!isWeixinInstalled(AppSession.WEICHATPAYID)) {
			Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}

		String appId = AppSession.WEICHATPAYID;
		IWXAPI api = WXAPIFactory.createWXAPI(context, appId);

		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = AppSession.WEICHATMINIPAYID; // 填小程序原始id
		req.path = "/pages/xh_pay/xh_pay?orderId="+rechargeId+"&sessionID="+ LoginUtils.getSessionId(ActivityStack.getTopActivity())+"&type=0";// 拉起小程序页面的可带参路径
		req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
		api.sendReq(req);



	}

	/**
	 * Set from out_trade_no in payByWeixinApp and sent by confirmWeixinPayment.
	 */
	private static String weixinTradeNo = "";

	/**
	 * 跳转微信支付
	 */
	public void payByWeixinApp(){

		// Fetches pay info with code 1404 and creates wxApi once per window, from the first appid
		// it receives. It stops with a toast when appid, partnerid or noncestr is empty or WeChat
		// is not installed; otherwise it copies the server fields into a PayReq and sends it.
		new HttpUtil().getPayInfo(context, rechargeId, "1404", "0", amount, "", new HttpUtil.getPayInfoResultListener() {
			@Override
			public void onResult(JSONObject data) {
				isPaying = true;
				if (wxApi == null) {
					wxApi = WXAPIFactory.createWXAPI(context, data.getString("appid"));
				}

				boolean isInstalled = isWeixinInstalled(data.getString("appid"));
				String appId = data.getString("appid");
				String noncestr = data.getString("noncestr");
				String partnerid = data.getString("partnerid");
				weixinTradeNo = data.getString("out_trade_no");
				if (StringUtils.isEmpty(appId)
						|| StringUtils.isEmpty(partnerid)
						|| StringUtils.isEmpty(noncestr)
						) {
					Toast.makeText(context, "充值失败，请重试", Toast.LENGTH_SHORT).show();
					return;
				}

				if (!isInstalled) {
					Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_SHORT).show();
					return;
				}

				PayReq req = new PayReq();
				req.appId = data.getString("appid");
				req.partnerId = data.getString("partnerid");
				req.prepayId = data.getString("prepayid");
				req.nonceStr = data.getString("noncestr");
				req.timeStamp = data.getString("timestamp");
				req.packageValue = data.getString("package");
				req.sign = data.getString("sign");
				wxApi.sendReq(req);


			}

		});
	}

    //易网通银联支付
	public void payByYinlian(String amount){
		// Posts getRechargeInfo with the amount and payWay 1408. agrNo is the stored userId
		// followed by "00", so userId "123" gives "12300". On errorcode 100 it stores
		// merchantSerialNo for confirmYinlianPayment, sets the static PAY_URL and then builds and
		// opens the web request.
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
				+ "pay/getRechargeInfo.do");
		params.addBodyParameter("rechargeId", this.rechargeId);
		params.addBodyParameter("total_fee", amount);
		params.addBodyParameter("agrNo", SpUtil.getString(context, "userId")+"00");
		params.addBodyParameter("order_id", AppSession.ORDER_ID);
		params.addBodyParameter("type", "0");
		params.addBodyParameter("clientIP", NetworkUtils2.getIpAddress2(context));
		params.addBodyParameter("payWay", "1408");

		DialogUtils.showDefaultLoadingDialog(activity);


		HttpUtil.doPost(activity, params, new HttpCallback(activity, params) {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex,isOnCallback);
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (100 == obj.getInteger("errorcode")) {
					JSONObject object = obj.getJSONObject("data");

					yinlianOrderId = object.getJSONObject("reqData").getString("merchantSerialNo");

					YWTWebViewActivity.PAY_URL = object.getString("payUrl");

					startYiWangTongPay(object);

				} else {
					DialogUtils.showToast(context, obj.getString("message"));
				}
			}
		});

	}

	/**
	 * Called with "0" after a confirm returns errorcode 100, and also directly by both handlers on
	 * success.
	 */
	public interface RechargeResultListener {
		public void refreshPriorityUI(String code);
	}

	/**
	 * Request code for the Alipay QR launch, so the hosting activity can tell that result apart.
	 */
	private static final int RESULT_CODE_ALIPAY_QR = 14231;
	protected JSONObject payRequestJson;
	/**
	 * Created lazily in payByWeixinApp and reused for later WeChat requests from this window.
	 */
	protected IWXAPI wxApi;

	/**
	 * Created with the no-argument Handler constructor while the popup is built, so it runs on
	 * that thread's looper. what 1 carries the Alipay result map and what 2 shows a check result.
	 * On "9000" it marks the activity for reload, posts the confirm and refreshes the listener.
	 */
	@SuppressLint("HandlerLeak")
	private Handler payResultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			isPaying = false;
			switch (msg.what) {
				case 1:
					// 支付宝返回此次支付结果
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();

					// 判断resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(context, "会员充值成功", Toast.LENGTH_SHORT).show();
						activity.needsReload = true;
						confirmPayment(1401);
						listener.refreshPriorityUI("0");

					} else {

						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000” 代表支付结果还在等待确认
                        // 充值结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(context, "充值结果确认中", Toast.LENGTH_SHORT).show();

						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							Toast.makeText(context, payResult.getMemo(), Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 2:
					Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 微信/易网通支付结果
	 */
	public static Handler payCallbackHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(final Message msg) {
			// Handles codes sent from outside this class: 0 is success and confirms through the
			// 1408 call when payWay is 4, otherwise through the WeChat call; -1 and 800 show
			// failure and -2 shows cancellation. Any exception, such as one from a static field
			// that was never set, is printed and swallowed.
			try{
				isPaying = false;
				switch (msg.what) {
					case 0:
					  DialogUtils.showToast(context, "充值成功");

							if (payWay == 4) {
								confirmYinlianPayment();
							}else{
								confirmWeixinPayment();

							}

                         activity.needsReload = true;
						Toast.makeText(context, "会员充值成功", Toast.LENGTH_SHORT).show();
						listener.refreshPriorityUI("0");
						break;
					case -1:
						DialogUtils.showToast(context, "充值失败");
						break;
					case -2:
						DialogUtils.showToast(context, "取消充值");
						break;
					case 800:
						DialogUtils.showToast(context, "充值失败");
						break;
					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returning false lets Handler go on to its own handleMessage, which does nothing for
			// a plain Handler.
			return false;

		}
	});
}
