/*
 * Shows the payment page for an offline-shop order: it reads the order id, amount, city id and
 * remaining seconds from the launching intent, lets the user pick a payment way, and starts the
 * chosen payment. Alipay runs its SDK on a worker thread and posts the result to payResultHandler.
 * The WeChat route opens a mini program, and the bank-card route fetches pay info and hands a
 * hand-built JSON string to CmbPayHelper or to YWTWebViewActivity. An Alipay 9000 result and the
 * OrderPay_WX broadcast both lead to queryPayResult, which opens the result page when the server
 * returns errorcode 100. A CountDownTimer gates the pay button through canPay and swaps the layout
 * when it expires.
 */
package com.pt365.activity.shopui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pt365.activity.crypto.PayResult;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialog;
import com.pt365.utils.ActivityStack;
import com.pt365.utils.CmbPayHelper;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.LoginUtils;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;
import com.fenvilin.errands.wxapi.YWTWebViewActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 线下店订单支付页
 */
public class ShopOrderPayActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Static, so the value outlives this activity instance; payByBankCard stores the bank-card
     * merchant serial number here and then copies it into payId.
     */
    public static String lastSerialNo = "";
    private LinearLayout timeLayout;

    /**
     * onCreate parses it into countdownMillis; a null, empty or non-numeric value keeps the
     * 30-minute default.
     */
    private String timeToEnd; // 支付剩余时间，单位秒

    private String payOrderId; // 待支付订单ID

    private String totalPrice; // 支付金额

    private String cityId; // 城市ID

    /**
     * When true, onCreate creates no CountDownTimer, so canPay stays true for the whole time the
     * page is shown.
     */
    private boolean isPayOrder = false; // 为true时隐藏支付倒计时

    private BroadcastReceiver payReceiver; // 用作接收支付结果的广播接收器

    /**
     * Set once in onStart and never cleared, so the receiver is registered only the first time the
     * activity starts, not on every later onStart.
     */
    private boolean isReceiverRegistered = false;

    /**
     * Sent with payOrderId in queryPayResult; in this class only payByBankCard assigns it, from
     * merchantSerialNo.
     */
    private String payId;

    protected IWXAPI wxApi;

    private String outTradeNo;

    /**
     * The pay button starts nothing while this is false; every tick sets it back to true and
     * onFinish sets it to false.
     */
    private boolean canPay = true; // 通过倒计时判断是否可以支付

    private CountDownTimer countDownTimer = null;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms. This is the starting duration for both the timer and the
     * leave dialog text; it is not reduced as time passes.
     */
    private long countdownMillis = 30 * 60 * 1000; // 默认付款时间为30分钟

    private TextView secondsText, minutesText, hoursText;

    /**
     * Holds the selected pay code that the pay button dispatches on; onCreate passes 1404 to
     * selectPayWay, so WeChat starts selected.
     */
    private int payWay = 1404;

    private RelativeLayout balanceView, wechatView, alipayView, bankView, shoppingLayout, endLayout;

    private ImageView balanceIcon, wechatIcon, alipayIcon, bankIcon, backButton;

    private TextView payPriceText;

    private TextView payStateText, statePriceText1, statePriceText2;

    private RelativeLayout payButton;

    /**
     * Created with no looper argument while the activity is constructed on the main thread, so
     * results posted from the Alipay worker thread are handled on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler payResultHandler = new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what){
                case 1:
                    // msg.obj is the map returned by PayTask.payV2 in payByAlipay; the cast only
                    // holds for messages with what == 1.
                    PayResult payResult = new PayResult((Map<String,String>) msg.obj);
                    /*
                    对于支付结果请以服务端的支付结果为准
                     */
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")){
                        Toast.makeText(ShopOrderPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // A 9000 from the client only triggers a server query; the result page
                        // opens only when the server answers with errorcode 100.
                        queryPayResult("1401");
                    }else {
                        // An 8000 shows a toast only, with no server query, so the user stays on
                        // this page.
                        if (TextUtils.equals(resultStatus, "8000")){
                            Toast.makeText(ShopOrderPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(ShopOrderPayActivity.this, payResult.getMemo(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 2:
                    Toast.makeText(ShopOrderPayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    // 根据支付状态码提示支付结果
    public Handler payStatusHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case -2:
                        DialogUtils.showMessage(ShopOrderPayActivity.this, "取消支付");
                        break;
                    case -1:
                        DialogUtils.showMessage(ShopOrderPayActivity.this, "支付失败");
                        break;
                    case 0:
                        DialogUtils.showMessage(ShopOrderPayActivity.this, "支付成功");
                        break;
                    case 800:
                        DialogUtils.showMessage(ShopOrderPayActivity.this, "支付失败");
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    });

    /**
     * Set to true right after the request is handed to CmbPayHelper in startEPay.
     */
    private boolean isEPayLaunched = false;

    /**
     * Created lazily by queryPayResult, reused across queries and dismissed in each request's
     * onFinished.
     */
    Dialog loadingDialog = null;

    /**
     * 用于用户主动返回时的离开确认弹窗
     */
    private void showLeaveConfirmDialog(){
        // Shown by both the back button and the hardware back key; cancel keeps the page open and
        // confirm dismisses the dialog and finishes the activity.
        AskDialog askDialog = new AskDialog(this);
        askDialog.setCancelable(false);
        askDialog.show();
        // The content view gets top-start gravity and a scrolling movement method so longer text
        // can scroll inside the dialog.
        askDialog.getTxt_askDialog_content().setGravity(Gravity.START | Gravity.TOP);
        askDialog.getTxt_askDialog_content().setMovementMethod(new ScrollingMovementMethod());

        askDialog.setTitle("不要离开我~");
        // Uses the starting duration, not the time left: timeToEnd "900" gives 900000 / 1000 / 60
        // = 15 minutes even after many ticks have passed.
        askDialog.setContent("您的订单在" + countdownMillis / 1000 / 60 + "分钟" + "内未支付将被\n系统自动取消，请尽快完成支付");
        askDialog.setConfirmText("确认离开");
        askDialog.setCancelText("继续支付");
        askDialog.setContent_Color(Color.parseColor("#ff49496b"));
        askDialog.setConfirmText_Color(Color.parseColor("#ffff844a"));
        askDialog.setCancelText_Color(Color.parseColor("#ff999999"));
        askDialog.setTitleText_Color(Color.parseColor("#ff49496b"));
        askDialog.setContent_Gravity();

        askDialog.getBtn_askDialog_cancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askDialog.dismiss();
            }
        });
        askDialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Every tappable view shares this activity as its listener, and onClick tells them apart by
     * view id.
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        balanceView.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        alipayView.setOnClickListener(this);
        bankView.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    /**
     * Whole hours in the millisecond value, zero-padded to two digits: 3,725,000 / 3,600,000 = 1,
     * shown as "01". Values of 100 hours or more print all their digits.
     */
    private String formatHours(long time){
        long hours = time / (60 * 60) / 1000;
        return hours < 10 ? "0" + hours : "" + hours;
    }

    /**
     * Subtracts the whole hours, then divides the rest by 60,000: for 3,725,000 ms, (3,725,000 −
     * 3,600,000) / 60,000 = 2, shown as "02".
     */
    private String formatMinutes(long time){
        long hours = time / (60 * 60) / 1000;
        long minutes = (time - (hours * 60 * 60 * 1000)) / 60 / 1000;
        return "" + (minutes < 10 ? "0" + minutes : "" + minutes);
    }

    /**
     * Removes hours and minutes, then divides by 1000 with truncation: for 3,725,000 ms,
     * (3,725,000 − 3,600,000 − 120,000) / 1000 = 5, shown as "05". A remainder under 1000 ms shows
     * "00".
     */
    private String formatSeconds(long time){
        long hours = time / (60 * 60) / 1000;
        long minutes = (time - (hours * 60 * 60 * 1000)) / 60 / 1000;
        long seconds = (time - (hours * 60 * 60 * 1000) - (minutes * 60 * 1000)) / 1000;
        return seconds < 10 ? "0" + seconds : "" + seconds;
    }

    /**
     * Must run after onCreate has read totalPrice from the intent, because both price labels are
     * filled from it at the end of this method.
     */
    private void initViews(){
        timeLayout = (LinearLayout) findViewById(R.id.shop_order_pay_time);

        backButton = (ImageView) findViewById(R.id.shop_order_pay_back_btn);

        payPriceText = (TextView) findViewById(R.id.pay_order_price);

        balanceIcon = (ImageView) findViewById(R.id.shop_order_pay_balance);
        wechatIcon = (ImageView) findViewById(R.id.shop_order_pay_wechat);
        alipayIcon = (ImageView) findViewById(R.id.shop_order_pay_alipay);
        bankIcon = (ImageView) findViewById(R.id.shop_order_pay_bank);

        balanceView = (RelativeLayout) findViewById(R.id.shop_order_pay_balance_view);
        wechatView = (RelativeLayout) findViewById(R.id.shop_order_pay_wechat_view);
        alipayView = (RelativeLayout) findViewById(R.id.shop_order_pay_alipay_view);
        bankView = (RelativeLayout) findViewById(R.id.shop_order_pay_bank_view);

        hoursText = (TextView) findViewById(R.id.shop_order_main_hour);
        minutesText = (TextView) findViewById(R.id.shop_order_main_minutes);
        secondsText = (TextView) findViewById(R.id.shop_order_main_seconds);

        shoppingLayout = (RelativeLayout) findViewById(R.id.shop_order_pay_shopping);

        endLayout = (RelativeLayout) findViewById(R.id.shop_order_pay_end);
        payStateText = (TextView) findViewById(R.id.shop_order_pay_state_txt);
        statePriceText1 = (TextView) findViewById(R.id.shop_order_pay_state_price_txt1);
        statePriceText2 = (TextView) findViewById(R.id.shop_order_pay_state_price_txt2);

        payButton = (RelativeLayout) findViewById(R.id.shop_order_pay_btn);

        // formatPrice receives a pixel size converted from sp, so the pay label uses 12sp and the
        // expired-state label uses 15sp.
        payPriceText.setText(DensityUtil.formatPrice(totalPrice, DensityUtil.sp2px(this, 12)));
        statePriceText2.setText(DensityUtil.formatPrice(totalPrice, DensityUtil.sp2px(this, 15)));

    }

    // 判断微信是否已安装
    private boolean isWeChatInstalled(String appid) {
        // Created with a null app id and then registered with the given one; only the
        // isWXAppInstalled answer is returned, and the API object is discarded.
        IWXAPI api = WXAPIFactory.createWXAPI(this,null);
        api.registerApp(appid);
        if (api.isWXAppInstalled()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies the fields of the server's pay info into a JSON string and starts YWTWebViewActivity
     * with it as extra "jsonRequestData" and type 1; payByBankCard uses this path when
     * CmbPayHelper reports its app is not installed.
     */
    private void startYiWangTongPay(JSONObject reData) {
        // 接收Json数据并落地解析
        final JSONObject data = reData;

        // Each value is put between quotes exactly as getString returns it; a missing key becomes
        // the text "null", because Java string concatenation turns null into "null".
        String reqData = "{\"version\":\"" + data.getString("version") + "\",";
        reqData = reqData + "\"charset\":\"" + data.getString("charset") + "\",";
        reqData = reqData + "\"sign\":\"" + data.getString("sign") + "\",";
        reqData = reqData + "\"signType\":\"" + data.getString("signType") + "\",";
        reqData = reqData + "\"reqData\":";
        reqData = reqData + "{";
        reqData = reqData + "\"dateTime\":\"" + data.getJSONObject("reqData").getString("dateTime") + "\",";
        reqData = reqData + "\"date\":\"" + data.getJSONObject("reqData").getString("date") + "\",";
        reqData = reqData + "\"orderNo\":\"" + data.getJSONObject("reqData").getString("orderNo") + "\",";
        reqData = reqData + "\"amount\":\"" + data.getJSONObject("reqData").getString("amount") + "\",";
        reqData = reqData + "\"expireTimeSpan\":\"" + data.getJSONObject("reqData").getString("expireTimeSpan") + "\",";
        reqData = reqData + "\"payNoticeUrl\":\"" + data.getJSONObject("reqData").getString("payNoticeUrl") + "\",";
        reqData = reqData + "\"payNoticePara\":\"" + data.getJSONObject("reqData").getString("payNoticePara") + "\",";
        reqData = reqData + "\"clientIP\":\"" + data.getJSONObject("reqData").getString("clientIP") + "\",";
        reqData = reqData + "\"cardType\":\"" + data.getJSONObject("reqData").getString("cardType") + "\",";
        reqData = reqData + "\"merchantSerialNo\":\"" + data.getJSONObject("reqData").getString("merchantSerialNo") + "\",";
        reqData = reqData + "\"agrNo\":\"" + data.getJSONObject("reqData").getString("agrNo") + "\",";
        reqData = reqData + "\"branchNo\":\"" + data.getJSONObject("reqData").getString("branchNo") + "\",";
        reqData = reqData + "\"merchantNo\":\"" + data.getJSONObject("reqData").getString("merchantNo") + "\",";
        reqData = reqData + "\"mobile\":\"" + data.getJSONObject("reqData").getString("mobile") + "\",";
        reqData = reqData + "\"userID\":\"" + data.getJSONObject("reqData").getString("userID") + "\",";
        reqData = reqData + "\"lon\":\"" + data.getJSONObject("reqData").getString("lon") + "\",";
        reqData = reqData + "\"lat\":\"" + data.getJSONObject("reqData").getString("lat") + "\",";
        reqData = reqData + "\"riskLevel\":\"" + data.getJSONObject("reqData").getString("riskLevel") + "\",";
        reqData = reqData + "\"signNoticeUrl\":\"" + data.getJSONObject("reqData").getString("signNoticeUrl") + "\",";
        reqData = reqData + "\"signNoticePara\":\"" + data.getJSONObject("reqData").getString("signNoticePara") + "\",";
        // returnUrl is the last field, with no trailing comma, and the two braces close the inner
        // reqData object and then the outer one.
        reqData = reqData + "\"returnUrl\":\"" + data.getJSONObject("reqData").getString("returnUrl") + "\"";
        reqData = reqData + "}}";

        Log.i("YiWangTong", reqData);
        Intent intent = new Intent(ShopOrderPayActivity.this, YWTWebViewActivity.class);
        intent.putExtra("jsonRequestData", reqData);
        intent.putExtra("type",1);
        startActivity(intent);
    }

    /**
     * Unlike startYiWangTongPay, this reads sign1 and reqData1 instead of sign and reqData, leaves
     * out charset and the mobile, user and location fields, sends six fields with empty values,
     * and URL-encodes the string before launching.
     */
    private void startEPay(JSONObject reData){
        final JSONObject data = reData;
        String reqData = "{\"version\":\"" + data.getString("version") + "\",";
        reqData = reqData + "\"sign\":\"" + data.getString("sign1") + "\",";
        reqData = reqData + "\"signType\":\"" + data.getString("signType") + "\",";
        reqData = reqData + "\"reqData\":";
        reqData = reqData + "{";
        reqData = reqData + "\"dateTime\":\"" + data.getJSONObject("reqData1").getString("dateTime") + "\",";
        reqData = reqData + "\"date\":\"" + data.getJSONObject("reqData1").getString("date") + "\",";
        reqData = reqData + "\"orderNo\":\"" + data.getJSONObject("reqData1").getString("orderNo") + "\",";
        reqData = reqData + "\"amount\":\"" + data.getJSONObject("reqData1").getString("amount") + "\",";
        reqData = reqData + "\"expireTimeSpan\":\"" + data.getJSONObject("reqData1").getString("expireTimeSpan") + "\",";
        reqData = reqData + "\"payNoticeUrl\":\"" + data.getJSONObject("reqData1").getString("payNoticeUrl") + "\",";
        reqData = reqData + "\"payNoticePara\":\"" + data.getJSONObject("reqData1").getString("payNoticePara") + "\",";
        reqData = reqData + "\"branchNo\":\"" + data.getJSONObject("reqData1").getString("branchNo") + "\",";
        reqData = reqData + "\"merchantNo\":\"" + data.getJSONObject("reqData1").getString("merchantNo") + "\",";
        reqData = reqData + "\"returnUrl\":\"" + data.getJSONObject("reqData1").getString("returnUrl") + "\",";
        reqData = reqData + "\"clientIP\":\"" + data.getJSONObject("reqData1").getString("clientIP") + "\",";
        reqData = reqData + "\"cardType\":\"" + data.getJSONObject("reqData1").getString("cardType") + "\",";
        // These six keys are always sent, each with an empty string value.
        reqData = reqData + "\"encrypData\":\"" + "" + "\",";
        reqData = reqData + "\"encrypType\":\"" + "" + "\",";
        reqData = reqData + "\"subMerchantNo\":\"" + "" + "\",";
        reqData = reqData + "\"subMerchantName\":\"" + "" + "\",";
        reqData = reqData + "\"subMerchantTPCode\":\"" + "" + "\",";
        reqData = reqData + "\"subMerchantTPName\":\"" + "" + "\"";
        reqData = reqData + "}}";

        Log.i("YiWangTong", reqData);
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run; if it did, the unencoded string would be passed on.
            reqData = URLEncoder.encode(reqData,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        CmbPayHelper.launchCmbPay(ShopOrderPayActivity.this, reqData);
        isEPayLaunched = true;
    }

    /**
     * 通过判断传递进来的付款方式值，来改变支付方式的选择及UI
     */
    private void selectPayWay(int wayPay) {
        // Stored before the icons change, so an unknown code still becomes payWay while every icon
        // is left unselected.
        payWay = wayPay;
        // Clearing all four icons first leaves exactly one selected for each of the four known
        // codes.
        resetPayWayIcons();
        switch (wayPay){
            case 1407: // 账户余额
                balanceIcon.setSelected(true);
                break;
            case 1404: // 微信支付
                wechatIcon.setSelected(true);
                break;
            case 1401: // 支付宝
                alipayIcon.setSelected(true);
                break;
            case 1408: // 银行卡支付
                bankIcon.setSelected(true);
                break;
        }
    }

    /**
     * 重置所有图标的背景把控制图标选择的setSelected()设置成false，所有的图标变成没选择状态
     */
    private void resetPayWayIcons() {
        balanceIcon.setSelected(false);
        wechatIcon.setSelected(false);
        alipayIcon.setSelected(false);
        bankIcon.setSelected(false);
    }

    /**
     * 以支付ID及订单ID调取接口，查询支付结果，用于判断支付是否成功
     */
    public void queryPayResult(String payWay){
        // The request goes to a shared endpoint, and interfaceName names the backend call that
        // returns the payment result for payOrderId and payId.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "bsOrderController/queryPTPayResult");
        params.addBodyParameter("payOrderId", payOrderId);
        params.addBodyParameter("payId", payId);

        // The loading dialog is created once and shown again only when it is hidden, so repeated
        // queries reuse one dialog instead of stacking new ones.
        if(loadingDialog == null){
            loadingDialog = new DialogUtils().createLoadingDialogInstance(ShopOrderPayActivity.this, "获取支付结果中...", false);
            loadingDialog.show();
        }else if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }


        HttpUtil.doPost(ShopOrderPayActivity.this, params, new HttpCallback(this, params) {
            @Override
            public void onFinished() {
                super.onFinished();
                // onFinished runs after both success and failure, so the dialog is dismissed
                // either way.
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue and obj belong to HttpCallback and are read after super.onSuccess
                // has handled the response; returning here skips the errorcode check.
                if(!canContinue){
                    return;
                }
                // errorcode 100 opens the result page with both ids and finishes this page; any
                // other code shows the server message and keeps the user here.
                if(100 == obj.getInteger("errorcode")){
                    // 支付成功
                    Intent intent = new Intent(ShopOrderPayActivity.this, ShopOrderPayResultMainActivity.class);
                    intent.putExtra("payOrderId",payOrderId);
                    intent.putExtra("payId",payId);
                    startActivity(intent);
                    finish();
                }else{
                    ToastUtils.showToast(ShopOrderPayActivity.this, obj.getString("message"));
                }
            }
        });
    }

    /**
     * 支付宝支付
     */
    public void payByAlipay(){
        HttpUtil httpUtil = new HttpUtil();
        // Asks the server for Alipay pay info (code 1401) for this order, amount and city; the
        // listener receives the JSON with out_trade_no and the body string for the SDK.
        httpUtil.getPayInfo(ShopOrderPayActivity.this,payOrderId, "1401","5", totalPrice, cityId, new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject payInfo) {
                // 阿里订单参数
                outTradeNo = payInfo.getString("out_trade_no");
                final String infoStr = payInfo.getString("body");

                // payV2 blocks until the Alipay flow ends, so it runs on a new thread instead of
                // the UI thread.
                Runnable payRunnable =new Runnable(){
                    @Override
                    public void run() {
                        PayTask task = new PayTask(ShopOrderPayActivity.this);
                        Map<String,String> result = task.payV2(infoStr, true);
                        Log.i("msp", result.toString());

                        // The result map goes back to payResultHandler as what = 1, which is the
                        // only case that reads a PayResult.
                        Message message = new Message();
                        message.what = 1;
                        message.obj = result;
                        payResultHandler.sendMessage(message);
                    }
                };

                Thread  payThread = new Thread(payRunnable);
                payThread.start();
            }
        });
    }


    /**
     * 微信小程序支付
     */
    public void payByWeChatMini(){
        // The installed check runs before the API object is created; without WeChat the method
        // only shows a toast.
        if (!isWeChatInstalled(AppSession.WEICHATPAYID)) {
            Toast.makeText(ShopOrderPayActivity.this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        IWXAPI api =  WXAPIFactory.createWXAPI(ShopOrderPayActivity.this,AppSession.WEICHATPAYID);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = AppSession.WEICHATMINIPAYID;
        // 跳转小程序支付页
        req.path = "/pages/xh_pay/xh_pay?orderId=" + payOrderId + "&sessionID=" + LoginUtils.getSessionId(ActivityStack.getTopActivity()) + "&type=5";
        // MINIPTOGRAM_TYPE_RELEASE selects the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
        // This only opens the mini program; nothing in this method waits for or reads a payment
        // result.
        api.sendReq(req);

    }

    /**
     * 银行卡支付
     */
    public void payByBankCard(){
        // Asks the server for bank-card pay info (code 1408), which includes payUrl and a reqData
        // object.
        new HttpUtil().getPayInfo(ShopOrderPayActivity.this,payOrderId, "1408","5", totalPrice, cityId, new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject payInfo) {
                // PAY_URL is static and must be set before YWTWebViewActivity is started by either
                // launch path below.
                YWTWebViewActivity.PAY_URL = payInfo.getString("payUrl");
                // 重点：这里的流水就是支付Id
                String suiliu = payInfo.getJSONObject("reqData").getString("merchantSerialNo");
                lastSerialNo = suiliu;
                payId = lastSerialNo;

                // CmbPayHelper decides the route: startEPay when its app is installed, otherwise
                // the YWTWebViewActivity page.
                if(CmbPayHelper.isCmbInstalled(ShopOrderPayActivity.this)){
                    startEPay(payInfo);
                }else{
                    startYiWangTongPay(payInfo);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The four pay-way views only change the selection; payment starts only from the pay
        // button.
        switch (v.getId()){
            case R.id.shop_order_pay_back_btn:
                showLeaveConfirmDialog();
                break;
            case R.id.shop_order_pay_balance_view:
                // 账户余额
                selectPayWay(1407);
                break;
            case R.id.shop_order_pay_wechat_view:
                selectPayWay(1404);
                break;
            case R.id.shop_order_pay_alipay_view:
                selectPayWay(1401);
                break;
            case R.id.shop_order_pay_bank_view:
                selectPayWay(1408);
                break;
            case R.id.shop_order_pay_btn:
                // Once the timer has finished, canPay is false and the tap is ignored; otherwise
                // the switch starts a payment only for 1404, 1401 and 1408.
                if (canPay) {
                    switch (payWay){
                        case 1404: // 微信支付
                            payByWeChatMini();
                            break;
                        case 1401: // 支付宝支付
                            payByAlipay();
                            break;
                        case 1408: // 银行卡支付
                            payByBankCard();
                            break;
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order_pay);

        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0.0f);
        StatusBarUtil.setStatusBarDarkMode(this);

        // 接收上一页传入的数据
        timeToEnd = getIntent().getStringExtra("timeToEnd");
        payOrderId = getIntent().getStringExtra("payOrderId");
        totalPrice = getIntent().getStringExtra("totalPrice");
        cityId = getIntent().getStringExtra("cityId");
        isPayOrder = getIntent().getBooleanExtra("isPayOrder", false);

        initViews();
        bindClickListeners();

        // 默认选中微信支付
        selectPayWay(payWay);

        // 初始化广播接收器
        payReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // payway为1时按微信支付查询结果，否则按银行卡支付查询
                int payway = intent.getIntExtra("payway", 1);
                if(1 == payway){
                    queryPayResult("1404");
                } else {
                    queryPayResult("1408");
                }
            }
        };

        // timeToEnd is in seconds; for example "600" becomes 600,000 ms, and a value that fails to
        // parse falls back to 30 minutes.
        if(!TextUtils.isEmpty(timeToEnd)){

            try {
                countdownMillis = Long.parseLong(timeToEnd) * 1000;
            }catch (Exception e){
                countdownMillis = 30 * 60 * 1000;
            }
        }

        // With isPayOrder set, the countdown row is hidden and no timer exists, so the expiry
        // layout never appears.
        if(isPayOrder){
            timeLayout.setVisibility(View.GONE);

        }else{
            // Counts down from countdownMillis in 1000 ms steps; start() is chained so the timer
            // runs as soon as it is built.
            countDownTimer = new CountDownTimer(countdownMillis, 1000) {
                @Override
                public void onFinish() {
                    // After expiry the pay button starts nothing, the clock shows 00:00:00 and the
                    // end layout replaces the shopping layout.
                    canPay = false;

                    hoursText.setText("00");
                    minutesText.setText("00");
                    secondsText.setText("00");
                    shoppingLayout.setVisibility(View.GONE);

                    endLayout.setVisibility(View.VISIBLE);
                    payStateText.setText("查看我的订单");
                    statePriceText1.setVisibility(View.GONE);
                    statePriceText2.setVisibility(View.GONE);

                }

                @Override
                public void onTick(long millisUntilFinished) {

                    // Set on every tick, so canPay is true for as long as the timer is running.
                    canPay = true;

                    hoursText.setText(formatHours(millisUntilFinished));
                    minutesText.setText(formatMinutes(millisUntilFinished));
                    secondsText.setText(formatSeconds(millisUntilFinished));
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 别忘了注销广播，避免内存泄漏
        unregisterReceiver(payReceiver);

        if(countDownTimer != null){
            // Cancelling stops further onTick and onFinish calls from updating views after the
            // activity is destroyed.
            countDownTimer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity only closes through the dialog's
        // confirm button.
        if(KeyEvent.KEYCODE_BACK == keyCode){
            showLeaveConfirmDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("OrderPay_WX");
        // The filter is rebuilt on every onStart, but the flag allows only the first onStart to
        // register the receiver.
        if (!isReceiverRegistered) {
            registerReceiver(payReceiver, filter);
            isReceiverRegistered = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
