/*
 * The reply's rc.c drives the flow. processCode always sees the code first; then comes either
 * processData followed by SuccessCallback, or onLogicFailure. Both onFailure overloads end in
 * processFailure with only the throwable, and the status and body are dropped.
 */
package com.dradenix.mjweather.network;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

import cz.msebera.android.httpclient.Header;

/**
 * A JSON reply with an "rc" result: processCode gets rc.c; on 0 processData gets the reply and
 * SuccessCallback follows, on any other code onLogicFailure gets it. No answer: processFailure.
 */
public abstract class JsonAsyncHttpResponseHandler extends JsonHttpResponseHandler {

    /**
     * Held weakly so a pending reply does not keep the Context alive, which means subclasses can
     * get null from get().
     */
    protected final WeakReference<Context> contextRef;

    public JsonAsyncHttpResponseHandler(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    protected abstract void processCode(int code);

    protected abstract void processData(JSONObject json);

    protected void processFailure(Throwable throwable) {
    }

    protected void onLogicFailure(JSONObject json) {
    }

    public void SuccessCallback() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        JSONObject rc = response == null ? null : response.optJSONObject("rc");
        // A missing rc counts as success (0) and an rc without c as -1. A null reply also yields
        // 0, so processData can receive null.
        int code = rc == null ? 0 : rc.optInt("c", -1);
        processCode(code);
        if (code == 0) {
            processData(response);
            SuccessCallback();
        } else {
            onLogicFailure(response);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        processFailure(throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        processFailure(throwable);
    }
}
