/*
 * Binds a city's air-quality and weather-alert data to views inside a root layout, without being a
 * View itself. findCityWeatherInfoViews must run first to look up the child views. update then
 * fills the alert block and the AQI block from one CityWeatherInfo, and release drops all view
 * references, after which update would fail on the null fields. Both blocks pick a day or night
 * background by checking whether the current time lies strictly between the city's sunrise and
 * sunset timestamps, and each block is hidden when it has no data.
 */
package com.dradenix.mjweather.view;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherAlertInfo;
import com.dradenix.mjweather.util.AlertUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CityWeatherInfoView{
	
	private MojiJsonHttpResponseHandler responseHandler;
	private boolean released = false; 
	
    private LinearLayout alertLayout;
    private ImageView alertIcon;
    private ImageView alertIconRes;
    private TextView alertDesc;
    private RelativeLayout alertContainer;
    private LinearLayout pmLayout;
    private TextView aqiLevelDesc;
    private ImageView aqiIcon;
    private TextView aqiData;
    
    public void findCityWeatherInfoViews(View rootView)
    {
        alertContainer = (RelativeLayout) rootView.findViewById(R.id.rl_alert);
        alertLayout = (LinearLayout) rootView.findViewById(R.id.cityview_alert);
        alertIcon = (ImageView) rootView.findViewById(R.id.cityview_alert_icon);
        alertIconRes = (ImageView) rootView.findViewById(R.id.cityview_alert_icon_res);
        alertDesc = (TextView) rootView.findViewById(R.id.cityview_alert_des);
        pmLayout = (LinearLayout) rootView.findViewById(R.id.cityview_pm);
        aqiIcon = (ImageView) rootView.findViewById(R.id.aqi_icon);
        aqiData = (TextView) rootView.findViewById(R.id.aqi_data);
        aqiLevelDesc = (TextView) rootView.findViewById(R.id.aqi_level_desc);
    }
    
    /**
     * Alerts are filled before AQI; the two are independent and share only the day/night check.
     */
    public void update(CityWeatherInfo infoInfo, Activity context)
    {
    	updateAlert(infoInfo);
    	updateAqi(infoInfo);
    }
    
    private void updateAqi(CityWeatherInfo sessionCityInfo) {
		// 空气质量
    	int aqiValue = sessionCityInfo.mPMInfo.mQualityIndex;
        
        // 判断当前是白天还是晚上
        boolean isDayTime = true;
        // A quality index of zero or below is treated as missing data.
        if(aqiValue > 0){
        	pmLayout.setVisibility(View.VISIBLE);
        	
        	Date sunRiseDate = new Date(sessionCityInfo.mWeatherMainInfo.mSunRise); 
            Date sunSetDate = new Date(sessionCityInfo.mWeatherMainInfo.mSunSet); 
            Calendar locaCal = Calendar.getInstance(TimeZone.getTimeZone(sessionCityInfo.mWeatherMainInfo.mTimezone)); 
            // Day only when now is strictly after sunrise and before sunset, in epoch
            // milliseconds; an exact match counts as night.
            if(sunRiseDate != null && locaCal.getTimeInMillis() > sunRiseDate.getTime() && locaCal.getTimeInMillis() < sunSetDate.getTime()){
                isDayTime = true;
            }else{
                isDayTime = false;
            }
        	if(isDayTime){
        		pmLayout.setBackgroundResource(R.drawable.aqi_press_selector);
        	}else{
        		pmLayout.setBackgroundResource(R.drawable.aqi_night_press_selector);
        	}
        	
        	if(aqiIcon != null){
                  // The grade string is parsed as an integer and throws NumberFormatException if
                  // it is not numeric.
                  aqiIcon.setImageDrawable(getAqiDrawable(Integer.parseInt(sessionCityInfo.mPMInfo.mAqiGrade)));
            }

            // A fresh paint at 15 dp text size, used only to measure the description's width
            // against a fixed two-character reference word.
            Paint p = new Paint();
            p.setTextSize(15 * ResUtil.getDensity());
            // A short description shares one line with the value in aqiData, e.g. 57 followed by a
            // one-character description, with 2 dp top padding. Otherwise the value stands alone
            // with no padding and the description goes to the separate label.
            if(p.measureText(sessionCityInfo.mPMInfo.mQualityDescribe) < p.measureText("良好")){
            	aqiLevelDesc.setVisibility(View.GONE);
            	aqiData.setText(aqiValue+ " " +sessionCityInfo.mPMInfo.mQualityDescribe);
            	aqiData.setPadding(0, Math.round(2 * ResUtil.getDensity()), 0, 0);
            }else{
            	aqiData.setText(""+aqiValue);
            	aqiData.setPadding(0, 0, 0, 0);
            	aqiLevelDesc.setVisibility(View.VISIBLE);
            	aqiLevelDesc.setText(sessionCityInfo.mPMInfo.mQualityDescribe);
            }
        }else{
            // Invisible when data error
        	pmLayout.setVisibility(View.GONE);
        }
	}

	/**
	 * Grades 1 to 6 map to green, yellow, orange, red, purple and maroon icons. Any other value,
	 * including 0 or 7, falls back to brown. The int grade is widened to float, so the equality
	 * checks are exact.
	 */
	private Drawable getAqiDrawable(float aqiIndex){
	    Drawable aqiDrawable = null;
	    if(aqiIndex == 1){
	        aqiDrawable = ResUtil.getDrawable2(R.drawable.aqi_icon_green_nut);
	    }else if(aqiIndex == 2){
	        aqiDrawable = ResUtil.getDrawable2(R.drawable.aqi_icon_yellow_nut);
	    }else if(aqiIndex == 3){
	        aqiDrawable = ResUtil.getDrawable2(R.drawable.aqi_icon_orange_nut);
	    }else if(aqiIndex == 4){
	        aqiDrawable = ResUtil.getDrawable2(R.drawable.aqi_icon_red_nut);
	    }else if(aqiIndex == 5){
	        aqiDrawable = ResUtil.getDrawable2(R.drawable.aqi_icon_purple_nut);
	    }else if(aqiIndex == 6){
	        aqiDrawable = ResUtil.getDrawable2(R.drawable.aqi_icon_maroon_nut);
	    }else{
	        aqiDrawable = ResUtil.getDrawable2(R.drawable.aqi_icon_brown_nut);
	    }
	    return aqiDrawable;
	}
	
	private void updateAlert(CityWeatherInfo sessionCityInfo) {
		// The whole alert block is hidden when the list is empty; alertContainer is only ever made
		// visible here, never hidden.
		if (sessionCityInfo.mWeatherAlertInfoList.size() > 0) {
		    alertLayout.setVisibility(View.VISIBLE);
		    
		    Date sunRiseDate = new Date(sessionCityInfo.mWeatherMainInfo.mSunRise); 
            Date sunSetDate = new Date(sessionCityInfo.mWeatherMainInfo.mSunSet); 
            Calendar locaCal = Calendar.getInstance(TimeZone.getTimeZone(sessionCityInfo.mWeatherMainInfo.mTimezone)); 
            boolean isDayTime = false;
            if(sunRiseDate != null && locaCal.getTimeInMillis() > sunRiseDate.getTime() && locaCal.getTimeInMillis() < sunSetDate.getTime()){
                isDayTime = true;
            }else{
                isDayTime = false;
            }
            
            if(isDayTime){
                alertLayout.setBackgroundResource(R.drawable.aqi_press_selector);
            }else{
                alertLayout.setBackgroundResource(R.drawable.aqi_night_press_selector);
            }
            
            alertContainer.setVisibility(View.VISIBLE);
            int alertSize = sessionCityInfo.mWeatherAlertInfoList.size();
            // One alert shows its own description text. Several alerts show only the first alert's
            // icons plus a count, e.g. 3 alerts give "3个" followed by the alert string.
            if (alertSize == 1) {
                WeatherAlertInfo alertInfo = sessionCityInfo.mWeatherAlertInfoList.get(0);
                // The left icon is looked up from the description text and the right one from the
                // icon id, which must parse as an integer.
                AlertUtil.AlertInfo info = AlertUtil.getAlertInfoById(alertInfo.mAlertDescription);
                alertIcon.setImageResource(info.alertIcon);
                AlertUtil.AlertInfo shareInfo = AlertUtil.getShareInfoByIcon(Integer.parseInt(alertInfo.mAlertIconId));
                alertIconRes.setImageResource(shareInfo.shareIcon);
                String currentAlertDesc = alertInfo.mOutDesc;
                alertDesc.setText(currentAlertDesc);
            } else {
                WeatherAlertInfo alertInfo = sessionCityInfo.mWeatherAlertInfoList.get(0);
                AlertUtil.AlertInfo info = AlertUtil.getAlertInfoById(alertInfo.mAlertDescription);
                alertIcon.setImageResource(info.alertIcon);
                AlertUtil.AlertInfo shareInfo = AlertUtil.getShareInfoByIcon(Integer.parseInt(alertInfo.mAlertIconId));
                alertIconRes.setImageResource(shareInfo.shareIcon);
                alertDesc.setText(alertSize + "个" + ResUtil.getString2(R.string.alert));
            }
        } else {
            alertLayout.setVisibility(View.GONE);
        }
	}

	public void release(){
		// Nulling the views lets the layout be freed while this object is still referenced.
		released = true;
		responseHandler = null;
		alertLayout = null;
	    alertIcon = null;
	    alertIconRes = null;
	    alertDesc = null;
	    alertContainer = null;
	    pmLayout = null;
	    aqiLevelDesc = null;
	    aqiIcon = null;
	    aqiData = null;
	}
	
}
