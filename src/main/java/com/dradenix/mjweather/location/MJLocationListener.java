package com.dradenix.mjweather.location;

import com.amap.api.location.AMapLocation;

/**
 * 定位监听器
 */
public interface MJLocationListener {

	/**
	 * define method that fetch the location result
	 *
	 * @param location location info
	 */
	void onLocated(AMapLocation location);

}
