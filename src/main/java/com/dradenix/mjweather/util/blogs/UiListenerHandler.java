/*
 * Keeps a BaseUIListener, but handleMessage has no cases, so every message it receives is ignored.
 */
package com.dradenix.mjweather.util.blogs;

import android.os.Handler;
import android.os.Message;

class UiListenerHandler extends Handler {
	final BaseUIListener listener; 
	
	UiListenerHandler(BaseUIListener listener) {
		this.listener = listener;
	}
	
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        }
	}

}
