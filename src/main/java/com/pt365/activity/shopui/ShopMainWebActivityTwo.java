/*
 * Shows a shop web page in an embedded browser and gives its scripts a bridge object named "app".
 * Each script call sends a JSON command holding a jumpControl code, optional params and a callback
 * name, and handleAppMethod acts on it. A command can open a payment dialog or a map chooser,
 * start native screens, run an HTTP request for the page, return session or location values, or
 * close the screen. Results go back to the page through callJsCallback. Location and user data
 * come from intent extras in onCreate, and the session and pay-order ids come from command 2101. A
 * "WebPay_WX" broadcast, registered in onCreate and unregistered in onDestroy, routes payment
 * results either to queryPayResult or to reloading the order list.
 */
package com.pt365.activity.shopui;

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
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.activity.LoginActivity;
import com.pt365.activity.MainDeliveryActivity;
import com.pt365.activity.MessageListActivity;
import com.pt365.activity.common.DrawerMenuShopFragment;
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
import com.pt365.utils.DialogUtils;
import com.pt365.utils.LoginUtils;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.body.StringBody;
import org.xutils.x;

/**
 * The activity acts as its own click listener and as the drawer fragment's unread listener; it
 * hands itself to the fragment in initWebView.
 */
public class ShopMainWebActivityTwo extends BaseActivity implements View.OnClickListener, DrawerMenuShopFragment.UnreadListener {


    /**
     * Destination for the map chooser, set by command 2103 and kept as the strings the page sent.
     * The chooser's buttons read these at click time, so a later 2103 changes the target without
     * rebuilding the dialog.
     */
    public String mapLat, mapLon, mapAddress;
    /**
     * The instance created here is replaced in initWebView by the fragment attached to the layout
     * at R.id.left_drawer1.
     */
    DrawerMenuShopFragment drawerFragment = new DrawerMenuShopFragment();
    /**
     * The payment dialog currently in use. Commands 2101 and 1101 dismiss a showing one before
     * replacing it, and the payment broadcast also dismisses it.
     */
    OrderWebViewCoat Dialog = null;
    private WebView webView;
    private Intent intent;
    private JSONObject params;
    /**
     * Static and written only by command 2101. Command 1101 and queryPayResult reuse it, so before
     * any 2101 they get null.
     */
    private static  String sessionId;
    private BroadcastReceiver mBroadcastReceiver;
    private static  String payOrderId;
    private static  String totalPrice;
    /**
     * Holds the code of the last 2301, 2302 or 2303 command; onKeyDown reads it after handling the
     * back key.
     */
    private String payStatus = "0";
    /**
     * Name of a page function to call on back instead of browser history navigation. Command 1104
     * sets it, and every page start clears it, so it only applies to the page that set it.
     */
    private String goBackCallName = "";
    private String isUrlEncode = "";
    /**
     * Built once, on the first 2103 command, and reused for later ones.
     */
    private Dialog mapDialog;
    /**
     * Created on the first payment query and shown again on later ones. The request's onFinished
     * dismisses it.
     */
    Dialog loadingDialog = null;
    private DrawerLayout mDrawerLayout;

    /**
     * Static copies of the intent extras read in onCreate; command 2222 returns them to the page.
     */
    public static double latitude;
    public static double longitude;
    public static String address = "";
    private static String userId;
    private static String cityId;
    private static String phone;
    private static String cityName;

