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

/**
 * Handles a tap on a hot-city or scenic-spot entry: enforces the city limit, logs statistics and
 * adds the city at cityIndex when it is new.
 */
class HotSpotClickListener implements View.OnClickListener{

	HotSpotClickListener(AddCityFragment.HotCityAdapter cityHolder, int position) {
		this.cityHolder = cityHolder;
		this.position = position;
	}
	final AddCityFragment.HotCityAdapter cityHolder;

	
	final int position;
	@Override
	public void onClick(View v) {
		// Taps within 1000 ms of the previous one are ignored.
		if (Util.isNotFastClick(1000)) {
			// At most 9 cities: once 9 exist a toast is shown and nothing is added.
			if (WeatherData.getCityCount() >= 9) {
				Toast.makeText(Gl.Ct(), cityHolder.fragment.getString(R.string.beyond_max_city_size), Toast.LENGTH_LONG).show();
			} else {
				// cityid 为 -99 的条目不做统计
				if(((Integer) cityHolder.cityList.get(0).get("cityid") != -99)){
					// The position is sent 1-based, so the first entry logs "1".
					EventManager.getInstance().logEventWithParams(EVENT_TAG.HOT_SCENIC_SPOT_CLICK,"" + (position + 1));
				}
				
				Map map = cityHolder.cityList.get(position);
				String name = (String) map.get("cityName");
				String cityName = name;
				int cityId = (Integer) map.get("cityid");
				MojiLog.debug("AddCityFragment", "cityName = " + name + ",cityId="
						+ cityId);
				// A city already present, by location name or by id, is not added again; message
				// 112 is posted instead.
				if (!cityHolder.fragment.hasLocationCityNamed(cityName)
						&& !cityHolder.fragment.isCityAdded(cityId)) {
					if (TextUtils.isEmpty(cityHolder.fragment.searchEdit.getText())) {
						if (cityHolder.fragment.isListShown) {
							if(cityHolder.fragment.noDisplayLocation){
								if(position==0){
									if(cityHolder.isHotCity){
										// CITY_ADD carries the new city count followed by a source
										// digit: 3 for the first hot entry without a location, 2
										// for other hot entries, 4 otherwise. With 3 cities this
										// gives "43".
										EventManager.getInstance().logEventWithParams(EVENT_TAG.CITY_ADD,
												(WeatherData.getCityCount() + 1) + "3");
									}else{
										EventManager.getInstance().logEventWithParams(EVENT_TAG.CITY_ADD,
												(WeatherData.getCityCount() + 1) + "4");
									}
									cityHolder.fragment.addCity(cityHolder.fragment.cityIndex, cityId,
												cityName);
								}else{
									if(cityHolder.isHotCity){
										EventManager.getInstance().logEventWithParams(EVENT_TAG.CITY_ADD,
												(WeatherData.getCityCount() + 1) + "2");
									}else{
										EventManager.getInstance().logEventWithParams(EVENT_TAG.CITY_ADD,
												(WeatherData.getCityCount() + 1) + "4");
									}
									cityHolder.fragment.addCity(cityHolder.fragment.cityIndex, cityId,
											cityName);
								}
							}else{
								if(cityHolder.isHotCity){
									EventManager.getInstance().logEventWithParams(EVENT_TAG.CITY_ADD,
											(WeatherData.getCityCount() + 1) + "2");
								}else{
									EventManager.getInstance().logEventWithParams(EVENT_TAG.CITY_ADD,
											(WeatherData.getCityCount() + 1) + "4");
								}
								cityHolder.fragment.addCity(cityHolder.fragment.cityIndex, cityId,
									cityName);
							}
							// Clearing isListShown after one add makes further taps before the
							// fragment finishes do nothing.
							cityHolder.fragment.isListShown = false;
							cityHolder.fragment.finishAndHideKeyboard();
						}
					} else {
						// With search text present, the tap does nothing when opened from home
						// after a successful location.
						if (cityHolder.fragment.isAddFromHome && cityHolder.fragment.isLocateSucceed) {
							return;
						} else {
							try {
								if (cityHolder.fragment.isListShown) {
									if(cityHolder.isHotCity){
										EventManager.getInstance().logEventWithParams(EVENT_TAG.CITY_ADD,
												(WeatherData.getCityCount() + 1) + "2");
									}else{
										EventManager.getInstance().logEventWithParams(EVENT_TAG.CITY_ADD,
												(WeatherData.getCityCount() + 1) + "4");
									}
									cityHolder.fragment.addCity(cityHolder.fragment.cityIndex, cityId,
											cityName);
									cityHolder.fragment.isListShown = false;
									cityHolder.fragment.finishAndHideKeyboard();
								}
							} catch (Exception e) {
								MojiLog.errorWithException("AddCityFragment", "",
										e);
							}
						}
					}
				} else {
					// Removing pending 112 messages first keeps at most one queued.
					cityHolder.fragment.handler.removeMessages(112);
					cityHolder.fragment.handler.sendMessage(cityHolder.fragment.handler.obtainMessage(112));
				}
			}
		}
	}
}
