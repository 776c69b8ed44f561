/*
 * SMS-code login screen. The user first asks for a code, which a worker thread requests from
 * sendShortMessage.action before counting down on the code button. Login with phone and code then
 * needs the agreement box ticked. The login reply comes back through the NetDataAble callbacks
 * loadData and loadDataFail rather than a handler, and they read the inherited parameterObject. A
 * successful reply is saved as the "member_login" User on another thread. finishHandler then
 * closes the screen on the main thread, returning 1000 when fromFlg names the takeout shop or the
 * dispatch employee screen.
 */
package com.fenvilin.errands.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.custom.view.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.green.pt365_data_interface.ParameterObject;
import com.green.pt365_data_interface.dispatchEmployee.DispatchEmployeeFormBean;
import com.green.pt365_data_interface.shopingCar.ShoppingCarFormBean;
import com.green.pt365_data_interface.sms.SmsFormBean;
import com.green.pt365_data_interface.user.UserFormBean;
import com.net.http.HttpUtils;
import com.fenvilin.errands.R;
import com.fenvilin.errands.WelcomeActivity;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.receive.NetChangeReceiver;
import com.util.CommonUtils;
import com.util.FileUtil;
import com.util.NetUtil;
import com.util.OssCommonUtil;
import com.util.Session;
import com.util.ShoppingCarManager;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Login2Activity extends BaseActivity implements NetChangeReceiver.EventHandler, BaseActivity.NetDataAble{
	private String fromFlg;
	private EditText user_name,sms_password;
	private CheckBox agreement_ck;
	private TextView agreement_btn,get_sms_psw_tv;
	/**
	 * Seconds left on the code countdown. The countdown thread writes it and onClick reads it; it
	 * ends at -1, which lets a new request through.
	 */
	private int  second;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_new_layout);
		// 注册网络变化监听
		NetChangeReceiver.ehList.add(this);
        // Registers this class for the loadData and loadDataFail callbacks that carry the login
        // reply.
        setNetDataAble(this);
		mNetErrorView = findViewById(R.id.net_status_bar_top);
		fromFlg = getIntent().getStringExtra("fromFlg");
		user_name = (EditText) findViewById(R.id.user_name);
		sms_password = (EditText) findViewById(R.id.sms_password);
		agreement_ck =(CheckBox) findViewById(R.id.agreement_ck);
		agreement_btn = (TextView) findViewById(R.id.agreement_btn);
		// Wrapping the agreement label in <u> makes Html.fromHtml show it underlined; tapping it
		// opens RegistProtocalActivity.
		agreement_btn.setText(Html.fromHtml("<u>"+getString(R.string.register_protocal)+"</u>"));
		get_sms_psw_tv = (TextView) findViewById(R.id.get_sms_psw_tv);
		agreement_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Login2Activity.this, RegistProtocalActivity.class));
			}
		});		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_login:			
			if(CommonUtils.isEmpty(user_name.getText().toString().trim())){
				showMessage("请输入手机号码！");
				return ; 
			}
			if(CommonUtils.isEmpty(sms_password.getText().toString().trim())){
				showMessage("请输入登录密码！");
				return ; 
			}	
			// Login is refused until the agreement box is ticked, checked after the two field
			// checks.
			if(!agreement_ck.isChecked()){
				showMessage("请阅读协议并同意！");
				return ; 
			}
			createLoadingDialog(Login2Activity.this, "正在登陆", true);
			// The code typed into sms_password is passed in as the password argument.
			login(user_name.getText().toString().trim(), sms_password.getText().toString().trim());
			break; 
		case R.id.get_sms_psw_tv :
			// A new code is requested only when the countdown is not above zero, so taps during
			// most of the countdown do nothing.
			if(second <= 0){
				validateCode();
			}
			break;
		default:
			break;
		}
	}
	
	
	private DispatchEmployeeFormBean dispatchEmployeeFormBean ;  
	private  void validateCode(){
		if(CommonUtils.isEmpty(user_name.getText().toString().trim())){
			showMessage("请输入手机号码！");
			return ; 
		}
		// The phone number is captured at the tap, so the worker thread uses that value rather
		// than reading the EditText itself.
		final String  phone = user_name.getText().toString().trim();
		new Thread(new Runnable() {
			@Override
			public void run() {		
				SmsFormBean smsFormBean = new SmsFormBean();
				smsFormBean.setUser_phone(phone);
				Gson gson =  new Gson();
				Map<String, String> postParams = new HashMap<String, String>();
				// The request body has a single parameter, inputParameter, holding the SmsFormBean
				// as JSON.
				postParams.put("inputParameter", gson.toJson(smsFormBean));
		        Message msg = new Message();
				try {
					// The body parses to a JSON element whose string value is itself JSON, so
					// getAsString unwraps it before Gson maps it to ParameterObject.
					JsonElement je = new JsonParser().parse(new InputStreamReader(execute("sendShortMessage.action", postParams).getEntity().getContent()));
					ParameterObject parameterObject = gson.fromJson(je.getAsString(), ParameterObject.class);		
					// ResultFlag "0" gives what 3, for which handler shows nothing. Any other flag
					// gives -3, and the return skips the countdown, though finally still posts the
					// message first.
					msg.what = "0".equals(parameterObject.getResultFlag()) ? 3 : -3;
					msg.obj = parameterObject.getResultTips();
					if(msg.what == -3){
						return;
					}
				} catch (Exception e) {
					// After an exception the -3 message shows the inherited parameterObject's
					// tips, or a fixed warning when that object is null. The countdown still
					// starts, since this path takes no return.
					msg.what = -3;
					if(Login2Activity.this.parameterObject == null){
						msg.obj ="当前网络部稳定,请重试！";
					}else{
						msg.obj = Login2Activity.this.parameterObject.getResultTips();
					}
				} finally{
					handler.sendMessage(msg);
				}	
				//验证码显示
				second = 90 ;
				// The decrement comes before posting, so the values sent are 89, 88 … 0 and
				// finally -1, about one per second; -1 makes handler restore the plain label.
				while (second >= 0){
					second-- ;
					Message msg2 = new Message();
					msg2.what = 1 ;
					msg2.obj = second;
					handler.sendMessage(msg2); 
					try {
						Thread.currentThread().sleep(1 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}				
			}
		}).start();		
	}
	
	/**
	 * Main-thread receiver for the worker's messages: -3 shows the tip text and 1 redraws the
	 * countdown label.
	 */
	private Handler handler = new Handler(){
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case -3:
				String result = (String) msg.obj;
				showMessage(result);
				break;
			case 1:
				Integer second = (Integer)msg.obj;
				// With 12 seconds left the label reads the code text followed by (12); -1 drops
				// the number.
				if(-1 == second){
					get_sms_psw_tv.setText(getString(R.string.get_shortmessage_validatecode));
				}else{
					get_sms_psw_tv.setText(getString(R.string.get_shortmessage_validatecode)+"("+second+")");
				}
				break;
			default:
				break;
			}
		}};
		
	@Override
	public void loadDataFail(int i) {
		dismisProgressDialog();
		if(CommonUtils.isEmpty(parameterObject.getResultTips())){
			showMessage("当前网络不稳定,请重试！");
		}else{
			showMessage(parameterObject.getResultTips());
		}
		super.loadDataFail(i);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A code 1 success just closes the screen; a code 2 success also returns 1000 to the
		// caller.
		if(1 == requestCode){
			if(Activity.RESULT_OK == resultCode){
				finish();
			}			
		}else if(2 == requestCode){
			if(Activity.RESULT_OK == resultCode){
				Intent it = new Intent();
				setResult(1000, it);
				finish();
			}			
		}
	}
	
		/**
		 * Nothing on this screen disables the login button, so the offline path only has to close
		 * the dialog.
		 */
		private void login(String username,String password){	
			if(!HttpUtils.isNetworkConnected(this)){
				showNetMessage();
				dismisProgressDialog();
			}else{
				UserFormBean userFormBean = new UserFormBean();
				userFormBean.setUser_phone(username);
				userFormBean.setUser_pwd(password);
				// The one code value fills both user_pwd and identifying_code for
				// loginByIdentifyingCode.action.
				userFormBean.setIdentifying_code(password);
				userFormBean.setApp_code(OssCommonUtil.getAppVersion(getApplicationContext()));
				userFormBean.setM_equ_id(OssCommonUtil.getDeviceID(getApplicationContext()));
				userFormBean.setM_app_id("1");
				userFormBean.setSystem_type("0");
				WelcomeActivity.setPushInfo(userFormBean,this);
				loadDataFromNet(userFormBean, "loginByIdentifyingCode.action");
			}
		}	
		
		private Handler finishHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				// Every message closes the dialog. what 1 finishes the screen, while -1 leaves it
				// open with a warning so the user can retry.
				dismisProgressDialog();
				switch (msg.what) {
			    case 1:
					if (!"ShopForTakeoutActivity".equals(fromFlg)) {
						// Callers from DispatchEmployeeActivity and from ShopForTakeoutActivity
						// both receive 1000; any other caller gets no result set.
						if("DispatchEmployeeActivity".equals(fromFlg)){
							Intent it = new Intent();
							setResult(1000, it);
							finish();
						}else{
							finish();
						}
					} else {
						Intent it = new Intent();
						setResult(1000, it);
						finish();
					}
					break;
				case -1:
					showMessage("当前网络不稳定,请重试！");
	                break;
	            default:
	                break;
				}
			}
		};


	@Override
	public void onNetChange(boolean isNetConnected) {
		// The flag argument is ignored, and the bar follows a fresh connectivity check.
		if (!NetUtil.isNetConnected(this)) {

			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
	}
	
	// 网络错误提示
	private View mNetErrorView;

	@Override
	protected void onResume() {
		super.onResume();
		if (NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.GONE);
		} else {
			mNetErrorView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		NetChangeReceiver.ehList.remove(this);
		super.onDestroy();
	}

	@Override
	public void loadData() {
		if(parameterObject== null){
			showMessage("当前网络不稳定,请重试！");
		}else{
			if("0".equals(parameterObject.getResultFlag())){
				 new Thread(new Runnable() {
						@Override
						public void run() {
							try {
									UserFormBean loginUser =parameterObject.getUserFormBean();
									// A stored User is reused when present; unlike the password
									// screen, neither a password nor the checkbox state is written
									// here.
									User dbUser = (User) FileUtil.getFile(Login2Activity.this, "member_login");
									if(dbUser == null){
										dbUser = new User();
									}
									dbUser.setUserId(loginUser.getUser_id());
									dbUser.setBirthday(loginUser.getUser_birthday());
									dbUser.setEmail(loginUser.getUser_mail());
									dbUser.setNickName(loginUser.getUser_realname());
									dbUser.setQq(loginUser.getUser_qq());
									dbUser.setSex(loginUser.getUser_sex());
									dbUser.setUserName(loginUser.getUser_name());
									dbUser.setUserPhone(loginUser.getUser_phone());
									dbUser.setUserUrl(loginUser.getUser_logo());
									dbUser.setWeixin(loginUser.getUser_weixin());
									dbUser.setIsLogOut("0");
									FileUtil.saveFile(Login2Activity.this,"member_login",dbUser);
									Session.put("member_login", dbUser);
									// The cart saved under userId + "shoppingCarFormBeans" is
									// restored unless the caller is ShopForTakeoutActivity.
									if(!"ShopForTakeoutActivity".equals(fromFlg)){
										User user = CommonUtils.getUserInfo(Login2Activity.this);
										if(user != null && !"-1".equals(user.getIsLogOut())){
											List<ShoppingCarFormBean> shoppingCarFormBeans = (List<ShoppingCarFormBean>) FileUtil
													.getFile(Login2Activity.this, user.getUserId()+"shoppingCarFormBeans");
											ShoppingCarManager.getInstance(Login2Activity.this);
											ShoppingCarManager.initShoppingCards(shoppingCarFormBeans);
										}
									}
									Message message = new Message();
									message.what = 1;
									finishHandler.sendMessage(message);
							} catch (Exception e) {
								// A failure while saving posts -1, so the screen stays open with a
								// warning instead of finishing.
								Message message = new Message();
								message.what=-1;
								finishHandler.sendMessage(message);
							}
						}
					}).start();
			}else{
				if(CommonUtils.isEmpty(parameterObject.getResultTips())){
					showMessage("当前网络不稳定,请重试！");
				}else{
					showMessage(parameterObject.getResultTips());
				}
			}
		}
	}
	
}
