/*
 * Shows a payment chooser dialog for one order and runs the chosen payment: an Alipay SDK payment
 * on a worker thread, a WeChat mini program launch, or a YWT web payment built from fields the
 * server returns. The constructor copies the order data into static fields and calls init(), which
 * inflates the layout, greys out methods that the stored "areaRule" disables and marks the
 * preselected pay way. A tap on the pay button then dispatches on payWay. After a payment, a
 * confirm method posts the result to a server endpoint, toggles the paySuccess view through
 * finishhandler and reports to the PaySuccessListener. Because context, instance, listener and the
 * order fields are static, the static handler and appConfirmWxPay act on the values of the most
 * recently constructed dialog.
 */
package com.pt365.common.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pt365.activity.crypto.PayResult;
import com.pt365.activity.shopui.ShopMainWebActivity;
import com.pt365.common.AppSession;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.CmbPayHelper;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.SpUtil;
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
 *   支付页选择
 */
public class OrderWebViewCoat extends Dialog implements View.OnClickListener {
    /**
     * Static so that the static handler, GoOrdersToBePay and appConfirmWxPay can reach the
     * activity; each new dialog overwrites it.
     */
    private static Activity context;
    /**
     * Set in init() to the dialog being built; showDialog and dissmissDialog act on it.
     */
    private static OrderWebViewCoat instance;
    /**
     * True from init() until dismiss() runs; public so other code can test whether a chooser is
     * up.
     */
    public static boolean isOpen = false;
    private LinearLayout check_zhifubao_ll, check_weixin_ll, check_yinlian_ll;
    private static ImageView checkImg2, checkImg3, checkImg4;
    private static RelativeLayout paySuccess;
    private static String account;
    private static PaySuccessListener listener;
    /**
     * The order fields are static, so building a second dialog changes the values that a pending
     * confirm call of the first one will send.
     */
    private static String orderId = "";
    private static String out_trade_no = "";
    private static String transId = "";
    private static String sessionId;
    private TextView btn, accountTv, zhifuxinxi, zhifubianhao;
    private String title = "";
    /**
     * Selected pay code: 1401 leads to Alipay, 1420 to WeChat, 1408 to YWT; 0 means nothing is
     * chosen and blocks the pay button.
     */
    private static int payWay;
    private ImageView weixinicon, zhifubaoicon, yiwangtongicon, close_img;
    private TextView weixintv, zhifubaotv, yiwangtongtv;
    private TextView weixinnote, zhifubaonote, yiwangtongnote;
    private String petdID;
    private View view;
    /**
     * Raised once the server returns payment data, and cleared when a result arrives through
     * mHandler or handler or a confirm call starts.
     */
    public static boolean isRecharge = false;
    protected IWXAPI wxApi;
    protected JSONObject obj;
    /**
     * Holds the merchantSerialNo from the YWT reqData; appConfirmOneNetPay sends it as orderId.
     */
    private static String orderNo = "";
    private JSONObject jsonObject;
    /**
     * Created when the class loads, so it is bound to that thread's looper; it runs successHandler
     * and failsHandler, which change paySuccess visibility.
     */
    static Handler finishhandler = new Handler();

    /**
     * The arguments are written to the static fields before init() runs, because init reads
     * account, title, transId and payWay to fill the texts and set the preselected mark.
     */
    public OrderWebViewCoat(Activity context, String title, String account,  String transId, String orderId, int payWay, String sessionId, PaySuccessListener listener) {
        super(context);

        this.account = account;
        this.orderId = orderId;
        this.transId = transId;
        this.listener = listener;
        this.context = context;
        this.title = title;
        this.payWay = payWay;
        this.sessionId = sessionId;

        init();
    }

    /**
     * 返回
     */
    private static void GoOrdersToBePay() {
        // Finishes the stored activity first, then opens ShopMainWebActivity on the order list
        // page with request code 2223; handler uses this for the failure and cancel codes.
        context.finish();
        Intent intent = new Intent(context, ShopMainWebActivity.class);
        intent.putExtra("isfinsh", "nofinsh");
        intent.putExtra("url", HttpAddressValues.YUNSJOPIP_ADDRESS + "pages/order/orderList/orderList?openType=1&showHomepage=100");//跳转到待支付页面
        context.startActivityForResult(intent, 2223);
    }

