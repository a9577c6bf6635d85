/*
 * Builds the click wiring and image file names for the 4x1 widget layout. Instances come only from
 * create, because the constructor is private. setHotAreaAction reads the CityWeatherInfo for the
 * index from Gl.getCurrentCityIndex(). When that info is null or has show type ST_NOSET, both text
 * hot areas share one activity intent; otherwise each area gets its own broadcast to
 * CMojiWidget4x1. The three path getters return fixed PNG names ending in 41.
 */
package com.dradenix.mjweather.widget.imagewidget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dradenix.mjweather.CMojiWidget4x1;
import com.dradenix.mjweather.CSplashScreen;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;

class ImageRemoteViews4X1 extends ImageRemoteViews {
    
    private ImageRemoteViews4X1(Context context) {
        super(context, R.layout.widget_4x1);
    }
    
    /**
     * Each call returns a new instance bound to R.layout.widget_4x1; nothing is cached between
     * calls.
     */
    public synchronized static ImageRemoteViews4X1 create(Context context) {
        ImageRemoteViews4X1 irv4x1 = new ImageRemoteViews4X1(context);

        return irv4x1;
    }

    @Override
    public void setHotAreaAction(Context context) {
        CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
        // The null check comes first so that the short-circuit || never reads mShowType from a
        // missing city info.
        if (cityInfo == null || CityWeatherInfo.ShowType.ST_NOSET == cityInfo.mShowType) {
            // No city configured: clicking the widget opens the splash screen
            Intent mIntent = new Intent(context, CSplashScreen.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            mIntent.setAction("com.dradenix.mjweather.widget.UsageMessageActivity.ACTION_WIDGET_CONFIGURE");
            mIntent.putExtra("isNeedCheckNotify", false);
            // Request code 0 and flags 0 are used by every PendingIntent in this method; this
            // activity intent is told apart from the broadcasts by its target class and action.
            PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, mIntent, 0);
            setOnClickPendingIntent(R.id.TextInfoLeftHotArea, mPendingIntent);
            setOnClickPendingIntent(R.id.TextInfoRightHotArea, mPendingIntent);
            } else {
        
            Intent mLeftTextInfoBtnIntent = new Intent(context, CMojiWidget4x1.class);
            mLeftTextInfoBtnIntent.setAction("com.dradenix.mjweather.widget.LEFT_BOTTOM_BITMAP_BUTTON");
            // Both broadcasts use request code 0, but their actions differ, so Intent matching
            // keeps them as two separate PendingIntents. The receiver can then tell which side was
            // tapped from getAction.
            PendingIntent mPendingLeftTextInfoIntent = PendingIntent.getBroadcast(context, 0, mLeftTextInfoBtnIntent,0);
            setOnClickPendingIntent(R.id.TextInfoLeftHotArea, mPendingLeftTextInfoIntent);
            
            Intent mRightTextInfoBtnIntent = new Intent(context, CMojiWidget4x1.class);
            mRightTextInfoBtnIntent.setAction("com.dradenix.mjweather.widget.RIGHT_BOTTOM_BITMAP_BUTTON");
            PendingIntent mPendingRightTextInfoIntent = PendingIntent.getBroadcast(context, 0, mRightTextInfoBtnIntent,0);      
            setOnClickPendingIntent(R.id.TextInfoRightHotArea, mPendingRightTextInfoIntent);    
            }    
    }


    @Override
    public String getWeatherPath()
    {
        return "weather_41.png";
    }
    
    @Override
    public String getTimePath()
    {
        return "time_41.png";
    }

    @Override
    public String getBackgroundPath()
    {
        return "background_41.png";
    }
}
