/*
 * Formats and parses dates with SimpleDateFormat, which is not thread-safe, so formatter hands out
 * one instance per pattern per thread. A zone set through setTimeZone or its aliases stays on that
 * thread's formatter for the pattern and applies to later format and parse calls there. Day
 * comparisons build Calendars in a named or default zone. toDate turns loose texts (epoch numbers
 * or several patterns) into dates for isToday, formatTime and formatPublishTime, and the relative
 * texts come from ResUtil strings and DateShowUtil.
 */
package com.dradenix.mjweather.util;

import com.dradenix.mjweather.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Date formatting. One formatter per pattern and thread (DateFormatThreadLocal); setTimeZone and
 * its other names set the zone of the pattern's formatter, which format and formatDate then use.
 */
public class MojiDateUtil {

    private static final ConcurrentHashMap<String, DateFormatThreadLocal> FORMATS =
            new ConcurrentHashMap<String, DateFormatThreadLocal>();

    private static final long DAY_MS = 24L * 3600 * 1000;

    private static SimpleDateFormat formatter(String pattern) {
        // putIfAbsent makes threads that race on a new pattern share one ThreadLocal: the losing
        // thread drops its own and uses the winner's.
        DateFormatThreadLocal local = FORMATS.get(pattern);
        if (local == null) {
            local = new DateFormatThreadLocal(pattern);
            DateFormatThreadLocal old = FORMATS.putIfAbsent(pattern, local);
            if (old != null) {
                local = old;
            }
        }
        // get returns the calling thread's own formatter, so setTimeZone on one thread does not
        // affect the others.
        return local.get();
    }

    // ---------------------------------------------------------------- zones

    /** Sets the zone the formatter of this pattern uses on this thread. */
    public static void setTimeZone(TimeZone zone, String pattern) {
        // A null zone resets the formatter to the default zone.
        formatter(pattern).setTimeZone(zone == null ? TimeZone.getDefault() : zone);
    }

    public static void getDateFormat(TimeZone zone, String pattern) { setTimeZone(zone, pattern); }

    public static void applyTimeZone(TimeZone zone, String pattern) { setTimeZone(zone, pattern); }

    public static void initDateFormat(TimeZone zone, String pattern) { setTimeZone(zone, pattern); }

    /** Now, in the zone, in the pattern. */
    public static String formatInZone(TimeZone zone, String pattern) {
        // The zone is not restored afterwards; later calls with this pattern on this thread keep
        // it.
        setTimeZone(zone, pattern);
        return format(new Date(), pattern);
    }

    public static String formatByTimeZone(TimeZone zone, String pattern) { return formatInZone(zone, pattern); }

    // ---------------------------------------------------------------- format and parse

    public static String format(Date date, String pattern) {
        // A null date gives "" rather than an exception.
        if (date == null) {
            return "";
        }
        return formatter(pattern).format(date);
    }

    public static String formatDate(Date date, String pattern) { return format(date, pattern); }

    public static String formatDate(long millis, String pattern) { return format(new Date(millis), pattern); }

    /** "yyyy-MM-dd HH:mm". */
    public static String formatDate(Date date) { return format(date, "yyyy-MM-dd HH:mm"); }

    public static String formatDate(Long millis) { return millis == null ? "" : formatDate(new Date(millis)); }

    public static String formatTime(long millis, String pattern) { return format(new Date(millis), pattern); }

    public static Date parse(String text, String pattern) throws ParseException {
        // Unlike toDate, this throws ParseException for text that does not fit the pattern.
        return formatter(pattern).parse(text);
    }

    public static Date parseDate(String text, String pattern) throws ParseException {
        return parse(text, pattern);
    }

    /** "yyyy-MM-dd". */
    public static String getDateString(Date date) { return format(date, "yyyy-MM-dd"); }

    public static String getDateString(long millis) { return getDateString(new Date(millis)); }

    /** "yyyy-MM-dd" of a millisecond time. */
    public static String timeToDate(long millis) { return getDateString(millis); }

    /** "HH:mm:ss" of a duration. */
    public static String formatMillis(long millis) {
        long s = millis / 1000;
        // Example: 3,725,000 ms gives s = 3725, which formats as 01:02:05. Hours are not wrapped,
        // so 90,000 s gives 25:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
    }

    public static long getCurrentTimeMillis() { return System.currentTimeMillis(); }

    /**
     * Truncates: one and a half days of milliseconds gives 1.
     */
    public static long millisToDays(long millis) { return millis / DAY_MS; }

    /** "yyyy-MM-dd" today. */
    public static String getCurrentDate() { return getDateString(new Date()); }

