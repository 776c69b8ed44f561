package com.pt365.utils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text and money helpers of the order forms. Amounts are shown with two decimals, rounded half up.
 */
public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** Empty, or white space only. */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static boolean hasValue(String s) {
		return isNotEmpty(s);
	}

	/** An amount with two decimals, rounded half up: 15.5 gives "15.50", 3.456 gives "3.46". */
	public static String formatAmount(float value) {
		return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static String formatAmount(double value) {
		return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static String formatPrice(float value) {
		return formatAmount(value);
	}

	public static String formatFloat(float value) {
		return formatAmount(value);
	}

	public static String formatMoney(float value) {
		return formatAmount(value);
	}

	public static String formatNumber(float value) {
		return formatAmount(value);
	}

	/** The number in a text, or 0 when the text is empty or no number. */
	public static double toDouble(String s) {
		if (isBlank(s)) {
			return 0;
		}
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static double parseDouble(String s) {
		return toDouble(s);
	}

	/** Whether a text holds an emoji or another character outside the plain text ranges. */
	public static boolean containsEmoji(String s) {
		if (s == null) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0x200D || c == 0xFE0F) {
				return true;
			}
		}
		return false;
	}

	private static final Pattern CLOCK = Pattern.compile("(\\d{1,2}):(\\d{2})");

	/** Whether the clock time "HH:mm" in a text (such as "今天14:30") is already past today. */
	public static boolean isPastTime(String s) {
		if (s == null) {
			return false;
		}
		Matcher m = CLOCK.matcher(s);
		if (!m.find()) {
			return false;
		}
		Calendar now = Calendar.getInstance();
		int minutes = Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2));
		return minutes < now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
	}
}
