/*
 * Dispatches messages posted by AdTabRequestCallback: what 0 calls onTabRequestError with the
 * stored errorCode, what 1 calls onTabLoaded with the stored adTab, and any other value is
 * ignored.
 */
package com.dradenix.mjweather.ad.network.tab;

import android.os.Handler;
import android.os.Message;

class TabRequestHandler extends Handler {
    final AdTabRequestCallback callback;

    TabRequestHandler(AdTabRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.callback.onTabRequestError(callback.errorCode);
                break;
            case 1:
                this.callback.onTabLoaded(callback.adTab);
                break;
            default:
                break;
        }
    }
}
