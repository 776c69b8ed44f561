/*
 * Sends a multipart body instead of a form body. getBody merges the form parameters into a
 * MultipartRequestParams, writes its entity to bytes and keeps that entity so that
 * getBodyContentType can report its type.
 */
package com.net.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;

public class MultipartGsonRequest<T> extends GsonRequest<T> {

	private MultipartRequestParams params = null;

	private HttpEntity httpEntity = null;

	public MultipartGsonRequest(Context context, int method, String url,
                                Class<T> clazz, Response.Listener<T> listener,
                                GsonErrorListener errorListener, MultipartRequestParams params) {
		// Null is passed as the form map, so GsonRequest.getParams yields an empty map and only
		// the multipart params carry data.
		super(context, method, url, clazz, listener, errorListener, null);

		this.params = params;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {

		if (params == null)
			params = new MultipartRequestParams();

		for (String key : getParams().keySet()) {
			params.put(key, getParams().get(key));
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (params != null) {
			httpEntity = params.getEntity();
			try {
				// A write failure is only printed, and whatever bytes were written before it,
				// possibly none, still go out as the body.
				httpEntity.writeTo(baos);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return baos.toByteArray();
	}

	@Override
	public String getBodyContentType() {
		// httpEntity is assigned only in getBody, so this method depends on getBody having run
		// first on this request.
		httpEntity.getContentType().getValue();
		return httpEntity.getContentType().getValue();

	}

}
