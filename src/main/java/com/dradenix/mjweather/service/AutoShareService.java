/*
 * Schedules and runs a daily automatic share of one city's forecast to the bound Sina Weibo
 * account. The static methods cancel and re-set a repeating wake-up alarm that starts this service
 * at the saved time. Each start shares on a worker thread if the switch, the Sina share type and
 * the network allow it. A Timer then fires AutoShareStopTask after one minute. onDestroy cancels
 * that timer, so the timer field is the only state shared between a start and the teardown.
 */
package com.dradenix.mjweather.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.Blog;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.blogs.ShareInfo;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.blogs.SinaBlog;
import com.dradenix.mjweather.util.db.ShareOAuthShareSqliteManager;
import com.dradenix.mjweather.util.log.MojiLog;
import com.umeng.analytics.social.UMPlatformData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

/**
 * 定时分享服务: once a day at the time set in the auto-share settings, shares the chosen city's
 * forecast to the bound Sina Weibo account, then stops itself.
 */
public class AutoShareService extends Service {
    private static final String TAG = AutoShareService.class.getSimpleName();
    /** The share gets this long to finish before the service stops itself. */
    private static final long STOP_DELAY = 60 * 1000L;

    private Timer stopTimer;

    /**
     * Follows the auto-share switch: sets the daily alarm when it is on, removes it when off.
     */
    public static void applySetting() {
        // Rebuilding the alarm from the saved settings covers both switching on (alarm set) and
        // switching off (alarm removed).
        reschedule();
    }

    public static void resetAutoShare() {
        reschedule();
    }

    /**
     * Sets the daily alarm for the saved "HH:mm" time, today if that time is still ahead, else
     * tomorrow. An earlier alarm is replaced.
     */
    public static void reschedule() {
        Context context = Gl.Ct();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The same component intent and request code 0 give back the same PendingIntent, so the
        // cancel below removes the alarm set by any earlier call.
        PendingIntent pi = PendingIntent.getService(context, 0,
                new Intent(context, AutoShareService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pi);
        if (!Gl.getEnableAutoShare()) {
            return;
        }
        Calendar time = Calendar.getInstance();
        try {
            String[] hourMinute = Gl.getAutoShareTime().split(":");
            time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourMinute[0].trim()));
            time.set(Calendar.MINUTE, Integer.parseInt(hourMinute[1].trim()));
        } catch (Exception e) {
            MojiLog.warnWithException(TAG, "bad auto share time: " + Gl.getAutoShareTime(), e);
            // A bad time leaves the alarm cancelled, so there is no auto share until the setting
            // is saved again in a form that parses.
            return;
        }
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // A time at or before now moves to tomorrow, so the first alarm never fires at once. For
        // example, a saved "08:30" read at 09:00 first fires at 08:30 the next day.
        if (time.getTimeInMillis() <= System.currentTimeMillis()) {
            time.add(Calendar.DAY_OF_YEAR, 1);
        }
        am.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
        MojiLog.debug(TAG, "next auto share at " + time.getTime());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Gl.getEnableAutoShare()
                && Gl.getAutoShareBlogType(ShareMicroBlogUtil.ManualShareType.Sina.ordinal())
                && Util.isNetworkAvailable(this)) {
            // The share does network work, so it runs on its own named thread and not on the main
            // thread that calls onStartCommand.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    share();
                }
            }, TAG).start();
        }
        // Only the first start in a service lifetime sets the stop timer. A second start within
        // the minute does not push the stop back.
        if (stopTimer == null) {
            stopTimer = new Timer();
            stopTimer.schedule(new AutoShareStopTask(this), STOP_DELAY);
        }
        // If the process is killed, the service is not restarted; the next daily alarm starts it
        // again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the timer thread from running the stop task after the service is
        // gone.
        if (stopTimer != null) {
            stopTimer.cancel();
            stopTimer = null;
        }
    }

    private void share() {
        try {
            String text = ShareMicroBlogUtil.buildCityForecastShareText(Gl.getAutoShareCity(),
                    Gl.getShareForecastDays());
            if (Util.isEmpty(text)) {
                return;
            }
            // The manager is closed as soon as the blog list is read, before any network work.
            ShareOAuthShareSqliteManager manager = new ShareOAuthShareSqliteManager(this);
            List<Blog> blogs = manager.getAuthorizedBlogs();
            manager.close();
            ShareInfo[] shareInfos = {new ShareInfo(ShareMicroBlogUtil.ManualShareType.Sina)};
            // Each authorized blog is offered to slot 1 of the one-element Sina array. After the
            // loop, isTypeExist tells whether any of them filled the Sina entry.
            for (Blog blog : blogs) {
                ShareMicroBlogUtil.fillShareInfoAt(blog, shareInfos, 1);
            }
            if (!shareInfos[0].isTypeExist()) {
                return;
            }
            shareInfos[0].setSharePrefKey(ShareMicroBlogUtil.ChannelType.CHANNEL_SINA.toString()
                    + shareInfos[0].getAccountName());
            shareInfos[0].setShareContent(text);
            String result = new SinaBlog().buildShareContent(shareInfos[0], this, false,
                    new ArrayList<UMPlatformData>());
            MojiLog.debug(TAG, "auto share result: " + result);
        } catch (Exception e) {
            // Exceptions are caught here because an uncaught one on this worker thread would end
            // the app process.
            MojiLog.errorWithException(TAG, "auto share failed", e);
        }
    }
}
