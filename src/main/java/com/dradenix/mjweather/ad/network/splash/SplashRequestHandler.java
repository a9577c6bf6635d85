/*
 * Delivers messages on the looper thread it was created on; a message with what 0 runs the
 * callback's fallback splash selection only when storeShowCount is set.
 */
package com.dradenix.mjweather.ad.network.splash;

import android.os.Handler;
import android.os.Message;

class SplashRequestHandler extends Handler {

    final AdSplashRequestCallback callback;

    SplashRequestHandler(AdSplashRequestCallback callback) {
        this.callback = callback;
    }

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 0:
            if (callback.storeShowCount) {
                callback.selectSplashToShow();
            }
			break;
		}
	}
}
