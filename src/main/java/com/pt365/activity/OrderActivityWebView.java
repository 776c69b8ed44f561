/*
 * Loads one web page into a WebView, adds an http scheme to bare addresses, and shows the shared
 * loading dialog while each page loads. onCreate reads the extras and sets up the settings and
 * client before the single loadUrl call. onKeyDown then lets the back key step through the page
 * history.
 */
package com.pt365.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pt365.common.BaseActivity;
import com.pt365.utils.DialogUtils;
import com.fenvilin.errands.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Shows one web page: rules, FAQ, feedback, agreements (through HttpUtil.getUrlLink), adverts,
 * messages and menu entries. The page address comes in the "url" extra, the title in "title".
 */
@ContentView(R.layout.webview)
public class OrderActivityWebView extends BaseActivity {
    @ViewInject(R.id.webView)
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(getIntent().getStringExtra("title"));
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            url = "";
        }
        if (!url.startsWith("http") && !url.startsWith("file:")) {
            url = "http://" + url;
        }
        // DOM storage and JavaScript let script-driven pages run, and file access lets file:
        // addresses load.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebChromeClient(new WebChromeClient());
        // The client ties the loading dialog to page loads: each start shows it, and a finish or
        // an error dismisses it, so a failed load does not leave it up.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                DialogUtils.showDefaultLoadingDialog(OrderActivityWebView.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DialogUtils.dismissLoadingDialog();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                DialogUtils.dismissLoadingDialog();
            }
        });
        webView.loadUrl(url);
    }

    /** Back walks the page history first, then closes the screen. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
