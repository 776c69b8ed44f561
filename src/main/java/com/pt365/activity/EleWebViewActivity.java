/*
 * Hosts a web page in a WebView and gives it a JavaScript bridge named "app" through which the
 * page can close the screen, open a delivery order, read session values or have the app run HTTP
 * requests for it. The page calls appMethod with a JSON string, which moves to the main thread,
 * checks that the current page's host equals the host of the first loaded URL, then acts on the
 * jumpControl code. Replies go back through callJs, which calls a named JS function with the JSON
 * text as one string argument. The fields callBack, urlEncodeFlag and backCallBack are shared
 * state written by bridge calls; each HTTP request copies callBack and urlEncodeFlag when it
 * starts. The back key and the title-bar back either finish the activity or, when the page has
 * registered a back callback, forward the press to JS; every new page load clears that
 * registration.
 */
package com.pt365.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.pop.TipDialog;
import com.pt365.model.OrderInfoModel;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.ToastUtils;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.body.StringBody;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.webview)
public class EleWebViewActivity extends BaseActivity {
    @ViewInject(R.id.webView)
    private WebView webView;
    @ViewInject(R.id.title_main_text)
    private TextView titleText;
    @ViewInject(R.id.title_left_layout)
    private LinearLayout titleLeftLayout;
    /**
     * Launching Intent, stored in onCreate before initWebView reads its "url" extra.
     */
    private Intent intent;
    /**
     * Name of the JS function that receives the reply to the latest bridge call; every accepted
     * appMethod call overwrites it, and it is null when the JSON has no "callBack" key.
     */
    private String callBack;
    /**
     * JS function that back presses are sent to; empty means back finishes the activity. Set by
     * jumpControl 1104 and reset to empty in onPageStarted.
     */
    private String backCallBack = "";
    /**
     * When "1", HTTP replies are passed to JS as a URL-encoded string instead of parsed JSON;
     * rewritten by every 2000 bridge call.
     */
    private String urlEncodeFlag = "";
    /**
     * Host of the first loaded URL; bridge calls are ignored unless the page currently shown has
     * this same host.
     */
    private String pageHost;

