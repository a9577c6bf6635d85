/*
 * Subclassing TypeToken captures ShortService as a type Gson can read at runtime; the activity
 * reference is only stored.
 */
package com.dradenix.mjweather.activity.shorttime;

import com.google.gson.reflect.TypeToken;
import com.dradenix.mjweather.data.weather.ShortService;

/**
 * ShortService 的 Gson 类型标记
 */
class ShortServiceTypeToken extends TypeToken<ShortService> {
  final ShortTimeForecastActivity activity;

  ShortServiceTypeToken(ShortTimeForecastActivity activity) {
    this.activity = activity;
  }
}
