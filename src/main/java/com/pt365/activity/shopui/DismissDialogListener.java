/*
 * Click listener that only dismisses the AskDialog it was built with; OneMoreOrderCallback sets it
 * on that dialog's confirm button.
 */
package com.pt365.activity.shopui;

import android.view.View;

import com.pt365.common.pop.AskDialog;

class DismissDialogListener implements View.OnClickListener {

    final OneMoreOrderCallback callback;

    final AskDialog dialog;

    DismissDialogListener(OneMoreOrderCallback oneMoreOrderCallback, AskDialog askDialog) {
        this.callback = oneMoreOrderCallback;
        this.dialog = askDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
