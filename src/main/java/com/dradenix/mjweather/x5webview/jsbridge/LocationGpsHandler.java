/*
 * Bridge handler for the GPS location call, built with the permission list and permission data
 * granted to the page; it ignores the incoming data string.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import com.dradenix.mjweather.data.JsPermissionReturnData;

import java.util.List;

import org.json.JSONObject;

class LocationGpsHandler implements BridgeHandler {

    final MojiJsSdk sdk;
    final List permissions;
    final JsPermissionReturnData.JsPermissionData permissionData;
    final JSONObject params;

    LocationGpsHandler(MojiJsSdk mojiJsSdk, List permissions, JsPermissionReturnData.JsPermissionData permissionData, JSONObject params) {
        this.sdk = mojiJsSdk;
        this.permissions = permissions;
        this.permissionData = permissionData;
        this.params = params;
    }

    @Override
    public void handler(String s, CallBackFunction callBackFunction) {
        // If the permission is listed, the hasPermission result goes to
        // MojiLocation.getAutoLocation and that string is the reply; otherwise the page gets
        // params back as JSON.
        if (permissions.contains("locationGps")) {
            String cityLocation = MojiLocation.getAutoLocation(sdk.hasPermission(permissionData, "locationGps"));
            callBackFunction.onCallBack(cityLocation);
        } else {
            callBackFunction.onCallBack(params.toString());
        }
    }
}
