/*
 * Runs the payment screen for a new delivery order, from working out the amount due through
 * creating the order, paying, and confirming the payment. onCreate reads the order from the
 * intent. bindViews works out the amount and greys out channels that the stored area rule turns
 * off. loadWalletInfo then fetches the run-coin and wallet balances that onClick checks before it
 * accepts those choices. Tapping pay posts the order to createDispatchOrder.do, and on success the
 * current payWay routes to Alipay, WeChat, the YiWangTong web page, or straight to
 * WaitingOrdersActivity. Alipay reports back through messageHandler and the other two through the
 * broadcast receiver, and each calls appConfirmPay.do before the waiting page opens; payWay and
 * the AppSession order ids carry state between these steps.
 */
package com.pt365.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.pt365.activity.crypto.RsaSigner;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.model.OrderInfoModel;
import com.pt365.utils.SpUtil;
import com.pt365.utils.DateUtils;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;
import com.fenvilin.errands.wxapi.YWTWebViewActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@Deprecated
@ContentView(R.layout.order_pay_activity)
public class DeliveryPayActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Only showLoadingState, showErrorState and showContentState toggle these three views. The retry
   * button calls loadWalletInfo again.
   */
  private LinearLayout progressLayout;
  private LinearLayout retryLayout;
  private Button retryButton;
  @ViewInject(R.id.tv_need_to_pay)
  private TextView needToPayText;
  @ViewInject(R.id.tv_delivery)
  private TextView deliveryText;
  @ViewInject(R.id.tv_use_coupons)
  private TextView couponText;
  @ViewInject(R.id.paobi_selsct)
  private ImageView paobiSelect;
  @ViewInject(R.id.cost_selsct)
  private ImageView costSelect;
  @ViewInject(R.id.wx_selsct)
  private ImageView wxSelect;
  @ViewInject(R.id.zfb_selsct)
  private ImageView aliSelect;
  @ViewInject(R.id.yinlian_selsct)
  private ImageView unionPaySelect;
  @ViewInject(R.id.cashselsct)
  private ImageView cashSelect;
  @ViewInject(R.id.img_receive_pay)
  private ImageView receivePayIcon;
  @ViewInject(R.id.img_send_pay)
  private ImageView sendPayIcon;
  @ViewInject(R.id.layout_paobo)
  private RelativeLayout paoboLayout;
  @ViewInject(R.id.layout_cost)
  private RelativeLayout costLayout;
  @ViewInject(R.id.layout_wx)
  private RelativeLayout wxLayout;
  @ViewInject(R.id.layout_zfb)
  private RelativeLayout aliLayout;
  @ViewInject(R.id.layout_yinlian)
  private RelativeLayout unionPayLayout;
  @ViewInject(R.id.layout_cash)
  private RelativeLayout cashLayout;
  @ViewInject(R.id.layout_send)
  private LinearLayout sendLayout;
  @ViewInject(R.id.layout_receive)
  private LinearLayout receiveLayout;

  @ViewInject(R.id.tv_balance_paobi)
  private TextView paobiBalanceText;
  @ViewInject(R.id.paobi_show_keyong)
  private TextView paobiAvailableText;
  @ViewInject(R.id.paobi_show_yue)
  private TextView paobiBalanceHintText;
  @ViewInject(R.id.tv_balance_cash)
  private TextView cashBalanceText;
  @ViewInject(R.id.tv_prompt_wx)
  private TextView wxPromptText;
  @ViewInject(R.id.tv_prompt_zfb)
  private TextView aliPromptText;
  @ViewInject(R.id.tv_prompt_yinlian)
  private TextView unionPayPromptText;
  @ViewInject(R.id.wx_icon)
  private ImageView wxIcon;
  @ViewInject(R.id.zfb_icon)
  private ImageView aliIcon;
  @ViewInject(R.id.wx_title)
  private TextView wxTitleText;
  @ViewInject(R.id.zfb_title)
  private TextView aliTitleText;
  @ViewInject(R.id.yinlian_icon)
  private ImageView unionPayIcon;
  @ViewInject(R.id.yinlian_title)
  private TextView unionPayTitleText;

  @ViewInject(R.id.layout_use_coupons)
  private LinearLayout couponLayout;
  @ViewInject(R.id.order_pay_send)
  private Button payButton;
  @ViewInject(R.id.xianjin_view)
  private LinearLayout cashView;

  /**
   * The receiver is created in onCreate and registered in onStart. receiverRegistered keeps a
   * second onStart from registering it twice, and onDestroy unregisters it.
   */
  private BroadcastReceiver payResultReceiver;
  private boolean receiverRegistered = false;

  /**
   * These Alipay values stay null until requestAlipayInfo succeeds. buildAlipayContent and
   * signAlipayContent read them, so the Alipay request must finish before startAlipay runs.
   */
  private String alipayPublicKey;
  private String privateKey;
  private String partner;
  private String seller;
  private String outTradeOrderId;
  private String notifyUrl;
  private String transName;
  private String transNameDetail;

  /**
   * Holds the exact formatted text shown in needToPayText, so totalCost, payRunCoin and
   * payPocketMonty send the same rounded, clamped figure the user saw.
   */
  private String totalCostText = "";//接口用的总价
  /**
   * Never negative, because calculateAmounts clamps it at zero. The run-coin and wallet checks in
   * onClick and loadWalletInfo compare the balances against this value.
   */
  private float payAmount; //应付金额

  /**
   * The area rule sets these flags. A value of 0 or 1 greys out the matching channel; the default
   * 3 leaves all three channels usable when no rule is stored.
   */
  int onenetPayType = 3;
  int wxPayType = 3;
  int aliPayType = 3;

  /**
   * Snapshot of the coupon taken from the intent. The send and receive choices zero the coupon on
   * orderInfo, and every other channel restores it from these two fields.
   */
  private String couponId = "";//优惠券id
  private float couponAccount = 0.0f;//优惠券金额
  /**
   * Starts at 1406, the run-coin choice. 0 means nothing is chosen and blocks the pay button;
   * onClick and loadWalletInfo are what change it.
   */
  public int payWay = 1406;
  private OrderInfoModel orderInfo = new OrderInfoModel();

  /**
   * Created on the first WeChat payment with the appid the server returns, then reused for later
   * attempts in the same screen.
   */
  protected IWXAPI wxApi;

  /**
   * Parsed from the wallet response, with thousands separators stripped, and compared against
   * payAmount before those two options may be chosen.
   */
  private float runCoinBalance = 0.0f;
  private float pocketBalance = 0.0f;

  /**
   * The no-argument Handler binds to the looper of the thread that builds the activity, so results
   * posted from the Alipay worker thread are handled on the UI thread.
   */
  @SuppressLint("HandlerLeak")
  private Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1: // 支付宝支付结果
        {
          // PayResult parses the raw string that PayTask.pay returned; only its status and memo
          // are read here.
          PayResult payResult = new PayResult((String) msg.obj);
          // 解析
          payResult.parse();
          String resultStatus = payResult.getResultStatus();
          // "9000" 支付成功
          if (TextUtils.equals(resultStatus, "9000")) {
            Toast.makeText(DeliveryPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

            // Only status 9000 goes on to confirmAlipayResult. Status 8000 and every other status
            // just show a toast and leave the user on this screen.
            confirmAlipayResult();
          } else {
            // "8000" 支付结果确认中
            if (TextUtils.equals(resultStatus, "8000")) {
              Toast.makeText(DeliveryPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

            } else {
              // 其他值显示返回的提示信息
              Toast.makeText(DeliveryPayActivity.this, payResult.getMemo(), Toast.LENGTH_SHORT)
                  .show();

            }
          }
          break;
        }
        case 2:
          // Shows whatever object the message carries after a fixed prefix; nothing else happens
          // for this code.
          Toast.makeText(DeliveryPayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
          break;
        default:
          break;
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0.0f);
    StatusBarUtil.setTranslucent(this);

    // This replaces the placeholder model built at field setup, and a missing extra leaves it
    // null. The coupon snapshot is taken only when the order is present.
    orderInfo = (OrderInfoModel) getIntent().getSerializableExtra("orderInfo");
    if (orderInfo != null) {
      couponId = orderInfo.getCouponId();
      couponAccount = orderInfo.getCouponAccount();
    }

    initTitle_V2("支付订单");
    payResultReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // A missing payway extra defaults to 1 and is treated as WeChat. Any other value runs the
        // YiWangTong confirmation, which uses merchantSerialNo instead of W_ORDER_ID.
        if (1 == intent.getIntExtra("payway", 1)) {
          confirmWxPayResult();
        } else {
          confirmUnionPayResult();
        }
      }
    };

    // bindViews must come before loadWalletInfo. The wallet response compares balances with
    // payAmount, and calculateAmounts, called from bindViews, is what sets that value.
    bindViews();

    loadWalletInfo();
  }

  private void bindViews() {
    paoboLayout.setOnClickListener(this);
    costLayout.setOnClickListener(this);
    wxLayout.setOnClickListener(this);
    aliLayout.setOnClickListener(this);
    unionPayLayout.setOnClickListener(this);
    cashLayout.setOnClickListener(this);
    sendLayout.setOnClickListener(this);
    receiveLayout.setOnClickListener(this);
    // Both on-delivery rows start disabled. Only the cash row, or picking one of the pair, enables
    // them.
    sendLayout.setEnabled(false);
    receiveLayout.setSelected(false);

    // These views are not injected, so they must be found here before loadWalletInfo calls
    // showLoadingState.
    progressLayout = (LinearLayout) findViewById(R.id.progressbar_ll);
    retryLayout = (LinearLayout) findViewById(R.id.get_ships_again_ll);
    retryButton = (Button) findViewById(R.id.get_ships_again);
    retryButton.setOnClickListener(this);

    payButton.setOnClickListener(this);

    // Runs once here to fill in the amounts; onClick repeats it after every choice because the
    // coupon may have changed.
    calculateAmounts();

    applyPayTypeRules();
  }

  private void applyPayTypeRules() {
    // Reads the rule object stored under areaRule. When none is stored, the three channel flags
    // keep their default of 3 and every channel stays enabled.
    JSONObject obj = (JSONObject) SpUtil.getObject(this, "areaRule");
    if (obj != null) {
      onenetPayType = obj.getInteger("payTypeOnenet");
      unionPayPromptText.setText(obj.getString("errMsgOnenet"));
      // Cases 0 and 1 do the same thing: grey icon and text, the rule's message shown, and the row
      // made unclickable. Any other value keeps the row usable, but the message set just above
      // still shows.
      switch (onenetPayType) {
        case 0:
          unionPayIcon.setImageResource(R.drawable.icon_yiwangtong_nor);
          unionPayTitleText.setTextColor(getResources().getColor(R.color.grayFontColor));
          unionPayPromptText.setTextColor(getResources().getColor(R.color.grayFontColor));
          unionPayPromptText.setText(obj.getString("errMsgOnenet"));
          unionPayLayout.setClickable(false);
          unionPayLayout.setEnabled(false);
          break;
        case 1:
          unionPayIcon.setImageResource(R.drawable.icon_yiwangtong_nor);
          unionPayTitleText.setTextColor(getResources().getColor(R.color.grayFontColor));
          unionPayPromptText.setTextColor(getResources().getColor(R.color.grayFontColor));
          unionPayPromptText.setText(obj.getString("errMsgOnenet"));
          unionPayLayout.setClickable(false);
          unionPayLayout.setEnabled(false);
          break;
        default:
          break;
      }
    }
    if (obj != null) {
      // WeChat is handled the same way as the row above, using the Weixin keys of the rule.
      wxPayType = obj.getInteger("payTypeWeixin");
      wxPromptText.setText(obj.getString("errMsgWeixin"));
      switch (wxPayType) {
        case 0:
          wxIcon.setImageResource(R.drawable.icon_wexin_nor);
          wxTitleText.setTextColor(getResources().getColor(R.color.grayFontColor));
          wxPromptText.setTextColor(getResources().getColor(R.color.grayFontColor));
          wxPromptText.setText(obj.getString("errMsgWeixin"));
          wxLayout.setClickable(false);
          wxLayout.setEnabled(false);
          break;
        case 1:
          wxIcon.setImageResource(R.drawable.icon_wexin_nor);
          wxTitleText.setTextColor(getResources().getColor(R.color.grayFontColor));
          wxPromptText.setTextColor(getResources().getColor(R.color.grayFontColor));
          wxPromptText.setText(obj.getString("errMsgWeixin"));
          wxLayout.setClickable(false);
          wxLayout.setEnabled(false);
          break;
        default:
          break;
      }
    }
    if (obj != null) {
      // Alipay is handled the same way, using the Ali keys of the rule.
      aliPayType = obj.getInteger("payTypeAli");
      aliPromptText.setText(obj.getString("errMsgAli"));
      switch (aliPayType) {
        case 0:
          aliIcon.setImageResource(R.drawable.icon_zhifubao_nor);
          aliTitleText.setTextColor(getResources().getColor(R.color.grayFontColor));
          aliPromptText.setTextColor(getResources().getColor(R.color.grayFontColor));
          aliPromptText.setText(obj.getString("errMsgAli"));
          aliLayout.setClickable(false);
          aliLayout.setEnabled(false);
          break;
        case 1:
          aliIcon.setImageResource(R.drawable.icon_zhifubao_nor);
          aliTitleText.setTextColor(getResources().getColor(R.color.grayFontColor));
          aliPromptText.setTextColor(getResources().getColor(R.color.grayFontColor));
          aliPromptText.setText(obj.getString("errMsgAli"));
          aliLayout.setClickable(false);
          aliLayout.setEnabled(false);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Works out the amount due and the row texts from orderInfo. Car orders add the car subsidy; all
   * orders add the bridge and weight costs and subtract the coupon. Any parse failure, such as a
   * null or non-numeric cost string, or a null orderInfo, falls into the catch at the end.
   */
  private void calculateAmounts() {
    try {
      if (orderInfo.getTransport() == AppSession.Transportation_Car) {
        // Example for a car order: totalCost "20", carSubsidy "5", bridgeCost "3", coupon 10,
        // weight cost 2 gives 20 + 5 + 3 − 10 + 2 = 20.00.
        BigDecimal bigDecimal = new BigDecimal(
            (Float.parseFloat(orderInfo.getTotalCost()) + Float.parseFloat(orderInfo.getCarSubsidy())
                + Float.parseFloat(orderInfo.getBridgeCost()) - orderInfo.getCouponAccount()
                + orderInfo.getGoodsWeightCost()));
        // The float sum goes through BigDecimal only to round to two places with HALF_UP; for
        // example, 12.345 shows as 12.35.
        float value = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

        // A coupon worth more than the fee would give a negative amount, so the amount is clamped
        // to zero here.
        if (value <= 0) {
          value = 0.0f;
        }
        needToPayText.setText(StringUtils.formatAmount(value));
        paobiAvailableText.setText("本次使用" + StringUtils.formatAmount(value) + "枚");
        paobiBalanceHintText.setText("使用" + StringUtils.formatAmount(value) + "元");
        payAmount = value;
        // The delivery row shows the same sum without the coupon, so the two rows differ by
        // exactly the coupon amount.
        bigDecimal =
            new BigDecimal((Float.parseFloat(orderInfo.getTotalCost()) + Float.parseFloat(
                orderInfo.getCarSubsidy()) + Float.parseFloat(orderInfo.getBridgeCost())
                + orderInfo.getGoodsWeightCost()));
        deliveryText.setText(
            StringUtils.formatAmount(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())
                + "元");
      } else {
        // Non-car orders leave out the car subsidy. Example: totalCost "12.5", bridge "0", coupon
        // 15, weight 0 gives −2.5, which the next check turns into 0.
        BigDecimal bigDecimal = new BigDecimal(
            (Float.parseFloat(orderInfo.getTotalCost()) - orderInfo.getCouponAccount() + Float.parseFloat(
                orderInfo.getBridgeCost()) + orderInfo.getGoodsWeightCost()));

        float value = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

        if (value <= 0) {
          value = 0.0f;
        }

        needToPayText.setText(StringUtils.formatAmount(value));
        paobiAvailableText.setText("本次使用" + StringUtils.formatAmount(value) + "枚");
        paobiBalanceHintText.setText("使用" + StringUtils.formatAmount(value) + "元");
        payAmount = value;

        bigDecimal =
            new BigDecimal((Float.parseFloat(orderInfo.getTotalCost()) + Float.parseFloat(
                orderInfo.getBridgeCost()) + orderInfo.getGoodsWeightCost()));
        deliveryText.setText(
            StringUtils.formatAmount(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())
                + "元");
      }

      // The send and receive choices set the coupon on orderInfo to 0, so picking either one hides
      // the coupon row and raises the amount due by the coupon.
      if (orderInfo.getCouponAccount() == 0) {
        couponText.setText("0元");
        couponLayout.setVisibility(View.GONE);
      } else {
        BigDecimal bigDecimal = new BigDecimal(orderInfo.getCouponAccount());
        couponText.setText(
            StringUtils.formatAmount(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())
                + "元");
        couponLayout.setVisibility(View.VISIBLE);
      }

      // Read back from the view, so the amount sent to the server is the text
      // StringUtils.formatAmount produced.
      totalCostText = needToPayText.getText().toString();
    } catch (Exception e) {
      // On failure the earlier texts, payAmount and totalCostText are left as they were.
      ToastUtils.show(this, "计算出错请返回重试！");
    }
  }

  /**
   * Each branch sets payWay and the coupon on orderInfo, then control reaches the calculateAmounts
   * call at the end. Branches that return early skip that recalculation.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      // The pay button is refused while payWay is 0, which is the state after the cash row is
      // tapped or after the wallet load finds too few run coins.
      case R.id.order_pay_send:
        if (payWay == 0) {
          ToastUtils.show(this, "请选择支付方式！");
          return;
        }
        // The choice is copied onto orderInfo so that submitOrder can send it as useOtherPayWay
        // and the waiting page receives it with the order.
        orderInfo.setPayWay(payWay);

        // The button is disabled to stop a double submission. The onFinished callback of
        // submitOrder turns it back on.
        payButton.setEnabled(false);
        payButton.setClickable(false);

        submitOrder();
        break;
      // The receive option sends no coupon, so it is zeroed on orderInfo. Enabling the send row
      // lets the user switch over, because resetSendReceiveSelection has just disabled both rows.
      case R.id.layout_receive:
        resetSendReceiveSelection();
        receivePayIcon.setSelected(true);
        sendLayout.setEnabled(true);
        payWay = 1403;
        orderInfo.setCouponAccount(0);
        orderInfo.setCouponId("");
        break;
      case R.id.layout_send:
        resetSendReceiveSelection();
        sendPayIcon.setSelected(true);
        receiveLayout.setEnabled(true);
        payWay = 1402;
        orderInfo.setCouponAccount(0);
        orderInfo.setCouponId("");
        break;
      // The check fails only when the balance is strictly smaller. With 20 run coins and 20.00 due
      // the choice is accepted; with 19.5 the toast shows and nothing changes.
      case R.id.layout_paobo:
        if (runCoinBalance - payAmount < 0) {
          ToastUtils.show(this, "跑币余额不足！");
          return;
        }
        clearPaySelection();
        resetSendReceiveSelection();
        paobiSelect.setSelected(true);
        payWay = 1406;

        cashView.setVisibility(View.GONE);
        paobiAvailableText.setVisibility(View.VISIBLE);
        paobiBalanceHintText.setVisibility(View.GONE);
        orderInfo.setCouponAccount(couponAccount);
        orderInfo.setCouponId(couponId);
        break;
      // The wallet check follows the same rule as run coins, comparing the pocket balance with
      // payAmount.
      case R.id.layout_cost:
        if (pocketBalance - payAmount < 0) {
          ToastUtils.show(this, "余额不足！");
          return;
        }
        clearPaySelection();
        resetSendReceiveSelection();
        costSelect.setSelected(true);
        payWay = 1407;

        paobiAvailableText.setVisibility(View.GONE);
        paobiBalanceHintText.setVisibility(View.VISIBLE);
        orderInfo.setCouponAccount(couponAccount);
        orderInfo.setCouponId(couponId);
        break;
      case R.id.layout_wx:
        clearPaySelection();
        resetSendReceiveSelection();
        wxSelect.setSelected(true);
        payWay = 1404;

        cashView.setVisibility(View.GONE);
        paobiAvailableText.setVisibility(View.GONE);
        paobiBalanceHintText.setVisibility(View.GONE);
        orderInfo.setCouponAccount(couponAccount);
        orderInfo.setCouponId(couponId);
        break;
      case R.id.layout_zfb:
        clearPaySelection();
        resetSendReceiveSelection();
        aliSelect.setSelected(true);
        payWay = 1401;

        cashView.setVisibility(View.GONE);
        paobiAvailableText.setVisibility(View.GONE);
        paobiBalanceHintText.setVisibility(View.GONE);
        orderInfo.setCouponAccount(couponAccount);
        orderInfo.setCouponId(couponId);
        break;
      case R.id.layout_yinlian:
        clearPaySelection();
        resetSendReceiveSelection();
        unionPaySelect.setSelected(true);
        payWay = 1408;

        cashView.setVisibility(View.GONE);
        paobiAvailableText.setVisibility(View.GONE);
        paobiBalanceHintText.setVisibility(View.GONE);
        orderInfo.setCouponAccount(couponAccount);
        orderInfo.setCouponId(couponId);
        break;
      case R.id.get_ships_again:
        loadWalletInfo();
        break;
      // Tapping the cash row toggles the panel with the send and receive options. It clears every
      // channel and sets payWay to 0, so one of those two must be picked before paying.
      case R.id.layout_cash:
        if (cashView.getVisibility() == View.VISIBLE) {
          cashView.setVisibility(View.GONE);
        } else {
          cashView.setVisibility(View.VISIBLE);
        }
        clearPaySelection();
        resetSendReceiveSelection();
        sendLayout.setEnabled(true);
        receiveLayout.setEnabled(true);
        payWay = 0;
        paobiAvailableText.setVisibility(View.GONE);
        paobiBalanceHintText.setVisibility(View.GONE);
        break;
      default:
        break;
    }

    // Runs after every branch that did not return early, so the amounts always reflect the coupon
    // that was just set or cleared.
    calculateAmounts();
  }

  /**
   * Clears only the five channel marks. Callers pair it with resetSendReceiveSelection so that
   * exactly one choice shows as selected.
   */
  private void clearPaySelection() {
    paobiSelect.setSelected(false);
    costSelect.setSelected(false);
    wxSelect.setSelected(false);
    aliSelect.setSelected(false);
    unionPaySelect.setSelected(false);
  }

  /**
   * Leaves both on-delivery rows disabled. The branches that need one of them enabled turn it back
   * on after this call.
   */
  private void resetSendReceiveSelection() {
    sendLayout.setEnabled(false);
    receiveLayout.setEnabled(false);
    sendPayIcon.setSelected(false);
    receivePayIcon.setSelected(false);
  }

  /**
   * Posts the whole order to createDispatchOrder.do. The response's orderId and the current payWay
   * decide which payment step runs next.
   */
  private void submitOrder() {
    HttpCommonParams params =
        new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "OrderOperation/createDispatchOrder.do");
    // An appointment time is sent only when a reservation is set and its text is present. The
    // timeBean time part is replaced by its date part plus a space, then reparsed from "yyyy-MM-dd
    // H点m分" into "yyyy-MM-dd HH:mm:ss".
    if (StringUtils.isNotEmpty(orderInfo.getReservation_time()) && orderInfo.getReservation()
        != 0) {
      params.addBodyParameter("appointmentTime", DateUtils.convertDateFormat(
          orderInfo.getReservation_time().replace(orderInfo.getTimeBean().getTime(),
              orderInfo.getTimeBean().getData() + " "), "yyyy-MM-dd H点m分",
          "yyyy-MM-dd HH:mm:ss"));
    } else {
      params.addBodyParameter("appointmentTime", "");
    }
    params.addBodyParameter("orderNote", orderInfo.getRemark());
    // For run coins and for the wallet, the whole displayed amount is charged to the chosen
    // balance; all other choices send 0 for both flags.
    if (payWay == 1406) {
      params.addBodyParameter("useRunCoin", "1");
      params.addBodyParameter("payRunCoin", totalCostText);
    } else {
      params.addBodyParameter("useRunCoin", "0");
    }
    if (payWay == 1407) {
      params.addBodyParameter("usePocketMonty", "1");
      params.addBodyParameter("payPocketMonty", totalCostText);
    } else {
      params.addBodyParameter("usePocketMonty", "0");
    }

    // Balance payments send an empty useOtherPayWay. Every other choice sends the code that
    // onClick stored on orderInfo.
    if (payWay == 1406 || payWay == 1407) {
      params.addBodyParameter("useOtherPayWay", "");
    } else {
      params.addBodyParameter("useOtherPayWay", orderInfo.getPayWay() + "");
    }
    params.addBodyParameter("agentAmount", orderInfo.getAgentAmount() + "");
    params.addBodyParameter("goodsName", orderInfo.getGoodsName());
    params.addBodyParameter("distance", orderInfo.getDistance());
    params.addBodyParameter("insuredCost", orderInfo.getInsuredCost());
    params.addBodyParameter("goodsWeight", orderInfo.getGoodsWeight() + "");
    params.addBodyParameter("senderName", orderInfo.getSender_name());
    params.addBodyParameter("senderPhone", orderInfo.getSender_phone());
    params.addBodyParameter("senderAddress", orderInfo.getSender_address());
    params.addBodyParameter("senderAddressDetail", orderInfo.getSender_address_details());
    params.addBodyParameter("senderAddressLon", orderInfo.getSender_longitude() + "");
    params.addBodyParameter("senderAddressLat", orderInfo.getSender_latitude() + "");
    params.addBodyParameter("receiverName", orderInfo.getRecipient_name());
    params.addBodyParameter("receiverPhone", orderInfo.getRecipient_phone());
    params.addBodyParameter("receiverAddress", orderInfo.getRecipient_address());
    params.addBodyParameter("receiverAddressDetail", orderInfo.getRecipient_address_details());
    params.addBodyParameter("receiverAddressLon", orderInfo.getRecipient_longitude() + "");
    params.addBodyParameter("receiverAddressLat", orderInfo.getRecipient_latitude() + "");
    params.addBodyParameter("transport", orderInfo.getTransport() + "");
    // The on-delivery choices always send a blank coupon, even though the coupon snapshot is still
    // held in this activity.
    if (payWay == 1403 || payWay == 1402) {
      params.addBodyParameter("couponId", "");
      params.addBodyParameter("couponAccount", "");
    } else {
      params.addBodyParameter("couponId", orderInfo.getCouponId());
      params.addBodyParameter("couponAccount", orderInfo.getCouponAccount() + "");
    }
    params.addBodyParameter("totalCost", totalCostText);
    params.addBodyParameter("platform", orderInfo.getPlatform());
    params.addBodyParameter("exteriorOrderId", orderInfo.getExteriorOrderId());
    params.addBodyParameter("dispatchEmp", orderInfo.getDispatchEmp());
    params.addBodyParameter("bridgeNum", orderInfo.getBridgeNum());

    DialogUtils.showLoading(this);
    HttpUtil.doPost(this, params, new HttpCallback(this, params) {
      @Override
      public void onSuccess(String result) {
        super.onSuccess(result);
        // canContinue comes from the base HttpCallback; when it is false, this method stops before
        // reading the response.
        if (!canContinue) {
          return;
        }
        if (100 == obj.getInteger("errorcode")) {
          //提交成功并保存订单ID
          AppSession.ORDER_ID = obj.getJSONObject("data").getString("orderId");
          // AppSession.ORDER_ID, set just above, is what the three payment-info requests and
          // checkOrderIssue send as orderId.
          orderInfo.setOrderId(AppSession.ORDER_ID);

          // The Alipay, WeChat and YiWangTong choices fetch payment data next. The balance and
          // on-delivery choices need nothing more from the client and go straight to the waiting
          // page.
          switch (payWay) {
            case 1401://请求支付宝支付信息
              requestAlipayInfo();
              break;
            case 1404://请求微信支付信息
              requestWechatPay();
              break;
            case 1407://钱包支付并打开待接单界面。
              openWaitingOrders();
              break;
            case 1406://跑币支付并打开待接单界面。
              openWaitingOrders();
              break;
            case 1403:
              openWaitingOrders();
              break;
            case 1402:
              openWaitingOrders();
              break;
            case 1408:
              requestUnionPay();
              break;
            default:
              break;
          }
        } else {

          DialogUtils.showMessage(DeliveryPayActivity.this, obj.getString("message"));
        }
      }

      @Override
      public void onFinished() {
        super.onFinished();

        // Runs once the create call ends, whatever the outcome, so the button is enabled again
        // before any payment request that follows has finished.
        payButton.setEnabled(true);//重新启用按钮
        payButton.setClickable(true);
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        super.onError(ex, isOnCallback);
      }
    });
  }

  public void requestAlipayInfo() {
    HttpCommonParams params =
        new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getOrderPayInfo.do");
    // All three payment-info requests send the same fields and differ only in payWay; each one
    // also sets AppSession.TYPE_PAY to "1".
    params.addBodyParameter("orderId", AppSession.ORDER_ID);
    params.addBodyParameter("payWay", payWay + "");
    params.addBodyParameter("extend", 0 + "");
    AppSession.TYPE_PAY = "1";

    DialogUtils.showLoading(this);
    HttpUtil.doPost(this, params, new HttpCallback(this, params) {
      @Override
      public void onSuccess(String result) {
        super.onSuccess(result);
        if (100 == obj.getInteger("errorcode")) {
          JSONObject data = obj.getJSONObject("data");
          partner = data.getString("partner");
          seller = data.getString("seller");
          privateKey = data.getString("privateKey");
          alipayPublicKey = data.getString("alipayPublicKey");
          // The server's order_id is used both as out_trade_no and as AppSession.W_ORDER_ID, which
          // confirmAlipayResult later sends to appConfirmPay.do.
          outTradeOrderId = data.getString("order_id");
          AppSession.W_ORDER_ID = outTradeOrderId;
          notifyUrl = data.getString("notify_url");
          transName = data.getString("transName");
          transNameDetail = data.getString("transNameDetail");
          // The amount passed to Alipay is the server's transactionAccount, not the locally
          // computed payAmount.
          startAlipay(data.getString("transactionAccount"));
        } else {
          DialogUtils.showMessage(DeliveryPayActivity.this, obj.getString("message"));
        }
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        super.onError(ex, isOnCallback);
      }
    });
  }

  /**
   * Builds the request string, signs it with privateKey, URL-encodes the signature, and appends
   * sign and sign_type. This needs the fields that requestAlipayInfo fills.
   */
  public void startAlipay(String total_fee) {
    String orderInfoString = buildAlipayContent(transName, transNameDetail, total_fee);

    String signString = signAlipayContent(orderInfoString);
    try {
      // If encoding fails, the stack trace is printed and the raw signature is appended as it is.
      signString = URLEncoder.encode(signString, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    // Generating payInfo
    final String payInfo = orderInfoString + "&sign=\"" + signString + "\"&" + getSignType();
    Runnable payRunnable = new Runnable() {

      // PayTask.pay blocks until the user leaves Alipay, so it runs on a new thread and hands its
      // result string to messageHandler as what 1.
      @Override
      public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(DeliveryPayActivity.this);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(payInfo, false);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        messageHandler.sendMessage(msg);
      }
    };

    // 在子线程中调用
    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }

  /**
   * Each value is wrapped in double quotes and the pairs are joined with &, for example
   * partner="P"&seller_id="S"&out_trade_no="O". Only partner, seller, order id, notify URL and the
   * three arguments change; the rest are fixed.
   */
  public String buildAlipayContent(String subject, String body, String total_fee) {

    // 签约合作者身份ID
    String orderInfo = "partner=" + "\"" + partner + "\"";

    // 签约卖家支付宝账号
    orderInfo += "&seller_id=" + "\"" + seller + "\"";

    // 商户网站唯一订单号
    orderInfo += "&out_trade_no=" + "\"" + outTradeOrderId + "\"";

    // 商品名称
    orderInfo += "&subject=" + "\"" + subject + "\"";

    // 商品详情
    orderInfo += "&body=" + "\"" + body + "\"";

    // 商品金额
    orderInfo += "&total_fee=" + "\"" + total_fee + "\"";

    // 业务员编号
    orderInfo += "&employee_id=" + "\"1\"";

    // 服务器异步通知页面路径

    orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";

    // 服务接口名称， 固定值
    orderInfo += "&service=\"mobile.securitypay.pay\"";

    // 支付类型， 固定值
    orderInfo += "&payment_type=\"1\"";

    // 参数编码， 固定值
    orderInfo += "&_input_charset=\"utf-8\"";

    // 设置未付款交易的超时时间
    orderInfo += "&it_b_pay=\"5m\"";

    // 支付完成后跳转的页面路径
    orderInfo += "&return_url=\"m.alipay.com\"";

    return orderInfo;
  }
  /**
   * Static, so all instances share it. requestUnionPay sets it and confirmUnionPayResult sends it
   * as orderId, so the serial survives if this screen is recreated in the same process.
   */
  public static String merchantSerialNo = "";

  /**
   * Builds the JSON request for YWTWebViewActivity by joining strings: four top-level fields and a
   * nested reqData object, each value wrapped in quotes. A key missing from the response becomes
   * the text null inside quotes.
   */
  private void startYiWangTongPay(JSONObject obj) {
    String payData = "";
    payData += "{";
    payData += "\"version\":" + "\"" + obj.getString("version") + "\",";
    payData += "\"charset\":" + "\"" + obj.getString("charset") + "\",";
    payData += "\"sign\":" + "\"" + obj.getString("sign") + "\",";
    payData += "\"signType\":" + "\"" + obj.getString("signType") + "\",";
    payData += "\"reqData\":";
    payData += "{";
    payData += "\"dateTime\":" + "\"" + obj.getJSONObject("reqData").getString("dateTime") + "\",";
    payData += "\"date\":" + "\"" + obj.getJSONObject("reqData").getString("date") + "\",";
    payData += "\"orderNo\":" + "\"" + obj.getJSONObject("reqData").getString("orderNo") + "\",";
    payData += "\"amount\":" + "\"" + obj.getJSONObject("reqData").getString("amount") + "\",";
    payData += "\"expireTimeSpan\":" + "\"" + obj.getJSONObject("reqData")
        .getString("expireTimeSpan") + "\",";
    payData += "\"payNoticeUrl\":" + "\"" + obj.getJSONObject("reqData").getString("payNoticeUrl")
        + "\",";
    payData += "\"payNoticePara\":" + "\"" + obj.getJSONObject("reqData").getString("payNoticePara")
        + "\",";
    payData += "\"clientIP\":" + "\"" + obj.getJSONObject("reqData").getString("clientIP") + "\",";
    payData += "\"cardType\":" + "\"" + obj.getJSONObject("reqData").getString("cardType") + "\",";
    payData +=
        "\"merchantSerialNo\":" + "\"" + obj.getJSONObject("reqData").getString("merchantSerialNo")
            + "\",";
    payData += "\"agrNo\":" + "\"" + obj.getJSONObject("reqData").getString("agrNo") + "\",";
    payData += "\"branchNo\":" + "\"" + obj.getJSONObject("reqData").getString("branchNo") + "\",";
    payData += "\"merchantNo\":" + "\"" + obj.getJSONObject("reqData").getString("merchantNo")
        + "\",";
    payData += "\"mobile\":" + "\"" + obj.getJSONObject("reqData").getString("mobile") + "\",";
    payData += "\"userID\":" + "\"" + obj.getJSONObject("reqData").getString("userID") + "\",";
    payData += "\"lon\":" + "\"" + obj.getJSONObject("reqData").getString("lon") + "\",";
    payData += "\"lat\":" + "\"" + obj.getJSONObject("reqData").getString("lat") + "\",";
    payData += "\"riskLevel\":" + "\"" + obj.getJSONObject("reqData").getString("riskLevel")
        + "\",";
    payData += "\"signNoticeUrl\":" + "\"" + obj.getJSONObject("reqData").getString("signNoticeUrl")
        + "\",";
    payData += "\"signNoticePara\":" + "\"" + obj.getJSONObject("reqData").getString("signNoticePara")
        + "\",";
    payData += "\"returnUrl\":" + "\"" + obj.getJSONObject("reqData").getString("returnUrl") + "\",";
    payData +=
        "\"merchantCssUrl\":" + "\"" + obj.getJSONObject("reqData").getString("merchantCssUrl")
            + "\",";
    // The last reqData field has no trailing comma, so any field added after it must put a comma
    // here.
    payData +=
        "\"merchantBridgeName\":" + "\"" + obj.getJSONObject("reqData").getString("merchantBridgeName")
            + "\"";
    payData += "}";
    payData += "}";

    // The web page gets the built JSON as jsonRequestData and a type of 1. Its target address
    // comes from the static PAY_URL set in requestUnionPay.
    Intent intent = new Intent(DeliveryPayActivity.this, YWTWebViewActivity.class);
    intent.putExtra("jsonRequestData", payData);
    intent.putExtra("type", 1);
    startActivity(intent);
  }

  public void requestUnionPay() {
    HttpCommonParams params =
        new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getOrderPayInfo.do");
    params.addBodyParameter("orderId", AppSession.ORDER_ID);
    params.addBodyParameter("payWay", payWay + "");
    params.addBodyParameter("extend", 0 + "");
    AppSession.TYPE_PAY = "1";

    DialogUtils.showLoading(this);
    HttpUtil.doPost(this, params, new HttpCallback(this, params) {
      @Override
      public void onSuccess(String result) {
        super.onSuccess(result);

        if (100 == obj.getInteger("errorcode")) {
          JSONObject data = obj.getJSONObject("data");
          // PAY_URL and merchantSerialNo must be stored before startYiWangTongPay, because the web
          // page and the later confirmation read them.
          YWTWebViewActivity.PAY_URL = data.getString("payUrl");
          merchantSerialNo = data.getJSONObject("reqData").getString("merchantSerialNo");
          AppSession.W_ORDER_ID = merchantSerialNo;
          startYiWangTongPay(data);
        } else {
          DialogUtils.showMessage(DeliveryPayActivity.this, obj.getString("message"));
        }
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        super.onError(ex, isOnCallback);
      }
    });
  }

  /**
   * get the sign type we use. 获取签名方式
   */
  public String getSignType() {
    // Appended as the last pair of the Alipay request, after the signature.
    String getSignType = "sign_type=\"RSA\"";
    return getSignType;
  }

  /**
   * Ten digits of month, day and time followed by a random int, cut to 15 characters; for example,
   * "1234567890" plus "987654321" gives "123456789098765". A negative int brings a minus sign into
   * the id.
   */
  public String generateOutTradeNo() {
    SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
    Date date = new Date();
    String key = dateFormat.format(date);

    Random r = new Random();
    key = key + r.nextInt();
    key = key.substring(0, 15);
    return key;
  }

  /**
   * sign the order info. 对订单信息进行签名
   */
  public String signAlipayContent(String content) {
    // Signs with the private key from the last requestAlipayInfo response; RsaSigner does the
    // signing.
    return RsaSigner.sign(content, privateKey);
  }

  /**
   * Fetches WeChat prepay data for the created order, checks that the five required fields are
   * present, then sends a signed PayReq. The result returns later through the deliveryPay_WX
   * broadcast.
   */
  public void requestWechatPay() {
    HttpCommonParams params =
        new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getOrderPayInfo.do");
    params.addBodyParameter("orderId", AppSession.ORDER_ID);
    params.addBodyParameter("payWay", payWay + "");
    params.addBodyParameter("extend", 0 + "");
    AppSession.TYPE_PAY = "1";

    DialogUtils.showLoading(this);
    HttpUtil.doPost(this, params, new HttpCallback(this, params) {
      @Override
      public void onSuccess(String result) {
        super.onSuccess(result);

        if (100 == obj.getInteger("errorcode")) {
          JSONObject data = obj.getJSONObject("data");

          // The API is created only once, with the first appid received; later responses reuse it
          // even if they carry a different appid.
          if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(DeliveryPayActivity.this, data.getString("appid"));
          }

          isWeChatInstalled(data.getString("appid"));

          String appId = data.getString("appid");
          String partnerId = data.getString("mch_id");
          String nonceStr = data.getString("nonce_str");
          String prepayId = data.getString("prepay_id");
          String wxkey = data.getString("api_key");
          // W_ORDER_ID is set before the field check, so confirmWxPayResult sends this
          // out_trade_no even when the request below is never sent.
          AppSession.W_ORDER_ID = data.getString("out_trade_no");
          // If any of the five fields is missing or empty, only a toast shows and no request goes
          // to WeChat.
          if ((StringUtils.isEmpty(appId)) || (StringUtils.isEmpty(partnerId)) || (StringUtils.isEmpty(
              prepayId)) || (StringUtils.isEmpty(nonceStr)) || (StringUtils.isEmpty(wxkey))) {
            Toast.makeText(DeliveryPayActivity.this, "充值失败，请重试", Toast.LENGTH_SHORT).show();
          } else {
            PayReq req = new PayReq();
            req.appId = data.getString("appid");
            req.partnerId = data.getString("mch_id");
            req.prepayId = data.getString("prepay_id");
            req.nonceStr = data.getString("nonce_str");
            // The timestamp is in milliseconds since the epoch, as text. The same value goes into
            // the signature through createWxSign.
            req.timeStamp = String.valueOf(new Date().getTime());
            req.packageValue = "Sign=WXPay";
            req.sign = createWxSign(req, data.getString("api_key"));
            wxApi.sendReq((req));
          }
        } else {
          DialogUtils.showMessage(DeliveryPayActivity.this, obj.getString("message"));
        }
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        super.onError(ex, isOnCallback);
      }
    });
  }

  /**
   * Joins the six fields as name=value& in the fixed order listed, adds key=<api_key>, and returns
   * the uppercase MD5 hex. For example:
   * appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=Y&timestamp=T&key=K.
   */
  @SuppressLint("DefaultLocale")
  private String createWxSign(PayReq req, String key) {
    List<NameValuePair> params = new LinkedList<NameValuePair>();
    params.add(new BasicNameValuePair("appid", req.appId));
    params.add(new BasicNameValuePair("noncestr", req.nonceStr));
    params.add(new BasicNameValuePair("package", req.packageValue));
    params.add(new BasicNameValuePair("partnerid", req.partnerId));
    params.add(new BasicNameValuePair("prepayid", req.prepayId));
    params.add(new BasicNameValuePair("timestamp", req.timeStamp));
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < params.size(); i++) {
      sb.append(params.get(i).getName());
      sb.append('=');
      sb.append(params.get(i).getValue());
      sb.append('&');
    }
    sb.append("key=");
    sb.append(key);
    String WxSign = DensityUtil.md5Hex(sb.toString()).toUpperCase();
    return WxSign;
  }

  /**
   * Uses a separate API created with a null appid, registers the given appId on it, and reports
   * whether the WeChat app is installed.
   */
  private boolean isWeChatInstalled(String appId) {
    boolean isInstalled = false;
    IWXAPI wxapi = WXAPIFactory.createWXAPI(this, null);
    wxapi.registerApp(appId);
    isInstalled = wxapi.isWXAppInstalled();
    return isInstalled;
  }

  /**
   * Shows the loading state, fetches the balances, and either fills the balance texts or shows the
   * retry row. payAmount must already be computed because the response is checked against it.
   */
  private void loadWalletInfo() {
    showLoadingState();
    HttpCommonParams params =
        new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "MyWallet/getAvailablePayInfo.do");
    params.addBodyParameter("wallet", "2");
    HttpUtil.doPost(this, params, new HttpCallback(this, params) {
      @Override
      public void onSuccess(String result) {
        super.onSuccess(result);
        if (!canContinue) {
          return;
        }
        if (100 == obj.getInteger("errorcode")) {
          JSONObject data = obj.getJSONObject("data");
          if (data != null) {
            paobiBalanceText.setText("(剩余" + data.getString("runCoin") + "枚)");
            cashBalanceText.setText("(余额" + data.getString("pocketMoney") + "元)");

            // Commas are removed before parsing, so "1,234.50" becomes 1234.5. A null or
            // non-numeric value here throws inside the callback.
            pocketBalance = Float.parseFloat(data.getString("pocketMoney").replace(",", ""));
            runCoinBalance = Float.parseFloat(data.getString("runCoin").replace(",", ""));
            // Run coins stay preselected only when the balance is strictly larger than the amount
            // due. An exact match sets payWay to 0, even though onClick would accept the same
            // balance.
            if ((runCoinBalance - payAmount) > 0) {
              paobiSelect.setSelected(true);
            } else {
              payWay = 0;
              paobiSelect.setSelected(false);
            }
          }
          // The content state shows only after a success code. A code other than 100 shows the
          // server's message and the retry row instead.
          showContentState();
        } else {
          DialogUtils.showMessage(DeliveryPayActivity.this, obj.getString("message"));
          showErrorState();
        }
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        super.onError(ex, isOnCallback);
        // A network error also shows the retry row, so the retry button can call loadWalletInfo
        // again.
        showErrorState();
      }
    });
  }

  private void showLoadingState() {
    progressLayout.setVisibility(View.VISIBLE);
    retryLayout.setVisibility(View.GONE);
    paobiBalanceText.setVisibility(View.GONE);
    paobiAvailableText.setVisibility(View.GONE);
    cashBalanceText.setVisibility(View.GONE);
  }

  private void showErrorState() {
    progressLayout.setVisibility(View.GONE);
    retryLayout.setVisibility(View.VISIBLE);
    paobiBalanceText.setVisibility(View.GONE);
    paobiAvailableText.setVisibility(View.GONE);
    cashBalanceText.setVisibility(View.GONE);
  }

  private void showContentState() {
    progressLayout.setVisibility(View.GONE);
    retryLayout.setVisibility(View.GONE);
    paobiBalanceText.setVisibility(View.VISIBLE);
    // Uses the same strict comparison as the preselection, so the usage hint appears only when run
    // coins are preselected.
    if ((runCoinBalance - payAmount) > 0) {
      paobiAvailableText.setVisibility(View.VISIBLE);
    }
    cashBalanceText.setVisibility(View.VISIBLE);
  }

  @Override protected void onStart() {
    super.onStart();
    // The receiver listens for the deliveryPay_WX action, which carries both the WeChat and the
    // YiWangTong results.
    IntentFilter filter = new IntentFilter();
    filter.addAction("deliveryPay_WX");
    if (!receiverRegistered) {
      registerReceiver(payResultReceiver, filter);
      receiverRegistered = true;
    }
  }

  @Override protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Unregisters the receiver that onStart registered once.
    unregisterReceiver(payResultReceiver);
  }

  /**
   * One dialog is shared by the three confirm methods and checkOrderIssue. It is created once with
   * the first caller's text, and later callers reshow that same dialog.
   */
  Dialog progressDialog = null;

  /**
   * Confirms a WeChat payment by sending W_ORDER_ID to appConfirmPay.do. Only code 100 opens the
   * waiting page; any other result just closes the dialog and leaves the user here.
   */
  public void confirmWxPayResult() {
    HttpCommonParams params =
        new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
    params.addBodyParameter("orderId", AppSession.W_ORDER_ID);
    params.addBodyParameter("payType", "1");
    params.addBodyParameter("payWay", payWay + "");

    if (progressDialog == null) {
      progressDialog = new DialogUtils().createLoadingDialog(this, "获取支付结果中...", false);
      progressDialog.show();
    } else {
      if (!progressDialog.isShowing()) {
        progressDialog.show();
      }
    }

    HttpUtil.doPost(this, params, new HttpCallback(this, params) {
      @Override
      public void onSuccess(String result) {
        super.onSuccess(result);
        if (!canContinue) {
          return;
        }
        if (100 == obj.getInteger("errorcode")) {
          openWaitingOrders();
        }
      }

      @Override
      public void onFinished() {
        super.onFinished();
        if (progressDialog != null) {
          progressDialog.dismiss();
        }
      }
    });
  }

  /**
   * Reached only from messageHandler after Alipay status 9000. It sends the out_trade_no that
   * requestAlipayInfo stored in W_ORDER_ID.
   */
  public void confirmAlipayResult() {
    HttpCommonParams params =
        new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
    params.addBodyParameter("orderId", AppSession.W_ORDER_ID);
    params.addBodyParameter("payType", "1");
    params.addBodyParameter("payWay", payWay + "");

    if (progressDialog == null) {
      progressDialog = new DialogUtils().createLoadingDialog(this, "获取支付结果中...", false);
      progressDialog.show();
    } else {
      if (!progressDialog.isShowing()) {
        progressDialog.show();
      }
    }

    HttpUtil.doPost(this, params, new HttpCallback(this, params) {
      @Override
      public void onSuccess(String result) {
        super.onSuccess(result);
        if (!canContinue) {
          return;
        }
        if (100 == obj.getInteger("errorcode")) {
          openWaitingOrders();
        }
      }

      @Override
      public void onFinished() {
        super.onFinished();
        if (progressDialog != null) {
          progressDialog.dismiss();
        }
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        super.onError(ex, isOnCallback);
      }
    });
  }

  public void confirmUnionPayResult() {
    HttpCommonParams params =
        new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
    // YiWangTong payments are confirmed by merchantSerialNo rather than W_ORDER_ID, because
    // requestUnionPay stored the serial in that static field.
    params.addBodyParameter("orderId", merchantSerialNo);
    params.addBodyParameter("payType", "1");
    params.addBodyParameter("payWay", payWay + "");

    if (progressDialog == null) {
      progressDialog = new DialogUtils().createLoadingDialog(this, "获取支付结果中...", false);
      progressDialog.show();
    } else {
      if (!progressDialog.isShowing()) {
        progressDialog.show();
      }
    }

    HttpUtil.doPost(this, params, new HttpCallback(this, params) {
      @Override
      public void onSuccess(String result) {
        super.onSuccess(result);
        if (!canContinue) {
          return;
        }
        if (100 == obj.getInteger("errorcode")) {
          openWaitingOrders();
        }
      }

      @Override
      public void onFinished() {
        super.onFinished();
        if (progressDialog != null) {
          progressDialog.dismiss();
        }
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        super.onError(ex, isOnCallback);
      }
    });
  }

  @Override
  public void finish() {
    super.finish();
  }

  /**
   * Opens the waiting page with TAG 1 and the current orderInfo, then finishes this screen with
   * RESULT_OK so the caller knows the order went through.
   */
  private void openWaitingOrders() {
    Intent intent = new Intent(DeliveryPayActivity.this, WaitingOrdersActivity.class);
    intent.putExtra("TAG", 1);
    intent.putExtra("orderInfo", orderInfo);
    startActivity(intent);
    setResult(RESULT_OK);
    finish();
  }

  /**
   * Defaults that checkOrderIssue passes on as the callTime and timeoutTime extras when the server
   * gives no timeout.
   */
  private long callTimeout = 300L;
  private long timeoutTime = 0L;

  /**
   * Asks the server what to do with the created order and branches on disposeFlag. 0 does nothing,
   * 1 and 4 open the waiting page, 2 shows the message, and 3 opens the order status page or the
   * order list.
   */
  public void checkOrderIssue() {
    HttpCommonParams params =
        new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "OrderQuery/getOrderIssueInfo.do");
    params.addBodyParameter("orderId", AppSession.ORDER_ID);

    if (progressDialog == null) {
      progressDialog = new DialogUtils().createLoadingDialog(this, "处理中...", false);
      progressDialog.show();
    } else {
      if (!progressDialog.isShowing()) {
        progressDialog.show();
      }
    }

    HttpUtil.doPost(this, params, new HttpCallback(this, params) {
      @Override
      public void onSuccess(String result) {
        super.onSuccess(result);
        if (!canContinue) {
          return;
        }
        if (100 == obj.getInteger("errorcode")) {
          JSONObject jData = obj.getJSONObject("data");
          if ("0".equals(jData.getString("disposeFlag"))) {
            // 无需处理
          } else if ("1".equals(jData.getString("disposeFlag"))) {
            JSONObject data = obj.getJSONObject("data");
            // When timeoutTime is present, callTimeout takes the server's timeoutTime and the
            // timeoutTime field takes callTime. Otherwise callTimeout takes callTime and
            // timeoutTime keeps its earlier value.
            if (StringUtils.isNotEmpty(data.getString("timeoutTime"))) {
              String timeout = "300";
              // The "300" and "0" defaults apply only if reading the field throws. A null value is
              // passed on to Long.parseLong.
              try {
                timeout = obj.getJSONObject("data").getString("timeoutTime");
              } catch (Exception e) {
              }
              callTimeout = Long.parseLong(timeout);

              String callTime = "0";
              try {
                callTime = obj.getJSONObject("data").getString("callTime");
              } catch (Exception e) {
              }
              timeoutTime = Long.parseLong(callTime);
            } else {
              String timeout = "300";
              try {
                timeout = data.getString("callTime");
              } catch (Exception e) {
              }

              callTimeout = Long.parseLong(timeout);
            }

            // This is the same as openWaitingOrders, plus the two timing extras.
            Intent intent = new Intent(DeliveryPayActivity.this, WaitingOrdersActivity.class);
            intent.putExtra("TAG", 1);
            intent.putExtra("callTime", callTimeout);
            intent.putExtra("timeoutTime", timeoutTime);
            intent.putExtra("orderInfo", orderInfo);
            startActivity(intent);
            setResult(RESULT_OK);
            finish();
          } else if ("2".equals(jData.getString("disposeFlag"))) {
            DialogUtils.showMessage(DeliveryPayActivity.this, obj.getString("message"));
          } else if ("3".equals(jData.getString("disposeFlag"))) {
            // Copies the assigned worker's details into a new JSON object with a fixed pushFlg and
            // the current order id, for OrderStatusActivity. If there is no empInfo, the order
            // list opens instead.
            JSONObject empInfo = jData.getJSONObject("empInfo");
            if (empInfo != null) {
              JSONObject data = new JSONObject();
              data.put("pushFlg", "4006");
              data.put("empRealname", empInfo.getString("empRealname"));
              data.put("empId", empInfo.getString("empId"));
              data.put("empPhone", empInfo.getString("empPhone"));
              data.put("empLevel", empInfo.getString("empLevel"));
              data.put("num", empInfo.getString("totalOrder"));
              data.put("empLevelName", empInfo.getString("empLevelName"));
              data.put("favourableComment", empInfo.getString("empEvaluateLevel"));
              data.put("startAddressLon", empInfo.getDouble("empLon"));
              data.put("startAddressLat", empInfo.getDouble("empLat"));
              data.put("empTransport", empInfo.getString("empTransport"));
              data.put("orderId", AppSession.ORDER_ID);

              Intent intent = new Intent(DeliveryPayActivity.this, OrderStatusActivity.class);
              intent.putExtra("obj", data);
              startActivity(intent);
              setResult(RESULT_OK);
              finish();
            } else {
              startActivity(new Intent(DeliveryPayActivity.this, OrderActivityP281MyOrder.class));
              setResult(RESULT_OK);
              finish();
            }
          } else if ("4".equals(jData.getString("disposeFlag"))) {
            Intent intent = new Intent(DeliveryPayActivity.this, WaitingOrdersActivity.class);
            // TAG 4 tells the waiting page to show the three server messages rather than start a
            // wait.
            intent.putExtra("TAG", 4);
            intent.putExtra("msg1", jData.getString("msg1"));
            intent.putExtra("msg2", jData.getString("msg2"));
            intent.putExtra("msg3", jData.getString("msg3"));
            intent.putExtra("orderInfo", orderInfo);
            startActivity(intent);
            setResult(RESULT_OK);
            finish();
          }
        } else if (obj.getInteger("errorcode") == 0) {
          // An error code of 0 shows the server's message. Any other code besides 100 does nothing
          // here apart from closing the dialog.
          DialogUtils.showMessage(DeliveryPayActivity.this, obj.getString("message"));
        }
      }

      @Override
      public void onFinished() {
        super.onFinished();
        if (progressDialog != null) {
          progressDialog.dismiss();
        }
      }
    });
  }

  // 根据支付结果码显示提示
  public Handler callbackHandler = new Handler(new Handler.Callback() {
    // Shows a dialog for payment result codes: 0 means success, 800 and −1 mean failure, −2 means
    // cancelled, and −200 and −300 are ignored. Returning false lets the Handler's own
    // handleMessage run as well.
    @Override public boolean handleMessage(Message msg) {
      try {
        switch (msg.what) {
          case 800:
            DialogUtils.showMessage(DeliveryPayActivity.this, "支付失败");
            break;
          case 0:
            DialogUtils.showMessage(DeliveryPayActivity.this, "支付成功");
            break;
          case -1:
            DialogUtils.showMessage(DeliveryPayActivity.this, "支付失败");
            break;
          case -2:
            DialogUtils.showMessage(DeliveryPayActivity.this, "取消支付");
            break;
          case -200:
            break;
          case -300:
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
}
