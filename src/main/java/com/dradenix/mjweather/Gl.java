/*
 * Serves as the Application object and as a static store for app-wide state. Most values live in
 * one private SharedPreferences file, reached through the lazy sp() and small typed helpers:
 * gs/ps, gb/pb, gi/pi, gl/pl and gf/pf, with rm to delete. Lists and maps are saved as Gson JSON
 * through gj and pj. A few flags, the tutorial app list and the badge counts stay in static fields
 * and last only for the process. attachBaseContext and onCreate set sContext before anything reads
 * preferences, then onCreate starts the widget, ad and image helpers, puts the saved cities back
 * into WeatherData, and prepares the bundled avatar on a background thread.
 */
package com.dradenix.mjweather;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.dradenix.mjweather.activity.bindapp.TutorialAppInfo;
import com.dradenix.mjweather.activity.main.ListviewItemTag;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.ad.AdSharedPref;
import com.dradenix.mjweather.data.ad.AdItem;
import com.dradenix.mjweather.data.ad.MenuItem;
import com.dradenix.mjweather.data.airnut.NutAddress;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.data.enumdata.LANGUAGE;
import com.dradenix.mjweather.data.enumdata.PUSH_TYPE;
import com.dradenix.mjweather.data.enumdata.UNIT_PRESSURE;
import com.dradenix.mjweather.data.enumdata.UNIT_SPEED;
import com.dradenix.mjweather.data.enumdata.UNIT_TEMP;
import com.dradenix.mjweather.data.enumdata.VOICE_LANGUAGE;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.data.forum.AtInfo;
import com.dradenix.mjweather.data.forum.ImageInfo;
import com.dradenix.mjweather.data.liveview.FeedBackData;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.data.skin.SkinInfo;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.ShortForecast;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.network.UserAsynClient;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.db.SnsUserInfoSqliteManager;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.avatar.AvatarImageUtil;
import com.dradenix.mjweather.widget.WidgetSharedPref;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import cz.msebera.android.httpclient.Header;

/**
 * The application, and the app-wide state: settings, login, counts and caches. Every value is kept
 * in one SharedPreferences file under one key, so what one screen saves another reads.
 */
public class Gl extends Application {

    /**
     * Log tag passed to every MojiLog call in this class.
     */
    private static final String TAG = "Gl";
    /**
     * Name of the one preferences file. isSnsLogin_otherProcess opens the same name, so both read
     * the same keys. A different name here would make every getter find nothing and return its
     * default.
     */
    private static final String PREF_NAME = "mojiweather_gl";

    /**
     * Set twice: to this application in attachBaseContext, then to getApplicationContext() in
     * onCreate. Every getter that touches preferences, package info or resources dereferences it,
     * so calling one before attachBaseContext throws NullPointerException.
     */
    private static Context sContext;
    /**
     * Cache for sp(), created on first use. onCreate sets it back to null so the first read after
     * startup opens the file through the application context.
     */
    private static SharedPreferences sPref;
    /**
     * The one Gson instance that gj and pj use for every JSON value.
     */
    private static final Gson GSON = new Gson();
    /** The version code the guides compare against (the app_version the requests send). */
    private static final long APP_VERSION_CODE = 1005091802L;

    // process-wide values
    public static String latitude = "";
    /**
     * latitude and longitude are plain process memory. They stay empty until some location code
     * assigns them, getLatitude and getLongitude return them unchanged, and they are never written
     * to preferences.
     */
    public static String longitude = "";
    public static String refreshLocationtime = "";
    public static boolean mFirstRunEmptyActivit = false;
    /**
     * Process-wide public flags with no getters or setters. Any class may change them directly,
     * and each new process starts them at these values again.
     */
    public static boolean isDataChanged = false;
    public static boolean sNeedAnim = false;
    public static int tempCityID = 0;
    public static long mUpdateLogTime = 0;
    public static String skinMaskCodeServer = null;
    /**
     * Becomes true only after the background thread started in onCreate returns from
     * prepareXmmAvatar. AtomicBoolean lets other threads see the change without locking.
     */
    public static AtomicBoolean sAvataCheckDone = new AtomicBoolean(false);

    /**
     * -1 means not loaded yet. getCurrentCityIndex reads the saved value once and afterwards
     * serves this copy. saveCurrentCityIndexMemory changes only this copy, so an index set that
     * way is gone when the process ends.
     */
    private static int sCurrentCityIndex = -1;
    /**
     * UI state for this process only. None of these fields is saved, so each new process starts
     * from these defaults.
     */
    private static boolean sDrawingAnim = false;
    private static boolean sSwitchingScene = false;
    private static boolean sHasDiv = false;
    private static boolean sIsClose = false;
    private static boolean sIsTabWeather = true;
    private static boolean sDownloadListInvalid = false;
    private static boolean sRecordOurClick = false;
    private static int sSearchResultCount = 0;
    /**
     * Held in memory only. It stays null until setTutorialAppInfo is called in this process.
     */
    private static List<TutorialAppInfo> sTutorialAppInfo;
    private static SkinInfo sSkin4x1, sSkin4x2, sSkin5x1, sSkin5x2;
    /**
     * incrementAndGet first returns 1001, then 1002, and so on. Each call in the process gets a
     * distinct value, and counting starts again at 1001 in a new process.
     */
    private static final AtomicInteger sRequestCode = new AtomicInteger(1000);
    /**
     * Badge counts for list items, kept in a HashMap for this process only. A tag that was never
     * set reads as 0 in getListItemAlarmNum.
     */
    private static final Map<ListviewItemTag, Integer> sListItemAlarmNum = new HashMap<ListviewItemTag, Integer>();

    @Override
    protected void attachBaseContext(Context base) {
        // super.attachBaseContext runs first so this Application has its base context before it is
        // published as sContext.
        super.attachBaseContext(base);
        // Receivers may be loaded before onCreate; their static state already reads Gl.
        sContext = this;
    }

    /**
     * Order matters. sContext and the reset of sPref come first, because restoreCitysInfo reads
     * preferences through sp(), and sp() needs sContext.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Replaces the early value from attachBaseContext with the application context, which
        // lasts as long as the process.
        sContext = getApplicationContext();
        // Makes the next sp() call open the file again from the context set just above.
        sPref = null;
        WidgetSharedPref.getInstance().init(this);
        AdSharedPref.getInstance().init(this);
        ImageLoaderUtil.init(this);
        // Runs on the main thread during Application.onCreate, so WeatherData holds the saved
        // cities before any activity of the app is created.
        restoreCitysInfo();
        // The avatar is prepared on its own named thread so onCreate does not wait for it. The
        // flag is set after the work, so it marks that the work finished, not that it started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // the bundled avatar is put in place before the avatar view draws it
                AvatarImageUtil.prepareXmmAvatar();
                // Not reached if prepareXmmAvatar throws. In that case the flag stays false for
                // the rest of the process.
                sAvataCheckDone.set(true);
            }
        }, "AvatarCheck").start();
    }

    /**
     * Ct() and getAppContext() return the same field. Both return null before attachBaseContext
     * has run.
     */
    public static Context Ct() {
        return sContext;
    }

    public static Context getAppContext() {
        return sContext;
    }

    /**
     * Not synchronized. If two threads race here, both may call getSharedPreferences, but that
     * call returns one instance per file name within a process, so the cached value is the same
     * either way.
     */
    private static SharedPreferences sp() {
        if (sPref == null) {
            sPref = sContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        return sPref;
    }

    /**
     * Each getter returns its default when the key is absent. Reading a key that was stored with
     * another type makes SharedPreferences throw ClassCastException, so one key name must keep one
     * type.
     */
    private static String gs(String key, String def) { return sp().getString(key, def); }
    /**
     * Every put opens its own editor and calls apply(). The in-memory map changes at once and the
     * file is written later, so a read just after a put already sees the new value.
     */
    private static void ps(String key, String value) { sp().edit().putString(key, value).apply(); }
    private static boolean gb(String key, boolean def) { return sp().getBoolean(key, def); }
    private static void pb(String key, boolean value) { sp().edit().putBoolean(key, value).apply(); }
    private static int gi(String key, int def) { return sp().getInt(key, def); }
    private static void pi(String key, int value) { sp().edit().putInt(key, value).apply(); }
    private static long gl(String key, long def) { return sp().getLong(key, def); }
    private static void pl(String key, long value) { sp().edit().putLong(key, value).apply(); }
    private static float gf(String key, float def) { return sp().getFloat(key, def); }
    private static void pf(String key, float value) { sp().edit().putFloat(key, value).apply(); }
    /**
     * Removing a key is not the same as writing an empty value. Afterwards every getter returns
     * its own default, for example null from a gs call whose default is null.
     */
    private static void rm(String key) { sp().edit().remove(key).apply(); }

    /**
     * Returns null for a missing key, an empty string, or JSON that Gson cannot parse into the
     * given type; a parse failure is logged. Callers such as getFeedDataList turn that null into
     * an empty list.
     */
    private static <T> T gj(String key, Type type) {
        String json = gs(key, null);
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            // The type comes from a TypeToken at the call site, so generic element types such as
            // List<FeedBackData> are rebuilt correctly rather than as raw maps.
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            MojiLog.error(TAG, e);
            return null;
        }
    }

