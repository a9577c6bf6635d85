/*
 * Plain serializable value object with public fields and no methods. Every field starts with a
 * default, strings empty rather than null, so a fresh instance can be shown or serialized before
 * it is filled.
 */
package com.dradenix.mjweather.data.weather;

import java.io.Serializable;

/**
 * Current conditions of one city, filled by WeatherDataParser from the Condition part of the
 * weather data. -100 in mCurrentTemperature means no value.
 */
public class WeatherMainInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int mCityId;
    public String mCityName = "";
    /**
     * Holds a fixed GMT+8 zone string until the data supplies one.
     */
    public String mTimezone = "GMT+8";
    public long mTimeStamp;
    public long mUpdateTimeMillis;
    public String mLastUpdateTime = "";
    public String mSolarUpdateDate = "";
    public String mLunarUpdateDate = "";
    public String mUiFormatVersion = "0";

    public int mCurrentTemperature = -100;
    /**
     * The high and low start at 100, as they do in this package's day and trend rows.
     */
    public int mHighTemperature = 100;
    public int mLowTemperature = 100;
    public int mWeatherId = 44;
    public String mWeatherDescription = "";
    public String mTips = "";
    public String mRealFeel = "";
    public float mHumidity;
    public String mWindDirection = "";
    public String mWindLevel = "";
    public float mWindSpeeds;
    public String mUV = "";
    public String mAirPressure = "";

    public long mSunRise;
    public long mSunSet;
    public int mDaylight = 1;
    public int mBeforeDawn;

    public int mHasShort;
    public int mIsPort;
    public int showSearch;
    public String mLimit = "";

    public String mWarnIcon = "";
    public String mWarnTitle = "";
    public String mWarnDesc = "";
    public String mWarnUrl = "";
    public String mWeatherPush = "";

    public boolean mIsSpecialWeather;
    public boolean mIsSpecCity;
    /**
     * True from construction and stays so until a caller sets it.
     */
    public boolean mIsEmpty = true;
}
