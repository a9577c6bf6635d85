/*
 * Runs an Alipay payment in two stages. The signed order text arrives either through the shop
 * request, handled by AliPayResponseHandler, or through the inherited skin request ending in
 * onParamsLoaded. Both paths end in payWithSign, which starts a thread running AliPayRunnable, and
 * the outcome comes back through handler. The helper classes read and write this object's package
 * fields directly.
 */
package com.dradenix.mjweather.pay;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.network.ShopAsyncClient;
import com.dradenix.mjweather.util.http.MojiRequestParams;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 支付宝 支付
 */
public class AliPay  extends PayBase
{

    protected int orderId;

    protected String goodsId;

    protected PaySucess paySucess;

    protected JsPaySuccess jsPaySuccess;

    String orderInfo;

    String sign;//签名

    HashMap<String, String> params = new HashMap<String, String>();

    /**
     * Created with Handler's no-argument constructor during construction, so it binds to the
     * constructing thread's Looper; AliPay must be built on a thread that has one, and the result
     * toasts then run there.
     */
    Handler handler = new AliPayHandler(this);

    Activity activity;


    public AliPay(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获取这次支付的相关统计参数，并调用
     */
    public void getParametersAndPay(String goodId) {
        ShopAsyncClient.sendShopRequest(goodId, new MojiRequestParams(), new AliPayResponseHandler(this));
    }

    @Override
    public void getParametersAndPaySkin(String goodId) {
        super.getParametersAndPaySkin(goodId);
    }

    @Override
    protected void onParamsLoaded(String params) {
        // A null or malformed body, or a missing alipay_param object, throws and ends in the toast
        // below.
        try {
            JSONObject json = new JSONObject(params);
            JSONObject jsonObject = json.optJSONObject("alipay_param");
            orderInfo = jsonObject.optString("order_info");
            sign = jsonObject.optString("sign");
            this.params.put("orderinfo", orderInfo);
            payWithSign(sign, this.params);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(Gl.Ct(), R.string.pay_fail_tryagain, Toast.LENGTH_SHORT).show();
        }
    }

    public void payWithSign(String sign, HashMap params) {
        // An empty sign or a null map keeps the sign and order text already stored in the fields.
        if (!TextUtils.isEmpty(sign) && params != null) {
            this.sign = sign;
            this.orderInfo = (String) params.get("orderinfo");
        }
        Runnable payRunnable = new AliPayRunnable(this);
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    final String getSignType() {
        return "sign_type=\"RSA\"";
    }

    public void setmPaySucess(PaySucess mPaySucess) {
        this.paySucess = mPaySucess;
    }

    public void setJsPaySucess(JsPaySuccess jsPaySuccess) {
        this.jsPaySuccess = jsPaySuccess;
    }

}
