/*
 * Handles the shop server's reply for an Alipay order: on a zero code in rc it copies order id,
 * goods id, signature and order text into the AliPay object and starts payment through
 * payWithSign.
 */
package com.dradenix.mjweather.pay;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class AliPayResponseHandler extends JsonHttpResponseHandler
{
    final AliPay pay;

    AliPayResponseHandler(AliPay pay) {
        super();
        this.pay = pay;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // getJSONObject throws when rc is missing, landing in the catch and its toast; a
            // nonzero code does nothing and shows no toast.
            JSONObject jsonObject = response.getJSONObject("rc");
            if (jsonObject.optInt("c") == 0) {//可以调用支付宝 支付了
                pay.orderId = response.optInt("order_id");
                pay.goodsId = response.optString("goods_id");
                // A missing zfb_sign object makes the next line throw, caught below.
                JSONObject sing = response.optJSONObject("zfb_sign");
                pay.sign = sing.optString("sign");//签名
                pay.orderInfo = sing.optString("orderinfo");
                // Stored under orderinfo because payWithSign reads the order text back from that
                // key.
                pay.params.put("orderinfo", pay.orderInfo);
                pay.payWithSign(pay.sign,pay.params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(Gl.Ct(), R.string.pay_fail_tryagain, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        Toast.makeText(Gl.Ct(), R.string.pay_fail_tryagain, Toast.LENGTH_LONG).show();
    }
}
