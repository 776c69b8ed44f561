/*
 * Creates one Volley queue on the first call and returns that same queue afterwards; it is built
 * from the application context, so no activity is kept alive by it.
 */
package com.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue the old screens share.
 */
public class SingleRequestQueue {

	private static RequestQueue queue;

	public static synchronized RequestQueue getRequestQueue(Context context) {
		if (queue == null) {
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return queue;
	}
}
