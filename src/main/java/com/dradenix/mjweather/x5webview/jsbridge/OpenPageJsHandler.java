/*
 * Opens a new in-app page described by the bridge data, through OpenNewPage.jumpToNewPage, when
 * "openPage" is granted; otherwise it replies with the default JSON.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import com.dradenix.mjweather.util.openpage.OpenNewPage;

import java.util.List;

import org.json.JSONObject;

class OpenPageJsHandler implements BridgeHandler {

    /**
     * Handler Result
     */
    final JSONObject defaultResult;
    final MojiJsSdk sdk;
    final List permissions;

    OpenPageJsHandler(final MojiJsSdk sdk, final List permissions, final JSONObject defaultResult){
        this.sdk = sdk;
        this.permissions = permissions;
        this.defaultResult = defaultResult;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // The callback goes into the static MojiJsSdk.callback before the permission check, so it
        // is replaced on every call, granted or not.
        MojiJsSdk.callback = function;
        if (permissions.contains("openPage")) {
            new OpenNewPage().jumpToNewPage(data);
        } else {
            function.onCallBack(defaultResult.toString());
        }
    }
}
