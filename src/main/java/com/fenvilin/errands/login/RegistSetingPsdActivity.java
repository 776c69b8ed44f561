/*
 * Runs the SMS-code step of registration for the phone number passed in as "user_name". Opening
 * the screen starts a 90-second resend countdown and requests an SMS on a background thread
 * (validateCode); the result comes back to the main thread through handler. The shared field
 * second gates resends: MyCount updates it, and a send failure resets it. The confirm button posts
 * the phone and code with Volley; flag "0" opens RegistSubmitActivity with request code 1000. When
 * that screen returns data, this one sets result 1000 and finishes.
 */
package com.fenvilin.errands.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.custom.view.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.green.pt365_data_interface.ParameterObject;
import com.green.pt365_data_interface.shop.ShopFormBean;
import com.green.pt365_data_interface.sms.SmsFormBean;
import com.green.pt365_data_interface.user.UserDto;
import com.net.http.GsonErrorListener;
import com.net.http.GsonRequest;
import com.fenvilin.errands.R;
import com.fenvilin.errands.receive.NetChangeReceiver;
import com.util.CommonUtils;
import com.util.NetUtil;
import com.util.SingleRequestQueue;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册：短信验证码校验页面
 */
public class RegistSetingPsdActivity extends BaseActivity implements View.OnClickListener,
		NetChangeReceiver.EventHandler, BaseActivity.NetDataAble {
	private static final String TAG = "Errands.EvaluationTab";
	private DisplayMetrics dm = new DisplayMetrics();
	private TextView head_right, text1, text2, text3;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Width of one tab in pixels; PageListener multiplies it by page index and scroll offset to
	 * place tabLine.
	 */
	private static int tabWidth;
	private ViewPager pager;
	private ImageView tabLine;
	private ImageButton btn_back;
	private View mNetErrorView, to_add_linkman;
	private String fromFlg, user_name;
	private LinearLayout back_ll, message_ll;
	private ShopFormBean shop;
	private EditText sms_code;
	private Button setting_psd, get_sms_code, agreement_get_sms;
	private Handler handler;
	/**
	 * Current countdown; a new one is created per SMS request and cancelled by handler when
	 * sending fails.
	 */
	private MyCount mc;
	/**
	 * Seconds left in the countdown; 0 means a new code may be requested.
	 */
	private long second;
	private Intent it;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.regist_setting_psd);
			it = getIntent();
			// Phone number the SMS is sent to and checked against.
			user_name = it.getStringExtra("user_name");
			mNetErrorView = this.findViewById(R.id.net_status_bar_top);
			// Being in ehList makes onNetChange run on connectivity changes; onDestroy removes
			// this activity again.
			NetChangeReceiver.ehList.add(this);
			
			btn_back = (ImageButton) this.findViewById(R.id.btn_back);
			btn_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			// Must precede initView, because initView can start validateCode, whose thread posts
			// to handler.
			initHandler();
			initView();
		} catch (Exception e) {
			// Setup failures are only printed, so the screen may stay open partly initialised.
			e.printStackTrace();
		}
	}

	private void initView() {
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		sms_code = (EditText) findViewById(R.id.sms_code);
		get_sms_code = (Button) findViewById(R.id.get_sms_code);
		head_right = (TextView) this.findViewById(R.id.head_right);
		head_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {}
		});
		setting_psd = (Button) this.findViewById(R.id.setting_psd);
		setting_psd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty code only shows a message; no request is sent.
				if(CommonUtils.isEmpty(sms_code.getText().toString())){
					showMessage("短信验证码不能为空");
				}else{
					// This dialog is closed by both the success listener and the error listener.
					createLoadingDialog(RegistSetingPsdActivity.this, "正在加载", true);
					Gson gson = new Gson();
					SmsFormBean smsInfoObj = new SmsFormBean();
					smsInfoObj.setUser_phone(user_name);
					smsInfoObj.setIdentifying_code(sms_code.getText().toString());
					HashMap<String, String> params = new HashMap<String, String>();
					// The server reads the whole bean as JSON from the single form field
					// "inputParameter".
					params.put("inputParameter", gson.toJson(smsInfoObj));
					RequestQueue mQueue = SingleRequestQueue.getRequestQueue(RegistSetingPsdActivity.this);
					RegistSetingPsdActivity activity = RegistSetingPsdActivity.this;
					Response.Listener<UserDto> listener = new Response.Listener<UserDto>() {
						@Override
						public void onResponse(UserDto arg0) {
							try {
								dismisProgressDialog();
								// "0" means the code was accepted, "1" and "2" show the server's
								// tip, and any other flag only closes the dialog.
								if("0".equals(arg0.getResultFlag())){
									Intent it = new Intent(RegistSetingPsdActivity.this, RegistSubmitActivity.class);
									it.putExtra("user_name", user_name);
									it.putExtra("sms_code", sms_code.getText().toString());
									// Request code 1000 is what onActivityResult checks to close
									// this screen afterwards.
									startActivityForResult(it, 1000);
								}else if("1".equals(arg0.getResultFlag())){
									showMessage(arg0.getResultTips());
								}else if("2".equals(arg0.getResultFlag())){
									showMessage(arg0.getResultTips());
								}
								
							} catch (Exception e) {
								showMessage("短信验证失败");
								e.printStackTrace();
							}
						}
					};

					GsonErrorListener errorListener = new GsonErrorListener(RegistSetingPsdActivity.this) {
						@Override
						public void onGsonErrorRespinse(VolleyError error) {
							dismisProgressDialog();
						}
					};

					GsonRequest<UserDto> jsonObjectRequest = new GsonRequest<UserDto>(activity, Request.Method.POST,
							"http://203.0.113.10:8090/pt365_app_server/checkShortMessage.action", UserDto.class,
							listener, errorListener, params);
					// Caching is off so every check reaches the server.
					jsonObjectRequest.setShouldCache(false);
					mQueue.add(jsonObjectRequest);
				}
				
			}
		});
		get_sms_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 倒计时结束后才能再次获取验证码
				if (second <= 0) {
					// 90000 ms with a 1000 ms tick gives a 90-second countdown updated each
					// second.
					mc = new MyCount(90000, 1000);
					mc.start();
					validateCode();
				}
			}
		});
		// second is 0 when the screen opens, so an SMS is requested right away.
		if (second <= 0) {
			mc = new MyCount(90000, 1000);
			mc.start();
			validateCode();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_right:
			break;
		case R.id.to_add_linkman:
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Connectivity may have changed while paused, so the banner is refreshed on each resume.
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a return with data closes this screen; e.g. backing out of RegistSubmitActivity
		// with null data keeps the user here.
		if (null != data && 1000 == requestCode) {
			Intent it = new Intent();
			setResult(1000, it);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NetChangeReceiver.ehList.remove(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Position sets the base offset and positionOffset adds the partial swipe: with
			// tabWidth 200, position 1 and offset 0.5, the line moves to 200 + 100 = 300 px.
			Matrix matrix = new Matrix();
			switch (position) {
			case 0:
				matrix.setTranslate(0, 0);
				break;
			case 1:
				matrix.setTranslate(tabWidth, 0);
				break;
			case 2:
				matrix.setTranslate(tabWidth * 2, 0);
				break;
			}
			float value = tabWidth * positionOffset;
			matrix.postTranslate(value, 0);
			tabLine.setImageMatrix(matrix);
		}

		@Override
		public void onPageSelected(int position) {
			// All three labels are reset to black first, so only the selected one keeps the
			// highlight color.
			text1.setTextColor(RegistSetingPsdActivity.this.getResources().getColor(R.color.black));
			text2.setTextColor(RegistSetingPsdActivity.this.getResources().getColor(R.color.black));
			text3.setTextColor(RegistSetingPsdActivity.this.getResources().getColor(R.color.black));
			switch (position) {
			case 0:
				text1.setTextColor(RegistSetingPsdActivity.this.getResources().getColor(R.color.btn_default));
				break;
			case 1:
				text2.setTextColor(RegistSetingPsdActivity.this.getResources().getColor(R.color.btn_default));
				break;
			case 2:
				text3.setTextColor(RegistSetingPsdActivity.this.getResources().getColor(R.color.btn_default));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Serves the fragments list in order, one page per entry.
	 */
	public class FragmentAdapter extends FragmentPagerAdapter {

		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// 处理验证码发送结果
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// 3 means the SMS was sent.
				case 3:
					showMessage("短信发送成功");
					break;
				case -3:
					// 验证码发送失败
					second = 0;
					get_sms_code.setText("获取验证码");
					showMessage("发送验证码失败");
					if (mc != null) {
						mc.cancel();
					}
					break;
				default:
					break;
				}
				// Runs for every message, so any open dialog closes whatever the outcome.
				dismisProgressDialog();
			}
		};

	}

	public void setViewpagerEnable(boolean isOpen){
		// isOpen true asks the pager's parents not to intercept its touch events.
		pager.requestDisallowInterceptTouchEvent(isOpen);
	}
	
	@Override
	public void onNetChange(boolean netAvailable) {
		// The argument is ignored; the state is queried again.
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
	}

	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			second = 0;
			get_sms_code.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// E.g. 45300 ms left gives second = 45 and the label "获取验证码(45)".
			second = millisUntilFinished / 1000;
			get_sms_code.setText("获取验证码(" + millisUntilFinished / 1000 + ")");
		}
	}

	private void validateCode() {
		// Copied into a final local so the runnable captures the number at request time.
		final String phone = user_name;
		new Thread(new Runnable() {
			@Override
			public void run() {
				SmsFormBean smsInfoObj = new SmsFormBean();
				smsInfoObj.setUser_phone(phone);
				Gson gson = new Gson();
				Map<String, String> postParams = new HashMap<String, String>();
				postParams.put("inputParameter", gson.toJson(smsInfoObj));
				Message msg = new Message();
				try {
					// The body is parsed as JSON, and its string value is parsed a second time
					// into ParameterObject.
					JsonElement je = new JsonParser().parse(
							new InputStreamReader(execute("sendShortMessage.action", postParams)
									.getEntity().getContent()));
					ParameterObject object = gson.fromJson(je.getAsString(), ParameterObject.class);
					// Flag "0" maps to 3 (sent); anything else maps to -3 (failed).
					msg.what = "0".equals(object.getResultFlag()) ? 3 : -3;
				} catch (Exception e) {
					// A failed request or parse also reports -3; obj gets fallback text when
					// parameterObject is null, else its tips.
					msg.what = -3;
					if (null == parameterObject) {
						msg.obj = "当前网络部稳定,请重试！";
					} else {
						msg.obj = parameterObject.getResultTips();
					}
				} finally {
					// Sent in finally so the handler always gets a result, even after an
					// exception.
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	public void loadData() {
		
	}

}
