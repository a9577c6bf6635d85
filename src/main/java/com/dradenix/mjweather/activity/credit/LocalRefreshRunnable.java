package com.dradenix.mjweather.activity.credit;

class LocalRefreshRunnable implements Runnable {
	LocalRefreshRunnable(CreditJsBridge2 creditjsbridge2, String s) {
		bridge = creditjsbridge2;
		consume = s;
	}

	@Override
	public void run() {
		// h5Listener is read again here; it was only checked non-null when this was posted.
		bridge.activity.h5Listener.onRequestRefresh(bridge.activity.webView, consume);
	}

	final CreditJsBridge2 bridge;
	final String consume;
}
