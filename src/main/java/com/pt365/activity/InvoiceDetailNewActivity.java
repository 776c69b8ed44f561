/*
 * Shows one invoice's details from getInvoiceInfo.do, including recipient, address, delivery and
 * tax fields. The invoice id and an origin type are read from the "id" and "type" extras. onCreate
 * sets the title, binds the views, wires the listeners and sends the request. During binding, a
 * type of "0" shows back and phone buttons and sets OrderInvoiceNewActivity.needsRefresh. On
 * errorcode 100, the callback fills every field and shows or hides rows and their divider lines
 * depending on empty values and on invoiceType. Tapping the orders row opens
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
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;

/**
 * 开票详情
 */
public class InvoiceDetailNewActivity extends BaseActivity {
    /**
     * Row texts filled from the response. backButton and phoneButton are bound only when fromType
     * is "0".
     */
    private TextView stateText,
            titleText, contentText, moneyText,remarkText,
            registTimeText, descriptionText, bottomTimeText, resendButton,
            personText, phoneText, addressText, expressText,backButton,phoneButton;

    private LinearLayout ordersLayout;

    private TextView branchText,taxpayerText,idCardText;
    /**
     * fromType comes from the "type" extra and must be non-null, because initViews calls equals on
     * it.
     */
    private String invoiceId,fromType;

    /**
     * 设置监听器
     */
    private void setListeners() {
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The orders row opens the list of orders included in this invoice, passing the id under
        // the same "id" key.
        ordersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent I = new Intent(InvoiceDetailNewActivity.this, InvoiceIncludedOrderActivity.class);
                I.putExtra("id", invoiceId);
                startActivity(I);
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        remarkText=(TextView)findViewById(R.id.tv_remark);
        idCardText=(TextView)findViewById(R.id.tv_idcard);
        branchText=(TextView)findViewById(R.id.tv_fendian);
        taxpayerText=(TextView)findViewById(R.id.tv_shibiehao);
        stateText = (TextView) findViewById(R.id.tv_state);
        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        moneyText = (TextView) findViewById(R.id.tv_money);
        registTimeText = (TextView) findViewById(R.id.tv_regist_time);
        descriptionText = (TextView) findViewById(R.id.tv_description);
        bottomTimeText = (TextView) findViewById(R.id.tv_bottom_time);
        resendButton = (TextView) findViewById(R.id.btn_resend);
        personText = (TextView) findViewById(R.id.tv_person);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        addressText = (TextView) findViewById(R.id.tv_address);
        expressText = (TextView) findViewById(R.id.tv_express_state);
        ordersLayout = (LinearLayout) findViewById(R.id.ll_orders);

        // Type "0" sets the static OrderInvoiceNewActivity.needsRefresh flag and shows this
        // screen's own back and phone buttons. The back button simply finishes the activity.
        if (fromType.equals("0")) {
            OrderInvoiceNewActivity.needsRefresh = true;
            backButton=(TextView)findViewById(R.id.btn_back);
            phoneButton=(TextView)findViewById(R.id.btn_phone);
            backButton.setVisibility(View.VISIBLE);
            phoneButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } else {
            // Any other type sets the title again; onCreate has already set the same title before
            // calling initViews.
            initTitle("开票详情");
        }
    }

