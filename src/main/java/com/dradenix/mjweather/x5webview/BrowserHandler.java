/*
 * Runs BrowserActivity's deferred setup for any message: views first, then the intent URL, then
 * the title; loadIntent needs the web view that initViews creates.
 */
package com.dradenix.mjweather.x5webview;

import android.os.Handler;
import android.os.Message;

class BrowserHandler extends Handler {
    final BrowserActivity activity;

    BrowserHandler(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.initViews();
        activity.loadIntent(activity.getIntent());
        activity.applyTitleFromIntent();
    }
}
