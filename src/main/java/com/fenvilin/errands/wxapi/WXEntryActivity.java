/*
 * Receives callbacks from the WeChat SDK through the Umeng WeChat callback activity and handles
 * responses of type 19, which it casts to WXLaunchMiniProgram.Resp, reading the payment outcome
 * from their extMsg. On success it broadcasts the order id to several payment screens, then
 * notifies the first open payment UI found in a fixed order through that UI's static handler.
 * Those static flags and handlers are the state it shares with the payment screens. Other response
 * types go to the superclass, and every handled response ends with finish().
 */
package com.fenvilin.errands.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pt365.activity.AdditionalCostActivity;
import com.pt365.activity.CancelOrderCostActivity;
import com.pt365.activity.PaymentDialog;
import com.pt365.activity.PayPopupWindow;
import com.pt365.activity.RechargePopupWindow;
import com.pt365.activity.RechargePopWindow;
import com.pt365.activity.TheDifferenceActivity;
import com.pt365.activity.VipRechargePopup;
import com.pt365.common.pop.MembershipRechargePopwin;
import com.pt365.common.pop.OrderWebViewCoat;
import com.pt365.utils.DialogUtils;
import com.fenvilin.errands.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信支付回调
 */
public class WXEntryActivity extends WXCallbackActivity {
	/**
	 * Created in onCreate and reused by onNewIntent, so onCreate must run before any new intent is
	 * handled.
	 */
	private IWXAPI wxApi;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		// handleIntent parses the launching intent and calls back onReq or onResp on this
		// activity, which is passed as the event handler.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}


