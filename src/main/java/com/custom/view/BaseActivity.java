/*
 * Gives the old screens a shared request path. loadDataFromNet turns the input into JSON on a new
 * thread, posts it through execute, parses the reply into a ParameterObject and sends a 200, 404
 * or 405 message to a Handler. The default Handler stores the result in parameterObject, then
 * calls either the registered NetDataAble or the loadFail and loadDataFail hooks plus a toast.
 * Screens set their NetDataAble before requesting and read getParameterObject in loadData. The
 * loading dialog, filter popup, toasts and preferences are separate helpers.
 */
package com.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvilin.errands.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.green.pt365_data_interface.ParameterObject;
import com.net.http.HttpConnectionUtils;
import com.util.ThreadPoolManager;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the old version's screens: toasts, the loading dialog, posting ".action" requests with the
 * "inputParameter" JSON and handing the answer to NetDataAble, the filter popup and saved preferences.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	public interface NetDataAble {
		public void loadData();
	}

	/**
	 * Replaced on every handled reply; screens read it in loadData or the fail hooks.
	 */
	protected ParameterObject parameterObject;
	protected boolean isFirstLoad = true;
	/**
	 * Both colours are read from resources in onCreate and are 0 before it.
	 */
	protected int FONT_DEFAULT_COLOR;
	protected int FONT_SELECT_COLOR;
	protected ViewGroup popupContainer;
	protected PopupWindow popupWindow;

	/**
	 * Called only on success; without one, a reply just updates parameterObject.
	 */
	private NetDataAble netDataAble;
	private Dialog loadingDialog;
	/**
	 * Moment the loading dialog was shown, used to let a non-cancellable dialog be cancelled after
	 * a minute.
	 */
	private long mPreClickTime = 0l;

	/**
	 * Built with the creating thread's Looper, so replies are handled on the thread that made the
	 * activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// 200 means the reply's resultFlag was "0".
			case 200:
				parameterObject = (ParameterObject) msg.obj;
				if (netDataAble != null) {
					netDataAble.loadData();
				}
				break;
			// 404 means the server answered with another flag; its tips become the toast.
			case 404:
				parameterObject = (ParameterObject) msg.obj;
				loadFail();
				loadDataFail(msg.what);
				showMessage(parameterObject.getResultTips());
				break;
			case 405:
				// no answer: the screens read an empty result
				parameterObject = new ParameterObject();
				loadFail();
				loadDataFail(msg.what);
				showMessage("当前网络不稳定，请稍后再试！");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FONT_DEFAULT_COLOR = getResources().getColor(android.R.color.darker_gray);
		FONT_SELECT_COLOR = getResources().getColor(R.color.orange);
	}

	/**
	 * Click handler of the screens' views; the header's back button (head_left) closes the screen,
	 * subclasses handle their own views after calling this.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.head_left) {
			finish();
		}
	}

	public void showMessage() {
		showMessage("此功能正在研发中……");
	}

	public void showNetMessage() {
		showMessage("请先开启网络！");
	}

	public void showMessage(String message) {
		// Duration 0 is Toast.LENGTH_SHORT.
		showMessage(message, 0);
	}

	public void showMessage(String message, int duration) {
		Toast.makeText(this, message, duration).show();
	}

	/** Reads a saved string preference of the preferences file name; "" when unset. */
	public String readPreferences(String name, String key) {
		SharedPreferences sp = getSharedPreferences(name, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	/**
	 * Each map entry becomes one form field; a HashMap gives no fixed field order.
	 */
	protected ArrayList<NameValuePair> convertMapToPostPair(Map<String, String> postParams) {
		ArrayList<NameValuePair> namepair = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> e : postParams.entrySet()) {
			namepair.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		}
		return namepair;
	}

	public HttpResponse execute(String action, Map<String, String> postParams) throws ClientProtocolException, IOException {
		// The action name is appended to a fixed server base path.
		HttpPost request = new HttpPost("https://203.0.113.10:8090/pt365_app_server/" + action);
		// Fields are encoded as UTF-8 so non-ASCII text in the JSON arrives intact.
		request.setEntity(new UrlEncodedFormEntity(convertMapToPostPair(postParams), "UTF-8"));
		// Blocks until the reply arrives; loadDataFromNet calls it from its own thread.
		return HttpConnectionUtils.execute(this, request);
	}

	public void loadDataFromNet(final Object inputObject, final String action, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Sent in finally, so the handler gets exactly one message per request, even on
				// failure.
				Message msg = new Message();
				Gson gson = new Gson();
				Map<String, String> postParams = new HashMap<String, String>();
				// The whole input goes as a single form field holding its JSON.
				postParams.put("inputParameter", gson.toJson(inputObject));
				try {
					JsonElement je = new JsonParser().parse(new InputStreamReader(execute(action, postParams).getEntity().getContent()));
					// The reply body is read as a JSON string whose content is itself JSON:
					// getAsString unwraps the outer string before ParameterObject is parsed. Any
					// network or parse failure ends as 405.
					ParameterObject result = gson.fromJson(je.getAsString(), ParameterObject.class);
					// A resultFlag of "0" is success; any other flag, null included, gives 404.
					msg.what = "0".equals(result.getResultFlag()) ? 200 : 404;
					msg.obj = result;
				} catch (Exception e) {
					// msg.obj stays null here, which is why the 405 case builds an empty
					// ParameterObject.
					msg.what = 405;
				} finally {
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	public void loadDataFromNet(Object inputObject, String action) {
		// Replies go to this activity's own Handler; the three-argument form lets a caller route
		// them elsewhere.
		loadDataFromNet(inputObject, action, handler);
	}

	public void loadFail() {
	}

	/** A request failed: what is 404 (the server refused, tips in parameterObject) or 405 (no answer). */
	public void loadDataFail(int what) {
	}

	/** Sets the result for the screen that started this one and closes. */
	public void finish(int resultCode, Intent data) {
		// setResult comes before finish so the result reaches the calling screen.
		setResult(resultCode, data);
		finish();
	}

	/** The filter popup closed; screens reset their filter tabs here. */
	public void onDismiss() {
	}

	public void setNetDataAble(NetDataAble netDataAble) {
		this.netDataAble = netDataAble;
	}

	public ParameterObject getParameterObject() {
		return parameterObject;
	}

	/**
	 * Shows content in a popup under anchor, over a dimmed area (popup_null) that hands its click to the screen.
	 */
	protected void initPopupWindow(View anchor, View content) {
		// Each call builds a new container and PopupWindow and stores them in the fields,
		// replacing the previous ones.
		popupContainer = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.popup_type_container, null);
		ViewGroup holder = (ViewGroup) popupContainer.findViewById(R.id.popup_content);
		// The same content view may be shown again; it is detached from its old container first
		// because a view takes only one parent.
		if (content.getParent() != null) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		holder.addView(content);
		// BaseActivity implements View.OnClickListener, so this holds for every screen and taps on
		// the dimmed area reach onClick.
		if (this instanceof View.OnClickListener) {
			popupContainer.findViewById(R.id.popup_null).setOnClickListener((View.OnClickListener) this);
		}
		popupWindow = new PopupWindow(popupContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// A background drawable together with outside touches lets a tap outside dismiss the
		// popup, which then calls onDismiss.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				BaseActivity.this.onDismiss();
			}
		});
		popupWindow.showAsDropDown(anchor);
	}

	/**
	 * Stores the dialog in loadingDialog, so dismisProgressDialog closes only the latest one. On a
	 * failure the field is returned as it stands, which may be an earlier dialog or null.
	 */
	public Dialog createLoadingDialog(Context context, String message, final boolean cancelable) {
		try {
			View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
			LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
			TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
			tipTextView.setText(message);
			loadingDialog = new Dialog(context, R.style.loading_dialog);
			loadingDialog.setCancelable(cancelable);
			loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			loadingDialog.show();
			// Start of the one-minute wait checked in the key listener.
			mPreClickTime = System.currentTimeMillis();
			loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (cancelable) {
						// Back on a cancellable dialog also asks ThreadPoolManager to cancel its
						// task.
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
							ThreadPoolManager.getInstance().cacelTask();
						}
					} else if ((System.currentTimeMillis() - mPreClickTime) / 1000 > 60 && loadingDialog != null) {
						// a dialog that cannot be cancelled becomes cancellable after a minute
						loadingDialog.setCancelable(true);
						mPreClickTime = 0;
						ThreadPoolManager.getInstance().cacelTask();
					}
					// false leaves the key to the dialog's own handling, so Back still cancels a
					// cancellable dialog.
					return false;
				}
			});
		} catch (Throwable e) {
			Log.e("BaseActivity", "create dialog fail");
		}
		return loadingDialog;
	}

	public void dismisProgressDialog() {
		try {
			// Does nothing when no dialog was created; any failure while dismissing is only
			// logged.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		} catch (Throwable e) {
			Log.e("BaseActivity", "dismis progress dialog fail");
		}
	}
}
