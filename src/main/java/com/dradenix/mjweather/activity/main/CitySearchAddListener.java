/*
 * Adds a searched city to the user's list when its row is tapped, behind a one-second double-tap
 * guard and a nine-city limit. When hasLocationCityNamed or isCityAdded reports the city, nothing
 * is added; message 112 is posted to the fragment's handler instead. With the search box empty,
 * the add happens only while the header is shown. With text in the box, the tap does nothing when
 * the fragment was opened from home and location succeeded.
 */
package com.dradenix.mjweather.activity.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

class CitySearchAddListener implements View.OnClickListener{

	final AddCityFragment.SearchResultAdapter adapter;
	final String cityName;
	final int cityId;
	final int position;
	CitySearchAddListener(AddCityFragment.SearchResultAdapter adapter, String cityName,
			int cityId, int position) {
		this.adapter = adapter;
		this.cityName = cityName;
		this.cityId = cityId;
		this.position = position;
	}

	public void onClick(View v) {
		if (Util.isNotFastClick(1000)) {
			StatUtil.eventBoth(STAT_TAG.city_search_add);	
			// Nine saved cities is the cap: at 9 or more, only a toast appears.
			if (WeatherData.getCityCount() >= 9) {
				Toast.makeText(Gl.Ct(), adapter.fragment.getString(R.string.beyond_max_city_size), Toast.LENGTH_LONG).show();
			} else {
				MojiLog.debug("AddCityFragment", "cityName = "
						+ cityName + ",cityId=" + cityId);
				if (!adapter.fragment.hasLocationCityNamed(cityName)
						&& !adapter.fragment.isCityAdded(cityId)) {
					if (TextUtils.isEmpty(adapter.fragment.searchEdit.getText())) {
						if (adapter.fragment.isHeaderShown) {
							if(adapter.fragment.noDisplayLocation){
								if(position==0){
									// The event value is the new city count followed by "1",
									// joined as a string, e.g. 3 saved cities give "41".
									EventManager.getInstance().logEventWithParams(EVENT_TAG.CITY_ADD,
											(WeatherData.getCityCount() + 1) + "1");
									adapter.fragment.addCity(adapter.fragment.cityIndex, cityId,
											cityName);
								}else{
									EventManager.getInstance().logEventWithParams(EVENT_TAG.CITY_ADD,
											(WeatherData.getCityCount() + 1) + "1");
									adapter.fragment.addCity(adapter.fragment.cityIndex, cityId,
											cityName);
								}
							}else{
								EventManager.getInstance().logEventWithParams(EVENT_TAG.CITY_ADD,
										(WeatherData.getCityCount() + 1) + "1");
								adapter.fragment.addCity(adapter.fragment.cityIndex, cityId,
									cityName);
							}
							// Clearing isHeaderShown makes later taps in this state skip the add.
							adapter.fragment.isHeaderShown = false;
							adapter.fragment.finishAndHideKeyboard();
						}
					} else {
						if (adapter.fragment.isAddFromHome
								&& adapter.fragment.isLocateSucceed) {
							return;
						} else {
							// Any exception from the add is logged and swallowed, so isHeaderShown
							// stays set if addCity throws.
							try {
								if (adapter.fragment.isHeaderShown) {
									EventManager.getInstance().logEventWithParams(EVENT_TAG.CITY_ADD,
											(WeatherData.getCityCount() + 1) + "1");
									adapter.fragment.addCity(adapter.fragment.cityIndex, cityId,
											cityName);
									adapter.fragment.isHeaderShown = false;
									adapter.fragment.finishAndHideKeyboard();
								}
							} catch (Exception e) {
								MojiLog.errorWithException(
										"AddCityFragment", "", e);
							}
						}
					}
				} else {
					// Removing any pending 112 before sending keeps at most one such message
					// queued.
					adapter.fragment.handler.removeMessages(112);
					adapter.fragment.handler.sendMessage(adapter.fragment.handler.obtainMessage(112));
				}
			}
		}
	}

}
