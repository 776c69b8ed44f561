/*
 * Runs when deletion is confirmed: it asks the adapter to delete the stored address ID, which
 * shows its own loading dialog, and then closes the ask dialog.
 */
package com.pt365.adapter;

import android.view.View;

import com.pt365.common.pop.AskDialog;

class DeleteConfirmListener implements View.OnClickListener {
    final DeleteClickListener clickListener;
    final AskDialog dialog;

    DeleteConfirmListener(final DeleteClickListener clickListener, final AskDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        clickListener.adapter.deleteAddress(clickListener.addressId);
        dialog.dismiss();
    }
}
