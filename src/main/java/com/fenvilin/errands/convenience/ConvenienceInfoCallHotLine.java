/*
 * Shows the phone number passed in the "phone" extra with two buttons: cancel finishes the screen,
 * dial opens the dialer with that number filled in.
 */
package com.fenvilin.errands.convenience;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.custom.view.BaseActivity;
import com.fenvilin.errands.R;

/**
 * 便民店拨打热线
 */

public class ConvenienceInfoCallHotLine extends BaseActivity {
	private Intent it;
	private Button cancelBtn;
	private Button dialBtn;
	private TextView phonetx;
	private TextView loaction_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convenience_call_hotline_layout);

		it = getIntent();

		final String phone = it.getStringExtra("phone");

		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		dialBtn = (Button) findViewById(R.id.dialBtn);
		phonetx = (TextView) findViewById(R.id.textView2);
		phonetx.setText(phone);

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		dialBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL only fills in the dialer and places no call; a phone of "12345"
				// gives the uri "tel:12345", and a missing extra gives "tel:null".
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
	}

}
