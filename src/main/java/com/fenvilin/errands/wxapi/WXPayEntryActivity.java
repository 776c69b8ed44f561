/*
 * Receives WeChat payment results and turns the SDK error code into app notifications. When code 0
 * comes back, five payment-related actions are broadcast with payway 1. The first open payment UI
 * found is then notified through its static handler, using the same checking order as
 * WXEntryActivity. The failure and cancel codes each get a toast and a coded
 * "receiveWeChatPayResult" broadcast. Only pay-type responses are acted on.
 */
package com.fenvilin.errands.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String LOG_TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        // The SDK calls onResp on this activity once it has parsed the payment intent.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.handleIntent(getIntent(), this);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Updates the current intent, then hands the new one to the SDK, so a repeat launch is
		// also dispatched.
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		// Any response that is not a pay command is ignored here: no broadcast is sent and the
		// activity is not finished.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			Intent intent = new Intent();
			intent.setAction("receiveWeChatPayResult");
			// The cases keep the SDK's codes: 0 is success, -1 is failure and -2 is a user cancel,
			// as the toasts show.
			switch (resp.errCode) {
				case 0:
                // None of these broadcasts carry an order id, and WebPay_WX is not among them,
                // unlike the mini-program path.
                Intent deliveryPay_intent = new Intent();
                deliveryPay_intent.setAction("deliveryPay_WX");
                deliveryPay_intent.putExtra("payway", 1);
                sendBroadcast(deliveryPay_intent);

                Intent deliveryInsurancePay_intent = new Intent();
                deliveryInsurancePay_intent.setAction("deliveryInsurancePay_WX");
                deliveryInsurancePay_intent.putExtra("payway", 1);
                sendBroadcast(deliveryInsurancePay_intent);

                Intent buyPay_intent = new Intent();
                buyPay_intent.setAction("buyPay_WX");
                buyPay_intent.putExtra("payway", 1);
                sendBroadcast(buyPay_intent);

				Intent helpPay_intent = new Intent();
				helpPay_intent.setAction("helpPay_WX");
				helpPay_intent.putExtra("payway", 1);
				sendBroadcast(helpPay_intent);

            	Intent OrderPay_intent = new Intent();
                OrderPay_intent.setAction("OrderPay_WX");
                OrderPay_intent.putExtra("payway", 1);
                sendBroadcast(OrderPay_intent);
                
				DialogUtils.showToast(this, "付款成功");
				// When one of the first four screens matches, it is told, and the activity
				// finishes right away. The code-100 broadcast below is then never sent.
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

                // These checks do not return, so each matching screen gets message 0 and the
                // success broadcast still follows.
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
                		CancelOrderCostActivity.instance.callbackHandler != null && CancelOrderCostActivity.isPaying) {
                	CancelOrderCostActivity.instance.callbackHandler.sendEmptyMessage(resp.errCode);
				}
				// Reached only if none of the returning handlers matched.
				intent.putExtra("title", "支付成功");
				intent.putExtra("code", 100);
				break;
			case -1:
				DialogUtils.showToast(this, "支付失败");
				intent.putExtra("title", "支付失败");
				intent.putExtra("code", 101);
				break;
			case -2:
				// Only the RechargePopupWindow flag is cleared on cancel. Other screens' paying
				// flags are left as they are.
				RechargePopupWindow.payInProgress = false;
				DialogUtils.showToast(this, "取消支付");
				intent.putExtra("title", "支付取消");
				intent.putExtra("code", 102);
				break;
			// For other codes, the result broadcast is sent with no title or code extras.
			default:
				break;
			}
			// Fires for every pay response, except a success that was consumed by an early return.
			sendBroadcast(intent);
			finish();
		}
	}

	/**
	 * Incoming requests are ignored; only responses are handled.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

}
