package com.dradenix.mjweather.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dradenix.mjweather.pay.WXPayResultEvent;
import com.dradenix.mjweather.util.log.MojiLog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * WeChat hands the result of a payment (PayReq) to this activity; the result goes on as a
 * WXPayResultEvent (errCode 0 = paid, -2 = cancelled) to the web mall and the skin purchase.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        MojiLog.info("weixin", "pay onResp " + resp.a);
        EventBus.getDefault().post(new WXPayResultEvent(resp.a));
        finish();
    }
}