    /**
     * A null value removes the key instead of storing the JSON text "null", so gj then sees a
     * missing key and returns null.
     */
    private static void pj(String key, Object value) {
        if (value == null) {
            rm(key);
        } else {
            ps(key, GSON.toJson(value));
        }
    }

    // ---------------------------------------------------------------- cities

    /** Saves the city list (id and name of each city, in order) of WeatherData. */
    public static void saveCitysInfo() {
        // Each element has the shape {"id":12,"name":""}. restoreCitysInfo parses the same shape
        // back, in the same order.
        JSONArray array = new JSONArray();
        try {
            for (CityWeatherInfo info : WeatherData.getAllCityWeathers()) {
                JSONObject city = new JSONObject();
                city.put("id", info.m_cityID);
                // A null name is stored as "" so every element has both keys.
                city.put("name", info.mCityName == null ? "" : info.mCityName);
                array.put(city);
            }
        } catch (Exception e) {
            // If building an entry throws, the loop stops there. The cities collected so far are
            // still saved below and the rest are left out.
            MojiLog.error(TAG, e);
        }
        // Runs even when WeatherData holds no cities, which saves "[]". restoreCitysInfo then adds
        // nothing.
        ps("citys_info", array.toString());
    }

    /** Puts the saved cities back into WeatherData at start; their weather is to be updated. */
    private static void restoreCitysInfo() {
        String json = gs("citys_info", null);
        // Restores only into an empty WeatherData. A null json means nothing was ever saved; a
        // non-empty list means cities are already loaded in this process, and adding the saved
        // ones would duplicate them.
        if (json == null || !WeatherData.getAllCityWeathers().isEmpty()) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            // Entries are appended in saved order, so each city's index matches the position it
            // had when saved.
            for (int i = 0; i < array.length(); i++) {
                JSONObject city = array.getJSONObject(i);
                CityWeatherInfo info = new CityWeatherInfo();
                // Clean() runs before the id and name are set, so it cannot overwrite them.
                info.Clean();
                // getInt throws when "id" is missing or not a number. That ends the loop: earlier
                // cities stay added and later ones are skipped. optString below gives "" for a
                // missing name.
                info.m_cityID = city.getInt("id");
                info.mCityName = city.optString("name");
                info.mShowType = CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE;
                WeatherData.getAllCityWeathers().add(info);
            }
        } catch (Exception e) {
            MojiLog.error(TAG, e);
        }
    }

    /**
     * The first call loads the saved index, 0 when none was saved. Later calls return the cached
     * copy, so a value another process writes to the file is not seen here.
     */
    public static int getCurrentCityIndex() {
        if (sCurrentCityIndex < 0) {
            sCurrentCityIndex = gi("current_city_index", 0);
        }
        return sCurrentCityIndex;
    }

    /**
     * Updates the cache and the file together. saveCurrentCityIndexMemory, by contrast, leaves the
     * file unchanged.
     */
    public static void saveCurrentCityIndex(int index) {
        sCurrentCityIndex = index;
        pi("current_city_index", index);
    }

    /** The index shown now, kept for this process only. */
    public static void saveCurrentCityIndexMemory(int index) {
        sCurrentCityIndex = index;
    }

    public static void setOldCityIndex(int index) { pi("old_city_index", index); }

    /** The city the push server was last told of (see sendCliendIdHttp). */
    public static int getPushCityID() { return gi("push_city_id", 0); }

    public static void saveLocateCityName(String name) { ps("locate_city_name", name); }

    public static String getLatitude() { return latitude; }

    public static String getLongitude() { return longitude; }

    public static void saveNetIP(String ip) { ps("net_ip", ip); }

    public static String getNetIP() { return gs("net_ip", ""); }

    // ---------------------------------------------------------------- registration, version

    public static String getRegCode() { return gs("reg_code", ""); }

    public static void saveRegCode(String code) { ps("reg_code", code); }

    /**
     * The PARTNER_ID meta-data in the manifest takes priority. String.valueOf handles meta-data
     * the platform stores as a number, so an integer 1234 becomes "1234". The saved
     * old_partner_id, default "", is used only when the entry is absent or the lookup throws.
     */
    public static String getPartnerID() {
        try {
            ApplicationInfo info = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get("PARTNER_ID") != null) {
                return String.valueOf(meta.get("PARTNER_ID"));
            }
        } catch (Exception e) {
            MojiLog.error(TAG, e);
        }
        return gs("old_partner_id", "");
    }

    public static void saveOldPartnerID(String id) { ps("old_partner_id", id); }

    /**
     * Returns "" both when versionName is null and when the package lookup throws, so a caller
     * cannot tell the two cases apart.
     */
    public static String getVersion() {
        try {
            PackageInfo info = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * BuildConfig.DEBUG is fixed at build time, so this method and isDevelopMode always give the
     * same answer within one build.
     */
    public static String getVersionType() { return BuildConfig.DEBUG ? "debug" : "release"; }

    public static int getCurrentVersion() { return gi("current_version", 0); }

    public static void saveCurrentVersion(int version) { pi("current_version", version); }

    /**
     * Storing any non-zero value ends first-run state for getIsFirstRun; storing 0 brings it back.
     */
    public static void saveOldVersion(long version) { pl("old_version", version); }

    public static boolean isDevelopMode() { return BuildConfig.DEBUG; }

    /** First run: the tutorial has not yet saved the version it was shown for. */
    public static boolean getIsFirstRun() { return gl("old_version", 0L) == 0L; }

    /**
     * Each guide compares its own saved version with APP_VERSION_CODE. The result stays true until
     * the matching save call stores APP_VERSION_CODE or more: a saved 0 gives true, a saved
     * APP_VERSION_CODE gives false. Raising the constant turns every guide on again.
     */
    public static boolean getIsFirstRunForGuide2() { return gl("old_version_guide2", 0L) < APP_VERSION_CODE; }

    public static void saveOldVersionForGuide2(long version) { pl("old_version_guide2", version); }

    public static boolean getIsFirstRunForGuideFeed() { return gl("old_version_guide_feed", 0L) < APP_VERSION_CODE; }

    public static void saveOldVersionForGuideFeed(long version) { pl("old_version_guide_feed", version); }

    public static boolean getIsFirstRunForGuideShort() { return gl("old_version_guide_short", 0L) < APP_VERSION_CODE; }

    public static void saveOldVersionForGuideShort(long version) { pl("old_version_guide_short", version); }

    public static long getFirstGetFeedTime() { return gl("first_get_feed_time", 0L); }

    public static void saveFirstGetFeedTime(long time) { pl("first_get_feed_time", time); }

    public static boolean getIsWind() { return gb("is_wind", false); }

    public static void setIsWind(boolean value) { pb("is_wind", value); }

    /** The horoscope category chosen for the feed. */
    public static String getAstroID() { return gs("astro_id", ""); }

    public static int getUseTimes() { return gi("use_times", 0); }

    public static void saveUseTimes(int times) { pi("use_times", times); }

    public static int getAppUseTimes() { return gi("app_use_times", 0); }

    public static void saveAppUseTimes(int times) { pi("app_use_times", times); }

    /**
     * Backed by the AtomicInteger, so two threads calling at once never get the same code.
     */
    public static int getIntentRequstCode() { return sRequestCode.incrementAndGet(); }

    /**
     * Both methods return MainActivity, so a caller asking for the tab selector also opens the
     * main screen.
     */
    public static Class<?> getMainActivityClass() { return MainActivity.class; }

    public static Class<?> getTabselectorClass() { return MainActivity.class; }

    // ---------------------------------------------------------------- login, session, account

    public static SnsUserInfo getUserInfo() {
        // The database manager's result is used as returned. isSnsLogin, getSnsID and
        // setAllUserInfo read its fields directly, so they need a non-null user.
        return SnsUserInfoSqliteManager.getInstance().getUserInfo();
    }

    /** Reads the database through the one shared connection: a second connection would replace it mid-transaction. */
    public static SnsUserInfo getUserInfoNoCache() {
        return SnsUserInfoSqliteManager.getInstance().getUserInfo();
    }

    /**
     * Logged in means both a saved session id and an snsId in the user database pass
     * Util.isNotEmpty. The session is checked first, and && skips the database read when the
     * session check fails.
     */
    public static boolean isSnsLogin() {
        return Util.isNotEmpty(getSessionID()) && Util.isNotEmpty(getUserInfo().snsId);
    }

    /** For a process other than the main one: reads the file again instead of the cached values. */
    public static boolean isSnsLogin_otherProcess() {
        // Opens a SharedPreferences with MODE_MULTI_PROCESS rather than using the cached sPref, so
        // a session id that the main process saved is read from the file again here.
        SharedPreferences pref = sContext.getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);
        return Util.isNotEmpty(pref.getString("session_id", "")) && Util.isNotEmpty(getUserInfoNoCache().snsId);
    }

    /**
     * Never returns null: a null snsId becomes "".
     */
    public static String getSnsID() {
        String snsId = getUserInfo().snsId;
        return snsId == null ? "" : snsId;
    }

    public static String getSessionID() { return gs("session_id", ""); }

    /**
     * A null id is stored as "", so getSessionID returns "" and isSnsLogin reports logged out.
     */
    public static void saveSessionID(String id) { ps("session_id", id == null ? "" : id); }

    public static String getSnsIdAndSessionIdForLogin() { return gs("sns_id_session_id_login", ""); }

    public static void saveSnsIdAndSessionIdForLogin(String value) { ps("sns_id_session_id_login", value); }

    /** Puts the login data into an intent for the login service of the other process. */
    public static void setAllUserInfo(Intent intent) {
        // Reads the user once and copies its fields, then adds session, registration code and
        // login state. The receiving service must read these exact extra keys.
        SnsUserInfo info = getUserInfo();
        intent.putExtra("snsId", info.snsId);
        intent.putExtra("nickName", info.nickName);
        intent.putExtra("faceUrl", info.faceImageUrl);
        intent.putExtra("loginType", info.loginType);
        intent.putExtra("sessionId", getSessionID());
        intent.putExtra("regCode", getRegCode());
        intent.putExtra("isLogin", isSnsLogin());
        // getCurrentLanguage(false) resolves DEFAULT against the system language first, so the
        // extra carries the resolved enum name.
        intent.putExtra("language", getCurrentLanguage(false).name());
    }

    public static String getSnsMojiAccount() { return gs("sns_moji_account", ""); }

    public static void setSnsMojiAccount(String account) { ps("sns_moji_account", account); }

    public static boolean isLoginByPhone() { return gb("login_by_phone", false); }

    public static void setIsLoginByPhone(boolean value) { pb("login_by_phone", value); }

    public static void setSnsBindedPhone(String phone) { ps("sns_binded_phone", phone); }

    /**
     * Unlike most string getters here, returns null rather than "" when nothing was saved.
     */
    public static String getMOBBalance() { return gs("mob_balance", null); }

    public static void setMOBBalance(String balance) { ps("mob_balance", balance); }

    public static String getModifyEmailNum() { return gs("modify_email_num", ""); }

    public static void saveModifyEmailNum(String value) { ps("modify_email_num", value); }

    public static void setSettingPayPsw(boolean value) { pb("setting_pay_psw", value); }

    public static String getYetBuySkinNumber() { return gs("yet_buy_skin_number", "0"); }

    public static void setYetBuySkinNumber(String value) { ps("yet_buy_skin_number", value); }

    public static String getFaceUrl() { return gs("face_url", ""); }

    public static void saveFaceUrl(String url) { ps("face_url", url); }

    public static String getSinaUid() { return gs("sina_uid", ""); }

    public static void saveSinaUid(String uid) { ps("sina_uid", uid); }

    public static String getTencentOpenID() { return gs("tencent_open_id", ""); }

    public static void saveTencentOpenID(String id) { ps("tencent_open_id", id); }

    public static String getWeixinOpenID() { return gs("weixin_open_id", ""); }

    public static void saveWeixinOpenID(String id) { ps("weixin_open_id", id); }

    public static int getIsPersonalInformationComplete() { return gi("personal_info_complete", 0); }

    public static void saveIsPersonalInformationComplete(int value) { pi("personal_info_complete", value); }

    public static void saveNewFansCount(String count) { ps("new_fans_count", count); }

    public static void saveFollowedCount(String count) { ps("followed_count", count); }

    public static void saveFollowingCount(String count) { ps("following_count", count); }

    public static void savePictureCount(String count) { ps("picture_count", count); }

    public static String getFriendtrendsCount() { return gs("friend_trends_count", "0"); }

    public static void saveFriendtrendsCount(String count) { ps("friend_trends_count", count); }

    public static String getPersonalBgUrl() { return gs("personal_bg_url", ""); }

    public static void savePersonalBgUrl(String url) { ps("personal_bg_url", url); }

    public static String getOwnerUserInfo() { return gs("owner_user_info", ""); }

    public static void saveOwnerUserInfo(String info) { ps("owner_user_info", info); }

    /**
     * One key per account: snsId "42" uses sns_user_credit_42. -1 means no credit has been saved
     * for that account.
     */
    public static int getSnsUserCredit(String snsId) { return gi("sns_user_credit_" + snsId, -1); }

    public static void saveSnsUserCredit(String snsId, int credit) { pi("sns_user_credit_" + snsId, credit); }

    /**
     * Stays true until saveSnsFirstRun(false) is stored.
     */
    public static boolean getSnsFirstRun() { return gb("sns_first_run", true); }

    public static void saveSnsFirstRun(boolean value) { pb("sns_first_run", value); }

    public static String getPushClientId() { return gs("push_client_id", ""); }

    public static void setPushClientId(String id) { ps("push_client_id", id); }

    /** Tells the push server this terminal's client id, user, cities and push switches. */
    public static void sendCliendIdHttp() {
        String clientId = getPushClientId();
        // Without a push client id there is nothing to register, so no request is sent.
        if (Util.isEmpty(clientId)) {
            return;
        }
        try {
            JSONObject cont = new JSONObject();
            cont.put("client_id", clientId);
            cont.put("user_id", getRegCode());
            // The sns id goes only with a logged-in user; otherwise "" is sent.
            cont.put("sns_id", isSnsLogin() ? getSnsID() : "");
            JSONArray cities = new JSONArray();
            // city_ids lists every city in WeatherData order, and city_id below is the current
            // one.
            for (CityWeatherInfo info : WeatherData.getAllCityWeathers()) {
                cities.put(info.getCityID());
            }
            cont.put("city_ids", cities);
            // Captured before the request so that onSuccess saves the city that was sent, even if
            // the current city changes while the request is running.
            final int pushCityId = WeatherData.getCurrentCityID();
            cont.put("city_id", pushCityId);
            // The six switches go as their current saved values. Their setters only write
            // preferences, so the server learns of a change only at the next call of this method.
            cont.put("push_enable", getPushEnable());
            cont.put("weather_warn", getWeatherWarnEnable());
            cont.put("aqi", getAqiNotificationEnable());
            cont.put("comment", getCommentMessageEnable());
            cont.put("friend_dynamic", getFriendDynamicEnable());
            cont.put("night_model", getNightModelEnable());
            cont.put("language", getCurrentLanguage(false).name());
            // Asynchronous: this method returns before the server answers. Only onSuccess records
            // push_city_id, so after a failure getPushCityID keeps the previous city.
            UserAsynClient.syncTerminal(cont, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    MojiLog.debug(TAG, "sync terminal: " + responseString);
                    pi("push_city_id", pushCityId);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Failure is only logged. Nothing is retried here, and push_city_id is left
                    // unchanged.
                    MojiLog.debug(TAG, "sync terminal failed: " + statusCode);
                }
            });
        } catch (Exception e) {
            MojiLog.error(TAG, e);
        }
    }

    // ---------------------------------------------------------------- blogs and shares

    public static String getAndroidSDKSharePersistent(String key) { return gs("sdk_share_" + key, ""); }

    /**
     * Strings use the prefix sdk_share_ and longs use sdk_share_long_, so one key name can hold
     * both without the ClassCastException a shared key would cause.
     */
    public static void saveAndroidSDKSharePersistent(String key, String value) { ps("sdk_share_" + key, value); }

    public static void removeAndroidSDKSharePersistent(String key) { rm("sdk_share_" + key); }

    public static long getAndroidSDKSharePersistentLong(String key) { return gl("sdk_share_long_" + key, 0L); }

    public static void saveAndroidSDKSharePersistentLong(String key, long value) { pl("sdk_share_long_" + key, value); }

    public static void removeAndroidSDKSharePersistentLong(String key) { rm("sdk_share_long_" + key); }

    public static String getBlogOauthToken(String type) { return gs("blog_token_" + type, ""); }

    public static void saveBlogOauthToken(String type, String token) { ps("blog_token_" + type, token); }

    /**
     * Clears all four entries for one blog type together. Afterwards the token and expiry read "",
     * and getIsOauthTokenExpires reads false.
     */
    public static void removeBlogOauthToken(String type) {
        rm("blog_token_" + type);
        rm("blog_expires_" + type);
        rm("blog_open_id_" + type);
        rm("blog_token_expired_" + type);
    }

    public static String getBlogExpiresIn(String type) { return gs("blog_expires_" + type, ""); }

    public static void saveBlogExpiresIn(String type, String expires) { ps("blog_expires_" + type, expires); }

    public static void saveBlogOpenId(String type, String openId) { ps("blog_open_id_" + type, openId); }

    public static boolean getIsOauthTokenExpires(String type) { return gb("blog_token_expired_" + type, false); }

    public static void setIsOauthTokenExpires(String type, boolean value) { pb("blog_token_expired_" + type, value); }

    /**
     * Keyed by the int type: type 2 uses share_to_blog_2. Unset types read false.
     */
    public static boolean isShareToBlog(int type) { return gb("share_to_blog_" + type, false); }

    public static void saveIsShareToBlog(int type, boolean value) { pb("share_to_blog_" + type, value); }

    public static boolean getAutoShareBlogType(int type) { return gb("auto_share_blog_" + type, false); }

    public static void setAutoShareBlogType(int type, boolean value) { pb("auto_share_blog_" + type, value); }

    public static boolean getEnableAutoShare() { return gb("enable_auto_share", false); }

    public static void setEnableAutoShare(boolean value) { pb("enable_auto_share", value); }

    public static int getAutoShareCity() { return gi("auto_share_city", 0); }

    /**
     * A null index is stored as 0, the same value the getter returns when nothing was saved.
     */
    public static void saveAutoShareCity(Integer index) { pi("auto_share_city", index == null ? 0 : index); }

    public static String getAutoShareTime() { return gs("auto_share_time", "07:30"); }

    public static void saveAutoShareTime(String time) { ps("auto_share_time", time); }

    /**
     * One forecast day when nothing was saved.
     */
    public static int getShareForecastDays() { return gi("share_forecast_days", 1); }

    public static void saveShareForecastDays(int days) { pi("share_forecast_days", days); }

    public static String getSharePersonalRegards() { return gs("share_personal_regards", ""); }

    public static void saveSharePersonalRegards(String regards) { ps("share_personal_regards", regards); }

    public static int getNowShareType() { return gi("now_share_type", 0); }

    public static void saveNowShareType(int type) { pi("now_share_type", type); }

    // ---------------------------------------------------------------- language and units

    /**
     * The language chosen. With {@code raw} true it may be DEFAULT ("follow the system"); else
     * DEFAULT is resolved to the system language, staying DEFAULT when that is not a Chinese one.
     */
    public static LANGUAGE getCurrentLanguage(boolean raw) {
        // An unset key reads as DEFAULT's name, and the stored name is mapped back through
        // LANGUAGE.getLanguageByName.
        LANGUAGE language = LANGUAGE.getLanguageByName(gs("current_language", LANGUAGE.DEFAULT.name()));
        if (!raw && language == LANGUAGE.DEFAULT) {
            language = LANGUAGE.getLanguageByName(LANGUAGE.getSystemLanguageTag());
        }
        return language;
    }

    public static void setCurrentLanguage(LANGUAGE language) { ps("current_language", language.name()); }

    public static VOICE_LANGUAGE getVoiceLanguage(boolean raw) {
        // With raw false, DEFAULT_VOICE follows the resolved app language: HK gives the HK voice,
        // TW gives TW, and every other value, DEFAULT included, gives CN.
        VOICE_LANGUAGE language = VOICE_LANGUAGE.getVoiceLanguageByName(gs("voice_language", VOICE_LANGUAGE.DEFAULT_VOICE.name()));
        if (!raw && language == VOICE_LANGUAGE.DEFAULT_VOICE) {
            LANGUAGE current = getCurrentLanguage(false);
            language = current == LANGUAGE.HK ? VOICE_LANGUAGE.HK : current == LANGUAGE.TW ? VOICE_LANGUAGE.TW : VOICE_LANGUAGE.CN;
        }
        return language;
    }

    public static void setVoiceLanguage(VOICE_LANGUAGE language) { ps("voice_language", language.name()); }

    /**
     * Defaults to true. While it is true, all three unit getters ignore the units the user saved.
     */
    public static boolean isUseLanguageDefaultUnits() { return gb("use_language_default_units", true); }

    public static void setUseLanguageDefaultUnits(boolean value) { pb("use_language_default_units", value); }

    /**
     * While language defaults apply, the result is always Celsius whatever unit_temp holds.
     * Otherwise the saved name is used, falling back to CENTIGRADE when it is unset or matches no
     * constant.
     */
    public static UNIT_TEMP getUnitTemp() {
        if (isUseLanguageDefaultUnits()) {
            return UNIT_TEMP.CENTIGRADE;
        }
        return enumOf(UNIT_TEMP.class, gs("unit_temp", null), UNIT_TEMP.CENTIGRADE);
    }

    public static UNIT_SPEED getUnitSpeed() {
        if (isUseLanguageDefaultUnits()) {
            // Speed is the only unit that depends on language: HK gets DESCRIP_HK and every other
            // language gets BEAUFORT_SCALE.
            return getCurrentLanguage(false) == LANGUAGE.HK ? UNIT_SPEED.DESCRIP_HK : UNIT_SPEED.BEAUFORT_SCALE;
        }
        return enumOf(UNIT_SPEED.class, gs("unit_speed", null), UNIT_SPEED.BEAUFORT_SCALE);
    }

    public static UNIT_PRESSURE getUnitPressure() {
        if (isUseLanguageDefaultUnits()) {
            return UNIT_PRESSURE.HECTOPASCAL;
        }
        return enumOf(UNIT_PRESSURE.class, gs("unit_pressure", null), UNIT_PRESSURE.HECTOPASCAL);
    }

    /**
     * Saving a unit does not switch off language defaults. setUseLanguageDefaultUnits(false) is
     * also needed before the getters return it.
     */
    public static void setUserUnitTemp(UNIT_TEMP unit) { ps("unit_temp", unit.name()); }

    public static void setUserUnitSpeed(UNIT_SPEED unit) { ps("unit_speed", unit.name()); }

    public static void setUserUnitPressure(UNIT_PRESSURE unit) { ps("unit_pressure", unit.name()); }

    /**
     * Maps a stored name to its constant by exact, case-sensitive name. A null name, or one such
     * as "foo" that names no constant, returns def instead of letting IllegalArgumentException
     * escape.
     */
    private static <E extends Enum<E>> E enumOf(Class<E> type, String name, E def) {
        if (name == null) {
            return def;
        }
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    // ---------------------------------------------------------------- update settings

    public static boolean getAutoUpdate() { return gb("auto_update", true); }

    public static void setAutoUpdate(boolean value) { pb("auto_update", value); }

    /** Hours between automatic updates. */
    public static float getUpdateInterval() { return gf("update_interval", 3f); }

    /**
     * Stored as a float number of hours; 3 when nothing was saved.
     */
    public static void saveUpdateInterval(float hours) { pf("update_interval", hours); }

    public static String getUpdateStartTime() { return gs("update_start_time", "06:00"); }

    public static void saveUpdateStartTime(String time) { ps("update_start_time", time); }

    public static String getUpdateEndTime() { return gs("update_end_time", "23:00"); }

    public static void saveUpdateEndTime(String time) { ps("update_end_time", time); }

    public static long getResetAutoUpdateTime() { return gl("reset_auto_update_time", 0L); }

    /** When the auto-update alarm was last set again (MojiReceiver reads it to wait 15 minutes). */
    public static void saveResetAutoUpdateTime(long time) { pl("reset_auto_update_time", time); }

    public static long getLastCheckVersionDate() { return gl("last_check_version_date", 0L); }

    public static void saveLastCheckVersionDate(long time) { pl("last_check_version_date", time); }

    public static boolean hasNewVersion() { return gb("has_new_version", false); }

    public static void setNewVersion(boolean value) { pb("has_new_version", value); }

    public static long getLastAlertPushVersion() { return gl("last_alert_push_version", 0L); }

    public static void saveLastAlertPushVersion(long version) { pl("last_alert_push_version", version); }

    /**
     * Defaults to true, so the check is wanted until setNeedInstallCheck(false) is stored.
     */
    public static boolean getNeedInstallCheck() { return gb("need_install_check", true); }

    public static void setNeedInstallCheck(boolean value) { pb("need_install_check", value); }

    public static boolean getNeedDelayCheckInstall() { return gb("need_delay_check_install", false); }

    /**
     * Same effect as setOverwrite(false).
     */
    public static void resetIsOverwrite() { pb("is_overwrite", false); }

    public static void setOverwrite(boolean value) { pb("is_overwrite", value); }

    public static int getHuangLiDBVersion() { return gi("huangli_db_version", 0); }

    public static String getAirNutVersion() { return gs("airnut_version", ""); }

    public static void saveAirNutVersion(String version) { ps("airnut_version", version); }

    public static String getRtStateFailTime() { return gs("rt_state_fail_time", ""); }

    public static void setRtStateFailTime(String time) { ps("rt_state_fail_time", time); }

    public static long getRtStateTime() { return gl("rt_state_time", 0L); }

    public static void setRtStateTime(long time) { pl("rt_state_time", time); }

    // ---------------------------------------------------------------- notifications and push

    public static boolean getPushEnable() { return gb("push_enable", true); }

    /**
     * Every push switch here defaults to on except extend notification, which defaults to off.
     */
    public static void setPushEnable(boolean value) { pb("push_enable", value); }

    public static boolean getWeatherWarnEnable() { return gb("weather_warn_enable", true); }

    public static void setWeatherWarnEnable(boolean value) { pb("weather_warn_enable", value); }

    public static boolean getAlertNotificationEnable() { return gb("alert_notification", true); }

    public static void setAlertNotification(boolean value) { pb("alert_notification", value); }

    public static boolean getAqiNotificationEnable() { return gb("aqi_notification", true); }

    public static void setAqiNotification(boolean value) { pb("aqi_notification", value); }

    public static boolean getAirnutNotificationEnable() { return gb("airnut_notification", true); }

    public static void setAirnutNotificationEnable(boolean value) { pb("airnut_notification", value); }

    public static boolean getCommentMessageEnable() { return gb("comment_message", true); }

    public static void setCommentMessageEnable(boolean value) { pb("comment_message", value); }

    public static boolean getFriendDynamicEnable() { return gb("friend_dynamic", true); }

    public static void setFriendDynamicEnable(boolean value) { pb("friend_dynamic", value); }

    public static boolean getNightModelEnable() { return gb("night_model", true); }

    public static void setNightModelEnable(boolean value) { pb("night_model", value); }

    public static boolean getShortTimeNotificationEnable() { return gb("short_time_notification", true); }

    public static void setShortTimeNotificationEnable(boolean value) { pb("short_time_notification", value); }

    public static boolean getExtendNotificationEnable() { return gb("extend_notification", false); }

    public static void setExtendNotification(boolean value) { pb("extend_notification", value); }

    public static boolean getNotifyWeatherSwitch() { return gb("notify_weather_switch", true); }

    public static void setNotifyWeatherSwitch(boolean value) { pb("notify_weather_switch", value); }

    /**
     * 0 is returned when no color was saved.
     */
    public static int getNotifyTextColor() { return gi("notify_text_color", 0); }

    public static void setNotifyTextColor(int color) { pi("notify_text_color", color); }

    public static int getNotifyBackColor() { return gi("notify_back_color", 0); }

    public static void setNotifyBackColor(int color) { pi("notify_back_color", color); }

    public static boolean getNoticedBySound() { return gb("noticed_by_sound", true); }

    public static boolean getNoticedByVibrate() { return gb("noticed_by_vibrate", true); }

    public static boolean getUnusualWeather() { return gb("unusual_weather", true); }

    public static void saveUnusualWeather(boolean value) { pb("unusual_weather", value); }

    public static boolean issIsPushShortForecast() { return gb("is_push_short_forecast", false); }

    public static void setsIsPushShortForecast(boolean value) { pb("is_push_short_forecast", value); }

    /** The next id for a notification of this push type (one id range of 1000 per type). */
    public static int IncreaseAndGetNotificationId(PUSH_TYPE type) {
        // Keyed by the enum name, so each push type counts on its own.
        String key = "notification_id_" + type.name();
        // The counter wraps within 0..999: a stored 998 gives 999, and a stored 999 gives 0.
        int next = (gi(key, 0) + 1) % 1000;
        pi(key, next);
        // For a type with ordinal 2 and a stored 4, next is 5 and the id is 2*1000+5 = 2005.
        // Because next stays in 0..999, ids of different types never overlap.
        return type.ordinal() * 1000 + next;
    }

    /**
     * One date per city: cityId 7 reads aqi_notice_date_7. "" means no notice has been recorded
     * for that city.
     */
    public static String getAQILastNoticeDate(int cityId) { return gs("aqi_notice_date_" + cityId, ""); }

    public static void saveAqiNoticeDate(String date, int cityId) { ps("aqi_notice_date_" + cityId, date); }

    public static String getFestivalLastPushDate() { return gs("festival_last_push_date", ""); }

    public static void saveFestivalLastPushDate(String date) { ps("festival_last_push_date", date); }

    /** The day ("yyyy-MM-dd") the use-day streak of the rating prompt was last counted. */
    public static String getLastCheckPushDate() { return gs("last_check_push_date", ""); }

    public static void saveLastCheckPushDate(String date) { ps("last_check_push_date", date); }

    /**
     * Returns null, not "", when nothing was saved.
     */
    public static String getLastOpenDateForAlert() { return gs("last_open_date_alert", null); }

    public static void saveLastOpenDateForAlert(String date) { ps("last_open_date_alert", date); }

    public static void saveDomainScore(String domain, int score) { pi("domain_score_" + domain, score); }

    public static String getMorningTime() { return gs("morning_time", "07:30"); }

    public static void saveMorningTime(String time) { ps("morning_time", time); }

    public static String getNightTime() { return gs("night_time", "20:00"); }

    public static void saveNightTime(String time) { ps("night_time", time); }

    /** Called when the skin preview is opened from the notification; nothing pending is kept. */
    public static void getAbruptNotification() {
        pb("abrupt_notification", false);
    }

    // ---------------------------------------------------------------- message counts

    public static int getMessageNumByType(MessageEvent.TYPE type) {
        // Counts and disabled flags are keyed by the enum name, so renaming a MessageEvent.TYPE
        // constant loses what was stored under the old name.
        return gi("message_num_" + type.name(), 0);
    }

    /** Written through BadgeUtil, which also tells the views. */
    public static void saveMessageNumByType(MessageEvent.TYPE type, int num) {
        pi("message_num_" + type.name(), num);
    }

    public static boolean isMessageTypeDisabled(MessageEvent.TYPE type) {
        return gb("message_disabled_" + type.name(), false);
    }

    /**
     * Only sets the flag. This class has no method that clears it again.
     */
    public static void disableMessageType(MessageEvent.TYPE type) {
        pb("message_disabled_" + type.name(), true);
    }

    public static int getListItemAlarmNum(ListviewItemTag tag) {
        Integer num = sListItemAlarmNum.get(tag);
        return num == null ? 0 : num;
    }

    public static void setListItemAlarmNum(ListviewItemTag tag, int num) {
        sListItemAlarmNum.put(tag, num);
    }

    public static long getAvatarNewMessageTime() { return gl("avatar_new_message_time", 0L); }

    public static long getAvatarNewMessageTimeClick() { return gl("avatar_new_message_time_click", 0L); }

    public static void saveAvatarNewMessageTimeClick(long time) { pl("avatar_new_message_time_click", time); }

    // ---------------------------------------------------------------- app store, games, tutorials

    public static int getShowApp() { return gi("show_app", 0); }

    public static void saveShowApp(int value) { pi("show_app", value); }

    public static void saveAppStoreDisplayTime(int time) { pi("app_store_display_time", time); }

    public static void resetAppStoreDisplayTime() { rm("app_store_display_time"); }

    public static int getAppStoreNewCount() { return gi("app_store_new_count", 0); }

    public static void saveAppStoreNewCount(int count) { pi("app_store_new_count", count); }

    /**
     * Writes 0, the same value the getter returns for a missing key.
     */
    public static void resetAppStoreNewCount() { pi("app_store_new_count", 0); }

    public static long getAppStoreNewTimeStamp() { return gl("app_store_new_time_stamp", 0L); }

    public static void saveAppStoreNewTimeStamp(long time) { pl("app_store_new_time_stamp", time); }

    public static void resetAppStoreNewTimeStampe() { pl("app_store_new_time_stamp", 0L); }

    public static long getAppStoreNewTimeStampClick() { return gl("app_store_new_time_stamp_click", 0L); }

    public static void saveAppStoreNewTimeStampClick(long time) { pl("app_store_new_time_stamp_click", time); }

    public static void resetAppStoreNewTimeStampeClick() { pl("app_store_new_time_stamp_click", 0L); }

    public static void saveLastCheckAppStoreDate(String date) { ps("last_check_app_store_date", date); }

    public static void resetLastCheckAppStoreDate() { rm("last_check_app_store_date"); }

    public static void saveLastCheckNewAppDate(String date) { ps("last_check_new_app_date", date); }

    public static void resetLastCheckNewAppDate() { rm("last_check_new_app_date"); }

    public static String getBindStaticAppInfo() { return gs("bind_static_app_info", ""); }

    public static void saveBindStaticAppInfo(String info) { ps("bind_static_app_info", info); }

    /**
     * The list is kept by reference and never copied, so later changes the caller makes to it show
     * here too.
     */
    public static List<TutorialAppInfo> getTutorialAppInfo() { return sTutorialAppInfo; }

    public static void setTutorialAppInfo(List<TutorialAppInfo> list) { sTutorialAppInfo = list; }

    public static String getOpenGameId() { return gs("open_game_id", "0"); }

    public static void setOpenGameId(String id) { ps("open_game_id", id); }

    public static String getOpenGameInfo() { return gs("open_game_info", ""); }

    public static void saveOpenGameInfo(String info) { ps("open_game_info", info); }

    /** "latitude@longitude" of the last location. */
    public static String getOpenGameParams() { return gs("open_game_params", ""); }

    public static void saveOpenGameParams(String params) { ps("open_game_params", params); }

    public static int getIHaveKnownTimes() { return gi("i_have_known_times", 0); }

    public static void saveIHaveKnownTimes(int times) { pi("i_have_known_times", times); }

    public static void saveSysTimeWhenWidgetAlert(long time) { pl("sys_time_widget_alert", time); }

    public static int getWidgetToturialVersion() { return gi("widget_tutorial_version", 0); }

    public static void saveWidgetToturialVersion(int version) { pi("widget_tutorial_version", version); }

    /**
     * Inverted flag: the guide shows (true) until saveHomeUserGuide stores true.
     */
    public static boolean isShowHomePageUserGuide() { return !gb("home_user_guide", false); }

    public static void saveHomeUserGuide() { pb("home_user_guide", true); }

    /**
     * Each of these guides counts as first while its stored time is 0. Saving any non-zero time,
     * such as the current millis, turns it off, and saving 0 turns it back on.
     */
    public static boolean isFirstCoterieGuide() { return gl("coterie_user_guide", 0L) == 0L; }

    public static void saveCoterieUserGuide(long time) { pl("coterie_user_guide", time); }

    public static boolean isFirstForumInGuide() { return gl("forum_in_user_guide", 0L) == 0L; }

    public static void saveForumInUserGuide(long time) { pl("forum_in_user_guide", time); }

    public static boolean isFirstRootNewTopicGuide() { return gl("root_new_topic_user_guide", 0L) == 0L; }

    public static void saveRootNewTopicUserGuide(long time) { pl("root_new_topic_user_guide", time); }

    public static boolean isFirstTopicCollectGuide() { return gl("topic_collect_user_guide", 0L) == 0L; }

    public static void saveTopicCollectUserGuide(long time) { pl("topic_collect_user_guide", time); }

    public static boolean isFirstTopicShareGuide() { return gl("topic_share_user_guide", 0L) == 0L; }

    public static void saveTopicShareUserGuide(long time) { pl("topic_share_user_guide", time); }

    public static boolean isFirstTopicSquareGuide() { return gl("topic_square_user_guide", 0L) == 0L; }

    public static void saveTopicSquareUserGuide(long time) { pl("topic_square_user_guide", time); }

    /**
     * The mask shows until saveFoolDayState(key, true) is stored for that key; saving false shows
     * it again.
     */
    public static boolean isShowRootFoolDayMask(String key) { return !gb("fool_day_" + key, false); }

    public static void saveFoolDayState(String key, boolean shown) { pb("fool_day_" + key, shown); }

    public static boolean isFeedBackFirstSendLog() { return gb("feedback_first_send_log", true); }

    public static void saveFeedBackFirstSendLog(boolean value) { pb("feedback_first_send_log", value); }

    public static void saveFeedBackLastId(String id) { ps("feedback_last_id", id); }

    public static List<FeedBackData> getFeedDataList() {
        // Each call parses the JSON again and returns a new list. Changes to the returned list
        // persist only through saveFeedDataList. A missing or unparsable value gives an empty
        // list, so callers can add to it and save without a null check.
        List<FeedBackData> list = gj("feed_data_list", new TypeToken<List<FeedBackData>>() { }.getType());
        return list == null ? new ArrayList<FeedBackData>() : list;
    }

    public static void saveFeedDataList(List<FeedBackData> list) { pj("feed_data_list", list); }

    public static List<FeedBackData> getFeedSendFailedList() {
        // Same pattern as getFeedDataList, on its own key for the feedback that failed to send.
        List<FeedBackData> list = gj("feed_send_failed_list", new TypeToken<List<FeedBackData>>() { }.getType());
        return list == null ? new ArrayList<FeedBackData>() : list;
    }

    public static void saveFeedSendFailedList(List<FeedBackData> list) { pj("feed_send_failed_list", list); }

    // ---------------------------------------------------------------- forum drafts

    public static String getNewTopicContent(String id) { return gs("new_topic_content_" + id, ""); }

    /**
     * Drafts are keyed by id: id "5" keeps its content in new_topic_content_5 and its title in
     * new_topic_title_5, so several drafts can exist side by side. Note the argument order:
     * content comes before id.
     */
    public static void saveNewTopicContent(String content, String id) { ps("new_topic_content_" + id, content); }

    public static String getNewTopicTitle(String id) { return gs("new_topic_title_" + id, ""); }

    public static void saveNewTopicTitle(String title, String id) { ps("new_topic_title_" + id, title); }

    public static String getNewTopicTAG(String id) { return gs("new_topic_tag_" + id, ""); }

    public static void saveNewTopicTAG(String tag, String id) { ps("new_topic_tag_" + id, tag); }

    /**
     * -1 means no tag has been chosen for that draft.
     */
    public static long getNewTopicTagId(String id) { return gl("new_topic_tag_id_" + id, -1L); }

    public static void saveNewTopicTagId(long tagId, String id) { pl("new_topic_tag_id_" + id, tagId); }

    public static String getTopicActiveTitle(String id) { return gs("topic_active_title_" + id, ""); }

    public static void saveTopicActiveTitle(String title, String id) { ps("topic_active_title_" + id, title); }

    public static ArrayList<ImageInfo> getNewTopicImageList(String id) {
        // The ArrayList TypeToken makes Gson build the exact type this method returns.
        ArrayList<ImageInfo> list = gj("new_topic_images_" + id, new TypeToken<ArrayList<ImageInfo>>() { }.getType());
        return list == null ? new ArrayList<ImageInfo>() : list;
    }

    /**
     * Saving null removes that draft's images, because pj deletes the key.
     */
    public static void saveNewTopicImageList(ArrayList<ImageInfo> list, String id) { pj("new_topic_images_" + id, list); }

    public static ArrayList<AtInfo> getNewTopicAtInfoList(String id) {
        ArrayList<AtInfo> list = gj("new_topic_at_" + id, new TypeToken<ArrayList<AtInfo>>() { }.getType());
        return list == null ? new ArrayList<AtInfo>() : list;
    }

    public static void saveNewTopicAtInfoList(ArrayList<AtInfo> list, String id) { pj("new_topic_at_" + id, list); }

    // ---------------------------------------------------------------- waterfall caches

    public static String getWaterfallCache(String key) { return gs("waterfall_cache_" + key, ""); }

    /**
     * Each cache key has its own string and its own start and end ints, which read "" and 0 until
     * saved.
     */
    public static void setWaterfallCache(String key, String value) { ps("waterfall_cache_" + key, value); }

    public static int getWaterfallCacheStart(String key) { return gi("waterfall_cache_start_" + key, 0); }

    public static int getWaterfallCacheEnd(String key) { return gi("waterfall_cache_end_" + key, 0); }

    public static void saveWaterfallCacheEnd(String key, int end) { pi("waterfall_cache_end_" + key, end); }

    /**
     * Any list is written as Gson JSON, and a null list removes the key.
     */
    public static void saveOtherStationList(List<?> list) { pj("other_station_list", list); }

    public static void saveNutAddress(NutAddress address) { pj("nut_address", address); }

    public static void saveNutLocation(String location) { ps("nut_location", location); }

    // ---------------------------------------------------------------- short-time forecast

    public static ShortForecast getShortTimeList() { return gj("short_time_list", ShortForecast.class); }

    /**
     * Storing null removes the forecast, so haveShortTimeList then returns false.
     */
    public static void saveShortTimeList(ShortForecast forecast) { pj("short_time_list", forecast); }

    /**
     * Parses the full JSON on every call just to test presence. A stored value that Gson cannot
     * parse also counts as absent.
     */
    public static boolean haveShortTimeList() { return getShortTimeList() != null; }

    public static String getShortTimeAddres() { return gs("short_time_address", ""); }

    public static void saveShortTimeAddress(String address) { ps("short_time_address", address); }

    public static String getShortForecastRoadName() { return gs("short_forecast_road_name", ""); }

    public static void setShortForecastRoadName(String name) { ps("short_forecast_road_name", name); }

    /** "latitude@longitude". */
    public static String getShortForecastLastLocation() { return gs("short_forecast_last_location", ""); }

    public static void setShortForecastLastLocation(String location) { ps("short_forecast_last_location", location); }

    public static long getShortForecastLastLocationTime() { return gl("short_forecast_last_location_time", 0L); }

    public static void setShortForecastLastLocationTime(long time) { pl("short_forecast_last_location_time", time); }

    public static int getShortForecastCityID() { return gi("short_forecast_city_id", 0); }

    public static void setShortForecastCityID(int id) { pi("short_forecast_city_id", id); }

    public static long getShortForecastLastFeedbackTime() { return gl("short_forecast_last_feedback_time", 0L); }

    public static void setShortForecastLastFeedbackTime(long time) { pl("short_forecast_last_feedback_time", time); }

    public static String getShortForecastLastFeedbackLocation() { return gs("short_forecast_last_feedback_location", ""); }

    public static void setShortForecastLastFeedbackLocation(String location) { ps("short_forecast_last_feedback_location", location); }

    /**
     * 0 when no distance was saved.
     */
    public static float getShortForecastFeedbackLocationDistance() { return gf("short_forecast_feedback_distance", 0f); }

    public static void setShortForecastFeedbackLocationDistance(float distance) { pf("short_forecast_feedback_distance", distance); }

    // ---------------------------------------------------------------- city search banner

    public static String getCitySearchBgUrl() { return gs("city_search_bg_url", ""); }

    public static void saveCitySearchBgUrl(String url) { ps("city_search_bg_url", url); }

    public static String getCitySearchHeaderContent() { return gs("city_search_header_content", ""); }

    public static void saveCitySearchHeaderContent(String content) { ps("city_search_header_content", content); }

    public static String getCitySearchHeaderName() { return gs("city_search_header_name", ""); }

    public static void saveCitySearchHeaderName(String name) { ps("city_search_header_name", name); }

    // ---------------------------------------------------------------- skins and widgets

    public static String getCurrentSkinDir() { return gs("current_skin_dir", "ORG"); }

    /**
     * "ORG" is returned when no folder was saved.
     */
    public static void saveCurrentSkinDir(String dir) { ps("current_skin_dir", dir); }

    public static SkinInfo getCurrentSkin4x1() { return sSkin4x1; }

    public static SkinInfo getCurrentSkin4x2() { return sSkin4x2; }

    public static SkinInfo getCurrentSkin5x1() { return sSkin5x1; }

    public static SkinInfo getCurrentSkin5x2() { return sSkin5x2; }

    public static String getSkinApks() { return gs("skin_apks", ""); }

    public static void saveSkinApks(String apks) { ps("skin_apks", apks); }

    public static int getSkinDayCount() { return gi("skin_day_count", 0); }

    public static void saveSkinDayCount(int count) { pi("skin_day_count", count); }

    public static boolean getIsFirstTestInSkin() { return gb("first_test_in_skin", true); }

    public static void saveIsFirstTestInSkin(boolean value) { pb("first_test_in_skin", value); }

    public static boolean getShowWifiWarning() { return gb("show_wifi_warning", true); }

    public static void saveShowWifiWarning(boolean value) { pb("show_wifi_warning", value); }

    /**
     * One flag per author id: author 9 uses skin_author_loved_9.
     */
    public static boolean getIsLoved(int authorId) { return gb("skin_author_loved_" + authorId, false); }

    public static void setLoved(int authorId, boolean loved) { pb("skin_author_loved_" + authorId, loved); }

    public static boolean getmIsClose() { return sIsClose; }

    public static void setmIsClose(boolean value) { sIsClose = value; }

    public static void setDownloadListInvalid(boolean value) { sDownloadListInvalid = value; }

    public static void setSearchResultCount(int count) { sSearchResultCount = count; }

    /**
     * Removes every key starting with hot_area_, which covers both the value and the name of every
     * area and size. All removals share one editor and go in a single apply(); getAll() is used
     * only to list the keys.
     */
    public static void clearAllCustomLoadInfo() {
        SharedPreferences.Editor editor = sp().edit();
        for (String key : sp().getAll().keySet()) {
            if (key.startsWith("hot_area_")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public static String getHotAreaCustomLoaderValue(int area, String size) {
        // Keys have the shape hot_area_value_<size>_<area>: size "4x2" and area 3 give
        // hot_area_value_4x2_3. An unset pair reads "default|default", and its name reads "".
        return gs("hot_area_value_" + size + "_" + area, "default|default");
    }

    public static void saveHotAreaCustomLoaderValue(String value, int area, String size) {
        ps("hot_area_value_" + size + "_" + area, value);
    }

    public static String getHotAreaCustomLoaderName(int area, String size) {
        return gs("hot_area_name_" + size + "_" + area, "");
    }

    public static void saveHotAreaCustomLoaderName(String name, int area, String size) {
        ps("hot_area_name_" + size + "_" + area, name);
    }

    public static boolean getClockAimationEnable() { return gb("clock_animation", true); }

    public static void setClockAnimationEnable(boolean value) { pb("clock_animation", value); }

    public static void setORG2UseBlackBkg(boolean value) { pb("org2_use_black_bkg", value); }

    public static int getWidgetUseBackground() { return gi("widget_use_background", 0); }

    public static void saveWidgetUseBackground(int value) { pi("widget_use_background", value); }

    public static int getOrgWidgetUseBackground() { return gi("org_widget_use_background", 0); }

    public static void saveOrgWidgetUseBackground(int value) { pi("org_widget_use_background", value); }

    public static int getPrefTime() { return gi("pref_time", 0); }

    public static void savePrefTime(int time) { pi("pref_time", time); }

    /** Whether a widget of this size is on the home screen. */
    public static boolean getWhichWidgetInUse(SkinInfo.SkinType type) {
        Class<?> provider;
        // Each size maps to its widget provider class. Any other type returns false without asking
        // the system.
        switch (type) {
            case ST_4x1: provider = CMojiWidget4x1.class; break;
            case ST_4x2: provider = CMojiWidget4x2.class; break;
            case ST_5x1: provider = CMojiWidget5x1.class; break;
            case ST_5x2: provider = CMojiWidget5x2.class; break;
            default: return false;
        }
        // getAppWidgetIds lists the placed widgets of that provider. The method returns true when
        // at least one is on a home screen.
        int[] ids = AppWidgetManager.getInstance(sContext).getAppWidgetIds(new ComponentName(sContext, provider));
        return ids != null && ids.length > 0;
    }

    /** Index of the screen size in SkinInfo.ScreenResolution; SR_END when none fits. */
    public static int getScreenTypeIntValue() {
        // For each constant except the last, the second and third underscore-separated parts are
        // joined into "W*H" and compared with the screen string; a name like X_720_1280 matches
        // "720*1280". Every constant but the last must therefore have at least three parts. The
        // last constant is skipped, and SR_END's ordinal is returned when nothing matches.
        String type = getScreenTypeString();
        SkinInfo.ScreenResolution[] values = SkinInfo.ScreenResolution.values();
        for (int i = 0; i < values.length - 1; i++) {
            String[] parts = values[i].name().split("_");
            if (type.equals(parts[1] + "*" + parts[2])) {
                return i;
            }
        }
        return SkinInfo.ScreenResolution.SR_END.ordinal();
    }

    /**
     * "W*H" of the screen, the shorter side first: the screen type of SkinInfo.ScreenResolution of that width whose
     * height is nearest (the system's bars take some of it, as in 720*1184), else the screen's own.
     */
    public static String getScreenTypeString() {
        DisplayMetrics dm = sContext.getResources().getDisplayMetrics();
        // Shorter side first, so portrait and landscape give the same string.
        int w = Math.min(dm.widthPixels, dm.heightPixels);
        int h = Math.max(dm.widthPixels, dm.heightPixels);
        String type = w + "*" + h;
        int nearest = Integer.MAX_VALUE;
        for (SkinInfo.ScreenResolution value : SkinInfo.ScreenResolution.values()) {
            String[] parts = value.name().split("_");
            // Only three-part names whose width equals the screen's are considered, and their
            // parts must parse as ints. The strict < means that on a tie the constant declared
            // first wins. With constants for 720*1280 and 720*1200 on a 720x1184 screen, the gaps
            // are 96 and 16, so "720*1200" is returned. With no constant of width 720, the result
            // stays "720*1184".
            if (parts.length == 3 && Integer.parseInt(parts[1]) == w && Math.abs(Integer.parseInt(parts[2]) - h) < nearest) {
                nearest = Math.abs(Integer.parseInt(parts[2]) - h);
                type = w + "*" + parts[2];
            }
        }
        return type;
    }

    public static boolean isMIUIV6() { return gb("miui_v6", false); }

    public static void saveMIUIV6(boolean value) { pb("miui_v6", value); }

    public static int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimen by name. getIdentifier returns 0 when it
        // is not found, and the method then returns 0.
        int id = sContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? sContext.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeightTransparent() { return gi("status_bar_height_transparent", 0); }

    public static void saveStatusBarHeightTransparent(int height) { pi("status_bar_height_transparent", height); }

    /**
     * Defaults to true until save44Available(false) is stored.
     */
    public static boolean get44Available() { return gb("api44_available", true); }

    public static void save44Available(boolean value) { pb("api44_available", value); }

    // ---------------------------------------------------------------- avatar, scene, background

    public static Integer getUsingAvatarID() { return gi("using_avatar_id", 2); }

    public static void saveUsingAvatarID(int id) { pi("using_avatar_id", id); }

    /**
     * 0 when no ad type was saved; the avatar id itself defaults to 2.
     */
    public static Integer getUsingAvatarADType() { return gi("using_avatar_ad_type", 0); }

    public static void saveUsingAvatarADType(int type) { pi("using_avatar_ad_type", type); }

    /** The official avatar (id 2) has the prefix "xmm". */
    public static String getUsingAvatarPrefix() { return gs("using_avatar_prefix", "xmm"); }

    public static void saveUsingAvatarPrefix(String prefix) { ps("using_avatar_prefix", prefix); }

    public static String getUsingAdAvatarTime() { return gs("using_ad_avatar_time", ""); }

    public static void saveUsingAdAvatarTime(String time) { ps("using_ad_avatar_time", time); }

    public static boolean getAdAvatarInTime() { return gb("ad_avatar_in_time", false); }

    public static void saveAdAvatarInTime(boolean value) { pb("ad_avatar_in_time", value); }

    public static boolean getAvatarSwitchState() { return gb("avatar_switch", true); }

    public static void saveAvatarSwitchState(boolean value) { pb("avatar_switch", value); }

    public static boolean getAnimSwitchState() { return gb("anim_switch", true); }

    public static void saveAnimSwitchState(boolean value) { pb("anim_switch", value); }

    public static boolean getDefaultBgSwitch() { return gb("default_bg_switch", false); }

    public static void setDefaultBgSwitch(boolean value) { pb("default_bg_switch", value); }

    public static boolean getGpsSwitchState() { return gb("gps_switch", true); }

    public static void saveGpsSwitchState(boolean value) { pb("gps_switch", value); }

    public static boolean getClearMemorySwitch() { return gb("clear_memory_switch", true); }

    public static void setClearMemorySwitch(boolean value) { pb("clear_memory_switch", value); }

    /**
     * These four flags live only in memory and start again at their defaults in each new process,
     * unlike the switches above, which are saved to the file.
     */
    public static boolean getDrawingAnim() { return sDrawingAnim; }

    public static void setDrawingAnim(boolean value) { sDrawingAnim = value; }

    public static boolean getSwitchingScene() { return sSwitchingScene; }

    public static void setSwitchingScene(boolean value) { sSwitchingScene = value; }

    public static boolean getIsTabWeather() { return sIsTabWeather; }

    public static void setIsTabWeather(boolean value) { sIsTabWeather = value; }

    public static boolean getHasDIv() { return sHasDiv; }

    public static void setHasDIv(boolean value) { sHasDiv = value; }

    /** The md5 (folder name) of the background ad of the city at this index, "" when it has none. */
    public static String getWeatherBgAd(int cityIndex) {
        // Two steps: the index finds the city, then that city's id finds the md5. A city at index
        // 0 with id 101 reads weather_bg_ad_101, the key saveWeatherBgAdRelation("101", md5)
        // writes. An index with no city gives "".
        CityWeatherInfo info = WeatherData.getCityInfo(cityIndex);
        return info == null ? "" : gs("weather_bg_ad_" + info.m_cityID, "");
    }

    public static void saveWeatherBgAdRelation(String cityId, String md5) { ps("weather_bg_ad_" + cityId, md5); }

    public static void saveWeatherBgAdMd5(String md5) { ps("weather_bg_ad_md5", md5); }

    public static String getWeatherBgDefaultMd5() { return gs("weather_bg_default_md5", ""); }

    public static void saveWeatherBgDefaultMd5(String md5) { ps("weather_bg_default_md5", md5); }

    public static long getTimestampWeatherBg() { return gl("timestamp_weather_bg", 0L); }

    public static void setTimestampWeatherBg(long time) { pl("timestamp_weather_bg", time); }

    /** End time of each background ad, by its md5. */
    public static Map<String, Long> getEndTime() {
        // The HashMap TypeToken makes Gson return a map that can be changed. A missing or
        // unparsable value gives a new empty map.
        Map<String, Long> map = gj("weather_bg_end_time", new TypeToken<HashMap<String, Long>>() { }.getType());
        return map == null ? new HashMap<String, Long>() : map;
    }

    /**
     * Reads the whole map, adds or replaces one md5's end time, and saves the JSON back. An
     * existing {"a":5} plus ("b",9) stores {"a":5,"b":9}, and ("a",7) after that replaces 5 with
     * 7.
     */
    public static void setEndTime(String md5, long endTime) {
        Map<String, Long> map = getEndTime();
        map.put(md5, endTime);
        pj("weather_bg_end_time", map);
    }

    /**
     * One time per city index: index 1 uses share_draw_time_1. 0 means no draw time was saved.
     */
    public static long getMainWeatherShareDrawTime(int cityIndex) { return gl("share_draw_time_" + cityIndex, 0L); }

    public static void saveMainWeatherShareDrawTime(int cityIndex, long time) { pl("share_draw_time_" + cityIndex, time); }

    // ---------------------------------------------------------------- ads

    public static List<AdItem> getAdItems() {
        // A missing or unparsable value gives a new empty list, never null.
        List<AdItem> list = gj("ad_items", new TypeToken<List<AdItem>>() { }.getType());
        return list == null ? new ArrayList<AdItem>() : list;
    }

    public static void saveAdItems(List<AdItem> items) { pj("ad_items", items); }

    /** The picture ads among the saved ones. */
    public static List<AdItem> getPicAdItems() {
        return getAdItems();
    }

    public static List<MenuItem> getLifeAdItems() {
        List<MenuItem> list = gj("life_ad_items", new TypeToken<List<MenuItem>>() { }.getType());
        return list == null ? new ArrayList<MenuItem>() : list;
    }

    public static long getLastAdUpdateTime() { return gl("last_ad_update_time", 0L); }

    public static void saveLastAdUpdateTime(long time) { pl("last_ad_update_time", time); }

    /**
     * One close time per ad type, keyed by the enum name; 0 when that type was never closed.
     */
    public static long getAdCloseTime(AD_TYPE type) { return gl("ad_close_time_" + type.name(), 0L); }

    public static void saveAdCloseTime(AD_TYPE type, long time) { pl("ad_close_time_" + type.name(), time); }

    public static String getAdvertisementInfo(String key) { return gs("advertisement_" + key, ""); }

    public static void saveAdvertisementInfo(String key, String value) { ps("advertisement_" + key, value); }

    public static boolean getDefaultAdSwitch() { return true; }

    /**
     * getDefaultAdSwitch always returns true, so ads stay on until setAdSwitch(false) is stored.
     */
    public static boolean getAdSwitch() { return gb("ad_switch", getDefaultAdSwitch()); }

    public static void setAdSwitch(boolean value) { pb("ad_switch", value); }

    public static boolean isRecordOurClick() { return sRecordOurClick; }

    public static void setRecordOurClick(boolean value) { sRecordOurClick = value; }

    public static long getBaiduPortraitInitTime() { return gl("baidu_portrait_init_time", 0L); }

    public static void saveBaiduPortraitInitTime(long time) { pl("baidu_portrait_init_time", time); }

    // ---------------------------------------------------------------- memory cleaning, wear

    public static int getCleanMemoryCancleCount() { return gi("clean_memory_cancel_count", 0); }

    public static void saveCleanMemoryCancleCount(int count) { pi("clean_memory_cancel_count", count); }

    /**
     * -1, not 0, marks that no time was saved, so a saved time of 0 can still be told apart.
     */
    public static long getFirstCleanTime() { return gl("first_clean_time", -1L); }

    public static void saveFirstCleanTime(long time) { pl("first_clean_time", time); }

    /** Memory in use now, in bytes. */
    public static long getMemorySizeSync() {
        // Reads the system's MemoryInfo and subtracts availMem from totalMem. Math.max keeps the
        // result from going below 0.
        ActivityManager am = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return Math.max(0, info.totalMem - info.availMem);
    }

    /**
     * One long per key under the prefix wear_. An unset key reads 0.
     */
    public static long getWear(String key) { return gl("wear_" + key, 0L); }

    public static void setWear(String key, long value) { pl("wear_" + key, value); }
}
