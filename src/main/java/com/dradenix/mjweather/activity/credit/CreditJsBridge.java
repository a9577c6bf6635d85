/*
 * Methods that page JavaScript can call to pass a copied code or a changed point value to the
 * activity's h5Listener. Each call is reposted through webView.post so that the listener runs on
 * the view's thread. A call is dropped when no listener is set.
 */
package com.dradenix.mjweather.activity.credit;

import android.webkit.JavascriptInterface;

/**
 * Used for managing JavaScript interactions
 */
class CreditJsBridge {
    final CreditWebActivity webActivity;

    CreditJsBridge(CreditWebActivity activity) {
        webActivity = activity;
    }

    @JavascriptInterface
    public void copyCode(String code) { // 复制口令
        if (webActivity.h5Listener != null)
            webActivity.webView.post(new CopyCodeTask(this, code));
    }

    @JavascriptInterface
    public void localRefresh(String value) { // 积分变更
        if (webActivity.h5Listener != null) {
            webActivity.webView.post(new LocalRefreshTask(this, value));
        }
    }

}
