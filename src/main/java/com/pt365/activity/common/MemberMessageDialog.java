/*
 * Shows a message with a success or failure icon. showMessage lazily builds a second
 * MemberMessageDialog with the same arguments, puts the order_dialog_message_mymember layout in
 * its window and shows that inner instance rather than this one. dismissMessage closes the inner
 * instance, so callers pair showMessage and dismissMessage on the same object. When a Runnable is
 * given, each showMessage call posts it to run 2 seconds later on a Handler bound to the calling
 * thread's looper.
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

public class MemberMessageDialog extends Dialog {

    private Context context;
    private boolean success;
    private String message;
    private Runnable onShownCallback;

    private MemberMessageDialog dialogWindow;

    private TextView messageView;
    private ImageView statusImage;

    public MemberMessageDialog(Context context, boolean success, String message, Runnable runnable) {
        super(context);
        this.context = context;
        this.success = success;
        this.message = message;
        this.onShownCallback = runnable;
    }

    /**
     * Runs at most once per instance; the null check makes repeated showMessage calls reuse the
     * same inner dialog and views.
     */
    private void buildWindow() {
        if(this.dialogWindow != null) {
            return;
        }

        dialogWindow = new MemberMessageDialog(context, success, message, onShownCallback);
        dialogWindow.setCancelable(true);
        Window window = dialogWindow.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.order_dialog_message_mymember);
        messageView = (TextView)window.findViewById(R.id.message);
        statusImage = (ImageView)window.findViewById(R.id.success_img);

        messageView.setText(message);
        // success picks the member icon; any failure shows the fail icon.
        if(success) {
            statusImage.setImageResource(R.mipmap.hy_putonghuiyuan);
        } else {
            statusImage.setImageResource(R.mipmap.icon_fail);
        }
    }

    public void dismissMessage() {
        if(dialogWindow != null) {
            dialogWindow.dismiss();
        }
    }

    public void showMessage() {
        if(this.dialogWindow == null) {
            buildWindow();
        }
        this.dialogWindow.show();

        //如果有回调任务，则2秒后执行
        if(onShownCallback != null) {
            // Posted on every call, so showing the dialog twice runs the callback twice.
            new Handler().postDelayed(onShownCallback, 2000);
        }
    }
}
