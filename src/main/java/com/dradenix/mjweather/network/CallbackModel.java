/*
 * Subclasses name T in their extends clause. onSuccess records rc, parses the whole JSON text into
 * T with a shared Gson and passes it on. Parse errors and both onFailure overloads become an
 * MJException for onError, which by default only logs. The Context is held weakly.
 */
package com.dradenix.mjweather.network;

import android.content.Context;

import com.dradenix.mjweather.util.log.MojiLog;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import cz.msebera.android.httpclient.Header;

/**
 * Answers a JSON request with the reply read into T (Gson, by field names). errCode holds the
 * reply's rc.c (0 = done) and errMsg its rc.p; dealResponseResult gets every answer that came, so
 * it checks errCode itself. A request that got no answer goes to onError.
 */
public abstract class CallbackModel<T> extends JsonHttpResponseHandler {

    /**
     * Gson instances are thread-safe, so every handler shares this one.
     */
    private static final Gson GSON = new Gson();

    protected int errCode = -1;
    protected String errMsg = "";
    protected final WeakReference<Context> contextRef;

    public CallbackModel(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    public abstract void dealResponseResult(T result);

    public void onError(MJException e) {
        MojiLog.warn("CallbackModel", String.valueOf(e.getMessage()));
    }

    /**
     * Walks up from the runtime class until the superclass is a ParameterizedType. For an
     * anonymous subclass of MyCb extends CallbackModel<Foo>, it first reaches MyCb.class, then
     * CallbackModel<Foo>, and returns Foo.
     */
    private Type resultType() {
        Type type = getClass().getGenericSuperclass();
        while (type instanceof Class) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        return ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        JSONObject rc = response == null ? null : response.optJSONObject("rc");
        // A reply without rc counts as code 0, and an rc lacking c gives -1.
        errCode = rc == null ? 0 : rc.optInt("c", -1);
        errMsg = rc == null ? "" : rc.optString("p");
        T result = null;
        try {
            result = response == null ? null : GSON.<T>fromJson(response.toString(), resultType());
        } catch (Exception e) {
            // On a parse failure errCode and errMsg are already set, but dealResponseResult is not
            // called.
            onError(new MJException(statusCode, "unreadable reply", e));
            return;
        }
        dealResponseResult(result);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onError(new MJException(statusCode, throwable == null ? "" : String.valueOf(throwable.getMessage()), throwable));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        onError(new MJException(statusCode, responseString, throwable));
    }
}
