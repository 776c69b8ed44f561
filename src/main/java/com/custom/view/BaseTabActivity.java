/*
 * Base activity for tab screens that keeps the screen on while it is visible and closes itself
 * when the SYSTEM_EXIT broadcast arrives. It also offers subclasses three kinds of dialog: a
 * custom loading dialog, a ProgressDialog and an AlertDialog. Each kind has its own field, and the
 * show, update and dismiss helpers all act on that field. The receiver is registered in onCreate
 * and unregistered in onDestroy. A screen wake lock is acquired in onResume and released in
 * onPause.
 */
package com.custom.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvilin.errands.R;
import com.util.CommonUtils;
import com.util.ThreadPoolManager;

public class BaseTabActivity extends FragmentActivity {
	/**
	 * Holds the dialog built by showProgressDialog; endProgressDialog nulls it, which turns the
	 * later update calls into no-ops.
	 */
	private ProgressDialog progressDialog = null;
	private AlertDialog alertDialog;
	private static final String TAG = "ErrandsBaseActivity";
	/**
	 * Only the most recently created loading dialog is kept, so dismisProgressDialog and
	 * updateProgressDialog act on that one alone.
	 */
	private Dialog loadingDialog;
	private String flg = "-1";
	private MyReceiver receiver;
	/**
	 * Any activity of this class that is still alive when this action is broadcast calls finish().
	 */
	public static final String SYSTEM_EXIT = "com.example.exitsystem.system_exit";
	/**
	 * Time when the loading dialog was shown; the key listener measures the one-minute timeout
	 * from here.
	 */
	private long mPreClickTime = 0;
	private PowerManager.WakeLock wakeLock = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		IntentFilter filter = new IntentFilter();
		filter.addAction(SYSTEM_EXIT);
		receiver = new MyReceiver();
		// Unregistered in onDestroy; the two calls must stay paired across the lifecycle.
		registerReceiver(receiver, filter);
	}

	protected void onResume() {
		super.onResume();
		// Paired with releaseWakeLock in onPause, so the lock is held only while the activity is
		// in the foreground.
		acquireWakeLock(this);
	}

	public void acquireWakeLock(Context context) {
		// The null check keeps repeated calls from creating and acquiring a second lock.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
			wakeLock.acquire();
		}
	}

	public void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			// Resetting to null lets the next onResume create and acquire a fresh lock.
			wakeLock = null;
		}
	}

	protected void onPause() {
		super.onPause();
		releaseWakeLock();
	}

	/**
	 * Builds the dialog from R.layout.loading_dialog, shows it right away and returns it, and
	 * stores it in loadingDialog.
	 */
	public Dialog createLoadingDialog(Context context, String msg, final boolean cancelable) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		tipTextView.setText(msg);
		loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(cancelable);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		loadingDialog.show();
		mPreClickTime = System.currentTimeMillis();
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// This fires for every key event, including both down and up. For a cancelable
				// dialog, only the release of the back key cancels the pooled tasks and closes the activity.
				if (cancelable) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
						ThreadPoolManager.getInstance().cacelTask();
						finish();
					}
				} else {
					long curClickTime = System.currentTimeMillis();
					// A non-cancelable dialog becomes cancelable after more than a minute
					if ((curClickTime - mPreClickTime) / 1000 > 60) {
						if (loadingDialog != null) {
							loadingDialog.setCancelable(true);
							// The captured cancelable flag is still false and the start time is
							// now 0, so each later key event passes this test again and cancels
							// pooled tasks again.
							mPreClickTime = 0;
							ThreadPoolManager.getInstance().cacelTask();
						}
					}
					Log.e("=====================", (curClickTime - mPreClickTime) + "========");
				}
				// The key is never consumed, so the dialog's default back handling still runs and
				// cancels it once it is cancelable.
				return false;
			}
		});
		return loadingDialog;

	}

	protected void dismisProgressDialog() {
		// Any Throwable from dismiss is logged and swallowed, so the caller does not need its own
		// guard.
		try {
			if (loadingDialog != null)
				loadingDialog.dismiss();
		} catch (Throwable e) {
			Log.e("BaseActivity", "dismis progress dialog fail");
		}
	}

	protected void endProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	protected void updateProgressDialog(String text) {
		if (loadingDialog != null) {
			TextView tipTextView = (TextView) loadingDialog.findViewById(R.id.tipTextView);
			tipTextView.setText(text);
		}
	}

	protected void setCountParam(String flg) {
		this.flg = flg;
	}

	protected void showProgressDialog(int title, boolean cancelabel, DialogInterface.OnKeyListener keyListener, int num, int max) {
		// num is passed through as the ProgressDialog style, and max is applied only after the
		// dialog has been created and shown.
		showProgressDialog(getString(title), null, cancelabel, keyListener, num);
		if (progressDialog != null) {
			progressDialog.setMax(max);
		}
	}

	protected void updateProgressMax(int fileSize) {
		if (progressDialog != null) {
			// Switches the dialog from the spinning indeterminate mode to a determinate bar whose
			// range is fileSize.
			progressDialog.setIndeterminate(false);
			progressDialog.setMessage(null);
			progressDialog.setMax(fileSize);
		}
	}

	private void showProgressDialog(String title, String msg, boolean cancelabel, DialogInterface.OnKeyListener keyListener, int num) {
		progressDialog = new ProgressDialog(BaseTabActivity.this);
		if (!CommonUtils.isEmpty(title)) {
			progressDialog.setTitle(title);
		}
		progressDialog.setIndeterminate(true);
		if (!CommonUtils.isEmpty(msg)) {
			progressDialog.setMessage(msg);
		}
		progressDialog.setCancelable(cancelabel);
		progressDialog.setOnKeyListener(keyListener);
		progressDialog.setProgressStyle(num);
		progressDialog.setCanceledOnTouchOutside(false);

		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	protected void updateProgressIncrement(int diff) {
		if (progressDialog != null) {
			progressDialog.incrementProgressBy(diff);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		flg = "-1";
	}

	protected void showAlertDialog(int icon, int title, int buttonLabel, DialogInterface.OnClickListener listener, int message, Object... args) {
		// Passes a null negative listener, so only a positive button can appear.
		showAlertDialog(icon, title, buttonLabel, listener, message, null, message, args);
	}

	protected void showAlertDialog(int icon, int title, int positiveButtonLabel, DialogInterface.OnClickListener listener, int negativeButtonLabel,
			DialogInterface.OnClickListener negativeListener, int message, Object... args) {
		AlertDialog.Builder alertDiaLogBuilder = new AlertDialog.Builder(this);
		alertDiaLogBuilder = alertDiaLogBuilder.setIcon(icon).setTitle(title);
		// A negative message id leaves the dialog with a title and no message; when args are
		// given, the string is formatted with them.
		if (message >= 0) {
			if (CommonUtils.isEmpty(args)) {
				alertDiaLogBuilder = alertDiaLogBuilder.setMessage(message);
			} else {
				alertDiaLogBuilder = alertDiaLogBuilder.setMessage(getString(message, args));
			}
		}

		// Buttons are added only when a positive listener is given, and a negative button only
		// when both listeners are non-null.
		if (listener != null) {
			alertDiaLogBuilder = alertDiaLogBuilder.setPositiveButton(positiveButtonLabel, listener);

			if (negativeListener != null) {
				alertDiaLogBuilder = alertDiaLogBuilder.setNegativeButton(negativeButtonLabel, negativeListener);
			}
		}

		alertDialog = alertDiaLogBuilder.create();
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});

		alertDialog.show();
	}

	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast delivered through the SYSTEM_EXIT filter closes this activity.
			finish();
		}
	}

}
