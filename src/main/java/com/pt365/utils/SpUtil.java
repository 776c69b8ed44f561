package com.pt365.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

/**
 * The app's saved settings and cached server data, in one preferences file. Objects (area rules,
 * menus, city lists) are kept as JSON text and come back as fastjson JSONObject / JSONArray.
 */
public class SpUtil {

	public static final String FILE_NAME = "pt365_config";

	private static SharedPreferences sp(Context context) {
		return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** The saved text, or "" when none is saved. */
	public static String getString(Context context, String key) {
		return sp(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		sp(context).edit().putString(key, value).apply();
	}

	public static int getInt(Context context, String key, int defValue) {
		return sp(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).apply();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).apply();
	}

	/** Saves an object as JSON text; a String is saved as it is. */
	public static void put(Context context, String key, Object value) {
		if (value == null) {
			remove(context, key);
		} else {
			putString(context, key, value instanceof String ? (String) value : JSON.toJSONString(value));
		}
	}

	public static void putJsonArray(Context context, String key, JSONArray value) {
		put(context, key, value);
	}

	/** The saved JSON text parsed back (JSONObject or JSONArray), or null when none is saved. */
	public static Object getObject(Context context, String key) {
		String text = getString(context, key);
		if (text.length() == 0) {
			return null;
		}
		try {
			return JSON.parse(text);
		} catch (Exception e) {
			return null;
		}
	}

	public static Object get(Context context, String key) {
		return getObject(context, key);
	}

	public static Object getValue(Context context, String key) {
		return getObject(context, key);
	}

	public static void remove(Context context, String key) {
		sp(context).edit().remove(key).apply();
	}
}
