/*
 * Captures the generic type LinkedList<AqiForecastData> by subclassing, so Gson can build a list
 * of that element type.
 */
package com.dradenix.mjweather.activity.main;

import com.google.gson.reflect.TypeToken;
import com.dradenix.mjweather.data.weather.AqiForecastData;

import java.util.LinkedList;

  class AqiForecastTypeToken extends
		TypeToken<LinkedList<AqiForecastData>> {
	final AqiForecastResponseHandler owner;

	AqiForecastTypeToken(AqiForecastResponseHandler owner) {
		super();
		this.owner = owner;
	}

}
