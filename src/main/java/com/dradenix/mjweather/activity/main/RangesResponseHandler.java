/*
 * Handles the tide-ranges HTTP response: a JSON body that has a "ranges" key is passed to the
 * activity for parsing, and the progress view is hidden whether the request succeeds or fails.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class RangesResponseHandler extends MojiJsonHttpResponseHandler {
    final LinearLayout rangesLayout;
    final LinearLayout progressLayout;
    final DailyDetailActivity activity;

    RangesResponseHandler(DailyDetailActivity activity, Context context, LinearLayout rangesLayout, LinearLayout progressLayout) {
        super(context);
        this.activity = activity;
        this.rangesLayout = rangesLayout;
        this.progressLayout = progressLayout;
    }

    @Override
    protected void jsonSuccess(JSONObject jsonObject) throws Exception {
        // opt returns null for a missing key, so a body without ranges is skipped without error;
        // the ranges layout is still hidden.
        if (jsonObject.opt("ranges") != null) {
            activity.parseTideRanges(jsonObject);
        }
        rangesLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        // On failure the ranges layout becomes visible, the reverse of the success case.
        rangesLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
    }
}
