/*
 * Exposes methods to page JavaScript. Calls arrive off the UI thread, so each is posted to the
 * WebView as a runnable, and it is dropped when no H5 listener is set.
 */
package com.dradenix.mjweather.activity.credit;

import android.webkit.JavascriptInterface;

class MyCreditJsBridge {
	MyCreditJsBridge(MyCreditActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void copyCode(String s) {
		if (activity.h5Listener != null) {
			activity.webView.post(new CopyCodeRunnable(this, s));
		}
	}

	@JavascriptInterface
	public void localRefresh(String s) {
		if (activity.h5Listener != null) {
			activity.webView.post(new LocalRefreshRunnable(this, s));
		}
	}

	final MyCreditActivity activity;
}
