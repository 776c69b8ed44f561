/*
 * Registers a new account: the user requests an SMS code, then fills in the phone number, the
 * password twice and the code, and the form is posted on a background thread. Both network calls
 * send a JSON-serialised form bean as the "inputParameter" post field. They hand their outcome
 * back to the UI thread through the shared handler, which initHandler replaces in onCreate before
 * any request can start. A 90-second CountDownTimer writes the remaining seconds into second, and
 * that field gates new code requests. After a successful registration the user is saved to a file
 * and in Session, and the activity finishes with RESULT_OK.
 */
package com.fenvilin.errands.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.receive.NetChangeReceiver;
import com.util.CommonUtils;
import com.util.DataUtils;
import com.util.FileUtil;
import com.util.NetUtil;
import com.util.OssCommonUtil;
import com.util.Session;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * 注册页面
 */
public class RegistActivity extends BaseActivity implements
		NetChangeReceiver.EventHandler {

	private static final String TAG = "ErrandsRegistActivity";
	private Button get_sms_code, btn_regist;
	private EditText phoneET;

	private MyCount mc;
	/**
	 * Seconds left on the SMS countdown, set by MyCount; the default 0 means a new code may be
	 * requested.
	 */
	private long second;
	private EditText sms_code;
	// 网络断开提示条
	private View mNetErrorView;

	/** 验证码 */
	private TextView validateCodeTV, agreement_btn;
	/**
	 * 网络请求回调方法
	 */
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			dismisProgressDialog();
			switch (msg.what) {
			case 1:
				Integer result = (Integer) msg.obj;
				if (-1 == result) {
					validateCodeTV.setText(getString(R.string.get_shortmessage_validatecode));
					validateCodeTV.setClickable(true);
				} else {
					validateCodeTV.setText(getString(R.string.get_shortmessage_validatecode) + "(" + result + ")");
				}
				break;
			case 2:
				showMessage(String.valueOf(msg.obj));
				finish(RESULT_OK, null);
				break;
			case 3:
				showMessage(String.valueOf(msg.obj));
				break;

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_new_layout);
		NetChangeReceiver.ehList.add(this);
		phoneET = (EditText) findViewById(R.id.edit_01);
		mNetErrorView = findViewById(R.id.net_status_bar_top);
		get_sms_code = (Button) findViewById(R.id.get_sms_code);
		get_sms_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty phone field only shows a hint; a tap while the countdown runs (second >
				// 0) does nothing.
				if (CommonUtils.isEmpty(phoneET.getText().toString())) {
					showMessage("请输入手机号");
				} else if (second <= 0) {
					// 启动倒计时
					mc = new MyCount(90 * 1000, 1000);
					// The timer starts before the request, so repeat taps are blocked at once; if
					// sending fails, the -3 branch of the handler cancels it and resets second.
					mc.start();
					validateCode();
				}
			}
		});

		// Replaces the handler set at the field declaration; from here on both background threads
		// post to this handleMessage, so it must run before any request can start.
		initHandler();

		TextView protocalTV = (TextView) findViewById(R.id.agreement_btn);
		// Html.fromHtml renders the <u> tags, so the agreement label shows underlined; protocalTV
		// and agreement_btn are the same view.
		protocalTV.setText(Html.fromHtml("<u>" + getString(R.string.register_protocal) + "</u>"));
		btn_regist = (Button) findViewById(R.id.btn_regist);
		btn_regist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				regist();
			}
		});
		agreement_btn = (TextView) findViewById(R.id.agreement_btn);
		agreement_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断是否网络已连接
				if (!HttpUtils.isNetworkConnected(RegistActivity.this)) {
					showNetMessage();
				} else {
					// 跳转到注册协议
					startActivity(new Intent(RegistActivity.this,
							RegistProtocalActivity.class));
				}
			}
		});

	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Codes 3 and -3 come from validateCode (code sent or failed), and codes 2 and -2
				// come from regist (registered, or error text in obj).
				switch (msg.what) {
				case 3:
					showMessage("短信发送成功");
					break;
				case -3:
					// Resetting second and cancelling the timer lets the user request a code again
					// at once instead of waiting out the 90 seconds.
					second = 0;
					get_sms_code.setText("获取验证码");
					showMessage("发送验证码失败");
					if (mc != null) {
						mc.cancel();
					}
					break;
				case -2:
					String strMsg = (String) msg.obj;
					showMessage(strMsg);
					break;
				case 2:
					setResult(RESULT_OK);
					finish();
					break;
				}
				// Runs for every code, so the loading dialog opened by regist is closed whatever
				// the outcome.
				dismisProgressDialog();
			}
		};
	}

	/** 获取验证码 */
	private void validateCode() {
		// The phone number is read on the UI thread before the worker starts, because views should
		// only be touched from the UI thread.
		final String phone = phoneET.getText().toString();
		new Thread(new Runnable() {

			@Override
			public void run() {
				SmsFormBean smsFormBean = new SmsFormBean();
				smsFormBean.setUser_phone(phone);
				Gson gson = new Gson();
				Map<String, String> postParams = new HashMap<String, String>();
				postParams.put("inputParameter", gson.toJson(smsFormBean));
				Message msg = new Message();
				try {
					HttpResponse resp = execute("sendShortMessage.action",
							postParams);
					JsonParser jp = new JsonParser();
					// The body is parsed as a JSON string whose content is itself the
					// ParameterObject JSON, hence two passes: JsonParser, then Gson on
					// je.getAsString().
					JsonElement je = jp.parse(new InputStreamReader(resp
							.getEntity().getContent()));
					ParameterObject object = gson.fromJson(
							je.getAsString(), ParameterObject.class);
					// A resultFlag of "0" means the code was sent (what = 3); any other flag
					// becomes -3, the same as a failed request.
					msg.what = "0".equals(object.getResultFlag()) ? 3 : -3;
				} catch (Exception e) {
					msg.what = -3;
					if (parameterObject == null) {
						msg.obj = "当前网络部稳定,请重试！";
					} else {
						msg.obj = parameterObject.getResultTips();
					}
				} finally {
					// Sending in finally means the UI thread always hears back, so the countdown
					// can be reset even when the request throws.
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/** 注册 */
	private void regist() {
		// 判断是否网络已连接
		if (!HttpUtils.isNetworkConnected(this)) {
			showNetMessage();
		} else {
			// Checks run in this order: agreement ticked, phone, password, confirmation, matching
			// passwords, SMS code; the first failure shows its message and nothing is sent.
			CheckBox isAgree = (CheckBox) findViewById(R.id.agreement_ck);
			// 同意协议的标识
			if (!isAgree.isChecked()) {
				showMessage("只有同意协议的才可以注册！");
			} else if (CommonUtils.isEmpty(phoneET.getText().toString()
					.trim())) {
				showMessage("请输入手机号码！");
			} else {
				// 密码1
				final EditText passwordET = (EditText) findViewById(R.id.edit_02);
				if (CommonUtils.isEmpty(passwordET.getText().toString().trim())) {
					showMessage("请设置登录密码！");
				} else {
					EditText confirmPasswordET = (EditText) findViewById(R.id.edit_03);
					if (CommonUtils.isEmpty(confirmPasswordET.getText()
							.toString().trim())) {
						showMessage("请确定登录密码！");
					} else if (!passwordET.getText().toString().trim()
							.equals(confirmPasswordET.getText().toString()
									.trim())) {
						// Both passwords are compared after trim, so surrounding spaces do not
						// make them differ, and the trimmed value is what gets sent.
						showMessage("两次输入的密码不一致！");
					} else {
						EditText validateET = (EditText) findViewById(R.id.edit_04);
						if (CommonUtils.isEmpty(validateET.getText().toString()
								.trim())) {
							showMessage("请输入短信验证码！");
						} else {
							final String phone = phoneET.getText().toString()
									.trim();
							final String password = passwordET.getText()
									.toString().trim();
							final String validateCode = validateET.getText()
									.toString().trim();
							createLoadingDialog(RegistActivity.this, "正在注册",
									true);
							new Thread(new Runnable() {

								@Override
								public void run() {

									UserFormBean userFormBean = new UserFormBean();
									userFormBean.setUser_phone(phone);
									userFormBean.setUser_pwd(password);
									userFormBean.setIdentifying_code(validateCode);
									// The phone number doubles as the user name; app code and
									// device id come from OssCommonUtil, and m_app_id and
									// system_type are fixed strings.
									userFormBean.setUser_name(phone);
									userFormBean.setApp_code(OssCommonUtil
											.getAppVersion(getApplicationContext()));
									userFormBean.setM_equ_id(OssCommonUtil
											.getDeviceID(getApplicationContext()));
									userFormBean.setM_app_id("1");
									userFormBean.setSystem_type("0");
									Gson gson = new Gson();
									String json = gson.toJson(userFormBean);
									Map<String, String> postParams = new HashMap<String, String>();
									postParams.put(
											"inputParameter",
											json);
									Message msg = new Message();
									try {
										HttpResponse resp = execute(
												"register.action", postParams);
										JsonParser jp = new JsonParser();
										JsonElement je = jp.parse(new InputStreamReader(
												resp.getEntity().getContent()));
										ParameterObject parameterObject = gson
												.fromJson(je.getAsString(),
														ParameterObject.class);
										// Only resultFlag "0" counts as success; any other flag
										// sends -2 with the server's resultTips as the text to
										// show.
										if ("0".equals(parameterObject
												.getResultFlag())) {
											msg.what = 2;
											msg.obj = parameterObject
													.getResultTips();

											User user = new User();
											user.setChecked(false);
											user.setUserPhone(phone);
											user.setUserName(phone);
											user.setUserId(parameterObject
													.getUserFormBean()
													.getUser_id());
											user.setIsLogOut("0");// 设置当前已经登录
											// The password is stored through DataUtils.enCode
											// rather than as typed, and the user id comes from the
											// UserFormBean nested in the response.
											user.setUserPass(DataUtils
													.enCode(password));
											// 本地保存用户名密码账号id
											FileUtil.saveFile(
													RegistActivity.this,
													"member_login", user);
											// The same User goes to the "member_login" file and
											// into Session under that key, so it exists both in
											// storage and in memory.
											Session.put("member_login", user);

										} else {
											msg.what = -2;
											msg.obj = parameterObject
													.getResultTips();
										}
									} catch (Exception e) {
										// Any exception, including a missing body or malformed
										// JSON, ends with -2 and a generic message.
										msg.what = -2;
										msg.obj = "注册失败，请仔细检查！";
									} finally {
										handler.sendMessage(msg);
									}
								}
							}).start();
						}
					}
				}
			}
		}
	}

	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Setting second back to 0 re-enables the get-code click.
			second = 0;
			get_sms_code.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction: with 89,500 ms left, second becomes 89 and the
			// label reads 获取验证码(89).
			second = millisUntilFinished / 1000;
			get_sms_code.setText("获取验证码(" + millisUntilFinished / 1000 + ")");
		}
	}

	@Override
	public void onNetChange(boolean isNetConnected) {
		// The isNetConnected argument is ignored; connectivity is queried again through NetUtil to
		// decide whether the bar shows.
		if (!NetUtil.isNetConnected(RegistActivity.this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the add in onCreate, so the receiver's list stops holding this activity once
		// it is destroyed.
		NetChangeReceiver.ehList.remove(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 提示网络错误
		if (!NetUtil.isNetConnected(RegistActivity.this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
	}

}
