/*
 * Opens the URL passed as the "couponUrl" extra in a WebView with JavaScript and DOM storage
 * enabled. A loading dialog shows from each page start until that page finishes. Page scripts call
 * back through the object named "app", and a message whose jumpControl is "1103" closes the
 * activity.
 */
package com.pt365.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pt365.common.BaseActivity;
import com.pt365.thirdPartSDK.PushNotificationManager;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

	@ContentView(R.layout.webview)
	public class CouponActivityWebView extends BaseActivity implements PushNotificationManager.PushListener {
		@ViewInject(R.id.webView)
		private WebView webView;
		@ViewInject(R.id.title_left_layout)
		private LinearLayout backLayout;
		private String callBackName;
		
		/**
		 * Settings, clients and the bridge are applied before loadUrl, so the first page already
		 * has script support and window.app.
		 */
		private void loadPage(String url) {
			webView.getSettings().setDomStorageEnabled(true);
			String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
			webView.getSettings().setAppCachePath(cacheDirPath);
			webView.getSettings().setAllowFileAccess(true);
			webView.getSettings().setAppCacheEnabled(true);
			
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new PageWebViewClient());
			webView.setWebChromeClient(new WebChromeClient());
			webView.addJavascriptInterface(new JsBridge(), "app");
			webView.loadUrl(url);
		}
		
		/**
		 * Pairs each page start with a loading dialog and each page finish with its dismissal.
		 */
		class PageWebViewClient extends WebViewClient {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				DialogUtils.dismissLoadingDialog();
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			    DialogUtils.showDefaultLoadingDialog(CouponActivityWebView.this);
			}
			
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
			}
		}
		
		@Override
		public void finish() {
			super.finish();
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			backLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CouponActivityWebView.this.finish();
				}
			});
			Intent intent = getIntent();
			// The URL comes only from the launching intent.
			String url = intent.getStringExtra("couponUrl");
			loadPage(url);
		}
		
		@Override
		public void onPointerCaptureChanged(boolean hasCapture) {
			super.onPointerCaptureChanged(hasCapture);
		}
		
		public class JsBridge {
			@JavascriptInterface
			public void appMethod(String data) {
				ToastUtils.show(CouponActivityWebView.this, "JS调用了Android的data:" + data);
				JSONObject jsonObj=JSON.parseObject(data);
				String jumpControl = jsonObj.getString("jumpControl");
				callBackName = jsonObj.getString("callBack");
				if("1103".equals(jumpControl)) {
					finish();
				}
			}
		}
		
		@Override
		public void onPushMessage(JSONObject jsonObj) {
		}
	}
