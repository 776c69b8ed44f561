/*
 * Runs a full-screen recharge dialog. The user picks one of three payment channels, accepts an
 * agreement and pays the amount passed in. Tapping pay asks the server which Alipay or WeChat flow
 * the current area uses, then fetches order data with HttpUtil.getPayInfo. It then launches the
 * Alipay SDK on a worker thread, the WeChat app or mini program, or a web view for the third
 * channel. Results come back through alipayHandler, the static rechargeHandler or the static
 * confirm methods. Each confirm posts to pay/appConfirmPay.do and, on errorcode 100, shows the
 * success overlay and notifies the RefreshListener. Those static entry points read static fields
 * that each constructor overwrites, so they act on the most recently built window.
 */
package com.pt365.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.pt365.utils.ActivityStack;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.LoginUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StringUtils;
import com.pt365.utils.TextClickSpan;
import com.fenvilin.errands.R;
import com.fenvilin.errands.wxapi.YWTWebViewActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Implements View.OnClickListener itself, so every clickable row, the pay button and the agreement
 * icon route through the single onClick switch below.
 */
public class RechargePopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Callback fired after a recharge is reported; every call in this class passes the string "0".
     */
    public interface RefreshListener {
        void refreshPriorityUI(String money);
    }

    /**
     * Static so the static confirm methods and rechargeHandler can show toasts; each new window
     * replaces it.
     */
    private static Context context;
    private static BaseActivity hostActivity;
    private View popupView;
    private LinearLayout zhifubaoLayout, weixinLayout, yinlianLayout;
    private Button payButton;
    /**
     * Static for the same reason: the static confirm methods toggle this overlay without a window
     * instance.
     */
    private static RelativeLayout paySuccessLayout;

    /**
     * Static check-mark views for the three rows, so the static resetPayWayIcons can clear them.
     */
    private static ImageView zhifubaoCheckIcon, weixinCheckIcon, yinlianCheckIcon;
    /**
     * Selected channel: 0 none, 2 Alipay row, 3 WeChat row, 4 the third row. Written by onClick
     * and reset to 0 by resetPayWayIcons; read by confirmSelectedPay and rechargeHandler.
     */
    private static int selectedPayIndex = 0;

    /**
     * Toggled by the agreement icon; the pay button refuses to proceed while this is false.
     */
    private boolean agreementAccepted = false;

    /**
     * Order number from the latest Alipay getPayInfo reply; confirmAlipayPay sends it as orderId.
     */
    private static String outTradeNo;
    /**
     * Set true when an Alipay or WeChat app payment is launched and cleared by every confirm
     * method and handler, so outside code can tell a payment is awaiting its result.
     */
    public static boolean payInProgress;

    /**
     * Icon, title and usage-text views for each channel row; initViews greys them out according to
     * the area rules. The qiyehao fields are bound to the onenet view ids.
     */
    private ImageView qiyehaoIcon, wechatIcon, zhifubaoIcon;
    private TextView qiyehaoTitleText, wechatTitleText, zhifubaoTitleText;
    private TextView qiyehaoUsageText, wechatUsageText, zhifubaoUsageText;

    private ImageView agreementCheckIcon;
    private TextView agreementText;
    /**
     * Area payment rules loaded from SpUtil; when null, every channel row stays enabled with its
     * layout defaults.
     */
    private JSONObject areaRule;

    /**
     * Serial number taken from reqData in payWithOnenet; confirmOnenetPay sends it as orderId.
     */
    private static String merchantSerialNo = "";

    /**
     * Stores the arguments, overwrites the shared static context, activity and listener, and
     * inflates a full-screen layout over a translucent black backdrop (0xB0000000, alpha 0xB0 of
     * 0xFF). Focusable so the popup receives key and touch events.
     */
    public RechargePopupWindow(Context mContext, BaseActivity hostActivity, String amount, String rechargeId, RefreshListener listener) {
        super(mContext);
        context = mContext;
        this.amount = amount;
        this.rechargeId = rechargeId;
        refreshListener = listener;
        RechargePopupWindow.hostActivity = hostActivity;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.order_popwindow_p3_9_3_mywallent, null);
        this.setContentView(popupView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.MyDialogAnim);
        this.setBackgroundDrawable(new ColorDrawable(0xB0000000));

        // Treats taps above the top of the view with id name as taps on the backdrop. For example,
        // if that view's top is 400 px, a release at y = 250 dismisses and a release at y = 500
        // does not. Returning true consumes every touch so nothing reaches views underneath.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = popupView.findViewById(R.id.name).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        // Must run after amount is assigned, because initViews shows it and compares it against
        // the area quotas.
        initViews(popupView);
    }

    /**
     * Builds a fresh IWXAPI, registers the given app id on it and returns whether the WeChat
     * client is installed; payment methods call it before sending any request.
     */
    private boolean isWeixinInstalled(String appId) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp(appId);
        if (wxApi.isWXAppInstalled()) {
            return true;
        }
        return false;
    }

    /**
     * Turns the getPayInfo reply into the JSON text the web view expects by concatenating fields
     * from data and data.reqData in a fixed order. If a key is absent, the word null appears
     * inside its quotes, since concatenating a null String yields "null". If reqData is absent, a
     * NullPointerException is thrown.
     */
    private void startOnenetWebPay(JSONObject data) {
        String jsonString = "{\"version\":\"" + data.getString("version") + "\",";
        jsonString += "\"charset\":\"" + data.getString("charset") + "\",";
        jsonString += "\"sign\":\"" + data.getString("sign") + "\",";
        jsonString += "\"signType\":\"" + data.getString("signType") + "\",";
        jsonString += "\"reqData\":";
        jsonString += "{";
        jsonString += "\"dateTime\":\"" + data.getJSONObject("reqData").getString("dateTime") + "\",";
        jsonString += "\"date\":\"" + data.getJSONObject("reqData").getString("date") + "\",";
        jsonString += "\"orderNo\":\"" + data.getJSONObject("reqData").getString("orderNo") + "\",";
        jsonString += "\"amount\":\"" + data.getJSONObject("reqData").getString("amount") + "\",";
        jsonString += "\"expireTimeSpan\":\"" + data.getJSONObject("reqData").getString("expireTimeSpan") + "\",";
        jsonString += "\"payNoticeUrl\":\"" + data.getJSONObject("reqData").getString("payNoticeUrl") + "\",";
        jsonString += "\"payNoticePara\":\"" + data.getJSONObject("reqData").getString("payNoticePara") + "\",";
        jsonString += "\"clientIP\":\"" + data.getJSONObject("reqData").getString("clientIP") + "\",";
        jsonString += "\"cardType\":\"" + data.getJSONObject("reqData").getString("cardType") + "\",";
        jsonString += "\"merchantSerialNo\":\"" + data.getJSONObject("reqData").getString("merchantSerialNo") + "\",";
        jsonString += "\"agrNo\":\"" + data.getJSONObject("reqData").getString("agrNo") + "\",";
        jsonString += "\"branchNo\":\"" + data.getJSONObject("reqData").getString("branchNo") + "\",";
        jsonString += "\"merchantNo\":\"" + data.getJSONObject("reqData").getString("merchantNo") + "\",";
        jsonString += "\"mobile\":\"" + data.getJSONObject("reqData").getString("mobile") + "\",";
        jsonString += "\"userID\":\"" + data.getJSONObject("reqData").getString("userID") + "\",";
        jsonString += "\"lon\":\"" + data.getJSONObject("reqData").getString("lon") + "\",";
        jsonString += "\"lat\":\"" + data.getJSONObject("reqData").getString("lat") + "\",";
        jsonString += "\"riskLevel\":\"" + data.getJSONObject("reqData").getString("riskLevel") + "\",";
        jsonString += "\"signNoticeUrl\":\"" + data.getJSONObject("reqData").getString("signNoticeUrl") + "\",";
        jsonString += "\"signNoticePara\":\"" + data.getJSONObject("reqData").getString("signNoticePara") + "\",";
        jsonString += "\"returnUrl\":\"" + data.getJSONObject("reqData").getString("returnUrl") + "\"";
        jsonString += "}";
        jsonString += "}";
        Log.i("YiWangTong", jsonString);

        // The web view activity receives the request text and type 0; it also relies on PAY_URL,
        // which payWithOnenet sets before calling here.
        Intent intent = new Intent(context, YWTWebViewActivity.class);
        intent.putExtra("jsonRequestData", jsonString);
        intent.putExtra("type", 0);
        context.startActivity(intent);
    }

    /**
     * Clears the selection to 0 and unchecks all three rows. onClick calls it before checking a
     * new row, so at most one row ever shows checked. It also runs from initViews to start each
     * window with nothing selected.
     */
    private static void resetPayWayIcons() {
        selectedPayIndex = 0;
        zhifubaoCheckIcon.setImageResource(R.mipmap.weixuanzhong_icon);
        weixinCheckIcon.setImageResource(R.mipmap.weixuanzhong_icon);
        yinlianCheckIcon.setImageResource(R.mipmap.weixuanzhong_icon);
    }

    /**
     * Reports an Alipay payment to the server using outTradeNo, payType 0 and the given payWay
     * code. alipayHandler calls it with 1401 after status 9000, and confirmSelectedPay calls it
     * for index 2.
     */
    public static void confirmAlipayPay(int payWay) {
        payInProgress = false;
        final HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
        params.addBodyParameter("orderId", outTradeNo);
        params.addBodyParameter("payType", "0");
        params.addBodyParameter("payWay", "" + payWay);
        HttpUtil.doPost(hostActivity, params, new HttpCallback(hostActivity, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue false means the base callback already handled a failed or unusable
                // reply, so nothing more is done.
                if (!canContinue) return;
                // errorcode 100 shows the success overlay and refreshes the caller. Any other code
                // hides the overlay and toasts the server's message.
                if (100 == obj.getInteger("errorcode")) {
                    paySuccessLayout.setVisibility(View.VISIBLE);
                    refreshListener.refreshPriorityUI("0");
                } else {
                    paySuccessLayout.setVisibility(View.GONE);
                    DialogUtils.showToast(context, obj.getString("message"));
                }
            }
        });
    }

    /**
     * Same report as confirmAlipayPay, but keyed by merchantSerialNo and sent with payWay 1408,
     * the code payWithOnenet uses to request the order.
     */
    public static void confirmOnenetPay() {
        payInProgress = false;
        final HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
        params.addBodyParameter("orderId", merchantSerialNo);
        params.addBodyParameter("payType", "0");
        params.addBodyParameter("payWay", "1408");
        HttpUtil.doPost(hostActivity, params, new HttpCallback(hostActivity, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    paySuccessLayout.setVisibility(View.VISIBLE);
                    refreshListener.refreshPriorityUI("0");
                } else {
                    paySuccessLayout.setVisibility(View.GONE);
                    DialogUtils.showToast(context, obj.getString("message"));
                }
            }
        });
    }

    /**
     * WeChat flow code chosen in onClick from the server reply: 1420 when it selects the mini
     * program, 1404 otherwise or on error. confirmWeixinPay sends it so the report matches the
     * flow that was launched.
     */
    private static int weixinPayWay = 1404;

    /**
     * Reports a WeChat payment using lastOrderId, which payWithWeixinApp records from
     * out_trade_no, together with the current weixinPayWay.
     */
    public static void confirmWeixinPay() {
        payInProgress = false;
        final HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
        params.addBodyParameter("orderId", lastOrderId);
        params.addBodyParameter("payType", "0");
        params.addBodyParameter("payWay", "" + weixinPayWay);
        HttpUtil.doPost(hostActivity, params, new HttpCallback(hostActivity, params) {
            @Override
            public void onError(Throwable ex, boolean _isOnCallback) {
                super.onError(ex, _isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    paySuccessLayout.setVisibility(View.VISIBLE);
                    refreshListener.refreshPriorityUI("0");
                } else {
                    paySuccessLayout.setVisibility(View.GONE);
                    DialogUtils.showToast(context, obj.getString("message"));
                }
            }
        });
    }

    /**
     * Public entry for code outside this class to report the currently selected channel: 4 goes to
     * the third-channel confirm, 3 to WeChat, 2 to Alipay with 1401. With 0 or any other value,
     * only payInProgress is cleared.
     */
    public static void confirmSelectedPay() {
        payInProgress = false;
        if (selectedPayIndex == 4) {
            RechargePopupWindow.confirmOnenetPay();
        } else if (selectedPayIndex == 3) {
            RechargePopupWindow.confirmWeixinPay();
        } else if (selectedPayIndex == 2) {
            RechargePopupWindow.confirmAlipayPay(1401);
        }
    }

    /**
     * Static handler that outside code messages with a result code. It is created with the
     * no-argument Handler constructor, so it binds to the Looper of the thread that first loads
     * this class.
     */
    @SuppressLint("HandlerLeak")
    public static Handler rechargeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                payInProgress = false;
                // -2 shows a cancellation toast, and -1 and 800 show a failure toast without
                // reporting. 0 shows success, then reports through confirmOnenetPay when index is
                // 4 and through confirmWeixinPay for any other index.
                switch (msg.what) {
                    case -2:
                        DialogUtils.showToast(context, "取消充值");
                        break;
                    case -1:
                        DialogUtils.showToast(context, "充值失败");
                        break;
                    case 0:
                        DialogUtils.showToast(context, "充值成功");
                        if (selectedPayIndex == 4) {
                            confirmOnenetPay();
                        } else {
                            confirmWeixinPay();
                        }
                        // Refreshes the caller immediately, without waiting for the confirm reply;
                        // a successful confirm calls the listener again.
                        refreshListener.refreshPriorityUI("0");
                        break;
                    case 800:
                        DialogUtils.showToast(context, "充值失败");
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Kept as text. initViews parses it with Float.parseFloat, so a non-numeric amount throws
     * NumberFormatException there when a quota rule applies.
     */
    private String amount;
    /**
     * Recharge order id passed to getPayInfo by every payment path and used in the mini program
     * path.
     */
    private String rechargeId;
    private TextView accountText;
    private static RefreshListener refreshListener;

    /**
     * Receives what = 1 from the worker thread in payWithAlipay and runs on the thread that
     * created the window, where toasts can be shown.
     */
    @SuppressLint("HandlerLeak")
    private Handler alipayHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            payInProgress = false;
            switch (msg.what) {
                case 1: {
                    // msg.obj is the Map returned by PayTask.payV2; PayResult reads resultStatus,
                    // result and memo from it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, "充值成功", Toast.LENGTH_SHORT).show();
                        // Only status 9000 reports to the server. 8000 shows a pending toast
                        // without reporting, and any other status toasts the SDK's memo text.
                        confirmAlipayPay(1401);
                    } else {
                        // "8000"代表支付结果还在确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "充值结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败
                            Toast.makeText(context, payResult.getMemo(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                // Shows msg.obj as text; nothing in this class sends what = 2.
                case 2: {
                    Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Posts orderId to wxPayRecharge/addWeixinPay.do behind a loading dialog. On errorcode 100 it
     * dismisses the window and clears the selection. The server message is toasted whether or not
     * the call succeeded.
     */
    private void addWeixinPayRecord(String orderId, String money) {
        try {
            HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "wxPayRecharge/addWeixinPay.do");
            params.addBodyParameter("orderId", orderId);
            DialogUtils.showDefaultLoadingDialog(hostActivity);
            HttpUtil.doPost(hostActivity, params, new HttpCallback(hostActivity, params) {
                @Override
                public void onError(Throwable ex, boolean _isOnCallback) {
                    super.onError(ex, _isOnCallback);
                }

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    if (100 == obj.getInteger("errorcode")) {
                        RechargePopupWindow.this.dismiss();
                        RechargePopupWindow.resetPayWayIcons();
                    }
                    DialogUtils.showToast(context, obj.getString("message"));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * out_trade_no of the last WeChat app order, also copied to AppSession.W_ORDER_ID;
     * confirmWeixinPay sends it.
     */
    private static String lastOrderId = "";

    /**
     * Binds the views and wires click handling, builds the clickable agreement text, clears the
     * selection, then disables or annotates each channel row from areaRule.
     */
    private void initViews(View view) {
        areaRule = (JSONObject) SpUtil.get(hostActivity, "areaRule");
        // 充值信息UI
        qiyehaoTitleText = (TextView) view.findViewById(R.id.text_onenet);
        zhifubaoTitleText = (TextView) view.findViewById(R.id.text_zhifubao);
        wechatTitleText = (TextView) view.findViewById(R.id.text_weixin);
        zhifubaoIcon = (ImageView) view.findViewById(R.id.image_zhifubao);
        qiyehaoIcon = (ImageView) view.findViewById(R.id.image_onenet);
        wechatIcon = (ImageView) view.findViewById(R.id.image_weixin);
        qiyehaoUsageText = (TextView) view.findViewById(R.id.text_onenet_foruse);
        zhifubaoUsageText = (TextView) view.findViewById(R.id.text_zhifubao_foruse);
        wechatUsageText = (TextView) view.findViewById(R.id.text_weixin_foruse);
        payButton = (Button) view.findViewById(R.id.zhifu_btn);
        zhifubaoLayout = (LinearLayout) view.findViewById(R.id.check_zhifubao_ll);
        weixinLayout = (LinearLayout) view.findViewById(R.id.check_weixin_ll);
        yinlianLayout = (LinearLayout) view.findViewById(R.id.check_yinlian_ll);

        // These four views are static fields, so binding them here also redirects the static
        // confirm methods and handlers to this window.
        paySuccessLayout = (RelativeLayout) view.findViewById(R.id.paySuccess);
        zhifubaoCheckIcon = (ImageView) view.findViewById(R.id.payselect2);
        weixinCheckIcon = (ImageView) view.findViewById(R.id.payselect3);
        yinlianCheckIcon = (ImageView) view.findViewById(R.id.payselect4);
        agreementCheckIcon = (ImageView) view.findViewById(R.id.agreement);
        agreementText = (TextView) view.findViewById(R.id.txt_agreement);

        payButton.setOnClickListener(this);
        zhifubaoLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        yinlianLayout.setOnClickListener(this);
        agreementCheckIcon.setOnClickListener(this);

        accountText = (TextView) view.findViewById(R.id.accountTv);
        accountText.setText(amount);

        // Indices 2 to 15 cover the agreement title from its opening bracket through its closing
        // bracket. The first two characters stay plain, and tapping the span opens the agreement
        // in OrderActivityWebView.
        SpannableStringBuilder textSSB = new SpannableStringBuilder();
        textSSB.append("同意《XYZ跑腿会员服务协议》");
        TextClickSpan clickSpan = new TextClickSpan() {
            @Override
            public void onClick(View widget) {
                Intent privacyIntent = new Intent(hostActivity, OrderActivityWebView.class);
                privacyIntent.putExtra("title", "XYZ会员充值协议");
                privacyIntent.putExtra("fullFlag", "0");
                privacyIntent.putExtra("url", "http://wcs.xyz.example/orderApp/rechargeAgreement/index.html");
                hostActivity.startActivity(privacyIntent);
            }
        };
        textSSB.setSpan(clickSpan, 2, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is required for the span to receive taps; the transparent highlight
        // stops the tapped text being tinted.
        agreementText.setHighlightColor(Color.TRANSPARENT);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(textSSB);

        resetPayWayIcons();

        // Same rule for each channel. payType "0" or "2" always disables and greys the row. "1" or
        // "3" disables it only when amount exceeds that channel's quota, showing the quota
        // message. Example: amount "200" with quotaAli "100" disables the Alipay row; amount "50"
        // keeps it enabled and shows errMsgAli as usage text. Other values leave the row
        // untouched. A disabled row performs no click, so it cannot be selected. A missing payType
        // key makes the switch throw NullPointerException, as switching on a null String does.
        if (areaRule != null) {
            // 支付宝
            switch (areaRule.getString("payTypeAli")) {
                case "0":
                    zhifubaoLayout.setEnabled(false);
                    zhifubaoIcon.setImageResource(R.drawable.icon_zhifubao_nor);
                    zhifubaoTitleText.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                    zhifubaoUsageText.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                    zhifubaoUsageText.setText(areaRule.getString("errMsgAli"));
                    break;
                case "1":
                    if (Float.parseFloat(amount) > Float.parseFloat(areaRule.getString("quotaAli"))) {
                        zhifubaoLayout.setEnabled(false);
                        zhifubaoIcon.setImageResource(R.drawable.icon_zhifubao_nor);
                        zhifubaoTitleText.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                        zhifubaoUsageText.setText(areaRule.getString("quotaMsgAli"));
                        zhifubaoUsageText.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                    } else {
                        zhifubaoUsageText.setText(areaRule.getString("errMsgAli"));
                    }
                    break;
                case "2":
                    zhifubaoLayout.setEnabled(false);
                    zhifubaoIcon.setImageResource(R.drawable.icon_zhifubao_nor);
                    zhifubaoTitleText.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                    zhifubaoUsageText.setText(areaRule.getString("errMsgAli"));
                    zhifubaoUsageText.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                    break;
                case "3":
                    if (Float.parseFloat(amount) > Float.parseFloat(areaRule.getString("quotaAli"))) {
                        zhifubaoLayout.setEnabled(false);
                        zhifubaoIcon.setImageResource(R.drawable.icon_zhifubao_nor);
                        zhifubaoTitleText.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                        zhifubaoUsageText.setText(areaRule.getString("quotaMsgAli"));
                        zhifubaoUsageText.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                    } else {
                        zhifubaoUsageText.setText(areaRule.getString("errMsgAli"));
                    }
                    break;
            }
            // 一网通
            switch (areaRule.getString("payTypeOnenet")) {
                case "0":
                    yinlianLayout.setEnabled(false);
                    qiyehaoIcon.setImageResource(R.drawable.icon_yiwangtong_nor);
                    qiyehaoTitleText.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                    qiyehaoUsageText.setText(areaRule.getString("quotaMsgOnenet"));
                    qiyehaoUsageText.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                    break;
                case "1":
                    if (Float.parseFloat(amount) > Float.parseFloat(areaRule.getString("quotaOnenet"))) {
                        yinlianLayout.setEnabled(false);
                        qiyehaoIcon.setImageResource(R.drawable.icon_yiwangtong_nor);
                        qiyehaoTitleText.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                        qiyehaoUsageText.setText(areaRule.getString("quotaMsgOnenet"));
                        qiyehaoUsageText.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                    } else {
                        qiyehaoUsageText.setText(areaRule.getString("errMsgOnenet"));
                    }
                    break;
                case "2":
                    yinlianLayout.setEnabled(false);
                    qiyehaoIcon.setImageResource(R.drawable.icon_yiwangtong_nor);
                    qiyehaoTitleText.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                    qiyehaoUsageText.setText(areaRule.getString("errMsgOnenet"));
                    qiyehaoUsageText.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                    break;
                case "3":
                    if (Float.parseFloat(amount) > Float.parseFloat(areaRule.getString("quotaOnenet"))) {
                        yinlianLayout.setEnabled(false);
                        qiyehaoIcon.setImageResource(R.drawable.icon_yiwangtong_nor);
                        qiyehaoTitleText.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                        qiyehaoUsageText.setText(areaRule.getString("quotaMsgOnenet"));
                        qiyehaoUsageText.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                    } else {
                        qiyehaoUsageText.setText(areaRule.getString("errMsgOnenet"));
                    }
                    break;
            }
            // 微信
            switch (areaRule.getString("payTypeWeixin")) {
                case "0":
                    weixinLayout.setEnabled(false);
                    wechatIcon.setImageResource(R.drawable.icon_wexin_nor);
                    wechatTitleText.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                    wechatUsageText.setText(areaRule.getString("errMsgWeixin"));
                    wechatUsageText.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                    break;
                case "1":
                    if (Float.parseFloat(amount) > Float.parseFloat(areaRule.getString("quotaWeixin"))) {
                        weixinLayout.setEnabled(false);
                        wechatIcon.setImageResource(R.drawable.icon_wexin_nor);
                        wechatTitleText.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                        wechatUsageText.setText(areaRule.getString("quotaMsgWeixin"));
                        wechatUsageText.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                    } else {
                        wechatUsageText.setText(areaRule.getString("errMsgWeixin"));
                    }
                    break;
                case "2":
                    weixinLayout.setEnabled(false);
                    wechatIcon.setImageResource(R.drawable.icon_wexin_nor);
                    wechatTitleText.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                    wechatUsageText.setText(areaRule.getString("errMsgWeixin"));
                    wechatUsageText.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                    break;
                case "3":
                    if (Float.parseFloat(amount) > Float.parseFloat(areaRule.getString("quotaWeixin"))) {
                        weixinLayout.setEnabled(false);
                        wechatIcon.setImageResource(R.drawable.icon_wexin_nor);
                        wechatTitleText.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                        wechatUsageText.setText(areaRule.getString("quotaMsgWeixin"));
                        wechatUsageText.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                    } else {
                        wechatUsageText.setText(areaRule.getString("errMsgWeixin"));
                    }
                    break;
            }
        }
    }

    /**
     * Requests order data with code 1408 and payType 0. Before opening the web page it stores
     * payUrl in YWTWebViewActivity.PAY_URL and records merchantSerialNo, so a later
     * confirmOnenetPay reports the same order.
     */
    public void payWithOnenet(String rechargeId) {
        new HttpUtil().getPayInfo(context, rechargeId, "1408", "0", "", "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject obj) {
                YWTWebViewActivity.PAY_URL = obj.getString("payUrl");
                RechargePopupWindow.merchantSerialNo = obj.getJSONObject("reqData").getString("merchantSerialNo");
                startOnenetWebPay(obj);
            }
        });
    }

    /**
     * wxApi is created on the first WeChat app order from the returned appid and reused for later
     * orders from this window.
     */
    protected JSONObject payData;
    protected IWXAPI wxApi;

    /**
     * Row clicks clear the old selection and mark one channel. The pay button first requires the
     * agreement, then a selection, then starts the flow for that channel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_zhifubao_ll:
                resetPayWayIcons();
                zhifubaoCheckIcon.setImageResource(R.mipmap.xuanzhong_icon);
                selectedPayIndex = 2;
                break;
            case R.id.check_weixin_ll:
                resetPayWayIcons();
                weixinCheckIcon.setImageResource(R.mipmap.xuanzhong_icon);
                selectedPayIndex = 3;
                break;
            case R.id.check_yinlian_ll:
                resetPayWayIcons();
                yinlianCheckIcon.setImageResource(R.mipmap.xuanzhong_icon);
                selectedPayIndex = 4;
                break;
            case R.id.zhifu_btn: {
                if (!agreementAccepted) {
                    DialogUtils.showToast(context, "请同意并勾选《XYZ跑腿会员服务协议》");
                    return;
                }
                if (selectedPayIndex == 0) {
                    DialogUtils.showToast(context, "请选择支付方式");
                    return;
                } else if ("2".equals("" + selectedPayIndex)) {
                    //支付宝支付
                    HttpCommonParams params;
                    // Asks the server which Alipay flow this area uses. areaId is CurrentCityCode
                    // unless that is empty, otherwise AREA_ID. Reply data 1423 opens the QR path;
                    // a network error or a non-100 reply falls back to the SDK path.
                    params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getAlipayWay.do");
                    if (!("".equals(AppSession.CurrentCityCode))) {
                        params.addBodyParameter("areaId", AppSession.CurrentCityCode);
                    } else {
                        params.addBodyParameter("areaId", AppSession.AREA_ID);
                    }
                    HttpUtil.doPost(hostActivity, params, new HttpCallback(hostActivity, params) {
                        @Override
                        public void onError(Throwable ex, boolean _isOnCallback) {
                            super.onError(ex, _isOnCallback);
                            payWithAlipay(rechargeId);
                        }

                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            if (100 == obj.getInteger("errorcode")) {
                                if (1423 == obj.getInteger("data")) {//二维码支付
                                    payWithAlipayQr(rechargeId);
                                } else {
                                    payWithAlipay(rechargeId);
                                }
                            } else {
                                payWithAlipay(rechargeId);
                            }
                        }
                    });
                } else if ("3".equals("" + selectedPayIndex)) {
                    // 微信支付
                    HttpCommonParams params;
                    // Asks the server which WeChat flow to use, with the same areaId choice.
                    // weixinPayWay is set before each launch so confirmWeixinPay later reports the
                    // matching code, and any error or non-100 reply falls back to the app flow
                    // with 1404.
                    params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getWinXinpayWay.do");
                    if (!("".equals(AppSession.CurrentCityCode))) {
                        params.addBodyParameter("areaId", AppSession.CurrentCityCode);
                    } else {
                        params.addBodyParameter("areaId", AppSession.AREA_ID);
                    }
                    HttpUtil.doPost(hostActivity, params, new HttpCallback(hostActivity, params) {
                        @Override
                        public void onError(Throwable ex, boolean _isOnCallback) {
                            super.onError(ex, _isOnCallback);
                            weixinPayWay = 1404;
                            payWithWeixinApp();
                        }

                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            if (100 == obj.getInteger("errorcode")) {
                                if (1420 == obj.getInteger("data")) {//选择小程序支付
                                    weixinPayWay = 1420;
                                    payWithWeixinMiniProgram();
                                } else {//选择APP支付
                                    weixinPayWay = 1404;
                                    payWithWeixinApp();
                                }
                            } else {
                                //选择APP支付
                                weixinPayWay = 1404;
                                payWithWeixinApp();
                            }
                        }
                    });
                } else if ("4".equals("" + selectedPayIndex)) {
                    // When AppSession.VERSION_ISCESHI is set, the literal "0.01" is passed in
                    // place of rechargeId.
                    if (AppSession.VERSION_ISCESHI) {
                        payWithOnenet("0.01");
                    } else {
                        payWithOnenet(rechargeId);
                    }
                }
                break;
            }
            case R.id.agreement: {
                // XOR with true flips the flag on each tap, and the icon is updated to match.
                agreementAccepted ^= true;
                if (agreementAccepted) {
                    agreementCheckIcon.setImageResource(R.mipmap.xuanzhong_icon);
                } else {
                    agreementCheckIcon.setImageResource(R.mipmap.weixuanzhong_icon);
                }
                break;
            }
        }
    }

    /**
     * Fetches the signed order string (body) with code 1401 and records out_trade_no for
     * confirmAlipayPay. payV2 blocks while the Alipay UI is shown, so it runs on a new thread. The
     * result map is posted to alipayHandler rather than touching the UI from that thread.
     */
    public void payWithAlipay(String rechargeId) {
        new HttpUtil().getPayInfo(context, rechargeId, "1401", "0", "", "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject obj) {
                outTradeNo = obj.getString("out_trade_no");
                payInProgress = true;
                final String str = obj.getString("body");
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(hostActivity);
                        Map<String, String> result = alipay.payV2(str, true);
                        Log.i("msp", result.toString());
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        alipayHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        });
    }

    /**
     * Fetches a QR order with code 1423 for the window's rechargeId, records out_trade_no, and
     * opens an alipays URI carrying qr_code. Using startActivityForResult with request code 1423
     * lets the host activity tell this return apart in onActivityResult.
     */
    public void payWithAlipayQr(String orderId) {
        new HttpUtil().getPayInfo(context, rechargeId, "1423", "0", "", "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject obj) {
                outTradeNo = obj.getString("out_trade_no");
                String url = "alipays://platformapi/startapp?saId=10000007&qrcode=" + obj.getString("qr_code");//二维码地址
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                hostActivity.startActivityForResult(intent, 1423);
            }
        });
    }

    /**
     * Requires the WeChat client, then opens the release mini program at its pay page. The query
     * carries rechargeId, the session id of the top activity and type 0. No getPayInfo call is
     * made here, and payInProgress is not set.
     */
    public void payWithWeixinMiniProgram() {
        if (!isWeixinInstalled(AppSession.WEICHATPAYID)) {
            Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        String WX_APP_ID = AppSession.WEICHATPAYID;
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = AppSession.WEICHATMINIPAYID; // 小程序原始id
        req.path = "/pages/xh_pay/xh_pay" + "?orderId=" + rechargeId + "&sessionID=" + LoginUtils.getSessionId(ActivityStack.getTopActivity()) + "&type=0";
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
        api.sendReq(req);
    }

    /**
     * Fetches WeChat app pay data with code 1404. It records out_trade_no in lastOrderId and
     * AppSession.W_ORDER_ID before validating. If appid, partnerid or noncestr is empty, it toasts
     * a failure; otherwise, if the client is installed, it sends a PayReq built from the reply
     * fields.
     */
    public void payWithWeixinApp() {
        new HttpUtil().getPayInfo(context, rechargeId, "1404", "0", "", "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject obj) {
                payInProgress = true;
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(context, obj.getString("appid"));
                }
                boolean isPayable = isWeixinInstalled(obj.getString("appid"));

                String appid1 = obj.getString("appid");
                String noncestr = obj.getString("noncestr");
                String partnerId = obj.getString("partnerid");
                lastOrderId = obj.getString("out_trade_no");
                //微信订单号
                AppSession.W_ORDER_ID = lastOrderId;
                if (StringUtils.isEmpty(appid1) || StringUtils.isEmpty(partnerId) || StringUtils.isEmpty(noncestr)) {
                    Toast.makeText(context, "充值失败，请重试", Toast.LENGTH_SHORT).show();
                } else {
                    if (isPayable) {
                        PayReq request = new PayReq();
                        request.appId = obj.getString("appid");
                        request.partnerId = obj.getString("partnerid");
                        request.prepayId = obj.getString("prepayid");
                        request.nonceStr = obj.getString("noncestr");
                        request.timeStamp = obj.getString("timestamp");
                        request.packageValue = obj.getString("package");
                        request.sign = obj.getString("sign");
                        wxApi.sendReq(request);
                    } else {
                        Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Static nested class, so it holds no reference to a window; it hides whichever overlay the
     * static field currently points to.
     */
    private static class HideSuccessRunnable implements Runnable {
        @Override
        public void run() {
            paySuccessLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Counterpart that shows the static success overlay; like HideSuccessRunnable, it must run on
     * the UI thread.
     */
    private static class ShowSuccessRunnable implements Runnable {
        @Override
        public void run() {
            paySuccessLayout.setVisibility(View.VISIBLE);
        }
    }
}
