/*
 * Download listener for one sprite icon file. Success is only logged and unzip completion does
 * nothing. On failure, it deletes the file named by spriteName under the WEATHER_AD_SPRITE folder.
 */
package com.dradenix.mjweather.util.weather;

import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.util.DownloadSucessInterface;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.log.MojiLog;

class SpriteIconDownloadCallback implements DownloadSucessInterface {
    @Override
    public void onDownloadSuccess() {
        MojiLog.debug("devuser", "downloadSpriteIconSuccess");
    }

    @Override
    public void onDownloadFailure() {
        // Icons share the folder used for sprite backgrounds, so only spriteName tells the files
        // apart.
        FileUtil.deleteFile(Constants.WEATHER_AD_SPRITE + spriteName);

    }

    @Override
    public void onUnzipSucess(String md5) {

    }

    WeatherUpdater updater = null;
    String spriteName = "";

    SpriteIconDownloadCallback(WeatherUpdater wu, String name) {
        updater = wu;
        spriteName = name;
    }
}
