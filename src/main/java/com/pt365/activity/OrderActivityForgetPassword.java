/*
 * Lets the signed-in user reset their password with an SMS code sent to the phone number stored
 * under "userName", which onCreate shows read-only. Tapping the code button posts that number to
 * the SMS endpoint. When the reply's errorcode is "100", the reply's data is kept in smsToken,
 * countDownTimer starts, and timerHandler redraws the button on each message. Tapping submit runs
 * validateInput and, only if it passes, submitNewPassword, which posts phone, new password and
 * code. A "100" reply clears the login state and moves to LoginActivity. onCreate must run before
 * any click, because it builds countDownTimer, which the SMS callback starts.
 */
package com.pt365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.ClearEditText;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.HandlerCountDownTimer;
import com.pt365.utils.LoginUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * app用户忘记密码
 */
@ContentView(R.layout.part_activity_forget)
public class OrderActivityForgetPassword extends BaseActivity {

    //获取验证码成功时执行此对象
    HandlerCountDownTimer countDownTimer = null;
    @ViewInject(R.id.username)
    private ClearEditText usernameEdit;
    @ViewInject(R.id.Regetcode)
    private Button getCodeButton;
    @ViewInject(R.id.password)
    private ClearEditText passwordEdit;
    @ViewInject(R.id.passwordagain)
    private ClearEditText confirmPasswordEdit;
    @ViewInject(R.id.verification)
    private ClearEditText verificationEdit;
    @ViewInject(R.id.regsetpassword)
    private Button submitButton;
    private String smsToken; //验证码令牌 获取验证码之后回调过来
    private String pendingValue;
    /**
     * Drives the code button from msg.arg1. On 0 it disables the button, greys it and shows the
     * seconds left, which are msg.obj read as milliseconds. On 1 it re-enables it with the orange
     * style and the original label. Any other arg1 value is ignored.
     */
    private Handler timerHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 0:
                    getCodeButton.setEnabled(false);
                    getCodeButton.setTextColor(getResources().getColor(R.color.grayFontColor));
                    getCodeButton.setBackgroundResource(R.drawable.common_select_gray_stroke);
                    // Integer division drops the remainder, so an obj of 59000 shows 重新获取59s and
                    // 59999 also shows 59s; a non-numeric obj makes Long.valueOf throw.
                    getCodeButton.setText("重新获取" + (Long.valueOf(msg.obj.toString()) / 1000) + "s");
                    break;
                case 1:
                    getCodeButton.setEnabled(true);
                    getCodeButton.setTextColor(getResources().getColor(R.color.orangeFontColor));
                    getCodeButton.setBackgroundResource(R.drawable.common_whiteback_orangefont);
                    getCodeButton.setText("获取验证码");
                    break;
            }
        }
    };

    /**
     * 重新发送验证码
     *
     * @param view
     */
    @Event(value = R.id.Regetcode, type = View.OnClickListener.class)
    private void reSendMSM(View view) {
        // The field is disabled and prefilled in onCreate, so this is empty only when nothing is
        // stored under "userName"; in that case no request is sent.
        String phone = usernameEdit.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            DialogUtils.showToast(this, "请您输入手机号");
            return;
        }
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUserSms/sendShortMessage.do");
        params.addBodyParameter("user_phone", usernameEdit.getText().toString());
        params.addBodyParameter("system_type", "2601");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue is inherited from HttpCallback; when it is false, obj is not read
                // and nothing on screen changes.
                if (!canContinue) {
                    return;
                }
                // Only errorcode "100" counts as sent; any other code leaves the button enabled
                // and just shows the server message.
                if ("100".equals(obj.getString("errorcode"))) {
                    smsToken = obj.getString("data");
                    getCodeButton.setEnabled(false);
                    // Relies on countDownTimer having been built in onCreate; it starts only after
                    // the server confirms, not on the tap.
                    countDownTimer.start();
                    DialogUtils.showToast(OrderActivityForgetPassword.this, obj.getString("message"));
                } else {
                    DialogUtils.showToast(OrderActivityForgetPassword.this, obj.getString("message"));
                }
            }
        });
    }

    @Event(value = R.id.regsetpassword, type = View.OnClickListener.class)
    private void sendMessageonClick(View view) {
        // The reset request is sent only when every local check passes; each failed check shows
        // its own toast and stops.
        if (validateInput()) {
            submitNewPassword();
        }
    }

    /**
     * 验证输入数据
     */
    private boolean validateInput() {
        // The phone is not checked here because it comes from storage; the checks run in a fixed
        // order, so the first problem found is the only one reported.
        String pwd = passwordEdit.getText().toString();
        String confirmPwd = confirmPasswordEdit.getText().toString();
        //判断数据输入是否可用
        if (StringUtils.isEmpty(pwd)) {
            DialogUtils.showToast(this, "请输入密码");
            return false;
        }
        if (StringUtils.isEmpty(confirmPwd)) {
            DialogUtils.showToast(this, "请输入确认密码");
            return false;
        }
        // The comparison is exact and case-sensitive, so "abc" and "abc " are rejected as a
        // mismatch.
        if (!pwd.equals(confirmPwd)) {
            DialogUtils.showToast(this, "密码与确认密码输入不一致");
            return false;
        }
        if (StringUtils.isEmpty(verificationEdit.getText().toString())) {
            DialogUtils.showToast(this, "请输入验证码");
            return false;
        }
        return true;
    }

    /**
     * 请求重置密码
     */
    private void submitNewPassword() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUser/forgetPassword.do");
        params.addBodyParameter("userPhone", usernameEdit.getText().toString());
        params.addBodyParameter("userPwd", passwordEdit.getText().toString());
        params.addBodyParameter("identifying_code", verificationEdit.getText().toString());
        // The loading dialog is shown before the post; the callback is built with a third argument
        // of false, unlike the SMS request.
        DialogUtils.showDefaultLoadingDialog(this);
        HttpUtil.doPostWithoutLogin(this, params, new HttpCallback(this, params, false) {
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
                // On success the stored login is cleared, so the user must sign in again with the
                // new password before returning.
                if ("100".equals(obj.getString("errorcode"))) {
                    LoginUtils.clearLoginState(OrderActivityForgetPassword.this);
                    Intent intent = new Intent(OrderActivityForgetPassword.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                // This toast runs for both outcomes; on success it follows finish(), so the server
                // message still appears over the login screen.
                DialogUtils.showToast(OrderActivityForgetPassword.this, obj.getString("message"));
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setStatusBarDarkMode(this);
        initTitle("修改密码");
        //倒计时初始化
        countDownTimer = new HandlerCountDownTimer(60000, 1000, timerHandler);
        // Masks both password fields as typed text.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The phone number is locked to the stored account, so a reset can only target the current
        // user's number.
        String userName = SpUtil.getString(this, "userName");
        usernameEdit.setText(userName);
        usernameEdit.setEnabled(false);
        usernameEdit.setFocusable(false);
    }
}
