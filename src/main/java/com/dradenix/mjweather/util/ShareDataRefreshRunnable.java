/*
 * Rebuilds the share-data cache: if WEATHER_SHARE_DATA_DIR exists, deletes each entry in it, then
 * saves share data for every city from WeatherData.getAllCityWeathers().
 */
package com.dradenix.mjweather.util;

import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;

import java.io.File;

/**
 * 刷新分享数据缓存
 */
final class ShareDataRefreshRunnable implements Runnable {
        @Override
        public void run() {
            Util.isRefreshingShareData = true;
            try {
                File file = new File(Constants.WEATHER_SHARE_DATA_DIR);
                if (file.exists()) {
                    // 删除文件夹中的所有文件
                    for (String shareFile : file.list()) {
                        // Paths are built by plain concatenation, so the directory constant must
                        // end with a separator.
                        new File(Constants.WEATHER_SHARE_DATA_DIR + shareFile).delete();
                    }
                    for (CityWeatherInfo cityWeatherInfo : WeatherData.getAllCityWeathers()) {
                        Util.saveShareData(cityWeatherInfo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after success or a caught exception, so the flag is cleared either way.
            Util.isRefreshingShareData = false;
        }
    }
