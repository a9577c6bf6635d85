/*
 * Delivers a plane request's outcome on this handler's thread: message 0 calls onError with the
 * stored errorCode, and message 1 calls onPlaneLoaded with the stored plane.
 */
package com.dradenix.mjweather.ad.network.plane;

import android.os.Handler;
import android.os.Message;

class AdPlaneHandler extends Handler {
	final AdPlaneRequestCallback callback;

	AdPlaneHandler(AdPlaneRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			callback.onError(callback.errorCode);
			break;
		case 1:
			callback.onPlaneLoaded(callback.plane);
			break;
		}
	}
}
