/*
 * Starts an in-app payment requested by a page. The bridge data is JSON whose "data" object holds
 * a numeric "type" and a "pay_data" string; pay_data is DES-decrypted with DESUtil, Base64-decoded
 * and read as JSON with order details. Type 1 sends a signed order to AliPay and reports the
 * result through PaySuccessCallback, while type 0 sends prepay fields to WXPay. Order id and pay
 * type are kept on the sdk so that PaySuccessCallback can echo them.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import android.text.TextUtils;

import com.dradenix.mjweather.pay.AliPay;
import com.dradenix.mjweather.pay.WXPay;
import android.util.Base64;
import com.dradenix.mjweather.util.DESUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class PayJsHandler implements BridgeHandler {
    /**
     * Handler Result
     */
    final JSONObject defaultResult;
    final MojiJsSdk sdk;
    final List permissions;

    PayJsHandler(final MojiJsSdk sdk, final List permissions, final JSONObject defaultResult){
        this.sdk = sdk;
        this.permissions = permissions;
        this.defaultResult = defaultResult;
    }

    /**
     * 支付功能
     */
    @Override
    public void handler(String data, final CallBackFunction function) {
        // Stored statically before the permission check, so it is overwritten on each call even
        // when payment is refused.
        MojiJsSdk.callback = function;
        if (permissions.contains("pay")) {
            MojiLog.debug("skdebug", "pay");
            String payData = null;
            // Starts at 10 so that, if parsing throws before the type is read, neither the 1 nor
            // the 0 branch runs; a throw before payData is set also leaves it null, which blocks
            // both branches.
            int payType = 10;
            try {
                JSONObject json = new JSONObject(data.toString());
                json = json.optJSONObject("data");
                // optInt gives 0 when "type" is absent or not numeric, which selects the WXPay
                // branch if pay_data still decodes.
                payType = json.optInt("type");
                String temp = json.optString("pay_data");
                // The steps run in this order: decrypt first, then Base64-decode the decrypted
                // text with default flags, then build a String in the platform default charset.
                payData = new String(Base64.decode(DESUtil.decrypt(temp), 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 支付宝
            if (payType == 1 && payData != null) {
                MojiLog.debug("skdebug", "alipay");
                try {
                    JSONObject jsonObject = new JSONObject(payData);
                    sdk.orderId = jsonObject.optString("order_id");
                    sdk.payType = jsonObject.optString("paytype");
                    JSONObject signJSON = jsonObject.optJSONObject("zfb_sign");
                    String orderinfo = signJSON.optString("orderinfo");
                    String sign = signJSON.optString("sign");
                    // Both sign and orderinfo must be non-empty; otherwise nothing is sent to
                    // AliPay and the page gets no reply.
                    if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(orderinfo)) {
                        AliPay alipay = new AliPay(sdk.activity);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("orderinfo", orderinfo);
                        alipay.setJsPaySucess(new PaySuccessCallback(this, function));
                        alipay.payWithSign(sign, map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (payType == 0 && payData != null) {
                //微信支付
                MojiLog.debug("skdebug", "wxpay");
                try {
                    JSONObject jsonObject = new JSONObject(payData);
                    sdk.orderId = jsonObject.optString("order_id");
                    sdk.payType = jsonObject.optString("paytype");
                    JSONObject signJSON = jsonObject.optJSONObject("weixin_sign");
                    HashMap<String, String> prepayMap = new HashMap<String, String>();
                    prepayMap.put("prepayid", signJSON.optString("prepayid"));
                    prepayMap.put("noncestr", signJSON.optString("noncestr"));
                    prepayMap.put("timestamp", signJSON.optString("timestamp"));
                    // The JSON key "package" is stored under the map key "packagestr" for WXPay.
                    prepayMap.put("packagestr", signJSON.optString("package"));
                    WXPay pay = new WXPay();
                    pay.sendPayReq(signJSON.optString("sign"), prepayMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            function.onCallBack(defaultResult.toString());
        }

    }
}
