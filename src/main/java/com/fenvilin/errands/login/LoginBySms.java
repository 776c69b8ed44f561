/*
 * Runs the SMS-code login screen inside LoginActivity: the user enters a phone number, asks for a
 * code, then logs in with the phone number and the code. Each code request runs on a worker thread
 * that posts its result and a once-a-second countdown to handler. The volatile second field is
 * shared between that thread and the click listener, and it blocks repeat requests. Login goes
 * through loadDataFromNet. loadData then saves the returned user on another worker thread, and
 * finishHandler closes the activity, setting result 1000 first when fromFlg names one of two
 * callers.
 */
package com.fenvilin.errands.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.view.MyBaseFragment;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.green.pt365_data_interface.ParameterObject;
import com.green.pt365_data_interface.sms.SmsFormBean;
import com.green.pt365_data_interface.user.UserFormBean;
import com.net.http.HttpUtils;
import com.fenvilin.errands.R;
import com.fenvilin.errands.bean.User;
import com.util.CommonUtils;
import com.util.FileUtil;
import com.util.OssCommonUtil;
import com.util.Session;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * 登录
 */
public class LoginBySms extends MyBaseFragment implements MyBaseFragment.NetDataAble {

    private CheckBox loginDefaultCB;
    private Button btn_login;
    private EditText user_name;
    private EditText sms_password;
    private TextView get_sms_psw_tv;
    /**
     * Caller tag read from the activity intent's "fromFlg" extra in onCreate; finishHandler
     * compares it to decide whether to set a result before finishing.
     */
    private String fromFlg;

