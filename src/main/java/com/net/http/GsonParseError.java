/*
 * A VolleyError subtype that GsonErrorListener checks with instanceof; each constructor passes its
 * response, cause or message straight to VolleyError.
 */
package com.net.http;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class GsonParseError extends VolleyError {

	public GsonParseError(NetworkResponse response) {
		super(response);
	}

	public GsonParseError(Throwable cause) {
		super(cause);
	}

	public GsonParseError(String exceptionMessage) {
		super(exceptionMessage);
	}

}
