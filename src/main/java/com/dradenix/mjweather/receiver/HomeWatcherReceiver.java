/*
 * Watches system-dialog close broadcasts and uses a short Home press to flush the app log. It
 * flushes synchronously when more than two hours have passed since the time stored in the shared
 * Gl.mUpdateLogTime, and asynchronously otherwise. Other reasons are only logged.
 */
package com.dradenix.mjweather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.log.MojiLogUtil;

public class HomeWatcherReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        MojiLog.debug("HomeReceiver", "onReceive: action: " + action);
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // android.intent.action.CLOSE_SYSTEM_DIALOGS
            String reason = intent.getStringExtra("reason");
            MojiLog.debug("HomeReceiver", "reason: " + reason);

            if ("homekey".equals(reason)) {
                // 短按Home键
                MojiLog.debug("HomeReceiver", "homekey");
                // The limit is 7,200,000 ms. A press three hours after the stored time flushes
                // synchronously and restamps it. A press one hour after goes the async route and
                // leaves the stamp unchanged.
                if (System.currentTimeMillis() - Gl.mUpdateLogTime > 2 * 60 * 60 * 1000l) {
                    // 每两小时执行一次
                    Gl.mUpdateLogTime = System.currentTimeMillis();
                    MojiLogUtil.getInstance().flush();
                } else {
                    MojiLogUtil.getInstance().flushAsync();
                }
            } else if ("recentapps".equals(reason)) {
                // 长按Home键 或者 activity切换键
                MojiLog.debug("HomeReceiver",
                        "long press home key or activity switch");
            } else if ("lock".equals(reason)) {
                // 锁屏
                MojiLog.debug("HomeReceiver", "lock");
            } else if ("assist".equals(reason)) {
                MojiLog.debug("HomeReceiver", "assist");
            }
        }
    }
}
