/*
 * Routes time, connectivity, Wi-Fi, boot, locale and screen broadcasts to widget updates, alarm
 * rescheduling, weather auto-update resets or draft uploads. Time changes and boot disable expired
 * alarms before calling setNextAlert. refreshAutoUpdate throttles resets of the update and
 * auto-share schedules with a 15-minute gap against Gl's stored reset time. Connectivity changes
 * also require a network and isUpdateNeeded before refreshing. Wi-Fi enabling defers
 * UtilRefreshTask by 2.5 s on this receiver's Handler.
 */
package com.dradenix.mjweather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.liveview.DraftMsg;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.service.AutoShareService;
import com.dradenix.mjweather.service.ScreenService;
import com.dradenix.mjweather.service.WeatherUpdateService;
import com.dradenix.mjweather.util.UploadImageUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.alarm.AlarmsData;
import com.dradenix.mjweather.util.db.SnsDraftSqliteManager;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.widget.MJWidgetManager;

import java.util.Date;

public class MojiReceiver extends BroadcastReceiver {

    /**
     * The runnable is created once per receiver instance, so repeated Wi-Fi events post the same
     * object.
     */
    private final Handler handler = new Handler();

    private final Runnable updateRunnable = new UtilRefreshTask(this);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        MojiLog.debug("MojiReceiver", "Action = " + action);
        if ("com.dradenix.phone.tencent.time_tick".equals(action)) {
            MJWidgetManager.startUpdateService(context, 0);
        } else if (Intent.ACTION_TIME_CHANGED.equals(action)
                || Intent.ACTION_TIMEZONE_CHANGED.equals(action)
                || Intent.ACTION_DATE_CHANGED.equals(action)) {
            // 当系统时间改变时更新闹钟
            refreshAutoUpdate();
            // DATE_CHANGED only refreshes auto-update. Alarm state is touched just for time and
            // time-zone changes.
            if (Intent.ACTION_TIME_CHANGED.equals(action)
                    || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
                AlarmsData.disableExpiredAlarms(context);
                AlarmsData.setNextAlert(context);
            }
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (Util.isNetworkAvailable(context)) {
                if (isUpdateNeeded()) {
                    refreshAutoUpdate();
                }
            }
            // 网络发生变化时尝试上传待发的草稿
            uploadPendingDrafts(context);
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // A missing extra reads as 0, which is not WIFI_STATE_ENABLED, so nothing is posted.
            int wifiState = intent
                    .getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                MojiLog.debug("MojiReceiver", "WIFI_STATE_ENABLED");
                handler.postDelayed(updateRunnable, 2500);
            }
        } else if (action.equals("android.intent.action.BOOT_COMPLETED")) {
            // 系统启动后重新设置闹钟
            MojiLog.warn("MojiReceiver", "接收到ACTION_BOOT_COMPLETED");
            Intent i = new Intent(context, ScreenService.class);
            context.startService(i);
            AlarmsData.disableExpiredAlarms(context);
            AlarmsData.setNextAlert(context);
            Util.notifySwitchService(context);
            refreshAutoUpdate();
        } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
            // 系统语言变化后应该更新城市信息
            WeatherData.needCityInfoUpdate();
        } else if (action.equals("com.dradenix.phone.tencent.screen_on")) {

            MojiLog.debug("qqq", "com.dradenix.phone.tencent.screen_on");
            // Each screen broadcast starts a new WeatherUpdateThread.
            new WeatherUpdateThread(this).start();

        } else if (action.equals("com.dradenix.pbone.tencent.screen_off")) {
            MojiLog.debug("qqq", "com.dradenix.phone.tencent.screen_on");
            new WeatherUpdateThread(this).start();
        }

    }

    private void refreshAutoUpdate() {
        // Math.abs applies the 900,000 ms gap whether the stored time lies behind or, after a
        // clock change, ahead of now. A reset 10 minutes away is skipped, and one 20 minutes away
        // goes ahead.
        if (Math.abs(Gl.getResetAutoUpdateTime()
                - System.currentTimeMillis()) > 15 * 60 * 1000) {
            WeatherUpdateService.resetAutoUpdate();
            if (Gl.getEnableAutoShare())
                AutoShareService.resetAutoShare();
        }
    }

    private boolean isUpdateNeeded() {
        try {
            // The interval is in hours: 0.5 gives 0.5 × 3600 × 1000 = 1,800,000 ms. With a last
            // update at 10:00 and an interval of 2, updates are needed from 12:00 on.
            long duration = (long) (Gl.getUpdateInterval() * 3600.0F * 1000.0F);
            long lastupdate = WeatherData
                    .getCityInfo(Gl.getCurrentCityIndex()).mLastUpdateTimeStamp;
            long currentTime = new Date().getTime();

            if ((lastupdate + duration) > currentTime) {
                MojiLog.debug("MojiReceiver", "needUpdate false");
                return false;
            }
        } catch (Exception e) {
            MojiLog.warnObjectThrowable(this, e);
        }
        return true;
    }

    private void uploadPendingDrafts(final Context context) {
        // Drafts of save type 3 less than 20 minutes (1,200,000 ms) past their send time are
        // uploaded again. At 20 minutes or more they are demoted to type 0 and saved. Other types
        // are left alone.
        long mill = System.currentTimeMillis();
        long dxTime;
        SnsDraftSqliteManager mDraftSqliteManager = SnsDraftSqliteManager
                .getInstance(context);
        for (DraftMsg draftMsg : mDraftSqliteManager.getAllDrafts()) {
            // The send time must be a decimal millisecond string, or parseLong throws out of
            // onReceive.
            dxTime = mill - Long.parseLong(draftMsg.getSendTime());
            MojiLog.debug("chuan", "dxTime: " + dxTime);
            if (draftMsg.getSaveType().equals("3") && dxTime < 20 * 60 * 1000) {
                UploadImageUtil.uploadDraft(context, draftMsg, true);
            } else if (draftMsg.getSaveType().equals("3") && dxTime >= 20 * 60 * 1000) {
                // 大于二十分钟为草稿,20分钟之内为待发的草稿
                draftMsg.setSaveType("0");
                mDraftSqliteManager.updateSnsDraft(draftMsg);
            }

        }

    }
}
