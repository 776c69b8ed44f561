/*
 * Runs the account-and-password login screen. A click on the login button checks the phone,
 * password and agreement box, then `login` sends the credentials as JSON in a POST through the
 * shared Volley queue. On success the returned profile is stored to file and to `Session` under
 * "member_login", and the host activity closes. `fromFlg`, read from the host intent, decides
 * whether closing first sets result code 1000. Two handlers react to message codes: `handler`
 * stores a profile on a worker thread and then posts code 1 to `finishHandler`, which closes the
 * activity the same way.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.custom.view.MyBaseFragment;
import com.google.gson.Gson;
import com.green.pt365_data_interface.ParameterObject;
import com.green.pt365_data_interface.shopingCar.ShoppingCarFormBean;
import com.green.pt365_data_interface.user.UserDto;
import com.green.pt365_data_interface.user.UserFormBean;
import com.net.http.GsonErrorListener;
import com.net.http.GsonRequest;
import com.net.http.HttpUtils;
import com.fenvilin.errands.R;
import com.fenvilin.errands.bean.User;
import com.util.CommonUtils;
import com.util.DataUtils;
import com.util.FileUtil;
import com.util.OssCommonUtil;
import com.util.Session;
import com.util.ShoppingCarManager;
import com.util.SingleRequestQueue;

import java.util.HashMap;
import java.util.List;

public class LoginByAccountFragment extends MyBaseFragment {
	private Button btn_login;
	private TextView regist_tv, forget_pass_tv;
	private View view;
	private LinearLayout loading_ll;
	private LoginActivity activity;
	private CheckBox loginDefaultCB;
	private String fromFlg;
	private Intent it;
	private CheckBox agreement_ck;
	private TextView agreement_btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a `LoginActivity`, or this cast throws a `ClassCastException`.
		activity = (LoginActivity) getActivity();
		// Kept so that `onCreateView`, which runs after `onCreate`, can read `fromFlg` from the
		// launching intent.
		it = getActivity().getIntent();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 super.onCreateView(inflater, container, savedInstanceState); 
		 view = inflater.inflate(R.layout.login_layout, null);
		 loading_ll=(LinearLayout) view.findViewById(R.id.loading_ll);
		 loginDefaultCB=(CheckBox) view.findViewById(R.id.btn_check);
		 btn_login=(Button) view.findViewById(R.id.btn_login);
		 forget_pass_tv=(TextView) view.findViewById(R.id.forget_pass_tv);
		 // Wrapping the text in `<u>` through `Html.fromHtml` shows it underlined, like a link.
		 forget_pass_tv.setText(Html.fromHtml("<u>"
					+ getString(R.string.login_forget_password) + "</u>"));
		 regist_tv=(TextView) view.findViewById(R.id.regist_tv);
		 regist_tv.setText(Html.fromHtml("<u>" + getString(R.string.login_register)
					+ "</u>"));
		 forget_pass_tv.setOnClickListener(onClickListener);
		 agreement_ck = (CheckBox) view.findViewById(R.id.agreement_ck);
		 agreement_btn = (TextView) view.findViewById(R.id.agreement_btn);
		 agreement_btn.setText(Html.fromHtml("<u>" + getString(R.string.register_protocal)
					+ "</u>"));
		 agreement_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(),RegistProtocalActivity.class));
				}
			});
		regist_tv.setOnClickListener(onClickListener);
		btn_login.setOnClickListener(onClickListener);
		fromFlg = it.getStringExtra("fromFlg");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Initialised when the fragment is constructed, so it already exists when `onCreateView`
	 * attaches it to the three views.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
		     // 登录
			 case R.id.btn_login:
				EditText editText01=(EditText) view.findViewById(R.id.edit_01);
				// Checks run in order (phone, then password, then agreement), and only the first
				// failure is shown; trimmed text is used both for the check and for the request.
				if(!CommonUtils.isEmpty(editText01.getText().toString().trim())){
					EditText editText02=(EditText) view.findViewById(R.id.edit_02);
					if(!CommonUtils.isEmpty(editText02.getText().toString().trim())){
						if(!agreement_ck.isChecked()){
							showMessage("请阅读协议并同意！");
							// Leaves the switch before the loading dialog is created, so there is
							// nothing to dismiss.
							break;
						}
						createLoadingDialog(getActivity(), "正在登陆", true);
						login(editText01.getText().toString().trim(),editText02.getText().toString().trim());
					}else{
						showMessage("请输入登录密码！");
					}
				}else{
					showMessage("请输入手机号码！");
				}
				break;
            // 忘记密码
			case R.id.forget_pass_tv:
				Intent intent = new Intent(getActivity(),
						PasswordActivity.class);
				EditText etUserName=(EditText) view.findViewById(R.id.edit_01);
				if(!CommonUtils.isEmpty(etUserName.getText().toString().trim())){
					intent.putExtra("mobile", etUserName.getText().toString().trim());
				}	
				// Request code 2; the phone number is passed on only when one was typed.
				startActivityForResult(intent,2);
				break;
			// 注册
			case R.id.regist_tv:
				// Request code 1 for ordinary callers and 2 when the screen was opened with the
				// "ShopForTakeoutActivity" flag, so results can tell the two apart.
				if(!"ShopForTakeoutActivity".equals(fromFlg)){
				    startActivityForResult(new Intent(getActivity(), RegistActivity.class),1);
				}else{
					startActivityForResult(new Intent(getActivity(), RegistActivity.class),2);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 登录方法
	 * 
	 * @param userName
	 * @param password
	 */
	private void login(String userName, String password) {
		// When offline, the dialog opened by the click handler is dismissed here, since no
		// response will arrive to close it.
		if (!HttpUtils.isNetworkConnected(getActivity())) {
			showNetMessage();
			dismisProgressDialog();
		} else {
			UserFormBean userFormBean=new UserFormBean();
			userFormBean.setUser_phone(userName);
			userFormBean.setUser_pwd(password);
			userFormBean.setApp_code(OssCommonUtil.getAppVersion(getActivity()));
			userFormBean.setM_equ_id(OssCommonUtil.getDeviceID(getActivity()));
			// Fixed values, sent as they stand alongside the version and device id.
			userFormBean.setM_app_id("1");
			userFormBean.setSystem_type("0");
			//创建gson对象，将对象转成json字符串
			Gson mGson=new Gson();
			HashMap<String, String> params1= new HashMap<>();
			// The whole bean goes to the server as one JSON string in the single form field
			// "inputParameter".
			params1.put("inputParameter", mGson.toJson(userFormBean));
			// 1. 获取请求队列
			RequestQueue mQueue1 = SingleRequestQueue.getRequestQueue(getActivity());
			// 2. 创建请求
			GsonRequest<UserDto> gosnRequest = new GsonRequest<>(getActivity(), Request.Method.POST,
					"https://203.0.113.21:8090/pt365_app_server/login_new.action", UserDto.class,
					new Response.Listener<UserDto>() {
						// Created on the first successful response and reused by later ones on
						// this same listener.
						private User dbUser;

						@Override
						public void onResponse(UserDto userDto) {
							// 主线程中获取结果集
							try {
								dismisProgressDialog();
								// Flag "0" means success, while "1" and "2" show the server's tip
								// text; any other flag only dismisses the dialog.
								if ("0".equals(userDto.getResultFlag())) {
									if (dbUser == null) {//保存到本地缓存
										dbUser = new User();
									}
									UserFormBean userFormBean = userDto.getUserFormBean();
									dbUser.setUserId(userFormBean.getUser_id());
									dbUser.setBirthday(userFormBean.getUser_birthday());
									dbUser.setEmail(userFormBean.getUser_mail());
									dbUser.setNickName(userFormBean.getUser_realname());
									dbUser.setQq(userFormBean.getUser_qq());
									dbUser.setSex(userFormBean.getUser_sex());
									dbUser.setUserName(userFormBean.getUser_name());
									dbUser.setUserPhone(userFormBean.getUser_phone());
									dbUser.setUserUrl(userFormBean.getUser_logo());
									dbUser.setWeixin(userFormBean.getUser_weixin());
									dbUser.setIsLogOut("0");
									// Stored both in a file and in the in-memory `Session` under
									// the same key "member_login", so later screens can read the
									// user from either.
									FileUtil.saveFile(getActivity(), "member_login", dbUser);
									Session.put("member_login", dbUser);// 放到缓存中
									CommonUtils.getUserInfo(getActivity());
									// When opened from "ShopForTakeoutActivity", result code 1000
									// is set before finishing so that caller can react to the
									// login.
									if (!"ShopForTakeoutActivity".equals(fromFlg)) {
										getActivity().finish();
									}else{
										Intent it = new Intent();
										getActivity().setResult(1000, it);
										getActivity().finish();
									}
								} else if ("1".equals(userDto.getResultFlag())) {
									showMessage(userDto.getResultTips());
								} else if ("2".equals(userDto.getResultFlag())) {
									showMessage(userDto.getResultTips());
								}

							} catch (Exception e) {
								// Any exception while copying or saving, for example a null
								// `getUserFormBean()` on a success flag, ends here with a generic
								// failure message.
								showMessage("登录失败");
								e.printStackTrace();
							}
						}
					}, new GsonErrorListener(getActivity()) {
						@Override
						public void onGsonErrorRespinse(VolleyError error) {
							// 错误处理
							dismisProgressDialog();
						}
					},params1);
			// 不使用缓存
		   	 gosnRequest.setShouldCache(false);
			// 3. 将请求添加到队列中
		   	 mQueue1.add(gosnRequest);
		}
	}
	/**
	 * Built with the no-argument `Handler` constructor, so it is bound to the looper of the thread
	 * that constructs the fragment. Because `dispatchMessage` is overridden,
	 * `dismisProgressDialog` runs for every message code before the switch.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			dismisProgressDialog();
			switch (msg.what) {
			case 200:
				ParameterObject parameterObject = (ParameterObject) msg.obj;
				// For code 200, `msg.obj` must be a `ParameterObject`. File saving and cart
				// loading then happen on a new thread.
				new Thread(new Runnable() {
					public void run() {
						try {
							UserFormBean userFormBean = parameterObject
									.getUserFormBean();
							User dbUser = (User) FileUtil.getFile(
									getActivity(), "member_login");
							// An existing saved user is updated in place; a new one is created
							// only when nothing is stored under "member_login".
							if (dbUser == null) {
								dbUser = new User();
							}

							dbUser.setUserId(userFormBean.getUser_id());
							dbUser.setBirthday(userFormBean.getUser_birthday());
							dbUser.setEmail(userFormBean.getUser_mail());
							dbUser.setNickName(userFormBean.getUser_realname());
							dbUser.setQq(userFormBean.getUser_qq());
							dbUser.setSex(userFormBean.getUser_sex());
							dbUser.setUserName(userFormBean.getUser_name());
							dbUser.setUserPhone(userFormBean.getUser_phone());
							// Unlike the Volley path, this path stores the password, passed
							// through `DataUtils.enCode`.
							dbUser.setUserPass(DataUtils.enCode(userFormBean.getUser_pwd()));
							dbUser.setUserUrl(userFormBean.getUser_logo());
							dbUser.setWeixin(userFormBean.getUser_weixin());
							dbUser.setIsLogOut("0");
							FileUtil.saveFile(getActivity(),
									"member_login", dbUser);
							Session.put("member_login", dbUser);// 放到缓存中
							// 加载购物车
							if (!"ShopForTakeoutActivity".equals(fromFlg)) {
								User userInfo = CommonUtils.getUserInfo(getActivity());
								// The cart is restored only for a user whose logout flag is not
								// "-1". It is read from a file keyed by the user id followed by
								// "shoppingCarFormBeans".
								if(userInfo!= null&&!"-1".equals(userInfo.getIsLogOut())){
									List<ShoppingCarFormBean> list = (List<ShoppingCarFormBean>) FileUtil.getFile(getActivity(), userInfo.getUserId()+"shoppingCarFormBeans");
									ShoppingCarManager.getInstance(getActivity());
									ShoppingCarManager.initShoppingCards(list);
								}
							}
							// The worker thread does not touch the activity itself; it posts code
							// 1 to `finishHandler` so the finish runs on that handler's thread.
							Message message = new Message();
							message.what = 1;
							finishHandler.sendMessage(message);
						} catch (Exception e) {
							// Code 1 is posted on failure too, so the screen closes even when
							// saving throws.
							Message message = new Message();
							message.what = 1;
							finishHandler.sendMessage(message);
						}
					}
				}).start();

				break;
			// Codes 404 and 405 both show the same invalid username/password message.
			case 404:
			case 405:
				showMessage("用户名和密码有误");
				break;
			// Finishes without setting any result, unlike `finishHandler`.
			case 1:
				getActivity().finish();
				break;
			default:
				break;
			}
		}
	};
	private Handler finishHandler=new Handler(){
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Same closing rule as the Volley success path: a plain finish, or result 1000
				// then finish for "ShopForTakeoutActivity".
				if(!"ShopForTakeoutActivity".equals(fromFlg)){
					getActivity().finish();
				}else{
					Intent it = new Intent();
					getActivity().setResult(1000, it);
					getActivity().finish();
				}
				break;
			default:
				break;
			}
		};
	};
	
}
