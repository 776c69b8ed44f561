/*
 * Runs a login screen that signs a user in either with a phone number plus an SMS code or with an
 * account plus a password. The visibility of getCodeButton is the mode flag: switchInputMode fades
 * it in or out, and both the password watcher and the submit handler read it to pick their
 * messages and the login request. A successful login stores the session in AppSession and through
 * LoginUtils, then one second later reports device details and starts MainActivity in a fresh
 * task. Each onResume restarts location, fetches adverts and checks the app version, which may
 * open dialogs; isActive gates the advert dialog.
 */
package com.pt365.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.http.InterceptHttpCallback;
import com.pt365.common.pop.AskDialog;
import com.pt365.common.pop.LoginSuccessPop;
import com.pt365.common.version.VersionInfo;
import com.pt365.common.view.ForceUpdataDialog;
import com.pt365.common.view.P111ActivityAdDialog;
import com.pt365.common.view.UpdataDialog;
import com.pt365.thirdPartSDK.AMapLocationHelper;
import com.pt365.thirdPartSDK.PtIntentService;
import com.pt365.thirdPartSDK.PtPushService;
import com.pt365.utils.ActivityStack;
import com.pt365.utils.DeviceUtils;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.HandlerCountDownTimer;
import com.pt365.utils.HintUtils;
import com.pt365.utils.KeyboardUtils;
import com.pt365.utils.LoginUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import java.lang.reflect.Field;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.http.request.UriRequest;
import org.xutils.x;

