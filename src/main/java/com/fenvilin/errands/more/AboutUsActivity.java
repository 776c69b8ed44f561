/*
 * Fills the header and the text view of the about_us layout once in onCreate and does nothing
 * else.
 */
package com.fenvilin.errands.more;

import android.os.Bundle;
import android.widget.TextView;

import com.custom.view.BaseActivity;
import com.fenvilin.errands.R;
import com.util.OssCommonUtil;

/**
 * About the app: its name and the installed version.
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// InviteActivity reuses this same layout.
		setContentView(R.layout.about_us);
		((TextView) findViewById(R.id.head_center)).setText("关于我们");
		((TextView) findViewById(R.id.text)).setText("版本号：" + OssCommonUtil.getAppVersion(this));
	}
}
