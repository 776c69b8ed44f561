/*
 * Collects invoice details for a set of orders and either submits an electronic invoice request or
 * hands a paper invoice on to the next screen. Two string fields hold the state: invoiceType picks
 * the electronic ("01") or paper ("02") mode, and invoiceSpecies picks personal ("1") or unit
 * ("2"). Both drive which rows are visible, which fields submitInvoice requires, and what it
 * sends. onCreate shows the requirements dialog, then initViews reads the intent extras and
 * restores cached values from SpUtil, bindClickListeners wires the toggles, and
 * loadLastInvoiceInfo asks the server for the last invoice and overwrites the cached field text
 * when it answers.
 */
package com.pt365.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.SubInvoiceBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.InvoiceDescriptionDialog;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

/**
 * Acts as the click listener only for the submit and explanation buttons; every other view gets
 * its own anonymous listener in bindClickListeners or onCreate.
 */
public class InputInvoiceInfoNewActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Set to "01" by electronicButton and to "02" by paperButton, or replaced in initViews by the
     * cached "type" value; submitInvoice branches on it for both validation and where the data
     * goes.
     */
    private String invoiceType = "01";
    /**
     * Changes the personal and unit rows and the validation only while invoiceType is "01"; on the
     * paper path it is simply forwarded as the "species" extra.
     */
    private String invoiceSpecies = "1";
    private LinearLayout paperButton;
    private LinearLayout electronicButton;
    private LinearLayout titleSelectLayout;
    private LinearLayout titleLayout;
    private LinearLayout branchLayout;
    private LinearLayout detailLayout;
    private LinearLayout buyerLayout;
    private LinearLayout personalButton;
    private LinearLayout unitButton;
    private TextView titleText;
    private TextView detailText;
    private TextView buyerText;
    private TextView electronicText;
    private TextView vatTypeText;
    private TextView personalTypeText;
    private TextView unitTypeText;
    private TextView invoiceTitleView;
    private TextView invoiceContentView;
    private EditText remarkDescription;
    private EditText remarkUserNum;
    private EditText remarkRegisterInfo;
    private EditText remarkBankNum;
    private EditText branchView;
    private EditText taxpayerIdView;
    private EditText receivePhoneView;
    private EditText idCardView;
    private EditText emailView;
    /**
     * Read from the "orders" extra and passed on unchanged, as the ordersId body field on the
     * electronic path or the "orders" extra on the paper path.
     */
    private String orderIds;
    private String instructionText;

    // 发票提交要求说明框
    private InvoiceDescriptionDialog descriptionDialog;

    /**
     * Shown read-only on screen and forwarded only to the paper consignee screen.
     */
    private String money;

    /**
     * This and the next three extras are never read by this class except to be forwarded when the
     * paper path opens InputInvoiceConsigneeActivity.
     */
    private String transCostInfo;
    private String transCostInfoAli;
    private String transCostInfoWeiXin;
    private String transCostInfoOffline;

    /**
     * Set in onCreate so the most recently created instance can be reached through the class;
     * nothing in this class resets it.
     */
    public static InputInvoiceInfoNewActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_input_invoice_info_new);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0.0F);
        StatusBarUtil.setStatusBarDarkMode(this);

        // The right-hand title action opens InvoiceHistoryActivity; the extra it puts carries no
        // data this class relies on.
        initTitleRight("按月份开票", "开票历史", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InputInvoiceInfoNewActivity.this, InvoiceHistoryActivity.class);
                intent.putExtra("", "");
                startActivity(intent);
            }
        });
        // The dialog is shown at once on entry, and its dismiss listener ticks cb_shuoming;
        // submitInvoice refuses to submit while that box is unchecked, so closing the dialog is
        // what normally satisfies the check.
        descriptionDialog = new InvoiceDescriptionDialog(this, InputInvoiceInfoNewActivity.this);
        // 打开页面时显示说明框
        descriptionDialog.show();
        descriptionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((CheckBox)findViewById(R.id.cb_shuoming)).setChecked(true);//关闭说明框后勾选
            }
        });

        // initViews must run before bindClickListeners because the listeners use the view fields
        // it assigns. The server request starts last, and its asynchronous reply replaces the
        // cached text initViews has just filled in.
        initViews();
        bindClickListeners();

        // 加载上次开票信息
        loadLastInvoiceInfo();
    }

    /**
     * Looks up all views, reads the intent extras, then rebuilds the mode, title type and field
     * text from the values saved through SpUtil.
     */
    private void initViews() {
        paperButton = findViewById(R.id.btn_invoice_pager);
        electronicButton = findViewById(R.id.btn_invoice_electronic);
        titleSelectLayout = findViewById(R.id.ll_taitou_select);
        titleLayout = findViewById(R.id.ll_taitou);
        branchLayout = findViewById(R.id.ll_fendian);
        // taxpayerLayout is declared further down the class, next to onClick, but it is assigned
        // here together with the other rows.
        taxpayerLayout = findViewById(R.id.ll_shibiehao);
        detailLayout = findViewById(R.id.ll_detail);
        buyerLayout = findViewById(R.id.ll_goumaifang);
        personalButton = findViewById(R.id.btn_geren);
        unitButton = findViewById(R.id.btn_danwei);
        titleText = findViewById(R.id.tv_taitou);
        detailText = findViewById(R.id.tv_detail);
        buyerText = findViewById(R.id.tv_goumaifang);
        electronicText = findViewById(R.id.tv_dianzi);
        vatTypeText = findViewById(R.id.tv_zengzhi);
        personalTypeText = findViewById(R.id.tv_geren);
        unitTypeText = findViewById(R.id.tv_danwei);
        invoiceTitleView = findViewById(R.id.edt_invoice_title);
        remarkDescription = findViewById(R.id.edt_remark_description);
        remarkUserNum = findViewById(R.id.edt_remark_userNum);
        remarkRegisterInfo = findViewById(R.id.edt_remark_registerInfo);
        remarkBankNum = findViewById(R.id.edt_remark_bankNum);
        branchView = findViewById(R.id.edt_invoice_fendian);
        taxpayerIdView = findViewById(R.id.edt_invoice_shibiehao);
        receivePhoneView = findViewById(R.id.edt_invoice_receivePhone);
        idCardView = findViewById(R.id.edt_invoice_shenfenzheng);
        emailView = findViewById(R.id.edt_invoice_email);
        invoiceContentView = findViewById(R.id.txt_invoice_content);
        // Kept as a local because the amount is only displayed here; the String itself is held in
        // money.
        TextView invoiceMoneyView = findViewById(R.id.txt_invoice_money);

        Intent intent = getIntent();
        transCostInfo = intent.getStringExtra("transCostInfo");
        transCostInfoAli = intent.getStringExtra("transCostInfoAli");
        transCostInfoWeiXin = intent.getStringExtra("transCostInfoWeiXin");
        transCostInfoOffline = intent.getStringExtra("transCostInfoOffline");

        String invoiceContent = intent.getStringExtra("invoiceContent");
        orderIds = intent.getStringExtra("orders");
        // This text is what submitInvoice later reads as the invoice content, and every branch
        // there rejects it when empty, so an absent "invoiceContent" extra blocks submission.
        invoiceContentView.setText(invoiceContent);
        money = intent.getStringExtra("money");
        invoiceMoneyView.setText(money);

        // 更新票据类型展示信息,如果有缓存的票据类型就使用缓存的,否则取上面默认选中的
        if(!SpUtil.getString(this, "type").equals("")){
            // A non-empty cached type replaces the default "01". A cached value that is neither
            // "01" nor "02" matches neither branch below, so the XML layout defaults stay as they
            // are.
            invoiceType = SpUtil.getString(this, "type");
        }

        // Electronic mode highlights the electronic button, shows the title selector and hides the
        // buyer section. The personal or unit rows are set further down once the species is known.
        if(invoiceType.equals("01")){
            electronicButton.setBackgroundResource(R.drawable.common_orange_btn);
            electronicText.setTextColor(getResources().getColor(R.color.white));
            paperButton.setBackgroundResource(R.mipmap.button_invoice_normal);
            vatTypeText.setTextColor(getResources().getColor(R.color.grayFontColor));
            titleText.setVisibility(View.VISIBLE);
            titleSelectLayout.setVisibility(View.VISIBLE);
            buyerText.setVisibility(View.GONE);
            buyerLayout.setVisibility(View.GONE);
        }else if(invoiceType.equals("02")){
            // Paper mode shows the title and branch rows and the buyer section, and hides the
            // phone, ID card and email rows, the same as the paper button listener does.
            electronicButton.setBackgroundResource(R.mipmap.button_invoice_normal);
            electronicText.setTextColor(getResources().getColor(R.color.grayFontColor));
            paperButton.setBackgroundResource(R.drawable.common_orange_btn);
            vatTypeText.setTextColor(getResources().getColor(R.color.white));
            titleText.setVisibility(View.GONE);
            titleSelectLayout.setVisibility(View.GONE);

            titleLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.v_line_taitou).setVisibility(View.VISIBLE);
            branchLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.v_line_fendian).setVisibility(View.VISIBLE);
            buyerText.setVisibility(View.VISIBLE);
            buyerLayout.setVisibility(View.VISIBLE);

            findViewById(R.id.ll_phone).setVisibility(View.GONE);
            findViewById(R.id.v_line_phone).setVisibility(View.GONE);
            findViewById(R.id.ll_shenfenzheng).setVisibility(View.GONE);
            findViewById(R.id.v_line_shenfenzheng).setVisibility(View.GONE);
            findViewById(R.id.ll_email).setVisibility(View.GONE);
        }

        // 更新抬头类型展示信息,没有缓存的抬头类型时取默认的个人
        invoiceSpecies = SpUtil.getString(this, "species");
        // With no cached species the personal type is used, so on a first visit the screen opens
        // as electronic with a personal title.
        if(invoiceSpecies.equals("")){
            invoiceSpecies = "1";
        }

        // The species only changes the layout in electronic mode; in paper mode the rows set in
        // the branch above stay as they are.
        if(invoiceType.equals("01")){
            if(invoiceSpecies.equals("1")) {
                personalButton.setBackgroundResource(R.drawable.common_orange_btn);
                personalTypeText.setTextColor(getResources().getColor(R.color.white));
                unitButton.setBackgroundResource(R.mipmap.button_invoice_normal);
                unitTypeText.setTextColor(getResources().getColor(R.color.grayFontColor));
                titleLayout.setVisibility(View.GONE);
                findViewById(R.id.v_line_taitou).setVisibility(View.GONE);
                branchLayout.setVisibility(View.GONE);
                findViewById(R.id.v_line_fendian).setVisibility(View.GONE);
                taxpayerLayout.setVisibility(View.GONE);
                findViewById(R.id.v_line_shibiehao).setVisibility(View.GONE);
            }
            else{
                personalButton.setBackgroundResource(R.mipmap.button_invoice_normal);
                personalTypeText.setTextColor(getResources().getColor(R.color.grayFontColor));
                unitButton.setBackgroundResource(R.drawable.common_orange_btn);
                unitTypeText.setTextColor(getResources().getColor(R.color.white));
                titleLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.v_line_taitou).setVisibility(View.VISIBLE);
                branchLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.v_line_fendian).setVisibility(View.VISIBLE);
                taxpayerLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.v_line_shibiehao).setVisibility(View.VISIBLE);
            }
        }

        // Restores the last typed values under their SpUtil keys. loadLastInvoiceInfo later
        // overwrites most of these views when the server returns errorcode 100.
        invoiceTitleView.setText(SpUtil.getString(this,"companyTitle"));
        branchView.setText(SpUtil.getString(this,"fendian"));
        taxpayerIdView.setText(SpUtil.getString(this,"shibiehao"));
        remarkUserNum.setText(SpUtil.getString(this,"userNum"));
        remarkRegisterInfo.setText(SpUtil.getString(this,"registerInfo"));
        remarkBankNum.setText(SpUtil.getString(this,"bankNum"));
        receivePhoneView.setText(SpUtil.getString(this,"phone"));
        idCardView.setText(SpUtil.getString(this,"shenfenzheng"));
        emailView.setText(SpUtil.getString(this,"email"));
        remarkDescription.setText(SpUtil.getString(this,"description"));
    }

    /**
     * Registers the listeners for the submit and explanation buttons, the requirements link, and
     * the four toggle buttons. Each toggle updates invoiceType or invoiceSpecies first and then
     * redraws the rows that depend on it.
     */
    private void bindClickListeners() {
        findViewById(R.id.btn_invoice_submit).setOnClickListener(this);
        findViewById(R.id.btn_inputInvoiceInfo_explain).setOnClickListener(this);
        // Reopening the requirements dialog runs the same dismiss listener when it closes, so the
        // checkbox ends up ticked again.
        findViewById(R.id.tv_yaoqiu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descriptionDialog.show();
            }
        });

        // Repeats the electronic branch of initViews and also turns the phone, ID card and email
        // rows back on, because the paper listener hides them. It puts the submit label back to
        // "提交", since this path posts directly.
        electronicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invoiceType = "01";
                ((TextView) findViewById(R.id.btn_invoice_submit)).setText("提交");
                electronicButton.setBackgroundResource(R.drawable.common_orange_btn);
                electronicText.setTextColor(getResources().getColor(R.color.white));
                paperButton.setBackgroundResource(R.mipmap.button_invoice_normal);
                vatTypeText.setTextColor(getResources().getColor(R.color.grayFontColor));
                titleText.setVisibility(View.VISIBLE);
                titleSelectLayout.setVisibility(View.VISIBLE);
                buyerText.setVisibility(View.GONE);
                buyerLayout.setVisibility(View.GONE);

                // Uses the species already stored, so a personal or unit choice made earlier is
                // kept after switching to paper and back.
                if(invoiceSpecies.equals("1")) {
                    personalButton.setBackgroundResource(R.drawable.common_orange_btn);
                    personalTypeText.setTextColor(getResources().getColor(R.color.white));
                    unitButton.setBackgroundResource(R.mipmap.button_invoice_normal);
                    unitTypeText.setTextColor(getResources().getColor(R.color.grayFontColor));
                    titleLayout.setVisibility(View.GONE);
                    findViewById(R.id.v_line_taitou).setVisibility(View.GONE);
                    branchLayout.setVisibility(View.GONE);
                    findViewById(R.id.v_line_fendian).setVisibility(View.GONE);
                    taxpayerLayout.setVisibility(View.GONE);
                    findViewById(R.id.v_line_shibiehao).setVisibility(View.GONE);
                    // 选择个人时显示出电话号码
                    findViewById(R.id.ll_phone).setVisibility(View.VISIBLE);
                    findViewById(R.id.v_line_phone).setVisibility(View.VISIBLE);
                    // 选择个人时显示身份证号
                    findViewById(R.id.ll_shenfenzheng).setVisibility(View.VISIBLE);
                    findViewById(R.id.v_line_shenfenzheng).setVisibility(View.VISIBLE);
                    // 选择个人时显示邮箱
                    findViewById(R.id.ll_email).setVisibility(View.VISIBLE);
                    findViewById(R.id.v_line_shibiehao).setVisibility(View.VISIBLE);
                }
                else{
                    personalButton.setBackgroundResource(R.mipmap.button_invoice_normal);
                    personalTypeText.setTextColor(getResources().getColor(R.color.grayFontColor));
                    unitButton.setBackgroundResource(R.drawable.common_orange_btn);
                    unitTypeText.setTextColor(getResources().getColor(R.color.white));
                    titleLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.v_line_taitou).setVisibility(View.VISIBLE);
                    branchLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.v_line_fendian).setVisibility(View.VISIBLE);
                    taxpayerLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.v_line_shibiehao).setVisibility(View.VISIBLE);
                    // 选择单位时显示出电话号码
                    findViewById(R.id.ll_phone).setVisibility(View.VISIBLE);
                    findViewById(R.id.v_line_phone).setVisibility(View.VISIBLE);
                    // 选择单位时不显示身份证号
                    findViewById(R.id.ll_shenfenzheng).setVisibility(View.GONE);
                    findViewById(R.id.v_line_shenfenzheng).setVisibility(View.GONE);
                    // 选择单位时显示邮箱
                    findViewById(R.id.ll_email).setVisibility(View.VISIBLE);
                    findViewById(R.id.v_line_shibiehao).setVisibility(View.VISIBLE);
                }
            }
        });

        // Switches to paper mode. It hides the taxpayer row and the phone, ID card and email rows,
        // shows the title, branch and buyer rows, and changes the submit label to "下一步" because
        // this path continues to another screen instead of posting.
        paperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invoiceType = "02";
                electronicButton.setBackgroundResource(R.mipmap.button_invoice_normal);
                electronicText.setTextColor(getResources().getColor(R.color.grayFontColor));
                paperButton.setBackgroundResource(R.drawable.common_orange_btn);
                vatTypeText.setTextColor(getResources().getColor(R.color.white));
                titleText.setVisibility(View.GONE);
                titleSelectLayout.setVisibility(View.GONE);

                buyerText.setVisibility(View.VISIBLE);
                buyerLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.v_line_taitou).setVisibility(View.VISIBLE);
                branchLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.v_line_fendian).setVisibility(View.VISIBLE);
                taxpayerLayout.setVisibility(View.GONE);
                findViewById(R.id.v_line_shibiehao).setVisibility(View.GONE);

                // 不显示电话号码
                findViewById(R.id.ll_phone).setVisibility(View.GONE);
                findViewById(R.id.v_line_phone).setVisibility(View.GONE);
                // 不显示身份证号
                findViewById(R.id.ll_shenfenzheng).setVisibility(View.GONE);
                findViewById(R.id.v_line_shenfenzheng).setVisibility(View.GONE);
                // 不显示邮箱
                findViewById(R.id.ll_email).setVisibility(View.GONE);
                findViewById(R.id.v_line_shibiehao).setVisibility(View.GONE);

                ((TextView) findViewById(R.id.btn_invoice_submit)).setText("下一步");
            }
        });

        // Stores "1" and shows the ID card row in place of the title, branch and taxpayer rows; in
        // electronic mode submitInvoice then requires the ID card but not the title.
        personalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invoiceSpecies = "1";
                personalButton.setBackgroundResource(R.drawable.common_orange_btn);
                personalTypeText.setTextColor(getResources().getColor(R.color.white));
                unitButton.setBackgroundResource(R.mipmap.button_invoice_normal);
                unitTypeText.setTextColor(getResources().getColor(R.color.grayFontColor));

                // 选择个人时显示身份证号
                findViewById(R.id.ll_shenfenzheng).setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.GONE);
                findViewById(R.id.v_line_taitou).setVisibility(View.GONE);
                branchLayout.setVisibility(View.GONE);
                findViewById(R.id.v_line_fendian).setVisibility(View.GONE);
                taxpayerLayout.setVisibility(View.GONE);
                findViewById(R.id.v_line_shibiehao).setVisibility(View.GONE);
            }
        });

        unitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores "2"; in electronic mode submitInvoice then requires the title and the
                // taxpayer number from taxpayerIdView, and the ID card row is hidden.
                invoiceSpecies = "2";
                personalButton.setBackgroundResource(R.mipmap.button_invoice_normal);
                personalTypeText.setTextColor(getResources().getColor(R.color.grayFontColor));
                unitButton.setBackgroundResource(R.drawable.common_orange_btn);
                unitTypeText.setTextColor(getResources().getColor(R.color.white));

                // 选择单位时不显示身份证号
                findViewById(R.id.ll_shenfenzheng).setVisibility(View.GONE);
                titleLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.v_line_taitou).setVisibility(View.VISIBLE);
                branchLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.v_line_fendian).setVisibility(View.VISIBLE);
                taxpayerLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.v_line_shibiehao).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The ll_shibiehao row holding taxpayerIdView; it is shown only for a unit title in electronic
     * mode.
     */
    private LinearLayout taxpayerLayout;
    /**
     * Handles only the two buttons registered with this in bindClickListeners: submit runs
     * validation and dispatch, and the explanation button opens the explanation page in a web
     * view.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_invoice_submit:
                submitInvoice();
                break;
            case R.id.btn_inputInvoiceInfo_explain:
                //点击开票说明进入webview查看
                intent = new Intent(this, OrderActivityWebView.class);
                intent.putExtra("title", "开票说明");
                // The page address comes from HttpAddressValues and is passed under the "url"
                // extra together with a fixed title.
                intent.putExtra("url", HttpAddressValues.InvoiceExplain);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // 加载上次开票信息
    private void loadLastInvoiceInfo()
    {
        // Posts to the last-invoice endpoint without adding any body parameters of its own, so
        // only whatever HttpCommonParams sets is sent.
        HttpCommonParams httpPostParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tInvoiceHistory/getLastInvoiceInfo.do");
        HttpUtil.doPost(this, httpPostParams, new HttpCallback(this, httpPostParams) {
           // The loading dialog is dismissed both here and in onSuccess, so it closes whether or
           // not the success path gets past the canContinue check.
           @Override
            public void onFinished() {
               DialogUtils.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue belongs to HttpCallback and is read right after super.onSuccess;
                // when it is false the response is not parsed here.
                if(canContinue == false) return;
                DialogUtils.dismissLoadingDialog();
                // Parsed with fastjson; a null result shows the retry toast and leaves the field
                // text unchanged.
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject != null) {
                    // An errorcode of 100 counts as success. The fields of "data" are copied into
                    // the views: companyTitle fills both the title and the remark, and
                    // taxpayerIdentifyNum fills both taxpayerIdView and remarkUserNum.
                    if (jsonObject.getInteger("errorcode") == 100) {
                        invoiceTitleView.setText(jsonObject.getJSONObject("data").getString("companyTitle"));
                        branchView.setText(jsonObject.getJSONObject("data").getString("subInformation"));
                        taxpayerIdView.setText(jsonObject.getJSONObject("data").getString("taxpayerIdentifyNum"));
                        remarkUserNum.setText(jsonObject.getJSONObject("data").getString("taxpayerIdentifyNum"));
                        remarkRegisterInfo.setText(jsonObject.getJSONObject("data").getString("addressPhone"));
                        remarkBankNum.setText(jsonObject.getJSONObject("data").getString("accounts"));
                        receivePhoneView.setText(jsonObject.getJSONObject("data").getString("rcvrPhone"));
                        idCardView.setText(jsonObject.getJSONObject("data").getString("idCard"));
                        emailView.setText(jsonObject.getJSONObject("data").getString("revrEmail"));
                        remarkDescription.setText(jsonObject.getJSONObject("data").getString("companyTitle"));
                    } else {
                        // Any other errorcode shows the server's "message" text and keeps the text
                        // restored from the cache.
                        ToastUtils.showToast(InputInvoiceInfoNewActivity.this, jsonObject.getString("message"));
                    }
                } else {
                    ToastUtils.showToast(InputInvoiceInfoNewActivity.this, "获取上次记录失败,请重试");
                }
            }
        });
    }

    // 提交开票信息
    private void submitInvoice()
    {
        // Reads every input, visible or not, because the request or the forwarded intent below
        // sends several fields whatever the current layout is.
        String invoiceTitle = invoiceTitleView.getText().toString();
        String detail = invoiceContentView.getText().toString();
        String remark = remarkDescription.getText().toString();
        String userNum = remarkUserNum.getText().toString();
        String registerInfo = remarkRegisterInfo.getText().toString();
        String bankNum = remarkBankNum.getText().toString();
        String fendian = branchView.getText().toString();
        String shibiehao = taxpayerIdView.getText().toString();
        String phone = receivePhoneView.getText().toString();
        String shenfenzhengNum = idCardView.getText().toString();
        String email = emailView.getText().toString();

        // Checks run in order and stop at the first empty field with a toast. Electronic unit
        // requires title, taxpayer number, content, phone and email; electronic personal requires
        // content, phone, ID card and email; paper requires title, content, user number, address
        // and phone, and bank account. For example, electronic personal with an empty phone field
        // shows the phone message and sends nothing.
        if (invoiceType.equals("01")) {
            if(invoiceSpecies.equals("2")){

                if (TextUtils.isEmpty(invoiceTitle)) {
                    ToastUtils.showToast(this, "发票抬头不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(shibiehao)) {
                    ToastUtils.showToast(this, "纳税人识别号不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(detail)) {
                    ToastUtils.showToast(this, "发票内容不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(this, "收票人电话不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(email)) {
                    ToastUtils.showToast(this, "收票人邮箱不能为空!");
                    return;
                }
            }
            else{
                if (TextUtils.isEmpty(detail)) {
                    ToastUtils.showToast(this, "发票内容不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(this, "收票人电话不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(shenfenzhengNum)) {
                    ToastUtils.showToast(this, "收票人身份证号不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(email)) {
                    ToastUtils.showToast(this, "收票人邮箱不能为空!");
                    return;
                }
            }
        }
        else{
            if (TextUtils.isEmpty(invoiceTitle)) {
                ToastUtils.showToast(this, "发票抬头不能为空!");
                return;
            }
            if (TextUtils.isEmpty(detail)) {
                ToastUtils.showToast(this, "发票内容不能为空!");
                return;
            }
            if (TextUtils.isEmpty(userNum)) {
                ToastUtils.showToast(this, "纳税人识别号不能为空!");
                return;
            }
            if (TextUtils.isEmpty(registerInfo)) {
                ToastUtils.showToast(this, "地址电话不能为空!");
                return;
            }
            if (TextUtils.isEmpty(bankNum)) {
                ToastUtils.showToast(this, "开户行及账号不能为空!");
                return;
            }
        }

        // Runs after field validation, so missing fields are reported before the unread
        // requirements message.
        if(!((CheckBox)findViewById(R.id.cb_shuoming)).isChecked())
        {
            ToastUtils.showToast(this, "请仔细阅读《发票提交要求》");
            return;
        }
        // Saves a "shuoming" flag once validation and the checkbox pass; nothing in this class
        // reads it back.
        SpUtil.putString(this,"shuoming","1");
        // Electronic path: builds the apply request, posts it, and on success opens the invoice
        // detail screen.
        if (invoiceType.equals("01")) {
            HttpCommonParams httpPostParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tInvoiceHistory/applyInvoice.do");
            // The body carries the literal "02" as invoiceType, not the local invoiceType value,
            // which is "01" on this path.
            httpPostParams.addBodyParameter("invoiceType", "02");
            httpPostParams.addBodyParameter("invoiceContent", detail);
            // The invoiceTitle body field carries the species label "个人" or "单位"; the typed title
            // travels as companyTitle below.
            if(invoiceSpecies.equals("1"))
                httpPostParams.addBodyParameter("invoiceTitle", "个人");
            else
                httpPostParams.addBodyParameter("invoiceTitle", "单位");

            // Because the outer branch already ensures invoiceType is "01", only the species
            // decides here. A personal title sends empty companyTitle and taxpayerIdentifyNum even
            // if those views still hold restored text.
            if (invoiceType.equals("01") && invoiceSpecies.equals("2")) {
                httpPostParams.addBodyParameter("taxpayerIdentifyNum", shibiehao);
                httpPostParams.addBodyParameter("companyTitle", invoiceTitle);
            }
            else{
                httpPostParams.addBodyParameter("companyTitle", "");
                httpPostParams.addBodyParameter("taxpayerIdentifyNum", "");
            }
            // The remaining fields are sent as typed even when their rows are hidden, while the
            // recipient name and postal address fields are sent as empty strings.
            httpPostParams.addBodyParameter("addressPhone", registerInfo);
            httpPostParams.addBodyParameter("accounts", bankNum);
            httpPostParams.addBodyParameter("subInformation", fendian);
            httpPostParams.addBodyParameter("rcvrName", "");
            httpPostParams.addBodyParameter("rcvrPhone", phone);
            httpPostParams.addBodyParameter("rcvrProvince", "");
            httpPostParams.addBodyParameter("rcvrCity", "");
            httpPostParams.addBodyParameter("rcvrDistrict", "");
            httpPostParams.addBodyParameter("revrEmail", email);
            httpPostParams.addBodyParameter("idCard", shenfenzhengNum);
            httpPostParams.addBodyParameter("rcvrAddress", "");
            httpPostParams.addBodyParameter("remark", remark);
            httpPostParams.addBodyParameter("ordersId", orderIds);

            HttpUtil.doPost(this, httpPostParams, new HttpCallback(this, httpPostParams) {
                @Override
                public void onFinished() {
                    DialogUtils.dismissLoadingDialog();
                }

                @Override
                public void onSuccess(String result) {
                    // As in loadLastInvoiceInfo, processing stops when the base callback clears
                    // canContinue; onFinished closes the loading dialog in every case.
                    super.onSuccess(result);
                    if(canContinue == false) return;
                    DialogUtils.dismissLoadingDialog();
                    // The response is mapped onto SubInvoiceBean; an errorcode of 100 shows the
                    // server message and opens InvoiceDetailNewActivity with type "0" and the
                    // returned data as the id.
                    SubInvoiceBean subInvoiceBean = JSONObject.parseObject(result, SubInvoiceBean.class);
                    if (subInvoiceBean != null) {
                        if (subInvoiceBean.errorcode == 100) {
                            ToastUtils.showToast(InputInvoiceInfoNewActivity.this, subInvoiceBean.message);
                            Intent intent = new Intent(InputInvoiceInfoNewActivity.this, InvoiceDetailNewActivity.class);
                            intent.putExtra("type", "0");
                            intent.putExtra("id", subInvoiceBean.data);
                            InputInvoiceInfoNewActivity.this.startActivity(intent);

                            // 关闭自己页面
                            finish();
                        } else {
                            // Any other errorcode shows the server message and leaves the form
                            // open so the user can correct and resubmit.
                            ToastUtils.showToast(InputInvoiceInfoNewActivity.this, subInvoiceBean.message);
                        }
                    } else {
                        // A null bean falls back to a fixed retry message, and the form stays
                        // open.
                        ToastUtils.showToast(InputInvoiceInfoNewActivity.this, "提交失败,请重试");
                    }
                }
            });
        }

        // This is a separate check rather than an else, so a type matching neither "01" nor "02"
        // passes validation but starts neither the request nor the next screen.
        if (invoiceType.equals("02")) {
            // 跳转到下一页去添加收货人信息
            Intent intent = new Intent(this, InputInvoiceConsigneeActivity.class);
            // Forwards the mode, species, amount, orders and the four transCostInfo extras
            // unchanged. The taxpayer number for paper invoices travels as userNum, while the
            // "shibiehao" extra is always an empty string on this path.
            intent.putExtra("type", invoiceType);
            intent.putExtra("species", invoiceSpecies);
            intent.putExtra("content", detail);
            intent.putExtra("companyTitle", invoiceTitle);
            intent.putExtra("fendian", fendian);
            intent.putExtra("userNum", userNum);
            intent.putExtra("registerInfo", registerInfo);
            intent.putExtra("bankNum", bankNum);
            intent.putExtra("shibiehao", "");
            intent.putExtra("orders", orderIds);
            intent.putExtra("money", money);
            intent.putExtra("transCostInfo",transCostInfo);
            intent.putExtra("transCostInfoAli",transCostInfoAli);
            intent.putExtra("transCostInfoWeiXin",transCostInfoWeiXin);
            intent.putExtra("transCostInfoOffline",transCostInfoOffline);
            startActivity(intent);
        }
    }
}