/**
 * Handles every click on the screen itself through onClick, dispatching on the view id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Its selected state, set by the two text watchers, works as the enabled flag: onClick ignores
     * submit taps while it is not selected.
     */
    private TextView  submitButton;                                  // 登录
    private TextView  quickLoginButton;                              // 快捷登录
    private TextView  normalLoginButton;                             // 普通登录
    /**
     * Visible only in SMS-code mode; its selected state means a countdown is running and blocks
     * new code requests.
     */
    private TextView  getCodeButton;                                 // 获取验证码
    private CheckBox  agreementCheckBox;                             // 协议复选框
    private LinearLayout registerAgreementLayout;                    // 协议布局
    private TextView  agreementTextView;                             // 协议文本
    private EditText  accountInput;                                  // 账号输入框
    private EditText  passwordInput;                                 // 密码输入框
    private ImageView topIconView;                                   // 顶部图标
    private TabLayout tabLayout;                                     // 切换Tab

    /**
     * Built in onCreate with 60000 ms, 1000 ms and countDownHandler, which turns the timer's
     * messages into button text; started from onClick right after a code request.
     */
    private HandlerCountDownTimer countDownTimer;                    // 倒计时器

    /**
     * Runs on the looper of the thread that constructs the activity, so its text updates happen on
     * the UI thread that owns getCodeButton.
     */
    @SuppressLint("HandlerLeak")
    private final Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 is the timer phase: 0 carries the remaining milliseconds in obj, shown as whole
            // seconds, so 45000 becomes 45秒后重发; 1 restores the text and clears the selected state
            // so a new code can be requested. Other values are ignored.
            switch (msg.arg1) {
                case 0: // 倒计时进行中
                    getCodeButton.setText(String.format("%s秒后重发", Long.valueOf(msg.obj.toString()) / 1000));
                    break;
                case 1: // 倒计时结束
                    getCodeButton.setText("重新发送");
                    getCodeButton.setSelected(false);
                    break;
            }
        }
    };

    private final TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Selects the submit button only when both fields have text, and deselects it when the
            // account is cleared. An account edit while the password is still empty leaves the
            // state as it was.
            if (!TextUtils.isEmpty(accountInput.getText().toString())) {
                if (!TextUtils.isEmpty(passwordInput.getText().toString())) {
                    submitButton.setSelected(true);
                }
            } else {
                submitButton.setSelected(false);
            }
        }
    };

    private final TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same rule as the account watcher, but clearing this field also shows a toast worded
            // for the code or the password, depending on whether getCodeButton is visible.
            // switchInputMode detaches this watcher while it clears the field, so mode changes do
            // not raise the toast.
            if (!TextUtils.isEmpty(passwordInput.getText().toString())) {
                if (!TextUtils.isEmpty(accountInput.getText().toString())) {
                    submitButton.setSelected(true);
                }
            } else {
                submitButton.setSelected(false);
                if (getCodeButton.getVisibility() == View.VISIBLE) {
                    ToastUtils.show(LoginActivity.this, "验证码不能为空");
                } else {
                    ToastUtils.show(LoginActivity.this, "密码不能为空");
                }
            }
        }
    };

    /**
     * 初始化 Tabs
     */
    public void initTabs() {
        // Tabs are added before the listener is attached, so the automatic selection of the first
        // tab does not call switchInputMode; the initial mode is whatever the layout gives.
        tabLayout = findViewById(R.id.login_tabs);
        tabLayout.addTab(tabLayout.newTab().setText("快速登录"));
        tabLayout.addTab(tabLayout.newTab().setText("普通登录"));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the SMS-code mode and 1 the password mode, matching the order the
                // tabs were added; onClick makes the same view changes for the quick and normal
                // buttons.
                switch (tab.getPosition()) {
                    case 0:
                        switchInputMode(true);
                        // The numeric input type for code mode is set here by the caller;
                        // switchInputMode only sets the input type for password mode.
                        passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                        topIconView.setImageResource(R.drawable.ic_top_quick_login);
                        findViewById(R.id.btn_login_forgotPwd).setVisibility(View.GONE);
                        findViewById(R.id.btn_login_register_view).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_login_register1).setVisibility(View.GONE);
                        break;
                    case 1:
                        switchInputMode(false);
                        topIconView.setImageResource(R.drawable.ic_top_normal_login);
                        findViewById(R.id.btn_login_forgotPwd).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_login_register_view).setVisibility(View.GONE);
                        findViewById(R.id.btn_login_register1).setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Tab sizes are adjusted after layout through a posted runnable; see setTabPaddings.
        setTabPaddings(tabLayout);
    }

    private void initViews() {
        submitButton = findViewById(R.id.btn_login_sub);
        quickLoginButton = findViewById(R.id.btn_login_quick);
        normalLoginButton = findViewById(R.id.btn_login_normal);
        registerAgreementLayout = findViewById(R.id.layout_register_agreement);
        agreementCheckBox = findViewById(R.id.check_register_agreement);
        getCodeButton = findViewById(R.id.btn_login_getCode);
        accountInput = findViewById(R.id.input_login_account);
        passwordInput = findViewById(R.id.input_login_password);
        topIconView = findViewById(R.id.img_login_topIcon);
        agreementTextView = findViewById(R.id.btn_register_agreement);
        // Starts unclickable because quick mode counts as active; onClick then swaps clickability
        // between the two mode buttons.
        quickLoginButton.setClickable(false);
        // Prefills the last stored phone number and moves the cursor to its end.
        accountInput.setText(SpUtil.getString(this, "userPhone"));
        accountInput.setSelection(accountInput.getText().length());
        // Clears the sender details shared through AppSession, so no earlier sender data carries
        // into the session that follows this login.
        AppSession.sender_name = "";
        AppSession.sender_phone = "";
        AppSession.sender_address = "";
        AppSession.sender_address_details = "";
        AppSession.sender_latitude = 0;
        AppSession.sender_longitude = 0;
        AppSession.sender_tableId = "";
    }

    private void bindEvents() {
        quickLoginButton.setOnClickListener(this);
        normalLoginButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Tapping the background layout hides the soft keyboard through onClick.
        findViewById(R.id.layout_login).setOnClickListener(this);
        findViewById(R.id.btn_login_register).setOnClickListener(this);
        findViewById(R.id.btn_login_register1).setOnClickListener(this);
        findViewById(R.id.btn_login_forgotPwd).setOnClickListener(this);
        accountInput.addTextChangedListener(accountWatcher);
        passwordInput.addTextChangedListener(passwordWatcher);
        setAgreementText();
    }

    /**
     * 清空验证码/密码后切换模式
     *
     * @param isQuickLogin 是否是快速登录
     */
    private void switchInputMode(final boolean isQuickLogin) {
        // Detached first so that clearing the field at the end of the animation does not trigger
        // the empty-input toast; it is attached again once the field is reset.
        passwordInput.removeTextChangedListener(passwordWatcher);
        // Quick mode fades the code button from alpha 0 to 1 and password mode fades it from 1 to
        // 0, both over 150 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(getCodeButton, "alpha",
                isQuickLogin ? 0 : 1, isQuickLogin ? 1 : 0);
        animator.setDuration(150);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The field is cleared only after the fade ends, so the old code or password stays
                // visible during those 150 ms.
                passwordInput.setText("");
                if (isQuickLogin) {
                    passwordInput.setHint("请输入验证码");
                } else {
                    // Hidden only after the fade-out, so the mode flag read by the watcher and the
                    // submit handler changes at animation end, not when switchInputMode is called.
                    getCodeButton.setVisibility(View.GONE);
                    passwordInput.setHint("请输入登录密码");
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                passwordInput.addTextChangedListener(passwordWatcher);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        // The button must be visible before the fade-in starts, otherwise the alpha change would
        // not be seen.
        if (isQuickLogin) {
            getCodeButton.setVisibility(View.VISIBLE);
        }
        animator.start();
    }

    /**
     * 校验表单输入内容
     *
     * @param isCheckAccount 是否只校验账号
     * @return 是否可以通过
     */
    private boolean checkInput(boolean isCheckAccount) {
        // With isCheckAccount true only the account is required, which is all a code request
        // needs; otherwise the password or code must also be non-empty. Each failure shows its own
        // toast.
        if (TextUtils.isEmpty(accountInput.getText().toString())) {
            ToastUtils.show(this, "账号不能为空");
            return false;
        }
        if (isCheckAccount)
            return true;
        if (TextUtils.isEmpty(passwordInput.getText().toString())) {
            ToastUtils.show(this, "密码不能为空");
            return false;
        }
        return true;
    }

    public static int dpToPx(Context context, float dp) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel: at density 3.0, 10
        // dp gives 30.5 and so 30 px; at density 1.5, 15 dp gives 22.5 + 0.5 and so 23 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {
        // Sends the typed account as the phone number with system type 2601, the value every
        // request here uses, and with cookies off. canContinue and obj are inherited from
        // HttpCallback and are read only after super.onSuccess has run.
        DialogUtils.showDefaultLoadingDialog(this);
        final HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "tUserSms/sendShortMessage.do");
        params.addBodyParameter("user_phone", accountInput.getText().toString());
        params.addBodyParameter("system_type", "2601");
        params.setUseCookie(false);
        HttpUtil.doPost(this, params, new HttpCallback(this, params, false) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                DialogUtils.showToast(LoginActivity.this, obj.getString("message"));
                DialogUtils.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On any error the loading dialog is dismissed and a generic network toast shown;
                // the countdown already started in onClick keeps running.
                super.onError(ex, isOnCallback);
                DialogUtils.dismissLoadingDialog();
                ToastUtils.show(LoginActivity.this, "请求失败，请检查网络");
            }
        });
    }

    private void logLong(String  TAG, String content){
        // Returns without logging when the tag or the content is null or empty.
        if (TAG == null || TAG.length() == 0
                || content == null || content.length() == 0)
            return;

        // 每段日志长度为3k
        int segmentSize = 3 * 1024;

        // Content of up to 3072 characters is logged at error level in one call; longer content is
        // split so that no single Log.e call exceeds that size.
        long length = content.length();
        if (length <= segmentSize ) {
            // 长度小于等于限制直接打印
            Log.e(TAG, content);
        } else {
            while (content.length() > segmentSize ) {
                // Each pass takes the first 3072 characters, removes that text from content with
                // replace, then logs it; the leftover, at most 3072 characters, is logged after
                // the loop.
                String logContent = content.substring(0, segmentSize);
                content = content.replace(logContent, "");
                Log.e(TAG, logContent);
            }
            Log.e(TAG, content);
        }
    }

    /**
     * 账号密码登录
     */
    private void loginWithPassword() {
        // LoginUtils builds the request from the account, the password and the value 1; a null
        // result ends the method with no request and no loading dialog.
        final RequestParams params = LoginUtils.buildLoginParams(this,
                accountInput.getText().toString(),
                passwordInput.getText().toString(),
                1);
        if (params == null)
            return;
        params.setUseCookie(false);
        DialogUtils.showDefaultLoadingDialog(this);
        // An intercepting callback is used so that afterRequest can see the raw response headers.
        x.http().post(params, new InterceptHttpCallback() {
            @Override
            public void beforeRequest(UriRequest uriRequest) throws Throwable {

            }

            @Override
            public void afterRequest(UriRequest uriRequest) {
                // Stores any cookies from the response headers in the xUtils persistent cookie
                // store under the request URI, through java.net.CookieManager with ACCEPT_ALL.
                // Failures such as a malformed URI are only logged, so the login result is still
                // handled.
                CookieManager cookieManager = new CookieManager(DbCookieStore.INSTANCE, CookiePolicy.ACCEPT_ALL);
                try {
                    URL url = new URL(uriRequest.getParams().getUri());
                    Map<String, List<String>> cookieHeaders = uriRequest.getResponseHeaders();
                    if (cookieHeaders != null) {
                        cookieManager.put(url.toURI(), cookieHeaders);
                    }
                } catch (Throwable e) {
                    Log.e(e.getMessage(), e.toString());
                }
            }

            @Override
            public void onSuccess(String result) {
                final JSONObject obj = JSON.parseObject(result);
                if (100 == obj.getInteger("errorcode").intValue()) {
                    // Errorcode 100 marks success; any other value only shows the server message.
                    // The success popup is anchored to the account field and stays up until the
                    // delayed step dismisses it.
                    final LoginSuccessPop pop = new LoginSuccessPop(LoginActivity.this);
                    pop.showAtLocation(accountInput, Gravity.NO_GRAVITY, 0, 0);
                    // The session id is kept in AppSession for later requests and saved with the
                    // user data by LoginUtils before MainActivity starts.
                    AppSession.JSESSIONID = obj.getString("sessionid");
                    LoginUtils.saveLoginInfo(LoginActivity.this, obj.getJSONObject("data"), obj.getString("sessionid"));
                    DialogUtils.dismissLoadingDialog();
                    // One second later, while the popup shows, device details are sent and
                    // MainActivity starts with CLEAR_TASK and NEW_TASK, so the task holding this
                    // screen is cleared; then the popup is dismissed and the activity finished.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateUserSystemInfo();
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);


                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            pop.dismiss();
                            finish();
                        }
                    }, 1000);
                } else {
                    DialogUtils.showToast(LoginActivity.this, obj.getString("message"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network-level failures, HttpException or UnknownHostException, get a network
                // message; any other error gets a retry message.
                if (ex instanceof HttpException || ex instanceof UnknownHostException) {
                    ToastUtils.show(LoginActivity.this, "登陆失败，网络错误");
                }else {
                    ToastUtils.show(LoginActivity.this, "登陆失败，请重试");
                }
                DialogUtils.dismissLoadingDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Dismisses the loading dialog here as well, so it closes on every path that
                // reaches onFinished, success or error alike.
                DialogUtils.dismissLoadingDialog();
            }
        });
    }

    /**
     * 动态密码登录
     */
    private void loginWithIdentifyingCode() {
        final RequestParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "tUser/userLoginbyIdentifyingCode.do");
        // APP_CODE is filled on first use from the app version name, and the device id M_EQU_ID is
        // filled at the same moment; both stay in AppSession for later requests such as
        // updateUserSystemInfo.
        if (StringUtils.isEmpty(AppSession.APP_CODE)) {
            AppSession.APP_CODE = DeviceUtils.getAppVersionName(LoginActivity.this);
            AppSession.M_EQU_ID = DeviceUtils.getDeviceId2(LoginActivity.this);
            params.addBodyParameter("app_code", AppSession.APP_CODE);
        } else {
            params.addBodyParameter("app_code", AppSession.APP_CODE);
        }
        params.addBodyParameter("m_app_id", AppSession.M_APP_ID);
        params.addBodyParameter("system_type", "2601");
        params.addBodyParameter("user_phone", accountInput.getText().toString());
        params.addBodyParameter("identifying_code", passwordInput.getText().toString());
        params.addBodyParameter("city_id", AppSession.AREA_ID);
        // A coordinate of exactly 0 counts as unknown and is sent as an empty string; any other
        // value is sent as its decimal text.
        String user_lon = AppSession.LON == 0 ? "" : String.valueOf(AppSession.LON);
        String user_lat = AppSession.LAT == 0 ? "" : String.valueOf(AppSession.LAT);
        params.addBodyParameter("user_lon", user_lon);
        params.addBodyParameter("user_lat", user_lat);
        // If the push manager is not set up yet, it is created, initialised with the push and
        // intent services and stored in AppSession before its client id is read.
        if (AppSession.pushManager != null) {
            params.addBodyParameter("user_push_id", AppSession.pushManager.getClientid(this));
        } else {
            AppSession.pushManager = PushManager.getInstance();
            AppSession.pushManager.initialize(getApplicationContext(), PtPushService.class);
            AppSession.pushManager.registerPushIntentService(getApplicationContext(), PtIntentService.class);
            params.addBodyParameter("user_push_id", AppSession.pushManager.getClientid(this));
        }
        // data_ver is the stored ruleVer only when one exists and the stored AREA_ID equals the
        // current area; in every other case it is 0. For example, a stored version saved for
        // another area than AppSession.AREA_ID sends 0.
        if (StringUtils.isEmpty(SpUtil.getString(this, "ruleVer"))) {
            params.addBodyParameter("data_ver", "0");
        } else {
            if (AppSession.AREA_ID.equals(SpUtil.getString(this, "AREA_ID"))) {
                params.addBodyParameter("data_ver", SpUtil.getString(this, "ruleVer"));
            } else {
                params.addBodyParameter("data_ver", "0");
            }
        }
        params.setUseCookie(false);
        DialogUtils.showDefaultLoadingDialog(this);
        x.http().post(params, new InterceptHttpCallback() {
            @Override
            public void beforeRequest(UriRequest uriRequest) throws Throwable {

            }

            @Override
            public void afterRequest(UriRequest uriRequest) {
                CookieManager cookieManager = new CookieManager(DbCookieStore.INSTANCE, CookiePolicy.ACCEPT_ALL);
                try {
                    URL url = new URL(uriRequest.getParams().getUri());
                    Map<String, List<String>> cookieHeaders = uriRequest.getResponseHeaders();
                    if (cookieHeaders != null) {
                        cookieManager.put(url.toURI(), cookieHeaders);
                    }
                } catch (Throwable e) {
                    Log.e(e.getMessage(), e.toString());
                }
            }

            @Override
            public void onSuccess(String o) {
                // Same success handling as loginWithPassword, with the popup anchored to
                // quickLoginButton; the server message toast after this block runs whether or not
                // errorcode is 100.
                JSONObject obj = JSON.parseObject(o);
                if (100 == obj.getInteger("errorcode").intValue()) {
                    final LoginSuccessPop pop = new LoginSuccessPop(LoginActivity.this);
                    pop.showAtLocation(quickLoginButton, Gravity.NO_GRAVITY, 0, 0);
                    AppSession.JSESSIONID = obj.getString("sessionid");
                    LoginUtils.saveLoginInfo(LoginActivity.this, obj.getJSONObject("data"), obj.getString("sessionid"));
                    DialogUtils.dismissLoadingDialog();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateUserSystemInfo();
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            pop.dismiss();
                            finish();
                        }
                    }, 1000);
                }
                DialogUtils.showToast(LoginActivity.this, obj.getString("message"));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException || ex instanceof UnknownHostException) {
                    ToastUtils.show(LoginActivity.this, "登陆失败，网络错误");
                }else {
                    ToastUtils.show(LoginActivity.this, "登陆失败，请重试");
                }
                DialogUtils.dismissLoadingDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                DialogUtils.dismissLoadingDialog();
            }
        });
    }

    /**
     * 设置TabLayout的Tab标签位置
     *
     * @param tabs TabLayout对象
     */
    public static void setTabPaddings(final TabLayout tabs) {
        // Posted to the tab layout's queue so it runs after the pending layout pass, when the tab
        // views have sizes.
        tabs.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads the support TabLayout's private field mTabStrip and each tab view's
                    // private mTextView by reflection; if a field is absent, the exception is
                    // printed and the loop stops at that point.
                    Field field = tabs.getClass().getDeclaredField("mTabStrip");
                    field.setAccessible(true);
                    LinearLayout layout = (LinearLayout) field.get(tabs);
                    // dp30 holds 10 dp in pixels and is used for both side margins; offset is 15
                    // dp in pixels and is applied as a negative bottom margin.
                    int dp30 = dpToPx(tabs.getContext(), 10);
                    int offset = dpToPx(tabs.getContext(), 15);

                    for (int i = 0; i < layout.getChildCount(); i++) {
                        View child = layout.getChildAt(i);
                        Field mTextView = child.getClass().getDeclaredField("mTextView");
                        mTextView.setAccessible(true);
                        TextView textView = (TextView) mTextView.get(child);
                        // Removes the default tab padding so each tab's width can be set to
                        // exactly its label width.
                        child.setPadding(0, 0, 0, 0);

                        int width = textView.getWidth();
                        // A width of 0 means the label has not been laid out yet, so it is
                        // measured with unspecified specs, measure(0, 0), to get its natural
                        // width.
                        if (width == 0) {
                            textView.measure(0, 0);
                            width = textView.getMeasuredWidth();
                        }

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        params.width = width;
                        params.leftMargin = dp30;
                        params.rightMargin = dp30;
                        params.bottomMargin = -offset;
                        child.setLayoutParams(params);
                        child.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置协议文本
     */
    private void setAgreementText() {
        // Span offsets are character positions in the appended sentence, end exclusive: 7 to 19
        // and 19 to 27. Changing the sentence means recomputing them.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("我已阅读并同意《速达小助手用户协议》和《用户隐私协议》");
        // 用户协议
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                // Opens the page that HttpUtil looks up by the key userAgreement, shown with the
                // given title.
                HttpUtil.getUrlLink(LoginActivity.this, "userAgreement", "速达小助手用户协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the default link drawing, underline included, but uses the app's orange
                // color.
                ds.setColor(getResources().getColor(R.color.orangeFontColor1));
            }
        }, 7, 19, 0);
        // 隐私协议
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                HttpUtil.getUrlLink(LoginActivity.this, "userPrivacyExplain", "用户隐私协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.orangeFontColor1));
            }
        }, 19, 27, 0);
        // LinkMovementMethod routes touches to the ClickableSpans; without it the links would not
        // respond.
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTextView.setText(builder, TextView.BufferType.SPANNABLE);
        // setFlags replaces the paint flags with underline only, which is why antialiasing is set
        // again on the next line.
        agreementTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementTextView.getPaint().setAntiAlias(true);
        // A transparent highlight removes the colored background shown while a link is pressed.
        agreementTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onClick(View v) {
        // Each mode button makes itself unclickable and the other one clickable, so tapping the
        // active mode cannot rerun switchInputMode.
        switch (v.getId()) {
            case R.id.btn_login_quick:
                quickLoginButton.setClickable(false);
                normalLoginButton.setClickable(true);
                switchInputMode(true);
                quickLoginButton.setTextColor(ContextCompat.getColor(this, R.color.orangeFontColor1));
                normalLoginButton.setTextColor(ContextCompat.getColor(this, R.color.grayFontColor));
                passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                topIconView.setImageResource(R.drawable.ic_top_quick_login);
                findViewById(R.id.btn_login_forgotPwd).setVisibility(View.GONE);
                findViewById(R.id.btn_login_register).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_login_register1).setVisibility(View.GONE);
                break;
            case R.id.btn_login_normal:
                quickLoginButton.setClickable(true);
                normalLoginButton.setClickable(false);
                switchInputMode(false);
                quickLoginButton.setTextColor(ContextCompat.getColor(this, R.color.grayFontColor));
                normalLoginButton.setTextColor(ContextCompat.getColor(this, R.color.orangeFontColor1));
                topIconView.setImageResource(R.drawable.ic_top_normal_login);
                findViewById(R.id.btn_login_forgotPwd).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_login_register).setVisibility(View.GONE);
                findViewById(R.id.btn_login_register1).setVisibility(View.VISIBLE);
                break;
            case R.id.btn_login_getCode:
                // A selected code button means a countdown is running, so repeat taps are ignored
                // until countDownHandler clears it. The timer starts and the button is selected
                // right after the request is sent, without waiting for its result.
                if (getCodeButton.isSelected())
                    return;
                if (!checkInput(true))
                    return;
                sendSmsCode();
                countDownTimer.start();
                getCodeButton.setSelected(true);
                break;
            case R.id.btn_login_sub:
                // Checks run in order: submit enabled by the watchers, both fields filled,
                // agreement checked. Only then does the mode, read from the code button's
                // visibility, choose the login request.
                if (!submitButton.isSelected())
                    return;
                if (!checkInput(false))
                    return;
                if (!agreementCheckBox.isChecked()) {
                    HintUtils.remind(this);
                    DialogUtils.showToast(this, "请勾选并确认底部协议");
                    return;
                }
                if (getCodeButton.getVisibility() == View.VISIBLE) {
                    loginWithIdentifyingCode();
                } else {
                    loginWithPassword();
                }
                break;
            case R.id.btn_login_register:
            case R.id.btn_login_register1:
                // Both register buttons start OrderActivityRegister with from set to 1; there is
                // no break, so execution falls through and also hides the keyboard.
                Intent intent = new Intent(this, OrderActivityRegister.class);
                intent.putExtra("from", 1);
                this.startActivity(intent);
            case R.id.layout_login:
                KeyboardUtils.setSoftInputVisible(this, v, false);
                break;
            case R.id.btn_login_forgotPwd:
                // Same target activity as registration, but with from set to 2.
                intent = new Intent(this, OrderActivityRegister.class);
                intent.putExtra("from", 2);
                this.startActivity(intent);
                break;
            case R.id.btn_register_agreement:
                HttpUtil.getUrlLink(this, "userAgreement", "速达小助手用户协议");
                break;
        }
    }

    AskDialog askDialog = null;

    /**
     * True between onResume and onDestroy; loadAds builds the advert dialog only while it is true.
     */
    private boolean isActive = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The timer is created before the views are bound, so the code-button click can always
        // start it; initTabs runs before initViews because its listener reads the view fields only
        // when a tab is selected later.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.loginbg), 0);
        StatusBarUtil.applyStatusBarStyle(this);
        countDownTimer = new HandlerCountDownTimer(60000, 1000, countDownHandler);
        initTabs();
        initViews();
        bindEvents();
    }

    // 未处理的活动
    public boolean hasPendingAd = false;
    /**
     * Kept so that a dialog still showing can be dismissed before a new one replaces it;
     * hasPendingAd is set by loadAds and cleared by the dialog's dismiss listener.
     */
    public P111ActivityAdDialog adDialog = null;

    /**
     * Filtered adverts from the last successful loadAds response, replaced by each new one.
     */
    private JSONArray adverts = null;

    /**
     * 更新用户系统信息
     */
    public void updateUserSystemInfo() {
        // Sends the app id, the device id, the phone model and an OS label such as Android_9 built
        // from the release string. Called from the delayed step after either kind of login
        // succeeds.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "tUser/updateUserSystemInfo.do");
        params.addBodyParameter("appId", AppSession.M_APP_ID);
        params.addBodyParameter("equId", AppSession.M_EQU_ID);
        params.addBodyParameter("phoneModel", DeviceUtils.getDeviceModel());
        params.addBodyParameter("phoneSystemCode", "Android_" + DeviceUtils.getOsRelease());
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {

                }
            }
        });
    }

    /**
     * 加载广告
     */
    private void loadAds() {
        // Asks the advert service for system type 2601 and advert type 4201 in the current area,
        // falling back to the stored CityCode; when neither gives an area, no request is sent.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.AD_ADDRESS +
                "appAdvertisement/queryAppAdvertisementInfo.do");
        params.addBodyParameter("systemType", "2601");
        params.addBodyParameter("advertType", "4201");
        String city_id = AppSession.AREA_ID;
        if (TextUtils.isEmpty(city_id)) {
            city_id = SpUtil.getString(this, "CityCode");
        }
        if (TextUtils.isEmpty(city_id))
            return;
        params.addBodyParameter("areaId", city_id);
        params.addBodyParameter("userId", "");
        HttpUtil.doPost(this, params, new HttpCallback(this, params, false) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode").intValue()) {
                    // Only entries whose infoFlag is 1 are kept, so a response with three adverts
                    // of which one is flagged keeps just that one.
                    JSONArray jb = obj.getJSONArray("data");
                    if (jb != null && jb.size() != 0) {
                        if (jb.size() > 0) {
                            adverts = new JSONArray();
                            for (int i = 0; i < jb.size(); i++) {
                                JSONObject jsonObject = jb.getJSONObject(i);
                                if ("1".equals(jsonObject.getString("infoFlag"))) {
                                    adverts.add(jsonObject);
                                }
                            }
                        }
                        if (adverts != null && adverts.size() != 0) {
                            // Reset before the scan so the loop alone decides the result; the scan
                            // stops at the first pending advert.
                            hasPendingAd = false;
                            // An advert is pending if its displayNum is positive and it has been
                            // shown fewer than displayNum times, or touched fewer than touchNum
                            // times. Both counts are read from preferences keyed by advertId plus
                            // "_display" or "_touch". A missing displayNum or touchNum counts
                            // as 0.
                            for (int i = 0; i < adverts.size(); i++) {
                                // 已经显示的次数
                                int showedTimes = SpUtil
                                        .getInt(LoginActivity.this,
                                                adverts.getJSONObject(i).getString("advertId") + "_display", 0);
                                int showedTimes1 = SpUtil
                                        .getInt(LoginActivity.this,
                                                adverts.getJSONObject(i).getString("advertId") + "_touch", 0);
                                // An advert whose displayNum is 0 or less is never pending,
                                // whatever its touch count. Example: displayNum 3 shown 3 times
                                // and touchNum 2 touched once is pending, because 1 is less than
                                // 2.
                                if (adverts.getJSONObject(i).getIntValue("displayNum") <= 0)
                                    continue;
                                if (showedTimes < adverts.getJSONObject(i).getIntValue("displayNum") ||
                                        showedTimes1 < adverts.getJSONObject(i).getIntValue("touchNum")) {
                                    hasPendingAd = true;
                                    break;
                                }
                            }
                            // The dialog is built only when an advert is pending and the activity
                            // has not been destroyed; an earlier dialog that is still showing is
                            // dismissed first, so two never stack.
                            if (hasPendingAd && isActive) {
                                if (adDialog != null && adDialog.isShowing()) {
                                    adDialog.dismiss();
                                }
                                adDialog = new P111ActivityAdDialog(LoginActivity.this,
                                        LoginActivity.this,
                                        adverts, new P111ActivityAdDialog.setOnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        hasPendingAd = false;
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * @Description: 版本更新
     */
    UpdataDialog updateDialog = null;
    /**
     * Both dialogs are kept so that no new one is built while one of the same kind is still
     * showing, since checkAppVersion runs on every onResume.
     */
    ForceUpdataDialog forceUpdateDialog = null;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so that an advert response arriving after destruction does not build a dialog.
        isActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume the location client is torn down and rebuilt in this order, then location
        // starts only if the helper is idle.
        AMapLocationHelper.getInstance().stopAndDestroy();
        AMapLocationHelper.getInstance().setupHighAccuracyClient(this, this);
        AMapLocationHelper.getInstance().startLocationIfIdle();
        isActive = true;
        // The advert and version checks repeat on every resume, not only at creation.
        loadAds();
        checkAppVersion();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits the whole app through ActivityStack and consumes the key, so it never returns
        // to an earlier screen.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            ActivityStack.exitApp();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 检测APP_code
     */
    private void checkAppVersion() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.AD_ADDRESS +
                "appVersionController/checkAppVersion.do");
        String appCode;
        // APP_CODE is filled from the version name when empty; an empty version name ends the
        // method before any request is sent.
        if (StringUtils.isEmpty(AppSession.APP_CODE)) {
            appCode = DeviceUtils.getAppVersionName(LoginActivity.this);
            AppSession.APP_CODE = appCode;
        } else {
            appCode = AppSession.APP_CODE;
        }
        params.addBodyParameter("appCode", appCode);

        if (StringUtils.isEmpty(appCode))
            return;

        // Unlike loadAds, an empty area does not stop the request; areaId is then sent empty.
        String city_id = AppSession.AREA_ID;
        if (TextUtils.isEmpty(city_id)) {
            city_id = SpUtil.getString(this, "CityCode");
        }
        params.addBodyParameter("areaId", city_id);
        params.addBodyParameter("systemType", "2601");

        HttpUtil.doPost(this, params, new HttpCallback(this, params, false) {
            @Override
            public void onFinished() {
                // Dismisses the loading dialog only when canContinue is set; super.onFinished is
                // not called here.
                if (canContinue) {
                    DialogUtils.dismissLoadingDialog();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode").intValue()) {
                    JSONObject jb = obj.getJSONObject("data");

                    // Only a result of 1 builds a VersionInfo from the response fields; any other
                    // result leaves the screen unchanged.
                    if ("1".equals(jb.getString("result"))) {
                        VersionInfo info = new VersionInfo();
                        info.setDisplayMessage(jb.getString("remark"));
                        info.setDownloadURL(jb.getString("appUrl"));
                        info.setVersion(jb.getString("appVer"));
                        info.setForceDown(Integer.parseInt(jb.getString("upgradeFlag")));
                        // upgradeFlag, parsed as an integer, picks the dialog: 0 gives the
                        // optional UpdataDialog, any other value the ForceUpdataDialog, so
                        // upgradeFlag 2 selects the forced one. If a dialog of the chosen kind is
                        // still showing, the method returns and no new one is built.
                        if (info.getForceDown() == 0) {
                            // 非强制更新
                            if (updateDialog != null && updateDialog.isShowing())
                                return;
                            updateDialog = new UpdataDialog(LoginActivity.this, LoginActivity.this,
                                    jb.getString("remark"), info,
                                    new UpdataDialog.setOnDismissListener() {
                                        @Override
                                        public void onDismiss() {

                                        }
                                    });
                        } else {
                            // 强制更新
                            if (forceUpdateDialog != null && forceUpdateDialog.isShowing())
                                return;
                            forceUpdateDialog = new ForceUpdataDialog(LoginActivity.this, LoginActivity.this,
                                    jb.getString("remark"), info,
                                    new ForceUpdataDialog.setOnDismissListener() {
                                        @Override
                                        public void onDismiss() {

                                        }
                                    });
                        }
                    }
                }
            }
        });
    }

}