    /**
     * Needs webView to be set already, which onCreate does before calling this. It enables DOM
     * storage, app cache, file access and script-opened windows, then adds the bridge, loads the
     * start URL and installs the clients.
     */
    private void initWebView() {
        webView.getSettings().setDomStorageEnabled(true);//开启DOM存储
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAllowFileAccess(true);//是否可读取文件
        webView.getSettings().setAppCacheEnabled(true);//开启app缓存
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//是否可以用脚本打开窗口
        webView.getSettings().setJavaScriptEnabled(true);
        // Puts the marker directly in front of the default user agent, with no separator.
        webView.getSettings().setUserAgentString("pt365KeHu" + webView.getSettings().getUserAgentString());

        //JavascriptInterface
        webView.addJavascriptInterface(new JsBridge(), "app");
        String url = getIntent().getStringExtra("url");
        if (!url.startsWith("http")) url = "http://" + url;
        webView.loadUrl(url);
        webView.setWebViewClient(new PageWebViewClient());
        // Replaces script alerts with a TipDialog that can't be cancelled. The JsResult is
        // confirmed only when the confirm button is pressed, so the page's alert call does not
        // return until then. Returning true tells the browser the alert is handled.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, final JsResult jsResult) {
                final TipDialog askDialog = new TipDialog(ShopMainWebActivityTwo.this);
                askDialog.setCancelable(false);
                askDialog.show();
                askDialog.getTxt_askDialog_content().setGravity(Gravity.TOP | Gravity.START);
                askDialog.setConfirmText("确定");
                askDialog.setTitle( "提示");
                askDialog.setContent(message + "");
                askDialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        askDialog.dismiss();
                        jsResult.confirm();
                    }
                });
                return true;//返回true就不会继续弹出
            }
        });

        // The drawer fragment is looked up from the layout and given this activity as context and
        // listener, plus the screen name.
        drawerFragment = (DrawerMenuShopFragment)getSupportFragmentManager().findFragmentById(R.id.left_drawer1);
        drawerFragment.init(this, this, "ShopMainWebActivityTwo");
    }
    /**
     * Shows the shared loading dialog when each page starts and hides it when the page finishes or
     * fails. Both the request hooks defer to the default behaviour.
     */
    class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {//加载完成
            super.onPageFinished(view, url);
            DialogUtils.dismissLoadingDialog();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);//加载开始
            // Clearing the name here keeps a back handler registered by one page from firing on
            // the next page.
            goBackCallName = "";
            DialogUtils.showDefaultLoadingDialog(ShopMainWebActivityTwo.this);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
            //拦截资源请求
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);//网络请求错误
            // Without this the spinner would stay up when a page fails before onPageFinished runs.
            DialogUtils.dismissLoadingDialog();
        }

    }


    /**
     * 判断指定包名的应用是否已安装
     *
     * @param context 上下文
     * @param packageName 应用包名
     * @return 已安装返回 true
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);

        List<String> packages = new ArrayList<>();
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                packages.add(installedPackages.get(i).packageName);
            }
        }
        return packages.contains(packageName);
    }

    /**
     * Creates the API object with no app id, registers the given id, then asks whether the client
     * is installed.
     */
    private boolean isWeChatInstalled(String appid) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(appid); // 注册
        return api.isWXAppInstalled(); // 检查是否安装
    }
    /**
     * Runs on the UI thread and calls the named page function with the JSON text as one
     * single-quoted string argument. Backslashes are escaped before single quotes; in the reverse
     * order, the backslash added for each quote would itself be doubled. For example, {"m":"it's"}
     * is sent as '{"m":"it\'s"}'.
     */
    private void callJsCallback(final JSONObject jsonObject, final String callBackFunctionName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 转义反斜杠和单引号，避免数据破坏JS字符串
                String payload = jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'");
                // evaluateJavascript is used from API level 19 on. Older levels run the same
                // script through a javascript: URL, which returns no value to log.
                if(Build.VERSION.SDK_INT<19){
                    webView.loadUrl("javascript:" + callBackFunctionName + "('" + payload + "')");
                }else {
                    webView.evaluateJavascript("javascript:" + callBackFunctionName + "('" + payload + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Log.d(">>>>>>>>>>>result",s + ">");
                        }
                    });
                }
                Log.e(">>>>>>>>>>>shopmain", jsonObject.toString() + ">");
            }
        });
    }

    /**
     * Loads the order-list page on the shop host with fixed query values. The payment broadcast
     * uses it for any payway other than 1.
     */
    private void loadOrderList() {
        webView.loadUrl(HttpAddressValues.YUNSJOPIP_ADDRESS+"pages/order/orderList/orderList?openType=1&showHomepage=100");
    }

    /**
     * Exposed to page scripts as "app". appMethod is called on a browser thread, so it posts the
     * work to the UI thread, because the handlers read the current URL and touch views and
     * dialogs.
     */
    public class JsBridge {
        @JavascriptInterface
        public void appMethod(final String jsonparams) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleAppMethod(jsonparams);
                }
            });
        }

        /**
         * After the host check, the command codes are tested one after another in separate if
         * statements. Each code is a distinct string, so at most one branch runs for a given
         * command.
         */
        private void handleAppMethod(String jsonparams) {
            // 仅商城自己的页面（本页加载的商城主机）可用JS接口
            String host = Uri.parse(webView.getUrl() + "").getHost();
            // && binds tighter than ||, so this returns when the host is null, or when it matches
            // neither configured host. A page on either host may use the bridge.
            if (host == null || !host.equals(Uri.parse(HttpAddressValues.YUNSJOPIP_ADDRESS).getHost())
                    && !host.equals(Uri.parse(HttpAddressValues.YUNSHANGSHOP_SELECT).getHost())) {
                return;
            }
            // A command without jumpControl matches no branch. callBack may be absent, and
            // branches that answer the page then pass null as the function name.
            JSONObject json = JSONObject.parseObject(jsonparams);
            String jumpControl = json.getString("jumpControl");
            final String callBackName = json.getString("callBack");
            Log.d("allparams",jumpControl);
            // Stores the params, session id, pay-order id and total price in fields for later
            // reuse, then opens a payment dialog. When the dialog reports success, it is closed
            // and the page callback receives resultCode, message and data "success".
            if ("2101".equals(jumpControl)) {
                params = json.getJSONObject("params");
                sessionId = params.getString("sessionId");
                payOrderId = params.getString("payOrderId");
                totalPrice = params.getString("totalPrice");
                Log.d("paramss",json.getJSONObject("params").toString());

                // Only one payment dialog is kept: a showing one is dismissed before the field is
                // replaced.
                if(Dialog!=null && Dialog.isShowing()){
                    Dialog.dismiss();
                }
                Dialog = new OrderWebViewCoat(ShopMainWebActivityTwo.this, params.getString("payBody"), totalPrice, params.getString("transId"), payOrderId, 1404, sessionId, new OrderWebViewCoat.PaySuccessListener() {
                    @Override
                    public void payCostSuccess(String message, int payWay, int resultCode) {
                        Dialog.dismiss();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("resultCode", resultCode);
                        jsonObject.put("message", message);
                        jsonObject.put("data", "success");
                        callJsCallback(jsonObject, callBackName);
                    }
                });
                Dialog.showDialog();
                Dialog.setCanceledOnTouchOutside(false);

            }
            // Builds the action from a fixed prefix plus params.flag.android and starts it with
            // extra type "0". For example, "Foo" becomes action "com.pt365.activity.Foo". An
            // action with no matching activity makes startActivity throw
            // ActivityNotFoundException.
            if ("2102".equals(jumpControl)) {
                JSONObject params = json.getJSONObject("params");
                JSONObject flag = params.getJSONObject("flag");
                String fangfa = flag.getString("android");
                Intent intent = new Intent("com.pt365.activity."+fangfa);
                intent.putExtra("type","0");
                ShopMainWebActivityTwo.this.startActivity(intent);
            }
            // Stores the destination, then shows a toast if none of the known map apps is
            // installed. Otherwise it shows the chooser, building it only the first time, so its
            // visible entries reflect the apps installed at that moment.
            if ("2103".equals(jumpControl)) {
                params = json.getJSONObject("params");
                mapLat = params.getString("lat");
                mapLon = params.getString("lon");
                mapAddress = params.getString("address");
                if (getInstalledMapApps(ShopMainWebActivityTwo.this).size() == 0) {
                    ToastUtils.showToast(ShopMainWebActivityTwo.this,"您未安装地图");
                } else {
                    if (mapDialog == null) {
                        showMapDialog();
                    }
                    mapDialog.show();
                }
            }
            // Commands 2301 to 2303 only record their own code in payStatus.
            if ("2301".equals(jumpControl)) {
                payStatus = "2301";
            }
            if ("2302".equals(jumpControl)) {
                payStatus = "2302";
            }
            if ("2303".equals(jumpControl)) {
                payStatus = "2303";
            }
            // Works like 2101, but reads price and order id straight from params without updating
            // the static fields. It reuses the sessionId stored by the last 2101.
            if ("1101".equals(jumpControl)) {
                params = json.getJSONObject("params");
                if(Dialog!=null && Dialog.isShowing()){
                    Dialog.dismiss();
                }
                Dialog = new OrderWebViewCoat(ShopMainWebActivityTwo.this, params.getString("payBody"), params.getString("totalPrice"), params.getString("transId"), params.getString("orderId"), 1404, sessionId, new OrderWebViewCoat.PaySuccessListener() {
                    @Override
                    public void payCostSuccess(String message, int payWay, int resultCode) {
                        Dialog.dismiss();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("resultCode", resultCode);
                        jsonObject.put("message", message);
                        jsonObject.put("data", "success");
                        callJsCallback(jsonObject, callBackName);
                    }
                });
                Dialog.showDialog();
                Dialog.setCanceledOnTouchOutside(false);
            }
            if ("1103".equals(jumpControl)) {
                finish();
            }
            // The callback name is kept until the next page starts. Until then the back key calls
            // it instead of navigating back.
            if ("1104".equals(jumpControl)) {
                goBackCallName = callBackName;
            }
            // Fills a delivery order from shop and receiver data and opens the delivery screen
            // with it. The lat and lon values are read as doubles.
            if ("1010".equals(jumpControl)) {
                JSONObject params = json.getJSONObject("params");
                Intent intent = new Intent(ShopMainWebActivityTwo.this, MainDeliveryActivity.class);
                OrderInfoModel orderInfo = new OrderInfoModel();
                orderInfo.setSender_address(params.getString("shopAddress"));
                orderInfo.setSender_latitude(params.getDouble("shopLat"));
                orderInfo.setSender_longitude(params.getDouble("shopLon"));
                // Only the address-detail copies have ASCII parentheses removed; "Shop(East)"
                // becomes "ShopEast", while the name keeps "Shop(East)".
                orderInfo.setSender_address_details(params.getString("shopName").replace("(","").replace(")",""));
                orderInfo.setSender_name(params.getString("shopName"));
                orderInfo.setSender_phone(params.getString("shopPhone"));

                orderInfo.setRecipient_address(params.getString("receiverAddress"));
                orderInfo.setRecipient_latitude(params.getDouble("receiverLat"));
                orderInfo.setRecipient_longitude(params.getDouble("receiverLon"));
                orderInfo.setRecipient_address_details(params.getString("receiverName").replace("(","").replace(")",""));
                orderInfo.setRecipient_name(params.getString("receiverName"));
                String remark = "";
                // A receiverPhone with a comma is split: "111,22" gives phone "111" and remark
                // "转22". Only the first two parts are used.
                if(!TextUtils.isEmpty(params.getString("receiverPhone"))&&params.getString("receiverPhone").contains(",")){
                    orderInfo.setRecipient_phone(params.getString("receiverPhone").split(",")[0]);
                    remark = "转"+params.getString("receiverPhone").split(",")[1];
                }else{
                    orderInfo.setRecipient_phone(params.getString("receiverPhone"));
                }
                // For an exteriorOrderId containing "#", the part after the first "#" goes in
                // front of the remark. "AB#7" with the phone above gives "#7,转22", and without a
                // comma phone it gives "#7,".
                if(!TextUtils.isEmpty(params.getString("exteriorOrderId"))&&params.getString("exteriorOrderId").contains("#")){
                    remark = "#"+params.getString("exteriorOrderId").split("#")[1] + "," + remark;
                }
                orderInfo.setRemark(remark);
                orderInfo.setExteriorOrderId(params.getString("exteriorOrderId"));
                orderInfo.setPlatform(params.getString("type"));
                intent.putExtra("orderInfo", orderInfo);
                startActivity(intent);
            }
            if ("1000".equals(jumpControl)) {
                finish();
            }
            // Codes 1110 and 1111 answer with resultCode 100 and the session's user id or area id
            // as data.
            if ("1110".equals(jumpControl)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("resultCode", 100);
                jsonObject.put("message", "");
                jsonObject.put("data", AppSession.USER_ID);
                callJsCallback(jsonObject, callBackName);
            }
            if ("1111".equals(jumpControl)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("resultCode", 100);
                jsonObject.put("message", "");
                jsonObject.put("data", AppSession.AREA_ID);
                callJsCallback(jsonObject, callBackName);
            }
            // Runs an HTTP request for the page. Only the exact, case-sensitive method "GET" uses
            // doGetRequest; every other value is sent as POST. The isUrlencode flag is stored in
            // the field and also passed on.
            if ("2000".equals(jumpControl)) {
                JSONObject params = json.getJSONObject("params");
                String url = params.getString("url");
                String body = params.getString("body");
                isUrlEncode = params.getString("isUrlencode");
                JSONArray headers = params.getJSONArray("headers");
                String method = params.getString("method");

                if (method.equals("GET")) {
                    doGetRequest(url,body,headers,callBackName,isUrlEncode);
                } else {
                    doPostRequest(url,body,headers,callBackName,isUrlEncode);
                }

            }
            // Returns the location and user values read from the intent in onCreate, under the
            // keys lat, lng, addressName, userId, cityId, city and phone. The local params hides
            // the field here.
            if ("2222".equals(jumpControl)) {
                JSONObject params = new JSONObject();
                params.put("lat", (latitude));
                params.put("lng", (longitude));
                params.put("addressName", (address));
                params.put("userId", (userId));
                params.put("cityId", (cityId));
                params.put("city", (cityName));
                params.put("phone", (phone));

                Log.e("shendmsg",latitude+longitude+address+userId+cityId+cityName+phone);
                callJsCallback( params, callBackName);

            }
            // Sends flag 0, 1 or 2 back to the caller as extra "tagdata". Any other flag still
            // returns RESULT_OK, but with no extra. The screen then closes.
            if ("2223".equals(jumpControl)) {
                JSONObject params = json.getJSONObject("params");
                String type = params.getString("flag");
                Intent intent2 = new Intent();
                if ("0".equals(type)){
                    intent2.putExtra("tagdata","0");
                }else if ("1".equals(type)){
                    intent2.putExtra("tagdata","1");
                }else if ("2".equals(type)){
                    intent2.putExtra("tagdata","2");
                }

                setResult(RESULT_OK, intent2);
                finish();
            }
            // Flag "1" closes the left drawer if it is open. Otherwise it opens the drawer and
            // asks the fragment to reload wallet data. Flag "2" opens the message list.
            if ("2224".equals(jumpControl)) {
                JSONObject params = json.getJSONObject("params");
                String type = params.getString("flag");
                Intent intent2 = new Intent();
                if ("1".equals(type)){
                    if(mDrawerLayout.isDrawerOpen(Gravity.LEFT)){
                            mDrawerLayout.closeDrawer(Gravity.LEFT);
                    } else {
                        mDrawerLayout.openDrawer(Gravity.LEFT);
                        if(drawerFragment != null) {
                            drawerFragment.loadWalletInfo();
                        }
                    }
                }else if ("2".equals(type)){
                    startActivity(new Intent(ShopMainWebActivityTwo.this, MessageListActivity.class));
                }
            }
            // An empty phoneNum does nothing. Otherwise a confirm dialog shows the number, and
            // pressing confirm opens the dialer with it already filled in.
            if ("1112".equals(jumpControl)) {
                params = json.getJSONObject("params");
                final String phoneNumber = params.getString("phoneNum");
                Log.e("dataphonezzz",phoneNumber);
                if (!TextUtils.isEmpty(phoneNumber)){

                    try {
                        final AskDialog askDialog = new AskDialog(ShopMainWebActivityTwo.this);
                        askDialog.show();
                        askDialog.setCancelText("取消");
                        askDialog.setConfirmText("呼叫");
                        askDialog.setContent(phoneNumber);
                        askDialog.setContent_Color();
                        askDialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // If starting the dialer throws, the exception is swallowed before
                                // dismiss is reached, so the dialog stays open.
                                try {

                                    Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNumber));
                                    phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(phoneIntent);
                                    askDialog.dismiss();
                                } catch (Exception e) {

                                }
                            }
                        });
                        askDialog.setTitle_GONE();
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Posts the pay-order id with payType "0" under the stored session id. On errorcode 100 it
     * loads the returned data.orderUrl in the page; any other code shows a toast. The loading
     * dialog covers the request until onFinished.
     */
    public void queryPayResult(String orderid) {
        HttpCommonParamsWeb params = new HttpCommonParamsWeb(HttpAddressValues.YUNSHANGSHOP_SELECT + "ShopPlatformServer/yunShopOrderController/afterPayOrderInfoSp", sessionId);
        params.addBodyParameter("payOrderId", orderid);
        params.addBodyParameter("payType", "0");
        Log.d("sendmsg",orderid);
        if (loadingDialog == null) {
            loadingDialog = new DialogUtils().createLoadingDialogInstance(this, "获取支付结果中...", false);
            loadingDialog.show();
        }else{
            if (!loadingDialog.isShowing()){
                loadingDialog.show();
            }
        }
        HttpUtil.doPostWeb(this, params, new HttpCallbackWeb(this, params) {
            @Override
            public void onFinished() {
                super.onFinished();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // canContinue and obj are inherited from HttpCallbackWeb and read after its
                // onSuccess has run.
                if (!canContinue) {
                    return;
                }
                Log.d(" ",s);
                    if (100 == obj.getInteger("errorcode")) {
                        webView.loadUrl(obj.getJSONObject("data").getString("orderUrl"));
                } else {
                    ToastUtils.showToast(ShopMainWebActivityTwo.this, "支付查询失败");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Each element of headers is an object whose entries are applied in turn. A "Content-Type"
     * entry sends the body as UTF-8 text with that type; every other entry becomes a request
     * header. For example, [{"Content-Type":"application/json","X-A":"1"}] sends the body as JSON
     * plus header X-A: 1. Without a Content-Type entry no body is attached. With several, the last
     * one sets the body.
     */
    public void doGetRequest(String url, String body, JSONArray headers, final String callBackName, final String isUrlEncode) {
        RequestParams params = new HttpCommonParams(url);
        for (int i = 0; i < headers.size(); i++) {
            JSONObject hhh = headers.getJSONObject(i);
            for (Map.Entry<String, Object> entry : hhh.entrySet()) {
                if ("Content-Type".equals(entry.getKey())) {
                    try {
                        StringBody bodydata = new StringBody(body, "UTF-8");
                        bodydata.setContentType("" + entry.getValue().toString());
                        params.setRequestBody(bodydata);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    params.addHeader(entry.getKey(), "" + entry.getValue().toString());
                }
            }
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("aaaaaaaaaaaaa",">>>>>" + result);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("resultCode", 100);
                jsonObject.put("message", "");
                try {
                    // When the page asked for URL encoding, the raw response is form-encoded, so
                    // "a b" is sent as "a+b". Otherwise it is parsed as a JSON object, and text
                    // that doesn't parse as one, such as a JSON array, is passed through unchanged
                    // by the catch.
                    if ("1".equals(isUrlEncode)) {
                        result = URLEncoder.encode(result);
                        jsonObject.put("data", result);
                    } else {
                        jsonObject.put("data", JSON.parseObject(result));
                    }
                } catch (Exception e) {
                    jsonObject.put("data", result);
                }

                callJsCallback(jsonObject, callBackName);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("bbbbbbbbbbbbbbb",">>>>>" + ex.getMessage());
                ToastUtils.showToastMessage(ShopMainWebActivityTwo.this, ex.getMessage());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("resultCode", 100);
                jsonObject.put("message", "" + ex.getMessage());
                jsonObject.put("data", "");
                callJsCallback(jsonObject, callBackName);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds a full-width dialog anchored to the bottom. The entry for each installed map package
     * is made visible; the others keep the visibility set in the layout. Each entry checks again
     * at click time that its app is installed. It then opens navigation to mapLat, mapLon and
     * mapAddress and closes the dialog, or shows a toast if the app is missing.
     */
    public void showMapDialog() {
        mapDialog = new Dialog(this, R.style.dialog_bottom_full);
        mapDialog.setCanceledOnTouchOutside(true);
        mapDialog.setCancelable(true);
        Window window = mapDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation); // 添加动画
        View view = View.inflate(this, R.layout.dialog_show_maplist, null);
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_gaode = (TextView) view.findViewById(R.id.tv_gaode);
        TextView tv_baidu = (TextView) view.findViewById(R.id.tv_baidu);
        TextView tv_tengxun = (TextView) view.findViewById(R.id.tv_tengxun);

        List<String> maps = getInstalledMapApps(ShopMainWebActivityTwo.this);
        for (int i = 0; i < maps.size(); i++) {
            String string = maps.get(i);
            // The case labels must match the package names from getMapPackages. A package added
            // there needs its own case and view here.
            switch (string) {
                case "com.tencent.map":
                    tv_tengxun.setVisibility(View.VISIBLE);
                    break;
                case "com.baidu.BaiduMap":
                    tv_baidu.setVisibility(View.VISIBLE);
                    break;
                case "com.autonavi.minimap":
                    tv_gaode.setVisibility(View.VISIBLE);
                    break;
            }
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mapDialog != null && mapDialog.isShowing()) {
                    mapDialog.dismiss();
                }
            }
        });

        tv_gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MapNavigator.isAmapInstalled(ShopMainWebActivityTwo.this)) {
                    MapNavigator.openAmapNavigation(ShopMainWebActivityTwo.this, 0, 0, null, mapLat, mapLon, mapAddress);
                    if (mapDialog != null && mapDialog.isShowing()) {
                        mapDialog.dismiss();
                    }
                } else {
                    ToastUtils.showToast(ShopMainWebActivityTwo.this, "请安装高德地图");
                }
            }
        });

        tv_baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MapNavigator.isBaiduMapInstalled(ShopMainWebActivityTwo.this)) {
                    MapNavigator.openBaiduMapNavigation(ShopMainWebActivityTwo.this, 0, 0, null, mapLat, mapLon, mapAddress);
                    if (mapDialog != null && mapDialog.isShowing()) {
                        mapDialog.dismiss();
                    }
                } else {
                    ToastUtils.showToast(ShopMainWebActivityTwo.this, "请安装百度地图");
                }
            }
        });
        tv_tengxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MapNavigator.isTencentMapInstalled(ShopMainWebActivityTwo.this)) {
                    MapNavigator.openTencentMapNavigation(ShopMainWebActivityTwo.this, 0, 0, null, mapLat, mapLon, mapAddress);
                    if (mapDialog != null && mapDialog.isShowing()) {
                        mapDialog.dismiss();
                    }
                } else {
                    ToastUtils.showToast(ShopMainWebActivityTwo.this, "请安装腾讯地图");
                }
            }
        });
    }

    /**
     * Exits with a toast if the client is missing. Otherwise it opens the release build of the
     * mini program at a pay page. The order id, session id and cost are joined into the path as
     * they are, with no encoding.
     */
    public void launchWeChatMiniProgram(String payOrderId, String sessionId, String cost) {

        if (!isWeChatInstalled(AppSession.WEICHATPAYID)) {
            Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        String appId = AppSession.WEICHATPAYID;
        IWXAPI api = WXAPIFactory.createWXAPI(this, appId);
        // 准备跳转参数
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = AppSession.WEICHATMINIPAYID;
        String fullPath = "pages/xh_pay/ilt_xh_pay?orderId=" + payOrderId + "&sessionID=" + sessionId + "&type=5&cost=" + cost;
        // 跳转小程序特定页面，路径可以带参数
        req.path = fullPath;
        Log.e("fasongPath",fullPath);
        // 默认值：WXMPEnvVersionRelease（0），即正式版
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }


    /**
     * Order matters here: the views must be found and the static fields filled before initWebView
     * loads the page. That way command 2222 and the drawer fragment have their data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopmainwebview);
        StatusBarUtil.makeStatusBarTransparentWithAlpha(this,0.0f);
        StatusBarUtil.setStatusBarDarkMode(this);
        webView = (WebView) findViewById(R.id.shopwebView);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.transparent), 0.0f);
        StatusBarUtil.setStatusBarDarkMode(this);

        intent = getIntent();
        // Missing extras leave latitude and longitude at 0.0 and the string fields at null.
        latitude = intent.getDoubleExtra("latitude", 0.0);
        longitude = intent.getDoubleExtra("longitude", 0.0);
        address = intent.getStringExtra("address");
        cityId = intent.getStringExtra("areaid");
        userId = intent.getStringExtra("userid");
        phone = intent.getStringExtra("phone");
        cityName = intent.getStringExtra("cityname");
        initWebView();

        // payway defaults to 1. For payway 1, the payment dialog is closed and the result is
        // queried with the "orderid" extra. For any other value, the dialog is closed and the
        // order list is loaded instead.
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                int payway = intent.getIntExtra("payway", 1);

                if (1 == payway) {
                    if(Dialog!=null && Dialog.isShowing()){
                        Dialog.dismiss();
                    }
                    queryPayResult(intent.getStringExtra("orderid"));
                } else {
                    if(Dialog!=null && Dialog.isShowing()){
                        Dialog.dismiss();
                    }
                   loadOrderList();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WebPay_WX");
        // Paired with unregisterReceiver in onDestroy. Unregistering a receiver that was never
        // registered would throw IllegalArgumentException.
        registerReceiver(mBroadcastReceiver, intentFilter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
        // Passing true also clears the browser's disk cache, not only its memory cache.
        webView.clearCache(true);
    }


    /**
     * Back with browser history either navigates back or, when the page registered a back
     * callback, calls it with a fixed success payload and leaves navigation to the page. Either
     * way the key is consumed. Without history, the default handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && webView.canGoBack()) {

            if(TextUtils.isEmpty(goBackCallName)){
                webView.goBack(); //可以goBack就一直回退，不会回退到上一个Activity
            }else{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("resultCode", 100);
                jsonObject.put("message", "message");
                jsonObject.put("data", "success");
                callJsCallback(jsonObject, goBackCallName);
            }
            // payStatus only ever holds literals assigned in this class, so this finishes the
            // screen when the last status command was 2302.
            if(payStatus != "2301" && payStatus == "2302"){
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Toggles the left drawer the same way as command 2224 flag "1", but without reloading wallet
     * data.
     */
    public void toggleDrawer() {
        if(mDrawerLayout.isDrawerOpen(Gravity.LEFT)){
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }else{
            mDrawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    @Override
    public void onUnreadChanged(boolean isHasUnRead) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 根据resultCode处理从其他页面返回的结果
        if (resultCode == 1001) {
            LoginUtils.clearLoginState(this);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }
    /**
     * Keeps the candidates from getMapPackages that are installed, in the same order. Each
     * candidate triggers a full scan in isAppInstalled, so one call makes three scans.
     */
    public List<String> getInstalledMapApps(Context context) {
        List<String> maps = getMapPackages();
        List<String> mapInstalleds = new ArrayList<>();
        for (int i = 0; i < maps.size(); i++) {
            if (isAppInstalled(context, maps.get(i))) {
                mapInstalleds.add(maps.get(i));
            }
        }
        return mapInstalleds;
    }

    /**
     * 获取支持导航的地图应用包名
     *
     * @return 地图应用 packageName 集合
     */
    public List<String> getMapPackages() {

        // A new list is built on every call, so callers may change it freely.
        List<String> packages = new ArrayList<>();
        packages.add("com.baidu.BaiduMap");
        packages.add("com.autonavi.minimap");
        packages.add("com.tencent.map");
        return packages;
    }

    /**
     * Same header and body handling and the same callback payloads as doGetRequest, but the
     * request is sent as POST.
     */
    public void doPostRequest(String url, String body, JSONArray headers, final String callBackName, final String isUrlEncode) {
        RequestParams params = new HttpCommonParams(url);
        for (int i = 0; i < headers.size(); i++) {
            JSONObject hhh = headers.getJSONObject(i);
            for (Map.Entry<String, Object> entry : hhh.entrySet()) {
                if ("Content-Type".equals(entry.getKey())) {
                    try {
                        StringBody bodydata = new StringBody(body, "UTF-8");
                        bodydata.setContentType("" + entry.getValue().toString());
                        params.setRequestBody(bodydata);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    params.addHeader(entry.getKey(), "" + entry.getValue().toString());
                }
            }
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("aaaaaaaaaaaaa",">>>>>" + result);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("resultCode", 100);
                jsonObject.put("message", "");
                try {
                    if ("1".equals(isUrlEncode)) {
                        result = URLEncoder.encode(result);
                        jsonObject.put("data", result);
                    } else {
                        jsonObject.put("data", JSON.parseObject(result));
                    }
                } catch (Exception e) {
                    jsonObject.put("data", result);
                }
                callJsCallback(jsonObject, callBackName);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("bbbbbbbbbbbbbbb",">>>>>" + ex.getMessage());
                ToastUtils.showToastMessage(ShopMainWebActivityTwo.this, ex.getMessage());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("resultCode", 100);
                jsonObject.put("message", "" + ex.getMessage());
                jsonObject.put("data", "");
                callJsCallback(jsonObject, callBackName);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
