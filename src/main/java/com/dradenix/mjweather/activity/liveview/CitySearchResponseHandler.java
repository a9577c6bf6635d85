/*
 * Merges each reply to a city search into the search activity's running list and skips cities it
 * already holds. It then toggles the no-result tips and refreshes the city list adapter. Results
 * build up in activity.cityResults across replies instead of replacing it.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;

import com.dradenix.mjweather.data.CitySearchNetData;
import com.dradenix.mjweather.data.CitySearchResultData;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

class CitySearchResponseHandler extends MojiJsonHttpResponseHandler {
    final LiveviewSearchActivity activity;

    CitySearchResponseHandler(LiveviewSearchActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        if (response != null) {
            CitySearchNetData data = JsonUtils.fromJson(response.toString(), CitySearchNetData.class);
            ArrayList<CitySearchResultData> dataList = new ArrayList<>();

            if (data != null && data.city_list != null && data.city_list.size() > 0) {
                dataList.addAll(data.city_list);
            }

            // The list is created lazily, so the first reply starts the list that later replies
            // append to.
            if (activity.cityResults == null) {
                activity.cityResults = new ArrayList<>();
            }

            // 去掉重复数据
            ArrayList<CitySearchResultData> temp = new ArrayList<>();
            // Ids are compared as parsed integers, so "010" and "10" match, and a non-numeric id
            // throws NumberFormatException out of jsonSuccess. Example: with stored ids 10 and 20
            // and new ids 20 and 30, temp gets the new 20 and only 30 is appended. Duplicates
            // within one reply are not compared with each other.
            for (CitySearchResultData item1 : activity.cityResults) {
                for (CitySearchResultData item2 : dataList) {
                    if (Integer.valueOf(item2.id).intValue() == Integer.valueOf(item1.id).intValue()) {
                        temp.add(item2);
                        break;
                    }
                }
            }
            dataList.removeAll(temp);

            activity.cityResults.addAll(dataList);

            if (activity.cityResults != null && !activity.cityResults.isEmpty()) {
                activity.cityFragment.hideTips();
            } else {
                activity.cityFragment.showNoResultTips();
            }

            // The adapter is refreshed only while the search input is not empty. A reply that
            // arrives after the input was cleared still grows cityResults but is not shown.
            if (activity.cityFragment != null && activity.cityFragment.adapter != null && !activity.emptyInput) {
                activity.cityFragment.adapter.setCityDataList(activity.cityResults);
                activity.cityFragment.adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
    }
}
