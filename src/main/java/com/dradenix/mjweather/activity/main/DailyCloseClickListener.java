/*
 * Closes the daily ad area without logging anything: it hides all ads and saves a close time under
 * "daily_0" for the current city, the same storage step the banner close listener takes.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.weather.WeatherData;

class DailyCloseClickListener implements View.OnClickListener {
    final DailyDetailActivity activity;

    DailyCloseClickListener(DailyDetailActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.hideAllAds();
        WeatherData.getCityInfo(Gl.getCurrentCityIndex()).mAdvertisement.saveAdCloseTime("daily_0", DailyDetailActivity.adDailyDetailBottom);
    }
}
