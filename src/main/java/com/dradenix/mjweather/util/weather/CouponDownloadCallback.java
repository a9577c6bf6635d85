/*
 * Download listener for the coupon resources: success is only logged, failure empties the
 * WEATHER_AD_COUPON folder, and unzip completion does nothing.
 */
package com.dradenix.mjweather.util.weather;

import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.util.DownloadSucessInterface;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.log.MojiLog;

class CouponDownloadCallback implements DownloadSucessInterface {
    WeatherUpdater updater = null;

    CouponDownloadCallback(WeatherUpdater wu) {
        updater = wu;
    }

    @Override
    public void onDownloadSuccess() {
        MojiLog.debug("devuser", "downloadCouponSuccess");
    }

    @Override
    public void onDownloadFailure() {
        // This clears the whole folder rather than one file, so every coupon file in it is
        // removed, including files from earlier downloads.
        FileUtil.clearFolder(Constants.WEATHER_AD_COUPON);
    }

    @Override
    public void onUnzipSucess(String md5) {

    }
}
