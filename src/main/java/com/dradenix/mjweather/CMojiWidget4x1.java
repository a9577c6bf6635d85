package com.dradenix.mjweather;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.widget.EWidgetSize;
import com.dradenix.mjweather.widget.MJAppWidgetProvider;

public class CMojiWidget4x1 extends MJAppWidgetProvider
{
    /**
     * Kept apart from the other sizes' counters, so each widget size throttles its own taps.
     */
    private static long lastClickTime = 0;

    public CMojiWidget4x1()
    {
        super();
        MojiLog.verbose("CMojiWidget4x1", "constructed");
    }

    @Override
    protected EWidgetSize getWidgetSize()
    {
        return EWidgetSize.ST_4x1;
    }

    @Override
    public void onEnabled(Context context)
    {
        super.onEnabled(context);
        ComponentName receiver = new ComponentName(context, this.getClass());
        PackageManager pm = context.getPackageManager();
        // Marks this provider component enabled; DONT_KILL_APP keeps the running process alive.
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    protected void handleWidgetAction(Context context, String action)
    {
        MojiLog.verbose("CMojiWidget4x1", "onHotArea: " + action);
        // ignore taps that come within two seconds of the previous one
        if (System.currentTimeMillis() - lastClickTime >= 2000) {
            // Any accepted tap resets the window, even one that matches no button below.
            lastClickTime = System.currentTimeMillis();
            if (action.equals("com.dradenix.mjweather.widget.RIGHT_BOTTOM_BITMAP_BUTTON")) {
                StatUtil.eventUmeng("widget_cilick_4*1_right");

                Intent intent = new Intent(context, Gl.getMainActivityClass());
                intent.setAction("android.intent.action.MAIN");
                // NEW_TASK is required because the receiver context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.putExtra("isNeedCheckNotify", false);
                intent.putExtra("Intent_From", "widget_4x1");
                StatUtil.eventBothWithValue(STAT_TAG.widget_open, "CMojiWidget4x1");

                context.startActivity(intent);
            }

            if (action.equals("com.dradenix.mjweather.widget.LEFT_BOTTOM_BITMAP_BUTTON")) {
                StatUtil.eventUmeng("widget_cilick_4*1_left");
                boolean isFailed = Util.handleWidgetClick(context, 2, "4x1");
                // The fallback runs only when handleWidgetClick returns false, so it always
                // receives false.
                if (!isFailed) {
                    Util.openWidgetFallback(context, isFailed);
                }
            }
        }
    }
}
