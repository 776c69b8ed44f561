/*
 * Converts between date strings, Date objects and millisecond counts, and renders durations as
 * Chinese unit text or clock-style digits. Parsing with a fixed pattern goes through per-thread
 * SimpleDateFormat instances held in ThreadLocal fields. Methods that take a caller-supplied
 * pattern build a new SimpleDateFormat on every call. isToday, isTomorrow and isYesterday parse
 * with getDateOnlyFormat and compare the result with the current clock, while isSameDay parses
 * with parseDateTime and then reduces both sides to date-only text. The clock-style formatters
 * share the static builder and formatter fields and reassign both on each call.
 */
package com.pt365.utils;

import android.text.TextUtils;

import com.pt365.common.bean.DateBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {

	/**
	 * Each clock-style formatter reassigns both fields to fresh instances before use, so each
	 * call's output starts from an empty buffer.
	 */
	static StringBuilder builder;
	static Formatter formatter;

	/**
	 * Per-thread parser for full yyyy-MM-dd HH:mm:ss timestamps, used by parseDateTime.
	 * ThreadLocal gives each thread its own instance because SimpleDateFormat keeps mutable state
	 * while it works.
	 */
	private static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
		}
	};

	/**
	 * Per-thread formatter that isSameDay uses to reduce both moments to their calendar day before
	 * comparing the text.
	 */
	private static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};


	/**
	 * 判断时间是否为今天 yyyy-MM-dd
	 *
	 * @return boolean
	 */
	public static boolean isToday(String sdate) throws ParseException {
		boolean b = false;
		Calendar today = Calendar.getInstance();
		today.setTime(new Date(System.currentTimeMillis()));
		Calendar dateTime = Calendar.getInstance();
		// parse reads only as much of sdate as the pattern needs, so text after the date is
		// ignored. Input that doesn't begin with a parsable date throws ParseException out of this
		// method.
		Date date = DateUtils.getDateOnlyFormat().parse(sdate);
		dateTime.setTime(date);
		// The year and the day-of-year must both match, because day-of-year alone repeats every
		// year; the time of day plays no part.
		if (dateTime.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& dateTime.get(Calendar.DAY_OF_YEAR)
				- today.get(Calendar.DAY_OF_YEAR) == 0) {
			b = true;
		}
		return b;
	}

	/**
	 * 判断时间是否为明天
	 *
	 * @return boolean
	 */
	public static boolean isTomorrow(String sdate) throws ParseException {
		boolean b = false;
		Calendar today = Calendar.getInstance();
		today.setTime(new Date(System.currentTimeMillis()));
		Calendar dateTime = Calendar.getInstance();
		Date date = DateUtils.getDateOnlyFormat().parse(sdate);
		dateTime.setTime(date);
		// Shifting today before its fields are read handles year rollover: on the last day of a
		// year, the shifted calendar reports the next year and day-of-year 1.
		today.add(Calendar.DATE, 1);
		if (dateTime.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& dateTime.get(Calendar.DAY_OF_YEAR)
				- today.get(Calendar.DAY_OF_YEAR) == 0) {
			b = true;
		}
		return b;
	}

	/**
	 * 判断时间是否为昨天
	 */
	public static boolean isYesterday(String sdate) throws ParseException {
		boolean b = false;
		Calendar today = Calendar.getInstance();
		today.setTime(new Date(System.currentTimeMillis()));
		Calendar dateTime = Calendar.getInstance();
		Date date = DateUtils.getDateOnlyFormat().parse(sdate);
		dateTime.setTime(date);
		// Same approach in reverse: on the first day of a year, the shifted calendar reports the
		// previous year and its last day-of-year.
		today.add(Calendar.DATE, -1);
		if (dateTime.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& dateTime.get(Calendar.DAY_OF_YEAR)
				- today.get(Calendar.DAY_OF_YEAR) == 0) {
			b = true;
		}
		return b;
	}

	public static DateBean parseDuration(String duration) {
		if (TextUtils.isEmpty(duration)) {
			return null;
		}

		DateBean dateBean = new DateBean();
		// Each unit word becomes a separator, so "01天02小时30分钟" becomes "01:02:30:". split drops
		// the trailing empty piece, giving [01, 02, 30]; the input must yield three parts for
		// times[2] to exist.
		duration = duration.replace("天", ":").replace("小时", ":").replace("分钟", ":");
		String[] times = duration.split(":");
		String sdate = "";
		int minute = 0;
		// Only the exact text "00" is skipped, and parseInt strips leading zeros. Tracing the
		// example gives sdate "1天2小时30分钟" and minute = 1440 + 120 + 30 = 1590.
		if (!"00".equals(times[0])) {
			sdate = sdate + String.valueOf(Integer.parseInt(times[0])) + "天";
			minute += Integer.parseInt(times[0]) * 1440;
		}
		if (!"00".equals(times[1])) {
			sdate = sdate + String.valueOf(Integer.parseInt(times[1])) + "小时";
			minute += Integer.parseInt(times[1]) * 60;
		}
		if (!"00".equals(times[2])) {
			sdate = sdate + String.valueOf(Integer.parseInt(times[2])) + "分钟";
			minute += Integer.parseInt(times[2]);
		}
		dateBean.sdate = sdate;
		dateBean.minute = minute;
		return dateBean;
	}

	/**
	 * 格式化中文时长
	 */
	public static String formatDurationCn(long duration) {
		if (duration < 0) {
			return null;
		}

		// Whole days, then hours, minutes and seconds are peeled off in turn, each subtraction
		// leaving the remainder for the next unit; leftover milliseconds are dropped. For example,
		// 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
		int days = (int) (duration / (1000 * 60 * 60 * 24));
		duration -= days * (1000L * 60 * 60 * 24);
		int hours = (int) (duration / (1000 * 60 * 60));
		duration -= hours * (1000 * 60 * 60);
		int minutes = (int) (duration / (1000 * 60));
		duration -= minutes * (1000 * 60);
		int second = (int) (duration / (1000));

		// Leading zero units are left out, but once a larger unit appears every smaller one
		// follows even when zero: 3601000 ms gives "1小时0分1秒".
		if (days < 1) {
			if (hours < 1) {
				if (minutes < 1) {
					return second + "秒";
				} else {
					return minutes + "分" + second + "秒";
				}
			} else {
				return hours + "小时" + minutes + "分" + second + "秒";
			}
		} else {
			return days + "天" + hours + "小时" + minutes + "分" + second + "秒";
		}
	}

	/**
	 * 格式化为天数+小时+分钟
	 */
	public static String formatDurationDayHourMinute(long duration) {
		if (duration < 0) {
			return null;
		}

		// Uses the same breakdown as formatDurationCn, but the result always has three fields and
		// leaves out seconds: 90061000 ms gives "1天1时1分" and 59000 ms gives "0天0时0分".
		int days = (int) (duration / (1000 * 60 * 60 * 24));
		duration -= days * (1000L * 60 * 60 * 24);
		int hours = (int) (duration / (1000 * 60 * 60));
		duration -= hours * (1000 * 60 * 60);
		int minutes = (int) (duration / (1000 * 60));
		duration -= minutes * (1000 * 60);
		int second = (int) (duration / (1000));

		return days + "天" + hours + "时" + minutes + "分";
	}

	/**
	 * 比较两个日期
	 *
	 * @param dateStr1   日期str1
	 * @param formatStr  str1的格式
	 * @param dateStr2   日期str2
	 * @param formatStr2 str2的格式
	 * @return 0 相等或无法比较 1 dateStr1>dateStr2 -1 dateStr1<dateStr2
	 */
	public static int compareDates(String dateStr1, String formatStr,
								   String dateStr2, String formatStr2) {
		// Missing text or a missing pattern on either side returns 0, the same value as equal
		// dates. A parse failure caught below also returns 0.
		if (TextUtils.isEmpty(dateStr1) || TextUtils.isEmpty(dateStr2)
				|| TextUtils.isEmpty(formatStr)
				|| TextUtils.isEmpty(formatStr2))
			return 0;
		try {
			// Each input is parsed with its own pattern, so the two strings may be written in
			// different layouts.
			SimpleDateFormat sdf1 = new SimpleDateFormat(formatStr, Locale.CHINA);
			SimpleDateFormat sdf2 = new SimpleDateFormat(formatStr2, Locale.CHINA);
			Date date1 = sdf1.parse(dateStr1);
			Date date2 = sdf2.parse(dateStr2);
			if (date1.after(date2)) {
				return 1;
			} else if (date1.before(date2)) {
				return -1;
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * 将long类型时间转换成制定格式的时间字符串
	 *
	 * @param milSeconds long类型时间
	 * @param pattern    格式
	 * @return
	 */
	public static String formatTime(long milSeconds, String pattern) {
		// A negative time or an empty pattern gives an empty string instead of throwing. A value
		// of 0 is accepted and formats as the epoch in the device time zone.
		if (milSeconds < 0 || TextUtils.isEmpty(pattern))
			return "";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
		return sdf.format(new Date(milSeconds));
	}

	/**
	 * 转换时间格式
	 *
	 * @param previousDateFormat 原先的格式
	 * @param targetDateFormat   给定的格式
	 * @return
	 */
	public static String convertDateFormat(String timeStr, String previousDateFormat,
										   String targetDateFormat) {
		// Empty input and a failed parse both end as an empty string, so callers can't tell them
		// apart.
		if (TextUtils.isEmpty(timeStr) || TextUtils.isEmpty(targetDateFormat)) {
			return "";
		}
		SimpleDateFormat previousFormat = new SimpleDateFormat(previousDateFormat, Locale.CHINA);
		SimpleDateFormat targetFormat = new SimpleDateFormat(targetDateFormat, Locale.CHINA);
		try {
			return targetFormat.format(previousFormat.parse(timeStr));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 格式化Date
	 *
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String formatDate(Date date, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
		return sdf.format(date);
	}

	private static ThreadLocal<SimpleDateFormat> dateOnlyFormatHolder = new ThreadLocal<SimpleDateFormat>(); // 存放只有日期{年月日}的格式对象

	/**
	 * 获取只有（年月日）的SimpleDateFormat
	 *
	 * @return
	 */
	public static SimpleDateFormat getDateOnlyFormat() {
		// The instance is created on first use in each thread, and after that isToday, isTomorrow
		// and isYesterday on that thread share it.
		if (dateOnlyFormatHolder.get() == null) {
			dateOnlyFormatHolder.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
		}
		return dateOnlyFormatHolder.get();
	}

	/**
	 * 获取今天多少天后的日期
	 *
	 * @param day
	 * @return
	 */

	public static String getDateAfterDays(int day) {
		String result = "";
		final String DATE_FORMAT = "yyyy-MM-dd";
		// Adds day calendar days to the current moment and keeps only the date part. Negative
		// values move backwards, so -1 gives yesterday as yyyy-MM-dd.
		Date date = new Date();// 取时间
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(calendar.DATE, day);// 把日期往后增加n天.正数往后推,负数往前移动
		date = calendar.getTime(); // 这个时间就是日期往后
		SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
		result = formatter.format(date);
		return result;
	}

	/**
	 * 获取指定日期距离当前时间的毫秒数
	 *
	 * @param dateStr 时间
	 * @param format  时间格式
	 * @return
	 */
	public static long getMillisUntil(String dateStr, String format) {
		// The result is positive while the parsed moment is still ahead and negative once it has
		// passed. A parse failure returns 0, which is indistinguishable from "exactly now".
		// Locale.ENGLISH means any month or weekday names in the text must be English.
		DateFormat df = new SimpleDateFormat(format, Locale.ENGLISH);

		try {
			Date date = df.parse(dateStr);
			long timestamp = date.getTime();
			long curTimestamp = System.currentTimeMillis();
			return timestamp - curTimestamp;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * @param dateStr 时间
	 * @param format  时间格式
	 * @return
	 */
	public static long parseMillis(String dateStr, String format) {
		// A parse failure returns 0, the same value as the epoch itself.
		DateFormat df = new SimpleDateFormat(format, Locale.ENGLISH);
		try {
			Date date = df.parse(dateStr);
			long timestamp = date.getTime();
			return timestamp;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 根据时间返回这个时间是星期几
	 *
	 * @param dateStr
	 * @param format
	 * @return
	 */
	public static String getWeekdayName(String dateStr, String format) {
		DateFormat df = new SimpleDateFormat(format, Locale.ENGLISH);
		try {
			Date date = df.parse(dateStr);
			String weekName = "";
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the checks below
			// map those values to Chinese weekday names.
			int weekday = c.get(Calendar.DAY_OF_WEEK);
			if (weekday == 1) {
				weekName = weekName + "星期日";
			}
			if (weekday == 2) {
				weekName = weekName + "星期一";
			}
			if (weekday == 3) {
				weekName = weekName + "星期二";
			}
			if (weekday == 4) {
				weekName = weekName + "星期三";
			}
			if (weekday == 5) {
				weekName = weekName + "星期四";
			}
			if (weekday == 6) {
				weekName = weekName + "星期五";
			}
			if (weekday == 7) {
				weekName = weekName + "星期六";
			}

			return weekName;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 比较与现在是否是同一天
	 *
	 * @param sdate
	 * @return
	 */
	public static boolean isSameDay(String sdate) {
		// sdate must match yyyy-MM-dd HH:mm:ss; otherwise parseDateTime returns null and the
		// result is false. Any two moments on the current local day compare equal.
		Date time = DateUtils.parseDateTime(sdate);
		Date now = new Date();
		if (time != null) {
			String nowDate = dateFormat.get().format(now);
			String timeDate = dateFormat.get().format(time);
			if (nowDate.equals(timeDate)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Formats as mm:ss and wraps minutes at 60, so hours are dropped: 3725000 ms gives minutes 62
	 * % 60 = 2 and seconds 5, which prints as "02:05".
	 */
	public static String formatMinSec(long ms) {
		builder = new StringBuilder();
		formatter = new Formatter(builder, Locale.getDefault());
		final long totalSeconds = ms / 1000;
		final long SECONDS_IN_MINUTE = 60;
		final long MINUTES_IN_HOUR = 60;
		final long seconds = totalSeconds % SECONDS_IN_MINUTE;
		final long totalMinutes = totalSeconds / SECONDS_IN_MINUTE;
		final long minutes = totalMinutes % MINUTES_IN_HOUR;
		builder.setLength(0);
		return formatter.format("%02d:%02d", minutes, seconds).toString();
	}

	/**
	 * @param ms
	 * @return 返回毫秒值的时间表示方式为 ：03'43'232
	 */
	public static String formatMillisClock(long ms) {
		builder = new StringBuilder();
		formatter = new Formatter(builder, Locale.getDefault());
		final long MIS = ms % 1000;
		final long MINUTES_IN_HOUR = 60 * 1000;
		final long totalMinutes = ms / MINUTES_IN_HOUR;
		// This value is ms % 60000 / 1000, the whole seconds within the current minute, and
		// totalMinutes is not wrapped at 60. For example, 223232 ms gives 3, 43 and 232, which
		// prints as "03'43'232".
		final long minutes = ms % MINUTES_IN_HOUR / (60 * 1000 / 60);
		builder.setLength(0);
		return formatter.format("%02d'%02d'%03d", totalMinutes, minutes, MIS).toString();
	}

	/**
	 * Hours appear only when nonzero and are not padded: 3725000 ms gives "1时02分05秒", and 125000
	 * ms gives "02分05秒".
	 */
	public static String formatHmsCn(long ms) {
		builder = new StringBuilder();
		formatter = new Formatter(builder, Locale.getDefault());
		final long totalSeconds = ms / 1000;
		final long SECONDS_IN_MINUTE = 60;
		final long MINUTES_IN_HOUR = 60;
		final long seconds = totalSeconds % SECONDS_IN_MINUTE;
		final long totalMinutes = totalSeconds / SECONDS_IN_MINUTE;
		final long minutes = totalMinutes % MINUTES_IN_HOUR;
		final long hours = totalMinutes / MINUTES_IN_HOUR;
		builder.setLength(0);
		return hours > 0 ? formatter.format("%d时%02d分%02d秒", hours, minutes, seconds).toString() : formatter.format("%02d分%02d秒", minutes, seconds).toString();
	}

	/**
	 * Splits the time the same way as formatHmsCn but joins with colons: 3725000 ms gives
	 * "1:02:05", and anything under an hour stays mm:ss.
	 */
	public static String formatHms(long ms) {
		builder = new StringBuilder();
		formatter = new Formatter(builder, Locale.getDefault());
		final long totalSeconds = ms / 1000;
		final long SECONDS_IN_MINUTE = 60;
		final long MINUTES_IN_HOUR = 60;
		final long seconds = totalSeconds % SECONDS_IN_MINUTE;
		final long totalMinutes = totalSeconds / SECONDS_IN_MINUTE;
		final long minutes = totalMinutes % MINUTES_IN_HOUR;
		final long hours = totalMinutes / MINUTES_IN_HOUR;
		builder.setLength(0);
		return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : formatter.format("%02d:%02d", minutes, seconds).toString();
	}

	/**
	 * Always prints three zero-padded fields, so 5000 ms gives "00:00:05". Hours above 99 simply
	 * widen the first field.
	 */
	public static String formatHmsFixed(long ms) {
		builder = new StringBuilder();
		formatter = new Formatter(builder, Locale.getDefault());
		final long totalSeconds = ms / 1000;
		final long SECONDS_IN_MINUTE = 60;
		final long MINUTES_IN_HOUR = 60;
		final long seconds = totalSeconds % SECONDS_IN_MINUTE;
		final long totalMinutes = totalSeconds / SECONDS_IN_MINUTE;
		final long minutes = totalMinutes % MINUTES_IN_HOUR;
		final long hours = totalMinutes / MINUTES_IN_HOUR;
		builder.setLength(0);
		return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
	}

	/**
	 * String类型转换时间 yyyy-MM-dd HH:mm:ss
	 *
	 * @param sdate
	 * @return
	 */
	public static Date parseDateTime(String sdate) {
		// Returns null instead of throwing on unparsable text, and isSameDay depends on that null.
		try {
			return dateTimeFormat.get().parse(sdate);
		} catch (ParseException e) {
			return null;
		}
	}

}
