/*
 * Handles the two buttons of the fee confirmation dialog that CancelCheckCallback opens: cancel
 * only closes the dialog, and confirm sends the cancel request through the adapter's cancelOrder,
 * using the reason texts and order id held along the callback chain.
 */
package com.pt365.adapter;

import android.os.Bundle;

import com.pt365.common.pop.AskDialogNew;
import com.pt365.common.pop.BaseDialog;

class AskDialogCallback implements BaseDialog.DialogBtnCallback {
    final CancelCheckCallback checkCallback;
    final AskDialogNew askDialog;

    AskDialogCallback(final CancelCheckCallback checkCallback, final AskDialogNew askDialog) {
        this.checkCallback = checkCallback;
        this.askDialog = askDialog;
    }

    @Override
    public void onCancel() {
        askDialog.dismiss();
    }

    @Override
    public void onConfirm(Bundle returnDate) {
        checkCallback.confirmCallback.clickListener.adapter.cancelOrder(checkCallback.message, checkCallback.content,
                checkCallback.confirmCallback.clickListener.orderId);
    }
}
