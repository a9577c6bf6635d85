/*
 * Holds one weather report as public text fields plus a numeric query time, filled from a JSON
 * object with m-prefixed keys or from a Parcel. parseJson returns the report with its JSON "index"
 * wrapped in InternalWeatherInfo, or null if any key is missing or unusable. writeToParcel and the
 * Parcel constructor, used through WeatherInfoCreator, write and read the 24 fields in one fixed
 * order that differs from the field declarations.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherInfo implements Parcelable {
    /**
     * Pairs a parsed report with the integer from the JSON key "index", which the report itself
     * does not store.
     */
    public static class InternalWeatherInfo {
        public WeatherInfo info;
        public int index;
        public InternalWeatherInfo(WeatherInfo info, int index) {
            this.info = info;
            this.index = index;
        }
    }
    public String cityName;
    public String maxTemp;
    public String minTemp;
    public String dayWeatherIndex;
    public String dayWeatherDesc;
    public String dayWind;
    public String dayWindPower;
    public String nightWindPower;
    public String nightWind;
    public String nightWeatherDesc;
    public String nightWeatherIndex;
    public String pm25;
    public String sunUp;
    public String sunDown;
    public String clothing;
    public String newCurTemp;
    public String holiday;
    /**
     * The one non-string field; it is read with getLong and parcelled with writeLong.
     */
    public long queryTime;
    public String aqiDes;
    public String aqi;
	public String weatherDescription;
	public String day;
	public String week;
	public String lunarYear;

    /**
     * Leaves every string field null and queryTime 0 until parseJson or the caller assigns them.
     */
    public WeatherInfo() {
    }

    public static InternalWeatherInfo parseJson(String jsonFormat) {
        WeatherInfo weather = new WeatherInfo();
        Log.d("testNow", "StringToWeatherInfo enter now");
        // Every successful path overwrites this -1, so a returned wrapper always carries the index
        // from the JSON.
        int index = -1;
        try {
            JSONObject json = new JSONObject(jsonFormat);
            // getString throws when a key is absent, so one missing key discards the whole report;
            // other value types become text, e.g. {"mMaxT": 30} gives "30".
            weather.nightWindPower = json.getString("mNightWindPower");
            weather.nightWind = json.getString("mNightWind");
            weather.nightWeatherDesc = json.getString("mNightWeatherDesc");
            weather.nightWeatherIndex = json.getString("mNightWeatherIndex");
            weather.pm25 = json.getString("mPm25");
            weather.sunDown = json.getString("mSunDown");
            weather.sunUp = json.getString("mSunUp");
            weather.clothing = json.getString("mClothing");
            weather.newCurTemp = json.getString("mNewCurT");
            weather.holiday = json.getString("mHoliday");
            weather.cityName = json.getString("mCityName");
            weather.maxTemp = json.getString("mMaxT");
            weather.minTemp = json.getString("mMinT");
            weather.dayWeatherIndex = json.getString("mDayWeatherIndex");
            weather.dayWeatherDesc = json.getString("mDayWeatherDesc");
            weather.dayWind = json.getString("mDayWind");
            weather.dayWindPower = json.getString("mDayWindPower");
            weather.weatherDescription = json.getString("mWeatherDescription");
            weather.day = json.getString("mDay");
            weather.week = json.getString("mWeek");
            weather.lunarYear = json.getString("mLunarYear");
            // getLong accepts a number or a numeric string, e.g. 42 or "42"; other text ends in
            // the catch below.
            weather.queryTime = json.getLong("mQueryTime");
            weather.aqiDes = json.getString("mAQIDes");
            weather.aqi = json.getString("mAQI");
            index = json.getInt("index");

            
            Log.d("testNow", "string to weatherinfo is ok");
            return new InternalWeatherInfo(weather, index);
        } catch (JSONException e) {
            // Any parse failure prints the trace and returns null, so callers must check for null
            // before reading info or index.
            e.printStackTrace();
            Log.d("testNow", "error info get now");
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Defines the wire order: night fields and pm25, then sun, clothing, current temperature
        // and holiday, then city and day fields, then date text, queryTime and AQI; the Parcel
        // constructor must read in exactly this sequence.
        dest.writeString(nightWindPower);
        dest.writeString(nightWind);
        dest.writeString(nightWeatherDesc);
        dest.writeString(nightWeatherIndex);
        dest.writeString(pm25);

        dest.writeString(sunDown);
        dest.writeString(sunUp);
        dest.writeString(clothing);
        dest.writeString(newCurTemp);
        dest.writeString(holiday);

        dest.writeString(cityName);
        dest.writeString(maxTemp);
        dest.writeString(minTemp);
        dest.writeString(dayWeatherIndex);
        dest.writeString(dayWeatherDesc);

        dest.writeString(dayWind);
        dest.writeString(dayWindPower);
        dest.writeString(weatherDescription);
        dest.writeString(day);
        dest.writeString(week);
        
        dest.writeString(lunarYear);
        // queryTime sits between lunarYear and aqiDes; moving it here or in the reader shifts
        // every later value.
        dest.writeLong(queryTime);
        dest.writeString(aqiDes);
        dest.writeString(aqi);

    }

    /**
     * Android locates this static CREATOR by name when unparcelling; it delegates to the Parcel
     * constructor below.
     */
    public static final Parcelable.Creator<WeatherInfo> CREATOR = new WeatherInfoCreator();

    @Override
    public String toString() {
        // Labels use the JSON key names, e.g. cityName prints as mCityName, and unset fields print
        // as "null".
        return "WeatherInfo [mCityName=" + cityName + ", mMaxT=" + maxTemp + ", mMinT=" + minTemp
                + ", mDayWeatherIndex=" + dayWeatherIndex + ", mDayWeatherDesc=" + dayWeatherDesc + ", mDayWind="
                + dayWind + ", mDayWindPower=" + dayWindPower + ", mWeatherDescription=" + weatherDescription
                + ", mDay=" + day + ", mWeek=" + week + ", mLunarYear=" + lunarYear + ", mQueryTime=" + queryTime
                + ", mAQIDes=" + aqiDes + ", mAQI=" + aqi + ", mHoliday=" + holiday + ", mNewCurT=" + newCurTemp
                + ", mClothing=" + clothing + ", mSunUp=" + sunUp + ", mSunDown=" + sunDown + ", mPm25=" + pm25
                + ", mNightWeatherIndex=" + nightWeatherIndex + ", mNightWeatherDesc=" + nightWeatherDesc
                + ", mNightWind=" + nightWind + ", mNightWindPower=" + nightWindPower + "]";
    }

    /**
     * Package-private, so rebuilding from a Parcel goes through WeatherInfoCreator; each read
     * mirrors one write in writeToParcel.
     */
    WeatherInfo(Parcel source) {
        this.nightWindPower = source.readString();
        this.nightWind = source.readString();
        this.nightWeatherDesc = source.readString();
        this.nightWeatherIndex = source.readString();
        this.pm25 = source.readString();

        this.sunDown = source.readString();
        this.sunUp = source.readString();
        this.clothing = source.readString();
        this.newCurTemp = source.readString();
        this.holiday = source.readString();

        this.cityName = source.readString();
        this.maxTemp = source.readString();
        this.minTemp = source.readString();
        this.dayWeatherIndex = source.readString();
        this.dayWeatherDesc = source.readString();

        this.dayWind = source.readString();
        this.dayWindPower = source.readString();
        this.weatherDescription = source.readString();
        this.day = source.readString();
        this.week = source.readString();

        this.lunarYear = source.readString();
        // The single readLong must stay at the same position as writeLong in writeToParcel.
        this.queryTime = source.readLong();
        this.aqiDes = source.readString();
        this.aqi = source.readString();
    }

}
