package com.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fenvilin.errands.bean.User;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * Helpers the old screens share: empty checks, the signed-in user, the soft keyboard, dates, toasts and free space.
 */
public class CommonUtils {

	public static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0 || "null".equalsIgnoreCase(value.trim());
	}

	public static boolean isEmpty(Collection<?> list) {
		return list == null || list.isEmpty();
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	/**
	 * The signed-in user: the copy in the session, else the one saved under "member_login"; null when nobody signed in.
	 */
	public static User getUserInfo(Context context) {
		Object user = Session.get("member_login");
		if (user instanceof User) {
			return (User) user;
		}
		user = FileUtil.getFile(context, "member_login");
		if (user instanceof User) {
			Session.put("member_login", user);
			return (User) user;
		}
		return null;
	}

	public static void closeSoftKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static String dateToString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static void showToastLong(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	public static void showToastLong(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/** Free bytes on the external storage, 0 when it is not mounted. */
	public static long getSdcardFreeSize() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return 0;
		}
		return freeBytes(Environment.getExternalStorageDirectory());
	}

	/** Free bytes on the internal data partition. */
	public static long getInternalFreeSize() {
		return freeBytes(Environment.getDataDirectory());
	}

	private static long freeBytes(File dir) {
		StatFs stat = new StatFs(dir.getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}
}
