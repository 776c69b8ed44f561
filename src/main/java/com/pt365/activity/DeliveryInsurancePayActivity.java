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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bugtags.library.Bugtags;
import com.pt365.activity.crypto.PayResult;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.ShapeView;
import com.pt365.model.OrderInfoModel;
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

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.delivery_insurance_pay_activity)
public class DeliveryInsurancePayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the amount that still goes through the chosen channel: insuranceCost when run coins
     * cover the delivery fee, otherwise the whole order total.
     */
    @ViewInject(R.id.pay_online)
    private TextView payOnlineText; //在线支付
    /**
     * Normally shows the sum of the three insurance premiums, but bindOrderInfo reuses it for the
     * tip alone when no premium row is needed.
     */
    @ViewInject(R.id.goods_need_to_pay)
    private TextView goodsNeedToPayText; //保价+小费
    /**
     * Visible only when there is a tip, a coupon is deducted and the first premium is non-zero, so
     * the premium and tip rows both need their own lines.
     */
    @ViewInject(R.id.tv_use_two_view)
    private LinearLayout useTwoLayout;
    @ViewInject(R.id.tv_tip)
    private TextView tipText; //小费
    @ViewInject(R.id.buy_pay_goods_view)
    private LinearLayout buyPayGoodsLayout;
    @ViewInject(R.id.buy_pay_goods_tip)
    private TextView buyPayGoodsTip;
    /**
     * Shows the coupon deduction as "-X元", or "0元" when no coupon applies; in one tip-only layout
     * it is reused to show the tip instead.
     */
    @ViewInject(R.id.buy_pay_youhui)
    private TextView couponDiscountText;
    /**
     * Its label switches between coupon, discount and tip wording, depending on the coupon type
     * and on which row bindOrderInfo repurposes.
     */
    @ViewInject(R.id.tv_use_coupons_tip)
    private TextView couponTipText;


    /**
     * The prompts, titles and icons from here down are greyed out or rewritten by
     * applyPayTypeRules according to the cached area rule.
     */
    @ViewInject(R.id.tv_prompt_yinlian)
    private TextView yinlianPromptText; //易网通的提示
    @ViewInject(R.id.tv_prompt_wx)
    private TextView wxPromptText; //微信的提示
    @ViewInject(R.id.tv_prompt_zfb)
    private TextView zfbPromptText; //支付宝的提示
    @ViewInject(R.id.wx_title)
    private TextView wxTitleText;
    @ViewInject(R.id.zfb_title)
    private TextView zfbTitleText;
    @ViewInject(R.id.yinlian_title)
    private TextView yinlianTitleText;
    @ViewInject(R.id.yinlian_icon)
    private ImageView yinlianIcon;
    @ViewInject(R.id.wx_icon)
    private ImageView wxIcon;
    @ViewInject(R.id.zfb_icon)
    private ImageView zfbIcon;


    /**
     * Shows the grand total after any coupon, clamped at zero; its text is copied into
     * pocketMoneyAmount and parsed again later, so it must stay a plain number.
     */
    @ViewInject(R.id.tv_need_to_pay)
    private TextView needToPayText;  //需支付总额
    /**
     * Shows the delivery fee before any coupon deduction, which is why it can differ from minCost.
     */
    @ViewInject(R.id.tv_delivery)
    private TextView deliveryText;

    /**
     * Its selected state mirrors useRunCoin; onClick on layout_paobo and loadPayInfo keep the two
     * in step.
     */
    @ViewInject(R.id.paobi_selsct)
    private ImageView paoBiSelect; //包配送费
    @ViewInject(R.id.cost_selsct)
    private ImageView costSelect; //保价+小费
    @ViewInject(R.id.wx_selsct)
    private ImageView wxSelect; //微信支付
    @ViewInject(R.id.zfb_selsct)
    private ImageView zfbSelect; //支付宝支付
    @ViewInject(R.id.yinlian_selsct)
    private ImageView yinlianSelect; //易网通支付

    @ViewInject(R.id.img_receive_pay)
    private ImageView receivePayImage;
    @ViewInject(R.id.img_send_pay)
    private ImageView sendPayImage;
    private String sendTimeText;
    @ViewInject(R.id.layout_paobo)
    private RelativeLayout paoBoLayout;
    private String remarkCache;
    @ViewInject(R.id.layout_cost)
    private RelativeLayout costLayout;
    private String remarkCache2;
    @ViewInject(R.id.layout_wx)
    private RelativeLayout wxLayout;
    private String remarkCache3;
    @ViewInject(R.id.layout_zfb)
    private RelativeLayout zfbLayout;
    private String remarkCache4;
    @ViewInject(R.id.layout_yinlian)
    private RelativeLayout yinlianLayout; //易网通选项
    private String remarkCache5;
    /**
     * Created lazily in startWeixinAppPay with the appid the server returns, then kept for later
     * WeChat payment requests from this activity.
     */
    protected IWXAPI wxApi;
    /**
     * The progress and retry views are looked up by id in bindOrderInfo rather than injected, so
     * they stay null until that method has run.
     */
    private LinearLayout progressLayout;
    private LinearLayout retryLayout;
    private Button retryButton;
    /**
     * Built in onCreate, registered once in onStart and unregistered in onDestroy.
     */
    private BroadcastReceiver payResultReceiver;
    @ViewInject(R.id.tv_balance_paobi)
    private TextView paoBiBalanceText;
    /**
     * Shows how many run coins this order will use, taken from couponCountText.
     */
    @ViewInject(R.id.paobi_show_keyong)
    private TextView paoBiUsableText;
    @ViewInject(R.id.tv_balance_cash)
    private TextView cashBalanceText;
    /**
     * Disabled as soon as submission starts and enabled again in submitOrder's onFinished, so a
     * second tap cannot send a duplicate order.
     */
    @ViewInject(R.id.order_pay_send)
    private ShapeView submitButton;
    @ViewInject(R.id.layout_use_coupons)
    private LinearLayout couponLayout;
    /**
     * Shows "使用X元" only while the pocket-money (cash) option is chosen; choosing any other channel
     * hides it.
     */
    @ViewInject(R.id.paobi_show_yue)
    private TextView paoBiUsedText;
    /**
     * Starts at 1406, the run-coin mode. loadPayInfo sets it to 0 when the coins cannot cover the
     * delivery fee. Turning run coins off sets it to -1 when no channel is chosen, and otherwise
     * it holds a channel code. With run coins on it stays 1406 while selectedPayWay carries the
     * channel.
     */
    public int payMode = 1406;
    /**
     * The channel code chosen in onClick, where 0 means none; refreshPayViews resets it to 0 when
     * nothing is left to pay through a channel.
     */
    public int selectedPayWay = 0;
    /**
     * Message taken from the intent and shown on the yinlian prompt; applyPayTypeRules overwrites
     * that prompt when an area rule is cached.
     */
    private String oneNetMessage = "";
    /**
     * These three strings come from the intent and are passed to orderTypeLog after the order
     * exists: config1 for Transportation_Other, config2 for any other transport.
     */
    private String transportSelfType ="";
    private String transportConfig1Value ="";
    private String transportConfig2Value ="";
    /**
     * Replaced in onCreate by the serialized order from the intent; this initial instance never
     * reaches the calculations.
     */
    private OrderInfoModel orderInfo = new OrderInfoModel();
    /**
     * Hold the per-channel values from the cached area rule: 0 and 1 grey out a channel, and 4
     * hides the yinlian row only. With no cached rule they keep their initial value.
     */
    int yiWangTongPayType = 3;
    int weixinPayType = 3;
    int aliPayType = 3;
    /**
     * Text copy of needToPayText taken at the end of bindOrderInfo. refreshPayViews parses it, and
     * submitOrder sends it as the cash amount when cash pays the whole order.
     */
    private String pocketMoneyAmount = "";
    /**
     * The formatted delivery fee after coupon (same value as minCost). It is sent as both
     * payRunCoin and totalCost, and shown as the number of coins used.
     */
    private String couponCountText = "";
    /**
     * Static so the pending bank-app payment can be confirmed later; set by startYiWangTongWebPay
     * and sent as orderId by confirmCurrentPay.
     */
    public static String merchantSerialNo = "";//商户流水号
    /**
     * Delivery fee after coupon, clamped at zero; the run-coin balance must reach this before run
     * coins can be used.
     */
    private float minCost;
    /**
     * First the sum of the three premiums, then the tip is added. For example premiums 2.00, 1.50
     * and 0 with a tip of 3 give 3.50, then 6.50.
     */
    private float insuranceCost; //保价
    /**
     * Both balances start as "0" so refreshPayViews can parse them before loadPayInfo returns;
     * loadPayInfo stores them with any commas removed.
     */
    private String runCoinBalance = "0";
    private String pocketMoneyBalance = "0";
    /**
     * True while run coins pay the delivery fee; refreshPayViews and every channel click branch on
     * it.
     */
    private boolean useRunCoin = true;

    @SuppressLint("HandlerLeak")
    private Handler payResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Status "9000" shows success and confirms with the server; "8000" only
                    // reports that the result is still being checked and does not confirm; any
                    // other status shows the SDK's memo text.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(DeliveryInsurancePayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // confirmPay sends AppSession.W_ORDER_ID, which startAlipaySdkPay set from
                        // out_trade_no before the SDK was started.
                        confirmPay(1401);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(DeliveryInsurancePayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 该笔订单支付失败
                            Toast.makeText(DeliveryInsurancePayActivity.this, payResult.getMemo(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case 2: {
                    // what 2 shows its obj as a check result, with no further action.
                    Toast.makeText(DeliveryInsurancePayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };
    /**
     * Maps the result codes 0 (success), -1 and 800 (failure) and -2 (cancel) to toasts; other
     * codes are ignored. Returning false lets the Handler's own handleMessage run as well.
     */
    public Handler callbackHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Any exception thrown while showing a toast is caught and printed, so it never stops
            // the message loop.
            try {
                switch (message.what) {
                    case 800://失败
                        DialogUtils.showToast(DeliveryInsurancePayActivity.this, "支付失败");
                        break;
                    case 0: //成功
                        DialogUtils.showToast(DeliveryInsurancePayActivity.this, "支付成功");
                        break;
                    case -1: //失败
                        DialogUtils.showToast(DeliveryInsurancePayActivity.this, "支付失败");
                        break;
                    case -2: //取消
                        DialogUtils.showToast(DeliveryInsurancePayActivity.this, "取消支付");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    });
    /**
     * Set after the bank app is launched in startCmbPayBrowser. onResume confirms once if payWay
     * is 1408, and both onResume and onNewIntent clear it.
     */
    private boolean pendingResultCheck = false;
    /**
     * Stops onStart from registering the receiver a second time when the activity becomes visible
     * again; it is never reset, so the receiver stays registered until onDestroy.
     */
    private boolean receiverRegistered = false;
    private long delayMillis = 300;
    private long lastClickTime = 0;

    /**
     * Clears the check marks on the cash and three channel rows so the caller can mark exactly
     * one. paoBiSelect is left alone because run coins combine with a channel rather than replace
     * it.
     */
    private void resetPaySelection() {
        costSelect.setSelected(false);  //保价+小费支付
        wxSelect.setSelected(false); //微信支付
        zfbSelect.setSelected(false); //支付宝支付
        yinlianSelect.setSelected(false); //易网通支付
        costSelect.setSelected(false); //保价+小费支付
    }

    /**
     * Used when the balance request fails: the retry row and button both call loadPayInfo again,
     * and the balance texts are hidden because they hold no fresh data.
     */
    private void showLoadFailed() {
        progressLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.VISIBLE);
        paoBiBalanceText.setVisibility(View.GONE);
        paoBiUsableText.setVisibility(View.GONE);
        cashBalanceText.setVisibility(View.GONE);
    }

    /**
     * Recomputes the payable amount and which options are usable. It needs runCoinBalance,
     * pocketMoneyBalance and pocketMoneyAmount to parse as floats; parseFloat throws on anything
     * else.
     */
    private void refreshPayViews() {
        // Run coins apply only while they are switched on and cover the delivery fee. For example
        // balance "12.5" and minCost 10 take this branch, so a channel only has to pay
        // insuranceCost.
        if (useRunCoin && Float.parseFloat(runCoinBalance) >= minCost) {   //包配送费 余额大于配送费
            paoBiUsableText.setVisibility(View.VISIBLE); //本次使用
            // Inside this branch the balance is at least minCost, so it can be 0 only when minCost
            // is 0; the coin-usage text is then hidden.
            if (TextUtils.isEmpty(runCoinBalance) || Float.parseFloat(runCoinBalance) == 0) {  //余额为空或为0
                paoBiUsableText.setVisibility(View.GONE);  //本次使用
            } else {
                paoBiUsableText.setText("本次使用" + couponCountText + "枚");  //运费
            }
            // Delivery is covered by coins here, so only insurance plus tip is shown as the online
            // amount.
            payOnlineText.setText(StringUtils.formatMoney(insuranceCost) + "元"); //保价+小费
            // If cash was chosen but the balance no longer covers the new amount, the cash check
            // mark is cleared.
            if (selectedPayWay == 1407) {  //保价   现金余额支付
                if (Float.parseFloat(pocketMoneyBalance) < insuranceCost) {
                    resetPaySelection();
                    costSelect.setSelected(false);  //保价+小费
                } else {
                    paoBiUsedText.setText("使用" + payOnlineText.getText().toString());
                }
            }
            // With nothing left after coins, all four rows are disabled and the channel choice is
            // reset to 0.
            if (insuranceCost == 0) {
                costLayout.setClickable(false);  //保价+小费
                costLayout.setEnabled(false);   //保价+小费

                wxLayout.setClickable(false);
                wxLayout.setEnabled(false);

                zfbLayout.setClickable(false);
                zfbLayout.setEnabled(false);

                yinlianLayout.setClickable(false);
                yinlianLayout.setEnabled(false);
                resetPaySelection();
                selectedPayWay = 0;
                paoBiUsedText.setVisibility(View.GONE);
            } else {
                costLayout.setClickable(true);  //保价+小费
                costLayout.setEnabled(true);    //保价+小费

                wxLayout.setClickable(true);
                wxLayout.setEnabled(true);

                zfbLayout.setClickable(true);
                zfbLayout.setEnabled(true);

                yinlianLayout.setClickable(true);
                yinlianLayout.setEnabled(true);
            }
        } else { //包配送费 余额小于配送费
            paoBiUsableText.setVisibility(View.GONE);
            payOnlineText.setText(pocketMoneyAmount + "元"); //需支付总额
            if (selectedPayWay == 1407) { //现金余额支付
                // Cash stays selected only while the balance covers the full total; for example
                // balance 20 against a total of 25.50 clears it.
                if (Float.parseFloat(pocketMoneyBalance) < Float.parseFloat(pocketMoneyAmount)) {
                    resetPaySelection();
                    costSelect.setSelected(false);
                } else {
                    paoBiUsedText.setText("使用" + payOnlineText.getText().toString());
                }
            }
            // A total of 0 leaves nothing for any channel, so every row is disabled and the choice
            // is cleared, as in the coin branch.
            if (Float.parseFloat(pocketMoneyAmount) == 0) { //需支付金额为0
                costLayout.setClickable(false);  //保价+小费
                costLayout.setEnabled(false);   //保价+小费

                wxLayout.setClickable(false);
                wxLayout.setEnabled(false);

                zfbLayout.setClickable(false);
                zfbLayout.setEnabled(false);

                yinlianLayout.setClickable(false);
                yinlianLayout.setEnabled(false);
                resetPaySelection();
                selectedPayWay = 0;
                paoBiUsedText.setVisibility(View.GONE);
            } else {
                costLayout.setClickable(true);  //保价+小费
                costLayout.setEnabled(true);    //保价+小费

                wxLayout.setClickable(true);
                wxLayout.setEnabled(true);

                zfbLayout.setClickable(true);
                zfbLayout.setEnabled(true);

                yinlianLayout.setClickable(true);
                yinlianLayout.setEnabled(true);
            }
        }
    }

    /*绑定订单的费用*/
    private void bindOrderInfo() {
        //包配送费
        paoBoLayout.setOnClickListener(this);
        //保价+小费
        costLayout.setOnClickListener(this);

        // Every option row and the submit button route to onClick, which branches on the view id.
        wxLayout.setOnClickListener(this);   //微信支付选项

        zfbLayout.setOnClickListener(this);  //支付宝选项

        yinlianLayout.setOnClickListener(this); //易网通选项

        //加载提示
        progressLayout = (LinearLayout) findViewById(R.id.progressbar_ll);
        // The retry row and button are looked up here, not injected. showLoading uses them, which
        // is why onCreate must call bindOrderInfo before loadPayInfo.
        retryLayout = (LinearLayout) findViewById(R.id.get_ships_again_ll);
        retryLayout.setOnClickListener(this);
        retryButton = (Button) findViewById(R.id.get_ships_again);
        retryButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Coupon type "0" uses the coupon label and "1" the discount label; type "2" is treated
        // below as "no deduction".
        if ("0".equals(orderInfo.getDefCouType())) {
            couponTipText.setText("优惠券：");
        } else if ("1".equals(orderInfo.getDefCouType())) {
            couponTipText.setText("打折券：");
        }
        // Works out three numbers from the order: the delivery fee after coupon (minCost,
        // couponCountText), the grand total (needToPayText) and the delivery fee before coupon
        // (deliveryText). The branch depends on the transport type and the service level.
        try {
            // For the special-car transport the delivery fee is totalCost alone and the coupon is
            // never subtracted. For example totalCost "20", premiums "2", "0", "0" and tip "3"
            // give a cost of 20.00 and a total of 25.00.
            if (orderInfo.getTransport() == (AppSession.Transportation_Special_Car)) { //专车
                // new BigDecimal(float) keeps the binary error of the float, so setScale(2,
                // HALF_UP) rounds back to cents; for example 0.1f becomes 0.10.
                BigDecimal pocketMoney = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()));
                float cost = pocketMoney.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                // A coupon larger than the fee could make the result negative, so it is clamped to
                // 0.
                if (cost <= 0) {
                    cost = 0;
                }
                BigDecimal needPay = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) +
                        Float.parseFloat(orderInfo.getInsurancePremium1()) +
                        Float.parseFloat(orderInfo.getInsurancePremium2()) +
                        Float.parseFloat(orderInfo.getInsurancePremium3()) +
                        Float.parseFloat(orderInfo.getTipCost()));
                float needPayNumber = needPay.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                if (needPayNumber <= 0) {
                    needPayNumber = 0;
                }
                needToPayText.setText(StringUtils.formatMoney(needPayNumber));
                couponCountText = StringUtils.formatMoney(cost);
                minCost = cost; //配送费
                BigDecimal delivery = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()));
                deliveryText.setText(String.format("%s元", StringUtils.formatMoney(delivery.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()))); //配送费
                // The coupon row is hidden when there is no coupon amount or the coupon type is
                // "2".
                if (orderInfo.getCouponAccount() == 0 || "2".equals(orderInfo.getDefCouType())) {
                    couponDiscountText.setText("0元");
                    couponLayout.setVisibility(View.GONE);
                } else {
                    BigDecimal coupon = new BigDecimal(orderInfo.getCouponAccount());
                    couponDiscountText.setText(String.format("-%s元", StringUtils.formatMoney(coupon.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())));
                    couponLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // At service level 1 the super-employee cost and the three weight costs are added.
                // For example totalCost 15, costSuperEmp 5, weight costs 2, 0, 0 and coupon 8 give
                // 14.00; with type "2" the coupon is ignored and the result is 22.00.
                if (orderInfo.getServiceLevel() == 1) {  //超级员工
                    BigDecimal pocketMoney = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) + Float.parseFloat(orderInfo.getCostSuperEmp()) - orderInfo.getCouponAccount() + orderInfo.getGoodsWeightCost() + orderInfo.getGoodsWeightCost1() + orderInfo.getGoodsWeightCost2());
                    // Type "2" rebuilds the amount without subtracting the coupon.
                    if ("2".equals(orderInfo.getDefCouType())) {
                        pocketMoney = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) + Float.parseFloat(orderInfo.getCostSuperEmp()) + orderInfo.getGoodsWeightCost() + orderInfo.getGoodsWeightCost1() + orderInfo.getGoodsWeightCost2());
                    }
                    float cost = pocketMoney.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    if (cost <= 0) {
                        cost = 0;
                    }
                    // The total adds the three premiums and the tip on top of the coupon-adjusted
                    // delivery fee.
                    BigDecimal needPay = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) + Float.parseFloat(orderInfo.getCostSuperEmp()) - orderInfo.getCouponAccount() + orderInfo.getGoodsWeightCost() + orderInfo.getGoodsWeightCost1() + orderInfo.getGoodsWeightCost2() + Float.parseFloat(orderInfo.getInsurancePremium1())  +
                            Float.parseFloat(orderInfo.getInsurancePremium2()) +
                            Float.parseFloat(orderInfo.getInsurancePremium3()) +
                            Float.parseFloat(orderInfo.getTipCost()));
                    if ("2".equals(orderInfo.getDefCouType())) {
                        needPay = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) + Float.parseFloat(orderInfo.getCostSuperEmp()) + orderInfo.getGoodsWeightCost() + orderInfo.getGoodsWeightCost1() + orderInfo.getGoodsWeightCost2() +
                                Float.parseFloat(orderInfo.getInsurancePremium1()) +
                                Float.parseFloat(orderInfo.getInsurancePremium2()) +
                                Float.parseFloat(orderInfo.getInsurancePremium3()) +
                                Float.parseFloat(orderInfo.getTipCost()));
                    }
                    float needPayNumber = needPay.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    if (needPayNumber <= 0) {
                        needPayNumber = 0;
                    }
                    needToPayText.setText(StringUtils.formatMoney(needPayNumber));
                    couponCountText = StringUtils.formatMoney(cost);
                    minCost = cost; //配送费
                    // The delivery fee that is displayed never subtracts the coupon, so the user
                    // sees the fee before the discount.
                    BigDecimal delivery = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) + Float.parseFloat(orderInfo.getCostSuperEmp()) + orderInfo.getGoodsWeightCost() + orderInfo.getGoodsWeightCost1() + orderInfo.getGoodsWeightCost2());
                    deliveryText.setText(String.format("%s元", StringUtils.formatMoney(delivery.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())));  //配送费
                } else {
                    // Same calculation as the branch above, but without the super-employee cost.
                    BigDecimal pocketMoney = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) - orderInfo.getCouponAccount() + orderInfo.getGoodsWeightCost() + orderInfo.getGoodsWeightCost1() + orderInfo.getGoodsWeightCost2());
                    if ("2".equals(orderInfo.getDefCouType())) {
                        pocketMoney = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) + orderInfo.getGoodsWeightCost() + orderInfo.getGoodsWeightCost1() + orderInfo.getGoodsWeightCost2());
                    }
                    float cost = pocketMoney.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    if (cost <= 0) {
                        cost = 0;
                    }
                    BigDecimal needPay = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) - orderInfo.getCouponAccount() + orderInfo.getGoodsWeightCost() + orderInfo.getGoodsWeightCost1() + orderInfo.getGoodsWeightCost2() + Float.parseFloat(orderInfo.getInsurancePremium1()) +
                            Float.parseFloat(orderInfo.getInsurancePremium2()) +
                            Float.parseFloat(orderInfo.getInsurancePremium3()) +
                            Float.parseFloat(orderInfo.getTipCost()));
                    if ("2".equals(orderInfo.getDefCouType())) {
                        needPay = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) + orderInfo.getGoodsWeightCost() + orderInfo.getGoodsWeightCost1() + orderInfo.getGoodsWeightCost2() +
                                Float.parseFloat(orderInfo.getInsurancePremium1()) +
                                Float.parseFloat(orderInfo.getInsurancePremium2()) +
                                Float.parseFloat(orderInfo.getInsurancePremium3()) +
                                Float.parseFloat(orderInfo.getTipCost()));
                    }
                    float needPayNumber = needPay.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    if (needPayNumber <= 0) {
                        needPayNumber = 0;
                    }
                    needToPayText.setText(StringUtils.formatMoney(needPayNumber));
                    couponCountText = StringUtils.formatMoney(cost);
                    minCost = cost; //配送费
                    BigDecimal delivery = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) + orderInfo.getGoodsWeightCost() + orderInfo.getGoodsWeightCost1() + orderInfo.getGoodsWeightCost2());
                    deliveryText.setText(String.format("%s元", StringUtils.formatMoney(delivery.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())));   //配送费
                }
                // Same coupon-row rule as the special-car branch.
                if (orderInfo.getCouponAccount() == 0 || "2".equals(orderInfo.getDefCouType())) {
                    couponDiscountText.setText("0元");
                    couponLayout.setVisibility(View.GONE);
                } else {
                    BigDecimal coupon = new BigDecimal(orderInfo.getCouponAccount());
                    couponDiscountText.setText(String.format("-%s元", StringUtils.formatMoney(coupon.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())));
                    couponLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // parseFloat throws on a null or non-numeric cost field. The toast is all that
            // happens, so minCost stays 0, couponCountText stays empty and needToPayText keeps its
            // layout text.
            ToastUtils.showToast(this, "计算出错请返回重试！");
        }
        // The displayed total becomes the amount parsed by refreshPayViews and sent as the cash
        // payment.
        pocketMoneyAmount = needToPayText.getText().toString();

        // The premium sum is shown first on its own; the tip is added to insuranceCost afterwards.
        // For example "1.2", "0.8" and "0" give 2.00.
        BigDecimal cost = new BigDecimal(Float.parseFloat(orderInfo.getInsurancePremium1()) +
                Float.parseFloat(orderInfo.getInsurancePremium2()) +
                Float.parseFloat(orderInfo.getInsurancePremium3()));
        insuranceCost = cost.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        goodsNeedToPayText.setText(String.format("%s元", StringUtils.formatMoney(insuranceCost)));//保价费
        BigDecimal tipCost = new BigDecimal(Float.parseFloat(orderInfo.getTipCost()));
        insuranceCost = insuranceCost + tipCost.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        tipText.setText(String.format("%s元",StringUtils.formatMoney(tipCost.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())));  //小费
        // With a tip, when no coupon applies and the first premium is 0, the goods row is
        // relabelled to show only the tip and both the coupon and two-row layouts are hidden.
        if (Float.parseFloat(orderInfo.getTipCost()) > 0) {
            if ((orderInfo.getCouponAccount() == 0 || "2".equals(orderInfo.getDefCouType())) && Float.parseFloat(orderInfo.getInsurancePremium1()) == 0) {
                buyPayGoodsTip.setText("小费：");
                goodsNeedToPayText.setText(tipText.getText().toString());
                couponLayout.setVisibility(View.GONE);
                useTwoLayout.setVisibility(View.GONE);
            } else if (orderInfo.getCouponAccount() != 0 && !"2".equals(orderInfo.getDefCouType())) {
                if (Float.parseFloat(orderInfo.getInsurancePremium1()) == 0) {
                    if ("2".equals(orderInfo.getDefCouType())) {
                        buyPayGoodsTip.setText("小费：");
                        goodsNeedToPayText.setText(tipText.getText().toString());
                        couponLayout.setVisibility(View.GONE);
                        useTwoLayout.setVisibility(View.GONE);
                    } else {
                        if ("0".equals(orderInfo.getDefCouType())) {
                            couponTipText.setText("优惠券：");
                        } else if ("1".equals(orderInfo.getDefCouType())) {
                            couponTipText.setText("打折券：");
                        }
                        buyPayGoodsTip.setText("小费：");
                        goodsNeedToPayText.setText(tipText.getText().toString());
                        couponLayout.setVisibility(View.VISIBLE);
                        useTwoLayout.setVisibility(View.GONE);
                    }
                } else {
                    useTwoLayout.setVisibility(View.VISIBLE);
                }
            } else {
                couponTipText.setText("小费：");
                couponDiscountText.setText(tipText.getText().toString());
                couponLayout.setVisibility(View.VISIBLE);
                useTwoLayout.setVisibility(View.GONE);
            }
        } else {
            // Without a tip the second row has nothing to show.
            useTwoLayout.setVisibility(View.GONE);
        }

        // This prompt can be overwritten by applyPayTypeRules, which onCreate runs later.
        yinlianPromptText.setText(oneNetMessage);
        // At this point runCoinBalance is still "0", so the coin branch is taken only when minCost
        // is 0; loadPayInfo refreshes again once the real balances arrive.
        refreshPayViews();
    }

    /*提交订单*/
    private void submitOrder() {
        // Posts the whole order, built from orderInfo and the current pay state. On errorcode 100
        // it saves the remark, stores the new order id and starts the payment path matching
        // orderInfo's payWay.
        HttpCommonParams httpCommonParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "CreateOrder/dispatchOrder.do");
        httpCommonParams.addBodyParameter("phoneId", DeviceUtils.getDeviceId2(DeliveryInsurancePayActivity.this)); //手机id
        //预约时间修改，要加上当前是几号
        if (StringUtils.isNotEmpty(orderInfo.getReservation_time()) && orderInfo.getReservation() != 0) {
            // The time part of the reservation string is replaced by the date plus a space. The
            // result must then match the pattern "yyyy-MM-dd H点m分" so it can be converted to
            // "yyyy-MM-dd HH:mm:ss".
            String time = orderInfo.getReservation_time().replace(orderInfo.getTimeBean().getTime(),orderInfo.getTimeBean().getData()+" ");
            time = DateUtils.convertDateFormat(time, "yyyy-MM-dd H点m分", "yyyy-MM-dd HH:mm:ss");
            httpCommonParams.addBodyParameter("appoTime", time);  //预约时间
        } else {
            // An empty appoTime is sent when there is no reservation text or the reservation flag
            // is 0.
            httpCommonParams.addBodyParameter("appoTime", ""); //即时
        }
        httpCommonParams.addBodyParameter("orderNote", orderInfo.getRemark());  //订单备注
        // With run coins, payRunCoin is the delivery fee after coupon. If cash covers the rest,
        // payPocketMonty is insuranceCost as a float string (6.5f gives "6.5"); otherwise the
        // channel code goes in useOtherPayWay.
        if (payMode == 1406) { //使用跑币
            httpCommonParams.addBodyParameter("useRunCoin", "1"); //是否使用跑币
            httpCommonParams.addBodyParameter("payRunCoin", couponCountText);
            if (selectedPayWay == 1407) { //使用现金支付
                httpCommonParams.addBodyParameter("usePocketMonty", "1"); //是否使用现金
                httpCommonParams.addBodyParameter("payPocketMonty", insuranceCost + ""); //使用现金支付的金额
                httpCommonParams.addBodyParameter("useOtherPayWay", "");  //跑币的使用的其他方式
            } else {
                httpCommonParams.addBodyParameter("usePocketMonty", "0");
                httpCommonParams.addBodyParameter("payPocketMonty", "0");
                // orderInfo's payWay was set to selectedPayWay by the submit click, so this is the
                // chosen channel.
                httpCommonParams.addBodyParameter("useOtherPayWay", "" + orderInfo.getPayWay());
            }
        } else { //不使用跑币
            // Without run coins, cash pays the full total from pocketMoneyAmount; otherwise
            // everything goes through the channel in useOtherPayWay.
            httpCommonParams.addBodyParameter("useRunCoin", "0"); //是否使用跑币
            httpCommonParams.addBodyParameter("payRunCoin", "0"); //跑币支付的金额
            if (payMode == 1407) { //使用现金
                httpCommonParams.addBodyParameter("usePocketMonty", "1"); //是否使用现金
                httpCommonParams.addBodyParameter("payPocketMonty", pocketMoneyAmount); //使用的现金是订单的费用
                httpCommonParams.addBodyParameter("useOtherPayWay", "");
            } else { //不使用现金
                httpCommonParams.addBodyParameter("usePocketMonty", "0"); //是否使用现金
                httpCommonParams.addBodyParameter("payPocketMonty", "0"); //使用的现金
                httpCommonParams.addBodyParameter("useOtherPayWay", "" + orderInfo.getPayWay());//其他支付方式
            }
        }
        httpCommonParams.addBodyParameter("goodsName", orderInfo.getGoodsName()); //物品名称
        httpCommonParams.addBodyParameter("insuredCost", orderInfo.getInsuredCost());  //物品价值
        httpCommonParams.addBodyParameter("sendName", orderInfo.getSender_name()); //发送者姓名
        httpCommonParams.addBodyParameter("sendPhone", orderInfo.getSender_phone()); //发送者电话
        httpCommonParams.addBodyParameter("sendAddr", orderInfo.getSender_address());  //发送者地址简易
        httpCommonParams.addBodyParameter("sendAddrDetail", orderInfo.getSender_address_details());  //发送的详细地址
        httpCommonParams.addBodyParameter("sendAddrLon", orderInfo.getSender_longitude() + "");  //发送地址的经度
        httpCommonParams.addBodyParameter("sendAddrLat", orderInfo.getSender_latitude() + "");  //发送者地址纬度
        httpCommonParams.addBodyParameter("receName1", orderInfo.getRecipient_name()); //接收者的姓名
        httpCommonParams.addBodyParameter("recePhone1", orderInfo.getRecipient_phone()); //接收者的电话号码
        httpCommonParams.addBodyParameter("receAddr1", orderInfo.getRecipient_address()); //接收者简易地址
        httpCommonParams.addBodyParameter("receAddrDetail1", orderInfo.getRecipient_address_details());  //接收者详细地址
        httpCommonParams.addBodyParameter("receAddrLon1", orderInfo.getRecipient_longitude() + ""); //接收者经度
        httpCommonParams.addBodyParameter("receAddrLat1", orderInfo.getRecipient_latitude() + ""); //接收者纬度
        httpCommonParams.addBodyParameter("goodsWeight1", orderInfo.getGoodsWeight() + ""); //商品重量
        httpCommonParams.addBodyParameter("bridgeNum1", orderInfo.getBridgeNum()); //桥梁的数量
        httpCommonParams.addBodyParameter("distance1", orderInfo.getDistance()); //送货距离
        httpCommonParams.addBodyParameter("insuredAmount1", orderInfo.getInsureAmount1()); //保价金额
        httpCommonParams.addBodyParameter("insurancePremium1", orderInfo.getInsurancePremium1()); //保费金额
        httpCommonParams.addBodyParameter("receName2", orderInfo.getRecipient_name1());  //接收者的姓名
        httpCommonParams.addBodyParameter("recePhone2", orderInfo.getRecipient_phone1());  //接收者的电话号码
        httpCommonParams.addBodyParameter("receAddr2", orderInfo.getRecipient_address1());  //接收者的简易地址
        httpCommonParams.addBodyParameter("receAddrDetail2", orderInfo.getRecipient_address_details1());  //接收者的详细地址
        httpCommonParams.addBodyParameter("receAddrLon2", orderInfo.getRecipient_longitude1() + ""); //接收者的经度
        httpCommonParams.addBodyParameter("receAddrLat2", orderInfo.getRecipient_latitude1() + ""); //接收者的纬度
        httpCommonParams.addBodyParameter("goodsWeight2", orderInfo.getGoodsWeight1() + ""); //商品的重量
        httpCommonParams.addBodyParameter("bridgeNum2", orderInfo.getBridgeNum1()); //桥梁的数量
        httpCommonParams.addBodyParameter("distance2", orderInfo.getDistance1());  //送货的距离
        httpCommonParams.addBodyParameter("insuredAmount2", orderInfo.getInsureAmount2()); //保险的金额
        httpCommonParams.addBodyParameter("insurancePremium2", orderInfo.getInsurancePremium2());//保险的费用
        httpCommonParams.addBodyParameter("receName3", orderInfo.getRecipient_name2()); //接收者的姓名
        httpCommonParams.addBodyParameter("recePhone3", orderInfo.getRecipient_phone2()); //接收者的电话号码
        httpCommonParams.addBodyParameter("receAddr3", orderInfo.getRecipient_address2()); //接收者的简易地址
        httpCommonParams.addBodyParameter("receAddrDetail3", orderInfo.getRecipient_address_details2()); //接收者的详情地址
        httpCommonParams.addBodyParameter("receAddrLon3", orderInfo.getRecipient_longitude2() + ""); //接收者的经度
        httpCommonParams.addBodyParameter("receAddrLat3", orderInfo.getRecipient_latitude2() + ""); //接收者的纬度
        httpCommonParams.addBodyParameter("goodsWeight3", orderInfo.getGoodsWeight2() + ""); //商品的重量
        httpCommonParams.addBodyParameter("bridgeNum3", orderInfo.getBridgeNum2()); //桥梁的数量
        httpCommonParams.addBodyParameter("distance3", orderInfo.getDistance2()); //送货距离
        httpCommonParams.addBodyParameter("insuredAmount3", orderInfo.getInsureAmount3()); //保险的金额
        httpCommonParams.addBodyParameter("insurancePremium3", orderInfo.getInsurancePremium3()); //保险的费用
        httpCommonParams.addBodyParameter("receiverNum", orderInfo.getReceiverNum() + ""); //接收者的数量
        httpCommonParams.addBodyParameter("transport", orderInfo.getTransport() + ""); //配送方式
        httpCommonParams.addBodyParameter("useSuperEmp", orderInfo.getUseSuperEmp() + ""); //是否使用超级员工包
        // For pay modes 1402 and 1403 the coupon fields are sent empty; every other mode sends the
        // coupon id, amount and type.
        if (payMode == 1402 || payMode == 1403) {
            httpCommonParams.addBodyParameter("couponId", ""); //优惠券ID
            httpCommonParams.addBodyParameter("couponAccount", ""); //优惠券的金额
            httpCommonParams.addBodyParameter("couponType", ""); //优惠券的类型
        } else {
            httpCommonParams.addBodyParameter("couponId", orderInfo.getCouponId());
            httpCommonParams.addBodyParameter("couponAccount", "" + orderInfo.getCouponAccount());
            httpCommonParams.addBodyParameter("couponType", orderInfo.getDefCouType());
        }
        // totalCost carries the delivery fee after coupon, not the grand total shown on screen.
        httpCommonParams.addBodyParameter("totalCost", couponCountText);
        httpCommonParams.addBodyParameter("platform", orderInfo.getPlatform()); //商家的平台
        httpCommonParams.addBodyParameter("exteriorOrderId", orderInfo.getExteriorOrderId()); //外部接口的订单号
        httpCommonParams.addBodyParameter("agentAmount", orderInfo.getAgentAmount() + ""); //订单金额
        httpCommonParams.addBodyParameter("dispatchEmp", orderInfo.getDispatchEmp()); //配送员工
        httpCommonParams.addBodyParameter("tipCost",orderInfo.getTipCost()); //小费
        DialogUtils.showDefaultLoadingDialog(DeliveryInsurancePayActivity.this);
        // The request text is kept so a failed submission can be logged to Bugtags together with
        // the freight info.
        AppSession.createOrder = httpCommonParams.toString();

        HttpUtil.doPost(DeliveryInsurancePayActivity.this, httpCommonParams, new HttpCallback(DeliveryInsurancePayActivity.this, httpCommonParams) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The submit button is enabled again after every finish, success or failure, so a
                // rejected order can be resubmitted.
                submitButton.setEnabled(true);
                submitButton.setClickable(true);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // When the base callback's canContinue is false, nothing further is done.
                if (canContinue == false) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    // The last three remarks form a most-recent-first list: a new remark not
                    // already in it moves to the front and the oldest is dropped. For example tips
                    // A, B, C and a new remark D become D, A, B.
                    String remarkTip1 = SpUtil.getString(DeliveryInsurancePayActivity.this, "remark_tip1");
                    String remarkTip2 = SpUtil.getString(DeliveryInsurancePayActivity.this, "remark_tip2");
                    String remarkTip3 = SpUtil.getString(DeliveryInsurancePayActivity.this, "remark_tip3");
                    //保存最近使用的备注
                    if (!TextUtils.isEmpty(orderInfo.getRemark())) {
                        if (!orderInfo.getRemark().equals(remarkTip1) && !orderInfo.getRemark().equals(remarkTip2) && !orderInfo.getRemark().equals(remarkTip3)) {
                            SpUtil.putString(DeliveryInsurancePayActivity.this, "remark_tip1", orderInfo.getRemark());
                            SpUtil.putString(DeliveryInsurancePayActivity.this, "remark_tip2", remarkTip1);
                            SpUtil.putString(DeliveryInsurancePayActivity.this, "remark_tip3", remarkTip2);
                        }
                    }
                    // Every channel launcher reads the order id from AppSession.ORDER_ID, so it
                    // has to be stored before the switch below runs.
                    AppSession.ORDER_ID = obj.getJSONObject("data").getString("orderId");  //订单ID
                    orderInfo.setOrderId(AppSession.ORDER_ID);
                    // Logs which transport configuration the order used: config1 for
                    // Transportation_Other, config2 otherwise.
                    if (orderInfo.getTransport() == AppSession.Transportation_Other) {
                        HttpUtil httpUtil = new HttpUtil();
                        httpUtil.orderTypeLog(DeliveryInsurancePayActivity.this, orderInfo.getOrderId(), transportSelfType, transportConfig1Value);  //第一个方案
                    } else {
                        HttpUtil httpUtil = new HttpUtil();
                        httpUtil.orderTypeLog(DeliveryInsurancePayActivity.this, orderInfo.getOrderId(), transportSelfType, transportConfig2Value); //第二个方案
                    }
                    /*支付方式*/
                    switch (orderInfo.getPayWay()) {
                        // 1406 (coins plus cash) and 1407 (cash) need no external payment and go
                        // straight to the waiting-orders screen. 1420, 1423, 1401, 1408 and 1404
                        // each start their own channel launcher.
                        case 1420:
                            startWeixinMiniProgramPay();
                            break;
                        case 1423:
                            startAlipayQrPay();
                            break;
                        case 1407:
                            openWaitingOrders();  //跳转待接单界面
                            break;
                        case 1406:
                            openWaitingOrders();   //跳转待接单界面
                            break;
                        case 1401:
                            startAlipaySdkPay();  //阿里签名
                            break;
                        case 1408:
                            startYiWangTongWebPay();
                            break;
                        case 1404:
                            startWeixinAppPay();
                            break;
                        // An unknown payWay leaves the user on this screen, with the submit button
                        // enabled again by onFinished.
                        default:
                            break;
                    }
                } else {
                    DialogUtils.showToast(DeliveryInsurancePayActivity.this, obj.getString("message")); //提交失败
                    // Every rejection except the "too fast" message is sent to Bugtags with the
                    // freight info, the request and the raw result.
                    if (!"您的操作太快了，请稍后再试".equals(obj.getString("message"))) { //判断不是提示太快
                        Bugtags.log("freight:" + AppSession.freightInfo);
                        Bugtags.log("order:" + AppSession.createOrder);
                        Bugtags.sendException(new Throwable("ERROR:" + result));
                    }
                }
            }
        });
    }

    /*加载支付的方式*/
    private void loadPayInfo() {
        // The run-coin row stays unclickable until the balances arrive, because its checks need
        // them.
        showLoading();
        // The sender's coordinates select the wallet data; areaId is sent empty.
        HttpCommonParams httpCommonParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "MyWallet/getAvailablePayInfo.do");
        httpCommonParams.addBodyParameter("lon", orderInfo.getSender_longitude() + ""); //地址的经度
        httpCommonParams.addBodyParameter("lat", orderInfo.getSender_latitude() + ""); //地址的纬度
        httpCommonParams.addBodyParameter("areaId", "");

        HttpUtil.doPost(DeliveryInsurancePayActivity.this, httpCommonParams, new HttpCallback(DeliveryInsurancePayActivity.this, httpCommonParams) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network error shows the retry row instead of stale balances.
                showLoadFailed();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (canContinue == false) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject data = obj.getJSONObject("data");
                    if (data != null) {
                        // The raw server strings are shown as received; the stored copies below
                        // have commas removed.
                        paoBiBalanceText.setText("(剩余" + data.getString("runCoin") + "枚)"); //剩余多少枚
                        cashBalanceText.setText("(余额" + data.getString("pocketMoney") + "元)"); //余额剩余多钱
                        // Commas are stripped so parseFloat works; for example "1,234.50" becomes
                        // "1234.50".
                        runCoinBalance = data.getString("runCoin").replace(",", ""); //跑币的金额
                        pocketMoneyBalance = data.getString("pocketMoney").replace(",", ""); //现金的金额
                        // Enough coins select the coin option automatically. Otherwise payMode
                        // becomes 0, and submission then stays blocked until a channel click sets
                        // payMode again.
                        if (Float.parseFloat(runCoinBalance) >= minCost) { //最小的花费要小于跑币余额（跑币充足）
                            useRunCoin = true;
                            paoBiSelect.setSelected(true);  //包配送费
                        } else {
                            useRunCoin = false;
                            payMode = 0;
                        }
                    }
                    // If data is missing, the balances stay "0" while the loaded state is still
                    // shown.
                    showLoadSuccess();
                    refreshPayViews();
                } else {
                    DialogUtils.showToast(DeliveryInsurancePayActivity.this, obj.getString("message"));
                    showLoadFailed();
                }
            }
        });
    }

    private boolean isWeixinInstalled(String appid) {
        // A new API object is created and registered for each check; only the installed flag it
        // returns is used.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp(appid);
        return wxApi.isWXAppInstalled();
    }

    private void startYiWangTongPay(JSONObject result) {
        // Builds the request JSON by hand from the server reply. It copies version, charset, sign
        // and signType, then 21 reqData fields in fixed order, and the last field has no trailing
        // comma. The closing "}}" closes reqData and then the outer object.
        String jsonData = "{\"version\":\"" + result.getString("version") + "\",";
        jsonData += "\"charset\":\"" + result.getString("charset") + "\",";
        jsonData += "\"sign\":\"" + result.getString("sign") + "\",";
        jsonData += "\"signType\":\"" + result.getString("signType") + "\",";
        jsonData += "\"reqData\":";
        jsonData += "{";
        jsonData += "\"dateTime\":\"" + result.getJSONObject("reqData").getString("dateTime") + "\",";
        jsonData += "\"date\":\"" + result.getJSONObject("reqData").getString("date") + "\",";
        jsonData += "\"orderNo\":\"" + result.getJSONObject("reqData").getString("orderNo") + "\",";
        jsonData += "\"amount\":\"" + result.getJSONObject("reqData").getString("amount") + "\",";
        jsonData += "\"expireTimeSpan\":\"" + result.getJSONObject("reqData").getString("expireTimeSpan") + "\",";
        jsonData += "\"payNoticeUrl\":\"" + result.getJSONObject("reqData").getString("payNoticeUrl") + "\",";
        jsonData += "\"payNoticePara\":\"" + result.getJSONObject("reqData").getString("payNoticePara") + "\",";
        jsonData += "\"clientIP\":\"" + result.getJSONObject("reqData").getString("clientIP") + "\",";
        jsonData += "\"cardType\":\"" + result.getJSONObject("reqData").getString("cardType") + "\",";
        jsonData += "\"merchantSerialNo\":\"" + result.getJSONObject("reqData").getString("merchantSerialNo") + "\",";
        jsonData += "\"agrNo\":\"" + result.getJSONObject("reqData").getString("agrNo") + "\",";
        jsonData += "\"branchNo\":\"" + result.getJSONObject("reqData").getString("branchNo") + "\",";
        jsonData += "\"merchantNo\":\"" + result.getJSONObject("reqData").getString("merchantNo") + "\",";
        jsonData += "\"mobile\":\"" + result.getJSONObject("reqData").getString("mobile") + "\",";
        jsonData += "\"userID\":\"" + result.getJSONObject("reqData").getString("userID") + "\",";
        jsonData += "\"lon\":\"" + result.getJSONObject("reqData").getString("lon") + "\",";
        jsonData += "\"lat\":\"" + result.getJSONObject("reqData").getString("lat") + "\",";
        jsonData += "\"riskLevel\":\"" + result.getJSONObject("reqData").getString("riskLevel") + "\",";
        jsonData += "\"signNoticeUrl\":\"" + result.getJSONObject("reqData").getString("signNoticeUrl") + "\",";
        jsonData += "\"signNoticePara\":\"" + result.getJSONObject("reqData").getString("signNoticePara") + "\",";
        jsonData += "\"returnUrl\":\"" + result.getJSONObject("reqData").getString("returnUrl") + "\"";
        jsonData += "}}";
        Log.i("YiWangTong", jsonData);
        // The web view activity receives the request as jsonRequestData with type 1.
        Intent intent = new Intent(this, YWTWebViewActivity.class);
        intent.putExtra("jsonRequestData", jsonData);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    private void startCmbPayBrowser(JSONObject result) {
        // The bank-app variant reads sign1 and reqData1 and sends fewer fields than the web
        // request.
        String jsonData = "{\"version\":\"" + result.getString("version") + "\",";
        jsonData += "\"sign\":\"" + result.getString("sign1") + "\",";
        jsonData += "\"signType\":\"" + result.getString("signType") + "\",";
        jsonData += "\"reqData\":";
        jsonData += "{";
        jsonData += "\"dateTime\":\"" + result.getJSONObject("reqData1").getString("dateTime") + "\",";
        jsonData += "\"date\":\"" + result.getJSONObject("reqData1").getString("date") + "\",";
        jsonData += "\"orderNo\":\"" + result.getJSONObject("reqData1").getString("orderNo") + "\",";
        jsonData += "\"amount\":\"" + result.getJSONObject("reqData1").getString("amount") + "\",";
        jsonData += "\"expireTimeSpan\":\"" + result.getJSONObject("reqData1").getString("expireTimeSpan") + "\",";
        jsonData += "\"payNoticeUrl\":\"" + result.getJSONObject("reqData1").getString("payNoticeUrl") + "\",";
        jsonData += "\"payNoticePara\":\"" + result.getJSONObject("reqData1").getString("payNoticePara") + "\",";
        jsonData += "\"branchNo\":\"" + result.getJSONObject("reqData1").getString("branchNo") + "\",";
        jsonData += "\"merchantNo\":\"" + result.getJSONObject("reqData1").getString("merchantNo") + "\",";
        jsonData += "\"returnUrl\":\"" + result.getJSONObject("reqData1").getString("returnUrl") + "\",";
        jsonData += "\"clientIP\":\"" + result.getJSONObject("reqData1").getString("clientIP") + "\",";
        jsonData += "\"cardType\":\"" + result.getJSONObject("reqData1").getString("cardType") + "\"";
        jsonData += "}}";
        Log.i("YiWangTong", jsonData);
        try {
            // UTF-8 is always supported by the Java platform, so this catch is not expected to
            // run.
            jsonData = URLEncoder.encode(jsonData, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        CmbPayHelper.launchCmbPay(this, jsonData);
        // Set after launch so that onResume confirms the payment once when the user comes back.
        pendingResultCheck = true;
    }

    /**
     * Every successful path ends here: the order goes to WaitingOrdersActivity with TAG 1, the
     * caller gets RESULT_OK and this screen closes.
     */
    private void openWaitingOrders() {
        Intent intent = new Intent(this, WaitingOrdersActivity.class);
        intent.putExtra("TAG", 1);
        intent.putExtra("orderInfo", orderInfo);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    private void applyPayTypeRules() {
        // Without a cached "areaRule" none of the three blocks below runs, and every channel keeps
        // its current state.
        JSONObject payTypeRule = (JSONObject) SpUtil.getObject(this, "areaRule");
        if (payTypeRule != null) { //从本地缓存取出的区域规则
            yiWangTongPayType = payTypeRule.getInteger("payTypeOnenet");  //易网支付
            yinlianPromptText.setText(payTypeRule.getString("errMsgOnenet"));
            // Values 0 and 1 grey out the yinlian option in the same way and block clicks; 4 hides
            // the row; any other value leaves it as it is.
            switch (yiWangTongPayType) {
                case 0:
                    yinlianIcon.setImageResource(R.drawable.icon_yiwangtong_nor);   //易网通支付
                    yinlianTitleText.setTextColor(getResources().getColor(R.color.grayFontColor)); //易网通支付
                    yinlianPromptText.setTextColor(getResources().getColor(R.color.grayFontColor)); //易网通支付
                    yinlianPromptText.setText(payTypeRule.getString("errMsgOnenet"));//易网通支付
                    yinlianLayout.setClickable(false);
                    yinlianLayout.setEnabled(false);
                    break;
                case 1:
                    yinlianIcon.setImageResource(R.drawable.icon_yiwangtong_nor); //易网通支付
                    yinlianTitleText.setTextColor(getResources().getColor(R.color.grayFontColor));
                    yinlianPromptText.setTextColor(getResources().getColor(R.color.grayFontColor));
                    yinlianPromptText.setText(payTypeRule.getString("errMsgOnenet"));
                    yinlianLayout.setClickable(false);
                    yinlianLayout.setEnabled(false);
                    break;
                case 4:
                    yinlianLayout.setVisibility(View.GONE);                 //易网通支付
                    break;
            }
        }
        if (payTypeRule != null) {  //当地规则
            weixinPayType = payTypeRule.getInteger("payTypeWeixin");
            wxPromptText.setText(payTypeRule.getString("errMsgWeixin"));
            // WeChat handles only 0 and 1 in the same way; it has no hide case.
            switch (weixinPayType) {
                case 0:
                    wxIcon.setImageResource(R.drawable.icon_wexin_nor);  //微信支付
                    wxTitleText.setTextColor(getResources().getColor(R.color.grayFontColor));  //微信支付
                    wxPromptText.setTextColor(getResources().getColor(R.color.grayFontColor)); //微信支付
                    wxPromptText.setText(payTypeRule.getString("errMsgWeixin"));
                    wxLayout.setClickable(false);  //点击事件
                    wxLayout.setEnabled(false); //选项框
                    break;
                case 1:
                    wxIcon.setImageResource(R.drawable.icon_wexin_nor);  //微信支付
                    wxTitleText.setTextColor(getResources().getColor(R.color.grayFontColor));  //微信支付
                    wxPromptText.setTextColor(getResources().getColor(R.color.grayFontColor)); //微信支付
                    wxPromptText.setText(payTypeRule.getString("errMsgWeixin"));
                    wxLayout.setClickable(false);  //点击事件
                    wxLayout.setEnabled(false); //选项框
                    break;
            }
        }
        if (payTypeRule != null) { //阿里支付
            aliPayType = payTypeRule.getInteger("payTypeAli");
            zfbPromptText.setText(payTypeRule.getString("errMsgAli"));
            // Alipay follows the same 0 and 1 rule as WeChat.
            switch (aliPayType) {
                case 0:
                    zfbIcon.setImageResource(R.drawable.icon_zhifubao_nor); //支付宝支付
                    zfbTitleText.setTextColor(getResources().getColor(R.color.grayFontColor)); //支付宝支付
                    zfbPromptText.setTextColor(getResources().getColor(R.color.grayFontColor)); //支付宝支付
                    zfbPromptText.setText(payTypeRule.getString("errMsgAli"));  //支付宝支付
                    zfbLayout.setClickable(false); ///支付宝支付
                    zfbLayout.setEnabled(false); //支付宝支付
                    break;
                case 1:
                    zfbIcon.setImageResource(R.drawable.icon_zhifubao_nor); //支付宝支付
                    zfbTitleText.setTextColor(getResources().getColor(R.color.grayFontColor)); //支付宝支付
                    zfbPromptText.setTextColor(getResources().getColor(R.color.grayFontColor)); //支付宝支付
                    zfbPromptText.setText(payTypeRule.getString("errMsgAli"));  //支付宝支付
                    zfbLayout.setClickable(false); ///支付宝支付
                    zfbLayout.setEnabled(false); //支付宝支付
                    break;
            }
        }

    }

    /**
     * Called once the balances load: the coin row becomes clickable again and the balance texts
     * are shown.
     */
    private void showLoadSuccess() {
        paoBoLayout.setClickable(true);
        progressLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
        paoBiBalanceText.setVisibility(View.VISIBLE);
        paoBiUsableText.setVisibility(View.VISIBLE);
        cashBalanceText.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the balances and blocks the coin row while the request runs; the retry row is hidden
     * in case this is a retry.
     */
    private void showLoading() {
        paoBoLayout.setClickable(false); //包
        progressLayout.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.GONE);
        paoBiBalanceText.setVisibility(View.GONE);
        paoBiUsableText.setVisibility(View.GONE);
        cashBalanceText.setVisibility(View.GONE);
    }

    /**
     * Confirms a channel payment using AppSession.W_ORDER_ID, the trade number set by the
     * launcher, and the payWay code passed in. A failed reply shows nothing extra and leaves the
     * user on this screen.
     */
    public void confirmPay(final int payType) {

        HttpCommonParams httpCommonParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
        httpCommonParams.addBodyParameter("orderId", AppSession.W_ORDER_ID);
        httpCommonParams.addBodyParameter("payType", "1");
        httpCommonParams.addBodyParameter("payWay", payType + "");
        // One loading dialog is created lazily and shared by all three confirm methods; it is
        // shown only if it is not already visible.
        if (loadingDialog == null) {
            loadingDialog = new DialogUtils().createLoadingDialogInstance(DeliveryInsurancePayActivity.this, "获取支付结果中...", false);
            loadingDialog.show();
        } else {
            if (loadingDialog.isShowing() == false) {
                loadingDialog.show();
            }
        }
        HttpUtil.doPost(DeliveryInsurancePayActivity.this, httpCommonParams, new HttpCallback(DeliveryInsurancePayActivity.this, httpCommonParams) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Dismissed in onFinished so it closes whether the request succeeds or fails.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (canContinue == false) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    openWaitingOrders();   //跳转到待接单
                }
            }
        });
    }

    Dialog loadingDialog = null;

    /**
     * Confirms the bank-app or web payment using the static merchantSerialNo and orderInfo's
     * payWay; unlike confirmPay, a rejection shows the server message.
     */
    public void confirmCurrentPay() {

        HttpCommonParams httpCommonParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
        httpCommonParams.addBodyParameter("orderId", merchantSerialNo);
        httpCommonParams.addBodyParameter("payType", "1");
        httpCommonParams.addBodyParameter("payWay", orderInfo.getPayWay() + "");
        if (loadingDialog == null) {
            loadingDialog = new DialogUtils().createLoadingDialogInstance(DeliveryInsurancePayActivity.this, "获取支付结果中...", false);
            loadingDialog.show();
        } else {
            if (loadingDialog.isShowing() == false) {
                loadingDialog.show();
            }
        }
        HttpUtil.doPost(DeliveryInsurancePayActivity.this, httpCommonParams, new HttpCallback(DeliveryInsurancePayActivity.this, httpCommonParams) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (canContinue == false) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    openWaitingOrders();
                } else {
                    DialogUtils.showToast(DeliveryInsurancePayActivity.this, obj.getString("message"));
                }
            }
        });
    }

    /**
     * Used by the broadcast receiver: it takes the order id from the broadcast, or
     * AppSession.W_ORDER_ID when that is null. It sends selectedPayWay, which holds the channel
     * even when payMode is 1406.
     */
    public void confirmPayFromBroadcast(String orderids) {
        HttpCommonParams httpCommonParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
        if (orderids != null) {
            httpCommonParams.addBodyParameter("orderId", orderids);
        } else {
            httpCommonParams.addBodyParameter("orderId", AppSession.W_ORDER_ID);
        }
        httpCommonParams.addBodyParameter("payType", "1");
        httpCommonParams.addBodyParameter("payWay", selectedPayWay + "");
        if (loadingDialog == null) {
            loadingDialog = new DialogUtils().createLoadingDialogInstance(DeliveryInsurancePayActivity.this, "获取支付结果中...", false);
            loadingDialog.show();
        } else {
            if (loadingDialog.isShowing() == false) {
                loadingDialog.show();
            }
        }
        HttpUtil.doPost(DeliveryInsurancePayActivity.this, httpCommonParams, new HttpCallback(DeliveryInsurancePayActivity.this, httpCommonParams) {
            @Override
            public void onFinished() {
                super.onFinished();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (canContinue == false) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    openWaitingOrders();   //跳转到待接单
                }
            }
        });
    }

    //阿里签名
    public void startAlipaySdkPay() {
        // Fetches the signed Alipay order string. out_trade_no is stored in W_ORDER_ID first,
        // because the handler later confirms with it.
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.getPayInfo(this, AppSession.ORDER_ID, orderInfo.getPayWay() + "", "2", "", "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject result) {
                AppSession.W_ORDER_ID = result.getString("out_trade_no");//订单号
                final String body = result.getString("body");
                final Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(DeliveryInsurancePayActivity.this);
                        // payV2 blocks until the user finishes in Alipay, which is why it runs on
                        // a separate thread; true asks the SDK to show its loading screen.
                        Map<String, String> payResults = alipay.payV2(body, true);
                        Log.i("msp", payResults.toString());
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = payResults;
                        // The result map goes back to payResultHandler as what 1, so it is handled
                        // on the main thread.
                        payResultHandler.sendMessage(msg);
                    }
                };

                // 在子线程中调起支付
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        });
    }

    /*支付宝扫码支付*/
    public void startAlipayQrPay() {
        HttpUtil httpUtil = new HttpUtil();
        // The channel code 1423 is always requested here, whatever orderInfo holds.
        httpUtil.getPayInfo(this, AppSession.ORDER_ID, "1423", "2", "", "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject result) {
                AppSession.W_ORDER_ID = result.getString("out_trade_no");//订单号
                // The server's qr_code value is appended to the alipays deep link, which opens the
                // Alipay app.
                String deeplink = "alipays://platformapi/startapp?saId=10000007&qrcode=" + result.getString("qr_code");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(deeplink));
                // Started for a result with request code 1423, so onActivityResult can confirm
                // once the user returns.
                startActivityForResult(intent, 1423);
            }
        });
    }

    /*微信小程序支付*/
    public void startWeixinMiniProgramPay() {
        // Stops early with a toast when WeChat is not installed.
        if (!isWeixinInstalled(AppSession.WEICHATPAYID)) {
            Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppSession.WEICHATPAYID);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = AppSession.WEICHATMINIPAYID;  // 填小程序原始id
        // The mini program page receives the order id, the session id of the top activity and type
        // 2 as query parameters.
        req.path ="/pages/xh_pay/xh_pay?orderId="+AppSession.ORDER_ID+"&sessionID="+LoginUtils.getSessionId(ActivityStack.getTopActivity())+"&type=2";//拉起小程序页面的可带参路径
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
        api.sendReq(req);
    }

    //微信签名
    public void startWeixinAppPay(){
        HttpUtil httpUtil = new HttpUtil();
        // Fetches the signed WeChat app-pay parameters for the order just created.
        httpUtil.getPayInfo(this, AppSession.ORDER_ID,orderInfo.getPayWay() +"", "2", "", "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject result) {
                // wxApi is bound to the appid of the first reply and then reused.
                if(wxApi == null){
                    wxApi = WXAPIFactory.createWXAPI(DeliveryInsurancePayActivity.this,result.getString("appid"));
                }
                boolean isInstalled = isWeixinInstalled(result.getString("appid"));
                String appId =result.getString("appid");
                String noncestr = result.getString("noncestr");
                String partnerid = result.getString("partnerid");
                // The WeChat trade number is stored before the checks below, so it is set even
                // when the request is not sent.
                AppSession.W_ORDER_ID = result.getString("out_trade_no");//微信订单号
                // Missing appid, partnerid or noncestr stop the request before the install check.
                if(StringUtils.isEmpty(appId)||StringUtils.isEmpty(partnerid)||StringUtils.isEmpty(noncestr)){//如果为空
                    Toast.makeText(DeliveryInsurancePayActivity.this,"充值失败，请重试",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isInstalled == false) {
                    Toast.makeText(DeliveryInsurancePayActivity.this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                    return;
                }
                else{
                    // Every PayReq field is copied from the server reply; the WeChat SDK needs the
                    // signature to match these exact values.
                    PayReq request = new PayReq();
                    request.appId = result.getString("appid");
                    request.partnerId = result.getString("partnerid");
                    request.prepayId= result.getString("prepayid");
                    request.nonceStr= result.getString("noncestr");
                    request.timeStamp= result.getString("timestamp");
                    request.packageValue = result.getString("package");
                    request.sign= result.getString("sign");
                    wxApi.sendReq(request);
                }
            }
        });
    }

    //易网通web
    public void startYiWangTongWebPay() {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.getPayInfo(this, AppSession.ORDER_ID, orderInfo.getPayWay() + "", "2", "", "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject result) {
                // The web pay URL is stored in a static field of YWTWebViewActivity, so it must be
                // set before either launch path below runs.
                YWTWebViewActivity.PAY_URL = result.getString("payUrl");
                // The serial number goes into both W_ORDER_ID and merchantSerialNo;
                // confirmCurrentPay reads the latter.
                AppSession.W_ORDER_ID = merchantSerialNo = result.getJSONObject("reqData").getString("merchantSerialNo");  //商户流水号
                // The bank app is used when CmbPayHelper reports it installed; otherwise the
                // in-app web view is used.
                if (CmbPayHelper.isCmbInstalled(DeliveryInsurancePayActivity.this)) {
                    startCmbPayBrowser(result);
                } else {
                    startYiWangTongPay(result);
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    //支付宝扫码支付返回后确认支付结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the Alipay QR launch (request code 1423) is handled. RESULT_CANCELED is what comes
        // back when the external app sets no result, so that case triggers the server check, which
        // decides the real state.
        if (requestCode == 1423) { //alipay扫一扫支付
            if (resultCode == RESULT_CANCELED) {
                confirmPay(1423);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Pays with the pocket-money (cash) balance. With coins on, the balance must cover
            // insuranceCost; for example balance 5 against 6.5 is rejected. payMode stays 1406
            // while the channel becomes 1407.
            case R.id.layout_cost: //保价 + 小费
                if (useRunCoin) {  //使用跑币
                    if (Float.parseFloat(pocketMoneyBalance) < insuranceCost) {
                        ToastUtils.showToast(this, "余额不足！");
                        return;
                    }
                    payOnlineText.setText(insuranceCost + "元"); //保价+小费
                    paoBiUsedText.setText(payOnlineText.getText().toString());
                    // This replaces the text set on the line above with the "使用" form.
                    paoBiUsedText.setText("使用" + insuranceCost + "元");
                    if (insuranceCost == 0) {
                        paoBiUsedText.setVisibility(View.GONE);
                    }
                    paoBiUsableText.setVisibility(View.VISIBLE); //显示余额
                    payMode = 1406; //跑币
                    selectedPayWay = 1407; //现金支付
                } else {
                    // Without coins, cash must cover insurance plus delivery; for example
                    // insurance 6.5 and delivery 10 need a balance of at least 16.5.
                    if (Float.parseFloat(pocketMoneyBalance) < insuranceCost + minCost) { //配送费 + 保价是否超出余额
                        ToastUtils.showToast(this, "余额不足！");
                        return;
                    }
                    payOnlineText.setText(StringUtils.formatMoney(insuranceCost + minCost) + "元");
                    paoBiUsedText.setText("使用" + StringUtils.formatMoney(insuranceCost + minCost) + "元");
                    paoBiUsableText.setVisibility(View.GONE);
                    payMode = 1407; //现金
                    selectedPayWay = 1407; // 现金支付
                }
                paoBiUsedText.setVisibility(View.VISIBLE);
                resetPaySelection();
                costSelect.setSelected(true); //保价+小费
                break;
            case R.id.layout_paobo: //跑币 （包配送费）
                // With a zero delivery fee the coin toggle is refused, because there is nothing
                // for coins to pay.
                if (minCost <= 0) {
                    ToastUtils.showToast(this, "配送费用0元，请使用跑币方式支付配送费！");
                    return;
                }
                // Turning coins off clears the flag and the check mark before the balance check.
                // If the balance is below minCost, the toast is shown and payMode is left
                // unchanged.
                if (useRunCoin) {  //使用跑币
                    paoBiSelect.setSelected(false);
                    useRunCoin = false;
                    if (Float.parseFloat(runCoinBalance) < minCost) {
                        ToastUtils.showToast(this, "跑币余额不足！");
                        return;
                    }
                    // payMode takes the chosen channel, or -1 when none is chosen; submit then
                    // still blocks on selectedPayWay being 0.
                    payMode = -1; //点击按钮没有支付方式
                    if (selectedPayWay != 0) {
                        payMode = selectedPayWay;
                    }
                } else {
                    // Turning coins back on needs the balance to cover the delivery fee.
                    if (Float.parseFloat(runCoinBalance) < minCost) {
                        ToastUtils.showToast(this, "跑币余额不足！");
                        return;
                    }
                    useRunCoin = true;
                    paoBiSelect.setSelected(true);  //包配送费
                    payMode = 1406;
                }
                // The payable amount and row states change with the coin toggle, so they are
                // recomputed.
                refreshPayViews();
                break;
            case R.id.layout_wx:  //微信支付方式
                // Asks the server which WeChat flow this area uses: data 1420 selects the mini
                // program, and anything else, including an error, selects app pay 1404. The area
                // id is CurrentCityCode unless that is empty, in which case AREA_ID is used.
                HttpCommonParams httpCommonParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getWinXinpayWay.do");
                if (!"".equals(AppSession.CurrentCityCode)) {
                    httpCommonParams.addBodyParameter("areaId", AppSession.CurrentCityCode);
                } else {
                    httpCommonParams.addBodyParameter("areaId", AppSession.AREA_ID);
                }
                HttpUtil.doPost(DeliveryInsurancePayActivity.this, httpCommonParams, new HttpCallback(DeliveryInsurancePayActivity.this, httpCommonParams) {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        //默认为微信
                        if (useRunCoin) {  //跑币 + 现金  包
                            payMode = 1406;
                            selectedPayWay = 1404;
                            paoBiUsableText.setVisibility(View.VISIBLE);
                        } else {
                            payMode = 1404;
                            selectedPayWay = 1404;
                            paoBiUsableText.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        if (100 == obj.getInteger("errorcode")) {
                            if (1420 == obj.getInteger("data")) { //微信小程序支付
                                if (useRunCoin) {  //跑币支付+现金
                                    payMode = 1406;
                                    selectedPayWay = 1420;
                                    paoBiUsableText.setVisibility(View.VISIBLE);
                                } else {
                                    payMode = 1420;
                                    selectedPayWay = 1420;
                                    paoBiUsableText.setVisibility(View.GONE);
                                }
                            } else {
                                if (useRunCoin) {  //跑币 + 现金 + 微信支付
                                    payMode = 1406;
                                    selectedPayWay = 1404;
                                    paoBiUsableText.setVisibility(View.VISIBLE);
                                } else {
                                    payMode = 1404;
                                    selectedPayWay = 1404;
                                    paoBiUsableText.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (useRunCoin) {  //跑币 + 现金 + 微信支付
                                payMode = 1406;
                                selectedPayWay = 1404;
                                paoBiUsableText.setVisibility(View.VISIBLE);
                            } else {
                                payMode = 1404;
                                selectedPayWay = 1404;
                                paoBiUsableText.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                // The check mark is set at once, while payMode and selectedPayWay change only when
                // the request above returns.
                resetPaySelection();
                wxSelect.setSelected(true);
                paoBiUsedText.setVisibility(View.GONE);
                break;
            case R.id.layout_zfb: //支付宝支付方式
                // Same pattern for Alipay: data 1423 selects the QR flow, and anything else,
                // including an error, selects the SDK flow 1401.
                HttpCommonParams httpCommonParams2 = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getAlipayWay.do");
                if (!"".equals(AppSession.CurrentCityCode)) {
                    httpCommonParams2.addBodyParameter("areaId", AppSession.CurrentCityCode);
                } else {
                    httpCommonParams2.addBodyParameter("areaId", AppSession.AREA_ID);
                }
                HttpUtil.doPost(DeliveryInsurancePayActivity.this, httpCommonParams2, new HttpCallback(DeliveryInsurancePayActivity.this, httpCommonParams2) {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        if (useRunCoin) {  //跑币 + 现金支付 支付宝支付
                            payMode = 1406;
                            selectedPayWay = 1401; //阿里 sdk 支付
                            paoBiUsableText.setVisibility(View.VISIBLE);
                        } else {
                            payMode = 1401;
                            selectedPayWay = 1401;
                            paoBiUsableText.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        if (100 == obj.getInteger("errorcode")) {
                            if (1423 == obj.getInteger("data")) { //支付宝扫一扫支付
                                if (useRunCoin) {  //跑币 + 现金支付
                                    payMode = 1406;
                                    selectedPayWay = 1423;
                                    paoBiUsableText.setVisibility(View.VISIBLE);
                                } else {
                                    payMode = 1423;
                                    selectedPayWay = 1423;
                                    paoBiUsableText.setVisibility(View.GONE);
                                }
                            } else {
                                if (useRunCoin) {  //跑币+现金支付+阿里支付
                                    payMode = 1406;
                                    selectedPayWay = 1401;
                                    paoBiUsableText.setVisibility(View.VISIBLE);
                                } else {
                                    payMode = 1401;
                                    selectedPayWay = 1401;
                                    paoBiUsableText.setVisibility(View.GONE);
                                }
                            }

                        } else {
                            if (useRunCoin) {  //跑币 + 现金支付+阿里支付
                                payMode = 1406;
                                selectedPayWay = 1401;
                                paoBiUsableText.setVisibility(View.VISIBLE);
                            } else {
                                payMode = 1401;
                                selectedPayWay = 1401;
                                paoBiUsableText.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                resetPaySelection();
                zfbSelect.setSelected(true);
                paoBiUsedText.setVisibility(View.GONE);
                break;
            // Yinlian needs no server lookup, so payMode and selectedPayWay are set right away.
            case R.id.layout_yinlian: //易网通支付 + 现金 + 跑币
                if (useRunCoin) {  //跑币支付
                    payMode = 1406;
                    selectedPayWay = 1408;  //易网支付
                    paoBiUsableText.setVisibility(View.VISIBLE);
                } else {
                    payMode = 1408;
                    selectedPayWay = 1408;
                    paoBiUsableText.setVisibility(View.GONE);
                }
                resetPaySelection();
                yinlianSelect.setSelected(true);
                paoBiUsedText.setVisibility(View.GONE);
                break;
            // The retry button and its surrounding row both reload the balances.
            case R.id.get_ships_again:  //重新加载支付信息
                loadPayInfo();
                break;
            case R.id.get_ships_again_ll:  //重新加载支付信息
                loadPayInfo();
                break;
            case R.id.order_pay_send:
                // The two checks together block an unchosen method: payMode is 0 when coins are
                // short, and selectedPayWay is 0 when no channel is chosen.
                if (payMode == 0) {
                    ToastUtils.showToast(DeliveryInsurancePayActivity.this, "请选择支付方式");
                    return;
                }
                if (selectedPayWay == 0) {
                    ToastUtils.showToast(DeliveryInsurancePayActivity.this, "请选择支付方式");
                    return;
                }
                // Re-enabled only in submitOrder's onFinished.
                submitButton.setEnabled(false);
                submitButton.setClickable(false);
                // Coins plus cash store 1406, which submitOrder dispatches straight to waiting
                // orders. Any other pair stores the channel; for example coins plus WeChat app
                // gives 1404.
                if (payMode == 1406 && selectedPayWay == 1407) {
                    orderInfo.setPayWay(payMode);
                } else {
                    orderInfo.setPayWay(selectedPayWay);
                }
                submitOrder(); //提交订单
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a white, fully transparent status bar with dark icons.
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(DeliveryInsurancePayActivity.this, getResources().getColor(R.color.white), 0f);
        StatusBarUtil.setStatusBarDarkMode(DeliveryInsurancePayActivity.this);
        // Every later calculation reads this order, so it replaces the empty model built at field
        // initialization.
        orderInfo = (OrderInfoModel) getIntent().getSerializableExtra("orderInfo");  //获取传值过来的订单
        transportSelfType = getIntent().getStringExtra("transportSelf");
        transportConfig1Value = getIntent().getStringExtra("transportConfig1");
        transportConfig2Value = getIntent().getStringExtra("transportConfig2");
        initTitle_V2("订单支付"); //订单支付
        oneNetMessage = getIntent().getStringExtra("oneNetMsg");
        // A "payway" extra of 1, also the value used when the extra is absent, confirms with the
        // broadcast's order id; any other value confirms with merchantSerialNo.
        payResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (1 == intent.getIntExtra("payway", 1)) {
                    confirmPayFromBroadcast(intent.getStringExtra("orderid"));
                }
                else{
                    confirmCurrentPay();
                }
            }
        };
        // bindOrderInfo must run first because it finds the progress and retry views that
        // loadPayInfo's showLoading uses.
        bindOrderInfo();
        loadPayInfo(); //加载支付的方式
        // Runs after the first refreshPayViews in bindOrderInfo, so its greyed-out rows override
        // that pass, and before the asynchronous balance reply arrives.
        applyPayTypeRules(); //各个支付的差异
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration in onStart.
        unregisterReceiver(payResultReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent.getData();
        if (data != null) {
            // Only the exact callback URI triggers confirmation. The pending flag is cleared here
            // so the onResume that follows does not confirm a second time.
            if ("cmbpt365://callback".equals(data.toString())) {
                System.out.println(data.toString());
                confirmCurrentPay();
                pendingResultCheck = false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Confirms at most once per bank-app launch: the flag is cleared whether or not payWay is
        // 1408.
        if (pendingResultCheck && orderInfo.getPayWay() == 1408) {
            confirmCurrentPay();
        }
        pendingResultCheck = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers for the "deliveryInsurancePay_WX" action once; later onStart calls skip it
        // because receiverRegistered stays true.
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("deliveryInsurancePay_WX");
            this.registerReceiver(payResultReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
