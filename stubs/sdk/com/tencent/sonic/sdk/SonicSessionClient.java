// Stand-in for the VasSonic SDK: not the vendor's code; only the members this app calls or overrides.
package com.tencent.sonic.sdk;

import android.os.Bundle;

import java.util.HashMap;

/** What a session uses to load pages into the host's web view; the app subclass forwards to its WebView. */
public abstract class SonicSessionClient {

    public abstract void loadUrl(String url, Bundle extraData);

    public abstract void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    public abstract void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding,
                                                      String historyUrl, HashMap<String, String> headers);
}
