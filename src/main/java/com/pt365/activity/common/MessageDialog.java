/*
 * Shows a message with a success or failure icon. showMessage lazily builds a second MessageDialog
 * with the same arguments, puts the order_dialog_message layout in its window and shows that inner
 * instance instead of this one. dismissMessage closes the inner instance, so show and dismiss go
 * through the same object. A non-null Runnable is posted to run 2 seconds after each showMessage
 * call, on a Handler bound to the calling thread's looper.
 */
package com.pt365.activity.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvilin.errands.R;

public class MessageDialog extends Dialog {

    private Context context;
    private boolean success;
    private String message;
    private Runnable onShownCallback;

    private MessageDialog dialogWindow;

    private TextView messageView;
    private ImageView statusImage;

    public MessageDialog(Context context, boolean success, String message, Runnable runnable) {
        super(context);
        this.context = context;
        this.success = success;
        this.message = message;
        this.onShownCallback = runnable;
    }

    /**
     * Builds the inner dialog once; later calls return early and reuse its views.
     */
    private void buildWindow() {
        if (this.dialogWindow != null) {
            return;
        }

        dialogWindow = new MessageDialog(context, success, message, onShownCallback);
        dialogWindow.setCancelable(true);
        Window window = dialogWindow.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.order_dialog_message);
        messageView = (TextView) window.findViewById(R.id.message);
        statusImage = (ImageView) window.findViewById(R.id.success_img);

        messageView.setText(message);
        if (success) {
            statusImage.setImageResource(R.mipmap.icon_success);
        } else {
            statusImage.setImageResource(R.mipmap.icon_fail);
        }
    }

    public void dismissMessage() {
        if (dialogWindow != null) {
            dialogWindow.dismiss();
        }
    }

    public void showMessage() {
        if (this.dialogWindow == null) {
            buildWindow();
        }
        this.dialogWindow.show();

        //如果有回调任务，则2秒后执行
        if (onShownCallback != null) {
            // Posted again on every showMessage call, so two shows run the callback twice.
            new Handler().postDelayed(onShownCallback, 2000);
        }
    }
}
