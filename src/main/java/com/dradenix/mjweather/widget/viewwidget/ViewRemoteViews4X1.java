/*
 * Builds the 4x1 view widget: a synchronized factory picks the layout, and the hot-area override
 * wires the left and right text areas. With no city (null or ST_NOSET), both areas open the splash
 * screen in a new or reset task with the configure action. Otherwise each area sends its own
 * broadcast to CMojiWidget4x1. getWidgetSize is not overridden, so it stays ST_UNKNOWN and the
 * short-forecast row is never touched for this size.
 */
package com.dradenix.mjweather.widget.viewwidget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dradenix.mjweather.CMojiWidget4x1;
import com.dradenix.mjweather.CSplashScreen;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;

public class ViewRemoteViews4X1 extends ViewRemoteViews {
    private ViewRemoteViews4X1(Context context, int layoutId) {
        super(context, layoutId);
    }

    synchronized public static ViewRemoteViews4X1 create(Context context) {
        // Device model SM-N9200 gets its own layout, and every other model gets the default 4x1
        // layout.
        int layoutId = "SM-N9200".equals(Build.MODEL) ? R.layout.widget_4x1_org_view_sm : R.layout.widget_4x1_org_view;

        return new ViewRemoteViews4X1(context, layoutId);
    }

    @Override
    public void setHotAreaAction(Context context) {
        CityWeatherInfo cityWeatherInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
        if (null == cityWeatherInfo || cityWeatherInfo.mShowType == CityWeatherInfo.ShowType.ST_NOSET) {
            Intent intent = new Intent(context, CSplashScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.setAction("com.dradenix.mjweather.widget.UsageMessageActivity.ACTION_WIDGET_CONFIGURE");
            // The same PendingIntent, with isNeedCheckNotify false, is attached to both text
            // areas.
            intent.putExtra("isNeedCheckNotify", false);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

            setOnClickPendingIntent(R.id.TextInfoLeftHotArea, pendingIntent);
            setOnClickPendingIntent(R.id.TextInfoRightHotArea, pendingIntent);
        } else {
            {
                // The two broadcast intents differ only by action, and that is what keeps their
                // PendingIntents distinct even though both use request code 0 and flags 0.
                Intent intent = new Intent(context, CMojiWidget4x1.class);
                intent.setAction("com.dradenix.mjweather.widget.LEFT_BOTTOM_BITMAP_BUTTON");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
                setOnClickPendingIntent(R.id.TextInfoLeftHotArea, pendingIntent);
            }

            {
                Intent intent = new Intent(context, CMojiWidget4x1.class);
                intent.setAction("com.dradenix.mjweather.widget.RIGHT_BOTTOM_BITMAP_BUTTON");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
                setOnClickPendingIntent(R.id.TextInfoRightHotArea, pendingIntent);
            }
        }
    }
}
