/*
 * Shows a full-screen popup in which a VIP user picks a recharge amount and then pays for it
 * through one of three pay ways, and reports success back through a PriorityRefreshListener. The
 * constructor builds the views and fetches the amount list. onItemClick records the chosen amount
 * and enables or greys out each pay way against cached area rules. onClick first moves from the
 * amount page to the pay page; on a later press it asks the server which flow to use and starts
 * it. Each start method stores an order number in a static field, and the matching confirm method
 * later posts that number to the confirm endpoint once a result handler reports success. Much of
 * the state is static, so the latest instance's views, context, activity and listener are the ones
 * the static methods and wxPayHandler act on.
 */
package com.pt365.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pt365.adapter.RechargeGridAdapter;
import com.pt365.activity.crypto.PayResult;
import com.pt365.common.AppSession;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.GrapeGridview;
import com.pt365.utils.ActivityStack;
import com.pt365.utils.TextClickSpan;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.LoginUtils;
import com.pt365.utils.NetworkUtils2;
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
 * Serves as its own click listener for the close area, pay button, pay-way rows and agreement
 * icon, and as the item listener for the amount grid.
 */
public class VipRechargePopup extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Static view references are overwritten by each new instance's initViews, so static methods
     * such as resetPayIcons act on the most recently built popup.
     */
    private static TextView moneyText;
    private static TextView rechargeTitle;
    private static TextView paobiText;
    private TextView remarkText;
    private LinearLayout moneyLayout, detailLayout;
    private LinearLayout weixinLayout, alipayLayout, unionLayout;
    private LinearLayout closeLayout;
    /**
     * Context from the latest constructor, shared by the static handlers and confirm methods for
     * toasts and requests.
     */
    private static Context appContext;
    private static String balance;
    private TextView cityText;
    private TextView balanceText;
    private static ImageView alipayCheck, weixinCheck, unionCheck;
    /**
     * Chosen pay way: 0 for none, 2 for the alipay row, 3 for the weixin row and 4 for the union
     * row. It is set in onClick and reset to 0 by the constructor and by resetPayIcons.
     */
    private static int selectedPayWay;
    private static LinearLayout payLayout;
    /**
     * True while the amount page is shown; the first valid pay-button press sets it to false, so
     * later presses start a payment instead of switching pages.
     */
    public boolean firstStep = true;
    /**
     * Id of the chosen grid item. onClick refuses to go on while it is null or empty, and every
     * pay request sends it.
     */
    private String rechargeId;
    private static String rechargeAmount;
    /**
     * Raised when startAlipay or startWeixinPay hands a payment to the SDK; cleared by both result
     * handlers and by every confirm method.
     */
    public static boolean paying = false;
    /**
     * Pay-way code sent by confirmWeixinPay. onClick sets it to 1420 when the server selects the
     * mini-program flow, and back to 1404 in every other case, errors included.
     */
    private static int wxPayWay = 1404; // 微信充值方式
    /**
     * Static so that a payment result can be posted here without a reference to the popup;
     * msg.what carries the result code.
     */
    public static Handler wxPayHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                // Cleared before the switch, so a message with any code ends the in-flight state.
                paying = false;
                switch (msg.what) {
                    case 0:
                        DialogUtils.showToast(appContext, "充值成功");
                        // On success the order is confirmed on the server with the number stored
                        // by the chosen flow: the union order number when pay way 4 is selected,
                        // otherwise the weixin trade number.
                        if (selectedPayWay == 4) {
                            confirmUnionPay();
                        } else {
                            confirmWeixinPay();
                        }
                        MyVIPActivity.needsReload = true;
                        Toast.makeText(appContext, "跑币充值成功", Toast.LENGTH_SHORT).show();
                        // The flag "0" is the same value that every confirm success passes to the
                        // listener.
                        listener.refreshPriorityUI("0");
                        break;
                    // -1 and 800 both show the failure toast, while -2 reports that the user
                    // cancelled.
                    case -1:
                        DialogUtils.showToast(appContext, "充值失败");
                        break;
                    case -2:
                        DialogUtils.showToast(appContext, "取消充值");
                        break;
                    case 800:
                        DialogUtils.showToast(appContext, "充值失败");
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning false lets the Handler's own handleMessage run as well; the default
            // implementation of that method is empty.
            return false;
        }
    });

    // 支付宝订单号，确认支付时使用
    private static String alipayOutTradeNo;
    private GrapeGridview amountGrid;
    private TextView alipayLabel, weixinLabel, unionLabel, agreementText;
    private ImageView alipayIcon, unionIcon, weixinIcon, agreementIcon;
    private TextView unionErrText, alipayErrText, weixinErrText;
    /**
     * The original label colors and error-text visibilities are captured in initViews, so
     * enablePayWay can restore an option that onItemClick greyed out earlier.
     */
    private ColorStateList unionLabelColor, alipayLabelColor, weixinLabelColor;
    private int unionErrVisibility, alipayErrVisibility, weixinErrVisibility;
    private RechargeGridAdapter amountAdapter;
    private String amountText;
    protected JSONObject rechargeConfig;
    /**
     * Amount options loaded by loadRechargeInfo. onItemClick reads the entry at the clicked
     * position, so the grid and this list must hold the same items in the same order.
     */
    private JSONArray rechargeList;
    private static TextView titleText;
    private static TextView successText;
    /**
     * Starts empty and is filled by startWeixinPay before confirmWeixinPay reads it.
     */
    private static String wxOutTradeNo = "";
    private static MyVIPActivity vipActivity;
    /**
     * Stays at -1 until an amount is tapped; the page-switch check in onClick needs a real index.
     */
    private int selectedIndex = -1;
    private String vipLevel;
    /**
     * Toggled by the agreement icon; it must be true before a pay-page press can start any
     * payment.
     */
    private boolean agreed = false;
    protected IWXAPI wxApi;
    /**
     * Sum of the recharge amount and the bonus for the chosen item, computed in onItemClick.
     */
    private static double totalAmount;
    private TextView payButton;
    private String spareText1, spareText2, spareText3, spareText4, spareText5;
    private View contentView;
    /**
     * Filled from the merchantSerialNo in requestUnionPay's response and sent later by
     * confirmUnionPay.
     */
    private static String unionOrderNo = "";
    /**
     * Listener from the latest constructor. Confirm successes and both success handlers call it
     * with "0".
     */
    private static PriorityRefreshListener listener;

    /**
     * Callback the host implements to redraw its priority UI after a successful recharge.
     */
    public interface PriorityRefreshListener {
        void refreshPriorityUI(String flag);
    }

    /**
     * Order matters here: the statics and vipLevel are set before initViews and loadRechargeInfo,
     * because both of those read them.
     */
    public VipRechargePopup(final Context context, MyVIPActivity activity, String balance, String vipLV, PriorityRefreshListener listener2) {
        super(context);
        appContext = context;
        VipRechargePopup.balance = balance;
        listener = listener2;
        vipActivity = activity;
        vipLevel = vipLV;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.viprecharge_popwindow,
                null);

        // With clipping off and MATCH_PARENT in both directions, the popup and its backdrop fill
        // the whole screen.
        setClippingEnabled(false);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Takes focus so the popup gets input ahead of the activity below it.
        setFocusable(true);

        setAnimationStyle(R.style.MyDialogAnim);
        // Semi-transparent black backdrop drawn behind the dialog content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        // Touches above the top of out_layout count as outside the dialog, and releasing one
        // (action 1) dismisses the popup. Returning true consumes any touch that no child view
        // handled.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // For example, if out_layout's top is at 600 px, a release at y = 400 dismisses
                // the popup and a release at y = 700 does not.
                int top = VipRechargePopup.this.contentView.findViewById(R.id.out_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == 1 && y < top) {
                    VipRechargePopup.this.dismiss();
                }
                return true;
            }
        });
        // Resets the static pay way, which may still hold an earlier popup's choice.
        selectedPayWay = 0;
        initViews(contentView);
        loadRechargeInfo();

    }

    /**
     * 判断微信是否安装
     */
    private boolean isWeixinInstalled(String weixinId) {
        // Registers the given app id on a fresh API object, then asks the SDK whether the client
        // app is installed on the device.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(appContext, null);
        msgApi.registerApp(weixinId);
        return msgApi.isWXAppInstalled();

    }

    /**
     * Rebuilds the server's data object as a JSON string by hand, one field at a time, writing
     * every value as a quoted string. It then passes the string, with type 4, to
     * YWTWebViewActivity. Each getJSONObject("reqData") call reads the same nested object from the
     * source.
     */
    private void openUnionPayWeb(JSONObject jsonuDataSrc) {
        String jsonData = "{\"version\":\"" + jsonuDataSrc.getString("version") + "\",";
        jsonData += "\"charset\":\"" + jsonuDataSrc.getString("charset") + "\",";
        jsonData += "\"sign\":\"" + jsonuDataSrc.getString("sign") + "\",";
        jsonData += "\"signType\":\"" + jsonuDataSrc.getString("signType") + "\",";
        jsonData += "\"reqData\":";
        jsonData += "{";
        jsonData += "\"dateTime\":\"" + jsonuDataSrc.getJSONObject("reqData").getString("dateTime") + "\",";
        jsonData += "\"date\":\"" + jsonuDataSrc.getJSONObject("reqData").getString("date") + "\",";
        jsonData += "\"orderNo\":\"" + jsonuDataSrc.getJSONObject("reqData").getString("orderNo") + "\",";
        jsonData += "\"amount\":\"" + jsonuDataSrc.getJSONObject("reqData").getString("amount") + "\",";
        jsonData += "\"expireTimeSpan\":\"" + jsonuDataSrc.getJSONObject("reqData").getString("expireTimeSpan") + "\",";
        jsonData += "\"payNoticeUrl\":\"" + jsonuDataSrc.getJSONObject("reqData").getString("payNoticeUrl") + "\",";
        jsonData += "\"payNoticePara\":\"" + jsonuDataSrc.getJSONObject("reqData").getString("payNoticePara") + "\",";
        jsonData += "\"clientIP\":\"" + jsonuDataSrc.getJSONObject("reqData").getString("clientIP") + "\",";
        jsonData += "\"cardType\":\"" + jsonuDataSrc.getJSONObject("reqData").getString("cardType") + "\",";
        jsonData += "\"merchantSerialNo\":\"" + jsonuDataSrc.getJSONObject("reqData").getString("merchantSerialNo") + "\",";
        jsonData += "\"agrNo\":\"" + jsonuDataSrc.getJSONObject("reqData").getString("agrNo") + "\",";
        jsonData += "\"branchNo\":\"" + jsonuDataSrc.getJSONObject("reqData").getString("branchNo") + "\",";
        jsonData += "\"merchantNo\":\"" + jsonuDataSrc.getJSONObject("reqData").getString("merchantNo") + "\",";
        jsonData += "\"mobile\":\"" + jsonuDataSrc.getJSONObject("reqData").getString("mobile") + "\",";
        jsonData += "\"userID\":\"" + jsonuDataSrc.getJSONObject("reqData").getString("userID") + "\",";
        jsonData += "\"lon\":\"" + jsonuDataSrc.getJSONObject("reqData").getString("lon") + "\",";
        jsonData += "\"lat\":\"" + jsonuDataSrc.getJSONObject("reqData").getString("lat") + "\",";
        jsonData += "\"riskLevel\":\"" + jsonuDataSrc.getJSONObject("reqData").getString("riskLevel") + "\",";
        jsonData += "\"signNoticeUrl\":\"" + jsonuDataSrc.getJSONObject("reqData").getString("signNoticeUrl") + "\",";
        jsonData += "\"signNoticePara\":\"" + jsonuDataSrc.getJSONObject("reqData").getString("signNoticePara") + "\",";
        jsonData += "\"returnUrl\":\"" + jsonuDataSrc.getJSONObject("reqData").getString("returnUrl") + "\",";
        jsonData += "\"merchantCssUrl\":\"" + jsonuDataSrc.getJSONObject("reqData").getString("merchantCssUrl") + "\",";
        jsonData += "\"merchantBridgeName\":\"" + jsonuDataSrc.getJSONObject("reqData").getString("merchantBridgeName") + "\"";
        jsonData += "}}";

        Log.i("YiWangTong", jsonData);

        Intent it = new Intent(appContext,
                YWTWebViewActivity.class);
        it.putExtra("jsonRequestData", jsonData);
        it.putExtra("type", 4);
        appContext.startActivity(it);
    }

    /**
     * Clears the selection and unchecks all three pay-way icons. Each row's click handler calls
     * this first and then checks its own icon, so only one check mark shows.
     */
    private static void resetPayIcons() {
        selectedPayWay = 0;
        alipayCheck.setImageResource(R.drawable.zf_xuan_weixuan);
        weixinCheck.setImageResource(R.drawable.zf_xuan_weixuan);
        unionCheck.setImageResource(R.drawable.zf_xuan_weixuan);
    }

    /**
     * Tells the server that the alipay order in alipayOutTradeNo has been paid, sending payCode as
     * payWay. Both alipay flows fill that number, and the success handler and confirmSelectedPay
     * pass 1401.
     */
    public static void confirmPay(int payCode) {
        paying = false;
        final HttpCommonParams params = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                        + "pay/appConfirmPay.do");

        params.addBodyParameter("orderId", alipayOutTradeNo);
        params.addBodyParameter("payType", "0");
        params.addBodyParameter("payWay", payCode + "");

        // super.onSuccess runs first; the method then stops when canContinue is false, and
        // otherwise checks the errorcode in obj.
        HttpUtil.doPost(vipActivity, params, new HttpCallback(vipActivity, params) {
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                // Errorcode 100 counts as success for every request in this class; any other code
                // shows the server's message.
                if (100 == obj.getInteger("errorcode")) {
                    listener.refreshPriorityUI("0");
                } else {
                    DialogUtils.showToast(appContext, obj.getString("message"));
                }
            }

        });
    }

    /**
     * Same confirm request as confirmPay, but for the order number saved by requestUnionPay and
     * with a fixed payWay of 1408, the same code that requestUnionPay sends.
     */
    public static void confirmUnionPay() {
        paying = false;
        final HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/appConfirmPay.do");
        params.addBodyParameter("orderId", unionOrderNo);
        params.addBodyParameter("payType", "0");
        params.addBodyParameter("payWay", "1408");
        HttpUtil.doPost(vipActivity, params, new HttpCallback(vipActivity, params) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    listener.refreshPriorityUI("0");
                } else {
                    DialogUtils.showToast(appContext, obj.getString("message"));
                }
            }
        });
    }

    /**
     * Confirms the order saved by startWeixinPay with whichever of 1404 or 1420 onClick last
     * stored in wxPayWay.
     */
    public static void confirmWeixinPay() {
        paying = false;

        final HttpCommonParams params = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                        + "pay/appConfirmPay.do");

        params.addBodyParameter("orderId", wxOutTradeNo);
        params.addBodyParameter("payType", "0");
        params.addBodyParameter("payWay", wxPayWay + "");

        HttpUtil.doPost(vipActivity, params, new HttpCallback(vipActivity, params) {
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    listener.refreshPriorityUI("0");
                } else {
                    DialogUtils.showToast(appContext, obj.getString("message"));
                }
            }
        });
    }

    /**
     * Dispatches to the confirm method that matches selectedPayWay. When no pay way is selected
     * (0), it only clears paying.
     */
    public static void confirmSelectedPay() {
        paying = false;
        if (selectedPayWay == 4) {
            confirmUnionPay();
        } else if (selectedPayWay == 3) {
            confirmWeixinPay();
        } else if (selectedPayWay == 2) {
            confirmPay(1401);
        }
    }

    // 查询充值配置信息及配置的赠送规则
    @SuppressWarnings("unused")
    private void loadRechargeInfo() {

        // Fetches the amount options for this VIP level and area. When the session has no city
        // code, the area falls back to the CityCode saved in SpUtil.
        HttpCommonParams params = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                        + "tUserVip/getVipRechargeInfo.do");
        params.addBodyParameter("vipLevel", vipLevel);
        String areaId = AppSession.CurrentCityCode;
        if (TextUtils.isEmpty(areaId)) {
            areaId = SpUtil.getString(appContext, "CityCode");
        }
        params.addBodyParameter("areaId", areaId);

        HttpUtil.doPost(vipActivity, params, new HttpCallback(vipActivity, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }

                // A null data array leaves rechargeList and the grid unchanged.
                if (100 == obj.getInteger("errorcode")) {
                    rechargeList = obj.getJSONArray("data");
                    if (rechargeList != null) {
                        amountAdapter.setData(rechargeList);
                    }

                } else {
                    DialogUtils.showToast(appContext, obj.getString("message"));
                }
            }
        });
    }

    /**
     * Binds the views of both pages from the inflated layout and registers this class as their
     * click listener. The pay-way rows attached here may be detached and reattached later by
     * onItemClick.
     */
    private void initViews(View contentView) {
        // 第二界面
        moneyText = (TextView) contentView.findViewById(R.id.tv_Rmoney);
        paobiText = (TextView) contentView.findViewById(R.id.tv_Rpaobi);
        remarkText = (TextView) contentView.findViewById(R.id.tv_remark);
        moneyLayout = (LinearLayout) contentView.findViewById(R.id.ll_Rmoney);
        detailLayout = (LinearLayout) contentView.findViewById(R.id.ll_Rdetail);
        cityText = (TextView) contentView.findViewById(R.id.tv_city);
        // The city name is read only once here, so the label does not follow later city changes.
        cityText.setText("您当前充值城市：" + AppSession.CurrentCity + "(即赠送跑币可使用的城市)");
        // 第一界面
        rechargeTitle = (TextView) contentView.findViewById(R.id.tv_recharge_title);
        payButton = (TextView) contentView.findViewById(R.id.zhifu_btn);
        alipayLayout = (LinearLayout) contentView.findViewById(R.id.check_zhifubao_ll);
        weixinLayout = (LinearLayout) contentView.findViewById(R.id.check_weixin_ll);
        unionLayout = (LinearLayout) contentView.findViewById(R.id.check_yinlian_ll);
        weixinLabel = (TextView) contentView.findViewById(R.id.textViewe2);
        unionLabel = (TextView) contentView.findViewById(R.id.textViewe233);
        alipayLabel = (TextView) contentView.findViewById(R.id.textView2);
        alipayCheck = (ImageView) contentView.findViewById(R.id.payselect2);
        weixinCheck = (ImageView) contentView.findViewById(R.id.payselect3);
        unionCheck = (ImageView) contentView.findViewById(R.id.payselect4);
        agreementIcon = (ImageView) contentView.findViewById(R.id.agreement);

        payButton.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        unionLayout.setOnClickListener(this);
        agreementIcon.setOnClickListener(this);

        closeLayout = (LinearLayout) contentView.findViewById(R.id.ll_top_close);
        balanceText = (TextView) contentView.findViewById(R.id.tv_money);
        titleText = (TextView) contentView.findViewById(R.id.tv_title);
        successText = (TextView) contentView.findViewById(R.id.tv_success);
        payLayout = (LinearLayout) contentView.findViewById(R.id.ll_zhifu);

        balanceText.setText(balance);
        closeLayout.setOnClickListener(this);

        amountGrid = (GrapeGridview) contentView.findViewById(R.id.gridView);
        amountGrid.setOnItemClickListener(this);
        // The adapter is created with selectedIndex, which is -1 at this point, so no item starts
        // out highlighted.
        amountAdapter = new RechargeGridAdapter(appContext, selectedIndex);
        amountGrid.setAdapter(amountAdapter);

        weixinIcon = (ImageView) contentView.findViewById(R.id.imageView2);
        unionIcon = (ImageView) contentView.findViewById(R.id.imageVie2w2);
        alipayIcon = (ImageView) contentView.findViewById(R.id.imageView1);

        weixinLabel = (TextView) contentView.findViewById(R.id.textViewe2);
        unionLabel = (TextView) contentView.findViewById(R.id.textViewe233);
        alipayLabel = (TextView) contentView.findViewById(R.id.textView2);

        unionErrText = (TextView) contentView.findViewById(R.id.textView23333);
        alipayErrText = (TextView) contentView.findViewById(R.id.textView1);
        weixinErrText = (TextView) contentView.findViewById(R.id.textView233);
        // These snapshots hold the layout's default styling and are taken before onItemClick can
        // change anything.
        unionLabelColor = unionLabel.getTextColors();
        alipayLabelColor = alipayLabel.getTextColors();
        weixinLabelColor = weixinLabel.getTextColors();
        unionErrVisibility = unionErrText.getVisibility();
        alipayErrVisibility = alipayErrText.getVisibility();
        weixinErrVisibility = weixinErrText.getVisibility();

        agreementText = (TextView) contentView.findViewById(R.id.txt_agreement);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("同意《乐行快跑网会员服务协议》");
        // Indices 2 to 15 cover everything after the two-character lead-in, brackets included, so
        // only the bracketed agreement title is clickable. Tapping it opens the agreement page
        // full screen in OrderActivityWebView.
        spannableString.setSpan(new TextClickSpan() {
            @Override
            public void onClick(View widget) {
                Intent vipIntent = new Intent(vipActivity, OrderActivityWebView.class);
                vipIntent.putExtra("title", "乐行快跑网会员充值协议");
                vipIntent.putExtra("fullFlag", "1");
                vipIntent.putExtra("url", "http://wcs.service.example/orderApp/rechargeAgreement/index.html");
                vipActivity.startActivity(vipIntent);
            }
        }, 2, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setHighlightColor(Color.TRANSPARENT); // 设置点击后的颜色为透明，否则会一直出现高亮
        // LinkMovementMethod is what routes taps on the TextView to the clickable span.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableString);
    }

    /**
     * Asks the server for a signed union payment request for the chosen item. account is the
     * amount charged: amountText, or 0.01 when AppSession.VERSION_ISCESHI is set. The agreement
     * number is the stored userId followed by "00".
     */
    public void requestUnionPay(String account) {
        final HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getRechargeInfo.do");
        params.addBodyParameter("rechargeId", rechargeId);
        params.addBodyParameter("total_fee", account);
        params.addBodyParameter("agrNo", SpUtil.getString(appContext, "userId") + "00");
        params.addBodyParameter("order_id", AppSession.ORDER_ID);
        params.addBodyParameter("type", "0");
        params.addBodyParameter("clientIP", NetworkUtils2.getIpAddress2(appContext));
        params.addBodyParameter("payWay", "1408");

        DialogUtils.showDefaultLoadingDialog(vipActivity);
        HttpUtil.doPost(vipActivity, params, new HttpCallback(vipActivity, params) {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonuDataSrc = obj.getJSONObject("data");
                    // merchantSerialNo is kept as the order number that confirmUnionPay sends
                    // later. payUrl is placed in YWTWebViewActivity.PAY_URL before openUnionPayWeb
                    // starts that activity.
                    unionOrderNo = jsonuDataSrc.getJSONObject("reqData").getString("merchantSerialNo");
                    YWTWebViewActivity.PAY_URL = jsonuDataSrc.getString("payUrl");
                    openUnionPayWeb(jsonuDataSrc);
                } else {
                    DialogUtils.showToast(appContext, obj.getString("message"));
                }
            }
        });
    }

    /**
     * Handles every clickable view in the popup. The pay button drives the two-page flow, the
     * pay-way rows set selectedPayWay, and the agreement icon toggles agreed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_top_close:
                this.dismiss();
                break;
            case R.id.zhifu_btn:
                // Without a chosen amount, neither page can go any further.
                if (rechargeId == null || rechargeId.equals("")) {
                    Toast.makeText(appContext, "请选择充值金额", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The first valid press only swaps the amount page for the pay page; no
                    // request is sent until the next press.
                    if (firstStep && !StringUtils.isEmpty(amountText) && selectedIndex != -1) {
                        // 第一界面->第二界面
                        remarkText.setVisibility(View.GONE); // 隐藏remark
                        amountGrid.setVisibility(View.GONE);
                        contentView.findViewById(R.id.view_bottom).setVisibility(View.VISIBLE); // 显示底线
                        contentView.findViewById(R.id.view_page1).setVisibility(View.GONE);
                        weixinLayout.setVisibility(View.VISIBLE);
                        alipayLayout.setVisibility(View.VISIBLE);
                        rechargeTitle.setVisibility(View.GONE);
                        balanceText.setVisibility(View.GONE);
                        moneyLayout.setVisibility(View.VISIBLE);
                        detailLayout.setVisibility(View.VISIBLE);
                        firstStep = false;
                    } else {
                        // On the pay page, agreement is checked before the pay way, and both are
                        // checked before any request goes out.
                        if (!agreed) {
                            DialogUtils.showToast(appContext, "请同意并勾选《乐行快跑网会员服务协议》");
                            return;
                        }
                        if (selectedPayWay == 0) {
                            DialogUtils.showToast(appContext, "请选择支付方式");
                        } else if (("2").equals(selectedPayWay + "")) {
                            // The area id is CurrentCityCode unless that equals the empty string,
                            // in which case AREA_ID is used; apart from that, both branches are
                            // identical.
                            if (!("").equals(AppSession.CurrentCityCode)) {
                                HttpCommonParams params1 = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getAlipayWay.do");
                                params1.addBodyParameter("areaId", AppSession.CurrentCityCode);
                                // The server picks the alipay flow. Data 1423 opens the QR flow;
                                // any other data, a non-100 errorcode or a request error falls
                                // back to the in-app SDK flow.
                                HttpUtil.doPost(vipActivity, params1, new HttpCallback(vipActivity, params1) {

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {
                                        super.onError(ex, isOnCallback);
                                        startAlipay(amountText);
                                    }

                                    @Override
                                    public void onSuccess(String result) {
                                        super.onSuccess(result);

                                        if (100 == obj
                                                .getInteger("errorcode")) {
                                            if (1423 == obj
                                                    .getInteger("data")) {
                                                startAlipayQr(amountText);
                                            } else {
                                                startAlipay(amountText);
                                            }
                                        } else {
                                            startAlipay(amountText);
                                        }
                                    }
                                });

                            } else {
                                HttpCommonParams params2 = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getAlipayWay.do");
                                params2.addBodyParameter("areaId", AppSession.AREA_ID);
                                HttpUtil.doPost(vipActivity, params2, new HttpCallback(vipActivity, params2) {

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {
                                        super.onError(ex, isOnCallback);
                                        startAlipay(amountText);
                                    }

                                    @Override
                                    public void onSuccess(String result) {
                                        super.onSuccess(result);

                                        if (100 == obj
                                                .getInteger("errorcode")) {
                                            if (1423 == obj
                                                    .getInteger("data")) {
                                                startAlipayQr(amountText);
                                            } else {
                                                startAlipay(amountText);
                                            }
                                        } else {
                                            startAlipay(amountText);
                                        }
                                    }
                                });
                            }
                        } else if (("3").equals(selectedPayWay + "")) {
                            // Uses the same area choice as the alipay branch. Data 1420 launches
                            // the mini program; everything else, errors included, uses app pay.
                            // wxPayWay is set before each start call, so confirmWeixinPay later
                            // sends the matching code.
                            if (!("").equals(AppSession.CurrentCityCode)) {
                                HttpCommonParams params1 = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getWinXinpayWay.do");
                                params1.addBodyParameter("areaId", AppSession.CurrentCityCode);
                                HttpUtil.doPost(vipActivity, params1, new HttpCallback(vipActivity, params1) {

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {
                                        super.onError(ex, isOnCallback);
                                        wxPayWay = 1404;
                                        startWeixinPay();
                                    }

                                    @Override
                                    public void onSuccess(String result) {
                                        super.onSuccess(result);

                                        if (100 == obj
                                                .getInteger("errorcode")) {
                                            if (1420 == obj.getInteger("data")) {
                                                wxPayWay = 1420;
                                                startWeixinMiniProgram(); // 微信小程序支付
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
                            } else {
                                HttpCommonParams params2 = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getWinXinpayWay.do");
                                params2.addBodyParameter("areaId", AppSession.AREA_ID);
                                HttpUtil.doPost(vipActivity, params2, new HttpCallback(vipActivity, params2) {

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {
                                        super.onError(ex, isOnCallback);
                                        wxPayWay = 1404;
                                        startWeixinPay();
                                    }

                                    @Override
                                    public void onSuccess(String result) {
                                        super.onSuccess(result);

                                        if (100 == obj
                                                .getInteger("errorcode")) {
                                            if (1420 == obj.getInteger("data")) {
                                                wxPayWay = 1420;
                                                startWeixinMiniProgram(); // 微信小程序支付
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
                            }
                        } else if (("4").equals(selectedPayWay + "")) {
                            // When VERSION_ISCESHI is set, the union request charges 0.01 instead
                            // of the chosen amount.
                            if (AppSession.VERSION_ISCESHI) {
                                requestUnionPay("0.01");
                            } else {
                                requestUnionPay(amountText);
                            }

                        }
                    }
                }
                break;
            case R.id.check_zhifubao_ll:
                // Each pay-way row clears all check marks, then checks its own icon and records
                // its code.
                resetPayIcons();
                alipayCheck.setImageResource(R.drawable.zf_xuan_xuanzhong);
                selectedPayWay = 2;
                break;
            case R.id.check_weixin_ll:
                resetPayIcons();
                weixinCheck.setImageResource(R.drawable.zf_xuan_xuanzhong);
                selectedPayWay = 3;
                break;
            case R.id.check_yinlian_ll:
                resetPayIcons();
                unionCheck.setImageResource(R.drawable.zf_xuan_xuanzhong);
                selectedPayWay = 4;
                break;
            case R.id.agreement: // 同意服务协议
                // Each tap flips the flag and swaps the check icon to match it.
                agreed = !agreed;
                if (agreed)
                    agreementIcon.setImageResource(R.mipmap.xuanzhong_icon);
                else agreementIcon.setImageResource(R.mipmap.weixuanzhong_icon);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
        amountAdapter.setPosition(position);
        amountAdapter.notifyDataSetChanged();
        JSONObject dataJsonObject = (JSONObject) rechargeList.get(position);
        // 赠送跑币
        double balanceReward = Double.parseDouble(dataJsonObject
                .getString("balanceReward"));
        // 充值到账
        double rechargeAccount = Double.parseDouble(dataJsonObject
                .getString("rechargeAccount"));
        remarkText.setText(dataJsonObject.getString("remark"));
        moneyText.setText(rechargeAccount + "");
        // paobiText shows the same remark as remarkText.
        paobiText.setText(dataJsonObject.getString("remark"));
        rechargeAmount = rechargeAccount + "";
        rechargeId = dataJsonObject.getString("rechargeId");
        amountText = rechargeAccount + "";
        totalAmount = balanceReward + rechargeAccount;
        Resources res = appContext.getResources();
        float density = res.getDisplayMetrics().density;

        // 获取充值限额详情
        JSONObject areaRuleObj = (JSONObject) SpUtil.getObject(appContext, "areaRule");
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

        // The general messages are set first, so a quota message can replace them below.
        weixinErrText.setText(errMsgWeixin);
        unionErrText.setText(errMsgOnenet);
        alipayErrText.setText(errMsgAli);
        // 判断微信支付禁用状态
        if ("0".equals(payTypeWeixin) || "2".equals(payTypeWeixin) || (Double.parseDouble(amountText) > Double.parseDouble(quotaWeixin))) {
            if (Double.parseDouble(amountText) > Double.parseDouble(quotaWeixin)) {
                weixinErrText.setText(quotaMsgWeixin);
            }
            weixinLabel.setTextColor(appContext.getResources().getColor(R.color.grayFontColor));
            weixinErrText.setVisibility(View.VISIBLE);
            weixinLayout.setOnClickListener(null);
            weixinIcon.setImageResource(R.drawable.icon_wexin_nor);
            weixinErrText.setTextColor(appContext.getResources().getColor(R.color.grayFontColor));
        } else {
            weixinIcon.setImageResource(R.drawable.icon_wexin);
            // enablePayWay reattaches the listener and restores the captured color and visibility;
            // the icon is then resized to a 20 dp square using the screen density.
            enablePayWay(weixinLayout, weixinLabel, weixinLabelColor, weixinErrText, weixinErrVisibility);
            weixinIcon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dipToPxWithScale(20f, density), DensityUtil.dipToPxWithScale(20f, density)));
        }

        // 判断一网通支付禁用状态
        if ("0".equals(payTypeOnenet) || "2".equals(payTypeOnenet) || (Double.parseDouble(amountText) > Double.parseDouble(quotaOnenet))) {
            if (Double.parseDouble(amountText) > Double.parseDouble(quotaOnenet)) {
                unionErrText.setText(quotaMsgOnenet);
            }
            unionLabel.setTextColor(appContext.getResources().getColor(R.color.grayFontColor));
            unionErrText.setVisibility(View.VISIBLE);
            unionLayout.setOnClickListener(null);
            unionIcon.setImageResource(R.drawable.icon_yiwangtong_nor);
            unionErrText.setTextColor(appContext.getResources().getColor(R.color.grayFontColor));
        } else {
            unionIcon.setImageResource(R.drawable.icon_yiwangtong);
            enablePayWay(unionLayout, unionLabel, unionLabelColor, unionErrText, unionErrVisibility);
            unionIcon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dipToPxWithScale(20f, density), DensityUtil.dipToPxWithScale(20f, density)));
        }

        // 判断支付宝支付方式
        if ("0".equals(payTypeAli) || "2".equals(payTypeAli) || (Double.parseDouble(amountText) > Double.parseDouble(quotaAli))) {
            if (Double.parseDouble(amountText) > Double.parseDouble(quotaAli)) {
                alipayErrText.setText(quotaMsgAli);
            }
            alipayLabel.setTextColor(appContext.getResources().getColor(R.color.grayFontColor));
            alipayErrText.setVisibility(View.VISIBLE);
            alipayLayout.setOnClickListener(null);
            alipayIcon.setImageResource(R.drawable.icon_zhifubao_nor);
            alipayErrText.setTextColor(appContext.getResources().getColor(R.color.grayFontColor));
        } else {
            alipayIcon.setImageResource(R.drawable.icon_zhifubao);
            enablePayWay(alipayLayout, alipayLabel, alipayLabelColor, alipayErrText, alipayErrVisibility);
            alipayIcon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dipToPxWithScale(20f, density), DensityUtil.dipToPxWithScale(20f, density)));
        }
    }

    /**
     * Undoes the disabling done in onItemClick: clicks go to this class again, and the label color
     * and error-text visibility return to the values initViews captured.
     */
    private void enablePayWay(LinearLayout layout, TextView label, ColorStateList labelColor, TextView errText, int errVisibility) {
        layout.setOnClickListener(this);
        label.setTextColor(labelColor);
        errText.setVisibility(errVisibility);
    }

    /**
     * Created with the looper of the thread that builds the popup, so the SDK result posted from
     * the pay thread is handled there, along with its toasts and listener calls.
     */
    @SuppressLint("HandlerLeak")
    private Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            paying = false;
            switch (msg.what) {
                case 1:
                    // PayResult wraps the map returned by payV2; only resultStatus and the memo
                    // decide the outcome.
                    PayResult payResult = new PayResult((Map) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(appContext, "跑币充值成功", Toast.LENGTH_SHORT)
                                .show();
                        MyVIPActivity.needsReload = true;
                        confirmPay(1401);
                        listener.refreshPriorityUI("0");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(appContext, "充值结果确认中", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(appContext, payResult.getMemo(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    // Code 2 shows msg.obj as a check result.
                    Toast.makeText(appContext, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    // 支付宝支付
    public void startAlipay(String prize) {
        // Requests order data for code 1401 at the given price. onResult saves out_trade_no for
        // confirmPay, marks paying, and runs payV2 on a new thread because that call blocks until
        // the user finishes in the SDK. It then posts the result as message 1 to alipayHandler.
        new HttpUtil().getPayInfo(appContext, rechargeId, "1401", "0", prize, "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(final JSONObject data) {
                alipayOutTradeNo = data.getString("out_trade_no");
                paying = true;
                final String orderInfo = data.getString("body");
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(vipActivity);
                        Map<String, String> result = alipay.payV2(orderInfo, true); // orderInfo为服务器获取的订单信息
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

    // 支付宝当面付支付
    public void startAlipayQr(String prize) {
        // Requests a QR order with code 1423 and opens its qr_code through an alipays scheme URI.
        // The result comes back to vipActivity under request code 14232. out_trade_no is saved, so
        // confirmPay can confirm this order as well.
        new HttpUtil().getPayInfo(appContext, rechargeId, "1423", "0", prize, "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(final JSONObject data) {
                alipayOutTradeNo = data.getString("out_trade_no");
                String qrCodeUrl = "alipays://platformapi/startapp?saId=10000007&qrcode=" + data.getString("qr_code");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(qrCodeUrl));
                vipActivity.startActivityForResult(intent,
                        14232);
            }
        });
    }

    // 微信小程序支付
    public void startWeixinMiniProgram() {
        // Stops with a toast when the client app is not installed. The mini-program path carries
        // the recharge id, the top activity's session id and type 0; no order number is stored by
        // this method.
        boolean boo = isWeixinInstalled(AppSession.WEICHATPAYID);
        if (!boo) {
            Toast.makeText(appContext, "请安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        String weichatpayid = AppSession.WEICHATPAYID;
        IWXAPI api = WXAPIFactory.createWXAPI(appContext, weichatpayid);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = AppSession.WEICHATMINIPAYID; // 拉起的小程序的username
        req.path = "/pages/xh_pay/xh_pay" + "?orderId=" + rechargeId + "&sessionID=" + LoginUtils.getSessionId(ActivityStack.getTopActivity())
                + "&type=0";
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 可选打开
        // 开发版，体验版和正式版
        api.sendReq(req);
    }

    // 微信支付
    @SuppressWarnings("unused")
    public void startWeixinPay() {
        // Requests app-pay data for code 1404 and the current amountText. The API object is
        // created once, with the appid from the first response, and then reused.
        new HttpUtil().getPayInfo(appContext, rechargeId, "1404", "0", amountText, "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject data) {
                paying = true;
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(appContext, data.getString("appid"));
                }
                boolean isPaySupported = isWeixinInstalled(data.getString("appid"));
                // 对应各个参数判空
                String appid = data.getString("appid");
                String noncestr = data.getString("noncestr");
                String partnerid = data.getString("partnerid");
                // The trade number is stored before the fields are checked, so it is set even when
                // the request is dropped below.
                wxOutTradeNo = data.getString("out_trade_no");
                // An empty appid, partnerid or noncestr ends the attempt with a retry toast before
                // anything is sent to the SDK.
                if (StringUtils.isEmpty(appid) || StringUtils.isEmpty(partnerid) || StringUtils.isEmpty(noncestr)) {
                    Toast.makeText(appContext, "充值失败，请重试", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // PayReq is filled field by field from the server response and handed to the SDK.
                if (isPaySupported) {
                    PayReq request = new PayReq();
                    request.appId = data.getString("appid");
                    request.partnerId = data.getString("partnerid");
                    request.prepayId = data.getString("prepayid");
                    request.nonceStr = data.getString("noncestr");
                    request.timeStamp = data.getString("timestamp");
                    request.packageValue = data.getString("package");
                    request.sign = data.getString("sign");
                    wxApi.sendReq(request);
                } else {
                    Toast.makeText(appContext, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
