/*
 * Handles a tap on the add-city entry in the search result list by logging an analytics event and
 * opening AddCityResultActivity for the fragment's current city. It runs only when Util.canClick()
 * allows it. The city's id, name and localized country name are read from the
 * SearchWeatherResultFragment that the adapter references, then passed both to the event log and
 * to the launched intent.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.activity.liveview.waterfall.AddCityResultActivity;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

class AddCityClickListener implements View.OnClickListener{

	final SearchWeatherResultAdapter adapter;
	
	AddCityClickListener(SearchWeatherResultAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		if (Util.canClick()) {
			// The fragment is fetched from the adapter's reference and cast again at each use;
			// every read goes through the same currentCity.
			int mod = ((SearchWeatherResultFragment) adapter.fragmentRef.get()).currentCity.id;
			// A null city name becomes an empty string, so the "city_name" extra is never null.
			String content = ((SearchWeatherResultFragment) adapter.fragmentRef.get()).currentCity.name == null ? "" : ((SearchWeatherResultFragment) adapter.fragmentRef.get()).currentCity.name;
			String counname = ((SearchWeatherResultFragment) adapter.fragmentRef.get()).currentCity.localCounname;
			JSONObject param = null;
			try {
				// The JSON "content" key carries the country name, while the intent's "city_name"
				// carries the city name.
				param = new JSONObject().put("city_id", mod).put("content", counname);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.NEW_LIVEVIEW_SEARCH_RESULT, "2",param);
			Intent i = new Intent(((SearchWeatherResultFragment) adapter.fragmentRef.get()).getActivity(), AddCityResultActivity.class);
			i.putExtra("city_name", content);
			i.putExtra("city_id", mod);
			((SearchWeatherResultFragment) adapter.fragmentRef.get()).getActivity().startActivity(i);
			adapter.reportLiveViewMoreClick();
		}
	}
}
