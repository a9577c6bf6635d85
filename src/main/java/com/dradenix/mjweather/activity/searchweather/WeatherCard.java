package com.dradenix.mjweather.activity.searchweather;

import com.dradenix.mjweather.data.feed.FeedCardBase;

/**
 * 天气数据
 */
public class WeatherCard extends FeedCardBase {
}
