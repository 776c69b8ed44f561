/*
 * Shows the user agreement page from the app server in a WebView, and keeps any link the user
 * follows inside that same WebView.
 */
package com.fenvilin.errands.login;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.custom.view.BaseActivity;
import com.fenvilin.errands.R;

/**
 * 注册协议页面
 */
public class RegistProtocalActivity extends BaseActivity {

	private static final String TAG = "ErrandsRegistProtocalActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_layout_protocal);
		WebView webView = (WebView) findViewById(R.id.btn_ok);
		webView.loadUrl("http://203.0.113.21:8090/pt365_app_server/userAgreement.action");
		// Calling loadUrl and returning true makes clicked links open in this view instead of
		// being handed to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

	}
}
