/*
 * Feedback screen: the submit button reads the text box and shows a dialog that either asks for
 * input or reports success. The back button opens IndexActivity as a new activity and leaves this
 * one running.
 */
package com.fenvilin.errands.more;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.custom.view.BaseActivity;
import com.fenvilin.errands.IndexActivity;
import com.fenvilin.errands.R;

public class SuggestBackActivity extends BaseActivity{
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_suggest_back);
		
		ImageButton back = (ImageButton)findViewById(R.id.more_back);
		Button tijiao = (Button)findViewById(R.id.more_tijiao);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SuggestBackActivity.this, IndexActivity.class);
				startActivity(intent);
			}
		});
		
		tijiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is looked up again on each click, so it always reads the current text.
				EditText et = (EditText)findViewById(R.id.more_feedback);
				String s = et.getText().toString();
				AlertDialog.Builder builder = new AlertDialog.Builder(SuggestBackActivity.this);
				// Only a truly empty string counts as missing; text made of spaces alone still
				// gets the success dialog.
				if(s.equals("")){
					builder.setMessage("请输入您的意见哦！");
					builder.setPositiveButton("确定", null);
					builder.show();
				}else{
					builder.setMessage("提交成功！");
					builder.setPositiveButton("确定", null);
					builder.show();
				}
			}
		});
	}
}
