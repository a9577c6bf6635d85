/*
 * Handles the JSON response for a CacheTask. On success it hands the parsed object to
 * task.loadImages, which begins the image stage. On either failure overload it reports onFail to
 * the task's listener, passing the raw response text or the error JSON's string form, or null when
 * there is none. A cancelled task ignores every outcome.
 */
package com.dradenix.mjweather.shorttime;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class CacheTaskJsonHandler extends JsonHttpResponseHandler {
    final CacheTask task;

    CacheTaskJsonHandler(CacheTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        if (!task.cancelled) {
            task.loadImages(response);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        if (!task.cancelled && task.listener != null) {
            task.finished = false;
            task.listener.onFail(responseString);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        if (!task.cancelled && task.listener != null) {
            task.finished = false;
            task.listener.onFail(errorResponse != null ? errorResponse.toString() : null);
        }
    }
}
