/*
 * Keeps alarm rows in a content provider and points one system wake-up alarm at the earliest
 * enabled one. Each write path (add, update, delete, enable) changes the provider first and then
 * calls setNextAlert. setNextAlert scans the enabled rows through getNextAlarm, which disables
 * rows whose stored time is nonzero and already past. It then schedules a broadcast for the
 * soonest time, or cancels it when nothing is left. Times come from getNextOccurrence, which moves
 * a wall-clock hour and minute forward to the next allowed day.
 */
package com.dradenix.mjweather.util.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.Calendar;

public class AlarmsData {
    private final static String TAG = AlarmsData.class.getSimpleName();

    /**
     * The row is inserted first so the provider's new id, parsed from the returned URI, lands in
     * alarm.alarmId before rescheduling. The return value is the next occurrence from hour, minute
     * and days, computed whether or not the alarm is enabled; the alarmtime column gets whatever
     * alarm.alarmTime already held.
     */
    public static long addAlarm(Context context,AlarmData alarm) {
        ContentValues values = toContentValues(alarm);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(AlarmData.Columns.CONTENT_URI, values);
        alarm.alarmId = (int) ContentUris.parseId(uri);
        long timeInMillis = computeAlarmTime(alarm);
        MojiLog.debug(TAG, "addAlarm");
        setNextAlert(context);
        return timeInMillis;
    }

    public static void deleteAlarm(Context context, int alarmId) {
        // An id of -1 marks an alarm with no row, so nothing is deleted and the schedule is left
        // as it is.
        if (alarmId == -1) return;
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = ContentUris.withAppendedId(AlarmData.Columns.CONTENT_URI, alarmId);
        contentResolver.delete(uri, "", null);
        MojiLog.debug(TAG, "deleteAlarm");
        // Rescheduling after the delete lets a removed alarm that was the pending one be replaced
        // by the next enabled alarm, or cancelled.
        setNextAlert(context);
    }

    /**
     * Rows come back ordered by hour, then minutes. Locking on the resolver only serializes the
     * query call with other code locking the same object; the returned cursor stays open and the
     * caller must close it.
     */
    public static Cursor queryAlarms(ContentResolver contentResolver) {
        synchronized (contentResolver) {
            return contentResolver
                    .query(AlarmData.Columns.CONTENT_URI, AlarmData.Columns.PROJECTION,
                            null, null,
                            "hour, minutes ASC");
        }
    }

    /**
     * The row id is not among the values, so updates address a row through the id URI instead.
     * enabled is written as 1 or 0 to match the "enabled=1" selection used by the scans below.
     */
    private static ContentValues toContentValues(AlarmData alarm) {
        ContentValues values = new ContentValues(7);
        values.put("enabled", alarm.enabled ? 1 : 0);
        values.put("hour", alarm.hour);
        values.put("minutes", alarm.minute);
        values.put("alarmtime", alarm.alarmTime);
        values.put("daysofweek", alarm.daysOfWeek.getBits());
        values.put("vibrate", alarm.vibrate);
        values.put("message", alarm.label);

        return values;
    }

    /**
     * Returns null when no row has that id or when the query throws. The finally block closes the
     * cursor on every path, including the return of a found alarm.
     */
    public static AlarmData getAlarm(ContentResolver contentResolver, int alarmId) {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(
                    ContentUris.withAppendedId(AlarmData.Columns.CONTENT_URI, alarmId),
                    AlarmData.Columns.PROJECTION, null, null, null);

            AlarmData alarm = null;
            if (cursor != null && cursor.moveToFirst()) {
                alarm = new AlarmData(cursor);
            }
            return alarm;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Writes every field of the alarm over the row with its id, then reschedules; returns the next
     * occurrence the same way addAlarm does.
     */
    public static long updateAlarm(Context context, AlarmData alarm) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = toContentValues(alarm);
        resolver.update(ContentUris.withAppendedId(AlarmData.Columns.CONTENT_URI, alarm.alarmId),
                values, null, null);

        long timeInMillis = computeAlarmTime(alarm);
        MojiLog.debug(TAG, "setAlarm");
        setNextAlert(context);
        return timeInMillis;
    }

    public static void enableAlarm(final Context context, final int id, boolean enabled) {
        setAlarmEnabled(context, id, enabled);
        MojiLog.debug(TAG, "enableAlarm");
        setNextAlert(context);
    }

    /**
     * A missing row gives a null alarm, which setAlarmEnabledState ignores, though enableAlarm
     * still reschedules.
     */
    private static void setAlarmEnabled(Context context, int id, boolean enabled) {
        ContentResolver contentResolver = context.getContentResolver();
        AlarmData alarm = getAlarm(contentResolver, id);
        setAlarmEnabledState(context, alarm, enabled);
    }

