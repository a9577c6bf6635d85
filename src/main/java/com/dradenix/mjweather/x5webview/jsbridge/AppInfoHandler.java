/*
 * Answers a page's app-info bridge call by checking the supplied appId with the server. Without a
 * usable appId it replies {"code":"false"} at once. Otherwise the reply comes later from
 * PermissionResponseHandler, which also registers the handlers the page is granted.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.network.MojiAsynClient;

import org.json.JSONObject;

class AppInfoHandler implements BridgeHandler {

    final MojiJsSdk sdk;

    AppInfoHandler(MojiJsSdk mojiJsSdk) {
        this.sdk = mojiJsSdk;
    }

    @Override
    public void handler(String data, CallBackFunction callBackFunction) {
        final JSONObject returnData = new JSONObject();
        // Stays null when data is not valid JSON, which sends the call down the immediate "false"
        // branch.
        JSONObject params = null;
        try {
            params = new JSONObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (params != null && params.has("appId")) {
            String appId = params.optString("appId");
            JSONObject permissionParams = new JSONObject();
            try {
                permissionParams.put("appId", appId);
                // returnData and the callback are handed to the response handler, and the page's
                // reply is sent from there; if building or sending the request throws, the page
                // gets no reply.
                MojiAsynClient.authByAppId(Gl.Ct(), permissionParams, new PermissionResponseHandler(this, returnData, callBackFunction));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                returnData.put("code", "false");
                callBackFunction.onCallBack(returnData.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
