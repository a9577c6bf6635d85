/*
 * Delivers an avatar ad result to its AdAvatarRequestCallback. The callback posts an empty
 * message, and handleMessage turns it into onAvatarLoaded with the callback's avatar or
 * onAvatarError with its errorCode, on the handler's Looper thread.
 */
package com.dradenix.mjweather.ad.network.avatar;

import android.os.Handler;
import android.os.Message;

class AdAvatarHandler extends Handler {
	
	public static final int HANDLER_AVATAR_LOADED = 1;
	public static final int HANDLER_AVATAR_ERROR = 0;
	
	final AdAvatarRequestCallback callback;
	
	AdAvatarHandler(AdAvatarRequestCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
            case HANDLER_AVATAR_LOADED:
                callback.onAvatarLoaded(callback.avatar);
                break;
            case HANDLER_AVATAR_ERROR:
                callback.onAvatarError(callback.errorCode);
                break;
            default:
                break;
		}
	}
}
