/*
 * Handles the city ranking response. parseCityRank yields an array of total city count and this
 * city's rank. A non-zero rank updates the sort header texts, stores both values on the activity
 * and passes the array to every callback in the static sRankPublisher.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Context;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class RankResponseHandler extends MojiJsonHttpResponseHandler {
    final AqiActivity activity;

    RankResponseHandler(AqiActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        if (response != null) {
            int[] rank = this.activity.parseCityRank(response);
            // A rank of 0 counts as no result and leaves earlier texts and values untouched; [350,
            // 12] shows 350 cities and rank 12.
            if (rank[1] != 0) {
                ((TextView) this.activity.sortLayout.findViewById(R.id.ll_aqi_sort_total_tv)).setText(this.activity.getString(R.string.all_country) + rank[0] + this.activity.getString(R.string.rank_in_cities));
                this.activity.sortRankText.setText("" + rank[1]);
                this.activity.totalCities = rank[0];
                this.activity.cityRank = rank[1];
                // Every callback receives the same array instance, so a change made by one is seen
                // by the next.
                for (AqiActivity.RankCallback callback : AqiActivity.sRankPublisher) {
                    callback.onResult(rank);
                }
            }
        }
    }
}
