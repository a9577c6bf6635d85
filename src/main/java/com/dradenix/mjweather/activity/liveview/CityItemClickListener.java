/*
 * Handles a tap on a city row in the live-view city search. When Util.canClick allows it, it logs
 * a search-result event carrying the city id and content string. It then opens
 * AddCityResultActivity from the adapter's fragment, with the city name and id as extras.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.activity.liveview.waterfall.AddCityResultActivity;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

class CityItemClickListener implements View.OnClickListener {

    final int cityId;
    final String content;
    final String cityName;

    final LiveviewSearchCityFragment.LiveviewAdapter adapter;

    CityItemClickListener(LiveviewSearchCityFragment.LiveviewAdapter adapter, int cityId, String content, String cityName) {
        this.adapter = adapter;
        this.cityId = cityId;
        this.content = content;
        this.cityName = cityName;
    }

    @Override
    public void onClick(View v) {
        if (Util.canClick()) {
            // If building the JSON throws, param stays null and the event is still logged with
            // that null.
            JSONObject param = null;
            try {
                param = new JSONObject().put("city_id", cityId).put("content", content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.NEW_LIVEVIEW_SEARCH_RESULT, "2", param);
            // Both the intent context and the call that starts the activity come from the
            // adapter's fragment, so that fragment's activity is the one that launches the result
            // screen.
            Intent intent = new Intent(adapter.fragment.getActivity(), AddCityResultActivity.class);
            intent.putExtra("city_name", cityName);
            intent.putExtra("city_id", cityId);
            adapter.fragment.startActivity(intent);
        }
    };
}
