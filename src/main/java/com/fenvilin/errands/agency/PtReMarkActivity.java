/*
 * Edits a free-text remark: the field is prefilled from the "re_mark" extra, submit returns the
 * current text under the same key, and the back button closes without setting a result.
 */
package com.fenvilin.errands.agency;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.custom.view.BaseActivity;
import com.fenvilin.errands.R;

public class PtReMarkActivity extends BaseActivity {

	private EditText more_feedback;
	private Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.re_mark);
		submit = (Button) this.findViewById(R.id.submit);
		more_feedback = (EditText) this.findViewById(R.id.more_feedback);
		String re_mark = this.getIntent().getStringExtra("re_mark");
		more_feedback.setText(re_mark);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.putExtra("re_mark", more_feedback.getText().toString());
				// Result code 2020 is used instead of RESULT_OK, so the receiving screen must
				// match on that value.
				setResult(2020, it);
				PtReMarkActivity.this.finish();
			}
		});
		ImageButton back = (ImageButton) this.findViewById(R.id.more_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PtReMarkActivity.this.finish();
			}
		});
	}
}
