/*
 * xUtils request parameters that send Connection: close with every request.
 */
package com.pt365.common.http;

import org.xutils.http.RequestParams;

public class HttpCommonParams extends RequestParams {

	public HttpCommonParams(String uri) {
		super(uri);
		addHeader("Connection", "close");
	}

}
