/*
 * Runs the forgot-password screen: the user enters a phone number, requests an SMS code, then
 * types a new password twice and submits it with the code. The code request and the password
 * change each run on a worker thread, and both post result codes to one handler on the UI thread.
 * The code request also posts a 60-second countdown. The get-code label is made unclickable while
 * a request runs and is made clickable again by the handler. A phone number passed in the "mobile"
 * extra prefills the field.
 */
package com.fenvilin.errands.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.custom.view.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.green.pt365_data_interface.ParameterObject;
import com.green.pt365_data_interface.sms.SmsFormBean;
import com.green.pt365_data_interface.user.UserFormBean;
import com.net.http.HttpUtils;
import com.fenvilin.errands.R;
import com.util.CommonUtils;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * 找回密码
 */

public class PasswordActivity extends BaseActivity {

    /**
     * 短信倒计时
     */
    private TextView get_sms_psw_tv;

    /**
     * 找回密码
     */
    private Button get_password_btn;
    private static final String TAG = "ErrandsPasswordActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_layout_password);
        // The field is prefilled only when the extra is non-empty; otherwise it keeps its layout
        // default.
        String mobile = getIntent().getStringExtra("mobile");
        if (!CommonUtils.isEmpty(mobile)) {
            EditText phoneET = (EditText) findViewById(R.id.edit_01);
            phoneET.setText(mobile);
        }
        get_sms_psw_tv = (TextView) findViewById(R.id.get_sms_psw_tv);
        get_sms_psw_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                validateCode();
            }
        });
        get_password_btn = (Button) findViewById(R.id.get_password_btn);
        get_password_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                findPas();
            }
        });
    }


    /**
     * 获取验证码
     */
    private void validateCode() {
        EditText phoneForCodeET = (EditText) findViewById(R.id.edit_01);

        if (CommonUtils.isEmpty(phoneForCodeET.getText().toString().trim())) {
            showMessage("请输入手机号码！");
            return;
        }


        final String phone = phoneForCodeET.getText().toString().trim();
        // Disabled before the thread starts so taps during the request do nothing; the handler
        // re-enables it on the send result (2 or -2) and again on the final tick (-1).
        get_sms_psw_tv.setClickable(false);
        new Thread(new Runnable() {
            public void run() {
                SmsFormBean smsFormBean = new SmsFormBean();
                smsFormBean.setUser_phone(phone);
                Gson gson = new Gson();
                String outputString = gson.toJson(smsFormBean);
                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put("inputParameter", outputString);
                Message msg = new Message();
                try {
                    HttpResponse response = execute("sendShortMessage.action", postParams);
                    JsonParser jp = new JsonParser();
                    JsonElement je = jp.parse(new InputStreamReader(response.getEntity().getContent()));
                    // The body parses as a JSON string holding JSON; getAsString unwraps it before
                    // Gson builds the ParameterObject.
                    ParameterObject parameterObject = gson.fromJson(je.getAsString(), ParameterObject.class);
                    // Starts as 2 with the tips, then the flag check overwrites both; only flag
                    // "0" keeps 2 and goes on to the countdown.
                    msg.what = 2;
                    msg.obj = parameterObject.getResultTips();
                    if ("0".equals(parameterObject.getResultFlag())) {
                        msg.what = 2;
                        msg.obj = "发送短信成功！";
                    } else {
                        // On a non-zero flag, the flag value itself is carried in msg.obj, or a
                        // fixed failure text when the flag is empty. The handler shows its own
                        // text for -2 and ignores obj.
                        if (parameterObject != null && !CommonUtils.isEmpty(parameterObject.getResultFlag())) {
                            msg.what = -2;
                            msg.obj = parameterObject.getResultFlag();
                        } else {
                            msg.what = -2;
                            msg.obj = "发送短信失败！";
                        }
                        // This return still runs finally, which posts msg, but it skips the
                        // countdown.
                        return;
                    }
                } catch (Exception e) {
                    // The local parse result is out of scope here, so this reads the
                    // parameterObject field inherited from BaseActivity; both branches post -2 and
                    // skip the countdown.
                    if (parameterObject != null && !CommonUtils.isEmpty(parameterObject.getResultFlag())) {
                        msg.what = -2;
                        msg.obj = parameterObject.getResultFlag();
                        return;
                    } else {
                        msg.what = -2;
                        msg.obj = "发送短信失败！";
                        return;
                    }
                } finally {
                    handler.sendMessage(msg);
                }

                // A local counter here: ticks show 59 down to 0, then -1 restores the label and
                // its clickability about 61 seconds after the send.
                int second = 60;
                while (second >= 0) {
                    second--;
                    Message message = new Message();
                    message.what = 1;
                    message.obj = second;
                    handler.sendMessage(message);
                    try {
                        Thread.currentThread();
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * 找回密码
     */
    private void findPas() {
        // Validation runs in the order phone, password, confirmation, match, code, network; the
        // first failure shows its message and returns. Values are trimmed, so "abc " and "abc"
        // count as matching.
        EditText phoneET = (EditText) findViewById(R.id.edit_01);
        if (CommonUtils.isEmpty(phoneET.getText().toString().trim())) {
            showMessage("请输入手机号码！");
            return;
        }
        EditText passwordET = (EditText) findViewById(R.id.edit_02);
        if (CommonUtils.isEmpty(passwordET.getText().toString().trim())) {
            showMessage("请设置登录密码！");
            return;
        }
        EditText confirmPasswordET = (EditText) findViewById(R.id.edit_03);
        if (CommonUtils.isEmpty(confirmPasswordET.getText().toString().trim())) {
            showMessage("请确定登录密码！");
            return;
        }
        if (!passwordET.getText().toString().trim()
                .equals(confirmPasswordET.getText().toString().trim())) {
            showMessage("两次输入的密码不一致！");
            return;
        }
        EditText validateET = (EditText) findViewById(R.id.edit_04);
        if (CommonUtils.isEmpty(validateET.getText().toString().trim())) {
            showMessage("请输入短信验证码！");
            return;
        }

        if (!HttpUtils.isNetworkConnected(PasswordActivity.this)) {
            showMessage("请先开启网络！");
            return;
        }

        final String phone = phoneET.getText().toString().trim();
        final String password = passwordET.getText().toString().trim();
        final String validateCode = validateET.getText().toString().trim();

        // Sends the phone number, new password and code to changePwdByIdentifyingCode.action; flag
        // "0" posts 3, and any other flag or an exception posts -3.
        new Thread(new Runnable() {
            public void run() {
                UserFormBean userFormBean = new UserFormBean();
                userFormBean.setUser_phone(phone);
                userFormBean.setUser_pwd(password);
                userFormBean.setIdentifying_code(validateCode);
                Gson gson = new Gson();
                String outputString = gson.toJson(userFormBean);
                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put("inputParameter", outputString);
                Message msg = new Message();
                try {
                    HttpResponse response = execute("changePwdByIdentifyingCode.action", postParams);
                    JsonParser jp = new JsonParser();
                    JsonElement je = jp.parse(new InputStreamReader(response.getEntity().getContent()));
                    ParameterObject parameterObject = gson.fromJson(je.getAsString(), ParameterObject.class);
                    if ("0".equals(parameterObject.getResultFlag())) {
                        msg.what = 3;
                    } else {
                        msg.what = -3;
                    }
                    msg.obj = parameterObject.getResultTips();
                } catch (Exception e) {
                    msg.what = -3;
                    msg.obj = "找回密码失败！";
                } finally {
                    handler.sendMessage(msg);
                }
            }
        }).start();


    }

    /**
     * Handles messages from both workers: 1 is a countdown tick, 2 and -2 are the code-send
     * result, and 3 and -3 are the password-change result. For 2, -2, 3 and -3 it shows fixed text
     * and ignores msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Integer second = (Integer) msg.obj;
                    if (-1 == second) {
                        get_sms_psw_tv.setText(getString(R.string.get_shortmessage_validatecode));
                        get_sms_psw_tv.setClickable(true);
                    } else {
                        get_sms_psw_tv.setText(getString(R.string.get_shortmessage_validatecode) + "(" + second + ")");
                    }
                    break;
                case 2:
                    get_sms_psw_tv.setClickable(true);
                    showMessage("发送短信成功!");
                    break;
                case -2:
                    get_sms_psw_tv.setClickable(true);
                    showMessage("发送短信失败!");
                    break;
                case 3:
                    showMessage("找回密码成功!");
                    // Success closes the screen; failure leaves it open so the user can correct
                    // the input and try again.
                    finish();
                    break;
                case -3:
                    showMessage("找回密码失败!");
                    break;
            }
        }
    };

}
