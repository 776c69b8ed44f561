/*
 * Builds a full-width notice dialog from the dialog_tool layout that shows a content text, with a
 * confirm area that closes it.
 */
package com.pt365.common.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvilin.errands.R;

/**
 * 提示对话框
 */
public class ToolDialog extends Dialog {

    private TextView txt_askDialog_content;
    /**
     * The confirm control is a RelativeLayout, not a Button, and it is wired to dismiss in
     * onCreate.
     */
    private RelativeLayout btn_askDialog_confirm;

    public ToolDialog(Context context) {
        super(context, R.style.askDialog);
    }

    public TextView getTxt_askDialog_content() {
        return txt_askDialog_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tool);

        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        // Views exist only after onCreate, so setContent called before the first show is ignored
        // because of its null check.
        txt_askDialog_content = (TextView) findViewById(R.id.txt_tipDialog_content);
        btn_askDialog_confirm = (RelativeLayout) findViewById(R.id.btn_tipDialog_confirm);
        btn_askDialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setContent(String content) {
        if (txt_askDialog_content != null)
            txt_askDialog_content.setText(content);
    }
}
