/*
 * String callback for WebView script results that discards every value; the held activity is never
 * read.
 */
package com.dradenix.mjweather.activity.credit;

import com.tencent.smtt.sdk.ValueCallback;

class IgnoreStringCallback implements ValueCallback<String> {
	IgnoreStringCallback(MyCreditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveValue(String s) {
	}

	final MyCreditActivity activity;
}
