/*
 * Shows a non-cancelable confirmation dialog with an address, its detail, a contact name and a
 * phone number, and reports the choice through the callback inherited from BaseDialog. The
 * constructor only stores the values. onCreate binds them to the dialog_ask_address views, shows
 * "--" for any null or empty value, and hides the name and phone rows when option is 3.
 */
package com.pt365.common.pop;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvilin.errands.R;

public class AskDialogAddress extends BaseDialog  implements View.OnClickListener {

    private TextView addressTxt;
    private TextView detailTxt;
    private TextView phoneTxt;
    private TextView nameTxt;
    private LinearLayout  phone_view;
    private LinearLayout  name_view;
    private String address;
    private String detail;
    private String name;
    private String phone;

    private Button btn_askDialog_cancel;
    private Button btn_askDialog_confirm;
    /**
     * Display mode; only 3 is tested, which hides the name and phone rows, and any other value
     * shows all four.
     */
    private int option=0;

    public AskDialogAddress(@NonNull Context context,@NonNull String address, String detail,String name,String phone,int option) {
        super(context);
        this.address=address;
        this.detail=detail;
        this.name=name;
        this.phone=phone;
        this.option=option;
    }

    @Override
    public void onClick(View v) {
        // Each button dismisses first and then notifies the callback if one is set; confirm passes
        // null as its argument.
        switch (v.getId()){
            case R.id.btn_askDialog_cancel:
                dismiss();
                if(null != callback){
                    callback.onCancel();
                }
                break;
            case R.id.btn_askDialog_confirm:
                dismiss();
                if(null != callback){
                    callback.onConfirm(null);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ask_address);
        // The back key and outside touches do not close the dialog, so the two buttons are the way
        // out and the way the callback hears the outcome.
        setCancelable(false);
        addressTxt = (TextView) findViewById(R.id.address);
        detailTxt = (TextView) findViewById(R.id.detail);
        phoneTxt = (TextView) findViewById(R.id.phone);
        nameTxt = (TextView) findViewById(R.id.name);
        phone_view = (LinearLayout) findViewById(R.id.phone_view);
        name_view = (LinearLayout) findViewById(R.id.name_view);
        btn_askDialog_cancel = (Button) findViewById(R.id.btn_askDialog_cancel);
        btn_askDialog_confirm = (Button) findViewById(R.id.btn_askDialog_confirm);
        btn_askDialog_cancel.setOnClickListener(this);
        btn_askDialog_confirm.setOnClickListener(this);

        // TextUtils.isEmpty covers both null and "", so a null phone, for example, shows "--".
        if(TextUtils.isEmpty(address)){
            addressTxt.setText("--");
        }else{
            addressTxt.setText(address);
        }
        if(TextUtils.isEmpty(detail)){
            detailTxt.setText("--");
        }else{
            detailTxt.setText(detail);
        }
        if(TextUtils.isEmpty(name)){
            nameTxt.setText("--");
        }else{
            nameTxt.setText(name);
        }
        if(TextUtils.isEmpty(phone)){
            phoneTxt.setText("--");
        }else{
            phoneTxt.setText(phone);
        }
        if(option==3){
            phone_view.setVisibility(View.GONE);
            name_view.setVisibility(View.GONE);
        }
    }

}
