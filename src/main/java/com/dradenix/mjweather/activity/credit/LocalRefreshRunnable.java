/*
 * Holds the consume string from the JavaScript bridge and, when run, passes it with the WebView to
 * the H5 listener's onRequestRefresh.
 */
package com.dradenix.mjweather.activity.credit;

class LocalRefreshRunnable implements Runnable {
	LocalRefreshRunnable(MyCreditJsBridge myCreditJsBridge, String s) {
		bridge = myCreditJsBridge;
		consume = s;
	}

	@Override
	public void run() {
		bridge.activity.h5Listener.onRequestRefresh(bridge.activity.webView, consume);
	}

	final MyCreditJsBridge bridge;
	final String consume;
}
