/*
 * Dispatches the weather background result on the handler's thread. A loaded message passes the
 * callback's weatherBackground to onBackgroundLoaded. An error message first resets
 * AdConstants.bgDir and cacheDir, then calls onBackgroundError with the callback's errorCode.
 */
package com.dradenix.mjweather.ad.network.background;

import android.os.Handler;
import android.os.Message;

import com.dradenix.mjweather.ad.data.AdConstants;

class AdBackgroundHandler extends Handler {

    public static final int HANDLER_BACKGROUND_LOADED = 1;
    public static final int HANDLER_BACKGROUND_ERROR = 0;
    
    final AdBackgroundRequestCallback callback;
    
    AdBackgroundHandler(AdBackgroundRequestCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLER_BACKGROUND_LOADED:
                callback.onBackgroundLoaded(callback.weatherBackground);
                break;
            case HANDLER_BACKGROUND_ERROR:
                // Both paths go back to the bare background directory, dropping any per-image file
                // paths that onRequestSucceed set.
                AdConstants.bgDir = AdConstants.newWeatherBgDir;
                AdConstants.cacheDir =  AdConstants.newWeatherBgDir;
                callback.onBackgroundError(callback.errorCode);
                break;
            default:
                break;
        }
    }
}
