package com.util;

import java.security.MessageDigest;

/**
 * The form a password takes before the old sign-in keeps it on the device: its MD5 digest in lower-case hex.
 */
public class DataUtils {

	public static String enCode(String value) {
		if (value == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
