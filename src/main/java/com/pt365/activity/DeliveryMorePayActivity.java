/*
 * Runs the payment screen for a multi-address delivery order: it works out the amount due, lets
 * the user pick a way to pay, creates the order on the server and then starts the chosen payment
 * and confirms it. onCreate reads the order and extras from the intent, initView computes the
 * price and greys out channels the stored area rule blocks, and loadPayBalances fetches the
 * run-coin and wallet balances to decide the default choice. Each tap in onClick sets payWay and
 * adjusts the coupon on orderInfo before the price is recomputed; the pay button calls
 * submitOrder, whose success callback dispatches on payWay. Payment results come back through
 * alipayResultHandler, onActivityResult, the "deliveryPay_WX" broadcast, onNewIntent or onResume,
 * and each path ends in an appConfirmPay request that opens the waiting screen on success. State
 * shared across these steps includes payWay, needPayCost and totalCost, AppSession.ORDER_ID and
 * W_ORDER_ID, yiWangTongOrderNo and returnFromPay.
 */
package com.pt365.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bugtags.library.Bugtags;
import com.pt365.activity.crypto.PayResult;
import com.pt365.adapter.MainItemAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.MyTextView;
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

/**
 * 多点代送支付界面
 */
@ContentView(R.layout.order_more_pay_activity)
public class DeliveryMorePayActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.paobi_show_keyong)
    private TextView paobiKeyong;

    @ViewInject(R.id.tv_balance_cash)
    private TextView showCash;

    @ViewInject(R.id.order_pay_send)
    private ShapeView orderPaySend;

    @ViewInject(R.id.layout_use_coupons)
    private LinearLayout layout_use_coupons;

    @ViewInject(R.id.paobi_show_yue)
    private TextView paobiYue;

    //银联

    @ViewInject(R.id.tv_prompt_yinlian)
    private TextView yinlianDes;
    @ViewInject(R.id.tv_prompt_wx)
    private TextView wxDes;
    @ViewInject(R.id.tv_prompt_zfb)
    private TextView zfbDes;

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

    //现金支付
    @ViewInject(R.id.xianjin_view)
    private LinearLayout xianjinView;
    @ViewInject(R.id.tv_delivery_num)
    private TextView tv_delivery_num;
    @ViewInject(R.id.xianjin_tip)
    private MyTextView xianjin_tip;
    @ViewInject(R.id.img_send_pay_tip)
    private TextView img_send_pay_tip;
    @ViewInject(R.id.img_receive_pay_tip)
    private TextView img_receive_pay_tip;
    @ViewInject(R.id.cash_title)
    private TextView cash_title;
    @ViewInject(R.id.cash_title_tip)
    private TextView cash_title_tip;
    @ViewInject(R.id.cash_icon)
    private ImageView cash_icon;
    @ViewInject(R.id.tv_delivery_num_view)
    private LinearLayout deliveryNumView;

    @ViewInject(R.id.order_more_pay_sll)
    private ScrollView scrollView;


    //支付相关
    @ViewInject(R.id.tv_need_to_pay)
    private TextView needToPay;
    @ViewInject(R.id.tv_delivery)
    private TextView deliveryCost;
    @ViewInject(R.id.tv_use_coupons)
    private TextView useCoupons;
    @ViewInject(R.id.tv_use_coupons_tip)
    private TextView useCouponsTip;

    //选中图像
    @ViewInject(R.id.paobi_selsct)
    private ImageView paobiSelect;
    @ViewInject(R.id.cost_selsct)
    private ImageView costSelect;
    @ViewInject(R.id.wx_selsct)
    private ImageView wxSelect;
    @ViewInject(R.id.zfb_selsct)
    private ImageView zfbSelect;
    @ViewInject(R.id.yinlian_selsct)
    private ImageView yinlianSelect;
    @ViewInject(R.id.cashselsct)
    private ImageView cashSelect;
    @ViewInject(R.id.img_receive_pay)
    private ImageView img_receive_pay;
    @ViewInject(R.id.img_send_pay)
    private ImageView img_send_pay;

    //布局
    @ViewInject(R.id.layout_paobo)
    private RelativeLayout layout_paobi;
    @ViewInject(R.id.layout_cost)
    private RelativeLayout layout_cost;
    @ViewInject(R.id.layout_wx)
    private RelativeLayout layout_wx;
    /**
     * WeChat API handle, created lazily in payWithWeChat with the appid from the first pay-info
     * response and reused for later attempts on this screen.
     */
    protected IWXAPI wxApi;
    @ViewInject(R.id.layout_zfb)
    private RelativeLayout layout_zfb;
    @ViewInject(R.id.layout_yinlian)
    private RelativeLayout layout_yinlian;
    @ViewInject(R.id.layout_cash)
    private RelativeLayout layout_cash;
    @ViewInject(R.id.layout_send)
    private LinearLayout layout_send;
    @ViewInject(R.id.layout_receive)
    private LinearLayout layout_receive;
    /**
     * Listens for the "deliveryPay_WX" action; registered in onCreate and unregistered in
     * onDestroy, so it only reacts while this screen exists.
     */
    private BroadcastReceiver receiver;


    /**
     * These three views are found with findViewById in initView rather than injected, so
     * showLoading, showPayInfoLoaded and ErrorStatus depend on initView having run first.
     */
    private LinearLayout progressbar;
    private LinearLayout getShipsAgainLayout;
    private Button getShipsAgain;
    // -------------------------------------------------------------->

    @ViewInject(R.id.tv_balance_paobi)
    private TextView showPaobiYue;

    // 当前支付方式，0表示未选择
    public int payWay = 1406;
    /**
     * Replaced in onCreate by the serialized "orderInfo" extra; this initial instance only lives
     * until then.
     */
    private OrderInfoModel orderInfo = new OrderInfoModel();

    /**
     * Coupon id and amount copied from the incoming order in onCreate; the online and balance
     * branches of onClick write them back to orderInfo after the send or receive branches have
     * cleared them to "" and 0.
     */
    private String couponId = "";
    private float couponAccount = 0.0f;
    /**
     * Text from the "oneNetMsg" extra; initView shows it under the 一网通 row until checkColor
     * replaces it with the area rule's message.
     */
    private String oneNetMsg = "";
    /**
     * Nonzero when the intent reports an unpaid cancellation charge; while it is nonzero the send
     * and receive options stay disabled, even after the cash row is opened.
     */
    private int waitPayCancelCost = 0;
    /**
     * Passed to orderTypeLog after the order is created: transport_Config1 when the transport is
     * Transportation_Other, otherwise transport_Config2, always with transport_self.
     */
    private String transport_self = "";
    private String transport_Config1 = "";
    private String transport_Config2 = "";

    /**
     * Channel states read from the stored areaRule in checkColor; 0 and 1 grey out and disable a
     * row and 4 hides the 一网通 row. The starting value 3 matches none of these cases, so a row
     * stays active when no rule is stored.
     */
    int payTypeOnenet = 3;
    int payTypeWeixin = 3;
    int payTypeAli=3;

    /**
     * The formatted text of needToPay, copied at the end of caculatePrice; submitOrder sends it as
     * totalCost and, for 1406 or 1407, also as the run-coin or pocket-money amount.
     */
    private String totalCost = "";
    /**
     * The same amount as a float; compared with runCoin and pocketMoney to decide whether those
     * balances can cover the order.
     */
    private float needPayCost; //需要支付

    // 一网通支付订单号
    public static String yiWangTongOrderNo = "";

    /**
     * 支付宝异步请求结果
     */
    @SuppressLint("HandlerLeak")
    private Handler alipayResultHandler = new Handler() {
        // Runs on the thread that built the handler, so it can show toasts and start the confirm
        // request after payWithAlipaySdk's worker thread posts message 1. Only status 9000 goes on
        // to confirmPayResult; 8000 and any other status only show a toast and leave the user on
        // this screen.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.parse();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(DeliveryMorePayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        confirmPayResult();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(DeliveryMorePayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DeliveryMorePayActivity.this, payResult.getMemo(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Message 2 only shows the attached object after a fixed prefix; it changes no
                // state.
                case 2: {
                    Toast.makeText(DeliveryMorePayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default: {
                }
                break;
            }
        }

    };

    // 支付结果提示
    public Handler payResultHandler = new Handler(new Handler.Callback() {
        // Maps result codes -2, -1, 0 and 800 to toasts and ignores any other code. Returning
        // false lets the Handler's own handleMessage run after this callback.
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case -2:
                        DialogUtils.showToast(DeliveryMorePayActivity.this, "取消支付");
                        break;
                    case -1:
                        DialogUtils.showToast(DeliveryMorePayActivity.this, "支付失败");
                        break;
                    case 0:
                        DialogUtils.showToast(DeliveryMorePayActivity.this, "支付成功");
                        break;
                    case 800:
                        DialogUtils.showToast(DeliveryMorePayActivity.this, "支付失败");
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
     * Clears the selection marks of the five balance and online rows; the cash row's arrow is a
     * background image, which the cash branch of onClick sets itself.
     */
    private void resetReadStatus() {
        paobiSelect.setSelected(false);
        costSelect.setSelected(false);
        wxSelect.setSelected(false);
        zfbSelect.setSelected(false);
        yinlianSelect.setSelected(false);
    }

    /**
     * Disables and unmarks both the send-pay and receive-pay rows; the send and receive branches
     * of onClick then re-enable only the opposite row, so the row just chosen cannot be tapped
     * again while the other one can.
     */
    private void resetPayStatus() {
        layout_send.setEnabled(false);
        layout_receive.setEnabled(false);
        img_send_pay.setSelected(false);
        img_receive_pay.setSelected(false);
    }


    /**
     * Load-failure state: hides the spinner and the balance labels and shows the retry layout,
     * whose tap calls loadPayBalances again.
     */
    private void ErrorStatus() {

        progressbar.setVisibility(View.GONE);
        getShipsAgainLayout.setVisibility(View.VISIBLE);
        showPaobiYue.setVisibility(View.GONE);
        paobiKeyong.setVisibility(View.GONE);
        showCash.setVisibility(View.GONE);
    }


    /**
     * Derives the amount due and fills needToPay, the run-coin and pocket labels, the delivery
     * cost row and the coupon row, then copies the result into needPayCost and totalCost. initView
     * calls it, and so does every onClick branch that does not return early, so coupon changes
     * made by those branches show at once. Any exception, such as a non-numeric getTotalCost,
     * shows a toast and leaves the earlier values in place.
     */
    private void caculatePrice() {
        try {
            // Special-car orders use getTotalCost alone as the total; no coupon is subtracted and
            // no super-employee or weight cost is added.
            if (orderInfo.getTransport() == AppSession.Transportation_Special_Car) {

                // The float is widened to double and BigDecimal keeps its exact binary value;
                // rounding to two places with HALF_UP cleans this up, e.g. 19.999f becomes 20.00.
                BigDecimal totalCostBig = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()));
                float total = totalCostBig.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                // A zero or negative result is clamped to 0, so the amount due is never shown as
                // negative.
                if (total <= 0) {
                    total = 0;

                }


                needToPay.setText(StringUtils.formatAmount(total));

                // Run coins count one for one against yuan, so the same number fills the coin
                // label and the pocket-money label.
                paobiKeyong.setText(String.format("本次使用%s枚", StringUtils.formatAmount(total)));
                paobiYue.setText(String.format("使用%s元", StringUtils.formatAmount(total)));

                // 1元=1枚
                needPayCost = total;
                // The delivery cost row shows the gross fee; for special cars that equals the
                // total.
                BigDecimal deliveryCostBig = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()));
                deliveryCost.setText(String.format("%s元", StringUtils.formatAmount(deliveryCostBig.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())));


                // The coupon row appears only when the amount is nonzero and the type is not "2";
                // a type "2" coupon is neither shown nor subtracted anywhere in this method.
                if ((orderInfo.getCouponAccount() != 0) && (!"2".equals(orderInfo.getDefCouType()))) { // 使用优惠券
                    BigDecimal useCouponsBig = new BigDecimal(orderInfo.getCouponAccount());
                    useCoupons.setText(String.format("-%s元", StringUtils.formatAmount(useCouponsBig.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())));
                    layout_use_coupons.setVisibility(View.VISIBLE);
                } else {
                    // 不使用优惠券
                    useCoupons.setText("0元");
                    layout_use_coupons.setVisibility(View.GONE);
                }

                // Reading the text back ties totalCost to exactly the figure the user sees.
                totalCost = needToPay.getText().toString();


            } else {


                // Service level 1 adds getCostSuperEmp on top of the base fee and the three weight
                // costs.
                if (orderInfo.getServiceLevel() == 1) {
                    //电梯距离   直接费用减去优惠券加服务费
                    BigDecimal totalCostBig = null;
                    // Example: totalCost "20.5", costSuperEmp "3", coupon 5 and weight costs 0, 1
                    // and 0.5 give 20.5 + 3 - 5 + 0 + 1 + 0.5 = 20.0 for an ordinary coupon, or
                    // 25.0 when the type is "2".
                    if ("2".equals(orderInfo.getDefCouType())) {
                        totalCostBig = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost())
                                + Float.parseFloat(orderInfo.getCostSuperEmp()) + orderInfo.getGoodsWeightCost()
                                + orderInfo.getGoodsWeightCost1() + orderInfo.getGoodsWeightCost2());
                    } else {
                        totalCostBig = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost())
                                + Float.parseFloat(orderInfo.getCostSuperEmp())
                                - orderInfo.getCouponAccount()
                                + orderInfo.getGoodsWeightCost()
                                + orderInfo.getGoodsWeightCost1()
                                + orderInfo.getGoodsWeightCost2());
                    }
                    float total = totalCostBig.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    if (total <= 0) {
                        total = 0;
                    }


                    needToPay.setText(StringUtils.formatAmount(total));

                    paobiKeyong.setText(String.format("本次使用%s枚", StringUtils.formatAmount(total)));
                    paobiYue.setText(String.format("使用%s元", StringUtils.formatAmount(total)));

                    // 1元=1枚
                    needPayCost = total;

                    // The gross fee here leaves the coupon out, so the delivery row and the coupon
                    // row together explain the amount due.
                    BigDecimal deliveryCostBig = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) + Float.parseFloat(orderInfo.getCostSuperEmp()) + orderInfo.getGoodsWeightCost() + orderInfo.getGoodsWeightCost1() + orderInfo.getGoodsWeightCost2());
                    deliveryCost.setText(String.format("%s元", StringUtils.formatAmount(deliveryCostBig.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())));


                } else {


                    //直接费用减去优惠券
                    BigDecimal totalCostBig = null;
                    // Same sums without the super-employee cost; e.g. totalCost "8", coupon 10 and
                    // no weight costs give -2, which is clamped to 0 below.
                    if ("2".equals(orderInfo.getDefCouType())) {
                        totalCostBig = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost())
                                + orderInfo.getGoodsWeightCost()
                                + orderInfo.getGoodsWeightCost1()
                                + orderInfo.getGoodsWeightCost2());

                    } else {
                        totalCostBig = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost())
                                - orderInfo.getCouponAccount()
                                + orderInfo.getGoodsWeightCost()
                                + orderInfo.getGoodsWeightCost1()
                                + orderInfo.getGoodsWeightCost2());

                    }
                    float total = totalCostBig.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    if (total <= 0) {
                        total = 0;
                    }


                    needToPay.setText(StringUtils.formatAmount(total));

                    paobiKeyong.setText(String.format("本次使用%s枚", StringUtils.formatAmount(total)));
                    paobiYue.setText(String.format("使用%s元", StringUtils.formatAmount(total)));

                    // 1元=1枚
                    needPayCost = total;
                    // Gross fee without the coupon, matching the non-super-employee sum above.
                    BigDecimal deliveryCostBig = new BigDecimal(Float.parseFloat(orderInfo.getTotalCost()) + orderInfo.getGoodsWeightCost() + orderInfo.getGoodsWeightCost1() + orderInfo.getGoodsWeightCost2());
                    deliveryCost.setText(String.format("%s元", StringUtils.formatAmount(deliveryCostBig.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())));


                }

                // Same coupon-row rule as the special-car branch, applied to both service levels.
                if ((orderInfo.getCouponAccount() != 0) && (!"2".equals(orderInfo.getDefCouType()))) { // 使用优惠券
                    BigDecimal useCouponsBig = new BigDecimal(orderInfo.getCouponAccount());
                    useCoupons.setText(String.format("-%s元", StringUtils.formatAmount(useCouponsBig.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())));
                    layout_use_coupons.setVisibility(View.VISIBLE);
                } else {
                    // 不使用优惠券
                    useCoupons.setText("0元");
                    layout_use_coupons.setVisibility(View.GONE);
                }

                totalCost = needToPay.getText().toString();

            }
        } catch (Exception e) {


            // Failure leaves needPayCost and totalCost at their previous values, so a later submit
            // would send those.
            ToastUtils.showToast(this, "计算出错请返回重试！");
        }

    }


    /**
     * Wires clicks for every payment row and the pay button, finds the progress and retry views,
     * labels the coupon kind from getDefCouType ("0" 优惠券, "1" 打折券, other types keep the layout
     * text), then computes the price and applies the area rule. It must run after onCreate has
     * read orderInfo and oneNetMsg and before loadPayBalances, which compares the balances with
     * needPayCost.
     */
    private void initView() {
        layout_paobi.setOnClickListener(this);
        layout_cost.setOnClickListener(this);
        layout_wx.setOnClickListener(this);
        layout_zfb.setOnClickListener(this);
        layout_yinlian.setOnClickListener(this);
        layout_cash.setOnClickListener(this);
        layout_send.setOnClickListener(this);
        layout_receive.setOnClickListener(this);
        // The send row starts disabled; the cash branch of onClick decides later whether it
        // becomes enabled.
        layout_send.setEnabled(false);
        layout_receive.setSelected(false);

        progressbar = (LinearLayout) findViewById(R.id.progressbar_ll);
        getShipsAgainLayout = (LinearLayout) findViewById(R.id.get_ships_again_ll);
        getShipsAgain = (Button) findViewById(R.id.get_ships_again);
        getShipsAgain.setOnClickListener(this);

        orderPaySend.setOnClickListener(this); // 支付

        // A tap anywhere on the retry layout reloads the balances.
        getShipsAgainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPayBalances(); // 获取余额和跑币
            }
        });


        // A placeholder that checkColor overwrites with errMsgOnenet whenever an areaRule is
        // stored.
        yinlianDes.setText(oneNetMsg);
        if ("0".equals(orderInfo.getDefCouType())) {
            useCouponsTip.setText("优惠券：");
        } else if ("1".equals(orderInfo.getDefCouType())) {
            useCouponsTip.setText("打折券：");
        }


        // Pricing must come before checkColor and before the balance load, because needPayCost is
        // read when the balances arrive.
        caculatePrice(); // 计算费用

        checkColor();

    }


    /**
     * Builds the dispatchOrder request from orderInfo and payWay, posts it and, on errorcode 100,
     * stores the new order id and starts the step that matches payWay. onClick calls
     * orderInfo.setPayWay before this method because useOtherPayWay reads it.
     */
    private void submitOrder() {
        HttpCommonParams httpParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "CreateOrder/dispatchOrder.do");
        httpParams.addBodyParameter("phoneId", DeviceUtils.getDeviceId2(DeliveryMorePayActivity.this));
        // The appointment time is sent only when the reservation text is non-empty and
        // getReservation is nonzero. The getTime text inside it is replaced by getData plus a
        // space so that the pattern "yyyy-MM-dd H点m分" can parse it, and the result is reformatted
        // to "yyyy-MM-dd HH:mm:ss"; otherwise an empty string is sent.
        if (StringUtils.isNotEmpty(orderInfo.getReservation_time()) && orderInfo.getReservation() != 0) {
            String appoTimeText = orderInfo.getReservation_time().replace(orderInfo.getTimeBean().getTime(), orderInfo.getTimeBean().getData() + " ");
            String appoTime = DateUtils.convertDateFormat(appoTimeText, "yyyy-MM-dd H点m分", "yyyy-MM-dd HH:mm:ss");
            httpParams.addBodyParameter("appoTime", appoTime); // 预约时间
        } else {
            httpParams.addBodyParameter("appoTime", ""); // 预约时间
        }
        httpParams.addBodyParameter("orderNote", orderInfo.getRemark()); // 备注

        //跑币支付异步业务
        if (payWay == 1406) {
            // With run coins the whole formatted total goes as the coin amount.
            httpParams.addBodyParameter("useRunCoin", "1");// 使用跑币（1是，0否）
            httpParams.addBodyParameter("payRunCoin", totalCost);// （跑币付款>支付时，金额必填）
        } else {
            httpParams.addBodyParameter("useRunCoin", "0");// 使用跑币（1是，0否）
        }
        //余额支付异步业务
        if (payWay == 1407) {
            // With pocket money the whole formatted total goes as the wallet amount.
            httpParams.addBodyParameter("usePocketMonty", "1");// 使用余额（1是，0否）
            httpParams.addBodyParameter("payPocketMonty", totalCost);// （余额付款>支付时，金额必填）
        } else {
            httpParams.addBodyParameter("usePocketMonty", "0");// 使用余额（1是，0否）
        }

        // Run coins and pocket money need no other channel; every other payWay, including the cash
        // options and the QR and mini-program variants, sends orderInfo.getPayWay.
        if (payWay == 1406 || payWay == 1407) {
            httpParams.addBodyParameter("useOtherPayWay", "");
        } else {
            httpParams.addBodyParameter("useOtherPayWay", orderInfo.getPayWay() + "");
        }

        httpParams.addBodyParameter("goodsName", orderInfo.getGoodsName()); //物品名称
        httpParams.addBodyParameter("insuredCost", orderInfo.getInsuredCost()); //保成本
        //发货信息
        httpParams.addBodyParameter("sendName", orderInfo.getSender_name());//发货人姓名
        httpParams.addBodyParameter("sendPhone", orderInfo.getSender_phone());//发货电话
        httpParams.addBodyParameter("sendAddr", orderInfo.getSender_address());//发货地址
        httpParams.addBodyParameter("sendAddrDetail", orderInfo.getSender_address_details());//发货地址详情
        httpParams.addBodyParameter("sendAddrLon", orderInfo.getSender_longitude() + "");//发货经度
        httpParams.addBodyParameter("sendAddrLat", orderInfo.getSender_latitude() + "");//发货纬度

        //收货信息(第一个地址)
        httpParams.addBodyParameter("receName1", orderInfo.getRecipient_name());//收货人姓名
        httpParams.addBodyParameter("recePhone1", orderInfo.getRecipient_phone());//收货人电话
        httpParams.addBodyParameter("receAddr1", orderInfo.getRecipient_address());//收货人地址
        httpParams.addBodyParameter("receAddrDetail1", orderInfo.getRecipient_address_details());//收货人地址详情
        httpParams.addBodyParameter("receAddrLon1", orderInfo.getRecipient_longitude() + "");//收货经度
        httpParams.addBodyParameter("receAddrLat1", orderInfo.getRecipient_latitude() + "");//收货纬度
        // Weight is appended to "" so that a numeric getter still yields a string body parameter.
        httpParams.addBodyParameter("goodsWeight1", orderInfo.getGoodsWeight() + "");//物品重量
        httpParams.addBodyParameter("bridgeNum1", orderInfo.getBridgeNum());//桥梁数量（字符串）
        httpParams.addBodyParameter("distance1", orderInfo.getDistance());//距离（千米）

        httpParams.addBodyParameter("insuredAmount1", orderInfo.getInsureAmount1());//保成本（第一个地址）
        httpParams.addBodyParameter("insurancePremium1", orderInfo.getInsurancePremium1());//保费（第一个地址）

        //收货信息(第二个地址)，没有-传“”空字符串
        httpParams.addBodyParameter("receName2", orderInfo.getRecipient_name1());//收货人姓名
        httpParams.addBodyParameter("recePhone2", orderInfo.getRecipient_phone1());//收货人电话
        httpParams.addBodyParameter("receAddr2", orderInfo.getRecipient_address1());//收货人地址
        httpParams.addBodyParameter("receAddrDetail2", orderInfo.getRecipient_address_details1());//收货人地址详情
        httpParams.addBodyParameter("receAddrLon2", orderInfo.getRecipient_longitude1() + "");//收货经度
        httpParams.addBodyParameter("receAddrLat2", orderInfo.getRecipient_latitude1() + "");//收货纬度
        httpParams.addBodyParameter("goodsWeight2", orderInfo.getGoodsWeight1() + "");//物品重量
        httpParams.addBodyParameter("bridgeNum2", orderInfo.getBridgeNum1());//桥梁数量（字符串）
        httpParams.addBodyParameter("distance2", orderInfo.getDistance1());//距离（千米）
        httpParams.addBodyParameter("insuredAmount2", orderInfo.getInsureAmount2());//保成本（第二个地址）
        httpParams.addBodyParameter("insurancePremium2", orderInfo.getInsurancePremium2());//保费（第二个地址）

        //收货信息(第三个地址)，没有-传“”空字符串
        httpParams.addBodyParameter("receName3", orderInfo.getRecipient_name2());//收货人姓名
        httpParams.addBodyParameter("recePhone3", orderInfo.getRecipient_phone2());//收货人电话
        httpParams.addBodyParameter("receAddr3", orderInfo.getRecipient_address2());//收货人地址
        httpParams.addBodyParameter("receAddrDetail3", orderInfo.getRecipient_address_details2());//收货人地址详情
        httpParams.addBodyParameter("receAddrLon3", orderInfo.getRecipient_longitude2() + "");//收货经度
        httpParams.addBodyParameter("receAddrLat3", orderInfo.getRecipient_latitude2() + "");//收货纬度
        httpParams.addBodyParameter("goodsWeight3", orderInfo.getGoodsWeight2() + "");//物品重量
        httpParams.addBodyParameter("bridgeNum3", orderInfo.getBridgeNum2());//桥梁数量（字符串）
        httpParams.addBodyParameter("distance3", orderInfo.getDistance2());//距离（千米）
        httpParams.addBodyParameter("insuredAmount3", orderInfo.getInsureAmount3());//保成本（第三个地址）
        httpParams.addBodyParameter("insurancePremium3", orderInfo.getInsurancePremium3());//保费（第三个地址）

        httpParams.addBodyParameter("receiverNum", orderInfo.getReceiverNum() + "");//送达地点数量
        httpParams.addBodyParameter("transport", orderInfo.getTransport() + ""); //运输工具
        httpParams.addBodyParameter("useSuperEmp", orderInfo.getUseSuperEmp() + ""); // 是否使用超人先生
        // Cash paid by the sender or the receiver sends empty coupon fields; onClick also zeroed
        // the coupon on orderInfo, so the price shown already leaves it out.
        if (payWay == 1402 || payWay == 1403) {
            // 到店支付和到货后付款不使用优惠券
            httpParams.addBodyParameter("couponId", "");
            httpParams.addBodyParameter("couponAccount", "");
            httpParams.addBodyParameter("couponType", "");
        } else {
            httpParams.addBodyParameter("couponId", orderInfo.getCouponId());
            httpParams.addBodyParameter("couponAccount", orderInfo.getCouponAccount() + "");
            httpParams.addBodyParameter("couponType", orderInfo.getDefCouType());
        }

        // 支付方式 1406跑币支付    1407余额支付   跑币加支付方式， 余额加支付方式
        httpParams.addBodyParameter("totalCost", totalCost); //总共费用
        httpParams.addBodyParameter("platform", orderInfo.getPlatform()); //平台id
        httpParams.addBodyParameter("exteriorOrderId", orderInfo.getExteriorOrderId()); //快递单id
        httpParams.addBodyParameter("agentAmount", orderInfo.getAgentAmount() + ""); // 配送货款
        httpParams.addBodyParameter("dispatchEmp", orderInfo.getDispatchEmp()); // 指定派单
        httpParams.addBodyParameter("tipCost", orderInfo.getTipCost()); // 取货点派单费


        // The loading dialog is shown before the post; the pay button stays disabled until
        // onFinished.
        DialogUtils.showDefaultLoadingDialog(DeliveryMorePayActivity.this);
        // Keeps a text copy of the request in AppSession so the failure branch can attach it to
        // the Bugtags report.
        AppSession.createOrder = httpParams.toString();
        HttpUtil.doPost(DeliveryMorePayActivity.this, httpParams, new HttpCallback(DeliveryMorePayActivity.this, httpParams) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // HttpCallback's onSuccess sets canContinue and parses obj; the rest of this
                // method relies on both.
                if (!canContinue) return;

                int code = obj.getInteger("errorcode").intValue();
                if (100 == code) {

                    // Keeps a history of three remarks: a non-empty remark not already stored
                    // moves to tip1, old tip1 to tip2 and old tip2 to tip3, and old tip3 is
                    // dropped. E.g. tips A, B, C with remark D become D, A, B.
                    String rTip1 = SpUtil.getString(DeliveryMorePayActivity.this, "remark_tip1");
                    String rTip2 = SpUtil.getString(DeliveryMorePayActivity.this, "remark_tip2");
                    String rTip3 = SpUtil.getString(DeliveryMorePayActivity.this, "remark_tip3");
                    if (!TextUtils.isEmpty(orderInfo.getRemark()) && !orderInfo.getRemark().equals(rTip1) && !orderInfo.getRemark().equals(rTip2) && !orderInfo.getRemark().equals(rTip3)) {
                        SpUtil.putString(DeliveryMorePayActivity.this, "remark_tip1", orderInfo.getRemark());
                        SpUtil.putString(DeliveryMorePayActivity.this, "remark_tip2", rTip1);
                        SpUtil.putString(DeliveryMorePayActivity.this, "remark_tip3", rTip2);

                    }

                    // Each payWith method reads ORDER_ID later as the order to pay.
                    AppSession.ORDER_ID = obj.getJSONObject("data").getString("orderId");
                    orderInfo.setOrderId(AppSession.ORDER_ID);
                    // 订单类型记录日志
                    if (orderInfo.getTransport() == AppSession.Transportation_Other) { // 其他方式运输
                        new HttpUtil().orderTypeLog(DeliveryMorePayActivity.this, orderInfo.getOrderId(), transport_self, transport_Config1);
                    } else {
                        new HttpUtil().orderTypeLog(DeliveryMorePayActivity.this, orderInfo.getOrderId(), transport_self, transport_Config2);
                    }

                    // 1402, 1403, 1406 and 1407 need no outside payment step and open the waiting
                    // screen at once. 1401, 1404, 1408, 1420 and 1423 start their channel; any
                    // other value does nothing after the order exists.
                    switch (payWay) {
                        case 1401:
                            payWithAlipaySdk();
                            break;
                        case 1402:
                            openWaitingOrders();
                            break;
                        case 1403:
                            openWaitingOrders();
                            break;
                        case 1404:
                            payWithWeChat();
                            break;
                        case 1406:
                            openWaitingOrders();
                            break;
                        case 1407:
                            openWaitingOrders();
                            break;
                        case 1408:
                            payWithYiWangTong();
                            break;
                        case 1420:
                            payWithMiniProgram();
                            break;

                        case 1423:
                            payWithAlipayQr();
                            break;

                    }

                } else {
                    DialogUtils.showToast(DeliveryMorePayActivity.this, obj.getString("message"));
                    // The too-fast message only shows a toast; any other failure logs the freight
                    // and order text and sends an exception carrying the raw response to Bugtags.
                    if (!"您的操作太快了，请稍后再试".equals(obj.getString("message"))) {
                        Bugtags.log("freight:" + AppSession.freightInfo);
                        Bugtags.log("order:" + AppSession.createOrder);
                        Bugtags.sendException(new Throwable("ERROR:" + result));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            // Re-enables the pay button that onClick disabled, whether the request succeeded or
            // failed, so the user can submit again.
            @Override
            public void onFinished() {
                super.onFinished();
                orderPaySend.setEnabled(true);
                orderPaySend.setClickable(true);
            }
        });

    }

    /**
     * 获取跑币和钱包余额
     */
    private void loadPayBalances() {
        // Switches the balance area to its loading state; the request sends the sender's
        // coordinates and an empty areaId.
        showLoading();
        HttpCommonParams httpParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "MyWallet/getAvailablePayInfo.do");
        httpParams.addBodyParameter("lon", orderInfo.getSender_longitude() + "");
        httpParams.addBodyParameter("lat", orderInfo.getSender_latitude() + "");
        httpParams.addBodyParameter("areaId", "");

        HttpUtil.doPost(DeliveryMorePayActivity.this, httpParams, new HttpCallback(DeliveryMorePayActivity.this, httpParams) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                int code = obj.getInteger("errorcode").intValue();
                if (100 == code) {
                    JSONObject data = obj.getJSONObject("data");
                    if (data != null) {
                        // The labels show the server's text as is, while the floats are parsed
                        // after removing thousands separators, e.g. "1,234.50" becomes 1234.5.
                        showPaobiYue.setText("(剩余" + data.getString("runCoin") + "枚)");
                        showCash.setText("(余额" + data.getString("pocketMoney") + "元)");

                        pocketMoney = Float.parseFloat(data.getString("pocketMoney").replace(",", ""));
                        runCoin = Float.parseFloat(data.getString("runCoin").replace(",", ""));


                        // An empRealIncomeFlag of "1" hides the whole cash row; any other value
                        // shows it.
                        if ("1".equals(data.getString("empRealIncomeFlag"))) {

                            layout_cash.setVisibility(View.GONE);
                        } else {
                            layout_cash.setVisibility(View.VISIBLE);
                        }

                        // Coins must strictly exceed the amount due for the run-coin row to be
                        // preselected, and payWay keeps its starting 1406. Otherwise payWay
                        // becomes 0 and the pay button asks for a method. E.g. 10 coins against
                        // 10.00 due are not preselected, although a tap on the row is still
                        // accepted because its check rejects only a shortfall.
                        if (runCoin - needPayCost > 0) {
                            paobiSelect.setSelected(true); // 默认跑币选中
                        } else {
                            payWay = 0;
                            paobiSelect.setSelected(false);
                        }
                    }

                    // The loaded state is shown even when data is null, leaving the balances at 0.
                    showPayInfoLoaded();
                } else {
                    DialogUtils.showToast(DeliveryMorePayActivity.this, obj.getString("message"));
                    // A server error code shows its message and switches to the retry state.
                    ErrorStatus();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network error also switches to the retry state.
                ErrorStatus();
            }
        });

    }

    /**
     * Applies the stored "areaRule" to the 一网通, WeChat and Alipay rows; when no rule is stored
     * nothing changes and the pay-type fields keep 3.
     */
    private void checkColor() {

        JSONObject areaRule = (JSONObject) SpUtil.getObject(DeliveryMorePayActivity.this, "areaRule");
        // 一网通支付可用状态
        if (areaRule != null) {
            // The message is set before the switch, so it shows for every state and not only for
            // the disabled ones.
            payTypeOnenet = areaRule.getInteger("payTypeOnenet");
            yinlianDes.setText(areaRule.getString("errMsgOnenet"));
            switch (payTypeOnenet) {
                case 0:
                    yinlianIcon.setImageResource(R.drawable.icon_yiwangtong_nor);
                    yinlianTitle.setTextColor(getResources().getColor(R.color.grayFontColor));
                    yinlianDes.setTextColor(getResources().getColor(R.color.grayFontColor));
                    yinlianDes.setText(areaRule.getString("errMsgOnenet"));
                    layout_yinlian.setClickable(false);
                    layout_yinlian.setEnabled(false);
                    break;
                case 1:
                    yinlianIcon.setImageResource(R.drawable.icon_yiwangtong_nor);
                    yinlianTitle.setTextColor(getResources().getColor(R.color.grayFontColor));
                    yinlianDes.setTextColor(getResources().getColor(R.color.grayFontColor));
                    yinlianDes.setText(areaRule.getString("errMsgOnenet"));
                    layout_yinlian.setClickable(false);
                    layout_yinlian.setEnabled(false);
                    break;
                // Only the 一网通 row has a state 4, which removes the row from the layout.
                case 4:
                    layout_yinlian.setVisibility(View.GONE);
                    break;
            }
        }

        // 微信支付可用状态
        if (areaRule != null) {
            // WeChat has no hide state; 0 and 1 grey out and disable the row and other values
            // leave it active.
            payTypeWeixin = areaRule.getInteger("payTypeWeixin");
            wxDes.setText(areaRule.getString("errMsgWeixin"));
            switch (payTypeWeixin) {
                case 0:
                    wxIcon.setImageResource(R.drawable.icon_wexin_nor);
                    wxTitle.setTextColor(getResources().getColor(R.color.grayFontColor));
                    wxDes.setTextColor(getResources().getColor(R.color.grayFontColor));
                    wxDes.setText(areaRule.getString("errMsgWeixin"));
                    layout_wx.setClickable(false);
                    layout_wx.setEnabled(false);
                    break;
                case 1:
                    wxIcon.setImageResource(R.drawable.icon_wexin_nor);
                    wxTitle.setTextColor(getResources().getColor(R.color.grayFontColor));
                    wxDes.setTextColor(getResources().getColor(R.color.grayFontColor));
                    wxDes.setText(areaRule.getString("errMsgWeixin"));
                    layout_wx.setClickable(false);
                    layout_wx.setEnabled(false);
                    break;

            }
        }

        // 支付宝支付可用状态
        if (areaRule != null) {
            // Alipay follows the same rule as WeChat.
            payTypeAli = areaRule.getInteger("payTypeAli");
            zfbDes.setText(areaRule.getString("errMsgAli"));
            switch (payTypeAli) {
                case 0:
                    zfbIcon.setImageResource(R.drawable.icon_zhifubao_nor);
                    zfbTitle.setTextColor(getResources().getColor(R.color.grayFontColor));
                    zfbDes.setTextColor(getResources().getColor(R.color.grayFontColor));
                    zfbDes.setText(areaRule.getString("errMsgAli"));
                    layout_zfb.setClickable(false);
                    layout_zfb.setEnabled(false);
                    break;
                case 1:
                    zfbIcon.setImageResource(R.drawable.icon_zhifubao_nor);
                    zfbTitle.setTextColor(getResources().getColor(R.color.grayFontColor));
                    zfbDes.setTextColor(getResources().getColor(R.color.grayFontColor));
                    zfbDes.setText(areaRule.getString("errMsgAli"));
                    layout_zfb.setClickable(false);
                    layout_zfb.setEnabled(false);
                    break;

            }
        }

    }

    /**
     * 判断微信Wei信APP是否安装
     */
    private boolean isWeChatInstalled(String appId) {
        // The API is created without an app id and then registered with the given one before the
        // client is asked whether WeChat is installed.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        api.registerApp(appId);
        // 判断android手机是否安装了微信
        return api.isWXAppInstalled();
    }

    /**
     * 一网通in-app支付
     */
    private void startYiWangTongWebView(JSONObject backObj) {
        // Builds the request JSON by hand in a fixed key order from the top-level fields and the
        // nested "reqData", wrapping each value in quotes exactly as returned. It hands the string
        // to YWTWebViewActivity with type 1; payWithYiWangTong uses this when the 一网通 app is
        // absent.
        String jsonRes = "{";
        jsonRes += "\"version\":" + "\"" + backObj.getString("version") + "\",";
        jsonRes += "\"charset\":" + "\"" + backObj.getString("charset") + "\",";
        jsonRes += "\"sign\":" + "\"" + backObj.getString("sign") + "\",";
        jsonRes += "\"signType\":" + "\"" + backObj.getString("signType") + "\",";
        jsonRes += "\"reqData\":";
        jsonRes += "{";
        jsonRes += "\"dateTime\":" + "\"" + backObj.getJSONObject("reqData").getString("dateTime") + "\",";
        jsonRes += "\"date\":" + "\"" + backObj.getJSONObject("reqData").getString("date") + "\",";
        jsonRes += "\"orderNo\":" + "\"" + backObj.getJSONObject("reqData").getString("orderNo") + "\",";
        jsonRes += "\"amount\":" + "\"" + backObj.getJSONObject("reqData").getString("amount") + "\",";
        jsonRes += "\"expireTimeSpan\":" + "\"" + backObj.getJSONObject("reqData").getString("expireTimeSpan") + "\",";
        jsonRes += "\"payNoticeUrl\":" + "\"" + backObj.getJSONObject("reqData").getString("payNoticeUrl") + "\",";
        jsonRes += "\"payNoticePara\":" + "\"" + backObj.getJSONObject("reqData").getString("payNoticePara") + "\",";
        jsonRes += "\"clientIP\":" + "\"" + backObj.getJSONObject("reqData").getString("clientIP") + "\",";
        jsonRes += "\"cardType\":" + "\"" + backObj.getJSONObject("reqData").getString("cardType") + "\",";
        jsonRes += "\"merchantSerialNo\":" + "\"" + backObj.getJSONObject("reqData").getString("merchantSerialNo") + "\",";
        jsonRes += "\"agrNo\":" + "\"" + backObj.getJSONObject("reqData").getString("agrNo") + "\",";
        jsonRes += "\"branchNo\":" + "\"" + backObj.getJSONObject("reqData").getString("branchNo") + "\",";
        jsonRes += "\"merchantNo\":" + "\"" + backObj.getJSONObject("reqData").getString("merchantNo") + "\",";
        jsonRes += "\"mobile\":" + "\"" + backObj.getJSONObject("reqData").getString("mobile") + "\",";
        jsonRes += "\"userID\":" + "\"" + backObj.getJSONObject("reqData").getString("userID") + "\",";
        jsonRes += "\"lon\":" + "\"" + backObj.getJSONObject("reqData").getString("lon") + "\",";
        jsonRes += "\"lat\":" + "\"" + backObj.getJSONObject("reqData").getString("lat") + "\",";
        jsonRes += "\"riskLevel\":" + "\"" + backObj.getJSONObject("reqData").getString("riskLevel") + "\",";
        jsonRes += "\"signNoticeUrl\":" + "\"" + backObj.getJSONObject("reqData").getString("signNoticeUrl") + "\",";
        jsonRes += "\"signNoticePara\":" + "\"" + backObj.getJSONObject("reqData").getString("signNoticePara") + "\",";
        jsonRes += "\"returnUrl\":" + "\"" + backObj.getJSONObject("reqData").getString("returnUrl") + "\"";
        jsonRes += "}";
        jsonRes += "}";

        Log.i("YiWangTong", jsonRes);

        Intent intent = new Intent(DeliveryMorePayActivity.this, YWTWebViewActivity.class);
        intent.putExtra("jsonRequestData", jsonRes);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * 一网通in-app支付
     */
    private void startYiWangTongEncodedPay(JSONObject backObj) {
        // The variant for the installed app takes "sign1", "reqData1" and a shorter set of fields,
        // URL-encodes the JSON and launches it through CmbPayHelper.
        String jsonRes = "{";
        jsonRes += "\"version\":" + "\"" + backObj.getString("version") + "\",";
        jsonRes += "\"sign\":" + "\"" + backObj.getString("sign1") + "\",";
        jsonRes += "\"signType\":" + "\"" + backObj.getString("signType") + "\",";
        jsonRes += "\"reqData\":";
        jsonRes += "{";
        jsonRes += "\"dateTime\":" + "\"" + backObj.getJSONObject("reqData1").getString("dateTime") + "\",";
        jsonRes += "\"date\":" + "\"" + backObj.getJSONObject("reqData1").getString("date") + "\",";
        jsonRes += "\"orderNo\":" + "\"" + backObj.getJSONObject("reqData1").getString("orderNo") + "\",";
        jsonRes += "\"amount\":" + "\"" + backObj.getJSONObject("reqData1").getString("amount") + "\",";
        jsonRes += "\"expireTimeSpan\":" + "\"" + backObj.getJSONObject("reqData1").getString("expireTimeSpan") + "\",";
        jsonRes += "\"payNoticeUrl\":" + "\"" + backObj.getJSONObject("reqData1").getString("payNoticeUrl") + "\",";
        jsonRes += "\"payNoticePara\":" + "\"" + backObj.getJSONObject("reqData1").getString("payNoticePara") + "\",";
        jsonRes += "\"branchNo\":" + "\"" + backObj.getJSONObject("reqData1").getString("branchNo") + "\",";
        jsonRes += "\"merchantNo\":" + "\"" + backObj.getJSONObject("reqData1").getString("merchantNo") + "\",";
        jsonRes += "\"returnUrl\":" + "\"" + backObj.getJSONObject("reqData1").getString("returnUrl") + "\",";
        jsonRes += "\"clientIP\":" + "\"" + backObj.getJSONObject("reqData1").getString("clientIP") + "\",";
        jsonRes += "\"cardType\":" + "\"" + backObj.getJSONObject("reqData1").getString("cardType") + "\"";
        jsonRes += "}";
        jsonRes += "}";

        Log.i("YiWangTong", jsonRes);

        try {
            // Every Java platform must support UTF-8, so the catch only satisfies the checked
            // exception.
            jsonRes = URLEncoder.encode(jsonRes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        CmbPayHelper.launchCmbPay(this, jsonRes);

        // Set after the launch so that onResume confirms the payment when the user comes back with
        // payWay 1408.
        returnFromPay = true;
    }

    /**
     * 显示等待接单
     */
    private void openWaitingOrders() {
        // Passes TAG 1 and the order to WaitingOrdersActivity, reports -1 (RESULT_OK) to the
        // caller and closes this screen; all success paths end here.
        Intent intent = new Intent(this, WaitingOrdersActivity.class);
        intent.putExtra("TAG", 1);
        intent.putExtra("orderInfo", orderInfo);
        startActivity(intent);
        setResult(-1);
        finish();
    }

    /**
     * 确认支付结果
     */
    public void confirmPayResult() {
        // Confirms using AppSession.W_ORDER_ID, the trade number stored by a pay-info callback,
        // together with the current payWay. Code 100 opens the waiting screen and other codes
        // leave the user here without a message. The three confirm methods share one loading
        // dialog: it is created once, shown again if hidden and dismissed in onFinished.
        HttpCommonParams httpParams2 = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
        httpParams2.addBodyParameter("orderId", AppSession.W_ORDER_ID);
        httpParams2.addBodyParameter("payType", "1");
        httpParams2.addBodyParameter("payWay", payWay + "");

        if (loadingDialog == null) {
            loadingDialog = new DialogUtils().createLoadingDialogInstance(DeliveryMorePayActivity.this, "获取支付结果中...", false);
            loadingDialog.show();
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        HttpUtil.doPost(DeliveryMorePayActivity.this, httpParams2, new HttpCallback(DeliveryMorePayActivity.this, httpParams2) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;

                int code = obj.getInteger("errorcode");
                if (100 == code) {
                    openWaitingOrders();
                }
            }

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
        });

    }

    /**
     * 按一网通订单号确认支付结果
     */
    public void confirmPayWithStoredOrder() {
        // Same request keyed by the static yiWangTongOrderNo that payWithYiWangTong sets; unlike
        // confirmPayResult, a code other than 100 shows the server message.
        HttpCommonParams httpParams2 = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
        httpParams2.addBodyParameter("orderId", yiWangTongOrderNo);
        httpParams2.addBodyParameter("payType", "1");
        httpParams2.addBodyParameter("payWay", payWay + "");

        if (loadingDialog == null) {
            loadingDialog = new DialogUtils().createLoadingDialogInstance(DeliveryMorePayActivity.this, "获取支付结果中...", false);
            loadingDialog.show();
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        HttpUtil.doPost(DeliveryMorePayActivity.this, httpParams2, new HttpCallback(DeliveryMorePayActivity.this, httpParams2) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;

                int code = obj.getInteger("errorcode");
                if (100 == code) {
                    openWaitingOrders();
                } else {
                    DialogUtils.showToast(DeliveryMorePayActivity.this, obj.getString("message"));
                }
            }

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
        });

    }

    /**
     * 广播返回的支付异步确认
     */
    public void confirmPayWithOrderId(String orderId) {
        // Called by the broadcast receiver; a null orderId falls back to AppSession.W_ORDER_ID.
        HttpCommonParams httpParams2 = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
        if (orderId != null) {
            httpParams2.addBodyParameter("orderId", orderId);
        } else {
            httpParams2.addBodyParameter("orderId", AppSession.W_ORDER_ID);

        }
        httpParams2.addBodyParameter("payType", "1");
        httpParams2.addBodyParameter("payWay", payWay + "");

        if (loadingDialog == null) {
            loadingDialog = new DialogUtils().createLoadingDialogInstance(DeliveryMorePayActivity.this, "获取支付结果中...", false);
            loadingDialog.show();
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        HttpUtil.doPost(DeliveryMorePayActivity.this, httpParams2, new HttpCallback(DeliveryMorePayActivity.this, httpParams2) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;

                int code = obj.getInteger("errorcode");
                if (100 == code) {
                    openWaitingOrders();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });

    }

    /**
     * Fetches pay info for ORDER_ID, stores out_trade_no for the later confirmation and runs
     * PayTask.payV2 on a new thread, because payV2 blocks until the Alipay flow ends. The result
     * map is then posted to alipayResultHandler as message 1.
     */
    public void payWithAlipaySdk() {
        new HttpUtil().getPayInfo(DeliveryMorePayActivity.this, AppSession.ORDER_ID, payWay + "", "2", "", "",
                new HttpUtil.getPayInfoResultListener() {

                    @Override
                    public void onResult(JSONObject data) {
                        AppSession.W_ORDER_ID = data.getString("out_trade_no");
                        final String body = data.getString("body");
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(DeliveryMorePayActivity.this);
                                Map<String, String> result = alipay.payV2(body, true);
                                Log.i("msp", result.toString());

                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                alipayResultHandler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();

                    }
                });
    }

    /**
     * 支付宝二维码支付
     */
    public void payWithAlipayQr() {
        // Opens the Alipay app through a scheme URL that carries qr_code; request code 1423 routes
        // the return to onActivityResult.
        new HttpUtil().getPayInfo(DeliveryMorePayActivity.this, AppSession.ORDER_ID, payWay + "", "2", "", "",
                new HttpUtil.getPayInfoResultListener() {
                    @Override
                    public void onResult(JSONObject data) {
                        AppSession.W_ORDER_ID = data.getString("out_trade_no");
                        String url = "alipays://platformapi/startapp?saId=10000007&qrcode=" + data.getString("qr_code");
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivityForResult(intent, 1423);
                    }
                });
    }

    /**
     * 微信小程序支付
     */
    public void payWithMiniProgram() {
        // Returns with a toast when WeChat is missing. Otherwise it launches the release mini
        // program at a page whose query holds the order id, the top activity's session id and
        // type=2. It sends no pay-info request and sets no W_ORDER_ID.
        if (!isWeChatInstalled(AppSession.WEICHATPAYID)) {
            Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(this, AppSession.WEICHATPAYID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = AppSession.WEICHATMINIPAYID; // 填小程序原始id
        req.path = "/pages/xh_pay/xh_pay?orderId=" + AppSession.ORDER_ID + "&sessionID=" + LoginUtils.getSessionId(ActivityStack.getTopActivity()) + "&type=2";
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * 微信支付
     */
    public void payWithWeChat() {

        /**
         *  拉起微信支付就调这个接口
         */
        new HttpUtil().getPayInfo(DeliveryMorePayActivity.this, AppSession.ORDER_ID, payWay + "", "2", "", "",
                new HttpUtil.getPayInfoResultListener() {

                    // The appid, partnerid and noncestr must all be non-empty and the client
                    // installed before a PayReq is sent; either failure only shows a toast, but
                    // W_ORDER_ID is already updated by then.
                    @Override
                    public void onResult(JSONObject payInfo) {
                        if (wxApi == null) {
                            wxApi = WXAPIFactory.createWXAPI(DeliveryMorePayActivity.this, payInfo.getString("appid"));
                        }
                        boolean isPaySupported = isWeChatInstalled(payInfo.getString("appid"));

                        String appId = payInfo.getString("appid");
                        String nonceStr = payInfo.getString("noncestr");
                        String partnerId = payInfo.getString("partnerid");
                        AppSession.W_ORDER_ID = payInfo.getString("out_trade_no");
                        if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(partnerId) || StringUtils.isEmpty(nonceStr)) {
                            Toast.makeText(DeliveryMorePayActivity.this, "付款失败，请重试", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!isPaySupported) {
                                Toast.makeText(DeliveryMorePayActivity.this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                            } else {
                                // The request fields are copied from the response one for one;
                                // wxApi was created with the same appid on the first call.
                                PayReq req = new PayReq();
                                req.appId = payInfo.getString("appid");
                                req.partnerId = payInfo.getString("partnerid");
                                req.prepayId = payInfo.getString("prepayid");
                                req.nonceStr = payInfo.getString("noncestr");
                                req.timeStamp = payInfo.getString("timestamp");
                                req.packageValue = payInfo.getString("package");
                                req.sign = payInfo.getString("sign");
                                wxApi.sendReq(req);
                            }
                        }
                    }
                });

    }

    /**
     * 一网通支付
     */
    public void payWithYiWangTong() {

        // Stores payUrl in YWTWebViewActivity's static field for the web path, and stores
        // merchantSerialNo both in yiWangTongOrderNo and in W_ORDER_ID. It then picks the app path
        // or the web path by CmbPayHelper.isCmbInstalled.
        new HttpUtil().getPayInfo(DeliveryMorePayActivity.this, AppSession.ORDER_ID, payWay + "", "2", "", "",
                new HttpUtil.getPayInfoResultListener() {
                    @Override
                    public void onResult(JSONObject data) {
                        YWTWebViewActivity.PAY_URL = data.getString("payUrl");

                        yiWangTongOrderNo = data.getJSONObject("reqData").getString("merchantSerialNo");
                        AppSession.W_ORDER_ID = yiWangTongOrderNo;

                        if (CmbPayHelper.isCmbInstalled(DeliveryMorePayActivity.this)) {
                            // 安装了招商银行一网通APP则拉起加密支付
                            startYiWangTongEncodedPay(data);
                        } else {
                            // 未安装招商银行一网通APP则跳转原生支付
                            startYiWangTongWebView(data);
                        }
                    }
                });

    }

    @Override
    public void finish() {

        super.finish();
    }

    /**
     * Only request code 1423 is handled, and only a return with RESULT_CANCELED asks the server
     * for the result; any other result code skips confirmation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1423:
                //支付宝扫码付钱回调, RESULT_CANCELED 为0
                if (resultCode == RESULT_CANCELED) {
                    confirmPayResult();
                }
                break;

        }
    }

    /**
     * Each payment row sets payWay and the coupon on orderInfo, the pay button submits, and
     * caculatePrice runs after any branch that does not return early.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_paobo: // 选择跑币
                // Rejects only a shortfall, so coins that exactly cover the amount are accepted.
                if (runCoin - needPayCost < 0) {
                    ToastUtils.showToast(this, "跑币余额不足！");
                    return;
                }
                // Both resets run before the new mark is set, so only one row looks selected.
                resetReadStatus();
                resetPayStatus();
                paobiSelect.setSelected(true);

                // 1406跑币支付,1407余额支付,1401支付宝,1402到店支付,1403到货后付款,1404微信支付,1408银联支付
                payWay = 1406;
                // Choosing run coins hides the cash section and shows the coin label.
                xianjinView.setVisibility(View.GONE);
                paobiKeyong.setVisibility(View.VISIBLE);
                paobiYue.setVisibility(View.GONE);

                // 优惠券的选择
                orderInfo.setCouponAccount(couponAccount);
                orderInfo.setCouponId(couponId);

                break;
            case R.id.layout_cost: // 选择余额
                // Same rule as run coins, checked against the wallet balance.
                if (pocketMoney - needPayCost < 0) {
                    ToastUtils.showToast(this, "余额不足！");
                    return;
                }
                resetReadStatus();
                resetPayStatus();
                costSelect.setSelected(true);
                payWay = 1407;
                paobiKeyong.setVisibility(View.GONE);
                paobiYue.setVisibility(View.VISIBLE);

                // 优惠券的选择
                orderInfo.setCouponAccount(couponAccount);
                orderInfo.setCouponId(couponId);
                break;
            // Sets 1404 at once, then asks the server whether this area pays WeChat through the
            // mini program (1420). Both callbacks return early if wxSelect is no longer selected,
            // so a late reply cannot overwrite a method chosen since. A pay tap before the reply
            // arrives submits with 1404.
            case R.id.layout_wx: // 微信支付
                resetReadStatus();
                resetPayStatus();
                wxSelect.setSelected(true);
                payWay = 1404;
                HttpCommonParams httpParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getWinXinpayWay.do");
                // The current city code is preferred; an empty one falls back to
                // AppSession.AREA_ID.
                if (!"".equals(AppSession.CurrentCityCode)) {
                    httpParams.addBodyParameter("areaId", AppSession.CurrentCityCode);
                } else {
                    httpParams.addBodyParameter("areaId", AppSession.AREA_ID);
                }

                HttpUtil.doPost(this, httpParams, new HttpCallback(this, httpParams) {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        if (!wxSelect.isSelected()) return;
                        int code = obj.getInteger("errorcode");
                        if (100 == code) {
                            int data = obj.getInteger("data").intValue();
                            if (1420 == data) {
                                payWay = 1420;
                            } else {
                                payWay = 1404;
                            }
                        } else {
                            payWay = 1404;
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        if (!wxSelect.isSelected()) return;
                        payWay = 1404;
                    }
                });
                xianjinView.setVisibility(View.GONE);
                paobiKeyong.setVisibility(View.GONE);
                paobiYue.setVisibility(View.GONE);
                // 优惠券的选择
                orderInfo.setCouponAccount(couponAccount);
                orderInfo.setCouponId(couponId);
                break;

            // 一网通 needs no server check; 1408 also tells onResume to confirm after returning from
            // the app.
            case R.id.layout_yinlian: // 银联支付
                // 优惠券的选择
                resetReadStatus();
                resetPayStatus();
                yinlianSelect.setSelected(true);
                payWay = 1408;
                xianjinView.setVisibility(View.GONE);
                paobiKeyong.setVisibility(View.GONE);
                paobiYue.setVisibility(View.GONE);
                orderInfo.setCouponAccount(couponAccount);
                orderInfo.setCouponId(couponId);
                break;
            // The Alipay counterpart of the WeChat branch: 1401 at once, switched to 1423 (QR) if
            // the server answers so while the row is still selected.
            case R.id.layout_zfb: // 支付宝支付
                resetReadStatus();
                resetPayStatus();
                zfbSelect.setSelected(true);
                payWay = 1401;

                HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getAlipayWay.do");
                if (!"".equals(AppSession.CurrentCityCode)) {
                    params.addBodyParameter("areaId", AppSession.CurrentCityCode);
                } else {
                    params.addBodyParameter("areaId", AppSession.AREA_ID);
                }

                HttpUtil.doPost(this, params, new HttpCallback(this, params) {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        if (!zfbSelect.isSelected()) return;
                        int code = obj.getInteger("errorcode");
                        if (100 == code) {
                            int data = obj.getInteger("data").intValue();
                            if (1423 == data) {
                                payWay = 1423;
                            } else {
                                payWay = 1401;
                            }
                        } else {
                            payWay = 1401;
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        if (!zfbSelect.isSelected()) return;
                        payWay = 1401;
                    }
                });

                xianjinView.setVisibility(View.GONE);
                paobiKeyong.setVisibility(View.GONE);
                paobiYue.setVisibility(View.GONE);
                orderInfo.setCouponAccount(couponAccount);
                orderInfo.setCouponId(couponId);
                break;
            // Toggles the cash section and its arrow and sets payWay to 0, so the pay button
            // requires a sender or receiver choice. Those two rows are enabled only when there is
            // no unpaid cancellation charge.
            case R.id.layout_cash: // 现金支付
                if (xianjinView.getVisibility() == View.VISIBLE) {
                    xianjinView.setVisibility(View.GONE);
                    cashSelect.setBackgroundResource(R.mipmap.icon_arrow);
                } else {
                    cashSelect.setBackgroundResource(R.mipmap.sort_exepand);
                    xianjinView.setVisibility(View.VISIBLE);
                    // Posting defers the scroll until after the newly visible section is laid out;
                    // an immediate fullScroll would use the old height.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
                resetReadStatus();
                resetPayStatus();
                if (waitPayCancelCost == 0) {
                    layout_send.setEnabled(true);
                    layout_receive.setEnabled(true);
                }

                payWay = 0;

                paobiKeyong.setVisibility(View.GONE);
                paobiYue.setVisibility(View.GONE);

                break;


            // 1402 is cash from the sender; the coupon is cleared on orderInfo so that the
            // recomputed price at the end of onClick leaves it out.
            case R.id.layout_send: // 发货人支付
                resetPayStatus();
                img_send_pay.setSelected(true);
                layout_receive.setEnabled(true); // 两个支付方式只能同时勾选一个
                payWay = 1402;

                // 优惠券暂时不使用--------------------------
                orderInfo.setCouponAccount(0);
                orderInfo.setCouponId("");
                break;

            // 1403 is cash from the receiver, with the same coupon clearing as the sender branch.
            case R.id.layout_receive: // 收货人支付

                resetPayStatus();
                img_receive_pay.setSelected(true);
                layout_send.setEnabled(true);
                payWay = 1403;
                // 优惠券暂时不使用--------------------------
                orderInfo.setCouponAccount(0);
                orderInfo.setCouponId("");
                break;


            case R.id.order_pay_send: // 支付
                // payWay is 0 when the cash section is open without a payer chosen, or when run
                // coins were not preselected and nothing has been tapped.
                if (payWay == 0) {
                    ToastUtils.showToast(this, "请选择支付方式！");
                    return;
                }
                orderInfo.setPayWay(payWay); //支付方式
                // Disabling the button until submitOrder's onFinished blocks a second order from a
                // double tap.
                orderPaySend.setEnabled(false);
                orderPaySend.setClickable(false);
                submitOrder(); // 发单
                break;
        }
        // Recomputes after every accepted tap so that the amounts follow the coupon state.
        caculatePrice();
    }

    // -------------------------
    private float runCoin = 0; //跑币余额
    /**
     * Filled by loadPayBalances; until then both balances are 0, so the coin and wallet rows
     * reject any positive amount due.
     */
    private float pocketMoney = 0; // 余额

    /**
     * Set after launching the 一网通 app; onResume and onNewIntent read and clear it.
     */
    private boolean returnFromPay = false; // 标记从其他支付APP跳回
    /**
     * Loading dialog shared by the three confirm methods.
     */
    Dialog loadingDialog = null;

    /**
     * Order of work: read the order and extras, restrict the cash options, register the receiver,
     * then call initView and finally loadPayBalances. Pricing must come before the balance load
     * because its callback compares balances with needPayCost.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0f);
        StatusBarUtil.setStatusBarDarkMode(this);
        MainItemAdapter.deliveryPending = true;
        orderInfo = (OrderInfoModel) getIntent().getSerializableExtra("orderInfo"); // 获取订单信息

        transport_self = getIntent().getStringExtra("transportSelf");
        transport_Config1 = getIntent().getStringExtra("transportConfig1");
        transport_Config2 = getIntent().getStringExtra("transportConfig2");

        // Both branches hide deliveryNumView; TAG 1 also hides the receiver-pays option.
        int tag = getIntent().getIntExtra("TAG", 0);
        if (tag == 1) {
            deliveryNumView.setVisibility(View.GONE);
            layout_receive.setVisibility(View.GONE);
        } else {
            deliveryNumView.setVisibility(View.GONE);
            layout_receive.setVisibility(View.VISIBLE);
        }

        // Coupon details are kept so that online methods can restore them after a cash choice has
        // cleared them.
        if (orderInfo != null) {
            // 获取优惠券信息
            couponId = orderInfo.getCouponId();
            couponAccount = orderInfo.getCouponAccount();
        }
        oneNetMsg = getIntent().getStringExtra("oneNetMsg");

        waitPayCancelCost = getIntent().getIntExtra("waitPayCancelCost", 0); // 待支付取消费用,0没有
        // An unpaid cancellation charge disables sender and receiver cash, greys their labels and
        // switches the cash icon.
        if (waitPayCancelCost != 0) {
            xianjin_tip.setVisibility(View.VISIBLE);
            xianjin_tip.setText("您有未支付的取消单扣款，去订单中支付后可再次使用现金支付");
            layout_send.setEnabled(false);
            layout_receive.setEnabled(false);
            img_send_pay_tip.setTextColor(Color.parseColor("#ACB3C7"));
            img_receive_pay_tip.setTextColor(Color.parseColor("#ACB3C7"));
            cash_title.setTextColor(Color.parseColor("#ACB3C7"));
            cash_title_tip.setTextColor(Color.parseColor("#ACB3C7"));

            cash_icon.setImageResource(R.drawable.icon_xianjin_nor);
        }
        // Special-car orders disable the cash row and both cash payers in the same way.
        if (orderInfo.getTransport() == AppSession.Transportation_Special_Car) {
            layout_cash.setEnabled(false);
            layout_send.setEnabled(false);
            layout_receive.setEnabled(false);
            img_send_pay_tip.setTextColor(Color.parseColor("#ACB3C7"));
            img_receive_pay_tip.setTextColor(Color.parseColor("#ACB3C7"));
            cash_title.setTextColor(Color.parseColor("#ACB3C7"));
            cash_title_tip.setTextColor(Color.parseColor("#ACB3C7"));

            cash_icon.setImageResource(R.drawable.icon_xianjin_nor);
        }

        initTitle_V2("订单支付");

        // A payway extra of 1, which is also the default, confirms with the "orderid" extra (a
        // null value falls back to W_ORDER_ID). Any other value confirms with the stored 一网通
        // serial number.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int payway = intent.getIntExtra("payway", 1);
                if (1 == payway) {
                    confirmPayWithOrderId(intent.getStringExtra("orderid"));
                } else {
                    confirmPayWithStoredOrder();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("deliveryPay_WX");
        registerReceiver(receiver, intentFilter);

        initView();
        loadPayBalances(); // 获取余额和跑币
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent.getData();
        if (data != null && "cmbpt365://callback".equals(data.toString())) {
            System.out.println(data.toString());
            confirmPayWithStoredOrder();
            returnFromPay = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Confirms only after a 一网通 app launch; the flag is cleared on every resume so that a
        // later resume does not confirm again.
        if (returnFromPay && payWay == 1408) { // 从其他APP支付返回
            confirmPayWithStoredOrder();
        }
        returnFromPay = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The coin-usage label appears only when coins strictly exceed the amount due, the same rule
     * that decides preselection.
     */
    private void showPayInfoLoaded() {
        progressbar.setVisibility(View.GONE);
        getShipsAgainLayout.setVisibility(View.GONE);
        showPaobiYue.setVisibility(View.VISIBLE);
        if (runCoin - needPayCost > 0) {
            paobiKeyong.setVisibility(View.VISIBLE);
        }
        showCash.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the balance labels and the retry layout while the request is in flight.
     */
    private void showLoading() {
        progressbar.setVisibility(View.VISIBLE);
        getShipsAgainLayout.setVisibility(View.GONE);
        showPaobiYue.setVisibility(View.GONE);
        paobiKeyong.setVisibility(View.GONE);
        showCash.setVisibility(View.GONE);
    }

}
