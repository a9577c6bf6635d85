package com.dradenix.mjweather.x5webview.jsbridge;

/**
 * Answers page messages that name no handler, as the JsBridge library's default handler does.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
