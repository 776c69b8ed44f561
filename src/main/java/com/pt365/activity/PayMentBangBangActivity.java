/*
 * Takes payment of the amount in the costDiff extra for an order, letting the user pick Alipay,
 * WeChat, a yiwangtong web page, wallet balance or cash. onCreate reads the intent extras, then
 * initViews fills in the amounts and receipt pictures. applyAreaRule greys out online channels
 * that a stored area rule forbids or whose quota the amount exceeds, and loadAvailablePayInfo
 * greys out the balance when it is too low. The pay button dispatches on the static payType to one
 * request method, each posting to the server. Online channels then hand off to an SDK or web page,
 * and results come back through alipayHandler or callbackHandler, which call the matching confirm
 * method and resultCallback. Static fields carry the order numbers and selection between these
 * steps, so results that arrive later can still reach the confirm calls.
 */
package com.pt365.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pt365.activity.crypto.PayResult;
import com.pt365.activity.crypto.RsaSigner;
import com.pt365.activity.common.CommonHelper;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.SpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;
import com.fenvilin.errands.wxapi.YWTWebViewActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xutils.x;

/************************
 *帮帮支付，选择支付方式
 ***********************/
public class PayMentBangBangActivity extends BaseActivity implements OnClickListener {
    /**
     * Static, and replaced each time bindListeners runs. Every success path ends in onResult("0")
     * on it, which sets RESULT_OK and finishes the instance that assigned it.
     */
    private static ResultCallback resultCallback;
    /**
     * Set from onClick and started at 2 by bindListeners. callbackHandler reads it to choose
     * between confirming yiwangtong (4) and WeChat (any other value). The check-mark index passed
     * to selectPayType is different: 2→0, 3→1, 4→2, 5→3, 6→4.
     */
    private static int payType;//支付方式编码，0：未选择，2：支付宝，3：微信，4：翼网通，5：余额，6：现金
    /**
     * order_id from the Alipay reply of getOrderPayInfo.do. It becomes out_trade_no in the signed
     * order string and the orderId that confirmAliPay sends.
     */
    private static String payOrderId;
    /**
     * Kept static so the value saved by requestWxPay is still available when callbackHandler later
     * calls confirmWxPay.
     */
    private static String wxOutTradeNo = "";//微信支付第一次调用返回的商户订单号
    /**
     * merchantSerialNo saved by requestYiwangtongPay and sent as orderId by confirmYiwangtongPay.
     */
    private static String yiwangtongOrderNo = "";//翼网通支付返回的商户流水号
    /**
     * Becomes true only after a successful getOrderPayInfo.do reply for Alipay or WeChat. It is
     * cleared whenever alipayHandler or callbackHandler handles a message.
     */
    public static boolean isPaying;
    static CommonHelper commonHelper;

    /**
     * Created the first time a WeChat reply succeeds, using the appid in that reply, and reused on
     * later attempts.
     */
    protected IWXAPI wxApi;

    /**
     * requestAliPay fills partner, seller and privateKey, and startAliPay reads them through
     * buildAliOrderString and signWithRsa, so requestAliPay must run before startAliPay.
     */
    private String partner;//获取到的商户id
    private String seller;//获取到的卖家id
    private String privateKey;//私钥
    private String alipayPublicKey;//公钥
    /**
     * Inserted as the notify_url field of the Alipay order string.
     */
    private String notifyUrl;

    //需支付的差价
    private String costDiff;
    //实付支付金额
    private String costUserPay;
    /**
     * Displayed in actualPayText. costUserPay goes to paidText, and costDiff goes to amountText
     * and payTotalText and is compared against the quotas and the balance.
     */
    private String costEmpPay;
    //订单号
    private String orderId;


    /**
     * Filled in initViews. The per-channel texts (aliPriceText, wxPriceText, yiwangtongPriceText)
     * show rule messages from applyAreaRule rather than prices.
     */
    private TextView amountText;
    private TextView actualPayText;
    private TextView paidText;
    private TextView couponText;
    private TextView aliPriceText;
    private TextView wxPriceText;
    private TextView yiwangtongPriceText;
    private TextView balanceText;
    private TextView payTotalText;
    private TextView balanceTitle;
    private TextView balanceInfoText;
    private TextView wxTitle;
    private TextView yiwangtongTitle;
    private TextView aliTitle;

    /**
     * Tap targets for the pay button and the five channels. A channel is disabled by removing its
     * click listener.
     */
    private LinearLayout payButtonLayout;
    private LinearLayout aliLayout;
    private LinearLayout wxLayout;
    private LinearLayout yiwangtongLayout;
    private LinearLayout balanceLayout;
    private LinearLayout cashLayout;
    /**
     * Show the receipt pictures. Tapping any of the three opens PhotoActivity with the same URL
     * list.
     */
    private ImageView receiptImage1;
    private ImageView receiptImage2;
    private ImageView aliCheckImage;
    private ImageView wxCheckImage;
    private ImageView yiwangtongCheckImage;
    private ImageView balanceCheckImage;
    private ImageView cashCheckImage;
    private ImageView wxIcon;
    private ImageView yiwangtongIcon;
    private ImageView aliIcon;
    private ImageView balanceIcon;

