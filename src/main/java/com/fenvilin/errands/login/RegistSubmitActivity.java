/*
 * Second registration step: takes the phone number and SMS code passed in the launching Intent,
 * asks for the password twice, and posts a JSON user form to the registration action with Volley.
 * On success the returned user is saved to a file and to the Session, result code 1000 goes back
 * to the caller, and the screen closes. The activity joins NetChangeReceiver's listener list in
 * onCreate and leaves it in onDestroy, and shows a network banner whenever the connection is down.
 * Nested helpers move a tab indicator image and serve pages from the fragments list.
 */
package com.fenvilin.errands.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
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
import com.green.pt365_data_interface.shop.ShopFormBean;
import com.green.pt365_data_interface.user.UserDto;
import com.green.pt365_data_interface.user.UserFormBean;
import com.net.http.GsonErrorListener;
import com.net.http.GsonRequest;
import com.fenvilin.errands.R;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.receive.NetChangeReceiver;
import com.util.CommonUtils;
import com.util.FileUtil;
import com.util.NetUtil;
import com.util.OssCommonUtil;
import com.util.Session;
import com.util.SingleRequestQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegistSubmitActivity extends BaseActivity implements
		View.OnClickListener, NetChangeReceiver.EventHandler {

	private static final String TAG = "Errands.EvaluationTab";

	private DisplayMetrics dm = new DisplayMetrics();

	private List<Fragment> fragments = new ArrayList<Fragment>();

	private ShopFormBean shop;

	private String username;

	private String sms_code;

	private Button submit;

	private TextView user_name;

	private TextView user_name1;

	private ImageView tabLine;

	/**
	 * Static, so every instance shares it; the page listener uses it as the pixel width of one tab
	 * and scales it by page index and scroll offset.
	 */
	private static int tabWidth;

	private TextView head_right;

	private View to_add_linkman;

	private TextView password;

	private TextView password1;

	private TextView text1;

	private TextView text2;

	private TextView text3;

	private Handler handler;

	private ViewPager pager;

	private Button agreement_get_sms;

	private ImageButton btn_back;

	private View mNetErrorView;

	private LinearLayout back_ll;

	private LinearLayout message_ll;

	private Intent it;

	private String fromFlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any exception during setup is printed and swallowed, so the activity stays open even if
		// view binding fails partway.
		try {
			setContentView(R.layout.regist_submit);

			it = getIntent();
			fromFlg = it.getStringExtra("fromFlg");
			mNetErrorView = findViewById(R.id.net_status_bar_top);
			// Adds this activity to the receiver's static list so onNetChange is called; onDestroy
			// removes it so the list does not keep a finished activity.
			NetChangeReceiver.ehList.add(this);
			btn_back = (ImageButton) findViewById(R.id.btn_back);
			btn_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					RegistSubmitActivity.this.finish();
				}
			});

			// initView reads the Intent held in it, so it has to run after it is assigned above.
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The single user_name extra fills both the user name and the phone field of the request;
		// sms_code is forwarded as the identifying code.
		username = it.getStringExtra("user_name");
		sms_code = it.getStringExtra("sms_code");

		password = (TextView) findViewById(R.id.user_name);
		password1 = (TextView) findViewById(R.id.user_name1);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("InlinedApi")
			@Override
			public void onClick(final View v) {

					// The checks run in order and the first failure shows its message, so no
					// request is sent; the match is exact string equality, so "abc " and "abc"
					// count as different.
					if (CommonUtils.isEmpty(password.getText().toString())) {
						showMessage("请输入登录密码");
					} else if (CommonUtils.isEmpty(password1.getText()
							.toString())) {
						showMessage("请重复输入登录密码");
					} else if (!password.getText().toString()
							.equals(password1.getText().toString())) {
						showMessage("两次密码输入不一致!");
					} else {
						// The loading dialog shown here is dismissed by both the success and the
						// error listener.
						createLoadingDialog(RegistSubmitActivity.this,
								"正在加载", true);
						Gson gson = new Gson();
						UserFormBean user = new UserFormBean();
						user.setUser_name(username);
						user.setIdentifying_code(sms_code);
						user.setUser_phone(username);
						user.setUser_pwd(password.getText().toString());
						user.setApp_code(OssCommonUtil
								.getAppVersion(getApplicationContext()));
						user.setM_equ_id(OssCommonUtil
								.getDeviceID(getApplicationContext()));
						user.setM_app_id("1");
						user.setSystem_type("0");
						HashMap<String, String> params = new HashMap<String, String>();
						// The whole form goes as one JSON string under the single POST key
						// inputParameter.
						params.put("inputParameter", gson.toJson(user));
						RequestQueue requestQueue = SingleRequestQueue
								.getRequestQueue(RegistSubmitActivity.this);

						Response.Listener<UserDto> success = new Response.Listener<UserDto>() {
							// Created on the first successful response and reused if this listener
							// instance runs again.
							private User dbUser;
							@Override
							public void onResponse(UserDto userDto) {
								try {
									dismisProgressDialog();
									// Result flag "0" means registered, "1" and "2" show the
									// server's tip text, and any other flag only closes the
									// dialog; an exception here, such as a null form bean, shows
									// the generic failure text.
									if ("0".equals(userDto.getResultFlag())) {
										// 注册成功
										if(dbUser == null){
											dbUser = new User();
										}
										UserFormBean user = userDto.getUserFormBean();
										dbUser.setUserId(user.getUser_id());
										dbUser.setBirthday(user.getUser_birthday());
										dbUser.setEmail(user.getUser_mail());
										dbUser.setNickName(user.getUser_realname());
										dbUser.setQq(user.getUser_qq());
										dbUser.setSex(user.getUser_sex());
										dbUser.setUserName(user.getUser_name());
										dbUser.setUserPhone(user.getUser_phone());
										dbUser.setUserUrl(user.getUser_logo());
										dbUser.setWeixin(user.getUser_weixin());
										dbUser.setIsLogOut("0");
										// The same User is written to a file and put into the
										// Session under the same key "member_login", marked as
										// logged in with IsLogOut "0".
										FileUtil.saveFile(RegistSubmitActivity.this,"member_login",dbUser);
										com.util.Session.put("member_login",dbUser);
										Intent it = new Intent();
										// Result code 1000 tells the launching activity that
										// registration finished; the Intent carries no extras.
										setResult(1000,it);
										RegistSubmitActivity.this.finish();
									} else if ("1".equals(userDto.getResultFlag())) {
										showMessage(userDto.getResultTips());
									} else if ("2".equals(userDto.getResultFlag())) {
										showMessage(userDto.getResultTips());
									}
								} catch (Exception e) {
									showMessage("注册会员失败");
									e.printStackTrace();
								}

							}

						};
						GsonErrorListener error = new GsonErrorListener(
								RegistSubmitActivity.this) {
							@Override
							public void onGsonErrorRespinse(VolleyError volleyError) {
								// This override does nothing except close the loading dialog.
								dismisProgressDialog();
							}
						};

						Class<UserDto> clazz = UserDto.class;

						GsonRequest<UserDto> gsonRequest = new GsonRequest<UserDto>(
								RegistSubmitActivity.this, Request.Method.POST,
								"https://203.0.113.10:8090/pt365_app_server/register_new.action", clazz, success,
								error, params);
						// Volley caching is turned off, so every submit goes to the server.
						gsonRequest.setShouldCache(false);
						requestQueue.add(gsonRequest);
					}
			}
		});
		head_right = (TextView) findViewById(R.id.head_right);
		head_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		agreement_get_sms = (Button) findViewById(R.id.agreement_get_sms);
		agreement_get_sms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent localIntent = new Intent();
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Connectivity is checked again on every resume so the banner matches the current state.
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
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
		public void onPageScrollStateChanged(int state) {// 滑动状态改变
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,// 当前页面，及位置偏移值
				int positionOffsetPixels) {// 滑动中
			// A base offset of tabWidth times the page index is set for pages 0 to 2, then the
			// scroll fraction is added; with tabWidth 200, position 1 and offset 0.5 the line sits
			// at 200 + 100 = 300 px.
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
			float curTranslationX = tabWidth * positionOffset;
			matrix.postTranslate(curTranslationX, 0);
			tabLine.setImageMatrix(matrix);
		}

		@Override
		public void onPageSelected(int position) {// 新的页面被选中
			// All three labels are reset to black first, so only the selected page's label keeps
			// the highlight colour.
			text1.setTextColor(getResources().getColor(R.color.black));
			text2.setTextColor(getResources().getColor(R.color.black));
			text3.setTextColor(getResources().getColor(R.color.black));
			switch (position) {

			case 0:
				text1.setTextColor(getResources().getColor(R.color.btn_default));
				break;
			case 1:
				text2.setTextColor(getResources().getColor(R.color.btn_default));
				break;
			case 2:
				text3.setTextColor(getResources().getColor(R.color.btn_default));
				break;
			}
		}
	}

	public class FragmentAdapter extends FragmentPagerAdapter {
		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Pages come straight from the fragments list, so the page count follows its size and
			// an empty list gives no pages.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// Every message, whatever its what value, just closes the progress dialog.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				default:
					RegistSubmitActivity.this.dismisProgressDialog();
					break;
				}
			}
		};
	}

	public void setViewpagerEnable(boolean enable) {
		// Passing true stops parent views from intercepting touches meant for the pager; false
		// lets them intercept again.
		pager.requestDisallowInterceptTouchEvent(enable);
	}

	/*
	 * 监听网络是否连接
	 */
	@Override
	public void onNetChange(boolean isNetConnected) {
		// The isNetConnected argument is ignored; the state is read again from NetUtil.
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
	}
}
