/*
 * Shows the settings screen by inflating its layout on creation, with no further logic of its own.
 */
package com.fenvilin.errands.my;

import android.os.Bundle;

import com.custom.view.BaseActivity;
import com.fenvilin.errands.R;

public class SetupActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setup_layout);
		
	}

}
