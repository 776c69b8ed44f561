/*
 * Wraps Volley's error callback. When the listener was built with a context and the app setting
 * allows it, a dialog chosen by error kind is shown first. The error is then always handed to the
 * subclass's onGsonErrorRespinse.
 */
package com.net.http;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.util.MessageDialog;
import com.util.Util;

import org.apache.http.HttpStatus;

public abstract class GsonErrorListener implements Response.ErrorListener {

	private Context mContext = null;
	private MessageDialog messageDialog = null;

	/**
	 * Leaves the context and dialog null, so errors skip the dialog and go straight to the
	 * subclass callback.
	 */
	public GsonErrorListener() {
	}

	public GsonErrorListener(Context context) {
		this.mContext = context;
		messageDialog = new MessageDialog(mContext);
	}

	public abstract void onGsonErrorRespinse(VolleyError error);

	@Override
	public void onErrorResponse(VolleyError error) {

		if (mContext != null && Util.isShowVollyErrorToast(mContext)) {
			// A parse error whose message is "SSO", the same text as GsonRequest.SSOMARK, gets no
			// dialog. Any other parse error's text ends with statusCode=200, because that constant
			// is appended rather than a real status.
			if (error instanceof GsonParseError) {
				// 在Gson解析时发生错误
				if (!"SSO".equalsIgnoreCase(error.getMessage()))
					messageDialog.showDialogMessage(error.getMessage() + "statusCode=" + HttpStatus.SC_OK);
			} else if (error.networkResponse != null) {
				// 数据中心返回不可用的Http状态码
				messageDialog.showDialogMessage("服务器错误" + "statusCode=" + error.networkResponse.statusCode);
			} else {
				// 其他网络请求错误
				messageDialog.showDialogMessage(2);
			}
		}
		onGsonErrorRespinse(error);
	}

}
