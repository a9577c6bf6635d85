/*
 * Packs the weather of each city into one JSON string and sends it to a watch through the Tencent
 * pass-through service. sendToWear is the entry point: it builds the payload with buildJson, which
 * calls findTodayIndex so that forecast days before today are dropped. The static canSend flag
 * gates sending and is cleared on each send. A null city list sends the literal no_data instead of
 * JSON.
 */
package com.dradenix.mjweather.util;

import android.content.Context;
import android.text.TextUtils;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherIndexInfo;
import com.dradenix.mjweather.data.weather.WeatherMainInfo;
import com.dradenix.mjweather.data.weather.WeatherTrendInfo;
import com.dradenix.mjweather.util.log.MojiLog;
import com.tencent.tws.api.PassThroughManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WearUtil {

    /**
     * Public static gate shared by every caller; while it is false, sendToWear returns without
     * building or sending anything.
     */
    public static boolean canSend = true;
    public static void sendToWear(Context context, List<CityWeatherInfo> data) {
	    if (canSend) {
	    	// Cleared before the payload is built, so any later call sends nothing until canSend
	    	// is set true again.
	    	canSend = false;
	    	String sendMsg = "no_data";
	    	if (data != null) {
	    		sendMsg = buildJson(data);
	    	}
	    	MojiLog.info("weardata", "data = " + sendMsg);
	        // The payload is addressed to "com.dradenix.wear.tencent", and the listener receives the
	        // result.
	        PassThroughManager.getInstance(context.getApplicationContext()).sendData(sendMsg, "com.dradenix.wear.tencent", new PassThroughResultListener(context));
	    }
    }

    /**
     * Returns an object holding mCityWeatherInfoList, with one entry per city that has a name,
     * plus mCurrentTime. On a JSONException it returns null and drops the cities already added; an
     * empty or all-nameless list yields only mCurrentTime.
     */
    public static String buildJson(List<CityWeatherInfo> list) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonInfoList = new JSONArray();

        String jsonstr = null;
        for (CityWeatherInfo data : list) {
            WeatherMainInfo weatherInfo = data.mWeatherMainInfo;
            // Cities without a name are left out entirely.
            if (TextUtils.isEmpty(weatherInfo.mCityName)) {
                continue;
            }
            JSONObject json = new JSONObject();
            try {
                // Times are sent as decimal strings of epoch milliseconds.
                json.put("mCurrentTime", System.currentTimeMillis() + "");
                json.put("m_cityID", data.m_cityID);
                json.put("mWeatherId", weatherInfo.mWeatherId);
                json.put("mCityName", weatherInfo.mCityName);
                json.put("mCityName", weatherInfo.mCityName);
                json.put("mDaylight", weatherInfo.mDaylight);
                json.put("mWeatherDescription", weatherInfo.mWeatherDescription);
                json.put("mCurrentTemperature", weatherInfo.mCurrentTemperature);
                json.put("mHighTemperature", weatherInfo.mHighTemperature);
                json.put("mLowTemperature", weatherInfo.mLowTemperature);
                json.put("mWindDirection", weatherInfo.mWindDirection);
                json.put("mHumidity", weatherInfo.mHumidity);
                json.put("mCurrentLanguage", Gl.getCurrentLanguage(false).name());
                // The unit is always Celsius and the wind speed always empty, whatever the city
                // data holds.
                json.put("mCurrentUnit", "℃");
                json.put("mWindSpeeds", "");
                json.put("mTimezone", weatherInfo.mTimezone);
                // 7天预报信息
                JSONArray trendsJson = new JSONArray();
                // The forecast starts at today's entry: with entries for yesterday, today and
                // tomorrow, findTodayIndex gives 1 and yesterday is dropped.
                int position = findTodayIndex(data.mWeatherTrendInfoList,
                        data.mWeatherMainInfo.mTimezone);
                for (int i = position; i < data.mWeatherTrendInfoList.size(); i++) {
                    WeatherTrendInfo weatherTrendInfo = data.mWeatherTrendInfoList
                            .get(i);
                    // A null entry ends the forecast, so entries after it are not sent.
                    if (null == weatherTrendInfo) {
                        break;
                    }
                    JSONObject trempInfo = new JSONObject();
                    trempInfo.put("mWeek", weatherTrendInfo.mWeek);
                    trempInfo.put("mHightWeatherID",
                            weatherTrendInfo.mHightWeatherID);
                    trempInfo.put("mLowWeatherID",
                            weatherTrendInfo.mLowWeatherID);
                    trempInfo.put("mHighTemperature",
                            weatherTrendInfo.mHighTemperature);
                    trempInfo.put("mLowTemperature",
                            weatherTrendInfo.mLowTemperature);
                    trempInfo.put("mDate", weatherTrendInfo.mDate);
                    trendsJson.put(trempInfo);
                }
                json.put("mWeatherTrendInfoList", trendsJson);
                // 构建pm信息
                JSONObject pmInfoJson = new JSONObject();
                pmInfoJson.put("mAqiGrade", data.mPMInfo.mAqiGrade);
                pmInfoJson
                        .put("mQualityDescribe", data.mPMInfo.mQualityDescribe);
                json.put("mPMInfo", pmInfoJson);
                JSONArray fiveJson = new JSONArray();
                for (WeatherIndexInfo weatherIndexInfo : data.mWeatherIndexInfoList) {
                    // Only indexes whose mIndexLevel is one of these nine values are copied; all
                    // others are skipped.
                    if (weatherIndexInfo.mIndexLevel == 1 ||
                            weatherIndexInfo.mIndexLevel == 2 ||
                            weatherIndexInfo.mIndexLevel == 20 ||
                            weatherIndexInfo.mIndexLevel == 17 ||
                            weatherIndexInfo.mIndexLevel == 12 ||
                            weatherIndexInfo.mIndexLevel == 7 ||
                            weatherIndexInfo.mIndexLevel == 26 ||
                            weatherIndexInfo.mIndexLevel == 28 ||
                            weatherIndexInfo.mIndexLevel == 21
                            ) {
                        JSONObject indexJson = new JSONObject();
                        indexJson.put("mIndexDes", weatherIndexInfo.mIndexDes);
                        indexJson.put("mIndexName", weatherIndexInfo.mIndexName);
                        indexJson.put("mIconUrl", weatherIndexInfo.mIconUrl);
                        indexJson.put("mIndexDetail",
                                weatherIndexInfo.mIndexDetail);
                        indexJson.put("mIndexLevel", weatherIndexInfo.mIndexLevel);
                        fiveJson.put(indexJson);
                    }
                }
                json.put("mWeatherIndexInfoList", fiveJson);
                jsonInfoList.put(json);
                // Put again after each city with the same array, so the key always holds the full
                // list so far.
                jsonObject.put("mCityWeatherInfoList", jsonInfoList);
            } catch (JSONException e) {
                e.printStackTrace();
                return jsonstr;
            }

        }
        try {
            // Put last, so the top-level time is taken after all cities are built.
            jsonObject.put("mCurrentTime", System.currentTimeMillis() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonstr = jsonObject.toString();
        return jsonstr;
    }

    /**
     * Returns the position of the first entry whose month and day, in the given zone, match today;
     * returns 0 when none match or a null entry comes first. A null timezone falls back to GMT+8.
     */
    public static int findTodayIndex(List<WeatherTrendInfo> mWeatherTrendInfoList,
                                      String timezone) {
        TimeZone timeZone = null;
        if (null == timezone) {
            timeZone = TimeZone.getTimeZone("GMT+8");
        } else {
            timeZone = TimeZone.getTimeZone(timezone);
        }

        // mDate is parsed as yyyy/MM/dd but both sides are compared as M/d, so the year is
        // ignored.
        SimpleDateFormat sdfAll = new SimpleDateFormat("yyyy/MM/dd",
                Locale.getDefault());
        SimpleDateFormat sdfMonthDay = new SimpleDateFormat("M/d",
                Locale.getDefault());
        sdfAll.setTimeZone(timeZone);
        sdfMonthDay.setTimeZone(timeZone);
        for (int i = 0; i < mWeatherTrendInfoList.size(); i++) {
            WeatherTrendInfo weatherTrendInfo = mWeatherTrendInfoList.get(i);
            if (null == weatherTrendInfo) {
                break;
            }
            Date date = new Date();
            try {
                date = sdfAll.parse(weatherTrendInfo.mDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String dateStr = sdfMonthDay.format(date);
            // Today is formatted in the same zone as the entry, so both sides use the city's
            // calendar day.
            String nowStr = sdfMonthDay.format(new Date());
            if (nowStr.equals(dateStr)) {
                // indexOf gives i unless an earlier element equals this one.
                return mWeatherTrendInfoList.indexOf(weatherTrendInfo);
            }
        }
        return 0;
    }

}
