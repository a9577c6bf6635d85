/*
 * Reacts only to unzip completion of the default weather background: the md5 passed in is saved
 * through Gl and logged, while download success and failure are ignored.
 */
package com.dradenix.mjweather.util.weather;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.DownloadSucessInterface;
import com.dradenix.mjweather.util.log.MojiLog;

class WeatherBgDefaultCallback implements DownloadSucessInterface {
    @Override
    public void onDownloadSuccess() {

    }

    @Override
    public void onDownloadFailure() {

    }

    @Override
    public void onUnzipSucess(String md5) {
        Gl.saveWeatherBgDefaultMd5(md5);
        MojiLog.debug("devuser", "unzipsucess:" + md5);
    }
    WeatherUpdater updater = null;
    WeatherBgDefaultCallback(WeatherUpdater wu) {
        updater = wu;
    }
}
