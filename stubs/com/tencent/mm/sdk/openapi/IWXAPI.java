// Stands in for the WeChat SDK's IWXAPI; a(req) and a() are the obfuscated names of sendReq and isWXAppSupportAPI.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppSupportAPI();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    default boolean a(BaseReq req) {
        return sendReq(req);
    }

    default boolean a() {
        return isWXAppSupportAPI();
    }
}
