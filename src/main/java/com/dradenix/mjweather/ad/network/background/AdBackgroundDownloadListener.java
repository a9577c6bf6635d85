/*
 * Receives the result of the weather background download. It stores in AdSharedPref whether the ad
 * background is needed, true after a complete download and false after a failure. It then posts
 * the matching message to the callback's handler, but only the message is skipped once the
 * callback is finished.
 */
package com.dradenix.mjweather.ad.network.background;

import com.dradenix.mjweather.ad.AdSharedPref;
import com.dradenix.mjweather.ad.data.AdWeatherBackground;

class AdBackgroundDownloadListener implements AdWeatherBackground.OnDownloadListener {

    final AdBackgroundRequestCallback callback;
    
    AdBackgroundDownloadListener(AdBackgroundRequestCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onDownloadComplete() {
        AdSharedPref.getInstance().saveIsNeedAdBg(true);
        if(!callback.isFinished) {
            callback.handler.sendEmptyMessage(AdBackgroundHandler.HANDLER_BACKGROUND_LOADED);
        }
    }

    @Override
    public void onDownloadFailed() {
        AdSharedPref.getInstance().saveIsNeedAdBg(false);
        if(!callback.isFinished) {
            callback.handler.sendEmptyMessage(AdBackgroundHandler.HANDLER_BACKGROUND_ERROR);
        }
    }

}
