/*
 * Sends at most one round of festival notifications per calendar day and keeps a single 9:00 alarm
 * that starts FestivalPushService. pushIfAtNine sends only when the current hour is 9 and then
 * rearms the alarm for the next 9:00. pushIfPastNine sends from 10:00 on and does not rearm.
 * sendFestivalPush compares the stored last-push date with today's date string, so repeated calls
 * on one day notify once.
 */
package com.dradenix.mjweather.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.weather.FestivalData;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.service.FestivalPushService;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FestivalPushUtil {
    
    private static final String TAG = FestivalPushUtil.class.getSimpleName();
    
    /**
     * The hour must be 10 or later, because at 9:xx isPastNine is false.
     */
    public static void pushIfPastNine() {
        if (isPastNine()) 
            sendFestivalPush();
    }
    
    public static void pushIfAtNine() {
        if (isNineOClock()) 
            sendFestivalPush();
        // Rearmed whether or not the hour matched, so an early or late wakeup still schedules the
        // next 9:00.
        scheduleNext();
    }
    
    public static void scheduleNext()
    {
        final long nextMillis = getNextNineAmMillis();
        alarmNext(nextMillis);
    }
    
    public static void alarmNext(long atMillis) {
        Intent i = new Intent(
                Gl.Ct(),
                FestivalPushService.class);
        PendingIntent pe = PendingIntent.getService(
                Gl.Ct(), 0, i, 0);
        AlarmManager am = (AlarmManager) Gl.Ct()
                .getSystemService(Context.ALARM_SERVICE);
        // Cancelling the matching PendingIntent (same service, request code 0) before setting
        // leaves only one pending alarm.
        am.cancel(pe);
        am.set(AlarmManager.RTC,
                atMillis, pe);       
    }
    
    public static long getNextNineAmMillis() {
        Calendar c = Calendar.getInstance();
        final Date now = new Date();
        c.setTime(now);
        // From 9:00 on, the target moves to tomorrow. For example, 09:30 gives 09:00 the next day
        // and 08:59 gives 09:00 today.
        if (c.get(Calendar.HOUR_OF_DAY) >= 9) {
            c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + 1);
        } else {
            c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR));
        }
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis();
    }
    
    public static boolean isNineOClock() {
        final Date now = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(now);
        return (c.get(Calendar.HOUR_OF_DAY) == 9);
    }
    
    public static boolean isPastNine() {
        final Date now = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(now);
        return (c.get(Calendar.HOUR_OF_DAY) > 9);
    }
    
    
    public static void sendFestivalPush() {
        MojiLog.debug(TAG, "SendPush");
        // The date is saved after the loop whenever festival data exists, even if no festival
        // matched, so a later call on the same day does nothing.
        if (!Gl.getFestivalLastPushDate().equals(MojiDateUtil.getCurrentDateString())) {
            if(WeatherData.festivalData != null) {
                ArrayList<FestivalData.Festival> festivalsList = WeatherData.festivalData.festivals;
                MojiLog.debug(TAG, "festivalsList.isEmpty=" + festivalsList.isEmpty());
                for (FestivalData.Festival f : festivalsList) {
                    final Date utcDate = new Date(f.date) ;
                    // Only festivals flagged push == 1 whose date value, read as epoch
                    // milliseconds, falls on today are notified.
                    if (f.push == 1 && MojiDateUtil.isToday(utcDate)) {
                        NotificationUtil.sendFestivalNotification(f);
                    }        
                }
                Gl.saveFestivalLastPushDate(MojiDateUtil.getCurrentDateString());
            }
        }
    }
}
