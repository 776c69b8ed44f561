/*
 * Collects the delivery details for an invoice and submits the application. initViews reads the
 * invoice data passed in the Intent by the previous screen, fills the postage and payment texts,
 * pre-fills the contact fields from SpUtil and hides the rows the invoice type does not use.
 * Tapping submit checks the fields that type requires, then submitInvoice builds the request from
 * both the Intent values and the form. It saves the entered values back under the same SpUtil keys
 * and posts the request. On a successful reply it opens the invoice detail screen and finishes
 * both this activity and the open InputInvoiceInfoNewActivity.
 */
package com.pt365.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.b_2;
import com.bigkoo.pickerview.e.a_2;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.SubInvoiceBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

public class InputInvoiceConsigneeActivity extends BaseActivity implements View.OnClickListener {

    // 收件人Layout
    private LinearLayout addressLayout;
    private LinearLayout payWayLayout;
    // 所属地
    private TextView provinceText;
    private TextView cityText;
    private TextView areaText;
    // 地址选择器
    private b_2 areaPicker;
    // 收件人
    private EditText receiveNameEdit;
    // 联系方式
    private EditText receivePhoneEdit;
    // 详细地址
    private EditText receiveAddressEdit;

    /**
     * Taken from the "orders" extra and sent unchanged as ordersId.
     */
    private String ordersId;
    private TextView emailText;
    private TextView idCardText;
    private TextView remarkText;
    
    
    private String bankAccount;
    private String registerInfo;
    private String companyTitle;
    private String invoiceContent;
    /**
     * Taken from the "userNum" extra. It is sent as taxpayerIdentifyNum only when invoiceType is
     * "02".
     */
    private String taxpayerIdentifyNum;
    private String branchId;
    /**
     * Taken from the "species" extra. For type "01", the value "1" gives the 个人 title and "2"
     * sends taxIdNumber as the taxpayer number.
     */
    private String taxpayerType;//（个人/公司）
    /**
     * Both are filled from the form when submit is tapped, so submitInvoice sends the same values
     * that were validated.
     */
    private String idCard;
    private String email;
    private String statusCode = "";
    /**
     * Taken from the "type" extra. "01" shows the ID-card and email form and is sent to the server
     * as "02". Any other value shows the address form and is sent as "01".
     */
    private String invoiceType;
    /**
     * Taken from the "shibiehao" extra. It is sent only for type "01" when taxpayerType is "2".
     */
    private String taxIdNumber;
    private int baseHeight = 0;
    private int payWayHeight = 0;
    private LinearLayout aliLayout;
    private LinearLayout weChatLayout;
    private LinearLayout offLineLayout;
    private String invoiceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // setContentView must come before initViews, since every findViewById there needs the
        // inflated layout.
        setContentView(R.layout.activity_input_invoice_consignee);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0f);
        StatusBarUtil.setStatusBarDarkMode(this);
        initTitle("收件人信息");
        initViews();
        // Listeners are set after initViews because they are attached to the layouts it looked up.
        setClickListeners();
    }

    private void setClickListeners() {
        aliLayout.setOnClickListener(this);
        weChatLayout.setOnClickListener(this);
        offLineLayout.setOnClickListener(this);

        findViewById(R.id.btn_invoice_receiveArea).setOnClickListener(this);
        findViewById(R.id.btn_invoice_submit).setOnClickListener(this);
        
        findViewById(R.id.btn_inputInvoiceInfo_explain).setOnClickListener(this);
    }

    private void initViews() {
        addressLayout = (LinearLayout) findViewById(R.id.layout_invoice_address);
        payWayLayout = (LinearLayout) findViewById(R.id.layout_invoice_payWay);
        provinceText = (TextView) findViewById(R.id.txt_invoice_province);
        cityText = (TextView) findViewById(R.id.txt_invoice_city);
        areaText = (TextView) findViewById(R.id.txt_invoice_area);
        receiveNameEdit = (EditText) findViewById(R.id.edt_invoice_receiveName);
        receivePhoneEdit = (EditText) findViewById(R.id.edt_invoice_receivePhone);
        receiveAddressEdit = (EditText) findViewById(R.id.edt_invoice_receiveAddress);
        aliLayout = (LinearLayout) findViewById(R.id.btn_invoice_zfb);
        weChatLayout = (LinearLayout) findViewById(R.id.btn_invoice_weChat);
        offLineLayout = (LinearLayout) findViewById(R.id.btn_invoice_offLine);
        emailText = (TextView) findViewById(R.id.edt_invoice_email);
        idCardText = (TextView) findViewById(R.id.edt_invoice_shenfenzheng);
        remarkText = (TextView) findViewById(R.id.edt_invoice_mark);
        
        Intent intent = getIntent();
       // The four transCostInfo extras only feed the tip and payment description texts. For a
       // transCostInfo of "50", the tip reads 注：开票金额满50元包邮，开票金额不足50, then a line break and the
       // postage-due line.
       String transCostInfo= intent.getStringExtra("transCostInfo");
       String transCostInfoAli= intent.getStringExtra("transCostInfoAli");
       String transCostInfoWeiXin= intent.getStringExtra("transCostInfoWeiXin");
       String transCostInfoOffline= intent.getStringExtra("transCostInfoOffline");
        companyTitle = intent.getStringExtra("companyTitle");
        invoiceContent = intent.getStringExtra("content");
        taxpayerIdentifyNum = intent.getStringExtra("userNum");
        registerInfo=intent.getStringExtra("registerInfo");
        bankAccount=intent.getStringExtra("bankNum");
        branchId = intent.getStringExtra("fendian");
        invoiceType = intent.getStringExtra("type");
        taxpayerType = intent.getStringExtra("species");
        taxIdNumber = intent.getStringExtra("shibiehao");

        ((TextView)findViewById(R.id.txt_invoice_tips)).setText("注：开票金额满" + transCostInfo + "元包邮，开票金额不足" + transCostInfo+"\n"
        		+ "需自行支付邮费，邮费到付");
        ((TextView)findViewById(R.id.txt_invoice_payDes1)).setText(transCostInfoAli);
        ((TextView)findViewById(R.id.txt_invoice_payDes2)).setText(transCostInfoWeiXin);
        ((TextView)findViewById(R.id.txt_invoice_payDes3)).setText(transCostInfoOffline);
       ordersId = intent.getStringExtra("orders");
        
        
        // The payment-method block starts hidden.
        payWayLayout.setVisibility(View.GONE);
        // These keys match the ones submitInvoice writes, so the values from the last submission
        // reappear here.
        receiveNameEdit.setText(SpUtil.getString(this, "receiveName"));
        receivePhoneEdit.setText(SpUtil.getString(this, "receivePhone"));
        idCardText.setText(SpUtil.getString(this, "idCard"));
        emailText.setText(SpUtil.getString(this, "email"));
        receiveAddressEdit.setText(SpUtil.getString(this, "receiveAddress"));
        remarkText.setText(SpUtil.getString(this, "invoiceRemark"));
        // The invoice type decides the form. "01" hides the detailed-address row; any other value
        // hides the ID-card row, the email row and their divider.
        if (invoiceType.equals("01")) {
            findViewById(R.id.ll_address_detail).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_shenfenzheng).setVisibility(View.GONE);
            findViewById(R.id.ll_email).setVisibility(View.GONE);
            findViewById(R.id.v_line_shenfenzheng).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 选择所属地
            case R.id.btn_invoice_receiveArea:
                // The picker is built on the first tap and reused on later taps. Its callback
                // writes the chosen names into the three area TextViews.
                if (null == areaPicker) {
                    areaPicker = new b_2(this);
                    areaPicker.setCancelable(true);
                    areaPicker.J(12);
                    areaPicker.setTitle("");
                    areaPicker.q(ContextCompat.getColor(this, R.color.grayFontColor));
                    areaPicker.H(ContextCompat.getColor(this, R.color.orangeFontColor));
                    areaPicker.V(new a_2() {
                        @Override
                        public void a(String prov, String city, String area) {

                            provinceText.setText(prov);
                            cityText.setText(city);
                            areaText.setText(area);
                        }

                        @Override
                        public void b(String str) {

                        }
                    });
                }
                areaPicker.show();
                break;

            // 提交
            case R.id.btn_invoice_submit:
                // Values are read at tap time. email and idCard are stored in fields because
                // submitInvoice reads those fields; the other three are read again there.
                String receiveName = receiveNameEdit.getText().toString();
                String receivePhone = receivePhoneEdit.getText().toString();
                String receiveAddress = receiveAddressEdit.getText().toString();
                email=emailText.getText().toString();
                idCard=idCardText.getText().toString();
                // Type "01" checks ID card, phone and email, in that order. Any other type checks
                // name, phone and address. The first empty field shows its toast and returns, so
                // submitInvoice runs only when all three fields for the type are filled.
                // TextUtils.isEmpty only rejects zero-length text, so a field holding only spaces
                // passes.
                if (invoiceType.equals("01")) {

                    if (TextUtils.isEmpty(idCard)) {
                        ToastUtils.showToast(this, "身份证号不能为空!");
                        return;
                    }
                    if (TextUtils.isEmpty(receivePhone)) {
                        ToastUtils.showToast(this, "联系电话不能为空!");
                        return;
                    }
                    if (TextUtils.isEmpty(email)) {
                        ToastUtils.showToast(this, "联系邮箱不能为空!");
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(receiveName)) {
                        ToastUtils.showToast(this, "收件人不能为空!");
                        return;
                    }
                    if (TextUtils.isEmpty(receivePhone)) {
                        ToastUtils.showToast(this, "联系电话不能为空!");
                        return;
                    }
                    if (TextUtils.isEmpty(receiveAddress)) {
                        ToastUtils.showToast(this, "详细地址不能为空!");
                        return;
                    }
                }
                submitInvoice();
                break;
            
            case R.id.btn_inputInvoiceInfo_explain:
            	// Opens the invoice explanation page in the web view screen, passing the title and
            	// address as extras.
            	Intent intent = new Intent(this, OrderActivityWebView.class);
                intent.putExtra("title", "开票说明");
                intent.putExtra("url", HttpAddressValues.InvoiceExplain);
                startActivity(intent);
            	break;
        }
    }

    private void animateLayouts(boolean showAddress) {

        if (baseHeight == 0) {
            baseHeight = addressLayout.getHeight();
            payWayHeight = payWayLayout.getHeight();
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(showAddress ? 0 : baseHeight, showAddress ? baseHeight : 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) addressLayout.getLayoutParams();
                layoutParams.height = (int) animation.getAnimatedValue();
                addressLayout.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.setDuration(200);
        valueAnimator.start();

        ValueAnimator valueAnimatorPayWay = ValueAnimator.ofInt(showAddress ? 0 : payWayHeight, showAddress ? payWayHeight : 0);
        valueAnimatorPayWay.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) payWayLayout.getLayoutParams();
                layoutParams.height = (int) animation.getAnimatedValue();
                payWayLayout.setLayoutParams(layoutParams);
            }
        });
        valueAnimatorPayWay.setDuration(200);
        valueAnimatorPayWay.start();
    }

    private void submitInvoice() {

        // Re-reads the form fields so the request and the saved values match what is on screen
        // now.
        String receiveName = receiveNameEdit.getText().toString();
        String receivePhone = receivePhoneEdit.getText().toString();
        String receiveAddress = receiveAddressEdit.getText().toString();
        String remark=remarkText.getText().toString();

        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tInvoiceHistory/applyInvoice.do");

        // Maps the screen's type code to the server's: "01" is sent as "02", and anything else as
        // "01".
        if(invoiceType.equals("01"))
            params.addBodyParameter("invoiceType", "02");
        else
            params.addBodyParameter("invoiceType", "01");
        params.addBodyParameter("companyTitle", companyTitle);
        params.addBodyParameter("invoiceContent", invoiceContent);
        params.addBodyParameter("invoiceRemark",remark);

        // The title is 个人 only for type "01" with taxpayerType "1". Every other combination sends
        // 单位.
        if(invoiceType.equals("01")){
            if(taxpayerType.equals("1")){
                params.addBodyParameter("invoiceTitle","个人");
            }else{
                params.addBodyParameter("invoiceTitle","单位");
            }
        }else {
            params.addBodyParameter("invoiceTitle","单位");
        }

        // Three cases pick the taxpayer number. Type "01" with taxpayerType "2" sends taxIdNumber,
        // and type "02" sends taxpayerIdentifyNum. Anything else, such as type "01" with
        // taxpayerType "1", sends an empty string.
        if(invoiceType.equals("01") && taxpayerType.equals("2")){
            params.addBodyParameter("taxpayerIdentifyNum",taxIdNumber);
        }else if(invoiceType.equals("02")){
            params.addBodyParameter("taxpayerIdentifyNum", taxpayerIdentifyNum);
        }else{
            params.addBodyParameter("taxpayerIdentifyNum","");
        }
        // Registration info, bank account and branch are passed through from the previous screen's
        // extras for every type.
        params.addBodyParameter("addressPhone",registerInfo);
        params.addBodyParameter("accounts",bankAccount);
        params.addBodyParameter("subInformation",branchId);
        params.addBodyParameter("rcvrName", receiveName);
        params.addBodyParameter("rcvrPhone", receivePhone);
        params.addBodyParameter("rcvrProvince", "");
        params.addBodyParameter("rcvrCity", "");
        params.addBodyParameter("rcvrDistrict", "");

        //type2 实体发票
        if(invoiceType.equals("02")){
            params.addBodyParameter("rcvrAddress", receiveAddress);
            params.addBodyParameter("revrEmail", "");
            params.addBodyParameter("idCard", "");
        }else {//type1 电子发票
            params.addBodyParameter("revrEmail", email);
            params.addBodyParameter("idCard", idCard);
            params.addBodyParameter("rcvrAddress", "");
        }
        params.addBodyParameter("ordersId", ordersId);
        // Entries are saved before the request is sent, so they are pre-filled next time even if
        // the submission fails.
        SpUtil.putString(InputInvoiceConsigneeActivity.this, "receiveName", receiveName);
        SpUtil.putString(InputInvoiceConsigneeActivity.this, "receivePhone", receivePhone);
        SpUtil.putString(InputInvoiceConsigneeActivity.this, "email", email);
        SpUtil.putString(InputInvoiceConsigneeActivity.this, "receiveAddress", receiveAddress);
        SpUtil.putString(InputInvoiceConsigneeActivity.this, "invoiceRemark",remark);
        SpUtil.putString(InputInvoiceConsigneeActivity.this, "idCard",idCard);

        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onFinished() {

                // Runs after success or failure, so the loading dialog is dismissed even when
                // onSuccess returns early.
                DialogUtils.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {

                super.onSuccess(result);
                if (!canContinue) return;
                DialogUtils.dismissLoadingDialog();
                // Parses the raw reply again into SubInvoiceBean to read errorcode, message and
                // data as typed fields.
                SubInvoiceBean subInvoiceBean= JSON.parseObject(result,SubInvoiceBean.class);
                if (subInvoiceBean!=null) {
                	
                    if (subInvoiceBean.errorcode==100) {
                    	
                        if (statusCode.equals("1403") || payWayLayout.getVisibility() == View.GONE) {
                            // On success it shows the server's message and opens
                            // InvoiceDetailNewActivity with type "0" and the returned data as the
                            // id. It then finishes the previous info screen through its static
                            // instance, if that is set, and finally this one.
                            ToastUtils.showToast(InputInvoiceConsigneeActivity.this,subInvoiceBean.message);
                            Intent intent = new Intent(InputInvoiceConsigneeActivity.this, InvoiceDetailNewActivity.class);
                            intent.putExtra("type", "0");
                            intent.putExtra("id", subInvoiceBean.data);
                            startActivity(intent);
                            BaseActivity activity = InputInvoiceInfoNewActivity.instance;
                            if (activity != null) {
                                activity.finish();
                            }
                            finish();
                        } else {
                            invoiceId = subInvoiceBean.data;
                        }
                    } else {

                        // Any other errorcode shows the server's message and keeps the form open
                        // for another try.
                        ToastUtils.showToast(InputInvoiceConsigneeActivity.this, subInvoiceBean.message);
                    }

                } else{
                    // A reply that parses to null shows a generic retry message instead.
                    ToastUtils.showToast(InputInvoiceConsigneeActivity.this, "提交失败,请重试");
                }
            }
        });

    }
}