    /**
     * Disabling only clears the flag and keeps the stored time. Enabling stores a fixed time for
     * an alarm with no days set, and 0 for a repeating one, which getNextAlarm reads as "compute
     * when needed". Example: enabling a no-day 07:00 alarm at 08:00 stores tomorrow 07:00, so the
     * scans switch it off once that moment passes.
     */
    private static void setAlarmEnabledState(Context context, AlarmData alarm, boolean enabled) {
        if (alarm == null) {
            return;
        }

        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues(2);
        values.put("enabled", enabled ? 1 : 0);

        if (enabled) {
            long alarmtime = 0;
            if (alarm.daysOfWeek.isNoDaysSet()) {
                alarmtime = computeAlarmTime(alarm);
            }
            values.put("alarmtime", alarmtime);
        }

        contentResolver.update(
                ContentUris.withAppendedId(AlarmData.Columns.CONTENT_URI, alarm.alarmId),
                values, null, null);
    }

    /**
     * Synchronized on the class together with disableExpiredAlarms, so two scans don't disable and
     * pick at the same time. Returns null when no row is enabled or when the scan throws.
     */
    public static synchronized AlarmData getNextAlarm(Context context) {
        String selection = "enabled=1";
        Cursor cursor = null;
        try {
            long now = System.currentTimeMillis();
            AlarmData alarm = null;
            cursor = context.getContentResolver()
                    .query(AlarmData.Columns.CONTENT_URI, AlarmData.Columns.PROJECTION,
                            selection, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                long minVal = Long.MAX_VALUE;
                do {
                    AlarmData candidate = new AlarmData(cursor);
                    // A time of 0 is filled with the next occurrence in memory only; the row keeps
                    // 0, so a repeating alarm is recomputed on every scan.
                    if (candidate.alarmTime == 0) {
                        candidate.alarmTime = computeAlarmTime(candidate);
                    } else if (candidate.alarmTime < now) {
                        setAlarmEnabledState(context, candidate, false);
                        continue;
                    }
                    // The strict less-than keeps the first row seen when two times are equal.
                    if (candidate.alarmTime < minVal) {
                        minVal = candidate.alarmTime;
                        alarm = candidate;
                    }
                } while (cursor.moveToNext());
            }
            return alarm;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Applies the same expiry rule as getNextAlarm (nonzero stored time before now) without
     * choosing or rescheduling; rows with time 0 are not touched.
     */
    public static synchronized void disableExpiredAlarms(Context context) {
        String selection = "enabled=1";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(AlarmData.Columns.CONTENT_URI,
                    AlarmData.Columns.PROJECTION, selection, null, null);
            if (cursor != null) {
                long now = System.currentTimeMillis();
                if (cursor.moveToFirst()) {
                    do {
                        AlarmData alarm = new AlarmData(cursor);
                        if (alarm.alarmTime != 0 && alarm.alarmTime < now) {
                            setAlarmEnabledState(context, alarm, false);
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Each change path ends here, so the pending system alarm follows the earliest enabled alarm
     * after the change, or is cancelled when there is none.
     */
    public static void setNextAlert(final Context context) {
        AlarmData alarm = getNextAlarm(context);
        if (alarm != null) {
            MojiLog.debug(TAG, "enableAlert, alarm.id = " + alarm.alarmId);
            scheduleAlert(context, alarm, alarm.alarmTime);
        } else {
            MojiLog.debug(TAG, "disableAlert");
            disableAlert(context);
        }
    }

    private static void scheduleAlert(Context context, AlarmData alarm, long atTimeInMillis) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // disableAlert uses the same action and request code 0, so both address a single pending
        // broadcast. FLAG_UPDATE_CURRENT swaps in the latest alarm's extras instead of adding a
        // second broadcast.
        Intent intent = new Intent("com.dradenix.mjweather.VOICE_ALARM_ALERT");
        // The alarm travels as raw parcel bytes in the extra; the parcel is recycled only after
        // marshall has copied them out.
        Parcel out = Parcel.obtain();
        alarm.writeToParcel(out, 0);
        out.setDataPosition(0);
        intent.putExtra("intent.extra.alarm_raw", out.marshall());

        PendingIntent sender = PendingIntent.getBroadcast(context,
                0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP takes a wall-clock time and wakes the device when it fires.
        am.set(AlarmManager.RTC_WAKEUP, atTimeInMillis, sender);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(atTimeInMillis);
        setNextAlarmFormatted(context, formatAlertTime(context, c));
        out.recycle();
    }

    /**
     * Builds an intent equal to the one scheduleAlert uses so that cancel matches that pending
     * broadcast, then clears the formatted next-alarm text.
     */
    public static void disableAlert(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.dradenix.mjweather.VOICE_ALARM_ALERT");
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(sender);
        setNextAlarmFormatted(context, "");
    }

    public static long computeAlarmTime(AlarmData alarm) {
        Calendar c = getNextOccurrence(alarm.hour, alarm.minute, alarm.daysOfWeek);
        return c.getTimeInMillis();
    }

    /**
     * A time equal to or before the current minute moves to tomorrow first. Seconds and
     * milliseconds are zeroed, then a positive result from findNextDay pushes the date further
     * ahead by that many days. Example: at Monday 09:15, an alarm for 09:15 gives Tuesday 09:15,
     * and one for 10:00 gives Monday 10:00 before the weekday step.
     */
    public static Calendar getNextOccurrence(int hour, int minute, AlarmData.DaysOfWeek daysOfWeek) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int nowHour = c.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c.get(Calendar.MINUTE);
        if (hour < nowHour || (hour == nowHour && minute <= nowMinute)) {
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        final int addDays = daysOfWeek.findNextDay(c);
        if (addDays > 0)
            c.add(Calendar.DAY_OF_WEEK, addDays);
        return c;
    }

    private static String formatAlertTime(Context context, Calendar c) {
        // The pattern gives the weekday name plus either 24-hour time or 12-hour time with an
        // am/pm marker, following the device setting.
        String format = is24HourFormat(context) ? "E k:mm" : "E h:mm aa";
        return c == null ? "" : (String) DateFormat.format(format, c);
    }

    public static void setNextAlarmFormatted(Context context, String nextAlarm) {
        try {
            // The setting is written only below API 23; on newer levels this call does nothing.
            // Any exception from the write is logged and swallowed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Settings.System.putString(context.getContentResolver(),
                        Settings.System.NEXT_ALARM_FORMATTED, nextAlarm);
            }
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "", e);
        }
    }

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /**
     * Splits the time left by integer division, so each part is truncated, not rounded. With a day
     * or more only the day count is shown: 26h30m left gives day 1, hour 2 and minutes 30, and the
     * text is 1 plus the day string plus the tail. Below a day, a zero hour or minute part is left
     * out, so 45 minutes shows only minutes. Under one minute, the dedicated string is used.
     */
    public static String getRemainingTimeText(Context context, long alarmTime) {
        final long remainingTime = alarmTime - System.currentTimeMillis();
        final long left_hours = remainingTime / (1000 * 60 * 60);
        final long left_minutes = remainingTime / (1000 * 60) % 60;
        long remaining_day = left_hours / 24;
        long remaining_hour = left_hours % 24;
        MojiLog.debug(TAG, "hours =" + remaining_hour);
        MojiLog.debug(TAG, "minutes =" + left_minutes);
        MojiLog.debug(TAG, "days =" + remaining_day);
        StringBuilder builder = new StringBuilder();
        String remainingDayDescribe = (remaining_day == 0 ? "" : (int) remaining_day
                + context.getString(R.string.day));
        String remainingMinuteDescribe = (left_minutes == 0 ? "" : (int) left_minutes
                + context.getString(R.string.minute));
        String remainingHourDescribe = (remaining_hour == 0 ? "" : (int) remaining_hour
                + context.getString(R.string.hour));

        if (TextUtils.isEmpty(remainingDayDescribe.trim())) {
            if (TextUtils.isEmpty(remainingHourDescribe)
                    && TextUtils.isEmpty(remainingMinuteDescribe)) {
                builder.append(context.getString(R.string.alarm_remainder_less_than_one_minute));
            } else {
                builder.append(remainingHourDescribe).append(remainingMinuteDescribe)
                        .append(context.getString(R.string.alarm_remainder_time_tail));
            }
        } else {
            builder.append(remainingDayDescribe).append(
                    context.getString(R.string.alarm_remainder_time_tail));
        }
        return builder.toString();
    }


    /**
     * Adds an 08:30 alarm that starts disabled with the default label; addAlarm still runs
     * setNextAlert afterwards.
     */
    public static void addDefaultAlarm(Context context) {
        AlarmData alarm = new AlarmData();
        alarm.hour = 8;
        alarm.minute = 30;
        alarm.enabled = false;
        alarm.label = context.getString(R.string.alarm_default_label);
        addAlarm(context, alarm);
    }
}
