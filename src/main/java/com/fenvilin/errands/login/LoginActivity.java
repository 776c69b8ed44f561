package com.fenvilin.errands.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.custom.view.BaseActivity;
import com.fenvilin.errands.R;

/**
 * The old version's login: two tabs, login with an SMS code (LoginBySms) and with the account's password
 * (LoginByAccountFragment). The fragments read this screen's extras ("fromFlg") and finish it on success.
 */
public class LoginActivity extends BaseActivity {

	private Fragment smsFragment;
	private Fragment accountFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_tab_layout);
		((TextView) findViewById(R.id.head_center)).setText("登录");
		((TextView) findViewById(R.id.tab_01)).setText("短信登录");
		((TextView) findViewById(R.id.tab_02)).setText("密码登录");
		showTab(0);
	}

	private void showTab(int index) {
		Fragment fragment;
		if (index == 0) {
			if (smsFragment == null) {
				smsFragment = new LoginBySms();
			}
			fragment = smsFragment;
		} else {
			if (accountFragment == null) {
				accountFragment = new LoginByAccountFragment();
			}
			fragment = accountFragment;
		}
		findViewById(R.id.tab_01).setSelected(index == 0);
		findViewById(R.id.tab_02).setSelected(index == 1);
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tab_01:
			showTab(0);
			break;
		case R.id.tab_02:
			showTab(1);
			break;
		default:
			break;
		}
	}
}
