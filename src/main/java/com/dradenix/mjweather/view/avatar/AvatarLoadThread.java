/*
 * Worker thread that picks how the avatar view gets its image. If the cache file exists and a
 * stored cut-point rect is found, it decodes the cache on the view's executor through
 * BitmapLoadTask with a success/failure callback. Otherwise it hands the weather info and cache
 * file straight to onAvatarFileReady.
 */
package com.dradenix.mjweather.view.avatar;

import com.dradenix.mjweather.data.weather.CityWeatherInfo;

import java.io.File;

class AvatarLoadThread extends Thread {
    final AvatarView view;
    final CityWeatherInfo info;

    AvatarLoadThread(AvatarView view, CityWeatherInfo info) {
        super();
        this.view = view;
        this.info = info;
    }

    @Override
    public void run() {
        super.run();
        File cacheFile = view.getAvatarCacheFile();
        if (cacheFile.exists()) {
            // Without a rect the cached bitmap is not shown; the ready path runs just as when the
            // file is missing.
            AdRect rect = view.loadCutPointRect();
            if (rect != null) {
                String cachePath = cacheFile.getAbsolutePath();
                view.new BitmapLoadTask(new AvatarLoadSuccessCallback(this, rect, cacheFile))
                        .executeOnExecutor(view.executor, new String[]{cachePath});
            } else {
                view.onAvatarFileReady(info, cacheFile);
            }
        } else {
            view.onAvatarFileReady(info, cacheFile);
        }
    }
}
