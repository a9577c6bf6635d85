/*
 * Passes the JSON reply of one request back to the activity live-view fragment. On success it
 * fills the fragment's activity info and then hands the same response to handleResponse. On
 * failure it runs the base handler's failure step and reports the failed load. The append flag
 * fixed at construction goes with every call.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.content.Context;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class BaseActivityDataHandler extends MojiJsonHttpResponseHandler {

    final BaseActivityLiveViewFragment fragment;
    final boolean append;

    BaseActivityDataHandler(BaseActivityLiveViewFragment fragment, Context context, boolean append) {
        super(context);
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        fragment.fillActivityInfo(response, append);
        fragment.handleResponse(response, append);
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        fragment.onLoadFailed(append);
    }
}
