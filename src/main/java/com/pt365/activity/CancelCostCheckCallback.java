/*
 * Handles the server's reply to the cancellation cost check. On errorcode "100" it reads
 * data.flag: when flag is "1" it closes the activity's cancel dialog and shows a confirmation
 * dialog with the server's cost message, whose buttons go to CancelDialogCallback. Any other flag
 * cancels the order at once. The message and content are kept so that later confirmation can reuse
 * them.
 */
package com.pt365.activity;

import android.app.Activity;

import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.pop.AskDialogNew;

class CancelCostCheckCallback extends HttpCallback
{
	/**
	 * Package-visible so CancelDialogCallback can pass them to requestCancelOrder after the user
	 * confirms.
	 */
	final String message, content;
	final CancelOrderConfirmListener confirmListener;

	CancelCostCheckCallback(final CancelOrderConfirmListener confirmListener, Activity activity, HttpCommonParams params, final String message, final String content) {
		super(activity, params);
		this.confirmListener = confirmListener;
		this.message = message;
		this.content = content;
	}

	@Override
	public void onSuccess(String s) {
		super.onSuccess(s);
		if (!canContinue)
			return;
		if ("100".equals(obj.getString("errorcode"))) {
			if ("1".equals(obj.getJSONObject("data").getString("flag"))) {
				confirmListener.activity.cancelDialog.dismiss();
				final AskDialogNew askDialog = new AskDialogNew(confirmListener.activity, "确定取消订单？", obj.getJSONObject("data").getString("cancelOrderPayCostMsg"), "暂不取消", "取消订单");
				askDialog.show();
				askDialog.setCallback(new CancelDialogCallback(this, askDialog));
			} else {
				confirmListener.activity.requestCancelOrder(content, message);
				confirmListener.activity.cancelDialog.dismiss();
			}
		}
	}
}
