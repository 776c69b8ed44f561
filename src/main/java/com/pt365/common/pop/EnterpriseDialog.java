package com.pt365.common.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvilin.errands.R;

/**
 * Asks an enterprise account to confirm before it opens a membership. The caller gives the OK view
 * its action through getTv_ok() after show(), when the views exist; cancel closes the dialog.
 */
public class EnterpriseDialog extends Dialog {

    private TextView tv_ok;

    public EnterpriseDialog(Context context) {
        super(context, R.style.dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_enterprise);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public TextView getTv_ok() {
        return tv_ok;
    }
}
