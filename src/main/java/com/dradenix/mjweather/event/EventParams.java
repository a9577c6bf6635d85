/*
 * Stores one parameter string per receiver type and is filled through chained setters. Some
 * setters build a receiver's payload in its expected format, for example the real-time ad JSON.
 * The receiver-specific getters return "" instead of null, so callers can test with isEmpty. The
 * whole object is Serializable so it can travel through a Bundle to the background task.
 */
package com.dradenix.mjweather.event;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件参数，在事件处理时，参数将会根据<strong>EVENT_TAG</strong> 中的接受者列表，派发到相应的接受者处理
 */
public class EventParams implements Serializable {
    private static final long serialVersionUID = 0L;
    /**
     * At most one entry per receiver. Setting one again replaces the old value. Iteration order is
     * HashMap order, so it is not fixed.
     */
    private Map<EVENT_RECEIVER, String> receiverWithParamPairs = new HashMap<EVENT_RECEIVER, String>();

    protected Map<EVENT_RECEIVER, String> getParaMap() {
        return receiverWithParamPairs;
    }

    public boolean contains(EVENT_RECEIVER node) {
        return receiverWithParamPairs.containsKey(node);
    }

    /**
     * 设置指定接收者的参数
     *
     * @param value
     */
    public EventParams setParams(EVENT_RECEIVER key, String value) {
        receiverWithParamPairs.put(key, value);
        return this;
    }


    /**
     * 注意该参数已经封装好，使用者不需要自己封装
     *
     * @param adId
     * @param statType
     * @param statValue
     */
    public EventParams setRTParams(int adIndex, long adId, RT_EVENT_TYPE statType, int statValue) {
        // Builds the RT_SERVER payload itself. For example, (0, 42, CLICK, 1) stores
        // {"ad_index":0,"ad_id":42,"stat_type":2,"stat_value":1}, since CLICK's mValue is 2. The
        // key order in the text may vary. An exception in a put is ignored, and whatever was built
        // is stored.
        JSONObject json = new JSONObject();
        try {
            json.put("ad_index", adIndex);
            json.put("ad_id", adId);
            json.put("stat_type", statType.mValue);
            json.put("stat_value", statValue);
        } catch (Exception e) {
        }
        receiverWithParamPairs.put(EVENT_RECEIVER.RT_SERVER, json.toString());
        return this;
    }

    /**
     * 新版广告统计参数
     *
     * @param json
     */
    public EventParams setNewAdParams(String json) {
        receiverWithParamPairs.put(EVENT_RECEIVER.NEWAD_SERVER, json);
        return this;
    }

    /**
     * Copies every entry of params into this map, replacing existing entries for the same
     * receivers. Entries only this object has are kept.
     */
    public void setParams(EventParams params) {
        Set<EVENT_RECEIVER> set = params.getParaMap().keySet();
        for (EVENT_RECEIVER node : set) {
            this.setParams(node, params.receiverWithParamPairs.get(node));
        }
    }

    /**
     * Each getter below maps an absent entry to "", so callers never need a null check.
     */
    public String getNewAdParams() {
        String json = receiverWithParamPairs.get(EVENT_RECEIVER.NEWAD_SERVER);
        return json == null ? "" : json;
    }

    public String getServerParam() {
        String json = receiverWithParamPairs.get(EVENT_RECEIVER.SERVER);
        return json == null ? "" : json;
    }

    public String getRTServerParam() {
        String json = receiverWithParamPairs.get(EVENT_RECEIVER.RT_SERVER);
        return json == null ? "" : json;
    }

    public String getUmengParam() {
        String svr = receiverWithParamPairs.get(EVENT_RECEIVER.UMENG);
        return svr == null ? "" : svr;
    }

    public String getMiaozhenParam() {
        String url = receiverWithParamPairs.get(EVENT_RECEIVER.MIAOZHEN);
        return url == null ? "" : url;
    }

    public String getParam(EVENT_RECEIVER key) {
        String json = receiverWithParamPairs.get(key);
        return json == null ? "" : json;
    }

    @Override
    public String toString() {
        // An empty map gives "". Otherwise the result is an array with one single-key object per
        // receiver, for example [{"UMENG":"v"},{"SERVER":"v"}], in map order.
        String str = "";

        if (receiverWithParamPairs.isEmpty())
            return str;

        JSONArray array = new JSONArray();

        Set<EVENT_RECEIVER> set = receiverWithParamPairs.keySet();
        for (EVENT_RECEIVER node : set) {
            String value = receiverWithParamPairs.get(node);

            JSONObject pair = new JSONObject();
            try {
                pair.put(node.name(), value);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            array.put(pair);
        }

        return array.toString();
    }

}
