package com.dradenix.mjweather.event;

import com.dradenix.mjweather.network.AdAsyncClient;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

/**
 * Sends the entity's NEWAD_SERVER JSON to AdAsyncClient.mojiNewAdStat. Nothing is sent when that
 * JSON is absent, and exceptions are printed and dropped.
 */
class NewAdReceiver implements EventHandler {

    @Override
    public void onEvent(EventEntity entity) {
        JSONObject json;
        try {
            if (entity != null) {
                json = entity.toNewAdJSONObject();
                if (json != null) {
                    MojiLog.cout(json.toString());
                    AdAsyncClient.mojiNewAdStat(json);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
