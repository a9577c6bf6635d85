/*
 * Converts bridge messages between this bean and the JSON the page exchanges. toJson writes the
 * five fields into one object, while toObject (a single object) and parseList (an array) both read
 * through fromJson. A malformed single message becomes an empty Message after its stack trace is
 * printed, but parseList hands the JSONException to its caller.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One bridge message between the page and the app, in the page's JSON form
 * {callbackId, responseId, responseData, data, handlerName}.
 */
public class Message {
    private static final String CALLBACK_ID = "callbackId";
    private static final String RESPONSE_ID = "responseId";
    private static final String RESPONSE_DATA = "responseData";
    private static final String DATA = "data";
    private static final String HANDLER_NAME = "handlerName";

    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            // org.json's put drops the key when the value is null, so unset fields are left out of
            // the text rather than sent as JSON null.
            object.put(CALLBACK_ID, callbackId);
            object.put(DATA, data);
            object.put(HANDLER_NAME, handlerName);
            object.put(RESPONSE_DATA, responseData);
            object.put(RESPONSE_ID, responseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    private static Message fromJson(JSONObject object) {
        Message m = new Message();
        // The has() checks keep a missing key as null, because optString alone would give "" for
        // it. Non-string values become their text, so "data":{"a":1} is read as the string
        // {"a":1}.
        m.setHandlerName(object.has(HANDLER_NAME) ? object.optString(HANDLER_NAME) : null);
        m.setCallbackId(object.has(CALLBACK_ID) ? object.optString(CALLBACK_ID) : null);
        m.setResponseData(object.has(RESPONSE_DATA) ? object.optString(RESPONSE_DATA) : null);
        m.setResponseId(object.has(RESPONSE_ID) ? object.optString(RESPONSE_ID) : null);
        m.setData(object.has(DATA) ? object.optString(DATA) : null);
        return m;
    }

    public static Message toObject(String json) {
        try {
            return fromJson(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            // An empty Message has every field null, so callers find no handler and no ids instead
            // of getting an exception.
            return new Message();
        }
    }

    /** The messages of a JSON array sent by the page. */
    public static List<Message> parseList(String json) throws JSONException {
        // This throws when the text is not an array. getJSONObject below also throws for any
        // element that is not an object, which loses the whole list.
        JSONArray array = new JSONArray(json);
        List<Message> list = new ArrayList<Message>();
        for (int i = 0; i < array.length(); i++) {
            list.add(fromJson(array.getJSONObject(i)));
        }
        return list;
    }
}
