/*
 * Lets the user edit four invoice fields, prefilled from intent extras, and returns them to the
 * caller. Confirm checks the three required fields in order, showing a toast and stopping at the
 * first empty one; description may be left empty. When the checks pass, the four values go back as
 * extras under the same keys with result code 100, and the screen finishes.
 */
package com.pt365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pt365.common.BaseActivity;
import com.pt365.utils.ToastUtils;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

public class InvoiceRemarkActivity extends BaseActivity{
	
	private EditText descriptionEdit;
	private EditText userNumEdit;
	private EditText registerInfoEdit;
	private EditText bankNumEdit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_remark);
		StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white),0);
		StatusBarUtil.setStatusBarDarkMode(this);
		initTitle_V2("按月份开票");
		descriptionEdit = (EditText) findViewById(R.id.edt_remark_description);
		userNumEdit = (EditText) findViewById(R.id.edt_remark_userNum);
		registerInfoEdit = (EditText) findViewById(R.id.edt_remark_registerInfo);
		bankNumEdit = (EditText) findViewById(R.id.edt_remark_bankNum);
		Intent intent = getIntent();
		String description = intent.getStringExtra("description");
		String userNum = intent.getStringExtra("userNum");
		String registerInfo = intent.getStringExtra("registerInfo");
		String bankNum = intent.getStringExtra("bankNum");
		// A missing extra comes back as null and is shown as empty text rather than passed to
		// setText.
		descriptionEdit.setText(description==null?"":description);
		userNumEdit.setText(userNum==null?"":userNum);
		registerInfoEdit.setText(registerInfo==null?"":registerInfo);
		bankNumEdit.setText(bankNum==null?"":bankNum);
		
		findViewById(R.id.btn_remark_confirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String description = descriptionEdit.getText().toString();
				String userNum = userNumEdit.getText().toString();
				String registerInfo = registerInfoEdit.getText().toString();
				String bankNum = bankNumEdit.getText().toString();
				// The checks run in this order, so with both userNum and bankNum empty only the
				// userNum message appears.
				if(TextUtils.isEmpty(userNum)){
					ToastUtils.show(InvoiceRemarkActivity.this, "纳税人识别号不能为空!");
					return;
				}
				if(TextUtils.isEmpty(registerInfo)){
					ToastUtils.show(InvoiceRemarkActivity.this, "地址电话不能为空!");
					return;
				}
				if (TextUtils.isEmpty(bankNum)){
					ToastUtils.show(InvoiceRemarkActivity.this, "开户行及账号不能为空!");
					return;
				}

				Intent intent = new Intent();
				intent.putExtra("description", description);
				intent.putExtra("userNum", userNum);
				intent.putExtra("registerInfo", registerInfo);
				intent.putExtra("bankNum", bankNum);
				// Callers receive code 100 rather than RESULT_OK; backing out of the screen sets
				// no result here.
				setResult(100, intent);
				finish();
			}
		});
		
	}

}