    /**
     * 加载发票详情
     */
    private void loadInvoiceInfo() {
        HttpCommonParams httpParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tInvoiceHistory/getInvoiceInfo.do");
        httpParams.addBodyParameter("invoiceId", invoiceId);
        HttpUtil.doPost(InvoiceDetailNewActivity.this, httpParams, new HttpCallback(InvoiceDetailNewActivity.this, httpParams) {
            @Override
            public void onFinished() {
                DialogUtils.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                // Only errorcode 100 fills the views; otherwise the layout keeps its defaults.
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    String invoiceConfirmFlag = jsonObject.getString("invoiceConfirmFlag");
                    String invoiceType = jsonObject.getString("invoiceType");//01\02
                    String inputTime = jsonObject.getString("inputTime");//申请开票时间
                    String revrEmail = jsonObject.getString("revrEmail");
                    String title = jsonObject.getString("companyTitle");
                    String name = jsonObject.getString("rcvrName");
                    String phone = jsonObject.getString("rcvrPhone");
                    String province = jsonObject.getString("rcvrProvince");
                    String city = jsonObject.getString("rcvrCity");
                    String district = jsonObject.getString("rcvrDistrict");
                    String street = jsonObject.getString("rcvrAddress");
                    String company = jsonObject.getString("postCompany");
                    String postNumber = jsonObject.getString("postNumber");
                    String content = jsonObject.getString("invoiceContent");
                    String amount = jsonObject.getString("invoiceCost");
                    String invoiceTitle = jsonObject.getString("invoiceTitle");
                    String completeTime = jsonObject.getString("completeTime");
                    String rejectReason = jsonObject.getString("rejectReason");
                    String idCard=jsonObject.getString("idCard");
                    remarkText.setText(jsonObject.getString("remark"));
                    // An empty taxpayer number hides its row and divider. The text is still set
                    // further down, so only visibility changes here.
                    if(StringUtils.isEmpty(jsonObject.getString("taxpayerIdentifyNum")))
                    {
                        taxpayerText.setVisibility(View.GONE);
                        findViewById(R.id.v_line_shibiehao).setVisibility(View.GONE);
                    }
                    // The branch row is hidden for the 个人 title. The null check keeps equals from
                    // being called on an absent invoiceTitle.
                    if(invoiceTitle!=null&&invoiceTitle.equals("个人"))
                    {
                        branchText.setVisibility(View.GONE);
                        findViewById(R.id.v_line_fendian).setVisibility(View.GONE);
                    }
                    branchText.setText("分店信息："+jsonObject.getString("subInformation"));
                    taxpayerText.setText("纳税人识别号："+jsonObject.getString("taxpayerIdentifyNum"));
                    // The rejection block is shown only when a reason is present and is hidden
                    // explicitly otherwise.
                    if (StringUtils.isNotEmpty(rejectReason)) {
                        findViewById(R.id.ll_bohui).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tv_bohui)).setText(rejectReason);
                    } else {
                        findViewById(R.id.ll_bohui).setVisibility(View.GONE);
                    }
                    // The flag arrives as display text and is shown as is. Its value only picks
                    // the colour: red for 审核失败, green for 已申请, and orange for anything else.
                    stateText.setText(invoiceConfirmFlag);
                    if (invoiceConfirmFlag.equals("审核失败")) {
                        stateText.setTextColor(getResources().getColor(R.color.redFontColor));
                    } else if (invoiceConfirmFlag.equals("已申请")) {
                        stateText.setTextColor(getResources().getColor(R.color.greenFontColor));
                    } else {
                        stateText.setTextColor(getResources().getColor(R.color.orangeFontColor));
                    }

                    // The ID card row and its divider are made visible only for a non-empty
                    // number. Otherwise they keep the visibility set in the layout.
                    if(!StringUtils.isEmpty(idCard)) {
                        idCardText.setVisibility(View.VISIBLE);
                        findViewById(R.id.v_line_idcard).setVisibility(View.VISIBLE);
                        idCardText.setText("收票人身份证："+idCard);
                    }
                    personText.setText("收票人姓名：" + name);
                    // The text is set first, and the row with its divider is hidden afterwards if
                    // the name is empty.
                    if (StringUtils.isEmpty(name)) {
                        personText.setVisibility(View.GONE);
                        findViewById(R.id.line_person).setVisibility(View.GONE);
                    }
                    // For type "01", phoneText carries the phone number. For any other type, the
                    // phone moves to the second phone row and phoneText shows the email instead.
                    if (invoiceType.equals("01")) {
                        phoneText.setText("联系电话：" + phone);
                    } else {
                        ((TextView) findViewById(R.id.tv_phone2)).setText("收票人电话：" + phone);
                        findViewById(R.id.tv_phone2).setVisibility(View.VISIBLE);
                        findViewById(R.id.v_line_phone2).setVisibility(View.VISIBLE);
                        phoneText.setText("收票人邮箱：" + revrEmail);
                    }
                    // The equals("") test matches only when all four address parts are non-null
                    // empty strings, since a null part concatenates as "null". Type "02" hides the
                    // address row regardless.
                    if ((province + city + district + street).equals("") || invoiceType.equals("02")) {
                        addressText.setVisibility(View.GONE);
                        findViewById(R.id.v_line).setVisibility(View.GONE);
                    }
                    addressText.setText("详细地址：" + province + city + district + street);
                    // When a courier company is present, its name and the tracking number are
                    // shown. Otherwise the waiting text depends on the type: "01" waits for a
                    // courier, and other types wait for sending.
                    if (StringUtils.isNotEmpty(company)) {
                        expressText.setText("快递信息：" + company + "  " + postNumber);
                    } else {
                        if (invoiceType.equals("01")) {
                            expressText.setText("邮寄信息：等待快递");
                        } else {
                            expressText.setText("邮寄信息：等待发送");
                        }
                    }
                    titleText.setText("发票抬头：" + title);
                    // An empty companyTitle falls back to invoiceTitle.
                    if (StringUtils.isEmpty(title)) {
                        titleText.setText("发票抬头：" + invoiceTitle);
                    }
                    contentText.setText("发票内容：" + content);
                    moneyText.setText("发票金额：" + amount);
                    registTimeText.setText("申请时间：" + inputTime);
                    bottomTimeText.setText(completeTime);
                    // On this screen, orderNum is presented as a count of months.
                    descriptionText.setText("1张发票，包含" + jsonObject.getString("orderNum") + "个月份");
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_detail_new);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0f);
        StatusBarUtil.setStatusBarDarkMode(this);
        initTitle("开票详情");
        Intent in = getIntent();
        invoiceId = in.getStringExtra("id");
        fromType = in.getStringExtra("type");
        // initViews must run after fromType is read, because it branches on that value.
        initViews();
        setListeners();
        loadInvoiceInfo();
    }
}
