package com.pt365.common.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvilin.errands.R;

/**
 * 企业账号申请确认框: cancel closes it; the caller sets what the OK text does through getTv_ok()
 * after show().
 */
public class EnterpriseDialog extends Dialog {

    private TextView tv_ok;

    public EnterpriseDialog(Context context) {
        super(context, R.style.askDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_enterprise);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Null until the dialog has been shown. */
    public TextView getTv_ok() {
        return tv_ok;
    }
}
