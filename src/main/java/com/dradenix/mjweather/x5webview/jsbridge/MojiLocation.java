/*
 * Builds JSON strings about the user's cities for the web page, either as plain values or as
 * DESUtil-encrypted strings depending on crypt. Both methods fill "code" and a "data" object with
 * city_id, internal_id, city_name and a position holding lon and lat. getCityLocation reads the
 * city at the current index, and getAutoLocation searches all cities for the one whose m_cityID is
 * -99 and adds a "time" field.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.DESUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MojiLocation {

	/**
	 * 获取当前城市信息：城市id、城市名字
	 */
	public static   String  getCityLocation(Boolean crypt) {
		// city_id is always "", and lon and lat are always "" here, since this method reports no
		// coordinates.
		JSONObject mainJson = new JSONObject();
		JSONObject data = new JSONObject();
		String msg = "";
		try {
			CityWeatherInfo cityWeatherInfo = WeatherData.getCityInfo(Gl
					.getCurrentCityIndex());
			if(crypt){
				data.put("city_id", "");
				data.put("internal_id",
						DESUtil.encrypt(cityWeatherInfo.getCityID() + ""));
				data.put("city_name", DESUtil.encrypt(cityWeatherInfo.mCityName));
				JSONObject position = new JSONObject();
				position.put("lon", "");
				position.put("lat", "");
				data.put("position", position);

				MojiLog.debug("LQDEBUG", "location:" + mainJson.toString());
			}else{
				data.put("city_id", "");
				data.put("internal_id",
						cityWeatherInfo.getCityID());
				data.put("city_name", cityWeatherInfo.mCityName);
				JSONObject position = new JSONObject();
				position.put("lon", "");
				position.put("lat", "");
				data.put("position", position);

				MojiLog.debug("LQDEBUG", "location:" + mainJson.toString());
			}


			mainJson.put("code", 1);
			mainJson.put("data", data);
			msg = mainJson.toString();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				mainJson.put("data", data);
				mainJson.put("code", 0);
				mainJson.put("msg", "无法获得您想要的信息");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return msg;
	}

	/**
	 * **************************************
	 * 获取自动定位城市的信息
	 * ****************************************
	 */
	public static   String getAutoLocation(Boolean crypt) {

		JSONObject mainJson = new JSONObject();
		JSONObject data = new JSONObject();
		boolean code = false;
		String msg = "";
		try {
			if(crypt){
				for (CityWeatherInfo cityWeatherInfo : WeatherData.getAllCityWeathers()) {
					// Only cities whose m_cityID is -99 are reported. If several match, each one
					// overwrites the same keys, so the last match wins.
					if (cityWeatherInfo.m_cityID == -99) {
						code = true;
						data.put("city_id", "");
						data.put("internal_id",
								DESUtil.encrypt(cityWeatherInfo.getCityID() + ""));
						data.put("city_name", DESUtil.encrypt(cityWeatherInfo.mCityName));
						JSONObject position = new JSONObject();
						// In crypt mode the coordinates are encrypted as well; the plain branch
						// passes them through unchanged.
						position.put("lon", DESUtil.encrypt(Gl.getLongitude()));
						position.put("lat", DESUtil.encrypt(Gl.getLatitude()));
						data.put("position", position);

						MojiLog.debug("LQDEBUG", "autolocation:" + mainJson.toString());
					}
				}
			}else{
				for (CityWeatherInfo cityWeatherInfo : WeatherData.getAllCityWeathers()) {
					if (cityWeatherInfo.m_cityID == -99) {
						code = true;
						data.put("city_id", "");
						data.put("internal_id",
								cityWeatherInfo.getCityID());
						data.put("city_name", cityWeatherInfo.mCityName);
						JSONObject position = new JSONObject();
						position.put("lon", Gl.getLongitude());
						position.put("lat", Gl.getLatitude());
						data.put("position", position);

						MojiLog.debug("LQDEBUG", "autolocation:" + mainJson.toString());
					}
				}
			}

			// "code" is 1 only when a matching city was found; otherwise data stays empty and code
			// is 0.
			if (code)
				mainJson.put("code", 1);
			else {
				mainJson.put("code", 0);
			}
			mainJson.put("data", data);
			mainJson.put("time", Gl.refreshLocationtime);
			msg = mainJson.toString();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				mainJson.put("data", data);
				mainJson.put("code", 0);
				mainJson.put("msg", "无法获得您想要的信息");

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Unlike getCityLocation, the error path here does return the built JSON with code 0
			// and a message.
			msg = mainJson.toString();
		}
		return msg;

	}
}
