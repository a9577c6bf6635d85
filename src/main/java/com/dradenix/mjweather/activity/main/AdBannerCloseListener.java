/*
 * Handles a tap on the close button of the daily-detail bottom banner. It reports the close to
 * both stat channels and to the event log using the ad item's id. It then hides all ads on the
 * activity and stores a close time under the key "daily_0" in the current city's advertisement
 * data.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.weather.Advertisement;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.event.RT_EVENT_TYPE;
import com.dradenix.mjweather.util.StatUtil;

class AdBannerCloseListener implements View.OnClickListener {
    final DailyDetailActivity activity;
    final Advertisement.AdInfo adInfo;

    AdBannerCloseListener(DailyDetailActivity act, Advertisement.AdInfo info) {
        activity = act;
        adInfo = info;
    }

    @Override
    public void onClick(View v) {
        StatUtil.eventBoth(STAT_TAG.ad_detail_banner_close);
        // The item id is sent twice: once as the string label and once inside the real-time params
        // that mark the event as a close.
        EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.FORCAST_DETAIL_BANNER_CLOSE, adInfo.item.id + "", new EventParams().setRTParams(17, adInfo.item.id, RT_EVENT_TYPE.CLOSE, 1));

        activity.hideAllAds();
        WeatherData.getCityInfo(Gl.getCurrentCityIndex()).mAdvertisement.saveAdCloseTime("daily_0", DailyDetailActivity.adDailyDetailBottom);
    }
}
