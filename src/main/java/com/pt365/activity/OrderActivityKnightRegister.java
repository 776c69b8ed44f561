/*
 * Registers a new rider account from a phone number, a password typed twice and an SMS code, once
 * the agreement box is ticked. The code button checks the phone format and posts to the rider SMS
 * endpoint; on an errorcode of "100" it keeps the reply's data in smsToken and starts
 * countDownTimer, which timerHandler draws as a countdown on the button. Submit runs a strict
 * chain: validateInput, then checkVerificationCode posts the phone and code, and only a "100"
 * reply calls registerAccount. registerAccount posts nothing unless AppSession.AREA_ID is set;
 * otherwise it shows a reusable location-failure dialog. setupAgreementText makes the two titles
 * in the agreement line open their documents, and onCreate must run before any click, since it
 * builds the timer and binds agreementCheckBox.
 */
package com.pt365.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialog;
import com.pt365.common.view.ClearEditText;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.HandlerCountDownTimer;
import com.pt365.utils.PermissionUtils;
import com.pt365.utils.RegexUtils;
import com.pt365.utils.SpanUtils;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 骑士注册界面
 */
@ContentView(R.layout.order_activity_knight_register)
public class OrderActivityKnightRegister extends BaseActivity {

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
    @ViewInject(R.id.knightuserrule)
    private TextView ruleText;
    /**
     * Not injected like the fields above; onCreate binds it with findViewById, and validateInput
     * reads it, so a null here would throw on submit.
     */
    private CheckBox agreementCheckBox;

    private String smsToken; //验证码令牌 获取验证码之后回调过来

