/*
 * Sends URL loading in the Tencent SDK WebView to MyCreditActivity.handleUrl, whose return value
 * decides whether the WebView skips the load; page-finish handling adds nothing.
 */
package com.dradenix.mjweather.activity.credit;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class CreditWebViewClient extends WebViewClient {
	CreditWebViewClient(MyCreditActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String s) {
		return activity.handleUrl(webview, s);
	}

	@Override
	public void onPageFinished(WebView webview, String s) {
		super.onPageFinished(webview, s);
	}

	final MyCreditActivity activity;
}
