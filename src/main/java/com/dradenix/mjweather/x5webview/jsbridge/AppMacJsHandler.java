/*
 * Uses the same gate as its sibling handlers, keyed on "appMac". When permissions holds that name,
 * the reply is MojiBase.toMacJson applied to sdk.hasPermission(permissionData, "appMac"). When it
 * does not, defaultResult is serialized and returned instead, and the data argument is ignored.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import com.dradenix.mjweather.data.JsPermissionReturnData;

import java.util.List;

import org.json.JSONObject;

class AppMacJsHandler implements BridgeHandler {
    /**
     * Handler Result
     */
    final JsPermissionReturnData.JsPermissionData permissionData;
    final JSONObject defaultResult;
    final MojiJsSdk sdk;
    final List permissions;

    AppMacJsHandler(final MojiJsSdk sdk, final List permissions, final JsPermissionReturnData.JsPermissionData permissionData, final JSONObject defaultResult){
        this.sdk = sdk;
        this.permissions = permissions;
        this.permissionData = permissionData;
        this.defaultResult = defaultResult;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // Only exact membership counts: List.contains compares with equals, so the case must
        // match.
        if (permissions.contains("appMac")) {
            function.onCallBack(MojiBase.toMacJson(sdk.hasPermission(permissionData, "appMac")));
        } else {
            function.onCallBack(defaultResult.toString());
        }
    }
}
