package com.dradenix.mjweather.event;

import com.dradenix.mjweather.network.AdAsyncClient;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

/**
 * Sends the real-time payload, common block plus params, to AdAsyncClient.mojiAdStat. Nothing is
 * sent when the RT parameter is absent, and exceptions are ignored.
 */
class RtServerReceiver implements EventHandler {

    @Override
    public void onEvent(EventEntity entity) {
        JSONObject json;
        try {
            json = entity.toRTJSONObject();
            if (json != null) {
                MojiLog.cout(json.toString());
                AdAsyncClient.mojiAdStat(json);
            }
        } catch (Exception e) {
        }
    }
}
