/*
 * Issues a Volley request whose HTTP 200 body is decoded and mapped onto the given class with
 * Gson. Non-200 responses and parse failures show a dialog and become GsonParseError results for
 * the error listener. Exceptions thrown inside the success listener are routed to the error
 * listener too.
 */
package com.net.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.util.MessageDialog;

import org.apache.http.HttpStatus;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {

	private static boolean isShowingAlert = false;// 是否在显示确认框对话框

	/**
	 * This is the same text that GsonErrorListener checks to suppress the dialog for an error.
	 */
	public static final String SSOMARK = "SSO";

	private static final int TOKENFAILURE = 2011;

	private static final int SSO = 2012;

	/** 请求成功回调的接口 */
	private Response.Listener<T> mSuccessListener = null;

	/** 在Gson解析时发生异常的回调接口 */
	private GsonErrorListener mGsonErrorListener = null;

	/** Gson的解析器 */
	private Gson mGson = null;

	/** 解析后响应体对象类型 */
	private Class<T> mClass = null;

	private MessageDialog messageDialog = null;

	/** 可能会用到的上下文对象 */
	private Context mContext = null;

	private Map<String, String> mParams = null;

	/**
	 * The error listener goes to Volley, which calls it for delivered errors. A null params map is
	 * allowed and is replaced lazily.
	 */
	public GsonRequest(Context context, int method, String url,
                       Class<T> clazz, Response.Listener<T> listener,
                       GsonErrorListener errorListener, Map<String, String> params) {
		super(method, url, errorListener);
		this.mClass = clazz;
		this.mSuccessListener = listener;
		this.mGsonErrorListener = errorListener;
		this.messageDialog = new MessageDialog(context);
		this.mContext = context;
		this.mParams = params;
		this.mGson = new Gson();
		// timeout=20,重试次数为0次
		this.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
	}

	@Override
	public java.util.Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> params = null;
		params = new HashMap<String, String>();

		return params;
	}

	@Override
	protected java.util.Map<String, String> getParams()
			throws AuthFailureError {
		// Creates the map once and then keeps it, so later calls get the same instance.
		if (mParams == null)
			mParams = new HashMap<String, String>();
		return mParams;
	}

	@Override
	protected void deliverResponse(T response) {
		try {
			// If the listener throws, the exception is wrapped in a GsonParseError and sent
			// through deliverError, so the error listener runs even though the success listener
			// had already started.
			mSuccessListener.onResponse(response);
		} catch (Exception e) {
			deliverError(new GsonParseError(e));
		}
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		if (response.statusCode == HttpStatus.SC_OK) {
			// 解析网络请求的数据，并使用Gson进行转化
			try {
				// Decodes the bytes with the charset that the response headers name, before Gson
				// maps the JSON text onto mClass.
				String jsonStr = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
				return Response.success(mGson.fromJson(jsonStr, mClass),
						HttpHeaderParser.parseCacheHeaders(response));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				messageDialog.showDialogMessage(1);
				Response.error(new GsonParseError(e));
			} catch (Exception e) {
				e.printStackTrace();
				messageDialog.showDialogMessage(1);
				Response.error(new GsonParseError(e));
			}
		} else {
			messageDialog.showDialogMessage(1);
			return Response.error(new GsonParseError(response));
		}
		// Reached only after one of the catches above has run; the result then wraps the raw
		// network response, not the caught exception.
		return Response.error(new GsonParseError(response));
	}
}
