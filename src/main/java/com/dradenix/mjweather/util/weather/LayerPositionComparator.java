/*
 * Orders avatar layers by ascending position, so a sort puts lower positions first and treats
 * equal positions as 0.
 */
package com.dradenix.mjweather.util.weather;

import com.dradenix.mjweather.data.weather.WeatherAvatarInfo;

import java.util.Comparator;

final class LayerPositionComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		// Because this is a raw Comparator, any argument that is not a Layer throws
		// ClassCastException here.
		return compareLayers((WeatherAvatarInfo.Layer) o1,
				(WeatherAvatarInfo.Layer) o2);
	}

	@SuppressWarnings("unused")
	public int compareLayers(WeatherAvatarInfo.Layer lhs,
			WeatherAvatarInfo.Layer rhs) {
		return lhs.position > rhs.position ? 1
				: (lhs.position < rhs.position ? -1 : 0);
	}

}
