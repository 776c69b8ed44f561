/*
 * Shows a full-screen recharge popup where the user picks Alipay, WeChat or a union web channel,
 * then starts that payment and reports the result. The constructor stores context, listener and
 * host activity in static fields, and initViews greys out channels that a cached areaRule turns
 * off or whose quota the amount exceeds. onClick stores the choice in the static payWay, and the
 * pay button fetches pay info for that channel and hands it to the matching flow. Results come
 * back through alipayHandler or the static wxPayHandler, which update the success views and post a
 * confirmation.
 */
package com.pt365.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.fenvilin.errands.R;
import com.fenvilin.errands.wxapi.YWTWebViewActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Extends PopupWindow and handles its own clicks. Most state is static so the static confirm
 * methods and wxPayHandler can reach the views, listener and order ids without an instance.
 * Because of that, each new popup replaces what both handlers act on.
 */
public class PayPopupWindow extends PopupWindow implements View.OnClickListener {
    private View contentView;

    /**
     * Set by each constructor call and read by every static method and handler, so the last popup
     * built wins. refreshRunCoin casts it to Activity, so it must be one.
     */
    private static Context context;

    /**
     * Called with refreshPriorityUI(100) after a successful payment or confirmation. No handler
     * checks it for null, so it must be set before a payment completes.
     */
    private static OnPayResultListener resultListener;

    /**
     * Set true just before a WeChat or Alipay SDK request goes out. Cleared by either result
     * handler and by every confirm method.
     */
    public static boolean paying = false; // 正在支付

    /**
     * Sent as the order id to getPayInfo and placed in the mini program path. Each constructor
     * call overwrites it for all popups.
     */
    public static String activityId = "";

