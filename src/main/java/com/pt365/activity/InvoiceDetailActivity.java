/*
 * Shows the details of a single invoice whose id comes from the "id" intent extra. onCreate binds
 * the text views, wires the listeners and posts the id to getInvoiceInfo.do. On errorcode 100, the
 * callback fills the views from the response's data object. Tapping the state row opens
 * InvoiceIncludedOrderActivity with the same id.
 */
package com.pt365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

/**
 * 开票详情
 */
public class InvoiceDetailActivity extends BaseActivity {
    /**
     * Text views filled from the invoice response. resendButton is a TextView used as a button.
     */
    private TextView typeText, stateText,
            completeTimeText, emailText, titleText, contentText, moneyText,
            registTimeText, descriptionText, bottomTimeText, resendButton;

    private LinearLayout stateLayout;

    /**
     * Invoice id from the "id" extra. It is used both for the detail request and for the
     * included-orders screen.
     */
    private String invoiceId;

    /**
     * 设置监听器
     */
    private void setListeners() {

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The state row leads to the list of orders included in this invoice, passing the id under
        // the same "id" key.
        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent I = new Intent(InvoiceDetailActivity.this, InvoiceIncludedOrderActivity.class);
                I.putExtra("id", invoiceId);
                startActivity(I);
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        typeText = (TextView) findViewById(R.id.tv_type);
        stateText = (TextView) findViewById(R.id.tv_state);
        completeTimeText = (TextView) findViewById(R.id.tv_complete_time);
        emailText = (TextView) findViewById(R.id.tv_email);
        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        moneyText = (TextView) findViewById(R.id.tv_money);
        registTimeText = (TextView) findViewById(R.id.tv_regist_time);
        descriptionText = (TextView) findViewById(R.id.tv_description);
        bottomTimeText = (TextView) findViewById(R.id.tv_bottom_time);
        resendButton = (TextView) findViewById(R.id.btn_resend);
        stateLayout = (LinearLayout) findViewById(R.id.ll_state);
    }

    /**
     * 加载发票详情
     */
    private void loadInvoiceInfo() {
        // Only invoiceId is posted. The whole detail arrives in one response, with no paging.
        HttpCommonParams httpParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tInvoiceHistory/getInvoiceInfo.do");
        httpParams.addBodyParameter("invoiceId", invoiceId);
        HttpUtil.doPost(InvoiceDetailActivity.this, httpParams, new HttpCallback(InvoiceDetailActivity.this, httpParams) {
            @Override
            public void onFinished() {
                // The loading dialog is dismissed whether or not the request succeeded.
                DialogUtils.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                // Any other errorcode leaves the views with their layout defaults.
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    String invoiceConfirmFlag = jsonObject.getString("invoiceConfirmFlag");
                    String invoiceType = jsonObject.getString("invoiceType");//01\02
                    String inputTime = jsonObject.getString("inputTime");//申请开票时间
                    String completeTime = jsonObject.getString("completeTime");//开票时间
                    String email = jsonObject.getString("revrEmail");
                    String title = jsonObject.getString("companyTitle");
                    String content = jsonObject.getString("invoiceContent");
                    String amount = jsonObject.getString("invoiceCost");
                    // Only the three listed flag codes set a state label; any other value leaves
                    // stateText unchanged. The flag must be non-null here, because switching on a
                    // null String throws.
                    switch (invoiceConfirmFlag) {
                        case "3500":
                            stateText.setText("申请开票");
                            break;
                        case "3501":
                            stateText.setText("已开票");
                            break;
                        case "3502":
                            stateText.setText("申请失败");
                            break;
                    }
                    // Type "01" picks the first label. Every other type, including "02", takes the
                    // else branch. invoiceType must be non-null, since equals is called on it.
                    if (invoiceType.equals("01")) {
                        typeText.setText("纸质发票已开具");
                    } else {
                        typeText.setText("点子发票已开具");
                    }
                    // The completion time is shown twice: in its own row and again at the bottom.
                    completeTimeText.setText(completeTime);
                    emailText.setText(email);
                    titleText.setText("公司抬头：" + title);
                    contentText.setText("发票内容：" + content);
                    moneyText.setText("发票金额：" + amount);
                    registTimeText.setText("申请时间：" + inputTime);
                    bottomTimeText.setText(completeTime);
                    // orderNum is inserted as text. If the key is absent, getString returns null
                    // and the sentence reads "null".
                    descriptionText.setText("1张发票，包含" + jsonObject.getString("orderNum") + "个订单");
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_detail);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0f);
        StatusBarUtil.setStatusBarDarkMode(this);
        initTitle("开票详情");
        invoiceId = getIntent().getStringExtra("id");
        initViews();
        setListeners();
        // The request is sent after initViews and setListeners, because the callback writes into
        // the bound views.
        loadInvoiceInfo();
    }
}
