/*
 * Opens a bank web payment page in a WebView and reports the result back to the screen that
 * launched it. onCreate reads the JSON request and a payment type from the intent, clears cookies
 * and POSTs the request. Completion is detected in two ways: a special URL intercepted by the
 * WebViewClient, or a success marker in the current URL when the user goes back. notifyPayResult
 * uses the type to choose which static handler or broadcasts get the result, then closes the page.
 */
package com.fenvilin.errands.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import cmb.pb.util.CMBKeyboardFunc;

import com.pt365.activity.RechargePopupWindow;
import com.pt365.activity.RechargePopWindow;
import com.pt365.activity.VipRechargePopup;
import com.pt365.common.BaseActivity;
import com.pt365.utils.DialogUtils;
import com.fenvilin.errands.R;

import org.apache.http.util.EncodingUtils;

public class YWTWebViewActivity extends BaseActivity implements View.OnClickListener{

	private String tag = "com.fenvilin.errands.yinlian.YWTWebViewActivity";
	/**
	 * Target of the form POST made in postPaymentRequest; goBackOrFinish also matches its path to
	 * tell when the user is still on the first page.
	 */
	public static String PAY_URL = "https://61.144.248.29:801/netpayment/BaseHttp.dll?MB_EUserPay";
	private String requestData = "";
	LinearLayout titleLeftLayout;
	WebView webView;
	/**
	 * Set from the "type" extra, with -1 when the extra is missing, and used only by
	 * notifyPayResult to choose who is notified.
	 */
	int payType = -1;
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			}
		}
	};
	
	private void postPaymentRequest(){
		// Clears every WebView cookie before posting. Any exception is swallowed so the payment
		// request still goes out.
		try {
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {

        }
		/**json格式发包*/
		String postData = "jsonRequestData="+requestData; 
		// The body is the single form field jsonRequestData, holding the raw JSON and encoded as
		// UTF-8; it is not URL-encoded.
		webView.postUrl(PAY_URL,EncodingUtils.getBytes(postData,"UTF-8"));
	}
	/**
	 * In order: a success-marker URL reports the result, the initial payment endpoint closes the
	 * page, any other page steps back in history, and without history the page closes.
	 */
	private void goBackOrFinish(){
		webView.getUrl();
		if (webView.getUrl().contains("MB_EUserP_PayOK")) {//当支付回调为成功时执行通知
			notifyPayResult();
		}else if(webView.getUrl().contains("BaseHttp.dll")) {
			finish();
		}else if(webView.canGoBack()){
			webView.goBack();
		}else{
			finish();
		}
	}
	private void initViews(){
		titleLeftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
		titleLeftLayout.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSupportZoom(false);
		// A loading dialog is shown as each page starts and dismissed when it finishes.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				DialogUtils.dismissLoadingDialog();
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				DialogUtils.showDefaultLoadingDialog(YWTWebViewActivity.this);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The lowercase comparison means any letter case of this completion URL counts. It
				// is consumed, by returning true, and treated as a finished payment.
				if (url.toLowerCase().equals("http://cmbnprm/"))
				{
					notifyPayResult();
					return true;
				}
				else
				{
					// The keyboard helper gets each other URL first. If it reports the URL as
					// handled, loading is stopped by returning true; otherwise the default WebView
					// behaviour applies.
					CMBKeyboardFunc keyboardfun = new CMBKeyboardFunc(YWTWebViewActivity.this);
					boolean fun = keyboardfun.HandleUrlCall(webView, url);
					if (!fun)
					{
						return super.shouldOverrideUrlLoading(view, url);
					}
					else
					{
						return true;
					}
				}
			}
		});

	}

	/**
	 * Reports success for every type except -1. Type -1 shows a failure toast. Any value outside
	 * -1 to 4 does nothing, and the page stays open.
	 */
	private void notifyPayResult(){
		switch (payType) {
		case -1:
			Toast.makeText(this, "支付失败！", Toast.LENGTH_LONG).show();
			finish();
			break;
		case 0:
			RechargePopupWindow.rechargeHandler.sendEmptyMessage(0);
			finish();
			break;
		// Four actions are broadcast with payway 2 and no order id. deliveryInsurancePay_WX is not
		// among them.
		case 1:
			Intent deliveryPay_intent = new Intent();
            deliveryPay_intent.setAction("deliveryPay_WX");
            deliveryPay_intent.putExtra("payway", 2);
            sendBroadcast(deliveryPay_intent);

            Intent buyPay_intent = new Intent();
            buyPay_intent.setAction("buyPay_WX");
            buyPay_intent.putExtra("payway", 2);
            sendBroadcast(buyPay_intent);

			Intent helpPay_intent = new Intent();
			helpPay_intent.setAction("helpPay_WX");
			helpPay_intent.putExtra("payway", 2);
			sendBroadcast(helpPay_intent);

            Intent orderPay_intent = new Intent();
            orderPay_intent.setAction("OrderPay_WX");
            orderPay_intent.putExtra("payway", 2);
            sendBroadcast(orderPay_intent);
			Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case 2:
			Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case 3://充值界面
			Toast.makeText(this, "充值成功", Toast.LENGTH_SHORT).show();
			RechargePopWindow.payCallbackHandler.sendEmptyMessage(0);
			finish();
			break;
		case 4://会员充值
			Toast.makeText(this, "充值成功", Toast.LENGTH_SHORT).show();
			VipRechargePopup.wxPayHandler.sendEmptyMessage(0);
			finish();
			break;
		}
		
	}
	
	/**
	 * Tears down the WebView after the activity finishes, so initViews must have run before any
	 * finish() call.
	 */
	@Override
	public void finish() {
		super.finish();
		webView.stopLoading();
		webView.destroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_layout:
			goBackOrFinish();
			break;
		
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_onnet);
		initTitle("一网通支付");
		Intent intent = getIntent();
		requestData = intent.getStringExtra("jsonRequestData");
		// The request data has to be read before initViews and postPaymentRequest run, because the
		// POST body is built from it.
		payType = intent.getIntExtra("type", -1);
		initViews();
		postPaymentRequest();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the same page logic as the title bar button, and returning false means
		// the key is not reported as consumed.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			goBackOrFinish();
			return false;
		} else {
		    return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
