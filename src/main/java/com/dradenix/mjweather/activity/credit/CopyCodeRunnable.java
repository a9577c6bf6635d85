/*
 * Holds a code string from the JavaScript bridge and, when run, passes it with the WebView to the
 * H5 listener's onCopyCode.
 */
package com.dradenix.mjweather.activity.credit;

class CopyCodeRunnable implements Runnable {
	CopyCodeRunnable(MyCreditJsBridge myCreditJsBridge, String s) {
		bridge = myCreditJsBridge;
		code = s;
	}

	@Override
	public void run() {
		bridge.activity.h5Listener.onCopyCode(bridge.activity.webView, code);
	}

	final MyCreditJsBridge bridge;
	final String code;
}
