/*
 * Shows four font size rows and returns the tapped choice to the caller as result code 1 to 4
 * (small up to largest), then closes. The caller reads only the result code, because the returned
 * Intent stays empty.
 */
package com.fenvilin.errands.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.custom.view.BaseActivity;
import com.fenvilin.errands.R;

public class FontSizeActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout fontSize_small;

    private RelativeLayout fontSize_middle;

    private RelativeLayout fontSize_big;

    private RelativeLayout fontSize_most;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_font_size);

		findViewById(R.id.fontSize_small).setOnClickListener(this);
		findViewById(R.id.fontSize_middle).setOnClickListener(this);
		findViewById(R.id.fontSize_big).setOnClickListener(this);
		findViewById(R.id.fontSize_most).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// An empty Intent; the chosen size travels only in the result code.
		Intent it = new Intent();
		switch (v.getId()) {
        case R.id.fontSize_small:
        	setResult(1, it);
            finish();
            return;
        case R.id.fontSize_middle:
        	setResult(2, it);
            finish();
            return;
        case R.id.fontSize_big:
        	setResult(3, it);
            finish();
            return;
        case R.id.fontSize_most:
        	setResult(4, it);
            finish();
            return;
        default:
            break;
        }
		// Reached only for a view id other than the four rows, which return early, so the caller
		// gets code 5.
		setResult(5, it);
		finish();
	}

}
