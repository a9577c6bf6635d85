package com.dradenix.mjweather.x5webview.jsbridge;

/**
 * Receives one answer as a string: a handler's result for the page, or the page's answer.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
