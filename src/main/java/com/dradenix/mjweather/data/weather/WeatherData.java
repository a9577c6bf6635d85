package com.dradenix.mjweather.data.weather;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.PushInfo;
import com.dradenix.mjweather.util.db.CitySqlite;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * The saved cities and their weather. Gl keeps the city list (ids and names); the weather of each
 * city is saved in a file of its own, weather_&lt;cityId&gt;.ser in the app's files folder, and read
 * back the first time the city is asked for, so a restart shows the saved weather.
 */
public class WeatherData {
    private static final String TAG = "WeatherData";

    private static final List<CityWeatherInfo> sCityList = new ArrayList<CityWeatherInfo>();
    /** cities whose saved file has been looked at */
    private static final Set<CityWeatherInfo> sLoaded = Collections.newSetFromMap(new IdentityHashMap<CityWeatherInfo, Boolean>());
    private static final PushInfo sPushInfo = new PushInfo();

    public static FestivalData festivalData = (FestivalData) readObject("weatherFestival.ser");
    public static SplashData splashData = (SplashData) readObject("weatherSplash.ser");
    public static VersionData versionData = (VersionData) readObject("weatherVersion.ser");

    /**
     * The city at this index; out of range (no city yet) a fresh ST_NOSET city that is not in the
     * list.
     */
    public static CityWeatherInfo getCityInfo(int index) {
        synchronized (sCityList) {
            if (index >= 0 && index < sCityList.size()) {
                CityWeatherInfo info = sCityList.get(index);
                loadSaved(info);
                return info;
            }
        }
        return new CityWeatherInfo();
    }

    public static int getCityCount() {
        return sCityList.size();
    }

    /** The list itself: callers reorder, add and remove through it. */
    public static List<CityWeatherInfo> getAllCityWeathers() {
        synchronized (sCityList) {
            for (CityWeatherInfo info : sCityList) {
                loadSaved(info);
            }
        }
        return sCityList;
    }

    public static CityWeatherInfo getCurrentCityInfo() {
        return getCityInfo(Gl.getCurrentCityIndex());
    }

    /** The server id of the current city (the located one for the location city). */
    public static int getCurrentCityID() {
        return getCurrentCityInfo().getCityID();
    }

