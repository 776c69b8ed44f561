/*
 * Reuses the about_us layout, turning its text into an invitation line and showing its button, and
 * answers a click on that button by starting a plain-text share.
 */
package com.fenvilin.errands.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.custom.view.BaseActivity;
import com.fenvilin.errands.R;

/**
 * Invite friends: the button hands an invitation naming the app to the system's share chooser.
 */
public class InviteActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		((TextView) findViewById(R.id.head_center)).setText("邀请好友");
		((TextView) findViewById(R.id.text)).setText("把" + getString(R.string.app_name) + "推荐给好友");
		Button shareBtn = (Button) findViewById(R.id.btn_ok);
		shareBtn.setText("邀请");
		// Made visible here; AboutUsActivity leaves this button untouched.
		shareBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clicks on any other view get only the base class handling.
		if (v.getId() == R.id.btn_ok) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, "我在用" + getString(R.string.app_name) + "，推荐你也试试！");
			// createChooser makes the user pick the target app each time instead of reusing a
			// default.
			startActivity(Intent.createChooser(share, "邀请好友"));
		}
	}
}
