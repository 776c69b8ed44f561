package com.net.http;

import android.content.Context;

import com.util.NetUtil;

/**
 * Connectivity check of the old sign-in screens; the same check as NetUtil.
 */
public class HttpUtils {

	public static boolean isNetworkConnected(Context context) {
		return NetUtil.isNetConnected(context);
	}
}
