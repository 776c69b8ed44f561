package com.util;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory store the old screens hand objects through (the signed-in user, lists fetched once, picked images).
 */
public class Session {

	private static final Map<String, Object> values = new HashMap<String, Object>();

	public static synchronized void put(String key, Object value) {
		values.put(key, value);
	}

	public static synchronized Object get(String key) {
		return values.get(key);
	}

	public static synchronized void clear() {
		values.clear();
	}
}
