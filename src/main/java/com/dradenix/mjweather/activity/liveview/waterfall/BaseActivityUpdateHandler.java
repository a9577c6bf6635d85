/*
 * Hands the JSON reply of an update request to the activity live-view fragment, keeping the append
 * flag from construction. Success calls handleResponse; failure calls onLoadFailed once the base
 * handler has run its own failure step.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.content.Context;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class BaseActivityUpdateHandler extends MojiJsonHttpResponseHandler {

    final BaseActivityLiveViewFragment fragment;
    final boolean append;

    BaseActivityUpdateHandler(BaseActivityLiveViewFragment fragment, Context context, boolean append) {
        super(context);
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        fragment.handleResponse(response, append);
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        fragment.onLoadFailed(append);
    }
}
