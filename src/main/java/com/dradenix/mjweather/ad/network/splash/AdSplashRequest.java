/*
 * Requests splash ad data over the ad socket when a current city is set, sending recent splash ids
 * and today's show count, and lets an AdSplashRequestCallback handle the reply. Without a network
 * connection, the callback gets NONET and no request is sent.
 */
package com.dradenix.mjweather.ad.network.splash;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.ad.AdSharedPref;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.network.AdSocketManager;
import com.dradenix.mjweather.ad.network.RequestCallback;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdSplashRequest {

    public AdSplashRequest() {

        // City id 0 means no request and no callback at all; this constructor passes true and
        // false to the callback.
        if (WeatherData.getCurrentCityID() != 0)
            sendRequest(new AdSplashRequestCallback(true, false));
    }

    public AdSplashRequest(boolean isPush) {

        // Same city check; this constructor passes isPush and true.
        if (WeatherData.getCurrentCityID() != 0)
            sendRequest(new AdSplashRequestCallback(isPush, true));
    }

    private void sendRequest(RequestCallback callback) {

        if (Util.isNetworkConnected()) {
            AdCommonInterface.AdRequest.Builder ambuilder = AdCommonInterface.AdRequest.getDefaultInstance()
                    .newBuilder();
            ambuilder.setType(AdCommonInterface.AdType.SPLASH);
            ambuilder.addPosition(AdCommonInterface.AdPosition.POS_SPLASH);
            ambuilder.addAllLastAdIds(AdSharedPref.getInstance()
                    .getTodaySplashAdIds());
            List<Long> existedIds = new ArrayList<Long>();
            // The existed-ids list is always sent empty.
            ambuilder.addAllExsitedAdIds(existedIds);
            // the show count is only reported when the last request was today
            if (!NewAdUtil.isSameDay(
                    new Date(AdSharedPref.getInstance().getSplashRequestTime()))) {
                // A stored request time from another day resets the reported count to 0, e.g. a
                // count of 3 from yesterday is sent as 0.
                ambuilder.setDisplayTimes(0);
            } else {
                ambuilder.setDisplayTimes(AdSharedPref.getInstance()
                        .getSplashShowCount());
                MojiLog.c("凹凸曼",
                        "的广告数据上传参数" + AdSharedPref.getInstance().getSplashShowCount());
            }
            AdSocketManager.getInstance().sendRequest(ambuilder, callback);
        } else {
            if (callback != null)
                callback.onRequestErr(ERROR_CODE.NONET);
        }

    }

}
