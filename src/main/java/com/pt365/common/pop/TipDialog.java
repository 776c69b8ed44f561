/*
 * Builds a full-width tip dialog from the dialog_tip layout, with a title, content text and
 * confirm button.
 */
package com.pt365.common.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenvilin.errands.R;

/**
 * 提示对话框
 */
public class TipDialog extends Dialog {

    /**
     * Views are found only in onCreate, which runs the first time the dialog is shown; until then
     * the getters return null and the setters do nothing.
     */
    private TextView txt_askDialog_title;
    private TextView txt_askDialog_content;
    private Button btn_askDialog_confirm;

    public TipDialog(Context context) {
        super(context, R.style.askDialog);
    }

    /**
     * No click listener is attached here, so callers use this getter to handle the confirm button.
     */
    public Button getBtn_askDialog_confirm() {
        return btn_askDialog_confirm;
    }

    public TextView getTxt_askDialog_content() {
        return txt_askDialog_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);

        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        txt_askDialog_title = (TextView) findViewById(R.id.txt_tipDialog_title);
        txt_askDialog_content = (TextView) findViewById(R.id.txt_tipDialog_content);
        btn_askDialog_confirm = (Button) findViewById(R.id.btn_tipDialog_confirm);
    }

    public void setConfirmText(String confirmText) {
        if (btn_askDialog_confirm != null)
            btn_askDialog_confirm.setText(confirmText);
    }

    public void setContent(String content) {
        if (txt_askDialog_content != null)
            txt_askDialog_content.setText(content);
    }

    /**
     * Takes a String, so it overloads Dialog's setTitle(CharSequence) and fills the layout's title
     * view rather than the window title.
     */
    public void setTitle(String title) {
        if (txt_askDialog_title != null)
            txt_askDialog_title.setText(title);
    }
}
