/*
 * Answers a web page's bridge request for app information. If the list of granted names contains
 * "appInformation", the result of sdk.hasPermission for that name is turned into JSON by
 * MojiBase.toJsonString and sent back. Otherwise the prepared default JSON is returned.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import com.dradenix.mjweather.data.JsPermissionReturnData;

import java.util.List;

import org.json.JSONObject;

class AppInfoJsHandler implements BridgeHandler {
    /**
     * Handler Result
     */
    final JsPermissionReturnData.JsPermissionData permissionData;
    /**
     * Reply sent unchanged, through toString, whenever the name is missing from permissions.
     */
    final JSONObject defaultResult;
    final MojiJsSdk sdk;
    final List permissions;

    AppInfoJsHandler(final MojiJsSdk sdk, final List permissions, final JsPermissionReturnData.JsPermissionData permissionData, final JSONObject defaultResult){
        this.sdk = sdk;
        this.permissions = permissions;
        this.permissionData = permissionData;
        this.defaultResult = defaultResult;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        if (permissions.contains("appInformation")) {
            function.onCallBack(MojiBase.toJsonString(sdk.hasPermission(permissionData, "appInformation")));
        } else {
            function.onCallBack(defaultResult.toString());
        }
    }
}
