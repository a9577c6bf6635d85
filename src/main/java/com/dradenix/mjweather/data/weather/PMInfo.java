/*
 * Models air quality readings and fills share text from them. PMTotalInfo holds two PMItem
 * readings and two lists of AqiTrend24Hour points. Each PMItem carries an index, pollutant values,
 * descriptive and ad strings and a list of AqiObservationItem entries. The static setAqiShareTxet
 * reads a PMItem's quality index and writes its mShareText from string resources, and PMItem.clear
 * resets an item for reuse. Every nested type is Serializable with serialVersionUID fixed at 1.
 */
package com.dradenix.mjweather.data.weather;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PMInfo {
    public static void setQualityLevel(PMItem item) {
        if (item.mQualityIndex > 0 && item.mQualityIndex <= 50 || item.mQualityIndex > 50 && item.mQualityIndex <= 100
                || item.mQualityIndex > 100 && item.mQualityIndex <= 150
                || item.mQualityIndex > 150 && item.mQualityIndex <= 200
                || item.mQualityIndex > 200 && item.mQualityIndex <= 300
                || item.mQualityIndex > 300 && item.mQualityIndex <= 500 || item.mQualityIndex <= 500) {
        }
    }

    /**
     * Chooses the share text by splitting the quality index into six bands: 1–50, 51–100, 101–150,
     * 151–200, 201–300 and 301–500. Each band maps to its own string resource, aqi_share_text0
     * through aqi_share_text5. For example, an index of 120 falls in the third band and gets
     * aqi_share_text2. An index of 0 or below, or above 500, matches no band, so mShareText keeps
     * its previous value or the empty default.
     */
    public static void setAqiShareTxet(PMItem item) {
        if (item.mQualityIndex > 0 && item.mQualityIndex <= 50) {
            item.mShareText = Gl.Ct().getString(R.string.aqi_share_text0);
        } else if (item.mQualityIndex > 50 && item.mQualityIndex <= 100) {
            item.mShareText = Gl.Ct().getString(R.string.aqi_share_text1);
        } else if (item.mQualityIndex > 100 && item.mQualityIndex <= 150) {
            item.mShareText = Gl.Ct().getString(R.string.aqi_share_text2);
        } else if (item.mQualityIndex > 150 && item.mQualityIndex <= 200) {
            item.mShareText = Gl.Ct().getString(R.string.aqi_share_text3);
        } else if (item.mQualityIndex > 200 && item.mQualityIndex <= 300) {
            item.mShareText = Gl.Ct().getString(R.string.aqi_share_text4);
        } else if (item.mQualityIndex > 300 && item.mQualityIndex <= 500) {
            item.mShareText = Gl.Ct().getString(R.string.aqi_share_text5);
        }
    }

    /**
     * Groups two air quality readings, each with its own 24-hour trend list. The trend lists are
     * final and start empty, while the two PMItem fields start null until assigned.
     */
    public static class PMTotalInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public final List<AqiTrend24Hour> aqiTrendOfChina = new ArrayList<AqiTrend24Hour>();

        public final List<AqiTrend24Hour> aqiTrendOfUS = new ArrayList<AqiTrend24Hour>();

        // 中国空气质量
        public PMItem ChineseAqiData;

        // 美国空气质量
        public PMItem USAqiData;
    }

    /**
     * One air quality reading for a city: index, level texts, pollutant values, sub-indexes, share
     * and ad texts and a list of observation points. String fields default to the empty string
     * rather than null.
     */
    public static class PMItem implements Serializable {

        private static final long serialVersionUID = 1L;

        public int mPMCityId;

        public String mPMCityName = "";

        /**
         * setAqiShareTxet bands on this value, and it only picks a text for values from 1 to 500.
         */
        public int mQualityIndex;

        public String mQualityLeavel = "";

        public String mQualityDescribe = "";

        public int mPM2p5;

        public int mPM10;

        public String mPublishTime = "";

        public int mPM2p5Aqi;

        public int mPM10Aqi;

        public int mSo2;

        public int mCo;

        public int mNo2;

        public int mO3;

        public int mHiaqi;

        public int mLiaqi;

        public int mForceUpdate;

        public String mPrimaryPollutant = "";

        public String mHname = "";

        public String mLname = "";

        public String mPmTitle = "";

        public int mColourLevel;

        public String mCityAverageName = "";

        public String mAqiGrade = "";

        public String mPmDescrition = "";

        public String mContent = "";

        public String mShareText = "";

        public String mShareDesc = "";

        public String mAqiUnit = "";

        public String mSource = "";

        public String mShowDesc = "";

        public int mSourceIndex;

        public boolean mNeedPopUp;

        public String adDesc = "";

        public String adSd = "";

        public String adEd = "";

        public String adSt = "";

        public String adEt = "";

        public String adUrl = "";

        /**
         * Final; clear() empties this list in place instead of replacing it.
         */
        public final List<AqiObservationItem> observationItems = new ArrayList<AqiObservationItem>();

        public boolean isEmpty;

        /**
         * Resets most fields to 0, false or the empty string and empties observationItems, so the
         * same object can be filled again. mForceUpdate, mColourLevel, mShareDesc, mAqiUnit,
         * mShowDesc and isEmpty are not touched and keep their values.
         */
        public void clear() {
            mPMCityId = 0;
            mPMCityName = "";
            mQualityIndex = 0;
            mQualityLeavel = "";
            mQualityDescribe = "";
            mPM2p5 = 0;
            mPM10 = 0;
            mPublishTime = "";
            mPM2p5Aqi = 0;
            mPM10Aqi = 0;
            mSo2 = 0;
            mCo = 0;
            mNo2 = 0;
            mO3 = 0;
            mHiaqi = 0;
            mLiaqi = 0;
            mPrimaryPollutant = "";
            mHname = "";
            mLname = "";
            mPmTitle = "";
            mCityAverageName = "";
            mAqiGrade = "";
            mPmDescrition = "";
            mContent = "";
            mShareText = "";
            mNeedPopUp = false;
            adDesc = "";
            adSd = "";
            adEd = "";
            adSt = "";
            adEt = "";
            adUrl = "";
            observationItems.clear();
            mSourceIndex = 0;
            mSource = "";
        }

    }

    /**
     * One hourly trend point. aqi starts at -1 rather than 0, so an unset point differs from a
     * reading of zero.
     */
    public static class AqiTrend24Hour implements Serializable {
        private static final long serialVersionUID = 1L;

        public String date = "";

        public String hour = "";

        public int aqi = -1;
    }

    /**
     * One observation point with its own AQI (default -1), primary pollutant, description and
     * color level (default 0).
     */
    public static class AqiObservationItem implements Serializable {

        private static final long serialVersionUID = 1L;

        public String name = "";

        public int aqi = -1;

        public String primaryPolutant = "";

        public String desc = "";

        public int colorLevel = 0;

    }
}