    private LinearLayout check_paobi_ll;

    private void init() {
        // The cached area rule may be null, in which case all three payment rows stay enabled.
        jsonObject = (JSONObject) SpUtil.get(context, "areaRule");

        isOpen = true;
        OrderWebViewCoat.this.setCancelable(true);
        instance = this;

        Window window = OrderWebViewCoat.this.getWindow();
        // A transparent window background leaves only the layout's own drawing; the width fills
        // the screen and the height wraps the content.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.order_webview_popwindow_cost);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Runs after setContentView so the platform title divider, if any, can be found and made
        // transparent.
        dialogTitleLineColor(instance);
        btn = (TextView) window.findViewById(R.id.zhifu_btn);
        check_zhifubao_ll = (LinearLayout) window.findViewById(R.id.check_zhifubao_ll);
        check_weixin_ll = (LinearLayout) window.findViewById(R.id.check_weixin_ll);
        check_yinlian_ll = (LinearLayout) window.findViewById(R.id.check_yinlian_ll);
        paySuccess = (RelativeLayout) window.findViewById(R.id.paySuccess);
        checkImg2 = (ImageView) window.findViewById(R.id.payselect2);

        checkImg3 = (ImageView) window.findViewById(R.id.payselect3);
        checkImg4 = (ImageView) window.findViewById(R.id.payselect4);

        btn.setOnClickListener(this);
        check_zhifubao_ll.setOnClickListener(this);
        check_weixin_ll.setOnClickListener(this);
        check_yinlian_ll.setOnClickListener(this);

        accountTv = (TextView) window.findViewById(R.id.accountTv);
        accountTv.setText(account);
        zhifuxinxi = (TextView) window.findViewById(R.id.zhifuxinxi);
        zhifuxinxi.setText(title);
        zhifubianhao = (TextView) window.findViewById(R.id.zhifubianhao);
        zhifubianhao.setText(transId);

        close_img = (ImageView) window.findViewById(R.id.close_img);
        close_img.setOnClickListener(this);
        yiwangtongicon = (ImageView) window.findViewById(R.id.yiwangtongicon);
        zhifubaoicon = (ImageView) window.findViewById(R.id.zhifubaoicon);
        weixinicon = (ImageView) window.findViewById(R.id.weixinicon);

        weixinnote = (TextView) window.findViewById(R.id.weixinnote);
        zhifubaonote = (TextView) window.findViewById(R.id.zhifubaonote);
        yiwangtongnote = (TextView) window.findViewById(R.id.yiwangtongnote);

        zhifubaotv = (TextView) window.findViewById(R.id.zhifubaotv);
        weixintv = (TextView) window.findViewById(R.id.weixintv);
        yiwangtongtv = (TextView) window.findViewById(R.id.yiwangtongtv);

        close_img = (ImageView) window.findViewById(R.id.close_img);
        close_img.setOnClickListener(this);

        // A payType value of "0" or "1" disables that row, swaps in the grey icon and shows its
        // errMsg text in grey; any other value keeps the row enabled but still shows the errMsg
        // text. Each payType key must be present because its getString result is dereferenced.
        // Example: payTypeWeixin "1" disables the WeChat row.
        if (jsonObject != null) {//判断是否有区域规则数据
            if(jsonObject.getString("payTypeAli").equals("0") || jsonObject.getString("payTypeAli").equals("1")){
                check_zhifubao_ll.setEnabled(false);
                zhifubaoicon.setImageResource(R.drawable.icon_zhifubao_nor);
                zhifubaonote.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                zhifubaotv.setText(jsonObject.getString("errMsgAli"));
                zhifubaotv.setTextColor(context.getResources().getColor(R.color.grayFontColor));
            }else {
                zhifubaotv.setText(jsonObject.getString("errMsgAli"));
            }
            if(jsonObject.getString("payTypeOnenet").equals("0") || jsonObject.getString("payTypeOnenet").equals("1")){
                check_yinlian_ll.setEnabled(false);
                yiwangtongicon.setImageResource(R.drawable.icon_yiwangtong_nor);
                yiwangtongnote.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                yiwangtongtv.setText(jsonObject.getString("errMsgOnenet"));
                yiwangtongtv.setTextColor(context.getResources().getColor(R.color.grayFontColor));
            }else {
                yiwangtongtv.setText(jsonObject.getString("errMsgOnenet"));
            }
            if(jsonObject.getString("payTypeWeixin").equals("0") || jsonObject.getString("payTypeWeixin").equals("1")){
                check_weixin_ll.setEnabled(false);
                weixinicon.setImageResource(R.drawable.icon_wexin_nor);
                weixinnote.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                weixintv.setText(jsonObject.getString("errMsgWeixin"));
                weixintv.setTextColor(context.getResources().getColor(R.color.grayFontColor));
            }else {
                weixintv.setText(jsonObject.getString("errMsgWeixin"));
            }
        }

        // Marks the row that matches the preselected payWay; an unknown code such as 0 leaves all
        // three rows unmarked.
        switch (payWay) {
            case 1401:
                checkImg2.setImageResource(R.mipmap.xuanzhong_icon);
                break;
            case 1420:
                checkImg3.setImageResource(R.mipmap.xuanzhong_icon);
                break;
            case 1408:
                checkImg4.setImageResource(R.mipmap.xuanzhong_icon);
                break;
            default:
                unCheckAll();
                break;

        }
    }

