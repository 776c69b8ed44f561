/*
 * Builds a message dialog with two buttons but does not show it; callers call show(). Each button
 * dismisses the dialog and then calls its listener if one was set, and a button with no setter
 * call has no click listener at all.
 */
package com.pt365.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvilin.errands.R;

public class P111Dialog {
	Dialog dialog;
	Button btn_left, btn_right;

	public P111Dialog(Context context,String message) {
		View view = View.inflate(context, R.layout.order_dialog_p111, null);
		TextView message0 = (TextView) view.findViewById(R.id.message);
		btn_left = (Button) view.findViewById(R.id.positiveButton);
		btn_right = (Button) view.findViewById(R.id.negativeButton);
		dialog = new Dialog(context, R.style.dialog_style);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		message0.setText(message);
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	/**
	 * Replaces any earlier left listener; passing null still makes the button dismiss the dialog.
	 */
	public void setOnClickLeftListener(final OnClickLeftListener onClickListener) {

		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissal comes before the callback, so the dialog is closed even when the
				// listener is null or throws.
				dialog.dismiss();
				if (onClickListener!=null){
					onClickListener.onClickLeft();
				}

			}
		});
	}

	public interface OnClickLeftListener {
		void onClickLeft();
	}
	public void setOnClickRightListener(final OnClickRightListener onClickListener) {
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (onClickListener!=null){
					onClickListener.onClickRight();
				}
			}
		});
	}

	public interface OnClickRightListener {
		void onClickRight();
	}

    public void show(){
        dialog.show();
    }
}
