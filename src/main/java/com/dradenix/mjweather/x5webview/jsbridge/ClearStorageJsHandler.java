/*
 * Handles the "clearStorage" bridge call. When granted, MojiClearStorage.clearStorage runs against
 * the bridge's web view and the app context from Gl.Ct(), and its returned string goes straight
 * back to the page; otherwise the default JSON is sent.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import com.dradenix.mjweather.Gl;

import java.util.List;

import org.json.JSONObject;

class ClearStorageJsHandler implements BridgeHandler {
    /**
     * Handler Result
     */
    final JSONObject defaultResult;
    final MojiJsSdk sdk;
    final List permissions;
    final BridgeWebView webView;

    ClearStorageJsHandler(final MojiJsSdk sdk, final List permissions, final BridgeWebView webView, final JSONObject defaultResult){
        this.sdk = sdk;
        this.permissions = permissions;
        this.defaultResult = defaultResult;
        this.webView = webView;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        if (permissions.contains("clearStorage")) {
            // No sdk.hasPermission check is made here; membership in the list alone decides.
            String result = MojiClearStorage.clearStorage(webView, Gl.Ct());
            function.onCallBack(result);
        } else {
            function.onCallBack(defaultResult.toString());
        }
    }
}
