/*
 * Delivers a common ad request's outcome on this handler's thread: message 0 calls onError with
 * the callback's stored errorCode, and message 1 calls onDataLoaded with its stored results.
 */
package com.dradenix.mjweather.ad.network.common;

import android.os.Handler;
import android.os.Message;

class AdCommonHandler extends Handler{
	final AdCommonRequestCallback callback;
	
	AdCommonHandler(AdCommonRequestCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		switch(msg.what) {
		case 0:
			callback.onError(callback.errorCode);
			break;
		case 1:
			callback.onDataLoaded(callback.results);
			break;
		}
	}
}