    /**
     * Configures the WebView, registers the bridge, loads the URL from the Intent and installs the
     * page and chrome clients. It reads intent, so onCreate must set that field before calling it.
     */
    private void initWebView() {
        webView.getSettings().setDomStorageEnabled(true);//开启DOM缓存
        String cache = getApplicationContext().getCacheDir().getAbsolutePath();
        //设置缓存路径
        webView.getSettings().setAppCachePath(cache);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);// 启用应用缓存
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//是否允许JS弹出窗口
        webView.getSettings().setJavaScriptEnabled(true);
        // Prepends a fixed marker to the platform's default user agent instead of replacing it.
        webView.getSettings().setUserAgentString("pt365KeHu" + webView.getSettings().getUserAgentString());
        // 启用Android JS交互的桥梁
        webView.addJavascriptInterface(new EleWebViewActivity.AppJsInterface(), "app");
        String url = intent.getStringExtra("url");
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        pageHost = Uri.parse(url).getHost();
        webView.loadUrl(url);
        webView.setWebViewClient(new EleWebViewActivity.PageClient());
        // Replaces the page's JS alert with the app's TipDialog.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
                final TipDialog tipDialog = new TipDialog(EleWebViewActivity.this);
                // The dialog cannot be dismissed by back or outside taps, so the confirm button is
                // the only way to close it and release result; returning true tells the WebView
                // the app handles the alert, and the page waits until result.confirm() is called.
                tipDialog.setCancelable(false);
                tipDialog.show();
                tipDialog.getTxt_askDialog_content().setGravity(Gravity.TOP | Gravity.START);
                tipDialog.setConfirmText("确定");
                tipDialog.setTitle("提示");
                // Appending "" makes a null message show as the text "null" instead of passing
                // null.
                tipDialog.setContent(message + "");
                tipDialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        result.confirm();
                    }
                });
                return true;
            }
        });
    }

    /**
     * Calls the JS function named functionNmae with jsonObject's text as a single-quoted string
     * argument. It is posted with runOnUiThread so it can be called from any thread while the
     * WebView is only touched on the main thread.
     */
    private void callJs(final JSONObject jsonObject, final String functionNmae) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 转义反斜杠和单引号，作为JS字符串参数传入
                String argument = jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'");
                // From KitKat on, evaluateJavascript runs the call and hands the function's return
                // value to the callback, which only logs it; older versions run the same script as
                // a javascript: URL. Example: name "cb" and JSON {"a":"it's"} produce
                // cb('{"a":"it\'s"}').
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript("javascript:" + functionNmae + "('" + argument + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.d(">>>>>>>>>>>result", value + ">");
                        }
                    });
                } else {
                    webView.loadUrl("javascript:" + functionNmae + "('" + argument + "')");
                }
                Log.e(">>>>>>>>>>>", jsonObject.toString()+ ">");
            }
        });

    }

    /**
     * Sends a GET for a bridge request. headers is an array of objects; every key/value becomes a
     * request header, except a "Content-Type" key, which attaches body as a UTF-8 string with that
     * content type. The reply goes to the callback copied when the request starts.
     */
    public void httpGet(String url, String body, JSONArray headers) {
        // 请求参数 GET
        RequestParams params = new HttpCommonParams(url);
        // Copied now so that a later bridge call changing callBack or urlEncodeFlag cannot
        // redirect or re-encode this request's reply.
        final String reqCallBack = callBack;
        final String reqUrlEncodeFlag = urlEncodeFlag;
        // headers must not be null. Example:
        // [{"Accept":"text/plain"},{"Content-Type":"application/json"}] adds an Accept header and
        // sends body as JSON; with no Content-Type entry, body is not attached at all.
        for (int i = 0; i < headers.size(); i++) {
            JSONObject jsonObject = headers.getJSONObject(i);
            for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                if ("Content-Type".equals(entry.getKey())) {
                    try {
                        StringBody stringBody = new StringBody(body, "UTF-8");
                        stringBody.setContentType(entry.getValue().toString() + "");
                        params.setRequestBody(stringBody);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    params.addHeader(entry.getKey(), entry.getValue().toString() + "");
                }
            }
        }

        // On success the reply has resultCode 100 and empty message; data is the URL-encoded text
        // when the flag is "1", otherwise the body parsed as a JSON object.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("aaaaaaaaaaaaa", ">>>>>" + result);
                JSONObject resultJson = new JSONObject();
                resultJson.put("resultCode", 100);
                resultJson.put("message", "");
                try {
                    if ("1".equals(reqUrlEncodeFlag)) {
                        // The one-argument URLEncoder.encode uses the platform default charset.
                        result = URLEncoder.encode(result);
                        resultJson.put("data", result);
                    } else {
                        // parseObject expects a JSON object; a body such as "[1,2]" or plain text
                        // throws and the catch below stores the raw text instead.
                        resultJson.put("data", JSONArray.parseObject(result));
                    }
                } catch (Exception e) {
                    resultJson.put("data", result);
                }

                callJs(resultJson, reqCallBack);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("bbbbbbbbbbbbbbb", ">>>>>" + ex.getMessage());
                ToastUtils.showToastMessage(EleWebViewActivity.this, ex.getMessage());
                JSONObject obj = new JSONObject();
                obj.put("resultCode", 100);
                obj.put("message", ex.getMessage() + "");
                obj.put("data", "");
                callJs(obj, reqCallBack);
            }

            // Cancellation and completion send nothing to JS.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Same as httpGet apart from using POST: identical header and Content-Type handling, captured
     * callback and reply format, so changes to one usually belong in both.
     */
    public void httpPost(String url, String body, JSONArray headers) {
        // 请求参数 POST
        RequestParams params = new HttpCommonParams(url);
        final String reqCallBack = callBack;
        final String reqUrlEncodeFlag = urlEncodeFlag;
        for (int i = 0; i < headers.size(); i++) {
            JSONObject jsonObject = headers.getJSONObject(i);
            for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                if ("Content-Type".equals(entry.getKey())) {
                    try {
                        StringBody stringBody = new StringBody(body, "UTF-8");
                        stringBody.setContentType(entry.getValue().toString() + "");
                        params.setRequestBody(stringBody);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    params.addHeader(entry.getKey(), entry.getValue().toString() + "");
                }
            }
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("aaaaaaaaaaaaa", ">>>>>" + result);
                JSONObject resultJson = new JSONObject();
                resultJson.put("resultCode", 100);
                resultJson.put("message", "");
                try {
                    if ("1".equals(reqUrlEncodeFlag)) {
                        String data = URLEncoder.encode(result);
                        resultJson.put("data", data);
                    } else {
                        resultJson.put("data", JSONArray.parseObject(result));
                    }
                } catch (Exception e) {
                    resultJson.put("data", result);
                }
                callJs(resultJson, reqCallBack);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("bbbbbbbbbbbbbbb", ">>>>>" + ex.getMessage());
                ToastUtils.showToastMessage(EleWebViewActivity.this, ex.getMessage());
                JSONObject obj = new JSONObject();
                obj.put("resultCode", 100);
                obj.put("message", ex.getMessage() + "");
                obj.put("data", "");
                callJs(obj, reqCallBack);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: intent is stored before the title and initWebView read its extras.
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0.0f);
        StatusBarUtil.setStatusBarDarkMode(this);
        intent = getIntent();
        titleText.setText(intent.getStringExtra("title"));
        titleLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title-bar back behaves exactly like the hardware back key in onKeyDown.
                if (TextUtils.isEmpty(backCallBack))
                    finish();
                else {
                    JSONObject obj = new JSONObject();
                    obj.put("resultCode", 100);
                    obj.put("message", "message");
                    obj.put("data", "success");
                    callJs(obj, backCallBack);
                }
            }
        });
        initWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; it never steps back through the WebView's history, it
        // finishes or asks the page.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (TextUtils.isEmpty(backCallBack))
                finish();
            else {
                // The page's back handler always receives this fixed payload; closing the screen
                // is then left to the page, for example through jumpControl 1103 or 1000.
                JSONObject obj = new JSONObject();
                obj.put("resultCode", 100);
                obj.put("message", "message");
                obj.put("data", "success");
                callJs(obj, backCallBack);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Inner class so bridge calls can read and change the activity's fields and call callJs,
     * httpGet and httpPost.
     */
    public class AppJsInterface {
        @JavascriptInterface
        public void appMethod(final String jsonString) {
            // 仅本页打开的网址所在主机上的页面可用JS接口；WebView须在主线程读取
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // Bridge methods are not called on the main thread; this posts the same call to it
                // and returns, so everything below runs on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        appMethod(jsonString);
                    }
                });
                return;
            }
            // getUrl() + "" turns a null URL into "null", whose host is null, so the call is
            // dropped; a page on another host or subdomain is dropped as well.
            if (pageHost == null || !pageHost.equals(Uri.parse(webView.getUrl() + "").getHost())) {
                return;
            }
            // jsonString must be a JSON object. callBack is overwritten on every accepted call,
            // even for codes that send no reply.
            JSONObject obj = JSONArray.parseObject(jsonString);
            String jumpControl = obj.getString("jumpControl");
            callBack = obj.getString("callBack");
            // The checks are separate ifs rather than else-ifs, but since each compares one value,
            // a call matches at most one code. Both 1103 and 1000 close the screen.
            if ("1103".equals(jumpControl)) {
                finish();
            }
            if ("1104".equals(jumpControl)) {
                // 1104 makes the current callBack the back handler until the next page starts
                // loading.
                backCallBack = callBack;
            }
            if ("1010".equals(jumpControl)) {
                // 1010 copies shop and receiver fields from params into an OrderInfoModel and
                // opens MainDeliveryActivity with it as the "orderInfo" extra.
                JSONObject params = obj.getJSONObject("params");
                Intent intent = new Intent(EleWebViewActivity.this, MainDeliveryActivity.class);
                OrderInfoModel orderInfoModel = new OrderInfoModel();
                orderInfoModel.setSender_address(params.getString("shopAddress"));
                orderInfoModel.setSender_latitude(params.getDouble("shopLat"));
                orderInfoModel.setSender_longitude(params.getDouble("shopLon"));
                // Detail text is the shop name with parentheses removed, so "Shop (North)" becomes
                // "Shop North".
                orderInfoModel.setSender_address_details(params.getString("shopName").replace("(", "").replace(")", ""));
                orderInfoModel.setSender_name(params.getString("shopName"));
                orderInfoModel.setSender_phone(params.getString("shopPhone"));
                orderInfoModel.setRecipient_address(params.getString("receiverAddress"));
                orderInfoModel.setRecipient_latitude(params.getDouble("receiverLat"));
                orderInfoModel.setRecipient_longitude(params.getDouble("receiverLon"));
                orderInfoModel.setRecipient_address_details(params.getString("receiverName").replace("(", "").replace(")", ""));
                orderInfoModel.setRecipient_name(params.getString("receiverName"));

                String recipient_phone = "";
                String remark = "";
                // A phone with a comma is split: "111,22" gives phone "111" and remark "转22"; only
                // the first two parts are used. Without a comma the whole value is the phone and
                // the remark stays empty.
                if (!TextUtils.isEmpty(params.getString("receiverPhone")) && params.getString("receiverPhone").contains(",")) {
                    recipient_phone = params.getString("receiverPhone").split(",")[0];
                    remark = "转" + params.getString("receiverPhone").split(",")[1];
                } else {
                    recipient_phone = params.getString("receiverPhone");
                }
                orderInfoModel.setRecipient_phone(recipient_phone);
                // The part after the first '#' of exteriorOrderId goes before the remark: "A#7"
                // with the phone above gives "#7,转22", and without a comma phone gives "#7,".
                if(!TextUtils.isEmpty(params.getString("exteriorOrderId")) && params.getString("exteriorOrderId").contains("#")){
                    remark = "#" +params.getString("exteriorOrderId").split("#")[1]+","+remark;
                }
                orderInfoModel.setRemark(remark);
                orderInfoModel.setExteriorOrderId(params.getString("exteriorOrderId"));
                orderInfoModel.setPlatform(params.getString("type"));
                intent.putExtra("orderInfo", orderInfoModel);
                startActivity(intent);
            }
            if ("1000".equals(jumpControl))
                finish();
            if ("1110".equals(jumpControl)) {
                // 1110 replies with the session's user id and 1111 with its area id, both through
                // the current callBack.
                JSONObject resultJson = new JSONObject();
                resultJson.put("resultCode", 100);
                resultJson.put("message", "");
                resultJson.put("data", AppSession.USER_ID);
                callJs(resultJson, callBack);
            }
            if ("1111".equals(jumpControl)) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("resultCode", 100);
                resultJson.put("message", "");
                resultJson.put("data", AppSession.AREA_ID);
                callJs(resultJson, callBack);
            }
            if("2000".equals(jumpControl)){
                // 2000 runs an HTTP request for the page using params url, body, isUrlencode,
                // headers and method. Only an exact "GET" uses GET; any other method value sends a
                // POST, and method must be present.
                JSONObject params = obj.getJSONObject("params");
                String url = params.getString("url");
                String body = params.getString("body");
                // Set before the request starts so that httpGet or httpPost copies this call's
                // flag.
                urlEncodeFlag = params.getString("isUrlencode");
                JSONArray headers = params.getJSONArray("headers");
                if (params.getString("method").equals("GET")) {
                    httpGet(url, body, headers);
                } else {
                    httpPost(url, body, headers);
                }
            }
        }
    }


    /**
     * Shows the loading dialog when a page starts and dismisses it when the page finishes or
     * fails; page start also clears backCallBack so a back handler from the previous page does not
     * carry over.
     */
    class PageClient extends WebViewClient {
        /**
         * 在开始加载网页时会回调
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            backCallBack = "";
            DialogUtils.showDefaultLoadingDialog(EleWebViewActivity.this);
        }

        /**
         * 拦截 url 跳转
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // Defers to the default, so the WebView itself loads every navigation.
            return super.shouldOverrideUrlLoading(view, request);
        }

        /**
         * 在结束加载网页时会回调
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            DialogUtils.dismissLoadingDialog();
        }


        /**
         * 加载页面出现错误时调用。
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Dismissed here too, so a failed load does not leave the dialog showing.
            DialogUtils.dismissLoadingDialog();
        }

        /**
         * 在页面载入过程中，获取网页访问的每一个url，返回null则url正常加载，返回一个空的WebResourceResponse将取消加载这个url
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

            // Every request passes through unchanged.
            return super.shouldInterceptRequest(view, request);

        }
    }

}
