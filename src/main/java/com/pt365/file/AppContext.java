package com.pt365.file;

import android.content.Context;

import com.pt365.BaseApplication;

/** The application Context for the file helpers, which are called without one. */
public class AppContext {

	public static Context get() {
		return BaseApplication.me;
	}
}
