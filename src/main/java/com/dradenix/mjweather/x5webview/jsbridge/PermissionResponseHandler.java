/*
 * Completes AppInfoHandler's appId check. On a "0" result code it parses the response into
 * JsPermissionReturnData, registers the granted handlers on the SDK's web view and replies
 * {"code":"1"}. On an HTTP failure it replies {"code":"false"}.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dradenix.mjweather.data.JsPermissionReturnData;
import com.dradenix.mjweather.util.JsonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class PermissionResponseHandler extends JsonHttpResponseHandler {

    final AppInfoHandler owner;
    /**
     * This is the same JSONObject that AppInfoHandler created; it is filled here and sent as the
     * reply.
     */
    final JSONObject result;
    final CallBackFunction callback;

    PermissionResponseHandler(AppInfoHandler appInfoHandler, JSONObject jsonObject, final CallBackFunction callBackFunction) {
        this.owner = appInfoHandler;
        this.result = jsonObject;
        this.callback = callBackFunction;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            String rc = response.getJSONObject("rc").optString("c");
            // Any other code sends no reply, and a missing "rc" object ends in the printed
            // JSONException.
            if ("0".equals(rc)) {
                JsPermissionReturnData returnData = JsonUtils.fromJson(response.toString(), JsPermissionReturnData.class);
                // The handlers are registered before the reply, so they are in place by the time
                // the page receives code "1".
                owner.sdk.registerHandlers(returnData, owner.sdk.webView);
                result.put("code", "1");
                callback.onCallBack(result.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        try {
            result.put("code", "false");
            callback.onCallBack(result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
