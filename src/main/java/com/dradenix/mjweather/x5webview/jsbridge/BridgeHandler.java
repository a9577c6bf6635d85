package com.dradenix.mjweather.x5webview.jsbridge;

/**
 * Handles one call from the page; the result goes back through function.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
