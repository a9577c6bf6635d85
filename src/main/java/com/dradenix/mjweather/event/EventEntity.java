/*
 * Defines one analytics event as its tag, per-receiver parameters, an optional duration string and
 * optional extra properties. Each receiver renders it in its own format. toServerString,
 * toRTJSONObject and toNewAdJSONObject each pick that receiver's parameter out of EventParams.
 * Every format that includes a common block embeds it from the single static EventCommBody.
 * Entities cross a Bundle as Serializable, so their fields hold strings rather than JSON objects.
 */
package com.dradenix.mjweather.event;

import android.text.TextUtils;

import com.dradenix.mjweather.util.log.MojiLog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EventEntity implements Serializable {
    private static final long serialVersionUID = -8218679565375814290L;

    /**
     * A single shared instance, created when this class loads. Its fields are all static, so each
     * event reads the same values, plus a fresh ts.
     */
    public static final EventCommBody common = new EventCommBody();    // 公共的参数
    public EVENT_TAG mEventTag;
    public EventParams mEventParams;
    public String mDu = "";
    /**
     * Extra properties are held as a JSON string rather than a JSONObject, so the Serializable
     * entity can carry them. They are parsed back when output is built.
     */
    public String extra;

    public EventEntity(EVENT_TAG key) {
        this.mEventTag = key;
    }

    /**
     * Copies the same value to every receiver listed on the tag, except RT_SERVER, whose parameter
     * must be the structured JSON built by EventParams.setRTParams.
     */
    public EventEntity(EVENT_TAG key, String value) {
        this(key);

        mEventParams = new EventParams();

        for (EVENT_RECEIVER node : key.mNodes) {
            if (EVENT_RECEIVER.RT_SERVER == node) {
                continue;//实时统计参数不是统一结构
            }

            mEventParams.setParams(node, value);
        }
    }

    /**
     * Unlike the two-argument constructor, this one copies the value to every receiver on the tag,
     * RT_SERVER included, and records the duration as a decimal string, for example 1500 becomes
     * "1500".
     */
    public EventEntity(EVENT_TAG key, String value, long du) {
        this(key);

        mDu = String.valueOf(du);

        mEventParams = new EventParams();

        for (EVENT_RECEIVER node : key.mNodes) {
            mEventParams.setParams(node, value);
        }
    }

    public EventEntity(EVENT_TAG key, EventParams sp) {
        this(key);
        this.mEventParams = sp;
    }

    /**
     * The value is spread over the tag's receivers first, and then the entries of sp are merged
     * in. For any receiver that both set, the entry from sp wins.
     */
    public EventEntity(EVENT_TAG key, String value, EventParams sp) {
        this(key, value);

        mEventParams.setParams(sp);
    }

    public EventEntity(EVENT_TAG key, EventParams sp, JSONObject extra) {
        this(key, sp);
        this.extra = extra.toString();
    }

    public EventEntity(EVENT_TAG key, String value, JSONObject extra) {
        this(key, value);
        this.extra = extra.toString();
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();

        try {
            json.put("common", common.getJsonObject());

            JSONObject event = new JSONObject();
            event.put("key", mEventTag.name());
            event.put("value", mEventParams == null ? "" : mEventParams.toString());
            event.put("du", mDu);

            json.put("event", event);

            if (null != extra) {
                json.put("properties", new JSONObject(extra));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * 墨迹接收者接收的参数
     */
    public String toServerString() {
        // The event value is only the SERVER parameter, or "" when there are no params or none for
        // SERVER. The properties key appears only when extra was set.
        JSONObject json = new JSONObject();

        try {
            json.put("common", common.getJsonObject());

            JSONObject event = new JSONObject();
            event.put("key", mEventTag.name());
            event.put("value", mEventParams == null ? "" : mEventParams.getServerParam());
            event.put("du", mDu);

            json.put("event", event);

            if (null != extra) {
                json.put("properties", new JSONObject(extra));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * 实时参数统计
     */
    public JSONObject toRTJSONObject() {
        String rtServerParam = "";
        JSONObject json = new JSONObject();

        try {
            json.put("common", common.getJsonObject());

            rtServerParam = mEventParams == null ? "" : mEventParams.getRTServerParam();
            // When no RT_SERVER parameter exists, the method returns null instead of an object,
            // and the RT receiver treats null as nothing to send.
            if (TextUtils.isEmpty(rtServerParam)) {
                json = null;
            } else {
                json.put("params", new JSONObject(rtServerParam));
            }

        } catch (JSONException e) {
            rtServerParam += " = " + mEventTag.name();
            MojiLog.debug("toRTJSONObject", rtServerParam);
            e.printStackTrace();
        }

        return json;
    }

    public JSONObject toNewAdJSONObject() {
        // Returns the NEWAD_SERVER parameter parsed as its own JSON object, with no common block
        // added, or null when that parameter is absent or empty.
        JSONObject json = null;
        String newAdJson = "";
        try {
            newAdJson = mEventParams == null ? "" : mEventParams.getNewAdParams();

            if (!TextUtils.isEmpty(newAdJson)) {
                json = new JSONObject(newAdJson);
            }
        } catch (JSONException e) {
            newAdJson += " = " + mEventTag.name();
            MojiLog.debug("toRTJSONObject", newAdJson);
            e.printStackTrace();
        }

        return json;
    }
}
