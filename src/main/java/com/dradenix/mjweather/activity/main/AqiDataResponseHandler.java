/*
 * Receives the AQI data JSON for AqiActivity. With a body, it shows the header, parses and stores
 * pmInfo and its show-description flag, renders it, then calls getAqiComment(true, true). A null
 * body shows the empty view with a refresh prompt instead. The loading layout is hidden on both
 * success and failure.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class AqiDataResponseHandler extends MojiJsonHttpResponseHandler {
    final AqiActivity activity;

    AqiDataResponseHandler(AqiActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        this.activity.loadingLayout.setVisibility(View.GONE);
        if (response != null) {
            this.activity.headerView.setVisibility(View.VISIBLE);
            this.activity.pmInfo = this.activity.parsePmInfo(response);
            // Assumes parsePmInfo returns a result with ChineseAqiData set, or the exception
            // leaves jsonSuccess, which declares throws Exception.
            this.activity.showDesc = this.activity.pmInfo.ChineseAqiData.mShowDesc;
            this.activity.showPmInfo(this.activity.pmInfo);
            this.activity.getAqiComment(true, true);
            return;
        }
        this.activity.headerView.setVisibility(View.GONE);
        this.activity.emptyView.setVisibility(View.VISIBLE);
        this.activity.emptyText.setText(this.activity.getString(R.string.sns_notify_refresh));
    }

    @Override
    protected void jsonfailure() {
        // The base failure handling runs before the loading view is hidden.
        super.jsonfailure();
        this.activity.loadingLayout.setVisibility(View.GONE);
    }
}
