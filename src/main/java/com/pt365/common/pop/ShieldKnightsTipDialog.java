/*
 * A full-width tip dialog with one content text view and a confirm area that dismisses it. Its
 * views are bound only in onCreate, so text can be set through setContent or the getter only after
 * the dialog has been shown.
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

public class ShieldKnightsTipDialog extends Dialog {
    private TextView txt_askDialog_content;
    private RelativeLayout btn_askDialog_confirm;

    public ShieldKnightsTipDialog(Context context) {
        super(context, R.style.askDialog);
    }

    public TextView getTxt_askDialog_content(){
        return txt_askDialog_content;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shield_knight);
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        txt_askDialog_content = findViewById(R.id.txt_tipDialog_content);
        btn_askDialog_confirm = findViewById(R.id.btn_tipDialog_confirm);

        btn_askDialog_confirm.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });
    }

    /**
     * Before onCreate the view is null, and the text is dropped rather than stored for later.
     */
    public void setContent(String content){
        if (txt_askDialog_content != null){
            txt_askDialog_content.setText(content);
        }
    }
}
