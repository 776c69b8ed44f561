/*
 * Shows a bottom-anchored dialog with a loading animation while a payment result is awaited. Views
 * are found in onCreate, which Dialog runs on the first show. show then starts the animation, and
 * loadComplete or loadFailed later ends it and reveals the cancel button.
 */
package com.pt365.common.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renretia.loadingviewlib.LoadingView;
import com.fenvilin.errands.R;

/**
 * 等待支付结果对话框
 */
public class WaitPayResultDialog extends Dialog {

    private ImageButton btn_waitDialog_cancel;
    private TextView txt_waitDialog_title;
    private LoadingView loadView_waitDialog;

    public WaitPayResultDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public ImageButton getBtn_waitDialog_cancel() {
        return btn_waitDialog_cancel;
    }

    /**
     * Finishes the animation and shows the cancel button but attaches no listener, so the caller
     * sets one through the getter.
     */
    public void loadComplete(){
        loadView_waitDialog.finishLoading();
        btn_waitDialog_cancel.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the animation and makes the cancel button close the dialog, replacing any listener set
     * before.
     */
    public void loadFailed(){
        loadView_waitDialog.stopLoading();
        btn_waitDialog_cancel.setVisibility(View.VISIBLE);
        btn_waitDialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wait_pay_result);

        Window window = getWindow();
        if(null != window) {
            // The null check guards the window before the dialog is pinned to the bottom and
            // stretched to full width.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }

        btn_waitDialog_cancel = (ImageButton) findViewById(R.id.btn_waitDialog_cancel);
        txt_waitDialog_title = (TextView) findViewById(R.id.txt_waitDialog_title);
        loadView_waitDialog = (LoadingView) findViewById(R.id.loadView_waitDialog);
    }

    /**
     * Has no null check, so calling it before the first show throws NullPointerException.
     */
    public void setTitle(String title){
        txt_waitDialog_title.setText(title);
    }

    /**
     * super.show runs onCreate on the first show, so the loading view exists before startLoading
     * is called.
     */
    @Override
    public void show() {
        super.show();
        loadView_waitDialog.startLoading();
    }
}