    /**
     * init() runs again only if instance is null, and show() is skipped while the dialog is
     * already showing, so repeated calls do not stack.
     */
    public void showDialog() {
        if (instance == null) {
            init();
        }
        if (null != instance && !instance.isShowing()) {
            instance.show();
        }
    }

    /**
     * Static so that other code can close whichever dialog was built last; it does nothing when
     * none exists.
     */
    public static void dissmissDialog() {
        if (null != instance) {
            instance.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the WeChat and YWT rows change payWay here; the Alipay code 1401 is reached only
        // when it was passed to the constructor.
        switch (v.getId()) {
            case R.id.check_weixin_ll:
                unCheckAll();
                checkImg3.setImageResource(R.mipmap.xuanzhong_icon);
                payWay = 1420;
                break;
            case R.id.check_yinlian_ll:
                unCheckAll();
                checkImg4.setImageResource(R.mipmap.xuanzhong_icon);
                payWay = 1408;
                break;

            case R.id.close_img://取消
                // Closing reports "支付取消" with error code 0 and leaves the dismissal to the
                // listener.
                if(listener!=null){
                    listener.payCostSuccess("支付取消",payWay,0);
                }
                break;
            case R.id.zhifu_btn:
                // 0 means no method was chosen, so the toast asks for one and no request is sent.
                if (payWay == 0) {
                    ToastUtils.showToast(context, "请选择支付方式");
                    return;
                }
                // payWay is compared as text; 1406 only shows a toast, and any other unmatched
                // code does nothing.
                if ("1401".equals("" + payWay)) {
                    initAliPayParam(orderId);
                } else if ("1420".equals("" + payWay)) {
                    initWXPayParam(orderId);
                } else if ("1408".equals("" + payWay)) {
                    initYWTPayParam(orderId);
                } else if ("1406".equals("" + payWay)) {
                    DialogUtils.showToast(context, "请选择支付方式");
                }
                break;
        }
    }

    /**
     * Resets all three marks; callers then set the mark for the new choice, so one row at most
     * looks selected.
     */
    private static void unCheckAll() {
        checkImg2.setImageResource(R.mipmap.weixuanzhong_icon);
        checkImg3.setImageResource(R.mipmap.weixuanzhong_icon);
        checkImg4.setImageResource(R.mipmap.weixuanzhong_icon);
    }

    /**
     * Registers the app id and returns only whether WeChat is installed; no API version is
     * checked.
     */
    private boolean isWXAppInstalledAndSupported(String WEICHATPAYID) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp(WEICHATPAYID);
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled();
        return sIsWXAppInstalledAndSupported;
    }

