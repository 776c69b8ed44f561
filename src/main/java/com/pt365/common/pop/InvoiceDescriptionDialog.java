/*
 * Shows a page of invoice instructions in a full-width WebView dialog and closes once the page
 * reports through a JavaScript bridge that the reader is done. onCreate inflates the layout, sizes
 * the window and finds the WebView, then init sets up the WebView, registers the bridge under the
 * name "app", loads the page and installs a client. While a page loads, that client shows a
 * loading dialog on the owning activity. When page script calls app.appMethod with JSON whose
 * jumpControl is "1103", an "invoiceDescription" flag of "1" is saved through SpUtil and the
 * dialog dismisses.
 */
package com.pt365.common.pop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pt365.activity.InputInvoiceInfoNewActivity;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.SpUtil;
import com.fenvilin.errands.R;

public class InvoiceDescriptionDialog extends Dialog {
    /**
     * Owning activity, used as the loading-dialog host and as the context for SpUtil.
     */
    private InputInvoiceInfoNewActivity activity;
    private WebView wv_webview;
    /**
     * Set from the callBack key on each appMethod call, so it holds the latest value, or null when
     * that JSON lacks the key.
     */
    private String callBack;

    public InvoiceDescriptionDialog(Context context, InputInvoiceInfoNewActivity activity) {
        super(context, R.style.TransparentDialog);
        this.activity = activity;
    }



    /**
     * Needs wv_webview to be assigned already, so it is called from onCreate right after
     * findViewById.
     */
    private void init(){
        wv_webview.getSettings().setJavaScriptEnabled(true);//支持js
        wv_webview.getSettings().setAllowFileAccess(true);
        wv_webview.getSettings().setDomStorageEnabled(true);
        wv_webview.getSettings().setUseWideViewPort(true);//自适应
        wv_webview.getSettings().setLoadWithOverviewMode(true);//自适应

        // Prepends a fixed marker to the default user agent so the loaded page can tell it is
        // running inside the app.
        wv_webview.getSettings().setUserAgentString("sampleAppKeHu" + wv_webview.getSettings().getUserAgentString());

        wv_webview.getSettings().setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");

        // setMixedContentMode exists only from API 21, so the guard keeps older devices from
        // calling it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wv_webview.getSettings().setMixedContentMode(0);
        }


        // Exposes AndroidtoJs's @JavascriptInterface methods to page script as window.app; it
        // relies on JavaScript being enabled above.
        wv_webview.addJavascriptInterface(new AndroidtoJs(), "app");

        wv_webview.loadUrl("http://static.example/apph5/OrderApp/invoice/instructions.html");


        wv_webview.setWebViewClient(new MyWebViewClient());
    }

    /**
     * Ties the shared loading dialog to the page lifecycle: shown when a load starts, dismissed
     * when it finishes.
     */
    class MyWebViewClient extends WebViewClient{
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            DialogUtils.showDefaultLoadingDialog(activity);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            DialogUtils.dismissLoadingDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invoice_description);
        // Removing decor padding lets the MATCH_PARENT width reach the screen edges, while the
        // height wraps the content.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);//消除边距
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT );
        setCanceledOnTouchOutside(false);


        wv_webview = findViewById(R.id.wv_webview);
        init();
    }


    /**
     * Page script calls these methods on a WebView background thread, not the UI thread.
     */
    public class AndroidtoJs {

        @JavascriptInterface
        public void appMethod(String params) {//H5调用原生方法

            //app层解析h5返回参数
            JSONObject jsonPsarse = JSON.parseObject(params);
            // Params must be a JSON object string, e.g. {"jumpControl":"1103","callBack":"x"}
            // saves the flag and closes; any other jumpControl only updates callBack.
            String jumpControl = jsonPsarse.getString("jumpControl");
            callBack = jsonPsarse.getString("callBack");
            //保存发票说明标记后关闭弹窗
            if ("1103".equals(jumpControl)){
                SpUtil.putString(activity, "invoiceDescription", "1");
                dismiss();
            }
        }
    }

}
