/*
 * Logs a user in for a web page. The bridge data is parsed as JSON into a WebLoadInfo, and its
 * name and password go to a new MojiLoad. A LoginResultCallback is then attached to report the
 * outcome through the same bridge callback. Without the "login" grant, the default JSON is
 * returned at once.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import com.dradenix.mjweather.data.weather.WebLoadInfo;
import com.dradenix.mjweather.util.JsonUtils;

import java.util.List;

import org.json.JSONObject;

class LoginJsHandler implements BridgeHandler {
    /**
     * Handler Result
     */
    final JSONObject defaultResult;
    final MojiJsSdk sdk;
    final List permissions;

    LoginJsHandler(final MojiJsSdk sdk, final List permissions, final JSONObject defaultResult){
        this.sdk = sdk;
        this.permissions = permissions;
        this.defaultResult = defaultResult;
    }

    @Override
    public void handler(String data, final CallBackFunction function) {
        if (permissions.contains("login")) {
            MojiLoad mojiLoad = new MojiLoad();
            WebLoadInfo loadInfo = (WebLoadInfo) JsonUtils.fromJson(data, WebLoadInfo.class);
            mojiLoad.login(loadInfo.getName(), loadInfo.getPwd());
            mojiLoad.setLoadingSuccess(new LoginResultCallback(this, function));
        } else {
            function.onCallBack(defaultResult.toString());
        }

    }
}
