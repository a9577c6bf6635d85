/*
 * Callback that discards its data; the dispatcher uses it when a page message carries no callback
 * id.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

class EmptyCallBack implements CallBackFunction {

    final MessageDispatcher owner;

    EmptyCallBack(MessageDispatcher messageDispatcher) {
        this.owner = messageDispatcher;
    }

    @Override
    public void onCallBack(String data) {
        //nothing
    }
}
