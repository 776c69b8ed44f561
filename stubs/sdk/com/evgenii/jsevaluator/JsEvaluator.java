// Stand-in for js-evaluator: not the library's code; only the members this app calls.
package com.evgenii.jsevaluator;

import android.content.Context;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.evgenii.jsevaluator.interfaces.JsCallback;

import org.json.JSONArray;

/**
 * Runs a script in a hidden WebView and hands the value of its last expression to the callback as
 * a plain string (the WebView gives it JSON-encoded). Where the WebView runs no script (a test
 * host), no callback comes, as on a device whose WebView never finishes.
 */
public class JsEvaluator {

    private final Context context;
    private WebView webView;

    public JsEvaluator(Context context) {
        this.context = context;
    }

    public void evaluate(String js, final JsCallback callback) {
        if (webView == null) {
            webView = new WebView(context);
            webView.getSettings().setJavaScriptEnabled(true);
        }
        webView.evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (callback == null) {
                    return;
                }
                if (value == null || "null".equals(value)) {
                    callback.onError("script gave no value");
                    return;
                }
                try {
                    Object decoded = new JSONArray("[" + value + "]").get(0);
                    callback.onResult(String.valueOf(decoded));
                } catch (Exception e) {
                    callback.onResult(value);
                }
            }
        });
    }
}
