package com.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * The app version code and the device id that the old sign-in and update calls send.
 */
public class OssCommonUtil {

	public static String getAppVersion(Context context) {
		try {
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}

	public static String getDeviceID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
