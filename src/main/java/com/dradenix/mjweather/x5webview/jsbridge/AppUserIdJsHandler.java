/*
 * Replies to the "appUserId" bridge call with a boolean JSON built by MojiBase.toBooleanJson. When
 * the name is not granted, it replies with the default JSON instead. The incoming data is not
 * read.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import com.dradenix.mjweather.data.JsPermissionReturnData;

import java.util.List;

import org.json.JSONObject;

class AppUserIdJsHandler implements BridgeHandler {
    /**
     * Handler Result
     */
    final JsPermissionReturnData.JsPermissionData permissionData;
    final JSONObject defaultResult;
    final MojiJsSdk sdk;
    final List permissions;

    AppUserIdJsHandler(final MojiJsSdk sdk, final List permissions, final JsPermissionReturnData.JsPermissionData permissionData, final JSONObject defaultResult){
        this.sdk = sdk;
        this.permissions = permissions;
        this.permissionData = permissionData;
        this.defaultResult = defaultResult;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        if (permissions.contains("appUserId")) {
            // hasPermission yields a Boolean object here, which is unboxed with booleanValue
            // before it reaches toBooleanJson, while the app-info handler passes the Boolean
            // through as is.
            function.onCallBack(MojiBase.toBooleanJson(sdk.hasPermission(permissionData, "appUserId").booleanValue()));
        } else {
            function.onCallBack(defaultResult.toString());
        }
    }
}
