/*
 * Verifies the user's phone number by SMS code, for either registration or password reset. On open
 * it starts a 60-second resend countdown and posts a send request; a successful response's code is
 * kept in sentCode. When the user finishes typing, the entry is compared with that code, and a
 * match forwards phone, code and mode to OrderActivityRegister3. The send button's selected state
 * works as a lock: it is set while a request or countdown runs and cleared when the countdown ends
 * or a request fails, and clicks only send while it is clear.
 */
package com.pt365.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.ItemPasswordLayout;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.HandlerCountDownTimer;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

/**
 * 验证手机号界面
 */
public class OrderActivityRegister2 extends BaseActivity implements View.OnClickListener {

    /** 1 则是注册，2则是重置密码 **/
    private int from;
    private String phone;
    private ItemPasswordLayout passwordLayout;
    /**
     * Stays null until a send succeeds, so any entry typed before then fails the comparison below.
     */
    private String sentCode; //后台发送过来的验证码
    private TextView sendCodeButton;

    // 验证码开始倒计时工具
    private HandlerCountDownTimer countDownTimer;

    /**
     * Receives the countdown timer's messages: arg1 0 is a tick carrying the remaining time in
     * obj, and arg1 1 means the countdown has finished.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 0:// 倒计时正在进行
                    // obj holds the remaining milliseconds; integer division gives whole seconds,
                    // e.g. 59000 shows 59.
                    sendCodeButton.setText(String.format("%s秒后重发", Long.valueOf(msg.obj.toString()).longValue() / 1000));
                    break;

                case 1:// 倒计时结束
                    // Clearing the selected state is what lets onClick send again.
                    sendCodeButton.setSelected(false);
                    sendCodeButton.setText("重新发送");
                    break;
            }
        }
    };

    /**
     * 绑定各个控件的相关监听事件
     */
    private void bindListeners() {
        passwordLayout.setInputCompleteListener(new ItemPasswordLayout.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // Match found: the phone, the code and the mode are passed on because the next
                // screen sends the code back to the server with the new password.
                String code = passwordLayout.getStrPassword();
                if (code.equals(sentCode)) {
                    Intent intent = new Intent(OrderActivityRegister2.this, OrderActivityRegister3.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("code", code);
                    intent.putExtra("from", from);
                    startActivity(intent);
                } else {
                    DialogUtils.showToast(OrderActivityRegister2.this, "验证码不正确");
                }
                // The input is cleared after both a match and a miss, so a retry or a return to
                // this screen starts empty.
                passwordLayout.clearPwd();
            }
        });
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.btn_register2_back).setOnClickListener(this);
    }

    private void sendVerificationCode() {
        // Locks the button before the request so repeated taps cannot start parallel sends; every
        // failure path below unlocks it.
        sendCodeButton.setSelected(true);
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUserSms/sendShortMessageNew.do");
        params.addBodyParameter("user_phone", phone);
        params.addBodyParameter("system_type", "2601");

        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                sendCodeButton.setSelected(false);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue is a field of the HttpCallback base class; when it is false the
                // response is not handled, and the lock is released.
                if (!canContinue) {
                    sendCodeButton.setSelected(false);
                    return;
                }
                // Error code "100" marks success, and the data field carries the code that later
                // input is compared with.
                if ("100".equals(obj.getString("errorcode"))) {
                    sentCode = obj.getString("data");
                    countDownTimer.start();
                    DialogUtils.showToast(OrderActivityRegister2.this, obj.getString("message"));
                } else {
                    sendCodeButton.setSelected(false);
                    DialogUtils.showToast(OrderActivityRegister2.this, obj.getString("message"));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register2_back:
                finish();
                break;

            case R.id.btn_register2_sendCode:
                // 倒计时进行中时不重复发送
                if(!sendCodeButton.isSelected()) {
                    sendVerificationCode();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_register2);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this,getResources().getColor(R.color.white),0.0F);
        StatusBarUtil.setStatusBarDarkMode(this);

        // 60000 ms total with a 1000 ms interval, reported to messageHandler.
        countDownTimer = new HandlerCountDownTimer(60000, 1000, messageHandler);

        Intent intent = getIntent();
        // Without the extra, the mode defaults to 1, registration.
        from = intent.getIntExtra("from", 1);
        phone = intent.getStringExtra("phone");
        passwordLayout = (ItemPasswordLayout) findViewById(R.id.pwdLayout_register2);
        sendCodeButton = (TextView) findViewById(R.id.btn_register2_sendCode);
        TextView phoneLabel = ((TextView) findViewById(R.id.txt_register2_phone));
        phoneLabel.setText(phone);

        bindListeners();

        // The lock is set before the timer and request start so the user cannot trigger a second
        // send during the first countdown.
        sendCodeButton.setSelected(true);
        countDownTimer.start();
        sendVerificationCode();
    }
}