	/**
	 * setIntent makes later getIntent() calls return the newest intent before it is handed to the
	 * SDK again.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

    @Override
    public void onReq(BaseReq req) {
        // Requests are only logged; nothing else happens for them.
        Log.e("微信Data---zz", req.getType() + "");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("微信Data", resp.getType() + "");
        // Compares the type as text, so only type 19 goes through the cast below; all other types
        // fall to super.onResp.
        if ("19".equals(resp.getType() + "")) {
            Intent intent = new Intent();
            intent.setAction("receiveWeChatPayResult");

            WXLaunchMiniProgram.Resp wxLaunchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
            String extra = wxLaunchMiniProgramResp.extMsg == null ? "" : wxLaunchMiniProgramResp.extMsg;
            // For an extMsg of "success,A1", the split gives ["success", "A1"], so the order id is
            // "A1". A null extMsg becomes "", which splits to [""] and so reaches the final else
            // branch.
            String[] extraArray = extra.split(",");
            Log.d("WeChatMiniRsp", extra);
            if ("success".equals(extraArray[0])) {
                String orderid = extraArray[1];
                // Six actions get the same payload: payway 1 plus the order id. Each screen that
                // listens for its own action can pick it up.
                Intent deliveryPay_intent = new Intent();
                deliveryPay_intent.setAction("deliveryPay_WX");
                deliveryPay_intent.putExtra("payway", 1);
                deliveryPay_intent.putExtra("orderid", orderid);
                sendBroadcast(deliveryPay_intent);

                Intent deliveryInsurancePay_intent = new Intent();
                deliveryInsurancePay_intent.setAction("deliveryInsurancePay_WX");
                deliveryInsurancePay_intent.putExtra("payway", 1);
                deliveryInsurancePay_intent.putExtra("orderid", orderid);
                sendBroadcast(deliveryInsurancePay_intent);

                Intent buyPay_intent = new Intent();
                buyPay_intent.setAction("buyPay_WX");
                buyPay_intent.putExtra("payway", 1);
                buyPay_intent.putExtra("orderid", orderid);
                sendBroadcast(buyPay_intent);

                Intent helpPay_intent = new Intent();
                helpPay_intent.setAction("helpPay_WX");
                helpPay_intent.putExtra("payway", 1);
                helpPay_intent.putExtra("orderid", orderid);
                sendBroadcast(helpPay_intent);

                Intent orderPay_intent = new Intent();
                orderPay_intent.setAction("OrderPay_WX");
                orderPay_intent.putExtra("payway", 1);
                orderPay_intent.putExtra("orderid", orderid);
                sendBroadcast(orderPay_intent);

                Intent webPay_intent = new Intent();
                webPay_intent.setAction("WebPay_WX");
                webPay_intent.putExtra("payway", 1);
                webPay_intent.putExtra("orderid", orderid);
                sendBroadcast(webPay_intent);

                DialogUtils.showToast(this, "支付成功");
                // The first four checks stop at the first match, then finish and return. In that
                // case the later handlers and the closing "receiveWeChatPayResult" broadcast are
                // skipped. Every message uses resp.errCode as its what value.
                if(PaymentDialog.payStatusHandler != null && PaymentDialog.dialogShowing && PaymentDialog.paying) {
                    PaymentDialog.payStatusHandler.sendEmptyMessage(resp.errCode);
                    finish();
                    return;
                }

                if(OrderWebViewCoat.handler != null && OrderWebViewCoat.isOpen && OrderWebViewCoat.isRecharge) {
                    OrderWebViewCoat.handler.sendEmptyMessage(resp.errCode);
                    finish();
                    return;
                }

                if(PayPopupWindow.wxPayHandler != null && PayPopupWindow.paying) {
                    PayPopupWindow.wxPayHandler.sendEmptyMessage(resp.errCode);
                    finish();
                    return;
                }

                if(RechargePopupWindow.rechargeHandler != null && RechargePopupWindow.payInProgress){
                    RechargePopupWindow.rechargeHandler.sendEmptyMessage(resp.errCode);
                    finish();
                    return;
                }

                // From here on, the checks do not return, so every matching screen is notified,
                // and control then reaches the code-100 result below.
                if(VipRechargePopup.wxPayHandler != null && VipRechargePopup.paying) {
                    VipRechargePopup.wxPayHandler.sendEmptyMessage(resp.errCode);
                }

                if(RechargePopWindow.payCallbackHandler != null && RechargePopWindow.isPaying) {
                    RechargePopWindow.payCallbackHandler.sendEmptyMessage(resp.errCode);
                }
                
                if(MembershipRechargePopwin.handler != null && MembershipRechargePopwin.isRecharge) {
                    MembershipRechargePopwin.handler.sendEmptyMessage(resp.errCode);
                }
                
                if (TheDifferenceActivity.instance!=null && 
                		TheDifferenceActivity.instance.callbackHandler != null && TheDifferenceActivity.paying) {
                	TheDifferenceActivity.instance.callbackHandler.sendEmptyMessage(resp.errCode);
				}
                if (AdditionalCostActivity.instance!=null && 
                		AdditionalCostActivity.instance.callbackHandler != null && AdditionalCostActivity.isPaying) {
                	AdditionalCostActivity.instance.callbackHandler.sendEmptyMessage(resp.errCode);
				}
                if (CancelOrderCostActivity.instance!=null && 
                		CancelOrderCostActivity.instance.callbackHandler!=null &&
                		CancelOrderCostActivity.isPaying) {
                	CancelOrderCostActivity.instance.callbackHandler.sendEmptyMessage(resp.errCode);
				}

                // Code 100 with title 支付成功 marks success on the "receiveWeChatPayResult" broadcast
                // sent after the if-chain.
                intent.putExtra("title", "支付成功");
                intent.putExtra("code", 100);
            } else if ("fail".equals(extraArray[0])) {
            	// In the fail case only WebPay_WX is told, with payway 2. No toast is shown, and
            	// the result broadcast goes out with no title or code.
            	String orderid = extraArray[1];
                Intent webPay_intent = new Intent();
                webPay_intent.setAction("WebPay_WX");
                webPay_intent.putExtra("payway", 2);
                webPay_intent.putExtra("orderid", orderid);
                sendBroadcast(webPay_intent);
            } else {
                // Any other first field, including an empty one, counts as a failure and is
                // reported with code 101.
                DialogUtils.showToast(this, "支付失败");
                intent.putExtra("title", "支付失败");
                intent.putExtra("code", 101);
            }

            // Reached by the success path only when none of the returning handlers matched; always
            // reached by the fail and else paths.
            sendBroadcast(intent);

            finish();
        } else {
            // Lets the Umeng base class handle responses that are not of type 19.
            super.onResp(resp);
        }
    }

}
