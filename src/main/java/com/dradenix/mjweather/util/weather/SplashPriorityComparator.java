/*
 * Orders splash entries by descending priority, so a sort puts the highest priority first and
 * treats equal priorities as 0.
 */
package com.dradenix.mjweather.util.weather;

import com.dradenix.mjweather.data.weather.SplashData;

import java.util.Comparator;

final class SplashPriorityComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		return compareSplashes((SplashData.Splash) o1,
				(SplashData.Splash) o2);
	}

	@SuppressWarnings("unused")
	public int compareSplashes(SplashData.Splash lhs,
			SplashData.Splash rhs) {
		// For example, priorities 5 and 2 return -1, which places 5 before 2.
		return lhs.priority < rhs.priority ? 1 : (lhs.priority > rhs.priority ? -1 : 0);
	}

}
