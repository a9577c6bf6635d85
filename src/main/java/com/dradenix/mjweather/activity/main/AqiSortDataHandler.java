/*
 * Fills the AQI ranking screen from the HTTP response. It hides the loading image, then either
 * shows the header, parses the rank list and finds the current city's rank, or shows the empty
 * view with a refresh hint.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

//descriptive: aqi sort data handler

class AqiSortDataHandler extends MojiJsonHttpResponseHandler {
    final AqiSortActivity activity;

    AqiSortDataHandler(AqiSortActivity activity, Context context) {
            super(context);
            this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject jsonObject) throws Exception {
        activity.loadingIV.setVisibility(View.GONE);
        if (jsonObject != null) {
            activity.headView.setVisibility(View.VISIBLE);
            activity.cityList = activity.parseRankList(jsonObject);
            activity.findCurrentCityRank();
        } else {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.emptyText.setText(activity.getString(R.string.sns_notify_refresh));
        }
        // The adapter is set in both branches. The runnable then moves the list selection to the
        // current city's rank, which findCurrentCityRank set just above.
        activity.sortlistView.setAdapter(activity.adapter);
        activity.runOnUiThread(new AqiSortSelectRunnable(this));
    }
}
