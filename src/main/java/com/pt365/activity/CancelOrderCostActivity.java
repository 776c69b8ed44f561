/*
 * Takes payment of the cost charged for cancelling an order. onCreate reads the order id and
 * amounts from the intent and fetches them from the server when either amount is missing, then
 * greys out the payment ways that area rules, per-way quotas or the wallet balances rule out.
 * Tapping a way row records selectedPayWay and moves the tick, and tapping the pay row starts one
 * of six flows. The balance, run-coin and cash flows post once and finish on success. Alipay,
 * WeChat and Yiwangtong fetch pay info, hand off to another app or a web page, and later post to
 * appConfirmPay.do with a trade id kept in a field, reaching payResultListener, which sets
 * RESULT_OK and closes the page.
 */
package com.pt365.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pt365.utils.CmbPayHelper;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.LoginUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;
import com.fenvilin.errands.wxapi.YWTWebViewActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class CancelOrderCostActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set when an Alipay or WeChat payment starts, and cleared by both result handlers. It is
     * static, so it is readable without a reference to this page.
     */
    public static boolean isPaying = false;

    /**
     * Assigned in onCreate, so it refers to the most recently created page of this type.
     */
    public static CancelOrderCostActivity instance =null;

    /**
     * Way code chosen by the row taps: 0 means none, 2 to 6 for Alipay, WeChat, Yiwangtong,
     * balance and cash, and 1406 for run coins. onCreate resets it to 0 because, being static, it
     * would otherwise carry the choice from an earlier page.
     */
    private static int selectedPayWay=0;

    private String orderId;// 订单ID
    /**
     * Static, so the ids survive a trip out to the payment app. They stay empty until a pay-info
     * response (or, for WeChat, the mini-program launch) fills them, and they are used as orderId
     * by the matching confirm call.
     */
    private static String weixinOutTradeNo="";
    /**
     * Filled from reqData.merchantSerialNo in payByYiwangtong and copied to AppSession.W_ORDER_ID
     * there; confirmYiwangtongPay sends it.
     */
    private static String yiwangtongSerialNo="";
    /**
     * Amount as text, from the intent or from loadOrderCost. It is parsed as a float for the quota
     * checks and as a double for the balance checks, and sent unchanged as cost by the two
     * fast-pay calls.
     */
    private String costDiff;//差价
    /**
     * Only shown in tvCost, but whether it is present decides in onCreate whether the order cost
     * must be fetched first.
     */
    private String totalCost;//总价
    /**
     * Together with lat, sent to the wallet query only when areaId is empty; loadOrderCost
     * replaces both with the sender address coordinates.
     */
    private String lon;
    private String lat;
    /**
     * Preferred over lon and lat when loadAvailableBalance picks its query parameters.
     */
    private String areaId;
    private TextView tvAmount;//差价

    //款项名字
    private TextView tvTitlePaobi;
    private TextView tvTitleZhifubao;
    private TextView tvTitleWeixin;
    private TextView tvTitleYiwangtong;
    private TextView tvTitleYue;
    private TextView tvYueBalance;//余额
    private TextView tvPaobiBalance;//跑币余额
    private TextView tvCost;//总价
    //款项描述
    private TextView tvZhifubao;
    private TextView tvWeixin;
    private TextView tvYiwangtong;

    private LinearLayout llPay;
    private LinearLayout llZhifubao;
    private LinearLayout llWeixin;
    private LinearLayout llYiwangtong;
    private LinearLayout llYue;
    private LinearLayout llXianjin;//现金
    private LinearLayout llPaobi;
    private ImageView ivZhifubao;
    private ImageView ivWeixin;
    private ImageView ivYiwangtong;
    private ImageView ivYue;
    private ImageView ivIconWeixin;//微信图标
    private ImageView ivIconYiwangtong;
    private ImageView ivIconZhifubao;
    private ImageView ivXianjin;
    private ImageView ivPaobi;
    /**微信支付方式：普通微信支付 */
    private int weixinPayWay = 1404;


    /**
     * Created on the first payByWeixinSdk response with that response's appid and reused by later
     * payments on this page.
     */
    protected IWXAPI wxApi;

    /**
     * Assigned in requestAlipaySdkPay and startAlipayQrPay. confirmPay sends it as orderId.
     */
    private String outTradeNo;//商户订单号

    /**
     * Static and replaced in bindListeners, so it always points at the newest page. Every success
     * path funnels into it.
     */
    private static PayResultCallback payResultListener;

    /**
     * Results are passed as strings; the implementation in bindListeners acts on "0" only.
     */
    public interface PayResultCallback{
        void refreshPriorityUI(String resultValue);
    }

    /**
     * 处理支付宝 SDK 支付结果
     */
    @SuppressLint("HandlerLeak")
    private Handler alipayHandler = new Handler() {
        // Runs on the main thread with the map that the pay thread in requestAlipaySdkPay posts
        // under what 1.
        @Override
        public void handleMessage(Message msg) {
            // Cleared before the status is read, so a failed or cancelled payment also ends the
            // paying state.
            isPaying = false;
            switch (msg.what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        tv_title.setText("支付成功");
                        // 1401 is the way code given to getPayInfo in requestAlipaySdkPay;
                        // confirmPay pairs it with the outTradeNo from that response.
                        confirmPay(1401);
                        // Sets RESULT_OK and finishes straight away, without waiting for the
                        // confirm response.
                        payResultListener.refreshPriorityUI("0");
                    } else {
                        // "8000"表示支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(CancelOrderCostActivity.this, "充值结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // Any status other than the two above shows the SDK's memo text as it
                            // comes.
                            Toast.makeText(CancelOrderCostActivity.this, payResult.getMemo(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 2:
                    Toast.makeText(CancelOrderCostActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles result codes for the WeChat and Yiwangtong flows: -2 cancelled, -1 and 800 failed, 0
     * succeeded.
     */
    public Handler callbackHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                // Cleared first, so every result code, including an unknown one, ends the paying
                // state.
                isPaying = false;
                switch (msg.what) {
                    case -2://取消充值
                        DialogUtils.showToast(CancelOrderCostActivity.this,"取消充值");
                        break;
                    case -1://充值失败
                        DialogUtils.showToast(CancelOrderCostActivity.this,"充值失败");
                        break;
                    case 0://充值成功
                        // Way 4 is the Yiwangtong row; any other selected way falls to the WeChat
                        // confirm, which uses weixinOutTradeNo and weixinPayWay.
                        if(selectedPayWay==4){
                            confirmYiwangtongPay();
                        }else{
                            confirmWeixinPay();
                        }
                        // Closes the page with RESULT_OK as soon as the confirm request is sent,
                        // not when it returns.
                        payResultListener.refreshPriorityUI("0");
                        break;
                    case 800:// 充值失败
                        DialogUtils.showToast(CancelOrderCostActivity.this, "充值失败");
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // With false, Handler still runs its own handleMessage after this callback, per the
            // Handler.Callback contract.
            return false;
        }
    });

    /** 
     * 拉起招行 App 后,返回本页面时是否需要确认一网通支付<br>
     * 值:true 继续请求确认<br>
     * 值:false 不请求确认<br>
     */
    private boolean confirmOnResume = false;

    /**   
     * 按地区支付规则和金额限额禁用不可用的支付方式
     * @param account    
     */
    private void updatePayMethods(Float account)
    {
        // These defaults are overwritten straight away by the area rule values read from SpUtil.
        String payTypeAli="3";
        String payTypeWeixin="3";
        String payTypeOnenet = "3";
        String quotaAli="";
        String quotaWeixin="";
        String quotaOnentt="";
        String errMsgAli="";
        String errMsgWeixin="";
        String errMsgOnenet="";
        String quotaMsgAli="";
        String quotaMsgWeixin="";
        String quotaMsgOnenet="";
        // Area rule kept in SpUtil under "areaRule". Each quota value must be an integer string,
        // because it goes through Integer.parseInt below.
        JSONObject areaRule = (JSONObject) SpUtil.getObject(CancelOrderCostActivity.this, "areaRule");

        payTypeAli= areaRule.getString("payTypeAli");
        payTypeWeixin= areaRule.getString("payTypeWeixin");
        payTypeOnenet = areaRule.getString("payTypeOnenet");
        quotaAli=areaRule.getString("quotaAli");
        quotaWeixin=areaRule.getString("quotaWeixin");
        quotaOnentt=areaRule.getString("quotaOnenet");
        errMsgAli=areaRule.getString("errMsgAli");
        errMsgWeixin=areaRule.getString("errMsgWeixin");
        errMsgOnenet=areaRule.getString("errMsgOnenet");
        quotaMsgAli=areaRule.getString("quotaMsgAli");
        quotaMsgWeixin=areaRule.getString("quotaMsgWeixin");
        quotaMsgOnenet=areaRule.getString("quotaMsgOnenet");

        // The area messages go in first; a way that is over its quota has its message replaced by
        // the quota message below.
        tvWeixin.setText(errMsgWeixin);
        tvYiwangtong.setText(errMsgOnenet);
        tvZhifubao.setText(errMsgAli);

        // A way is disabled when its pay type is "0" or "2" or the amount exceeds its quota. For
        // example, with quotaWeixin "200", an amount of 250.5 disables WeChat and shows
        // quotaMsgWeixin, while exactly 200.0 stays allowed because the test is strictly greater.
        if("0".equals(payTypeWeixin)||"2".equals(payTypeWeixin)||account>Integer.parseInt(quotaWeixin))
        {
            if(account>Integer.parseInt(quotaWeixin)){
                tvWeixin.setText(quotaMsgWeixin);
            }

            // Dropping the listener is what disables the row: onClick can no longer set
            // selectedPayWay to 3.
            llWeixin.setOnClickListener(null);
            tvTitleWeixin.setTextColor(getResources().getColor(R.color.grayFontColor));
            ivIconWeixin.setImageResource(R.drawable.icon_wexin_nor);
            tvWeixin.setTextColor(getResources().getColor(R.color.grayFontColor));
            // The tick image is hidden too, so selectPayMethodIcon changes on it stay unseen.
            ivWeixin.setVisibility(View.INVISIBLE);
        }
        else
        {
            // Only the icon is restored in the enabled branch. The click listener comes from
            // bindListeners, which is why initViews binds listeners before calling this.
            ivIconWeixin.setImageResource(R.drawable.icon_wexin);
        }

        // The Yiwangtong row follows the same rule using payTypeOnenet, quotaOnenet and the Onenet
        // messages.
        if("0".equals(payTypeOnenet)||"2".equals(payTypeOnenet)||account>Integer.parseInt(quotaOnentt))
        {
            if(account>Integer.parseInt(quotaOnentt)){
                tvYiwangtong.setText(quotaMsgOnenet);
            }
            tvTitleYiwangtong.setTextColor(getResources().getColor(R.color.grayFontColor));
            llYiwangtong.setOnClickListener(null);
            ivIconYiwangtong.setImageResource(R.drawable.icon_yiwangtong_nor);
            tvYiwangtong.setTextColor(getResources().getColor(R.color.grayFontColor));
            ivYiwangtong.setVisibility(View.INVISIBLE);
        }
        else
        {
            ivIconYiwangtong.setImageResource(R.drawable.icon_yiwangtong);
        }

        // Same rule for the Alipay row, using the Ali fields.
        if("0".equals(payTypeAli)||"2".equals(payTypeAli)||account>Integer.parseInt(quotaAli))
        {
            if(account>Integer.parseInt(quotaAli)){
                tvZhifubao.setText(quotaMsgAli);
            }
            tvTitleZhifubao.setTextColor(getResources().getColor(R.color.grayFontColor));
            llZhifubao.setOnClickListener(null);
            ivIconZhifubao.setImageResource(R.drawable.icon_zhifubao_nor);
            tvZhifubao.setTextColor(getResources().getColor(R.color.grayFontColor));
            ivZhifubao.setVisibility(View.INVISIBLE);
        }
        else
        {
            ivIconZhifubao.setImageResource(R.drawable.icon_zhifubao);
        }
    }

    /**
     * All seven rows route to onClick. updatePayMethods and loadAvailableBalance later null out
     * listeners on rows that cannot be used.
     */
    private void bindListeners() {
        llPay.setOnClickListener(this);
        llZhifubao.setOnClickListener(this);
        llWeixin.setOnClickListener(this);
        llYiwangtong.setOnClickListener(this);
        llYue.setOnClickListener(this);
        llPaobi.setOnClickListener(this);
        llXianjin.setOnClickListener(this);

        // Shared by the Alipay handler, callbackHandler and the three confirm calls as the one
        // success exit.
        payResultListener = new PayResultCallback() {
            @Override
            public void refreshPriorityUI(String resultValue) {
                // Sets the result before finish so the calling activity receives RESULT_OK.
                if ("0".equals(resultValue)) {
                    CancelOrderCostActivity.this.setResult(RESULT_OK);
                    ToastUtils.showToast(CancelOrderCostActivity.this, "支付成功");
                    CancelOrderCostActivity.this.finish();
                }
            }
        };

    }

    /**
     * 获取余额、跑币信息
     */
    private void loadAvailableBalance() {
        // Asks the wallet service for the balance and run-coin counts usable in this area.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "MyWallet/getAvailablePayInfo.do");
        // An area id, when present, replaces the coordinates, so only one of the two forms of
        // location is sent.
        if(StringUtils.isEmpty(areaId)){
            params.addBodyParameter("lat", lat);
            params.addBodyParameter("lon", lon);
        }else{
            params.addBodyParameter("areaId", areaId);
        }
        HttpUtil.doPost(this, params, new HttpCallback(CancelOrderCostActivity.this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                // Errorcode 100 means success here and in the other server calls of this page.
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject dataObj = obj.getJSONObject("data");
                    if (dataObj != null) {
                        tvYueBalance.setText("(余额" + dataObj.getString("pocketMoney") + "元)");
                        tvPaobiBalance.setText("(剩余" + dataObj.getString("runCoin") + "枚)");
                        // For example, pocketMoney "12.50" against costDiff "15": 12.5 < 15, so
                        // the balance row loses its listener and turns grey. An equal balance
                        // stays usable.
                        if (Double.parseDouble(dataObj.getString("pocketMoney")) < Double.parseDouble(costDiff)) {
                            llYue.setOnClickListener(null);
                            tvTitleYue.setTextColor(getResources().getColor(R.color.grayFontColor));
                            tvYueBalance.setTextColor(getResources().getColor(R.color.grayFontColor));
                        }
                        // Run coins are compared directly with costDiff, so a count of 15 covers a
                        // difference of 15.
                        if (Double.parseDouble(dataObj.getString("runCoin")) < Double.parseDouble(costDiff)) {
                            llPaobi.setOnClickListener(null);
                            tvTitlePaobi.setTextColor(getResources().getColor(R.color.grayFontColor));
                            tvPaobiBalance.setTextColor(getResources().getColor(R.color.grayFontColor));
                        }
                    }
                } else {
                    DialogUtils.showToast(CancelOrderCostActivity.this, obj.getString("message"));
                }
            }
        });
    }

    /**
     * Looks up every view the other methods write to and applies whatever amounts came in the
     * intent.
     */
    @SuppressWarnings("deprecation")
    private void initViews() {
        tvAmount = (TextView) findViewById(R.id.tv_jine);
        tvCost = (TextView) findViewById(R.id.tv_cost);
        // costDiff is empty when the intent lacked it; loadOrderCost fills the label later.
        if (!TextUtils.isEmpty(costDiff)) {
            tvAmount.setText(costDiff);
        }
        if (!TextUtils.isEmpty(totalCost)) {
            // This label shows totalCost here but costDiff when loadOrderCost fills it.
            tvCost.setText("取消订单扣款：" + totalCost + "元");
        }

        ((TextView) findViewById(R.id.tv_yue)).setText("本次使用" + costDiff + "元");
        ((TextView) findViewById(R.id.tv_paobi)).setText("本次使用" + costDiff + "元");

        tvZhifubao = (TextView) this.findViewById(R.id.tv_zhifubao);
        tvWeixin = (TextView) this.findViewById(R.id.tv_weixin);
        tvYiwangtong = (TextView) this.findViewById(R.id.tv_yiwantong);

        tvTitleYue = (TextView) this.findViewById(R.id.tv_title_yue);
        tvYueBalance = (TextView) this.findViewById(R.id.tv_title_yue2);
        tvPaobiBalance = (TextView) this.findViewById(R.id.tv_title_paobi2);
        tvTitleWeixin = (TextView) this.findViewById(R.id.tv_title_weixin);
        tvTitleYiwangtong = (TextView) this.findViewById(R.id.tv_title_yiwangtong);
        tvTitleZhifubao = (TextView) this.findViewById(R.id.tv_title_zhifubao);
        tvTitlePaobi = (TextView) this.findViewById(R.id.tv_title_paobi);

        llPay = (LinearLayout) this.findViewById(R.id.ll_pay);
        llZhifubao = (LinearLayout) this.findViewById(R.id.ll_zhifubao);
        llWeixin = (LinearLayout) this.findViewById(R.id.ll_weixin);
        llYiwangtong = (LinearLayout) this.findViewById(R.id.ll_yiwangtong);
        llYue = (LinearLayout) this.findViewById(R.id.ll_yue);
        llPaobi = (LinearLayout) this.findViewById(R.id.ll_paobi);
        llXianjin = (LinearLayout) this.findViewById(R.id.ll_xianjin);

        ivZhifubao = (ImageView) this.findViewById(R.id.iv_zhifubao);
        ivWeixin = (ImageView) this.findViewById(R.id.iv_weixin);
        ivYiwangtong = (ImageView) this.findViewById(R.id.iv_yiwangtong);
        ivYue = (ImageView) this.findViewById(R.id.iv_yue);
        ivXianjin = (ImageView) this.findViewById(R.id.iv_xianjin);
        ivPaobi = (ImageView) this.findViewById(R.id.iv_paobi);
        ivIconWeixin = (ImageView) this.findViewById(R.id.iv_icon_weixin);
        ivIconYiwangtong = (ImageView) this.findViewById(R.id.iv_icon_yiwangtong);
        ivIconZhifubao = (ImageView) this.findViewById(R.id.iv_icon_zhifubao);

        // Bound before updatePayMethods, so the listeners it removes stay removed.
        bindListeners();

        // Skipped when costDiff is empty; loadOrderCost runs the same check once the amount
        // arrives.
        if(costDiff!=null && !costDiff.equals("")){
            updatePayMethods(Float.parseFloat(costDiff));
        }
    }

    /**
     * Builds a fresh API instance each call, registers appId with it, and returns whether WeChat
     * is installed.
     */
    private boolean registerWxAndCheckInstalled(String appId) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, null);
        wxapi.registerApp(appId);
        if (wxapi.isWXAppInstalled()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hand-builds the JSON request from the top-level and reqData fields of the pay-info response
     * and passes it to YWTWebViewActivity with type 3. Unlike the native path, it does not set
     * confirmOnResume.
     */
    private void startYiwangtongWebPay(JSONObject yiwangtongOrderData) {
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"version\":\"" + yiwangtongOrderData.getString("version") + "\",");
        sb.append("\"charset\":\"" + yiwangtongOrderData.getString("charset") + "\",");
        sb.append("\"sign\":\"" + yiwangtongOrderData.getString("sign") + "\",");
        sb.append("\"signType\":\"" + yiwangtongOrderData.getString("signType") + "\",");
        sb.append("\"reqData\":");
        sb.append("{");
        sb.append("\"dateTime\":\"" + yiwangtongOrderData.getJSONObject("reqData").getString("dateTime") + "\",");
        sb.append("\"date\":\"" + yiwangtongOrderData.getJSONObject("reqData").getString("date") + "\",");
        sb.append("\"orderNo\":\"" + yiwangtongOrderData.getJSONObject("reqData").getString("orderNo") + "\",");
        sb.append("\"amount\":\"" + yiwangtongOrderData.getJSONObject("reqData").getString("amount") + "\",");
        sb.append("\"expireTimeSpan\":\"" + yiwangtongOrderData.getJSONObject("reqData").getString("expireTimeSpan") + "\",");
        sb.append("\"payNoticeUrl\":\"" + yiwangtongOrderData.getJSONObject("reqData").getString("payNoticeUrl") + "\",");
        sb.append("\"payNoticePara\":\"" + yiwangtongOrderData.getJSONObject("reqData").getString("payNoticePara") + "\",");
        sb.append("\"clientIP\":\"" + yiwangtongOrderData.getJSONObject("reqData").getString("clientIP") + "\",");
        sb.append("\"cardType\":\"" + yiwangtongOrderData.getJSONObject("reqData").getString("cardType") + "\",");
        sb.append("\"merchantSerialNo\":\"" + yiwangtongOrderData.getJSONObject("reqData").getString("merchantSerialNo") + "\",");
        sb.append("\"agrNo\":\"" + yiwangtongOrderData.getJSONObject("reqData").getString("agrNo") + "\",");
        sb.append("\"branchNo\":\"" + yiwangtongOrderData.getJSONObject("reqData").getString("branchNo") + "\",");
        sb.append("\"merchantNo\":\"" + yiwangtongOrderData.getJSONObject("reqData").getString("merchantNo") + "\",");
        sb.append("\"mobile\":\"" + yiwangtongOrderData.getJSONObject("reqData").getString("mobile") + "\",");
        sb.append("\"userID\":\"" + yiwangtongOrderData.getJSONObject("reqData").getString("userID") + "\",");
        sb.append("\"lon\":\"" + yiwangtongOrderData.getJSONObject("reqData").getString("lon") + "\",");
        sb.append("\"lat\":\"" + yiwangtongOrderData.getJSONObject("reqData").getString("lat") + "\",");
        sb.append("\"riskLevel\":\"" + yiwangtongOrderData.getJSONObject("reqData").getString("riskLevel") + "\",");
        sb.append("\"signNoticeUrl\":\"" + yiwangtongOrderData.getJSONObject("reqData").getString("signNoticeUrl") + "\",");
        sb.append("\"signNoticePara\":\"" + yiwangtongOrderData.getJSONObject("reqData").getString("signNoticePara") + "\",");
        sb.append("\"returnUrl\":\"" + yiwangtongOrderData.getJSONObject("reqData").getString("returnUrl") + "\"");
        sb.append("}}");

        String jsonRequestData = sb.toString();
        // Logs the whole request, sign included, under the YiWangTong tag.
        Log.i("YiWangTong", jsonRequestData);

        Intent mIntent = new Intent(CancelOrderCostActivity.this, YWTWebViewActivity.class);
        mIntent.putExtra("jsonRequestData", jsonRequestData);
        mIntent.putExtra("type", 3);
        this.startActivity(mIntent);
    }

    /**
     * Builds the app request from "sign1" and "reqData1" instead of the fields used by the web
     * path. The six encryption and sub-merchant fields are always sent as empty strings.
     */
    private void launchYiwangtongNative(JSONObject yiwangtongOrderData) {
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"version\":\"" + yiwangtongOrderData.getString("version") + "\",");
        sb.append("\"sign\":\"" + yiwangtongOrderData.getString("sign1") + "\",");
        sb.append("\"signType\":\"" + yiwangtongOrderData.getString("signType") + "\",");
        sb.append("\"reqData\":");
        sb.append("{");
        sb.append("\"dateTime\":\"" + yiwangtongOrderData.getJSONObject("reqData1").getString("dateTime") + "\",");
        sb.append("\"date\":\"" + yiwangtongOrderData.getJSONObject("reqData1").getString("date") + "\",");
        sb.append("\"orderNo\":\"" + yiwangtongOrderData.getJSONObject("reqData1").getString("orderNo") + "\",");
        sb.append("\"amount\":\"" + yiwangtongOrderData.getJSONObject("reqData1").getString("amount") + "\",");
        sb.append("\"expireTimeSpan\":\"" + yiwangtongOrderData.getJSONObject("reqData1").getString("expireTimeSpan") + "\",");
        sb.append("\"payNoticeUrl\":\"" + yiwangtongOrderData.getJSONObject("reqData1").getString("payNoticeUrl") + "\",");
        sb.append("\"payNoticePara\":\"" + yiwangtongOrderData.getJSONObject("reqData1").getString("payNoticePara") + "\",");
        sb.append("\"branchNo\":\"" + yiwangtongOrderData.getJSONObject("reqData1").getString("branchNo") + "\",");
        sb.append("\"merchantNo\":\"" + yiwangtongOrderData.getJSONObject("reqData1").getString("merchantNo") + "\",");
        sb.append("\"returnUrl\":\"" + yiwangtongOrderData.getJSONObject("reqData1").getString("returnUrl") + "\",");
        sb.append("\"clientIP\":\"" + yiwangtongOrderData.getJSONObject("reqData1").getString("clientIP") + "\",");
        sb.append("\"cardType\":\"" + yiwangtongOrderData.getJSONObject("reqData1").getString("cardType") + "\",");
        sb.append("\"encrypData\":\"" + "" + "\",");
        sb.append("\"encrypType\":\"" + "" + "\",");
        sb.append("\"subMerchantNo\":\"" + "" + "\",");
        sb.append("\"subMerchantName\":\"" + "" + "\",");
        sb.append("\"subMerchantTPCode\":\"" + "" + "\",");
        sb.append("\"subMerchantTPName\":\"" + "" + "\"");
        sb.append("}}");
        String jsonRequestData = sb.toString();
        Log.i("YiWangTong", jsonRequestData);

        try {
            // Encoded as UTF-8 before it goes to CmbPayHelper. Java guarantees UTF-8 support, so
            // the catch does not run in practice.
            jsonRequestData = URLEncoder.encode(jsonRequestData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        CmbPayHelper.launchCmbPay(CancelOrderCostActivity.this, jsonRequestData);
        // Set after the launch so that onResume confirms the payment when the user comes back from
        // the other app.
        confirmOnResume = true;
    }

    /**
     * Icon index 0 to 5 maps to Alipay, WeChat, Yiwangtong, balance, cash and run coins. This
     * index differs from the selectedPayWay codes, and any other value leaves all icons unchanged.
     */
    @SuppressWarnings("deprecation")
    private void selectPayMethodIcon(int payIcon){
        switch (payIcon) {
            case 0:
                ivZhifubao.setImageResource(R.drawable.zf_xuan_xuanzhong);
                ivWeixin.setImageResource(R.drawable.zf_xuan_weixuan);
                ivYiwangtong.setImageResource(R.drawable.zf_xuan_weixuan);
                ivYue.setImageResource(R.drawable.zf_xuan_weixuan);
                ivXianjin.setImageResource(R.drawable.zf_xuan_weixuan);
                ivPaobi.setImageResource(R.drawable.zf_xuan_weixuan);
                break;
            case 1:
                ivZhifubao.setImageResource(R.drawable.zf_xuan_weixuan);
                ivWeixin.setImageResource(R.drawable.zf_xuan_xuanzhong);
                ivYiwangtong.setImageResource(R.drawable.zf_xuan_weixuan);
                ivYue.setImageResource(R.drawable.zf_xuan_weixuan);
                ivXianjin.setImageResource(R.drawable.zf_xuan_weixuan);
                ivPaobi.setImageResource(R.drawable.zf_xuan_weixuan);
                break;
            case 2:
                ivZhifubao.setImageResource(R.drawable.zf_xuan_weixuan);
                ivWeixin.setImageResource(R.drawable.zf_xuan_weixuan);
                ivYiwangtong.setImageResource(R.drawable.zf_xuan_xuanzhong);
                ivYue.setImageResource(R.drawable.zf_xuan_weixuan);
                ivXianjin.setImageResource(R.drawable.zf_xuan_weixuan);
                ivPaobi.setImageResource(R.drawable.zf_xuan_weixuan);
                break;
            case 3:
                ivZhifubao.setImageResource(R.drawable.zf_xuan_weixuan);
                ivWeixin.setImageResource(R.drawable.zf_xuan_weixuan);
                ivYiwangtong.setImageResource(R.drawable.zf_xuan_weixuan);
                ivYue.setImageResource(R.drawable.zf_xuan_xuanzhong);
                ivXianjin.setImageResource(R.drawable.zf_xuan_weixuan);
                ivPaobi.setImageResource(R.drawable.zf_xuan_weixuan);
                break;
            case 4:
                ivZhifubao.setImageResource(R.drawable.zf_xuan_weixuan);
                ivWeixin.setImageResource(R.drawable.zf_xuan_weixuan);
                ivYiwangtong.setImageResource(R.drawable.zf_xuan_weixuan);
                ivYue.setImageResource(R.drawable.zf_xuan_weixuan);
                ivXianjin.setImageResource(R.drawable.zf_xuan_xuanzhong);
                ivPaobi.setImageResource(R.drawable.zf_xuan_weixuan);
                break;
            case 5:
                ivZhifubao.setImageResource(R.drawable.zf_xuan_weixuan);
                ivWeixin.setImageResource(R.drawable.zf_xuan_weixuan);
                ivYiwangtong.setImageResource(R.drawable.zf_xuan_weixuan);
                ivYue.setImageResource(R.drawable.zf_xuan_weixuan);
                ivXianjin.setImageResource(R.drawable.zf_xuan_weixuan);
                ivPaobi.setImageResource(R.drawable.zf_xuan_xuanzhong);
                break;

            default:
                break;
        }
    }

    /**
     * 确认订单支付状态
     */
    public void confirmPay(final int payWay) {
        // Shared confirm used by both Alipay flows: 1401 after the SDK flow and 1423 after the QR
        // flow.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
        // outTradeNo must already hold the trade id from requestAlipaySdkPay or startAlipayQrPay;
        // it is still null if neither has run.
        params.addBodyParameter("orderId", outTradeNo);
        // payType "1" is sent by all three confirm methods.
        params.addBodyParameter("payType", "1");
        params.addBodyParameter("payWay", payWay+"");
        HttpUtil.doPost(CancelOrderCostActivity.this, params, new HttpCallback(CancelOrderCostActivity.this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                // Only a 100 reply closes the page; any other reply leaves it open and shows the
                // server message.
                if (100 == obj.getInteger("errorcode")) {
                    payResultListener.refreshPriorityUI("0");
                } else {
                    DialogUtils.showToast(CancelOrderCostActivity.this, obj.getString("message"));
                }
            }
        });
    }

    /**
     * 确认订单支付状态（一网通支付）
     */
    public void confirmYiwangtongPay() {
        // Same endpoint as confirmPay, but it sends the serial number and way code 1408 used when
        // requesting Yiwangtong pay info.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
        params.addBodyParameter("orderId", yiwangtongSerialNo);
        params.addBodyParameter("payType", "1");
        params.addBodyParameter("payWay", "1408");
        HttpUtil.doPost(CancelOrderCostActivity.this, params, new HttpCallback(CancelOrderCostActivity.this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    payResultListener.refreshPriorityUI("0");
                } else {
                    DialogUtils.showToast(CancelOrderCostActivity.this, obj.getString("message"));
                }
            }
        });
    }

    /**
     * 确认订单支付状态（微信支付）
     */
    public void confirmWeixinPay() {
        // Confirms whichever WeChat trade was started: the plain order id for the mini program or
        // out_trade_no from the SDK pay info.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
        params.addBodyParameter("orderId", weixinOutTradeNo);
        params.addBodyParameter("payType", "1");
        params.addBodyParameter("payWay", weixinPayWay+"");
        HttpUtil.doPost(CancelOrderCostActivity.this, params, new HttpCallback(CancelOrderCostActivity.this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    payResultListener.refreshPriorityUI("0");
                } else {
                    DialogUtils.showToast(CancelOrderCostActivity.this, obj.getString("message"));
                }
            }
        });
    }

    /**
     * Requests Alipay SDK pay info with way code 1401, then pays on a worker thread.
     */
    public void requestAlipaySdkPay() {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.getPayInfo(CancelOrderCostActivity.this, orderId, "1401", "8", "", "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject data) {
                // Set only once pay info has arrived, so a failed pay-info request never marks the
                // page as paying.
                isPaying = true;
                // Kept for confirmPay(1401) in alipayHandler.
                outTradeNo = data.getString("out_trade_no");
                final String payBody = data.getString("body");
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(CancelOrderCostActivity.this);
                        // payV2 blocks until the Alipay flow ends, which is why it runs on its own
                        // thread.
                        Map<String, String> result = alipay.payV2(payBody, true);
                        Log.i("msp", result.toString());
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        // Posting to alipayHandler brings the result back to the main thread,
                        // where the views may be touched.
                        alipayHandler.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        });
    }

    /**
     * Fetches the amount when the intent did not supply it. The errorcode is compared as a string
     * here, not as an integer.
     */
    public void loadOrderCost() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "OrderQuery/getOrderDispatchInfo.do");
        params.addBodyParameter("orderId", orderId);
        HttpUtil.doGet(CancelOrderCostActivity.this, params, new HttpCallback(CancelOrderCostActivity.this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if ("100".equals(obj.getString("errorcode"))) {
                    // Nothing is updated unless the reply carries costDiff; otherwise costDiff is
                    // reset to empty.
                    if (obj.getJSONObject("data").getString("costDiff") != null) {
                        costDiff = obj.getJSONObject("data").getString("costDiff");
                        // The sender address coordinates become the location used by
                        // loadAvailableBalance when areaId is empty.
                        lon = obj.getJSONObject("data").getString("senderAddressLon");
                        lat = obj.getJSONObject("data").getString("senderAddressLat");
                        tvAmount.setText(costDiff);
                        tvCost.setText("取消订单扣款：" + costDiff + "元");


                        // Runs after costDiff is set because both the quota check and the balance
                        // check parse it.
                        updatePayMethods(Float.parseFloat(costDiff));

                        loadAvailableBalance();
                    } else {
                        costDiff = "";
                    }
                }
            }
        });
    }

    // 支付宝扫码支付
    public void startAlipayQrPay() {
        // The QR flow stores out_trade_no in AppSession.W_ORDER_ID and in outTradeNo. Request
        // code 1423 is what onActivityResult checks for.
        HttpUtil httpUtil = new HttpUtil();
        // Way code 1423 asks for a QR code instead of an SDK order string.
        httpUtil.getPayInfo(CancelOrderCostActivity.this, orderId, "1423", "8", "", "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject data) {
                AppSession.W_ORDER_ID = data.getString("out_trade_no");
                outTradeNo = AppSession.W_ORDER_ID;
                String qrCode = data.getString("qr_code");
                // The qr_code value is appended to the alipays URI as it comes and opened with a
                // VIEW intent.
                qrCode = "alipays://platformapi/startapp?saId=10000007&qrcode=" + qrCode;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(qrCode);
                intent.setData(content_url);
                // Request code 1423 makes onActivityResult call confirmPay(1423) when the user
                // returns.
                startActivityForResult(intent, 1423);
            }
        });
    }

    // 跑币支付
    public void payByFastPay() {
        // Pays from run coins in one call: way 1406, opeType 5 and costDiff as the amount. No
        // confirm step follows.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/orderFastPayEx.do");
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("fastPayWay", "1406");
        params.addBodyParameter("opeType", "5");
        params.addBodyParameter("cost", costDiff);
        DialogUtils.showDefaultLoadingDialog(CancelOrderCostActivity.this);

        HttpUtil.doPost(CancelOrderCostActivity.this, params, new HttpCallback(CancelOrderCostActivity.this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (100 == obj.getInteger("errorcode")) {
                    // Dismisses PriceDifferenceDialog through its static handler, but only when
                    // both its instance and handler are set.
                    if ((PriceDifferenceDialog.instance != null) && (PriceDifferenceDialog.dismissHandler != null)) {
                        PriceDifferenceDialog.dismissHandler.sendEmptyMessage(0);
                    }
                    ToastUtils.showToast(CancelOrderCostActivity.this, "支付成功");
                    // The result is set before finish so the caller sees RESULT_OK.
                    CancelOrderCostActivity.this.setResult(RESULT_OK);
                    CancelOrderCostActivity.this.finish();
                } else {
                    DialogUtils.showToast(CancelOrderCostActivity.this, obj.getString("message"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.getMessage();
            }
        });
    }

    // 走小程序支付
    public void launchWeixinMiniProgramPay() {
        // The orderId, the session from the top activity and type "8" go in the mini-program
        // path, and "8" is the same type passed to getPayInfo. The mini program pays orderId, so
        // that is the trade the success code confirms through callbackHandler.
        if (!registerWxAndCheckInstalled(AppSession.WEICHATPAYID)) {
            // Without WeChat installed, the flow stops before isPaying or weixinOutTradeNo change.
            Toast.makeText(CancelOrderCostActivity.this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        isPaying = true;
        weixinOutTradeNo = orderId;

        // A separate instance from the one made by registerWxAndCheckInstalled, created with the
        // same app id.
        IWXAPI api = WXAPIFactory.createWXAPI(CancelOrderCostActivity.this, AppSession.WEICHATPAYID);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = AppSession.WEICHATMINIPAYID;
        String path = "/pages/xh_pay/xh_pay?orderId=" + orderId + "&sessionID=" + LoginUtils.getSessionId(ActivityStack.getTopActivity()) + "&type=" + "8";
        req.path = path;
        // Targets the release build of the mini program named by AppSession.WEICHATMINIPAYID.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    /**
     * Plain WeChat payment: fetches SDK pay info with way code 1404 and sends a PayReq through
     * wxApi.
     */
    public void payByWeixinSdk() {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.getPayInfo(CancelOrderCostActivity.this, orderId, "1404", "8", "",  "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject data) {

                // Set as soon as pay info arrives, before the checks below decide whether a
                // request is sent.
                isPaying = true;
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(CancelOrderCostActivity.this, data.getString("appid"));
                }
                // Registers the app id on a fresh instance, while the request below goes through
                // wxApi.
                boolean isPaySupported = registerWxAndCheckInstalled(data.getString("appid"));
                String appid = data.getString("appid");
                String noncestr = data.getString("noncestr");
                String partnerid = data.getString("partnerid");
                // Kept for confirmWeixinPay and mirrored into AppSession.W_ORDER_ID.
                weixinOutTradeNo = data.getString("out_trade_no");
                AppSession.W_ORDER_ID = weixinOutTradeNo;

                // If any of appid, partnerid or noncestr is empty, only a toast is shown and no
                // request is sent.
                if(StringUtils.isEmpty(appid) || StringUtils.isEmpty(partnerid) || StringUtils.isEmpty(noncestr)){
                    Toast.makeText(CancelOrderCostActivity.this, "充值失败，请重试", Toast.LENGTH_SHORT).show();
                }else{
                    if (!isPaySupported) {
                        Toast.makeText(CancelOrderCostActivity.this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                    }else {
                        // Every PayReq field is copied verbatim from the pay-info response,
                        // including the server-computed sign.
                        PayReq request = new PayReq();
                        request.appId = data.getString("appid");
                        request.partnerId = data.getString("partnerid");
                        request.prepayId = data.getString("prepayid");
                        request.nonceStr = data.getString("noncestr");
                        request.timeStamp = data.getString("timestamp");
                        request.packageValue = data.getString("package");
                        request.sign = data.getString("sign");
                        wxApi.sendReq(request);
                    }

                }
            }
        });
    }

    // 现金支付
    public void payByCash() {
        // Cash payment sends only the order id, with no amount, and shares the success handling of
        // the fast-pay calls.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/orderCashPay.do");
        params.addBodyParameter("orderId", orderId);

        DialogUtils.showDefaultLoadingDialog(CancelOrderCostActivity.this);

        HttpUtil.doPost(CancelOrderCostActivity.this, params, new HttpCallback(CancelOrderCostActivity.this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (100 == obj.getInteger("errorcode")) {
                    if ((PriceDifferenceDialog.instance != null) && (PriceDifferenceDialog.dismissHandler != null)) {
                        PriceDifferenceDialog.dismissHandler.sendEmptyMessage(0);
                    }
                    ToastUtils.showToast(CancelOrderCostActivity.this, "支付成功");
                    CancelOrderCostActivity.this.setResult(RESULT_OK);
                    CancelOrderCostActivity.this.finish();
                } else {
                    DialogUtils.showToast(CancelOrderCostActivity.this, obj.getString("message"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.getMessage();
            }
        });
    }

    // 一网通支付
    public void payByYiwangtong() {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.getPayInfo(CancelOrderCostActivity.this, orderId, "1408", "8", "",  "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject data) {
                // The web page path reads PAY_URL, so it is set before either launch path runs.
                YWTWebViewActivity.PAY_URL = data.getString("payUrl");
                // The serial number comes from reqData, the object used by the web path, even when
                // the native path runs.
                yiwangtongSerialNo = data.getJSONObject("reqData").getString("merchantSerialNo");
                AppSession.W_ORDER_ID = yiwangtongSerialNo;

                // Uses the native app when it is installed, otherwise the web page.
                if (CmbPayHelper.isCmbInstalled(CancelOrderCostActivity.this)) {
                    launchYiwangtongNative(data);
                } else {
                    startYiwangtongWebPay(data);
                }
            }
        });
    }

    // 余额支付
    public void payByOnenetFastPay() {
        // Same endpoint and opeType as payByFastPay, but fastPayWay 1409 takes the amount from the
        // balance.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/orderFastPayEx.do");
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("fastPayWay", "1409");
        params.addBodyParameter("opeType", "5");
        params.addBodyParameter("cost", costDiff);
        DialogUtils.showDefaultLoadingDialog(CancelOrderCostActivity.this);

        HttpUtil.doPost(CancelOrderCostActivity.this, params, new HttpCallback(CancelOrderCostActivity.this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (100 == obj.getInteger("errorcode")) {
                    if ((PriceDifferenceDialog.instance != null) && (PriceDifferenceDialog.dismissHandler != null)) {
                        PriceDifferenceDialog.dismissHandler.sendEmptyMessage(0);
                    }
                    ToastUtils.showToast(CancelOrderCostActivity.this, "支付成功");
                    CancelOrderCostActivity.this.setResult(RESULT_OK);
                    CancelOrderCostActivity.this.finish();
                } else {
                    DialogUtils.showToast(CancelOrderCostActivity.this, obj.getString("message"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.getMessage();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Alipay QR launch uses request code 1423.
        if (requestCode == 1423) {
            // A VIEW intent into another app returns no result, so coming back gives
            // RESULT_CANCELED. That return triggers the confirm; the page closes only if the
            // server answers 100.
            if (resultCode == RESULT_CANCELED) {
                confirmPay(1423);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The way rows only record the choice; the pay row starts the payment for it.
        switch (v.getId()) {
            case R.id.ll_pay:
                // Nothing is chosen until a row is tapped, since onCreate resets the way to 0.
                if (selectedPayWay == 0) {
                    DialogUtils.showToast(CancelOrderCostActivity.this, "请选择支付方式");
                    return;
                }
                // The way is compared as text, which matches the same numbers as an integer
                // comparison would.
                if ("2".equals(selectedPayWay + "")) {// 支付宝
                    // The server picks the Alipay flow per area: data 1423 selects the QR flow.
                    // Any other data, a non-100 errorcode or a network error falls back to the SDK
                    // flow.
                    HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getAlipayWay.do");
                    // The current city code is used unless it is the empty string, in which case
                    // AppSession.AREA_ID is sent.
                    if(!"".equals(AppSession.CurrentCityCode)){
                        params.addBodyParameter("areaId", AppSession.CurrentCityCode);
                    }else{
                        params.addBodyParameter("areaId", AppSession.AREA_ID);
                    }
                    HttpUtil.doPost(CancelOrderCostActivity.this, params, new HttpCallback(CancelOrderCostActivity.this, params) {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            if (100 == obj.getInteger("errorcode")) {
                                if(1423 == obj.getInteger("data")){
                                    startAlipayQrPay();
                                }else{
                                    requestAlipaySdkPay();
                                }
                            }
                            else
                            {
                                requestAlipaySdkPay();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            requestAlipaySdkPay();
                        }
                    });
                } else if ("3".equals(selectedPayWay + "")) {// 微信
                    // Same selection for WeChat: data 1420 selects the mini program, and
                    // everything else, errors included, uses the SDK.
                    HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getWinXinpayWay.do");
                    if(!"".equals(AppSession.CurrentCityCode)){
                        params.addBodyParameter("areaId", AppSession.CurrentCityCode);
                    }else{
                        params.addBodyParameter("areaId", AppSession.AREA_ID);
                    }
                    HttpUtil.doPost(CancelOrderCostActivity.this, params, new HttpCallback(CancelOrderCostActivity.this, params) {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            if (100 == obj.getInteger("errorcode")) {
                                if(1420 == obj.getInteger("data")){
                                    // weixinPayWay is set before each launch so that the later
                                    // confirm reports the same way.
                                    weixinPayWay = 1420;
                                    launchWeixinMiniProgramPay();
                                }else{
                                    weixinPayWay = 1404;
                                    payByWeixinSdk();
                                }
                            }
                            else
                            {
                                weixinPayWay = 1404;
                                payByWeixinSdk();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            weixinPayWay = 1404;
                            payByWeixinSdk();
                        }
                    });
                } else if ("4".equals(selectedPayWay + "")) {// 一网通
                    payByYiwangtong();
                } else if ("5".equals(selectedPayWay + "")) {// 余额支付
                    payByOnenetFastPay();
                } else if ("6".equals(selectedPayWay + "")) {// 现金
                    payByCash();
                } else if ("1406".equals(selectedPayWay + "")) {// 跑币支付
                    payByFastPay();
                }
                break;
            case R.id.ll_zhifubao:
                // Disabled rows have no listener, so these cases run only for ways left enabled.
                selectedPayWay = 2;
                ((TextView) findViewById(R.id.tv_yue)).setVisibility(View.INVISIBLE);
                ((TextView) findViewById(R.id.tv_paobi)).setVisibility(View.INVISIBLE);
                selectPayMethodIcon(0);
                break;
            case R.id.ll_weixin:
                selectedPayWay = 3;
                ((TextView) findViewById(R.id.tv_yue)).setVisibility(View.INVISIBLE);
                ((TextView) findViewById(R.id.tv_paobi)).setVisibility(View.INVISIBLE);
                selectPayMethodIcon(1);
                break;
            case R.id.ll_yiwangtong:
                selectedPayWay = 4;
                ((TextView) findViewById(R.id.tv_yue)).setVisibility(View.INVISIBLE);
                ((TextView) findViewById(R.id.tv_paobi)).setVisibility(View.INVISIBLE);
                selectPayMethodIcon(2);
                break;
            case R.id.ll_yue:
                // The "本次使用" label is shown only for balance here and only for run coins below.
                selectedPayWay = 5;
                ((TextView) findViewById(R.id.tv_yue)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_paobi)).setVisibility(View.INVISIBLE);
                selectPayMethodIcon(3);
                break;
            case R.id.ll_xianjin:
                selectedPayWay = 6;
                ((TextView) findViewById(R.id.tv_yue)).setVisibility(View.INVISIBLE);
                ((TextView) findViewById(R.id.tv_paobi)).setVisibility(View.INVISIBLE);
                selectPayMethodIcon(4);
                break;
            case R.id.ll_paobi:
                selectedPayWay = 1406;
                ((TextView) findViewById(R.id.tv_paobi)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_yue)).setVisibility(View.INVISIBLE);
                selectPayMethodIcon(5);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_order_cost);
        // Set before anything else so the static reference is available while the page is being
        // built.
        instance=this;
        StatusBarUtil.applyStatusBarColor(this, getResources().getColor(R.color.white), 0.0F);
        StatusBarUtil.applyKitKatTranslucency(this);
        // Cleared per page; see selectedPayWay.
        selectedPayWay = 0;
        orderId = getIntent().getStringExtra("orderId");// 订单ID
        costDiff = getIntent().getStringExtra("costDiff");
        totalCost = getIntent().getStringExtra("costAll");
        lon = getIntent().getStringExtra("lon");
        lat = getIntent().getStringExtra("lat");
        areaId = getIntent().getStringExtra("areaId");

        initTitle("支付");
        // Views must exist before either load below, because their callbacks write to them.
        initViews();

        // With both amounts present, only balances are loaded. Otherwise loadOrderCost fetches the
        // amount and then loads balances itself.
        if (!TextUtils.isEmpty(costDiff) && !TextUtils.isEmpty(totalCost)) {
            loadAvailableBalance();
        } else {
            loadOrderCost();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A return from the payment app arrives as a new intent carrying a callback URI.
        Uri yiwangtongPayResultUri = intent.getData();
        if (yiwangtongPayResultUri != null){
            // Only this exact URI string triggers a confirm.
            if("cmbpt365://callback".equals(yiwangtongPayResultUri.toString())) {
                System.out.println(yiwangtongPayResultUri.toString());
                // 招行支付回调
                confirmYiwangtongPay();
                // Android calls onNewIntent before onResume, so clearing the flag here keeps
                // onResume from confirming the same payment a second time.
                confirmOnResume = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Confirms only when the native launch set the flag and Yiwangtong is still the selected
        // way.
        if(confirmOnResume) {
            if(4 == selectedPayWay) {
                confirmYiwangtongPay();
            }
        }
        // Always cleared, so each launch leads to at most one confirm from this method.
        confirmOnResume = false;
    }
}
