/*
 * Changes the signed-in user's password. The phone from stored user info is shown, and the form is
 * checked locally, including the old password against the stored encoded one. A background thread
 * then posts the new password to changePwd.action. On success the stored user gets the new encoded
 * password and is saved both to the member_login file and to Session, so later checks compare
 * against it. Results return through the handler, which hides the loading bar and shows the
 * server's tips.
 */
package com.fenvilin.errands.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt365.BaseApplication;
import com.custom.view.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.green.pt365_data_interface.ParameterObject;
import com.green.pt365_data_interface.user.UserFormBean;
import com.net.http.HttpUtils;
import com.fenvilin.errands.R;
import com.fenvilin.errands.bean.User;
import com.util.CommonUtils;
import com.util.DataUtils;
import com.util.FileUtil;
import com.util.Session;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;

public class PasswordUpdateActivity extends BaseActivity {
	private static final String TAG = "ErrandsPasswordUpdateActivity";
	private LinearLayout loading_ll;


	private Button modfiy_psw_btn;

	/**
	 * Every message hides the loading overlay first; 2 shows the tips and closes with RESULT_OK,
	 * while 3 shows them and keeps the form open for another try.
	 */
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			loading_ll.setVisibility(View.GONE);
			switch (msg.what) {

			case 2:
				showMessage(String.valueOf(msg.obj));
				PasswordUpdateActivity.this.finish(RESULT_OK, null);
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
		setContentView(R.layout.password_update_layout);
		TextView phoneET = (TextView) findViewById(android.R.id.text1);

		loading_ll = (LinearLayout) findViewById(R.id.loading_ll);
		BaseApplication application = (BaseApplication) getApplication();
		User user = CommonUtils.getUserInfo(PasswordUpdateActivity.this);
		phoneET.setText(user.getUserPhone());
		modfiy_psw_btn = (Button) findViewById(R.id.modfiy_psw_btn);
		modfiy_psw_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updatePassword();
			}
		});
	}

	private void updatePassword() {
		EditText passwordET = (EditText) findViewById(R.id.edit_01);
		if (CommonUtils.isEmpty(passwordET.getText().toString().trim())) {
			showMessage("请输入原密码！");
		} else {
			EditText passwordNewET = (EditText) findViewById(R.id.edit_02);
			if (CommonUtils.isEmpty(passwordNewET.getText().toString().trim())) {
				showMessage("请设置新密码！");
			} else {
				EditText confirmPasswordET = (EditText) findViewById(R.id.edit_03);
				if (CommonUtils.isEmpty(confirmPasswordET.getText().toString().trim())) {
					showMessage("请确定新密码！");
				} else if (!passwordNewET.getText().toString().trim()
						.equals(confirmPasswordET.getText().toString().trim())) {
					showMessage("两次输入的密码不一致！");
				} else {
					if (!HttpUtils.isNetworkConnected(this)) {
						showMessage("请先开启网络！");
					} else {
						User user=CommonUtils.getUserInfo(this);
						// The old password is encoded with DataUtils.enCode without trimming and
						// compared to the stored userPass; a mismatch stops here, and a null user
						// skips this comparison.
						if(user!=null&&!DataUtils.enCode(passwordET.getText().toString()).equals(user.getUserPass())){
							showMessage("原密码错误！");
						}else{
							// Shown before the thread starts and hidden by the handler when the
							// result message arrives.
							loading_ll.setVisibility(View.VISIBLE);
							final String password = passwordNewET.getText().toString().trim();
						
							new Thread(new Runnable() {
								@Override
								public void run() {
									// User info is read again on the worker thread; its id and
									// phone identify the account, and only the new password comes
									// from the form.
									User user=CommonUtils.getUserInfo(PasswordUpdateActivity.this);
									UserFormBean obj=new UserFormBean();
									obj.setUser_id(user.getUserId());
									obj.setUser_phone(user.getUserPhone());
									obj.setUser_pwd(password);
									Gson gson=new Gson();
									Map<String, String> map = new HashMap<String, String>();
									map.put("inputParameter", gson.toJson(obj));
									Message msg = new Message();
									try {
										HttpResponse resp = execute("changePwd.action", map);
										JsonParser parser = new JsonParser();
										JsonElement je = parser.parse(new InputStreamReader(resp.getEntity()
												.getContent()));
										ParameterObject parameterObject = gson.fromJson(je.getAsString(),
												ParameterObject.class);
										// Flag "0" means the password changed: the local copy is
										// updated before message 2, so the next old-password check
										// uses the new value.
										if ("0".equals(parameterObject.getResultFlag())) {
											user.setUserPass(DataUtils.enCode(password));
											FileUtil.saveFile(PasswordUpdateActivity.this, "member_login", user);
											Session.put("member_login", user);
											msg.what = 2;
										} else {
											msg.what = 3;
										}
										msg.obj = parameterObject.getResultTips();
									} catch (Exception e) {
										msg.what = 3;
										msg.obj = "密码修改失败！";
										return;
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
}
