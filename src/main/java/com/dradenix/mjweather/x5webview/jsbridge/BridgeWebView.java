/*
 * Sends to the page the Message objects built by send, callHandler and the reply paths. They wait
 * in pendingMessages until that list is set to null; after that each is turned into JSON and
 * injected with loadUrl on the main thread. Answers from the page come back through
 * handlerReturnData, matched by name in responseCallbacks. Setting a client wraps it, so the
 * bridge script is loaded after each page finishes and before the client hears of it.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The web view of the in-app browser with the page-to-app message bridge (the JsBridge protocol):
 * the page queues messages and loads "yy://__QUEUE_MESSAGE__/"; the app then asks for the queue
 * with WebViewJavascriptBridge._fetchQueue(), which the page returns as
 * "yy://return/_fetchQueue/" + the messages. The app answers with
 * WebViewJavascriptBridge._handleMessageFromNative(json). The page side of the bridge is put into
 * each page when it has loaded.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

    static final String YY_OVERRIDE_SCHEMA = "yy://";
    static final String YY_RETURN_DATA = YY_OVERRIDE_SCHEMA + "return/";
    static final String YY_FETCH_QUEUE = YY_RETURN_DATA + "_fetchQueue/";
    static final String JS_FETCH_QUEUE_FROM_JAVA = "javascript:WebViewJavascriptBridge._fetchQueue();";
    /**
     * %s takes the escaped message JSON inside single quotes, which is why dispatchMessage escapes
     * it first.
     */
    static final String JS_HANDLE_MESSAGE_FROM_JAVA = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";

    /** The page side of the bridge, put into every loaded page once. */
    static final String BRIDGE_JS = "javascript:(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var frame=document.createElement('iframe');frame.style.display='none';"
            + "document.documentElement.appendChild(frame);"
            + "var sendQueue=[];var receiveQueue=[];var handlers={};var callbacks={};var uid=1;"
            + "function doSend(message,callback){if(callback){var id='cb_'+(uid++)+'_'+new Date().getTime();"
            + "callbacks[id]=callback;message.callbackId=id;}"
            + "sendQueue.push(message);frame.src='" + YY_OVERRIDE_SCHEMA + "__QUEUE_MESSAGE__/';}"
            + "function dispatch(json){setTimeout(function(){var message=JSON.parse(json);var cb;"
            + "if(message.responseId){cb=callbacks[message.responseId];if(!cb){return;}"
            + "cb(message.responseData);delete callbacks[message.responseId];}else{"
            + "if(message.callbackId){var cid=message.callbackId;cb=function(data){"
            + "doSend({responseId:cid,responseData:data});};}"
            + "var handler=message.handlerName?handlers[message.handlerName]:bridge._messageHandler;"
            + "if(handler){handler(message.data,cb);}}});}"
            + "var bridge={"
            + "init:function(handler){if(bridge._messageHandler){return;}bridge._messageHandler=handler;"
            + "var queued=receiveQueue;receiveQueue=null;for(var i=0;i<queued.length;i++){dispatch(queued[i]);}},"
            + "send:function(data,callback){doSend({data:data},callback);},"
            + "registerHandler:function(name,handler){handlers[name]=handler;},"
            + "callHandler:function(name,data,callback){doSend({handlerName:name,data:data},callback);},"
            + "_fetchQueue:function(){var s=JSON.stringify(sendQueue);sendQueue=[];"
            + "frame.src='" + YY_FETCH_QUEUE + "'+encodeURIComponent(s);},"
            + "_handleMessageFromNative:function(json){if(receiveQueue&&!bridge._messageHandler){receiveQueue.push(json);}"
            + "else{dispatch(json);}}};"
            + "window.WebViewJavascriptBridge=bridge;"
            + "var ready=document.createEvent('Events');ready.initEvent('WebViewJavascriptBridgeReady');"
            + "ready.bridge=bridge;document.dispatchEvent(ready);"
            + "})();";

    /**
     * Maps callback ids to the callbacks waiting for a reply from the page; an entry is removed
     * once its reply arrives, and a "_fetchQueue" entry is put here for each fetch.
     */
    Map<String, CallBackFunction> responseCallbacks = new HashMap<String, CallBackFunction>();
    Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
    BridgeHandler defaultHandler = new DefaultHandler();

    /** Messages sent before the first page has loaded; the browser dispatches them then. */
    public List<Message> pendingMessages = new ArrayList<Message>();

    /**
     * Together with the current time, this counter keeps callback ids apart even within one
     * millisecond.
     */
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The given client sees every page after the bridge script was put into it. */
    @Override
    public void setWebViewClient(final WebViewClient client) {
        // Only these four callbacks reach the given client; its other WebViewClient callbacks are
        // not forwarded.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client != null ? client.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (client != null) {
                    client.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Loads started by the client's onPageFinished come after the bridge script, and
                // the script returns at once if the bridge already exists.
                loadUrl(BRIDGE_JS);
                if (client != null) {
                    client.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (client != null) {
                    client.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null handler is ignored; registering a name again replaces the earlier handler.
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        doSend(handlerName, data, callBack);
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    public void send(String data, CallBackFunction responseCallback) {
        doSend(null, data, responseCallback);
    }

    private void doSend(String handlerName, String data, CallBackFunction responseCallback) {
        Message m = new Message();
        // Empty data, no callback or an empty handler name leave those fields unset in the
        // message.
        if (!TextUtils.isEmpty(data)) {
            m.setData(data);
        }
        if (responseCallback != null) {
            // The third call made with a callback at time T gets "JAVA_CB_3_T", which the page's
            // reply carries back as responseId.
            String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
            responseCallbacks.put(callbackId, responseCallback);
            m.setCallbackId(callbackId);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            m.setHandlerName(handlerName);
        }
        queueMessage(m);
    }

    private void queueMessage(Message m) {
        // pendingMessages works as the ready switch: while the list exists, messages wait in it,
        // and once it is null they go to the page at once.
        if (pendingMessages != null) {
            pendingMessages.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    /**
     * Lets other classes in this package send a message along the same queue-or-dispatch path.
     */
    static void sendMessage(BridgeWebView webView, Message m) {
        webView.queueMessage(m);
    }

    /** Hands one message to the page. */
    public void dispatchMessage(Message m) {
        String messageJson = m.toJson();
        // Escapes the JSON in three passes: a backslash not followed by u, t, r or n gets two more
        // backslashes, a double quote not preceded by a backslash gets one, and every single quote
        // gets one.
        messageJson = messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        messageJson = messageJson.replaceAll("'", "\\\\'");
        final String command = String.format(JS_HANDLE_MESSAGE_FROM_JAVA, messageJson);
        // WebView calls belong on the main thread, so from any other thread the load is posted to
        // the view's queue.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl(command);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(command);
                }
            });
        }
    }

    /** The page said it has messages: ask for them; MessageDispatcher handles the answer. */
    public void flushMessageQueue() {
        // Called off the main thread, this does nothing, and the page keeps its messages in
        // sendQueue.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // The name "_fetchQueue" matches what getFunctionFromReturnUrl reads from the page's
            // answer URL, so handlerReturnData finds this entry.
            responseCallbacks.put("_fetchQueue", new MessageDispatcher(this));
            loadUrl(JS_FETCH_QUEUE_FROM_JAVA);
        }
    }

    /** A decoded "yy://return/name/data" URL: hands data to the callback waiting for name. */
    public void handlerReturnData(String url) {
        String functionName = getFunctionFromReturnUrl(url);
        CallBackFunction f = responseCallbacks.get(functionName);
        String data = getDataFromReturnUrl(url);
        // A callback runs once and is then removed; a name with no waiting callback is ignored.
        if (f != null) {
            f.onCallBack(data);
            responseCallbacks.remove(functionName);
        }
    }

    private static String getDataFromReturnUrl(String url) {
        if (url.startsWith(YY_FETCH_QUEUE)) {
            return url.substring(YY_FETCH_QUEUE.length());
        }
        String temp = url.replace(YY_RETURN_DATA, "");
        int slash = temp.indexOf('/');
        return slash >= 0 ? temp.substring(slash + 1) : null;
    }

    private static String getFunctionFromReturnUrl(String url) {
        // The name is the text between the prefix and the next slash, so a fetch-queue URL yields
        // "_fetchQueue".
        String temp = url.replace(YY_RETURN_DATA, "");
        int slash = temp.indexOf('/');
        return slash >= 0 ? temp.substring(0, slash) : temp;
    }
}
