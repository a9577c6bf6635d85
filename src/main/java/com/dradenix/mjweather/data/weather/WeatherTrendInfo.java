/*
 * Serializable day record of public fields with defaults like WeatherDayDetailInfo's, except that
 * mWeek counts from 1 here and from 0 there, so converting between them needs an offset of one.
 */
package com.dradenix.mjweather.data.weather;

import java.io.Serializable;

/**
 * One day of the forecast trend strip. mWeek counts Monday as 1 and Sunday as 7.
 */
public class WeatherTrendInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int mId;
    public int mWeek;
    public String mDate = "";
    public long mPredictDate;
    public int mHightWeatherID = 44;
    public int mLowWeatherID = 44;
    public String mHighTempDes = "";
    public String mLowTempDes = "";
    public int mHighTemperature = 100;
    public int mLowTemperature = 100;
    public String mHighTempWindLevel = "";
    public String mLowTempWindLevel = "";
    public String mHighTempWindDirection = "";
    public String mLowTempWindDirection = "";
    public float mWindSpeedDays;
    public float mWindSpeedNights;
    public String mAqiDescription = "";
    public int mAqiLevel;
    public int mAqiValue;
    /**
     * True on construction, so a row that is never filled keeps reporting itself empty.
     */
    public boolean mIsEmpty = true;
}
