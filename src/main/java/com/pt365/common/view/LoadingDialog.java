package com.pt365.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.fenvilin.errands.R;

/**
 * The short "rider found" wait shown on the waiting screen: once shown, it tells the handler (message 0) after
 * a moment, and the handler closes it and moves on.
 */
public class LoadingDialog extends Dialog {

    private static final long SHOW_TIME = 2000;

    private final Handler handler;

    public LoadingDialog(Context context, Handler handler) {
        super(context, R.style.dialog_style);
        this.handler = handler;
        setContentView(R.layout.loading_dialog);
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        handler.sendEmptyMessageDelayed(0, SHOW_TIME);
    }
}