    /**
     * Picture URLs from the intent extras; null or empty means there is no such picture. lon and
     * lat are only sent to getAvailablePayInfo.do.
     */
    private String pictureEmp1;
    private String pictureEmp2;
    private String lon;
    private String lat;
    /**
     * Assigned in onCreate. It is static and public, so code outside this class can reach the
     * current instance and its public callbackHandler.
     */
    public static PayMentBangBangActivity activityInstance;

    private ImageView receiptImage3;

    /**
     * Receives the Alipay SDK result on the main thread. The worker thread in startAliPay sends
     * what=1 with the raw result string as obj.
     */
    @SuppressLint("HandlerLeak")
    private Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cleared before the switch, so every outcome, success or failure, ends the paying
            // state.
            isPaying = false;
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    // PayResult parses the raw string, and only its resultStatus chooses the
                    // branch below.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        tv_title.setText("支付成功");
                        // confirmAliPay posts to the server asynchronously. The onResult("0") just
                        // after it finishes this activity without waiting for that reply.
                        confirmAliPay();
                        resultCallback.onResult("0");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // Status 8000 only shows a pending toast: no confirm call is made and the
                        // activity stays open.
                        Toast.makeText(PayMentBangBangActivity.this, "充值结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // Any other status shows PayResult's memo text and leaves the activity
                        // open so the user can retry.
                        Toast.makeText(PayMentBangBangActivity.this, payResult.getMemo(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case 2:
                    Toast.makeText(PayMentBangBangActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, whose findViewById calls need this layout.
        setContentView(R.layout.activity_the_difference);
        activityInstance = this;
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0.0f);
        StatusBarUtil.setLightMode(this);
        // The extras are read before initViews because it displays the amounts, binds the picture
        // URLs and parses costDiff.
        orderId = getIntent().getStringExtra("orderId");
        costDiff = getIntent().getStringExtra("costDiff");
        costUserPay = getIntent().getStringExtra("costUserPay");
        costEmpPay = getIntent().getStringExtra("costEmpPay");
        pictureEmp1 = getIntent().getStringExtra("pictureEmp1");
        pictureEmp2 = getIntent().getStringExtra("pictureEmp2");
        lon = getIntent().getStringExtra("lon");
        lat = getIntent().getStringExtra("lat");
        initTitle("帮帮支付");
        // The order initViews, loadAvailablePayInfo, bindListeners matters: the balance reply and
        // the listeners both use view fields that initViews sets.
        initViews();
        loadAvailablePayInfo();
        bindListeners();
    }

    /**
     * 初始化界面元素
     */
    private void initViews() {
        // The amounts are shown exactly as received in the extras, with no formatting.
        amountText = (TextView) findViewById(R.id.tv_jine);
        amountText.setText(costDiff);
        actualPayText = (TextView) findViewById(R.id.tv_shiji);
        actualPayText.setText(costEmpPay);
        paidText = (TextView) findViewById(R.id.tv_yifu);
        paidText.setText(costUserPay);
        couponText = (TextView) findViewById(R.id.tv_youhuiquan);
        aliPriceText = (TextView) findViewById(R.id.tv_zhifubao);
        wxPriceText = (TextView) findViewById(R.id.tv_weixin);
        yiwangtongPriceText = (TextView) findViewById(R.id.tv_yiwantong);
        balanceText = (TextView) findViewById(R.id.tv_yue);
        balanceTitle = (TextView) findViewById(R.id.tv_title_yue);
        balanceInfoText = (TextView) findViewById(R.id.tv_title_yue2);
        payTotalText = (TextView) findViewById(R.id.tv_shifu);
        wxTitle = (TextView) findViewById(R.id.tv_title_weixin);
        yiwangtongTitle = (TextView) findViewById(R.id.tv_title_yiwangtong);
        aliTitle = (TextView) findViewById(R.id.tv_title_zhifubao);
        payButtonLayout = (LinearLayout) findViewById(R.id.ll_pay);
        aliLayout = (LinearLayout) findViewById(R.id.ll_zhifubao);
        wxLayout = (LinearLayout) findViewById(R.id.ll_weixin);
        yiwangtongLayout = (LinearLayout) findViewById(R.id.ll_yiwangtong);
        balanceLayout = (LinearLayout) findViewById(R.id.ll_yue);
        cashLayout = (LinearLayout) findViewById(R.id.ll_xianjin);
        receiptImage1 = (ImageView) findViewById(R.id.iv_xiaopiao);
        receiptImage2 = (ImageView) findViewById(R.id.iv_xiaopiao2);
        receiptImage3 = (ImageView) findViewById(R.id.iv_xiaopiao3);
        // The receipt area stays visible if either URL is non-empty. receiptImage1 is bound to
        // pictureEmp1 in both cases, while receiptImage2 is shown only when pictureEmp2 is
        // non-empty. Otherwise the whole ll_xiaopiao container is hidden.
        if ((pictureEmp2 != null && !"".equals(pictureEmp2)) || (pictureEmp1 != null && !"".equals(pictureEmp1))) {
            x.image().bind(receiptImage1, pictureEmp1);
            if (pictureEmp2 != null && !"".equals(pictureEmp2)) {
                receiptImage2.setVisibility(View.VISIBLE);
                x.image().bind(receiptImage2, pictureEmp2);
            }
        } else {
            receiptImage1.setVisibility(View.GONE);
            findViewById(R.id.ll_xiaopiao).setVisibility(View.GONE);
        }
        aliCheckImage = (ImageView) findViewById(R.id.iv_zhifubao);
        wxCheckImage = (ImageView) findViewById(R.id.iv_weixin);
        yiwangtongCheckImage = (ImageView) findViewById(R.id.iv_yiwangtong);
        balanceCheckImage = (ImageView) findViewById(R.id.iv_yue);
        cashCheckImage = (ImageView) findViewById(R.id.iv_xianjin);
        wxIcon = (ImageView) findViewById(R.id.iv_icon_weixin);
        yiwangtongIcon = (ImageView) findViewById(R.id.iv_icon_yiwangtong);
        aliIcon = (ImageView) findViewById(R.id.iv_icon_zhifubao);
        // costDiff must be a numeric string, for example "12.50" becomes 12.5. A null or
        // non-numeric value throws here and stops onCreate.
        applyAreaRule(Float.parseFloat(costDiff));
    }

    private void bindListeners() {
        // Each of the three receipt listeners builds the same intent. "urls" is pictureEmp1 alone,
        // or both URLs joined by a comma when the second exists, for example "a.jpg,b.jpg".
        // Nothing opens when pictureEmp1 is empty.
        receiptImage1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!pictureEmp1.equals("")) {
                    Intent showLargePhotoIntent = new Intent(PayMentBangBangActivity.this, PhotoActivity.class);
                    if (pictureEmp2 != null && !pictureEmp2.equals("")) {
                        showLargePhotoIntent.putExtra("urls", pictureEmp1 + "," + pictureEmp2);
                    } else {
                        showLargePhotoIntent.putExtra("urls", pictureEmp1);
                    }
                    startActivity(showLargePhotoIntent);
                }
            }
        });
        receiptImage2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!pictureEmp1.equals("")) {
                    Intent showLargePhotoIntent = new Intent(PayMentBangBangActivity.this, PhotoActivity.class);
                    if (pictureEmp2 != null && !pictureEmp2.equals("")) {
                        showLargePhotoIntent.putExtra("urls", pictureEmp1 + "," + pictureEmp2);
                    } else {
                        showLargePhotoIntent.putExtra("urls", pictureEmp1);
                    }
                    startActivity(showLargePhotoIntent);
                }
            }
        });
        receiptImage3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!pictureEmp1.equals("")) {
                    Intent showLargePhotoIntent = new Intent(PayMentBangBangActivity.this, PhotoActivity.class);
                    if (pictureEmp2 != null && !pictureEmp2.equals("")) {
                        showLargePhotoIntent.putExtra("urls", pictureEmp1 + "," + pictureEmp2);
                    } else {
                        showLargePhotoIntent.putExtra("urls", pictureEmp1);
                    }
                    startActivity(showLargePhotoIntent);
                }
            }
        });
        // The pay button and all five channel layouts share the activity's onClick(View).
        payButtonLayout.setOnClickListener(this);
        aliLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        yiwangtongLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        cashLayout.setOnClickListener(this);
        // This call must follow the setOnClickListener calls above. The call in initViews ran
        // before any listener existed, so only this one detaches the listeners of disabled
        // channels.
        applyAreaRule(Float.parseFloat(costDiff));
        // The callback ignores any result other than "0", so only success closes the screen.
        resultCallback = new ResultCallback() {

            @Override
            public void onResult(String result) {
                if ("0".equals(result)) {
                    setResult(RESULT_OK);
                    ToastUtils.show(PayMentBangBangActivity.this, "支付成功");
                    finish();
                }
            }
        };
        // Alipay is the starting choice: payType 2 paired with check index 0.
        payType = 2;
        payTotalText.setText("(共" + costDiff + "元)");
        selectPayType(0);
    }

    /**
     * 应用区域规则
     */
    private void applyAreaRule(Float payMoney) {
        // Expects an areaRule JSON object saved earlier through SpUtil; if none is stored, the
        // first getString call throws. Each channel has a flag, an integer quota, a default
        // message and an over-quota message.
        JSONObject areaRuleObj = (JSONObject) SpUtil.getObject(this, "areaRule");
        String payTypeAli = areaRuleObj.getString("payTypeAli");
        String payTypeWeixin = areaRuleObj.getString("payTypeWeixin");
        String payTypeOnenet = areaRuleObj.getString("payTypeOnenet");
        String quotaAli = areaRuleObj.getString("quotaAli");
        String quotaWeixin = areaRuleObj.getString("quotaWeixin");
        String quotaOnenet = areaRuleObj.getString("quotaOnenet");
        String errMsgAli = areaRuleObj.getString("errMsgAli");
        String errMsgWeixin = areaRuleObj.getString("errMsgWeixin");
        String errMsgOnenet = areaRuleObj.getString("errMsgOnenet");
        String quotaMsgAli = areaRuleObj.getString("quotaMsgAli");
        String quotaMsgWeixin = areaRuleObj.getString("quotaMsgWeixin");
        String quotaMsgOnenet = areaRuleObj.getString("quotaMsgOnenet");
        //默认文字信息
        wxPriceText.setText(errMsgWeixin);
        yiwangtongPriceText.setText(errMsgOnenet);
        aliPriceText.setText(errMsgAli);
        //判断微信支付
        if ("0".equals(payTypeWeixin) || "2".equals(payTypeWeixin) || payMoney > Integer.parseInt(quotaWeixin)) {
            if (payMoney > Integer.parseInt(quotaWeixin)) {
                wxPriceText.setText(quotaMsgWeixin);
            }
            // Disabling removes the listener, greys the title, text and icon, and hides the check
            // image, so a tap can no longer switch payType to this channel.
            wxLayout.setOnClickListener(null);
            wxTitle.setTextColor(getResources().getColor(R.color.grayFontColor));
            wxIcon.setImageResource(R.drawable.icon_wexin_nor);
            wxPriceText.setTextColor(getResources().getColor(R.color.grayFontColor));
            wxCheckImage.setVisibility(View.INVISIBLE);
        } else {
            wxIcon.setImageResource(R.drawable.icon_wexin);
        }
        //判断翼网通支付
        if ("0".equals(payTypeOnenet) || "2".equals(payTypeOnenet) || payMoney > Integer.parseInt(quotaOnenet)) {
            if (payMoney > Integer.parseInt(quotaOnenet)) {
                yiwangtongPriceText.setText(quotaMsgOnenet);
            }
            yiwangtongTitle.setTextColor(getResources().getColor(R.color.grayFontColor));
            yiwangtongLayout.setOnClickListener(null);
            yiwangtongIcon.setImageResource(R.drawable.icon_yiwangtong_nor);
            yiwangtongPriceText.setTextColor(getResources().getColor(R.color.grayFontColor));
            yiwangtongCheckImage.setVisibility(View.INVISIBLE);
        } else {
            yiwangtongIcon.setImageResource(R.drawable.icon_yiwangtong);
        }
        //判断支付宝支付
        if ("0".equals(payTypeAli) || "2".equals(payTypeAli) || payMoney > Integer.parseInt(quotaAli)) {
            if (payMoney > Integer.parseInt(quotaAli)) {
                aliPriceText.setText(quotaMsgAli);
            }
            aliTitle.setTextColor(getResources().getColor(R.color.grayFontColor));
            aliLayout.setOnClickListener(null);
            aliIcon.setImageResource(R.drawable.icon_zhifubao_nor);
            aliPriceText.setTextColor(getResources().getColor(R.color.grayFontColor));
            aliCheckImage.setVisibility(View.INVISIBLE);
        } else {
            aliIcon.setImageResource(R.drawable.icon_zhifubao);
        }
    }

    @Override
    public void onClick(View v) {
        // The pay button dispatches on payType. A channel tap sets payType, rewrites the total
        // text and moves the check mark.
        switch (v.getId()) {
            case R.id.ll_pay:
                // A payType of 0 means no choice has been made, so the user is prompted and
                // nothing is sent.
                if (payType == 0) {
                    DialogUtils.showMessage(PayMentBangBangActivity.this, "请选择支付方式");
                    return;
                }
                // payType is compared in its string form, for example 3 becomes "3" and calls
                // requestWxPay. A value outside 2 to 6 does nothing.
                if ("2".equals(payType + "")) {
                    requestAliPay();
                } else if ("3".equals(payType + "")) {
                    requestWxPay();
                } else if ("4".equals(payType + "")) {
                    requestYiwangtongPay();
                } else if ("5".equals(payType + "")) {
                    payFastPay();
                } else if ("6".equals(payType + "")) {
                    payCash();
                }
                break;
            case R.id.ll_weixin:
                payType = 3;
                payTotalText.setText("(共" + costDiff + "元)");
                selectPayType(1);
                break;
            case R.id.ll_yiwangtong:
                payType = 4;
                payTotalText.setText("(共" + costDiff + "元)");
                selectPayType(2);
                break;
            case R.id.ll_zhifubao:
                payType = 2;
                payTotalText.setText("(共" + costDiff + "元)");
                selectPayType(0);
                break;
            case R.id.ll_yue:
                payType = 5;
                payTotalText.setText("(共" + costDiff + "元)");
                selectPayType(3);
                break;
            case R.id.ll_xianjin:
                payType = 6;
                payTotalText.setText("(共" + costDiff + "元)");
                selectPayType(4);
                break;
            default:
                break;
        }
    }

    /**
     * Sets exactly one check image to selected and the other four to unselected. Index 0 is
     * Alipay, 1 WeChat, 2 yiwangtong, 3 balance and 4 cash; any other index changes nothing.
     */
    private void selectPayType(int index) {
        switch (index) {
            case 0:
                aliCheckImage.setImageResource(R.mipmap.zf_xuan_xuanzhong);
                wxCheckImage.setImageResource(R.mipmap.zf_xuan_weixuan);
                yiwangtongCheckImage.setImageResource(R.mipmap.zf_xuan_weixuan);
                balanceCheckImage.setImageResource(R.mipmap.zf_xuan_weixuan);
                cashCheckImage.setImageResource(R.mipmap.zf_xuan_weixuan);
                break;
            case 1:
                aliCheckImage.setImageResource(R.mipmap.zf_xuan_weixuan);
                wxCheckImage.setImageResource(R.mipmap.zf_xuan_xuanzhong);
                yiwangtongCheckImage.setImageResource(R.mipmap.zf_xuan_weixuan);
                balanceCheckImage.setImageResource(R.mipmap.zf_xuan_weixuan);
                cashCheckImage.setImageResource(R.mipmap.zf_xuan_weixuan);
                break;
            case 2:
                aliCheckImage.setImageResource(R.mipmap.zf_xuan_weixuan);
                wxCheckImage.setImageResource(R.mipmap.zf_xuan_weixuan);
                yiwangtongCheckImage.setImageResource(R.mipmap.zf_xuan_xuanzhong);
                balanceCheckImage.setImageResource(R.mipmap.zf_xuan_weixuan);
                cashCheckImage.setImageResource(R.mipmap.zf_xuan_weixuan);
                break;
            case 3:
                aliCheckImage.setImageResource(R.mipmap.zf_xuan_weixuan);
                wxCheckImage.setImageResource(R.mipmap.zf_xuan_weixuan);
                yiwangtongCheckImage.setImageResource(R.mipmap.zf_xuan_weixuan);
                balanceCheckImage.setImageResource(R.mipmap.zf_xuan_xuanzhong);
                cashCheckImage.setImageResource(R.mipmap.zf_xuan_weixuan);
                break;
            case 4:
                aliCheckImage.setImageResource(R.mipmap.zf_xuan_weixuan);
                wxCheckImage.setImageResource(R.mipmap.zf_xuan_weixuan);
                yiwangtongCheckImage.setImageResource(R.mipmap.zf_xuan_weixuan);
                balanceCheckImage.setImageResource(R.mipmap.zf_xuan_weixuan);
                cashCheckImage.setImageResource(R.mipmap.zf_xuan_xuanzhong);
                break;
        }
    }

    /**
     * 余额支付
     */
    public void payFastPay() {
        // Posts orderFastPayEx.do with the orderId and the fixed fastPayWay "1409" and opeType
        // "2". errorcode 100 finishes with RESULT_OK directly, with no confirm call and no
        // resultCallback. Any other code shows the server's message.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "pay/orderFastPayEx.do");
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("fastPayWay", "1409");
        params.addBodyParameter("opeType", "2");
        DialogUtils.showLoading(PayMentBangBangActivity.this);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                int errCode = obj.getInteger("errorcode");
                if (100 == errCode) {
                    ToastUtils.show(PayMentBangBangActivity.this, "支付成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    DialogUtils.showMessage(PayMentBangBangActivity.this, obj.getString("message"));
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.getMessage();
            }
        });
    }

    /**
     * 现金支付
     */
    public void payCash() {
        // Posts orderCashPay.do with only the orderId, and handles errorcode 100 the same way as
        // payFastPay.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "pay/orderCashPay.do");
        params.addBodyParameter("orderId", orderId);
        DialogUtils.showLoading(PayMentBangBangActivity.this);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                int errCode = obj.getInteger("errorcode");
                if (100 == errCode) {
                    ToastUtils.show(PayMentBangBangActivity.this, "支付成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    DialogUtils.showMessage(PayMentBangBangActivity.this, obj.getString("message"));
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.getMessage();
            }
        });
    }

    /**
     * 支付宝支付
     */
    public void requestAliPay() {
        // Asks getOrderPayInfo.do for Alipay order data using payWay "1401", the same code
        // confirmAliPay sends. On errorcode 100 it stores the merchant fields and payOrderId, then
        // calls startAliPay.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "pay/getOrderPayInfo.do");
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("payWay", "1401");
        params.addBodyParameter("extend", "1");
        DialogUtils.showLoading(PayMentBangBangActivity.this);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                int errCode = obj.getInteger("errorcode");
                if (100 == errCode) {
                    // Set before the SDK is launched; alipayHandler clears it when the result
                    // arrives.
                    isPaying = true;
                    JSONObject jsonData = obj.getJSONObject("data");
                    //商户的账户信息
                    partner = jsonData.getString("partner");
                    //卖家id
                    seller = jsonData.getString("seller");
                    //公私钥
                    privateKey = jsonData.getString("privateKey");
                    alipayPublicKey = jsonData.getString("alipayPublicKey");
                    payOrderId = jsonData.getString("order_id");
                    notifyUrl = jsonData.getString("notify_url");
                    // Argument order matters: buildAliOrderString takes (subject, body, price,
                    // notifyUrl), so transName becomes subject, transNameDetail becomes body and
                    // transactionAccount becomes total_fee.
                    startAliPay(jsonData.getString("transactionAccount"), notifyUrl, jsonData.getString("transName"), jsonData.getString("transNameDetail"));
                } else {
                    DialogUtils.showMessage(PayMentBangBangActivity.this, obj.getString("message"));
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * 调起支付宝的sdk进行支付，这需要调用到sdk
     */
    public void startAliPay(String transactionAccount, String notifyUrl, String transName, String transNameDetail) {
        // Uses partner, seller, payOrderId and privateKey stored by requestAliPay.
        String orderInfo = buildAliOrderString(transName, transNameDetail, transactionAccount, notifyUrl);
        String sign = signWithRsa(orderInfo);
        try {
            // The signature is URL-encoded before it is embedded. Every Java platform supports
            // UTF-8, so the catch leaves an unencoded sign only in theory.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The result has the form orderInfo&sign="…"&sign_type="RSA". The signature covers only
        // orderInfo, so no field may be added to orderInfo after it is signed.
        final String orderParam = orderInfo + "&sign=\"" + sign + "\"&" + getAliSignType();//拼接成完整的支付参数
        // PayTask.pay blocks until the user leaves the payment page, so it runs on its own thread
        // and hands the result to alipayHandler to get back to the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayMentBangBangActivity.this);
                String result = alipay.pay(orderParam, false);//这个就是调起支付的核心调用方法
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                alipayHandler.sendMessage(msg);//调用Handler将返回的结果传递出去
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 生成订单信息
     */
    public String buildAliOrderString(String subject, String body, String price, String notifyUrl) {
        // Each value is wrapped in double quotes and the fields are joined with &, giving for
        // example partner="P"&seller_id="S"&out_trade_no="O"&…&return_url="m.alipay.com". Values
        // are inserted as they are, with no encoding.
        String orderInfo = "partner=" + "\"" + partner + "\"";
        orderInfo += "&seller_id=" + "\"" + seller + "\"";
        orderInfo += "&out_trade_no=" + "\"" + payOrderId + "\"";
        orderInfo += "&subject=" + "\"" + subject + "\"";
        orderInfo += "&body=" + "\"" + body + "\"";
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        orderInfo += "&employee_id=" + "\"1\"";
        orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";
        // 接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        // 支付类型， 无需修改
        orderInfo += "&payment_type=\"1\"";
        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";
        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"5m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
        orderInfo += "&return_url=" + "\"m.alipay.com\"";//这个地址可空

        return orderInfo;
    }

    /**
     * 获取商户订单号
     */
    public String makeOutTradeNo() {
        // Appends the digits of a random int to a ten-character date stamp and keeps the first 15
        // characters. For example, "0315142530" + "987654321" gives "031514253098765".
        SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date d = new Date();
        String key = sdf.format(d);
        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

    /**
     * 为请求字符串签名，获取密钥
     */
    public String signWithRsa(String orderInfo) {
        // Signs with the privateKey stored by the latest requestAliPay reply.
        return RsaSigner.sign(orderInfo, privateKey);
    }

    /**
     * 获取签名类型,用RSA方式
     */
    public String getAliSignType() {
        // Appended after the signature, so this field is not part of the signed text.
        return "sign_type=\"RSA\"";
    }

    /**
     * 微信支付
     */
    public void requestWxPay() {
        // Asks getOrderPayInfo.do for WeChat data using payWay "1404", the same code confirmWxPay
        // sends. On errorcode 100 it checks five fields before launching WeChat. out_trade_no is
        // saved for confirmWxPay before that check.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "pay/getOrderPayInfo.do");
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("payWay", "1404");
        params.addBodyParameter("extend", "1");
        DialogUtils.showLoading(PayMentBangBangActivity.this);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                int errCode = obj.getInteger("errorcode");
                if (100 == errCode) {
                    isPaying = true;
                    JSONObject jsonData = obj.getJSONObject("data");
                    if (wxApi == null) {
                        //第一个参数是上下文，第二个参数是APPID，微信支付参数对应的就是这个APPID
                        wxApi = WXAPIFactory.createWXAPI(PayMentBangBangActivity.this, jsonData.getString("appid"));
                    }
                    // The installed check uses its own API object; see isWxInstalled.
                    boolean isInstalledWx = isWxInstalled(jsonData.getString("appid"));
                    String wxAppid = jsonData.getString("appid");
                    String mchId = jsonData.getString("mch_id");
                    String nonceStr = jsonData.getString("nonce_str");
                    String prepayId = jsonData.getString("prepay_id");
                    String apiKey = jsonData.getString("api_key");
                    wxOutTradeNo = jsonData.getString("out_trade_no");
                    // If any of appid, mch_id, prepay_id, nonce_str or api_key is empty, a toast
                    // is shown and no request is sent.
                    if (StringUtils.isEmpty(wxAppid) || StringUtils.isEmpty(mchId)
                            || StringUtils.isEmpty(prepayId) || StringUtils.isEmpty(nonceStr) || StringUtils.isEmpty(apiKey)) {
                        Toast.makeText(PayMentBangBangActivity.this, "充值失败，请重试", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!isInstalledWx) {
                            Toast.makeText(PayMentBangBangActivity.this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                        } else {
                            PayReq request = new PayReq();
                            request.appId = jsonData.getString("appid");//微信支付时使用的APPID
                            request.partnerId = jsonData.getString("mch_id");//商户信息
                            request.prepayId = jsonData.getString("prepay_id");//预付订单，由服务器请求微信得到
                            request.nonceStr = jsonData.getString("nonce_str");
                            // The timestamp is in milliseconds since the epoch, a 13-digit value.
                            request.timeStamp = String.valueOf(new Date().getTime());//时间戳
                            request.packageValue = "Sign=WXPay";
                            // The signature must be computed last because it covers every other
                            // field, including packageValue.
                            request.sign = signWxRequest(request, jsonData.getString("api_key"));//请求签名
                            wxApi.sendReq(request);
                        }
                    }
                } else {
                    DialogUtils.showMessage(PayMentBangBangActivity.this, obj.getString("message"));
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * 微信支付时请求签名
     */
    @SuppressLint("DefaultLocale")
    private String signWxRequest(PayReq request, String key) {
        // Builds "appid=A&noncestr=N&package=Sign=WXPay&partnerid=M&prepayid=P&timestamp=T&key=K"
        // and returns its MD5 hex in upper case. The keys are added in alphabetical order and the
        // loop keeps list order, so any new field must be inserted at its alphabetical place.
        // Values are not encoded.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", request.appId));
        signParams.add(new BasicNameValuePair("noncestr", request.nonceStr));
        signParams.add(new BasicNameValuePair("package", request.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", request.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", request.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", request.timeStamp));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < signParams.size(); i++) {
            sb.append(signParams.get(i).getName());
            sb.append('=');
            sb.append(signParams.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(key);
        String rst = DensityUtil.md5Hex(sb.toString()).toUpperCase();
        return rst;

    }

    /**
     * 翼网通支付
     */
    public void requestYiwangtongPay() {
        // Asks getOrderPayInfo.do for yiwangtong data using payWay "1408". On errorcode 100 it
        // saves merchantSerialNo for confirmYiwangtongPay and assigns the static
        // YWTWebViewActivity.PAY_URL before opening the page. It does not set isPaying.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "pay/getOrderPayInfo.do");
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("payWay", "1408");
        params.addBodyParameter("extend", "1");
        DialogUtils.showLoading(PayMentBangBangActivity.this);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                int errCode = obj.getInteger("errorcode");
                if (100 == errCode) {
                    JSONObject jsonData = obj.getJSONObject("data");
                    yiwangtongOrderNo = jsonData.getJSONObject("reqData").getString("merchantSerialNo");
                    YWTWebViewActivity.PAY_URL = jsonData.getString("payUrl");
                    openYiwangtongWebView(jsonData);
                } else {
                    DialogUtils.showMessage(PayMentBangBangActivity.this, obj.getString("message"));
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * 打开翼网通支付页面
     */
    private void openYiwangtongWebView(JSONObject jsonData) {
        // Builds the request JSON by hand. The top level holds version, charset, sign and
        // signType, and reqData holds 23 fields in a fixed order. Every value is written as a
        // quoted string, so a null value becomes the text "null". The last field has no trailing
        // comma, and "}}" closes both objects.
        String jsonRequestData = "{";
        jsonRequestData += "\"version\":\"" + jsonData.getString("version") + "\",";
        jsonRequestData += "\"charset\":\"" + jsonData.getString("charset") + "\",";
        jsonRequestData += "\"sign\":\"" + jsonData.getString("sign") + "\",";
        jsonRequestData += "\"signType\":\"" + jsonData.getString("signType") + "\",";
        jsonRequestData += "\"reqData\":";
        jsonRequestData += "{";
        jsonRequestData += "\"dateTime\":\"" + jsonData.getJSONObject("reqData").getString("dateTime") + "\",";
        jsonRequestData += "\"date\":\"" + jsonData.getJSONObject("reqData").getString("date") + "\",";
        jsonRequestData += "\"orderNo\":\"" + jsonData.getJSONObject("reqData").getString("orderNo") + "\",";
        jsonRequestData += "\"amount\":\"" + jsonData.getJSONObject("reqData").getString("amount") + "\",";
        jsonRequestData += "\"expireTimeSpan\":\"" + jsonData.getJSONObject("reqData").getString("expireTimeSpan") + "\",";
        jsonRequestData += "\"payNoticeUrl\":\"" + jsonData.getJSONObject("reqData").getString("payNoticeUrl") + "\",";
        jsonRequestData += "\"payNoticePara\":\"" + jsonData.getJSONObject("reqData").getString("payNoticePara") + "\",";
        jsonRequestData += "\"clientIP\":\"" + jsonData.getJSONObject("reqData").getString("clientIP") + "\",";
        jsonRequestData += "\"cardType\":\"" + jsonData.getJSONObject("reqData").getString("cardType") + "\",";
        jsonRequestData += "\"merchantSerialNo\":\"" + jsonData.getJSONObject("reqData").getString("merchantSerialNo") + "\",";
        jsonRequestData += "\"agrNo\":\"" + jsonData.getJSONObject("reqData").getString("agrNo") + "\",";
        jsonRequestData += "\"branchNo\":\"" + jsonData.getJSONObject("reqData").getString("branchNo") + "\",";
        jsonRequestData += "\"merchantNo\":\"" + jsonData.getJSONObject("reqData").getString("merchantNo") + "\",";
        jsonRequestData += "\"mobile\":\"" + jsonData.getJSONObject("reqData").getString("mobile") + "\",";
        jsonRequestData += "\"userID\":\"" + jsonData.getJSONObject("reqData").getString("userID") + "\",";
        jsonRequestData += "\"lon\":\"" + jsonData.getJSONObject("reqData").getString("lon") + "\",";
        jsonRequestData += "\"lat\":\"" + jsonData.getJSONObject("reqData").getString("lat") + "\",";
        jsonRequestData += "\"riskLevel\":\"" + jsonData.getJSONObject("reqData").getString("riskLevel") + "\",";
        jsonRequestData += "\"signNoticeUrl\":\"" + jsonData.getJSONObject("reqData").getString("signNoticeUrl") + "\",";
        jsonRequestData += "\"signNoticePara\":\"" + jsonData.getJSONObject("reqData").getString("signNoticePara") + "\",";
        jsonRequestData += "\"returnUrl\":\"" + jsonData.getJSONObject("reqData").getString("returnUrl") + "\",";
        jsonRequestData += "\"merchantCssUrl\":\"" + jsonData.getJSONObject("reqData").getString("merchantCssUrl") + "\",";
        jsonRequestData += "\"merchantBridgeName\":\"" + jsonData.getJSONObject("reqData").getString("merchantBridgeName") + "\"";
        jsonRequestData += "}}";
        Log.i("YiWangTong", jsonRequestData);
        // The page receives the JSON under "jsonRequestData" along with type 3.
        Intent showWebViewIntent = new Intent(this, YWTWebViewActivity.class);
        showWebViewIntent.putExtra("jsonRequestData", jsonRequestData);
        showWebViewIntent.putExtra("type", 3);
        startActivity(showWebViewIntent);
    }

    /**
     * Creates a separate API object with a null appid, registers the given appid and asks whether
     * WeChat is installed, leaving wxApi untouched.
     */
    private boolean isWxInstalled(String wxAppid) {
        IWXAPI api = WXAPIFactory.createWXAPI(PayMentBangBangActivity.this, null);
        api.registerApp(wxAppid);
        return api.isWXAppInstalled();
    }

    /**
     * 确认微信支付结果
     */
    public void confirmWxPay() {
        // Reports a WeChat payment to appConfirmPay.do using wxOutTradeNo, payType "1" and payWay
        // "1404". errorcode 100 triggers onResult("0"), and any other code shows the server's
        // message. callbackHandler calls it.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "pay/appConfirmPay.do");
        params.addBodyParameter("orderId", wxOutTradeNo);
        params.addBodyParameter("payType", "1");
        params.addBodyParameter("payWay", "1404");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onSuccess(String data) {
                // Stops when the HttpCallback's canContinue is false after super.onSuccess, so obj
                // is not read in that case.
                super.onSuccess(data); if(!canContinue){return;}
                int errCode = obj.getInteger("errorcode");
                if (100 == errCode) {
                    resultCallback.onResult("0");
                } else {
                    DialogUtils.showMessage(PayMentBangBangActivity.this, obj.getString("message"));
                }
            }
        });
    }

    /**
     * 确认支付宝支付结果
     */
    public void confirmAliPay() {
        // Reports an Alipay payment using payOrderId and payWay "1401". alipayHandler calls it on
        // status 9000.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "pay/appConfirmPay.do");
        params.addBodyParameter("orderId", payOrderId);
        params.addBodyParameter("payType", "1");
        params.addBodyParameter("payWay", "1401");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data); if(!canContinue){return;}
                int errCode = obj.getInteger("errorcode");
                if (100 == errCode) {
                    resultCallback.onResult("0");
                } else {
                    DialogUtils.showMessage(PayMentBangBangActivity.this, obj.getString("message"));
                }
            }
        });
    }

    /**
     * 确认翼网通支付结果
     */
    public void confirmYiwangtongPay() {
        // Reports a yiwangtong payment using yiwangtongOrderNo and payWay "1408". callbackHandler
        // calls it when payType is 4.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "pay/appConfirmPay.do");
        params.addBodyParameter("orderId", yiwangtongOrderNo);
        params.addBodyParameter("payType", "1");
        params.addBodyParameter("payWay", "1408");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data); if(!canContinue){return;}
                int errCode = obj.getInteger("errorcode");
                if (100 == errCode) {
                    resultCallback.onResult("0");
                } else {
                    DialogUtils.showMessage(PayMentBangBangActivity.this, obj.getString("message"));
                }
            }
        });
    }


    /**
     * 加载余额
     */
    private void loadAvailablePayInfo() {
        // Sends lat, lon and AppSession.AREA_ID to getAvailablePayInfo.do. On errorcode 100 it
        // shows the balance and disables the balance channel when the balance is below costDiff.
        // For example, pocketMoney "8.00" against costDiff "12.50" disables it, while equal
        // amounts leave it enabled.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "MyWallet/getAvailablePayInfo.do");
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("lon", lon);
        params.addBodyParameter("areaId", AppSession.AREA_ID);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data); if(!canContinue){return;}
                int errCode = obj.getInteger("errorcode");
                if (100 == errCode) {
                    JSONObject jsonData = obj.getJSONObject("data");

                    // A null data object leaves the balance text and listener unchanged.
                    if (jsonData != null) {
                        balanceInfoText.setText("(余额" + jsonData.getString("pocketMoney") + "元)");
                        //余额不足时，置灰余额
                        if (Double.parseDouble(jsonData.getString("pocketMoney")) < Double.parseDouble(costDiff)) {
                            balanceLayout.setOnClickListener(null);
                            balanceTitle.setTextColor(getResources().getColor(R.color.grayFontColor));
                            balanceInfoText.setTextColor(getResources().getColor(R.color.grayFontColor));
                        }
                    }
                } else {
                    DialogUtils.showMessage(PayMentBangBangActivity.this, obj.getString("message"));
                }
            }
        });
    }

    /**
     * A result of "0" means success; the implementation in bindListeners ignores every other
     * value.
     */
    public interface ResultCallback {
        /**
         * 传入0表示支付成功
         */
        void onResult(String result);
    }

    /**
     * what 0 is success: it confirms with the server and then calls onResult("0"). -1 and 800 show
     * a failure, and -2 shows a cancellation. Exceptions are printed rather than thrown. Returning
     * false lets the Handler's own handleMessage run as well.
     */
    public Handler callbackHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            try {
                isPaying = false;
                switch (msg.what) {
                    case 0: {
                        // payType 4 confirms yiwangtong; every other value confirms WeChat.
                        if (payType == 4) {
                            confirmYiwangtongPay();
                        } else {
                            confirmWxPay();
                        }
                        // Called straight after the confirm request is sent, so the activity
                        // finishes before the server replies.
                        resultCallback.onResult("0");
                    }
                    break;
                    case -1: {
                        DialogUtils.showMessage(PayMentBangBangActivity.this, "充值失败");
                    }
                    break;
                    case -2: {
                        DialogUtils.showMessage(PayMentBangBangActivity.this, "取消充值");
                    }
                    break;
                    case 800: {
                        DialogUtils.showMessage(PayMentBangBangActivity.this, "充值失败");
                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    });
}
