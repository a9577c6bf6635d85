/*
 * Handles the voice alarm alert broadcast. It rebuilds the alarm from marshalled bytes in the
 * intent, reschedules or disables alarms through AlarmsData, and posts a notification that opens
 * the alert screen. Broadcasts with another action, or arriving while PlayerUtil reports playback,
 * are dropped without rescheduling. An alarm more than 30 minutes late is rescheduled but never
 * shown. Otherwise the CPU wake lock is taken before the notification is posted, and
 * AlarmWakeLockTask is posted 500 ms later.
 */
package com.dradenix.mjweather.receiver;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;
import android.support.v4.app.NotificationCompat;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.voiceclock.AlarmAlertActivity;
import com.dradenix.mjweather.activity.voiceclock.AlarmAlertFullScreenActivity;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.alarm.AlarmAlertWakeLock;
import com.dradenix.mjweather.util.alarm.AlarmData;
import com.dradenix.mjweather.util.alarm.AlarmsData;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.voice.PlayerUtil;

public class AlarmReceiver extends BroadcastReceiver {

    private static final String logTag = AlarmReceiver.class.getSimpleName();

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        MojiLog.debug(logTag, "AlarmData Receiver Action = " + intent.getAction());
        if (!"com.dradenix.mjweather.VOICE_ALARM_ALERT".equals(intent
                .getAction()) || PlayerUtil.isPlaying())
            return;

        // 收到闹钟后：
        // 1.获取即将响的闹钟信息，若闹钟信息错误则重新设定闹钟,设置完后直接return
        Parcel in = null;
        AlarmData alarm = null;
        // The alarm arrives as raw parcel bytes. They are unmarshalled into a fresh Parcel,
        // rewound to position 0 so CREATOR reads from the start rather than the end, and the
        // Parcel is recycled.
        byte[] alarmRaw = intent
                .getByteArrayExtra("intent.extra.alarm_raw");
        if (alarmRaw != null) {
            in = Parcel.obtain();
            in.unmarshall(alarmRaw, 0, alarmRaw.length);
            in.setDataPosition(0);
            alarm = AlarmData.CREATOR.createFromParcel(in);
            in.recycle();
        }
        // 获取即将响的闹钟信息失败，则重新设定闹钟
        if (alarm == null) {
            MojiLog.debug(logTag, "data null set next alarm");
            AlarmsData.setNextAlert(context);
            return;
        }

        // 2.检测闹钟是否分重复类型，根据情况设定闹钟为关闭或开启下次闹钟
        if (alarm.daysOfWeek.isNoDaysSet()) {
            MojiLog.debug(logTag, "!alarm.daysOfWeek.isRepeatSet()");
            // This runs before the lateness check, so a one-shot alarm that fires too late is
            // still switched off.
            AlarmsData.enableAlarm(context, alarm.alarmId, false);
        } else {
            MojiLog.debug(logTag, "alarm.daysOfWeek.isRepeatSet()");
            AlarmsData.setNextAlert(context);
        }

        // 3.当前时间超过闹钟响铃时间30分钟以上则不再提醒
        if (System.currentTimeMillis() > alarm.alarmTime + 1800000L) {
            return;
        }

        // 3-1.调用函数获取wakelock
        AlarmAlertWakeLock.acquireCpuWakeLock(context);
        // 3-2.关闭系统对话框
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // 3-3.获取键盘管理器，判别锁屏还是解锁
        final KeyguardManager keyMgr = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        // 3-4.锁屏时使用全屏提醒界面
        Class<?> cls = !keyMgr.inKeyguardRestrictedInputMode() ? AlarmAlertActivity.class
                : AlarmAlertFullScreenActivity.class;
        // The tap intent always targets AlarmAlertActivity. Only the full-screen intent and the
        // direct start use cls, which depends on the lock state.
        Intent future = new Intent(context, AlarmAlertActivity.class);
        // The PendingIntent uses alarmId as its request code with flags 0, so an existing matching
        // PendingIntent is reused with its original extras.
        future.putExtra("intent.extra.alarm", alarm);
        // a PendingIntent to launch Current Activity if the user selects
        // this notification
        PendingIntent sender = PendingIntent.getActivity(context,
                alarm.alarmId, future, 0);
        // 准备提示信息
        String label = alarm.getLabel(context);

        Intent notificationIntent = new Intent(context, cls);
        notificationIntent.putExtra("intent.extra.alarm",
                alarm);
        // NEW_TASK is needed to start an activity from a receiver context, as the pre-Gingerbread
        // branch does.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // With setAutoCancel(false), tapping the notification does not dismiss it.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setContentIntent(sender).setTicker(label).setWhen(alarm.alarmTime)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(label).setAutoCancel(false);
        if (Util.useTransparentIcon()) {
            mBuilder.setSmallIcon(R.drawable.moji_icon_transparent);
            mBuilder.setColor(ResUtil
                    .getColorById(R.color.moji_icon_bg));
        } else {
            mBuilder.setSmallIcon(R.drawable.notification_icon);
        }
        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // 其他少数android机型需要全屏提示的，低版本也兼容
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            MojiLog.debug(logTag, "API9以上：Build.VERSION.SDK_INT+"
                    + Build.VERSION.SDK_INT);
            notification.fullScreenIntent = PendingIntent.getActivity(context,
                    alarm.alarmId, notificationIntent, 0);
        } else {
            MojiLog.debug("coco", "API9以下：Build.VERSION.SDK_INT+"
                    + Build.VERSION.SDK_INT);
            context.startActivity(notificationIntent);
        }
        if (alarm.vibrate) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        // The notification id is alarmId + 500, so alarm 3 posts as 503. The same value is stored
        // in PlayerUtil's static field.
        PlayerUtil.alarmNotifyId = alarm.alarmId + 500;

        final int notificationId = alarm.alarmId + 500;
        getNotificationManager(context).notify(notificationId, notification);
        // The Handler is created on the thread running onReceive, and the task runs 500 ms after
        // notify.
        new Handler().postDelayed(new AlarmWakeLockTask(this), 500);

    }

    private NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

}
