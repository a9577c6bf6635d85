package com.dradenix.mjweather.network;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * A JSON reply handed on whole: onErrorSuccess with the reply, onErrorFailure when none came
 * (with the text that came instead), and onErrorFinish after either.
 */
public abstract class JSONObjectResponseHandler extends JsonHttpResponseHandler {

    protected abstract void onErrorSuccess(JSONObject obj);

    protected void onErrorFailure(Throwable e, String content) {
    }

    protected void onErrorFinish() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        onErrorSuccess(response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onErrorFailure(throwable, errorResponse == null ? null : errorResponse.toString());
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        onErrorFailure(throwable, responseString);
    }

    @Override
    public void onFinish() {
        onErrorFinish();
    }
}
