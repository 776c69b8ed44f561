/*
 * Password login screen. Once both fields are filled, it sends the phone number, password and
 * device and app details to the login endpoint, then reacts to the reply code delivered to
 * handler. A 200 reply starts a worker thread that merges the returned profile into the stored
 * "member_login" User, puts it in Session and restores the saved shopping cart. The worker then
 * posts to finishHandler, so the screen closes on the main thread. The fromFlg extra, read once in
 * onCreate, picks the request codes and decides whether result 1000 goes back to the caller.
 */
package com.fenvilin.errands.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.custom.view.BaseActivity;
import com.green.pt365_data_interface.ParameterObject;
import com.green.pt365_data_interface.shopingCar.ShoppingCarFormBean;
import com.green.pt365_data_interface.user.UserFormBean;
import com.net.http.HttpUtils;
import com.fenvilin.errands.R;
import com.fenvilin.errands.WelcomeActivity;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.receive.NetChangeReceiver;
import com.util.CommonUtils;
import com.util.DataUtils;
import com.util.FileUtil;
import com.util.NetUtil;
import com.util.OssCommonUtil;
import com.util.Session;
import com.util.ShoppingCarManager;

import java.util.List;

public class Login1Activity extends BaseActivity implements NetChangeReceiver.EventHandler{
	private static final String TAG = "ErrandsLoginActivity";
	private String fromFlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		setContentView(R.layout.login_layout);
		// 注册网络变化监听
		NetChangeReceiver.ehList.add(this);
		// Joining the static NetChangeReceiver.ehList here is paired with the removal in
		// onDestroy; without that removal the list would keep this activity reachable after it
		// closes.
		mNetErrorView = findViewById(R.id.net_status_bar_top);
		// fromFlg is null when the extra is absent; every check puts the literal first, so null
		// simply counts as not coming from the takeout shop.
		fromFlg = getIntent().getStringExtra("fromFlg");
		loading_ll = (LinearLayout) findViewById(R.id.loading_ll);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_regist:
			// On success, request code 1 only closes this screen; code 2 also hands 1000 back to
			// this screen's caller (see onActivityResult).
			if(!"ShopForTakeoutActivity".equals(fromFlg)){
				startActivityForResult(new Intent(this,RegistActivity.class), 1);
			}else{
				startActivityForResult(new Intent(this,RegistActivity.class), 2);			
			}
			break;
		case R.id.btn_login:
			EditText edit_01 = (EditText) findViewById(R.id.edit_01);
			if(CommonUtils.isEmpty(edit_01.getText().toString().trim())){
				showMessage("请输入手机号码！");
				return ; 
			}
			EditText edit_02= (EditText) findViewById(R.id.edit_02);
			if(CommonUtils.isEmpty(edit_02.getText().toString().trim())){
				showMessage("请输入登录密码！");
				return ; 
			}
			// The dialog opened here is closed by handler on any reply, or by login() when there
			// is no network.
			createLoadingDialog(Login1Activity.this, "正在登陆", true);
			// The button stays unclickable until the handler receives 404 or 405 (or no network is
			// found), so a second tap cannot send another login while one is pending.
			v.setClickable(false);
			login(edit_01.getText().toString().trim(), edit_02.getText().toString().trim());
			break;
		case R.id.pass:
			// Any typed phone number is prefilled for the password screen. Its result uses code 2,
			// so a successful reset always returns 1000 to this screen's caller, whatever fromFlg
			// holds.
			Intent intent = new Intent(this,PasswordActivity.class);
			EditText edit_01_pass = (EditText) findViewById(R.id.edit_01);
			if(!CommonUtils.isEmpty(edit_01_pass.getText().toString().trim())){
				intent.putExtra("mobile", edit_01_pass.getText().toString().trim());
			}
			startActivityForResult(intent, 2);
			break;
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result other than RESULT_OK leaves this screen open so the user can try again.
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
	 * The Handler is created during construction on the main thread, so its messages run there.
	 * Each message first closes the loading dialog, whatever its code.
	 */
	private Handler handler = new Handler(){
			public void dispatchMessage(Message msg) {
				dismisProgressDialog();	
				switch (msg.what) {
				case 1:
					finish();
					break;
				case 200:
					// The reply and the checkbox are captured as finals so the worker thread can
					// reach them; the file and cart work then runs off the main thread.
					final ParameterObject parameterObject = (ParameterObject) msg.obj;
					final CheckBox loginDefaultCB = (CheckBox) findViewById(R.id.btn_check);
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
									UserFormBean loginUser =parameterObject.getUserFormBean();
									// An existing saved User is updated in place, so fields this
									// reply does not set survive; a new one is made only when
									// nothing is stored yet.
									User dbUser = (User) FileUtil.getFile(Login1Activity.this, "member_login");
									if(dbUser == null){
										dbUser = new User();
									}
									dbUser.setChecked(loginDefaultCB.isChecked());
									dbUser.setUserId(loginUser.getUser_id());
									dbUser.setBirthday(loginUser.getUser_birthday());
									dbUser.setEmail(loginUser.getUser_mail());
									dbUser.setNickName(loginUser.getUser_realname());
									dbUser.setQq(loginUser.getUser_qq());
									dbUser.setSex(loginUser.getUser_sex());
									dbUser.setUserName(loginUser.getUser_name());
									dbUser.setUserPhone(loginUser.getUser_phone());
									// The password is stored after passing through
									// DataUtils.enCode, not as the reply returned it.
									dbUser.setUserPass(DataUtils.enCode(loginUser.getUser_pwd()));
									dbUser.setUserUrl(loginUser.getUser_logo());
									dbUser.setWeixin(loginUser.getUser_weixin());
									// "0" marks the account as logged in; the cart restore below
									// is skipped when the stored value is "-1".
									dbUser.setIsLogOut("0");
									FileUtil.saveFile(Login1Activity.this,"member_login",dbUser);
									Session.put("member_login", dbUser);
									
									// Callers coming from ShopForTakeoutActivity skip restoring
									// the cart saved under userId + "shoppingCarFormBeans".
									if(!"ShopForTakeoutActivity".equals(fromFlg)){
										User user = CommonUtils.getUserInfo(Login1Activity.this);
										if(user != null && !"-1".equals(user.getIsLogOut())){
											List<ShoppingCarFormBean> shoppingCarFormBeans = (List<ShoppingCarFormBean>) FileUtil
													.getFile(Login1Activity.this, user.getUserId()+"shoppingCarFormBeans");
											ShoppingCarManager.getInstance(Login1Activity.this);
											ShoppingCarManager.initShoppingCards(shoppingCarFormBeans);
										}
									}
									Message message = new Message();
									message.what = 1;
									finishHandler.sendMessage(message);
							} catch (Exception e) {
								Message message = new Message();
								message.what=1;
								finishHandler.sendMessage(message);
							}
						}
					}).start();
					break;
				// Only these two codes re-enable the login button; a 200 closes the screen
				// instead.
				case 404:
				case 405:
					showMessage("用户名和密码有误");
					findViewById(R.id.btn_login).setClickable(true);
					break;
				default:
					break;
				}
			}};
	
		
		/**
		 * When offline nothing is sent, so the dialog and the disabled button from onClick are
		 * both undone right here.
		 */
		private void login(String username,String password){	
			if(!HttpUtils.isNetworkConnected(this)){
				showNetMessage();
				dismisProgressDialog();
				findViewById(R.id.btn_login).setClickable(true);
			}else{
				UserFormBean userFormBean = new UserFormBean();
				userFormBean.setUser_phone(username);
				userFormBean.setUser_pwd(password);
				userFormBean.setApp_code(OssCommonUtil.getAppVersion(getApplicationContext()));
				userFormBean.setM_equ_id(OssCommonUtil.getDeviceID(getApplicationContext()));
				userFormBean.setM_app_id("1");
				userFormBean.setSystem_type("0");
				WelcomeActivity.setPushInfo(userFormBean,this);
				// The reply comes back asynchronously as a message on handler, with the status
				// code in its what field.
				loadDataFromNet(userFormBean, "login.action", handler );
			}
		}	
		
		private  LinearLayout loading_ll;
		/**
		 * Takes the worker thread's signal and finishes on the main thread; only a caller from
		 * ShopForTakeoutActivity is given result code 1000.
		 */
		private Handler finishHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case 1:
					if (!"ShopForTakeoutActivity".equals(fromFlg)) {
						finish();
					} else {
						Intent it = new Intent();
						setResult(1000, it);
						finish();
					}
					break;
				default:
					break;
				}
			}
		};


	@Override
	public void onNetChange(boolean isNetConnected) {
		// The passed flag is ignored and connectivity is read again, so the bar always shows the
		// current state.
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
		// Checked again on each resume so the bar matches the network state even if no change
		// event arrived while the screen was away.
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
	
}
