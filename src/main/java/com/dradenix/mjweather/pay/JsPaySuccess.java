/*
 * Callback given status, result data, result info, and 1 or 0 for success.
 */
package com.dradenix.mjweather.pay;

public interface  JsPaySuccess {
    void onPayResult(String result, String mOrderStr, String resultStatus, int resultCode);
}
