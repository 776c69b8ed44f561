/*
 * Shows a full-width choice dialog titled "请选择" with five option text views and a close icon.
 * Callers create and show it, then fetch the option views through the getters to attach their own
 * click handlers. The getters return null until onCreate has run, which for a Dialog happens on
 * the first show(). Only the close icon gets a handler here, and it dismisses the dialog.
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

public class PlaceAnOrderDialog extends Dialog{

    /**
     * The five option views are bound in onCreate and handed out as they are; this class sets no
     * listeners on them.
     */
    private TextView tv_ji_jijian;
    private TextView tv_ji_shoujian;
    private TextView tv_mai_mai;
    private TextView tv_mai_shoujian;
    private TextView tv_bang;
    private ImageView iv_close;


    public PlaceAnOrderDialog(Context context) {
        super(context, R.style.askDialog);
    }

    public TextView getBtn_tv_ji_jijian(){
        return tv_ji_jijian;
    }
    public TextView getBtn_tv_ji_shoujian(){
        return tv_ji_shoujian;
    }

    public TextView getBtn_tv_mai_mai(){
        return tv_mai_mai;
    }
    public TextView getBtn_tv_mai_shoujian(){
        return tv_mai_shoujian;
    }
    public TextView getBtn_tv_bang(){
        return tv_bang;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_place_order);
        // Clearing the decor padding and using MATCH_PARENT width makes the layout span the screen
        // edge to edge, with the height following the content.
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("请选择");

        tv_ji_jijian = findViewById(R.id.tv_ji_jijian);
        tv_ji_shoujian = findViewById(R.id.tv_ji_shoujian);
        tv_mai_mai = findViewById(R.id.tv_mai_mai);
        tv_mai_shoujian = findViewById(R.id.tv_mai_shoujian);
        tv_bang = findViewById(R.id.tv_bang);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });


    }
}
