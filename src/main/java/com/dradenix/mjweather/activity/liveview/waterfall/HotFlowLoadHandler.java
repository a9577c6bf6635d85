/*
 * Delivers the hot flow reply to the hot live-view fragment with the append flag fixed at
 * construction. Failures go to onLoadFailed after the base failure step.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.content.Context;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class HotFlowLoadHandler extends MojiJsonHttpResponseHandler {

    final HotLiveViewFragment fragment;
    final boolean append;

    HotFlowLoadHandler(HotLiveViewFragment fragment, Context context, boolean append) {
        super(context);
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        MojiLog.debugWithObject(fragment, "response = " + response);
        fragment.handleResponse(response, append);
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {

    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        fragment.onLoadFailed(append);
    }
}
