/*
 * Fills {name} placeholders in a URL template with a city's weather values and device details. The
 * one-argument form picks the city at Gl's current index. It returns the URL unchanged when that
 * index is outside 0..cityCount-1. The two-argument form does the replacement through a chained
 * UrlBuilder and returns its build() result.
 */
package com.dradenix.mjweather.util;

import android.os.Build;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;

public class FixUrlUtil {
    
    
    /**
     * 拼接温度等
     */
    public static String fillWeatherPlaceholders(String inputUrl) {
        final int currentIndex = Gl.getCurrentCityIndex();
        // For example, with 3 cities an index of 3 or -1 returns inputUrl as is.
        if (currentIndex >= 0
                && currentIndex < WeatherData.getCityCount()) {
            return fillWeatherPlaceholders(inputUrl, WeatherData.getCityInfo(Gl
                    .getCurrentCityIndex()));
        }
        return inputUrl;
    }

    /**
     * The same placeholders filled from the given city; the URL is returned unchanged when the
     * city is missing or not set.
     */
    public static String fillWeatherPlaceholders(String inputUrl, CityWeatherInfo info) {
        String resultUrl = inputUrl;
        // A null city or one whose show type is ST_NOSET leaves the URL untouched.
        if (info != null && CityWeatherInfo.ShowType.ST_NOSET != info.mShowType) {
                // {cond} is filled with the current temperature, not a text description.
                UrlBuilder builder = new UrlBuilder(inputUrl)
                .replaceParam("{cond}", String.valueOf(info.mWeatherMainInfo.mCurrentTemperature))
                .replaceParam("{forecastHigh}", String.valueOf(info.mWeatherMainInfo.mHighTemperature))
                .replaceParam("{forecastLow}", String.valueOf(info.mWeatherMainInfo.mLowTemperature))
                .replaceParam("{aqi}", String.valueOf(info.mPMInfo.mQualityIndex))
                .replaceParam("{timestamp}", String.valueOf(System.currentTimeMillis()))
                .replaceParam("{cityId}", String.valueOf(info.m_cityID))
                .replaceParam("{platform}", "Android")
                .replaceParam("{identify}", Util.getDeviceIdentifier(Gl.Ct()))
                .replaceParam("{net}", CheckApnUtil.getNetworkType(Gl.Ct()))
                .replaceParam("{width}", String.valueOf(Util.getScreenWidth()))
                .replaceParam("{height}", String.valueOf(Util.getScreenHeight()))
                .replaceParam("{device}", Build.MODEL)
                .replaceParam("{isloc}", getLocationFlag(info));
                resultUrl = builder.build();
        }
        return resultUrl;
    }
    

    private static String getLocationFlag(CityWeatherInfo info) {
        // city id -99 marks the located city
        final boolean islocation = (info.m_cityID == -99);
        return islocation ? "1" : "0";
    }

}
