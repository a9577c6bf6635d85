/*
 * Receives the activity-center list JSON and updates ActivityCenterActivity. A successful body is
 * parsed into an ActivityResult: an empty list shows the empty panel, while a non-empty one fills
 * the adapter and calls startRefresh. HTTP failures and network failures both run the superclass
 * handling first and then call showLoadFail.
 */
package com.dradenix.mjweather.activity.activity;

import android.content.Context;

import com.dradenix.mjweather.data.activity.ActivityResult;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class ActivityListResponseHandler extends MojiJsonHttpResponseHandler {
    final ActivityCenterActivity activity;

    ActivityListResponseHandler(ActivityCenterActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        ActivityResult result = (ActivityResult) JsonUtils.fromJson(response.toString(), ActivityResult.class);
        // A null parse result leaves the screen unchanged, showing neither the empty panel nor the
        // failure panel.
        if (result != null) {
            if (result.getList().isEmpty()) {
                this.activity.showEmpty();
            } else {
                this.activity.adapter.fillData(result.getList());
                this.activity.refreshContainer.startRefresh();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        this.activity.showLoadFail();
    }

    @Override
    public void networkFail() {
        super.networkFail();
        this.activity.showLoadFail();
    }
}
