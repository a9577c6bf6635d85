/*
 * Wires the five click hot areas of the 5x2 widget layout and names its image files; instances
 * come only from create. setHotAreaAction reads the city info for Gl.getCurrentCityIndex(). When
 * the info is null or ST_NOSET, all five areas share a single activity PendingIntent to
 * Gl.getMainActivityClass(). Otherwise two time areas, two text areas and the weather icon each
 * send their own broadcast to CMojiWidget5x2. The three getters return fixed PNG names ending in
 * 52.
 */
package com.dradenix.mjweather.widget.imagewidget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dradenix.mjweather.CMojiWidget5x2;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;

class ImageRemoteViews5X2 extends ImageRemoteViews {
    
    private ImageRemoteViews5X2(Context context) {
        super(context, R.layout.widget_5x2);
    }
    
    /**
     * Each call constructs a new instance on R.layout.widget_5x2; nothing is reused between calls.
     */
    public synchronized static ImageRemoteViews5X2 create(Context context) {
        ImageRemoteViews5X2 irv5x2 = new ImageRemoteViews5X2(context);

        return irv5x2;
    }

    @Override
    public void setHotAreaAction(Context context) {
        CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
        // Testing null first means a missing city info never reaches the mShowType read.
        if (cityInfo == null || CityWeatherInfo.ShowType.ST_NOSET == cityInfo.mShowType) {
            // No city configured: every hot area opens the main activity
            Intent mIntent = new Intent(context, Gl.getMainActivityClass());
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            mIntent.setAction("com.dradenix.mjweather.widget.UsageMessageActivity.ACTION_WIDGET_CONFIGURE");
            // A single PendingIntent is attached to all five areas, so every tap in this state
            // opens the same activity without any extra.
            PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, mIntent, 0);
            setOnClickPendingIntent(R.id.TimeLeftHotArea, mPendingIntent);   
            setOnClickPendingIntent(R.id.TimeRightHotArea, mPendingIntent);    
            setOnClickPendingIntent(R.id.TextInfoLeftHotArea, mPendingIntent);  
            setOnClickPendingIntent(R.id.WeatherIconHotArea, mPendingIntent);
            setOnClickPendingIntent(R.id.TextInfoRightHotArea, mPendingIntent); 
        } else {
            // Each of the five broadcasts uses request code 0 and flags 0. Their differing actions
            // are what keep them as distinct PendingIntents; two areas given the same action would
            // end up sharing one.
            Intent mLeftTimeBtnIntent = new Intent(context, CMojiWidget5x2.class);
            mLeftTimeBtnIntent.setAction("com.dradenix.mjweather.widget.LEFT_BITMAP_BUTTON");
            PendingIntent mPendingLeftTimeIntent = PendingIntent.getBroadcast(context, 0, mLeftTimeBtnIntent,0);
            setOnClickPendingIntent(R.id.TimeLeftHotArea, mPendingLeftTimeIntent);
            
            Intent mRightTimeBtnIntent = new Intent(context, CMojiWidget5x2.class);
            mRightTimeBtnIntent.setAction("com.dradenix.mjweather.widget.RIGHT_BITMAP_BUTTON");
            PendingIntent mPendingRightTimeIntent = PendingIntent.getBroadcast(context, 0, mRightTimeBtnIntent,0);      
            setOnClickPendingIntent(R.id.TimeRightHotArea, mPendingRightTimeIntent);       

            Intent mLeftTextInfoBtnIntent = new Intent(context, CMojiWidget5x2.class);
            mLeftTextInfoBtnIntent.setAction("com.dradenix.mjweather.widget.LEFT_BOTTOM_BITMAP_BUTTON");
            PendingIntent mPendingLeftTextInfoIntent = PendingIntent.getBroadcast(context, 0, mLeftTextInfoBtnIntent,0);
            setOnClickPendingIntent(R.id.TextInfoLeftHotArea, mPendingLeftTextInfoIntent);
            
            Intent mMidWeatherBtnIntent = new Intent(context, CMojiWidget5x2.class);
            // Only the two-row layouts wire WeatherIconHotArea, with the MIDDLE_BOTTOM action.
            mMidWeatherBtnIntent.setAction("com.dradenix.mjweather.widget.MIDDLE_BOTTOM_BITMAP_BUTTON");
            PendingIntent mPendingMidWeatherIntent = PendingIntent.getBroadcast(context, 0, mMidWeatherBtnIntent,0);
            setOnClickPendingIntent(R.id.WeatherIconHotArea, mPendingMidWeatherIntent);
            
            Intent mRightTextInfoBtnIntent = new Intent(context, CMojiWidget5x2.class);
            mRightTextInfoBtnIntent.setAction("com.dradenix.mjweather.widget.RIGHT_BOTTOM_BITMAP_BUTTON");
            PendingIntent mPendingRightTextInfoIntent = PendingIntent.getBroadcast(context, 0, mRightTextInfoBtnIntent,0);       
            setOnClickPendingIntent(R.id.TextInfoRightHotArea, mPendingRightTextInfoIntent);	
        }
    }


    /**
     * These names differ from the other sizes only by the 52 suffix.
     */
    @Override
    public String getWeatherPath()
    {
        return "weather_52.png";
    }
    
    @Override
    public String getTimePath()
    {
        return "time_52.png";
    }

    @Override
    public String getBackgroundPath()
    {
        return "background_52.png";
    }
}