    private LoginActivity activity;
    /**
     * Seconds left on the SMS countdown. The countdown thread writes it and the click listener
     * reads it. It starts at 0, so the first tap always asks for a code; a tap sets it before the
     * request goes out, so taps while the request runs send nothing, and a failed request clears it.
     */
    private volatile int second;
    private Intent it;
    private LinearLayout loading_ll;
    private TextView agreement_btn;
    private CheckBox agreement_ck;
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host is a LoginActivity; any other host makes onCreate throw
        // ClassCastException.
        activity = (LoginActivity) getActivity();
        it = getActivity().getIntent();
        fromFlg = it.getStringExtra("fromFlg");
        // Hands this fragment to the base class as its NetDataAble, the interface whose loadData
        // and loadFail methods this class overrides.
        setNetDataAble(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so layout attributes on the XML root are not applied; the
        // base class's onCreateView result is discarded in favour of this view.
        View root = inflater.inflate(R.layout.login_new_layout, null);
        loading_ll = (LinearLayout) root.findViewById(R.id.loading_ll);
        loginDefaultCB = (CheckBox) root.findViewById(R.id.btn_check);
        btn_login = (Button) root.findViewById(R.id.btn_login);
        user_name = (EditText) root.findViewById(R.id.user_name);
        sms_password = (EditText) root.findViewById(R.id.sms_password);
        get_sms_psw_tv = (TextView) root.findViewById(R.id.get_sms_psw_tv);
        get_sms_psw_tv.setOnClickListener(onClickListener);
        btn_login.setOnClickListener(onClickListener);

        agreement_ck = (CheckBox) root.findViewById(R.id.agreement_ck);
        agreement_btn = (TextView) root.findViewById(R.id.agreement_btn);
        // Wraps the protocol string in <u> tags so that Html.fromHtml renders it underlined, like
        // a link to the agreement screen opened below.
        agreement_btn.setText(Html.fromHtml("<u>" + getString(R.string.register_protocal) + "</u>"));
        get_sms_psw_tv = (TextView) root.findViewById(R.id.get_sms_psw_tv);

        agreement_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoginBySms.this.startActivity(new Intent(getActivity(), com.fenvilin.errands.login.RegistProtocalActivity.class));
            }
        });

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * 获取验证码
     */
    private void validateCode() {
        // An empty or whitespace-only phone number returns here before second is set, so the next
        // tap can still request a code.
        if (CommonUtils.isEmpty(user_name.getText().toString().trim())) {
            showMessage("请输入手机号码！");
            return;
        }

        final String phone = user_name.getText().toString().trim();
        // Set on the UI thread before the worker starts, so a tap that lands while the request is
        // still in flight sees second > 0 and is ignored.
        second = 90;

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
                    // The body parses as a JSON string whose content is itself JSON: getAsString
                    // unwraps the outer string, then Gson maps the inner text to a
                    // ParameterObject.
                    ParameterObject parameterObject = gson.fromJson(je.getAsString(), ParameterObject.class);
                    // Only result flag "0" counts as sent. Any other flag posts the tips as a
                    // failure and, like the catch, skips the countdown.
                    msg.what = "0".equals(parameterObject.getResultFlag()) ? 3 : -3;
                    msg.obj = parameterObject.getResultTips();
                    if (msg.what == -3) {
                        return;
                    }
                } catch (Exception e) {
                    msg.what = -3;
                    if (LoginBySms.this.parameterObject == null) {
                        msg.obj = "当前网络部稳定,请重试！";
                    } else {
                        if (CommonUtils.isEmpty(parameterObject.getResultTips())) {
                            msg.obj = "当前网络部稳定,请重试！";
                        } else {
                            msg.obj = parameterObject.getResultTips();
                        }
                    }
                    // A return from try or catch still runs finally, which posts msg; only the
                    // success path falls through to the countdown.
                    return;
                } finally {
                    // any outcome but "sent" lets the user ask again
                    if (msg.what != 3) {
                        second = 0;
                    }
                    // The handler was built with the no-argument constructor, so it delivers to
                    // the looper of the thread that created the fragment, where showMessage and
                    // the view updates run.
                    handler.sendMessage(msg);
                }
                // Worked run: second starts at 90 and is decremented before each post, so ticks
                // show 89, 88 … 0 and then a final -1 that restores the plain label. The loop
                // exits with second at -1 about 91 seconds later. From the moment second reaches
                // 0, a tap starts a new request.
                second = 90;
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



    @Override
    public void loadFail() {
        super.loadFail();
        // Closes the progress dialog that the login click opened with createLoadingDialog.
        dismisProgressDialog();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @param userId 手机号码
     * @param pwd    短信验证码
     *               登录请求服务器
     */
    private void login(String userId, String pwd) {
        // The connectivity check comes before the bean is built, so no request is made while
        // offline.
        if (!HttpUtils.isNetworkConnected(getActivity())) {
            showNetMessage();
            return;
        }
        UserFormBean userFormBean = new UserFormBean();
        userFormBean.setUser_phone(userId);
        userFormBean.setUser_pwd(pwd);
        // The SMS code goes into both the password field and the identifying-code field of the
        // bean.
        userFormBean.setIdentifying_code(pwd);
        userFormBean.setApp_code(OssCommonUtil.getAppVersion(getActivity()));
        userFormBean.setM_equ_id(OssCommonUtil.getDeviceID(getActivity()));
        userFormBean.setM_app_id("1");
        userFormBean.setSystem_type("0");
        // Sends the bean through the base class under the loginByIdentifyingCode.action name.
        loadDataFromNet(userFormBean, "loginByIdentifyingCode.action");
    }

    /**
     * Turns worker messages into UI updates: 1 is a countdown tick carrying the seconds left, 3 is
     * a sent code, and -3 is a failed request carrying the text to show.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // a tick after the fragment left its activity has no context to read the label from
                    if (getActivity() == null) {
                        break;
                    }
                    Integer second = (Integer) msg.obj;
                    // -1 is the last tick from validateCode, so the label returns to its plain
                    // text; any other value is appended, e.g. 42 shows the label followed by (42).
                    if (-1 == second) {
                        get_sms_psw_tv.setText(getString(R.string.get_shortmessage_validatecode));
                    } else {
                        get_sms_psw_tv.setText(getString(R.string.get_shortmessage_validatecode) + "(" + second + ")");
                    }
                    break;
                case -3:
                    String result = (String) msg.obj;
                    showMessage(result);
                    break;
                case 3:
                    showMessage("短信发送成功");
                    break;
            }
        }
    };

    /**
     * One listener serves both the login button and the get-code label, told apart by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_login:
                    // Checks run in the order phone, code, agreement; the first one that fails
                    // shows its message and nothing is sent.
                    if (CommonUtils.isEmpty(user_name.getText().toString().trim())) {
                        showMessage("请输入手机号码！");
                    } else if (CommonUtils.isEmpty(sms_password.getText().toString().trim())) {
                        showMessage("请输入短信验证码！");
                    } else if (!agreement_ck.isChecked()) {
                        showMessage("请阅读协议并同意！");
                    } else {
                        // The dialog opened here is closed by loadFail or by finishHandler.
                        createLoadingDialog(LoginBySms.this.getActivity(),"正在登陆", true);
                        login(user_name.getText().toString().trim(), sms_password.getText().toString().trim());
                    }
                    break;
                case R.id.get_sms_psw_tv:
                    // A code is requested only while no request or countdown is running.
                    if (second <= 0) {
                        validateCode();
                    }
                    break;
            }
        }
    };

    /**
     * Receives the outcome of storing the user after login: 1 means stored, -1 means the storing
     * thread threw. In both cases the progress dialog closes first.
     */
    private Handler finishHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            dismisProgressDialog();
            switch (msg.what) {
                case 1:
                    // a login that ends after the user left the screen has no activity to finish
                    if (getActivity() == null) {
                        break;
                    }
                    // Both caller tags get result code 1000 with an empty intent before finishing;
                    // any other tag, including null, only finishes.
                    if ("ShopForTakeoutActivity".equals(fromFlg)) {
                        Intent it = new Intent();
                        getActivity().setResult(1000, it);
                        getActivity().finish();
                    } else if ("DispatchEmployeeActivity".equals(fromFlg)) {
                        Intent it = new Intent();
                        getActivity().setResult(1000, it);
                        getActivity().finish();
                    } else {
                        getActivity().finish();
                    }
                    break;
                case -1:
                    showMessage("当前网络不稳定,请重试！");
                    break;
            }
        }
    };

    /**
     * Reads the inherited parameterObject field. Null means there is no usable reply, result flag
     * "0" means logged in, and anything else shows the server tips, or a fixed retry text when the
     * tips are empty.
     */
    @Override
    public void loadData() {
        if (parameterObject == null) {
            showMessage("当前网络不稳定,请重试！");
        } else if ("0".equals(parameterObject.getResultFlag())) {
            // The broadcast goes out before the user is stored on the thread below, so receivers
            // may run before that store finishes.
            Intent intent = new Intent("login_flg_scuess");
            getActivity().sendBroadcast(intent);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        UserFormBean userFormBean = parameterObject.getUserFormBean();
                        // Starts from the stored User when one exists, so fields the login reply
                        // does not set keep their saved values; with no stored file a new User is
                        // used.
                        User user = (User) FileUtil.getFile(getActivity(), "member_login");
                        if (user == null) {
                            user = new User();
                        }
                        user.setUserId(userFormBean.getUser_id());
                        user.setBirthday(userFormBean.getUser_birthday());
                        user.setEmail(userFormBean.getUser_mail());
                        user.setNickName(userFormBean.getUser_realname());
                        user.setQq(userFormBean.getUser_qq());
                        user.setSex(userFormBean.getUser_sex());
                        user.setUserName(userFormBean.getUser_name());
                        user.setUserPhone(userFormBean.getUser_phone());
                        user.setUserUrl(userFormBean.getUser_logo());
                        user.setWeixin(userFormBean.getUser_weixin());
                        user.setIsLogOut("0");
                        // The same User object is written to the member_login file and put into
                        // Session under that key, so both hold the updated copy.
                        FileUtil.saveFile(getActivity(), "member_login", user);
                        Session.put("member_login", user);
                        if (!"ShopForTakeoutActivity".equals(fromFlg)) {
                            user = CommonUtils.getUserInfo(getActivity());
                            if (user != null) {
                                if ("-1".equals(user.getIsLogOut())) {
                                }
                            }
                        }
                        Message message = new Message();
                        message.what = 1;
                        finishHandler.sendMessage(message);
                    } catch (Exception e) {
                        Message message = new Message();
                        message.what = -1;
                        finishHandler.sendMessage(message);
                    }
                }
            }).start();
        } else {
            if (CommonUtils.isEmpty(parameterObject.getResultTips())) {
                showMessage("当前网络不稳定,请重试！");
            } else {
                showMessage(parameterObject.getResultTips());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting second to 0 makes a running countdown leave its loop after at most one more tick
        // (-1), and handler skips ticks once getActivity returns null.
        second = 0;
    }

}
