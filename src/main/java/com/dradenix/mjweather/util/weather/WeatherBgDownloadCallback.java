/*
 * After the weather background archive unzips, it saves the archive's md5. Only when the given
 * timestamp is newer than the stored one does it also record that timestamp and turn off the
 * default background switch.
 */
package com.dradenix.mjweather.util.weather;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.DownloadSucessInterface;

/**
 * Weather bg has in zip file...
 */
class WeatherBgDownloadCallback implements DownloadSucessInterface {
    @Override
    public void onDownloadSuccess() {

    }

    @Override
    public void onDownloadFailure() {

    }

    @Override
    public void onUnzipSucess(String md5) {
        // The timestamp must be a decimal long. A null or non-numeric value throws
        // NumberFormatException before the md5 is saved. For example, a stored 100 with a new 120
        // updates both values, while a new 100 leaves the timestamp and switch alone.
        long newTimestamp = Long.parseLong(timestamp);
        if (newTimestamp > Gl.getTimestampWeatherBg()) {
            Gl.setTimestampWeatherBg(Long.parseLong(timestamp));
            Gl.setDefaultBgSwitch(false);
        }
        Gl.saveWeatherBgAdMd5(md5);
    }

    WeatherUpdater updater = null;
    String timestamp;

    WeatherBgDownloadCallback(WeatherUpdater wu, String time) {
        updater = wu;
        this.timestamp = time;
    }
}
