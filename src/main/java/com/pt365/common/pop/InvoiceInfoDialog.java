/*
 * Shows a read-only summary of invoice details in one of two modes: electronic (title and email)
 * or paper (title, recipient, area, address and cost). Views are looked up only in onCreate, so
 * the caller must show() the dialog before calling either init method or the confirm getter. Until
 * then those fields are still null. Each init method hides the other mode's section and fills the
 * shared type and title fields. Cancel dismisses here, while the caller attaches its own action to
 * the confirm button.
 */
package com.pt365.common.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvilin.errands.R;

public class InvoiceInfoDialog extends Dialog {
    private LinearLayout layout_invoiceInfo_paper;
    private LinearLayout layout_invoiceInfo_email;
    private TextView txt_invoiceInfo_title;
    private TextView txt_invoiceInfo_type;
    private TextView txt_invoiceInfo_receiveUser;
    private TextView txt_invoiceInfo_area;
    private TextView txt_invoiceInfo_address;
    private TextView txt_invoiceInfo_cost;
    private TextView txt_invoiceInfo_email;
    private TextView btn_invoiceInfo_confirm;

    public InvoiceInfoDialog(Context context){
        super(context, R.style.MyDialog);
    }

    /**
     * Only cancel is wired here; confirm is left to the caller.
     */
    private void bindListener(){
        this.findViewById(R.id.btn_invoiceInfo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Null until onCreate has run; callers set their own click listener on it.
     */
    public TextView getBtn_invoiceInfo_confirm() {
        return btn_invoiceInfo_confirm;
    }

    /**
     * Expects args in the order title, email, so at least two entries are needed.
     */
    public void initElectronicInvoiceInfo(String...args){
        layout_invoiceInfo_paper.setVisibility(View.GONE);

        txt_invoiceInfo_type.setText("电子发票");
        txt_invoiceInfo_title.setText(args[0]);
        txt_invoiceInfo_email.setText(args[1]);
    }

    /**
     * Expects args in the order title, recipient, area, address, cost, so at least five entries
     * are needed.
     */
    public void initPaperInvoiceInfo(String...args){
        layout_invoiceInfo_email.setVisibility(View.GONE);

        txt_invoiceInfo_type.setText("纸质发票");
        txt_invoiceInfo_title.setText(args[0]);
        txt_invoiceInfo_receiveUser.setText(args[1]);
        txt_invoiceInfo_area.setText(args[2]);
        txt_invoiceInfo_address.setText(args[3]);
        // The cost string is inserted as-is, e.g. "12.5" shows as "12.5元", with no number
        // formatting.
        txt_invoiceInfo_cost.setText(String.format("%s元", args[4]));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invoice_info);

        layout_invoiceInfo_paper = findViewById(R.id.layout_invoiceInfo_paper);
        layout_invoiceInfo_email = findViewById(R.id.layout_invoiceInfo_email);
        txt_invoiceInfo_title = findViewById(R.id.txt_invoiceInfo_title);
        txt_invoiceInfo_type = findViewById(R.id.txt_invoiceInfo_type);
        txt_invoiceInfo_receiveUser = findViewById(R.id.txt_invoiceInfo_receiveUser);
        txt_invoiceInfo_area = findViewById(R.id.txt_invoiceInfo_area);
        txt_invoiceInfo_address = findViewById(R.id.txt_invoiceInfo_address);
        txt_invoiceInfo_cost = findViewById(R.id.txt_invoiceInfo_cost);
        txt_invoiceInfo_email = findViewById(R.id.txt_invoiceInfo_email);
        btn_invoiceInfo_confirm = findViewById(R.id.btn_invoiceInfo_confirm);

        bindListener();
    }
}
