/*
 * Bridge handler for the page's weatherToday call, built with the permissions granted to the page;
 * it ignores the incoming data.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import com.dradenix.mjweather.data.JsPermissionReturnData;

import java.util.List;

import org.json.JSONObject;

class WeatherTodayHandler implements BridgeHandler {

    final MojiJsSdk sdk;
    final List permissions;
    final JsPermissionReturnData.JsPermissionData permissionData;
    final JSONObject params;

    WeatherTodayHandler(MojiJsSdk mojiJsSdk, List permissions, JsPermissionReturnData.JsPermissionData permissionData, JSONObject params) {
        this.sdk = mojiJsSdk;
        this.permissions = permissions;
        this.permissionData = permissionData;
        this.params = params;
    }

    @Override
    public void handler(String data, CallBackFunction callBackFunction) {
        // If the permission is listed, the reply is the hourly forecast from
        // MojiWeather.getHourlyForecast, passed the hasPermission result; otherwise params is
        // returned as JSON.
        if (permissions.contains("weatherToday")) {
            String hourlyForecast = MojiWeather.getHourlyForecast(sdk.hasPermission(permissionData, "weatherToday"));
            callBackFunction.onCallBack(hourlyForecast);
        } else {
            callBackFunction.onCallBack(params.toString());
        }
    }
}