    //获取验证码成功时执行此对象
    HandlerCountDownTimer countDownTimer = null;
    /**
     * arg1 0 disables the button and shows the remaining seconds from msg.obj in milliseconds;
     * arg1 1 restores the enabled orange button; other values are ignored.
     */
    private Handler timerHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 0:
                    getCodeButton.setEnabled(false);
                    getCodeButton.setTextColor(getResources().getColor(R.color.grayFontColor));
                    getCodeButton.setBackgroundResource(R.drawable.common_select_gray_stroke);
                    // Integer division truncates, so an obj of 45500 shows 重新获取45s.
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
        //判断输入格式是否合法
        if (!RegexUtils.isPhoneNumber(usernameEdit.getText().toString())) {
            // A number failing RegexUtils.isPhoneNumber stops here, with no SMS post and no
            // countdown.
            DialogUtils.showToast(this, "请您输入正确格式的手机号码");
            return;
        }
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.Part_Time_IP_ADDRESS + "mEmployee/sendShortMessage.do");
        params.addBodyParameter("user_phone", usernameEdit.getText().toString());
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // When the inherited canContinue flag is false, obj is not read and the button
                // stays as it was.
                if (!canContinue) {
                    return;
                }
                // Only "100" starts the countdown; other codes leave the button usable and just
                // show the server message.
                if ("100".equals(obj.getString("errorcode"))) {
                    smsToken = obj.getString("data");
                    getCodeButton.setEnabled(false);
                    // Needs countDownTimer from onCreate; the countdown starts only after the
                    // server confirms the SMS was sent.
                    countDownTimer.start();
                    DialogUtils.showToast(OrderActivityKnightRegister.this, obj.getString("message"));
                } else {
                    DialogUtils.showToast(OrderActivityKnightRegister.this, obj.getString("message"));
                }
            }
        });
    }

    @Event(value = R.id.regsetpassword, type = View.OnClickListener.class)
    private void sendMessageonClick(View view) {
        // Nothing is sent unless all local checks pass; the code check must then succeed before
        // registration is attempted.
        if (validateInput()) {
            checkVerificationCode();
        }
    }

    /**
     * 验证输入数据
     */
    private boolean validateInput() {
        String pwd = passwordEdit.getText().toString();
        String confirmPwd = confirmPasswordEdit.getText().toString();
        String phone = usernameEdit.getText().toString();
        //判断数据输入是否可用
        if (StringUtils.isEmpty(phone)) {
            // The phone is only checked for emptiness here; its format was checked when the code
            // was requested, not on submit.
            DialogUtils.showToast(this, "请您输入手机号");
            return false;
        }
        if (StringUtils.isEmpty(pwd)) {
            DialogUtils.showToast(this, "请输入密码");
            return false;
        }
        if (StringUtils.isEmpty(confirmPwd)) {
            DialogUtils.showToast(this, "请输入确认密码");
            return false;
        }
        // The length is inclusive on both ends: a 5-character password fails, 6 and 12 pass, and
        // 13 fails.
        if (pwd.length() < 6 || pwd.length() > 12) {
            DialogUtils.showToast(this, "密码长度请在6-12位之间");
            return false;
        }
        // The confirm password's length is checked on its own before the equality test, so "12345"
        // against "123456" reports the length message rather than the mismatch.
        if (confirmPwd.length() < 6 || confirmPwd.length() > 12) {
            DialogUtils.showToast(this, "确认密码长度请在6-12位之间");
            return false;
        }
        // The equality test runs only once both lengths are in range, and it is exact and
        // case-sensitive.
        if (!pwd.equals(confirmPwd)) {
            DialogUtils.showToast(this, "密码与确认密码输入不一致");
            return false;
        }
        if (StringUtils.isEmpty(verificationEdit.getText().toString())) {
            DialogUtils.showToast(this, "请输入验证码");
            return false;
        }
        // The agreement box is checked last, so its toast appears only once every text field is
        // valid.
        if (!agreementCheckBox.isChecked()) {
            DialogUtils.showToast(this, "只有同意该协议的才可以注册");
            return false;
        }
        return true;
    }

    /**
     * 验证手机验证码
     */
    private void checkVerificationCode() {
        // Only the phone and code are sent here; the password is posted later by registerAccount
        // if this check passes.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.Part_Time_IP_ADDRESS + "mEmployee/checkShortMessage.do");
        params.addBodyParameter("user_phone", usernameEdit.getText().toString());
        params.addBodyParameter("identifying_code", verificationEdit.getText().toString());
        // The loading dialog is shown before the code is checked.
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
                // Registration is chained only on "100"; any other code shows the server message
                // and stops the flow.
                if ("100".equals(obj.getString("errorcode"))) {
                    registerAccount();
                } else {
                    DialogUtils.showToast(OrderActivityKnightRegister.this, obj.getString("message"));
                }

            }
        });
    }

    /**
     * Null until the first location failure, reused while it exists, and reset to null when the
     * settings-method link is tapped, so the next failure builds it again.
     */
    AskDialog locationDialog = null;

    /**
     * 注册账号
     */
    private void registerAccount() {
        //未获取到区域时提示定位失败
        if (TextUtils.isEmpty(AppSession.AREA_ID)) {
            // An already visible dialog blocks a second one; repeated submits while it is showing
            // do nothing.
            if (locationDialog != null && locationDialog.isShowing()) {
                return;
            }
            // Title, content and button texts are set only when the dialog is built; a reused
            // dialog is just shown again.
            if (locationDialog == null) {
                locationDialog = new AskDialog(this);
                locationDialog.setCancelable(false);
                locationDialog.show();
                String mTip = "(设置方法)";
                // makeClickable turns the trailing "(设置方法)" into a link; tapping it dismisses and
                // drops this dialog, then opens the "phoneSettings" page titled 定位设置.
                SpannableStringBuilder stringBuilder = SpanUtils.makeClickable("很抱歉,无法定位当前点,请尝试重新定位或检查您手机的定位设置" + mTip, mTip, Color.parseColor("#3194D0"), new SpanUtils.ClickListener() {
                    @Override
                    public void onClick2() {
                        locationDialog.dismiss();
                        locationDialog = null;
                        HttpUtil.getUrlLink(OrderActivityKnightRegister.this, "phoneSettings", "定位设置");
                    }
                });
                locationDialog.setContent(stringBuilder);
                locationDialog.setTitle("定位失败");
                locationDialog.setCancelText("重新定位");
                locationDialog.setConfirmText("设置");
            } else {
                locationDialog.show();
            }
            // Both button listeners are attached on every failure, for new and reused dialogs
            // alike, replacing any earlier ones.
            locationDialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm button opens the app's settings screen and leaves the dialog
                    // showing.
                    PermissionUtils.openAppSettings(OrderActivityKnightRegister.this);
                }
            });
            locationDialog.getBtn_askDialog_cancel().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only dismisses the dialog; the object stays in locationDialog for the
                    // next failure.
                    locationDialog.dismiss();
                }
            });
            // Returning here means a failed location stops registration after the code has already
            // been accepted, so the user must submit again.
            return;
        }
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.Part_Time_IP_ADDRESS + "mEmployee/register.do");
        params.addBodyParameter("user_phone", usernameEdit.getText().toString());
        params.addBodyParameter("user_password", passwordEdit.getText().toString());
        // AREA_ID is known to be non-empty at this point, because of the guard above.
        params.addBodyParameter("area_id", AppSession.AREA_ID);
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
                // On success all four text fields are cleared so the form cannot be resubmitted as
                // is; the agreement box and the countdown are left unchanged.
                if ("100".equals(obj.getString("errorcode"))) {
                    usernameEdit.setText("");
                    verificationEdit.setText("");
                    passwordEdit.setText("");
                    confirmPasswordEdit.setText("");
                    DialogUtils.showToast(OrderActivityKnightRegister.this, obj.getString("message"));
                } else {
                    DialogUtils.showToast(OrderActivityKnightRegister.this, obj.getString("message"));
                }
            }
        });
    }

    /**
     * 新增文本点击事件
     */
    private void setupAgreementText() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append("我已同意《示例跑腿网骑士协议》《个人信息保护及隐私政策》");
        // Spans use character offsets into the appended line with an exclusive end: 4 to 15 covers
        // the first bracketed title, 《 to 》, and 15 to 28 covers the second, ending at the line's
        // last character. Editing the text means recounting these offsets.
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                HttpUtil.getUrlLink(OrderActivityKnightRegister.this, "empAgreement", "自由骑士协议");
            }

            // Colours the link and removes the underline that ClickableSpan draws by default.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blueFontColor2));
                ds.setUnderlineText(false);
            }
        }, 4, 15, 0);
        // Second title opens the "userPrivacyExplain" page titled 隐私政策.
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                HttpUtil.getUrlLink(OrderActivityKnightRegister.this, "userPrivacyExplain", "隐私政策");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blueFontColor2));
                ds.setUnderlineText(false);
            }
        }, 15, 28, 0);

        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        ruleText.setMovementMethod(LinkMovementMethod.getInstance());
        ruleText.setText(stringBuilder, TextView.BufferType.SPANNABLE);
        ruleText.getPaint().setAntiAlias(true);
        // A transparent highlight hides the background flash that appears when a link is pressed.
        ruleText.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setStatusBarDarkMode(this);
        initTitle("骑士注册");
        //倒计时初始化
        countDownTimer = new HandlerCountDownTimer(60000, 1000, timerHandler);
        // Bound before setupAgreementText, so the checkbox exists before the user can tick it or
        // submit.
        agreementCheckBox = (CheckBox) findViewById(R.id.check_register_agreement);
        //手机注册协议
        setupAgreementText();
    }
}
