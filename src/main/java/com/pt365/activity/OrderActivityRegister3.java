/*
 * Sets the account password after phone verification, in a mode chosen by the "from" extra. Mode 2
 * resets the password through the forget-password endpoint and returns to LoginActivity in a fresh
 * task. Any other mode registers a new account; on success it saves login data to shared
 * preferences and AppSession, then a message dialog leads to MainActivity. The login button's
 * selected state serves as an enable flag, driven by the text watcher and the agreement checkbox.
 * onClick ignores taps while it is unset, checks the password length, then calls the request for
 * the mode. The dialog field is shared with the two inner Runnables that dismiss it.
 */
package com.pt365.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.pt365.activity.common.MessageDialog;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

/**
 * 设置密码页面
 */
public class OrderActivityRegister3 extends BaseActivity implements View.OnClickListener {
	/** 1 则是注册界面的设置密码，2则是重置密码 **/
	private int from;
	private CheckBox agreementCheckBox;
	private EditText passwordInput;
	private TextView agreementText;
	private TextView loginButton;
	/**
	 * Assigned each time a registration response arrives and read by the dismiss Runnables, which
	 * are only built alongside that assignment.
	 */
	MessageDialog dialog;

	private void bindListeners() {
		findViewById(R.id.btn_register3_back).setOnClickListener(this);
		loginButton.setOnClickListener(this);

		// Unchecking always disables the button, while checking enables it only if a password has
		// been typed.
		agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String password = passwordInput.getText().toString();
				if(!isChecked) {
					loginButton.setSelected(false);
				} else {
					if(!TextUtils.isEmpty(password)) {
						loginButton.setSelected(true);
					}
				}
			}
		});

		passwordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Enables the button on any non-empty text, whatever the checkbox state, so
				// register() checks the agreement again.
				String password = passwordInput.getText().toString();

				if(!TextUtils.isEmpty(password)) {
					loginButton.setSelected(true);
				} else {
					loginButton.setSelected(false);
				}
			}
		});

		setupAgreementText();
	}

	private boolean checkPasswordValid() {
		String password = passwordInput.getText().toString();
		if(StringUtils.isEmpty(password)) {
			DialogUtils.showToast(this, "请输入密码");
			return false;
		} else if(password.length() < 6 || password.length() > 12) {
			DialogUtils.showToast(this, "密码长度请在6-12位之间");
			return false;
		}
		return true;
	}

	private void register() {
		// In reset mode the agreement row is hidden, so the checkbox is not required.
		if(from != 2 && !agreementCheckBox.isChecked()) {
			DialogUtils.showToast(this, "请勾选并确认底部协议");
			return;
		}

		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUser/register.do");
		// Phone and code come from the extras set by the verification screen.
		params.addBodyParameter("user_phone", getIntent().getStringExtra("phone"));
		params.addBodyParameter("identifying_code", getIntent().getStringExtra("code"));
		params.addBodyParameter("user_pwd", passwordInput.getText().toString());
		params.addBodyParameter("m_equ_id", AppSession.M_EQU_ID);
		params.addBodyParameter("app_code", AppSession.APP_CODE);
		params.addBodyParameter("m_app_id", AppSession.M_APP_ID);
		params.addBodyParameter("system_type", "2601");
		params.addBodyParameter("salesman_id", "");
		params.addBodyParameter("city_id", AppSession.AREA_ID);
		params.addBodyParameter("user_lon", String.valueOf(AppSession.LON));
		params.addBodyParameter("user_lat", String.valueOf(AppSession.LAT));
		DialogUtils.showDefaultLoadingDialog(this);
		HttpUtil.doPost(this, params, new HttpCallback(this, params) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if(!canContinue) return;
				if ("100".equals(obj.getString("errorcode"))) {
					// data holds the new user id; login state is stored only when it is present,
					// but the success dialog appears either way.
					if (obj != null && StringUtils.isNotEmpty(obj.getString("data"))) {
						SpUtil.putBoolean(OrderActivityRegister3.this, "hasLogin", true);
						SpUtil.putString(OrderActivityRegister3.this, "userId", obj.getString("data"));
						SpUtil.putString(OrderActivityRegister3.this, "userName", getIntent().getStringExtra("phone"));
						SpUtil.putString(OrderActivityRegister3.this, "userPhone", getIntent().getStringExtra("phone"));
						SpUtil.putString(OrderActivityRegister3.this, "userPwd", passwordInput.getText().toString());
						AppSession.USER_ID = obj.getString("data");
						AppSession.USER_NAME = getIntent().getStringExtra("phone");
					}
					dialog = new MessageDialog(OrderActivityRegister3.this, true,
							obj.getString("message"), new DismissDialogGoMainRunnable());
					dialog.showMessage();
				} else {
					dialog = new MessageDialog(OrderActivityRegister3.this, false,
							obj.getString("message"), new DismissDialogRunnable());
					dialog.showMessage();
				}
			}
		});
	}

	private void resetPassword() {
		DialogUtils.showDefaultLoadingDialog(this);
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUser/forgetPassword.do");
		params.addBodyParameter("userPhone", getIntent().getStringExtra("phone"));
		params.addBodyParameter("userPwd", passwordInput.getText().toString());
		params.addBodyParameter("identifying_code", getIntent().getStringExtra("code"));
		HttpUtil.doPostWithoutLogin(this, params, new HttpCallback(this, params, false) {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if(!canContinue) return;
				if ("100".equals(obj.getString("errorcode"))) {
					Intent intent = new Intent(OrderActivityRegister3.this, LoginActivity.class);
					// NEW_TASK together with CLEAR_TASK empties the back stack, so Back cannot
					// return to the registration screens.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				}
				// The server's message is shown on both success and failure.
				ToastUtils.showToast(OrderActivityRegister3.this, obj.getString("message"));
			}
		});
	}

	private void setupAgreementText() {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append("我已阅读并同意《云朵小速递用户协议》和《用户隐私协议》");
		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				HttpUtil.getUrlLink(OrderActivityRegister3.this, "userAgreement", "云朵速递用户协议");
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.orangeFontColor1));
			}
		}, 7, 19, 0);

		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				HttpUtil.getUrlLink(OrderActivityRegister3.this, "userPrivacyExplain", "用户隐私协议");
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.orangeFontColor1));
			}
		}, 19, 27, 0);
		// Without LinkMovementMethod, the ClickableSpans would not receive taps.
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
		agreementText.setText(ssb, TextView.BufferType.SPANNABLE);
		// setFlags replaces every paint flag, which is why anti-aliasing is switched back on in
		// the next line.
		agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		agreementText.getPaint().setAntiAlias(true);
		// A transparent highlight hides the background that otherwise flashes on a tapped span.
		agreementText.setHighlightColor(getResources().getColor(android.R.color.transparent));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_register3_back:
				finish();
				break;

			case R.id.btn_register_agreement:
				HttpUtil.getUrlLink(this, "userAgreement", "云朵速递用户协议");
				break;

			case R.id.btn_register3_login:
				// Ignores taps while the button is in its unselected, disabled-looking state.
				if(!loginButton.isSelected()) {
					return;
				}
				if(!checkPasswordValid()) {
					return;
				}
				if(from == 2) {
					resetPassword();
				} else {
					register();
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity_register3);
		StatusBarUtil.applyActivityStatusBarColorWithAlpha(this,getResources().getColor(R.color.white),0.0F);
		StatusBarUtil.setStatusBarDarkMode(this);

		agreementCheckBox = (CheckBox) findViewById(R.id.check_register_agreement);
		passwordInput = (EditText) findViewById(R.id.input_changePwd_password);
		agreementText = (TextView) findViewById(R.id.btn_register_agreement);
		loginButton = (TextView) findViewById(R.id.btn_register3_login);

		// Without the extra, the mode defaults to 1, registration.
		from = getIntent().getIntExtra("from", 1);

		if(from == 2) {
			((TextView) findViewById(R.id.txt_register3_title)).setText("设置新密码");
			// Reset mode hides the agreement row because agreement only applies to new accounts.
			findViewById(R.id.layout_register_agreement).setVisibility(View.GONE);
			passwordInput.setHint("请设置新的密码");
		}

		bindListeners();
	}

	class DismissDialogRunnable implements Runnable {

		@Override
		public void run() {
			dialog.dismissMessage();
		}
	}

	class DismissDialogGoMainRunnable implements Runnable {

		@Override
		public void run() {
			// Dismisses the success dialog, then opens MainActivity in a cleared task so the
			// registration flow is removed from the back stack.
			dialog.dismissMessage();
			Intent intent = new Intent(OrderActivityRegister3.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
	}

}
