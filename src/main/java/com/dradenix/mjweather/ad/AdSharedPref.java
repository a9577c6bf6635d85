/*
 * Persists ad-related state in a private SharedPreferences file through a lazily created
 * singleton. init must run with a Context before any save or get, because they all use the
 * preferences it sets. Primitive values go through thin typed wrappers that write with apply().
 * Splash and tab ads and the lists of ad ids are stored as Gson JSON strings, where an empty
 * string means none, and the TypeToken subclasses supply the generic types for decoding. A few
 * derived checks sit on top, such as the two-hour splash interval and a cached scene-preview flag.
 */
package com.dradenix.mjweather.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dradenix.mjweather.ad.data.splash.AdSplash;
import com.dradenix.mjweather.ad.data.tab.AdTabDescription;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.ArrayList;
import java.util.List;

public class AdSharedPref {

    /**
     * Created on the first getInstance call and never reset; getInstance is synchronized but init
     * is not.
     */
    private static AdSharedPref instance;
    private Context context;
    private SharedPreferences sharedPreferences;
    private Gson gson = new Gson();
    /**
     * In-memory copy of the stored scene-preview flag; starts false.
     */
    private boolean scenePreview = false;

    private AdSharedPref() {
    }

    /**
     * Calling init again replaces the context and preferences; any get or save before the first
     * init throws NullPointerException because sharedPreferences is still null.
     */
    public void init(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("moji_share_file_ad", Context.MODE_PRIVATE);
    }

    public static synchronized AdSharedPref getInstance() {
        if (instance == null) {
            instance = new AdSharedPref();
        }
        return instance;
    }

    /**
     * apply() writes to disk asynchronously, but the new value is visible to getString at once.
     */
    public void saveString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public void saveInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public void saveLong(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    public void saveBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public void saveSplashAdData(AdSplash ad) { // 保存单个广告数据
        // A null ad is saved as an empty string, which getSplashAdData reads back as null.
        String jsonData = "";
        if (ad != null) {
            jsonData = gson.toJson(ad);
            MojiLog.info("凹凸曼","获取的广告数据"+jsonData);
        }
        saveString("splash_ad_data", jsonData);
    }

    public AdSplash getSplashAdData() {
        AdSplash ad = null;
        String jsonData = getString("splash_ad_data", "");
        MojiLog.info("凹凸曼","展示的广告数据"+jsonData);
        if (!jsonData.equals("")) {
            try {
                // Only ClassCastException is caught here, unlike getTabAdData, which catches any
                // Exception.
                ad = gson.fromJson(jsonData, new SplashAdTypeToken(this).getType());
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        return ad;
    }

    public void saveTodaySplashAdIds(List<Long> ids) { // 当天已出现过的ID
        String idGson = "";
        if (ids != null) {
            idGson = gson.toJson(ids);
        }
        saveString("splash_ad_show_tody_ids_data", idGson);
    }

    public List<Long> getTodaySplashAdIds() {
        // With nothing stored, the result is an empty list rather than null.
        List<Long> ids = new ArrayList<>();
        String idGson = getString("splash_ad_show_tody_ids_data", "");
        if (!idGson.equals("")) {
            try {
                ids = gson.fromJson(idGson, new TodayShownIdsTypeToken(this).getType());
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        return ids;
    }

    public void saveSplashShowCount(int count) { // 保存当前广告已展示次数
        saveInt("splash_ad_show_times", count);
    }

    public int getSplashShowCount() {
        return getInt("splash_ad_show_times", 0);
    }

    public void saveSplashRequestTime(long time) { // 保存广告请求时间
        saveLong("splash_ad_request_time", time);
    }

    public long getSplashRequestTime() {
        // With no saved request time, the current time is returned, so it looks like a request
        // made just now.
        return getLong("splash_ad_request_time", System.currentTimeMillis());
    }

    public void saveDownloadSplashAdIds(List<Long> ids) { // 保存已下载的广告ID
        String idGson = "";
        if (ids != null) {
            idGson = gson.toJson(ids);
        }
        saveString("splash_ad_dowanload_ids_data", idGson);
    }

    public List<Long> getDownloadSplashAdIds() {
        List<Long> ids = new ArrayList<>();
        String idGson = getString("splash_ad_dowanload_ids_data", "");
        if (!idGson.equals("")) {
            try {
                ids = gson.fromJson(idGson, new DownloadIdsTypeToken(this).getType());
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        return ids;
    }

    public void saveSplashAdShowTime(long showTime) { // 保存当前广告已展示时间
        saveLong("splash_ad_show_time", showTime);
    }

    public long getSplashAdShowTime() {
        return getLong("splash_ad_show_time", 0);
    }

    /**
     * The key is adInfo followed by a fixed suffix, so each adInfo gets its own entry, e.g. "abc"
     * becomes "abcmoji_close_ad_info".
     */
    public void saveCloseAdInfo(String adInfo, String info) {
        saveString(adInfo + "moji_close_ad_info", info);
    }
    public String getCloseAdInfo(String adInfo) {
        return getString(adInfo + "moji_close_ad_info", "");
    }

    public void saveLastSplashShowTime(long time) {
        saveLong("splash_last_show_time",time);
    }

    public boolean isSplashIntervalExpired(){
        // The current-time default gives a difference near 0 when nothing is saved, so the result
        // is false until a show time exists.
        long time = getLong("splash_last_show_time" ,System.currentTimeMillis());
        // 1000*60*120 is 7,200,000 ms, two hours, and fits in an int; e.g. a show three hours ago
        // gives 10,800,000, which returns true.
        return System.currentTimeMillis() - time  > 1000*60*120;
    }

    public  void saveLastSplashShowId(long id) {
        saveLong("splash_last_show_id",id);
    }

    public long getLastSplashShowId() {
        return getLong("splash_last_show_id",0);
    }


    public void saveIsScenePreview(boolean isScene) {
        // The value is written only when it differs from the cached flag, and the cache is then
        // updated to match.
        if(scenePreview!=isScene){
            saveBoolean("ISSCENEPREVIEWACTIVITY", isScene);
            scenePreview = isScene;
        }
    }

    // Only reads the stored value while the cached flag is false
    public boolean isScenePreview() {
        // A true result stays cached and is returned without reading until
        // saveIsScenePreview(false) clears it.
        if(!scenePreview){
            scenePreview =  getBoolean("ISSCENEPREVIEWACTIVITY", false);
        }
        return scenePreview ;
    }

	public void saveIsNeedAdBg(boolean needAdBg) {
		saveBoolean("ISNEEDADBF", needAdBg);
	}

	public boolean isNeedAdBg() {
		return getBoolean("ISNEEDADBF", false);
	}

    public void saveTabAdData(AdTabDescription ad) { // 保存Tab广告数据
        // A null ad is saved as an empty string, which getTabAdData reads back as null.
        String tabAdGson = ad != null ? gson.toJson(ad) : "";
        saveString("tab_ad_data", tabAdGson);
    }

    public AdTabDescription getTabAdData() {
        AdTabDescription ad = null;
        String jsonData = getString("tab_ad_data", "");
        if (!jsonData.equals("")) {
            try {
                // Any decoding error is printed and the method returns null.
                ad = gson.fromJson(jsonData, new TabAdTypeToken(this).getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ad;
    }
}
