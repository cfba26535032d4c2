/*
 * Converts between Date or epoch milliseconds and several text layouts: a Chinese form with year,
 * month and day characters, "yyyy-MM-dd HH:mm:ss", a compact 14-digit "yyyyMMddHHmmss" and
 * date-only "yyyy-MM-dd". Formatters are created per call with the default locale and time zone
 * and never kept in fields. SimpleDateFormat parse errors are printed and turned into 0 or null
 * instead of thrown.
 */
package cn.com.seldavik.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	public static String getDate() {
		Date date = new Date();
		String nowDate = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
				.format(date);
		return nowDate;
	}

	public static String getTimeDate(Date date) {
		SimpleDateFormat timeFormatter = new SimpleDateFormat(
				"yyyy年MM月dd日 HH:mm");
		return timeFormatter.format(date);
	}

	public static String getDateTime(Date date) {
		SimpleDateFormat timeFormatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return timeFormatter.format(date);
	}

	public static String getDateLong(Date date) {
		SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
		return timeFormatter.format(date);
	}

	public static long getTimeString(String str) {
		Date date = null;
		long time = 0;
		try {
			// Expects the minute-precision Chinese form produced by getTimeDate; parse reads from
			// the start and ignores trailing text, and a failure returns 0.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			date = sdf.parse(str);
			time = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	public static String getDataToLong(String time) {
		// Rearranges a 14-character string such as getDateLong's output by position: characters
		// 0-3 year, 4-5 month, 6-7 day, 8-9 hour, 10-11 minute, 12-13 second. Digits are not
		// checked; any other length returns an empty string.
		if (!android.text.TextUtils.isEmpty(time) && time.length() == 14) {
			return time.substring(0, 4) + "-" + time.substring(4, 6) + "-"
					+ time.substring(6, 8) + " " + time.substring(8, 10) + ":"
					+ time.substring(10, 12) + ":" + time.substring(12, 14);
		}
		return "";
	}

	public static Calendar getCalendar(String str) {
		Date date = null;
		Calendar calendar = null;
		if (android.text.TextUtils.isEmpty(str)) {
			// An empty input is replaced by the current time in the same minute-precision form, so
			// the calendar ends with zero seconds and milliseconds.
			long time = System.currentTimeMillis();
			SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			str = format.format(time);
		}
		
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			date = sdf.parse(str);
			calendar = Calendar.getInstance();
			calendar.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Null when the string fails to parse.
		return calendar;
	}

	public static String getTimeForDates(String d) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// d is epoch milliseconds in decimal; non-numeric text makes Long.parseLong throw
		// NumberFormatException to the caller.
		Date date = new Date(Long.parseLong(d));
		String time = sdf.format(date);
		return time;
	}

	/**
	 * Instance method, so it needs a DateUtils object, unlike the static helpers.
	 */
	public String getTimeForDate(String d) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
		Date date = new Date(Long.parseLong(d));
		String time = sdf.format(date);
		return time;
	}

	public static String formatDate(Context context, long date) {
		// Fully qualified because this class's own name shadows the Android DateUtils; the flags
		// give an abbreviated date plus time without noon or midnight words.
		return android.text.format.DateUtils.formatDateTime(context, date,
				android.text.format.DateUtils.FORMAT_SHOW_TIME
						| android.text.format.DateUtils.FORMAT_SHOW_DATE
						| android.text.format.DateUtils.FORMAT_CAP_AMPM
						| android.text.format.DateUtils.FORMAT_NO_NOON
						| android.text.format.DateUtils.FORMAT_NO_MIDNIGHT
						| android.text.format.DateUtils.FORMAT_ABBREV_ALL);
	}

	public static long getTimeByDate(String date) {
		// Parses to local midnight of that day; a failure returns 0.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		long time = 0;
		try {
			Date parsedDate = format.parse(date);
			time = parsedDate.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
	public static long getNowTime() {
		Date date = new Date();
		new SimpleDateFormat("yyyy-MM-dd").format(date);
		
		return date.getTime();
	}
	
	public static String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
	
	public static String getData(long time){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(new Date(time));
	}
	
}
