/*
 * Sends a handler's result back to the page as a Message whose response id is the page's callback
 * id, so the page can match the result to its request.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import android.util.Log;

class ResponseCallBack implements CallBackFunction {

    final String responseId;
    final MessageDispatcher owner;

    ResponseCallBack(MessageDispatcher messageDispatcher, String callbackId) {
        this.owner = messageDispatcher;
        this.responseId = callbackId;
    }

    @Override
    public void onCallBack(String data) {
        Log.i("BridgeWebView", "responseFunction " + data);
        Message responseMsg = new Message();
        responseMsg.setResponseId(responseId);
        responseMsg.setResponseData(data);
        BridgeWebView.sendMessage(this.owner.webView, responseMsg);
    }
}