    // ---------------支付宝支付
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Every result, success or not, clears isRecharge before the status is read.
            isRecharge = false;
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.parse();
                    // Only the 9000 path reaches the server and the listener; 8000 and every other
                    // status end with a toast alone.
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        appConfirmAliPay();

                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(context, payResult.getResult(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Requests Alipay order data for the static orderId with channel "4" and the title as subject;
     * the callback keeps out_trade_no in petdID, raises isRecharge and hands the body string from
     * the server to PayTask.
     */
    public void initAliPayParam(String orderid) {
        String subject = title;

        new HttpUtil().getPayInfoWeb(context, orderId, payWay + "", "4", account, "", transId, subject, new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject data) {
                petdID = data.getString("out_trade_no");
                isRecharge = true;

                // orderInfo的获取必须来自服务端；
                final String orderInfo = data.getString("body");

                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(context);
                        // payV2 blocks until the Alipay flow ends, which is why it runs on
                        // payThread; the true argument asks the SDK to show its loading indicator.
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        Log.i("msp", result.toString());

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        // The result map goes back through mHandler so the toasts and the confirm
                        // call start on that handler's thread.
                        mHandler.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        });
    }
    //将返回的string字段拼接成正常的字符串
    private void pay(JSONObject obj) {

        // Builds the request JSON by hand in a fixed key order: version, charset, sign and
        // signType, then a nested reqData with twenty-one fields ending at returnUrl, which takes
        // no trailing comma, and "}}" closes both objects. Values are quoted as they come, and a
        // missing key yields the text null, so an absent lat gives "lat":"null". reqData must be
        // present, since each lookup dereferences it.
        String out = "{" + "\"version\":" + "\"" + obj.getString("version") + "\"" + ",";

        out += "\"charset\":" + "\"" + obj.getString("charset") + "\"" + ",";

        out += "\"sign\":" + "\"" + obj.getString("sign") + "\"" + ",";

        out += "\"signType\":" + "\"" + obj.getString("signType") + "\"" + ",";

        out += "\"reqData\":";

        out += "{";

        out += "\"dateTime\":" + "\"" + obj.getJSONObject("reqData").getString("dateTime") + "\"" + ",";

        out += "\"date\":" + "\"" + obj.getJSONObject("reqData").getString("date") + "\"" + ",";

        out += "\"orderNo\":" + "\"" + obj.getJSONObject("reqData").getString("orderNo") + "\"" + ",";

        out += "\"amount\":" + "\"" + obj.getJSONObject("reqData").getString("amount") + "\"" + ",";

        out += "\"expireTimeSpan\":" + "\"" + obj.getJSONObject("reqData").getString("expireTimeSpan") + "\"" + ",";

        out += "\"payNoticeUrl\":" + "\"" + obj.getJSONObject("reqData").getString("payNoticeUrl") + "\"" + ",";

        out += "\"payNoticePara\":" + "\"" + obj.getJSONObject("reqData").getString("payNoticePara") + "\"" + ",";

        out += "\"clientIP\":" + "\"" + obj.getJSONObject("reqData").getString("clientIP") + "\"" + ",";

        out += "\"cardType\":" + "\"" + obj.getJSONObject("reqData").getString("cardType") + "\"" + ",";

        out += "\"merchantSerialNo\":" + "\"" + obj.getJSONObject("reqData").getString("merchantSerialNo") + "\"" + ",";

        out += "\"agrNo\":" + "\"" + obj.getJSONObject("reqData").getString("agrNo") + "\"" + ",";

        out += "\"branchNo\":" + "\"" + obj.getJSONObject("reqData").getString("branchNo") + "\"" + ",";

        out += "\"merchantNo\":" + "\"" + obj.getJSONObject("reqData").getString("merchantNo") + "\"" + ",";

        out += "\"mobile\":" + "\"" + obj.getJSONObject("reqData").getString("mobile") + "\"" + ",";

        out += "\"userID\":" + "\"" + obj.getJSONObject("reqData").getString("userID") + "\"" + ",";

        out += "\"lon\":" + "\"" + obj.getJSONObject("reqData").getString("lon") + "\"" + ",";

        out += "\"lat\":" + "\"" + obj.getJSONObject("reqData").getString("lat") + "\"" + ",";

        out += "\"riskLevel\":" + "\"" + obj.getJSONObject("reqData").getString("riskLevel") + "\"" + ",";

        out += "\"signNoticeUrl\":" + "\"" + obj.getJSONObject("reqData").getString("signNoticeUrl") + "\"" + ",";

        out += "\"signNoticePara\":" + "\"" + obj.getJSONObject("reqData").getString("signNoticePara") + "\"" + ",";

        out += "\"returnUrl\":" + "\"" + obj.getJSONObject("reqData").getString("returnUrl") + "\"";

        out += "}}";
        Log.i("YiWangTong", out);

        //直接进行网页支付
        Intent intent = new Intent(context, YWTWebViewActivity.class);
        // The assembled string goes to YWTWebViewActivity under jsonRequestData with type 0; this
        // method does not wait for any result.
        intent.putExtra("jsonRequestData", out);
        intent.putExtra("type", 0);
        context.startActivity(intent);//打开网页支付
    }

    //拼接返回的json，交给一网通客户端支付
    private void payApp(JSONObject obj) {

        // Same shape as pay(), but read from sign1 and reqData1, without charset or the user and
        // location fields, and with six encryption and sub-merchant keys sent as empty strings.
        String out = "{" + "\"version\":" + "\"" + obj.getString("version") + "\"" + ",";

        out += "\"sign\":" + "\"" + obj.getString("sign1") + "\"" + ",";

        out += "\"signType\":" + "\"" + obj.getString("signType") + "\"" + ",";

        out += "\"reqData\":";

        out += "{";

        out += "\"dateTime\":" + "\"" + obj.getJSONObject("reqData1").getString("dateTime") + "\"" + ",";

        out += "\"date\":" + "\"" + obj.getJSONObject("reqData1").getString("date") + "\"" + ",";

        out += "\"orderNo\":" + "\"" + obj.getJSONObject("reqData1").getString("orderNo") + "\"" + ",";

        out += "\"amount\":" + "\"" + obj.getJSONObject("reqData1").getString("amount") + "\"" + ",";

        out += "\"expireTimeSpan\":" + "\"" + obj.getJSONObject("reqData1").getString("expireTimeSpan") + "\"" + ",";

        out += "\"payNoticeUrl\":" + "\"" + obj.getJSONObject("reqData1").getString("payNoticeUrl") + "\"" + ",";

        out += "\"payNoticePara\":" + "\"" + obj.getJSONObject("reqData1").getString("payNoticePara") + "\"" + ",";

        out += "\"branchNo\":" + "\"" + obj.getJSONObject("reqData1").getString("branchNo") + "\"" + ",";

        out += "\"merchantNo\":" + "\"" + obj.getJSONObject("reqData1").getString("merchantNo") + "\"" + ",";

        out += "\"returnUrl\":" + "\"" + obj.getJSONObject("reqData1").getString("returnUrl") + "\"" + ",";

        out += "\"clientIP\":" + "\"" + obj.getJSONObject("reqData1").getString("clientIP") + "\"" + ",";

        out += "\"cardType\":" + "\"" + obj.getJSONObject("reqData1").getString("cardType") + "\"" + ",";

        out += "\"encrypData\":\"\",";

        out += "\"encrypType\":\"\",";

        out += "\"subMerchantNo\":\"\",";

        out += "\"subMerchantName\":\"\",";

        out += "\"subMerchantTPCode\":\"\",";

        out += "\"subMerchantTPName\":\"\"";

        out += "}}";
        Log.i("YiWangTong", out);
        try {
            // The whole string is URL-encoded as UTF-8 before CmbPayHelper.startPay; Java always
            // supports UTF-8, so the catch branch does not run in practice.
            out = URLEncoder.encode(out, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        CmbPayHelper.startPay(context, out);
        isYWTApp = true;
    }

    //一网通支付方式
    public void initYWTPayParam(String orderid) {
        // Sends the same server request as the Alipay path; the callback raises isRecharge and
        // hands the response to pay().
        String subject = title;

        new HttpUtil().getPayInfoWeb(context, orderId, payWay + "", "4", account, "", transId, subject, new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject data) {
                isRecharge = true;
                // PAY_URL is assigned before pay() starts YWTWebViewActivity.
                YWTWebViewActivity.PAY_URL = data.getString("payUrl");
                // appConfirmOneNetPay later sends this value, so this callback must have run first
                // or orderNo is still empty.
                orderNo = data.getJSONObject("reqData").getString("merchantSerialNo");

                pay(data);//拼接返回的json，进行支付
            }
        });
    }

    private boolean isYWTApp = false;

    //微信支付
    public void initWXPayParam(String WXPAYorderid) {
        // Without WeChat installed, only a toast appears and payWay stays 1420.
        if (isWXAppInstalledAndSupported(com.pt365.common.AppSession.WEICHATPAYID)) {
            String appId = com.pt365.common.AppSession.WEICHATPAYID;
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = com.pt365.common.AppSession.WEICHATMINIPAYID; // 填小程序原始id
            // Query values are appended without URL encoding; for example orderId 88 and account
            // 12.50 give
            // pages/xh_pay/ilt_xh_pay?orderId=88&sessionID=<sessionId>&type=5&cost=12.50.
            req.path = "pages/xh_pay/ilt_xh_pay?orderId=" + WXPAYorderid + "&sessionID=" + sessionId + "&type=" + "5"+ "&cost=" + account; //拉起小程序页面的可带参路径
            // 0 selects the release build of the mini program.
            req.miniprogramType = 0;//可选打开 开发版，体验版和正式版
            api.sendReq(req);

        } else {
            Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the order id to orderPayByRunCoinEx.do; errorcode 100 dismisses the dialog, clears the
     * marks and reports success, and the server message is toasted on every response.
     */
    private void initPaoBiParam(String orderid) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/orderPayByRunCoinEx.do");

        params.addBodyParameter("orderId", orderId);
        HttpUtil.doPost(context, params, new HttpCallback(context, params) {
            @Override
            public void onSuccess(String result) {
                // obj and canContinue in these callbacks are members of HttpCallback and are read
                // only after super.onSuccess(result) has run.
                super.onSuccess(result);
                if (100 == obj.getInteger("errorcode")) {
                    OrderWebViewCoat.dissmissDialog();
                    unCheckAll();
                    if (listener != null) {
                        listener.payCostSuccess("支付成功", payWay, obj.getInteger("errorcode"));
                    }
                }
                DialogUtils.showToast(context, obj.getString("message"));

            }
        });
    }

    /**
     * Confirms a YWT payment by sending orderNo, the merchantSerialNo saved by initYWTPayParam,
     * together with transId.
     */
    public void appConfirmOneNetPay() {
        isRecharge = false;
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "PayPlatform/confirmPayResult.do");
        params.addBodyParameter("orderId", orderNo);
        params.addBodyParameter("transId", transId);
        HttpUtil.doPost(context, params, new HttpCallback(context, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // When canContinue is false, neither the listener nor paySuccess changes.
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    // 100 is the success code: paySuccess is shown through finishhandler, then the
                    // listener receives the server errorcode.
                    finishhandler.post(new successHandler());
                    if (listener != null) {
                        listener.payCostSuccess("支付成功", payWay, obj.getInteger("errorcode"));
                    }
                    DialogUtils.showToast(context, obj.getString("message"));

                } else {
                    // Any other code hides paySuccess and reports "支付失败" with that code; this path
                    // shows no toast.
                    finishhandler.post(new failsHandler());
                    if (listener != null) {
                        listener.payCostSuccess("支付失败", payWay, obj.getInteger("errorcode"));
                    }
                }
            }
        });
    }

    /**
     * Static runnables change the static paySuccess view, so they can be posted from static code;
     * they run on the looper of finishhandler.
     */
    private static class failsHandler implements Runnable {

        @Override
        public void run() {
            paySuccess.setVisibility(View.GONE);
        }
    }

    private static class successHandler implements Runnable {

        @Override
        public void run() {
            paySuccess.setVisibility(View.VISIBLE);
        }
    }

    /**
     * type is the status text, payWay is the current code, and errorCode is 0 for a cancel and the
     * server errorcode otherwise, for example 100 on success.
     */
    public interface PaySuccessListener {
        void payCostSuccess(String type, int payWay, int errorCode);
    }

    /**
     * Static so handler can call it; sends the static order fields to afterPayOrderInfoSp with
     * payType 1102 and transactionSource 1200, then branches on errorcode 100 like the other
     * confirm calls and toasts the server message in both branches.
     */
    public static void appConfirmWxPay(){
        isRecharge = false;
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.YUNSHANGSHOP_SELECT + "ShopPlatformServer/yunShopOrderController/afterPayOrderInfoSp");
        //依次放入传递参数
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("totalPrice", account);
        params.addBodyParameter("payType", "1102");
        params.addBodyParameter("transactionSource", "1200");
        params.addBodyParameter("transactionNumber", transId);
        HttpUtil.doPost(context, params, new HttpCallback(context, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                Log.e("ressss",result);
                if (100 == obj.getInteger("errorcode")) {
                    finishhandler.post(new OrderWebViewCoat.successHandler());
                    if (listener != null) {
                        listener.payCostSuccess("支付成功", payWay, obj.getInteger("errorcode"));
                    }
                    DialogUtils.showToast(context, obj.getString("message"));

                } else {
                    finishhandler.post(new OrderWebViewCoat.failsHandler());
                    DialogUtils.showToast(context, obj.getString("message"));
                    if (listener != null) {
                        listener.payCostSuccess("支付失败", payWay, obj.getInteger("errorcode"));
                    }
                }
            }
        });
    }

    /**
     * Public static entry point for payment result codes: what 0 confirms the WeChat payment, -1
     * and -2 toast failure or cancel and then leave through GoOrdersToBePay, 800 only toasts, and
     * other codes are ignored. Exceptions are printed and swallowed, and returning false lets
     * Handler's own handleMessage run as well.
     */
    public static Handler handler = new Handler(new Handler.Callback() {

        @SuppressWarnings("deprecation")
        @Override
        public boolean handleMessage(Message arg0) {
            try {
                // Cleared before the switch, so the flag drops even for codes that are not
                // handled.
                isRecharge = false;
                switch (arg0.what) {
                    case 0:
                        appConfirmWxPay();
                        break;
                    case -1:
                        DialogUtils.showToast(context, "支付失败");
                        //返回前一页面
                        GoOrdersToBePay();
                        break;

                    case -2:
                        //取消支付
                        DialogUtils.showToast(context, "取消支付");
                        //返回前一页面
                        GoOrdersToBePay();
                        break;
                    case 800:
                        DialogUtils.showToast(context, "支付失败");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    });

    /**
     * Called from mHandler on status 9000; it matches appConfirmWxPay except for the
     * orderPayCallback endpoint and payType 1100.
     */
    public void appConfirmAliPay() {
        isRecharge = false;

        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.YUNSHANGSHOP_SELECT + "ShopPlatformServer/yunShopOrderController/orderPayCallback");
        //依次放入传递参数
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("totalPrice", account);
        params.addBodyParameter("payType", "1100");
        params.addBodyParameter("transactionSource", "1200");
        params.addBodyParameter("transactionNumber", transId);
        Log.e("sendParams",params.toString());
        HttpUtil.doPost(context, params, new HttpCallback(context, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }

                if (100 == obj.getInteger("errorcode")) {
                    finishhandler.post(new OrderWebViewCoat.successHandler());
                    if (listener != null) {
                        listener.payCostSuccess("支付成功", payWay, obj.getInteger("errorcode"));
                    }
                    DialogUtils.showToast(context, obj.getString("message"));

                } else {
                    finishhandler.post(new OrderWebViewCoat.failsHandler());
                    DialogUtils.showToast(context, obj.getString("message"));
                    if (listener != null) {
                        listener.payCostSuccess("支付失败", payWay, obj.getInteger("errorcode"));
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Every dismissal, including dissmissDialog and a cancel, passes through here, so isOpen
        // goes false whenever the dialog closes.
        super.dismiss();
        isOpen = false;
    }

    public static final void dialogTitleLineColor(Dialog dialog) {
        try {
            // Looks up the platform title divider by its resource name; the colour is set only
            // when a view is found, and 0x00000000 is fully transparent. Any exception is printed
            // and ignored.
            int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = dialog.findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(0x00000000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Repeats setCancelable(true) from init(), so the back key still cancels the dialog after
        // it is created.
        setCancelable(true);
    }


}
