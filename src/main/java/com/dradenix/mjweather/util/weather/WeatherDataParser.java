/*
 * Turns a parsed weather response into the app's display models. parseWeatherData fills a
 * passed-in CityWeatherInfo in place from the response's first Detail. It copies the domain list
 * first, since later "$N/..." URLs index into it, and points MojiDateUtil's date patterns at the
 * city's zone before any date is formatted. It then appends day, trend, alert, hourly, index,
 * festival and ad entries to the object's existing lists, and may reset the avatar in use through
 * Gl, AvatarImageUtil and EventBus. The other parse methods each build a separate splash, version
 * or festival object, or return null.
 */
package com.dradenix.mjweather.util.weather;

import android.text.TextUtils;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.customshop.event.AvatarResetEvent;
import com.dradenix.mjweather.data.weather.Advertisement;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.FestivalData;
import com.dradenix.mjweather.data.weather.PMInfo;
import com.dradenix.mjweather.data.weather.SplashData;
import com.dradenix.mjweather.data.weather.VersionData;
import com.dradenix.mjweather.data.weather.WeatherAlertInfo;
import com.dradenix.mjweather.data.weather.WeatherAvatarInfo;
import com.dradenix.mjweather.data.weather.WeatherDayDetailInfo;
import com.dradenix.mjweather.data.weather.WeatherFestivalInfo;
import com.dradenix.mjweather.data.weather.WeatherIndexInfo;
import com.dradenix.mjweather.data.weather.WeatherMainInfo;
import com.dradenix.mjweather.data.weather.WeatherTrendInfo;
import com.dradenix.mjweather.util.AlertUtil;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.NotificationUtil;
import com.dradenix.mjweather.util.SplashShowUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.avatar.AvatarImageUtil;
import com.dradenix.weather.bean.protobuf.MojiWeather;
import com.dradenix.weather.bean.protobuf.MojiWeather.Weather;
import com.dradenix.weather.bean.protobuf.MojiWeather.Weather.Detail;
import com.dradenix.weather.bean.protobuf.MojiWeather.Weather.Detail.Advertisement.Ad;
import com.dradenix.weather.bean.protobuf.MojiWeather.Weather.Detail.AlertList.Alert;
import com.dradenix.weather.bean.protobuf.MojiWeather.Weather.Detail.ForecastDayList;
import com.dradenix.weather.bean.protobuf.MojiWeather.Weather.Detail.ForecastDayList.ForecastDay;
import com.dradenix.weather.bean.protobuf.MojiWeather.Weather.Detail.ForecastHourList.ForecastHour;
import com.dradenix.weather.bean.protobuf.MojiWeather.Weather.Detail.IndexList.Index;
import com.dradenix.weather.bean.protobuf.MojiWeather.Weather.FestivalList.Festival;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and a log tag. Every method works on its arguments and on the static
 * utilities it calls.
 */
public final class WeatherDataParser {
    private static final String TAG = "WeatherDataParser";

    /**
     * Same as the four-argument form with resetAvatar set to true. So when no old avatar is
     * passed, a user on avatar ad type 2 is switched back to the official avatar.
     */
    public static boolean parseWeatherData(Weather weatherData, MojiWeather.Weather.Detail.Avatar avatarData_old, CityWeatherInfo cityWeatherData) {
        return parseWeatherData(weatherData, avatarData_old, cityWeatherData, true);

    }

