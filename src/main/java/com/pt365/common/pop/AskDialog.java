/*
 * Builds a generic confirm/cancel dialog from dialog_ask and exposes its views plus setters for
 * text, colour, size and visibility. Everything depends on onCreate having run. setTitle,
 * setCancelText, setConfirmText and setContent check for null and do nothing earlier, while the
 * styling setters dereference the views directly. Cancel dismisses on its own; the caller wires
 * confirm through getBtn_askDialog_confirm.
 */
package com.pt365.common.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenvilin.errands.R;

public class AskDialog extends Dialog  {

    private TextView txt_askDialog_title;
    private TextView txt_askDialog_content;
    private Button btn_askDialog_cancel;
    private Button btn_askDialog_confirm;

    public Button getBtn_askDialog_cancel() {
        return btn_askDialog_cancel;
    }

    public Button getBtn_askDialog_confirm() {
        return btn_askDialog_confirm;
    }

    public AskDialog(Context context) {
        super(context, R.style.askDialog);
    }
    public TextView getTxt_askDialog_content() {
        return txt_askDialog_content;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ask);
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txt_askDialog_title = (TextView) findViewById(R.id.txt_askDialog_title);
        txt_askDialog_content = (TextView) findViewById(R.id.txt_askDialog_content);
        btn_askDialog_confirm = (Button) findViewById(R.id.btn_askDialog_confirm);
        btn_askDialog_cancel = (Button) findViewById(R.id.btn_askDialog_cancel);
        btn_askDialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               AskDialog.this.dismiss();
            }
        });
    }

    public void setTitle(String title){
        if(null!= txt_askDialog_title){
            txt_askDialog_title.setText(title);
        }
    }
    public void setCancelText(String cancel){
        if(null !=btn_askDialog_cancel){
            btn_askDialog_cancel.setText(cancel);
        }
    }
    public void setConfirmText(String confirm){
        if(null !=btn_askDialog_confirm){
            btn_askDialog_confirm.setText(confirm);
        }
    }
    public void setContent(SpannableStringBuilder content){
        if(null !=txt_askDialog_content){
            txt_askDialog_content.setText(content);
            // LinkMovementMethod makes ClickableSpans inside the spannable respond to taps. The
            // String overload does not set it, so spans there stay inert.
            txt_askDialog_content.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
    public void setContent(String content){
        if(null !=txt_askDialog_content){
            txt_askDialog_content.setText(content);
        }
    }
    /**
     * This and the styling setters below have no null guard, so they must be called after the
     * dialog has been created.
     */
    public void setContent_Color_Black() {
        txt_askDialog_content.setTextColor(getContext().getResources().getColor(R.color.black));
    }
    public void setContent_Color() {
        txt_askDialog_content.setTextColor(getContext().getResources().getColor(R.color.black));
        // setTextSize(float) is in sp, so this gives 20sp; the int overload below uses 16sp
        // instead.
        txt_askDialog_content.setTextSize(20);
    }
    public void setContent_Color(int color) {
        txt_askDialog_content.setTextColor(color);
        txt_askDialog_content.setTextSize(16);
    }
    public  void setCancelText_Color(int color){
        btn_askDialog_cancel.setTextColor(color);
        // Both buttons' colour setters that take a colour also fix the text at 15sp.
        btn_askDialog_cancel.setTextSize(15);
    }
    public  void setConfirmText_Color() {
        // Uses the redFontColor resource and leaves the size alone. The int overload takes an
        // already resolved colour value.
        btn_askDialog_confirm.setTextColor(getContext().getResources().getColor(R.color.redFontColor));
    }

    public  void setTitle_GONE() {
        // GONE removes the title from layout, so the content moves up rather than leaving a blank
        // gap.
        txt_askDialog_title.setVisibility(View.GONE);
    }
    public  void setConfirmText_Color(int color) {
        btn_askDialog_confirm.setTextColor(color);
        btn_askDialog_confirm.setTextSize(15);
    }
    public  void setTitleText_Color(int color) {
        txt_askDialog_title.setTextColor(color);
    }
    public  void setContent_Gravity( ) {
        // Centres the content both horizontally and vertically inside its text view.
        txt_askDialog_content.setGravity(Gravity.CENTER);
    }
}
