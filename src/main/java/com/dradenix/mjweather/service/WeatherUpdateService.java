package com.dradenix.mjweather.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.event.WeatherUpdateEvent;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.weather.WeatherUpdater;

import java.util.Calendar;

import de.greenrobot.event.EventBus;

/**
 * Updates the weather of the current city in the background: now (start), when the screen comes
 * on and the data is older than the update interval (requestUpdate), and on the auto-update
 * alarm every Gl.getUpdateInterval() hours inside the update time window (scheduleUpdate). The
 * update itself is WeatherUpdater's; the service stops once its result is posted.
 */
public class WeatherUpdateService extends Service {
    private static final String TAG = WeatherUpdateService.class.getSimpleName();
    private static final String EXTRA_AUTO = "auto_refresh";
    private static final String EXTRA_ALARM = "from_alarm";

    /** Updates the current city now. */
    public static void start(boolean autoRefresh) {
        Context context = Gl.Ct();
        Intent intent = new Intent(context, WeatherUpdateService.class);
        intent.putExtra(EXTRA_AUTO, autoRefresh);
        context.startService(intent);
    }

    /** Updates the current city if auto update is on, its data is out of date and it is update time. */
    public static void requestUpdate() {
        if (isAutoUpdateDue()) {
            start(true);
        }
    }

    /** Sets (or, with auto update off, removes) the repeating auto-update alarm. */
    public static void scheduleUpdate() {
        Context context = Gl.Ct();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = alarmIntent(context);
        am.cancel(pi);
        if (!Gl.getAutoUpdate()) {
            return;
        }
        long interval = intervalMillis();
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, pi);
        MojiLog.debug(TAG, "auto update every " + interval + " ms");
    }

    /** After a boot or a time change: the alarm is set again from now. */
    public static void resetAutoUpdate() {
        // MojiReceiver skips resets within 15 minutes of this one.
        Gl.saveResetAutoUpdateTime(System.currentTimeMillis());
        scheduleUpdate();
    }

    /** Stops a background update that is running; the alarm stays. */
    public static void stopAutoUpdate() {
        Context context = Gl.Ct();
        context.stopService(new Intent(context, WeatherUpdateService.class));
    }

    private static PendingIntent alarmIntent(Context context) {
        Intent intent = new Intent(context, WeatherUpdateService.class);
        intent.putExtra(EXTRA_AUTO, true);
        intent.putExtra(EXTRA_ALARM, true);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static long intervalMillis() {
        return (long) (Gl.getUpdateInterval() * 3600.0F * 1000.0F);
    }

    private static boolean isAutoUpdateDue() {
        if (!Gl.getAutoUpdate() || WeatherData.getCityCount() == 0 || !isInUpdateTime()) {
            return false;
        }
        CityWeatherInfo info = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
        return info.mShowType == CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE
                || info.mLastUpdateTimeStamp + intervalMillis() <= System.currentTimeMillis();
    }

    /** Between the update start and end times ("HH:mm"); a window may pass midnight. */
    private static boolean isInUpdateTime() {
        try {
            int start = minutes(Gl.getUpdateStartTime());
            int end = minutes(Gl.getUpdateEndTime());
            Calendar now = Calendar.getInstance();
            int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
            return start <= end ? (current >= start && current <= end) : (current >= start || current <= end);
        } catch (Exception e) {
            MojiLog.debug(TAG, "bad update time: " + e);
            return true;
        }
    }

    private static int minutes(String time) {
        String[] hm = time.split(":");
        return Integer.parseInt(hm[0].trim()) * 60 + Integer.parseInt(hm[1].trim());
    }

    private WeatherUpdater updater;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean autoRefresh = intent == null || intent.getBooleanExtra(EXTRA_AUTO, true);
        boolean fromAlarm = intent == null || intent.getBooleanExtra(EXTRA_ALARM, false);
        if ((fromAlarm && !(Gl.getAutoUpdate() && isInUpdateTime())) || WeatherData.getCityCount() == 0) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        if (updater == null) {
            int cityIndex = Gl.getCurrentCityIndex();
            MojiLog.debug(TAG, "update city " + cityIndex + ", auto " + autoRefresh);
            updater = WeatherUpdater.create();
            updater.updateWeatherAutoBack(cityIndex, autoRefresh);
        }
        return START_NOT_STICKY;
    }

    public void onEventMainThread(WeatherUpdateEvent event) {
        updater = null;
        stopSelf();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (updater != null) {
            updater.cancel();
            updater = null;
        }
        super.onDestroy();
    }
}
