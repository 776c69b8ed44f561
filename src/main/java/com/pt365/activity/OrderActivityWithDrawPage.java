/*
 * Confirmation screen shown after a withdrawal. It reads four intent extras, shows only "message"
 * in the bound text view, and closes when the finish button is tapped.
 */
package com.pt365.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pt365.common.BaseActivity;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.order_activity_withdraw_success)
public class OrderActivityWithDrawPage extends BaseActivity {

	@ViewInject(R.id.textView53)
	private TextView titleText;
	private String dataMessage;
	private String messageColor;
	private String message;
	private String messageColorText;
	/**
	 * Bound to the same id as titleText, so both fields refer to one TextView.
	 */
	@ViewInject(R.id.textView53)
	private TextView messageView;
	@ViewInject(R.id.finish)
	private Button finishButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StatusBarUtil.applyActivityStatusBarColorWithAlpha(this,getResources().getColor(R.color.white),0);
		StatusBarUtil.setStatusBarDarkMode(this);

		initTitle_V2("提现成功");

		// Only message is displayed; the other three extras are read but not shown.
		message = getIntent().getStringExtra("message");
		messageColorText = getIntent().getStringExtra("messageColorText");
		dataMessage = getIntent().getStringExtra("datamessage");
		messageColor = getIntent().getStringExtra("messageColor");

		messageView.setText(message);

		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
