/*
 * Hosts the shop's web pages in a WebView and lets those pages drive native features by sending
 * JSON commands whose jumpControl code picks an action: payment dialogs, page jumps, delivery
 * orders, map navigation, phone calls, proxied HTTP requests and location or account lookups.
 * Commands arrive either through the JsBridge object that page script calls as app.appMethod, or
 * as sticky JsBridgeMessage events on EventBus, and both paths check isShopPage before
 * dispatching. Replies go back through callJsCallback, which calls a page function by the name the
 * command supplied. Launch extras fill static location and user fields, and payment state such as
 * sessionId and payDialog is shared by the two dispatchers and the pay broadcast receiver. The
 * receiver and the EventBus registration follow onCreate, onStart, onResume, onPause and
 * onDestroy.
 */
package com.pt365.activity.shopui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.activity.LoginActivity;
import com.pt365.activity.MainDeliveryActivity;
import com.pt365.activity.MessageListActivity;
import com.pt365.activity.common.DrawerMenuShopFragment;
import com.pt365.activity.shopui.bean.JsBridgeMessage;
import com.pt365.activity.shopui.utils.MapNavigator;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallbackWeb;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpCommonParamsWeb;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialog;
import com.pt365.common.pop.OrderWebViewCoat;
import com.pt365.common.pop.TipDialog;
import com.pt365.model.OrderInfoModel;
import com.pt365.utils.ImagePicker;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.ToastUtils;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.LoginUtils;
import com.fenvilin.errands.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.body.StringBody;
import org.xutils.x;

/**
 * Acts as the drawer fragment's UnreadListener, but onUnreadChanged ignores the flag, and onClick
 * is likewise empty, so clicks and unread changes have no effect here.
 */
public class ShopMainWebActivity extends BaseActivity implements View.OnClickListener, DrawerMenuShopFragment.UnreadListener{
    /**
     * Looked up from the layout at the end of both setup methods and bound to this activity.
     * Command 2224 asks it to load wallet info each time it opens the drawer, and skips that while
     * it is null.
     */
    DrawerMenuShopFragment drawerFragment = null;
    private DrawerLayout drawerLayout;
    /**
     * The launching intent, cached in onCreate; both setup methods read its url extra. The command
     * branches declare local intents with the same name, which shadow this field.
     */
    private Intent intent;
    /**
     * The WebView the page runs in. It starts as the layout's view, but onGetMessage swaps in any
     * WebView carried by a JsBridgeMessage, and all later loads, callbacks and host checks use
     * whichever view is held here.
     */
    private WebView webView;
    private RelativeLayout webContainer;
    /**
     * Static so other code can read the last launch location. onCreate overwrites these from the
     * latitude, longitude and address extras, and command 2222 returns them to the page. The
     * doubles fall back to 0.0 when the extra is missing, while address becomes null then.
     */
    public static double latitude;
    public static double longitude;
    public static String address ="";
    /**
     * Also filled from the launch extras in onCreate and read only by command 2222, which reports
     * areaId under the key cityId.
     */
    private static String areaId;
    private static String cityName;
    private static String userId;
    private static String phone;
    /**
     * Made visible by the error callbacks of ShopWebViewClient; tapping it hides it again and
     * reloads the page.
     */
    private View errorView;
    /**
     * Holds the params object of the latest 2101, 1101, 2103 or 1112 command. Each of those
     * branches overwrites it, so a value read later belongs to whichever ran last.
     */
    private JSONObject params;
    /**
     * Created in onCreate, registered once in onStart for the WebPay_WX action and unregistered in
     * onDestroy. onCreate runs first, so the receiver exists when onStart registers it.
     */
    private BroadcastReceiver payReceiver;

    /**
     * At most one payment dialog is kept: each payment branch dismisses a showing one before
     * building the next, and the pay receiver dismisses it before querying the result or loading
     * the order list.
     */
    OrderWebViewCoat payDialog = null;
    /**
     * Static payment values taken from the latest 2101 command. Command 1101 and queryPayResult
     * reuse sessionId, so they send whatever 2101 stored last, or null if none has run in this
     * process.
     */
    private static String sessionId;
    private static String payOrderId;
    private static String totalPrice;
    /**
     * Set by commands 2301, 2302 and 2303; onKeyDown closes the activity after handling a back
     * press only when it holds 2302.
     */
    private String jumpFlag = "0";
    /**
     * Set when onStart registers payReceiver, so later onStart calls, after the activity returns
     * to the foreground, do not register it again.
     */
    private boolean payReceiverRegistered = false;
    /**
     * True while the image picker opened by a page file input is showing; the pick and cancel
     * callbacks set it back to false.
     */
    private boolean fileChooserPending = false;
    /**
     * Name of a page function that replaces WebView back navigation, set by command 1104.
     * onPageStarted clears it, so each newly loaded page must register its handler again.
     */
    private String backCallbackName ="";
    /**
     * Copy of the isUrlencode flag from the latest 2000 command. The value 1 makes the request
     * helpers URL-encode the response text instead of parsing it as JSON.
     */
    private String isUrlEncode ="";
    /**
     * Loading dialog for queryPayResult, created on the first query and reused after that; the
     * request's onFinished dismisses it.
     */
    Dialog loadingDialog = null;

    /**
     * Bottom sheet of navigation apps, built by showMapChooser on the first 2103 command and
     * reused afterwards, so which options it shows is decided when it is first built.
     */
    private Dialog mapDialog;

    /**
     * Destination for map navigation, set by command 2103 and read by the chooser's click handlers
     * at tap time, so a reused dialog navigates to the latest target.
     */
    public String targetLat;
    public String targetLon;
    public String targetAddress;

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView.getSettings().setDomStorageEnabled(true);
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString("pt365KeHu" + webView.getSettings().getUserAgentString());

        // Page script reaches JsBridge as window.app. The bridge is attached to the WebView rather
        // than to one page, so handleAppMethod checks isShopPage on every call.
        webView.addJavascriptInterface(new JsBridge(), "app");
        //设置H5链接
        String string = intent.getStringExtra("url");
        if (!string.startsWith("http")) {
            string = "http://" + string;
        }
        webView.loadUrl(string);

