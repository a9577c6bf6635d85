/*
 * Web view client that lets CreditWebActivity.shouldOverrideUrl decide for each URL; a true result
 * keeps the web view from loading that URL itself.
 */
package com.dradenix.mjweather.activity.credit;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class UrlOverrideClient extends WebViewClient {
    final CreditWebActivity webActivity;

    UrlOverrideClient(CreditWebActivity activity) {
        webActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return webActivity.shouldOverrideUrl(view, url);
    }
}
