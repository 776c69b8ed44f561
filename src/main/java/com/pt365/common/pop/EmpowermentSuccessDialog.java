package com.pt365.common.pop;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvilin.errands.R;

/**
 * Tells the user that the chosen person may now follow the order. The caller sets the text through
 * getTv_text() after show(), when the views exist; "知道了" closes it.
 */
public class EmpowermentSuccessDialog extends Dialog {

    private TextView tv_text;

    public EmpowermentSuccessDialog(Activity activity) {
        super(activity, R.style.dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_empowerment_success);
        tv_text = (TextView) findViewById(R.id.tv_text);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public TextView getTv_text() {
        return tv_text;
    }
}
