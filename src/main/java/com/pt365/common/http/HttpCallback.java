package com.pt365.common.http;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.LoginUtils;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * The app's answer handler for xUtils requests. onSuccess parses the answer into obj; subclasses
 * call super first and go on only while canContinue holds. errorcode 100 is a success, any other
 * code is left to the subclass (most show the answer's message), except SESSION_EXPIRED: the login
 * is gone on the server, so the saved login is cleared and the login screen opens.
 */
public class HttpCallback implements Callback.CommonCallback<String> {

	/** errorcode of a success. */
	public static final int SUCCESS = 100;
	/** errorcode of an answer to a request that needs a login and carries no live session. */
	public static final String SESSION_EXPIRED = "1";
	/** The login screen, by name: the screens are built on this class. */
	private static final String LOGIN_SCREEN = "com.pt365.activity.LoginActivity";

	public JSONObject obj;
	public boolean canContinue = true;
	protected Activity context;
	protected RequestParams callParams;
	/** false for requests made without a login (SMS code, password reset, login itself). */
	private boolean checkLogin = true;
	/** false when the caller dismisses the loading dialog itself after a success. */
	private boolean isDismiss = true;

	public HttpCallback(Activity context, RequestParams params) {
		this.context = context;
		this.callParams = params;
	}

	public HttpCallback(Activity context, RequestParams params, boolean checkLogin) {
		this(context, params);
		this.checkLogin = checkLogin;
	}

	public HttpCallback(Activity context, RequestParams params, boolean checkLogin, boolean isDismiss) {
		this(context, params, checkLogin);
		this.isDismiss = isDismiss;
	}

	@Override
	public void onSuccess(String result) {
		Log.d("onSuccess>>" + (callParams == null ? "" : callParams.getUri()), "result>>" + result);
		try {
			obj = JSON.parseObject(result);
		} catch (Exception e) {
			obj = null;
		}
		if (obj == null) {
			DialogUtils.showToast(context, "获取数据错误，json数据不正确");
			canContinue = false;
		} else if (obj.getString("errorcode") == null) {
			DialogUtils.showToast(context, "请求异常，请您稍后尝试");
			canContinue = false;
		} else if (SESSION_EXPIRED.equals(obj.getString("errorcode"))) {
			canContinue = false;
			if (checkLogin) {
				onSessionExpired();
			}
		}
	}

	/** Clears the saved login and sends the user to the login screen. */
	protected void onSessionExpired() {
		String message = obj.getString("message");
		DialogUtils.showToast(context, message == null || message.length() == 0 ? "登录已失效，请重新登录" : message);
		LoginUtils.clearLoginState(context);
		if (context != null && !LOGIN_SCREEN.equals(context.getClass().getName())) {
			Intent intent = new Intent();
			intent.setClassName(context, LOGIN_SCREEN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		canContinue = false;
		Log.d("onError>>" + (callParams == null ? "" : callParams.getUri()), "result>>" + ex.getMessage());
		if (ex instanceof HttpException) { // 网络错误
			HttpException httpEx = (HttpException) ex;
			DialogUtils.showToast(context, "网络请求失败(" + httpEx.getCode() + ")，请稍后重试");
		}
	}

	@Override
	public void onCancelled(CancelledException cex) {
	}

	@Override
	public void onFinished() {
		// A failed request always closes the loading dialog; a successful one only when the caller
		// did not take that over.
		if (isDismiss || !canContinue) {
			DialogUtils.dismissLoadingDialog();
		}
	}
}
