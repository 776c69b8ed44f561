/*
 * Runs the payment step for a purchase errand: it takes an OrderBuyInfoModel from the intent,
 * shows the fee breakdown, loads run-coin and pocket-money balances, and lets the user split
 * payment into a dispatch-fee channel (payWay) and a goods-and-tip channel (payMode). The send
 * button posts the order to purchaseOrder.do, keeps the new id in AppSession.ORDER_ID and starts
 * the chosen launcher: Alipay SDK or QR, WeChat app or mini program, the one-net flow, or straight
 * to the waiting page. Results return by Handler, onActivityResult, broadcast, onNewIntent or
 * onResume, and each ends in an appConfirmPay.do query.
 */
package com.pt365.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.pt365.activity.crypto.PayResult;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.ShapeView;
import com.pt365.model.OrderBuyInfoModel;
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

/**
 * 购买任务支付页
 */
@ContentView(R.layout.delivery_pay_activity)
public class BuyPayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Net dispatch-side amount, set once in initPriceViews as dispatchCost + costSuperEmp +
     * bridgeCost − couponAccount, rounded half-up to 2 places. It is not clamped, so a coupon
     * larger than the fees makes it negative, and then every balance comparison against it passes.
     * Example: 8 + 2 + 0 − 5 gives 5.0.
     */
    private float payableDispatchCost; // 派单费 （包括出行补贴、会员费，抵扣掉可用的优惠券）
    /**
     * Goods cost plus tip, rounded half-up to 2 places in initPriceViews; this is the part left
     * for payMode or pocket money when run coin covers the dispatch side. Example: goods 20 and
     * tip 3 give 23.0.
     */
    private float payableGoodsCost; // 商品费用

    /**
     * Rewritten by refreshPayAmounts and by the balance-row click whenever the run-coin choice
     * changes what is left to pay online.
     */
    @ViewInject(R.id.pay_online)
    private TextView payOnlineText; // 需要在线支付的金额
    @ViewInject(R.id.goods_need_to_pay)
    private TextView goodsPriceText; // 商品费用
    @ViewInject(R.id.buy_pay_goods_view)
    private LinearLayout goodsLayout;
    /**
     * Shared first breakdown row: initPriceViews relabels it as goods fee, tip or coupon depending
     * on which of the three amounts are non-zero, and goodsPriceText holds the matching value.
     */
    @ViewInject(R.id.buy_pay_goods_tip)
    private TextView goodsLabelText; // 标签文字, 可能是商品费、小费或优惠券
    @ViewInject(R.id.tip_view)
    private LinearLayout tipLayout; // 小费布局
    @ViewInject(R.id.buy_pay_youhui)
    private TextView discountValueText; // 优惠金额
    /**
     * Label of the second breakdown row, which initPriceViews sets to coupon, discount coupon or
     * tip depending on the amounts.
     */
    @ViewInject(R.id.tv_use_coupons_tip)
    private TextView discountLabelText;
    @ViewInject(R.id.buy_pay_tip_tip)
    private TextView tipLabelText;
    @ViewInject(R.id.buy_pay_tip_cost)
    private TextView tipValueText; // 小费金额

    //支付方式
    @ViewInject(R.id.tv_prompt_yinlian)
    private TextView oneNetPromptText; // 一网通支付提示
    @ViewInject(R.id.tv_prompt_wx)
    private TextView wxPromptText; // 微信支付提示
    @ViewInject(R.id.tv_prompt_zfb)
    private TextView zfbPromptText; // 支付宝支付提示

    @ViewInject(R.id.wx_title)
    private TextView wxTitleText; // 微信支付
    @ViewInject(R.id.zfb_title)
    private TextView zfbTitleText; // 支付宝
    @ViewInject(R.id.yinlian_title)
    private TextView yinlianTitleText;
    @ViewInject(R.id.yinlian_icon)
    private ImageView yinlianIconView;
    @ViewInject(R.id.wx_icon)
    private ImageView wxIconView;
    @ViewInject(R.id.zfb_icon)
    private ImageView zfbIconView;

    @ViewInject(R.id.tv_need_to_pay)
    private TextView needToPayText; // 需支付总额
    @ViewInject(R.id.tv_delivery)
    private TextView deliveryText; // 出行补贴、加急费、会员费、远程补贴

    /**
     * Toggled only by loadBalances and the run-coin row click; resetPaySelectors leaves it alone,
     * so run coin can stay selected beside another channel.
     */
    @ViewInject(R.id.paobi_selsct)
    private ImageView paobiSelectIcon; // 跑币支付
    @ViewInject(R.id.cost_selsct)
    private ImageView costSelectIcon; // 余额支付
    @ViewInject(R.id.wx_selsct)
    private ImageView wxSelectIcon; // 微信支付
    @ViewInject(R.id.zfb_selsct)
    private ImageView zfbSelectIcon; // 支付宝支付
    @ViewInject(R.id.yinlian_selsct)
    private ImageView yinlianSelectIcon; // 银联支付

    /**
     * Created lazily in payWithWeixin from the appid the server returns and reused by later WeChat
     * pay requests; launchWxMiniProgram builds its own local instance instead.
     */
    protected IWXAPI wxApi;

    @ViewInject(R.id.img_receive_pay)
    private ImageView receivePayIcon; // 商品支付方式
    @ViewInject(R.id.img_send_pay)
    private ImageView sendPayIcon; // 派送费支付方式

    @ViewInject(R.id.layout_paobo)
    private RelativeLayout paoboLayout; // 跑跑币支付
    @ViewInject(R.id.layout_cost)
    private RelativeLayout costLayout; // 余额支付布局
    @ViewInject(R.id.layout_wx)
    private RelativeLayout wxLayout;
    @ViewInject(R.id.layout_zfb)
    private RelativeLayout zfbLayout;
    @ViewInject(R.id.layout_yinlian)
    private RelativeLayout yinlianLayout;

    /**
     * These three are found by id in initPriceViews rather than injected, so they are null until
     * initPriceViews has run; showBalanceLoading, showBalanceUnavailable and showBalanceViews
     * depend on that order.
     */
    private LinearLayout progressLayout; // 进度条
    private LinearLayout getShipsAgainLayout; // 重新获取布局
    private Button getShipsAgainButton; // 重新获取按钮
    @ViewInject(R.id.tv_balance_paobi)
    private TextView balancePaobiText; // 跑币余额
    @ViewInject(R.id.paobi_show_keyong)
    private TextView paobiAvailableText; // 跑币可用跑币数额
    @ViewInject(R.id.tv_balance_cash)
    private TextView balanceCashText; // 用户余额

    @ViewInject(R.id.order_pay_send)
    private ShapeView orderPaySendView; // 支付并发单按钮
    @ViewInject(R.id.layout_use_coupons)
    private LinearLayout useCouponsLayout;
    /**
     * Shows "使用" plus the amount the pocket-money balance would pay; it is hidden when another
     * online channel is chosen or when nothing is due online.
     */
    @ViewInject(R.id.paobi_show_yue)
    private TextView paobiYueText; // 余额支付文字金额

    /**
     * Besides the listed codes, loadBalances sets 0 when run coin can't cover the dispatch fee and
     * the run-coin click sets -1 when the user deselects it; the send button treats 0, and -1 with
     * no payMode, as no choice made.
     */
    public int payWay = 1406; // 1406：仅跑币支付 1420：微信小程序支付 1401：支付宝支付
    /**
     * Channel for goods and tip, copied into orderInfo's goods pay way and used to pick the
     * launcher after the order is created: 1407 balance, 1401/1423 Alipay, 1404/1420 WeChat, 1408
     * one-net. 0 means nothing chosen, and refreshPayAmounts resets it to 0 whenever nothing is
     * due online.
     */
    public int payMode = 0;
    /**
     * Filled from the intent extra oneNetMsg in onCreate; applyPayTypeRules overwrites the prompt
     * when an area rule is stored.
     */
    private String oneNetMsg = "";
    private OrderBuyInfoModel orderInfo = new OrderBuyInfoModel();
    /**
     * Static, so the value outlives this activity instance in the process; payWithYinlian stores
     * the merchant serial number here and confirmDefaultPay sends it as orderId.
     */
    static public String lastMerchantSerialNo = "";

    /**
     * Area rule codes read in applyPayTypeRules: 0 and 1 grey out and disable the row, 4 hides the
     * one-net row, and the default 3 matches no case, leaving the row as laid out.
     */
    int oneNetPayType = 3;  // 一网通
    int wxPayType = 3; // 微信
    int aliPayType = 3; // 支付宝

    /**
     * Copy of the header total, captured at the end of initPriceViews.
     */
    private String needToPayString = ""; // 记录 需要支付的钱
    /**
     * Plain number strings with thousands separators removed in loadBalances; they start at "0" so
     * the Float.parseFloat comparisons in refreshPayAmounts and the click handlers work before the
     * balance request returns.
     */
    private String runCoinBalance = "0"; // 成功后，跑币余额
    private String pocketMoneyBalance = "0"; // 返回的余额
    /**
     * Whether run coin pays the dispatch fee. loadBalances replaces this initial true with the
     * real comparison against payableDispatchCost, and every channel click reads it to decide
     * whether payWay stays 1406.
     */
    private boolean useRunCoin = true; // 初始状态为跑币支付

    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.parse();
                    // Only 9000 counts as paid and triggers the server check; 8000 only reports a
                    // pending result, and any other status shows the SDK's message and leaves the
                    // user on this page.
                    String status = payResult.getStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(status, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知
                        Toast.makeText(BuyPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Confirms against AppSession.W_ORDER_ID, which payWithAlipaySdk set from
                        // out_trade_no; only a confirmed result moves on to the waiting page.
                        confirmAppPay(1401);

                    } else if (TextUtils.equals(status, "8000")) {
                        // 该笔订单的支付结果暂时未知
                        Toast.makeText(BuyPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(BuyPayActivity.this, payResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // what 2 shows the text carried in msg.obj as a check result.
                case 2:
                    Toast.makeText(BuyPayActivity.this, "检查结果为：" + msg.obj,
                            Toast.LENGTH_SHORT).show();

                    break;
            }
        }
    };

    /**
     * Maps result codes to toasts: 0 paid, -1 and 800 failed, -2 cancelled; other codes show
     * nothing. Returning false lets the Handler's own handleMessage run afterwards as well.
     */
    public Handler callbackHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        DialogUtils.showToast(BuyPayActivity.this, "支付成功");
                        break;
                    case -1:
                        DialogUtils.showToast(BuyPayActivity.this, "支付失败");
                        break;
                    case -2:
                        DialogUtils.showToast(BuyPayActivity.this, "取消支付");
                        break;
                    case 800:
                        DialogUtils.showToast(BuyPayActivity.this, "支付失败");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    });

    /**
     * Clears the balance and online-channel checkmarks before one of them is selected; the
     * run-coin checkmark is not touched, so run coin can be combined with any of them.
     */
    private void resetPaySelectors() {
        costSelectIcon.setSelected(false);
        wxSelectIcon.setSelected(false);
        zfbSelectIcon.setSelected(false);
        yinlianSelectIcon.setSelected(false);
        costSelectIcon.setSelected(false);
    }

    /**
     * Used when the balance request fails or returns an error: hides the spinner and balance texts
     * and shows the retry row, whose clicks call loadBalances again.
     */
    private void showBalanceUnavailable() {
        progressLayout.setVisibility(View.GONE);
        getShipsAgainLayout.setVisibility(View.VISIBLE);
        balancePaobiText.setVisibility(View.GONE);
        paobiAvailableText.setVisibility(View.GONE);
        balanceCashText.setVisibility(View.GONE);
    }

    /**
     * Recomputes the online amount after balances load or the run-coin choice changes. Run coin
     * pays the dispatch side only when useRunCoin is set and runCoinBalance reaches
     * payableDispatchCost; otherwise the dispatch side is added to the online amount. When the
     * online amount rounds to zero, every online row and the balance row is disabled and payMode
     * is reset to 0.
     */
    private void refreshPayAmounts() {
        // Not using run coin, or too few coins: the dispatch fee is paid online together with
        // goods and tip.
        if (!useRunCoin || Float.parseFloat(runCoinBalance) < payableDispatchCost) {
            paobiAvailableText.setVisibility(View.GONE);
            // Net dispatch fee; at zero or below the coupon has absorbed it and only goods plus
            // tip remain. Example: dispatch 8, urgent 2, bridge 0, coupon 12 gives −2, so the
            // online total is goods 20 + tip 3 = 23.00; with coupon 5 it is 5 + 23 = 28.00.
            float sumNum = Float.parseFloat(orderInfo.getDispatchCost())
                    + Float.parseFloat(orderInfo.getCostSuperEmp())
                    + Float.parseFloat(orderInfo.getBridgeCost())
                    - Float.parseFloat(orderInfo.getCouponAccount());
            // new BigDecimal takes the float's exact binary value, so setScale(2, ROUND_HALF_UP)
            // is what trims float noise such as 27.999998 to 28.00 before display.
            BigDecimal bigDecimal = new BigDecimal(sumNum);
            float totalDisPatchNum = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

            if (totalDisPatchNum <= 0) {
                // 可以负数就说明 有优惠
                BigDecimal bigDecimal2 = new BigDecimal(Float.parseFloat(orderInfo.getGoodsCost()) + Float.parseFloat(orderInfo.getTipCost()));
                totalDisPatchNum = bigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            } else {
                BigDecimal bigDecimal2 = new BigDecimal(
                        Float.parseFloat(orderInfo.getDispatchCost())
                                + Float.parseFloat(orderInfo.getCostSuperEmp())
                                + Float.parseFloat(orderInfo.getBridgeCost())
                                - Float.parseFloat(orderInfo.getCouponAccount())
                                + Float.parseFloat(orderInfo.getGoodsCost())
                                + Float.parseFloat(orderInfo.getTipCost()));
                totalDisPatchNum = bigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            }
            payOnlineText.setText(StringUtils.formatAmount(totalDisPatchNum) + "元");

            // With pocket money chosen, the balance must still cover goods plus tip; if it does,
            // the balance row's text follows the new online amount, otherwise the checkmarks are
            // cleared.
            if (payMode == 1407) { // 特殊处理
                if (Float.parseFloat(pocketMoneyBalance) < payableGoodsCost) {
                    // 余额不足
                    resetPaySelectors();
                    costSelectIcon.setSelected(false);
                } else {
                    paobiYueText.setText("使用" + payOnlineText.getText().toString());
                }
            }
            // Nothing left to pay online: every online row and the balance row are disabled so no
            // second channel can be picked, and payMode is cleared so submitOrder sends no goods
            // pay way.
            if (totalDisPatchNum == 0) {
                costLayout.setClickable(false);
                costLayout.setEnabled(false);
                wxLayout.setClickable(false);
                wxLayout.setEnabled(false);
                zfbLayout.setClickable(false);
                zfbLayout.setEnabled(false);
                yinlianLayout.setClickable(false);
                yinlianLayout.setEnabled(false);
                resetPaySelectors();
                payMode = 0;
                paobiYueText.setVisibility(View.GONE);
            } else {
                costLayout.setClickable(true);
                costLayout.setEnabled(true);
                wxLayout.setClickable(true);
                wxLayout.setEnabled(true);
                zfbLayout.setClickable(true);
                zfbLayout.setEnabled(true);
                yinlianLayout.setClickable(true);
                yinlianLayout.setEnabled(true);
            }
        } else {
            // Run coin covers the dispatch side: the usage line shows how many coins are spent,
            // clamped at zero, and only goods plus tip are left for online payment.
            paobiAvailableText.setVisibility(View.VISIBLE);

            float sumNum = Float.parseFloat(orderInfo.getDispatchCost()) + Float.parseFloat(orderInfo.getCostSuperEmp()) + Float.parseFloat(orderInfo.getBridgeCost()) - Float.parseFloat(orderInfo.getCouponAccount());
            BigDecimal bigDecimal = new BigDecimal(sumNum);
            float runCoinNum = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            if (runCoinNum <= 0) {
                runCoinNum = 0;
            }
            // A zero or empty run-coin balance hides the usage line; this branch can still be
            // reached with a zero balance when payableDispatchCost is zero or negative.
            if (!TextUtils.isEmpty(runCoinBalance) && Float.parseFloat(runCoinBalance) != 0) {
                paobiAvailableText.setText("本次使用" + StringUtils.formatAmount(runCoinNum) + "枚");
            } else {
                paobiAvailableText.setVisibility(View.GONE);
            }

            // 跑币支付派单费，在线只需支付商品费和小费
            BigDecimal bigDecimal2 = new BigDecimal(Float.parseFloat(orderInfo.getGoodsCost()) + Float.parseFloat(orderInfo.getTipCost()));
            payOnlineText.setText(StringUtils.formatAmount(bigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
            if (payMode == 1407) { // 特殊处理
                if (Float.parseFloat(pocketMoneyBalance) < payableGoodsCost) {
                    // 余额不足
                    resetPaySelectors();
                    costSelectIcon.setSelected(false);
                } else {
                    paobiYueText.setText("使用" + payOnlineText.getText().toString());
                }
            }

            // Same zero check as the other branch, here on goods plus tip alone. Example: goods 0
            // and tip 0 disable all online rows and clear payMode, so the order is paid by run
            // coin only.
            if (bigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() == 0) {
                costLayout.setClickable(false);
                costLayout.setEnabled(false);
                wxLayout.setClickable(false);
                wxLayout.setEnabled(false);
                zfbLayout.setClickable(false);
                zfbLayout.setEnabled(false);
                yinlianLayout.setClickable(false);
                yinlianLayout.setEnabled(false);
                resetPaySelectors();
                payMode = 0;
                paobiYueText.setVisibility(View.GONE);
            } else {
                costLayout.setClickable(true);
                costLayout.setEnabled(true);
                wxLayout.setClickable(true);
                wxLayout.setEnabled(true);
                zfbLayout.setClickable(true);
                zfbLayout.setEnabled(true);
                yinlianLayout.setClickable(true);
                yinlianLayout.setEnabled(true);
            }
        }
    }

    // 界面初始化
    private void initPriceViews() {
        // Wires the click handlers and fills the fee breakdown from orderInfo, which onCreate must
        // have loaded; it then stores the payable amounts that the click checks and
        // refreshPayAmounts compare against, and calls refreshPayAmounts once while the balances
        // are still "0".
        paoboLayout.setOnClickListener(this);
        costLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        zfbLayout.setOnClickListener(this);
        yinlianLayout.setOnClickListener(this);

        // Looked up here because they are not injected; this must happen before loadBalances in
        // onCreate, which toggles progressLayout.
        progressLayout = (LinearLayout) findViewById(R.id.progressbar_ll);
        getShipsAgainLayout = (LinearLayout) findViewById(R.id.get_ships_again_ll);
        getShipsAgainLayout.setOnClickListener(this);
        getShipsAgainButton = (Button) findViewById(R.id.get_ships_again);
        getShipsAgainButton.setOnClickListener(this);

        orderPaySendView.setOnClickListener(this);

        // Same net dispatch computation as refreshPayAmounts, but only a strictly negative result
        // switches to goods plus tip; at exactly zero both branches give the same total.
        float sumNum = Float.parseFloat(orderInfo.getDispatchCost()) + Float.parseFloat(orderInfo.getCostSuperEmp()) + Float.parseFloat(orderInfo.getBridgeCost()) - Float.parseFloat(orderInfo.getCouponAccount());
        BigDecimal bigDecimal = new BigDecimal(sumNum);
        float totalDisPatchNum = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

        if (totalDisPatchNum < 0) {
            // 可以负数就说明 有优惠
            BigDecimal bigDecimal2 = new BigDecimal(Float.parseFloat(orderInfo.getGoodsCost()) + Float.parseFloat(orderInfo.getTipCost()));
            totalDisPatchNum = bigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        } else {
            BigDecimal bigDecimal2 = new BigDecimal(Float.parseFloat(orderInfo.getDispatchCost()) + Float.parseFloat(orderInfo.getCostSuperEmp()) + Float.parseFloat(orderInfo.getBridgeCost()) -
                    Float.parseFloat(orderInfo.getCouponAccount()) + Float.parseFloat(orderInfo.getGoodsCost()) + Float.parseFloat(orderInfo.getTipCost()));
            totalDisPatchNum = bigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        }
        // Header total: net dispatch plus goods plus tip, or goods plus tip alone when the coupon
        // exceeds the dispatch side. Example: 5 + 20 + 3 gives 28.00, shown through
        // StringUtils.formatAmount.
        needToPayText.setText(StringUtils.formatAmount(totalDisPatchNum));

        // 显示配送相关费用
        BigDecimal deliveryCount = new BigDecimal(Float.parseFloat(orderInfo.getDispatchCost()) + Float.parseFloat(orderInfo.getCostSuperEmp()) + Float.parseFloat(orderInfo.getBridgeCost()));
        deliveryText.setText(StringUtils.formatAmount(deliveryCount.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");

        // 商品费用和优惠（三个都不为0时显示）
        if (Float.parseFloat(orderInfo.getGoodsCost()) != 0 && Float.parseFloat(orderInfo.getCouponAccount()) != 0 && Float.parseFloat(orderInfo.getTipCost()) != 0) {
            // 都存在
            tipLayout.setVisibility(View.VISIBLE);

            goodsLabelText.setText("商品费：");
            goodsLayout.setVisibility(View.VISIBLE);
            BigDecimal bigDecimal1 = new BigDecimal(Float.parseFloat(orderInfo.getGoodsCost()));
            goodsPriceText.setText(StringUtils.formatAmount(bigDecimal1.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
            discountLabelText.setText("优惠券：");
            BigDecimal bigDecimal2 = new BigDecimal(Float.parseFloat(orderInfo.getCouponAccount()));

            discountValueText.setText("-" + StringUtils.formatAmount(bigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");

            BigDecimal bigDecimal3 = new BigDecimal(Float.parseFloat(orderInfo.getTipCost()));

            tipValueText.setText(StringUtils.formatAmount(bigDecimal3.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
        } else {
            // 否则只显示 商品费用或优惠券或都不显示
            tipLayout.setVisibility(View.GONE);
            // No goods cost: the first row shows the coupon if there is one, else the tip, and is
            // hidden when neither exists.
            if (Float.parseFloat(orderInfo.getGoodsCost()) == 0) {
                if (Float.parseFloat(orderInfo.getCouponAccount()) == 0) {
                    // 两个都没有
                    goodsLayout.setVisibility(View.GONE);
                    useCouponsLayout.setVisibility(View.GONE);

                    if (Float.parseFloat(orderInfo.getTipCost()) == 0) {
                        goodsLayout.setVisibility(View.GONE);
                    } else {
                        goodsLayout.setVisibility(View.VISIBLE);
                        goodsLabelText.setText("小    费：");
                        BigDecimal bigDecimal1 = new BigDecimal(Float.parseFloat(orderInfo.getTipCost()));
                        goodsPriceText.setText(StringUtils.formatAmount(bigDecimal1.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
                    }
                } else {
                    // 有优惠券
                    goodsLayout.setVisibility(View.VISIBLE);
                    useCouponsLayout.setVisibility(View.GONE);

                    // defCouType "0" is labelled as a coupon and any other value as a discount
                    // coupon, matching the couponType that submitOrder sends.
                    if ("0".equals(orderInfo.getDefCouType())) {
                        goodsLabelText.setText("优惠券：");
                    } else {
                        goodsLabelText.setText("打折券：");
                    }
                    BigDecimal bigDecimal1 = new BigDecimal(Float.parseFloat(orderInfo.getCouponAccount()));
                    goodsPriceText.setText("-" + StringUtils.formatAmount(bigDecimal1.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");

                    if (Float.parseFloat(orderInfo.getTipCost()) == 0) {
                        useCouponsLayout.setVisibility(View.GONE);
                    } else {
                        useCouponsLayout.setVisibility(View.VISIBLE);
                        discountLabelText.setText("小    费：");
                        BigDecimal bigDecimal2 = new BigDecimal(Float.parseFloat(orderInfo.getTipCost()));
                        discountValueText.setText(StringUtils.formatAmount(bigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
                    }
                }
            } else {
                // Goods cost present: the first row always shows it, and the second row shows the
                // coupon if there is one, else a non-zero tip.
                goodsLabelText.setText("商品费：");
                goodsLayout.setVisibility(View.VISIBLE);
                BigDecimal bigDecimal1 = new BigDecimal(Float.parseFloat(orderInfo.getGoodsCost()));

                goodsPriceText.setText(StringUtils.formatAmount(bigDecimal1.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
                if (Float.parseFloat(orderInfo.getCouponAccount()) == 0) {
                    if (Float.parseFloat(orderInfo.getTipCost()) == 0) {
                        useCouponsLayout.setVisibility(View.GONE);
                    } else {
                        useCouponsLayout.setVisibility(View.VISIBLE);
                        discountLabelText.setText("小    费：");
                        BigDecimal bigDecimal2 = new BigDecimal(Float.parseFloat(orderInfo.getTipCost()));
                        discountValueText.setText(StringUtils.formatAmount(bigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
                    }
                } else {
                    // 有优惠券
                    useCouponsLayout.setVisibility(View.VISIBLE);
                    if ("0".equals(orderInfo.getDefCouType())) {
                        discountLabelText.setText("优惠券：");
                    } else {
                        discountLabelText.setText("打折券：");
                    }
                    BigDecimal bigDecimal2 = new BigDecimal(Float.parseFloat(orderInfo.getCouponAccount()));
                    discountValueText.setText("-" + StringUtils.formatAmount(bigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
                }
            }
        }

        // Initial balance-row text uses the unclamped net dispatch amount computed at the top;
        // refreshPayAmounts and the balance-row click replace it once pocket money is chosen.
        paobiYueText.setText("使用" + StringUtils.formatAmount(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");

        needToPayString = needToPayText.getText().toString();
        // Kept for the balance checks: run coin must reach payableDispatchCost to be selectable,
        // and pocket money must reach payableGoodsCost, or the sum of both when run coin is off.
        payableDispatchCost = new BigDecimal(Float.parseFloat(orderInfo.getDispatchCost()) + Float.parseFloat(orderInfo.getCostSuperEmp()) + Float.parseFloat(orderInfo.getBridgeCost()) - Float.parseFloat(orderInfo.getCouponAccount())).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        payableGoodsCost = new BigDecimal(Float.parseFloat(orderInfo.getGoodsCost()) + Float.parseFloat(orderInfo.getTipCost())).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

        // Applies the intent's prompt; applyPayTypeRules may replace it right after.
        oneNetPromptText.setText(oneNetMsg);

        // First pass with balances still "0"; loadBalances calls it again once real balances
        // arrive.
        refreshPayAmounts();
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Builds the purchaseOrder.do request from orderInfo plus the chosen payWay and payMode,
        // shows a loading dialog, and on errorcode 100 stores the new order id in
        // AppSession.ORDER_ID and orderInfo before starting the payment step. The send button,
        // disabled by onClick, is re-enabled in onFinished whatever the outcome.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "CreateOrder/purchaseOrder.do");
        params.addBodyParameter("phoneId", DeviceUtils.getDeviceId2(this));
        /**
         * 发单时间格式：xxxx-xx-xx xx:xx:xx
         */
        if (StringUtils.isNotEmpty(orderInfo.getAppointmentTime())) {
            // The appointment text has the time bean's time part replaced by its data part plus a
            // space, then is reparsed from "yyyy-MM-dd H点m分" to "yyyy-MM-dd HH:mm:ss", so hour 9
            // and minute 5 come out as 09:05:00.
            params.addBodyParameter("appointmentTime", DateUtils.convertDateFormat(orderInfo.getAppointmentTime().replace(orderInfo.getTimeBean().getTime(), orderInfo.getTimeBean().getData() + " "), "yyyy-MM-dd H点m分", "yyyy-MM-dd HH:mm:ss"));
        } else {
            params.addBodyParameter("appointmentTime", "");
        }
        params.addBodyParameter("orderNote", orderInfo.getOrderNote());
        // Run-coin amount for the dispatch side: dispatchCost plus costSuperEmp when servicelevel
        // is 1, else dispatchCost alone, minus the coupon and clamped at zero. Example: 8 + 2 − 5
        // = 5 with urgent service, 8 − 5 = 3 without, and 0 with a coupon of 12. The same value is
        // sent as dispatchCost further down.
        float mTemp = 0;
        if (orderInfo.getServicelevel() == 1) {
            float temp1 = Float.parseFloat(orderInfo.getDispatchCost()) + Float.parseFloat(orderInfo.getCostSuperEmp());
            float temp2 = Float.parseFloat(orderInfo.getCouponAccount());
            mTemp = temp1 - temp2;   //需要跑币数量
        } else {
            mTemp = Float.parseFloat(orderInfo.getDispatchCost()) - Float.parseFloat(orderInfo.getCouponAccount());   //需要跑币数量
        }

        if (mTemp <= 0) {
            mTemp = 0;
        }
        BigDecimal bigDecimal2 = new BigDecimal(mTemp);

        // The run-coin amount is sent only when payWay is 1406; any other payWay sends useRunCoin
        // 0 and payRunCoin 0.
        if (payWay == 1406) {
            params.addBodyParameter("useRunCoin", "1"); // 是否使用跑币
            params.addBodyParameter("payRunCoin", StringUtils.formatAmount(bigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())); // 跑币支付金额
        } else {
            params.addBodyParameter("useRunCoin", "0"); // 是否使用跑币
            params.addBodyParameter("payRunCoin", "0");
        }

        // Balance payment: with run coin on, the balance pays goods plus tip; with run coin off it
        // pays the whole net amount, using the same servicelevel rule as above and clamped at
        // zero. Example without run coin: 8 + 2 − 5 + 20 + 3 = 28.
        if (payMode == 1407) {
            if (payWay == 1406) {
                mTemp = Float.parseFloat(orderInfo.getGoodsCost()) + Float.parseFloat(orderInfo.getTipCost());
                if (mTemp <= 0) {
                    mTemp = 0;
                }
                BigDecimal bigDecimal3 = new BigDecimal(mTemp);
                params.addBodyParameter("payPocketMonty", StringUtils.formatAmount(bigDecimal3.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())); // 余额支付金额
            } else {
                if (orderInfo.getServicelevel() == 1) {
                    mTemp = Float.parseFloat(orderInfo.getDispatchCost()) + Float.parseFloat(orderInfo.getCostSuperEmp()) - Float.parseFloat(orderInfo.getCouponAccount()) + Float.parseFloat(orderInfo.getGoodsCost()) + Float.parseFloat(orderInfo.getTipCost());
                } else {
                    mTemp = Float.parseFloat(orderInfo.getDispatchCost()) - Float.parseFloat(orderInfo.getCouponAccount()) + Float.parseFloat(orderInfo.getGoodsCost()) + Float.parseFloat(orderInfo.getTipCost());
                }
                if (mTemp <= 0) {
                    mTemp = 0;
                }
                BigDecimal bigDecimal3 = new BigDecimal(mTemp);
                params.addBodyParameter("payPocketMonty", StringUtils.formatAmount(bigDecimal3.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())); // 余额支付金额
            }
            // When the balance pays, no other online channel is named.
            params.addBodyParameter("usePocketMonty", "1"); // 是否使用余额
            params.addBodyParameter("useOtherPayWay", ""); // 使用其他支付方式（1420：微信小程序支付 1401：支付宝支付）
        } else {
            params.addBodyParameter("usePocketMonty", "0"); // 是否使用余额
            params.addBodyParameter("payPocketMonty", "0"); // 余额支付金额
            // Without balance, useOtherPayWay carries the goods pay way that onClick copied from
            // payMode, or an empty string when it is 0.
            if (orderInfo.getGoodsPayWay() == 0) {
                params.addBodyParameter("useOtherPayWay", ""); // 使用其他支付方式（1420：微信小程序支付 1401：支付宝支付）
            } else {
                params.addBodyParameter("useOtherPayWay", "" + orderInfo.getGoodsPayWay()); // 使用其他支付方式（1420：微信小程序支付 1401：支付宝支付）
            }
        }

        params.addBodyParameter("goodsName", orderInfo.getGoodsName());
        params.addBodyParameter("distance", orderInfo.getDistance() + "");
        params.addBodyParameter("goodsWeight", "1");
        // nearbyPurchase "00" sends the receiver's address as the send address; any other value
        // sends the sender's address.
        if ("00".equals(orderInfo.getNearbyPurchase())) {
            params.addBodyParameter("sendAddr", orderInfo.getReceiverAddress());
            params.addBodyParameter("sendAddrDetail", orderInfo.getReceiverAddress_r());
            params.addBodyParameter("sendAddrLon", orderInfo.getReceiverAddressLon() + "");
            params.addBodyParameter("sendAddrLat", orderInfo.getReceiverAddressLat() + "");
        } else {
            params.addBodyParameter("sendAddr", orderInfo.getSenderAddress());
            params.addBodyParameter("sendAddrDetail", orderInfo.getSenderAddress_r());
            params.addBodyParameter("sendAddrLon", orderInfo.getSenderAddressLon() + "");
            params.addBodyParameter("sendAddrLat", orderInfo.getSenderAddressLat() + "");
        }
        params.addBodyParameter("receName", orderInfo.getReceiverName());
        params.addBodyParameter("recePhone", orderInfo.getReceiverPhone());
        params.addBodyParameter("receAddr", orderInfo.getReceiverAddress());
        params.addBodyParameter("receAddrDetail", orderInfo.getReceiverAddress_r());
        params.addBodyParameter("receAddrLon", orderInfo.getReceiverAddressLon() + "");
        params.addBodyParameter("receAddrLat", orderInfo.getReceiverAddressLat() + "");
        params.addBodyParameter("transport", orderInfo.getTransport());
        params.addBodyParameter("useSuperEmp", orderInfo.getServicelevel() + ""); // 是否使用加急（0：不加急 1：加急）
        params.addBodyParameter("bridgeNum", orderInfo.getBridgeNum()); // 远程补贴编号
        // 优惠券
        params.addBodyParameter("couponId", orderInfo.getCouponId());
        params.addBodyParameter("couponAccount", orderInfo.getCouponAccount());
        params.addBodyParameter("couponType", orderInfo.getDefCouType()); // 优惠券类型（0：优惠券，其他：打折券）
        // 图片 最多3张
        params.addBodyParameter("picture1", orderInfo.getPicture1());
        params.addBodyParameter("picture2", orderInfo.getPicture2());
        params.addBodyParameter("picture3", orderInfo.getPicture3());
        // Carries the clamped run-coin amount computed above, not the raw fee from orderInfo.
        params.addBodyParameter("dispatchCost", StringUtils.formatAmount(bigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())); // 派送费
        params.addBodyParameter("goodsCost", orderInfo.getGoodsCost());
        params.addBodyParameter("nearbyPurchase", orderInfo.getNearbyPurchase());

        // 指定跑腿
        params.addBodyParameter("dispatchEmp", orderInfo.getDispatchEmp());
        // 小费
        params.addBodyParameter("tipCost", orderInfo.getTipCost());
        // The send button stays disabled until onFinished, so repeated taps can't post the order
        // twice.
        DialogUtils.showDefaultLoadingDialog(this);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                orderPaySendView.setEnabled(true);
                orderPaySendView.setClickable(true);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue and obj are inherited from HttpCallback and read only after
                // super.onSuccess; when canContinue is false nothing here runs.
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    AppSession.ORDER_ID = obj.getJSONObject("data").getString("orderId");
                    orderInfo.setOrderId(AppSession.ORDER_ID);
                    // Empty goods and tip strings: the goods channel payMode decides which
                    // launcher runs.
                    if (TextUtils.isEmpty(orderInfo.getGoodsCost()) && TextUtils.isEmpty(orderInfo.getTipCost())) {
                        switch (payMode) {
                            case 1404:
                                payWithWeixin();
                                break;
                            case 1401:
                                payWithAlipaySdk();
                                break;
                            case 1420: // 微信小程序支付
                                launchWxMiniProgram();
                                break;
                            case 1408:
                                payWithYinlian();
                                break;
                            case 1406: // 跑币支付
                                openWaitingOrders();
                                break;
                            case 1407: // 余额支付
                                openWaitingOrders();
                                break;
                            case 1402:
                            case 1403:
                                openWaitingOrders();
                                break;
                        }
                    } else {
                        // Goods and tip both zero: nothing goes through payMode, so the dispatch
                        // channel payWay decides, and 1406 or 1407 mean the order is already paid
                        // and the waiting page opens. Otherwise payMode decides, since goods and
                        // tip still need a channel.
                        if (Float.parseFloat(orderInfo.getGoodsCost()) == 0 && Float.parseFloat(orderInfo.getTipCost()) == 0) {
                            //判断跳转页面
                            switch (payWay) {
                                case 1404:
                                    payWithWeixin();
                                    break;
                                case 1401:
                                    payWithAlipaySdk();
                                    break;
                                case 1423:
                                    payWithAlipayQr();
                                    break;
                                case 1420: // 微信小程序支付
                                    launchWxMiniProgram();
                                    break;
                                case 1408:
                                    payWithYinlian();
                                    break;
                                case 1406: // 跑币支付
                                    openWaitingOrders();
                                    break;
                                case 1407: // 余额支付
                                    openWaitingOrders();
                                    break;
                                case 1402:
                                case 1403:
                                    openWaitingOrders();
                                    break;
                            }
                        } else {
                            switch (payMode) {
                                case 1404:
                                    payWithWeixin();
                                    break;
                                case 1401:
                                    payWithAlipaySdk();
                                    break;
                                case 1423:
                                    payWithAlipayQr();
                                    break;
                                case 1420: // 微信小程序支付
                                    launchWxMiniProgram();
                                    break;
                                case 1408:
                                    payWithYinlian();
                                    break;
                                case 1406: // 跑币支付
                                    openWaitingOrders();
                                    break;
                                case 1407: // 余额支付
                                    openWaitingOrders();
                                    break;
                                case 1402:
                                case 1403:
                                    openWaitingOrders();
                                    break;
                            }
                        }
                    }
                } else {
                    // Any other errorcode leaves the user here with the server's message; the
                    // button comes back in onFinished.
                    DialogUtils.showToast(BuyPayActivity.this, obj.getString("message"));
                }
            }
        });
    }

    /**
     * 我的跑币和我的余额接口调用
     */
    private void loadBalances() {
        // Fetches run-coin and pocket-money balances for the receiver location. On success it
        // fills the balance texts, decides useRunCoin by comparing the coins with
        // payableDispatchCost (so initPriceViews must have run first), shows the balance views and
        // recomputes the amounts; on error or a non-100 code it shows the retry row.
        showBalanceLoading();
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "MyWallet/getAvailablePayInfo.do");
        params.addBodyParameter("lon", orderInfo.getReceiverAddressLon() + "");
        params.addBodyParameter("lat", orderInfo.getReceiverAddressLat() + "");
        params.addBodyParameter("areaId", "");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                showBalanceUnavailable();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    // A missing data object keeps the previous balances, but the views are still
                    // shown and the amounts refreshed.
                    if (jsonObject != null) {
                        //跑币数量
                        balancePaobiText.setText("(剩余" + jsonObject.getString("runCoin") + "枚)");
                        balanceCashText.setText("(余额" + jsonObject.getString("pocketMoney") + "元)");
                        // Commas are stripped so Float.parseFloat can read values such as
                        // "1,250.5"; the displayed texts above keep the server's formatting.
                        runCoinBalance = jsonObject.getString("runCoin").replace(",", "");
                        pocketMoneyBalance = jsonObject.getString("pocketMoney").replace(",", "");
                        // Enough coins preselect run coin for the dispatch fee; otherwise payWay 0
                        // forces the user to pick another channel before sending. Example: 3 coins
                        // against a payable 5.0 gives payWay 0.
                        if (Float.parseFloat(runCoinBalance) >= payableDispatchCost) {
                            useRunCoin = true;
                            paobiSelectIcon.setSelected(true);
                        } else {
                            useRunCoin = false;
                            payWay = 0;
                        }
                    }
                    showBalanceViews();
                    refreshPayAmounts();
                } else {
                    DialogUtils.showToast(BuyPayActivity.this, obj.getString("message"));
                    showBalanceUnavailable();
                }
            }
        });
    }

    /**
     * Creates a throwaway API instance, registered with the given app id, only to ask whether
     * WeChat is installed.
     */
    private boolean isWxInstalled(String wxAppId) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(wxAppId);
        return api.isWXAppInstalled();
    }

    /**
     * 一网通：网页支付
     */
    private void launchYiWangTongWeb(JSONObject obj) {
        // Assembles the request JSON by hand as {version, charset, sign, signType, reqData:{…}},
        // copying each field from the server's reqData object, and passes it to YWTWebViewActivity
        // as jsonRequestData with type 1. Values are inserted as the server returns them.
        String strData = "{\"version\":\"" + obj.getString("version") + "\",";
        strData = strData + "\"charset\":\"" + obj.getString("charset") + "\",";
        strData = strData + "\"sign\":\"" + obj.getString("sign") + "\",";
        strData = strData + "\"signType\":\"" + obj.getString("signType") + "\",";
        strData = strData + "\"reqData\":";
        strData = strData + "{";
        strData = strData + "\"dateTime\":\"" + obj.getJSONObject("reqData").getString("dateTime") + "\",";
        strData = strData + "\"date\":\"" + obj.getJSONObject("reqData").getString("date") + "\",";
        strData = strData + "\"orderNo\":\"" + obj.getJSONObject("reqData").getString("orderNo") + "\",";
        strData = strData + "\"amount\":\"" + obj.getJSONObject("reqData").getString("amount") + "\",";
        strData = strData + "\"expireTimeSpan\":\"" + obj.getJSONObject("reqData").getString("expireTimeSpan") + "\",";
        strData = strData + "\"payNoticeUrl\":\"" + obj.getJSONObject("reqData").getString("payNoticeUrl") + "\",";
        strData = strData + "\"payNoticePara\":\"" + obj.getJSONObject("reqData").getString("payNoticePara") + "\",";
        strData = strData + "\"clientIP\":\"" + obj.getJSONObject("reqData").getString("clientIP") + "\",";
        strData = strData + "\"cardType\":\"" + obj.getJSONObject("reqData").getString("cardType") + "\",";
        strData = strData + "\"merchantSerialNo\":\"" + obj.getJSONObject("reqData").getString("merchantSerialNo") + "\",";
        strData = strData + "\"agrNo\":\"" + obj.getJSONObject("reqData").getString("agrNo") + "\",";
        strData = strData + "\"branchNo\":\"" + obj.getJSONObject("reqData").getString("branchNo") + "\",";
        strData = strData + "\"merchantNo\":\"" + obj.getJSONObject("reqData").getString("merchantNo") + "\",";
        strData = strData + "\"mobile\":\"" + obj.getJSONObject("reqData").getString("mobile") + "\",";
        strData = strData + "\"userID\":\"" + obj.getJSONObject("reqData").getString("userID") + "\",";
        strData = strData + "\"lon\":\"" + obj.getJSONObject("reqData").getString("lon") + "\",";
        strData = strData + "\"lat\":\"" + obj.getJSONObject("reqData").getString("lat") + "\",";
        strData = strData + "\"riskLevel\":\"" + obj.getJSONObject("reqData").getString("riskLevel") + "\",";
        strData = strData + "\"signNoticeUrl\":\"" + obj.getJSONObject("reqData").getString("signNoticeUrl") + "\",";
        strData = strData + "\"signNoticePara\":\"" + obj.getJSONObject("reqData").getString("signNoticePara") + "\",";
        strData = strData + "\"returnUrl\":\"" + obj.getJSONObject("reqData").getString("returnUrl") + "\"";
        strData = strData + "}}";

        Log.i("YiWangTong", strData);
        Intent it = new Intent(BuyPayActivity.this, YWTWebViewActivity.class);
        it.putExtra("jsonRequestData", strData);
        it.putExtra("type", 1);
        startActivity(it);

    }

    /**
     * 一网通支付：直接调用app支付（app跳转）
     */
    private void launchYiWangTongBrowser(JSONObject obj) {
        // App variant: takes sign1 and most fields from reqData1 but clientIP and cardType from
        // reqData, URL-encodes the JSON as UTF-8 and passes it to CmbPayHelper.launchCmbPay.
        String strData = "{\"version\":\"" + obj.getString("version") + "\",";
        strData = strData + "\"sign\":\"" + obj.getString("sign1") + "\",";
        strData = strData + "\"signType\":\"" + obj.getString("signType") + "\",";
        strData = strData + "\"reqData\":";
        strData = strData + "{";
        strData = strData + "\"dateTime\":\"" + obj.getJSONObject("reqData1").getString("dateTime") + "\",";
        strData = strData + "\"date\":\"" + obj.getJSONObject("reqData1").getString("date") + "\",";
        strData = strData + "\"orderNo\":\"" + obj.getJSONObject("reqData1").getString("orderNo") + "\",";
        strData = strData + "\"amount\":\"" + obj.getJSONObject("reqData1").getString("amount") + "\",";
        strData = strData + "\"expireTimeSpan\":\"" + obj.getJSONObject("reqData1").getString("expireTimeSpan") + "\",";
        strData = strData + "\"payNoticeUrl\":\"" + obj.getJSONObject("reqData1").getString("payNoticeUrl") + "\",";
        strData = strData + "\"payNoticePara\":\"" + obj.getJSONObject("reqData1").getString("payNoticePara") + "\",";
        strData = strData + "\"branchNo\":\"" + obj.getJSONObject("reqData1").getString("branchNo") + "\",";
        strData = strData + "\"merchantNo\":\"" + obj.getJSONObject("reqData1").getString("merchantNo") + "\",";
        strData = strData + "\"returnUrl\":\"" + obj.getJSONObject("reqData1").getString("returnUrl") + "\",";
        strData = strData + "\"clientIP\":\"" + obj.getJSONObject("reqData").getString("clientIP") + "\",";
        strData = strData + "\"cardType\":\"" + obj.getJSONObject("reqData").getString("cardType") + "\"";
        strData = strData + "}}";

        Log.i("YiWangTong", strData);

        try {
            // Every Java platform must support UTF-8, so the catch does not fire in practice; if
            // it did, the unencoded text would be passed on.
            strData = URLEncoder.encode(strData, "UTF-8"); // URL 编码
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        CmbPayHelper.launchCmbPay(this, strData);

        // Marks that control left for the external app, so onResume checks the one-net result when
        // the user comes back.
        awaitingReturn = true;
    }

    /**
     * 打开等待接单页
     */
    private void openWaitingOrders() {
        // Common success exit: opens WaitingOrdersActivity with TAG 2 and the order model, reports
        // RESULT_OK to the caller and closes this page.
        Intent intent = new Intent(this, WaitingOrdersActivity.class);
        intent.putExtra("TAG", 2);
        intent.putExtra("orderInfo", orderInfo);
        startActivity(intent);
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 应用区域支付方式规则
     */
    private void applyPayTypeRules() {
        // Reads the stored area rule under key areaRule and greys out or hides rows per channel;
        // each channel's prompt is replaced by its server message whenever a rule exists, whatever
        // its code. With no stored rule nothing changes. It runs after initPriceViews, so
        // refreshPayAmounts has already set the rows' enabled state once.
        JSONObject jsonObject = (JSONObject) SpUtil.getValue(this, "areaRule");
        if (jsonObject != null) {
            oneNetPayType = jsonObject.getInteger("payTypeOnenet");
            oneNetPromptText.setText(jsonObject.getString("errMsgOnenet"));
            switch (oneNetPayType) {
                case 0:
                    yinlianIconView.setImageResource(R.drawable.icon_yiwangtong_nor);
                    yinlianTitleText.setTextColor(getResources().getColor(R.color.grayFontColor));
                    oneNetPromptText.setTextColor(getResources().getColor(R.color.grayFontColor));
                    oneNetPromptText.setText(jsonObject.getString("errMsgOnenet"));
                    yinlianLayout.setClickable(false);
                    yinlianLayout.setEnabled(false);
                    break;
                case 1:
                    yinlianIconView.setImageResource(R.drawable.icon_yiwangtong_nor);
                    yinlianTitleText.setTextColor(getResources().getColor(R.color.grayFontColor));
                    oneNetPromptText.setTextColor(getResources().getColor(R.color.grayFontColor));
                    oneNetPromptText.setText(jsonObject.getString("errMsgOnenet"));
                    yinlianLayout.setClickable(false);
                    yinlianLayout.setEnabled(false);
                    break;
                // 4 removes the one-net row from the layout instead of only disabling it; the
                // WeChat and Alipay switches have no such case.
                case 4:
                    yinlianLayout.setVisibility(View.GONE);
                    break;
            }
        }

        if (jsonObject != null) {
            wxPayType = jsonObject.getInteger("payTypeWeixin");
            wxPromptText.setText(jsonObject.getString("errMsgWeixin"));
            switch (wxPayType) {
                case 0:
                    wxIconView.setImageResource(R.drawable.icon_wexin_nor);
                    wxTitleText.setTextColor(getResources().getColor(R.color.grayFontColor));
                    wxPromptText.setTextColor(getResources().getColor(R.color.grayFontColor));
                    wxPromptText.setText(jsonObject.getString("errMsgWeixin"));
                    wxLayout.setClickable(false);
                    wxLayout.setEnabled(false);
                    break;
                case 1:
                    wxIconView.setImageResource(R.drawable.icon_wexin_nor);
                    wxTitleText.setTextColor(getResources().getColor(R.color.grayFontColor));
                    wxPromptText.setTextColor(getResources().getColor(R.color.grayFontColor));
                    wxPromptText.setText(jsonObject.getString("errMsgWeixin"));
                    wxLayout.setClickable(false);
                    wxLayout.setEnabled(false);
                    break;
            }
        }

        if (jsonObject != null) {
            aliPayType = jsonObject.getInteger("payTypeAli");
            zfbPromptText.setText(jsonObject.getString("errMsgAli"));
            switch (aliPayType) {
                case 0:
                    zfbIconView.setImageResource(R.drawable.icon_zhifubao_nor);
                    zfbTitleText.setTextColor(getResources().getColor(R.color.grayFontColor));
                    zfbPromptText.setTextColor(getResources().getColor(R.color.grayFontColor));
                    zfbPromptText.setText(jsonObject.getString("errMsgAli"));
                    zfbLayout.setClickable(false);
                    zfbLayout.setEnabled(false);
                    break;
                case 1:
                    zfbIconView.setImageResource(R.drawable.icon_zhifubao_nor);
                    zfbTitleText.setTextColor(getResources().getColor(R.color.grayFontColor));
                    zfbPromptText.setTextColor(getResources().getColor(R.color.grayFontColor));
                    zfbPromptText.setText(jsonObject.getString("errMsgAli"));
                    zfbLayout.setClickable(false);
                    zfbLayout.setEnabled(false);
                    break;
            }
        }
    }

    /**
     * Balance load succeeded: the run-coin row becomes clickable again and the balance texts
     * reappear.
     */
    private void showBalanceViews() {
        paoboLayout.setClickable(true);
        progressLayout.setVisibility(View.GONE);
        getShipsAgainLayout.setVisibility(View.GONE);
        balancePaobiText.setVisibility(View.VISIBLE);
        paobiAvailableText.setVisibility(View.VISIBLE);
        balanceCashText.setVisibility(View.VISIBLE);
    }

    /**
     * While balances load, the run-coin row can't be clicked, so no comparison runs against the
     * placeholder balance of "0".
     */
    private void showBalanceLoading() {
        paoboLayout.setClickable(false);
        progressLayout.setVisibility(View.VISIBLE);
        getShipsAgainLayout.setVisibility(View.GONE);
        balancePaobiText.setVisibility(View.GONE);
        paobiAvailableText.setVisibility(View.GONE);
        balanceCashText.setVisibility(View.GONE);
    }

    /**
     * 查询APP支付结果
     */
    public void confirmAppPay(int payType) {
        // Asks pay/appConfirmPay.do whether the given pay way settled for AppSession.W_ORDER_ID,
        // which each launcher sets from the pay info. Only errorcode 100 leads on; any other
        // answer just closes the dialog and leaves the user here. The shared loadingDialog is
        // created once and reshown if hidden.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
        params.addBodyParameter("orderId", AppSession.W_ORDER_ID);
        params.addBodyParameter("payType", "1");
        params.addBodyParameter("payWay", payType + "");
        if (loadingDialog == null) {
            loadingDialog = new DialogUtils().createLoadingDialogInstance(this, "获取支付结果中...", false);
            loadingDialog.show();
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        HttpUtil.doPost(BuyPayActivity.this, params, new HttpCallback(BuyPayActivity.this, params) {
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
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) { //支付成功
                    openWaitingOrders();
                }
            }
        });
    }

    /**
     * 查询默认支付结果
     */
    public void confirmDefaultPay() {
        // Confirms a one-net payment by the static lastMerchantSerialNo with pay way 1408; unlike
        // confirmAppPay, a non-100 answer is shown as a toast.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
        params.addBodyParameter("orderId", BuyPayActivity.lastMerchantSerialNo);
        params.addBodyParameter("payType", "1");
        params.addBodyParameter("payWay", "1408");
        if (loadingDialog == null) {
            loadingDialog = new DialogUtils().createLoadingDialogInstance(this, "获取支付结果中...", false);
            loadingDialog.show();
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        HttpUtil.doPost(BuyPayActivity.this, params, new HttpCallback(BuyPayActivity.this, params) {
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
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) { //支付成功
                    openWaitingOrders();
                } else {
                    DialogUtils.showToast(BuyPayActivity.this, obj.getString("message"));
                }
            }
        });
    }

    /**
     * Confirmation driven by the buyPay_WX broadcast: uses the broadcast's order id or, when that
     * is null, AppSession.W_ORDER_ID, and sends the current payMode as pay way.
     */
    public void confirmPayWithOrder(String orderId) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
        if (orderId != null) {
            params.addBodyParameter("orderId", orderId);
        } else {
            params.addBodyParameter("orderId", AppSession.W_ORDER_ID);
        }
        params.addBodyParameter("payType", "1");
        params.addBodyParameter("payWay", payMode + "");
        if (loadingDialog == null) {
            loadingDialog = new DialogUtils().createLoadingDialogInstance(this, "获取支付结果中...", false);
            loadingDialog.show();
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        HttpUtil.doPost(BuyPayActivity.this, params, new HttpCallback(BuyPayActivity.this, params) {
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
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) { //支付成功
                    openWaitingOrders();
                }
            }
        });
    }

    /**
     * Fetches signed Alipay order data for AppSession.ORDER_ID with pay way 1401, keeps
     * out_trade_no in AppSession.W_ORDER_ID for the later confirmation, then pays on a worker
     * thread.
     */
    public void payWithAlipaySdk() {
        HttpUtil hu = new HttpUtil();
        hu.getPayInfo(this, AppSession.ORDER_ID, "1401", "2", "", "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject body) {
                AppSession.W_ORDER_ID = body.getString("out_trade_no");
                // This local orderInfo is the SDK order string and shadows the activity's model
                // field inside the listener.
                final String orderInfo = body.getString("body");   // 订单信息

                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(BuyPayActivity.this);
                        // 调用支付接口，获取支付结果
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        Log.i("msp", result.toString());

                        // payV2 blocks until the Alipay flow ends, which is why it runs off the
                        // main thread; the result reaches the UI only through resultHandler as
                        // what 1.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        resultHandler.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        });
    }

    public void payWithAlipayQr() {
        HttpUtil hu = new HttpUtil();
        hu.getPayInfo(this, AppSession.ORDER_ID, "1423", "2", "", "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject body) {
                AppSession.W_ORDER_ID = body.getString("out_trade_no");
                // Opens the Alipay app with the server's qr_code appended to the fixed launch URI;
                // request code 1423 routes the return to onActivityResult.
                String alipayQrUrl = "alipays://platformapi/startapp?saId=10000007" + "&qrcode=" + body.getString("qr_code");

                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(alipayQrUrl);
                intent.setData(content_url);
                startActivityForResult(intent, 1423);
            }
        });
    }

    /**
     * Queries OrderQuery/getOrderIssueInfo.do for AppSession.ORDER_ID and routes by disposeFlag: 0
     * does nothing, 1 opens the waiting page with call and timeout times, 2 shows the message, 3
     * opens the delivery status page or the order list, 4 opens the waiting page in TAG 5 mode.
     * errorcode 0 shows the message.
     */
    public void checkOrderIssue() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "OrderQuery/getOrderIssueInfo.do");
        params.addBodyParameter("orderId", AppSession.ORDER_ID);
        if (loadingDialog == null) {
            loadingDialog = new DialogUtils().createLoadingDialogInstance(this, "处理中...", false);
            loadingDialog.show();
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        HttpUtil.doPost(BuyPayActivity.this, params, new HttpCallback(BuyPayActivity.this, params) {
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
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) { //获取订单状态成功
                    JSONObject jsonObject = obj.getJSONObject("data");
                    String disposeFlag = jsonObject.getString("disposeFlag");
                    String timeoutTimeText = "0";
                    if (!"0".equals(disposeFlag)) {
                        if ("1".equals(jsonObject.getString("disposeFlag"))) { //跳转到等待接单页
                            JSONObject jsObject = obj.getJSONObject("data");
                            // When timeoutTime is present, callTime is parsed from the server's
                            // timeoutTime and timeoutTime from its callTime, defaulting to "0";
                            // otherwise only callTime is read, defaulting to "300". Example:
                            // timeoutTime "120" and callTime "30" give callTime 120 and
                            // timeoutTime 30.
                            boolean hasTimeoutTime = StringUtils.isNotEmpty(jsObject.getString("timeoutTime"));
                            String callTimeText = "300";
                            if (hasTimeoutTime) {
                                try {
                                    callTimeText = obj.getJSONObject("data").getString("timeoutTime");
                                } catch (Exception e) {
                                    // 保留默认值
                                }
                                callTime = Long.parseLong(callTimeText);
                                try {
                                    timeoutTimeText = obj.getJSONObject("data").getString("callTime");
                                } catch (Exception e) {
                                    // 保留默认值
                                }
                                timeoutTime = Long.parseLong(timeoutTimeText);
                            } else {
                                try {
                                    callTimeText = jsObject.getString("callTime");
                                } catch (Exception e) {
                                    // 保留默认值
                                }
                                callTime = Long.parseLong(callTimeText);
                            }

                            Intent intent = new Intent(BuyPayActivity.this, WaitingOrdersActivity.class);
                            intent.putExtra("TAG", 2);
                            intent.putExtra("callTime", callTime);
                            intent.putExtra("timeoutTime", timeoutTime);
                            intent.putExtra("orderInfo", orderInfo);
                            startActivity(intent);
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else if ("2".equals(jsonObject.getString("disposeFlag"))) {
                            DialogUtils.showToast(BuyPayActivity.this, obj.getString("message"));
                        } else if ("3".equals(jsonObject.getString("disposeFlag"))) {
                            JSONObject jObject = jsonObject.getJSONObject("empInfo");
                            //跳转至“配送中”页面
                            if (jObject != null) {
                                // Builds the payload OrderStatusActivity receives, with pushFlg
                                // 4006 and the courier fields renamed: totalOrder becomes num and
                                // empEvaluateLevel becomes favourableComment.
                                JSONObject orderobj = new JSONObject();
                                orderobj.put("pushFlg", "4006");
                                orderobj.put("empRealname", jObject.getString("empRealname"));
                                orderobj.put("empId", jObject.getString("empId"));
                                orderobj.put("empPhone", jObject.getString("empPhone"));
                                orderobj.put("empLevel", jObject.getString("empLevel"));
                                orderobj.put("num", jObject.getString("totalOrder"));
                                orderobj.put("empLevelName", jObject.getString("empLevelName"));
                                orderobj.put("favourableComment", jObject.getString("empEvaluateLevel"));
                                orderobj.put("startAddressLon", jObject.getDouble("empLon"));
                                orderobj.put("startAddressLat", jObject.getDouble("empLat"));
                                orderobj.put("empTransport", jObject.getString("empTransport"));
                                orderobj.put("orderId", AppSession.ORDER_ID);
                                Intent intent = new Intent(BuyPayActivity.this, OrderStatusActivity.class);
                                intent.putExtra("obj", orderobj);
                                startActivity(intent);
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else {
                                // No courier info in the answer: fall back to the order list page.
                                startActivity(new Intent(BuyPayActivity.this, OrderActivityP281MyOrder.class));
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        } else if ("4".equals(jsonObject.getString("disposeFlag"))) {
                            // disposeFlag 4 reuses the waiting page in TAG 5 mode with the
                            // server's three message lines.
                            Intent intent = new Intent(BuyPayActivity.this, WaitingOrdersActivity.class);
                            intent.putExtra("TAG", 5);
                            intent.putExtra("msg1", jsonObject.getString("msg1"));
                            intent.putExtra("msg2", jsonObject.getString("msg2"));
                            intent.putExtra("msg3", jsonObject.getString("msg3"));
                            intent.putExtra("orderInfo", orderInfo);
                            startActivity(intent);
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                } else if (0 == obj.getInteger("errorcode")) {
                    DialogUtils.showToast(BuyPayActivity.this, obj.getString("message"));
                }
            }
        });
    }

    public void launchWxMiniProgram() {
        // Checks for the WeChat app, then opens the mini-program pay page with the order id, the
        // session id of the top activity and type 2; no result is handled in this method.
        boolean isExistApp = isWxInstalled(AppSession.WEICHATPAYID);    // 判断是否安装微信客户端

        if (!isExistApp) { // 判断是否安装微信
            Toast.makeText(BuyPayActivity.this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        IWXAPI wxApi = WXAPIFactory.createWXAPI(BuyPayActivity.this, AppSession.WEICHATPAYID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = AppSession.WEICHATMINIPAYID; // 小程序原始id
        // 拼接小程序参数
        req.path = "/pages/xh_pay/xh_pay?orderId=" + AppSession.ORDER_ID + "&sessionID=" + LoginUtils.getSessionId(ActivityStack.getTopActivity()) + "&type=2";
        // 下面的类型填0就可以了，开发版填1，体验版填2，正式版填0
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        wxApi.sendReq(req);
    }

    public void payWithWeixin() {
        HttpUtil hu = new HttpUtil();
        hu.getPayInfo(this, AppSession.ORDER_ID, "1404", "2", "", "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject body) {
                // Creates wxApi from the server's appid only on first use; later calls reuse that
                // instance.
                if (BuyPayActivity.this.wxApi == null) {
                    BuyPayActivity.this.wxApi = WXAPIFactory.createWXAPI(BuyPayActivity.this, body.getString("appid"));
                }

                boolean isExistApp = isWxInstalled(body.getString("appid"));

                String appId = body.getString("appid");
                String noncestr = body.getString("noncestr");
                String partnerid = body.getString("partnerid");

                AppSession.W_ORDER_ID = body.getString("out_trade_no");
                // appid, partnerid and noncestr must all be present before installation is even
                // reported; prepayid, timestamp, package and sign are passed on as received.
                if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(partnerid) || StringUtils.isEmpty(noncestr)) {
                    Toast.makeText(BuyPayActivity.this, "充值失败，请重试", Toast.LENGTH_SHORT).show();
                } else {
                    if (!isExistApp) {
                        Toast.makeText(BuyPayActivity.this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                    } else {
                        PayReq req = new PayReq();
                        req.appId = body.getString("appid");
                        req.partnerId = body.getString("partnerid");
                        req.prepayId = body.getString("prepayid");
                        req.nonceStr = body.getString("noncestr");
                        req.timeStamp = body.getString("timestamp");
                        req.packageValue = body.getString("package");
                        req.sign = body.getString("sign");
                        BuyPayActivity.this.wxApi.sendReq(req);
                    }
                }
            }
        });
    }

    public void payWithYinlian() {
        HttpUtil hu = new HttpUtil();
        hu.getPayInfo(this, AppSession.ORDER_ID, "1408", "2", "", "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject body) {
                //一网通支付跳转地址（网页）
                YWTWebViewActivity.PAY_URL = body.getString("payUrl");
                // The merchant serial number becomes both AppSession.W_ORDER_ID and the static
                // lastMerchantSerialNo that confirmDefaultPay queries.
                AppSession.W_ORDER_ID = BuyPayActivity.lastMerchantSerialNo = body.getJSONObject("reqData").getString("merchantSerialNo");
                // When CmbPayHelper.isCmbInstalled reports the app, the app flow runs and sets
                // awaitingReturn; otherwise the web page opens.
                if (CmbPayHelper.isCmbInstalled(BuyPayActivity.this)) {
                    BuyPayActivity.this.launchYiWangTongBrowser(body);
                } else {
                    BuyPayActivity.this.launchYiWangTongWeb(body);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the Alipay QR request is handled; the return counts as finished when resultCode is
        // RESULT_CANCELED and is then confirmed with pay way 1423.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1423:
                if (resultCode == RESULT_CANCELED) {
                    confirmAppPay(1423);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_paobo:
                // Toggles run coin for the dispatch fee. Deselecting always clears the checkmark
                // and useRunCoin; with too few coins it stops there without a refresh, otherwise
                // it sets payWay -1. Selecting needs runCoinBalance ≥ payableDispatchCost and sets
                // payWay 1406. payMode is kept either way.
                if (useRunCoin) { // 取消选中
                    paobiSelectIcon.setSelected(false);
                    useRunCoin = false;

                    if (Float.parseFloat(runCoinBalance) < payableDispatchCost) {
                        ToastUtils.showToast(this, "跑币余额不足！");
                        return;
                    } else {
                        payWay = -1;
                    }

                } else {
                    if (Float.parseFloat(runCoinBalance) < payableDispatchCost) {
                        ToastUtils.showToast(this, "跑币余额不足！");
                        return;
                    } else {
                        useRunCoin = true;
                        paobiSelectIcon.setSelected(true);
                        payWay = 1406;
                    }
                }
                refreshPayAmounts();
                break;

            case R.id.get_ships_again_ll:
                loadBalances();
                break;
            // Both the retry row and its button reload the balances.
            case R.id.get_ships_again:
                loadBalances();
                break;
            case R.id.layout_cost: // 余额支付

                // Balance row: with run coin on, the balance must cover only goods plus tip and
                // payWay stays 1406; with run coin off it must cover both parts and payWay becomes
                // 1407. Example: balance 25, goods plus tip 23, dispatch 5 passes with run coin
                // and fails without it.
                if (useRunCoin) { // 跑币付派单费，余额付商品费
                    if (Float.parseFloat(pocketMoneyBalance) < payableGoodsCost) {
                        ToastUtils.showToast(this, "余额不足！");
                        return;
                    }

                    BigDecimal bigDecimal2;
                    bigDecimal2 = new BigDecimal(Float.parseFloat(orderInfo.getGoodsCost()) + Float.parseFloat(orderInfo.getTipCost()));
                    payOnlineText.setText(StringUtils.formatAmount(bigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
                    paobiYueText.setText(payOnlineText.getText().toString());
                    paobiYueText.setText("使用" + StringUtils.formatAmount(bigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");

                    if (Float.parseFloat(orderInfo.getGoodsCost()) + Float.parseFloat(orderInfo.getTipCost()) == 0) {
                        paobiYueText.setVisibility(View.GONE);
                    }

                    paobiAvailableText.setVisibility(View.VISIBLE);
                    payWay = 1406;
                    payMode = 1407;
                } else { // 余额
                    if (Float.parseFloat(pocketMoneyBalance) < (payableGoodsCost + payableDispatchCost)) {
                        ToastUtils.showToast(this, "余额不足！");
                        return;
                    }

                    BigDecimal bigDecimal2 = new BigDecimal(Float.parseFloat(orderInfo.getDispatchCost()) + Float.parseFloat(orderInfo.getCostSuperEmp()) + Float.parseFloat(orderInfo.getBridgeCost()) -
                            Float.parseFloat(orderInfo.getCouponAccount()) + Float.parseFloat(orderInfo.getGoodsCost()) + Float.parseFloat(orderInfo.getTipCost()));
                    payOnlineText.setText(StringUtils.formatAmount(bigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");
                    paobiYueText.setText("使用" + StringUtils.formatAmount(bigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元");

                    paobiAvailableText.setVisibility(View.GONE);
                    payWay = 1407;
                    payMode = 1407;
                }
                paobiYueText.setVisibility(View.VISIBLE);
                resetPaySelectors();
                costSelectIcon.setSelected(true);

                break;
            case R.id.layout_wx: // 微信支付方式
                // Asks pay/getWinXinpayWay.do which WeChat channel the area uses; areaId is the
                // current city code unless empty, else AppSession.AREA_ID. data 1420 selects the
                // mini program, while any other data, errorcode or a network error selects app pay
                // 1404. The checkmark changes at once, but payWay and payMode change only when the
                // answer arrives.
                HttpCommonParams paramsWxPayWay = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getWinXinpayWay.do");
                if (!"".equals(AppSession.CurrentCityCode)) {
                    paramsWxPayWay.addBodyParameter("areaId", AppSession.CurrentCityCode);
                } else {
                    paramsWxPayWay.addBodyParameter("areaId", AppSession.AREA_ID);
                }
                HttpUtil.doPost(this, paramsWxPayWay, new HttpCallback(this, paramsWxPayWay) {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        if (useRunCoin) {
                            payWay = 1406;
                            payMode = 1404;
                            paobiAvailableText.setVisibility(View.VISIBLE);
                        } else {
                            payWay = 1404;
                            payMode = 1404;
                            paobiAvailableText.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        if (100 == obj.getInteger("errorcode")) { // 微信小程序支付
                            if (1420 == obj.getInteger("data")) {
                                if (useRunCoin) {
                                    payWay = 1406;
                                    payMode = 1420;
                                    paobiAvailableText.setVisibility(View.VISIBLE);
                                } else {
                                    payWay = 1420;
                                    payMode = 1420;
                                    paobiAvailableText.setVisibility(View.GONE);
                                }
                            } else {
                                if (useRunCoin) {
                                    payWay = 1406;
                                    payMode = 1404;
                                    paobiAvailableText.setVisibility(View.VISIBLE);
                                } else {
                                    payWay = 1404;
                                    payMode = 1404;
                                    paobiAvailableText.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (useRunCoin) {
                                payWay = 1406;
                                payMode = 1404;
                                paobiAvailableText.setVisibility(View.VISIBLE);
                            } else {
                                payWay = 1404;
                                payMode = 1404;
                                paobiAvailableText.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                resetPaySelectors();
                wxSelectIcon.setSelected(true);
                paobiYueText.setVisibility(View.GONE);
                break;
            case R.id.layout_zfb: // 支付宝支付方式
            {
                // Alipay is preset to SDK pay 1401 before asking pay/getAlipayWay.do, which
                // switches it to QR pay 1423 when data is 1423.
                if (useRunCoin) {
                    payWay = 1406;
                    payMode = 1401;
                    paobiAvailableText.setVisibility(View.VISIBLE);
                } else {
                    payWay = 1401;
                    payMode = 1401;
                    paobiAvailableText.setVisibility(View.GONE);
                }

                HttpCommonParams paramsAlipayWay = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getAlipayWay.do");
                if (!"".equals(AppSession.CurrentCityCode)) {
                    paramsAlipayWay.addBodyParameter("areaId", AppSession.CurrentCityCode);
                } else {
                    paramsAlipayWay.addBodyParameter("areaId", AppSession.AREA_ID);
                }
                HttpUtil.doPost(this, paramsAlipayWay, new HttpCallback(this, paramsAlipayWay) {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        if (useRunCoin) {
                            payWay = 1406;
                            payMode = 1401;
                            paobiAvailableText.setVisibility(View.VISIBLE);
                        } else {
                            payWay = 1401;
                            payMode = 1401;
                            paobiAvailableText.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        if (100 == obj.getInteger("errorcode")) { // 支付宝扫码支付
                            if (1423 == obj.getInteger("data")) {
                                if (useRunCoin) {
                                    payWay = 1406;
                                    payMode = 1423;
                                    paobiAvailableText.setVisibility(View.VISIBLE);
                                } else {
                                    payWay = 1423;
                                    payMode = 1423;
                                    paobiAvailableText.setVisibility(View.GONE);
                                }
                            } else {
                                if (useRunCoin) {
                                    payWay = 1406;
                                    payMode = 1401;
                                    paobiAvailableText.setVisibility(View.VISIBLE);
                                } else {
                                    payWay = 1401;
                                    payMode = 1401;
                                    paobiAvailableText.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (useRunCoin) {
                                payWay = 1406;
                                payMode = 1401;
                                paobiAvailableText.setVisibility(View.VISIBLE);
                            } else {
                                payWay = 1401;
                                payMode = 1401;
                                paobiAvailableText.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                resetPaySelectors();
                zfbSelectIcon.setSelected(true);
                paobiYueText.setVisibility(View.GONE);
                break;
            }
            case R.id.layout_yinlian: // 一网通支付方式
                // One-net needs no server lookup: payMode becomes 1408 and payWay follows the
                // run-coin choice.
                if (useRunCoin) {
                    payWay = 1406;
                    payMode = 1408;
                    paobiAvailableText.setVisibility(View.VISIBLE);
                } else {
                    payWay = 1408;
                    payMode = 1408;
                    paobiAvailableText.setVisibility(View.GONE);
                }
                resetPaySelectors();
                yinlianSelectIcon.setSelected(true);
                paobiYueText.setVisibility(View.GONE);
                break;
            case R.id.order_pay_send: // 支付并发单

                // payWay 0 means run coin was unaffordable and -1 that it was turned off; both
                // need a goods channel. A non-zero goods cost or tip also needs payMode. Example:
                // run coin on, goods 0, tip 0 and payMode 0 passes, and the order is paid by coins
                // only.
                if (payWay == 0 || (payWay == -1 && payMode == 0)) {
                    ToastUtils.showToast(this, "请选择支付方式");
                    return;
                }
                if (!TextUtils.isEmpty(orderInfo.getGoodsCost()) && Float.parseFloat(orderInfo.getGoodsCost()) != 0) {
                    if (payMode == 0) {
                        ToastUtils.showToast(this, "请选择支付方式");
                        return;
                    }
                }
                if (!TextUtils.isEmpty(orderInfo.getTipCost()) && Float.parseFloat(orderInfo.getTipCost()) != 0) {
                    if (payMode == 0) {
                        ToastUtils.showToast(this, "请选择支付方式");
                        return;
                    }
                }
                // Disabled until submitOrder's onFinished; the ways are copied into orderInfo,
                // which submitOrder reads and openWaitingOrders forwards.
                orderPaySendView.setEnabled(false);
                orderPaySendView.setClickable(false);
                orderInfo.setDispatchPayWay(payWay);
                orderInfo.setGoodsPayWay(payMode);
                submitOrder();
                break;
        }
    }

    /**
     * Receiver for the buyPay_WX broadcast; registered in onStart under the wxPayRegistered guard
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver wx_pay;
    private boolean wxPayRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, this.getResources().getColor(R.color.white), 0f);
        StatusBarUtil.setStatusBarDarkMode(this);
        // orderInfo must be read before initPriceViews, which parses its amounts; it replaces the
        // field's initial empty model.
        this.orderInfo = (OrderBuyInfoModel) getIntent().getSerializableExtra("orderInfo");
        initTitle_V2("订单支付");
        oneNetMsg = getIntent().getStringExtra("oneNetMsg");

        wx_pay = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                // Extra payway defaults to 1: 1 confirms by the broadcast's orderid and payMode,
                // any other value confirms the one-net payment by lastMerchantSerialNo.
                if (1 == arg1.getIntExtra("payway", 1)) {
                    confirmPayWithOrder(arg1.getStringExtra("orderid"));
                } else {
                    confirmDefaultPay();
                }
            }
        };

        // Order matters: initPriceViews looks up the progress views and sets payableDispatchCost,
        // and loadBalances uses both.
        initPriceViews();
        loadBalances();
        applyPayTypeRules();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wx_pay);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent.getData();
        // Return from the external app by the callback URI: confirm the one-net result and clear
        // awaitingReturn, so onResume, which the platform calls after onNewIntent, does not
        // confirm a second time.
        if (data != null && "cmbpt365://callback".equals(data.toString())) {
            System.out.println(data.toString());
            confirmDefaultPay();
            awaitingReturn = false;
        }
    }

    private boolean awaitingReturn = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Covers the user coming back without the callback URI: confirm once if one-net was chosen
        // for either part, then always clear the flag.
        if (awaitingReturn && (payWay == 1408 || payMode == 1408)) {
            confirmDefaultPay();
        }
        awaitingReturn = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground; the flag keeps the receiver from being
        // registered twice.
        if (!wxPayRegistered) {
            IntentFilter filterWX = new IntentFilter();
            filterWX.addAction("buyPay_WX");
            registerReceiver(wx_pay, filterWX);
            wxPayRegistered = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Defaults forwarded by checkOrderIssue when the server gives no times: callTime 300 and
     * timeoutTime 0.
     */
    private long callTime = 300;
    private long timeoutTime = 0;
    /**
     * One loading dialog shared by the confirm calls and checkOrderIssue; created on first use and
     * reshown when hidden.
     */
    Dialog loadingDialog = null;
}
