/*
 * Turns a payment result into the JSON reply for the page. Status, memo and result go into a
 * nested "data" object, and errorcode becomes "code". order_id and paytype are read from the
 * handler's sdk, as PayJsHandler left them.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import com.dradenix.mjweather.pay.JsPaySuccess;

import org.json.JSONException;
import org.json.JSONObject;

class PaySuccessCallback implements JsPaySuccess {
    final PayJsHandler handler;
    final CallBackFunction callback;

    PaySuccessCallback(final PayJsHandler data, CallBackFunction function){
        this.handler = data;
        this.callback = function;
    }

    @Override
    public void onPayResult(String status, String memo, String result, int errorcode) {
        JSONObject payInfo = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("status", status);
            data.put("memo", memo);
            data.put("result", result);
            payInfo.put("code", errorcode);
            payInfo.put("data", data);
            payInfo.put("order_id", handler.sdk.orderId);
            payInfo.put("paytype", handler.sdk.payType);
            // The status is sent twice, also as "clientcode". If any put throws, the catch skips
            // the onCallBack call and no reply is sent.
            payInfo.put("clientcode", status);
            callback.onCallBack(payInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
