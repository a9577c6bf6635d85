/*
 * Holds one city's weather, air quality and sun times as public fields, serializable through Java
 * serialization. Every String field starts non-null, mostly empty, so readers get "" rather than
 * null until it is filled; the sun times and timezone start with fixed clock values instead.
 */
package com.dradenix.mjweather.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the stream version comes from the class shape, and adding or
 * removing a field changes it.
 */
public class WeatherShareData implements Serializable {
    /**
     * Defaults to 0, like the other numeric fields without an initializer.
     */
    public int mCityId;
    /** PM2.5城市名 */
    public String mPMCityName = "";
    /** 空气质量等级 */
    public String mQualityLeavel = "";
    /** 空气质量描述 */
    public String mQualityDescribe = "";
    /** 当前PM2.5的最新更新时间 */
    public String mPublishTime = "";
    /** 生活指数页面显示的版本号 */
    public String mUiFormatVersion = "";
    /** 空气质量等级 */
    public int mQualityIndex;
    /** PM2.5 */
    public float mPM2p5;
    /** PM10 */
    public float mPM10;
    /** PM2.5城市id */
    public int mPMCityId;
    /** 市名 */
    public String mCityName = "";
    /** 公历的当前米月历更新时间 */
    public String mSolarUpdateDate = "";
    /** 农历的当前米月历更新时间 */
    public String mLunarUpdateDate = "";
    /** 最近一次更新天气时间 */
    public String mLastUpdateTime = "";
    /** 实时温度 */
    public int mCurrentTemperature = -100;
    /** 最高温度 */
    public int mHighTemperature = 100;
    /** 最低温度 */
    public int mLowTemperature;
    /** 天气描述 */
    public String mWeatherDescription = "";
    /** 天气ID */
    public int mWeatherId = 44;
    /** 湿度 */
    public float mHumidity;
    /** 风速描述 */
    public String mWindSpeed = "";
    /** 风向描述 */
    public String mWindDirection = "";
    /** 紫外线指数 */
    public String mUV = "";
    /** 光照 */
    public int mDaylight;
    /** 天亮时间 */
    public int mBeforeDawn = 0;
    /** 日升起 */
    public String mSunRise = "08:00";
    /**
     * 日落
     */
    public String mSunSet = "18:00";
    /** 时区 */
    public String mTimezone = "GMT+08:00";
    /** 限行 */
    public String mCarLimit = "";
}
