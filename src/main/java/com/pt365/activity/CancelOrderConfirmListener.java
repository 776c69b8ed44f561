/*
 * Starts cancelling an order once the reason dialog is confirmed. It posts the order id from the
 * activity's orderParams and the message to the cancellation cost check endpoint, and shows the
 * loading dialog. CancelCostCheckCallback handles the reply and decides whether a cost
 * confirmation is needed first. Content is not sent here; it is carried through to the final
 * cancel request.
 */
package com.pt365.activity;

import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.CancelOrderDialog;
import com.pt365.utils.DialogUtils;

class CancelOrderConfirmListener implements CancelOrderDialog.ConfirmCallBack
{
	final OrderStatusActivity activity;
	CancelOrderConfirmListener(final OrderStatusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(final String content, final String message) {
		String url = HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
				+ "tDispatchOrder/cancelOrderCostCheck.do";
		HttpCommonParams params = new HttpCommonParams(url);
		params.addBodyParameter("orderId", (String) activity.orderParams.get("orderId"));
		params.addBodyParameter("message", message);
		DialogUtils.showDefaultLoadingDialog(activity);
		HttpUtil.doPost(activity, params, new CancelCostCheckCallback(this, activity, params, message, content));
	}
}
