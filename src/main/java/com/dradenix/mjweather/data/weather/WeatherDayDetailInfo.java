package com.dradenix.mjweather.data.weather;

import com.dradenix.mjweather.ad.data.common.AdCommon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One forecast row: a day of the 15-day list (mWeek: Monday 0 ... Sunday 6) or an hour of the
 * 24-hour list (mTimeInterval "HH", mWeatherDescription, mWeatherId, mTmpOf24HoursForecast).
 */
public class WeatherDayDetailInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int mId;
    public int mWeek;
    public String mDate = "";
    public long mPredictDate;

    public int mHighTemperature = 100;
    public int mLowTemperature = 100;
    public int mHighWeatherIconId = 44;
    public int mLowWeatherIconId = 44;
    public int mHightWeatherID = 44;
    public int mLowWeatherID = 44;
    public String mHighWeatherDescription = "";
    public String mLowWeatherDescription = "";

    public String mWindLevelDay = "";
    public String mWindDirectionDay = "";
    public String mWindLevelNight = "";
    public String mWindDirectionNight = "";
    public float mWindSpeedDays;
    public float mWindSpeedNights;

    public String mAqiDescription = "";
    public int mAqiLevel;
    public int mAqiValue;

    public long mSunRise;
    public long mSunSet;
    public int isholiday;
    public String mCarLimit = "";
    public String mLimitNumber = "";
    public String mLimitTn = "";
    public String mOtherInfo = "";
    public boolean mIsEmpty = true;

    /** hourly rows */
    public String mTimeInterval = "";
    public String mWeatherDescription = "";
    public int mWeatherId = 44;
    public String mTmpOf24HoursForecast = "";

    public DressInfo mDressInfo = new DressInfo();

    /**
     * True when the list already holds an hour with the same date and hour.
     */
    public static boolean is24ForecastInfoRepeat(List<WeatherDayDetailInfo> list, WeatherDayDetailInfo info) {
        for (WeatherDayDetailInfo item : list) {
            if ((item.mPredictDate != 0 && item.mPredictDate == info.mPredictDate)
                    || (item.mDate.equals(info.mDate) && item.mTimeInterval.equals(info.mTimeInterval))) {
                return true;
            }
        }
        return false;
    }

    /** Dressing advice of the day: a title, a link and picture items. */
    public class DressInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public String mDressTitle = "";
        public String mAdUrl = "";
        public List<Content> mItems = new ArrayList<Content>();

        public class Content implements Serializable {
            private static final long serialVersionUID = 1L;

            public String mImageUrl;
            public String mWapUrl;
            public int mIndex;
            /** set when the item is a dressing ad */
            public transient AdCommon mAdCommon;
        }
    }
}
