/*
 * Narrows the library callbacks to two, onSuccess(JSONObject) and onFailed(String). The
 * three-argument onSuccess override checks rc and then calls the one-argument abstract overload of
 * the same name.
 */
package com.dradenix.mjweather.network;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

import cz.msebera.android.httpclient.Header;

/**
 * A JSON reply with an "rc" result: onSuccess with the reply when rc.c is 0, otherwise onFailed
 * with the server's message (rc.p), or the error when no answer came.
 */
public abstract class NetResultHandler extends JsonHttpResponseHandler {

    protected final WeakReference<Context> contextRef;

    public NetResultHandler(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    protected abstract void onSuccess(JSONObject json);

    protected abstract void onFailed(String error);

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        JSONObject rc = response == null ? null : response.optJSONObject("rc");
        // A null reply fails even without rc, and a present rc needs c to be exactly 0, since a
        // missing c reads as -1.
        if (response != null && (rc == null || rc.optInt("c", -1) == 0)) {
            onSuccess(response);
        } else {
            // rc is null here only when the reply itself was null, and then the message is empty.
            onFailed(rc == null ? "" : rc.optString("p"));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Without a throwable the status code, such as "500", becomes the message.
        onFailed(throwable == null ? String.valueOf(statusCode) : String.valueOf(throwable.getMessage()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        onFailed(responseString == null ? String.valueOf(statusCode) : responseString);
    }
}
