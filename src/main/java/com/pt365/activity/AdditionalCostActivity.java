/*
 * Collects the extra cost of an order (costDiff) through one of five channels: Alipay, WeChat,
 * Yiwangtong, wallet balance or cash. onCreate reads the order id, amount, coordinates and area
 * from the intent, and fetches the amount and coordinates from the server when the amount is
 * missing. It then greys out channels that the area rules or quotas forbid, and the balance row
 * when the balance is too low. Tapping a row stores a code in the static payMethod, and the pay
 * button dispatches on it. Third-party results return through alipayHandler, callbackHandler,
 * onActivityResult, onResume or onNewIntent, which post to appConfirmPay; a confirmed payment
 * reaches the static priorityListener with flag "0", which finishes the activity with RESULT_OK.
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

/**
 * Acts as the click listener for the six channel and pay rows. Rows that are unavailable have
 * their listener removed, so their taps never reach onClick.
 */
public class AdditionalCostActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llPay;

    private LinearLayout llZhifubao;//支付宝支付
    private TextView tvZhifubaoTitle;
    private TextView tvZhifubaoDesc;

    private LinearLayout llWeixin;//微信支付
    private TextView tvWeixinTitle;
    private TextView tvWeixinDesc;

    private LinearLayout llYiwangtong;//一网通支付
    private TextView tvYiwangtongTitle;
    private TextView tvYiwangtongDesc;

    private LinearLayout llBalance;//余额支付
    private TextView tvBalanceTitle;//余额支付标题
    private TextView tvBalance;//余额金额

    private LinearLayout llCash;//现金支付

    private ImageView ivZhifubao;
    private ImageView ivWeixin;
    private ImageView ivYiwangtong;
    private ImageView ivBalance;
    private ImageView ivCash;
    private ImageView ivZhifubaoIcon;
    private ImageView ivWeixinIcon;
    private ImageView ivYiwangtongIcon;
    private ImageView ivSpareIcon;

    private String orderId;
    private String costDiff;
    private String senderLon;
    private String senderLat;
    private String areaId;
    /**
     * 0 means nothing is selected; onClick sets 2 (Alipay), 3 (WeChat), 4 (Yiwangtong), 5
     * (balance) or 6 (cash). It is static, so it outlives an instance, which is why onCreate
     * resets it; callbackHandler and onResume read it to decide which confirmation to send.
     */
    private static int payMethod;//支付方式

    private TextView tvAmount;

    /**
     * Filled from the out_trade_no of the getPayInfo response and read by confirmPay. Because it
     * is static, it keeps the id across the round trip to the other app.
     */
    private static String alipayOrderId;//支付宝订单id
    /**
     * Set in startWeixinPay and copied to AppSession.W_ORDER_ID; confirmWeixinPay sends it.
     */
    private static String weixinOrderId ="";//微信订单id
    /**
     * Taken from reqData.merchantSerialNo in payByYiwangtong and sent by confirmYiwangtongPay.
     */
    private static String yiwangtongOrderId ="";//一网通订单id

    /**
     * Assigned in bindListeners, so it belongs to the most recently created instance. The confirm
     * callbacks and handlers call it with "0" to close that activity.
     */
    private static PriorityRefreshListener priorityListener;

    protected IWXAPI wxApi;
    /**
     * Becomes true when an Alipay or WeChat pay-info response arrives, and false when
     * alipayHandler or callbackHandler processes a message.
     */
    public static boolean isPaying;//正在支付

    /**
     * Assigned in onCreate, so it exposes the latest instance, including its public
     * callbackHandler, through a static reference.
     */
    public static AdditionalCostActivity instance;
    
    /**
     * Chosen in onClick from the getWinXinpayWay reply (1420 for the mini program, otherwise 1404)
     * and sent as payWay by confirmWeixinPay. It must be set before the payment starts so that the
     * later confirmation reports the same way.
     */
    private int wxPayWay = 1404;

    /**
     * The flag "0" means the payment is done; the implementation in bindListeners ignores other
     * flags.
     */
    public interface PriorityRefreshListener {
        void refreshPriorityUI(String priroty);
    }

    /**
     * Reads the cached "areaRule" object and, for Alipay, WeChat and Yiwangtong, disables the row
     * when its pay type is "0" or "2" or when the amount exceeds its quota. Disabling removes the
     * click listener, greys the title and description, swaps in the "_nor" icon and hides the
     * radio image; an enabled row only gets its normal icon. Quotas must parse as integers or
     * Integer.parseInt throws. This must run after bindListeners, because calling bindListeners
     * again would re-attach the removed listeners.
     */
    private void refreshPayChannels(Float account) {
        JSONObject rulesObj = (JSONObject) SpUtil.get(this, "areaRule");
        String payTypeAli = rulesObj.getString("payTypeAli");
        String payTypeWeixin = rulesObj.getString("payTypeWeixin");
        String payTypeOnenet = rulesObj.getString("payTypeOnenet");
        String quotaAli = rulesObj.getString("quotaAli");
        String quotaWeixin = rulesObj.getString("quotaWeixin");
        String quotaOnenet = rulesObj.getString("quotaOnenet");
        String errMsg_Ali = rulesObj.getString("errMsgAli");//通道限制提示消息
        String errMsg_Weixin = rulesObj.getString("errMsgWeixin");//通道限制提示消息
        String errMsg_Onenet = rulesObj.getString("errMsgOnenet");//通道限制提示消息
        String quotaMsgAli = rulesObj.getString("quotaMsgAli");//超额提示消息
        String quotaMsgWeixin = rulesObj.getString("quotaMsgWeixin");//超额提示消息
        String quotaMsgOnenet = rulesObj.getString("quotaMsgOnenet");//超额提示消息
        // Each description first shows the channel-restriction message; a branch below replaces it
        // with the quota message only when the amount is over quota.
        tvWeixinDesc.setText(errMsg_Weixin);//通道限制提示
        tvYiwangtongDesc.setText(errMsg_Onenet);//通道限制提示
        tvZhifubaoDesc.setText(errMsg_Ali);//通道限制提示

        //微信支付不可用时置灰
        if ("0".equals(payTypeWeixin) ||
            "2".equals(payTypeWeixin) ||
            account > Integer.parseInt(quotaWeixin)     //微信超额
        ) {
        	// Example: with quotaWeixin "500" and an amount of 620.5, 620.5 > 500, so the row
        	// shows quotaMsgWeixin and is disabled. With an amount of exactly 500 the row stays
        	// enabled unless the pay type rules it out.
        	if (account > Integer.parseInt(quotaWeixin)) {//微信超额
        		tvWeixinDesc.setText(quotaMsgWeixin);//超额提示
        	}
            // With no listener, tapping the row cannot set payMethod to 3, which keeps this
            // channel unselectable.
            llWeixin.setOnClickListener(null);
            tvWeixinTitle.setTextColor(getResources().getColor(R.color.grayFontColor));
            ivWeixinIcon.setImageResource(R.drawable.icon_wexin_nor);
            tvWeixinDesc.setTextColor(getResources().getColor(R.color.grayFontColor));
            // INVISIBLE hides the radio but keeps its space, so the row layout does not shift.
            ivWeixin.setVisibility(View.INVISIBLE);
        } else {
            ivWeixinIcon.setImageResource(R.drawable.icon_wexin);
        }

        //一网通支付不可用时置灰
        if ("0".equals(payTypeOnenet) ||
            "2".equals(payTypeOnenet) ||
            account > Integer.parseInt(quotaOnenet)     //一网通超额
        ) {
        	if (account > Integer.parseInt(quotaOnenet)) {//一网通超额
        		tvYiwangtongDesc.setText(quotaMsgOnenet);//超额提示
        	}
            tvYiwangtongTitle.setTextColor(getResources().getColor(R.color.grayFontColor));
            llYiwangtong.setOnClickListener(null);
            ivYiwangtongIcon.setImageResource(R.drawable.icon_yiwangtong_nor);
            tvYiwangtongDesc.setTextColor(getResources().getColor(R.color.grayFontColor));
            ivYiwangtong.setVisibility(View.INVISIBLE);
        } else {
            ivYiwangtongIcon.setImageResource(R.drawable.icon_yiwangtong);
        }

        //支付宝支付不可用时置灰
        if ("0".equals(payTypeAli) ||
            "2".equals(payTypeAli) ||
            account > Integer.parseInt(quotaAli)    //支付宝超额
			) {
        	if (account > Integer.parseInt(quotaAli)) {//支付宝超额
        		tvZhifubaoDesc.setText(quotaMsgAli);//超额提示
        	}
            tvZhifubaoTitle.setTextColor(getResources().getColor(R.color.grayFontColor));
            llZhifubao.setOnClickListener(null);
            ivZhifubaoIcon.setImageResource(R.drawable.icon_zhifubao_nor);
            tvZhifubaoDesc.setTextColor(getResources().getColor(R.color.grayFontColor));
            ivZhifubao.setVisibility(View.INVISIBLE);
        } else {
            ivZhifubaoIcon.setImageResource(R.drawable.icon_zhifubao);
        }
    }

    /**
     * Must run before refreshPayChannels and loadBalanceInfo, which null out the listeners of
     * unavailable rows; running it after them would re-enable those rows.
     */
    private void bindListeners() {
        //立即支付
        llPay.setOnClickListener(this);
        //选择支付宝
        llZhifubao.setOnClickListener(this);
        //选择微信
        llWeixin.setOnClickListener(this);
        //选择一网通
        llYiwangtong.setOnClickListener(this);
        //选择余额
        llBalance.setOnClickListener(this);
        //选择现金
        llCash.setOnClickListener(this);

        // Closes the activity on the first "0" flag. A later "0" from another path calls finish
        // again on the same activity.
        priorityListener = new PriorityRefreshListener() {
            @Override
            public void refreshPriorityUI(final String flag) {
                if ("0".equals(flag)) {
                	setResult(RESULT_OK);
                    ToastUtils.showToast(AdditionalCostActivity.this, "支付成功");
                    finish();
                }
            }
        };
    }

    /**
     * 余额信息
     */
    private void loadBalanceInfo() {
        // Asks the wallet endpoint for the available pay info. It sends areaId when one came with
        // the intent; otherwise it sends the sender coordinates from the intent or from
        // loadOrderCost.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "MyWallet/getAvailablePayInfo.do");
        //可用支付方式
        if (StringUtils.isEmpty(areaId)) {
            params.addBodyParameter("lat", senderLat);
            params.addBodyParameter("lon", senderLon);
        } else{
            params.addBodyParameter("areaId", areaId);
        }

        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Stops when the inherited canContinue flag is false after super.onSuccess has
                // run.
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject payWayData = obj.getJSONObject("data");
                    if (payWayData != null) {
                        tvBalance.setText("(余额" + payWayData.getString("pocketMoney") + "元)");
                        // Example: pocketMoney "12.50" against costDiff "15" gives 12.5 < 15, so
                        // the balance row loses its listener and turns grey. An equal balance
                        // keeps the row usable.
                        if (Double.parseDouble(payWayData.getString("pocketMoney")) < Double.parseDouble(costDiff)) {
                            llBalance.setOnClickListener(null);
                            tvBalanceTitle.setTextColor(getResources().getColor(R.color.grayFontColor));//标题
                            tvBalance.setTextColor(getResources().getColor(R.color.grayFontColor));//余额金额
                        }
                    }
                } else {
                    DialogUtils.showToast(AdditionalCostActivity.this, obj.getString("message"));
                }
            }
        });
    }

    /**
     * 绑定显示控件
     */
    private void bindViews() {
        // Labels are filled here only when the intent carried an amount; otherwise loadOrderCost
        // fills them once the server replies.
        tvAmount = (TextView) findViewById(R.id.tv_jine);//价格
        if (costDiff != null && !(costDiff.equals(""))) {
            tvAmount.setText(costDiff);
        }
        ((TextView) findViewById(R.id.tv_yue)).setText("本次使用" + costDiff + "元");

        //支付标题
        tvZhifubaoDesc = (TextView) findViewById(R.id.tv_zhifubao);//支付宝支付
        tvWeixinDesc = (TextView) findViewById(R.id.tv_weixin);//微信支付
        tvYiwangtongDesc = (TextView) findViewById(R.id.tv_yiwantong);//一网通
        tvBalanceTitle = (TextView) findViewById(R.id.tv_title_yue);//余额支付标题
        tvBalance = (TextView) findViewById(R.id.tv_title_yue2);//余额金额
        tvWeixinTitle = (TextView) findViewById(R.id.tv_title_weixin);//微信支付标题
        tvYiwangtongTitle = (TextView) findViewById(R.id.tv_title_yiwangtong);//一网通
        tvZhifubaoTitle = (TextView) findViewById(R.id.tv_title_zhifubao);//支付宝支付标题

        llPay = (LinearLayout) findViewById(R.id.ll_pay);//立即支付

        llZhifubao = (LinearLayout) findViewById(R.id.ll_zhifubao);//支付宝支付
        llWeixin = (LinearLayout) findViewById(R.id.ll_weixin);//微信支付
        llYiwangtong = (LinearLayout) findViewById(R.id.ll_yiwangtong);//一网通
        llBalance = (LinearLayout) findViewById(R.id.ll_yue);//余额支付
        llCash = (LinearLayout) findViewById(R.id.ll_xianjin);//现金支付

        ivZhifubao = (ImageView) findViewById(R.id.iv_zhifubao);//支付宝单选框
        ivWeixin = (ImageView) findViewById(R.id.iv_weixin);//微信单选框
        ivYiwangtong = (ImageView) findViewById(R.id.iv_yiwangtong);//一网通单选框
        ivBalance = (ImageView) findViewById(R.id.iv_yue);//余额支付单选框
        ivCash = (ImageView) findViewById(R.id.iv_xianjin);//现金支付单选框

        ivWeixinIcon = (ImageView) findViewById(R.id.iv_icon_weixin);//微信图标
        ivYiwangtongIcon = (ImageView) findViewById(R.id.iv_icon_yiwangtong);//一网通图标
        ivZhifubaoIcon = (ImageView) findViewById(R.id.iv_icon_zhifubao);//支付宝图标

        // Listeners are attached before refreshPayChannels so that the disabling below can remove
        // them.
        bindListeners();

        // Without an amount, channel filtering is deferred to loadOrderCost, which calls
        // refreshPayChannels with the fetched value.
        if (costDiff != null && !(costDiff.equals(""))) {
            refreshPayChannels(Float.parseFloat(costDiff));
        }
    }

    /**
     * Creates an API object with no app id, registers the given app id on it, and reports whether
     * the WeChat app is installed. startWeixinPay and launchWeixinMiniProgram both use it as a
     * gate.
     */
    private boolean isWeixinInstalled(String appid) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);

        // 将该app注册到微信
        api.registerApp(appid);
        return api.isWXAppInstalled();
    }

    /**
     * 启动一网通支付WEB
     * @param jsonObj
     */
    private void launchYiwangtongWeb(JSONObject jsonObj) {
        // Builds the web payment request by string concatenation from the top-level version,
        // charset, sign and signType and from the nested reqData fields, in a fixed field order.
        // It is handed to YWTWebViewActivity as the "jsonRequestData" extra with type 3;
        // payByYiwangtong has already stored the page URL in YWTWebViewActivity.PAY_URL.
        String jsonRequestData = "{\"version\":\"" + jsonObj.getString("version") + "\",";
        jsonRequestData += "\"charset\":\"" + jsonObj.getString("charset") + "\",";
        jsonRequestData += "\"sign\":\"" + jsonObj.getString("sign") + "\",";
        jsonRequestData += "\"signType\":\"" + jsonObj.getString("signType") + "\",";
        jsonRequestData += "\"reqData\":";
        jsonRequestData += "{";
        jsonRequestData += "\"dateTime\":\"" + jsonObj.getJSONObject("reqData").getString("dateTime") + "\",";
        jsonRequestData += "\"date\":\"" + jsonObj.getJSONObject("reqData").getString("date") + "\",";
        jsonRequestData += "\"orderNo\":\"" + jsonObj.getJSONObject("reqData").getString("orderNo") + "\",";
        jsonRequestData += "\"amount\":\"" + jsonObj.getJSONObject("reqData").getString("amount") + "\",";
        jsonRequestData += "\"expireTimeSpan\":\"" + jsonObj.getJSONObject("reqData").getString("expireTimeSpan") + "\",";
        jsonRequestData += "\"payNoticeUrl\":\"" + jsonObj.getJSONObject("reqData").getString("payNoticeUrl") + "\",";
        jsonRequestData += "\"payNoticePara\":\"" + jsonObj.getJSONObject("reqData").getString("payNoticePara") + "\",";
        jsonRequestData += "\"clientIP\":\"" + jsonObj.getJSONObject("reqData").getString("clientIP") + "\",";
        jsonRequestData += "\"cardType\":\"" + jsonObj.getJSONObject("reqData").getString("cardType") + "\",";
        jsonRequestData += "\"merchantSerialNo\":\"" + jsonObj.getJSONObject("reqData").getString("merchantSerialNo") + "\",";
        jsonRequestData += "\"agrNo\":\"" + jsonObj.getJSONObject("reqData").getString("agrNo") + "\",";
        jsonRequestData += "\"branchNo\":\"" + jsonObj.getJSONObject("reqData").getString("branchNo") + "\",";
        jsonRequestData += "\"merchantNo\":\"" + jsonObj.getJSONObject("reqData").getString("merchantNo") + "\",";
        jsonRequestData += "\"mobile\":\"" + jsonObj.getJSONObject("reqData").getString("mobile") + "\",";
        jsonRequestData += "\"userID\":\"" + jsonObj.getJSONObject("reqData").getString("userID") + "\",";
        jsonRequestData += "\"lon\":\"" + jsonObj.getJSONObject("reqData").getString("lon") + "\",";
        jsonRequestData += "\"lat\":\"" + jsonObj.getJSONObject("reqData").getString("lat") + "\",";
        jsonRequestData += "\"riskLevel\":\"" + jsonObj.getJSONObject("reqData").getString("riskLevel") + "\",";
        jsonRequestData += "\"signNoticeUrl\":\"" + jsonObj.getJSONObject("reqData").getString("signNoticeUrl") + "\",";
        jsonRequestData += "\"signNoticePara\":\"" + jsonObj.getJSONObject("reqData").getString("signNoticePara") + "\",";
        jsonRequestData += "\"returnUrl\":\"" + jsonObj.getJSONObject("reqData").getString("returnUrl") + "\"";

        jsonRequestData += "}"  ;
        jsonRequestData += "}"  ;// json结束

        Log.i("YiWangTong", jsonRequestData);

        Intent yiwangtongWeb = new Intent(this, YWTWebViewActivity.class);
        yiwangtongWeb.putExtra("jsonRequestData", jsonRequestData);
        yiwangtongWeb.putExtra("type", 3);
        startActivity(yiwangtongWeb);
    }

    /**
     * 提交招行支付表单
     * @param jsonObj
     */
    private void submitYiwangtongForm(JSONObject jsonObj) {
        // Unlike the web variant, this one takes the signature from "sign1" and the fields from
        // "reqData1", omits charset, and sends six encryption and sub-merchant fields as empty
        // strings. The finished string is URL-encoded as UTF-8 before it is passed to
        // CmbPayHelper.launchCmbPay.
        String jsonRequestData = "{\"version\":\"" + jsonObj.getString("version") + "\",";
        jsonRequestData += "\"sign\":\"" + jsonObj.getString("sign1") + "\",";
        jsonRequestData += "\"signType\":\"" + jsonObj.getString("signType") + "\",";
        jsonRequestData += "\"reqData\":";
        jsonRequestData += "{";
        jsonRequestData += "\"dateTime\":\"" + jsonObj.getJSONObject("reqData1").getString("dateTime") + "\",";
        jsonRequestData += "\"date\":\"" + jsonObj.getJSONObject("reqData1").getString("date") + "\",";
        jsonRequestData += "\"orderNo\":\"" + jsonObj.getJSONObject("reqData1").getString("orderNo") + "\",";
        jsonRequestData += "\"amount\":\"" + jsonObj.getJSONObject("reqData1").getString("amount") + "\",";
        jsonRequestData += "\"expireTimeSpan\":\"" + jsonObj.getJSONObject("reqData1").getString("expireTimeSpan") + "\",";
        jsonRequestData += "\"payNoticeUrl\":\"" + jsonObj.getJSONObject("reqData1").getString("payNoticeUrl") + "\",";
        jsonRequestData += "\"payNoticePara\":\"" + jsonObj.getJSONObject("reqData1").getString("payNoticePara") + "\",";
        jsonRequestData += "\"branchNo\":\"" + jsonObj.getJSONObject("reqData1").getString("branchNo") + "\",";
        jsonRequestData += "\"merchantNo\":\"" + jsonObj.getJSONObject("reqData1").getString("merchantNo") + "\",";
        jsonRequestData += "\"returnUrl\":\"" + jsonObj.getJSONObject("reqData1").getString("returnUrl") + "\",";
        jsonRequestData += "\"clientIP\":\"" + jsonObj.getJSONObject("reqData1").getString("clientIP") + "\",";
        jsonRequestData += "\"cardType\":\"" + jsonObj.getJSONObject("reqData1").getString("cardType") + "\",";
        jsonRequestData += "\"encrypData\":\"" + "" + "\",";
        jsonRequestData += "\"encrypType\":\"" + "" + "\",";
        jsonRequestData += "\"subMerchantNo\":\"" + "" + "\",";
        jsonRequestData += "\"subMerchantName\":\"" + "" + "\",";
        jsonRequestData += "\"subMerchantTPCode\":\"" + "" + "\",";
        jsonRequestData += "\"subMerchantTPName\":\"" + "" + "\"";

        jsonRequestData += "}"  ;
        jsonRequestData += "}"  ;// json结束

        Log.i("YiWangTong", jsonRequestData);

        String result = jsonRequestData;
        try {
            // If encoding throws, the raw unencoded string is passed on instead.
            result = URLEncoder.encode(jsonRequestData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        CmbPayHelper.launchCmbPay(this, result);
        // Set after the bank app is launched so that the next onResume, with payMethod still 4,
        // sends confirmYiwangtongPay.
        awaitingWebReturn = true;
    }

    /**
     * 定义处理结果的切换图片方式
     * @param payMethod
     */
    private void selectPayIcon(int payMethod) {
        // Takes a row index from 0 to 4, which is payMethod minus 2 as onClick passes it. The
        // chosen radio gets the selected image and the other four get the unselected one; other
        // values change nothing.
        switch (payMethod) {
            case 0://支付宝
                ivZhifubao.setImageResource(R.drawable.zf_xuan_xuanzhong);//支付宝支付图标
                ivWeixin.setImageResource(R.drawable.zf_xuan_weixuan);//微信支付图标
                ivYiwangtong.setImageResource(R.drawable.zf_xuan_weixuan);//一网通支付图标
                ivBalance.setImageResource(R.drawable.zf_xuan_weixuan);//余额支付图标
                ivCash.setImageResource(R.drawable.zf_xuan_weixuan);//现金支付图标
                break;
            case 1://微信
                ivZhifubao.setImageResource(R.drawable.zf_xuan_weixuan);//支付宝支付图标
                ivWeixin.setImageResource(R.drawable.zf_xuan_xuanzhong);//微信支付图标
                ivYiwangtong.setImageResource(R.drawable.zf_xuan_weixuan);//一网通支付图标
                ivBalance.setImageResource(R.drawable.zf_xuan_weixuan);//余额支付图标
                ivCash.setImageResource(R.drawable.zf_xuan_weixuan);//现金支付图标
                break;
            case 2://一网通支付
                ivZhifubao.setImageResource(R.drawable.zf_xuan_weixuan);//支付宝支付图标
                ivWeixin.setImageResource(R.drawable.zf_xuan_weixuan);//微信支付图标
                ivYiwangtong.setImageResource(R.drawable.zf_xuan_xuanzhong);//一网通支付图标
                ivBalance.setImageResource(R.drawable.zf_xuan_weixuan);//余额支付图标
                ivCash.setImageResource(R.drawable.zf_xuan_weixuan);//现金支付图标
                break;
            case 3://余额支付
                ivZhifubao.setImageResource(R.drawable.zf_xuan_weixuan);//支付宝支付图标
                ivWeixin.setImageResource(R.drawable.zf_xuan_weixuan);//微信支付图标
                ivYiwangtong.setImageResource(R.drawable.zf_xuan_weixuan);//一网通支付图标
                ivBalance.setImageResource(R.drawable.zf_xuan_xuanzhong);//余额支付图标
                ivCash.setImageResource(R.drawable.zf_xuan_weixuan);//现金支付图标
                break;
            case 4://现金支付
                ivZhifubao.setImageResource(R.drawable.zf_xuan_weixuan);//支付宝支付图标
                ivWeixin.setImageResource(R.drawable.zf_xuan_weixuan);//微信支付图标
                ivYiwangtong.setImageResource(R.drawable.zf_xuan_weixuan);//一网通支付图标
                ivBalance.setImageResource(R.drawable.zf_xuan_weixuan);//余额支付图标
                ivCash.setImageResource(R.drawable.zf_xuan_xuanzhong);//现金支付图标
                break;
        }
    }

    /**
     * 支付宝支付成功后确认支付
     */
    public void confirmPay(int payWay) {
        // Posts appConfirmPay for alipayOrderId with payType "1" and the given payWay: 1401 from
        // the SDK result in alipayHandler, or 1423 from onActivityResult after the QR flow. On
        // errorcode 100 it fires priorityListener, which closes the activity; otherwise it shows
        // the server message.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
        params.addBodyParameter("orderId", alipayOrderId);//订单号
        params.addBodyParameter("payType", "1");//支付类型
        params.addBodyParameter("payWay", payWay+"");//支付方式
        HttpUtil.doPost(this, params, new HttpCallback(this, params){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
	                priorityListener.refreshPriorityUI("0");
                } else {
                    DialogUtils.showToast(AdditionalCostActivity.this, obj.getString("message"));
                }
            }
        });
    }

    /**
     * 一网通支付成功后确认支付
     */
    public void confirmYiwangtongPay() {
        // The payWay "1408" matches the code that payByYiwangtong passed to getPayInfo. It is
        // called from onResume, onNewIntent and callbackHandler, so the same order can be
        // confirmed more than once.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
        params.addBodyParameter("orderId", yiwangtongOrderId);//订单号
        params.addBodyParameter("payType", "1");//支付类型
        params.addBodyParameter("payWay", "1408");//支付方式
        HttpUtil.doPost(this, params, new HttpCallback(this, params){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                	priorityListener.refreshPriorityUI("0");
                } else {
                    DialogUtils.showToast(AdditionalCostActivity.this, obj.getString("message"));
                }
            }
        });
    }

    /**
     * 微信支付成功后确认支付
     */
    public void confirmWeixinPay() {
        // Reports the wxPayWay chosen in onClick, so the app flow and the mini-program flow use
        // the same confirmation call.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
        params.addBodyParameter("orderId", weixinOrderId);//订单号
        params.addBodyParameter("payType", "1");//支付类型
        params.addBodyParameter("payWay", wxPayWay+"");//支付方式
        HttpUtil.doPost(this, params, new HttpCallback(this, params){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                	priorityListener.refreshPriorityUI("0");
                } else {
                    DialogUtils.showToast(AdditionalCostActivity.this, obj.getString("message"));
                }
            }
        });
    }

    /**
     * 支付宝配送支付
     */
    public void startAlipaySdk() {
        // Requests Alipay order info with code 1401 and stores its out_trade_no for confirmPay.
        // payV2 blocks until the cashier returns, so it runs on a new thread and posts its result
        // map as message 1 to alipayHandler, which runs on the main thread.
        new HttpUtil().getPayInfo(this, orderId, "1401", "6", "", "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject obj) {
                isPaying = true;
                alipayOrderId = obj.getString("out_trade_no");
                final String orderInfo = obj.getString("body");   // 订单信息
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(AdditionalCostActivity.this);

                        Map<String, String> result = alipay.payV2(orderInfo, true);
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
     * GETs the order dispatch info. On success it stores costDiff and the sender coordinates,
     * updates both amount labels, filters the channels and then loads the balance. Unlike the
     * other calls, it compares errorcode as the string "100", and a failing reply shows nothing.
     */
    public void loadOrderCost() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "OrderQuery/getOrderDispatchInfo.do");
        params.addBodyParameter("orderId", orderId);

        HttpUtil.doGet(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                boolean isSuc = "100".equals(obj.getString("errorcode"));
                if (isSuc) {
                    JSONObject orderObj = obj.getJSONObject("data");
                    // The coordinates are stored before loadBalanceInfo because that request sends
                    // them when no areaId came with the intent. A null costDiff leaves the field
                    // as "" and skips the balance and channel loading.
                    if (orderObj.getString("costDiff") != null){
                        costDiff = obj.getJSONObject("data").getString("costDiff");
                        senderLon = obj.getJSONObject("data").getString("senderAddressLon");
                        senderLat = obj.getJSONObject("data").getString("senderAddressLat");
                        tvAmount.setText(costDiff);//价格
                        ((TextView) (findViewById(R.id.tv_yue))).setText("本次使用" + costDiff + "元");
                        refreshPayChannels(Float.parseFloat(costDiff));
                        loadBalanceInfo();
                    } else
                    	costDiff = "";
                }
            }
        });
    }

    public void startAlipayQr() {
        new HttpUtil().getPayInfo(this, orderId, "1423", "6", "", "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject obj) {
                isPaying = true;
                alipayOrderId = obj.getString("out_trade_no");
                final String qr_code = obj.getString("qr_code"); //二维码代码
                final String alipaysUrl = "alipays://platformapi/startapp?saId=10000007&qrcode=" + qr_code;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(alipaysUrl));
                startActivityForResult(intent, 1423);
            }
        });
    }

    /**
     * 启动小程序钱包支付
     */
    public void launchWeixinMiniProgram() {
        // Launches the release WeChat mini program at its pay page. The path passes the order id,
        // the session id of the top activity and type=6. If WeChat is missing, only a toast is
        // shown.
        boolean wxMiniInstalled = isWeixinInstalled(AppSession.WEICHATPAYID);
        if (wxMiniInstalled) {
            IWXAPI api  = WXAPIFactory.createWXAPI(this, AppSession.WEICHATPAYID);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = AppSession.WEICHATMINIPAYID; // 填小程序原始id
            req.path = "/pages/xh_pay/xh_pay?orderId=" + orderId + "&sessionID=" + LoginUtils.getSessionId(ActivityStack.getTopActivity()) + "&type=6";                  //拉起小程序页面的可带参路径
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
            api.sendReq(req);
        } else {
            Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 微信配送支付
     */
    public void startWeixinPay() {
        // Requests WeChat pay info with code 1404 and creates wxApi on the first reply, using that
        // reply's appid. The request is sent only when appid, partnerid and noncestr are all
        // non-empty and WeChat is installed, and it is filled entirely from the server reply.
        // callbackHandler maps the outcome codes.
        new HttpUtil().getPayInfo(this, orderId, "1404", "6", "", "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject obj) {
                isPaying = true;
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(AdditionalCostActivity.this, obj.getString("appid"));
                }
                boolean isPaySupported = isWeixinInstalled(obj.getString("appid"));
                String appId = obj.getString("appid");
                String noncestr = obj.getString("noncestr");
                String partnerId = obj.getString("partnerid");
                weixinOrderId = obj.getString("out_trade_no");
                // payByYiwangtong also writes AppSession.W_ORDER_ID, so the last flow started
                // decides its value.
                AppSession.W_ORDER_ID = weixinOrderId;

                if (StringUtils.isEmpty(appId)
                        || StringUtils.isEmpty(partnerId)
                        || StringUtils.isEmpty(noncestr)) {
                    Toast.makeText(AdditionalCostActivity.this, "充值失败，请重试", Toast.LENGTH_SHORT).show();
                } else
                if (!isPaySupported) {
                    Toast.makeText(AdditionalCostActivity.this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                } else {
                    PayReq request = new PayReq();
                    request.appId = obj.getString("appid");
                    request.partnerId = obj.getString("partnerid");
                    request.prepayId = obj.getString("prepayid");
                    request.nonceStr = obj.getString("noncestr");
                    request.timeStamp = obj.getString("timestamp");
                    request.packageValue = obj.getString("package");
                    request.sign = obj.getString("sign");
                    wxApi.sendReq(request);
                }
            }
        });
    }

    /**
     * 现金支付
     */
    public void payByCash() {
    	// Posts a cash payment for the order behind a loading dialog. On errorcode 100 it closes
    	// any open PriceDifferenceDialog, shows success and finishes with RESULT_OK directly,
    	// without going through priorityListener or appConfirmPay.
    	HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/orderCashPay.do");
    	params.addBodyParameter("orderId", orderId);
    	DialogUtils.showDefaultLoadingDialog(this);
    	HttpUtil.doPost(this, params, new HttpCallback(this, params) {
    		@Override
    		public void onError(Throwable arg0, boolean arg1) {
    			super.onError(arg0, arg1);
    			arg0.getMessage();
    		}
    		@Override
    		public void onSuccess(String result) {
    			super.onSuccess(result);
    			if (100 == obj.getInteger("errorcode")) {
    				// Both static fields of PriceDifferenceDialog are checked, so that nothing is
    				// sent when the dialog or its handler is not set; message 0 goes to the
    				// dialog's handler.
    				if (PriceDifferenceDialog.instance != null && PriceDifferenceDialog.dismissHandler != null) {
    					PriceDifferenceDialog.dismissHandler.sendEmptyMessage(0);
    				}
    				ToastUtils.showToast(AdditionalCostActivity.this, "支付成功");
    				setResult(RESULT_OK);
                    finish();
    			} else {
    				DialogUtils.showToast(AdditionalCostActivity.this, obj.getString("message"));
    			}
    	   }
    	});
    }

    /**
     * 一网通支付
     */
    public void payByYiwangtong() {
        // Requests pay info with code 1408, saves payUrl in the static YWTWebViewActivity.PAY_URL,
        // and stores reqData.merchantSerialNo as the order id. It then uses the bank app when
        // CmbPayHelper reports it installed, which needs reqData1/sign1, or the web page
        // otherwise, which needs reqData/sign.
        new HttpUtil().getPayInfo(this, orderId, "1408", "6", "", "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject obj) {
                YWTWebViewActivity.PAY_URL = obj.getString("payUrl");
                yiwangtongOrderId = obj.getJSONObject("reqData").getString("merchantSerialNo");
                AppSession.W_ORDER_ID = yiwangtongOrderId;
                boolean isCmbInstalled = CmbPayHelper.isCmbInstalled(AdditionalCostActivity.this);
                if (isCmbInstalled) {
                    submitYiwangtongForm(obj);
                } else {
                    launchYiwangtongWeb(obj);
                }
            }
        });
    }

    /**
     * 余额支付
     */
    public void payByFastPay() {
    	// Pays from the wallet with fastPayWay 1409, opeType 4 and cost set to costDiff. The
    	// server reply is final here, so no appConfirmPay follows; success closes the activity
    	// like payByCash.
    	HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/orderFastPayEx.do");
    	params.addBodyParameter("orderId", orderId);
    	params.addBodyParameter("fastPayWay", "1409");
    	params.addBodyParameter("opeType", "4");
    	params.addBodyParameter("cost", costDiff);
    	DialogUtils.showDefaultLoadingDialog(this);
    	HttpUtil.doPost(this, params, new HttpCallback(this, params) {
    		@Override
    		public void onError(Throwable arg0, boolean arg1) {
    			super.onError(arg0, arg1);
    			arg0.getMessage();
    		}
    		@Override
    		public void onSuccess(String result) {
    			super.onSuccess(result);
    			if (100 == obj.getInteger("errorcode")) {
    				if (PriceDifferenceDialog.instance != null && PriceDifferenceDialog.dismissHandler != null) {
    					PriceDifferenceDialog.dismissHandler.sendEmptyMessage(0);
    				}
    				ToastUtils.showToast(AdditionalCostActivity.this, "支付成功");
    				setResult(RESULT_OK);
                    finish();
    			} else {
    				DialogUtils.showToast(AdditionalCostActivity.this, obj.getString("message"));
    			}
    	   }
    	});
    }

    /**
     * Receives message 1 from the Alipay SDK thread. Message 2 shows its obj as a check result,
     * and other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isPaying = false;
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.parse();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        tv_title.setText("支付成功");
	                    if (PriceDifferenceDialog.instance != null && PriceDifferenceDialog.dismissHandler != null) {
		                    PriceDifferenceDialog.dismissHandler.sendEmptyMessage(0);
	                    }
                        confirmPay(1401);
                        priorityListener.refreshPriorityUI("0");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(AdditionalCostActivity.this, "充值结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AdditionalCostActivity.this, payResult.getMemo(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case 2:
                    Toast.makeText(AdditionalCostActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A public handler for payment outcome codes sent to this activity: 0 means success, -1 and
     * 800 mean failure, -2 means cancel. Exceptions are caught and printed. Returning false lets
     * the Handler's own handleMessage run afterwards, which does nothing here.
     */
    public Handler callbackHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                isPaying = false;
                switch (msg.what) {
                    case 0: {//SDK返回成功标志
                    	// payMethod 4 was set by the Yiwangtong row; any other value, including 3,
                    	// confirms as WeChat with the current wxPayWay.
                    	if (payMethod == 4) {//一网通支付
                    		confirmYiwangtongPay();
                    	} else {//微信
                    		confirmWeixinPay();
                    	}
	                    if (PriceDifferenceDialog.instance != null && PriceDifferenceDialog.dismissHandler != null) {
		                    PriceDifferenceDialog.dismissHandler.sendEmptyMessage(0);
	                    }
	                    // On success, the activity closes right after the confirm request is
	                    // posted, without waiting for its reply.
	                    priorityListener.refreshPriorityUI("0");
                        break;
                    }
                    case -1: {
                        DialogUtils.showToast(AdditionalCostActivity.this, "充值失败");
                        break;
                    }
                    case -2: {
                        DialogUtils.showToast(AdditionalCostActivity.this, "取消充值");
                        break;
                    }
                    case 800:
                        DialogUtils.showToast(AdditionalCostActivity.this, "充值失败");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1423) {
            if (resultCode == RESULT_CANCELED) {
                confirmPay(1423);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_zhifubao://支付宝
                payMethod = 2;
                ((TextView) (findViewById(R.id.tv_yue))).setVisibility(View.INVISIBLE);
                selectPayIcon(0);
                break;
            case R.id.ll_weixin://微信
                payMethod = 3;
                ((TextView) (findViewById(R.id.tv_yue))).setVisibility(View.INVISIBLE);
                selectPayIcon(1);
                break;
            case R.id.ll_yiwangtong://一网通
                payMethod = 4;
                ((TextView) (findViewById(R.id.tv_yue))).setVisibility(View.INVISIBLE);
                selectPayIcon(2);
                break;
            case R.id.ll_yue://余额支付
            	payMethod = 5;
            	((TextView) (findViewById(R.id.tv_yue))).setVisibility(View.VISIBLE);
            	selectPayIcon(3);
            	break;
            case R.id.ll_xianjin://现金支付
            	payMethod = 6;
            	((TextView) (findViewById(R.id.tv_yue))).setVisibility(View.INVISIBLE);
            	selectPayIcon(4);
            	break;
            case R.id.ll_pay://立即支付
                if (payMethod == 0) {
                    DialogUtils.showToast(this, "请选择支付方式");
                } else if ("2".equals("" + payMethod)) {//2：支付宝，3：微信，4：一网通，5：余额，6：现金
                
                        // Asks the server which Alipay flow the area uses, sending CurrentCityCode
                        // unless it is the empty string, otherwise AREA_ID. Only errorcode 100
                        // with data 1423 selects the QR flow; a network error, another code or
                        // other data falls back to the SDK flow.
                        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getAlipayWay.do");
                        if (!"".equals(AppSession.CurrentCityCode)){
                            params.addBodyParameter("areaId", AppSession.CurrentCityCode);
                        }else{
                            params.addBodyParameter("areaId", AppSession.AREA_ID);
                        }
                        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                super.onError(ex, isOnCallback);
                                startAlipaySdk();
                            }

                            @Override
                            public void onSuccess(String result) {
                                super.onSuccess(result);
                                if (100 == obj.getInteger("errorcode")) {
                                    if (1423 == obj.getInteger("data")) {
                                        startAlipayQr();
                                    } else {
                                        startAlipaySdk();
                                    }
                                } else {
                                    startAlipaySdk();
                                }
                            }
                        });

                } else if ("3".equals("" + payMethod)) {

                        // The same area lookup for WeChat. Data 1420 selects the mini program;
                        // everything else, including errors, uses the app SDK with 1404. wxPayWay
                        // is set before launching so that confirmWeixinPay later reports the
                        // matching way.
                        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getWinXinpayWay.do");
                        if (!"".equals(AppSession.CurrentCityCode)){
                            params.addBodyParameter("areaId", AppSession.CurrentCityCode);
                        }else{
                            params.addBodyParameter("areaId", AppSession.AREA_ID);
                        }
                        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                super.onError(ex, isOnCallback);
                                wxPayWay = 1404;
                                startWeixinPay();
                            }

                            @Override
                            public void onSuccess(String result) {
                                super.onSuccess(result);
                                if (100 == obj.getInteger("errorcode")) {
                                    if (1420 == obj.getInteger("data")) { // 小程序微信支付
                                        wxPayWay = 1420;
                                        launchWeixinMiniProgram();
                                    } else {
                                        wxPayWay = 1404;
                                        startWeixinPay();
                                    }
                                } else {
                                    wxPayWay = 1404;
                                    startWeixinPay();
                                }
                            }
                        });


                } else if ("4".equals("" + payMethod)) {
                    payByYiwangtong();
                } else if ("5".equals("" + payMethod)) {
                	payByFastPay();
                } else if ("6".equals("" + payMethod)) {
                	payByCash();
                }
                break;
        }
    }

    /**
     * Set only by submitYiwangtongForm. onResume clears it after checking it, and onNewIntent
     * clears it after confirming from the bank callback.
     */
    private boolean awaitingWebReturn = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (awaitingWebReturn && payMethod == 4) {
            confirmYiwangtongPay();
        }
        awaitingWebReturn = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additional_cost);
        // Stored before anything else so that code holding the static instance can reach this
        // activity from the start.
        instance = this;

        payMethod = 0;

        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0.0F);
        StatusBarUtil.setStatusBarDarkMode(this);

        orderId = getIntent().getStringExtra("orderId");
        costDiff = getIntent().getStringExtra("costDiff");
        senderLon = getIntent().getStringExtra("lon");
        senderLat = getIntent().getStringExtra("lat");
        // When areaId is empty, loadBalanceInfo sends the lat and lon extras instead.
        areaId = getIntent().getStringExtra("areaId");

        initTitle("支付");

        bindViews();

        if (costDiff != null && !(costDiff.equals(""))) {
            loadBalanceInfo();
        } else {
            loadOrderCost();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uriData = intent.getData();
        if (uriData != null && "cmbpt365://callback".equals(uriData.toString())) {
            System.out.println(uriData.toString());
            confirmYiwangtongPay();
            awaitingWebReturn = false;
        }
    }
}