    /**
     * Fills cityWeatherData in place and returns false only when an exception reaches the outer
     * catch. A response with no Detail still returns true after handling domains and the avatar.
     * The target's lists are read once up front and only appended to; nothing here clears them, so
     * entries from an earlier call on the same object stay, and a failure midway leaves a partly
     * filled result. cityWeatherData must be non-null, because its fields are read before the try
     * block.
     */
    public static boolean parseWeatherData(Weather weatherData, MojiWeather.Weather.Detail.Avatar avatarData_old, CityWeatherInfo cityWeatherData, boolean resetAvatar) {
        WeatherMainInfo weatherMainData = cityWeatherData.mWeatherMainInfo;
        Advertisement adData = cityWeatherData.mAdvertisement;
        List<WeatherAlertInfo> alertInfoList = cityWeatherData.mWeatherAlertInfoList;
        List<WeatherTrendInfo> trendInfoList = cityWeatherData.mWeatherTrendInfoList;
        List<WeatherDayDetailInfo> dayDetailInfoList = cityWeatherData.mWeatherDayDetailInfoList;
        List<WeatherDayDetailInfo> twentyFourHourForecastInfoList = cityWeatherData.m24HourForecastList;
        PMInfo.PMItem pmInfo = cityWeatherData.mPMInfo;
        List<WeatherIndexInfo> indexInfoList = cityWeatherData.mWeatherIndexInfoList;
        List<WeatherFestivalInfo> festivalInfoList = cityWeatherData.mFestivalInfoList;
        try {
            // Domains are copied before anything else because every "$N/..." URL resolved below
            // looks up mDomainList at index N, counting from 0. For example, with domains [a, b,
            // c], "$2/x/y" becomes "c/x/y".
            for (String domain : weatherData.getDomainList())
                cityWeatherData.mDomainList.add(domain);
            // An old avatar is copied into the advertisement's avatar slot. The reset runs only
            // when all three hold: the app's avatar ad type is 2, the old avatar's id is 2, and
            // the avatar in use is not 2. The reset hands the in-use avatar to a background delete
            // thread, restores and preloads the official avatar, and posts an AvatarResetEvent to
            // subscribers.
            if (avatarData_old != null) {
                fillAvatarInfo(cityWeatherData.mAdvertisement.avatar, avatarData_old);
                if (Gl.getUsingAvatarADType() == 2 && avatarData_old.getAvatarId() == 2)
                    if (Gl.getUsingAvatarID() != 2) {
                        // The id and prefix of the avatar in use are read from Gl before
                        // resetToOfficialAvatar runs and are handed to the delete thread.
                        int avatarId = Gl.getUsingAvatarID();
                        String avatarPrefix = Gl.getUsingAvatarPrefix();
                        AvatarDeleteThread deleteThread = new AvatarDeleteThread(avatarPrefix, avatarId);
                        deleteThread.start();
                        AvatarImageUtil.resetToOfficialAvatar();
                        AvatarImageUtil.preloadUsingAvatar();
                        EventBus.getDefault().post(new AvatarResetEvent());
                    }
            } else {
                // Without an old avatar, the reset happens only when the caller asks for it and ad
                // type 2 is active. Unlike the branch above, it starts no delete thread and posts
                // no event.
                if (resetAvatar && Gl.getUsingAvatarADType() == 2) {
                    AvatarImageUtil.resetToOfficialAvatar();
                    AvatarImageUtil.preloadUsingAvatar();
                }
            }
            // Only the first Detail is read and any further entries are ignored. With none, the
            // method goes straight to returning true.
            if (weatherData.getDetailCount() > 0) {
                Detail detail = weatherData.getDetailList().get(0);

                String cityName;
                // When the detail or weatherMainData is null, every section below is skipped: main
                // info, forecasts, alerts, AQI, hours, indices, festivals and ads.
                if ((detail != null) && (weatherMainData != null)) {
                    // A missing hasShort flag sets mHasShort to 0 rather than keeping the previous
                    // value.
                    if ((cityWeatherData != null) && (detail.hasHasShort())) {
                        cityWeatherData.mWeatherMainInfo.mHasShort = detail.getHasShort();
                    } else {
                        cityWeatherData.mWeatherMainInfo.mHasShort = 0;
                    }
                    // A detail without an avatar only marks mAvatarData empty; its other fields
                    // keep their earlier values.
                    if (detail.hasAvatar()) {
                        fillAvatarInfo(cityWeatherData.mAvatarData, detail.getAvatar());
                    } else {
                        cityWeatherData.mAvatarData.isEmpty = true;
                    }
                    // uiVersion is built from the constant 0, so mUiFormatVersion is set to "0" on
                    // every call.
                    String uiVersion = String.valueOf(0);
                    if (!Util.isEmpty(uiVersion)) {
                        weatherMainData.mUiFormatVersion = uiVersion;
                    }
                    int cityId = (int) detail.getCityId();
                    weatherMainData.mCityId = cityId;
                    cityName = detail.getCityName();
                    // Here and below, most text fields are overwritten only when the new value is
                    // non-empty. An empty string in the response therefore keeps the model's
                    // earlier or default value.
                    if (!Util.isEmpty(cityName)) {
                        weatherMainData.mCityName = cityName;
                    }
                    if (detail.getVoice() != null) {
                        cityWeatherData.mVoice.domain = detail.getVoice().getDomain();
                        cityWeatherData.mVoice.background = detail.getVoice().getBackground();
                        cityWeatherData.mVoice.sequence = detail.getVoice().getSequence();
                        MojiLog.debug(TAG, "getVoice != null, " + cityWeatherData.mVoice.toString());
                    }
                    long timestamp = detail.getTimestamp();
                    weatherMainData.mTimeStamp = timestamp;

                    // Each of these six date patterns is first set to GMT+8 here. A few lines
                    // below, the same patterns are set again to the city's own zone before any
                    // formatDate call in this method runs.
                    TimeZone timeZoneLocal = TimeZone.getTimeZone("GMT+8");
                    MojiDateUtil.setTimeZone(timeZoneLocal, "yyyy/MM/dd HH:mm");
                    MojiDateUtil.setTimeZone(timeZoneLocal, "yyyy/MM/dd");
                    MojiDateUtil.setTimeZone(timeZoneLocal, "yyyy-MM-dd");
                    MojiDateUtil.setTimeZone(timeZoneLocal, "HH:mm");
                    MojiDateUtil.setTimeZone(timeZoneLocal, "M月d日 HH:mm");
                    MojiDateUtil.setTimeZone(timeZoneLocal, "HH");
                    // Builds a zone ID from the whole-hour offset. A negative int already carries
                    // its minus sign, so -5 gives "GMT-5", 8 gives "GMT+8" and 0 gives "GMT+0".
                    // The string always starts with "GMT", so mTimezone is always written.
                    int timeZone = detail.getTimezone();
                    String timeZonStr = "";
                    if (timeZone >= 0) {
                        timeZonStr = "GMT+" + timeZone;
                    } else {
                        timeZonStr = "GMT" + timeZone;
                    }
                    if (!Util.isEmpty(timeZonStr)) {
                        weatherMainData.mTimezone = timeZonStr;
                    }
                    // TimeZone.getTimeZone returns GMT for an ID it cannot parse, so an unusable
                    // offset yields UTC times rather than an error.
                    TimeZone timeZoneGMT = TimeZone.getTimeZone(timeZonStr);
                    // showSearch comes from the top-level response, not the detail, and is copied
                    // only when present.
                    if (weatherData.hasShowSearch()) {
                        weatherMainData.showSearch = weatherData.getShowSearch();
                    }
                    // From here on, the formatDate calls in this method format these patterns in
                    // the city zone: dates, clock times and hour labels all follow the city, not
                    // the device.
                    MojiDateUtil.setTimeZone(timeZoneGMT, "yyyy/MM/dd HH:mm");
                    MojiDateUtil.setTimeZone(timeZoneGMT, "yyyy/MM/dd");
                    MojiDateUtil.setTimeZone(timeZoneGMT, "yyyy-MM-dd");
                    MojiDateUtil.setTimeZone(timeZoneGMT, "HH:mm");
                    MojiDateUtil.setTimeZone(timeZoneGMT, "M月d日 HH:mm");
                    MojiDateUtil.setTimeZone(timeZoneGMT, "HH");
                    MojiWeather.Weather.Detail.Condition condition = detail.getCondition();
                    // Without a condition, only mIsEmpty is set and the main values from earlier
                    // remain. The forecast, alert and later sections run either way.
                    if (detail.hasCondition()) {
                        String info;
                        info = condition.getTips();
                        if (!Util.isEmpty(info)) {
                            weatherMainData.mTips = info;
                        }
                        // Only the value 1 counts as special weather; any other value clears the
                        // flag.
                        weatherMainData.mIsSpecialWeather = (condition.getSpecialWeather() == 1);
                        // The update time is read as milliseconds since the epoch. It feeds the
                        // solar date (yyyy/MM/dd), the clock time (HH:mm) and mUpdateTimeMillis,
                        // all in the city zone.
                        long updateTime = condition.getUpdatetime();
                        Date updateDate = new Date(updateTime);
                        String updateDateStr = MojiDateUtil.formatDate(updateDate, "yyyy/MM/dd");
                        if (!Util.isEmpty(updateDateStr)) {
                            weatherMainData.mSolarUpdateDate = updateDateStr;
                        }
                        // Lunar month names are rewritten to traditional forms: the first month
                        // after "年" becomes 正月, the eleventh 冬月 and the twelfth 腊月. Matching "年一月"
                        // instead of just "一月" keeps "十一月" from being changed by the first rule.
                        String lunarUpdateDateStr = condition.getLunarDate();
                        if (!Util.isEmpty(lunarUpdateDateStr)) {
                            weatherMainData.mLunarUpdateDate = lunarUpdateDateStr;
                            weatherMainData.mLunarUpdateDate = weatherMainData.mLunarUpdateDate.replace("年一月", "年正月");
                            weatherMainData.mLunarUpdateDate = weatherMainData.mLunarUpdateDate.replace("十一月", "冬月");
                            weatherMainData.mLunarUpdateDate = weatherMainData.mLunarUpdateDate.replace("十二月", "腊月");
                        }
                        String updaeTimeStr = MojiDateUtil.formatDate(new Date(condition.getUpdatetime()), "HH:mm");
                        if (!Util.isEmpty(updaeTimeStr)) {
                            weatherMainData.mLastUpdateTime = updaeTimeStr;
                        }
                        weatherMainData.mUpdateTimeMillis = condition.getUpdatetime();
                        int temp = condition.getTemperature();
                        // A temperature of -100 only sets mIsSpecCity. mCurrentTemperature is then
                        // not written and keeps its earlier value.
                        if (temp == -100) {
                            weatherMainData.mIsSpecCity = true;
                        } else {
                            try {
                                weatherMainData.mCurrentTemperature = condition.getTemperature();
                            } catch (Exception e) {
                                MojiLog.errorWithException(TAG, "", e);
                            }
                        }

                        // The main high and low temperatures come from the second forecast day
                        // (index 1), not the first. With fewer than two days, both keep their
                        // earlier values.
                        ForecastDayList forecastDayList = detail.getForecastDayList();
                        ForecastDay forecastTomorrow = null;
                        List<MojiWeather.Weather.Detail.ForecastDayList.ForecastDay> forecastDays = forecastDayList.getForecastDayList();
                        if (forecastDays.size() > 1) {
                            forecastTomorrow = forecastDays.get(1);
                        }
                        if (forecastTomorrow != null) {
                            try {
                                weatherMainData.mHighTemperature = forecastTomorrow.getTemperatureHigh();
                            } catch (Exception e) {
                                MojiLog.errorWithException(TAG, "", e);
                            }
                            try {
                                weatherMainData.mLowTemperature = forecastTomorrow.getTemperatureLow();
                            } catch (Exception e) {
                                MojiLog.errorWithException(TAG, "", e);
                            }
                        }

                        info = condition.getCondition();
                        if (!Util.isEmpty(info)) {
                            weatherMainData.mWeatherDescription = info;
                        }
                        try {
                            weatherMainData.mWeatherId = condition.getIcon();
                        } catch (Exception e) {
                            MojiLog.errorWithException(TAG, "", e);
                        }

                        // Wind level, wind speeds and air pressure are written unconditionally,
                        // unlike the text fields guarded by isEmpty.
                        weatherMainData.mWindLevel = "" + condition.getWindLevel();
                        weatherMainData.mWindSpeeds = condition.getWindSpeeds();
                        info = condition.getWindDir();
                        if (!Util.isEmpty(info)) {
                            weatherMainData.mWindDirection = info;
                        }

                        info = condition.getUvi();
                        if (!Util.isEmpty(info)) {
                            weatherMainData.mUV = info;
                        }
                        MojiLog.debug(TAG, "uv=" + info);
                        weatherMainData.mAirPressure = "" + condition.getPressure();
                        try {
                            // Humidity passes through a string so Float.parseFloat can read it. A
                            // parse failure is logged and leaves mHumidity unchanged.
                            weatherMainData.mHumidity = Float.parseFloat("" + condition.getHumidity());
                        } catch (Exception e) {
                            MojiLog.errorWithException(TAG, "", e);
                        }
                        try {
                            weatherMainData.mRealFeel = "" + condition.getRealFeel();
                        } catch (Exception e) {
                            MojiLog.errorWithException(TAG, "", e);
                        }

                        try {
                            // A sunrise or sunset of 0 is replaced by today's 08:00 or 18:00 in
                            // the city zone, from getDefaultSunrise and getDefaultSunset. This
                            // block also clears mIsEmpty and copies the warning fields and the
                            // push flag.
                            weatherMainData.mSunRise = condition.getSunRise();
                            if (weatherMainData.mSunRise == 0) {
                                weatherMainData.mSunRise = getDefaultSunrise(timeZonStr);
                            }
                            weatherMainData.mSunSet = condition.getSunSet();
                            if (weatherMainData.mSunSet == 0) {
                                weatherMainData.mSunSet = getDefaultSunset(timeZonStr);
                            }
                            weatherMainData.mIsPort = condition.getIsPort();
                            weatherMainData.mIsEmpty = false;
                            weatherMainData.mWarnIcon = condition.getWarnIcon();
                            weatherMainData.mWarnTitle = condition.getWarnTitle();
                            weatherMainData.mWarnDesc = condition.getWarnDesc();
                            weatherMainData.mWarnUrl = condition.getWarnUrl();
                            weatherMainData.mWeatherPush = condition.getWeatherPush();

                        } catch (Exception e) {
                            // The rethrow sends any failure in this block to the outer catch. The
                            // method then returns false, with everything parsed so far left in
                            // place.
                            throw e;
                        }
                        try {
                            // Daylight compares the current time with the raw sunrise and sunset
                            // from the condition, not with the defaults substituted above. For
                            // example, a sunset of 0 makes "now < 0" false, so mDaylight is 0 at
                            // any hour.
                            long nowMillis = System.currentTimeMillis();
                            if (nowMillis > condition.getSunRise() && nowMillis < condition.getSunSet())
                                weatherMainData.mDaylight = 1;
                            else
                                weatherMainData.mDaylight = 0;
                        } catch (Exception e) {
                            MojiLog.errorWithException(TAG, "", e);
                        }
                    } else {

                        weatherMainData.mIsEmpty = true;
                    }

                    {/** 天情况准备 */
                        // Each entry of the day forecast list becomes one WeatherDayDetailInfo
                        // appended to dayDetailInfoList, with mId equal to its position in this
                        // list. A second pass then appends one WeatherTrendInfo per day through
                        // buildTrendInfo, so both lists gain entries in the same order.
                        ForecastDay day = null;
                        List<MojiWeather.Weather.Detail.ForecastDayList.ForecastDay> forecastdays = detail.getForecastDayList().getForecastDayList();
                        if (forecastdays != null && !forecastdays.isEmpty()) {
                            for (int i = 0; i < forecastdays.size(); i++) {
                                day = forecastdays.get(i);
                                WeatherDayDetailInfo info = new WeatherDayDetailInfo();
                                info.mId = i;
                                // The instant is set first and the zone second. Calendar keeps the
                                // instant and recomputes the fields in the city zone, so the
                                // weekday is the city's, not the device's.
                                Calendar cal = Calendar.getInstance();
                                cal.setTimeInMillis(day.getPredictDate());
                                cal.setTimeZone(timeZoneGMT);
                                // 周一为0，周日为6
                                int w = (cal.get(Calendar.DAY_OF_WEEK) - 1);
                                // Calendar numbers Sunday 1 through Saturday 7. Subtracting 1
                                // gives Sunday 0, and the ternary turns that into Monday 0 through
                                // Saturday 5 with Sunday 6. For example, Wednesday is 4 - 1 = 3,
                                // then 3 - 1 = 2. buildTrendInfo uses Monday 1 through Sunday 7
                                // instead.
                                info.mWeek = (w == 0) ? 6 : (w - 1);
                                MojiLog.debug(TAG, "day" + i + ",week=" + info.mWeek);
                                Date date = new Date(day.getPredictDate());
                                // The date string is formatted in the city zone set above, while
                                // mPredictDate keeps the raw millisecond value from the response.
                                String dateStr = MojiDateUtil.formatDate(date, "yyyy/MM/dd");
                                if (!Util.isEmpty(dateStr)) {
                                    info.mDate = dateStr;
                                }

                                info.mPredictDate = day.getPredictDate();
                                //风力
                                String windLevelDay = day.getWindLevelDay();
                                if (!Util.isEmpty(windLevelDay)) {
                                    info.mWindLevelDay = windLevelDay;
                                }
                                //风向
                                String windDirDay = day.getWindDirDay();
                                if (!Util.isEmpty(windDirDay)) {
                                    info.mWindDirectionDay = windDirDay;
                                }
                                //夜间风力
                                String windLevelNight = day.getWindLevelNight();
                                if (!Util.isEmpty(windLevelNight)) {
                                    info.mWindLevelNight = windLevelNight;
                                }
                                //夜间风向
                                String windDirNight = day.getWindDirNight();
                                if (!Util.isEmpty(windDirNight)) {
                                    info.mWindDirectionNight = windDirNight;
                                }
                                //风速
                                info.mWindSpeedDays = day.getWindSpeedDays();
                                //风速
                                info.mWindSpeedNights = day.getWindSpeedNights();
                                try {
                                    // The day and night icons are written twice, into
                                    // mHighWeatherIconId/mLowWeatherIconId and again into
                                    // mHightWeatherID/mLowWeatherID, so both field pairs hold the
                                    // same values.
                                    info.mHighWeatherIconId = day.getIconDay();
                                } catch (Exception e) {
                                    MojiLog.errorWithException(TAG, "", e);
                                }
                                try {
                                    info.mLowWeatherIconId = day.getIconNight();
                                } catch (Exception e) {
                                    MojiLog.errorWithException(TAG, "", e);
                                }
                                try {
                                    info.mHighTemperature = day.getTemperatureHigh();
                                } catch (Exception e) {
                                    MojiLog.errorWithException(TAG, "", e);
                                }
                                try {
                                    info.mLowTemperature = day.getTemperatureLow();
                                } catch (Exception e) {
                                    MojiLog.errorWithException(TAG, "", e);
                                }
                                String aqidesc = day.getAqiDescription();
                                if (!Util.isEmpty(aqidesc)) {
                                    info.mAqiDescription = aqidesc;
                                }
                                try {
                                    info.mAqiLevel = day.getAqiLevel();
                                } catch (Exception e) {
                                    MojiLog.errorWithException(TAG, "", e);
                                }
                                try {
                                    info.mAqiValue = day.getAqiValue();
                                } catch (Exception e) {
                                    MojiLog.errorWithException(TAG, "", e);
                                }
                                try {
                                    info.mHightWeatherID = day.getIconDay();
                                } catch (Exception e) {
                                    MojiLog.errorWithException(TAG, "", e);
                                }

                                try {
                                    info.mLowWeatherID = day.getIconNight();
                                } catch (Exception e) {
                                    MojiLog.errorWithException(TAG, "", e);
                                }
                                // isholiday takes the day's limit type, and a non-empty limit tail
                                // goes into mCarLimit below.
                                info.isholiday = day.getLimitType();
                                String conditionDay = day.getConditionDay();
                                if (!Util.isEmpty(conditionDay)) {
                                    info.mHighWeatherDescription = conditionDay;
                                }
                                String conditionNight = day.getConditionNight();
                                if (!Util.isEmpty(conditionNight)) {
                                    info.mLowWeatherDescription = conditionNight;
                                }
                                info.mSunRise = day.getSunRise();
                                // A missing sunrise or sunset is replaced the same way as for the
                                // main condition. The default is 08:00 or 18:00 on the current
                                // day, not on the forecast's own date.
                                if (info.mSunRise == 0) {
                                    info.mSunRise = getDefaultSunrise(timeZonStr);
                                }
                                info.mSunSet = day.getSunSet();
                                if (info.mSunSet == 0) {
                                    info.mSunSet = getDefaultSunset(timeZonStr);
                                }
                                String limitTail = day.getLimitTail();
                                if (!Util.isEmpty(limitTail)) {
                                    info.mCarLimit = limitTail;
                                }
                                // The dressing title and link go on the day's DressInfo. Each
                                // dressing item becomes a Content whose image and link URLs are
                                // resolved against mDomainList.
                                List<MojiWeather.Weather.Detail.ForecastDayList.ForecastDay.Dressing.Item> itemList = day.getDressing().getItemList();
                                info.mDressInfo.mDressTitle = day.getDressing().getDescription();
                                info.mDressInfo.mAdUrl = day.getDressing().getUrl();
                                for (ForecastDay.Dressing.Item item : itemList) {
                                    String imageUrl = item.getImage().getImage();
                                    String adUrl = item.getWapUrl();
                                    try {
                                        // A "$N/rest" URL becomes domain N followed by "/rest";
                                        // for example, "$1/a/b" with domains [x, y] becomes
                                        // "y/a/b". If the "/" is missing, N is not a number or N
                                        // is past the end of the list, an exception is thrown and
                                        // printed. In that case the URL keeps its received value,
                                        // because the assignment comes last.
                                        if (adUrl.startsWith("$")) {
                                            // $10/manage_device_main/index 形式，截取10，是获取该url的配置序号，以获取对应的域名
                                            String number = adUrl.substring(1, adUrl.indexOf("/"));
                                            int pos = Integer.parseInt(number);
                                            String domain = cityWeatherData.mDomainList.get(pos);
                                            adUrl = domain + adUrl.substring(adUrl.indexOf("/"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // The image URL goes through the same "$N/" resolution,
                                        // independently of the link URL, so one can fail while the
                                        // other succeeds.
                                        if (imageUrl.startsWith("$")) {
                                            // $10/manage_device_main/index 形式，截取10，是获取该url的配置序号，以获取对应的域名
                                            String number = imageUrl.substring(1, imageUrl.indexOf("/"));
                                            int pos = Integer.parseInt(number);
                                            String domain = cityWeatherData.mDomainList.get(pos);
                                            imageUrl = domain + imageUrl.substring(imageUrl.indexOf("/"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Content is an inner class of DressInfo, so each one is
                                    // created through the day's DressInfo instance. requireNonNull
                                    // turns a null DressInfo into a NullPointerException, which
                                    // ends parsing through the outer catch.
                                    WeatherDayDetailInfo.DressInfo.Content content = Objects.requireNonNull(info.mDressInfo).new Content();
                                    content.mImageUrl = imageUrl;
                                    content.mWapUrl = adUrl;
                                    // mIndex keeps the item's own index from the response; items
                                    // are stored in response order, not sorted by it.
                                    content.mIndex = item.getIndex();
                                    info.mDressInfo.mItems.add(content);
                                }
                                info.mIsEmpty = false;

                                dayDetailInfoList.add(info);

                            }
                            MojiLog.debug(TAG, "mWeatherDayDetailInfoList.size=" + dayDetailInfoList.size());
                            // The trend entries are built in a separate loop over the same days,
                            // so every day appears once in each list and the positions match.
                            for (int i = 0; i < forecastdays.size(); i++) {
                                day = forecastdays.get(i);
                                MojiLog.debug(TAG, "day" + i + ",date=" + MojiDateUtil.formatDate(new Date(day.getPredictDate()), "yyyy/MM/dd HH:mm"));
                                trendInfoList.add(buildTrendInfo(day, i, timeZonStr));
                            }
                            MojiLog.debug(TAG, "mWeatherTrendInfoList.size=" + trendInfoList.size());

                        }

                    }
                    {/** 趋势情况准备 */
                        // The extra forecast days are parsed exactly like the main ones and
                        // appended after them to the same two lists. mId restarts at 0 here, so it
                        // gives the position within its source list. For example, 7 main days and
                        // 8 extra days give 15 entries, with ids 0–6 followed by 0–7.
                        ForecastDay day = null;
                        List<MojiWeather.Weather.Detail.ForecastDayList.ForecastDay> forecastdays = detail.getForecastDayExtraList().getForecastDayList();
                        if (forecastdays != null && !forecastdays.isEmpty()) {
                            for (int i = 0; i < forecastdays.size(); i++) {
                                day = forecastdays.get(i);
                                WeatherDayDetailInfo info = new WeatherDayDetailInfo();
                                info.mId = i;
                                Calendar cal = Calendar.getInstance();
                                cal.setTimeInMillis(day.getPredictDate());
                                cal.setTimeZone(timeZoneGMT);
                                // 周一为0，周日为6
                                int w = (cal.get(Calendar.DAY_OF_WEEK) - 1);
                                // Same Monday-0 to Sunday-6 mapping as the main days, computed in
                                // the city zone.
                                info.mWeek = (w == 0) ? 6 : (w - 1);
                                Date date = new Date(day.getPredictDate());
                                String dateStr = MojiDateUtil.formatDate(date, "yyyy/MM/dd");
                                if (!Util.isEmpty(dateStr)) {
                                    info.mDate = dateStr;
                                }
                                info.mPredictDate = day.getPredictDate();
                                //风力
                                String windLevelDay = day.getWindLevelDay();
                                if (!Util.isEmpty(windLevelDay)) {
                                    info.mWindLevelDay = windLevelDay;
                                }
                                //风向
                                String windDirDay = day.getWindDirDay();
                                if (!Util.isEmpty(windDirDay)) {
                                    info.mWindDirectionDay = windDirDay;
                                }
                                //夜间风力
                                String windLevelNight = day.getWindLevelNight();
                                if (!Util.isEmpty(windLevelNight)) {
                                    info.mWindLevelNight = windLevelNight;
                                }
                                //夜间风向
                                String windDirNight = day.getWindDirNight();
                                if (!Util.isEmpty(windDirNight)) {
                                    info.mWindDirectionNight = windDirNight;
                                }
                                //风速
                                info.mWindSpeedDays = day.getWindSpeedDays();
                                //风速
                                info.mWindSpeedNights = day.getWindSpeedNights();
                                try {
                                    info.mHighWeatherIconId = day.getIconDay();
                                } catch (Exception e) {
                                    MojiLog.errorWithException(TAG, "", e);
                                }
                                try {
                                    info.mLowWeatherIconId = day.getIconNight();
                                } catch (Exception e) {
                                    MojiLog.errorWithException(TAG, "", e);
                                }
                                try {
                                    info.mHighTemperature = day.getTemperatureHigh();
                                } catch (Exception e) {
                                    MojiLog.errorWithException(TAG, "", e);
                                }
                                try {
                                    info.mLowTemperature = day.getTemperatureLow();
                                } catch (Exception e) {
                                    MojiLog.errorWithException(TAG, "", e);
                                }
                                String aqidesc = day.getAqiDescription();
                                if (!Util.isEmpty(aqidesc)) {
                                    info.mAqiDescription = aqidesc;
                                }
                                try {
                                    info.mAqiLevel = day.getAqiLevel();
                                } catch (Exception e) {
                                    MojiLog.errorWithException(TAG, "", e);
                                }
                                try {
                                    info.mAqiValue = day.getAqiValue();
                                } catch (Exception e) {
                                    MojiLog.errorWithException(TAG, "", e);
                                }

                                try {
                                    info.mHightWeatherID = day.getIconDay();
                                } catch (Exception e) {
                                    MojiLog.errorWithException(TAG, "", e);
                                }

                                try {
                                    info.mLowWeatherID = day.getIconNight();
                                } catch (Exception e) {
                                    MojiLog.errorWithException(TAG, "", e);
                                }
                                info.isholiday = day.getLimitType();
                                String conditionDay = day.getConditionDay();
                                if (!Util.isEmpty(conditionDay)) {
                                    info.mHighWeatherDescription = conditionDay;
                                }
                                String conditionNight = day.getConditionNight();
                                if (!Util.isEmpty(conditionNight)) {
                                    info.mLowWeatherDescription = conditionNight;
                                }
                                info.mSunRise = day.getSunRise();
                                if (info.mSunRise == 0) {
                                    info.mSunRise = getDefaultSunrise(timeZonStr);
                                }
                                info.mSunSet = day.getSunSet();
                                if (info.mSunSet == 0) {
                                    info.mSunSet = getDefaultSunset(timeZonStr);
                                }
                                String limitTail = day.getLimitTail();
                                if (!Util.isEmpty(limitTail)) {
                                    info.mCarLimit = limitTail;
                                }
                                List<MojiWeather.Weather.Detail.ForecastDayList.ForecastDay.Dressing.Item> itemList = day.getDressing().getItemList();
                                info.mDressInfo.mDressTitle = day.getDressing().getDescription();
                                info.mDressInfo.mAdUrl = day.getDressing().getUrl();
                                for (ForecastDay.Dressing.Item item : itemList) {
                                    String imageUrl = item.getImage().getImage();
                                    String adUrl = item.getWapUrl();
                                    try {
                                        // Link and image URLs of the extra days use the same "$N/"
                                        // resolution; a failure leaves that URL as received.
                                        if (adUrl.startsWith("$")) {
                                            // $10/manage_device_main/index 形式，截取10，是获取该url的配置序号，以获取对应的域名
                                            String number = adUrl.substring(1, adUrl.indexOf("/"));
                                            int pos = Integer.parseInt(number);
                                            String domain = cityWeatherData.mDomainList.get(pos);
                                            adUrl = domain + adUrl.substring(adUrl.indexOf("/"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        if (imageUrl.startsWith("$")) {
                                            // $10/manage_device_main/index 形式，截取10，是获取该url的配置序号，以获取对应的域名
                                            String number = imageUrl.substring(1, imageUrl.indexOf("/"));
                                            int pos = Integer.parseInt(number);
                                            String domain = cityWeatherData.mDomainList.get(pos);
                                            imageUrl = domain + imageUrl.substring(imageUrl.indexOf("/"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    WeatherDayDetailInfo.DressInfo.Content content = Objects.requireNonNull(info.mDressInfo).new Content();
                                    content.mImageUrl = imageUrl;
                                    content.mWapUrl = adUrl;
                                    content.mIndex = item.getIndex();
                                    info.mDressInfo.mItems.add(content);
                                }
                                info.mIsEmpty = false;
                                dayDetailInfoList.add(info);
                            }
                            for (int i = 0; i < forecastdays.size(); i++) {
                                // The extra days' trend rows follow their detail rows in the same
                                // order, after the main days' trend rows.
                                trendInfoList.add(buildTrendInfo(forecastdays.get(i), i, timeZonStr));
                            }

                        }

                    }
                    {/** 预警情况准备 */
                        List<Alert> dws = detail.getAlertList().getAlertList();
                        // The alert force-update flag is copied even when the response carries no
                        // alerts.
                        cityWeatherData.mAlertForceUpdate = detail.getAlertList().getForceUpdate();
                        MojiLog.debug("qqq", "dws = " + dws);
                        if (dws != null && !dws.isEmpty()) {
                            for (Alert alert : dws) {
                                WeatherAlertInfo info = new WeatherAlertInfo();
                                String alertOutInfo = alert.getIconDesc();

                                if (!Util.isEmpty(alertOutInfo)) {
                                    info.mOutDesc = alertOutInfo;
                                }

                                String reportUnits = alert.getPublishSector();
                                if (!Util.isEmpty(reportUnits)) {
                                    info.mPublishSector = reportUnits;
                                }
                                info.mPublicTime = alert.getPublishTime();
                                info.mEndTime = alert.getReliveTime();
                                String alertName = alert.getName();
                                if (!Util.isEmpty(alertName)) {
                                    info.mAlertDescription = alertName;
                                }
                                MojiLog.debug(TAG, "alertName=" + alertName);
                                String iconId = alert.getIcon();
                                if (!Util.isEmpty(iconId)) {
                                    info.mAlertIconId = iconId;
                                }
                                String detailInfo = alert.getContent();
                                if (!Util.isEmpty(detailInfo)) {
                                    info.mAlertDetailInfo = detailInfo;
                                }
                                info.mAlertLevel = alert.getLevel();
                                info.mAlertId = alert.getId();
                                // An alert is kept only if three checks pass. Its end time has not
                                // been reached, its icon id passes AlertUtil.isPositiveNumber, and
                                // the list does not already hold an equal entry by
                                // WeatherAlertInfo's own equality. An alert without an icon keeps
                                // the model's default icon id for this check.
                                boolean notEnded = !NotificationUtil.isTimeReached(info.mEndTime);
                                boolean hasValidIcon = AlertUtil.isPositiveNumber(info.mAlertIconId);
                                boolean isNew = !alertInfoList.contains(info);
                                if (notEnded && hasValidIcon && isNew) {
                                    alertInfoList.add(info);
                                }
                            }
                            // Sorting runs after all additions and therefore also orders alerts
                            // kept from earlier calls. When the response has no alerts, no sort
                            // happens.
                            Collections.sort(alertInfoList, new WeatherAlertInfo.AlertComparator());
                            MojiLog.debug(TAG, "mWeatherAlertInfoList.size=" + alertInfoList.size());
                        }

                    }
                    {/** 污染情况准备 */
                        MojiWeather.Weather.Detail.AQI aqi = detail.getAqi();
                        // Without AQI, the PM item is flagged empty and cleared. With AQI, its
                        // city id and name come from the detail, not from the AQI block.
                        if (!detail.hasAqi()) {
                            pmInfo.isEmpty = true;
                            pmInfo.clear();
                        } else {
                            pmInfo.isEmpty = false;
                            try {
                                int pmCityId = (int) detail.getCityId();
                                pmInfo.mPMCityId = pmCityId;
                            } catch (Exception e) {
                                MojiLog.errorWithException(TAG, "", e);
                            }
                            String pmCity = detail.getCityName();
                            if (!Util.isEmpty(pmCity)) {
                                pmInfo.mPMCityName = pmCity;
                            }

                            pmInfo.mForceUpdate = aqi.getForceUpdate();
                            pmInfo.mQualityIndex = aqi.getValue();
                            // The AQI description fills mQualityDescribe unconditionally and
                            // mPmDescrition only when non-empty. The publish time is formatted in
                            // the city zone.
                            pmInfo.mQualityDescribe = aqi.getDescription();
                            String pubTime = MojiDateUtil.formatDate(new Date(aqi.getUpdatetime()), "yyyy/MM/dd HH:mm");
                            if (!Util.isEmpty(pubTime)) {
                                pmInfo.mPublishTime = pubTime;
                            }
                            String pmDesc = aqi.getDescription();
                            if (!Util.isEmpty(pmDesc)) {
                                pmInfo.mPmDescrition = pmDesc;
                            }
                            MojiLog.debug(TAG, "pmDesc=" + pmDesc);
                            String aqiGrade = "" + aqi.getLevel();
                            if (!Util.isEmpty(aqiGrade)) {
                                pmInfo.mAqiGrade = aqiGrade;
                            }
                            // mContent is not written in this method, so the pop-up flag reflects
                            // content the PMItem already held.
                            pmInfo.mNeedPopUp = !TextUtils.isEmpty(pmInfo.mContent) ? true : false;
                        }


                    }
                    {/**  24小时情况准备 */

                        // Each hourly entry becomes a WeatherDayDetailInfo with a yyyy-MM-dd date
                        // and an HH hour label, both in the city zone. The hour's condition, icon,
                        // temperature and wind go into the same fields the day entries use.
                        for (ForecastHour hour : detail.getForecastHourList().getForecastHourList()) {
                            WeatherDayDetailInfo info = new WeatherDayDetailInfo();
                            Date date = new Date(hour.getPredictTime());
                            MojiLog.debug("date_str", "pre=" + hour.getPredictTime() + ",after=" + date.getTime());
                            String dateStr = MojiDateUtil.formatDate(date, "yyyy-MM-dd");
                            info.mDate = dateStr;
                            info.mPredictDate = hour.getPredictTime();
                            String timeInterval = MojiDateUtil.formatDate(date, "HH");
                            if (!Util.isEmpty(timeInterval)) {
                                info.mTimeInterval = timeInterval;
                            }
                            String desc = hour.getCondition();
                            if (!Util.isEmpty(desc)) {
                                info.mWeatherDescription = desc;
                            }
                            MojiLog.debug(TAG, "hour.timeInterval=" + timeInterval + ",desc=" + desc);
                            try {
                                info.mWeatherId = hour.getIcon();
                            } catch (Exception e) {
                                MojiLog.errorWithException(TAG, "", e);
                            }
                            String temp = (hour.getTemperature()) + "";
                            if (!Util.isEmpty(temp)) {
                                info.mTmpOf24HoursForecast = temp;
                            }
                            String windNotes = hour.getWindDir();
                            String windNo = hour.getWindLevel();
                            // The hourly wind speed is divided by 3.6, the km/h-to-m/s factor; for
                            // example, 18 becomes 5.0. The day wind direction and level fields
                            // hold this hour's values.
                            info.mWindSpeedDays = hour.getWindSpeed() / 3.6f;
                            if (!Util.isEmpty(windNotes)) {
                                info.mWindDirectionDay = windNotes;
                            }
                            if (!Util.isEmpty(windNo)) {
                                info.mWindLevelDay = windNo;
                            }
                            // An entry is stored only when the target list exists and
                            // is24ForecastInfoRepeat finds no matching entry in it. With a null
                            // list nothing is stored and the log below reports 0.
                            if (twentyFourHourForecastInfoList != null && !WeatherDayDetailInfo.is24ForecastInfoRepeat(twentyFourHourForecastInfoList, info)) {
                                twentyFourHourForecastInfoList.add(info);
                            }
                        }
                        MojiLog.debug(TAG, "m24HourForecastHourList.size=" + (twentyFourHourForecastInfoList == null ? "0" : twentyFourHourForecastInfoList.size()));
                    }
                    {/** 指数情况准备 */
                        List<Index> indexList;
                        if (detail.getIndexList() != null) {
                            indexList = detail.getIndexList().getIndexList();
                            // Each index becomes a WeatherIndexInfo. Icon and page URLs starting
                            // with "$" are resolved against mDomainList as above, and a failed
                            // resolution keeps the raw URL.
                            for (Index index : indexList) {
                                WeatherIndexInfo info = new WeatherIndexInfo();
                                String iconUrl = index.getIconUrl();
                                // $10/manage_device_main/index 形式，截取10，是获取该url的配置序号，以获取对应的域名
                                if (!Util.isEmpty(iconUrl)) {
                                    try {
                                        if (iconUrl.startsWith("$")) {
                                            String number = iconUrl.substring(1, iconUrl.indexOf("/"));
                                            int pos = Integer.parseInt(number);
                                            String domain = cityWeatherData.mDomainList.get(pos);
                                            iconUrl = domain + iconUrl.substring(iconUrl.indexOf("/"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    info.mIconUrl = iconUrl;
                                }
                                String indexDes = index.getDescription();
                                if (!Util.isEmpty(indexDes)) {
                                    info.mIndexDes = indexDes;
                                }
                                MojiLog.debug(TAG, "indexDes=" + indexDes);
                                String recommend = index.getRecommend();
                                if (!Util.isEmpty(recommend)) {
                                    info.mIndexDetail = recommend;
                                }

                                MojiLog.debug(TAG, "recommend=" + recommend);
                                // mIndexLevel takes the index's code value as is.
                                info.mIndexLevel = index.getCode();
                                MojiLog.debug(TAG, "code=" + index.getCode());
                                String name = index.getTitle();
                                if (!Util.isEmpty(name)) {
                                    info.mIndexName = name;
                                }

                                MojiLog.debug(TAG, "indexName=" + name);
                                String baseUrl = index.getUrl();
                                // $10/manage_device_main/index 形式，截取10，是获取该url的配置序号，以获取对应的域名
                                if (!Util.isEmpty(baseUrl)) {

                                    try {
                                        if (baseUrl.startsWith("$")) {
                                            String number = baseUrl.substring(1, baseUrl.indexOf("/"));
                                            int pos = Integer.parseInt(number);
                                            String domain = cityWeatherData.mDomainList.get(pos);
                                            baseUrl = domain + baseUrl.substring(baseUrl.indexOf("/"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    info.mIndexUrl = baseUrl;
                                }
                                // $10/manage_device_main/index 形式，截取10，是获取该url的配置序号，以获取对应的域名
                                if (!Util.isEmpty(baseUrl)) {

                                    // baseUrl was already resolved by the block above, so this
                                    // second pass finds no "$" unless the chosen domain itself
                                    // starts with one. mIndexWapUrl therefore normally receives
                                    // the same string as mIndexUrl.
                                    try {
                                        if (baseUrl.startsWith("$")) {
                                            String number = baseUrl.substring(1, baseUrl.indexOf("/"));
                                            int pos = Integer.parseInt(number);
                                            String domain = cityWeatherData.mDomainList.get(pos);
                                            baseUrl = domain + baseUrl.substring(baseUrl.indexOf("/"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    info.mIndexWapUrl = baseUrl;
                                }

                                indexInfoList.add(info);
                            }

                            MojiLog.debug(TAG, "mWeatherIndexInfoList.size=" + indexInfoList.size());
                        }

                    }
                    {/** 节日情况准备 */
                        // Festivals are read from the top-level response, not the detail, and are
                        // appended without checking for repeats.
                        if (weatherData.getFestivalList() != null) {
                            List<Festival> festivalList = weatherData.getFestivalList().getFestivalList();
                            for (Festival festival : festivalList) {
                                WeatherFestivalInfo info = new WeatherFestivalInfo();
                                info.mContent = festival.getContent();
                                info.mFestivalName = festival.getName();
                                info.mFestivalTimeMillies = festival.getDate();
                                info.mUrl = festival.getUrl();
                                festivalInfoList.add(info);
                            }
                        }

                        MojiLog.debug(TAG, "mFestivalInfoList.size=" + festivalInfoList.size());
                    }
                    {/** 广告情况准备 */
                        // The ad block's force-update flag and update time are copied first. Only
                        // ads that have an item and whose forceUpdate is not 1 are added to
                        // adList; the others are built and logged but dropped.
                        if (detail.hasAdvertisement() && detail.getAdvertisement() != null) {
                            adData.avatarForceUpdate = detail.getAdvertisement().getAvatarForceUpdate();
                            adData.updateTime = detail.getAdvertisement().getUpdatetime();
                            List<Ad> ads = detail.getAdvertisement().getAdList();
                            MojiLog.debug(TAG, "ads.size() = " + ads.size());
                            for (Ad ad : ads) {
                                Advertisement.AdInfo adInfo = adData.new AdInfo();
                                adInfo.forceUpdate = ad.getForceUpdate();
                                adInfo.position = ad.getPosition();
                                adInfo.endTime = ad.getEndTime();
                                adInfo.startTime = ad.getStartTime();
                                if (ad.hasItem() && ad.getItem() != null && adInfo.forceUpdate != 1) {
                                    adInfo.item.id = ad.getItem().getId();
                                    adInfo.item.type = ad.getItem().getType();
                                    adInfo.item.title = ad.getItem().getTitle();
                                    adInfo.item.description = ad.getItem().getDescription();
                                    adInfo.item.icon = ad.getItem().getIcon();
                                    adInfo.item.url = ad.getItem().getUrl();
                                    adInfo.item.showType = ad.getItem().getShowType();
                                    adInfo.item.iconCallback = ad.getItem().getIconCallback();
                                    adInfo.item.callback = ad.getItem().getCallback();
                                    // Image size, URL and callback are copied only when the item
                                    // has an image; otherwise the AdInfo's image keeps its
                                    // defaults.
                                    if (ad.getItem().hasImage() && ad.getItem().getImage() != null) {
                                        adInfo.item.image.height = ad.getItem().getImage().getHeight();
                                        adInfo.item.image.width = ad.getItem().getImage().getWidth();
                                        adInfo.item.image.image = ad.getItem().getImage().getImage();
                                        adInfo.item.image.callback = ad.getItem().getImage().getCallback();
                                    }
                                    adData.adList.add(adInfo);
                                }
                                MojiLog.debug(TAG, "adInfo = " + adInfo.toString());
                            }
                        }

                    }
                }
            }

            // Reached whenever no exception escapes, including when the response has no detail or
            // the main info is null.
            return true;
        } catch (Exception e) {
            // Any exception from the sections above lands here. Whatever was appended before it
            // stays in cityWeatherData, and the caller sees false.
            MojiLog.errorWithException(TAG, "weathar parser exception ", e);
        }
        return false;
    }

    /**
     * Builds one trend row from a forecast day. The weekday runs Monday 1 through Sunday 7:
     * Calendar's Sunday 1 minus 1 gives 0, which maps to 7, while Monday 2 minus 1 gives 1. The
     * zone comes from timeZonStr, and callers in this class pass the same "GMT±h" ID used for the
     * day details.
     */
    public static WeatherTrendInfo buildTrendInfo(ForecastDay day, int i, String timeZonStr) {
        WeatherTrendInfo info = new WeatherTrendInfo();
        info.mId = i;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(day.getPredictDate());
        cal.setTimeZone(TimeZone.getTimeZone(timeZonStr));
        // 周一为1，周日为7
        info.mWeek = ((cal.get(Calendar.DAY_OF_WEEK) - 1) != 0) ? (cal.get(Calendar.DAY_OF_WEEK) - 1) : 7;
        Date date = new Date(day.getPredictDate());
        // The date string uses whatever zone MojiDateUtil currently holds for "yyyy/MM/dd".
        // parseWeatherData sets that to the city zone before calling here.
        info.mDate = MojiDateUtil.formatDate(date, "yyyy/MM/dd");
        try {
            info.mHightWeatherID = day.getIconDay();
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "", e);
        }

        try {
            info.mLowWeatherID = day.getIconNight();
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "", e);
        }
        // The day and night condition text, wind levels and wind directions fill the high/low
        // field pairs. Empty strings leave those fields at their defaults.
        String wetherInfoDay = day.getConditionDay();
        if (!Util.isEmpty(wetherInfoDay)) {
            info.mHighTempDes = wetherInfoDay;
        }
        String weatherInfoNight = day.getConditionNight();
        if (!Util.isEmpty(weatherInfoNight)) {
            info.mLowTempDes = weatherInfoNight;
        }
        try {
            info.mHighTemperature = day.getTemperatureHigh();
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "", e);
        }
        try {
            info.mLowTemperature = day.getTemperatureLow();
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "", e);
        }
        String windLevel = day.getWindLevelDay();
        if (!Util.isEmpty(windLevel)) {
            info.mHighTempWindLevel = windLevel;
        }
        String windlevelLow = day.getWindLevelNight();
        if (!Util.isEmpty(windlevelLow)) {
            info.mLowTempWindLevel = windlevelLow;
        }
        String aqidesc = day.getAqiDescription();
        if (!Util.isEmpty(aqidesc)) {
            info.mAqiDescription = aqidesc;
        }
        try {
            info.mAqiLevel = day.getAqiLevel();
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "", e);
        }
        try {
            info.mAqiValue = day.getAqiValue();
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "", e);
        }

        info.mWindSpeedDays = day.getWindSpeedDays();
        info.mWindSpeedNights = day.getWindSpeedNights();
        String hightWindDirection = day.getWindDirDay();
        if (!Util.isEmpty(hightWindDirection)) {
            info.mHighTempWindDirection = hightWindDirection;
        }
        String lowWindDirection = day.getWindDirNight();
        if (!Util.isEmpty(lowWindDirection)) {
            info.mLowTempWindDirection = lowWindDirection;
        }
        info.mIsEmpty = false;
        return info;
    }

    /**
     * Copies the layers into a new ArrayList and sorts the copy with LayerPositionComparator. The
     * input list is left unsorted; fillAvatarInfo replaces its reference with the result.
     */
    private static ArrayList<WeatherAvatarInfo.Layer> sortLayers(List<WeatherAvatarInfo.Layer> layers) {
        ArrayList<WeatherAvatarInfo.Layer> sortedArr = new ArrayList<>();
        sortedArr.addAll(layers);
        Collections.sort(sortedArr, new LayerPositionComparator());
        return sortedArr;
    }

    /**
     * Copies an avatar message into a WeatherAvatarInfo. Layers and words are appended to the
     * target's existing lists, so those lists must be non-null, and an avatar filled twice
     * collects both sets. Layers are then replaced by a copy ordered with LayerPositionComparator,
     * while words keep response order. Assists go into mAssistArr, which is created on first use.
     */
    private static void fillAvatarInfo(WeatherAvatarInfo avatar, MojiWeather.Weather.Detail.Avatar Eavatar) {
        avatar.avatarId = Eavatar.getAvatarId();
        avatar.id = Eavatar.getId();
        avatar.type = Eavatar.getType();
        avatar.updatetime = Eavatar.getUpdatetime();
        List<MojiWeather.Weather.Detail.Avatar.Layer> layers = Eavatar.getLayerList();
        for (MojiWeather.Weather.Detail.Avatar.Layer layer : layers) {
            WeatherAvatarInfo.Layer e_layer = new WeatherAvatarInfo.Layer();
            e_layer.code = layer.getCode();
            e_layer.position = layer.getPosition();
            e_layer.callback = layer.getCallback();
            e_layer.clickCallback = layer.getClickCallback();
            avatar.layers.add(e_layer);
        }

        // The sort runs after every new layer is added, so layers already in the list are ordered
        // together with the new ones.
        if (avatar.layers != null && !avatar.layers.isEmpty())
            avatar.layers = sortLayers(avatar.layers);
        List<MojiWeather.Weather.Detail.Avatar.Word> words = Eavatar.getWordList();
        for (MojiWeather.Weather.Detail.Avatar.Word word : words) {
            WeatherAvatarInfo.Word e_word = new WeatherAvatarInfo.Word();
            e_word.description = word.getDescription();
            e_word.entry = word.getEntry();
            e_word.url = word.getUrl();
            e_word.order = word.getOrder();
            e_word.type = word.getType();
            e_word.callback = word.getCallback();
            e_word.wordCallback = word.getWordCallback();
            avatar.words.add(e_word);
        }
        if (Eavatar.getAssistList() != null && !Eavatar.getAssistList().isEmpty()) {
            if (avatar.mAssistArr == null)
                avatar.mAssistArr = new ArrayList<>();
            List<MojiWeather.Weather.Detail.Avatar.Assist> mAssistArr = Eavatar.getAssistList();
            for (MojiWeather.Weather.Detail.Avatar.Assist assist : mAssistArr) {
                WeatherAvatarInfo.Assist assistInfo = new WeatherAvatarInfo.Assist();
                assistInfo.image = assist.getImage();
                assistInfo.setting = assist.getSetting();
                try {
                    // The assist id is the "identify" value of the JSON held in setting; optString
                    // returns an empty string when the key is absent. Unparsable JSON is printed
                    // and leaves id unset, and the assist is still added.
                    assistInfo.id = new JSONObject(assistInfo.setting).optString("identify");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                assistInfo.url = assist.getUrl();
                assistInfo.callback = assist.getCallback();
                assistInfo.imgCallback = assist.getImgCallback();
                avatar.mAssistArr.add(assistInfo);
            }
        }
    }

    /**
     * Returns null only when getSplashList returns null. Otherwise it returns a SplashData holding
     * every splash, sorted with SplashPriorityComparator after all have been added.
     */
    public static SplashData parseSplashData(Weather weatherData) {
        SplashData splashData = null;
        //闪屏
        MojiWeather.Weather.SplashList rowSplashData = weatherData.getSplashList();
        if (rowSplashData != null) {
            splashData = new SplashData();
            splashData.updateTime = rowSplashData.getUpdatetime();
            List<MojiWeather.Weather.SplashList.Splash> splashList = rowSplashData.getSplashList();
            for (MojiWeather.Weather.SplashList.Splash splash : splashList) {
                SplashData.Splash item = new SplashData.Splash();
                SplashData.Image image = new SplashData.Image();
                image.height = splash.getImage().getHeight();
                image.width = splash.getImage().getWidth();
                String url = splash.getImage().getImage();
                // image.ratio and image.image are both derived from the one raw URL by
                // SplashShowUtil. The stored image URL is the processed one, not the raw response
                // value.
                image.ratio = SplashShowUtil.getRatioFromUrl(url);
                image.image = SplashShowUtil.stripRatioSuffix(url);
                item.image = image;
                item.timeStart = splash.getTimeStart();
                item.timeEnd = splash.getTimeEnd();
                item.duration = splash.getDuration();
                item.priority = splash.getPriority();
                item.showTimes = splash.getShowTimes();
                item.name = splash.getName();
                item.url = splash.getUrl();
                item.type = splash.getType();
                item.callback = splash.getCallback();
                item.imgcallback = splash.getImgCallback();
                item.id = splash.getId();
                splashData.splashs.add(item);
            }
            sortPushSplash(splashData.splashs);
        }
        return splashData;
    }

    /**
     * Returns null when the response has no version. The debug log reads getVersion before that
     * check.
     */
    public static VersionData parseVersionData(Weather weatherData) {
        VersionData versionData = null;
        //版本
        MojiLog.debug("qqq", "version = " + weatherData.getVersion());
        if (weatherData.hasVersion()) {
            versionData = new VersionData();
            MojiWeather.Weather.Version versionRaw = weatherData.getVersion();
            versionData.code = versionRaw.getCode();
            versionData.title = versionRaw.getTitle();
            versionData.description = versionRaw.getDescription();
            versionData.url = versionRaw.getUrl();
            versionData.forceUpdate = versionRaw.getForceUpdate();
        }
        return versionData;
    }

    /**
     * Sorts the given list in place with SplashPriorityComparator, so callers see the new order in
     * the same list object; an empty list is left alone.
     */
    public static void sortPushSplash(List<SplashData.Splash> splashs) {
        if (!splashs.isEmpty())
            Collections.sort(splashs, new SplashPriorityComparator());

    }

    /**
     * Returns null only when getFestivalList returns null. Otherwise it copies every festival,
     * unsorted, into a new FestivalData. Unlike parseWeatherData, it also copies icon, type, show
     * and push fields.
     */
    public static FestivalData parseFestivalData(Weather weatherData) {
        FestivalData festivalData = null;
        //节日
        MojiWeather.Weather.FestivalList rowFestivalData = weatherData.getFestivalList();
        if (rowFestivalData != null) {
            festivalData = new FestivalData();
            festivalData.updateTime = rowFestivalData.getUpdatetime();
            if (rowFestivalData.getFestivalList() != null) {
                List<MojiWeather.Weather.FestivalList.Festival> festivalDataList = rowFestivalData.getFestivalList();
                for (MojiWeather.Weather.FestivalList.Festival festivalData1 : festivalDataList) {
                    FestivalData.Festival festivalData1Data = new FestivalData.Festival();
                    festivalData1Data.date = festivalData1.getDate();
                    festivalData1Data.name = festivalData1.getName();
                    festivalData1Data.url = festivalData1.getUrl();
                    festivalData1Data.content = festivalData1.getContent();
                    festivalData1Data.icon = festivalData1.getIcon();
                    festivalData1Data.type = festivalData1.getType();
                    festivalData1Data.show = festivalData1.getShow();
                    festivalData1Data.push = festivalData1.getPush();
                    festivalData1Data.pushIcon = festivalData1.getPushIcon();
                    festivalData1Data.pushTitle = festivalData1.getPushTitle();
                    festivalData.festivals.add(festivalData1Data);
                }
            }
        }
        return festivalData;
    }

    /**
     * Takes today's calendar in the device zone, sets 08:00:00 and then switches the zone, so
     * getTimeInMillis reads those fields in the given zone. For example, with "GMT+8" the result
     * is 08:00 in UTC+8, which is 00:00 UTC. MILLISECOND is not cleared, so the result carries the
     * current millisecond part.
     */
    public static long getDefaultSunrise(String timeZoneStr) {
        long sunrise;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.setTimeZone(TimeZone.getTimeZone(timeZoneStr));
        sunrise = calendar.getTimeInMillis();
        return sunrise;
    }

    /**
     * Works like getDefaultSunrise with hour 18; for example, with "GMT+8" the result is 18:00 in
     * UTC+8, which is 10:00 UTC, again with the current millisecond part kept.
     */
    public static long getDefaultSunset(String timeZoneStr) {
        long sunset;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.setTimeZone(TimeZone.getTimeZone(timeZoneStr));
        sunset = calendar.getTimeInMillis();
        return sunset;
    }

}
