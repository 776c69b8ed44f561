/*
 * Shows a payment chooser for one order and runs the chosen payment channel through to a server
 * confirmation. The full constructor stores the order and listener, builds a second PaymentDialog
 * as the visible window via setupWindow, makes this instance the click listener for that window's
 * views, and loads the wallet balance; showDialog then shows the inner window. The pay button
 * routes on payWay to paobi payment, the Alipay SDK or H5 flow, WeChat app pay or mini program, or
 * CmbPayHelper's SDK or web page, and most of these first fetch pay info from the server. Results
 * come back through alipayResultHandler or the public static payStatusHandler and end in an
 * appConfirmPay request whose data goes to the PayResultListener. The activity, listener, payWay,
 * order ids and several views are static, so each new dialog overwrites what the static handler
 * and confirm methods use.
 */
package com.pt365.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pt365.activity.crypto.PayResult;
import com.pt365.common.AppSession;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.ActivityStack;
import com.pt365.utils.CmbPayHelper;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.LoginUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;
import com.fenvilin.errands.wxapi.YWTWebViewActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * An instance built with the full constructor acts as a controller. It sets no layout of its own;
 * it holds view references taken from the inner dialog field, and that inner dialog is what
 * appears on screen.
 */
public class PaymentDialog extends Dialog implements View.OnClickListener {
	
	/**
	 * Created in payWithWeixin from the appid of the first pay-info response; later calls reuse it
	 * even if a different appid comes back.
	 */
	protected IWXAPI wxApi;
	
	/**
	 * Server trade number from the last Alipay SDK pay info; confirmAlipayPay sends it as orderId.
	 */
	private static String outTradeNo = ""; 
	
	/**
	 * Static so payStatusHandler and the static confirm methods can reach it; each call to the
	 * full constructor replaces it.
	 */
	private static PayResultListener resultListener;
	
	/**
	 * Selected method code: 1406 paobi, 1401 Alipay, 1420 WeChat, 1408 the CmbPayHelper row, 0
	 * none. onClick may rewrite 1420 to 1404 for WeChat app pay.
	 */
	private static int payWay;
	
	/**
	 * Method list that the confirm methods hide on success; static because those methods are
	 * static.
	 */
	private static LinearLayout payLayout;
	
	/**
	 * Set true when an Alipay SDK or WeChat app payment starts; cleared by both result handlers
	 * and by each confirm method.
	 */
	public static boolean paying = false;
	
	/**
	 * Set in setupWindow and cleared by the dismiss listener registered there.
	 */
	public static boolean dialogShowing = false;
	
	/**
	 * Shared context for toasts, requests and launches; every constructor overwrites it, including
	 * the one-argument constructor used for the inner dialog.
	 */
	private static Activity activity;
	
	/**
	 * The window that is actually shown. setupWindow builds it once through the one-argument
	 * constructor, and a non-null value stops setupWindow from running a second time.
	 */
	private PaymentDialog dialog;
	
	private View rootView;
	
	/**
	 * Receives the server's data object after a successful paobi payment or confirm call, together
	 * with the payWay value current at that moment.
	 */
	public interface PayResultListener {
		
		public void onPayResult(JSONObject result, int payWay);
		
	}
	
	private TextView titleTv;
	
	private TextView paobiTv;
	
	private TextView yiwangtongNote;
	
	private TextView yiwangtongTv;
	
	private TextView zhifubaoNote;
	
	private TextView zhifubaoTv;
	
	private TextView weixinNote;
	
	private TextView weixinTv;
	
	private TextView accountTv;
	
	private ImageView closeImage;
	
	private TextView zhifuButton;
	
	private LinearLayout balanceLayout;
	
	private LinearLayout yinlianLayout;
	
	private LinearLayout zhifubaoLayout;
	
	private LinearLayout weixinLayout;
	
	private LinearLayout paobiLayout;
	
	/**
	 * Per-area rule read from SpUtil; its payType keys decide which method rows are disabled.
	 */
	private JSONObject areaRule;
	
	/**
	 * Shown by the confirm methods on success and hidden on an error code.
	 */
	private static RelativeLayout paySuccessLayout;
	
	private ImageView yiwangtongIcon;
	
	private ImageView zhifubaoIcon;
	
	private ImageView weixinIcon;
	
	/**
	 * Static so the static clearPayIconSelection can reset them.
	 */
	private static ImageView zhifubaoCheckIcon;
	
	private static ImageView weixinCheckIcon;
	
	private static ImageView yinlianCheckIcon;
	
	private static ImageView paobiCheckIcon;
	
	
	
	/**
	 * Must run on the UI thread after setupWindow has set paySuccessLayout; otherwise the static
	 * view is still null and run throws.
	 */
	private static class ShowPaySuccessTask implements Runnable {

