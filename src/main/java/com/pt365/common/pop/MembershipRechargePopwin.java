/*
 * A full-screen popup over a dimmed backdrop that drives one payment for a membership top-up. The
 * constructor inflates the views, shows the current city, fills the top-up through setdata and
 * publishes its WeChat handler in the static handler field. A pay tap asks the server for payment
 * data for the chosen way. Alipay then runs on a worker thread and answers alipayHandler, while
 * WeChat is handed to the WeChat app and answers through the static handler. Both paths store
 * tradeNo and keep payWay, which confirmPay sends to the server; each new popup replaces the
 * static handler, so only the last one created receives WeChat results.
 */
package com.pt365.common.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pt365.activity.MembershipRechargeActivity;
import com.pt365.activity.crypto.PayResult;
import com.pt365.common.AppSession;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 会员充值支付弹窗: shows the chosen top-up (remark and cost), lets the user pick Alipay or WeChat,
 * asks pay/startPay.do for the payment of the top-up and hands it to the SDK. A paid answer is
 * confirmed with pay/appConfirmPay.do, then the listener gets "0" and the top-up screen reloads
 * when it resumes (needRefresh).
 * The WeChat answer comes back through WXPayEntryActivity to {@link #handler} while
 * {@link #isRecharge} is set.
 */
public class MembershipRechargePopwin extends PopupWindow implements View.OnClickListener {

    /** 微信支付结果 (errCode) from WXPayEntryActivity, read while isRecharge is true. */
    public static Handler handler;
    /** True from the WeChat request until its answer. */
    public static boolean isRecharge = false;

    /**
     * Used for toasts, HTTP calls and the Alipay PayTask.
     */
    private final Activity activity;
    private final PriorityListener listener;
    /**
     * rechargeId and rechargeCost go to getPayInfo as they are; remark is only shown.
     */
    private String remark, rechargeCost, rechargeId;
    /**
     * Set from out_trade_no of each getPayInfo answer; confirmPay sends it as orderId, so it
     * always refers to the latest payment request.
     */
    private String tradeNo = "";
    /** 0 未选择, 1401 支付宝, 1404 微信 */
    private int payWay = 0;

    private View contentView;
    private TextView tvRemark, tvCost;
    private ImageView ivZhifubaoCheck, ivWeixinCheck;
    private IWXAPI wxApi;

    public interface PriorityListener {
        void refreshPriorityUI(String priority);
    }

    public MembershipRechargePopwin(Activity activity, MembershipRechargeActivity rechargeActivity,
                                    String remark, String rechargeCost, String rechargeId,
                                    PriorityListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;

        contentView = LayoutInflater.from(activity).inflate(R.layout.pop_membership_recharge, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.MyDialogAnim);
        // Black at alpha 0xb0 (176 of 255, about 69%) dims the screen behind the full-screen
        // content.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));

        ((TextView) contentView.findViewById(R.id.tv_city)).setText("您当前充值城市：" + AppSession.CurrentCity);
        tvRemark = (TextView) contentView.findViewById(R.id.tv_remark);
        tvCost = (TextView) contentView.findViewById(R.id.tv_cost);
        ivZhifubaoCheck = (ImageView) contentView.findViewById(R.id.payselect2);
        ivWeixinCheck = (ImageView) contentView.findViewById(R.id.payselect3);
        contentView.findViewById(R.id.check_zhifubao_ll).setOnClickListener(this);
        contentView.findViewById(R.id.check_weixin_ll).setOnClickListener(this);
        contentView.findViewById(R.id.zhifu_btn).setOnClickListener(this);
        // ll_outside is routed through onClick, where a tap closes the popup.
        contentView.findViewById(R.id.ll_outside).setOnClickListener(this);

        // setdata also clears payWay to 0, so a way must be picked before paying.
        setdata(remark, rechargeCost, rechargeId);
        // Static, so the last popup built is the one that receives WeChat results.
        handler = wxPayHandler;
    }

    /** The top-up now chosen on the screen; the pay way is chosen anew. */
    public void setdata(String remark, String rechargeCost, String rechargeId) {
        this.remark = remark;
        this.rechargeCost = rechargeCost;
        this.rechargeId = rechargeId;
        tvRemark.setText(remark);
        tvCost.setText(rechargeCost);
        // Each new top-up starts with no pay way chosen and both check images off.
        selectPayWay(0);
    }

    private void selectPayWay(int way) {
        payWay = way;
        // At most one check shows as selected; 0 turns both off.
        ivZhifubaoCheck.setImageResource(way == 1401 ? R.drawable.zf_xuan_xuanzhong : R.drawable.zf_xuan_weixuan);
        ivWeixinCheck.setImageResource(way == 1404 ? R.drawable.zf_xuan_xuanzhong : R.drawable.zf_xuan_weixuan);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_zhifubao_ll:
                selectPayWay(1401);
                break;
            case R.id.check_weixin_ll:
                selectPayWay(1404);
                break;
            case R.id.zhifu_btn:
                // Paying needs a chosen way; the toast shows and nothing is sent.
                if (payWay == 0) {
                    DialogUtils.showToast(activity, "请选择支付方式");
                    return;
                }
                // Only 1401 and 1404 are ever set, so every nonzero way other than 1401 means
                // WeChat.
                if (payWay == 1401) {
                    payByAlipay();
                } else {
                    payByWeixin();
                }
                break;
            case R.id.ll_outside:
                dismiss();
                break;
        }
    }

    private void payByAlipay() {
        // The pay way code goes as a string, "1401" here, with the top-up id and cost; the answer
        // holds the trade number and the Alipay order string in body.
        new HttpUtil().getPayInfo(activity, rechargeId, "1401", "0", rechargeCost, "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject data) {
                // Stored before paying so the later confirmation uses this request's trade number.
                tradeNo = data.getString("out_trade_no");
                final String payInfo = data.getString("body");
                // payV2 waits for the Alipay flow, so it runs off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> result = new PayTask(activity).payV2(payInfo, true);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        // alipayHandler is bound to the looper of the thread that built the popup,
                        // so its handleMessage runs there and not on this worker.
                        alipayHandler.sendMessage(msg);
                    }
                }).start();
            }
        });
    }

    private void payByWeixin() {
        new HttpUtil().getPayInfo(activity, rechargeId, "1404", "0", rechargeCost, "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject data) {
                String appId = data.getString("appid");
                tradeNo = data.getString("out_trade_no");
                // The answer must carry appid, partnerid and noncestr; if any is empty the user
                // sees a failure and no request is sent.
                if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(data.getString("partnerid"))
                        || StringUtils.isEmpty(data.getString("noncestr"))) {
                    Toast.makeText(activity, "充值失败，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The WeChat API object is created once per popup with the first appId, then
                // registered with the current appId on every payment.
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(activity, appId);
                }
                wxApi.registerApp(appId);
                // Without the WeChat app the request is not sent and isRecharge stays unchanged.
                if (!wxApi.isWXAppInstalled()) {
                    Toast.makeText(activity, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                    return;
                }
                PayReq req = new PayReq();
                req.appId = appId;
                req.partnerId = data.getString("partnerid");
                req.prepayId = data.getString("prepayid");
                req.nonceStr = data.getString("noncestr");
                req.timeStamp = data.getString("timestamp");
                req.packageValue = data.getString("package");
                req.sign = data.getString("sign");
                // Set just before sendReq so the WeChat answer is routed to the static handler.
                isRecharge = true;
                wxApi.sendReq(req);
            }
        });
    }

    /** 查询充值状态: the server confirms the top-up, then the screen reloads its data. */
    private void confirmPay() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "pay/appConfirmPay.do");
        // orderId is the trade number of the last payment request, and payWay is the numeric code,
        // e.g. "1404".
        params.addBodyParameter("orderId", tradeNo);
        params.addBodyParameter("payType", "0");
        params.addBodyParameter("payWay", payWay + "");
        HttpUtil.doPost(activity, params, new HttpCallback(activity, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                // Only errorcode 100 counts as a confirmed top-up; any other code shows the
                // server's message.
                if (100 == obj.getInteger("errorcode")) {
                    Toast.makeText(activity, "充值成功", Toast.LENGTH_SHORT).show();
                    // needRefresh is set first, so the top-up screen reloads when it resumes; the
                    // listener then gets "0".
                    MembershipRechargeActivity.needRefresh = true;
                    listener.refreshPriorityUI("0");
                } else {
                    DialogUtils.showToast(activity, obj.getString("message"));
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private final Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only payByAlipay sends messages here, always with what 1 and the payV2 result Map.
            if (msg.what != 1) {
                return;
            }
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            // 9000 支付成功, 8000 结果确认中, 其他为失败或取消
            if (TextUtils.equals(resultStatus, "9000")) {
                // Only 9000 leads to server confirmation; 8000 shows a pending toast and nothing
                // is confirmed, and any other status shows the SDK's memo.
                confirmPay();
            } else if (TextUtils.equals(resultStatus, "8000")) {
                Toast.makeText(activity, "充值结果确认中", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, payResult.getMemo(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Built with a Callback and no explicit Looper, so it runs on the thread that built the popup;
     * msg.what carries the WeChat errCode.
     */
    private final Handler wxPayHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Cleared on any answer, so the flag covers exactly one request.
            isRecharge = false;
            switch (msg.what) {
                // 0 is WeChat's success code and -2 is a user cancel; every other code is shown as
                // a failure.
                case 0:
                    confirmPay();
                    break;
                case -2:
                    DialogUtils.showToast(activity, "取消充值");
                    break;
                default:
                    DialogUtils.showToast(activity, "充值失败");
                    break;
            }
            // Returning true marks the message as handled.
            return true;
        }
    });
}
