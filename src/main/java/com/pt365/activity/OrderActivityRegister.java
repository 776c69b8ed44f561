/*
 * First step of sign-up and of password recovery: the user enters a phone number, and the next
 * button forwards it, with the mode, to OrderActivityRegister2. The Intent extra "from" picks the
 * mode, 1 for registration (the default) and 2 for recovery; here the mode only changes the title
 * and header image. Registration first asks the server whether the number is already registered
 * and stops with the server message if it is, while recovery goes straight on.
 */
package com.pt365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

public class OrderActivityRegister extends BaseActivity implements View.OnClickListener {

    private TextView nextButton;
    private EditText phoneInput;

    /**
     * 1 means registration and 2 means password recovery; the value is read once, in onCreate.
     */
    private int registerFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_register);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, this.getResources().getColor(R.color.white), 0);
        StatusBarUtil.setStatusBarDarkMode(this);

        nextButton = (TextView) findViewById(R.id.btn_login_nextStep);
        phoneInput = (EditText) findViewById(R.id.input_register_account);

        // Any value other than 2 keeps the registration title and image, but onClick treats every
        // value other than 1 as recovery.
        registerFrom = getIntent().getIntExtra("from", 1);
        if (registerFrom == 2) {
            TextView txtTitle = (TextView) findViewById(R.id.txt_register_title);
            txtTitle.setText("找回密码");

            ImageView imgTopGraph = (ImageView) findViewById(R.id.img_register_top);
            imgTopGraph.setImageResource(R.drawable.ic_top_find_pwd);
        }

        bindListeners();
    }

    private void bindListeners() {
        findViewById(R.id.btn_register1_back).setOnClickListener(this);

        nextButton.setOnClickListener(this);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String account = phoneInput.getText().toString();
                // The selected state doubles as the enabled flag: it is true exactly when the
                // field is non-empty, and onClick ignores taps while it is false.
                nextButton.setSelected(!TextUtils.isEmpty(account));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register1_back:
                finish();
                break;
            case R.id.btn_login_nextStep:
                if (!nextButton.isSelected()) {
                    return;
                }

                if (validatePhone()) {
                    if (registerFrom == 1) {
                        checkRegistered();
                    } else {
                        String phone = phoneInput.getText().toString();
                        Intent intent = new Intent(OrderActivityRegister.this, OrderActivityRegister2.class);
                        intent.putExtra("phone", phone);
                        intent.putExtra("from", registerFrom);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Checks only that the field is not empty; no length or format rule is applied here.
     */
    private boolean validatePhone() {
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, "请输入手机号码");
            return false;
        }
        return true;
    }

    private void checkRegistered() {
        // Declared final so the callback below can pass this same number to the next screen, even
        // if the field is edited while the request runs.
        final String phone = phoneInput.getText().toString();

        DialogUtils.showDefaultLoadingDialog(OrderActivityRegister.this);

        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUser/isRegister.do");
        params.addBodyParameter("phone", phone);
        HttpUtil.doPost(OrderActivityRegister.this, params, new HttpCallback(OrderActivityRegister.this, params) {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }

                // errorcode "100" with data.isRegister true means the number is already taken, so
                // the server message is shown and the user stays here; false opens step two.
                if ("100".equals(obj.getString("errorcode"))) {
                    JSONObject objdata = obj.getJSONObject("data");
                    if (objdata.getBoolean("isRegister")) {
                        DialogUtils.showToast(OrderActivityRegister.this, obj.getString("message"));
                    } else {
                        Intent intent = new Intent(OrderActivityRegister.this, OrderActivityRegister2.class);
                        intent.putExtra("phone", phone);
                        intent.putExtra("from", registerFrom);
                        startActivity(intent);
                    }
                } else {
                    DialogUtils.showToast(OrderActivityRegister.this, obj.getString("message"));
                }
            }
        });
    }
}
