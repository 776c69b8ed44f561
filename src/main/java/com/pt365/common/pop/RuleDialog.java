/*
 * Full-width dialog titled "奖励规则" with a close icon that dismisses it. Its body text view is left
 * empty for the caller to fill through getTv_content. That getter returns null until onCreate has
 * run, so callers must call show() first.
 */
package com.pt365.common.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvilin.errands.R;

public class RuleDialog extends Dialog {

    private TextView tv_content;
    private ImageView iv_close;


    public RuleDialog(Context context) {
        super(context, R.style.askDialog);
    }

    /**
     * Exposes the body view so callers can set the rule text after showing the dialog.
     */
    public TextView getTv_content(){
        return tv_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rule);
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("奖励规则");

        tv_content = findViewById(R.id.tv_content);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });



    }
}
