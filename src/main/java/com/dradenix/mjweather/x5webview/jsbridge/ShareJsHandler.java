/*
 * Passes the page's share request string to MojiShare.postShareData when "share" is granted, and
 * returns its string result to the page right away. Without the grant, it replies with the default
 * JSON.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import java.util.List;

import org.json.JSONObject;

class ShareJsHandler implements BridgeHandler {
    /**
     * Handler Result
     */
    final JSONObject defaultResult;
    final MojiJsSdk sdk;
    final List permissions;

    ShareJsHandler(final MojiJsSdk sdk, final List permissions, final JSONObject defaultResult){
        this.sdk = sdk;
        this.permissions = permissions;
        this.defaultResult = defaultResult;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        if (permissions.contains("share")) {
            function.onCallBack(MojiShare.postShareData(data));
        } else {
            function.onCallBack(defaultResult.toString());
        }
    }
}
