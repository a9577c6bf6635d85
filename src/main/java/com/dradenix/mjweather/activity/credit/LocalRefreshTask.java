/*
 * Runnable that hands a point value sent by the page to h5Listener.onRequestRefresh, together with
 * the activity's web view.
 */
package com.dradenix.mjweather.activity.credit;

class LocalRefreshTask implements Runnable {
    final CreditJsBridge bridge;
    final String data;

    LocalRefreshTask(CreditJsBridge bridge, String data) {
        this.bridge = bridge;
        this.data = data;
    }

    @Override
    public void run() {
        bridge.webActivity.h5Listener.onRequestRefresh(bridge.webActivity.webView, data);
    }
}
