/*
 * Drives the checkout page for a help order. It reads an OrderHelpInfoModel from the launching
 * intent, shows the cost, coupon and balance figures, and lets the user pick balance, WeChat (app
 * or mini program), Alipay (SDK or QR) or 一网通, storing the choice in the shared payWay field. On
 * confirm, submitOrder posts the order, stores the returned orderId in AppSession.ORDER_ID and
 * switches on payWay to a launcher; that launcher fetches payment parameters and saves the trade
 * number in AppSession.W_ORDER_ID or merchantSerialNo. Results come back by several routes:
 * payHandler for the Alipay SDK, onActivityResult for the QR flow, a receiver on action
 * "helpPay_WX", the cmbpt365 callback in onNewIntent and the cmbPayPending check in onResume. Each
 * route calls pay/appConfirmPay.do, and errorcode 100 opens WaitingOrdersActivity and closes this
 * page.
 */
package com.pt365.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.pt365.common.view.ShapeView;
import com.pt365.model.OrderHelpInfoModel;
import com.pt365.utils.ActivityStack;
import com.pt365.utils.CmbPayHelper;
import com.pt365.utils.DateUtils;
import com.pt365.utils.DeviceUtils;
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

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 帮忙订单支付页面
 *
 * 支付方式: 余额、支付宝、微信、一网通
 *
 */