		@Override
		public void run() {
			paySuccessLayout.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Counterpart of ShowPaySuccessTask, with the same precondition.
	 */
	private static class HidePaySuccessTask implements Runnable {

		@Override
		public void run() {
			paySuccessLayout.setVisibility(View.GONE);
		}
		
	}
	

	/**
	 * Public and static so code without a dialog reference can post a result. It binds to the
	 * Looper of the thread that first loads this class. msg.what 0 means success, -1 and 800 mean
	 * failure, -2 means cancel, and any other code only clears paying. On success, payWay 1408
	 * leads to confirmUnionPay and every other value leads to confirmPaobiPay, which confirms
	 * weixinOrderId. Returning false lets the Handler's own handleMessage run as well.
	 */
	public static Handler payStatusHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// Any exception from a toast or confirm call is printed, not thrown into the Looper.
			try {
				// Cleared before the switch so the flag drops for every code.
				paying = false;
				
				switch (msg.what) {
					case 0:
						DialogUtils.showToast(activity, "支付成功");
						if (payWay == 1408) {
							confirmUnionPay();
						} else {
							confirmPaobiPay();
						}
						break;
					case -1:
						DialogUtils.showToast(activity, "支付失败");
						break;
					case -2:
						DialogUtils.showToast(activity, "取消支付");
						break;
					case 800:
						DialogUtils.showToast(activity, "支付失败");
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	});
	
	/**
	 * Bound to the thread that constructs this instance. payWithAlipaySdk posts what 1 here from
	 * its worker thread, so the toasts and the confirm request run on this handler's thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler alipayResultHandler = new Handler() {
		public void handleMessage(Message msg) {
			paying = false;
			
			switch (msg.what) {
				// Shows msg.obj as text; payWithAlipaySdk only ever posts what 1.
				case 2: {
					Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
					break;
				}
				case 1: {
					// msg.obj is the Map returned by PayTask.payV2, and the unchecked cast depends
					// on what 1 being the only code that carries it.
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
						// Sends 1401 as the method for the server confirm; the listener still
						// receives the static payWay.
						confirmAlipayPay(1401);
					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						if (TextUtils.equals(resultStatus, "8000")) {
							// For 8000 no confirm request is sent and the listener is not called.
							Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
							
						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							Toast.makeText(activity, payResult.getMemo(), Toast.LENGTH_SHORT).show();
							
						}
					}
					break;
				}
				default:
					break;
			}
		};
	};

	/**
	 * Only the full constructor sets lat and lon; loadBalance sends them.
	 */
	private String lat = "";
	
	private String lon = "";
	
	private boolean pendingUnionConfirm = false;
	
	/**
	 * merchantSerialNo from the CmbPayHelper pay info; confirmUnionPay sends it.
	 */
	private static String unionOrderId = "";
	
	private String title = "";
	
	private String orderId = "";
	
	private String account;
	
	/**
	 * out_trade_no from the WeChat app-pay info; confirmPaobiPay sends it.
	 */
	private static String weixinOrderId = "";
	
	protected JSONObject orderInfo;

	/**
	 * Assigns the static fields resultListener and payWay through this, so all instances share
	 * them. The field assignments must come first because setupWindow reads account, title and
	 * payWay, and loadBalance reads lat and lon.
	 */
	public PaymentDialog(Activity context, String title, String account, String orderId, String lat, String lon, int payWay, 
			 PayResultListener resultListener) {
		super(context);
		this.account = account;
		this.orderId = orderId;
		this.resultListener = resultListener;
		activity = context;
		this.title = title;
		this.payWay = payWay;
		this.lat = lat;
		this.lon = lon;
		
		setupWindow();
		loadBalance();
		
	}
	
	/**
	 * Sets only activity. setupWindow uses it to build the inner window. If showDialog is called
	 * on such an instance it builds the views on demand, but no balance is loaded.
	 */
	public PaymentDialog(Activity context) {
		super(context);
		activity = context;
	}
	
	/**
	 * Shows the balance retry row and hides the paobi text; used when the balance request fails or
	 * returns an error code.
	 */
	private void showNoBalance() {
		this.balanceLayout.setVisibility(View.VISIBLE);
		this.paobiTv.setVisibility(View.GONE);
	}
	
	private void setupWindow() {
		// Makes sure the window is built only once, even though both the constructor and
		// showDialog call this.
		if (dialog != null) {
			return;
		}
		// If nothing is stored this is null, the rule block below is skipped, and every row stays
		// enabled.
		areaRule = (JSONObject)SpUtil.getObject(activity, "areaRule");
		dialogShowing = true;
		// The one-argument constructor does not call setupWindow, so this does not recurse.
		dialog = new PaymentDialog(activity);//activity是上下文context
		dialog.setCancelable(true);//点击外部可以取消对话框
		Window window = dialog.getWindow();//得到Dialog的窗体
		window.setBackgroundDrawable(new ColorDrawable(0));//背景透明，这样才可以显示我们自己定义的形状的布局
		window.setContentView(R.layout.order_popwindow_supplycost);
		
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//设置Dialog的大小
		
		removeTitleDivider(dialog);//去掉Dialog中的那条线设置
		
		// Views are looked up in the inner dialog's window but stored on this instance, which also
		// receives every click.
		zhifuButton = (TextView) window.findViewById(R.id.zhifu_btn);
		payLayout = (LinearLayout) window.findViewById(R.id.pay_lin);
		zhifubaoLayout = (LinearLayout) window.findViewById(R.id.check_zhifubao_ll);
		weixinLayout = (LinearLayout) window.findViewById(R.id.check_weixin_ll);
		yinlianLayout = (LinearLayout) window.findViewById(R.id.check_yinlian_ll);
		paobiLayout = (LinearLayout) window.findViewById(R.id.check_paobi_ll);
		paySuccessLayout = (RelativeLayout) window.findViewById(R.id.paySuccess);
		
		zhifubaoCheckIcon = (ImageView) window.findViewById(R.id.payselect2);
		weixinCheckIcon = (ImageView) window.findViewById(R.id.payselect3);
		yinlianCheckIcon = (ImageView) window.findViewById(R.id.payselect4);
		paobiCheckIcon = (ImageView) window.findViewById(R.id.payselect1);
		
		zhifuButton.setOnClickListener(this);
		zhifubaoLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		yinlianLayout.setOnClickListener(this);
		paobiLayout.setOnClickListener(this);
		
		accountTv = (TextView) window.findViewById(R.id.accountTv);
		accountTv.setText(this.account);
		
		titleTv = (TextView) window.findViewById(R.id.title);
		titleTv.setText(title);
		
		paobiTv = (TextView) window.findViewById(R.id.paypaobi);
		
		balanceLayout = (LinearLayout) window.findViewById(R.id.get_ships_again_ll);
		
		yiwangtongIcon = (ImageView) window.findViewById(R.id.yiwangtongicon);
		zhifubaoIcon = (ImageView) window.findViewById(R.id.zhifubaoicon);
		weixinIcon = (ImageView) window.findViewById(R.id.weixinicon);
		
		weixinNote = (TextView) window.findViewById(R.id.weixinnote);
		zhifubaoNote = (TextView) window.findViewById(R.id.zhifubaonote);
		yiwangtongNote = (TextView) window.findViewById(R.id.yiwangtongnote);
		
		yiwangtongTv = (TextView) window.findViewById(R.id.yiwangtongtv);
		zhifubaoTv = (TextView) window.findViewById(R.id.zhifubaotv);
		weixinTv = (TextView) window.findViewById(R.id.weixintv);
		
		closeImage = (ImageView) window.findViewById(R.id.close_img);
		closeImage.setOnClickListener(this);
		
		if (null != areaRule) {
			// A value of "0" or "1" disables the row, greys its icon and texts, and shows
			// errMsgAli. Any other value, for example "2", keeps the row enabled and only sets the
			// text. Each payType key must be present, because getString returns null for a missing
			// key and calling equals on that throws.
			if (!areaRule.getString("payTypeAli").equals("0") && !this.areaRule.getString("payTypeAli").equals("1")) {
				this.zhifubaoTv.setText(areaRule.getString("errMsgAli"));
			} else {
	    		// A disabled row does not pass taps to onClick, so this method can then only be
	    		// preselected through the constructor's payWay.
	    		zhifubaoLayout.setEnabled(false);
	    		zhifubaoIcon.setImageResource(R.drawable.icon_zhifubao_nor);
	    		zhifubaoNote.setTextColor(activity.getResources().getColor(R.color.grayFontColor));
	    		this.zhifubaoTv.setText(areaRule.getString("errMsgAli"));
	    		zhifubaoTv.setTextColor(activity.getResources().getColor(R.color.grayFontColor));
			}
			
			
			// Same rule for the yinlian row, using the Onenet keys.
			if (!areaRule.getString("payTypeOnenet").equals("0") && !this.areaRule.getString("payTypeOnenet").equals("1")) {
	    		this.yiwangtongTv.setText(areaRule.getString("errMsgOnenet"));
			} else {
	    		yinlianLayout.setEnabled(false);
	    		yiwangtongIcon.setImageResource(R.drawable.icon_yiwangtong_nor);
	    		yiwangtongNote.setTextColor(activity.getResources().getColor(R.color.grayFontColor));
	    		this.yiwangtongTv.setText(areaRule.getString("errMsgOnenet"));
	    		yiwangtongTv.setTextColor(activity.getResources().getColor(R.color.grayFontColor));
			}
			

			// Same rule for the WeChat row.
			if (!areaRule.getString("payTypeWeixin").equals("0") && !this.areaRule.getString("payTypeWeixin").equals("1")) {
	    		this.weixinTv.setText(areaRule.getString("errMsgWeixin"));
			} else {
	    		weixinLayout.setEnabled(false);
	    		weixinIcon.setImageResource(R.drawable.icon_wexin_nor);
	    		weixinNote.setTextColor(activity.getResources().getColor(R.color.grayFontColor));
	    		this.weixinTv.setText(areaRule.getString("errMsgWeixin"));
	    		this.weixinTv.setTextColor(activity.getResources().getColor(R.color.grayFontColor));
			}	
		}
		 
		
		// Checks the row that matches the incoming payWay; any other value, such as 0, leaves all
		// four rows unchecked.
		switch (payWay) {
			case 1406:
				paobiCheckIcon.setImageResource(R.mipmap.xuanzhong_icon);
				break;
			case 1401:
				zhifubaoCheckIcon.setImageResource(R.mipmap.xuanzhong_icon);
				break;
			case 1420:
				weixinCheckIcon.setImageResource(R.mipmap.xuanzhong_icon);
				break;
			case 1408:
				yinlianCheckIcon.setImageResource(R.mipmap.xuanzhong_icon);
				break;
		}
		
		// Registered on this controller instance, while dismissDialog dismisses the inner dialog.
		this.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				dialogShowing = false;
			}
		});
		
	}
	
	/**
	 * Pays on the server in one step, sending the orderId field, the current payWay as fastPayWay,
	 * and opeType 1. Code 100 closes the window, resets the checks and passes data to the
	 * listener. The server message is shown in every case.
	 */
	private void payWithPaobi(String orderid) {
		final HttpCommonParams rParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/orderFastPayEx.do");
		rParams.addBodyParameter("orderId", orderId);
		rParams.addBodyParameter("fastPayWay", "" + payWay);
		rParams.addBodyParameter("opeType", "1");
		HttpUtil.doPost(activity, rParams, new HttpCallback(activity, rParams) {
			
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				
				// obj is the parsed response held by HttpCallback and is read after
				// super.onSuccess(result); 100 is the success code checked by every request in
				// this class.
				if (100 == obj.getInteger("errorcode")) {
					dismissDialog();
					clearPayIconSelection();
					resultListener.onPayResult(obj.getJSONObject("data"), payWay);
				} 
				
				DialogUtils.showToast(activity, obj.getString("message"));
			}
			
		});
	}

	/**
	 * Requests the available pay info for the constructor's location with an empty areaId. On code
	 * 100 it shows 可用跑币 followed by data.runCoin (runCoin 12 gives 可用跑币12) and hides the retry
	 * row. On an error code or a failed request it shows the retry row instead.
	 */
	private void loadBalance() {
		final HttpCommonParams rParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "MyWallet/getAvailablePayInfo.do");
		rParams.addBodyParameter("lon", lon);
		rParams.addBodyParameter("lat", lat);
		rParams.addBodyParameter("areaId",  "");
		HttpUtil.doPost(activity, rParams, new HttpCallback(activity, rParams) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				
				// canContinue comes from HttpCallback; when it is false, neither row is changed.
				if (!canContinue) {
					return;
				}
				
				if (100 == obj.getInteger("errorcode")) {
					JSONObject jsonObject = obj.getJSONObject("data");
					if (jsonObject != null) {
						paobiTv.setText("可用跑币" + jsonObject.getString("runCoin"));
					}
					showBalance();
				} else {
                    DialogUtils.showToast(activity, obj.getString("message"));
					showNoBalance();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				showNoBalance();
			}
			
		});
		
	}
	
	/**
	 * Registers appid on a new IWXAPI before asking whether the WeChat app is installed; the
	 * result does not depend on wxApi.
	 */
	private boolean isWeixinInstalled(String appid) {
		IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, null); 
		iwxapi.registerApp(appid);
		return iwxapi.isWXAppInstalled();
	}

	/**
	 * Builds the request JSON by hand from the top-level version, charset, sign and signType plus
	 * the reqData fields in a fixed order, then opens YWTWebViewActivity with it as
	 * jsonRequestData and type 0. Values are inserted as they come, so a missing key becomes the
	 * text null inside quotes; reqData itself must be present or getJSONObject's result throws.
	 */
	private void startYiWangTongWebView(JSONObject result) {
		String requestData = "{\"version\":\"" + result.getString("version") + "\",";
		requestData = requestData + "\"charset\":\"" + result.getString("charset") + "\",";
		requestData = requestData + "\"sign\":\"" + result.getString("sign") + "\",";
		requestData = requestData + "\"signType\":\"" + result.getString("signType") + "\",";
		
		requestData = requestData + "\"reqData\":";

		requestData = requestData + "{";
		requestData = requestData + "\"dateTime\":\"" + result.getJSONObject("reqData").getString("dateTime") + "\",";
		requestData = requestData + "\"date\":\"" + result.getJSONObject("reqData").getString("date") + "\",";
		requestData = requestData + "\"orderNo\":\"" + result.getJSONObject("reqData").getString("orderNo") + "\",";
		requestData = requestData + "\"amount\":\"" + result.getJSONObject("reqData").getString("amount") + "\",";
		requestData = requestData + "\"expireTimeSpan\":\"" + result.getJSONObject("reqData").getString("expireTimeSpan") + "\",";
		requestData = requestData + "\"payNoticeUrl\":\"" + result.getJSONObject("reqData").getString("payNoticeUrl") + "\",";
		requestData = requestData + "\"payNoticePara\":\"" + result.getJSONObject("reqData").getString("payNoticePara") + "\",";
		requestData = requestData + "\"clientIP\":\"" + result.getJSONObject("reqData").getString("clientIP") + "\",";
		requestData = requestData + "\"cardType\":\"" + result.getJSONObject("reqData").getString("cardType") + "\",";
		requestData = requestData + "\"merchantSerialNo\":\"" + result.getJSONObject("reqData").getString("merchantSerialNo") + "\",";
		requestData = requestData + "\"agrNo\":\"" + result.getJSONObject("reqData").getString("agrNo") + "\",";
		requestData = requestData + "\"branchNo\":\"" + result.getJSONObject("reqData").getString("branchNo") + "\",";
		requestData = requestData + "\"merchantNo\":\"" + result.getJSONObject("reqData").getString("merchantNo") + "\",";
		requestData = requestData + "\"mobile\":\"" + result.getJSONObject("reqData").getString("mobile") + "\",";
		requestData = requestData + "\"userID\":\"" + result.getJSONObject("reqData").getString("userID") + "\",";
		requestData = requestData + "\"lon\":\"" + result.getJSONObject("reqData").getString("lon") + "\",";
		requestData = requestData + "\"lat\":\"" + result.getJSONObject("reqData").getString("lat") + "\",";
		requestData = requestData + "\"riskLevel\":\"" + result.getJSONObject("reqData").getString("riskLevel") + "\",";
		requestData = requestData + "\"signNoticeUrl\":\"" + result.getJSONObject("reqData").getString("signNoticeUrl") + "\",";
		requestData = requestData + "\"signNoticePara\":\"" + result.getJSONObject("reqData").getString("signNoticePara") + "\",";
		// The last field has no trailing comma, so the object closes as valid JSON.
		requestData = requestData + "\"returnUrl\":\"" + result.getJSONObject("reqData").getString("returnUrl") + "\"";
		requestData = requestData + "}";

		requestData = requestData + "}";
		
		Log.i("YiWangTong",requestData);
		
		Intent intent = new Intent(activity, YWTWebViewActivity.class);
		intent.putExtra("jsonRequestData",requestData);
		intent.putExtra("type",0);
		activity.startActivity(intent);
	}
	
	/**
	 * SDK variant built from sign1 and reqData1. It has no charset, puts returnUrl before
	 * clientIP, and always sends six trailing fields as empty strings. The whole string is
	 * URL-encoded before CmbPayHelper.launchCmbPay, so {"version becomes %7B%22version%22.
	 * pendingUnionConfirm is set only after the launch call returns.
	 */
	private void payWithYiWangTongSdk(JSONObject result) {
		
		String requestData = "{\"version\":\"" + result.getString("version") + "\",";
		requestData = requestData + "\"sign\":\"" + result.getString("sign1") + "\",";
		requestData = requestData + "\"signType\":\"" + result.getString("signType") + "\",";
		
		requestData = requestData + "\"reqData\":";

		requestData = requestData + "{";
		requestData = requestData + "\"dateTime\":\"" + result.getJSONObject("reqData1").getString("dateTime") + "\",";
		requestData = requestData + "\"date\":\"" + result.getJSONObject("reqData1").getString("date") + "\",";
		requestData = requestData + "\"orderNo\":\"" + result.getJSONObject("reqData1").getString("orderNo") + "\",";
		requestData = requestData + "\"amount\":\"" + result.getJSONObject("reqData1").getString("amount") + "\",";
		requestData = requestData + "\"expireTimeSpan\":\"" + result.getJSONObject("reqData1").getString("expireTimeSpan") + "\",";
		requestData = requestData + "\"payNoticeUrl\":\"" + result.getJSONObject("reqData1").getString("payNoticeUrl") + "\",";
		requestData = requestData + "\"payNoticePara\":\"" + result.getJSONObject("reqData1").getString("payNoticePara") + "\",";
		requestData = requestData + "\"branchNo\":\"" + result.getJSONObject("reqData1").getString("branchNo") + "\",";
		requestData = requestData + "\"merchantNo\":\"" + result.getJSONObject("reqData1").getString("merchantNo") + "\",";
		requestData = requestData + "\"returnUrl\":\"" + result.getJSONObject("reqData1").getString("returnUrl") + "\",";
		requestData = requestData + "\"clientIP\":\"" + result.getJSONObject("reqData1").getString("clientIP") + "\",";
		requestData = requestData + "\"cardType\":\"" + result.getJSONObject("reqData1").getString("cardType") + "\",";
		requestData = requestData + "\"encrypData\":\"" + "" + "\",";
		requestData = requestData + "\"encrypType\":\"" + "" + "\",";
		requestData = requestData + "\"subMerchantNo\":\"" + "" + "\",";
		requestData = requestData + "\"subMerchantName\":\"" + "" + "\",";
		requestData = requestData + "\"subMerchantTPCode\":\"" + "" + "\",";
		// No trailing comma, so reqData closes correctly.
		requestData = requestData + "\"subMerchantTPName\":\"" + "" + "\"";
		requestData = requestData + "}";

		requestData = requestData + "}";
		
		Log.i("YiWangTong",requestData);

		try {
			// Every Java platform must support UTF-8, so this catch is not reached in practice.
			requestData = URLEncoder.encode(requestData, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		CmbPayHelper.launchCmbPay(activity, requestData);
		this.pendingUnionConfirm = true;
	}

	/**
	 * Inverse of showNoBalance: hides the retry row and shows the paobi text.
	 */
	private void showBalance() {
		this.balanceLayout.setVisibility(View.GONE);
		this.paobiTv.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Resets all four check icons to the unselected image. onClick calls it before checking a
	 * single row, so at most one row appears selected.
	 */
	private static void clearPayIconSelection() {
		paobiCheckIcon.setImageResource(R.mipmap.weixuanzhong_icon);
		zhifubaoCheckIcon.setImageResource(R.mipmap.weixuanzhong_icon);
		weixinCheckIcon.setImageResource(R.mipmap.weixuanzhong_icon);
		yinlianCheckIcon.setImageResource(R.mipmap.weixuanzhong_icon);
	}

	/**
	 * Asks the server to confirm the Alipay trade in outTradeNo, with payType 1 and aliWay as the
	 * method. On code 100 it replaces the method list with the success layout and passes data and
	 * the static payWay to the listener. Otherwise it hides the success layout and shows the
	 * server message. The window is not dismissed here.
	 */
	public static void confirmAlipayPay(int aliWay) {
		paying = false;
		final HttpCommonParams rParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
		rParams.addBodyParameter("orderId", outTradeNo);
		rParams.addBodyParameter("payType", "1");
		rParams.addBodyParameter("payWay", "" + aliWay);
		HttpUtil.doPost(activity, rParams, new HttpCallback(activity, rParams) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				
				if (!canContinue) {
					return;
				}
				
				if (100 == obj.getInteger("errorcode")) {
					payLayout.setVisibility(View.GONE);
					paySuccessLayout.setVisibility(View.VISIBLE);

					resultListener.onPayResult(obj.getJSONObject("data"), payWay);
				} else {
					paySuccessLayout.setVisibility(View.GONE);
					DialogUtils.showToast(activity, obj.getString("message"));
				}
			}

		});
	}

	/**
	 * Same confirm flow for the order in unionOrderId, with the method fixed at 1408;
	 * payStatusHandler calls it on code 0 when payWay is 1408.
	 */
	public static void confirmUnionPay() {
		paying = false;
		final HttpCommonParams rParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
		rParams.addBodyParameter("orderId", unionOrderId);
		rParams.addBodyParameter("payType", "1");
		rParams.addBodyParameter("payWay", "1408");
		HttpUtil.doPost(activity, rParams, new HttpCallback(activity, rParams) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				
				if (!canContinue) {
					return;
				}
				
				if (100 == obj.getInteger("errorcode")) {
					payLayout.setVisibility(View.GONE);
					paySuccessLayout.setVisibility(View.VISIBLE);
					resultListener.onPayResult(obj.getJSONObject("data"), payWay);
				} else {
					paySuccessLayout.setVisibility(View.GONE);
					DialogUtils.showToast(activity, obj.getString("message"));
				}
			}

		});
	}

	/**
	 * Same confirm flow for weixinOrderId, the WeChat app-pay trade, sending the static payWay.
	 * payStatusHandler reaches it on code 0 for every payWay except 1408, so after WeChat app pay
	 * it sends 1404.
	 */
	public static void confirmPaobiPay() {
		paying = false;
		final HttpCommonParams rParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
		rParams.addBodyParameter("orderId", weixinOrderId);
		rParams.addBodyParameter("payType", "1");
		rParams.addBodyParameter("payWay", "" + payWay);
		HttpUtil.doPost(activity, rParams, new HttpCallback(activity, rParams) {
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				
				if (!canContinue) {
					return;
				}
				
				if (100 == obj.getInteger("errorcode")) {
					payLayout.setVisibility(View.GONE);
					paySuccessLayout.setVisibility(View.VISIBLE);
					resultListener.onPayResult(obj.getJSONObject("data"), payWay);
				} else {
					paySuccessLayout.setVisibility(View.GONE);
					DialogUtils.showToast(activity, obj.getString("message"));
				}
			}

		});
	}
	
	/**
	 * Shows the default loading dialog, then registers the order with the Alipay recharge
	 * endpoint. Code 100 closes the window and resets the checks, and the server message is shown
	 * either way. Exceptions while building or sending the request are printed, not thrown.
	 */
	private void addAlipayRecharge(final String orderId, String rechargeAmont) {
		try {
			final HttpCommonParams rParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "alipayRecharge/addAliPay.do");
			rParams.addBodyParameter("orderId", orderId);
			DialogUtils.showDefaultLoadingDialog(activity);
			HttpUtil.doPost(activity, rParams, new HttpCallback(activity, rParams) {
				
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
				}

				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					
					if (100 == obj.getInteger("errorcode")) {
						dismissDialog();
						clearPayIconSelection();
					} 
					
					DialogUtils.showToast(activity, obj.getString("message"));
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same flow as addAlipayRecharge, against the WeChat recharge endpoint.
	 */
	private void addWeixinRecharge(final String orderId, String rechargeAmont) {
		try {
			final HttpCommonParams rParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "wxPayRecharge/addWeixinPay.do");
			rParams.addBodyParameter("orderId", orderId);
			DialogUtils.showDefaultLoadingDialog(activity);
			HttpUtil.doPost(activity, rParams, new HttpCallback(activity, rParams) {
				
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
				}

				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					
					if (100 == obj.getInteger("errorcode")) {
						dismissDialog();
						clearPayIconSelection();
					} 
					
					DialogUtils.showToast(activity, obj.getString("message"));
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Looks up the platform titleDivider id by name at run time and makes that view transparent if
	 * it exists. When no such view is found the dialog is left as it is, and any exception is
	 * printed.
	 */
	public static final void removeTitleDivider(Dialog dialog) {
		try {
			View titleDivider = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
			if (titleDivider != null)
				titleDivider.setBackgroundColor(Color.TRANSPARENT);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Dismisses the inner dialog; does nothing until setupWindow has built it.
	 */
	public void dismissDialog() {
        if(dialog!=null) {
            dialog.dismiss();
        }
	}

	/**
	 * Fetches Alipay order info for method 1401 and stores out_trade_no for confirmAlipayPay. It
	 * then runs PayTask.payV2 on a new thread because that call blocks until the Alipay flow ends.
	 * The result map is posted as what 1 to alipayResultHandler.
	 */
	public void payWithAlipaySdk(String orderid) {
		new HttpUtil().getPayInfo(activity, orderid, "1401", "6", "", "", new HttpUtil.getPayInfoResultListener() {

			@Override
			public void onResult(JSONObject jsonObject) {
				PaymentDialog.outTradeNo = jsonObject.getString("out_trade_no");

				paying = true;
                final String orderInfo = jsonObject.getString("body");
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(activity);
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        Log.i("msp", result.toString());

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        alipayResultHandler.sendMessage(msg);
                    }
                };
                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
			}

		});
	}



	public void payWithAlipayH5(String orderid) {
		new HttpUtil().getPayInfo(activity, orderid, "1423", "6", "", "", new HttpUtil.getPayInfoResultListener() {

			@Override
			public void onResult(JSONObject jsonObject) {
				AppSession.W_ORDER_ID = jsonObject.getString("out_trade_no");
				String qr_code = "alipays://platformapi/startapp?saId=10000007&qrcode=" + jsonObject.getString("qr_code");
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(qr_code);
				intent.setData(content_url);
				activity.startActivityForResult(intent, 1423);
			}

		});
	}
	
	/**
	 * Checks that WeChat is installed, then opens the release build of the configured mini program
	 * at a pay page whose path carries the order id, the top activity's session id and type=6. No
	 * pay info is fetched, and neither paying nor an order id field is set.
	 */
	public void payWithWeixinMiniProgram(String orderid) {
		if (!isWeixinInstalled(AppSession.WEICHATPAYID)) {
			Toast.makeText(activity, "请安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		String appId = AppSession.WEICHATPAYID; 
		IWXAPI api = WXAPIFactory.createWXAPI(activity, appId); 
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = AppSession.WEICHATMINIPAYID; // 填小程序原始id
		req.path = "/pages/xh_pay/xh_pay?orderId=" + orderid + "&sessionID=" + LoginUtils.getSessionId(ActivityStack.getTopActivity()) + "&type=6";
		
		req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
		api.sendReq(req);
	}

	/**
	 * Fetches app-pay info for method 1404, stores out_trade_no in weixinOrderId and
	 * AppSession.W_ORDER_ID, and sends a PayReq built from seven response fields. paying is set
	 * before the checks, so after the missing-field or not-installed toast it stays true until a
	 * later result or confirm clears it.
	 */
	public void payWithWeixin(String orderid) {
		new HttpUtil().getPayInfo(activity, orderid, "1404", "6", "", "", new HttpUtil.getPayInfoResultListener() {

			@Override
			public void onResult(JSONObject jsonObject) {
				paying = true;
				if (wxApi == null) {
					wxApi = WXAPIFactory.createWXAPI(activity, jsonObject.getString("appid"));
				}

			    boolean installed = isWeixinInstalled(jsonObject.getString("appid"));

				String appId = jsonObject.getString("appid");
				String noncestr = jsonObject.getString("noncestr");
				String partnerid = jsonObject.getString("partnerid");
				PaymentDialog.weixinOrderId = jsonObject.getString("out_trade_no");
				AppSession.W_ORDER_ID = PaymentDialog.weixinOrderId;

                // Only appid, partnerid and noncestr are checked; prepayid, timestamp, package and
                // sign are passed on as received.
                if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(partnerid) || StringUtils.isEmpty(noncestr)) {
                    Toast.makeText(activity, "充值失败，请重试", Toast.LENGTH_SHORT).show();
                } else {
                    if (!installed) {
                        Toast.makeText(activity, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                    } else {
                        PayReq payReq = new PayReq();
                        payReq.appId = jsonObject.getString("appid");
                        payReq.partnerId = jsonObject.getString("partnerid");
                        payReq.prepayId = jsonObject.getString("prepayid");
                        payReq.nonceStr = jsonObject.getString("noncestr");
                        payReq.timeStamp = jsonObject.getString("timestamp");
                        payReq.packageValue = jsonObject.getString("package");
                        payReq.sign = jsonObject.getString("sign");
                        wxApi.sendReq(payReq);
					}
				}

			}

		});
	}

	/**
	 * Fetches pay info for method 1408, stores payUrl for YWTWebViewActivity and
	 * reqData.merchantSerialNo as unionOrderId, then uses the CmbPayHelper SDK if its app is
	 * installed or falls back to the web page. reqData is read on both paths, and the SDK path
	 * also needs reqData1 and sign1.
	 */
	public void payWithYinlian(String orderid) {
		new HttpUtil().getPayInfo(activity, orderid, "1408", "6", "", "", new HttpUtil.getPayInfoResultListener() {

			@Override
			public void onResult(JSONObject jsonObject) {
				YWTWebViewActivity.PAY_URL = jsonObject.getString("payUrl");
				PaymentDialog.unionOrderId = jsonObject.getJSONObject("reqData").getString("merchantSerialNo");
				AppSession.W_ORDER_ID = PaymentDialog.unionOrderId;
				if (CmbPayHelper.isCmbInstalled(activity)) {
					payWithYiWangTongSdk(jsonObject);
				} else {
					startYiWangTongWebView(jsonObject);
				}
			}

		});
	}

	/**
	 * Builds the window on first use, so an instance from the one-argument constructor can also be
	 * shown.
	 */
	public void showDialog() {
		if (dialog == null) {
			setupWindow();
		}
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// setupWindow registers this instance for the close image, the pay button and the four
		// method rows.
		switch (v.getId()) {
		case R.id.close_img:
            dismissDialog();
			break;
		case R.id.zhifu_btn:
		    // 0 means no row is selected, which is the static field's default when nothing has set
		    // it.
		    if (payWay == 0) {
                DialogUtils.showToast(activity, "请选择支付方式");
                return;
            }
            // Comparing "1401" with "" + payWay is the same as testing payWay == 1401.
            if ("1401".equals("" + payWay)) {

				// Asks which Alipay flow this area uses, sending CurrentCityCode unless it is an
				// empty string, in which case AREA_ID is sent.
				final HttpCommonParams rParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getAlipayWay.do");
				if (!"".equals(AppSession.CurrentCityCode)) {
                    rParams.addBodyParameter("areaId", AppSession.CurrentCityCode);
                } else {
                    rParams.addBodyParameter("areaId", AppSession.AREA_ID);
                }
				HttpUtil.doPost(activity, rParams, new HttpCallback(activity, rParams) {

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						// A failed request falls back to the SDK flow.
						payWithAlipaySdk(orderId);
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);

						if (100 == obj.getInteger("errorcode")) {
							// Data 1423 selects the H5 flow and any other value selects the SDK.
							// getInteger returns an Integer, so a missing data field throws when
							// it is unboxed for this comparison.
							if (1423 == obj.getInteger("data")) {
								payWithAlipayH5(orderId);
							} else {
								payWithAlipaySdk(orderId);
							}
						} else {
							payWithAlipaySdk(orderId);
						}
					}

				});
			} else if ("1420".equals("" + payWay)) {

				// Same area lookup for WeChat. Data 1420 opens the mini program; every other
				// outcome, including a failed request, sets payWay to 1404 and uses app pay.
				final HttpCommonParams rParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getWinXinpayWay.do");
				if (!"".equals(AppSession.CurrentCityCode)) {
                    rParams.addBodyParameter("areaId", AppSession.CurrentCityCode);
                } else {
                    rParams.addBodyParameter("areaId", AppSession.AREA_ID);
                }
				HttpUtil.doPost(activity, rParams, new HttpCallback(activity, rParams) {
					
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						
						// With payWay at 1404 no branch above matches, so another tap on the pay
						// button does nothing until a method row is tapped again.
						payWay = 1404;
						payWithWeixin(orderId);
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);

						if (100 == obj.getInteger("errorcode")) {
							if (1420 == obj.getInteger("data")) {
								payWay = 1420;
								payWithWeixinMiniProgram(orderId);
							} else {
								payWay = 1404;
								payWithWeixin(orderId);
							}
						} else {
							payWay = 1404;
							payWithWeixin(orderId);
						}
					}

				});

			} else if ("1408".equals("" + payWay)) {
                payWithYinlian(orderId);
			} else if ("1406".equals("" + payWay)) {
            	payWithPaobi(orderId);
			}

			break;
		
		// Each method row clears the checks, checks its own icon and records its code; the server
		// call waits until the pay button is tapped.
		case R.id.check_zhifubao_ll:
			clearPayIconSelection();
			zhifubaoCheckIcon.setImageResource(R.mipmap.xuanzhong_icon);
			payWay = 1401;
			break;
		case R.id.check_weixin_ll:
			clearPayIconSelection();
			weixinCheckIcon.setImageResource(R.mipmap.xuanzhong_icon);
			payWay = 1420;
			break;
		case R.id.check_yinlian_ll:
			clearPayIconSelection();
			yinlianCheckIcon.setImageResource(R.mipmap.xuanzhong_icon);
			payWay = 1408;
			break;
		case R.id.check_paobi_ll:
			clearPayIconSelection();
			paobiCheckIcon.setImageResource(R.mipmap.xuanzhong_icon);
			payWay = 1406;
			break;
		// Sends the balance request again.
		case R.id.get_ships_again_ll:
			loadBalance();
			break;
		}

	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps this dialog cancelable once it is created.
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }

}
