/*
 * Lets a VasSonic session drive a WebView by forwarding each load callback to the WebView given to
 * setWebView. setWebView must be called before any load method. destroy destroys the WebView and
 * clears the reference, after which a new WebView must be set before loading again.
 */
package com.pt365.activity.shopui.utils;

import android.os.Bundle;
import android.webkit.WebView;

import com.tencent.sonic.sdk.SonicSessionClient;

import java.util.HashMap;

public class SonicSessionWebClient extends SonicSessionClient {
    private WebView webView;


    public void setWebView(WebView webView) {
        this.webView = webView;
    }
    public WebView getWebView() {
        return webView;
    }

    public void destroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding, String historyUrl, HashMap<String, String> headers) {
        // The extra headers are dropped; the content loads exactly as in loadDataWithBaseUrl.
        loadDataWithBaseUrl(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url, Bundle extraData) {
        // extraData is not used; only the url reaches the WebView.
        webView.loadUrl(url);
    }
}
