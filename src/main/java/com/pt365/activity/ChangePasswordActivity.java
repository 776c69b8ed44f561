/*
 * Lets a user reset the account password through an SMS verification code. The phone field is
 * pre-filled from saved preferences; tapping get-code posts the number, stores the code returned
 * in the response data and starts a 60-second countdown whose messages arrive on timerHandler.
 * Every text change recomputes whether all four fields are filled and marks the submit button
 * selected, and the selected state of each button gates its clicks. On submit the entered code
 * must equal the stored one and the passwords must pass length and match checks; on success the
 * login state is cleared and the login screen replaces the task.
 */
package com.pt365.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.HandlerCountDownTimer;
import com.pt365.utils.SpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.ToastUtils;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.LoginUtils;
import com.fenvilin.errands.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private EditText accountEdit;
    private EditText verifyCodeEdit;
    private EditText passwordEdit;
    private EditText repeatPasswordEdit;
    private TextView loginButton;
    private TextView getCodeButton;
    /**
     * Starts empty and is set only when a send succeeds; checkInput rejects an empty entered code
     * before comparing, so no code can match until a send succeeds.
     */
    private String sentCode = "";
    private HandlerCountDownTimer countDownTimer;
    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0:
                    // Integer division drops the fraction: 59000 ms shows "59", 1500 ms shows "1".
                    String temp = Long.valueOf(msg.obj.toString()) / 1000 + "";
                    getCodeButton.setText(String.format("%s秒后重发", temp));
                    break;
                case 1:
                    // Clearing the selected state lets onClick accept the next get-code tap.
                    getCodeButton.setSelected(false);
                    getCodeButton.setText("重新发送");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(
                this, getResources().getColor(R.color.white), 0f);
        StatusBarUtil.setStatusBarDarkMode(this);
        // Counts down 60 seconds in 1-second steps, posting its messages to timerHandler.
        countDownTimer = new HandlerCountDownTimer(60 * 1000, 1000, timerHandler);
        initViews();
        initListeners();
    }

    private void initViews() {
        accountEdit = findViewById(R.id.input_changePwd_account);
        passwordEdit = findViewById(R.id.input_changePwd_password);
        repeatPasswordEdit = findViewById(R.id.input_changePwd_repeatPassword);
        verifyCodeEdit = findViewById(R.id.input_changePwd_verifyCode);
        getCodeButton = findViewById(R.id.btn_changePwd_getCode);
        loginButton = findViewById(R.id.btn_changePwd_login);
        //取已保存的手机号
        String phoneNum = SpUtil.getString(this, "userPhone");
        if (!TextUtils.isEmpty(phoneNum)) {
            accountEdit.setText(phoneNum);
        }
    }

    private boolean isValidPhone(String mobiles) {
        // Accepts an optional prefix of 2-3 digits in parentheses or 4 digits and a hyphen, then
        // 1, one character from the class, and 9 more digits. Example: "13812345678" matches,
        // "12812345678" does not.
        Pattern pattern = Pattern.compile("^((\\(\\d{2,3}\\))|(\\d{4}\\-))?1[3,4,5,7,8]\\d{9}$");
        Matcher matcher = pattern.matcher(mobiles);
        return matcher.matches();
    }

    private void sendVerifyCode(String phoneNum) {
        DialogUtils.showDefaultLoadingDialog(this);
        HttpCommonParams params = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUserSms/sendShortMessage.do");
        params.addBodyParameter("user_phone", phoneNum);
        params.addBodyParameter("system_type", "2601");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Unselecting the button lets the user retry after a failed request.
                getCodeButton.setSelected(false);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                // The error code is compared as a string here, while resetPassword does the same;
                // a non-100 code re-enables the button at once.
                if ("100".equals(obj.getString("errorcode"))) {
                    sentCode = obj.getString("data");
                    // The countdown starts only after a successful send; the button stays selected
                    // until the countdown's finish message clears it.
                    countDownTimer.start();
                } else {
                    getCodeButton.setSelected(false);
                }
                DialogUtils.dismissLoadingDialog();
                ToastUtils.showToast(ChangePasswordActivity.this, obj.getString("message"));
            }
        });
    }

    private void initListeners() {
        findViewById(R.id.btn_changePwd_back).setOnClickListener(this);
        findViewById(R.id.btn_changePwd_getCode).setOnClickListener(this);
        loginButton.setOnClickListener(this);
        accountEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        repeatPasswordEdit.addTextChangedListener(this);
        verifyCodeEdit.addTextChangedListener(this);
    }

    /**
     * Shows a toast and returns false for an empty number or one the phone pattern rejects.
     */
    private boolean checkPhone(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showToast(this, "手机号不能为空!");
            return false;
        }
        if (!isValidPhone(phoneNum)) {
            ToastUtils.showToast(this, "请输入正确的手机号!");
            return false;
        }
        return true;
    }

    /**
     * Checks run in order and stop at the first failure with its toast; the password length is
     * inclusive 6 to 12, so "12345" fails and "123456" passes.
     */
    private boolean checkInput(String verifyCode, String pwd, String repeatPwd) {
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showToast(this, "验证码不能为空!");
            return false;
        }
        if (!sentCode.equals(verifyCode)) {
            ToastUtils.showToast(this, "验证码不正确!");
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast(this, "密码不能为空!");
            return false;
        }
        if (!(6 <= pwd.length() && pwd.length() <= 12)) {
            ToastUtils.showToast(this, "请输入6-12位密码!");
            return false;
        }
        if (TextUtils.isEmpty(repeatPwd)) {
            ToastUtils.showToast(this, "请输入确认密码!");
            return false;
        }
        if (!pwd.equals(repeatPwd)) {
            ToastUtils.showToast(this, "两次输入密码不一致!");
            return false;
        }
        return true;
    }

    private void resetPassword(String phoneNum, String verifyCode, String pwd) {
        HttpCommonParams params = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUser/forgetPassword.do");
        params.addBodyParameter("userPhone", phoneNum);
        params.addBodyParameter("userPwd", pwd);
        params.addBodyParameter("identifying_code", verifyCode);
        DialogUtils.showDefaultLoadingDialog(this);
        HttpUtil.doPostWithoutLogin(this, params, new HttpCallback(this, params, false) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ToastUtils.showToast(ChangePasswordActivity.this, "修改失败，请检查网络");
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                if ("100".equals(obj.getString("errorcode"))) {
                    // Clears the login state before opening the login screen; NEW_TASK with
                    // CLEAR_TASK removes the existing back stack so the user cannot navigate back
                    // into the logged-in screens.
                    LoginUtils.clearLoginState(ChangePasswordActivity.this);
                    Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
                // The server message is shown for both success and failure codes.
                ToastUtils.showToast(ChangePasswordActivity.this, obj.getString("message"));
            }
        });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String phoneNum = accountEdit.getText().toString();
        String verifyCode = verifyCodeEdit.getText().toString();
        String pwd = passwordEdit.getText().toString();
        String repeatPwd = repeatPasswordEdit.getText().toString();
        // The selected state acts as the enabled flag: it is true only when all four fields are
        // non-empty.
        boolean isEnable = !TextUtils.isEmpty(phoneNum)
                && !TextUtils.isEmpty(verifyCode)
                && !TextUtils.isEmpty(pwd)
                && !TextUtils.isEmpty(repeatPwd);
        loginButton.setSelected(isEnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_changePwd_back:
                finish();
                break;
            case R.id.btn_changePwd_getCode:
                // A selected button means a send is in progress or the countdown is running, so
                // the tap is ignored; selecting it before sending blocks double taps.
                if (getCodeButton.isSelected()) return;
                String phoneNum = accountEdit.getText().toString();
                getCodeButton.setSelected(true);
                sendVerifyCode(phoneNum);
                break;
            case R.id.btn_changePwd_login:
                // Submit is ignored until afterTextChanged has marked all fields filled.
                if (!loginButton.isSelected()) return;
                phoneNum = accountEdit.getText().toString();
                String verifyCode = verifyCodeEdit.getText().toString();
                String pwd = passwordEdit.getText().toString();
                String repeatPwd = repeatPasswordEdit.getText().toString();
                if (checkInput(verifyCode, pwd, repeatPwd)) {
                    resetPassword(phoneNum, verifyCode, pwd);
                }
                break;
            default:
                break;
        }
    }
}
