/*
 * Processes a batch of messages the page sends to the native side, in list order. Each message
 * either answers an earlier native call, matched by response id in the view's responseCallbacks,
 * or asks a native handler to run. That handler is chosen by name from messageHandlers, or is the
 * default handler when the message has no name.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import android.text.TextUtils;

import com.dradenix.mjweather.util.Util;

import java.util.List;

class MessageDispatcher implements CallBackFunction {

    final BridgeWebView webView;

    MessageDispatcher(BridgeWebView bridgeWebView) {
        this.webView = bridgeWebView;
    }

    @Override
    public void onCallBack(String data) {
        // Returns early only when data is both rejected by Util.isValidData and empty.
        if (!Util.isValidData(data) && TextUtils.isEmpty(data)) {
            return;
        }

        List<Message> list = null;
        try {
            // A parse failure drops the whole batch, and no message in it gets a reply.
            list = Message.parseList(data);
        } catch (Exception e) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Message m = list.get(i);
            String responseId = m.getResponseId();
            // 有responseId说明这是JS对原生调用的回应，交给对应的回调处理
            if (!TextUtils.isEmpty(responseId)) {
                CallBackFunction function = webView.responseCallbacks.get(responseId);
                String responseData = m.getResponseData();
                if (function != null) {
                    function.onCallBack(responseData);
                }
                // The entry is removed even when no callback was found, so each response id is
                // answered at most once.
                webView.responseCallbacks.remove(responseId);
            } else {
                CallBackFunction responseFunction = null;
                // 如果有回调Id则当原生执行完Handler时，发送消息给JS
                String callbackId = m.getCallbackId();
                if (!TextUtils.isEmpty(callbackId)) {
                    responseFunction = new ResponseCallBack(this,callbackId);
                } else {
                    responseFunction = new EmptyCallBack(this);
                }
                BridgeHandler handler;
                if (!TextUtils.isEmpty(m.getHandlerName())) {
                    handler = webView.messageHandlers.get(m.getHandlerName());
                } else {
                    handler = webView.defaultHandler;
                }
                // With no matching handler nothing runs, and a message that has a callback id gets
                // no reply.
                if (handler != null) {
                    handler.handler(m.getData(), responseFunction);
                }
            }
        }
    }
}
