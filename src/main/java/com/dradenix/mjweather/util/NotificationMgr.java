/*
 * Builds and posts a system notification from a push Intent. sendNotification requires a
 * Push_Type_Name extra naming a PUSH_TYPE constant, fills in a default title when none is given,
 * and posts only when a Notification_Id extra is present. The icon extra is resolved by loadIcon,
 * a statistic is reported, and showNotification posts the message with the incoming Intent as its
 * tap action. Title, content and icon extras are removed from that Intent before it is wrapped,
 * but the original Bundle stays readable.
 */
package com.dradenix.mjweather.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.PUSH_TYPE;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.image.BitmapDiskCache;
import com.dradenix.mjweather.util.log.MojiLog;

public class NotificationMgr {

    private static NotificationMgr instance;
    private static final String TAG = NotificationMgr.class.getSimpleName();
    /**
     * Captured once when the class loads, so Gl.Ct() must already return a context by then.
     */
    private static final Context context = Gl.Ct();

    public static NotificationMgr getInstance() {
        if (instance == null)
            instance = new NotificationMgr();
        return instance;
    }

    private NotificationMgr() {
    }

    /**
     * 弹出通知
     */
    public void sendNotification(Intent msg) {
        if (msg == null) {
            return;
        }

        Bundle extras = msg.getExtras();
        // extras is a copy taken before the removeExtra calls below, so later reads still see the
        // removed keys.
        if (extras == null || !extras.containsKey("Push_Type_Name")) {
            return;
        }

        String pushType = extras.getString("Push_Type_Name");
        if (Util.isEmpty(pushType)) {
            return;
        }

        PUSH_TYPE pt;
        try {
            // An unknown name throws IllegalArgumentException and drops the message.
            pt = PUSH_TYPE.valueOf(pushType);
        } catch (IllegalArgumentException e) {
            MojiLog.warnThrowable(TAG, e);
            return;
        }
        if (pt == null) {
            return;
        }

        // 标题设置
        String title = "";
        if (extras.containsKey("Notification_Title")) {
            title = extras.getString("Notification_Title");
            msg.removeExtra("Notification_Title");
        }

        if (Util.isEmpty(title)) {
            title = context.getResources().getString(R.string.moji_notification_title);
            try {
                // 记录 log，并执行捕获
                throw new Exception();
            } catch (Exception e) {
                MojiLog.errorWithException(TAG, "Notification pushType:" + pt.name() + " with null title", e);
            }
        }

        // 内容设置
        String content = "";
        if (extras.containsKey("Notification_Content")) {
            content = extras.getString("Notification_Content");
            msg.removeExtra("Notification_Content");
        }

        // Without Notification_Id nothing is posted or reported, though the removals above have
        // already changed msg.
        if (extras.containsKey("Notification_Id")) {
            int id = extras.getInt("Notification_Id");
            Bitmap largeIcon = null;

            if (extras.containsKey("Notification_Icon")) {
                String iconId = extras.getString("Notification_Icon");
                msg.removeExtra("Notification_Icon");
                largeIcon = loadIcon(iconId, pt);
            }

            String isOppn = "";
            String taskId = "";
            String mId = "";

            if (extras.containsKey("Notification_Extra_Parameters")) {
                Bundle b = extras.getBundle("Notification_Extra_Parameters");
                if (b != null) {
                    if (b.containsKey("push_is_ope")) {
                        isOppn = b.getString("push_is_ope");
                    }
                    if (b.containsKey("push_task_id")) {
                        taskId = b.getString("push_task_id");
                    }
                    if (b.containsKey("push_message_id")) {
                        mId = b.getString("push_message_id");
                    }
                }
            }
            // The tag gets "&" plus the flag when present, e.g. tag "T" with flag "1" gives "T&1".
            if (Util.isEmpty(isOppn)) {
                StatUtil.feedbackGeTui(STAT_TAG.push_notify, pt.getTag(), taskId, mId);
            } else {
                StatUtil.feedbackGeTui(STAT_TAG.push_notify, pt.getTag() + "&" + isOppn, taskId, mId);
            }
            // msg, minus the removed extras, becomes the activity Intent launched when the
            // notification is tapped.
            showNotification(id, title, content, largeIcon, msg);
        }
    }

    /**
     * 加载 Bitmap
     */
    private Bitmap loadIcon(String iconUrl, PUSH_TYPE pushType) {
        Bitmap icon = null;
        if (!Util.isEmpty(iconUrl) && pushType != null) {
            try {
                int picId = Integer.parseInt(iconUrl);
                if (picId >= 0) {
                    if (pushType == PUSH_TYPE.ALERT) {
                        // Alert icons use the gray variant when transparent icons are enabled.
                        icon = Util.useTransparentIcon() ? BitmapFactory.decodeResource(context.getResources(), AlertUtil.getGrayAlertIcon(picId))
                                : BitmapFactory.decodeResource(context.getResources(), AlertUtil.getAlertIcon(picId));
                    } else if (pushType == PUSH_TYPE.SHORT_FORECAST) {
                        // Screens wider than 480 use the large icon resource, which is then
                        // cropped to a circle.
                        icon = ResUtil.loadBitmap(UiUtil.getScreenWidth() > 480 ? UiUtil.getLargeIconResId(picId, true) : UiUtil.getIconResId(picId, true));
                        icon = ShortForecastUtil.toCircleBitmap(icon);
                    } else {
                        icon = ResUtil.loadBitmap(NotificationUtil.getIconResId(iconUrl));
                    }
                }
            } catch (Exception e) {
                MojiLog.warnThrowable(TAG, e);
                icon = BitmapDiskCache.getInstance().loadBitmap(iconUrl);
            }
        }

        return icon;
    }

    /**
     * 显示 Notification
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification(int id, String title, String content, Bitmap largeIcon, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (intent == null) {
            intent = new Intent(context, Gl.getTabselectorClass());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Using the intent's hash as request code keeps PendingIntents for different messages from
        // overwriting each other.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, intent.hashCode(), intent, 0);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setTicker(content).setContentIntent(pendingIntent).setContentText(content).setContentTitle(
                        title);
        if (Util.useTransparentIcon()) {
            mBuilder.setSmallIcon(R.drawable.moji_icon_transparent);
            mBuilder.setColor(ResUtil.getColor2(R.color.moji_icon_bg));
        } else {
            mBuilder.setSmallIcon(R.drawable.notification_icon);
        }

        // The large icon is set only above API 13 and only if the bitmap has not been recycled.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 && largeIcon != null && !largeIcon.isRecycled()) {
            mBuilder.setLargeIcon(largeIcon);
        }

        Notification notification = mBuilder.build();
        if (notification != null) {
            // Replaces any flags the builder set with auto-cancel alone.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // High priority exists only from API 16, hence the runtime check.
                notification.priority = Notification.PRIORITY_HIGH;
            }

            // Sound and vibration come from the user's settings and are added independently.
            if (Gl.getNoticedBySound()) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
            if (Gl.getNoticedByVibrate()) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }
            if (notificationManager != null){
                try {
                    notificationManager.notify(id, notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
