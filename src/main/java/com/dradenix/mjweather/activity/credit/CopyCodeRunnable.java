package com.dradenix.mjweather.activity.credit;

class CopyCodeRunnable implements Runnable {
	CopyCodeRunnable(CreditJsBridge2 creditjsbridge2, String s) {
		bridge = creditjsbridge2;
		code = s;
	}

	@Override
	public void run() {
		// h5Listener is read again here; it was only checked non-null when this was posted.
		bridge.activity.h5Listener.onCopyCode(bridge.activity.webView, code);
	}

	final CreditJsBridge2 bridge;
	final String code;
}
