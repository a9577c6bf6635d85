package com.dradenix.mjweather;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.service.WeatherUpdateService;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.widget.EWidgetSize;
import com.dradenix.mjweather.widget.MJAppWidgetProvider;

public class CMojiWidget4x2 extends MJAppWidgetProvider
{
    /**
     * Kept apart from the other sizes' counters, so each widget size throttles its own taps.
     */
    private static long lastClickTime = 0;

    public CMojiWidget4x2()
    {
        super();
        MojiLog.verbose("CMojiWidget4x2", "constructed");
    }

    @Override
    protected EWidgetSize getWidgetSize()
    {
        return EWidgetSize.ST_4x2;
    }

    @Override
    public void onEnabled(Context context)
    {
        super.onEnabled(context);
        ComponentName receiver = new ComponentName(context, this.getClass());
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    protected void handleWidgetAction(Context context, String action)
    {
        MojiLog.verbose("CMojiWidget4x2", "onHotArea: " + action);
        // ignore taps that come within two seconds of the previous one
        if (System.currentTimeMillis() - lastClickTime >= 2000) {
            // Wall-clock time: if the clock moves back, taps are dropped until it passes the
            // stored value.
            lastClickTime = System.currentTimeMillis();
            // A null action would throw here; each action string matches at most one branch.
            if (action.equals("com.dradenix.mjweather.widget.LEFT_BITMAP_BUTTON")) {
                StatUtil.eventUmeng("widget_cilick_4*2_upleft");
                boolean isFailed = Util.handleWidgetClick(context, 1, "4x2");
                if (!isFailed) {
                    Util.openWidgetFallback(context, isFailed);
                }
            } else if (action.equals("com.dradenix.mjweather.widget.RIGHT_BITMAP_BUTTON")) {
                StatUtil.eventUmeng("widget_cilick_4*2_upperright");
                boolean isFailed = Util.handleWidgetClick(context, 2, "4x2");
                if (!isFailed) {
                    Util.openWidgetFallbackOther(context, isFailed);
                }
            } else if (action.equals("com.dradenix.mjweather.widget.LEFT_BOTTOM_BITMAP_BUTTON")) {
                StatUtil.eventUmeng("widget_cilick_4*2_lowleft");
                boolean isFailed = Util.handleWidgetClick(context, 4, "4x2");
                if (!isFailed) {
                    // With no other city, only a toast is shown and nothing switches.
                    if(!WeatherData.hasMoreCity())
                    {
                        Toast.makeText(context, R.string.Widget_check_Nocity, Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        switchCity(context);
                        // The name is read after switchCity so the toast shows the newly selected
                        // city.
                        String mCurrentCityName = WeatherData.getCityInfo(
                                Gl.getCurrentCityIndex()).mCityName;
                        Toast.makeText(context, Gl.Ct().getResources().getString(R.string.Widget_check_city) + mCurrentCityName + Gl.Ct().getResources().getString(R.string.please_wating), Toast.LENGTH_SHORT).show();
                    }

                }
            } else if (action.equals("com.dradenix.mjweather.widget.MIDDLE_BOTTOM_BITMAP_BUTTON")) {
                StatUtil.eventUmeng("widget_cilick_4*2_above");
                // Unlike the 5x1 widget, this opens CSplashScreen rather than the main activity
                // class.
                Intent intent = new Intent(context, CSplashScreen.class);
                intent.setAction("android.intent.action.MAIN");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.putExtra("isNeedCheckNotify", false);
                intent.putExtra("Intent_From", "widget_4x2");
                StatUtil.eventBothWithValue(STAT_TAG.widget_open, "CMojiWidget4x2");

                context.startActivity(intent);
            } else if (action.equals("com.dradenix.mjweather.widget.RIGHT_BOTTOM_BITMAP_BUTTON")) {
                StatUtil.eventUmeng("widget_cilick_4*2_lowright");
                boolean isFailed = Util.handleWidgetClick(context, 3, "4x2");
                if (!isFailed) {
                    // Without a network the method returns before the city toast or any update
                    // starts.
                    if (!Util.isNetworkAvailable(context)) {
                        Toast.makeText(context, R.string.network_exception, Toast.LENGTH_LONG)
                                .show();

                        return;
                    }

                    // Read from the current index before the update starts; the city is not
                    // switched here.
                    String mCurrentCityName = WeatherData.getCityInfo(Gl.getCurrentCityIndex()).mCityName;

                    // Uses Gl.Ct() rather than the passed context for this toast.
                    Toast.makeText(Gl.Ct(),
                            Gl.Ct().getResources()
                                    .getString(R.string.Toast_updating)
                                    + mCurrentCityName
                                    + Gl.Ct().getResources()
                                    .getString(R.string.please_wating),
                            Toast.LENGTH_SHORT).show();

                    WeatherUpdateService.start(true);
                }
            }
        }
    }
}
