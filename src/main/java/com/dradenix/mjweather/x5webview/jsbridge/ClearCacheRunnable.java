/*
 * Clears web state in three steps: the WebView's cache including disk files, then session and
 * persistent cookies, then a background cache-clearing task.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import android.content.Context;

import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.task.AsyncWebClearCacheTask;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;

final class ClearCacheRunnable implements Runnable {

    final WebView webView;
    final Context context;

    ClearCacheRunnable(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    @Override
    public void run() {
        // This step is outside the try, so a failure here reaches the caller; failures in the
        // cookie or task steps are only logged.
        webView.clearCache(true);
        try {
            CookieManager mojiCookie = CookieManager.getInstance();
            mojiCookie.removeSessionCookie();
            mojiCookie.removeAllCookie();
            new AsyncWebClearCacheTask(this.context).execute();
        } catch (Exception e) {
            MojiLog.debug("LQDEBUG", e.getMessage());
        }
    }
}
