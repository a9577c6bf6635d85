/*
 * Handles a location fix for the AQI screen. It first hides the loading layout. On success it asks
 * AqiActivity to load AQI data for the current city at the fix's coordinates. On failure it shows
 * the empty view and logs the reason.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;

import com.amap.api.location.AMapLocation;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.location.MJLocationListener;
import com.dradenix.mjweather.util.log.MojiLog;

class AqiLocationListener implements MJLocationListener {
    final AqiActivity aqiActivity;

    AqiLocationListener(AqiActivity aqiActivity) {
        this.aqiActivity = aqiActivity;
    }

    @Override
    public void onLocated(AMapLocation location) {
        aqiActivity.loadingLayout.setVisibility(View.GONE);
        // Error code 0 marks a successful fix; a null location and any nonzero code both go to the
        // failure branch.
        if (location != null && location.getErrorCode() == 0) {//地理位置
            // The city id comes from the stored current city, picked by Gl's current index, not
            // from the fix; only latitude and longitude come from the location.
            CityWeatherInfo currentCity =
                    WeatherData.getCityInfo(Gl.getCurrentCityIndex());
            aqiActivity.loadAqiByCity(currentCity.mWeatherMainInfo.mCityId,
                                      location.getLatitude(),
                                      location.getLongitude());
            MojiLog.debug("amap", "in aqi :" + location.getAddress());
        } else {//定位失败
            aqiActivity.emptyView.setVisibility(View.VISIBLE);
            // A null location is logged separately because there is no error code or info to read
            // from it.
            if (location != null) {
                MojiLog.warn(AqiActivity.TAG,
                                 "location Error, ErrCode:" +
                                 location.getErrorCode() +
                                 ", errInfo:" + location.getErrorInfo());
            } else {
                MojiLog.warn(AqiActivity.TAG,
                                 "location Error, onLocationChanged but location: null");
            }
        }
    }
}
