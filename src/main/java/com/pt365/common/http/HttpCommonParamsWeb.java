/*
 * Like HttpCommonParams but also sends the session id as a JSESSIONID cookie.
 */
package com.pt365.common.http;

import org.xutils.http.RequestParams;

public class HttpCommonParamsWeb extends RequestParams {

	public HttpCommonParamsWeb(String uri, String sessionid) {
		super(uri);
		addHeader("Connection", "close");
		addHeader("Cookie", "JSESSIONID=" + sessionid);
	}

}
