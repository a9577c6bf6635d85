/*
 * Handles the shop server's reply for a WeChat order: on a zero code in rc it stores order id and
 * goods id on the WXPay object and passes the weixin_sign object to parseAndPay.
 */
package com.dradenix.mjweather.pay;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class WXPayResponseHandler extends JsonHttpResponseHandler {

    final WXPay pay;

    WXPayResponseHandler(WXPay pay) {
        super();
        this.pay = pay;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // A missing rc or weixin_sign object throws and is only logged, with no toast, unlike
            // the Alipay handler; a nonzero code also gives the user no message.
            JSONObject jsonObject = response.getJSONObject("rc");
            if (jsonObject.optInt("c") == 0) {//可以调用微信支付了
                pay.orderId = response.optInt("order_id");
                pay.goodsId = response.optString("goods_id");
                JSONObject weixin = response.optJSONObject("weixin_sign");
                pay.parseAndPay(weixin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        Toast.makeText(Gl.Ct(), R.string.pay_fail_tryagain, Toast.LENGTH_LONG).show();
    }
}