        webView.setWebViewClient(new ShopWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            public boolean showJsAlert(android.webkit.WebView webView, String url, String message, JsResult _jsResult) {
                final JsResult jsResult = _jsResult;
                final TipDialog tdIntgegralChangeSucc = new TipDialog(ShopMainWebActivity.this);
                tdIntgegralChangeSucc.setCancelable(false);
                tdIntgegralChangeSucc.show();
                tdIntgegralChangeSucc.getTxt_askDialog_content().setGravity(Gravity.START | Gravity.TOP);
                tdIntgegralChangeSucc.setConfirmText("确定");
                tdIntgegralChangeSucc.setTitle("提示");
                tdIntgegralChangeSucc.setContent(message + "");
                tdIntgegralChangeSucc.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tdIntgegralChangeSucc.dismiss();
                        jsResult.confirm();
                    }
                });
                return true;
            }


            // Answers a page file input with one picked image. The picker is limited to one item,
            // each returned path becomes a file Uri, and only the first is passed back. Cancelling
            // answers with null, which closes the WebView's pending file request.
            @Override
            public void openFileChooser(final ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                final ValueCallback<Uri> _filePathCallback = valueCallback;
                fileChooserPending = true;
                ImagePicker.pickImages(ShopMainWebActivity.this, null, 1, new ImagePicker.PickCallback() {
                    @Override
                    public void onPicked(List<String> selectResults) {
                        fileChooserPending = false;
                        if (selectResults.size() > 0) {
                            Uri[] results = new Uri[selectResults.size()];
                            for (int i = 0; i < selectResults.size(); i++) {
                                results[i] = Uri.fromFile(new File(selectResults.get(i)));
                            }
                            if (_filePathCallback != null) {
                                _filePathCallback.onReceiveValue(results[0]);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        fileChooserPending = false;
                        if (_filePathCallback != null) {
                            _filePathCallback.onReceiveValue(null);
                        }
                    }
                });
            }
        });

        // The drawer fragment comes from the layout, so this lookup needs setContentView to have
        // run. It is repeated in setupWebClients because only one of the two setup methods runs
        // per onCreate.
        drawerFragment = (DrawerMenuShopFragment) getSupportFragmentManager().findFragmentById(R.id.left_drawer1);
        drawerFragment.init(this, this, "ShopMainWebActivity");
    }

    /**
     * Used when onCreate already holds a WebView. Whatever settings, bridge and page that view has
     * are kept, and only this activity's clients are installed, so alerts, file picks, load errors
     * and the loading dialog are tied to this instance. It then binds the drawer fragment just as
     * setupWebView does.
     */
    private void setupWebClients() {
        // 获取URL
        String string = intent.getStringExtra("url");
        if (!string.startsWith("http")) {
            string = "http://" + string;
        }
        // 设置客户端
        webView.setWebViewClient(new ShopWebViewClient());

        webView.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient() {
            // Replaces the page's alert with a TipDialog that cannot be cancelled. Returning true
            // tells the WebView the alert is handled, and the page script stays blocked until the
            // button calls jsResult.confirm; since the dialog cannot be cancelled, that button is
            // the only way out.
            @Override
            public boolean onJsAlert(com.tencent.smtt.sdk.WebView webView, String url, String message, final com.tencent.smtt.export.external.interfaces.JsResult jsResult) {
                final TipDialog tdIntgegralChangeSucc = new TipDialog(ShopMainWebActivity.this);
                tdIntgegralChangeSucc.setCancelable(false);
                tdIntgegralChangeSucc.show();
                tdIntgegralChangeSucc.getTxt_askDialog_content().setGravity(Gravity.START | Gravity.TOP);
                tdIntgegralChangeSucc.setConfirmText("确定");
                tdIntgegralChangeSucc.setTitle("提示");
                tdIntgegralChangeSucc.setContent(message + "");
                tdIntgegralChangeSucc.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tdIntgegralChangeSucc.dismiss();
                        jsResult.confirm();
                    }
                });
                return true;
            }


            // Same single-image file chooser as in setupWebView.
            @Override
            public void openFileChooser(final ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                final ValueCallback<Uri> _filePathCallback = valueCallback;
                fileChooserPending = true;
                ImagePicker.pickImages(ShopMainWebActivity.this, null, 1, new ImagePicker.PickCallback() {
                    @Override
                    public void onPicked(List<String> selectResults) {
                        fileChooserPending = false;
                        if (selectResults.size() > 0) {
                            Uri[] results = new Uri[selectResults.size()];
                            for (int i = 0; i < selectResults.size(); i++) {
                                results[i] = Uri.fromFile(new File(selectResults.get(i)));
                            }
                            if (_filePathCallback != null) {
                                _filePathCallback.onReceiveValue(results[0]);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        fileChooserPending = false;
                        if (_filePathCallback != null) {
                            _filePathCallback.onReceiveValue(null);
                        }
                    }
                });
            }
        });

        drawerFragment = (DrawerMenuShopFragment) getSupportFragmentManager().findFragmentById(R.id.left_drawer1);
        drawerFragment.init(this, this, "ShopMainWebActivity");
    }
    // 封装的方法，用于检测包名是否存在
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Fetches every installed package and tests whether packageName is among them; a null list
        // from the package manager counts as not installed. getInstalledMapApps calls this once
        // per map package, so the full list is read three times per check.
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();

        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                packageNames.add(packageInfoList.get(i).packageName);
            }
        }

        return packageNames.contains(packageName);
    }

    /**
     * Registers the given app id with the WeChat SDK and asks it whether the WeChat app is
     * present. launchWeChatMiniProgram uses this to stop with a toast before it builds a launch
     * request.
     */
    private boolean isWeChatInstalled(String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(appId);
        return api.isWXAppInstalled();
    }

    private void setupErrorRetry() {
        // Lets the user recover from a failed load. Tapping the error view hides it and reloads
        // the current page, and the error callbacks show the view again if that load fails too.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏错误
                errorView.setVisibility(View.GONE);
                // 执行网页重新加载
                webView.reload();
            }
        });
    }

    /**
     * Calls the page function named callbackName with the result serialised as a single-quoted
     * JavaScript string, so the page receives text it must parse itself. Backslashes are escaped
     * before quotes, because escaping quotes first would double the backslash just added. Example:
     * a value a'b is written as a\'b inside the quotes, and JavaScript reads it back as a'b.
     */
    private void callJsCallback(final JSONObject result, final String callbackName) {
        // Posted to the UI thread because WebView calls must run there, while the callers include
        // JsBridge and network callbacks.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 转义反斜杠和单引号，避免数据破坏JS字符串
                String payload = result.toString().replace("\\", "\\\\").replace("'", "\\'");
                // evaluateJavascript needs API 19; older systems run the same call by loading a
                // javascript: URL, which returns no value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript("javascript:" + callbackName + "('" + payload + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String result) {
                            Log.d(">>>>>>>>>>>result", result + ">");
                        }
                    });
                } else {
                    webView.loadUrl("javascript:"+callbackName+"('" + payload + "')");
                }
                // A result whose message is the payment-cancelled text also sends the WebView to
                // the order list once the page callback has been issued. A result without a
                // message key does not match.
                if ("支付取消".equals(result.getString("message"))) {
                    loadOrderListPage();
                }
                Log.e(">>>>>>>>>>>shopmain", result.toString() + ">");
            }
        });
    }

    /**
     * Loads the shop's order list page. The path is appended directly to YUNSJOPIP_ADDRESS, so
     * that base must end with a slash. The pay receiver and cancelled payments use this.
     */
    private void loadOrderListPage() {
        String urlToLoad= HttpAddressValues.YUNSJOPIP_ADDRESS+"pages/order/orderList/orderList?openType=1&showHomepage=100";

        webView.loadUrl(urlToLoad);
    }

    /**
     * Asks the shop server for the outcome of a payment by payOrderId, sending payType 0 and the
     * static sessionId from the last 2101 command. A loading dialog is shown while the request
     * runs and is dismissed in onFinished, which follows both success and failure. On success with
     * errorcode 100 the WebView loads the orderUrl from the response data; any other code shows a
     * failure toast.
     */
    public void queryPayResult(String orderId){
        HttpCommonParamsWeb params = new HttpCommonParamsWeb(
                HttpAddressValues.YUNSHANGSHOP_SELECT + "ShopPlatformServer/yunShopOrderController/afterPayOrderInfoSp",
                sessionId);
        params.addBodyParameter("payOrderId", orderId);
        params.addBodyParameter("payType", "0");
        Log.d("sendmsg",orderId);
        // Creates the loading dialog on first use and afterwards only re-shows it when it is
        // hidden, so repeated queries never stack dialogs.
        if (null == loadingDialog) {
            loadingDialog = new DialogUtils().createLoadingDialogInstance(this, "获取支付结果中...", false);
            loadingDialog.show();
        } else {
            if (loadingDialog.isShowing() == false) {
                loadingDialog.show();
            }
        }

        HttpUtil.doPostWeb(this, params, new HttpCallbackWeb(this, params) {
            @Override
            public void onFinished() {
                super.onFinished();
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The base HttpCallbackWeb handles the raw result first and sets canContinue and
                // obj; when it sets canContinue to false, nothing more happens here.
                if (canContinue == false) {
                    return;
                }

                Log.d("orderUrl",result);

                int errorcode = obj.getInteger("errorcode");
                if (100 == errorcode) {
                    JSONObject data = obj.getJSONObject("data");
                    String orderUrl = data.getString("orderUrl");
                    webView.loadUrl(orderUrl);

                } else {
                    ToastUtils.showToast(ShopMainWebActivity.this, "支付查询失败");
                }
            }
        });
    }

    /**
     * Proxies a GET request for the page and reports the outcome to callbackName. Each header
     * object may hold several entries: a Content-Type entry does not become a header but wraps
     * body as a UTF-8 StringBody of that type, and every other entry is added as a header.
     * Example: headers [{"Content-Type":"application/json","token":"t"}] send body typed as JSON
     * plus a token header. With no Content-Type entry the body is not sent at all.
     */
    public void sendGetRequest(String urlStr,String body,JSONArray headerarr,final String callbackName,final String isUrlEncode) {
        HttpCommonParams params = new HttpCommonParams(urlStr);
        for (int i = 0; i < headerarr.size(); i++) {
            Map<String, Object> headerMap = headerarr.getJSONObject(i);
            for (Map.Entry<String, Object> entry : headerMap.entrySet()) {
                if("Content-Type".equals(entry.getKey())){
                    StringBody requestBody = null;
                    // If building the body fails, the exception is only printed and the request
                    // goes out without a body.
                    try {
                        requestBody = new StringBody(body, "UTF-8");
                        requestBody.setContentType(entry.getValue().toString());
                        params.setRequestBody(requestBody);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else{
                    params.addHeader(entry.getKey(),entry.getValue().toString());
                }

            }
        }
        x.http().get(params, new Callback.CommonCallback<String>() {

            // Every reply uses resultCode 100 and an empty message. With isUrlEncode 1 the raw
            // text is URL-encoded, so a b&c becomes a+b%26c. Otherwise it is parsed as a JSON
            // object; text that is not one, such as ok, makes parsing throw, and data falls back
            // to the raw text.
            @Override
            public void onSuccess(String result) {
                Log.d("aaaaaaaaaaaaa",">>>>>"+result);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("resultCode", 100);
                jsonObject.put("message","");
                try {
                    if("1".equals(isUrlEncode)) {
                        result = URLEncoder.encode(result);
                        jsonObject.put("data",result);
                    }else{
                        jsonObject.put("data",JSON.parseObject(result));
                    }
                } catch (Exception e) {
                    jsonObject.put("data", result);
                }

                callJsCallback(jsonObject, callbackName);

            }
            // Failures also reply with resultCode 100, so the page has to tell them apart by the
            // non-empty message and the empty data. A null exception message arrives as the text
            // null. The message is toasted as well.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("bbbbbbbbbbbbbbb",">>>>>"+ex.getMessage());
                ToastUtils.showToastMessage(ShopMainWebActivity.this,ex.getMessage());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("resultCode", 100);
                jsonObject.put("message",ex.getMessage()+"");
                jsonObject.put("data","");
                callJsCallback(jsonObject, callbackName);
            }

            // A cancelled request sends no reply to the page.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Builds the bottom sheet of navigation apps without showing it; the 2103 branch of
     * onGetMessage shows it. An option is made visible when its package appears in
     * getInstalledMapApps, and the layout decides how the others start. When tapped, each option's
     * handler checks installation again through MapNavigator and opens navigation to targetLat,
     * targetLon and targetAddress, passing 0, 0 and null for the leading arguments, then closes
     * the sheet. If the app is gone, it shows an install toast and leaves the sheet open.
     */
    public void showMapChooser() {
        mapDialog = new Dialog(this, R.style.dialog_bottom_full);
        mapDialog.setCanceledOnTouchOutside(true);
        mapDialog.setCancelable(true);
        Window window = mapDialog.getWindow();

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        View view2 = View.inflate(this, R.layout.dialog_show_maplist, null);
        window.setContentView(view2);
        //设置宽高
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The sheet is full width and as tall as its content.
        TextView tvcancel = view2.findViewById(R.id.tv_cancel);
        TextView tvgaode = view2.findViewById(R.id.tv_gaode);
        TextView tvbaidu = view2.findViewById(R.id.tv_baidu);
        TextView tvtengxun = view2.findViewById(R.id.tv_tengxun);
        List<String> installedApps = getInstalledMapApps(this);
        for (int i = 0; i < installedApps.size(); i++) {
            // Package names are matched exactly, so only the three names from getMapPackageNames
            // reveal an option.
            switch (installedApps.get(i)) {
                case "com.autonavi.minimap"://高德地图
                    tvgaode.setVisibility(View.VISIBLE);
                    break;
                case "com.baidu.BaiduMap"://百度地图
                    tvbaidu.setVisibility(View.VISIBLE);
                    break;
                case "com.tencent.map"://腾讯地图
                    tvtengxun.setVisibility(View.VISIBLE);
                    break;
            }
        }
        tvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mapDialog != null && mapDialog.isShowing() == true)
                    mapDialog.dismiss();
            }
        });
        tvgaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean amapInstalled = MapNavigator.isAmapInstalled(ShopMainWebActivity.this);
                if (amapInstalled) {
                    MapNavigator.openAmapNavigation(ShopMainWebActivity.this, 0, 0, null, targetLat,
                            targetLon, targetAddress);
                    if (mapDialog != null && mapDialog.isShowing() == true)
                        mapDialog.dismiss();
                }else{
                    ToastUtils.showToast(ShopMainWebActivity.this,"请安装高德地图");
                }
            }
        });

        tvbaidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean amapInstalled = MapNavigator.isBaiduMapInstalled(ShopMainWebActivity.this);
                if (amapInstalled) {
                    MapNavigator.openBaiduMapNavigation(ShopMainWebActivity.this, 0, 0, null, targetLat,
                            targetLon, targetAddress);
                    if (mapDialog != null && mapDialog.isShowing() == true)
                        mapDialog.dismiss();
                }else{
                    ToastUtils.showToast(ShopMainWebActivity.this,"请安装百度地图");
                }
            }
        });

        tvtengxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean amapInstalled = MapNavigator.isTencentMapInstalled(ShopMainWebActivity.this);
                if (amapInstalled) {
                    MapNavigator.openTencentMapNavigation(ShopMainWebActivity.this, 0, 0, null, targetLat,
                            targetLon, targetAddress);
                    if (mapDialog != null && mapDialog.isShowing() == true)
                        mapDialog.dismiss();
                }else{
                    ToastUtils.showToast(ShopMainWebActivity.this,"请安装腾讯地图");
                }
            }
        });
    }


    //微信支付
    public void launchWeChatMiniProgram(String orderid,String sessionID,String totalPrice) {
        // Opens the WeChat mini program payment page for an order, stopping with a toast when
        // WeChat is not installed. The page path carries orderId, sessionID, type 5 and cost as
        // query parameters built by concatenation. The release build of the mini program is
        // requested.
        if(!isWeChatInstalled(AppSession.WEICHATPAYID)){
            Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppSession.WEICHATPAYID); // 传入你的AppID
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = AppSession.WEICHATMINIPAYID; // 小程序的原始ID，即gh_xxxx
        req.path = "pages/xh_pay/ilt_xh_pay?orderId="+orderid+"&sessionID="+sessionID+"&type=5&cost="+totalPrice; // 需要跳转的小程序页面路径
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 可选参数，指定小程序版本
        api.sendReq(req);

    }
    // 地图应用的包名列表
    public List<String> getMapPackageNames() {
        // Fixed list of three map packages. getInstalledMapApps keeps this order when filtering,
        // and showMapChooser switches on these exact names.
        List<String> mapPackageNames = new ArrayList<>();
        mapPackageNames.add("com.baidu.BaiduMap"); // 百度地图包名
        mapPackageNames.add("com.autonavi.minimap"); // 高德地图包名
        mapPackageNames.add("com.tencent.map");//腾讯地图
        return mapPackageNames;
    }

    /**
     * POST counterpart of sendGetRequest with the same header handling: a Content-Type entry sets
     * the body and its type, other entries become headers, and without a Content-Type entry the
     * body is not sent.
     */
    public void sendPostRequest(String urlStr,String body,JSONArray headerarr,final String callbackName,final String isUrlEncode) {
        HttpCommonParams params = new HttpCommonParams(urlStr);

        for (int i = 0; i < headerarr.size(); i++) {
            Map<String, Object> headerMap = headerarr.getJSONObject(i);
            for (Map.Entry<String, Object> entry : headerMap.entrySet()) {
                if("Content-Type".equals(entry.getKey())){
                    StringBody requestBody = null;
                    try {
                        requestBody = new StringBody(body, "UTF-8");
                        requestBody.setContentType(entry.getValue().toString());
                        params.setRequestBody(requestBody);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else{
                    params.addHeader(entry.getKey(),entry.getValue().toString());
                }

            }
        }

        // The reply rules match sendGetRequest: resultCode 100 in every case, data URL-encoded,
        // parsed as a JSON object or left as raw text, and failures marked only by the message.
        x.http().post(params, new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                Log.d("aaaaaaaaaaaaa",">>>>>"+result);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("resultCode", 100);
                jsonObject.put("message","");
                try {
                    if("1".equals(isUrlEncode)) {
                        String encodedString = URLEncoder.encode(result);
                        jsonObject.put("data",encodedString);
                    }else{
                        jsonObject.put("data", JSON.parseObject(result));
                    }
                } catch (Exception e) {
                    jsonObject.put("data", result);
                }

                callJsCallback(jsonObject, callbackName);

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("bbbbbbbbbbbbbbb",">>>>>"+ex.getMessage());
                ToastUtils.showToastMessage(ShopMainWebActivity.this,ex.getMessage());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("resultCode", 100);
                jsonObject.put("message",ex.getMessage()+"");
                jsonObject.put("data","");
                callJsCallback(jsonObject, callbackName);
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Opens the left drawer when it is closed and closes it when it is open, reading the current
     * state on each call.
     */
    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }
    /**
     * Unread changes reported by the drawer fragment are ignored.
     */
    @Override
    public void onUnreadChanged(boolean isUnread) {
    }

    /**
     * Any child activity finishing with result code 1001 logs the user out here, whatever the
     * request code. Login state is cleared, the login screen is started, and this activity
     * finishes so back does not return to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 1001){
            LoginUtils.clearLoginState(this);
            // 跳转到登录界面

            startActivity(new Intent(this, LoginActivity.class));
            finish(); // 结束当前的 Activity，避免返回
        }
    }

    @Override
    public void onClick(View v) {
    }
    /**
     * onKeyDown consumes the back key while the WebView has history, so this default handling
     * comes into play when the WebView has none.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sets up the screen in a fixed order: EventBus first, then the layout and status bar, then
     * the launch extras, then the WebView, and last the pay receiver.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the WebView check below means a sticky JsBridgeMessage that was
        // already posted is delivered to onGetMessage during this call on the main thread. If it
        // carries a WebView, webView is set before the check, and that view is reused instead of
        // the layout's.
        EventBus.getDefault().register(this);
        setContentView(R.layout.shopmainwebview);

        StatusBarUtil.makeStatusBarTransparentWithAlpha(this, 0.0F);
        StatusBarUtil.setStatusBarDarkMode(this);
        errorView = findViewById(R.id.errorView_web);
        webContainer = findViewById(R.id.rl);
        drawerLayout = findViewById(R.id.drawer_layout);
        int colorResId = this.getResources().getColor(R.color.transparent);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, colorResId, 0.0F);
        StatusBarUtil.setStatusBarDarkMode(this);

        intent = getIntent();

        // Missing coordinates default to 0.0; missing string extras leave the static fields null,
        // and command 2222 reports them as they are.
        latitude = intent.getDoubleExtra("latitude",0.0);
        longitude = intent.getDoubleExtra("longitude",0.0);
        address =  intent.getStringExtra("address");
        areaId =  intent.getStringExtra("areaid");
        userId =  intent.getStringExtra("userid");
        phone =  intent.getStringExtra("phone");
        cityName =  intent.getStringExtra("cityname");

        // Needs errorView, found above, and only attaches a listener, so it can run before the
        // WebView exists.
        setupErrorRetry();
        if (webView != null) {
            // WebView已存在，确保它从任何旧的父视图中被移除
            ViewGroup parent = (ViewGroup) webView.getParent();
            // A view can have only one parent, so the reused WebView is detached from its old
            // container before it is added to this one; addView would throw otherwise.
            if (parent != null) {
                parent.removeView(webView);
            }

            // 准备将WebView放入你的容器中
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(params);

            // 将WebView添加到新的容器中
            webContainer.addView(webView);
            // Rebinds clients without reloading, so the reused page keeps its state.
            setupWebClients();
        } else {
            // 第一次创建WebView
            webView = findViewById(R.id.shopwebView);

            // The layout's WebView is configured and loaded from scratch.
            setupWebView();
        }

        payReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 根据支付方式查询支付结果或加载订单列表
                int payway = intent.getIntExtra("payway", 1);
                // Reacts to the WebPay_WX broadcast. The payway extra defaults to 1 when absent:
                // payway 1 closes the payment dialog and queries the result for the orderid extra,
                // and any other value closes the dialog and opens the order list.
                if(1 == payway){
                    if (payDialog != null && payDialog.isShowing() == true) {
                        payDialog.dismiss();
                    }
                    queryPayResult(intent.getStringExtra("orderid"));
                }else{
                    if (payDialog != null && payDialog.isShowing() == true) {
                        payDialog.dismiss();
                    }
                    loadOrderListPage();
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Unregisters payReceiver, which onStart registered, and removes this activity from
        // EventBus.
        super.onDestroy();
        // 注销广播接收器
        unregisterReceiver(payReceiver);
        // 注销EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ties page loading to the activity: a loading dialog from page start to page finish, and the
     * error view on load errors. The request hooks defer to the default behaviour.
     */
    class ShopWebViewClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }

        /**
         * Legacy error callback. From API 23 the request-based overload below handles errors, so
         * this one returns and an error is not handled twice; below 23 it shows the error view.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            errorView.setVisibility(View.VISIBLE);
            Log.d("errorsss", "zoule111");
        }

        /**
         * Hides the loading dialog and shows the error view. The failing request is not checked,
         * so an error reported for any resource of the page shows the view.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            DialogUtils.dismissLoadingDialog();
            Log.d("errorsss", "zoule222");
            errorView.setVisibility(View.VISIBLE);
        }

        /**
         * Each page start clears backCallbackName, so a back handler registered by the previous
         * page cannot fire on the new one. It also shows the loading dialog that onPageFinished or
         * the error callback above hides.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            backCallbackName = "";
            DialogUtils.showDefaultLoadingDialog(ShopMainWebActivity.this);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            DialogUtils.dismissLoadingDialog();
        }
    }


    // 仅商城自己的页面（本页加载的商城主机）可用JS接口，须在主线程调用
    private boolean isShopPage() {
        // Compares only hosts: the current URL's host must equal the host of YUNSJOPIP_ADDRESS or
        // of YUNSHANGSHOP_SELECT, so scheme, port and path are ignored and a subdomain does not
        // match. Appending an empty string turns a null URL into the text null, which parses with
        // no host, so a WebView with no URL is rejected.
        String host = Uri.parse(webView.getUrl() + "").getHost();
        return host != null && (host.equals(Uri.parse(HttpAddressValues.YUNSJOPIP_ADDRESS).getHost())
                || host.equals(Uri.parse(HttpAddressValues.YUNSHANGSHOP_SELECT).getHost()));
    }

    // 供H5调用的JS接口
    public class JsBridge {
        /**
         * JsBridge is the object exposed to page script as app. JavascriptInterface methods are
         * called on a WebView background thread, so appMethod only hands the raw JSON text to the
         * UI thread, where handleAppMethod can read the WebView URL and touch views.
         */
        @JavascriptInterface
        public void appMethod(final String data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleAppMethod(data);
                }
            });
        }

        /**
         * Dispatches one page command. The data must be a JSON object whose jumpControl code picks
         * the action and whose callBack names the page function that receives replies; most
         * actions read their arguments from a params object. Commands from pages outside the shop
         * hosts are dropped. The branches are separate if statements, but because the codes
         * differ, at most one runs for a message, and an unknown code does nothing.
         */
        private void handleAppMethod(String data) {
            if (!isShopPage()) {
                return;
            }
            JSONObject jsonObject = JSON.parseObject(data);
            String jumpControl = jsonObject.getString("jumpControl");
            final String callbackName = jsonObject.getString("callBack");
            Log.d("allparams",jumpControl);
            // Payment: stores sessionId, payOrderId and totalPrice in the static fields, where
            // queryPayResult and later 1101 commands find them, then opens a new payment dialog.
            // When the dialog reports success, it is dismissed and the page receives the dialog's
            // result code and message with data success.
            if ("2101".equals(jumpControl)) {//支付
                params = jsonObject.getJSONObject("params");
                 sessionId =  params.getString("sessionId");
                 payOrderId =  params.getString("payOrderId");
                 totalPrice =  params.getString("totalPrice");
                Log.d("paramss",jsonObject.getJSONObject("params").toString());
                if (payDialog != null && payDialog.isShowing() == true) {
                    payDialog.dismiss();
                }
                payDialog = new OrderWebViewCoat(ShopMainWebActivity.this, params.getString("payBody"),totalPrice ,
                        params.getString("transId")  ,payOrderId,
                        1404,sessionId,new OrderWebViewCoat.PaySuccessListener() {
                    @Override
                    public void payCostSuccess(String result,int payway, int result_code) {
                        payDialog.dismiss();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("resultCode", result_code);
                        jsonObject.put("message",result);
                        jsonObject.put("data", "success");
                        callJsCallback(jsonObject, callbackName);


                    }
                });

                // The dialog is shown first and then made to ignore outside touches, so only its
                // own controls close it.
                payDialog.showDialog();
                payDialog.setCanceledOnTouchOutside(false);
            }
            // Opens a native screen by intent action. The action is the com.pt365.activity. prefix
            // plus params.flag.android, so flag.android X gives the action com.pt365.activity.X,
            // and the extra type is 0.
            if ("2102".equals(jumpControl)) {//按类名跳转页面
                JSONObject params =  jsonObject.getJSONObject("params");
                String varClassName = params.getJSONObject("flag").getString("android");

                Intent intent = new Intent("com.pt365.activity." + varClassName);
                intent.putExtra("type","0");
                startActivity(intent);
            }
            // Stores the code for onKeyDown; of the three values, only 2302 changes back-key
            // handling.
            if ("2301".equals(jumpControl)) {
                jumpFlag= "2301";
            }
            if ("2302".equals(jumpControl)) {
                jumpFlag= "2302";
            }
            if ("2303".equals(jumpControl)) {
                jumpFlag= "2303";
            }
            // Payment like 2101, but the order id and total price come only from this command and
            // are not stored, while sessionId is the one left by the last 2101.
            if ("1101".equals(jumpControl)) {//支付
                params = jsonObject.getJSONObject("params");
                if (payDialog != null && payDialog.isShowing() == true) {
                    payDialog.dismiss();
                }

              payDialog = new OrderWebViewCoat(ShopMainWebActivity.this, params.getString("payBody"), params.getString("totalPrice") ,
                        params.getString("transId")  ,params.getString("orderId"),
                        1404,sessionId,new OrderWebViewCoat.PaySuccessListener() {
                    @Override
                    public void payCostSuccess(String result,int payway, int result_code) {
                        payDialog.dismiss();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("resultCode", result_code);
                        jsonObject.put("message",result);
                        jsonObject.put("data", "success");
                        callJsCallback(jsonObject, callbackName);
                    }
                });
                payDialog.showDialog();
                payDialog.setCanceledOnTouchOutside(false);
            }
            // Closes this activity; command 1000 below does the same.
            if ("1103".equals(jumpControl)) {
                ShopMainWebActivity.this.finish();
            }
            // Registers callBack as the back handler until the next page starts.
            if ("1104".equals(jumpControl)) {
                backCallbackName= callbackName;
            }
            // Starts MainDeliveryActivity with an OrderInfoModel built from the page's shop and
            // receiver fields. Parentheses are stripped from the names used as address details.
            if ("1010".equals(jumpControl)) {
                JSONObject param = jsonObject.getJSONObject("params");
                // 设置目标Activity
                Intent intent = new Intent(ShopMainWebActivity.this, MainDeliveryActivity.class);
                OrderInfoModel orderInfo = new OrderInfoModel();

                orderInfo.setSender_address(param.getString("shopAddress"));
                orderInfo.setSender_latitude(param.getDouble("shopLat"));
                orderInfo.setSender_longitude(param.getDouble("shopLon"));
                orderInfo.setSender_address_details(param.getString("shopName").replace("(", "").replace(")", ""));
                orderInfo.setSender_name(param.getString("shopName"));
                orderInfo.setSender_phone(param.getString("shopPhone"));

                orderInfo.setRecipient_address(param.getString("receiverAddress"));
                orderInfo.setRecipient_latitude(param.getDouble("receiverLat"));
                orderInfo.setRecipient_longitude(param.getDouble("receiverLon"));
                orderInfo.setRecipient_address_details(param.getString("receiverName").replace("(", "").replace(")", ""));
                orderInfo.setRecipient_name(param.getString("receiverName"));

                String receiverPhone="";
                String suiju="";
                // A receiverPhone holding a comma is split: the part before the first comma
                // becomes the phone, and the second part is kept for the remark with 转 in front.
                // So 111,22 yields phone 111 and 转22, and parts after a second comma are dropped.
                if (!TextUtils.isEmpty(param.getString("receiverPhone"))&&param.getString("receiverPhone").contains(",")) {
                    receiverPhone = param.getString("receiverPhone").split(",")[0];
                    suiju = "转" + param.getString("receiverPhone").split(",")[1];
                } else {
                    receiverPhone = param.getString("receiverPhone");
                }
                orderInfo.setRecipient_phone(receiverPhone);

                String orderNum = "";
                // An exteriorOrderId holding # contributes the text after the first # up to any
                // next #, joined to the phone part by a comma. X#12 with 转22 gives #12,转22, and
                // with no phone part it gives #12, with a trailing comma. Without #, the remark is
                // just the phone part, possibly empty.
                if (!TextUtils.isEmpty(param.getString("exteriorOrderId"))&&param.getString("exteriorOrderId").contains("#")) {
                    orderNum = "#" + param.getString("exteriorOrderId").split("#")[1]+","+suiju;
                } else {
                    orderNum = suiju;
                }
                orderInfo.setRemark(orderNum);
                orderInfo.setExteriorOrderId(param.getString("exteriorOrderId"));
                orderInfo.setPlatform(param.getString("type"));

                intent.putExtra("orderInfo", orderInfo);

                // 启动MainDeliveryActivity
                startActivity(intent);
            }
            if ("1000".equals(jumpControl)) {
                finish();
            }
            // Returns AppSession.USER_ID, not the userid launch extra that 2222 reports; 1111
            // likewise returns AppSession.AREA_ID.
            if ("1110".equals(jumpControl)) {
                JSONObject jsonObjectresult = new JSONObject();
                jsonObjectresult.put("resultCode", 100);
                jsonObjectresult.put("message","");
                jsonObjectresult.put("data", AppSession.USER_ID);
                callJsCallback(jsonObjectresult, callbackName);
            }
            if ("1111".equals(jumpControl)) {
                JSONObject jsonObjectresult = new JSONObject();
                jsonObjectresult.put("resultCode", 100);
                jsonObjectresult.put("message","");
                jsonObjectresult.put("data", AppSession.AREA_ID);
                callJsCallback(jsonObjectresult, callbackName);
            }
            // Proxies an HTTP request for the page. The method must be exactly GET to use
            // sendGetRequest; any other value, including lowercase get, goes out as POST. A
            // headers array is needed, since both helpers loop over it.
            if ("2000".equals(jumpControl)) {//通用网络接口
                JSONObject requestParams = jsonObject.getJSONObject("params");
                String url = requestParams.getString("url");
                String body = requestParams.getString("body");
                isUrlEncode = requestParams.getString("isUrlencode");//1：需要url-encode
                JSONArray headerarr= requestParams.getJSONArray("headers");
                if(requestParams.getString("method").equals("GET")){
                    sendGetRequest(url,body,headerarr,callbackName,isUrlEncode);
                }else{
                    sendPostRequest(url,body,headerarr,callbackName,isUrlEncode);
                }

            }
            // Unlike the other replies, the location reply is the bare object, without the
            // resultCode, message and data wrapper.
            if ("2222".equals(jumpControl)) {//获取当前位置
                JSONObject addressparams = new JSONObject();
                addressparams.put("lat", latitude);
                addressparams.put("lng", longitude);
                addressparams.put("addressName", address);
                addressparams.put("userId", userId);
                addressparams.put("cityId", areaId);//areaId
                addressparams.put("city", cityName);
                addressparams.put("phone", phone);

                callJsCallback(addressparams, callbackName);
            }
            // Finishes with RESULT_OK and copies the flag into the tagdata extra when it is 0, 1
            // or 2. Any other flag still finishes with RESULT_OK, but with no tagdata.
            if ("2223".equals(jumpControl)) {//返回tab标识并关闭页面
                JSONObject addressparams = jsonObject.getJSONObject("params");
                String varClassName  = addressparams.getString("flag");
                Intent intent = new Intent();
                if("0".equals(varClassName)){
                    intent.putExtra("tagdata", "0");
                }else if("1".equals(varClassName)){
                    intent.putExtra("tagdata", "1");
                }else if("2".equals(varClassName)){
                    intent.putExtra("tagdata", "2");
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            // Flag 1 toggles the left drawer and loads wallet info only when opening it; flag 2
            // opens the message list; other flags do nothing.
            if ("2224".equals(jumpControl)) {//打开侧滑栏或消息中心
                JSONObject addressparams = jsonObject.getJSONObject("params");
                String varClassName  = addressparams.getString("flag");
                Intent intent = new Intent();
                if("1".equals(varClassName)){
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    } else {
                        drawerLayout.openDrawer(Gravity.LEFT);
                        if (drawerFragment != null) {
                            drawerFragment.loadWalletInfo();
                        }
                    }
                }else if("2".equals(varClassName)){
                    startActivity(new Intent(ShopMainWebActivity.this, MessageListActivity.class));//消息中心
                }
            }
            if ("1112".equals(jumpControl)) {//呼叫电话
                params = jsonObject.getJSONObject("params");
                //电话
                final String phoneNumber = params.getString("phoneNum");
                // Asks for confirmation before dialing. The number is shown in an AskDialog, and
                // its confirm button opens the dialer prefilled through ACTION_DIAL, which does
                // not place the call itself. An empty number shows nothing.
                Log.e("dataphonezzz",phoneNumber);
                if(!TextUtils.isEmpty(phoneNumber)){
                    try {
                        //二次确认框
                        final  AskDialog askDialog = new AskDialog(ShopMainWebActivity.this);
                        askDialog.show();
                        askDialog.setCancelText("取消");
                        askDialog.setConfirmText("呼叫");
                        askDialog.setContent(phoneNumber);
                        askDialog.setContent_Color();
                        askDialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                // dismiss follows startActivity, so if starting the dialer throws,
                                // the exception is caught here and the dialog stays open.
                                try {
                                    Intent phoneintent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                                    phoneintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(phoneintent);
                                    askDialog.dismiss();
                                }catch (Exception e){

                                }
                            }
                        });
                        askDialog.setTitle_GONE();//设置Title不显示
                    }catch (Exception e){

                    }
                }
            }
        }

    }

    /**
     * Back key with WebView history: without a registered handler, the WebView goes back a page.
     * With one, the page function gets resultCode 100 and data success, and the WebView stays
     * where it is. In both cases jumpFlag 2302 then closes the activity, and the key is consumed.
     * With no history, the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && webView.canGoBack()) {
            if(TextUtils.isEmpty(backCallbackName)){
                webView.goBack();
            }else{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("resultCode", 100);
                jsonObject.put("message","message");
                jsonObject.put("data", "success");
                callJsCallback(jsonObject, backCallbackName);
            }

            if (jumpFlag != "2301") {


            }
            if (jumpFlag == "2302") {//跳转
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Limits EventBus delivery to the foreground: unregistered here and registered again in
     * onResume, when the latest sticky JsBridgeMessage posted meanwhile is delivered.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isRegistered prevents a second registration, since onCreate has already registered
        // before the first onResume.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 设置广播接收器
        IntentFilter filter = new IntentFilter();
        // The filter is rebuilt on each start but used only by the first registration, after which
        // payReceiverRegistered skips it.
        filter.addAction("WebPay_WX");

        if (!payReceiverRegistered) {
            registerReceiver(payReceiver, filter);
            payReceiverRegistered = true;
        }
    }

    /**
     * Second entry point for page commands, fed by sticky JsBridgeMessage events on the main
     * thread. A message carrying a WebView only replaces webView and runs no command; the view is
     * not added to a container here, which onCreate does when the message arrives during its
     * register call. Other messages are dispatched like handleAppMethod, using the message's own
     * code, callback name and JSON, and only while a shop page is loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetMessage(final JsBridgeMessage msg) {
        if (msg.getWebView() != null) {
            webView = msg.getWebView();
        } else if (isShopPage()) {
            String jumpControl = msg.getMessageString();
            String callbackName =  msg.getMessageStringCallBack();
            JSONObject jsonObject = msg.getJsonObject();
            // Same payment handling as 2101 in handleAppMethod, storing the session and order
            // values in the static fields.
            if ("2101".equals(jumpControl)) {//支付
                params = jsonObject.getJSONObject("params");
                sessionId =  params.getString("sessionId");
                payOrderId =  params.getString("payOrderId");
                totalPrice =  params.getString("totalPrice");
                Log.d("paramss",jsonObject.getJSONObject("params").toString());
                if (payDialog != null && payDialog.isShowing() == true) {
                    payDialog.dismiss();
                }
                payDialog = new OrderWebViewCoat(ShopMainWebActivity.this, params.getString("payBody"), totalPrice ,
                        params.getString("transId")  ,payOrderId,
                        1404,sessionId,new OrderWebViewCoat.PaySuccessListener() {
                    @Override
                    public void payCostSuccess(String result,int payway, int result_code) {
                        payDialog.dismiss();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("resultCode", result_code);
                        jsonObject.put("message",result);
                        jsonObject.put("data", "success");
                        callJsCallback(jsonObject, callbackName);


                    }
                });

                payDialog.showDialog();
                payDialog.setCanceledOnTouchOutside(false);

            }
            if ("2102".equals(jumpControl)) {//按类名跳转页面
                JSONObject params =  jsonObject.getJSONObject("params");
                String varClassName = params.getJSONObject("flag").getString("android");

                Intent intent = new Intent("com.pt365.activity." + varClassName);
                intent.putExtra("type","0");
                startActivity(intent);
            }
            // Map navigation, handled only on this path. It stores the target, shows a toast when
            // none of the three map apps is installed, and otherwise builds the chooser on first
            // use and shows it.
            if ("2103".equals(jumpControl)) {//选择地图导航
                params = jsonObject.getJSONObject("params");
                targetLat = params.getString("lat");
                targetLon = params.getString("lon");
                targetAddress = params.getString("address");
                if (getInstalledMapApps(this).size() == 0) {
                    ToastUtils.showToast(this, "您未安装地图");
                } else {
                    if (mapDialog == null) {
                        // Built only once, so an app installed or removed later does not change
                        // which options are visible; the handlers recheck installation when
                        // tapped.
                        showMapChooser();
                    }
                    mapDialog.show();
                }
            }
            if ("2301".equals(jumpControl)) {
                jumpFlag= "2301";
            }
            if ("2302".equals(jumpControl)) {
                jumpFlag= "2302";
            }
            if ("2303".equals(jumpControl)) {
                jumpFlag= "2303";
            }
            // As in handleAppMethod, 1101 takes its order values from the command but sessionId
            // from the last 2101.
            if ("1101".equals(jumpControl)) {//支付
                params = jsonObject.getJSONObject("params");
                if (payDialog != null && payDialog.isShowing() == true) {
                    payDialog.dismiss();
                }

                payDialog = new OrderWebViewCoat(ShopMainWebActivity.this, params.getString("payBody"), params.getString("totalPrice") ,
                        params.getString("transId")  ,params.getString("orderId"),
                        1404,sessionId,new OrderWebViewCoat.PaySuccessListener() {
                    @Override
                    public void payCostSuccess(String result,int payway, int result_code) {
                        payDialog.dismiss();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("resultCode", result_code);
                        jsonObject.put("message",result);
                        jsonObject.put("data", "success");
                        callJsCallback(jsonObject, callbackName);
                    }
                });
                payDialog.showDialog();
                payDialog.setCanceledOnTouchOutside(false);
            }
            if ("1103".equals(jumpControl)) {
                ShopMainWebActivity.this.finish();
            }
            if ("1104".equals(jumpControl)) {
                backCallbackName= callbackName;
            }
            // Same delivery hand-off as in handleAppMethod, including the phone and remark
            // splitting.
            if ("1010".equals(jumpControl)) {
                JSONObject param = jsonObject.getJSONObject("params");
                // 设置目标Activity
                Intent intent = new Intent(ShopMainWebActivity.this, MainDeliveryActivity.class);
                OrderInfoModel orderInfo = new OrderInfoModel();

                orderInfo.setSender_address(param.getString("shopAddress"));
                orderInfo.setSender_latitude(param.getDouble("shopLat"));
                orderInfo.setSender_longitude(param.getDouble("shopLon"));
                orderInfo.setSender_address_details(param.getString("shopName").replace("(", "").replace(")", ""));
                orderInfo.setSender_name(param.getString("shopName"));
                orderInfo.setSender_phone(param.getString("shopPhone"));

                orderInfo.setRecipient_address(param.getString("receiverAddress"));
                orderInfo.setRecipient_latitude(param.getDouble("receiverLat"));
                orderInfo.setRecipient_longitude(param.getDouble("receiverLon"));
                orderInfo.setRecipient_address_details(param.getString("receiverName").replace("(", "").replace(")", ""));
                orderInfo.setRecipient_name(param.getString("receiverName"));

                String receiverPhone="";
                String suiju="";
                if (!TextUtils.isEmpty(param.getString("receiverPhone"))&&param.getString("receiverPhone").contains(",")) {
                    receiverPhone = param.getString("receiverPhone").split(",")[0];
                    suiju = "转" + param.getString("receiverPhone").split(",")[1];
                } else {
                    receiverPhone = param.getString("receiverPhone");
                }
                orderInfo.setRecipient_phone(receiverPhone);

                String orderNum = "";
                if (!TextUtils.isEmpty(param.getString("exteriorOrderId"))&&param.getString("exteriorOrderId").contains("#")) {
                    orderNum = "#" + param.getString("exteriorOrderId").split("#")[1]+","+suiju;
                } else {
                    orderNum = suiju;
                }
                orderInfo.setRemark(orderNum);
                orderInfo.setExteriorOrderId(param.getString("exteriorOrderId"));
                orderInfo.setPlatform(param.getString("type"));

                intent.putExtra("orderInfo", orderInfo);

                // 启动MainDeliveryActivity
                startActivity(intent);
            }
            if ("1000".equals(jumpControl)) {
                finish();
            }
            if ("1110".equals(jumpControl)) {
                JSONObject jsonObjectresult = new JSONObject();
                jsonObjectresult.put("resultCode", 100);
                jsonObjectresult.put("message","");
                jsonObjectresult.put("data", AppSession.USER_ID);
                callJsCallback(jsonObjectresult, callbackName);
            }
            if ("1111".equals(jumpControl)) {
                JSONObject jsonObjectresult = new JSONObject();
                jsonObjectresult.put("resultCode", 100);
                jsonObjectresult.put("message","");
                jsonObjectresult.put("data", AppSession.AREA_ID);
                callJsCallback(jsonObjectresult, callbackName);
            }
            // Same proxy rules as in handleAppMethod: exactly GET selects sendGetRequest, and
            // anything else selects POST.
            if ("2000".equals(jumpControl)) {//通用网络接口
                JSONObject requestParams = jsonObject.getJSONObject("params");
                String url = requestParams.getString("url");
                String body = requestParams.getString("body");
                isUrlEncode = requestParams.getString("isUrlencode");//1：需要url-encode
                JSONArray headerarr= requestParams.getJSONArray("headers");
                if(requestParams.getString("method").equals("GET")){
                    sendGetRequest(url,body,headerarr,callbackName,isUrlEncode);
                }else{
                    sendPostRequest(url,body,headerarr,callbackName,isUrlEncode);
                }

            }
            // Location reply without a resultCode wrapper, as in handleAppMethod.
            if ("2222".equals(jumpControl)) {
                JSONObject addressparams = new JSONObject();
                addressparams.put("lat", latitude);
                addressparams.put("lng", longitude);
                addressparams.put("addressName", address);
                addressparams.put("userId", userId);
                addressparams.put("cityId", areaId);//areaId
                addressparams.put("city", cityName);
                addressparams.put("phone", phone);

                callJsCallback(addressparams, callbackName);
            }
            if ("2223".equals(jumpControl)) {//返回tab标识并关闭页面
                JSONObject addressparams = jsonObject.getJSONObject("params");
                String varClassName  = addressparams.getString("flag");
                Intent intent = new Intent();
                if("0".equals(varClassName)){
                    intent.putExtra("tagdata", "0");
                }else if("1".equals(varClassName)){
                    intent.putExtra("tagdata", "1");
                }else if("2".equals(varClassName)){
                    intent.putExtra("tagdata", "2");
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            if ("2224".equals(jumpControl)) {//打开侧滑栏或消息中心
                JSONObject addressparams = jsonObject.getJSONObject("params");
                String varClassName  = addressparams.getString("flag");
                Intent intent = new Intent();
                if("1".equals(varClassName)){
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    } else {
                        drawerLayout.openDrawer(Gravity.LEFT);
                        if (drawerFragment != null) {
                            drawerFragment.loadWalletInfo();
                        }
                    }
                }else if("2".equals(varClassName)){
                    startActivity(new Intent(ShopMainWebActivity.this, MessageListActivity.class));//消息中心
                }
            }
            // Same confirmation-then-dial flow as in handleAppMethod.
            if ("1112".equals(jumpControl)) {//呼叫电话
                params = jsonObject.getJSONObject("params");
                //电话
                final String phoneNumber = params.getString("phoneNum");
                Log.e("dataphonezzz",phoneNumber);
                if(!TextUtils.isEmpty(phoneNumber)){
                    try {
                        //二次确认框
                        final  AskDialog askDialog = new AskDialog(ShopMainWebActivity.this);
                        askDialog.show();
                        askDialog.setCancelText("取消");
                        askDialog.setConfirmText("呼叫");
                        askDialog.setContent(phoneNumber);
                        askDialog.setContent_Color();
                        askDialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent phoneintent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                                    phoneintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(phoneintent);
                                    askDialog.dismiss();
                                }catch (Exception e){

                                }
                            }
                        });
                        askDialog.setTitle_GONE();//设置Title不显示
                    }catch (Exception e){

                    }
                }
            }
        }
        // Removing the sticky event after handling keeps it from being replayed when onResume
        // registers again.
        JsBridgeMessage stickyMessage = EventBus.getDefault().getStickyEvent(JsBridgeMessage.class);
        if (stickyMessage != null) {
            EventBus.getDefault().removeStickyEvent(stickyMessage);
        }
    }
    /**
     * Filters getMapPackageNames through isPackageInstalled and keeps list order. With only the
     * second and third packages installed, the result holds those two in that order; an empty list
     * means no map app.
     */
    public List<String> getInstalledMapApps(Context context) {
        List<String> mapPackageNames = getMapPackageNames();
        List<String> installedApps = new ArrayList<>();
        for (int i = 0; i < mapPackageNames.size(); i++) {
            if (isPackageInstalled(context, mapPackageNames.get(i))) {
                installedApps.add(mapPackageNames.get(i));
            }
        }
        return installedApps;
    }

    /**
     * Process-wide click throttle: lastClickTime is static, so all callers share one window.
     */
    public static class FastClickGuard {
        private static long lastClickTime = 0;

        /**
         * Returns true when called less than 900 ms after the last accepted click. Only accepted
         * clicks update the time, so calls at 1000, 1500 and 1950 ms return false, true and false,
         * because 1950 is 950 ms after the accepted 1000. The first call is accepted, since the
         * start time 0 lies far in the past.
         */
        public static boolean isFastClick() {
            long currentTime = System.currentTimeMillis();
            long timeDiff = currentTime - lastClickTime;
            if (timeDiff < 900) { // 设置为900毫秒的时间间隔
                return true;
            }
            lastClickTime = currentTime;
            return false;
        }
    }
}
