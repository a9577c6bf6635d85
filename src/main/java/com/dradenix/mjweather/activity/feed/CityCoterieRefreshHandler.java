/*
 * Response handler for a city coterie request: when the JSON call succeeds, it asks the adapter to
 * reload the coterie topic into the view holder it was built with.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Context;

import com.dradenix.mjweather.data.feed.FeedCityCoterie;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class CityCoterieRefreshHandler extends MojiJsonHttpResponseHandler {

	final WeatherAndFeedsAdapter adapter;
	final WeatherAndFeedsAdapter.CityCoterieTopicViewHolder holder;
	final FeedCityCoterie coterie;
	
	CityCoterieRefreshHandler(WeatherAndFeedsAdapter adapter, Context context,
			WeatherAndFeedsAdapter.CityCoterieTopicViewHolder holder, FeedCityCoterie coterie) {
		super(context);
		this.adapter = adapter;
		this.holder = holder;
		this.coterie = coterie;
	}

	/**
	 * The response body is not read; a success is only a signal to reload, passing true and the
	 * stored holder and coterie.
	 */
	protected void jsonSuccess(JSONObject response) throws Exception {
		adapter.loadCoterieTopic(true, holder, coterie);
	}
}
