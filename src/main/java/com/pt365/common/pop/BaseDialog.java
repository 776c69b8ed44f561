package com.pt365.common.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.fenvilin.errands.R;

/**
 * Base of the confirm/cancel dialogs (AskDialogNew, AskDialogAddress, ShopAddrDialog): the ask-dialog
 * window style and one button callback that the subclasses call from their buttons.
 */
public class BaseDialog extends Dialog {

    /** Button callback of a dialog; onConfirm gets the dialog's result, or null where it has none. */
    public interface DialogBtnCallback {
        void onConfirm(Bundle bundle);

        void onCancel();
    }

    protected DialogBtnCallback callback;

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.askDialog);
    }

    public void setCallback(DialogBtnCallback callback) {
        this.callback = callback;
    }
}