    /**
     * Public and static so code outside this class can post results by message code. Code 0 takes
     * the success path, -1 and 800 show the failure toast, -2 shows the cancel toast, and any
     * other code only clears paying.
     */
    public static Handler wxPayHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                paying = false; // 支付结束
                switch (msg.what) {
                    case 0: {
                        DialogUtils.showToast(context, "充值成功");
                        // With payWay 4 the union confirmation is posted. Otherwise the WeChat
                        // confirmation is posted, which sends weixinOrderId with the current
                        // payWay.
                        if (payWay == 4) {
                            confirmUnionPay();
                        } else {
                            confirmWeixinPay();
                        }
                        // Switches the popup to its success state and reloads the wallet figure
                        // shown in runCoinText.
                        titleText.setText("充值成功");
                        refreshRunCoin();
                        successLayout.setVisibility(View.VISIBLE);
                        payLayout.setVisibility(View.GONE);
                        resultListener.refreshPriorityUI(100);
                        break;
                    }
                    case -1: {
                        DialogUtils.showToast(context, "充值失败");
                        break;
                    }
                    case 800: {
                        DialogUtils.showToast(context, "充值失败");
                        break;
                    }
                    case -2: {
                        DialogUtils.showToast(context, "取消充值");
                        break;
                    }
                }
            } catch (Exception ex) {
                // Any exception raised while updating views or posting is printed and dropped, so
                // the handler keeps running.
                ex.printStackTrace();
            }
            // Returning false lets the Handler go on to its own handleMessage, which is not
            // overridden here.
            return false;
        }
    });


    private LinearLayout weixinLayout;
    private ImageView weixinIcon;
    private TextView weixinLabel;
    private TextView weixinRemark;

    private RelativeLayout alipayLayout;
    private ImageView alipayIcon;
    private TextView alipayLabel;
    private TextView alipayRemark;

    private RelativeLayout unionLayout;
    private ImageView unionIcon;
    private TextView unionLabel;
    private TextView unionRemark;

    private Button payButton;

    /**
     * Static so that resetPayWaySelection, a static method, can clear the check marks.
     */
    private static ImageView alipayCheckIcon;
    private static ImageView weixinCheckIcon;
    private static ImageView unionCheckIcon;

    private LinearLayout closeLayout;

    private TextView moneyText;

    /**
     * Static views written by the result handlers. They belong to the most recently built popup.
     */
    private static TextView titleText;
    private static LinearLayout successLayout;
    private static LinearLayout payLayout;
    private TextView rewardText;

    /**
     * Filled asynchronously by refreshRunCoin with the wallet's runCoin value.
     */
    private static TextView runCoinText;

    /**
     * The selected channel code: 0 for none, 1401 for Alipay, 1404 or 1420 for the WeChat app or
     * mini program, and 1408 for the union web flow. The WeChat value is set only when the area
     * query replies.
     */
    private static int payWay;

    private String remark = "";

    /**
     * Shown in moneyText, and parsed as a float in initViews to compare against each channel's
     * quota.
     */
    private String amount;

    /**
     * Order number from the Alipay flows. confirmPay sends it.
     */
    private static String outTradeNo;

    /**
     * Order number from the WeChat pay info. confirmWeixinPay sends it, and it is copied to
     * AppSession.W_ORDER_ID.
     */
    private static String weixinOrderId = "";

    /**
     * The merchantSerialNo of the union request. confirmUnionPay sends it.
     */
    private static String unionOrderId = "";

    /**
     * Created on first use from the appid returned to payWithWeixin, then reused for later
     * requests even if a later appid differs.
     */
    protected IWXAPI wxApi;

    protected JSONObject payConfig;

    @SuppressLint("HandlerLeak")
    private Handler alipayHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            // Cleared before the status check, so every SDK outcome ends the paying state.
            paying = false; // 支付结束
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj holds the map returned by PayTask.payV2. PayResult reads the status
                    // and memo from it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the listener is notified here, and again if confirmPay's
                        // request returns errorcode 100.
                        refreshRunCoin();
                        titleText.setText("充值成功");
                        successLayout.setVisibility(View.VISIBLE);
                        payLayout.setVisibility(View.GONE);
                        confirmPay(1401);
                        resultListener.refreshPriorityUI(100);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "充值结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(context, payResult.getMemo(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Message codes for alipayHandler. payWithAlipaySdk sends SDK_PAY_FLAG along with the SDK
     * result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Stores context, listener and host activity in the shared static fields before inflating,
     * because initViews and the handlers read them. Builds a focusable popup that fills the screen
     * over a ColorDrawable backdrop.
     */
    public PayPopupWindow(final Context context, BaseActivity activity, String amount, String activityId, String remark, OnPayResultListener listener) {
        super(context);
        PayPopupWindow.context = context;
        this.amount = amount;
        resultListener = listener;
        hostActivity = activity;
        this.activityId = activityId;
        this.remark = remark;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent, so the layout root's own params are ignored and the popup's
        // MATCH_PARENT size applies.
        contentView = inflater.inflate(R.layout.activityopen_popwindow, null);
        this.setContentView(this.contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.MyDialogAnim);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        this.setBackgroundDrawable(dw);
        // Treats a tap above out_layout as a tap outside the panel. Example: with out_layout's top
        // at 600 px, lifting a finger at y=400 dismisses the popup and at y=700 it does not.
        // Returning true consumes every touch on the root view.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                int height = contentView.findViewById(R.id.out_layout).getTop();

                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        // Runs last because it reads amount, remark and context, which are set above.
        initViews(contentView);
    }

    private static BaseActivity hostActivity;

    /**
     * Posts the wallet query. On errorcode 100 with a data object, it writes runCoin into
     * runCoinText. If canContinue is false or another code comes back, the text keeps its old
     * value.
     */
    private static void refreshRunCoin() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "MyWallet/getMyWalletInfo.do");
        params.addBodyParameter("wallet", "1");
        // These casts need the stored context to be an Activity; otherwise a ClassCastException is
        // thrown.
        HttpUtil.doPost((Activity) context, params, new HttpCallback((Activity) context, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject myWalletObj = obj.getJSONObject("data");
                    if (myWalletObj != null) {
                        runCoinText.setText(myWalletObj.getString("runCoin"));
                    }
                }
            }
        });
    }

    /**
     * Binds every view, sends clicks to this popup and applies the cached area rule. If SpUtil
     * holds no areaRule, all three channels stay enabled.
     */
    private void initViews(View contentView) {

        payButton = contentView.findViewById(R.id.zhifu_btn);

        alipayLayout = contentView.findViewById(R.id.check_zhifubao_ll);
        alipayIcon = contentView.findViewById(R.id.imageView1);
        alipayLabel = contentView.findViewById(R.id.textView2);
        alipayRemark = contentView.findViewById(R.id.txt_pay_remark2);

        weixinLayout = contentView.findViewById(R.id.check_weixin_ll);
        weixinIcon = contentView.findViewById(R.id.imageView2);
        weixinLabel = contentView.findViewById(R.id.textViewe2);
        weixinRemark = contentView.findViewById(R.id.txt_pay_remark3);

        unionLayout = contentView.findViewById(R.id.check_yinlian_ll);
        unionIcon = contentView.findViewById(R.id.imageVie2w2);
        unionLabel = contentView.findViewById(R.id.textViewe233);
        unionRemark = contentView.findViewById(R.id.txt_pay_remark4);

        alipayCheckIcon = contentView.findViewById(R.id.payselect2);
        weixinCheckIcon = contentView.findViewById(R.id.payselect3);
        unionCheckIcon = contentView.findViewById(R.id.payselect4);

        payButton.setOnClickListener(this);

        alipayLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        unionLayout.setOnClickListener(this);

        closeLayout = contentView.findViewById(R.id.ll_close);
        moneyText = contentView.findViewById(R.id.tv_money);

        titleText = contentView.findViewById(R.id.tv_title);
        successLayout = contentView.findViewById(R.id.tv_success);
        payLayout = contentView.findViewById(R.id.ll_zhifu);

        rewardText = contentView.findViewById(R.id.reward);
        runCoinText = contentView.findViewById(R.id.run_coin);

        moneyText.setText(this.amount);
        closeLayout.setOnClickListener(this);

        rewardText.setText(remark);

        // For each channel, payType 0 or 2 greys it out and disables it with its errMsg text.
        // Otherwise, an amount above its quota greys it out with its quotaMsg text. Example:
        // amount "50" with quotaWeixin 30 disables WeChat and shows quotaMsgWeixin. Each payType
        // key must be present, because a null Integer cannot unbox into int, and amount must parse
        // as a float.
        JSONObject areaRule = (JSONObject) SpUtil.get(context,"areaRule");
        if(areaRule != null) {
            int payTypeOnenet = areaRule.getInteger("payTypeOnenet");
            // The remark is set before the check, so an enabled channel still shows its errMsg
            // text. The WeChat and Alipay blocks below work the same way.
            unionRemark.setText(areaRule.getString("errMsgOnenet"));
            if((payTypeOnenet == 0) || (payTypeOnenet == 2)) {
                unionIcon.setImageResource(R.drawable.icon_yiwangtong_nor);
                unionLabel.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                unionRemark.setText(areaRule.getString("errMsgOnenet"));
                unionRemark.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                // Both clickable and enabled are turned off, so the row ignores taps and onClick
                // never selects this channel.
                unionLayout.setClickable(false);
                unionLayout.setEnabled(false);
            }
            else if(Float.parseFloat(amount) > areaRule.getFloat("quotaOnenet")) {
                unionIcon.setImageResource(R.drawable.icon_yiwangtong_nor);
                unionLabel.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                unionRemark.setText(areaRule.getString("quotaMsgOnenet"));
                unionRemark.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                unionLayout.setClickable(false);
                unionLayout.setEnabled(false);
            }

            int payTypeWeixin = areaRule.getInteger("payTypeWeixin");
            weixinRemark.setText(areaRule.getString("errMsgWeixin"));
            if((payTypeWeixin == 0) || (payTypeWeixin == 2)) {
                weixinIcon.setImageResource(R.drawable.icon_wexin_nor);
                weixinLabel.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                weixinRemark.setText(areaRule.getString("errMsgWeixin"));
                weixinRemark.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                weixinLayout.setClickable(false);
                weixinLayout.setEnabled(false);
            }
            else if(Float.parseFloat(amount) > areaRule.getFloat("quotaWeixin")) {
                weixinIcon.setImageResource(R.drawable.icon_wexin_nor);
                weixinLabel.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                weixinRemark.setText(areaRule.getString("quotaMsgWeixin"));
                weixinRemark.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                weixinLayout.setClickable(false);
                weixinLayout.setEnabled(false);
            }

            int payTypeAli = areaRule.getInteger("payTypeAli");
            alipayRemark.setText(areaRule.getString("errMsgAli"));
            if((payTypeAli == 0) || (payTypeAli == 2)) {
                alipayIcon.setImageResource(R.drawable.icon_zhifubao_nor);
                alipayLabel.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                alipayRemark.setText(areaRule.getString("errMsgAli"));
                alipayRemark.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                alipayLayout.setClickable(false);
                alipayLayout.setEnabled(false);
            }
            else if(Float.parseFloat(amount) > areaRule.getFloat("quotaAli")) {
                alipayIcon.setImageResource(R.drawable.icon_zhifubao_nor);
                alipayLabel.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                alipayRemark.setText(areaRule.getString("quotaMsgAli"));
                alipayRemark.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                alipayLayout.setClickable(false);
                alipayLayout.setEnabled(false);
            }
        }
    }

    /**
     * Builds a new IWXAPI, registers the given app id and asks whether WeChat is installed. The
     * wxApi field is left unchanged.
     */
    private boolean isWeixinInstalled(String WXid) {
        boolean isInstalled = false;

        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(WXid);
        if (api.isWXAppInstalled())
            isInstalled = true;
        return isInstalled;
    }

    /**
     * Rebuilds the signed request as a JSON string with a fixed key order and reqData's fields
     * nested. Opens YWTWebViewActivity with that string as the jsonRequestData extra and type 0. A
     * missing key becomes the text null in the string, and a missing reqData object throws
     * NullPointerException.
     */
    private void startYwtPay(JSONObject payParams) {
        String jsonRequestData = "{\"version\":\"" + payParams.getString("version") + "\",";
        jsonRequestData += "\"charset\":\"" + payParams.getString("charset") + "\",";
        jsonRequestData += "\"sign\":\"" + payParams.getString("sign") + "\",";
        jsonRequestData += "\"signType\":\"" + payParams.getString("signType") + "\",";
        jsonRequestData += "\"reqData\":";
        jsonRequestData += "{";
        jsonRequestData += "\"dateTime\":\"" + payParams.getJSONObject("reqData").getString("dateTime") + "\",";
        jsonRequestData += "\"date\":\"" + payParams.getJSONObject("reqData").getString("date") + "\",";
        jsonRequestData += "\"orderNo\":\"" + payParams.getJSONObject("reqData").getString("orderNo") + "\",";
        jsonRequestData += "\"amount\":\"" + payParams.getJSONObject("reqData").getString("amount") + "\",";
        jsonRequestData += "\"expireTimeSpan\":\"" + payParams.getJSONObject("reqData").getString("expireTimeSpan") + "\",";
        jsonRequestData += "\"payNoticeUrl\":\"" + payParams.getJSONObject("reqData").getString("payNoticeUrl") + "\",";
        jsonRequestData += "\"payNoticePara\":\"" + payParams.getJSONObject("reqData").getString("payNoticePara") + "\",";
        jsonRequestData += "\"clientIP\":\"" + payParams.getJSONObject("reqData").getString("clientIP") + "\",";
        jsonRequestData += "\"cardType\":\"" + payParams.getJSONObject("reqData").getString("cardType") + "\",";
        jsonRequestData += "\"merchantSerialNo\":\"" + payParams.getJSONObject("reqData").getString("merchantSerialNo") + "\",";
        jsonRequestData += "\"agrNo\":\"" + payParams.getJSONObject("reqData").getString("agrNo") + "\",";
        jsonRequestData += "\"branchNo\":\"" + payParams.getJSONObject("reqData").getString("branchNo") + "\",";
        jsonRequestData += "\"merchantNo\":\"" + payParams.getJSONObject("reqData").getString("merchantNo") + "\",";
        jsonRequestData += "\"mobile\":\"" + payParams.getJSONObject("reqData").getString("mobile") + "\",";
        jsonRequestData += "\"userID\":\"" + payParams.getJSONObject("reqData").getString("userID") + "\",";
        jsonRequestData += "\"lon\":\"" + payParams.getJSONObject("reqData").getString("lon") + "\",";
        jsonRequestData += "\"lat\":\"" + payParams.getJSONObject("reqData").getString("lat") + "\",";
        jsonRequestData += "\"riskLevel\":\"" + payParams.getJSONObject("reqData").getString("riskLevel") + "\",";
        jsonRequestData += "\"signNoticeUrl\":\"" + payParams.getJSONObject("reqData").getString("signNoticeUrl") + "\",";
        jsonRequestData += "\"signNoticePara\":\"" + payParams.getJSONObject("reqData").getString("signNoticePara") + "\",";
        jsonRequestData += "\"returnUrl\":\"" + payParams.getJSONObject("reqData").getString("returnUrl") + "\"";
        jsonRequestData += "}";
        jsonRequestData += "}";
        Log.i("YiWangTong", jsonRequestData);
        Intent intent = new Intent(context, YWTWebViewActivity.class);
        intent.putExtra("jsonRequestData", jsonRequestData);
        intent.putExtra("type", 0);
        context.startActivity(intent);
    }

    /**
     * Resets the choice to 0 and shows all three check marks unselected. Callers then mark their
     * own choice.
     */
    private static void resetPayWaySelection() {
        payWay = 0;
        alipayCheckIcon.setImageResource(R.mipmap.icon_xuan);
        weixinCheckIcon.setImageResource(R.mipmap.icon_xuan);
        unionCheckIcon.setImageResource(R.mipmap.icon_xuan);
    }

    /**
     * Posts the Alipay order outTradeNo with the given channel code to appConfirmPay, always with
     * payType "0". On errorcode 100 it notifies the listener; otherwise it toasts the server
     * message. A popup must have been built first so that hostActivity is set.
     */
    public static void confirmPay(int mPayWay) {
        paying = false;
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
        params.addBodyParameter("orderId", outTradeNo);
        params.addBodyParameter("payType", "0");
        params.addBodyParameter("payWay", "" + mPayWay);
        HttpUtil.doPost(hostActivity, params, new HttpCallback(hostActivity, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    resultListener.refreshPriorityUI(100);
                } else {
                    DialogUtils.showToast(context, obj.getString("message"));
                }
            }
        });
    }

    /**
     * Same confirmation as confirmPay, but it sends unionOrderId and the current payWay. payWay
     * must therefore still hold the union code when this runs.
     */
    public static void confirmUnionPay() {
        paying = false;
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
        params.addBodyParameter("orderId", unionOrderId);
        params.addBodyParameter("payType", "0");
        params.addBodyParameter("payWay", "" + payWay);
        HttpUtil.doPost(hostActivity, params, new HttpCallback(hostActivity, params) {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    resultListener.refreshPriorityUI(100);
                } else {
                    DialogUtils.showToast(context, obj.getString("message"));
                }
            }
        });
    }

    /**
     * Same confirmation for the WeChat order id. It sends whatever payWay holds at call time, 1404
     * or 1420.
     */
    public static void confirmWeixinPay() {
        paying = false;
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
        params.addBodyParameter("orderId", weixinOrderId);
        params.addBodyParameter("payType", "0");
        params.addBodyParameter("payWay", "" + payWay);
        HttpUtil.doPost(hostActivity, params, new HttpCallback(hostActivity, params) {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    resultListener.refreshPriorityUI(100);
                } else {
                    DialogUtils.showToast(context, obj.getString("message"));
                }
            }
        });
    }

    /**
     * Dispatches on payWay 1408, 1404/1420 and 1401 only. Any other value clears paying and sends
     * no confirmation.
     */
    public static void confirmPayByWay() {
        paying = false;
        // Each branch sends its own order id: unionOrderId for 1408, weixinOrderId for 1404 and
        // 1420, and outTradeNo for 1401.
        if (payWay == 1408) {
            confirmUnionPay();
        } else if (payWay == 1404 || payWay == 1420) {
            confirmWeixinPay();
        } else if (payWay == 1401) {
            confirmPay(1401);
        }
    }

    /**
     * Posts the order id to the Alipay recharge endpoint while a loading dialog shows. On
     * errorcode 100 it dismisses the popup and clears the selection, and on every successful
     * response it toasts the server message. Exceptions thrown while building the request are
     * printed and dropped.
     */
    private void addAliPayRecharge(String id, String outTradeNo) {
        try {
            HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "alipayRecharge/addAliPay.do");
            params.addBodyParameter("orderId", id);
            DialogUtils.showDefaultLoadingDialog(hostActivity);
            HttpUtil.doPost(hostActivity, params, new HttpCallback(hostActivity, params) {
                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    super.onError(arg0, arg1);
                }

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    if (100 == obj.getInteger("errorcode")) {
                        PayPopupWindow.this.dismiss();
                        resetPayWaySelection();
                    }
                    DialogUtils.showToast(context, obj.getString("message"));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as addAliPayRecharge but for the WeChat recharge endpoint, with the same success and
     * message handling.
     */
    private void addWeixinRecharge(String id, String outTradeNo) {
        try {
            HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "wxPayRecharge/addWeixinPay.do");
            params.addBodyParameter("orderId", id);
            DialogUtils.showDefaultLoadingDialog(hostActivity);
            HttpUtil.doPost(hostActivity, params, new HttpCallback(hostActivity, params) {
                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    super.onError(arg0, arg1);
                }

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    if (100 == obj.getInteger("errorcode")) {
                        PayPopupWindow.this.dismiss();
                        resetPayWaySelection();
                    }
                    DialogUtils.showToast(context, obj.getString("message"));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when the Alipay area query returns 1423. Requests pay info under that code, keeps
     * out_trade_no for confirmPay and opens an alipays URI built from the returned qr_code. The
     * host activity receives the outcome under request code 1423.
     */
    public void payWithAlipay() {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.getPayInfo(context, this.activityId, "1423", "1", "", "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject payInfo) {
                outTradeNo = payInfo.getString("out_trade_no");
                String methodPay = "alipays://platformapi/startapp?saId=10000007&qrcode=" + payInfo.getString("qr_code");

                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(methodPay);
                intent.setData(content_url);
                hostActivity.startActivityForResult(intent, 1423);
            }
        });
    }

    /**
     * Launches the release mini program with the order id, the current session id and type=1 in
     * its page path. If WeChat is not installed, only a toast shows and payWay is kept.
     */
    public void payWithMiniProgram() {
        if (!isWeixinInstalled(AppSession.WEICHATPAYID)) {
            Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            String appid = AppSession.WEICHATPAYID;
            IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
            WXLaunchMiniProgram.Req miniProgramReq = new WXLaunchMiniProgram.Req();
            miniProgramReq.userName = AppSession.WEICHATMINIPAYID;  // 填小程序原始id
            miniProgramReq.path = "/pages/xh_pay/xh_pay?orderId=" + this.activityId + "&sessionID=" + LoginUtils.getSessionId(ActivityStack.getTopActivity()) + "&type=1";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页

            miniProgramReq.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版测试版 WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST
            api.sendReq(miniProgramReq);
        }
    }

    /**
     * Fetches prepay data for the current payWay, 1404 here, and sends it as a PayReq through
     * wxApi.
     */
    public void payWithWeixin() {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.getPayInfo(context, this.activityId, "" + payWay, "1", "", "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject payInfo) {
                // Set before any check, so a failure below that only shows a toast leaves paying
                // true.
                paying = true;

                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(context, payInfo.getString("appid"));
                }

                boolean isWxValidationPass = isWeixinInstalled(payInfo.getString("appid"));

                final String appid = payInfo.getString("appid");
                final String noncestr = payInfo.getString("noncestr");
                final String partnerid = payInfo.getString("partnerid");

                // Stored before the checks, so even a rejected response replaces the WeChat order
                // id.
                weixinOrderId = payInfo.getString("out_trade_no");
                AppSession.W_ORDER_ID = PayPopupWindow.weixinOrderId;
                // Only appid, partnerid and noncestr are checked for emptiness. The other PayReq
                // fields are sent as returned.
                if (StringUtils.isEmpty(appid)
                        || StringUtils.isEmpty(partnerid)
                        || StringUtils.isEmpty(noncestr)) {
                    Toast.makeText(context, "充值失败，请重试", Toast.LENGTH_SHORT).show();
                } else {
                    if (!isWxValidationPass) {
                        Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                    } else {
                        PayReq request = new PayReq();
                        request.appId = payInfo.getString("appid");
                        request.partnerId = payInfo.getString("partnerid");
                        request.prepayId = payInfo.getString("prepayid");
                        request.nonceStr = payInfo.getString("noncestr");
                        request.timeStamp = payInfo.getString("timestamp");
                        request.packageValue = payInfo.getString("package");
                        request.sign = payInfo.getString("sign");
                        wxApi.sendReq(request);
                    }
                }
            }
        });
    }

    /**
     * Stores the returned payUrl in YWTWebViewActivity.PAY_URL and merchantSerialNo as
     * unionOrderId before opening the web view, so both are in place before confirmUnionPay can
     * need them.
     */
    public void payWithYiwangtong() {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.getPayInfo(context, this.activityId, "" + payWay, "1", "", "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject payInfo) {
                YWTWebViewActivity.PAY_URL = payInfo.getString("payUrl");
                unionOrderId = payInfo.getJSONObject("reqData").getString("merchantSerialNo");
                startYwtPay(payInfo);
            }
        });
    }

    /**
     * Each selection row calls resetPayWaySelection first, so only one check mark shows. The pay
     * button then dispatches on payWay.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_close:
                PayPopupWindow.this.dismiss();
                break;
            case R.id.check_zhifubao_ll:
                resetPayWaySelection();
                alipayCheckIcon.setImageResource(R.mipmap.icon_xuan_a);
                payWay = 1401;
                break;
            case R.id.check_weixin_ll:
                resetPayWaySelection();
                weixinCheckIcon.setImageResource(R.mipmap.icon_xuan_a);
                // The server decides the WeChat variant. Until its reply arrives payWay stays 0,
                // so tapping pay in the meantime only shows the choose-a-method toast.
                final HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getWinXinpayWay.do");
                // Only an empty CurrentCityCode falls back to AREA_ID. A null one passes this test
                // and is sent as it is.
                if (!"".equals(AppSession.CurrentCityCode)) {
                    params.addBodyParameter("areaId", AppSession.CurrentCityCode);
                } else {
                    params.addBodyParameter("areaId", AppSession.AREA_ID);
                }
                HttpUtil.doPost(hostActivity, params, new HttpCallback(hostActivity, params) {
                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        super.onError(arg0, arg1);
                        // 其他状态按APP充值处理
                        payWay = 1404;
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        if (100 == obj.getInteger("errorcode")) {
                            // Example: data 1420 sets payWay to 1420, so the pay button opens the
                            // mini program. Any other data, an errorcode other than 100, or a
                            // network error sets 1404, which uses the app PayReq flow.
                            int payWayFlag = obj.getInteger("data");
                            if (1420 == payWayFlag) {
                                payWay = 1420;
                            } else {
                                payWay = 1404;
                            }
                        } else {
                            // 接口调用异常按APP充值处理
                            payWay = 1404;
                        }
                    }
                });
                break;
            case R.id.check_yinlian_ll:
                resetPayWaySelection();
                unionCheckIcon.setImageResource(R.mipmap.icon_xuan_a);
                payWay = 1408;
                break;
            // Alipay makes one more area query before paying.
            case R.id.zhifu_btn:
                if (payWay == 1401) {
                    final HttpCommonParams alipayParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getAlipayWay.do");
                    if (!"".equals(AppSession.CurrentCityCode)) {
                        alipayParams.addBodyParameter("areaId", AppSession.CurrentCityCode);
                    } else {
                        alipayParams.addBodyParameter("areaId", AppSession.AREA_ID);
                    }
                    HttpUtil.doPost(hostActivity, alipayParams, new HttpCallback(hostActivity, alipayParams) {
                        @Override
                        public void onError(Throwable arg0, boolean arg1) {
                            super.onError(arg0, arg1);
                            payWithAlipaySdk();
                        }

                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            if (100 == obj.getInteger("errorcode")) {
                                // Example: data 1423 calls payWithAlipay. Any other value, an
                                // errorcode other than 100, or a network error calls
                                // payWithAlipaySdk.
                                int payWayFlag = obj.getInteger("data");
                                if (1423 == payWayFlag) {
                                    payWithAlipay();
                                } else {
                                    payWithAlipaySdk();
                                }
                            } else {
                                // 接口调用异常按APP充值处理
                                payWithAlipaySdk();
                            }
                        }
                    });
                } else if (payWay == 1404) {
                    payWithWeixin();
                } else if (payWay == 1408) {
                    payWithYiwangtong();
                } else if (payWay == 1420) {
                    payWithMiniProgram();
                } else {
                    DialogUtils.showToast(context, "请选择支付方式");
                }
                break;
        }
    }

    /**
     * Requests the order string for payWay 1401 and keeps out_trade_no for confirmPay. Runs
     * PayTask.payV2 on a new thread because that call blocks until the payment UI finishes. The
     * result map is posted to alipayHandler as SDK_PAY_FLAG.
     */
    public void payWithAlipaySdk() {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.getPayInfo(context, this.activityId, "" + payWay, "1", "", "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject payInfo) {
                outTradeNo = payInfo.getString("out_trade_no");
                paying = true;
                final String tempBody = payInfo.getString("body");
                final Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(hostActivity);
                        Map<String, String> result = alipay.payV2(tempBody, true);
                        Log.i("msp", result.toString());

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        // Hands the map to alipayHandler's thread, because views must not be
                        // touched from this worker thread.
                        alipayHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        });
    }


    /**
     * Implemented by the caller to refresh its screen. Every call in this class passes 100.
     */
    public interface OnPayResultListener {

        void refreshPriorityUI(int reload);
    }
}
