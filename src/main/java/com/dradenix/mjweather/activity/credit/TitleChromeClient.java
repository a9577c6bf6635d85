/*
 * Chrome client that forwards each page title reported by the web view to
 * CreditWebActivity.updateTitle, together with the view.
 */
package com.dradenix.mjweather.activity.credit;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

class TitleChromeClient extends WebChromeClient {

    final CreditWebActivity webActivity;

    TitleChromeClient(CreditWebActivity activity) {
        webActivity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        webActivity.updateTitle(view, title);
    }
}
