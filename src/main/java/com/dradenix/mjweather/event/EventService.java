/*
 * Runs one queued event on a pool thread. It first recovers the tag from the Bundle and rebuilds
 * an EventEntity with the constructor that matches the method code written by EventManager. It
 * then creates a fresh handler for each receiver listed on the tag and passes the entity to each
 * one in turn. Any missing bundle, tag or entity makes it return without reporting.
 */
package com.dradenix.mjweather.event;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每个事件类型进行处理
 *
 */
public class EventService implements Runnable {

    private Bundle bundle;

    public EventService(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void run() {
        if (bundle == null) {
            return;
        }

        EVENT_TAG mKey = null;
        try {
            // The Serializable tag is tried first. If that throws, the tag is looked up by its
            // stored name, and an unknown name then throws out of run.
            mKey = (EVENT_TAG) bundle.getSerializable("KEY_EVENT_TAG");
        } catch (Exception e) {
            mKey = EVENT_TAG.valueOf(bundle.getString("KEY_EVENT_TAG_NAME"));
        }
        if (mKey == null) {
            return;
        }
        String name = "";
        EventEntity event = null;
        String method = bundle.getString("KEY_EVENT_METHOD");
        // A method string with any non-digit character skips all processing, so nothing is built
        // or dispatched.
        if (TextUtils.isDigitsOnly(method)) {
            switch (Integer.parseInt(method)) {
                case 1:
                    event = new EventEntity(mKey);
                    break;
                case 2:
                    name = bundle.getString("KEY_EVENT_PARAMS");
                    // A duration is absent when it was never put in the Bundle, which gives the
                    // default -1. Only values above -1 pick the duration constructor.
                    long duration = bundle.getLong("KEY_EVENT_DURATION", -1);
                    if (duration > -1) {
                        event = new EventEntity(mKey, name, duration);
                    } else {
                        event = new EventEntity(mKey, name);
                    }
                    break;
                case 3:
                    // A null EventParams is allowed here, and the entity then renders its value as
                    // "".
                    EventParams mParams = (EventParams) bundle.getSerializable("KEY_EVENT_SP");
                    event = new EventEntity(mKey, mParams);
                    break;
                case 4:
                    name = bundle.getString("KEY_EVENT_PARAMS");
                    mParams = (EventParams) bundle.getSerializable("KEY_EVENT_SP");
                    event = new EventEntity(mKey, name, mParams);
                    break;
                case 5:
                    mParams = (EventParams) bundle.getSerializable("KEY_EVENT_SP");
                    JSONObject json = null;
                    try {
                        json = new JSONObject(bundle.getString("KEY_EVENT_JSON"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    event = new EventEntity(mKey, mParams, json);
                    break;
                case 6:
                    name = bundle.getString("KEY_EVENT_PARAMS");
                    json = null;
                    try {
                        json = new JSONObject(bundle.getString("KEY_EVENT_JSON"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    event = new EventEntity(mKey, name, json);
                    break;
                // Expects a ready-made EventEntity under the "event" key. The receivers still come
                // from the tag in KEY_EVENT_TAG, not from the entity's own tag.
                case 7: // 直接传入已构造好的事件
                    event = (EventEntity) bundle.getSerializable("event");
                    break;
                // Any other number falls back to a tag-only entity rather than dropping the event.
                default:
                    event = new EventEntity(mKey);
                    break;
            }
            if (event != null && event.mEventTag != null) {
                try {
                    // Receivers are called one after another on this thread, in the order the tag
                    // lists them. A slow receiver, such as one making a network ping, delays the
                    // ones after it.
                    EVENT_RECEIVER[] array = mKey.mNodes;
                    for (EVENT_RECEIVER node : array) {
                        Class<? extends EventHandler> clz = node.mReceiverClz;
                        // A new handler is created reflectively for every receiver and every
                        // event, so each handler class needs an accessible no-argument
                        // constructor. An instantiation failure is caught outside the loop and
                        // skips the remaining receivers.
                        EventHandler proxy = clz.newInstance();
                        proxy.onEvent(event);
                    }
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
