/*
 * Starts a WeChat payment. initApi runs in the constructor and checks that the installed WeChat
 * supports payment. Parameters then come from the shop request via WXPayResponseHandler or from
 * the inherited skin request via onParamsLoaded. Both paths pass a JSON object to parseAndPay,
 * which copies its fields into a map, and sendPayReq builds the PayReq and hands it to the SDK,
 * reporting only a refused send.
 */
package com.dradenix.mjweather.pay;

import android.app.Dialog;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.network.ShopAsyncClient;
import com.dradenix.mjweather.util.http.MojiRequestParams;
import com.dradenix.mjweather.util.log.MojiLog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONObject;

public class WXPay  extends PayBase
{
    private IWXAPI api;

    /**
     * True when the installed WeChat reports an API level at or above the payment threshold; set
     * once in initApi.
     */
    private boolean registered;

    int orderId;

    String goodsId;


    public WXPay() {
        initApi();
    }

    public WXPay(Dialog dialog) {
        // Assigned before initApi so that an unsupported WeChat can dismiss the dialog.
        this.dialog = dialog;
        initApi();
    }

    /**
     * create wxapi
     */
    private void initApi() {
        api = WXAPIFactory.createWXAPI(Gl.Ct(), "");
        api.registerApp("");
        // minimum WeChat API level that supports payment
        registered = api.getWXAppSupportAPI() >= 570425345;
        if (!registered) {
            if (dialog != null) {
                dialog.dismiss();
            }
            Toast.makeText(Gl.Ct(), R.string.no_wechat, Toast.LENGTH_SHORT).show();
        }
    }

    public int getOrderId() {
        return orderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    /**
     * 获取这次支付的相关统计参数，并调用
     */
    public void getParametersAndPay(String goodId) {
        ShopAsyncClient.sendShopRequest(goodId, new MojiRequestParams(), new WXPayResponseHandler(this));
    }

    @Override
    public void getParametersAndPaySkin(String goodId) {
        super.getParametersAndPaySkin(goodId);
    }

    void parseAndPay(JSONObject jsonObject) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("noncestr", jsonObject.optString("noncestr"));
        // The JSON key package is stored as packagestr, the key sendPayReq reads.
        params.put("packagestr", jsonObject.optString("package"));
        params.put("prepayid", jsonObject.optString("prepayid"));
        params.put("timestamp", jsonObject.optString("timestamp"));
        String sign = jsonObject.optString("sign");
        sendPayReq(sign, params);
    }

    public void sendPayReq(String sign, HashMap<String, String> params) {
        PayReq req = new PayReq();
        req.appId = "";
        req.partnerId = "";
        req.prepayId = params.get("prepayid");
        req.nonceStr = params.get("noncestr");
        req.timeStamp = params.get("timestamp");
        req.packageValue = params.get("packagestr");
        req.sign = sign;


        // A false return is the only failure this method reports; a true return carries no payment
        // outcome.
        if (!api.sendReq(req)) {
            Toast.makeText(Gl.Ct(), R.string.pay_fail_tryagain, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onParamsLoaded(String params) {
        // Closed before parsing so the dialog goes away on both success and failure.
        if (dialog != null) {
            dialog.dismiss();
        }
        try {
            // A null body from a failed request or a missing wechat_param object makes parsing
            // throw, ending in the toast.
            JSONObject json = new JSONObject(params);
            JSONObject jsonObject = json.optJSONObject("wechat_param");
            parseAndPay(jsonObject);
        } catch (Exception e) {
            MojiLog.debug("params", "未获取到微信参数");
            Toast.makeText(Gl.Ct(), R.string.pay_fail_tryagain, Toast.LENGTH_SHORT).show();
        }
    }

}