    public static boolean hasLocationCity() {
        synchronized (sCityList) {
            for (CityWeatherInfo info : sCityList) {
                if (info.m_cityID == -99) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True once a city has been chosen. */
    public static boolean isSetCity() {
        synchronized (sCityList) {
            for (CityWeatherInfo info : sCityList) {
                if (info.mShowType != CityWeatherInfo.ShowType.ST_NOSET) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasMoreCity() {
        return sCityList.size() > 1;
    }

    public static void addCityWeather(CityWeatherInfo info) {
        synchronized (sCityList) {
            sLoaded.add(info);
            sCityList.add(info);
        }
    }

    /** Names of the cities that are set, in list order. */
    public static ArrayList<String> getAvailableCityNameList() {
        ArrayList<String> names = new ArrayList<String>();
        synchronized (sCityList) {
            for (CityWeatherInfo info : sCityList) {
                if (info.mShowType != CityWeatherInfo.ShowType.ST_NOSET) {
                    names.add(info.mCityName);
                }
            }
        }
        return names;
    }

    /**
     * Units or language changed: every set city is to be fetched again, and takes its name in the
     * language now used from the packaged city database (the location city its label).
     */
    public static void needCityInfoUpdate() {
        CitySqlite citySqlite = new CitySqlite(Gl.Ct());
        synchronized (sCityList) {
            for (CityWeatherInfo info : sCityList) {
                if (info.mShowType != CityWeatherInfo.ShowType.ST_NOSET) {
                    info.mShowType = CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE;
                    String name = citySqlite.getCityName(info.m_cityID);
                    if (name != null && name.length() > 0) {
                        info.mCityName = name;
                    }
                }
            }
        }
        citySqlite.closeDatabase();
        Gl.saveCitysInfo();
    }

    /**
     * An update could not start (no registration): cities left updating go back to what they
     * show, ST_OK with weather, ST_NEED_BE_UPDATE without.
     */
    public static void resetAllCityInfo() {
        synchronized (sCityList) {
            for (CityWeatherInfo info : sCityList) {
                if (info.mShowType == CityWeatherInfo.ShowType.ST_UPDATING) {
                    info.mShowType = info.mLastUpdateTimeStamp > 0 ? CityWeatherInfo.ShowType.ST_OK
                            : CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE;
                }
            }
        }
    }

    public static PushInfo getPushInfo() {
        return sPushInfo;
    }

    /**
     * Puts the weather just read (newInfo) into the saved city (oldInfo); the city's id, name and
     * forced-update flag stay, its state becomes ST_OK. The location city (-99) takes the name of
     * the city it was located in.
     */
    public static void mergeWeatherInfo(CityWeatherInfo oldInfo, CityWeatherInfo newInfo) {
        if (oldInfo == null || newInfo == null) {
            return;
        }
        copyWeather(oldInfo, newInfo);
        if (oldInfo.m_cityID == -99 && newInfo.mWeatherMainInfo != null
                && newInfo.mWeatherMainInfo.mCityName != null && newInfo.mWeatherMainInfo.mCityName.length() > 0) {
            oldInfo.mCityName = newInfo.mWeatherMainInfo.mCityName;
        }
        if (newInfo.mLastUpdateTimeStamp > 0) {
            oldInfo.mLastUpdateTimeStamp = newInfo.mLastUpdateTimeStamp;
        }
        oldInfo.mShowType = CityWeatherInfo.ShowType.ST_OK;
    }

    private static void copyWeather(CityWeatherInfo to, CityWeatherInfo from) {
        to.useThisAd = from.useThisAd;
        to.mAlertForceUpdate = from.mAlertForceUpdate;
        to.mWeatherMainInfo = from.mWeatherMainInfo;
        to.mWeatherDayDetailInfoList = from.mWeatherDayDetailInfoList;
        to.m24HourForecastList = from.m24HourForecastList;
        to.mWeatherTrendInfoList = from.mWeatherTrendInfoList;
        to.mWeatherAlertInfoList = from.mWeatherAlertInfoList;
        to.mWeatherIndexInfoList = from.mWeatherIndexInfoList;
        to.mFestivalInfoList = from.mFestivalInfoList;
        to.mDomainList = from.mDomainList;
        to.mAdvertisement = from.mAdvertisement;
        to.mPMInfo = from.mPMInfo;
        to.mAvatarData = from.mAvatarData;
        to.mVoice = from.mVoice;
    }

    /** Writes the city's weather to its own file. */
    public static void saveWeatherData(CityWeatherInfo info) {
        if (info == null) {
            return;
        }
        synchronized (info) {
            writeObject(info, serName(info.m_cityID));
        }
    }

    /** Deletes the saved weather of a removed city. */
    public static void removeSerFile(int cityId) {
        File file = new File(Gl.Ct().getFilesDir(), serName(cityId));
        if (file.exists() && !file.delete()) {
            MojiLog.debug(TAG, "could not delete " + file);
        }
    }

    private static String serName(int cityId) {
        return "weather_" + cityId + ".ser";
    }

    /** Fills a city restored from the list with its saved weather, once. */
    private static void loadSaved(CityWeatherInfo info) {
        if (!sLoaded.add(info) || info.mLastUpdateTimeStamp > 0) {
            return;
        }
        Object saved = readObject(serName(info.m_cityID));
        if (saved instanceof CityWeatherInfo) {
            CityWeatherInfo savedInfo = (CityWeatherInfo) saved;
            copyWeather(info, savedInfo);
            info.mLastUpdateTimeStamp = savedInfo.mLastUpdateTimeStamp;
            if (info.mShowType == CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE && info.mLastUpdateTimeStamp > 0) {
                info.mShowType = CityWeatherInfo.ShowType.ST_OK;
            }
        }
    }

    private static Object readObject(String name) {
        try {
            File file = new File(Gl.Ct().getFilesDir(), name);
            if (!file.exists()) {
                return null;
            }
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            MojiLog.debug(TAG, "read " + name + " failed: " + e);
            return null;
        }
    }

    private static void writeObject(Object object, String name) {
        try {
            File file = new File(Gl.Ct().getFilesDir(), name);
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(object);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            MojiLog.debug(TAG, "write " + name + " failed: " + e);
        }
    }
}
