package com.dradenix.mjweather.data.weather;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Everything the app keeps about one saved city: its id (-99 for the location city), name, state
 * (mShowType) and the weather last read for it. Saved per city by WeatherData.
 */
public class CityWeatherInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The state of a city page. */
    public enum ShowType {
        ST_NOSET, ST_LOCATIONING, ST_NEED_BE_UPDATE, ST_UPDATING, ST_OK, ST_SET_NONE_DATA
    }

    public int m_cityID;
    public String mCityName = "";
    public ShowType mShowType = ShowType.ST_NOSET;
    public long mLastUpdateTimeStamp;
    public boolean forceUpdate;
    public int useThisAd;
    public int mAlertForceUpdate;

    public WeatherMainInfo mWeatherMainInfo;
    public List<WeatherDayDetailInfo> mWeatherDayDetailInfoList;
    public List<WeatherDayDetailInfo> m24HourForecastList;
    public List<WeatherTrendInfo> mWeatherTrendInfoList;
    public List<WeatherAlertInfo> mWeatherAlertInfoList;
    public List<WeatherIndexInfo> mWeatherIndexInfoList;
    public List<WeatherFestivalInfo> mFestivalInfoList;
    public List<String> mDomainList;
    public Advertisement mAdvertisement;
    public PMInfo.PMItem mPMInfo;
    public WeatherAvatarInfo mAvatarData;
    public Voice mVoice;

    public CityWeatherInfo() {
        Clean();
    }

    /**
     * The city's server id: the location city (-99) answers the id its weather came from.
     */
    public int getCityID() {
        if (m_cityID == -99 && mWeatherMainInfo != null && mWeatherMainInfo.mCityId != 0) {
            return mWeatherMainInfo.mCityId;
        }
        return m_cityID;
    }

    /** Drops all weather data; id, name and state stay. */
    public void Clean() {
        mLastUpdateTimeStamp = 0;
        mAlertForceUpdate = 0;
        useThisAd = 0;
        mWeatherMainInfo = new WeatherMainInfo();
        mWeatherDayDetailInfoList = new ArrayList<WeatherDayDetailInfo>();
        m24HourForecastList = new ArrayList<WeatherDayDetailInfo>();
        mWeatherTrendInfoList = new ArrayList<WeatherTrendInfo>();
        mWeatherAlertInfoList = new ArrayList<WeatherAlertInfo>();
        mWeatherIndexInfoList = new ArrayList<WeatherIndexInfo>();
        mFestivalInfoList = new ArrayList<WeatherFestivalInfo>();
        mDomainList = new ArrayList<String>();
        mAdvertisement = new Advertisement();
        mPMInfo = new PMInfo.PMItem();
        mAvatarData = new WeatherAvatarInfo();
        mVoice = new Voice();
    }
}
