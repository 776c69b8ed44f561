/*
 * Handles string responses from xUtils requests. It logs each result and parses it into obj. It
 * clears canContinue when the text is not a JSON object, when errorcode is missing, or when
 * errorcode is "1". Both fields are protected so code that extends this class can read them after
 * the base onSuccess runs. HTTP failures show a toast with code, message and body. Any other
 * failure is only logged. onFinished then closes the shared loading dialog.
 */
package com.pt365.common.http;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pt365.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class HttpCallbackWeb implements Callback.CommonCallback<String> {

	/**
	 * Null until onSuccess runs, and stays null if the body did not parse.
	 */
	protected JSONObject obj;
	/**
	 * Starts true and is only ever set false, so a reused instance keeps a failed state.
	 */
	protected boolean canContinue = true;
	private Activity context;
	private HttpCommonParamsWeb callParams;
	private boolean isDismiss = true;

	private static List<Activity> activityList = new ArrayList<>();
	private static List<RequestParams> paramsList = new ArrayList<>();
	private static List<HttpCallbackWeb> callbackList = new ArrayList<>();
	private static boolean frist = true;

	public HttpCallbackWeb(Activity context, HttpCommonParamsWeb params) {
		this.context = context;
		this.callParams = params;
	}

	@Override
	public void onCancelled(CancelledException e) {

	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		Log.d("onError>>" + callParams.getUri(), "result>>" + ex.getMessage());
		// Other throwables, such as timeouts, get no toast.
		if (ex instanceof HttpException) { // 网络错误
			HttpException httpEx = (HttpException) ex;
			int responseCode = httpEx.getCode();
			String responseMsg = httpEx.getMessage();
			String errorResult = httpEx.getResult();
			DialogUtils.showToast(context, "code:" + responseCode + ";错误信息:" + responseMsg + ";错误结果:" + errorResult);
		}
	}

	@Override
	public void onFinished() {
		// xUtils calls this after onSuccess or onError, so the loading dialog is closed in
		// either case.
		if (isDismiss) {
			DialogUtils.dismissLoadingDialog();
		}
	}

	@Override
	public void onSuccess(String result) {
		Log.d("onSuccess>>" + callParams.getUri(), "result>>" + result);
		obj = JSON.parseObject(result);
		if (obj == null) {
			DialogUtils.showToast(context, "获取数据错误，json数据不正确");
			canContinue = false;

		} else if (obj.getString("errorcode")==null){
			DialogUtils.showToast(context, "请求异常，请您稍后尝试");
			canContinue = false;


		}else if ("1".equals(obj.getString("errorcode"))) {
			canContinue = false;
		}
	}


}
