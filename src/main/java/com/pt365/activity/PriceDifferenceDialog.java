/*
 * Prompts the user to pay either an extra service fee (type 1) or a price difference on a purchase
 * order (any other type), and opens the matching payment screen for orderId. setupViews, run from
 * onCreate, records the dialog in the static instance so other code can close it by sending any
 * message to dismissHandler.
 */
package com.pt365.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvilin.errands.R;

/**
 * 提示支付追加服务费或商品差价的对话框
 */
public class PriceDifferenceDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private int type = 0;
    private String account = "0";
    private String orderId = "";


    private TextView contentText;
    private TextView payButton;

    public static PriceDifferenceDialog instance;
    /**
     * Dismisses the dialog that last ran setupViews, and only if it is still showing; the message
     * content is ignored and any exception from dismiss is swallowed.
     */
    public static Handler dismissHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (instance != null && instance.isShowing()){
                    instance.dismiss();
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Leaves type at 0, so this form shows the price-difference text and opens
     * TheDifferenceActivity with an empty orderId.
     */
    public PriceDifferenceDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    public PriceDifferenceDialog(Activity context, int type, String account, String orderId) {
        super(context);
        this.account = account;
        this.orderId = orderId;
        this.activity = context;
        this.type = type;
    }

    /**
     * 创建Dialog
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_buy_popwindow_supplycost);
        setCancelable(true);
        setupViews();
    }

    /**
     * 取控件初始化创建
     */
    private void setupViews() {
        // Set on each creation, so instance points at the newest dialog; before the first onCreate
        // it is null and the handler does nothing.
        instance = this;

        Window window = getWindow();
        // The transparent window leaves only the layout's own background visible; the width fills
        // the screen and the height wraps the content.
        window.setBackgroundDrawable(new ColorDrawable(0));//0表示完全透明，
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        contentText = (TextView) findViewById(R.id.content);
        payButton = (TextView) findViewById(R.id.send_pay);

        if (type == 1) {
            contentText.setText("骑士通知您追加帮帮服务费");
        }else{
            contentText.setText("您有一单代买订单未支付商品差价，请支付");
            payButton.setText("去支付");
        }



        payButton.setOnClickListener(this);
    }

    /**
     * 按钮事件
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_pay) {
            // The dialog stays open after launching; it closes on cancel or through
            // dismissHandler.
            if (type == 1) {
                Intent intent = new Intent(activity, AdditionalCostActivity.class);
                intent.putExtra("orderId", orderId);
                activity.startActivity(intent);

            } else {
                Intent intent = new Intent(activity, TheDifferenceActivity.class);
                intent.putExtra("orderId", orderId);
                activity.startActivity(intent);
            }

        }

    }


}
