/*
 * Parses a city-search JSON response and appends new cities to the activity's cityResults,
 * skipping any whose id is already listed. It then refreshes the city fragment's list. Existing
 * entries keep their order and new ones go after them.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.content.Context;

import com.dradenix.mjweather.data.CitySearchNetData;
import com.dradenix.mjweather.data.CitySearchResultData;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class CitySearchResponseHandler extends MojiJsonHttpResponseHandler{

    final SearchWeatherActivity activity;
    final boolean refresh;

    CitySearchResponseHandler(SearchWeatherActivity activity, Context context, boolean refresh) {
        super(context);
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    protected void jsonSuccess(JSONObject json) throws Exception {
        if (json != null) {
            CitySearchNetData data = (CitySearchNetData) JsonUtils.fromJson(json.toString(), CitySearchNetData.class);
            List<CitySearchResultData> results = new ArrayList<CitySearchResultData>();
            // A null parse, a null city_list or an empty list all leave results empty, so nothing
            // is appended.
            if (data != null && data.city_list != null && data.city_list.size() > 0) {
                results.addAll(data.city_list);
            }
            // Removal is collected first and applied after the loops, so no list is changed while
            // being iterated. Example: stored ids {5, 7} and response ids {7, 9} remove 7 and
            // append 9, giving {5, 7, 9}.
            List<CitySearchResultData> resultToRemove = new ArrayList<CitySearchResultData>();
            for (CitySearchResultData localSearchData : activity.cityResults) {
                for (CitySearchResultData newSearchData : results) {
                    // Ids are compared as int values through Integer.valueOf rather than by object
                    // identity.
                    if (Integer.valueOf(newSearchData.id).intValue() == Integer.valueOf(localSearchData.id).intValue()) {
                        resultToRemove.add(newSearchData);
                        break;
                    }
                }
            }
            results.removeAll(resultToRemove);
            activity.cityResults.addAll(results);
            // The branch depends on the merged list, so an earlier non-empty result keeps showing
            // tips even when this response adds nothing.
            if (activity.cityResults.isEmpty()) {
                activity.cityFragment.logViewName();
            } else {
                activity.cityFragment.showTips();
            }
            // The list is rebound only while searchEmpty is false, so the merged data stays in
            // cityResults without being shown.
            if (activity.cityFragment != null && activity.cityFragment.adapter != null && activity.searchEmpty == false) {
                activity.cityFragment.adapter.setCityDataList(activity.cityResults);
                activity.cityFragment.listView.setAdapter(activity.cityFragment.adapter);
                activity.cityFragment.adapter.notifyDataSetChanged();
                // Only a non-refresh search selects the first city; a refresh keeps the current
                // selection.
                if (!refresh)
                    activity.cityFragment.adapter.selectFirstCity();
            }
        }
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
    }
}
