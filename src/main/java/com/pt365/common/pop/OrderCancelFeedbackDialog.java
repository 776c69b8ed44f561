/*
 * Shows a non-cancelable dialog after an order is cancelled, filled from the order's JSON. It
 * displays the compensation owed, the sender address and up to three receiver addresses, with an
 * icon chosen by order flag. Its buttons close it, dial the stored service number, or open
 * OrderStatusActivity with the same JSON. init stores the dialog in the static index field, so the
 * static handler can dismiss the most recently created one from elsewhere.
 */
package com.pt365.common.pop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.activity.OrderStatusActivity;
import com.pt365.utils.SpUtil;
import com.fenvilin.errands.R;

public class OrderCancelFeedbackDialog extends Dialog implements android.view.View.OnClickListener {
    /**
     * Set in init, so it points at the last dialog whose onCreate ran, and mhandler acts on that
     * one only; it stays set after dismissal.
     */
    public static OrderCancelFeedbackDialog index;
    private TextView contentText;
    private Button cancel;
    private Button confirm;
    private Activity context;
    private ImageView send_icon;
    private TextView txt_senderAddress;
    private TextView txt_receiverAddress;
    private TextView txt_receiverAddress1;
    private TextView txt_receiverAddress2;
    private JSONObject josn;
    private LinearLayout order_raddr1;
    private LinearLayout order_raddr2;
    private RelativeLayout btn_item_detail;
    private String orderId = "";
    private TextView costTip;
    /**
     * Read from SpUtil under serviceTel each time init runs, and used as the number to dial.
     */
    private String tel = "";

    public OrderCancelFeedbackDialog(Activity context) {
        super(context);
        this.context = context;
    }

    public OrderCancelFeedbackDialog(Activity context, JSONObject josn, String orderId) {
        super(context);
        this.josn = josn;
        this.orderId = orderId;
        this.context = context;
    }

    private void init() {
        index = this;
        Window win = getWindow();
        win.setBackgroundDrawable(new ColorDrawable(0));
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentText = (TextView) findViewById(R.id.content);
        cancel = (Button) findViewById(R.id.cancel);
        confirm = (Button) findViewById(R.id.confirm);
        send_icon = (ImageView) findViewById(R.id.send_icon);
        txt_senderAddress = (TextView) findViewById(R.id.txt_senderAddress);
        txt_receiverAddress = (TextView) findViewById(R.id.txt_receiverAddress);
        txt_receiverAddress1 = (TextView) findViewById(R.id.txt_receiverAddress1);
        txt_receiverAddress2 = (TextView) findViewById(R.id.txt_receiverAddress2);
        order_raddr1 = (LinearLayout) findViewById(R.id.order_raddr1);
        order_raddr2 = (LinearLayout) findViewById(R.id.order_raddr2);
        btn_item_detail = (RelativeLayout) findViewById(R.id.btn_item_detail);
        costTip = (TextView) findViewById(R.id.costTip);
        tel = SpUtil.getString(context, "serviceTel");
        // With the one-argument constructor josn stays null, so the texts and icons keep their
        // layout defaults and only the listeners are set.
        if (josn != null) {
            SpannableString ss = new SpannableString("如果不是骑士原因取消订单，您需要补偿给骑士" + josn.getString("cost") + "元");
            ForegroundColorSpan ss1 = new ForegroundColorSpan(Color.parseColor("#FD9665"));//设置字体颜色
            // The span covers one character, from index 22 to the exclusive end 23, counted from
            // the start of the whole sentence.
            ss.setSpan(ss1, 22, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            costTip.setText(ss);
            txt_senderAddress.setText(josn.getString("senderAddress"));
            JSONArray arr = josn.getJSONArray("receiverAddress");
            // The first address fills the main receiver row for every order flag; a missing or
            // empty array leaves that row unset.
            if (arr != null && arr.size() > 0) {
                txt_receiverAddress.setText(arr.get(0).toString());
            }
            // Flag 2902 gets the purchase icon and shows only one receiver. Any other flag also
            // fills the rows for a second and third address, so an array of four shows three and
            // drops the fourth.
            if ("2902".equals(josn.getString("orderFlag"))) {
                send_icon.setImageResource(R.drawable.icon_purchase);
            } else {
                send_icon.setImageResource(R.drawable.icon_send_01);
                if (arr != null) {
                    if (arr.size() > 1) {
                        order_raddr1.setVisibility(View.VISIBLE);
                        txt_receiverAddress1.setText(arr.get(1).toString());
                    }
                    if (arr.size() > 2) {
                        order_raddr2.setVisibility(View.VISIBLE);
                        txt_receiverAddress2.setText(arr.get(2).toString());
                    }
                }
            }

        }
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        btn_item_detail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                try {
                    // Any failure to start the dialer, such as no app handling ACTION_DIAL, is
                    // swallowed and the dialog stays open.
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {

                }
                break;
            case R.id.btn_item_detail:
                intent = new Intent(context, OrderStatusActivity.class);
                // Passes the whole order JSON under obj; with the one-argument constructor this is
                // null.
                intent.putExtra("obj", josn);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_cancel_back_view);
        // Back presses do not close it; the cancel button and mhandler are the ways out.
        setCancelable(false);
        init();
    }

    /**
     * Any message, whatever its content, dismisses the dialog held in index if it is showing;
     * exceptions from dismissing are swallowed.
     */
    public static Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (index != null && index.isShowing()) {
                    index.dismiss();
                }
            } catch (Exception e) {
            }
        }
    };

}
