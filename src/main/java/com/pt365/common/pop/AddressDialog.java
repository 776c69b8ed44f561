/*
 * Builds a full-width dialog from address_label_dialog with a title, an editable text field, a
 * confirm button and a cancel area. Views are looked up only in onCreate, so the getters return
 * null until the dialog has been created, normally on its first show. Callers attach their own
 * confirm listener through getBtn_askDialog_confirm and read the entered text through
 * getTxt_askDialog_content.
 */
package com.pt365.common.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvilin.errands.R;

public class AddressDialog extends Dialog  {

    private TextView txt_askDialog_title;

    private LinearLayout btn_askDialog_cancel;
    private Button btn_askDialog_confirm;
    private EditText txt_askDialog_content;

    public LinearLayout getBtn_askDialog_cancel() {
        return btn_askDialog_cancel;
    }

    public Button getBtn_askDialog_confirm() {
        return btn_askDialog_confirm;
    }

    public AddressDialog(Context context) {
        super(context, R.style.askDialog);
    }
    public EditText getTxt_askDialog_content() {
        return txt_askDialog_content;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_label_dialog);
        // Zero decor padding plus MATCH_PARENT width lets the layout span the whole screen width
        // instead of sitting in the default inset dialog frame.
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txt_askDialog_title = (TextView) findViewById(R.id.txt_askDialog_title);
        txt_askDialog_content = (EditText) findViewById(R.id.txt_askDialog_content);
        btn_askDialog_confirm = (Button) findViewById(R.id.btn_askDialog_confirm);
        btn_askDialog_cancel = (LinearLayout) findViewById(R.id.btn_askDialog_cancel);
        // Only the cancel area gets a listener here, and it just dismisses.
        btn_askDialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               AddressDialog.this.dismiss();
            }
        });
    }

    public void setTitle(String title){
        // Before onCreate the title view is still null, so a title set then is silently dropped.
        if(null!= txt_askDialog_title){
            txt_askDialog_title.setText(title);
        }
    }

}