@ContentView(R.layout.help_pay_activity)
public class HelpPayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so every instance of this activity shares it. startYinlianPay writes the serial
     * number from the server's reqData here, and confirmYinlianPayment sends it as the orderId.
     */
    public static String merchantSerialNo = "";
    @ViewInject(R.id.wx_title)
    private TextView wxTitle;
    @ViewInject(R.id.zfb_title)
    private TextView zfbTitle;
    @ViewInject(R.id.yinlian_title)
    private TextView yinlianTitle;
    @ViewInject(R.id.yinlian_icon)
    private ImageView yinlianIcon;
    @ViewInject(R.id.wx_icon)
    private ImageView wxIcon;
    @ViewInject(R.id.zfb_icon)
    private ImageView zfbIcon;

    /**
     * Created lazily in startWeChatPay with the appid from the first pay-info response. It is
     * reused afterwards, since later responses only create it while it is still null.
     */
    protected IWXAPI wxApi;//微信支付

    /**
     * Built in onCreate, registered in onStart and unregistered in onDestroy. It turns
     * "helpPay_WX" broadcasts into a confirm request.
     */
    private BroadcastReceiver payReceiver;
    /**
     * Guards registerReceiver because onStart runs again each time the page returns to the
     * foreground. The flag is never cleared, so one instance registers at most once.
     */
    private boolean payReceiverRegistered = false;

    /**
     * 需要支付金额
     */
    @ViewInject(R.id.tv_need_to_pay)
    private TextView needToPayText;//需要支付

    /**
     * 配送费
     */
    @ViewInject(R.id.tv_delivery)
    private TextView deliveryText;

    /**
     * 余额勾选图标
     */
    @ViewInject(R.id.cost_selsct)
    private ImageView costSelect;

    /**
     * 微信支付勾选图标
     */
    @ViewInject(R.id.wx_selsct)
    private ImageView wxSelect;

    /**
     * 支付宝支付勾选图标
     */
    @ViewInject(R.id.zfb_selsct)
    private ImageView zfbSelect;

    /**
     * 一网通支付勾选图标
     */
    @ViewInject(R.id.yinlian_selsct)
    private ImageView yinlianSelect;

    @ViewInject(R.id.img_receive_pay)
    private ImageView receivePayImage;

    @ViewInject(R.id.img_send_pay)
    private ImageView sendPayImage;

    @ViewInject(R.id.layout_cost)
    private RelativeLayout costLayout;

    @ViewInject(R.id.layout_wx)
    private RelativeLayout wxLayout;

    @ViewInject(R.id.layout_zfb)
    private RelativeLayout zfbLayout;

    @ViewInject(R.id.layout_yinlian)
    private RelativeLayout yinlianLayout;

    /**
     * 显示余额
     */
    @ViewInject(R.id.tv_balance_cash)
    private TextView balanceCashText;

    @ViewInject(R.id.order_pay_send)
    private ShapeView orderPaySend;

    /**
     * 使用的优惠券
     */
    @ViewInject(R.id.layout_use_coupons)
    private LinearLayout useCouponsLayout;
    @ViewInject(R.id.paobi_show_yue)
    private TextView paobiShowYue;
    /**
     * 实际应付费用
     */
    private float payableAmount;
    @ViewInject(R.id.goods_need_to_pay)
    private TextView goodsNeedToPay;//代购费用
    @ViewInject(R.id.buy_pay_goods_view)
    private LinearLayout buyPayGoodsView;
    @ViewInject(R.id.buy_pay_youhui)
    private TextView buyPayYouhui;//优惠

    @ViewInject(R.id.tv_use_coupons_tip)
    private TextView useCouponsTip;//优惠文字

    @ViewInject(R.id.tv_prompt_yinlian)
    private TextView yinlianPrompt;
    @ViewInject(R.id.tv_prompt_wx)
    private TextView wxPrompt;
    @ViewInject(R.id.tv_prompt_zfb)
    private TextView zfbPrompt;

    /**
     * 支付方式 0:未选择  1407:余额支付; 1401:支付宝; 1423:支付宝扫码; 1404:微信; 1420：微信小程序支付; 1408:一网通
     */
    public int payWay = 1420;

    /**
     * Taken from the "oneNetMsg" intent extra and shown under the 一网通 row. applyAreaPayRules
     * replaces that text when an area rule is cached.
     */
    private String oneNetMsg = "";//一网通支付提示语

    private OrderHelpInfoModel orderHelpInfo = new OrderHelpInfoModel();

    /**
     * Availability codes for the three methods, read from the cached area rule. Codes 0 and 1 grey
     * out and disable a row, and 4 hides the 一网通 row. The default 3 matches no case, so rows stay
     * usable when no rule is cached.
     */
    int payTypeOnenet = 3;//一网通支付

    int payTypeWeixin = 3;//微信支付

    int payTypeAli = 3;//支付宝支付

    /**
     * Snapshot of the displayed need-to-pay text, taken at the end of showOrderInfo.
     */
    private String payText = "";
    /**
     * Wallet figures kept as strings with thousands commas removed, so Float.parseFloat can read
     * them. The "0" defaults let the balance checks run before loadAvailablePayInfo answers; in
     * that case any positive payableAmount counts as not enough.
     */
    private String runCoin = "0";
    private String pocketMoney = "0";//余额

    /**
     * Brings the Alipay SDK result back to the main thread. startAlipaySdk calls payV2 on a worker
     * thread and posts the result map here with what = 1.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1://支付宝支付结果
                    // PayResult wraps the map returned by PayTask.payV2. The branches below go
                    // only by its resultStatus and memo.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // "9000" 代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(HelpPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Asks the server to confirm using AppSession.W_ORDER_ID, which
                        // startAlipaySdk set from out_trade_no before paying.
                        confirmPay();
                    } else {
                        // "8000" 代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(HelpPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值显示返回的提示信息
                            Toast.makeText(HelpPayActivity.this, payResult.getMemo(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 2://支付宝账户检查
                    Toast.makeText(HelpPayActivity.this, "检查结果为：" + msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Maps result codes 0, -1, -2 and 800 to toasts, and only prints any exception. Returning
     * false lets the Handler's own handleMessage run after this callback.
     */
    public Handler callbackHandler = new Handler(new Handler.Callback(){
        @Override
        public boolean handleMessage(Message message) {
            try {
                switch(message.what){
                    case 0://支付成功
                        DialogUtils.showToast(HelpPayActivity.this, "支付成功");
                        break;

                    case -1://支付失败
                        DialogUtils.showToast(HelpPayActivity.this, "支付失败");
                        break;

                    case -2://取消支付
                        DialogUtils.showToast(HelpPayActivity.this, "取消支付");
                        break;

                    case 800://支付失败
                        DialogUtils.showToast(HelpPayActivity.this, "支付失败");
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    });

    /**
     * Set after CmbPayHelper.launchCmbPay, so onResume can ask the server for the result when the
     * user comes back. Both onNewIntent and onResume clear it, so the confirm is sent once.
     */
    private boolean cmbPayPending = false;

    /**
     * Created on first use and shared by confirmPay, confirmYinlianPayment and confirmPayment.
     * Each reshows it if it is hidden, and each request's onFinished dismisses it.
     */
    Dialog progressDialog = null;

    /**
     * 重置支付方式
     */
    private void resetPaySelection() {
        // Clears all four checkmarks without touching payWay. Every caller then selects one row,
        // so at most one mark shows.
        costSelect.setSelected(false);
        wxSelect.setSelected(false);
        zfbSelect.setSelected(false);
        yinlianSelect.setSelected(false);
        costSelect.setSelected(false);
    }

    /**
     * 隐藏余额
     */
    private void hideBalance() {
        balanceCashText.setVisibility(View.GONE);
    }

    /**
     * 计算需要支付的费用, 并显示到界面上
     */
    private void refreshPayAmount(){
        // Wraps the float difference in BigDecimal and rounds half up to two places, which drops
        // float error. For example, 30.1f - 5.0f is about 25.1000004 and becomes 25.1.
        float needToPayAmount = new BigDecimal( Float.parseFloat(orderHelpInfo.getTotalCost()) - Float.parseFloat(orderHelpInfo.getCouponAccount())).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();

        // A zero or negative result (coupon covering the whole cost) falls back to the help cost
        // alone. showOrderInfo tests < 0 instead, so an exact zero stays zero there.
        if(needToPayAmount <= 0){
            needToPayAmount = new BigDecimal(Float.parseFloat(orderHelpInfo.getHelpCost())).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
        }

        // Only the balance choice is rechecked, and the test uses payableAmount rather than the
        // figure above. For example, pocketMoney "10.50" against payableAmount 25.0 clears every
        // mark and sets payWay to 0, so the confirm button asks the user to choose again.
        if(payWay == 1407){//选择余额支付
            if(Float.parseFloat(pocketMoney) < payableAmount){
                resetPaySelection();
                costSelect.setSelected(false);
                payWay = 0;
            }else {
                paobiShowYue.setText("使用" + StringUtils.formatAmount(needToPayAmount) + "元");
            }
        }
    }

    /**
     * 初始化订单(初始化界面显示)
     */
    private void showOrderInfo(){

        // The four method rows and the confirm button get their listeners here, so the page reacts
        // to taps only after this method has run.
        costLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        zfbLayout.setOnClickListener(this);
        yinlianLayout.setOnClickListener(this);
        orderPaySend.setOnClickListener(this);

        // Every cost field of orderHelpInfo must be a numeric string, because Float.parseFloat
        // throws on null or on text.
        BigDecimal needToPayDecimal = new BigDecimal( Float.parseFloat(orderHelpInfo.getTotalCost()) - Float.parseFloat(orderHelpInfo.getCouponAccount()));
        float needToPayAmount = needToPayDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();

        if(needToPayAmount < 0){
            needToPayAmount = new BigDecimal(Float.parseFloat(orderHelpInfo.getHelpCost())).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
        }
        needToPayText.setText(StringUtils.formatAmount(needToPayAmount) );

        BigDecimal bigDecimalDa = new BigDecimal( Float.parseFloat(orderHelpInfo.getBaseCost()));
        deliveryText.setText( StringUtils.formatAmount( bigDecimalDa.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue() )  + "元");

        // The goods row appears only for a nonzero help cost. The coupon row below likewise
        // appears only for a nonzero coupon amount, with a leading minus sign.
        if(Float.parseFloat(orderHelpInfo.getHelpCost()) == 0.0f){
            buyPayGoodsView.setVisibility(View.GONE);
        }else {
            buyPayGoodsView.setVisibility(View.VISIBLE);

            BigDecimal bigDecimalDaigou = new BigDecimal(Float.parseFloat(orderHelpInfo.getHelpCost()));
            goodsNeedToPay.setText( StringUtils.formatAmount( bigDecimalDaigou.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue() )  + "元");
        }

        if(Float.parseFloat(orderHelpInfo.getCouponAccount()) == 0.0f){
            useCouponsLayout.setVisibility(View.GONE);
        }else {
            useCouponsLayout.setVisibility(View.VISIBLE);

            BigDecimal bigDecimalCoupon = new BigDecimal(Float.parseFloat(orderHelpInfo.getCouponAccount()) );
            buyPayYouhui.setText( "-" + StringUtils.formatAmount(bigDecimalCoupon.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue())  + "元");
        }


        // Uses the unclamped difference, unlike needToPayText.
        paobiShowYue.setText("使用" + StringUtils.formatAmount(needToPayDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue()) + "元");

        payText = needToPayText.getText().toString();

        payableAmount = new BigDecimal(Float.parseFloat(orderHelpInfo.getTotalCost()) - Float.parseFloat(orderHelpInfo.getCouponAccount())).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();//实际需要支付的费用

        yinlianPrompt.setText(oneNetMsg);

        // A getDefCouType of "0" labels the row as a coupon. Any other value, null included,
        // labels it as a discount coupon.
        if("0".equals(orderHelpInfo.getDefCouType())){
            useCouponsTip.setText("优惠券：");
        }else{
            useCouponsTip.setText("打折券：");
        }

        // Defaults to the WeChat mini program with its mark set. The call to refreshPayAmount then
        // changes nothing, since it only acts when payWay is 1407.
        payWay = 1420;
        resetPaySelection();
        wxSelect.setSelected(true);
        refreshPayAmount();
    }

    /**
     * 提交订单到服务端
     */
    private void submitOrder(){
        // Posts the order with the selected method. The confirm button, disabled in onClick, is
        // re-enabled in onFinished whatever the outcome.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "CreateOrder/helpOrder.do");
        params.addBodyParameter("phoneId",  DeviceUtils.getDeviceId2(HelpPayActivity.this));
        // For service type 1603 the appointment text is sent as is. Otherwise the part matching
        // timeBean.getTime() is replaced by timeBean.getData() plus a space, and the result is
        // reparsed from "yyyy-MM-dd H点m分" to "yyyy-MM-dd HH:mm:ss". An empty appointment sends "".
        if( orderHelpInfo.getServiceType() ==  1603){
            if(StringUtils.isNotEmpty( orderHelpInfo.getAppointmentTime() )){
                params.addBodyParameter("appoTime", orderHelpInfo.getAppointmentTime());
            }else {
                params.addBodyParameter("appoTime", "");
            }
        }
        else
            if(  StringUtils.isNotEmpty( orderHelpInfo.getAppointmentTime() ) ){
                params.addBodyParameter("appoTime", DateUtils.convertDateFormat( orderHelpInfo.getAppointmentTime().replace(orderHelpInfo.getTimeBean().getTime(), orderHelpInfo.getTimeBean().getData() + " ") , "yyyy-MM-dd H点m分", "yyyy-MM-dd HH:mm:ss" ));
            }else {
                params.addBodyParameter("appoTime","");
            }
        params.addBodyParameter("orderNote", orderHelpInfo.getOrderNote());//给帮手的话
        params.addBodyParameter("useRunCoin", "0");
        // The amount due after the coupon, clamped at 0, is sent as totalCost and, for balance
        // payment, as payPocketMonty. The original total is not sent.
        float payPrice = Float.parseFloat(orderHelpInfo.getTotalCost()) - Float.parseFloat( orderHelpInfo.getCouponAccount() );
        if(payPrice <= 0 ){
            payPrice = 0;
        }

        params.addBodyParameter("payRunCoin", "0");
        // Balance payment fills the wallet fields and leaves useOtherPayWay empty. Any other
        // choice marks the wallet as unused and sends the payWay code as the other method.
        if(payWay == 1407){
            params.addBodyParameter("payPocketMonty", StringUtils.formatAmount( new BigDecimal(payPrice).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue()));//余额支付金额
            params.addBodyParameter("usePocketMonty", "1" );//是否使用余额支付
            params.addBodyParameter("useOtherPayWay","");
        }else {
            params.addBodyParameter("usePocketMonty", "0");
            params.addBodyParameter("payPocketMonty", "0");
            params.addBodyParameter("useOtherPayWay", payWay + "");
        }
        params.addBodyParameter("helpType", orderHelpInfo.getHelpType());
        params.addBodyParameter("helpTime", orderHelpInfo.getHelpTime());
        params.addBodyParameter("userName", orderHelpInfo.getUserName());
        params.addBodyParameter("userPhone", orderHelpInfo.getUserPhone());
        params.addBodyParameter("helpAddr", orderHelpInfo.getHelpAddr());
        params.addBodyParameter("helpAddrDetail", orderHelpInfo.getHelpAddrDetail()); //服务地址详情
        params.addBodyParameter("helpAddrLon", orderHelpInfo.getHelpAddrLon() + "");
        params.addBodyParameter("helpAddrLat", orderHelpInfo.getHelpAddrLat() + "");
        params.addBodyParameter("useSuperEmp", "0");
        params.addBodyParameter("picture1", orderHelpInfo.getPicture1());
        params.addBodyParameter("picture2",orderHelpInfo.getPicture2());
        params.addBodyParameter("picture3",orderHelpInfo.getPicture3());
        params.addBodyParameter("couponId", orderHelpInfo.getCouponId());
        params.addBodyParameter("couponType", orderHelpInfo.getDefCouType());
        params.addBodyParameter("couponAccount", orderHelpInfo.getCouponAccount());
        params.addBodyParameter("totalCost", StringUtils.formatAmount( new BigDecimal(payPrice).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue() ) );//订单最终需支付的金额
        params.addBodyParameter("helpCost", orderHelpInfo.getHelpCost());
        params.addBodyParameter("dispatchEmp", orderHelpInfo.getDispatchEmp());
        params.addBodyParameter("serviceType", orderHelpInfo.getServiceType() + "");


        DialogUtils.showDefaultLoadingDialog(this);
        HttpUtil.doPost(HelpPayActivity.this, params, new HttpCallback(HelpPayActivity.this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished(){
                super.onFinished();
                orderPaySend.setEnabled(true);
                orderPaySend.setClickable(true);
            }

            @Override
            public void onSuccess(String result){
                super.onSuccess(result);
                // obj and canContinue are inherited from HttpCallback and are read only after
                // super.onSuccess has handled the response.
                if(!canContinue){return;}
                if ( 100 == obj.getInteger("errorcode")) {
                    // Keeps the last three distinct notes for service type 1603. A note not
                    // already stored shifts the history: tips A, B, C with new note D become D, A,
                    // B, and C is dropped. A note equal to any stored tip leaves the history
                    // unchanged.
                    if(orderHelpInfo.getServiceType() == 1603){
                        String SP_zmn_remark_tip1 = SpUtil.getString(HelpPayActivity.this, "zmn_remark_tip1");
                        String SP_zmn_remark_tip2 = SpUtil.getString(HelpPayActivity.this, "zmn_remark_tip2");
                        String SP_zmn_remark_tip3 = SpUtil.getString(HelpPayActivity.this, "zmn_remark_tip3");
                        if(false == TextUtils.isEmpty(orderHelpInfo.getOrderNote())){
                            //如果新备注在备注记录中找不到就添加
                            if(!orderHelpInfo.getOrderNote().equals(SP_zmn_remark_tip1) && !orderHelpInfo.getOrderNote().equals(SP_zmn_remark_tip2) && !orderHelpInfo.getOrderNote().equals(SP_zmn_remark_tip3)){
                                SpUtil.putString(HelpPayActivity.this, "zmn_remark_tip1", orderHelpInfo.getOrderNote() );
                                SpUtil.putString(HelpPayActivity.this, "zmn_remark_tip2", SP_zmn_remark_tip1);
                                SpUtil.putString(HelpPayActivity.this, "zmn_remark_tip3", SP_zmn_remark_tip2);
                            }
                        }
                    }

                    // Stores the server order id that each launcher below uses. payWay is read
                    // here, when the response arrives, so a choice that changed while the request
                    // was in flight decides the launcher.
                    AppSession.ORDER_ID = obj.getJSONObject("data").getString("orderId");
                    switch (payWay){
                        case 1420://微信小程序支付
                            launchWeChatMiniProgram();
                            break;
                        case 1423:
                            startAlipayQrPay();
                            break;
                        case 1401:
                            startAlipaySdk();
                            break;
                        // Codes 1402, 1403, 1406 and 1407 go straight to the waiting-orders page
                        // with no payment step on this page.
                        case 1402:
                            openWaitingOrders();
                            break;
                        case 1403:
                            openWaitingOrders();
                            break;
                        case 1404:
                            startWeChatPay();
                            break;
                        case 1406:
                            openWaitingOrders();
                            break;
                        case 1407:
                            openWaitingOrders();//余额支付成功
                            break;
                        case 1408:
                            startYinlianPay();
                            break;
                        default:
                            break;
                    }
                }else {
                    DialogUtils.showToast(HelpPayActivity.this, obj.getString("message"));
                }

            }
        });
    }

    /**
     * 获取余额数据(接口)
     */
    private void loadAvailablePayInfo(){
        // Loads wallet figures for the order's service location. The balance label stays hidden
        // until the answer comes, and is hidden again on a network error or a non-100 code.
        hideBalanceWhileLoading();
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "MyWallet/getAvailablePayInfo.do");
        params.addBodyParameter("lon", orderHelpInfo.getHelpAddrLon() + "");
        params.addBodyParameter("lat",orderHelpInfo.getHelpAddrLat() + "");
        params.addBodyParameter("areaId",  "");

        HttpUtil.doPost(HelpPayActivity.this, params, new HttpCallback(HelpPayActivity.this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                hideBalance();
            }

            @Override
            public void onSuccess(String result){
                super.onSuccess(result);
                if(!canContinue){return;}
                if ( 100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    // A data object makes balance the chosen method, overriding the WeChat default
                    // and any tap made while loading. refreshPayAmount then drops back to payWay 0
                    // if the balance is below payableAmount.
                    if(null != jsonObject){
                        balanceCashText.setText("(余额" + jsonObject.getString("pocketMoney") + "元)");
                        runCoin = jsonObject.getString("runCoin").replace(",", "");
                        pocketMoney = jsonObject.getString("pocketMoney").replace(",", "");
                        payWay = 1407;
                        resetPaySelection();
                        costSelect.setSelected(true);
                    }
                    // The label is shown even when data is null, with its text unchanged.
                    showBalance();
                    refreshPayAmount();
                }else {
                    DialogUtils.showToast(HelpPayActivity.this,  obj.getString("message"));
                    hideBalance();
                }
            }
        });
    }

    /**
     * 判断是否已安装微信客户端
     * @param wxAppID
     * @return
     */
    private boolean isWeChatInstalled(String wxAppID) {
        // A throwaway API object with no app id, registered with the given id, is used only to ask
        // whether the client is installed.
        IWXAPI api = WXAPIFactory.createWXAPI(HelpPayActivity.this, null);
        api.registerApp(wxAppID);
        return api.isWXAppInstalled();
    }


    /**
     * 启动WebView, 跳转到网页进行支付
     */
    private void startYwtWebView(JSONObject jsonObj){
        // Builds the request JSON by concatenation. version, charset, sign and signType come from
        // the top level; the order, merchant, user and notice fields come from the nested reqData
        // object. Values are inserted as raw text between quotes.
        String PARAMTER_JSON = "{";

        PARAMTER_JSON += "\"version\":\"" + jsonObj.getString("version") + "\",";
        PARAMTER_JSON += "\"charset\":\"" + jsonObj.getString("charset") + "\",";
        PARAMTER_JSON += "\"sign\":\"" + jsonObj.getString("sign") + "\",";
        PARAMTER_JSON += "\"signType\":\"" + jsonObj.getString("signType") + "\",";

        PARAMTER_JSON += "\"reqData\":";
        PARAMTER_JSON += "{";

        PARAMTER_JSON += "\"dateTime\":\"" + jsonObj.getJSONObject("reqData").getString("dateTime") + "\",";
        PARAMTER_JSON += "\"date\":\"" + jsonObj.getJSONObject("reqData").getString("date") + "\",";
        PARAMTER_JSON += "\"orderNo\":\"" + jsonObj.getJSONObject("reqData").getString("orderNo") + "\",";
        PARAMTER_JSON += "\"amount\":\"" + jsonObj.getJSONObject("reqData").getString("amount") + "\",";
        PARAMTER_JSON += "\"expireTimeSpan\":\"" + jsonObj.getJSONObject("reqData").getString("expireTimeSpan") + "\",";
        PARAMTER_JSON += "\"payNoticeUrl\":\"" + jsonObj.getJSONObject("reqData").getString("payNoticeUrl") + "\",";
        PARAMTER_JSON += "\"payNoticePara\":\"" + jsonObj.getJSONObject("reqData").getString("payNoticePara") + "\",";
        PARAMTER_JSON += "\"clientIP\":\"" + jsonObj.getJSONObject("reqData").getString("clientIP") + "\",";
        PARAMTER_JSON += "\"cardType\":\"" + jsonObj.getJSONObject("reqData").getString("cardType") + "\",";
        PARAMTER_JSON += "\"merchantSerialNo\":\"" + jsonObj.getJSONObject("reqData").getString("merchantSerialNo") + "\",";
        PARAMTER_JSON += "\"agrNo\":\"" + jsonObj.getJSONObject("reqData").getString("agrNo") + "\",";
        PARAMTER_JSON += "\"branchNo\":\"" + jsonObj.getJSONObject("reqData").getString("branchNo") + "\",";
        PARAMTER_JSON += "\"merchantNo\":\"" + jsonObj.getJSONObject("reqData").getString("merchantNo") + "\",";
        PARAMTER_JSON += "\"mobile\":\"" + jsonObj.getJSONObject("reqData").getString("mobile") + "\",";
        PARAMTER_JSON += "\"userID\":\"" + jsonObj.getJSONObject("reqData").getString("userID") + "\",";
        PARAMTER_JSON += "\"lon\":\"" + jsonObj.getJSONObject("reqData").getString("lon") + "\",";
        PARAMTER_JSON += "\"lat\":\"" + jsonObj.getJSONObject("reqData").getString("lat") + "\",";
        PARAMTER_JSON += "\"riskLevel\":\"" + jsonObj.getJSONObject("reqData").getString("riskLevel") + "\",";
        PARAMTER_JSON += "\"signNoticeUrl\":\"" + jsonObj.getJSONObject("reqData").getString("signNoticeUrl") + "\",";
        PARAMTER_JSON += "\"signNoticePara\":\"" + jsonObj.getJSONObject("reqData").getString("signNoticePara") + "\",";
        PARAMTER_JSON += "\"returnUrl\":\"" + jsonObj.getJSONObject("reqData").getString("returnUrl") + "\"";

        PARAMTER_JSON += "}";
        PARAMTER_JSON += "}";

        Log.i("YiWangTong", PARAMTER_JSON);

        // Passes the JSON to YWTWebViewActivity as the "jsonRequestData" extra with type 1.
        // startYinlianPay has already stored the page address in YWTWebViewActivity.PAY_URL.
        Intent intent = new Intent(HelpPayActivity.this,  YWTWebViewActivity.class);
        intent.putExtra("jsonRequestData", PARAMTER_JSON);
        intent.putExtra("type", 1);

        startActivity(intent);
    }

    /**
     * 调用招行一网通APP, 进行支付
     * @param jsonObj
     */
    private void launchYwtPayWithUrl(JSONObject jsonObj){
        // The app path uses different keys: the signature comes from "sign1" and the fields from
        // "reqData1". It has no charset and fewer request fields than the web view path.
        String jsonParamter = "{";

        jsonParamter += "\"version\":\"" + jsonObj.getString("version") + "\",";
        jsonParamter += "\"sign\":\"" + jsonObj.getString("sign1") + "\",";
        jsonParamter += "\"signType\":\"" + jsonObj.getString("signType") + "\",";

        jsonParamter += "\"reqData\":";
        jsonParamter += "{";

        jsonParamter += "\"dateTime\":\"" + jsonObj.getJSONObject("reqData1").getString("dateTime") + "\",";
        jsonParamter += "\"date\":\"" + jsonObj.getJSONObject("reqData1").getString("date") + "\",";
        jsonParamter += "\"orderNo\":\"" + jsonObj.getJSONObject("reqData1").getString("orderNo") + "\",";
        jsonParamter += "\"amount\":\"" + jsonObj.getJSONObject("reqData1").getString("amount") + "\",";
        jsonParamter += "\"expireTimeSpan\":\"" + jsonObj.getJSONObject("reqData1").getString("expireTimeSpan") + "\",";
        jsonParamter += "\"payNoticeUrl\":\"" + jsonObj.getJSONObject("reqData1").getString("payNoticeUrl") + "\",";
        jsonParamter += "\"payNoticePara\":\"" + jsonObj.getJSONObject("reqData1").getString("payNoticePara") + "\",";
        jsonParamter += "\"branchNo\":\"" + jsonObj.getJSONObject("reqData1").getString("branchNo") + "\",";
        jsonParamter += "\"merchantNo\":\"" + jsonObj.getJSONObject("reqData1").getString("merchantNo") + "\",";
        jsonParamter += "\"returnUrl\":\"" + jsonObj.getJSONObject("reqData1").getString("returnUrl") + "\",";
        jsonParamter += "\"clientIP\":\"" + jsonObj.getJSONObject("reqData1").getString("clientIP") + "\",";
        jsonParamter += "\"cardType\":\"" + jsonObj.getJSONObject("reqData1").getString("cardType") + "\"";

        jsonParamter += "}";
        jsonParamter += "}";
        Log.i("YiWangTong", jsonParamter);
        // URL-encoded before being passed to CmbPayHelper. UTF-8 is a charset every Java platform
        // must support, so the catch is not expected to run.
        try {
            jsonParamter = URLEncoder.encode(jsonParamter, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        CmbPayHelper.launchCmbPay(HelpPayActivity.this, jsonParamter);
        // Set only after the launch call returns, so the next onResume with payWay 1408 asks the
        // server for the result.
        cmbPayPending = true;
    }

    private void openWaitingOrders(){
        // Opens the waiting-orders page with TAG 4 and the order model. It then reports RESULT_OK
        // (-1) to the caller and finishes this page, so Back does not return to payment.
        Intent intent = new Intent(HelpPayActivity.this, WaitingOrdersActivity.class);//待接单
        intent.putExtra("TAG", 4);
        intent.putExtra("orderInfo", (Serializable)orderHelpInfo);
        startActivity(intent);
        setResult(-1);
        finish();
    }


    /**
     * 读取区域支付规则
     */
    private void applyAreaPayRules(){
        // The area rule is cached in SpUtil under "areaRule"; when it is absent, every row keeps
        // code 3 and stays enabled. When it is present, payTypeOnenet, payTypeWeixin and
        // payTypeAli must each exist, since the Integer is unboxed into an int.
        JSONObject areaRule = (JSONObject)SpUtil.getObject(HelpPayActivity.this, "areaRule");
        if( null != areaRule){
            payTypeOnenet = areaRule.getInteger("payTypeOnenet");
            yinlianPrompt.setText(areaRule.getString("errMsgOnenet"));
            // Only 一网通 can be hidden, with code 4. For all three methods, 0 and 1 grey the icon
            // and texts and disable the row so taps are ignored. Other codes leave the row as it
            // is.
            switch ( payTypeOnenet){
                case 4://隐藏
                    yinlianLayout.setVisibility(View.GONE);
                    break;
                case 0:
                case 1://显示置灰
                    yinlianIcon.setImageResource(R.drawable.icon_yiwangtong_nor);
                    yinlianTitle.setTextColor(getResources().getColor(R.color.grayFontColor));
                    yinlianPrompt.setTextColor(getResources().getColor(R.color.grayFontColor));
                    yinlianPrompt.setText(areaRule.getString("errMsgOnenet"));
                    yinlianLayout.setClickable(false);
                    yinlianLayout.setEnabled(false);
                    break;
            }
        }
        if( null != areaRule){
            payTypeWeixin = areaRule.getInteger("payTypeWeixin");
            wxPrompt.setText(areaRule.getString("errMsgWeixin"));
            switch ( payTypeWeixin){
                case 0:
                case 1://显示置灰
                    wxIcon.setImageResource(R.drawable.icon_wexin_nor);
                    wxTitle.setTextColor(getResources().getColor(R.color.grayFontColor));
                    wxPrompt.setTextColor(getResources().getColor(R.color.grayFontColor));
                    wxPrompt.setText(areaRule.getString("errMsgWeixin"));
                    wxLayout.setClickable(false);
                    wxLayout.setEnabled(false);
                    break;
            }
        }

        if( null != areaRule){
            payTypeAli = areaRule.getInteger("payTypeAli");
            zfbPrompt.setText(areaRule.getString("errMsgAli"));

            switch ( payTypeAli){
                case 0:
                case 1://显示置灰
                    zfbIcon.setImageResource(R.drawable.icon_zhifubao_nor);
                    zfbTitle.setTextColor(getResources().getColor(R.color.grayFontColor));
                    zfbPrompt.setTextColor(getResources().getColor(R.color.grayFontColor));
                    zfbPrompt.setText(areaRule.getString("errMsgAli"));
                    zfbLayout.setClickable(false);
                    zfbLayout.setEnabled(false);
                    break;
            }
        }
    }

    private void showBalance(){
        balanceCashText.setVisibility(View.VISIBLE);
    }

    private void hideBalanceWhileLoading(){
        balanceCashText.setVisibility(View.GONE);
    }
    /**
     * Asks the server whether an external payment went through, sending AppSession.W_ORDER_ID (the
     * trade number from the pay-info call, not ORDER_ID) and the current payWay. Errorcode 100
     * opens the waiting-orders page; other codes show nothing. Called after an Alipay SDK success
     * and when returning from the QR flow.
     */
    public void confirmPay() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
        params.addBodyParameter("orderId", AppSession.W_ORDER_ID);
        params.addBodyParameter("payType", "1");
        params.addBodyParameter("payWay", payWay + "");

        // The shared loading dialog is created on first use, reshown if an earlier request
        // dismissed it, and closed in onFinished.
        if (progressDialog == null) {
            DialogUtils dialogUtils = new DialogUtils();
            progressDialog = dialogUtils.createLoadingDialogInstance(HelpPayActivity.this, "获取支付结果中...", false);
            progressDialog.show();
        } else if(progressDialog.isShowing() == false) {
            progressDialog.show();
        }

        HttpUtil.doPost(HelpPayActivity.this, params, new HttpCallback(HelpPayActivity.this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback){
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished(){
                super.onFinished();
                if( null != progressDialog) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String result){
                super.onSuccess(result);
                if(!canContinue){return;}
                if ( 100 == obj.getInteger("errorcode")) {
                    openWaitingOrders();
                }
            }
        });
    }

    /**
     * The same confirm call for 一网通, with merchantSerialNo as the order id. payWay is fixed at
     * 1408, so the call works whatever the field holds, and a non-100 code shows the server
     * message. Triggered by the receiver, the cmbpt365 callback and onResume.
     */
    public void confirmYinlianPayment(){
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
        params.addBodyParameter("orderId", merchantSerialNo);
        params.addBodyParameter("payType", "1");
        params.addBodyParameter("payWay", "1408");

        if (progressDialog == null) {
            DialogUtils dialogUtils = new DialogUtils();
            progressDialog = dialogUtils.createLoadingDialogInstance(HelpPayActivity.this, "获取支付结果中...", false);
            progressDialog.show();
        } else if(progressDialog.isShowing() == false) {
            progressDialog.show();
        }

        HttpUtil.doPost(HelpPayActivity.this, params, new HttpCallback(HelpPayActivity.this, params){
            @Override
            public void onError(Throwable ex, boolean isOnCallback){
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished(){
                super.onFinished();
                if( null != progressDialog) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String result){
                super.onSuccess(result);
                if(!canContinue){return;}
                if ( 100 == obj.getInteger("errorcode")) {
                    openWaitingOrders();
                }else {
                    DialogUtils.showToast(HelpPayActivity.this, obj.getString("message"));
                }
            }
        });
    }

    /**
     * Confirm for the broadcast route. It uses the orderid extra when present, else
     * AppSession.W_ORDER_ID, together with the current payWay.
     */
    public void confirmPayment(String orderId) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
        if(null != orderId){
            params.addBodyParameter("orderId", orderId);
        }else {
            params.addBodyParameter("orderId", AppSession.W_ORDER_ID);
        }

        params.addBodyParameter("payType", "1");
        params.addBodyParameter("payWay", payWay + "");

        if (progressDialog == null) {
            DialogUtils dialogUtils = new DialogUtils();
            progressDialog = dialogUtils.createLoadingDialogInstance(HelpPayActivity.this, "获取支付结果中...", false);
            progressDialog.show();
        } else if(progressDialog.isShowing() == false) {
            progressDialog.show();
        }

        HttpUtil.doPost(HelpPayActivity.this, params, new HttpCallback(HelpPayActivity.this, params) {
            @Override
            public void onFinished(){
                super.onFinished();
                if( null != progressDialog) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String result){
                super.onSuccess(result);
                if(!canContinue){return;}
                if ( 100 == obj.getInteger("errorcode")) {
                    openWaitingOrders();
                }
            }
        });
    }

    /**
     * 调用支付宝
     */
    public void startAlipaySdk(){
        // Fetches Alipay parameters for AppSession.ORDER_ID and stores out_trade_no for
        // confirmPay. It then runs PayTask.payV2 on a new thread because the call blocks until the
        // Alipay UI returns, and the result map goes to payHandler with what = 1.
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.getPayInfo(this, AppSession.ORDER_ID, "1401", "2",
                "", "", new HttpUtil.getPayInfoResultListener() {
                    @Override
                    public void onResult(JSONObject data) {

                        AppSession.W_ORDER_ID = data.getString("out_trade_no");
                        final String orderInfo = data.getString("body");//订单参数

                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(HelpPayActivity.this);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Log.i("msp", result.toString());

                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                payHandler.sendMessage(msg);
                            }
                        };

                        // 在子线程中发起支付
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                });
    }

    /**
     * 调用支付宝二维码支付
     */
    public void startAlipayQrPay(){
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.getPayInfo(this, AppSession.ORDER_ID, "1423", "2",
                "", "", new HttpUtil.getPayInfoResultListener() {
                    @Override
                    public void onResult(JSONObject data) {

                        AppSession.W_ORDER_ID = data.getString("out_trade_no");

                        String alipayQRCodeUrl = "alipays://platformapi/startapp?saId=10000007&qrcode=";
                        alipayQRCodeUrl += data.getString("qr_code");

                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(alipayQRCodeUrl);
                        intent.setData(content_url);

                        // Request code 1423 lets onActivityResult recognise this return and call
                        // confirmPay.
                        startActivityForResult(intent, 1423);
                    }
                });
    }


    /**
     * 调用微信小程序支付
     */
    public void launchWeChatMiniProgram(){
        // Requires the WeChat client; without it, a toast is shown and no request is sent.
        if( false == isWeChatInstalled(AppSession.WEICHATPAYID)){
            Toast.makeText(HelpPayActivity.this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(HelpPayActivity.this, AppSession.WEICHATPAYID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = AppSession.WEICHATMINIPAYID; // 小程序原始id
        // The mini program's path carries the server order id, the session id of the top activity
        // and type=2. No pay-info call is made here, and W_ORDER_ID is not set.
        req.path = "/pages/xh_pay/xh_pay?orderId=" + AppSession.ORDER_ID + "&sessionID=" + LoginUtils.getSessionId(ActivityStack.getTopActivity()) + "&type=2";
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
        api.sendReq(req);
    }

    /**
     * 微信支付
     */
    public void startWeChatPay(){
        // Fetches app payment parameters, then checks that appid, partnerid and noncestr are
        // non-empty and that the client is installed. Only then does it send a PayReq built from
        // the response. AppSession.W_ORDER_ID is stored from out_trade_no before those checks.
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.getPayInfo(this, AppSession.ORDER_ID, "1404", "2", "",
                "", new HttpUtil.getPayInfoResultListener() {
                    @Override
                    public void onResult(JSONObject data){
                        // Created once with the first appid seen. The install check below uses a
                        // separate API object.
                        if(wxApi == null){
                            wxApi = WXAPIFactory.createWXAPI(HelpPayActivity.this, data.getString("appid"));
                        }
                        boolean isWeChatInstalled = isWeChatInstalled(data.getString("appid"));
                        String appid = data.getString("appid");
                        String nonceStr = data.getString("noncestr");
                        String partnerid = data.getString("partnerid");
                        AppSession.W_ORDER_ID = data.getString("out_trade_no");

                        if( StringUtils.isEmpty(appid)
                                || StringUtils.isEmpty(partnerid)
                                || StringUtils.isEmpty(nonceStr)){
                            Toast.makeText(HelpPayActivity.this, "充值失败，请重试", Toast.LENGTH_SHORT).show();
                        }else {
                            if(!isWeChatInstalled){
                                Toast.makeText(HelpPayActivity.this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                            }else {
                                PayReq req = new PayReq();
                                req.appId = data.getString("appid");
                                req.partnerId = data.getString("partnerid");
                                req.prepayId = data.getString("prepayid");
                                req.nonceStr = data.getString("noncestr");
                                req.timeStamp = data.getString("timestamp");
                                req.packageValue = data.getString("package");
                                req.sign = data.getString("sign");

                                wxApi.sendReq(req);
                            }
                        }
                    }
                });
    }

    /**
     * 一网通支付
     */
    public void startYinlianPay(){
        // Stores the web pay address, and stores the merchant serial number in both
        // merchantSerialNo and W_ORDER_ID. It launches through CmbPayHelper when
        // CmbPayHelper.isCmbInstalled reports true, else opens the in-app web view.
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.getPayInfo(this, AppSession.ORDER_ID, "1408", "2", "",
                "", new HttpUtil.getPayInfoResultListener() {
                    @Override
                    public void onResult(JSONObject data){
                        YWTWebViewActivity.PAY_URL = data.getString("payUrl");
                        AppSession.W_ORDER_ID = merchantSerialNo = data.getJSONObject("reqData").getString("merchantSerialNo");

                        if(CmbPayHelper.isCmbInstalled(HelpPayActivity.this)){//如果已安装招行
                            launchYwtPayWithUrl(data);
                        }else {
                            startYwtWebView(data);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Only the QR flow's request code is handled. RESULT_CANCELED is what Android delivers
        // when the started activity sets no result, and it triggers confirmPay so the server
        // decides whether payment happened.
        switch (requestCode){
            case 1423:
                if(resultCode == RESULT_CANCELED){
                    confirmPay();
                }
                break;
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.layout_cost://余额
                // Compares against payableAmount. Before the wallet loads, pocketMoney is "0" and
                // any positive amount is refused: 0 < 25.0 shows the insufficient-balance toast.
                if(Float.parseFloat(pocketMoney) < payableAmount){
                    ToastUtils.showToast(HelpPayActivity.this, "余额不足！");
                    return;
                }

                // The display amount is clamped at 0 here, whereas showOrderInfo falls back to the
                // help cost.
                float paobiShowYueValue = Float.parseFloat(orderHelpInfo.getTotalCost()) - Float.parseFloat(orderHelpInfo.getCouponAccount());
                if(paobiShowYueValue < 0){
                    paobiShowYueValue = 0;
                }
                BigDecimal bigDecimal1 = new BigDecimal(paobiShowYueValue);
                paobiShowYue.setText("使用" + StringUtils.formatAmount(bigDecimal1.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
                payWay = 1407;
                paobiShowYue.setVisibility(View.VISIBLE);

                resetPaySelection();
                costSelect.setSelected(true);
                break;

            case R.id.layout_wx://微信支付
                // Asks the server which WeChat flow applies in the current area, using
                // CurrentCityCode or AREA_ID when that is the empty string. The checkmark moves at
                // once, but payWay keeps its old value until the answer arrives. Data 1420 picks
                // the mini program; any other result, a non-100 code or a network error picks app
                // payment 1404.
                HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getWinXinpayWay.do");
                if(!"".equals(AppSession.CurrentCityCode)){
                    params.addBodyParameter("areaId", AppSession.CurrentCityCode);
                }else{
                    params.addBodyParameter("areaId",  AppSession.AREA_ID);
                }
                HttpUtil.doPost(HelpPayActivity.this, params, new HttpCallback(HelpPayActivity.this, params) {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        payWay = 1404;
                    }

                    @Override
                    public void onSuccess(String result){
                        super.onSuccess(result);
                        if ( 100 == obj.getInteger("errorcode")) {

                            if(1420 == obj.getInteger("data")){//小程序支付
                                payWay = 1420;
                            }else {//其他返回值使用微信支付
                                payWay = 1404;
                            }
                        }else {
                            payWay = 1404;
                        }
                    }
                });

                resetPaySelection();
                wxSelect.setSelected(true);
                paobiShowYue.setVisibility(View.GONE);
                break;

            case R.id.layout_zfb://支付宝
                // Same pattern for Alipay: data 1423 picks QR payment, and anything else, errors
                // included, picks SDK payment 1401. Until the answer arrives, payWay keeps its
                // previous value.
                HttpCommonParams httpCommonParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getAlipayWay.do");
                if(!"".equals(AppSession.CurrentCityCode)){
                    httpCommonParams.addBodyParameter("areaId", AppSession.CurrentCityCode);
                }else{
                    httpCommonParams.addBodyParameter("areaId",  AppSession.AREA_ID);
                }
                HttpUtil.doPost(HelpPayActivity.this, httpCommonParams, new HttpCallback(HelpPayActivity.this, httpCommonParams) {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        payWay = 1401;
                    }

                    @Override
                    public void onSuccess(String result){
                        super.onSuccess(result);
                        if ( 100 == obj.getInteger("errorcode")) {

                            if(1423 == obj.getInteger("data")){//扫码支付
                                payWay = 1423;
                            }else {//其他返回值使用支付宝支付
                                payWay = 1401;
                            }
                        }else {
                            payWay = 1401;
                        }
                    }
                });

                resetPaySelection();
                zfbSelect.setSelected(true);
                paobiShowYue.setVisibility(View.GONE);
                break;

            case R.id.layout_yinlian:
                // 一网通 is chosen immediately, with no server query.
                payWay = 1408;
                resetPaySelection();
                yinlianSelect.setSelected(true);
                paobiShowYue.setVisibility(View.GONE);
                break;

            case R.id.order_pay_send://确认支付
                // 0 means no method is chosen; refreshPayAmount sets it when the balance is short.
                if(payWay == 0){
                    ToastUtils.showToast(HelpPayActivity.this, "请选择支付方式");
                    return;
                }
                // Disabled so a second tap cannot submit another order while submitOrder runs; its
                // onFinished re-enables the button. The chosen code is also stored in the model
                // that openWaitingOrders passes on.
                orderPaySend.setEnabled(false);
                orderPaySend.setClickable(false);

                orderHelpInfo.setPayWay(payWay);
                submitOrder();
                break;

            case R.id.get_ships_again_ll://重新获取

                // Reloads the wallet figures, which again makes balance the chosen method when
                // data is returned.
                loadAvailablePayInfo();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0.0f);
        StatusBarUtil.setStatusBarDarkMode(this);

        // The order model must be read before showOrderInfo, which parses its cost strings.
        orderHelpInfo = (OrderHelpInfoModel)getIntent().getSerializableExtra("orderInfo");
        initTitle_V2("订单支付");
        oneNetMsg = getIntent().getStringExtra("oneNetMsg");

        // Built here but registered in onStart. The "payway" extra defaults to 1, so a broadcast
        // without it goes to confirmPayment with the "orderid" extra, and a null orderid falls
        // back to W_ORDER_ID. Any other value confirms 一网通.
        payReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(1 == intent.getIntExtra("payway", 1)){
                    confirmPayment(intent.getStringExtra("orderid"));
                }else {
                    confirmYinlianPayment();
                }

            }
        };

        // Order matters here. showOrderInfo sets listeners and the WeChat default, and
        // loadAvailablePayInfo may later switch to balance when its answer arrives.
        // applyAreaPayRules greys out or hides rows and replaces the prompt texts set above.
        showOrderInfo();
        loadAvailablePayInfo();
        applyAreaPayRules();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onStart.
        unregisterReceiver(payReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        // Exact match on the cmbpt365 callback URI. Clearing cmbPayPending afterwards stops
        // onResume, which Android runs after onNewIntent, from confirming the same payment a
        // second time.
        if (uri!= null && "cmbpt365://callback".equals(uri.toString())) {
            System.out.println(uri.toString());
            confirmYinlianPayment();
            cmbPayPending = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Covers a return from the app launched by launchYwtPayWithUrl without the callback URI.
        // The flag is cleared on every resume, so this check fires at most once per launch.
        if(cmbPayPending == true && payWay == 1408){
            confirmYinlianPayment();
        }
        cmbPayPending = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver listens only for the "helpPay_WX" action.
        IntentFilter localFilter = new IntentFilter();
        localFilter.addAction("helpPay_WX");
        if(!payReceiverRegistered){
            registerReceiver(payReceiver, localFilter);
            payReceiverRegistered = true;
        }
    }
    @Override
    protected void onStop() {
        super.onStop();

    }
}
