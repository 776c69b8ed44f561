package com.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting of the old search history.
 */
public class DateUtils {

	public static String getDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
