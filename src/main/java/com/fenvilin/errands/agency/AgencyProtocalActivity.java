/*
 * Shows the agency delivery-rules page in a WebView loaded from a fixed server address. Its
 * WebViewClient loads each followed link in the same view and returns true, so navigation never
 * leaves the app.
 */
package com.fenvilin.errands.agency;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.custom.view.BaseActivity;
import com.fenvilin.errands.R;

/**代购配送规则界面*/
public class AgencyProtocalActivity extends BaseActivity {
	
	private static final String TAG = "ErrandsRegistProtocalActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.regist_layout_protocal);
		WebView webView = (WebView)findViewById(R.id.btn_ok);
		webView.loadUrl("http://203.0.113.10:8090/pt365_app_server/queryAgencyDispatchRule.action");
		//从webview中点击链接继续在webview中打开
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
}
