/*
 * Adds the tapped hot city or scenic spot, reading its "cityName" and "cityid" map entries at
 * position in the adapter's cityList. It follows the search-add flow: a one-second tap guard, a
 * nine-city cap, a duplicate check that posts message 112, and adds gated by isListShown and by
 * the isAddFromHome and isLocateSucceed flags. The CITY_ADD event value is the new city count
 * followed by a source digit. The digit is "2" for hot cities and "4" otherwise, or "3" for the
 * first hot city when noDisplayLocation is set.
 */
package com.dradenix.mjweather.activity.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.Map;

class HotSpotClickListener implements View.OnClickListener{

	HotSpotClickListener(AddCityFragment.HotCityAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	final AddCityFragment.HotCityAdapter adapter;

	
	final int position;
	@Override
	public void onClick(View v) {
		if (Util.isNotFastClick(1000)) {
			// Nine saved cities is the limit; at 9 or more, only a toast is shown.
			if (WeatherData.getCityCount() >= 9) {
				Toast.makeText(Gl.Ct(), adapter.fragment.getString(R.string.beyond_max_city_size), Toast.LENGTH_LONG).show();
			} else {
				// cityid 为 -99 的条目不做统计
				if(((Integer) adapter.cityList.get(0).get("cityid") != -99)){
					EventManager.getInstance().logEventWithParams(EVENT_TAG.HOT_SCENIC_SPOT_CLICK,"" + (position + 1));
				}
				
				Map map = adapter.cityList.get(position);
				String name = (String) map.get("cityName");
				String cityName = name;
				int cityId = (Integer) map.get("cityid");
				MojiLog.debug("AddCityFragment", "cityName = " + name + ",cityId="
						+ cityId);
				if (!adapter.fragment.hasLocationCityNamed(cityName)
						&& !adapter.fragment.isCityAdded(cityId)) {
					if (TextUtils.isEmpty(adapter.fragment.searchEdit.getText())) {
						if (adapter.fragment.isListShown) {
							if(adapter.fragment.noDisplayLocation){
								// Example: with 2 saved cities, the hot city at position 0 logs
								// "33", a later hot city logs "32", and a non-hot entry logs "34".
								if(position==0){
									if(adapter.isHotCity){
										EventManager.getInstance().logEventWithParams(EVENT_TAG.CITY_ADD,
												(WeatherData.getCityCount() + 1) + "3");
									}else{
										EventManager.getInstance().logEventWithParams(EVENT_TAG.CITY_ADD,
												(WeatherData.getCityCount() + 1) + "4");
									}
									adapter.fragment.addCity(adapter.fragment.cityIndex, cityId,
												cityName);
								}else{
									if(adapter.isHotCity){
										EventManager.getInstance().logEventWithParams(EVENT_TAG.CITY_ADD,
												(WeatherData.getCityCount() + 1) + "2");
									}else{
										EventManager.getInstance().logEventWithParams(EVENT_TAG.CITY_ADD,
												(WeatherData.getCityCount() + 1) + "4");
									}
									adapter.fragment.addCity(adapter.fragment.cityIndex, cityId,
											cityName);
								}
							}else{
								if(adapter.isHotCity){
									EventManager.getInstance().logEventWithParams(EVENT_TAG.CITY_ADD,
											(WeatherData.getCityCount() + 1) + "2");
								}else{
									EventManager.getInstance().logEventWithParams(EVENT_TAG.CITY_ADD,
											(WeatherData.getCityCount() + 1) + "4");
								}
								adapter.fragment.addCity(adapter.fragment.cityIndex, cityId,
									cityName);
							}
							// Clearing isListShown after the add makes later taps in this state
							// skip adding.
							adapter.fragment.isListShown = false;
							adapter.fragment.finishAndHideKeyboard();
						}
					} else {
						// When the fragment was opened from home and location succeeded, taps made
						// during a typed search do nothing.
						if (adapter.fragment.isAddFromHome && adapter.fragment.isLocateSucceed) {
							return;
						} else {
							// Any exception from the add is logged and swallowed, so isListShown
							// stays set if addCity throws.
							try {
								if (adapter.fragment.isListShown) {
									if(adapter.isHotCity){
										EventManager.getInstance().logEventWithParams(EVENT_TAG.CITY_ADD,
												(WeatherData.getCityCount() + 1) + "2");
									}else{
										EventManager.getInstance().logEventWithParams(EVENT_TAG.CITY_ADD,
												(WeatherData.getCityCount() + 1) + "4");
									}
									adapter.fragment.addCity(adapter.fragment.cityIndex, cityId,
											cityName);
									adapter.fragment.isListShown = false;
									adapter.fragment.finishAndHideKeyboard();
								}
							} catch (Exception e) {
								MojiLog.errorWithException("AddCityFragment", "",
										e);
							}
						}
					}
				} else {
					// Removing any pending 112 first keeps only one such message in the queue.
					adapter.fragment.handler.removeMessages(112);
					adapter.fragment.handler.sendMessage(adapter.fragment.handler.obtainMessage(112));
				}
			}
		}
	}
}
