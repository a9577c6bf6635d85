/*
 * Turns a millisecond timestamp into display text. Today or yesterday, by local calendar date,
 * gives a label plus HH:mm, and any other day gives month, day and time, with the year added when
 * it differs from the current year. Day checks compare yyyy-MM-dd strings from
 * MojiDateUtil.format.
 */
package com.dradenix.mjweather.util;

import com.dradenix.mjweather.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 解决时间格式化问题
 */
public class DateShowUtil {
	private static final GregorianCalendar calendar = new GregorianCalendar();
	private static long TWO_DAYS_MS = 2 * 24 * 3600 * 1000;

	public static String formatRelativeTime(long time) {
		if (isYesterday(time)||isToday(time))// 昨天或今天
			return formatRecentTime(time);
		return formatDate(time);
	}

	public static String formatTime(long time) {
		return formatRelativeTime(time);
	}

	public static String formatRecentTime(long time) {
		long nowMs = new Date().getTime();
		// Splits the elapsed time into whole days, then the remaining hours and minutes. For
		// example, 7500 s gives 0 days, 2 hours and 5 minutes.
		long intervalSeconds = (nowMs - time) / 1000;
		long intervalDays = intervalSeconds / (24 * 3600);
		long intervalHours = (intervalSeconds - intervalDays * 24 * 3600) / 3600;
		long intervalMins = (intervalSeconds - intervalDays * 24 * 3600 - intervalHours * 3600) / 60;
		String result;
		// The else branch labels any non-today time as yesterday, so callers must pass only today
		// or yesterday, as formatRelativeTime does.
		if (isToday(time)) {
			if (intervalHours >= 0)
				result = ResUtil.getString2(R.string.today) + MojiDateUtil.format(new Date(time), "HH:mm");
			else if (intervalMins >= 0)
				result = intervalMins + ResUtil.getString2(R.string.short_minute_ago_msg);
			else
				result = ResUtil.getString2(R.string.ago_publish_just);
		} else
			result = ResUtil.getString2(R.string.yesterday) + MojiDateUtil.format(new Date(time), "HH:mm");
		return result;
	}

	public static String formatDate(long timeStamp) {
		Date d = new Date(timeStamp);
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(d);
		// For example, the 5th of March at 14:07 becomes 3月5日 14:07.
		String text = MojiDateUtil.format(cal.getTime(), "M月d日 HH:mm");
		String yearStr = MojiDateUtil.format(cal.getTime(), "yyyy");

		String curYear = MojiDateUtil.format(new Date(), "yyyy");
		// The year prefix is added only when both year strings are non-empty and differ, giving
		// the year, the year label, then the text.
		if (!Util.isEmpty(curYear) && !Util.isEmpty(yearStr)) {
			if (Integer.parseInt(curYear) != Integer.parseInt(yearStr)) {
				text = yearStr + ResUtil.getString2(R.string.year) + text;
			}
		}
		return text;
	}

	private static boolean isToday(long timeStamp) {
		String nowDate = MojiDateUtil.format(new Date(), "yyyy-MM-dd");
		String date = MojiDateUtil.format(new Date(timeStamp), "yyyy-MM-dd");
		if (nowDate.equals(date)) {
			return true;
		}
		return false;

	}

	private static boolean isYesterday(long timeStamp) {
		Calendar c = Calendar.getInstance();
		// Calendar.add rolls back one calendar day, so month and year boundaries come out right.
		c.add(Calendar.DAY_OF_MONTH, -1);
		String yesterdayDate = MojiDateUtil.format(c.getTime(), "yyyy-MM-dd");
		String date = MojiDateUtil.format(new Date(timeStamp), "yyyy-MM-dd");
		if (yesterdayDate.equals(date)) {
			return true;
		}
		return false;

	}
}
