/*
 * Full-screen dialog that lets the buyer pay the group price or the original price before buying.
 * Each option's click handler sets buyNowFlag, swaps the two check icons, and rewrites the labels
 * and price. Close sets submit to false and confirm sets it to true; both dismiss, so the caller
 * reads buyNowFlag and submit after dismissal. The activityType code picks the hint lines: 2202
 * and 2205 add a hint under the group option, 2203 and 2205 add a cashback hint under the
 * original-price option, and 2202 also renames the second option.
 */
package com.pt365.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvilin.errands.R;

public class GoodsPagerPaySelectDialog extends Dialog {

    private Context context;
    private Activity activity;
    private TextView tv_submit, text1, text2, tv_cost, tv_fanxian,tv_tuan_text;
    private ImageView iv_check, iv_check2;
    private LinearLayout ll_pintuan, ll_fanxian;
    /**
     * Starts at "1" to match what init shows first: group wording and groupCostMin.
     */
    public String buyNowFlag = "1"; //1-拼团价 0-原价 默认为1
    //构造方法中需要的字段
    private String specCostMin, groupCostMin, cashbackDiff,activityType;

    //用于标志是否确认购买
    public boolean submit = false;

    public GoodsPagerPaySelectDialog(Context context, Activity activity, String specCostMin, String groupCostMin, String cashbackDiff,String activityType) {
        super(context, R.style.dialog_style);
        this.context = context;
        this.activity = activity;
        this.specCostMin = specCostMin;
        this.groupCostMin = groupCostMin;
        this.cashbackDiff = cashbackDiff;
        this.activityType = activityType;
        init();
    }

    private void init(){

        setContentView(R.layout.dialog_goods_pagerinfo_pay_select);
        getWindow().setLayout(-1, -1);
        getWindow().setWindowAnimations(R.style.MyDialogAnim);
        tv_submit = findViewById(R.id.tv_submit);
        ll_pintuan = findViewById(R.id.ll_pintuan);
        ll_fanxian = findViewById(R.id.ll_fanxian);
        iv_check = findViewById(R.id.iv_check);
        iv_check2 = findViewById(R.id.iv_check2);
        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        tv_cost = findViewById(R.id.tv_cost);
        tv_fanxian = findViewById(R.id.tv_fanxian);
        tv_tuan_text = findViewById(R.id.tv_tuan_text);

        // Only type 2202 renames the original-price option's label.
        if(activityType.equals("2202"))
        {
            tv_fanxian.setText("原价购买");
        }
        text1.setText("以拼团价格支付购买");
        // Same text rule as the group option's click handler, so the first screen looks as if that
        // option was tapped.
        if(activityType.equals("2202") || activityType.equals("2205"))
            text2.setText("成团后商家发货（失败退款）");
        else
            text2.setText("");
        tv_cost.setText(groupCostMin);

        ll_pintuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyNowFlag = "1";
                iv_check.setImageResource(R.drawable.icon_select_sel);
                iv_check2.setImageResource(R.drawable.icon_select_nor);
                text1.setText("以拼团价格支付购买");
                if(activityType.equals("2202") || activityType.equals("2205"))
                    text2.setText("成团后商家发货（失败退款）");
                else
                    text2.setText("");
                tv_cost.setText(groupCostMin);
                tv_submit.setBackgroundResource(R.drawable.btn_l_nor);
            }
        });
        ll_fanxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyNowFlag = "0";
                iv_check2.setImageResource(R.drawable.icon_select_sel);
                iv_check.setImageResource(R.drawable.icon_select_nor);
                text1.setText("商品原价支付购买");
                // Example: with type 2203 and cashbackDiff "5", the line ends in 5元; any other
                // type except 2205 clears it.
                if(activityType.equals("2203") || activityType.equals("2205"))
                    text2.setText("分享后成团可享返现"+cashbackDiff+"元");
                else
                    text2.setText("");
                // Shows the original price, as opposed to groupCostMin for the group option.
                tv_cost.setText(specCostMin);
                // Both options set the same confirm background, so the button looks the same after
                // either choice.
                tv_submit.setBackgroundResource(R.drawable.btn_l_nor);
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the close as a refusal, so a caller checking submit will not proceed.
                submit = false;
                dismiss();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirms the current choice; buyNowFlag keeps whichever option was tapped last,
                // or "1" if neither was.
                submit = true;
                dismiss();
            }
        });
    }

}
