/*
 * Receives the outcome of a QQ share and records it as a SHARE_QQ analytics event tagged with the
 * owning TencentQQ's shareSource. Each callback logs a debug line, builds a one-field JSON payload
 * holding a share_status value and passes it to EventManager. A JSONException only prints its
 * stack trace, so in that case no event is sent. The error path also writes the error code and
 * message into static fields of TencentQQ, where they outlive this listener.
 */
package com.dradenix.mjweather.util.blogs;

import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.log.MojiLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class TencentShareUiListener implements IUiListener {

    /**
     * Supplies shareSource for every logged event; it is read inside each callback, so it reflects
     * the value current when the share finishes.
     */
    final TencentQQ qq;

    TencentShareUiListener(TencentQQ qq) {
        this.qq = qq;
    }

    @Override
    public void onComplete(Object response) {
        MojiLog.debug("TecentQQ", "shareToQQ:Success");
        try {
            JSONObject js = new JSONObject();
            js.put("share_status", "1");
            EventManager.getInstance()
                    .logEventWithParamsAndJson(EVENT_TAG.SHARE_QQ, qq.shareSource, js);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(UiError e) {
        MojiLog.debug("TecentQQ", "shareToQQ:onError code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:"
                + e.errorDetail);
        // These are static fields, so the last error is visible to any code that reads TencentQQ,
        // not only to this listener instance.
        TencentQQ.requestCode = e.errorCode;
        TencentQQ.sharedUrl = e.errorMessage;

        try {
            JSONObject js = new JSONObject();
            js.put("share_status", "2");
            EventManager.getInstance()
                    .logEventWithParamsAndJson(EVENT_TAG.SHARE_QQ, qq.shareSource, js);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
        MojiLog.debug("TecentQQ", "shareToQQonCancel");
        try {
            JSONObject js = new JSONObject();
            js.put("share_status", "1");
            EventManager.getInstance()
                    .logEventWithParamsAndJson(EVENT_TAG.SHARE_QQ, qq.shareSource, js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
