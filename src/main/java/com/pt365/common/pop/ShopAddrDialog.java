/*
 * Dialog for entering one address label, with a text field, a confirm button and a close icon.
 * Confirm stays greyed out and disabled while the field is empty, and turns to an accent colour
 * and becomes enabled once the field holds any text. Both buttons dismiss the dialog first. Then,
 * if the callback inherited from BaseDialog is set, they report the result: onCancel for close, or
 * onConfirm with a Bundle whose "label" key carries the typed text.
 */
package com.pt365.common.pop;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pt365.common.view.ClearEditText;
import com.fenvilin.errands.R;

public class ShopAddrDialog extends BaseDialog implements View.OnClickListener{

    public ShopAddrDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Public so callers can reach the confirm button directly; it is null until onCreate.
     */
    public TextView confirmBtn;
    private ImageView cancelBtn;

    private ClearEditText edit_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_addr_tag);
        cancelBtn = (ImageView) findViewById(R.id.close_img);
        confirmBtn = findViewById(R.id.send_tag);
        edit_txt = findViewById(R.id.edit_txt);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // Confirm starts disabled because the field begins empty and onTextChanged has not fired
        // yet.
        confirmBtn.setTextColor(Color.parseColor("#FFDDDDDD"));
        confirmBtn.setEnabled(false);
        confirmBtn.setClickable(false);
        edit_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // TextUtils.isEmpty treats only zero-length text as empty, so a label made of
                // spaces still enables confirm.
                if (TextUtils.isEmpty(s)){
                    confirmBtn.setTextColor(Color.parseColor("#FFDDDDDD"));
                    confirmBtn.setEnabled(false);
                    confirmBtn.setClickable(false);
                }else {
                    confirmBtn.setTextColor(Color.parseColor("#ffff844a"));
                    confirmBtn.setEnabled(true);
                    confirmBtn.setClickable(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_img:
                dismiss();
                if (null != callback) {
                    callback.onCancel();
                }
                break;

            case R.id.send_tag:
                dismiss();
                if (null != callback) {
                    Bundle bundle = new Bundle();
                    // The text is taken exactly as typed, without trimming.
                    bundle.putString("label",edit_txt.getText().toString());
                    callback.onConfirm(bundle);
                }
                break;

            default:
                break;
        }
    }
}
