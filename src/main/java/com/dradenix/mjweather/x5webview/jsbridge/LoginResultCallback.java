/*
 * Builds the login reply once MojiLoad reports completion.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import com.dradenix.mjweather.Gl;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResultCallback implements MojiLoad.LoadingCallback {
    final LoginJsHandler handler;
    final CallBackFunction callback;


    LoginResultCallback(final LoginJsHandler handler, final CallBackFunction callBackFunction){
        this.handler = handler;
        this.callback = callBackFunction;
    }

    /**
     * The Boolean result is not consulted. Success is judged by Gl.getSnsID() being non-empty,
     * which gives {"code":1}; otherwise the reply is {"code":0,"msg":"fail"}.
     */
    @Override
    public void LoadingSuccess(Boolean result) {
        JSONObject loginSuccJson = new JSONObject();
        try {
            if (!Gl.getSnsID().isEmpty()) {
                loginSuccJson.put("code", 1);
            } else {
                loginSuccJson.put("code", 0);
                loginSuccJson.put("msg", "fail");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even if a put threw, so the page may get a partly filled or empty object.
        callback.onCallBack(loginSuccJson.toString());
    }
}
