/*
 * Shows one wallet transaction's amount, type, time and note, all passed as Intent string extras,
 * and turns the transaction type codes 1980, 1981 and 1982 into the labels for order payment,
 * order cashback and order refund.
 */
package com.pt365.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pt365.common.BaseActivity;
import com.fenvilin.errands.R;

/**
 * 钱包账单-收支明细
 */
public class IncomeOrPayDetailsMyWalletActivity extends BaseActivity {
    /**
     * These defaults are replaced in onCreate by getStringExtra, which returns null for a missing
     * extra, and setText(null) shows empty text.
     */
    private String noteValue = "";
    private String costValue = "";
    private String transactionTypeValue = "";
    private String operateTimeValue = "";
    private TextView noteText;
    private TextView costText;
    private TextView transactionTypeText;
    private TextView timeText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywallet_income_or_pay_details);
        initTitle("收支明细");

        noteValue = getIntent().getStringExtra("note");
        costValue = getIntent().getStringExtra("cost");
        transactionTypeValue = getIntent().getStringExtra("transactionType");
        operateTimeValue = getIntent().getStringExtra("operateTime");

        //金额
        costText = (TextView) findViewById(R.id.tv_cost);
        costText.setText(costValue);

        //交易类型transactionType
        transactionTypeText = (TextView) findViewById(R.id.tv_transactionType);
        // Any other type code leaves the view with whatever text the layout gives it.
        if ("1980".equals(transactionTypeValue)) {
            transactionTypeText.setText("用户订单支付");
        } else if ("1981".equals(transactionTypeValue)) {
            transactionTypeText.setText("用户订单返现");
        } else if ("1982".equals(transactionTypeValue)) {
            transactionTypeText.setText("用户订单退款");
        }

        //时间
        timeText = (TextView) findViewById(R.id.tv_time);
        timeText.setText(operateTimeValue);

        //备注
        noteText = (TextView) findViewById(R.id.tv_note);
        noteText.setText(noteValue);
    }
}
