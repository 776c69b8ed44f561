/*
 * Lets a user reset the login password by phone: one control asks the server to text a
 * verification code, and a button submits the phone, new password and that code. Each request runs
 * on its own thread and posts JSON under the inputParameter key through execute. Results go back
 * to the UI as Messages sent to the shared handler, which is the only code here that touches
 * views. After a successful code request, the same thread drives a 60-second countdown on the code
 * link. The activity also registers with NetChangeReceiver from onCreate to onDestroy to show or
 * hide a network-error bar.
 */
package com.fenvilin.errands.my;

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
import com.fenvilin.errands.receive.NetChangeReceiver;
import com.util.CommonUtils;
import com.util.NetUtil;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;

public class ModfiyPasswordActivity extends BaseActivity implements NetChangeReceiver.EventHandler {
	private static final String TAG = "ErrandsPasswordActivity";
	private Button get_password_btn;
	private View mNetErrorView;
	private TextView get_sms_psw_tv;
	
	/**
	 * Runs on the main thread and maps message codes to the UI: -3 and 3 are the reset outcomes,
	 * -2 and 2 the SMS outcomes, and 1 a countdown tick; for -3, -2 and 2 a fixed toast is shown
	 * instead of any text in obj.
	 */
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case -3:
				showMessage("修改密码失败!");
				break;
			case -2:
				get_sms_psw_tv.setClickable(true);
				showMessage("发送短信失败!");
				break;
			case 1:
				// A countdown value of -1 marks the end, so the label is restored and the link
				// made clickable again; any other value is appended to the label, e.g. 42 gives
				// label(42).
				Integer result = (Integer) msg.obj;
				if (-1 == result.intValue()) {
					get_sms_psw_tv.setText(getString(R.string.get_shortmessage_validatecode));
					get_sms_psw_tv.setClickable(true);
				} else {
					get_sms_psw_tv.setText(getString(R.string.get_shortmessage_validatecode) + "(" + result + ")");
				}
				break;
			case 2:
				get_sms_psw_tv.setClickable(true);
				showMessage("发送短信成功!");
				break;
			case 3:
				showMessage("修改密码成功!");
				// Ends the screen with RESULT_OK and no data intent, so the caller learns the
				// reset went through.
				finish(RESULT_OK, null);
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modfiy_password);
		// Added here and removed in onDestroy, so the receiver stops calling back once the
		// activity is gone.
		NetChangeReceiver.ehList.add(this);

		mNetErrorView = findViewById(R.id.net_status_bar_top);

		// A mobile extra from the launching Intent pre-fills the phone field; if it is absent or
		// empty, the field is left as it is.
		String mobile = getIntent().getStringExtra("mobile");
		if (!CommonUtils.isEmpty(mobile)) {
			EditText phoneET = (EditText) findViewById(R.id.edit_01);
			phoneET.setText(mobile);
		}
		get_sms_psw_tv = (TextView) findViewById(R.id.get_sms_psw_tv);
		get_sms_psw_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				validateCode();
			}
		});
		get_password_btn = (Button) findViewById(R.id.get_password_btn);
		get_password_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				findPas();
			}

		});
	}

	private void validateCode() {
		EditText phoneForCodeET = (EditText) findViewById(R.id.edit_01);

		if (CommonUtils.isEmpty(phoneForCodeET.getText().toString().trim())) {
			showMessage("请输入手机号码！");
		} else {
			final String phone = phoneForCodeET.getText().toString().trim();
			// Disabled before the request so repeated taps don't start parallel threads; the
			// handler re-enables it on the failure or success message, or at the end of the
			// countdown.
			get_sms_psw_tv.setClickable(false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					SmsFormBean obj = new SmsFormBean();
					obj.setUser_phone(phone);
					Gson gson = new Gson();
					Map<String, String> map = new HashMap<String, String>();
					map.put("inputParameter", gson.toJson(obj));
					Message msg = new Message();
					try {
						HttpResponse resp = execute("sendShortMessage.action", map);
						// The response body is parsed as a JSON string literal whose content is
						// itself the JSON of a ParameterObject, hence getAsString before fromJson.
						JsonElement je = new JsonParser().parse(new InputStreamReader(resp.getEntity().getContent()));
						ParameterObject parameterObject = gson.fromJson(je.getAsString(), ParameterObject.class);
						msg.what = 2;
						msg.obj = parameterObject.getResultTips();
						// Result flag "0" means the SMS was sent; any other flag, empty or not,
						// becomes a -2 failure, and the return skips the countdown.
						if ("0".equals(parameterObject.getResultFlag())) {
							msg.what = 2;
							msg.obj = "发送短信成功！";
						} else if (null != parameterObject && !CommonUtils.isEmpty(parameterObject.getResultFlag())) {
							msg.what = -2;
							msg.obj = parameterObject.getResultFlag();
							return;
						} else {
							msg.what = -2;
							msg.obj = "发送短信失败！";
							return;
						}
					} catch (Exception e) {
						if (null != ModfiyPasswordActivity.this.parameterObject
								&& !CommonUtils.isEmpty(parameterObject.getResultFlag())) {
							msg.what = -2;
							msg.obj = ModfiyPasswordActivity.this.parameterObject.getResultFlag();
							return;
						} else {
							msg.what = -2;
							msg.obj = "发送短信失败！";
							return;
						}
					} finally {
						// 发送消息到handler

						handler.sendMessage(msg);
					}
					// Reached only on success. The decrement comes before sending, so ticks run
					// from 59 down to -1: 61 messages one second apart, the last one (-1)
					// restoring the link.
					int second = 60;
					// second 秒倒数计时
					while (second >= 0) {
						second--;
						Message countMsg = new Message();
						countMsg.what = 1;
						countMsg.obj = second;
						handler.sendMessage(countMsg);
						try {
							Thread.currentThread().sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}

	}

	/**
	 * Checks the phone, password, confirmation, password match, SMS code and network in that
	 * order, showing the first problem and stopping; only when every check passes does a thread
	 * submit the form.
	 */
	private void findPas() {
		EditText phoneET = (EditText) findViewById(R.id.edit_01);

		if (CommonUtils.isEmpty(phoneET.getText().toString().trim())) {
			showMessage("请输入手机号码！");
		} else {
			EditText passwordET = (EditText) findViewById(R.id.edit_02);
			if (CommonUtils.isEmpty(passwordET.getText().toString().trim())) {
				showMessage("请设置登录密码！");
			} else {
				EditText confirmPasswordET = (EditText) findViewById(R.id.edit_03);
				if (CommonUtils.isEmpty(confirmPasswordET.getText().toString().trim())) {
					showMessage("请确定登录密码！");
				} else if (!passwordET.getText().toString().trim()
						.equals(confirmPasswordET.getText().toString().trim())) {
					showMessage("两次输入的密码不一致！");
				} else {
					EditText validateET = (EditText) findViewById(R.id.edit_04);
					if (CommonUtils.isEmpty(validateET.getText().toString().trim())) {
						showMessage("请输入短信验证码！");
					} else {
						if (!HttpUtils.isNetworkConnected(this)) {
							showMessage("请先开启网络！");
						} else {
							final String phone = phoneET.getText().toString().trim();
							final String password = passwordET.getText().toString().trim();
							final String validateCode = validateET.getText().toString().trim();
							new Thread(new Runnable() {
								@Override
								public void run() {
									
									UserFormBean obj=new UserFormBean();
									obj.setUser_phone(phone);
									obj.setUser_pwd(password);
									obj.setIdentifying_code(validateCode);
									Gson gson=new Gson();
									String json=gson.toJson(obj);
									Map<String, String> map = new HashMap<String, String>();
									map.put("inputParameter", json);
									Message msg = new Message();
									try {
										// Flag "0" yields 3, which closes the screen, and anything
										// else yields -3; an exception also yields -3, which
										// finally still delivers.
										HttpResponse resp = execute("changePwdByIdentifyingCode.action", map);
										JsonParser parser = new JsonParser();
										JsonElement je = parser.parse(new InputStreamReader(resp.getEntity().getContent()));
										ParameterObject parameterObject = gson.fromJson(je.getAsString(), ParameterObject.class);
										if ("0".equals(parameterObject.getResultFlag())) {
											msg.what = 3;
										} else {
											msg.what= -3;
										}
										msg.obj=parameterObject.getResultTips();
									} catch (Exception e) {
										msg.what= -3;
										msg.obj="修改密码失败！";
										return;
									} finally {
										// 发送消息到handler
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

	@Override
	public void onNetChange(boolean isNetConnected) {
		// The isNetConnected argument is not used; connectivity is re-read through NetUtil, the
		// same check onResume makes, so the bar is right after returning to the screen.
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NetChangeReceiver.ehList.remove(this);
	}
}
