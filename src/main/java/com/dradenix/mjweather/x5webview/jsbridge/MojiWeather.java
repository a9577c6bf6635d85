/*
 * Builds the JSON strings the bridge returns for the current city's weather: current conditions, a
 * day-by-day forecast and an hourly forecast. Each method reads the city info at
 * Gl.getCurrentCityIndex() from WeatherData, copies chosen fields under fixed keys and wraps them
 * as {"data": ..., "code": 1}. The Boolean argument picks one of two copies of each field list:
 * true passes most values through DESUtil.encrypt as text, and false stores them raw. An exception
 * inside the try still returns a string, carrying code 0, a "msg" text and whatever data was built
 * before the failure.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.data.weather.WeatherDayDetailInfo;
import com.dradenix.mjweather.util.DESUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MojiWeather {
    /**
     * Returns a single object of current conditions. Every read of cityWeatherInfo and the
     * unboxing of the flag happen inside the try, so a null city info or a null flag gives the
     * code-0 reply with an empty data object instead of an exception.
     */
    public static String getWeatherNow(Boolean isLoadLocal) {
        int index = Gl.getCurrentCityIndex();
        CityWeatherInfo cityWeatherInfo = WeatherData.getCityInfo(index);

        JSONObject data = new JSONObject();
        JSONObject jsonObject = new JSONObject();

        try {
            // In this branch each of the twelve values is passed through DESUtil.encrypt.
            if (isLoadLocal) {
                //天气类型
                data.put("weather_now", DESUtil.encrypt(cityWeatherInfo.mWeatherMainInfo.mWeatherDescription));
                // Fields joined with "" become text before they are encrypted, so a temperature of
                // 25 is encrypted as "25".
                data.put("temp_now", DESUtil.encrypt(cityWeatherInfo.mWeatherMainInfo.mCurrentTemperature + ""));
                //风力、风向
                data.put("wind_power", DESUtil.encrypt(cityWeatherInfo.mWeatherMainInfo.mWindLevel));
                data.put("wind_direction", DESUtil.encrypt(cityWeatherInfo.mWeatherMainInfo.mWindDirection));
                //空气质量指数AQI
                data.put("aqi", DESUtil.encrypt(cityWeatherInfo.mPMInfo.mQualityIndex + ""));
                data.put("aqi_data", DESUtil.encrypt(cityWeatherInfo.mPMInfo.mPM2p5 + ""));
                //空气湿度
                data.put("humidity", DESUtil.encrypt(cityWeatherInfo.mWeatherMainInfo.mHumidity + ""));
                //其他信息
                data.put("air_pressure", DESUtil.encrypt(cityWeatherInfo.mWeatherMainInfo.mAirPressure));
                data.put("ultraviolet", DESUtil.encrypt(cityWeatherInfo.mWeatherMainInfo.mUV));
                data.put("sunrise", DESUtil.encrypt(cityWeatherInfo.mWeatherMainInfo.mSunRise + ""));
                data.put("sunset", DESUtil.encrypt(cityWeatherInfo.mWeatherMainInfo.mSunSet + ""));
                data.put("weather_id", DESUtil.encrypt(cityWeatherInfo.mWeatherMainInfo.mWeatherId + ""));
            } else {
                //天气类型
                data.put("weather_now", cityWeatherInfo.mWeatherMainInfo.mWeatherDescription);
                // This branch stores the raw field values under the same twelve keys, so the page
                // receives their own JSON types instead of encrypted text.
                data.put("temp_now", cityWeatherInfo.mWeatherMainInfo.mCurrentTemperature);
                //风力、风向
                data.put("wind_power", cityWeatherInfo.mWeatherMainInfo.mWindLevel);
                data.put("wind_direction", cityWeatherInfo.mWeatherMainInfo.mWindDirection);
                //空气质量指数AQI
                data.put("aqi", cityWeatherInfo.mPMInfo.mQualityIndex);
                data.put("aqi_data", cityWeatherInfo.mPMInfo.mPM2p5);
                //空气湿度
                data.put("humidity", cityWeatherInfo.mWeatherMainInfo.mHumidity);
                //其他信息
                data.put("air_pressure", cityWeatherInfo.mWeatherMainInfo.mAirPressure);
                data.put("ultraviolet", cityWeatherInfo.mWeatherMainInfo.mUV);
                data.put("sunrise", cityWeatherInfo.mWeatherMainInfo.mSunRise);
                data.put("sunset", cityWeatherInfo.mWeatherMainInfo.mSunSet);
                data.put("weather_id", cityWeatherInfo.mWeatherMainInfo.mWeatherId);
            }

            jsonObject.put("data", data);
            // The success code here is the string "1", while the other two methods put the number
            // 1 and every failure path puts the number 0.
            jsonObject.put("code", "1");
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // data keeps whatever was added before the failure; for example, if reading
                // wind_power threw, it holds only weather_now and temp_now.
                jsonObject.put("data", data);
                jsonObject.put("code", 0);
                jsonObject.put("msg", "无法获取天气信息");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return jsonObject.toString();
        }
    }

    /**
     * Returns one entry per item of mWeatherDayDetailInfoList, in list order; an empty list gives
     * {"data":[],"code":1}.
     */
    public static String getDailyForecast(Boolean isLoadLocal) {
        int index = Gl.getCurrentCityIndex();
        CityWeatherInfo cityWeatherInfo = WeatherData.getCityInfo(index);

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        // This list is read before the try, so a null city info throws to the caller here instead
        // of producing the code-0 reply.
        List<WeatherDayDetailInfo> mDailyForecastList = cityWeatherInfo.mWeatherDayDetailInfoList;

        try {
            if (isLoadLocal) {
                // Each day gets fifteen keys: the date, day and night values for description, wind
                // direction, wind power and icon id, and then temperatures, sun times, the limit
                // number and AQI.
                for (int i = 0; i < mDailyForecastList.size(); i++) {
                    WeatherDayDetailInfo mDailyForecast = mDailyForecastList.get(i);

                    JSONObject forecast = new JSONObject();
                    // The date is stored unencrypted in both branches.
                    forecast.put("time", mDailyForecast.mDate);

                    // Day values come from the High/Day fields and night values from the Low/Night
                    // fields; for example, weather_id is mHighWeatherIconId and weather_id_night
                    // is mLowWeatherIconId.
                    forecast.put("weather_future", DESUtil.encrypt(mDailyForecast.mHighWeatherDescription));
                    forecast.put("wind_direction", DESUtil.encrypt(mDailyForecast.mWindDirectionDay));
                    forecast.put("wind_power", DESUtil.encrypt(mDailyForecast.mWindLevelDay + ""));
                    forecast.put("weather_id", DESUtil.encrypt(mDailyForecast.mHighWeatherIconId + ""));
                    forecast.put("weather_future_night", DESUtil.encrypt(mDailyForecast.mLowWeatherDescription));
                    forecast.put("wind_direction_night", DESUtil.encrypt(mDailyForecast.mWindDirectionNight));
                    forecast.put("wind_power_night", DESUtil.encrypt(mDailyForecast.mWindLevelNight + ""));
                    forecast.put("weather_id_night", DESUtil.encrypt(mDailyForecast.mLowWeatherIconId + ""));

                    forecast.put("temp_high", DESUtil.encrypt(mDailyForecast.mHighTemperature + ""));
                    forecast.put("temp_low", DESUtil.encrypt(mDailyForecast.mLowTemperature + ""));
                    forecast.put("sunrise", DESUtil.encrypt(mDailyForecast.mSunRise + ""));
                    forecast.put("sunset", DESUtil.encrypt(mDailyForecast.mSunSet + ""));
                    // The key is "mLimitNumber", not snake_case like the keys around it, so the
                    // page must read that exact name; the value is encrypted without a ""
                    // conversion.
                    forecast.put("mLimitNumber", DESUtil.encrypt(mDailyForecast.mLimitNumber));
                    forecast.put("aqi", DESUtil.encrypt(mDailyForecast.mAqiValue + ""));

                    jsonArray.put(forecast);
                }
            } else {
                for (int i = 0; i < mDailyForecastList.size(); i++) {
                    WeatherDayDetailInfo mDailyForecast = mDailyForecastList.get(i);

                    JSONObject forecast = new JSONObject();
                    forecast.put("time", mDailyForecast.mDate);

                    forecast.put("weather_future", mDailyForecast.mHighWeatherDescription);
                    forecast.put("wind_direction", mDailyForecast.mWindDirectionDay);
                    forecast.put("wind_power", mDailyForecast.mWindLevelDay);
                    forecast.put("weather_id", mDailyForecast.mHighWeatherIconId);
                    forecast.put("weather_future_night", mDailyForecast.mLowWeatherDescription);
                    forecast.put("wind_direction_night", mDailyForecast.mWindDirectionNight);
                    forecast.put("wind_power_night", mDailyForecast.mWindLevelNight);
                    forecast.put("weather_id_night", mDailyForecast.mLowWeatherIconId);

                    forecast.put("temp_high", mDailyForecast.mHighTemperature);
                    forecast.put("temp_low", mDailyForecast.mLowTemperature);
                    forecast.put("sunrise", mDailyForecast.mSunRise);
                    forecast.put("sunset", mDailyForecast.mSunSet);
                    forecast.put("mLimitNumber", mDailyForecast.mLimitNumber);
                    forecast.put("aqi", mDailyForecast.mAqiValue);

                    jsonArray.put(forecast);
                }
            }

            jsonObject.put("data", jsonArray);
            jsonObject.put("code", 1);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                jsonObject.put("data", jsonArray);
                jsonObject.put("code", 0);
                jsonObject.put("msg", "无法获取你想要的天气信息");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return jsonObject.toString();
        }
    }


    /**
     * Returns one entry with six keys per item of m24HourForecastList; unlike the daily method,
     * the flag-true branch also encrypts the time.
     */
    public static String getHourlyForecast(Boolean isLoadLocal) {
        int index = Gl.getCurrentCityIndex();
        CityWeatherInfo cityWeatherInfo = WeatherData.getCityInfo(index);

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        // This list is read before the try, as in the daily method, so a null city info throws to
        // the caller.
        List<WeatherDayDetailInfo> mHourlyForecastList = cityWeatherInfo.m24HourForecastList;
        // Each mPredictDate is formatted as 24-hour time; for example, a forecast for 2:05 pm
        // gives "14:05".
        DateFormat sdf = new SimpleDateFormat("HH:mm");

        try {
            if (isLoadLocal) {
                for (int i = 0; i < mHourlyForecastList.size(); i++) {
                    // Each entry is logged only in the flag-true branch.
                    MojiLog.debug("kai", mHourlyForecastList.get(i).toString());
                    WeatherDayDetailInfo mHourlyForecast = mHourlyForecastList.get(i);
                    JSONObject forecast = new JSONObject();
                    // isDay is evaluated for each entry but is given only the city. So the choice
                    // between day fields (mWeatherDescription, day wind, high icon) and night
                    // fields (low description, night wind, low icon) follows the city's state, not
                    // each hour's own time.
                    if (UiUtil.isDay(cityWeatherInfo)) {
                        forecast.put("time", DESUtil.encrypt(sdf.format(mHourlyForecast.mPredictDate)));
                        forecast.put("weather_hour", DESUtil.encrypt(mHourlyForecast.mWeatherDescription));
                        // The temperature is encrypted as it is, without the "" conversion used
                        // for wind speed and icon id.
                        forecast.put("temp", DESUtil.encrypt(mHourlyForecast.mTmpOf24HoursForecast));
                        forecast.put("wind_direction", DESUtil.encrypt(mHourlyForecast.mWindDirectionDay));
                        forecast.put("wind_power", DESUtil.encrypt(mHourlyForecast.mWindSpeedDays + ""));
                        forecast.put("weather_id", DESUtil.encrypt(mHourlyForecast.mHighWeatherIconId + ""));
                    } else {
                        forecast.put("time", DESUtil.encrypt(sdf.format(mHourlyForecast.mPredictDate)));
                        forecast.put("weather_hour", DESUtil.encrypt(mHourlyForecast.mLowWeatherDescription));
                        forecast.put("temp", DESUtil.encrypt(mHourlyForecast.mTmpOf24HoursForecast));
                        forecast.put("wind_direction", DESUtil.encrypt(mHourlyForecast.mWindDirectionNight));
                        forecast.put("wind_power", DESUtil.encrypt(mHourlyForecast.mWindSpeedNights + ""));
                        forecast.put("weather_id", DESUtil.encrypt(mHourlyForecast.mLowWeatherIconId + ""));
                    }
                    jsonArray.put(forecast);
                }
            } else {
                for (int i = 0; i < mHourlyForecastList.size(); i++) {

                    WeatherDayDetailInfo mHourlyForecast = mHourlyForecastList.get(i);

                    JSONObject forecast = new JSONObject();
                    if (UiUtil.isDay(cityWeatherInfo)) {
                        // Uses the same six keys as the encrypted branch, with raw values and the
                        // time as plain "HH:mm" text.
                        forecast.put("time", sdf.format(mHourlyForecast.mPredictDate));
                        forecast.put("weather_hour", mHourlyForecast.mWeatherDescription);
                        forecast.put("temp", mHourlyForecast.mTmpOf24HoursForecast);
                        forecast.put("wind_direction", mHourlyForecast.mWindDirectionDay);
                        forecast.put("wind_power", mHourlyForecast.mWindSpeedDays);
                        forecast.put("weather_id", mHourlyForecast.mHighWeatherIconId);
                    } else {
                        forecast.put("time", sdf.format(mHourlyForecast.mPredictDate));
                        forecast.put("weather_hour", mHourlyForecast.mLowWeatherDescription);
                        forecast.put("temp", mHourlyForecast.mTmpOf24HoursForecast);
                        forecast.put("wind_direction", mHourlyForecast.mWindDirectionNight);
                        forecast.put("wind_power", mHourlyForecast.mWindSpeedNights);
                        forecast.put("weather_id", mHourlyForecast.mLowWeatherIconId);
                    }
                    jsonArray.put(forecast);
                }
            }

            jsonObject.put("data", jsonArray);
            jsonObject.put("code", 1);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                jsonObject.put("data", jsonArray);
                jsonObject.put("code", 0);
                jsonObject.put("msg", "无法获取你想要的天气信息");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return jsonObject.toString();
        }
    }
}
