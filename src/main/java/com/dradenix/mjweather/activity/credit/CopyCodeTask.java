/*
 * Runnable that hands a code copied by the page to the activity's h5Listener.onCopyCode, together
 * with the activity's web view.
 */
package com.dradenix.mjweather.activity.credit;

class CopyCodeTask implements Runnable {
    final CreditJsBridge bridge;
    final String code;

    CopyCodeTask(CreditJsBridge bridge, String code) {
        this.bridge = bridge;
        this.code = code;
    }

    @Override
    public void run() {
        bridge.webActivity.h5Listener.onCopyCode(bridge.webActivity.webView, code);
    }
}
