/*
 * Opens a confirmation dialog for deleting one address and wires its confirm button to
 * DeleteConfirmListener.
 */
package com.pt365.adapter;

import android.view.View;

import com.pt365.common.pop.AskDialog;

class DeleteClickListener implements View.OnClickListener {
    final AddressListAdapter2 adapter;
    final String addressId;

    DeleteClickListener(final AddressListAdapter2 adapter, final String addressId) {
        this.adapter = adapter;
        this.addressId = addressId;
    }

    @Override
    public void onClick(View v) {
        final AskDialog dialog = new AskDialog(adapter.activity);
        dialog.show();
        dialog.setCancelText("取消");
        dialog.setConfirmText("确定");
        dialog.setContent("是否删除");
        dialog.setContent_Color();
        // The listener gets this object and the dialog, so confirming deletes addressId through
        // the adapter and then closes the dialog.
        dialog.getBtn_askDialog_confirm().setOnClickListener(new DeleteConfirmListener(this, dialog));
        dialog.setTitle_GONE();
    }
}
