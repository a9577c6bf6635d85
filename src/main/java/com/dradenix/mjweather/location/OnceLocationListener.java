/*
 * Single-use adapter between an AMap client and an MJLocationListener. On the first location
 * callback it unregisters itself, stops and destroys the client, then passes the location on.
 */
package com.dradenix.mjweather.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.dradenix.mjweather.util.log.MojiLog;

class OnceLocationListener implements AMapLocationListener{

	final AmapLocationManager manager;
	final AMapLocationClient client;
	final MJLocationListener listener;

	OnceLocationListener(AmapLocationManager manager, AMapLocationClient client, MJLocationListener listener) {
		this.manager = manager;
		this.client = client;
		this.listener = listener;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		try {
			// Teardown comes first so the client is released before the caller runs. A failure
			// here is only logged as a warning, and the location is still delivered.
			client.unRegisterLocationListener(this);
			client.stopLocation();
			client.onDestroy();
		} catch (Exception e) {
			MojiLog.warn("AmapLocationManager", e);
		}

		if (listener != null) {
			listener.onLocated(location);
		}
	}
}