    /** "yyyyMMdd" today. */
    public static String getCurrentDateString() { return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()); }

    /** Day of the month today. */
    public static String getCurrentDay() { return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)); }

    // ---------------------------------------------------------------- days

    private static Calendar calendar(Date date, String zone) {
        // A null or empty zone means the default zone; TimeZone.getTimeZone returns GMT for an
        // unknown id.
        Calendar c = Calendar.getInstance(zone == null || zone.length() == 0 ? TimeZone.getDefault() : TimeZone.getTimeZone(zone));
        c.setTime(date);
        return c;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        // Each calendar is read in its own zone, so both must be built with the same zone for the
        // comparison to mean the same day.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** The date is today in the zone ("GMT+8"). */
    public static boolean isToday(Date date, String zone) {
        return date != null && sameDay(calendar(date, zone), calendar(new Date(), zone));
    }

    public static boolean isToday(Date date) { return isToday(date, null); }

    /** A "yyyy-MM-dd", "yyyy/MM/dd" or millisecond text is today. */
    public static boolean isToday(String text) throws ParseException {
        Date date = toDate(text);
        if (date == null) {
            // Unparsable text becomes a ParseException at offset 0 rather than false.
            throw new ParseException(text, 0);
        }
        return isToday(date);
    }

    public static boolean isYesterday(Date date) {
        if (date == null) {
            return false;
        }
        Calendar yesterday = Calendar.getInstance();
        // add rolls over months and years, so on the first of a month, yesterday is the last day
        // of the month before.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        return sameDay(calendar(date, null), yesterday);
    }

    /** From 22:00 to 8:00. */
    public static boolean isNightTime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Night is 22:00 through 7:59, by the default zone's hour.
        return hour >= 22 || hour < 8;
    }

    /** Whole days from the first "yyyy/MM/dd" (or "yyyy-MM-dd") date to the second, in the zone. */
    public static int getDaysBetween(String from, String to, String zone) throws ParseException {
        // The pattern is chosen for each argument by whether it contains "-", so the two arguments
        // may use different separators.
        SimpleDateFormat f = new SimpleDateFormat(from.contains("-") ? "yyyy-MM-dd" : "yyyy/MM/dd", Locale.US);
        SimpleDateFormat t = new SimpleDateFormat(to.contains("-") ? "yyyy-MM-dd" : "yyyy/MM/dd", Locale.US);
        TimeZone tz = zone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(zone);
        f.setTimeZone(tz);
        t.setTimeZone(tz);
        long diff = t.parse(to).getTime() - f.parse(from).getTime();
        // Both dates parse to midnight in the same zone. Rounding absorbs an hour of
        // daylight-saving shift: for example, a 23-hour span is 0.958 days, which rounds to 1.
        return (int) Math.round(diff / (double) DAY_MS);
    }

    public static int getDaysBetween(Date from, Date to) {
        Calendar a = calendar(from, null);
        Calendar b = calendar(to, null);
        // Only the hour is cleared; minutes and seconds stay. For example, 10:50 to 09:10 the next
        // day becomes 00:50 to 00:10, a span of 23h20m, about 0.97 days, which rounds to 1.
        a.set(Calendar.HOUR_OF_DAY, 0);
        b.set(Calendar.HOUR_OF_DAY, 0);
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / (double) DAY_MS);
    }

    private static Date toDate(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        text = text.trim();
        // Eleven or more digits are read as milliseconds, except exactly twelve, which are left
        // for the "yyyyMMddHHmm" pattern.
        if (text.matches("\\d{11,}") && text.length() != 12) {
            return new Date(Long.parseLong(text));
        }
        // Nine or ten digits are read as seconds and multiplied by 1000; eight digits fall through
        // to "yyyyMMdd".
        if (text.matches("\\d{9,10}")) {
            return new Date(Long.parseLong(text) * 1000L);
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm",
                "yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMddHHmm", "yyyyMMdd"};
        // Longer patterns come first because parse accepts trailing text: if "yyyy-MM-dd" were
        // tried first on a full date-time, it would succeed and drop the time.
        for (String p : patterns) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
                // Non-lenient parsing rejects out-of-range fields such as month 13 instead of
                // rolling them over.
                f.setLenient(false);
                return f.parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- texts shown to the user

    /** Just now, minutes or hours ago, yesterday, or the date. */
    public static String formatTime(Date date) {
        if (date == null) {
            return "";
        }
        long diff = System.currentTimeMillis() - date.getTime();
        // Only past times within the last minute are "just now"; future dates skip both branches.
        if (diff < 60 * 1000L && diff >= 0) {
            return ResUtil.getString2(R.string.ago_publish_just);
        }
        if (diff < 3600 * 1000L && diff >= 0) {
            // Counts whole minutes: a difference of 150,000 ms gives 2 followed by the "minutes
            // ago" string.
            return (diff / 60000) + ResUtil.getString2(R.string.short_minute_ago_msg);
        }
        return DateShowUtil.formatRelativeTime(date.getTime());
    }

    public static String formatTime(long millis) { return formatTime(new Date(millis)); }

    public static String formatTime(String text) {
        Date date = toDate(text);
        // Unparsable text is returned as given; null becomes "".
        return date == null ? (text == null ? "" : text) : formatTime(date);
    }

    public static String formatDisplayTime(Date date) { return formatTime(date); }

    public static String formatRelativeTime(Date date) { return formatTime(date); }

    public static String formatTopicTime(Date date) { return formatTime(date); }

    public static String getTimeDescription(Date date) { return formatTime(date); }

    /** "MM-dd HH:mm" of the last update. */
    public static String formatUpdateTime(Date date) { return format(date, "MM-dd HH:mm"); }

    /** "HH:mm" of a publish time today, else "MM-dd HH:mm". */
    public static String formatPublishTime(String text) {
        Date date = toDate(text);
        if (date == null) {
            return text == null ? "" : text;
        }
        // Fresh formatters are built on each call, so the default zone applies, not any zone set
        // through setTimeZone.
        return isToday(date) ? new SimpleDateFormat("HH:mm", Locale.US).format(date)
                : new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(date);
    }
}
