/*
 * Shows a price-difference prompt with a title, a content line, confirm and cancel buttons, and a
 * close image that dismisses it. Callers attach their own listeners through the button getters.
 * The views are looked up only in onCreate, so until the dialog is shown the getters return null
 * and the text setters do nothing.
 */
package com.pt365.common.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvilin.errands.R;

/**
 * 差价提示框
 */
public class DifferenceDialog extends Dialog {
	private ImageView img_close;
	private TextView txt_askDialog_title;
	private TextView txt_askDialog_content;
	private Button btn_askDialog_confirm;
	private Button btn_askDialog_cancel;

	/**
	 * Returns null until onCreate has run.
	 */
	public Button getBtn_askDialog_cancel() {
		return btn_askDialog_cancel;
	}


	public DifferenceDialog(Context context) {
		super(context, R.style.askDialog);
	}

	public Button getBtn_askDialog_confirm() {
		return btn_askDialog_confirm;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_difference);
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		int width = LayoutParams.MATCH_PARENT;
		int height = LayoutParams.WRAP_CONTENT;
		getWindow().setLayout(width, height);
		txt_askDialog_title = (TextView) findViewById(R.id.txt_askDialog_title);
		txt_askDialog_content = (TextView) findViewById(R.id.txt_askDialog_content);
		btn_askDialog_confirm = (Button) findViewById(R.id.btn_askDialog_confirm);
		btn_askDialog_cancel = (Button) findViewById(R.id.btn_askDialog_cancel);
		img_close = (ImageView) findViewById(R.id.img_close);
		img_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DifferenceDialog.this.dismiss();
			}
		});

	}

	/**
	 * The null check drops calls made before onCreate, so set the text after show().
	 */
	public void setCancelText(String cancelText) {
		if (btn_askDialog_cancel != null) {
			btn_askDialog_cancel.setText(cancelText);
		}
	}

	public void setConfirmText(String confirmText) {
		if (btn_askDialog_confirm != null) {
			btn_askDialog_confirm.setText(confirmText);
		}
	}

	public void setContent(String content) {
		if (txt_askDialog_content != null) {
			txt_askDialog_content.setText(content);
		}
	}

	public void setTitle(String title) {
		if (txt_askDialog_title != null) {
			txt_askDialog_title.setText(title);
		}
	}

	/**
	 * This has no null check, so calling it before onCreate throws NullPointerException.
	 */
	public void setTitle_GONE(){
		txt_askDialog_title.setVisibility(View.GONE);
	}

	/**
	 * toString() drops all spans, so styling in the builder is not shown; only the plain text is.
	 */
	public void setContent(SpannableStringBuilder content) {
		if (txt_askDialog_content != null) {
			txt_askDialog_content.setText(content.toString());
		}
	}
}
