/*
 * Handles the buttons of the cost confirmation dialog. Cancel only closes the dialog. Confirm
 * sends the cancellation with the content and message held by the CancelCostCheckCallback that
 * opened it.
 */
package com.pt365.activity;

import android.os.Bundle;

import com.pt365.common.pop.AskDialogNew;
import com.pt365.common.pop.BaseDialog;

class CancelDialogCallback implements BaseDialog.DialogBtnCallback
{
	final CancelCostCheckCallback costCheckCallback;
	final AskDialogNew askDialog;
	CancelDialogCallback(final CancelCostCheckCallback costCheckCallback, final AskDialogNew askDialog) {
		this.costCheckCallback = costCheckCallback;
		this.askDialog = askDialog;
	}

	@Override
	public void onCancel() {
		askDialog.dismiss();
	}

	@Override
	public void onConfirm(Bundle bundle) {
		costCheckCallback.confirmListener.activity.requestCancelOrder(costCheckCallback.content, costCheckCallback.message);
	}
}
