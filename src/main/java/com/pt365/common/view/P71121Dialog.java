/*
 * Shows at once a dialog for typing a four-character code into a FillBlankView, with a confirm
 * button and an exit control. The confirm button turns orange and clickable only when exactly four
 * characters are filled, and grey and disabled otherwise. The caller reads the code through
 * getcode, usually from the listener given to setOnClickRightListener.
 */
package com.pt365.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvilin.errands.R;

public class P71121Dialog {
	Dialog dialog;
	private FillBlankView mFillBlankView;
	TextView btn;


	public P71121Dialog(final Context context, String message) {
		View view = View.inflate(context, R.layout.order_dialog_p71121, null);
		TextView exit00 = (TextView) view.findViewById(R.id.exit00);
		btn = (TextView) view.findViewById(R.id.negativeButton);
		mFillBlankView = (FillBlankView) view.findViewById(R.id.fill_blank_view);

		// A tap on the input focuses it and asks for the soft keyboard.
		mFillBlankView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showInputMethod(mFillBlankView);
			}

		});

		mFillBlankView.setOnTextMatchedListener(new FillBlankView.OnTextMatchedListener() {
			@Override
			public void matched(boolean b, String originalText) {
				// Checks the filled length, not the matched flag, so any four characters enable
				// the button.
				if ( mFillBlankView.getFilledText().length()==4){
					btn.setBackgroundResource(R.drawable.common_orange_btn);
					btn.setClickable(true);
					btn.setEnabled(true);
				} else  {
					btn.setBackgroundResource(R.drawable.common_gray_btn);
					btn.setClickable(false);
					btn.setEnabled(false);
				}
			}
		});

		exit00.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		dialog = new Dialog(context, R.style.dialog_style);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.show();

	}

	/**
	 * FillBlankView is passed in here, so it is an EditText; focus is made possible and requested
	 * before showSoftInput.
	 */
	private void showInputMethod(EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(editText, 0);
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public String getcode() {
		return mFillBlankView.getFilledText();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	/**
	 * Takes P111Dialog's listener type, not the nested one below. Unlike P111Dialog, a click does
	 * not dismiss, so the listener must call dismiss once it has read getcode.
	 */
	public void setOnClickRightListener(final P111Dialog.OnClickRightListener onClickRightListener) {
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickRightListener != null) {
					onClickRightListener.onClickRight();
				}
			}
		});
	}

	public interface OnClickRightListener {
		void onClickRight();
	}
}
