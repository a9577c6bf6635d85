/*
 * Queues analytics events for background delivery. Each log method packs its arguments into a
 * Bundle under fixed string keys, together with a KEY_EVENT_METHOD code. It then submits an
 * EventService, which rebuilds an EventEntity from that Bundle and fans it out to the tag's
 * receivers. The method codes here and the switch in EventService must stay in step. The calls
 * return the singleton, so they can be chained. Since the work runs on a cached thread pool,
 * events can be handled concurrently and in any order, and the caller never waits for network or
 * logging.
 */
package com.dradenix.mjweather.event;

import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 事件统计管理类
 */
public class EventManager {
    protected static EventManager instance;
    /**
     * Created together with the instance inside getInstance. The constructor is private, so this
     * pool exists before any log method can be reached.
     */
    private static ExecutorService executor;

    private EventManager() {
    }

    /**
     * Synchronized, so concurrent first calls create exactly one instance and one pool.
     */
    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
            executor = Executors.newCachedThreadPool();
        }
        return instance;
    }


    /**
     * 只记录事件，不携带参数
     *
     * @param key 事件标签
     */
    public EventManager logEvent(EVENT_TAG key) {
        // Code "1" makes EventService build an entity from the tag alone. The tag is stored both
        // as a Serializable and by name, so the service can fall back to EVENT_TAG.valueOf if
        // reading the Serializable fails. The Bundle argument is only a capacity hint.
        Bundle mBundle = new Bundle(3);
        mBundle.putString("KEY_EVENT_METHOD", "1");
        mBundle.putSerializable("KEY_EVENT_TAG", key);
        mBundle.putString("KEY_EVENT_TAG_NAME", key.name());
        executor.execute(new EventService(mBundle));
        return instance;
    }

    /**
     * 记录事件与参数
     *
     * @param key   事件标签
     * @param value 参数
     */
    public EventManager logEventWithParams(EVENT_TAG key, String value) {
        // Any exception while building or submitting the task is swallowed. The caller still gets
        // the instance back, and the event is simply not recorded.
        try {
            Bundle mBundle = new Bundle(4);
            mBundle.putString("KEY_EVENT_METHOD", "2");
            mBundle.putSerializable("KEY_EVENT_TAG", key);
            mBundle.putString("KEY_EVENT_TAG_NAME", key.name());
            mBundle.putString("KEY_EVENT_PARAMS", value);
            executor.execute(new EventService(mBundle));
        } catch (Exception e) {
        }
        return instance;
    }

    /**
     * 记录事件与时长
     *
     * @param key      事件标签
     * @param value    参数
     * @param duration 事件时长
     */
    public EventManager logEventWithDuration(EVENT_TAG key, String value, long duration) {
        // This reuses code "2". EventService chooses the duration constructor only when the stored
        // duration is above -1. For example, 0 records "0", while -5 falls back to the value-only
        // form, the same as logEventWithParams.
        Bundle mBundle = new Bundle(5);
        mBundle.putString("KEY_EVENT_METHOD", "2");
        mBundle.putSerializable("KEY_EVENT_TAG", key);
        mBundle.putString("KEY_EVENT_TAG_NAME", key.name());
        mBundle.putString("KEY_EVENT_PARAMS", value);
        mBundle.putLong("KEY_EVENT_DURATION", duration);
        executor.execute(new EventService(mBundle));
        return instance;
    }

    /**
     * 记录事件与特供参数列表
     *
     * @param key 事件标签
     * @param sp  特供参数列表
     */
    public EventManager logEventWithParamObject(EVENT_TAG key, EventParams sp) {
        // Code "3" passes the caller's EventParams unchanged as the entity's params. Only the
        // receivers it has entries for get anything beyond the common block.
        Bundle mBundle = new Bundle(4);
        mBundle.putString("KEY_EVENT_METHOD", "3");
        mBundle.putString("KEY_EVENT_TAG_NAME", key.name());
        mBundle.putSerializable("KEY_EVENT_TAG", key);
        mBundle.putSerializable("KEY_EVENT_SP", sp);
        executor.execute(new EventService(mBundle));
        return instance;
    }

    /**
     * 记录事件与参数与特供参数
     *
     * @param key    事件标签
     * @param value  参数
     * @param params 特供参数列表
     */
    public EventManager logEventWithParamsAndObject(EVENT_TAG key, String value, EventParams params) {
        // Code "4" spreads value over the tag's receivers, and the entries from params then
        // override value where both are set.
        Bundle mBundle = new Bundle(5);
        mBundle.putString("KEY_EVENT_METHOD", "4");
        mBundle.putSerializable("KEY_EVENT_TAG", key);
        mBundle.putString("KEY_EVENT_TAG_NAME", key.name());
        mBundle.putString("KEY_EVENT_PARAMS", value);
        mBundle.putSerializable("KEY_EVENT_SP", params);
        executor.execute(new EventService(mBundle));
        return instance;
    }

    /**
     * 记录事件与特供参数与JSON参数
     */
    public EventManager logEventWithObjectJson(EVENT_TAG key, EventParams sp, JSONObject json) {
        Bundle mBundle = new Bundle(5);
        mBundle.putString("KEY_EVENT_METHOD", "5");
        mBundle.putSerializable("KEY_EVENT_TAG", key);
        mBundle.putString("KEY_EVENT_TAG_NAME", key.name());
        mBundle.putSerializable("KEY_EVENT_SP", sp);
        // The JSONObject is sent as a string, which a Bundle can store. EventService parses it
        // back, and if parsing fails it gets null.
        mBundle.putString("KEY_EVENT_JSON", json.toString());
        executor.execute(new EventService(mBundle));
        return instance;
    }

    /**
     * 记录事件与参数与JSON参数
     *
     * @param key   事件标签
     * @param value 参数
     * @param json  附加属性
     */
    public EventManager logEventWithParamsAndJson(EVENT_TAG key, String value, JSONObject json) {
        // Code "6" carries the value plus extra properties. No capacity hint is given, but the
        // Bundle holds five entries.
        Bundle mBundle = new Bundle();
        mBundle.putString("KEY_EVENT_METHOD", "6");
        mBundle.putSerializable("KEY_EVENT_TAG", key);
        mBundle.putString("KEY_EVENT_TAG_NAME", key.name());
        mBundle.putString("KEY_EVENT_PARAMS", value);
        mBundle.putString("KEY_EVENT_JSON", json.toString());
        executor.execute(new EventService(mBundle));
        return instance;
    }

}
