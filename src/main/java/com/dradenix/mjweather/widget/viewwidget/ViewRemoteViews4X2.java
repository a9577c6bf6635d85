/*
 * Builds the 4x2 view widget: the factory picks the layout by device model, and getWidgetSize
 * reports ST_4x2 so that updateWeatherLayer also fills the short-term rain row. setHotAreaAction
 * binds five tap regions. With no city set (null or ST_NOSET), all five open the main activity
 * with the configure action. Otherwise each region sends its own broadcast action to
 * CMojiWidget4x2.
 */
package com.dradenix.mjweather.widget.viewwidget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dradenix.mjweather.CMojiWidget4x2;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.widget.EWidgetSize;

public class ViewRemoteViews4X2 extends ViewRemoteViews {
    private ViewRemoteViews4X2(Context context, int layoutId) {
        super(context, layoutId);
    }

    synchronized public static ViewRemoteViews4X2 create(Context context) {

        // Device model SM-N9200 gets its own layout, and every other model gets the default 4x2
        // layout.
        int layoutId = "SM-N9200".equals(Build.MODEL) ? R.layout.widget_4x2_org_view_sm : R.layout.widget_4x2_org_view;

        return new ViewRemoteViews4X2(context, layoutId);
    }

    @Override
    public void setHotAreaAction(Context context) {
        CityWeatherInfo cityWeatherInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
        // Unlike the 4x1 variant, this opens Gl.getMainActivityClass() instead of the splash
        // screen and adds no isNeedCheckNotify extra.
        if (null == cityWeatherInfo || cityWeatherInfo.mShowType == CityWeatherInfo.ShowType.ST_NOSET) {
            Intent intent = new Intent(context, Gl.getMainActivityClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.setAction("com.dradenix.mjweather.widget.UsageMessageActivity.ACTION_WIDGET_CONFIGURE");
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

            // One shared PendingIntent serves all five areas in this state.
            setOnClickPendingIntent(R.id.TimeLeftHotArea, pendingIntent);
            setOnClickPendingIntent(R.id.TimeRightHotArea, pendingIntent);
            setOnClickPendingIntent(R.id.TextInfoLeftHotArea, pendingIntent);
            setOnClickPendingIntent(R.id.WeatherIconHotArea, pendingIntent);
            setOnClickPendingIntent(R.id.TextInfoRightHotArea, pendingIntent);
        } else {
            {
                // Each area gets its own action string. Because all of them share request code 0,
                // the action alone keeps the five PendingIntents apart; two areas given the same
                // action would end up sharing one.
                Intent intent = new Intent(context, CMojiWidget4x2.class);
                intent.setAction("com.dradenix.mjweather.widget.LEFT_BITMAP_BUTTON");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
                // The time area is split into left and right halves, which send the LEFT and RIGHT
                // bitmap actions.
                setOnClickPendingIntent(R.id.TimeLeftHotArea, pendingIntent);
            }

            {
                Intent intent = new Intent(context, CMojiWidget4x2.class);
                intent.setAction("com.dradenix.mjweather.widget.RIGHT_BITMAP_BUTTON");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
                setOnClickPendingIntent(R.id.TimeRightHotArea, pendingIntent);
            }

            {
                Intent intent = new Intent(context, CMojiWidget4x2.class);
                intent.setAction("com.dradenix.mjweather.widget.LEFT_BOTTOM_BITMAP_BUTTON");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
                setOnClickPendingIntent(R.id.TextInfoLeftHotArea, pendingIntent);
            }

            {
                Intent intent = new Intent(context, CMojiWidget4x2.class);
                // The weather icon area in the middle sends the middle-bottom action, between the
                // left and right text areas.
                intent.setAction("com.dradenix.mjweather.widget.MIDDLE_BOTTOM_BITMAP_BUTTON");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
                setOnClickPendingIntent(R.id.WeatherIconHotArea, pendingIntent);
            }

            {
                Intent intent = new Intent(context, CMojiWidget4x2.class);
                intent.setAction("com.dradenix.mjweather.widget.RIGHT_BOTTOM_BITMAP_BUTTON");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
                setOnClickPendingIntent(R.id.TextInfoRightHotArea, pendingIntent);
            }
        }
    }

    /**
     * Returning ST_4x2 is what turns on the short-forecast branch in the base updateWeatherLayer.
     */
    @Override
    public EWidgetSize getWidgetSize() {
        return EWidgetSize.ST_4x2;
    }
}
