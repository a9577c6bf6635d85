/*
 * Process-wide connector for the passthrough service. setContext creates the single instance under
 * a lock with double-checked null tests, then calls init with the given context on every call.
 * This subclass supplies only the bind intent's action and the API name tws_passthrough_api.
 */
package com.tencent.tws.api;

import android.content.Context;
import android.content.Intent;

public class PassThroughApi extends TwsApiConnector {
    private static PassThroughApi instance = null;
    private static Object lock = new Object();

    // 初始化
    public static void setContext(Context context) {
        if (PassThroughApi.instance == null) {
            synchronized (PassThroughApi.lock) {
                if (PassThroughApi.instance == null) {
                    PassThroughApi.instance = new PassThroughApi();
                }
            }
        }
        PassThroughApi.instance.init(context);
    }

    @Override
    protected Intent createBindIntent() {
        Intent intent = new Intent("com.tencent.tws.commonbusiness.PassThroughService");

        return intent;
    }

    @Override
    protected String getApiName() {
        return "tws_passthrough_api";
    }
}
