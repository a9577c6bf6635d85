/*
 * Callbacks for copying a code and requesting a credit refresh from web pages.
 */
package com.dradenix.mjweather.activity.credit;

import com.tencent.smtt.sdk.WebView;

public interface  CreditsH5Listener {
	public void onCopyCode(WebView view, String code);
	public void onRequestRefresh(WebView view, String url);
}
